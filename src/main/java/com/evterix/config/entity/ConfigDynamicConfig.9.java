package com.evterix.config.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds remote switches as nullable boxed fields, so that "absent" can be told apart from zero or
 * false. Every getter substitutes a default when the value is missing and never writes it back, so
 * the field stays null and the getter keeps producing the default.
 */
public class ConfigDynamicConfig {
	public Integer TimeInnerStrategySwitch;
	public Integer TimeInterEarlyStrategySwtich;
	public Integer TimeInterStrategySwitch;
	public Integer TrackRepetitionParamSwitch;
	public Integer TravelRecordingProtection_UseNewRecordButtonStyle;
	public String TxWebServiceEnable;
	public Integer UniversalLinksFixEnable;
	public Integer UploadRecordDataInterval;
	public Integer UploadRecordFileTimeLimit;
	public String UserAgreeHtml;
	public String UserAgreeUpdateDate;
	public String UserAgreeVersion;
	public String VaildExposeShowRate;
	public Integer VisualTrakingEnable;
	public String VoiceCallNewRingEnable;
	public Integer WalletFinanceEnable;
	public Integer Wallet_BankCardOcrEnable;
	public Integer Wallet_BankCardVerifyEnable;
	public List<String> WebView_JSBridgeHostBlockWhiteList;
	public String antiCheatingTest;
	public Integer anti_accessibilityEnable;
	public Integer appStartupOptimizationSwitch;
	public Integer app_tracker_collect_location;
	public Integer app_tracker_location_frequency;
	public basic_mapType_configEntity basic_mapType_config;
	public basic_map_configEntity basic_map_config;
	public basic_map_config_iOSEntity basic_map_config_iOS;
	public String behavior_distracted;
	public String behavior_distracted_new;
	public String behavior_filter;
	public String behavior_speed_config;
	public String behavior_threshold;
	public Integer bonreeSwitch;
	public String bonreeSwitch_p;
	public Integer capis_dns_config;
	public Integer capis_dns_detection_time;
	public Integer capis_dns_fail_max;
	public Integer checkCodeSign;
	public String dangerous_driving_distracted_realtime_strategy;
	public String delayReInitControl_ios;
	public Boolean didaApmWeakNetMonitorEnable;

	public static class basic_map_configEntity {
		public Integer map_type;

		/**
		 * A missing map_type reads as 0. The two sibling entity types below use the same rule.
		 */
		public int getmap_type() {
			return null != map_type ? map_type : 0;
		}
	}

	public static class basic_map_config_iOSEntity {
		public Integer map_type;

		public int getmap_type() {
			return null != map_type ? map_type : 0;
		}
	}

	public static class basic_mapType_configEntity {
		public Integer map_type;

		public int getmap_type() {
			return null != map_type ? map_type : 0;
		}
	}

	public int getTimeInnerStrategySwitch() {
		return null != TimeInnerStrategySwitch ? TimeInnerStrategySwitch : 0;
	}

	public int getTimeInterEarlyStrategySwtich() {
		return null != TimeInterEarlyStrategySwtich ? TimeInterEarlyStrategySwtich : 0;
	}

	public int getTimeInterStrategySwitch() {
		return null != TimeInterStrategySwitch ? TimeInterStrategySwitch : 0;
	}

	public int getTrackRepetitionParamSwitch() {
		// Defaults to 1 rather than 0, so this switch stays on when config omits it.
		// WalletFinanceEnable, Wallet_BankCardVerifyEnable and appStartupOptimizationSwitch follow
		// the same rule.
		return null != TrackRepetitionParamSwitch ? TrackRepetitionParamSwitch : 1;
	}

	public int getTravelRecordingProtection_UseNewRecordButtonStyle() {
		return null != TravelRecordingProtection_UseNewRecordButtonStyle ? TravelRecordingProtection_UseNewRecordButtonStyle : 1;
	}

	public String getTxWebServiceEnable() {
		// TextUtils.isEmpty treats null and "" alike, so an empty string from config also yields
		// the built-in JSON. A configured value replaces the whole default text; keys are not
		// merged one by one, so a partial server object loses the default keys it omits.
		return !TextUtils.isEmpty(TxWebServiceEnable) ? TxWebServiceEnable : "{\n" +
				"  \"test_1_start\": 0,\n" +
				"  \"test_1_end\": 499,\n" +
				"  \"test_2_start\": 500,\n" +
				"  \"test_2_end\": 999,\n" +
				"  \"name\": \"TxWebServiceEnable\"\n" +
				"}";
	}

	public int getUniversalLinksFixEnable() {
		return null != UniversalLinksFixEnable ? UniversalLinksFixEnable : 0;
	}

	public int getUploadRecordDataInterval() {
		return null != UploadRecordDataInterval ? UploadRecordDataInterval : 30;
	}

	public int getUploadRecordFileTimeLimit() {
		return null != UploadRecordFileTimeLimit ? UploadRecordFileTimeLimit : 30;
	}

	public String getUserAgreeHtml() {
		return !TextUtils.isEmpty(UserAgreeHtml) ? UserAgreeHtml : "<p style='font-size:12px;color:#292D39;margin:0px'" +
				">为更好保护您的权益以及履行监管要求，在使用畅行平台App前，请您认真阅读<b><a href='https://www.carpool-app" +
				".example/public/lawrules/index.html?type=1'>《隐私政策》</a>、<a href='https://www.carpool-app" +
				".example/public/lawrules/index.html?type=2'>《注册协议》</a>及<a href='https://www.carpool-app" +
				".example/public/lawrules/index.html?type=3'>《合乘协议》</a>。当您点击“同意”按钮，即表示您已经阅读、理解并同意该条款，该条款将构成对您具有法律约束力的文件。</b></p>" +
				" <p style='font-size:8px;margin:0px' /> <p style='font-size:12px;color:#292D39;margin:0px'>1、保护用户隐私是畅行平台的一项基本政策，畅行平台已使用符合业界标准的安全防护措施保护您的个人信息。未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途。当您使用一些功能服务时，我们可能会在获得您的明示同意后，从授权第三方获取、共享或向其提供信息，您可阅读<b><a href='https://web.rideshare-app.example/web/baseh5/go/code/1k2BH'>《畅行平台接入第三方目录》</a></b>、<b><a href='https://www.carpool-app.example/public/lawrules/index.html?type=1'>《隐私政策》</a></b>、授权弹窗页等充分了解信息，请在使用前查阅上述清单及权限申请情况。 </p> <p style='font-size:8px;margin:0px' /> <p style='font-size:12px;color:#292D39;margin:0px'>2、基于您的授权，我们可能会申请和使用您的存储权限，用于下载及缓存相关文件，位置权限，以便您不需要手动输入地理坐标即可获取相关的服务以及提供安全保障（包括但不限于司乘同显、安全护航等）；设备信息，用于推送和安全风控；消息通知权限，用于通知车辆到达等重要消息。 </p> <p style='font-size:8px;margin:0px' /> <p style='font-size:12px;color:#292D39;margin:0px'>3、上述权限以及摄像头、麦克风等权限均不会默认或者强制开启收集信息。</p> <p style='font-size:8px;margin:0px' /> <p style='font-size:12px;color:#292D39;margin:0px'>为保障您能够正常使用畅行平台基本业务功能（即出租车、顺风车信息服务业务），我们将会在您授权同意后主要收集您的手机号、行程信息、位置信息等必要个人信息。</p>";
	}

	public String getUserAgreeUpdateDate() {
		return !TextUtils.isEmpty(UserAgreeUpdateDate) ? UserAgreeUpdateDate : "20201010175000";
	}

	public String getUserAgreeVersion() {
		return !TextUtils.isEmpty(UserAgreeVersion) ? UserAgreeVersion : "8.10.20";
	}

	public String getVaildExposeShowRate() {
		// Kept as a string, so callers must parse it themselves. An empty value falls back to
		// "0.5".
		return !TextUtils.isEmpty(VaildExposeShowRate) ? VaildExposeShowRate : "0.5";
	}

	public int getVisualTrakingEnable() {
		return null != VisualTrakingEnable ? VisualTrakingEnable : 0;
	}

	public String getVoiceCallNewRingEnable() {
		return !TextUtils.isEmpty(VoiceCallNewRingEnable) ? VoiceCallNewRingEnable : "{\n" +
				"  \"test_1_start\": 0,\n" +
				"  \"test_1_end\": 499,\n" +
				"  \"test_2_start\": 500,\n" +
				"  \"test_2_end\": 999,\n" +
				"  \"name\": \"VoiceCallNewRingEnable\"\n" +
				"}";
	}

	public int getWalletFinanceEnable() {
		return null != WalletFinanceEnable ? WalletFinanceEnable : 1;
	}

	public int getWallet_BankCardOcrEnable() {
		return null != Wallet_BankCardOcrEnable ? Wallet_BankCardOcrEnable : 0;
	}

	public int getWallet_BankCardVerifyEnable() {
		return null != Wallet_BankCardVerifyEnable ? Wallet_BankCardVerifyEnable : 1;
	}

	/**
	 * A null or empty configured list both fall back to the built-in host list, so the server
	 * cannot switch the list off by sending an empty array. The fallback is built fresh and
	 * wrapped as unmodifiable on every call, and adding to it throws
	 * UnsupportedOperationException. A configured list is returned as the field itself, mutable
	 * and shared with this object.
	 */
	public List<String> getWebView_JSBridgeHostBlockWhiteList() {
		if (WebView_JSBridgeHostBlockWhiteList == null || WebView_JSBridgeHostBlockWhiteList.isEmpty()) {
			List<String> defaultList = new ArrayList<>(6);
			defaultList.add("belralor");
			defaultList.add("evterix");
			defaultList.add("dida-pinche");
			defaultList.add("didataxi");
			defaultList.add("alipay");
			defaultList.add("tenpay");
			return Collections.unmodifiableList(defaultList);
		} else {
			return WebView_JSBridgeHostBlockWhiteList;
		}

	}

	public String getantiCheatingTest() {
		// Unlike the other experiment defaults, test_1 here spans only -1 to -1. That leaves
		// test_2 covering the full 0 to 999 span, with no value in 0 to 999 falling in test_1.
		return !TextUtils.isEmpty(antiCheatingTest) ? antiCheatingTest : "{\n" +
				"  \"test_1_start\": -1,\n" +
				"  \"test_1_end\": -1,\n" +
				"  \"test_2_start\": 0,\n" +
				"  \"test_2_end\": 999,\n" +
				"  \"name\": \"antiCheatingTest\"\n" +
				"}";
	}

	public int getanti_accessibilityEnable() {
		return null != anti_accessibilityEnable ? anti_accessibilityEnable : 0;
	}

	public int getappStartupOptimizationSwitch() {
		return null != appStartupOptimizationSwitch ? appStartupOptimizationSwitch : 1;
	}

	public int getapp_tracker_collect_location() {
		return null != app_tracker_collect_location ? app_tracker_collect_location : 0;
	}

	public int getapp_tracker_location_frequency() {
		return null != app_tracker_location_frequency ? app_tracker_location_frequency : 15;
	}

	/**
	 * When absent, a new empty entity is created on each call rather than stored. Changes made to
	 * the returned object are therefore lost, and two calls return different instances whose
	 * map_type reads 0.
	 */
	public basic_mapType_configEntity getbasic_mapType_config() {
		return null != basic_mapType_config ? basic_mapType_config : new basic_mapType_configEntity();
	}

	public basic_map_configEntity getbasic_map_config() {
		return null != basic_map_config ? basic_map_config : new basic_map_configEntity();
	}

	public basic_map_config_iOSEntity getbasic_map_config_iOS() {
		return null != basic_map_config_iOS ? basic_map_config_iOS : new basic_map_config_iOSEntity();
	}

	public String getbehavior_distracted() {
		// The default is version 0 of this structure. The _new variant below is version 2 and adds
		// trafficThreshold and the sensor sum thresholds, so a reader of that variant must not
		// expect those keys here.
		return !TextUtils.isEmpty(behavior_distracted) ? behavior_distracted : "{ " +
				"\"distractedVersion\":0," +
				" \"callSwitch\":1," +
				" \"phoneSwitch\":1," +
				" \"phoneSpeed\":60," +
				" \"callTime\":600," +
				" \"txMean\":50," +
				" \"rxMean\":250," +
				" \"trafficCount\":5," +
				" \"xMean\":0.03," +
				" \"yMean\":0.02," +
				" \"zMean\":0.08," +
				" \"sensorCheckCount\":2," +
				" \"sensorDecideCount\":3 }";
	}

	public String getbehavior_distracted_new() {
		// A server value replaces this whole object, so it must carry every key the reader needs,
		// including the three keys absent from version 0.
		return !TextUtils.isEmpty(behavior_distracted_new) ? behavior_distracted_new : "{ " +
				"\"distractedVersion\": 2," +
				" \"callSwitch\": 1," +
				" \"phoneSwitch\": 1," +
				" \"phoneSpeed\": 60," +
				" \"callTime\": 600," +
				" \"txMean\": 40," +
				" \"rxMean\": 250," +
				" \"trafficCount\": 5," +
				" \"xMean\": 0.03," +
				" \"yMean\": 0.02," +
				" \"zMean\": 0.08," +
				" \"sensorCheckCount\": 3," +
				" \"sensorDecideCount\": 2," +
				" \"trafficThreshold\": 400," +
				" \"sensorSumMinThreshold\": 0.12," +
				" \"sensorSumMaxThreshold\": 0.86" +
				" }";
	}

	public String getbehavior_filter() {
		return !TextUtils.isEmpty(behavior_filter) ? behavior_filter : "{\n" +
				"    \"filterVersion\":1,\n" +
				"    \"standardTap\":1000,\n" +
				"    \"timeTap\":100,\n" +
				"    \"speedAccTap\":25,\n" +
				"    \"speedTimeTap\":3,\n" +
				"    \"accuracy\":9.1,\n" +
				"    \"distance\":50\n" +
				"}";
	}

	public String getbehavior_speed_config() {
		return !TextUtils.isEmpty(behavior_speed_config) ? behavior_speed_config : "{ " +
				"\"speedMean\":1," +
				" \"speedMeanLength\":10}";
	}

	public String getbehavior_threshold() {
		return !TextUtils.isEmpty(behavior_threshold) ? behavior_threshold : "{\n" +
				"  \"acc\": 4,\n" +
				"  \"dece\": -4,\n" +
				"  \"speed\": 120,\n" +
				"  \"turn\": 40,\n" +
				"  \"initSpeed\": 60,\n" +
				"  \"switch\": 1\n" +
				"}";
	}

	public int getbonreeSwitch() {
		return null != bonreeSwitch ? bonreeSwitch : 0;
	}

	public String getbonreeSwitch_p() {
		// Same layout as the antiCheatingTest default: test_1 is pinned to -1, and test_2 takes 0
		// to 999.
		return !TextUtils.isEmpty(bonreeSwitch_p) ? bonreeSwitch_p : "{" +
				"\"test_1_start\":-1," +
				"\"test_1_end\":-1," +
				"\"test_2_start\":0," +
				"\"test_2_end\":999, " +
				"\"name\": \"bonreeSwitch_p\"}";
	}

	public int getcapis_dns_config() {
		return null != capis_dns_config ? capis_dns_config : 1440;
	}

	public int getcapis_dns_detection_time() {
		return null != capis_dns_detection_time ? capis_dns_detection_time : 5;
	}

	public int getcapis_dns_fail_max() {
		return null != capis_dns_fail_max ? capis_dns_fail_max : 3;
	}

	public int getcheckCodeSign() {
		return null != checkCodeSign ? checkCodeSign : 0;
	}

	public String getdangerous_driving_distracted_realtime_strategy() {
		return !TextUtils.isEmpty(dangerous_driving_distracted_realtime_strategy) ? dangerous_driving_distracted_realtime_strategy : "{" +
				"  \"is_open\": 0," +
				"  \"ride_max_recall_times\": 1," +
				"  \"tts_content\": \"畅行安全提醒，近期分心驾驶引发的碰撞事故高发，为了你和乘客的安全，驾驶过程中请勿玩手机、长时间接打电话，导航多听少看。\"," +
				"  \"tts_delay_time\": 60," +
				" \"recall_behavior_times\": 2," +
				"  \"start_speed\": 50," +
				"  \"end_speed\": 50," +
				"  \"call_sensor\": 6," +
				"  \"call_time\": 180," +
				"  \"play_time\": 180," +
				"  \"traffic_value\": 1," +
				"  \"sensor_value\": 6," +
				"  \"speed\": 50," +
				"  \"app_back\": 1," +
				"  \"screen_lock\": 1" +
				"}";
	}

	public String getdelayReInitControl_ios() {
		// Returns the string "0", not a number, when unset. An empty string counts as unset.
		return !TextUtils.isEmpty(delayReInitControl_ios) ? delayReInitControl_ios : "0";
	}

	public boolean getdidaApmWeakNetMonitorEnable() {
		// Unboxes to false when the value is absent, so a missing key never causes a
		// NullPointerException at the caller.
		return null != didaApmWeakNetMonitorEnable ? didaApmWeakNetMonitorEnable : false;
	}
}
