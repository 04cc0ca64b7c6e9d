/*
 * Serializable result of a payment call, holding an error code, a result code, a message and
 * JumpInfo data.
 */
package quanotor;

import java.io.Serializable;

public class PayResponse implements Serializable{
	public String errorCode;
	public String resultCode;
	public JumpInfo resultData;
	public String resultMsg;
	public final String SUCCESS = "0";
	public String getErrorCode() {
		return errorCode;
	}
	public String getResultCode() {
		return resultCode;
	}
	public JumpInfo getResultData() {
		return resultData;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	/**
	 * True only when resultCode equals "0". A null or any other code, such as "1", gives false,
	 * because the constant is the receiver and equals with a null argument returns false rather
	 * than throwing.
	 */
	public boolean isSuccessful(){
		if(SUCCESS.equals(resultCode)){
			return true;
		}else{
			return false;
		}
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public void setResultData(JumpInfo resultData) {
		this.resultData = resultData;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

}
