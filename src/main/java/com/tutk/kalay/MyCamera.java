package com.tutk.kalay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvonex.sens8CN.http.model.EventInfo;
import com.calvonex.sens8CN.rxbus.RxBusConstant;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The app's camera: a Camera for one device (UID and password), with the IO-control commands
 * that the screens send. It listens to its own replies and posts the event-list reply as an
 * EventInfo on "bus_tag_camra_event_list" (PlaybackActivity waits for it).
 */
public class MyCamera extends Camera implements IRegisterIOTCListener {
    /**
     * EventStatus of the EventInfo posted when the event cannot be played: with unavailable 0xFF
     * the camera holds no recording of it, with 0 the camera did not answer in time.
     */
    public static final int EVENT_STATUS_NOT_PLAYABLE = 100123;
    public static final int EVENT_UNAVAILABLE = 0xFF;
    private static final long EVENT_LIST_TIMEOUT_MS = 15 * 1000;

    private final String mUID;
    private final String mPwd;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEventListTimeout = new Runnable() {
        @Override
        public void run() {
            postEventInfo(null, EVENT_STATUS_NOT_PLAYABLE, 0);
        }
    };

    /**
     * name, userId and serialNumber name the device for the app; the camera is reached by uid and
     * opened with pwd.
     */
    public MyCamera(String name, String uid, String userId, String pwd, String serialNumber) {
        mUID = uid;
        mPwd = pwd;
        registerIOTCListener(this);
    }

    public static void init(Context context) {
        Camera.init();
    }

    public String getUID() {
        return mUID;
    }

    public String getmPwd() {
        return mPwd;
    }

    @Override
    public void disconnect() {
        mHandler.removeCallbacks(mEventListTimeout);
        super.disconnect();
    }

    /**
     * quality: 1 high, 3 middle, 5 low. The reply (IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP) starts
     * with a little-endian result, 0 when accepted.
     */
    public void commandSetStreamReq(int avChannel, byte quality) {
        sendIOCtrl(avChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ,
                AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(avChannel, quality));
    }

    /**
     * Asks channel 0 for the events at localTime, a yyyyMMddHHmmss number such as 20240131235959.
     * The answer, or its absence after EVENT_LIST_TIMEOUT_MS, is posted as an EventInfo.
     */
    public void commandListEventReq(long localTime, long utcTime, int eventType, int status) {
        byte[] time = timeDay(localTime);
        mHandler.removeCallbacks(mEventListTimeout);
        mHandler.postDelayed(mEventListTimeout, EVENT_LIST_TIMEOUT_MS);
        sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ,
                AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(0, time, time, (byte) eventType, (byte) status, utcTime));
    }

    public void commandRecordPlayControl(int avChannel, int command, int param, byte[] time) {
        commandRecordPlayControl(avChannel, command, param, time, 0L);
    }

    /**
     * command is AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_*; time is the event's STimeDay bytes.
     */
    public void commandRecordPlayControl(int avChannel, int command, int param, byte[] time, long utcTime) {
        sendIOCtrl(avChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL,
                AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(avChannel, command, param, time, utcTime));
    }

    private static byte[] timeDay(long yyyyMMddHHmmss) {
        long t = yyyyMMddHHmmss;
        int second = (int) (t % 100);
        t /= 100;
        int minute = (int) (t % 100);
        t /= 100;
        int hour = (int) (t % 100);
        t /= 100;
        int day = (int) (t % 100);
        t /= 100;
        int month = (int) (t % 100);
        int year = (int) (t / 100);
        int wday = new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK) - 1;
        return AVIOCTRLDEFs.STimeDay.parseContent(year, month, day, wday, hour, minute, second);
    }

    private void postEventInfo(AVIOCTRLDEFs.STimeDay time, int status, int unavailable) {
        EventInfo eventInfo = new EventInfo();
        eventInfo.EventTime = time;
        eventInfo.EventStatus = status;
        eventInfo.setUnavailable(unavailable);
        RxBusUtil.post(RxBusConstant.BUS_TAG_CAMRA_EVENT_LIST, eventInfo);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        if (camera != this || avIOCtrlMsgType != AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP) {
            return;
        }
        mHandler.removeCallbacks(mEventListTimeout);
        AVIOCTRLDEFs.SMsgAVIoctrlListEventResp resp = new AVIOCTRLDEFs.SMsgAVIoctrlListEventResp(data);
        if (resp.count > 0) {
            postEventInfo(resp.stEvent[0].utctime, resp.stEvent[0].status, 0);
        } else {
            postEventInfo(null, EVENT_STATUS_NOT_PLAYABLE, EVENT_UNAVAILABLE);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, int width, int height, boolean isKeyFrame) {
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo,
                                              byte[] frmInfoBuf, boolean isKeyFrame, int codecId) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void retStartChannel(Camera camera, int avChannel, int result) {
    }

    @Override
    public void retStartListen(Camera camera, int avChannel, Boolean listening) {
    }

    @Override
    public void debugSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void debugChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void debugIOCtrlData(Camera camera, int avChannel, int ioCtrlType, int dataSize, byte[] data) {
    }
}
