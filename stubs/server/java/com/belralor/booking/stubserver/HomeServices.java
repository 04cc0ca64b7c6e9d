// Stands in for the home part's own corner of the app's backend: account recovery by real name
// (AccountRetrievalActivity) and the recovered account's phone change, and a city's hot points for the
// point screens. StubServer hands it every path that it does not serve itself (handle returns null for a
// path not served here) and makes it with its store and the real-name records: new HomeServices(store,
// wallets). JDK and Gson only.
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
//   GET  carpool/support/system/hotpoi/city   baidu_city_id, user_cid (MapSelectPointViewModel.loadHotPoi: the
//        point screens' list before a keyword is typed) -> HotPoiEntity {encrypt_poi_list}: the city's hot points,
//        the places where the stored rides (not cancelled, StubStore.rides) start or end within
//        MapWebService.CITY_RADIUS_M of the city's centre, the most used first (first used first on a tie), as a
//        JSON list of MapPointEntity {short_address, long_address, latitude, longitude} sent through
//        CryptoUtils.desEncrypt with ID_KEY (StringUtils.decryptValue's key). A city not open
//        (StubStore.OPEN_CITIES) or without rides: no list, so the app shows its own history.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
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
    public synchronized JsonObject handle(String path, String method, Map<String, String> params) throws Exception {
        switch (path) {
            case "user/findBackAccount/check":
                return findAccounts(param(params, "name"), param(params, "idCardNo"));
            case "user/findBackAccount/precheck":
                return checkNewPhone(param(params, "userCid"), StubServer.phoneOf(param(params, "newPhone")));
            case "user/findBackAccount":
                return changePhone(param(params, "userCid"), StubServer.phoneOf(param(params, "newPhone")), param(params, "code"));
            case "carpool/support/system/hotpoi/city":
                return hotPoints(param(params, "baidu_city_id"));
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

    private JsonObject hotPoints(String baiduCityId) throws Exception {
        double[] centre = null;
        for (Object[] open : StubStore.OPEN_CITIES) {
            if (String.valueOf(open[5]).equals(baiduCityId.trim())) {
                for (Object[] city : MapWebService.CITIES) {
                    if (city[2].equals(open[3])) {
                        centre = new double[]{(double) city[4], (double) city[5]};
                    }
                }
            }
        }
        JsonObject answer = ok();
        if (centre == null) {
            return answer;
        }
        Map<String, JsonObject> points = new LinkedHashMap<>();
        Map<String, Integer> uses = new HashMap<>();
        for (StubStore.Ride ride : store.rides()) {
            for (String end : new String[]{"start_", "end_"}) {
                try {
                    double lat = Double.parseDouble(ride.fields.get(end + "latitude"));
                    double lng = Double.parseDouble(ride.fields.get(end + "longitude"));
                    if (MapWebService.distance(lat, lng, centre[0], centre[1]) > MapWebService.CITY_RADIUS_M) {
                        continue;
                    }
                    String key = ride.fields.get(end + "address") + "@" + lat + "," + lng;
                    if (!points.containsKey(key)) {
                        JsonObject point = new JsonObject();
                        point.addProperty("short_address", ride.fields.get(end + "address"));
                        point.addProperty("long_address", ride.fields.get(end + "long_address"));
                        point.addProperty("latitude", ride.fields.get(end + "latitude"));
                        point.addProperty("longitude", ride.fields.get(end + "longitude"));
                        points.put(key, point);
                    }
                    uses.merge(key, 1, Integer::sum);
                } catch (NullPointerException | NumberFormatException e) {
                    // a ride without this point's coordinates adds nothing
                }
            }
        }
        if (points.isEmpty()) {
            return answer;
        }
        List<String> keys = new ArrayList<>(points.keySet());
        keys.sort((a, b) -> uses.get(b) - uses.get(a)); // stable: first used first on a tie
        JsonArray list = new JsonArray();
        for (String key : keys) {
            list.add(points.get(key));
        }
        answer.addProperty("encrypt_poi_list", desEncrypt(list.toString(), ID_KEY));
        return answer;
    }

    /** As CryptoUtils.desEncrypt: DES/CBC, key and IV the key's first 8 characters, Base64. */
    static String desEncrypt(String text, String key) throws Exception {
        byte[] k = key.substring(0, 8).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
