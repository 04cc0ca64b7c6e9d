// Stands in for the home part's own corner of the app's backend: account recovery by real name
// (AccountRetrievalActivity) and the recovered account's phone change. StubServer hands it every path
// that it does not serve itself (handle returns null for a path not served here) and makes it with its
// store and the real-name records: new HomeServices(store, wallets). JDK and Gson only.
//
// Account recovery: the accounts found are the users whose real-name record (WalletAccounts,
// user/identity/info) has that name and ID number; they are shown only after a face check, so a
// match is answered with code 605 (AccountRetrievalVM starts the face check on it) and the accounts.
// An account found so can then be bound to a new phone (ModifyPhoneNumberChangeBindingActivity): the
// SMS code sent to that phone (user/sendCode, type 11) proves it; from then on that phone signs in to it.
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   POST user/findBackAccount/check           form idCardNo, name (AccountRetrievalVM.checkIdentity: each sent
//        through CryptoUtils.desEncrypt with ID_KEY) -> IdentityInfosResp, code 605 (face check first), with
//        identityInfos [IdentityInfosEntity {cid, phoneNum (desEncrypt with PHONE_KEY, as AccountListAdapter
//        reads it), nickName, imgUrl, registerTime}]; no account with that identity (or not decryptable): 300.
//   POST user/findBackAccount/precheck        form userCid, newPhone (mpno-style, StubServer.phoneOf)
//        (ModifyPhoneNumberChangeBindingVM.preCheckBinding) -> BaseEntity; not a phone: 102; an account not
//        found by a recovery check: 300; a phone that signs in to an account already: 131004 (the app shows
//        its message).
//   POST user/findBackAccount                 form userCid, newPhone, code (submitBindingChange) -> BaseEntity:
//        the account's phone is the new one; refusals as the precheck's, and a code that is not the last
//        one sent to the new phone: 203.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HomeServices {

    /** Accounts found, to be shown after a face check (AccountRetrievalActivity.startFaceDetection). */
    static final int CODE_FACE_CHECK = 605;
    /** No account with the identity sent, or one not found by a recovery check. */
    static final int CODE_NO_ACCOUNT = 300;
    /** The new phone signs in to an account already (ModifyPhoneNumberChangeBindingVM shows the message). */
    static final int CODE_PHONE_TAKEN = 131004;
    /** The keys the app's recovery screens use with CryptoUtils: the identity sent, the phone shown. */
    static final String ID_KEY = "DES_KEY_PLACEHOLDER";
    static final String PHONE_KEY = "bShORr6y6EQ=";

    private final StubStore store;
    private final WalletAccounts wallets;
    /** The cids that a recovery check found. */
    private final Set<String> recovered = new HashSet<>();

    public HomeServices(StubStore store, WalletAccounts wallets) {
        this.store = store;
        this.wallets = wallets;
    }

    /** The answer for a home path, null for a path not served here. */
    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        switch (path) {
            case "user/findBackAccount/check":
                return findAccounts(param(params, "name"), param(params, "idCardNo"));
            case "user/findBackAccount/precheck":
                return checkNewPhone(param(params, "userCid"), StubServer.phoneOf(param(params, "newPhone")));
            case "user/findBackAccount":
                return changePhone(param(params, "userCid"), StubServer.phoneOf(param(params, "newPhone")), param(params, "code"));
            default:
                return null;
        }
    }

    private JsonObject findAccounts(String sentName, String sentIdNo) {
        JsonArray found = new JsonArray();
        try {
            String name = StubServer.desDecrypt(sentName, ID_KEY).trim();
            String idNo = StubServer.desDecrypt(sentIdNo, ID_KEY).trim().toUpperCase();
            for (StubStore.User user : store.users()) {
                String[] identity = wallets.identity(user.cid);
                if (identity != null && identity[0].equals(name) && identity[1].equals(idNo)) {
                    JsonObject account = new JsonObject();
                    account.addProperty("cid", user.cid);
                    account.addProperty("phoneNum", desEncrypt(user.phone, PHONE_KEY));
                    account.addProperty("nickName", user.phone.substring(0, 3) + "****" + user.phone.substring(7));
                    account.addProperty("imgUrl", "");
                    account.addProperty("registerTime", user.regtime);
                    found.add(account);
                    recovered.add(user.cid);
                }
            }
        } catch (Exception e) {
            // not sent as the app encrypts it: nobody found
        }
        if (found.size() == 0) {
            return fail(CODE_NO_ACCOUNT, "未找到该身份信息绑定的账号");
        }
        JsonObject answer = fail(CODE_FACE_CHECK, "请先完成人脸识别");
        answer.add("identityInfos", found);
        return answer;
    }

    /** ok() when the phone can be bound to the recovered account; the refusal otherwise. */
    private JsonObject checkNewPhone(String cid, String phone) {
        if (phone == null) {
            return fail(StubServer.CODE_BAD_PHONE, "请输入正确的手机号");
        }
        if (!recovered.contains(cid)) {
            return fail(CODE_NO_ACCOUNT, "请先完成账号找回验证");
        }
        for (StubStore.User user : store.users()) {
            if (user.phone.equals(phone)) {
                return fail(CODE_PHONE_TAKEN, "该手机号已注册嘀嗒账号，请更换其他手机号");
            }
        }
        return ok();
    }

    private JsonObject changePhone(String cid, String phone, String code) {
        JsonObject refusal = checkNewPhone(cid, phone);
        if (refusal.get("code").getAsInt() != 0) {
            return refusal;
        }
        if (!store.checkCode(phone, code)) {
            return fail(StubServer.CODE_BAD_SMS_CODE, "验证码错误");
        }
        store.changePhone(cid, phone);
        return ok();
    }

    /** As CryptoUtils.desEncrypt: DES/CBC, key and IV the key's first 8 characters, Base64. */
    private static String desEncrypt(String text, String key) throws Exception {
        byte[] k = key.substring(0, 8).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
