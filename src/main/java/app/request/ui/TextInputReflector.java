/*
 * Recolors parts of a Material TextInputLayout by reflection on private members: the error view's
 * current text color and the focused label color. setFocusedTextColor also sets the error color
 * from a resource after updating the label, so one call changes both. Any exception, such as a
 * member name missing from the library version in use, is caught and printed, and the method stops
 * at that point.
 */
package app.request.ui;

import android.content.res.ColorStateList;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.instabug.featuresrequest.R;
import com.instabug.library.Instabug;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import androidx.core.content.ContextCompat;

public class TextInputReflector {

    public static void setErrorTextColor(TextInputLayout textInputLayout, int color) {
        try {
            Field mErrorViewField = TextInputLayout.class.getDeclaredField("mErrorView");
            mErrorViewField.setAccessible(true);
            TextView mErrorView = (TextView) mErrorViewField.get(textInputLayout);

            Field mCurTextColorField = TextView.class.getDeclaredField("mCurTextColor");
            mCurTextColorField.setAccessible(true);
            // Writes the field directly rather than calling a TextView setter.
            mCurTextColorField.set(mErrorView, color);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFocusedTextColor(TextInputLayout textInputLayout, int color) {
        try {
            Field mFocusedTextColorField = textInputLayout.getClass().getDeclaredField("mFocusedTextColor");
            mFocusedTextColorField.setAccessible(true);

            // A single empty state set matches every state, so the one color applies whatever
            // state the label is in.
            int[][] states = new int[][]{
                    new int[]{}
            };

            int[] colors = new int[]{
                    color
            };

            ColorStateList myList = new ColorStateList(states, colors);

            mFocusedTextColorField.set(textInputLayout, myList);

            Method updateLabelStateMethod = textInputLayout.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            updateLabelStateMethod.setAccessible(true);
            // Invoking the private updateLabelState with true after the field write makes the
            // layout re-apply its label state using the new color list.
            updateLabelStateMethod.invoke(textInputLayout, true);
            // The error color always comes from ib_fr_add_comment_error through the application
            // context, whatever color was passed in.
            setErrorTextColor(textInputLayout, ContextCompat.getColor(Instabug.getApplicationContext(), R.color.ib_fr_add_comment_error));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
