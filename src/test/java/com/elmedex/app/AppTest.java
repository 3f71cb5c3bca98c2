package com.elmedex.app;

import android.os.Looper;

import com.elmedex.app.preference.LoginPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.Backend;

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
     * each test too: the next Application reads the logged-in user in onCreate, before @Before runs.
     */
    @Before
    @After
    public void resetPreferences() throws Exception {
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
}
