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
import com.jalmetor.eduread.bean.Classicdetailbean;
import com.jalmetor.eduread.utils.AbDialogUtil;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ClassicDetail_Activity extends BaseActivity {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.img_zan) ImageView imgZan;
    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.img_share) ImageView imgShare;
    @BindView(R.id.tv_zan) TextView tv_zan;
    /**
     * Null until getdate succeeds; the share action reads its share URL from here and does nothing
     * while it is null.
     */
    Classicdetailbean bean;

    private Context mContext;
    private String id="";
    /**
     * True once the server reports an earlier like or getlike succeeds; while true, taps on the
     * like icon send no request.
     */
    private boolean zan=false;
    /**
     * Stamps in yyyy-MM-dd HH:mm:ss form, oldtime from the latest onResume and newtime from
     * onStop, compared by Utils.timenum.
     */
    private String oldtime="";
    private String newtime="";

    private boolean add=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studycourse_activity);
        // Binding must come before setview, which uses the bound views straight away.
        ButterKnife.bind(this);
        mContext = this;
        setview();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setview() {
        tv_zan.setVisibility(View.VISIBLE);
        showLoading();
        // This id is sent with every request below, so it has to be read before getdate runs.
        id=getIntent().getStringExtra("id");
        Utils.saveIsNum(mContext,id);
        Utils.savetype(mContext,"300");
        title.setText(getIntent().getStringExtra("title"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // 让页面自适应屏幕宽度
        if(Build.VERSION.SDK_INT >= 19){
            // TEXT_AUTOSIZING is only used from API 19; older devices fall back to NORMAL.
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Fallback encoding, used for pages that declare none of their own.
        webSettings.setDefaultTextEncodingName("gb2312");
        // setMixedContentMode exists from API 21; the second call replaces the first, so
        // compatibility mode is the one in effect.
        if(Build.VERSION.SDK_INT>=21){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Either a received title or a finished page ends the loading shown in setview,
                // whichever comes first.
                stopLoading();
            }
        };
        webView.setWebChromeClient(wvcc);
        webViewClient viewClient = new webViewClient();
        webView.setWebViewClient(viewClient);
        // The request runs last so both clients are in place before its reply loads the URL.
        getdate();
    }

    private class webViewClient extends  WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //如果链接包含app://说明要调用我们的本地方法
            if(url.contains("app://")){
                //这里调用我们的本地方法
                if(!add) {
                    //发布插入课程消息
                    EventBus.getDefault().post(MessageEvent.ADD);
                    getscore();
                    add=true;
                }

            }else{
                view.loadUrl(url);
            }
            Logger.d(url);
            return true;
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
            // Any certificate error cancels that load instead of proceeding, so such a page stays
            // blank.
            handler.cancel();
        }
    }

    @OnClick(R.id.img_zan)
    public void onClick() {

    }

    /**
     * On success, an IsPraise value of "0" keeps the unliked icon, while any other value marks the
     * item as liked. The page URL from the reply is loaded only after that. On failure, the
     * loading indicator ends and the message is shown.
     */
    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Id",id);
        Logger.d(params.toString());
        JalmetorClient.doPost("AppreciationContent",params,new JalmetorCallback() {
            @Override
            public void success(String json) {
                bean= JSON.parseObject(json,Classicdetailbean.class);

                //判断是否点过赞了
                if(bean.getIsPraise().equals("0")){
                    imgZan.setImageResource(R.drawable.nozan);
                    tv_zan.setVisibility(View.VISIBLE);
                }else{
                    imgZan.setImageResource(R.drawable.classic_like);
                    zan=true;
                    tv_zan.setVisibility(View.VISIBLE);
                    tv_zan.setText("已经点过赞了~");
                }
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
     * The score is turned into text and then parsed, so a numeric 5 and a string "5" both give 5.
     * A toast appears only when the score is above 0.
     */
    private void getscore() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Id",id);
        Logger.d(params.toString());
        JalmetorClient.doPost("AppreciationContentPlay",params,new JalmetorCallback() {
            @Override
            public void success(String json) {
                Map map= JSON.parseObject(json,Map.class);
                int score=Integer.valueOf(""+map.get("score"));
                if(score>0){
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



    /**
     * On success this ends the loading started by the tap, switches the icon and label to the
     * liked state, sets zan, shows the points from the reply and posts ZAN on EventBus.
     */
    private void getlike() {
        JsonParams params = new JsonParams();
        params.put("UserId", Utils.getUserId(mContext));
        params.put("Id",id);
        Logger.d(params.toString());
        JalmetorClient.doPost("AppreciationPraise",params,new JalmetorCallback() {
            @Override
            public void success(String json) {
                stopLoading();
                Map map=JSON.parseObject(json,Map.class);
                imgZan.setImageResource(R.drawable.classic_like);
                tv_zan.setVisibility(View.VISIBLE);
                tv_zan.setText("已经点过赞了~");
                zan=true;
                showToast("点赞成功"+",增加了"+map.get("score")+"积分");
                EventBus.getDefault().post(MessageEvent.ZAN);
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    /**
     * Sends the given time string with the user id; success is only logged.
     */
    private void settime(String time) {
        JsonParams params = new JsonParams();
        params.put("Uid",Utils.getUserId(mContext));
        params.put("UsedTime",time);
        params.put("Type","2");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserUsedTime",params,new JalmetorCallback() {
            @Override
            public void success(String json) {
                Logger.d("时间提交成功");
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    @OnClick({R.id.back, R.id.img_share, R.id.img_zan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.img_share:
                // Before getdate succeeds there is no share URL, so a tap is ignored.
                if (bean == null) break;
                final Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle("把经典读给你听");
                shareParams.setText("名家为你读经典，所有内容免费听。");
                shareParams.setImageUrl("http://www.share-host.example/upload/image/ting.png");
                shareParams.setTitleUrl(bean.getShareUrl());
                shareParams.setUrl(bean.getShareUrl());
                shareParams.setSiteUrl(bean.getShareUrl());
                shareParams.setVenueName("出口成章");
                shareParams.setVenueDescription("出口成章");
                shareParams.setSite("出口成章");
                AbDialogUtil.showShareDialog(mContext,shareParams);
                break;
            case R.id.img_zan:
                // A like is sent only while zan is false, and getlike's callbacks end the loading
                // shown here.
                if(!zan){
                    showLoading();
                    getlike();
                }else{
                    showToast("你已经点过赞");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("经典赏析详情");
        MobclickAgent.onResume(this);
        // A fresh stamp is taken on every return to the front; onStop measures from it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        Logger.d(simpleDateFormat.format(date));
        oldtime=simpleDateFormat.format(date);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("经典赏析详情");
        MobclickAgent.onPause(this);
        Logger.d("pause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("stop");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        Logger.d(simpleDateFormat.format(date));
        newtime=simpleDateFormat.format(date);
        Logger.d(Utils.timenum(oldtime,newtime));
        // Each stop reports the span since the latest onResume, so leaving and returning twice
        // sends two separate reports.
        settime(""+Utils.timenum(oldtime,newtime));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView!=null){
            // Releases the WebView and its page when the screen is torn down.
            webView.destroy();
        }
        Logger.d("destroy");
    }

}
