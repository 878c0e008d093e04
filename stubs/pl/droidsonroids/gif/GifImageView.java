// Stand-in for android-gif-drawable's GifImageView (not served here), written from this app's calls.
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif; its native decoder
 * cannot load on the JVM): an ImageView that shows a GIF resource as an animated GifDrawable,
 * whether it comes from android:src, android:background or setImageResource. Other resources show
 * as an ordinary ImageView shows them.
 */
public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFromAttributes(attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFromAttributes(attrs);
    }

    private void loadFromAttributes(AttributeSet attrs) {
        if (attrs == null || isInEditMode()) {
            return;
        }
        int src = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        GifDrawable gif = src == 0 ? null : loadGif(src);
        if (gif != null) {
            super.setImageDrawable(gif);
        }
        int background = attrs.getAttributeResourceValue(ANDROID_NS, "background", 0);
        GifDrawable backgroundGif = background == 0 ? null : loadGif(background);
        if (backgroundGif != null) {
            setBackground(backgroundGif);
        }
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable gif = loadGif(resId);
        if (gif != null) {
            setImageDrawable(gif);
        } else {
            super.setImageResource(resId);
        }
    }

    /** The resource as a GifDrawable, or null when it is not a GIF file. */
    private GifDrawable loadGif(int resId) {
        Resources res = getResources();
        try {
            InputStream in = res.openRawResource(resId);
            byte[] head = new byte[4];
            int n;
            try {
                n = in.read(head);
            } finally {
                in.close();
            }
            if (n < 4 || head[0] != 'G' || head[1] != 'I' || head[2] != 'F' || head[3] != '8') {
                return null;
            }
            return new GifDrawable(res, resId);
        } catch (Resources.NotFoundException | IOException e) {
            return null;
        }
    }
}
