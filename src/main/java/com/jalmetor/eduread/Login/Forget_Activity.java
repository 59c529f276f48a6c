/*
 * Password reset screen. One button asks the server for a verification code for the entered phone
 * number and starts a 60-second countdown on that button. The submit button checks the phone, the
 * code and a password of 6 to 18 characters, then posts all three to UserForgotPassword. Both
 * requests show a loading indicator that each callback stops. A successful reset returns to the
 * previous screen. The countdown runs on a worker thread and makes every button change through
 * runOnUiThread, and onResume and onPause report page start and end to the analytics SDK.
 */
package com.jalmetor.eduread.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class Forget_Activity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private Context mContext;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_activity);
        ButterKnife.bind(this);

        // The activity is kept as a Context so the request callback can hide the keyboard with
        // Utils.hideInput.
        mContext=this;
        setview();
    }

    /**
     * The filters must be installed after ButterKnife.bind, because etPassword is null until then.
     */
    private void setview() {
        etPassword.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // A single typed space or newline is replaced with an empty string, so it
                        // never enters the field; null keeps the input unchanged. A pasted string
                        // containing spaces is longer than one character, so it is not matched
                        // here.
                        if (source.equals(" ") || source.toString().contentEquals("\n"))
                            return "";
                        return null;
                    }
                }, new InputFilter.LengthFilter(18)
        });
    }

    @OnClick({R.id.back, R.id.btn_login, R.id.btn_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            onBackPressed();
                break;
            case R.id.btn_login:

                // The checks run in order and stop at the first failure, so only one toast is
                // shown per tap. An empty phone is reported before an empty code.
                if(etPhone.getText().toString().length()==0){
                    showToast("手机号不能为空");
                    return;
                }
                if(etCode.getText().toString().length()==0){
                    showToast("验证码不能为空");
                    return;
                }
                if(etPassword.getText().toString().length()==0){
                    showToast("密码不能为空");
                    return;
                }
                // Length bounds are inclusive: 6 characters passes and 5 fails. The
                // LengthFilter(18) on the field already stops typing past 18.
                if(etPassword.getText().toString().length()<6){
                    showToast("密码不能小于6位");
                    return;
                }

                if(etPassword.getText().toString().length()>18){
                    showToast("密码不能大于18位");
                    return;
                }
                showLoading("发送中");
                JsonParams params=new JsonParams();
                params.put("PhoneNumber",etPhone.getText().toString());
                params.put("VerificationCode",etCode.getText().toString());
                params.put("Password",etPassword.getText().toString());

                Logger.d(params.toString());
                // The callbacks run after the request finishes. On success, onBackPressed closes
                // this screen; on failure the user stays here with the entered values intact.
                JalmetorClient.doPost("UserForgotPassword", params, new JalmetorCallback() {
                    @Override
                    public void success(String response) {
                        stopLoading();
                        showToast("密码找回成功");
                        onBackPressed();
                    }

                    @Override
                    public void fail(String message) {
                        stopLoading();
                        showToast(message);
                        // This re-enables the code button even while a countdown may still be
                        // showing seconds on it.
                        btnCode.setEnabled(true);
                    }
                });


                break;
            case R.id.btn_code:
                if(etPhone.getText().toString().length()==0){
                    showToast("手机号不能为空");
                    return;
                }
                showLoading("发送中");
                JsonParams param=new JsonParams();
                param.put("PhoneNumber",etPhone.getText().toString());
                param.put("Type","2");

                Logger.d(param.toString());
                JalmetorClient.doPost("UserGetVerificationCode", param, new JalmetorCallback() {
                    @Override
                    public void success(String response) {
                        stopLoading();
                        // The countdown starts only after the server accepts the code request, so
                        // a failed request leaves the button usable.
                        new AuthCodeThread().start();
                        showToast("验证码已发送");
                        btnCode.setSelected(false);
                        // The button stays disabled until AuthCodeThread re-enables it, which
                        // blocks repeat requests during the 60 seconds.
                        btnCode.setEnabled(false);

                        Codebean codebean=JSON.parseObject(response,Codebean.class);
                        Utils.hideInput(mContext);
                    }

                    @Override
                    public void fail(String message) {
                        stopLoading();
                        showToast(message);
                        btnCode.setEnabled(true);

                    }
                });

                break;
        }
    }



    /**
     * Counts down from 60 to 1, showing each value on btnCode about once per second, then restores
     * the button. Each tap that gets a code starts a new thread.
     */
    class AuthCodeThread extends Thread {

        int seconds;

        @Override
        public void run() {
            seconds = 60;
            while (seconds > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // seconds is read on the UI thread when the Runnable runs, not when it is
                        // posted. The text can therefore show a value already decremented by the
                        // worker.
                        btnCode.setText(seconds + " s");
                    }
                });

                try {
                    // If the sleep is interrupted, the stack trace is printed and the countdown
                    // goes on, so that tick is shorter than a second.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                seconds--;
            }

            // This runs once seconds reaches 0. It re-enables and re-selects the button and
            // restores the request label.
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



    @Override
    protected void onResume() {
        super.onResume();
        // The page name is passed to onPageStart here and to onPageEnd in onPause, so the two
        // calls must use the same string.
        MobclickAgent.onPageStart("忘记密码");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("忘记密码");
        MobclickAgent.onPause(this);
    }
}
