// Stand-in for AVLoadingIndicatorView's BallScaleIndicator (not served here), written from this app's calls.
package com.wang.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import com.wang.avi.Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BallScale indicator of AVLoadingIndicatorView (not served here): a disc that
 * grows from nothing to the full size while it fades out, over and over. The grow and fade
 * durations are set apart.
 */
public class BallScaleIndicator extends Indicator {
    private float scale = 1f;
    private int ballAlpha = 255;
    private long scaleDuration = 1000;
    private long alphaDuration = 1000;

    public void setScalAnimDura(long duration) {
        this.scaleDuration = duration;
        restartIfRunning();
    }

    public void setAlphaAnimDura(long duration) {
        this.alphaDuration = duration;
        restartIfRunning();
    }

    private void restartIfRunning() {
        if (isRunning()) {
            stop();
            start();
        }
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        int color = paint.getColor();
        paint.setAlpha(ballAlpha * getAlpha() / 255);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * scale, paint);
        paint.setColor(color);
    }

    @Override
    protected List<ValueAnimator> onCreateAnimators() {
        List<ValueAnimator> animators = new ArrayList<>();
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0f, 1f);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.setDuration(scaleDuration);
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animators.add(scaleAnim);
        ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 0);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setDuration(alphaDuration);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ballAlpha = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animators.add(alphaAnim);
        return animators;
    }
}
