/*
 * View contract for the thanks screen that shows or hides the powered-by branding.
 */
package survey.ui.thanks;

import androidx.fragment.app.Fragment;

import com.instabug.library.core.ui.BaseContract;

public interface ThanksView extends BaseContract.View<Fragment> {
    void hidePoweredBy();

    void showPoweredBy();
}
