// Stand-in for WaveLoadingView's WaveLoadingView (not served here), written from this app's calls.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for WaveLoadingView (me.itangqi.waveloadingview, not served here): a gauge drawn as a
 * circle (or square) filled with water up to the progress value (0 to 100), whose surface is a
 * sine wave that rolls sideways once startAnimation is called, inside a coloured border.
 */
public class WaveLoadingView extends View {
    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private int progressValue = 50;
    private float borderWidth;
    private int borderColor = Color.parseColor("#489BFF");
    /** Wave height in thousandths of the view's height. */
    private int amplitudeRatio = 50;
    private int waveColor = Color.parseColor("#86C4FF");
    private int waveBgColor = Color.TRANSPARENT;
    /** Where the wave starts, as a share of one wavelength (0 to 1). */
    private float waveShiftRatio;
    private long animDuration = 2000;
    private ValueAnimator animator;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderWidth = getResources().getDisplayMetrics().density;
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /** The water level, 0 (empty) to 100 (full); other values are clamped. */
    public void setProgressValue(int progress) {
        // This stub moves the water straight to the new level and redraws, whereas the library's
        // WaveLoadingView animates the water level from the old value to the new one.
        this.progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    /** The wave's height in thousandths of the view's height (0 to 1000). */
    public void setAmplitudeRatio(int amplitudeRatio) {
        this.amplitudeRatio = Math.max(0, Math.min(1000, amplitudeRatio));
        invalidate();
    }

    public void setWaveColor(int color) {
        this.waveColor = color;
        invalidate();
    }

    public void setWaveBgColor(int color) {
        this.waveBgColor = color;
        invalidate();
    }

    public void setWaveShiftRatio(float ratio) {
        this.waveShiftRatio = ratio - (float) Math.floor(ratio);
        invalidate();
    }

    /** The time the wave takes to roll one wavelength. */
    public void setAnimDuration(long duration) {
        this.animDuration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    /** Starts rolling the wave, over and over, until the view is detached. */
    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveShiftRatio = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        float inset = borderWidth;
        clip.reset();
        if (shapeType == ShapeType.CIRCLE) {
            clip.addCircle(left + size / 2f, top + size / 2f, size / 2f - inset, Path.Direction.CW);
        } else {
            clip.addRect(left + inset, top + inset, left + size - inset, top + size - inset, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveBgColor);
        canvas.drawRect(left, top, left + size, top + size, paint);
        float level = top + size * (1f - progressValue / 100f);
        float amplitude = size * amplitudeRatio / 1000f;
        float wavelength = size;
        wave.reset();
        wave.moveTo(left, top + size);
        int steps = 48;
        for (int i = 0; i <= steps; i++) {
            float x = left + size * i / steps;
            double phase = 2 * Math.PI * ((x - left) / wavelength + waveShiftRatio);
            wave.lineTo(x, level + (float) (amplitude * Math.sin(phase)));
        }
        wave.lineTo(left + size, top + size);
        wave.close();
        paint.setColor(waveColor);
        canvas.drawPath(wave, paint);
        canvas.restore();
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            if (shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f - borderWidth / 2f, paint);
            } else {
                canvas.drawRect(left + borderWidth / 2f, top + borderWidth / 2f, left + size - borderWidth / 2f,
                        top + size - borderWidth / 2f, paint);
            }
        }
    }
}
