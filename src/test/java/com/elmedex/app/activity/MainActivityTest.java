/*
 * Tests the tab shell MainActivity under Robolectric. A cold start lands on tab 0 and starts
 * LaunchActivity, which the test builds from the recorded intent and which must finish itself
 * after about three seconds. Radio buttons select the tab with the same index, except tab 2, which
 * needs a signed-in user and otherwise sends the user to the login screen while tab 0 stays
 * selected. The "item" extra picks the starting tab under the same rule. A second back press
 * exits. No user is signed in unless a test sets one, because AppTest resets the preference
 * singleton around each test.
 */
package com.elmedex.app.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.UserDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static int currentTab(MainActivity main) {
        return main.getTabHost().getCurrentTab();
    }

    /** The splash over the tab shell closes itself after about 3 s, with and without a welcome page. */
    @Test
    public void coldStartShowsHomeTabAndSplashThatClosesAfterThreeSeconds() throws Exception {
        // Two passes: one with the backend's default welcome setting, then one after the backend
        // is given a welcome image. The splash must close in both.
        for (String welcome : new String[]{null, backend.url() + "/files/welcome.png"}) {
            if (welcome != null) {
                backend.setWelcomeImage(welcome);
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(0, currentTab(main));
            // MainActivity only starts the splash; Robolectric records the intent, and the splash
            // is built by hand from it.
            Intent splash = shadowOf(main).getNextStartedActivity();
            assertEquals(LaunchActivity.class.getName(), splash.getComponent().getClassName());
            long start = System.currentTimeMillis();
            final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, splash).setup().get();
            assertFalse(launch.isFinishing());
            waitFor(() -> launch.isFinishing());
            // The clock starts before the splash is built, and 2900 ms allows a little slack
            // against the three-second delay.
            assertTrue(System.currentTimeMillis() - start >= 2900);
        }
    }

    @Test
    public void radioButtonsSwitchTabsAndMessagesNeedLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the splash intent, so the last getNextStartedActivity call sees the login screen.
        shadowOf(main).getNextStartedActivity();
        ((RadioButton) main.findViewById(R.id.radio1)).performClick();
        assertEquals(1, currentTab(main));
        ((RadioButton) main.findViewById(R.id.radio3)).performClick();
        assertEquals(3, currentTab(main));
        ((RadioButton) main.findViewById(R.id.radio2)).performClick();
        // radio2 with no user: the tab stays at 0 and radio0 is checked again.
        assertEquals(0, currentTab(main));
        assertEquals(R.id.radio0, ((RadioGroup) main.findViewById(R.id.group)).getCheckedRadioButtonId());
        assertEquals(ElmedexUserLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemExtraPicksStartingTab() {
        // The extra is a string, not an int.
        Intent it = new Intent().putExtra("item", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, it).setup().get();
        assertEquals(3, currentTab(main));
        assertEquals(R.id.radio3, ((RadioGroup) main.findViewById(R.id.group)).getCheckedRadioButtonId());

        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("item", "2")).setup().get();
        assertEquals(0, currentTab(main));
        assertEquals(R.id.radio0, ((RadioGroup) main.findViewById(R.id.group)).getCheckedRadioButtonId());
        // The first started intent is the splash and the second is the login screen.
        shadowOf(main).getNextStartedActivity();
        assertEquals(ElmedexUserLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With a cached user, the same extra now reaches tab 2.
        MyApplication.getInstance().setUserInfo(new UserDTO());
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("item", "2")).setup().get();
        assertEquals(2, currentTab(main));
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both presses are dispatched back to back, so the second falls well inside the two-second
        // window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        // Exiting also empties the application's list of activities.
        assertTrue(MyApplication.getInstance().activities.isEmpty());
    }
}
