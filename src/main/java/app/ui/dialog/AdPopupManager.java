/*
 * Shows one pop-up ad at a time for a screen, using a single shared instance. init stores the host
 * activity, the view and the role, type and position filters, then fetchAds requests ad/event with
 * them and shows the first ad in the returned list. show skips the request and displays an ad it
 * is given. Both paths share the activity, view and current dialog fields, and dismiss closes the
 * dialog and clears the activity and view.
 */
package app.ui.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.jsonentity.AdListEntity;

import app.cydeza.CydeZaHelper;
import app.constants.AdPopupDialog;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util2.AdReporter;

import java.util.HashMap;

/**
 * <p>描述：弹屏广告</p>
 */
public class AdPopupManager {

    public static AdPopupManager instance;
    public Activity activity;
    public View view;
    public String adPosition;
    public String adType;
    public String role;
    public AdPopupDialog popup = null;

    /**
     * Double-checked locking creates the shared instance once, and later calls return the same
     * object, so every screen shares its fields.
     */
    public static AdPopupManager getInstance() {

        if (instance == null) {
            synchronized (AdPopupManager.class) {
                if (instance == null) {

                    instance = new AdPopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * The params come from fields set in init, so calling this before init sends null values. The
     * activity check in each callback reads the field when the reply arrives. After dismiss the
     * reply is dropped, and if init ran again in the meantime the reply targets the newer
     * activity.
     */
    public void fetchAds() {
        HashMap<String,String> params = new HashMap<>();
        params.put("role",role);
        params.put("ad_type",adType);
        params.put("ad_position",adPosition);
        RestNetClient.getInstance().getAsync("ad/event",params,new NetClient.ApiCallback<AdListEntity>(){
            @Override
            public void onResponse(AdListEntity adListEntity) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Only the first ad is shown, and an empty or missing list shows nothing.
                if(adListEntity!=null&&!CollectionUtils.isEmpty(adListEntity.getList())){
                    showPopup(adListEntity.getList().get(0));
                }

            }

            @Override
            public void onFail(BaseEntity responseEntity) {
                super.onFail(responseEntity);
                if (activity == null || activity.isFinishing()) {
                    return;
                }
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
                if (activity == null || activity.isFinishing()) {
                    return;
                }
            }
        });
    }
    public void init(Activity activity, View view, String type, String position,String role) {
        this.view = view;
        this.activity = activity;
        this.adType = type;
        this.adPosition = position;
        this.role = role;
        fetchAds();
    }

    public void show(Activity activity, View view, AdEntity ad) {
        this.activity = activity;
        this.view = view;
        showPopup(ad);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismissDialog();
            popup = null;
        }
        activity = null;
        view = null;
    }

    /**
     * 显示广告弹窗
     */
    private void showPopup(final AdEntity ad) {
        if (ad == null) {
            return;
        }


        //先移除视图
        if (this.popup != null) {
            this.popup.dismissDialog();
            this.popup = null;
        }

        // The dialog is built on the activity field as it stands now, so init or show must have
        // set it first.
        this.popup = new AdPopupDialog(this.activity, ad);
        this.popup.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                int rfrash = ad.ad_popup_rate;

                if (popup != null) {
                    popup.dismissDialog();
                }
            }
        });

        // A tap on the image acts only when the ad has a URL. A URL whose scheme is exampleapp
        // opens through SchemaActivity, and any other URL goes to AdReporter with the activity
        // from DiDaApplicationLike.getCurrentActivity. Errors there are caught, and the dialog is
        // dismissed either way. With no URL the tap is tracked and the dialog stays open.
        this.popup.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelper.trackClick(view);
                int rfrash = ad.ad_popup_rate;
                String url = ad.getAd_url();
                if(!TextHelper.isEmpty(url)){
                    try{
                        if(TextHelper.isEqual(Uri.parse(url).getScheme(),"exampleapp")){
                            SchemaActivity.start(activity,url);
                        }else{
                            AdReporter.handleAdClick(DiDaApplicationLike.getCurrentActivity(),view,ad);
                        }
                    }catch (Exception e){
                    }
                    if (popup != null) {
                        popup.dismissDialog();
                    }
                }
            }
        });

        try {
            this.popup.show();
        } catch (Exception ex) {
        }

    }


}
