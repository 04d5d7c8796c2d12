/*
 * Supplies the thanks screen with its texts and its branding decision, reaching the view through
 * the weak reference kept by BasePresenter. Title and subtitle are chosen by survey type: they
 * come from the survey itself, from string resources, or through custom text placeholders keyed
 * per screen element.
 */
package survey.ui.thanks;

import androidx.fragment.app.Fragment;

import com.instabug.library.Feature;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.library.util.PlaceHolderUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;

import java.lang.ref.WeakReference;

public class ThanksPresenterImpl extends BasePresenter<ThanksView> implements ThanksPresenter {
    public ThanksPresenterImpl(ThanksView thanksView) {
        super(thanksView);
    }

    /**
     * Does nothing once the view has been released. With white labeling enabled the powered-by
     * view is hidden; otherwise it is shown.
     */
    public void updateBrandingView() {
        ThanksView thanksView;
        WeakReference<ThanksView> weakReference = this.view;
        if (weakReference != null && (thanksView = weakReference.get()) != null) {
            if (InstabugCore.getFeatureState(Feature.WHITE_LABELING) == Feature.State.ENABLED) {
                thanksView.hidePoweredBy();
            } else {
                thanksView.showPoweredBy();
            }
        }
    }

    /**
     * Type 0 passes the survey's own thank-you title through the custom-title placeholder, and
     * type 1 returns that title unchanged. Type 2 uses the store-rating resource string through
     * its placeholder. Any other type, a null survey or a released view yields an empty string.
     */
    public String getTitle(Survey survey) {
        ThanksView thanksView = this.view.get();
        String str = "";
        if (thanksView != null && survey != null) {
            Fragment viewContext = thanksView.getViewContext();
            int type = survey.getType();
            if (type == 0) {
                String thankYouTitle = survey.getThankYouTitle();
                return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_CUSTOM_THANKS_TITLE, thankYouTitle);
            } else if (type == 1) {
                return survey.getThankYouTitle();
            } else {
                if (type != 2) {
                    return str;
                }
                // Only this branch needs the fragment, to resolve the string resource.
                String string = viewContext.getString(R.string.instabug_store_rating_survey_thanks_title);
                return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_STORE_RATING_THANKS_TITLE, string);
            }
        }
        return str;
    }

    /**
     * Follows the same type mapping as getTitle, using the thank-you message and the subtitle
     * resource and placeholder keys.
     */
    public String getSubtitle(Survey survey) {
        ThanksView thanksView = this.view.get();
        String str = "";
        if (thanksView != null && survey != null) {
            Fragment viewContext = thanksView.getViewContext();
            int type = survey.getType();
            if (type == 0) {
                String thankYouMessage = survey.getThankYouMessage();
                return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_CUSTOM_THANKS_SUBTITLE, thankYouMessage);
            } else if (type == 1) {
                return survey.getThankYouMessage();
            } else {
                if (type != 2) {
                    return str;
                }
                String string = viewContext.getString(R.string.instabug_store_rating_survey_thanks_subtitle);
                return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_STORE_RATING_THANKS_SUBTITLE, string);
            }
        }
        return str;
    }
}
