/*
 * Shows the ranking list for one homework task. The task id comes from the "id" intent extra, and
 * getdata posts it with the current user id to the UserTaskRanking endpoint. The parsed
 * Rankingbean list is then bound to the ListView through a new RankingAdapter. The request runs
 * once from setview and again on every pull-to-refresh, and both callbacks end the refresh so the
 * pull header closes whether the request succeeds or fails.
 */
package com.jalmetor.eduread.activity.homework;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.adapter.RankingAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Rankingbean;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class Ranking_Activity extends BaseActivity {


    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    @BindView(R.id.text)
    TextView text;
    private Context mContext;
    Rankingbean bean;
    RankingAdapter adapter;
    /**
     * Task id used as TaskId in every request; setview overwrites it, so it becomes null if the
     * intent has no "id" extra.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
    }

    private void setview() {
        id = getIntent().getStringExtra("id");
        getdata();
        // REFRESH mode allows pull-down only, with no load-more, and each pull reruns the same
        // full request rather than fetching another page.
        ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                getdata();
            }
        });
        setRefreshHeader(ptrFrame);
    }

    private void getdata() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("TaskId", id);
        Logger.d(params.toString());
        JalmetorClient.doPost("UserTaskRanking", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                stopLoading();
                bean = JSON.parseObject(string, Rankingbean.class);
                // An empty list still falls through to the adapter below, so the toast appears and
                // any rows from an earlier load are cleared.
                if (bean.getList().size() == 0) {
                    showToast("暂无数据");
                }
                // The adapter is rebuilt on each response, so a refresh replaces the whole list
                // instead of appending to it.
                adapter = new RankingAdapter(mContext, bean.getList());
                listview.setAdapter(adapter);
                ptrFrame.refreshComplete();
            }

            @Override
            public void fail(String str) {
                showToast(str);
                stopLoading();
                ptrFrame.refreshComplete();
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here matches the one in onPause, so analytics can pair the page
        // start with its end.
        MobclickAgent.onPageStart("作业排名");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("作业排名");
        MobclickAgent.onPause(this);
    }
}
