/*
 * Lets the user join a class by entering an invitation code, which is posted with the user id to
 * "UserAddClass". On success it looks up the class's push tag with the same code and registers it
 * through XGPushManager. It also broadcasts MessageEvent.JOINCLASS on EventBus and closes the
 * screen. On failure it shows the server message and switches the input to a red error style. The
 * type field is a flag shared by the failure callback, which sets it, and the text watcher, which
 * restores the normal style on the next edit and clears it.
 */
package com.jalmetor.eduread.activity.classgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddClass_Activity extends BaseActivity {


    private Intent intent;
    private Context mContext;

    /**
     * Error-style flag: "1" while the failure styling is shown, empty otherwise. It starts empty,
     * so the watcher does nothing until a join has failed.
     */
    private String type = "";

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.btn_join)
    Button btnJoin;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.delete)
    ImageView delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addclass_activity);
        ButterKnife.bind(this);
        mContext = this;
        // Must run after ButterKnife.bind, because etText is not assigned before binding.
        setview();
    }

    private void setview() {

        etText.addTextChangedListener(textwatcher);

    }

    @OnClick({R.id.back, R.id.delete, R.id.btn_join})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.delete:
                // Clearing the text fires onTextChanged, so while the error style is shown this
                // also restores the normal style.
                etText.setText("");
                break;
            case R.id.btn_join:
                // Only empty input is rejected here; a code of spaces has non-zero length and is
                // sent to the server.
                if (etText.getText().toString().length() == 0) {
                    showToast("邀请码不能为空");
                } else {
                    // Both callbacks of joinclass stop this loading indicator.
                    showLoading();
                    joinclass();
                }

                break;
        }
    }

    private TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit but acts only once per failure: resetting type to "" turns later
            // edits into no-ops until fail sets it again.
            if (type.equals("1")) {
                etText.setBackgroundResource(R.drawable.join_bg);
                etText.setTextColor(getResources().getColor(R.color.edtext));
                delete.setVisibility(View.GONE);
                tvText.setVisibility(View.GONE);
                type = "";
            }
        }


        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    //加入班级
    private void joinclass() {
        JsonParams params = new JsonParams();
        params.put("ClassNumber", etText.getText().toString());
        params.put("Uid", Utils.getUserId(mContext));
        Logger.d(params.toString());
        JalmetorClient.doPost("UserAddClass", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                stopLoading();
                showToast("加入班级成功");
                // setPushTag reads etText again, so it is called while the field still holds the
                // code and before onBackPressed closes the screen.
                setPushTag();
                EventBus.getDefault().post(MessageEvent.JOINCLASS);
                onBackPressed();
            }

            @Override
            public void fail(String message) {
                stopLoading();
                // Arms the watcher so the first edit after this failure hides the message and
                // delete button and restores the normal background and colour.
                type = "1";
                tvText.setText(message);
                tvText.setVisibility(View.VISIBLE);
                etText.setBackgroundResource(R.drawable.join_bg_red);
                etText.setTextColor(getResources().getColor(R.color.texta28));
                delete.setVisibility(View.VISIBLE);

            }
        });
    }

    private void setPushTag() {
        JsonParams params = new JsonParams();
        params.put("ClassNumber", etText.getText().toString());
        JalmetorClient.doPost("GetClassTagByNumber", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                // Expects an "info" object holding "PushTag"; appending "" turns the value into a
                // string, so a missing tag becomes "null".
                Map tMap = JSONObject.parseObject(response, Map.class);
                Object tObject = tMap.get("info");
                Map json = (Map) tObject;
                String tag = json.get("PushTag") + "";
                // 调用信鸽接口
                XGPushManager.setTag(getApplicationContext(), tag + "");

            }

            @Override
            public void fail(String message) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("加入班级");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("加入班级");
        MobclickAgent.onPause(this);
    }
}
