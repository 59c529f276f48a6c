/*
 * Runs the login screen, which offers two modes chosen by two tab buttons: account plus password,
 * or phone number plus an SMS verification code requested from the same screen. Each login posts
 * form fields to a named endpoint through JalmetorClient. On success the returned user info is
 * stored through Utils, a LOGIN event is posted on EventBus, push registration starts and the
 * screen closes. The code mode also fetches a config and sets push tags from it. The activity
 * subscribes to EventBus so that a LOGINTWO event closes it, and a background thread drives the
 * 60-second countdown on the code button.
 */
package com.jalmetor.eduread.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.jalmetor.eduread.bean.Codebean;
import com.jalmetor.eduread.bean.Configbean;
import com.jalmetor.eduread.bean.Registbean;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.UpdateTokenUtil;
import com.jalmetor.eduread.utils.Utils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.btn_one)
    Button btnOne;
    @BindView(R.id.btn_two)
    Button btnTwo;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.rl_two)
    LinearLayout rlTwo;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    private Context mContext;
    /**
     * Current login mode: "1" means account and password, the default that matches the first tab
     * being selected in setview; "2" means phone and verification code. The btn_login case
     * branches on this value.
     */
    private String type = "1";
    private Intent intent;
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mContext = this;
        setview();
    }

    /**
     * Puts the screen in its initial password-mode look and limits what the password field
     * accepts.
     */
    private void setview() {
        btnOne.setSelected(true);
        // The first filter rejects an insertion only when the inserted text is exactly one space
        // or one newline, by returning an empty replacement; returning null keeps the input as
        // typed. LengthFilter then caps the field at 18 characters, so a 19th typed character is
        // dropped.
        etPassword.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n"))return "";
                else  return null;
            }
        }, new InputFilter.LengthFilter(18)});
    }

    /**
     * One dispatcher for every listed view: ButterKnife routes clicks on these ids here, and the
     * switch picks a case by view id.
     */
    @OnClick({R.id.back, R.id.btn_one, R.id.btn_two, R.id.btn_code, R.id.btn_login, R.id.tv_forget, R.id.tv_regist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_one:
                // Switching tabs sets the mode, swaps which input group is visible and hides the
                // forgotten-password link, which belongs only to password mode. INVISIBLE, unlike
                // GONE, keeps the link's space in the layout.
                type = "1";
                btnOne.setSelected(true);
                btnTwo.setSelected(false);
                btnOne.setTextColor(getResources().getColor(R.color.lan));
                btnTwo.setTextColor(getResources().getColor(R.color.textf0));
                rlOne.setVisibility(View.VISIBLE);
                rlTwo.setVisibility(View.GONE);
                tvForget.setVisibility(View.VISIBLE);
                Utils.hideInput(mContext);
                break;
            case R.id.btn_two:
                type = "2";
                btnOne.setSelected(false);
                btnTwo.setSelected(true);
                btnOne.setTextColor(getResources().getColor(R.color.textf0));
                btnTwo.setTextColor(getResources().getColor(R.color.lan));
                rlOne.setVisibility(View.GONE);
                rlTwo.setVisibility(View.VISIBLE);
                tvForget.setVisibility(View.INVISIBLE);
                Utils.hideInput(mContext);
                break;
            case R.id.btn_code:
                // Only emptiness is checked before the request is sent.
                if (etPhone.getText().toString().length() == 0) {
                    showToast("手机号不能为空");
                } else {
                    showLoading("发送中");
                    JsonParams params = new JsonParams();
                    params.put("PhoneNumber", etPhone.getText().toString());
                    // This screen requests codes with Type "4", while the registration screen
                    // sends "1" to the same endpoint.
                    params.put("Type", "4");
                    Logger.d(params.toString());
                    JalmetorClient.doPost("UserGetVerificationCode", params, new JalmetorCallback() {
                        @Override
                        public void success(String string) {
                            stopLoading();
                            // The countdown starts only after the request succeeds. The button is
                            // disabled right away, so it cannot be tapped again until
                            // AuthCodeThread re-enables it about 60 seconds later.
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
                            // On failure the button stays enabled so the user can retry at once.
                            btnCode.setEnabled(true);
                        }
                    });
                }

                break;
            case R.id.btn_login:
                // Password mode: both fields must be non-empty. The account text is sent in the
                // PhoneNumber field.
                if (type.equals("1")) {
                    if (etNum.getText().toString().length() == 0) {
                        showToast("账号不能为空");
                    } else if (etPassword.getText().toString().length() == 0) {
                        showToast("密码不能为空");
                    } else {
                        showLoading("登录中");
                        JsonParams params = new JsonParams();
                        params.put("PhoneNumber", etNum.getText().toString());
                        params.put("Password", etPassword.getText().toString());
                        JalmetorClient.doPost("UserLogin", params, new JalmetorCallback() {
                            @Override
                            public void success(String string) {
                                stopLoading();
                                showToast("登录成功");
                                // Each saved value is concatenated with "" to make it a String, so
                                // a null field is stored as the text "null" rather than throwing.
                                Registbean registbean = JSON.parseObject(string, Registbean.class);
                                Utils.saveUserId(mContext, registbean.getInfo().getUserId() + "");
                                Utils.saveUserName(mContext, registbean.getInfo().getUserNickName() + "");
                                Utils.saveHeadUrl(mContext, registbean.getInfo().getUserImage() + "");
                                Utils.saveIsLogin(mContext, true);

                                // The event is posted after the saves, so any subscriber that
                                // reads the stored user data already finds the new values.
                                EventBus.getDefault().post(MessageEvent.LOGIN);
                                // On success the push callback saves the token and then passes it,
                                // together with the user id, to UpdateTokenUtil. It reads both
                                // back through Utils, so it relies on saveUserId having run first.
                                // A failure is only logged and does not undo the login.
                                XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                                    @Override
                                    public void onSuccess(Object data, int flag) {
                                        Utils.saveToken(getApplicationContext(), data + "");
                                        UpdateTokenUtil.newInstance().updateToken(getApplicationContext(), Utils.getToken(MainActivity.this), Utils.getUserId(MainActivity.this));
                                    }

                                    @Override
                                    public void onFail(Object data, int errCode, String msg) {
                                        Log.d("TPush", "+++ register push fail. token:" + data
                                                + ", errCode:" + errCode + ",msg:" + msg);
                                    }
                                });
                                // Closes the login screen without waiting for the push callbacks.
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
                } else {
                    // Code mode: the phone and the code must both be non-empty before
                    // UserNoPasswordLogin is called.
                    if (etPhone.getText().toString().length() == 0) {
                        showToast("手机号不能为空");
                    } else if (etCode.getText().toString().length() == 0) {
                        showToast("验证码不能为空");
                    } else {
                        showLoading("登录中");
                        JsonParams params = new JsonParams();
                        params.put("PhoneNumber", etPhone.getText().toString());
                        params.put("VerificationCode", etCode.getText().toString());
                        JalmetorClient.doPost("UserNoPasswordLogin", params, new JalmetorCallback() {
                            @Override
                            public void success(String string) {
                                stopLoading();
                                showToast("登录成功");
                                Registbean registbean = JSON.parseObject(string, Registbean.class);
                                Utils.saveUserId(mContext, registbean.getInfo().getUserId() + "");
                                Utils.saveUserName(mContext, registbean.getInfo().getUserNickName() + "");
                                Utils.saveHeadUrl(mContext, registbean.getInfo().getUserImage() + "");
                                Utils.saveIsLogin(mContext, true);
                                // getinit reads the user id back from storage, so it has to run
                                // after saveUserId above. Only this code-login path fetches the
                                // config and push tags.
                                getinit();
                                EventBus.getDefault().post(MessageEvent.LOGIN);
                                XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                                    @Override
                                    public void onSuccess(Object data, int flag) {
                                        Utils.saveToken(getApplicationContext(), data + "");
                                        UpdateTokenUtil.newInstance().updateToken(getApplicationContext(), Utils.getToken(MainActivity.this), Utils.getUserId(MainActivity.this));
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
                }
                break;
            case R.id.tv_forget:
                // The forgotten-password and registration screens open on top of this one. The
                // registration screen closes this one through LOGINTWO.
                intent = new Intent(mContext, Forget_Activity.class);
                startActivity(intent);
                jump();
                break;
            case R.id.tv_regist:
                intent = new Intent(mContext, Regist_Activity.class);
                startActivity(intent);
                jump();
                break;
        }
    }

    /**
     * Fetches the config for the stored user id and registers each tag entry's "pushTag" value as
     * a push tag. A null tag list is skipped. A failed request is ignored and shows no message.
     */
    private void getinit() {
        JsonParams params = new JsonParams();
        params.put("UserId", Utils.getUserId(MainActivity.this));
        JalmetorClient.doPost("GetConfig", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                Configbean configbean = JSON.parseObject(string, Configbean.class);
                if (configbean.getClassTaglist() != null) {
                    for (Map m : configbean.getClassTaglist()) {
                        // An entry without a "pushTag" key becomes the tag "null" through the
                        // string concatenation.
                        XGPushManager.setTag(MainActivity.this, m.get("pushTag") + "");
                    }
                }


            }

            @Override
            public void fail(String str) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onPageStart and onPageEnd calls bracket a page for Umeng page statistics, and
        // onResume and onPause track session time.
        MobclickAgent.onPageStart("");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which onBackPressed requires. Only
     * LOGINTWO, which the registration screen posts after signing the user in, closes this screen;
     * other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event == MessageEvent.LOGINTWO) {
            onBackPressed();
        }

    }

    /**
     * Counts the code button label down once per second on a background thread. Each UI change
     * goes through runOnUiThread because views may only be changed on the main thread.
     */
    class AuthCodeThread extends Thread {
        int i;

        public void run() {
            for (
                    i = 60;
                    i > 0; i--) {
                // The runnable reads the field i when it runs, not when it is posted. Starting at
                // 60, the label goes 60 s, 59 s, and so on down to 1 s, so about 60 one-second
                // sleeps pass before the reset below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
                    // Once the loop ends, the button is re-enabled, selected again and given back
                    // its label, undoing the state set when the code was sent.
                    btnCode.setEnabled(true);
                    btnCode.setSelected(true);
                    btnCode.setText("获取验证码");
                }
            });
        }
    }
}
