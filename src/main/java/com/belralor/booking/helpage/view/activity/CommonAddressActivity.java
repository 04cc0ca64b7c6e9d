/*
 * Lists the user's saved destinations from CommonAddressViewModel as inflated rows. From this
 * screen the user can add one by picking a note and an address and then saving, replace a row's
 * address, delete a row on long press, or start an order from the intent's start point to a row.
 * Row edits and the add form both use request code 101 for the address picker, so
 * isChooseSearchAddress and selectIndex decide in onActivityResult whether a picked address fills
 * the form or is saved over a row. A successful save or delete clears the form and reloads the
 * list, which rebuilds every row, and a posted HelpAgeOrderCreatedEvent closes the screen.
 */
package com.belralor.booking.helpage.view.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.helpage.controller.CreateHelpAgeOrderUtils;
import com.belralor.booking.helpage.model.DestListResponse;
import com.belralor.booking.helpage.model.HelpAgeOrderCreatedEvent;
import com.belralor.booking.helpage.model.UsualDestination;
import com.belralor.booking.helpage.view.dialog.HelpAgeAlertConfirmDialog;
import com.belralor.booking.helpage.view.dialog.HelpAgeCancelOrderConfirmDialog;
import com.belralor.booking.helpage.viewmodel.CommonAddressViewModel;
import com.belralor.booking.notification.EventBusHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.util.ClickUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DrawableUtils;
import com.belralor.booking.widget.CommonTitleBar;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用地址
 */
public class CommonAddressActivity extends BaseActivity {

    /**
     * Container that holds one inflated row per destination; it is hidden when a loaded list is
     * empty.
     */
    public LinearLayout ll_address_list;
    //添加常用地址
    public TextView tv_add_remarks, tv_choose_address, tv_add_address;
    /**
     * Add-form section, hidden while the loaded list holds exactly five entries.
     */
    public LinearLayout ll_add_address;
    public TextView tv_back;

    /**
     * startPoint comes from the "startPoint" intent extra and is the origin of every go-here
     * order; selectAddress is the last address picked for the add form and stays set until the
     * next pick replaces it.
     */
    public MapPointEntity startPoint, selectAddress;
    public CommonAddressViewModel mViewModel;

    /**
     * Last list delivered by the view model; a row edit reads it through selectIndex when the
     * picker result arrives, not when the row was tapped.
     */
    public List<UsualDestination> usualLists;
    public int selectIndex;
    /**
     * True from a row's modify tap until its picker result comes back; onActivityResult uses it to
     * tell a row edit from an add-form pick.
     */
    public boolean isChooseSearchAddress = false;

    /**
     * A non-empty list rebuilds the rows and decides the add section's visibility. An empty or
     * null list removes every row and hides the container, leaving the add section as it was.
     */
    private void onDestListLoaded(DestListResponse data) {
        usualLists = data.getList();
        if (usualLists != null && usualLists.size() > 0) {
            showDestinations(usualLists);
            // Example: with 5 entries the add section is hidden; after a delete leaves 4, the next
            // load shows it again.
            if(usualLists.size() == 5){ //添加上限
                ll_add_address.setVisibility(View.GONE);
            }else if(ll_add_address.getVisibility() == View.GONE){
                ll_add_address.setVisibility(View.VISIBLE);
            }
        } else {
            if (ll_address_list.getChildCount() > 0) {
                ll_address_list.removeAllViews();
            }
            if(ll_address_list.getVisibility() == View.VISIBLE){
                ll_address_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always rebuilds from scratch, removing the old rows and inflating one row per entry in list
     * order. A null entry yields no row, but each row still carries its own list index, so edits
     * point at the right entry.
     */
    public final void showDestinations(List<UsualDestination> usualResp) {
        if (ll_address_list.getVisibility() == View.GONE) {
            ll_address_list.setVisibility(View.VISIBLE);
        }
        if (ll_address_list.getChildCount() > 0) {

            ll_address_list.removeAllViews();
        }
        for (int i = 0; i < usualResp.size(); i++) {

            View view = createDestinationView(i, usualResp.get(i));
            if (view != null) {
                ll_address_list.addView(view);
            }

        }
    }

    /**
     * Returns null for a null entry. Otherwise it inflates item_help_age_address unattached (the
     * parent only supplies layout params) and binds the name and short address. Go-here and delete
     * capture this entry object, while modify captures only the index i and looks the entry up
     * again later.
     */
    public final View createDestinationView(int i, UsualDestination usual) {
        if (usual != null) {
            View addView = LayoutInflater.from(this).inflate(R.layout.item_help_age_address, ll_address_list, false);
            TextView tvRemark = addView.findViewById(R.id.tv_show_remarks);
            TextView tvGoHere = addView.findViewById(R.id.tv_go_here);
            TextView tvAddress = addView.findViewById(R.id.tv_show_address);
            TextView tvAddressModify = addView.findViewById(R.id.tv_address_modify);

            tvRemark.setText(usual.getName());
            tvGoHere.setOnClickListener(v -> onGoHereClick(usual, v));

            tvAddress.setText(usual.getShortAddress());

            tvAddressModify.setOnClickListener(v -> onEditAddressClick(i, v));

            addView.setOnLongClickListener(v -> onDestinationLongClick(usual, v));

            return addView;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when no start point was passed in. Otherwise it builds an order whose start
     * comes from startPoint and whose end comes from this destination, opens the ride confirmation
     * screen and logs a tracking event.
     */
    private void onGoHereClick(UsualDestination usual, View v) {
        if (startPoint != null) {
            CreateHelpAgeOrderUtils.CreateOrderEntity orderEntity = new CreateHelpAgeOrderUtils.CreateOrderEntity.Builder()
                    .setBaiduStartUid(startPoint.getUid())
                    .setStartLat(startPoint.getLatitude())
                    .setStartLon(startPoint.getLongitude())
                    .setStartLongAddress(startPoint.getLong_address())
                    .setStartShortAddress(startPoint.getShort_address())
                    .setEndLat(usual.getLat())
                    .setEndLon(usual.getLon())
                    .setEndLongAddress(usual.getLongAddress())
                    .setEndShortAddress(usual.getShortAddress())
                    .build();
            HelpAgeRideConfirmActivity.startConfirm(this, orderEntity);
            AdTrackUtil.onEvent(getBaseContext(), "qckd_passenger_zlAddr_goHere_click", null);
        }
    }

    /**
     * Marks the next 101 result as an edit of row i rather than a pick for the add form's address
     * field, which uses the same request code.
     */
    private void onEditAddressClick(int i, View v) {
        isChooseSearchAddress = true;
        selectIndex = i;
        HelpSelectAddressActivity.start(this, 101);
    }

    /**
     * Returning true consumes the long press, so the row does not also handle it as a click.
     */
    private boolean onDestinationLongClick(UsualDestination usual, View v) {
        showDeleteConfirm(usual);
        return true;
    }

    /**
     * Nothing is deleted until the user confirms; only the confirm callback sends deleteAddress
     * with the entry's id, and the list refreshes when the view model reports the result.
     */
    public final void showDeleteConfirm(UsualDestination usual) {
        HelpAgeAlertConfirmDialog cancelOrderDialog =
                HelpAgeAlertConfirmDialog.newInstance();
        cancelOrderDialog.setTitle("确定要删除常用地址「" + usual.getName() + "」吗？");
        cancelOrderDialog.setOnConfirmListener(new HelpAgeAlertConfirmDialog.OnAlertConfirmListener() {
            @Override
            public void onConfirm() {
                mViewModel.deleteAddress(usual.getId());
            }
        });
        cancelOrderDialog.show(getSupportFragmentManager(), HelpAgeCancelOrderConfirmDialog.class.getSimpleName());
    }

    /**
     * Acts only on a non-null result with code 0: it clears both form fields, disables the add
     * button and reloads the list. Any other result leaves the screen untouched.
     */
    private void onAddressDeleted(BaseEntity baseEntity) {
        if (baseEntity != null && baseEntity.getCode() == 0) {
            tv_add_remarks.setText("");
            tv_choose_address.setText("");
            setAddBtnIsEnable(false);
            mViewModel.loadDestList();
        }
    }

    /**
     * Same steps as onAddressDeleted; a null or non-zero result changes nothing.
     */
    private void onAddressSaved(BaseEntity baseEntity) {
        if (baseEntity != null && baseEntity.getCode() == 0) {
            tv_add_remarks.setText("");
            tv_choose_address.setText("");
            setAddBtnIsEnable(false);
            mViewModel.loadDestList();
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    @Override
    public void onPreInitView() {
        // The view model must exist before onPostInitView calls loadDestList and before any click
        // or result handler uses it; the observers follow this activity's lifecycle.
        mViewModel = new ViewModelProvider(this).get(CommonAddressViewModel.class);
        mViewModel.getDestList().observe(this, this::onDestListLoaded);
        // Delete results go to onAddressSaved and save results go to onAddressDeleted. The two
        // handlers have identical bodies, so either success clears the form and reloads the list.
        mViewModel.getDeleteResult().observe(this, this::onAddressSaved);
        mViewModel.getSaveResult().observe(this, this::onAddressDeleted);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_common_address;
    }

    @Override
    public void initView() {
        ll_address_list = findViewById(R.id.ll_address_list);
        tv_add_remarks = findViewById(R.id.tv_add_remarks);
        tv_choose_address = findViewById(R.id.tv_choose_address);
        tv_add_address = findViewById(R.id.tv_add_address);
        tv_back = findViewById(R.id.tv_back);
        ll_add_address = findViewById(R.id.ll_add_address);
        CommonTitleBar msg_title = (CommonTitleBar) findViewById(R.id.msg_title);
        msg_title.setToolBarColorDrawable(null);
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        ViewGroup.MarginLayoutParams msg_title_params = (ViewGroup.MarginLayoutParams) msg_title.getLayoutParams();
        msg_title_params.topMargin = ScreenUtil.getStatusBarHeightRes(this);
        msg_title.setLayoutParams(msg_title_params);
        // The add button starts disabled and is enabled only after both a note and an address have
        // been filled in.
        setAddBtnIsEnable(false);
    }

    @Override
    public void onPostInitView() {
        // A missing extra leaves startPoint null, and every go-here tap then does nothing.
        startPoint = (MapPointEntity) getIntent().getSerializableExtra("startPoint");
        mViewModel.loadDestList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data change nothing except ending a pending row edit.
        if (data == null || resultCode != RESULT_OK) {
            if (requestCode == 101) {
                isChooseSearchAddress = false;
            }
            return;
        }
        // Add-form path: a note result (10010) or an address result (101) fills its field, and an
        // empty value keeps the field's earlier text.
        if (!isChooseSearchAddress) {
            switch (requestCode) {
                case 10010:
                    String note = data.getStringExtra("note");
                    if (!TextUtils.isEmpty(note)) {
                        tv_add_remarks.setText(note);
                    }
                    break;
                case 101:
                    // selectAddress is replaced even when the new pick is null or has no short
                    // address; in that case the field keeps showing the previous text.
                    selectAddress = (MapPointEntity) data.getSerializableExtra("select_address");
                    if (selectAddress != null && !TextUtils.isEmpty(selectAddress.getShort_address())) {
                        tv_choose_address.setText(selectAddress.getShort_address());
                    }
                    break;
            }
            // Enables the button once both fields have text, whichever was filled first. Nothing
            // on this path disables it again; only a successful save or delete does.
            if (!TextUtils.isEmpty(tv_add_remarks.getText().toString()) && !TextUtils.isEmpty(tv_choose_address.getText().toString())) {
                setAddBtnIsEnable(true);
            }
        } else {
            //编辑常用地址
            isChooseSearchAddress = false;
            // Edit path: only a 101 result with a non-null point saves. The row keeps its id and
            // name, its coordinates and addresses are replaced, and the list reloads through the
            // save observer.
            switch (requestCode) {
                case 101:
                    MapPointEntity pointEntity = (MapPointEntity) data.getSerializableExtra("select_address");
                    if (pointEntity != null) {
                        if (usualLists != null && usualLists.size() > 0) {
                            // selectIndex was set by the row's modify tap and is applied to the
                            // list as it stands now.
                            UsualDestination usualResponse = usualLists.get(selectIndex);
                            if (usualResponse != null) {
                                mViewModel.saveAddress(usualResponse.getId(),
                                        usualResponse.getName(), pointEntity.getLongitude(),
                                        pointEntity.getLatitude(), pointEntity.getShort_address(),
                                        pointEntity.getLong_address());
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void setListener() {
        tv_add_remarks.setOnClickListener(this);
        tv_choose_address.setOnClickListener(this);
        tv_add_address.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_add_remarks) {
            //添加备注
            AddNoteActivity.start(this, "1");
        } else if (id == R.id.tv_choose_address) {
            //选择地址
            HelpSelectAddressActivity.start(this, 101);
        } else if (id == R.id.tv_add_address) {
            //保存常用地址
            if (ClickUtils.isFastDoubleClick(v)) {
                // When ClickUtils.isFastDoubleClick reports true, the tap is dropped and nothing is
                // saved.
                return;
            }
            // Coordinates stay empty strings when the picked point has no LatLng; the save is
            // still sent with its addresses.
            String lat = "", lon = "";

            if (selectAddress != null) {
                if (selectAddress.getLatLng() != null) {
                    lat = selectAddress.getLatLng().lat + "";
                    lon = selectAddress.getLatLng().lng + "";
                }
                // Passes an empty id, whereas row edits pass the row's existing id. With no picked
                // address, no save is sent.
                mViewModel.saveAddress("", tv_add_remarks.getText().toString(),
                        lon, lat, selectAddress.getShort_address(),
                        selectAddress.getLong_address());
            }
        }
    }

    /**
     * 设置添加常用地址按钮是否可用
     */
    public final void setAddBtnIsEnable(boolean isEnable) {
        // Enabled state uses color_FF7700 for the text and the background shape and makes the
        // button clickable. Disabled state uses grey resources and turns off both clickable and
        // enabled, so onClick's save branch cannot be reached.
        if (isEnable) {
            //可以点击
            tv_add_address.setTextColor(ContextCompat.getColor(this, R.color.color_FF7700));
            GradientDrawable bg_shape = DrawableUtils.sizedRoundedDrawable(
                    GradientDrawable.RECTANGLE, ContextCompat.getColor(this, R.color.color_FF7700),
                    1, 0, 0, ScreenUtil.dpToPxInt(this, 20));
            tv_add_address.setBackground(bg_shape);
            tv_add_address.setClickable(true);
            tv_add_address.setEnabled(true);
        } else {
            //不可以点击
            tv_add_address.setTextColor(ContextCompat.getColor(this, R.color.color_ff8d99a5));
            GradientDrawable shape = DrawableUtils.roundedDrawable(GradientDrawable.RECTANGLE,
                    ContextCompat.getColor(this, R.color.color_aeb9c4),
                    ScreenUtil.dpToPxInt(this, 1),
                    ScreenUtil.dpToPxInt(this, 20));
            tv_add_address.setBackground(shape);
            tv_add_address.setClickable(false);
            tv_add_address.setEnabled(false);
        }
    }

    /**
     * Closes this screen whenever a HelpAgeOrderCreatedEvent is posted while the activity is
     * registered; it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HelpAgeOrderCreatedEvent event) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bound the period during which
        // onEventMainThread can finish the activity.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
