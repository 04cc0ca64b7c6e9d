/*
 * An Android screen where a driver enters or reviews highway fees for up to three passengers, then
 * either sends a fee request or withdraws one already sent. Launch extras pick the mode and
 * origin; onPostInitView reads them, hands the response to ExtraFeeVMNew and binds each fee entity
 * into one ItemExtraFeeListView row. Row callbacks come back here to track focus, enable submit
 * and send per-passenger reminders, while LiveData observers registered in onPreInitView react to
 * progress, gather, withdrawal and submit results. Touch dispatch is intercepted so that a tap
 * outside the focused input closes the keyboard and can still act on submit or back.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.viewmodel.ExtraFeeVMNew;
import com.belralor.booking.driver.widget.ItemExtraFeeListView;
import com.belralor.booking.entity.DriverExtraFeeRespMulti;
import com.belralor.booking.entity.HighwayFeeEntity;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.entity.LicenseTypeCertificateItem;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

import java.util.List;
import java.util.Objects;

import app.tracking.ExtraFeeTracker;

public class DriverExtraFeeActivityManual extends BaseActivity {

    /**
     * Origin codes arrive as the "from" extra and are passed on to tracking and submitGather;
     * FROM_ORDER_LIST is the default when the extra is absent.
     */
    public static final int FROM_ORDER_LIST = 1;
    public static final int FROM_ORDER_DETAIL = 2;
    /**
     * Mode codes from the "fee_type" extra: PRE_PAY shows the submit button, GATHER shows the
     * recall button and a price title, and every value is passed on to the rows and submitGather.
     */
    public static final int FEE_TYPE_PRE_PAY = 1;
    public static final int FEE_TYPE_GATHER = 2;
    public static final int FEE_TYPE_THIRD_PARTY = 3;

    /**
     * Holds PRE_PAY until onPostInitView reads the extra, so anything running earlier sees that
     * default.
     */
    private int feeType = FEE_TYPE_PRE_PAY;

    /**
     * Row whose fee input last reported focus through onEditFocused; it stays null until then, and
     * dispatchTouchEvent collapses its editor on an outside tap.
     */
    private ItemExtraFeeListView focusedItemView;

    /**
     * Three fixed rows; the binding loops stop after index 2, so at most the first three fee
     * entities are ever shown.
     */
    @BindViews({R.id.passenger1, R.id.passenger2, R.id.passenger3})
    ItemExtraFeeListView[] passengersView;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.btn_submit)
    TextView btn_submit;
    /**
     * True when at least one row holds a valid fee; updateSubmitState recomputes it and
     * isTouchOnSubmit reads it, so an intercepted tap submits only while the button is enabled.
     */
    private boolean canSubmit = false;

    @BindView(R.id.rootView)
    ViewGroup rootView;

    /**
     * Deserialized from the "rideEntities" extra and null when the extra is missing, in which case
     * titles and visibility fall back to their defaults.
     */
    private DriverExtraFeeRespMulti rideEntities;

    private int from;//；来源

    private ExtraFeeVMNew viewModel;

    @BindView(R.id.img_more)
    ImageView img_more;

    /**
     * Created in initView; setListener calls it without a null check, so initView has to run
     * first.
     */
    private KeyboardStatusWatcher keyboardHelper;

    /**
     * Observer for the withdrawal result: any emission closes the screen with RESULT_OK without
     * looking at the payload, so the caller can refresh.
     */
    private void onCancelDone(ResultGatherTpl resultTpl) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * t1 is read as the show or hide flag and t2 as the dialog message; a null template is
     * ignored.
     */
    private void updateProgress(ResultGatherTpl resultTpl) {
        if (Objects.isNull(resultTpl)) return;
        if ((Boolean) resultTpl.t1) {
            showProgressDialogUnCancel((String) resultTpl.t2);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * On a successful result, toasts, finds the first fee whose ride id equals t2, marks its
     * status 1 and rebinds the rows; a failed or null entity does nothing.
     */
    private void onGatherSuccess(ResultGatherTpl resultTpl) {
        if (Objects.isNull(resultTpl)) return;
        BaseEntity entity = (BaseEntity) resultTpl.t1;
        if (Objects.nonNull(entity) && entity.isSuccess()) {
            ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.hh));
            // Without a fee list there is nothing to mark, so only the toast is shown.
            if (viewModel.getExtraFeeResp() == null || viewModel.getExtraFeeResp().getList() == null || viewModel.getExtraFeeResp().getList().size() <= 0)
                return;
            for (HighwayFeeEntity entity_ : viewModel.getExtraFeeResp().getList()) {
                if (entity_.getRideId().equals(resultTpl.t2)) {
                    entity_.setStatus(1);
                    // Rebinds every visible row, not just the changed one, and returns so later
                    // matches are never touched.
                    bindPassengerViews();
                    return;
                }
            }
        }
    }


    /**
     * Submit finished: the entity is not inspected and the screen closes with RESULT_OK.
     */
    private void onSubmitDone(BaseEntity entity) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 键盘高度变化时，调整根布局的底部 padding，弹窗在键盘之上
     */
    private void adjustBottomPadding(boolean show, int keyboardHeight) {
        // Subtracts a 24dp allowance from the keyboard height, e.g. an 800px keyboard at density 3
        // gives 800 − 72 = 728px of padding; a hidden keyboard resets it to 0.
        int padding = show ? keyboardHeight - ScreenUtil.dpToPxInt(this, 24) : 0;
        rootView.setPadding(0, 0, 0, padding);
    }


    /**
     * Starts for a result, so the caller gets RESULT_OK after a withdrawal or submit; the entity
     * is read back with getSerializableExtra and must be Serializable.
     */
    public static void launch(Activity context, DriverExtraFeeRespMulti multi, int reqCode, int from, int fee_type) {
        Intent intent = new Intent(context, DriverExtraFeeActivityManual.class);
        intent.putExtra("rideEntities", multi);
        intent.putExtra("from", from);
        intent.putExtra("fee_type", fee_type);
        context.startActivityForResult(intent, reqCode);
    }

    //是否输入了收款金额
    private boolean hasEditedPrice(boolean isWithdraw) {
        if (Objects.isNull(viewModel)) return false;

        // Stops at the first fee with a non-empty edited price; the toast below is reached only
        // when every price is empty.
        for (HighwayFeeEntity highwayFeeEntity : viewModel.getHighwayFees()) {
            if (!(TextUtils.isEmpty(highwayFeeEntity.getEditPrice()))) {
                return true;
            }
        }
        if (!isWithdraw) {
            // The minimum amount is held in fen and formatted as whole yuan; passing isWithdraw as
            // true skips this toast.
            ToastUtil.showToastText(ResourceUtil.getInstance().getFormattedString(R.string.hw,
                    MoneyFormatter.formatFenAsYuanInt(viewModel.getMinMoneyFen())));
        }

        return false;
    }

    /**
     * Shared by the button click and by the intercepted touch, so both paths check for an entered
     * amount before confirming.
     */
    void trySubmitGather() {
        if (hasEditedPrice(false)) showGatherDialog();
    }

    /**
     * Compares the event coordinates with the back icon's window bounds; edges are exclusive, so
     * with left 0 and width 100 only x strictly between 0 and 100 counts.
     */
    private boolean isTouchOnBack(MotionEvent ev) {
        int[] location = new int[]{0, 0};
        iv_back.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + iv_back.getWidth();
        int bottom = top + iv_back.getHeight();

        return ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom;
    }

    private boolean isTouchOnSubmit(MotionEvent ev) {
        // A disabled submit button never counts as hit, so the tap falls through to normal
        // dispatch.
        if (!canSubmit) return false;
        int[] location = new int[]{0, 0};
        btn_submit.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + btn_submit.getWidth();
        int bottom = top + btn_submit.getHeight();

        return ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom;
    }

    /**
     * Returns false when nothing has focus or the focused view is not an EditText, so keyboard
     * handling only runs while an input is focused.
     */
    private boolean isTouchOutsideEditText(View srcV, MotionEvent ev) {
        boolean isTouchOutsideEdit = false;
        if (srcV instanceof EditText) {
            int[] location = new int[]{0, 0};
            srcV.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + srcV.getWidth();
            int bottom = top + srcV.getHeight();
            if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
                isTouchOutsideEdit = true;
            }
        }
        return isTouchOutsideEdit;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is handled, and only when an EditText has focus and the tap lands
        // outside it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideSoftInput();

                if (focusedItemView != null) {
                    focusedItemView.updateFeeEditVisibility(false);
                }

                // Returning true handles submit or back right away and keeps the down event from
                // the view, so its own click does not fire a second time.
                if (isTouchOnSubmit(ev)) {
                    trySubmitGather();
                    return true;
                }
                if (isTouchOnBack(ev)) {
                    finish();
                    return true;
                }
            }
        }
        // Every other touch goes through normal dispatch.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Lighter rebind used after a reminder succeeds: it refreshes data and visibility but leaves
     * the last-row flag and listeners set in onPostInitView.
     */
    private void bindPassengerViews() {

        for (int i = 0; i < viewModel.getHighwayFees().size(); i++) {
            if (i > 2) break;
            HighwayFeeEntity highwayFeeEntity = viewModel.getHighwayFees().get(i);
            if (Objects.isNull(highwayFeeEntity)) continue;
            passengersView[i].setVisibility(View.VISIBLE);
            passengersView[i].setFee_type(feeType);
            passengersView[i].setData(highwayFeeEntity);
        }
    }

    private void updateSubmitState() {
        canSubmit = false;
        // Checks all three rows, so one valid row is enough to enable submit.
        for (ItemExtraFeeListView v : passengersView) {
            if (v.isFeeValid()) {
                canSubmit = true;
            }
        }
        btn_submit.setClickable(canSubmit);
        btn_submit.setSelected(canSubmit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bo;
    }

    /**
     * Confirmation before withdrawing; the title shows the unpaid price, fen formatted as yuan,
     * and passes through Html.fromHtml so the string resource may carry markup.
     */
    private void showCancelDialog() {
        AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(10);
        builder.setTitle(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.hg, MoneyFormatter.formatFenAsYuanInt(rideEntities.getHigh_way_price_not_pay()))));
        builder.setMessage("若金额有误，撤回后可重新发起");
        builder.setCancelText("稍后再说");
        builder.setConfirmText("立即撤回");
        builder.setConfirmClickListener(v -> {
            CydeZaHelp.a(v);
            // Confirming hands the whole multi-ride entity to the view model; the dialog itself
            // makes no change.
            viewModel.queryRides(rideEntities);
        });
        builder.setCancelClickListener(v -> CydeZaHelp.a(v));
        dialog.setBuilder(builder);
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Confirmation before sending; confirming submits the bill images collected in onPostInitView
     * together with the current mode and origin.
     */
    private void showGatherDialog() {
        AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(10);
        builder.setTitle("即将向乘客发起高速费收款");
        builder.setMessage("发起收款后若有乘客完成支付，将无法撤回账单，请确认收款金额是否正确。平台会持续监督高速费支付履约情况。");
        builder.setCancelText("再想想");
        builder.setConfirmText("确认发送");
        builder.setConfirmClickListener(v -> {
            CydeZaHelp.a(v);
            viewModel.submitGather(viewModel.getLicenseTypes(), feeType, from);
        });
        builder.setCancelClickListener(v -> CydeZaHelp.a(v));
        dialog.setBuilder(builder);
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    @Override
    public void initView() {
        // Binding has to come first, because rootView is handed to the keyboard watcher on the
        // next lines.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        keyboardHelper = new KeyboardStatusWatcher(topActivity, rootView);
        // The listener added here is removed in onStop and added again in onRestart, so it only
        // runs while the screen is visible.
        keyboardHelper.addLayoutListener();
        if (rideEntities != null) {
            // Missing ride ids or list are tracked as an empty string and zero.
            ExtraFeeTracker.INSTANCE.trackShow(
                    rideEntities.getRideIds() == null ? "" : rideEntities.getRideIds(),
                    rideEntities.getList() == null ? 0 : rideEntities.getList().size(),
                    from);

        }
    }

    @Override
    public void onPreInitView() {
        // Scoped to this activity, and each observer is tied to its lifecycle, so callbacks stop
        // once the screen is destroyed.
        viewModel = new ViewModelProvider(this).get(ExtraFeeVMNew.class);

        viewModel.getGatherStatusLiveData().observe(this, this::onCancelDone);
        viewModel.getGatherToggleLiveData().observe(this, this::updateProgress);
        viewModel.getGatherLiveData().observe(this, this::onGatherSuccess);
        viewModel.queryResult.observe(this, this::onSubmitDone);
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();

        if (getIntent() != null) {
            rideEntities = (DriverExtraFeeRespMulti) getIntent().getSerializableExtra("rideEntities");
            from = getIntent().getIntExtra("from", FROM_ORDER_LIST);
            feeType = getIntent().getIntExtra("fee_type", FEE_TYPE_PRE_PAY);
        }

        // The extra withdraw icon shows only in pre-pay mode after a request was sent, while the
        // help link shows whenever one was sent, in any mode.
        if (rideEntities != null && feeType == FEE_TYPE_PRE_PAY && rideEntities.isHad_gather()) {
            img_more.setVisibility(View.VISIBLE);
        } else {
            img_more.setVisibility(View.GONE);
        }

        tv_kefu.setVisibility(rideEntities != null && rideEntities.isHad_gather() ? View.VISIBLE : View.GONE);
        tv_contact_desc.setText(feeType == FEE_TYPE_GATHER ? ResourceUtil.getInstance().getStringById(R.string.zc)
                : ResourceUtil.getInstance().getStringById(R.string.zd));
        // Has to run before getExtraFeeResp and getHighwayFees are read below; a null response is
        // passed through unchanged.
        viewModel.applyExtraFeeResp(rideEntities);

        recall_btn.setVisibility(feeType == FEE_TYPE_GATHER ? View.VISIBLE : View.GONE);
        btn_submit.setVisibility(feeType == FEE_TYPE_PRE_PAY ? View.VISIBLE : View.GONE);

        if (feeType == FEE_TYPE_GATHER && rideEntities != null)
            page_title.setText(Html.fromHtml(ResourceUtil.getInstance()
                    .getFormattedString(R.string.hi, MoneyFormatter.formatFenAsYuanInt(rideEntities.getHigh_way_price()))));
        else
            page_title.setText("向乘客发起高速费收款");


        // In gather mode only the first fee's bill URLs become certificate items with state 0,
        // appended to the list later sent by submitGather.
        if (viewModel.getExtraFeeResp() != null) {
            if (feeType == FEE_TYPE_GATHER && viewModel.getExtraFeeResp().getList() != null
                    && viewModel.getExtraFeeResp().getList().size() > 0
                    && viewModel.getExtraFeeResp().getList().get(0).getBillUrls() != null) {
                String[] urls = viewModel.getExtraFeeResp().getList().get(0).getBillUrls();
                if (urls != null && urls.length > 0) {
                    for (String url : urls) {
                        LicenseTypeCertificateItem item = new LicenseTypeCertificateItem(url, null);
                        item.setState(0);
                        viewModel.getLicenseTypes().add(item);
                    }
                }
            }
            // With two fees row 1 is flagged as last; with five, binding stops at index 2 and no
            // row is flagged.
            for (int i = 0; i < viewModel.getHighwayFees().size(); i++) {
                if (i > 2) break;
                HighwayFeeEntity highwayFeeEntity = viewModel.getHighwayFees().get(i);
                if (Objects.isNull(highwayFeeEntity)) continue;
                passengersView[i].setVisibility(View.VISIBLE);
                passengersView[i].setFee_type(feeType);
                passengersView[i].setLastView(i == viewModel.getHighwayFees().size() - 1);
                passengersView[i].setData(highwayFeeEntity);
                // Each row gets its own listener, but every callback acts on shared activity and
                // view model state.
                passengersView[i].setChildFeeClickListener(new ItemExtraFeeListView.ChildFeeListener() {


                    @Override
                    public void onRemindPayment(HighwayFeeEntity entity) {
                        // Sends a reminder for this single passenger, separate from the bulk
                        // submit.
                        viewModel.gatherHighway(entity);
                    }

                    @Override
                    public void onWalletClick() {
                        AccountActivity.start(DriverExtraFeeActivityManual.this, 2);
                    }

                    @Override
                    public void onInputRequested(EditText editText) {
                        if (editText != null) {
                            // post runs the request after the current event finishes, once the
                            // input is attached and focused.
                            editText.post(() -> ensureInputVisible(editText));
                        }
                    }

                    private void ensureInputVisible(EditText editText) {
                        showKeyboardWhenFocused(editText);
                    }

                    @Override
                    public void onFeeValidChanged(boolean canClick) {
                        // The flag is ignored and all rows are rechecked, since one row's state
                        // cannot decide the button.
                        updateSubmitState();
                    }

                    @Override
                    public void onEditFocused(ItemExtraFeeListView itemView) {
                        focusedItemView = itemView;
                    }

                    @Override
                    public void onInfoClick() {
                        // Resets each fee with gather status 1 to its split share and clears its
                        // confirm flag; rows are not rebound here.
                        for (int j = 0; j < viewModel.getHighwayFees().size(); j++) {
                            if (viewModel.getHighwayFees().get(j) != null && viewModel.getHighwayFees().get(j).getGather_highway_status() == 1) {
                                viewModel.getHighwayFees().get(j).setEditPrice(viewModel.getHighwayFees().get(j).getSplitChildFee());
                                viewModel.getHighwayFees().get(j).setSoftInputConfim(false);
                            }
                        }
                    }

                });

            }

            // Adds up positive prepaid fees and names, e.g. A 500, B 0 and C 300 fen give a total
            // of 800 with names joined as A、C.
            List<HighwayFeeEntity> passengers = viewModel.getHighwayFees();
            if (passengers != null && !passengers.isEmpty()) {
                int totalPrePayHighWay = 0;
                StringBuilder names = new StringBuilder();
                for (HighwayFeeEntity passenger : passengers) {
                    if (passenger == null || passenger.getPre_pay_highway_fee() <= 0) continue;
                    totalPrePayHighWay = totalPrePayHighWay + passenger.getPre_pay_highway_fee();
                    if (names.length() > 0) names.append("、");
                    names.append(passenger.getPassagerName());
                }

                // The tip appears only when some passenger prepaid, and the null checks cover the
                // bound views.
                if (totalPrePayHighWay > 0 && ll_pre_pay_highway_fee_tip != null) {
                    ll_pre_pay_highway_fee_tip.setVisibility(View.VISIBLE);
                    if (tv_pre_pay_highway_fee_tip_line1 != null) {
                        String line1 = String.format("乘客 %s 已预付高速费共 ¥%s元，完单随车费到账。",
                                names, MoneyFormatter.formatFenAsYuanInt(totalPrePayHighWay));
                        tv_pre_pay_highway_fee_tip_line1.setText(line1);
                    }
                }
            }

        }

    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Opts out of the base class status bar handling, since initView sets a full-screen status
        // bar itself.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.recall_btn, R.id.iv_back, R.id.tv_kefu, R.id.img_more, R.id.tvExtraFeeRule, R.id.btn_submit})
    public void onClick(View v) {
        CydeZaHelp.a(v);
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                trySubmitGather();
                break;
            case R.id.tv_kefu:
                // Builds the help-center path from fixed query parameters and resolves it through
                // AppConfig.getH5Url before opening it with a transition.
                WebviewActivity.openWebviewWithTransition(this, AppConfig.getH5Url(new StringBuffer()
                        .append("web-helpcenter/")
                        .append("?from=helpcenter")
                        .append("&type=2")
                        .append("&qiYvPageName=1")
                        .append("&highwayFeeGrayscale=1")
                        .toString()), "", false, false, false);
                break;
            case R.id.tvExtraFeeRule:
                WebviewActivity.openWebview(context, AppConfig.getH5Url("web/baseh5/go/code/1Cc7S"), "", false, false, false);
                break;
            case R.id.img_more://撤回
            case R.id.recall_btn: {
                ExtraFeeTracker.INSTANCE.trackWithdrawalBillsClick();
                // Withdrawal is blocked only when someone has paid and nothing remains unpaid:
                // paid with 0 unpaid gives the toast, while paid with 200 still unpaid opens the
                // dialog.
                if (rideEntities.isHad_Pay() && rideEntities.getHigh_way_price_not_pay() <= 0) {
                    ToastUtil.showToastText("已有乘客支付，无法撤回");
                } else {
                    showCancelDialog();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Adds the layout listener again after onStop removed it.
        if (keyboardHelper != null) {
            keyboardHelper.addLayoutListener();
        }
    }


    @Override
    public void onStop() {
        // The listener is removed before the base stop runs, and onRestart adds it back.
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
        super.onStop();
    }

    /**
     * Declared after the methods but bound by the same ButterKnife.bind call in initView.
     */
    @BindView(R.id.page_title)
    TextView page_title;
    @BindView(R.id.tv_contact_desc)
    TextView tv_contact_desc;
    @BindView(R.id.recall_btn)
    TextView recall_btn;
    @BindView(R.id.tv_kefu)
    TextView tv_kefu;
    @BindView(R.id.ll_pre_pay_highway_fee_tip)
    ViewGroup ll_pre_pay_highway_fee_tip;
    @BindView(R.id.tv_pre_pay_highway_fee_tip_line1)
    TextView tv_pre_pay_highway_fee_tip_line1;
    @BindView(R.id.tvExtraFeeRule)
    TextView tvExtraFeeRule;

    @Override
    public void setListener() {
        super.setListener();
        // Sends the watcher's show flag and height to adjustBottomPadding; keyboardHelper must
        // already exist from initView.
        keyboardHelper.setStatusListener(this::adjustBottomPadding);
    }
}
