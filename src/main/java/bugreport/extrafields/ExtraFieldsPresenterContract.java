/*
 * Presenter contract for the extra-fields screen, adding no methods.
 */
package bugreport.extrafields;

import com.instabug.library.core.ui.BaseContract;

public interface ExtraFieldsPresenterContract extends BaseContract.Presenter {

}
