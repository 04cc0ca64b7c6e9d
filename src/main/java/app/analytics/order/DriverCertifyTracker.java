/*
 * Static reporters for the driver certification flow. Each method builds a small map of parameters
 * and sends it, under a fixed event name, to one of two sinks:
 * RestNetClient.getInstance().reportTrack, or AdReporter.onEvent with a Context. The methods share
 * no state except the static changeQuickRedirect, which every method but trackItemClick checks
 * first through PatchProxy so that a loaded hot patch can run instead of the body. No call order
 * is required. A few methods first turn a module or license code into the reported source or edit
 * value.
 */
package app.analytics.order;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;
import app.net.RestNetClient;

import java.util.HashMap;
import java.util.Map;

public class DriverCertifyTracker {
    /**
     * Holds the hot-patch redirect that every PatchProxy.proxy guard in this class reads; while no
     * patch is set, the guards fall through and the bodies below run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //车主认证页 曝光
    public static void showDriverCertifyView() {
        // When the patch takes this method, the guard reports isSupported and the method returns
        // without reporting anything. The same guard opens most methods below, each passing its
        // own boxed arguments and matching primitive classes.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34539, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No parameters are attached; showWelcomeView and showDriverCertifyResultView also report
        // with a null map.
        RestNetClient.getInstance().reportTrack("T_qckd_driverCertify_view", null);
    }

    /**
     * Reports the identity page view with both values passed through unchanged.
     */
    public static void trackIdentityView(int source, int role) {
        if (PatchProxy.proxy(new Object[]{new Integer(source), new Integer(role)}, null, changeQuickRedirect, true, 34544, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A raw map is used here; the report carries the same two integer entries as the generic
        // maps used elsewhere.
        HashMap hashMap = new HashMap();
        hashMap.put("source", Integer.valueOf(source));
        hashMap.put("role", Integer.valueOf(role));
        RestNetClient.getInstance().reportTrack("T_qckd_identity_view", hashMap);
    }

    public static void showWelcomeView() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34548, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RestNetClient.getInstance().reportTrack("T_qckd_welcome_view", null);
    }

    public static void clickDriverCertifyResult(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 34552, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The int is autoboxed into the map, giving the same Integer value that Integer.valueOf
        // gives in the raw-map methods.
        HashMap<String, Object> m = new HashMap<>();
        m.put("type", type);
        RestNetClient.getInstance().reportTrack("T_qckd_driverCertifyResult_click", m);
    }

    /**
     * source and edit are reported exactly as given, with no translation, unlike
     * clickLicenseConfirm.
     */
    public static void trackLicenseView(int source, int edit) {
        if (PatchProxy.proxy(new Object[]{new Integer(source), new Integer(edit)}, null, changeQuickRedirect, true, 34553, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("source", Integer.valueOf(source));
        hashMap.put("edit", Integer.valueOf(edit));
        RestNetClient.getInstance().reportTrack("T_qckd_license_view", hashMap);
    }

    public static void trackIdentityResultView(int source) {
        if (PatchProxy.proxy(new Object[]{new Integer(source)}, null, changeQuickRedirect, true, 34546, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("source", Integer.valueOf(source));
        // role is read from UserManager when this runs instead of being passed in, so the report
        // carries whatever role is current at the moment of the call.
        hashMap.put("role", UserManager.getCurrentRole());
        RestNetClient.getInstance().reportTrack("T_qckd_identityResult_view", hashMap);
    }

    public static void clickIdentityResultUploadPhoto(int source) {
        if (PatchProxy.proxy(new Object[]{new Integer(source)}, null, changeQuickRedirect, true, 34547, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("source", Integer.valueOf(source));
        // Same lookup as in trackIdentityResultView, so both events report the role that is
        // current when each one fires.
        hashMap.put("role", UserManager.getCurrentRole());
        RestNetClient.getInstance().reportTrack("T_qckd_identityResult_toUpload_photo_click", hashMap);
    }

    public static void trackCertifyBannerView(Context c, String picture_link) {
        if (PatchProxy.proxy(new Object[]{c, picture_link}, null, changeQuickRedirect, true, 34540, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This event goes through AdReporter rather than RestNetClient; the Context c is used only
        // for that call.
        Map<String, Object> m = new HashMap<>();
        m.put("picture_link", picture_link);
        AdReporter.onEvent(c, "ddcx_sfc_driver_certify_list_page_certify_banner_elementview", m);
    }

    /**
     * Same payload shape as trackLicenseView and trackDriverInfoView; only the event name differs.
     */
    public static void trackCarPhotoView(int source, int edit) {
        if (PatchProxy.proxy(new Object[]{new Integer(source), new Integer(edit)}, null, changeQuickRedirect, true, 34555, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> m = new HashMap<>();
        m.put("source", source);
        m.put("edit", edit);
        RestNetClient.getInstance().reportTrack("T_qckd_carPhoto_view", m);
    }

    public static void trackDriverInfoView(int source, int edit) {
        if (PatchProxy.proxy(new Object[]{new Integer(source), new Integer(edit)}, null, changeQuickRedirect, true, 34557, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // source and edit are stored as given; callers choose their values.
        Map<String, Object> m = new HashMap<>();
        m.put("source", source);
        m.put("edit", edit);
        RestNetClient.getInstance().reportTrack("T_qckd_driverInfo_view", m);
    }

    public static void clickCertifyBanner(Context c, final String picture_link, final String click_link) {
        if (PatchProxy.proxy(new Object[]{c, picture_link, click_link}, null, changeQuickRedirect, true, 34541, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both links are stored as given, and a null link is kept as a null value because HashMap
        // permits null values.
        Map<String, Object> m = new HashMap<>();
        m.put("picture_link", picture_link);
        m.put("click_link", click_link);
        AdReporter.onEvent(c, "certify_banner_elementclick", m);
    }

    public static void showDriverCertifyResultView() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34551, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The event name here begins with an upper-case D, unlike the other T_qckd names in this
        // class.
        RestNetClient.getInstance().reportTrack("T_qckd_DriverCertifyResult_view", null);
    }

    //用户认证信息验证模块
    public static void trackIdentityInfoView(int modelType) {
        // Starts at 0 so that any modelType other than 1002 or 1004 reports source 0. It is set
        // before the guard but only read after it.
        int source = 0;
        if (PatchProxy.proxy(new Object[]{new Integer(modelType)}, null, changeQuickRedirect, true, 34559, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Worked cases: modelType 1002 reports source 2, 1004 reports source 1, and 1003 or any
        // other value keeps 0.
        if (modelType == 1002) {
            source = 2;
        } else if (modelType == 1004) {
            source = 1;
        }

        Map<String, Object> m = new HashMap<>();
        m.put("source", source);
        RestNetClient.getInstance().reportTrack("T_qckd_indentityInfo_view", m);
    }

    //身份信息确认点击
    public static void clickIdentityInfoConfirm(int code, String msg, int modelType) {
        // Repeats the modelType-to-source mapping of trackIdentityInfoView; the two events report
        // matching sources only while both copies of the mapping stay the same.
        int source = 0;
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, new Integer(modelType)}, null, changeQuickRedirect, true, 34560, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (modelType == 1002) {
            source = 2;
        } else if (modelType == 1004) {
            source = 1;
        }

        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        // HashMap accepts a null msg, so a null message is stored as a null value rather than
        // dropped.
        m.put("msg", msg);
        m.put("source", source);
        RestNetClient.getInstance().reportTrack("T_qckd_indentityInfo_confirm_click", m);
    }

    //车辆照片确认
    public static void clickCarPhotoConfirm(int code, String msg, int source) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, new Integer(source)}, null, changeQuickRedirect, true, 34556, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("source", source);
        // edit is fixed at 3 here, whereas trackCarPhotoView takes edit from its caller.
        m.put("edit", 3);
        RestNetClient.getInstance().reportTrack("T_qckd_carPhoto_confirm_click", m);
    }

    /*
     * 车主认证banner曝光视图
     * */
    public static void trackCertifyBannerExposure(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, 34542, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> m = new HashMap<>();
        // The caller's code is stored under the key type. The event name matches the one
        // trackCertifyBannerView sends, but this path goes through RestNetClient and needs no
        // Context.
        m.put("type", code);
        RestNetClient.getInstance().reportTrack("ddcx_sfc_driver_certify_list_page_certify_banner_elementview", m);
    }

    //车主首页点击上传
    public static void clickDriverHomeUpload(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 34562, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> m = new HashMap<>();
        // type is passed through unchanged; the same key is used by clickDriverCertifyResult and
        // trackDriverHomeInfoView.
        m.put("type", type);
        RestNetClient.getInstance().reportTrack("T_qckd_driverHome_toUpload_click", m);
    }

    public static void clickDriverCertifyConfirm(int code, String msg, int source) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, new Integer(source)}, null, changeQuickRedirect, true, 34543, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // code and msg are reported together with source, as in the other confirm-click methods.
        HashMap<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("source", source);
        RestNetClient.getInstance().reportTrack("T_qckd_driverCertify_confirm_click", m);
    }

    public static void trackDriverHomeInfoView(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 34561, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reports a view of the driver home info block with the caller's type.
        HashMap<String, Object> m = new HashMap<>();
        m.put("type", type);
        RestNetClient.getInstance().reportTrack("T_qckd_driverHome_info_view", m);
    }

    public static void clickIdentityInfo(final int source, final int role, final int clickTab, final int code, final String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(source), new Integer(role), new Integer(clickTab), new Integer(code), msg}, null, changeQuickRedirect, true, 34545, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // All five values pass through unchanged; clickTab is stored under the snake_case key
        // click_tab.
        HashMap<String, Object> m = new HashMap<>();
        m.put("source", source);
        m.put("role", role);
        m.put("click_tab", clickTab);
        m.put("code", code);
        m.put("msg", msg);
        RestNetClient.getInstance().reportTrack("T_qckd_identity_info_click", m);
    }

    public static void clickWelcomeCertifyDriver(int agreement, int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(agreement), new Integer(type)}, null, changeQuickRedirect, true, 34549, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // agreement and type are stored as given; this method does no validation of either value.
        HashMap<String, Object> m = new HashMap<>();
        m.put("agreement", agreement);
        m.put("type", type);
        RestNetClient.getInstance().reportTrack("T_qckd_welcome_certify_driver_click", m);
    }

    public static void clickWelcomeAgreement(Context c, int clickType) {
        if (PatchProxy.proxy(new Object[]{c, new Integer(clickType)}, null, changeQuickRedirect, true, 34550, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sent through AdReporter with the caller's Context, under the key click_type.
        Map<String, Object> m = new HashMap<>();
        m.put("click_type", clickType);
        AdReporter.onEvent(c, "ddcx_sfc_driver_certify_welcome_page_agreement_elementclick", m);
    }

    public static void clickLicenseConfirm(int code, String msg, int source, int licenseType) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, new Integer(source), new Integer(licenseType)}, null, changeQuickRedirect, true, 34554, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The initial 0 is never reported, because every branch of the switch below overwrites it.
        int edit = 0;
        // licenseType 31 reports edit 1, and 32 reports edit 2. Any other value, for example 0 or
        // 33, reports edit 3 through the default branch.
        switch (licenseType) {
            case 31:
                edit = 1;
                break;
            case 32:
                edit = 2;
                break;
            default:
                edit = 3;
                break;
        }
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("source", source);
        m.put("edit", edit);
        RestNetClient.getInstance().reportTrack("T_qckd_license_confirm_click", m);
    }

    public static void clickDriverInfoConfirm(int code, String msg, int type, int source, int edit) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, new Integer(type), new Integer(source), new Integer(edit)}, null, changeQuickRedirect, true, 34558, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike clickLicenseConfirm, edit is reported as given, and type is sent alongside it.
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("type", type);
        m.put("source", source);
        m.put("edit", edit);
        RestNetClient.getInstance().reportTrack("T_qckd_driverInfo_confirm_click", m);
    }

    /**
     * A tap on an item of the driver certification list; type names the item (1 identity, 4 city, ...).
     */
    public static void trackItemClick(int type) {
        // This method has no PatchProxy guard, so a hot patch cannot take it over the way it can
        // the other methods.
        HashMap<String, Object> m = new HashMap<>();
        m.put("type", type);
        RestNetClient.getInstance().reportTrack("T_qckd_driverCertify_item_click", m);
    }
}
