/*
 * Runs a timed side-scrolling mini-game in which gifts move across a strip while a bee image spins
 * through frames and bounces when the screen is touched. startRound sets the game running and
 * starts three scrolling or looping ValueAnimators, the bee frame animator and a Handler tick
 * chain; rescaleAnimations shortens their durations to speed play up, and ends the round once the
 * loop duration drops below zero. Gifts are hint layouts, plain images or word labels drawn from
 * up to 100 database translations, all added to objectsContainer. checkCollision tests a gift's
 * sampled outline against contourPoints, and collected gifts fly to an on-screen target. Shared
 * state such as state, offset, counters and lives is exposed through static accessors so the
 * listener and task classes in app.auth can read and change it.
 */
package com.norvotix.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.auth.BeeFrameUpdater;
import app.auth.DurationResetListener;
import app.auth.FinishClickListener;
import app.auth.GiftFlyUpdateListener;
import app.auth.HeartAnimationListener;
import app.auth.HintCounterListener;
import app.auth.RemoveImageAnimationListener;
import app.auth.RemoveLabelAnimationListener;
import app.auth.RemoveViewAnimatorListener;
import app.auth.RestGameFadeAnimator;
import app.auth.RestGameLayoutListener;
import app.auth.RestGameLeftAnimator;
import app.auth.RestGameRightAnimator;
import app.auth.RestGameShuffleTask;
import app.auth.RestGameTickTask;
import app.auth.RestGameTouchListener;
import app.auth.SizeAnimationUpdater;
import app.auth.TranslateUpdateListener;
import app.database.WordsDbHelper;
import app.database.LearningDatabase;
import app.util.AppUtils;
import com.sromku.polygon.Point;
import com.sromku.polygon.Polygon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Holds every piece of game state in public fields. onPause and onResume pause and restart the
 * round, and onDestroy cancels the tick chain.
 */
public class RestGame extends AppCompatActivity {

    public FrameLayout earthContainer, backgroundContainer1, backgroundContainer2, objectsContainer;
    public ImageView soareImage, solImage1, solImage2, bg1Image1, bg1Image2, bg2Image1, bg2Image2, beeImage, easyHintImage, smartHintImage, crownHintImage;
    public ValueAnimator objectAnimator, backgroundAnimator, scaleAnimator;
    public Handler handler;
    public RelativeLayout explodeContainer, backButton;
    public ImageView heartImage;
    public LinearLayout jumpScreen;

    public ArrayList<String> words;
    public ArrayList<Integer> giftDrawableIds;

    /**
     * Gift kinds, stored as view tags on spawned gifts; createGiftLayout handles types one to
     * four, addWordGift tags with giftTypeWord, and addGiftImage and unknown types get
     * giftTypeNone.
     */
    public final int giftTypeNone = 0;
    public final int giftTypeOne = 1;
    public final int giftTypeTwo = 2;
    public final int giftTypeThree = 3;
    public final int giftTypeFour = 4;
    public final int giftTypeWord = 5;
    public final int giftTypeBonus = 6;

    /**
     * Read by startRound to derive durationThird (offset * 1.46) and by animateMovingGift as the
     * travel distance; the getX/setX accessors read and write this field, not a view position.
     */
    public int offset = 0;
    public ArrayList<int[]> contourPoints;
    /**
     * livesLeft starts at 3, takeLife lowers it by one, and collecting a giftTypeFour gift in
     * animateHintCollect raises it by one. When skipNextRoll is set, the next rollGiftType returns
     * giftTypeNone and clears the flag.
     */
    public int pendingHits, pendingGiftType, pendingFlyCount, selectedIndex, gestureCount, livesLeft = 3;
    public boolean skipNextRoll;
    /**
     * Added to every contourPoints entry in checkCollision, placing the contour in the same
     * coordinate space as gift.getX()/getY().
     */
    public float contourOffsetX, contourOffsetY;

    public int collectedCount = 0, missCount = 0, shakeCount = 0;
    public int bounceStep, wordIndex;
    public int scrollOffset = 0;

    /**
     * The round starts stopped; pauseAnimations acts only while running, and resumeAnimations acts
     * only while paused.
     */
    public final int statePaused = 1;
    public final int stateRunning = 2;
    public final int stateStopped = 3;
    public int state = stateStopped;

    public float scaleX = 0, scaleY = 0, touchX = 0, pivotX = 0;
    public boolean canBounce = true;
    /**
     * Side length in pixels of the hit marker that showHitEffect centres on a collision point.
     */
    public int giftSize = 400;
    /**
     * Starting edge of the flying icon in animateHintCollect; the heart type starts from endSize
     * instead of startSize.
     */
    public int startSize = 80, endSize = 120;

    public Runnable runnable;
    /**
     * Running sum of the delays passed to scheduleTick, reset to 0 once it reaches delayBorder
     * (10000 ms).
     */
    public long elapsedTime = 0;
    public final long delayBorder = 10000;
    /**
     * Initial cycle lengths in ms: 40 s for the object scroll, 20 s for the background scroll and
     * 3 s for the loop animator, which startRound overwrites with a value derived from offset.
     */
    public final long defaultDuration = 40000;
    public final long defaultDurationSecond = 20000;
    public final long defaultDurationThird = 3000;
    public final long bounceAnimationDuration = 400;
    /**
     * Milliseconds per 0-to-4 bee frame cycle; spinDef keeps the starting 250 so each
     * rescaleAnimations call can cut 10 % of it (25 ms).
     */
    public long spinDuration = 250;
    public long duration = defaultDuration;
    public long durationSecond = defaultDurationSecond;
    public long durationThird = defaultDurationThird;
    public long spinDef = spinDuration;
    public ValueAnimator spinAnimator;

    /**
     * Pixel spacing between sampled rows and columns: gridStepX and gridStepY are used by
     * sampleEdgePoints, gridStep by sampleCornerPoints.
     */
    public int gridStepX = 30;
    public int gridStepY = 40;
    public int gridStep = 35;

    // Accessors used by the game's listeners and tasks in app.auth.
    public static FrameLayout getObjectsContainer(RestGame game) { return game.objectsContainer; }
    public static ImageView getBeeImage(RestGame game) { return game.beeImage; }
    public static ImageView getSoareImage(RestGame game) { return game.soareImage; }
    public static float getContourOffsetX(RestGame game) { return game.contourOffsetX; }
    public static float getContourOffsetY(RestGame game) { return game.contourOffsetY; }
    public static void setContourOffsetX(RestGame game, float value) { game.contourOffsetX = value; }
    public static void setContourOffsetY(RestGame game, float value) { game.contourOffsetY = value; }
    public static int getSelectedIndex(RestGame game) { return game.selectedIndex; }
    public static void setSelectedIndex(RestGame game, int value) { game.selectedIndex = value; }
    public static int getPendingGiftType(RestGame game) { return game.pendingGiftType; }
    public static void setPendingGiftType(RestGame game, int value) { game.pendingGiftType = value; }
    public static void setTouchX(RestGame game, float value) { game.touchX = value; }
    public static void setScrollOffset(RestGame game, int value) { game.scrollOffset = value; }
    public static int getStatusBarHeightOf(RestGame game, ViewGroup view) { return game.getStatusBarHeight(view); }
    /**
     * Despite the name, these read and write offset, the travel distance, not a view coordinate.
     */
    public static int getX(RestGame game) { return game.offset; }
    public static void setX(RestGame game, int value) { game.offset = value; }
    public static int getLivesLeft(RestGame game) { return game.livesLeft; }
    public static void takeLife(RestGame game) { game.livesLeft--; }
    public static int getState(RestGame game) { return game.state; }
    public static ArrayList<Integer> getGiftDrawableIds(RestGame game) { return game.giftDrawableIds; }
    public static int getCollectedCount(RestGame game) { return game.collectedCount; }
    public static int getMissCount(RestGame game) { return game.missCount; }
    public static int getShakeCount(RestGame game) { return game.shakeCount; }
    public static void incrementCollectedCount(RestGame game) { game.collectedCount++; }
    public static void incrementMissCount(RestGame game) { game.missCount++; }
    public static void incrementShakeCount(RestGame game) { game.shakeCount++; }
    public static ValueAnimator getSpinAnimator(RestGame game) { return game.spinAnimator; }
    public static long getSpinDuration(RestGame game) { return game.spinDuration; }
    /**
     * These delegate to the instance methods of the same meaning, so the app.auth classes, which
     * only hold a RestGame, can drive spawning, animation and round control.
     */
    public static int rollGift(RestGame game) { return game.rollGiftType(); }
    public static ImageView addGiftImageOf(RestGame game) { return game.addGiftImage(); }
    public static RelativeLayout addWordGiftOf(RestGame game) { return game.addWordGift(); }
    public static RelativeLayout createGiftLayoutOf(RestGame game, int type) { return game.createGiftLayout(type); }
    public static void animateMovingGiftOf(RestGame game, View gift) { game.animateMovingGift(gift); }
    public static void animateWordToSunOf(RestGame game, View wordLayout) { game.animateWordToSun(wordLayout); }
    public static void animateHintCollectOf(RestGame game, View gift, int type) { game.animateHintCollect(gift, type); }
    public static boolean checkCollisionOf(RestGame game, View gift) { return game.checkCollision(gift); }
    public static ArrayList<int[]> sampleCornerPointsOf(RestGame game, View view) { return game.sampleCornerPoints(view); }
    public static void scheduleTickOf(RestGame game, long delay) { game.scheduleTick(delay); }
    public static void rescaleAnimationsOf(RestGame game) { game.rescaleAnimations(); }
    public static void stopAnimationsOf(RestGame game) { game.stopAnimations(); }
    public static void triggerBounce(RestGame game) { game.bounce(); }
    public static void triggerStartRound(RestGame game) { game.startRound(); }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the UI language chosen via AppUtils.getUiLanguageId before the configuration
        // change is passed on to the superclass.
        AppUtils.applyLocale(this, AppUtils.getUiLanguageId(this));
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_game);

        //containers
        backButton = findViewById(R.id.back_btn);
        soareImage = findViewById(R.id.soare_img);
        jumpScreen = findViewById(R.id.jumpScreen);
        explodeContainer = findViewById(R.id.explodeContainer);
        earthContainer = findViewById(R.id.earthContainer);

        solImage1 = findViewById(R.id.solImage1);
        solImage2 = findViewById(R.id.solImage2);

        backgroundContainer1 = findViewById(R.id.backgroundContainer1);
        bg1Image1 = findViewById(R.id.bg_1_image1);
        bg1Image2 = findViewById(R.id.bg_1_image2);

        backgroundContainer2 = findViewById(R.id.backgroundContainer2);
        bg2Image1 = findViewById(R.id.bg_2_image1);
        bg2Image2 = findViewById(R.id.bg_2_image2);

        objectsContainer = findViewById(R.id.objectsContainer);

        //bee
        beeImage = findViewById(R.id.bee_img);

        //images
        crownHintImage = findViewById(R.id.crown_hint_image);
        easyHintImage = findViewById(R.id.easy_hint_image);
        smartHintImage = findViewById(R.id.smart_hint_image);
        heartImage = findViewById(R.id.heart_image);

        // Loaded once per activity; addWordGift shuffles this same list in place each time a word
        // gift is made.
        words = loadWords();

        backButton.setOnClickListener(new FinishClickListener(this));

        // Turns soareImage one full turn around its centre every 4 s, forever. As a view animation
        // it is separate from the game's ValueAnimators, so pauseAnimations and stopAnimations
        // leave it spinning.
        RotateAnimation rotateAnim = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(4000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setRepeatMode(Animation.RESTART);
        soareImage.startAnimation(rotateAnim);

        // View sizes such as bg1Image1.getWidth(), which the start*Animation methods read, are
        // zero until layout has happened; this listener gets the activity so it can act once
        // layout is done.
        objectsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new RestGameLayoutListener(this));

        //on touch screen
        jumpScreen.setOnTouchListener(new RestGameTouchListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the queued shuffle task and marks the game stopped after the activity is torn
        // down.
        cancelPendingTicks();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAnimations();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeAnimations();
    }

    public final void startRound() {
        // The loop animator's cycle scales with the travel distance: for offset 1000 px it lasts
        // 1460 ms.
        durationThird = (long) (offset * 1.46f);
        state = stateRunning;

        startObjectAnimation();
        startBackgroundAnimation();
        startScaleAnimation();
        // A delay of 0 adds nothing to elapsedTime and posts the first shuffle task at once.
        scheduleTick(0);
        startSpin();
    }

    /**
     * Unlike pauseAnimations, this acts in any state and leaves the game stopped, so
     * resumeAnimations will not restart it.
     */
    public final void stopAnimations() {
        if (objectAnimator != null)
            objectAnimator.pause();
        if (backgroundAnimator != null)
            backgroundAnimator.pause();
        if (scaleAnimator != null)
            scaleAnimator.pause();
        if (spinAnimator != null)
            spinAnimator.pause();
        state = stateStopped;
    }

    /**
     * Each call shortens the object cycle by 4000 ms, the background by 2000 ms, the loop by 10 %
     * of offset * 1.46 and the bee spin by 10 % of spinDef. The animators must already exist, as
     * startRound creates them, because their durations are read before any null check.
     */
    public final void rescaleAnimations() {
        long newTime, currentTime, oldDuration;
        float percentage;
        long durOneStar = (long) (offset * 1.46f);

        //increase speed
        duration = objectAnimator.getDuration() - 4000;
        durationSecond = backgroundAnimator.getDuration() - 2000;
        durationThird = scaleAnimator.getDuration() - (long) (durOneStar / 100f * 10f);
        spinDuration = spinAnimator.getDuration() - (long) (spinDef / 100f * 10f);

        // Floors are applied after the cut: 40000 ms falls by 4000 per call to 4000, and the next
        // call gives 0, which becomes 4000 again; the background likewise settles at 2000 and the
        // spin at 20 ms.
        if (duration <= 0)
            duration = 4000;
        if (durationSecond <= 0)
            durationSecond = 2000;
        if (spinDuration < 0)
            spinDuration = 20;

        // With offset 1000 the loop starts at 1460 ms and loses 146 per call; the tenth call
        // reaches 0, which still passes, and the eleventh gives -146, which ends the round. This
        // return comes before any animator gets a new duration.
        if (durationThird < 0) {
            stopAnimations();
            return;
        }

        // keep each animator at the same relative progress after changing its duration
        if (objectAnimator != null) {

            // oldDuration must be read before setDuration, or the ratio below would be computed
            // against the new duration.
            oldDuration = objectAnimator.getDuration();
            currentTime = objectAnimator.getCurrentPlayTime();

            objectAnimator.setDuration(duration);

            // The ratio is currentTime / oldDuration: with 10000 ms played of 40000 it is 0.25, so
            // a new 36000 ms duration resumes at 9000 ms and the objects do not jump.
            percentage = 100 / (float) oldDuration * (float) currentTime / 100;
            newTime = (long) (duration * percentage);
            objectAnimator.setCurrentPlayTime(newTime);
        }

        if (backgroundAnimator != null) {

            oldDuration = backgroundAnimator.getDuration();
            currentTime = backgroundAnimator.getCurrentPlayTime();

            backgroundAnimator.setDuration(durationSecond);

            percentage = 100 / (float) oldDuration * (float) currentTime / 100;
            newTime = (long) (durationSecond * percentage);
            backgroundAnimator.setCurrentPlayTime(newTime);
        }

        if (scaleAnimator != null) {
            oldDuration = scaleAnimator.getDuration();
            currentTime = scaleAnimator.getCurrentPlayTime();

            scaleAnimator.setDuration(durationThird);

            percentage = 100 / (float) oldDuration * (float) currentTime / 100;
            newTime = (long) (durationThird * percentage);

            scaleAnimator.setCurrentPlayTime(newTime);
        }
    }

    public final void startSpin() {
        // Counts 0 to 4 linearly and restarts without end, so BeeFrameUpdater sees each frame
        // value once per spinDuration ms. rescaleAnimations only updates the spinDuration field
        // and does not set it on this animator.
        spinAnimator = ValueAnimator.ofInt(0, 4);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.addUpdateListener(new BeeFrameUpdater(this));

        spinAnimator.setDuration(spinDuration);
        spinAnimator.start();
        spinAnimator.addListener(new DurationResetListener(this));
    }

    public final void bounce() {
        // bounceStep becomes 1 here and this class never sets it back to 0, so one bounce blocks
        // further bounces until something resets it; it also does nothing unless the round is
        // running.
        if (bounceStep == 0 && state == stateRunning) {
            bounceStep = 1;
            canBounce = false;
            beeImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.search));

            // Runs 0 to 1 and then reverses once, so with the 400 ms duration the jump up and back
            // takes 800 ms in total.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(1);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(bounceAnimationDuration);
            animator.addUpdateListener(new TranslateUpdateListener(this));

            animator.start();
            animator.addListener(new HeartAnimationListener(this));
        }
    }

    public final void startScaleAnimation() {
        // Width is read once when the animator is created, so it stays fixed if the view later
        // resizes.
        float width = bg1Image1.getWidth();
        scaleAnimator = ValueAnimator.ofFloat(0, 1);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setDuration(durationThird);
        scaleAnimator.addUpdateListener(new RestGameFadeAnimator(this, width));

        scaleAnimator.start();
    }

    public final void startBackgroundAnimation() {
        float width = bg1Image1.getWidth();
        // Sweeps 0 to the background width every durationSecond ms and restarts;
        // RestGameRightAnimator gets that width as well.
        backgroundAnimator = ValueAnimator.ofFloat(0, width);
        backgroundAnimator.setRepeatCount(ValueAnimator.INFINITE);
        backgroundAnimator.setInterpolator(new LinearInterpolator());
        backgroundAnimator.setDuration(durationSecond);
        backgroundAnimator.addUpdateListener(new RestGameRightAnimator(this, width));

        backgroundAnimator.start();
    }

    public final void startObjectAnimation() {
        float width = bg1Image1.getWidth();
        // Sweeps 0 to the same width every duration ms; this is the cycle that rescaleAnimations
        // cuts by 4000 ms per call.
        objectAnimator = ValueAnimator.ofFloat(0, width);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.addUpdateListener(new RestGameLeftAnimator(this, width));

        objectAnimator.start();
    }

    public final void pauseAnimations() {
        if (state != stateRunning)
            return;
        if (objectAnimator != null)
            objectAnimator.pause();
        if (backgroundAnimator != null)
            backgroundAnimator.pause();
        if (scaleAnimator != null)
            scaleAnimator.pause();
        if (spinAnimator != null)
            spinAnimator.pause();
        state = statePaused;
    }

    public final void resumeAnimations() {
        // Needs all three animators to exist, that is, startRound must have run. New animators are
        // built and start from zero rather than continuing the paused ones; spinAnimator is not
        // recreated here.
        if (state != statePaused || objectAnimator == null || backgroundAnimator == null || scaleAnimator == null)
            return;
        startObjectAnimation();
        startBackgroundAnimation();
        startScaleAnimation();
        scheduleTick(0);
        state = stateRunning;
    }

    public final RelativeLayout createGiftLayout(int type) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflated with attachToRoot false, so it is added only once, through addView below,
            // with bottom gravity.
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.rest_game_gift_layout, objectsContainer, false);
            ImageView image = layout.findViewById(R.id.gift_img);

            // Starts as giftTypeNone, so any type outside one to four yields a layout tagged as no
            // gift.
            layout.setTag(giftTypeNone);

            switch (type) {
                // Type one keeps the image from the layout file; types two to four replace the
                // image background with their own drawable.
                case (giftTypeOne):
                    layout.setTag(type);
                    break;
                case (giftTypeTwo):
                    layout.setTag(type);
                    image.setBackground(ContextCompat.getDrawable(this, R.drawable.easy_30));
                    break;
                case (giftTypeThree):
                    layout.setTag(type);
                    image.setBackground(ContextCompat.getDrawable(this, R.drawable.smart_30));
                    break;
                case (giftTypeFour):
                    layout.setTag(type);
                    image.setBackground(ContextCompat.getDrawable(this, R.drawable.search));
                    break;
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            objectsContainer.addView(layout, layoutParams);
            return layout;
        }
        // Returned only when the system gives no LayoutInflater, in which case nothing is added.
        return null;
    }


    /**
     * Apart from a pending skip, returns giftTypeNone or giftTypeWord with even odds; for example
     * nextInt(2) giving 0 yields a word gift. Types one to four are never produced here.
     */
    public final int rollGiftType() {
        if (skipNextRoll) {
            skipNextRoll = false;
            return giftTypeNone;
        }

        Random random = new Random();
        int nr = random.nextInt(2);
        if (1 == nr) {
            return giftTypeNone;
        }
        return giftTypeWord;
    }


    public final ImageView addGiftImage() {
        ImageView img = new ImageView(this);
        // Takes the first id in giftDrawableIds, so the list must hold at least one entry before
        // this is called.
        img.setImageDrawable(ContextCompat.getDrawable(this, giftDrawableIds.get(0)));
        img.setTag(giftTypeNone);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        objectsContainer.addView(img, layoutParams);
        return img;
    }


    public final RelativeLayout addWordGift() {
        // Shuffling in place and taking index 0 picks a random word; the list stays reordered
        // afterwards, and it must be non-null and non-empty.
        Collections.shuffle(words);
        String word = words.get(0);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.rest_game_gift_word_layout, objectsContainer, false);
            TextViewCustom textView = layout.findViewById(R.id.gift_txt);
            layout.setTag(giftTypeWord);
            textView.setText(word);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            objectsContainer.addView(layout, layoutParams);
            return layout;
        }
        return null;
    }

    public final ArrayList<String> loadWords() {
        // The attached database name and the LanguageID filter in the query both use 16 and must
        // stay in step.
        String dbName = "Words_" + 16;
        ArrayList<String> list = new ArrayList<>();
        LearningDatabase database = WordsDbHelper.getInstance(this);
        database.attachDatabase(this, dbName);
        // up to 100 random short translations
        Cursor cursor = database.query("Select LanguageTranslation from " + dbName
                + ".WordTranslations where LanguageID = 16 and LENGTH(LanguageTranslation) < 8 Order by Random() Limit 100 ");
        // An empty result, or a null cursor, makes the method return null instead of an empty
        // list.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
        return null;
    }

    /**
     * Needs an ImageView backed by a BitmapDrawable whose bitmap is at least as large as the
     * view's measured size, since getPixel is called with view coordinates. The points are in
     * view-local pixels.
     */
    public final ArrayList<int[]> sampleCornerPoints(View view) {

        ArrayList<int[]> points = new ArrayList<>();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();

        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        // For each column 0, gridStep, 2 * gridStep and so on (0, 35, 70 for a 100 px width),
        // scans upward from the bottom row and keeps the lowest non-transparent pixel. Row 0 is
        // never tested.
        for (int x = 0; x < w; x += gridStep) {
            if (x >= w)
                continue;

            for (int y = h - 1; y > 0; y--) {

                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    points.add(new int[]{x, y});
                    break;
                }
            }
        }

        // Then, for rows stepping up by gridStep from the bottom, scans leftward from the right
        // edge and keeps the rightmost visible pixel; column 0 is never tested.
        for (int y = h - 1; y > 0; y -= gridStep) {
            if (y >= h)
                continue;

            for (int x = w - 1; x > 0; x--) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    points.add(new int[]{x, y});
                    break;
                }
            }
        }

        return points;
    }

    /**
     * Builds an outline in drawing order: left edge points from bottom to top, then top edge
     * points from left to right, then right edge points from top to bottom. The bottom edge is not
     * sampled, so the polygon built from these points closes straight from the last right point to
     * the first left point.
     */
    public final ArrayList<int[]> sampleEdgePoints(View gift) {

        ArrayList<int[]> points = new ArrayList<>();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) gift).getDrawable()).getBitmap();

        int w = gift.getMeasuredWidth();
        int h = gift.getMeasuredHeight();

        // Rows h-1, h-1-40, and so on: for h = 100 these are 99, 59 and 19, each giving its
        // leftmost visible pixel.
        for (int y = h - 1; y > 0; y -= gridStepY) {
            if (y >= h)
                continue;
            for (int x = 0; x < w; x++) {
                if (x >= w)
                    continue;
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    points.add(new int[]{x, y});
                    break;
                }
            }
        }

        // Columns every 30 px from 0, each giving its topmost visible pixel.
        for (int x = 0; x < w; x += gridStepX) {
            if (x >= w)
                continue;
            for (int y = 0; y < h; y++) {
                if (y >= h)
                    continue;
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    points.add(new int[]{x, y});
                    break;
                }
            }
        }

        // Rows every 40 px from the top, each giving its rightmost visible pixel; column 0 is
        // skipped by the x > 0 bound.
        for (int y = 0; y < h; y += gridStepY) {
            if (y >= h)
                continue;
            for (int x = w - 1; x > 0; x--) {
                if (x >= w)
                    continue;
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    points.add(new int[]{x, y});
                    break;
                }
            }
        }
        return points;
    }


    /**
     * Builds a polygon from the gift's outline and tests each contour point against it; the first
     * point inside triggers the hit effect and returns true. contourPoints must be non-null, and
     * the gift must meet the bitmap rules of sampleEdgePoints.
     */
    public final boolean checkCollision(View gift) {
        ArrayList<int[]> giftPoints = sampleEdgePoints(gift);
        // getX/getY are relative to the gift's parent, so contourOffsetX/Y must place the contour
        // in that same parent's space.
        int gx = (int) gift.getX();
        int gy = (int) gift.getY();

        Polygon.Builder builder = new Polygon.Builder();
        for (int[] gp : giftPoints) {
            int px = gx + gp[0];
            int py = gy + gp[1];
            builder.addVertex(new Point(px, py));
        }

        Polygon giftPolygon = builder.build();

        for (int[] cp : contourPoints) {
            int sx = (int) contourOffsetX + cp[0];
            int sy = (int) contourOffsetY + cp[1];
            Point point = new Point(sx, sy);

            if (giftPolygon.contains(point)) {
                showHitEffect(sx, sy);
                return true;
            }
        }

        return false;
    }

    public final void animateWordToSun(View wordLayout) {
        int[] objectView = new int[2];
        int[] hintView = new int[2];

        // The screen position is read before the word layout is removed below, since a detached
        // view has no location to report.
        wordLayout.getLocationOnScreen(objectView);

        TextViewCustom textView = new TextViewCustom(this);
        ViewGroup decor = findViewById(android.R.id.content);
        // Without a content view the method returns early, leaving the original word gift in
        // place.
        if (decor == null)
            return;
        decor.addView(textView);
        textView.setTextColor(getResources().getColor(R.color.dash_title_tab));
        textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.normal_text_size));
        textView.setText(((TextViewCustom) wordLayout.findViewById(R.id.gift_txt)).getText().toString());

        // From here the original gift is gone and only the new label shows the word as it flies to
        // soareImage over 1.2 s while fading out.
        objectsContainer.removeView(wordLayout);

        float endX, endY;
        float startX = objectView[0];
        // scrollOffset is subtracted from both the start and end screen y values.
        float startY = objectView[1] - scrollOffset;

        soareImage.getLocationOnScreen(hintView);

        endX = hintView[0];
        endY = hintView[1] - scrollOffset;

        textView.setX(startX);
        textView.setY(startY);
        textView.animate().x(endX).y(endY).setDuration(1200).start();

        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1200);
        anim.setInterpolator(new LinearOutSlowInInterpolator());
        textView.startAnimation(anim);
        // RemoveLabelAnimationListener gets the content view and the label once the fade has been
        // set up.
        anim.setAnimationListener(new RemoveLabelAnimationListener(this, decor, textView));
    }

    public final void animateMovingGift(View gift) {
        float endX = offset;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new LinearInterpolator());

        // Moves at the loop animator's speed across solImage1: with durationThird 1460 ms, a
        // solImage1 width of 1000 px, offset 1000 and a 100 px gift, the flight takes 1.46 * 1100
        // = 1606 ms.
        long time = (long) ((float) durationThird / solImage1.getWidth() * (endX + gift.getMeasuredWidth()));
        if (time > 0) {
            animator.setDuration(time);
            animator.addUpdateListener(new GiftFlyUpdateListener(this, endX, gift));
            animator.start();
            animator.addListener(new RemoveViewAnimatorListener(this, gift));
        } else {
            stopAnimations();
        }
    }

    public final void scheduleTick(long delay) {
        if (handler == null)
            handler = new Handler();

        // Kept in runnable so cancelPendingTicks can remove it while it is still queued.
        runnable = new RestGameShuffleTask(this);
        // once the accumulated delay reaches delayBorder, post the other task with a doubled delay
        elapsedTime += delay;
        // With delays of 4000 ms each, the first two calls reach 4000 and 8000 and post the
        // shuffle task; the third reaches 12000, resets the sum and posts RestGameTickTask after
        // 8000 ms. That task runs on a separate Handler and is not kept in runnable, so
        // cancelPendingTicks does not remove it.
        if (elapsedTime >= delayBorder) {
            elapsedTime = 0;
            new Handler().postDelayed(new RestGameTickTask(this), delay * 2);

        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public final void animateHintCollect(View gift, int type) {
        int[] objectLocation = new int[2];
        int[] hintLocation = new int[2];
        int drawable = 0;
        int startSz = startSize;
        gift.getLocationOnScreen(objectLocation);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Types other than one to four leave hintLocation at {0, 0}, so the icon flies to screen x
        // 0 and y -scrollOffset.
        switch (type) {
            case (giftTypeOne):
                crownHintImage.getLocationOnScreen(hintLocation);
                break;
            case (giftTypeTwo):
                easyHintImage.getLocationOnScreen(hintLocation);
                drawable = R.drawable.easy_30;
                break;
            case (giftTypeThree):
                smartHintImage.getLocationOnScreen(hintLocation);
                drawable = R.drawable.smart_30;
                break;

            case (giftTypeFour):
                startSz = endSize;
                // The extra life is granted as soon as the heart is collected, not when its flight
                // ends.
                livesLeft = livesLeft + 1;
                heartImage.getLocationOnScreen(hintLocation);
                drawable = R.drawable.search;
                break;
        }

        float endX, endY;
        float startX = objectLocation[0];
        float startY = objectLocation[1] - scrollOffset;

        endX = hintLocation[0];
        endY = hintLocation[1] - scrollOffset;

        // The gift is hidden even if the method returns early below, in which case no flying icon
        // appears.
        gift.setVisibility(View.INVISIBLE);

        if (inflater != null) {
            ImageView imageView = new ImageView(this);
            if (drawable != 0)
                imageView.setBackground(ContextCompat.getDrawable(this, drawable));
            ViewGroup decor = findViewById(android.R.id.content);
            if (decor == null)
                return;
            // The flying icon lives in the activity's content view, so it can move across
            // containers to the target icon within 1500 ms.
            decor.addView(imageView);
            imageView.setX(startX);
            imageView.setY(startY);
            imageView.animate().x(endX).y(endY).setDuration(1500).start();
            // The flying icon grows to the measured width of the easy hint icon, so every hint
            // type ends at that size. For the crown type drawable stays 0, so no background is
            // looked up.
            ValueAnimator sizeAnimator = ValueAnimator.ofInt(startSz, easyHintImage.getMeasuredWidth());
            sizeAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            sizeAnimator.addUpdateListener(new SizeAnimationUpdater(this, imageView));
            sizeAnimator.setDuration(1500);
            sizeAnimator.start();
            // HintCounterListener gets the content view, the icon and the gift type once the size
            // animation is running.
            sizeAnimator.addListener(new HintCounterListener(this, decor, imageView, type));
        }
    }

    public final void showHitEffect(int x, int y) {
        // Vibrates for 200 ms, using VibrationEffect on API 26 and later and the older long
        // overload below that.
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (v != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(200);
            }
        }
        ImageView beeObj = new ImageView(this);
        beeObj.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.y_checkbox_small));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(giftSize, giftSize);
        // Margins put the marker's top-left half a size up and left of the hit, centring it: a hit
        // at (500, 300) with giftSize 400 gives margins 300 and 100.
        params.setMargins(x - giftSize / 2, y - giftSize / 2, 0, 0);
        explodeContainer.addView(beeObj, params);

        // Grows from nothing to full size around its centre in 600 ms and then shrinks back, so it
        // shows for 1.2 s before RemoveImageAnimationListener gets the marker.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new LinearOutSlowInInterpolator());
        scaleAnimation.setDuration(600);
        scaleAnimation.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimation.setRepeatCount(1);
        beeObj.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new RemoveImageAnimationListener(this, beeObj));
    }

    public final int getStatusBarHeight(ViewGroup view) {
        Rect rectangle = new Rect();
        view.getWindowVisibleDisplayFrame(rectangle);
        // The top of the visible display frame is taken as the status bar height, with zero
        // returned when the frame starts at or above 0.
        return rectangle.top > 0 ? rectangle.top : 0;
    }

    /**
     * Removes only the stored shuffle task and drops the handler; the animators keep their current
     * state, but the game is marked stopped, so a later resumeAnimations does nothing.
     */
    public final void cancelPendingTicks() {
        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            handler = null;
        }
        runnable = null;
        state = stateStopped;
    }
}
