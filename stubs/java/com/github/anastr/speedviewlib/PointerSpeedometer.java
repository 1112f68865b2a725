// Stand-in for speedviewlib's PointerSpeedometer: a small gauge view, a dial from 0 to 200 km/h with
// a pointer that moves to the speed given and the speed written below it.
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {
    /**
     * Fixed here; speedviewlib lets callers set the maximum speed.
     */
    private static final float MAX_SPEED = 200f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dial = new RectF();
    private ValueAnimator animator;
    private float speed;

    public PointerSpeedometer(Context context) {
        this(context, null);
    }

    /**
     * The attributes only reach View; speedviewlib reads its own gauge attributes, such as maximum
     * speed and unit, from them, so colours and range stay fixed here.
     */
    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setColor(Color.DKGRAY);
        pointerPaint.setColor(Color.RED);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Moves the pointer to the speed in km/h (kept within the dial) over two seconds. */
    public void speedTo(float newSpeed) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(speed, Math.max(0f, Math.min(MAX_SPEED, newSpeed)));
        animator.setDuration(2000);
        animator.addUpdateListener(a -> {
            speed = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f * 0.9f;
        dialPaint.setStrokeWidth(size / 30f);
        dial.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(dial, START_ANGLE, SWEEP_ANGLE, false, dialPaint);

        textPaint.setTextSize(size / 16f);
        for (int tick = 0; tick <= MAX_SPEED; tick += 20) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * tick / MAX_SPEED);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + cos * radius * 0.88f, cy + sin * radius * 0.88f,
                    cx + cos * radius, cy + sin * radius, dialPaint);
            canvas.drawText(String.valueOf(tick), cx + cos * radius * 0.72f,
                    cy + sin * radius * 0.72f + textPaint.getTextSize() / 3f, textPaint);
        }

        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * speed / MAX_SPEED);
        pointerPaint.setStrokeWidth(size / 40f);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius * 0.8f,
                cy + (float) Math.sin(angle) * radius * 0.8f, pointerPaint);
        canvas.drawCircle(cx, cy, size / 25f, pointerPaint);

        textPaint.setTextSize(size / 10f);
        canvas.drawText(Math.round(speed) + " km/h", cx, cy + radius * 0.45f, textPaint);
    }
}
