/*
 * Collects a real name and an identity number, keeps the submit button's look in step with a
 * length check on both, and posts them to a server endpoint with the number DES-encrypted.
 * initView wires the keyboard helper and sets the first button state. setListener attaches
 * watchers that copy the trimmed text into realName and idNo and recheck the button after each
 * edit. submit reruns the same check with a toast on failure and finishes the screen on a
 * successful reply; each callback first returns early if the activity is destroyed. A touch
 * outside the focused field hides the keyboard.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.SoftKeyboardHelper;

import java.util.HashMap;

/**
 * @Description 实名认证
 */
public class NameVerifyXianActivity extends BaseActivity{
    /**
     * Trimmed copies of the two fields, refreshed by the text watchers; null until the first edit,
     * which validateInput treats as empty.
     */
    public String realName;
    public String idNo;

    /**
     * A name passes with one character. An identity number must be at least ID_NO_LENGTH long, and
     * typing past MAX_ID_NO_LENGTH is cut back, so after trimming it must be exactly 18
     * characters.
     */
    public static final int MIN_NAME_LENGTH = 1;
    public static final int ID_NO_LENGTH = 18;
    public static final int MAX_ID_NO_LENGTH = 18;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.edit_real_name)
    EditText edit_real_name;
    @BindView(R.id.edit_id_no)
    EditText edit_id_no;
    @BindView(R.id.root_view)
    ViewGroup root_view;
    @BindView(R.id.btn_submit)
    LoadingButton btn_submit;

    public SoftKeyboardHelper keyboardHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_name_verify_xian;
    }

    public static void startForResult(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, NameVerifyXianActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);

        // The listener pads the root's bottom by the keyboard height so the lower fields and the
        // button stay above it, and resets the padding to zero when the keyboard hides; listening
        // stops in onDestroy.
        keyboardHelper = new SoftKeyboardHelper(topActivity, root_view);
        keyboardHelper.setKeyboardListener(new SoftKeyboardHelper.KeyboardStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean visible, int height) {
                if (visible) {
                    root_view.setPadding(root_view.getPaddingLeft(), root_view.getPaddingTop(),
                            root_view.getPaddingRight(), height);
                } else {
                    root_view.setPadding(root_view.getPaddingLeft(), root_view.getPaddingTop(),
                            root_view.getPaddingRight(), 0);
                }
            }
        });
        keyboardHelper.startListening();
        // realName and idNo are still null here, so this always starts with the disabled
        // background.
        updateSubmitButton();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void setListener() {
        // Both handlers only open the keyboard on gaining focus; losing focus does nothing.
        edit_real_name.setOnFocusChangeListener((view, hasFocus) -> handleRealNameFocus(view, hasFocus));
        edit_id_no.setOnFocusChangeListener((view, hasFocus) -> handleIdNoFocus(view, hasFocus));

        edit_real_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                realName = (s.toString().trim());
                updateSubmitButton();
            }
        });
        edit_id_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims and caps the text at MAX_ID_NO_LENGTH: pasting 20 characters keeps the
                // first 18 and puts the cursor at the end. The setText call fires this watcher
                // again, but the shortened text no longer exceeds the cap, so it does not loop.
                String idNo = s.toString().trim();
                if(!StringUtils.isEmpty(idNo) && idNo.length() > MAX_ID_NO_LENGTH) {
                    edit_id_no.setText(idNo.substring(0,MAX_ID_NO_LENGTH));
                    edit_id_no.setSelection(MAX_ID_NO_LENGTH);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes the activity field, unlike the local variable of the same name in
                // onTextChanged.
                idNo = s.toString().trim();
                updateSubmitButton();
            }
        });
    }

    private void handleRealNameFocus(View view, boolean hasFocus) {
        if(hasFocus){
            showKeyboardWhenFocused(view);
        }
    }

    private void handleIdNoFocus(View view, boolean hasFocus) {
        if(hasFocus){
            showKeyboardWhenFocused(view);
        }
    }

    @Override
    @OnClick({R.id.iv_back,R.id.btn_submit,R.id.layout_real_name,R.id.layout_id_no,R.id.root_view})
    public void onClick(View view) {
        CydeZaHelp.trackViewClick(view);
        // A click on either row layout moves focus to its field, which fires the focus handler and
        // opens the keyboard; a click on root_view reaches the default branch and does nothing
        // beyond tracking.
        switch (view.getId()) {
            case R.id.iv_back://返回
                onBackPressed();
                break;
            case R.id.btn_submit://提交
                submit();
                break;
            case R.id.layout_real_name://真是姓名
                edit_real_name.requestFocus();
                break;
            case R.id.layout_id_no://身份证号码
                edit_id_no.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * 提交实名信息
     */
    public final void  submit(){
        // Non-silent check so an invalid form shows a toast; the grey button look alone does not
        // block the tap.
        if(!validateInput(false)) {
            return;
        }
        // Shows loading; each callback below clears it unless the activity was already destroyed.
        btn_submit.setLoading(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getUserCid());
        params.put("name", realName);
        // Only the identity number is DES-encrypted; the name is sent as the trimmed text.
        params.put("idcard_no", CryptoUtils.desEncrypt(idNo,"YOUR_DES_KEY"));
        ChannelHelper.getInstance().postAsync("taxiqrcolony/epidemic/identity",params,new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                // The reply arrives asynchronously, so views are left alone once the screen is
                // gone.
                if(isDestroyed()) {
                    return;
                }
                hideSoftInput();
                btn_submit.setLoading(false);
                if(null == baseEntity) {
                    return;
                }
                // Only a success result closes the screen; a null or failed body leaves the form
                // filled for another try.
                if(baseEntity.isSuccess()){
                    NameVerifyXianActivity.this.finish();
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if(isDestroyed()) {
                    return;
                }
                btn_submit.setLoading(false);
            }
            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                if(isDestroyed()) {
                    return;
                }
                btn_submit.setLoading(false);
            }
        });
    }

    /**
     * With isSilent true the toast is suppressed, as used for button refreshes. Example: name "A"
     * with a 17-character number fails, and with an 18-character number it passes.
     */
    public final boolean validateInput(boolean isSilent) {
        if(StringUtils.isEmpty(realName) || realName.length() < MIN_NAME_LENGTH
                || StringUtils.isEmpty(idNo) || idNo.length() < ID_NO_LENGTH ) {
            if(!isSilent) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.userinfo_nameVerify_identityInfoCheckToast));
            }
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the view is an EditText and the point is not strictly inside its
     * window bounds; a null or non-EditText view gives false, and a point exactly on an edge
     * counts as outside.
     */
    public final boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        boolean outside = false;
        if(view instanceof EditText) {
            int[] location = {0,0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            boolean insideEditText = ((motionEvent.getX() > left) && (motionEvent.getX() < right) && (motionEvent.getY() > top) && (motionEvent.getY() < bottom));
            if(!insideEditText) {
                outside = true;
            }
        }
        return outside;
    }

    /**
     * Changes only the background drawable; the button stays clickable, and submit repeats the
     * check.
     */
    public final void updateSubmitButton(){
        if(!validateInput(true)) {
            btn_submit.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
        }else {
            btn_submit.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the keyboard listener started in initView so it no longer changes root_view's
        // padding.
        keyboardHelper.stopListening();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so the keyboard hides at most once per gesture; the event
        // always continues to normal dispatch.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideSoftInput();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
