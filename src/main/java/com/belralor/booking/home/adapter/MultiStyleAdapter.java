/*
 * Renders a feed of ad and feature cards in one RecyclerView, one card per AdEntityVO.
 * getItemViewType maps each entity to a style code; TopOn entries that carry an sdk_style_code are
 * forced to the template code -9999. onCreateViewHolder then builds the matching view and holder,
 * and unknown codes get an empty view. setAds replaces the list and can append a company-info
 * card. Several card views receive adRemoveCallback, through which a card removes its own entity
 * from adList and redraws the list. The task listener and the lifecycle owner must be set before
 * the views that use them are created, because they are applied only at creation.
 */
package com.belralor.booking.home.adapter;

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
import com.belralor.booking.common.widget.PublicBigImageView;
import com.belralor.booking.common.widget.PublicImageLinkView;
import com.belralor.booking.common.widget.PublicItemView;
import com.belralor.booking.common.widget.PublicMultiLinkView;
import com.belralor.booking.common.widget.PublicSmallImageView;
import com.belralor.booking.common.widget.PublicTextLinkView;
import com.belralor.booking.common.widget.WelfareCenterCarpoolBonusView;
import com.belralor.booking.common.widget.WelfareCenterCouponView;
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
import com.belralor.booking.passenger.widget.FinancialServicesView;

import app.passenger.RefreshCallBack;
import passenger.view.TextInputListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiStyleAdapter extends RecyclerView.Adapter<MultiStyleAdapter.BaseAdViewHolder> {

    /**
     * Backing list. setAds and clear change it in place, so the same list object stays attached.
     */
    public List<AdEntityVO> adList = new ArrayList<>();
    /**
     * Hold the most recently created multi-order task view of each variant, read through the
     * getters below.
     */
    public MultiOrderTaskViewDriver multiOrderTaskDriverView;
    public MultiOrderTaskViewNewDriver multiOrderTaskNewDriverView;
    public TextInputListener multiOrderTaskListener;
    /**
     * Read by setAds on every call to decide whether to append the company-info card.
     */
    public boolean showCompanyInfo = false;
    public LifecycleOwner lifecycleOwner;

    public MultiStyleAdapter() {}

    /**
     * Empties the list without adding a company-info card, unlike setAds with the flag on.
     */
    public void clear() {
        adList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return adList == null ? 0 : adList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry yields 0, which falls to the empty holder in
        // onCreateViewHolder.
        if (adList == null) {
            return 0;
        }
        AdEntityVO entity = adList.get(position);
        if (null == entity) {
            return 0;
        }
        String sdk_style_code = getSdkStyleCode(entity.getRichContent());
        // TopOn ads that carry a style code are shown with the template view
        if (!TextUtils.isEmpty(entity.getInformation().getSdkType())
                && "topon".equals(entity.getInformation().getSdkType())
                && !TextUtils.isEmpty(sdk_style_code)) {
            // onCreateViewHolder maps -9999 to CsjTemplateAdView. Example: sdk type topon with
            // rich content holding sdk_style_code gives -9999, while topon without rich content
            // gives the entity's own style type.
            return -9999;
        }

        return entity.getMultiStyleType();
    }

    /**
     * Returns the sdk_style_code field of the rich content JSON, or an empty string when the input
     * is empty, is not valid JSON or lacks the key. org.json's getString throws JSONException for
     * a missing key, and the empty catch keeps the default.
     */
    public String getSdkStyleCode(String rich_content) {
        String sdk_style_code = "";
        if (TextUtils.isEmpty(rich_content)) {
            return sdk_style_code;
        }
        try {
            JSONObject object = new JSONObject(rich_content);
            sdk_style_code = object.getString("sdk_style_code");
        } catch (JSONException e) {
        }
        return sdk_style_code;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdViewHolder holder, int position) {
        // Binding goes through bindAdEntity, so the entity is also tagged on the item view.
        holder.bindAdEntity(adList.get(position));
    }

    /**
     * Passed to the card views that can remove themselves. remove matches by equals, and then the
     * whole list is redrawn. Cards of types 7, 14 to 19 and -9999 never get this callback.
     */
    public RefreshCallBack adRemoveCallback = new RefreshCallBack() {
        @Override
        public void refresh(AdEntityVO entity) {
            adList.remove(entity);
            notifyDataSetChanged();
        }
    };

    @NonNull
    @Override
    public BaseAdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each card view is created in code with the parent's context rather than inflated from a
        // layout.
        BaseAdViewHolder baseAdViewHolder = null;
        switch (viewType) {
            case 9:
                PublicSmallImageView smallImageView = new PublicSmallImageView(parent.getContext());
                smallImageView.setRefreshCAllBack(adRemoveCallback);
                baseAdViewHolder = new SmallImageViewHolder(smallImageView);
                break;
            case 8:
                PublicBigImageView bigImageView = new PublicBigImageView(parent.getContext());
                bigImageView.setRefreshCAllBack(adRemoveCallback);
                baseAdViewHolder = new BigImageViewHolder(bigImageView);
                break;
            case 10:
                PublicImageLinkView linkView = new PublicImageLinkView(parent.getContext());
                linkView.setRefreshCAllBack(adRemoveCallback);
                baseAdViewHolder = new ImageLinkViewHolder(linkView);
                break;
            case 11:
                PublicItemView itemView = new PublicItemView(parent.getContext());
                itemView.setRefreshCAllBack(adRemoveCallback);
                baseAdViewHolder = new ItemViewHolder(itemView);
                break;
            case 12:
                PublicTextLinkView textLinkView = new PublicTextLinkView(parent.getContext());
                textLinkView.setRefreshCAllBack(adRemoveCallback);
                baseAdViewHolder = new TextLinkViewHolder(textLinkView);
                break;
            case 13:
                PublicMultiLinkView multiLinkView = new PublicMultiLinkView(parent.getContext());
                multiLinkView.setRefreshCAllBack(adRemoveCallback);
                baseAdViewHolder = new MultiLinkViewHolder(multiLinkView);
                break;
            case 15:
                //优惠券样式
                WelfareCenterCouponView welfareCenterCouponView = new WelfareCenterCouponView(parent.getContext());
                baseAdViewHolder = new CouponViewHolder(welfareCenterCouponView);
                break;
            case 14:
                //拼车补贴样式
                WelfareCenterCarpoolBonusView carpoolBonusView = new WelfareCenterCarpoolBonusView(parent.getContext());
                baseAdViewHolder = new CarpoolBonusViewHolder(carpoolBonusView);
                break;
            case 16:
                // The experiment is read each time a type-16 holder is created, so a change
                // affects only views built afterwards. The new view replaces the one held in the
                // matching field. The listener from setMultiOrderTaskListener2 is applied only
                // here.
                final boolean isNew = isMultiTasksUiEnabled();
                if (isNew) {
                    multiOrderTaskNewDriverView = new MultiOrderTaskViewNewDriver(parent.getContext());
                    multiOrderTaskNewDriverView.setMultiOrderTaskListener(multiOrderTaskListener);
                    baseAdViewHolder = new MultiOrderTaskNewDriverViewHolder(multiOrderTaskNewDriverView);
                } else {
                    multiOrderTaskDriverView = new MultiOrderTaskViewDriver(parent.getContext());
                    multiOrderTaskDriverView.setMultiOrderTaskListener(multiOrderTaskListener);
                    baseAdViewHolder = new MultiOrderTaskDriverViewHolder(multiOrderTaskDriverView);
                }
                break;
            case -9999:
                //Csj广告位模板
                CsjTemplateAdView templateAdView = new CsjTemplateAdView(parent.getContext());
                baseAdViewHolder = new CsjTemplateViewHolder(templateAdView);
                break;
            case 17:
                DriverPreferentialGasStationView gasStationView = new DriverPreferentialGasStationView(parent.getContext());
                baseAdViewHolder = new GasStationViewHolder(gasStationView);
                break;
            case 18:
                DriverElectricChargeStationView chargeStationView = new DriverElectricChargeStationView(parent.getContext());
                baseAdViewHolder = new ElectricChargeStationViewHolder(chargeStationView);
                break;
            case 19:
                // The view is added as a lifecycle observer only if setLifecycleOwner ran before
                // creation.
                PassengerMultiOrderTaskView passengerMultiOrderTaskView = new PassengerMultiOrderTaskView(parent.getContext(), 1);
                if (lifecycleOwner != null) {
                    lifecycleOwner.getLifecycle().addObserver(passengerMultiOrderTaskView);
                }
                baseAdViewHolder = new PassengerMultiOrderTaskViewHolder(passengerMultiOrderTaskView);
                break;
            case 20:
                FinancialServicesView financialServicesView = new FinancialServicesView(parent.getContext());
                financialServicesView.setRefreshCAllBack(adRemoveCallback);
                baseAdViewHolder = new FinancialServicesViewHolder(financialServicesView);
                break;
            case 7:
                // Type 7 is the company-info card that setAds appends.
                baseAdViewHolder = new CompanyInfoViewHolder(new PublicCompanyInfoView(parent.getContext()));
                break;
            default:
                // Type 0 and any unknown code get a blank View, so an unrecognised style shows
                // nothing instead of failing.
                baseAdViewHolder = new EmptyViewHolder2(new View(parent.getContext()));
        }
        return baseAdViewHolder;
    }

    /**
     * Returns null until a type-16 holder with the old view has been created; if several were
     * created, it returns the latest.
     */
    public MultiOrderTaskViewDriver getMultiOrderTaskDriverView() {
        return multiOrderTaskDriverView;
    }

    /**
     * Returns null until a type-16 holder with the new view has been created; if several were
     * created, it returns the latest.
     */
    public MultiOrderTaskViewNewDriver getMultiOrderTaskNewDriverView() {
        return multiOrderTaskNewDriverView;
    }

    /**
     * Copies the given ads into adList; a null or empty list leaves only the optional company-info
     * card. Example: three ads with showCompanyInfo true give four items, the last carrying style
     * type 7 through its AdPersonal, which matches the company-info case.
     */
    public void setAds(List<AdEntityVO> ads) {
        adList.clear();
        if (ads != null && ads.size() > 0) {
            adList.addAll(ads);
        }
        if (showCompanyInfo) {
            AdEntityVO companyInfoEntity = new AdEntityVO();
            AdPersonal adPersonal = new AdPersonal();
            adPersonal.setMultiStyleType(7);
            companyInfoEntity.setPersonal(adPersonal);
            adList.add(companyInfoEntity);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the flag before calling setAds, so the new value decides whether the company-info card
     * is added.
     */
    public void setAdsWithCompanyInfo(List<AdEntityVO> adEntityList, boolean isShowCompany) {
        this.showCompanyInfo = isShowCompany;
        setAds(adEntityList);
    }

    /**
     * Must be set before a type-19 holder is created to have any effect on that view.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
    /**
     * Must run before type-16 views are created; views already built keep the listener they
     * received at creation.
     */
    public void setMultiOrderTaskListener2(TextInputListener multiOrderTaskListener) {
        this.multiOrderTaskListener = multiOrderTaskListener;
    }

    /**
     * Base for all card holders. bindAdEntity is final, so every bind first tags the item view
     * with the entity under tag_view_ad_entity and then calls the subclass's onBindAdEntity.
     */
    public static abstract class BaseAdViewHolder extends RecyclerView.ViewHolder {
        public AdEntityVO currentAd;

        public BaseAdViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void onBindAdEntity(AdEntityVO entity);

        public final void bindAdEntity(AdEntityVO entity) {
            itemView.setTag(R.id.tag_view_ad_entity, entity);
            onBindAdEntity(entity);
        }
    }

    /**
     * This holder and the ones through MultiLinkViewHolder, for types 9, 8, 10, 11, 12 and 13,
     * pass the whole entity straight to their view's setData.
     */
    public static class SmallImageViewHolder extends BaseAdViewHolder {
        public PublicSmallImageView view;

        public SmallImageViewHolder(@NonNull PublicSmallImageView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            this.view.setData(entity);
        }
    }

    public static class BigImageViewHolder extends BaseAdViewHolder {
        public PublicBigImageView view;

        public BigImageViewHolder(@NonNull PublicBigImageView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            this.view.setData(entity);
        }
    }

    public static class ImageLinkViewHolder extends BaseAdViewHolder {
        public PublicImageLinkView view;

        public ImageLinkViewHolder(@NonNull PublicImageLinkView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            this.view.setData(entity);
        }
    }

    public static class ItemViewHolder extends BaseAdViewHolder {
        public PublicItemView view;

        public ItemViewHolder(@NonNull PublicItemView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            this.view.setData(entity);
        }
    }

    public static class TextLinkViewHolder extends BaseAdViewHolder {
        public PublicTextLinkView view;

        public TextLinkViewHolder(@NonNull PublicTextLinkView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            this.view.setData(entity);
        }
    }

    public static class MultiLinkViewHolder extends BaseAdViewHolder {
        public PublicMultiLinkView view;

        public MultiLinkViewHolder(@NonNull PublicMultiLinkView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            this.view.setData(entity);
        }
    }

    /**
     * Carpool bonus card for type 14, built without the removal callback.
     */
    public static class CarpoolBonusViewHolder extends BaseAdViewHolder {
        public WelfareCenterCarpoolBonusView view;
        public CarpoolBonusViewHolder(@NonNull WelfareCenterCarpoolBonusView itemView){
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            this.view.setData(entity, 1, 10);
        }
    }

    public static class CouponViewHolder extends BaseAdViewHolder {
        public WelfareCenterCouponView view;
        public CouponViewHolder(@NonNull WelfareCenterCouponView itemView){
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            // Only an AdNewEntity payload is passed, together with its coupon type. Otherwise
            // nulls are passed, so the view is still updated on a reused holder.
            if (entity != null && entity.getCustom() != null &&
                    entity.getCustom().getOtherEntity() != null &&
                    entity.getCustom().getOtherEntity() instanceof AdNewEntity) {
               this.view.setData(entity.getCustom().getOtherEntity(), entity.getCustom().getCouponType(), 10);
            } else {
                this.view.setData(null, null, 10);
            }
        }
    }

    public static class MultiOrderTaskDriverViewHolder extends BaseAdViewHolder {
        public MultiOrderTaskViewDriver view;

        public MultiOrderTaskDriverViewHolder(@NonNull MultiOrderTaskViewDriver itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            // setFromType(1) is applied only when the payload is a MultiOrderTaskModel; any other
            // payload sets null data.
            if (entity != null && entity.getCustom() != null &&
                    entity.getCustom().getOtherEntity() != null &&
                    entity.getCustom().getOtherEntity() instanceof MultiOrderTaskModel) {
                view.setFromType(1);
                view.setData((MultiOrderTaskModel) entity.getCustom().getOtherEntity());
            } else {
                view.setData(null);
            }
        }
    }

    public static class MultiOrderTaskNewDriverViewHolder extends BaseAdViewHolder {
        public MultiOrderTaskViewNewDriver view;

        public MultiOrderTaskNewDriverViewHolder(@NonNull MultiOrderTaskViewNewDriver itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            // Same payload check as the old-style driver holder.
            if (entity != null && entity.getCustom() != null &&
                    entity.getCustom().getOtherEntity() != null &&
                    entity.getCustom().getOtherEntity() instanceof MultiOrderTaskModel) {
                view.setFromType(1);
                view.setData((MultiOrderTaskModel) entity.getCustom().getOtherEntity());
            } else {
                view.setData(null);
            }

        }
    }

    /**
     * Template card for TopOn entries that resolved to -9999; it receives the whole entity.
     */
    public static class CsjTemplateViewHolder extends BaseAdViewHolder {
        public CsjTemplateAdView view;
        public CsjTemplateViewHolder(@NonNull CsjTemplateAdView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            this.view.setData(entity);
        }
    }

    /**
     * Holder for type 0 and unknown codes; binding only tags the blank view.
     */
    public static class EmptyViewHolder2 extends BaseAdViewHolder {

        public EmptyViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {

        }
    }

    public static class GasStationViewHolder extends BaseAdViewHolder {
        public DriverPreferentialGasStationView view;
        public GasStationViewHolder(@NonNull DriverPreferentialGasStationView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            // Page name, carpool flag and data are set only for a DriverRecommendGasStationEntity
            // payload; for anything else the view is left untouched.
            if (entity != null && entity.getCustom() != null &&
                    entity.getCustom().getOtherEntity() != null &&
                    entity.getCustom().getOtherEntity() instanceof DriverRecommendGasStationEntity) {
                view.setPageType(entity.getCustom().getPage_name());
                view.setIsCarPool(entity.getCustom().isCarPool());
                view.setData((DriverRecommendGasStationEntity) entity.getCustom().getOtherEntity());
            }
        }
    }

    public static class ElectricChargeStationViewHolder extends BaseAdViewHolder {
        public DriverElectricChargeStationView view;

        public ElectricChargeStationViewHolder(@NonNull DriverElectricChargeStationView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            // Same pattern as the gas-station holder, for a DriverEleChargeStationEntity payload.
            if (entity != null && entity.getCustom() != null &&
                    entity.getCustom().getOtherEntity() != null &&
                    entity.getCustom().getOtherEntity() instanceof DriverEleChargeStationEntity) {
                view.setPageType(entity.getCustom().getPage_name());
                view.setIsCarPool(entity.getCustom().isCarPool());
                view.setData((DriverEleChargeStationEntity) entity.getCustom().getOtherEntity());
            }
        }
    }

    public static class PassengerMultiOrderTaskViewHolder extends BaseAdViewHolder {
        public PassengerMultiOrderTaskView view;

        public PassengerMultiOrderTaskViewHolder(@NonNull PassengerMultiOrderTaskView itemView) {
            super(itemView);
            this.view = itemView;
            // The position key is fixed at construction. onBindAdEntity passes nothing to the
            // view, so only the base class's tag carries the entity.
            this.view.setPosition("app_index_ad");
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {

        }
    }

    /**
     * Financial services card for type 20. It gets the removal callback at creation and the whole
     * entity on bind.
     */
    public static class FinancialServicesViewHolder extends BaseAdViewHolder {
        public FinancialServicesView view;

        public FinancialServicesViewHolder(@NonNull FinancialServicesView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {
            this.view.setData(entity);
        }
    }

    /**
     * The company-info card takes no data from its entity; binding only tags the view.
     */
    public static class CompanyInfoViewHolder extends BaseAdViewHolder {
        public PublicCompanyInfoView view;

        public CompanyInfoViewHolder(@NonNull PublicCompanyInfoView itemView) {
            super(itemView);
            this.view = itemView;
        }

        @Override
        public void onBindAdEntity(AdEntityVO entity) {

        }
    }

    /**
     * Chooses the new multi-task driver view in onCreateViewHolder when the named AB experiment is
     * active.
     */
    public static boolean isMultiTasksUiEnabled() {
        return DDABTest.Companion.getInstance().isExperimentActive("driver_multi_tasks_ui:_test1");
    }
}
