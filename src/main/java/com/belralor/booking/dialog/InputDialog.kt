/*
 * A bottom-sheet dialog that takes up to 100 characters of text, shows a live character count, and
 * passes the trimmed text to a registered listener when the confirm button is pressed. The title
 * and initial content go into the fragment arguments in newInstance, are read back in onCreate,
 * and are applied to the views in onViewCreated. When a keyboard view is passed to the
 * constructor, a KeyboardStatusWatcher pads the root layout by the keyboard height while the
 * keyboard is shown. The text watcher and layout listener are removed in dismiss, and the layout
 * listener is removed again in onDestroyView.
 */
package com.belralor.booking.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.DisplayUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.util.KeyboardStatusWatcher

class InputDialog : BaseBottomDialogFragment {
    private lateinit var titleView: TextView
    private lateinit var inputView: EditText
    private lateinit var countView: TextView
    private lateinit var confirmButton: TextView
    private lateinit var rootLayout: ConstraintLayout
    private var title = ""
    private var content: String? = ""
    /**
     * Held only as an instance field and never put into the arguments, so a fragment rebuilt
     * through the no-argument constructor has null here and gets no keyboard padding.
     */
    var keyboardView: View?
    private var listener: OnConfirmListener? = null
    private var textWatcher: TextWatcher? = null
    private var keyboardHelper: KeyboardStatusWatcher? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_input
    }


    override fun isShowBottomClose(): Boolean {
        return true
    }


    constructor(keyboardView: View?) : super() {
        this.keyboardView = keyboardView
    }

    constructor() : this(null)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARG_TITLE, "")
            content = it.getString(ARG_CONTENT, "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setDialogBg(resources.getDrawable(R.drawable.transparent))
        return super.onCreateDialog(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById(R.id.clRoot)
        titleView = view.findViewById(R.id.tvTitle)
        inputView = view.findViewById(R.id.etInput)
        countView = view.findViewById(R.id.tvCount)
        confirmButton = view.findViewById(R.id.btConfirm)
        // The dialog is dismissed before the listener runs. The listener gets the trimmed text,
        // which is null only if the EditText's text is null.
        confirmButton.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onConfirm(inputView.text?.toString()?.trim())
        }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Setting the truncated text fires this watcher again with length 100, which is within
            // the limit, so that pass only updates the count. For example, pasting 120 characters
            // keeps the first 100, puts the cursor at 100 and shows "100".
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length > 100) {
                    inputView.setText(s.subSequence(0, 100))
                    inputView.setSelection(100)
                    ToastUtil.showToastText("最高100字")
                }
                // Reads the EditText rather than s, so after truncation the count shows the
                // shortened length.
                countView.text = inputView.text?.length.toString()
            }

        }
        inputView.addTextChangedListener(textWatcher)
        // Keyboard padding is set up only when a keyboard view was supplied.
        keyboardView?.let {
            keyboardHelper = KeyboardStatusWatcher(DiDaApplicationLike.getCurrentActivity(), it)
            keyboardHelper?.setStatusListener(object : KeyboardStatusWatcher.KeyboardStatusListener {
                override fun onKeyboardChanged(visibility: Boolean, keyboardHeight: Int) {
                    // Lift the content above the soft keyboard while it is shown
                    if (visibility) {
                        rootLayout.setPadding(0, 0, 0, keyboardHeight)
                    } else {
                        rootLayout.setPadding(0, 0, 0, 0)
                    }
                }

            })
            keyboardHelper?.addLayoutListener()
        }
        titleView.text = title
        // The watcher is already attached, so setting the content below runs afterTextChanged
        // again. That pass refreshes the count and trims content longer than 100 characters.
        countView.text = inputView.text?.length.toString()
        // Null or empty content leaves the input blank.
        if (!TextUtils.isEmpty(content)) {
            inputView.setText(content)
        }
        // Focus the input and show the keyboard once the main thread is idle
        Looper.myQueue().addIdleHandler {
            DisplayUtils.focusAndShowKeyboard(inputView)
            // Returning false removes the idle handler, so focusing happens only once.
            false
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The watcher and layout listener are detached here; the layout listener is also detached in onDestroyView().
        inputView.removeTextChangedListener(textWatcher)
        keyboardHelper?.removeLayoutListener()
        keyboardHelper = null
    }

    override fun onDestroyView() {
        // Nulling the helper after removal makes a later removal through the safe call do nothing.
        keyboardHelper?.removeLayoutListener()
        keyboardHelper = null
        super.onDestroyView()
    }


    interface OnConfirmListener {
        fun onConfirm(content: String?)
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_CONTENT = "content"
        @JvmStatic
        fun newInstance(keyboardView: View?,title: String, content: String?): InputDialog {
            val fragment = InputDialog(keyboardView)
            val args =Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_CONTENT, content)
            }
            fragment.arguments =args
            return fragment
        }
    }
}
