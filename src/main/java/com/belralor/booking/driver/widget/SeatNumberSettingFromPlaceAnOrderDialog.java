/*
 * A bottom dialog lets a driver pick how many seats to offer and whether one or two companions
 * ride along, then reports the choice to a SeatSelectListener. Arguments read in onCreate seed the
 * working fields seatNum and samewayFriends. onCreateView derives the cap maxSeatNum from
 * UserManager, paints the opening state and only then attaches the radio-group listener. Every
 * later click goes through onViewClicked, which edits those fields, swaps the plus and minus icons
 * and calls updateSeatResult to refresh the count text and decide whether the tip is visible.
 * Confirm hands seatNum, samewayFriends, tip visibility and isCloseShowTips to the listener, logs
 * an event and dismisses.
 */
package com.belralor.booking.driver.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机设置座位数及同行亲友的底部弹窗
 */
public class SeatNumberSettingFromPlaceAnOrderDialog extends BaseBottomDialogFragment {
    @BindView(R.id.tv_setting_result_num)
    TextView tvSettingResultNum;
    @BindView(R.id.tv_setting_result)
    TextView tvSettingResult;
    @BindView(R.id.iv_sub_num)
    ImageView ivSubNum;
    @BindView(R.id.tv_seatNum)
    TextView tvSeatNum;
    @BindView(R.id.iv_add_num)
    ImageView ivAddNum;
    @BindView(R.id.iv_sameway_friends)
    ImageView ivSamewayFriends;
    @BindView(R.id.rg_sameway_friends)
    RadioGroup rg_sameway_friends;
    @BindView(R.id.rb_sameway_friends_one)
    RadioButton rb_sameway_friends_one;
    @BindView(R.id.rb_sameway_friends_two)
    RadioButton rb_sameway_friends_two;
    @BindView(R.id.btSelectCancel)
    TextView btSelectCancel;
    @BindView(R.id.btSelectConfirm)
    TextView btSelectConfirm;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * seatNumber and initialSamewayFriends keep the opening values for restoreViewState, while
     * seatNum and samewayFriends are the ones clicks change and confirm reports.
     */
    public int seatNumber = 0;         // 座位数
    public int seatNum = 0;            // 可用座位数
    public int maxSeatNum = 4;         // 最大允许的总座位数
    public int initialSamewayFriends = 0;  // 初始同行亲友数
    public int samewayFriends = 0;     // 同行亲友数
    public String fromSource = "";     // 来源
    public boolean noSamewayFriend = true;     //默认可以展示tips
    /**
     * Recomputed on every updateSeatResult call from maxSeatNum, so this initial value is only
     * used before the first call.
     */
    public int reservedSeatNum = 1;    // 预留座位数
    /**
     * Counts only the taps that switch the companion toggle on; the first such tap disables the
     * tip for the rest of the dialog.
     */
    public int samewayToggleCount = 0; // 有亲友同行开关的点击次数
    public int tipsClickCount = 0;// 关闭tips的点击次数
    /**
     * The -1 lasts only when there are no arguments; otherwise onCreate overwrites it, with 0 if
     * the key is absent, because Bundle.getInt defaults to 0.
     */
    public int showTimes = -1;
    public boolean isShowTipsBefore = false;
    public boolean isCloseShowTips = false;
    public SeatSelectListener listener;

    /**
     * Only this fromSource value lets updateSeatResult show the tip; any other source keeps it
     * hidden.
     */
    public static final String FROM_SOURCE_DRIVER_PLACE_ORDER = "DriverPlcaeAnOrder";

    @Override
    public int getLayoutId() {
        return R.layout.kv;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its initializer, including seatNum 0, which
        // increaseSeat will not raise because it requires at least 1.
        if (getArguments() != null) {
            seatNumber = getArguments().getInt("seatNumber");
            initialSamewayFriends = getArguments().getInt("hasSamewayFriend");
            // Null becomes an empty string so the equals call in updateSeatResult cannot throw.
            fromSource = getArguments().getString("fromSource") == null ? "" : getArguments().getString("fromSource");
            // These three keys are absent when the three-argument newInstance is used, so they
            // read as 0, false and false.
            showTimes = getArguments().getInt("showTimes");
            isShowTipsBefore = getArguments().getBoolean("isShowTipsBefore");
            isCloseShowTips = getArguments().getBoolean("isCloseShowTips");
            // 初始化内部变量
            seatNum = seatNumber;
            samewayFriends = initialSamewayFriends;
            // True only when the dialog opened with no companions; updateSeatResult requires it to
            // show the tip.
            noSamewayFriend = initialSamewayFriends<=0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before the calls below, which all touch bound views. updateMaxSeatNum
        // runs first because restoreViewState sets the plus icon and tip from maxSeatNum, and the
        // listener is attached last so the setChecked in restoreViewState does not run it and
        // clamp or toast on opening.
        ButterKnife.bind(this, layout);

        // 根据车辆座位数设置最大允许的总座位数 (4 或 6)
        updateMaxSeatNum();

        // 恢复状态到 UI
        restoreViewState();

        // 初始化同行亲友选择监听器
        initSamewayFriendListener();

        return layout;
    }

    /**
     * 恢复视图状态到 UI
     */
    public final void restoreViewState() {
        // 恢复同行亲友选择状态
        if (initialSamewayFriends > 0) {
            // Any positive count other than 2 checks the first button. The opening seatNumber is
            // shown as passed, without clamping to the cap; only the plus icon reflects the cap.
            ivSamewayFriends.setSelected(true);
            rg_sameway_friends.setVisibility(View.VISIBLE);
            if (initialSamewayFriends == 2) {
                rb_sameway_friends_two.setChecked(true);
            } else {
                rb_sameway_friends_one.setChecked(true);
            }
            updateSeatResult(seatNumber, initialSamewayFriends);
        } else {
            ivSamewayFriends.setSelected(false);
            rg_sameway_friends.setVisibility(View.GONE);
            updateSeatResult(seatNumber, initialSamewayFriends);
        }
        // Icons are set from the opening values, which at this point equal seatNum and
        // samewayFriends.
        updateAddButton(seatNumber, initialSamewayFriends);
        updateSubButton(seatNumber);
    }

    /**
     * 初始化同行亲友选择监听器
     */
    public final void initSamewayFriendListener() {
        // Runs whenever a button becomes checked, including the setChecked in onViewClicked; an id
        // other than the two buttons leaves samewayFriends unchanged.
        rg_sameway_friends.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 根据选中的按钮设置同行亲友数
                switch (checkedId) {
                    case R.id.rb_sameway_friends_one:
                        samewayFriends = 1;
                        break;
                    case R.id.rb_sameway_friends_two:
                        samewayFriends = 2;
                        break;
                }
                // 联动座位数
                if (samewayFriends > 0) {
                    if (seatNum > 1) {
                        // With companions the seat cap is maxSeatNum minus their count: with
                        // maxSeatNum 4 and two companions, seatNum 3 is cut to 2 and the toast
                        // says at most 2. A count of 1 is never cut.
                        if (seatNum >= maxSeatNum - samewayFriends) {
                            seatNum = maxSeatNum - samewayFriends;
                            ivAddNum.setImageResource(R.drawable.bjn);
                            ToastUtil.showToastText("有亲友同行，最多选择" + seatNum + "个座位");
                        } else {
                            ivAddNum.setImageResource(R.drawable.bjp);
                        }
                    } else {
                        ivSubNum.setImageResource(R.drawable.bjr);
                    }
                } else {
                    if (seatNum < maxSeatNum) {
                        ivAddNum.setImageResource(R.drawable.bjp);
                        if (seatNum > 1) {
                            ivSubNum.setImageResource(R.drawable.bjt);
                        }
                    } else {
                        ivAddNum.setImageResource(R.drawable.bjn);
                    }
                }
                // Needed because the clamp above changes seatNum without updating tvSeatNum.
                updateSeatResult(seatNum, samewayFriends);
            }
        });
    }

    /**
     * 根据车辆座位数设置最大允许的总座位数
     */
    public final void updateMaxSeatNum() {
        // A value above 5, such as 7, gives a cap of 6; 5 or less gives 4.
        int carSeatNum = UserManager.getSeatNum();

        // 车辆实际座位数大于5时，使用6作为选择上限，否则使用4
        if (carSeatNum > 5) {
            maxSeatNum = 6;
        } else {
            maxSeatNum = 4;
        }
    }

    /**
     * 更新 + 按钮状态
     * @param currentSeatNum 当前座位数
     * @param currentSamewayFriends 当前同行亲友数
     */
    public final void updateAddButton(int currentSeatNum, int currentSamewayFriends) {
        // Companions take seats from the cap: with maxSeatNum 6 and two companions the limit is 4,
        // so a count of 4 or more gets bjn and anything lower gets bjp.
        int availableMax = currentSamewayFriends > 0
            ? maxSeatNum - currentSamewayFriends
            : maxSeatNum;

        if (currentSeatNum >= availableMax) {
            ivAddNum.setImageResource(R.drawable.bjn);
        } else {
            ivAddNum.setImageResource(R.drawable.bjp);
        }
    }

    /**
     * 更新 - 按钮状态
     */
    public final void updateSubButton(int currentSeatNum) {
        // bjr marks the one-seat floor; counts of 0 also get it.
        if (currentSeatNum <= 1) {
            ivSubNum.setImageResource(R.drawable.bjr);
        } else {
            ivSubNum.setImageResource(R.drawable.bjt);
        }
    }

    /**
     * 更新座位数显示
     * @param num 座位数
     * @param hasSamewayFriend 同行亲友数
     */
    public final void updateSeatResult(int num, int hasSamewayFriend) {
        // The summary and the stepper both show the same count.
        tvSettingResultNum.setText(num + "");
        tvSeatNum.setText(num + "");
        if (hasSamewayFriend > 0) {
            tvSettingResult.setText("个座位，车上有亲友");
        } else {
            tvSettingResult.setText("个座位");
        }
        // The reserve limits how high the count may be for the tip: cap 6 reserves 2 and cap 4
        // reserves 1, so maxSeats is 4 or 3.
        if (maxSeatNum ==6) {
            reservedSeatNum =2;
        }else {
            reservedSeatNum =1;
        }
        int maxSeats = maxSeatNum - reservedSeatNum;
        // Every showTimes and isShowTipsBefore branch tests the same condition. Visibility
        // therefore depends only on the source, isCloseShowTips, the samewayFriends field, num
        // against maxSeats, noSamewayFriend and whether the tip was tapped. Example: with cap 4
        // and no companions, num 3 shows it and num 4 hides it.
        if (fromSource.equals(FROM_SOURCE_DRIVER_PLACE_ORDER) && !isCloseShowTips) {
            if (showTimes > 1) {
                if (isShowTipsBefore) {
                    if ( samewayFriends == 0 && num <= (maxSeats) && noSamewayFriend && tipsClickCount == 0) {
                        tv_tips.setVisibility(View.VISIBLE);
                    }else {
                        tv_tips.setVisibility(View.GONE);
                    }
                }else {
                    if ( samewayFriends == 0 && num <= (maxSeats) && noSamewayFriend && tipsClickCount == 0) {
                        tv_tips.setVisibility(View.VISIBLE);
                    }else {
                        tv_tips.setVisibility(View.GONE);
                    }
                }
            }else {
                if ( samewayFriends == 0 && num <= (maxSeats) && noSamewayFriend && tipsClickCount == 0) {
                    tv_tips.setVisibility(View.VISIBLE);
                }else {
                    tv_tips.setVisibility(View.GONE);
                }
            }

        }else {
            tv_tips.setVisibility(View.GONE);
        }

    }

    /**
     *  增加座位数
     */
    public final void increaseSeat(int maxAllowed, boolean hasSamewayFriend) {
        // Only counts from 1 to maxAllowed minus one are raised, and reaching maxAllowed switches
        // the plus icon to bjn at once. With maxAllowed 4, 3 becomes 4 and shows bjn.
        if (seatNum >= 1 && seatNum < maxAllowed) {
            ivAddNum.setImageResource(R.drawable.bjp);
            seatNum++;
            tvSeatNum.setText(seatNum + "");
            if (seatNum == maxAllowed) {
                ivAddNum.setImageResource(R.drawable.bjn);
            }
            updateSeatResult(seatNum, samewayFriends);
        } else {
            // At or above the cap the count stays unchanged and the toast quotes the current count
            // as the maximum.
            ivAddNum.setImageResource(R.drawable.bjn);
            if (hasSamewayFriend) {
                ToastUtil.showToastText("有亲友同行，最多选择" + seatNum + "个座位");
            } else {
                ToastUtil.showToastText("最多" + seatNum + "人乘车");
            }
        }
        // Set on both paths, whether or not the count changed.
        ivSubNum.setImageResource(R.drawable.bjt);
    }

    /**
     * 减少座位数
     */
    public final void decreaseSeat(int maxAllowed) {
        // The count is lowered first and then cut to maxAllowed, so a count left above the cap
        // after companions were added drops straight to the cap: with maxAllowed 2, 4 goes to 3,
        // then to 2 with a toast.
        if (seatNum > 1) {
            ivSubNum.setImageResource(R.drawable.bjt);
            seatNum--;
            if (seatNum > maxAllowed) {
                ToastUtil.showToastText("最多" + maxAllowed + "人乘车");
                seatNum = maxAllowed;
            }
            tvSeatNum.setText(seatNum + "");
            if (seatNum == 1) {
                ivSubNum.setImageResource(R.drawable.bjr);
            }
        } else {
            // At 1 or below nothing changes, and the toast states the one-seat floor.
            ivSubNum.setImageResource(R.drawable.bjr);
            ToastUtil.showToastText("至少提供1个座位");
        }
        // The plus icon is recomputed on both paths because lowering the count can bring it back
        // under the cap.
        if (seatNum < maxAllowed) {
            ivAddNum.setImageResource(R.drawable.bjp);
        } else {
            ivAddNum.setImageResource(R.drawable.bjn);
        }
        updateSeatResult(seatNum, samewayFriends);
    }

    @OnClick({R.id.btSelectCancel, R.id.btSelectConfirm, R.id.tv_tips, R.id.iv_add_num, R.id.iv_sub_num, R.id.iv_sameway_friends})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btSelectCancel:
                dismiss();
                break;
            case R.id.btSelectConfirm:
                // The listener receives whether the tip is visible at this moment. The tracking
                // event is sent only when a listener is set, and the dialog closes either way.
                if (listener != null) {
                    listener.onSeatSelected(seatNum, samewayFriends, tv_tips.getVisibility() == View.VISIBLE?true:false, isCloseShowTips);
                    //埋点
                    trackSeatClick(seatNum,samewayFriends);
                }
                dismiss();
                break;
            case R.id.tv_tips:
                // Tapping the tip hides it and sets isCloseShowTips, which stops updateSeatResult
                // from showing it again and is also passed out on confirm.
                tipsClickCount++;
                tv_tips.setVisibility(View.GONE);
                isCloseShowTips = true;
                break;
            case R.id.iv_add_num:
                // Both branches pass maxSeatNum minus samewayFriends as the cap, since
                // samewayFriends is 0 in the second one; the flag only picks the toast text.
                if (samewayFriends > 0) {
                    // 有同行亲友，已被限制最大可选座位数
                    increaseSeat(maxSeatNum - samewayFriends, true);
                } else {
                    // 无同行亲友，使用总座位数作为上限
                    increaseSeat(maxSeatNum, false);
                }
                break;
            // The cap is the same as for the plus button, and with no companions it is maxSeatNum.
            case R.id.iv_sub_num:
                // 根据当前的同行亲友数计算最大可选座位数
                decreaseSeat(maxSeatNum - samewayFriends);
                break;
            case R.id.iv_sameway_friends:
                // The icon's selected state is the on/off switch, and the old state is kept so
                // that only turn-on taps are counted below.
                boolean samewayFriendsSelected = ivSamewayFriends.isSelected();
                ivSamewayFriends.setSelected(!samewayFriendsSelected);
                if (ivSamewayFriends.isSelected()) {
                    rg_sameway_friends.setVisibility(View.VISIBLE);
                    // Checking the first button can also run the group listener, which applies the
                    // same cap. The assignments below hold whether it runs or not.
                    rb_sameway_friends_one.setChecked(true);
                    samewayFriends = 1;
                    // 如果当前座位数超过限制，自动调整为可选最大值
                    if (seatNum > maxSeatNum - 1) {
                        seatNum = maxSeatNum - 1;
                    }
                } else {
                    // Switching off only hides the group and zeroes the count; the checked button
                    // stays as it was.
                    rg_sameway_friends.setVisibility(View.GONE);
                    samewayFriends = 0;
                }
                if (seatNum < maxSeatNum - samewayFriends) {
                    ivAddNum.setImageResource(R.drawable.bjp);
                    if (seatNum > 1) {
                        ivSubNum.setImageResource(R.drawable.bjt);
                    }
                } else {
                    ivAddNum.setImageResource(R.drawable.bjn);
                }
                updateSeatResult(seatNum, samewayFriends);
                // Only the first turn-on ends the tip for this dialog: noSamewayFriend becomes
                // false and isCloseShowTips true, so switching off again does not bring it back.
                if(!samewayFriendsSelected){
                    samewayToggleCount++;
                    if(samewayToggleCount==1){
                        noSamewayFriend = false;
                        isCloseShowTips = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 埋点
     * @param num 座位数
     * @param sameWayNum 同行亲友数
     */
    public final void trackSeatClick(int num,int sameWayNum){
        // The event carries the seat count under key seatNum and the companion count under key
        // type.
        Map<String,Object> map = new HashMap<>();
        map.put("seatNum",num);
        map.put("type",sameWayNum);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_service_sfc_driver_click_seatNum", map);
    }

    /**
     * 设置座位选择监听器
     *
     * @param listener 回调接口
     */
    public void setOnSeatSelectListener(SeatSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 座位选择回调接口
     */
    public interface SeatSelectListener {
        /**
         * showTips is whether the tip was visible when confirm was tapped. isCloseShowTips is the
         * flag as it stands after this session, so the caller can pass it back through the
         * six-argument newInstance.
         */
        void onSeatSelected(int seatNum, int sameWayFriend,boolean showTips, boolean isCloseShowTips);
    }

    /**
     * 创建实例并传入初始座位数
     */
    public static SeatNumberSettingFromPlaceAnOrderDialog newInstance(int seatNumber, int sameWayFriend, String fromSource) {
        // The tip-state keys are not written here, so onCreate reads them as 0 and false.
        SeatNumberSettingFromPlaceAnOrderDialog dialog = new SeatNumberSettingFromPlaceAnOrderDialog();
        Bundle args = new Bundle();
        args.putInt("seatNumber", seatNumber);
        args.putInt("hasSamewayFriend", sameWayFriend);
        args.putString("fromSource", fromSource);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Also carries the tip state the place-order page keeps between openings.
     */
    public static SeatNumberSettingFromPlaceAnOrderDialog newInstance(int seatNumber, int sameWayFriend, String fromSource,
                                                                      int showTimes, boolean isShowTipsBefore, boolean isCloseShowTips) {
        // getArguments() returns the Bundle the three-argument newInstance just set, so the extra
        // keys join the same arguments.
        SeatNumberSettingFromPlaceAnOrderDialog dialog = newInstance(seatNumber, sameWayFriend, fromSource);
        dialog.getArguments().putInt("showTimes", showTimes);
        dialog.getArguments().putBoolean("isShowTipsBefore", isShowTipsBefore);
        dialog.getArguments().putBoolean("isCloseShowTips", isCloseShowTips);
        return dialog;
    }
}
