/*
 * Shows one promotional or notice card at a time on a home screen, picking it from a priority
 * queue of cards filtered by the active business line. The add methods wrap ads, banners,
 * operation cards or the location-failure notice in CardItem objects and pass them to enqueue.
 * enqueue keeps pendingItems sorted and calls refresh, which moves the first queued card whose
 * business matches the view's business (or is 0) into currentItem and binds its text, images,
 * colors and buttons. Close, cancel and tap handlers clear currentItem and call refresh, so the
 * next card takes its place. Nothing is chosen until setBusinessAndRefresh gives business a value
 * other than -1.
 */
package com.belralor.booking.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import storage2.UserPrefs;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Taps anywhere on the card go to onClick, while the close icon and the cancel button have their
 * own handlers, set in init. Card state lives in currentItem, pendingItems and keyedItems, which
 * are changed without locking, so use this view from the UI thread as with any View.
 */
public class IndexInterCardAdView extends ConstraintLayout implements View.OnClickListener {

    public static final String AD_TYPE_TAXI = "AD_TYPE_TAXI";
    public static final String AD_TYPE_CARPOOL = "AD_TYPE_CARPOOL";

    /**
     * These views are bound by ButterKnife in init and stay null until ButterKnife.bind has run.
     */
    @BindView(R.id.root)
    View root;
    @BindView(R.id.tvCardAdTitle)
    TextView tvTitle;
    @BindView(R.id.tvCardAdDes)
    TextView tvDes;
    @BindView(R.id.tvCardAdDesExpand)
    TextView tvDesExpand;
    @BindView(R.id.ivCardAdIcon)
    ImageView ivIcon;
    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.tvSingleTitle)
    TextView tvSingleTitle;
    @BindView(R.id.ivCardAdClose)
    ImageView ivClose;
    @BindView(R.id.cardAdDivider)
    View cardAdDivider;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.tvCancel)
    TextView tvCancel;


    /**
     * Context given at construction; getAppContext returns it for the location link. onClick casts
     * getContext() to Activity, so the view must be created with an Activity context.
     */
    public Context context;
    /**
     * View-level listener, told the new visibility only when a refresh call changes this view's
     * visibility; each card also carries its own listener.
     */
    public VisibilityListener visibilityListener;
    /**
     * handleClose calls this only when closing a card leaves the whole view GONE, meaning no
     * queued card could replace it.
     */
    public CloseListener closeListener;
    /**
     * <key, CardItem>
     */
    public Map<String, CardItem> keyedItems = new HashMap<>();
    /**
     * Cards waiting to be shown, re-sorted by descending priority after each insert; refresh
     * removes a card from here when it picks it.
     */
    public LinkedList<CardItem> pendingItems = new LinkedList<>();
    /**
     * Card currently bound to the views, or null. Handlers clear it before calling refresh so that
     * refresh picks a new card.
     */
    public CardItem currentItem;
    /**
     * Business line being shown; while it is -1 refresh returns without doing anything. Cards with
     * business 0 match any value.
     */
    public int business = -1;
    /**
     * bindContent compares a card's description with this text by content to decide whether to add
     * the clickable settings link.
     */
    public static String LOCATION_TIP = "当前设备未开启定位服务，为了保障你的出行体验和行程安全，建议你打开系统定位设置。";
    /**
     * Called from onVisibilityChanged on every visibility change, including ones made outside
     * refresh, such as by clear().
     */
    public ChangeListener changeListener;
    /**
     * Sent as the status value in every tracking event; it is 1 until setType changes it.
     */
    public int type = 1;

    public interface ChangeListener {
        void onChanged();
    }

    public IndexInterCardAdView(Context context) {
        super(context);
        init(context);
    }

    public IndexInterCardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexInterCardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view before binding, because ButterKnife looks the views up
     * inside it. The listeners are set once here and read currentItem at click time.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.index_inter_card_ad_view, IndexInterCardAdView.this, true);
        ButterKnife.bind(this);
        ivClose.setOnClickListener(this::onCloseIconClick);
        tvCancel.setOnClickListener(this::onCancelClick);
        setOnClickListener(this);

    }

    private void onCloseIconClick(View v) {
        handleClose();
    }

    /**
     * A closable card is dismissed: its own listener gets GONE, a close event is tracked, an
     * operation card (state 4) stores a flag for business 1 or 2, and refresh shows the next card.
     * A card with closable false is never removed here; the icon toggles it between expanded and
     * collapsed instead, and since collapsed starts false, the first tap collapses it.
     */
    public final void handleClose() {
        if (currentItem == null) return;
        if (CardItem.isClosable(currentItem)) {
            if (CardItem.getVisibilityListener(currentItem) != null) {
                CardItem.getVisibilityListener(currentItem).onVisibilityChanged(View.GONE);
            }

            Map<String, Object> map = new HashMap<>();
            map.put("business", business);
            map.put("status", type);
            map.put("title", CardItem.getTitle(currentItem));
            AdTrackUtil.onEvent(getContext(), "ckd_service_close_new_guide", map);
            if (CardItem.getState(currentItem) == 4) {
                if (CardItem.getBusiness(currentItem) == 1) {
                    UserPrefs.getInstance().cacheBoolean("sp_show_index_new_taxi_guide", true);
                } else if (CardItem.getBusiness(currentItem) == 2) {
                    UserPrefs.getInstance().cacheBoolean("sp_show_index_new_carpool_guide", true);
                }
            }
            // Clearing first lets refresh pick the next queued card. If currentItem were still set
            // and no queued card matched, refresh would bind the same card again.
            currentItem = null;
            refresh();
            // GONE here means refresh found no queued card for this business, so the whole strip
            // has disappeared and the owner is told.
            if (getVisibility() == GONE && closeListener != null) {
                closeListener.onClose();
            }
        } else {
            if (CardItem.isCollapsed(currentItem)) {
                // Expanding brings back the two-line text and the confirm and cancel buttons, the
                // same views refresh shows for an uncollapsed card.
                CardItem.setCollapsed(currentItem, false);
                tvDes.setVisibility(GONE);
                tvDesExpand.setVisibility(VISIBLE);
                tvConfirm.setVisibility(VISIBLE);
                tvCancel.setVisibility(VISIBLE);
                cardAdDivider.setVisibility(VISIBLE);
                if (CardItem.getVisibilityListener(currentItem) != null) {
                    CardItem.getVisibilityListener(currentItem).onVisibilityChanged(View.VISIBLE);
                }
                ivClose.setImageResource(R.drawable.icon_homepage_operate_close_white);
            } else {
                // Collapsing shows only the single-line description. refresh skips its button
                // block for collapsed cards, so these hidden buttons stay hidden across refreshes.
                CardItem.setCollapsed(currentItem, true);
                tvDes.setVisibility(VISIBLE);
                tvDesExpand.setVisibility(GONE);
                tvConfirm.setVisibility(GONE);
                tvCancel.setVisibility(GONE);
                cardAdDivider.setVisibility(GONE);
                if (CardItem.getVisibilityListener(currentItem) != null) {
                    // The card listener receives 2, which is neither View.VISIBLE (0) nor
                    // View.GONE (8), so it can tell a collapse from showing or hiding.
                    CardItem.getVisibilityListener(currentItem).onVisibilityChanged(2);
                }
                ivClose.setImageResource(R.drawable.public_upper_white);
            }

        }

    }

    /**
     * Unlike handleClose, this skips the closable check and tracks no event, so it also removes
     * the non-closable location card. The next queued card is then shown.
     */
    private void onCancelClick(View v) {
        if (currentItem != null && CardItem.getVisibilityListener(currentItem) != null) {
            CardItem.getVisibilityListener(currentItem).onVisibilityChanged(View.GONE);
        }
        currentItem = null;
        refresh();
    }

    /**
     * Wraps a plain ad, which gets priority 10 and state 1 from the constructor, for the given
     * business. A null ad is ignored.
     */
    public void addAd(AdEntity adEntity, int business) {
        if (adEntity == null) {
            return;
        }
        CardItem cardItem = new CardItem(adEntity);
        CardItem.setBusiness(cardItem, business);
        enqueue(cardItem);
    }

    /**
     * Keeps at most one card per KEY: a new ad for the key replaces the earlier card whether it is
     * shown or queued, and a null ad withdraws it. Example: KEY "k" is showing ad A. Calling with
     * null clears currentItem, drops the key and refreshes to the next card; calling with ad B
     * instead drops A and enqueues B.
     */
    public void addKeyedAd(AdEntity adEntity, int business, String KEY, VisibilityListener visibilityListener) {
        //如果已经有对应key的消息了，而且在列表里存在，那么先从列表移除，如果新消息也没有，那么处理当前的展示
        if (keyedItems.containsKey(KEY)) {
            CardItem existItem = keyedItems.get(KEY);
            // An earlier card that was already closed or cancelled is neither current nor queued,
            // so the remove below finds nothing.
            if (existItem == currentItem) {
                currentItem = null;
            } else {
                pendingItems.remove(existItem);
            }
            if (adEntity == null) {
                keyedItems.remove(KEY);
            }
        }
        if (adEntity != null) {
            CardItem cardItem = new CardItem(adEntity);
            CardItem.setBusiness(cardItem, business);
            CardItem.setVisibilityListener(cardItem, visibilityListener);
            keyedItems.put(KEY, cardItem);
            enqueue(cardItem);
        } else {
            // Refresh only when the withdrawn card was the one on screen; withdrawing a queued
            // card leaves the display as it is.
            if (currentItem == null) {
                refresh();
            }
        }
    }

    /**
     * Banners use priority 30 and state 2. A null bannerEntity builds a fixed city-not-open card
     * with white text and no adUrl, so tapping it opens the city picker in onClick.
     */
    public void addBanner(BannerEntity bannerEntity, int business, VisibilityListener listener) {
        CardItem cardItem = new CardItem();
        CardItem.setPriority(cardItem, 30);
        CardItem.setState(cardItem, 2);

        // Runs before enqueue, so at most one earlier banner of this business is gone before the
        // new card is compared with currentItem; a new banner replaces the old one instead of
        // stacking.
        dismissByBusiness(business);
        if (bannerEntity != null) {
            CardItem.setBusiness(cardItem, business);
            CardItem.setTitle(cardItem, bannerEntity.getMain_content());
            CardItem.setDescV2(cardItem, bannerEntity.getSub_content());
            CardItem.setImageUrl(cardItem, bannerEntity.getImage_url());
            CardItem.setAdUrl(cardItem, bannerEntity.getUrl());
        } else {
            CardItem.setBusiness(cardItem, business);
            CardItem.setIconRes(cardItem, R.drawable.icon_homepage_city_notopen);
            // Business 2 gets one text; every other value, not only 1, gets the other.
            if (business == 2) {
                CardItem.setTitle(cardItem, "当前城市未开通顺风车业务");
                CardItem.setDescV2(cardItem, "你可以尝试切换至其他区域");
            } else {
                CardItem.setTitle(cardItem, "当前城市未开通出租车业务");
                CardItem.setDescV2(cardItem, "你可以尝试切换至其他区域");
            }
            CardItem.setBgRes(cardItem, R.drawable.topcard_nothiscity_default);
            CardItem.setTitleColor(cardItem, "#FFFFFF");
            CardItem.setDescColor(cardItem, "#FFFFFF");
        }
        CardItem.setVisibilityListener(cardItem, listener);
        enqueue(cardItem);
    }

    /**
     * Builds the business intro card at priority 20 and state 4. Closing or tapping it stores a
     * flag in handleClose and onClick. Business 1 gets the taxi assets; any other value gets the
     * second set.
     */
    public void addOperationCard(int business, String clickUrl, VisibilityListener listener) {
        CardItem cardItem = new CardItem();
        if (business == 1) {
            CardItem.setTitle(cardItem, "了解星途出租车");
            // The empty description sends bindContent down its single-line path, so only the title
            // shows.
            CardItem.setDescV2(cardItem, "");
            CardItem.setIconRes(cardItem, R.drawable.top_hello_taxi);
            CardItem.setBgRes(cardItem, R.drawable.topcard_taxi_default);
            CardItem.setTitleColor(cardItem, "#FFFFFDF4");
            CardItem.setCloseIconRes(cardItem, R.drawable.icon_homepage_operate_close_taxi);
        } else {
            CardItem.setTitle(cardItem, "了解星途顺风车");
            CardItem.setDescV2(cardItem, "");
            CardItem.setIconRes(cardItem, R.drawable.welcome_hi_homepage);
            CardItem.setBgRes(cardItem, R.drawable.topcard_carpool_default);
            CardItem.setTitleColor(cardItem, "#FFF9FEFF");
            CardItem.setCloseIconRes(cardItem, R.drawable.icon_homepage_operate_close_carpool);
        }
        CardItem.setAdUrl(cardItem, clickUrl);
        CardItem.setPriority(cardItem, 20);
        CardItem.setBusiness(cardItem, business);
        CardItem.setState(cardItem, 4);
        CardItem.setVisibilityListener(cardItem, listener);
        enqueue(cardItem);
    }

    /**
     * Removes one banner-type card (state 2) of the given business: the shown card if it matches,
     * otherwise the first match in the queue. The shown card is cleared without calling its own
     * listener. A queued match is removed without a refresh, since the display does not change.
     */
    public void dismissByBusiness(int business) {
        if (currentItem != null && CardItem.getBusiness(currentItem) == business
                && CardItem.getState(currentItem) == 2) {
            currentItem = null;
            refresh();
            return;
        }
        Iterator<CardItem> it = pendingItems.iterator();
        while (it.hasNext()) {
            CardItem item = it.next();
            if (CardItem.getBusiness(item) == business && CardItem.getState(item) == 2) {
                it.remove();
                //最多只移除一条
                break;
            }
        }
    }

    /**
     * In this code only the location card uses state 3. It is withdrawn only while it is on
     * screen; a queued copy stays in pendingItems.
     */
    public void dismissIfState3() {
        if (currentItem != null && CardItem.getState(currentItem) == 3) {
            if (CardItem.getVisibilityListener(currentItem) != null) {
                CardItem.getVisibilityListener(currentItem).onVisibilityChanged(View.GONE);
            }
            currentItem = null;
            refresh();
        }
    }

    /**
     * The location card has priority 40, the highest used here, so it displaces any shown card.
     * Its business stays 0, so it shows under every business.
     */
    public void addLocationTip(@Nullable View.OnClickListener onConfirmClickListener,
                               @Nullable VisibilityListener visibilityChangListener) {
        enqueue(CardItem.locationFailCard(onConfirmClickListener, visibilityChangListener));
    }

    /**
     * Same as addAd, but through the AdEntityVO constructor, where operation type 4 gives the card
     * a two-line description.
     */
    public void addVoAd(AdEntityVO entityVO, int business) {
        if (entityVO == null) {
            return;
        }
        CardItem cardItem = new CardItem(entityVO);
        CardItem.setBusiness(cardItem, business);
        enqueue(cardItem);
    }

    /**
     * Follows the same replace and withdraw rules as addKeyedAd. Both methods share keyedItems, so
     * the same KEY passed to either one replaces the other's card.
     */
    public void addKeyedVoAd(AdEntityVO adEntity, int business, String KEY, VisibilityListener visibilityListener) {
        //如果已经有对应key的消息了，而且在列表里存在，那么先从列表移除，如果新消息也没有，那么处理当前的展示
        if (keyedItems.containsKey(KEY)) {
            CardItem existItem = keyedItems.get(KEY);
            if (existItem == currentItem) {
                currentItem = null;
            } else {
                pendingItems.remove(existItem);
            }
            if (adEntity == null) {
                keyedItems.remove(KEY);
            }
        }
        if (adEntity != null) {
            CardItem cardItem = new CardItem(adEntity);
            CardItem.setBusiness(cardItem, business);
            CardItem.setVisibilityListener(cardItem, visibilityListener);
            keyedItems.put(KEY, cardItem);
            enqueue(cardItem);
        } else {
            if (currentItem == null) {
                refresh();
            }
        }
    }

    /**
     * 按优先级入队；新卡片优先级不低于当前卡片时，当前卡片退回队列并重新选择展示
     */
    public final void enqueue(@Nullable CardItem cardItem) {
        if (cardItem == null) {
            return;
        }
        //新的优先级更低
        if (currentItem != null && CardItem.getPriority(currentItem) > CardItem.getPriority(cardItem)) {
            pendingItems.add(cardItem);
            // Only the queue changes and the shown card stays, so no refresh is needed.
            Collections.sort(pendingItems);
            return;
        }
        if (currentItem != null) {
            //dismiss old item
            pendingItems.add(currentItem);
            currentItem = null;
        }
        pendingItems.add(cardItem);
        Collections.sort(pendingItems);
        // refresh sets the two-line description, which AdEntityVO cards with operation type 4
        // request, for the card it binds.
        refresh();
    }

    /**
     * Picks the first queued card that matches business, which after sorting is the
     * highest-priority match, then binds every view for it and reports visibility. With an empty
     * queue an already shown card is left as it is and only its exposure binding is redone. Each
     * pick sends a view event and tells that card's listener VISIBLE.
     */
    public final void refresh() {
        // Saved so the view-level listener hears only about real changes.
        int originVisible = getVisibility();
        if (business == -1) {
            //don't know how to dispatch
            return;
        }
        if (!pendingItems.isEmpty()) {
            for (CardItem item : pendingItems) {
                // Cards with business 0, such as the location card, match any business.
                if (CardItem.getBusiness(item) == business
                        || CardItem.getBusiness(item) == 0) {
                    currentItem = item;
                    // break follows straight after the removal, so the for-each iterator is never
                    // advanced past the change.
                    pendingItems.remove(item);
                    break;
                }
            }
            // Reached when no queued card matches and no card was already set. Cards for other
            // businesses stay queued for a later setBusinessAndRefresh.
            if (currentItem == null) {
                //没有适宜的可展示的
                setVisibility(GONE);
                if (getVisibility() != originVisible && visibilityListener != null) {
                    if (visibilityListener != null) {
                        visibilityListener.onVisibilityChanged(getVisibility());
                    }
                }
                return;
            }

            if (CardItem.isMultiLineDesc(currentItem)) {
                tvDes.setSingleLine(false);
                tvDes.setMaxLines(2);
            } else {
                tvDes.setSingleLine(true);
                tvDes.setMaxLines(1);
            }
            // Passes whether the card has a cancel text, which bindContent uses to hide the
            // background image. bindContent also sets a default background that the steps below
            // may replace.
            bindContent(CardItem.getTitle(currentItem), CardItem.getDescV2(currentItem),CardItem.isCollapsed(currentItem),TextUtils.isEmpty(CardItem.getCancelText(currentItem))?false:true);
            if (CardItem.showClose(currentItem)) {
                ivClose.setVisibility(VISIBLE);
                // Close icon order: the expand icon for a collapsed card, then remote arrow image,
                // then the card's closeIconRes, then the default down arrow.
                if (CardItem.isCollapsed(currentItem)) {
                    ivClose.setImageResource(R.drawable.public_upper_white);
                } else if (!StringUtils.isEmpty(CardItem.getArrowIconImage(currentItem))) {
                    GlideImageUtil.loadImage(CardItem.getArrowIconImage(currentItem), ivClose);
                } else if (CardItem.getCloseIconRes(currentItem) > 0) {
                    ivClose.setImageResource(CardItem.getCloseIconRes(currentItem));
                } else {
                    ivClose.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_down_svg, null));
                }
            } else {
                ivClose.setVisibility(GONE);
            }
            // Runs after bindContent, so a card's remote background or bgRes replaces the layout
            // default; with neither, the default from bindContent stays.
            if (!StringUtils.isEmpty(CardItem.getBackgroundImage(currentItem))) {
                GlideImageUtil.loadPlaceholder(CardItem.getBackgroundImage(currentItem), imgBg,R.drawable.topcard_carpool_default);
            } else if (CardItem.getBgRes(currentItem) > 0) {
                imgBg.setImageResource(CardItem.getBgRes(currentItem));
            }

            // Color.parseColor throws IllegalArgumentException on a malformed value such as "#12".
            // The catch keeps the card showing; title and description colors use separate tries,
            // so a bad title color does not skip the description colors below.
            try {
                if (!StringUtils.isEmpty(CardItem.getTitleColor(currentItem))) {
                    tvTitle.setTextColor(Color.parseColor(CardItem.getTitleColor(currentItem)));
                    tvSingleTitle.setTextColor(Color.parseColor(CardItem.getTitleColor(currentItem)));
                } else {
                    tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_2D4657, null));
                    tvSingleTitle.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_2D4657, null));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (!StringUtils.isEmpty(CardItem.getDescColor(currentItem))) {
                    tvDes.setTextColor(Color.parseColor(CardItem.getDescColor(currentItem)));
                    tvDesExpand.setTextColor(Color.parseColor(CardItem.getDescColor(currentItem)));
                } else {
                    tvDes.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_435D6C, null));
                    tvDesExpand.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_435D6C, null));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Icon order: remote image URL, then the card's iconRes, then a fixed default
            // drawable.
            if (!TextUtils.isEmpty(CardItem.getImageUrl(currentItem))) {
                GlideImageUtil.loadImage(CardItem.getImageUrl(currentItem), ivIcon);
            } else if (CardItem.getIconRes(currentItem) > 0) {
                ivIcon.setImageResource(CardItem.getIconRes(currentItem));
            } else {
                ivIcon.setImageResource(R.drawable.welcome_hi_homepage);
            }
            // Collapsed cards skip this block, so their buttons keep the visibility handleClose
            // gave them.
            if (!CardItem.isCollapsed(currentItem)) {
                if (TextUtils.isEmpty(CardItem.getCancelText(currentItem))) {
                    tvCancel.setVisibility(GONE);
                } else {
                    tvCancel.setVisibility(VISIBLE);
                    tvCancel.setText(CardItem.getCancelText(currentItem));
                }
                if (TextUtils.isEmpty(CardItem.getConfirmText(currentItem))) {
                    tvConfirm.setVisibility(GONE);
                    cardAdDivider.setVisibility(GONE);
                } else {
                    tvConfirm.setVisibility(VISIBLE);
                    tvConfirm.setText(CardItem.getConfirmText(currentItem));
                    // The confirm listener runs only the card's own action; it does not dismiss
                    // the card.
                    tvConfirm.setOnClickListener(CardItem.getConfirmClick(currentItem));
                    cardAdDivider.setVisibility(VISIBLE);
                }
            }

            // The view event fires on every refresh that binds a card, including a card that
            // enqueue pushed back and later showed again.
            setVisibility(VISIBLE);
            Map<String, Object> map = new HashMap<>();
            map.put("business", business);
            map.put("status", type);
            map.put("title", CardItem.getTitle(currentItem));
            AdTrackUtil.onEvent(getContext(), "ckd_service_new_guide_view", map);
            if (CardItem.getVisibilityListener(currentItem) != null) {
                CardItem.getVisibilityListener(currentItem).onVisibilityChanged(View.VISIBLE);
            }
        } else if (currentItem == null) {
            setVisibility(GONE);
        }
        if (getVisibility() != originVisible && visibilityListener != null) {
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(getVisibility());
            }
        }

        // Exposure tracking binds only for ad-backed cards; banners, operation cards and the
        // location card carry neither entity.
        if (currentItem != null) {
            if (CardItem.getAdEntity(currentItem) != null) {
                AdTrackUtil.bindAdExposure(context, this, CardItem.getAdEntity(currentItem));
            } else if (CardItem.getAdEntityVo(currentItem) != null) {
                AdTrackUtil.bindAdExposureVo(context, this, CardItem.getAdEntityVo(currentItem));
            }
        }

    }


    /**
     * Ad-backed cards open their target through AdTrackUtil, other cards with an adUrl open it in
     * the web view, and a state 2 card with no URL opens the city picker. A click event is tracked
     * for every bound card. Only operation cards (state 4) are dismissed after the tap.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        if (currentItem == null) return;
        // Ad cards reach their target only through this branch, so an ad without an adUrl opens
        // nothing.
        if (!TextUtils.isEmpty(CardItem.getAdUrl(currentItem))) {
            if (CardItem.getAdEntity(currentItem) != null) {
                AdTrackUtil.openAdTarget((Activity) getContext(), CardItem.getAdEntity(currentItem));
            } else if (CardItem.getAdEntityVo(currentItem) != null) {
                AdTrackUtil.openAdTargetVo((Activity) getContext(), CardItem.getAdEntityVo(currentItem));
            } else {
                WebviewActivity.startFromActivity((Activity) getContext(), CardItem.getAdUrl(currentItem),
                        "", false, false, false);
            }
        } else if (CardItem.getState(currentItem) == 2) {
            // Business 2 maps to code 112 and every other value to 111; 1005 is passed alongside
            // it.
            int localCode = CardItem.getBusiness(currentItem) == 2 ? 112 : 111;
            SelectOpenCityActivity.start((Activity) getContext(), localCode, 1005);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("business", business);
        map.put("status", type);
        map.put("title", CardItem.getTitle(currentItem));
        AdTrackUtil.onEvent(getContext(), "ckd_service_click_new_guide", map);
        if (CardItem.getState(currentItem) == 4) {
            if (CardItem.getBusiness(currentItem) == 1) {
                UserPrefs.getInstance().cacheBoolean("sp_show_index_new_taxi_guide", true);
            } else if (CardItem.getBusiness(currentItem) == 2) {
                UserPrefs.getInstance().cacheBoolean("sp_show_index_new_carpool_guide", true);
            }
            currentItem = null;
            refresh();
        }
    }

    /**
     * Chooses between two layouts. If the title or the description is empty, both are joined in
     * the single-title view, with null read as empty text: title "Hi" with description "" shows
     * "Hi". Otherwise the title goes in its own view and the description goes in the collapsed or
     * the expanded view. isShowEndIMg hides the background image, except for the location tip,
     * which always keeps it.
     */
    public final void bindContent(String title, String desc, boolean isCollapse, boolean isShowEndIMg) {
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(desc)) {
            String titleContent=(title == null ? "" : title)+(desc == null ? "" : desc);

            tvTitle.setVisibility(View.GONE);
            tvDes.setVisibility(GONE);
            tvDesExpand.setVisibility(View.GONE);
            tvSingleTitle.setVisibility(View.VISIBLE);
            tvSingleTitle.setText(titleContent);
            imgBg.setImageResource(R.drawable.bg_passenger_home_text_advertisement_oneway);
        } else {
            tvTitle.setText(title);
            tvDes.setText(desc);
            // Read on every bind, so a change in the dynamic config takes effect on the next
            // refresh.
            final String locationUrl = DynamicConfigManager.getInstance().getConfig().getPassengerHome_LocationServiceURL_Android();
            // Only the exact location tip text gets a link, and only when a URL is configured;
            // otherwise the text is plain.
            if (TextUtils.equals(desc, LOCATION_TIP) && !TextUtils.isEmpty(locationUrl)) {
                SpannableString spannableString = new SpannableString(LOCATION_TIP);
                // The link covers characters from index 31 up to but not including the last one.
                // Editing LOCATION_TIP shifts what this range covers, and a text shorter than 32
                // characters makes setSpan throw.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        CydeZaHelp.trackViewOnClick(widget);
                        // Opens the configured URL with the view's stored context and tracks the
                        // click with type "1".
                        WebviewActivity.openUrl(getAppContext(IndexInterCardAdView.this), locationUrl);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("type", "1");
                        AdTrackUtil.onEvent(getAppContext(IndexInterCardAdView.this), "ckd_location_permission_banner_click", map);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.clearShadowLayer();
                        ds.setUnderlineText(false);
                        // Draws the link in a fixed yellow without underline, overriding the
                        // description color.
                        ds.setColor(Color.parseColor("#FFCF1B"));
                    }
                }, 31, LOCATION_TIP.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDesExpand.setText(spannableString);
                // LinkMovementMethod is what routes taps in the text to the ClickableSpan.
                tvDesExpand.setMovementMethod(LinkMovementMethod.getInstance());
                // A fully transparent highlight, so tapping the link leaves no colored selection
                // behind.
                tvDesExpand.setHighlightColor(Color.parseColor("#00000000"));
            } else {
                tvDesExpand.setText(desc);
            }
            tvTitle.setVisibility(View.VISIBLE);
            tvSingleTitle.setVisibility(View.GONE);
            imgBg.setImageResource(R.drawable.bg_passenger_home_text_advertisement_doublerow);
            if (isCollapse){
                tvDes.setVisibility(View.VISIBLE);
                tvDesExpand.setVisibility(View.GONE);
            }else {
                tvDes.setVisibility(View.GONE);
                tvDesExpand.setVisibility(View.VISIBLE);
            }
        }
        // The location tip check comes first, so its background stays visible even though that
        // card has a cancel text.
        if (TextUtils.equals(LOCATION_TIP, desc)) {
            imgBg.setVisibility(VISIBLE);
        } else if (isShowEndIMg) {
            imgBg.setVisibility(GONE);
        } else {
            imgBg.setVisibility(VISIBLE);
        }
    }

    public void setVisibilityChangeListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }


    /**
     * Drops every card, keyed ones included, and hides the view without calling refresh or
     * visibilityListener; changeListener still fires through onVisibilityChanged. business keeps
     * its value.
     */
    public void clear() {
        currentItem = null;
        if (keyedItems != null) {
            keyedItems.clear();
        }
        if (pendingItems != null) {
            pendingItems.clear();
        }
        setVisibility(GONE);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Switching business puts a card from another business back in the queue so refresh can pick
     * one for the new business; a card that already matches stays, with no refresh. Example:
     * business 1 is showing a taxi ad and switches to 2. The ad is queued again, and the first
     * carpool or business-0 card is shown, or the view hides if there is none. A shown business-0
     * card also differs from any non-zero value, so it is queued again and picked again unless a
     * matching card sorts ahead of it.
     */
    public void setBusinessAndRefresh(int bus) {
        this.business = bus;
        if (currentItem != null) {
            //如果所属不同业务线了，移除
            if (CardItem.getBusiness(currentItem) != business) {
                CardItem temp = currentItem;
                currentItem = null;
                //重新入队
                enqueue(temp);
            }
        } else {
            // With nothing shown, refresh is the only step needed; this is also how the first card
            // appears once business leaves -1.
            refresh();
        }
    }


    public void setColor(@ColorInt int top, @ColorInt int end) {

    }

    public static String getLocationTip() {
        return LOCATION_TIP;
    }

    /**
     * Lets the anonymous link span reach the outer view's stored context.
     */
    public static Context getAppContext(IndexInterCardAdView view) {
        return view.context;
    }

    /**
     * Same as tapping the close icon, so on a non-closable card it toggles collapse instead of
     * closing.
     */
    public void onCloseCurrent() {
        handleClose();
    }

    public void setListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The framework calls this when this view's or an ancestor's visibility changes, so
     * changeListener can fire for changes made outside this class.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(changeListener!=null) {
            changeListener.onChanged();
        }
    }

    /**
     * Data for one card. The static accessors take the item as an argument, and each setter
     * returns the value it stored. Cards sort by priority, highest first. In this code state is 1
     * for ads, 2 for banner and city cards, 3 for the location card and 4 for operation cards, and
     * the handlers branch on these values.
     */
    public static class CardItem implements Comparable<CardItem> {
        /**
         * Stays 0 unless set, and refresh treats 0 as matching any business.
         */
        public int business;
        public String title;
        public String descV2;
        public String imageUrl;
        public int iconRes;
        public String adUrl;
        public int bgRes;
        public int state;
        public String confirmText;
        public String cancelText;
        public View.OnClickListener confirmClickListener;
        /**
         * Only the location card sets this to false, which turns its close icon into a collapse
         * toggle.
         */
        public boolean closable = true;
        /**
         * 优先级，值越大越优先展示
         */
        public int priority;
        /**
         * When true, refresh lets the description wrap to two lines instead of one.
         */
        public boolean multiLineDesc = false;

        public AdEntity adEntity;
        public AdEntityVO adEntityVo;
        public int closeIconRes;
        public VisibilityListener visibilityListener;
        public String arrowIconImage = null;
        /**
         * An empty value or "0" shows the close icon; any other value, such as "1", hides it (see
         * isArrowSwitchOff).
         */
        public String arrowIconSwitch = null;
        /**
         * Flipped only by handleClose on non-closable cards; refresh and bindContent read it to
         * choose the description view, the icon and the buttons.
         */
        public boolean collapsed = false;
        public String backgroundImage = null;
        /**
         * Color strings are parsed with Color.parseColor in refresh; null or empty means the
         * default color resource.
         */
        public String titleColor = null;
        public String descColor = null;

        /**
         * Not closable, with confirm and cancel buttons. business is left at 0, and descV2 is
         * LOCATION_TIP itself, so bindContent's content check adds the settings link.
         */
        public static CardItem locationFailCard(@Nullable View.OnClickListener onConfirmClickListener,
                                         @Nullable VisibilityListener visibilityChangListener) {
            CardItem cardItem = new CardItem();
            cardItem.title = "无法获取当前位置信息";
            cardItem.descV2 = getLocationTip();
            cardItem.priority = 40;
            cardItem.closable = false;
            cardItem.state = 3;
            cardItem.confirmText = "去开启";
            cardItem.cancelText = "不了，谢谢";
            cardItem.visibilityListener = visibilityChangListener;
            cardItem.confirmClickListener = onConfirmClickListener;
            cardItem.iconRes = R.drawable.location_fail_homepage;
            cardItem.bgRes = R.drawable.bg_rect_8d99a5_r32;
            cardItem.titleColor = "#FFFFFFFF";
            cardItem.descColor = "#E1E5E9";
            cardItem.closeIconRes = R.drawable.icon_homepage_operate_close_white;
            return cardItem;
        }

        public CardItem() {

        }


        /**
         * adEntity must be non-null because its getters are called directly; addAd and addKeyedAd
         * check this first. description_color colors the title and descriptionv2_color the
         * description, matching how title and descV2 are filled. A JSON error or a non-string
         * value stops parsing at that key and keeps the values already read: a valid
         * description_color followed by an object for descriptionv2_color sets only titleColor.
         */
        public CardItem(AdEntity adEntity) {
            this.adEntity = adEntity;
            adUrl = adEntity.getAd_url();
            title = adEntity.getDescription();
            descV2 = adEntity.getDescriptionv2();
            imageUrl = adEntity.getImage_url();

            try {
                if (!TextUtils.isEmpty(adEntity.getRich_content())) {
                    JsonObject jsonObject = new Gson().fromJson(adEntity.getRich_content(), JsonObject.class);
                    titleColor = parseRichString(jsonObject, "description_color");
                    descColor = parseRichString(jsonObject, "descriptionv2_color");
                    arrowIconImage = parseRichString(jsonObject, "arrow_icon_image");
                    arrowIconSwitch = parseRichString(jsonObject, "arrow_icon_image_switch");
                    backgroundImage = parseRichString(jsonObject, "background_image");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set after the parse, so even a failed parse yields a normal ad card.
            this.priority = 10;
            this.state = 1;
        }

        /**
         * A null VO or null information gives a card with no text, which bindContent shows as an
         * empty single title, but it still gets priority 10 and state 1.
         */
        public CardItem(AdEntityVO adEntityVO) {
            if (adEntityVO != null && adEntityVO.getInformation() != null) {
                if (adEntityVO.getInformation().getAdOperationType() == 4) {
                    multiLineDesc = true;
                }
            }
            this.adEntityVo = adEntityVO;
            if (adEntityVO != null && adEntityVO.getInformation() != null) {
                adUrl = adEntityVO.getInformation().getAdUrl();
                title = adEntityVO.getInformation().getDescription();
                descV2 = adEntityVO.getInformation().getDescriptionv2();
                imageUrl = adEntityVO.getInformation().getImageUrl();
                try {
                    // If getPersonal() returns null, the NullPointerException lands in the catch
                    // below and the card keeps its text without rich styling.
                    if (!TextUtils.isEmpty(adEntityVO.getPersonal().getRichContent())) {
                        JsonObject jsonObject = new Gson().fromJson(adEntityVO.getPersonal().getRichContent(), JsonObject.class);
                        titleColor = parseRichString(jsonObject, "description_color");
                        descColor = parseRichString(jsonObject, "descriptionv2_color");
                        arrowIconImage = parseRichString(jsonObject, "arrow_icon_image");
                        arrowIconSwitch = parseRichString(jsonObject, "arrow_icon_image_switch");
                        backgroundImage = parseRichString(jsonObject, "background_image");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.priority = 10;
            this.state = 1;
        }


        public static String getTitle(CardItem item) {
            return item.title;
        }

        public static String setTitle(CardItem item, String title) {
            item.title = title;
            return title;
        }

        public static String getDescV2(CardItem item) {
            return item.descV2;
        }

        public static String setDescV2(CardItem item, String descV2) {
            item.descV2 = descV2;
            return descV2;
        }

        public static String getImageUrl(CardItem item) {
            return item.imageUrl;
        }

        public static String setImageUrl(CardItem item, String imageUrl) {
            item.imageUrl = imageUrl;
            return imageUrl;
        }

        public static String getAdUrl(CardItem item) {
            return item.adUrl;
        }

        public static String setAdUrl(CardItem item, String adUrl) {
            item.adUrl = adUrl;
            return adUrl;
        }

        public static int getIconRes(CardItem item) {
            return item.iconRes;
        }

        public static int setIconRes(CardItem item, int iconRes) {
            item.iconRes = iconRes;
            return iconRes;
        }

        public static int getBgRes(CardItem item) {
            return item.bgRes;
        }

        public static int setBgRes(CardItem item, int bgRes) {
            item.bgRes = bgRes;
            return bgRes;
        }

        public static int getBusiness(CardItem item) {
            return item.business;
        }

        public static int setBusiness(CardItem item, int business) {
            item.business = business;
            return business;
        }

        public static VisibilityListener getVisibilityListener(CardItem item) {
            return item.visibilityListener;
        }

        public static String getTitleColor(CardItem item) {
            return item.titleColor;
        }

        public static String setTitleColor(CardItem item, String titleColor) {
            item.titleColor = titleColor;
            return titleColor;
        }

        public static VisibilityListener setVisibilityListener(CardItem item, VisibilityListener visibilityListener) {
            item.visibilityListener = visibilityListener;
            return visibilityListener;
        }


        public static String getDescColor(CardItem item) {
            return item.descColor;
        }

        public static String setDescColor(CardItem item, String descColor) {
            item.descColor = descColor;
            return descColor;
        }


        public static int getCloseIconRes(CardItem item) {
            return item.closeIconRes;
        }

        public static int setCloseIconRes(CardItem item, int closeIconRes) {
            item.closeIconRes = closeIconRes;
            return closeIconRes;
        }

        public static boolean isClosable(CardItem item) {
            return item.closable;
        }

        public static boolean isCollapsed(CardItem item) {
            return item.collapsed;
        }

        public static boolean setCollapsed(CardItem item, boolean collapsed) {
            item.collapsed = collapsed;
            return item.collapsed;
        }

        public static boolean isMultiLineDesc(CardItem item) {
            return item.multiLineDesc;
        }

        public static String getCancelText(CardItem item) {
            return item.cancelText;
        }

        /**
         * The close or arrow icon shows only while the arrow switch is empty or "0".
         */
        public static boolean showClose(CardItem item) {
            return item.isArrowSwitchOff();
        }

        public static String getArrowIconImage(CardItem item) {
            return item.arrowIconImage;
        }

        public static String getBackgroundImage(CardItem item) {
            return item.backgroundImage;
        }

        public static int getState(CardItem item) {
            return item.state;
        }

        public static String getConfirmText(CardItem item) {
            return item.confirmText;
        }

        public static int setState(CardItem item, int state) {
            item.state = state;
            return state;
        }

        public static View.OnClickListener getConfirmClick(CardItem item) {
            return item.confirmClickListener;
        }


        public static AdEntity getAdEntity(CardItem item) {
            return item.adEntity;
        }

        public static AdEntityVO getAdEntityVo(CardItem item) {
            return item.adEntityVo;
        }

        public static int getPriority(CardItem item) {
            return item.priority;
        }

        public static int setPriority(CardItem item, int priority) {
            item.priority = priority;
            return item.priority;
        }


        /**
         * Sorts in descending order: with this at 40 and o at 10 it returns 10 - 40 = -30, so the
         * 40 card comes first. The priorities used (10 to 40) keep the subtraction far from int
         * overflow.
         */
        @Override
        public int compareTo(CardItem o) {
            return o.priority - this.priority;
        }


        /**
         * Returns "" for a missing key. getAsString throws for JSON null, for objects, and for
         * arrays unless they hold exactly one element; the constructors catch this.
         */
        public final String parseRichString(JsonObject jsonObject, String key) {
            return jsonObject.get(key) != null ? jsonObject.get(key).getAsString() : "";
        }

        public final boolean isArrowSwitchOff() {
            return TextUtils.isEmpty(arrowIconSwitch) || arrowIconSwitch.equals("0");
        }
    }


    /**
     * From this class it receives View.VISIBLE or View.GONE, and 2 when a non-closable card
     * collapses.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public interface CloseListener {
        void onClose();
    }
}
