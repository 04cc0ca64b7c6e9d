/*
 * Handles merged payments by overriding only the pay and status endpoints. The pay-info path and
 * params come straight from PayRequestBase, so that path stays the base's empty default unless
 * assigned elsewhere. The pay call identifies the merge by transactionId, and the status query
 * uses the entity's merge ride id rather than its ride id.
 */
package obterix;

import android.text.TextUtils;

import com.belralor.booking.util.NumberUtils;

import java.util.Map;

public final class MergePayRequest extends PayRequestBase {

    @Override
    public String getStatusPath() {
        return statusPath = "payment/carpool/query/status";
    }

    @Override
    public String getPayPath() {
        return payPath = "payment/tradeplatform/mergepay/doPay";
    }

    @Override
    public Map<String, Object> getPayParams() {
        super.getPayParams();
        payParams.put("transactionId", payEntity.getTransactionId());
        payParams.put("balance_credit", payEntity.getBalanceCredit());
        payParams.put("payment_channel_id", payEntity.getPaymentChannelId());
        payParams.put("money", NumberUtils.formatTwoDecimals(payEntity.getMoney()));
        return payParams;
    }

    @Override
    public Map<String, Object> getStatusParams() {
        super.getStatusParams();
        // The status query uses getMergeRideId(), not getRideId().
        statusParams.put("ride_id", payEntity.getMergeRideId());
        if (!TextUtils.isEmpty(payEntity.getCandidateRideLineIds())) {
            statusParams.put("candidate_ride_line_ids", payEntity.getCandidateRideLineIds());
        }
        return statusParams;
    }
}
