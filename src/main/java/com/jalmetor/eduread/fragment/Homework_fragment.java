/*
 * Shows the signed-in user's homework tasks in an expandable list, grouped by the first two
 * characters of each task's publish time, under a header with two image shortcuts. Tasks come from
 * the "UserTask" endpoint one page at a time: a pull-down refresh rebuilds everything from page 1,
 * and a pull-up fetches the next page and merges it in. The flat task list, the distinct group
 * keys and the per-group child lists are fields shared with the inner adapter, which reads them on
 * every layout pass, so all three must be rebuilt together. Tapping a row records its group and
 * child index. A later EventBus event, or a "UserTaskListMember" request sent on resume, then
 * updates that same row in place.
 */
package com.jalmetor.eduread.fragment;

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

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseFragment;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.home.RoloWeb_Activity;
import com.jalmetor.eduread.activity.homework.Dohomework_Activity;
import com.jalmetor.eduread.activity.homework.ErrorVoice_Activity;
import com.jalmetor.eduread.activity.homework.Homework_demo_Activity;
import com.jalmetor.eduread.activity.homework.MakeupList_Activity;
import com.jalmetor.eduread.activity.homework.WorkbookList_Activity;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Homeworkbean;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that loads, groups and shows the task list and reacts to login, logout and task events
 * posted on EventBus.
 */
public class Homework_fragment extends BaseFragment {

    private Context mContext;
    @BindView(R.id.expandablelist)
    ExpandableListView expandablelist;
    @BindView(R.id.nodata_layout)
    RelativeLayout nodataLayout;
    /**
     * Header row holding the two shortcut images. Each setview call inflates a fresh one, adds it
     * to the list only when logged in, and the OUT event removes it again.
     */
    private View headview;
    private ImageView img_one, img_two;   /*纠错,补做*/
    /**
     * A single Intent field shared by every click handler and replaced on each tap.
     */
    private Intent intent;
    private MyexpandableListAdapter adapter;
    /**
     * Page number sent as "Page". Refresh sets it to 1, pull-up adds one before asking, and a
     * failed pull-up takes that one back.
     */
    private int page = 1;
    /**
     * Last parsed response; getdate and getmoredate each overwrite it.
     */
    private Homeworkbean bean;
    /**
     * Group index of the last row tapped. getmember and the FABU event both write to
     * childlist.get(pos).get(child), so pos and child must still point at that row when the answer
     * or event arrives.
     */
    private int pos;
    private int child;
    /**
     * Distinct two-character group keys in first-seen order; index i here matches index i of
     * childlist.
     */
    private List<String> grouplist = new ArrayList<>();
    /**
     * Every task loaded so far, in one flat list. getdate replaces it with page 1 and getmoredate
     * appends later pages to it.
     */
    List<Homeworkbean.ListBean> list = new ArrayList<>();

    /**
     * Per-group task lists, parallel to grouplist. The adapter reads both directly, so a size
     * mismatch would send getChildrenCount out of range.
     */
    private ArrayList<List<Homeworkbean.ListBean>> childlist = new ArrayList<>();
    /**
     * Task and class of the last test row tapped. onResume sends them to getmember as long as
     * taskid is not empty.
     */
    private String taskid = "";
    private String classid = "";
    @BindView(R.id.none_img)
    ImageView noneImg;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        // Registering here lets onEvent receive MessageEvent values on the main thread.
        EventBus.getDefault().register(this);

        // setview uses the views bound by ButterKnife, so it has to run after bind.
        setview();

        return view;
    }

    /**
     * Builds the header, wires the two shortcuts and the pull handler, and starts the first load
     * when logged in. The LOGIN event runs it again, so each call inflates a new header and
     * replaces the pull handler.
     */
    private void setview() {
        headview = LayoutInflater.from(mContext).inflate(R.layout.homework_headitem, null, false);
        img_one = (ImageView) headview.findViewById(R.id.img_one);
        img_two = (ImageView) headview.findViewById(R.id.img_two);
        if (Utils.getIsLogin(mContext)) {
            expandablelist.addHeaderView(headview);
        }
        // Each shortcut starts its own screen (MakeupList_Activity here, ErrorVoice_Activity
        // below) and then calls jump().
        img_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mContext, MakeupList_Activity.class);
                startActivity(intent);
                jump();
            }
        });
        img_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mContext, ErrorVoice_Activity.class);
                startActivity(intent);
                jump();
            }
        });
        // Without a login no request is sent, so the list stays empty until the LOGIN event calls
        // setview again.
        if (Utils.getIsLogin(mContext))
            getdate();
        // Pull-up advances page and appends; pull-down resets page to 1 and rebuilds from scratch.
        // getmoredate can switch load-more off (mode REFRESH), and getdate switches it back on
        // (mode BOTH).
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
    }

    /*重置*/
    private void getdate() {
        // Fetches the current page (1 after a refresh, LOGIN or TABTWO) and rebuilds the groups,
        // the child lists and the adapter from that answer alone.
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Page", page + "");
        JalmetorClient.doPost("UserTask", params,
                new JalmetorCallback() {
                    @Override
                    public void success(String string) {
                        // An answer that comes after the screen has gone is dropped.
                        if (!isAdded()) return;
                        stopLoading();
                        // When earlier data exists (grouplist is not empty), all three shared
                        // lists are emptied before the refill. list is then replaced outright by
                        // the parsed page.
                        if (grouplist.size() > 0) {
                            grouplist.clear();
                            childlist.clear();
                            list.clear();
                        }
                        // A full reload turns pull-up back on, in case a short page had switched
                        // it off.
                        ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
                        bean = JSON.parseObject(string, Homeworkbean.class);
                        list = bean.getList();
                        // The empty view is toggled only when logged in. With an empty page the
                        // list is hidden but is still rebuilt, with zero groups.
                        if (Utils.getIsLogin(mContext)) {
                            if (list.size() == 0) {
                                nodataLayout.setVisibility(View.VISIBLE);
                                expandablelist.setVisibility(View.GONE);
                            } else {
                                nodataLayout.setVisibility(View.GONE);
                                expandablelist.setVisibility(View.VISIBLE);
                            }
                        }

                        // The group key is the first two characters of the publish time, so every
                        // publish time needs at least two characters or substring throws. If the
                        // times begin with "03", "03" and "02", the keys are ["03", "03", "02"],
                        // and removedate turns them into ["03", "02"].
                        List<String> newlist = new ArrayList<String>();
                        for (int i = 0; i < bean.getList().size(); i++) {
                            String s = bean.getList().get(i).getPublishTime();
                            s = s.substring(0, 2);
                            newlist.add(s);
                        }
                        grouplist = removedate(newlist);
                        // For each key, every task with a matching key is copied into that group's
                        // list in response order. In the example above, group 0 gets the two "03"
                        // tasks and group 1 the single "02" task.
                        for (int i = 0; i < grouplist.size(); i++) {
                            List<Homeworkbean.ListBean> listchild = new ArrayList<Homeworkbean.ListBean>();
                            for (int j = 0; j < bean.getList().size(); j++) {
                                String s = bean.getList().get(j).getPublishTime();
                                s = s.substring(0, 2);
                                if (s.equals(grouplist.get(i))) {
                                    listchild.add(bean.getList().get(j));
                                }
                            }
                            childlist.add(listchild);
                        }
                        Logger.d(JSON.toJSON(childlist));
                        // A new adapter is set on each full reload. getmoredate, getmember and the
                        // row clicks reuse it through the field, so they depend on getdate having
                        // succeeded at least once.
                        adapter = new MyexpandableListAdapter(getActivity());
                        expandablelist.setAdapter(adapter);
                        // Every group is expanded. The group click listener below returns true to
                        // consume the tap, so no group can be collapsed.
                        for (int i = 0; i < childlist.size(); i++) {
                            expandablelist.expandGroup(i);
                        }
                        expandablelist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v,
                                                        int groupPosition, long id) {
                                return true;
                            }
                        });
                        // Ends the pull indicator whether the request came from a refresh, LOGIN,
                        // TABTWO or the first load.
                        ptrFrame.refreshComplete();
                    }

                    @Override
                    public void fail(String str) {
                        stopLoading();
                        showToast(str);
                        ptrFrame.refreshComplete();
                    }
                });
    }

    /*加载更多*/
    private void getmoredate() {
        // Fetches the page number that the pull-up handler has already advanced and merges the
        // result into the loaded data.
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Page", page + "");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserTask", params,
                new JalmetorCallback() {
                    @Override
                    public void success(String string) {
                        // The first visible position is read before the adapter changes, so the
                        // list can be scrolled back to near it afterwards.
                        int lastvisi = expandablelist.getFirstVisiblePosition();
                        stopLoading();
                        bean = JSON.parseObject(string, Homeworkbean.class);
                        // A page of fewer than 10 tasks is taken as the last one, and pull-up
                        // stays off until the next getdate. An empty page also lands here.
                        if (bean.getList().size() < 10) {
                            ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                        }
                        list.addAll(bean.getList());
                        Logger.d(list.size() + "");
                        // Keys are rebuilt from the whole list, not just from the new page.
                        List<String> newlist = new ArrayList<String>();
                        for (int i = 0; i < list.size(); i++) {
                            String s = list.get(i).getPublishTime();
                            s = s.substring(0, 2);
                            newlist.add(s);
                        }
                        Logger.d(JSON.toJSON(grouplist));
                        // Adding the new keys and then deduplicating again keeps the existing
                        // groups in their order and appends only unseen keys. With grouplist
                        // ["03", "02"] and a new page keyed "02" and "01", the result is ["03",
                        // "02", "01"].
                        grouplist.addAll(removedate(newlist));
                        grouplist = removedate(grouplist);
                        Logger.d(JSON.toJSON(grouplist));
                        // childlist is rebuilt from scratch over the full list, so each group
                        // holds both old and new tasks and stays parallel to grouplist.
                        childlist.clear();
                        for (int i = 0; i < grouplist.size(); i++) {
                            List<Homeworkbean.ListBean> listchild = new ArrayList<Homeworkbean.ListBean>();
                            for (int j = 0; j < list.size(); j++) {
                                String s = list.get(j).getPublishTime();
                                s = s.substring(0, 2);
                                if (s.equals(grouplist.get(i))) {
                                    listchild.add(list.get(j));
                                }
                            }
                            childlist.add(listchild);
                        }

                        Logger.d(JSON.toJSON(childlist));
                        Logger.d(childlist.size());
                        // Newly added groups are expanded too, matching the state after a full
                        // reload.
                        for (int i = 0; i < childlist.size(); i++) {
                            expandablelist.expandGroup(i);
                        }
                        adapter.notifyDataSetChanged();
                        ptrFrame.refreshComplete();
                        Logger.d(lastvisi + "====");
                        // Scrolls so that the item one past the recorded first visible position
                        // sits at the top edge of the list.
                        expandablelist.setSelectionFromTop(lastvisi + 1, 0);
                    }

                    @Override
                    public void fail(String str) {
                        // The page that failed is asked for again by the next pull-up.
                        page--;
                        stopLoading();
                        showToast(str);
                        ptrFrame.refreshComplete();
                    }
                });
    }

    /*去除一样的日期*/
    public static List removedate(List list) {
        // 创建一个临时容器
        Set set = new HashSet();
        // 创建存放去掉重复数据后的新容器
        List newList = new ArrayList();
        // 遍历原来有重复数据的容器 把每个值取出来放到临时中，因为set中的值不会重复。
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            // 将每个取出的值放到临时容器中，这个容器自动去掉重复数据。
            if (set.add(element))
                // 把去掉重复数据的值放到存放去掉重复数据后的新容器中。
                newList.add(element);
        }
        // Each element is kept at its first occurrence, and equality follows equals and hashCode.
        // For example, ["03", "02", "03"] gives ["03", "02"]. An empty input gives an empty list,
        // and the input list itself is not modified.
        return newList;
    }

    /*提交任务人数变化*/
    private void getmember(String taskid, String classid) {
        // Asks for the current completion count and status of one task and writes both into the
        // row at pos/child, which were recorded when that test row was tapped.
        JsonParams params = new JsonParams();
        params.put("TaskId", taskid);
        params.put("ClassId", classid);
        params.put("Uid", Utils.getUserId(mContext));
        Logger.d(params.toString());
        JalmetorClient.doPost("UserTaskListMember", params,
                new JalmetorCallback() {
                    @Override
                    public void success(String string) {
                        stopLoading();
                        // Both values are stored as text through string concatenation, so a key
                        // missing from the answer is stored as the string "null".
                        Map map = JSON.parseObject(string, Map.class);
                        Logger.d(map.get("Number") + "");
                        childlist.get(pos).get(child).setTaskCompleteNumber(map.get("Number") + "");
                        childlist.get(pos).get(child).setTaskStatus(map.get("taskStatus") + "");
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(String str) {
                        stopLoading();
                        showToast(str);
                    }
                });
    }

    /**
     * Runs on the main thread for each posted MessageEvent. The checks compare against different
     * constants, so at most one branch acts per event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event == MessageEvent.LOGIN) {
            // LOGIN resets paging and reruns setview, which adds a fresh header and loads page 1.
            page = 1;
            setview();
        }
        if (event == MessageEvent.FABU) {
            // FABU marks the last tapped row (pos/child) with status "1" and adds one to its
            // completion count, so "4" becomes "5". A count that is not a whole number makes
            // Integer.valueOf throw NumberFormatException.
            childlist.get(pos).get(child).setTaskStatus("1");
            int pp = Integer.valueOf(childlist.get(pos).get(child).getTaskCompleteNumber());
            childlist.get(pos).get(child).setTaskCompleteNumber((pp + 1) + "");
            adapter.notifyDataSetChanged();
        }
        if (event == MessageEvent.OUT) {
            // OUT removes the header that the latest setview call stored in headview.
            expandablelist.removeHeaderView(headview);
        }
        if (event == MessageEvent.TABTWO) {
            // TABTWO reloads page 1 and leaves the header as it is.
            page = 1;
            getdate();
        }
    }

    /**
     * Adapter over the fragment's grouplist and childlist. It keeps no copy of them, so every
     * count and lookup reflects the fields at the moment the list asks.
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
            // Group and child ids are plain positions, so an id names a slot rather than a
            // particular task.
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
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            // Rows are recycled. A new view stores its holder as its tag and a recycled view
            // reuses that holder, so everything shown must be set again on each call.
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.month_item, null);
                groupHolder.img_month = (ImageView) convertView
                        .findViewById(R.id.img_month);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // The key selects one of twelve month images, for "01" through "12". Any other key
            // leaves whatever image the recycled view already showed.
            if (grouplist.get(groupPosition).equals("01")) {
                groupHolder.img_month.setImageResource(R.drawable.onemonth);
            } else if (grouplist.get(groupPosition).equals("12")) {
                groupHolder.img_month
                        .setImageResource(R.drawable.twelevmonth);
            } else if (grouplist.get(groupPosition).equals("02")) {
                groupHolder.img_month.setImageResource(R.drawable.twomonth);
            } else if (grouplist.get(groupPosition).equals("03")) {
                groupHolder.img_month.setImageResource(R.drawable.threemonth);
            } else if (grouplist.get(groupPosition).equals("04")) {
                groupHolder.img_month.setImageResource(R.drawable.fourmonth);
            } else if (grouplist.get(groupPosition).equals("05")) {
                groupHolder.img_month.setImageResource(R.drawable.fivemonth);
            } else if (grouplist.get(groupPosition).equals("06")) {
                groupHolder.img_month.setImageResource(R.drawable.sixmonth);
            } else if (grouplist.get(groupPosition).equals("07")) {
                groupHolder.img_month.setImageResource(R.drawable.sevenmonth);
            } else if (grouplist.get(groupPosition).equals("08")) {
                groupHolder.img_month.setImageResource(R.drawable.eigthmonth);
            } else if (grouplist.get(groupPosition).equals("09")) {
                groupHolder.img_month.setImageResource(R.drawable.ninemonth);
            } else if (grouplist.get(groupPosition).equals("10")) {
                groupHolder.img_month.setImageResource(R.drawable.tenmonth);
            } else if (grouplist.get(groupPosition).equals("11")) {
                groupHolder.img_month
                        .setImageResource(R.drawable.elevenmonth);
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                childHolder = new ChildHolder();
                // The row layout holds both a test block (lyCe) and a homework block (lyHomework);
                // each task shows only one of them.
                convertView = inflater.inflate(R.layout.homework_item, null);
                childHolder.ceTime = (TextView) convertView.findViewById(R.id.ce_time);
                childHolder.ceNum = (Button) convertView.findViewById(R.id.ce_num);
                childHolder.ceTitle = (TextView) convertView.findViewById(R.id.ce_title);
                childHolder.ceName = (TextView) convertView.findViewById(R.id.ce_name);
                childHolder.ceEndtime = (TextView) convertView.findViewById(R.id.ce_endtime);
                childHolder.lyCe = (LinearLayout) convertView.findViewById(R.id.ly_ce);
                childHolder.workTime = (TextView) convertView.findViewById(R.id.work_time);
                childHolder.workNum = (Button) convertView.findViewById(R.id.work_num);
                childHolder.workTitle = (TextView) convertView.findViewById(R.id.work_title);
                childHolder.workName = (TextView) convertView.findViewById(R.id.work_name);
                childHolder.tvwwc = (TextView) convertView.findViewById(R.id.tv_wwc);
                childHolder.lyHomework = (LinearLayout) convertView.findViewById(R.id.ly_homework);
                childHolder.imgEd = (ImageView) convertView.findViewById(R.id.img_ed);
                childHolder.imgCe = (ImageView) convertView.findViewById(R.id.img_ce);
                childHolder.imgZuo = (ImageView) convertView.findViewById(R.id.img_zuo);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // task is captured by the click listeners below, so it refers to the object that was
            // bound at this position.
            final Homeworkbean.ListBean task = childlist.get(groupPosition).get(childPosition);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // isNew picks the background of the test block only: "0" gives the normal one and "1"
            // the new one. Any other value keeps the recycled background.
            if (task.getIsNew().equals("0")) {
                childHolder.lyCe.setBackgroundResource(R.drawable.work_bg);
            } else if (task.getIsNew().equals("1")) {
                childHolder.lyCe.setBackgroundResource(R.drawable.newwork_bg);
            }

            // Type "3" shows the test block and test icon and places imgEd 60dp from the top.
            // Every other type shows the homework block and places imgEd 35dp down.
            if (task.getTaskType().equals("3")) {   /*测试*/
                lp.setMargins(0, Utils.dip2px(mContext, 60), 0, 0);
                childHolder.imgEd.setLayoutParams(lp);
                childHolder.lyCe.setVisibility(View.VISIBLE);
                childHolder.lyHomework.setVisibility(View.GONE);
                childHolder.imgCe.setVisibility(View.VISIBLE);
                childHolder.imgZuo.setVisibility(View.GONE);
                childHolder.lyCe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recording pos/child and taskid makes onResume call getmember for this
                        // task when the fragment resumes after the opened screen.
                        pos = groupPosition;
                        child = childPosition;
                        // The values are read from childlist when the click happens. The captured
                        // task variable is from when the row was bound.
                        taskid = childlist.get(groupPosition).get(childPosition).getTaskId();
                        classid = childlist.get(groupPosition).get(childPosition).getClassId();
                        intent = new Intent(mContext, WorkbookList_Activity.class);
                        intent.putExtra("id", childlist.get(groupPosition).get(childPosition).getTaskId());
                        intent.putExtra("classid", childlist.get(groupPosition).get(childPosition).getClassId());
                        startActivity(intent);
                        jump();
                        // Opening a new test clears isNew on the shared task object and redraws
                        // the list so its background switches.
                        if (task.getIsNew().equals("1")) {
                            task.setIsNew("0");
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            } else {        /*习题*/
                lp.setMargins(0, Utils.dip2px(mContext, 35), 0, 0);
                childHolder.imgEd.setLayoutParams(lp);
                childHolder.lyCe.setVisibility(View.GONE);
                childHolder.lyHomework.setVisibility(View.VISIBLE);
                childHolder.imgCe.setVisibility(View.GONE);
                childHolder.imgZuo.setVisibility(View.VISIBLE);
                // For type "1", Utils.saveSearch is called with "1" already at bind time, before
                // any tap.
                if (task.getTaskType().equals("1")) {   /*背诵*/
                    childHolder.imgZuo.setImageResource(R.drawable.bei);
                    Utils.saveSearch(mContext, "1");
                    childHolder.lyHomework.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A task with status "1" opens RoloWeb_Activity with its url and share
                            // url; any other status opens the screen for doing the task.
                            if (task.getTaskStatus().equals("1")) {
                                intent = new Intent(mContext, RoloWeb_Activity.class);
                                intent.putExtra("url", task.getTaskUrl());
                                intent.putExtra("shareurl", task.getTaskShareUrl());
                                startActivity(intent);
                                jump();
                                Utils.saveIsNum(mContext, childlist.get(groupPosition).get(childPosition).getTaskId());
                            } else {
                                // pos/child mark this row for a later FABU event, and clearing
                                // taskid stops onResume from calling getmember.
                                pos = groupPosition;
                                child = childPosition;
                                taskid = "";
                                intent = new Intent(mContext, Dohomework_Activity.class);
                                Utils.saveLatitude(mContext, childlist.get(groupPosition).get(childPosition).getTaskId());
                                Utils.saveSearch(mContext, "1");
                                startActivity(intent);
                                jump();
                                Utils.saveIsNum(mContext, childlist.get(groupPosition).get(childPosition).getTaskId());
                            }
                        }
                    });
                } else if (task.getTaskType().equals("2")) {    /*复习*/
                    childHolder.imgZuo.setImageResource(R.drawable.du);
                    childHolder.lyHomework.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (task.getTaskStatus().equals("1")) {
                                intent = new Intent(mContext, RoloWeb_Activity.class);
                                intent.putExtra("url", task.getTaskUrl());
                                intent.putExtra("shareurl", task.getTaskShareUrl());
                                startActivity(intent);
                                jump();
                                Utils.saveIsNum(mContext, childlist.get(groupPosition).get(childPosition).getTaskId());
                            } else {
                                pos = groupPosition;
                                child = childPosition;
                                taskid = "";
                                intent = new Intent(mContext, Homework_demo_Activity.class);
                                intent.putExtra("id", childlist.get(groupPosition).get(childPosition).getTaskId());
                                // Type "2" stores an empty value through saveSearch, where type
                                // "1" stores "1".
                                Utils.saveSearch(mContext, "");
                                startActivity(intent);
                                jump();
                                Utils.saveIsNum(mContext, childlist.get(groupPosition).get(childPosition).getTaskId());
                            }
                        }
                    });
                }

            }

            // Both blocks receive the same text; only the visible one is seen.
            childHolder.ceTime.setText(task.getPublishTime());
            childHolder.workTime.setText(task.getPublishTime());
            childHolder.ceName.setText(task.getClassName() + " " + task.getTeacherName() + " 布置");
            childHolder.workName.setText(task.getClassName() + " " + task.getTeacherName() + " 布置");
            childHolder.ceNum.setText(task.getTaskCompleteNumber() + "人已完成");
            childHolder.workNum.setText(task.getTaskCompleteNumber() + "人已完成");
            childHolder.ceEndtime.setText(task.getCompleteTime());
            childHolder.workTitle.setText(task.getTaskName());
            childHolder.ceTitle.setText(task.getTaskName());
            // Status drives the completion badge. "1" shows the ywc image and "2" the wwc image.
            // "0" hides imgEd but keeps its space (INVISIBLE) and shows tvwwc, except on test
            // rows. Any other status leaves the recycled state.
            if (task.getTaskStatus().equals("1")) {
                childHolder.imgEd.setVisibility(View.VISIBLE);
                childHolder.tvwwc.setVisibility(View.GONE);
                childHolder.imgEd.setImageResource(R.drawable.ywc);
            } else if (task.getTaskStatus().equals("0")) {
                childHolder.imgEd.setVisibility(View.INVISIBLE);
                childHolder.tvwwc.setVisibility(View.VISIBLE);
                if (task.getTaskType().equals("3")) {   /*测试*/
                    childHolder.tvwwc.setVisibility(View.GONE);
                } else {
                    childHolder.tvwwc.setVisibility(View.VISIBLE);
                }
            } else if (task.getTaskStatus().equals("2")) {
                childHolder.imgEd.setVisibility(View.VISIBLE);
                childHolder.tvwwc.setVisibility(View.GONE);
                childHolder.imgEd.setImageResource(R.drawable.wwc);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows report themselves as selectable, but taps are handled by the listeners set on
            // lyCe and lyHomework.
            return true;
        }

    }

    /**
     * Cached view of a group row, kept as that row's tag.
     */
    class GroupHolder {
        ImageView img_month;
    }

    /**
     * Cached views of a task row, kept as the row's tag. The ce* fields belong to the test block
     * and the work* fields to the homework block.
     */
    class ChildHolder {
        TextView ceTime, workTime;  /*时间*/
        Button ceNum, workNum;/*几人已完成*/
        TextView ceTitle, workTitle, tvwwc;    /*标题*/
        TextView ceName, workName;    /*布置老师*/
        TextView ceEndtime;   /*结束时间*/
        LinearLayout lyCe, lyHomework;  /*整体*/
        ImageView imgEd, imgCe, imgZuo;   /*是否完成，测试，作业*/
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // taskid is set by tapping a test (type "3") row and cleared by tapping an unfinished
        // homework row. While it is set, every resume re-fetches the member count for that task.
        if (taskid.length() > 0) {
            getmember(taskid, classid);
        }

    }
}
