/*
 * Draws handwriting strokes into fixed 1260×1260 bitmaps and shows them in an image view, in one
 * of five modes chosen through `mode`. Mode 1 lays the guide strokes and the animation strokes
 * side by side, and mode 2 draws the guides and then replays the strokes one by one, three passes
 * by default. Modes 3 to 5 draw a wide band along the strokes and let the user trace them.
 * `setupPaths` samples the stroke contours, `onTouchEvent` scales touches into canvas space, and
 * `handleTouch` matches them against the current stroke's samples. `finishStroke` then shows the
 * result and calls the listener. The usual order of calls is setup, `setStepDuration`,
 * `renderByMode`, then `beginAnimation` or `restartAnimation`, with `release` at the end.
 */
package com.norvotix.widgets.svg;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvotix.R;

import svgpath.PathInfo;
import svgpath.StrokeStyle;
import svgpath.PathUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class CustomSvgView extends AppCompatImageView {
    /**
     * `onStart` fires on the first ACTION_DOWN in a tracing mode after `init` clears
     * `startNotified`. `onEnd` receives the outcome from `finishStroke`, which passes false when
     * the user never started.
     */
    public interface PaintListener {
        void onStart();
        void onEnd(boolean current);
    }

    /**
     * Created lazily by `getListenerWork`, so `setPaintListener` works before any other setup.
     * `release` drops it.
     */
    public static class ListenerHolder {
        public PaintListener listener;
    }

    public ListenerHolder listenerHolder;
    /**
     * Every bitmap and every sampled point lives in this fixed canvas space. Touches are scaled
     * into it from `viewWidth` and `viewHeight`.
     */
    public int canvasWidth = 1260;
    public int canvasHeight = 1260;
    /**
     * Half of the 120-unit gap that `composeAligned` leaves between the two layers.
     */
    public int sideOffset = 60;
    public Paint basePaint, correctPaint, wrongPaint, strokePaint;
    public Path path;
    public PathInfo totalPath, currentPath;
    public List<StrokeStyle> guideStrokes, animStrokes;
    /**
     * One list of 1000 points per contour of the merged animation path, indexed by
     * `currentStroke`. `sampledPoints` holds the same arrays flattened into one list for
     * `isTouchingPath`.
     */
    public List<List<float[]>> sampledContours = new ArrayList<>();
    public List<float[]> sampledPoints = new ArrayList<>();
    public Canvas drawCanvas, correctCanvas, wrongCanvas;
    public Bitmap drawBitmap, paintBitmap, correctBitmap, wrongBitmap;
    public ValueAnimator animator;
    public ImageView overlayView;
    /**
     * `strokeIndex` drives the playback animations, while `currentStroke` is the stroke the user
     * must trace next. It equals `animStrokes.size()` after a successful last stroke.
     */
    public int strokeIndex = 0, mode = 1, currentStroke;
    public Handler handler;
    public Runnable runnable;
    public boolean startNotified = false;
    /**
     * End of the last drawn segment. An x of 0 is read as "no previous point", so the next segment
     * starts where it ends.
     */
    public float[] lastPoint = new float[2];
    /**
     * `withinRange` is set when a gesture starts near the beginning of the stroke, and
     * `fullyCovered` when it ends near the stroke's end. `inZone` drops to false once any touch in
     * the gesture leaves the path. `onTouchEvent` restores all three after ACTION_UP.
     */
    public boolean withinRange, ended, touchedStart, fullyCovered, inZone = true;
    /**
     * Pixel window that `composeAligned` scans for painted columns.
     */
    public int topBound = 40, bottomBound = 1100, leftBound = 40, rightBound = 1080;
    public int nearestIndex;
    /**
     * Compared directly against canvas-space distances in `drawToPoint`, `drawCompletedStroke` and
     * the fallback in `handleTouch`.
     */
    public float snapDistance;
    /**
     * Milliseconds. At 0, animators and the chained step handlers run with no delay.
     */
    public long stepDuration = 0;
    // half the mask width minus a third of the stroke width
    public int touchRadius = 138 / 2 - 52 / 3;
    /**
     * `mode` 2 halves this on ACTION_UP. `animateWholePath` returns it to 1 after the last stroke
     * of a pass.
     */
    public float speedFactor = 1;
    /**
     * `animateWholePath` counts this down once per pass. `setStrokesMode2` sets it to 3, which
     * gives three passes.
     */
    public int remainingRepeats = 1;

    /**
     * `maskWidth` is the width of the traceable background band in modes 3 to 5. `dotSize` is the
     * width of the dashed direction line in mode 4.
     */
    public int maskWidth = 138;
    public int strokeWidth = 52;
    public int dotSize = 8;
    public DashPathEffect dashEffect = new DashPathEffect(new float[]{18, 20}, 0);

    public int viewWidth, viewHeight;

    /**
     * These literals are defaults only, since `init` replaces them from color resources.
     */
    public int backgroundColor = Color.parseColor("#CCC3CC");
    public int paintAllColor = Color.parseColor("#564359");
    public int paintColor = Color.parseColor("#564359");
    public int directionsColor = Color.parseColor("#AC9DAD");
    public int correctColor = Color.parseColor("#D953DAB7");
    public int paintCorrectColor = Color.parseColor("#078532");
    public int paintWrongColor = Color.parseColor("#CE5555");

    public CustomSvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before `init` so it is ready before any touch.
        snapDistance = AppUtils.toPx(40);
        init();
    }

    /**
     * Casts the context to `Activity`, so this view must be inflated with an activity context or a
     * ClassCastException is thrown. Returns the activity's `android.R.id.content` group, or null.
     */
    private ViewGroup getContentView() {
        Window window = ((Activity) getContext()).getWindow();
        if (window != null) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            ViewGroup contentView = decorView.findViewById(android.R.id.content);
            if (contentView != null) {
                return contentView;
            }
        }
        return null;
    }

    private ListenerHolder getListenerWork() {
        if (listenerHolder != null) {
            return listenerHolder;
        }
        listenerHolder = new ListenerHolder();
        return listenerHolder;
    }

    /**
     * Runs from the constructor and from `reset`. It reloads colors, allocates four fresh bitmaps,
     * and rebinds the draw, correct and wrong canvases to them. It also clears the tracing flags,
     * so the next ACTION_DOWN counts as a new attempt.
     */
    public final void init() {
        backgroundColor = getResources().getColor(R.color.svg_background_color);
        paintAllColor = getResources().getColor(R.color.svg_paint_all_color);
        paintColor = getResources().getColor(R.color.svg_paint_color);
        directionsColor = getResources().getColor(R.color.svg_directions_color);
        correctColor = getResources().getColor(R.color.svg_correct_color);
        paintCorrectColor = getResources().getColor(R.color.svg_paint_correct_color);
        paintWrongColor = getResources().getColor(R.color.svg_paint_wrong_color);

        // Size is fixed by `canvasWidth`×`canvasHeight`, not by the view, and the view displays
        // these bitmaps through `setImageBitmap`.
        drawBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
        paintBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
        correctBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
        wrongBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);

        drawCanvas = new Canvas(drawBitmap);
        correctCanvas = new Canvas(correctBitmap);
        wrongCanvas = new Canvas(wrongBitmap);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();

        startNotified = false;
        ended = false;
        withinRange = false;
        fullyCovered = false;
        currentStroke = 0;
        touchedStart = false;
    }

    /**
     * `drawSegment` uses all three paints on every segment: `basePaint` on the shown bitmap, and
     * the correct and wrong paints on the result layers. `finishStroke` later picks one of those
     * layers.
     */
    public final void initPaints() {
        path = new Path();

        basePaint = new Paint();
        basePaint.setColor(paintColor);
        basePaint.setAntiAlias(true);
        basePaint.setStrokeWidth(strokeWidth);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeJoin(Paint.Join.ROUND);
        basePaint.setStrokeCap(Paint.Cap.ROUND);

        // The `Paint` copy constructor keeps the width, style, join and cap, so only the color
        // differs between the three paints.
        correctPaint = new Paint(basePaint);
        correctPaint.setColor(paintCorrectColor);

        wrongPaint = new Paint(basePaint);
        wrongPaint.setColor(paintWrongColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * In modes 3 to 5, touch positions are scaled to canvas space. For example, x=315 in a
     * 630-pixel-wide view maps to 1260×0.5=630. The handler returns true for every mode, so the
     * view receives the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == 3 || mode == 4 || mode == 5) {
            float x = canvasWidth * (event.getX() / viewWidth);
            float y = canvasHeight * (event.getY() / viewHeight);
            new StringBuilder().append(event.getAction()).append(" ").append(x).append(" ").append(y);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The pen overlay from `beginAnimation` is removed as soon as the user touches
                    // the view. A finished attempt is discarded by `reset` before the new one
                    // starts.
                    removeOverlay();

                    if (ended) {
                        reset();
                    }
                    if (!startNotified) {
                        if (listenerHolder != null && listenerHolder.listener != null) {
                            listenerHolder.listener.onStart();
                        }
                        startNotified = true;
                    }
                    // The wrong layer is recreated on each press, so it holds only the current
                    // gesture, while `correctBitmap` keeps building up until `init` runs.
                    wrongBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
                    wrongCanvas = new Canvas(wrongBitmap);
                    // Restarting the sample search at 0 and clearing `lastPoint` keeps the new
                    // gesture from joining the previous one.
                    nearestIndex = 0;
                    lastPoint = new float[2];
                    // `touchedStart` records whether the finger came near any sampled stroke point
                    // during this attempt. ACTION_UP uses it to tell a stray tap from a real try.
                    if (!touchedStart && isTouchingPath(x, y)) {
                        touchedStart = true;
                    }

                    handleTouch(event.getAction(), x, y);
                    new StringBuilder().append("x: ").append(x).append(", y:").append(y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!touchedStart && isTouchingPath(x, y)) {
                        touchedStart = true;
                    }
                    handleTouch(event.getAction(), x, y);
                    break;
                // On ACTION_UP, a last stroke that passes all three checks advances and succeeds.
                // A first stroke with no contact at all is treated as a stray tap and reset. A
                // passing stroke, or a gesture that never came near the path, moves on to the next
                // stroke, and anything else fails.
                case MotionEvent.ACTION_UP:
                    handleTouch(event.getAction(), x, y);
                    // The shared `path` is cleared, and the search and chaining state is zeroed,
                    // so nothing from this gesture leaks into the next ACTION_DOWN.
                    path.reset();
                    lastPoint = new float[2];
                    nearestIndex = 0;

                    if (!ended) {
                        if (currentStroke == animStrokes.size() - 1 && withinRange && fullyCovered && inZone) {
                            currentStroke++;
                            finishStroke(true);

                        } else if (currentStroke == 0 && (!withinRange && !fullyCovered && !touchedStart)) {
                            reset();

                        } else if (withinRange && fullyCovered && inZone || !touchedStart) {
                            currentStroke++;

                        } else {
                            finishStroke(false);
                        }

                        // The per-gesture checks start fresh for the next stroke, and `inZone`
                        // goes back to its optimistic true.
                        withinRange = false;
                        fullyCovered = false;
                        inZone = true;
                    }

                    new StringBuilder().append("x: ").append(x).append(", y:").append(y);
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        } else if (mode == 2) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                speedFactor = 0.5f;

                if (animator != null) {
                    animator.setDuration((long) (stepDuration * 0.5f));
                }
            }
        }

        return true;
    }

    /**
     * Draws the same line onto all three canvases, then stores its end in `lastPoint` so the next
     * segment continues from there. It relies on `path`, which `release` sets to null.
     */
    public final void drawSegment(float x1, float y1, float x2, float y2) {
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        drawCanvas.drawPath(path, basePaint);
        correctCanvas.drawPath(path, correctPaint);
        wrongCanvas.drawPath(path, wrongPaint);
        lastPoint[0] = x2;
        lastPoint[1] = y2;
    }

    /**
     * Returns whether the touch counts as progress along the current stroke, and draws the
     * matching segment. Returns true without drawing when no contours are sampled or
     * `currentStroke` is past the last contour, as after a successful final stroke.
     */
    public final boolean handleTouch(int action, float x, float y) {
        boolean isMovingForward = false;

        if (sampledContours == null || sampledContours.isEmpty() || currentStroke >= sampledContours.size()) {
            return true;
        }

        float[] target = new float[]{0, 0}, nearestPoint = new float[]{0, 0};
        int nearestIndex2 = 0;
        // Scans from `nearestIndex` for the first sample whose ±`touchRadius` box contains the
        // touch, with strict bounds. With a radius of 52, a sample at (100,100) accepts x in
        // (48,152). On a hit, the drawing target becomes a sample about one radius further along.
        for (int i = nearestIndex; i < sampledContours.get(currentStroke).size(); i++) {
            target = sampledContours.get(currentStroke).get(i);

            if (x < ((target[0] + touchRadius) + 0) && x > (target[0] - touchRadius) && y < ((target[1] + touchRadius + 0)) && y > (target[1] - touchRadius)) {
                nearestIndex2 = findIndexAhead(sampledContours.get(currentStroke), sampledContours.get(currentStroke).get(i), i);
                nearestPoint = sampledContours.get(currentStroke).get(nearestIndex2);
                isMovingForward = true;
                break;
            } else {
                // Each miss moves the next event's starting index to one before the missed sample.
                // After a hit at i, the following event therefore searches from i-2, and the clamp
                // keeps the index inside the list.
                nearestIndex = i > 0 ? i - 1 : 0;
                if (nearestIndex > sampledContours.get(currentStroke).size() - 1) {
                    nearestIndex = sampledContours.get(currentStroke).size() - 1;
                }
            }

            nearestPoint = target;
        }

        // When nothing ahead matches, the touch still counts if it is inside the zone, near any
        // sampled point, and within `snapDistance` of the contour's first sample. This lets a
        // gesture start again at the beginning.
        if (!isMovingForward) {
            isMovingForward = inZone && isTouchingPath(x, y);
            nearestIndex = 0;
            nearestPoint = sampledContours.get(currentStroke).get(nearestIndex);

            if (isMovingForward) {
                float distance = (float) Math.sqrt(Math.pow(x - nearestPoint[0], 2) + Math.pow(y - nearestPoint[1], 2));
                isMovingForward = distance <= snapDistance;
            }
        }

        new StringBuilder().append(nearestIndex).append(" ").append(isMovingForward).append(", x:").append(nearestPoint[0]).append(", y:").append(nearestPoint[1]).append(" ").append(target[0]).append(" ").append(target[1]).append(" ").append(nearestIndex2);

        // A hit on ACTION_DOWN fills in from the stroke start, a hit on ACTION_UP may complete the
        // whole stroke, and a hit on ACTION_MOVE draws to the sample ahead. A miss draws straight
        // to the finger, which marks the off-path trace in the wrong layer.
        if (isMovingForward) {
            if (action == MotionEvent.ACTION_DOWN) {
                drawToPoint(sampledContours.get(currentStroke), nearestPoint);
            } else if (action == MotionEvent.ACTION_UP) {
                drawCompletedStroke(sampledContours.get(currentStroke), nearestPoint);
            } else {
                drawLineToTarget(true, x, y, nearestPoint);
            }
        } else {
            drawLineToTarget(false, x, y, nearestPoint);
        }

        // Once false, this stays false for the rest of the gesture. The fallback test above then
        // rejects later touches, and ACTION_UP sees a failed check.
        if (!isMovingForward) {
            inZone = false;
        }

        new StringBuilder().append(animStrokes.size()).append(" ").append(isMovingForward).append(" ").append(withinRange).append(" ").append(fullyCovered).append(" ").append(currentStroke).append(" ").append(x).append(" ").append(y).append(" ").append(ended).append(", zoneState: ").append(inZone).append(" ").append(measureProgress(sampledContours.get(currentStroke), nearestPoint)[0]).append(" ").append(touchedStart);
        return isMovingForward;
    }

    /**
     * `progress[0]` is the distance along the contour to the touched sample. `withinRange` is true
     * only when that is at most `snapDistance`. Inside that range but above 0, the segments from
     * the contour start up to the touch are drawn. Otherwise, including a touch right on the first
     * sample, only a dot is drawn at the target.
     */
    public final void drawToPoint(List<float[]> samples, float[] target) {
        float[] progress = measureProgress(samples, target);
        withinRange = progress[0] <= snapDistance;

        if (progress[0] <= 0 || progress[0] > snapDistance) {
            drawSegment(target[0], target[1], target[0], target[1]);
        } else {
            float[] prevPoint = samples.get(0);
            float traversedDistance = 0;

            for (int i = 0; i < samples.size(); i++) {
                float[] point = samples.get(i);
                // The first segment has zero length, because `lastPoint` was cleared on
                // ACTION_DOWN. After that, `drawSegment` chains each segment from the previous
                // end.
                float[] start = lastPoint[0] == 0 ? point : lastPoint;

                new StringBuilder().append(start[0]).append(" ").append(start[1]).append(" ").append(point[0]).append(" ").append(point[1]);

                drawSegment(start[0], start[1], point[0], point[1]);

                traversedDistance += Math.sqrt(Math.pow(prevPoint[0] - point[0], 2) + Math.pow(prevPoint[1] - point[1], 2));
                prevPoint = samples.get(i);
                // The loop stops at the first sample past the touch. With samples 5 units apart
                // and a progress of 30, it stops at the seventh sample, where the running distance
                // reaches 35.
                if (progress[0] < traversedDistance) {
                    break;
                }
            }
        }
    }

    /**
     * Draws from `lastPoint`, or from the finger when that coordinate is 0, to the on-path target
     * when `isOnPath` is true, and to the finger otherwise.
     */
    public final void drawLineToTarget(boolean isOnPath, float x, float y, float[] nearestPoint) {
        float[] start = lastPoint;
        float startX = start[0] != 0 ? start[0] : x;
        float startY = start[1] != 0 ? start[1] : y;
        float endX = isOnPath ? (nearestPoint[0]) : x;
        float endY = isOnPath ? (nearestPoint[1]) : y;

        drawSegment(startX, startY, endX, endY);
    }

    /**
     * Detects a contour whose samples all coincide, such as a dot. Null and empty lists return
     * false.
     */
    public final boolean allPointsEqual(List<float[]> points) {
        if (points == null || points.isEmpty()) return false;

        float[] first = points.get(0);
        for (float[] point : points) {
            new StringBuilder().append(point[0]).append(" ").append(point[1]);

            if (first[0] != point[0] || first[1] != point[1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works only when the gesture began near the stroke start. If the remaining length
     * `progress[1]-progress[0]` is at most `snapDistance`+50, or the contour is a single point,
     * the stroke counts as fully covered and its whole contour is redrawn. For example, a total of
     * 800 with progress 770 leaves 30, which passes.
     */
    public final void drawCompletedStroke(List<float[]> samples, float[] target) {
        if (!withinRange) return;

        float[] progress = measureProgress(samples, target);

        if ((progress[1] - progress[0]) <= (snapDistance + 50) || allPointsEqual(samples)) {
            fullyCovered = true;
            lastPoint = new float[2];

            for (int i = 0; i < samples.size(); i++) {
                float[] point = samples.get(i);
                float[] start = lastPoint[0] == 0 ? point : lastPoint;
                drawSegment(start[0], start[1], point[0], point[1]);
                new StringBuilder().append(lastPoint[0]).append(" ").append(point[0]);
            }
        }
    }

    // Returns the distance along the samples before the first one near the point, and the total length.
    public final float[] measureProgress(List<float[]> samples, float[] point) {
        // This local `lastPoint` shadows the field, so measuring never disturbs the segment
        // chaining.
        float currentDistance = 0, cumulativeDistance = 0;
        boolean isOver = false;
        float[] distance = new float[2];
        float[] lastPoint = new float[2];
        for (float[] sample : samples) {
            // Seeds the previous point from the first sample, or from any sample after one with x
            // ≤ 0, so that step adds no distance.
            if (lastPoint[0] <= 0) {
                lastPoint[0] = sample[0];
                lastPoint[1] = sample[1];
            }

            cumulativeDistance += Math.sqrt(Math.pow(sample[0] - lastPoint[0], 2) + Math.pow(sample[1] - lastPoint[1], 2));

            // A sample is near when both |dx| and |dy| are under 5. From that sample on,
            // `currentDistance` stops growing, so it holds the length up to the sample before it.
            // If no sample is near, it equals the full length.
            if (!(point[0] >= (sample[0] + 5) || point[0] <= (sample[0] - 5)) && !(point[1] >= (sample[1] + 5) || point[1] <= (sample[1] - 5))) {
                isOver = true;
            }

            if (!isOver) {
                currentDistance = cumulativeDistance;
            }

            lastPoint[0] = sample[0];
            lastPoint[1] = sample[1];
        }

        distance[0] = currentDistance;
        distance[1] = cumulativeDistance;
        new StringBuilder().append("p: ").append(currentDistance / cumulativeDistance).append(", max: ").append(cumulativeDistance).append(", current: ").append(currentDistance).append(", toEnd: ").append(cumulativeDistance - currentDistance);
        return distance;
    }

    /**
     * Appends every animation stroke's path data into one path, then takes 1000 samples per
     * contour at j/1000 of `totalPath.length`, which is the longest contour's length.
     * `PathMeasure` pins distances to the contour's own length. A 400-long contour beside a
     * 1000-long one therefore gets samples 400 to 999 all at its end point.
     */
    public void setupPaths(int mode, List<StrokeStyle> guide, List<StrokeStyle> animation) {
        this.mode = mode;
        guideStrokes = guide;
        animStrokes = animation;

        StrokeStyle mergedPaths = new StrokeStyle();

        for (int i = 0; i < animStrokes.size(); i++) {
            mergedPaths.path += animStrokes.get(i).path;
        }

        totalPath = toPathInfo(mergedPaths);
        PathMeasure measure = new PathMeasure(totalPath.path, false);

        // The do-while samples the first contour before `nextContour` moves on, so a path with one
        // contour still yields one list. The lists keep being appended to on each call.
        do {
            List<float[]> points = new ArrayList<>();
            int j = 0;
            for (; j < 1000; j++) {
                float distance = (j / (float) 1000) * totalPath.length;
                float[] point = new float[2];
                measure.getPosTan(distance, point, null);
                sampledPoints.add(point);
                points.add(point);
            }
            sampledContours.add(points);

        } while (measure.nextContour());
    }

    /**
     * Needs the activity's content view. It adds the pen image there once, fades it to full
     * opacity over 250 ms, and starts the stroke-by-stroke playback.
     */
    public void beginAnimation() {
        ViewGroup contentView = getContentView();

        if (contentView != null) {
            if (overlayView == null) {
                overlayView = new ImageView(getContext());
                overlayView.setImageResource(R.drawable.penshadow);
                contentView.addView(overlayView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                overlayView.animate()
                        .alpha(1f)
                        .setDuration(250)
                        .start();
            }

            animateStroke();
        }
    }

    /**
     * Mode 1 draws the guide strokes into `drawBitmap` and the animation strokes into
     * `paintBitmap`, both in `paintAllColor`. It joins them side by side only when both lists have
     * strokes.
     */
    public final void renderStrokes() {
        if (guideStrokes != null && animStrokes != null && drawBitmap != null && paintBitmap != null) {
            renderStrokesInto(guideStrokes, drawBitmap, paintAllColor, strokeWidth);
            renderPaintAll(animStrokes, paintBitmap, strokeWidth);

            if (!guideStrokes.isEmpty() && !animStrokes.isEmpty()) {
                drawBitmap = composeAligned(drawBitmap, paintBitmap);
            }

            if (drawBitmap != null) {
                setImageBitmap(drawBitmap);
            }
        }
    }

    // Draws both layers side by side on a double-width bitmap, shifted by the painted pixels found in each.
    public final Bitmap composeAligned(Bitmap composedBitmap, Bitmap paintBitmap) {
        int leftTrim_white = 0, rightTrim_black = 0, leftTrim_black = 0, rightTrim_white = 0;

        if (drawBitmap != null && this.paintBitmap != null) {
            for (int x = rightBound; x >= leftBound; x--) {
                for (int y = topBound; y < bottomBound; y++) {
                    if (drawBitmap.getPixel(x, y) == paintAllColor) {
                        rightTrim_white = canvasWidth - x - (sideOffset);
                        break;
                    }
                }
                if (rightTrim_white != 0) {
                    break;
                }
            }

            for (int x = leftBound; x < rightBound; x++) {
                for (int y = topBound; y < bottomBound; y++) {
                    if (this.paintBitmap.getPixel(x, y) == paintAllColor) {
                        leftTrim_black = x;
                        rightTrim_black = canvasWidth - x + (sideOffset);
                        break;
                    }
                }
                if (rightTrim_black != 0) {
                    break;
                }
            }

            for (int x = leftBound; x < rightBound; x++) {
                for (int y = topBound; y < bottomBound; y++) {
                    if (drawBitmap.getPixel(x, y) == paintAllColor) {
                        leftTrim_white = x;
                        break;
                    }
                }
                if (leftTrim_white != 0) {
                    break;
                }
            }
        }

        int diff = leftTrim_white - leftTrim_black;
        new StringBuilder().append(rightTrim_white).append(" ").append(rightTrim_black).append(" ").append(leftTrim_white).append(" ").append(leftTrim_black).append(" ").append(diff);
        // The result is twice the canvas width, 2520, to hold both layers. The height and config
        // come from the first bitmap.
        int width = (int) (canvasWidth * 2f);
        Bitmap finalBitmap = Bitmap.createBitmap(width, composedBitmap.getHeight(), composedBitmap.getConfig());
        Canvas canvas = new Canvas(finalBitmap);

        canvas.drawBitmap(composedBitmap, rightTrim_white - diff, 0, null);
        canvas.drawBitmap(paintBitmap, rightTrim_black - diff, 0, null);
        // The passed bitmap is recycled here, so the caller must not draw it again.
        paintBitmap.recycle();

        return finalBitmap;
    }

    public final void renderPaintAll(List<StrokeStyle> points, Bitmap layer, int width) {
        renderStrokesInto(points, layer, paintAllColor, width);
    }

    /**
     * Writes the width and color into each `StrokeStyle`, so the caller's objects keep them, and
     * draws every path in full. The paint style is whatever each `StrokeStyle` already holds.
     */
    public final void renderStrokesInto(List<StrokeStyle> target, Bitmap targetBitmap, int color, int width) {
        if (targetBitmap == null) return;

        Canvas canvas = new Canvas(targetBitmap);

        for (int i = 0; i < target.size(); i++) {
            (target.get(i)).setStrokeWidth(width);
            (target.get(i)).setColor(color);
            applyStrokeStyle(target.get(i));
            currentPath = toPathInfo(target.get(i));
            drawPathFraction(canvas, 1, false);
        }
    }

    /**
     * Returns a new bitmap the size of `bottomBitmap`, with `topBitmap` drawn over it at the
     * origin. Neither input is changed.
     */
    public final Bitmap overlayBitmaps(Bitmap bottomBitmap, Bitmap topBitmap) {
        Bitmap resultBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(), bottomBitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bottomBitmap, 0, 0, null);
        canvas.drawBitmap(topBitmap, 0, 0, null);
        return resultBitmap;
    }

    /**
     * Needs `applyStrokeStyle` and `toPathInfo` to have set `strokePaint` and `currentPath` first.
     * Without the fixed dash, a dash of [length, full length] reveals only the first part. With a
     * full length of 600 and a fraction of 0.25, the first 150 units are shown. The return value
     * is the point at that distance, which places the pen overlay.
     */
    public final float[] drawPathFraction(Canvas canvas, float fraction, boolean dashed) {
        float length = currentPath.length * fraction;
        strokePaint.setPathEffect(dashed ? dashEffect : createDashEffect(length));

        new StringBuilder().append(currentPath.length).append("  ").append(fraction).append(" ").append(length);
        canvas.drawPath(currentPath.path, strokePaint);

        PathMeasure measure = new PathMeasure(currentPath.path, false);
        float[] point = new float[]{0, 0};
        measure.getPosTan(length, point, null);

        return point;
    }

    // Index of the first sample that lies at least touchRadius further along than the target.
    public final int findIndexAhead(List<float[]> samples, float[] target, int currentIndex) {
        int index = -1;
        float traversedDistance = 0;
        float[] progress = measureProgress(samples, target);

        for (int i = currentIndex; i < samples.size(); i++) {
            float maxDistance = progress[0] + touchRadius;
            traversedDistance += Math.sqrt(Math.pow(target[0] - samples.get(i)[0], 2) + Math.pow(target[1] - samples.get(i)[1], 2));
            float currentDistance = progress[0] + traversedDistance;
            target = samples.get(i);

            if (maxDistance <= currentDistance) {
                index = i;
                break;
            }
        }

        return Math.min(samples.size() - 1, index == -1 ? nearestIndex : index);
    }

    /**
     * The gap equals the full contour length, so only one dash of `length` is visible.
     */
    public final PathEffect createDashEffect(float length) {
        return new DashPathEffect(new float[]{length, currentPath.length}, 0f);
    }

    /**
     * Plays the stroke at `strokeIndex` over 2×`stepDuration` while the pen overlay follows the
     * drawn tip. A handler on the calling thread's looper fires after the same delay to start the
     * next stroke. After the last stroke it removes the overlay and resets.
     */
    public final void animateStroke() {
        if (animStrokes == null || drawBitmap == null) return;

        Canvas canvas = new Canvas(drawBitmap);
        (animStrokes.get(strokeIndex)).setStrokeWidth(strokeWidth);
        (animStrokes.get(strokeIndex)).setStyle(Paint.Style.STROKE);
        (animStrokes.get(strokeIndex)).setColor(paintColor);
        applyStrokeStyle(animStrokes.get(strokeIndex));
        currentPath = toPathInfo(animStrokes.get(strokeIndex));

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // The view's offset is read once, before the animation, and reused for every frame.
        int[] viewOffset = AppUtils.getViewOffset((Activity) getContext(), this);

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            float[] point = drawPathFraction(canvas, fraction, false);

            if (drawBitmap != null) {
                setImageBitmap(drawBitmap);
            }

            // Maps the canvas point to screen pixels. For example, canvas x 630 in a
            // 540-pixel-wide view gives 270 plus the x offset.
            point[0] = (point[0] / canvasWidth * getMeasuredWidth()) + viewOffset[0];
            point[1] = (point[1] / canvasHeight * getMeasuredHeight()) + viewOffset[1];

            if (overlayView != null) {
                overlayView.animate()
                        .x(point[0])
                        .setDuration(0)
                        .start();

                overlayView.animate()
                        .y(point[1])
                        .setDuration(0)
                        .start();

                new StringBuilder().append(" ").append(point[0]).append(" ").append(point[1]);
            }
        });

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(stepDuration * 2);
        animator.start();

        // Clears any pending step first, so only one chain of strokes is ever scheduled.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (strokeIndex + 1 < animStrokes.size()) {
                    strokeIndex++;
                    animateStroke();
                } else {
                    removeOverlay();
                    reset();
                }
            }
        };

        handler.postDelayed(runnable, stepDuration * 2);
    }

    /**
     * Goes through `getListenerWork`, so the holder exists before it is used. Passing null clears
     * the listener.
     */
    public void setPaintListener(PaintListener listener) {
        getListenerWork().listener = listener;
    }

    public void setStepDuration(long duration) {
        stepDuration = duration;
    }

    /**
     * Stores the strokes without sampling them, so tracing modes still need `setupPaths`.
     */
    public void setStrokesMode1(List<StrokeStyle> guide, List<StrokeStyle> animation) {
        mode = 1;
        guideStrokes = guide;
        animStrokes = animation;
    }

    public void setStrokesMode2(List<StrokeStyle> guide, List<StrokeStyle> animation) {
        mode = 2;
        guideStrokes = guide;
        animStrokes = animation;
        // Three passes of the mode 2 playback.
        remainingRepeats = 3;
    }

    /**
     * Runs only while playback is at its first stroke. It draws the guides in `directionsColor`,
     * then draws them again with the color each style now holds.
     */
    public final void drawGuideOnly() {
        if (guideStrokes != null && drawBitmap != null && strokeIndex == 0) {
            Canvas canvas = new Canvas(drawBitmap);
            renderStrokesToView(guideStrokes, drawBitmap);
            for (int step = 0; step < guideStrokes.size(); step++) {
                applyStrokeStyle(guideStrokes.get(step));
                currentPath = toPathInfo(guideStrokes.get(step));
                drawPathFraction(canvas, 1, false);
            }
            setImageBitmap(drawBitmap);
        }
    }

    /**
     * Sets each stroke's color to `directionsColor`, which changes the caller's objects, draws the
     * full paths, and shows the bitmap.
     */
    public final void renderStrokesToView(List<StrokeStyle> paths, Bitmap bitmap) {
        if (bitmap == null) return;

        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < paths.size(); i++) {
            (paths.get(i)).setColor(directionsColor);
            applyStrokeStyle(paths.get(i));
            currentPath = toPathInfo(paths.get(i));
            drawPathFraction(canvas, 1, false);
        }
        setImageBitmap(bitmap);
    }

    /**
     * Mode 2 playback, with no pen overlay. Each stroke takes `stepDuration`×`speedFactor`, and a
     * chained handler moves on to the next stroke. With 3 repeats, passes one and two each
     * decrement the count, reset and restart. After pass three, the count returns to 3 and
     * playback stops.
     */
    public final void animateWholePath() {
        if (guideStrokes == null || animStrokes == null || drawBitmap == null)
            return;

        Canvas canvas = new Canvas(drawBitmap);
        (animStrokes.get(strokeIndex)).setStrokeWidth(strokeWidth);
        (animStrokes.get(strokeIndex)).setStyle(Paint.Style.STROKE);
        (animStrokes.get(strokeIndex)).setColor(paintColor);
        applyStrokeStyle(animStrokes.get(strokeIndex));
        currentPath = toPathInfo(animStrokes.get(strokeIndex));

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            drawPathFraction(canvas, fraction, false);

            if (drawBitmap != null) {
                setImageBitmap(drawBitmap);
            }
        });

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration((long) (stepDuration * speedFactor));
        animator.start();

        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (strokeIndex + 1 < animStrokes.size()) {
                    strokeIndex++;
                    animateWholePath();
                } else {
                    speedFactor = 1.0f;
                    strokeIndex = 0;

                    if (remainingRepeats > 1) {
                        remainingRepeats--;
                        reset();
                        restartAnimation();
                    } else {
                        remainingRepeats = 3;
                    }
                }
            }
        };

        handler.postDelayed(runnable, (long) (stepDuration * speedFactor));
    }

    /**
     * Has no effect outside mode 2.
     */
    public void restartAnimation() {
        if (mode == 2) {
            animateWholePath();
        }
    }

    /**
     * Draws the base picture for the current mode. Values outside 1 to 5 draw nothing.
     */
    public void renderByMode() {
        switch (mode) {
            case 1:
                renderStrokes();
                break;
            case 2:
                drawGuideOnly();
                break;
            case 3:
                renderMode3();
                break;
            case 4:
                renderMode4();
                break;
            case 5:
                renderMode5();
                break;
        }
    }

    /**
     * Modes 3 to 5 first paint the strokes `maskWidth` wide in the background color to mark the
     * traceable band. Mode 3 then draws the guide strokes on top.
     */
    public final void renderMode3() {
        if (guideStrokes == null || animStrokes == null || drawBitmap == null)
            return;

        renderStrokesInto(animStrokes, drawBitmap, backgroundColor, maskWidth);
        setImageBitmap(drawBitmap);
        renderStrokesToView(guideStrokes, drawBitmap);
    }

    public final void renderMode4() {
        if (guideStrokes == null || animStrokes == null || drawBitmap == null)
            return;

        renderStrokesInto(animStrokes, drawBitmap, backgroundColor, maskWidth);
        setImageBitmap(drawBitmap);
        renderDashedStrokes(animStrokes, drawBitmap);
    }

    /**
     * Thin dashes, 18 on and 20 off, at `dotSize` width and in `directionsColor`, drawn along the
     * animation strokes. The parameter shadows the field of the same name.
     */
    public final void renderDashedStrokes(List<StrokeStyle> animStrokes, Bitmap bitmap) {
        if (bitmap == null) return;

        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < animStrokes.size(); i++) {
            (animStrokes.get(i)).setStyle(Paint.Style.STROKE);
            (animStrokes.get(i)).setStrokeWidth(dotSize);
            (animStrokes.get(i)).setColor(directionsColor);
            applyStrokeStyle(animStrokes.get(i));
            currentPath = toPathInfo(animStrokes.get(i));
            drawPathFraction(canvas, 1, true);
        }
    }

    public final void renderMode5() {
        if (guideStrokes == null || animStrokes == null || drawBitmap == null)
            return;

        renderStrokesInto(animStrokes, drawBitmap, backgroundColor, maskWidth);
        setImageBitmap(drawBitmap);
    }

    /**
     * Builds the path with `PathUtils.buildPath` and records the longest contour's length, not the
     * sum. A null part gives an empty `PathInfo`.
     */
    public final PathInfo toPathInfo(StrokeStyle part) {
        PathInfo wrapper = new PathInfo();

        if (part != null) {
            wrapper.path = PathUtils.buildPath(part.path);
            PathMeasure measure = new PathMeasure(wrapper.path, false);

            do {
                wrapper.length = Math.max(wrapper.length, measure.getLength());
            } while (measure.nextContour());
        }
        return wrapper;
    }

    /**
     * Replaces `strokePaint` on every call. A width of 0 or less keeps the `Paint` default, and a
     * null style gives a plain anti-aliased paint.
     */
    public final void applyStrokeStyle(StrokeStyle style) {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        if (style != null) {
            strokePaint.setStyle(style.style);
            if (style.strokeWidth > 0) {
                strokePaint.setStrokeWidth(style.strokeWidth);
            }
            strokePaint.setColor(style.color);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
        }
    }

    public final void removeOverlay() {
        ViewGroup contentView = getContentView();

        if (contentView != null && overlayView != null) {
            contentView.removeView(overlayView);
            overlayView = null;
        }
    }

    /**
     * Tears the view down: removes the overlay, recycles the four bitmaps, and stops pending work.
     * The stroke lists passed in are cleared, so the caller's lists are emptied too.
     */
    public void release() {
        removeOverlay();
        setPaintListener(null);

        if (drawBitmap != null) {
            drawBitmap.recycle();
            drawBitmap = null;
        }

        if (paintBitmap != null) {
            paintBitmap.recycle();
            paintBitmap = null;
        }

        if (correctBitmap != null) {
            correctBitmap.recycle();
            correctBitmap = null;
        }

        if (wrongBitmap != null) {
            wrongBitmap.recycle();
            wrongBitmap = null;
        }

        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }

        if (drawCanvas != null) {
            drawCanvas = null;
        }

        if (correctCanvas != null) {
            correctCanvas = null;
        }

        if (wrongCanvas != null) {
            wrongCanvas = null;
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        if (guideStrokes != null) {
            guideStrokes.clear();
            guideStrokes = null;
        }

        if (animStrokes != null) {
            animStrokes.clear();
            animStrokes = null;
        }

        if (listenerHolder != null) {
            listenerHolder = null;
        }

        if (path != null) {
            path = null;
        }
    }

    /**
     * Stops the running animation and any queued step, rewinds playback, and rebuilds the bitmaps
     * and tracing flags through `init`. It then redraws the base picture for the mode. The sampled
     * contours stay as they are.
     */
    public void reset() {
        if (animator != null && animator.isRunning())
            animator.cancel();

        animator = null;

        if (handler != null) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                handler = null;
                runnable = null;
            }
        }

        strokeIndex = 0;

        init();
        renderByMode();
    }

    /**
     * Draws in `correctColor`. After a failure `currentStroke` still points at the missed stroke,
     * and that stroke is animated. After success it equals the stroke count, and the merged
     * strokes are drawn at once.
     */
    public final void animateCurrentStroke() {
        if (animStrokes == null || drawBitmap == null)
            return;

        Canvas canvas = new Canvas(drawBitmap);
        StrokeStyle completeStroke = new StrokeStyle();
        completeStroke.setStyle(Paint.Style.STROKE);
        completeStroke.setColor(correctColor);
        completeStroke.setStrokeWidth(strokeWidth);

        if (currentStroke < animStrokes.size()) {
            completeStroke.path = (animStrokes.get(currentStroke)).path;
            applyStrokeStyle(completeStroke);
            currentPath = toPathInfo(completeStroke);

            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }

            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(animation -> {
                float fraction = (float) animation.getAnimatedValue();
                drawPathFraction(canvas, fraction, false);

                if (drawBitmap != null) {
                    setImageBitmap(drawBitmap);
                }
            });

            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration((long) (stepDuration * speedFactor));
            animator.start();
        } else {
            for (int newIndex = 0; newIndex < animStrokes.size(); newIndex++) {
                completeStroke.path += (animStrokes.get(newIndex)).path;
            }

            applyStrokeStyle(completeStroke);
            currentPath = toPathInfo(completeStroke);
            drawPathFraction(canvas, 1, false);

            setImageBitmap(drawBitmap);
        }
    }

    /**
     * Setting `ended` makes the next ACTION_DOWN call `reset`. When the attempt had started, the
     * correct or wrong layer is overlaid onto a new `drawBitmap` before `animateCurrentStroke`
     * builds its canvas, so the animation paints onto the combined picture.
     */
    public void finishStroke(boolean success) {
        ended = true;

        if (animStrokes == null || drawBitmap == null) {
            return;
        }

        strokeIndex = 0;

        if (startNotified) {
            new StringBuilder().append("onEndCheck: ").append(success).append(" ");
            drawBitmap = overlayBitmaps(drawBitmap, success ? correctBitmap : wrongBitmap);

            animateCurrentStroke();

            if (listenerHolder != null && listenerHolder.listener != null) {
                listenerHolder.listener.onEnd(success);
            }
        } else if (listenerHolder != null && listenerHolder.listener != null) {
            listenerHolder.listener.onEnd(false);
        }
    }

    /**
     * True when the point lies strictly inside the ±`touchRadius` box of any sampled point on any
     * contour, not just the current stroke. With no samples it returns false.
     */
    public final boolean isTouchingPath(float x, float y) {
        for (float[] point : sampledPoints) {
            new StringBuilder().append(x).append(" ").append(point[0]).append(" | ").append(y).append(" ").append(point[1]).append(" ").append(sampledPoints.size()).append(" ").append(touchRadius);
            if (x < ((point[0] + touchRadius) + 0) && x > (point[0] - touchRadius) && y < ((point[1] + touchRadius + 0)) && y > (point[1] - touchRadius)) {
                return true;
            }
        }

        return false;
    }

}
