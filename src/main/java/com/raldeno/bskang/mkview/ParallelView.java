/*
 * Draws a filled parallelogram as a left triangle, a middle rectangle and a right triangle, with a
 * text label centred in the rectangle. The shape color, slant angle and label come from XML
 * attributes. onMeasure turns the view's size and angle into the triangle and rectangle widths.
 * onDraw stores its canvas in a field and then calls the two drawing helpers, which draw only on
 * that stored canvas. Touches go through a GestureDetector, and a single tap inside the shape
 * calls the registered click callback. Colors can be changed later from color resource ids.
 */
package com.raldeno.bskang.mkview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.raldeno.bskang.R;

public class ParallelView extends View implements
        GestureDetector.OnGestureListener {


    private GestureDetector detector;
    private int color;
    private int angle;
    private int textSize;
    private int textColor;
    /**
     * Set at the start of each onDraw; setBackGroundColor and setColorText draw only on the canvas
     * held here.
     */
    private Canvas canvas;
    private String text = "";
    /**
     * These four values are derived in onMeasure and are shared by drawing and by tap hit testing.
     */
    private double rectangleHeight;
    private double triangleWidth;
    private double rectangleWidth;
    private double tanValue;
    private ParalleClickView paralleClickView;


    /**
     * Callback run when a single tap lands inside the drawn shape.
     */
    public interface ParalleClickView {
        public void ClickView();
    }

    public ParallelView(Context context) {
        super(context);
        detector = new GestureDetector(this);
    }

    public ParallelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        detector = new GestureDetector(this);
    }

    public ParallelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttrs(context, attrs);
        detector = new GestureDetector(this);
    }


    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ParallelAtt);
        // The angle is in degrees and defaults to 45.
        angle = typedArray.getInt(R.styleable.ParallelAtt_angle, 45);
        // The shape defaults to opaque black and the label to opaque white.
        color = typedArray.getColor(R.styleable.ParallelAtt_shapeColor, 0xff000000);
        textColor = typedArray.getColor(R.styleable.ParallelAtt_labelColor, 0xffffffff);
        // Without the attribute the text stays empty, as setColorText calls text.length() during
        // every draw.
        if (typedArray.hasValue(R.styleable.ParallelAtt_labelText)) {
            text = typedArray.getString(R.styleable.ParallelAtt_labelText);
        }
        // Label size in pixels, 10 when the attribute is missing.
        textSize = typedArray
                .getDimensionPixelSize(R.styleable.ParallelAtt_labelTextSize, 10);
        // A TypedArray must be recycled once its values are read.
        typedArray.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view keeps the size its parent specifies, and the shape is then fitted to the spec
        // sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int realHeight = MeasureSpec.getSize(heightMeasureSpec);
        int realWidth = MeasureSpec.getSize(widthMeasureSpec);
        rectangleHeight = realHeight;

        double angles = Math.toRadians(angle);
        tanValue = Math.tan(angles);
        // The slanted side spans the full height, so each triangle is height / tan(angle) wide: a
        // 100 px height gives 100 px at 45 degrees and about 57.7 px at 60 degrees. The angle must
        // lie between 0 and 90 degrees for a positive width.
        triangleWidth = rectangleHeight / tanValue;
        // This is what is left between the two triangles: a 400 px wide view with 100 px triangles
        // leaves a 200 px rectangle, so the shape spans 0 to 400.
        rectangleWidth = realWidth - triangleWidth * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;

        // The shape is drawn first so the label ends up on top of it.
        setBackGroundColor();
        setColorText();

    }

    /**
     * 设置背景颜色
     */

    private void setBackGroundColor() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        String sHight = String.valueOf(rectangleHeight);
        String sTriangleWidth = String.valueOf(triangleWidth);
        String sRectangleWidth = String.valueOf(rectangleWidth);

        // The measured doubles are converted to floats for the Canvas calls.
        float floatHeight = Float.valueOf(sHight);
        float fTriangleWidth = Float.valueOf(sTriangleWidth);
        float fRectangleWidth = Float.valueOf(sRectangleWidth);

        // Left triangle: bottom edge from 0 to triangleWidth, a vertical edge at triangleWidth,
        // and a slanted edge up to the rectangle's top-left corner.
        Path pathLeft = new Path();
        pathLeft.moveTo(0f, floatHeight);
        pathLeft.lineTo(fTriangleWidth, floatHeight);
        pathLeft.lineTo(fTriangleWidth, 0);
        pathLeft.close();

        Path pathRight = new Path();
        // Right triangle: a vertical edge at the rectangle's right side, a top edge out to the far
        // right, and a slanted edge back down. Starting one pixel left of that side makes it
        // overlap the rectangle by one pixel.
        pathRight.moveTo(fTriangleWidth + fRectangleWidth - 1, floatHeight);
        pathRight.lineTo(fTriangleWidth + fTriangleWidth + fRectangleWidth - 1,
                0);
        pathRight.lineTo(fTriangleWidth + fRectangleWidth - 1, 0);
        pathRight.close();
        canvas.drawPath(pathLeft, paint);
        canvas.drawRect(fTriangleWidth, 0, fTriangleWidth + fRectangleWidth,
                floatHeight, paint);

        canvas.drawPath(pathRight, paint);

    }

    /**
     * 设置字体内容
     */

    public void setColorText() {
        String sHight = String.valueOf(rectangleHeight);
        String sTriangleWidth = String.valueOf(triangleWidth);
        String sRectangleWidth = String.valueOf(rectangleWidth);

        float floatHeight = Float.valueOf(sHight);
        float fTriangleWidth = Float.valueOf(sTriangleWidth);
        float fRectangleWidth = Float.valueOf(sRectangleWidth);
        Rect bounds = new Rect();

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Centres the label in the rectangle: x is the rectangle's middle minus half the text
        // width, and the baseline y is half the height plus half the text height, each nudged by a
        // few pixels. With triangleWidth 100, rectangleWidth 200, a 40x10 text and height 100: x =
        // 100+100-20-2 = 178 and y = 50+5-5 = 50.
        canvas.drawText(text, fTriangleWidth + fRectangleWidth / 2
                - bounds.width() / 2 - 2, floatHeight / 2 + bounds.height() / 2
                - 5, textPaint);

    }


    /**
     * Takes a color resource id, not a color value, and null keeps the current color; a redraw is
     * posted either way.
     */
    public void changeBackGroundColor(Integer backgroundColor) {
        if (backgroundColor != null) {
            color = getResources().getColor(backgroundColor);
        }
        postInvalidate();
    }

    /**
     * Works like changeBackGroundColor, but for the label color.
     */
    public void changeTextColor(Integer textChangeColor) {
        if (textChangeColor != null) {
            textColor = getResources().getColor(textChangeColor);
        }
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of the touch sequence, which the
        // detector needs in order to see the up event of a tap.
        return true;
    }

    public void setClickView(ParalleClickView paralleClickView) {
        this.paralleClickView = paralleClickView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }


    /**
     * Hit-tests the tap against the three parts of the shape.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        double xPosition = event.getX();
        double yPosition = event.getY();

        // Inside the rectangle's x range, every y counts as a hit.
        if (xPosition > triangleWidth
                && xPosition < triangleWidth + rectangleWidth) {
            if (paralleClickView != null) {
                paralleClickView.ClickView();
            }
        } else if (xPosition < triangleWidth) {
            // The tap must lie below the left slanted edge y = height - tan * x: with height 100
            // at 45 degrees, a tap at x 30 counts only for y above 70.
            if (yPosition > rectangleHeight - tanValue * xPosition) {
                if (paralleClickView != null) {
                    paralleClickView.ClickView();
                }
            }
        } else if (xPosition > triangleWidth + rectangleWidth) {
            // Distance past the rectangle's right side, measured from where the right slanted edge
            // meets the bottom.
            double xlenth = xPosition - triangleWidth - rectangleWidth;
            // The tap must lie above the right slanted edge y = height - tan * xlenth: at 45
            // degrees with height 100, xlenth 30 counts only for y below 70.
            if (yPosition < rectangleHeight - tanValue * xlenth) {
                if (paralleClickView != null) {
                    paralleClickView.ClickView();
                }
            }
        }
        // The tap is reported as handled whether or not it hit the shape.
        return true;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }
}
