/*
 * Keeps one TCP connection, with one thread for sending and one for receiving. connect stores the
 * address and starts a Connector thread. That thread opens the socket with a 20-second timeout,
 * creates and starts a Sender and a Receiver over the socket's streams, and only then marks the
 * client connected. sendPacket queues packets, and Sender writes them in order and reports each
 * packet's id once written. Receiver reads chunks and passes them to the DataListener. An I/O
 * error or end of stream on either thread calls onBroken, which stops both threads and closes the
 * socket. Connect and disconnect events, and send confirmations, are posted to the UI thread. Data
 * callbacks run on the receiver thread.
 */
package com.calvonex.sens8CN.http;

import com.litesuits.common.utils.HandlerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

public class TcpClient {
    private static final String TAG = "TcpClient";
    private Socket socket;
    private Sender sender;
    private Receiver receiver;
    private String ip;
    private int port;
    /**
     * Written under lock; sendPacket reads it to refuse packets before the connection is up.
     */
    private boolean connected = false;
    /**
     * Guards connected, so that disConnect and onBroken shut the connection down only once between
     * them.
     */
    private final Object lock = new Object();

    private ConnectListener mConnectListener;

    private DataListener mDataListener;

    public void setConnectListener(ConnectListener connectListener) {
        this.mConnectListener = connectListener;
    }

    public void setDataListener(DataListener dataListener) {
        this.mDataListener = dataListener;
    }

    /**
     * 连接服务器的方法
     *
     * @param ip   服务器的IP
     * @param port 服务器的端口
     */
    public void connect(String ip, int port) {
        this.ip = ip;
        this.port = port;
        // Returns at once; the result arrives later through ConnectListener.
        new Connector().start();
    }

    /**
     * 断开连接的方法
     */
    public void disConnect() {
        boolean wasConnected;
        synchronized (lock) {
            // Keeps the previous state so the socket is closed only if a connection was actually
            // up.
            wasConnected = connected;
            // Sends onDisConnect even when the client was already disconnected.
            setConnected(false);
        }
        if (receiver != null && receiver.isOk) {
            receiver.receiverExit();
            Timber.tag(TAG).d("disconnect receiver receiverExit");
        }
        if (sender != null && sender.isOk) {
            sender.exitTcpClient();
            Timber.tag(TAG).d("disconnect send receiverExit");
        }
        Timber.tag(TAG).d("disconnect socket connected: " + wasConnected);
        if (wasConnected) {
            try {
                socket.close();
                Timber.tag(TAG).d("disconnect socket close");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置连接状态
     *
     * @param isConnected 是否连接上服务器
     */
    private void setConnected(boolean isConnected) {
        // The lock is reentrant, so callers that already hold it can call this method.
        synchronized (lock) {
            this.connected = isConnected;
            // The listener is only posted here; it runs later on the UI thread, after the lock has
            // been released.
            notifyConnectStateChanged(isConnected);
        }
    }

    private void notifyConnectStateChanged(final boolean connected) {
        if (mConnectListener == null) return;
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connected)
                    mConnectListener.onConnect();
                else
                    mConnectListener.onDisConnect();
            }
        });
    }

    private void notifyDataSendSuccess(final int packetId) {
        if (mDataListener == null) return;
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDataListener.onDataSendSuccess(packetId);
            }
        });
    }

    /**
     * 发送数据包
     *
     * @param packet 要发送的数据包
     */
    public boolean sendPacket(SocketPacket packet) {
        // true only means the packet was queued; a successful write is reported later through
        // onDataSendSuccess with the packet's id.
        if (!connected) return false;
        if (sender == null || !sender.isOk) {
            return false;
        }
        sender.postData(packet);
        return true;
    }

    /**
     * 连接断开时关闭TcpClient
     */
    public void onBroken() {
        // Called from the sender or receiver thread after an I/O error or end of stream. It marks
        // the client disconnected and stops both threads. Only the first call takes effect.
        synchronized (lock) {
            if (!connected) return;
            setConnected(false);
        }
        try {
            // receiverExit only clears a flag; closing the socket below is what ends a read that
            // is blocked.
            receiver.receiverExit();
            // Interrupting the sender ends its blocking queue.take, and the thread then exits its
            // loop.
            sender.exitTcpClient();
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void closeSocket() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class Receiver extends Thread {
        private InputStream in;
        private boolean isOk;

        /**
         * Built after the socket has connected; isOk stays false if the stream can't be obtained,
         * and Connector checks for that.
         */
        public Receiver() {
            //获得输入流
            try {
                in = socket.getInputStream();
                isOk = true;
            } catch (IOException e) {
                e.printStackTrace();
                isOk = false;
            }
        }

        public void receiverExit() {
            isOk = false;
        }

        @Override
        public void run() {
            //不断读取Socket输入流的内容
            byte[] buf = new byte[1024];
            while (isOk) {
                try {
                    int len = in.read(buf);
                    Timber.tag(TAG).d("read count: " + len);
                    if (len != -1) {
                        // Called on the receiver thread, not posted to the UI thread like the
                        // other callbacks.
                        if (mDataListener != null) {
                            mDataListener.onDataResponse(buf, len);
                        }
                    }
                    // -1 means the peer closed the connection, which is handled like an error.
                    if (len == -1) {
                        Timber.tag(TAG).d("read -> EOF");
                        isOk = false;
                        onBroken();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    isOk = false;
                    onBroken();
                }
            }
        }
    }

    private class Sender extends Thread {
        private OutputStream os;
        private boolean isOk;

        public Sender() {
            //获得输出流
            try {
                os = socket.getOutputStream();
                isOk = true;
            } catch (IOException e) {
                e.printStackTrace();
                isOk = false;
            }
        }

        /**
         * Unbounded, so queueing a packet does not block on capacity.
         */
        private LinkedBlockingQueue<SocketPacket> queue = new LinkedBlockingQueue<SocketPacket>();

        public void postData(SocketPacket data) {
            try {
                queue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            //不断将队列中的数据包写入到Socket的输出流中
            while (isOk) {
                try {
                    // Blocks until a packet is queued. After exitTcpClient, the interrupt throws
                    // here; the catch then stops the loop and calls onBroken, which does nothing
                    // once the client is disconnected.
                    SocketPacket data = queue.take();
                    Timber.tag(TAG).d("TcpClient send: " + new String(data.getData()));
                    os.write(data.getData());
                    // Reported only after write returned without an exception.
                    notifyDataSendSuccess(data.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                    isOk = false;
                    onBroken();
                }
            }
        }

        public void exitTcpClient() {
            isOk = false;
            this.interrupt();
        }
    }


    public interface ConnectListener {
        void onConnect();

        void onDisConnect();
    }


    public interface DataListener {
        void onDataResponse(byte[] buffer, int size);

        void onDataSendSuccess(int packetId);
    }

    /**
     * 连接服务器的线程
     */
    private class Connector extends Thread {

        @Override
        public void run() {
            // Each connect creates a new socket and replaces the field.
            socket = new Socket();
            InetSocketAddress remoteAddr = new InetSocketAddress(ip, port);
            try {
                // Connect timeout is 20 s. If connecting fails, the exception is logged and the
                // listener is told the client is disconnected.
                socket.connect(remoteAddr, 20000);
                //启动发送数据包的线程
                sender = new Sender();
                // If the output stream is unavailable, the socket is closed and the listener hears
                // onDisConnect instead of onConnect.
                if (!sender.isOk) {
                    closeSocket();
                    setConnected(false);
                    return;
                }
                // The sender starts before the receiver stream is checked.
                sender.start();
                //启动接收数据包的线程
                receiver = new Receiver();
                if (!receiver.isOk) {
                    closeSocket();
                    setConnected(false);
                    return;
                }
                receiver.start();

                // Marked connected only after both threads exist, so sendPacket never finds a
                // missing sender after this point.
                setConnected(true);
            } catch (IOException e) {
                e.printStackTrace();
                // Closes the partly opened socket so a failed attempt leaves no open socket
                // behind.
                closeSocket();
                setConnected(false);
            }

        }

    }
}
