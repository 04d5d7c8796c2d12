/*
 * Shows a phoneme between slashes and a list of exception words, both read from the fragment
 * arguments. A tap on a word plays it through the host AbstractActivity and highlights its row
 * through the adapter's selected position. One Handler holds the pending un-highlight, so each new
 * tap and the view's destruction cancel it first.
 */
package alphabet.rules.playback;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters.ExceptionsAdapter;
import app.alphabet.model.search.Result;
import app.alphabet.model.search.ResultList;

import java.util.ArrayList;

/**
 * Last page of the rules intro pager: the phoneme and the words that break its rules. A tapped word
 * plays and stays highlighted while it sounds.
 */
public class AlphabetRulesExceptionsFragment extends Fragment implements ExceptionsAdapter.OnItemClickListener {

    public String pronunciation;
    /**
     * Starts empty so the adapter always gets a list, even when the arguments carry none.
     */
    public ArrayList<Result> exceptions = new ArrayList<>();
    public ExceptionsAdapter adapter;
    /**
     * Created on the thread that builds the fragment; it only ever queues the un-highlight tasks
     * posted by onItemClick.
     */
    public Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_rules_learn_exceptions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            pronunciation = getArguments().getString("pronun");
            ResultList list = (ResultList) getArguments().getSerializable("ExceptionsLearnObject");
            if (list != null && list.getResults() != null) {
                exceptions = list.getResults();
            }
        }

        TextViewCustom phoneme = view.findViewById(R.id.fonetic_txt);
        // A missing or empty phoneme leaves the text blank instead of showing bare slashes.
        phoneme.setText(pronunciation != null && !pronunciation.isEmpty() ? "/" + pronunciation + "/" : "");

        RecyclerView exceptionsList = view.findViewById(R.id.exceptions_list);
        exceptionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ExceptionsAdapter(getContext(), exceptions);
        adapter.setItemClickListener(this);
        exceptionsList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // Drops a pending un-highlight so it cannot run against the adapter after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View v, int position) {
        if (!(getActivity() instanceof AbstractActivity) || position < 0 || position >= exceptions.size()) {
            return;
        }
        // Cancelling first stops the previous word's timer from clearing the new highlight early.
        handler.removeCallbacksAndMessages(null);
        adapter.setSelectedPosition(-1);
        adapter.setSelectedPosition(position);
        // showScorePopup plays the word, and the duration of the object it returns sets how long
        // the highlight stays.
        long duration = ((AbstractActivity) getActivity()).showScorePopup(exceptions.get(position).getId(), false, 0L).getDuration();
        // The highlight is taken off once the word has sounded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setSelectedPosition(-1);
            }
        }, duration);
    }
}
