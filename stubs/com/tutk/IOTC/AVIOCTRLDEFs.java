package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * Stand-in for the camera SDK's AVIOCTRLDEFs (com.tutk.IOTC): the IO-control message types that
 * the app sends and reads, and the byte layouts of their payloads (all little-endian). The type
 * numbers are the stand-in's own, except SETSTREAMCTRL_RESP (801), which the screens handle by
 * number; none collides with the session and channel states (1..8) or with the screens' own
 * message codes, since both arrive in the same Handler "what".
 */
public class AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 800;
    public static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP = 801;
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 900;
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 901;
    public static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL = 910;
    public static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP = 911;

    public static final int AVIOCTRL_RECORD_PLAY_PAUSE = 0;
    public static final int AVIOCTRL_RECORD_PLAY_STOP = 1;
    public static final int AVIOCTRL_RECORD_PLAY_FORWARD = 2;
    public static final int AVIOCTRL_RECORD_PLAY_BACKWARD = 3;
    public static final int AVIOCTRL_RECORD_PLAY_START = 4;
    public static final int AVIOCTRL_RECORD_PLAY_END = 5;

    /**
     * Status of an SAvEvent that has a recording.
     */
    public static final int AVIOCTRL_EVENT_STATUS_RECORDED = 0;

    static ByteBuffer wrap(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    static ByteBuffer allocate(int length) {
        return ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * A date and time, 8 bytes: year (2), month, day, weekday, hour, minute, second (1 each).
     */
    public static class STimeDay {
        public static final int LENGTH = 8;

        public int year;
        public int month;
        public int day;
        public int wday;
        public int hour;
        public int minute;
        public int second;

        public STimeDay(byte[] data) {
            this(data, 0);
        }

        public STimeDay(byte[] data, int offset) {
            year = wrap(data).getShort(offset) & 0xffff;
            month = data[offset + 2] & 0xff;
            day = data[offset + 3] & 0xff;
            wday = data[offset + 4] & 0xff;
            hour = data[offset + 5] & 0xff;
            minute = data[offset + 6] & 0xff;
            second = data[offset + 7] & 0xff;
        }

        public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
            return allocate(LENGTH).putShort((short) year).put((byte) month).put((byte) day).put((byte) wday)
                    .put((byte) hour).put((byte) minute).put((byte) second).array();
        }

        public byte[] toByteArray() {
            return parseContent(year, month, day, wday, hour, minute, second);
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
        }
    }

    /**
     * SETSTREAMCTRL_REQ, 8 bytes: channel (4), quality (1; 1 high, 3 middle, 5 low), reserved (3).
     */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            return allocate(8).putInt(channel).put(quality).array();
        }
    }

    /**
     * SETSTREAMCTRL_RESP, 8 bytes: result (4; 0 accepted), reserved (4).
     */
    public static class SMsgAVIoctrlSetStreamCtrlResp {
        public static byte[] parseContent(int result) {
            return allocate(8).putInt(result).array();
        }
    }

    /**
     * LISTEVENT_REQ, 32 bytes: channel (4), start and end (STimeDay each), event type (1),
     * status (1), reserved (2), the event's UTC time as the app gives it (8).
     */
    public static class SMsgAVIoctrlListEventReq {
        public static final int LENGTH = 32;

        public final int channel;
        public final STimeDay startTime;
        public final STimeDay endTime;
        public final int event;
        public final int status;
        public final long utcTime;

        public SMsgAVIoctrlListEventReq(byte[] data) {
            ByteBuffer b = wrap(data);
            channel = b.getInt(0);
            startTime = new STimeDay(data, 4);
            endTime = new STimeDay(data, 12);
            event = b.get(20) & 0xff;
            status = b.get(21) & 0xff;
            utcTime = b.getLong(24);
        }

        public static byte[] parseConent(int channel, byte[] startTime, byte[] endTime, byte event, byte status, long utcTime) {
            return allocate(LENGTH).putInt(channel).put(startTime).put(endTime).put(event).put(status)
                    .putShort((short) 0).putLong(utcTime).array();
        }
    }

    /**
     * One event of a LISTEVENT_RESP, 12 bytes: time (STimeDay), event type (1), status (1),
     * reserved (2).
     */
    public static class SAvEvent {
        public static final int LENGTH = 12;

        public final STimeDay utctime;
        public final int event;
        public final int status;

        public SAvEvent(byte[] data, int offset) {
            utctime = new STimeDay(data, offset);
            event = data[offset + 8] & 0xff;
            status = data[offset + 9] & 0xff;
        }

        public static byte[] parseContent(byte[] time, int event, int status) {
            return allocate(LENGTH).put(time).put((byte) event).put((byte) status).array();
        }
    }

    /**
     * LISTEVENT_RESP: channel (4), total (4), index (1), end flag (1), count (1), reserved (1),
     * then count SAvEvent.
     */
    public static class SMsgAVIoctrlListEventResp {
        public final int channel;
        public final int total;
        public final int index;
        public final int endflag;
        public final int count;
        public final SAvEvent[] stEvent;

        public SMsgAVIoctrlListEventResp(byte[] data) {
            ByteBuffer b = wrap(data);
            channel = b.getInt(0);
            total = b.getInt(4);
            index = b.get(8) & 0xff;
            endflag = b.get(9) & 0xff;
            count = b.get(10) & 0xff;
            stEvent = new SAvEvent[count];
            for (int i = 0; i < count; i++) {
                stEvent[i] = new SAvEvent(data, 12 + i * SAvEvent.LENGTH);
            }
        }

        /**
         * One reply holding all the events (index 0, end flag 1); each event is SAvEvent bytes.
         */
        public static byte[] parseContent(int channel, byte[]... events) {
            ByteBuffer b = allocate(12 + events.length * SAvEvent.LENGTH).putInt(channel).putInt(events.length)
                    .put((byte) 0).put((byte) 1).put((byte) events.length).put((byte) 0);
            for (byte[] event : events) {
                b.put(event);
            }
            return b.array();
        }
    }

    /**
     * RECORD_PLAYCONTROL, 28 bytes: channel (4), command (4, AVIOCTRL_RECORD_PLAY_*), param (4),
     * the event time (STimeDay), the event's UTC time as the app gives it (8).
     */
    public static class SMsgAVIoctrlPlayRecord {
        public static final int LENGTH = 28;

        public final int channel;
        public final int command;
        public final int param;
        public final STimeDay stTimeDay;
        public final long utcTime;

        public SMsgAVIoctrlPlayRecord(byte[] data) {
            ByteBuffer b = wrap(data);
            channel = b.getInt(0);
            command = b.getInt(4);
            param = b.getInt(8);
            stTimeDay = new STimeDay(data, 12);
            utcTime = b.getLong(20);
        }

        public static byte[] parseContent(int channel, int command, int param, byte[] time, long utcTime) {
            return allocate(LENGTH).putInt(channel).putInt(command).putInt(param).put(time).putLong(utcTime).array();
        }
    }

    /**
     * RECORD_PLAYCONTROL_RESP, 16 bytes: command (4), channel (4; for START the channel that
     * carries the recording, 1..31), reserved (8).
     */
    public static class SMsgAVIoctrlPlayRecordResp {
        public static byte[] parseContent(int command, int channel) {
            return allocate(16).putInt(command).putInt(channel).array();
        }
    }
}
