/*
 * Shows one square tile per string, displaying its first letter, optionally case-converted and
 * faded in one after another. Pressing a tile makes createWordView place a hidden, larger floating
 * copy over it in the shared container, and ExpandOnLayoutListener grows that copy after layout.
 * On release, animateResult colours the tile and copy by the resolved state, shrinks the copy
 * back, and RemoveViewRunnable takes it out of the container. ResizeAnimation drives both the
 * growth and the shrink, choosing the direction by comparing its direction argument with
 * activeState. The padding value sizes tile insets, copy margins and resize targets alike.
 */
package learn.writephrases;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.AppUtils;

import java.util.ArrayList;

public class WritePhrasesAdapter extends RecyclerView.Adapter<WritePhrasesAdapter.LetterViewHolder> {
    /**
     * These are state codes: animateResult compares the resolver's results with stateCorrect and
     * stateWrong, and stateDefault is the initial activeState.
     */
    public final int stateDefault;
    public final int stateCorrect;
    public final int stateWrong;
    /**
     * While this is false, PhraseTouchListener ignores every touch, so no floating copies are
     * made.
     */
    public boolean animationEnabled;

    public WritePhrasesAdapter(Context context, ArrayList<String> words, boolean animateEntrance, RelativeLayout container, int itemWidth) {
        // A caseMode of -1 leaves each letter's case as it appears in the string.
        this(context, words, animateEntrance, container, itemWidth, -1);
    }

    public int getItemSize() {
        return this.itemSize;
    }

    public RelativeLayout getContainer() {
        return this.container;
    }

    /**
     * Sets the state codes, loads the monospace font from assets and reads padding in pixels. It
     * then empties the container, so any views already in it are removed.
     */
    public WritePhrasesAdapter(Context context, ArrayList<String> words, boolean animateEntrance, RelativeLayout container, int itemSize, int caseMode) {
        this.animationEnabled = true;
        this.stateDefault = 1;
        this.stateCorrect = 2;
        this.stateWrong = 3;
        this.activeState = this.stateDefault;
        this.idleState = 0;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = words;
        this.animateEntrance = animateEntrance;
        this.container = container;
        this.itemSize = itemSize;
        this.caseMode = caseMode;
        padding = context.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoMono-Regular.ttf");
        this.typeface = typeface;
        clearContainer();
    }

    @Override
    public LetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_write_phrases, parent, false);
        // Tiles are square at itemSize, and the inner box is half a padding smaller; itemSize 120
        // with padding 16 gives a 112-pixel box.
        view.getLayoutParams().width = itemSize;
        view.getLayoutParams().height = itemSize;
        LinearLayout letterContainerLayout = (LinearLayout) view.findViewById(R.id.letter_container);
        letterContainerLayout.getLayoutParams().width = itemSize - (padding / 2);
        letterContainerLayout.getLayoutParams().height = itemSize - (padding / 2);
        return new LetterViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(LetterViewHolder holder, int position) {
        // Only the first character of each string is shown; an empty string makes charAt throw
        // StringIndexOutOfBoundsException.
        Character currentChar = items.get(position).charAt(0);
        // A caseMode of 1 upper-cases the letter, -1 keeps it as it is, and any other value
        // lower-cases it.
        Character letter = caseMode != -1 ? (caseMode == 1 ? currentChar.toUpperCase(currentChar) : currentChar.toLowerCase(currentChar)) : items.get(position).charAt(0);
        // The text view is looked up on this holder's own item view, so each position shows its
        // own letter.
        ((TextViewCustom) holder.itemView.findViewById(R.id.letter_text)).setText(currentChar.toString(letter));
        if (animateEntrance) {
            holder.itemView.setAlpha(0f);
            // Tiles fade in by position, 90 ms apart, so position 3 starts at 270 ms. The Handler
            // posts to the looper of the thread that binds.
            new Handler().postDelayed(new FadeInRunnable(this, holder), position * 90);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Connects the inner letter container of one tile to both the press animation and the item
     * click callback.
     */
    public class LetterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LetterViewHolder(View itemView, int viewType) {
            super(itemView);
            letterText = itemView.findViewById(R.id.letter_text);
            letterText.setTypeface(typeface);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.letter_container);
            layout.setOnTouchListener(new PhraseTouchListener(this, WritePhrasesAdapter.this));
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped until setClickListener is called; getAdapterPosition gives the
            // tile's current position.
            if (clickListener != null) {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Nothing here sets animationEnabled back to true; only a direct write to the public field
     * can.
     */
    public void disableAnimation() {
        animationEnabled = false;
    }

    /**
     * Colours the touched tile and its floating copy by state, shrinks the copy over duration and
     * removes it at 1.5 times duration. With duration 200, the colour transitions take 300 ms, the
     * shrink takes 200 ms and removal happens at 300 ms. Any other state only shrinks and removes
     * the copy, and a null copy does nothing.
     */
    public final void animateResult(LinearLayout wordView, LinearLayout letterView, int originalWidth, long duration, int state) {
        if (letterView != null) {
            LinearLayout letterOrigin = (LinearLayout) letterView.findViewById(R.id.letter_container);
            if (state == stateCorrect) {
                AppUtils.transitionBackground(context, letterOrigin, R.drawable.rectangle_background_phrases, R.drawable.rectangle_background_true, (int) (duration * 1.5f));
                AppUtils.transitionBackgroundIfNotNull(context, wordView, R.drawable.rectangle_background_true, R.drawable.rectangle_background_true, R.drawable.rectangle_background_phrases, (int) (duration * 1.5f));
            } else if (state == stateWrong) {
                AppUtils.transitionBackground(context, letterOrigin, R.drawable.rectangle_background_phrases, R.drawable.rectangle_background_wrong, (int) (duration * 1.5f));
                AppUtils.transitionBackgroundIfNotNull(context, wordView, R.drawable.rectangle_background_wrong, R.drawable.rectangle_background_wrong, R.drawable.rectangle_background_phrases, (int) (duration * 1.5f));
            }

            // The copy's outer width is the original plus two paddings, so the target is the
            // original plus one padding. Since idleState differs from activeState, ResizeAnimation
            // runs from that target back down to originalWidth.
            Animation animation = new ResizeAnimation(letterView, originalWidth, letterView.getLayoutParams().width - padding, idleState);
            animation.setDuration(duration);
            animation.setInterpolator(new AccelerateInterpolator());
            letterView.startAnimation(animation);

            // Removal is timed to the end of the colour transitions, which outlast the shrink by
            // half a duration.
            new Handler().postDelayed(new RemoveViewRunnable(this, letterView), (int) (duration * 1.5f));
        }
    }

    /**
     * Builds a hidden floating copy of the pressed tile in the container, centred over the tile
     * and sized for growth, and returns it. It returns null when the view or the container is
     * null. The copy stays invisible until the first frame of the ResizeAnimation that
     * ExpandOnLayoutListener starts after layout.
     */
    public final LinearLayout createWordView(final View letterView) {
        LinearLayout wordView = null;
        if (letterView != null && container != null) {
            // Inflated without a parent, the copy has no layout params until addView gives it the
            // container's defaults, so sizing has to come after addView.
            wordView = (LinearLayout) inflater.inflate(R.layout.item_write_word, null, false);
            LinearLayout letterViewContainer = (LinearLayout) wordView.findViewById(R.id.letter_container);
            letterViewContainer.setVisibility(View.INVISIBLE);
            wordView.setVisibility(View.INVISIBLE);
            letterViewContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_background_phrases));
            TextViewCustom newLetter = (TextViewCustom) letterViewContainer.findViewById(R.id.letter_text);
            newLetter.setText(((TextViewCustom) letterView.findViewById(R.id.letter_text)).getText());
            letterViewContainer.setVisibility(View.INVISIBLE);
            container.addView(wordView);
            container.invalidate();

            int originalWidth = letterView.getMeasuredWidth();
            // The outer box is the tile width plus two paddings and the inner box starts at the
            // tile width; width 100 with padding 16 gives 132 outer and an offset of 16.
            final int expandedWidth = Math.round(originalWidth + (2 * padding));
            wordView.getLayoutParams().height = expandedWidth;
            wordView.getLayoutParams().width = expandedWidth;
            letterViewContainer.getLayoutParams().height = originalWidth;
            letterViewContainer.getLayoutParams().width = originalWidth;
            int offset = (expandedWidth - originalWidth) / 2;

            int[] currentViewPos = new int[2];
            letterView.getLocationOnScreen(currentViewPos);
            int[] containerPos = new int[2];
            container.getLocationOnScreen(containerPos);
            // The tile's screen coordinates minus the container's give its position inside the
            // container, and subtracting offset centres the larger copy on it.
            int currentViewX = currentViewPos[0] - containerPos[0];
            int currentViewY = currentViewPos[1] - containerPos[1];
            // A zero-duration animation places the copy immediately.
            wordView.animate().x(currentViewX - offset).y(currentViewY - offset).setDuration(0).start();
            ViewTreeObserver vto = wordView.getViewTreeObserver();
            // Growth waits for the next global layout so the copy has been measured and placed
            // first.
            vto.addOnGlobalLayoutListener(new ExpandOnLayoutListener(this, wordView, originalWidth, expandedWidth));
        }
        return wordView;
    }

    /**
     * Any exception while removing views is ignored, and a null or empty container is left alone.
     */
    public final void clearContainer() {
        try {
            if (container != null && container.getChildCount() > 0) {
                container.removeAllViews();
                container.invalidate();
            }
        } catch (Exception e) {
        }
    }

    /**
     * RemoveViewRunnable calls this for copies made by createWordView, and those exist only when
     * container is non-null.
     */
    public final void removeItemView(View view) {
        container.removeView(view);
        container.invalidate();
    }

    private int itemSize;
    /**
     * Its value of 0 differs from activeState, which selects the shrinking branch of
     * ResizeAnimation.
     */
    private int idleState;
    /**
     * ResizeAnimation grows when its direction equals this value; it starts as stateDefault.
     */
    public int activeState;
    /**
     * This is the pixel size of R.dimen.padding_normal, used for tile insets, copy margins and
     * resize targets.
     */
    public int padding;
    private int caseMode;
    private boolean animateEntrance;
    private ArrayList<String> items;
    private LayoutInflater inflater;
    private RelativeLayout container;
    private Context context;
    private Typeface typeface;
    private TextViewCustom letterText;
    private ItemClickListener clickListener;
    /**
     * Maps an adapter position to a state code for animateResult; PhraseTouchListener calls it on
     * each release that has a copy.
     */
    public PositionResolver positionResolver;

    public void setPositionResolver(PositionResolver positionResolver) {
        this.positionResolver = positionResolver;
    }

    // Grows the letter box while running in the active state, shrinks it otherwise.
    class ResizeAnimation extends Animation {

        private LinearLayout layout;
        private int startSize;
        private int endSize;
        private int direction;

        /**
         * Sizes are in pixels: canvas is the start size and target the end size. Both are applied
         * to the inner letter_container found in layout, not to layout itself.
         */
        ResizeAnimation(LinearLayout layout, int canvas, int target, int direction) {
            this.layout = layout;
            startSize = canvas;
            endSize = target;
            this.direction = direction;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Growth: the size runs from startSize to endSize, so with 100 and 116 the halfway
            // point gives 108.
            if (direction == activeState) {
                LinearLayout letter = (LinearLayout) layout.findViewById(R.id.letter_container);
                float newSize = startSize + ((endSize - startSize) * interpolatedTime);
                LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) letter.getLayoutParams();
                oParams.width = Math.round(newSize);
                oParams.height = Math.round(newSize);
                letter.setLayoutParams(oParams);
                // The first frame reveals a copy that createWordView left invisible, so it appears
                // already at its starting size and position.
                if (letter.getVisibility() == View.INVISIBLE) {
                    letter.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                }
            } else {
                // Shrink: the size runs from endSize back to startSize as interpolatedTime goes
                // from 0 to 1.
                LinearLayout letter = (LinearLayout) layout.findViewById(R.id.letter_container);
                float newSize = startSize + ((endSize - startSize) * (1f - interpolatedTime));
                LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) letter.getLayoutParams();
                oParams.width = Math.round(newSize);
                oParams.height = Math.round(newSize);
                letter.setLayoutParams(oParams);
                if (letter.getVisibility() == View.INVISIBLE) {
                    letter.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface PositionResolver {
        /**
         * The returned value is treated as a state code and compared with stateCorrect and
         * stateWrong.
         */
        int resolvePosition(int oldPosition);
    }

}
