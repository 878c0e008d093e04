package voice.encoder;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.calvonex.stub.device.DeviceHooks;

/**
 * Stand-in for the sound-wave pairing SDK's VoicePlayer (voice.encoder), with a stand-in device
 * listening. It makes no sound: play takes PLAY_MS per repetition plus the pause between
 * repetitions, and isStopped turns true after the last one or on stop. At the end of the first
 * repetition the device has heard the text (reported to DeviceHooks, which brings the device
 * online at the server stand-in for the match code).
 */
public class VoicePlayer {
    private static final long PLAY_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped = true;

    /**
     * The tones of the sound wave; the silent stand-in does not use them.
     */
    public void setFreqs(int[] freqs) {
    }

    /**
     * A sound mixed into the wave; the silent stand-in does not use it.
     */
    public void mixAssetWav(AssetManager assets, String fileName, float volume, int offsetMs) {
    }

    public void play(final String text, int playCount, int pauseMs) {
        stop();
        stopped = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceHooks.heard(DataEncoder.decode(text));
            }
        }, PLAY_MS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopped = true;
            }
        }, playCount * PLAY_MS + (playCount - 1) * (long) pauseMs);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
