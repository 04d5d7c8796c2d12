/*
 * Rebuilds the activity's toolbar for the current screen. It clears the toolbar container,
 * inflates one toolbar layout chosen by access and mode, and wires tap handlers for the buttons
 * that layout contains. It then binds the title view and sets the title, animating it only when it
 * differs from the last one. Next it queues a slide-in animation for the next layout pass and
 * hooks up the back and notifications buttons. Finally it refreshes the progress bar from the
 * stored last progress.
 */
package app.game.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import app.util.TouchFeedbackListener;

public class ToolbarInflateRunnable implements Runnable
{
    public final int mode;
    public final String title;
    public final boolean fromStart;
    public final AbstractActivity activity;

    public ToolbarInflateRunnable(AbstractActivity activity, int mode, String title, boolean fromStart)
    {
        this.activity = activity;

        this.mode = mode;
        this.title = title;
        this.fromStart = fromStart;
    }

    @Override
    public void run()
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no inflater, the old toolbar stays in place, and only the steps from the title
        // onward run, against whatever contentLayout already holds.
        if (inflater != null)
        {
            activity.toolbarContainer.removeAllViewsInLayout();

            // Without access, the start toolbar is used whatever the mode is. Modes 23 and 100 use
            // it too.
            if (!AbstractActivity.hasAccess(activity) || mode == 23 || mode == 100)
            {
                activity.contentLayout = (LinearLayout) inflater.inflate(R.layout.toolbar_for_start_games_fragments, activity.toolbarContainer, true);
                activity.contentLayout.invalidate();
                // This branch and the next two reset the stored progress to 0, so the final
                // progress-bar refresh uses 0.
                AbstractActivity.setLastProgress(activity, 0f);
            }
                else if (mode == 24)
                {
                    activity.contentLayout = (LinearLayout) inflater.inflate(R.layout.toolbar_for_end_game_wp, activity.toolbarContainer, true);
                    activity.contentLayout.invalidate();
                    AbstractActivity.setLastProgress(activity, 0f);
                }
                    else if((mode == 117 || mode == 109))
                    {
                        activity.contentLayout = (LinearLayout) inflater.inflate(R.layout.toolbar_for_end_game_abc, activity.toolbarContainer, true);
                        activity.contentLayout.invalidate();
                        AbstractActivity.setLastProgress(activity, 0f);
                    }
                        else if (mode == 27)
                        {
                            activity.contentLayout = (LinearLayout) inflater.inflate(R.layout.toolbar_for_end_game_levels, activity.toolbarContainer, true);
                            activity.contentLayout.invalidate();

                            if (activity.contentLayout != null)
                            {
                                // In the end-levels toolbar, the button with the skipBtn id is
                                // wired to ShareClickListener.
                                RelativeLayout shareBtn = activity.contentLayout.findViewById(R.id.skipBtn);
                                new TouchFeedbackListener(shareBtn, true).setOnTapListener(new ShareClickListener(this));
                            }

                            // Hint counters are refreshed here and in the default branch only. The
                            // start, end-game and vocabulary toolbars skip the refresh.
                            activity.updateHintCounters(mode, false, false);
                        }
                            else if (mode == 110)
                            {
                                activity.contentLayout = (LinearLayout) inflater.inflate(R.layout.toolbar_for_vocabulary_abc, activity.toolbarContainer, true);
                                activity.contentLayout.invalidate();
                            }
                                else
                                {
                                    // Default toolbar for all other modes. It refreshes the hint
                                    // counters and makes the easy and smart hint containers
                                    // tappable when the layout has them.
                                    activity.contentLayout = (LinearLayout) inflater.inflate(R.layout.toolbar_for_games_fragments, activity.toolbarContainer, true);
                                    activity.contentLayout.invalidate();
                                    activity.updateHintCounters(mode, false, false);

                                    ConstraintLayout easyHint = activity.contentLayout.findViewById(R.id.easyHintContainer);
                                    ConstraintLayout smartHint = activity.contentLayout.findViewById(R.id.smartHintContainer);

                                    if (easyHint != null)
                                    {
                                        new TouchFeedbackListener(easyHint, true).setOnTapListener(new EasyHintClickListener(this));
                                    }

                                    if (smartHint != null)
                                    {
                                        new TouchFeedbackListener(smartHint, true).setOnTapListener(new SmartHintClickListener(this));
                                    }
                                }
        }

        // This runs after whichever branch was taken, and also when the inflater was null.
        if (activity.contentLayout != null && activity.toolbarContainer != null)
        {
            activity.titleView = activity.contentLayout.findViewById(R.id.title_txt);

            // The title animates only on a case-insensitive change. For example, going from "Level
            // 1" to "level 1" keeps it still.
            boolean animate = !activity.lastTitle.equalsIgnoreCase(title);

            activity.setTitleText(title, animate);

            // The slide-in waits for the toolbar container's next layout, so the newly inflated
            // views are measured first.
            activity.toolbarContainer.getViewTreeObserver().addOnGlobalLayoutListener(new SlideInAnimationListener(this));

            RelativeLayout home = activity.contentLayout.findViewById(R.id.back_btn);
            RelativeLayout notifications = activity.contentLayout.findViewById(R.id.notifications_btn);

            if (home != null)
            {
                new TouchFeedbackListener(home, true).setOnTapListener(new HomeClickListener(this));
            }

            if (notifications != null)
            {
                // Only mode 110 forces the notifications button visible. Other layouts keep
                // whatever visibility they declare.
                if (mode == 110) {
                    notifications.setVisibility(View.VISIBLE);
                }

                new TouchFeedbackListener(notifications, true).setOnTapListener(new ToggleClickListener(this));
            }
        }

        // This runs even when nothing was inflated and uses the last stored progress. For example,
        // the start toolbar gives 0.
        activity.updateProgressBar(false, AbstractActivity.getLastProgress(activity));
    }
}
