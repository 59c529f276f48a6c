/*
 * Shows one class notice, whose id comes from the launching Intent's "id" extra, and fetches its
 * details from "ClassNoticeDetail". The id and type "600" are stored through Utils. The response
 * fills bean. Its content goes into tvText, and up to three image URLs are loaded with Glide into
 * three image views, with the unused views hidden. piclist collects the same URLs, so tapping an
 * image opens PhotoViewActivity at index 0, 1 or 2. The share button builds ShareParams from
 * bean's share URL and is ignored until a response has arrived.
 */
package com.jalmetor.eduread.activity.classgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Noticedetailbean;
import com.jalmetor.eduread.photoview.PhotoViewActivity;
import com.jalmetor.eduread.utils.AbDialogUtil;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetial_activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.imgone)
    RoundImageView imgone;
    @BindView(R.id.imgtwo)
    RoundImageView imgtwo;
    @BindView(R.id.imgthree)
    RoundImageView imgthree;

    private Intent intent;
    private Context mContext;
    private String id = "";
    private String text = "";
    Noticedetailbean bean;
    /**
     * Empty until the success callback replaces it with the notice's image list.
     */
    List<String> image = new ArrayList<>();

    /**
     * Passed to PhotoViewActivity as "piclist"; it is empty until the response is copied into it.
     */
    private ArrayList<String> piclist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticedetail_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
    }

    private void setview() {
        // Shown before the request starts; both callbacks of getdate stop it.
        showLoading();
        id = getIntent().getStringExtra("id");
        getdate();
        // Saved right after the request is sent, not after it succeeds, so the id and type are
        // stored even if the fetch fails.
        Utils.saveIsNum(mContext, id);
        Utils.savetype(mContext, "600");
    }


    private void getdate() {
        JsonParams params = new JsonParams();
        params.put("Id", id);
        Logger.d(params.toString());
        JalmetorClient.doPost("ClassNoticeDetail", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                stopLoading();
                bean = JSON.parseObject(response, Noticedetailbean.class);
                text = bean.getNotice().getContent();
                image = bean.getNotice().getImage();
                // Content decides the label. Empty content with no images shows a "this class has
                // no notice yet" message. Empty content with images shows "picture notice", and
                // any other content is shown as is.
                if (text.length() == 0) {
                    if (image.size() == 0) {
                        tvText.setText("该班级暂无公告");
                    } else {
                        tvText.setText("图片公告");
                    }
                } else {
                    tvText.setText(text+"");
                }
                // Hides the views that have no image. For example, with 2 URLs imgthree is hidden
                // and entries 0 and 1 load into imgone and imgtwo.
                if (image.size() == 0) {
                    imgone.setVisibility(View.GONE);
                    imgtwo.setVisibility(View.GONE);
                    imgthree.setVisibility(View.GONE);
                } else if (image.size() == 1) {
                    imgtwo.setVisibility(View.GONE);
                    imgthree.setVisibility(View.GONE);
                    Glide.with(mContext).load(image.get(0)).into(imgone);
                } else if (image.size() == 2) {
                    imgthree.setVisibility(View.GONE);
                    Glide.with(mContext).load(image.get(0)).into(imgone);
                    Glide.with(mContext).load(image.get(1)).into(imgtwo);
                } else if (image.size() == 3) {
                    Glide.with(mContext).load(image.get(0)).into(imgone);
                    Glide.with(mContext).load(image.get(1)).into(imgtwo);
                    Glide.with(mContext).load(image.get(2)).into(imgthree);
                }

                // Copies the URLs in order, so each view's fixed index 0 to 2 in onClick matches
                // its position in piclist.
                for (int i = 0; i < image.size(); i++) {
                    piclist.add(image.get(i));
                }
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    @OnClick({R.id.imgone,R.id.imgtwo, R.id.imgthree, R.id.back, R.id.img_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.img_share:
                // bean stays null until the success callback, so share taps before the response
                // arrives, or after a failed fetch, do nothing.
                if (bean == null) break;
                Platform.ShareParams sp = new Platform.ShareParams();
                // The title, text and image are fixed. The title link, URL and site URL all come
                // from bean.getShareUrl().
                sp.setTitle("重要的事情说三遍！！！");//分享标题
                sp.setText("这是老师新发的班级公告！\n" +
                        "这是老师新发的班级公告！\n" +
                        "这是老师新发的班级公告！\n");  //分享文本
                sp.setImageUrl("http://www.eduread.example/upload/image/gonggao.png");//网络图片url
                sp.setTitleUrl(bean.getShareUrl()); // 标题的超链接
                sp.setUrl(bean.getShareUrl());   //网友点进链接后，可以看到分享的详情
                sp.setSiteUrl(bean.getShareUrl());
                sp.setVenueName("出口成章");
                sp.setVenueDescription("出口成章");
                sp.setSite("出口成章");
                AbDialogUtil.showShareDialog(mContext, sp);
                break;
            case R.id.imgone:
                intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra("piclist", piclist);
                // "current" tells PhotoViewActivity which entry of piclist to show first: imgone
                // is 0, imgtwo is 1 and imgthree is 2.
                intent.putExtra("current", 0);
                startActivity(intent);
                jump();
                break;
            case R.id.imgtwo:
                intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra("piclist", piclist);
                intent.putExtra("current", 1);
                startActivity(intent);
                jump();
                break;
            case R.id.imgthree:
                intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra("piclist", piclist);
                intent.putExtra("current", 2);
                startActivity(intent);
                jump();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name matches the one passed to onPageEnd in onPause, so each visit is reported
        // as a start and end pair.
        MobclickAgent.onPageStart("公告详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("公告详情");
        MobclickAgent.onPause(this);
    }
}
