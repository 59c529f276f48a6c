/*
 * Shows the signed-in user's reading records as a paged list with pull-down refresh and pull-up
 * loading. setview shows the loading indicator, fetches page 1 and wires the pull handler and row
 * clicks. getdata and getmore both post UserReadingRoleList with the user id and the shared page
 * field. getdata replaces the list and the adapter. getmore appends to the list object that
 * getdata handed to the adapter, so it relies on an earlier successful getdata.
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
import com.jalmetor.eduread.activity.home.RoloWeb_Activity;
import com.jalmetor.eduread.adapter.MyreadAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Myreadbean;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyRead_Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.nodata_layout)
    RelativeLayout nodataLayout;
    @BindView(R.id.none_img)
    ImageView noneImg;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;

    private Context mContext;
    private MyreadAdapter adapter;
    /**
     * Number of the last page requested, starting at 1; refresh resets it and pull-up raises it
     * before getmore reads it.
     */
    private int page = 1;
    private Intent intent;
    private Myreadbean bean;
    /**
     * Reassigned by getdata to the parsed page, grown by getmore, and indexed by row clicks.
     */
    private List<Myreadbean.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myread_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
    }

    private void setview() {
        showLoading();
        getdata();
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Raised before the request so getmore asks for the next page, e.g. from 2 to 3
                // once two pages are shown.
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
                Intent intent = new Intent(mContext, RoloWeb_Activity.class);
                // Position indexes list directly, because the adapter was built over this same
                // list object.
                intent.putExtra("id", list.get(position).getListId());
                intent.putExtra("title", "我的朗读");
                startActivity(intent);
                jump();
            }
        });

        setRefreshHeader(ptrFrame);
    }

    private void getdata() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Page", page + "");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserReadingRoleList", params, new JalmetorCallback() {
            @Override
            public void success(String json) {
                // Pull-up is switched on for each fresh load and switched off again below if the
                // page is short.
                ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
                if (list.size() > 0)
                    list.clear();
                stopLoading();
                bean = JSON.parseObject(json, Myreadbean.class);
                list = bean.getList();
                if (list.size() == 0) {
                    nodataLayout.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    nodataLayout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                // A new adapter is needed on each refresh because list now points to a new object
                // from the parsed bean.
                adapter = new MyreadAdapter(mContext, list);
                listview.setAdapter(adapter);
                // A page of fewer than 10 rows is taken as the last one, so only pull-down stays
                // enabled; e.g. 7 rows leaves REFRESH mode.
                if (list.size() < 10)
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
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
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Page", page + "");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserReadingRoleList", params, new JalmetorCallback() {
            @Override
            public void success(String json) {
                // Records the top visible row before appending, so the list can be placed relative
                // to it afterwards.
                int lastIndex = listview.getFirstVisiblePosition();
                stopLoading();
                bean = JSON.parseObject(json, Myreadbean.class);
                // Appends to the list object the adapter was built with, so notifyDataSetChanged
                // is enough to redraw.
                list.addAll(bean.getList());
                adapter.notifyDataSetChanged();
                // A short page ends paging as in getdata, e.g. 4 new rows switches to REFRESH.
                if (bean.getList().size() < 10)
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                ptrFrame.refreshComplete();
                // Puts the row after the earlier first visible one at the top, e.g. first visible
                // row 5 scrolls to row 6.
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

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的朗读"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart, so the analytics page span is closed.
        MobclickAgent.onPageEnd("我的朗读");
        MobclickAgent.onPause(this);
    }
}
