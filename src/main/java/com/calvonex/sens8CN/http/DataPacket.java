/*
 * Writes into a byte buffer of fixed size, moving a write position forward after each write.
 * Integers go in as four bytes, either most significant byte first (appendInt) or least
 * significant byte first (noappendInt); byte arrays are copied in as they are. The only bounds
 * check is the array's own, so writing past the end throws ArrayIndexOutOfBoundsException.
 */
package com.calvonex.sens8CN.http;

public class DataPacket {
    private static final String TAG = "DataPacket";
    public static final int MAX_PACKET_LEN = 1440;
    private byte[] buffer = null;
    /**
     * Offset where the next write starts.
     */
    private int pos = 0;

    public DataPacket(int buffer_len) {
        buffer = new byte[buffer_len];
    }

    public void appendInt(int value)
    {
        intToBytes(buffer,pos,value);
        pos += 4;
    }

    public void noappendInt(int value)
    {
        nointToBytes(buffer,pos,value);
        pos += 4;
    }

    public void appendBuffer(byte[] bytes,int len)
    {
        System.arraycopy(bytes,0,buffer,pos,bytes.length);
        pos += len;
    }

    /**
     * Big-endian: 0x01020304 becomes the bytes 01 02 03 04 starting at off.
     */
    public static void intToBytes(byte[] bytes, int off, int n) {
        bytes[off+3] = (byte) (n & 0xff);
        bytes[off+2] = (byte) (n >> 8 & 0xff);
        bytes[off+1] = (byte) (n >> 16 & 0xff);
        bytes[off] =   (byte) (n >> 24 & 0xff);
    }

    /**
     * Little-endian: 0x01020304 becomes the bytes 04 03 02 01 starting at off.
     */
    public static void nointToBytes(byte[] bytes, int off, int n) {
        bytes[off] =     (byte) (n & 0xff);
        bytes[off+1] =   (byte) (n >> 8 & 0xff);
        bytes[off+2] =   (byte) (n >> 16 & 0xff);
        bytes[off+3] =   (byte) (n >> 24 & 0xff);
    }

    public byte[] getPacketData() {
        // Returns the whole buffer, including any zero bytes past pos that were never written.
        return buffer;
    }
}
