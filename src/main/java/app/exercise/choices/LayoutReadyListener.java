/*
 * Runs on the first global layout of the letters list, when the list can be measured. It computes
 * a column width from that list, installs a LetterAdapter sized to it, and sets a chip layout of
 * at most six items per row. It then wires letter touches to LetterActionHandler and schedules
 * TitleImageLoader one second later. The uppercase flag goes to the adapter, and the container
 * view is kept for the title lookup.
 */
package app.exercise.choices;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

import app.ui.letters.LetterAdapter;
import app.util.AppUtils;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final boolean uppercase;
    public final View container;
    public final GameController owner;

    public LayoutReadyListener(GameController gameController, boolean flag, View view) {
        this.owner = gameController;
        this.uppercase = flag;
        this.container = view;
    }

    // Builds the letter grid once the list has been measured.
    public void onGlobalLayout() {
        // Unregistering first means later layout passes never rebuild the adapter or the layout
        // manager.
        GameController.getLettersView(this.owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int columnWidth = AppUtils.getColumnWidth(GameController.getHostContext(this.owner), GameController.getLettersView(this.owner));
        GameController.setLetterAdapter(this.owner, new LetterAdapter(GameController.getHostContext(this.owner), GameController.getLetters(this.owner), GameController.shouldAnimateLetters(this.owner), columnWidth, this.uppercase));
        GameController.getLettersView(this.owner).setAdapter(GameController.getLetterAdapter(this.owner));
        GameController.setLayoutPending(this.owner, false);
        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(GameController.getHostContext(this.owner));
        builder.setChildGravity(1);
        builder.setScrollingEnabled(true);
        builder.setMaxViewsInRow(6);
        builder.setGravityResolver(new ChipSizeLookup(this));
        builder.setOrientation(1);
        ChipsLayoutManager.StrategyBuilder strategyBuilder = builder.setRowStrategy(6);
        strategyBuilder.withLastRow(true);
        ChipsLayoutManager manager = strategyBuilder.build();
        GameController.getLettersView(this.owner).setLayoutManager(manager);
        // The listener is attached after setAdapter, and the adapter checks for null, so a touch
        // before this line reaches no listener.
        GameController.getLetterAdapter(this.owner).setListener(new LetterActionHandler(this));
        (new Handler()).postDelayed(new TitleImageLoader(this), 1000L);
    }
}
