/*
 * A round dial for a score out of 100: a grey ring, an arc over the share that
 * the value reaches and the value written in the middle. Java, because Kotlin callers use both
 * circleView.progressValue = x and circleView.setProgressValue(x). With a CircleViewChangeListener set,
 * dragging round the ring changes the value and reports it; without one the dial only shows it.
 */
package com.rentador.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentador.android.views.circularProgressView.circularview.utils.Disposable;
import com.rentador.android.views.circularProgressView.circularview.utils.GeneralUtils;

public class CircleView extends View implements Disposable {

    /**
     * Passed with the down and up positions to GeneralUtils.isAClick to decide whether a touch
     * counts as a tap.
     */
    private static final int CLICK_THRESHOLD = 10;

    /**
     * Always within 0 to maxValue, because setProgressValue clamps every write.
     */
    private float progressValue;
    private final float maxValue = 100f;
    private CircleViewChangeListener changeListener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The ACTION_DOWN position, kept until ACTION_UP to compare with the release point.
     */
    private float downX, downY;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled by density; at density 2 the strokes are 16 px and the
        // text is 48 px.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.shared_circle_view_progress));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public float getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(float progressValue) {
        // The value is clamped to 0 to 100, so -5 becomes 0 and 130 becomes 100; invalidate then
        // redraws with it.
        this.progressValue = Math.max(0f, Math.min(maxValue, progressValue));
        invalidate();
    }

    public void setOnCircleViewChangeListener(CircleViewChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by a full stroke width, and the stroke is centred on the oval's edge,
        // so the ring stays inside the view.
        float inset = ringPaint.getStrokeWidth();
        // The smaller side sets the circle's size, and the square is centred on the longer side.
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        canvas.drawOval(oval, ringPaint);
        // The arc starts at -90°, the top, and sweeps clockwise in proportion to the value: 25
        // sweeps 90°, a quarter of the ring.
        canvas.drawArc(oval, -90f, 360f * progressValue / maxValue, false, arcPaint);
        String text = String.valueOf(GeneralUtils.INSTANCE.round((double) progressValue, 1));
        // Shifting the baseline by half of descent plus ascent (ascent is negative) centres the
        // text vertically on the middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the touch goes to the default View handling, and the dial only
        // displays.
        if (changeListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // Returning true on down is what makes the following move and up events arrive here.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                changeListener.onStartTracking(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The value comes from the finger's angle and is clamped by the setter, and the
                // clamped value is what gets reported.
                setProgressValue(pointsAt(event.getX(), event.getY()));
                changeListener.onPointsChanged(this, progressValue);
                return true;
            case MotionEvent.ACTION_UP:
                // performClick runs only when the release counts as a tap, but onStopTracking is
                // called on every up.
                if (GeneralUtils.INSTANCE.isAClick(CLICK_THRESHOLD, downX, event.getX(), downY, event.getY())) {
                    performClick();
                }
                changeListener.onStopTracking(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The value at a point of the ring, clockwise from the top. */
    private float pointsAt(float x, float y) {
        // atan2 takes x offset first and "up" distance second, because screen y grows downward;
        // this measures the angle clockwise from the top. A point right of centre gives 90°, below
        // gives 180°, and left gives -90°.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        // Negative angles are moved into 0 to 360, so the left side becomes 270° and yields 75.
        if (angle < 0) {
            angle += 360;
        }
        // atan2 never exceeds 180°, so the angle stays below 360 and a drag yields values from 0
        // up to just under 100.
        return (float) (angle / 360 * maxValue);
    }

    @Override
    public void disposeData() {
        // Dropping the listener returns touches to the default handling; the value goes back to 0
        // and the dial redraws.
        changeListener = null;
        progressValue = 0f;
        invalidate();
    }
}
