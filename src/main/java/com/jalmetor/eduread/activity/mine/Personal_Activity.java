/*
 * Shows and edits the signed-in user's profile: nickname, introduction, avatar, sex and birthday.
 * onCreate registers with EventBus, then setview builds the sex picker and loads the profile
 * through UserDetail; the image selector config is built last. Sex choices and the save button go
 * straight to saveuser. Nickname and introduction are edited in Changename_Activity and come back
 * as Personal_change events. An avatar is picked and cropped, then uploaded through API.SERVICE;
 * its decrypted reply is parsed and the resulting url is saved through saveuser, and a successful
 * save posts MessageEvent.PERSONAL.
 */
package com.jalmetor.eduread.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.EventBus.Personal_change;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.bean.BaseBean;
import com.jalmetor.eduread.bean.UploadPicBean;
import com.jalmetor.eduread.bean.Userbean;
import com.jalmetor.eduread.encrypt.AesUtil;
import com.jalmetor.eduread.oldapi.API;
import com.jalmetor.eduread.utils.DateTimePickDialogUtil;
import com.jalmetor.eduread.utils.MessageEvent;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class Personal_Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_save)
    ImageView imgSave;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ly_name)
    LinearLayout lyName;
    @BindView(R.id.tv_js)
    TextView tvJs;
    @BindView(R.id.img_two)
    ImageView imgTwo;
    @BindView(R.id.ly_text)
    RelativeLayout lyText;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ly_sex)
    LinearLayout lySex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ly_birthday)
    LinearLayout lyBirthday;
    @BindView(R.id.imgone)
    ImageView imgone;

    private Context mContext;
    /**
     * Server sex code used when saving: "1" for 男, "2" for 女; it defaults to "1" and is set again
     * by getuser and the picker.
     */
    private String sex = "1";
    private Intent intent;
    private String imgurl = "";
    private String time = "";
    ArrayList<String> sexlist = new ArrayList<>();
    private Userbean bean;
    DateTimePickDialogUtil dateTimePicKDialog;
    SimpleDateFormat simpleDateFormat;
    OptionsPickerView<String> sexOption;
    private List<String> piclist = new ArrayList<>();
    Map<String, RequestBody> map = new HashMap<>();

    private ImgSelConfig config;

    /**
     * Lets the image selector draw its thumbnails through Glide.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView
                imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    private String temp = "";
    private String picurl = "";
    /**
     * Full avatar URL from the last parsed upload; saveuser stores it as the head URL once a save
     * succeeds, and it stays empty until an upload has been parsed.
     */
    private String fullname = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mContext = this;
        setview();
        // Single-image selection with camera, cropped square to 140 by 140; the result returns to
        // onActivityResult under request code 100.
        config = new ImgSelConfig.Builder(mContext, loader)
                .multiSelect(false)
                .rememberSelected(false)
                .btnBgColor(Color.parseColor("#00000000"))
                .btnTextColor(Color.WHITE)
                .statusBarColor(Color.parseColor("#000000"))
                .backResId(R.drawable.back)
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#000000"))
                .cropSize(1, 1, 140, 140)
                .needCrop(true)
                .needCamera(true)
                .maxNum(1)
                .build();
    }

    private void setview() {
        // Builds the sex picker before any click can reach sexOption.show(). It must run only
        // once, or "男"/"女" are added to sexlist again.
        showdialog();
        showLoading();
        getuser();
    }

    @OnClick({R.id.back, R.id.img_save, R.id.avatar, R.id.ly_text, R.id.ly_name, R.id.ly_sex, R.id.ly_birthday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.img_save:
                showLoading();
                // Sends only the current sex code; picture and birthday go as empty strings.
                saveuser("", sex, "");
                break;
            case R.id.avatar:
                // Request code 100 is the one onActivityResult checks for.
                ImgSelActivity.startActivity(this, config, 100);
                break;
            case R.id.ly_text:
                intent = new Intent(mContext, Changename_Activity.class);
                intent.putExtra("name", tvText.getText().toString());
                // Type "2" edits the introduction and type "1" the nickname; the new text comes
                // back through onEvent with the same type.
                intent.putExtra("type", "2");
                startActivity(intent);
                jump();
                break;
            case R.id.ly_name:
                intent = new Intent(mContext, Changename_Activity.class);
                intent.putExtra("name", tvName.getText().toString());
                intent.putExtra("type", "1");
                startActivity(intent);
                jump();
                break;
            case R.id.ly_sex:
                sexOption.show();
                break;

            case R.id.ly_birthday:
                showDatePicker();
                break;

            default:
                break;
        }
    }

    private void getuser() {
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        Logger.d(params.toString());
        JalmetorClient.doPost("UserDetail", params, new JalmetorCallback() {
            @Override
            public void success(String json) {
                stopLoading();
                // Fills the views from the info object; a blank birthday leaves the label empty,
                // which makes showDatePicker open without a preset date.
                bean = JSON.parseObject(json, Userbean.class);
                tvName.setText(bean.getInfo().getUserNickName());
                if (!bean.getInfo().getUserBirthday().equals("")) {
                    tvBirthday.setText(Utils.times2(bean.getInfo().getUserBirthday()));
                }
                tvText.setText(bean.getInfo().getUserIntroduce());
                // An empty image string shows the default picture instead of loading one.
                if (bean.getInfo().getUserImage().length() > 0) {
                    Glide.with(mContext).load(bean.getInfo().getUserImage()).placeholder(R.drawable.no_pic)
                            .dontAnimate().into(avatar);
                } else {
                    avatar.setImageResource(R.drawable.no_pic);
                }
                if (bean.getInfo().getUserSex().equals("1")) {
                    tvSex.setText("男");
                    sex = "1";
                } else if (bean.getInfo().getUserSex().equals("2")) {
                    tvSex.setText("女");
                    sex = "2";
                } else {
                    // Any other code keeps sex at "1" but leaves tvSex as it is.
                    sex = "1";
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
     * Posts UserDetailEdit with only the picture, sex and birthday passed in; nickname, school and
     * introduction always go as empty strings, and an empty time still passes through
     * Utils.getStringToDate. On success it stores fullname as the head URL when one is set, then
     * posts MessageEvent.PERSONAL on the default EventBus.
     */
    public void saveuser(String pic, String sex, String time) {
        String t = Utils.getStringToDate(time);
        JsonParams params = new JsonParams();
        params.put("Uid", Utils.getUserId(mContext));
        params.put("UserNickName", "");
        params.put("UserImage", pic);
        params.put("UserSex", sex);
        params.put("UserSchool", "");
        params.put("UserBirthday", t);
        params.put("UserIntroduce", "");
        Logger.d(params.toString());
        JalmetorClient.doPost("UserDetailEdit", params, new JalmetorCallback() {
            @Override
            public void success(String json) {
                stopLoading();
                // After an upload fullname stays set, so later saves such as a sex change store
                // the same head URL again.
                if (fullname.length() > 0) {
                    Utils.saveHeadUrl(mContext, fullname);
                }
                EventBus.getDefault().post(MessageEvent.PERSONAL);
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    //性别
    private void showdialog() {
        // Row index picks the code: row 0 is "男" with code "1", row 1 is "女" with code "2".
        sexlist.add("男");
        sexlist.add("女");
        sexOption = new OptionsPickerView<>(mContext);
        sexOption.setPicker(sexlist);
        sexOption.setTitle("");
        sexOption.setCyclic(false);
        sexOption.setSelectOptions(0);
        sexOption.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Each choice updates the label and saves at once, without showing the loading
                // indicator.
                switch (options1) {
                    case 0:
                        tvSex.setText("男");
                        sex = "1";
                        saveuser("", sex, "");
                        break;

                    case 1:
                        tvSex.setText("女");
                        sex = "2";
                        saveuser("", sex, "");
                        break;

                    default:
                        break;
                }
                sexOption.dismiss();
            }
        });
    }


    /**
     * 出生日期
     */
    public void showDatePicker() {
        Logger.d(System.currentTimeMillis());
        // The birthday label is read as year-month-day; its three parts become integers that
        // preset the dialog, so text without two dashes or with non-digits throws here.
        time = tvBirthday.getText().toString();
        if (time.length() > 0) {
            String[] temp = time.split("-");
            String year = temp[0];
            String month = temp[1];
            String day = temp[2];
            simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            Date date = new Date(System.currentTimeMillis());
            // The dialog gets the current time formatted with the pattern above, the label's
            // current text and, below, the label view itself.
            dateTimePicKDialog = new DateTimePickDialogUtil(this, simpleDateFormat.format(date),
                    tvBirthday.getText().toString());
            AlertDialog dialog = dateTimePicKDialog.dateTimePicKDialog(
                    tvBirthday,
                    Integer.valueOf(year),
                    Integer.valueOf(month),
                    Integer.valueOf(day));
            dialog.show();
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            Date date = new Date(System.currentTimeMillis());
            dateTimePicKDialog = new DateTimePickDialogUtil(this, simpleDateFormat.format(date),
                    tvBirthday.getText().toString());
            AlertDialog dialog = dateTimePicKDialog.dateTimePicKDialog(tvBirthday);
            dialog.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the avatar request code with a confirmed selection that carries data.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            piclist.clear();
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            Logger.d("" + pathList.size());
            piclist.addAll(pathList);

            // Each path becomes one multipart body; the key carries a filename after the part
            // name, so part i goes as file[] named "image i.png", e.g. "image 0.png" for the
            // single selection.
            Map<String, RequestBody> map = new HashMap<>();
            for (int i = 0; i < piclist.size(); i++) {
                File file = new File(piclist.get(i));
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                map.put("file[]\"; filename=\"image " + i + ".png\"", requestBody);
            }
            // Shows the local picture at once; it is replaced by the server thumbnail once the
            // upload reply is parsed.
            Glide.with(mContext).load(pathList.get(0)).into(avatar);
            showLoading();
            API.SERVICE.postUploadPic(map).enqueue(new retrofit2.Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    stopLoading();
                    Logger.d(JSON.toJSON(response.body()));
                    if (response.body() != null) {
                        // A result of "1" means the upload succeeded; otherwise the server message
                        // is shown.
                        if (response.body().getResult().equals("1")) {
                            JSON.toJSON(response.body().getData());
                            Logger.d(response.body().getData());
                            temp = "";
                            temp = "" + response.body().getData();
                            try {
                                // Each "[/]" in the returned data is turned into "+" before
                                // decryption. The decrypted text is then wrapped as the data field
                                // of a result envelope, so UploadPicBean can parse it like other
                                // responses.
                                temp = temp.replace("[/]", "+");
                                temp = AesUtil.desEncrypt(temp);
                                Logger.d(temp);
                                temp = "{\"data\": " + temp + ",\"msg\": \"\",\"result\": \"1\"}";
                                Logger.d(temp);
                                UploadPicBean picbean = JSON.parseObject(temp, UploadPicBean.class);
                                // Only the first returned entry is used: its thumbnail for the
                                // avatar, its url for the profile save and its full url for the
                                // stored head URL.
                                Glide.with(mContext).load(picbean.getData().getList().get(0).getThumbnail_url())
                                        .placeholder(R.drawable.no_pic).dontAnimate().into(avatar);
                                picurl = picbean.getData().getList().get(0).getUrl();
                                fullname = picbean.getData().getList().get(0).getFull_url();
                                saveuser(picurl, "", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            stopLoading();
                            showToast(response.body().getMsg());
                            Logger.d(response.body().getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    stopLoading();
                    Logger.d(t.getMessage());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Personal_change event) {
        // Only CHANGE events are handled. Type "1" updates the nickname and any other type updates
        // the introduction, matching the types sent to Changename_Activity.
        if (event.event == MessageEvent.CHANGE) {
            if (event.type.equals("1")) {
                tvName.setText(event.text);
            } else {
                tvText.setText(event.text);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("基本信息"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart, so the analytics page span is closed.
        MobclickAgent.onPageEnd("基本信息");
        MobclickAgent.onPause(this);
    }
}
