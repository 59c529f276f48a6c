/*
 * Shows a full-screen advertisement image, decoded from a file path that Utils stores, with a skip
 * label that counts down once per second on a Timer. When the count runs out, or the label is
 * tapped, the activity opens FrActivity and finishes. Tapping the image opens FrActivity and then
 * WebView_Activity with the stored ad title and URL. Every exit path cancels the same Timer, and
 * onPause cancels it too, so the task posts no further countdown updates after the page is left.
 */
package com.jalmetor.eduread.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.home.WebView_Activity;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏广告页面
 */
public class ADActivity extends BaseActivity {

    @BindView(R.id.start_img) ImageView startImg;
    @BindView(R.id.start_time) TextView startTime;
    /**
     * The starting value is shown in onCreate before the first tick, and the timer task decrements
     * it after each redraw.
     */
    private int recLen = 3; //跳过倒计时秒数
    Timer timer = new Timer();
    /**
     * This runs on the Timer's own background thread, so the label and navigation work is posted
     * to the UI thread through runOnUiThread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() { //UI thread
                @Override
                public void run() {
                    // Trace: ticks at 1 s, 2 s and 3 s show 3, 2 and 1 and leave recLen at 0, so
                    // the fourth tick, about 4 s after scheduling, takes this branch and leaves
                    // the page.
                    if (recLen < 1) {
                        timer.cancel();
                        startActivity(new Intent(ADActivity.this,FrActivity.class));
                        finish();
                    }
                    startTime.setText(recLen + " \u8df3\u8fc7");
                    recLen--;
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_ad);

        ButterKnife.bind(this);
        startTime.setText(recLen + " \u8df3\u8fc7");
        // The path is the value SplashScreenActivity saves from AbFileUtil.downloadFile; getBitmap
        // yields null when the file cannot be decoded, which leaves the image empty.
        startImg.setImageBitmap(getBitmap(new File(Utils.getADImageUrl(this))));

        // FrActivity is started before the web page, so the web page sits on top of it and going
        // back from the page returns to the main tabs.
        startImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                startActivity(new Intent(ADActivity.this, FrActivity.class));
                Intent Intent = new Intent(ADActivity.this, WebView_Activity.class);
                Intent.putExtra("title", Utils.getADDetailTitle(ADActivity.this));
                Intent.putExtra("url", Utils.getADDetailUrl(ADActivity.this));
                startActivity(Intent);
                finish();
            }
        });

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                startActivity(new Intent(ADActivity.this, FrActivity.class));
                finish();
            }
        });
        // The first tick comes after one second and then one every second.
        timer.schedule(task, 1000, 1000); //等待
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed to MobclickAgent here must match the one in onPause so the start
        // and end calls pair up.
        MobclickAgent.onPageStart("\u5f00\u5c4f\u5e7f\u544a");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is stopped whenever the page is paused, including when one of the exits above
        // finishes the activity.
        if (timer != null) {
            timer.cancel();
        }
        MobclickAgent.onPageEnd("\u5f00\u5c4f\u5e7f\u544a");
        MobclickAgent.onPause(this);
    }

    /**
     * 获取Bitmap对象
     */
    public static Bitmap getBitmap(File file) {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, and a null file
        // fails inside the try, so either way the caller receives null rather than an exception.
        Bitmap resizeBmp = null;
        try {
            resizeBmp = BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resizeBmp;
    }


}
