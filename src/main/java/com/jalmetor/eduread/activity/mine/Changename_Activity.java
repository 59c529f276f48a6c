/*
 * Lets the user edit either their nickname or their introduction, chosen by the "type" extra that
 * arrives with the current value under "name". On save, a non-empty value goes through three
 * steps. saveuser sends it to the server. A nickname is also stored locally through
 * Utils.saveUserName. EventBus then announces a Personal_change carrying the type, and the screen
 * closes. The request is started without waiting for its reply, so the screen closes whether or
 * not the server accepts the change.
 */
package com.jalmetor.eduread.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.EventBus.Personal_change;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class Changename_Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.img_save)
    ImageView imgSave;
    @BindView(R.id.et_name)
    EditText etName;
    private Context mContext;
    private Intent intent;
    @BindView(R.id.et_text)
    EditText etText;
    /**
     * The "" defaults keep the equals checks in setview and onClick from meeting null when no
     * "name" extra is given.
     */
    private String name = "";
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changename_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
    }

    private void setview() {
        // type is only read when a name extra exists, so a launch without "name" keeps both
        // defaults and shows the nickname field empty.
        if (getIntent().getStringExtra("name") != null) {
            name = getIntent().getStringExtra("name");
            type = getIntent().getStringExtra("type");
            etName.setText(name);
        }
        // Type "2" hides the nickname field, shows the introduction field prefilled with the same
        // passed value, and retitles the screen; any other type keeps the nickname layout.
        if (type.equals("2")) {
            etText.setText(name);
            etName.setVisibility(View.GONE);
            etText.setVisibility(View.VISIBLE);
            text.setText("修改介绍");
        }
    }

    @OnClick({R.id.back, R.id.img_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.img_save:
                // Only type "1" edits the nickname; every other value, including the empty
                // default, takes the introduction branch. Blank input only shows a toast and the
                // screen stays open.
                if (type.equals("1")) {
                    if (etName.getText().toString().length() == 0) {
                        showToast("昵称不能为空");
                    } else {
                        Personal_change model = new Personal_change();
                        model.event = MessageEvent.CHANGE;
                        model.text = etName.getText().toString();
                        model.type = "1";
                        // The field not being edited is sent as "" alongside the new value.
                        saveuser(etName.getText().toString(), "");
                        Utils.saveUserName(mContext, etName.getText().toString());
                        // Subscribers get the new text with type "1" or "2" so they can tell which
                        // profile field changed.
                        EventBus.getDefault().post(model);
                        onBackPressed();
                    }
                } else {
                    if (etText.getText().toString().length() == 0) {
                        showToast("介绍不能为空");
                    } else {
                        Personal_change model = new Personal_change();
                        model.event = MessageEvent.CHANGE;
                        model.text = etText.getText().toString();
                        model.type = "2";
                        saveuser("", etText.getText().toString());
                        EventBus.getDefault().post(model);
                        onBackPressed();
                    }
                }
                // Posted after either branch, including when the empty-input toast was shown.
                EventBus.getDefault().post(MessageEvent.PERSONAL);
                break;
        }
    }

    /**
     * Builds the UserDetailEdit request for the current user id, with image, sex, school and
     * birthday sent as "". Success only stops the loading indicator; failure also shows the
     * server's message.
     */
    private void saveuser(String name, String text) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("Uid", Utils.getUserId(mContext));
        jsonParams.put("UserNickName", name);
        jsonParams.put("UserImage", "");
        jsonParams.put("UserSex", "");
        jsonParams.put("UserSchool", "");
        jsonParams.put("UserBirthday", "");
        jsonParams.put("UserIntroduce", text);
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("UserDetailEdit", jsonParams, new JalmetorCallback() {

            @Override
            public void success(String response) {
                stopLoading();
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
        // The page name passed here and in onPause must match so the analytics library can pair
        // start and end for this screen.
        MobclickAgent.onPageStart("修改昵称");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改昵称");
        MobclickAgent.onPause(this);
    }
}
