/*
 * Lets a word chip of MakePhrasesFragment be dragged onto the phrase. On down it copies the chip's
 * text into a floating chip in the main layout and hides the source background, and on move the
 * copy follows the finger. On up, a short move counts as a tap and a release over the drag
 * container counts as a placement. In both cases the word is accepted when it is next in order or
 * passes checkAnswer, and is otherwise marked wrong. On cancel the copy is removed. The copy, the
 * source view and the start point are kept in fields that the up event reads from the last down.
 */
package app.games.findmistake;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.norvotix.R;

public class WordDragTouchListener implements View.OnTouchListener {

    int snapDistance;
    int[] origin;
    private float offsetX;
    private float offsetY;
    View dragView, sourceView;
    final private MakePhrasesFragment nowInstance;

    public WordDragTouchListener(MakePhrasesFragment nowInstance) {

        offsetX = 0;
        offsetY = 0;
        // Release tolerance in pixels for a tap, 25 here; a release 20 px right and 24 px down is
        // a tap, while 25 px on either axis is not.
        snapDistance = 25;

        this.nowInstance = nowInstance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:

                // All setup needs the activity for the drawable, so a down while the fragment is
                // detached creates nothing.
                if (nowInstance.getActivity() != null) {

                    dragView = nowInstance.getInflater().inflate(R.layout.drag_item_layout, null);

                    View bgView = dragView.findViewById(R.id.drag_item_color_background);

                    bgView.setBackground(ContextCompat.getDrawable(nowInstance.getActivity(), R.drawable.rectangle_background_phrases_item_selected));

                    final TextView chipText = dragView.findViewById(R.id.drag_item_text);
                    TextView bottomText = view.findViewById(R.id.drag_item_text);

                    // Only the text is copied; the copy gets the selected background rather than
                    // the source's.
                    chipText.setText(bottomText.getText().toString());

                    // getPositionOf(view, false) gives the start point that places the copy,
                    // serves the tap test and is the return point on a miss.
                    origin = nowInstance.getPositionOf(view, false);

                    dragView.setX(origin[0]);
                    dragView.setY(origin[1]);

                    nowInstance.getMainLayout().addView(dragView);

                    if (dragView != null) {
                        // Example: an origin of (40, 500) with the finger at raw (60, 530) gives
                        // an offset of (-20, -30), which keeps the grip point under the finger.
                        offsetX = origin[0] - event.getRawX();
                        offsetY = origin[1] - event.getRawY();
                    }

                    sourceView = view.findViewById(R.id.drag_item_color_background);
                    sourceView.setVisibility(View.INVISIBLE);
                    nowInstance.refreshIndex(-1);
                }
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

                // The chip's tag is its word position, and it is compared with getProgress to tell
                // whether this is the next word.
                int position = (int) view.getTag();

                // released near the start point: handled like a tap
                if (Math.abs(dragView.getX() - origin[0]) < snapDistance && Math.abs(dragView.getY() - origin[1]) < snapDistance) {

                    if (nowInstance.getProgress() == position || nowInstance.checkAnswer(view)) {

                        // When checkAnswer is what accepted the word, the position is replaced by
                        // the current progress, so the word is booked at the slot being filled.
                        if (nowInstance.getProgress() != position) position = nowInstance.getProgress();

                        int[] targetPos = nowInstance.getPositionOf(nowInstance.getPhraseText(), true);

                        // The target is the phrase text's point shifted by half the chip size; for
                        // example, (300, 120) with a 100x40 chip gives (250, 100). Integer
                        // division drops the half pixel for odd sizes.
                        float showerX = (targetPos[0] - (view.getWidth() / 2));
                        float showerY = (targetPos[1] - (view.getHeight() / 2));

                        // Progress moves on and the position is recorded as used before
                        // animateSlide receives it.
                        nowInstance.incrementProgress();
                        nowInstance.getUsedIndices().add(position);

                        sourceView.setVisibility(View.INVISIBLE);
                        // Removing the touch listener stops a placed chip from being dragged
                        // again.
                        view.setOnTouchListener(null);

                        nowInstance.animateSlide(sourceView, dragView, showerX, showerY, position);

                        nowInstance.resetIndex(1);
                        nowInstance.getHostRef().get().showRewardPopup(1);

                    } else {

                        // On a wrong tap, mode is set to 0 and popup 0 is shown; the copy is
                        // removed at once, and the source comes back and pulses.
                        nowInstance.setMode(0);

                        nowInstance.getGameRef().get().showRewardPopup(0);
                        nowInstance.getMainLayout().removeView(dragView);
                        sourceView.setVisibility(View.VISIBLE);
                        nowInstance.pulseView(sourceView);
                        nowInstance.setHighlight(true);
                    }
                } else if (nowInstance.overlaps(nowInstance.getDragContainer(), dragView)) {

                    // A release over the drag container uses the same acceptance rule as a tap.
                    if (nowInstance.getProgress() == position || nowInstance.checkAnswer(view)) {

                        if (nowInstance.getProgress() != position) position = nowInstance.getProgress();

                        int[] targetPos = nowInstance.getPositionOf(nowInstance.getPhraseText(), true);

                        float showerX = (targetPos[0] - (view.getWidth() / 2));
                        float showerY = (targetPos[1] - (view.getHeight() / 2));

                        nowInstance.incrementProgress();
                        nowInstance.getUsedIndices().add(position);

                        // sourceView is still hidden from the down and move events, so it is not
                        // hidden again here.
                        view.setOnTouchListener(null);

                        nowInstance.animateSlide(sourceView, dragView, showerX, showerY, position);

                        nowInstance.markIndex(1);
                        nowInstance.getWrapperRef().get().showRewardPopup(1);

                    } else {

                        nowInstance.setMode(0);

                        View chipBg = dragView.findViewById(R.id.drag_item_color_background);

                        // A wrong drop goes to animateReturn with the copy's background, the
                        // source and the start point.
                        nowInstance.animateReturn(chipBg, sourceView, dragView, origin[0], origin[1]);
                        nowInstance.setHighlight(true);
                        nowInstance.getTargetRef().get().showRewardPopup(0);
                    }

                } else {

                    // When released anywhere else, the copy animates back to its start point and
                    // highlight is turned on.
                    nowInstance.animateMove(sourceView, dragView, origin[0], origin[1]);
                    nowInstance.setHighlight(true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:

                // Gesture taken away mid-drag: drop the floating copy and show the source chip again.
                if (dragView != null) nowInstance.getMainLayout().removeView(dragView);
                if (sourceView != null) sourceView.setVisibility(View.VISIBLE);
                break;
        }
        // Every event is consumed, so this chip receives the whole gesture.
        return true;
    }
}
