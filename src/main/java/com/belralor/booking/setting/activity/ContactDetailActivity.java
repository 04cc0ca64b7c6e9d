/*
 * Lets the user add, edit or delete one safety contact, made of a note and a phone number, and
 * reports success to the caller with RESULT_OK. start either opens this page with the contact data
 * as Intent extras or, when the static flag read from dynamic config equals 1, passes the same
 * data to ThreshContactDetailActivity. onPostInitView reads the extras, fills the inputs and keeps
 * whitespace-free initial values that onConfirmClick and confirmExit compare with the current text
 * to detect changes. Saves and deletes go to "user/profile/emergency" via POST, PUT or DELETE, and
 * each success tracks an event and finishes with a result.
 */
package com.belralor.booking.setting.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.JsResultCallback;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.AddEmergencyContactEnty;
import com.belralor.booking.http.ChannelHelper;
import app.net.NetClient;
import com.belralor.booking.me.activity.ThreshContactDetailActivity;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.StringValidator;
import com.belralor.booking.widget.BottomNavigationBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全联系人详情：添加、编辑、删除
 */
public class ContactDetailActivity extends BaseActivity {

    /**
     * These views are assigned by ContactDetailActivity_ViewBinding when ButterKnife.bind runs in
     * initView, so they are null before that call.
     */
    @BindView(R.id.tv_contact_desc)
    TextView tv_contact_desc;
    @BindView(R.id.et_contact_detail_desc)
    EditText et_contact_detail_desc;
    @BindView(R.id.et_contact_detail_number)
    EditText et_contact_detail_number;
    @BindView(R.id.tv_delete_contact)
    TextView tv_delete_contact;
    @BindView(R.id.tv_contact_detail_title)
    TextView tv_contact_detail_title;
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;
    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;


    /**
     * Initial note and number with all whitespace removed by fillFields, used as the baseline for
     * change detection; contactId is sent as contact_id by update and delete.
     */
    public String contactName;
    public String contactNumber;
    public String contactId;

    /**
     * Watches keyboard visibility on rl_parent so the page can pad its bottom by the keyboard
     * height.
     */
    public KeyboardStatusWatcher keyboardHelper;

    /**
     * Caller's entry type from PARAM_FROM_TYPE, or FROM_TYPE_DEFAULT when absent, reported as
     * "come" in the page-show and submit events.
     */
    public int fromType;


    public static final int REQUEST_CODE_CONTACT = 521;

    /**
     * 为 1 时改用 ThreshContactDetailActivity
     */
    public static int gotoThreshContactDetailPage;

    /**
     * 打开联系人详情页的 requestCode
     */
    public static final int REQUEST_CODE_CONTACT_DETAIL = 1001;

    /**
     * Fallback fromType used when the Intent carries no PARAM_FROM_TYPE extra.
     */
    public static final int FROM_TYPE_DEFAULT = 0;

    /**
     * Extra keys written by start and read back in onPostInitView; both sides must use the same
     * constants.
     */
    public static final String PARAM_ISEDIT = "PARAM_ISEDIT";

    public static final String PARAM_ID = "PARAM_ID";
    public static final String PARAM_NAME = "PARAM_NAME";
    public static final String PARAM_NUMBER = "PARAM_NUMBER";
    public static final String PARAM_ROLE = "PARAM_ROLE";
    public static final String PARAM_FROM_TYPE = "PARAM_FROM_TYPE";

    /**
     * isEdit picks update over add and controls the delete button and title; role defaults to 1,
     * which tracking reports as 0, while any other value is reported as 1.
     */
    public boolean isEdit;
    public int role;

    public static final int FROM_TYPE_PASSENGER_ADD = 1;
    public static final int FROM_TYPE_PASSENGER_EDIT = 2;
    public static final int FROM_TYPE_DRIVER_ADD = 3;
    public static final int FROM_TYPE_DRIVER_EDIT = 4;

    static {
        // Read once when the class loads, so later config changes are not seen by start while the
        // class stays loaded.
        gotoThreshContactDetailPage = DynamicConfigManager.getInstance().getConfig().getisGotoThreshContactDetailPage();
    }

    @Override

    public boolean shouldApplyStatusBar() {
        // Styles the status bar directly and returns false to the base class.
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_detail;
    }


    @Override
    public void initView() {
        super.initView();
        // Binding must happen before the keyboard watcher and bar listeners are set up, because
        // rl_parent and bottomNavigationBar are null until then.
        ButterKnife.bind(this);
        keyboardHelper = new KeyboardStatusWatcher(this, rl_parent);
        // The keyboard state goes straight to applyBottomPadding, which lifts the inputs above the
        // keyboard.
        keyboardHelper.setStatusListener((visible, height) -> applyBottomPadding(visible, height));
        keyboardHelper.addLayoutListener();

        // The bar's back and right-text buttons reuse the same unsaved-changes check and save flow
        // as the back key and confirm.
        bottomNavigationBar.setOnBackImageViewClickListener(() -> onBackClick());
        bottomNavigationBar.setOnRightTextViewClickListener(() -> onRightClick());
    }

    /**
     * Only the bottom padding changes; left, top and right are kept. A keyboard 800 px tall gives
     * a bottom padding of 800, and hiding it resets the padding to 0.
     */
    private void applyBottomPadding(boolean visible, int bottomPadding) {
        if (visible) {
            rl_parent.setPadding(rl_parent.getPaddingLeft(), rl_parent.getPaddingTop(), rl_parent.getPaddingRight(), bottomPadding);
        } else {
            rl_parent.setPadding(rl_parent.getPaddingLeft(), rl_parent.getPaddingTop(), rl_parent.getPaddingRight(), 0);
        }
    }

    private void onBackClick() {
        confirmExit();
    }

    private void onRightClick() {
        onConfirmClick();
    }


    /**
     * Both branches pass REQUEST_CODE_CONTACT_DETAIL, so the caller can watch that request code
     * for RESULT_OK whichever page opens.
     */
    public static void start(FragmentActivity activity, boolean isEdit, final String id, final String cName, final String cNumber, int role, int fromType) {
        if (gotoThreshContactDetailPage == 1) {
            ThreshContactDetailActivity.NAVIGATOR.start(activity, isEdit, id, cName, cNumber, role, fromType, REQUEST_CODE_CONTACT_DETAIL);
        } else {
            Intent intent = new Intent(activity, ContactDetailActivity.class);
            intent.putExtra(PARAM_ISEDIT, isEdit);
            intent.putExtra(PARAM_ID, id);
            intent.putExtra(PARAM_NAME, cName);
            intent.putExtra(PARAM_NUMBER, cNumber);
            intent.putExtra(PARAM_ROLE, role);
            intent.putExtra(PARAM_FROM_TYPE, fromType);
            activity.startActivityForResult(intent, REQUEST_CODE_CONTACT_DETAIL);
        }
    }


    @Override
    public void onPostInitView() {
        super.onPostInitView();
        // Missing string extras come back null; isEdit falls back to false and role to 1.
        contactId = getIntent().getStringExtra(PARAM_ID);
        contactName = getIntent().getStringExtra(PARAM_NAME);
        contactNumber = getIntent().getStringExtra(PARAM_NUMBER);
        isEdit = getIntent().getBooleanExtra(PARAM_ISEDIT, false);
        fromType = getIntent().getIntExtra(PARAM_FROM_TYPE, FROM_TYPE_DEFAULT);
        role = getIntent().getIntExtra(PARAM_ROLE, 1);

        // With isInit true, fillFields replaces contactName and contactNumber with whitespace-free
        // copies, but when the number is empty it returns at once and the raw extras, possibly
        // null, stay as the baseline.
        fillFields(contactName, contactNumber, true);

        // The delete button is shown only when editing an existing contact.
        if (isEdit) {
            tv_delete_contact.setVisibility(View.VISIBLE);
            tv_contact_detail_title.setText("管理安全联系人");
        } else {
            tv_delete_contact.setVisibility(View.GONE);
            tv_contact_detail_title.setText("添加安全联系人");
        }
        bottomNavigationBar.setRightText("保存联系人");
        // Tracking runs after fromType and role are read, so the event carries the caller's
        // values.
        trackPageShow();
    }


    /**
     * 填充联系人备注和手机号，isInit 时同时记录去掉空白后的初始值
     */

    public void fillFields(String changePassengerName, String changePassengerNumber, boolean isInit) {
        // An empty or null number stops everything here, including the baseline update.
        if (StringUtils.isEmpty(changePassengerNumber))
            return;
        if (isInit) {
            // The pattern removes whitespace anywhere, not just at the ends, so a note of "a b" is
            // stored as "ab", while the inputs below receive the unstripped text.
            contactName = changePassengerName == null ? "" : changePassengerName.replaceAll("\\s*", "");
            contactNumber = changePassengerNumber.replaceAll("\\s*", "");
        }
        // The null checks let this run before binding, and an empty note leaves the note input
        // untouched.
        if (null != et_contact_detail_desc && !TextUtils.isEmpty(changePassengerName)) {
            et_contact_detail_desc.setText(changePassengerName);
        }
        if (null != et_contact_detail_number && !TextUtils.isEmpty(changePassengerNumber)) {
            et_contact_detail_number.setText(changePassengerNumber);
            // Puts the cursor after the last digit.
            et_contact_detail_number.setSelection(et_contact_detail_number.getText().length());
        }
    }

    public void onConfirmClick() {
        // In edit mode, unchanged text closes the page with no request and without setting
        // RESULT_OK. The input is only trimmed, so a note with inner spaces such as "a b" never
        // equals its stored "ab" and always counts as changed.
        if (isEdit && TextUtils.equals(et_contact_detail_desc.getText().toString().trim(), contactName)
                && TextUtils.equals(et_contact_detail_number.getText().toString().trim(), contactNumber)) {
            finish();
            return;
        }
        // The checks run in order so only one toast appears: an invalid phone together with an
        // empty note gets a combined message, then each fault alone gets its own message.
        if (!StringValidator.isValidPhone(et_contact_detail_number.getText().toString().trim()) && TextUtils.isEmpty(et_contact_detail_desc.getText().toString().trim())) {
            JsResultCallback.showToastText("请填写联系人");
            return;
        }
        if (!StringValidator.isValidPhone(et_contact_detail_number.getText().toString().trim())) {
            JsResultCallback.showToastText("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(et_contact_detail_desc.getText().toString().trim())) {
            JsResultCallback.showToastText("请填写联系人备注");
            return;
        }

        if (isEdit) {
            updateContact();
        } else {
            addContact();
        }
    }

    /**
     * Bound through ContactDetailActivity_ViewBinding's debounced listener; only the dialog's
     * confirm button triggers the delete request.
     */
    @OnClick(R.id.tv_delete_contact)
    public void onDeleteClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setCancelText("再想想");
        builder.setConfirmText("确认删除");
        builder.setTitle("是否删除当前安全联系人？");
        builder.setContent("删除后，将无法在紧急情况下快速联系对方。");
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                callDeleteContact(ContactDetailActivity.this);
            }
        });
        AlertDialog alertDialog = builder.build();
        // logTag serves as the dialog fragment's tag in the support fragment manager.
        alertDialog.show(getSupportFragmentManager(), logTag);
    }

    /**
     * Sends a DELETE request with the user cid and contactId. On success it toasts, tracks the
     * removal and finishes with RESULT_OK; onFail and onNetError only defer to the base callback,
     * so the page stays open.
     */
    public final void deleteContact() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("contact_id", contactId);
        ChannelHelper.getInstance().deleteAsync("user/profile/emergency", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                JsResultCallback.showToastText("删除成功");
                callTrackRemove(ContactDetailActivity.this);
                callFinishWithResult(ContactDetailActivity.this);
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * 删除联系人打点
     */

    public final void trackRemoveContact() {
        Map<String, Object> behavior_params = new HashMap<>();
        // The event reports the stored initial values, not the current input text.
        behavior_params.put("contact_name", contactName);
        behavior_params.put("contact_phone", contactNumber);
        AdTrackUtil.onEvent(this.context, "ckd_service_sfc_passenger_remove_contact", behavior_params);

    }

    /**
     * 返回 RESULT_OK 并退出
     */
    public final void finishWithResult() {
        // Sets no data Intent, so the caller only gets RESULT_OK through the request code.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Reads the trimmed inputs. An empty number or note shows a toast and then finishes with
     * RESULT_OK without sending a request.
     */
    public final void addContact() {
        String nameStr = et_contact_detail_desc.getText().toString().trim();
        String numberStr = et_contact_detail_number.getText().toString().trim();
        if (TextUtils.isEmpty(numberStr)) {
            JsResultCallback.showToastText("请输入正确的手机号");
            finishWithResult();
            return;
        }
        if (TextUtils.isEmpty(nameStr)) {
            JsResultCallback.showToastText("备注不能为空");
            finishWithResult();
            return;
        }
        // The POST body holds user_cid, the note as contact_relation and contact_phone.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("user_cid", UserManager.getCid());
        params.put("contact_relation", nameStr);
        params.put("contact_phone", numberStr);
        ChannelHelper.getInstance().postAsync("user/profile/emergency", params, new NetClient.ResultCallback<AddEmergencyContactEnty>() {
            @Override
            public void onResponse(AddEmergencyContactEnty response) {
                JsResultCallback.showToastText("保存成功");
                callTrackSubmit(ContactDetailActivity.this);
                callFinishWithResult(ContactDetailActivity.this);
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });

    }


    /**
     * 安全联系人保存成功打点
     */
    public final void trackSubmit() {
        // Shared by the add and update success paths. role 1 is reported as 0 and any other role
        // as 1, so role 2 gives 1.
        Map<String, Object> behavior_params = new HashMap<>();
        behavior_params.put("come", fromType);
        behavior_params.put("role", role == 1 ? 0 : 1);
        AdTrackUtil.onEvent(this.context, "ckd_add_safer_submit_come", behavior_params);
    }

    /**
     * Same empty checks as addContact, but here a failing check only toasts and keeps the page
     * open. The PUT body adds contact_id to the add fields.
     */
    public final void updateContact() {
        String nameStr = et_contact_detail_desc.getText().toString().trim();
        String numberStr = et_contact_detail_number.getText().toString().trim();
        if (TextUtils.isEmpty(numberStr)) {
            JsResultCallback.showToastText("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(nameStr)) {
            JsResultCallback.showToastText("备注不能为空");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("contact_id", contactId);
        params.put("contact_relation", nameStr);
        params.put("contact_phone", numberStr);
        ChannelHelper.getInstance().putAsync("user/profile/emergency", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                JsResultCallback.showToastText("保存成功");
                callTrackSubmit(ContactDetailActivity.this);
                callFinishWithResult(ContactDetailActivity.this);
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * 页面展示打点
     */
    public final void trackPageShow() {
        // Uses the same come and role mapping as trackSubmit, so both events can be matched by
        // entry type.
        Map<String, Object> behavior_params = new HashMap<>();
        behavior_params.put("come", fromType);
        behavior_params.put("role", role == 1 ? 0 : 1);
        AdTrackUtil.onEvent(this.context, "ckd_add_safer_come", behavior_params);
    }


    /**
     * Unchanged trimmed text exits without a dialog. Otherwise the dialog's confirm button keeps
     * the user editing, and only the cancel button has a listener, which finishes without a result
     * and drops the edits.
     */
    public void confirmExit() {
        if (TextUtils.equals(et_contact_detail_desc.getText().toString().trim(), contactName)
                && TextUtils.equals(et_contact_detail_number.getText().toString().trim(), contactNumber)) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("确认退出吗？");
        builder.setContent("填写的信息尚未保存。");
        builder.setConfirmText("再想想");
        builder.setCancelText("仍要退出");
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                finish();
            }
        });
        AlertDialog alertDialog = builder.build();
        alertDialog.show(getSupportFragmentManager(), logTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the unsaved-changes check instead of closing at once.
        confirmExit();
    }

    /**
     * Anonymous callbacks pass the outer instance to these helpers to run the matching final
     * instance method.
     */
    public static void callDeleteContact(ContactDetailActivity page) {
        page.deleteContact();
    }

    public static void callTrackSubmit(ContactDetailActivity page) {
        page.trackSubmit();
    }

    public static void callFinishWithResult(ContactDetailActivity page) {
        page.finishWithResult();
    }

    public static void callTrackRemove(ContactDetailActivity page) {
        page.trackRemoveContact();
    }
}
