/*
 * Shows a static screen: onCreate only inflates activity_fenzi_cooperation, with no listeners,
 * data loading or state.
 */
package com.elmedex.app.activity.fenzi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elmedex.app.R;

public class FenziCooperationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenzi_cooperation);
    }
}
