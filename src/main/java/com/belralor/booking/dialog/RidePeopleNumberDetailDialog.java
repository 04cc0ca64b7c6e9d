/*
 * A bottom-sheet dialog for choosing how many adults, juniors and babies will ride and whether the
 * group accepts ride sharing. It then hands that choice to a listener. newInstance packs the
 * caller's values into the fragment arguments, and onCreate copies them into fields. onCreateView
 * binds the views and calls refreshViews, which corrects the starting counts and sets the icons.
 * From then on, the three count TextViews hold the live state: every plus, minus, share and
 * confirm handler parses the counts back from their text. Each limit the user hits shows a toast
 * and calls trackLimitEvent.
 */
package com.belralor.booking.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

import app.tracking.OrderEventTracker2;

/**
 * Must be created through newInstance, because onCreate reads every setting from the fragment
 * arguments.
 */
public class RidePeopleNumberDetailDialog extends BaseBottomDialogFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constant for a value to survive.
     */
    public static final String SOURCE_KEY="source";
    public static final String ADULT_NUM_KEY="AdultNum";
    public static final String CHILD_NUM_KEY="ChildNum";
    public static final String BABY_NUM_KEY="BabyNum";
    public static final String JUNIOR_NUM_KEY="JuniorNum";
    public static final String FROM_PAGE_KEY="FromPage";
    public static final String SAME_CITY_KEY="SameCity";
    public static final String PASSENGER_TYPE_KEY="PassengerType";
    /**
     * Used when the arguments hold no adult count, and as the lowest adult count removeAdult
     * allows.
     */
    public static final int DEFAULT_PASSENGER_NUM=1;
    public static final String ORDER_TYPE_KEY = "orderType";
    public static final String ACCEPT_SHARE_KEY = "isAcceptShare";
    public static final String SUB_TITLE_KEY = "subTitle";

    /**
     * Holds the share choice from the arguments, then the saved choice: when an add reaches
     * maxNum, shareEnabled is copied here, and when a removal leaves the full state, shareEnabled
     * is restored from here.
     */
    public boolean shareDefault = true;
    /**
     * Current state of the share switch; this is the flag passed to onConfirmed.
     */
    public boolean shareEnabled = true;

    public int adultNum=DEFAULT_PASSENGER_NUM;
    public int childNum=0;
    public int babyNum=0;
    public int juniorNum=0;
    public int orderType;
    /**
     * refreshViews lowers this to 2 when orderType is 4, and every add and remove check compares
     * against it.
     */
    public int maxNum=4;//默认是4人
    public String subTitle;
    public boolean sameCity;
    public int passengerType;
    /**
     * When true, the cancel button reads as a back step and calls onSkip, and a cancel reports
     * onDismissed2(true); set it before the view is created so refreshViews can relabel the
     * button.
     */
    public boolean timeWindowForce = false;
    /**
     * trackLimitEvent only reports when this equals 1.
     */
    public int fromPage;
    public int source;

    // 人数限制埋点类型：orderType为4时为1，接受拼车为2，否则为3
    public int limitEventType;

    /**
     * Bound by ButterKnife in onCreateView; the handlers parse the count TextViews with
     * Integer.parseInt, so their text must stay a plain integer.
     */
    @BindView(R.id.tv_adult_num)
    TextView tv_adult_num;
    @BindView(R.id.tv_junior_num)
    TextView tv_junior_num;
    @BindView(R.id.tv_baby_num)
    TextView tv_baby_num;
    @BindView(R.id.btSelectCancel)
    TextView btSelectCancel;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.tv_baby_alert)
    TextView tv_baby_alert;
    @BindView(R.id.tv_junior_alert)
    TextView tv_junior_alert;
    @BindView(R.id.iv_adult_sub_num)
    ImageView iv_adult_sub_num;
    @BindView(R.id.iv_junior_sub_num)
    ImageView iv_junior_sub_num;
    @BindView(R.id.iv_baby_sub_num)
    ImageView iv_baby_sub_num;
    @BindView(R.id.iv_adult_add_num)
    ImageView iv_adult_add_num;
    @BindView(R.id.iv_baby_add_num)
    ImageView iv_baby_add_num;
    @BindView(R.id.iv_junior_add_num)
    ImageView iv_junior_add_num;
    @BindView(R.id.iv_share_switch)
    ImageView iv_share_switch;
    @BindView(R.id.re_share)
    RelativeLayout re_share;
    @BindView(R.id.tv_people_number)
    TextView tv_people_number;
    @BindView(R.id.btSelectConfirm)
    TextView btSelectConfirm;
    /**
     * If this is null when confirm is pressed, the dialog only dismisses, with no callback and no
     * tracking.
     */
    public PassengerNumberListener passengerNumberListener;

    /**
     * The counts arrive as the counter text; the children argument receives the junior counter,
     * not childNum.
     */
    public interface PassengerNumberListener {
        void onConfirmed(String adults, String children, String babies, boolean shareEnabled);
    }

    /**
     * onSkip comes from the cancel button in time-window mode, onDismissed2(true) comes from a
     * cancel in that mode, and onDismissed2(false) comes from the dismiss listener set in
     * refreshViews.
     */
    public interface DoNothingListener {
        void onSkip();
        void onDismissed2(boolean isFromTouchOutSide);  //关闭
    }

    public DoNothingListener doNothingListener;
    private DoNothingListener getDoNothingListener() {
        return doNothingListener;
    }
    public void setDoNothingListener(DoNothingListener mDoNothingListener) {
        doNothingListener = mDoNothingListener;
    }

    /**
     * The owner must call this for cancels to be reported; the callback fires only when a listener
     * is set and timeWindowForce is true.
     */
    public void setupCancelListener() {
        this.setOnCancelListener(new BottomDialog.CancelListener() {
            @Override
            public void onCancel() {
                if(getDoNothingListener()!=null&&getTimeWindowForce()){
                    getDoNothingListener().onDismissed2(true);
                }
            }
        });
    }

    private boolean getTimeWindowForce() {
        return timeWindowForce;
    }

    public void setTimeWindowForce(boolean isTimeWindowForce) {
        this.timeWindowForce = isTimeWindowForce;
    }

    /**
     * The values go into the arguments Bundle rather than fields, so the framework can restore
     * them when it recreates the fragment; note that juniorNum comes before babyNum in the
     * parameters.
     */
    public static RidePeopleNumberDetailDialog newInstance(int orderType, boolean isAcceptShare, String subTitle, int adultNum, int childNum, int juniorNum, int babyNum, int fromPage, boolean sameCity,int passengerType,int source) {
        RidePeopleNumberDetailDialog ridePeopleNumberDetailDialog = new RidePeopleNumberDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_TYPE_KEY, orderType);
        bundle.putBoolean(ACCEPT_SHARE_KEY, isAcceptShare);
        bundle.putString(SUB_TITLE_KEY, subTitle);

        bundle.putInt(ADULT_NUM_KEY, adultNum);
        bundle.putInt(CHILD_NUM_KEY, childNum);
        bundle.putInt(BABY_NUM_KEY, babyNum);
        bundle.putInt(JUNIOR_NUM_KEY, juniorNum);
        bundle.putInt(FROM_PAGE_KEY,fromPage);
        bundle.putBoolean(SAME_CITY_KEY,sameCity);
        bundle.putInt(PASSENGER_TYPE_KEY,passengerType);
        bundle.putInt(SOURCE_KEY, source);

        ridePeopleNumberDetailDialog.setArguments(bundle);
        return ridePeopleNumberDetailDialog;
    }

    public void setPassengerNumberListener(PassengerNumberListener listener) {
        this.passengerNumberListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ride_people_num_detail;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the dialog needs the arguments Bundle that
        // newInstance sets.
        shareDefault = getArguments().getBoolean(ACCEPT_SHARE_KEY);
        orderType = getArguments().getInt(ORDER_TYPE_KEY);
        subTitle = getArguments().getString(SUB_TITLE_KEY);
        // A missing adult count falls back to 1, while the other integer keys fall back to 0.
        adultNum=getArguments().getInt(ADULT_NUM_KEY, DEFAULT_PASSENGER_NUM);
        childNum=getArguments().getInt(CHILD_NUM_KEY);
        juniorNum=getArguments().getInt(JUNIOR_NUM_KEY);
        babyNum=getArguments().getInt(BABY_NUM_KEY);
        fromPage=getArguments().getInt(FROM_PAGE_KEY);
        sameCity=getArguments().getBoolean(SAME_CITY_KEY);
        passengerType=getArguments().getInt(PASSENGER_TYPE_KEY);
        source=getArguments().getInt(SOURCE_KEY);
        // The switch starts in the state the caller passed.
        shareEnabled=shareDefault;
        // For example, orderType 4 gives 1, orderType 1 with sharing accepted gives 2, and
        // orderType 1 without sharing gives 3.
        limitEventType=orderType!=4?(shareDefault?2:3):1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen before refreshViews, which writes to the bound views.
        ButterKnife.bind(this, view);
        refreshViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * A single handler for all nine clickable views, dispatched by view id.
     */
    @OnClick({R.id.btSelectCancel, R.id.btSelectConfirm, R.id.iv_adult_sub_num, R.id.iv_adult_add_num, R.id.iv_junior_sub_num, R.id.iv_junior_add_num, R.id.iv_baby_sub_num, R.id.iv_baby_add_num, R.id.iv_share_switch})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.btSelectCancel:
                // onSkip fires only in time-window mode; the dismiss() that follows also runs the
                // dismiss listener, which reports onDismissed2(false) if a listener is still set.
                if(timeWindowForce&&this.doNothingListener!=null){
                    this.doNothingListener.onSkip();
                }
                dismiss();
                break;
            case R.id.btSelectConfirm:
                    // The listener is cleared first so the dismiss() inside confirmSelection does
                    // not also report onDismissed2(false).
                    this.doNothingListener = null;
                    confirmSelection();
                break;
            case R.id.iv_adult_sub_num:
                removeAdult();
                break;
            case R.id.iv_junior_sub_num:
                removeJunior();
                break;
            case R.id.iv_baby_sub_num:
                removeBaby();
                break;
            case R.id.iv_adult_add_num:
                addAdult();
                break;
            case R.id.iv_junior_add_num:
                addJunior();
                break;
            case R.id.iv_baby_add_num:
                addBaby();
                break;
            case R.id.iv_share_switch:
                // The flag is flipped before the refresh; at maxNum, updateShareState then forces
                // it back to false and, for orderType 1 or 5, shows the solo-only toast.
                shareEnabled=!shareEnabled;
                refreshShareState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * allNum is the total before the increment, and a true result blocks the add; for example, a
     * total of 4 with maxNum 4 is blocked, while a total of 3 passes.
     */
    public final boolean checkTotalLimit(int allNum){
        if(allNum>=maxNum){
            if (orderType == 4) {
                ToastUtil.showToastText("3人乘车，不支持优享1+1");
            } else {
                ToastUtil.showToastText("最多4人乘车");
            }
            trackLimitEvent();
            return true;
        }
        return false;
    }
    /**
     * num is the count before the decrement, so returning true at 0 keeps a counter from going
     * below zero.
     */
    public final boolean checkCanDecrease(int num){
        if(num==0){
            ToastUtil.showToastText("乘车人数不可继续减少");
            trackLimitEvent();
            return true;
        }
        return false;
    }
    /**
     * Only warns for orderType 1 while sharing is still on; the add methods call it once the total
     * reaches maxNum.
     */
    public final void checkSoloShareLimit(){
        if(shareEnabled){
            if(orderType==1){
                ToastUtil.showToastText("4人乘车，仅支持独享");
                trackLimitEvent();
            }
        }
    }
    /**
     * Only for orderType 5: a total of 3 or 4 after an add shows a toast, but unlike
     * checkTotalLimit it does not block the add.
     */
    public final void  checkSpecialLimit(int total){
        if(total==3){
            if (orderType == 5) {
                ToastUtil.showToastText("3人乘车，不支持优享1+1");
                trackLimitEvent();
            }
        }
        if(total==4){
            if (orderType == 5) {
                ToastUtil.showToastText("4人乘车，仅支持独享");
                trackLimitEvent();
            }
        }
    }

    /**
     * The total is read before the decrement, so total_count >= maxNum means this removal leaves
     * the full state.
     */
    public final void removeAdult(){
        int adult_count=Integer.parseInt(tv_adult_num.getText().toString());
        int total_count=Integer.parseInt(tv_adult_num.getText().toString()) + Integer.parseInt(tv_junior_num.getText().toString()) +
                Integer.parseInt(tv_baby_num.getText().toString());

        int adult_result=adult_count-1;
        // At least one adult must remain; for example, 1 adult becomes 0 and is rejected with a
        // toast before anything changes.
        if(adult_result<1){
            ToastUtil.showToastText("至少1位成人乘车");
            trackLimitEvent();
            return;
        }
        // When the count drops to exactly 1, the minus icon is shown disabled, since a further tap
        // would be rejected.
        if(adult_result==1)iv_adult_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled));
        // After any removal the total is below maxNum, so all three plus icons go back to normal.
        iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal));
        iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal));
        iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal));
        tv_adult_num.setText(adult_result+"");
        // Leaving the full state restores the share choice that was saved in shareDefault when the
        // limit was reached.
        if(total_count>=maxNum)shareEnabled = shareDefault;
        updateShareAndCount();
    }

    /**
     * For example, with 1 adult, 1 junior and 1 baby (total 3) and maxNum 4, the add passes
     * checkTotalLimit, all_passenger becomes 4, the plus icons are disabled and the current share
     * choice is saved.
     */
    public final void addAdult(){
        int adult_count=Integer.parseInt(tv_adult_num.getText().toString());
        int junior_count=Integer.parseInt(tv_junior_num.getText().toString());
        int baby_count=Integer.parseInt(tv_baby_num.getText().toString());
        int total_count=adult_count + junior_count +
                baby_count;
        // The limit is checked against the total before adding, so the dialog never goes past
        // maxNum.
        if(checkTotalLimit(total_count))return;

        int adult_result=adult_count+1;
        int all_passenger=adult_result + junior_count+
                baby_count;
        checkSpecialLimit(all_passenger);
        // The share choice is saved before updateShareAndCount can force sharing off at the limit,
        // so a later removal can restore it.
        if(all_passenger>=maxNum)shareDefault = shareEnabled;
        if(all_passenger==maxNum){
            iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            checkSoloShareLimit();
            updateShareState(true);
        }
        iv_adult_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal));
        // The counter text is written before updateShareAndCount, which re-reads all three totals
        // from the TextViews.
        tv_adult_num.setText(adult_result+"");
        updateShareAndCount();
    }

    /**
     * Follows the same steps as addAdult, and also shows the junior tip text from ConfigDynamic in
     * the color_2C2F39 color.
     */
    public final void addJunior(){
        int adult_count=Integer.parseInt(tv_adult_num.getText().toString());
        int junior_count=Integer.parseInt(tv_junior_num.getText().toString());
        int baby_count=Integer.parseInt(tv_baby_num.getText().toString());
        int total_count=adult_count + junior_count +
                baby_count;
        if(checkTotalLimit(total_count))return;

        // The junior count has no minimum of its own; only the combined total is limited.
        int junior_result=junior_count+1;
        int all_passenger=adult_count + junior_result+
                baby_count;
        checkSpecialLimit(all_passenger);
        if(all_passenger>=maxNum)shareDefault = shareEnabled;
        if(junior_result>0){
            tv_junior_alert.setVisibility(View.VISIBLE);
            tv_junior_alert.setText(ConfigDynamic.getInstance().getTextm().getPassengerBook_ChildrenTips());
            tv_junior_alert.setTextColor(getResources().getColor(R.color.color_2C2F39));
        }
        if(all_passenger==maxNum){
            checkSoloShareLimit();
            iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            updateShareState(true);
        }
        iv_junior_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal));
        tv_junior_num.setText(junior_result+"");
        updateShareAndCount();
    }

    /**
     * junior_result is computed before the check, but the change is only applied after
     * checkCanDecrease passes on the original count.
     */
    public final void removeJunior(){
        int junior_count=Integer.parseInt(tv_junior_num.getText().toString());

        int total_count=Integer.parseInt(tv_adult_num.getText().toString()) + Integer.parseInt(tv_junior_num.getText().toString()) +
                Integer.parseInt(tv_baby_num.getText().toString());
        int junior_result = junior_count - 1;
        if(checkCanDecrease(junior_count))return;

        // Reaching zero disables the minus icon and swaps the tip for the zero-passenger text in
        // the color_FA3131 color.
        if(junior_result==0){
            iv_junior_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled));

            tv_junior_alert.setVisibility(View.VISIBLE);
            tv_junior_alert.setText(ConfigDynamic.getInstance().getTextm().getPassengerBook_ZeroPassengerTips());
            tv_junior_alert.setTextColor(getResources().getColor(R.color.color_FA3131));
        }
        iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal));
        iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal));
        iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal));
        tv_junior_num.setText(junior_result+"");
        // The total was read before the decrement, so this restores the saved share choice only
        // when the removal leaves maxNum.
        if(total_count>=maxNum)shareEnabled = shareDefault;
        updateShareAndCount();
    }

    /**
     * Mirrors addJunior, but for babies, and shows the infant tip from ConfigDynamic.
     */
    public final void addBaby(){
        int adult_count=Integer.parseInt(tv_adult_num.getText().toString());
        int junior_count=Integer.parseInt(tv_junior_num.getText().toString());
        int baby_count=Integer.parseInt(tv_baby_num.getText().toString());

        int total_count=adult_count + junior_count +
                baby_count;
        if(checkTotalLimit(total_count))return;

        int baby_result=baby_count+1;
        int all_passenger=adult_count + junior_count+
                baby_result;
        checkSpecialLimit(all_passenger);
        if(all_passenger>=maxNum)shareDefault = shareEnabled;
        if(baby_result>0){
            tv_baby_alert.setVisibility(View.VISIBLE);
            tv_baby_alert.setText(ConfigDynamic.getInstance().getTextm().getPassengerBook_InfantTips());
            tv_baby_alert.setTextColor(getResources().getColor(R.color.color_2C2F39));
        }
        if(all_passenger==maxNum){
            checkSoloShareLimit();
            iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            updateShareState(true);
        }
        iv_baby_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal));
        tv_baby_num.setText(baby_result+"");
        updateShareAndCount();
    }

    /**
     * Mirrors removeJunior, but for the baby counter; a count of 0 is rejected before any view
     * changes.
     */
    public final void removeBaby(){
        int baby_count=Integer.parseInt(tv_baby_num.getText().toString());
        int total_count=Integer.parseInt(tv_adult_num.getText().toString()) + Integer.parseInt(tv_junior_num.getText().toString()) +
                Integer.parseInt(tv_baby_num.getText().toString());
        int baby_result = baby_count - 1;
        if(checkCanDecrease(baby_count))return;

        if(baby_result==0){
            iv_baby_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled));

            tv_baby_alert.setVisibility(View.VISIBLE);
            tv_baby_alert.setText(ConfigDynamic.getInstance().getTextm().getPassengerBook_ZeroPassengerTips());
            tv_baby_alert.setTextColor(getResources().getColor(R.color.color_FA3131));
        }
        iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal));
        iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal));
        iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal));
        tv_baby_num.setText(baby_result+"");
        if(total_count>=maxNum)shareEnabled = shareDefault;
        updateShareAndCount();
    }

    /**
     * Rebuilds the summary text from the counter TextViews after each count change. For orderType
     * 1, a full dialog forces sharing off and shows the switch greyed out. For orderType 6, a full
     * dialog clears shareEnabled, and the text shows only the count. Any other order type shows
     * only the count.
     */
    public final void updateShareAndCount(){
        int adult_count=Integer.parseInt(tv_adult_num.getText().toString());
        int junior_count=Integer.parseInt(tv_junior_num.getText().toString());
        int baby_count=Integer.parseInt(tv_baby_num.getText().toString());

        int total_count=adult_count + junior_count+ baby_count;
        if(orderType == 1){
            // For example, with maxNum 4 and 4 riders, sharing is switched off whatever the user
            // chose earlier; below 4, the text follows shareEnabled.
            if(total_count==maxNum) {
                iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_gray));
                shareEnabled=false;
                tv_people_number.setText(total_count + "人，仅独享");
            }else{
                if(shareEnabled) {
                    tv_people_number.setText(total_count + "人，接受拼车");
                    iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_open));
                }else {
                    tv_people_number.setText(total_count + "人，独享");
                    if (total_count != maxNum)
                        iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_close));
                }
            }
        }else if(orderType == 6){
            if(total_count==maxNum){
                shareEnabled=false;
            }
            tv_people_number.setText(total_count + "人乘车");

        }else{
            tv_people_number.setText(total_count + "人乘车");
        }

    }
    /**
     * Corrects the starting counts and draws the first state. It runs from onCreateView, so it
     * repeats each time the view is recreated.
     */
    public final void refreshViews() {
        // This must come before the count checks below, so that orderType 4 is checked against a
        // limit of 2.
        if (orderType == 4) {
            maxNum = 2;
        }
        int adult_count = adultNum;
        int junior_count = juniorNum;
        int baby_count = babyNum;

        // An overfull total resets to the smallest group of 1 adult; for example, 3 adults and 2
        // juniors with maxNum 4 become 1, 0, 0.
        if (adult_count + junior_count + baby_count > maxNum) {
            //                        超过两人
            adultNum = 1;
            juniorNum = 0;
            babyNum = 0;
        } else {
            // childNum is checked separately: adults plus childNum above maxNum also falls back to
            // 1, 0, 0.
            if (adult_count + childNum > maxNum) {
//                传递的参数有问题 直接设置成最小值
                adultNum = 1;
                juniorNum = 0;
                babyNum = 0;
            } else {
                // If the junior and baby split does not add up to childNum, all children count as
                // juniors; for example, childNum 2 with 1 junior and 0 babies becomes 2 juniors
                // and 0 babies.
                if (junior_count + baby_count != childNum) {
                    juniorNum = childNum;
                    babyNum = 0;
                }
            }
        }

        tv_adult_num.setText(adultNum + "");
        tv_junior_num.setText(juniorNum + "");
        tv_baby_num.setText(babyNum + "");
         // The counts are re-read from the text just written, so the icon logic sees the same
         // values the handlers will parse.
         int adult_count2 = Integer.parseInt(tv_adult_num.getText().toString());
         int junior_count2 = Integer.parseInt(tv_junior_num.getText().toString());
         int baby_count2 = Integer.parseInt(tv_baby_num.getText().toString());

        if (adult_count2 > 1) {
            iv_adult_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal));
        } else {
            iv_adult_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled));
        }
        if (junior_count2 > 0) {
            iv_junior_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal));
        } else {
            iv_junior_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled));
        }
        if (baby_count2 > 0) {
            iv_baby_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal));
        } else {
            iv_baby_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled));
        }

        // A dialog that opens full disables the plus icons; doTrack is false so opening it shows
        // no toast.
        if (adult_count2 + junior_count2 + baby_count2 == maxNum) {
            iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled));
            updateShareState(false);
        }

        if(subTitle != null && !TextUtils.isEmpty(subTitle)){
            showSubTitle(subTitle);
        }


        int total_count2 = adult_count2 + junior_count2 + baby_count2;
        // Order types 2 through 7 hide the share row and show only the count; any other order type
        // runs the share switch through updateShareState.
        if (orderType == 2
                || orderType == 3
                ||orderType == 4
                ||orderType == 5
                ||orderType == 6
                ||orderType == 7
        ) {
            re_share.setVisibility(View.GONE);
            tv_people_number.setText(total_count2 + "人乘车");
        } else {
            updateShareState(false);
        }
        // The dismiss listener reports onDismissed2(false) only while doNothingListener is set;
        // confirm clears it, so only cancel and outside dismissals report.
        setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                if(getDoNothingListener()!=null){
                    getDoNothingListener().onDismissed2(false);
                }
            }
        });

        // This reads timeWindowForce at view creation, so the flag must be set before the dialog
        // is shown.
        if(timeWindowForce)btSelectCancel.setText("上一步");
    }

    public void showSubTitle(String titleContent) {
        tv_sub_title.setVisibility(View.VISIBLE);
        tv_sub_title.setText(titleContent);
    }

    /**
     * Used by the share toggle, so limit warnings are shown and tracked.
     */
    public final void refreshShareState() {
        updateShareState(true);
    }

    /**
     * doTrack controls only the toast and the tracking call; the switch icon and summary text are
     * updated in both cases.
     */
    public final void updateShareState(boolean doTrack) {
        int adult_count2 = Integer.parseInt(tv_adult_num.getText().toString());
        int junior_count2 = Integer.parseInt(tv_junior_num.getText().toString());
        int baby_count2 = Integer.parseInt(tv_baby_num.getText().toString());
        int total_count2 = adult_count2 + junior_count2 + baby_count2;

        // At maxNum, sharing is forced off and the switch greyed out; only orderType 1 or 5 add
        // the solo-only wording.
        if (total_count2 == maxNum) {
            shareEnabled=false;
            iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_gray));
            if (orderType == 1 ||orderType == 5) {
              if(doTrack) {
                  ToastUtil.showToastText("4人乘车，仅支持独享");
                  trackLimitEvent();
              }
                tv_people_number.setText(total_count2 + "人，仅独享");
            } else {
                tv_people_number.setText(total_count2 + "人乘车");
            }
        }else{
            if(shareEnabled) {
                iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_open));
                tv_people_number.setText(total_count2 + "人，接受拼车");
            }else {
                // This branch is reached only when the total is not maxNum, so the closed icon is
                // always drawn here.
                if (total_count2 != maxNum)
                    iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_close));
                tv_people_number.setText(total_count2 + "人，独享");
            }
        }
    }

    /**
     * Reports the counter text and the share flag, sends two tracking events, then dismisses.
     */
    public final void confirmSelection() {
        if (passengerNumberListener == null) {
            dismiss();
            return;
        }

        // The total is summed from the three counters for the tracking map below.
        int totalPassengers = Integer.parseInt(tv_adult_num.getText().toString()) +
            Integer.parseInt(tv_junior_num.getText().toString()) +
            Integer.parseInt(tv_baby_num.getText().toString());

        passengerNumberListener.onConfirmed(
            tv_adult_num.getText().toString(),
            tv_junior_num.getText().toString(),
            tv_baby_num.getText().toString(),
            shareEnabled
        );
        // The booleans are encoded for tracking as 1 for true and 2 for false, for both sharing
        // and sameCity.
        OrderEventTracker2.tracePassengerConfirmClick(Integer.parseInt(tv_adult_num.getText().toString()),
                Integer.parseInt(tv_junior_num.getText().toString()),
                Integer.parseInt(tv_baby_num.getText().toString()),
                shareEnabled?1:2, sameCity?1:2,passengerType,source);
        Map map = new HashMap();
        // The count is sent as a string value.
        map.put("passenger_num", "" + totalPassengers);
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_click_setPassengerNum", map);
        dismiss();
    }

    /**
     * Reports only when the dialog was opened with fromPage 1 and a limit type has been set;
     * limitEventType is 1, 2 or 3 as worked out in onCreate.
     */
    public final void trackLimitEvent(){
        if(fromPage!=1||limitEventType==0) return;
        Map<String,Object> map=new HashMap<>();
        map.put("type",limitEventType);
        AdTrackUtil.onEvent(getContext(), "ckd_change_route_nublimit_view", map);
    }
}
