package com.elmedex.app.activity;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.elmedex.app.AppTest;
import com.elmedex.app.R;
import com.elmedex.app.activity.mainpage.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void coldStartShowsHomeTabAndSplash() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        assertEquals(0, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(HomePageActivity.class).setup();
    }
}
