/*
 * Loads the current user's tasks page by page from the "UserExceedTask" endpoint. It groups them
 * into sections keyed by the first two characters of each publish time and shows them in an
 * ExpandableListView that stays expanded, with pull-down refresh and pull-up paging. getdate
 * replaces everything with page 1 and builds a new adapter, while getmoredate appends the next
 * page, rebuilds every section from all loaded tasks and notifies that same adapter. The inner
 * adapter reads the activity's grouplist and childlist directly, so both must stay index-aligned.
 * Tapping a task opens a different screen by task type and status, and an EventBus FABU event
 * reloads from page 1.
 */
package com.jalmetor.eduread.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Homeworkbean;
import com.jalmetor.eduread.fragment.Homework_fragment;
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

public class MakeupList_Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.expandablelist)
    ExpandableListView expandablelist;

    /**
     * Created only in getdate's success callback; getmoredate calls notifyDataSetChanged on it, so
     * paging expects a first page to have loaded.
     */
    private MyexpandableListAdapter adapter;
    /**
     * Shared by every click handler; each click overwrites it right before startActivity.
     */
    private Intent intent;
    private Context mContext;
    private Homeworkbean bean;
    /**
     * Section keys matched against "01" to "12" in getGroupView; entry g is the header for
     * childlist entry g.
     */
    private List<String> grouplist = new ArrayList<String>();
    /**
     * All tasks loaded so far: replaced by the first page in getdate and extended by each later
     * page in getmoredate.
     */
    List<Homeworkbean.ListBean> list = new ArrayList<>();
    /**
     * One task list per section, rebuilt from scratch after every load so it lines up with
     * grouplist.
     */
    private ArrayList<List<Homeworkbean.ListBean>> childlist = new ArrayList<List<Homeworkbean.ListBean>>();
    /**
     * One-based page number sent with each request; pull-up raises it before the request and a
     * failed request lowers it again.
     */
    private int page = 1;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.none_img)
    ImageView noneImg;
    @BindView(R.id.nodata_layout)
    RelativeLayout nodataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.makeuplist_activity);
        ButterKnife.bind(this);
        // Registration is what lets onEvent receive MessageEvent posts.
        EventBus.getDefault().register(MakeupList_Activity.this);
        mContext = this;
        setview();
    }


    private void setview() {
        // The loading indicator shown here is hidden by stopLoading in both the success and fail
        // callbacks.
        showLoading();
        getdate();
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // Raised before the request so the request asks for the next page, e.g. after page
                // 1 a pull-up sends "2".
                page++;
                getmoredate();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh always restarts at page 1, and getdate replaces the data instead of
                // appending.
                page = 1;
                getdate();
            }
        });
        setRefreshHeader(ptrFrame);
    }

    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Page", page + "");
        JalmetorClient.doPost("UserExceedTask", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                stopLoading();
                // Old sections are dropped before rebuilding so a refresh does not show the first
                // page twice.
                if (grouplist.size() > 0) {
                    grouplist.clear();
                    childlist.clear();
                    list.clear();
                }
                // Pull-up is turned back on here because a short page in getmoredate switches the
                // layout to refresh-only.
                ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
                bean = JSON.parseObject(response, Homeworkbean.class);
                // list now holds the parsed page's own list object, so getmoredate's addAll grows
                // that same object.
                list = bean.getList();
                // An empty first page swaps the list for the no-data placeholder; the grouping
                // below then yields no sections.
                if (list.size() == 0) {
                    nodataLayout.setVisibility(View.VISIBLE);
                    expandablelist.setVisibility(View.GONE);
                } else {
                    nodataLayout.setVisibility(View.GONE);
                    expandablelist.setVisibility(View.VISIBLE);
                }
                // Tasks are grouped by the month prefix of their publish time
                List<String> newlist = new ArrayList<String>();
                // A publish time shorter than two characters would throw
                // StringIndexOutOfBoundsException at the substring call; one starting "03" yields
                // the key "03".
                for (int i = 0; i < bean.getList().size(); i++) {
                    String month = bean.getList().get(i).getPublishTime();
                    month = month.substring(0, 2);
                    newlist.add(month);
                }
                // The section keys are whatever removedate returns for the per-task prefixes, in
                // that order; each key then gets its own child list below.
                grouplist = Homework_fragment.removedate(newlist);
                // Every task is checked against every key, so a task goes into each section whose
                // key equals its prefix, keeping page order inside the section.
                for (int g = 0; g < grouplist.size(); g++) {
                    List<Homeworkbean.ListBean> listchild = new ArrayList<Homeworkbean.ListBean>();
                    for (int i = 0; i < bean.getList().size(); i++) {
                        String month = bean.getList().get(i).getPublishTime();
                        month = month.substring(0, 2);
                        if (month.equals(grouplist.get(g))) {
                            listchild.add(bean.getList().get(i));
                        }
                    }
                    childlist.add(listchild);
                }
                // A fresh adapter per refresh makes the list re-read grouplist and childlist from
                // the start.
                adapter = new MyexpandableListAdapter(mContext);
                expandablelist.setAdapter(adapter);
                // All sections are expanded at once, one expandGroup call per child list.
                for (int i = 0; i < childlist.size(); i++) {
                    expandablelist.expandGroup(i);
                }
                expandablelist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        return true;
                    }
                });
                // Ends the pull-to-refresh animation once the list is rebuilt.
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
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Page", page + "");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserExceedTask", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                // The first visible flat position is taken before the data changes so the scroll
                // spot can be restored afterwards.
                int lastIndex = expandablelist.getFirstVisiblePosition();
                stopLoading();
                bean = JSON.parseObject(response, Homeworkbean.class);
                // The new page is appended to all earlier tasks, so sections below are rebuilt
                // over every loaded page.
                list.addAll(bean.getList());
                Logger.d(list.size() + "");
                List<String> newlist = new ArrayList<String>();
                for (int i = 0; i < bean.getList().size(); i++) {
                    String month = bean.getList().get(i).getPublishTime();
                    month = month.substring(0, 2);
                    newlist.add(month);
                }
                Logger.d(JSON.toJSON(grouplist));
                // The new page's keys are added after the existing ones and the whole key list
                // goes through removedate again, merging old and new sections.
                grouplist.addAll(Homework_fragment.removedate(newlist));
                grouplist = Homework_fragment.removedate(grouplist);
                // A page with fewer than 10 tasks is taken as the last one: refresh-only mode
                // disables pull-up until getdate sets BOTH again. A page of 7 tasks does this,
                // while a page of 10 keeps paging on.
                if (bean.getList().size() < 10) {
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                // Rebuilt in full instead of appended, so a section spanning two pages collects
                // tasks from both.
                childlist.clear();
                for (int g = 0; g < grouplist.size(); g++) {
                    List<Homeworkbean.ListBean> listchild = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        String month = list.get(i).getPublishTime();
                        month = month.substring(0, 2);
                        if (month.equals(grouplist.get(g))) {
                            listchild.add(list.get(i));
                        }
                    }
                    childlist.add(listchild);
                }
                // Expands sections added by this page as well as the existing ones.
                for (int i = 0; i < childlist.size(); i++) {
                    expandablelist.expandGroup(i);
                }
                adapter.notifyDataSetChanged();
                ptrFrame.refreshComplete();
                // Puts the row just after the earlier first visible position at the top, so the
                // list does not jump back to its start after the update.
                expandablelist.setSelectionFromTop(lastIndex + 1, 0);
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

    /**
     * Holds no data of its own; every count and item comes from the activity's grouplist and
     * childlist, so those must be updated before any notify.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return grouplist.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The group position indexes childlist, so childlist needs at least as many entries as
            // grouplist.
            return childlist.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return grouplist.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childlist.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions double as ids; hasStableIds returns true even though a reload can move a
            // key to another position.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The holder cached in the view's tag avoids repeated findViewById calls on recycled
            // header views.
            GroupHolder holder = null;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.month_item, null);
                holder.img_month = (ImageView) convertView.findViewById(R.id.img_month);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // A key outside "01" to "12" sets no image, so a recycled header keeps its previous
            // month picture.
            if (grouplist.get(groupPosition).equals("01")) {
                holder.img_month.setImageResource(R.drawable.onemonth);
            } else if (grouplist.get(groupPosition).equals("12")) {
                holder.img_month.setImageResource(R.drawable.twelevmonth);
            } else if (grouplist.get(groupPosition).equals("02")) {
                holder.img_month.setImageResource(R.drawable.twomonth);
            } else if (grouplist.get(groupPosition).equals("03")) {
                holder.img_month.setImageResource(R.drawable.threemonth);
            } else if (grouplist.get(groupPosition).equals("04")) {
                holder.img_month.setImageResource(R.drawable.fourmonth);
            } else if (grouplist.get(groupPosition).equals("05")) {
                holder.img_month.setImageResource(R.drawable.fivemonth);
            } else if (grouplist.get(groupPosition).equals("06")) {
                holder.img_month.setImageResource(R.drawable.sixmonth);
            } else if (grouplist.get(groupPosition).equals("07")) {
                holder.img_month.setImageResource(R.drawable.sevenmonth);
            } else if (grouplist.get(groupPosition).equals("08")) {
                holder.img_month.setImageResource(R.drawable.eigthmonth);
            } else if (grouplist.get(groupPosition).equals("09")) {
                holder.img_month.setImageResource(R.drawable.ninemonth);
            } else if (grouplist.get(groupPosition).equals("10")) {
                holder.img_month.setImageResource(R.drawable.tenmonth);
            } else if (grouplist.get(groupPosition).equals("11")) {
                holder.img_month.setImageResource(R.drawable.elevenmonth);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.homework_item, null);
                holder.ceTime = (TextView) convertView.findViewById(R.id.ce_time);
                holder.ceNum = (Button) convertView.findViewById(R.id.ce_num);
                holder.ceTitle = (TextView) convertView.findViewById(R.id.ce_title);
                holder.ceName = (TextView) convertView.findViewById(R.id.ce_name);
                holder.ceEndtime = (TextView) convertView.findViewById(R.id.ce_endtime);
                holder.lyCe = (LinearLayout) convertView.findViewById(R.id.ly_ce);
                holder.workTime = (TextView) convertView.findViewById(R.id.work_time);
                holder.workNum = (Button) convertView.findViewById(R.id.work_num);
                holder.workTitle = (TextView) convertView.findViewById(R.id.work_title);
                holder.workName = (TextView) convertView.findViewById(R.id.work_name);
                holder.tvwwc = (TextView) convertView.findViewById(R.id.tv_wwc);
                holder.lyHomework = (LinearLayout) convertView.findViewById(R.id.ly_homework);
                holder.imgEd = (ImageView) convertView.findViewById(R.id.img_ed);
                holder.imgCe = (ImageView) convertView.findViewById(R.id.img_ce);
                holder.imgZuo = (ImageView) convertView.findViewById(R.id.img_zuo);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // The task is read from the current childlist at bind time; click handlers below also
            // read it or look it up again by position.
            final Homeworkbean.ListBean task = childlist.get(groupPosition).get(childPosition);
            // New layout params on each bind carry the status image's top margin, which differs
            // between the two row layouts.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a null task type neither layout is switched nor a listener attached, so a
            // recycled row keeps the layout and handler it had.
            if (task.getTaskType() != null) {
                // Type "3" shows the ly_ce layout with a 60dp margin, and a tap opens
                // WorkbookList_Activity with the task id and class id.
                if (task.getTaskType().equals("3")) {
                    lp.setMargins(0, Utils.dip2px(mContext, 60), 0, 0);
                    holder.imgEd.setLayoutParams(lp);
                    holder.lyCe.setVisibility(View.VISIBLE);
                    holder.lyHomework.setVisibility(View.GONE);
                    holder.imgCe.setVisibility(View.VISIBLE);
                    holder.imgZuo.setVisibility(View.GONE);
                    holder.lyCe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intent = new Intent(mContext, WorkbookList_Activity.class);
                            // The entry is looked up by position when the tap happens, so it
                            // reflects childlist at that time, not at bind time.
                            intent.putExtra("id", childlist.get(groupPosition).get(childPosition).getTaskId());
                            intent.putExtra("classid", childlist.get(groupPosition).get(childPosition).getClassId());
                            startActivity(intent);
                            jump();
                        }
                    });
                } else {
                    // Every other non-null type uses the homework layout with a 35dp margin; only
                    // types "1" and "2" also set an icon and a tap handler.
                    lp.setMargins(0, Utils.dip2px(mContext, 35), 0, 0);
                    holder.imgEd.setLayoutParams(lp);
                    holder.lyCe.setVisibility(View.GONE);
                    holder.lyHomework.setVisibility(View.VISIBLE);
                    holder.imgCe.setVisibility(View.GONE);
                    holder.imgZuo.setVisibility(View.VISIBLE);
                    // Type "1": a task with status "1" opens RoloWeb_Activity with its page and
                    // share URLs. Otherwise Utils stores "1" and the task id before
                    // Dohomework_Activity starts, since that intent gets no extras here.
                    if (task.getTaskType().equals("1")) {
                        holder.imgZuo.setImageResource(R.drawable.bei);
                        holder.lyHomework.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (task.getTaskStatus().equals("1")) {
                                    intent = new Intent(mContext, RoloWeb_Activity.class);
                                    intent.putExtra("url", task.getTaskUrl());
                                    intent.putExtra("shareurl", task.getTaskShareUrl());
                                    startActivity(intent);
                                    jump();
                                } else {
                                    Utils.saveSearch(mContext, "1");
                                    intent = new Intent(mContext, Dohomework_Activity.class);
                                    Utils.saveLatitude(mContext, childlist.get(groupPosition).get(childPosition).getTaskId());
                                    startActivity(intent);
                                    jump();
                                }
                            }
                        });
                    } else if (task.getTaskType().equals("2")) {
                        // Type "2": status "1" opens RoloWeb_Activity the same way as type "1";
                        // otherwise Homework_demo_Activity gets the task id as the "id" extra.
                        holder.imgZuo.setImageResource(R.drawable.du);
                        holder.lyHomework.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (task.getTaskStatus().equals("1")) {
                                    intent = new Intent(mContext, RoloWeb_Activity.class);
                                    intent.putExtra("url", task.getTaskUrl());
                                    intent.putExtra("shareurl", task.getTaskShareUrl());
                                    startActivity(intent);
                                    jump();
                                } else {
                                    intent = new Intent(mContext, Homework_demo_Activity.class);
                                    intent.putExtra("id", childlist.get(groupPosition).get(childPosition).getTaskId());
                                    startActivity(intent);
                                    jump();
                                }

                            }
                        });
                    }
                }
            }
            // The text views of both layouts are filled whatever the type, so whichever layout is
            // visible shows the same task data.
            holder.ceTime.setText(task.getPublishTime());
            holder.workTime.setText(task.getPublishTime());
            holder.ceName.setText(task.getClassName() + " " + task.getTeacherName() + " 布置");
            holder.workName.setText(task.getClassName() + " " + task.getTeacherName() + " 布置");
            holder.ceNum.setText(task.getTaskCompleteNumber() + "人已完成");
            holder.workNum.setText(task.getTaskCompleteNumber() + "人已完成");
            holder.ceEndtime.setText(task.getCompleteTime());
            holder.workTitle.setText(task.getTaskName());
            holder.ceTitle.setText(task.getTaskName());
            // Status "1" and "2" show one of two status images. Status "0" hides the image with
            // INVISIBLE, which keeps its space, and shows the tv_wwc text; any other status leaves
            // a recycled row's state as it was.
            if (task.getTaskStatus().equals("1")) {
                holder.imgEd.setVisibility(View.VISIBLE);
                holder.tvwwc.setVisibility(View.GONE);
                holder.imgEd.setImageResource(R.drawable.ywc);
            } else if (task.getTaskStatus().equals("0")) {
                holder.imgEd.setVisibility(View.INVISIBLE);
                holder.tvwwc.setVisibility(View.VISIBLE);
            } else if (task.getTaskStatus().equals("2")) {
                holder.imgEd.setVisibility(View.VISIBLE);
                holder.tvwwc.setVisibility(View.GONE);
                holder.imgEd.setImageResource(R.drawable.wwc);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Taps are handled by the listeners on ly_ce and ly_homework, not by a child-click
            // listener on the list.
            return true;
        }
    }

    /**
     * Caches one row's views: the ce-prefixed fields belong to the type "3" layout and the
     * work-prefixed ones to the homework layout.
     */
    class ChildHolder {
        TextView ceTime;
        TextView workTime;
        Button ceNum;
        Button workNum;
        TextView ceTitle;
        TextView workTitle;
        TextView ceName;
        TextView workName;
        TextView ceEndtime;
        LinearLayout lyCe;
        LinearLayout lyHomework;
        ImageView imgEd;
        ImageView imgCe;
        ImageView imgZuo;
        TextView tvwwc;
    }

    /**
     * Caches the month image of a section header.
     */
    class GroupHolder {
        ImageView img_month;
    }

    /**
     * The back button behaves like the system back key.
     */
    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed to onPageStart here must match the one passed to onPageEnd in
        // onPause so Umeng can pair the timing.
        MobclickAgent.onPageStart("补做作业");
        MobclickAgent.onResume(MakeupList_Activity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("补做作业");
        MobclickAgent.onPause(MakeupList_Activity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Only FABU is acted on; any other MessageEvent value falls through the switch and is
        // ignored.
        switch (messageEvent) {
            case FABU:
                // Runs on the main thread because of ThreadMode.MAIN, then restarts at page 1 and
                // replaces the list the same way a pull-down refresh does.
                page = 1;
                getdate();
                break;
        }
    }
}
