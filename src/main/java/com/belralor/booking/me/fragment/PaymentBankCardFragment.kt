/*
 * Shows the user's payment bank card and a list of suggested banks, both driven by a BankCardNewVM
 * shared with the host activity. onCreateView attaches the LiveData observers and an event-bus
 * subscription, and onViewCreated wires the views and asks the view model to load the card. The
 * observers then push the card into bankCardView and the banks into the adapter. Add, rebind and
 * unbind actions call back into the view model or open the add-card screen, and add-card taps and
 * the unbind prompt are logged through AdTrackUtil. A PaymentBankCardChangeEvent triggers a reload
 * while the view exists.
 */
package com.belralor.booking.me.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.SafetyEducationNavigator
import com.tortelix.order.service.data.api.response.carpool.common.account.MarketBankEntity
import com.tortelix.order.service.data.api.response.carpool.common.account.PaymentBankCardInfoEntity
import com.tortelix.order.service.logic.modle.common.BankCardModel
import com.belralor.booking.R
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.home.widget.BankCardView
import com.belralor.booking.me.activity.NameVerifyActivity
import com.belralor.booking.me.adapter.MarketBankListAdapter
import com.belralor.booking.me.viewmodel.BankCardNewVM
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.PaymentBankCardChangeEvent
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.ResourceUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 支付银行卡管理 Fragment
 */
class PaymentBankCardFragment : BankCardBaseFragment() {

    /**
     * Holds the suggested-bank list and is hidden whenever that list is null or empty.
     */
    private var marketBankContainer: ViewGroup? = null
    private var marketBankList: RecyclerView? = null
    private var bankCardView: BankCardView? = null

    /**
     * Stays null unless the host is an AppCompatActivity; while it is null, every call made
     * through it below does nothing.
     */
    private var viewModel: BankCardNewVM? = null
    private var adapter: MarketBankListAdapter? = null

    private fun initViews(view: View) {
        marketBankContainer = view.findViewById(R.id.clMarketBank)
        marketBankList = view.findViewById(R.id.rvMarketBank)
        bankCardView = view.findViewById(R.id.bankCardView)
        bankCardView?.setVisibleOrHideRealNameLayout(View.GONE)
        // The layout manager and adapter are only created when an activity is attached. Tapping a
        // market bank opens add-card with that bank's id, or an empty id if it has none, and logs
        // position 1.
        mActivity?.run {
            marketBankList?.layoutManager = LinearLayoutManager(this)
            adapter = MarketBankListAdapter(object : MarketBankListAdapter.OnItemClickListener {
                override fun onItemClick(data: MarketBankEntity) {
                    SafetyEducationNavigator.openAddBankCard(mActivity, data.bank_id ?: "")
                    trackAddCardClick(1)
                }
            })
            marketBankList?.adapter = adapter
        }
        bankCardView?.setBankCardClickListener(object : BankCardView.BankCardListener {
            // Rebind deletes the current card first and opens add-card only once deletion reports
            // it has finished; if no card is loaded, nothing happens.
            override fun onRebindClick() {
                viewModel?.paymentBankCardInfo?.value?.let { bankCardInfo ->
                    viewModel?.deletePaymentBankCard(bankCardInfo, object : BankCardNewVM.OnDeleteFinishedListener {
                        override fun onDeleteFinished() {
                            SafetyEducationNavigator.openAddBankCard(mActivity, "")
                            trackAddCardClick(2)
                        }
                    })
                }
            }

            override fun onRealNameTipsClick() {
                NameVerifyActivity.launch(context, false, "")
            }

            override fun onDetailClick(bankInfo: BankCardModel?) {
            }

            // Both plain add-card paths log position 2, which distinguishes them from a market
            // bank tap.
            override fun onAddCardClick() {
                SafetyEducationNavigator.openAddBankCard(mActivity, "")
                trackAddCardClick(2)
            }
        })
        bankCardView?.setAddCardTitle("添加其他银行卡")
        bankCardView?.setAddCardBackgroundRatio(2.96f)
        bankCardView?.setDetailBackground(R.drawable.bg_payment_bank_card)
    }

    /**
     * LiveData only delivers once the view lifecycle is started, which comes after onViewCreated
     * has run initViews, so the adapter and card view exist by the first update.
     */
    private fun observeViewModel() {
        mActivity?.run {
            if (this is AppCompatActivity) {
                viewModel = ViewModelProvider(this).get(BankCardNewVM::class.java)
                viewModel?.marketBanks?.observe(viewLifecycleOwner) {
                    updateMarketBanks(it)
                }
                viewModel?.paymentBankCardInfo?.observe(viewLifecycleOwner) { bankInfo ->
                    showBankCard(bankInfo)
                }
            }
        }
    }

    private fun showBankCard(bankInfo: PaymentBankCardInfoEntity?) {
        // A null entity is passed through to setData as a null model rather than being skipped.
        bankCardView?.setData(bankInfo?.let { BankCardModel(it) }, 1)
    }

    private fun updateMarketBanks(list: List<MarketBankEntity>?) {
        if (list.isNullOrEmpty()) {
            adapter?.updateData(emptyList())
            marketBankContainer?.visibility = View.GONE
        } else {
            adapter?.updateData(list)
            marketBankContainer?.visibility = View.VISIBLE
        }
    }

    private fun loadBankCards() {
        viewModel?.loadPaymentBankCard()
    }

    /**
     * Does nothing if no card has been loaded; otherwise the user must confirm in a dialog before
     * anything is deleted.
     */
    override fun unbindCard() {
        viewModel?.paymentBankCardInfo?.value?.let { bankCardInfo ->
            showUnbindDialog(bankCardInfo)
        }
    }

    private fun showUnbindDialog(bankCardInfo: PaymentBankCardInfoEntity) {
        val sbBody = StringBuilder()
        sbBody.append(bankCardInfo.bank_name ?: "")
        val cardNumber = bankCardInfo.mask_bank_card_no ?: ""
        // Only the last four characters of the masked number are shown; for example, 6222****1234
        // gives 1234, and shorter values show the bank name alone.
        if (cardNumber.length >= 4) {
            val lastCardNo = cardNumber.substring(cardNumber.length - 4)
            sbBody.append("尾号 ($lastCardNo)")
        }
        val dialog = AlertDialog.Builder()
            .setTitle(ResourceUtil.getInstance().getStringById(R.string.common_back_card_unbind_bank_card_dialog_title))
            .setMessage(Html.fromHtml(ResourceUtil.getInstance().getFormattedString(R.string.common_back_card_unbind_payment_bank_card_dialog_msg, sbBody.toString())))
            .setCancelText(ResourceUtil.getInstance().getStringById(R.string.common_back_card_unbind_bank_card_dialog_left_btn))
            .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_back_card_unbind_bank_card_dialog_right_btn))
            .setConfirmClickListener { view ->
                viewModel?.deletePaymentBankCard(bankCardInfo, null)
            }
            .create()
        // The dialog can only be closed with its buttons. Confirming deletes with no finish
        // listener, so no further screen opens afterwards.
        dialog?.isCancelable = false
        dialog?.show(childFragmentManager, TAG)
        // Logged when the dialog opens, whether or not the user goes on to confirm.
        mActivity?.let { AdTrackUtil.onEvent(it, "ckd_basic_app_myBankCard_click_remove", null) }
    }

    private fun trackAddCardClick(position: Int) {
        mActivity?.let {
            val map = hashMapOf<String, Any>()
            map["position"] = position
            AdTrackUtil.onEvent(it, "ckd_click_add_bankcard", map)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Observers and the event subscription start here and are paired with the unregister in
        // onDestroyView, so events only reach a live view.
        observeViewModel()
        EventBusHelper.register(this)
        return inflater.inflate(R.layout.fragment_payment_bank_card, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PaymentBankCardChangeEvent?) {
        event?.let {
            viewModel?.loadPaymentBankCard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        loadBankCards()
    }

    companion object Factory {
        fun newInstance() = PaymentBankCardFragment()
    }
}
