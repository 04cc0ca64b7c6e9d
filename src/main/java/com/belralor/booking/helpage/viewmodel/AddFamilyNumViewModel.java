/*
 * Sends add, update and delete requests for the current user's emergency contacts to one path,
 * "user/profile/emergency", through postAsync, putAsync and deleteAsync respectively. Each request
 * body starts with the cid from UserManager. Each operation publishes its non-null response into
 * its own LiveData, which the UI observes through the getters. The three calls share no state
 * besides these holders and can be made in any order.
 */
package com.belralor.booking.helpage.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;

public class AddFamilyNumViewModel extends BaseViewModel {
    /**
     * Each holder is filled by postValue from a network callback, so observers receive the value
     * on the main thread and only the latest one if several arrive close together.
     */
    private final MutableLiveData<BaseEntity> addResult = new MutableLiveData<>();
    private final MutableLiveData<BaseEntity> deleteResult = new MutableLiveData<>();
    private final MutableLiveData<BaseEntity> updateResult = new MutableLiveData<>();

    /**
     * 增加家亲号
     * @param contact_relation 联系人关系
     * @param contact_phone    联系人号码
     * @param is_auto_share    是否自动发送订单给紧急联系人
     * @param is_instead_pay   是否授权代付
     */
    public void addEmergencyContact(String contact_relation, String contact_phone, String is_auto_share, String is_instead_pay){
        HashMap<String,String> reqBody = new HashMap<>();
        reqBody.put("user_cid", UserManager.getCid());
        reqBody.put("contact_relation", contact_relation);
        reqBody.put("contact_phone", contact_phone);
        // TextUtils.isEmpty treats null and "" alike, so an unset flag is left out of the body
        // entirely rather than sent as a blank value.
        if (!TextUtils.isEmpty(is_auto_share)) {
            reqBody.put("is_auto_share", is_auto_share);
        }
        if (!TextUtils.isEmpty(is_instead_pay)) {
            reqBody.put("is_instead_pay", is_instead_pay);
        }
        ChannelHelper.getInstance().postAsync("user/profile/emergency", reqBody, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                // Only onResponse is overridden, so a null response or a failed request posts
                // nothing and addResult keeps its previous value.
                if (response != null){
                    getAddResult().postValue(response);
                }
            }
        });
    }

    /**
     * The delete body holds only the cid and contact_id, and contact_id is put even when it is
     * null or empty.
     */
    public void deleteEmergencyContact(String contact_id){
        HashMap<String,String> reqBody = new HashMap<>();
        reqBody.put("user_cid", UserManager.getCid());
        reqBody.put("contact_id", contact_id);
        ChannelHelper.getInstance().deleteAsync("user/profile/emergency", reqBody, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response != null){
                    getDeleteResult().postValue(response);
                }
            }
        });
    }

    public MutableLiveData<BaseEntity> getAddResult() {
        return addResult;
    }

    public MutableLiveData<BaseEntity> getDeleteResult() {
        return deleteResult;
    }

    public MutableLiveData<BaseEntity> getUpdateResult() {
        return updateResult;
    }

    /**
     * Builds the same body as addEmergencyContact plus contact_id naming the entry, and sends it
     * with putAsync to the same path used by add and delete.
     */
    public void updateEmergencyContact(String id, String contact_relation, String contact_phone, String is_auto_share, String is_instead_pay){
        HashMap<String,String> reqBody = new HashMap<>();
        reqBody.put("user_cid", UserManager.getCid());
        reqBody.put("contact_relation", contact_relation);
        reqBody.put("contact_id", id);
        reqBody.put("contact_phone", contact_phone);
        if (!TextUtils.isEmpty(is_auto_share)) {
            reqBody.put("is_auto_share", is_auto_share);
        }
        if (!TextUtils.isEmpty(is_instead_pay)) {
            reqBody.put("is_instead_pay", is_instead_pay);
        }
        ChannelHelper.getInstance().putAsync("user/profile/emergency", reqBody, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                // As with add and delete, only a non-null response reaches observers.
                if (response != null){
                    getUpdateResult().postValue(response);
                }
            }
        });
    }
}
