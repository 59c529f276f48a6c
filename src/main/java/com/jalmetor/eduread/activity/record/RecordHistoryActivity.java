/*
 * Shows a user's recording scores either as a paged horizontal list for styles 1 to 3 or as a
 * single total score in a progress ring for style 4. The four top tabs set style and the radio
 * group sets type and the score label. Both reset page and call getData (RecordStatistics) or
 * getAllScore (RecordTotalScore). getData puts each batch, reversed, into
 * HorizontalListViewAdapter, which EndlessRecyclerViewAdapter wraps so that reaching the earlier
 * end fetches the next page. A popup under the checked radio button shows bottomScore, and
 * responses and item clicks rewrite it through scoreView.
 */
package com.jalmetor.eduread.activity.record;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.adapter.EndlessRecyclerViewAdapter;
import com.jalmetor.eduread.adapter.HorizontalListViewAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.CycleView;
import com.jalmetor.eduread.view.MyLinearLayoutManager;
import com.jalmetor.eduread.view.MyRadioButton;
import com.jalmetor.eduread.view.NestRadioGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the endless adapter's load requests and for item clicks in the
 * horizontal list.
 */
public class RecordHistoryActivity extends BaseActivity implements EndlessRecyclerViewAdapter.RequestToLoadMoreListener, HorizontalListViewAdapter.OnItemClickListener {

    /**
     * Bound fields must not be private; RecordHistoryActivity_ViewBinding fills them when
     * ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.horizon_listview)
    RecyclerView mListView;
    @BindView(R.id.refreshable_view)
    RelativeLayout refreshView;


    @BindView(R.id.m_radiogroup)
    NestRadioGroup mRadiogroup;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.process_score)
    TextView processScore;
    @BindView(R.id.process)
    CycleView process;
    @BindView(R.id.process_score_text)
    TextView scoreTextView;
    @BindView(R.id.process_layout)
    RelativeLayout processLayout;

    @BindView(R.id.day_layout)
    RelativeLayout dayLayout;
    @BindView(R.id.day_view)
    TextView dayView;

    @BindView(R.id.week_layout)
    RelativeLayout weekLayout;
    @BindView(R.id.week_view)
    TextView weekView;

    @BindView(R.id.month_layout)
    RelativeLayout monthLayout;
    @BindView(R.id.month_view)
    TextView monthView;

    @BindView(R.id.all_layout)
    RelativeLayout allLayout;
    @BindView(R.id.all_view)
    TextView allView;


    /**
     * Only one popup exists at a time; showPopuWindow dismisses the old one before creating the
     * next, and onDestroy dismisses the last.
     */
    private PopupWindow popupWindow;
    private HorizontalListViewAdapter mAdapter;
    /**
     * Label shown with the total score in style 4; each radio button replaces it with its own
     * label.
     */
    private String scoreText = "综合得分";
    /**
     * Last batch returned by getData, after it has been reversed.
     */
    private List<Map> nList;
    private EndlessRecyclerViewAdapter endlessRecyclerViewAdapter;
    MyLinearLayoutManager linearLayoutManager;


    /**
     * Root view kept so its layout listener can show the first popup.
     */
    private View mView;
    /**
     * Guards the global layout listener, which fires on every layout pass, so the first popup is
     * shown only once.
     */
    private Boolean isFirst = true;

    /**
     * Next page to request; starts at 1, goes back to 1 on every tab or category change, and grows
     * only after a non-empty response.
     */
    private int page = 1;
    /**
     * Sent as Style; the dayLayout, weekLayout, monthLayout and allLayout tabs set it to 1 to 4,
     * and 4 switches to the total score.
     */
    private String style = "1";
    /**
     * Sent as Type; the radio buttons set it to 1 to 6, and 6 belongs to the first button, which
     * starts checked.
     */
    private String type = "6";
    /**
     * Score text for the popup, kept here so a newly created popup can show it at once.
     */
    private String bottomScore = "0";
    /**
     * Points at the TextView of the popup now shown; null until the first popup, then replaced
     * each time showPopuWindow runs.
     */
    private TextView scoreView = null;
    /**
     * After the first response this is the list returned by mAdapter.getDatas, so selectPos
     * indexes into the data the adapter shows.
     */
    private List<Map> mList;
    /**
     * Index of the selected entry in mList.
     */
    private int selectPos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = LayoutInflater.from(this).inflate(R.layout.record_history, null);
        setContentView(mView);
        ButterKnife.bind(this);
        mList = new ArrayList<>();
        setView();
        // Disables loading earlier entries until the first page arrives; success turns it back on
        // when a full page comes in.
        endlessRecyclerViewAdapter.onDataReadyBefore(false);
        getData();
    }

    /**
     * Posts one page request for the current style, type and page; the callback uses page to tell
     * a fresh load from a load of earlier entries.
     */
    private void getData() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(this));
        params.put("Page", page + "");
        params.put("Style", style);
        params.put("Type", type);
        // Every request asks for a page of 20.
        params.put("PageCount", "20");
        JalmetorClient.doPost("RecordStatistics", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                // A first page replaces everything shown, so a day, week or month tab switch that
                // did not clear the list still starts fresh.
                if(page == 1){
                    mList.clear();
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // The response is parsed into a raw Map whose list field holds one map per entry,
                // each read below for its score key.
                Map map = JSONObject.parseObject(response, Map.class);
                nList = (List<Map>) map.get("list");
                // Reverses the batch before inserting it, so the last element of the response
                // comes first in the adapter.
                Collections.reverse(nList);
                mAdapter.insertItems(nList, style);
                mList = mAdapter.getDatas();
                if(nList.size() > 0){
                    // Only a full page of 20 turns loading earlier entries back on.
                    if(nList.size() >= 20)
                        endlessRecyclerViewAdapter.onDataReadyBefore(true);
                    else
                        endlessRecyclerViewAdapter.onDataReadyBefore(false);
                    // On a first page the last entry is selected: with 20 entries selectPos
                    // becomes 19 and the list scrolls to position 20.
                    if(page == 1){
                        selectPos = nList.size() - 1;
                        linearLayoutManager.smoothScrollToPosition(mListView, new RecyclerView.State(), nList.size());
                    }else {
                        // On a later page selectPos grows by the batch size, so a selection at 19
                        // becomes 39 after 20 new entries; the scroll goes to the batch size plus
                        // 3 for style 2 or plus 6 otherwise.
                        selectPos = selectPos + nList.size();
                        if(style.equals("2")){
                            linearLayoutManager.scrollToPosition(nList.size() + 3);
                        }else {
                            linearLayoutManager.scrollToPosition(nList.size() + 6);
                        }
                    }
                    mAdapter.setSelectpostion(selectPos);
                    // page advances only here, after a non-empty batch, so an empty response
                    // leaves the next request on the same page.
                    page++;
                    bottomScore = mList.get(selectPos).get("score") + "";
                }else{
                    // With no entries the popup shows 0 and the load-earlier trigger is switched
                    // off.
                    bottomScore = "0";
                    endlessRecyclerViewAdapter.onDataReadyBefore(false);
                }
                // scoreView is null only until the layout listener has shown the first popup.
                if(scoreView != null)
                    scoreView.setText(bottomScore);
            }

            // A failed request leaves the list, page and popup unchanged.
            @Override
            public void fail(String error) {

            }
        });
    }



    /**
     * Loading later entries never fetches anything: after a 500 ms pause off the main thread it
     * tells the endless adapter that nothing follows.
     */
    @Override
    public void onAfterLoadMoreRequested() {
        new AsyncTask<Void, Void, List>() {

            @Override
            protected List doInBackground(Void... params) {

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(List newDatas) {
                endlessRecyclerViewAdapter.onDataReadyAfter(false);
            }
        }.execute();
    }

    /**
     * Called when the user reaches the earlier end; after a 300 ms pause off the main thread it
     * either requests the next page or, while page is still 1, only re-enables the trigger.
     */
    @Override
    public void onBeforeLoadMoreRequested() {
        new AsyncTask<Void, Void, List>() {

            @Override
            protected List doInBackground(Void... params) {

                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List newDatas) {
                // page stays 1 until a non-empty first page has arrived, so this check keeps a
                // second first-page request from being sent.
                if (page != 1) {
                    getData();
                } else {
                    endlessRecyclerViewAdapter.onDataReadyBefore(true);
                }
            }
        }.execute();
    }

    private void setView() {
        setTopTab();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
         linearLayoutManager = new MyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mListView.setLayoutManager(linearLayoutManager);
        mAdapter = new HorizontalListViewAdapter(linearLayoutManager, this, mList);
        // The endless adapter wraps mAdapter and calls back into this activity, so both must exist
        // before onCreate calls onDataReadyBefore and getData.
        endlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(this, mAdapter, this);
        mListView.setAdapter(endlessRecyclerViewAdapter);
        mAdapter.setOnItemClickListener(this);
        ((MyRadioButton) mRadiogroup.getChildAt(0)).setChecked(true);
        mRadiogroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.r_zonghe:
                        scoreText = "综合得分";
                        type = "6";
                        // Styles 1 to 3 reload the list from page 1 with the new type; style 4
                        // only refetches the total score.
                        if(style.equals("1") || style.equals("2") || style.equals("3")){
                            page = 1;
                            mList.clear();
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                            getData();
                        }else {
                            getAllScore();
                        }
                        break;
                    case R.id.r_zhunquelv:
                        scoreText = "准确率";
                        type = "1";
                        if(style.equals("1") || style.equals("2") || style.equals("3")){
                            page = 1;
                            mList.clear();
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                            getData();
                        }else {
                            getAllScore();
                        }
                        break;
                    case R.id.r_qingxidu:
                        scoreText = "清晰度";
                        type = "2";
                        if(style.equals("1") || style.equals("2") || style.equals("3")){
                            page = 1;
                            mList.clear();
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                            getData();
                        }else {
                            getAllScore();
                        }
                        break;
                    case R.id.r_liulidu:
                        scoreText = "流利度";
                        type = "3";
                        if(style.equals("1") || style.equals("2") || style.equals("3")){
                            page = 1;
                            mList.clear();
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                            getData();
                        }else {
                            getAllScore();
                        }
                        break;
                    case R.id.r_yinliang:
                        scoreText = "音量";
                        type = "4";
                        if(style.equals("1") || style.equals("2") || style.equals("3")){
                            page = 1;
                            mList.clear();
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                            getData();
                        }else {
                            getAllScore();
                        }
                        break;
                    case R.id.r_yusu:
                        scoreText = "语速";
                        type = "5";
                        if(style.equals("1") || style.equals("2") || style.equals("3")){
                            page = 1;
                            mList.clear();
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                            getData();
                        }else {
                            getAllScore();
                        }
                        break;
                }
                // Cleared so that the new popup shows no old score until a response or an item
                // click fills it.
                bottomScore = "";
                showPopuWindow(group, checkedId);
            }
        });

        // PopupWindow.showAsDropDown needs an anchor that is attached and laid out, so the first
        // popup waits for the first layout pass.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                    showPopuWindow(null, 0);
                    isFirst = false;
                }
            }
        });

    }

    /**
     * Each tab resets the tab look, highlights itself, sets style and resets page; only the
     * allLayout tab hides the list and clears it before fetching the total.
     */
    private void setTopTab() {
        dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTopTab();
                dayView.setBackgroundResource(R.drawable.corner_tab_p_all);
                dayView.setTextColor(Color.parseColor("#FFFFFF"));
                mListView.setVisibility(View.VISIBLE);
                processLayout.setVisibility(View.GONE);
                style = "1";
                page = 1;

                getData();

            }
        });
        weekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTopTab();
                weekView.setBackgroundResource(R.drawable.corner_tab_p_all);
                weekView.setTextColor(Color.parseColor("#FFFFFF"));
                mListView.setVisibility(View.VISIBLE);
                processLayout.setVisibility(View.GONE);
                style = "2";

                page = 1;

                getData();

            }
        });
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTopTab();
                monthView.setBackgroundResource(R.drawable.corner_tab_p_all);
                monthView.setTextColor(Color.parseColor("#FFFFFF"));
                mListView.setVisibility(View.VISIBLE);
                processLayout.setVisibility(View.GONE);
                style = "3";

                page = 1;

                getData();

            }
        });
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTopTab();
                allView.setBackgroundResource(R.drawable.corner_tab_p_all);
                allView.setTextColor(Color.parseColor("#FFFFFF"));
                mListView.setVisibility(View.GONE);
                processLayout.setVisibility(View.VISIBLE);
                style = "4";

                page = 1;
                mList.clear();
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                getAllScore();

            }
        });
    }

    /**
     * Fetches one total score for the current type and writes it to the number, the progress ring,
     * the label and the popup.
     */
    private void getAllScore() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(this));
        params.put("Type", type);
        JalmetorClient.doPost("RecordTotalScore", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                Map map = JSONObject.parseObject(response, Map.class);
                processScore.setText(map.get("score") + "");
                // The ring takes an int, so the score is parsed from its string form.
                process.setProgress(Integer.parseInt(map.get("score") + ""));
                scoreTextView.setText(scoreText);
                bottomScore = map.get("score") + "";
                scoreView.setText(bottomScore);
            }

            @Override
            public void fail(String error) {

            }
        });
    }

    /**
     * Returns all four tabs to the unselected look; callers then highlight one of them.
     */
    void initTopTab() {
        weekView.setBackgroundResource(0);
        monthView.setBackgroundResource(0);
        allView.setBackgroundResource(0);
        dayView.setBackgroundResource(0);
        weekView.setTextColor(Color.parseColor("#3ED0D8"));
        monthView.setTextColor(Color.parseColor("#3ED0D8"));
        allView.setTextColor(Color.parseColor("#3ED0D8"));
        dayView.setTextColor(Color.parseColor("#3ED0D8"));
    }

    /**
     * Replaces any popup on screen with a new one anchored below a radio button and points
     * scoreView at its text.
     */
    private void showPopuWindow(NestRadioGroup group, int checkedId) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.score_layout, null);
        popupWindow.setContentView(view);
        if (group == null) {
            // With no group, as on the first layout pass, the popup goes under the first button,
            // shifted by px2dip(this, 10).
            popupWindow.showAsDropDown(mRadiogroup.getChildAt(0), px2dip(this, 10), 0);
        } else {
            // The r_yusu button anchors at child 5 with a negative offset; every other button
            // anchors directly under the checked view.
            if (checkedId == R.id.r_yusu) {
                popupWindow.showAsDropDown(mRadiogroup.getChildAt(5), px2dip(this, -10), 0);
            } else {
                popupWindow.showAsDropDown(group.findViewById(checkedId));
            }
        }
        scoreView = (TextView) view.findViewById(R.id.score_view);
        scoreView.setText(bottomScore);
    }

    /**
     * Divides by density and adds 0.5 before the cast: at density 3.0, 10 gives 3.83 and returns
     * 3, and since the cast truncates toward zero, -10 gives -2.83 and returns -2.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    @Override
    public void onItemClick(View view) {
        // The position comes from the RecyclerView, whose adapter is the endless wrapper, and is
        // used directly as an index into mList.
        int pos =  mListView.getChildAdapterPosition(view);
        selectPos = pos;
        mAdapter.setSelectpostion(selectPos);
        // A position with no matching entry in mList makes the lookup throw; the catch shows a
        // toast instead.
        try {
            bottomScore = mList.get(selectPos).get("score") + "";
            if (scoreView != null)
                scoreView.setText(bottomScore);
        }catch (Exception e){
            showToast("数据异常，请返回重试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so its window does not outlive the activity.
        if(popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end calls are paired across onResume and onPause for the analytics
        // library.
        MobclickAgent.onPageStart("记录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("记录");
        MobclickAgent.onPause(this);
    }
}
