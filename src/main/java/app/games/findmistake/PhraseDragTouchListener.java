/*
 * Lets a bottom tile of CompletePhrasesFragment be dragged as a floating chip. On down it selects
 * the tile, builds a chip over it in the drag container and hides the tile's background. On move
 * the chip follows the finger. On up it decides between a tap, a drop on a top tile, or a return
 * to the start, and on cancel it removes the chip. The chip, the hidden source and the start point
 * are kept in fields from one event to the next, so up and move read what the last down stored.
 */
package app.games.findmistake;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.norvotix.R;

public class PhraseDragTouchListener implements View.OnTouchListener {

    /**
     * Pixel tolerance under which a release counts as a tap; it is set to 15 in the constructor.
     * For example, a release 10 px right and 14 px down of the start is a tap, while 15 px on
     * either axis is a drag.
     */
    int snapDistance;
    /**
     * Start position of the chip, saved on down; on up it serves both for the tap test and as the
     * point the chip returns to.
     */
    int[] origin;
    /**
     * Offset from the finger's raw screen position to the chip's origin, so the chip keeps the
     * grip point taken on down instead of jumping its corner under the finger.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Chip and hidden source background of the current gesture; they stay set after the gesture
     * until the next down replaces them.
     */
    View dragView, sourceView;
    final private CompletePhrasesFragment nowInstance;

    public PhraseDragTouchListener(CompletePhrasesFragment nowInstance) {

        this.offsetX = 0;
        this.offsetY = 0;
        snapDistance = 15;

        this.nowInstance = nowInstance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // The tile's tag holds its index; the unboxing cast throws if the tag is missing
                // or is not an Integer.
                int bottomIdx = (int) view.getTag();

                nowInstance.selectBottomTile(bottomIdx);

                // Inflated with a null parent, so the LayoutParams below decide the chip's size.
                dragView = nowInstance.getInflater().inflate(R.layout.item_drag_bottom_phrases, null);

                dragView.setTag(bottomIdx);

                TextView chipText = dragView.findViewById(R.id.item_drag_text);

                chipText.setText(nowInstance.buildSpan(true, nowInstance.getPhraseText(bottomIdx)), TextView.BufferType.SPANNABLE);

                LinearLayout bgView = dragView.findViewById(R.id.complete_phrase_top_layout_2);

                bgView.setBackground(ContextCompat.getDrawable(nowInstance.getContext6(), R.drawable.rectangle_background_click_bottom_complete_phrases));

                LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(nowInstance.getBottomTileWidth(), nowInstance.getTileHeight());
                dragView.setLayoutParams(lP);

                // The same location array places the chip and serves as the reference for the
                // finger offset.
                origin = nowInstance.getViewLocation(view);

                dragView.setX(origin[0]);
                dragView.setY(origin[1]);

                nowInstance.getDragContainer().addView(dragView);

                if (dragView != null) {
                    // Example: a chip origin at x 100 with the finger at raw x 130 gives offsetX
                    // -30, so a later move to raw x 200 puts the chip at x 170.
                    offsetX = origin[0] - event.getRawX();
                    offsetY = origin[1] - event.getRawY();
                }

                sourceView = view.findViewById(R.id.complete_phrase_top_layout_2);
                sourceView.setVisibility(View.INVISIBLE);

                nowInstance.clearBottomSelection(-1);

                break;

            case MotionEvent.ACTION_MOVE:

                // Hides the source again if it became visible between down and this move.
                if (sourceView != null && sourceView.getVisibility() != View.INVISIBLE) sourceView.setVisibility(View.INVISIBLE);

                if (dragView != null) {

                    float newX = event.getRawX() + offsetX;
                    float newY = event.getRawY() + offsetY;

                    // A zero-duration property animation moves the chip to the new point at once
                    // on each move event.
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

                    // A tap acts on a pair only when both a top and a bottom selection are set.
                    if (nowInstance.getSelectedTop() != -1 && nowInstance.getSelectedBottom() != -1) {

                        if (nowInstance.isMatchAvailable()) {

                            // On a match the chip animates to the position of the selected top
                            // tile.
                            int[] originPos = nowInstance.getTopTilePosition(nowInstance.getSelectedTop());

                            nowInstance.animateReturn(sourceView, dragView, originPos[0], originPos[1]);
                            nowInstance.resetBottom(1);

                        } else {

                            // A non-matching tap removes the chip at once instead of animating it
                            // back, and it resets the selection before autoMatchTop runs.
                            nowInstance.getDragContainer().removeView(dragView);

                            nowInstance.resetSelectionState();

                            nowInstance.autoMatchTop();
                        }
                    } else {

                        // With no full pair, the source is shown again before the chip is removed.
                        if (sourceView != null) sourceView.setVisibility(View.VISIBLE);

                        nowInstance.autoMatchTop();

                        nowInstance.getDragContainer().removeView(dragView);
                    }
                } else {

                    // After a real drag, the top tile that findOverlappingTop reports under the
                    // chip becomes the top selection, and the next test compares that value with
                    // -1.
                    nowInstance.setSelectedTop(nowInstance.findOverlappingTop(dragView));

                    if (nowInstance.getSelectedTop() != -1 && nowInstance.getSelectedBottom() != -1) {

                        if (nowInstance.isMatchAvailable()) {

                            int[] originPos = nowInstance.getTopTilePosition(nowInstance.getSelectedTop());

                            // The chip's tag switches from the bottom index to the matched top
                            // index before the chip animates there.
                            dragView.setTag(nowInstance.getSelectedTop());

                            nowInstance.animateReturn(sourceView, dragView, originPos[0], originPos[1]);
                            nowInstance.completeDropMatch(1);

                        } else {

                            // A drop on a non-matching top tile goes to handleDrop and then to
                            // autoMatchTop.
                            nowInstance.handleDrop(sourceView, dragView);
                            nowInstance.autoMatchTop();
                        }

                    } else {

                        // When the chip was dropped without a full pair, it animates back to the
                        // point where it started.
                        nowInstance.animateTileTo(sourceView, dragView, origin[0], origin[1]);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:

                // Gesture taken by a parent: drop the floating copy and show the source again.
                if (dragView != null) nowInstance.getDragContainer().removeView(dragView);

                if (sourceView != null) sourceView.setVisibility(View.VISIBLE);

                break;
        }
        // Every event is consumed, so this tile receives the whole gesture, including the move and
        // up events.
        return true;
    }
}
