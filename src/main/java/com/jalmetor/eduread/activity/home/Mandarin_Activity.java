/*
 * Runs a Mandarin reading test screen: it fetches a passage from the server, records the user
 * reading it through a cloud speech-scoring engine, turns the engine's JSON result into accuracy,
 * clarity, fluency, volume and speed sub-scores plus a weighted total, and submits them. onResume
 * creates the engine, the record button calls start and stop, and the result callback fills the
 * score strings that setdate later posts. Two HandlerThreads animate the recording and replay
 * progress bars. The string flags isplay and read are non-empty while recording or replaying, and
 * they keep the record, replay and submit buttons from overlapping.
 */
package com.jalmetor.eduread.activity.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.jalmetor.eduread.bean.Mandarinreleasebean;
import com.jalmetor.eduread.bean.Voicebean;
import com.jalmetor.eduread.bean.mandarinbean;
import com.jalmetor.eduread.permission.PermissionActivity;
import com.jalmetor.eduread.progressbarrr.RoundProgressBar;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class Mandarin_Activity extends PermissionActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.progress_bar)
    RoundProgressBar progressBar;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.img_release)
    ImageView imgRelease;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.rl_pause)
    RelativeLayout rlPause;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.img_replay)
    ImageView imgReplay;
    @BindView(R.id.img_pause)
    ImageView imgPause;
    @BindView(R.id.read_bar)
    RoundProgressBar readBar;
    /**
     * Passage returned by the MandarinInfo request; null until that request succeeds, and the
     * record button refuses to start without it.
     */
    mandarinbean bean;
    /**
     * Scoring configuration parsed from the locally stored init JSON; it supplies the time per
     * character, the volume bands and the speed thresholds.
     */
    Configbean figbean;
    Thread thread;
    /**
     * Seconds allowed per character of the passage; it scales both the progress bar and the
     * recording time limit.
     */
    private float singtime;
    long shortnum;
    private Context mContext;
    protected CoreService coreService = CoreService.getInstance();
    /**
     * Non-empty ("1") while a recording is in progress; reset to "" by every stop, result and
     * error path.
     */
    private String isplay = "";
    /**
     * The next six strings hold the sub-scores and total produced by the last scored recording;
     * score stays "" until a recording is scored, which blocks submitting.
     */
    private String jing = "";
    private String qingxi = "";
    private String liu = "";
    private String yin = "";
    private String yu = "";
    private String score = "";
    /**
     * Engine handed back by initCore in creatvoice; null until that callback runs, and replaced
     * each time onResume creates a new one.
     */
    Engine engine;
    private Handler mHandler;
    private Handler mHandlertwo;
    HandlerThread threadThree;
    HandlerThread threadTwo;
    /**
     * Replay length in whole seconds, derived from the replay duration in milliseconds.
     */
    int Progress;
    float pro;
    /**
     * Cleared to stop the recording progress loop: removeCallbacks only drops a pending post, so a
     * loop already running exits only through this flag.
     */
    boolean isRun = true;
    /**
     * Same role as isRun, but for the replay progress loop.
     */
    boolean isread = true;
    float mCurrentProgress = 0;
    /**
     * Passage length times singtime, in seconds; also the progress bar maximum and, times 1000,
     * the recording limit in milliseconds.
     */
    float mTotalProgress;
    /**
     * Non-empty ("1") while a replay is in progress.
     */
    String read = "";
    /**
     * Set when back is pressed during a recording, so the result callback closes the screen once
     * the engine reports.
     */
    boolean isfinish = false;
    /**
     * Runs on threadTwo and advances the recording bar by 0.1 every 100 ms, so it tracks roughly
     * one unit per second; with 20 characters and singtime 0.5 it counts to 10 over about 10
     * seconds.
     */
    Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            isRun = true;
            mCurrentProgress = 0;
            // Recomputed here because the passage text may have arrived after the bar maximum was
            // first set.
            mTotalProgress = tvText.getText().toString().length() * singtime;
            while (mCurrentProgress < mTotalProgress) {
                mCurrentProgress += 0.1;
                if (isRun) {
                    progressBar.setProgress(mCurrentProgress);
                } else {
                    // Jumping to the total ends the while loop on its next check, which is how
                    // clearing isRun stops a loop already running.
                    mCurrentProgress = (int) mTotalProgress;
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Runs on threadThree and fills the replay bar the same way, up to pro seconds; setting
     * playnum to pro ends the loop once isread is cleared.
     */
    Runnable replayRunnable = new Runnable() {
        @Override
        public void run() {
            playnum = 0;
            while (playnum < pro) {
                playnum += 0.1;
                if (isread) {
                    readBar.setProgress(playnum);
                } else {
                    playnum = pro;
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    float playnum = 0f;
    boolean version_num = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before setview, since getdate's callback writes to tvText and
        // progressBar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandarin_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requests the record-audio permission; the granted callback is empty, so recording
        // depends only on the engine being ready.
        checkPermission(new PermissionActivity.CheckPermListener() {
            public void superPermission() {
            }
        }, R.string.camera, Manifest.permission.RECORD_AUDIO);
        // Two separate looper threads, so the recording bar loop and the replay bar loop can sleep
        // without blocking each other or the UI thread.
        threadTwo = new HandlerThread("MyHandlerThread");
        threadTwo.start();
        mHandler = new Handler(threadTwo.getLooper());
        threadThree = new HandlerThread("MyHandlerThreadTwo");
        threadThree.start();
        mHandlertwo = new Handler(threadThree.getLooper());
    }

    /**
     * Shows the loading state, starts the passage request, then reads the stored config; getdate's
     * success handler reads singtime, which is assigned in the lines after the request is issued.
     */
    private void setview() {
        showLoading();
        getdate();
        figbean = JSON.parseObject(Utils.getinit(mContext), Configbean.class);
        // Word time and sub time arrive as strings in the config and are parsed here; a
        // non-numeric value throws out of onCreate.
        singtime = Float.parseFloat(figbean.getWordTime());
        shortnum = Long.parseLong(figbean.getSubTime());
    }

    /**
     * Fetches the passage, shows it, sizes the progress bar from its length and saves the passage
     * id locally; on failure it only hides loading and shows the server message.
     */
    private void getdate() {
        JsonParams params = new JsonParams();
        Logger.d(params.toString());
        JalmetorClient.doPost("MandarinInfo", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                stopLoading();
                // An empty response leaves bean null, which the record button later reports as a
                // data error.
                if (string.length() > 0) {
                    bean = JSON.parseObject(string, mandarinbean.class);
                    tvText.setText(bean.getText());
                    mTotalProgress = tvText.getText().toString().length() * singtime;
                    progressBar.setMax(mTotalProgress);
                    Logger.d("" + mTotalProgress);
                    Utils.saveIsNum(mContext, bean.getMandarinId());
                }
            }

            @Override
            public void fail(String str) {
                stopLoading();
                showToast(str);
            }
        });
    }

    /**
     * Creates the cloud scoring engine with a 20-second connect timeout, a 60-second server
     * timeout and voice activity detection off; the engine is stored only when the completion
     * callback runs.
     */
    private void creatvoice() {
        final String cloudServer = "ws://cloud.lanvatia.com:8080";
        final int connectTimeout = 20;
        final int serverTimeout = 60;
        final boolean isVadLoaded = false;
        CoreCreateParam coreCreateParam = new CoreCreateParam(cloudServer, connectTimeout, serverTimeout, isVadLoaded);
        coreService.initCore(mContext, coreCreateParam, new OnCreateProcessListener() {
            @Override
            public void onCompletion(int id, Engine engine) {
                Logger.d(engine + "  创建成功");
                Mandarin_Activity.this.engine = engine;
                byte[] data = new byte[1024];
                // Queries the engine's module list into a 1024-byte buffer.
                AIEngineProxy.aiengineOpt(engine, AIEngineProxy.AIENGINE_OPT_GET_MODULES, data, 1024);
            }

            @Override
            public void onError(int id, ErrorCode.ErrorMsg errorMsg) {
                // Tells the user that recording setup failed and asks them to leave and retry;
                // engine stays as it was.
                showToast("录音初始化失败，请退出重试");
                Logger.d(errorMsg);
            }
        });

    }

    /**
     * Starts an online sentence-scoring recording of the given reference text; the result arrives
     * asynchronously in onAfterLaunch, and any exception during setup closes the screen.
     */
    public void start(String text) {
        try {
            showLoading();
            isfinish = false;
            String refText = text;
            boolean isOnline = true;
            CoreType coreType = CoreType.cn_sent_score;
            boolean isVadInUsed = false;
            CoreLaunchParam coreLaunchParam = new CoreLaunchParam(isOnline, coreType, refText, isVadInUsed);
            // 精度的范围： 0-100分
            coreLaunchParam.getRequest().setRank(Rank.rank100);
            // 打开返回音频播放在线路径
            coreLaunchParam.getRequest().setAttachAudioUrl(true);
            // Precision 0.5 and sound intensity are passed straight to the engine's launch
            // parameters.
            coreLaunchParam.setPrecision(0.5f);
            coreLaunchParam.setSoundIntensityEnable(true);
            // The limit is in milliseconds: 10 seconds of passage time gives 10000 ms, after which
            // the engine ends the recording on its own.
            coreService.recordStart(this, this.engine, (long) (1000 * mTotalProgress), coreLaunchParam, new OnLaunchProcessListener() {

                @Override
                public void onBeforeLaunch(long param) {
                    Logger.d(param + "");
                    stopLoading();
                }

                @Override
                public void onAfterLaunch(int errid, JsonResult jsonResult, RecordFile recordFile) {
                    // Handles the engine's result on the UI thread, because both branches update
                    // views and the score fields.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            SonantPostProcess postProcess = new SonantPostProcess();
                            // The post-processed text is matched on substrings below: it is either
                            // a string containing 60010 or a JSON object beginning with {"r.
                            String texts = postProcess.process(jsonResult.getJsonText());
                            if (texts.length() > 0) {
                                // For the 60010 case the recording is reset and a busy or network
                                // message is chosen by whether a network is available.
                                if (texts.contains("60010")) {
                                    isplay = "";
                                    isRun = false;
                                    stopLoading();
                                    imgPause.setImageResource(R.drawable.m_go);
                                    stop();
                                    mHandler.removeCallbacks(mBackgroundRunnable);
                                    tvPlay.setText("点击开始录音");
                                    if (Utils.isNetworkAvailable(mContext)) {
                                        showToast("当前作业人数较多，请稍后重试");
                                    } else {
                                        showToast("网络异常");
                                    }
                                }
                                // A JSON result; if back was pressed during recording, the screen
                                // closes first, and the lines after it still run.
                                if (texts.substring(0, 3).equals("{\"r")) {
                                    if (isfinish) {
                                        onBackPressed();
                                    }
                                    Logger.d(texts);
                                    isplay = "";
                                    stopLoading();
                                    stop();
                                    imgPause.setImageResource(R.drawable.m_go);
                                    Voicebean voicebean = JSON.parseObject(texts, Voicebean.class);
                                    // Error id 41030 in the result is handled like the busy case
                                    // and leaves the score fields from any earlier run unchanged.
                                    if (voicebean.getErrId() == 41030) {
                                        showToast("当前作业人数较多，请稍后重试");
                                        isplay = "";
                                        isRun = false;
                                        mHandler.removeCallbacks(mBackgroundRunnable);
                                        tvPlay.setText("点击开始录音");
                                    } else {
                                        // zhun accumulates per-item pronunciation scores and clear
                                        // counts items whose overall score is above 80.
                                        int zhun = 0;
                                        int clear = 0;
                                        for (int ss = 0; ss < voicebean.getResult().getDetails().size(); ss++) {
                                            int phoneSum = 0;
                                            int sheng = 0;
                                            // Items without phone data contribute 0 to zhun but
                                            // still count in the divisor below, which pulls
                                            // accuracy down.
                                            if (voicebean.getResult().getDetails().get(ss).getPhone() != null) {
                                                if (Integer.valueOf(voicebean.getResult().getDetails().get(ss).getOverall()) > 80) {
                                                    clear = clear + 1;
                                                }
                                                for (int xx = 0; xx < voicebean.getResult().getDetails().get(ss).getPhone().size(); xx++) {
                                                    // Both branches add the score, since adding to 0
                                                    // equals assigning; the result is the plain sum of
                                                    // phone scores.
                                                    if (phoneSum == 0) {
                                                        phoneSum = Integer.valueOf(voicebean.getResult().getDetails().get(ss).getPhone().get(xx).getScore());
                                                    } else {
                                                        phoneSum = phoneSum + Integer.valueOf(voicebean.getResult().getDetails().get(ss).getPhone().get(xx).getScore());
                                                    }
                                                }
                                                // Integer phone average weighted 0.7 plus tone score
                                                // weighted 0.3: phones 80 and 90 give 170/2 = 85,
                                                // tone 70 gives 59.5 + 21 = 80.5, cast to 80.
                                                sheng = (int) (0.7 * (phoneSum / voicebean.getResult().getDetails().get(ss).getPhone().size()) + 0.3 * Integer.valueOf(voicebean.getResult().getDetails().get(ss).getTonescore()));
                                            }
                                            if (zhun == 0) {
                                                zhun = sheng;
                                            } else {
                                                zhun = zhun + sheng;
                                            }
                                        }
                                        // Integer division: item scores 80, 75 and 90 give 245/3 =
                                        // 81.
                                        zhun = zhun / voicebean.getResult().getDetails().size();
                                        int liuli = voicebean.getResult().getFluency().getOverall();
                                        // Clarity is the share of items above 80, rendered as a
                                        // whole percent: 3 of 4 gives 0.75, formatted "0.75", then
                                        // 75.0, then "75" after cutting at the last dot.
                                        float qing = (float) clear / voicebean.getResult().getDetails().size();
                                        DecimalFormat df = new DecimalFormat("0.00");
                                        String clarity = df.format(qing); //format 返回的是字符串
                                        clarity = "" + Double.valueOf(clarity) * 100;
                                        clarity = clarity.substring(0, clarity.lastIndexOf("."));
                                        // Allowed time in ms for the item count minus the actual
                                        // wave time: with singtime 0.5 and 10 items, 5000 minus
                                        // 4200 gives 800, which getspeed turns into a speed score.
                                        float timediff = (singtime * 1000) * (voicebean.getResult().getDetails().size()) - Integer.valueOf(voicebean.getResult().getWavetime());
                                        String yusu = getspeed(timediff);
                                        jing = zhun + "";
                                        qingxi = clarity;
                                        liu = liuli + "";
                                        yin = getconfig(Integer.valueOf(voicebean.getResult().getInfo().getVolume()));
                                        yu = yusu;
                                        // The four secondary scores are summed as integers, so
                                        // each string must hold a whole number.
                                        double subtotal = Integer.valueOf(qingxi.trim()) + Integer.valueOf(liu.trim()) + Integer.valueOf(yin.trim()) + Integer.valueOf(yu.trim());
                                        // Total is accuracy times 0.6 plus a tenth of the other
                                        // four: accuracy 80 with 75, 70, 80 and 90 gives 48 + 31.5
                                        // = 79.5, truncated to 79.
                                        double allnum = Double.parseDouble(jing) * 0.6 + (0.1 * subtotal);
                                        int numall = (int) allnum;
                                        score = numall + "";
                                        mHandler.removeCallbacks(mBackgroundRunnable);
                                        tvPlay.setText("点击开始录音");
                                    }
                                }
                            }
                        }
                    });
                    // Kept for replay; it is assigned on the callback's own thread, after the UI
                    // work is posted.
                    lastRecordFile = recordFile;
                }

                @Override
                public void onRealTimeVolume(double v) {
                }

                @Override
                public void onError(int error, final ErrorCode.ErrorMsg errorMsg) {
                    Logger.d(error + "===" + errorMsg);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            isplay = "";
                            imgPause.setImageResource(R.drawable.m_go);
                            isRun = false;
                            tvPlay.setText("点击开始录音");
                            stopLoading();
                        }
                    });
                    if (error == 41030) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showToast("当前作业人数较多，请稍后重试");
                            }
                        });
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            isplay = "";
                            imgPause.setImageResource(R.drawable.m_go);
                            isRun = false;
                            stopLoading();
                            if (Utils.isNetworkAvailable(mContext)) {
                                showToast("当前作业人数较多，请稍后重试");
                            } else {
                                showToast("网络异常");
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception while building or launching the recording hides loading, leaves the
            // screen and shows a failure toast.
            stopLoading();
            onBackPressed();
            showToast("录音失败，请退出重新再试");
        }
    }

    /**
     * Asks the engine to end recording; the score still arrives through onAfterLaunch of the
     * launch in progress.
     */
    public void stop() {
        coreService.recordStop(engine);
    }

    /**
     * Stops playback, hides the replay bar, drops any pending replay loop post and resets the bar;
     * the caller resets the read flag.
     */
    public void replaystop() {
        coreService.replayStop();
        readBar.setVisibility(View.GONE);
        if (mHandlertwo != null) {
            mHandlertwo.removeCallbacks(replayRunnable);
        }
        readBar.setProgress(0);
    }

    private RecordFile lastRecordFile;

    /**
     * Plays back the last recorded file; without one it resets the replay button and flag and says
     * there is no recording.
     */
    public void replay() {
        if (lastRecordFile != null) {
            Logger.d("开始回放");
            File audioFile = lastRecordFile.getRecordFile();
            coreService.replayStart(mContext, audioFile, new OnReplayListener() {
                @Override
                public void onBeforeReplay(final long duration) {
                    // Duration is in milliseconds and is cut to whole seconds: 4500 ms gives a bar
                    // of 4.
                    if (duration > 0) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                imgReplay.setImageResource(R.drawable.ppause);
                                readBar.setVisibility(View.VISIBLE);
                                isread = true;
                                Progress = (int) duration;
                                Progress = Progress / 1000;
                                pro = Progress;
                                readBar.setMax(Progress);
                                mHandlertwo.post(replayRunnable);
                            }
                        });
                    } else {
                        // Shows a no-audio toast without clearing read, so the replay button stays
                        // in its stop state until clicked again.
                        showToast("未获取到音频");
                    }
                }

                @Override
                public void onAfterReplay(int errid) {
                    // Clears read and isread so the running replay loop ends and the next replay
                    // click starts playback again.
                    readBar.setVisibility(View.GONE);
                    read = "";
                    isread = false;
                    imgReplay.setImageResource(R.drawable.m_replay);
                    readBar.setProgress(0);
                    if (mHandlertwo != null) {
                        mHandlertwo.removeCallbacks(replayRunnable);
                    }
                }

                @Override
                public void onError(int error, ErrorCode.ErrorMsg msg) {
                    Logger.d(error + "===" + msg);
                    // Only the no-audio error shows a toast; other replay errors are only logged
                    // and leave the flags as they are.
                    if (error == ErrorCode.REPLAY_NO_AUDIO) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showToast("未获取到音频");
                            }
                        });
                    }
                }
            });
        } else {
            imgReplay.setImageResource(R.drawable.m_replay);
            read = "";
            isread = false;
            showToast("没有录音");
        }
    }

    @OnClick({R.id.back, R.id.img_play, R.id.img_pause, R.id.img_replay, R.id.img_release})
    public void onClick(View view) {
        switch (view.getId()) {
            // While recording, back only stops the engine and sets isfinish; the result callback
            // then closes the screen once scoring returns.
            case R.id.back:
                if (engine != null && engine.isRunning()) {
                    isfinish = true;
                    coreService.recordStop(engine);
                } else {
                    onBackPressed();
                }
                break;
            // Submitting is blocked while recording or replaying, and until a scored run has set
            // score.
            case R.id.img_release:
                if (isplay.length() > 0) {
                    showToast("正在录音");
                } else if (read.length() > 0) {
                    showToast("正在回放录音");
                } else {
                    if (score.equals("")) {
                        showToast("请先测试再提交");
                    } else {
                        showLoading();
                        setdate();
                    }
                }
                break;
            // Swaps the start panel for the recording panel; recording itself begins from
            // img_pause.
            case R.id.img_play:
                rlPlay.setVisibility(View.GONE);
                rlPause.setVisibility(View.VISIBLE);
                break;
            // Toggles recording: the first press starts the progress loop and the engine, the next
            // stops both and shows loading until the result callback clears it.
            case R.id.img_pause:
                if (!Utils.isNetworkAvailable(mContext)) {
                    Utils.toast(mContext, "网络异常");
                } else {
                    if (read.length() > 0) {
                        showToast("正在回放录音");
                    } else {
                        if (isplay.equals("")) {
                            tvPlay.setText("点击停止录音");
                            isRun = true;
                            mCurrentProgress = 0;
                            Logger.d(mTotalProgress);
                            // The bar animation starts before start(), so it runs even if the
                            // passage is missing and no recording begins.
                            mHandler.post(mBackgroundRunnable);
                            isplay = "1";
                            imgPause.setImageResource(R.drawable.m_pause);
                            if (bean != null) {
                                start(bean.getTextCS());
                            } else {
                                showToast("数据异常，请返回重试");
                            }
                        } else {
                            isRun = false;
                            showLoading();
                            stop();
                            mHandler.removeCallbacks(mBackgroundRunnable);
                            tvPlay.setText("点击开始录音");
                            isplay = "";
                            imgPause.setImageResource(R.drawable.m_go);
                        }
                    }
                }
                break;
            // Toggles replay, ignored while recording; read is set before replay() so a second
            // click stops playback.
            case R.id.img_replay:
                if (isplay.length() > 0) {
                    showToast("正在录音");
                } else {
                    if (read.equals("")) {
                        isread = true;
                        playnum = 0f;
                        read = "1";
                        replay();
                    } else {
                        replaystop();
                        read = "";
                        isread = false;
                        imgReplay.setImageResource(R.drawable.m_replay);
                    }
                }
                break;
        }
    }

    /**
     * Posts the user id, passage id and the six score strings; on success opens the detail screen
     * with the returned result id and the score, then closes this screen.
     */
    private void setdate() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("MandarinId", bean.getMandarinId());
        // Result JSON is sent empty; only the derived scores are submitted.
        params.put("ResultJson", "");
        params.put("Accuracy", jing);
        params.put("Clarity", qingxi);
        params.put("Fluency", liu);
        params.put("Volume", yin);
        params.put("Speed", yu);
        params.put("Score", score);
        Logger.d(params.toString());
        JalmetorClient.doPost("UserMandarinCommit", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                stopLoading();
                // This local bean shadows the passage field for the rest of the callback.
                Mandarinreleasebean bean = JSON.parseObject(string, Mandarinreleasebean.class);
                Intent intent = new Intent(mContext, MandarinDetail_Activity.class);
                intent.putExtra("id", bean.getResultId());
                intent.putExtra("score", score);
                startActivity(intent);
                jump();
                onBackPressed();
            }

            @Override
            public void fail(String str) {
                stopLoading();
                showToast(str);
            }
        });
    }

    // 按配置的音量区间（下限、上限、分数）取得音量分数，不在任何区间内为 "0"
    private String getconfig(int volume) {
        // With bands ("0","30","60") and ("30","70","100"), volume 50 gives "100"; both bounds are
        // exclusive, so 30 falls in neither band, and a later matching band replaces an earlier
        // one because the loop does not break.
        int one;
        int two;
        String volumeScore = "";
        for (int i = 0; i < figbean.getVolume().size(); i++) {
            one = Integer.valueOf(figbean.getVolume().get(i).get(0));
            two = Integer.valueOf(figbean.getVolume().get(i).get(1));
            if (one < volume && volume < two) {
                volumeScore = figbean.getVolume().get(i).get(2);
            }
        }
        if (volumeScore.equals("")) {
            volumeScore = "0";
        }
        return volumeScore;
    }

    // 取第一个大于 time 的配置阈值对应的语速分数，都不满足时为 "0"
    private String getspeed(float time) {
        // With thresholds ("500","100") and ("1000","80"), time 800 gives "80" and time 1200 gives
        // "0"; an empty threshold list returns "".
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

    @Override
    protected void onResume() {
        // A new engine is created on every resume, since onPause destroys the engine when it is
        // not recording.
        creatvoice();
        // Analytics page tracking is paired with the onPageEnd and onPause calls in onPause.
        MobclickAgent.onPageStart("普通话测试");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("普通话测试");
        MobclickAgent.onPause(this);
        // A running recording is stopped with isfinish cleared, so its result does not close the
        // screen; otherwise any replay is stopped and the engine destroyed.
        if (engine != null && engine.isRunning()) {
            isfinish = false;
            coreService.recordStop(engine);
            isRun = false;
            mHandler.removeCallbacks(mBackgroundRunnable);
        } else {
            if (coreService != null) {
                coreService.replayStop();
            }
            if (engine != null) {
                engine.destory();
            }
        }
        // Drops any pending posts of both progress loops; loops already running stop through their
        // flags.
        if (mHandler != null) {
            mHandler.removeCallbacks(mBackgroundRunnable);
        }
        if (mHandlertwo != null) {
            mHandlertwo.removeCallbacks(replayRunnable);
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while recording only stops the engine and lets the result callback leave; otherwise
        // the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (engine != null && engine.isRunning()) {
                isfinish = true;
                coreService.recordStop(engine);
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends both looper threads created in onCreate.
        threadTwo.quit();
        threadThree.quit();
    }
}
