package bugreport.extrafields;

import b.m.a.i_2;

import com.instabug.library.core.ui.BaseContract;

/**
 * Positions are indexes into the list of extra fields.
 */
public interface ExtraFieldsView extends BaseContract.View<i_2> {

    void showInvalidField(int position);

    void resetFieldError(int position);


}
