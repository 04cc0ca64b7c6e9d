/*
 * A dialog fragment that lets the user pick a seat count from a wheel and reports the confirmed
 * count to an optional listener. newInstance puts the requested count in the arguments, onCreate
 * copies it into seatNumber, and onCreateView binds the views, fills the wheel, picks a default
 * item and registers the selection listener, in that order. Each wheel selection is posted as a
 * MSG_SEAT_SELECTED message to messageHandler, which updates both labels and seatNumber. Confirm
 * passes seatNumber to the listener and dismisses, later only dismisses. Most methods first ask
 * PatchProxy whether a patch handles the call, and return early with its result if so.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.widget.DidaWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位数设置弹窗
 */
public class SeatsNumberSettingDialog extends BaseBottomDialogFragment {
    /**
     * Handed to each PatchProxy.proxy call in this class's methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.tv_seats_confirm)
    public TextView tvSeatsConfirm;
    @BindView(R.id.tv_top_seatNum)
    public TextView tv_top_seatNum;
    @BindView(R.id.ll_seatNum)
    public LinearLayout ll_seatNum;
    @BindView(R.id.wheel_seat)
    public DidaWheelView wheel_seat;
    @BindView(R.id.tv_later)
    public TextView tv_later;


    /**
     * Optional receiver of the confirmed count; when it is null, confirm only dismisses.
     */
    public OnSeatConfirmListener listener;

    public final int optionOne = 1;
    public final int optionTwo = 2;
    public final int optionThree = 3;
    public final int optionFour = 4;
    /**
     * Count read from the arguments in onCreate, or 0 when the dialog has no arguments.
     */
    public int seatNumberArg = 0;

    /**
     * Current seat count: it starts from the argument, initWheelData clamps it to the wheel, the
     * handler replaces it on each selection, and confirm reports it.
     */
    public int seatNumber = 0;

    // 座位选择数据
    public List<String> seatLabels = new ArrayList<>();
    /**
     * Parallel to seatLabels: index i holds i + 1, and its label is (i + 1) + "座".
     */
    public List<Integer> seatValues = new ArrayList<>();

    /**
     * Message code for a final wheel selection; arg1 carries the seat count and obj carries the
     * label.
     */
    public static final int MSG_SEAT_SELECTED = 1001;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * selections are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            // Every exit from this method calls handlerMessageEnd to pair with this begin call,
            // including the early return when a patch takes over.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10373, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            // Messages with any other what code are ignored.
            if (msg.what == MSG_SEAT_SELECTED) {
                int selectedSeats = msg.arg1;
                String selectedLabel = (String) msg.obj;
                // 更新界面显示
                tvSeatsConfirm.setText("可提供" + selectedLabel);
                tv_top_seatNum.setText(selectedLabel);
                // arg1 is the wheel index plus one, so picking index 4, "5座", sets seatNumber to
                // 5.
                seatNumber = selectedSeats;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };



    public interface OnSeatConfirmListener {
        void onSeatConfirm(int seatNumber);
    }


    @Override
    public int getLayoutId() {
        return R.layout.mz;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }


    /**
     * 创建弹窗实例
     *
     * @param requestSeat 默认申请坐席数量
     * @return SeatsNumberSettingDialog
     */
    public static SeatsNumberSettingDialog newInstance(int requestSeat) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{requestSeat}, null, changeQuickRedirect, true, 10366, new Class[]{int.class}, SeatsNumberSettingDialog.class);
        if (patchProxyResult.isSupported) {
            return (SeatsNumberSettingDialog) patchProxyResult.result;
        }

        // The count goes through the fragment arguments rather than a field, so the framework
        // keeps it if the fragment is re-created, and onCreate reads it under the same
        // "seatNumber" key.
        SeatsNumberSettingDialog dialog = new SeatsNumberSettingDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("seatNumber", requestSeat);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * 初始化弹窗数据
     */
    private void initWheelData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10369, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 初始化数据
        seatLabels.clear();
        seatValues.clear();

        // The wheel offers 1 to 6 seats when UserManager.getSeatNum() is above 5, otherwise 1 to
        // 4. For example, 7 gives six items and 5 gives four.
        if (UserManager.getSeatNum() > 5) {
            for (int i = 0; i < 6; i++) {
                seatLabels.add((i + 1) + "座");
                seatValues.add(i + 1);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                seatLabels.add((i + 1) + "座");
                seatValues.add(i + 1);
            }
        }

        // The data must be set before setDefault, because setDefault picks an index within this
        // list.
        wheel_seat.setData(seatLabels);

        // A missing count (0) or one above the offered choices selects the last item and takes its
        // value. Otherwise a count of 3 selects index 2, "3座".
        if (seatNumber != 0) {
            if (seatNumber > seatLabels.size()) {
                seatNumber = seatValues.get(seatLabels.size() - 1);
                wheel_seat.setDefault(seatLabels.size() - 1);
            } else {
                wheel_seat.setDefault(seatNumber - 1);
            }
        } else {
            seatNumber = seatValues.get(seatLabels.size() - 1);
            wheel_seat.setDefault(seatLabels.size() - 1);
        }

        // These labels show seatNumber, which matches the wheel's default item. The selection
        // handler updates them afterwards.
        tvSeatsConfirm.setText("可提供" + seatNumber + "座");
        tv_top_seatNum.setText(seatNumber + "座");
    }

    /**
     * Receive Seat Change Events
     */
    private void setupWheelListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10370, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Registered after initWheelData has set the default, so seatNumber keeps its initial
        // value until the user selects an item.
        wheel_seat.setOnSelectListener(new DidaWheelView.OnSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(int selectedIndex, String item) {
                if (PatchProxy.proxy(new Object[]{selectedIndex, item}, this, changeQuickRedirect,
                        false, 10374, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The count is selectedIndex + 1 because seatValues[i] is i + 1; index 2 ("3座")
                // sends 3. The UI update runs later, in handleMessage.
                Message message = messageHandler.obtainMessage();
                message.what = MSG_SEAT_SELECTED;
                message.arg1 = selectedIndex + 1;
                message.obj = item;
                Handler handler = messageHandler;
                if (!(handler instanceof Handler)) {
                    handler.sendMessage(message);
                } else {
                    AsynchronousInstrumentation.sendMessage(handler, message);
                }
            }

            @Override
            public void onItemSelecting(int i, String s) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10367, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, seatNumber stays 0, and initWheelData then selects the last item.
        if (getArguments() != null) {
            seatNumberArg = getArguments().getInt("seatNumber", 0);
            // 直接使用传入的seatNumberArg值
            seatNumber = seatNumberArg;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10368, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        // The views must be bound before initWheelData and setupWheelListener, because both use
        // wheel_seat and the two labels.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        initWheelData();
        setupWheelListener();
        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Drops selection messages that are still queued, so handleMessage does not update views
        // after the dialog is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }


    @OnClick({R.id.tv_seats_confirm, R.id.tv_later})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10371, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_seats_confirm:
                if (listener != null) {
                    // Confirm reports seatNumber, which is still the default item's value if the
                    // wheel was never moved. The listener is optional.
                    listener.onSeatConfirm(seatNumber);
                }
                dismiss();
                break;
            // Later closes the dialog without calling the listener, so the selected count is
            // discarded.
            case R.id.tv_later:
                dismiss();
                break;
        }
    }

    /**
     * Must be set before the user taps confirm; a later call replaces any earlier listener.
     */
    public void setListener(OnSeatConfirmListener listener) {
        this.listener = listener;
    }

    private void initView() {}
}
