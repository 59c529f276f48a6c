/*
 * Shows the class page for the logged-in user: the list of classes they are in, a collapsible
 * picker of class names, and the details of one chosen class with its members, latest notice and
 * up to three notice images. getclass posts the user id, fills strings from the reply, rebuilds
 * the picker through setclass, and then calls getdate for either the remembered class id or the
 * first class. getdate fills the header, the student list and the notice area. Pull-to-refresh,
 * picker taps and LOGIN or JOINCLASS events all lead back into getclass or getdate. Both replies
 * are kept in fields, bean and classbean, because later taps read from them.
 */
package com.jalmetor.eduread.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseFragment;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.classgroup.AddClass_Activity;
import com.jalmetor.eduread.activity.classgroup.NoticeDetial_activity;
import com.jalmetor.eduread.adapter.ClassAdapter;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Classbean;
import com.jalmetor.eduread.bean.Classinfobean;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.MyListView;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.jalmetor.eduread.view.RoundImageView;
import com.tencent.android.tpush.XGPushManager;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Class_fragment extends BaseFragment {

    @BindView(R.id.ly_img)
    LinearLayout lyImg;
    @BindView(R.id.ly_ly)
    LinearLayout lyLy;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_class_num)
    TextView tvClassNum;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.btn_age)
    Button btnAge;
    @BindView(R.id.img_one)
    RoundImageView imgOne;
    @BindView(R.id.img_two)
    RoundImageView imgTwo;
    @BindView(R.id.img_three)
    RoundImageView imgThree;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.img_press)
    ImageView imgPress;
    @BindView(R.id.ly_text)
    LinearLayout lyText;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ly_three)
    LinearLayout lyThree;
    @BindView(R.id.ly_two)
    LinearLayout lyTwo;
    @BindView(R.id.ly_four)
    LinearLayout lyFour;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.view_two)
    View viewTwo;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.listview)
    MyListView listview;
    @BindView(R.id.sc_view)
    ScrollView scView;
    @BindView(R.id.ly_class)
    LinearLayout lyClass;
    @BindView(R.id.rl_rl)
    RelativeLayout rlRl;
    @BindView(R.id.ptr_frame)
    MyPtrClassicFrameLayout ptrFrame;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.btn_join)
    Button btnJoin;
    @BindView(R.id.ly_join)
    LinearLayout lyJoin;
    private Intent intent;
    /*********班级**********/
    private List<String> strings = new ArrayList<>();
    /**
     * Holds the most recently inflated picker row; setclass treats a non-null value as the sign
     * that rows were already added and must be cleared.
     */
    View addview;
    /**********显示班级*********/
    private boolean pull = true;

    private Context mContext;
    /**
     * Last class-list reply; picker click handlers index into its list by row position, so its
     * order must match strings.
     */
    private Classbean bean;
    private ClassAdapter adapter;
    /**
     * Details of the class now shown; null until the first getdate reply arrives, which the
     * ly_three branch of onClick checks before opening the notice.
     */
    private Classinfobean classbean;
    private String id = "";
    /**
     * Notice of the shown class, copied from classbean in getdate and read when opening the notice
     * screen.
     */
    Classinfobean.NoticeBean list;


    public Class_fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local view shadows the bound field also named view; ButterKnife binds that field
        // from this inflated layout.
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        // Registration lets onEvent receive LOGIN, OUT and JOINCLASS posts on the main thread.
        EventBus.getDefault().register(this);
        setview();
        return view;
    }

    private void setview() {

        // When not logged in nothing is fetched, so the page stays empty until a LOGIN event
        // triggers getclass.
        if (Utils.getIsLogin(mContext)) {
            getclass();
        }
        // The selected arrow stands for a closed picker, matching the initial value of pull.
        imgPress.setSelected(true);

        // In REFRESH mode only the pull-down gesture is used, so onLoadMoreBegin is left empty.
        ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads the whole class list, which then reloads the chosen class;
                // whichever reply ends that chain calls refreshComplete.
                getclass();
            }
        });
        setRefreshHeader(ptrFrame);

    }

    /**
     * Rebuilds the picker rows from strings, one inflated classbj_item per class name, in list
     * order.
     */
    private void setclass() {
        // From the second call on, addview is non-null and the old rows are cleared first; without
        // this each refresh would append another copy of every name.
        if (addview != null) {
            lyClass.removeAllViews();
        }
        for (int i = 0; i < strings.size(); i++) {
            addview = LayoutInflater.from(mContext).inflate(R.layout.classbj_item, null, false);
            TextView tv_text = (TextView) addview.findViewById(R.id.tv_text);
            tv_text.setText(strings.get(i));
            lyClass.addView(addview);
            // finalI captures the row index so the click reads the matching entry of bean; this
            // relies on strings having been filled from the same bean in the same order. For
            // example, the third row (i = 2) loads bean.getList().get(2).
            final int finalI = i;
            tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading();
                    getdate(bean.getList().get(finalI).getClassId());
                    text.setText(bean.getList().get(finalI).getClassName());
                    // Saving the id and name lets the next getclass reopen this class instead of
                    // falling back to the first one.
                    Utils.saveMyFriendGroupId(mContext, bean.getList().get(finalI).getClassId());
                    Utils.saveSearchdoctor(mContext, bean.getList().get(finalI).getClassName());
                    // Closes the picker the same way the rl_rl branch of onClick does: arrow
                    // selected, pull back to true, overlay and list hidden.
                    imgPress.setSelected(true);
                    pull = true;
                    rlRl.setVisibility(View.GONE);
                    lyClass.setVisibility(View.GONE);
                    ptrFrame.refreshComplete();
                }
            });
        }

    }

    @OnClick({R.id.add, R.id.btn_join, R.id.rl_rl, R.id.ly_three, R.id.ly_text})
    public void onClick(View view) {
        switch (view.getId()) {
            // add and btn_join open the same screen for joining a class.
            case R.id.add:
                intent = new Intent(mContext, AddClass_Activity.class);
                startActivity(intent);
                jump();
                break;
            case R.id.btn_join:
                intent = new Intent(mContext, AddClass_Activity.class);
                startActivity(intent);
                jump();
                break;
            // Tapping rl_rl closes the picker.
            case R.id.rl_rl:
                imgPress.setSelected(true);
                pull = true;
                rlRl.setVisibility(View.GONE);
                lyClass.setVisibility(View.GONE);
                break;
            case R.id.ly_three:
                // Nothing opens until a class detail has loaded.
                if (classbean == null) break;
                intent = new Intent(mContext, NoticeDetial_activity.class);
                intent.putExtra("id", classbean.getNotice().getNoticeId());
                intent.putExtra("text", list.getContent());
                intent.putExtra("name", classbean.getInfo().getTeacherName());
                // The cast throws ClassCastException if the runtime type of the image list does
                // not implement Serializable.
                intent.putExtra("img", (Serializable) list.getImage());
                startActivity(intent);
                jump();
                break;
            case R.id.ly_text:
                // pull is true while the picker is closed; each tap flips it together with the
                // arrow, the overlay and the list so the four stay in step.
                if (pull) {
                    imgPress.setSelected(false);
                    pull = false;
                    rlRl.setVisibility(View.VISIBLE);
                    lyClass.setVisibility(View.VISIBLE);
                } else {
                    imgPress.setSelected(true);
                    pull = true;
                    rlRl.setVisibility(View.GONE);
                    lyClass.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Fetches the user's classes by posting Uid to UserInClassList.
     */
    private void getclass() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        Logger.d(params.toString());
        JalmetorClient.doPost("UserInClassList", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                // An answer that comes after the screen has gone is dropped.
                if (!isAdded()) return;
                bean = JSON.parseObject(response, Classbean.class);
                // A non-empty list shows the class area and loads one class; an empty list shows
                // the join prompt instead.
                if (bean.getList().size() > 0) {
                    imgPress.setVisibility(View.VISIBLE);
                    scView.setVisibility(View.VISIBLE);
                    lyJoin.setVisibility(View.GONE);
                    strings.clear();
                    for (int i = 0; i < bean.getList().size(); i++) {
                        strings.add(bean.getList().get(i).getClassName());
                        // The push tag of every class in the reply is set with XGPushManager on
                        // each load.
                        XGPushManager.setTag(getActivity(), bean.getList().get(i).getPushTag());
                    }
                    setclass();
                    lyText.setEnabled(true);
                    // A stored class id is reused only if exactly one entry in the reply matches
                    // it; no match, such as after leaving that class, or a repeated id falls back
                    // to the first class. For example, with stored id B and classes A, B, C, have
                    // becomes 1 and B is loaded; with stored id D it stays 0 and A is loaded.
                    if (Utils.getMyFriendGroupId(mContext).length() > 0) {
                        int have = 0;
                        for (int i = 0; i < bean.getList().size(); i++) {
                            if (Utils.getMyFriendGroupId(mContext).equals(bean.getList().get(i).getClassId())) {
                                have++;
                            }

                        }
                        if (have == 1) {
                            getdate(Utils.getMyFriendGroupId(mContext));
                            // Shows the name saved by setclass rather than the name from this
                            // reply.
                            text.setText(Utils.getSearchdoctor(mContext));
                        } else {
                            getdate(bean.getList().get(0).getClassId());
                            text.setText(bean.getList().get(0).getClassName());
                        }

                    } else {
                        getdate(bean.getList().get(0).getClassId());
                        text.setText(bean.getList().get(0).getClassName());
                    }


                } else {
                    // With no classes getdate is never called, so the refresh spinner has to be
                    // stopped here.
                    ptrFrame.refreshComplete();
                    lyText.setEnabled(false);
                    imgPress.setVisibility(View.GONE);
                    scView.setVisibility(View.GONE);
                    lyJoin.setVisibility(View.VISIBLE);
                }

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
     * Loads one class's details by posting classId to GetClassInfoById, then redraws the header,
     * the member list and the notice.
     */
    private void getdate(String id) {
        JsonParams params = new JsonParams();
        params.put("classId", id);
        JalmetorClient.doPost("GetClassInfoById", params, new JalmetorCallback() {
            @Override
            public void success(String response) {
                if (!isAdded()) return;
                stopLoading();
                classbean = JSON.parseObject(response, Classinfobean.class);
                list = classbean.getNotice();
                // A new adapter is built on each load instead of updating the previous one.
                adapter = new ClassAdapter(mContext, classbean.getStudentList());
                listview.setAdapter(adapter);
                // An empty class image shows no_pic directly instead of starting a Glide load.
                if (classbean.getInfo().getClassImage().length() > 0) {
                    Glide.with(mContext).load(classbean.getInfo().getClassImage()).placeholder(R.drawable.no_pic).dontAnimate().into(avatar);
                } else {
                    avatar.setImageResource(R.drawable.no_pic);
                }
                btnAge.setText(classbean.getInfo().getMemberNum() + "人");
                tvSchool.setText(classbean.getInfo().getSchoolName());
                tvClassNum.setText(classbean.getInfo().getClassNum());
                tvName.setText(classbean.getInfo().getTeacherName());
                // pp counts the notice images and decides both the notice label and how many
                // thumbnails show.
                int pp = classbean.getNotice().getImage().size();
                // Notice text takes priority. With no text, the label depends on the images: zero
                // images gives the no-notice text and disables ly_three, while any image gives the
                // picture-notice label and keeps it clickable.
                if (classbean.getNotice().getContent().length() > 0) {
                    tvText.setText(classbean.getNotice().getContent());
                    lyThree.setEnabled(true);
                } else {
                    if (pp == 0) {
                        tvText.setText("该班级暂无公告");
                        lyThree.setEnabled(false);
                    } else {
                        tvText.setText("图片公告");
                        lyThree.setEnabled(true);
                    }

                }

                // At most three thumbnails show. Hidden ones use INVISIBLE to keep the row's
                // spacing, and a pp of 4 or more still shows only the first three. For example, pp
                // = 2 shows imgOne and imgTwo and leaves imgThree invisible.
                if (pp == 0) {
                    imgOne.setVisibility(View.INVISIBLE);
                    imgTwo.setVisibility(View.INVISIBLE);
                    imgThree.setVisibility(View.INVISIBLE);
                    lyImg.setVisibility(View.GONE);
                } else if (pp == 1) {
                    imgOne.setVisibility(View.VISIBLE);
                    imgTwo.setVisibility(View.INVISIBLE);
                    imgThree.setVisibility(View.INVISIBLE);
                    lyImg.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(classbean.getNotice().getImage().get(0)).placeholder(R.drawable.normal_bg).dontAnimate().into(imgOne);
                } else if (pp == 2) {
                    imgOne.setVisibility(View.VISIBLE);
                    imgTwo.setVisibility(View.VISIBLE);
                    imgThree.setVisibility(View.INVISIBLE);
                    lyImg.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(classbean.getNotice().getImage().get(0)).placeholder(R.drawable.normal_bg).dontAnimate().into(imgOne);
                    Glide.with(mContext).load(classbean.getNotice().getImage().get(1)).placeholder(R.drawable.normal_bg).dontAnimate().into(imgTwo);
                } else {
                    imgOne.setVisibility(View.VISIBLE);
                    imgTwo.setVisibility(View.VISIBLE);
                    imgThree.setVisibility(View.VISIBLE);
                    lyImg.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(classbean.getNotice().getImage().get(0)).placeholder(R.drawable.normal_bg).dontAnimate().into(imgOne);
                    Glide.with(mContext).load(classbean.getNotice().getImage().get(1)).placeholder(R.drawable.normal_bg).dontAnimate().into(imgTwo);
                    Glide.with(mContext).load(classbean.getNotice().getImage().get(2)).placeholder(R.drawable.normal_bg).dontAnimate().into(imgThree);
                }
                // Ends the pull-to-refresh that getclass started, since the list reply left it
                // running when it had classes.
                ptrFrame.refreshComplete();

            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
                ptrFrame.refreshComplete();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event == MessageEvent.LOGIN) {
            getclass();
        }
        if (event == MessageEvent.OUT) {
            // Only strings and the list adapter are reset; the picker rows and header texts stay
            // as they were until the next load.
            strings.clear();
            listview.setAdapter(null);
        }
        if (event == MessageEvent.JOINCLASS) {
            getclass();
        }
        if (event == MessageEvent.PERSONAL) {
        }
    }


}
