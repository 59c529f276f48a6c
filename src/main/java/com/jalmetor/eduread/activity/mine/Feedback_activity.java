/*
 * Collects a free-text feedback message and posts it to UserFeedback with the current user id. An
 * empty message only shows a toast. Otherwise the request is sent; on success the screen shows a
 * confirmation toast and closes, and on failure it stays open with the server's message.
 */
package com.jalmetor.eduread.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class Feedback_activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.btn_go)
    Button btnGo;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        ButterKnife.bind(this);
        mContext= this;
    }

    @OnClick({R.id.back, R.id.btn_go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_go:
                // Only a zero-length check; text made of spaces alone is sent as typed.
                if (etText.getText().toString().length()==0){
                    showToast("意见反馈不能为空");
                }else {
                    setdate();
                }
                break;
        }
    }
    /**
     * Reads the field again at send time, so the request carries the text as it is when the button
     * is tapped.
     */
    private void setdate() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("UserId", Utils.getUserId(mContext));
        jsonParams.put("Content", etText.getText().toString());
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("UserFeedback", jsonParams, new JalmetorCallback() {

            @Override
            public void success(String response) {
                stopLoading();
                showToast("提交成功");
                onBackPressed();
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end page names must match for the analytics library to pair them.
        MobclickAgent.onPageStart("意见反馈");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈");
        MobclickAgent.onPause(this);
    }
}
