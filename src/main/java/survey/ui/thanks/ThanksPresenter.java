/*
 * Presenter contract for the thanks screen, adding nothing to the base.
 */
package survey.ui.thanks;

import com.instabug.library.core.ui.BaseContract;

public interface ThanksPresenter extends BaseContract.Presenter {
}
