/*
 * Base for fragments that each show one survey question inside SurveyActivity. onCreate pulls the
 * survey from the activity, and initViews binds the shadow, close button, question text and dialog
 * container, sending their clicks and touches back to this fragment. Touches go to the h.b helper
 * and to a lazily built GestureDetector, whose QuestionFragmentAdapter forwards gestures to c()
 * and g(). c() and container taps call loadNextFragment, which sets the activity's display mode
 * from the survey and question types and then swaps in the next fragment. The close button and g()
 * instead hand the survey back to the activity.
 */
package survey.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.LocaleHelper;
import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import com.instabug.survey.models.b;
import com.instabug.survey.h.c;
import com.instabug.survey.ui.a;
import com.instabug.survey.ui.g;
import app.survey.rateus.RateUsFragment;
import app.survey.rating.store.StoreStarRatingFragment;
import app.survey.text.store.StoreTextSurveyFragment;
import d.j.f.k.d.mcq.survey.McqSurveyFragment;
import d.j.f.k.d.nps.survey.NpsSurveyFragment;

public abstract class BaseQuestionFragment extends InstabugBaseFragment implements View.OnClickListener,
    View.OnTouchListener, com.instabug.survey.ui.h.b.b {

    public b question;
    /**
     * Null until onCreate, and stays null when the host is not a SurveyActivity.
     */
    public Survey survey;
    public RelativeLayout container;
    public ImageView closeButton;
    public TextView questionText;
    public View shadowView;
    public GestureDetector gestureDetector;
    public com.instabug.survey.ui.j.c navigator;

    public void setNavigator(com.instabug.survey.ui.j.c navigator) {
        this.navigator = navigator;
    }

    public abstract String getTitle();

    public void openSurvey(Survey survey) {
        if (getActivity() != null) {
            // Only an NPS survey shown by RateUsFragment goes to f; every other case goes to h.
            // Nothing happens once the fragment is detached.
            if (survey.isNPSSurvey() && this instanceof RateUsFragment) {
                ((SurveyActivity) getActivity()).f(survey);
            } else {
                ((SurveyActivity) getActivity()).h(survey);
            }
        }
    }

    @Override
    public void g() {
        // && binds before ||, so this reads (NPS and RateUs) or type 2; for example, a type-2
        // survey in any subclass takes the f branch.
        if (survey.isNPSSurvey() && this instanceof RateUsFragment || survey.getType() == 2) {
            if (getActivity() instanceof a) {
                ((a) getActivity()).f(survey);
            }
        } else {
            if (getActivity() instanceof a) {
                ((a) getActivity()).g(survey);
            }
        }
    }

    public void limitTitleLines() {
        // In landscape the question is capped at three lines; in portrait the limit is left as it
        // was.
        if (questionText != null && OrientationUtils.isInLandscape(getActivity())) {
            questionText.setMaxLines(3);
        }
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        if (getActivity() instanceof SurveyActivity) {
            ((SurveyActivity) getActivity()).d(false);
        }
        // Without a context every view field stays null; limitTitleLines already checks
        // questionText for that case.
        if (getContext() == null) return;
        shadowView = findViewById(R.id.survey_shadow);
        closeButton = (ImageView) findViewById(R.id.survey_partial_close_btn);
        questionText = rootView.findViewById(R.id.instabug_text_view_question);
        container = (RelativeLayout) findViewById(R.id.instabug_survey_dialog_container);
        container.setOnTouchListener(this);
        container.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // RTL flips standard layouts by rotating the root 180 degrees; the four custom-layout
        // subclasses skip the flip.
        if (!isCustomLayout() && LocaleHelper.isRTL(getContext())) {
            rootView.setRotation(180);
        }
    }

    public boolean isCustomLayout() {
        return this instanceof StoreTextSurveyFragment ||
            this instanceof McqSurveyFragment ||
            this instanceof StoreStarRatingFragment ||
            this instanceof NpsSurveyFragment;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.survey_partial_close_btn) {
            openSurvey(survey);
        } else if (id == R.id.instabug_survey_dialog_container ||
                id == R.id.instabug_text_view_question) {
            // Taps advance only while the activity's mode is not SECONDARY.
            if (getActivity() != null && ((SurveyActivity) getActivity()).f() != g.SECONDARY) {
                loadNextFragment(survey, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getActivity() instanceof SurveyActivity) {
            survey = ((SurveyActivity) getActivity()).g();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        com.instabug.survey.ui.h.b.a();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only StoreTextSurveyFragment changes mode on resume: PRIMARY with true for store-rating
        // surveys, otherwise PARTIAL with false.
        if (this instanceof StoreTextSurveyFragment) {
            if (getActivity() != null && getActivity() instanceof SurveyActivity) {
                if (survey.isStoreRatingSurvey()) {
                    ((SurveyActivity) getActivity()).a(g.PRIMARY, true);
                } else {
                    ((SurveyActivity) getActivity()).a(g.PARTIAL, false);
                }
            }
        }
        com.instabug.survey.ui.h.b.b();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        c.a(getActivity());
        com.instabug.survey.ui.h.b.a(v, event, isCustomLayout(), false, this);
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(),
                    new com.instabug.survey.ui.h.a(new QuestionFragmentAdapter(this)));
        }
        gestureDetector.onTouchEvent(event);
        // Returning true consumes every touch on the container after the helper and the gesture
        // detector have seen it.
        return true;
    }

    public void loadNextFragment(Survey survey, boolean isRetry) {
        if (getActivity() != null) {
            // A null or empty question list leaves the mode unchanged but still falls through to
            // the fragment swap.
            if (survey != null && survey.getQuestions() != null && survey.getQuestions().size() > 0) {
                // Survey type 2 or a first question of type 3 gives PRIMARY. A first question of
                // type 2 gives PRIMARY, then SECONDARY if any question differs, so types [2,2]
                // stay PRIMARY and [2,0] end SECONDARY. Any other first type gives SECONDARY.
                if (survey.getType() == 2 || survey.getQuestions().get(0).f() == 3) {
                    ((SurveyActivity) getActivity()).a(g.PRIMARY, true);
                } else if (survey.getQuestions().get(0).f() == 2) {
                    ((SurveyActivity) getActivity()).a(g.PRIMARY, true);
                    for (b question : survey.getQuestions()) {
                        if (question.f() != 2) {
                            ((SurveyActivity) getActivity()).a(g.SECONDARY, true);
                            break;
                        }
                    }
                } else {
                    ((SurveyActivity) getActivity()).a(g.SECONDARY, true);
                }
            }
            // Commits only while RESUMED, since commit() throws once state is saved; in any other
            // state no next fragment appears.
            if (getActivity().getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.RESUMED) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(0, 0);
                // With no enter or exit animations, the current fragment is replaced by the one
                // returned from j.b.a(survey, isRetry).
                transaction.replace(R.id.instabug_fragment_container, com.instabug.survey.ui.j.b.a(survey, isRetry));
                transaction.commit();
            }
        }
    }

    @Override
    public void c() {
        // Advances as a first attempt by passing isRetry as false.
        loadNextFragment(survey, false);
    }
}
