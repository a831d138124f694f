/*
 * Runs HttpTask and VolleyTask requests against a JDK HttpServer on a free loopback port, which
 * replies with whatever answer holds and records the form fields of each request it receives. Each
 * test sets answer, sends a request, then pumps the main looper until the callback has recorded
 * success or failure, a toast has appeared, or ten seconds have passed. It then asserts on the
 * recorded outcome or on the captured form. The server thread, the main looper and the test all
 * share success, failure and forms, and the handler adds to forms under a lock on the list.
 */
package com.braravex.footballbaby.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.braravex.footballbaby.utils.PersonCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The request contract of VolleyTask, as HttpTask callers meet it, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    /**
     * A new server is created before each test and stopped after it, so no test sees another
     * test's requests.
     */
    private HttpServer server;
    /**
     * The handler reads this when a request arrives, not when the server starts, so each test sets
     * it before posting.
     */
    private String answer;
    /**
     * Holds one map per received request, in arrival order. The list is final and written from the
     * server thread, so the handler appends only while holding its lock.
     */
    private final List<Map<String, String>> forms = new ArrayList<>();
    /**
     * Stays null until a callback reports. A test that posts twice clears it in between, or idle
     * would return at once on the old value.
     */
    private String success;
    private VolleyTaskError failure;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which url() reads back. A backlog of 0 leaves the
        // queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Joins the body and the raw query so that fields from either place end up in one map.
            // For example, body "page=2" and query "c=user&a=info" give "page=2&c=user&a=info".
            // With no query the text ends in "&null", which is dropped below because it has no
            // '='.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + "&" + exchange.getRequestURI().getRawQuery();
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                // A limit of 2 keeps any later '=' inside the value, and pairs without '=' are
                // skipped.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            synchronized (forms) {
                forms.add(form);
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so multi-byte characters in the
            // answer are counted correctly.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        // The fixed query c=user&a=info reaches the handler and is merged into the recorded form
        // along with the posted fields.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/?c=user&a=info";
    }

    /** Posts one request and idles the main looper until a callback ran or the server answered and was parsed. */
    private void post(String url, boolean isNeedAll) throws InterruptedException {
        send(url, isNeedAll);
        idle();
    }

    /** Keeps what the request reports. */
    private final HttpCallback record = new HttpCallback() {
        @Override
        public void success(String content) {
            success = content;
        }

        @Override
        public void fail(VolleyTaskError error) {
            failure = error;
        }
    };

    private void send(String url, boolean isNeedAll) {
        RequestParams params = new RequestParams();
        // Every request carries page=2 as an int, and the server records it as the string "2".
        params.put("page", 2);
        new HttpTask(RuntimeEnvironment.getApplication(), url).execute(params, isNeedAll, record);
    }

    private void idle() {
        // The ten-second cap keeps a request that never reports from hanging the test. The loop
        // stops at the first success, failure or toast.
        long end = System.currentTimeMillis() + 10000;
        while (success == null && failure == null && ShadowToast.getLatestToast() == null
                && System.currentTimeMillis() < end) {
            // Runs the callbacks queued on the main looper, then yields so the network thread can
            // make progress.
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    @Test
    public void statusOneGivesDataOrWholeAnswer() throws Exception {
        answer = "{\"status\":1,\"errorno\":0,\"msg\":\"\",\"data\":{\"uid\":7}}";
        post(url(), false);
        assertEquals("{\"uid\":7}", success);

        success = null;
        // With isNeedAll true the test expects the whole response body, not just its data field.
        post(url(), true);
        assertEquals(answer, success);
    }

    @Test
    public void answerWaitingForTheMainThreadOutlastsAGarbageCollection() throws Exception {
        answer = "{\"status\":1,\"errorno\":0,\"data\":\"ok\"}";
        send(url(), false);
        // The sleep lets the response arrive and wait for the main thread before the collection
        // runs. The test then expects the callback to fire anyway.
        Thread.sleep(1000);
        System.gc();
        idle();
        assertEquals("ok", success);
    }

    @Test
    public void everyPostCarriesVersionAndStoredLogin() throws Exception {
        // The stored login token is expected to travel as the uid field, together with versionNum
        // 1.0 and the caller's page.
        PersonCache.setLoginSecurity("token-1");
        answer = "{\"status\":1,\"errorno\":0,\"data\":[]}";
        post(url(), false);
        Map<String, String> form = forms.get(0);
        assertEquals("1.0", form.get("versionNum"));
        assertEquals("token-1", form.get("uid"));
        assertEquals("2", form.get("page"));
    }

    @Test
    public void otherStatusFailsWithMessageOrCommonText() throws Exception {
        answer = "{\"status\":0,\"errorno\":3,\"msg\":\"密码错误\"}";
        post(url(), false);
        assertEquals("密码错误", failure.getErrorMessage());
        assertEquals(3, failure.getErrorNo());

        failure = null;
        // An empty msg is expected to be replaced by the fixed common failure text.
        answer = "{\"status\":0,\"errorno\":3,\"msg\":\"\"}";
        post(url(), false);
        assertEquals("服务器开小差了，请稍后再试", failure.getErrorMessage());
    }

    @Test
    public void missingErrorNoFailsWithTheCommonText() throws Exception {
        // Status 1 without an errorno is expected to fail rather than succeed, with the same text
        // also shown as a toast.
        answer = "{\"status\":1,\"data\":{}}";
        post(url(), false);
        assertNull(success);
        assertEquals("服务器开小差了，请稍后再试", failure.getErrorMessage());
        assertEquals("服务器开小差了，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void byteGetSendsTheCallersDataAndFailsOnAnyOtherAnswer() throws Exception {
        answer = "{\"msg\":\"没有数据\",\"msg_code\":\"0\"}";
        // This path sends the caller's JSON fields, so page 3 arrives as "3". The failure message
        // is expected to be the answer's msg.
        new VolleyTask(RuntimeEnvironment.getApplication(), url()).initGetByte(new org.json.JSONObject().put("page", 3), false, record, false);
        idle();
        assertEquals("没有数据", failure.getMessage());
        assertEquals("3", forms.get(0).get("page"));
        assertEquals("1.0", forms.get(0).get("versionNum"));

        failure = null;
        // An answer that is not JSON is expected to fail as well.
        answer = "不是JSON";
        new VolleyTask(RuntimeEnvironment.getApplication(), url()).initGetByte(new org.json.JSONObject(), false, record, false);
        idle();
        assertTrue(failure != null);
    }

    @Test
    public void transportFailureGivesFixedMessage() throws Exception {
        // Stopping the server first makes the connection fail, so the failure comes from the
        // transport and not from a parsed answer.
        server.stop(0);
        post(url(), false);
        assertEquals("当前网络不佳，请稍后再试", failure.getErrorMessage());
    }

    @Test
    public void noNetworkFailsAtOnceWithoutRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the test expects an immediate failure and an empty forms list,
        // meaning no request ever reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        answer = "{\"status\":1,\"errorno\":0,\"data\":{}}";
        post(url(), false);
        assertEquals("网络请求失败，请检查您的网络！", failure.getErrorMessage());
        assertTrue(forms.isEmpty());
    }
}
