/*
 * Shows a web page in an embedded WebView, with a share button when a share link is given.
 * onCreate reads the extras once to set the title, the share button's visibility and the start
 * page. A share tap reads "shareurl" again and builds share parameters from it and the shown
 * title. The WebView is destroyed together with the screen.
 */
package com.jalmetor.eduread.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.utils.AbDialogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * A web page with its title; extras "title", "url", and "shareurl", which when given shows the
 * share button.
 */
public class WebView_Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.webView)
    WebView webView;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roloweb_activity);
        ButterKnife.bind(this);
        mContext = this;
        title.setText(getIntent().getStringExtra("title"));
        // Only whether the extra exists is checked, so an empty "shareurl" still shows the button.
        imgShare.setVisibility(getIntent().getStringExtra("shareurl") == null ? View.GONE : View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled so pages that depend on scripts and local storage
        // can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick({R.id.back, R.id.img_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.img_share:
                String shareUrl = getIntent().getStringExtra("shareurl");
                Platform.ShareParams shareParams = new Platform.ShareParams();
                // The visible title is used as both the share title and the share text. The one
                // share link fills all three URL fields.
                shareParams.setTitle(title.getText().toString());
                shareParams.setText(title.getText().toString());
                shareParams.setTitleUrl(shareUrl);
                shareParams.setUrl(shareUrl);
                shareParams.setSiteUrl(shareUrl);
                // Site name shown by the share platforms, set the same for every page.
                shareParams.setSite("出口成章");
                AbDialogUtil.showShareDialog(mContext, shareParams);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("网页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("网页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's page resources once the screen is gone.
        webView.destroy();
    }
}
