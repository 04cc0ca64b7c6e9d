/*
 * Wraps four calls on the user/profile/emergency resource for the signed-in user: reading the
 * contact list with GET, and changing one contact with PUT, DELETE or POST. Each method builds a
 * string map holding user_cid from UserManager plus the contact fields it needs, hands it to the
 * shared RestNetClient, and returns at once. Responses arrive through an anonymous ApiCallback
 * that passes the parsed entity to the caller's ResultCallback. Failures and network errors go
 * only to the base ApiCallback handling, so the caller's callback hears nothing on those paths.
 */
package app.download;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AddEmergencyContactEnty;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;

import java.util.HashMap;

public class EmergencyContactApi {
    /**
     * Each anonymous callback declares its own redirect field, so a Robust patch can replace a
     * single response handler without touching the outer methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void getEmergencyContacts(ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 13842, new Class[]{ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The read sends only the user id; no contact id is involved.
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("user/profile/emergency", params, new NetClient.ApiCallback<GetEmergencyContactEnty>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(GetEmergencyContactEnty response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13846, new Class[]{GetEmergencyContactEnty.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unlike the three write calls, this result is forwarded even when null, so the
                // callback must cope with a null response.
                callback.onSuccess(response);
            }

            @Override
            public void onFail(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13847, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failure handling is left to ApiCallback's default behaviour.
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 13848, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
            }
        });
    }

    /**
     * id selects the contact to change; relation and phone carry the new values, and a null
     * argument is stored in the map as a null value.
     */
    public void updateEmergencyContact(String id, String relation, String phone, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{id, relation, phone, callback}, this, changeQuickRedirect, false, 13843, new Class[]{String.class, String.class, String.class, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("contact_id", id);
        params.put("contact_relation", relation);
        params.put("contact_phone", phone);
        RestNetClient.getInstance().putRequest("user/profile/emergency", params, new NetClient.ApiCallback<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13849, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null body counts as neither success nor failure: the callback is simply not
                // called.
                if (response != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13850, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 13851, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
            }
        });
    }

    /**
     * Removing a contact needs only the user id and the contact id.
     */
    public void deleteEmergencyContact(String id, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{id, callback}, this, changeQuickRedirect, false, 13844, new Class[]{String.class, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("contact_id", id);
        RestNetClient.getInstance().deleteAsync("user/profile/emergency", params, new NetClient.ApiCallback<BaseEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13852, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same null filter as the update path.
                if (response != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13853, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 13854, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
            }
        });
    }

    /**
     * No contact id is sent when adding; the parsed AddEmergencyContactEnty is passed to the
     * callback unchanged.
     */
    public void addEmergencyContact(String relation, String phone,  ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{relation, phone, callback}, this, changeQuickRedirect, false, 13845, new Class[]{String.class, String.class, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Initial capacity 1 only sizes the first allocation; the HashMap grows to hold all three
        // entries.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("user_cid", UserManager.getCid());
        params.put("contact_relation", relation);
        params.put("contact_phone", phone);
        // Same path as the other three calls; only the HTTP verb and the fields sent differ.
        RestNetClient.getInstance().postRequest("user/profile/emergency", params, new NetClient.ApiCallback<AddEmergencyContactEnty>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(AddEmergencyContactEnty response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13855, new Class[]{AddEmergencyContactEnty.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13856, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 13857, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
            }
        });
    }
}
