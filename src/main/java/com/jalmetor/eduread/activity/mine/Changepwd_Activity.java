/*
 * Lets a signed-in user change their password. The three fields are filtered as the user types,
 * then checked in a fixed order on submit. UserModifyPassword is posted with the user id, old
 * password and new password only when every check passes. A loading indicator is shown before the
 * request and stopped in either callback. Success shows a confirmation toast and closes the
 * screen; failure shows the server's message and keeps the input.
 */
package com.jalmetor.eduread.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;
import com.jalmetor.eduread.api.JsonParams;
import com.jalmetor.eduread.api.JalmetorCallback;
import com.jalmetor.eduread.api.JalmetorClient;
import com.jalmetor.eduread.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class Changepwd_Activity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.old_pwd)
    EditText oldPwd;
    @BindView(R.id.new_old)
    EditText newOld;
    @BindView(R.id.right_old)
    EditText rightOld;
    @BindView(R.id.btn_go)
    Button btnGo;
    private Context mContext;
    /**
     * Rejects an insertion whose source text is exactly one space or one newline by returning ""
     * so nothing is inserted; returning null keeps the input as typed. A paste such as "a b"
     * passes because only the whole source is compared.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepwd_activity);
        ButterKnife.bind(this);
        mContext = this;
        setview();
    }

    private void setview() {
        // The old-password field gets only the space/newline filter, with no length cap. The other
        // two fields pair an equivalent filter with an 18-character LengthFilter. setFilters
        // replaces any filters set earlier, such as one from the layout.
        oldPwd.setFilters(new InputFilter[]{filter});
        rightOld.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        }, new InputFilter.LengthFilter(18)});
        newOld.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        }, new InputFilter.LengthFilter(18)});
    }

    @OnClick({R.id.back, R.id.btn_go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_go:
                // The checks stop at the first failure, each with its own toast, in this order:
                // old empty, new empty, new shorter than 6, new longer than 18, confirmation
                // empty, new and confirmation differ. Example: old "abc" with new "12345" stops at
                // the length-6 check before the confirmation is read.
                if (oldPwd.length() == 0) {
                    showToast("原密码不能为空");
                } else if (newOld.length() == 0) {
                    showToast("新密码不能为空");
                }else if (newOld.length()<6){
                    showToast("新密码长度不能小于6位");
                } else if (newOld.getText().toString().length() > 18) {
                    showToast("密码不能大于18位");
                } else if (rightOld.length() == 0) {
                    showToast("确认新密码不能为空");
                } else if (!newOld.getText().toString().equals(rightOld.getText().toString())) {
                    showToast("新密码和确认新密码不同");
                } else {
                    // Shown here and stopped in both callbacks of setdate.
                    showLoading();
                    setdate();
                }
                break;
        }
    }

    private void setdate() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("UserId", Utils.getUserId(mContext));
        jsonParams.put("OldPassword", oldPwd.getText().toString());
        jsonParams.put("Password", newOld.getText().toString());
        // The confirmation field is not sent; it only had to match the new password above.
        JalmetorClient.doPost("UserModifyPassword", jsonParams, new JalmetorCallback() {

            @Override
            public void success(String response) {
                stopLoading();
                showToast("修改密码成功");
                onBackPressed();
            }

            @Override
            public void fail(String message) {
                stopLoading();
                showToast(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end page names must be the same string for the analytics library to time this
        // screen.
        MobclickAgent.onPageStart("修改密码");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码");
        MobclickAgent.onPause(this);
    }
}
