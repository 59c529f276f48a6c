/*
 * Shows a paged list of content items for the category id passed in the intent, with pull-down
 * refresh and pull-up paging. It also keeps each row's like and Hear_number counts in step with
 * events from the detail screen. onCreate binds views and registers with EventBus, then setview
 * reads the intent extras, sends the first request and wires the pull handler and row clicks.
 * getdate loads a page and builds a new adapter over the returned list, while getmoredate appends
 * the next page to that same list field; both share page, list, bean and adapter. The row tapped
 * last is kept in pos, so onEvent can update that row when the detail screen posts ZAN or ADD.
 */
package com.jalmetor.eduread.activity.home;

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
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.adapter.ClassicAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Classicbean;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//经典美文
public class Classic_Activity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    @BindView(R.id.nodata_layout)
    RelativeLayout nodataLayout;
    /**
     * Page number sent to the server. It starts at 1, goes back to 1 on pull-down and rises by one
     * on each pull-up.
     */
    int page = 1;
    ClassicAdapter adapter;
    private Context mContext;
    Classicbean bean;
    /**
     * Category id read from the intent extra "id" and sent as AppreciationId on every list
     * request.
     */
    String id = "";
    List<Classicbean.ListBean> list = new ArrayList<Classicbean.ListBean>();
    /**
     * Position of the row last opened while logged in. onEvent changes the counts of this row, so
     * it stays 0 until a row is tapped.
     */
    int pos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courselist_activity);
        ButterKnife.bind(this);
        // Registering here lets onEvent receive the ZAN and ADD events posted while a detail
        // screen opened from this list is in front.
        EventBus.getDefault().register(this);
        mContext = this;
        setview();
    }

    private void setview() {
        showLoading();
        id = getIntent().getStringExtra("id");
        title.setText(getIntent().getStringExtra("title"));
        // Runs after id is read from the intent, because the request sends it as AppreciationId.
        getdate();

        // BOTH turns on pull-down refresh and pull-up load more. The response handlers drop to
        // REFRESH once a short page shows there is nothing further to load.
        ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                getmoredate();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getdate();
            }
        });
        setRefreshHeader(ptrFrame);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a detail needs a login. Without one the user is sent to the Login
                // package's MainActivity, and pos is left unchanged.
                if (Utils.getIsLogin(mContext)) {
                    pos=position;
                    Intent intent = new Intent(mContext, ClassicDetail_Activity.class);
                    intent.putExtra("id",list.get(position).getAppContrenId());
                    intent.putExtra("title",list.get(position).getTitle());
                    startActivity(intent);
                    jump();
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    jump();
                }
            }
        });
    }

    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("AppreciationId", id);
        params.put("Page", page + "");
        Logger.d(params.toString());
        JalmetorClient.doPost("AppreciationContentList", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                stopLoading();
                // Set back to BOTH on every full load, because an earlier short page may have
                // switched pull-up off.
                ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
                bean = JSON.parseObject(response, Classicbean.class);
                // The field now points at the list parsed from this response, so the next
                // getmoredate appends to this page's list.
                list=bean.getList();

                if (list.size() == 0) {
                    nodataLayout.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    nodataLayout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }

                adapter = new ClassicAdapter(mContext, list);
                listview.setAdapter(adapter);

                // A page holds up to 10 rows, so a shorter page is taken as the last one. With 7
                // rows the mode turns to REFRESH and pull-up stops asking for more.
                if (bean.getList().size() < 10) {
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                // Ends the pull animation whether or not any rows came back.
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

    private void getmoredate() {
        JsonParams params = new JsonParams();
        params.put("AppreciationId", id);
        params.put("Page", page + "");
        Logger.d(params.toString());
        JalmetorClient.doPost("AppreciationContentList", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                // Read before the list grows, so the view can move on one row from where the user
                // was. If row 4 was first visible, row 5 is placed at the top after the append.
                int lastIndex = listview.getFirstVisiblePosition();
                stopLoading();
                bean = JSON.parseObject(response, Classicbean.class);
                // Appends to the list the adapter was last built on. notifyDataSetChanged then
                // redraws it without building a new adapter.
                list.addAll(bean.getList());
                adapter.notifyDataSetChanged();

                if (bean.getList().size() < 10) {
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                ptrFrame.refreshComplete();
                listview.setSelectionFromTop(lastIndex + 1, 0);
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
        MobclickAgent.onPageStart("课程列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("课程列表");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Runs on the main thread, which the adapter refresh needs. ZAN adds one to the like count of
     * the row at pos, and ADD adds one to its Hear_number. Both counts are stored as strings, so
     * "12" becomes "13".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event == MessageEvent.ZAN) {
            int i = Integer.valueOf(list.get(pos).getLike_number());
            i++;
            list.get(pos).setLike_number(i+"");
            adapter.notifyDataSetChanged();
        }

        if (event == MessageEvent.ADD) {
            int i = Integer.valueOf(list.get(pos).getHear_number());
            list.get(pos).setHear_number((i+1)+"");
            adapter.notifyDataSetChanged();
        }

    }
}
