package com.elmedex.app;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmedex.app.preference.LoginPreference;
import com.lidroid.xutils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: one backend replacement on a free port, and a wait that runs the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = new Backend(0).start();
            System.setProperty("backend.url", backend.url());
        }
    }

    /**
     * Each test has a new Application; the preference singleton must not keep the previous one's. Reset after
     * each test too: the next Application reads the logged-in user in onCreate, before @Before runs. No answer
     * to a test's requests may run in the next test, so every one is let land first; and a test that went
     * offline() leaves the app pointed at the backend again.
     */
    @Before
    @After
    public void resetPreferences() throws Exception {
        waitForAnswers();
        online();
        Field f = LoginPreference.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from a worker thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 10 s");
    }

    /**
     * Runs the main looper until every request sent through HttpUtils has had its answer. Its pool keeps no idle
     * thread, so each request holds a thread of its own until its answer is posted to the main looper.
     */
    protected static void waitForAnswers() throws Exception {
        Field f = HttpUtils.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        pool.setKeepAliveTime(0, TimeUnit.NANOSECONDS);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pool.getPoolSize() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /** Points the app at a closed port: its requests fail with a network error until online(). */
    protected static void offline() {
        System.setProperty("backend.url", "http://127.0.0.1:1");
    }

    protected static void online() {
        System.setProperty("backend.url", backend.url());
    }

    /** The text of the TextView `id` under `root`. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * POSTs to the backend replacement: form fields (key, value, ...) or, with one argument, that
     * object (or JSON text) as a JSON body. Answers the envelope.
     */
    public static JSONObject reply(String path, Object... form) throws Exception {
        boolean json = form.length == 1;
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/app/rest/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", json ? "application/json;charset=utf-8" : "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            String text = !json ? body.toString() : form[0] instanceof String ? (String) form[0] : JSON.toJSONString(form[0]);
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** As reply, for a request that must succeed: answers the envelope's data. */
    public static Object post(String path, Object... form) throws Exception {
        JSONObject env = reply(path, form);
        assertEquals(path + ": " + env.getString("msg"), "0000", env.getString("result"));
        return env.get("data");
    }
}
