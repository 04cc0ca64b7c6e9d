/*
 * Describes one ad request as a value object, turns it into query parameters, and fetches an ad
 * entity over the app's channel client as RxJava observables. Callers fill an AdRequestBuilder,
 * which pre-fills the current user's cid, call build(), then subscribe to observeAdEntity or
 * observeAdResp. Each subscription runs send on the io scheduler and delivers on the Android main
 * thread. send picks one of two endpoints by the standard flag, and for standard requests it first
 * logs a tracking event with the same parameters. The extra parameter bundles device data, a
 * cached update key and an activation marker taken from a stored first-open timestamp.
 */
package com.belralor.booking.common.util;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.logic.responses.AdNewResp;
import com.belralor.booking.entity.AdNewEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.UserAgentHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.annotations.Nullable;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import storage2.UserPrefs;

public final class AdRequest {

    public final String userCid;
    public final int role;
    public final int currTab;
    public final String adType;
    public final String adPosition;
    /**
     * The only field that is not final, so it can be reassigned after build(); the new value shows
     * up in the next toParams or toEventParams call.
     */
    public String transExtra;

    public final String cityId;
    /**
     * Always sent, even when never set, in which case it goes out as "0"; the String setter also
     * falls back to 0 on bad input.
     */
    public final long rideId;
    public final String driverCid;
    public final int requestSource;
    public final int amount;
    /**
     * Selects the endpoint in send ("adbase/deliver" when true, "adbase/unStandard" when false)
     * and whether a tracking event is logged; the builder defaults it to true.
     */
    public final boolean standard;
    /**
     * Never a top-level parameter; buildExtra adds it inside extra only when it is nonzero.
     */
    public final int orderType;

    /**
     * Takes a snapshot of every builder field through the static readers, so changing the builder
     * after build() does not affect this request; all thirteen fields are copied, matching the
     * builder's copy constructor used by toBuilder.
     */
    public AdRequest(final AdRequestBuilder AdRequestBuilder) {
        this.userCid = AdRequestBuilder.readUserCid(AdRequestBuilder);
        this.role = AdRequestBuilder.readRole(AdRequestBuilder);
        this.currTab = AdRequestBuilder.readCurrTab(AdRequestBuilder);
        this.adType = AdRequestBuilder.readAdType(AdRequestBuilder);
        this.adPosition = AdRequestBuilder.readAdPosition(AdRequestBuilder);
        this.cityId = AdRequestBuilder.readCityId(AdRequestBuilder);
        this.rideId = AdRequestBuilder.readRideId(AdRequestBuilder);
        this.requestSource = AdRequestBuilder.readRequestSource(AdRequestBuilder);
        this.amount = AdRequestBuilder.readAmount(AdRequestBuilder);
        this.standard = AdRequestBuilder.readStandard(AdRequestBuilder);
        this.orderType = AdRequestBuilder.readOrderType(AdRequestBuilder);
        this.driverCid = AdRequestBuilder.readDriverCid(AdRequestBuilder);
        this.transExtra = AdRequestBuilder.readTransExtra(AdRequestBuilder);
    }

    /**
     * Bridges send's callback onto an emitter of AdNewResp: a non-null entity is wrapped, emitted
     * and completed, and every other outcome becomes onError.
     */
    private void loadAdResp(final ObservableEmitter<AdNewResp> emitter) throws Exception {
        send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onFail(@Nullable final BaseEntity response) {
                // A failure with no response body yields a Throwable whose message is null.
                final String errorMsg = response == null ? null : response.getMessage();
                emitter.onError(new Throwable(errorMsg));
            }

            @Override
            public void onNetError(final Exception e) {
                // Only the message of the network exception is carried over, not the exception
                // itself as a cause.
                emitter.onError(new Throwable(e.getMessage()));
            }

            @Override
            public void onResponse(@Nullable final AdNewEntity response) {
                if (response != null) {
                    final AdNewResp adns = new AdNewResp(response);
                    emitter.onNext(adns);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Throwable("response is null!"));
                }
            }
        });
    }

    /**
     * Same callback bridge as loadAdResp but emits the raw AdNewEntity without wrapping it.
     */
    private void loadAdEntity(final ObservableEmitter<AdNewEntity> emitter) throws Exception {
        send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onFail(@Nullable final BaseEntity response) {
                final String errorMsg = response == null ? null : response.getMessage();
                emitter.onError(new Throwable(errorMsg));
            }

            @Override
            public void onNetError(final Exception e) {
                emitter.onError(new Throwable(e.getMessage()));
            }

            @Override
            public void onResponse(@Nullable final AdNewEntity response) {
                if (response != null) {
                    emitter.onNext(response);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Throwable("response is null!"));
                }
            }
        });
    }

    /**
     * Errors reach the subscriber's onError unchanged; send runs on the io scheduler because
     * Observable.create invokes loadAdEntity at subscription time, and results are observed on the
     * main thread.
     */
    public Observable<AdNewEntity> observeAdEntity() {
        return Observable.<AdNewEntity>create(e -> loadAdEntity(e))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * onErrorReturn turns any failure (server fail, network error, null body) into a single
     * AdNewResp with code -1 followed by completion, so subscribers must check the code rather
     * than rely on onError.
     */
    public Observable<AdNewResp> observeAdResp() {
        return Observable.<AdNewResp>create(e -> loadAdResp(e))
                .onErrorReturn(throwable -> toErrorResp(throwable))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The throwable is ignored; only the code is set, so callers cannot tell one failure kind from
     * another through this result.
     */
    public static AdNewResp toErrorResp(final Throwable e) throws Exception {
        final AdNewResp adn = new AdNewResp();
        adn.setCode(-1);
        return adn;
    }

    /**
     * Numeric fields (role, currTab, rideId, requestSource, amount) are always present, written as
     * decimal strings, so an unset value is sent as "0"; string fields are left out when
     * StringUtils.isEmpty reports them empty. For example, a request with only role 2 and adType
     * "banner" set gives role "2", adType "banner", currTab "0", rideId "0", requestSource "0",
     * amount "0", plus userCid if the builder found one, extra, and userAgent when the holder has
     * one.
     */
    public final Map<String, String> toParams() {
        final Map<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(userCid)) {
            params.put("userCid", userCid);
        }
        params.put("role", ""+role);
        params.put("currTab", ""+currTab);
        if (!StringUtils.isEmpty(adType)) {
            params.put("adType", adType);
        }
        if (!StringUtils.isEmpty(adPosition)) {
            params.put("adPosition", adPosition);
        }
        if (!StringUtils.isEmpty(transExtra)) {
            params.put("transExtra", transExtra);
        }
        if (!StringUtils.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        params.put("rideId", "" + rideId);
        if (!StringUtils.isEmpty(driverCid)) {
            params.put("driverCid", driverCid);
        }
        params.put("requestSource", "" + requestSource);
        params.put("amount", "" + amount);
        // extra is rebuilt on every call, so its contents (IPv6 address, activation flag) reflect
        // the moment of the call, not the moment of build().
        params.put("extra", buildExtra());
        String userAgent = UserAgentHolder.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)){
            params.put("userAgent",userAgent);
        }
        return params;
    }

    /**
     * Produces the same keys and values as toParams but in an Object-valued map, which is the type
     * AdTrackUtil.onEvent takes in send.
     */
    public final Map<String, Object> toEventParams() {
        final Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(userCid)) {
            params.put("userCid", userCid);
        }
        params.put("role", ""+role);
        params.put("currTab", ""+currTab);
        if (!StringUtils.isEmpty(adType)) {
            params.put("adType", adType);
        }
        if (!StringUtils.isEmpty(adPosition)) {
            params.put("adPosition", adPosition);
        }
        if (!StringUtils.isEmpty(transExtra)) {
            params.put("transExtra", transExtra);
        }
        if (!StringUtils.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        params.put("rideId", "" + rideId);
        if (!StringUtils.isEmpty(driverCid)) {
            params.put("driverCid", driverCid);
        }
        params.put("requestSource", "" + requestSource);
        params.put("amount", "" + amount);
        params.put("extra", buildExtra());
        String userAgent = UserAgentHolder.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)){
            params.put("userAgent",userAgent);
        }
        return params;
    }

    /**
     * The static accessors below exist so the builder's copy constructor can read each field; they
     * add no logic.
     */
    public static String getUserCid(AdRequest client) {
        return client.userCid;
    }

    public static int getRole(AdRequest client) {
        return client.role;
    }

    public static int getCurrTab(AdRequest client) {
        return client.currTab;
    }

    public static String getAdType(AdRequest client) {
        return client.adType;
    }

    public static String getAdPosition(AdRequest client) {
        return client.adPosition;
    }


    public static String getCityId(AdRequest client) {
        return client.cityId;
    }

    public static long getRideId(AdRequest client) {
        return client.rideId;
    }

    public static int getRequestSource(AdRequest client) {
        return client.requestSource;
    }

    public static int getAmount(AdRequest client) {
        return client.amount;
    }

    public static boolean isStandard(AdRequest client) {
        return client.standard;
    }


    public static int getOrderType(AdRequest client) {
        return client.orderType;
    }

    public static String getDriverCid(AdRequest client) {
        return client.driverCid;
    }

    public static String getTransExtra(AdRequest client) {
        return client.transExtra;
    }


    /**
     * Returns a fresh builder holding copies of all fields, letting a caller derive a changed
     * request without altering this one.
     */
    public AdRequestBuilder toBuilder() {
        return new AdRequestBuilder(this);
    }

    /**
     * toParams is evaluated here, inside the subscriber's thread when reached through the observe
     * methods, so extra and the user agent are read at send time. The tracking event is fired
     * before the network call and regardless of its outcome.
     */
    public void send(NetClient.ResultCallback<AdNewEntity> callback) {
        if(standard) {
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "RequestForAd", toEventParams());
        }
        // Both endpoints receive identical parameters; only the path differs by the standard flag.
        ChannelHelper.getInstance().getAsync(standard?"adbase/deliver":"adbase/unStandard", toParams(), callback);
    }

    /**
     * True when the stored first-open time lies less than 24 hours (86,400,000 ms) before now.
     * With no stored value the default 0 makes the difference roughly the whole epoch span, so the
     * result is false; a value stored three hours ago gives 10,800,000, which is below the limit,
     * so true.
     */
    public final boolean isRecentlyActivated() {
        long lastTimeMill = UserPrefs.getInstance().getLong2("sp_is_not_first_start_open_time", 0);
        long currentTimeMill = System.currentTimeMillis();
        return currentTimeMill - lastTimeMill < 86400000; //一天;
    }

    /**
     * boot_mark is always the empty string and ipv6 is "" when no suitable address is found; the
     * map is serialized by GsonUtil.g into the string stored under extra.
     */
    public String buildExtra() {
        Map<String, Object> params = new HashMap<>();
        params.put("boot_mark", "");
        params.put("update_mark", UpdateMarkUtil.getCachedKey());
        //华为设备AppGallery版本
        params.put("hwverCodeOfAG", PackageUtil.getAppVersionCode(DiDaApplicationContext.application, "com.huawei.appmarket"));
        //华为设备HMS服务版本
        params.put("hwverCodeOfHms", PackageUtil.getAppVersionCode(DiDaApplicationContext.application, "com.huawei.hwid"));
        params.put("ipv6", getDeviceIpv6());
        if (orderType != 0) {
            params.put("orderType", String.valueOf(orderType));
        }

        // Reads the same preference key as isRecentlyActivated, so the flag and the formatted
        // activation time are either both present or both absent.
        if (isRecentlyActivated()) {
            params.put("activateUserType","1");
            params.put("activateTime", DateTimeUtils.formatLongTimestamp(UserPrefs.getInstance().getLong2("sp_is_not_first_start_open_time", 0)));
        }
        return GsonUtil.g(params);
    }

    /**
     * Returns the first IPv6 address that is neither loopback nor link-local, in interface
     * enumeration order, with any zone suffix removed; for example "2001:db8::1%wlan0" becomes
     * "2001:db8::1". Any exception while listing interfaces is printed and the empty string is
     * returned.
     */
    public static String getDeviceIpv6() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (addr instanceof Inet6Address && !addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                        String host = addr.getHostAddress();
                        int idx = host.indexOf('%');
                        return idx < 0 ? host : host.substring(0, idx);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Mutable, chainable holder of request fields; each setter returns this, and build() copies
     * the current values into a new AdRequest.
     */
    public static final class AdRequestBuilder {
        public String userCid;
        public int role;
        public int currTab;
        public String adType;
        public String adPosition;
        public String cityId;
        public long rideId;
        public String driverCid;
        public int requestSource;
        public int amount;
        /**
         * Defaults that matter: standard starts true, so requests hit the deliver endpoint and log
         * tracking unless turned off; orderType 0 keeps it out of extra.
         */
        public boolean standard = true;
        public int orderType = 0;

        public String transExtra;

        /**
         * Pre-fills userCid from UserManager.getCid() so callers need not set it; setUserCid can
         * still override it.
         */
        public AdRequestBuilder() {
            userCid = UserManager.getCid();
        }

        /**
         * Copy constructor used by toBuilder; it reads every field through the AdRequest static
         * getters.
         */
        public AdRequestBuilder(AdRequest client) {
            this.userCid = getUserCid(client);
            this.role = getRole(client);
            this.currTab = getCurrTab(client);
            this.adType = getAdType(client);
            this.adPosition = getAdPosition(client);
            this.cityId = getCityId(client);
            this.rideId = getRideId(client);
            this.requestSource = getRequestSource(client);
            this.amount = getAmount(client);
            this.standard = isStandard(client);
            this.orderType = getOrderType(client);
            this.driverCid = getDriverCid(client);
            this.transExtra = getTransExtra(client);
        }

        public static String readUserCid(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.userCid;
        }

        public static int readRole(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.role;
        }

        public static int readCurrTab(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.currTab;
        }

        public static String readAdType(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.adType;
        }

        public static String readAdPosition(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.adPosition;
        }

        public static String readCityId(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.cityId;
        }

        public static long readRideId(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.rideId;
        }

        public static int readRequestSource(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.requestSource;
        }

        public static int readAmount(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.amount;
        }

        public static boolean readStandard(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.standard;
        }


        public static int readOrderType(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.orderType;
        }

        public static String readDriverCid(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.driverCid;
        }

        public static String readTransExtra(AdRequestBuilder AdRequestBuilder) {
            return AdRequestBuilder.transExtra;
        }

        public AdRequestBuilder setUserCid(String userCid) {
            this.userCid = userCid;
            return this;
        }

        public AdRequestBuilder setRole(int role) {
            this.role = role;
            return this;
        }

        public AdRequestBuilder setCurrTab(int currTab) {
            this.currTab = currTab;
            return this;
        }

        public AdRequestBuilder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public AdRequestBuilder setAdPosition(String adPosition) {
            this.adPosition = adPosition;
            return this;
        }

        /**
         * A null Integer makes requireNonNull throw, which is caught and stored as "0"; otherwise
         * the decimal form is kept, so 42 becomes "42".
         */
        public AdRequestBuilder setCityId(@Nullable Integer cityId) {
            try {
                this.cityId = Objects.requireNonNull(cityId).toString();
            } catch (Exception e) {
                e.printStackTrace();
                this.cityId = "0";
            }
            return this;
        }

        public AdRequestBuilder setRideId(long rideId) {
            this.rideId = rideId;
            return this;
        }

        /**
         * A string that Long.parseLong rejects, such as "abc", an empty string or null, stores 0
         * after printing the stack trace; "123" stores 123.
         */
        public AdRequestBuilder setRideId(String rideId) {
            try {
                this.rideId = Long.parseLong(rideId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                this.rideId = 0;
            }
            return this;
        }

       public AdRequestBuilder setDriverCid(String driverCid){
            this.driverCid = driverCid;
            return this;
       }

        public AdRequestBuilder setRequestSource(int requestSource) {
            this.requestSource = requestSource;
            return this;
        }

        public AdRequestBuilder setAmount(int amount) {
            this.amount = amount;
            return this;
        }

        public AdRequestBuilder setStandard(boolean standard) {
            this.standard = standard;
            return this;
        }

        /**
         * The argument is stored as orderType; only a nonzero value reaches the request, inside
         * extra.
         */
        public AdRequestBuilder setOrderType(int orderDirection) {
            this.orderType = orderDirection;
            return this;
        }

        public AdRequestBuilder setTransExtra(String transExtra) {
            this.transExtra = transExtra;
            return this;
        }

        /**
         * Each call creates a new, independent AdRequest, so one builder can produce several
         * requests with different settings.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
