package d.j.e.j.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.TextView;

import com.instabug.library.annotation.g.c;

/**
 * TextView drawn as a rounded dark bubble with a triangular arrow on its right edge.
 */
public class SpeechBubbleView extends TextView {
    public RectF bounds;
    public Paint paint;

    public PointF tip;
    public PointF leftPoint;
    public PointF rightPoint;
    public Path path;

    /**
     * Corner radius of the bubble.
     * The larger the value, the rounder the corners are.
     */
    public float radius;

    /*
    * Size of the arrow drawn at the right side; also used for the padding.
    * The larger the value, the wider the arrow appears.
    */
    public float arrowSize;

    public SpeechBubbleView(Context context) {
        super(context);
        init();
    }

    public final void init() {
        setTextColor(Color.WHITE);
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);

        // 7dp converted to pixels; for example at density 2 this gives 14px, with radius 7px.
        arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getContext().getResources().getDisplayMetrics());
        radius = arrowSize / 2f;
        // The right padding is 2.5 arrow sizes, one extra arrow size beyond the left, leaving text
        // clear of the arrow; at 14px that is 21px left and 35px right.
        setPadding((int)(arrowSize*1.5), (int)arrowSize, (int)(arrowSize*1.5 + arrowSize), (int)(arrowSize));

        tip = new PointF();
        leftPoint = new PointF();
        rightPoint = new PointF();
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bubble and arrow are drawn before the text, so the text appears on top.
        canvas.drawRoundRect(bounds, radius, radius, paint);
        canvas.drawPath(path, paint);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int finalHeight = getMeasuredHeight();
        int finalWidth = getMeasuredWidth();

        setMeasuredDimension(finalWidth, finalHeight);

        // The rightmost arrowSize pixels are left outside the rectangle for the arrow.
        bounds.right = finalWidth - arrowSize;
        bounds.bottom = finalHeight;

        // The arrow tip sits at the right edge, vertically centred on the bubble.
        tip.x = finalWidth;
        tip.y = bounds.centerY();

        float arrowLength = (float)(arrowSize / Math.cos(45.0));
        // The two base points are placed at 225 and 135 degrees from the tip, back toward the
        // bubble.
        c.a(arrowLength, 225F, tip, leftPoint);
        c.a(arrowLength, 135F, tip, rightPoint);

        // The path is reset on each measure pass before the arrow is added.
        path.reset();
        path.moveTo(leftPoint.x, leftPoint.y);
        path.lineTo(tip.x, tip.y);
        path.lineTo(rightPoint.x, rightPoint.y);
        path.close();
    }
}
