/*
 * Lists reading pieces page by page from ReadingList, with pull-down refresh and pull-up
 * load-more, and opens role reading for a tapped item. getdate loads page 1 and replaces both the
 * list and the adapter. getmoredate appends the next page to that same list and adapter, so a
 * getdate success must come first. Tapping an item remembers its row in pos, and a later
 * MessageEvent.ROLE on the event bus raises that row's read count. Users who are not logged in go
 * to Login.MainActivity instead.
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
import com.jalmetor.eduread.adapter.WantreadtwoAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Wantreadbean;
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

//我要朗读
public class Wantread_Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;

    private Context mContext;
    /**
     * Created anew on each getdate success; getmoredate only notifies it of appended rows.
     */
    WantreadtwoAdapter adapter;

    Wantreadbean bean;
    /**
     * Page number sent to the server, starting at 1. A pull-up raises it before its request, a
     * refresh resets it, and a failed load-more lowers it again.
     */
    int page = 1;

    /**
     * Replaced by the server's list on refresh and appended to on load-more; the adapter, the
     * click handler and onEvent all index into this same list.
     */
    List<Wantreadbean.ReadingListBean> list = new ArrayList<>();
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;

    private Intent intent;
    /**
     * Row of the last tapped item, used by onEvent to find whose read count to raise.
     */
    int pos;
    @BindView(R.id.nodata_layout)
    RelativeLayout nodataLayout;
    @BindView(R.id.none_img)
    ImageView noneImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wantread_activity);
        ButterKnife.bind(this);
        // Registration lets onEvent receive MessageEvent posts on the main thread.
        EventBus.getDefault().register(this);//eventbus注册
        mContext = this;
        setview();
    }

    private void setview() {
        title.setText("我要朗读");
        // The first load runs with page still at 1, before the pull handler exists.
        getdate();
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // page rises before the request, so after page 2 has loaded a pull-up asks for
                // page 3.
                page++;
                getmoredate();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1 and rebuilds the list, dropping any pages loaded
                // before.
                page = 1;
                getdate();
            }
        });
        setRefreshHeader(ptrFrame);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (Utils.getIsLogin(mContext)) {
                    pos = position;
                    Intent intent = new Intent(mContext, RoleReading_Activity.class);
                    // The tapped row's id, cover image and name are passed as extras to
                    // RoleReading_Activity.
                    intent.putExtra("id", list.get(position).getReadingId());
                    intent.putExtra("img", list.get(position).getReadingCoverImage());
                    intent.putExtra("title", list.get(position).getReadingName());
                    startActivity(intent);
                    jump();
                } else {
                    intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    jump();
                }

            }
        });
    }

    //    获取数据
    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("page", "" + page);
        Logger.d(params.toString());
        JalmetorClient.doPost("ReadingList", params, new JalmetorCallback() {

            @Override
            public void success(String response) {
                stopLoading();
                // Both pull directions are enabled on each fresh load and then narrowed below to
                // refresh only when fewer than 10 items come back, which is taken as the last
                // page.
                ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
                bean = JSON.parseObject(response, Wantreadbean.class);
                list = bean.getReadingList();

                adapter = new WantreadtwoAdapter(mContext, list);
                listview.setAdapter(adapter);

                // An empty first page swaps the list for the no-data layout; any rows bring the
                // list back.
                if (list.size() == 0) {
                    nodataLayout.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    nodataLayout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }

                if (bean.getReadingList().size() < 10) {
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                // refreshComplete ends the pull animation on success and failure alike, or the
                // frame would stay in its loading state.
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

    //    获取更多数据
    private void getmoredate() {
        JsonParams params = new JsonParams();
        params.put("page", "" + page);
        Logger.d(params.toString());
        JalmetorClient.doPost("ReadingList", params, new JalmetorCallback() {

            @Override
            public void success(String response) {
                // The first visible row is read before the append, and afterwards row lastIndex +
                // 1 is scrolled to the top; for example, row 7 at the top becomes row 8.
                int lastIndex = listview.getFirstVisiblePosition();
                stopLoading();
                bean = JSON.parseObject(response, Wantreadbean.class);
                list.addAll(bean.getReadingList());
                adapter.notifyDataSetChanged();
                if (bean.getReadingList().size() < 10) {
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
        MobclickAgent.onPageStart("我要朗读");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我要朗读");
        MobclickAgent.onPause(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)// ui线程
    public void onEvent(MessageEvent event) {
        if (event == MessageEvent.ROLE) {
            // The read count is kept as a string, so it is parsed, raised by one and stored back,
            // for example "12" becomes "13", before the adapter redraws.
            int num = Integer.valueOf(list.get(pos).getReadNumber());
            list.get(pos).setReadNumber("" + (num + 1));
            adapter.notifyDataSetChanged();
        }
    }
}
