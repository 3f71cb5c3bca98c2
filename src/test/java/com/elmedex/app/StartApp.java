package com.elmedex.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.app.activity.LaunchActivity;
import com.elmedex.app.activity.MainActivity;
import com.elmedex.app.activity.mainpage.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: Robolectric as the app's host. Launches the launcher activity against the backend
 * replacement (AppTest starts it and sets backend.url) and prints what the screen shows. Run it with
 * -Dtest=StartApp; it is not part of the test suite.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Backend: " + backend.url());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + main.getClass().getSimpleName() + ", tab " + main.getTabHost().getCurrentTab());
        print(main.getWindow().getDecorView(), "  ");
        Intent splash = shadowOf(main).getNextStartedActivity();
        final Activity launch = Robolectric.buildActivity(LaunchActivity.class, splash).setup().get();
        System.out.println("== " + launch.getClass().getSimpleName() + " shows over it");
        // Robolectric's TabHost does not start intent tabs: the home tab's activity is started on its own.
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        waitFor(() -> launch.isFinishing());
        System.out.println("== " + launch.getClass().getSimpleName() + " closed after its 3 s");
        System.out.println("== home tab: " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView(), "  ");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  row " + i + ":");
            print(list.getAdapter().getView(i, null, list), "    ");
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String mark = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") : "";
            System.out.println(indent + mark + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
