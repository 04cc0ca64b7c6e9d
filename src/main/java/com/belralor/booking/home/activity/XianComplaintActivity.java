/*
 * Screen that lists cars from the passingCars endpoint for the current user and lets the user file
 * a refusal-to-carry complaint against one. initView binds the views, wires the back button,
 * builds the adapter with its footer, then loads the list. Tapping a row's complaint control opens
 * a confirm dialog, and confirming sends the feedback request. On success a toast shows and the
 * row's complaint flag flips. An empty result swaps in a hint linking to manual plate entry, and
 * the footer opens the same screen for a result that can trigger a success toast.
 */
package com.belralor.booking.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.home.adapter.XianComplaintAdapter;
import com.belralor.booking.home.entity.XianComplaintEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

import java.util.HashMap;

public class XianComplaintActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonToolBar toolBar;

    @BindView(R.id.rec)
    RecyclerView rec;

    @BindView(R.id.tip)
    TextView tip;

    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;

    /**
     * Created in initRecycler; showEmptyHint, the load callback and submitComplaint all
     * dereference it, so it must be built before any of them run.
     */
    public XianComplaintAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, XianComplaintActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xiancomplaint_activity;
    }

    @Override
    public void initView() {
        // Must run first because every @BindView field stays null until bound.
        ButterKnife.bind(this);
        initToolBar();
        initRecycler();
        // Runs after initRecycler so the adapter exists when the response arrives.
        loadPassingCars();
    }

    public final void showEmptyHint(){
        tip.setVisibility(View.GONE);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.xiancompalin_empty, null);
        TextView textView = emptyView.findViewById(R.id.text);
        SpannableString spannableString = new SpannableString("未找到附近空车，手动输入车牌");
        int sBlue = getResources().getColor(R.color.color_DF9900);
        // Indices 8 to 14 cover the six characters after the comma, the manual-entry phrase.
        // Clicking it uses plain startActivity, so unlike the footer no result comes back to
        // onActivityResult.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CydeZaHelp.trackViewOnClick(widget);
                startActivity(new Intent(XianComplaintActivity.this, InputLicensePlateActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 8, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(sBlue), 8, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 8, 14, 0);
        textView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The adapter shows this view only while its data list is empty.
        adapter.setEmptyView(emptyView);
    }

    public final void addFootView() {
        View footView = LayoutInflater.from(this).inflate(R.layout.xiancompalint_foot, null);
        footView.setOnClickListener(this::openLicensePlateInput);
        // Called before setAdapter, so the footer shows below the rows whether or not cars load.
        adapter.addFooterView(footView);
    }

    private void openLicensePlateInput(View v) {
        // Request code 2; onActivityResult does not check the code, so any returned intent
        // carrying the flag triggers the toast.
        startActivityForResult(new Intent(this, InputLicensePlateActivity.class), 2);
    }

    public final void initRecycler() {
        rec.setLayoutManager(new LinearLayoutManager(this));
        adapter = new XianComplaintAdapter();
        // Only the complaint child view in each row reports clicks, not the whole row.
        adapter.addChildClickViewIds(R.id.complaint);
        adapter.setOnItemChildClickListener(this::onCarItemClick);
        addFootView();
        rec.setAdapter(adapter);
    }

    private void onCarItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes every adapter item is a CarListBean, which holds because setList
        // receives only getCarList().
        showComplaintDialog((XianComplaintEntity.CarListBean) adapter.getItem(position));
    }

    public final void showComplaintDialog(XianComplaintEntity.CarListBean car) {
        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle("是否要投诉\n车牌为「" + car.getCarno() + "」的车辆？")
                .setMessage("我们将记录司机的拒载行为，核实后将直接通知给出租车管理处。")
                .setConfirmText("确认投诉").setCancelText("再想想")
                .setConfirmClickListener(v -> complain(car, v))
                .create();
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), XianComplaintActivity.class.getSimpleName());
    }

    private void complain(XianComplaintEntity.CarListBean car, View v) {
        submitComplaint(car);
    }

    public final void loadPassingCars() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getUserCid());
        ChannelHelper.getInstance().getAsync("taxiqrcolony/cartrace/passingCars", params, new NetClient.ResultCallback<XianComplaintEntity>() {
            @Override
            public void onResponse(XianComplaintEntity response) {
                // A null or empty car list shows the hint; otherwise the whole list is replaced,
                // not appended.
                if (response.getCarList() == null || response.getCarList().size() == 0) {
                    showEmptyHint();
                } else {
                    adapter.setList(response.getCarList());
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Failures fall back to the base callback and leave the list as it was.
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception baseEntity) {
                super.onNetError(baseEntity);
            }
        });
    }

    public final void initToolBar() {
        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Back navigation is handled by the bottom bar, so the toolbar's left icon is hidden.
        toolBar.setLeftIconGone();
    }

    public final void submitComplaint(XianComplaintEntity.CarListBean car) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getUserCid());
        params.put("car_no", car.getCarno());
        params.put("company", car.getCompany());
        ChannelHelper.getInstance().getAsync("taxiqrcolony/refuseCarryFeedback", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                // Only code 0 counts as success; any other code gives no feedback.
                if (response.getCode() == 0) {
                    // new Handler() binds to the calling thread's Looper, so the toast is queued
                    // there rather than shown inline.
                    new Handler().post(() -> {
                        showSuccessToast();
                    });
                    // The flag is inverted, not set to true, and notifyDataSetChanged rebinds
                    // every row so the changed one redraws.
                    car.setCompalint(!car.isComplaint());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private static void showSuccessToast() {
        ToastUtil.showToastText("投诉成功");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a non-null intent and a true "bad" extra are required; a cancelled or empty result
        // does nothing.
        if (data != null) {
            if (data.getBooleanExtra("bad", false)) {
                // Posting through tip queues the toast on the UI thread's message queue.
                tip.post(XianComplaintActivity::showComplaintSuccess);
            }
        }
    }

    public static void showComplaintSuccess() {
        ToastUtil.showToastText("投诉成功");
    }
}
