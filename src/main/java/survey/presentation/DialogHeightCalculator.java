/*
 * Computes a dialog height in pixels as a fixed percentage of the display height. The percentage
 * is chosen by button style, by whether the device is a tablet and by whether the screen is in
 * landscape. The single static method reads the display height once and then picks the percentage
 * for the matching branch.
 */
package survey.presentation;

import android.app.Activity;

import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.util.DisplayUtils;
import com.instabug.library.util.OrientationUtils;

import app.survey.ui.ButtonStyle;

/**
 * Calculates dialog height based on display style, device type and screen orientation
 */
public class DialogHeightCalculator {

    /**
     * dialog height percentage:
     * Primary:
     * - tablet:
     * portrait: 45%
     * landscape: 60%
     * - phone:
     * portrait: 52%
     * landscape: 75%
     * SECONDARY:
     * - tablet:
     * 80%
     * - phone:
     * portrait: 88%
     * landscape: 95%
     * default:
     * - tablet:
     * portrait: 25%
     * landscape: 40%
     * - phone:
     * portrait: 38%
     * landscape: 45%
     *
     * @param activity The hosting  {@link Activity}.
     * @param buttonStyle Dialog's display style.
     * @return Dialog height due to its style and context.
     */
    public static int getDialogHeight(Activity activity, ButtonStyle buttonStyle) {
        int height;
        // Read once up front so every branch scales the same value. Integer division truncates the
        // result: 1999 px on a phone in portrait with PRIMARY gives 1999*52/100 = 1039.
        int displayHeightInPx = DisplayUtils.getDisplayHeightInPx(activity);

        // Switching on a null style throws NullPointerException, so buttonStyle must be set; any
        // style other than PRIMARY or SECONDARY falls through to the default branch.
        switch (buttonStyle) {

            case PRIMARY:
                if (InstabugDeviceProperties.isTablet(activity)) {
                    if (OrientationUtils.isInLandscape(activity)) {
                        height = (displayHeightInPx * 60) / 100;
                    } else {
                        height = (displayHeightInPx * 45) / 100;
                    }
                } else {
                    if (OrientationUtils.isInLandscape(activity)) {
                        height = (displayHeightInPx * 75) / 100;
                    } else {
                        height = (displayHeightInPx * 52) / 100;
                    }
                }
                break;


            case SECONDARY:
                // Tablets use 80% whatever the orientation; only phones are split by orientation
                // here.
                if (InstabugDeviceProperties.isTablet(activity)) {
                    height = (displayHeightInPx * 80) / 100;
                } else {
                    if (OrientationUtils.isInLandscape(activity)) {
                        height = (displayHeightInPx * 95) / 100;
                    } else {
                        height = (displayHeightInPx * 88) / 100;
                    }


                }
                break;
            default:

                // This branch tests orientation before device type, the reverse of PRIMARY, but
                // each combination still maps to one percentage. A phone in landscape with a 1080
                // px display gets 1080*45/100 = 486.
                if (OrientationUtils.isInLandscape(activity)) {
                    if (InstabugDeviceProperties.isTablet(activity)) {
                        height = (displayHeightInPx * 40) / 100;
                    } else {
                        height = (displayHeightInPx * 45) / 100;
                    }
                } else {
                    if (InstabugDeviceProperties.isTablet(activity)) {
                        height = (displayHeightInPx * 25) / 100;
                    } else {
                        height = (displayHeightInPx * 38) / 100;
                    }
                }
                break;

        }
        return height;
    }
}
