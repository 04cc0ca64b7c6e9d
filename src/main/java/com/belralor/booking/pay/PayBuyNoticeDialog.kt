/*
 * Bottom dialog that lists a payment notice as separate rows. newInstance stores the text in the
 * fragment arguments, and onCreate reads it back into content. onCreateView then splits content
 * into items and inflates one row per item into ll_notice_list. Because the text lives in the
 * arguments, it is restored when the fragment is recreated.
 */
package com.belralor.booking.pay

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment

class PayBuyNoticeDialog : BaseBottomDialogFragment() {

    private var content: String = ""

    companion object {
        private const val CONTENT_KEY = "notice_content"

        @JvmStatic
        fun newInstance(content: String?): PayBuyNoticeDialog {
            return PayBuyNoticeDialog().apply {
                arguments = Bundle().apply {
                    putString(CONTENT_KEY, content ?: "")
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_pay_buy_notice

    override fun isShowBottomClose(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key or a null value becomes an empty string, which yields no rows.
        content = arguments?.getString(CONTENT_KEY, "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        fillNoticeList(view)
        return view
    }

    private fun fillNoticeList(view: View?) {
        val llNoticeList = view?.findViewById<LinearLayout>(R.id.ll_notice_list) ?: return
        // Cleared first so that a repeated onCreateView does not append duplicate rows.
        llNoticeList.removeAllViews()
        val layoutInflater = LayoutInflater.from(context)
        splitNotices(content).forEach { item ->
            val itemView = layoutInflater.inflate(R.layout.item_pay_buy_notice, llNoticeList, false)
            itemView.findViewById<TextView>(R.id.tv_notice_item).text = item
            llNoticeList.addView(itemView)
        }
    }

    /**
     * Splitting is tried in order: first on line breaks, then on full-width semicolons, otherwise
     * the whole text is one item.
     */
    private fun splitNotices(content: String): List<String> {
        if (TextUtils.isEmpty(content)) return emptyList()
        val normalized = content
            .replace("<br/>", "\n", ignoreCase = true)
            .replace("<br>", "\n", ignoreCase = true)
            .replace("\r\n", "\n")
            .trim()
        // Both br tag forms and CRLF become newlines. For example, "· a<br>b" gives [a, b] after
        // leading bullets and spaces are stripped.
        val lineItems = normalized
            .split("\n")
            .map { it.trim().trimStart('·', '•', ' ') }
            .filter { it.isNotEmpty() }
        if (lineItems.size > 1) return lineItems
        // Example: "x；y。" splits into [x, y。], and each piece gets the semicolon back unless it
        // already ends with 。, giving [x；, y。].
        if (normalized.contains("；")) {
            return normalized
                .split("；")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .map { item -> if (item.endsWith("。") || item.endsWith("；")) item else "$item；" }
        }
        // This single item keeps any leading bullet, because bullets are stripped only from split
        // line items.
        return listOf(normalized)
    }
}
