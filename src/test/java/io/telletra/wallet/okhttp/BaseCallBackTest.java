/*
 * Tests that BaseCallBack, used as OkHttpUtils' post callback, parses a JSON reply into a
 * PostauthregisterBean and delivers it on the main looper, and sends both a 422 reply and a
 * refused connection to myError instead. An in-process com.sun HttpServer on a free loopback port
 * serves two paths: the login path echoes the posted form into "message", and the find path always
 * answers 422. startServer points the wallet.server system property at that server and stopServer
 * sets it back. post() fires the request and pumps the Robolectric main looper until one of the
 * callbacks records its result.
 */
package io.telletra.wallet.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import io.telletra.wallet.bean.PostauthregisterBean;
import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseCallBackTest {

    private HttpServer server;
    private String base;
    /**
     * Holds wallet.server as it was before setup, or null if it was unset, so stopServer can put
     * it back.
     */
    private String previous;

    /** What the callback was given, and on which looper. */
    private PostauthregisterBean bean;
    private Exception error;
    private Looper deliveredOn;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back after start to build
        // base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/auth/login", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The raw form body is echoed into message, so a test can check how the params were
            // encoded ("mobile=100").
            String reply = "{\"status_code\":200,\"message\":\"" + form + "\",\"data\":{\"uid\":7,\"access_token\":\"tok\"}}";
            send(exchange, 200, reply);
        });
        server.createContext("/api/auth/find", exchange -> send(exchange, 422, "{\"status_code\":422,\"message\":\"bad code\"}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        previous = System.getProperty("wallet.server");
        System.setProperty("wallet.server", base);
    }

    @After
    public void stopServer() {
        // System.setProperty throws on a null value, so when nothing was set before, base is left
        // in place.
        System.setProperty("wallet.server", previous != null ? previous : base);
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Giving the exact length sends a Content-Length, and closing the body stream ends the
        // exchange.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void post(String url) throws InterruptedException {
        OkHttpUtils.post()
                .url(url)
                .addHeader("Accept-Language", "en")
                .addParams("mobile", "100")
                .build()
                .execute(new BaseCallBack<PostauthregisterBean>(PostauthregisterBean.class, RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onResponse(PostauthregisterBean response, int id) {
                        bean = response;
                        deliveredOn = Looper.myLooper();
                    }

                    @Override
                    public void myError(Call call, Exception e, int id) {
                        error = e;
                        deliveredOn = Looper.myLooper();
                    }
                });
        // Waits up to 500 rounds of 10 ms (about 5 s), running queued main-looper tasks each round
        // so a callback posted to the main thread can run; it stops as soon as deliveredOn is set.
        for (int i = 0; i < 500 && deliveredOn == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void replyIsParsedIntoTheBeanOnTheMainThread() throws Exception {
        post(base + "/api/auth/login");

        assertNull(error);
        assertEquals(200, bean.getStatus_code());
        assertEquals("mobile=100", bean.getMessage());
        assertEquals(7, bean.getData().getUid());
        assertEquals("tok", bean.getData().getAccess_token());
        // Both callbacks record Looper.myLooper(), so this proves delivery on the main thread
        // rather than on OkHttp's worker thread.
        assertSame(Looper.getMainLooper(), deliveredOn);
    }

    @Test
    public void failedRepliesGoToMyError() throws Exception {
        post(base + "/api/auth/find");
        assertNull(bean);
        assertTrue(error.getMessage(), error.getMessage().contains("422"));
        assertSame(Looper.getMainLooper(), deliveredOn);

        // Binding port 0 and closing the socket at once yields a port that nothing listens on, so
        // the next request is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // Cleared because post() only waits while deliveredOn is null; left set, the loop would
        // exit at once.
        error = null;
        deliveredOn = null;
        post("http://127.0.0.1:" + closedPort + "/api/auth/find");
        assertNull(bean);
        // A refused connection reaches myError as an IOException rather than as a status-code
        // error.
        assertTrue(error instanceof IOException);
    }
}
