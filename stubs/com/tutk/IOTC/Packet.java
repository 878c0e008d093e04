package com.tutk.IOTC;

/**
 * Stand-in for the camera SDK's Packet (com.tutk.IOTC): the byte helpers that the app calls. The
 * IO-control payloads of this stand-in are little-endian, so these read little-endian ints.
 */
public class Packet {

    public static int byteArrayToInt_Little(byte[] data) {
        return byteArrayToInt_Little(data, 0);
    }

    public static int byteArrayToInt_Little(byte[] data, int from) {
        return (data[from] & 0xff) | (data[from + 1] & 0xff) << 8
                | (data[from + 2] & 0xff) << 16 | (data[from + 3] & 0xff) << 24;
    }
}
