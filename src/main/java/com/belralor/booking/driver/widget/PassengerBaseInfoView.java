package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.model.PsgInfoModel;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DriverCarFreeActivity;
import com.belralor.booking.driver.utils.NavStateRegistry;
import app.carpool.facecheck.AbstractRideClickListener;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.FreeChargeInfoEntity;
import com.belralor.booking.friend.CallChosePeopleDialog;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.NewUnreadMessageEvent;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CreditPointUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

import app.voicecall.VoiceCallHelper2;

import im.bridge2.IMServiceUtil;

import java.util.HashMap;
import java.util.Map;

import app.util3.ImageLoader2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat2.RecentChatMsgManager;

import app.ui.SpannableTextBuilder;

/**
 * 乘客基本信息View
 */
public class PassengerBaseInfoView extends ConstraintLayout implements View.OnClickListener {

    public static final int MSG_REMIND_PAY = 111;
    //头像
    public ImageView avatarView;
    //乘客名称
    public TextView userNameView;
    //乘客状态
    public TextView statusView;
    //在线时长文案
    public TextView onlineView;
    //在线动画
    public LottieAnimationView onlineAnim;
    //在线时长文案-追尾
    public TextView onlineView2;
    //在线动画-追尾
    public LottieAnimationView onlineAnim2;
    //电话按钮
    public ImageView phoneBtn;
    //消息按钮
    public ImageView imBtn;
    //消息数目文本
    public TextView msgCountView;
    public TextView msgCountView2;
    //免单按钮
    public TextView freeOrderBtn;
    //免单按钮状态显示
    public ImageView freeOrderIcon;
    //待支付提醒文本
    public TextView remindPayView;
    //拼车类型标签
    public ImageView rideTypeTag;
    //核酸提示
    public TextView tvNucleicAcidTips;

    public BaseOrderDetailActivity activity;
    public DRideModel rideModel;

    public String psgCid;
    //是否启用消息 true-启用 false-禁用
    public boolean imEnabled;
    public View.OnClickListener imClickListener;
    //是否启用电话 true-启用 false-禁用
    public boolean phoneEnabled;

    public boolean freeBtnEnable = false;

    //是否显示顶部状态 true-显示 false-隐藏
    public boolean showStatus = true;
    //是否显示订单类型
    public boolean showOrderType = false;
    //是否显示在线时长 true-显示 false-隐藏
    public boolean showOnLine = false;
    //是否反转乘客信息布局位置 id的顺序：状态在上，名字在下
    public boolean revert = false;
    //字体加粗 true: 上方文字 false: 下方文字
    public boolean isBoldTop = true;

    //在地图导航中
    public boolean isMapNav = false;
    //是否显示提醒支付
    public boolean showRemindPay = false;
    //是否启用信用分 true-启用 false-禁用
    public boolean creditPointEnabled;

    public boolean multiOnRide;
    //更多行程弹出
    public boolean fromMultiDialog;

    public boolean detailInfo;

    public int fromType = -1;


    //提醒支付提示文案
    public String remindPayText;

    //夜间主题
    public boolean isNight = false;

    public PassengerBaseInfoView(Context context) {
        super(context);
        initView(context);
    }

    public PassengerBaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassengerBaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * creditPointEnabled is read from the common configs once, at construction. It is enabled only
     * for credit status 2 with detail display 1. Later config changes do not reach an existing
     * view.
     */
    public final void initView(Context context) {
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        if (commonConfigsEntity != null && commonConfigsEntity.getCredit_point_status() == 2 && commonConfigsEntity.getIs_credit_point_list_detail_show() == 1) {
            creditPointEnabled = true;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.a5y, this, true);
        avatarView = view.findViewById(R.id.ivBaseInfoAvatar);
        userNameView = view.findViewById(R.id.tvUserName);
        statusView = view.findViewById(R.id.tvUserStatus);
        onlineView = view.findViewById(R.id.tv_online);
        onlineView2 = view.findViewById(R.id.tv_online1);
        onlineAnim = view.findViewById(R.id.iv_online);
        onlineAnim2 = view.findViewById(R.id.iv_online1);
        phoneBtn = view.findViewById(R.id.ivPhone);
        imBtn = view.findViewById(R.id.ivMsg);
        msgCountView = view.findViewById(R.id.tvMsgCount);
        msgCountView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        msgCountView2 = view.findViewById(R.id.tvMsgCount1);
        msgCountView2.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        freeOrderBtn = view.findViewById(R.id.btnFreeOrder);
        freeOrderIcon = view.findViewById(R.id.ivFreeOrder);
        remindPayView = view.findViewById(R.id.tvBaseInfoRemindPay);
        rideTypeTag = view.findViewById(R.id.iv_ride_type_tag);
        tvNucleicAcidTips = view.findViewById(R.id.tvNucleicAcidTips);

        // imClickListener has no initializer and no constructor sets it, so this view always
        // handles IM clicks until setOnIMClickListener replaces the listener.
        if (imClickListener == null) {
            imBtn.setOnClickListener(this);
        } else {
            imBtn.setOnClickListener(imClickListener);
        }
        phoneBtn.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        freeOrderBtn.setOnClickListener(this);
        remindPayView.setOnClickListener(v->onRemindPayClick(v));
    }

    /**
     * 提醒支付点击
     *
     * @param view 被点击的View
     */
    public static void onRemindPayClick(View view) {
        //点击提醒支付文本时不做处理
    }

    /**
     * 设置数据
     *
     * @param rideModel model对象
     */
    public void setData(DRideModel rideModel, int status, boolean detailInfo) {
        // fromType -1 is the default passed on to the avatar page.
        setData(rideModel, status, detailInfo, -1);
    }

    /**
     * Reads freeBtnEnable, showStatus, showOrderType, showOnLine, showRemindPay, multiOnRide,
     * fromMultiDialog, isNight, revert, isMapNav and activity. These must be set before this call;
     * changing them afterwards has no effect until the next setData. A null model returns without
     * touching the view. getPsgInfoModel() and getRide() are dereferenced without checks.
     */
    public void setData(DRideModel rideModel, int status, boolean detailInfo, int fromType) {
        if (rideModel == null) return;
        this.rideModel = rideModel;
        this.detailInfo = detailInfo;
        PsgInfoModel psgInfoModel = rideModel.getPsgInfoModel();
        V3UserSimpleInfoEntity simpleInfoEntity = rideModel.getRide().getPassenger_user_info();
        psgCid = psgInfoModel.getPsgCid();
        imEnabled = psgInfoModel.getImEnable();
        phoneEnabled = psgInfoModel.getPhoneEnable();

        userNameView.setText(psgInfoModel.getName());
        ImageLoader2.loadUrlPlaceholderApp(psgInfoModel.getAvatar(), avatarView, R.drawable.am4);
        //名字最大宽度需扣除的其它占用宽度
        int w2=(int)ScreenUtil.dpToPxDefault(70);
        int w3=0;
        if(!freeBtnEnable){
            w3=phoneEnabled?(int)ScreenUtil.dpToPxDefault(141):(int)ScreenUtil.dpToPxDefault(17+31+16+15);
        }else {
            if(phoneEnabled) w3=(int)ScreenUtil.dpToPxDefault(17+31+16+15);
        }

        if (psgInfoModel.getOrderTypeTabVisible()) {
            //混单订单按竞价类型显示标签
            if(rideModel.getRide()!=null&&rideModel.getRide().getMix_order()==1){
                // Only these four bid_type_list strings change the image. Any other string, or an
                // empty one, keeps whatever image the tag already had, and the tag is still made
                // visible.
                if(!StringUtils.isEmpty(rideModel.getRide().getBid_type_list())){
                    switch (rideModel.getRide().getBid_type_list()){
                        case "1,2":
                            rideTypeTag.setImageResource(R.drawable.bp9);
                            break;
                        case "1,3":
                            rideTypeTag.setImageResource(R.drawable.bpa);
                            break;
                        case "2,3":
                            rideTypeTag.setImageResource(R.drawable.bp5);
                            break;
                        case "1,2,3":
                            rideTypeTag.setImageResource(R.drawable.bp8);
                            break;
                    }
                }
            } else {
                // Order types other than 1, 2, 3 and 8 keep the previous tag image.
                switch (rideModel.getOrderType()) {
                    case 1:
                        rideTypeTag.setImageResource(R.drawable.bud);
                        break;
                    case 2:
                        rideTypeTag.setImageResource(R.drawable.bue);
                        break;
                    case 3:
                        rideTypeTag.setImageResource(R.drawable.buc);
                        break;
                    case 8:
                        rideTypeTag.setImageResource(R.drawable.bpc);
                        break;
                }
            }
            rideTypeTag.setVisibility(View.VISIBLE);
            // Uses the tag's width from the last measure pass, not the image just set above.
            userNameView.setMaxWidth(ScreenUtil.getScreenWidth() - w2 - rideTypeTag.getMeasuredWidth() - w3);
        } else {
            rideTypeTag.setVisibility(View.GONE);
            userNameView.setMaxWidth(ScreenUtil.getScreenWidth() - w2 - w3);
        }
        if (!fromMultiDialog) {//更多行程弹窗中不显示核酸提示
            setTvNucleicAcidTips(psgInfoModel.getNucleicAcidTag());
        }

        // From status 70 onward with IM disabled, the IM button becomes 48dp square and sits left
        // of the phone button, and its badge is re-anchored. Nothing in this class restores these
        // params on a later call.
        if (rideModel.getStatus() >= 70 && !imEnabled) {
            LayoutParams lpIm = (LayoutParams) imBtn.getLayoutParams();
            lpIm.height = ScreenUtil.dpToPxInt(activity, 48);
            lpIm.width = ScreenUtil.dpToPxInt(activity, 48);
            lpIm.goneEndMargin = ScreenUtil.dpToPxInt(activity, 16);
            lpIm.endToStart = R.id.ivPhone;    // 位于电话按钮左侧
            imBtn.setLayoutParams(lpIm);
            MarginLayoutParams mp = (MarginLayoutParams) msgCountView.getLayoutParams();
            mp.topMargin = 0;
            mp.setMarginStart(ScreenUtil.dpToPxInt(activity, 12));
            msgCountView.setLayoutParams(mp);
        }
        if (phoneEnabled) {
            phoneBtn.setVisibility(View.VISIBLE);
            phoneBtn.setImageResource(R.drawable.azi);
            if (isNight) {
                phoneBtn.setImageResource(R.drawable.bjk);
            } else {
                phoneBtn.setImageResource(R.drawable.azi);
            }
        } else phoneBtn.setVisibility(View.GONE);
        if (isNight) {
            imBtn.setImageResource(R.drawable.ay2);
        } else {
            imBtn.setImageResource(R.drawable.azg);
        }
        // In free-charge mode, the phone, IM and both badges are hidden whatever phoneEnabled
        // says. The icon replaces the button once the ride is already free.
        if (freeBtnEnable) {
            if (psgInfoModel.getFreeRideState()) {//已免单状态
                freeOrderBtn.setVisibility(GONE);
                freeOrderIcon.setVisibility(VISIBLE);
            } else {
                freeOrderBtn.setVisibility(VISIBLE);
                freeOrderIcon.setVisibility(GONE);
            }
            phoneBtn.setVisibility(GONE);
            imBtn.setVisibility(GONE);
            msgCountView.setVisibility(GONE);
            msgCountView2.setVisibility(GONE);
        } else {
            freeOrderBtn.setVisibility(GONE);
            freeOrderIcon.setVisibility(GONE);
            imBtn.setVisibility(VISIBLE);
        }

        int unreadMsgCnt = RecentChatMsgManager.getUnreadCount(psgCid, 0);
        setMsgCount(unreadMsgCnt);
        // The status line is shown only when this driver owns the ride. getDriverCid() must not be
        // null here. Otherwise the else branch builds the passenger summary instead.
        if (showStatus && rideModel.getDriverCid().equals(UserManager.getCid())) {//显示进行中状态
            remindPayView.setVisibility(GONE);
            SpannableTextBuilder statusBuilder = new SpannableTextBuilder(getContext());
            if (!fromMultiDialog) {
                int orderStatus = rideModel.getStatus();
                switch (orderStatus) {
                    case 10:
                    case 13:
                    case 20:
                        boolean showRemindPayBtn = false;
                        //配置开启、非详情页、允许显示且乘客信息要求显示时才显示按钮
                        if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_PaymentReminderEnable() == 1) {
                            // Same gate as updateRemindPayBtn, but here it applies only to
                            // statuses 10, 13 and 20, and only outside the more-trips dialog.
                            if (!detailInfo && showRemindPay && psgInfoModel.getRemindPayBtnVisible())
                                showRemindPayBtn = true;
                        }
                        if (showRemindPayBtn) {
                            remindPayView.setVisibility(VISIBLE);
                            setRemindPayBtn(true);
                        }
                        String readContent = detailInfo ? psgInfoModel.getReadContentFullScreen() : psgInfoModel.getReadContent();
                        if (TextUtils.isEmpty(readContent)) {
                            statusBuilder.appendText("等待支付");
                            statusView.setTag(R.id.tag_color, Color.parseColor("#FF7700"));
                        } else {
                            //未显示提醒支付按钮时去掉文案末尾的逗号
                            if (showRemindPayBtn) {
                                statusBuilder.appendText(readContent);
                            } else {
                                String temp = readContent;
                                // When no remind button follows the text, one trailing full-width
                                // or ASCII comma is removed. For example, "已查看，" becomes "已查看".
                                if (temp.endsWith("，") || temp.endsWith(",")) {
                                    temp = temp.substring(0, temp.length() - 1);
                                }
                                statusBuilder.appendText(temp);
                            }
                            // The color is not applied here. It is stored under tag_color and
                            // picked up by updateStatusTextColor at the end of setData.
                            if (readContent.contains("未查看")) {
                                statusView.setTag(R.id.tag_color, getResources().getColor(R.color.dt));
                            } else {
                                statusView.setTag(R.id.tag_color, Color.parseColor("#FF7700"));
                            }
                        }
                        break;
                    case 30:
                    case 40:
                    case 50:
                    case 70:
                    case 80:
                        statusBuilder.appendText(psgInfoModel.getStatusText());
                        // A style other than 1 or 2 keeps whatever tag_color the view already had.
                        switch (psgInfoModel.getStatusStyle()) {
                            case 1:
                                statusView.setTag(R.id.tag_color, Color.parseColor("#FF7700"));
                                break;
                            case 2:
                                statusView.setTag(R.id.tag_color, Color.parseColor("#1C1F21"));
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // In the more-trips dialog, every status below 30 shows the remind view. A missing
                // trailing comma is added so the text reads into "暂未支付".
                if (rideModel.getStatus() < 30) {
                    remindPayView.setVisibility(VISIBLE);
                    setRemindPayBtn(true);
                    String readContent2 = detailInfo ? psgInfoModel.getReadContentFullScreen() : psgInfoModel.getReadContent();
                    if (TextUtils.isEmpty(readContent2)) {
                        statusBuilder.appendText("");
                    } else {
                        if (readContent2.endsWith("，") || readContent2.endsWith(",")) {
                            statusBuilder.appendText(readContent2);
                        } else {
                            statusBuilder.appendText(readContent2 + "，");
                        }
                    }
                    if (readContent2 != null && readContent2.contains("未查看")) {
                        statusView.setTag(R.id.tag_color, Color.parseColor("#1C1F21"));
                    } else {
                        statusView.setTag(R.id.tag_color, Color.parseColor("#FF7700"));
                    }
                } else {
                    setRemindPayBtn(false);
                }
            }
            // For rides on board, statuses 40 to 60 get a fixed wording here. Status 30 gets one
            // only in the more-trips dialog.
            if (multiOnRide) {
                if (rideModel.getStatus() == 60) {
                    statusBuilder.appendText("已上车");
                    statusView.setTag(R.id.tag_color, Color.parseColor("#1C1F21"));
                } else if (rideModel.getStatus() >= 40 && rideModel.getStatus() < 60) {
                    statusBuilder.appendText(fromMultiDialog ? "已预支付" : "等候上车");
                    statusView.setTag(R.id.tag_color, Color.parseColor("#1C1F21"));
                } else if (rideModel.getStatus() == 30 && fromMultiDialog) {
                    statusBuilder.appendText("已预支付");
                    statusView.setTag(R.id.tag_color, Color.parseColor("#1C1F21"));
                }
            }
            // 在线时长
            boolean showRemindPayBtn = false;
            //配置开启、非详情页、允许显示且乘客信息要求显示时才显示按钮
            if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_PaymentReminderEnable() == 1) {
                if (!detailInfo && showRemindPay && psgInfoModel.getRemindPayBtnVisible())
                    showRemindPayBtn = true;
            }
            // Online time is shown only when enabled, outside map navigation, below status 60,
            // and, below status 30, only when no remind button is shown.
            if (showOnLine && !isMapNav && (rideModel.getStatus() >= 30 || !showRemindPayBtn) && rideModel.getStatus() < 60) {
                if (!TextUtils.isEmpty(simpleInfoEntity.getOnlineTitle())) {
                    if (!revert) {
                        statusBuilder.appendColored("  |  ", ContextCompat.getColor(getContext(), R.color.es));

                        onlineView.setText(simpleInfoEntity.getOnlineTitle());
                        onlineView.setVisibility(View.VISIBLE);
                        onlineView.setTypeface(Typeface.DEFAULT_BOLD);
                        // Offline status 0 shows plain text without the animation and sets the
                        // start margin to 0. No branch sets that margin back, so it stays 0 for
                        // later calls on this view.
                        if (simpleInfoEntity.getOnLineStatus() == 0) {
                            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) onlineView.getLayoutParams();
                            onlineAnim.setVisibility(View.GONE);
                            onlineView.setTextColor(ContextCompat.getColor(getContext(), R.color.dt));
                            onlineView.setTypeface(Typeface.DEFAULT);

                            mp.setMarginStart(0);
                            onlineView.setLayoutParams(mp);
                        } else {
                            onlineAnim.setVisibility(View.VISIBLE);
                            // The animation is reloaded and restarted from the beginning on every
                            // setData call.
                            onlineAnim.setAnimation("lottie/onlineState/data.json");
                            if (onlineAnim.isAnimating()) {
                                onlineAnim.cancelAnimation();
                            }
                            onlineAnim.playAnimation();
                            onlineView.setTextColor(ContextCompat.getColor(getContext(), R.color.bw));
                        }

                    } else {
                        userNameView.setText(psgInfoModel.getName() + "  |  ");
                        onlineView2.setText(simpleInfoEntity.getOnlineTitle());
                        onlineView2.setVisibility(View.VISIBLE);
                        onlineView2.setTypeface(Typeface.DEFAULT_BOLD);

                        // When offline in the reversed layout, the title is merged into the name
                        // text and both separate online views are hidden.
                        if (simpleInfoEntity.getOnLineStatus() == 0) {
                            onlineAnim2.setVisibility(View.GONE);
                            onlineView2.setVisibility(View.GONE);
                            userNameView.setText(psgInfoModel.getName() + "  |  " + simpleInfoEntity.getOnlineTitle());
                        } else {
                            onlineAnim2.setVisibility(View.VISIBLE);
                            onlineAnim2.setAnimation("lottie/onlineState/data.json");
                            if (onlineAnim2.isAnimating()) {
                                onlineAnim2.cancelAnimation();
                            }
                            onlineAnim2.playAnimation();
                            onlineView.setTextColor(ContextCompat.getColor(getContext(), R.color.bw));
                        }

                    }
                } else {
                    onlineView.setVisibility(View.GONE);
                    onlineAnim.setVisibility(View.GONE);
                    if(onlineAnim.isAnimating()){
                        onlineAnim.cancelAnimation();
                    }
                    onlineView2.setVisibility(View.GONE);
                    onlineAnim2.setVisibility(View.GONE);
                    if(onlineAnim2.isAnimating()){
                        onlineAnim2.cancelAnimation();
                    }
                    userNameView.setText(psgInfoModel.getName());
                }
            } else {
                onlineView.setVisibility(View.GONE);
                onlineAnim.setVisibility(View.GONE);
                if(onlineAnim.isAnimating()){
                    onlineAnim.cancelAnimation();
                }
                onlineView2.setVisibility(View.GONE);
                onlineAnim2.setVisibility(View.GONE);
                if(onlineAnim2.isAnimating()){
                    onlineAnim2.cancelAnimation();
                }
                userNameView.setText(psgInfoModel.getName());
            }
            statusView.setText(statusBuilder.getText());


        } else {
            SpannableTextBuilder infoBuilder = new SpannableTextBuilder(getContext());
            // Builds "type 丨 trips 丨 credit-or-rate 丨". Each separator is added only when an item
            // precedes it. A trip count of 0 or less shows "新用户".
            if (rideModel.getOrderType() > 0 && showOrderType) {//是否显示订单类型
                switch (rideModel.getOrderType()) {
                    case 2:
                        infoBuilder.appendText("拼车");
                        break;
                    case 3:
                        infoBuilder.appendText("独享");
                        break;
                    case 8:
                        infoBuilder.appendText("站点拼车");
                        break;
                    case 1:
                        infoBuilder.appendText("优享1+1");
                        break;
                }
            }
            if (psgInfoModel.getPsgCarpoolCount() > 0) {
                if (rideModel.getOrderType() > 0 && showOrderType) {
                    infoBuilder.appendText(" 丨 ");
                }
                infoBuilder.appendText("出行" + psgInfoModel.getPsgCarpoolCount() + "次");
            } else {
                infoBuilder.appendText("新用户");
            }
            // With credit enabled and points present, the favorable rate is never shown, even if
            // the credit title turns out empty.
            if (creditPointEnabled && psgInfoModel.getCreditPoints() != null) {
                CreditPointEntity creditPointEntity = CreditPointUtil.getCreditPoint(psgInfoModel.getCreditPoints());
                if (creditPointEntity != null && !TextUtils.isEmpty(creditPointEntity.getTitle())) {
                    infoBuilder.appendText(" 丨 ");
                    infoBuilder.appendText("信用" + creditPointEntity.getTitle());
                }
            } else {
                if (!TextUtils.isEmpty(psgInfoModel.getFavorableRate())) {
                    infoBuilder.appendText(" 丨 ");
                    infoBuilder.appendText(ResourceUtil.getInstance().getStringById(R.string.fv) + psgInfoModel.getFavorableRate() + "%");
                }
            }

            // 在线时长
            if (!TextUtils.isEmpty(simpleInfoEntity.getOnlineTitle())) {
                // The separator ends the status text, while the online title itself goes to
                // onlineView beside it.
                infoBuilder.appendText(" 丨 ");

                onlineView.setText(simpleInfoEntity.getOnlineTitle());
                onlineView.setVisibility(View.VISIBLE);
                onlineView.setTypeface(Typeface.DEFAULT_BOLD);
                if (simpleInfoEntity.getOnLineStatus() == 0) {
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) onlineView.getLayoutParams();
                    onlineAnim.setVisibility(View.GONE);
                    onlineView.setTextColor(ContextCompat.getColor(getContext(), R.color.dt));
                    onlineView.setTypeface(Typeface.DEFAULT);

                    mp.setMarginStart(0);
                    onlineView.setLayoutParams(mp);
                } else {
                    onlineAnim.setVisibility(View.VISIBLE);
                    onlineAnim.setAnimation("lottie/onlineState/data.json");
                    if (onlineAnim.isAnimating()) {
                        onlineAnim.cancelAnimation();
                    }
                    onlineAnim.playAnimation();
                }
            } else {
                onlineView.setVisibility(View.GONE);
                onlineAnim.setVisibility(View.GONE);
                if(onlineAnim.isAnimating()){
                    onlineAnim.cancelAnimation();
                }
            }
            statusView.setText(infoBuilder.getText());
            statusView.setTag(R.id.tag_color, getResources().getColor(R.color.dt));
        }
        //夜间模式文字需要刷新
        updateNameTextColor();
        updateStatusTextColor();
        // Stored only after the UI is built. The avatar click reads it.
        this.fromType = fromType;
    }

    private void setMsgCount(int count) {
        if (freeBtnEnable) return;
        // Counts from 1 to 99 are shown as digits; 100 and above show the p3 string. Zero or
        // negative counts make the badge INVISIBLE, so it keeps its layout space. In free-charge
        // mode, the badge is left untouched.
        if (count > 0) {
            msgCountView.setVisibility(VISIBLE);
            if (count < 100) {
                msgCountView.setText(String.valueOf(count));
            } else {
                msgCountView.setText(getResources().getString(R.string.p3));
            }
        } else {
            msgCountView.setVisibility(INVISIBLE);
        }

    }

    private void setRemindPayBtn(boolean visible) {
        // With no ride, this returns before touching anything, so even a request to hide leaves
        // the button as it was.
        if (rideModel == null || rideModel.getRide() == null)
            return;
        // Drops any pending refresh first, so at most one MSG_REMIND_PAY is queued per view. Every
        // rebuild also clears the loading flag.
        handler.removeMessages(MSG_REMIND_PAY);

        remindPayLoading = false;
        if (visible) {
            remindPayView.setVisibility(VISIBLE);
            // The remind time comes in seconds and is scaled to milliseconds. The deadline is the
            // reply time plus the configured number of minutes; for example, a config of 5 adds 5
            // * 60 * 1000 = 300000 ms. The (long) cast applies before the multiplication, so the
            // minute product is computed in long arithmetic.
            long remindTime = rideModel.getRide().getPay_remind_time() * 1000L;
            long currentDeadTime = DateTimeUtils.parseTimestampMillis(rideModel.getRide().getReply_time())
                    + (long) rideModel.getRide().getPay_remind_time_config() * 60 * 1000;
            long currentTimeMillis = System.currentTimeMillis();
            // reachDeadTime is true when the remind time is on or before that deadline.
            // payTimeReached is true once the current time is at or past the remind time. Either
            // one selects the normal icon and color. Only reachDeadTime chooses between the gn and
            // go wording of remindPayText.
            boolean reachDeadTime = remindTime <= currentDeadTime;
            payTimeReached = currentTimeMillis >= remindTime;
            //任一条件满足时使用常规样式
            boolean showNormalStyle = reachDeadTime || payTimeReached;
            remindPayText = reachDeadTime ? ResourceUtil.getInstance().getFormattedString(R.string.gn, String.valueOf(rideModel.getRide().getPay_remind_time_config())) : ResourceUtil.getInstance().getFormattedString(R.string.go, String.valueOf(rideModel.getRide().getPay_remind_time_config()));
            String remindText = fromMultiDialog ? "暂未支付" : "提醒付款";
            // The g4 color is used only before either time is reached and outside the more-trips
            // dialog. The dialog shows "暂未支付" with no clickable icon.
            int remindColor = getResources().getColor(!showNormalStyle && !fromMultiDialog ? R.color.g4 : R.color.gb);
            int remindIcon = showNormalStyle ? R.drawable.awc : R.drawable.bgm;
            SpannableTextBuilder remindBuilder = new SpannableTextBuilder(remindPayView.getContext());
            remindBuilder.appendColored(remindText, remindColor);
            if (!fromMultiDialog) {
                remindBuilder.appendImageWithClick(remindIcon);
            }
            remindPayView.setText(remindBuilder.getText());

            if (!payTimeReached) {
                // Queues one refresh for the moment the remind time arrives. For example, a remind
                // time 30 s ahead gives a 30000 ms delay. The handler calls updateRemindPayBtn,
                // which rebuilds the button. Once payTimeReached is true, no further message is
                // posted.
                handler.sendEmptyMessageDelayed(MSG_REMIND_PAY, remindTime - currentTimeMillis);
            }

        } else {
            remindPayView.setVisibility(GONE);
        }
    }

    //夜间模式：切换核酸提示、电话、消息图标及文字颜色
    public void setNight(boolean isNight) {
        // Re-applies the icons that setData also picks by isNight, so this call and setData can
        // come in either order.
        this.isNight = isNight;
        if (isNight) {
            tvNucleicAcidTips.setBackgroundResource(R.drawable.fd);
            tvNucleicAcidTips.setTextColor(getResources().getColor(R.color.fl, null));
        } else {
            tvNucleicAcidTips.setBackgroundResource(R.drawable.fr);
            tvNucleicAcidTips.setTextColor(getResources().getColor(R.color.e6, null));
        }
        if (isNight) {
            phoneBtn.setImageResource(R.drawable.bjk);
        } else {
            phoneBtn.setImageResource(R.drawable.azi);
        }
        if (isNight) {
            imBtn.setImageResource(R.drawable.ay2);
        } else {
            imBtn.setImageResource(R.drawable.azg);
        }
        updateNameTextColor();
        updateStatusTextColor();
    }

    public final void updateNameTextColor() {
        //非更多行程弹窗且满足条件时使用夜间配色，否则按布局主题取色
        if (!fromMultiDialog && NavStateRegistry.isFullyNavigable(getContext())) {
            userNameView.setTextColor(getResources().getColor(isNight ? R.color.gq : R.color.ce, null));
        } else {
            Object tag = userNameView.getTag(R.id.tag_theme);
            // Theme 1 uses dt and theme 2 uses ce. Any other integer keeps the current color, and
            // a missing tag falls back to ce.
            if (tag != null && tag instanceof Integer) {
                int theme = (int) tag;
                switch (theme) {
                    case 1:
                        userNameView.setTextColor(getResources().getColor(R.color.dt, null));
                        break;
                    case 2:
                        userNameView.setTextColor(getResources().getColor(R.color.ce, null));
                        break;
                }
            } else {
                userNameView.setTextColor(getResources().getColor(R.color.ce, null));
            }
        }
    }

    public final void updateStatusTextColor() {
        //非更多行程弹窗且满足条件时使用夜间配色，否则按标记的颜色取色
        if (!fromMultiDialog && NavStateRegistry.isFullyNavigable(getContext())) {
            statusView.setTextColor(getResources().getColor(isNight ? R.color.g2 : R.color.dt, null));
        } else {
            // The color comes from tag_color as set in setData. If none is stored, eh is used.
            Object tag = statusView.getTag(R.id.tag_color);
            if (tag != null && tag instanceof Integer) {
                int color = (int) tag;
                statusView.setTextColor(color);
            } else {
                statusView.setTextColor(getResources().getColor(R.color.eh, null));
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered per attach and unregistered in onDetachedFromWindow, so unread-count events
        // arrive only while the view is on screen.
        EventBusHelper.register(PassengerBaseInfoView.this);
    }

    @Override
    public void onClick(View view) {
        CydeZaHelp.trackClick(view);
        switch (view.getId()) {
            case R.id.btnFreeOrder://免单
                if (activity == null || rideModel == null) return;
                // The ride id and passenger status are captured at click time and used by both the
                // async callback and the tracking event. The event is sent without waiting for the
                // response.
                String rideId3 = rideModel.getRideId();
                int status = rideModel.getPassengerStatus();
                Map<String, String> params = new HashMap<>();
                params.put("user_cid", UserManager.getCid());
                params.put("ride_id", rideId3);
                params.put("detail_type", "multi");
                ChannelHelper.getInstance().getAsync("payment/carpool/driver/freeCharge/Info", params, new NetClient.ResultCallback<FreeChargeInfoEntity>() {
                    @Override
                    public void onResponse(FreeChargeInfoEntity response) {
                        if (response == null) return;
                        // A value of 1 shows the confirmation dialog, 2 opens the free-charge page
                        // with the returned fees, and any other value shows the server message. A
                        // null response is ignored.
                        if (response.getFree_charge_enable() == 1) {
                            showFreeChargeDialog();
                        } else if (response.getFree_charge_enable() == 2) {
                            DriverCarFreeActivity.start(activity, rideId3, status, response.getRide_fee(), response.getThanks_fee(), response.getExtra_fee());
                        } else {
                            ToastUtil.showToastText(response.getMessage());
                        }
                    }
                });
                Map<String, Object> map = new HashMap<>();
                map.put("order_id", rideId3);
                map.put("status", status);
                AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_click_reduction", map);
                break;
            case R.id.ivBaseInfoAvatar:
                // rideModel itself is not checked here. The avatar click reads fromType from the
                // last setData call.
                if (activity != null && rideModel.getPsgInfoModel() != null)
                    PersonalHomeActivity.startFromOrder(activity, rideModel.getPsgInfoModel().getPsgCid(), false, 2, fromType,
                            rideModel.getLongRideId());
                break;
            case R.id.ivMsg:
                if (activity != null) {
                    if (rideModel == null || rideModel.getRide() == null)
                        return;
                    IMServiceUtil.INSTANCE.openRideChatDefault(activity, rideModel.getPsgInfoModel().getPsgCid(), rideModel.getPsgInfoModel().getName(), rideModel.getRide(), "", "", "");
                    Map<String, Object> map2 = new HashMap<>();
                    map2.put("order_id", rideModel.getRideId());
                    map2.put("status", rideModel.getStatus());
                    map2.put("code", UserManager.getImStatus());
                    AdTrackUtil.onEvent(activity, "ckd_service_sfc_driver_click_IM_passenger", map2);
                }
                break;

            case R.id.ivPhone:
                if (activity != null) {
                    if (phoneEnabled) {//可以拨打电话
                        if (rideModel == null || rideModel.getRide() == null)
                            return;
                        // For a ride booked for someone else, the driver picks whom to call. The
                        // right option sets call_people_type to 0 and reloads the ride without a
                        // call. The left option sets it to 1 and goes through the call request.
                        if (rideModel.getRide().getHelpRide() == 1) {
                            CallChosePeopleDialog dialog = CallChosePeopleDialog.newInstance();
                            dialog.show(activity.getSupportFragmentManager(), "CallChosePeopleDialog");
                            dialog.setRightListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CydeZaHelp.trackClick(v);
                                    rideModel.getRide().setCall_people_type(0);
                                    activity.onRideLoaded(rideModel.getRide(), 0);
                                }
                            });
                            dialog.setLeftListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CydeZaHelp.trackClick(v);
                                    rideModel.getRide().setCall_people_type(1);
                                    RideEntity r = rideModel.getRide();
                                    VoiceCallHelper2.requestCallWithChoice(activity, rideModel.getPsgInfoModel().getPsgCid(), rideModel.getDriverCid(), rideModel.getRideId(), 0, r != null ? r.getSource_cid() : "", VoiceCallHelper2.getRoleForRide(r), new VoiceCallHelper2.CallPhoneRunnable() {
                                        // The call helper sets the role through withRole before
                                        // run. run skips the reload if the activity is finishing
                                        // or destroyed, or the ride is gone.
                                        public int role;

                                        @Override
                                        public VoiceCallHelper2.CallPhoneRunnable withRole(int role) {
                                            this.role = role;
                                            return this;
                                        }

                                        @Override
                                        public void run() {
                                            if (activity == null || activity.isDestroyed() || activity.isFinishing())
                                                return;
                                            if (rideModel == null || rideModel.getRide() == null)
                                                return;
                                            activity.onRideLoaded(rideModel.getRide(), role);
                                        }
                                    });
                                }
                            });
                        } else {
                            // -1 marks a direct call when the ride is not booked for another
                            // person.
                            rideModel.getRide().setCall_people_type(-1);
                            RideEntity r = rideModel.getRide();
                            VoiceCallHelper2.requestCallWithChoice(activity, rideModel.getPsgInfoModel().getPsgCid(), rideModel.getDriverCid(), rideModel.getRideId(), 0, r != null ? r.getSource_cid() : "", VoiceCallHelper2.getRoleForRide(r), new VoiceCallHelper2.CallPhoneRunnable() {
                                public int role;

                                @Override
                                public VoiceCallHelper2.CallPhoneRunnable withRole(int role) {
                                    this.role = role;
                                    return this;
                                }

                                @Override
                                public void run() {
                                    if (activity == null || activity.isDestroyed() || activity.isFinishing())
                                        return;
                                    if (rideModel == null || rideModel.getRide() == null)
                                        return;
                                    activity.onRideLoaded(rideModel.getRide(), role);
                                }
                            });
                        }
                    } else
                        ToastUtil.showToastText("接单后才能电话联系");
                }
                break;
            default:
                break;
        }
    }

    public void showFreeChargeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setIconRes(R.drawable.b7_);
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.ty));
        builder.setMessage(ResourceUtil.getInstance().getStringById(R.string.tx));
        builder.setCancelable(true);
        builder.setPositiveText(ResourceUtil.getInstance().getStringById(R.string.tw));
        // Needs activity to be set. The fragment tag is built from the activity's class name.
        builder.build().show(activity.getSupportFragmentManager(), "DiDa-" + activity.getClass().getSimpleName());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(PassengerBaseInfoView.this);
        // Removes a pending remind refresh so the handler does not rebuild the button after
        // detach.
        handler.removeMessages(MSG_REMIND_PAY);
    }

    //重置提醒支付文字内容
    public void setOnRemindPayLoading(String rideId, boolean isLoading) {
        // Ignores events for other rides. The button is rebuilt only when loading ends, and that
        // rebuild clears the flag again.
        if (rideModel == null || !StringUtils.equalsText(rideModel.getRideId(), rideId)) return;
        remindPayLoading = isLoading;
        if (!remindPayLoading) updateRemindPayBtn();
    }

    public boolean remindPayLoading = false;
    public boolean payTimeReached = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewUnreadMessageEvent event) {
        // Does nothing before setData has supplied the passenger cid.
        if (event != null && !TextUtils.isEmpty(psgCid)) {
            int unreadMsgCnt = RecentChatMsgManager.getUnreadCount(psgCid, 0);
            setMsgCount(unreadMsgCnt);
        }
    }

    public View getTargetView() {
        return userNameView;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its what value, re-evaluates the remind button.
            updateRemindPayBtn();
        }
    };

    public final void updateRemindPayBtn() {
        boolean visible = false;
        // Any status below 30 qualifies here, whereas setData shows the button only for 10, 13 and
        // 20.
        if (rideModel != null && rideModel.getStatus() < 30) {
            //配置开启、非详情页、允许显示且乘客信息要求显示时才显示按钮
            if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_PaymentReminderEnable() == 1) {
                if (!detailInfo && showRemindPay && rideModel.getPsgInfoModel() != null && rideModel.getPsgInfoModel().getRemindPayBtnVisible())
                    visible = true;
            }
        }
        setRemindPayBtn(visible);
    }

    public void setActivity(BaseOrderDetailActivity mActivity) {
        this.activity = mActivity;
    }

    public void setOnIMClickListener(View.OnClickListener listener) {
        imClickListener = listener;
        if (imBtn != null) imBtn.setOnClickListener(listener);
    }

    public void setOnPhoneClickListener(AbstractRideClickListener listener) {
        if (phoneBtn != null) {
            // The wrapper gets this view as its inner listener, so a phone click still reaches
            // onClick through it.
            listener.setDelegateClickListener(this);
            phoneBtn.setOnClickListener(listener);
        }
    }

    public void setOnPreIMClickListener(AbstractRideClickListener listener) {
        if (imBtn != null) {
            listener.setDelegateClickListener(this);
            imBtn.setOnClickListener(listener);
        }
    }

    public void setFreeBtnEnable(boolean state) {
        freeBtnEnable = state;
    }

    /**
     * 设置是否显示顶部状态
     */
    public void setShowStatus(boolean show) {
        showStatus = show;
    }

    /**
     * 是否显示订单类型
     */
    public void setShowOrderType(boolean showOrderType) {
        this.showOrderType = showOrderType;
    }

    public void setShowOnLine(boolean showOnLine) {
        this.showOnLine = showOnLine;
    }

    /**
     * 是否显示提醒支付按钮
     *
     * @param isShow 是否显示
     */
    public void setShowRemindPay(boolean isShow) {
        showRemindPay = isShow;
    }

    public PassengerInfoInBottomCard.OnRemindClickListener remindClickListener;

    public void setOnRemindClickListener(PassengerInfoInBottomCard.OnRemindClickListener listener) {
        this.remindClickListener = listener;
    }

    /** In the bottom card the view shows the remind-pay button. */
    public void setBottomCardStyle(boolean bottomCard) {
        setShowRemindPay(bottomCard);
    }

    /** Name/status order, bold line and map-navigation state, as in applyNameStatusLayout. */
    public void updateDisplayState(boolean revert, boolean boldTop, boolean mapNav) {
        applyNameStatusLayout(revert, boldTop, mapNav);
    }

    /** Whether the suggested pick-up point is left out of this view (before arrival, multi ride). */
    public boolean pickUpPointHidden;
    /** Whether the view is shown in its expanded form. */
    public boolean expanded;

    public void setPickUpPointHidden(boolean hidden) {
        this.pickUpPointHidden = hidden;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** A highlighted card uses the night colours and icons. */
    public void setHighlighted(boolean highlighted) {
        setNight(highlighted);
    }

    /**
     * 应用姓名、状态布局
     *
     * @param revert  是否反转乘客信息布局位置 id的顺序：状态在上，名字在下
     * @param boldTop 字体加粗 true: 上方文字 false: 下方文字
     * @param mapNav  是否在地图导航中
     */
    public void applyNameStatusLayout(boolean revert, boolean boldTop, boolean mapNav) {
        // isMapNav is stored even when the layout is unchanged. The fields start as revert false
        // and bold-top true, so calling with (false, true) first changes nothing and sets no
        // tag_theme.
        isMapNav = mapNav;
        //避免重复切换
        boolean refresh = this.revert != revert || isBoldTop != boldTop;
        if (!refresh) return;
        this.revert = revert;
        this.isBoldTop = boldTop;
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.clear(R.id.tvUserStatus, ConstraintSet.TOP);
        set.clear(R.id.tvUserStatus, ConstraintSet.BOTTOM);
        set.clear(R.id.tvUserName, ConstraintSet.TOP);
        set.clear(R.id.tvUserName, ConstraintSet.BOTTOM);
        if (revert) {
            set.connect(R.id.tvUserStatus, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(R.id.tvUserStatus, ConstraintSet.BOTTOM, R.id.tvUserName, ConstraintSet.TOP);

            set.connect(R.id.tvUserName, ConstraintSet.TOP, R.id.tvUserStatus, ConstraintSet.BOTTOM, (int) ScreenUtil.dpToPxDefault(2));
            set.connect(R.id.tvUserName, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            // The top view heads the packed chain, with a 2dp gap above the lower one.
            set.setVerticalChainStyle(R.id.tvUserStatus, ConstraintSet.CHAIN_PACKED);
            //标记主题，用于区分字体颜色
            userNameView.setTag(R.id.tag_theme, 1);
        } else {
            set.connect(R.id.tvUserStatus, ConstraintSet.TOP, R.id.tvUserName, ConstraintSet.BOTTOM, (int) ScreenUtil.dpToPxDefault(2));
            set.connect(R.id.tvUserStatus, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.connect(R.id.tvUserName, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(R.id.tvUserName, ConstraintSet.BOTTOM, R.id.tvUserStatus, ConstraintSet.TOP);

            set.setVerticalChainStyle(R.id.tvUserName, ConstraintSet.CHAIN_PACKED);
            //标记主题，用于区分字体颜色
            userNameView.setTag(R.id.tag_theme, 2);
        }
        if (isBoldTop) {
            TextView normalTv = null;
            TextView largeTv = null;
            // With the bold-top option, the upper view is bold: 22sp when the status is on top,
            // 16sp when the name is on top. The other view is 12sp regular.
            largeTv = revert ? statusView : userNameView;
            normalTv = revert ? userNameView : statusView;
            largeTv.setTypeface(Typeface.DEFAULT_BOLD);
            if (revert)
                largeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            else largeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            normalTv.setTypeface(Typeface.DEFAULT);
            normalTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            TextView normalTv = null;
            TextView largeTv = null;
            largeTv = revert ? userNameView : statusView;
            normalTv = revert ? statusView : userNameView;

            largeTv.setTypeface(Typeface.DEFAULT_BOLD);
            largeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            normalTv.setTypeface(Typeface.DEFAULT);
            normalTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        // The constraint changes take effect only here. The name color is refreshed because
        // tag_theme has just changed.
        set.applyTo(this);
        updateNameTextColor();
    }

    public void setMultiOnRide(boolean onRide) {
        this.multiOnRide = onRide;
    }

    public void setFromMultiDialog(boolean fromMultiDialog) {
        this.fromMultiDialog = fromMultiDialog;
    }

    /**
     * 显示提示文案
     */
    public void setTvNucleicAcidTips(String nucleicAcidTag) {

        // Only ever shows or updates the tip. An empty tag leaves the previous text and visibility
        // as they were.
        if (!TextUtils.isEmpty(nucleicAcidTag)&&tvNucleicAcidTips != null) {
            if (tvNucleicAcidTips.getVisibility() == View.GONE) {
                tvNucleicAcidTips.setVisibility(View.VISIBLE);
            }

            tvNucleicAcidTips.setText(nucleicAcidTag);
        }
    }
}
