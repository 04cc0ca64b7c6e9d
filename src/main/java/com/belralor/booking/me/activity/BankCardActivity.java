/*
 * Shows the user's bound bank card and lets them add one or unbind it, with all state held in
 * BankCardVM. At start and on each new intent, the bank info passed in the intent goes to the view
 * model and a load is requested. The view model's LiveData then sets which panels are visible and
 * fills in the masked card number, bank name, icon and masked holder name. Adding opens
 * BankCardEditActivity for a result, and the returned info goes back to the view model; unbinding
 * goes through a confirmation dialog. Leaving by the back key or the bottom bar's back button
 * returns RESULT_OK with the view model's current bank info.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.common.account.BankInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomNavigationBar;

public class BankCardActivity extends BaseActivityWithVM<BankCardVM> {

    /**
     * Intent extra key for the BankInfoEntity; start() writes it and getIntentData() reads it back
     * with getSerializableExtra.
     */
    public static final String EXTRA_BANK_INFO = "extra_bank_info";

    /**
     * Request code for BankCardEditActivity; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_BANK_CARD = 23523;

    @BindView(R.id.tv_unbind_bank_card)
    TextView tv_unbind_bank_card;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.fl_add_bank_card)
    ViewGroup fl_add_bank_card;
    @BindView(R.id.cl_bank_info)
    ViewGroup cl_bank_info;
    @BindView(R.id.iv_icon_bank)
    ImageView iv_icon_bank;
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.tv_bank_account_number)
    TextView tv_bank_account_number;
    @BindView(R.id.tv_bank_account_name_and_location)
    TextView tv_bank_account_name_and_location;
    @BindView(R.id.bottomNavigationBar) BottomNavigationBar bottomNavigationBar;

    public boolean loadOnStart = true;


    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent must come before getIntentData(), which reads getIntent(); without it the old
        // intent's bank info would be loaded again.
        setIntent(newIntent);
        getIntentData();
    }

    @Override
    public BankCardVM createViewModel() {
        return new ViewModelProvider(this).get(BankCardVM.class);
    }

    @Override
    public void onViewModelObserved() {
        // Each Boolean observer ignores null, so an unset value leaves the view's visibility as it
        // is.
        viewModel.boundState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                if (show == null) {
                    return;
                }
                tv_unbind_bank_card.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.unboundState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                if (show == null) {
                    return;
                }
                fl_add_bank_card.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.bankCardEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                if (show == null) {
                    return;
                }
                // One flag drives both the card panel and its subtitle, so they are always shown
                // or hidden together.
                cl_bank_info.setVisibility(show ? View.VISIBLE : View.GONE);
                tv_subtitle.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        viewModel.bankInfoLiveData.observe(this, bankInfo -> {
            if (bankInfo != null) {
                // Card number and holder name are read from the view model's fields rather than
                // from bankInfo, so those fields must be current when this LiveData fires; only
                // the bank name and icon URL come from the entity.
                tv_bank_account_number.setText(maskCardNumber(viewModel.bankCardNo));
                tv_bank_name.setText(bankInfo.getBankName());
                GlideImageUtil.loadPlaceholder(bankInfo.getBankUrl(), iv_icon_bank, R.drawable.bg_bank_qita);
                tv_bank_account_name_and_location.setText(new StringBuilder().append("持卡人 ")
                        .append(maskName(viewModel.accountName)));
            }
        });
        viewModel.toastMessage.observe(this, s -> showToast(s));
    }

    /**
     * Static, so it needs no activity instance; it shows the message through DialogManager with
     * fixed styling arguments.
     */
    public static void showToast(String message) {
        DialogManager.showDialogWithBg(message, "#FC4D5663", null, -1, -1, null, 3500);
    }

    public static void start(Context context, BankInfoEntity bankInfoEntity) {
        // A null context makes this a no-op instead of throwing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BankCardActivity.class);
        intent.putExtra(EXTRA_BANK_INFO, bankInfoEntity);
        context.startActivity(intent);
    }

    /**
     * Keeps only the last four characters behind three fixed masked groups, whatever the real
     * length: "6222021234567890" becomes "**** **** **** 7890". A value StringUtils.isEmpty
     * reports empty, or one shorter than four characters, is returned as it is.
     */
    public final String maskCardNumber(String cardNumber) {
        if (StringUtils.isEmpty(cardNumber) || cardNumber.length() < 4) {
            return cardNumber;
        }
        return "**** **** **** " + cardNumber.substring(cardNumber.length()-4);
    }

    /**
     * Keeps the first character and replaces every other character with '*': "AB" gives "A*" and
     * "ABCD" gives "A***". Names StringUtils.isEmpty reports empty, single characters and names
     * already containing '*' are returned unchanged, so an already masked name is not masked
     * again.
     */
    public final String maskName(String name) {
        if (StringUtils.isEmpty(name) || name.contains("*") || name.length() == 1) {
            return name;
        }
        StringBuilder maskNameBuilder = new StringBuilder();
        if (name.length() <= 2) {
            maskNameBuilder.append(name.substring(0, 1));
            maskNameBuilder.append("*");
        } else {
            maskNameBuilder.append(name.substring(0, 1));
            for (int i = 0; i < name.length() - 1; i++) {
                maskNameBuilder.append("*");
            }
        }
        return maskNameBuilder.toString();
    }

    /**
     * Used by both back paths, so the caller gets RESULT_OK even when nothing changed; the key is
     * the same one onActivityResult reads from the edit screen.
     */
    public final void setResultAndFinish() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result_bank_info", viewModel.bankInfo);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    public final void getIntentData() {
        if (getIntent() != null) {
            // The extra may be absent, in which case null is passed to initWithBankInfo.
            BankInfoEntity bankInfo = (BankInfoEntity) getIntent().getSerializableExtra(EXTRA_BANK_INFO);
            viewModel.initWithBankInfo(bankInfo);
        }
        // Runs even without an intent, so a load is always requested.
        viewModel.loadBankCard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the page-entry event once for each creation of the activity.
        AdTrackUtil.onEvent(context, "ckd_basic_app_enterpage_myBankCard", null);
    }

    @Override
    public void initView() {
        // Binding must happen first, because the lines below use the bound fields.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        // With the status bar made full screen, the content root gets the status bar height added
        // to its top padding, so the layout starts below the bar.
        ViewGroup parentContainer = (ViewGroup) topActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        parentContainer.setBackgroundResource(R.color.white);
        parentContainer.setPadding(parentContainer.getPaddingLeft(),
                parentContainer.getPaddingTop() + ScreenUtil.getStatusBarHeightRes(topActivity),
                parentContainer.getPaddingRight(), parentContainer.getPaddingBottom());

        Typeface bold = ResourceUtil.getInstance().getBarlowBoldTypeface();
        tv_bank_account_number.setTypeface(bold);

        // The bottom bar's back button takes the same path as the system back key and returns the
        // current bank info.
        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                setResultAndFinish();
            }
        });
    }

    @Override
    public void onPostInitView() {
        // Loads from the launching intent once the views are bound; onNewIntent repeats the same
        // call.
        getIntentData();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_BANK_CARD that carries data updates the view model; any
        // other result leaves it unchanged.
        if (requestCode == REQUEST_BANK_CARD) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    BankInfoEntity bankInfo = (BankInfoEntity) data.getSerializableExtra("result_bank_info");
                    viewModel.setBankInfo(bankInfo);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResultAndFinish();
    }

    @Override
    @OnClick({R.id.tv_unbind_bank_card, R.id.fl_add_bank_card, R.id.cl_bank_info})
    public void onClick(View v) {
        CydeZaHelp.trackViewClick(v);
        int id = v.getId();
        if (id == R.id.fl_add_bank_card) {
            // Passes the current bank info and 1 to the editor; its result comes back through
            // onActivityResult under REQUEST_BANK_CARD.
            BankCardEditActivity.launchForResult(this, viewModel.bankInfo, 1, REQUEST_BANK_CARD);
            AdTrackUtil.onEvent(context, "ckd_basic_app_myBankCard_click_add", null);
        } else if (id == R.id.tv_unbind_bank_card) {
            AdTrackUtil.onEvent(context, "ckd_basic_app_myBankCard_click_remove", null);
            // Builds the card text for the dialog: the bank name, then the last four card digits
            // in parentheses after a fixed label. Each part is skipped when it is empty, and the
            // digits are also skipped when the number has fewer than four characters.
            StringBuilder bankInfoBuilder = new StringBuilder();
            if (!StringUtils.isEmpty(viewModel.bankName)) {
                bankInfoBuilder.append(viewModel.bankName);
            }
            if (!StringUtils.isEmpty(viewModel.bankCardNo) && viewModel.bankCardNo.length() >= 4) {
                bankInfoBuilder.append("尾号 (").append(viewModel.bankCardNo.substring(viewModel.bankCardNo.length() - 4)).append(")");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder();
            // The formatted message goes through Html.fromHtml, so the resource string may carry
            // markup around the inserted bank text.
            builder.setStyle(0)
                    .setTitle(ResourceUtil.getInstance().getStringById(R.string.common_back_card_unbind_bank_card_dialog_title))
                    .setMessage(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.common_back_card_unbind_bank_card_dialog_msg, bankInfoBuilder.toString())))
                    .setCancelText(ResourceUtil.getInstance().getStringById(R.string.common_back_card_unbind_bank_card_dialog_left_btn))
                    .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_back_card_unbind_bank_card_dialog_right_btn))
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackViewClick(v);
                            // Only the confirm button triggers unbindBankCard.
                            viewModel.unbindBankCard();
                        }
                    });
            AlertDialog dialog = builder.create();
            // Not cancelable, so touching outside or pressing back does not dismiss it; the user
            // must pick a button.
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), getLogTag());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
