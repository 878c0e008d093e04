// Stand-in for UniversalVideoView's UniversalMediaController (not served here), written from this app's calls.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * Stand-in for UniversalMediaController (com.universalvideoview, not served here): the control
 * layer laid over a UniversalVideoView. It draws a bottom bar with a play/pause button, the
 * elapsed and total time, a progress track and a full-screen button, and, after the video ends or
 * when showComplete is called, a round replay mark in the middle. Taps on those parts play, pause,
 * seek, switch full screen or replay; the bar hides itself three seconds after it is shown.
 */
public class UniversalMediaController extends FrameLayout {
    private static final long HIDE_DELAY = 3000;
    private static final long PROGRESS_INTERVAL = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float density;
    private UniversalVideoView player;
    private boolean barShown = true;
    private boolean complete;

    private final Runnable hideBar = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                barShown = false;
                invalidate();
            }
        }
    };

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (player != null && player.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        // The library's controller inflates a layout of buttons, a seek bar and loading and error
        // views; this one has no child views and paints every control in onDraw, which a
        // FrameLayout skips unless told that it draws.
        setWillNotDraw(false);
    }

    void setPlayer(UniversalVideoView player) {
        this.player = player;
        refresh();
    }

    /** Shows the replay mark over the picture. */
    public void showComplete() {
        complete = true;
        barShown = true;
        invalidate();
    }

    public void hideComplete() {
        complete = false;
        invalidate();
    }

    /** Redraws with the player's current state and keeps the time moving while it plays. */
    void refresh() {
        removeCallbacks(progressTick);
        post(progressTick);
        invalidate();
    }

    void toggleBar() {
        barShown = !barShown;
        removeCallbacks(hideBar);
        if (barShown) {
            postDelayed(hideBar, HIDE_DELAY);
        }
        invalidate();
    }

    private float barHeight() {
        return 40 * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (complete && Math.hypot(x - cx, y - cy) < 32 * density) {
            complete = false;
            player.seekTo(0);
            player.start();
        } else if (barShown && y >= getHeight() - barHeight()) {
            float h = barHeight();
            if (x < h) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            } else if (x > getWidth() - h) {
                player.setFullscreen(!player.isFullscreen());
            } else {
                float left = trackLeft();
                float right = trackRight();
                int duration = player.getDuration();
                // The position changes only when a tap is released inside the track, and there is
                // no dragging, unlike the library's seek bar, which follows the finger.
                if (duration > 0 && x >= left && x <= right) {
                    player.seekTo((int) (duration * (x - left) / (right - left)));
                }
            }
            removeCallbacks(hideBar);
            postDelayed(hideBar, HIDE_DELAY);
        } else {
            toggleBar();
        }
        invalidate();
        return true;
    }

    private float trackLeft() {
        return barHeight() + 48 * density;
    }

    private float trackRight() {
        return getWidth() - barHeight() - 48 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (complete) {
            float cx = w / 2f;
            float cy = h / 2f;
            float r = 28 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(140, 0, 0, 0));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            drawPlay(canvas, cx, cy, r * 0.45f);
        }
        if (!barShown || player == null) {
            return;
        }
        float bar = barHeight();
        float top = h - bar;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(150, 0, 0, 0));
        canvas.drawRect(0, top, w, h, paint);
        paint.setColor(Color.WHITE);
        float icon = bar * 0.25f;
        if (player.isPlaying()) {
            canvas.drawRect(bar / 2f - icon * 0.8f, top + bar / 2f - icon, bar / 2f - icon * 0.25f, top + bar / 2f + icon, paint);
            canvas.drawRect(bar / 2f + icon * 0.25f, top + bar / 2f - icon, bar / 2f + icon * 0.8f, top + bar / 2f + icon, paint);
        } else {
            drawPlay(canvas, bar / 2f, top + bar / 2f, icon);
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float textY = top + bar / 2f + 4 * density;
        canvas.drawText(formatTime(position), bar + 24 * density, textY, paint);
        canvas.drawText(formatTime(duration), w - bar - 24 * density, textY, paint);
        float left = trackLeft();
        float right = trackRight();
        float cy = top + bar / 2f;
        paint.setColor(Color.argb(120, 255, 255, 255));
        rect.set(left, cy - density, right, cy + density);
        canvas.drawRect(rect, paint);
        float done = duration > 0 ? Math.min(1f, position / (float) duration) : 0f;
        paint.setColor(Color.WHITE);
        rect.set(left, cy - density, left + (right - left) * done, cy + density);
        canvas.drawRect(rect, paint);
        canvas.drawCircle(left + (right - left) * done, cy, 5 * density, paint);
        // Full-screen button: four corner marks, pointing out when small and in when full.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        float fx = w - bar / 2f;
        float s = icon;
        boolean full = player.isFullscreen();
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dy = -1; dy <= 1; dy += 2) {
                float px = fx + dx * s;
                float py = cy + dy * s;
                float ix = full ? px + dx * s * 0.5f : px - dx * s * 0.5f;
                float iy = full ? py + dy * s * 0.5f : py - dy * s * 0.5f;
                canvas.drawLine(px, py, ix, py, paint);
                canvas.drawLine(px, py, px, iy, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawPlay(Canvas canvas, float cx, float cy, float size) {
        path.reset();
        path.moveTo(cx - size * 0.7f, cy - size);
        path.lineTo(cx + size, cy);
        path.lineTo(cx - size * 0.7f, cy + size);
        path.close();
        canvas.drawPath(path, paint);
    }

    private static String formatTime(int millis) {
        int seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideBar);
        removeCallbacks(progressTick);
        super.onDetachedFromWindow();
    }
}
