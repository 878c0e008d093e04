package com.calvonex.stub.device;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Stand-in for a camera's Wi-Fi hotspot (not part of the app): the TCP peer that the app's
 * TcpClient dials during hotspot pairing (device/AddDeviceNewPresenter,
 * AddLightCamCheckPresenter). It listens on 127.0.0.1 and reads the packets the app builds with
 * DataPacket: a command (big-endian int), a payload length (little-endian int), the payload.
 * <ul>
 * <li>17, the Wi-Fi settings, 108 bytes: the router's BSSID (6 bytes in a 32-byte field), the
 * Wi-Fi password (64, zero-padded) and the match code (12). The device answers, then reports
 * what it heard to DeviceHooks, whose listener (the server stand-in) brings it online for that
 * match code.</li>
 * <li>5, reboot, no payload: the device answers and closes the connection.</li>
 * </ul>
 * The answer is the stand-in's own: the command + 1 (big-endian), length 4 and result 0
 * (little-endian); the app takes any non-empty answer as accepted.
 */
public class StandInDevice {
    public static final int CMD_WIFI_CONFIG = 17;
    public static final int CMD_REBOOT = 5;
    private static final int MAX_PAYLOAD = 1440;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final ServerSocket serverSocket;
    private volatile boolean running = true;

    private StandInDevice(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    /**
     * Listens on 127.0.0.1:port (0 picks a free port, see getPort).
     */
    public static StandInDevice start(int port) throws IOException {
        final StandInDevice device = new StandInDevice(new ServerSocket(port, 4, InetAddress.getLoopbackAddress()));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                device.acceptLoop();
            }
        }, "stand-in-device");
        acceptor.setDaemon(true);
        acceptor.start();
        return device;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                Thread connection = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "stand-in-device-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                // Closed by stop.
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[8];
            while (running) {
                in.readFully(header);
                int command = ByteBuffer.wrap(header, 0, 4).getInt();
                int length = ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (length < 0 || length > MAX_PAYLOAD) {
                    return;
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                out.write(ByteBuffer.allocate(12).putInt(command + 1).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(4).putInt(0).array());
                out.flush();
                if (command == CMD_WIFI_CONFIG && length >= 108) {
                    DeviceHooks.heard(new DeviceHooks.Heard(DeviceHooks.Heard.VIA_HOTSPOT, null,
                            bssid(payload), text(payload, 32, 64), text(payload, 96, 12)));
                } else if (command == CMD_REBOOT) {
                    return;
                }
            }
        } catch (EOFException e) {
            // The app closed the connection.
        } catch (IOException e) {
            // The connection broke; the app retries with a new one.
        }
    }

    private static String bssid(byte[] payload) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(i == 0 ? "" : ":").append(String.format(Locale.US, "%02x", payload[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * A zero-padded text field.
     */
    private static String text(byte[] payload, int offset, int width) {
        int end = offset;
        while (end < offset + width && payload[end] != 0) {
            end++;
        }
        return new String(payload, offset, end - offset, UTF_8);
    }
}
