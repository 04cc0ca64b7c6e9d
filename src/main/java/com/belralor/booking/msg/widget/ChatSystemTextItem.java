/*
 * A chat row that shows system and weak text in one TextView with an optional time line, in four
 * modes: plain text, a convention line whose configured tail is highlighted and opens a configured
 * web page, a JSON link message, and a rich JSON/HTML message whose links become colored, bold,
 * clickable spans. Every constructor runs initView, so the bound views exist before any setter is
 * called. Clicks on custom-scheme links go to the navigation callback, to a friend-apply screen,
 * to an H5 web page or to SchemaActivity. The fields rideId, role, messageId and reportedItems are
 * read when show and click analytics events are sent, so they should be set before
 * setRichWeakMessage runs.
 */
package com.belralor.booking.msg.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.LinkInfo;
import com.belralor.booking.entity.TextToMatchEntity;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.friend.activity.FriendApplyActivity;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DrawableUtils;
import com.tortelix.imservice.util.GsonUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天富弱文案类
 */

public class ChatSystemTextItem extends FrameLayout {
    /**
     * Bound by ButterKnife.bind in initView; every setter writes through tvText and tvTime, so
     * they are only usable after a constructor has run initView.
     */
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvTime)
    TextView tvTime;

    /**
     * Kept apart from getContext() and used for web pages, analytics events, dp conversion and
     * resource lookups in the click and style code.
     */
    public Context context;
    /**
     * Only the constructor that takes a listener sets this; with the other constructors it stays
     * null, and each ride-related link branch checks for null and then does nothing.
     */
    public ChatCallbacks.RideNavigationListener callback;

    /**
     * Spacer views that setRichWeakMessage hides when hasPaddingOffset is true and shows
     * otherwise.
     */
    @BindView(R.id.view_margin_top)
    View view_margin_top;
    @BindView(R.id.view_margin_bottom)
    View view_margin_bottom;

    /**
     * Ids of messages whose show event has already been sent; setReportedItems can swap in another
     * set so that several rows share one record and each message is reported once.
     */
    public Set<Integer> reportedItems = new HashSet<>();
    /**
     * Sent as ride_id in both analytics events; it stays null until setRideId is called.
     */
    public String rideId;
    public int role;
    /**
     * Used as the dedupe key for show events; the four-argument setRichWeakMessage assigns it,
     * otherwise it keeps its last value, starting at 0.
     */
    public int messageId;

    public ChatSystemTextItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ChatSystemTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ChatSystemTextItem(Context context, ChatCallbacks.RideNavigationListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
    }

    public ChatSystemTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Inflates with this as parent, so the layout's children are attached to this row; bind must
     * come after, because it looks up the ids in those children.
     */
    public final void initView() {
        inflate(getContext(), R.layout.chat_msg_system_text_item, this);
        ButterKnife.bind(this);
    }

    /**
     * 显示弱文案
     */
    public void setText(final String text, String time) {
        tvText.setText(text);

        // A null or empty time hides the time view, so a recycled row does not keep the previous
        // message's time.
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(time);
        }
    }

    /**
     * 显示协议文案
     **/
    public void setPackLinkMessage(final String text, String time) {

        String msg_pre_text = "";
        String user_convention_h5 = "";

        // Both configured values default to empty strings, and an empty value turns off the tail
        // highlight and the click handler below.
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        TextToMatchEntity text_to_match = null;
        if (commonConfigsEntity != null) {
            text_to_match = commonConfigsEntity.getText_to_match();
            if (text_to_match != null) {
                msg_pre_text = text_to_match.getIm_see_convention();
            }
            user_convention_h5 = commonConfigsEntity.getUser_convention_h5();
        }

        // Empty text returns before the time view is touched, so the row keeps whatever it showed
        // before.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(time);
        }

        String targetStr = msg_pre_text;

        // Without both a configured phrase and a target page the text is shown plainly; with both,
        // the last N characters are highlighted, where N is the phrase length. For example, a
        // 9-character phrase on the text "Please see rules" highlights "see rules".
        if (TextUtils.isEmpty(targetStr) || TextUtils.isEmpty(user_convention_h5)) {
            tvText.setText(text);
        } else {
            // Plain text is set first so it still shows when highlightTail changes nothing, which
            // happens when the text is not longer than the phrase.
            tvText.setText(text);
            highlightTail(text, targetStr.length());
            // user_convention_h5 is assigned twice, so it is not effectively final and the
            // anonymous listener needs this final copy.
            String finalUser_convention_h = user_convention_h5;

            tvText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    String host = finalUser_convention_h;
                    WebviewActivity.openWebview(context, host, "", false, false, false);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("url", host);
                    AdTrackUtil.onEvent(context, "ckd_service_click_comPact", params);
                }
            });
        }
    }


    /**
     * 给一段文字高亮后N个字符
     *
     * @param text      原始文本内容
     * @param lastCount 高亮字符数
     */
    public final void highlightTail(String text, int lastCount) {
        // Empty text or a count of zero or less leaves the current text as it is. For "abcdef"
        // with a count of 2, the color and bold spans cover offsets 4 to 6, which is "ef".
        if (TextUtils.isEmpty(text) || lastCount <= 0) {
            return;
        }

        // When the text is no longer than the count, nothing is set, so the caller's plain text
        // stays.
        if (text.length() > lastCount) {
            SpannableString localSpan = new SpannableString(text);
            localSpan.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_DF9900)),
                    localSpan.length() - lastCount, localSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            localSpan.setSpan(new StyleSpan(Typeface.BOLD), localSpan.length() - lastCount, localSpan.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvText.setText(localSpan);
        }
    }


    /**
     * 弱文案加粗显示
     */
    public void setLinkMessage(final String text, final String friendCid, String time) {
        // When parsing gives null, the row keeps its earlier text, time and click listener.
        LinkInfo linkInfo = GsonUtil.fromJson(text, LinkInfo.class);
        if (linkInfo != null) {

            tvText.setText(linkInfo.getContent());

            if (TextUtils.isEmpty(time)) {
                tvTime.setVisibility(GONE);
            } else {
                tvTime.setVisibility(VISIBLE);
                tvTime.setText(time);
            }

            // Only the known schemes and web links get the six-character tail highlight, but the
            // click listener below is attached in every case.
            if (isSpecialLink(linkInfo)) {
                setTextEndLight(linkInfo);
            }

            // The whole TextView is the click target. Exact matches for friend request and
            // complaint come first, and any other non-empty URL goes to SchemaActivity, which
            // casts getContext() to Activity, so the row must be created with an Activity context.
            tvText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (linkInfo.getUrl() != null && linkInfo.getUrl().equals("belralor://requestFriend")) {
                        FriendApplyActivity.start(getContext(), friendCid);
                    } else if (linkInfo.getUrl() != null && linkInfo.getUrl().equals("belralor://complaint")) {
                        // The feedback page gets both the signed-in user's cid and the chat
                        // partner's cid as query parameters.
                        String complaintUrl = AppConfig.getH5Url("app/auth/router.php?page=/activity/shunfeng/feedback/index.html&user_cid=" + UserManager.getCid() + "&target_user_cid=" + friendCid);
                        WebviewActivity.openWebview(context, complaintUrl, "", false, false, false);

                    } else if (!StringUtils.isEmpty(linkInfo.getUrl())) {
                        SchemaActivity.launchFromUrl((Activity) getContext(), linkInfo.getUrl());
                    }
                }
            });
        }
    }

    /**
     * 给一段文字高亮后6个字符
     *
     * @param linkInfo
     */
    private void setTextEndLight(LinkInfo linkInfo) {
        // Uses a fixed tail of six characters, and only for content longer than six. For example,
        // 10 characters of content highlight offsets 4 to 10.
        if (linkInfo != null && linkInfo.getContent().length() > 6) {
            SpannableString localSpan = new SpannableString(linkInfo.getContent());
            localSpan.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_DF9900)),
                    localSpan.length() - 6, localSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            localSpan.setSpan(new StyleSpan(Typeface.BOLD), localSpan.length() - 6, localSpan.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvText.setText(localSpan);
        }

    }

    /**
     * 是否是需要高亮显示的链接（申请好友、投诉、订单或网页）
     */
    public final boolean isSpecialLink(LinkInfo linkInfo) {
        // The two actions match exactly, but the order, https and http checks are substring
        // matches, so a URL containing any of them anywhere counts as special.
        return linkInfo.getUrl() != null && (linkInfo.getUrl().equals("belralor://requestFriend") || linkInfo.getUrl().equals("belralor://complaint") || linkInfo.getUrl().contains("belralor://order") || linkInfo.getUrl().contains("https://") || linkInfo.getUrl().contains("http://"));
    }

    /**
     * 文案是否已约定相关的文案
     */
    public boolean isConventionMessage(final String text, int msgTypeNormal) {
        // Reads the same configured phrase as setPackLinkMessage. The result is true only when the
        // message type is 2, the phrase is non-empty and the text ends with that phrase.
        String msg_pre_text = "";
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        TextToMatchEntity text_to_match;
        if (commonConfigsEntity != null && (text_to_match = commonConfigsEntity.getText_to_match()) != null) {
            msg_pre_text = text_to_match.getIm_see_convention();
        }
        return msgTypeNormal == 2 && !TextUtils.isEmpty(msg_pre_text) && text.endsWith(msg_pre_text);
    }

    /**
     * 富弱文案 聊天记录加粗显示
     *
     * @param text      显示文案
     * @param time      时间
     * @param isOneLine 是否单行显示（缩略历史记录）
     */
    public void setRichWeakMessage(final String text, final String friendCid, String time, boolean isOneLine, boolean hasPaddingOffset, boolean isReport) {
        // Null or empty text leaves the row unchanged.
        if (!StringUtils.isEmpty(text)) {

            String displayMsg = "";
            try {
                // Single-line mode ellipsizes at the end, for abbreviated history. Otherwise
                // wrapping is turned back on, because rows may be reused.
                if (isOneLine) {
                    tvText.setSingleLine(true);
                    tvText.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    tvText.setSingleLine(false);
                }

                if (hasPaddingOffset) {
                    view_margin_top.setVisibility(GONE);
                    view_margin_bottom.setVisibility(GONE);
                } else {
                    view_margin_top.setVisibility(VISIBLE);
                    view_margin_bottom.setVisibility(VISIBLE);

                }

                // If the JSON is invalid, the line mode and margin settings above are already
                // applied, but displayMsg stays empty and the background and padding keep their
                // old values.
                JSONObject jsonObject = new JSONObject(text);
                displayMsg = jsonObject.optString("content");

                // 根据style设置背景样式
                if ("1".equals(jsonObject.optString("style"))) {
                    // A style of "1" gives a rounded background with a 4 dp radius and 8/4 dp
                    // padding. Any other value, including a missing style, gives the bordered
                    // drawable with 16 dp padding on all sides.
                    GradientDrawable shape = DrawableUtils.roundedDrawable(Color.parseColor("#80E1E5E9"), 0, 0, ScreenUtil.dpToPxInt(context, 4));
                    tvText.setBackground(shape);
                    tvText.setPadding(ScreenUtil.dpToPxInt(context, 8), ScreenUtil.dpToPxInt(context, 4),
                            ScreenUtil.dpToPxInt(context, 8), ScreenUtil.dpToPxInt(context, 4));
                    tvText.setTextColor(ContextCompat.getColor(context, R.color.color_ff1c1f21));
                } else {
                    tvText.setBackground(ContextCompat.getDrawable(context, R.drawable.border_d5dae5));
                    tvText.setPadding(ScreenUtil.dpToPxInt(context, 16), ScreenUtil.dpToPxInt(context, 16),
                            ScreenUtil.dpToPxInt(context, 16), ScreenUtil.dpToPxInt(context, 16));
                    tvText.setTextColor(ContextCompat.getColor(context, R.color.color_5C6A78));
                }
            } catch (JSONException e) {

            }

            // Html.fromHtml turns anchor tags into URLSpans, which the loop below replaces.
            CharSequence spanned = Html.fromHtml(displayMsg);


            // Content of two characters or fewer, including the empty content left by a JSON
            // failure, is shown as it is and returns before time or tracking are set.
            if (spanned.length() <= 2) {
                tvText.setText(spanned);
                return;
            }
            // Trailing block breaks from the HTML show up as two newlines. For example, "abc\n\n"
            // (length 5) is cut to "abc".
            String tail2Str = spanned.subSequence(spanned.length() - 2, spanned.length()).toString();

            // 去除尾部冗余换行内容
            if (StringUtils.equalsText(tail2Str, "\n\n")) {
                spanned = spanned.subSequence(0, spanned.length() - 2);
            }

            // A mutable builder is needed so spans can be added to and removed from the trimmed
            // text.
            SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
            URLSpan[] urls = spannable.getSpans(0, spanned.length(), URLSpan.class);

            for (final URLSpan span : urls) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                // The new click and color spans reuse the original span's range and flags, while
                // bold is always set as exclusive-exclusive.
                int flags = spannable.getSpanFlags(span);
                ClickableSpan clickable = new ClickableSpan() {
                    public void onClick(View view) {
                        CydeZaHelp.trackViewOnClick(view);
                        // Exact matches are checked first, then scheme prefixes in order. Any
                        // remaining non-empty URL is handed to SchemaActivity, which needs an
                        // Activity context.
                        if (span.getURL() != null && span.getURL().equals("belralor://requestFriend")) {
                            FriendApplyActivity.start(getContext(), friendCid);
                        } else if (span.getURL() != null && span.getURL().equals("belralor://complaint")) {
                            String complaintUrl = AppConfig.getH5Url("app/auth/router.php?page=/activity/shunfeng/feedback/index.html&user_cid=" + UserManager.getCid() + "&target_user_cid=" + friendCid);
                            WebviewActivity.openWebview(context, complaintUrl, "", false, false, false);

                        } else if (span.getURL() != null && span.getURL().startsWith("belralor://IMComplaint")) {
                            Uri uri = Uri.parse(span.getURL());
                            // A rideId parameter wins over taxiRideId, and rideType becomes 1 only
                            // for the taxi parameter. If both are empty, the callback still runs,
                            // with an empty id and the "0" action.
                            int rideType = 0;// 仅为taxiRideId时为1
                            String rideId = "";
                            if (!StringUtils.isEmpty(uri.getQueryParameter("rideId"))) {
                                rideType = 0;
                                rideId = uri.getQueryParameter("rideId");
                            } else if (!StringUtils.isEmpty(uri.getQueryParameter("taxiRideId"))) {
                                rideType = 1;
                                rideId = uri.getQueryParameter("taxiRideId");
                            }
                            if (callback != null) {
                                callback.onRideAction(rideId, rideType != 0, "0", 0);
                            }
                        } else if (span.getURL() != null && span.getURL().startsWith("belralor://IMExtraPay")) {
                            Uri uri = Uri.parse(span.getURL());
                            // Extra pay needs a rideId. A role of "1" or "2" is passed through as
                            // a number, any other value becomes 0, and the action code is "1".
                            if (!StringUtils.isEmpty(uri.getQueryParameter("rideId"))) {
                                String rideId = uri.getQueryParameter("rideId");
                                String role = uri.getQueryParameter("role");
                                int roleType = 0;
                                if ("1".equals(role)) {
                                    roleType = 1;
                                } else if ("2".equals(role)) {
                                    roleType = 2;
                                }
                                if (callback != null) {
                                    callback.onRideAction(rideId, false, "1", roleType);
                                }
                            }
                        } else if (span.getURL() != null && span.getURL().startsWith("belralor://comment")) {
                            Uri uri = Uri.parse(span.getURL());
                            if (!StringUtils.isEmpty(uri.getQueryParameter("rideId"))) {
                                String rideId = uri.getQueryParameter("rideId");
                                if (callback != null) {
                                    callback.onRideOpen(rideId);
                                }
                            }
                        } else if (span.getURL() != null && span.getURL().startsWith("belralor://sendRedFlow")) {
                            Uri uri = Uri.parse(span.getURL());
                            if (!StringUtils.isEmpty(uri.getQueryParameter("rideId"))) {
                                String rideId = uri.getQueryParameter("rideId");
                                if (callback != null) {
                                    callback.onRideShare(rideId);
                                }
                            }
                        } else if (span.getURL() != null && span.getURL().startsWith("belralor://receiveRedFlow")) {
                            // Unlike the other branches, this one does not check the parameter, so
                            // the callback gets null when rideId is absent.
                            Uri uri = Uri.parse(span.getURL());
                            if (callback != null) {
                                callback.onRideReport(uri.getQueryParameter("rideId"));
                            }
                        } else if (span.getURL() != null && span.getURL().startsWith("belralor://remainPay")) {
                            Uri uri = Uri.parse(span.getURL());
                            // The remainPay link carries its id in the rideId parameter, and it is
                            // forwarded only when it is non-empty and a callback exists.
                            String requestId = uri.getQueryParameter("rideId");
                            if (!StringUtils.isEmpty(requestId) && callback != null) {
                                callback.onRideDetail(requestId);
                            }
                        } else if (!StringUtils.isEmpty(span.getURL())) {
                            SchemaActivity.launchFromUrl((Activity) getContext(), span.getURL());
                        }

                        // The click event reads the rideId and role fields when the tap happens,
                        // not when the row is bound; the local rideId variables above are scoped
                        // to their branches. The content is the whole message's plain text.
                        if (isReport) {
                            trackRichWeakClick(spannable.toString(), rideId, role);
                        }
                    }

                    // super is not called, so ClickableSpan's default link color and underline are
                    // dropped; the color comes from the ForegroundColorSpan set below.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                spannable.setSpan(clickable, start, end, flags);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.color_DF9900));
                spannable.setSpan(foregroundColorSpan, start, end, flags);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannable.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The original URLSpan is removed so that a tap runs only the custom handler and
                // not the default URL opening as well.
                spannable.removeSpan(span);
            }
            tvText.setText(spannable);
            // Without LinkMovementMethod, the ClickableSpans would get no taps.
            tvText.setMovementMethod(LinkMovementMethod.getInstance());

            if (TextUtils.isEmpty(time)) {
                tvTime.setVisibility(GONE);
            } else {
                tvTime.setVisibility(VISIBLE);
                tvTime.setText(time);
            }

            // The show event is sent once per messageId for each reportedItems set, and the id is
            // recorded only after the event is sent.
            if (isReport && !reportedItems.contains(messageId)) {
                trackRichWeakShow(spannable.toString(), rideId, role);
                reportedItems.add(messageId);
            }
        }
    }

    /**
     * 富弱文案 聊天记录加粗显示
     *
     * @param text 消息内容
     * @param time 时间
     */
    public void setRichWeakMessage(final String text, final String friendCid, String time, int messageId) {
        // messageId is set before delegating because the show dedupe reads it. This overload
        // always uses wrapped text, visible margins and reporting.
        this.messageId = messageId;
        setRichWeakMessage(text, friendCid, time, false, false, true);
    }

    /**
     * Stores the given set itself, so ids added on later shows are visible to every holder of that
     * set.
     */
    public void setReportedItems(Set<Integer> reportedItems) {
        this.reportedItems = reportedItems;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Show and click events send the same three parameters, and only the event name differs.
     */
    public final void trackRichWeakShow(String content, String rideId, int role) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        params.put("usr_type", role);
        params.put("content", content);
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_RichWeakText_sw", params);
    }

    public final void trackRichWeakClick(String content, String rideId, int role) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        params.put("usr_type", role);
        params.put("content", content);
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_RichWeakText_ck", params);
    }
}
