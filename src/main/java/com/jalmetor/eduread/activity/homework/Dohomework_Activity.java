/*
 * Hosts one homework page that records reading with a speech engine, times it, and hands the
 * results on to the release screen. Each onResume gets the CoreService and asks it to build an
 * Engine asynchronously, while onPause stops a running recording or tears the engine down, so
 * engine is null between those points. EventBus drives the flow: a TIME event starts the seconds
 * counter, a Dohomework_event with OPEN gathers each page's results into an Intent for
 * Release_Activity, and REPLAY resets both once-only flags. The static flags isfinish and isClose
 * on Dohomework_fragment are written here around each stop.
 */
package com.jalmetor.eduread.activity.homework;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.AIEngineProxy;
import com.lanvatia.core.CoreService;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnCreateProcessListener;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.EventBus.Dohomework_event;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.bean.Releasebean;
import com.jalmetor.eduread.permission.PermissionActivity;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Dohomework_Activity extends PermissionActivity {

    /**
     * Set to this in onCreate and passed to the engine setup and to Utils.getSearch.
     */
    private Context mContext;
    /**
     * Holds the fragments that setTab switches between; initView adds only the one found at
     * R.id.view_fragment.
     */
    private ArrayList<Fragment> frlist=new ArrayList<>();
    private Intent intent;
    /**
     * True while a TIME event may still start the counter; cleared when it starts and set again by
     * REPLAY.
     */
    private boolean istime = true;
    CoreService coreService;
    Engine engine;
    /**
     * Keeps OPEN from being handled twice, so Release_Activity starts once per attempt until
     * REPLAY clears it.
     */
    private boolean jump = false;
    TextView tvNum;
    @BindView(R.id.view_bg)
    View viewBg;
    FragmentManager fm;
    @BindView(R.id.rl_gone)
    RelativeLayout rlGone;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.tv_reday)
    TextView tvReday;
    @BindView(R.id.timer)
    Chronometer timer;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dohomework_activity);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; the two onEvent methods need this to receive
        // events.
        EventBus.getDefault().register(this);
        mContext = this;
        tvNum = (TextView) findViewById(R.id.tvNum);
        // setview reads the layout, so it must follow setContentView and ButterKnife.bind.
        setview();

        //禁止屏幕息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Asks for RECORD_AUDIO through the inherited checkPermission; the callback does nothing
        // after a grant.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
            }
        }, R.string.camera, Manifest.permission.RECORD_AUDIO);
    }

    public CoreService getservice() {
        return coreService;
    }

    /**
     * Returns null until onCompletion in creatvoice has run, and again after onPause destroys the
     * engine.
     */
    public Engine getEngine() {
        return engine;
    }

    private void creatvoice() {
        String cloudServer = "ws://cloud.lanvatia.com:8080";
        int connectTimeout = 20;
        int serverTimeout = 60;
        boolean isVadLoaded = false;
        CoreCreateParam param = new CoreCreateParam(cloudServer, connectTimeout, serverTimeout, isVadLoaded);
        // Setup is asynchronous: engine is only assigned in onCompletion, and onError just logs,
        // leaving engine null.
        coreService.initCore(mContext, param, new OnCreateProcessListener() {
            @Override
            public void onError(int i, ErrorCode.ErrorMsg errorMsg) {
                Logger.d(errorMsg);
            }

            @Override
            public void onCompletion(int i, Engine engine) {
                Logger.d(engine + "  创建成功");
                Dohomework_Activity.this.engine = engine;
                byte[] result = new byte[1024];
                AIEngineProxy.aiengineOpt(engine, AIEngineProxy.AIENGINE_OPT_GET_MODULES, result, 1024);
            }
        });
    }

    private void setview() {
        fm = getSupportFragmentManager();
        initView();
        // Picks one of two titles depending on whether the stored search value is empty.
        if (Utils.getSearch(mContext).equals("")) {
            title.setText("朗读作业");

        } else {
            title.setText("背诵作业");
        }
        // The empty listener makes viewBg take the clicks, so the views under it do not get them.
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    //fragment的初始化
    private void initView() {
        FragmentManager fm=getSupportFragmentManager();
        frlist.add(fm.findFragmentById(R.id.view_fragment));
        setTab(0);
    }
    //改变fragment的显示和隐藏
    private void setTab(int position) {
        // Shows the fragment at position and hides the others in one transaction;
        // commitAllowingStateLoss still commits if the state has already been saved.
        FragmentTransaction ft=fm.beginTransaction();
        for(int i=0;i<frlist.size();i++){
            if(i==position){
                ft.show(frlist.get(i));
            }else {
                ft.hide(frlist.get(i));
            }
        }
        ft.commitAllowingStateLoss();
    }


    @OnClick(R.id.back)
    public void onClick() {
        // While the engine is recording, back stops the recording and sets isfinish to true
        // instead of leaving the screen.
        if (engine != null && engine.isRunning()) {
            Dohomework_fragment.isfinish = true;
            coreService.recordStop(engine);
        } else {
            onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Dohomework_event event) {
        // Only the first OPEN is handled; other event values and repeats are ignored until REPLAY
        // sets jump back to false.
        if (!jump && event.event == MessageEvent.OPEN) {
            jump = true;
            Logger.d("gogogo");
            List<String> url = new ArrayList<>();
            List<String> list = new ArrayList<>();
            double score = 0.00;
            int alltime = 0;
            JSONArray array = new JSONArray();
            String red = "";
            List<Releasebean.ListBean> releaselist = event.releaselist;
            List<SpannableStringBuilder> builders=new ArrayList<>();
            // Each page adds a JSON string to array, adds its time and stage score to the sums,
            // appends its strings to red with commas, and keeps its builder.
            for (int i = 0; i < releaselist.size(); i++) {
                String takeresult = setjson(releaselist.get(i).getSub_stage_id(), releaselist.get(i).getStage_id(), releaselist.get(i).getJson()
                        , releaselist.get(i).getZhunque(), releaselist.get(i).getLiuli(), releaselist.get(i).getQingxi(), releaselist.get(i).getYinliang()
                        , releaselist.get(i).getYusu(),releaselist.get(i).getScore());
                array.add(takeresult);
                if (alltime == 0) {
                    alltime = Integer.valueOf(releaselist.get(i).getTime());
                } else {
                    alltime = alltime + Integer.valueOf(releaselist.get(i).getTime());
                }
                if (score == 0) {
                    score = Double.parseDouble(releaselist.get(i).getStage_score());
                } else {
                    score = score + Double.parseDouble(releaselist.get(i).getStage_score());
                }
                if (red.length() == 0) {
                    red = releaselist.get(i).getStrings().toString();
                } else {
                    red = red + "," + releaselist.get(i).getStrings().toString();
                }
                builders.add(releaselist.get(i).getBuilder());
            }
            Logger.d("jump2");
            // Averages the stage scores, e.g. 80 and 91 sum to 171 and give 85.5.
            score = score / releaselist.size();
            Logger.d("score===" + score);
            // The "0" pattern drops the decimals with DecimalFormat's default half-even rounding,
            // so 85.5 becomes "86" and 84.5 becomes "84".
            DecimalFormat df = new DecimalFormat("0");
            String score1 = df.format(score);
            Logger.d("分数===" + score1);

            timer.setVisibility(View.INVISIBLE);
            // The tick listener writes the text as seconds with an "S", so removing the S leaves
            // only the number, e.g. "12S" gives "12".
            String seconds=timer.getText()+"";
            seconds=seconds.replace("S","");
            intent = new Intent(mContext, Release_Activity.class);
            intent.putExtra("url", "[" + event.audiojson + "]");
            intent.putExtra("time", seconds);
            intent.putExtra("score", score1 + "");
            intent.putExtra("json", array.toString());
            intent.putExtra("red", red);
            intent.putExtra("text", (Serializable) event.textstring);
            intent.putExtra("biu",(Serializable)builders);
            intent.putExtra("title", event.title);
            startActivity(intent);
            jump();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Resets the counter and both flags so the same attempt can be timed and released again.
        if (event == MessageEvent.REPLAY) {
            timer.setBase(SystemClock.elapsedRealtime());//计时器清零
            timer.stop();
            timer.setBase(0);
            istime = true;
            Logger.d("replay");
            jump = false;
        }
        if (event == MessageEvent.FABU) {
            onBackPressed();
        }
        // The counter starts only once per attempt, since istime is cleared just below and set
        // again only by REPLAY.
        if (event == MessageEvent.TIME&&istime) {
            timer.setVisibility(View.VISIBLE);
            timer.setBase(0);
           //每次跳动加一秒，显示为“秒数S”
           timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
               // The first tick takes the base, which is 0 here, and shows "0S"; each later tick
               // adds one, giving "1S", "2S" and so on.
               long value=-1;
               @Override
               public void onChronometerTick(Chronometer chro) {
                   if (value==-1){
                       value=chro.getBase();

                   }else{
                       value++;
                   }
                   chro.setText(value+"S");
               }
           });
            timer.start();
            istime=false;
        }

    }

    /**
     * Arguments are placed by position: liu is the fluency and qing the clarity of a page.
     */
    private String setjson(String duan, String id, String json, String zhun, String liu, String qing, String yin, String yu,String score) {
        // Fastjson builds the object and toString gives its JSON text; the caller adds that
        // string, not the object, to the array.
        JSONObject object = new JSONObject();
        object.put("sub_stage_id", duan);
        object.put("stage_id", id);
        object.put("stage_score",score);
        object.put("json", json);

        object.put("accuracy", zhun);
        object.put("clarity", qing);
        object.put("fluency", liu);
        object.put("volume", yin);
        object.put("speed", yu);
        return object.toString();
    }

    /**
     * Shows 3, 2 and 1 in tvNum a second apart, then hides viewBg and rlBg; view changes go
     * through runOnUiThread because run happens on this thread.
     */
    class AuthCodeThread extends Thread {
        int i;

        @Override
        public void run() {
            // The loop variable is the field i, which each posted Runnable reads when it runs on
            // the UI thread.
            for (i = 3; i > 0; i--) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvNum.setText(i + "");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewBg.setVisibility(View.GONE);
                    rlBg.setVisibility(View.GONE);

                }
            });
        }
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("朗读作业");
        MobclickAgent.onResume(this);
        // isClose is false while this screen is in front and set true again in onPause.
        Dohomework_fragment.isClose = false;
        coreService = CoreService.getInstance();
        // A new engine is built on each resume, since onPause destroys the old one.
        creatvoice();
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("朗读作业");
        MobclickAgent.onPause(this);
        Dohomework_fragment.isClose = true;
        // A running recording is stopped with isfinish set to false, unlike back, which sets it to
        // true; the engine is only destroyed when it is not recording.
        if (engine != null && engine.isRunning()) {
            Dohomework_fragment.isfinish = false;
            coreService.recordStop(engine);
        } else {
            if (coreService != null) {
                coreService.replayStop();
            }
            if (engine != null) {
                engine.destory();
                // onResume creates a new one; until it comes there is none.
                engine = null;
            }
        }
        Logger.d("销毁2");
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while recording only stops the recording; otherwise the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(Dohomework_fragment.isfinish);
            if (engine != null && engine.isRunning()) {
                Dohomework_fragment.isfinish = true;
                coreService.recordStop(engine);
            } else {
                this.finish();
            }

        }
        // Returns false for every key without calling super, so back only closes the screen
        // through the finish call above.
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
