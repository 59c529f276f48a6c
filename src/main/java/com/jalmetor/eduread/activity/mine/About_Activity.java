/*
 * Shows the installed app's version name with a "v" in front and closes on back. Page time is
 * reported to the analytics SDK from onResume to onPause.
 */
package com.jalmetor.eduread.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.umeng.analytics.MobclickAgent;

/**
 * About the app: its name and version.
 */
public class About_Activity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        ButterKnife.bind(this);
        // getPackageInfo throws instead of returning null, so this line is reached only after a
        // successful lookup.
        tvVersion.setText("v" + getPackageInfo(this).versionName);
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("关于我们");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于我们");
        MobclickAgent.onPause(this);
    }
}
