/*
 * Shows the user's password-free and pay-later payment channels (WeChat, Zhima credit, Alipay
 * pay-later, Douyin) and lets the user open a channel, pick the default one, or read how to unbind
 * one. The channel data is a FreepayInfo taken from the launching intent or fetched from the
 * freepay endpoint, and updatePayChannelViews renders it. Opening a channel posts a sign request
 * and stores pendingChannel and agreementNo. It then hands off to the external app and sets
 * needRefreshOnResume, so the next onResume polls the sign status through FreepayStatusPoller
 * instead of refetching. Switching the default posts to a separate endpoint and changes the
 * selected icons only when the server reports success.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.AliPayLaterUseRuleDialog;
import com.belralor.booking.entity.FreePayEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.FreepayInfo;
import com.belralor.booking.me.entity.FreepayResult;
import com.belralor.booking.me.widget.JDBTEnableDialog;
import com.belralor.booking.passenger.helper.FreepayStatusPoller;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AuthorityConfig;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.ss.android.dypay.api.DyPay;
import com.ss.android.dypay.api.IDyPayResultCallback;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import abtest.flags.TestKeyResolver;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.JumpConfirmDialog;

/**
 * 免密支付主页
 */
public class FreePayActivity extends BaseActivity {

    /**
     * Intent extra key under which launchWithPsdStatus puts the FreepayInfo; onPostInitView reads
     * it back with getSerializableExtra, so the object must be Serializable.
     */
    public static final String EXTRA_FREEPAY_INFO = "FREEPAY_INFO";
    /**
     * Intent extra key for the integer status; a missing value reads back as -1, the same value
     * launch passes.
     */
    public static final String EXTRA_BT_PSD_STATUS = "BT_PSD_STATUS";

    // 支付渠道常量
    public static final String CHANNEL_ALIPAY = "alipay"; // 支付宝代扣
    /**
     * These channel strings are sent as the "channel" request parameter and compared with
     * FreePayEntity.getPayChannel() entries from freepay_switch, so they must match the server's
     * values exactly.
     */
    public static final String CHANNEL_WEIXIN_PAU = "weixin_pau"; // 微信免密支付
    public static final String CHANNEL_DIDA_JDBT = "dida_jdbt"; // 嘀嗒代扣（京东白条）
    public static final String CHANNEL_DOUYIN_PAU = "douyinpay_pau"; // 抖音支付

    /**
     * 芝麻信用支付
     */
    public static final String CHANNEL_ZHIMA_PAU = "zhima_pau";

    /**
     * 支付宝先乘后付
     */
    public static final String CHANNEL_ZHIMA_PAU2 = "zhima_pau2";

    // UI控件
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar    commonTopTitle;

    /**
     * Outer row for each channel; updatePayChannelViews hides all of them and re-shows only the
     * channels listed in freepay_switch, whenever that list is non-null.
     */
    @BindView(R.id.ll_freepay_wx_container)
    ViewGroup llFreepayWxContainer;
    /**
     * "Open" label, shown when the channel's enable flag is not "1"; tapping it starts
     * requestChannelSign for that channel.
     */
    @BindView(R.id.tv_freepay_wx_open)
    TextView             tvFreepayWxOpen;
    /**
     * Tips row, shown only when the channel is enabled; tapping it opens an informational unbind
     * dialog.
     */
    @BindView(R.id.ll_WxTips)
    LinearLayout         ll_WxTips;
    /**
     * Its selected state marks the server's default channel; tapping it while unselected calls
     * switchPayChannel.
     */
    @BindView(R.id.weixin_pau_select)
    ImageView            wxPauSelect;

    @BindView(R.id.ll_douyinTips)
    LinearLayout         ll_DouYinTips;
    @BindView(R.id.tv_freepay_douyin_open)
    TextView             tvFreePayDouYinOpen;
    @BindView(R.id.ll_freepay_douyin_container)
    ViewGroup            llDouYinContainer;
    @BindView(R.id.douyin_pau_select)
    ImageView            douYinPauSelect;

    @BindView(R.id.ll_zhi_ma_container)
    ViewGroup            llZhiMaContainer;
    @BindView(R.id.ll_zhi_ma_tips)
    LinearLayout         ll_zhi_ma_tips;
    @BindView(R.id.tv_free_pay_zhi_ma_open)
    TextView             tvFreePayZhiMaOpen;
    @BindView(R.id.zhi_ma_select)
    ImageView            zhimaPauSelect;

    /**
     * The pay-later row is shown only if freepay_switch lists zhima_pau2 and either the experiment
     * resolves to "test_1" or the channel is already enabled.
     */
    @BindView(R.id.ll_ali_pay_later)
    ConstraintLayout     mLLAliPayLater;
    @BindView(R.id.ll_ali_pay_later_tips)
    LinearLayout         mLlAliPayLaterTips;
    @BindView(R.id.tv_ali_pay_later_open)
    TextView             mTvAliPayLaterOpen;
    /**
     * When pay-later is enabled this icon is always set selected, without consulting isDefaultPay.
     */
    @BindView(R.id.ali_pay_later_select)
    ImageView            mAliPayLaterSelect;
    /**
     * The divider and the large Alipay tag image change together with the pay-later row's
     * visibility.
     */
    @BindView(R.id.divider_line)
    View                 dividerLine;
    @BindView(R.id.iv_ali_tag)
    ImageView            mIvAliTag;


    // 内容页与结果页
    @BindView(R.id.ll_content)
    ViewGroup            ll_content;
    /**
     * Result page; the back button, the modify button and onBackPressed hide it again and restore
     * ll_content.
     */
    @BindView(R.id.ll_result)
    ViewGroup            ll_result;
    public JDBTEnableDialog jdbtEnableDialog;
    public AlertDialog   alertDialog;
    /**
     * onBackPressed reads this flag, so a back press first closes the result page instead of
     * finishing the activity.
     */
    public boolean       isResultShowing      = false; // 是否正在展示结果页
    public FreepayInfo   freepayInfo; // 免密支付信息
    /**
     * Holds -1 when the launcher passed no value.
     */
    public int           btPsdStatus;         // 传入的 BT_PSD_STATUS
    /**
     * Set to true just before handing off to Alipay or WeChat for signing, and consumed once by
     * onResume to poll the sign result.
     */
    public boolean       needRefreshOnResume  = false; // 返回页面时是否需要查询签约结果
    /**
     * The channel of the last successful sign request, which onResume passes to
     * queryChannelStatus.
     */
    public String        pendingChannel;      // 待确认的支付渠道（用于唤起签约后返回时查询）
    /**
     * Agreement number from the last sign response, given to FreepayStatusPoller so it polls that
     * specific agreement.
     */
    public String        agreementNo;         // 签约协议号
    /**
     * Guards trackPaySettingShown, so the page-shown event fires at most once per activity
     * instance even though updatePayChannelViews runs on every fetch.
     */
    public boolean       payWayReported       = false; // 支付设置页展示埋点是否已上报
    /**
     * Created in onPostInitView; the WeChat open click and openWeixinSign both call it, so it must
     * exist before any click is handled.
     */
    public IWXAPI        wxApi;

    /**
     * 启动免密支付页面
     */
    public static void launch(Context context, FreepayInfo freepayInfo) {
        // Passes -1, the same value onPostInitView uses as the default when the extra is absent.
        launchWithPsdStatus(context, freepayInfo, -1);
    }

    /**
     * 启动免密支付页面
     *
     * @param context    上下文
     * @param freepayInfo 免密支付信息
     * @param psdStatus  BT_PSD_STATUS 参数
     */
    public static void launchWithPsdStatus(Context context, FreepayInfo freepayInfo, int psdStatus) {
        Intent intent = new Intent(context, FreePayActivity.class);
        // With a null freepayInfo the page fetches the data itself in onPostInitView.
        intent.putExtra(EXTRA_FREEPAY_INFO, freepayInfo);
        intent.putExtra(EXTRA_BT_PSD_STATUS, psdStatus);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_freepay;
    }

    /**
     * Returns false because initView makes the status bar full-screen itself and passes the status
     * bar height to the title bar.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        ScreenUtil.setFullScreenStatusBar(this);
        // Binding must run before any @BindView field is used, including commonTopTitle on the
        // next line.
        ButterKnife.bind(this);
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // The title bar's right text opens the Alipay pay-later usage rules dialog.
        commonTopTitle.setOnRightTextViewClickListener(this::showAliPayLaterRuleDialog);
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        freepayInfo = (FreepayInfo) getIntent().getSerializableExtra(EXTRA_FREEPAY_INFO);
        btPsdStatus = getIntent().getIntExtra(EXTRA_BT_PSD_STATUS, -1);
        // Intent data is rendered at once; otherwise a progress dialog stays up until
        // fetchFreepayInfo's callback dismisses it.
        if (freepayInfo != null) {
            // 有传入数据，直接展示
            updatePayChannelViews(freepayInfo);
        } else {
            //重新获取免密支付开关数据
            showProgressDialog("");
            fetchFreepayInfo();
        }
        // The WeChat API is created and registered with the release-channel app id or the test app
        // id, depending on AuthorityConfig.
        if (AuthorityConfig.isReleaseChannel()) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            wxApi.registerApp("YOUR_WX_APP_ID");
        } else {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_TEST_APP_ID");
            wxApi.registerApp("YOUR_WX_TEST_APP_ID");
        }
    }

    /**
     * One handler for every listed view id, dispatched on v.getId(). Each "open" branch does
     * nothing until freepayInfo is loaded; each open tap is tracked with a pay_way code: 1 for
     * Zhima and pay-later, 2 for WeChat, 3 for Douyin.
     */
    @OnClick({R.id.weixin_pau_select, R.id.zhi_ma_select, R.id.douyin_pau_select, R.id.iv_result_back,
            R.id.tv_result_check, R.id.tv_result_modify, R.id.tv_freepay_wx_open, R.id.tv_freepay_douyin_open,
            R.id.tv_free_pay_zhi_ma_open, R.id.ll_WxTips, R.id.ll_douyinTips, R.id.ll_zhi_ma_tips, R.id.tv_ali_pay_later_open,
            R.id.ll_ali_pay_later_tips})
    public void onAlipayClick(View v) {
        if (v.getId() == R.id.tv_result_check) {
            // 查看详情
            if (freepayInfo != null) {
                WebviewActivity.openWebview(context, freepayInfo.getBt_open_url(), "", false, false, false);
            }
        } else if (v.getId() == R.id.iv_result_back || v.getId() == R.id.tv_result_modify) {
            isResultShowing = false;
            ll_content.setVisibility(View.VISIBLE);
            ll_result.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_freepay_wx_open) {
            if (freepayInfo == null) {
                return;
            }
            // The installed WeChat's support level is compared with the fixed threshold 620889344;
            // below it, a toast is shown and no sign request is made.
            int wxSupport = wxApi.getWXAppSupportAPI();
            boolean isSupport = wxSupport >= 620889344;
            if (isSupport) {
                requestChannelSign(CHANNEL_WEIXIN_PAU);
            } else {
                // 提醒更新微信
                ToastUtil.showToastResource(R.string.please_install_weixin);
            }
            // The click is tracked even when WeChat is unsupported and no request was sent.
            trackPayWayClick(2);
        } else if (v.getId() == R.id.tv_free_pay_zhi_ma_open) {
            if (freepayInfo == null) {
                return;
            }
            requestChannelSign(CHANNEL_ZHIMA_PAU);
            trackPayWayClick(1);
        } else if (v.getId() == R.id.tv_ali_pay_later_open) {
            if (freepayInfo == null) {
                return;
            }
            requestChannelSign(CHANNEL_ZHIMA_PAU2);
            // Pay-later shares pay_way code 1 with Zhima in the click event.
            trackPayWayClick(1);
        } else if (v.getId() == R.id.tv_freepay_douyin_open) {
            if (freepayInfo == null) {
                return;
            }
            //开通
            requestChannelSign(CHANNEL_DOUYIN_PAU);
            trackPayWayClick(3);
        } else if (v.getId() == R.id.weixin_pau_select) {
            // Tapping the icon that is already the default does nothing, so no redundant switch
            // request is sent.
            if (wxPauSelect.isSelected()) {
                return;
            }
            //微信
            switchPayChannel(CHANNEL_WEIXIN_PAU);
        } else if (v.getId() == R.id.zhi_ma_select) {
            if (zhimaPauSelect.isSelected()) {
                return;
            }
            //切换支付渠道
            switchPayChannel(CHANNEL_ZHIMA_PAU);
        } else if (v.getId() == R.id.douyin_pau_select) {
            if (douYinPauSelect.isSelected()) {
                return;
            }
            //抖音
            switchPayChannel(CHANNEL_DOUYIN_PAU);
        } else if (v.getId() == R.id.ll_WxTips) {
            // The unbind branches only show instructions; none of them calls cancelChannel.
            showWeixinUnbindDialog();
        } else if (v.getId() == R.id.ll_zhi_ma_tips) {
            //芝麻
            showZhimaUnbindDialog();
        } else if (v.getId() == R.id.ll_ali_pay_later_tips) {
            // 先乘后付解绑
            showZhimaPayLaterUnbindDialog();
        } else if (v.getId() == R.id.ll_douyinTips) {
            //抖音
            showDouyinUnbindDialog();
        }
    }

    /**
     * Sends the open-button click event with pay_way set to 1, 2 or 3 as chosen in onAlipayClick.
     */
    public final void trackPayWayClick(int payWay) {
        Map<String, Object> params = new HashMap<>();
        params.put("pay_way", payWay);
        AdTrackUtil.onEvent(this, "ddcx_user_wallet_page_wallet_enjoy_first_and_pay_later_click_ck", params);
    }

    @Override
    public void onBackPressed() {
        // While the result page is visible, back returns to the content page instead of leaving
        // the activity.
        if (isResultShowing) {
            isResultShowing = false;
            ll_content.setVisibility(View.VISIBLE);
            ll_result.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 用于 签约支付页面  事件中，最新的数据回显
     */
    @Override
    public void onResume() {
        // After a sign handoff the status is polled once for pendingChannel; on any other resume
        // the channel data is refetched so the page reflects changes made elsewhere.
        super.onResume();
        if (needRefreshOnResume) {
            // 从签约页返回，查询签约状态
            queryChannelStatus(pendingChannel);
            // The flag is cleared right after the poll starts, so later resumes fall back to a
            // plain refetch.
            needRefreshOnResume = false;
        } else {
            //重新获取免密支付开关数据
            fetchFreepayInfo();
        }
        // The full-screen status bar is applied again on each resume.
        ScreenUtil.setFullScreenStatusBar(this);
    }

    /**
     * 查询渠道签约状态
     */
    public final void queryChannelStatus(String payChannel) {
        // A new poller is created on each call and polls the agreementNo saved from the last sign
        // request. Its LiveData is observed with this activity's lifecycle; the result pair holds
        // a success flag first and the fresh FreepayInfo second.
        showProgressDialog("");
        FreepayStatusPoller poller = new FreepayStatusPoller(this);
        poller.startPolling(agreementNo, payChannel);
        poller.getResultLiveData().observe(this, (isSuccess) -> {
            dismissProgressDialog();
            // A result that arrives while the activity is finishing is dropped after the progress
            // dialog is dismissed.
            if (isFinishing()) {
                return;
            }
            if (isSuccess.getFirst()) {
                // 签约成功，更新页面
                freepayInfo = isSuccess.getSecond();
                updatePayChannelViews(freepayInfo);
                // Only Douyin, WeChat and Zhima get a toast or pending dialog; for any other
                // channel, such as zhima_pau2 or dida_jdbt, a successful poll just re-renders the
                // views.
                switch (payChannel) {
                    case CHANNEL_DOUYIN_PAU:
                        // Any enable value other than "0" counts as opened here, null included;
                        // the WeChat case also requires the value to be non-empty.
                        if (!TextUtils.equals(freepayInfo.getDouyinpay_pau_enable(), "0")) {
                            ToastUtil.showToastText("成功开通 抖音支付丨先乘后付");
                        } else {
                            showSignResultPendingDialog();
                        }
                        break;
                    case CHANNEL_WEIXIN_PAU:
                        if (!TextUtils.equals(freepayInfo.getWeixin_pau_enable(), "0") && !TextUtils.isEmpty(freepayInfo.getWeixin_pau_enable())) {
                            ToastUtil.showToastText(getString(R.string.weixin_pau_open_success));
                        } else {
                            showSignResultPendingDialog();
                        }
                        break;
                    case CHANNEL_ZHIMA_PAU:
                        if (!TextUtils.equals(freepayInfo.getZhima_pau_enable(), "0")) {
                            ToastUtil.showToastText(getString(R.string.zhima_pay_open_success));
                        } else {
                            showSignResultPendingDialog();
                        }
                        break;
                }
            } else {
                // 查询失败，提示刷新或重新开通
                showSignResultPendingDialog();
            }
        });
    }

    /**
     * 是默认支付渠道
     */
    public final boolean isDefaultPayChannel(FreepayInfo info, String payChannel) {
        // Returns isDefaultPay of the first freepay_switch entry whose channel equals payChannel.
        // Returns false for a null or empty list or no match; for example, [{weixin_pau, default}]
        // returns true for weixin_pau and false for zhima_pau.
        if (info.getFreepay_switch() == null || info.getFreepay_switch().size() <= 0) {
            return false;
        }
        for (int i = 0; i < info.getFreepay_switch().size(); i++) {
            if (payChannel.equals(info.getFreepay_switch().get(i).getPayChannel())) {
                return info.getFreepay_switch().get(i).isDefaultPay();
            }
        }
        return false;
    }

    /**
     * 更新渠道视图显示
     */
    public final void updatePayChannelViews(FreepayInfo info) {
        //微信开通状态
        if (TextUtils.equals(info.getWeixin_pau_enable(), "1")) {
            ll_WxTips.setVisibility(View.VISIBLE);
            tvFreepayWxOpen.setVisibility(View.GONE);
            wxPauSelect.setVisibility(View.VISIBLE);
            wxPauSelect.setSelected(isDefaultPayChannel(info, CHANNEL_WEIXIN_PAU));
        } else {
            tvFreepayWxOpen.setVisibility(View.VISIBLE);
            tvFreepayWxOpen.setText(R.string.str_freepay_my_account_not_open);
            tvFreepayWxOpen.setTextColor(Color.parseColor("#FF7700"));
            ll_WxTips.setVisibility(View.GONE);
            wxPauSelect.setVisibility(View.GONE);
        }
        //芝麻
        if (TextUtils.equals(info.getZhima_pau_enable(), "1")) {
            ll_zhi_ma_tips.setVisibility(View.VISIBLE);
            tvFreePayZhiMaOpen.setVisibility(View.GONE);
            zhimaPauSelect.setVisibility(View.VISIBLE);
            zhimaPauSelect.setSelected(isDefaultPayChannel(info, CHANNEL_ZHIMA_PAU));
        } else {
            tvFreePayZhiMaOpen.setVisibility(View.VISIBLE);
            tvFreePayZhiMaOpen.setText(R.string.str_freepay_my_account_not_open);
            tvFreePayZhiMaOpen.setTextColor(Color.parseColor("#FF7700"));
            ll_zhi_ma_tips.setVisibility(View.GONE);
            zhimaPauSelect.setVisibility(View.GONE);
        }

        // 支付宝先乘后付
        if (TextUtils.equals(info.getZhima_pau2_enable(), "1")) {
            mLlAliPayLaterTips.setVisibility(View.VISIBLE);
            mTvAliPayLaterOpen.setVisibility(View.GONE);
            mAliPayLaterSelect.setVisibility(View.VISIBLE);
            // Pay-later has no default lookup; whenever it is enabled its icon is shown selected.
            mAliPayLaterSelect.setSelected(true);
        } else {
            mLlAliPayLaterTips.setVisibility(View.GONE);
            mTvAliPayLaterOpen.setVisibility(View.VISIBLE);
            mAliPayLaterSelect.setVisibility(View.GONE);
        }
        //抖音
        if (TextUtils.equals(info.getDouyinpay_pau_enable(), "1")) {
            ll_DouYinTips.setVisibility(View.VISIBLE);
            tvFreePayDouYinOpen.setVisibility(View.GONE);
            douYinPauSelect.setVisibility(View.VISIBLE);
            douYinPauSelect.setSelected(isDefaultPayChannel(info, CHANNEL_DOUYIN_PAU));
        } else {
            tvFreePayDouYinOpen.setVisibility(View.VISIBLE);
            tvFreePayDouYinOpen.setText(R.string.str_freepay_my_account_not_open);
            tvFreePayDouYinOpen.setTextColor(Color.parseColor("#FF7700"));
            ll_DouYinTips.setVisibility(View.GONE);
            douYinPauSelect.setVisibility(View.GONE);
        }
        //有开关配置时，只展示配置中的服务商
        if (info.getFreepay_switch() != null) {
            llFreepayWxContainer.setVisibility(View.GONE);
            llZhiMaContainer.setVisibility(View.GONE);
            mLLAliPayLater.setVisibility(View.GONE);
            llDouYinContainer.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            // The tag is reset to the small image on each render and switched to the large one
            // only when the pay-later row is shown.
            mIvAliTag.setImageDrawable(getDrawable(R.drawable.iv_ali_freepay));
            boolean showDouYin = false;
            for (FreePayEntity freePayEntity : info.getFreepay_switch()) {
                if (TextUtils.equals(freePayEntity.getPayChannel(), CHANNEL_ZHIMA_PAU)) {
                    llZhiMaContainer.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(freePayEntity.getPayChannel(), CHANNEL_WEIXIN_PAU)) {
                    llFreepayWxContainer.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(freePayEntity.getPayChannel(), CHANNEL_ZHIMA_PAU2) && (isPayLaterExperimentEnabled() || TextUtils.equals(info.getZhima_pau2_enable(), "1"))) {
                    mLLAliPayLater.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                    mIvAliTag.setImageDrawable(getDrawable(R.drawable.iv_ali_freepay_big));
                } else if (TextUtils.equals(freePayEntity.getPayChannel(), CHANNEL_DOUYIN_PAU)) {
                    llDouYinContainer.setVisibility(View.VISIBLE);
                    showDouYin = true;
                }
            }
            // Reports 1 if a Douyin row was shown and 0 otherwise; only the first report per
            // instance is sent.
            trackPaySettingShown(showDouYin ? 1 : 0);
        }
    }

    /**
     * 判断支付宝先乘后付实验是否生效
     */
    public final boolean isPayLaterExperimentEnabled() {
        // The dynamic config value is resolved to an A/B variation key, and only the key "test_1"
        // turns the experiment on.
        String ddUseFirstPayLater = DynamicConfigManager.getInstance().getConfig().getDDUseFirstPayLater_d();
        String variationKey = TestKeyResolver.INSTANCE.resolveTestKey(ddUseFirstPayLater);
        return "test_1".equals(variationKey);
    }

    public void showAliPayLaterRuleDialog() {
        AliPayLaterUseRuleDialog dialog = new AliPayLaterUseRuleDialog();
        dialog.show(getSupportFragmentManager(), AliPayLaterUseRuleDialog.class.getName());
    }

    /**
     * 签约结果待确认弹窗
     */
    public final void showSignResultPendingDialog() {
        // Asks the user to retry; the confirm button refetches the channel data instead of polling
        // again.
        new AlertDialog.Builder()
                .setTitle("抱歉，暂未获得签约结果")
                .setMessage("点击刷新可查看最新结果，或重新提交开通。")
                .setHide(true)
                .setShowBottomClose(true)
                .setConfirmText("点击刷新")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        fetchFreepayInfo();
                    }
                })
                .create()
                .show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * 埋点：支付设置页展示
     */
    public final void trackPaySettingShown(int shengFen) {
        // Later calls are ignored once the event has been sent.
        if (!payWayReported) {
            Map<String, Object> params = new HashMap<>();
            params.put("is_douyin_xchf", shengFen);
            AdTrackUtil.onEvent(this, "ddcx_user_wallet_page_wallet_setting_enjoy_first_and_pay_later_sw", params);
            payWayReported = true;
        }
    }

    /**
     * 切换支付渠道
     */
    public final void switchPayChannel(String payChannel) {
        // Posts the new default channel for the current user. The icons change only on a
        // successful response, and only for WeChat, Zhima and Douyin; any other channel leaves the
        // icons untouched.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("channel", payChannel);
        ChannelHelper.getInstance().postAsync("payment/user/userprofile/switchPaymentChannel", params,
                new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity baseEntity) {
                        if (baseEntity.isSuccess()) {
                            ToastUtil.showToastText("切换成功");
                            // The switch outcome is tracked as 1 on success and 2 on every failure
                            // path: a non-success body, onFail, a network error or the default
                            // failure.
                            reportChannelChange(payChannel, 1);
                            // 根据实际支付渠道更新 UI
                            switch (payChannel) {
                                case CHANNEL_WEIXIN_PAU:
                                    wxPauSelect.setSelected(true);
                                    zhimaPauSelect.setSelected(false);
                                    douYinPauSelect.setSelected(false);
                                    break;
                                case CHANNEL_ZHIMA_PAU:
                                    wxPauSelect.setSelected(false);
                                    zhimaPauSelect.setSelected(true);
                                    douYinPauSelect.setSelected(false);
                                    break;
                                case CHANNEL_DOUYIN_PAU:
                                    wxPauSelect.setSelected(false);
                                    zhimaPauSelect.setSelected(false);
                                    douYinPauSelect.setSelected(true);
                                    break;
                            }
                        } else {
                            reportChannelChange(payChannel, 2);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        reportChannelChange(payChannel, 2);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        reportChannelChange(payChannel, 2);
                    }

                    @Override
                    public void onDefaultFail() {
                        super.onDefaultFail();
                        reportChannelChange(payChannel, 2);
                    }
                });
    }

    /**
     * 埋点：支付设置切换
     */
    public final void reportChannelChange(String payChannel, int result) {
        // Maps the channel to pay_way: 2 for WeChat, and 1 for every other channel, since 1 is the
        // starting value.
        int payWay = 1;
        if (payChannel.equals(CHANNEL_WEIXIN_PAU)) {
            payWay = 2;
        } else if (payChannel.equals(CHANNEL_ZHIMA_PAU)) {
            payWay = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pay_way", payWay);
        params.put("is_success", result);
        AdTrackUtil.onEvent(this, "qckd_pay_way_setting_enjoy_first_and_pay_later_change_click", params);
    }

    /**
     * 微信解绑
     */
    public final void showWeixinUnbindDialog() {
        // Informational dialog only; its single button just closes it.
        new AlertDialog.Builder()
                .setTitle(getString(R.string.unbound_wexin_pau))
                .setMessage(getString(R.string.unbound_weixin_pau_position))
                .setHide(true)
                .setShowBottomClose(true)
                .setConfirmText(getString(R.string.common_know))
                .create()
                .show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * 撤销渠道签约
     */
    public final void cancelChannel(String payChannel) {
        // Sends a PUT to cancel the channel's signing, shows the server's message whatever the
        // outcome, then refetches so the rows update.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("channel", payChannel);
        ChannelHelper.getInstance().putAsync("payment/user/userprofile/freepay/cancel", params,
                new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        ToastUtil.showToastText(response.getMessage());
                        fetchFreepayInfo();
                    }
                });
    }

    /**
     * 芝麻信用解绑
     */
    public final void showZhimaUnbindDialog() {
        // Shows where to unbind Zhima credit; it changes no data.
        new AlertDialog.Builder()
                .setTitle(getString(R.string.unbound_zhima))
                .setMessage(getString(R.string.unbound_zhima_position))
                .setHide(true)
                .setShowBottomClose(true)
                .setConfirmText(getString(R.string.common_know))
                .create()
                .show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * 先乘后付解绑
     */
    public final void showZhimaPayLaterUnbindDialog() {
        // Shows where to unbind pay-later; it changes no data.
        new AlertDialog.Builder()
                .setTitle(getString(R.string.unbound_zhima_pay_later))
                .setMessage(getString(R.string.unbound_zhima_pay_later_position))
                .setHide(true)
                .setShowBottomClose(true)
                .setConfirmText(getString(R.string.common_know))
                .create()
                .show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * 抖音解绑
     */
    public final void showDouyinUnbindDialog() {
        // Shows the in-app path for unbinding Douyin; it changes no data.
        new AlertDialog.Builder()
                .setTitle("解绑「抖音丨先乘后付」")
                .setMessage("你可通过前往「抖音客户端」-「我」-「钱包」-「抖音支付」-「先乘后付」，选择解绑。")
                .setHide(true)
                .setShowBottomClose(true)
                .setConfirmText(getString(R.string.common_know))
                .create()
                .show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * 开通支付渠道签约
     */
    public final void requestChannelSign(String payChannel) {
        //芝麻信用签约需要调用支付宝
        if ((payChannel.equals(CHANNEL_ZHIMA_PAU) || payChannel.equals(CHANNEL_ZHIMA_PAU2))
                && !PackageUtil.isPackageInstalled(this, "com.eg.android.AlipayGphone")) {
            ToastUtil.showToastResource(R.string.please_install_zhifubao);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("channel", payChannel);
        // Posts the sign request; the response carries the agreement number, plus either a
        // protocol URL or, for Douyin, sign info.
        ChannelHelper.getInstance().postAsync("payment/user/userprofile/freepay", params,
                new NetClient.ResultCallback<FreepayResult>() {
                    @Override
                    public void onResponse(FreepayResult response) {
                        // Responses that arrive while the activity is finishing are ignored, so no
                        // external app is launched for a page that is closing.
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            // The channel and agreement number are saved before dispatch because
                            // onResume and queryChannelStatus read them later.
                            pendingChannel = payChannel;
                            agreementNo = response.getAgreement_no();
                            // 根据渠道类型执行不同的签约方式
                            switch (payChannel) {
                                case CHANNEL_ZHIMA_PAU:
                                case CHANNEL_ZHIMA_PAU2:
                                    // 直接跳转支付宝签约链接
                                    if (!TextUtils.isEmpty(response.getProtocol_url())) {
                                        needRefreshOnResume = true;
                                        openAlipaySign(response.getProtocol_url());
                                    }
                                    break;
                                case CHANNEL_WEIXIN_PAU:
                                    // 唤起微信签约
                                    if (!TextUtils.isEmpty(response.getProtocol_url())) {
                                        needRefreshOnResume = true;
                                        openWeixinSign(response.getProtocol_url());
                                    }
                                    break;
                                case CHANNEL_DIDA_JDBT:
                                    // 直接查询签约状态
                                    queryChannelStatus(CHANNEL_DIDA_JDBT);
                                    break;
                                case CHANNEL_ALIPAY:
                                    // 唤起支付宝打开协议链接
                                    if (!TextUtils.isEmpty(response.getProtocol_url())) {
                                        needRefreshOnResume = true;
                                        openAlipayProtocol(response.getProtocol_url());
                                    }
                                    break;
                                // Douyin does not set needRefreshOnResume; the DyPay result
                                // callback in openDouyinPay starts the poll instead.
                                case CHANNEL_DOUYIN_PAU:
                                    //抖音支付
                                    if (!TextUtils.isEmpty(response.getSign_info())) {
                                        openDouyinPay(response.getSign_info());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // Response code 140013 triggers a refetch of the channel data instead of
                        // the default failure handling.
                        if (baseEntity.getCode() == 140013) {
                            fetchFreepayInfo();
                        } else {
                            super.onFail(baseEntity);
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                    }
                });
    }

    /**
     * 支付宝协议签约
     */
    public final void openAlipayProtocol(String protocolUrl) {
        if (!PackageUtil.isPackageInstalled(this, "com.eg.android.AlipayGphone")) {
            // 未安装支付宝时通过网页跳转
            Uri renderUri = Uri.parse(ALIPAY_RENDER_URL + Uri.encode(ALIPAY_SCHEME_URL + Uri.encode(protocolUrl)));
            startActivity(new Intent(Intent.ACTION_VIEW, renderUri));
            return;
        }
        final String targetUrl = protocolUrl;
        // The app jump happens only if the user confirms the dialog; a denial does nothing.
        JumpConfirmDialog.INSTANCE.showAlipayDialog(UserManager.getUserRole(), new JumpConfirmDialog.ConfirmCallback() {
            @Override
            public void onDenied() {

            }

            @Override
            public void onGranted() {
                Uri alipayUri = Uri.parse(ALIPAY_SCHEME_URL + Uri.encode(targetUrl));
                Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
                startActivity(alipayIntent);
            }
        });
    }

    // 支付宝小程序 scheme 前缀
    public static final String ALIPAY_SCHEME_URL = "alipays://platformapi/startapp?appId=20000067&url=";
    // 未安装支付宝时的网页跳转前缀
    public static final String ALIPAY_RENDER_URL = "https://render.alipay.com/p/s/i/?scheme=";

    /**
     * 支付宝小程序签约
     */
    public final void openAlipaySign(String signInfo) {
        // Unlike openAlipayProtocol, there is no web fallback; a missing Alipay app only produces
        // a toast.
        if (!PackageUtil.isPackageInstalled(this, "com.eg.android.AlipayGphone")) {
            ToastUtil.showToastText(getString(R.string.plase_install_alipay));
            return;
        }
        // signInfo is encoded into the render page's signStr parameter, and the whole page URL is
        // encoded again below as the scheme's url parameter.
        final String targetUrl = "https://render.alipay.com/p/yuyan/180020010000706007/index.html?signStr=" + Uri.encode(signInfo);
        JumpConfirmDialog.INSTANCE.showAlipayDialog(UserManager.getUserRole(), new JumpConfirmDialog.ConfirmCallback() {
            @Override
            public void onDenied() {

            }

            @Override
            public void onGranted() {
                Uri alipayUri = Uri.parse(ALIPAY_SCHEME_URL + Uri.encode(targetUrl));
                Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
                startActivity(alipayIntent);
            }
        });

    }


    /**
     * 微信签约
     */
    public final void openWeixinSign(String protocolUrl) {
        // Repeats the WeChat version check from the click handler, so calls that do not come
        // through that handler are checked as well.
        int wxSupport = wxApi.getWXAppSupportAPI();
        boolean isSupport = wxSupport >= 620889344;
        if (!isSupport) {
            ToastUtil.showToastText("当前版本微信不支持，请升级微信App");
            return;
        }
        // The server's protocol URL value is used here as the apply_permissions_token in the
        // business view query.
        final String permissionsToken = protocolUrl;
        JumpConfirmDialog.INSTANCE.showWechatDialog(UserManager.getUserRole(), new JumpConfirmDialog.ConfirmCallback() {
            @Override
            public void onDenied() {

            }

            @Override
            public void onGranted() {
                WXOpenBusinessView.Req wxOpenBusiness = new WXOpenBusinessView.Req();
                wxOpenBusiness.businessType = "wxpayScoreEnable";
                // For example, a token "T1" gives the query "apply_permissions_token=T1".
                wxOpenBusiness.query = "apply_permissions_token=" + permissionsToken;
                wxOpenBusiness.extInfo = "{\"miniProgramType\": 0}";
                // Sent through the wxApi registered in onPostInitView.
                wxApi.sendReq(wxOpenBusiness);
            }
        });


    }

    /**
     * 唤起抖音支付签约
     */
    public final void openDouyinPay(String payInfo) {
        // Either the full or the lite Douyin app is accepted.
        if (!PackageUtil.isPackageInstalled(this, "com.ss.android.ugc.aweme") && !PackageUtil.isPackageInstalled(this, "com.ss.android.ugc.aweme.lite")) {
            ToastUtil.showToastText("请先安装最新版本抖音客户端");
            return;
        }
        JumpConfirmDialog.INSTANCE.showDouyinDialog(new JumpConfirmDialog.ConfirmCallback() {
            @Override
            public void onDenied() {

            }

            @Override
            public void onGranted() {
                Map<String, String> params = new HashMap<>();
                JSONObject jsonObject = null;
                try {
                    // payInfo must be a flat JSON object whose values are all strings, because
                    // each value is cast to String when copied into the DyPay parameters.
                    jsonObject = new JSONObject(payInfo);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        params.put(key, (String) jsonObject.get(key));
                    }
                    new DyPay(FreePayActivity.this).pay(params, new IDyPayResultCallback() {
                        @Override
                        public void onResult(@NonNull Map<String, String> result) {
                            // The result map is not inspected; the sign status is always polled
                            // from the server after DyPay returns.
                            queryChannelStatus(CHANNEL_DOUYIN_PAU);
                        }
                    }, true);
                } catch (JSONException e) {
                    // A JSON parse failure is rethrown as an unchecked RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Fetches the current channel data for the user and renders it. The progress dialog is
     * dismissed on both response and failure, and a response is applied only while the activity is
     * not finishing.
     */
    public final void fetchFreepayInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("payment/user/userprofile/freepay", params,
                new NetClient.ResultCallback<FreepayInfo>() {
                    @Override
                    public void onResponse(FreepayInfo response) {
                        dismissProgressDialog();
                        if (!isFinishing()) {
                            freepayInfo = response;
                            updatePayChannelViews(response);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        dismissProgressDialog();
                    }
                });
    }
}
