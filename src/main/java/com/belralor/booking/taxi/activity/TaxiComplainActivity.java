/*
 * Shows a taxi-ride complaint form. It reads the ride and mode flags from the launch Intent and
 * fetches the selectable complaint reasons from the server into a single-choice list. Submit is
 * enabled only once a reason is picked and the trimmed text has at least 8 characters. On submit
 * it can send a speeding report, then sends the feedback and, in cancel mode, also cancels the
 * ride. The complaints list and selectedComplaint are shared by the network callback, the list
 * click handler and the text watcher. Taps outside the focused EditText hide the soft keyboard.
 */
package com.belralor.booking.taxi.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.http.ChannelHelper;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.TaxiChangeCallEvent;
import com.belralor.booking.taxi.adapter.TaxiComplainAdapter;
import com.belralor.booking.taxi.entity.ComplaintEntity;
import com.belralor.booking.taxi.entity.GetComplaintEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.KeyboardVisibilityHelper;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.CommonToolBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出租车投诉页面
 */
public class TaxiComplainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_root)
    CoordinatorLayout rl_root;
    @BindView(R.id.rl_poi)
    RelativeLayout rl_poi;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.toolBar)
    CommonToolBar toolBar;
    @BindView(R.id.rl_list)
    RecyclerView rl_list;//选项列表
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.bt_complain_submit)
    LoadingButton bt_complain_submit;//提交

    /**
     * Created and registered in initView; its listener pads rl_root so the form stays above the
     * keyboard.
     */
    public KeyboardVisibilityHelper keyboardHelper;

    /**
     * Intent extra keys written by start() and read back in initView, so both sides must use these
     * same constants.
     */
    public final static String EXTRA_TAXI_RIDE_ENTITY = "taxiRideEntity";
    public final static String EXTRA_COMPLAINT_TYPE = "complaint_type";
    public final static String EXTRA_COMPLAINT_TITLE = "complaint_title";
    public final static String EXTRA_NEED_CANCEL = "need_cancel";//是否显示‘投诉并取消行程’页面
    public final static String EXTRA_NEED_RESUBMIT = "need_resubmit";//取消行程后是否需要重新呼叫
    public final static String EXTRA_CASE_TYPE = "case_type";
    /**
     * Launch state copied from the Intent in initView, where a missing int extra reads as 0;
     * needCancel and needResubmit are compared with 0 and 1, and caseType with 5, in the handlers
     * below.
     */
    public TaxiRideEntity rideEntity;
    public int complaintType;
    public String complaintTitle;
    public int needCancel;
    public int needResubmit;
    public int caseType;
    public TaxiComplainAdapter adapter;
    /**
     * complaints holds the list last received by loadComplaints and is null until then;
     * selectedComplaint stays null until the user taps a reason, which keeps submit disabled and
     * makes submitFeedback return early.
     */
    public List<ComplaintEntity> complaints;
    public ComplaintEntity selectedComplaint;

    /**
     * Packs every argument into the Intent under the EXTRA_ keys; the ride entity is read back
     * with getParcelableExtra in initView.
     */
    public static void start(Context context, TaxiRideEntity taxiRideEntity, int complaintType, String complaintTitle, int needCancel, int needResubmit, int caseType) {
        Intent intent = new Intent(context, TaxiComplainActivity.class);
        intent.putExtra(EXTRA_TAXI_RIDE_ENTITY, taxiRideEntity);
        intent.putExtra(EXTRA_COMPLAINT_TYPE, complaintType);
        intent.putExtra(EXTRA_COMPLAINT_TITLE, complaintTitle);
        intent.putExtra(EXTRA_NEED_CANCEL, needCancel);
        intent.putExtra(EXTRA_NEED_RESUBMIT, needResubmit);
        intent.putExtra(EXTRA_CASE_TYPE, caseType);
        context.startActivity(intent);
    }

    /**
     * 意见反馈-乘客反馈提交
     */
    public final void submitFeedback(long rideId) {
        // Without a chosen reason there is no title or feedback type to send, so nothing is
        // posted; a destroyed activity also skips the request.
        if (selectedComplaint == null) return;
        if (isDestroyed()) return;

        // Request body: the current user, the ride id as text, the raw typed text (not trimmed,
        // unlike the length check), and the chosen reason's item text and feedback type.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("taxi_ride_id", rideId + "");
        params.put("detail_content", et_content.getText().toString());
        params.put("title_content", selectedComplaint.getItem());
        params.put("role", UserManager.getUserRole() + "");
        params.put("feedback_type", selectedComplaint.getFeedback_type());

        ChannelHelper.getInstance().postAsync("feedback/taxi/addPassFeedBack", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                // The toast is shown before the destroyed check, so it still appears if the screen
                // has already gone away.
                ToastUtil.showToastText("提交成功");
                if (isDestroyed()) return;
                // In cancel mode the screen is closed by cancelRide's success callback instead, so
                // it stays open here.
                if (needCancel == 0) {
                    finish();
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                // Failures are left to the base ResultCallback handling; the screen stays open and
                // the button state is unchanged.
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * 取消行程
     */
    public final void cancelRide(long rideId) {
        // Sends the ride id together with fixed responsible and type values to the DELETE
        // endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("taxi_ride_id", rideId + "");
        params.put("responsible", "0");
        params.put("type", "3");

        ChannelHelper.getInstance().deleteAsync("taxi/ride/base/ride/", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                // A null response or a destroyed activity leaves the screen open and posts no
                // event.
                if (response != null && !isDestroyed()) {
                    finish();
                    // When the caller asked for a re-call after cancelling, a TaxiChangeCallEvent
                    // is posted on the event bus after finish() for subscribers elsewhere.
                    if (needResubmit == 1) {
                        EventBusHelper.post(new TaxiChangeCallEvent());
                    }
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * 举报超速异常
     */
    public final void reportSpeed(long rideId) {
        // Posts is_speed=1 for the ride; every callback is empty, so success and failure alike are
        // ignored and nothing in the UI changes.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("taxi_ride_id", rideId + "");
        params.put("is_speed", "1");

        ChannelHelper.getInstance().postAsync("taxi/ride/passenger/ride/speed", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {

            }

            @Override
            public void onFail(BaseEntity response) {

            }

            @Override
            public void onNetError(Exception e) {

            }
        });
    }

    /**
     * Fetches the reasons for the complaint type and title given at launch; a non-null response
     * replaces both the complaints field and the adapter's data, while a null response or a
     * failure leaves both unchanged.
     */
    public final void loadComplaints() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("complaint_type", complaintType + "");
        params.put("complaint_title", complaintTitle);

        ChannelHelper.getInstance().getAsync("feedback/taxi/complaint/list", params, new NetClient.ResultCallback<GetComplaintEntity>() {
            @Override
            public void onResponse(GetComplaintEntity response) {
                if (response != null) {
                    complaints = response.getList();
                    adapter.setComplaints(complaints);
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * 触摸edittext以外的控件，软键盘收起
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        // Only an EditText counts; for a null focus or any other view this returns false, which
        // also keeps dispatchTouchEvent from using a null view. Bounds come from the window
        // position plus size, and the comparisons are strict, so a touch on the edge counts as
        // outside: with left 100 and width 300, right is 400 and x = 400 returns true.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture can hide the keyboard; the event is still passed to
        // super so the tapped view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions take the same route as the framework's Activity dispatch: the window's
        // view tree first, then onTouchEvent if nothing consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taxi_complain;
    }

    @Override
    public void initView() {
        // Binding must run first, because every @BindView field is null until it does.
        ButterKnife.bind(this);

        keyboardHelper = new KeyboardVisibilityHelper(topActivity, rl_root);
        keyboardHelper.setStatusListener(new KeyboardVisibilityHelper.KeyboardStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean visible, int height) {
                if (visible) {
                    // Keyboard shown: the bottom padding becomes the keyboard height plus 20, so
                    // 800 gives 820; when hidden it is reset to 0 rather than to any earlier
                    // padding.
                    rl_root.setPadding(rl_root.getPaddingLeft(), rl_root.getPaddingTop(), rl_root.getPaddingRight(), height + 20);
                } else {
                    rl_root.setPadding(rl_root.getPaddingLeft(), rl_root.getPaddingTop(), rl_root.getPaddingRight(), 0);
                }
            }
        });
        keyboardHelper.registerListener();

        // All launch values are read here, before the views that depend on them are set up.
        rideEntity = getIntent().getParcelableExtra(EXTRA_TAXI_RIDE_ENTITY);
        complaintType = getIntent().getIntExtra(EXTRA_COMPLAINT_TYPE, 0);
        complaintTitle = getIntent().getStringExtra(EXTRA_COMPLAINT_TITLE);
        needCancel = getIntent().getIntExtra(EXTRA_NEED_CANCEL, 0);
        needResubmit = getIntent().getIntExtra(EXTRA_NEED_RESUBMIT, 0);
        caseType = getIntent().getIntExtra(EXTRA_CASE_TYPE, 0);

        // The cursor stays hidden until the field is tapped; onClick then turns it on.
        et_content.setCursorVisible(false);
        et_content.setOnClickListener(this);
        bt_complain_submit.setOnClickListener(this);

        // Without a ride the route summary is hidden, and onClick also does nothing on submit in
        // that case.
        if (rideEntity != null) {
            rl_poi.setVisibility(View.VISIBLE);
            tv_end_address.setText("「" + rideEntity.getTo_poi().getShort_address() + "」，");
            tv_start_address.setText(DateTimeUtils.formatDayLabelSpaced(rideEntity.getPlan_start_time()) + "，「" + rideEntity.getFrom_poi().getShort_address() + "」出发的行程");
        } else {
            rl_poi.setVisibility(View.GONE);
        }

        // needCancel 0 selects the plain complaint wording and any other value selects the
        // complain-and-cancel wording, though onClick cancels the ride only when it equals 1.
        if (needCancel == 0) {
            tv_tips.setText(ResourceUtil.getInstance().getStringById(R.string.common_complaint_text));
            bt_complain_submit.setText(ResourceUtil.getInstance().getStringById(R.string.common_complaint_button_text));
        } else {
            tv_tips.setText(ResourceUtil.getInstance().getStringById(R.string.common_complaint_cancel_text));
            bt_complain_submit.setText(ResourceUtil.getInstance().getStringById(R.string.common_complaint_cancel_button_text));
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TaxiComplainActivity.this);
        rl_list.setLayoutManager(linearLayoutManager);
        // The adapter is created while complaints is still null; loadComplaints later supplies the
        // list through setComplaints.
        adapter = new TaxiComplainAdapter(this, complaints, new TaxiComplainAdapter.OnComplainClickListener() {
            @Override
            public void onComplainClick(int position) {
                //position为当前选中item
                for (int i = 0; i < complaints.size(); i++) {
                    // Single choice: the tapped entry is marked selected and every other entry is
                    // cleared, then the list is handed back to the adapter.
                    ComplaintEntity entity = complaints.get(i);
                    if (i == position) {
                        entity.setSelected(true);
                    } else {
                        entity.setSelected(false);
                    }
                    complaints.set(i, entity);
                }
                adapter.setComplaints(complaints);

                // selectedComplaint was just set, so only the text rule decides the button here:
                // trimmed text of 8 or more characters enables it.
                selectedComplaint = complaints.get(position);

                if (TextUtils.isEmpty(et_content.getText()) || et_content.getText().toString().trim().length() < 8) {
                    bt_complain_submit.setEnabled(false);
                    bt_complain_submit.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
                } else {
                    bt_complain_submit.setEnabled(true);
                    bt_complain_submit.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                }
            }
        });
        rl_list.setAdapter(adapter);

        toolBar.setOnLeftClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                finish();
            }
        });

        // Submit starts disabled; only the list click and the text watcher can enable it.
        bt_complain_submit.setEnabled(false);
        bt_complain_submit.setBackgroundResource(R.drawable.public_gray_button_style);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both rules must hold: trimmed text of at least 8 characters and a chosen reason.
                // For example, "  abc  " trims to 3 and disables the button, while "driver was
                // rude" enables it once a reason is picked.
                if (TextUtils.isEmpty(editable) || editable.toString().trim().length() < 8) {
                    bt_complain_submit.setEnabled(false);
                    bt_complain_submit.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
                } else {
                    if (selectedComplaint != null) {
                        bt_complain_submit.setEnabled(true);
                        bt_complain_submit.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                    } else {
                        bt_complain_submit.setEnabled(false);
                        bt_complain_submit.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
                    }
                }
            }
        });

        // Runs last, after the adapter exists, because the response is pushed straight into it.
        loadComplaints();
    }

    @Override
    public void onClick(View view) {
        CydeZaHelp.a(view);
        int id = view.getId();
        if (id == R.id.bt_complain_submit) {//提交
            if (rideEntity == null) return;
            // Submit issues up to three requests in this order: a speed report when caseType is 5,
            // then the feedback, then a ride cancellation when needCancel is 1. No call waits for
            // an earlier callback.
            if (caseType == 5) {
                reportSpeed(rideEntity.getTaxi_ride_id());
            }
            // rideEntity is dereferenced here; initView allows it to be null, so it is checked above.
            submitFeedback(rideEntity.getTaxi_ride_id());
            if (needCancel == 1) {
                cancelRide(rideEntity.getTaxi_ride_id());
            }
        } else if (id == R.id.et_content) {
            // Tapping the field shows the cursor that initView hid.
            et_content.setCursorVisible(true);
        }
    }
}
