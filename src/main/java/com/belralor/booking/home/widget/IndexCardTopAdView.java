/*
 * Shows one promotional or status card at a time at the top of a home screen and keeps the others
 * waiting in priority order. The show* methods wrap server ad entities, city banners, guide cards
 * or a location-failure prompt in AdItem objects and pass them to enqueueAd. enqueueAd decides
 * whether the new item displaces the current one, keeps pendingAds sorted highest priority first,
 * and calls showNextAd, which takes the first waiting item for the active business and binds it to
 * the inflated layout. Taps, the cancel button and the close icon end or collapse the current card
 * and pull the next one. Nothing is shown until setBusiness replaces the initial business value of
 * -1.
 */
package com.belralor.booking.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.activity.SelectOpenCityActivity;
import com.belralor.booking.home.entity.BannerEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;
import storage2.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class IndexCardTopAdView extends ConstraintLayout implements View.OnClickListener {
    public Context context;
    /**
     * Active business; showNextAd returns at once while it is still -1, so items enqueued earlier
     * only wait in pendingAds until setBusiness is called.
     */
    public int business = -1;
    //广告类型，随埋点事件上报
    public int adType = 1;
    public static final String TYPE_TAXI = "AD_TYPE_TAXI";
    public static final String TYPE_CARPOOL = "AD_TYPE_CARPOOL";
    public static String LOCATION_PERMISSION_HINT = "当前设备未开启定位服务，为了保障你的出行体验和行程安全，建议你打开系统定位设置。";
    @BindView(R.id.root)
    View root;
    @BindView(R.id.ivCardAdIcon)
    ImageView ivIcon;
    @BindView(R.id.tvCardAdTitle)
    TextView tvTitle;
    @BindView(R.id.tvCardAdDes)
    TextView tvDes;
    @BindView(R.id.imgBg)
    CustomRoundImageView imgBg;
    @BindView(R.id.tvCardAdDesExpand)
    TextView tvDesExpand;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.cardAdDivider)
    View cardAdDivider;
    @BindView(R.id.ivCardAdClose)
    ImageView ivClose;
    @BindView(R.id.tvSingleTitle)
    TextView tvSingleTitle;

    /**
     * One card's content, style and behaviour. The no-argument constructor leaves priority at 0,
     * actionType at ACTION_TYPE_DEFAULT and business at 0, and a business of 0 matches every
     * business in showNextAd.
     */
    public static class AdItem implements Comparable<AdItem> {
        public AdEntity entity;
        public AdEntityVO entityVO;
        public String adUrl;
        public String title;//主标题
        public String description;//副标题
        public boolean isMultiLine = false;
        public int priority;//优先级
        public int actionType = ACTION_TYPE_DEFAULT;//动作类型;无；打开半屏选择城市；打开指定H5地址；关闭卡片并记录下来，改变卡片展示规则
        public int business;
        public VisibilityListener visibilityListener;
        public boolean isClosable = true;
        public boolean isCollapsed = false;
        public String confirmText, cancelText;
        public View.OnClickListener confirmClickListener;
        public int iconRes;
        public int bgRes;
        public String titleColor, descColor;
        public int closeIconRes;
        public String arrow_icon_image, arrow_icon_image_switch, background_image, imageUrl;

        public AdItem() {
        }

        /**
         * True when the switch value is null, empty or exactly "0"; shouldShowCloseIcon returns
         * this, so the close or arrow icon is shown only in those cases.
         */
        public final boolean isArrowSwitchOff() {

            return TextUtils.isEmpty(arrow_icon_image_switch) || arrow_icon_image_switch.equals("0");

        }

        /**
         * Copies text and URLs from a server entity and reads optional colors and images from its
         * rich_content JSON; such ads get priority 10, below every built-in card.
         */
        public AdItem(AdEntity entity) {
            this.entity = entity;
            this.adUrl = entity.getAd_url();
            this.title = entity.getDescription();
            this.description = entity.getDescriptionv2();
            this.imageUrl = entity.getImage_url();

            // Any parse or read failure is caught here: fields assigned before the failing key
            // keep their values, and the later ones stay null, which showNextAd treats as empty
            // and replaces with defaults.
            try {
                if (!TextUtils.isEmpty(entity.getRich_content())) {
                    JsonObject jsonObject = new Gson().fromJson(entity.getRich_content(), JsonObject.class);
                    titleColor = getJsonString(jsonObject, "description_color");
                    descColor = getJsonString(jsonObject, "descriptionv2_color");
                    arrow_icon_image = getJsonString(jsonObject, "arrow_icon_image");
                    arrow_icon_image_switch = getJsonString(jsonObject, "arrow_icon_image_switch");
                    background_image = getJsonString(jsonObject, "background_image");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            priority = 10;
            actionType = ACTION_TYPE_NORAML;
        }

        /**
         * Operation type 4 marks the description as multi-line. That setting is applied to the
         * view when the ad is shown.
         */
        public AdItem(AdEntityVO entityVO) {
            // A null entityVO or null information leaves every content field null; priority and
            // action type are still set below, so such an item can be queued and shown as an empty
            // single-line card.
            if(entityVO != null && entityVO.getInformation() != null){
                if(entityVO.getInformation().getAdOperationType() == 4){
                    //运营类型为4时，描述允许多行显示
                    this.isMultiLine = true;
                }
            }
            this.entityVO = entityVO;
            if(entityVO != null && entityVO.getInformation() != null){
                this.adUrl = entityVO.getInformation().getAdUrl();
                this.title = entityVO.getInformation().getDescription();
                this.description = entityVO.getInformation().getDescriptionv2();
                this.imageUrl = entityVO.getInformation().getImageUrl();
                try {
                    // If getPersonal() returns null, the call throws inside this try and is
                    // caught, leaving the style fields null as when rich content is absent.
                    if (!TextUtils.isEmpty(entityVO.getPersonal().getRichContent())) {
                        JsonObject jsonObject = new Gson().fromJson(entityVO.getPersonal().getRichContent(), JsonObject.class);
                        titleColor = getJsonString(jsonObject, "description_color");
                        descColor = getJsonString(jsonObject, "descriptionv2_color");
                        arrow_icon_image = getJsonString(jsonObject, "arrow_icon_image");
                        arrow_icon_image_switch = getJsonString(jsonObject, "arrow_icon_image_switch");
                        background_image = getJsonString(jsonObject, "background_image");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            priority = 10;
            actionType = ACTION_TYPE_NORAML;

        }

        /**
         * A missing key gives "". A present value that is not a JSON primitive makes getAsString
         * throw, and the calling constructor's catch handles that.
         */
        public final String getJsonString(JsonObject jsonObject, String key) {
            return jsonObject.get(key) == null ? "" : jsonObject.get(key).getAsString();
        }

        /**
         * These static accessors read or write one field of the given item; each setter returns
         * the value it stored.
         */
        public static String getTitle(AdItem item) {
            return item.title;
        }

        public static String setTitle(AdItem item, String title) {
            item.title = title;
            return title;
        }

        public static String getDescription2(AdItem item) {
            return item.description;
        }

        public static String setDescription(AdItem item, String description) {
            item.description = description;
            return description;
        }

        public static String getImageUrl2(AdItem item) {
            return item.imageUrl;
        }

        public static String setImageUrl(AdItem item, String imageUrl) {
            item.imageUrl = imageUrl;
            return imageUrl;
        }

        public static String getAdUrl2(AdItem item) {
            return item.adUrl;
        }

        public static String setAdUrl(AdItem item, String adUrl) {
            item.adUrl = adUrl;
            return adUrl;
        }

        public static int getIconRes(AdItem item) {
            return item.iconRes;
        }

        public static int setIconRes(AdItem item, int iconRes) {
            item.iconRes = iconRes;
            return iconRes;
        }

        public static int getBgRes(AdItem item) {
            return item.bgRes;
        }

        public static int setBgRes(AdItem item, int bgRes) {
            item.bgRes = bgRes;
            return bgRes;
        }

        /**
         * Builds the location-permission card. Its priority of 40 is the highest defined here, so
         * it displaces any current card. It is not closable, so the close icon collapses and
         * expands it. Its description is the location hint, which bindAdContent turns into a
         * tappable link and for which the background stays visible.
         */
        public static AdItem createLocationFailAd(@Nullable View.OnClickListener confirmClickListener, @Nullable VisibilityListener visibilityChangListener) {
            AdItem item = new AdItem();
            item.title = "无法获取当前位置信息";
            item.description = getLocationTip();
            item.priority = PRIORITY_LOCATION_AD;
            item.isClosable = false;
            item.actionType = ACTION_TYPE_LOCATION;
            item.confirmText = "去开启";
            item.cancelText = "不了，谢谢";
            item.visibilityListener = visibilityChangListener;
            item.confirmClickListener = confirmClickListener;
            item.iconRes = R.drawable.location_fail_homepage;
            item.bgRes = R.drawable.bg_rect_8d99a5_r32;
            item.titleColor = "#FFFFFFFF";
            item.descColor = "#E1E5E9";
            item.closeIconRes = R.drawable.icon_homepage_operate_close_white;
            return item;
        }

        public static int getBusiness(AdItem item) {
            return item.business;
        }

        public static int setBusiness(AdItem item, int business) {
            item.business = business;
            return business;
        }

        public static VisibilityListener getVisibilityListener(AdItem item) {
            return item.visibilityListener;
        }

        public static String getTitleColor(AdItem item) {
            return item.titleColor;
        }

        public static String setTitleColor(AdItem item, String titleColor) {
            item.titleColor = titleColor;
            return titleColor;
        }

        public static VisibilityListener setVisibilityListener(AdItem item, VisibilityListener visibilityListener) {
            item.visibilityListener = visibilityListener;
            return visibilityListener;
        }

        public static String getDescColor(AdItem item) {
            return item.descColor;
        }

        public static String setDescColor(AdItem item, String descColor) {
            item.descColor = descColor;
            return descColor;
        }

        public static int getCloseIconRes(AdItem item) {
            return item.closeIconRes;
        }

        public static int setCloseIconRes(AdItem item, int closeIconRes) {
            item.closeIconRes = closeIconRes;
            return closeIconRes;
        }

        public static boolean isClosable(AdItem item) {
            return item.isClosable;
        }

        public static boolean isCollapsed(AdItem item) {
            return item.isCollapsed;
        }

        public static boolean setCollapsed(AdItem item, boolean isCollapsed) {
            item.isCollapsed = isCollapsed;
            return isCollapsed;
        }

        public static boolean isMultiLine(AdItem item) {
            return item.isMultiLine;
        }

        public static String getCancelText(AdItem item) {
            return item.cancelText;
        }

        public static boolean shouldShowCloseIcon(AdItem item) {
            return item.isArrowSwitchOff();
        }

        public static String getArrowIcon(AdItem item) {
            return item.arrow_icon_image;
        }

        public static String getBgImage(AdItem item) {
            return item.background_image;
        }

        public static int getActionType(AdItem item) {
            return item.actionType;
        }

        public static String getConfirmText(AdItem item) {
            return item.confirmText;
        }

        public static int setActionType(AdItem item, int actionType) {
            item.actionType = actionType;
            return actionType;
        }

        public static View.OnClickListener getConfirmClickListener(AdItem item) {
            return item.confirmClickListener;
        }

        public static AdEntity getEntity(AdItem item) {
            return item.entity;
        }

        public static AdEntityVO getEntityVo(AdItem item) {
            return item.entityVO;
        }

        public static int getPriority(AdItem item) {
            return item.priority;
        }

        public static int setPriority(AdItem item, int priority) {
            item.priority = priority;
            return priority;
        }


        /**
         * Sorts in descending priority: comparing a 40 item with a 10 item gives 10 - 40 = -30, so
         * the 40 item comes first. Collections.sort is stable, so items of equal priority keep the
         * order they were added in.
         */
        @Override
        public int compareTo(@NonNull AdItem other) {
            return other.priority - this.priority;
        }
    }


    /**
     * 广告动作类型，无指定的点击动作
     */
    private static final int ACTION_TYPE_DEFAULT = 0;
    /**
     * 广告动作类型，选择城市
     */
    private static final int ACTION_TYPE_SELECT_CITY = 2;
    /**
     * 广告动作类型，需要用户权限
     */
    private static final int ACTION_TYPE_LOCATION = 3;
    /**
     * 广告动作类型，一般地址的点击
     */
    private static final int ACTION_TYPE_NORAML = 1;
    /**
     * 广告动作类型，新用户指引
     */
    private static final int ACTION_TYPE_GUIDE = 4;
    /**
     * 新用户指引的广告优先级
     */
    private static final int PRIORITY_GUIDE = 20;
    /**
     * 城市不可用的广告优先级
     */
    private static final int PRIORITY_CITY_UNAVAILABLE = 30;
    /**
     * 定位权限请求失败的广告优先级
     */
    private static final int PRIORITY_LOCATION_AD = 40;


    /**
     * Waiting items, kept sorted by compareTo after each insertion. Items for another business
     * stay here until setBusiness switches to them.
     */
    public LinkedList<AdItem> pendingAds = new LinkedList<>();
    /**
     * The item bound to the layout, or null. Callers set it to null before calling showNextAd so
     * that a new item can be chosen.
     */
    public AdItem currentAd;
    /**
     * Maps a caller's key to the last item enqueued under it, so the keyed show methods can
     * replace or withdraw that item later.
     */
    public Map<String, AdItem> adsByKey = new HashMap<>();

    public IndexCardTopAdView(Context context) {
        this(context,null);
    }

    public IndexCardTopAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IndexCardTopAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static Context getHostContext(IndexCardTopAdView view) {
        return view.context;
    }

    public static String getLocationTip() {
        return LOCATION_PERMISSION_HINT;
    }

    /**
     * Inflation must come before ButterKnife.bind, because the bound fields are looked up among
     * the views just attached to this layout.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_index_card_ad, this, true);
        ButterKnife.bind(this);
        ivClose.setOnClickListener(this::onCloseIconClick);
        tvCancel.setOnClickListener(this::onCancelClick);
        // A tap anywhere else on the card goes to onClick.
        setOnClickListener(this);
    }

    /**
     * 关闭或展开广告
     */
    private void onCloseIconClick(View clickCloseView) {
        closeOrToggleAd();
    }

    /**
     * 取消按钮点击
     */
    private void onCancelClick(View clickCancelView) {
        // The dismissed item is dropped, not put back in the queue; its adsByKey entry stays in
        // place.
        if (currentAd != null) {
            if (AdItem.getVisibilityListener(currentAd) != null) {
                AdItem.getVisibilityListener(currentAd).onVisibilityChanged(View.GONE);
            }
        }
        currentAd = null;
        showNextAd();
    }

    @Override
    public void onClick(View view) {
        // getContext() is cast to Activity in the branches below, so the view must be hosted with
        // an Activity context.
        CydeZaHelp.trackViewOnClick(view);
        if (currentAd != null) {
            // A non-empty URL takes precedence over the action type. Entity ads, VO ads and plain
            // URLs each open through a different helper. A select-city item with a banner URL
            // therefore opens the URL, not the city picker.
            if (!TextUtils.isEmpty(AdItem.getAdUrl2(currentAd))) {
                if (AdItem.getEntity(currentAd) != null) {
                    AdTrackUtil.openAdTarget((Activity) getContext(), AdItem.getEntity(currentAd));
                }else  if(AdItem.getEntityVo(currentAd) != null){
                    AdTrackUtil.openAdTargetVo((Activity) getContext(), AdItem.getEntityVo(currentAd));
                }else {
                    WebviewActivity.startFromActivity((Activity) getContext(), AdItem.getAdUrl2(currentAd), "", false, false, false);
                }
            } else if (AdItem.getActionType(currentAd) == ACTION_TYPE_SELECT_CITY) {
                // Request code 1005; the second argument is 112 for business 2 and 111 for every
                // other business.
                SelectOpenCityActivity.start((Activity) getContext(), AdItem.getBusiness(currentAd) == 2 ? 112 : 111, 1005);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("business", business);
            map.put("status", adType);
            map.put("title", AdItem.getTitle(currentAd));
            AdTrackUtil.onEvent(getContext(), "ckd_service_click_new_guide", map);
            // A tapped guide card stores a preference flag for its business (1 or 2) and is
            // replaced by the next card. Other cards stay on screen after the tap.
            if(AdItem.getActionType(currentAd)==ACTION_TYPE_GUIDE){
                if(AdItem.getBusiness(currentAd)==1){
                    UserPrefs.getInstance().cacheBoolean("sp_show_index_new_taxi_guide", true);
                }else if(AdItem.getBusiness(currentAd)==2){
                    UserPrefs.getInstance().cacheBoolean("sp_show_index_new_carpool_guide", true);
                }
                currentAd = null;
                showNextAd();
            }
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(changeListener!=null){
            changeListener.onChanged();
        }
    }

    public ChangeListener changeListener ;

    public interface ChangeListener{
        void onChanged();
    }

    public void setListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Picks and binds the next card. The visibility recorded here is compared at the end, so the
     * view-level visibilityListener fires only on an actual change.
     */
    public final void showNextAd() {
        int oldVisibility = getVisibility();
        if (business == -1) {
            return;
        }
        if (!pendingAds.isEmpty()) {
            // Because pendingAds is sorted, the first match is the highest-priority item for the
            // active business or for business 0. Example: with business 1 and a queue of [30 for
            // business 2, 20 for business 1], the business-1 item is shown and the other keeps
            // waiting.
            for (Iterator<AdItem> iterator = pendingAds.iterator(); iterator.hasNext(); ) {
                AdItem ad = iterator.next();
                if (AdItem.getBusiness(ad) == business || AdItem.getBusiness(ad) == 0) {
                    currentAd = ad;
                    iterator.remove();
                    break;
                }
            }
            // No waiting item matches the business; the card hides and the method returns before
            // the exposure binding at the end.
            if (currentAd == null) {
                setVisibility(GONE);
                if (getVisibility() != oldVisibility && visibilityListener != null && visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(getVisibility());
                }
                return;
            }
            // bindAdContent runs first because it sets a default background image, which the steps
            // below may replace with the item's own background.
            bindAdContent(AdItem.getTitle(currentAd), AdItem.getDescription2(currentAd), AdItem.isCollapsed(currentAd), !TextUtils.isEmpty(AdItem.getCancelText(currentAd)));
            // Cards are single-line unless isMultiLine is set, and then they get at most two
            // lines.
            tvDes.setSingleLine(!AdItem.isMultiLine(currentAd));
            if (AdItem.isMultiLine(currentAd)) {
                tvDes.setMaxLines(2);
            }
            // Icon choice, in order: the up arrow when collapsed, then the arrow image URL, then
            // closeIconRes, then the default down icon.
            if (AdItem.shouldShowCloseIcon(currentAd)) {
                ivClose.setVisibility(View.VISIBLE);
                if (AdItem.isCollapsed(currentAd)) {
                    ivClose.setImageResource(R.drawable.public_upper_white);
                } else if (!StringUtils.isEmpty(AdItem.getArrowIcon(currentAd))) {
                    GlideImageUtil.loadImage(AdItem.getArrowIcon(currentAd), ivClose);
                } else {
                    if (AdItem.getCloseIconRes(currentAd) > 0) {
                        ivClose.setImageResource(AdItem.getCloseIconRes(currentAd));
                    } else {
                        ivClose.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_down_svg, null));
                    }
                }
            } else {
                ivClose.setVisibility(View.GONE);
            }
            // When the item has neither a background URL nor a resource, the default set in
            // bindAdContent stays.
            if (!StringUtils.isEmpty(AdItem.getBgImage(currentAd))) {
                GlideImageUtil.loadPlaceholder(AdItem.getBgImage(currentAd), imgBg,R.drawable.topcard_carpool_default);
            } else if (AdItem.getBgRes(currentAd) > 0) {
                imgBg.setImageResource(AdItem.getBgRes(currentAd));
            }
            // Color.parseColor throws on a malformed value. Title and description colors use
            // separate tries, so a bad title color does not leave the description colors unset.
            try {
                if (!StringUtils.isEmpty(AdItem.getTitleColor(currentAd))) {
                    tvTitle.setTextColor(Color.parseColor(AdItem.getTitleColor(currentAd)));
                    tvSingleTitle.setTextColor(Color.parseColor(AdItem.getTitleColor(currentAd)));

                } else {
                    tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_2D4657, null));
                    tvSingleTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_2D4657, null));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                if (!StringUtils.isEmpty(AdItem.getDescColor(currentAd))) {
                    tvDes.setTextColor(Color.parseColor(AdItem.getDescColor(currentAd)));
                    tvDesExpand.setTextColor(Color.parseColor(AdItem.getDescColor(currentAd)));
                } else {
                    tvDes.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_435D6C, null));
                    tvDesExpand.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_435D6C, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The icon falls back from the image URL to iconRes, and then to a default drawable.
            if (!TextUtils.isEmpty(AdItem.getImageUrl2(currentAd))) {
                GlideImageUtil.loadImage(AdItem.getImageUrl2(currentAd), ivIcon);
            } else {
                if (AdItem.getIconRes(currentAd) > 0) {
                    ivIcon.setImageResource(AdItem.getIconRes(currentAd));
                } else {
                    ivIcon.setImageResource(R.drawable.welcome_hi_homepage);
                }
            }
            // A collapsed card keeps its buttons as closeOrToggleAd left them; only an expanded
            // card shows a button whose text is non-empty and hides the one whose text is empty.
            if (!AdItem.isCollapsed(currentAd)) {
                if (TextUtils.isEmpty(AdItem.getCancelText(currentAd))) {
                    tvCancel.setVisibility(GONE);
                } else {
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancel.setText(AdItem.getCancelText(currentAd));
                }
                if (TextUtils.isEmpty(AdItem.getConfirmText(currentAd))) {
                    tvConfirm.setVisibility(GONE);
                    cardAdDivider.setVisibility(View.GONE);
                } else {
                    tvConfirm.setVisibility(View.VISIBLE);
                    tvConfirm.setText(AdItem.getConfirmText(currentAd));
                    // The confirm listener is replaced for each card, so one card's action does
                    // not carry over to the next.
                    tvConfirm.setOnClickListener(AdItem.getConfirmClickListener(currentAd));
                    cardAdDivider.setVisibility(View.VISIBLE);
                }
            }
            this.setVisibility(VISIBLE);
            Map<String, Object> map = new HashMap<>();
            map.put("business", business);
            map.put("status", adType);
            map.put("title", AdItem.getTitle(currentAd));
            // A view event is reported each time a card is bound, including when the same item is
            // shown again after a re-sort.
            AdTrackUtil.onEvent(getContext(), "ckd_service_new_guide_view", map);
            if (AdItem.getVisibilityListener(currentAd) != null) {
                AdItem.getVisibilityListener(currentAd).onVisibilityChanged(View.VISIBLE);
            }

        } else {
            // An empty queue keeps whatever card is already bound; the view hides only if there is
            // none.
            if (currentAd != null) {
                //保留当前广告
            } else {
                setVisibility(GONE);
            }
        }

        if (getVisibility() != oldVisibility && visibilityListener != null && visibilityListener != null) {
            //可见性改变
            visibilityListener.onVisibilityChanged(getVisibility());
        }

        // Exposure tracking is bound for the current card even when it was kept rather than newly
        // chosen.
        if(currentAd!=null){
            if(AdItem.getEntity(currentAd) !=null){
                AdTrackUtil.bindAdExposure(context,this,AdItem.getEntity(currentAd));
            }else if(AdItem.getEntityVo(currentAd)!=null){
                AdTrackUtil.bindAdExposureVo(context,this,AdItem.getEntityVo(currentAd));
            }
        }
    }

    /**
     * Switching business sends a current card of another business back through enqueueAd, so the
     * best card for the new business can take its place. A business-0 card is sent back too but
     * matches again.
     */
    public void setBusiness(int business) {
        this.business = business;
        if (currentAd != null) {
            if (AdItem.getBusiness(currentAd) != business) {
                AdItem item = currentAd;
                currentAd = null;
                enqueueAd(item);
            }
        } else {
            showNextAd();
        }

    }


    /**
     * A null entity is ignored; otherwise the item goes through enqueueAd with the default
     * priority of 10.
     */
    public void showEntityAd(AdEntity entity, int business) {
        if (entity != null) {
            AdItem ad = new AdItem(entity);
            AdItem.setBusiness(ad, business);
            enqueueAd(ad);
        }
    }


    public void showVoAd(AdEntityVO entity, int business) {
        if (entity != null) {
            AdItem ad = new AdItem(entity);
            AdItem.setBusiness(ad, business);
            enqueueAd(ad);
        }
    }

    public void showKeyedEntityAd(AdEntity entity, int business, String KEY, VisibilityListener visibilityListener) {
        //若存在相同的KEY，先移除旧广告：正在展示则清空当前广告，否则从队列中移除；内容为null时同时删除该KEY
        //内容不为null则加入队列，否则在没有当前广告时展示下一条
        AdItem curAd = null;
        // Removal from pendingAds is by reference, because AdItem does not override equals.
        if (adsByKey.containsKey(KEY)) {
            curAd = adsByKey.get(KEY);
            if (curAd == currentAd) {
                currentAd = null;
            } else {
                pendingAds.remove(curAd);
            }
            if (entity == null) {
                adsByKey.remove(KEY);
            }
        }

        // Example: if key "k" maps to the card now on screen and a new entity arrives, currentAd
        // is cleared first, so enqueueAd shows the new item without pushing the old one back into
        // the queue.
        if (entity != null) {
            AdItem ad = new AdItem(entity);
            AdItem.setBusiness(ad, business);
            AdItem.setVisibilityListener(ad, visibilityListener);
            adsByKey.put(KEY, ad);
            enqueueAd(ad);
        } else {
            if (currentAd == null) {
                showNextAd();
            }
        }
    }


    public void showKeyedVoAd(AdEntityVO entity, int business, String KEY, VisibilityListener visibilityListener) {
        //若存在相同的KEY，先移除旧广告：正在展示则清空当前广告，否则从队列中移除；内容为null时同时删除该KEY
        //内容不为null则加入队列，否则在没有当前广告时展示下一条
        AdItem curAd = null;
        // Same replace-or-withdraw steps as showKeyedEntityAd, for VO entities.
        if (adsByKey.containsKey(KEY)) {
            curAd = adsByKey.get(KEY);
            if (curAd == currentAd) {
                currentAd = null;
            } else {
                pendingAds.remove(curAd);
            }
            if (entity == null) {
                adsByKey.remove(KEY);
            }
        }

        if (entity != null) {
            AdItem ad = new AdItem(entity);
            AdItem.setBusiness(ad, business);
            AdItem.setVisibilityListener(ad, visibilityListener);
            adsByKey.put(KEY, ad);
            enqueueAd(ad);
        } else {
            if (currentAd == null) {
                showNextAd();
            }
        }
    }

    /**
     * Queues a city card with priority 30 and the select-city action. With a banner it shows the
     * banner's text, image and URL. Without one it shows a built-in message for business 2 or for
     * the other businesses.
     */
    public void showBannerAd(BannerEntity bannerEntity, int business, VisibilityListener visibilityListener) {
        AdItem ad = new AdItem();
        AdItem.setPriority(ad, PRIORITY_CITY_UNAVAILABLE);
        AdItem.setActionType(ad, ACTION_TYPE_SELECT_CITY);
        // Removes any earlier city card for this business first, so at most one new one is added;
        // if the old one was on screen, showNextAd runs before the new card is queued.
        removeBusinessAd(business);
        if (bannerEntity != null) {
            AdItem.setBusiness(ad, business);
            AdItem.setTitle(ad, bannerEntity.getMain_content());
            AdItem.setDescription(ad, bannerEntity.getSub_content());
            AdItem.setImageUrl(ad, bannerEntity.getImage_url());
            AdItem.setAdUrl(ad, bannerEntity.getUrl());
        } else {
            AdItem.setBusiness(ad, business);
            AdItem.setIconRes(ad, R.drawable.icon_homepage_city_notopen);
            if (business == 2) {
                //顺风车
                AdItem.setTitle(ad, "当前城市未开通顺风车业务");
                AdItem.setDescription(ad, "你可以尝试切换至其他区域");
            } else {
                AdItem.setTitle(ad, "当前城市未开通出租车业务");
                AdItem.setDescription(ad, "你可以尝试切换至其他区域");
            }
            AdItem.setBgRes(ad, R.drawable.topcard_nothiscity_default);
            AdItem.setTitleColor(ad, "#FFFFFF");
            AdItem.setDescColor(ad, "#FFFFFF");
        }

        AdItem.setVisibilityListener(ad, visibilityListener);
        enqueueAd(ad);
    }

    /**
     * 显示新用户引导卡片
     */
    public void showGuideAd(int business, String adUrl, VisibilityListener visibilityListener) {
        // Guide cards have an empty description, so bindAdContent shows them in single-line mode
        // with the title only. Business 1 gets its own style and every other value gets the second
        // one.
        AdItem ad = new AdItem();
        if(business == 1){
            AdItem.setTitle(ad, "了解嘞喫出租车");
            AdItem.setDescription(ad, "");
            AdItem.setIconRes(ad, R.drawable.top_hello_taxi);
            AdItem.setBgRes(ad, R.drawable.topcard_taxi_default);
            AdItem.setTitleColor(ad, "#FFFFFDF4");
            AdItem.setCloseIconRes(ad, R.drawable.icon_homepage_operate_close_taxi);
        }else{
            AdItem.setTitle(ad, "了解嘞喫顺风车");
            AdItem.setDescription(ad, "");
            AdItem.setIconRes(ad, R.drawable.welcome_hi_homepage);
            AdItem.setBgRes(ad, R.drawable.topcard_carpool_default);
            AdItem.setTitleColor(ad, "#FFF9FEFF");
            AdItem.setCloseIconRes(ad, R.drawable.icon_homepage_operate_close_carpool);
        }
        AdItem.setAdUrl(ad, adUrl);
        // Priority 20 places guide cards above server ads (10) and below city (30) and location
        // (40) cards.
        AdItem.setPriority(ad, PRIORITY_GUIDE);
        AdItem.setBusiness(ad, business);
        AdItem.setActionType(ad, ACTION_TYPE_GUIDE);
        AdItem.setVisibilityListener(ad, visibilityListener);
        enqueueAd(ad);
    }

    /**
     * Chooses between a single-line layout and a two-line layout, sets a default background for
     * each, and decides whether the background image is visible.
     */
    public final void bindAdContent(String title, String description, boolean isCollapsed, boolean hasCancel) {
        // Single-line mode when either part is empty. A null part adds nothing to the text: title
        // "Hi" with a null description shows "Hi".
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(description)) {
            String text = (title == null ? "" : title) + (description == null ? "" : description);
            tvTitle.setVisibility(GONE);
            tvDes.setVisibility(GONE);
            tvDesExpand.setVisibility(GONE);
            tvSingleTitle.setVisibility(VISIBLE);
            tvSingleTitle.setText(text);
            imgBg.setImageResource(R.drawable.bg_passenger_home_text_advertisement_oneway);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvSingleTitle.setVisibility(GONE);
            imgBg.setImageResource(R.drawable.bg_passenger_home_text_advertisement_doublerow);
            // A collapsed card shows tvDes; an expanded one shows tvDesExpand, which can carry the
            // clickable link below.
            if (isCollapsed) {//折叠状态
                tvDes.setVisibility(VISIBLE);
                tvDesExpand.setVisibility(GONE);
            } else {
                tvDes.setVisibility(GONE);
                tvDesExpand.setVisibility(VISIBLE);
            }
            tvTitle.setText(title);
            tvDes.setText(description);
            // The link target comes from dynamic config; when that value is empty the description
            // is plain text.
            String adUrl = DynamicConfigManager.getInstance().getConfig().getPassengerHome_LocationServiceURL_Android();
            if (TextUtils.equals(description, getLocationTip()) && !TextUtils.isEmpty(adUrl)) {
                SpannableString spanString = new SpannableString(getLocationTip());
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        CydeZaHelp.trackViewOnClick(widget);
                        WebviewActivity.openUrl(IndexCardTopAdView.getHostContext(IndexCardTopAdView.this), adUrl);
                        HashMap<String, Object> infoMap = new HashMap<>();
                        infoMap.put("type", "1");
                        AdTrackUtil.onEvent(IndexCardTopAdView.getHostContext(IndexCardTopAdView.this), "ckd_location_permission_banner_click", infoMap);
                    }


                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.clearShadowLayer();

                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#FFCF1B"));
                    }
                };

                // The span runs from index 31 to one character before the end of the hint, so the
                // hint must be more than 32 characters long or setSpan throws.
                spanString.setSpan(span, 31, LOCATION_PERMISSION_HINT.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDesExpand.setText(spanString);
                // LinkMovementMethod makes the span tappable, and a transparent highlight color
                // hides the press highlight.
                tvDesExpand.setMovementMethod(LinkMovementMethod.getInstance());
                tvDesExpand.setHighlightColor(Color.parseColor("#00000000"));
            } else {
                tvDesExpand.setText(description);
            }
        }

        // The location card always shows its background; other cards hide it when they have a
        // cancel button.
        if (TextUtils.equals(getLocationTip(), description)) {
            imgBg.setVisibility(View.VISIBLE);
        } else {
            if (hasCancel) {
                imgBg.setVisibility(View.GONE);
            } else {
                imgBg.setVisibility(View.VISIBLE);

            }
        }
    }


    /**
     * Removes only city cards of the given business. When the current card matches, it is dropped
     * and the queue is not searched. Otherwise only the first matching waiting item is removed.
     */
    public void removeBusinessAd(int business) {
        if (currentAd != null && AdItem.getBusiness(currentAd) == business && AdItem.getActionType(currentAd) == ACTION_TYPE_SELECT_CITY) {
            currentAd = null;
            showNextAd();
        } else {
            Iterator<AdItem> it = pendingAds.iterator();
            while (it.hasNext()) {
                AdItem ad = it.next();
                if (AdItem.getBusiness(ad) == business && AdItem.getActionType(ad) == ACTION_TYPE_SELECT_CITY) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public void dismissCurrentAd() {
        dismissLocationAd(true);
    }

    /**
     * Acts only when the current card is a location card. It notifies that card's listener and
     * shows the next card, and only then, when asked, destroys the LocationManager instance.
     */
    public void dismissLocationAd(boolean destroyLocation) {
        if (currentAd != null && AdItem.getActionType(currentAd) == ACTION_TYPE_LOCATION) {
            if (AdItem.getVisibilityListener(currentAd) != null) {
                AdItem.getVisibilityListener(currentAd).onVisibilityChanged(View.GONE);
            }
            currentAd = null;
            showNextAd();
            if (destroyLocation) {
                LocationManager.getInstance().destroy();
            }
        }
    }

    public void closeCurrentAd() {
        closeOrToggleAd();
    }

    public void setColor(@ColorInt int des, @ColorInt int arrow) {
    }

    /**
     * A closable card is dismissed and the next one shown. A card that is not closable, such as
     * the location card, switches between collapsed and expanded instead.
     */
    public final void closeOrToggleAd() {
        if (currentAd != null) {
            if (AdItem.isClosable(currentAd)) {
                if (AdItem.getVisibilityListener(currentAd) != null) {
                    AdItem.getVisibilityListener(currentAd).onVisibilityChanged(View.GONE);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("business", business);
                map.put("status", adType);
                map.put("title", AdItem.getTitle(currentAd));
                AdTrackUtil.onEvent(getContext(), "ckd_service_close_new_guide", map);
                // Closing a guide card sets the same per-business flag as tapping it.
                if(AdItem.getActionType(currentAd) == ACTION_TYPE_GUIDE){
                    if(AdItem.getBusiness(currentAd)==1){
                        UserPrefs.getInstance().cacheBoolean("sp_show_index_new_taxi_guide", true);
                    }else if(AdItem.getBusiness(currentAd)==2){
                        UserPrefs.getInstance().cacheBoolean("sp_show_index_new_carpool_guide", true);
                    }
                }
                currentAd = null;
                showNextAd();
                // closeListener fires only when no card replaced the closed one.
                if (getVisibility() == View.GONE && closeListener != null) {
                    closeListener.onClose();
                }
            } else {
                // The item listener gets 2 for collapsed, a value distinct from View.VISIBLE and
                // View.GONE, and View.VISIBLE when the card expands again.
                boolean newCollapsed = !AdItem.isCollapsed(currentAd);
                AdItem.setCollapsed(currentAd, newCollapsed);
                if (newCollapsed) {
                    tvDes.setVisibility(VISIBLE);
                    tvDesExpand.setVisibility(GONE);
                    // Collapsing hides both buttons and the divider, while expanding shows all
                    // three, whatever the card's button texts are.
                    tvConfirm.setVisibility(GONE);
                    tvCancel.setVisibility(GONE);
                    cardAdDivider.setVisibility(View.GONE);
                    if (AdItem.getVisibilityListener(currentAd) != null) {
                        AdItem.getVisibilityListener(currentAd).onVisibilityChanged(2);
                    }
                    ivClose.setImageResource(R.drawable.public_upper_white);
                } else {
                    tvDes.setVisibility(GONE);
                    tvDesExpand.setVisibility(VISIBLE);
                    tvConfirm.setVisibility(VISIBLE);
                    tvCancel.setVisibility(VISIBLE);
                    cardAdDivider.setVisibility(View.VISIBLE);
                    if (AdItem.getVisibilityListener(currentAd) != null) {
                        AdItem.getVisibilityListener(currentAd).onVisibilityChanged(View.VISIBLE);
                    }
                    ivClose.setImageResource(R.drawable.icon_homepage_operate_close_white);
                }
            }

        }
    }


    public interface CloseListener {
        void onClose();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public CloseListener closeListener;

    /**
     * Decides whether a new item takes the screen, then re-sorts the queue. A null item is
     * ignored.
     */
    public final void enqueueAd(AdItem ad) {
        if (ad == null) {
            return;
        }
        //先高后低原则，低优先级的先放着不显示
        if (currentAd != null && AdItem.getPriority(currentAd) > AdItem.getPriority(ad) ) {
            pendingAds.add(ad);
            Collections.sort(pendingAds);
            return;
        } else {
            // Otherwise the current card goes back into the queue. Example: current 10, new 40, so
            // the sorted queue is [40, 10] and showNextAd shows the 40 item. With equal priorities
            // the stable sort puts the old card before the new one, so the old card is shown again
            // if its business matches.
            if (currentAd != null) {
                pendingAds.add(currentAd);
                currentAd = null;
            }
        }
        pendingAds.add(ad);
        Collections.sort(pendingAds);
        // showNextAd sets the line mode for the ad it binds.
        showNextAd();
    }

    /**
     * The location card has priority 40, so through enqueueAd it always displaces the current
     * card.
     */
    public void showLocationFailAd(@Nullable View.OnClickListener confirmClickListener, @Nullable VisibilityListener visibilityChangListener) {
        enqueueAd(AdItem.createLocationFailAd(confirmClickListener, visibilityChangListener));
    }

    public void setVisibilityChangeListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public VisibilityListener visibilityListener;

    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public void setType(int shunt) {
        adType = shunt;
    }

    /**
     * Empties the current card, the queue and the key map and hides the view. It does not call any
     * visibility listener.
     */
    public void clearAll() {
        currentAd = null;
        if (adsByKey != null) {
            adsByKey.clear();
        }
        if (pendingAds != null) {
            pendingAds.clear();
        }
        setVisibility(GONE);
    }

    /**
     * Passes 24dp for the first two radii and 0 for the last two, then redraws.
     */
    public void updateCornerRadius() {
        imgBg.setRadius(ScreenUtil.dpToPxInt(getContext(), 24), ScreenUtil.dpToPxInt(getContext(), 24), 0, 0);
        imgBg.invalidate();
    }


}
