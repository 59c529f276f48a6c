/*
 * Settings screen that shows the app version and the current cache size, opens the
 * password-change, feedback and service-terms screens, and asks for confirmation before clearing
 * the cache or logging out. Clicks on all six bound views go through one handler. Clearing the
 * cache runs the clear call and then refreshes the size label after a one-second delay. Logging
 * out sends a server request, blanks the stored login fields, posts an OUT event and closes this
 * screen. Analytics page start and end are reported in onResume and onPause.
 */
package com.jalmetor.eduread.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.utils.CleanMessageUtil;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class Set_Activity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_load)
    TextView tvLoad;
    @BindView(R.id.ly_qchc)
    LinearLayout lyQchc;
    @BindView(R.id.ly_change)
    LinearLayout lyChange;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ly_yjfk)
    LinearLayout lyYjfk;
    @BindView(R.id.ly_fwtk)
    LinearLayout lyFwtk;
    @BindView(R.id.ly_out)
    LinearLayout lyOut;
    private Context mContext;
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity);
        // Binding has to follow setContentView so the annotated fields and the click handler
        // resolve to views in this layout. setview reads tvNum and tvLoad, so it can only run
        // after this call.
        ButterKnife.bind(this);
        // Kept as a field so the dialog listeners, the delayed runnable and the Utils calls can
        // reach this activity as a Context.
        mContext = this;
        setview();

    }

    private void setview() {
        // Adds a "v" in front of the package versionName, so 1.2.0 is shown as v1.2.0.
        tvNum.setText("v" + versionname());
        // The size lookup can throw. If it does, the exception is only printed and tvLoad keeps
        // the text it had before.
        try {
            tvLoad.setText(CleanMessageUtil.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single field shared by every navigation branch and by the logout listener. Each branch
     * assigns a new Intent before starting it.
     */
    private Intent intent;

    @OnClick({R.id.back, R.id.ly_change, R.id.ly_yjfk, R.id.ly_fwtk, R.id.ly_qchc, R.id.ly_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ly_change:
                intent = new Intent(mContext, Changepwd_Activity.class);
                startActivity(intent);
                jump();
                break;
            case R.id.ly_yjfk:
                intent = new Intent(mContext, Feedback_activity.class);
                startActivity(intent);
                jump();
                break;
            case R.id.ly_fwtk:
                intent = new Intent(mContext, Service_Activity.class);
                startActivity(intent);
                jump();

                break;
            case R.id.ly_qchc:
                AlertDialog.Builder qbuilder = new AlertDialog.Builder(mContext);
                qbuilder.setTitle("提示");
                qbuilder.setMessage("确认清除缓存?");
                qbuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading indicator goes up before the clear call, and the delayed
                        // runnable below takes it down.
                        showLoading("清除中");
                        CleanMessageUtil.clearAllCache(mContext);
                        // This Handler is created inside a dialog click callback, so it uses the
                        // main looper. That lets the runnable update tvLoad directly. After 1000
                        // ms it re-reads the cache size and shows the new value.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopLoading();
                                showToast("清除缓存成功");
                                try {
                                    tvLoad.setText(CleanMessageUtil.getTotalCacheSize(mContext));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);

                    }
                });
                qbuilder.setNegativeButton("取消", null);
                AlertDialog qchcdialog = qbuilder.create();
                qchcdialog.show();
                break;
            case R.id.ly_out:

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("确认退出登录?");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order matters here. getout reads the stored user id for its request,
                        // so it has to run before saveUserId blanks that id a few lines below.
                        intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        jump();
                        showToast("退出登录成功");
                        getout();
                        Utils.saveIsLogin(mContext, false);
                        Utils.saveToken(mContext, "");
                        Utils.saveUserId(mContext, "");
                        Utils.saveHeadUrl(mContext, "");
                        Utils.saveSearch(mContext, "");
                        // Posting MessageEvent.OUT on the default EventBus lets subscribed screens
                        // react to the logout. onBackPressed then closes this settings screen.
                        EventBus.getDefault().post(MessageEvent.OUT);
                        onBackPressed();
                    }
                });
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
        }
    }

    private void getout() {
        JsonParams params = new JsonParams();
        // The request body carries only UserId, which is read from local storage when the request
        // is built.
        params.put("UserId", Utils.getUserId(mContext));
        Logger.d(params.toString());
        // On success, the UserLogout response is only logged. On failure, the server message is
        // shown as a toast. Local logout state is cleared by the caller either way.
        JalmetorClient.doPost("UserLogout", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                stopLoading();
                Logger.d("退出登录成功");
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    private String versionname() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            // The package name is this app's own, and flags 0 request no extra package details.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stores the result in the versionName field and also returns it to setview.
        versionName = packInfo.versionName;

        return versionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "设置" page name passed here pairs with the onPageEnd call in onPause, which marks the
        // end of each visit to this screen.
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }
}
