package com.jalmetor.eduread.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.jalmetor.eduread.activity.homework.Ranking_Activity;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Noticebean;
import com.jalmetor.eduread.utils.AbDialogUtil;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

//角色朗读结果页面
public class RoloWeb_Activity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Set to this activity in onCreate and used for intents, stored values and the share dialog.
     */
    private Context mContext;

    /**
     * Both stay empty unless the matching extra is present, so the url length test in setview and
     * onClick chooses between the passed-URL path and the fetched-URL path.
     */
    private String id = "";
    private String url = "";

    /**
     * Null until getdate succeeds, and never set on the passed-URL path.
     */
    Noticebean bean;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roloweb_activity);
        // Binding must follow setContentView so the @BindView fields are filled before setview
        // uses them.
        ButterKnife.bind(this);
        mContext = this;
        setview();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setview() {
        // The indicator stays up until stopLoading runs, either from onPageFinished or from
        // getdate's fail callback.
        showLoading();
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");//文章id
        }
        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");//链接
            Logger.d(url);
        }
        // Default title, replaced by the "title" extra when given, and replaced again by a fixed
        // text when a url is passed, so on that path the extra title is not what remains.
        title.setText("角色朗读");
        if (getIntent().getStringExtra("title") != null) {
            title.setText(getIntent().getStringExtra("title"));//标题
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("gb2312");
        // Mixed content modes exist only from API 21, and each call replaces the mode, so
        // compatibility mode is the one left in effect.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Both overrides only call super, so this client adds no behaviour of its own.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }


        };
        webView.setWebChromeClient(wvcc);
        webViewClient viewClient = new webViewClient();
        webView.setWebViewClient(viewClient);
        // A non-empty url extra is loaded at once with a fixed result title; with no url extra the
        // page address must first come from the server, so nothing loads until getdate answers.
        if (url.length() > 0) {
            webView.loadUrl(url);
            title.setText("作业结果");
        } else {
            getdate();
        }
    }

//    获得角色朗读结果
    private void getdate() {
        // Posts the article id as "Id" to Rolereading. On success the response is parsed into
        // Noticebean, kept in bean for sharing, and its url is loaded; on failure the message is
        // toasted and the WebView stays empty.
        JsonParams params = new JsonParams();
        params.put("Id", id);
        Logger.d(params.toString());
        JalmetorClient.doPost("Rolereading", params, new JalmetorCallback() {

            @Override
            public void success(String response) {
                stopLoading();
                // bean is set before loadUrl, so a share tap from here on finds it non-null.
                bean = JSON.parseObject(response, Noticebean.class);
                webView.loadUrl(bean.getUrl());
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
                // This uses the same url test as setview. With a url, the share link comes from
                // the "shareurl" extra and type "400" is saved. Without one, the link comes from
                // the fetched bean, once it has come, and type "200" is saved.
                if (url.length() > 0) {
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setTitle("我的作业完成了");
                    shareParams.setText("你的作业完成了吗？");
                    shareParams.setImageUrl("http://203.0.113.10/upload/2017-08-21/d469d99fcaf49cd51df8ab088224188c.png");
                    // The "shareurl" extra is read at tap time and the same value goes to all
                    // three link fields; when the extra is absent they all get null.
                    shareParams.setTitleUrl(getIntent().getStringExtra("shareurl"));
                    shareParams.setUrl(getIntent().getStringExtra("shareurl"));
                    shareParams.setSiteUrl(getIntent().getStringExtra("shareurl"));
                    shareParams.setVenueName("出口成章");
                    shareParams.setVenueDescription("出口成章");
                    shareParams.setSite("出口成章");
                    AbDialogUtil.showShareDialog(mContext, shareParams);
                    Utils.savetype(mContext,"400");
                }else if (bean != null) {
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setTitle("更多选择，更多欢乐！");
                    shareParams.setText("一个人读没意思，大家一起才有趣！和爸爸、妈妈、小伙伴们一起扮演不同角色吧！");
                    shareParams.setImageUrl("http://www.shareimg.example/upload/image/du.png");
                    shareParams.setTitleUrl(bean.getShareUrl());
                    shareParams.setUrl(bean.getShareUrl());
                    shareParams.setSiteUrl(bean.getShareUrl());
                    shareParams.setVenueName("出口成章");
                    shareParams.setVenueDescription("出口成章");
                    shareParams.setSite("出口成章");
                    AbDialogUtil.showShareDialog(mContext, shareParams);
                    Utils.savetype(mContext,"200");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so analytics records time on
        // this screen under one page name.
        MobclickAgent.onPageStart("角色朗读结果页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("角色朗读结果页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView with the activity releases its page and stops its scripts.
        if (webView != null) webView.destroy();
    }

    /**
     * Keeps navigation inside the app: ranking links open a screen, other links load here, and
     * certificate errors stop the load.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//点击网页上的链接，还是在当前的WebView里跳转，不跳到浏览器那边

            if (url.contains("app://")) {
                // app:// 链接跳转到排行页
                String strId = url.replace("app://", "");
                Intent intent = new Intent(mContext, Ranking_Activity.class);
                intent.putExtra("id", strId);
                startActivity(intent);
                jump();

            } else {
                view.loadUrl(url);
            }
            // Returning true marks the URL as handled here in both branches, so the system never
            // opens it elsewhere.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成

            super.onPageFinished(view, url);
            // Clearing the indicator here covers both the passed URL and the fetched one, since
            // both load through this client.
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
            // Cancelling makes the WebView abandon any page whose certificate check fails instead
            // of showing it.
            handler.cancel();
        }
    }

}
