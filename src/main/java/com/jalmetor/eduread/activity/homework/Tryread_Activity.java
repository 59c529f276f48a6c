/*
 * Plays the audio reading of one text and shows the text's title and content. The text id comes
 * from the "id" intent extra, and getdate posts it to the TextReading endpoint, strips every '^'
 * from the returned name and content, and builds a MediaPlayer from the returned audio URL. The
 * play button posts start, which begins playback and launches updatesb; updatesb copies the player
 * position into the seekbar once a second. The seekbar listener turns progress changes into the
 * time label and turns a finished drag into a seek, and onDestroy releases the player and stops
 * the updates.
 */
package com.jalmetor.eduread.activity.homework;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Tryreadbean;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

/**
 * Lint treats the whole class as needing API level 24 (Android N).
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class Tryread_Activity extends BaseActivity {


    @BindView(R.id.img_start)
    ImageView imgStart;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_alltime)
    TextView tvAlltime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Not bound by ButterKnife; setview looks it up by hand, so it is null until setview runs.
     */
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text)
    TextView tvText;

    private Context mContext;
    MediaPlayer mp;
    /**
     * Total audio length in milliseconds; it stays 0 until a player is created.
     */
    int duration;
    private Tryreadbean bean;
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tryread_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void setview() {
        // The success and fail callbacks dismiss this indicator; if parsing or player setup
        // throws, the activity is left instead.
        showLoading();
        back = (ImageView) findViewById(R.id.back);
        id = getIntent().getStringExtra("id");
        getdate();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(null);
                onBackPressed();
            }
        });

    }

    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("TextId", id);
        Logger.d(params.toString());
        JalmetorClient.doPost("TextReading", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                // A player made after onDestroy would never be released.
                if (isDestroyed()) return;
                try {
                    bean = JSON.parseObject(string, Tryreadbean.class);
                    tvTitle.setText(bean.getTextName());
                    // The text is set and then read back so the '^' markers can be removed from
                    // the view's text; for example "Spring^ Rain" is shown as "Spring Rain".
                    tvTitle.setText(tvTitle.getText().toString().replace("^", ""));
                    tvText.setText(bean.getTextContent());
                    tvText.setText(tvText.getText().toString().replace("^", ""));
                    // MediaPlayer.create returns null when the audio cannot be prepared. The
                    // seekbar listener is then never attached, duration stays 0, and the play
                    // button does nothing (see onClick).
                    mp = MediaPlayer.create(mContext, Uri.parse(bean.getTextAudio()));
                    if (mp != null) {
                        seekbar.setOnSeekBarChangeListener(sbLis);
                        duration = mp.getDuration();
                        // duration is in milliseconds, so seekbar progress is a player position
                        // that seekTo accepts as is.
                        seekbar.setMax(duration);
                        // The Integer is treated as a millisecond value and formatted with the
                        // mm:ss pattern, then shown after a slash next to the current-time label.
                        tvAlltime.setText("/" + formatter.format(Integer.valueOf(duration)));
                    }
                    stopLoading();
                } catch (Exception e) {
                    showToast("音频出错，请返回重试");
                    onBackPressed();
                }
            }

            @Override
            public void fail(String str) {
                stopLoading();
                showToast(str);

            }
        });
    }

    @OnClick({R.id.img_start})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_start:
                // 音频未加载成功时不响应
                if (mp == null) {
                    break;
                }
                // The icon shows the action the next tap will perform: the play image while paused
                // and the pause image while playing.
                if (mp.isPlaying()) {
                    mp.pause();
                    imgStart.setImageResource(R.drawable.try_play);
                } else {
                    // Resuming goes through start, so the position updates are posted again
                    // together with playback.
                    handler.post(start);
                    imgStart.setImageResource(R.drawable.pause);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mp != null) {
            mp.release();
        }
        //停止进度更新
        handler.removeCallbacks(updatesb);
        super.onDestroy();
    }

    /**
     * Created on the main thread, so every runnable posted to it runs on the UI thread, where the
     * seekbar and player are touched.
     */
    Handler handler = new Handler();

    Runnable start = new Runnable() {
        @Override
        public void run() {
            mp.start();
            // Pause does not remove this chain, so the position keeps being polled once a second
            // while playback is paused.
            handler.post(updatesb);
        }
    };

    /**
     * Shared by the total-time and current-time labels; with the mm:ss pattern only minutes and
     * seconds are shown, so there is no hours field.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
    String hms = "";
    Runnable updatesb = new Runnable() {
        @Override
        public void run() {
            // Setting the progress fires onProgressChanged, so the time label also refreshes every
            // second through this path, not only during drags.
            seekbar.setProgress(mp.getCurrentPosition());
            //每隔1s 执行
            handler.postDelayed(Tryread_Activity.this.updatesb, 1000);
        }
    };

    private SeekBar.OnSeekBarChangeListener sbLis = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label reads the player position rather than the progress value, so during a drag
            // it shows where playback is, not where the thumb is.
            hms = formatter.format(Integer.valueOf(mp.getCurrentPosition()));
            tvTime.setText(hms);
            // Once playback reaches the end, the next progress change resets the icon to play.
            if (!mp.isPlaying()) {
                imgStart.setImageResource(R.drawable.try_play);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking waits until the drag ends; because the seekbar max is the duration, progress
            // is already a millisecond position, so releasing at 30000 seeks to 30 seconds.
            mp.seekTo(seekbar.getProgress());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("试听全文");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("试听全文");
        MobclickAgent.onPause(this);
    }

}
