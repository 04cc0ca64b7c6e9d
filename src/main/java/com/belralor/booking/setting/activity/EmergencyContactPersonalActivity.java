/*
 * Shows the current user's safety contacts and lets the user add or edit them. The static start
 * picks between this page and another one, based on a config flag that is read once. Once started,
 * initView binds views and styles the window, and onPostInitView reads the edit flag, builds the
 * adapter and list, wires the add entry and then requests the contacts. The response flows into
 * showContacts, which fills the adapter and switches the list, the button text and the add entry
 * by contact count. When a started screen returns RESULT_OK, onActivityResult requests the
 * contacts again.
 */
package com.belralor.booking.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.home.adapter.EmergencyAdapter;
import com.belralor.booking.home.controller.EmergencyContactService;
import com.belralor.booking.me.activity.ThreshEmergencyContactPersonalActivity;
import com.belralor.booking.me.controller.UserManager;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

public class EmergencyContactPersonalActivity extends BaseActivity {
    public static final String TAG = "EmergencyContactPersonalActivity";
    public static final String KEY_CAN_EDIT = "KEY_CAN_EDIT";

    /**
     * Read once when the class is first loaded, so later config changes are not seen by start
     * until the process restarts.
     */
    public static int gotoThreshEmergencyContactPage = DynamicConfigManager.getInstance().getConfig()
            .getisGotoThreshEmergencyContactPage();

    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.tv_contact_desc)
    TextView tv_contact_desc;
    @BindView(R.id.tvAddContacts)
    TextView tvAddContacts;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;

    /**
     * Defaults to true and is replaced in onPostInitView by the KEY_CAN_EDIT extra.
     */
    public boolean canEdit = true;

    public RecyclerView recyclerView;
    public EmergencyAdapter adapter;

    public Group groupAddContacts;
    public View viewAddContacts;

    public static final String USER_CID = "USER_CID";

    /**
     * The callback casts the response to GetEmergencyContactEnty, so any other response type would
     * throw ClassCastException before showContacts runs.
     */
    public final void requestContacts() {
        new EmergencyContactService().getEmergencyContact(response -> showContacts((GetEmergencyContactEnty) response));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before commonTopTitle, tv_contact_desc or rootView are used, because those
        // fields are only filled by binding.
        ButterKnife.bind(this);

        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // setSystemUiVisibility replaces the whole flag set, so this call overrides the earlier
        // one and leaves LAYOUT_FULLSCREEN with LIGHT_STATUS_BAR, which gives dark icons over the
        // transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Content is laid out under the status bar, so the title bar is given the status bar
        // height to keep its own content below it.
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));

        tv_contact_desc.setText("添加后，当你使用“110报警”功能时，行程信息将自动分享至安全联系人，行程中如遇紧急情况可一键求助。");
        commonTopTitle.setOnBackImageViewClickListener(() -> finish());
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        // A missing extra means editing is allowed.
        canEdit = getIntent().getBooleanExtra(KEY_CAN_EDIT, true);

        // The adapter starts without items; showContacts fills it once the request answers.
        adapter = new EmergencyAdapter(this, null, false, canEdit);
        adapter.setCallback(new EmergencyAdapter.EditRelationCallback() {
            @Override
            public void onEditRelation(String cId, String cRelation, String cPhone) {
                // The true flag opens the detail page for an existing contact, with that contact's
                // id, relation and phone; the add entry below passes false and empty strings
                // instead.
                ContactDetailActivity.start(EmergencyContactPersonalActivity.this,
                        true, cId, cRelation, cPhone, UserManager.getUserRole(), 0);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        groupAddContacts = findViewById(R.id.groupAddContacts);
        viewAddContacts = findViewById(R.id.viewAddContacts);
        viewAddContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                ContactDetailActivity.start(EmergencyContactPersonalActivity.this,
                        false, "", "", "", UserManager.getUserRole(), 0);
            }
        });

        // Called last because showContacts needs recyclerView, adapter and groupAddContacts, which
        // are all assigned above.
        requestContacts();
    }

    @Override
    public boolean shouldApplyStatusBar(){
        // Applies the black status bar styling against rootView here and returns false to
        // BaseActivity.
        ScreenUtil.setStatusBarBlack(this, rootView);
        return false;
    }

    private void showContacts(GetEmergencyContactEnty listEnty){
        // A null response leaves the screen unchanged, while a non-null one must have a non-null
        // contact list.
        if(listEnty != null){
            // For example, 0 contacts hide the list and show the add text, 2 contacts show the
            // list with the continue-adding text and keep the entry, and 3 also hide the add
            // entry.
            if(listEnty.getContact_info().size() <= 0){
                recyclerView.setVisibility(View.GONE);
                tvAddContacts.setText(getString(R.string.common_add_security_contacts));
            }
            else {
                recyclerView.setVisibility(View.VISIBLE);
                tvAddContacts.setText(getString(R.string.common_continue_add_security_contacts));
            }
            // 最多三位安全联系人，满员后隐藏添加入口
            if(listEnty.getContact_info().size() >= 3){
                groupAddContacts.setVisibility(View.GONE);
            }
            else {
                groupAddContacts.setVisibility(View.VISIBLE);
            }
            adapter.setItems(listEnty.getContact_info());
        }
    }

    public static void start(Context context, boolean canEdit) {
        // Only the value 1 sends the user to ThreshEmergencyContactPersonalActivity; any other
        // value opens this activity with canEdit as an extra.
        if (gotoThreshEmergencyContactPage == 1) {
            ThreshEmergencyContactPersonalActivity.Companion.launch(context, canEdit);
        } else {
            Intent intent = new Intent(context, EmergencyContactPersonalActivity.class);
            intent.putExtra(KEY_CAN_EDIT, canEdit);
            context.startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any screen returning RESULT_OK triggers a fresh contact
        // request.
        if(resultCode == RESULT_OK){
            requestContacts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
