/*
 * Tests the app's request layer and two local stores, either against the backend the base class
 * provides or against a small socket server that the test starts itself. answer() starts that
 * server once, sets the body it returns, and points the "backend.url" system property at it.
 * backToBackend points the property back after each test. sendSyn runs a synchronous request on a
 * worker thread and then idles the main looper. recorder gathers results and error messages into
 * one list. fresh clears a static singleton so that the next getInstance builds it again.
 */
package com.elmedex.app.util.http;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.elmedex.app.AppTest;
import com.elmedex.app.activity.my.UserLoginActivity;
import com.elmedex.app.db.model.LocalGood;
import com.elmedex.app.dto.StoreInfo;
import com.elmedex.app.manager.CartManager;
import com.elmedex.app.preference.Store;
import com.lidroid.xutils.exception.HttpException;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The request layer and the stores no screen drives: ApiManager, ApiRequest, HttpInterfaceImp, Store and
 * CartManager. Answers the backend replacement never gives (a token timeout, a bare string, an HTML page) come
 * from a small server of this test, which also notes each request line.
 */
public class ApiLayerTest extends AppTest {

    private static final String URL = "https://api.example/app/rest/x";
    /**
     * Request lines are added by the server thread and read by the test thread, so the list must
     * be safe to share across threads.
     */
    private static final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Made on the first answer() call and kept for the whole class, so later tests reuse the same
     * port and thread.
     */
    private static ServerSocket fake;
    /**
     * Written by the test thread and read by the server thread for each connection; a connection
     * gets whatever body was set last.
     */
    private static volatile String answer;

    @After
    public void backToBackend() {
        // Without this, tests after one that called answer() would still reach the local server
        // instead of the backend.
        System.setProperty("backend.url", backend.url());
    }

    @Test
    public void syncRequestGivesStringDataAndOpensLoginOnTimeout() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that the next getInstance builds the manager with screen, whose started
        // activities the last assertion reads.
        fresh(ApiManager.class, "sInstance");
        ApiManager.getInstance(screen);
        answer("{\"result\":\"0000\",\"data\":\"abc\",\"msg\":\"成功\"}");
        assertEquals(Arrays.asList("abc"), sendSyn(screen));
        answer("{\"result\":\"0011\",\"msg\":\"登录超时\"}");
        // A "0011" result delivers neither data nor an error to the listener; it shows the message
        // as a toast and starts the login screen.
        assertEquals(new ArrayList<>(), sendSyn(screen));
        assertEquals("登录超时", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answerThatIsNoJsonIsReportedAsError() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The body is passed as the assertion message, so a failure shows which of the two answers
        // broke.
        for (String body : new String[]{"<html><body>502 Bad Gateway</body></html>", ""}) {
            answer(body);
            List<Object> got = new ArrayList<>();
            ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, URL, StoreInfo.class, recorder(got)));
            waitForAnswers();
            // Each body that is not JSON must produce exactly one error callback, with that
            // message and nothing else.
            assertEquals(body, Arrays.asList("网络异常"), got);
        }
    }

    @Test
    public void httpInterfaceGetSendsParametersInQueryAndReportsHtmlAsFailure() throws Exception {
        answer("<html><body>502 Bad Gateway</body></html>");
        HttpInterfaceImp api = new HttpInterfaceImp();
        api.initHttpConfig(RuntimeEnvironment.getApplication());
        final List<Object> got = new ArrayList<>();
        api.get(URL, new HttpInterfaceImp.ResponseCallBack() {
            public void onBackSuccess(Object mObject) {
                got.add(mObject);
            }

            public void onBackLoading(long total, long current, boolean isUploading) {
            }

            public void onBackStart() {
            }

            public void onBackFailure(HttpException exception, String mess) {
                got.add(mess);
            }
        }, StoreInfo.class, new BasicNameValuePair("name", "abc"));
        waitForAnswers();
        // The request must be a GET whose parameter is encoded in the query string; it is the last
        // request line the server recorded.
        assertEquals("GET /app/rest/x?name=abc HTTP/1.1", seen.get(seen.size() - 1));
        // Through HttpInterfaceImp, the same HTML page is reported with a parse-error message
        // rather than ApiManager's network message.
        assertEquals(Arrays.asList("json解析错误"), got);
    }

    @Test
    public void storeSavesNoNullText() {
        Store store = Store.getInstance(RuntimeEnvironment.getApplication());
        store.updateStore(new StoreInfo());
        // A field left unset must read back as null, not as some text stored in its place.
        assertNull(store.getStoreInfo().storeId);
    }

    @Test
    public void offlineGroupCheckLeavesOtherGroups() throws Exception {
        // Cleared so that getInstance below builds the manager with this test's application.
        fresh(CartManager.class, "instance");
        LocalGood mine = good("sku-1");
        good("sku-2");
        mine.setChecked(true);
        // Only the first good is passed to checkGroup; the second, saved alongside it, must keep
        // its unchecked state.
        CartManager.getInstance(RuntimeEnvironment.getApplication()).checkGroup(Arrays.asList(mine));
        waitForAnswers();
        assertTrue(DataSupport.where("sku = ?", "sku-1").find(LocalGood.class).get(0).isChecked());
        assertFalse(DataSupport.where("sku = ?", "sku-2").find(LocalGood.class).get(0).isChecked());
    }

    // ---- helpers ----

    /** Points the app at this test's server, which answers body with status 200 to every request. */
    private static void answer(String body) throws IOException {
        // The server is started only once; port 0 lets the system choose a free port, and it
        // listens on loopback only.
        if (fake == null) {
            fake = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread server = new Thread(ApiLayerTest::serve);
            // A daemon thread, so the endless accept loop does not keep the JVM running after the
            // tests.
            server.setDaemon(true);
            server.start();
        }
        answer = body;
        // Set on every call, because backToBackend resets the property after each test.
        System.setProperty("backend.url", "http://127.0.0.1:" + fake.getLocalPort());
    }

    /**
     * Notes each request line, reads the headers and the body, and answers. A plain socket: the JDK's HttpServer
     * refuses the header without a name that HttpInterfaceImp sends.
     */
    private static void serve() {
        // Handles one connection at a time; each ends with Connection: close.
        while (true) {
            try (Socket socket = fake.accept()) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                seen.add(in.readLine());
                int length = 0;
                // Headers end at the first empty line; only Content-Length is kept.
                for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        // 15 is the length of "content-length:", so the rest, trimmed, is the
                        // number.
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                // Drains the request body before replying; n adds up the characters each read
                // returns until it reaches length.
                for (int n = 0; n < length; n += in.read(new char[length], 0, length - n)) {
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                // An exact Content-Length and Connection: close tell the client where the reply
                // ends.
                String head = "HTTP/1.1 200 OK\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.write(bytes);
            } catch (IOException e) {
                // An IOException on any connection ends the loop, so the server stops answering
                // from then on.
                return;
            }
        }
    }

    /** Runs ApiManager.sendSyn for a String on a worker thread, then the main looper; answers what the listener got. */
    private static List<Object> sendSyn(Context ctx) throws Exception {
        // The listener may be called from the worker thread while the test thread later copies the
        // list.
        List<Object> got = new CopyOnWriteArrayList<>();
        final ApiRequest<String> request = new ApiRequest<>(ctx, URL, String.class, recorder(got));
        Thread worker = new Thread(() -> ApiManager.getInstance(ctx).sendSyn(request));
        worker.start();
        worker.join();
        // After join, this runs whatever the request posted to the main looper, such as the toast
        // and the listener calls, before the list is copied.
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(got);
    }

    /**
     * Results and error messages go into the same list, so one assertion covers both paths; the
     * error code is dropped.
     */
    private static <T> OnResultListener<T> recorder(final List<Object> got) {
        return new OnResultListener<T>() {
            public void onResult(T t) {
                got.add(t);
            }

            public void onResultError(String msg, int code) {
                got.add(msg);
            }
        };
    }

    /** Drops a singleton made in an earlier test, whose context is that test's. */
    private static void fresh(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The field is static, so the instance argument is null.
        f.set(null, null);
    }

    private static LocalGood good(String sku) {
        LocalGood good = new LocalGood();
        good.setSku(sku);
        good.setCount(1);
        // Saved to the database, so CartManager and the later DataSupport queries see the row.
        good.save();
        return good;
    }
}
