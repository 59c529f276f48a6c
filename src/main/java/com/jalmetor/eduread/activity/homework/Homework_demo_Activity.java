/*
 * Loads one homework task's sentence list from the server and shows it in a list that does not
 * scroll itself. Each item can be recorded for online Chinese sentence scoring and then played
 * back. Two HandlerThreads animate the record and replay progress bars, and the flags isRun and
 * isRead tell those loops when to stop. The public methods getquan, getpar, getpartwo, replay and
 * replaystop are entry points that nothing in this class calls. A recording goes getquan, then
 * play, then start, and the score comes back through onAfterLaunch, which fills in the item. If
 * back or "next" is pressed while recording, isfinish or isNest is set first, so the result
 * callback does the leaving or the navigation once the recording has been stopped.
 */
package com.jalmetor.eduread.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.jalmetor.eduread.adapter.DemoAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Configbean;
import com.jalmetor.eduread.bean.Homeworkdemobean;
import com.jalmetor.eduread.bean.Voicebean;
import com.jalmetor.eduread.permission.PermissionActivity;
import com.jalmetor.eduread.progressbarrr.RoundProgressBar;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Homework_demo_Activity extends PermissionActivity {


    private Context mContext;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.img_st)
    ImageView imgSt;
    @BindView(R.id.img_go)
    ImageView imgGo;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    /**
     * Task id read from the "id" extra. It is sent as TaskId and saved before the do-homework
     * screen opens.
     */
    private String id = "";

    private Intent intent;
    Homeworkdemobean bean;
    DemoAdapter adapter;
    Configbean figbean;

    //录评
    protected CoreService coreService;
    Engine engine;
    /**
     * Index of the item being recorded. play sets it, and the result and error callbacks later use
     * it to update that item.
     */
    private int pos;
    Handler mHandler;
    boolean isRun = false;
    boolean isRead = false;
    /**
     * Starts as the config SubTime. start turns it into the recording limit passed to recordStart,
     * so it is reloaded from the config on every call.
     */
    long shortnum;
    float replayTotal;
    /**
     * Upper bound, in the 0.1-per-tick units of mBackgroundRunnable, for the record progress bar
     * set by getpar.
     */
    float recordTotal;
    RoundProgressBar recordBar;
    RoundProgressBar replayBar;
    //多线程
    HandlerThread threadThree;
    HandlerThread threadTwo;
    Handler mHandlerTwo;

    /**
     * Index of the item whose elapsed time mBackgroundRunnable writes back when isRun is cleared.
     */
    int timepos;
    /**
     * Config WordTime per sentence, used in onAfterLaunch to work out the speed score.
     */
    private float singtime;
    private String jing="";
    private String qingxi="";
    private String liu="";
    private String yin="";
    private String yu="";
    /**
     * Sub-scores and the final score as text: accuracy, clarity percentage, fluency, volume, speed
     * and the weighted total.
     */
    private String score="";
    /**
     * Set when leaving is requested during a recording; the result callback then calls
     * onBackPressed.
     */
    boolean isfinish=false;
    /**
     * Set when "next" is pressed during a recording; the result callback then opens the
     * do-homework screen.
     */
    boolean isNest=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_demo_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mContext = this;
        setview();
        //防锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        threadTwo = new HandlerThread("MyHandlerThread");
        threadTwo.start();
        // Each progress loop sleeps between ticks, so each runs on its own looper thread rather
        // than the UI thread: mHandler serves the record bar and mHandlerTwo the replay bar.
        mHandler = new Handler(threadTwo.getLooper());

        threadThree = new HandlerThread("MyHandlerThree");
        threadThree.start();
        mHandlerTwo = new Handler(threadThree.getLooper());
    }

    private void setview() {
        //录评配置文件
        figbean = JSON.parseObject(Utils.getinit(mContext), Configbean.class);

        // Long.parseLong and Float.parseFloat throw on non-numeric config text, so onCreate fails
        // if SubTime or WordTime is not a number.
        shortnum = Long.parseLong(figbean.getSubTime());

        singtime = Float.parseFloat(figbean.getWordTime());

        id = getIntent().getStringExtra("id");

        showLoading();
        // getdate is also the pull-to-refresh action, and each call builds a new adapter from the
        // fresh response.
        getdate();

        //下拉刷新
        ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getdate();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

        });
        setRefreshHeader(ptrFrame);
    }

    //自定义进度圈---根据标识取地址
    public void getpar(RoundProgressBar bar, float total, final int i) {
        // Works as a toggle. The first call starts the progress loop; the next call clears isRun,
        // which makes the running loop store the elapsed time in item timepos and exit.
        recordBar = bar;
        recordTotal = total;
        timepos = i;

        if (isRun == true) {
            isRun = false;
            if (mHandler != null) {
                mHandler.removeCallbacks(mBackgroundRunnable);
            }
        } else {
            Logger.d("222");
            isRun = true;
            mHandler.post(mBackgroundRunnable);
            adapter.notifyDataSetChanged();
        }
    }

    //自定义进度圈---根据标识取地址--录评回放
    public void getpartwo(RoundProgressBar bar, float total) {
        // While a replay animation runs (isRead true), further calls are ignored. isRead is
        // cleared by replaystop, onAfterReplay and onPause.
        if (isRead == true) {

        } else {
            replayBar = bar;
            replayTotal = total;

            isRead = true;
            mHandlerTwo.post(replayRunnable);


        }
    }

    //申请录音权限后开始录评
    public void getquan(final String string, final int i, final long showtime) {
        // Recording starts only after RECORD_AUDIO permission is granted; play is then invoked
        // with the same arguments.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
                play(string, i, showtime);
            }
        }, R.string.camera, android.Manifest.permission.RECORD_AUDIO);


    }

    //开始读录音回放的动态线程
    Runnable replayRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves the replay bar by 0.1 every 100 ms up to replayTotal. When isRead is cleared,
            // i jumps to the end so the loop exits on its next check.
            float i = 0;
            while (i < replayTotal) {
                i = (float) (i + 0.1);
                if (isRead) {
                    replayBar.setProgress(i);
                } else {
                    i = replayTotal;
                }

                try {
                    // 为了能看到效果，让线程Sleep一段时间
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    //开始读动态线程
    final Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            float i = 0;
            // Progress advances by 0.1 every 100 ms, so units are seconds and the bar runs about
            // one second past recordTotal. This loop runs on threadTwo, so clearing isRun is what
            // ends a loop already running; removeCallbacks only drops a post that has not started
            // yet.
            while (i < recordTotal + 1) {
                i = (float) (i + 0.1);
                if (isRun == true) {
                    recordBar.setProgress(i);

                } else {
                    // Stores the elapsed seconds as Float text, which can carry rounding digits
                    // from the repeated 0.1 additions.
                    bean.getList().get(timepos).setTime(i + "");
                    i = recordTotal + 1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                try {
                    // 为了能看到效果，让线程Sleep一段时间
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };


    //获取作业
    private void getdate() {
        // Posts Uid and TaskId to UserTaskDetail. On success the list is rebuilt and the first
        // item is marked open; on failure the message is shown as a toast.
        final JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("TaskId", id);
        Logger.d(params.toString());
        JalmetorClient.doPost("UserTaskDetail", params, new JalmetorCallback() {
            @Override
            public void success(String responseString) {

                stopLoading();
                bean = JSON.parseObject(responseString, Homeworkdemobean.class);

                //线性布局----内部不滑动（可以通过写对应布局管理）
                LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

                //设置布局
                recyclerview.setLayoutManager(manager);
                adapter = new DemoAdapter(mContext, bean.getList(), Float.parseFloat(figbean.getWordTime()), shortnum);

                recyclerview.setAdapter(adapter);


                //设置第一条为当前试读
                bean.getList().get(0).setOpen("1");

                adapter.notifyDataSetChanged();



                // 通知加载完成
                ptrFrame.refreshComplete();

            }

            @Override
            public void fail(String msg) {
                stopLoading();
                showToast(msg);
            }
        });
    }


    @OnClick({R.id.back})
    public void onClick() {

        // A running engine means a recording is in progress. Stopping it leads to onAfterLaunch,
        // which sees isfinish and calls onBackPressed.
        if (engine != null && engine.isRunning()) {
            isfinish=true;
            coreService.recordStop(engine);
        }else{
            onBackPressed();
        }

    }


    /**
     * Creates an online scoring engine with VAD not loaded and stores it in engine when creation
     * completes. onResume calls this each time, and onPause destroys the engine when it is idle.
     */
    private void creatvoice() {
        String cloudServer = "ws://cloud.lanvatia.com:8080";
        int connectTimeout = 20;
        int serverTimeout = 60;
        boolean isVadLoaded = false;
        CoreCreateParam createParam = new CoreCreateParam(cloudServer, connectTimeout, serverTimeout, isVadLoaded);
        coreService.initCore(mContext, createParam, new OnCreateProcessListener() {
            @Override
            public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {
                Logger.d(errorCode + "===" + errorMsg);
            }

            @Override
            public void onCompletion(int result, Engine mEngine) {
                Logger.d(mEngine + "  创建成功");
                engine = mEngine;
                byte[] data = new byte[1024];
                AIEngineProxy.aiengineOpt(engine, AIEngineProxy.AIENGINE_OPT_GET_MODULES, data, 1024);
            }
        });

    }

    String isplay = "";

    /**
     * isplay works as a toggle. "" means idle, so this call disables item clicks, marks item i
     * with type "1" and starts recording. "1" means recording, so this call stops it, re-enables
     * clicks and clears the type.
     */
    public void play(final String string, final int i, long showtime) {
        pos = i;
        if (isplay.equals("")) {

            for (int dd = 0; dd < bean.getList().size(); dd++) {
                adapter.setClickable(false);
            }

            isplay = "1";
            bean.getList().get(i).setType("1");
            adapter.notifyDataSetChanged();

            start(string, showtime);

        } else {
            // The loading indicator shown here stays until a result or error callback calls
            // stopLoading.
            showLoading();
            isplay = "";

            stop();

            for (int dd = 0; dd < bean.getList().size(); dd++) {
                adapter.setClickable(true);
            }

            bean.getList().get(i).setType("");
            adapter.notifyDataSetChanged();
        }
    }


    // 录评  开始录音--更换
    public void start(String string, long showtime) {
        // Reloaded because the previous call left shortnum scaled by 1000.
        shortnum = Long.parseLong(figbean.getSubTime());
        isfinish=false;
        isNest=false;

        //比较两个时间的大小
        if (showtime > shortnum) {
            shortnum = showtime * 1000;
        } else {
            shortnum = shortnum * 1000;
        }

        String refText = string;
        boolean isOnline = true;
        //录评
        try {
            CoreType coreType = CoreType.cn_sent_score;
            boolean vadUsed = false;
            CoreLaunchParam launchParam = new CoreLaunchParam(
                    isOnline,
                    coreType,
                    refText,
                    vadUsed
            );
            // Scores are requested on a 100-point scale, and the sub-score arithmetic in
            // onAfterLaunch assumes that range.
            launchParam.getRequest().setRank(Rank.rank100);

            launchParam.getRequest().setAttachAudioUrl(true);
            launchParam.setPrecision(0.5f);
            launchParam.setSoundIntensityEnable(true);
            // Records with the limit shortnum and sentence scoring against refText. The listener's
            // callbacks arrive off the UI thread, which is why each one posts its UI work through
            // runOnUiThread.
            coreService.recordStart(this, engine, shortnum, launchParam, new OnLaunchProcessListener() {
                //onError 录音失败返回
                @Override
                public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {
                    Logger.d(errorMsg);
                    // Code 41030 adds an extra toast; the reset below runs for every error code.
                    if(errorCode==41030){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast( "当前作业人数较多，请稍后重试");
                            }
                        });
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //返回错误关闭测试
                            isplay = "";
                            for (int dd = 0; dd < bean.getList().size(); dd++) {
                                adapter.setClickable(true);
                            }

                            // Clearing isRun ends a progress loop that is already running;
                            // removeCallbacks only drops a post that has not started yet.
                            isRun = false;

                            if (mHandler != null) {
                                mHandler.removeCallbacks(mBackgroundRunnable);
                            }
                            Logger.d("333");
                            bean.getList().get(pos).setType("");
                            adapter.notifyDataSetChanged();

                            stopLoading();
                            if (Utils.isNetworkAvailable(mContext)) {
                                showToast( "当前作业人数较多，请稍后重试");
                            } else {
                                showToast("网络异常");
                            }

                        }
                    });


                }

                //获取音频实时大小
                @Override
                public void onRealTimeVolume(double volume) {

                }

                @Override
                public void onBeforeLaunch(long launchTime) {
                }

                @Override
                public void onAfterLaunch(int result, final JsonResult jsonResult, final RecordFile recordFile) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                SonantPostProcess process = new SonantPostProcess();
                                // If the processed JSON is empty, or matches neither branch below,
                                // nothing is updated and the loading indicator stays visible.
                                final String json = process.process(jsonResult.getJsonText());
                                Logger.d(json);

                                if (json.length() > 0) {



                                    // JSON containing "60010" is treated like a launch error: the
                                    // item is reset and a toast is shown.
                                    if(json.contains("60010")){
                                        isplay = "";
                                        for (int dd = 0; dd < bean.getList().size(); dd++) {
                                            adapter.setClickable(true);
                                        }

                                        stop();

                                        isRun = false;

                                        if (mHandler != null) {
                                            mHandler.removeCallbacks(mBackgroundRunnable);
                                        }

                                        bean.getList().get(pos).setType("");
                                        adapter.notifyDataSetChanged();

                                        stopLoading();
                                        if (Utils.isNetworkAvailable(mContext)) {
                                            showToast( "当前作业人数较多，请稍后重试");
                                        } else {
                                            showToast("网络异常");
                                        }

                                    }else if (json.substring(0, 3).equals("{\"r")) {
                                        // Leaving does not end this handler; the score is still
                                        // computed and stored below.
                                        if(isfinish){
                                            onBackPressed();

                                        }

                                        if(isNest){
                                            // Same navigation as the img_go branch of
                                            // onClick(View), run here once the stopped recording
                                            // has returned.
                                            intent = new Intent(mContext, Dohomework_Activity.class);
                                            Utils.saveLatitude(mContext, id);
                                            Utils.savelongitude(mContext, bean.getList().get(0).getText_id());
                                            Utils.saveSearch(mContext, "");
                                            startActivity(intent);
                                            jump();
                                        }

                                        // Kept so that replay can play this item back later.
                                        bean.getList().get(pos).setRecordFile(recordFile);

                                        stopLoading();
                                        isRun = false;

                                        if (mHandler != null) {
                                            mHandler.removeCallbacks(mBackgroundRunnable);
                                        }


                                        int inttotal = 0;
                                        int num = 0;
                                        isplay = "";

                                        stop();


                                        bean.getList().get(pos).setType("");

                                        final Voicebean voicebean = JSON.parseObject(json, Voicebean.class);

                                        if (voicebean.getErrId() == 41030) {

                                            showToast( "当前作业人数较多，请稍后重试");

                                        } else {

                                            // Only details with a phone list are scored; the
                                            // others add 0 to the sum but still count in the
                                            // divisor below. An empty phone list or an empty
                                            // details list divides by zero, and the catch block
                                            // then handles the ArithmeticException.
                                            for (int ss = 0; ss < voicebean.getResult().getDetails().size(); ss++) {


                                                int inttwo = 0;
                                                int total = 0;
                                                if (voicebean.getResult().getDetails().get(ss).getPhone() != null) {

                                                    // num counts the details with an overall score above
                                                    // 80, which feeds the clarity percentage.
                                                    if (Integer.valueOf(voicebean.getResult().getDetails().get(ss).getOverall()) > 80) {
                                                        num = num + 1;
                                                    }


                                                    for (int xx = 0; xx < voicebean.getResult().getDetails().get(ss).getPhone().size(); xx++) {
                                                        // Both branches produce the running sum of the phone
                                                        // scores.
                                                        if (inttwo == 0) {

                                                            inttwo = Integer.valueOf(voicebean.getResult().getDetails().get(ss).getPhone().get(xx).getScore());
                                                        } else {

                                                            inttwo = inttwo + Integer.valueOf(voicebean.getResult().getDetails().get(ss).getPhone().get(xx).getScore());
                                                        }
                                                    }

                                                    int avrg = inttwo / voicebean.getResult().getDetails().get(ss).getPhone().size();
                                                    // Each detail scores 70% of its integer-averaged
                                                    // phone score plus 30% of its tone score, truncated.
                                                    // For example, phones 90, 80 and 70 average 80; with
                                                    // tone 60 that gives 56 + 18 = 74.
                                                    total = (int) ((avrg * 0.7) + (Integer.valueOf(voicebean.getResult().getDetails().get(ss).getTonescore()) * 0.3));


                                                }


                                                if (inttotal == 0) {
                                                    inttotal = total;
                                                } else {
                                                    inttotal = inttotal + total;
                                                }
                                            }

                                            // Integer mean of the per-detail totals. For example,
                                            // 74 and 85 give 79.
                                            int scoretotal = inttotal / voicebean.getResult().getDetails().size();
                                            int lilv = voicebean.getResult().getFluency().getOverall();
                                            // This is the percentage of details whose overall is
                                            // above 80, rounded half-even to a whole number. For
                                            // example, 3 of 4 gives "75" and 2 of 3 gives "67".
                                            float percent = (float) num * 100 / voicebean.getResult().getDetails().size();
                                            DecimalFormat df = new DecimalFormat("0");
                                            String qingxi = df.format(percent);
                                            // Turns "75" into "75.0" and then cuts at the last
                                            // dot, so qingxi ends up as whole-number text.
                                            String percentText = Double.valueOf(qingxi) + "";
                                            qingxi = percentText.substring(0, percentText.lastIndexOf("."));



                                            // Expected time minus the recorded wave time. For
                                            // example, WordTime 2 with 3 details gives 6000, minus
                                            // a wavetime of 4500, which leaves 1500.
                                            float time = singtime * 1000 * voicebean.getResult().getDetails().size() - Integer.valueOf(voicebean.getResult().getWavetime());

                                            String speed = getspeed(time);


                                            jing=scoretotal+"";
                                            Homework_demo_Activity.this.qingxi=qingxi;
                                            liu=lilv+"";
                                            yin=getconfig(Integer.valueOf(voicebean.getResult().getInfo().getVolume()));
                                            yu=speed;


                                            // Integer.valueOf throws on empty text, so an empty
                                            // speed table reaches the catch block.
                                            double total= Integer.valueOf(qingxi.trim())+ Integer.valueOf(liu.trim())+ Integer.valueOf(yin.trim())+ Integer.valueOf(yu.trim());

                                            float accuracy = Float.parseFloat(jing);
                                            // The final score is 60% accuracy plus 10% of the four
                                            // other sub-scores together. For example, accuracy 79
                                            // with 75, 80, 90 and 85 gives 47.4 + 33 = 80.4, so
                                            // the score is "80".
                                            float finalScore= (float) ((accuracy * 0.6) + ( 0.1*total));
                                            DecimalFormat dpp = new DecimalFormat("0");

                                            score=dpp.format(finalScore);

                                            bean.getList().get(pos).setScore(score);

                                            for (int dd = 0; dd < bean.getList().size(); dd++) {
                                                adapter.setClickable(true);
                                            }

                                            adapter.notifyDataSetChanged();

                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while parsing or scoring lands here: the item is
                                // reset and clicks are re-enabled.
                                showToast("录音失败，请返回重试");

                                for (int dd = 0; dd < bean.getList().size(); dd++) {
                                    adapter.setClickable(true);
                                }
                                bean.getList().get(pos).setType("");
                                adapter.notifyDataSetChanged();

                                stopLoading();
                            }

                        }
                    });

                }

            });

        } catch (Exception e) {
            // Covers exceptions thrown while building or launching the recording, before any
            // callback runs.
            showToast("录音失败，请返回重试");

            for (int dd = 0; dd < bean.getList().size(); dd++) {
                adapter.setClickable(true);
            }
            bean.getList().get(pos).setType("");
            adapter.notifyDataSetChanged();

            stopLoading();

        }

    }


    //录评  录音停止
    public void stop() {
        // The result of the stopped recording still arrives through onAfterLaunch.
        coreService.recordStop(engine);

    }

    //录评  播放停止
    public void replaystop(final int i) {
        // Clears isRead so the replay loop exits, drops any pending replay post and clears the
        // play state before stopping playback.
        isRead = false;
        if (mHandlerTwo != null) {
            mHandlerTwo.removeCallbacks(replayRunnable);

        }
        for (int tt = 0; tt < bean.getList().size(); tt++) {
            bean.getList().get(i).setPlay("");
            bean.getList().get(i).setReadtime("");
        }
        adapter.notifyDataSetChanged();

        coreService.replayStop();
    }

    //录评  回放
    public void replay(final int i) {

        //获取到录音文件
        RecordFile recordFile = bean.getList().get(i).getRecordFile();
        if (recordFile != null) {
            File file = recordFile.getRecordFile();
            //创建录音、评测回放播放器
            coreService.replayStart(mContext, file, new OnReplayListener() {
                @Override
                public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {

                    Logger.d(errorCode);
                    if(errorCode==ErrorCode.REPLAY_NO_AUDIO){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("未获取到音频");

                            }
                        });
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bean.getList().get(i).setPlay("");
                            bean.getList().get(i).setReadtime("");
                            adapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onBeforeReplay(final long time) {

                    // readtime holds the time value reported by the player, and setting play "1"
                    // marks the item as playing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bean.getList().get(i).setReadtime(time + "");
                            bean.getList().get(i).setPlay("1");
                            adapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onAfterReplay(int result) {
                    Logger.d("回放结束");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Playback has ended, so clearing isRead stops the progress loop.
                            isRead = false;
                            for (int tt = 0; tt < bean.getList().size(); tt++) {
                                bean.getList().get(i).setPlay("");
                                bean.getList().get(i).setReadtime("");
                            }
                            adapter.notifyDataSetChanged();


                            //关闭动态线程
                            if (mHandlerTwo != null) {
                                mHandlerTwo.removeCallbacks(replayRunnable);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            });
        } else {
            showToast("没有录音");
        }

    }
    //得到音量对应的分数
    private String getconfig(int volume) {
        String volumeScore="";
        //音量等级
        for (int i = 0; i < figbean.getVolume().size(); i++) {
            int one=Integer.valueOf(figbean.getVolume().get(i).get(0));
            int two=Integer.valueOf(figbean.getVolume().get(i).get(1));

            if(one<volume&&volume<two){

                volumeScore= figbean.getVolume().get(i).get(2);

            }
        }
        if(volumeScore.equals("")){
            volumeScore="0";
        }
        return volumeScore;
    }

    //得到语速分数
    private String getspeed(float time) {
        String speedScore="";
        //语速等级
        for (int i = 0; i < figbean.getWavetime().size(); i++) {
            int max=Integer.valueOf(figbean.getWavetime().get(i).get(0));

            if(time<max){
                speedScore= figbean.getWavetime().get(i).get(1);
                break;
            }else{
                speedScore= "0";
            }

        }
        return speedScore;
    }

    @OnClick({R.id.img_st, R.id.img_go})
    public void onClick(View view) {
        // img_st opens the try-read screen for the first item's text_id. img_go opens the
        // do-homework screen, but if a recording is running it only sets isNest and stops it, so
        // the result callback does the navigation.
        switch (view.getId()) {
            case R.id.img_st:

                intent = new Intent(mContext, Tryread_Activity.class);
                intent.putExtra("id", bean.getList().get(0).getText_id());
                startActivity(intent);
                jump();

                break;
            case R.id.img_go:
                if (engine != null && engine.isRunning()) {
                    isNest = true;

                    coreService.recordStop(engine);
                }else{
                    intent = new Intent(mContext, Dohomework_Activity.class);
                    Utils.saveLatitude(mContext, id);
                    Utils.savelongitude(mContext, bean.getList().get(0).getText_id());
                    Utils.saveSearch(mContext, "");
                    startActivity(intent);
                    jump();
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // A FABU event posted on EventBus closes this screen.
        if (event == MessageEvent.FABU) {
            onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends both progress looper threads.
        threadTwo.quit();
        threadThree.quit();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("作业练习");
        MobclickAgent.onResume(this);          //统计时长
        // Reset so that returning from the next screen does not trigger a second navigation.
        isNest=false;
        // A new engine is created on every resume, matching the destroy done in onPause.
        coreService = CoreService.getInstance();

        creatvoice();

        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("作业练习");
        MobclickAgent.onPause(this);
        // Clears all recording and replay flags so every progress loop exits, then drops pending
        // posts and resets the replay bar.
        isplay = "";
        isRun = false;
        isRead = false;

        if (mHandler != null) {
            mHandler.removeCallbacks(mBackgroundRunnable);
        }
        if (mHandlerTwo != null) {
            mHandlerTwo.removeCallbacks(replayRunnable);
        }

        if (replayBar != null) {
            replayBar.setProgress(0);
        }

        //销毁的时候关闭语音评测
        //根据标志确定停止播放或录音评测
        if (engine != null && engine.isRunning()) {
            // A recording interrupted by pausing only stops; isfinish is cleared so its result
            // does not close the screen. Otherwise playback is stopped and the engine is
            // destroyed.
            isfinish=false;

            coreService.recordStop(engine);
        } else {

            if (coreService != null) {
                coreService.replayStop();
            }

            if(engine!=null){
                engine.destory();
            }

        }

        // Before the homework has come there are no items to reset.
        if (bean != null) {
            for (int dd = 0; dd < bean.getList().size(); dd++) {
                bean.getList().get(dd).setType("");
                bean.getList().get(dd).setPlay("");
                adapter.setClickable(true);
            }
            adapter.notifyDataSetChanged();
        }


        Logger.d("销毁1");
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back button; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (engine != null && engine.isRunning()) {
                isfinish=true;
                coreService.recordStop(engine);
            }else{
                onBackPressed();
            }

        }
        return false;
    }

}
