/*
 * Builds a signed HTTP query for place suggestions from a keyword, an optional location and an
 * optional city, sends it through an instance-wide OkHttp client, and turns the JSON reply into
 * DdSuggestionResult trees for every registered listener. requestSuggestion supplies the mapping
 * callback, requestSuggestionSearch assembles and sends the URL, and createSn signs the same
 * parameters through toQueryString and MD5. Replies are parsed, checked and posted through
 * UiThread2 before the mapping runs. A token in mFlagObject ties each reply to the newest request,
 * so replies to superseded requests are dropped. Failures, from an empty keyword to an unparsable
 * or empty reply, reach each listener as null.
 */
package com.evterix.didamap.map.suggestion.bd;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.SearchResult;
import com.evterix.didamap.map.suggestion.AbstractSuggestionSearch;
import com.evterix.didamap.map.suggestion.DdPoiCitySearchOption;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.DdSuggestionSearchOption;
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.google.gson.Gson;

import didi.sctx.passenger.SctxOverviewClient;
import map.search.source.SearchSource;
import common.util.UiThread2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 百度搜索api
 */
@Instrumented
public class BaiduWebServiceSuggestionSearch extends AbstractSuggestionSearch {

    public static final String URL_BAIDU_SUGGESTION_SEARCH = " https://api.map.baidu.com/place/v2/suggestion?";

    /**
     * Token of the newest request; each call to requestSuggestionSearch replaces it, and a
     * callback whose captured token no longer matches returns without notifying anyone.
     */
    public Object mFlagObject;

    /**
     * Created on the first request and reused by every later request from this instance.
     */
    public OkHttpClient mClient;

    /**
     * The superclass sees the option first, and nothing is sent when it reports an interception;
     * otherwise the reply is mapped into one DdSuggestionResult whose list holds one entry per
     * usable result.
     */
    @Override
    public void requestSuggestion(DdSuggestionSearchOption option) {
        super.requestSuggestion(option);
        if (isIntercept()) return;
        requestSuggestionSearch(option, new OnBDResultListener<BDSuggestionResp>() {
            @Override
            public void onSuccess(BDSuggestionResp result) {
                try {
                    // requestSuggestionSearch only forwards a non-empty result list, so the loop
                    // below runs at least once and the setters inside it run before delivery.
                    if (result == null || result.result == null) {
                        for (IOnGetSuggestionResultListener listener : getIOnGetSuggestionResultListeners()) {
                            listener.onGetSuggestionResult(null);
                        }
                        return;
                    }
                    ArrayList<DdSuggestionResult> list = new ArrayList<>();
                    DdSuggestionResult ddSuggestionResult = new DdSuggestionResult();
                    for (BDSuggestionResp.Result data : result.result) {
                        // Entries missing a city, address or location are left out of the list
                        // rather than failing the whole reply.
                        if (data.city != null && data.address != null && data.location != null) {

                            ArrayList<DdSuggestionResult> subList = new ArrayList<>();

                            // Each child becomes a sub-result with its own show_name and uid but
                            // the parent's city, district, location, tag and address; a parent
                            // with two children yields two sub-results, both at the parent's
                            // coordinates.
                            if (data.children != null && data.children.size() > 0) {
                                for(BDSuggestionResp.Result.Children children: data.children){
                                    DdSuggestionResult subDdSuggestionResult = new DdSuggestionResult(children.show_name
                                            , data.city
                                            , data.district
                                            , new DDLocation(data.location.lat, data.location.lng, 1)
                                            , children.uid
                                            , data.tag
                                            , data.address,
                                            children.show_name, null, 1);
                                    subList.add(subDdSuggestionResult);

                                }
                            }
                            DdSuggestionResult dd = new DdSuggestionResult(data.name
                                    , data.city
                                    , data.district
                                    , new DDLocation(data.location.lat, data.location.lng, 1)
                                    , data.uid
                                    , data.tag
                                    , data.address
                                    , data.name
                                    , subList, 1);
                            list.add(dd);
                        }
                        // These run on every pass, so the list and NO_ERROR status are set even
                        // when every entry was filtered out.
                        ddSuggestionResult.setiSuggestionInfos(list);
                        ddSuggestionResult.setError(SearchResult.ERRORNO.NO_ERROR);
                        ddSuggestionResult.setPoint_type(1);
                    }
                    for (IOnGetSuggestionResultListener listener : getIOnGetSuggestionResultListeners()) {
                        listener.onGetSuggestionResult(ddSuggestionResult);
                    }

                } catch (Exception e) {
                    // An exception from the mapping or from a listener callback sends null to
                    // every listener through onFail.
                    onFail();
                }
            }

            @Override
            public void onFail() {
                if (getIOnGetSuggestionResultListeners() != null) {
                    for (IOnGetSuggestionResultListener listener : getIOnGetSuggestionResultListeners()) {
                        listener.onGetSuggestionResult(null);
                    }
                }
            }
        });
    }

    /**
     * Checks input, builds and signs the URL, sends it, and reports back through listener on the
     * UI thread; a null listener means no request is made at all.
     */
    private void requestSuggestionSearch(DdSuggestionSearchOption option, OnBDResultListener<BDSuggestionResp> listener) {
        if (listener == null) return;

        // A missing option or keyword fails at once on the calling thread, without the token check
        // or the UI-thread post used below.
        if (option == null || TextUtils.isEmpty(option.mKeyword)) {
            listener.onFail();
            return;
        }

        StringBuilder map = new StringBuilder(URL_BAIDU_SUGGESTION_SEARCH);
        // Parameter order here must match createSn's insertion order, because the sn is computed
        // over the same parameters in sequence; a parameter added to only one of them means the sn
        // no longer covers the query actually sent.
        map.append("query").append("=").append(encodeValue(option.mKeyword));

        // Coordinates go in unencoded; createSn writes them with String.valueOf, which yields the
        // same text StringBuilder.append produces here.
        if (option.mLocation != null) {
            map.append("&").append("longitude").append("=").append(option.mLocation.lng);
            map.append("&").append("latitude").append("=").append(option.mLocation.lat);
        }
        if (!TextUtils.isEmpty(option.mCity)) {
            map.append("&").append("region").append("=").append(encodeValue(option.mCity));
        }
        map.append("&").append("output").append("=").append("json");
        map.append("&").append("coord_type").append("=").append("3");
        map.append("&").append("ak").append("=").append("YOUR_BAIDU_AK");
        map.append("&").append("sn").append("=").append(createSn(option));

        // Each request claims a fresh token; if another request starts before this reply arrives,
        // both callbacks below see a different mFlagObject and drop the reply, so only the latest
        // request reaches its listener.
        final Object tempFlag = mFlagObject = new Object();
        // 强制使用mainThread执行回调
        OnBDResultListener<BDSuggestionResp> listenerCallback = new OnBDResultListener<BDSuggestionResp>() {
            @Override
            public void onSuccess(final BDSuggestionResp result) {
                if (tempFlag != mFlagObject) return;

                UiThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFail() {
                if (tempFlag != mFlagObject) return;
                UiThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
        };

        SctxOverviewClient false_poi_client = new SctxOverviewClient();
        // poi搜索使用共用client
        if (mClient == null) {
            mClient = OkHttp3Instrumentation.init();
        }
        false_poi_client.setClient(mClient);
        false_poi_client.getRaw(map.toString(), new SctxOverviewClient.ResponseListener() {
            @Override
            public void failed(Call call, IOException e) {
                listenerCallback.onFail();
            }

            @Override
            public void success(Call call, Response response) throws IOException {
                BDSuggestionResp resultData = null;

                // A non-2xx response, a missing body or a body Gson cannot parse all leave
                // resultData null and end in onFail.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    try {
                        resultData = GsonInstrumentation.fromJson(new Gson(), response.body().string(), BDSuggestionResp.class);
                    } catch (Exception e) {
                    }
                }
                // Status 120 is recorded with DemotionStrategyManager under the other-search key,
                // carrying that status as the net code; the reply is still judged on its result
                // list afterwards.
                if (resultData != null && 120 == resultData.status) {
                    //emotionStrategy
                    DemotionStrategyEntity demotionStrategyEntity = new DemotionStrategyEntity();
                    demotionStrategyEntity.setKey(SearchSource.INSTANCE.getOtherSearch());
                    demotionStrategyEntity.setNetCode(resultData.status);
                    DemotionStrategyManager.Companion.getInstance().putStrategy(demotionStrategyEntity);
                }

                // A reply with a well-formed but empty result list counts as failure, so listeners
                // get null rather than an empty suggestion list.
                if (resultData != null && resultData.result != null && resultData.result.size() > 0) {
                    listenerCallback.onSuccess(resultData);
                } else {
                    listenerCallback.onFail();
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void searchInCity(DdPoiCitySearchOption option) {

    }

    @Override
    public void setOnGetSuggestionResultListener(IOnGetSuggestionResultListener listener) {
        getIOnGetSuggestionResultListeners().add(listener);
    }

    @Override
    public void searchByUid(String uid) {

    }


    /**
     * Returns the digest as 32 lowercase hex characters, or null if MD5 is unavailable; the input
     * is converted to bytes with the platform default charset.
     */
    public String MD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits so the substring keeps exactly two with any
                // leading zero: byte 0x0A gives 0x10A, "10a", then "0a"; byte 0xFF gives "1ff",
                // then "ff".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Signs the request: the parameters the URL carries, in the same order, are encoded, prefixed
     * with the request path, followed by the secret, encoded again as a whole and hashed.
     */
    private String createSn(DdSuggestionSearchOption option) {

        // LinkedHashMap keeps insertion order, which is the order the parameters appear in the
        // URL; a HashMap would not preserve it.
        Map<String, String> sortMap = new LinkedHashMap<>();
        // Values stay raw here because toQueryString applies the same UTF-8 encoding that
        // encodeValue gave the URL, so both strings match.
        sortMap.put("query", option.mKeyword);
        if (option.mLocation != null) {
            sortMap.put("longitude", String.valueOf(option.mLocation.lng));
            sortMap.put("latitude", String.valueOf(option.mLocation.lat));
        }
        if (!TextUtils.isEmpty(option.mCity)) {
            sortMap.put("region", option.mCity);
        }
        sortMap.put("output", "json");
        sortMap.put("coord_type", "3");
        sortMap.put("ak", "YOUR_BAIDU_AK");
        String paramsStr = null;
        String wholeStr = null;

        try {
            // 对参数串进行urlencode，编码必须大写（如/被编码为%2F）
            paramsStr = toQueryString(sortMap);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 对paramsStr和sk进行拼接，最后进行urlencode
        String signStr = "/place/v2/suggestion?" + paramsStr + "YOUR_BAIDU_SK";
        try {
            // Encoding the whole string again turns the separators into escapes:
            // "/place/v2/suggestion?query=cafe" becomes
            // "%2Fplace%2Fv2%2Fsuggestion%3Fquery%3Dcafe", and a % already produced by
            // toQueryString becomes %25.
            wholeStr = URLEncoder.encode(signStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //逐级计算出百度地图检索签名串
        return MD5(wholeStr);
    }

    // 对Map内所有value作utf8编码，拼接返回结果
    public String toQueryString(Map<?, ?> data)
            throws UnsupportedEncodingException {
        StringBuffer queryString = new StringBuffer();
        // Keys are written as they are and only values are encoded; each value must be a String or
        // the cast throws ClassCastException.
        for (Map.Entry<?, ?> pair : data.entrySet()) {
            queryString.append(pair.getKey() + "=");
            queryString.append(URLEncoder.encode((String) pair.getValue(),
                    "UTF-8")
                    + "&");
        }

        // Removes the trailing &; an empty map yields an empty string. E.g. query "a b" then
        // output "json" gives "query=a+b&output=json".
        if (queryString.length() > 0) {
            queryString.deleteCharAt(queryString.length() - 1);
        }
        return queryString.toString();
    }

    // Encodes a single query value as UTF-8, the same way toQueryString encodes it for the sn.
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this fallback is not expected to
            // run.
            return value;
        }
    }

}
