/*
 * Shows the user's message list, with pull-to-refresh and pull-up paging against UserMessageList.
 * The page field holds the page number. A refresh resets it to 1, and getdata replaces the list
 * and builds a new adapter. Load-more increments it, and getmore appends to the same list and
 * notifies the existing adapter, so getmore depends on getdata having succeeded first. A page with
 * fewer than 10 items is treated as the last one and switches the frame to refresh-only; the next
 * successful getdata switches it back to BOTH. Tapping a row opens MessageDetail_Activity with
 * that row's id.
 */
package com.jalmetor.eduread.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.adapter.MessageAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Messagebean;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyMessage_Activity extends BaseActivity {
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.none_img)
    ImageView noneImg;
    @BindView(R.id.nodata_layout)
    RelativeLayout nodataLayout;
    private Context mContext;
    private MessageAdapter messageadapter;
    private Intent intent;
    /**
     * 1-based page index sent with each request; incremented before a load-more request and reset
     * to 1 before a refresh.
     */
    private int page = 1;
    Messagebean bean;
    /**
     * Replaced wholesale by getdata's result and extended by getmore; the item click listener
     * reads from it, so it must stay the same list the adapter shows.
     */
    List<Messagebean.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymessage_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
    }

    private void setview() {
        // Only the first load shows the loading indicator; later refreshes rely on the pull
        // header.
        showLoading();
        getdata();
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                getmore();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getdata();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MessageDetail_Activity.class);
                // position indexes list directly, which lines up with the adapter because both are
                // built from the same list.
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
                jump();
            }
        });
        setRefreshHeader(ptrFrame);
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }

    private void getdata() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("Uid", Utils.getUserId(mContext));
        jsonParams.put("page", page + "");
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("UserMessageList", jsonParams, new JalmetorCallback() {
            @Override
            public void success(String response) {
                // Re-enables load-more first, so a list cut to refresh-only after an earlier short
                // page can page again after a refresh.
                ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
                // Clears the old list before the reference is swapped to the parsed one below.
                if (list.size() > 0) {
                    list.clear();
                }
                stopLoading();
                bean = JSON.parseObject(response, Messagebean.class);
                list = bean.getList();
                if (list.size() == 0) {
                    nodataLayout.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    nodataLayout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                messageadapter = new MessageAdapter(mContext, list);
                listview.setAdapter(messageadapter);
                // 10 is taken as the page size. Example: 7 items on page 1 means nothing follows,
                // so pull-up is turned off. Exactly 10 keeps it on, and a later pull-up that
                // returns fewer items turns it off.
                if (list.size() < 10) {
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                // Ends the pull animation on every successful reply, empty or not.
                ptrFrame.refreshComplete();
            }

            @Override
            public void fail(String message) {
                showToast(message);
                stopLoading();
                ptrFrame.refreshComplete();
            }
        });
    }

    private void getmore() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("Uid", Utils.getUserId(mContext));
        jsonParams.put("page", page + "");
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("UserMessageList", jsonParams, new JalmetorCallback() {
            @Override
            public void success(String response) {
                // Remembers the top visible row before new rows are added, so the scroll position
                // can be restored below.
                int lastIndex = listview.getFirstVisiblePosition();
                stopLoading();
                ptrFrame.refreshComplete();
                bean = JSON.parseObject(response, Messagebean.class);
                list.addAll(bean.getList());
                messageadapter.notifyDataSetChanged();
                // Looks at the new page alone, not the whole list: after pages of 10 and then 3
                // items, pull-up is turned off.
                if (bean.getList().size() < 10) {
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                // Puts row lastIndex + 1 at the top instead of jumping to the start; e.g. row 12
                // on top before loading leaves row 13 on top afterwards.
                listview.setSelectionFromTop(lastIndex + 1, 0);
            }

            @Override
            public void fail(String message) {
                // The page that failed is asked for again by the next pull-up.
                page--;
                showToast(message);
                stopLoading();
                ptrFrame.refreshComplete();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Start and end page names must match for the analytics library to time this screen.
        MobclickAgent.onPageStart("我的消息");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的消息");
        MobclickAgent.onPause(this);
    }
}
