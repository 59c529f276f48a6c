/*
 * Shows the signed-in user's score total and a paged list of score entries, all fetched with
 * JalmetorClient posts, and lets the user share a link or open the score rules page. setview
 * starts three independent requests: the first list page, the total and the share URL. Pulling
 * down resets page to 1 and getdata replaces the list and adapter; pulling up bumps page and
 * getmore appends to that same list. The shared state is page, list, adapter, bean and url, so
 * getmore only works after a getdata success has created the adapter. Switching the frame between
 * BOTH and REFRESH turns pull-up loading on and off.
 */
package com.jalmetor.eduread.activity.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.mine.Service_Activity;
import com.jalmetor.eduread.adapter.ScoreAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Scorebean;
import com.jalmetor.eduread.utils.AbDialogUtil;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScoreDetail_Activity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.score_num)
    TextView scoreNum;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.img_share)
    ImageView img_share;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_score)
    LinearLayout lyScore;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    /**
     * Filled only by the UserScoreShare success callback, so a share started before that reply
     * arrives carries an empty link.
     */
    private String url = "";
    private Context mContext;
    ScoreAdapter adapter;
    /**
     * One-based page counter sent as the "Page" parameter. Refresh sets it to 1, load-more raises
     * it before the request, and a failed load-more lowers it again.
     */
    int page = 1;
    Scorebean bean;
    /**
     * getdata replaces this reference with the parsed page. getmore appends to it and then
     * notifies the adapter built from it.
     */
    List<Scorebean.ListBean> list = new ArrayList<Scorebean.ListBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoredetail_activity);
        // Must run after setContentView so the @BindView fields resolve before setview touches
        // them.
        ButterKnife.bind(this);
        mContext = this;
        setview();
    }

    private void setview() {
        getdata();
        getScore();
        geturl();
        Utils.saveIsNum(mContext,Utils.getUserId(mContext));
        Utils.savetype(mContext,"700");
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // Example: from page 1, a pull-up asks for page 2. If that request fails, page
                // drops back to 1, so the next pull-up asks for page 2 again.
                page = page +1;
                getmore();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                getdata();
            }
        });
        tvScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Service_Activity.class);
                // The host comes from the system property when it is set, otherwise from the
                // default. Service_Activity reads the page address from the "url" extra.
                intent.putExtra("url", System.getProperty("eduread.web_host", "http://203.0.113.10") + "/api/index.php/student/ScoreRule");
                startActivity(intent);
                jump();
            }
        });
        setRefreshHeader(ptrFrame);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses whatever url holds at tap time, which may still be empty if geturl has not
                // answered yet.
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle("@所有人");
                shareParams.setText("我在出口成章APP，每天都得到好多积分，速来！");
                shareParams.setImageUrl("http://203.0.113.10/upload/2017-08-21/d469d99fcaf49cd51df8ab088224188c.png");
                shareParams.setTitleUrl(url);
                shareParams.setUrl(url);
                shareParams.setSiteUrl(url);
                shareParams.setVenueName("出口成章");
                shareParams.setVenueDescription("出口成章");
                shareParams.setSite("出口成章");
                AbDialogUtil.showShareDialog(mContext, shareParams);
            }
        });
    }

    private void getScore() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        JalmetorClient.doPost("UserScore", params, new JalmetorCallback() {
            @Override
            public void success(String json) {
                stopLoading();
                Map maps = JSONObject.parseObject(json, Map.class);
                // The "score" value is turned into text by string concatenation, and "0" is shown
                // whenever Utils.isEmpty judges that text empty.
                scoreNum.setText(Utils.isEmpty("" + maps.get("score")) ? "0" : "" + maps.get("score"));
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    private void getdata() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("Page", ""+page+"");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserScoreList", params, new JalmetorCallback() {
            @Override
            public void success(String json) {
                // Set before the size check so a refresh turns pull-up back on after an earlier
                // short page had switched it off.
                ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
                if (list.size() > 0) {
                    list.clear();
                }
                stopLoading();
                bean = JSON.parseObject(json, Scorebean.class);
                list = bean.getList();
                if (list.size()==0){
                    showToast("暂无数据");
                }
                // A fresh adapter on every refresh also resets the list's scroll position to the
                // top.
                adapter = new ScoreAdapter(mContext, list);
                listview.setAdapter(adapter);
                // fewer than a full page means there is nothing more to load
                if (list.size()<10){
                    ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                ptrFrame.refreshComplete();
            }

            @Override
            public void fail(String message) {
                showToast(message);
                stopLoading();
                ptrFrame.refreshComplete();
            }
        });
    }
   private void getmore(){
       JsonParams params = new JsonParams();
       params.put("Uid", Utils.getUserId(mContext));
       params.put("Page", ""+page+"");
       Logger.d(params.toString());
       JalmetorClient.doPost("UserScoreList", params, new JalmetorCallback() {
           @Override
           public void success(String json) {
               // Remembers the first visible row. After the append, row lastIndex + 1 is pinned to
               // the top, for example 7 becomes row 8.
               int lastIndex = listview.getFirstVisiblePosition();
               bean = JSON.parseObject(json, Scorebean.class);
               list.addAll(bean.getList());
               adapter.notifyDataSetChanged();
               // Checks only the size of the newly fetched page, not the combined list.
               if (bean.getList().size()<10){
                   ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
               }
               ptrFrame.refreshComplete();
               listview.setSelectionFromTop(lastIndex + 1,0);
           }
           @Override
           public void fail(String message) {
               // The page that failed is asked for again by the next pull-up.
               page--;
               showToast(message);
               stopLoading();
               ptrFrame.refreshComplete();
           }
       });

   }

    private void geturl() {
        JsonParams params = new JsonParams();
        params.put("user_id", Utils.getUserId(mContext));
        Logger.d(params.toString());
        // The response map's "share_url" is stored as text. A missing key yields the text "null".
        JalmetorClient.doPost("UserScoreShare", params, new JalmetorCallback() {
            @Override
            public void success(String json) {
                Map map = JSON.parseObject(json, Map.class);
                url = "" + map.get("share_url");
            }

            @Override
            public void fail(String message) {
                showToast(message);
                stopLoading();
                // Also ends any pull animation still running when this request fails.
                ptrFrame.refreshComplete();
            }
        });
    }

    @OnClick(R.id.back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: every onPageStart here is closed by onPageEnd in onPause.
        MobclickAgent.onPageStart("积分明细");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("积分明细");
        MobclickAgent.onPause(this);
    }
}
