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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseFragment;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.activity.home.WebView_Activity;
import com.jalmetor.eduread.activity.mine.About_Activity;
import com.jalmetor.eduread.activity.mine.MyMessage_Activity;
import com.jalmetor.eduread.activity.mine.MyRead_Activity;
import com.jalmetor.eduread.activity.mine.Personal_Activity;
import com.jalmetor.eduread.activity.mine.Set_Activity;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.Userbean;
import com.jalmetor.eduread.onekeyshare.OnekeyShare;
import com.jalmetor.eduread.utils.AbDialogUtil;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.jalmetor.eduread.view.BoraxRoundButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the signed-in user's profile and unread message count. It also opens the settings,
 * profile, reading, message, about, contact and share screens.
 */
public class Mine_fragment extends BaseFragment {

    @BindView(R.id.btn_num)
    BoraxRoundButton btnNum;
    @BindView(R.id.img_set)
    ImageView imgSet;
    @BindView(R.id.ly_mymessage)
    LinearLayout lyMymessage;
    @BindView(R.id.ly_demo)
    LinearLayout lyDemo;
    @BindView(R.id.ly_about)
    LinearLayout lyAbout;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.btn_age)
    Button btnAge;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ly_personal)
    LinearLayout lyPersonal;
    @BindView(R.id.ly_myread)
    LinearLayout lyMyread;
    @BindView(R.id.ly_share)
    LinearLayout lyShare;
    @BindView(R.id.tv_text)
    TextView tvText;
    private Intent intent;
    private Context mContext;
    private Userbean bean;
    OnekeyShare oks = new OnekeyShare();

    private String downurl = System.getProperty("eduread.web_host", "http://203.0.113.10") + "/api/index.php/teacher/share_display/appdown_student";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mContext = getActivity();
        // Binding has to happen before register and setview, since both can lead to callbacks that
        // write into the bound views.
        ButterKnife.bind(this, view);
        // Registers for MessageEvent, so PERSONAL and LOGIN events can reload the profile shown
        // here.
        EventBus.getDefault().register(this);
        setview();
        return view;
    }

    /**
     * The profile is fetched only when logged in. Otherwise the layout's defaults stay as they
     * are.
     */
    private void setview() {
        if (Utils.getIsLogin(mContext)) {
            getuser();
        }
    }

    /**
     * Every id listed here needs a case in the switch. A listed id without a case does nothing
     * when clicked.
     */
    @OnClick({R.id.ly_personal, R.id.ly_myread, R.id.ly_mymessage, R.id.ly_about, R.id.ly_demo, R.id.ly_share, R.id
            .img_set})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_set:
                intent = new Intent(mContext, Set_Activity.class);
                startActivity(intent);
                jump();
                break;

            case R.id.ly_personal:
                intent = new Intent(mContext, Personal_Activity.class);
                startActivity(intent);
                jump();
                break;

            case R.id.ly_myread:
                intent = new Intent(mContext, MyRead_Activity.class);
                startActivity(intent);
                jump();
                break;

            case R.id.ly_mymessage:
                intent = new Intent(mContext, MyMessage_Activity.class);
                startActivity(intent);
                jump();
                break;

            case R.id.ly_about:
                intent = new Intent(mContext, About_Activity.class);
                startActivity(intent);
                jump();
                break;

            case R.id.ly_demo:
                intent = new Intent(mContext, WebView_Activity.class);
                intent.putExtra("url", System.getProperty("eduread.web_host", "http://203.0.113.10") + "/api/index.php/teacher/share_display/contact_us");
                intent.putExtra("title", "联系我们");
                intent.putExtra("type", "1");
                startActivity(intent);
                jump();
                break;

            case R.id.ly_share:
                Platform.ShareParams sp = new Platform.ShareParams();
                // The invitation title includes the user name saved on the device.
                sp.setTitle("一条来自" + Utils.getUserName(mContext) + "的邀请");
                sp.setText("偷偷告诉你，我发现了一个好玩的东西……");
                sp.setImageUrl("http://203.0.113.10/upload/2017-08-21/d469d99fcaf49cd51df8ab088224188c.png");
                // The same download link is used for the title link, the url and the site url.
                sp.setTitleUrl(downurl);// 标题的超链接
                sp.setUrl(downurl);
                sp.setSiteUrl(downurl);
                sp.setVenueName("出口成章");
                sp.setVenueDescription("出口成章");
                sp.setSite("出口成章");

                AbDialogUtil.showShareDialog(getActivity(), sp);

                // These values are saved as soon as showShareDialog returns, whether or not
                // anything is actually shared.
                Utils.saveIsNum(mContext, "0");
                Utils.savetype(mContext, "100");
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void getuser() {
        // This endpoint takes the user id under "Uid", while MessageRedCount takes it under
        // "user_id".
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        Logger.d(params.toString());

        JalmetorClient.doPost("UserDetail", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                stopLoading();
                bean = JSON.parseObject(string, Userbean.class);

                tvName.setText(bean.getInfo().getUserNickName());

                // An empty age or an age of 0 hides the badge. Any other value is shown with a
                // suffix, for example "12" becomes "12岁".
                if (!bean.getInfo().getUserAge().equals("")) {
                    if (Integer.valueOf(bean.getInfo().getUserAge()) == 0) {
                        btnAge.setVisibility(View.GONE);
                    } else {
                        btnAge.setText(bean.getInfo().getUserAge() + "岁");
                        btnAge.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnAge.setVisibility(View.GONE);
                }

                // An empty introduction clears the text, so text from an earlier fetch does not
                // stay on screen.
                if (bean.getInfo().getUserIntroduce().length() > 0) {
                    tvText.setText("简介: " + bean.getInfo().getUserIntroduce());
                } else {
                    tvText.setText("");
                }

                // With an empty image URL the placeholder is set directly. dontAnimate turns off
                // Glide's fade-in.
                if (bean.getInfo().getUserImage().length() > 0) {
                    Glide.with(mContext).load(bean.getInfo().getUserImage()).placeholder(R.drawable.no_pic)
                            .dontAnimate().into(avatar);
                } else {
                    avatar.setImageResource(R.drawable.no_pic);
                }

                // Only "1" selects the nan icon. Any other value, including an empty one, selects
                // nv.
                if (bean.getInfo().getUserSex().equals("1")) {
                    imgSex.setImageResource(R.drawable.nan);
                } else {
                    imgSex.setImageResource(R.drawable.nv);
                }

            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    /**
     * 获取消息数
     */
    private void getnum() {
        JsonParams params = new JsonParams();
        params.put("user_id", Utils.getUserId(mContext));

        JalmetorClient.doPost("MessageRedCount", params, new JalmetorCallback() {
            @Override
            public void success(String string) {
                stopLoading();
                Map map = JSON.parseObject(string, Map.class);
                // The value is turned into text before the comparison, so both the number 0 and
                // the string "0" hide the badge. A count of 3 shows "3".
                if (("" + map.get("notRedCount")).equals("0")) {
                    btnNum.setVisibility(View.GONE);
                } else {
                    btnNum.setText("" + map.get("notRedCount"));
                    btnNum.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    /**
     * Delivered on the main thread. PERSONAL and LOGIN both refetch the profile, and other events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event == MessageEvent.PERSONAL) {
            getuser();
        }
        if (event == MessageEvent.LOGIN) {
            getuser();
        }
    }

    /**
     * The unread count is fetched again on every resume, whether or not the user is logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        getnum();
    }
}
