/*
 * Shows one message in full. The "id" extra from the launching intent is posted as Id to
 * UserMessageInfo as soon as the screen is created. The reply is parsed with fastjson into a
 * Messagedetailbean whose title and content fill the two text views. A failed request shows the
 * server's message and leaves the views as the layout defined them.
 */
package com.jalmetor.eduread.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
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
import com.jalmetor.eduread.bean.Messagedetailbean;
import com.umeng.analytics.MobclickAgent;

public class MessageDetail_Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text)
    TextView tvText;
    private Context mContext;
    private String id = "";
    Messagedetailbean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagedetail_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
    }

    private void setview() {
        // Null when the caller passes no "id"; the value is handed to the request unchanged.
        id = getIntent().getStringExtra("id");
        getdate();
    }

    private void getdate() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("Id", id);
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("UserMessageInfo", jsonParams, new JalmetorCallback() {
            @Override
            public void success(String response) {
                stopLoading();
                bean = JSON.parseObject(response, Messagedetailbean.class);
                // The views are only filled when a title came back; a reply without a title leaves
                // both views untouched even if it has content.
                if (bean.getTitle() != null) {
                    tvTitle.setText(bean.getTitle());
                    tvText.setText(bean.getContent());
                }
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Start and end page names must match for the analytics library to pair them.
        MobclickAgent.onPageStart("消息详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息详情");
        MobclickAgent.onPause(this);
    }
}
