/*
 * Shows the first survey page: a single row of scores 0–10 and a close button. Touches on the row
 * go through RecyclerTouchListener and SelectionHandler, which highlight the cell and report the
 * mark to NpsFragment.
 */
package app.nps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.util.AppUtils;

import java.util.ArrayList;

/**
 * The first fragment of the flow
 *
 */

public class ScoreFragment extends Fragment
{
	public static void closeScreen(ScoreFragment fragment)
	{
		fragment.finishActivity();
	}

	public final void finishActivity()
	{
		// Finishes without setting a result, unlike NpsFragment.finishWithResult.
		if (getActivity() != null)
		{
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.nps_main_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		LinearLayout container = view.findViewById(R.id.nps_container);
		ImageView closeButton = view.findViewById(R.id.nps_close_button);
		// Widens the close icon's touch area through a touch delegate; the factor is 2.
		AppUtils.createTouchDelegate(getActivity(), closeButton, 2);
		closeButton.setOnClickListener(new CloseClickListener(this, container));

		RecyclerView gridList = view.findViewById(R.id.nps_grid_list);
		ArrayList<String> items = new ArrayList<>();

		// Eleven labels, "0" to "10", so each adapter position equals the score it shows.
		for (int i = 0; i <= 10; i++)
		{
			items.add(String.valueOf(i));
		}

		NpsAdapter adapter = new NpsAdapter(getActivity(), items);
		// A span count equal to the item count puts all eleven scores in one row.
		gridList.setLayoutManager(new GridLayoutManager(getActivity(), items.size()));
		gridList.setAdapter(adapter);

		gridList.addOnItemTouchListener(new RecyclerTouchListener(new SelectionHandler(this, adapter)));
	}
}
