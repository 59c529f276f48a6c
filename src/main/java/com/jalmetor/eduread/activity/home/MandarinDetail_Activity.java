/*
 * Shows the result of a Mandarin test in a WebView, lets the user share it, and then asks the
 * server to credit share points. setview stores a share type, configures the WebView, starts
 * getdate and wires the share and back buttons. getdate posts MandarinResultInfo with the intent's
 * id and loads the returned page URL. The loading indicator shown in setview stops when the page
 * title arrives, when a page finishes or when the request fails. A SHARE event from EventBus
 * triggers getscore, which sends the stored type and share id.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Noticebean;
import com.jalmetor.eduread.utils.AbDialogUtil;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//普通话测试详情
public class MandarinDetail_Activity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Set from getdate's response and null until then, which is why the share click returns early.
     */
    Noticebean bean;
    private Context mContext;
    private String id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandarindetail_activity);
        ButterKnife.bind(this);
        // Needed so onEvent receives the SHARE event and can request share points.
        EventBus.getDefault().register(this);
        mContext = this;
        setview();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setview() {
        showLoading();
        id = getIntent().getStringExtra("id");
        // getscore reads this stored value back as the Type of the share-score request, so it has
        // to be saved before any share can finish.
        Utils.savetype(mContext,"500");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // Applies only to pages that do not declare their own charset.
        webSettings.setDefaultTextEncodingName("gb2312");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stopping here as well as in onPageFinished hides the loader as soon as the page
                // has a title.
                stopLoading();
            }

        };
        webView.setWebChromeClient(wvcc);
        webViewClient viewClient = new webViewClient();
        webView.setWebViewClient(viewClient);
        getdate();


        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle("普通话测试");
                // The score comes from the intent extra "score", not from the loaded result.
                shareParams.setText("我刚刚用出口成章测试普通话，得了"+ getIntent().getStringExtra("score")+"分，快来和我PK吧！");
                shareParams.setImageUrl("http://media.example/upload/image/ce.png");
                shareParams.setTitleUrl(bean.getShareUrl());
                shareParams.setUrl(bean.getShareUrl());
                shareParams.setSiteUrl(bean.getShareUrl());

                shareParams.setVenueName("出口成章");
                shareParams.setVenueDescription("出口成章");
                shareParams.setSite("出口成章");
                AbDialogUtil.showShareDialog(mContext, shareParams);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("Id", id);
        Logger.d(params.toString());
        JalmetorClient.doPost("MandarinResultInfo", params, new JalmetorCallback() {
            @Override
            public void success(String response) {

                bean = JSON.parseObject(response, Noticebean.class);
                // No stopLoading here, so the loader stays until the WebView reports a title or a
                // finished page.
                webView.loadUrl(bean.getUrl());

            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });

    }
    /**
     * 含jsbridge的链接交给默认处理，其余链接在当前WebView中打开
     **/
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isDispose;
            // Returning false lets the WebView handle a jsbridge link itself instead of loading it
            // through loadUrl.
            if (url.contains("jsbridge")) {
                isDispose = false;
            } else {
                // The URL is loaded here and true is returned, so the WebView does not also handle
                // the original navigation.
                view.loadUrl(url);
                isDispose = true;
            }
            return isDispose;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            stopLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops loading any page whose certificate check fails, so that page is not
            // shown.
            handler.cancel();
        }
    }

    @OnClick(R.id.img_share)
    public void onClick() {}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("普通话测试结果页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("普通话测试结果页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources when the activity ends.
        if(webView!=null){
            webView.destroy();
        }
    }

    /**
     * Posts the user id, the stored share type and the share id to UserShareScoreCommit. The
     * response's score field is turned into an int, and a toast appears only when it is above 0; a
     * score of 5 shows a message with 5 points. A failed request shows nothing.
     */
    public void getscore(final Context context) {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(context));
        params.put("Type", Utils.gettype(context)); //分享类型
        params.put("ShareId", Utils.getIsNum(context));
        Logger.d(params.toString());
        JalmetorClient.doPost("UserShareScoreCommit", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                Map map = JSONObject.parseObject(response, Map.class);
                String score = "" + map.get("score");
                int num = Integer.valueOf(score);
                if (num > 0) {
                    Utils.toast(context, "分享成功，您增加了" + num + "积分");
                }
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only SHARE events are handled here; any other event is ignored.
        if (event == MessageEvent.SHARE) {
            getscore(mContext);
        }
    }
}
