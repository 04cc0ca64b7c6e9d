/*
 * Shows the user's withdrawal bank card in a BankCardView and handles adding, unbinding and
 * real-name checks through a BankCardNewVM shared at activity scope. onCreateView reads the
 * arguments and subscribes to the view model's bank-info and verification LiveData. onViewCreated
 * then wires up the card view, and onResume reloads both values each time the fragment comes back
 * to the foreground. Adding a card depends on the last reported verification status: an unverified
 * user gets a dialog leading to NameVerifyActivity, and a verified user opens
 * BankCardEditActivity, whose RESULT_OK triggers a reload. Unbinding starts from unbindCard and
 * must be confirmed in a non-cancelable dialog before the view model deletes the card.
 */
package com.belralor.booking.me.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.tortelix.order.service.data.api.response.carpool.common.account.BankInfoEntity
import com.tortelix.order.service.logic.modle.common.BankCardModel
import com.belralor.booking.R
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.home.widget.BankCardView
import com.belralor.booking.me.activity.BankCardEditActivity
import com.belralor.booking.me.activity.NameVerifyActivity
import com.belralor.booking.me.viewmodel.BankCardNewVM
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.ResourceUtil

/**
 * 提现银行卡管理
 */
class WithdrawBankCardFragment : BankCardBaseFragment() {
    companion object {
        /**
         * Passed to BankCardEditActivity and matched again in onActivityResult; the two places
         * must use the same value.
         */
        const val REQUEST_CODE_BANK_CARD = 2345

        const val EXTRA_EQUITY_PACKAGE = "extra_equity_package"
        const val EXTRA_AGREEMENT_CODE = "extra_agreementCode"

        /**
         * Both values travel in the arguments Bundle, so they survive fragment recreation and are
         * read back in onCreateView.
         */
        fun newInstance(isEquityPackage: Boolean, agreementCode: String) =
                WithdrawBankCardFragment().apply {
                    arguments = Bundle().apply {
                        putString(EXTRA_AGREEMENT_CODE, agreementCode)
                        putBoolean(EXTRA_EQUITY_PACKAGE, isEquityPackage)
                    }
                }
    }

    /**
     * Held per instance; onCreateView fills them from this fragment's own arguments.
     */
    private var isEquityPackage = false
    private var agreementCode = ""

    private var bankCardView: BankCardView? = null
    /**
     * Stays null when the host is not an AppCompatActivity, and then every bankCardVM?. call below
     * does nothing.
     */
    private var bankCardVM: BankCardNewVM? = null

    /**
     * Stays false until nameVerified delivers a value, so an early tap on add card shows the
     * verification dialog.
     */
    private var isRealNameVerified = false
    private var isBankInfoLoaded = false
    private var isRealNameLoaded = false


    private fun initListeners() {

    }

    private fun initBankCardView(view: View) {
        bankCardView = view.findViewById(R.id.bankCardView)
        bankCardView?.setBankCardClickListener(object :
                BankCardView.BankCardListener {
            override fun onRebindClick() {
                // 重新绑卡
            }

            override fun onRealNameTipsClick() {
                // 实名认证
                NameVerifyActivity.launch(context, isEquityPackage, agreementCode)
            }

            override fun onAddCardClick() {
                // 添加银行卡, 如果还没实名认证，则需要先实名认证，才能添加银行卡
                if (isRealNameVerified) {
                    // 添加银行卡
                    val bankInfo = bankCardVM?.withdrawBankInfo?.value
                    // Passes the bank info the view model currently holds, which may be null, and
                    // uses the request code so the result comes back to this fragment's
                    // onActivityResult.
                    BankCardEditActivity.launchFromFragment(this@WithdrawBankCardFragment, bankInfo, 1, REQUEST_CODE_BANK_CARD, isEquityPackage, agreementCode)
                } else {
                    // 弹窗提示实名认证
                    showRealNameDialog()
                }
                // Logged on every add tap, whether or not the user is verified.
                AdTrackUtil.onEvent(context, "ckd_basic_app_myBankCard_click_add", null)
            }

            override fun onDetailClick(bankCard: BankCardModel?) {
                // Tapping the card detail closes the host activity.
                activity?.finish()
            }

        })
        bankCardView?.setAddCardTitle(ResourceUtil.getInstance().getStringById(R.string.common_back_card_item_add_bank_card))
        bankCardView?.setAddCardBackgroundRatio(2.43f)
        bankCardView?.setDetailBackground(R.drawable.bg_withdraw_bank_card)
    }

    private fun initBankCardVM() {
        if (mActivity is AppCompatActivity) {
            // Activity scope lets other fragments of the same activity share this instance and its
            // loaded data.
            bankCardVM = ViewModelProvider((mActivity as AppCompatActivity))[BankCardNewVM::class.java]
            // Observers are bound to the view lifecycle, so LiveData delivers only once that
            // lifecycle has started, which is after onViewCreated has set bankCardView.
            bankCardVM?.withdrawBankInfo?.observe(viewLifecycleOwner) {
                onBankCardInfoChanged(it)
            }
            bankCardVM?.nameVerified?.observe(viewLifecycleOwner) {
                onRealNameStatusChanged(it)
            }
        }
    }

    /**
     * 弹窗提示先认证
     */
    private fun showRealNameDialog() {
        // Confirming opens name verification; the onResume refresh then picks up the new status
        // when the user returns.
        AlertDialog.Builder()
                .setTitle("添加银行卡，请先完成实名认证")
                .setCancelText("再想想")
                .setConfirmText("去认证")
                .setConfirmClickListener { onRealNameClick(it) }
                .create()
                .show(parentFragmentManager, TAG)
    }
    /**
     * 弹窗确认解绑银行卡
     */
    private fun showUnbindDialog(bankInfo: BankInfoEntity) {
        val bankName = bankInfo.bankName ?: ""
        val bankTail = StringBuilder()
        bankTail.append(bankName)
        val bankCardNo = bankInfo.bankCardNo ?: ""
        // Card numbers shorter than four characters show only the bank name; for example,
        // "12345678" adds "尾号 (5678)" after the name.
        if (bankCardNo.length >= 4) {
            val cardNoTail = bankCardNo.substring(bankCardNo.length - 4)
            bankTail.append("尾号 ($cardNoTail)")
        }
        val dialog = AlertDialog.Builder()
                .setTitle(ResourceUtil.getInstance().getStringById(R.string.common_back_card_unbind_bank_card_dialog_title))
                .setMessage(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.common_back_card_unbind_bank_card_dialog_msg, bankTail.toString())))
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.common_back_card_unbind_bank_card_dialog_left_btn))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_back_card_unbind_bank_card_dialog_right_btn))
                .setConfirmClickListener { onUnbindConfirmClick(bankInfo, it) }
                .create()
        //解决可以通过返回键取消dialog
        dialog?.setCancelable(false)
        dialog?.show(parentFragmentManager, TAG)
        // The event is logged when the dialog opens, not when the unbind is confirmed.
        mActivity?.let { AdTrackUtil.onEvent(it, "ckd_basic_app_myBankCard_click_remove", null) }
    }

    // 实名认证按钮
    private fun onRealNameClick(view: View?) {
        NameVerifyActivity.launch(context, isEquityPackage, agreementCode)
    }

    // 确认删除银行卡
    private fun onUnbindConfirmClick(bankInfo: BankInfoEntity, view: View?) {
        // The delete result reaches the UI only through the view model's LiveData, which is
        // observed in initBankCardVM.
        bankCardVM?.deleteWithdrawBankCard(bankInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored, so a cancelled edit leaves the
        // current card as it was.
        if (requestCode == REQUEST_CODE_BANK_CARD && resultCode == Activity.RESULT_OK) {
            // 保存银行卡成功，重新更新银行卡
            bankCardVM?.loadWithdrawBankCard()
        }
    }

    /**
     * 解绑银行卡
     */
    override fun unbindCard() {
        // Does nothing if no bank info has been loaded yet.
        val bankInfo = bankCardVM?.withdrawBankInfo?.value
        if (bankInfo != null) {
            showUnbindDialog(bankInfo)
        }
    }

    /**
     * 银行卡信息
     */
    private fun onBankCardInfoChanged(bankInfo: BankInfoEntity?) {
        isBankInfoLoaded = true
        // Null or invalid data becomes null, so setData gets a model only for a card that passes
        // checkDataValid.
        val validBankInfo = bankInfo.takeIf { it != null && BankCardModel.checkDataValid(it) }
        val bankCardModel = validBankInfo?.let { BankCardModel(it) }
        bankCardView?.setData(bankCardModel, 2)
    }

    /**
     * 实名认证状态
     */
    private fun onRealNameStatusChanged(isVerified: Boolean) {
        isRealNameLoaded = true
        isRealNameVerified = isVerified
        // The real-name prompt is hidden once the user is verified and shown otherwise.
        if (isVerified) {
            bankCardView?.setVisibleOrHideRealNameLayout(View.GONE)
        } else {
            bankCardView?.setVisibleOrHideRealNameLayout(View.VISIBLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing keys default to an empty code and false.
        arguments?.let {
            agreementCode = it.getString(EXTRA_AGREEMENT_CODE, "")
            isEquityPackage = it.getBoolean(EXTRA_EQUITY_PACKAGE)
        }
        // Runs before the layout is inflated, so the observers are registered before onViewCreated
        // builds the card view.
        initBankCardVM()
        return inflater.inflate(R.layout.fragment_withdraw_bank_card, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here also refreshes the data after the user returns from verification or
        // editing.
        bankCardVM?.loadWithdrawBankCard()
        bankCardVM?.checkIdentityVerified()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBankCardView(view)
        initListeners()
    }
}
