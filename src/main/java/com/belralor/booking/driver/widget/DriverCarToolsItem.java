/*
 * Renders one tile of a driver's car-tools row: either a violation/insurance card from the
 * entity's illegal-info block or one entry of its tools list, chosen by the type passed to
 * setData. Construction inflates the layout, binds the four views through ButterKnife and
 * registers a WeChat API handle whose app id depends on the release channel. The violation card's
 * click either launches a WeChat mini program directly or shows an authorization dialog, whose
 * listener, accreditListener, launches it afterwards using the illegalInfo kept from the last
 * setData. Tool tiles open their ad URL in an in-app web view. Both paths report the click to
 * AdTrackUtil with a title and a one-based order.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.CollectionUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DriverWeiBaoAccreditDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DriverCarItemEntity;
import com.belralor.booking.driver.entity.IllegalInfoEntity;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.AdTrackUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import app.util3.ImageLoader2;

public class DriverCarToolsItem extends RelativeLayout {
    @BindView(R.id.iv_violation)
    ImageView iv_violation;
    @BindView(R.id.tv_violation_title)
    TextView tv_violation_title;
    @BindView(R.id.tv_violation_sub_title)
    TextView tv_violation_sub_title;
    @BindView(R.id.rl_root_view)
    RelativeLayout rl_root_view;

    /**
     * Set only by the violation branch of setData and read later by its click listener and by
     * accreditListener, so both act on the data from the most recent violation setData.
     */
    public IllegalInfoEntity illegalInfo;
    public Context context;
    /**
     * Created in initWxApi, which every constructor calls, so launchMiniProgram can use it without
     * a null check.
     */
    public IWXAPI wxApi;
    /**
     * Holds -99 once the violation branch has run; the tool branch never changes it.
     */
    public int dataType;


    public DriverCarToolsItem(Context context) {
        super(context);
        initWxApi(context);
    }

    public DriverCarToolsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWxApi(context);
    }

    public DriverCarToolsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWxApi(context);
    }


    /**
     * Shared by all three constructors; it stores the context that setData and the click handlers
     * use later.
     */
    public final void initWxApi(Context context) {
        this.context = context;
        // The layout must be inflated before ButterKnife.bind, because binding looks up views that
        // this inflate has just added as children.
        inflate(context, R.layout.s2, this);
        ButterKnife.bind(this);
        // The release channel decides which of the two app ids the WeChat handle is created and
        // registered with; both branches use the same id for both calls.
        if (ProviderConfig.isReleaseChannel()) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID_A");
            wxApi.registerApp("YOUR_WECHAT_APP_ID_A");
        } else {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID_B");
            wxApi.registerApp("YOUR_WECHAT_APP_ID_B");
        }
    }


    /**
     * type -99 selects the violation card. Any type of 0 or more is an index into
     * entity.getTools(). AdTrackUtil reports that index plus one, so index 0 is sent as order 1. The
     * two branches cannot both match, so only one click listener is ever set per call.
     */
    public void setData(DriverCarItemEntity entity, int type) {
        // The violation card needs a non-null entity, a non-null illegal-info block and type
        // exactly -99; otherwise this branch does nothing and the views keep their previous
        // content unless the tool branch below applies.
        if (entity != null && entity.getIllegal_info() != null && type == -99) {
            dataType = type;
            illegalInfo = entity.getIllegal_info();
            if (illegalInfo == null) {
                return;
            }
            // Title, subtitle and icon are each applied only when non-empty, so an empty value
            // leaves what the view showed before rather than clearing it.
            if (!StringUtils.isEmpty(illegalInfo.getIllegal_title())) {
                tv_violation_title.setText(illegalInfo.getIllegal_title());
            }
            if (!StringUtils.isEmpty(illegalInfo.getIllegal_subtitle())) {
                tv_violation_sub_title.setText(illegalInfo.getIllegal_subtitle());
            }
            if (!StringUtils.isEmpty(illegalInfo.getIllegal_icon())) {
                ImageLoader2.loadUrlContext(context, illegalInfo.getIllegal_icon(), iv_violation);
            }
            // AdTrackUtil always sends order 1 for this card. An authorized user (is_authorized ==
            // 1) goes straight to the mini program; anyone else sees the authorization dialog
            // first.
            rl_root_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackClick(view);
                    HashMap<String, Object> map = new HashMap<>();
                    // The tracked title is read from entity at click time, not from illegalInfo,
                    // so it comes from the entity captured when this listener was set.
                    map.put("title", entity.getIllegal_info().getIllegal_title());
                    map.put("order", 1);
                    AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_car_tool", map);
                    if (illegalInfo != null) {
                        if (illegalInfo.getIs_authorized() == 1) {
                            if (!StringUtils.isEmpty(illegalInfo.getWechat_insurance_url())) {
                                launchMiniProgram(illegalInfo.getWechat_insurance_url(), illegalInfo.getWx_insurance_user_name());
                            }
                        } else {
                            // The dialog is shown through the context's fragment manager, so this
                            // path requires the view's context to be a BaseActivity; the user's
                            // choice comes back later through accreditListener.
                            DriverWeiBaoAccreditDialog dialog = DriverWeiBaoAccreditDialog.newInstance();
                            dialog.setListener(accreditListener);
                            dialog.setCarNumber(entity.getCarplate());
                            dialog.show(((BaseActivity) context).getSupportFragmentManager(), DriverWeiBaoAccreditDialog.class.getSimpleName());
                        }
                    }
                }
            });
        }

        // For type 0 or more the tool list must be non-empty and hold a non-null entry at that
        // index; type -99 never passes this test.
        if (entity != null && !CollectionUtil.isEmpty(entity.getTools()) && type >= 0 && entity.getTools() != null && entity.getTools().get(type) != null) {
            ImageLoader2.loadUrlContext(context, entity.getTools().get(type).getImage_url(), iv_violation);
            tv_violation_title.setText(entity.getTools().get(type).getDescription());
            tv_violation_sub_title.setText(entity.getTools().get(type).getDescriptionv2());
            rl_root_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackClick(view);
                    // The entry is fetched again on each click, so the listener uses the list's
                    // contents at click time rather than those seen when setData ran.
                    if (entity.getTools().get(type) == null) {
                        return;
                    }
                    // An empty ad URL skips navigation, but the click is still tracked below.
                    if (!StringUtils.isEmpty(entity.getTools().get(type).getAd_url())) {
                        WebviewActivity.openWebview(context, entity.getTools().get(type).getAd_url(), "", false, false, false);
                    }
                    Map map = new HashMap();
                    // Concatenating with an empty string stores the text "null" for a null
                    // description instead of a null map value.
                    map.put("title", "" + entity.getTools().get(type).getDescription());
                    map.put("order", type + 1);
                    AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_car_tool", map);
                }
            });
        }

    }

    /**
     * 唤起微信小程序
     */
    public void launchMiniProgram(String url, String username) {
        // Without the WeChat client the user only sees a toast and no request is sent.
        if (wxApi.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // An empty username falls back to a fixed default mini program id; url is always used
            // as the page path inside it.
            if (StringUtils.isEmpty(username)) {
                req.userName = "YOUR_MINI_PROGRAM_ID";
            } else {
                req.userName = username;
            }
            // 拉起小程序页面的路径
            req.path = url;

            // 打开正式版
            req.miniprogramType = 0;
            wxApi.sendReq(req);
        } else {
            ToastUtil.showToastText("你还未安装微信客户端");
        }
    }


    /**
     * Receives the authorization dialog's outcome. Success marks illegalInfo as authorized, so the
     * next click on the card skips the dialog, and opens the insurance URL; cancel opens the mini
     * program's home-page URL instead. Both read illegalInfo from the most recent violation
     * setData.
     */
    public DriverWeiBaoAccreditDialog.WeiBaoAccreditListener accreditListener = new DriverWeiBaoAccreditDialog.WeiBaoAccreditListener() {
        @Override
        public void onCancel() {
            launchMiniProgram(illegalInfo.getWechat_insurance_home_page_url(), illegalInfo.getWx_insurance_user_name());
        }

        @Override
        public void onSuccess() {
            if (illegalInfo != null) {
                illegalInfo.setIs_authorized(1);
                launchMiniProgram(illegalInfo.getWechat_insurance_url(), illegalInfo.getWx_insurance_user_name());
            }
        }
    };
}
