/*
 * Detects the device's vendor ROM from Build.BRAND or from system properties. Properties are read
 * by reflection on android.os.SystemProperties.get(key, default). Each property-based check goes
 * through getSystemProperty, which returns the given default when the reflective call fails.
 */
package com.belralor.booking.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class RomUtils {
	/**
	 * 判断vivo rom
	 */
	public static boolean isVivo() {
		String manufacturer = Build.BRAND;
		// The brand is lowercased with Locale.ROOT so that matching does not depend on the device
		// language. A brand containing "bbk" also counts.
		return manufacturer.toLowerCase(Locale.ROOT).contains("vivo")||manufacturer.toLowerCase(Locale.ROOT).contains("bbk");
	}

	/**
	 * 获取miui系统的版本, 读取build.prop中的ro.miui.ui.version.name
	 * @return 非miui系统时返回空串
	 */
	public static String getMiuiVersion() {
		if (isMiui()) {
			return getSystemProperty(MIUI_VERSION_PROP, null);
		}
		return "";
	}

	/**
	 * 判断是否为MIUI系统
	 *
	 */
	public static boolean isMiui() {
		String miuiVersionName = getSystemProperty(MIUI_VERSION_PROP, null);
		// Any non-empty value means MIUI, while a null from a failed read counts as not MIUI.
		return !TextUtils.isEmpty(miuiVersionName);
	}

	/***
	 * 判断是否是oppo机型
	 */
	public static boolean isOppo() {
		String manufacturer = Build.BRAND;
		return manufacturer.toLowerCase(Locale.ROOT).contains("oppo");
	}

	/**
	 * 是否是flyme系统
	 */
	public static boolean isFlyme() {
		// getDisplayId defaults to "" rather than null, so lowercasing cannot hit a null when the
		// read fails.
		return getDisplayId().toLowerCase(Locale.ROOT).contains("flyme");
	}

	/**
	 * 获取系统属性
	 * @param property 属性名
	 * @param defaultValue 读取失败时的默认值
	 */
	public static String getSystemProperty(String property, String defaultValue) {
		try {
			Class<?> clz = Class.forName("android.os.SystemProperties");
			Method getMethod = clz.getMethod("get", new Class<?>[] { String.class, String.class });
			// get is static, so the receiver passed to invoke is ignored. The returned value is
			// cast to String.
			Object object = getMethod.invoke(clz, new Object[] { property, defaultValue });
			return (String) object;
		} catch (Exception e) {
			e.printStackTrace();
			return defaultValue;
		}
	}

	/**
	 * 获取Display id (ro.build.display.id)
	 */
	public static String getDisplayId() {
		return getSystemProperty(DISPLAY_ID_PROP, "");
	}

	public static boolean isEmui30(){//EmotionUI_3.0
		// Uses an exact string match, so other EMUI versions and a missing property both give
		// false.
		return "EmotionUI_3.0".equals(getSystemProperty(EMUI_VERSION_PROP,null));
	}
	public static boolean isEmui31(){//EmotionUI_3.1
		return "EmotionUI_3.1".equals(getSystemProperty(EMUI_VERSION_PROP,null));
	}

	/**
	 * Whether notifications may carry a large icon; no ROM handled here refuses one.
	 */
	public static boolean supportsLargeIcon() {
		return true;
	}


	public static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name"; // MIUI系统版本号
	public static final String DISPLAY_ID_PROP = "ro.build.display.id";// build的显示号
	public static final String EMUI_VERSION_PROP = "ro.build.version.emui";// emui版本号
}
