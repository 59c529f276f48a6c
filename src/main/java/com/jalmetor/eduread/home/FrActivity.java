/*
 * Hosts five tabs as fragments declared in the layout, shows one and hides the rest, and keeps the
 * bottom bar's icon and label selection matching. On creation it configures the AIConfig
 * singleton, uploads any log stored through Utils.saveLog (as SplashScreenActivity's crash handler
 * does), and opens an update dialog when the splash screen has stored a download URL. The update
 * runs through the Handler: message 1 starts a background download, the download posts message 2
 * for each progress value, and at 100 or more the APK's signatures are compared with the installed
 * app before the installer opens. Tabs after the first require login, and EventBus events can
 * switch tabs.
 */
package com.jalmetor.eduread.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvatia.AIConfig;
import com.lanvatia.cube.util.FileHelper;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.utils.AbFileUtil;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrActivity extends BaseActivity {
    @BindView(R.id.text1) TextView text1;
    @BindView(R.id.text2) TextView text2;
    @BindView(R.id.text3) TextView text3;
    @BindView(R.id.text4) TextView text4;
    @BindView(R.id.text5) TextView text5;
    @BindView(R.id.icon1) ImageView icon1;
    @BindView(R.id.icon2) ImageView icon2;
    @BindView(R.id.icon3) ImageView icon3;
    @BindView(R.id.icon4) ImageView icon4;
    @BindView(R.id.icon5) ImageView icon5;
    @BindView(R.id.tab1) LinearLayout tab1;
    @BindView(R.id.tab2) LinearLayout tab2;
    @BindView(R.id.tab3) LinearLayout tab3;
    @BindView(R.id.tab4) LinearLayout tab4;
    @BindView(R.id.tab5) LinearLayout tab5;
    @BindView(R.id.rl_bar) RelativeLayout rlBar;
    /**
     * This is set in onCreate, and the callbacks use it for Utils and for starting activities.
     */
    private Context mContext;

    FragmentManager fm;
    /**
     * initView fills this in a fixed order; setTab's index 0–4 refers to that order and to the
     * icon1..icon5 and text1..text5 pairs.
     */
    private ArrayList<Fragment> frlist = new ArrayList<>();
    private Intent intent;

    /**
     * This and content are assigned only when deployVersion builds the dialog. Message 2 writes to
     * both, and only that dialog's confirm button leads to message 2.
     */
    private ProgressBar progressBar;
    private TextView content;

    /**
     * The download thread writes this and the Handler reads it on the main thread; it holds the
     * latest progress truncated to an int.
     */
    private int downProcess = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fr);
        ButterKnife.bind(this);
        mContext = this;
        // Registering here lets onEvent switch tabs on MessageEvent values posted elsewhere.
        EventBus.getDefault().register(this);
        fm = getSupportFragmentManager();
        // initView must run before any setTab call, because setTab iterates over frlist.
        initView();
        initConfig();
        Logger.d(getSystemModel() + "  " + getSystemVersion());
        deployVersion();
        // A "tab" extra of any non-null value selects index 1, replacing the index 0 that initView
        // has just shown.
        if(getIntent().getStringExtra("tab") != null){
            setTab(1);
        }

        // A non-empty stored log is uploaded by geterror, which clears it only on success, so a
        // failed upload is attempted again on the next creation.
        String mdata = Utils.getLog(this);
        if (!TextUtils.isEmpty(mdata)) {
            Logger.d(mdata);
            geterror(mdata);
        }
    }

    private void geterror(String mData) {
        // The Device field reads "Android-" followed by the device model, a space and the OS
        // release string; Version is this package's versionName.
        String system = "Android-" + getSystemModel() + " " + getSystemVersion();
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("ReportData", mData);
        jsonParams.put("Device", system);
        jsonParams.put("Version", getPackageInfo(this).versionName);
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("SystemErrorReportCommit", jsonParams, new JalmetorCallback() {
            @Override
            public void success(String string) {
                // Saving "" makes the TextUtils.isEmpty check in onCreate skip the upload next
                // time.
                Utils.saveLog(mContext, "");
            }

            @Override
            public void fail(String mes) {
                stopLoading();
                showToast(mes);
            }
        });

    }

    private void deployVersion() {
        // The dialog appears only when SplashScreenActivity stored a non-empty downloadUrl from
        // SystemVersion; an empty value means no update is offered.
        if (!TextUtils.isEmpty(Utils.getVersionUrl(this))) {
            View layout = LayoutInflater.from(this).inflate(R.layout.updata_dialog, null);
            content = ((TextView) layout.findViewById(R.id.updata_content));
            TextView confirm = ((TextView) layout.findViewById(R.id.updata_confirm));
            progressBar = ((ProgressBar) layout.findViewById(R.id.progressbar_updata));

            // The stored version notes are rendered as HTML.
            content.setText(Html.fromHtml(Utils.getVersionContent(this)));
            ImageView closeBtn = (ImageView) layout.findViewById(R.id.close_btn);
            TextView verCode = (TextView) layout.findViewById(R.id.ver_code);
            verCode.setText("v" + Utils.getVersionCode(this));

            final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialog_1).create();
            alertDialog.setView(layout);
            alertDialog.setCancelable(true);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With confirm gone the download cannot be started twice from this dialog;
                    // from now on message 2 overwrites content with the progress text.
                    confirm.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // Message 1 makes the Handler call downAPK on the main thread, and downAPK
                    // then starts the worker thread.
                    handler.sendEmptyMessage(1);
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        frlist.add(fragmentManager.findFragmentById(R.id.home_fragment));
        frlist.add(fragmentManager.findFragmentById(R.id.homework_fragment));
        frlist.add(fragmentManager.findFragmentById(R.id.record_fagment));
        frlist.add(fragmentManager.findFragmentById(R.id.class_fagment));
        frlist.add(fragmentManager.findFragmentById(R.id.mine_fragment));
        setTab(0);
    }

    /**
     * One transaction shows only the fragment at index and hides the others.
     * commitAllowingStateLoss lets it run even after the activity state is saved, for example when
     * an event arrives late. The switch then selects exactly the matching icon and text pair. An
     * index outside 0–4 hides every fragment and leaves the bar unchanged.
     */
    private void setTab(int index) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < frlist.size(); i++) {
            if (i == index) {
                ft.show(frlist.get(i));
            } else {
                ft.hide(frlist.get(i));
            }
        }
        ft.commitAllowingStateLoss();
        switch (index) {
            case 0:
                icon1.setSelected(true);
                text1.setSelected(true);
                icon2.setSelected(false);
                text2.setSelected(false);
                icon3.setSelected(false);
                text3.setSelected(false);
                icon4.setSelected(false);
                text4.setSelected(false);
                icon5.setSelected(false);
                text5.setSelected(false);
                break;
            case 1:
                icon1.setSelected(false);
                text1.setSelected(false);
                icon2.setSelected(true);
                text2.setSelected(true);
                icon3.setSelected(false);
                text3.setSelected(false);
                icon4.setSelected(false);
                text4.setSelected(false);
                icon5.setSelected(false);
                text5.setSelected(false);
                break;
            case 2:
                icon1.setSelected(false);
                text1.setSelected(false);
                icon2.setSelected(false);
                text2.setSelected(false);
                icon3.setSelected(true);
                text3.setSelected(true);
                icon4.setSelected(false);
                text4.setSelected(false);
                icon5.setSelected(false);
                text5.setSelected(false);
                break;
            case 3:
                icon1.setSelected(false);
                text1.setSelected(false);
                icon2.setSelected(false);
                text2.setSelected(false);
                icon3.setSelected(false);
                text3.setSelected(false);
                icon4.setSelected(true);
                text4.setSelected(true);
                icon5.setSelected(false);
                text5.setSelected(false);
                break;
            case 4:
                icon1.setSelected(false);
                text1.setSelected(false);
                icon2.setSelected(false);
                text2.setSelected(false);
                icon3.setSelected(false);
                text3.setSelected(false);
                icon4.setSelected(false);
                text4.setSelected(false);
                icon5.setSelected(true);
                text5.setSelected(true);
                break;
        }

    }

    /**
     * tab1 always switches. tab2 to tab5 first check Utils.getIsLogin, and without login they open
     * MainActivity, call jump() and keep the current tab. tab1 posts SCORE after switching; tab2
     * posts TABTWO before switching; tab3 posts CLEAN after switching.
     */
    @OnClick({R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1:
                setTab(0);
                EventBus.getDefault().post(MessageEvent.SCORE);
                break;
            case R.id.tab2:
                if (Utils.getIsLogin(mContext)) {
                    EventBus.getDefault().post(MessageEvent.TABTWO);
                    setTab(1);
                } else {
                    intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    jump();
                }
                break;
            case R.id.tab3:
                if (Utils.getIsLogin(mContext)) {
                    setTab(2);
                    EventBus.getDefault().post(MessageEvent.CLEAN);
                } else {
                    intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    jump();
                }
                break;
            case R.id.tab4:
                if (Utils.getIsLogin(mContext)) {
                    setTab(3);
                } else {
                    intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    jump();
                }
                break;
            case R.id.tab5:
                if (Utils.getIsLogin(mContext)) {
                    setTab(4);
                } else {
                    intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    jump();
                }
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so setTab can touch views. OUT maps to
     * index 0, IMG to index 4 and CLASS to index 1; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent message) {
        if (message == MessageEvent.OUT) {
            setTab(0);
        }
        if (message == MessageEvent.IMG) {
            setTab(4);
        }
        if (message == MessageEvent.CLASS) {
            setTab(1);
        }
    }

    private void initConfig() {
        // AIConfig is a shared singleton, so these settings apply wherever it is read later. The
        // user id is whatever Utils holds when this activity is created, and the provision file
        // comes from FileHelper.extractProvisionOnce.
        final AIConfig config = AIConfig.getInstance();
        File provisionFile = FileHelper.extractProvisionOnce(mContext, "aiengine.provision");
        config.setAppKey(ak);
        config.setSecretKey(sk);
        config.setUserId(Utils.getUserId(mContext));
        config.setDebugEnable(false);
        config.setVadRes(FileHelper.getFilesDir(this).getAbsolutePath() + "/vad/bin/vad.0.12.20160802/vad.0.12.20160802.bin");
        config.setDownloadFilePath("mnt/sdcard/edureaddownload");
        config.setProvisionFile(provisionFile.getAbsolutePath());
        Logger.d("\u914d\u7f6e\u6210\u529f");
    }

    protected static final String ak = "YOUR_APP_KEY";
    protected static final String sk = "YOUR_SECRET_KEY";

    /**
     * Created while the activity is constructed on the main thread, so the handler processes
     * messages there; the download thread reaches the views only through message 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    downAPK();
                    break;
                case 2:
                    content.setText("\u5f53\u524d\u8fdb\u5ea6:" + downProcess + " %");
                    progressBar.setProgress(downProcess);
                    // The condition is the same as downProcess >= 100. For example, a final
                    // progress of 100.0 becomes 100 and starts the install, while 99.9 becomes 99
                    // and does not.
                    if (downProcess == 100 || downProcess > 100) {
                        installApk();
                    }
                    break;
            }
        }
    };

    /**
     * 下载文件
     */
    private void downAPK() {
        // AbFileUtil.downloadFile is called on this new thread, which keeps the main thread free
        // while the file transfers.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AbFileUtil.downloadFile(Utils.getVersionUrl(FrActivity.this), AbFileUtil.getFileDownloadDir(FrActivity.this), new AbFileUtil.DownFileListener() {
                    @Override
                    public void downFileHow(float downHow) {
                        Logger.i("=============" + (int) downHow);
                        // The cast truncates, so 99.7 is stored as 99.
                        downProcess = (int) downHow;
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void downFailure() {
                        showToast("\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25");
                    }
                });
            }
        }).start();

    }

    /**
     * 安装APK
     */

    private void installApk() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The path is rebuilt from the same download directory and the file name AbFileUtil
        // derives from the URL, plus ".apk"; it has to match where downloadFile stored the file.
        File file = new File(AbFileUtil.getFileDownloadDir(FrActivity.this) + "/" + AbFileUtil.getCacheFileNameFromUrl(Utils.getVersionUrl(FrActivity.this)) + ".apk");
        PackageInfo archive = getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        // The archive must belong to this package and carry the same signatures as the installed
        // app; otherwise the download-failure toast is shown and no installer opens.
        if (!isSignedLikeThisApp(archive)) {
            showToast("\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25");
            return;
        }
        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(i);
    }

    private boolean isSignedLikeThisApp(PackageInfo archive) {
        // This returns false when the archive could not be read (getPackageArchiveInfo gives
        // null), names a different package, or has no signatures.
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so the number and order of signatures
            // must both match.
            return Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //退两次退出客户端
    long sExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key counts. sExitTime starts at 0, so the first press
        // always shows the toast. For example, presses at 0 ms and 1500 ms exit, while presses at
        // 0 ms and 2500 ms only show the toast again and record the new time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - sExitTime) > 2000)  //如果两次按键时间间隔大于2秒，则不退出
            {
                Utils.toast(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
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
     * MODEL and VERSION.RELEASE feed the startup log line and the Device field of the error
     * report.
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
}
