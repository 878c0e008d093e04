/*
 * Covers the WebSocket that carries device reports to the app. The first test signs in, waits for
 * the socket, pushes non-device text and then an arm report, and watches the camera card's status
 * text change. The second test points the socket at a local server that refuses every request and
 * counts the reconnect attempts over simulated time to show that the gaps grow.
 */
package com.calvonex.sens8CN.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.calvonex.stub.server.State;

import org.junit.Test;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The WebSocket that carries the devices' replies and reports. */
public class WebSocketJobsTest extends PushJobsBase {

    private static String status(MainActivity main) {
        return ((TextView) main.findViewById(R.id.device_statu_text)).getText().toString();
    }

    @Test
    public void connectsAfterSignInAndShowsTheDevicesReport() {
        State.Account a = signIn("w1@example.com", "secret1");
        server.state().addDevice(a.id, "SNCAMW1", 2, "Hall camera");
        MainActivity main = openMain();
        // WsManager.start returns the manager, and the test waits until it reports a live
        // connection.
        waitUntil("the WebSocket", () -> WsManager.start(app).isWsConnected());
        waitUntil("the camera card", () -> main.findViewById(R.id.device_statu_text) != null);
        // The status text is captured before any push so the change can be detected.
        String disarmed = status(main);
        // what is not a device message is passed over
        server.pushToApp("query failed");
        // Text that is not JSON must be passed over without changing the card.
        server.pushToApp("not json");
        // The payload is itself a JSON string inside the message; an arm report with armCode 1 for
        // SNCAMW1 is what changes the card.
        server.pushToApp("{\"messageType\":\"PUB\",\"sn\":\"SNCAMW1\",\"payload\":\"{\\\"statusType\\\":\\\"arm\\\","
                + "\\\"pubType\\\":\\\"status\\\",\\\"armCode\\\":1}\"}");
        waitUntil("the armed card", () -> !disarmed.equals(status(main)));
        // The card must then show this exact armed label.
        assertEquals("防护中", status(main));
    }

    @Test
    public void refusedSocketIsRetriedLessAndLessOften() throws Exception {
        MockWebServer refusing = new MockWebServer();
        refusing.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request is answered 401, so the WebSocket upgrade never succeeds.
                return new MockResponse().setResponseCode(401);
            }
        });
        refusing.start();
        try {
            signIn("w2@example.com", "secret1");
            // The socket address is taken from this preference, so the manager dials the refusing
            // server.
            PrefUtil.getInstance(app).setChooseIp("ws://127.0.0.1:" + refusing.getPort() + "/");
            WsManager ws = WsManager.start(app);
            ws.endTask(); // no heartbeat: only the reconnects dial
            // These are the expected attempt counts after 0, 2, 4, 6, 8, 10 and 12 s: new attempts
            // come at 0, 2, 6 and 12 s, so the gaps grow from 2 to 4 to 6 s.
            int[] expected = {1, 2, 2, 3, 3, 3, 4};
            for (int i = 0; i < expected.length; i++) {
                if (i > 0) {
                    idleFor(2000);
                }
                final int n = expected[i];
                // Waits until at least n attempts have been made and the manager reports status 2
                // again.
                waitUntil("attempt " + n, () -> refusing.getRequestCount() >= n && ws.getCurrentStatus() == 2);
                // The short pause lets a surplus attempt arrive, so the exact count check below
                // also catches too many attempts.
                Thread.sleep(100);
                assertEquals("attempts after " + (2 * i) + " s", n, refusing.getRequestCount());
            }
        } finally {
            // Stops the manager before the server shuts down, even when an assertion fails.
            WsManager.termiante();
            refusing.shutdown();
        }
    }
}
