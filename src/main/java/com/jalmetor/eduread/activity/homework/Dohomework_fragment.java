/*
 * Shows a homework task's paragraphs as pages in a horizontal flip view, records the student
 * reading each page for scoring, replays recordings and passes the collected results on.
 * onCreateView reads the cached config and calls getdate, whose success fills list, releaselist
 * and textstring and installs the adapter. The adapter's getView binds each page and wires its
 * buttons: the record button calls start, and start's onAfterLaunch turns the scoring JSON into
 * red-marked text and sub-scores stored on the matching releaselist entry. String flags on each
 * list item (istype, bar, readtime, recite) act as that page's state, and pos names the page being
 * recorded. The last page's next button posts a Dohomework_event, and a MessageEvent.JUMP builds
 * the Intent for Release_Activity from releaselist.
 */
package com.jalmetor.eduread.activity.homework;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.policy.SonantPostProcess;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.lanvatia.media.OnReplayListener;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseFragment;
import com.jalmetor.eduread.EventBus.Dohomework_event;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.aphid.flip.FlipViewController;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Configbean;
import com.jalmetor.eduread.bean.Dohomeworkbean;
import com.jalmetor.eduread.bean.Homeworkdemobean;
import com.jalmetor.eduread.bean.Releasebean;
import com.jalmetor.eduread.bean.Stringbean;
import com.jalmetor.eduread.progressbarrr.RoundProgressBar;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.BgColorTextView;
import com.jalmetor.eduread.view.VoiceLineView;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Dohomework_fragment extends BaseFragment {
    private FlipViewController flipView;
    Homeworkdemobean bean;
    Configbean figbean;
    Intent intent;
    /**
     * Static flags read when a scoring result arrives: start resets isfinish to false, a true
     * isfinish finishes the host activity, and a true isClose stops replay and destroys the
     * engine.
     */
    public static boolean isfinish = false;
    public static boolean isClose = false;
    Releasebean releasebean = new Releasebean();
    /**
     * One result entry per page, at the same index as list; getdate creates them, and start fills
     * in the score, JSON, time, url and record file for the recorded page.
     */
    List<Releasebean.ListBean> releaselist = new ArrayList<>();
    /**
     * After getdate this is the same List object as bean.getList(), so writes through either name
     * change the same items.
     */
    List<Homeworkdemobean.ListBean> list = new ArrayList<>();
    List<Stringbean> stringbeen = new ArrayList<>();
    /**
     * The raw paragraph text of each page, carets included; it goes with the event and the JUMP
     * intent.
     */
    List<String> textstring = new ArrayList<>();
    List<List<Dohomeworkbean.ParamsBean.RequestBean.ResultBean>> ll = new ArrayList<>();
    /**
     * Holds the JSON object string that setjson built for the last page in the JUMP loop.
     */
    private String takeresult = "";
    /**
     * Comma-separated, double-quoted audio urls. Both the next button and JUMP rebuild it from
     * empty, and JUMP wraps it in brackets to form a JSON array.
     */
    private String audiojson = "";
    /**
     * score is the truncated per-page sum and then the average made in JUMP. pos is the page whose
     * record button was tapped last, and every start callback reads and updates that index.
     */
    private int score = 0, pos = 0;
    /**
     * Index of the page last reported by onViewFlipped, used to check whether forward flipping is
     * allowed.
     */
    private int ispos = 0;
    /**
     * Sum of the pages' recorded wave times in milliseconds, computed in JUMP and divided by 1000
     * when sent.
     */
    private int alltime;
    /**
     * Seeded from the config's SubTime and overwritten by start with the recording limit in
     * milliseconds.
     */
    long shortnum;
    /**
     * One JSON string per page, filled in JUMP and also read by setdate and the posted event.
     */
    JSONArray array = new JSONArray();
    private List<String> strings = new ArrayList<>();
    float x1 = 0, x2 = 0;
    float y1 = 0, y2 = 0;
    /**
     * Set from the length that onBeforeLaunch receives, divided by 100.
     */
    private int read_time;
    /**
     * Seconds allowed per character (config WordTime). Multiplied by a text length it gives the
     * expected reading time.
     */
    private float singtime;
    /**
     * The voice line view of the page last bound while recording; onAfterLaunch sends volume
     * readings to it.
     */
    VoiceLineView lineView;
    boolean isUp = true;
    String filePath;
    /**
     * Loop guards for the progress threads: when one turns false, the matching thread pushes its
     * counter to the total and exits on its next check.
     */
    boolean isRun = true, isRead = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flip view is built here and returned as the fragment's whole view; registering with
        // EventBus here is what lets onEvent receive REPLAY and JUMP.
        flipView = new FlipViewController(inflater.getContext(), FlipViewController.HORIZONTAL);
        EventBus.getDefault().register(this);
        showLoading();
        getdate();
        // The config comes from the locally cached init string. A WordTime or SubTime that is not
        // numeric throws during view creation.
        figbean = JSON.parseObject(Utils.getinit(getActivity()), Configbean.class);
        singtime = Float.parseFloat(figbean.getWordTime());
        shortnum = Long.parseLong(figbean.getSubTime());
        flipView.setFlipByTouchEnabled(true);
        Logger.d("==--==--==" + flipView.getSelectedView());
        flipView.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {

            @Override
            public void onViewFlipped(View view, int position) {
                Logger.d("position==" + position);
                flipView.setFlipByTouchEnabled(true);
                ispos = position;
                if (TextUtils.isEmpty(releaselist.get(ispos).getUrl())) {
                    flipView.setCanForward(false);
                } else {
                    flipView.setCanForward(true);
                }
            }
        });


        return flipView;
    }
    /**
     * Posts UserTaskDetail with the user id and task id from Utils. On success it rebuilds the
     * page lists from the response, sets the adapter and selects page 0. On failure it only hides
     * the loading view and shows the message.
     */
    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(getActivity()));
        params.put("TaskId", Utils.getLatitude(getActivity()));
        JalmetorClient.doPost("UserTaskDetail", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                bean = JSON.parseObject(string, Homeworkdemobean.class);
                list = bean.getList();
                // Both lists are emptied together when there is earlier content, so a reload
                // (REPLAY) does not leave stale pages before the loop refills them.
                if (textstring.size() > 0) {
                    textstring.clear();
                    releaselist.clear();
                }
                for (int i = 0; i < bean.getList().size(); i++) {
                    strings.add(bean.getList().get(i).getStage_id());
                    // A fresh entry carries only the stage and sub-stage ids from the response.
                    // The score and url fields that gate the next button and forward flipping stay
                    // unset until start records this page.
                    releaselist.add(new Releasebean.ListBean("", "", bean.getList().get(i).getStage_id(), bean.getList().get(i).getSub_stage()));
                    textstring.add(bean.getList().get(i).getContent());
                }
                // The adapter is installed only after list holds the response, because getCount
                // and getView read list directly.
                flipView.setAdapter(adapter);
                flipView.setSelection(0);
                stopLoading();
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    BaseAdapter adapter = new BaseAdapter() {
        boolean istime;


        public boolean istime() {
            return istime;
        }

        public void setIstime(boolean istime) {
            this.istime = istime;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dohomework_item, null);
                vh = new ViewHolder();
                vh.btndate = (Button) convertView.findViewById(R.id.btn_date);
                vh.tvtitle = (TextView) convertView.findViewById(R.id.tv_title);
                vh.tvtext = (TextView) convertView.findViewById(R.id.tv_text);
                vh.tvtime = (TextView) convertView.findViewById(R.id.tv_time);
                vh.tvcontext = (BgColorTextView) convertView.findViewById(R.id.tv_context);
                vh.tvlast = (TextView) convertView.findViewById(R.id.tv_last);
                vh.tvnext = (TextView) convertView.findViewById(R.id.tv_next);
                vh.imgpause = (ImageView) convertView.findViewById(R.id.img_pause);
                vh.imgplay = (ImageView) convertView.findViewById(R.id.img_play);
                vh.imgdate = (ImageView) convertView.findViewById(R.id.img_date);
                vh.tvnum = (TextView) convertView.findViewById(R.id.tv_num);
                vh.tvnumber = (TextView) convertView.findViewById(R.id.tv_number);
                vh.progress_bar = (RoundProgressBar) convertView.findViewById(R.id.progress_bar);
                vh.read_bar = (RoundProgressBar) convertView.findViewById(R.id.read_bar);
                vh.voiceLineView = (VoiceLineView) convertView.findViewById(R.id.voicLine);
                vh.timer = (Chronometer) convertView.findViewById(R.id.timer);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // A one-element array so the anonymous thread below can update it. It is new on every
            // bind, so each thread counts from zero.
            final float[] mCurrentProgress = {0};

            String text = list.get(position).getContent();
            // Carets in the stored content group characters for scoring; they are removed for
            // display here, while start works on the raw content where they stay present.
            text = text.replace("^", "");
            SpannableString ss = new SpannableString(text);

            //正在回放
            if (!TextUtils.isEmpty(list.get(position).getReadtime())) {
                // A non-empty readtime is the replay length in milliseconds, set by
                // onBeforeReplay. The bar's maximum is in seconds, and the thread adds 0.1 every
                // 100 ms so the bar follows real time; for example 4500 ms gives a maximum of 4.5
                // and about 45 ticks.
                vh.imgpause.setImageResource(R.drawable.pause);
                vh.read_bar.setVisibility(View.VISIBLE);
                isRead = true;
                final float[] playnum = {0};
                final float mTotalProgress = Float.parseFloat(list.get(position).getReadtime()) / 1000;
                vh.read_bar.setMax(mTotalProgress);
                new Thread() {
                    @Override
                    public void run() {
                        while (playnum[0] < mTotalProgress) {
                            // A pause tap sets isRead to false, and the counter then jumps to the
                            // total so the loop ends.
                            if (isRead) {
                                playnum[0] += 0.1;
                                vh.read_bar.setProgress(playnum[0]);
                            } else {
                                playnum[0] = mTotalProgress;
                            }
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            } else {
                vh.imgpause.setImageResource(R.drawable.read_play);
                vh.read_bar.setVisibility(View.GONE);
            }

            // Utils.getSearch picks the display mode: an empty value shows the full text and "1"
            // is recite mode. Any other value sets no text here, so the view keeps what it had.
            if (Utils.getSearch(getActivity()).equals("")) {
                vh.tvcontext.setText(text);
                vh.tvcontext.setText(vh.tvcontext.getText().toString().replace("^", ""));
            } else if (Utils.getSearch(getActivity()).equals("1")) {
                //背诵
                if (!TextUtils.isEmpty(list.get(position).getRecite())) {
                    vh.tvcontext.setText(text);
                    vh.tvcontext.setText(vh.tvcontext.getText().toString().replace("^", ""));
                } else {
                    Logger.d("" + text.length());
                    // Recite mode masks the text. With 3–7 characters, the first and last
                    // characters stay visible and the middle is painted #F9F5E5. With 8 or more
                    // the first three and last three stay visible. For example, with 10
                    // characters, 0–2 and 7–9 show and 3–6 are faded. One or two show unmasked.
                    if (text.length() < 3) {
                        vh.tvcontext.setText(ss);
                    } else if (text.length() > 2&text.length()<8) {
                        ss.setSpan(new BackgroundColorSpan(Color.parseColor("#FFFFFF")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new BackgroundColorSpan(Color.parseColor("#FFFFFF")), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F9F5E5")), 1, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        vh.tvcontext.setMovementMethod(LinkMovementMethod.getInstance());
                        vh.tvcontext.setText(ss);
                    } else {
                        ss.setSpan(new BackgroundColorSpan(Color.parseColor("#FFFFFF")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new BackgroundColorSpan(Color.parseColor("#FFFFFF")), text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F9F5E5")), 3, text.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        vh.tvcontext.setMovementMethod(LinkMovementMethod.getInstance());
                        vh.tvcontext.setText(ss);

                    }
                }
            }

            // Expected reading time in seconds is the displayed length times singtime; for example
            // 20 characters at 0.5 gives 10. It sets the recording progress bar's maximum.
            float mTotalProgress = vh.tvcontext.getText().toString().length() * singtime;
            vh.tvtext.setText(list.get(position).getSub_stage_text());
            vh.btndate.setText(list.get(position).getFinish_date());

            vh.tvtitle.setText(list.get(position).getText_title());


            // A 1-based page counter, shown as number and "/total".
            vh.tvnum.setText("" + (position + 1));
            vh.tvnumber.setText("/" + list.size());

            // A non-empty istype marks this page as recording. Its voice line view becomes
            // lineView so volume readings reach the page being recorded.
            if (TextUtils.isEmpty(list.get(position).getIstype())) {
                vh.imgplay.setImageResource(R.drawable.wdldhy);
            } else {
                vh.imgplay.setImageResource(R.drawable.stop_big);
                lineView = vh.voiceLineView;
            }

            // Going back is refused while the page is recording (bar) or replaying (readtime). On
            // page 0 the button is hidden and the tap does nothing.
            vh.tvlast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(list.get(position).getBar())) {
                        showToast("正在做作业");
                    } else if (!TextUtils.isEmpty(list.get(position).getReadtime())) {
                        showToast("正在回放");
                    } else {
                        if (position > 0)
                            flipView.setSelection((position - 1));
                    }
                }
            });

            // Next is refused while recording or replaying. On the last page it submits, and only
            // when every page has a stage score; otherwise moving on needs this page's record
            // file.
            vh.tvnext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(list.get(position).getBar())) {
                        showToast("正在做作业");
                    } else if (!TextUtils.isEmpty(list.get(position).getReadtime())) {
                        showToast("正在回放");
                    } else {
                        if (position >= list.size() - 1) {
                            // The first page without a stage score stops the submit with a toast,
                            // so no event is posted until every page is scored.
                            for (int t = 0; t < releaselist.size(); t++) {
                                if (releaselist.get(t).getStage_score().equals("")) {
                                    showToast("请完成全部文章的朗读");
                                    return;
                                }
                            }
                            // audiojson is emptied first so urls are not added twice across taps;
                            // urls a and b give "a","b" with each in quotes.
                            if (audiojson.length() > 0) {
                                audiojson = "";
                            }
                            for (int tt = 0; tt < releaselist.size(); tt++) {
                                if (audiojson.length() == 0) {
                                    audiojson = "\"" + releaselist.get(tt).getUrl() + "\"";
                                } else {
                                    audiojson = audiojson + ",\"" + releaselist.get(tt).getUrl() + "\"";
                                }

                            }
                            Logger.d("open");
                            for (int g = 0; g < releaselist.size(); g++) {
                                Logger.d(releaselist.get(g).getSub_stage_id());
                            }
                            // The event holds the fragment's own list and array objects, not
                            // copies, so later changes to releaselist also show through the event.
                            Dohomework_event date = new Dohomework_event();
                            date.event = MessageEvent.OPEN;
                            if (date.releaselist != null) {
                                date.releaselist = null;
                                date.array = null;
                                date.textstring = null;

                                date.audiojson = "";
                            }
                            date.releaselist = releaselist;
                            date.alltime = alltime;
                            date.audiojson = audiojson;
                            date.array = array;
                            date.textstring = textstring;
                            // The title comes from the first task item, so it assumes all pages
                            // share one title.
                            date.title = bean.getList().get(0).getText_title();
                            EventBus.getDefault().post(date);
                        } else {
                            // getFile is set only at the end of a successful scoring, so a null
                            // file means this page has not been recorded yet.
                            if (releaselist.get(position).getFile() == null) {
                                showToast("请先做完本段");
                            } else {
                                flipView.setSelection((position + 1));

                            }

                        }
                    }
                }

            });
            // SubTime is the floor for the progress maximum; with an expected 10 seconds and
            // SubTime 15 the bar runs to 15.
            long shorttime = Long.parseLong(figbean.getSubTime());
            //计时器


            mTotalProgress = mTotalProgress < shorttime ? shorttime : mTotalProgress;
            vh.progress_bar.setMax(mTotalProgress);
            final float finalMTotalProgress = mTotalProgress;
            // A non-empty bar means recording. The thread restarts from zero and adds 0.1 every
            // 100 ms until the maximum, or until isRun is false; it then writes the current value
            // and exits.
            if (!TextUtils.isEmpty(list.get(position).getBar())) {
                isRun = true;
                mCurrentProgress[0] = 0;
                new Thread() {
                    @Override
                    public void run() {
                        while (mCurrentProgress[0] < finalMTotalProgress) {
                            if (isRun) {
                                mCurrentProgress[0] += 0.1;
                                vh.progress_bar.setProgress(mCurrentProgress[0]);
                            } else {
                                vh.progress_bar.setProgress(mCurrentProgress[0]);
                                mCurrentProgress[0] = finalMTotalProgress;
                            }
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }

            // Recording needs network and is refused while replaying. The first tap marks the page
            // as recording, posts MessageEvent.TIME, rebinds and calls start. A second tap stops
            // the engine and clears the flags, and the loading view stays until a start callback
            // hides it.
            vh.imgplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (!Utils.isNetworkAvailable(getActivity())) {
                        Utils.toast(getActivity(), "网络异常");
                    } else {
                        if (TextUtils.isEmpty(list.get(position).getReadtime())) {
                            pos = position;
                            if (TextUtils.isEmpty(list.get(position).getIstype())) {
                                vh.progress_bar.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(MessageEvent.TIME);
                                vh.imgplay.setImageResource(R.drawable.stop_big);
                                list.get(position).setIstype("1");
                                list.get(position).setBar("1");
                                if (!TextUtils.isEmpty(list.get(position).getRecite())) {
                                    list.get(position).setRecite("");
                                }
                                adapter.notifyDataSetChanged();
                                // The expected length is cast to long, so 9 characters at 0.5
                                // seconds become 4; start compares this with SubTime in seconds.
                                start(list.get(position).getPyCS(), (long) (vh.tvcontext.getText().toString().length() * singtime));
                                flipView.setFlipByTouchEnabled(false);
                            } else {
                                // Loading is shown because stopping makes the engine deliver the
                                // final result to onAfterLaunch, which hides it.
                                showLoading();
                                stop();
                                isRun = false;
                                vh.imgplay.setImageResource(R.drawable.wdldhy);
                                list.get(position).setIstype("");
                                list.get(position).setBar("");
                                flipView.setFlipByTouchEnabled(true);
                                adapter.notifyDataSetChanged();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast("正在回放录音");
                        }

                    }
                }

            });

            // Replay is refused while recording. With no replay running it plays this page's
            // recording and locks flipping; during a replay it stops playback, and isRead false
            // ends the bar thread.
            vh.imgpause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(list.get(position).getIstype())) {
                        showToast("正在录音");
                    } else if (TextUtils.isEmpty(list.get(position).getReadtime())) {
                        replay(position);
                        flipView.setFlipByTouchEnabled(false);
                    } else {
                        isRead = false;
                        replaystop(position);
                        flipView.setFlipByTouchEnabled(true);
                    }

                }
            });

            // On the last page next is labelled as submit, which matches the submit path in its
            // click handler.
            if (position == list.size() - 1) {
                vh.tvnext.setText("提交");
            } else {
                vh.tvnext.setText("下一页");
            }

            if (position == 0) {
                vh.tvlast.setVisibility(View.GONE);
            } else {
                vh.tvlast.setVisibility(View.VISIBLE);
            }

            // The stored progress is the last recording's wave time in seconds (set in
            // onAfterLaunch); it refills the bar when the page is rebound, and zero or less clears
            // it.
            if (!TextUtils.isEmpty(list.get(position).getPro() + "")) {
                if (list.get(position).getPro() > 0) {

                    vh.progress_bar.setProgress(list.get(position).getPro());
                } else {
                    vh.progress_bar.setProgress(0);
                }
            } else {
                vh.progress_bar.setProgress(0);
            }
            return convertView;
        }

        // Caches the views found once per inflated page, stored as the view's tag, so reused views
        // skip findViewById.
        class ViewHolder {
            Button btndate;
            ImageView imgpause, imgplay;
            TextView tvtext, tvtime, tvtitle, tvlast, tvnext, tvnum, tvnumber;
            BgColorTextView tvcontext;
            VoiceLineView voiceLineView;
            ImageView imgdate;
            RoundProgressBar progress_bar, read_bar;
            Chronometer timer;
        }
    };

    /**
     * Starts a scored recording of the given text. num is the expected length in seconds, and the
     * limit passed to recordStart is the larger of num and SubTime, converted to milliseconds.
     * Callbacks from the recorder post their UI work with runOnUiThread and always act on page
     * pos.
     */
    public void start(String string, long num) {
        try {
            isfinish = false;
            // For example, SubTime 10 and num 12 give 12000 ms, and num 4 gives 10000 ms.
            shortnum = Long.parseLong(figbean.getSubTime());
            if (num > shortnum) {
                shortnum = num * 1000;
            } else {
                shortnum = shortnum * 1000;
            }
            // Requests sentence scoring with a 100-point rank, an attached audio url and sound
            // intensity turned on; onAfterLaunch reads the audio url and the sound_intensity
            // value.
            CoreLaunchParam param = new CoreLaunchParam(true, CoreType.cn_sent_score, string, false);
            param.getRequest().setRank(Rank.rank100);
            param.getRequest().setAttachAudioUrl(true);
            param.setPrecision(0.5f);
            param.setSoundIntensityEnable(true);
            ((Dohomework_Activity) getActivity()).getservice().recordStart(getActivity(), ((Dohomework_Activity) getActivity()).getEngine(), shortnum, param, new OnLaunchProcessListener() {


                @Override
                public void onError(final int errorCode, ErrorCode.ErrorMsg errorMsg) {
                    Logger.d(errorMsg);
                    if (errorCode == 41030) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("当前作业人数较多，请稍后重试");
                            }
                        });
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            isRun = false;
                            list.get(pos).setIstype("");
                            list.get(pos).setBar("");
                            adapter.notifyDataSetChanged();
                            stopLoading();
                            flipView.setFlipByTouchEnabled(true);

                        }
                    });

                }

                @Override
                public void onRealTimeVolume(double v) {

                }

                @Override
                public void onBeforeLaunch(long len) {
                    Logger.d(len + "");
                    read_time = (int) len / 100;
                }

                @Override
                public void onAfterLaunch(int i, final JsonResult jsonResult, final RecordFile recordFile) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            String string = new SonantPostProcess().process(jsonResult.getJsonText());
                            Logger.d(string);

                            // Text containing 60010 stops recording and resets the page like an
                            // error. The toast depends on whether the network is still available.
                            if (string.contains("60010")) {
                                stop();
                                isRun = false;
                                list.get(pos).setIstype("");
                                list.get(pos).setBar("");
                                list.get(pos).setRecite("1");
                                list.get(pos).setPro(0f);
                                adapter.notifyDataSetChanged();

                                stopLoading();
                                if (Utils.isNetworkAvailable(getActivity())) {
                                    showToast("当前作业人数较多，请稍后重试");
                                } else {
                                    showToast("网络异常");
                                }

                            }


                            // Only processed text starting with {"r is parsed as a Dohomeworkbean
                            // score; other texts reach only the volume step below.
                            if (string.substring(0, 3).equals("{\"r")) {
                                // The close and finish checks run before the result is stored, and
                                // the code below still runs after finish is requested.
                                if (isClose) {
                                    if (((Dohomework_Activity) getActivity()).getservice() != null) {
                                        ((Dohomework_Activity) getActivity()).getservice().replayStop();
                                    }
                                    if (((Dohomework_Activity) getActivity()).getEngine() != null) {
                                        ((Dohomework_Activity) getActivity()).getEngine().destory();
                                    }
                                }

                                if (isfinish) {
                                    getActivity().finish();
                                }

                                // bean.getList() and list are the same object, so this record file
                                // is also visible through list.
                                bean.getList().get(pos).setRecordFile(recordFile);
                                stopLoading();
                                stop();
                                Dohomeworkbean voicebean = JSON.parseObject(string, Dohomeworkbean.class);

                                isRun = false;
                                list.get(pos).setIstype("");
                                list.get(pos).setBar("");
                                list.get(pos).setRecite("1");
                                adapter.notifyDataSetChanged();
                                // An error id of 41030 in the result ends processing with the
                                // flags already reset, so nothing is scored for the page.
                                if (voicebean.getErrId() == 41030) {
                                    showToast("当前作业人数较多，请稍后重试");
                                    return;
                                }

                                // Wave time is in milliseconds and is stored as seconds for the
                                // progress bar; 4200 becomes 4.2.
                                if (("" + voicebean.getResult().getWavetime()) != null) {
                                    //保存进度
                                    list.get(pos).setPro(Float.parseFloat(("" + voicebean.getResult().getWavetime())) / 1000);
                                }

                                //准确度
                                int zhunquedu = 0;
                                //流利度
                                float liulidu;
                                //音量
                                String yinliang;
                                //语速
                                String yusu;
                                //清晰度
                                String qingxidu = "";
                                //每个字的得分
                                List<Float> numlist = new ArrayList<>();
                                // num counts the details scoring above 80. sheng accumulates phone
                                // scores for one detail at a time.
                                float num = 0;
                                float sheng = 0;


                                try {
                                    int flag = 0;
                                    for (int t = 0; t < voicebean.getResult().getDetails().size(); t++) {
                                        if (Float.parseFloat(voicebean.getResult().getDetails().get(t).getOverall() + "") > 80) {
                                            num += 1;
                                        }
                                    }
                                    // 得分高于80的字所占的百分比
                                    float rate = num / voicebean.getResult().getDetails().size() * 100;
                                    // For example, 6 of 8 details above 80 give a rate of 75.
                                    liulidu = Float.parseFloat(voicebean.getResult().getFluency().getOverall() + "");
                                    // Builds numlist with one score per detail, in detail order.
                                    // The phone average weighs 0.7 and the tone score 0.3, then
                                    // that value weighs 0.6 and the sum of fluency, rate, volume
                                    // score and speed score weighs 0.1. Phone average 80 and tone
                                    // 90 give 83; with 70, 75, 100 and 80 the total is 49.8 + 32.5
                                    // = 82.3. A detail without phones scores 0.
                                    for (int m = 0; m < voicebean.getResult().getDetails().size(); m++) {
                                        sheng = 0;
                                        float wordscore = 0;
                                        if (voicebean.getResult().getDetails().get(m).getPhone() != null) {
                                            for (int x = 0; x < voicebean.getResult().getDetails().get(m).getPhone().size(); x++) {
                                                if (sheng == 0) {
                                                    sheng = (voicebean.getResult().getDetails().get(m).getPhone().get(x).getScore());
                                                } else {
                                                    sheng += (voicebean.getResult().getDetails().get(m).getPhone().get(x).getScore());
                                                }
                                            }
                                            sheng = sheng / (voicebean.getResult().getDetails().get(m).getPhone().size());
                                            sheng = (float) (sheng * 0.7) + (float) (voicebean.getResult().getDetails().get(m).getTonescore() * 0.3);
                                            yinliang = getconfig(Integer.valueOf(voicebean.getResult().getInfo().getVolume()));

                                            //一句话读多长时间
                                            float timediff = singtime * voicebean.getResult().getDetails().size() * 1000 - Integer.valueOf(voicebean.getResult().getWavetime());
                                            // Speed uses the absolute gap between expected and
                                            // actual duration. With 0.5 s per character, 10
                                            // details and a 6200 ms wave, the gap is |5000 - 6200|
                                            // = 1200.
                                            yusu = getspeed(Math.abs(timediff));
                                            //准确度
                                            wordscore = (float) (sheng * 0.6) + (float) ((liulidu + rate + Float.parseFloat(yinliang + "")
                                                    + Float.parseFloat(yusu + "")) * 0.1);
                                        } else {
                                            yinliang = getconfig(0);
                                            float timediff = singtime * voicebean.getResult().getDetails().size() * 1000;
                                            yusu = getspeed(Math.abs(timediff));
                                        }

                                        numlist.add(wordscore);

                                    }
                                    // Walks releaselist and reads list at the same index, so both
                                    // lists must be the same length, as getdate makes them.
                                    for (int p = 0; p < releaselist.size(); p++) {
                                        String str = list.get(p).getContent();
                                        SpannableStringBuilder builder = new SpannableStringBuilder(str);
                                        // Every entry whose stage id equals the recorded page's
                                        // stage id gets this result and its marked text.
                                        if (list.get(pos).getStage_id().equals(releaselist.get(p).getStage_id())) {
                                            List<String> strings = new ArrayList<>();
                                            if (("" + voicebean.getResult().getWavetime()) != null) {
                                                releaselist.get(p).setJson(string);
                                                releaselist.get(p).setTime("" + voicebean.getResult().getWavetime());
                                                releaselist.get(p).setScore(voicebean.getResult().getOverall());

                                            }

                                            // wordpos indexes numlist. Each Chinese character or
                                            // digit moves it on, including those between carets,
                                            // and each closing caret moves it on once more. For
                                            // the text 甲^乙丙^丁 the indexes are 甲 0, 乙 1, 丙 2,
                                            // closing caret 3 and 丁 4. If the text has more such
                                            // units than numlist has entries, get throws and the
                                            // catch reports a failed recording.
                                            int wordpos = 0;
                                            int num1 = -1;


                                            // 得分低的字标红，^ 之间的内容按一个词处理，^ 本身隐藏
                                            for (int j = 0; j < str.length(); j++) {

                                                // Characters that are not Chinese, a caret or a
                                                // digit, such as punctuation, neither take a score
                                                // nor move wordpos.
                                                if (checkCharContainChinese(str.charAt(j))
                                                        || (str.charAt(j) + "").equals("^")
                                                        || Utils.isNumeric(str.charAt(j) + "")) {

                                                    if (!(str.charAt(j) + "").equals("^")) {
                                                        // Utils.getcount is the score threshold: a unit
                                                        // below it is painted red.
                                                        if (numlist.get(wordpos) < Utils.getcount(getActivity())) {
                                                            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                                                            builder.setSpan(redSpan, j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                        }
                                                        wordpos++;

                                                    } else {
                                                        if (num1 == -1) {
                                                            num1 = j;
                                                        } else {
                                                            // At a closing caret, the enclosed range num1 + 1 to
                                                            // j is painted red when the score at the current
                                                            // index is below the threshold.
                                                            if (numlist.get(wordpos) < Utils.getcount(getActivity())) {
                                                                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                                                                builder.setSpan(redSpan, num1 + 1, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                            }
                                                            // A zero text size hides both caret characters in
                                                            // the builder while keeping the indexes the same as
                                                            // the raw content.
                                                            AbsoluteSizeSpan span = new AbsoluteSizeSpan(0);
                                                            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(0);
                                                            builder.setSpan(span, num1, num1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                            builder.setSpan(span1, j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                            num1 = -1;
                                                            wordpos++;
                                                        }
                                                    }

                                                }

                                            }


                                            // Accuracy sums an integer score per detail and
                                            // divides by the detail count below. flag counts the
                                            // details scoring above 80 and feeds clarity. A detail
                                            // without phones adds 0.
                                            for (int t = 0; t < voicebean.getResult().getDetails().size(); t++) {

                                                int zhunquedu1;
                                                if (Integer.valueOf(voicebean.getResult().getDetails().get(t).getOverall()) > 80) {
                                                    flag += 1;
                                                }
                                                if (voicebean.getResult().getDetails().get(t).getPhone() != null) {
                                                    int phoneSum = 0;
                                                    for (int m = 0; m < voicebean.getResult().getDetails().get(t).getPhone().size(); m++) {
                                                        if (phoneSum == 0) {
                                                            phoneSum = Integer.valueOf(voicebean.getResult().getDetails().get(t).getPhone().get(m).getScore());
                                                        } else {
                                                            phoneSum = phoneSum + Integer.valueOf(voicebean.getResult().getDetails().get(t).getPhone().get(m).getScore());
                                                        }
                                                    }
                                                    // Integer arithmetic: phoneSum / size is truncated before
                                                    // weighting. For example, phones 80 and 91 give 171
                                                    // / 2 = 85, and 85 * 0.7 + 70 * 0.3 = 80.5, which
                                                    // becomes 80 after the int cast.
                                                    zhunquedu1 = (int) ((phoneSum / voicebean.getResult().getDetails().get(t).getPhone().size()) * 0.7 + Integer.valueOf(voicebean.getResult().getDetails().get(t).getTonescore()) * 0.3);
                                                } else {
                                                    zhunquedu1 = 0;
                                                }

                                                if (zhunquedu == 0) {
                                                    zhunquedu = zhunquedu1;
                                                } else {

                                                    zhunquedu += zhunquedu1;
                                                }
                                            }
                                            releaselist.get(p).setBuilder(builder);
                                            // Clarity is the share of details above 80, formatted
                                            // to two decimals, multiplied by 100 and cut at the
                                            // decimal point; for example 3 of 4 gives "0.75", then
                                            // 75.0, then "75".
                                            float qing = (float) flag / voicebean.getResult().getDetails().size();
                                            DecimalFormat df = new DecimalFormat("0.00");
                                            qingxidu = df.format(qing);
                                            qingxidu = (Double.valueOf(qingxidu) * 100) + "";
                                            qingxidu = qingxidu.substring(0, qingxidu.lastIndexOf("."));
                                            // Integer division, so a total of 410 over 6 details
                                            // gives 68.
                                            zhunquedu /= voicebean.getResult().getDetails().size();
                                            releaselist.get(p).setZhunque(zhunquedu + "");
                                            int liuli = voicebean.getResult().getFluency().getOverall();
                                            releaselist.get(p).setLiuli(liuli + "");
                                            releaselist.get(p).setQingxi(qingxidu);
                                            yinliang = getconfig(Integer.valueOf(voicebean.getResult().getInfo().getVolume()));
                                            releaselist.get(p).setYinliang(yinliang);
                                            // This speed uses the signed gap, unlike the
                                            // per-detail one above. Reading slower than expected
                                            // gives a negative gap, which is below the first table
                                            // limit.
                                            float timediff = singtime * 1000 * voicebean.getResult().getDetails().size() - Integer.valueOf(voicebean.getResult().getWavetime());
                                            yusu = getspeed(timediff);
                                            releaselist.get(p).setYusu(yusu);
                                            // The stage score is accuracy times 0.6 plus (clarity
                                            // + fluency + volume + speed) times 0.1, kept as a
                                            // double string. Accuracy 80 with a subtotal of 325
                                            // gives 48 + 32.5 = "80.5". Integer.valueOf throws if
                                            // any sub-score is not an integer string.
                                            int subtotal = Integer.valueOf(qingxidu) + liuli + Integer.valueOf(yinliang) + Integer.valueOf(yusu);
                                            double allnum = zhunquedu * 0.6 + subtotal * 0.1;
                                            releaselist.get(p).setStage_score(allnum + "");
                                            releaselist.get(p).setStrings(strings);
                                            // Setting the url is what allows forward flipping and
                                            // the submit check on this page.
                                            releaselist.get(p).setUrl(voicebean.getAudioUrl());

                                            flipView.setFlipByTouchEnabled(true);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    // Storing the file lets the next button and replay work for
                                    // page pos.
                                    releaselist.get(pos).setFile(recordFile);
                                    // A second rebind is posted 200 ms later on the UI thread,
                                    // since this runnable already runs there.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }, 200);
                                    flipView.setCanForward(true);
                                } catch (Exception e) {
                                    isRun = false;
                                    list.get(pos).setIstype("");
                                    list.get(pos).setBar("");
                                    list.get(pos).setRecite("1");
                                    adapter.notifyDataSetChanged();

                                    showToast("录音失败，请返回重试");
                                    stopLoading();
                                    flipView.setFlipByTouchEnabled(true);
                                }
                            }
                            try {
                                // The processed text is parsed again as a map. A numeric
                                // sound_intensity sets the volume line; any exception, such as
                                // text that is not JSON or no lineView, only shows a toast.
                                Map<String, Object> value = JSONObject.parseObject(new SonantPostProcess().process(jsonResult.getJsonText()), Map.class);
                                if (value.get("sound_intensity") != null) {
                                    lineView.setVolume((int) Double.parseDouble((value.get("sound_intensity") + "")));
                                }
                            } catch (Exception e) {
                                showToast("音量波形设置失败");
                            }


                        }
                    });
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while preparing or launching the recording, such as a
            // non-numeric SubTime or a host that is not Dohomework_Activity, and resets page pos.
            stopLoading();
            isRun = false;
            list.get(pos).setIstype("");
            list.get(pos).setBar("");
            list.get(pos).setRecite("1");
            adapter.notifyDataSetChanged();

            showToast("录音失败，请重新再试!");
            flipView.setFlipByTouchEnabled(true);
        }
    }


    /**
     * 判断是否有中文
     *
     * @param checkChar 1字符
     */
    private static boolean checkCharContainChinese(char checkChar) {
        // A char holds one UTF-16 unit, so Extension B characters, which lie outside the Basic
        // Multilingual Plane, arrive as surrogate halves and are not counted as Chinese.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(checkChar);
        if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == ub
                || Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == ub
                || Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS == ub
                || Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT == ub
                || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == ub
                || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B == ub) {
            return true;
        }
        return false;
    }

    /**
     * Stops playback and clears readtime, so the next rebind shows the play icon and starts no bar
     * thread.
     */
    public void replaystop(final int i) {
        ((Dohomework_Activity) getActivity()).getservice().replayStop();
        bean.getList().get(i).setReadtime("");
        adapter.notifyDataSetChanged();
    }

    /**
     * Plays back the record file stored for page i. onBeforeReplay sets readtime to the length,
     * and the rebind then starts the replay bar; the error and completion callbacks clear readtime
     * and allow flipping again. Without a file only a toast is shown.
     */
    public void replay(final int i) {

        RecordFile lastRecordFile = releaselist.get(i).getFile();
        if (lastRecordFile != null) {
            File audioFile = lastRecordFile.getRecordFile();
            ((Dohomework_Activity) getActivity()).getservice().replayStart(getActivity(), audioFile, new OnReplayListener() {
                @Override
                public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {
                    Logger.d(errorCode);
                    if (errorCode == ErrorCode.REPLAY_NO_AUDIO) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("未获取到音频");
                            }
                        });

                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            bean.getList().get(i).setReadtime("");
                            adapter.notifyDataSetChanged();
                            flipView.setFlipByTouchEnabled(true);
                        }
                    });
                }

                @Override
                public void onBeforeReplay(final long time) {
                    // The reported time is the playback length in milliseconds; getView divides it
                    // by 1000 for the bar's maximum.
                    Logger.d(time);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bean.getList().get(i).setReadtime(time + "");
                            adapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onAfterReplay(final int resultCode) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bean.getList().get(i).setReadtime("");
                            adapter.notifyDataSetChanged();
                            flipView.setFlipByTouchEnabled(true);
                        }
                    });


                }
            });
        } else {
            showToast("没有录音");
        }

    }


    /**
     * Asks the service to stop recording only when the host activity has an engine.
     */
    public void stop() {

        if (((Dohomework_Activity) getActivity()).getEngine() != null) {
            ((Dohomework_Activity) getActivity()).getservice().recordStop(((Dohomework_Activity) getActivity()).getEngine());
        }

    }


    /**
     * Builds one page's result object as a JSON string. The parameters map in order to
     * sub_stage_id, stage_id, json, accuracy, fluency, clarity, volume and speed, with stage_score
     * last; the JUMP caller passes the entry's getScore value there.
     */
    private String setjson(String duan, String id, String json, String zhun, String liu, String qing, String yin, String yu, String score) {
        JSONObject object = new JSONObject();
        object.put("sub_stage_id", duan);
        object.put("stage_id", id);
        object.put("stage_score", score);
        object.put("json", json);
        object.put("accuracy", zhun);
        object.put("clarity", qing);
        object.put("fluency", liu);
        object.put("volume", yin);
        object.put("speed", yu);
        return object.toString();
    }

    @Override
    public void onResume() {
        // Passes the lifecycle on to the flip view before the base class handles it.
        flipView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        flipView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // After this the flip view field is null, so code that reaches flipView later, such as
        // adapter listeners or recorder callbacks, would fail.
        flipView = null;
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {

        if (event == MessageEvent.REPLAY) {

            // releaselist is emptied before the reload so getdate rebuilds it from the fresh
            // response.
            releaselist.clear();
            getdate();

        }
        String red = "";
        if (event == MessageEvent.JUMP) {
            int i = 0;
            if (i == 0) {
                if (audiojson.length() > 0) {
                    audiojson = "";
                }
                // Each attempt's pages, time and score are counted afresh.
                array.clear();
                alltime = 0;
                score = 0;
                List<SpannableStringBuilder> builders = new ArrayList<>();

                // For each page in order: its JSON goes into array, its time adds to alltime, its
                // truncated stage score adds to score, and its url joins audiojson. The same pass
                // collects the marked text and red strings.
                for (int tt = 0; tt < releaselist.size(); tt++) {
                    takeresult = setjson(releaselist.get(tt).getSub_stage_id(),
                            releaselist.get(tt).getStage_id(),
                            releaselist.get(tt).getJson(),
                            releaselist.get(tt).getZhunque(),
                            releaselist.get(tt).getLiuli(),
                            releaselist.get(tt).getQingxi(),
                            releaselist.get(tt).getYinliang(),
                            releaselist.get(tt).getYusu(),
                            releaselist.get(tt).getScore()

                    );
                    Logger.d(takeresult);

                    array.add(takeresult);
                    // Time strings are parsed as integers, so a page with no time set makes
                    // Integer.valueOf throw.
                    if (alltime == 0) {
                        alltime = Integer.valueOf(releaselist.get(tt).getTime());

                    } else {
                        alltime = alltime + (Integer.valueOf(releaselist.get(tt).getTime()));

                    }
                    // 段落得分以小数形式保存，取整后累加
                    if (score == 0) {
                        score = (int) Double.parseDouble(releaselist.get(tt).getStage_score());

                    } else {
                        score = score + (int) Double.parseDouble(releaselist.get(tt).getStage_score());

                    }
                    // Each page's strings list is added in its toString form, joined with commas.
                    if (red.length() == 0) {
                        red = releaselist.get(tt).getStrings().toString();
                    } else {
                        red = red + "," + releaselist.get(tt).getStrings().toString();
                    }
                    builders.add(releaselist.get(tt).getBuilder());
                    if (audiojson.length() == 0) {
                        audiojson = "\"" + releaselist.get(tt).getUrl() + "\"";
                    } else {
                        audiojson = audiojson + ",\"" + releaselist.get(tt).getUrl() + "\"";
                    }

                }
                // Integer average of the truncated page scores; 80, 71 and 90 give 241 / 3 = 80.
                score = score / releaselist.size();
                Logger.d("jump");
                Logger.d(audiojson);
                // The url extra is a JSON array text such as ["a","b"]. Time is whole seconds, and
                // the text and builder lists are passed as Serializable extras.
                intent = new Intent(getActivity(), Release_Activity.class);
                intent.putExtra("url", "[" + audiojson + "]");
                intent.putExtra("time", alltime / 1000 + "");
                intent.putExtra("score", score + "");
                intent.putExtra("json", array.toString());
                intent.putExtra("red", red);
                intent.putExtra("text", (Serializable) textstring);

                intent.putExtra("biu", (Serializable) builders);
                startActivity(intent);


                jump();
                i++;
            }
        }

    }

    /**
     * Posts UserTaskCommit with the combined results, the total time in whole seconds and the text
     * id from Utils. TaskAccuracy is always sent as "97". Success and failure both hide the
     * loading view.
     */
    private void setdate() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(getActivity()));
        params.put("TaskId", Utils.getLatitude(getActivity()));
        params.put("TaskResult", array.toString());
        params.put("TextId", Utils.getlongitude(getActivity()));
        params.put("TaskTime", alltime / 1000 + "");
        // A fixed value, not derived from the computed accuracy.
        params.put("TaskAccuracy", "97");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserTaskCommit", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                stopLoading();
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }


    /**
     * Fetches GetConfig with an empty Uid and replaces figbean, which also changes the volume and
     * speed tables read by getconfig and getspeed.
     */
    private void getinit() {
        JsonParams params = new JsonParams();
        params.put("Uid", "");
        Logger.d(params.toString());
        JalmetorClient.doPost("GetConfig", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                stopLoading();
                figbean = JSON.parseObject(string, Configbean.class);
                // Parses WordTime as an integer here, so a fractional value such as "0.5" throws,
                // although onCreateView accepts it as a float.
                singtime = Integer.valueOf(figbean.getWordTime());

                Random r = new Random();
                r.nextInt(65536);

            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    /**
     * Maps a volume to its score using config rows [low, high, score]. The bounds are exclusive,
     * and a later matching row overrides an earlier one.
     */
    private String getconfig(int volume) {
        String volumeScore = "";
        for (int i = 0; i < figbean.getVolume().size(); i++) {

            int one = Integer.valueOf(figbean.getVolume().get(i).get(0));
            int two = Integer.valueOf(figbean.getVolume().get(i).get(1));
            // With rows [0,30,60] and [30,80,100], a volume of 50 gives "100", while exactly 30
            // matches neither row and gives "0".
            if (one < volume && volume < two) {
                volumeScore = figbean.getVolume().get(i).get(2);
            }
        }
        // No matching row yields "0", so callers can always parse the result as an integer.
        if (volumeScore.equals("")){
            volumeScore="0";
        }
        return volumeScore;
    }

    /**
     * Speed table rows are [limit, value]. The first row whose limit is above time wins, otherwise
     * the result is "0", and an empty table returns "". For example, with [1000,100] and
     * [3000,80], 1200 gives "80" and 5000 gives "0".
     */
    private String getspeed(float time) {
        String speedScore = "";
        for (int i = 0; i < figbean.getWavetime().size(); i++) {

            if (time < Integer.valueOf(figbean.getWavetime().get(i).get(0))) {
                speedScore = figbean.getWavetime().get(i).get(1);

                break;
            }else {
                speedScore="0";
            }
        }
        return speedScore;
    }
    @Override
    public void onDestroy() {
        // Clearing isRun makes a running recording progress thread finish instead of continuing
        // after the fragment is destroyed.
        Log.d("sssss", "1");
        isRun = false;
        super.onDestroy();
    }
}
