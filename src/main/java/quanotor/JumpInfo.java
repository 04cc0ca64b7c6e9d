/*
 * Serializable holder for the data a payment result carries as PayResponse.resultData: three
 * strings, downGradUrl, jumpApp and jumpUrl, and a switchApp flag. Each has a plain getter and
 * setter, and the fields are also public.
 */
package quanotor;

import java.io.Serializable;

public class JumpInfo implements Serializable{
	public String downGradUrl;
	public String jumpApp;
	public String jumpUrl;
	public boolean switchApp;
	public String getDownGradUrl()
	{
		return downGradUrl;
	}
	public String getJumpApp()
	{
		return jumpApp;
	}
	public String getJumpUrl()
	{
		return jumpUrl;
	}
	public boolean isSwitchApp()
	{
		return switchApp;
	}
	public void setDownGradUrl(String downGradUrl) {
		this.downGradUrl = downGradUrl;
	}
	public void setJumpApp(String jumpApp) {
		this.jumpApp = jumpApp;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	public void setSwitchApp(boolean switchApp) {
		this.switchApp = switchApp;
	}

}
