/*
 * Startup screen. It installs a process-wide crash handler, sends two server requests, and after a
 * fixed 2 s delay chooses the next screen. The GetConfig response is stored through Utils, the ad
 * image is downloaded on a background thread along with its title and link, and push tags are set
 * per class. The SystemVersion response stores the version number, notes and download URL that
 * FrActivity's update dialog reads. enterApp chooses Start_Activity for new users, ADActivity when
 * an ad image path is stored, and FrActivity otherwise. The delay does not wait for the requests,
 * so values they save may first take effect on a later launch.
 */
package com.jalmetor.eduread.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Configbean;
import com.jalmetor.eduread.utils.AbFileUtil;
import com.jalmetor.eduread.utils.Utils;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;
import java.util.Map;

/**
 * APP启动页面
 */
public class SplashScreenActivity extends BaseActivity {
    /**
     * The delay is in milliseconds; it is used before handler message 0 calls enterApp.
     */
    private static final long ANIM_LAST_TIME = 2000;
    private String mToken = "";
    private Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        sContext = this;
        // The handler is installed before the requests start, so failures in their callbacks are
        // already captured. The application context is passed so the static crashContext does not
        // hold this activity.
        keepCrashes(getApplicationContext());
        // Message 0 fires after ANIM_LAST_TIME whether or not either request has answered.
        handler.sendEmptyMessageDelayed(0, ANIM_LAST_TIME);
        checkVersion();
        getinit();
    }

 private void getinit() {
    JsonParams jsonParams = new JsonParams();
    jsonParams.put("UserId", Utils.getUserId(this));

    JalmetorClient.doPost("GetConfig", jsonParams, new JalmetorCallback() {
        @Override
        public void success(String string) {
            Configbean configbean = JSON.parseObject(string, Configbean.class);
            Utils.saveinit(SplashScreenActivity.this,configbean);
          try {
            // For example, "60" is saved as 60, while "60.5" or a missing value throws.
            int count =  Integer.valueOf(configbean.getWordScore());
            Utils.savecount(SplashScreenActivity.this,count);
          } catch (NumberFormatException e) {
            // A non-numeric or missing wordScore keeps the pass mark saved before.
          }
            final Map map=  configbean.getAd();
            // String concatenation turns a missing key into the text "null", and that text is what
            // Utils.isEmpty checks.
            if(!Utils.isEmpty(""+map.get("ad_image"))) {
                // downloadFile is called directly on this thread, and the title, link and path are
                // saved only after it returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String val = "" + map.get("ad_image");
                        String imgurl = AbFileUtil.downloadFile(val, AbFileUtil.getImageDownloadDir(SplashScreenActivity.this), new AbFileUtil.DownFileListener() {
                            @Override
                            public void downFileHow(float downHow) {

                            }

                            @Override
                            public void downFailure() {

                            }
                        });
                        Utils.saveADDetailTitle(SplashScreenActivity.this,""+map.get("ad_title"));
                        Utils.saveADDetailUrl(SplashScreenActivity.this,""+map.get("ad_url"));
                        // downloadFile's return value becomes the path that enterApp checks and
                        // ADActivity decodes.
                        Utils.saveADImageUrl(SplashScreenActivity.this,imgurl);
                    }
                }).start();
            }else{
                // Clearing the path sends the next enterApp straight to FrActivity.
                Utils.saveADImageUrl(SplashScreenActivity.this,"");
            }
            if(configbean.getClassTaglist() != null) {
                List<Map> maps = configbean.getClassTaglist();
                // Each class's pushTag is registered with XGPushManager; an entry without that key
                // registers the text "null".
                for (Map classTag : maps) {
                    XGPushManager.setTag(SplashScreenActivity.this,""+classTag.get("pushTag"));
                }
            }
        }

        @Override
        public void fail(String s) {

        }
    });
 }

    /**
     * 延时后进入应用
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only message 0 does anything; it is sent once from onCreate.
            switch (msg.what) {
                case 0:
                    enterApp();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends this app's versionName. Each of the three response fields is saved as received, or as
     * "" when it is absent or empty, and FrActivity treats an empty downloadUrl as no update.
     */
    private void checkVersion() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("Version", getPackageInfo(SplashScreenActivity.this).versionName);
        JalmetorClient.doPost("SystemVersion", jsonParams, new JalmetorCallback() {
            @Override
            public void success(String string) {
                Map<String, Object> mapData = JSONObject.parseObject(string, Map.class);
                if (mapData.get("versionNum") == null || ("" + mapData.get("versionNum")).equals("")) {
                    Utils.saveVersionCode(SplashScreenActivity.this, "");
                } else {
                    Utils.saveVersionCode(SplashScreenActivity.this, "" + mapData.get("versionNum"));
                }
                if (mapData.get("versionContent") == null || ("" + mapData.get("versionContent")).equals("")) {
                    Utils.saveVersionContent(SplashScreenActivity.this, "");
                } else {
                    Utils.saveVersionContent(SplashScreenActivity.this, "" + mapData.get("versionContent"));
                }
                if (mapData.get("downloadUrl") == null || ("" + mapData.get("downloadUrl")).equals("")) {
                    Utils.saveVersionUrl(SplashScreenActivity.this, "");
                } else {
                    Utils.saveVersionUrl(SplashScreenActivity.this, "" + mapData.get("downloadUrl"));
                }
            }

            @Override
            public void fail(String mes) {

            }
        });
    }

    private void enterApp() {
        // The result is not used; the call only reads "pwd" from the "gesture" preferences.
        loadData(this);
        // New users go to Start_Activity even when an ad image is stored.
        if (Utils.getIsNew(sContext)) {
            Intent intent = new Intent(sContext, Start_Activity.class);
            startActivity(intent);
            finish();
        } else {
            if (Utils.isEmpty(Utils.getADImageUrl(this))){
                Intent intent = new Intent(sContext, FrActivity.class);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(sContext, ADActivity.class);
                startActivity(intent);
                finish();
            }

        }
    }

    private String loadData(Context context) {
        //获取SharedPreferences对象，Context.MODE_PRIVATE为私有数据模式
        SharedPreferences share = context.getSharedPreferences("gesture", Context.MODE_PRIVATE);
        //通过键获取数据
        String mvpwd = share.getString("pwd", "");
        // Returns "" when no "pwd" value has been saved.
        return mvpwd;
    }

    private long sExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same double-back rule as FrActivity: two presses within 2000 ms end the process, and
        // otherwise a toast is shown and the time recorded.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - sExitTime) > 2000)  //如果两次按键时间间隔大于2秒，则不退出
            {
                Utils.toast(sContext, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                sExitTime = System.currentTimeMillis();   //更新sExitTime
            } else {
                finish();
                System.exit(0);//否则退出程序
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This also marks whether the handler is installed. The handler is set only while this is
     * null; later calls only replace the context used by saveLog.
     */
    private static Context crashContext;

    /** From the start on, an uncaught exception's trace is kept (Utils.saveLog) before the app dies. */
    private static void keepCrashes(Context context) {
        if (crashContext == null) {
            // The previous handler is kept so that, after the trace is saved, the crash is still
            // passed on to it.
            final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable error) {
                    java.io.StringWriter trace = new java.io.StringWriter();
                    error.printStackTrace(new java.io.PrintWriter(trace));
                    // The static field is read when the crash happens, so the most recently passed
                    // context is used.
                    Utils.saveLog(crashContext, trace.toString());
                    if (next != null) {
                        next.uncaughtException(thread, error);
                    }
                }
            });
        }
        crashContext = context;
    }
}
