/*
 * Drives dragging of phrase items in TranslatePhrasesFragment. On press, a floating copy of the
 * touched item is inflated into the host's main layout at the item's position and the original is
 * hidden, and on move the copy follows the pointer. A release within 25 px of the start, or over
 * the drag container, accepts the item when it is the current one or isAnswerCorrect approves it,
 * and the copy slides to the phrase text; otherwise the copy goes back to the list. dragView,
 * sourceView and originalPosition carry over between events, so each gesture must begin with
 * ACTION_DOWN.
 */
package app.games.findmistake;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

public class DragTouchListener implements View.OnTouchListener {

    public final TranslatePhrasesFragment host;

    public DragTouchListener(TranslatePhrasesFragment fragment) {
        this.host = fragment;
        touchOffsetX = 0.0f;
        touchOffsetY = 0.0f;
        touchSlop = 25;
    }

    public View dragView;
    public View sourceView;

    /**
     * Start coordinates of the copy, taken from getViewCenterFor with false, and used both to
     * measure drag distance and to slide the copy back.
     */
    public int[] originalPosition;
    /**
     * Offset from the raw pointer to the copy's start, so the copy keeps its grip point while
     * moving; a start x of 300 with a raw x of 320 gives -20.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public final int touchSlop;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // Once currentItem runs past the last phrase, every event is consumed without effect.
            if (host.currentItem > host.phrases.length - 1) {
                return true;
            }

            // The view's tag must hold an Integer item index, or this cast fails.
            int position = (int) view.getTag();
            // A release within 25 px of the start on both axes counts as a tap, while a copy moved
            // 10 px right and 30 px down counts as a drag.
            if (Math.abs(dragView.getX() - originalPosition[0]) < 25.0F && Math.abs(dragView.getY() - originalPosition[1]) < 25.0F) {

                // A wrong pick goes back to the list: stage resets, the copy is removed at once
                // and the original reappears with a flash.
                if (host.currentItem != position && !host.isAnswerCorrect(view)) { // back to list

                    host.stage = 0;
                    host.mainLayout.removeView(dragView);

                    sourceView.setVisibility(View.VISIBLE);
                    host.flashView(sourceView);

                    host.isOrdered = true;

                    return true;
                }

                // An item accepted by isAnswerCorrect is recorded under the current index instead
                // of its own tag.
                if (host.currentItem != position) {
                    position = host.currentItem;
                }

                int[] index = host.getViewCenterFor(host.getPhraseText(), true);

                // Integer division halves the size before subtracting, so a width of 121 gives an
                // offset of 60.
                float deltaX = index[0] - view.getWidth() / 2;
                float deltaY = index[1] - view.getHeight() / 2;

                // The index advances only after position has been fixed to the value it had before
                // advancing.
                host.nextItemIndex();

                host.getHiddenIndexes().add(position);
                sourceView.setVisibility(View.INVISIBLE);
                // The accepted item stops taking touches.
                view.setOnTouchListener(null);

                host.slideItemTo(sourceView, dragView, deltaX, deltaY, position);
                // The tap path calls focusItem, while the drop path below calls showItem instead.
                host.focusItem(1);
            }

            else {

                // A drop counts only when the copy overlaps the drag container.
                if (host.overlaps(host.getDragContainer(), dragView)) {

                    if (host.currentItem != position && !host.isAnswerCorrect(view)) { // back to list

                        host.stage = 0;

                        // A wrong drop slides and fades the copy's color background back to the
                        // start instead of removing it at once.
                        View animationView = dragView.findViewById(R.id.drag_item_color_background);
                        host.slideAndFade(animationView, sourceView, dragView, originalPosition[0], originalPosition[1]);
                        host.isOrdered = true;

                        return true;
                    }

                    if (host.currentItem != position) {
                        position = host.currentItem;
                    }

                    int[] index = host.getViewCenterFor(host.getPhraseText(), true);

                    float deltaX = index[0] - view.getWidth() / 2;
                    float deltaY = index[1] - view.getHeight() / 2;

                    host.nextItemIndex();

                    host.getHiddenIndexes().add(position);
                    view.setOnTouchListener(null);

                    host.slideItemTo(sourceView, dragView, deltaX, deltaY, position);
                    host.showItem(1);
                } else {

                    // A drop outside the container slides the copy back and marks the list as
                    // ordered.
                    host.slideItem(sourceView, dragView, originalPosition[0], originalPosition[1]);
                    host.isOrdered = true;
                }

            }

        } else if (action == MotionEvent.ACTION_DOWN) {

            if (host.currentItem > host.phrases.length - 1) {
                return true;
            }

            // Each press inflates a new parentless copy with the selected background, replacing
            // the reference to any earlier copy.
            dragView = host.inflater.inflate(R.layout.drag_item_layout, null);
            View color = dragView.findViewById(R.id.drag_item_color_background);
            color.setBackground(ContextCompat.getDrawable(host.getActivity(), R.drawable.rectangle_background_phrases_item_selected));

            TextView textView = (TextView) dragView.findViewById(R.id.drag_item_text);
            TextView originalTextView = (TextView) view.findViewById(R.id.drag_item_text);
            textView.setText(originalTextView.getText().toString());

            originalPosition = host.getViewCenterFor(view, false);
            dragView.setX(originalPosition[0]);
            dragView.setY(originalPosition[1]);
            host.mainLayout.addView(dragView);

            if (dragView != null) {
                touchOffsetX = originalPosition[0] - event.getRawX();
                touchOffsetY = originalPosition[1] - event.getRawY();
            }

            // The original's color background is hidden while its copy is dragged.
            sourceView = view.findViewById(R.id.drag_item_color_background);
            sourceView.setVisibility(View.INVISIBLE);
            host.selectItem(-1);

        } else if (action == MotionEvent.ACTION_MOVE) {

            if (host.currentItem > host.phrases.length - 1) {
                return true;
            }

            // Move the dragged view along with finger/pointer
            if (sourceView != null) {
                // The original is hidden again on every move if it has become visible.
                if (sourceView.getVisibility() != View.INVISIBLE) {
                    sourceView.setVisibility(View.INVISIBLE);
                }
            }

            if (dragView != null) {
                androidx.core.view.ViewPropertyAnimatorCompat animator = androidx.core.view.ViewCompat.animate(dragView);
                animator.x(event.getRawX() + touchOffsetX);
                animator.y(event.getRawY() + touchOffsetY);
                // Zero duration makes the copy jump straight to the pointer on each move event.
                animator.setDuration(0L);
                animator.start();
            }

        } else if (action == MotionEvent.ACTION_CANCEL) {

            if (host.currentItem > host.phrases.length - 1) {
                return true;
            }

            // A cancelled gesture slides the copy back to where it started.
            if (dragView != null && sourceView != null) {
                host.slideItem(sourceView, dragView, originalPosition[0], originalPosition[1]);
                host.isOrdered = true;
            }

        }
        // Every event reports true, so the view's own touch and click handling never runs.
        return true;
    }
}
