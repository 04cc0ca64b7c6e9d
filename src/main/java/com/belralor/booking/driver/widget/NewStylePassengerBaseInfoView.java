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

import com.airbnb.lottie.LottieAnimationView;
import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.model.PsgInfoModel;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DriverCarFreeActivity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.FreeChargeInfoEntity;
import com.belralor.booking.friend.CallChosePeopleDialog;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.evterix.config.DynamicConfigManager;
import app.push.BusDispatcher;
import app.chat.model.MsgCountEvent;
import app.util.TextHelper;
import app.chat2.RecentChatMsgManager;
import app.carpool.facecheck.RideStateCache;
import app.carpool.facecheck.AbstractRideClickListener;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.ResourceUtil;
import app.util2.DateUtils2;
import app.util2.AdReporter;
import app.util2.CreditPointManager;
import app.device2.ImageLoader;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.SpanTextBuilder;
import app.call.signal.CallDialogHelper;
import app.cydeza.CydeZaHelper;
import app.im.bridge.ImServiceBridge;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class NewStylePassengerBaseInfoView  extends ConstraintLayout implements View.OnClickListener {
    /** 刷新提醒付款按钮的消息 */
    public static final int MSG_REMIND_PAY = 111;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView nameView;
    public TextView statusView;
    public ImageView avatarView;
    public ImageView msgView;
    public ImageView phoneView;
    public TextView msgCountView;
    public TextView msgCountView1;
    public BaseOrderDetailActivity activity;

    public String passengerCid;
    public boolean imEnable;
    public boolean phoneEnable;
    public String remindPayToast;
    /**
     * 是否拼车
     */
    public boolean multiOnRide = false;
    public boolean fromMultiDialog = false;
    /**
     * 免费用车相关
     */
    public TextView freeOrderButton;
    public ImageView freeOrderIcon;
    public boolean freeBtnEnable = false;

    /**
     *  标记是否启用司机状态
     */
    public boolean showDriverStatus = true;

    public boolean creditPointListVisible;

    public View.OnClickListener imClickListener;
    /**
     * These are the initial values, and they match the arrangement the layout is assumed to start
     * in.
     */
    public boolean lastStatusLarge = false;
    public boolean lastNameLarge = true;
    public PassengerInfoInBottomCard.OnRemindClickListener remindListener;
    public DRideModel rideModel;
    public TextView remindPayView;
    public boolean remindPayEnabled = false;
    public boolean fullScreen;
    /** 提醒支付信息点击loading显示中 */
    public boolean remindPayLoading = false;
    /** 是否达到可提醒支付时间 */
    public boolean remindTimeReached = true;

    public TextView  onlineView;
    public LottieAnimationView onlineAnimView;
    public TextView  nucleicAcidTipsView;                //核酸标签
    public boolean darkMode = false;

    public ImageView  onlineImg;
    public OrderTypeView orderTypeView;

    /**
     * This stays -1 when the three-argument setData is used, and it is passed on when opening the
     * passenger's home page.
     */
    public int sourceType = -1;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10073, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            updateRemindPay(NewStylePassengerBaseInfoView.this);
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public NewStylePassengerBaseInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public NewStylePassengerBaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewStylePassengerBaseInfoView(Context context) {
        super(context);
        initView(context);
    }

    public void setActivity(BaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    public void setData(final DRideModel dRideModel, int status, boolean fullScreen) {
        if(PatchProxy.proxy(new Object[]{dRideModel,status,new Byte(fullScreen ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,10055,new Class[]{DRideModel.class,Integer.TYPE,Boolean.TYPE},Void.TYPE).isSupported){
            return;
        }
        // Callers without a source type get -1.
        setData(dRideModel,status,fullScreen,-1);
    }

    public void setData(final DRideModel dRideModel, int status, boolean fullScreen,int sourceType) {
        if(PatchProxy.proxy(new Object[]{dRideModel,status,new Byte(fullScreen ? (byte) 1 : (byte) 0),sourceType},this,changeQuickRedirect,false,10056,new Class[]{DRideModel.class,Integer.TYPE,Boolean.TYPE,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        // A null model leaves the view unchanged.
        if (dRideModel == null) {
            return;
        }
        rideModel = dRideModel;
        this.fullScreen = fullScreen;
        final PsgInfoModel psgInfoModel = dRideModel.getPsgInfoModel();
        final V3UserSimpleInfoEntity infoEntity = dRideModel.getRide().getPassenger_user_info() ;
        passengerCid = psgInfoModel.getPsgCid();
        imEnable = psgInfoModel.getImEnable();
        phoneEnable = psgInfoModel.getPhoneEnable();
        nameView.setText(psgInfoModel.getName());
        ImageLoader.loadUrlWithPlaceholder(psgInfoModel.getAvatar(), avatarView, R.drawable.ayr);
        if (psgInfoModel.getOrderTypeTabVisible()) {
            orderTypeView.setVisibility(View.VISIBLE);
            // For mixed orders (mix_order 1) that carry a bid type list, the label comes from that
            // list. Otherwise the single order type is used.
            if (dRideModel.getRide() != null && dRideModel.getRide().getMix_order() == 1 && !TextHelper.isEmpty(dRideModel.getRide().getBid_type_list())) {
                orderTypeView.setOrderType(dRideModel.getRide().getBid_type_list(), dRideModel.getTripInfoModel().getPersonNumber());
            } else {
                orderTypeView.setOrderType(dRideModel.getOrderType(), dRideModel.getTripInfoModel().getPersonNumber());
            }
        } else {
            orderTypeView.setVisibility(View.GONE);
        }

        if(!fromMultiDialog) {
            setTvNucleicAcidTips(psgInfoModel.getNucleicAcidTag());
        }
        // At status 70 or above with IM disabled, the message icon is resized to 48 dp, placed
        // before the phone icon, and its badge margins are moved. Nothing in this class restores
        // these params, so they stay in effect for later setData calls on the same view.
        if (dRideModel.getStatus() >= 70 && !imEnable) {
            ConstraintLayout.LayoutParams params1 = (LayoutParams) msgView.getLayoutParams();
            params1.height = ScreenUtil.dpToPx(activity,48);
            params1.width = ScreenUtil.dpToPx(activity,48);
            params1.goneEndMargin = ScreenUtil.dpToPx(activity,16);
            params1.endToStart = R.id.ivPhone;
            msgView.setLayoutParams(params1);

            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) msgCountView.getLayoutParams();
            params2.topMargin = 0;
            params2.setMarginStart(ScreenUtil.dpToPx(activity,12));
            msgCountView.setLayoutParams(params2);
        }
        if (phoneEnable) {
            phoneView.setVisibility(VISIBLE);
            phoneView.setImageResource(R.drawable.bci);
            phoneView.setImageResource(darkMode?R.drawable.c67:R.drawable.bci);
        } else {
            phoneView.setVisibility(GONE);
        }
        // im
        if(darkMode) {
            msgView.setImageResource(R.drawable.bb4);
        }else {
            // The bk0 icon pairs with the enlarged message icon used at status 70 or above without
            // IM.
            msgView.setImageResource(dRideModel.getStatus() >= 70 && !imEnable ? R.drawable.bk0 : R.drawable.bce);
        }

        // free order
        if (freeBtnEnable) {
            if (psgInfoModel.getFreeRideState()) {
                freeOrderButton.setVisibility(View.GONE);
                freeOrderIcon.setVisibility(View.VISIBLE);
            } else {
                freeOrderButton.setVisibility(View.VISIBLE);
                freeOrderIcon.setVisibility(View.GONE);
            }
            // In free-order mode the phone, message and both badge views are hidden. setMsgCount
            // returns early in this mode, so unread events cannot bring the badge back.
            phoneView.setVisibility(View.GONE);
            msgView.setVisibility(View.GONE);
            msgCountView.setVisibility(View.GONE);
            msgCountView1.setVisibility(View.GONE);
        } else {
            freeOrderButton.setVisibility(View.GONE);
            freeOrderIcon.setVisibility(View.GONE);
            msgView.setVisibility(View.VISIBLE);
        }

        // message count
        setMsgCount(RecentChatMsgManager.getUnreadCount(passengerCid, 0));

        // Status rendering applies only when status display is on and the current user is the
        // ride's driver. In every other case the passenger summary line is built instead.
        if (showDriverStatus && dRideModel.getDriverCid().equals(UserManager.getCid())) {
            remindPayView.setVisibility(View.GONE);
            if(!fromMultiDialog) {
                switch (dRideModel.getStatus()) {
                    case 10:
                    case 13:
                    case 20:
                        // Remind-pay needs the dynamic config switch set to 1, a non-fullscreen
                        // view, setRemindPayEnabled(true) and the passenger model flag.
                        // checkRemindPayVisibility repeats the same rule, with a status check
                        // below 30 in place of this case list.
                        boolean useRemindPay = DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_PaymentReminderEnable() == 1 && !fullScreen
                                && remindPayEnabled && psgInfoModel.getRemindPayBtnVisible();
                        if (useRemindPay) {
                            remindPayView.setVisibility(View.VISIBLE);
                            setRemindPayBtn(true);
                        }
                        String statusReadText = fullScreen ? psgInfoModel.getReadContentFullScreen() : psgInfoModel.getReadContent();
                        if (TextUtils.isEmpty(statusReadText)) {
                            statusView.setText("等待支付");
                            // Status colors are stored as a tag_color tag and not applied here.
                            // updateStatusTextColor applies them at the end of setData, and only
                            // when the ride is not fully active, so those calls must stay after
                            // every tag write.
                            statusView.setTag(R.id.tag_color, Integer.valueOf(Color.parseColor("#FF7700")));
                        } else {
                            if (useRemindPay) {
                                statusView.setText(statusReadText);
                            } else if (statusReadText.endsWith("，") || statusReadText.endsWith(",")) {
                                statusView.setText(statusReadText.substring(0, statusReadText.length() - 1));
                            } else {
                                statusView.setText(statusReadText);
                            }
                            if (statusReadText.contains("未查看")) {
                                statusView.setTag(R.id.tag_color, Integer.valueOf(Color.parseColor("#FF4D535A")));
                            } else {
                                statusView.setTag(R.id.tag_color, Integer.valueOf(Color.parseColor("#FF7700")));
                            }
                        }
                        break;
                    case 30:
                    case 40:
                    case 50:
                    case 70:
                    case 80:
                        statusView.setText(psgInfoModel.getStatusText());
                        // 状态样式对应的文字颜色
                        switch (psgInfoModel.getStatusStyle()) {
                            case 1:
                                statusView.setTag(R.id.tag_color, Integer.valueOf(Color.parseColor("#FF7700")));
                                break;
                            case 2:
                                statusView.setTag(R.id.tag_color, Integer.valueOf(Color.parseColor("#1C1F21")));
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }else{
                // Inside the multi dialog, the remind-pay button is shown for every status below
                // 30 without the config or enable checks, and it is hidden from 30 upward.
                if (dRideModel.getStatus() < 30){
                    remindPayView.setVisibility(View.VISIBLE);
                    setRemindPayBtn(true);
                    String statusReadText = fullScreen ? psgInfoModel.getReadContentFullScreen() : psgInfoModel.getReadContent();
                    if (TextUtils.isEmpty(statusReadText)) {
                        statusView.setText("");
                    } else if (statusReadText.endsWith("，") || statusReadText.endsWith(",")) {
                        statusView.setText(statusReadText);
                    } else {
                        statusView.setText(statusReadText + "，");
                    }
                    if (statusReadText != null && statusReadText.contains("未查看")) {
                        statusView.setTag(R.id.tag_color, Integer.valueOf(Color.parseColor("#1C1F21")));
                    } else {
                        statusView.setTag(R.id.tag_color, Integer.valueOf(Color.parseColor("#FF7700")));
                    }
                }else{
                    setRemindPayBtn(false);
                }
            }
            // This block runs after the switch and overrides its text and color for shared rides.
            // Status 60 means boarded, 40–59 shows waiting or prepaid depending on the dialog, and
            // 30 shows prepaid only inside the dialog.
            if(multiOnRide){
                if(dRideModel.getStatus() == 60) {
                    statusView.setText("已上车");
                    statusView.setTag(R.id.tag_color, Integer.valueOf(Color.parseColor("#1C1F21")));
                }else if(dRideModel.getStatus() >= 40 && dRideModel.getStatus() < 60) {
                    statusView.setText(fromMultiDialog?"已预支付":"等候上车");
                    statusView.setTag(R.id.tag_color, Integer.valueOf(Color.parseColor("#1C1F21")));
                } else if (dRideModel.getStatus() == 30 && fromMultiDialog) {
                    statusView.setText("已预支付");
                    statusView.setTag(R.id.tag_color, Integer.valueOf(Color.parseColor("#1C1F21")));
                }
            }

        } else {
            StringBuilder builder = new StringBuilder();
            // This builds a summary such as "出行12次", or "新用户" when the count is 0 or below. A
            // credit title follows after "  |  " when the credit list is enabled and points exist.
            // Otherwise, a non-empty favorable rate follows as " | " plus the hk string, the rate
            // and "%".
            if (psgInfoModel.getPsgCarpoolCount() > 0) {
                builder.append("出行");
                builder.append(psgInfoModel.getPsgCarpoolCount());
                builder.append("次");
            } else {
                builder.append("新用户");
            }
            if (creditPointListVisible
                    && psgInfoModel.getCreditPoints() != null) {
                CreditPointEntity creditPointEntity =  CreditPointManager.findCreditPointRange(psgInfoModel.getCreditPoints());
                if (creditPointEntity != null && !TextUtils.isEmpty(creditPointEntity.getTitle())) {
                    builder.append("  |  ");
                    builder.append("信用");
                    builder.append(creditPointEntity.getTitle());
                }
            } else if (!TextUtils.isEmpty(psgInfoModel.getFavorableRate())) {
                builder.append(" | ");
                builder.append(ResourceUtil.getInstance().getString(R.string.hk));
                builder.append(psgInfoModel.getFavorableRate());
                builder.append("%");
            }

            //在线状态标签
            if(!TextUtils.isEmpty(infoEntity.getOnlineTitle()) ){
                onlineImg.setVisibility(View.VISIBLE);
                if(infoEntity.getOnLineStatus()==0){
                    onlineImg.setImageResource(R.drawable.bxb);
                }else{
                    onlineImg.setImageResource(R.drawable.bxa);
                }
            }else{
                onlineView.setVisibility(View.GONE);
                onlineAnimView.setVisibility(View.GONE);
                onlineImg.setVisibility(View.GONE);
                if (onlineAnimView.isAnimating()){
                    onlineAnimView.cancelAnimation();
                }
            }

            statusView.setText(builder.toString());
            statusView.setTag(R.id.tag_color, Integer.valueOf(getResources().getColor(R.color.fd)));
        }
        // These must run last because they read the tags written above. sourceType is stored only
        // after rendering and is later read by the avatar click.
        updateNameTextColor();
        updateStatusTextColor();
        this.sourceType = sourceType;
    }

    private void setMsgCount(int count){
        if(PatchProxy.proxy(new Object[]{count},this,changeQuickRedirect,false,10058,new Class[]{Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        if (freeBtnEnable) {
            return;
        }
        // message count
        if (count > 0) {
            msgCountView.setVisibility(View.VISIBLE);
            if (count < 100) {
                msgCountView.setText(String.valueOf(count));
            } else {
                msgCountView.setText(getResources().getString(R.string.v6));
            }
        } else {
            msgCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置提醒支付的显示状态
     * @param visible true:显示提醒支付按钮
     * false:隐藏提醒支付按钮
     */
    private void setRemindPayBtn(boolean visible) {
        if(PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,10060,new Class[]{Boolean.TYPE},Void.TYPE).isSupported){
            return;
        }
        // Without a ride the button is left exactly as it was, including its visibility, and no
        // timer is set.
        if (rideModel == null || rideModel.getRide() == null) {
            return;
        }
        // Pending timers are cleared first so at most one MSG_REMIND_PAY is queued per view. Each
        // call also ends any loading state, which re-enables clicks on the button.
        handler.removeMessages(MSG_REMIND_PAY);
        remindPayLoading = false;
        if (visible) {
            remindPayView.setVisibility(VISIBLE);
            // pay_remind_time is multiplied by 1000 and treated as epoch seconds, while
            // pay_remind_time_config is multiplied by 60000 and treated as minutes after
            // reply_time. For example, a config of 5 with reply_time parsed to T gives
            // configTimeMillis = T + 300000.
            long payRemindTimeMillis = rideModel.getRide().getPay_remind_time() * 1000L;
            long configTimeMillis = 60L * 1000 * rideModel.getRide().getPay_remind_time_config()
                    + DateUtils2.parseCompactDateTimeMillis(rideModel.getRide().getReply_time());
            long currentTimeMillis = System.currentTimeMillis();
            // When the server's remind time is at or before reply_time plus the configured
            // minutes, the jd toast text is used, otherwise the jf text. Both are formatted with
            // the configured minute count.
            boolean isRemindPayTimeBeforeConfigTime = payRemindTimeMillis <= configTimeMillis;
            boolean reachRemindTimeBool = currentTimeMillis >= payRemindTimeMillis;
            remindTimeReached = reachRemindTimeBool;
            // The alert icon and the ke color appear only when the remind time lies past the
            // configured window and has not been reached yet. Once the time passes, the timer
            // below redraws the button without the alert.
            boolean showAlert = !isRemindPayTimeBeforeConfigTime && !reachRemindTimeBool;
            String toast = isRemindPayTimeBeforeConfigTime ? ResourceUtil.getInstance().getFormattedString(R.string.jd,
                    String.valueOf(rideModel.getRide().getPay_remind_time_config()))
                    : ResourceUtil.getInstance().getFormattedString(R.string.jf,
                            String.valueOf(rideModel.getRide().getPay_remind_time_config()));
            String text = fromMultiDialog ? "暂未支付" :"提醒付款";
            int color = getResources().getColor(showAlert && !fromMultiDialog ? R.color.ke : R.color.ks);
            int iconRes = showAlert ? R.drawable.c21 : R.drawable.b9l;
            remindPayToast = toast;
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(remindPayView.getContext());
            spanTextBuilder.appendColoredText(text, color);
            if (!fromMultiDialog) {
                spanTextBuilder.appendClickableImage(iconRes);
            }
            remindPayView.setText(spanTextBuilder.getText());
            if (!remindTimeReached) {
                // The delay is the time left until the remind time, for example 90000 ms when it
                // is 90 s away. When it fires, the handler re-runs checkRemindPayVisibility, which
                // calls this method again with remindTimeReached now true.
                handler.sendEmptyMessageDelayed(MSG_REMIND_PAY, payRemindTimeMillis - currentTimeMillis);
            }
        } else {
            remindPayView.setVisibility(GONE);
        }
    }

    private void checkRemindPayVisibility() {
        if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,10059,new Class[0],Void.TYPE).isSupported){
            return;
        }
        setRemindPayBtn(rideModel != null && rideModel.getStatus() < 30 && (fromMultiDialog ||
                (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_PaymentReminderEnable() == 1
                && !fullScreen && remindPayEnabled && rideModel.getPsgInfoModel() != null && rideModel.getPsgInfoModel().getRemindPayBtnVisible())));
    }

    public void setOnPreIMClickListener(AbstractRideClickListener listener) {
        if(PatchProxy.proxy(new Object[]{listener},this,changeQuickRedirect,false,10063,new Class[]{AbstractRideClickListener.class},Void.TYPE).isSupported){
            return;
        }
        if (msgView != null) {
            // This view's onClick is passed in as the delegate, while the wrapping listener is
            // what msgView actually receives.
            listener.setDelegateClickListener(this);
            msgView.setOnClickListener(listener);
        }

    }

    public void setOnIMClickListener(View.OnClickListener listener) {
        if(PatchProxy.proxy(new Object[]{listener},this,changeQuickRedirect,false,10062,new Class[]{View.OnClickListener.class},Void.TYPE).isSupported){
            return;
        }
        // The listener is stored as well as set, so later code that reads imClickListener sees the
        // same one.
        imClickListener = listener;
        if (msgView != null) {
            msgView.setOnClickListener(listener);
        }
    }

    public void setOnPhoneClickListener(AbstractRideClickListener listener) {
        if(PatchProxy.proxy(new Object[]{listener},this,changeQuickRedirect,false,10064,new Class[]{AbstractRideClickListener.class},Void.TYPE).isSupported){
            return;
        }
        if (phoneView != null) {
            listener.setDelegateClickListener(this);
            phoneView.setOnClickListener(listener);
        }
    }

    private void initView(Context context) {
        if(PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,10052,new Class[]{Context.class},Void.TYPE).isSupported){
            return;
        }
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        if (commonConfigsEntity != null
                && commonConfigsEntity.getCredit_point_status() == 2
                && commonConfigsEntity.getIs_credit_point_list_detail_show() == 1) {
            // The credit line is enabled only when credit point status is 2 and the detail show
            // flag is 1. Otherwise the field keeps its default of false.
            creditPointListVisible = true;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = !(layoutInflater instanceof LayoutInflater) ? layoutInflater.inflate(R.layout.adj, this, true) : XMLParseInstrumentation.inflate(layoutInflater, R.layout.adj, this, true);

        avatarView = view.findViewById(R.id.ivBaseInfoAvatar);
        nameView = view.findViewById(R.id.tvUserName);
        statusView = view.findViewById(R.id.tvUserStatus);
        onlineView = view.findViewById(R.id.tv_online);
        onlineAnimView = view.findViewById(R.id.iv_online);
        phoneView = view.findViewById(R.id.ivPhone);
        msgView = view.findViewById(R.id.ivMsg);
        msgCountView = view.findViewById(R.id.tvMsgCount);
        msgCountView.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        msgCountView1 = view.findViewById(R.id.tvMsgCount1);
        msgCountView1.setTypeface(ResourceUtil.getInstance().getBoldTypeface());

        freeOrderButton = view.findViewById(R.id.btnFreeOrder);
        freeOrderIcon = view.findViewById(R.id.ivFreeOrder);
        remindPayView = view.findViewById(R.id.tvBaseInfoRemindPay);
        nucleicAcidTipsView = view.findViewById(R.id.tvNucleicAcidTips);
        onlineImg = view.findViewById(R.id.online_img);
        orderTypeView = findViewById(R.id.order_type);
        // init
        if (imClickListener == null) {
            msgView.setOnClickListener(this);
        } else {
            msgView.setOnClickListener(imClickListener);
        }
        phoneView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        freeOrderButton.setOnClickListener(this);
        // Clicks are ignored while a remind request is loading and inside the multi dialog. Before
        // the remind time, the stored toast explains the wait. After it, the listener is called
        // and the button is redrawn at once with the k_ color and the c21 icon.
        remindPayView.setOnClickListener(v -> {
            if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,10072,new Class[]{View.class},Void.TYPE).isSupported){
                return;
            }
            if (remindListener != null && !remindPayLoading && !fromMultiDialog) {
                if (remindTimeReached) {
                    remindListener.onRemindClick(rideModel.getRide());
                    int color = getResources().getColor(R.color.k_);
                    SpanTextBuilder spanTextBuilder = new SpanTextBuilder(remindPayView.getContext());
                    spanTextBuilder.appendColoredText("提醒付款", color);
                    spanTextBuilder.appendClickableImage(R.drawable.c21);
                    remindPayView.setText(spanTextBuilder.getText());
                } else {
                    if (!TextHelper.isEmpty(remindPayToast)) {
                        ToastUtil.showToast(remindPayToast);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, NewStylePassengerBaseInfoView.class);
        if(PatchProxy.proxy(new Object[]{view},this,changeQuickRedirect,false,10061,new Class[]{View.class},Void.TYPE).isSupported){
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(view);
        switch (view.getId()) {
            case R.id.btnFreeOrder:
                if (activity !=  null && rideModel != null) {
                    // The ride id and passenger status are read before the request so that the
                    // callback and the event report use the same values. The event is reported at
                    // click time, whatever the response turns out to be.
                    String rideId = rideModel.getRideId();
                    int status = rideModel.getPassengerStatus();
                    Map<String, String> params = new HashMap<>();
                    params.put("user_cid", UserManager.getCid());
                    params.put("ride_id", rideId);
                    params.put("detail_type","multi");
                    RestNetClient.getInstance().getAsync("payment/carpool/driver/freeCharge/Info", params,
                            new NetClient.ApiCallback<FreeChargeInfoEntity>() {
                        @Override
                        public void onResponse(FreeChargeInfoEntity freeChargeInfoEntity) {
                            if(PatchProxy.proxy(new Object[]{freeChargeInfoEntity},this,changeQuickRedirect,false,10078,new Class[]{FreeChargeInfoEntity.class},Void.TYPE).isSupported){
                                return;
                            }
                            // A null response is ignored. A free_charge_enable of 1 shows the
                            // dialog, 2 opens the free-ride screen with the returned fees, and any
                            // other value shows the server message.
                            if (freeChargeInfoEntity != null) {
                                if (freeChargeInfoEntity.getFree_charge_enable() == 1) {
                                    showFreeChargeDialog();
                                } else if (freeChargeInfoEntity.getFree_charge_enable() == 2) {
                                    DriverCarFreeActivity.start(getActivity(NewStylePassengerBaseInfoView.this),
                                            rideId, status,freeChargeInfoEntity.getRide_fee(),
                                            freeChargeInfoEntity.getThanks_fee(),freeChargeInfoEntity.getExtra_fee());
                                } else {
                                    ToastUtil.showToast(freeChargeInfoEntity.getMessage());
                                }
                            }
                        }
                    });
                    Map<String, Object> events = new HashMap<>();
                    events.put("order_id", rideId);
                    events.put("status",status);
                    AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_reduction", events);
                }
                break;
            case R.id.ivBaseInfoAvatar:
                if (activity != null && rideModel != null && rideModel.getPsgInfoModel() != null) {
                    PersonalHomeActivity.startFromOrder(activity, rideModel.getPsgInfoModel().getPsgCid(), false, 2, sourceType, rideModel.getLongRideId());
                }
                break;
            case R.id.ivMsg:
                if (activity != null && rideModel != null && rideModel.getRide() != null) {
                    ImServiceBridge.INSTANCE.openFriendChatWithRide(activity, rideModel.getPsgInfoModel().getPsgCid(), rideModel.getPsgInfoModel().getName(),
                            rideModel.getRide(), "", "", "");
                    Map<String, Object> events = new HashMap<>();
                    events.put("order_id", rideModel.getRideId());
                    events.put("status", rideModel.getStatus());
                    events.put("code", UserManager.getCode());
                    AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_IM_passenger", events);
                }
                break;
            case R.id.ivPhone:
                if (activity == null) {
                    break;
                }
                if (phoneEnable) {
                    if (rideModel != null && rideModel.getRide() != null) {
                        // For help rides (getHelpRide 1), the driver first picks who to call. The
                        // right button marks the call type 0 and reports a status change with
                        // source 0. The left button marks it 1 and starts the call.
                        if (rideModel.getRide().getHelpRide() ==1) {
                            final CallChosePeopleDialog dialog = CallChosePeopleDialog.newInstance();
                            dialog.show(activity.getSupportFragmentManager(), "CallChosePeopleDialog");
                            dialog.setRightListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MethodInfo.onClickEventEnter(v, NewStylePassengerBaseInfoView.class);
                                    if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,10074,new Class[]{View.class},Void.TYPE).isSupported){
                                        MethodInfo.onClickEventEnd();
                                        return;
                                    }
                                    CydeZaHelper.trackClick(v);
                                    getRideModel(NewStylePassengerBaseInfoView.this).getRide().setCall_people_type(0);
                                    getActivity(NewStylePassengerBaseInfoView.this).onRideLoaded(getRideModel(NewStylePassengerBaseInfoView.this).getRide(), 0);
                                    MethodInfo.onClickEventEnd();
                                }
                            });

                            dialog.setLeftListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MethodInfo.onClickEventEnter(v, NewStylePassengerBaseInfoView.class);
                                    if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,10075,new Class[]{View.class},Void.TYPE).isSupported){
                                        MethodInfo.onClickEventEnd();
                                        return;
                                    }
                                    CydeZaHelper.trackClick(v);
                                    getRideModel(NewStylePassengerBaseInfoView.this).getRide().setCall_people_type(1);
                                    CallDialogHelper.startCallWithChoice(getActivity(NewStylePassengerBaseInfoView.this), getRideModel(NewStylePassengerBaseInfoView.this).getPsgInfoModel().getPsgCid(), getRideModel(NewStylePassengerBaseInfoView.this).getRideId(), 0, new CallDialogHelper.CallAction() {
                                        public int source;

                                        @Override
                                        public CallDialogHelper.CallAction setSource(int source) {
                                            this.source = source;
                                            return this;
                                        }

                                        @Override
                                        public void run() {
                                            if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10076,new Class[0],Void.TYPE).isSupported){
                                                return;
                                            }
                                            // The call action can run after the screen has been
                                            // left, so the activity must still be alive and the
                                            // ride must still exist before the status change is
                                            // forwarded.
                                            if (getActivity(NewStylePassengerBaseInfoView.this) != null && !getActivity(NewStylePassengerBaseInfoView.this).isDestroyed() && !getActivity(NewStylePassengerBaseInfoView.this).isFinishing() && getRideModel(NewStylePassengerBaseInfoView.this) != null && getRideModel(NewStylePassengerBaseInfoView.this).getRide() != null) {
                                                getActivity(NewStylePassengerBaseInfoView.this).onRideLoaded(getRideModel(NewStylePassengerBaseInfoView.this).getRide(), source);
                                            }
                                        }
                                    });
                                    MethodInfo.onClickEventEnd();
                                }
                            });
                        } else {
                            // A non-help ride is marked with call type -1 before dialing.
                            rideModel.getRide().setCall_people_type(-1);
                            CallDialogHelper.startCallWithChoice(activity, rideModel.getPsgInfoModel().getPsgCid(),
                                    rideModel.getRideId(), 0, new CallDialogHelper.CallAction() {
                                        public int source;
                                        @Override
                                        public CallDialogHelper.CallAction setSource(int source) {
                                            this.source = source;
                                            return this;
                                        }

                                        @Override
                                        public void run() {
                                            if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10077,new Class[0],Void.TYPE).isSupported){
                                                return;
                                            }
                                            if (getActivity(NewStylePassengerBaseInfoView.this) != null && !getActivity(NewStylePassengerBaseInfoView.this).isDestroyed() && !getActivity(NewStylePassengerBaseInfoView.this).isFinishing() && getRideModel(NewStylePassengerBaseInfoView.this) != null && getRideModel(NewStylePassengerBaseInfoView.this).getRide() != null) {
                                                getActivity(NewStylePassengerBaseInfoView.this).onRideLoaded(getRideModel(NewStylePassengerBaseInfoView.this).getRide(), source);
                                            }
                                        }
                                    });
                        }
                    }
                } else {
                    // The phone icon is hidden when phoneEnable is false, so this toast is reached
                    // only if the icon was made visible some other way.
                    ToastUtil.showToast("接单后才能电话联系");
                }
                break;
            default:
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onAttachedToWindow() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10053,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.onAttachedToWindow();
        // This is paired with the call in onDetachedFromWindow.
        BusDispatcher.postLocal(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10054,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.onDetachedFromWindow();
        BusDispatcher.postSubscribed(this);
        // Dropping the pending remind timer stops updateRemindPay from running for a view that is
        // no longer attached.
        handler.removeMessages(MSG_REMIND_PAY);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgCountEvent event) {
        if(PatchProxy.proxy(new Object[]{event},this,changeQuickRedirect,false,10057,new Class[]{MsgCountEvent.class},Void.TYPE).isSupported){
            return;
        }
        // The event payload is not read. The unread count is simply re-queried for the current
        // passenger, and nothing happens before setData has set passengerCid.
        if (event != null && !TextUtils.isEmpty(passengerCid)) {
            setMsgCount(RecentChatMsgManager.getUnreadCount(passengerCid, 0));
        }
    }

    public void updateNameStatusLayout(boolean statusLarge, boolean nameLarge) {
        if(PatchProxy.proxy(new Object[]{new Byte(statusLarge ? (byte) 1 : (byte) 0),new Byte(nameLarge ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,10065,new Class[]{Boolean.TYPE,Boolean.TYPE},Void.TYPE).isSupported){
            return;
        }
        // The first call with (false, true) is a no-op because those are the initial field values,
        // so the inflated layout must already match that arrangement.
        if (lastStatusLarge == statusLarge && lastNameLarge == nameLarge) {
            return;
        }

        lastStatusLarge = statusLarge;
        lastNameLarge = nameLarge;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // The vertical anchors of both views are cleared before reconnecting, so constraints from
        // the previous arrangement cannot stay attached alongside the new ones.
        constraintSet.clear(R.id.tvUserStatus, ConstraintSet.TOP);
        constraintSet.clear(R.id.tvUserStatus, ConstraintSet.BOTTOM);
        constraintSet.clear(R.id.tvUserName, ConstraintSet.TOP);
        constraintSet.clear(R.id.tvUserName, ConstraintSet.BOTTOM);

        TextView largeView;
        TextView smallView;

        if (statusLarge) {
            constraintSet.connect(R.id.tvUserStatus, ConstraintSet.TOP, LayoutParams.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.tvUserStatus, ConstraintSet.BOTTOM, R.id.tvUserName, ConstraintSet.TOP);
            constraintSet.connect(R.id.tvUserName, ConstraintSet.TOP, R.id.tvUserStatus, ConstraintSet.BOTTOM, (int) ScreenUtil.dpToPx(2.0F));
            constraintSet.connect(R.id.tvUserName, ConstraintSet.BOTTOM, LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
            // The packed chain style is set on the view at the top, which is the chain head in
            // each branch.
            constraintSet.setVerticalChainStyle(R.id.tvUserStatus, ConstraintSet.CHAIN_PACKED);

            largeView = statusView;
            smallView = nameView;
            // A tag_theme of 1 on the name view means the name is the small line.
            // updateNameTextColor reads this tag and colors the name with fd.
            smallView.setTag(R.id.tag_theme, Integer.valueOf(1));
        } else {
            constraintSet.connect(R.id.tvUserStatus, ConstraintSet.TOP, R.id.tvUserName, ConstraintSet.BOTTOM, (int)ScreenUtil.dpToPx(2.0F));
            constraintSet.connect(R.id.tvUserStatus, ConstraintSet.BOTTOM, LayoutParams.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.tvUserName, ConstraintSet.TOP, LayoutParams.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(R.id.tvUserName, ConstraintSet.BOTTOM, R.id.tvUserStatus, ConstraintSet.TOP);
            constraintSet.setVerticalChainStyle(R.id.tvUserName, ConstraintSet.CHAIN_PACKED);

            largeView = nameView;
            smallView = statusView;
            // A tag_theme of 2 means the name is the large line and is colored cv. This tag stays
            // on the view until the other branch overwrites the tag on the name view.
            largeView.setTag(R.id.tag_theme, Integer.valueOf(2));
        }

        // nameLarge chooses which of the two views gets bold 16/22 sp and which gets 12 sp.
        // largeView only names the top/bottom role from statusLarge. With statusLarge false and
        // nameLarge false, the name is 12 sp and the status is bold 16 sp.
        if (nameLarge) {
            largeView.setTypeface(Typeface.DEFAULT_BOLD);
            if (statusLarge) {
                largeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            } else {
                largeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            }
            smallView.setTypeface(Typeface.DEFAULT);
            smallView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        } else {
            smallView.setTypeface(Typeface.DEFAULT_BOLD);
            smallView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            largeView.setTypeface(Typeface.DEFAULT);
            largeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }

        constraintSet.applyTo(this);

        updateNameTextColor();
    }

    private void updateNameTextColor() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10070,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // While the ride is fully active and outside the multi dialog, a fixed color is used
        // depending on darkMode. Otherwise the color follows tag_theme: 1 gives fd, 2 gives cv,
        // another integer leaves the color unchanged, and no tag gives cv.
        if (!fromMultiDialog && RideStateCache.isFullyActive(getContext())) {
            nameView.setTextColor(getResources().getColor(darkMode ? R.color.lo : R.color.cv, null));
        } else {
            Object object = nameView.getTag(R.id.tag_theme);
            if (object != null && object instanceof Integer) {
                int themeType = (int) object;
                switch (themeType) {
                    case 1:
                        nameView.setTextColor(getResources().getColor(R.color.fd, null));
                        break;
                    case 2:
                        nameView.setTextColor(getResources().getColor(R.color.cv, null));
                        break;
                    default:
                        break;
                }
            } else {
                nameView.setTextColor(getResources().getColor(R.color.cv, null));
            }
        }
    }

    private void updateStatusTextColor() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10071,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // While the ride is fully active and outside the multi dialog, fixed colors are used and
        // tag_color is ignored. Otherwise the tagged color applies, or gj when no tag is set.
        if (!fromMultiDialog && RideStateCache.isFullyActive(getContext())) {
            statusView.setTextColor(getResources().getColor(darkMode ? R.color.k_ : R.color.fd, null));
        } else {
            Object object = statusView.getTag(R.id.tag_color);
            if (object != null && object instanceof Integer) {
                int color = (int) object;
                statusView.setTextColor(color);
            } else {
                statusView.setTextColor(getResources().getColor(R.color.gj, null));
            }
        }
    }

    public void setRemindPayEnabled(boolean remindPayEnabled) {
        this.remindPayEnabled = remindPayEnabled;
    }

    public void setOnRemindClickListener(final PassengerInfoInBottomCard.OnRemindClickListener listener) {
        this.remindListener = listener;
    }
    public void setDriverStatusVisible(boolean visible) {
        showDriverStatus = visible;
    }
    public void setFromMultiDialog(boolean fromMultiDialog) {
        this.fromMultiDialog = fromMultiDialog;
    }

    public void setMultiOnRide(boolean multiOnRide) {
        this.multiOnRide = multiOnRide;
    }

    public View getTargetView() {
        return nameView;
    }

    public void setFreeBtnEnable(boolean enable) {
        this.freeBtnEnable = enable;
    }

    public void showFreeChargeDialog(){
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,10066,new Class[0],Void.TYPE).isSupported){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setIconRes(R.drawable.bm6);
        builder.setTitle(ResourceUtil.getInstance().getString(R.string.a1i));
        builder.setMessage(ResourceUtil.getInstance().getString(R.string.a1h));
        builder.setHideCancel(true);
        builder.setConfirmText(ResourceUtil.getInstance().getString(R.string.a1g));
        builder.build().show(activity.getSupportFragmentManager(),
                "DiDa-" + activity.getClass().getSimpleName());
    }
    /**
     * 提醒支付信息点击loading时
     *
     * @param rideId 订单id
     * @param loading 是否显示正在loading
     */
    public void setOnRemindPayLoading(String rideId, boolean loading) {
        if(PatchProxy.proxy(new Object[]{rideId,new Byte(loading ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,10067,new Class[]{String.class,Boolean.TYPE},Void.TYPE).isSupported){
            return;
        }
        // Only updates for the ride currently shown are applied. When loading ends, visibility and
        // the timer are recomputed, which also resets remindPayLoading.
        if (rideModel != null && TextHelper.isEqual(rideModel.getRideId(), rideId)) {
            remindPayLoading = loading;
            if (!loading) {
                checkRemindPayVisibility();
            }
        }
    }

    /**核酸标签文案*/

    public void setTvNucleicAcidTips(String tips){
        if(PatchProxy.proxy(new Object[]{tips},this,changeQuickRedirect,false,10068,new Class[]{String.class},Void.TYPE).isSupported){
            return;
        }
        // Empty tips leave the view as it is and never hide it. setData skips this call inside the
        // multi dialog.
        if(!TextUtils.isEmpty(tips) && nucleicAcidTipsView != null) {
            if (nucleicAcidTipsView.getVisibility() == View.GONE) {
                nucleicAcidTipsView.setVisibility(View.VISIBLE);
            }
            nucleicAcidTipsView.setText(tips);
        }
    }

    /**
     * These static accessors let the handler and the anonymous listeners reach the current view
     * state at the moment they run.
     */
    public static void updateRemindPay(NewStylePassengerBaseInfoView view){
        view.checkRemindPayVisibility();
    }

    public static DRideModel getRideModel(NewStylePassengerBaseInfoView view){
        return view.rideModel;
    }

    public static BaseOrderDetailActivity getActivity(NewStylePassengerBaseInfoView view){
        return view.activity;
    }

    public void setDarkMode(boolean darkMode) {
        if(PatchProxy.proxy(new Object[]{new Byte(darkMode ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,10069,new Class[]{Boolean.TYPE},Void.TYPE).isSupported){
            return;
        }
        this.darkMode = darkMode;
        // This recolors the free-order button and icons without a new setData. Text colors are
        // recomputed from the tags already stored.
        if(darkMode){
            freeOrderButton.setBackgroundResource(R.drawable.g2);
            freeOrderButton.setTextColor(getResources().getColor(R.color.jb,null));
        }else {
            freeOrderButton.setBackgroundResource(R.drawable.gl);
            freeOrderButton.setTextColor(getResources().getColor(R.color.fu,null));
        }
        phoneView.setImageResource(darkMode?R.drawable.c67:R.drawable.bci);
        msgView.setImageResource(darkMode?R.drawable.bb4:R.drawable.bce);
        updateNameTextColor();
        updateStatusTextColor();
    }
}
