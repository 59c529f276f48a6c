/*
 * Runs the registration screen: the user requests an SMS code for a phone number, enters it along
 * with a password, and must keep the agreement checkbox ticked. Input is checked locally before
 * UserRegister is called. On success the user info is stored as for a login, LOGIN and LOGINTWO
 * are posted, push registration starts and the screen closes. The code button uses the same
 * 60-second countdown thread as the login screen, and the agreement texts open the service screen.
 */
package com.jalmetor.eduread.Login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.mine.Service_Activity;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Codebean;
import com.jalmetor.eduread.bean.Registbean;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.UpdateTokenUtil;
import com.jalmetor.eduread.utils.Utils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class Regist_Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_press)
    ImageView imgPress;
    @BindView(R.id.ly_press)
    LinearLayout lyPress;
    @BindView(R.id.etphone)
    EditText etphone;
    @BindView(R.id.etcode)
    EditText etcode;
    @BindView(R.id.et_password)
    EditText etpassword;
    @BindView(R.id.btn_regist)
    Button btnRegist;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.text)
    TextView Text;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.textView)
    TextView textView;
    private Context mContext;
    private Intent intent;
    /**
     * Agreement state, flipped by ly_press: "1" means accepted, with the checkbox image selected,
     * which is the initial state from setview. "2" means not accepted, and it blocks registration.
     */
    private String press_type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
    }

    private void setview() {
        imgPress.setSelected(true);
        // Underlines the agreement link text through its paint.
        Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Same password filtering as the login screen: an insertion of a lone space or newline is
        // dropped, and the length is capped at 18.
        etpassword.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n"))return "";
                else  return null;
            }
        }, new InputFilter.LengthFilter(18)});
    }

    @OnClick({R.id.back, R.id.btn_regist, R.id.btn_code, R.id.ly_press, R.id.text, R.id.tv_text})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both agreement texts open the service screen.
            case R.id.text:
            case R.id.tv_text:
                intent = new Intent(mContext, Service_Activity.class);
                startActivity(intent);
                jump();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_regist:
                // The checks run in order, and the first one that fails shows its toast. For
                // example, a 5-character password passes the emptiness check and stops at the
                // under-6 check. The agreement state is checked only after every field passes.
                if (etphone.getText().toString().length() == 0) {
                    showToast("手机号不能为空");
                } else if (etcode.getText().toString().length() == 0) {
                    showToast("验证码不能为空");
                } else if (etpassword.getText().toString().length() == 0) {
                    showToast("密码不能为空");
                } else if (etpassword.getText().toString().length() < 6) {
                    showToast("密码不能小于6位");
                } else if (etpassword.getText().toString().length() > 18) {
                    showToast("密码不能大于18位");
                } else if (press_type.equals("2")) {
                    showToast("请同意用户协议");
                } else {
                    showLoading("注册中");
                    JsonParams params = new JsonParams();
                    params.put("PhoneNumber", etphone.getText().toString());
                    params.put("VerificationCode", etcode.getText().toString());
                    params.put("Password", etpassword.getText().toString());
                    JalmetorClient.doPost("UserRegister", params, new JalmetorCallback() {
                        @Override
                        public void success(String string) {
                            stopLoading();
                            showToast("注册成功");
                            // Saves the same user fields as a login does, so the user is signed in
                            // right after registering.
                            Registbean registbean = JSON.parseObject(string, Registbean.class);
                            Utils.saveUserId(mContext, registbean.getInfo().getUserId() + "");
                            Utils.saveUserName(mContext, registbean.getInfo().getUserNickName() + "");
                            Utils.saveHeadUrl(mContext, registbean.getInfo().getUserImage() + "");
                            Utils.saveIsLogin(mContext, true);
                            // LOGIN notifies listeners of the new session. LOGINTWO makes
                            // MainActivity close itself, so after onBackPressed below both
                            // screens are gone.
                            EventBus.getDefault().post(MessageEvent.LOGIN);
                            EventBus.getDefault().post(MessageEvent.LOGINTWO);
                            // Push handling matches the login screen: on success the token is
                            // saved and uploaded with the stored user id, and a failure is only
                            // logged.
                            XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                                @Override
                                public void onSuccess(Object data, int flag) {
                                    Utils.saveToken(getApplicationContext(), data + "");
                                    UpdateTokenUtil.newInstance().updateToken(getApplicationContext(), Utils.getToken(Regist_Activity.this), Utils.getUserId(Regist_Activity.this));
                                }

                                @Override
                                public void onFail(Object data, int errCode, String msg) {
                                    Log.d("TPush", "+++ register push fail. token:" + data
                                            + ", errCode:" + errCode + ",msg:" + msg);
                                }
                            });
                            onBackPressed();

                        }

                        @Override
                        public void fail(String str) {
                            stopLoading();
                            showToast(str);
                            btnCode.setEnabled(true);
                        }
                    });
                }
                break;
            case R.id.btn_code:
                if (etphone.getText().toString().length() == 0) {
                    showToast("手机号不能为空");
                } else {
                    showLoading("发送中");
                    JsonParams params = new JsonParams();
                    params.put("PhoneNumber", etphone.getText().toString());
                    // Registration requests send Type "1", while the login screen sends "4" to the
                    // same endpoint.
                    params.put("Type", "1");
                    Logger.d(params.toString());
                    JalmetorClient.doPost("UserGetVerificationCode", params, new JalmetorCallback() {
                        @Override
                        public void success(String string) {
                            stopLoading();
                            // As on the login screen, the countdown starts and the button is
                            // disabled only after the request succeeds. A failure leaves the
                            // button enabled for another try.
                            new AuthCodeThread().start();
                            showToast("验证码已发送");
                            btnCode.setSelected(false);
                            btnCode.setEnabled(false);
                            Codebean codebean = JSON.parseObject(string, Codebean.class);
                            Utils.hideInput(mContext);

                        }

                        @Override
                        public void fail(String str) {
                            stopLoading();
                            showToast(str);
                            btnCode.setEnabled(true);
                        }
                    });
                }

                break;
            case R.id.ly_press:
                // Each tap on the agreement row flips both the checkbox image and press_type,
                // which keeps them in step.
                if (press_type.equals("1")) {
                    imgPress.setSelected(false);
                    press_type = "2";
                } else {
                    imgPress.setSelected(true);
                    press_type = "1";
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the same in onPageStart and onPageEnd, which pairs the two for Umeng
        // page statistics. The onResume and onPause calls track session time.
        MobclickAgent.onPageStart("注册");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册");
        MobclickAgent.onPause(this);
    }

    /**
     * Countdown for the code button: the label runs from 60 s down to 1 s, one step per second
     * through runOnUiThread. Then the button is re-enabled, selected and given its label back.
     */
    class AuthCodeThread extends Thread {
        int i;

        public void run() {
            for (
                    i = 60;
                    i > 0; i--) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the shared field i at the moment this runnable executes on the
                        // main thread, not when it was posted.
                        btnCode.setText(i + " s");
                    }
                });
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //实现UI操作(UI线程)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnCode.setEnabled(true);
                    btnCode.setSelected(true);
                    btnCode.setText("获取验证码");
                }
            });
        }
    }
}
