package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.calvonex.stub.device.DeviceHooks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the camera SDK's Camera (com.tutk.IOTC): a camera device that runs in this
 * process. Everything it reports arrives later on the main looper, as a real session's replies
 * would: connect reports the session as connecting, then connected; start does the same for a
 * channel. startShow sends a generated picture of the channel, five times a second, to the
 * monitors attached to that channel and to the listeners (receiveFrameData when the app asks for
 * software decoding, receiveFrameDataForMediaCodec otherwise, receiveFrameInfo once a second).
 * sendIOCtrl answers the commands the app sends (stream quality, event list, record play
 * control) with payloads built from the request; a started recording ends on its own after
 * RECORDING_LENGTH_MS. setSnapshot writes the channel's current picture as a JPEG. Listening
 * and speaking only switch their state. disconnect drops every reply still on its way.
 * DeviceHooks says whether a camera is reachable and whether it holds recordings.
 */
public class Camera {
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    private static final int CONNECTION_STATE_NONE = 0;

    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 360;
    private static final int FRAMES_PER_SECOND = 5;
    private static final long BIT_RATE = 512 * 1024;
    private static final int VIDEO_CODEC_H264 = 0x4E;
    private static final long REPLY_DELAY_MS = 200;
    private static final long RECORDING_LENGTH_MS = 15000;
    /**
     * The channel that carries a recording started with AVIOCTRL_RECORD_PLAY_START.
     */
    private static final int PLAYBACK_CHANNEL = 1;

    private static final AtomicInteger nextSid = new AtomicInteger(1);
    private static final Map<Integer, Camera> sessions = new ConcurrentHashMap<>();

    public boolean mEnableDither = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<IRegisterIOTCListener> ioListeners = new CopyOnWriteArrayList<>();
    private volatile CameraListener cameraListener;
    /**
     * Raised by disconnect; a reply scheduled under an older value is dropped.
     */
    private volatile int generation;

    private String uid;
    private int sessionState = CONNECTION_STATE_NONE;
    private int sid = -1;
    private final Map<Integer, Integer> channelStates = new HashMap<>();
    /**
     * Channels being shown, each with whether the app asked for software decoding.
     */
    private final Map<Integer, Boolean> showing = new HashMap<>();
    private final Map<Integer, List<MonitorFrames>> monitors = new HashMap<>();
    private final Map<Integer, Bitmap> frames = new HashMap<>();
    private final Map<Integer, Integer> audioCodecs = new HashMap<>();
    private final Set<Integer> listening = new HashSet<>();
    private final Set<Integer> speaking = new HashSet<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean frameLoopRunning;
    private int frameNo;
    private int playbackSerial;

    /**
     * The in-process SDK needs no set-up.
     */
    public static int init() {
        return IOTCAPIs.IOTC_ER_NoERROR;
    }

    /**
     * Closes every session that is still open.
     */
    public static int uninit() {
        for (Camera camera : sessions.values()) {
            camera.disconnect();
        }
        return IOTCAPIs.IOTC_ER_NoERROR;
    }

    static Camera findSession(int sid) {
        return sessions.get(sid);
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        ioListeners.addIfAbsent(listener);
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        ioListeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    public synchronized void connect(String uid) {
        if (sessionState != CONNECTION_STATE_NONE) {
            return;
        }
        this.uid = uid;
        sessionState = CONNECTION_STATE_CONNECTING;
        later(0, sessionInfo(CONNECTION_STATE_CONNECTING));
        if (!DeviceHooks.isCameraOnline(uid)) {
            return;
        }
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                synchronized (Camera.this) {
                    sessionState = CONNECTION_STATE_CONNECTED;
                    sid = nextSid.getAndIncrement();
                    sessions.put(sid, Camera.this);
                }
                sessionInfo(CONNECTION_STATE_CONNECTED).run();
            }
        });
    }

    public synchronized void disconnect() {
        generation++;
        sessions.remove(sid);
        sid = -1;
        sessionState = CONNECTION_STATE_NONE;
        channelStates.clear();
        showing.clear();
        listening.clear();
        speaking.clear();
        frameLoopRunning = false;
    }

    public synchronized boolean isSessionConnected() {
        return sessionState == CONNECTION_STATE_CONNECTED;
    }

    public synchronized int getMSID() {
        return sid;
    }

    /**
     * Opens a channel of the connected session; any view account and password are accepted.
     */
    public synchronized void start(final int avChannel, String viewAccount, String viewPassword) {
        if (sessionState != CONNECTION_STATE_CONNECTED || channelStates.containsKey(avChannel)) {
            return;
        }
        channelStates.put(avChannel, CONNECTION_STATE_CONNECTING);
        later(0, channelInfo(avChannel, CONNECTION_STATE_CONNECTING));
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                synchronized (Camera.this) {
                    Integer state = channelStates.get(avChannel);
                    if (state == null || state != CONNECTION_STATE_CONNECTING) {
                        return;
                    }
                    channelStates.put(avChannel, CONNECTION_STATE_CONNECTED);
                    startFrameLoop();
                }
                for (IRegisterIOTCListener l : ioListeners) {
                    l.retStartChannel(Camera.this, avChannel, 0);
                }
                channelInfo(avChannel, CONNECTION_STATE_CONNECTED).run();
            }
        });
    }

    public synchronized void stop(int avChannel) {
        channelStates.remove(avChannel);
        showing.remove(avChannel);
        listening.remove(avChannel);
        speaking.remove(avChannel);
    }

    public synchronized boolean isChannelConnected(int avChannel) {
        Integer state = channelStates.get(avChannel);
        return state != null && state == CONNECTION_STATE_CONNECTED;
    }

    /**
     * Only runSoftDecode matters to the stand-in: it picks the frame callback.
     */
    public synchronized void startShow(int avChannel, boolean keepBuffer, boolean runSoftDecode, boolean dropFrames) {
        showing.put(avChannel, runSoftDecode);
        startFrameLoop();
    }

    public synchronized void stopShow(int avChannel) {
        showing.remove(avChannel);
    }

    public synchronized void startListening(final int avChannel, boolean startAudio) {
        listening.add(avChannel);
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener l : ioListeners) {
                    l.retStartListen(Camera.this, avChannel, true);
                }
            }
        });
    }

    public synchronized void stopListening(int avChannel) {
        listening.remove(avChannel);
    }

    public synchronized boolean isListening(int avChannel) {
        return listening.contains(avChannel);
    }

    public synchronized void startSpeaking(int avChannel) {
        speaking.add(avChannel);
    }

    public synchronized void stopSpeaking(int avChannel) {
        speaking.remove(avChannel);
    }

    public synchronized boolean isSpeaking(int avChannel) {
        return speaking.contains(avChannel);
    }

    public synchronized int getAudioInputCodecId(int avChannel) {
        Integer codec = audioCodecs.get(avChannel);
        return codec == null ? 0 : codec;
    }

    public synchronized void setAudioInputCodecId(int avChannel, int codecId) {
        audioCodecs.put(avChannel, codecId);
    }

    /**
     * Writes the channel's current picture to path as a JPEG, then calls OnSnapshotComplete. No
     * file is written for a channel that is not being shown.
     */
    public void setSnapshot(Context context, final int avChannel, final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap frame;
                synchronized (Camera.this) {
                    frame = showing.containsKey(avChannel) ? frames.get(avChannel) : null;
                }
                if (frame != null && path != null && !path.isEmpty()) {
                    writeJpeg(frame, new File(path));
                }
                CameraListener listener = cameraListener;
                if (listener != null) {
                    listener.OnSnapshotComplete();
                }
            }
        });
    }

    private static void writeJpeg(Bitmap frame, File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * Sends an IO-control command to the camera; the answer comes to the listeners'
     * receiveIOCtrlData. Commands sent without a session are lost.
     */
    public void sendIOCtrl(final int avChannel, final int type, final byte[] data) {
        synchronized (this) {
            if (sessionState != CONNECTION_STATE_CONNECTED) {
                return;
            }
        }
        later(REPLY_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                answerIOCtrl(avChannel, type, data);
            }
        });
    }

    private void answerIOCtrl(int avChannel, int type, byte[] data) {
        switch (type) {
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ:
                reply(avChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlResp.parseContent(0));
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ: {
                // One event at the requested time when the camera holds recordings, none otherwise.
                AVIOCTRLDEFs.SMsgAVIoctrlListEventReq req = new AVIOCTRLDEFs.SMsgAVIoctrlListEventReq(data);
                byte[] events = DeviceHooks.cameraHasRecordings(uid)
                        ? AVIOCTRLDEFs.SMsgAVIoctrlListEventResp.parseContent(req.channel,
                        AVIOCTRLDEFs.SAvEvent.parseContent(req.startTime.toByteArray(), req.event,
                                AVIOCTRLDEFs.AVIOCTRL_EVENT_STATUS_RECORDED))
                        : AVIOCTRLDEFs.SMsgAVIoctrlListEventResp.parseContent(req.channel);
                reply(avChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP, events);
                break;
            }
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL:
                answerPlayControl(avChannel, new AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord(data).command);
                break;
            default:
                // The stand-in camera answers only the commands above.
                break;
        }
    }

    /**
     * START opens the recording on PLAYBACK_CHANNEL and reports END once it has played; STOP
     * cancels that END. Every command is confirmed with its own number.
     */
    private void answerPlayControl(final int avChannel, int command) {
        if (command == AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START || command == AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP) {
            final int serial;
            synchronized (this) {
                serial = ++playbackSerial;
            }
            if (command == AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START) {
                later(RECORDING_LENGTH_MS, new Runnable() {
                    @Override
                    public void run() {
                        synchronized (Camera.this) {
                            if (serial != playbackSerial) {
                                return;
                            }
                        }
                        replyPlayControl(avChannel, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_END);
                    }
                });
            }
        }
        replyPlayControl(avChannel, command);
    }

    private void replyPlayControl(int avChannel, int command) {
        reply(avChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP,
                AVIOCTRLDEFs.SMsgAVIoctrlPlayRecordResp.parseContent(command, PLAYBACK_CHANNEL));
    }

    private void reply(int avChannel, int type, byte[] data) {
        for (IRegisterIOTCListener l : ioListeners) {
            l.receiveIOCtrlData(this, avChannel, type, data);
        }
    }

    private Runnable sessionInfo(final int state) {
        return new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener l : ioListeners) {
                    l.receiveSessionInfo(Camera.this, state);
                }
            }
        };
    }

    private Runnable channelInfo(final int avChannel, final int state) {
        return new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener l : ioListeners) {
                    l.receiveChannelInfo(Camera.this, avChannel, state);
                }
            }
        };
    }

    /**
     * Runs task on the main looper after delayMs, unless disconnect comes first.
     */
    private void later(long delayMs, final Runnable task) {
        final int gen = generation;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    task.run();
                }
            }
        }, delayMs);
    }

    synchronized void addMonitor(int avChannel, MonitorFrames monitor) {
        List<MonitorFrames> list = monitors.get(avChannel);
        if (list == null) {
            list = new ArrayList<>();
            monitors.put(avChannel, list);
        }
        if (!list.contains(monitor)) {
            list.add(monitor);
        }
    }

    synchronized void removeMonitor(int avChannel, MonitorFrames monitor) {
        List<MonitorFrames> list = monitors.get(avChannel);
        if (list != null) {
            list.remove(monitor);
        }
    }

    /**
     * Called with the lock held.
     */
    private void startFrameLoop() {
        if (frameLoopRunning || sessionState != CONNECTION_STATE_CONNECTED) {
            return;
        }
        frameLoopRunning = true;
        later(1000 / FRAMES_PER_SECOND, frameTick);
    }

    private final Runnable frameTick = new Runnable() {
        @Override
        public void run() {
            Map<Integer, Boolean> shown = new HashMap<>();
            int n;
            synchronized (Camera.this) {
                if (!frameLoopRunning) {
                    return;
                }
                if (showing.isEmpty()) {
                    frameLoopRunning = false;
                    return;
                }
                n = ++frameNo;
                for (Map.Entry<Integer, Boolean> e : showing.entrySet()) {
                    if (isChannelConnected(e.getKey())) {
                        drawFrame(e.getKey(), n);
                        shown.put(e.getKey(), e.getValue());
                    }
                }
                later(1000 / FRAMES_PER_SECOND, this);
            }
            for (Map.Entry<Integer, Boolean> e : shown.entrySet()) {
                deliverFrame(e.getKey(), e.getValue(), n);
            }
        }
    };

    /**
     * A plain picture: the channel's colour, a bar that sweeps across once a second, and the
     * camera's UID, the channel and the time. Called with the lock held.
     */
    private void drawFrame(int avChannel, int n) {
        Bitmap frame = frames.get(avChannel);
        if (frame == null) {
            frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
            frames.put(avChannel, frame);
        }
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(avChannel == 0 ? 0xFF2F4A5E : 0xFF4A3F5E);
        float barWidth = FRAME_WIDTH / (float) FRAMES_PER_SECOND;
        float x = (n % FRAMES_PER_SECOND) * barWidth;
        paint.setColor(0x33FFFFFF);
        canvas.drawRect(x, 0, x + barWidth, FRAME_HEIGHT, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(28);
        canvas.drawText(String.valueOf(uid), 24, 48, paint);
        canvas.drawText((avChannel == 0 ? "live" : "recording") + " / channel " + avChannel, 24, 88, paint);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), 24, FRAME_HEIGHT - 32, paint);
    }

    private void deliverFrame(int avChannel, boolean softDecode, int n) {
        Bitmap frame;
        List<MonitorFrames> targets;
        synchronized (this) {
            frame = frames.get(avChannel);
            List<MonitorFrames> list = monitors.get(avChannel);
            targets = list == null ? Collections.<MonitorFrames>emptyList() : new ArrayList<>(list);
        }
        // Monitors first, so a listener that asks its monitor for the video size finds it.
        for (MonitorFrames monitor : targets) {
            monitor.onFrame(frame);
        }
        boolean keyFrame = n % FRAMES_PER_SECOND == 1;
        // The stand-in sends no encoded video: the "frame data" is the frame's number and time.
        byte[] info = AVIOCTRLDEFs.allocate(12).putInt(n).putLong(System.currentTimeMillis()).array();
        for (IRegisterIOTCListener l : ioListeners) {
            if (softDecode) {
                l.receiveFrameData(this, avChannel, FRAME_WIDTH, FRAME_HEIGHT, keyFrame);
            } else {
                l.receiveFrameDataForMediaCodec(this, avChannel, info, info.length, n, info, keyFrame, VIDEO_CODEC_H264);
            }
            if (n % FRAMES_PER_SECOND == 0) {
                l.receiveFrameInfo(this, avChannel, BIT_RATE, FRAMES_PER_SECOND, 1, n, 0);
            }
        }
    }
}
