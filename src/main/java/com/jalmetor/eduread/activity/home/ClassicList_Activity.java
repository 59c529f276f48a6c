/*
 * Shows a paged grid of classic-appreciation entries with pull-to-refresh and pull-up loading, and
 * opens Classic_Activity for a tapped entry. The field page is shared by both paths. A refresh
 * resets page to 1, and getdate then replaces list and builds a new adapter. A pull-up raises
 * page, and getmore appends the reply to list and redraws the existing adapter. A reply with fewer
 * than 10 entries switches the frame to refresh-only, and the next successful getdate switches it
 * back to both directions.
 */
package com.jalmetor.eduread.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.adapter.Classiclist_Adapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Wantreadlist_bean;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassicList_Activity extends BaseActivity {

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.ptr_frame) MyPtrClassicFrameLayout ptrFrame;
    @BindView(R.id.none_img) ImageView noneImg;
    @BindView(R.id.nodata_layout) RelativeLayout nodataLayout;
    @BindView(R.id.listview)
    GridView listview;

    private Context mContext;
    /**
     * Number of the last page requested, starting at 1.
     */
    int page=1;
    Wantreadlist_bean bean;
    /**
     * Item taps index into this list, so it has to be the same list the adapter shows.
     */
    List<Wantreadlist_bean.AppreciationListBean> list=new ArrayList<>();
    Classiclist_Adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classiclist_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
    }


    private void setview() {
        // The first page loads at once; the pull handler below only covers later gestures.
        showLoading();
        getdate();
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is raised before the request and lowered again if it fails, so a failed
                // request for page 3 leaves the counter at 2.
                page++;
                getmore();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page=1;
                getdate();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped entry's id and name become the id and title extras of the next
                // screen.
                Intent intent=new Intent(mContext,Classic_Activity.class);
                intent.putExtra("id",list.get(position).getApp_id());
                intent.putExtra("title",list.get(position).getApp_name());
                startActivity(intent);
                jump();
            }
        });
        setRefreshHeader(ptrFrame);
    }


    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("Page",""+page);
        Logger.d(params.toString());
        JalmetorClient.doPost("AppreciationList",params,new JalmetorCallback() {
            @Override
            public void success(String json) {
                stopLoading();
                // Both directions are re-enabled on every fresh load before the size check, so a
                // refresh after reaching the end allows pulling up again.
                ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
                bean= JSON.parseObject(json,Wantreadlist_bean.class);
                list=bean.getAppreciationList();
                adapter=new Classiclist_Adapter(mContext,list);
                listview.setAdapter(adapter);
                // With pages of 10, a reply of 7 entries marks the end; exactly 10 leaves pull-up
                // on, and the next page may come back empty.
                if (bean.getAppreciationList().size() < 10) {
                    //如果返回条数小于10，说法到底啦
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                // An empty first page swaps the grid for the no-data placeholder.
                if(list.size()==0){
                    nodataLayout.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }else{
                    nodataLayout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                // This ends the pull gesture, as a failure does too.
                ptrFrame.refreshComplete();
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
                ptrFrame.refreshComplete();
            }
        });
    }

    private void getmore() {
        JsonParams params = new JsonParams();
        params.put("Page",""+page);
        Logger.d(params.toString());
        JalmetorClient.doPost("AppreciationList",params,new JalmetorCallback() {
            @Override
            public void success(String json) {
                stopLoading();
                bean= JSON.parseObject(json,Wantreadlist_bean.class);
                // getmore depends on the adapter built by getdate, so it only runs after a first
                // successful load.
                list.addAll(bean.getAppreciationList());
                adapter.notifyDataSetChanged();
                if (bean.getAppreciationList().size() < 10) {
                    //如果返回条数小于10，说法到底啦
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                ptrFrame.refreshComplete();
                // Scrolls the grid down by 200 pixels so the newly added rows come into view.
                listview.scrollBy(0,200);
            }

            @Override
            public void fail(String message) {
                // The page that failed is asked for again by the next pull-up.
                page--;
                stopLoading();
                showToast(message);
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
        MobclickAgent.onPageStart("经典赏析列表");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("经典赏析列表");
        MobclickAgent.onPause(this);
    }

}
