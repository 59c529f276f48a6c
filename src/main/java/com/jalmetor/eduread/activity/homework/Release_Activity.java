/*
 * Shows a finished reading before it is submitted, built from the extras title, score, time and
 * the page list "biu". Each page becomes one inflated row in lyText. Publishing sends the user id,
 * values from Utils.getLatitude and Utils.getlongitude, the "json" extra and the time and score to
 * UserTaskCommit. Back and redo both post REPLAY before the screen closes.
 */
package com.jalmetor.eduread.activity.homework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A finished homework before it is handed in: its score, its time and its pages with the weak
 * words in red. Publish commits it; redo goes back to read it again.
 */
public class Release_Activity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ly_text)
    LinearLayout lyText;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_activity);
        ButterKnife.bind(this);
        mContext = this;
        // With no title extra, the title from the layout stays in place.
        if (getIntent().getStringExtra("title") != null) {
            title.setText(getIntent().getStringExtra("title"));
        }
        tvScore.setText(getIntent().getStringExtra("score"));
        // The seconds unit is appended to the raw extra, so a "time" of "42" shows as "42秒".
        tvTime.setText(getIntent().getStringExtra("time") + "秒");
        // The pages with their red words; after the Intent they arrive as CharSequence.
        List<?> pages = (List<?>) getIntent().getSerializableExtra("biu");
        // Adds one row per page, in list order. Passing false only takes layout params from
        // lyText; the row is actually added by the addView call.
        for (Object page : pages) {
            TextView text = (TextView) getLayoutInflater().inflate(R.layout.release_item, lyText, false);
            // Each entry must be a CharSequence, such as a Spanned that carries the red words. Any
            // other type throws ClassCastException here.
            text.setText((CharSequence) page);
            lyText.addView(text);
        }
    }

    @OnClick({R.id.back, R.id.btn_redo, R.id.btn_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back falls through to redo, so leaving either way tells the previous screen to
            // replay.
            case R.id.back:
            case R.id.btn_redo:
                EventBus.getDefault().post(MessageEvent.REPLAY);
                onBackPressed();
                break;
            case R.id.btn_publish:
                publish();
                break;
        }
    }

    /** Commits the homework as the homework page builds it; FABU then marks it done. */
    private void publish() {
        showLoading("提交中");
        JsonParams params = new JsonParams();
        // TaskId and TextId are read from what Utils last stored, not from this intent, so they
        // depend on values saved before this screen opened.
        params.put("Uid", Utils.getUserId(mContext));
        params.put("TaskId", Utils.getLatitude(mContext));
        // The same score and time extras shown on screen are sent unchanged as TaskAccuracy and
        // TaskTime.
        params.put("TaskResult", getIntent().getStringExtra("json"));
        params.put("TextId", Utils.getlongitude(mContext));
        params.put("TaskTime", getIntent().getStringExtra("time"));
        params.put("TaskAccuracy", getIntent().getStringExtra("score"));
        Logger.d(params.toString());
        JalmetorClient.doPost("UserTaskCommit", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                stopLoading();
                showToast("作业提交成功");
                // Posted before closing, so subscribers learn about the commit while this screen
                // finishes.
                EventBus.getDefault().post(MessageEvent.FABU);
                onBackPressed();
            }

            @Override
            public void fail(String message) {
                stopLoading();
                // On failure the screen stays open with its data, so Publish can be tapped again.
                showToast(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("发布作业");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发布作业");
        MobclickAgent.onPause(this);
    }
}
