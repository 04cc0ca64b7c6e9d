/*
 * Shows three family-contact slots filled from FamilyNumViewModel's emergency list, plus a switch
 * for automatic sharing. Each list load rebuilds the slots with showContactSlots(0).
 * fillContactSlot then turns each of the first three contacts into a card, and bindAddSlot makes
 * the slot after the last card the add button. Taps open AddFamilyNumbActivity to add or edit a
 * contact, and any OK result reloads the list. The switch state is kept in shareFlag and passed to
 * the edit screen; it is sent with updateAutoShare only after the first taxi-enable value arrives
 * and while the last auto-share result allows it.
 */
package com.belralor.booking.helpage.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.helpage.model.EmergencyContactEntity;
import com.belralor.booking.helpage.model.EmergencyListResponse;
import com.belralor.booking.helpage.viewmodel.FamilyNumViewModel;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTitleBar;

import java.util.List;

/**
 * 添加亲情号码
 */
public class FamilyNumberActivity extends BaseActivity {



    public TextView tv_back;
    public LinearLayout ll_show_container;
    /**
     * Last contact list loaded; slots index into it directly, so only indices 0 to 2 are shown.
     */
    public List<EmergencyContactEntity> contact_info;
    
    public FamilyNumViewModel mViewModel;
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this,null);
        return false;
    }


    public CheckBox shareSwitch;
    /**
     * 为 true 时开关变化不触发更新请求
     */
    public boolean skipSwitchNotify = true;
    /**
     * 开关是否可用
     */
    public boolean switchEnabled = true;
    /**
     * Holds "1" or "0" to match the switch and is handed to the edit screen when an existing
     * contact is opened; the add path passes an empty string instead.
     */
    public String shareFlag = "0";
    public CommonTitleBar titleBar;


    @Override
    public int getLayoutId() {
        return R.layout.activity_family_number;
    }

    @Override
    public void initView() {
        titleBar = (CommonTitleBar) findViewById(R.id.msg_title);
        titleBar.setToolBarColorDrawable(null);
        // Pushes the title bar down by the status bar height.
        ViewGroup.MarginLayoutParams msg_title_params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        msg_title_params.topMargin = ScreenUtil.getStatusBarHeightRes(this);
        titleBar.setLayoutParams(msg_title_params);
        shareSwitch = findViewById(R.id.img_share_switch);
        tv_back = findViewById(R.id.tv_back);
        ll_show_container = findViewById(R.id.ll_show_container);
        // Draws three empty slots, with the first as the add button, before any data arrives.
        showContactSlots(0);
    }

    /**
     * @param showPosition 当前要展示的位置
     */
    public final void showContactSlots(int showPosition) {
        if(ll_show_container.getChildCount() > 0){
            ll_show_container.removeAllViews();
        }

        for (int i = 0; i < 3; i++) {

            View view = LayoutInflater.from(this).inflate(R.layout.item_help_age_show_family, ll_show_container, false);
            TextView tv_item_show_family = view.findViewById(R.id.item_tv_show_family);
            ImageView img_item_show_family = view.findViewById(R.id.item_img_show_family);
            tv_item_show_family.setText("添加亲情账号" + (i + 1));

            if(i == showPosition){
                tv_item_show_family.setAlpha(1);
                img_item_show_family.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_help_age_add_family_light));
            }else{
                tv_item_show_family.setAlpha((float) 0.3);
                img_item_show_family.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_help_age_add_family_common));
            }

            ll_show_container.addView(view);
        }
        bindAddSlot(showPosition);
    }

    /**
     * @param position 索引
     * @Description 块状展示联系人信息
     */
    public final void fillContactSlot(int position) {
        if (contact_info != null) {
            EmergencyContactEntity contactInfo = contact_info.get(position);
            if (contactInfo != null) {
                View item_fill_container = ll_show_container.getChildAt(position);

                item_fill_container.findViewById(R.id.item_ll_show_add).setVisibility(View.GONE);
                View item_ll_show_display = item_fill_container.findViewById(R.id.item_ll_show_display);


                item_ll_show_display.setVisibility(View.VISIBLE);

                TextView tv_name_display = item_ll_show_display.findViewById(R.id.item_tv_show_name_display);
                tv_name_display.setText(contactInfo.getContact_relation());

                TextView tv_phone_display = item_ll_show_display.findViewById(R.id.item_tv_show_phone_display);
                tv_phone_display.setText(formatPhoneNumber(contactInfo.getContact_phone(), true));

                ImageView img_show_phone = item_ll_show_display.findViewById(R.id.iv_phone_show);
                img_show_phone.setOnClickListener(new View.OnClickListener() {
                    // Starts false to match the masked number set just above.
                    private boolean slotPhoneVisible = false;
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        // Each slot keeps its own flag, so an eye button toggles only its own
                        // visible/hidden state.
                        slotPhoneVisible = !slotPhoneVisible;
                        if(slotPhoneVisible){
                            tv_phone_display.setText(formatPhoneNumber(contactInfo.getContact_phone(), false));
                            img_show_phone.setImageResource(R.drawable.login_show);
                        }else{
                            tv_phone_display.setText(formatPhoneNumber(contactInfo.getContact_phone(), true));
                            img_show_phone.setImageResource(R.drawable.login_hide);
                        }
                    }
                });
                // Replaces the add listener that showContactSlots or the previous fill's
                // bindAddSlot put on this same slot.
                item_fill_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        // Sends the current shareFlag with request code 10001; an OK result
                        // reloads the list in onActivityResult.
                        AddFamilyNumbActivity.start(FamilyNumberActivity.this, contactInfo, shareFlag, 10001);
                    }
                });
                bindAddSlot(position + 1);
            }
        }

    }

    /**
     * @param isHide 是否隐藏中间4位数字
     * @param phone 手机号
     * @return java.lang.String
     */
    public final String formatPhoneNumber(String phone, boolean isHide) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(phone.substring(0, 3));
        sb.append(" ");
        if (isHide) {
            sb.append("****");
        } else {
            sb.append(phone.substring(3, 7));
        }
        sb.append(" ");
        sb.append(phone.substring(7, 11));
        return sb.toString();
    }

    public boolean phoneVisible = false;

    /**
     * 绑定操作添加按钮
     */
    public final void bindAddSlot(int position){
        if(position >= 3){
            return;
        }

        if(ll_show_container.getChildCount() >= position){
            View view = ll_show_container.getChildAt(position);
            ImageView img_item_show_family = view.findViewById(R.id.item_img_show_family);
            img_item_show_family.setBackground(ContextCompat.getDrawable(FamilyNumberActivity.this, R.drawable.icon_help_age_add_family_light));

            TextView tv_item_show_family = view.findViewById(R.id.item_tv_show_family);
            tv_item_show_family.setAlpha(1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    AddFamilyNumbActivity.start(FamilyNumberActivity.this, null, "",10001);
                }
            });
        }
    }

    /**
     * 12345678>>> 123 4567 8
     *
     * @param phone 手机号
     * @return java.lang.String
     */
    public final String formatPhoneWithSpaces(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }

        StringBuffer finalPhone = new StringBuffer(phone);
        for (int i = 0; i < finalPhone.length(); i++) {
            if(i == 3 || i == 8){
                finalPhone.insert(i, ' ');
            }
        }

        return finalPhone.toString();
    }



    @Override
    public void onPreInitView() {
        // Observers are attached here so the view model exists before onPostInitView starts
        // loading.
        mViewModel = new ViewModelProvider(this).get(FamilyNumViewModel.class);

        mViewModel.getEmergencyList().observe(this, new Observer<EmergencyListResponse>() {
            @Override
            public void onChanged(EmergencyListResponse resp) {

                // Each result first resets to three empty slots, so contacts removed since the
                // last load disappear. A null or empty result leaves slot 0 as the add button.
                showContactSlots(0);

                if(resp != null){
                    contact_info = resp.getContact_info();
                    if(contact_info != null && contact_info.size() > 0){
                        for (int i = 0; i < contact_info.size(); i++) {
                            // Contacts beyond the third are ignored.
                            if(i < 3){
                                fillContactSlot(i);
                            }
                        }
                    }
                }
            }
        });

        mViewModel.getTaxiEnable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // skipSwitchNotify is cleared before setChecked, so if this value flips the
                // switch, the change also reaches updateAutoShare while switchEnabled is true.
                skipSwitchNotify = false;
                // Only 1 checks the switch; any other value unchecks it.
                if(1 == integer){
                    shareSwitch.setChecked(true);
                }else{
                    shareSwitch.setChecked(false);
                }

            }
        });

        mViewModel.getAutoShareResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // A false result blocks later update requests and unchecks the switch. Since
                // switchEnabled is already false, that uncheck only sets shareFlag to "0".
                switchEnabled = result;
                if(!switchEnabled){
                    shareSwitch.setChecked(false);
                }
            }
        });

    }

    @Override
    public void onPostInitView() {
        // The checked listener is attached after this load request and before loadAutoShare, so
        // setChecked calls made later by the observers update shareFlag through it.
        mViewModel.loadEmergencyList();
        shareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // shareFlag follows every change, including changes that send no request.
                shareFlag = isChecked ? "1" : "0";
                // Sends only after the first taxi-enable value has cleared skipSwitchNotify and
                // while the last auto-share result left switchEnabled true. Type and operator are
                // both 3, and flag is 1 when checked, 0 otherwise.
                if (!skipSwitchNotify && switchEnabled) {
                    Integer type = 3;
                    Integer flag = isChecked ? 1 : 0;
                    Integer operator = 3;
                    mViewModel.updateAutoShare(type, flag, operator);
                }

            }
        });
        mViewModel.loadAutoShare();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, from the add or the edit screen, reloads the list; other results change
        // nothing.
        if(resultCode == RESULT_OK){
            mViewModel.loadEmergencyList();
        }
    }

    @Override
    public void setListener() {
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }


}
