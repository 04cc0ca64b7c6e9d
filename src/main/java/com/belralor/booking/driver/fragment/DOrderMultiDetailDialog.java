/*
 * Shows the second and third rides of a multi-passenger driver order as two passenger cards in a
 * bottom dialog, each card with its own floating reminder bubble. A DStatusState passed in through
 * the arguments bundle is read in onCreateView into the common model and three ride slots.
 * refreshCards draws those slots from onViewCreated and again each time updateStatus brings a new
 * state. Phone and chat taps on either card first ask FaceCheckApi whether this ride needs face
 * recognition; if so the face detection screen opens, otherwise the card's own click runs. Most
 * methods start with a PatchProxy check that returns an installed replacement's result instead of
 * running the body.
 */
package com.belralor.booking.driver.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.driver.model.DBaseCommonModel;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.state.DStatusState;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionEntity;
import com.belralor.booking.driver.entity.PreFaceCheckEntity;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.carpool.facecheck.AbstractRideClickListener;
import app.carpool.facecheck.FaceCheckApi;
import app.carpool.facecheck.PreFaceCheckCallback;
import app.ride.driver.RideHolder;
import com.belralor.booking.util.DisplayUtil;
import app.util2.DriverVerifyHelper;
import app.util2.ViewUtils;
import app.util.ScreenUtil;

/**
 * Bottom dialog for rides 1 and 2 of a DStatusState; ride 0 is never drawn as a card here, but its
 * status drives the title bar and each card's data.
 */
public class DOrderMultiDetailDialog extends BaseBottomDialogFragment {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; while it holds no replacement
     * for a method, isSupported is false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument keys written by newInstance and read back in onCreateView; updateStatus also
     * rewrites the state entry so the bundle keeps the latest state.
     */
    public static final String EXTRA_STATUS_STATE = "extra_status_state";
    public static final String EXTRA_FROM_TYPE = "extra_from_type";
    public static final String EXTRA_ROUTE_ID = "extra_route_id";
    /**
     * Card for the ride at index 1; it gets reminder bubble 1.
     */
    @BindView(R.id.orderInfo2)
    public PassengerInfoInBottomCard baseInfoView2;
    /**
     * Card for the ride at index 2; it is hidden when that ride is missing, and the divider
     * follows its visibility.
     */
    @BindView(R.id.orderInfo3)
    public PassengerInfoInBottomCard baseInfoView3;
    /**
     * Shown only while the third card is visible, as set at the end of refreshCards.
     */
    @BindView(R.id.divider11)
    public View divider11;

    /**
     * Last state applied, from the arguments or from updateStatus; the ride slots below are taken
     * from it by index 0, 1 and 2.
     */
    public DStatusState     statusState;
    public DBaseCommonModel baseCommonModel;
    /**
     * These stay null until a non-null state is read, and refreshCards reads firstRide's status
     * without a null check.
     */
    public DRideModel       firstRide;
    public DRideModel       secondRide;
    public DRideModel       thirdRide;

    /**
     * Receives the ride of whichever card's remind button was pressed; it stays null until
     * setClickListener is called.
     */
    public RideHolder             clickListener;
    /**
     * -1 when the arguments carry no type; it is passed unchanged to each card's setData.
     */
    public int                    fromType;
    public String                 routeId;

    public View rootView;
    /**
     * Shared by both cards; when no RideHolder has been set, a remind tap does nothing.
     */
    public PassengerInfoInBottomCard.OnRemindClickListener remindClickHandler = new PassengerInfoInBottomCard.OnRemindClickListener() {
        @Override
        public void onRemindClick(RideEntity rideModel) {
            if (PatchProxy.proxy(new Object[]{rideModel}, DOrderMultiDetailDialog.this, changeQuickRedirect, false, 7332, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            if (DOrderMultiDetailDialog.this.clickListener != null) {
                DOrderMultiDetailDialog.this.clickListener.setRide(rideModel);
            }
        }
    };
    /**
     * Views for the two reminder bubbles: set 1 belongs to baseInfoView2 and set 2 to
     * baseInfoView3, each wrapped in a RemindTipsView in onCreateView.
     */
    @BindView(R.id.tvRemindTips1)
    public TextView tvRemindTips1;
    @BindView(R.id.llRemindTips1)
    public LinearLayout llRemindTips1;
    @BindView(R.id.ivRemindTips1)
    public ImageView ivRemindTips1;
    @BindView(R.id.tvRemindTips2)
    public TextView tvRemindTips2;
    @BindView(R.id.llRemindTips2)
    public LinearLayout llRemindTips2;
    @BindView(R.id.ivRemindTips2)
    public ImageView ivRemindTips2;

    /**
     * A public no-argument constructor is what the Android fragment framework uses to recreate the
     * dialog; its inputs come back through setArguments, not through constructor parameters.
     */
    public DOrderMultiDetailDialog() {

    }

    /**
     * Packs the state, the source type and the route id into the arguments bundle, so that they
     * survive recreation and are unpacked in onCreateView.
     */
    public static DOrderMultiDetailDialog newInstance(DStatusState orderStatusState, int
            type, String routeId) {
        // A non-null static changeQuickRedirect with a replacement for this method makes
        // isSupported true, and its result is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderStatusState, new Integer(type), routeId}, null, changeQuickRedirect, true, 7321, new Class[]{DStatusState.class, Integer.TYPE, String.class}, DOrderMultiDetailDialog.class);
        if (result.isSupported) {
            return (DOrderMultiDetailDialog) result.result;
        }
        DOrderMultiDetailDialog fragment = new DOrderMultiDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_STATUS_STATE, orderStatusState);
        bundle.putInt(EXTRA_FROM_TYPE, type);
        bundle.putString(EXTRA_ROUTE_ID, routeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 7323, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Binding must come before any use of the @BindView fields below; rootView is kept as the
        // reference frame for placing the reminder bubbles.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        rootView = view;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // When the bundle holds no state, the common model and ride slots stay null;
            // refreshCards then dismisses the dialog because there is no second ride.
            statusState = (DStatusState) bundle.getSerializable(EXTRA_STATUS_STATE);
            fromType = bundle.getInt(EXTRA_FROM_TYPE, -1);
            routeId = bundle.getString(EXTRA_ROUTE_ID);

            if (statusState != null) {
                baseCommonModel = statusState.getBaseCommonModel();
                firstRide = statusState.getRideModel(0);
                secondRide = statusState.getRideModel(1);
                thirdRide = statusState.getRideModel(2);
            }
        }

        // The host activity must be a BaseOrderDetailActivity; any other host makes these casts
        // throw.
        baseInfoView2.setActivity((BaseOrderDetailActivity) getActivity());
        baseInfoView3.setActivity((BaseOrderDetailActivity) getActivity());

        baseInfoView2.setOnRemindClickListener(remindClickHandler);
        baseInfoView3.setOnRemindClickListener(remindClickHandler);

        baseInfoView2.setFromMultiDialog(true);
        baseInfoView3.setFromMultiDialog(true);
        baseInfoView2.setMultiOnRide(true);
        baseInfoView3.setMultiOnRide(true);
        // Each card gets its own bubble wrapper, so the two cards place and show their tips on
        // their own.
        baseInfoView2.setRemindTips(new RemindTipsView(llRemindTips1, tvRemindTips1, ivRemindTips1));
        baseInfoView3.setRemindTips(new RemindTipsView(llRemindTips2, tvRemindTips2, ivRemindTips2));

        return view;
    }

    /**
     * Tells the base bottom dialog to show its close control.
     */
    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 7324, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // Cards are filled before super.onViewCreated runs, and before the listeners below are
        // set.
        refreshCards();
        super.onViewCreated(view, savedInstanceState);
        // Each listener keeps the ride and route id passed here; a later updateStatus redraws the
        // cards but does not replace these listeners. The check returns false when it has started
        // an asynchronous face check that will run the original click itself, and true when there
        // is no ride.
        baseInfoView2.setOnPhoneClickListener(new AbstractRideClickListener(secondRide, routeId) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldDelegateClick(@NonNull View view) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7333, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                return DOrderMultiDetailDialog.this.checkRecognitionForCall(view, getRideModel(), getRouteId(), this);
            }

        });
        // Chat entry of the second card; same flow as its phone entry, but through the IM check.
        baseInfoView2.setOnPreIMClickListener(new AbstractRideClickListener(secondRide, routeId) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldDelegateClick(@NonNull View view) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7334, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                return DOrderMultiDetailDialog.this.checkRecognitionForIm(view, getRideModel(), getRouteId(), this);
            }

        });

        // Same pair of listeners for the third card, bound to thirdRide; if that ride is null,
        // both checks return true straight away.
        baseInfoView3.setOnPhoneClickListener(new AbstractRideClickListener(thirdRide, routeId) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldDelegateClick(@NonNull View view) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7335, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                return DOrderMultiDetailDialog.this.checkRecognitionForCall(view, getRideModel(), getRouteId(), this);
            }
        });
        baseInfoView3.setOnPreIMClickListener(new AbstractRideClickListener(thirdRide, routeId) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean shouldDelegateClick(@NonNull View view) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7336, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                return DOrderMultiDetailDialog.this.checkRecognitionForIm(view, getRideModel(), getRouteId(), this);
            }
        });
    }

    /**
     * Layout resource that the base dialog inflates; it must contain every id bound by the view
     * binding.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_order_multi_detail;
    }

    /**
     * Needed only for remind taps; without it, remindClickHandler ignores them.
     */
    public void setClickListener(RideHolder clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 更新卡片
     */
    private void refreshCards() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        llRemindTips1.setVisibility(View.GONE);
        llRemindTips2.setVisibility(View.GONE);
        if (secondRide != null) {
            bindRideCard(baseInfoView2, secondRide);
        } else {
            dismissAllowingStateLoss();
        }
        if (thirdRide != null) {
            bindRideCard(baseInfoView3, thirdRide);
        } else {
            baseInfoView3.setVisibility(View.GONE);
        }
        if (getContext() instanceof DOrderDetailActivity && baseCommonModel != null) {
            // The third flag is false for status 50 and otherwise true from 40 up; for example 45
            // gives true, 50 gives false and 30 gives false.
            boolean allShow = firstRide.getStatus() == 50 ? false : firstRide.getStatus() >= 40;
            ((DOrderDetailActivity) getContext()).updateTitleBar(baseCommonModel.getTitle(), baseCommonModel.getSubTitle(), allShow);
        }
        // Checked after the third card has been bound or hidden, so the divider matches the card's
        // final visibility.
        if (baseInfoView3.getVisibility() != View.VISIBLE) {
            divider11.setVisibility(View.GONE);
        } else {
            divider11.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Storing the new state in the arguments means a recreated dialog starts from it rather than
     * from the state passed to newInstance. A null status clears statusState but leaves the old
     * models and rides in place before the redraw.
     */
    public void updateStatus(DStatusState status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 7325, new Class[]{DStatusState.class}, Void.TYPE).isSupported) {
            return;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable(EXTRA_STATUS_STATE, status);
        }

        statusState = status;

        if (statusState != null) {
            baseCommonModel = statusState.getBaseCommonModel();
            firstRide = statusState.getRideModel(0);
            secondRide = statusState.getRideModel(1);
            thirdRide = statusState.getRideModel(2);
        }
        refreshCards();
    }

    /**
     * 行程状态小于80时绑定数据并显示卡片
     */
    private void bindRideCard(PassengerInfoInBottomCard baseInfoView, DRideModel rideModel) {
        if (PatchProxy.proxy(new Object[]{baseInfoView, rideModel}, this, changeQuickRedirect, false, 7327, new Class[]{PassengerInfoInBottomCard.class, DRideModel.class}, Void.TYPE).isSupported) {
            return;
        }

        // A status of 79 shows and fills the card; 80 or more hides it without touching its data.
        if ((rideModel.getStatus() < 80)) {
            baseInfoView.setData(rideModel, firstRide.getStatus(), "", fromType);
            baseInfoView.setVisibility(View.VISIBLE);
        } else {
            baseInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Reminder bubble that a card drives through the RemindPayTips interface. It keeps a requested
     * visibility until setTargetView has placed the bubble next to the target, so it never appears
     * at its old position.
     */
    public class RemindTipsView implements PassengerInfoInBottomCard.RemindPayTips {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView textView;
        public LinearLayout container;
        public ImageView iconView;
        /**
         * positioned becomes true after the first placement and never resets. visibilityRequested
         * becomes true at the first setVisibility call. visibility holds the last value asked for.
         */
        public boolean positioned = false;
        public boolean visibilityRequested = false;
        public int visibility;

        public RemindTipsView(LinearLayout container, TextView tv, ImageView iconView) {
            this.textView = tv;
            this.container = container;
            this.iconView = iconView;
        }

        /**
         * Placement waits for the current thread's message queue to go idle, so that the target
         * has been laid out and its offset is real; it needs a Looper on the calling thread, which
         * is the main thread for view code. Each call adds another idle handler.
         */
        @Override
        public void setTargetView(View target) {
            if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 7343, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean queueIdle() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7345, new Class[0], Boolean.TYPE);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }
                    // INVISIBLE keeps the bubble out of sight while it is measured and moved, but
                    // it still takes part in layout.
                    container.setVisibility(View.INVISIBLE);
                    // A very large AT_MOST bound lets the container measure to its content size
                    // without being clipped by its parent.
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.AT_MOST);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.AT_MOST);
                    container.measure(widthMeasureSpec, heightMeasureSpec);
                    int[] offsets = ViewUtils.getOffsetInAncestor(target, rootView);
                    // The bubble's left edge is placed at the target's right edge, and its bottom
                    // edge 10dp below the target's top. For example, with an offset of (100, 400),
                    // target width 60, bubble height 50 and density 3, left is 160, top is 400 -
                    // 50 + 30 = 380, and the left margin becomes 160 + 9 = 169.
                    int left = offsets[0] + target.getMeasuredWidth();
                    int top = offsets[1] - container.getMeasuredHeight() + ScreenUtil.dpToPx(10.0F);
                    // The bubble's parent must give it margin layout params, or this cast throws.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                    layoutParams.leftMargin = left + DisplayUtil.dpToPx(getActivity(), 3);
                    layoutParams.topMargin = top;

                    container.setLayoutParams(layoutParams);

                    positioned = true;

                    // positioned is already true here, so this applies a visibility that was asked
                    // for before placement finished; without such a request, the bubble stays
                    // INVISIBLE.
                    if (positioned && visibilityRequested) {
                        container.setVisibility(visibility);
                    }

                    // Returning false removes the idle handler, so each setTargetView call places
                    // the bubble only once.
                    return false;
                }
            });
        }

        /**
         * Bold text when forceRemindMode is true, normal text otherwise.
         */
        @Override
        public void setCountdownMode(boolean forceRemindMode) {
            if (PatchProxy.proxy(new Object[]{new Byte(forceRemindMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7342, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                return;
            }

            textView.setTypeface(Typeface.defaultFromStyle(forceRemindMode ? Typeface.BOLD : Typeface.NORMAL));
        }

        @Override
        public void setTitleText(CharSequence text) {
            if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 7337, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
                return;
            }
            textView.setText(text);
        }

        /**
         * The argument is a color resource id, not a color value; it is resolved through the
         * fragment's resources, so the fragment must be attached.
         */
        @Override
        public void setColor(int color) {
            if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7338, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            textView.setTextColor(getResources().getColor(color, null));
        }

        /**
         * Despite the name, this sets the background of the whole bubble container, not of the
         * icon.
         */
        @Override
        public void setSecondaryIconResource(int backgroundResource) {
            if (PatchProxy.proxy(new Object[]{new Integer(backgroundResource)}, this, changeQuickRedirect, false, 7339, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            container.setBackgroundResource(backgroundResource);
        }

        @Override
        public void setVisibility(int visibility) {
            if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 7340, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The request is recorded even before placement, so that the idle handler in
            // setTargetView can apply it later.
            visibilityRequested = true;
            this.visibility = visibility;
            // 位置计算完成后才真正显示
            if (positioned && visibilityRequested) {
                container.setVisibility(visibility);
            }
        }

        @Override
        public void setOnClickListener(View.OnClickListener clickListener) {
            if (PatchProxy.proxy(new Object[]{clickListener}, this, changeQuickRedirect, false, 7341, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
                return;
            }
            container.setOnClickListener(clickListener);
        }

        /**
         * Resource id 0 hides the icon; any other id sets the icon's image and shows it.
         */
        @Override
        public void setIconResource(int iconResource) {
            if (PatchProxy.proxy(new Object[]{new Integer(iconResource)}, this, changeQuickRedirect, false, 7344, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (iconResource == 0)
                iconView.setVisibility(View.GONE);
            else {
                iconView.setImageResource(iconResource);
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    /*************************** 电话 ******************************/

    // 需要人脸识别时跳转识别页面，否则执行原有点击
    private boolean checkRecognitionForCall(View v, DRideModel rideModel, String routeId, AbstractRideClickListener listener) {
        // Tells the listener that the ride exists by returning false and leaving the click to the
        // callback; a null ride returns true and sends no query.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, rideModel, routeId, listener}, this, changeQuickRedirect, false, 7329, new Class[]{View.class, DRideModel.class, String.class, AbstractRideClickListener.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        if (rideModel != null) {
            // Asks whether this ride needs face recognition, passing scene code "5" for the phone
            // path.
            FaceCheckApi.checkPreOnRide(rideModel.getRideId(), "5", new PreFaceCheckCallback() {
                @Override
                public void onPreFaceCheckResult(@Nullable PreFaceCheckEntity data) {
                    if (PatchProxy.proxy(new Object[]{rideModel, routeId, listener, v, data}, DOrderMultiDetailDialog.this, changeQuickRedirect, false, 7330, new Class[]{DRideModel.class, String.class, AbstractRideClickListener.class, View.class, PreFaceCheckEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null response, null recognition info or any need_recognition other than 1
                    // all lead to the original click. Only 1 stores the verify info and opens face
                    // detection with request code 2123, and only while the fragment still has an
                    // activity.
                    if (data != null) {
                        BeforeOnRideRecognitionEntity info = data.getRecognition_info();

                        if (info != null) {
                            if (info.getNeed_recognition() == 1) {
                                if (getActivity() != null) {
                                    DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                                    FaceDetectionActivity.startForRideScene(getActivity(), routeId, rideModel.getRideId(), info.getHit_scene_type(), 2123);
                                }
                            } else {
                                if (listener.getDelegateClickListener() != null) {
                                    listener.getDelegateClickListener().onClick(v);
                                }
                            }

                        } else {
                            if (listener.getDelegateClickListener() != null) {
                                listener.getDelegateClickListener().onClick(v);
                            }
                        }
                    } else {
                        if (listener.getDelegateClickListener() != null) {
                            listener.getDelegateClickListener().onClick(v);
                        }
                    }
                }
            });

            return false;
        }
        return true;
    }

    /******************************* IM ***********************/
    private boolean checkRecognitionForIm(View v, DRideModel rideModel, String routeId, AbstractRideClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, rideModel, routeId, listener}, this, changeQuickRedirect, false, 7328, new Class[]{View.class, DRideModel.class, String.class, AbstractRideClickListener.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        if (rideModel != null) {
            FaceCheckApi.checkPreOnRide(rideModel.getRideId(), "6", new PreFaceCheckCallback() {
                @Override
                public void onPreFaceCheckResult(@Nullable PreFaceCheckEntity data) {
                    if (PatchProxy.proxy(new Object[]{rideModel, routeId, listener, v, data}, DOrderMultiDetailDialog.this, changeQuickRedirect, false, 7331, new Class[]{DRideModel.class, String.class, AbstractRideClickListener.class, View.class, PreFaceCheckEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (data != null) {
                        BeforeOnRideRecognitionEntity info = data.getRecognition_info();
                        if (info != null) {
                            if (info.getNeed_recognition() == 1) {
                                if (getActivity() != null) {
                                    DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                                    FaceDetectionActivity.startForRideScene(getActivity(), routeId, rideModel.getRideId(), info.getHit_scene_type(), 2123);
                                }
                            } else {
                                if (listener.getDelegateClickListener() != null)
                                    listener.getDelegateClickListener().onClick(v);
                            }
                        } else {
                            if (listener.getDelegateClickListener() != null)
                                listener.getDelegateClickListener().onClick(v);
                        }
                    } else {
                        if (listener.getDelegateClickListener() != null)
                            listener.getDelegateClickListener().onClick(v);
                    }
                }
            });

            return false;
        }
        return true;
    }

    /**
     * Passes the loading state to both cards, each card receiving the passenger id. The null
     * checks cover calls made before binding or after unbind, when these fields are null.
     */
    public void setRemindPayLoading(String passengerId, boolean isLoading) {
        if (PatchProxy.proxy(new Object[]{passengerId, new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7322, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (baseInfoView2 != null) {
            baseInfoView2.setOnRemindPayLoading(passengerId, isLoading);
        }
        if (baseInfoView3 != null) {
            baseInfoView3.setOnRemindPayLoading(passengerId, isLoading);
        }
    }
}
