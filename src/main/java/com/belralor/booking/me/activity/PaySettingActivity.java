/*
 * Shows the user's free-pay state across several channels and opens the screen that manages it.
 * start packs a wallet entity into the launching intent, and onCreate binds views, reads that
 * entity back, wires LiveData observers on PaySettingViewModel and sets up the back button. Each
 * onResume asks the view model to reload the free-pay info, and its observer rewrites
 * tvFreeState's text and color. Lifecycle callbacks are wrapped in ActivityInfo trace calls, and
 * each method first asks PatchProxy whether to skip its own body.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.entity.UserWalletInfoEntity;
import com.belralor.booking.me.entity.FreepayInfo;
import com.belralor.booking.widget.BottomNavigationBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ResourceHelper;
import app.util.StringUtils2;

@Instrumented
public class PaySettingActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra key shared by start and onCreate; the entity stored under it is read back with
     * getSerializableExtra.
     */
    public static final String EXTRA_ENTITY = "JDBT_ENTITY";
    @BindView(R.id.tvFreeState)
    public TextView tvFreeState;
    @BindView(R.id.llFreePay)
    public FrameLayout llFreePay;
    @BindView(R.id.bottomNavigationBar)
    public BottomNavigationBar bottomNavigationBar;
    public PaySettingViewModel viewModel;

    /**
     * Stays null when the activity was launched without the extra, in which case
     * setupViewModelObservers asks the view model to load wallet info.
     */
    public UserWalletInfoEntity walletInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_setting;
    }

    /**
     * Launches this screen from the given activity, carrying entity under EXTRA_ENTITY; when
     * PatchProxy reports the call as supported it returns before any intent is built.
     */
    public static void start(Activity activity, UserWalletInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{activity, entity}, null, changeQuickRedirect, true, 19946, new Class[]{Activity.class, UserWalletInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        Intent intent = new Intent(activity, PaySettingActivity.class);
        intent.putExtra(EXTRA_ENTITY, entity);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ActivityInfo start trace is opened before the PatchProxy check, so the early-return
        // path must close it as well, as the next branch does.
        ActivityInfo.startTraceActivity(PaySettingActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19947, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(PaySettingActivity.class.getName());
            return;
        }

        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; they stay null until this runs, so the setup calls below
        // that touch views depend on it.
        ButterKnife.bind(this);

        // walletInfo is read before the observers are set up because setupViewModelObservers
        // checks it for null.
        walletInfo = (UserWalletInfoEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);

        // This call creates viewModel, and onResume dereferences it, so it must stay in onCreate
        // ahead of the first resume.
        setupViewModelObservers();
        setupBottomBar();
        ActivityInfo.endTraceActivity(PaySettingActivity.class.getName());
    }

    private void setupBottomBar(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19949, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19954, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // The back image only closes the screen; the finish override below also reports
                // this to ActivityInfo.
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(PaySettingActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19948, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(PaySettingActivity.class.getName());
            return;
        }

        super.onResume();

        // This reload runs on every resume, not only after creation, so coming back to this screen
        // refreshes tvFreeState through the freepayInfoLiveData observer.
        viewModel.loadFreepayInfo();
        ActivityInfo.endResumeTrace(PaySettingActivity.class.getName());
    }

    private void setupViewModelObservers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19950, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        viewModel = ViewModelProviders.of(this).get(PaySettingViewModel.class);
        viewModel.freepayInfoLiveData.observe(this, new Observer<FreepayInfo>() {
            @Override
            public void onChanged(FreepayInfo entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 19955, new Class[]{FreepayInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The weixin and ali flags arrive as strings and count as on only when equal to
                // "1"; the bt flag is an int compared with 1.
                boolean weixinEnable = StringUtils2.isEqual(entity.getWx_freepay_enable(), "1");
                boolean aliEnable = StringUtils2.isEqual(entity.getAli_freepay_enable(), "1");
                boolean btEnable = entity.getBt_freepay_enable() == 1;
                int channelEnableCount = 0;
                if (weixinEnable) channelEnableCount++;
                if (aliEnable) channelEnableCount++;
                if (btEnable) channelEnableCount++;
                // Several channels enabled: show a generic "enabled" state instead of a single channel
                if (channelEnableCount > 1) {
                    tvFreeState.setText("已开通");
                    tvFreeState.setTextColor(ContextCompat.getColor(PaySettingActivity.this, R.color.color_6C757E));
                } else if (StringUtils2.isEqual(entity.getAli_freepay_enable(), "1")) {
                    tvFreeState.setText(ResourceHelper.getInstance().getString(R.string.common_account_freepay_status_enable));
                    tvFreeState.setTextColor(ContextCompat.getColor(PaySettingActivity.this, R.color.color_6C757E));
                } else if (StringUtils2.isEqual(entity.getWx_freepay_enable(), "1")) {
                    tvFreeState.setText(ResourceHelper.getInstance().getString(R.string.common_account_freepay_wx_enable));
                    tvFreeState.setTextColor(ContextCompat.getColor(PaySettingActivity.this, R.color.color_6C757E));
                } else if (entity.getBt_freepay_enable() == 1) {
                    tvFreeState.setText(ResourceHelper.getInstance().getString(R.string.common_account_freepay_bt_enable));
                    tvFreeState.setTextColor(ContextCompat.getColor(PaySettingActivity.this, R.color.color_6C757E));
                } else {
                    tvFreeState.setText(ResourceHelper.getInstance().getString(R.string.common_account_freepay_status_disable));
                    tvFreeState.setTextColor(ContextCompat.getColor(PaySettingActivity.this, R.color.color_FF7700));
                }
            }
        });

        viewModel.channelOperationResult.observe(this, entity -> {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 19953, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null result or any non-zero code leaves the screen unchanged; only code 0 triggers
            // loadQuickPassInfo.
            if (entity != null && entity.getCode() == 0) {
                viewModel.loadQuickPassInfo();
            }
        });

        viewModel.loadingLiveData.observe(this, isb -> {
            if (PatchProxy.proxy(new Object[]{isb}, this, changeQuickRedirect, false, 19952, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // true shows the progress dialog with an empty message, and false dismisses it.
            if (isb) {
                showProgressDialog("");
            } else {
                dismissProgressDialog();
            }
        });

        // Wallet info is fetched only when the launching intent did not supply it.
        if (walletInfo == null) {
            viewModel.loadWalletInfo();
        }
    }

    @OnClick({R.id.llFreePay})
    public void onViewClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19951, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        switch (v.getId()) {
            case R.id.llFreePay:
                // Passes the freepayInfo the view model holds at click time, which depends on how
                // far loadFreepayInfo has got.
                FreePayActivity.launch(context, viewModel.freepayInfo);
                break;
            default:
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The ActivityInfo finish report runs after super.finish, both for the back button and for
        // any other caller.
        ActivityInfo.finishActivity(PaySettingActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(PaySettingActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(PaySettingActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(PaySettingActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(PaySettingActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(PaySettingActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(PaySettingActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the other lifecycle overrides, this reports to ActivityInfo only after
        // super.onStop and without the class name.
        ActivityInfo.stopActivity();
    }
}
