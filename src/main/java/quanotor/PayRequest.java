/*
 * Plain holder of a payment request's fields: app key, business type and parameter, extra info,
 * merchant number, order id and sign. It adds them to whatever BaseRequest provides. Each field is
 * public and also has a getter and setter. No setter checks its input, so any field stays null
 * until set.
 */
package quanotor;

public class PayRequest extends BaseRequest{
	public String appKey;
	public String bizParam;
	public String bizType;
	public String extraInfo;
	public String merchantNo;
	public String orderId;
	public String sign;
	public String getAppKey() {
		return appKey;
	}
	public String getBizParam() {
		return bizParam;
	}
	public String getBizType() {
		return bizType;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public String getMerchantNo() {
		return merchantNo;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getSign() {
		return sign;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public void setBizParam(String bizParam) {
		this.bizParam = bizParam;
	}
	public void setBizType(String bizType) {
		this.bizType = bizType;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

}
