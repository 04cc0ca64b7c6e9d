/*
 * Bottom-sheet dialog that fetches one ride's quick-transfer detail and displays it. The dialog
 * shows itself only after that data arrives. A caller builds it with newInstance, then calls
 * loadDetail with an activity. The request runs on an IO thread, and on success stores the result
 * in detail and shows the dialog through that activity's fragment manager. When the view is
 * created, populateViews fills a title, up to three icon/text/error rows from the detail's items,
 * and an optional HTML rule footer from the common configs. The confirm button, or a click through
 * the rule text's listener, closes the dialog.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.QuickTransferDetail;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.util.URLSpanStyleUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.ClickableLinkMovementMethod;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

public class QuickTransferDetailDialog extends BaseBottomDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String RIDE_ID_KEY = "RIDE_ID";
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.iv1)
    public ImageView iv1;
    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.tvError1)
    public TextView tvError1;
    @BindView(R.id.iv2)
    public ImageView iv2;
    @BindView(R.id.tv2)
    public TextView tv2;
    @BindView(R.id.tvError2)
    public TextView tvError2;
    @BindView(R.id.iv3)
    public ImageView iv3;
    @BindView(R.id.tv3)
    public TextView tv3;
    @BindView(R.id.tvError3)
    public TextView tvError3;
    @BindView(R.id.tvConfirm)
    public TextView tvConfirm;
    @BindView(R.id.tvRule)
    public TextView tvRule;

    public String rideId;
    public WeakReference<BaseActivity> activityRef;
    public QuickTransferDetail detail;

    public static QuickTransferDetailDialog newInstance(String rideId) {
        // When a loaded Robust patch handles this call, isSupported is true and its result is
        // returned in place of the body below. The same guard opens most methods here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideId}, null, changeQuickRedirect, true, 3636, new Class[]{String.class}, QuickTransferDetailDialog.class);
        if (result.isSupported) {
            return (QuickTransferDetailDialog) result.result;
        }
        QuickTransferDetailDialog dialog = new QuickTransferDetailDialog();
        // The ride id is kept both in the field, so loadDetail can use it before onCreate runs,
        // and in the arguments, so onCreate can restore it when the fragment is recreated.
        dialog.setRideId(rideId);
        Bundle bundle = new Bundle();
        bundle.putString(RIDE_ID_KEY, rideId);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * 填充页面
     */
    private void populateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        // The footer is filled only when the configs exist and carry non-empty text. Otherwise
        // tvRule keeps whatever the layout gives it.
        if (commonConfigs != null && !TextUtils.isEmpty(commonConfigs.getQuick_transfer_dialog_bottom_text())) {
            // Html.fromHtml turns the config markup into spans, which URLSpanStyleUtil then
            // colours with color_6B7EAF. The listener passed to it tracks the click and closes the
            // dialog.
            SpannableStringBuilder rule = new SpannableStringBuilder(Html.fromHtml(commonConfigs.getQuick_transfer_dialog_bottom_text()));
            tvRule.setText(URLSpanStyleUtil.styleUrlSpans(rule, getContext().getResources().getColor(R.color.color_6B7EAF),
                    getActivity(), new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            // Each enter is paired with onClickEventEnd on both exits, including
                            // the patched early return.
                            MethodInfo.onClickEventEnter(v, QuickTransferDetailDialog.class);
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3643, new Class[]{View.class}, Void.TYPE).isSupported) {
                                MethodInfo.onClickEventEnd();
                                return;
                            }
                            CydeZaHelper.trackClick(v);
                            dismiss();
                            MethodInfo.onClickEventEnd();
                        }
                    }));
            // Without this movement method the styled links in tvRule would not respond to
            // touches.
            tvRule.setMovementMethod(ClickableLinkMovementMethod.getInstance());
        }
        // detail is non-null here. onCreateView calls populateViews only with a detail, and
        // loadDetail calls show only after assigning detail.
        tvTitle.setText(detail.getTitle());
        List<QuickTransferDetail.QucikTransferItemEntity> items = detail.getItems();
        // Rows are bound only when CollectionUtils.GET_NETWORK_STATUS(items) returns false. Row n
        // is filled only if index n exists. For example, two items fill rows 1 and 2 and leave row
        // 3 as laid out, and any items past the third are ignored.
        if (!CollectionUtils.GET_NETWORK_STATUS(items)) {
            QuickTransferDetail.QucikTransferItemEntity item1 = items.get(0);
            bindItem(tv1, iv1, tvError1, item1);
            if (items.size() > 1) {
                QuickTransferDetail.QucikTransferItemEntity item2 = items.get(1);
                bindItem(tv2, iv2, tvError2, item2);

            }
            if (items.size() > 2) {
                QuickTransferDetail.QucikTransferItemEntity item3 = items.get(2);
                bindItem(tv3, iv3, tvError3, item3);
            }
        }
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3637, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Reading the id back from the arguments lets a fragment rebuilt by the system still know
        // its ride.
        if (getArguments() != null) {
            rideId = getArguments().getString(RIDE_ID_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3638, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife assigns the @BindView fields here, so populateViews must not run before this
        // line.
        ButterKnife.bind(this, view);
        // Fills the views only when a detail is already loaded. That is the normal path, since
        // loadDetail shows the dialog only after assigning detail.
        if (detail != null) {
            populateViews();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // detail lives only in a field and not in the arguments. A dialog started without it, for
        // example one recreated by the system, closes itself instead of showing empty rows.
        if (detail == null) {
            dismiss();
        }
    }

    @OnClick(R.id.tvConfirm)
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3642, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only tvConfirm is routed here by the binding. Any other id is ignored.
        switch (view.getId()) {
            case R.id.tvConfirm:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quick_transfer_detail;
    }

    /**
     * 填充项
     */
    private void bindItem(TextView tv, ImageView iv, TextView tvError, QuickTransferDetail.QucikTransferItemEntity item) {
        if (PatchProxy.proxy(new Object[]{tv, iv, tvError, item}, this, changeQuickRedirect, false, 3640, new Class[]{TextView.class, ImageView.class, TextView.class, QuickTransferDetail.QucikTransferItemEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null item leaves its row exactly as the layout defines it.
        if (item == null) {
            return;
        }
        tv.setText(item.getContent());
        GlideImageUtils.loadImage(item.getIcon_url(), iv);
        // Only status 3 shows the item's bubble text. Every other status hides the error view, so
        // its visibility is always set explicitly.
        if (item.getStatus() == 3) {
            tvError.setText(item.getBubble_text());
            tvError.setVisibility(View.VISIBLE);
        } else {
            tvError.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    public void loadDetail(BaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3641, new Class[]{BaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Holding the activity weakly means the pending request does not keep it alive. If it is
        // collected before the reply, the dialog is simply never shown.
        activityRef = new WeakReference<>(activity);
        CarpoolNetService service = RxNetClient.getCaspiClient().create(CarpoolNetService.class);
        // rideId must already be set, through newInstance or setRideId, before this call. The
        // reply is delivered on the main thread, so show and the later view work run on the UI
        // thread.
        service.getQuickTransferDetail(UserManager.getCid(), rideId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<QuickTransferDetail>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(QuickTransferDetail quickTransferDetail) {
                        if (PatchProxy.proxy(new Object[]{quickTransferDetail}, this, changeQuickRedirect, false, 3644, new Class[]{QuickTransferDetail.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        detail = quickTransferDetail;
                        // The activity is checked and then read a second time. Both reads must
                        // succeed for show to receive its fragment manager. The class name serves
                        // as the fragment tag.
                        if (activityRef.get() != null) {
                            show(activityRef.get().getSupportFragmentManager(), QuickTransferDetailDialog.class.getName());
                        }
                    }
                });
    }

}
