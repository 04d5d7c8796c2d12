/*
 * Presenter contract for the welcome screen, adding nothing to the base.
 */
package survey.ui.welcome;

import com.instabug.library.core.ui.BaseContract;

public interface WelcomePresenter extends BaseContract.Presenter {
}
