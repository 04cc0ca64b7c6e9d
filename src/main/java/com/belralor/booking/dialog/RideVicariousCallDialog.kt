/*
 * Shows a bottom dialog where the user types or picks a passenger phone number. As the user types,
 * the number is formatted into 3-4-4 digit groups, and the result is reported through
 * OnBtClickListener. onCreateView passes the base class's view to initView, which reads
 * fromTakeOrder and phoneNum, loads the saved number history and attaches the TextWatcher, and
 * then to bindListeners, which wires the buttons and the keyboard watcher. The three TextWatcher
 * callbacks share the length and space-count fields. The companion functions keep the saved
 * history newest first, with at most ten entries.
 */
package com.belralor.booking.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.DisplayUtils
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.adapter.VicariousCallPhoneNumAdapter
import com.belralor.booking.home.widget.TopSpaceItemDecorate
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.KeyboardStatusWatcher
import com.belralor.booking.util.MKUtils
import com.belralor.booking.util.ResourceUtil
import com.belralor.booking.util.StringValidator
import app.util2.ScreenUtil

import com.google.gson.reflect.TypeToken

import java.io.IOException

/**
 * rootView may start null; initView overwrites it with the view the dialog actually shows, and
 * bindListeners then uses it for the keyboard watcher.
 */
class RideVicariousCallDialog(private var rootView: View?) : BaseBottomDialogFragment() {
    private lateinit var mEditText: EditText
    private lateinit var ivPhoneClose: ImageView
    private lateinit var btNoChange: TextView
    private lateinit var btCancel: TextView
    private lateinit var btConfirm: TextView
    private lateinit var clRoot: ConstraintLayout
    private lateinit var rvPhoneNum: RecyclerView

    private lateinit var llBottom: LinearLayout

    private var listener: OnBtClickListener? = null
    private var phoneNum: String? = null
    /**
     * beforeLength, textLength, oldSpaceCount, newSpaceCount, lastLength, deleting and
     * formatEnabled are shared between the TextWatcher callbacks and the preset-number formatting
     * in initView.
     */
    private var beforeLength: Int = 0
    private var textLength = 0
    private var oldSpaceCount = 0  //原始空格数量
    private var newSpaceCount = 0  //格式化后空格数量
    private var lastLength = 0
    private var deleting = false  //是否正在删除
    /**
     * Set by onTextChanged and cleared after each reformat, so afterTextChanged reformats only
     * after a real length change.
     */
    private var formatEnabled = true //是否需要格式化空格
    private var keyboardHelper: KeyboardStatusWatcher? = null

    private var phoneNumAdapter: VicariousCallPhoneNumAdapter? = null

    /**
     * 区分是从订单进来还是从前置叫车进来 订单展示【不改电话】，前置叫车展示【取消】
     */
    private var fromTakeOrder = false

    override fun isShowBottomClose(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ride_vicarious_call
    }

    /**
     * Every lateinit view is assigned here, so bindListeners and setBottomPadding must run after
     * this; when view is null the method returns before assigning them.
     */
    fun initView(view: View?) {
        rootView = view
        if (view == null) return
        mEditText = view.findViewById(R.id.et_ride_call)
        btCancel = view.findViewById(R.id.btCancel)
        btConfirm = view.findViewById(R.id.btConfirm)
        clRoot = view.findViewById(R.id.clRoot)
        ivPhoneClose = view.findViewById(R.id.ivPhoneClose)
        btNoChange = view.findViewById(R.id.btNoChange)
        rvPhoneNum = view.findViewById(R.id.rvPhoneNum)
        llBottom = view.findViewById(R.id.llBottom)

        //订单模式展示 <不修改 按钮> ; 前置叫车展示 <取消 按钮>
        if (fromTakeOrder) {
            btNoChange.visibility = View.VISIBLE
            btCancel.visibility = View.GONE
        } else {
            btNoChange.visibility = View.GONE
            btCancel.visibility = View.VISIBLE
        }

        phoneNumAdapter = VicariousCallPhoneNumAdapter()
        rvPhoneNum.adapter = phoneNumAdapter
        rvPhoneNum.addItemDecoration(TopSpaceItemDecorate(0, ScreenUtil.dpToPxDefault(8f).toInt(), false, true))
        rvPhoneNum.addItemDecoration(TopSpaceItemDecorate(0, ScreenUtil.dpToPxDefault(16f).toInt(), true, false))

        // The history list starts hidden with 47dp above llBottom; the spacing drops to 10dp only
        // when saved numbers exist.
        rvPhoneNum.visibility = View.GONE
        setBottomPadding(47f)
        // This literal must stay equal to KEY_PHONES, because the companion functions read and
        // write the same entry.
        val phonesJson = MKUtils.getUserValueOrDefault("sp_vicarious_call_dialog_phones", "").toString()
        if (!TextUtils.isEmpty(phonesJson)) {
            val phones = GsonUtil.c<List<String>>(
                phonesJson, object : TypeToken<List<String>>() {}.type
            )
            if (!ListUtils.isEmpty(phones)) {
                rvPhoneNum.visibility = View.VISIBLE
                setBottomPadding(10f)
                phoneNumAdapter?.setData(phones!!.toMutableList())
            }
        }
        // The adapter hands back the whole updated list as a string, and it is stored as given in
        // both callbacks.
        phoneNumAdapter?.setListener(object : VicariousCallPhoneNumAdapter.NotificationCenter {
            override fun onSelect(phones: String, phone: String) {
                mEditText.setText(phone)
                MKUtils.encodeForUser("sp_vicarious_call_dialog_phones", phones)
                rvPhoneNum.smoothScrollToPosition(0)
                // Returning false removes the idle handler after one run, so focus and keyboard
                // are requested once, after the pending scroll and text work has been handled.
                Looper.myQueue().addIdleHandler {
                    DisplayUtils.focusAndShowKeyboard(mEditText)
                    false
                }
            }

            override fun onRemove(phones: String, isEmpty: Boolean) {
                MKUtils.encodeForUser("sp_vicarious_call_dialog_phones", phones)
                // When the last saved number is removed, the list is hidden and the wider 47dp
                // spacing is restored.
                if (isEmpty) {
                    rvPhoneNum.visibility = View.GONE
                    setBottomPadding(47f)
                }
            }
        })

        // 设置 hint 字体大小
        val ss = SpannableString("输入乘车人手机号")
        // The true flag makes 18 a dip size, so the hint stays 18dp no matter which text size
        // afterTextChanged sets.
        val ass = AbsoluteSizeSpan(18, true)
        ss.setSpan(ass, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mEditText.hint = SpannedString(ss)
        // The preset number is formatted here by hand because the TextWatcher is attached only
        // further down, so this setText does not go through it.
        phoneNum?.let {
            // The confirm button is enabled here only when the raw preset is exactly 11
            // characters; a preset that already contains spaces leaves it as the layout set it.
            if (it.length == 11) {
                btConfirm.isClickable = true
                btConfirm.isEnabled = true
                btConfirm.background = ContextCompat.getDrawable(view.context, R.drawable.public_button_morandi_grey_normal_bg)
            }
            textLength = it.length
            val value = it.toString()
            if (textLength - beforeLength < 0) {
                if (textLength == 0) {
                    beforeLength = textLength
                }
                return
            }
            // Strips spaces and adds one after the 3rd and 7th digit, for example 12345678901
            // becomes 123 4567 8901; a 3- or 7-digit preset keeps a trailing space.
            val sb = StringBuilder()
            var index = 0
            for (i in value.indices) {
                if (value[i] != ' ') {
                    index++
                    sb.append(value[i])
                    when (index) {
                        3 -> {
                            sb.append(" ")
                        }
                        7 -> {
                            sb.append(" ")
                        }
                    }
                }
            }
            textLength = sb.length
            beforeLength = textLength
            mEditText.setText(sb)
        }
        // Each edit runs beforeTextChanged, then onTextChanged, then afterTextChanged, and they
        // pass lengths and space counts through the fields. The replace inside afterTextChanged
        // triggers these callbacks again.
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val length = s.length
                    if (length > 0) {
                        // Typed digits are shown at 24dp and the empty field falls back to 18dp,
                        // matching the hint.
                        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                        ivPhoneClose.visibility = View.VISIBLE
                    } else {
                        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                        ivPhoneClose.visibility = View.GONE
                    }
                    // 13 characters means 11 digits plus the two group spaces; any other length
                    // disables confirm.
                    if (s.length == 13) {
                        btConfirm.isClickable = true
                        btConfirm.isEnabled = true
                        btConfirm.background = ContextCompat.getDrawable(view.context, R.drawable.public_button_morandi_grey_normal_bg)
                    } else {
                        btConfirm.isClickable = false
                        btConfirm.isEnabled = false
                        btConfirm.background = ContextCompat.getDrawable(view.context, R.drawable.public_button_morandi_grey_disable_bg_shape)
                    }
                    //格式化空格
                    if (formatEnabled) {
                        //是否正在删除字符
                        deleting = textLength - lastLength < 0
                        //记录当前输入字符个数
                        lastLength = textLength
                        val curPos = mEditText.selectionEnd
                        //记录字符串
                        val inputString = s.toString()
                        //去掉原有的空格
                        val formatString = inputString.replace(" ".toRegex(), "")
                        val inputAfterText = StringBuffer(formatString)
                        newSpaceCount = 0
                        //重新插入空格
                        var index = 1
                        // Inserting at i + index places a space after the 3rd and the 7th digit,
                        // because index counts the spaces already inserted plus one. Digits
                        // 1234567 become 123 4567 followed by a space, which the next step trims.
                        for (i in formatString.indices) {
                            if (i == 2 || i == 6) {
                                inputAfterText.insert(i + index, " ")
                                index++
                                //记录空格数量
                                newSpaceCount++
                            }
                        }
                        //格式化内容
                        var formatted = inputAfterText.toString()
                        // A trailing space appears when the text ends right after a group; it is
                        // dropped so backspace removes a digit.
                        if (formatted.endsWith(" ")) {
                            formatted = formatted.substring(0, formatted.length - 1)
                            newSpaceCount--
                        }
                        s.replace(0, s.length, formatted)
                        //新位置包含格式化后的空格,需要重新计算光标
                        var location = if (newSpaceCount > oldSpaceCount) {
                            //记录空格增加位置,当前光标 = 上个光标数 + 插入空格的数量
                            curPos + (newSpaceCount - oldSpaceCount)
                        } else {
                            //空格未增加,光标不变
                            curPos
                        }
                        //边界判断,如果当前光标大于内容长度
                        if (location > s.length) {
                            //设置光标在最后一位
                            location = s.length
                            //如果当前光标小于0
                        } else if (location < 0) {
                            //强制光标在第一位
                            location = 0
                        }
                        // A cursor that lands right after a group space is moved back over it when
                        // deleting and forward past it when typing.
                        if (location > 1) {
                            val currentCharAtLocation = s[location - 1]
                            if (currentCharAtLocation == ' ') {
                                if (deleting) {
                                    location -= 1
                                } else {
                                    location += 1
                                }
                            }
                        }
                        // If setting the cursor throws, the error is printed and the cursor stays
                        // where the replace left it.
                        try {
                            mEditText.setSelection(location)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        // Stops further reformatting until onTextChanged sees another length
                        // change.
                        formatEnabled = false
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                s?.let {
                    beforeLength = s.length
                    //记录操作前的空格数量
                    var count = 0
                    val old = s.toString()
                    for (i in old.indices) {
                        if (old[i] == ' ') {
                            count++
                        }
                    }
                    oldSpaceCount = count
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    textLength = s.length
                    // Text of 3 characters or fewer, and edits that keep the same length, are not
                    // reformatted.
                    formatEnabled = ((textLength != beforeLength) && (textLength > 3))
                }
            }

        })
    }

    fun bindListeners() {
        ivPhoneClose.setOnClickListener {
            //清空输入框
            mEditText.setText("")
        }

        btNoChange.setOnClickListener {
            listener?.onNoChange()
            dismissAllowingStateLoss()
        }

        btCancel.setOnClickListener {
            listener?.onCancel(it, this)
            dismissAllowingStateLoss()
        }
        btConfirm.setOnClickListener {
            //获取输入框内容并去掉空格
            val phone = mEditText.text?.toString()?.trim()?.toString()?.replace(" ", "")
            // On invalid input a toast is shown and the dialog stays open; the listener is not
            // called.
            if (TextUtils.isEmpty(phone) || phone == null || phone.length != 11 || !StringValidator.isValidPhone(phone)) {
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.dialog_modify_phone_toast))
                return@setOnClickListener
            }
            listener?.onPhoneConfirmed(phone)
            dismissAllowingStateLoss()
        }
        // While the keyboard is up, clRoot gets bottom padding equal to the keyboard height so the
        // input and buttons stay above it.
        rootView?.let {
            keyboardHelper = KeyboardStatusWatcher(DiDaApplicationLike.getCurrentActivity(), it)
            keyboardHelper?.setStatusListener { show, keyboardHeight ->
                if (show) {
                    clRoot.setPadding(0, 0, 0, keyboardHeight)
                } else {
                    clRoot.setPadding(0, 0, 0, 0)
                }
            }
            keyboardHelper?.addLayoutListener()
        }
    }

    /**
     * The layout listener is removed after the base dismiss; onDestroyView removes it again and
     * clears the reference.
     */
    override fun dismiss() {
        super.dismiss()
        keyboardHelper?.removeLayoutListener()
    }

    override fun onDestroyView() {
        // Every way of closing the dialog ends here, so the layout listener is removed with the view.
        keyboardHelper?.removeLayoutListener()
        keyboardHelper = null
        super.onDestroyView()
    }

    /**
     * Despite the name, this sets the top padding of llBottom, converting dp to pixels.
     */
    fun setBottomPadding(dp: Float) {
        llBottom.setPadding(0, ScreenUtil.dpToPxDefault(dp).toInt(), 0, 0)
    }

    /**
     * initView reads fromTakeOrder only once, so it must be set before the dialog's view is
     * created.
     */
    fun setFromTakeOrder(isFromTakeOrder: Boolean) {
        this.fromTakeOrder = isFromTakeOrder
    }

    companion object {
        private const val KEY_PHONES = "sp_vicarious_call_dialog_phones"
        /**
         * savePhones stops adding older numbers once the list reaches this size.
         */
        private const val MAX_HISTORY_COUNT = 10

        /**
         * 号码去掉非数字后为 11 位时，格式化为 3 4 4 带空格的格式，否则原样返回
         */
        @Throws(IOException::class)
        private fun formatPhone(phone: String): String {
            // Example: 123-4567-8901 becomes 123 4567 8901, while 12345 is returned unchanged, not
            // as digits only.
            val digits = phone.filter { it.isDigit() }
            return if (digits.length != 11) phone
            else buildString { digits.forEachIndexed { i, c -> append(c); if (i == 2 || i == 6) append(' ') } }
        }

        @JvmStatic
        fun getPhones(): List<String> {
            val json = MKUtils.getUserValueOrDefault(KEY_PHONES, "").toString()
            // Returns a new empty list when nothing is stored or the stored list is empty.
            if (TextUtils.isEmpty(json)) return ArrayList()
            val phones = GsonUtil.c<List<String>>(
                json, object : TypeToken<List<String>>() {}.type
            )
            return if (ListUtils.isEmpty(phones)) ArrayList() else phones!!
        }

        @JvmStatic
        fun savePhones(phoneNum: String?) {
            // Only an input of exactly 11 characters is saved; the characters are not checked to
            // be digits.
            if (phoneNum == null || phoneNum.length != 11) return
            val formatted = buildString { phoneNum.forEachIndexed { i, c -> append(c); if (i == 2 || i == 6) append(' ') } }
            // The new number goes first, and older entries follow in their stored order, except a
            // copy equal to the formatted new number. A number already stored is therefore moved
            // to the front, and with ten stored numbers the last one is dropped.
            val set = mutableListOf(formatted)
            val json = MKUtils.getUserValueOrDefault(KEY_PHONES, "").toString()
            if (!TextUtils.isEmpty(json)) {
                val phones = GsonUtil.c<List<String>>(
                    json, object : TypeToken<List<String>>() {}.type
                )
                if (!ListUtils.isEmpty(phones)) {
                    for (p in phones!!) {
                        if (p != formatted) {
                            set.add(p)
                            if (set.size >= MAX_HISTORY_COUNT) break
                        }
                    }
                }
            }
            MKUtils.encodeForUser(KEY_PHONES, GsonUtil.f(set))
        }

        /**
         * 过滤掉已选号码（同时匹配带空格格式和原始格式），并保存结果。
         */
        @JvmStatic
        @Throws(IOException::class)
        fun filterPhones(phone: String?): List<String> {
            if (phone == null || phone.isEmpty()) return getPhones()
            val formatted = formatPhone(phone)
            // Entries are removed in both the spaced and the raw form. The filtered list is
            // written back even when nothing was removed, while a null or empty phone returns the
            // list without writing.
            val filtered = getPhones().filter { it != formatted && it != phone }.toMutableList()
            MKUtils.encodeForUser(KEY_PHONES, GsonUtil.f(filtered))
            return filtered
        }
    }

    /**
     * The framework re-creates fragments through a no-argument constructor; rootView then starts
     * null until initView sets it.
     */
    constructor() : this(null)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The transparent drawable is handed to the base class before it builds the dialog.
        setDialogBg(resources.getDrawable(R.drawable.transparent))
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // initView must run before bindListeners, which reads the lateinit views and rootView set
        // there.
        initView(view)
        bindListeners()
        return view
    }

    fun setOnBtClickListener(onBtClickListener: OnBtClickListener) {
        listener = onBtClickListener
    }

    /**
     * Read only in initView, so it must be set before the dialog's view is created.
     */
    fun setPhoneNum(phoneNum: String) {
        this.phoneNum = phoneNum
    }

    /**
     * One callback for each closing button: no change, cancel, or a validated 11-digit number.
     */
    interface OnBtClickListener {
        fun onNoChange()
        fun onCancel(view: View, dialog: RideVicariousCallDialog)
        fun onPhoneConfirmed(phoneNum: String)
    }

}
