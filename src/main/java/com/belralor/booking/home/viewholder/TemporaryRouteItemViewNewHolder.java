/*
 * Fills one order row of a driver-facing list from a DriverOrderListNormalModel. bind calls
 * bindContent for the tags, remark chips, price, bolded title, addresses and match-degree label,
 * then bindUserInfo for the avatar block, then MultiBookingListAdapter.applyTextSize on the title
 * and match views. The constructor looks up the child views and wires the remark list once; each
 * later bind replaces text, visibility and click listeners. setContext must be called before
 * binding, because the price digit images and the match tail size read that field. Most methods
 * first pass the call to PatchProxy and return at once when the redirect reports it handled.
 */
package com.belralor.booking.home.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.RemarkEntity;
import com.tortelix.order.service.logic.modle.RouteAddressModel;
import com.tortelix.order.service.logic.modle.RouteUserInfoModel;
import com.belralor.booking.R;
import com.belralor.booking.driver.adapter.CommonRemarkNewAdapter;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.widget.CircleImageView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import app.util2.ScreenUtil;
import app.util2.ResourceUtil;
import app.abtest2.TestKeyResolver;
import app.util2.DigitImageBuilder;
import app.ui.text.FontStyleSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemporaryRouteItemViewNewHolder extends RecyclerView.ViewHolder {
    /**
     * Static redirect handed to every PatchProxy.proxy call in this class, including the one in
     * the static bindMatchDegree.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView startAddressText;//起点
    public TextView endAddressText;//终点
    public TextView startDistanceText; //起点 距离
    public TextView endBusinessText;//终点 商圈
    public CircleImageView userAvatar;//用户头像
    public TextView userName;
    public ImageView onlineIcon;
    /**
     * Receives row and avatar taps; it may be null, so each click handler checks it before
     * calling.
     */
    public TemporaryRouteBaseItemViewHolder.ItemActionListener itemClickListener;
    public ConstraintLayout rootLayout;
    public ImageView newTagIcon;
    public TextView readTagIcon;
    public TextView couponTagIcon;

    public TextView startTimeAndNumText;

    public TextView priceText;
    public ImageView aiSubsidyIcon;
    public TextView matchDegreeText;

    public RecyclerView remarksList;
    /**
     * Created once in the constructor and kept for the holder's lifetime, so bindContent only
     * swaps its data.
     */
    public CommonRemarkNewAdapter remarkAdapter;

    /**
     * Stays unset until setContext is called; bindPrice and bindContent read it, so the owner must
     * set it before the first bind.
     */
    public Context context;
    public LinearLayout priceContainer;

    public TemporaryRouteItemViewNewHolder(@NonNull View view, TemporaryRouteBaseItemViewHolder.ItemActionListener itemClickListener) {
        super(view);
        startAddressText = view.findViewById(R.id.start_address);
        endAddressText = view.findViewById(R.id.end_address);
        startDistanceText = view.findViewById(R.id.start_distance);
        endBusinessText = view.findViewById(R.id.end_business);
        userAvatar = view.findViewById(R.id.user_avatar);
        userName = view.findViewById(R.id.user_name);
        onlineIcon = view.findViewById(R.id.iv_online);
        rootLayout = view.findViewById(R.id.root);
        newTagIcon = view.findViewById(R.id.ivNewTag);
        readTagIcon = view.findViewById(R.id.ivReadTag);
        couponTagIcon = view.findViewById(R.id.ivCouponTag);
        startTimeAndNumText = view.findViewById(R.id.startTimeAndNum);
        priceText = view.findViewById(R.id.tvPrice);
        aiSubsidyIcon = view.findViewById(R.id.ivTagAISubsidy);
        matchDegreeText = view.findViewById(R.id.tvMatchDegree);
        remarksList = view.findViewById(R.id.rvRemarks);
        this.itemClickListener = itemClickListener;
        // A row-direction, wrapping Flexbox layout lets remark chips flow onto new lines when they
        // do not fit across the card.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(remarksList.getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        remarksList.setLayoutManager(layoutManager);
        remarkAdapter = new CommonRemarkNewAdapter();
        // Stable ids let the RecyclerView match remark items across updates.
        remarkAdapter.setHasStableIds(true);
        remarksList.setAdapter(remarkAdapter);
        // The price text uses the shared bold typeface from ResourceUtil; bindPrice only changes
        // its size, color and spans.
        priceText.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
    }

    /**
     * Bolds each run of digits, whitespace and the listed separators in the title and shows the
     * result in startTimeAndNumText. For the title "3 seats 2 stops" the matcher finds "3 " at
     * 0..2 and " 2 " at 7..10, and each run gets its own FontStyleSpan.
     */
    private void highlightTitle(DriverOrderListNormalModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 15649, new Class[]{DriverOrderListNormalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(model.getTitle());

        // 正则表达式：包含数字、空白、横杠、冒号、间隔点
        String regex = "[\\d\\s-:·]+";

        // 创建模式对象并进行匹配
        Pattern pattern = Pattern.compile(regex);
        // The matcher runs over the builder itself, so the found indices line up with the text the
        // spans are set on.
        Matcher matcher = pattern.matcher(ssb);

        // 遍历所有匹配项
        while (matcher.find()) {
            ssb.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        startTimeAndNumText.setText(ssb);
    }
    /**
     * Shows the avatar, name and online icon from the model's user info and makes the avatar open
     * ride info. It returns before touching any view when the model has no user info.
     */
    private void bindUserInfo(DriverOrderListNormalModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 15645, new Class[]{DriverOrderListNormalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        RouteUserInfoModel userInfoModel = model.getUserInfo();

        if (userInfoModel == null) {
            return;
        }
        GlideImageUtils.loadWithDefaultAvatar(userInfoModel.getLogoUrl(), userAvatar);
        userName.setText(userInfoModel.getTitle());
        // The online icon is shown only when an online title is present. A state of 0 picks the
        // offline drawable and any other value picks the online one.
        if (!TextUtils.isEmpty(userInfoModel.getOnlineTitle())) {
            onlineIcon.setVisibility(View.VISIBLE);
            if (userInfoModel.getOnlineState() == 0) {
                onlineIcon.setImageResource(R.drawable.icon_offline);
            } else {
                onlineIcon.setImageResource(R.drawable.icon_online);
            }
        } else {
            onlineIcon.setVisibility(View.GONE);
        }

        // The lambda captures the model from this bind, so after the holder is reused a tap
        // reports the ride of the newest bind.
        userAvatar.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{model, v}, this, changeQuickRedirect, false, 15653, new Class[]{DriverOrderListNormalModel.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onRideItemInfoAction(model.getRide());
            }
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Entry point for binding a row. bindContent can return early on a null model, but
     * bindUserInfo still runs afterwards.
     */
    public void bind(DriverOrderListNormalModel normalModel) {
        if (PatchProxy.proxy(new Object[]{normalModel}, this, changeQuickRedirect, false, 15643, new Class[]{DriverOrderListNormalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Content goes first because applyTextSize below measures the title and match
        // texts that bindContent sets.
        bindContent(normalModel);
        bindUserInfo(normalModel);
        MultiBookingListAdapter.applyTextSize(startTimeAndNumText,matchDegreeText);
    }

    /**
     * Binds everything except the user block. It sets the tag icons, the remark chips, the price
     * and its color, the title, the addresses and the match label, and it installs the row click
     * handler.
     */
    public void bindContent(DriverOrderListNormalModel model) {
        boolean hasAiPrice = true;
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 15647, new Class[]{DriverOrderListNormalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (model == null) {
            return;
        }
        // Each handled flag type shows at most one of the three tag views and hides the other two.
        // Only type 3 also sets tag text, taken from getFlagTypeTitle.
        switch(model.getFlagType()){
            case 0://没tag
                newTagIcon.setVisibility(View.GONE);
                readTagIcon.setVisibility(View.GONE);
                couponTagIcon.setVisibility(View.GONE);
                break;
            case 1://New
                newTagIcon.setVisibility(View.VISIBLE);
                readTagIcon.setVisibility(View.GONE);
                couponTagIcon.setVisibility(View.GONE);
                break;
            case 2://已读
                newTagIcon.setVisibility(View.GONE);
                readTagIcon.setVisibility(View.VISIBLE);
                couponTagIcon.setVisibility(View.GONE);
                break;
            case 3://优惠券
                couponTagIcon.setVisibility(View.VISIBLE);
                couponTagIcon.setText(model.getFlagTypeTitle());
                newTagIcon.setVisibility(View.GONE);
                readTagIcon.setVisibility(View.GONE);
                break;
        }
         //特殊订单
        if (model.getRide() != null && model.getRide().getMix_order() == 1) {
            if (!TextHelper.isEmpty(model.getRide().getBid_type_list())) {
                remarkAdapter.updateRideInfo(0, model.getRide().getBid_type_list(), 1, model.getRide().isStationRideSubType());
            }
        } else if (model.getRide() != null && model.getRide().getSpecial_ride_type() == 0) {//不是特殊订单 设置背景色
            remarkAdapter.updateRideInfo(model.getRideBgType(), "", 0, model.getRide().isStationRideSubType());
        }

        // A special remark, when getSpecialRemarkType returns a value other than -1, goes first so
        // it leads the chip row. The model's own remarks follow in their given order.
        List<RemarkEntity> remarkList = new ArrayList<>();
        int specialRemarkType = getSpecialRemarkType(model);
        if (specialRemarkType != -1) {
            RemarkEntity specialRemark = new RemarkEntity(specialRemarkType, 0x8);
            remarkList.add(specialRemark);
        }
        remarkList.addAll(model.getRemarkList());

        // The remark list is hidden when the combined list is empty, so a row with no remarks
        // takes no vertical space.
        if (!CollectionUtils.isEmpty(remarkList) && remarkAdapter != null) {
            remarkAdapter.setRemarks(remarkList);
            remarksList.setVisibility(View.VISIBLE);
        } else {
            remarksList.setVisibility(View.GONE);
        }

        // The AI price flag drives three things together: the subsidy icon, the price color
        // (#FF7700 when set, #1C1F21 otherwise) and the showAiSubsidy argument that bindPrice
        // passes to the digit images.
        hasAiPrice = model.isAiPriceValid();
        aiSubsidyIcon.setVisibility(hasAiPrice?View.VISIBLE:View.GONE);
        priceText.setTextColor(Color.parseColor(hasAiPrice?"#FF7700":"#1C1F21"));
        bindPrice(model.getPrice(), hasAiPrice);
        highlightTitle(model);
        bindAddress(model.getAddressModel());
        // The match tail size is 11sp converted to pixels with the context field, so setContext
        // must have run before this line.
        bindMatchDegree(matchDegreeText, model.getMatchType(), model.getMatchStr(), model.getMatchTailStr(), ScreenUtil.spToPx(context, 11.0F));
        itemView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{model, v}, this, changeQuickRedirect, false, 15652, new Class[]{DriverOrderListNormalModel.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The position is read when the click happens, not when the row is bound, so a row
            // that has moved reports its current index. Taps during a pending layout change, when
            // the position is NO_POSITION, are ignored.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onOrderClick(model, getAdapterPosition());
            }
        });
    }

    /**
     * Copies the four address strings into their views; a null address model leaves the views as
     * they were.
     */
    public void bindAddress(RouteAddressModel addressModel) {
        if (PatchProxy.proxy(new Object[]{addressModel}, this, changeQuickRedirect, false, 15644, new Class[]{RouteAddressModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (addressModel == null) {
            return;
        }
        startAddressText.setText(addressModel.getStartAddress());
        startDistanceText.setText(addressModel.getStartDistance());
        endAddressText.setText(addressModel.getEndAddress());
        endBusinessText.setText(addressModel.getEndDistance());
    }

    /**
     * Picks the card background, bottom padding and coupon-tag margins for the row's place in the
     * list. singleItem wins over every other flag, then showHeader, then showFooter, then
     * isHomePage, and a row with none of these gets the middle-card drawable.
     */
    public void applyCardBackground(boolean showHeader, boolean showFooter, boolean isHomePage, boolean singleItem) {
        if (PatchProxy.proxy(new Object[]{showHeader ? (byte) 1 : (byte) 0, showFooter ? (byte) 1 : (byte) 0, isHomePage ? (byte) 1 : (byte) 0, singleItem ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 15646, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = null;
        // The coupon tag's layout params are changed in place, so the new margins apply on the
        // tag's next layout pass.
        if (couponTagIcon != null) {
            layoutParams = (ConstraintLayout.LayoutParams) couponTagIcon.getLayoutParams();
        }
        if (singleItem) {
            itemView.setBackgroundResource(R.drawable.public_card_white_32_p16_fillet_new);
            itemView.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(16.0F));
            if(layoutParams!=null){
                // A single card puts the coupon tag flush with the top and 16dp from the right.
                // Every other branch moves it 5dp down and keeps the same right margin.
                layoutParams.setMargins(0,0,(int)ScreenUtil.dpToPx(16.0F),0);
            }
        } else {
            if (showHeader) {
                itemView.setBackgroundResource(R.drawable.order_list_card_white_32_1_new);
                itemView.setPadding(0, 0, 0,  0);
                if(layoutParams!=null){
                    layoutParams.setMargins(0, (int)ScreenUtil.dpToPx(5.0F),(int)ScreenUtil.dpToPx(16.0F),0);
                }
            } else if (showFooter) {
                itemView.setBackgroundResource(R.drawable.order_list_card_white_32_last_new);
                // The footer card alone gets a 115dp bottom padding, much more than the 16dp used
                // for single and home-page cards.
                itemView.setPadding(0, 0, 0, DensityUtils.dip2px(itemView.getContext(), 115.0F));
                if(layoutParams!=null){
                    layoutParams.setMargins(0,ScreenUtil.dpToPx(context,5),(int)ScreenUtil.dpToPx(16.0F),0);
                }
            } else if (isHomePage) {
                itemView.setBackgroundResource(R.drawable.order_list_card_white_32_last_new);
                itemView.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(16.0F));
                if(layoutParams!=null){
                    layoutParams.setMargins(0,ScreenUtil.dpToPx(context,5),(int)ScreenUtil.dpToPx(16.0F),0);
                }
            } else {
                itemView.setBackgroundResource(R.drawable.order_list_card_white_32_2_new);
                itemView.setPadding(0, 0, 0, 0);
                if(layoutParams!=null){
                    layoutParams.setMargins(0,ScreenUtil.dpToPx(context,5),(int)ScreenUtil.dpToPx(16.0F),0);
                }
            }
        }
    }


    /**
     * Renders the price either as styled text in priceText or as digit images in priceContainer,
     * chosen by isAbTestOn. The text form is always built first, so priceText holds the current
     * price even while it is hidden.
     */
    private void bindPrice(String priceStr, boolean showAiSubsidy) {
        if (PatchProxy.proxy(new Object[]{priceStr, Byte.valueOf(showAiSubsidy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15648, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SpannableStringBuilder priceText = new SpannableStringBuilder(priceStr);
        if (!TextUtils.isEmpty(priceText)) {
            // For a non-empty price the prefix string resource is inserted after the first
            // character. For example, "$128" becomes "$" + prefix + "128".
            priceText.insert(1, ResourceUtil.getInstance().getString(R.string.dollar_sign_space));
        }
        // The size span covers characters 0 to 2, the first price character and the first inserted
        // character, so the text must be at least two characters long at this point.
        priceText.setSpan(new AbsoluteSizeSpan(ResourceUtil.getInstance().getDimensionPixelSize(R.dimen.driver_list_price_prefix_normal_text_size)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceUtil.getInstance().getDimension(R.dimen.driver_list_price_normal_text_size));
        this.priceText.setText(priceText);

        try {
            // Exactly one of the two price views is visible after this block, depending on the
            // test group.
            if (!isAbTestOn()) {
                priceContainer.setVisibility(View.GONE);
                this.priceText.setVisibility(View.VISIBLE);
            } else {
                priceContainer.setVisibility(View.VISIBLE);
                this.priceText.setVisibility(View.GONE);

                String priceNumber = priceStr;

                // 检查第一个字符是否为数字
                if (!Character.isDigit(priceStr.charAt(0)) && priceStr.length() > 1) {
                    priceNumber = priceStr.substring(1); // 去掉第一个字符
                }
                List<ImageView> priceImages = DigitImageBuilder.buildDigitViews(
                        this.context,
                        priceNumber,     // 价格内容
                        24,
                        showAiSubsidy, // 是否支持AI补贴价，
                        true,
                        16
                );
                // The container is cleared and refilled only when the builder returns images, so
                // its children always come from a single build.
                if (!CollectionUtils.isEmpty(priceImages)) {
                    priceContainer.removeAllViews();
                    for (int i = 0; i < priceImages.size(); i++) {
                        priceContainer.addView(priceImages.get(i));
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            AppLogger.INSTANCE.infoTagged(TemporaryRouteBaseItemViewHolder.class.getName(), "TemporaryRouteItemViewHolder 价格展示出现异常："+e.getMessage());
        }

    }

    /**
     * Static so other holders can reuse it. It builds the match label from matchStr plus an
     * optional smaller tail. Types 1 and 2 differ only in color. Type 3 adds a string-resource
     * prefix, shown small, and uses the plain typeface at half opacity.
     */
    public static void bindMatchDegree(TextView matchDegreeView, int matchType, String matchStr, String matchTailStr, int tailSize) {
        if (PatchProxy.proxy(new Object[]{matchDegreeView, Integer.valueOf(matchType), matchStr, matchTailStr, Integer.valueOf(tailSize)}, null, changeQuickRedirect, true, 15650, new Class[]{TextView.class, Integer.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SpannableStringBuilder matchDegreeText = new SpannableStringBuilder();

        switch (matchType) {
            case 1: //绿色
                matchDegreeView.setTypeface(Typeface.DEFAULT_BOLD);
                matchDegreeView.setTextColor(Color.parseColor("#FF05B721"));
                // String.valueOf turns a null matchStr into the text "null" and does not throw.
                // matchTailStr, by contrast, must not be null, because its length is read.
                matchDegreeText.append(String.valueOf(matchStr));
                matchDegreeText.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, matchDegreeText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (matchTailStr.length() > 0) {
                    matchDegreeText.append(matchTailStr);
                    // The tail span covers only the appended tail. For matchStr "85" and tail "%"
                    // the text is "85%", so AbsoluteSizeSpan(tailSize) covers 2..3.
                    matchDegreeText.setSpan(new AbsoluteSizeSpan(tailSize), matchDegreeText.length() - matchTailStr.length(), matchDegreeText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 2: //黑色
                matchDegreeView.setTypeface(Typeface.DEFAULT_BOLD);
                matchDegreeView.setTextColor(ContextCompat.getColor(matchDegreeView.getContext(),R.color.color_1C1F21));
                matchDegreeText.append(String.valueOf(matchStr));
                matchDegreeText.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, matchDegreeText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (matchTailStr.length() > 0) {
                    matchDegreeText.append(matchTailStr);
                    matchDegreeText.setSpan(new AbsoluteSizeSpan(tailSize), matchDegreeText.length() - matchTailStr.length(), matchDegreeText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 3: //灰色，前缀低于匹配度
                matchDegreeView.setTypeface(Typeface.DEFAULT);
                matchDegreeView.setTextColor(Color.parseColor("#801C1F21"));
                matchDegreeText.append(ResourceUtil.getInstance().getString(R.string.match_degree_below));
                // The small-size span covers the first two characters of the prefix resource, and
                // the bold span starts at index 2. Both assume that the prefix is exactly two
                // characters long.
                matchDegreeText.setSpan(new AbsoluteSizeSpan(tailSize), 0, 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                matchDegreeText.append(String.valueOf(matchStr));
                matchDegreeText.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 2, matchDegreeText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (matchTailStr.length() > 0) {
                    matchDegreeText.append(matchTailStr);
                    matchDegreeText.setSpan(new AbsoluteSizeSpan(tailSize), matchDegreeText.length() - matchTailStr.length(), matchDegreeText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
        }

        matchDegreeView.setText(matchDegreeText);
        // Type 0 hides the label; the text is still set, to an empty builder, so no earlier label
        // stays inside the hidden view.
        matchDegreeView.setVisibility(matchType == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true only when the config key resolves to "test_1". A null or any other resolved
     * value gives false, because equals is called on the literal.
     */
    private boolean isAbTestOn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15651, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String key = DynamicConfigManager.getInstance().getConfig().getantiCheatingTest();
        String resolve = TestKeyResolver.INSTANCE.resolveTestKey(key);
        return  "test_1".equals(resolve)  ;
    }
    /**
     * Returning -1 means no special remark is added in bindContent. Any other value becomes the
     * type of a RemarkEntity placed first in the chip list.
     */
    public int getSpecialRemarkType(DriverOrderListNormalModel driverOrderListModel) {
        return -1;
    }
}
