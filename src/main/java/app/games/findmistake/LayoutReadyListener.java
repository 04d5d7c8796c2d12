/*
 * All state is read and written through static accessors on ListenAndWriteFragment. The adapter is
 * created first, and only then are disableAnimation, setPositionResolver and setClickListener
 * called on it. The resolver and the click listener are created only when the fragment has none,
 * so existing ones are reused.
 */
package app.games.findmistake;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.norvotix.R;

import app.util.AppUtils;
import learn.writephrases.WritePhrasesAdapter;

import java.util.ArrayList;

/** Runs once the grid view has been laid out: determines the CAPS vs lowercase target letters,
 * builds the chip list, configures the RecyclerView/ChipsLayoutManager, and then calls
 * {@code applyHintHighlight} after a 1-second delay. */
public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ListenAndWriteFragment controller;
    public final View rootView;

    public LayoutReadyListener(ListenAndWriteFragment controller, View view) {
        this.controller = controller;
        this.rootView = view;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first stops this setup from rerunning on later layout passes, which would
        // rebuild the adapter each time.
        ListenAndWriteFragment.getGridList(controller).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Column width is taken from the host context and the grid after it has been laid out.
        int columnWidth = AppUtils.getColumnWidth(ListenAndWriteFragment.getHostContext(controller),ListenAndWriteFragment.getGridList(controller));

        //first position marked -1 in the index list
        int capsIndex = -1;
        // Example: index list [3, -1, 0] gives capsIndex 1, so character 1 of the translation
        // decides the case.
        for (int i = 0; i < ListenAndWriteFragment.getIndexList(controller).size(); i++) {
            if (ListenAndWriteFragment.getIndexList(controller).get(i) == -1) {
                capsIndex = i;
                break;
            }
        }
        // With no -1 entry every letter becomes lowercase; otherwise the translation must be
        // longer than capsIndex or charAt throws.
        boolean upperCase = capsIndex != -1 && Character.isUpperCase(controller.current.getTranslation().charAt(capsIndex));



        ArrayList<String> coll = new ArrayList<>();

        // Only the first character of each letter string is kept, folded to the chosen case: "a"
        // becomes "A" when upperCase is true. An empty letter string throws.
        for (int i = 0; i < ListenAndWriteFragment.getLetters(controller).size(); i++) {
            coll.add(i, upperCase ? String.valueOf(Character.toUpperCase(ListenAndWriteFragment.getLetters(controller).get(i).charAt(0))) : String.valueOf(Character.toLowerCase(ListenAndWriteFragment.getLetters(controller).get(i).charAt(0))));
        }

        ListenAndWriteFragment.setWordGridAdapter(controller,new WritePhrasesAdapter(ListenAndWriteFragment.getHostContext(controller), coll, ListenAndWriteFragment.isAllowed(controller), (RelativeLayout) rootView.findViewById(R.id.newButtonsContainer), columnWidth));
        // When input is not accepted, chip animations are switched off on the new adapter.
        if(!ListenAndWriteFragment.isClickable(controller)) {
            ListenAndWriteFragment.getAdapter(controller).disableAnimation();
        }
        if(ListenAndWriteFragment.getItemClickListener(controller)==null){
            ListenAndWriteFragment.setItemClickListener(controller,new LetterMatchCallback(LayoutReadyListener.this));
        }
        // The item-click slot holds the LetterMatchCallback, which the adapter uses as its
        // position resolver.
        ListenAndWriteFragment.getAdapter(controller).setPositionResolver(ListenAndWriteFragment.getItemClickListener(controller));

        ListenAndWriteFragment.getGridList(controller).setAdapter(ListenAndWriteFragment.getAdapter(controller));

        ListenAndWriteFragment.setWriteTextVisible(controller,false);

        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(ListenAndWriteFragment.getHostContext(controller));



        builder.setChildGravity(1);


        builder.setScrollingEnabled(true);
        builder.setMaxViewsInRow(6);
        // SingleSpanSizeLookup returns the same constant for every position, so all chips share
        // one gravity.
        builder.setGravityResolver(new SingleSpanSizeLookup(LayoutReadyListener.this));
        builder.setOrientation(1);

        // Six is both the row cap and the row-strategy argument; withLastRow(true) applies that
        // strategy to the final row too.
        ChipsLayoutManager.StrategyBuilder strategyBuilder = builder.setRowStrategy(6);
        strategyBuilder.withLastRow(true);
        ChipsLayoutManager manager = strategyBuilder.build();

        ListenAndWriteFragment.getGridList(controller).setLayoutManager(manager);
        // The long-click slot holds a LetterChipClickListener, installed below as the adapter's
        // click listener.
        if(ListenAndWriteFragment.getItemLongClickListener(controller)==null){
            ListenAndWriteFragment.setItemLongClickListener(controller,new LetterChipClickListener(LayoutReadyListener.this));
        }
        ListenAndWriteFragment.getAdapter(controller).setClickListener(ListenAndWriteFragment.getItemLongClickListener(controller));

        // The Handler uses the current thread's looper; the highlight is applied one second after
        // the grid is populated.
        new Handler().postDelayed(new EnableInputRunnable(LayoutReadyListener.this), 1000);
    }
}
