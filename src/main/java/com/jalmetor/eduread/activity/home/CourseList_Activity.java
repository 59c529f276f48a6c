/*
 * Shows a paged list of courses with pull-down refresh and pull-up paging. A tapped course opens
 * in StudyCourse_Activity when the user is logged in. onCreate binds views and calls setview,
 * which sends the first request and wires the pull handler and row clicks. getdate fetches a page
 * from CourseList, builds a new adapter over the returned list and shows the empty layout when
 * there are no rows; getmoredate appends the next page to that list field. Both requests share
 * page, list, bean and adapter, and a page shorter than 10 rows switches pull-up off.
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
import com.jalmetor.eduread.adapter.CourselistAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Courselistbean;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseList_Activity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.none_img)
    ImageView noneImg;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    @BindView(R.id.nodata_layout)
    RelativeLayout nodataLayout;
    private Intent intent;
    private Context mContext;
    /**
     * Page number sent as "page". It starts at 1, goes back to 1 on pull-down and rises by one on
     * each pull-up.
     */
    int page = 1;
    CourselistAdapter adapter;
    Courselistbean bean;
    /**
     * Replaced by each full load with the parsed list. Later pages are appended to it, and row
     * clicks index into it by position.
     */
    List<Courselistbean.CourseListBean> list  = new ArrayList<Courselistbean.CourseListBean>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courselist_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
        Logger.d("课程列表");
    }

    private void setview() {
        // The request is sent before the mode is set below. Its callback arrives later and sets
        // the mode itself, so a short first page still ends in REFRESH.
        getdate();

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

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a course needs a login. Otherwise the user is sent to the Login
                // package's MainActivity.
                if (Utils.getIsLogin(mContext)) {
                    intent=new Intent(mContext,StudyCourse_Activity.class);
                    intent.putExtra("id",list.get(position).getCourseId());
                    intent.putExtra("title",list.get(position).getCourseName());
                    startActivity(intent);
                    jump();
                }else {
                    intent=new Intent(mContext,MainActivity.class);
                    startActivity(intent);
                    jump();
                }
            }
        });

        setRefreshHeader(ptrFrame);
    }

    private void getdate() {
        JsonParams params = new JsonParams();
        // The request carries only the page number.
        params.put("page", page + "");
        Logger.d(params.toString());
        JalmetorClient.doPost("CourseList", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                stopLoading();
                // Set back to BOTH on every full load, because an earlier short page may have
                // switched pull-up off.
                ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
                bean = JSON.parseObject(response, Courselistbean.class);
                list=bean.getCourseList();

                if (list.size()==0) {
                    nodataLayout.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }else {
                    nodataLayout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }

                // A new adapter is built over the list just parsed, so earlier pages are dropped
                // from the view.
                adapter = new CourselistAdapter(mContext, list);
                listview.setAdapter(adapter);

                // A page holds up to 10 courses, so a shorter page is taken as the last one. For
                // example, 6 courses switch the mode to REFRESH and stop pull-up.
                if (bean.getCourseList().size()<10) {
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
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
        params.put("page", page + "");
        Logger.d(params.toString());
        JalmetorClient.doPost("CourseList", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                // Read before the append so the view can move on one row. If row 8 was first
                // visible, row 9 is placed at the top afterwards.
                int lastIndex = listview.getFirstVisiblePosition();
                stopLoading();
                bean = JSON.parseObject(response, Courselistbean.class);
                // Grows the list the current adapter was built on. notifyDataSetChanged then shows
                // the new rows without building a new adapter.
                list.addAll(bean.getCourseList());
                adapter.notifyDataSetChanged();

                if (bean.getCourseList().size()<10) {
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                ptrFrame.refreshComplete();
                listview.setSelectionFromTop(lastIndex+1,0);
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

}
