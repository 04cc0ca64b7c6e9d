/*
 * A bottom sheet that lets the user pick a phone call or a voice call with one contact. The
 * contact cid arrives through the arguments, and the sheet header shows that contact's nickname.
 * The nickname comes from the local contact store, then the chat user cache, or else from a later
 * "ContactGet" broadcast. The caller supplies click listeners through the two setters. Either
 * button runs its listener and dismisses the sheet, and any value posted on the "P2P" channel also
 * dismisses it. The layout variant is chosen from an A/B flag keyed on the user role each time the
 * layout id is requested.
 */
package com.belralor.booking.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.me.controller.UserManager;

import abtest.flags.AbTestFeatures;

import app.chat2.ContactDao;

import com.belralor.booking.utils.LiveDataBus;

/**
 * @description 选择打电话 / 语音通话dialog
 */
public class CallChoseDialog extends BaseBottomDialogFragment {

    @BindView(R.id.tvTelephone)
    TextView tvTelephone;
    @BindView(R.id.tvVoice)
    TextView tvVoice;
    @BindView(R.id.tv_phone)
    TextView tvTitle;
    @BindView(R.id.group_voice)
    Group group_voice;

    /**
     * The cid is stored under both "cid" and "phone_type". onCreate reads only "cid".
     */
    public static CallChoseDialog newInstance(String  contactcid){
        CallChoseDialog rideInfoDialog = new CallChoseDialog();
        Bundle bundle = new Bundle();
        bundle.putString("cid", contactcid);
        bundle.putString("phone_type", contactcid);
        rideInfoDialog.setArguments(bundle);
        return rideInfoDialog;
    }

    public String  contactCid;
    public View.OnClickListener telephoneListener;
    public View.OnClickListener voiceListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contactCid = getArguments().getString("cid");
        }

        // The observer is bound to the fragment's lifecycle, and any posted value closes the
        // sheet. Exceptions thrown by dismiss are caught and ignored.
        LiveDataBus.getInstance().getChannel("P2P", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                try {
                    dismiss();
                }catch (Exception e){

                }
            }
        });
    }

    public boolean useNewLayout = true;

    /**
     * Role 1 queries the flag with true, and every other role queries it with false. The result
     * overwrites the default of true.
     */
    public final void resolveNewLayout() {
        if (UserManager.getUserRole() == 1) {
            useNewLayout = AbTestFeatures.INSTANCE.isRoleFeatureEnabled(true);
        } else {
            useNewLayout = AbTestFeatures.INSTANCE.isRoleFeatureEnabled(false);
        }
    }



    @Override
    public int getLayoutId() {
        // The flag is re-read on every call, so the layout always follows the current role and
        // flag values.
        resolveNewLayout();
        if (useNewLayout){
            return R.layout.dialog_chat_voice_chose_new;
        }
        return R.layout.dialog_chat_voice_chose;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }


    public void setTelephoneListener(View.OnClickListener telephoneListener) {
        this.telephoneListener = telephoneListener;
    }

    public void setVoiceListener(View.OnClickListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, mView);

        // If neither lookup finds the contact, the title is left as the layout's default until a
        // matching ContactGet post arrives. That observer is bound to the view lifecycle, so it
        // stops when the view is destroyed.
        ContactEntity contact = ContactDao.getContact(contactCid);
        if (contact == null){
            contact = ChatUserInfoManager.getInstance().getUserContact(contactCid);
            if (contact == null) {
                LiveDataBus.getInstance().getChannel("ContactGet", ContactEntity.class)
                        .observe(getViewLifecycleOwner(), new Observer<ContactEntity>() {
                            @Override
                            public void onChanged(ContactEntity contactEntity) {
                                // Skips updates once detached and ignores null posts or other contacts.
                                if (!isAdded() || contactEntity == null
                                        || !TextUtils.equals(contactEntity.getUser_cid(), contactCid)){
                                    return;
                                }
                                tvTitle.setText("「" + contactEntity.getNickname() + "」");
                            }
                        });
            }
        }

        if (contact != null){
            // The nickname is wrapped in 「」 corner brackets, for example 「Li」.
            tvTitle.setText("「" + contact.getNickname() + "」");
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @OnClick({R.id.tvVoice, R.id.tvTelephone})
    public void OnClick(View view){

        switch (view.getId()){
            case R.id.tvVoice:
                // The listener is called with a null view, so listeners must not rely on their
                // argument. The sheet is dismissed even when no listener was set.
                if (voiceListener != null) {
                    voiceListener.onClick(null);
                }
                dismiss();
                break;
            case R.id.tvTelephone:
                if (telephoneListener != null) {
                    telephoneListener.onClick(null);
                }
                dismiss();
                break;
            // Only the two bound ids reach this method, so the default branch does nothing.
            default:
        }
    }
}
