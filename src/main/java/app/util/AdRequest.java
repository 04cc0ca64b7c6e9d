/*
 * Describes one ad request and sends it to an ad endpoint. A nested Builder collects the fields,
 * starting from the current user's cid, and build() freezes them into final fields; toBuilder()
 * copies them back out to make a variant. fetch() turns the fields into a flat string map through
 * buildParams(), which nests a JSON "extra" value from buildExtra(), and issues an async GET on
 * RestNetClient. loadAd() and loadAdResponse() wrap fetch() in RxJava Observables that make the
 * call on the io scheduler and deliver results on the Android main thread.
 */
package app.util;

import android.text.TextUtils;

import com.belralor.booking.driver.logic.responses.AdNewResp;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.JsonUtils;
import app.util2.UserAgentCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class AdRequest {
    /**
     * Static redirect read by each PatchProxy guard in this class. When PatchProxy.isSupport
     * accepts a method's numeric id, accessDispatch runs instead, its value is returned, and the
     * body below the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Comes from UserManager.getCid() when a fresh Builder is made, unless setUserCid overrides
     * it. It is sent only when TextHelper.isEmpty reports it non-empty.
     */
    private final String userCid;

    private final int role, currTab;
    private final String adType, adPosition, cityId;
    private final long rideId;
    private final int requestSource;
    private final int amount;
    /**
     * Chooses the endpoint in fetch(): true, which is the Builder default, uses adbase/deliver,
     * and false uses adbase/unStandard.
     */
    private final boolean deliver;
    private final String driverCid, transExtra;
    /**
     * Never sent as a top-level parameter. buildExtra() puts it inside the extra JSON, and only
     * when it is non-zero.
     */
    private final int orderType;

    private AdRequest(Builder builder) {
        userCid = builder.userCid;
        role = builder.role;
        currTab = builder.currTab;
        adType = builder.adType;
        adPosition = builder.adPosition;
        cityId = builder.cityId;
        rideId = builder.rideId;
        requestSource = builder.requestSource;
        amount = builder.amount;
        deliver = builder.deliver;
        orderType = builder.orderType;
        driverCid = builder.driverCid;
        transExtra = builder.transExtra;
    }

    /**
     * Builds a new HashMap on each call, so key order is unspecified and the user agent is read
     * again every time. Numeric fields are always present as decimal strings, even at zero, so an
     * unset rideId is sent as "0". String fields are added only when TextHelper.isEmpty reports
     * them non-empty.
     */
    private Map<String, String> buildParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1245, new Class[0], Map.class)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1245, new Class[0], Map.class);
        }
        Map<String, String> map = new HashMap<>();
        if (!TextHelper.isEmpty(userCid)) map.put("userCid", userCid);
        map.put("role", role + "");
        map.put("currTab", currTab + "");
        if (!TextHelper.isEmpty(adType)) map.put("adType", adType);
        if (!TextHelper.isEmpty(adPosition)) map.put("adPosition", adPosition);
        if (!TextHelper.isEmpty(transExtra)) map.put("transExtra", transExtra);
        if (!TextHelper.isEmpty(cityId)) map.put("cityId", cityId);
        map.put("rideId", rideId + "");
        if (!TextHelper.isEmpty(driverCid)) {
            map.put("driverCid", driverCid);
        }
        map.put("requestSource", requestSource + "");
        map.put("amount", amount + "");
        // The extra key is always present and holds the JSON string that buildExtra() returns.
        map.put("extra", buildExtra());
        String userAgent = UserAgentCache.getInstance().loadUserAgent();
        // TextUtils.isEmpty treats null and zero-length alike, so a missing user agent just leaves
        // the key out.
        if (!TextUtils.isEmpty(userAgent)) {
            map.put("userAgent", userAgent);
        }
        return map;
    }

    /**
     * Returns at once; the result reaches callback through RestNetClient.getAsync. The parameters
     * are rebuilt on every call, so repeated fetches pick up the current user agent and extra
     * values.
     */
    public void fetch(NetClient.ApiCallback<AdNewEntity> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 1244, new Class[]{NetClient.ApiCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 1244, new Class[]{NetClient.ApiCallback.class}, Void.TYPE);
            return;
        }
        String url = deliver ? "adbase/deliver" : "adbase/unStandard";
        RestNetClient.getInstance().getAsync(url, buildParams(), callback);
    }

    /**
     * Copies every field, userCid included, into a new Builder without reading UserManager again.
     * For example, request.toBuilder().setRideId(5L).build() yields a second request that differs
     * only in rideId, and the original stays unchanged because its fields are final.
     */
    public Builder toBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Builder.class)) {
            return (Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Builder.class);
        }
        return new Builder(this);
    }

    public Observable<AdNewEntity> loadAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Observable.class)) {
            return (Observable<AdNewEntity>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Observable.class);
        }
        // fetch() runs inside create(), so nothing is sent until something subscribes, and each
        // subscriber triggers its own request. subscribeOn(Schedulers.io()) puts that call on an
        // io thread, and observeOn moves emissions to the main thread. The AdResponseEmitter is
        // handed both this request and the emitter as the callback.
        return Observable.create((ObservableEmitter<AdNewEntity> emitter) -> {
            if (PatchProxy.isSupport(new Object[]{emitter}, this, changeQuickRedirect, false, 1251, new Class[]{ObservableEmitter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{emitter}, this, changeQuickRedirect, false, 1251, new Class[]{ObservableEmitter.class}, Void.TYPE);
                return;
            }
            fetch(new AdResponseEmitter(this, emitter));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AdNewResp> loadAdResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Observable.class)) {
            return (Observable<AdNewResp>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Observable.class);
        }
        // Same request flow as loadAd(), but it emits AdNewResp values through an AdNewCallback
        // adapter.
        return Observable.create((ObservableEmitter<AdNewResp> emitter) -> {
            if (PatchProxy.isSupport(new Object[]{emitter}, this, changeQuickRedirect, false, 1250, new Class[]{ObservableEmitter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{emitter}, this, changeQuickRedirect, false, 1250, new Class[]{ObservableEmitter.class}, Void.TYPE);
                return;
            }
            fetch(new AdNewCallback(this, emitter));
        }).onErrorReturn(e -> {
            if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, 1249, new Class[]{Throwable.class}, AdNewResp.class)) {
                return (AdNewResp) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, 1249, new Class[]{Throwable.class}, AdNewResp.class);
            }
            AdNewResp data = new AdNewResp();
            data.setCode(-1);
            return data;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A mutable collector with no synchronization; build() copies its package-private fields into
     * AdRequest. Unset ints and the long default to 0, and unset strings default to null, which
     * buildParams() then omits.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        String userCid;
        int role, currTab;
        String adType, adPosition, cityId;
        long rideId;
        int requestSource;
        int amount;
        /**
         * Defaults to true, so adbase/deliver is used unless setDeliver(false) is called.
         */
        boolean deliver = true;
        int orderType = 0;
        String driverCid;
        String transExtra;

        public Builder() {
            // Reads the current user's cid once, when the Builder is constructed; a later change
            // of user does not update this Builder.
            userCid = UserManager.getCid();
        }

        private Builder(AdRequest request) {
            userCid = request.userCid;
            role = request.role;
            currTab = request.currTab;
            adType = request.adType;
            adPosition = request.adPosition;
            cityId = request.cityId;
            rideId = request.rideId;
            requestSource = request.requestSource;
            amount = request.amount;
            deliver = request.deliver;
            orderType = request.orderType;
            driverCid = request.driverCid;
            transExtra = request.transExtra;
        }

        public Builder setOrderType(int orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder setDriverCid(String driverCid) {
            this.driverCid = driverCid;
            return this;
        }

        public Builder setTransExtra(String transExtra) {
            this.transExtra = transExtra;
            return this;
        }

        public Builder setUserCid(String cid) {
            this.userCid = cid;
            return this;
        }

        public Builder setRole(int i) {
            this.role = i;
            return this;
        }

        public Builder setCurrTab(int i) {
            this.currTab = i;
            return this;
        }

        public Builder setAdType(String s) {
            this.adType = s;
            return this;
        }

        public Builder setAdPosition(String s) {
            this.adPosition = s;
            return this;
        }

        /**
         * Stores the decimal text of cityId. A null argument makes Objects.requireNonNull throw;
         * the catch prints the trace and falls back to "0". For example, 310 gives "310" and null
         * gives "0".
         */
        public Builder setCityId(@Nullable Integer cityId) {
            if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, false, 1258, new Class[]{Integer.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, false, 1258, new Class[]{Integer.class}, Builder.class);
            }
            try {
                this.cityId = Objects.requireNonNull(cityId).toString();
            } catch (Exception e) {
                e.printStackTrace();
                this.cityId = "0";
            }
            return this;
        }

        public Builder setRideId(long rideId) {
            this.rideId = rideId;
            return this;
        }

        /**
         * Parses the text as a base-10 long. Long.parseLong throws NumberFormatException for null,
         * for non-numeric text and for values outside the long range, and each of these leaves
         * rideId at 0L. For example, "12345" gives 12345 and "12a" gives 0.
         */
        public Builder setRideId(String rideIdStr) {
           if (changeQuickRedirect !=null&& PatchProxy.isSupport(new Object[]{rideIdStr}, this, changeQuickRedirect, false, 1259, new Class[]{String.class}, Builder.class)){
            return (Builder) PatchProxy.accessDispatch(new Object[]{rideIdStr}, this, changeQuickRedirect, false, 1259, new Class[]{String.class}, Builder.class);
        }
            try {
                this.rideId = Long.parseLong(rideIdStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                this.rideId = 0L;
            }
            return this;
        }

        public Builder setRequestSource(int requestSource) {
            this.requestSource = requestSource;
            return this;
        }

        public Builder setAmount(int amount) {
            this.amount = amount;
            return this;
        }

        public Builder setDeliver(boolean deliver) {
            this.deliver = deliver;
            return this;
        }

        /**
         * Each call makes a new AdRequest snapshot, so later changes to the Builder do not reach
         * requests already built.
         */
        public AdRequest build() {
            if (changeQuickRedirect !=null&& PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0], AdRequest.class)){
            return (AdRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0], AdRequest.class);
        }
            return new AdRequest(this);
        }
    }

    /**
     * Collects app and device markers into a String map and serialises it with JsonUtils.toJson.
     * Both version codes are read through PackageUtil, for the two named packages, on the
     * application context. For example, orderType 2 adds "orderType":"2", while orderType 0 leaves
     * that key out.
     */
    public String buildExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], String.class);
        }

        Map<String, String> extra = new HashMap<>();
        extra.put("boot_mark", "");
        extra.put("update_mark", AliTanCache.getAliTanU());
        extra.put("hwverCodeOfAG", PackageUtil.getVersionCode(DiDaApplicationContext.application, "com.huawei.appmarket"));
        extra.put("hwverCodeOfHms", PackageUtil.getVersionCode(DiDaApplicationContext.application, "com.huawei.hwid"));
        // getDeviceIpv6 belongs to the class of the same name in com.belralor.booking.common.util,
        // not to this class.
        extra.put("ipv6", com.belralor.booking.common.util.AdRequest.getDeviceIpv6());
        int orderType = this.orderType;
        if (orderType != 0) {
            extra.put("orderType", String.valueOf(orderType));
        }
        return JsonUtils.toJson(extra);
    }
}
