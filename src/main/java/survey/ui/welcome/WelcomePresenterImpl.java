/*
 * Decides for the welcome view whether the powered-by branding is shown. While the weakly held
 * view is still alive, enabled white labeling hides the branding and any other state shows it.
 * Once the view has been released, the call does nothing.
 */
package survey.ui.welcome;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;

import java.lang.ref.WeakReference;

public class WelcomePresenterImpl extends BasePresenter<WelcomeView> implements WelcomePresenter {
    public WelcomePresenterImpl(WelcomeView welcomeView) {
        super(welcomeView);
    }

    public void updateBrandingView() {
        WeakReference<WelcomeView> weakReference = this.view;
        if (weakReference != null) {
            WelcomeView welcomeView = weakReference.get();
            if (welcomeView != null) {
                if (InstabugCore.getFeatureState(Feature.WHITE_LABELING) == Feature.State.ENABLED) {
                    welcomeView.hidePoweredBy();
                } else {
                    welcomeView.showPoweredBy();
                }
            }
        }
    }
}
