// Stand-in for android-gif-drawable's GifDrawable (not served here), written from this app's calls.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif; its native decoder
 * cannot load on the JVM): an animated drawable of a GIF, decoded by the plain GifDecoder. It
 * starts playing when made, shows each frame for its own delay on the main thread, and at the end
 * of every loop tells its AnimationListeners; it stops after the GIF's loop count (a GIF that says
 * nothing plays once and keeps its last frame; loop count 0 repeats forever). stop and start pause
 * and resume it where it is. It plays whether or not its view is on screen (under Robolectric a
 * window never reports itself visible, and the splash screen waits for the end of a loop).
 */
public class GifDrawable extends Drawable implements Animatable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private GifDecoder decoder;
    private Bitmap bitmap;
    /** Started (by default) and not stopped. */
    private boolean running;
    /** The end of the loop count was reached. */
    private boolean finished;
    private int loopsDone;
    /** Time left on the current frame when the animation was held, ms; -1 when not held. */
    private long remaining = -1;
    private long frameDueAt;
    private boolean scheduled;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            advance();
        }
    };

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(InputStream stream) throws IOException {
        this(readAll(stream));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        decoder = new GifDecoder(bytes);
        bitmap = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
        decoder.advance();
        showFrame();
        start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public boolean removeAnimationListener(AnimationListener listener) {
        return listeners.remove(listener);
    }

    /** Plays from where it stopped (from the start after the last loop ended). */
    @Override
    public void start() {
        if (decoder == null || running) {
            return;
        }
        running = true;
        if (finished) {
            finished = false;
            loopsDone = 0;
            remaining = -1;
            decoder.advance();
            showFrame();
        }
        schedule();
    }

    /** Holds the current frame. */
    @Override
    public void stop() {
        if (!running) {
            return;
        }
        hold();
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running && !finished;
    }

    /** Frees the frames; the drawable shows nothing afterwards. */
    public void recycle() {
        stop();
        handler.removeCallbacks(nextFrame);
        scheduled = false;
        decoder = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public boolean isRecycled() {
        return decoder == null;
    }

    private boolean canPlay() {
        return decoder != null && running && !finished;
    }

    private void schedule() {
        handler.removeCallbacks(nextFrame);
        scheduled = false;
        if (!canPlay()) {
            return;
        }
        long delay = remaining >= 0 ? remaining : decoder.getDelay(decoder.getCurrentIndex());
        remaining = -1;
        frameDueAt = SystemClock.uptimeMillis() + delay;
        handler.postAtTime(nextFrame, frameDueAt);
        scheduled = true;
    }

    private void hold() {
        if (scheduled) {
            remaining = Math.max(0, frameDueAt - SystemClock.uptimeMillis());
        }
        handler.removeCallbacks(nextFrame);
        scheduled = false;
    }

    private void advance() {
        if (!canPlay()) {
            return;
        }
        boolean lastFrame = decoder.getCurrentIndex() == decoder.getFrameCount() - 1;
        if (lastFrame) {
            int loop = loopsDone++;
            int loopCount = decoder.getLoopCount();
            if (loopCount != 0 && loopsDone >= loopCount) {
                finished = true;
            }
            for (AnimationListener listener : listeners) {
                listener.onAnimationCompleted(loop);
            }
            if (finished || !canPlay()) {
                return;
            }
        }
        decoder.advance();
        showFrame();
        schedule();
    }

    private void showFrame() {
        int w = decoder.getWidth();
        bitmap.setPixels(decoder.getPixels(), 0, w, 0, 0, w, decoder.getHeight());
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder == null ? -1 : decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder == null ? -1 : decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
