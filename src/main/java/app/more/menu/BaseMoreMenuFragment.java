/*
 * Shared base for the more-menu fragments. It reads launch arguments and exercise settings when
 * the view is created, draws a header row with an icon and a title for a numbered page, and turns
 * numbered menu actions into EventBus posts. showMenuPage wires the back button to a
 * MenuClickListener that calls handleMenuAction with the same number, so page numbers and action
 * numbers share one range. onViewCreated must run first, because showMenuPage reads the stored
 * root view and the icon helpers read the stored settings.
 */
package app.more.menu;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;
import com.norvotix.pojo.MainActivityEventBus;
import com.norvotix.widgets.textview.TextViewCustom;

import app.model3.Preferences;
import app.progress.SubscriptionManager;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMoreMenuFragment extends Fragment {

    /**
     * Launch source, read from the "openFrom" argument. It stays 2 when that argument is absent,
     * and with 2 handleMenuAction forwards every action except 28 and 7 as an event instead of
     * passing it through the switch.
     */
    public int openFrom = 2;
    /**
     * Carried in every MoreMenuEventBus post. It is 0 when the bundle has no "session" key.
     */
    public long sessionId;
    /**
     * Consulted only for actions 28 and 7, where a value of 1 forces menu state 1.
     */
    public int startAction;
    /**
     * Loaded in onViewCreated. The speed, quality and transition lookups dereference it, so they
     * must not run before that.
     */
    public Preferences settings;
    /**
     * Root view stored by onViewCreated and searched by showMenuPage for the header views.
     */
    public View view;
    /**
     * Looked up again on each header update. It is null when the layout has no R.id.umbra, so each
     * use checks for null.
     */
    public ImageView umbraView = null;
    /**
     * Subscription state for the current language, computed once per view creation.
     */
    public boolean isSubscribed;
    /**
     * Returns the big text icon only when the stored font dimension equals 2. Every other value
     * gives the normal icon.
     */
    public int getFontIcon() {
        int resId;

        if (PreferenceStore.getTextFontDimension(getContext()) == 2) {
            resId = R.drawable.text_big;
        } else {
            resId = R.drawable.text_normal;
        }

        return resId;
    }

    public final int getQualityIcon() {
        int qualityId;

        // Display 3 selects the b icon, and every other value falls back to a.
        if (settings.getDisplay() == 3) {
            qualityId = R.drawable.imgi_size_b;
        } else {
            qualityId = R.drawable.imgi_size_a;
        }

        return qualityId;
    }

    public final int getSpeedIcon() {
        int speedId;

        // Modes 1, 3 and 4 each have their own icon. Mode 2 and any other value, for example 0,
        // get spd2.
        switch (settings.getMode()) {
            case 1: {
                speedId = R.drawable.spd1;
                break;
            }

            case 3: {
                speedId = R.drawable.spd3;
                break;
            }

            case 4: {
                speedId = R.drawable.spd4;
                break;
            }

            default: {
                speedId = R.drawable.spd2;
                break;
            }
        }

        return speedId;
    }

    /**
     * Sets the header icon and title and plays a pulse-and-spin on the icon. When the icon view is
     * null nothing happens at all, so the title is not updated either.
     */
    public final void showMenuItem(ImageView useData, TextViewCustom title_selected, int transferProgress, String transfer_progress) {
        if (useData != null) {
            useData.setImageResource(transferProgress);
            useData.setVisibility(View.VISIBLE);
            // Resets the view's rotation property so the spin starts from an upright icon.
            useData.setRotation(0f);

            ScaleAnimation scale = new ScaleAnimation(1f, 1.06f, 1f, 1.06f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(400);
            scale.setInterpolator(new AccelerateDecelerateInterpolator());
            scale.setRepeatMode(Animation.REVERSE);
            // REVERSE with one repeat grows the icon to 106 percent over 400 ms and shrinks it
            // back over another 400 ms, so it ends at normal size.
            scale.setRepeatCount(1);

            RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
            rotate.setDuration(700);

            // Passing false lets each child keep its own interpolator. The 700 ms spin finishes
            // before the 800 ms pulse does.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(scale);
            set.addAnimation(rotate);

            useData.startAnimation(set);
            // The text size is refreshed before the new title is set.
            title_selected.refreshTextSize();
            title_selected.setText(transfer_progress);
        }
    }

    /**
     * Maps an action to EventBus posts. With openFrom 2, every action except 28 and 7 is forwarded
     * as MoreMenuEventBus(sessionId, 2, action, -1), preceded by MainActivityEventBus(7) unless
     * the action is 18. Otherwise the switch picks a state and posts MoreMenuEventBus(sessionId,
     * state, -1). For example, openFrom 1 with action 9 gives state 4, and openFrom 2 with action
     * 28 gives state 1.
     */
    public void handleMenuAction(int action) {
        int menuState = -1;

        if (openFrom == 2 && (action != 28 && action != 7)) {
            if (action != 18) {
                EventBus.getDefault().post(new MainActivityEventBus(7));
            }

            EventBus.getDefault().post(new MoreMenuEventBus(sessionId, 2, action, -1));
        } else {
            switch (action) {
                case 28:
                case 7: {
                    // State 0 needs both a launch other than openFrom 2 and a start action other
                    // than 1. So openFrom 1 with startAction 3 gives 0, while openFrom 1 with
                    // startAction 1 gives 1.
                    if (openFrom != 2 && startAction != 1) {
                        menuState = 0;
                    } else {
                        menuState = 1;
                    }
                    break;
                }
                case 1:
                case 4: {
                    menuState = 0;
                    break;
                }
                case 11:
                case 26: {
                    menuState = 4;
                    break;
                }
                case 8: {
                    menuState = 0;
                    break;
                }
                case 9:
                case 15: {
                    menuState = 4;
                    break;
                }
                case 16: {
                    menuState = 0;
                    break;
                }
                case 18: {
                    menuState = 4;
                    break;
                }
                case 19: {
                    menuState = 18;
                    break;
                }

                case 22:
                case 23: {
                    menuState = 4;
                    break;
                }

                // Actions without a state, such as 5, are forwarded the same way as under openFrom
                // 2, and here they always get the MainActivityEventBus post too.
                default: {
                    EventBus.getDefault().post(new MainActivityEventBus(7));
                    EventBus.getDefault().post(new MoreMenuEventBus(sessionId, 2, action, -1));
                    break;
                }
            }

            // -1 means the default branch has already posted, so no state event follows.
            if (menuState != -1) {
                EventBus.getDefault().post(new MoreMenuEventBus(sessionId, menuState, -1));
            }
        }
    }

    /**
     * Rebuilds the header for a page and rewires the back button. Nothing happens if the toolbar
     * container is missing. With no activity the header is left untouched, but the back button is
     * still wired. A page with no case, such as 2, changes no views but its icon is still tinted.
     */
    public void showMenuPage(int targetPage) {
        Log.d("reefververe", "" + targetPage);

        LinearLayout toolbars = view.findViewById(R.id.more_toolbar_container);

        if (toolbars != null) {
            ImageView useData = toolbars.findViewById(R.id.imageItem);
            TextViewCustom title = toolbars.findViewById(R.id.title_selected);
            if (getActivity() != null) {
                umbraView = view.findViewById(R.id.umbra);

                // Most pages show the shadow and toolbar; page 1 hides the shadow, page 0 only
                // sets the title.
                switch (targetPage) {
                    // Page 0 leaves the toolbar visibility and the icon as they are and only
                    // resets the title.
                    case 0:
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        title.setText(getResources().getString(R.string.dash_menu_more));
                        break;

                    case 9: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        String speedTitle = getResources().getString(R.string.more_menu_item_goal);
                        int speedIcon = getSpeedIcon();
                        showMenuItem(useData, title, speedIcon, speedTitle);
                        break;
                    }

                    case 18: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        showMenuItem(useData, title, R.drawable.course_set_more, getResources().getString(R.string.more_menu_item_course_settings));
                        break;
                    }

                    case 19: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        // Transition 0 shows the phoneme label and icon. Any other value shows the
                        // transliteration label from AppUtils and the translit icon.
                        String transTitle = settings.getTransition(getActivity()) == 0
                                ? getResources().getString(R.string.more_menu_item_trans_phoneme)
                                : AppUtils.getTransliterationLabel(getActivity());
                        showMenuItem(useData, title, settings.getTransition(getActivity()) == 0 ? R.drawable.phoneme : R.drawable.translit, transTitle);
                        break;
                    }

                    case 7: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        showMenuItem(useData, title, R.drawable.info_more, getResources().getString(R.string.more_menu_item_about));

                        if (openFrom == 2) {
                            View umbraView = view.findViewById(R.id.umbra);
                            if (umbraView != null)
                                umbraView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }

                    case 8: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        showMenuItem(useData, title, R.drawable.native_lang, getResources().getString(R.string.more_menu_item_native_lang));
                        break;
                    }

                    case 16: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        // The share title switches between two strings depending on whether
                        // AppUtils reports the host activity as ready.
                        showMenuItem(useData, title, R.drawable.share, getResources().getString(AppUtils.isHostActivityReady(getContext()) ? R.string.more_menu_item_share_logined : R.string.more_menu_item_share));
                        break;
                    }

                    case 15: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        String fontTitle = getResources().getString(R.string.more_menu_item_font);
                        int fontIcon = getFontIcon();
                        showMenuItem(useData, title, fontIcon, fontTitle);
                        break;
                    }

                    case 11: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        String qualityTitle = getResources().getString(R.string.more_menu_item_quality);
                        int qualityIcon = getQualityIcon();
                        showMenuItem(useData, title, qualityIcon, qualityTitle);
                        break;
                    }

                    case 26: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        showMenuItem(useData, title, R.drawable.appearence, getResources().getString(R.string.more_menu_item_appearance));
                        break;
                    }

                    case 28: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        showMenuItem(useData, title, R.drawable.restore_purchases, getResources().getString(R.string.more_menu_item_restore_p));
                        break;
                    }

                    case 23: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        showMenuItem(useData, title, R.drawable.transfer_progress, getResources().getString(R.string.more_menu_item_transfer_progress));
                        break;
                    }

                    case 22: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        showMenuItem(useData, title, R.drawable.using_data, getResources().getString(R.string.consent_setting_item_name));
                        break;
                    }

                    case 4: {
                        if (umbraView != null) umbraView.setVisibility(View.VISIBLE);
                        toolbars.setVisibility(View.VISIBLE);
                        showMenuItem(useData, title, R.drawable.settings_more, getResources().getString(R.string.more_menu_item_settings));
                        break;
                    }

                    case 1: {
                        toolbars.setVisibility(View.VISIBLE);
                        showMenuItem(useData, title, R.drawable.shop_more, getResources().getString(R.string.more_menu_item_store));
                        // INVISIBLE hides the shadow but keeps its space in the layout.
                        if (umbraView != null) umbraView.setVisibility(View.INVISIBLE);
                        break;
                    }
                }

                // Tints whatever drawable the icon holds now for the current theme. Page 23 keeps
                // its drawable untinted.
                if (useData != null && targetPage != 23)
                    AppUtils.tintDrawableForTheme(getContext(), useData.getDrawable());
            }

            if (targetPage != -1) {
                LinearLayout back = toolbars.findViewById(R.id.buttonBack);
                if (back != null) {
                    // Only these pages force the back button visible. On other pages it keeps the
                    // visibility the layout or an earlier call gave it.
                    if (targetPage == 4 || targetPage == 8 || targetPage == 15 || targetPage == 18 || targetPage == 19 || targetPage == 23) {
                        back.setVisibility(View.VISIBLE);
                    }

                    // A new listener is attached on each call, so a tap acts on the page shown
                    // last. For example, page 19 sends action 19, which gives state 18 outside
                    // openFrom 2.
                    new TouchFeedbackListener(back, true)
                            .setOnTapListener(new MenuClickListener(this, targetPage));
                }
            }
        }
    }

    /**
     * Adds nothing to the framework state, because the launch fields are read again from the
     * arguments in onViewCreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Caches the root view and the launch arguments, then loads the settings and the subscription
     * state. MoreMenuFragment calls this before building its list, so these fields are ready for
     * it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.view = view;
        if (getArguments() != null) {
            // Missing keys leave openFrom at 2, and session and action default to 0 through the
            // Bundle defaults.
            openFrom = getArguments().getInt("openFrom", 2);
            sessionId = getArguments().getLong("session");
            startAction = getArguments().getInt("action");
        }

        settings = PreferenceStore.getExerciseSettings(getActivity());

        // Keyed by the current language id, so isSubscribed changes only when a new view is
        // created.
        isSubscribed = SubscriptionManager.getInstance(getContext()).isActiveFor(AppUtils.getLanguageId(getContext()));
    }
}
