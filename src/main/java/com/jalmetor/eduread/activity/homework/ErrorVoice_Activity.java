/*
 * Lists the user's wrongly read homework sentences, fetched page by page from the server, grouped
 * by formatted finish date in an expandable list, and lets the user re-record each sentence for
 * scoring by a cloud speech engine. getdate loads page 1 and rebuilds grouplist and childlist,
 * while getmoredate appends a page to list and regroups all of it. For each row, getChildView
 * scores every word from the item's stored JSON result, paints low-scoring words red and saves
 * their indexes on the item. Tapping a row calls start, which records the sentence; if every saved
 * word now passes, it commits the result with seterror and removes the row. A HandlerThread
 * animates the recording row's progress bar through the shared fields recordBar, recordTotal,
 * mCurrentProgress and isRun, and the engine is created in onResume and stopped or destroyed in
 * onPause.
 */
package com.jalmetor.eduread.activity.homework;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lanvatia.AIEngineProxy;
import com.lanvatia.core.CoreService;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnCreateProcessListener;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.policy.SonantPostProcess;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.media.OnReplayListener;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Configbean;
import com.jalmetor.eduread.bean.Errorvoicebean;
import com.jalmetor.eduread.bean.Voicebean;
import com.jalmetor.eduread.fragment.Homework_fragment;
import com.jalmetor.eduread.permission.PermissionActivity;
import com.jalmetor.eduread.progressbarrr.RoundProgressBar;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorVoice_Activity extends PermissionActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    @BindView(R.id.list)
    ExpandableListView expandablelist;
    @BindView(R.id.nodata_layout)
    RelativeLayout nodataLayout;
    @BindView(R.id.none_img)
    ImageView noneImg;
    private Context mContext;
    /**
     * 1-based page number sent as "Page": reset to 1 on pull-down, increased on pull-up, and
     * decreased again when that load-more request fails.
     */
    int page = 1;
    Errorvoicebean bean;
    MyexpandableListAdapter adapter;
    /**
     * Every item loaded so far across pages: getdate replaces it with the first page's list, and
     * getmoredate appends each further page before regrouping.
     */
    List<Errorvoicebean.ListBean> list = new ArrayList<>();
    /**
     * grouplist and childlist are parallel: childlist.get(i) holds the items whose formatted date
     * equals grouplist.get(i). The adapter reads both directly, so they must have the same length
     * whenever it redraws.
     */
    private List<String> grouplist = new ArrayList<>();// 一级标题集合
    private ArrayList<List<Errorvoicebean.ListBean>> childlist = new ArrayList<>(); // 二级标题
    protected CoreService coreService = CoreService.getInstance();
    Engine engine;
    /**
     * Set from each launch callback in start; replay plays this file back.
     */
    private RecordFile lastRecordFile;
    /**
     * Configuration parsed in setview. It supplies the per-character time (singtime), the minimum
     * record time (getSubTime), and the volume and wavetime score tables read by getconfig and
     * getspeed.
     */
    Configbean figbean;
    RoundProgressBar recordBar;//进度条
    float recordTotal;
    Handler mHandler;
    /**
     * Record limit for the current start call, in the same unit as getSubTime; it is multiplied by
     * 1000 when passed to recordStart.
     */
    long shortnum;
    float singtime;
    HandlerThread threadTwo;
    /**
     * Written by the UI thread when a recording row binds and by mBackgroundRunnable on threadTwo.
     */
    float mCurrentProgress = 0;
    Map<String, View> map = new HashMap<>();
    /**
     * True while the progress loop may paint; start's result handling sets it false to end the
     * loop.
     */
    boolean isRun = true;
    /**
     * This runs on threadTwo, not the UI thread. Adding 0.1 every 100 ms advances about one unit
     * per second, so recordTotal = 5 takes about 50 steps. removeCallbacks only drops a pending
     * post; a loop that is already running is ended by isRun = false, which jumps mCurrentProgress
     * to recordTotal.
     */
    Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            // 模拟后台运行，每隔0.1秒增加进度
            while (mCurrentProgress < recordTotal) {
                mCurrentProgress += 0.1;
                if (isRun) {
                    recordBar.setProgress(mCurrentProgress);
                } else {
                    mCurrentProgress = recordTotal;
                }
                try {
                    Thread.sleep(100); // 模拟后台操作
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.errorvoice_activity);
        ButterKnife.bind(this);
        mContext = this;
        // setview sends the first request and parses the configuration; the screen-on flag keeps
        // the display lit while this activity is shown.
        setview();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setview() {
        // showLoading pairs with the stopLoading calls in getdate's callbacks.
        showLoading();
        getdate();
        // getChildView reads figbean and singtime, so both must be set before the adapter is
        // attached in getdate's success callback. Float.parseFloat throws if the word time is not
        // numeric.
        figbean = JSON.parseObject(Utils.getinit(mContext),Configbean.class);
        singtime = Float.parseFloat(figbean.getWordTime());
        // Pull-up fetches the next page and appends it; pull-down resets to page 1 and rebuilds
        // the whole list.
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
        // Gives mBackgroundRunnable its own looper, so its sleep loop runs off the UI thread;
        // mHandler posts to that looper.
        threadTwo = new HandlerThread("MyHandlerThread");
        threadTwo.start();
        mHandler = new Handler(threadTwo.getLooper());

    }

    /**
     * Fetches the current page, in shown calls always 1, and rebuilds every list. Example: if the
     * formatted dates are ["A","B","A"] and removedate returns ["A","B"], childlist becomes
     * [[item0,item2],[item1]].
     */
    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Page", page + "");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserTaskErrorResult", params, new JalmetorCallback() {

            @Override
            public void success(String string) {
                stopLoading();
                // A reload discards earlier pages; list is also replaced a few lines below.
                if (grouplist.size() > 0) {
                    grouplist.clear();
                    childlist.clear();
                    list.clear();
                }
                // BOTH allows pull-up to load more; it falls back to REFRESH only when the first
                // page is empty.
                ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
                bean = JSON.parseObject(string, Errorvoicebean.class);
                list = bean.getList();
                // An empty first page shows the no-data layout and turns off load-more.
                if (list.size() == 0) {
                    nodataLayout.setVisibility(View.VISIBLE);
                    expandablelist.setVisibility(View.GONE);
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                    ptrFrame.refreshComplete();
                } else {
                    nodataLayout.setVisibility(View.GONE);
                    expandablelist.setVisibility(View.VISIBLE);
                    List<String> newlist = new ArrayList<String>();
                    for (int i = 0; i < bean.getList().size(); i++) {
                        String str = bean.getList().get(i).getFinishDateline();
                        // Groups are matched by string equality on this formatted date, so an item
                        // joins a group only if Utils.times yields exactly the same text.
                        str = Utils.times(str);
                        newlist.add(str);
                    }
                    grouplist = Homework_fragment.removedate(newlist);
                    // 子list的数据的拼接 应是grouplist.size个
                    for (int i = 0; i < grouplist.size(); i++) {
                        List<Errorvoicebean.ListBean> listchild = new ArrayList<>();
                        for (int j = 0; j < bean.getList().size(); j++) {
                            String str = bean.getList().get(j).getFinishDateline();
                            str = Utils.times(str);
                            if (str.equals(grouplist.get(i))) {
                                listchild.add(bean.getList().get(j));
                            }
                        }
                        childlist.add(listchild);
                    }
                    // A fresh adapter is built on each successful reload. getmoredate only calls
                    // notifyDataSetChanged on this one, so it expects a prior successful getdate.
                    adapter = new MyexpandableListAdapter(mContext);
                    expandablelist.setAdapter(adapter);
                    // 默认全部展开
                    for (int i = 0; i < childlist.size(); i++) {
                        expandablelist.expandGroup(i);
                    }
                    // 对一级标签的单击事件处理，返回false交由默认的展开与收缩处理
                    expandablelist
                            .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                                    return false;
                                }
                            });

                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void fail(String str) {
                // A failed reload keeps the lists and page as they were and only clears the
                // loading and refresh indicators.
                stopLoading();
                showToast(str);
                ptrFrame.refreshComplete();
            }
        });
    }

    /**
     * Appends the next page to list and then regroups every loaded item, because a date from an
     * earlier page can gain items from the new page.
     */
    private void getmoredate() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Page", page + "");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserTaskErrorResult", params, new JalmetorCallback() {

            @Override
            public void success(String string) {
                stopLoading();
                bean = JSON.parseObject(string, Errorvoicebean.class);
                list.addAll(bean.getList());
                // A page with fewer than 10 items is treated as the last one. Example: 7 items
                // switches to REFRESH mode, so pull-up stops loading.
                if (bean.getList().size() < 10) {
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                Logger.d(list.size() + "");
                List<String> newlist = new ArrayList<String>();
                for (int i = 0; i < bean.getList().size(); i++) {
                    String str = bean.getList().get(i).getFinishDateline();
                    str = Utils.times(str);
                    newlist.add(str);
                }
                Logger.d(JSON.toJSON(grouplist));
                // The new page's dates are passed through removedate, appended, and then the whole
                // grouplist is passed through removedate again, so a date present on two pages is
                // handled together.
                grouplist.addAll(Homework_fragment.removedate(newlist));
                grouplist = Homework_fragment.removedate(grouplist);//再次过滤重复数据
                Logger.d(JSON.toJSON(grouplist));
                // childlist is rebuilt from all of list rather than from the new page alone,
                // keeping it aligned index by index with the regrouped grouplist.
                childlist.clear();// 二级标题
                // 子list的数据的拼接 应是grouplist.size个
                for (int i = 0; i < grouplist.size(); i++) {
                    List<Errorvoicebean.ListBean> listchild = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        String str = list.get(j).getFinishDateline();
                        str = Utils.times(str);
                        if (str.equals(grouplist.get(i))) {
                            listchild.add(list.get(j));
                        }
                    }
                    childlist.add(listchild);
                }
                Logger.d(JSON.toJSON(childlist));
                // 默认全部展开
                for (int i = 0; i < childlist.size(); i++) {
                    expandablelist.expandGroup(i);
                }
                adapter.notifyDataSetChanged();
                ptrFrame.refreshComplete();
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


    /**
     * 创建引擎
     */
    private void creatvoice() {
        // initCore is asynchronous: engine stays null until onCompletion runs, and start hands
        // engine to recordStart. onResume calls this on every resume, so each call replaces
        // engine.
        String cloudServer = "ws://cloud.lanvatia.com:8080";
        int connectTimeout = 20;
        int serverTimeout = 60;
        boolean isVadLoaded = false;
        CoreCreateParam param = new CoreCreateParam(cloudServer, connectTimeout, serverTimeout, isVadLoaded);
        coreService.initCore(mContext, param, new OnCreateProcessListener() {

            @Override
            public void onError(int errId, ErrorCode.ErrorMsg em) {
                Logger.d(em);
            }

            @Override
            public void onCompletion(int status, Engine en) {
                Logger.d(en + "  创建成功");
                engine = en;
                byte[] buffer = new byte[1024];
                AIEngineProxy.aiengineOpt(engine, AIEngineProxy.AIENGINE_OPT_GET_MODULES, buffer, 1024);
            }
        });
    }

    /**
     * 开始
     */
    public void start(String result, int groupPosition, int childPosition, List<Integer> rereadIndexes, Errorvoicebean.ListBean item, long num) {
        // shortnum becomes the larger of num and the configured minimum. Example: subTime 5 with
        // num 8 gives 8, and num 3 gives 5.
        shortnum = Long.parseLong(figbean.getSubTime());
        // isfinish is set by back presses during a recording; clearing it here keeps a new result
        // from closing the activity.
        isfinish = false;
        // num是文字个数乘以单字时长
        if (num > shortnum) {
            shortnum = num;
        } else {
            shortnum = Long.parseLong(figbean.getSubTime());
        }
        // Scores the sentence text from item.getTaskTextCS against the recording, with rank100,
        // attached audio URL, precision 0.5 and sound intensity enabled.
        CoreLaunchParam param = new CoreLaunchParam(true, CoreType.cn_sent_score, result, false);
        param.getRequest().setRank(Rank.rank100);
        param.getRequest().setAttachAudioUrl(true);
        param.setPrecision(0.5F);
        param.setSoundIntensityEnable(true);
        // Converts the limit for the engine. Example: shortnum 8 becomes 8000.
        coreService.recordStart(this, engine, shortnum * 1000, param, new OnLaunchProcessListener() {
            @Override
            public void onBeforeLaunch(long defaultMaxRecordTime) {

            }

            @Override
            public void onRealTimeVolume(double vol) {

            }

            @Override
            public void onAfterLaunch(int errId, JsonResult jsonResult, RecordFile rf) {
                // The engine's callback posts all handling to the UI thread, because it touches
                // the adapter, the lists and toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SonantPostProcess spp = new SonantPostProcess();
                            // The processed text decides the branch: text containing 60010 takes
                            // the failure path, text starting with {"r is parsed as a score
                            // result, and empty or other text is ignored.
                            String str = spp.process(jsonResult.getJsonText());
                            if (str.length() > 0) {
                                if (str.contains("60010")) {
                                    // Failure path: stop recording, end the progress loop, reset
                                    // every row's type so all rows show the play icon again, then
                                    // toast according to network state.
                                    stop();
                                    isRun = false;
                                    if (mHandler != null) {
                                        mHandler.removeCallbacks(mBackgroundRunnable);
                                    }
                                    for (int i = 0; i < childlist.size(); i++) {
                                        for (int m = 0; m < childlist.get(i).size(); m++) {
                                            childlist.get(i).get(m).setType("");
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    stopLoading();
                                    if (Utils.isNetworkAvailable(mContext)) {
                                        showToast("当前作业人数较多，请稍后重试");
                                    } else {
                                        showToast("网络异常");
                                    }
                                } else if (str.substring(0, 3).equals("{\"r")) {
                                    // If back was pressed during recording, the arriving result
                                    // closes the activity; the rest of this block still runs.
                                    if (isfinish) {
                                        onBackPressed();
                                    }
                                    Logger.d(str);
                                    // Every row is reset to idle before scoring, so the list
                                    // redraws without any recording indicator.
                                    for (int i = 0; i < childlist.size(); i++) {
                                        for (int m = 0; m < childlist.get(i).size(); m++) {
                                            childlist.get(i).get(m).setType("");
                                        }
                                    }
                                    Voicebean voicebean = JSON.parseObject(str, Voicebean.class);
                                    isRun = false;
                                    if (mHandler != null) {
                                        mHandler.removeCallbacks(mBackgroundRunnable);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // An errId of 41030 only shows the busy toast and keeps the
                                    // row.
                                    if (voicebean.getErrId() == 41030) {
                                        showToast("当前作业人数较多，请稍后重试");
                                    } else {
                                        // rereadIndexes holds the word indexes saved by
                                        // getChildView. Every previously failed
                                        // word must now reach the pass mark. One miss returns
                                        // early and leaves the row in place.
                                        for (int i = 0; i < voicebean.getResult().getDetails().size(); i++) {
                                            for (int k = 0; k < rereadIndexes.size(); k++) {
                                                if (rereadIndexes.get(k) == i) {
                                                    // Integer.valueOf throws on a non-integer score, and
                                                    // the catch below handles that. Example:
                                                    // rereadIndexes [1,3] with scores 90 and 50 and a
                                                    // pass mark of 60 fails at index 3, toasts and
                                                    // returns.
                                                    int fen = Integer.valueOf(voicebean.getResult().getDetails().get(i).getOverall());
                                                    if (fen < Utils.getcount(mContext)) {
                                                        showToast("扫除失败，请重新扫除");
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                        // Reached only when no saved word fails; with an empty
                                        // rereadIndexes it is reached at once. The result id is
                                        // committed to the server and the row is removed locally
                                        // without waiting for the reply.
                                        seterror(childlist.get(groupPosition).get(childPosition).getResultId());
                                        childlist.get(groupPosition).remove(childPosition);
                                        showToast("错题扫除成功");
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in this block, such as a parse error, a bad index or a
                            // text shorter than 3 characters reaching substring, shows a retry
                            // toast and resets only the tapped row.
                            showToast("录音失败，请重试");
                            childlist.get(groupPosition).get(childPosition).setType("");
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                // Saved on the callback thread, possibly before the posted runnable above has run.
                lastRecordFile = rf;
            }

            @Override
            public void onError(int error, ErrorCode.ErrorMsg em) {
                Logger.d(em);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An engine error resets only the tapped row and toasts according to
                        // network state.
                        childlist.get(groupPosition).get(childPosition).setType("");
                        adapter.notifyDataSetChanged();
                        if (Utils.isNetworkAvailable(mContext)) {
                            showToast("当前作业人数较多，请稍后重试");
                        } else {
                            showToast("网络异常");
                        }
                    }
                });
                // Code 41030 additionally posts the busy toast.
                if (error == 41030) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("当前作业人数较多，请稍后重试");
                        }
                    });
                }
            }
        });
    }

    /**
     * 停止
     */
    public void stop() {
        // onClick and onKeyDown set isfinish before stopping, and rely on start's result callback
        // to call onBackPressed.
        coreService.recordStop(engine);
    }

    /**
     * 回放
     */
    public void replay() {
        // Needs a recording from a previous launch callback; without one it only shows a toast.
        if (lastRecordFile != null) {
            Logger.d("开始回放");
            File f = lastRecordFile.getRecordFile();
            coreService.replayStart(mContext, f, new OnReplayListener() {

                @Override
                public void onBeforeReplay(long duration) {
                    Logger.d(duration);
                }

                @Override
                public void onAfterReplay(int resultCode) {
                    Logger.d("回放结束");
                }

                @Override
                public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {
                    Logger.d(errorCode);
                }
            });
        } else {
            showToast("没有录音");
        }
    }

    /**
     * 一级标签适配器
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {

        private Context context;
        private LayoutInflater inflater;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        // 返回一级条目的总数
        @Override
        public int getGroupCount() {
            // The group count comes from grouplist while children come from childlist by the same
            // index, so both must be rebuilt together.
            return grouplist.size();
        }

        // 返回二级条目的总数
        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws if grouplist holds more entries than childlist.
            return childlist.get(groupPosition).size();
        }

        // 返回一级条目的数据
        @Override
        public Object getGroup(int groupPosition) {
            return grouplist.get(groupPosition);
        }

        // 返回二级条目Child的数据
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childlist.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are their plain positions.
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

        // 绘制一级条目视图的方法
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                // Inflated without a parent; the holder is cached in the tag so recycled views
                // skip findViewById.
                convertView = inflater.inflate(R.layout.error_head, null);
                groupHolder.btn_time = (Button) convertView.findViewById(R.id.btn_time);
                groupHolder.view_bg = convertView.findViewById(R.id.view_bg);
                groupHolder.img_pull = (ImageView) convertView.findViewById(R.id.img_pull);


                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            if (isExpanded) {
                // 被开启
                groupHolder.img_pull.setSelected(true);

            } else {
                // 被关闭
                groupHolder.img_pull.setSelected(false);
            }
            // Only the first header hides view_bg.
            if (groupPosition == 0) {
                groupHolder.view_bg.setVisibility(View.GONE);
            } else {
                groupHolder.view_bg.setVisibility(View.VISIBLE);
            }
            // The header shows the formatted date followed by a fixed suffix.
            groupHolder.btn_time.setText(grouplist.get(groupPosition) + "作业");
            return convertView;
        }

        /**
         * One holder field is shared by every getChildView call and points at the row most
         * recently bound; finalChildHolder below captures the current one for the click listener.
         */
        ChildHolder childHolder = null;

        // 绘制二级条目视图的方法
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.error_child, null);
                childHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                childHolder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
                childHolder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.progress_bar);
                childHolder.rl_view = (RelativeLayout) convertView.findViewById(R.id.rl_view);

                convertView.setTag(childHolder);
            } else {
                // 优化，利用缓存机制减少findviewbyid的重复执行次数
                childHolder = (ChildHolder) convertView.getTag();
            }


            // Word scores are recomputed from the item's stored JSON result on every bind.
            final Errorvoicebean.ListBean item = childlist.get(groupPosition).get(childPosition);
            SpannableStringBuilder style = new SpannableStringBuilder(item.getTaskText());
            String str = item.getTaskText();
            int flag = 0;
            int first = -1; //记录第一个^的位置
            String json = item.getJson();
            final Voicebean stringbean = JSON.parseObject(json, Voicebean.class);
            List<Integer> rereadIndexes = new ArrayList<>();
            //用来存放每个单词的分数
            List<Float> numlist = new ArrayList<>();
            float qc = 0;
            //计算句子准确性
            for (int i = 0; i < stringbean.getResult().getDetails().size(); i++) {
                if (Float.parseFloat("" + stringbean.getResult().getDetails().get(i).getOverall()) > 80) {
                    qc++;
                }
            }
            qc = qc / stringbean.getResult().getDetails().size() * 100;
            //计算句子流畅度
            float fluency = Float.parseFloat("" + stringbean.getResult().getFluency().getOverall());
            for (int k = 0; k < stringbean.getResult().getDetails().size(); k++) {
                float num = 0;  //存放当前单词的音素分数
                float wordscore;//存放当前单词的总分
                // Words with phones score 0.6 × sm plus 0.1 × (fluency + qc + volume score + speed
                // score). Example: phones 80 and 90 average 85; tonescore 70 gives sm 59.5 + 21 =
                // 80.5; fluency 90, qc 75, volume 80 and speed 60 add 30.5; total 48.3 + 30.5 =
                // 78.8.
                if (stringbean.getResult().getDetails().get(k).getPhone() != null) {//如果有无音素
                    for (int i = 0; i < stringbean.getResult().getDetails().get(k).getPhone().size(); i++) {
                        // The first phone is assigned instead of added, which gives the same sum
                        // because num starts at 0.
                        if (num == 0) {
                            num = stringbean.getResult().getDetails().get(k).getPhone().get(i).getScore();
                        } else {
                            num += stringbean.getResult().getDetails().get(k).getPhone().get(i).getScore();
                        }
                    }
                    //上面得出数据是当前单词的每个音素的分数的和(全部加在一起的分数)，还差除以一个平均数（下面的num/ 当前词的音素长度）
                    num = num / stringbean.getResult().getDetails().get(k).getPhone().size();
                    //0.7是声母的积分，0.3是调型分数
                    float sm = (float) (num * 0.7) + (float) (stringbean.getResult().getDetails().get(k).getTonescore() * 0.3);
                    // The volume score uses only sentence-level info, so it is the same for every
                    // word.
                    String volumeScore = getconfig(Integer.valueOf(stringbean.getResult().getInfo().getVolume()));
                    //当前单词节奏(两个单词的时间差)
                    float timediff = (((singtime) * stringbean.getResult().getDetails().size()) * 1000) - (Integer.valueOf(stringbean.getResult().getWavetime()));
                    String speedScore = getspeed(Math.abs(timediff));
                    wordscore = (float) (sm * 0.6) + (float) ((fluency + qc + Float.parseFloat(volumeScore) + Float.parseFloat(speedScore)) * 0.1);
                } else {
                    // Words without phones score 0; the getconfig and getspeed results are
                    // discarded here.
                    getconfig(0);
                    //当前单词节奏(两个单词的时间差)
                    float timediff = ((singtime) * stringbean.getResult().getDetails().size()) * 1000;
                    getspeed(Math.abs(timediff));
                    //没有音素时当前单词记0分
                    wordscore = 0;
                }
                numlist.add(wordscore);
            }
            //遍历字符串去选择哪些需要放入跟读的词汇变成红色
            for (int i = 0; i < str.length(); i++) {
                if (checkCharContainChinese(str.charAt(i))
                        || (str.charAt(i) + "").equals("^")) {
                    //两个^之间的内容作为一个单词
                    if ((str.charAt(i) + "").equals("^")) {
                        if (first == -1) {
                            first = i;
                        } else {
                            final int k = i;
                            // flag is both the word index into numlist and the index stored in
                            // rereadIndexes.
                            // Words scoring below the pass mark from Utils.getcount are painted
                            // red, and their indexes are kept for the retry check in start.
                            if (numlist.get(flag) < Utils.getcount(mContext)) {
                                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                                style.setSpan(span, first + 1, k,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                rereadIndexes.add(flag);//记录需要重读的单词位置
                            }
                            //隐藏^标记
                            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(0);
                            AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(0);
                            style.setSpan(ass, first, first + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(ass1, k, k + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            first = -1;
                            flag++;
                        }
                    } else {
                        if (numlist.get(flag) < Utils.getcount(mContext)) {
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                            style.setSpan(span, i, i + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            rereadIndexes.add(flag);//记录需要重读的单词位置
                        }
                        flag++;
                    }
                }
            }
            // The saved indexes travel with the item; the click handler passes item.getList() to
            // start.
            item.setList(rereadIndexes);
            // This plain text is replaced at once by the styled text on the next line.
            childHolder.tv_text.setText(item.getTaskText());
            childHolder.tv_text.setText(style);
            //计算播放时长
            float mTotal = childHolder.tv_text.getText().toString().length() * singtime;
            long shorttime = Long.parseLong(figbean.getSubTime());
            if (mTotal < shorttime) {
                mTotal = shorttime;
            }
            childHolder.progressBar.setMax(mTotal);
            // An empty type marks an idle row; a non-empty type marks the row being recorded.
            if (TextUtils.isEmpty(item.getType())) {
                childHolder.img_play.setImageResource(R.drawable.read_video);
                childHolder.progressBar.setVisibility(View.GONE);
                childHolder.progressBar.setProgress(0);
            } else {
                childHolder.img_play.setImageResource(R.drawable.stop_small);
                childHolder.progressBar.setVisibility(View.VISIBLE);
                childHolder.progressBar.setProgress(0);
                // Only one row records at a time, so recordBar and recordTotal point at the row
                // whose type is non-empty. Each rebind of that row restarts the bar from 0 and
                // posts the runnable again.
                recordBar = childHolder.progressBar;
                recordTotal = mTotal;
                isRun = true;
                mCurrentProgress = 0;
                mHandler.post(mBackgroundRunnable);
            }

            final ChildHolder finalChildHolder = childHolder;
            childHolder.img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network is checked first, and recording starts only after the
                    // RECORD_AUDIO permission check passes.
                    if (!Utils.isNetworkAvailable(context)) {
                        Utils.toast(context, "网络异常");
                    } else {
                        checkPermission(new CheckPermListener() {
                            @Override
                            public void superPermission() {
                                // Tapping an idle row stops any earlier recording, marks this row
                                // "1", and redraws so getChildView starts its bar before recording
                                // starts. Tapping the recording row only stops it; the row is
                                // reset in start's callbacks.
                                if (TextUtils.isEmpty(item.getType())) {
                                    stop();
                                    finalChildHolder.progressBar.setProgress(0);
                                    isRun = true;
                                    item.setType("1");
                                    notifyDataSetChanged();
                                    // The cast truncates the length: 7 characters × 0.5 = 3.5
                                    // gives num 3, and start then applies its own minimum.
                                    start(item.getTaskTextCS(), groupPosition, childPosition, item.getList(), item,
                                            (long) (finalChildHolder.tv_text.getText().toString().length() * singtime)
                                    );
                                } else {
                                    stop();
                                }
                            }
                        }, R.string.camera, Manifest.permission.RECORD_AUDIO);
                    }
                }
            });
            return convertView;
        }

        // 二级条目中如果有可以点击的图标时，必须重写此方法
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            // Children must be selectable so their play icons can take clicks.
            return true;
        }

    }

    /**
     * 二级标签view
     */
    class ChildHolder {
        TextView tv_text;
        RoundProgressBar progressBar;
        ImageView img_play;
        RelativeLayout rl_view;
    }

    /**
     * 一级标签view
     */
    class GroupHolder {
        Button btn_time;
        View view_bg;
        ImageView img_pull;

    }

    /**
     * Tests whether one char falls in one of six CJK Unicode blocks; getChildView uses it to treat
     * each such character as a separate word.
     */
    private static boolean checkCharContainChinese(char ch) {
        //获取unicode码块Character.UnicodeBlock 是 java 所有 unicode 码块定义的类
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
        return Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == ub ||
                Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == ub ||
                Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS == ub ||
                Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT == ub ||
                Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == ub ||
                Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B == ub;
    }

    /**
     * True when back was requested during a recording; start's result callback then calls
     * onBackPressed.
     */
    boolean isfinish = false;

    @OnClick(R.id.back)
    public void onClick() {
        // While the engine runs, back only stops recording and defers closing to the result
        // callback; otherwise it closes at once.
        if (engine != null && engine.isRunning()) {
            isfinish = true;
            coreService.recordStop(engine);
        } else {
            onBackPressed();
        }
    }

    /**
     * Commits one cleared result id. The row is already gone locally, so a failed commit only
     * shows a toast and does not restore it.
     */
    private void seterror(String id) {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("ResultId", id);
        Logger.d(params.toString());
        JalmetorClient.doPost("UserTaskErrorResultCommit", params, new JalmetorCallback() {

            @Override
            public void success(String string) {
                stopLoading();

            }

            @Override
            public void fail(String str) {
                showToast(str);
                stopLoading();
                ptrFrame.refreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        // A new engine is created on each resume, since onPause may destroy the previous one.
        creatvoice();
        MobclickAgent.onPageStart("错题扫描");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {

        MobclickAgent.onPageEnd("错题扫描");
        MobclickAgent.onPause(this);
        // A running recording is stopped with isfinish cleared, so its result does not close the
        // activity, and the engine is not destroyed on that path; otherwise replay is stopped and
        // the engine destroyed.
        if (engine != null && engine.isRunning()) {
            isfinish = false;
            coreService.recordStop(engine);
        } else {
            if (coreService != null) {
                coreService.replayStop();
            }
            if (engine != null) {
                engine.destory();
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //配置音量
    private String getconfig(int volume) {
        // Each table row is [low, high, score], with both bounds strict and the last matching row
        // winning; no match gives "0". Example: rows [0,30,"40"] and [30,60,"80"] give "0" for 30
        // and "80" for 45.
        String volumeScore = "";
        for (int i = 0; i < figbean.getVolume().size(); i++) {
            int one = Integer.valueOf(figbean.getVolume().get(i).get(0));
            int two = Integer.valueOf(figbean.getVolume().get(i).get(1));
            if (one < volume && volume < two) {
                volumeScore = figbean.getVolume().get(i).get(2);
            }
        }
        if (volumeScore.equals("")) {
            volumeScore = "0";
        }
        return volumeScore;
    }


    //配置时间差
    private String getspeed(float time) {
        //单个时间差
        String speedScore = "";
        // Each row is [limit, score]; the first row whose limit exceeds time wins, and a row that
        // does not match sets "0". An empty table returns "", which parseFloat in getChildView
        // rejects. Example: rows [500,"100"] and [1000,"60"] give "60" for 600 and "0" for 1200.
        for (int i = 0; i < figbean.getWavetime().size(); i++) {
            if (time < Integer.valueOf(figbean.getWavetime().get(i).get(0))) {
                speedScore = figbean.getWavetime().get(i).get(1);
                break;
            } else {
                speedScore = "0";
            }

        }
        return speedScore;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during a recording sets isfinish and stops the engine, leaving the close to start's
        // callback. The method returns false for every key without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (engine != null && engine.isRunning()) {
                isfinish = true;
                coreService.recordStop(engine);
            } else {
                onBackPressed();
            }
        }
        return false;
    }
}
