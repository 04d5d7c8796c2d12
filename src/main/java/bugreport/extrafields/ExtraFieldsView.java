/*
 * Lets the presenter show or clear the error on the field row at a list index.
 */
package bugreport.extrafields;

import androidx.fragment.app.Fragment;

import com.instabug.library.core.ui.BaseContract;

public interface ExtraFieldsView extends BaseContract.View<Fragment> {

    void showInvalidField(int position);

    void resetFieldError(int position);


}
