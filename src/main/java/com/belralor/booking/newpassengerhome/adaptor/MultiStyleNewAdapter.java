/*
 * Renders a mixed list of ad entries in a RecyclerView, choosing a view type per entry and
 * building a matching custom view and holder for it. setAds or setAdsWithCompanyInfo fill ads,
 * optionally appending a company-info entry; getItemViewType maps each entry to -9999, -8888 or
 * its multi-style type; onCreateViewHolder builds the view; onBindViewHolder hands the entry to
 * the holder through bindAdEntity. refreshCallback lets most views remove their own entry and
 * redraw the list. The activity, task listener and lifecycle owner are read only when a view is
 * created, so they must be set before the list is shown.
 */
package com.belralor.booking.newpassengerhome.adaptor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.evterix.ab.DDABTest;
import com.belralor.booking.R;
import com.belralor.booking.common.widget.CsjTemplateAdView;
import com.belralor.booking.common.widget.PublicATFImageView;
import com.belralor.booking.common.widget.PublicBigImageView;
import com.belralor.booking.common.widget.PublicImageLinkView;
import com.belralor.booking.common.widget.PublicItemView;
import com.belralor.booking.common.widget.PublicMultiLinkView;
import com.belralor.booking.common.widget.PublicSmallImageView;
import com.belralor.booking.common.widget.PublicTextLinkView;
import com.belralor.booking.common.widget.WelfareCenterCarpoolBonusView;
import com.belralor.booking.communal.view.PublicCompanyInfoView;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.driver.widget.DriverElectricChargeStationView;
import com.belralor.booking.driver.widget.DriverPreferentialGasStationView;
import com.belralor.booking.driver.widget.MultiOrderTaskViewDriver;
import com.belralor.booking.driver.widget.MultiOrderTaskViewNewDriver;
import com.belralor.booking.driver.widget.PassengerMultiOrderTaskView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.AdPersonal;
import com.belralor.booking.newpassengerhome.widget.WelfareCenterCouponNewView;
import com.belralor.booking.passenger.widget.FinancialServicesView;
import app.passenger.RefreshCallBack;
import passenger.view.TextInputListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiStyleNewAdapter
        extends RecyclerView.Adapter<MultiStyleNewAdapter.AdViewHolder> {

    /**
     * Backing list; refilled in place by setAds and shrunk by clear and refreshCallback, each
     * followed by a full notifyDataSetChanged, and read by position in getItemViewType and
     * onBindViewHolder.
     */
    public List<AdEntityVO> ads = new ArrayList<>();
    /**
     * Read only when a -8888 view is created; set it through setActivity first or that view
     * receives null.
     */
    public Activity activity;

    // 多任务卡片监听器
    public TextInputListener multiOrderTaskListener;

    // 最近创建的多任务视图
    public MultiOrderTaskViewDriver driverTaskView;
    /**
     * Like driverTaskView, holds only the most recently created view of its kind; each new type-16
     * holder overwrites it, and the getters return null until one is created.
     */
    public MultiOrderTaskViewNewDriver newDriverTaskView;
    /**
     * Read only in onCreateViewHolder for type 19, so it must be set before those views are
     * created for them to be registered as lifecycle observers.
     */
    public LifecycleOwner lifecycleOwner;
    /**
     * Re-queried on each call, so case 16 picks the view class from the experiment state at
     * creation time; holders already created keep their class.
     */
    public static boolean isMultiTasksUiEnabled() {
        return DDABTest.Companion.getInstance()
                .isExperimentActive("driver_multi_tasks_ui:_test1");
    }

    /**
     * Drops every entry, including the company-info item that setAds appends; showCompanyInfo
     * keeps its value.
     */
    public void clear() {
        ads.clear();
        notifyDataSetChanged();
    }

    // 是否展示企业信息
    public boolean showCompanyInfo = false;


    @Override
    public int getItemCount() {
        return ads == null ? 0 : ads.size();
    }

    // 刷新广告的回调
    public RefreshCallBack refreshCallback = new RefreshCallBack() {
        // Handed to most ad views at creation; removes the first entry equal to tar, or nothing if
        // none matches, then redraws the whole list either way since no position is known.
        @Override
        public void refresh(AdEntityVO tar) {
            // 移除该广告并刷新列表
            ads.remove(tar);
            notifyDataSetChanged();
        }
    };

    /**
     * Starts from an empty list, so entries from earlier calls never survive. Example: with
     * showCompanyInfo true and a null list, ads ends with one company item; with three ads it
     * holds four, company item last.
     */
    public void setAds(List<AdEntityVO> list) {
        ads.clear();
        if (list != null && list.size() > 0) {
            ads.addAll(list);
        }
        // 对于【展示企业信息】状态，无数据情况下也需要添加展示企业信息业务item
        if (showCompanyInfo) {
            // The synthetic entry carries only an AdPersonal with multi-style type 7; case 7 in
            // onCreateViewHolder builds the company-info view, whose bindData ignores the entry.
            AdEntityVO companyInfo = new AdEntityVO();
            AdPersonal personal = new AdPersonal();
            personal.setMultiStyleType(7);
            companyInfo.setPersonal(personal);
            ads.add(companyInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Rules in order: sdkType "topon" with a non-empty sdk_style_code in the rich content gives
     * -9999; multi-style type 9 with sdkType "ATF_CX" gives -8888; anything else keeps its
     * multi-style type.
     */
    @Override
    public int getItemViewType(int position) {
        if (ads == null) {
            return 0;
        }
        // A null entry maps to 0, which has no case in onCreateViewHolder, so it gets the empty
        // placeholder.
        AdEntityVO adInfo = ads.get(position);
        if (adInfo == null) {
            return 0;
        }
        String richContent = adInfo.getRichContent();
        String sdkStyleCode = parseSdkStyleCode(richContent);
        // Topon is tested first, so a topon entry with a style code becomes -9999 even when its
        // multi-style type is 9; a topon entry whose rich content lacks the code falls through to
        // the later rules.
        if (!TextUtils.isEmpty(adInfo.getInformation().getSdkType()) && "topon"
                .equals(adInfo.getInformation().getSdkType()) && !TextUtils
                .isEmpty(sdkStyleCode)) { // topon sdk对应的视图
            return -9999;
        }

        if (adInfo.getMultiStyleType() == 9 && !TextUtils
                .isEmpty(adInfo.getInformation().getSdkType()) && "ATF_CX"
                .equals(adInfo.getInformation().getSdkType())) { // atf sdk对应的视图
            return -8888;
        }

        return adInfo.getMultiStyleType();
    }

     public MultiOrderTaskViewDriver getDriverTaskView() {
         return driverTaskView;
     }
     public MultiOrderTaskViewNewDriver getNewDriverTaskView() {
         return newDriverTaskView;
     }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    // 从 rich_content 中解析 sdk_style_code，解析失败时返回空串
    public String parseSdkStyleCode(String richContent) {
        String sdkStyleCode = "";
        if (TextUtils.isEmpty(richContent)) {
            return sdkStyleCode;
        }
        // getString throws JSONException both for text that is not a JSON object and for a missing
        // key; the empty catch then leaves the empty string in place, so {"a":1} yields "".
        try {
            JSONObject jsonObject = new JSONObject(richContent);
            sdkStyleCode = jsonObject.getString("sdk_style_code");
        } catch (JSONException e) {
        }
        return sdkStyleCode;
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        // Goes through bindAdEntity so the view tag is set before the holder-specific bindData.
        AdViewHolder.bindHolder(holder, ads.get(position));
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -9999 is checked ahead of the switch and gets a CsjTemplateAdView with no refresh
        // callback.
        if (viewType == -9999) { // csjTemplate
            return new CsjTemplateViewHolder(new CsjTemplateAdView(parent.getContext()));
        }

        switch (viewType) {
            case -8888:// atf
                PublicATFImageView atfImageView = new PublicATFImageView(parent.getContext());
                atfImageView.setRefreshCAllBack(refreshCallback);
                // The only case that receives the activity, read from the field at this moment.
                atfImageView.setActivity(activity);
                return new AtfImageViewHolder(atfImageView);
            // Cases 8 to 13 and 20 differ only in view class; each view gets refreshCallback so it
            // can remove its own entry.
            case 8://大图
                PublicBigImageView bigImageView = new PublicBigImageView(parent.getContext());
                bigImageView.setRefreshCAllBack(refreshCallback);
                return new BigImageViewHolder(bigImageView);
            case 9: //小图
                PublicSmallImageView smallImageView = new PublicSmallImageView(parent.getContext());
                smallImageView.setRefreshCAllBack(refreshCallback);
                return new SmallImageViewHolder(smallImageView);
            case 10://图片-超链接
                PublicImageLinkView imageLinkView = new PublicImageLinkView(parent.getContext());
                imageLinkView.setRefreshCAllBack(refreshCallback);
                return new ImageLinkViewHolder(imageLinkView);
            case 11://item-超链接
                PublicItemView itemView = new PublicItemView(parent.getContext());
                itemView.setRefreshCAllBack(refreshCallback);
                return new ItemViewHolder(itemView);
            case 12://文字-超链接
                PublicTextLinkView textLinkView = new PublicTextLinkView(parent.getContext());
                textLinkView.setRefreshCAllBack(refreshCallback);
                return new TextLinkViewHolder(textLinkView);
            case 13://多样超链接
                PublicMultiLinkView multiLinkView = new PublicMultiLinkView(parent.getContext());
                multiLinkView.setRefreshCAllBack(refreshCallback);
                return new MultiLinkViewHolder(multiLinkView);
            // Cases 14, 15, 16, 17, 18, 19 and 7 get no refresh callback, so those views cannot
            // remove their entry through it.
            case 14:
                return new CarpoolBonusViewHolder(new WelfareCenterCarpoolBonusView(parent.getContext()));
            case 15:
                return new CouponViewHolder(new WelfareCenterCouponNewView(parent.getContext()));
            case 16: {
                // Multi-task UI depends on this experiment.
                if (isMultiTasksUiEnabled()){
                    this.newDriverTaskView = new MultiOrderTaskViewNewDriver(parent.getContext());
                    this.newDriverTaskView.setMultiOrderTaskListener(multiOrderTaskListener);
                    return new MultiOrderTaskNewViewHolder(newDriverTaskView);
                }else {
                    this.driverTaskView = new MultiOrderTaskViewDriver(parent.getContext());
                    this.driverTaskView.setMultiOrderTaskListener(multiOrderTaskListener);
                    return new MultiOrderTaskViewHolder(driverTaskView);
                }

            }
            case 17:
                return new GasStationViewHolder(new DriverPreferentialGasStationView(parent.getContext()));
            case 18:
                return new ElectricChargeStationViewHolder(new DriverElectricChargeStationView(parent.getContext()));
            case 19: {
                PassengerMultiOrderTaskView multiView = new PassengerMultiOrderTaskView(
                        parent.getContext(),1);
                // Registered with the lifecycle only when lifecycleOwner was set beforehand;
                // otherwise the view is created without that registration.
                if (lifecycleOwner != null){
                    lifecycleOwner.getLifecycle().addObserver(multiView);
                }
                return new PassengerMultiOrderTaskViewHolder(multiView);
            }

            case 7: { // 企业信息
                return new CompanyInfoViewHolder(new PublicCompanyInfoView(parent.getContext()));
            }
            case 20: {
                FinancialServicesView financialServicesView = new FinancialServicesView(parent.getContext());
                financialServicesView.setRefreshCAllBack(refreshCallback);
                return new FinancialServicesViewHolder(financialServicesView);
            }
            // Covers 0 from getItemViewType and any unlisted type; the bare View has no content
            // and EmptyViewHolder2 binds nothing.
            default://未知类型使用空视图占位
                View emptyView = new View(parent.getContext());
                return new EmptyViewHolder2(emptyView);
        }
    }

    /**
     * Base holder; subclasses supply bindData, and the adapter reaches it only through bindHolder
     * and bindAdEntity.
     */
    public abstract static class AdViewHolder extends RecyclerView.ViewHolder {
        public AdEntityVO adEntity;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public static void bindHolder(AdViewHolder holder, AdEntityVO entity) {
            holder.bindAdEntity(entity);
        }

        public abstract void bindData(AdEntityVO adEntity);

        /**
         * Final so every subclass gets the tag step: the entry is stored on the item view under
         * tag_view_ad_entity before bindData runs, so the tag follows the entry even for holders
         * whose bindData is empty.
         */
        public final void bindAdEntity(AdEntityVO adEntity) {
            itemView.setTag(R.id.tag_view_ad_entity, adEntity);
            bindData(adEntity);
        }

    }

    public static class AtfImageViewHolder extends AdViewHolder {
        public PublicATFImageView view;

        public AtfImageViewHolder(@NonNull PublicATFImageView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            view.setLoadFeedAdListener(adEntity);
        }
    }

    public static class BigImageViewHolder extends AdViewHolder {
        public PublicBigImageView view;

        public BigImageViewHolder(@NonNull PublicBigImageView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            view.setData(adEntity);
        }
    }

    public static class SmallImageViewHolder extends AdViewHolder {
        public PublicSmallImageView view;

        public SmallImageViewHolder(@NonNull PublicSmallImageView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            view.setData(adEntity);
        }
    }

    public static class ImageLinkViewHolder extends AdViewHolder {
        public PublicImageLinkView view;

        public ImageLinkViewHolder(@NonNull PublicImageLinkView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            view.setData(adEntity);
        }
    }

    public static class ItemViewHolder extends AdViewHolder {
        public PublicItemView view;

        public ItemViewHolder(@NonNull PublicItemView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            view.setData(adEntity);
        }
    }

    public static class TextLinkViewHolder extends AdViewHolder {
        public PublicTextLinkView view;

        public TextLinkViewHolder(@NonNull PublicTextLinkView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            view.setData(adEntity);
        }
    }

    public static class MultiLinkViewHolder extends AdViewHolder {
        public PublicMultiLinkView view;

        public MultiLinkViewHolder(@NonNull PublicMultiLinkView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            view.setData(adEntity);
        }
    }

    public static class FinancialServicesViewHolder extends AdViewHolder {
        public FinancialServicesView view;

        public FinancialServicesViewHolder(@NonNull FinancialServicesView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            view.setData(adEntity);
        }
    }

    public static class CouponViewHolder extends AdViewHolder {

        public WelfareCenterCouponNewView view;

        public CouponViewHolder(@NonNull WelfareCenterCouponNewView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            // Any missing link or a payload that is not an AdNewEntity leads to setData(null,
            // null), so a recycled coupon view is cleared rather than left showing the previous
            // entry.
            if (adEntity == null || adEntity.getCustom() == null
                    || adEntity.getCustom().getOtherEntity() == null
                    || !(adEntity.getCustom().getOtherEntity() instanceof AdNewEntity)) {

                this.view.setData(null,null);
            } else {
                this.view.setData(adEntity.getCustom().getOtherEntity(), adEntity.getCustom().getCouponType());
            }
        }
    }

    public static class CarpoolBonusViewHolder extends AdViewHolder {
        public WelfareCenterCarpoolBonusView view;

        public CarpoolBonusViewHolder(@NonNull WelfareCenterCarpoolBonusView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            this.view.setData(adEntity,1,10);
        }
    }

    public static class MultiOrderTaskNewViewHolder extends AdViewHolder {
        public MultiOrderTaskViewNewDriver view;

        public MultiOrderTaskNewViewHolder(@NonNull MultiOrderTaskViewNewDriver  itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {

            // setFromType(1) runs only on the matching path; setData(null) leaves the from-type at
            // whatever it held. MultiOrderTaskViewHolder repeats this logic, so keep the two in
            // step.
            if (adEntity != null
                    && adEntity.getCustom() != null
                    && adEntity.getCustom().getOtherEntity() != null
                    && adEntity.getCustom().getOtherEntity() instanceof MultiOrderTaskModel) {
                view.setFromType(1);
                this.view.setData((MultiOrderTaskModel) adEntity.getCustom().getOtherEntity());
            } else {
                this.view.setData(null);
            }
        }
    }
    public static class MultiOrderTaskViewHolder extends AdViewHolder {
        public MultiOrderTaskViewDriver view;

        public MultiOrderTaskViewHolder(@NonNull MultiOrderTaskViewDriver  itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {

            if (adEntity != null
                    && adEntity.getCustom() != null
                    && adEntity.getCustom().getOtherEntity() != null
                    && adEntity.getCustom().getOtherEntity() instanceof MultiOrderTaskModel) {
                view.setFromType(1);
                this.view.setData((MultiOrderTaskModel) adEntity.getCustom().getOtherEntity());
            } else {
                this.view.setData(null);
            }
        }
    }

    public static class PassengerMultiOrderTaskViewHolder extends AdViewHolder {
        public PassengerMultiOrderTaskView view;

        public PassengerMultiOrderTaskViewHolder(@NonNull PassengerMultiOrderTaskView  itemView) {
            super(itemView);
            this.view = itemView;
            // The position string is fixed once at construction; bindData below does not use the
            // entry.
            itemView.setPosition("app_index_ad");
        }

        @Override
        public void bindData(AdEntityVO adEntity) {

        }
    }

    public static class GasStationViewHolder extends AdViewHolder {
        public DriverPreferentialGasStationView view;

        public GasStationViewHolder(@NonNull DriverPreferentialGasStationView  itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {

            // With no match nothing is called, so a recycled view keeps the station it showed
            // before; page type and carpool flag are set ahead of setData.
            if (adEntity != null
                    && adEntity.getCustom() != null
                    && adEntity.getCustom().getOtherEntity() != null
                    && adEntity.getCustom().getOtherEntity() instanceof DriverRecommendGasStationEntity) {
                this.view.setPageType(adEntity.getCustom().getPage_name());
                this.view.setIsCarPool(adEntity.getCustom().isCarPool());
                this.view.setData((DriverRecommendGasStationEntity) adEntity.getCustom().getOtherEntity());
            }
        }
    }

    public static class ElectricChargeStationViewHolder extends AdViewHolder {
        public DriverElectricChargeStationView view;

        public ElectricChargeStationViewHolder(@NonNull DriverElectricChargeStationView  itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {

            // Same pattern as the gas-station holder, with DriverEleChargeStationEntity as the
            // required payload.
            if (adEntity != null
                    && adEntity.getCustom() != null
                    && adEntity.getCustom().getOtherEntity() != null
                    && adEntity.getCustom().getOtherEntity() instanceof DriverEleChargeStationEntity) {
                this.view.setPageType(adEntity.getCustom().getPage_name());
                this.view.setIsCarPool(adEntity.getCustom().isCarPool());
                this.view.setData((DriverEleChargeStationEntity) adEntity.getCustom().getOtherEntity());
            }
        }
    }

    public static class CompanyInfoViewHolder extends AdViewHolder {

        public PublicCompanyInfoView view;

        public CompanyInfoViewHolder(@NonNull PublicCompanyInfoView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {

        }

    }

    public static class CsjTemplateViewHolder extends AdViewHolder {
        public CsjTemplateAdView view;

        public CsjTemplateViewHolder(@NonNull CsjTemplateAdView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void bindData(AdEntityVO adEntity) {
            view.setData(adEntity);
        }
    }


    public static class EmptyViewHolder2 extends AdViewHolder {
        public EmptyViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(AdEntityVO adEntity) {

        }
    }

    /**
     * 设置广告列表及是否展示企业信息
     * @param ads 广告列表
     * @param showCompanyInfo 是否展示企业信息
     */
    public void setAdsWithCompanyInfo(List<AdEntityVO> ads, boolean showCompanyInfo) {
        // The flag is stored before setAds because setAds reads it to decide on the company item;
        // it stays set for later setAds calls.
        this.showCompanyInfo = showCompanyInfo;
        setAds(ads);
    }

    public void setMultiOrderTaskListener3(TextInputListener listener) {
        // Only reaches type-16 views created after this call.
        this.multiOrderTaskListener = listener;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner){
        this.lifecycleOwner = lifecycleOwner;
    }
}
