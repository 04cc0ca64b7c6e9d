/*
 * Sends the current user's emergency contact requests to one endpoint, user/profile/emergency. It
 * uses GET to list, POST to add, DELETE to remove and PUT to edit. Every request carries the user
 * cid from UserManager, and the caller's callback receives the parsed result only from onResponse.
 * Failures and network errors go to the base ResultCallback handling, so the callback is not
 * invoked for them.
 */
package com.belralor.booking.home.controller;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AddEmergencyContactEnty;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;

/**
 * 紧急联系人
 */
public class EmergencyContactService {

    /**
     * 获取紧急联系人列表
     */
    public void getEmergencyContact(final SuccessCallback callback) {
        // Only the user cid is sent.
        HashMap<String,String> params = new HashMap<>();
        params.put("user_cid",UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency", params, new NetClient.ResultCallback<GetEmergencyContactEnty>() {
            @Override
            public void onResponse(GetEmergencyContactEnty result) {
                // Passed on without a null check, unlike the other three methods.
                callback.onSuccess(result);

            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * 新增紧急联系人
     */
    public void addEmergencyContact(String contact_relation, String contact_phone, final SuccessCallback callback) {
        HashMap<String,String> params = new HashMap<>(1);
        params.put("user_cid",UserManager.getCid());
        // Relation and phone are sent as given, with no checks here.
        params.put("contact_relation",contact_relation);
        params.put("contact_phone",contact_phone);
        ChannelHelper.getInstance().postAsync("user/profile/emergency", params, new NetClient.ResultCallback<AddEmergencyContactEnty>() {
            @Override
            public void onResponse(AddEmergencyContactEnty result) {
                if (result != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * 删除联系人
     * @param contact_id
     */
    public void deleteEmergencyContact(String contact_id, final SuccessCallback callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("user_cid",UserManager.getCid());
        // contact_id selects which stored contact the request targets.
        params.put("contact_id",contact_id);
        ChannelHelper.getInstance().deleteAsync("user/profile/emergency", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onResponse(BaseEntity result) {
                if (result != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * 编辑联系人
     * @param contact_id
     * @param contact_relation
     * @param contact_phone
     */
    public void updateEmergencyContact(String contact_id, String contact_relation, String contact_phone, final SuccessCallback callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("user_cid",UserManager.getCid());
        params.put("contact_id",contact_id);
        params.put("contact_relation",contact_relation);
        // All fields are sent on every edit, whichever of them changed.
        params.put("contact_phone",contact_phone);
        ChannelHelper.getInstance().putAsync("user/profile/emergency", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onResponse(BaseEntity result) {
                if (result != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
