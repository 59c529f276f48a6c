package com.jalmetor.eduread.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.utils.Utils;

/**
 * The first run's welcome; from here on the app is no longer new and opens the main screen.
 */
public class Start_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.saveIsNew(Start_Activity.this, false);
                startActivity(new Intent(Start_Activity.this, FrActivity.class));
                jump();
                finish();
            }
        });
    }
}
