/*
 * Handles clicks on bottom tiles of CompletePhrasesFragment. A click stores the tile's tag as the
 * top selection. Once both a top and a bottom selection exist, a matching pair gets a floating
 * chip that starts at the tile found for the bottom selection and animates toward the top-tile
 * position of the clicked index. A non-matching pair clears the selection and triggers a bottom
 * select. The selection state lives in the fragment; this class only reads it and drives it.
 */
package app.games.findmistake;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

public class BottomItemClickListener implements View.OnClickListener {
    final private CompletePhrasesFragment nowInstance;

    public BottomItemClickListener(CompletePhrasesFragment nowInstance) {

        this.nowInstance = nowInstance;
    }

    @Override
    public void onClick(View view) {

        nowInstance.selectTopTile((int) view.getTag());

        // Nothing further happens while either selection is -1.
        if (nowInstance.getSelectedTop() == -1 || nowInstance.getSelectedBottom() == -1) return;

        if (nowInstance.isMatchAvailable()) {

            final int bottomIdx = (int) view.getTag();
            View topTile = nowInstance.findTileByTag(nowInstance.getSelectedBottom(), false);

            // The chip is inflated with a null parent, so the layout's root attributes are ignored
            // and its size comes from the LayoutParams set below: bottom tile width by tile
            // height.
            View dragView = nowInstance.getInflater().inflate(R.layout.item_drag_bottom_phrases, null);

            dragView.setTag(bottomIdx);

            TextView textView = dragView.findViewById(R.id.item_drag_text);
            textView.setText(nowInstance.buildSpan(true, nowInstance.getPhraseText(bottomIdx)), TextView.BufferType.SPANNABLE);

            LinearLayout bgView = dragView.findViewById(R.id.complete_phrase_top_layout_2);
            bgView.setBackground(ContextCompat.getDrawable(nowInstance.getContext6(), R.drawable.rectangle_background_click_bottom_complete_phrases));

            LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(nowInstance.getBottomTileWidth(), nowInstance.getTileHeight());
            dragView.setLayoutParams(lP);

            // The chip starts at the on-screen location that getViewLocation returns for the tile
            // found for the bottom selection.
            int[] originPos = nowInstance.getViewLocation(topTile);

            dragView.setX(originPos[0]);
            dragView.setY(originPos[1]);

            nowInstance.getDragContainer().addView(dragView);

            // Hiding and animating run only when findTileByTag found a tile.
            if (topTile != null) {

                View topBg = topTile.findViewById(R.id.complete_phrase_top_layout_2);

                // The tile's own background is hidden while the chip travels, so the tile does not
                // show twice.
                topBg.setVisibility(View.INVISIBLE);

                originPos = nowInstance.getTopTilePosition(bottomIdx);

                nowInstance.animateReturn(topBg, dragView, originPos[0], originPos[1]);
            }

            nowInstance.deselectBottom(1);

        } else {

            // On a non-matching pair both selections are dropped before triggerBottomSelect(0)
            // runs.
            nowInstance.resetSelectionState();
            nowInstance.triggerBottomSelect(0);
        }
    }
}
