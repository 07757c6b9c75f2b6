/*
 * Tests the request stack against a real HttpServer on a free local port, plus the session's login
 * state. setUp starts the server and points the base URL property at it, then initialises
 * NetworkManager. Each test enqueues a call with a Recorder, which logs every callback hook in
 * order. The test then drives the main looper until the last hook has run. The server handler
 * records each Authorization header and answers by path. A latch holds /slow until a test or
 * tearDown releases it.
 */
package com.alleno.txutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.callback.TxCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.TxUser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The request stack (NetworkManager, ServiceFactory, ApiCall, TokenInterceptor, TxCallback)
 * against a local HTTP server, and the session's login state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TxHttpStackTest {

    /**
     * Each method maps to one path the server handler answers: /ok, /fail (any unknown path gives
     * 500), /expired and /slow.
     */
    interface TestApi {
        @GET("ok")
        ApiCall<HttpResultNew<String>> ok();

        @GET("fail")
        ApiCall<HttpResultNew<String>> fail();

        @GET("expired")
        ApiCall<HttpResultNew<String>> expired();

        @GET("slow")
        ApiCall<HttpResultNew<String>> slow();
    }

    /**
     * Target type for the user JSON; only username is read back.
     */
    public static class TestUser extends TxUser {
        String username;
    }

    /**
     * Subscribes to String events on the default EventBus, so it collects whatever string the
     * stack posts when a token expires.
     */
    public static class ExpiryListener {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    /** Records every hook in order; onError reports through onFail like the app's callbacks. */
    static class Recorder extends TxCallback<HttpResultNew<String>> {
        /**
         * Hook names in call order; await treats "cancel2" as the final hook.
         */
        final List<String> hooks = new ArrayList<>();
        HttpResultNew<String> result;
        TxException error;
        Throwable failure;

        @Override
        public void onStart(Call<HttpResultNew<String>> call) {
            hooks.add("start");
        }

        @Override
        public void onSuccess(HttpResultNew<String> result) {
            hooks.add("success");
            this.result = result;
        }

        @Override
        public void onError(TxException e) {
            hooks.add("error");
            error = e;
            // Forwarding to the base onFail is expected not to call onError again, so "error"
            // appears once in the hook list.
            onFail(e);
        }

        @Override
        public void onFailure(Throwable t) {
            hooks.add("failure");
            failure = t;
        }

        @Override
        public void onFinish() {
            hooks.add("finish");
        }

        @Override
        public void onCancel2() {
            hooks.add("cancel2");
        }
    }

    private HttpServer server;
    /**
     * Filled from the server's handler threads, hence the synchronized block around each add.
     */
    private final List<String> authHeaders = new ArrayList<>();
    /**
     * Blocks the /slow handler; counted down by the cancel test and again in tearDown, so a
     * handler still waiting is released.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private Application app;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port; the actual port is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                synchronized (authHeaders) {
                    authHeaders.add(exchange.getRequestHeaders().getFirst("Authorization"));
                }
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/ok")) {
                    reply(exchange, 200, "application/json", "{\"code\":0,\"message\":\"ok\",\"data\":\"hello\"}");
                } else if (path.equals("/expired")) {
                    reply(exchange, 401, "application/json", "{\"code\":20004,\"message\":\"token expired\"}");
                } else if (path.equals("/slow")) {
                    try {
                        // Waits at most 5 s, so /slow still answers if the latch is never
                        // released.
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    reply(exchange, 200, "application/json", "{\"code\":0,\"data\":\"late\"}");
                } else {
                    reply(exchange, 500, "text/plain", "boom");
                }
            }
        });
        server.start();
        // Set before the TxConfig is created, so the calls made through ServiceFactory.create
        // reach this server.
        System.setProperty(TxConfig.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        app = RuntimeEnvironment.getApplication();
        NetworkManager.getInstance().init(new TxConfig(app));
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
        System.clearProperty(TxConfig.BASE_URL_PROPERTY);
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length passed is the UTF-8 byte count, not the character count, so the body and the
        // declared length agree.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Runs the main looper until the recorder has seen its last hook or 5 s have passed. */
    private static void await(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!recorder.hooks.contains("cancel2") && System.currentTimeMillis() < end) {
            // Callbacks are delivered on the main looper, which Robolectric runs only when idled;
            // the sleep gives the network thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void successIsDeliveredOnTheMainThreadWithTheTokenSent() throws Exception {
        // Stored before the call, so the interceptor can send it; the first header recorded must
        // be "Bearer tok1".
        SessionManager.getInstance().setAccessToken(app, "tok1");
        Recorder recorder = new Recorder();
        ServiceFactory.create(TestApi.class).ok().enqueue(recorder);
        await(recorder);

        // A success runs start, success, finish, then cancel2, in that order.
        assertEquals("[start, success, finish, cancel2]", recorder.hooks.toString());
        assertEquals("hello", recorder.result.getData());
        assertEquals("Bearer tok1", authHeaders.get(0));
    }

    @Test
    public void httpErrorsBecomeTxExceptionsAndDeadServersFailures() throws Exception {
        Recorder recorder = new Recorder();
        ServiceFactory.create(TestApi.class).fail().enqueue(recorder);
        await(recorder);
        // onError's own onFail ends in the toast instead of calling onError again.
        assertEquals("[start, error, finish, cancel2]", recorder.hooks.toString());
        // The HTTP status 500 becomes the exception's result code.
        assertEquals(500, recorder.error.getResultCode());
        // No token was set in this test, and no Authorization header is expected.
        assertNull(authHeaders.get(0));

        // Binding and then closing a socket yields a port that nothing listens on, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        String deadUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        closed.close();
        Recorder dead = new Recorder();
        // The overload with a base URL bypasses the configured server.
        ServiceFactory.create(TestApi.class, deadUrl).ok().enqueue(dead);
        await(dead);
        assertEquals("[start, failure, finish, cancel2]", dead.hooks.toString());
        // A refused connection goes to onFailure as an IOException, not to onError.
        assertTrue(dead.failure instanceof IOException);
    }

    @Test
    public void invalidTokenIsReportedOnceAsAnEventAndAsCode20004() throws Exception {
        ExpiryListener listener = new ExpiryListener();
        EventBus.getDefault().register(listener);
        try {
            SessionManager.getInstance().setAccessToken(app, "old");
            Recorder first = new Recorder();
            Recorder second = new Recorder();
            ServiceFactory.create(TestApi.class).expired().enqueue(first);
            // Both calls get a 401 with code 20004; each fails on its own, yet the listener must
            // see exactly one event.
            ServiceFactory.create(TestApi.class).expired().enqueue(second);
            await(first);
            await(second);

            assertEquals(20004, first.error.getResultCode());
            assertEquals("token expired", first.error.getDetailMessage());
            assertEquals(20004, second.error.getResultCode());
            assertEquals("[extra_token_expires]", listener.events.toString());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void aCancelledCallDeliversNothing() throws Exception {
        Recorder recorder = new Recorder();
        ApiCall<HttpResultNew<String>> call = ServiceFactory.create(TestApi.class).slow();
        call.enqueue(recorder);
        // Cancelled straight after enqueue; "start" is already recorded, and no later hook may
        // run.
        call.cancel();
        // Lets the server answer, so a late delivery after cancel would show up in the hooks.
        release.countDown();
        // A fixed 500 ms window replaces await, because await waits for cancel2, which a cancelled
        // call never reaches.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[start]", recorder.hooks.toString());
    }

    @Test
    public void loginIsStoredAndLogoutClearsIt() {
        assertFalse(SessionManager.isLoggedIn());
        SessionManager.getInstance().setAccessToken(app, "tok");
        // Token and user JSON together make the session logged in; the JSON is then read back as
        // TestUser both from the session and from ObjectCache.
        SessionManager.getInstance().setUserJson("{\"username\":\"zhang\"}");
        assertTrue(SessionManager.isLoggedIn());
        assertEquals("zhang", SessionManager.loadUser(TestUser.class).username);
        assertEquals("zhang", ObjectCache.get(TestUser.class).username);

        // Clearing must drop the token, the stored user and the cached object; all three are
        // checked.
        SessionManager.getInstance().clearSession(app);
        assertFalse(SessionManager.isLoggedIn());
        assertNull(SessionManager.loadUser(TestUser.class));
        assertNull(ObjectCache.get(TestUser.class));
        assertNull(SessionManager.getInstance().getAccessToken(app));
    }
}
