/*
 * Lists the workbooks of one homework task for one class. The task id and class id come from the
 * "id" and "classid" intent extras, and getdate posts them with the user id to UserTaskList. The
 * parsed Worklistbean list is then shown in a RecyclerView through a new WorkbookAdapter. The
 * activity registers with the default EventBus in onCreate and reloads the list on the main thread
 * each time a MessageEvent.FABU event arrives.
 */
package com.jalmetor.eduread.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.adapter.WorkbookAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Worklistbean;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkbookList_Activity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    private Context mContext;
    Worklistbean bean;
    WorkbookAdapter adapter;
    private String id = "";
    private String classid = "";
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workbooklist_activity);
        ButterKnife.bind(this);
        // Registering here, before the first load, means a FABU event posted while the list is
        // open triggers a reload through onEvent.
        EventBus.getDefault().register(this);
        mContext = this;
        setview();
    }

    private void setview() {
        id = getIntent().getStringExtra("id");
        classid = getIntent().getStringExtra("classid");
        // The loading indicator is shown only for this first load; reloads started by events fetch
        // without it, although stopLoading still runs in both callbacks.
        showLoading();
        getdate();
    }


    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }

    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("TaskId", id);
        params.put("ClassId", classid);
        Logger.d(params.toString());
        JalmetorClient.doPost("UserTaskList", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                stopLoading();
                bean = JSON.parseObject(string, Worklistbean.class);
                // Vertical scrolling is turned off on the list's own layout manager, and a new
                // manager and adapter are made on each response, so a reload replaces the rows
                // instead of appending to them.
                LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                recyclerview.setLayoutManager(manager);
                adapter = new WorkbookAdapter(mContext, bean.getList());
                recyclerview.setAdapter(adapter);
            }

            @Override
            public void fail(String str) {
                stopLoading();
                showToast(str);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here matches the one in onPause, so analytics can pair the page
        // start with its end.
        MobclickAgent.onPageStart("作业册列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("作业册列表");
        MobclickAgent.onPause(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only FABU starts a reload; any other MessageEvent value delivered to this subscriber is
        // ignored.
        if (event == MessageEvent.FABU) {
            getdate();
        }
    }
}
