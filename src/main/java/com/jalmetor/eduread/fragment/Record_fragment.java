/*
 * Shows the signed-in user's study statistics, points total and five performance values, and keeps
 * them current. onCreateView binds the views, subscribes to EventBus, wires clicks and
 * pull-to-refresh in setView, then calls getData when Utils reports a login. getData posts
 * RecordHome and fills the statistics and the chart, while getScore posts UserScore, fills the
 * points label and runs again on each onResume. Pull-to-refresh and the LOGIN event rerun both
 * requests, CLEAN reruns only getScore, and PERSONAL redraws the greeting and avatar.
 */
package com.jalmetor.eduread.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jalmetor.eduread.BaseFragment;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.record.RecordHistoryActivity;
import com.jalmetor.eduread.activity.record.ScoreDetail_Activity;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.CreditScoreView;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记录
 */

public class Record_fragment extends BaseFragment {

    @BindView(R.id.rl_jfmx)
    RelativeLayout rlJfmx;
    @BindView(R.id.rl_jdsx)
    RelativeLayout recordDetail;
    /**
     * Receives the five performance values from RecordHome; getData makes it visible after filling
     * it.
     */
    @BindView(R.id.creditScoreView)  CreditScoreView creditScoreView;
    @BindView(R.id.jl_day)           TextView jlDayView;          //每日集中学习总天数
    @BindView(R.id.jl_complete)      TextView jlCompleteView;     //每日集中学习完成听课数
    @BindView(R.id.jl_times)         TextView jlTimesView;        //累计听课度数
    @BindView(R.id.jl_time)          TextView jlTimeView;         //累计听课时长
    @BindView(R.id.jl_good)          TextView jlGoodView;         //优秀出勤度数
    @BindView(R.id.jl_time_all)      TextView jlTimeAllView;      //平均每日听课时长
    @BindView(R.id.score_num)        TextView scoreNumView;       //积分
    @BindView(R.id.nickname)         TextView nicknameView;       //用户昵称
    @BindView(R.id.avatar)           CircleImageView avatarView;  //用户头像
    /**
     * Pull-to-refresh container; setView enables pull-down refresh, and getData calls
     * refreshComplete on both success and failure so the header retracts either way.
     */
    @BindView(R.id.ptr_frame)        MyPtrClassicFrameLayout ptrFrame;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_index, container, false);
        // Binding must come before setView and getData, because both write to the bound fields.
        ButterKnife.bind(this, view);

        // Registration lets onEvent receive LOGIN, PERSONAL and CLEAN posts while this fragment
        // exists.
        EventBus.getDefault().register(this);

        setView();

        showLoading();
        // Without a stored login no request is made here; a LOGIN event later loads the data
        // through onEvent.
        if(Utils.getIsLogin(getActivity())){
            getData();
        }
        setRefreshHeader(ptrFrame);
        return view;
    }

    /** 获取积分接口 */
    private void getScore(){
        // Posts the user id to UserScore and shows the returned score field in the points label;
        // it runs on each resume, on refresh and on LOGIN and CLEAN events.
        JsonParams params = new JsonParams();
        params.put("Uid",Utils.getUserId(getActivity()));
        JalmetorClient.doPost("UserScore", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                stopLoading();
                Map map = JSONObject.parseObject(string, Map.class);
                // The value is concatenated into a string before the check, so a missing score
                // reaches Utils.isEmpty as the text "null"; "0" is shown only when that check
                // passes, otherwise the text is shown as returned, e.g. 120 shows "120".
                scoreNumView.setText(Utils.isEmpty(""+map.get("score"))?"0":(""+map.get("score")));
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    private void getData(){
        // Posts the user id to RecordHome and expects a record object with six statistics and a
        // performance object with five numeric values; it ends the loading state and the refresh
        // animation on both outcomes.
        JsonParams params = new JsonParams();
        params.put("Uid",Utils.getUserId(getActivity()));
        JalmetorClient.doPost("RecordHome", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                stopLoading();
                ptrFrame.refreshComplete();
                Map map = JSONObject.parseObject(string, Map.class);
                Map tMap = (Map)map.get("record");
                // Each statistic is shown as the server's raw text, so a missing key prints as
                // "null".
                jlDayView.setText(""+tMap.get("countDays"));
                jlCompleteView.setText(""+tMap.get("taskFinish"));
                jlTimesView.setText(""+tMap.get("countTask"));
                jlTimeView.setText(""+tMap.get("taskTime"));
                jlGoodView.setText(""+tMap.get("taskExcellent"));
                jlTimeAllView.setText(""+tMap.get("taskAvgTime"));

                Map bMap = (Map)map.get("performance");
                // The five values go to the chart in this fixed order; each must parse as a float,
                // e.g. 85 becomes 85.0f, while a missing key becomes "null" and parseFloat throws
                // NumberFormatException.
                float[] data = new float[]{
                        Float.parseFloat(""+bMap.get("liulidu")),
                        Float.parseFloat(""+bMap.get("yinliang")),
                        Float.parseFloat(""+bMap.get("yusu")),
                        Float.parseFloat(""+bMap.get("qingxidu")),
                        Float.parseFloat(""+bMap.get("zhunquelv"))};
                float max = 0;
                for (float aData : data) {
                    if (max < aData) {
                        max = aData;
                    }
                }
                creditScoreView.setData(data);
                // The chart scale is fixed at 100 rather than taken from the largest value.
                creditScoreView.setMaxData(100);
                creditScoreView.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
                ptrFrame.refreshComplete();
            }
        });
    }

    /**
     * Fills the greeting and avatar from stored user data and attaches all click and refresh
     * handlers; calling it again, as the LOGIN event does, replaces the listeners rather than
     * adding more.
     */
    private void setView() {
        nicknameView.setText("你好~" + Utils.getUserName(getActivity()) + "同学");
        // Glide shows no_pic until the stored head URL loads, and dontAnimate draws the result
        // without a transition.
        Glide.with(getActivity()).load(Utils.getHeadUrl(getActivity())).placeholder(R.drawable.no_pic).dontAnimate().into(avatarView);


        recordDetail.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                startActivity(new Intent(getActivity(), RecordHistoryActivity.class));
            }
        });
        // Tapping the chart opens the same history screen as the detail row.
        creditScoreView.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                startActivity(new Intent(getActivity(), RecordHistoryActivity.class));
            }
        });

        rlJfmx.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                startActivity(new Intent(getActivity(), ScoreDetail_Activity.class));
                jump();
            }
        });
        // REFRESH mode enables pull-down refresh only; onLoadMoreBegin has no body.
        ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only getData calls refreshComplete, so the refresh header stays until the
                // RecordHome request returns.
                getData();
                getScore();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is closed by onPageEnd in onPause, so the two calls must
        // stay paired.
        MobclickAgent.onPageStart("记录");
        // The points total is reloaded every time the fragment resumes, including on return from
        // the screens opened in setView.
        getScore();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("记录");
    }

    /**
     * Runs on the main thread, so the handlers can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // After login the whole screen is rebuilt: greeting, avatar, listeners and both requests.
        if (event == MessageEvent.LOGIN){
            setView();
            getData();
            getScore();
        }
        // Profile changes redraw only the greeting and avatar, with the same code as the top of
        // setView.
        if (event == MessageEvent.PERSONAL){
            //头像 姓名
            nicknameView.setText("你好~" + Utils.getUserName(getActivity()) + "同学");
            Glide.with(getActivity()).load(Utils.getHeadUrl(getActivity())).placeholder(R.drawable.no_pic).dontAnimate().into(avatarView);
        }
        // CLEAN reloads only the points total.
        if (event == MessageEvent.CLEAN){
            getScore();
        }
    }

}
