/*
 * Builds the home screen. On creation it binds the layout views, subscribes to EventBus and posts
 * a HomeIndex request for the current user. From the parsed Homebean it then fills the avatar,
 * score, reading count, ad carousel, reading and course lists and up to six appreciation tiles.
 * The bean is kept in a field because the tile click handlers and the ad click listener index into
 * its lists later, so those clicks read whatever the last successful load stored. A
 * pull-to-refresh or a LOGIN or ROLE event repeats the whole load, while a SCORE event refreshes
 * only the score through the lighter UserScore request.
 */
package com.jalmetor.eduread.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jalmetor.eduread.BaseFragment;
import com.jalmetor.eduread.Login.MainActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.home.ClassicList_Activity;
import com.jalmetor.eduread.activity.home.Classic_Activity;
import com.jalmetor.eduread.activity.home.CourseList_Activity;
import com.jalmetor.eduread.activity.home.Mandarin_Activity;
import com.jalmetor.eduread.activity.home.Wantread_Activity;
import com.jalmetor.eduread.activity.home.WebView_Activity;
import com.jalmetor.eduread.activity.record.ScoreDetail_Activity;
import com.jalmetor.eduread.adapter.CourseAdapter;
import com.jalmetor.eduread.adapter.WantreadAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Homebean;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.CustomDetailViewPagerUtil;
import com.jalmetor.eduread.view.MyListView;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.jalmetor.eduread.view.NoneScrollView;
import com.jalmetor.eduread.view.RoundImageView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home_fragment extends BaseFragment {

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.img_one)
    RoundImageView imgOne;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.ly_one)
    LinearLayout lyOne;
    @BindView(R.id.img_two)
    RoundImageView imgTwo;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.ly_two)
    LinearLayout lyTwo;
    @BindView(R.id.view_one)
    View viewOne;
    @BindView(R.id.img_three)
    RoundImageView imgThree;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.ly_three)
    LinearLayout lyThree;
    @BindView(R.id.view_two)
    View viewTwo;
    @BindView(R.id.img_four)
    RoundImageView imgFour;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.rl_four)
    RelativeLayout rlFour;
    @BindView(R.id.img_five)
    RoundImageView imgFive;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.rl_five)
    RelativeLayout rlFive;
    @BindView(R.id.img_six)
    RoundImageView imgSix;
    @BindView(R.id.tv_six)
    TextView tvSix;
    @BindView(R.id.rl_six)
    RelativeLayout rlSix;
    @BindView(R.id.ly_mandarin)
    LinearLayout lyMandarin;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.rl_three)
    RelativeLayout rlThree;
    @BindView(R.id.recyclerview)
    MyListView recyclerview;
    @BindView(R.id.recyclertwo)
    MyListView recyclertwo;
    @BindView(R.id.read_num)
    TextView readNum;
    @BindView(R.id.rl_wyld)
    RelativeLayout rlWyld;
    @BindView(R.id.rl_kctj)
    RelativeLayout rlKctj;
    /**
     * Both adapters are rebuilt on every successful load rather than updated in place, so these
     * fields hold the adapters made from the latest response.
     */
    WantreadAdapter readadapter;
    CourseAdapter courseadapter;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ly_dots)
    LinearLayout lyDots;
    @BindView(R.id.rl_jdsx)
    RelativeLayout rlJdsx;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    @BindView(R.id.rl_adroot)
    RelativeLayout rlAdroot;
    @BindView(R.id.view_three)
    View viewThree;
    @BindView(R.id.scroll)
    NoneScrollView scroll;

    /**
     * Shared by every branch of onClick; each branch assigns a new Intent before starting an
     * activity, so no extras carry over from an earlier click.
     */
    private Intent intent;
    /**
     * Null until the first HomeIndex response is parsed; onClick and the ad listener read its
     * lists by index, so those handlers expect a load to have finished.
     */
    private Homebean bean;
    private Context mContext;
    /**
     * Image addresses for the carousel, filled in the same order as bean's ad list so a carousel
     * position is also an index into that list.
     */
    private List<String> ads = new ArrayList<>();

    /**
     * Replaced by initAds on each load; getdate stops the previous one before clearing the list it
     * was built over.
     */
    CustomDetailViewPagerUtil viewPagerUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before setview runs, because setview touches the bound pager and
        // refresh frame and starts the first load, whose callback writes to bound views.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getContext();
        ButterKnife.bind(this, view);
        // From here onEvent receives the MessageEvent posts that drive reloads, logout and avatar
        // updates.
        EventBus.getDefault().register(this);
        setview();
        return view;
    }

    private void setview() {
        viewpager.setFocusable(true);
        viewpager.setFocusableInTouchMode(true);
        viewpager.requestFocus();
        // Horizontal drags are left to the ad ViewPager instead of being read as a pull; with the
        // mode fixed to REFRESH only onRefreshBegin fires, which is why onLoadMoreBegin is empty.
        ptrFrame.disableWhenHorizontalMove(true);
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
        // The first load is started directly rather than through a pull, so the screen fills
        // without user action.
        getdate();
        setRefreshHeader(ptrFrame);
    }

    /**
     * Fetches just the user's score and writes it into tvNum; onEvent uses it for SCORE events so
     * the rest of the page is not reloaded.
     */
    private void getScore() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(getActivity()));
        JalmetorClient.doPost("UserScore", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                stopLoading();
                // The score is turned into text by string concatenation, and when Utils.isEmpty
                // judges that text empty, 0 is shown instead.
                Map map = JSONObject.parseObject(response, Map.class);
                tvNum.setText(Utils.isEmpty("" + map.get("score")) ? "0" : "" + map.get("score"));
            }

            @Override
            public void fail(String message) {
                // On failure the server message is shown as a toast and tvNum keeps its previous
                // text.
                stopLoading();
                showToast(message);
            }
        });
    }

    //获取首页内容
    private void getdate() {
        // Paired with stopLoading in the fail callback and, in success, after the isAdded check.
        showLoading();
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        JalmetorClient.doPost("HomeIndex", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                // An answer that comes after the screen has gone is dropped.
                if (!isAdded()) return;
                stopLoading();
                bean = JSON.parseObject(response, Homebean.class);
                // Picasso is asked to load only a non-empty image address, so an empty one leaves
                // the current avatar in place.
                if (bean.getUserInfo().getUserImage().length() > 0) {
                    Picasso.with(mContext).load(bean.getUserInfo().getUserImage()).into(avatar);
                }
                readNum.setText(bean.getMandarinNumber());
                tvNum.setText(bean.getUserInfo().getUserScore());
                // The running carousel is stopped before the shared list is cleared and refilled.
                // On the first load ads is empty and viewPagerUtil is still null, so this size
                // check also keeps the stop call away from that null field.
                if (ads.size() > 0) {
                    viewPagerUtil.stopLoopViewPager();
                    ads.clear();
                }
                // Copies each ad's image address in list order; with three ads, ads becomes the
                // three images in order, and carousel position 2 later opens the third ad.
                for (int i = 0; i < bean.getAdList().size(); i++) {
                    ads.add(bean.getAdList().get(i).getImage());
                }
                // initAds must run after ads is refilled, since the new pager is built over that
                // list.
                initAds();
                readadapter = new WantreadAdapter(mContext, bean.getReadingList());
                recyclerview.setAdapter(readadapter);

                courseadapter = new CourseAdapter(mContext, bean.getCourseList());
                recyclertwo.setAdapter(courseadapter);

                // The course section header is hidden when the response has no courses and shown
                // again when a later load brings some.
                if (bean.getCourseList().size() == 0) {
                    rlKctj.setVisibility(View.GONE);
                } else {
                    rlKctj.setVisibility(View.VISIBLE);
                }
                // Tiles are laid out in rows of two: lyOne holds items 0 and 1, lyTwo items 2 and
                // 3, lyThree items 4 and 5. A list of 2, 4 or 6 shows one, two or three rows; any
                // other count matches no branch and leaves rows and tiles as they were.
                if (bean.getAppreciationList().size() == 2) {
                    lyOne.setVisibility(View.VISIBLE);
                    lyTwo.setVisibility(View.GONE);
                    lyThree.setVisibility(View.GONE);
                    // Each tile's background is loaded through Glide with normal_bg as
                    // placeholder, and dontAnimate keeps the image from fading in.
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(0).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgOne);
                    tvOne.setText(bean.getAppreciationList().get(0).getApp_name());
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(1).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgTwo);
                    tvTwo.setText(bean.getAppreciationList().get(1).getApp_name());
                } else if (bean.getAppreciationList().size() == 4) {
                    lyOne.setVisibility(View.VISIBLE);
                    lyTwo.setVisibility(View.VISIBLE);
                    lyThree.setVisibility(View.GONE);
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(0).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgOne);
                    tvOne.setText(bean.getAppreciationList().get(0).getApp_name());
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(1).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgTwo);
                    tvTwo.setText(bean.getAppreciationList().get(1).getApp_name());
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(2).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgThree);
                    tvThree.setText(bean.getAppreciationList().get(2).getApp_name());
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(3).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgFour);
                    tvFour.setText(bean.getAppreciationList().get(3).getApp_name());
                } else if (bean.getAppreciationList().size() == 6) {
                    lyOne.setVisibility(View.VISIBLE);
                    lyTwo.setVisibility(View.VISIBLE);
                    lyThree.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(0).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgOne);
                    tvOne.setText(bean.getAppreciationList().get(0).getApp_name());
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(1).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgTwo);
                    tvTwo.setText(bean.getAppreciationList().get(1).getApp_name());
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(2).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgThree);
                    tvThree.setText(bean.getAppreciationList().get(2).getApp_name());
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(3).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgFour);
                    tvFour.setText(bean.getAppreciationList().get(3).getApp_name());
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(4).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgFive);
                    tvFive.setText(bean.getAppreciationList().get(4).getApp_name());
                    Glide.with(getActivity()).load(bean.getAppreciationList().get(5).getApp_background_image())
                            .placeholder(R.drawable.normal_bg)
                            .dontAnimate().into(imgSix);
                    tvSix.setText(bean.getAppreciationList().get(5).getApp_name());
                }
                // Closes the pull-to-refresh header after a successful load; the fail callback
                // does the same.
                ptrFrame.refreshComplete();
            }

            @Override
            public void fail(String message) {
                ptrFrame.refreshComplete();
                stopLoading();
            }
        });
    }

    private void initAds() {
        // A new carousel is built over the shared ads list on every load, so the click listener
        // below has to be attached again each time.
        viewPagerUtil = new CustomDetailViewPagerUtil(mContext, viewpager, lyDots, 10, 4, ads);
        viewPagerUtil.initVps();
        viewPagerUtil.setOnAdItemClickListener(new CustomDetailViewPagerUtil.OnAdItemClickListener() {
            @Override
            public void onItemClick(View v, int flag) {
                Intent intent = new Intent(mContext, WebView_Activity.class);
                intent.putExtra("title", bean.getAdList().get(flag).getTitle());
                intent.putExtra("url", bean.getAdList().get(flag).getUrl());
                intent.putExtra("shareurl", bean.getAdList().get(flag).getWeb_url());
                startActivity(intent);
                jump();
            }
        });
    }

    /**
     * Tile clicks read the appreciation entry at the same index the tile was filled from, so
     * rl_one maps to item 0 and rl_six to item 5.
     */
    @OnClick({R.id.avatar, R.id.tv_num, R.id.rl_one, R.id.ly_mandarin, R.id.rl_jdsx, R.id.rl_two, R.id.rl_three,
            R.id.rl_four, R.id.rl_five, R.id.rl_six, R.id.rl_wyld, R.id.rl_kctj})
    public void onClick(View view) {
        switch (view.getId()) {
            // A logged-in user's avatar tap is only broadcast as MessageEvent.IMG for other
            // subscribers to handle; without a login, MainActivity is opened instead.
            case R.id.avatar://头像
                if (Utils.getIsLogin(mContext)) {
                    EventBus.getDefault().post(MessageEvent.IMG);
                } else {
                    intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    jump();
                }
                break;
            case R.id.tv_num: //分数
                // The score, like the mandarin entry below, is gated on login: without it the user
                // goes to MainActivity rather than ScoreDetail_Activity.
                if (Utils.getIsLogin(mContext)) {
                    intent = new Intent(mContext, ScoreDetail_Activity.class);
                    startActivity(intent);
                    jump();
                } else {
                    intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    jump();
                }
                break;
            case R.id.rl_one: //赏析
                intent = new Intent(mContext, Classic_Activity.class);
                intent.putExtra("id", bean.getAppreciationList().get(0).getApp_id());
                intent.putExtra("title", bean.getAppreciationList().get(0).getApp_name());
                startActivity(intent);
                jump();
                break;
            case R.id.ly_mandarin: //普通话
                if (Utils.getIsLogin(mContext)) {
                    intent = new Intent(mContext, Mandarin_Activity.class);
                    startActivity(intent);
                    jump();
                } else {
                    intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    jump();
                }
                break;
            // This list screen, like the wyld and kctj entries below, opens without a login check
            // and without extras.
            case R.id.rl_jdsx:
                intent = new Intent(mContext, ClassicList_Activity.class);
                startActivity(intent);
                jump();
                break;
            case R.id.rl_two: //赏析
                intent = new Intent(mContext, Classic_Activity.class);
                intent.putExtra("id", bean.getAppreciationList().get(1).getApp_id());
                intent.putExtra("title", bean.getAppreciationList().get(1).getApp_name());
                startActivity(intent);
                jump();
                break;
            case R.id.rl_three: //赏析
                intent = new Intent(mContext, Classic_Activity.class);
                intent.putExtra("id", bean.getAppreciationList().get(2).getApp_id());
                intent.putExtra("title", bean.getAppreciationList().get(2).getApp_name());
                startActivity(intent);
                jump();
                break;
            case R.id.rl_four: //赏析
                intent = new Intent(mContext, Classic_Activity.class);
                intent.putExtra("id", bean.getAppreciationList().get(3).getApp_id());
                intent.putExtra("title", bean.getAppreciationList().get(3).getApp_name());
                startActivity(intent);
                jump();
                break;
            case R.id.rl_five: //赏析
                intent = new Intent(mContext, Classic_Activity.class);
                intent.putExtra("id", bean.getAppreciationList().get(4).getApp_id());
                intent.putExtra("title", bean.getAppreciationList().get(4).getApp_name());
                startActivity(intent);
                jump();
                break;
            case R.id.rl_six: //赏析
                intent = new Intent(mContext, Classic_Activity.class);
                intent.putExtra("id", bean.getAppreciationList().get(5).getApp_id());
                intent.putExtra("title", bean.getAppreciationList().get(5).getApp_name());
                startActivity(intent);
                jump();
                break;
            case R.id.rl_wyld:  //我要阅读
                intent = new Intent(mContext, Wantread_Activity.class);
                startActivity(intent);
                jump();
                break;
            case R.id.rl_kctj: //课程推荐
                intent = new Intent(mContext, CourseList_Activity.class);
                startActivity(intent);
                jump();
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the main thread, so the view changes and the loads started here happen where views
     * may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // LOGIN and ROLE both trigger the full HomeIndex reload, which reads the user id from
        // Utils again for the request.
        if (event == MessageEvent.LOGIN) {
            getdate();
        }
        if (event == MessageEvent.OUT) {
            // On logout only the avatar is reset to the default picture; the other sections keep
            // the last loaded data.
            avatar.setImageResource(R.drawable.no_pic);
        }
        if (event == MessageEvent.PERSONAL) { //修改资料
            // After a profile edit the avatar is reloaded from the head address Utils stores, not
            // from bean.
            Glide.with(mContext).load(Utils.getHeadUrl(mContext)).into(avatar);
        }
        if (event == MessageEvent.ROLE) { //选择身份
            getdate();
        }
        // A SCORE event refreshes the score only when logged in, and through getScore rather than
        // a full reload.
        if (event == MessageEvent.SCORE && Utils.getIsLogin(mContext)) {
            getScore();
        }
    }
}
