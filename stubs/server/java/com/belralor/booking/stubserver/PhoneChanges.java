// Stands in for the backend's phone change of a signed-in account (Account and security -> change phone:
// ModifyPhoneNoActivity and its ModifyPhoneNoVM). StubServer hands it every path that it does not serve
// itself (handle returns null for a path not served here) and makes it with its store: new PhoneChanges(store).
// JDK and Gson only. The caller is the user_cid the app sends (none: 401).
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   GET  user/phone/check   user_cid, new_phone (CryptoUtils.desEncrypt, StubServer.phoneOf) (ModifyPhoneNoVM.checkPhoneOccupied)
//        -> UserPhoneCheckEntity {is_used 1, origin_user_nickname (the phone masked)} when the phone signs in to
//        another account already, else {is_used 0} (the app then sends the SMS code, user/sendCode); not a phone: 102.
//   PUT  user/phonenum      form user_cid, new_phone, code (ModifyPhoneNoVM.submitModifyPhone) -> BaseEntity: the
//        account signs in with the new phone from then on (StubStore.changePhone); a code that is not the last one sent
//        to the new phone: 203; a phone of another account: 300; not a phone: 102.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonObject;

import java.util.Map;

public class PhoneChanges {

    private final StubStore store;

    public PhoneChanges(StubStore store) {
        this.store = store;
    }

    /** The answer for a phone-change path, null for a path not served here. */
    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.equals("user/phone/check") && !path.equals("user/phonenum")) {
            return null;
        }
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        String phone = StubServer.phoneOf(param(params, "new_phone"));
        if (phone == null) {
            return fail(StubServer.CODE_BAD_PHONE, "请输入正确的手机号");
        }
        StubStore.User owner = null;
        for (StubStore.User user : store.users()) {
            if (user.phone.equals(phone)) {
                owner = user;
            }
        }
        if (path.equals("user/phone/check")) {
            JsonObject answer = ok();
            boolean used = owner != null && !owner.cid.equals(cid);
            answer.addProperty("is_used", used ? 1 : 0);
            if (used) {
                answer.addProperty("origin_user_nickname", phone.substring(0, 3) + "****" + phone.substring(7));
            }
            return answer;
        }
        if (owner != null && !owner.cid.equals(cid)) {
            return fail(300, "该手机号已注册，请更换其他手机号");
        }
        if (!store.checkCode(phone, param(params, "code"))) {
            return fail(StubServer.CODE_BAD_SMS_CODE, "验证码错误");
        }
        store.changePhone(cid, phone);
        return ok();
    }
}
