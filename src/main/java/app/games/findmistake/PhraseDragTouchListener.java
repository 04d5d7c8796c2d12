package app.games.findmistake;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.norvotix.R;

/**
 * Drag handler for bottom phrase tiles; drops are matched against the top tile under the chip.
 */
public class PhraseDragTouchListener implements View.OnTouchListener {

    int snapDistance;
    int[] origin;
    private float offsetX;
    private float offsetY;
    View dragView, sourceView;
    final private CompletePhrasesFragment nowInstance;

    public PhraseDragTouchListener(CompletePhrasesFragment nowInstance) {

        this.offsetX = 0;
        this.offsetY = 0;
        // Smaller than the word drag: release within 15 px on both axes counts as a tap.
        snapDistance = 15;

        this.nowInstance = nowInstance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // The tile tag must be an Integer bottom index.
                int bottomIdx = (int) view.getTag();

                // Selection happens on press, before the drag has moved or a target is known.
                nowInstance.selectBottomTileAt(bottomIdx);

                dragView = nowInstance.inflater.inflate(R.layout.item_drag_bottom_phrases, null);

                dragView.setTag(bottomIdx);

                TextView chipText = dragView.findViewById(R.id.item_drag_text);

                chipText.setText(nowInstance.buildSpanForSide(true, nowInstance.getPhraseTextById(bottomIdx)), TextView.BufferType.SPANNABLE);

                LinearLayout bgView = dragView.findViewById(R.id.complete_phrase_top_layout_2);

                bgView.setBackground(ContextCompat.getDrawable(nowInstance.context, R.drawable.rectangle_background_click_bottom_complete_phrases));

                LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(nowInstance.bottomTileWidth, nowInstance.tileHeight);
                dragView.setLayoutParams(lP);

                origin = nowInstance.getDragLocation(view);

                dragView.setX(origin[0]);
                dragView.setY(origin[1]);

                nowInstance.dragContainer.addView(dragView);

                if (dragView != null) {
                    // Offset keeps the grab point under the finger, e.g. origin 50 and touch 80
                    // gives -30.
                    offsetX = origin[0] - event.getRawX();
                    offsetY = origin[1] - event.getRawY();
                }

                sourceView = view.findViewById(R.id.complete_phrase_top_layout_2);
                sourceView.setVisibility(View.INVISIBLE);

                // Called with -1 on every press, right after the tile is selected.
                nowInstance.registerAnswer(-1);

                break;

            case MotionEvent.ACTION_MOVE:

                if (sourceView != null && sourceView.getVisibility() != View.INVISIBLE) sourceView.setVisibility(View.INVISIBLE);

                if (dragView != null) {

                    float newX = event.getRawX() + offsetX;
                    float newY = event.getRawY() + offsetY;

                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(dragView);
                    animator.x(newX);
                    animator.y(newY);
                    animator.setDuration(0);
                    animator.start();
                }
                break;

            case MotionEvent.ACTION_UP:

                // released near the start point: handled like a tap
                if (Math.abs(dragView.getX() - origin[0]) < snapDistance && Math.abs(dragView.getY() - origin[1]) < snapDistance) {

                    // A tap completes a match only when a top tile was already selected.
                    if (nowInstance.selectedTop != -1 && nowInstance.selectedBottom != -1) {

                        if (nowInstance.hasMatchingPair()) {

                            int[] originPos = nowInstance.findTopTileBounds(nowInstance.selectedTop);

                            nowInstance.flashWrongMatch(sourceView, dragView, originPos[0], originPos[1]);
                            nowInstance.registerAnswer(1);

                        } else {

                            // No match available: the floating copy is dropped at once instead of
                            // animated.
                            nowInstance.dragContainer.removeView(dragView);

                            nowInstance.clearSelections();

                            nowInstance.autoMatchTopTile();
                        }
                    } else {

                        // Nothing selected on top: the source is shown again and top matching runs
                        // automatically.
                        if (sourceView != null) sourceView.setVisibility(View.VISIBLE);

                        nowInstance.autoMatchTopTile();

                        nowInstance.dragContainer.removeView(dragView);
                    }
                } else {

                    // A drag release reselects the top tile from what the chip overlaps; -1 means
                    // none.
                    nowInstance.selectedTop = nowInstance.findOverlappingTopTag(dragView);

                    if (nowInstance.selectedTop != -1 && nowInstance.selectedBottom != -1) {

                        if (nowInstance.hasMatchingPair()) {

                            int[] originPos = nowInstance.findTopTileBounds(nowInstance.selectedTop);

                            // The tag is retagged to the top index before the animation so its
                            // listeners see the match target.
                            dragView.setTag(nowInstance.selectedTop);

                            nowInstance.flashWrongMatch(sourceView, dragView, originPos[0], originPos[1]);
                            nowInstance.registerAnswer(1);

                        } else {

                            nowInstance.returnTile(sourceView, dragView);
                            nowInstance.autoMatchTopTile();
                        }

                    } else {

                        // Dropped away from any top tile: the chip returns to where it started.
                        nowInstance.animateTileToPosition(sourceView, dragView, origin[0], origin[1]);
                    }
                }
                break;
        }
        return true;
    }
}
