/*
 * Hosts the three-page survey pager and the shared next button, and collects the mark and feedback
 * from EventBus events. It sends the report through a Firebase callable function. The event bus is
 * registered between onStart and onStop, so events posted while stopped are not delivered here.
 * The state flags decide when the report is sent and when the activity finishes.
 */
package app.nps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvotix.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.PreferenceStore;

/**
 * Hosts the NPS pager and its next button
 *
 */

public class NpsFragment extends Fragment
{
	public LinearLayout nextButton;

	public TextView nextButtonTitle;

	public ViewPager viewPager;

	/**
	 * The chosen score, 0–10 from the adapter position, or -1 when none was picked. It is also the
	 * activity's result code.
	 */
	public int mark = -1;

	/**
	 * True while a report is pending for the rate-offer path; onDestroyView sends it if still set.
	 */
	public boolean submitted = false;

	/**
	 * Set after the store listing is opened, so that returning to this screen finishes it.
	 */
	public boolean completed = false;

	/**
	 * Latest feedback text, updated on every keystroke; null if the user never typed.
	 */
	public String feedback = null;

	public static ViewPager getViewPager(NpsFragment fragment)
	{
		return fragment.viewPager;
	}

	public static void closeFragment(NpsFragment fragment)
	{
		fragment.finishWithResult();
	}

	public static TextView getNextButtonTitle(NpsFragment fragment)
	{
		return fragment.nextButtonTitle;
	}

	public static int getMark(NpsFragment fragment)
	{
		return fragment.mark;
	}

	public final void finishWithResult()
	{
		if (getActivity() != null)
		{
			// The mark is returned as the result code, so a caller can read the score, or -1,
			// without extras.
			getActivity().setResult(mark);
			getActivity().finish();
		}
	}

	public final void enableBackKey()
	{
		// Taking focus in touch mode is needed for the root view to receive key events such as
		// back.
		if (getView() != null)
		{
			getView().setFocusableInTouchMode(true);
			getView().requestFocus();
			getView().setOnKeyListener(new BackKeyListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.nps_fragment, container, false);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (submitted)
		{
			// Sends with rated=false, because a rated report clears this flag before it is sent.
			sendReport(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(NpsEvent event)
	{
		if (event != null)
		{
			switch (event.getType())
			{
				// score selected
				case 1:
				{
					// Throws if data is not a decimal integer, so type 1 events must carry the
					// position as text.
					mark = Integer.valueOf(event.getData());

					if (nextButton != null)
					{
						nextButton.setVisibility(View.VISIBLE);
					}
					break;
				}
				// go to the text step
				case 3:
				{
					viewPager.setCurrentItem(1, true);

					if (nextButton != null)
					{
						nextButton.setVisibility(View.VISIBLE);
					}

					// Unlike nextButton, nextButtonTitle is used without a null check, so this
					// event expects the view to be created.
					nextButtonTitle.setText(getResources().getString(R.string.nps_screen_2_text_3));
					break;
				}
				// back to the score step
				case 2:
				{
					viewPager.setCurrentItem(0, true);
					nextButtonTitle.setText(getResources().getString(R.string.nps_screen_1_text_4));

					if (nextButton != null)
					{
						nextButton.setVisibility(View.VISIBLE);
					}

					break;
				}
				// feedback text changed
				case 5:
				{
					feedback = event.getData();
					break;
				}
				// finish
				case 6:
				{
					finishWithResult();
					break;
				}
				// re-enable back key handling
				case 7:
				{
					enableBackKey();
					break;
				}
				default: break;
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// After a trip to the store the survey ends on return instead of showing again.
		if (completed)
		{
			finishWithResult();
		}
		else
		{
			enableBackKey();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// The check avoids registering twice, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		viewPager = view.findViewById(R.id.nps_fragment);
		// The drag listener on the pager handles swipe-down to dismiss.
		viewPager.setOnTouchListener(new PagerDragListener(this));

		// The pager's pages are child fragments of this fragment; without an activity it has no adapter.
		if (getActivity() != null)
		{
			viewPager.setAdapter(new NpsPagerAdapter(getChildFragmentManager()));
		}

		nextButtonTitle = view.findViewById(R.id.nps_next_button_title);
		nextButton = view.findViewById(R.id.nps_next_button);

		// The click handler reads the pager's current page, so the button's action follows the
		// visible step.
		nextButton.setOnClickListener(new NextButtonListener(this));
	}

	public static boolean setSubmitted(NpsFragment fragment, boolean submitted)
	{
		return fragment.submitted = submitted;
	}

	public static void submitReport(NpsFragment fragment, boolean rated)
	{
		fragment.sendReport(rated);
	}

	public static boolean setCompleted(NpsFragment fragment, boolean completed)
	{
		return fragment.completed = completed;
	}

	/**
	 * Builds the report from the current mark and feedback and calls the REPORT_nps_report
	 * function; the result of the call is not read.
	 */
	public final void sendReport(boolean rated)
	{
		if (getActivity() != null)
		{
			// Records the survey as shown by storing a count of 1, regardless of its earlier
			// value.
			PreferenceStore.setShowSurveyCount(getActivity(), 1);

			Map<String, Object> data = new HashMap<>();
			data.put("platform", 1);
			data.put("package", getActivity().getPackageName());
			data.put("mark", mark);
			data.put("feedback", feedback);
			data.put("rated", rated);

			com.google.firebase.functions.FirebaseFunctions.getInstance().getHttpsCallable("REPORT_nps_report").call(data);
		}
	}
}
