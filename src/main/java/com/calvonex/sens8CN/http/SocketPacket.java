/*
 * Pairs outgoing bytes with an id taken from a counter shared by all packets in the process.
 * TcpClient reports that id when the bytes have been written.
 */
package com.calvonex.sens8CN.http;

import java.util.concurrent.atomic.AtomicInteger;

public class SocketPacket {
    private byte[] data;
    private int id;

    /**
     * Ids start at 1 and increase by one for each packet created, including across threads.
     */
    private static final AtomicInteger IDAtomic = new AtomicInteger(1);

    public SocketPacket(byte[] data) {
        this.data = data;
        id = IDAtomic.getAndIncrement();
    }

    public byte[] getData() {
        return data;
    }

    public int getId() {
        return id;
    }
}
