/*
 * Holds the shared state and default behaviour for each payment request kind: a payEntity, plus a
 * parameter map and an endpoint path for each of pay-info, pay and status. Subclasses call the
 * base params methods first and then add their own keys. Pay and pay-info overrides are one-shot,
 * because the next build merges them and then drops them. statusExtras is copied into each status
 * map and kept for every later poll.
 */
package obterix;

import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.pay.payserver.PayManager;

import java.util.HashMap;
import java.util.Map;

import paymodel.PayParams;
import app.report.AppLogger;

public abstract class PayRequestBase implements PayRequestProvider {

    public final String logTag = "ACME-" + PayRequestBase.class.getSimpleName();
    public PayParams payEntity;

    /**
     * Reused across calls: each build clears and refills this map unless an override replaces the
     * reference.
     */
    public Map<String, Object> payParams = new HashMap<>();
    public String payPath = "";

    public Map<String, Object> statusParams = new HashMap<>();
    public String statusPath = "";

    public Map<String, Object> payInfoParams = new HashMap<>();
    public String payInfoPath = "";

    /**
     * The one-shot override for the next getPayParams call, set to null once it is used.
     */
    public Map<String, Object> payParamsOverride;
    public HashMap<String, Object> statusExtras;
    public Map<String, Object> payInfoOverride;
    public Map<String, Object> payInfoExtras;


    public PayRequestBase() {
        AppLogger.INSTANCE.info(logTag, "CurPayState："
                + PayManager.getInstance().curPayState +
                "  PrePayState："
                + PayManager.getInstance().prePayState + "  创建业务类型策略");

    }

    @Override
    public Map<String, Object> getPayInfoParams(boolean isUseNewPath, int payStatus, String rideId, int intPrice, String selectType, String abType) {
        // The old map is cleared before any override is swapped in, so keys from a previous
        // request do not carry over.
        payInfoParams.clear();
        if (payInfoOverride != null) {
            // The caller's map itself becomes payInfoParams, with no copy, so user_cid is written
            // into it and the next call's clear() empties it.
            payInfoParams = payInfoOverride;
        }
        payInfoParams.put("user_cid", UserManager.getCid());

        // Dropping the reference makes the override apply to this call only.
        payInfoOverride = null;

        return payInfoParams;
    }

    @Override
    public String getPayInfoPath(boolean isUseNewPath) {
        return payInfoPath;
    }

    @Override
    public String getStatusPath() {
        return statusPath;
    }

    @Override
    public String getPayPath() {
        return payPath;
    }

    @Override
    public Map<String, Object> getPayParams() {
        payParams.clear();
        if (payParamsOverride != null) {
            // The override map itself becomes payParams, so the keys subclasses add afterwards are
            // written into it.
            payParams = payParamsOverride;
        }
        payParams.put("user_cid", UserManager.getCid());

        payParamsOverride = null;
        return payParams;
    }

    @Override
    public Map<String, Object> getStatusParams() {
        // A new map is built on every call, so a status map returned earlier is not changed.
        statusParams = new HashMap<>();
        if (statusExtras != null) {
            statusParams.putAll(statusExtras);
        }
        // These are put after the extras, so these two keys replace any extras with the same
        // names.
        statusParams.put("user_cid", UserManager.getCid());
        statusParams.put("request_type", "2");
        return statusParams;
    }

    public void setStatusExtras(HashMap<String, Object> statusExtras) {
        this.statusExtras = statusExtras;
    }

    public void setPayParamsOverride(HashMap<String, Object> payParamsOverride) {
        this.payParamsOverride = payParamsOverride;
    }

    public void setPayEntity(PayParams payEntity) {
        this.payEntity = payEntity;
    }

    public void setPayInfoExtras(HashMap<String, Object> payInfoExtras) {
        this.payInfoExtras = payInfoExtras;
    }

    public void setPayInfoOverride(HashMap<String, Object> payInfoOverride) {
        this.payInfoOverride = payInfoOverride;
    }
}
