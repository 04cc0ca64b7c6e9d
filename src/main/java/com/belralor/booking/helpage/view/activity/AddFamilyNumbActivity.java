/*
 * Screen that either adds a new family contact or edits and deletes an existing one, chosen by
 * whether a contact arrives in the launch intent. Name and phone are not typed here: tapping them
 * opens AddNoteActivity for a result, and onActivityResult writes the returned text into the
 * views, the raw phone field and, in edit mode, the contact itself. The share checkbox is mirrored
 * into shareEnabled, and saving sends it as "1" or "0". The view model's add, update and delete
 * results are observed, and any non-null result shows a toast, returns RESULT_OK and closes the
 * screen.
 */
package com.belralor.booking.helpage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.helpage.model.EmergencyContactEntity;
import com.belralor.booking.helpage.view.dialog.HelpAgeAlertConfirmDialog;
import com.belralor.booking.helpage.view.dialog.HelpAgeCancelOrderConfirmDialog;
import com.belralor.booking.helpage.viewmodel.AddFamilyNumViewModel;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.DrawableUtils;
import com.belralor.booking.util.ClickUtils;
import com.belralor.booking.widget.CommonTitleBar;

/**
 * 添加亲情账号二级页面
 */

public class AddFamilyNumbActivity extends BaseActivity {
    /**
     * Tag sent to AddNoteActivity for the name field and matched against the returned "type"; it
     * has the same value as AddNoteActivity.TYPE_NAME.
     */
    public static final String TYPE_NAME = "2";
    /**
     * Value sent when sharing is on; the off value is the literal "0" at each call site.
     */
    public static final String FLAG_YES = "1";
    public CommonTitleBar titleBar;
    public TextView nameText;
    public TextView phoneText;
    public TextView nameModifyText;
    public TextView phoneModifyText;
    public TextView shareSwitchText;
    public CheckBox shareSwitch;
    public TextView deleteText;
    public TextView backText;
    public TextView sureText;
    /**
     * Taken from the "isAutoShared" extra and passed unchanged to both the add and the update
     * requests.
     */
    public String autoSharedFlag;
    /**
     * Raw phone digits, while phoneText holds the spaced display form; in add mode this stays null
     * until a phone comes back from AddNoteActivity.
     */
    public String phone;
    /**
     * Contact being edited, or null in add mode; edits returned from AddNoteActivity are written
     * into it in place.
     */
    public EmergencyContactEntity contact;
    /**
     * Changed only by the checkbox listener and starts false; saving reads this field, not the
     * checkbox.
     */
    public boolean shareEnabled;
    public AddFamilyNumViewModel viewModel;

    /**
     * The entity may be null to open in add mode; the caller receives RESULT_OK after a successful
     * add, update or delete.
     */
    public static void start(Activity activity, EmergencyContactEntity entity, String autoSharedFlag, int requestCode) {
        Intent intent = new Intent(activity, AddFamilyNumbActivity.class);
        intent.putExtra("key", entity);
        intent.putExtra("isAutoShared", autoSharedFlag);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Inserts spaces at index 3 and then 8, where index 8 counts the first inserted space, giving
     * 3-4-4 grouping: "13812345678" becomes "138 12345678" and then "138 1234 5678". A 7-digit
     * input gets only one space, because the buffer's length of 8 ends the loop before index 8.
     */
    public final String formatPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        final StringBuffer sb = new StringBuffer(phoneNumber);
        for (int i = 0; i < sb.length(); i++) {
            if (i == 3 || i == 8) {
                sb.insert(i, ' ');
            }
        }
        return sb.toString();
    }

    /**
     * The delete request is sent only after the user confirms; the delete observer then closes the
     * screen.
     */
    public final void showDeleteConfirm(final EmergencyContactEntity contact) {
        HelpAgeAlertConfirmDialog dialog = HelpAgeAlertConfirmDialog.newInstance();
        dialog.setTitle("确认要删除该亲情账号吗？");
        dialog.setSubTitle("删除后将无法自动分享行程给亲友");
        dialog.setOnConfirmListener(new HelpAgeAlertConfirmDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                viewModel.deleteEmergencyContact(contact.getId());
            }
        });
        dialog.show(getSupportFragmentManager(), HelpAgeCancelOrderConfirmDialog.class.getSimpleName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_number_add;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.msg_title);

        titleBar.setToolBarColorDrawable(null);
        // Moves the title bar down by the status bar height so it does not sit under the status
        // bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeightRes(this);
        titleBar.setLayoutParams(layoutParams);

        nameText = findViewById(R.id.et_family_name);
        phoneText = findViewById(R.id.et_family_phone);
        nameModifyText = findViewById(R.id.tv_name_modify);
        phoneModifyText = findViewById(R.id.tv_phone_modify);
        shareSwitchText = findViewById(R.id.tv_share_switch);
        shareSwitch = findViewById(R.id.cb_share_switch);
        deleteText = findViewById(R.id.tv_family_delete);
        backText = findViewById(R.id.tv_back);
        sureText = findViewById(R.id.tv_sure);
    }

    @Override
    public void onPreInitView() {
        // The view model is scoped to this activity, and the observers below follow its lifecycle.
        viewModel = new ViewModelProvider(this).get(AddFamilyNumViewModel.class);
        viewModel.getAddResult().observe(this, new Observer<BaseEntity>() {
            @Override
            public void onChanged(BaseEntity entity) {
                // Only a non-null result counts as success; a null emission is ignored and the
                // screen stays open.
                if (entity != null) {
                    ToastUtil.showToastText("保存成功");
                    // No data intent is attached, so the caller learns only that something
                    // changed.
                    setResult(RESULT_OK, null);
                    finish();
                }
            }
        });
        viewModel.getDeleteResult().observe(this, new Observer<BaseEntity>() {
            @Override
            public void onChanged(BaseEntity entity) {
                if (entity != null) {
                    ToastUtil.showToastText("删除成功");
                    setResult(RESULT_OK, null);
                    finish();
                }
            }
        });

        viewModel.getUpdateResult().observe(this, new Observer<BaseEntity>() {
            @Override
            public void onChanged(BaseEntity entity) {
                // Same success handling as add and delete, with its own toast text.
                if (entity != null) {
                    ToastUtil.showToastText("修改成功");
                    setResult(RESULT_OK, null);
                    finish();
                }
            }
        });
    }

    @Override
    public void onPostInitView() {
        // Reads the launch extras; onPostInitView uses the views from initView, so it must run
        // after them.
        Intent intent = getIntent();
        autoSharedFlag = intent.getStringExtra("isAutoShared");
        contact = (EmergencyContactEntity) intent.getSerializableExtra("key");
        // Edit mode shows the delete and modify links, prefills the fields from the contact and
        // enables the share switch.
        if (contact != null) {
            deleteText.setVisibility(View.VISIBLE);
            nameText.setText(contact.getContact_relation());
            phoneText.setText(formatPhone(contact.getContact_phone()));
            nameModifyText.setVisibility(View.VISIBLE);
            phoneModifyText.setVisibility(View.VISIBLE);

            shareSwitchText.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
            // The switch starts checked only when is_instead_pay is exactly "1".
            if ("1".equals(contact.getIs_instead_pay())) {
                shareSwitch.setChecked(true);
            } else {
                shareSwitch.setChecked(false);
            }
            shareSwitch.setFocusable(true);
            shareSwitch.setFocusableInTouchMode(true);
            shareSwitch.setEnabled(true);
            // Keeps the raw phone so that saving does not depend on the spaced display text.
            phone = contact.getContact_phone();

        } else {
            // Add mode keeps save disabled and grey until both name and phone have come back from
            // AddNoteActivity.
            sureText.setClickable(false);
            sureText.setEnabled(false);
            GradientDrawable drawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(this, R.color.color_D3D7DC)
                    , 0, 0, ScreenUtil.dpToPxInt(this, 20));
            sureText.setBackground(drawable);
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only RESULT_OK results that carry data; a cancelled editor leaves every field
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == AddNoteActivity.REQUEST_CODE_NOTE) {
                String note = data.getStringExtra("note");
                String type = data.getStringExtra("type");
                // Empty notes are ignored, so a blank return cannot clear a field.
                if (TYPE_NAME.equals(type) && !TextUtils.isEmpty(note)) {
                    nameText.setText(note);
                } else if (AddNoteActivity.TYPE_PHONE.equals(type) && !TextUtils.isEmpty(note)) {
                    phone = note;
                    phoneText.setText(formatPhone(note));
                }
                // The check reads the display text, including the spaces that formatPhone adds.
                if (!TextUtils.isEmpty(nameText.getText().toString()) && !TextUtils.isEmpty(phoneText.getText().toString())) {
                    shareSwitchText.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                    // In add mode, having both fields unlocks the switch and save; edit mode
                    // already enabled them in onPostInitView.
                    if (contact == null) {
                        shareSwitch.setEnabled(true);
                        shareSwitch.setFocusable(true);
                        shareSwitch.setFocusableInTouchMode(true);
                        sureText.setClickable(true);
                        sureText.setEnabled(true);
                        sureText.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_ff7700_r19));
                    } else {
                        // The update request sends the contact's fields, not the views, so this
                        // copy is what carries the edits.
                        contact.setContact_phone(phone);
                        contact.setContact_relation(nameText.getText().toString());
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_sure) {
            // Ignores rapid repeat taps so one tap sends one add or update request.
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            final String userPhone = UserManager.getPhone();
            if (contact == null) {
                // Add mode compares the raw phone with the logged-in user's phone and refuses to
                // add the user as their own contact.
                if (userPhone.equals(phone)) {
                    ToastUtil.showToastText("请勿输入本人手机号");
                    return;
                }

                viewModel.addEmergencyContact(nameText.getText().toString(), phone,
                        autoSharedFlag, shareEnabled ? FLAG_YES : "0");
            } else {
                // Edit mode checks the contact's stored phone, which onActivityResult has already
                // updated with any edit.
                if (userPhone.equals(contact.getContact_phone())) {
                    ToastUtil.showToastText("请勿输入本人手机号");
                    return;
                }
                viewModel.updateEmergencyContact(contact.getId(), contact.getContact_relation()
                        , contact.getContact_phone(), autoSharedFlag, shareEnabled ? FLAG_YES : "0");
            }
        } else if (id == R.id.tv_family_delete) {
            // Deletion applies only to an existing contact.
            if (contact != null) {
                showDeleteConfirm(contact);
            }
        } else if (id == R.id.et_family_name || id == R.id.tv_name_modify) {
            // The field and its modify link open the same editor; the tag comes back in the result
            // so onActivityResult knows which field to fill.
            AddNoteActivity.start(this, TYPE_NAME);
        } else if (id == R.id.et_family_phone || id == R.id.tv_phone_modify) {
            AddNoteActivity.start(this, AddNoteActivity.TYPE_PHONE);
        }
    }

    @Override
    public void setListener() {
        backText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        nameText.setOnClickListener(this);
        nameModifyText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        phoneModifyText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        // Keeps shareEnabled in step with the checkbox, since saving reads the field.
        shareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shareEnabled = isChecked;
            }
        });
    }
}
