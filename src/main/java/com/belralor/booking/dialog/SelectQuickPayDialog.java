/*
 * Bottom dialog that lists the password-free payment channels and lets the user enable one or
 * switch to one. initView attaches observers to a PaySettingViewModel whose LiveData carry the
 * channel list, operation results, protocol URLs, freepay info and loading state, and then
 * requests the channels. Tapping a channel with freepay_status 1 calls switchChannel; any other
 * status calls openChannel, and when freepayResult later delivers a protocol URL, the matching
 * external app is opened. awaitingPayResult makes the next onResume reload freepay info once, and
 * if the chosen channel is now enabled it switches to it. A result code of 0 posts
 * RefreshQuickPayEvent and closes the dialog; selectedChannel is the state that links these steps.
 */
package com.belralor.booking.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.QuickPassChannelList.QuickPassChannelEntity;
import com.belralor.booking.me.activity.PaySettingViewModel;
import com.belralor.booking.me.adapter.base.BaseRecycleAdapter;
import com.belralor.booking.me.adapter.base.BaseViewHolder;
import com.belralor.booking.me.entity.FreepayInfo;
import com.belralor.booking.me.entity.FreepayResult;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.passenger.event.RefreshQuickPayEvent;
import com.belralor.booking.passenger.event.SelectQuickPayEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.AuthorityConfig;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectQuickPayDialog extends BaseBottomDialogFragment {

    /**
     * Scheme link into the installed app; the encoded protocol URL is appended to it.
     */
    public static final String ALIPAY_APP_URL_PREFIX = "alipays://platformapi/startapp?appId=20000067&url=";
    /**
     * Web fallback prefix; it takes the whole app link, encoded again, as its scheme parameter.
     */
    public static final String ALIPAY_RENDER_URL_PREFIX = "https://render.alipay.com/p/s/i/?scheme=";
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvPayChannel)
    RecyclerView rvPayChannel;
    public PaySettingViewModel viewModel;
    public BaseRecycleAdapter<QuickPassChannelEntity, ChannelViewHolder> adapter;
    public LoadingDialog loadingDialog;
    /**
     * Set from IS_ALTER in onCreate and passed to every switchChannel call.
     */
    public boolean isAlter = false;
    /**
     * Last non-empty list from onChannelsLoaded; click positions index into it, so it has to match
     * the adapter's data.
     */
    public List<QuickPassChannelEntity> channels;
    public QuickPassChannelEntity selectedChannel;//当前选择开通的支付渠道
    public String orderId;
    public int source;
    /**
     * Set from OPEN_CHANNEL in onCreate, before any row holder exists; each holder keeps its own
     * reference. It may be null, which TextUtils.equals accepts.
     */
    public String openChannel = "";
    /**
     * Created in initView only when an activity is attached, and registered with either the
     * release or the debug id as AuthorityConfig decides.
     */
    public IWXAPI wxApi;
    // 跳转支付宝/微信开通免密后，回到页面时重新查询免密支付信息
    public boolean awaitingPayResult = false;

    public static SelectQuickPayDialog newInstance(boolean isAlter, String channel) {
        SelectQuickPayDialog dialog = new SelectQuickPayDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_ALTER", isAlter);
        bundle.putString("OPEN_CHANNEL", channel);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Works only while the fragment is added; clearing the reference makes showLoading build a new
     * dialog the next time.
     */
    public final void dismissLoading() {
        if (isAdded() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    public final void initView() {
        // Scoped to this fragment, so the same view model instance survives configuration changes.
        viewModel = ViewModelProviders.of(this).get(PaySettingViewModel.class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvPayChannel.setLayoutManager(linearLayoutManager);
        adapter = new BaseRecycleAdapter<>(R.layout.item_quick_pay_channel);
        rvPayChannel.setAdapter(adapter);
        // Each holder is created through createViewHolder, which hands it openChannel.
        adapter.setViewHolderFactory(this::createViewHolder);
        adapter.setOnItemClickListener(this::onChannelClicked);

        // The fragment itself is the lifecycle owner for these observers; the SuppressLint above
        // silences the lint check for that choice.
        viewModel.quickPassChannelsLiveData.observe(this, this::onChannelsLoaded);
        viewModel.channelOperationResult.observe(this, this::onPayResult);
        viewModel.freepayResult.observe(this, this::onFreepayResult);
        viewModel.freepayInfoLiveData.observe(this, this::onFreepayInfo);
        viewModel.loadingLiveData.observe(this, this::onLoadingChanged);
        // Channels are requested only after the observers are attached, so the result reaches
        // onChannelsLoaded.
        viewModel.loadQuickPassChannels();
        if (getActivity() != null) {
            if (AuthorityConfig.isReleaseChannel()) {
                wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_RELEASE_APP_ID");
                wxApi.registerApp("WX_RELEASE_APP_ID");
            } else {
                wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_DEBUG_APP_ID");
                wxApi.registerApp("WX_DEBUG_APP_ID");
            }
        }
    }

    private ChannelViewHolder createViewHolder(View view, BaseViewHolder.OnItemClickListener listener) {
        return new ChannelViewHolder(view, listener, openChannel);
    }

    /**
     * position indexes channels, which holds the same list that was given to the adapter.
     */
    private void onChannelClicked(View view, int position) {
        selectedChannel = channels.get(position);
        EventBusHelper.post(new SelectQuickPayEvent());
        // Status 1 is the value that bind treats as already enabled, since it hides the go-enable
        // button.
        if (selectedChannel.getFreepay_status() == 1) {
            viewModel.switchChannel(selectedChannel,isAlter);
        } else {
            viewModel.openChannel(selectedChannel);
        }
    }

    private void onChannelsLoaded(List<QuickPassChannelEntity> channels) {
        // With nothing to choose from, the dialog closes itself.
        if (ListUtils.isEmpty(channels)) {
            dismiss();
        } else {
            this.channels = channels;
            adapter.setDataWithDiff(channels);
        }
    }

    /**
     * Tracks each operation result with order id, source, code and message; type is 1 for alipay
     * and 2 for any other channel. Exceptions thrown while tracking are swallowed, so the success
     * check below still runs.
     */
    private void onPayResult(BaseEntity s) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("type", TextUtils.equals(selectedChannel.getChannel(), "alipay") ? 1 : 2);
            map.put("source", source);
            map.put("code", s.getCode());
            map.put("msg", s.getMessage());
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_quick_pay_result", map);
        } catch (Exception e) {
        }
        // Only code 0 counts as success; any other code leaves the dialog open.
        if (s != null && s.getCode() == 0) {
            // 开通成功后通知刷新并关闭当前弹窗
            EventBusHelper.post(new RefreshQuickPayEvent());
            dismiss();
        }
    }

    private void onFreepayResult(FreepayResult result) {
        if (selectedChannel == null) {
            return;
        }
        // Set before leaving for the external app, so that returning triggers the freepay re-query
        // in onResume.
        awaitingPayResult = true;
        // A channel other than alipay or weixin sets the flag but opens nothing.
        if ("alipay".equals(selectedChannel.getChannel())) {
            openAlipay(result.getProtocol_url());
        } else if ("weixin".equals(selectedChannel.getChannel())) {
            openWechatPay(result.getProtocol_url());
        }
    }

    private void onFreepayInfo(FreepayInfo freepayInfo) {
        if (selectedChannel == null) {
            return;
        }
        // The enable flags are the string "1", and only the flag for the selected channel counts.
        // For example, if weixin is selected and its flag is "0", the toast appears even when the
        // alipay flag is "1".
        if ("1".equals(freepayInfo.getAli_freepay_enable()) && "alipay".equals(selectedChannel.getChannel())) {
            viewModel.switchChannel(selectedChannel,isAlter);
        } else if ("1".equals(freepayInfo.getWx_freepay_enable()) && "weixin".equals(selectedChannel.getChannel())) {
            viewModel.switchChannel(selectedChannel,isAlter);
        } else {
            ToastUtil.showToastText("开通失败，请重试");
        }
    }

    private void onLoadingChanged(Boolean loading) {
        // The value must not be null; unboxing a null Boolean throws NullPointerException.
        if (loading) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    public final void showLoading() {
        if (isAdded()) {
            // Dismissing first keeps a single loading dialog on screen; because dismissLoading
            // clears the reference, a fresh dialog is built whenever one was already showing.
            dismissLoading();
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
        }
    }

    public final void openWechatPay(String protocolUrl) {
        // The business-view request is sent only when the installed app reports at least this API
        // level; otherwise an upgrade toast is shown.
        if (wxApi.getWXAppSupportAPI() >= 620889344) {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = "wxpayScoreEnable";
            req.query = protocolUrl;
            req.extInfo = "{\"miniProgramType\": 0}";//正式版：0， 开发版：1，体验版：2
            wxApi.sendReq(req);
        } else {
            ToastUtil.showToastText("当前版本微信不支持，请升级微信App");
        }
    }

    public final void openAlipay(String protocolUrl) {

        if (getActivity() == null) {
            return;
        }
        // The package check picks between the direct app scheme and the web fallback.
        boolean aliPayInstalled = PackageUtil.isPackageInstalled(getActivity(),
                "com.eg.android.AlipayGphone");
        Uri uri;
        if (aliPayInstalled) {
            uri = Uri.parse(ALIPAY_APP_URL_PREFIX + Uri.encode(protocolUrl));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            // A protocol URL p becomes the render prefix plus encode(app prefix plus encode(p)),
            // so p ends up encoded twice.
            uri = Uri.parse(ALIPAY_RENDER_URL_PREFIX
                    + Uri.encode(ALIPAY_APP_URL_PREFIX + Uri.encode(protocolUrl)));

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_quick_pay;
    }


    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isAlter = getArguments().getBoolean("IS_ALTER");
            openChannel = getArguments().getString("OPEN_CHANNEL");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setDialogBg(getResources().getDrawable(R.drawable.bottom_gradident_cephalogram_a1_dialog_bg));
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Closes the loading dialog before the view goes away, so it does not outlive it.
        dismissLoading();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewModel is set in initView from onViewCreated, before any resume. Clearing the flag
        // limits the query to one per return from the external app.
        if (awaitingPayResult) {
            viewModel.loadFreepayInfo();
            awaitingPayResult = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which uses rvPayChannel.
        ButterKnife.bind(this, view);
        initView();
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_quick_pay_tips_view");
    }

    /**
     * Used only for tracking in onPayResult; not kept in the arguments, so it is lost if the
     * fragment is recreated.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Renders one channel row. The label comes from the channel string; the go-enable button
     * appears when the status is not 1. For status 1, the check icon and bold text appear only
     * when the channel equals openChannel.
     */
    public static class ChannelViewHolder extends BaseViewHolder<QuickPassChannelEntity> {
        public TextView channelName;
        public TextView freepayButton;//去开通
        public ImageView selectIcon;
        public String openChannel;

        public ChannelViewHolder(View itemView, OnItemClickListener onItemClickedListener, String openChannel) {
            super(itemView, onItemClickedListener);
            channelName = itemView.findViewById(R.id.tvChannel);
            freepayButton = itemView.findViewById(R.id.tvGoFreePay);
            selectIcon = itemView.findViewById(R.id.ivSelect);
            this.openChannel = openChannel;
        }

        @Override
        public void bind(QuickPassChannelEntity data) {
            // For channel strings other than these two, the label is left as it was, which on a
            // recycled row is the previous item's text.
            if ("alipay".equals(data.getChannel())) {
                channelName.setText("支付宝免密支付");
            } else if ("weixin".equals(data.getChannel())) {
                channelName.setText("微信支付免密支付");
            }
            if (data.getFreepay_status() != 1) {
                freepayButton.setVisibility(View.VISIBLE);
                selectIcon.setVisibility(View.GONE);
                channelName.setTypeface(Typeface.DEFAULT);
            } else {
                freepayButton.setVisibility(View.GONE);
                if (TextUtils.equals(openChannel, data.getChannel())) {
                    selectIcon.setVisibility(View.VISIBLE);
                    channelName.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    selectIcon.setVisibility(View.GONE);
                    channelName.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }
}
