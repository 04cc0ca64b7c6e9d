/*
 * Collects the transfer amount and verification code for the small-amount card check, then submits
 * them with the card details held in a BankCardEditVM that is shared across the host activity.
 * onCreateView binds the views, fills in missing card fields from the view model's saved entity,
 * and then attaches the listeners. Tapping the bottom bar's right text runs checkInput, which
 * writes the amount in fen and the code into the view model; submitBankCard then reads them back.
 * Both inputs switch style between hint and typed text, and both are cleared whenever the fragment
 * is hidden.
 */
package com.belralor.booking.me.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.belralor.booking.R
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.dialog.DialogManager
import com.belralor.booking.me.activity.BankCardEditVM
import com.belralor.booking.util.ResourceUtil
import com.belralor.booking.widget.BottomNavigationBar
import com.belralor.booking.widget.CommonToolBar

/**
 * 小额验证步骤 — 用户输入代扣给出的校验码和具体的金额进行银行卡验证
 */


class BankCardSmallVerifyFragment : BaseFragmentWithSingleVM<BankCardEditVM>() {

    //动账金额
    private var moneyInput: EditText? = null
    //验证码
    private var verifyInput: EditText? = null

    /**
     * Stops at the first failing rule, shows a dialog for 3500 ms and returns false, so submission
     * only happens when both fields pass. The amount is written to the view model before the code
     * is checked, so a rejected code still leaves the new amount stored.
     */
    private fun checkInput(): Boolean {
        val str = moneyInput?.text.toString().trim()
        if(StringUtils.isEmpty(str)){
            DialogManager.showDialogWithBg("请输入金额", "#4D5663", null, -1, -1, null, 3500)
            return false
        }
        // Text that does not parse as a float falls back to -1 and is rejected along with negative
        // values; zero passes.
        if ((moneyInput?.text.toString().trim().toFloatOrNull() ?: -1f) < 0){
            DialogManager.showDialogWithBg("请输入金额", "#4D5663", null, -1, -1, null, 3500)
            return false
        }
        // This cannot throw, because the same trimmed text already parsed above; for example 0.12
        // becomes 12 fen and 3 becomes 300 fen.
        val money = moneyInput?.text.toString().trim().toFloat()
        // 元转换为分，四舍五入
        viewModel.money = Math.round(money * 100)
        viewModel.code = verifyInput?.text.toString().trim()
        // Codes shorter than four characters are rejected; there is no upper length limit and no
        // check on the characters used.
        if (StringUtils.isEmpty(viewModel.code) || viewModel.code.length < 4) {
            DialogManager.showDialogWithBg(
                ResourceUtil.getInstance()
                    .getStringById(R.string.common_bank_card_verify_page_verify_code_check_toast),
                "#4D5663", null, -1, -1, null, 3500
            )
            return false
        }
        return true
    }

    /**
     * Must run after bindViews, because every listener is attached through the nullable view
     * fields that bindViews fills; if it ran earlier, the safe calls would skip silently.
     */
    private fun setupListeners() {
        toolBar?.setLeftIconGone()
        bottomBar?.setOnBackImageViewClickListener {
            goBack()
        }
        //处理EditText的hint和实际输入文本的不同显示效果
        moneyInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Empty text shows the hint start-aligned, right-to-left, in the default typeface;
            // once text exists it is end-aligned, left-to-right and bold. The code field below
            // repeats the same rule.
            override fun afterTextChanged(editable: Editable?) {
                if (StringUtils.isEmpty(editable.toString())) {
                    moneyInput?.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                    moneyInput?.textDirection = View.TEXT_DIRECTION_RTL
                    moneyInput?.typeface = Typeface.DEFAULT
                } else {
                    moneyInput?.gravity = Gravity.CENTER_VERTICAL or Gravity.END
                    moneyInput?.textDirection = View.TEXT_DIRECTION_LTR
                    moneyInput?.typeface = Typeface.DEFAULT_BOLD
                }
            }
        })

        //处理EditText的hint和实际输入文本的不同显示效果
        verifyInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (StringUtils.isEmpty(editable.toString())) {
                    verifyInput?.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                    verifyInput?.textDirection = View.TEXT_DIRECTION_RTL
                    verifyInput?.typeface = Typeface.DEFAULT
                } else {
                    verifyInput?.gravity = Gravity.CENTER_VERTICAL or Gravity.END
                    verifyInput?.textDirection = View.TEXT_DIRECTION_LTR
                    verifyInput?.typeface = Typeface.DEFAULT_BOLD
                }
            }
        })

        // Submit passes the freshly checked code and amount together with the card fields that
        // earlier steps stored in the shared view model.
        bottomBar?.setOnRightTextViewClickListener {
            if(checkInput()){
                viewModel.submitBankCard(
                    viewModel.code,
                    viewModel.accountName,
                    viewModel.bankCardNo,
                    viewModel.bankCid,
                    viewModel.credentialsNo,
                    viewModel.phoneNo,
                    viewModel.money,
                    viewModel.authTypeOrEmpty
                )
            }
        }
    }


    /**
     * Scoped to the activity, so this step sees the card fields entered on other screens;
     * activity!! throws if the fragment is not attached.
     */
    override fun createViewModel(): BankCardEditVM {
        return ViewModelProvider(activity!!).get(BankCardEditVM::class.java)
    }

    private var bottomBar: BottomNavigationBar? = null
    private var toolBar:CommonToolBar?=null

    private fun bindViews(view: View) {
        moneyInput = view.findViewById(R.id.input_money)
        verifyInput = view.findViewById(R.id.input_verify)
        bottomBar = view.findViewById(R.id.bottomNavigationBar)
        toolBar = view.findViewById(R.id.toolBar)
        //设置默认样式
        moneyInput?.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        moneyInput?.textDirection = View.TEXT_DIRECTION_RTL
        verifyInput?.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        verifyInput?.textDirection = View.TEXT_DIRECTION_RTL

        //信息为空时从保存的银行卡信息恢复
        if (viewModel.accountName.isEmpty() || viewModel.bankCid.isEmpty()) {
            viewModel.savedBankEntity?.let {
                // This is positional destructuring: the values follow the component order of the
                // entity, so reordering its properties would silently swap these fields.
                val (name1, num1, cid1, phone1, branchName1, name2, credentialNo1) = it
                viewModel.credentialsNo = credentialNo1
                viewModel.bankCardNo = num1
                viewModel.accountName = name1
                viewModel.phoneNo = phone1
                viewModel.setBankInfoFields(cid1, name2, branchName1)
            }
        }
    }

    private fun goBack() {
        mActivity.onBackPressed()
    }

    companion object Factory {
        @JvmStatic
        fun newInstance() = BankCardSmallVerifyFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //设置键盘弹出时平移布局
        this.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // 初始化UI
        val view = inflater.inflate(R.layout.fragment_bankcard_small_verify, container, false).apply {
            bindViews(this)
            setupListeners()
        }
        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //fragment 隐藏的时候要清除输入的内容
        if (hidden) {
            // Setting new text fires afterTextChanged, which also returns both fields to hint
            // style.
            moneyInput?.text = Editable.Factory.getInstance().newEditable("")
            verifyInput?.text = Editable.Factory.getInstance().newEditable("")
        }
    }
}
