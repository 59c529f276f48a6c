/*
 * Shows a course detail page in a WebView, reports how long the user stayed, and offers sharing.
 * setview saves the course id and a type code through Utils, configures the WebView and calls
 * getdate. getdate posts the user and course id to CourseDetail, loads the returned url and toasts
 * any points earned. onResume stamps oldtime and onStop stamps newtime; settime posts the span
 * between them, as computed by Utils.timenum, to UserUsedTime. The share button uses the
 * Noticebean kept by getdate and is ignored until that arrives.
 */
package com.jalmetor.eduread.activity.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Noticebean;
import com.jalmetor.eduread.utils.AbDialogUtil;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

//精品 --- 课程详情
public class StudyCourse_Activity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Hidden in setview, and no click handler is bound to it here.
     */
    @BindView(R.id.img_zan)
    ImageView imgZan;

    private Context mContext;

    private String id = "";//课程id
    private String oldtime = "";//停留时间
    /**
     * Stamped in onStop; both stamps use the yyyy-MM-dd HH:mm:ss text form that Utils.timenum
     * receives.
     */
    private String newtime = "";

    /**
     * Null until CourseDetail succeeds; both the share button and the loaded url depend on it.
     */
    Noticebean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studycourse_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
    }


    private void setview() {
        showLoading();
        // Taken as is from the extra, so it is null when the extra is absent, and that value is
        // what gets saved and posted.
        id = getIntent().getStringExtra("id");
        imgZan.setVisibility(View.GONE);
        Utils.saveIsNum(mContext,id);
        Utils.savetype(mContext,"0");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("gb2312");
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Here the arrival of a page title also clears the loading indicator, so it can disappear
        // before the page has fully loaded.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                stopLoading();
            }

        };
        webView.setWebChromeClient(wvcc);
        webViewClient viewClient = new webViewClient();
        webView.setWebViewClient(viewClient);
        getdate();
    }

//    提交停留时间
    private void settime(String time) {
        // Sends the user id, the stay span as UsedTime, and Type "1". A success is only logged; a
        // failure clears the indicator and toasts the message.
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("UsedTime", time);
        params.put("Type", "1");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserUsedTime", params, new JalmetorCallback() {

            @Override
            public void success(String response) {
                Logger.d("时间提交成功");
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }

        });
    }

    //    获取课程详情和积分
    private void getdate() {
        JsonParams params = new JsonParams();
        // The points for a first study go to this user.
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Id", id);
        Logger.d(params.toString());
        JalmetorClient.doPost("CourseDetail", params, new JalmetorCallback() {

            @Override
            public void success(String response) {
                // success does not call stopLoading; the indicator is cleared by the title or
                // page-finished callbacks once this url loads.
                bean = JSON.parseObject(response, Noticebean.class);
                webView.loadUrl(bean.getUrl());
                // The score string is parsed as an int and only a positive value is announced; for
                // example, "5" toasts that 5 points were added, while "0" shows nothing.
                int score = Integer.valueOf(bean.getScore());
                if (score>0){//积分大于0
                    showToast("您增加了"+score+"积分");
                }
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }

        });
    }

    @OnClick({R.id.back,  R.id.img_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.img_share:
                // A tap before getdate has succeeded does nothing.
                if (bean == null) break;
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle("大家好，给大家介绍一下：");
                // The course name comes from the "title" extra, and string concatenation inserts
                // the word null when that extra is absent.
                shareParams.setText("这是我听过的最好的"+getIntent().getStringExtra("title")+"课程！");
                shareParams.setImageUrl("http://www.shareimg.example/upload/image/ke.png");
                shareParams.setTitleUrl(bean.getShareUrl());
                shareParams.setUrl(bean.getShareUrl());
                shareParams.setSiteUrl(bean.getShareUrl());
                shareParams.setVenueName("出口成章");
                shareParams.setVenueDescription("出口成章");
                shareParams.setSite("出口成章");
                AbDialogUtil.showShareDialog(mContext, shareParams);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("课程详情页");
        MobclickAgent.onResume(this);
        // A fresh stamp is taken on every resume, so each visible stretch from resume to stop is
        // timed and posted separately.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//获取当前时间
        Date date = new Date(System.currentTimeMillis());
        Logger.d(format.format(date));
        oldtime = format.format(date);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("课程详情页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("stop");
        // onStop runs once the screen is no longer visible; the same span is computed twice, once
        // for the log and once for the post.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//获取当前时间
        Date date = new Date(System.currentTimeMillis());
        Logger.d(format.format(date));
        newtime = format.format(date);
        Logger.d(Utils.timenum(oldtime, newtime));
        settime(""+Utils.timenum(oldtime, newtime));
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//点击网页上的链接，还是在当前的WebView里跳转，不跳到浏览器那边
            // Every link loads in this WebView and is reported as handled, so none opens outside
            // the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成

            super.onPageFinished(view, url);
            stopLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面开始加载

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView abandon pages whose certificate check fails.
            handler.cancel();
        }

    }

}
