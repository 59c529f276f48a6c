/*
 * Loads the roles of one reading from the server, shows each role's text as a list row, records
 * the learner reading the open row, scores the recording from the engine's JSON result, and lets
 * each recording be replayed. On submit it requires a score for every role, asks the server to
 * merge the role audio, then commits the rounded mean score and opens the result screen. Rows in
 * list and entries in noticelist are matched by index and carry the per-role state. Two handler
 * threads animate the record and replay progress bars. The engine is created on every resume and
 * stopped or destroyed on pause.
 */
package com.jalmetor.eduread.activity.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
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
import com.jalmetor.eduread.bean.Audiobean;
import com.jalmetor.eduread.bean.Configbean;
import com.jalmetor.eduread.bean.Noticereleasebean;
import com.jalmetor.eduread.bean.RoleReleasebean;
import com.jalmetor.eduread.bean.Rolerebean;
import com.jalmetor.eduread.bean.Voicebean;
import com.jalmetor.eduread.permission.PermissionActivity;
import com.jalmetor.eduread.progressbarrr.RoundProgressBar;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.BoraxRoundButton;
import com.jalmetor.eduread.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen where each role in a reading is recorded, scored through the Lanvatia engine and then
 * submitted as one combined result. Row state lives in string flags on the beans, where an empty
 * string means off and "1" means on.
 */
public class RoleReading_Activity extends PermissionActivity {
    //头部返回按钮
    @BindView(R.id.back)
    ImageView back;
    //头部名字
    @BindView(R.id.title)
    TextView title;
    /**
     * Set to this in onCreate; used for the network, Glide, the engine and toasts.
     */
    private Context mContext;
    //文体id
    private String id = "";
    /**
     * Text of the JSON array of per-role result strings, rebuilt on each submit and sent as
     * ResultJson.
     */
    private String resultjson = "";
    /**
     * Image address taken from the launching intent and loaded into the header image.
     */
    private String img = "";
    /**
     * Built on submit as a JSON array text of the role audio addresses, e.g. "a" and "b" give
     * ["a","b"], and sent as audioJson.
     */
    private String url = "";
    /**
     * Mean of the role scores, computed on submit and formatted into numstring.
     */
    private float score = 0;

    //角色朗读引擎
    Engine engine;
    //标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //原文图片
    @BindView(R.id.image)
    ImageView image;
    //角色列表
    @BindView(R.id.listview)
    MyListView listview;
    //提交按钮
    @BindView(R.id.img_go)
    ImageView imgGo;
    /**
     * Created only when the role list arrives in getdate, so it is null until then.
     */
    RoleAdapter adapter;
    /**
     * Rows returned by the ReadingRole request; replaced in getdate by what bean.getList()
     * returns.
     */
    List<Rolerebean.ListBean> list = new ArrayList<>();
    /**
     * One entry per role, appended in getdate in row order, so index i here matches row i. It
     * holds the score, the engine JSON, the audio address, the wave time and the recorded file for
     * that role.
     */
    List<Noticereleasebean.ListBean> noticelist = new ArrayList<Noticereleasebean.ListBean>();
    //配置信息
    Configbean figbean;
    /**
     * Parsed ReadingRole response; its list carries the row flags Open, Play, Read, Readtime, Type
     * and Score.
     */
    Rolerebean bean;
    /**
     * Response of the audio merge request; setdate reads its address and play time.
     */
    Audiobean urlbean;
    protected CoreService coreService = CoreService.getInstance();
    /**
     * Cleared before each submit so a repeated submit does not carry over earlier entries.
     */
    JSONArray array = new JSONArray();
    /**
     * oldtime is stamped in onResume and newtime in onPause; their difference is posted as used
     * time.
     */
    private String oldtime = "";
    private String newtime = "";
    /**
     * mHandler runs the record bar on threadTwo; mHandlerTwo runs the replay bar on threadThree.
     */
    Handler mHandler;
    Handler mHandlerTwo;

    //计算时间
    float replayTotal, recordTotal;
    //录音条进度条
    RoundProgressBar recordBar, replayBar;
    /**
     * Rounded mean score from the last submit, passed on to setdate after the audio merge
     * succeeds.
     */
    String numstring;
    /**
     * Holds "1" from the moment the record button starts the bar until a stop tap, an engine error
     * or a result clears it.
     */
    final String[] isread = {""};

    //定义一个更新UI界面的Runnable处理程序
    Runnable mBackgroundRunnable = new Runnable() {
        public void run() {
            // Runs on threadTwo and adds 0.1 every 100 ms, so the progress is measured in seconds.
            // For example, recordTotal 6 gives about 60 steps, about 6 s. Setting isRun to false
            // jumps the counter to the end and ends the loop.
            float mCurrentProgress = 0;
            while (mCurrentProgress < recordTotal) {
                mCurrentProgress += 0.1;
                if (isRun) {
                    recordBar.setProgress(mCurrentProgress);
                } else {
                    mCurrentProgress = recordTotal;
                }
                try {
                    Thread.sleep(100);  //睡眠100毫秒
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Holder of the row most recently bound in getView; listeners capture finalVh instead, because
     * this field changes as other rows bind.
     */
    RoleAdapter.ViewHolder vh = null;

    //定义一个更新UI界面的Runnable处理程序
    final Runnable replayRunnable = new Runnable() {
        public void run() {
            // Same 0.1-per-100 ms stepping as the record bar, but it runs up to replayTotal + 1,
            // so the bar is driven about one second past its maximum. Clearing isRead ends it
            // early.
            float playnum = 0;
            while (playnum < replayTotal + 1) {
                playnum += 0.1;
                if (isRead) {
                    replayBar.setProgress(playnum);
                } else {
                    playnum = replayTotal + 1;
                }
                try {
                    Thread.sleep(100);  //睡眠100毫秒
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * threadThree backs mHandlerTwo; both threads are quit in onDestroy.
     */
    HandlerThread threadThree;
    /**
     * singtime is WordTime from the config, in seconds per character. shortnum is SubTime, the
     * minimum recording length in seconds, which start() overwrites for each recording.
     */
    float singtime;
    long shortnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before setview, because setview writes to the bound title and
        // image views.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.rolereading_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
        //APP一直亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Two background loopers, one for each progress bar, so the sleeping loops do not block
        // the UI thread.
        threadTwo = new HandlerThread("MyHandlerThread");
        threadTwo.start();
        mHandler = new Handler(threadTwo.getLooper());
        threadThree = new HandlerThread("MyHandlerThree");
        threadThree.start();
        mHandlerTwo = new Handler(threadThree.getLooper());

    }

    HandlerThread threadTwo;
    //进度条是否开启
    boolean isRun = true;
    /**
     * isRun and isRead gate the record and replay loops; setting either to false stops its bar on
     * the next step.
     */
    boolean isRead = true;
    /**
     * isfinish is set when back is pressed during a recording, and the result callback then closes
     * the screen. isClose is true between onPause and onResume.
     */
    boolean isfinish = false;
    boolean isClose = false;

    /**
     * Config values come from the stored init JSON; a missing or non-numeric WordTime or SubTime
     * makes parseFloat or parseLong throw here, in onCreate.
     */
    private void setview() {
        showLoading();
        figbean = JSON.parseObject(Utils.getinit(mContext), Configbean.class);
        singtime = Float.parseFloat(figbean.getWordTime());
        shortnum = Long.parseLong(figbean.getSubTime());
        //朗读id
        id = getIntent().getStringExtra("id");
        // Stores the reading id through Utils.saveIsNum before the role list is requested.
        Utils.saveIsNum(mContext, id);
        //图片地址
        img = getIntent().getStringExtra("img");
        //传递过来的标题
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The placeholder is shown until the image loads; dontAnimate skips Glide's fade.
        Glide.with(mContext).load(img).placeholder(R.drawable.normal_bg).dontAnimate().into(image);
        // Starts the async role list request; the list view stays without an adapter until it
        // returns.
        getdate();

        // Submit handler. It refuses while any row is recording (Play set) or replaying (Read
        // set). It then requires every role in noticelist to have a score, and stops at the first
        // unscored role with a toast.
        imgGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int c = 0; c < list.size(); c++) {
                    if (!TextUtils.isEmpty(list.get(c).getPlay())) {
                        showToast("正在录音");
                        return;
                    }
                }
                for (int p = 0; p < list.size(); p++) {
                    if (!TextUtils.isEmpty(list.get(p).getRead())) {
                        showToast("正在回放");
                        return;
                    }
                }
                array.clear();
                for (int i = 0; i < noticelist.size(); i++) {
                    if (TextUtils.isEmpty(noticelist.get(i).getScore())) {
                        showToast("请读完全文");
                        return;
                    } else {
                        Logger.d(noticelist.get(i).getRoleName());
                        // setjson returns a string, so array holds JSON text strings rather than
                        // nested objects, and resultjson is an array of quoted object texts.
                        String str = setjson(noticelist.get(i).getRoleId(), noticelist.get(i).getScore(), noticelist.get(i).getCSjson(), noticelist.get(i).getRoleColor(), noticelist.get(i).getRoleTime(), noticelist.get(i).getRoleName());
                        Logger.d(str);
                        array.add(str);
                    }
                }
                resultjson = array.toString();
                showLoading("请稍后，音频合成中...");
                url = "";
                score = 0;
                // Joins the audio addresses and sums the scores in one pass. The first value is
                // assigned and later ones are added, which gives a plain sum. For example, scores
                // "80" and "70" sum to 150 and are divided by 2, giving 75.
                for (int tt = 0; tt < noticelist.size(); tt++) {
                    if (url.length() == 0) {
                        url = "\"" + noticelist.get(tt).getUrl() + "\"";
                    } else {
                        url = url + ",\"" + noticelist.get(tt).getUrl() + "\"";
                    }
                    if (score == 0) {
                        score = Float.parseFloat(noticelist.get(tt).getScore() + "");
                    } else {
                        score = score + Float.parseFloat(noticelist.get(tt).getScore() + "");
                    }
                }
                url = "[" + url + "]";
                score = score / noticelist.size();
                // DecimalFormat rounds half-even by default, so 74.5 becomes "74" and 75.5 becomes
                // "76".
                DecimalFormat decimalFormat = new DecimalFormat("0");
                numstring = decimalFormat.format(score);
                // Chains the requests: geturl merges the audio, then its success calls setdate
                // with numstring. The loading dialog stays up until one of them ends.
                geturl();
            }
        });
        title.setText("我要朗读");
    }

    /**
     * Builds one role's result object with the six keys read by the commit request and returns it
     * serialised.
     */
    private String setjson(String id, String score, String csjson, String color, String time, String tvName) {
        Logger.d("tttt====" + time);
        JSONObject object = new JSONObject();
        object.put("roleId", id);
        object.put("score", score);
        object.put("CSjson", csjson);
        object.put("roleColor", color);
        object.put("roleTime", time);
        object.put("roleName", tvName);
        return object.toString();
    }

    /**
     * On failure it drops the loading dialog and shows the server message, and nothing is
     * committed.
     */
    private void geturl() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("audioJson", url);
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("UserTaskAudioConversion", jsonParams, new JalmetorCallback() {
            @Override
            public void success(String result) {
                urlbean = JSON.parseObject(result, Audiobean.class);
                setdate(numstring);
            }

            @Override
            public void fail(String errMsg) {
                stopLoading();
                showToast(errMsg);
            }
        });
    }

    /**
     * Fetches the roles for id. On success it installs a new adapter, blanks every row score,
     * appends a matching noticelist entry seeded from the role's id, colour and name, and opens
     * the first row.
     */
    private void getdate() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("ReadingId", id);
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("ReadingRole", jsonParams, new JalmetorCallback() {
            @Override
            public void success(String result) {
                stopLoading();
                bean = JSON.parseObject(result, Rolerebean.class);
                list = bean.getList();
                // An empty list only shows a toast; the adapter is still installed with zero rows.
                if (list.size() == 0) {
                    showToast("暂无数据");
                }
                adapter = new RoleAdapter();
                listview.setAdapter(adapter);
                for (int i = 0; i < bean.getList().size(); i++) {
                    bean.getList().get(i).setScore("");
                    noticelist.add(new Noticereleasebean.ListBean(bean.getList().get(i).getRoleId(), "", "", bean.getList().get(i).getRoleColor(), "", bean.getList().get(i).getRoleName(), ""));
                }
                if (bean.getList().size() > 0) {
                    // Open "1" marks the row whose record and replay controls are shown; only one
                    // row is opened at a time.
                    bean.getList().get(0).setOpen("1");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String errMsg) {
                stopLoading();
                showToast(errMsg);
            }
        });
    }

    /**
     * Commits the final score, result JSON and merged audio. On success it opens RoloWeb_Activity
     * with the returned read id, posts MessageEvent.ROLE on the default EventBus, and leaves this
     * screen.
     */
    private void setdate(String num) {
        JsonParams jsonParams = new JsonParams();
        //用户id
        jsonParams.put("Uid", Utils.getUserId(mContext));
        jsonParams.put("Score", num);
        jsonParams.put("ReadingId", id);
        jsonParams.put("ResultJson", resultjson);
        jsonParams.put("Url", urlbean.getAudio_url());
        jsonParams.put("AudioTime", urlbean.getPlay_time());
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("ReadingRoleCommit", jsonParams, new JalmetorCallback() {
            @Override
            public void success(String result) {
                stopLoading();
                RoleReleasebean bean = JSON.parseObject(result, RoleReleasebean.class);
                Intent intent = new Intent(mContext, RoloWeb_Activity.class);
                intent.putExtra("id", bean.getReadId());
                startActivity(intent);
                jump();
                EventBus.getDefault().post(MessageEvent.ROLE);
                onBackPressed();
            }

            @Override
            public void fail(String errMsg) {
                stopLoading();
                showToast(errMsg);
            }
        });
    }

    /**
     * Creates the scoring engine through CoreService. Each creation error shows a toast and
     * immediately calls creatvoice again, so it keeps retrying until onCompletion delivers an
     * engine.
     */
    private void creatvoice() {
        //chivox配置
        String cloudServer = "ws://cloud.lanvatia.com:8080";
        int connectTimeout = 20;
        int serverTimeout = 60;
        boolean isVadLoaded = false;


        // Timeouts are passed as 20 and 60; voice activity detection is not loaded.
        CoreCreateParam coreCreateParam = new CoreCreateParam(cloudServer, connectTimeout, serverTimeout, isVadLoaded);
        coreService.initCore(mContext, coreCreateParam, new OnCreateProcessListener() {
            @Override
            public void onError(int code, ErrorCode.ErrorMsg errorMsg) {
                showToast("录音初始化失败，请退出重试");
                //创建引擎失败后重新创建
                creatvoice();
                Logger.d(errorMsg);
            }

            @Override
            public void onCompletion(int code, Engine result) {
                Logger.d(result + "  创建成功");
                engine = result;
                // Queries the engine's modules into a 1024-byte buffer; the buffer is not read
                // afterwards.
                byte[] data = new byte[1024];
                AIEngineProxy.aiengineOpt(engine, AIEngineProxy.AIENGINE_OPT_GET_MODULES, data, data.length);
            }
        });
    }

    /**
     * Index of the row being recorded, used by every engine callback. getView also sets it to the
     * open row, so it changes when rows rebind.
     */
    int pos;

    /**
     * Toggles recording through isplay. The first call marks row p as Type and Play, refreshes and
     * starts the engine. The next call stops the engine and shows loading until the result or
     * error callback arrives. showtime is the expected reading time in seconds.
     */
    public void play(final String readtxt, final int p, final long showtime) {
        pos = p;
        if (isplay.equals("")) {
            isplay = "1";
            bean.getList().get(p).setType("1");
            bean.getList().get(p).setPlay("1");
            adapter.notifyDataSetChanged();
            start(readtxt, showtime);
        } else {
            showLoading();
            isplay = "";
            stop();
            for (int dd = 0; dd < list.size(); dd++) {
                adapter.setClickable(true);
            }
            bean.getList().get(p).setType("");
            bean.getList().get(p).setPlay("");
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The recording limit is the larger of showtime and SubTime, in seconds, then multiplied by
     * 1000. For example, SubTime 10 with showtime 15 gives 15000 ms, and showtime 6 gives 10000
     * ms.
     */
    public void start(String readtxt, long showtime) {
        shortnum = Long.parseLong(figbean.getSubTime());
        isfinish = false;
        if (showtime > shortnum) {
            shortnum = showtime;
        } else {
            shortnum = Long.parseLong(figbean.getSubTime());
        }
        //启动引擎
        CoreLaunchParam param = new CoreLaunchParam(true, CoreType.cn_sent_score, readtxt, false);
        param.getRequest().setRank(Rank.rank100);
        param.getRequest().setAttachAudioUrl(true); //是否需要录音文件
        param.setPrecision(0.5f);   //灵敏度
        param.setSoundIntensityEnable(true);
        //开始录制
        coreService.recordStart(this, engine, shortnum * 1000, param, new OnLaunchProcessListener() {
            @Override
            public void onError(int code, ErrorCode.ErrorMsg errorMsg) {
                Logger.d(errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopLoading();
                        isplay = "";
                        stop();
                        bean.getList().get(pos).setType("");
                        bean.getList().get(pos).setPlay("");
                        isread[0] = "";
                        isRun = false;
                        if (mHandler != null)
                            mHandler.removeCallbacks(mBackgroundRunnable);
                        for (int dd = 0; dd < list.size(); dd++) {
                            adapter.setClickable(true);
                        }
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        if (Utils.isNetworkAvailable(mContext)) {
                            showToast("当前作业人数较多，请稍后重试");
                        } else {
                            showToast("网络异常");
                        }
                    }
                });
                // Code 41030 posts an extra busy toast after the one above.
                if (code == 41030) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("当前作业人数较多，请稍后重试");
                        }
                    });
                }
            }

            @Override
            public void onBeforeLaunch(long paramLong) {
                Logger.d(paramLong + "");
            }

            @Override
            public void onRealTimeVolume(double paramDouble) {
            }

            // The scoring runs in a posted runnable, but setFile at the end of this method runs at
            // once on the callback thread. The recorded file is therefore stored in noticelist at
            // pos before the score is computed.
            @Override
            public void onAfterLaunch(int paramInt, final JsonResult paramJsonResult, RecordFile paramRecordFile) {

                //对评分结果做统一的处理
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // SonantPostProcess turns the raw engine JSON into the text that is parsed
                        // as a Voicebean.
                        String showText = new SonantPostProcess().process(paramJsonResult.getJsonText());
                        Logger.d(showText);
                        if (showText.length() > 0) {
                            // A result text containing "60010" is handled like an engine error:
                            // state is reset and a busy or network toast is shown.
                            if (showText.contains("60010")) {
                                stopLoading();
                                isplay = "";
                                stop();
                                bean.getList().get(pos).setType("");
                                bean.getList().get(pos).setPlay("");
                                isread[0] = "";
                                isRun = false;
                                if (mHandler != null)
                                    mHandler.removeCallbacks(mBackgroundRunnable);
                                for (int dd = 0; dd < list.size(); dd++) {
                                    adapter.setClickable(true);
                                }
                                adapter.notifyDataSetChanged();
                                if (Utils.isNetworkAvailable(mContext)) {
                                    showToast("当前作业人数较多，请稍后重试");
                                } else {
                                    showToast("网络异常");
                                }
                            } else if (showText.substring(0, 3).equals("{\"r")) {
                                if (isClose) {
                                }
                                // isfinish set by back during the recording means the score is
                                // still processed below, while the screen is already leaving.
                                if (isfinish) {
                                    onBackPressed();
                                }
                                stopLoading();

                                isplay = "";
                                stop();

                                bean.getList().get(pos).setType("");
                                bean.getList().get(pos).setPlay("");
                                isread[0] = "";
                                isRun = false;
                                if (mHandler != null)
                                    mHandler.removeCallbacks(mBackgroundRunnable);

                                final Voicebean voicebean = JSON.parseObject(showText, Voicebean.class);
                                // errId 41030 shows the busy toast and keeps the previous score.
                                if (voicebean.getErrId() == 41030) {
                                    showToast("当前作业人数较多，请稍后重试");
                                    adapter.notifyDataSetChanged();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // size counts words with overall above 80, and num
                                            // accumulates per-word points. Both are reset for each
                                            // recording, and only the noticelist entry with the
                                            // current row's roleId is updated.
                                            int size = 0;
                                            float num = 0;
                                            try {
                                                double tone;
                                                //朗读有发音时的得分
                                                int wordpoint = 0;
                                                //遍历数据集
                                                for (int p = 0; p < noticelist.size(); p++) {
                                                    //通过roleid判断为当前容器
                                                    if (list.get(pos).getRoleId().equals(noticelist.get(p).getRoleId())) {
                                                        List<Float> map = new ArrayList<>();
                                                        //设置chivox-json
                                                        noticelist.get(p).setCSjson(showText);
                                                        //遍历数据单词
                                                        for (int ss = 0; ss < voicebean.getResult().getDetails().size(); ss++) {
                                                            //为一个单词整体分数
                                                            if (Integer.valueOf(voicebean.getResult().getDetails().get(ss).getOverall()) > 80) {
                                                                size = size + 1;
                                                            }
                                                            // A word's point is 0.7 times the phone average plus
                                                            // 0.3 times its tone score. The phone average uses
                                                            // integer division: phones 90 and 85 give 175 / 2 =
                                                            // 87, 0.7 × 87 = 60.9, plus 0.3 × 70 = 21, which
                                                            // gives 81.9 and is truncated to 81. A word without
                                                            // phones scores 0.
                                                            if (voicebean.getResult().getDetails().get(ss).getPhone() != null) {
                                                                int post = 0;
                                                                for (int xx = 0; xx < voicebean.getResult().getDetails().get(ss).getPhone().size(); xx++) {
                                                                    if (post == 0) {
                                                                        post = Integer.valueOf(voicebean.getResult().getDetails().get(ss).getPhone().get(xx).getScore());
                                                                    } else {
                                                                        post = post + Integer.valueOf(voicebean.getResult().getDetails().get(ss).getPhone().get(xx).getScore());
                                                                    }
                                                                }
                                                                tone = 0.7 * (post / voicebean.getResult().getDetails().get(ss).getPhone().size()) + 0.3 * Integer.valueOf(voicebean.getResult().getDetails().get(ss).getTonescore());
                                                                wordpoint = (int) tone;
                                                            } else {
                                                                wordpoint = 0;
                                                            }
                                                            if (num == 0) {
                                                                num = wordpoint;
                                                            } else {
                                                                num += wordpoint;
                                                            }
                                                        }
                                                        // Clarity is the share of words above 80 as a whole
                                                        // percent. For example, 3 of 4 words gives 0.75,
                                                        // then "0.75", then 75.0, and the text before the
                                                        // last "." gives "75".
                                                        float rate = (float) size / voicebean.getResult().getDetails().size();
                                                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                                                        String flunum = df.format(rate);//返回的是String类型的
                                                        flunum = (Double.valueOf(flunum) * 100) + "";
                                                        flunum = flunum.substring(0, flunum.lastIndexOf("."));

                                                        // num becomes the mean word point; this is the 60
                                                        // percent part of the role score.
                                                        num /= voicebean.getResult().getDetails().size();
                                                        int fluency;
                                                        if (!TextUtils.isEmpty(voicebean.getResult().getFluency().getOverall() + "")) {
                                                            fluency = voicebean.getResult().getFluency().getOverall();
                                                        } else {
                                                            fluency = 0;
                                                        }
                                                        // Volume and speed points come from the config
                                                        // tables. alltimenum is the expected time (singtime
                                                        // × 1000 × words) minus the wave time, so 0.5 s and
                                                        // 10 words with a 4200 ms wave give 800.
                                                        String volume_l = getconfig(Integer.valueOf(voicebean.getResult().getInfo().getVolume()));
                                                        float alltimenum = singtime * 1000 * voicebean.getResult().getDetails().size() - Integer.valueOf(voicebean.getResult().getWavetime());
                                                        String speed_l = getspeed(alltimenum);
                                                        float subtotal = fluency + Float.parseFloat(flunum) + Float.parseFloat(volume_l) + Float.parseFloat(speed_l);

                                                        // Example: num 80, fluency 75, clarity 70, volume
                                                        // 10, speed 5 gives subtotal 160, so 48 + 16 = 64.
                                                        // Only the second term is truncated to int before
                                                        // the sum.
                                                        float allnum = (float) (num * 0.6) + (int) (subtotal * 0.1);
                                                        DecimalFormat decimalFormat = new DecimalFormat("0");
                                                        // This local numstring is the role's score and is
                                                        // separate from the field used on submit.
                                                        String numstring = decimalFormat.format(allnum);
                                                        noticelist.get(p).setScore(numstring);
                                                        // Wave time, score and audio address saved here are
                                                        // what the submit handler reads back from
                                                        // noticelist.
                                                        noticelist.get(p).setRoleTime(voicebean.getResult().getWavetime() + "");
                                                        noticelist.get(p).setUrl(voicebean.getAudioUrl());
                                                        bean.getList().get(pos).setScore(numstring);
                                                        for (int dd = 0; dd < list.size(); dd++) {
                                                            adapter.setClickable(true);
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // Any parse or number failure while scoring shows a
                                                // failure toast, clears the row's recording flags
                                                // and unlocks the rows. The entry keeps its previous
                                                // score.
                                                stopLoading();
                                                showToast("录音失败，请重试");
                                                bean.getList().get(pos).setType("");
                                                bean.getList().get(pos).setPlay("");
                                                for (int dd = 0; dd < list.size(); dd++) {
                                                    adapter.setClickable(true);
                                                }
                                                adapter.notifyDataSetChanged();

                                            }

                                        }
                                    });

                                }
                            }
                        }
                    }
                });
                // Stores the file by pos, relying on noticelist and the rows sharing the same
                // index order.
                noticelist.get(pos).setFile(paramRecordFile);
            }
        });
    }

    /**
     * Stopping ends the engine's recording, and the scoring result then arrives through
     * onAfterLaunch or onError.
     */
    public void stop() {
        coreService.recordStop(engine);
    }

    /**
     * "1" while a recording started through play() is running; the stop tap, errors and results
     * reset it to "".
     */
    String isplay = "";

    /**
     * Ends a replay of row p. Clearing isRead and removing pending posts stops the bar loop, the
     * row's Play and Readtime flags are cleared, and the player is stopped.
     */
    public void replaystop(int p) {
        isRead = false;
        if (mHandlerTwo != null)
            mHandlerTwo.removeCallbacks(replayRunnable);
        for (int tt = 0; tt < bean.getList().size(); tt++) {
            bean.getList().get(p).setPlay("");
            bean.getList().get(p).setReadtime("");
        }
        adapter.notifyDataSetChanged();
        coreService.replayStop();
    }

    /**
     * Replays the file stored for role p; a role not yet recorded gets a toast instead. The player
     * reports the duration in milliseconds before it starts. That value is stored as Readtime,
     * which makes getView size the replay bar and start its loop.
     */
    public void replay(final int p) {
        RecordFile recordFile = noticelist.get(p).getFile();
        if (recordFile != null) {
            Logger.d("开始回放");
            File file = recordFile.getRecordFile();
            coreService.replayStart(mContext, file, new OnReplayListener() {
                @Override
                public void onBeforeReplay(final long duration) {
                    Logger.d(duration);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bean.getList().get(p).setRead("1");
                            bean.getList().get(p).setReadtime(duration + "");
                            isRead = true;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onAfterReplay(int paramInt) {
                    Logger.d("回放结束");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isRead = false;
                            for (int tt = 0; tt < bean.getList().size(); tt++) {
                                bean.getList().get(tt).setPlay("");
                                bean.getList().get(tt).setReadtime("");
                                bean.getList().get(tt).setRead("");
                            }
                            adapter.notifyDataSetChanged();
                            if (mHandlerTwo != null)
                                mHandlerTwo.removeCallbacks(replayRunnable);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(int code, ErrorCode.ErrorMsg errorMsg) {
                    Logger.d(code);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isRead = false;
                            for (int tt = 0; tt < bean.getList().size(); tt++) {
                                bean.getList().get(tt).setPlay("");
                                bean.getList().get(tt).setReadtime("");
                                bean.getList().get(tt).setRead("");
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


    /**
     * Back while recording only stops the engine and marks isfinish; the result callback then
     * leaves the screen. Otherwise it leaves at once.
     */
    @OnClick(R.id.back)
    public void onClick() {
        if (engine != null && engine.isRunning()) {
            isfinish = true;
            coreService.recordStop(engine);
        } else {
            onBackPressed();
        }
    }

    /**
     * Fetches the config with an empty Uid and replaces figbean and singtime with the response.
     */
    private void getinit() {
        JsonParams jsonParams = new JsonParams();
        //用户id
        jsonParams.put("Uid", "");
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("GetConfig", jsonParams, new JalmetorCallback() {
            @Override
            public void success(String result) {
                stopLoading();
                figbean = JSON.parseObject(result, Configbean.class);
                singtime = Float.parseFloat(figbean.getWordTime());
            }

            @Override
            public void fail(String errMsg) {
                stopLoading();
                showToast(errMsg);
            }
        });

    }

    /**
     * Returns column 1 of the first Wavetime row whose column 0 is greater than time. It
     * returns "0" when no row matches and "" when the table is empty. With rows
     * [500,"10"],[1000,"5"], 800 gives "5".
     */
    private String getspeed(float time) {
        String speedScore = "";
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

    /**
     * Scans every volume row and keeps column 2 of the last row whose bounds strictly enclose
     * volume. For example, with rows [0,50,"5"] and [40,100,"10"], volume 45 gives "10". If no row
     * matches, as with volume 50 against [0,50] and [50,100], it returns "0".
     */
    private String getconfig(int volume) {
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

    /**
     * Renders the rows from list and the fields of the enclosing activity. A single clickable flag
     * locks the row controls while a recording runs.
     */
    class RoleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return list.size();
        }

        /**
         * Set false when a recording starts and true again after a stop tap, an engine error, a
         * score result or a scoring failure.
         */
        public boolean clickable = true;

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Reuses the holder stored in the row's tag when a recycled view arrives.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.rolere_item, null);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            // The record bar maximum is the number of characters currently in tvText times
            // singtime, raised to at least SubTime. For example, 40 characters × 0.5 gives 20 s,
            // and 10 characters × 0.5 gives 5, which is raised to SubTime 8.
            float mTotal = vh.tvText.getText().toString().length() * singtime;
            long shorttime = Long.parseLong(figbean.getSubTime());
            //最少设置时间
            if (mTotal < shorttime) {
                mTotal = shorttime;
            }
            vh.progressBar.setMax(mTotal);
            ViewHolder finalVh = vh;

            //选中代表打开
            if (!TextUtils.isEmpty(list.get(i).getOpen())) {
                vh.lyPlay.setVisibility(View.VISIBLE);
                vh.viewKong.setVisibility(View.VISIBLE);
                // Binding the open row also points pos at it.
                pos = i;
            } else {
                vh.lyPlay.setVisibility(View.GONE);
                vh.viewKong.setVisibility(View.GONE);
            }
            //设置原文
            vh.tvText.setText(list.get(i).getReadingContent());
            //设置名字
            vh.btnName.setText(list.get(i).getRoleName());
            //设置按钮颜色
            if (!TextUtils.isEmpty(list.get(i).getRoleColor())) {
                vh.btnName.setBg_color(Color.parseColor(list.get(i).getRoleColor()));
            } else {
                // Rows without a colour get a fully transparent background.
                vh.btnName.setBg_color(Color.parseColor("#00000000"));
            }
            // Tapping a row works only while not recording. It stops any replay, clears every
            // row's Play and Readtime, and opens the tapped row alone.
            vh.lyAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d(clickable);
                    if (clickable) {
                        replaystop(i);
                        for (int pp = 0; pp < list.size(); pp++) {
                            list.get(pp).setPlay("");
                            list.get(pp).setReadtime("");
                            if (pp == i) {
                                list.get(i).setOpen("1");
                            } else {
                                list.get(pp).setOpen("");
                            }
                        }
                        RoleAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            //分数
            if (!TextUtils.isEmpty(list.get(i).getScore())) {
                vh.lyScore.setVisibility(View.VISIBLE);
                vh.tvScore.setText(list.get(i).getScore());
            } else {
                vh.lyScore.setVisibility(View.GONE);
            }


            //配置进度条
            vh.progressBar.setVisibility(View.VISIBLE);
            // The Play flag swaps the record icon to the stop icon while that row is recording.
            if (!TextUtils.isEmpty(list.get(i).getPlay())) {
                vh.imgRead.setImageResource(R.drawable.stop_small);
            } else {
                vh.imgRead.setImageResource(R.drawable.read_video);
            }

            if (!TextUtils.isEmpty(list.get(i).getRead())) {
                vh.imgPlay.setImageResource(R.drawable.pause);
            } else {
                vh.imgPlay.setImageResource(R.drawable.read_play);
                vh.playBar.setVisibility(View.GONE);
            }
            //回放进度显示
            if (!TextUtils.isEmpty(list.get(i).getReadtime())) {
                vh.playBar.setVisibility(View.VISIBLE);
                int play_time = Integer.valueOf(list.get(i).getReadtime());
                play_time = play_time / 1000;
                vh.playBar.setMax(play_time);
                replayBar = vh.playBar;
                replayTotal = play_time;
                mHandlerTwo.post(replayRunnable);
            } else {
                vh.playBar.setVisibility(View.GONE);
            }

            //点击回放录音
            vh.imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //可以播放
                    if (adapter.isClickable()) {
                        //没在播放
                        if (TextUtils.isEmpty(list.get(i).getRead())) {
                            finalVh.playBar.setProgress(0.0F);
                            RoleAdapter.this.notifyDataSetChanged();
                            replay(i);
                        } else {
                            finalVh.playBar.setVisibility(View.GONE);
                            replaystop(i);
                        }
                    } else {
                        showToast("正在录音");
                    }
                }
            });
            float finalMTotal = mTotal;
            // Recording needs a network and a row that is not replaying, and it runs only after
            // RECORD_AUDIO is granted. isread[0] decides whether the bar starts or stops; play()
            // then toggles the engine in either case.
            vh.imgRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Utils.isNetworkAvailable(mContext)) {
                        Utils.toast(mContext, "网络异常");
                    } else {
                        //未在回放
                        if (TextUtils.isEmpty(list.get(i).getRead())) {
                            checkPermission(new CheckPermListener() {
                                @Override
                                public void superPermission() {
                                    if (isread[0].equals("")) {
                                        isread[0] = "1";
                                        finalVh.progressBar.setProgress(0.0F);
                                        isRun = true;
                                        for (int dd = 0; dd < list.size(); dd++) {
                                            adapter.setClickable(false);
                                        }
                                        recordTotal = finalMTotal;
                                        recordBar = finalVh.progressBar;
                                        mHandler.post(mBackgroundRunnable);
                                        RoleAdapter.this.notifyDataSetChanged();
                                    } else {
                                        isread[0] = "";
                                        isRun = false;
                                        if (mHandler != null)
                                            mHandler.removeCallbacks(mBackgroundRunnable);
                                    }
                                    // The expected reading time passed to play() is the text
                                    // length × singtime, truncated to a whole number of seconds.
                                    play(list.get(i).getReadingContentCS(), i, (long) (finalVh.tvText.getText().toString().length() * singtime));
                                }
                            }, R.string.camera, Manifest.permission.RECORD_AUDIO);

                        } else {
                            showToast("正在回放录音");
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Views of one row, filled by the generated binding when the holder is constructed.
         */
        class ViewHolder {
            @BindView(R.id.btn_name)
            BoraxRoundButton btnName;
            @BindView(R.id.tv_score)
            TextView tvScore;
            @BindView(R.id.ly_score)
            LinearLayout lyScore;
            @BindView(R.id.tv_text)
            TextView tvText;
            @BindView(R.id.img_play)
            ImageView imgPlay;
            @BindView(R.id.img_read)
            ImageView imgRead;
            @BindView(R.id.ly_play)
            LinearLayout lyPlay;
            @BindView(R.id.ly_all)
            LinearLayout lyAll;
            @BindView(R.id.view_kong)
            View viewKong;
            @BindView(R.id.play_bar)
            RoundProgressBar playBar;
            @BindView(R.id.progress_bar)
            RoundProgressBar progressBar;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    protected void onResume() {
        // A new engine is requested on every resume, because onPause may destroy the engine.
        creatvoice();
        MobclickAgent.onPageStart("角色朗读");
        //友盟统计
        MobclickAgent.onResume(this);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        Logger.d(simpleDateFormat.format(date));
        // Marks the start of the visible session; onPause measures from this time.
        oldtime = simpleDateFormat.format(date);
        isClose = false;
        super.onResume();
    }


    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("角色朗读");
        //友盟统计
        MobclickAgent.onPause(this);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        newtime = simpleDateFormat.format(date);
        // Posts the time spent between resume and pause as Type "3" usage.
        settime(Utils.timenum(oldtime, newtime) + "");
        //关闭录音
        isClose = true;
        // A running recording is only stopped, with isfinish false so its result does not close
        // the screen. Otherwise replay is stopped and the engine is destroyed.
        if (engine != null && engine.isRunning()) {
            isfinish = false;
            coreService.recordStop(engine);
        } else {
            if (coreService != null)
                coreService.replayStop();
            if (engine != null)
                engine.destory();
        }

        super.onPause();
    }

    /**
     * Reports used time for the user. A failure shows a toast, and success is only logged.
     */
    private void settime(String time) {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("Uid", Utils.getUserId(mContext));
        jsonParams.put("UsedTime", time);
        jsonParams.put("Type", "3");
        Logger.d(jsonParams.toString());
        JalmetorClient.doPost("UserUsedTime", jsonParams, new JalmetorCallback() {
            @Override
            public void success(String result) {
                Logger.d("时间提交成功");
            }

            @Override
            public void fail(String errMsg) {
                stopLoading();
                showToast(errMsg);
            }
        });
    }

    //拦截键盘事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same handling as the header back button. The method returns false
        // for every key.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the loopers behind both progress-bar handlers; posts made after this are not run.
        threadTwo.quit();
        threadThree.quit();
    }

}
