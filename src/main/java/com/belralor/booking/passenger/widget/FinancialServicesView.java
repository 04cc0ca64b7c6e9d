/*
 * Renders a three-tile advertisement card from an AdEntityVO whose rich content is a JSON
 * FinancialEntity. setData parses that JSON, fills the title and three background images, and
 * wires each tile to open its own URL in a web view and to report the ad's click monitor URLs
 * under a channel label. Close buttons appear only on the home activity for ads whose operation
 * type is 2, and tapping any of them hands the stored ad back through the registered
 * RefreshCallBack. setFromTs must be called before setData to skip exposure binding.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.passenger.entity.FinancialEntity;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;

import home.MainShareHelper;

import app.passenger.RefreshCallBack;

public class FinancialServicesView extends RelativeLayout {

    public ImageView closeBtn1;
    public ImageView closeBtn2;
    public ImageView closeBtn3;
    public ConstraintLayout oneLayout;
    public ConstraintLayout twoLayout;
    public ConstraintLayout threeLayout;
    public ImageView oneBg;
    public ImageView twoBg;
    public ImageView threeBg;
    public TextView mainTitle;
    public Context context;
    /**
     * Set by setData and read later by the tile and close handlers, so those handlers always
     * report on the most recently bound ad.
     */
    public AdEntityVO adEntity;
    public boolean isLoaded;
    /**
     * When true, setData skips binding exposure tracking to the title; it only affects setData
     * calls made after it is set.
     */
    public boolean fromTs = false;

    /**
     * Checked at tap time, so it may be registered before or after setData; while it is null the
     * close buttons do nothing.
     */
    public RefreshCallBack refreshCallBack;

    public FinancialServicesView(Context context) {
        this(context, null);
    }

    public FinancialServicesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinancialServicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Opens the borrow link, then reports click monitor URLs only when the ad has a monitor with a
     * non-empty list, tagged "borrow"; the manage and credit handlers below differ only in URL and
     * channel.
     */
    private void onBorrowClick(FinancialEntity.FinanceBean bean, View view) {

        WebviewActivity.openUrl(context, bean.getBorrow_url());
        if (adEntity != null && adEntity.getMonitor() != null && !ListUtils.isEmpty(adEntity.getMonitor().getClickUrlList())) {
            AdTrackUtil.reportClickUrlsWithChannel(DiDaApplicationLike.getCurrentActivity(), null, true, adEntity.getMonitor().getClickUrlList(), "borrow", adEntity);
        }
    }

    private void onManageClick(FinancialEntity.FinanceBean bean, View view) {

        WebviewActivity.openUrl(context, bean.getManage_url());
        if (adEntity != null && adEntity.getMonitor() != null && !ListUtils.isEmpty(adEntity.getMonitor().getClickUrlList())) {
            AdTrackUtil.reportClickUrlsWithChannel(DiDaApplicationLike.getCurrentActivity(), null, true, adEntity.getMonitor().getClickUrlList(), "manage", adEntity);
        }
    }

    private void onCreditClick(FinancialEntity.FinanceBean bean, View view) {
        WebviewActivity.openUrl(context, bean.getCredit_url());
        if (adEntity != null && adEntity.getMonitor() != null && !ListUtils.isEmpty(adEntity.getMonitor().getClickUrlList())) {
            AdTrackUtil.reportClickUrlsWithChannel(DiDaApplicationLike.getCurrentActivity(), null, true, adEntity.getMonitor().getClickUrlList(), "credit", adEntity);
        }
    }

    /**
     * Each call replaces the listeners from an earlier setData, so every tile acts on the finance
     * bean from the latest parse.
     */
    private void setClickListener(FinancialEntity.FinanceBean bean) {
        oneLayout.setOnClickListener((view -> onBorrowClick(bean, view)));
        twoLayout.setOnClickListener((view -> onManageClick(bean, view)));
        threeLayout.setOnClickListener((view -> onCreditClick(bean, view)));
        closeBtn1.setOnClickListener((view -> onCloseBtn1Click(view)));
        closeBtn2.setOnClickListener((view -> onCloseBtn2Click(view)));
        closeBtn3.setOnClickListener((view -> onCloseBtn3Click(view)));
    }

    /**
     * Runs from the constructor; every id looked up here must exist in the inflated layout, or the
     * matching field stays null.
     */
    public final void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_financial_services, this);
        oneLayout = findViewById(R.id.one_layout);
        twoLayout = findViewById(R.id.two_layout);
        threeLayout = findViewById(R.id.three_layout);
        oneBg = findViewById(R.id.one_bg);
        twoBg = findViewById(R.id.two_bg);
        threeBg = findViewById(R.id.three_bg);
        mainTitle = findViewById(R.id.main_title);
        closeBtn1 = findViewById(R.id.btn_close1);
        closeBtn2 = findViewById(R.id.btn_close2);
        closeBtn3 = findViewById(R.id.btn_close3);
    }

    /**
     * adEntityVO must be non-null. The ad is stored before parsing, so when the rich content is
     * empty or does not parse, the method returns early, later taps still report this ad, and the
     * views keep their earlier text, images and listeners.
     */
    public void setData(AdEntityVO adEntityVO) {
        adEntity = adEntityVO;
        String richContent = adEntityVO.getRichContent();
        if (TextUtils.isEmpty(richContent)) {
            return;
        }
        FinancialEntity entity = GsonUtil.fromJson(richContent, FinancialEntity.class);
        if (entity == null) {
            return;
        }
        mainTitle.setText(entity.getTemplate_title());
        // The parsed entity must carry a finance section, since all three image loads and
        // setClickListener read it.
        GlideImageUtil.loadWithFallbackRes(entity.getFinance().getBorrow_pic(), oneBg, R.drawable.public_banner_defalt);
        GlideImageUtil.loadWithFallbackRes(entity.getFinance().getManage_pic(), twoBg, R.drawable.public_banner_defalt);
        GlideImageUtil.loadWithFallbackRes(entity.getFinance().getCredit_pic(), threeBg, R.drawable.public_banner_defalt);

        setClickListener(entity.getFinance());

        // Example: on the home activity with operation type 2, all three close buttons show; on
        // another activity, with no information object, or with any other type, all three are
        // hidden.
        if (MainShareHelper.isHomeActivity(DiDaApplicationLike.getCurrentActivity()) && (adEntityVO.getInformation() != null && adEntityVO.getInformation().getAdOperationType() == 2)) {
            closeBtn1.setVisibility(VISIBLE);
            closeBtn2.setVisibility(VISIBLE);
            closeBtn3.setVisibility(VISIBLE);
        } else {
            closeBtn1.setVisibility(GONE);
            closeBtn2.setVisibility(GONE);
            closeBtn3.setVisibility(GONE);
        }

        if (!this.fromTs) {
            AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), mainTitle, adEntityVO);
        }
        // Information-click tracking is bound to all three tiles whatever fromTs is, in addition
        // to the click listeners set above.
        AdTrackUtil.bindAdInformationClick(DiDaApplicationLike.getCurrentActivity(), oneLayout, adEntityVO);
        AdTrackUtil.bindAdInformationClick(DiDaApplicationLike.getCurrentActivity(), twoLayout, adEntityVO);
        AdTrackUtil.bindAdInformationClick(DiDaApplicationLike.getCurrentActivity(), threeLayout, adEntityVO);
    }

    private void onCloseBtn1Click(View view) {
        if (refreshCallBack != null) {
            refreshCallBack.refresh(adEntity);
        }
    }

    private void onCloseBtn2Click(View view) {
        if (refreshCallBack != null) {
            refreshCallBack.refresh(adEntity);
        }
    }

    private void onCloseBtn3Click(View view) {
        if (refreshCallBack != null) {
            refreshCallBack.refresh(adEntity);
        }
    }

    public void setFromTs(boolean fromTs) {
        this.fromTs = fromTs;
    }

    public void setRefreshCAllBack(RefreshCallBack callBack) {
        refreshCallBack = callBack;
    }
}
