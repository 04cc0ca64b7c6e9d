/*
 * Renders one system message row in a chat list, either as rich text parsed from JSON with HTML
 * content, or as an assistant card whose body is drawn by a renderer chosen by subtype. The
 * four-argument setRichWeakMessage picks the path, and both paths begin with resetViews so a
 * reused row drops the previous message's tag, timeline and button styling. Links in the HTML
 * become clickable spans that route in-app schemes to the ride listener, while the bottom button
 * goes through handleButtonAction. A risk-warning event is sent at most once per messageId, using
 * the reportedItems set.
 */
package com.belralor.booking.msg.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.belralor.booking.entity.ImGroupAssistantInfo;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.friend.activity.FriendApplyActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.view.AvatarPendantView;

import mergetimeline.MergeTimelineRegistry;
import mergetimeline.MergeTimelineRenderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSystemTextItem39 extends FrameLayout {
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.top_line)
    View tvTopLine;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.ivPortraitChatOrderItem)
    AvatarPendantView ivPortraitChatOrderItem;
    @BindView(R.id.tv_visible_tag)
    TextView tvVisibleTag;
    @BindView(R.id.fl_merge_timeline)
    FrameLayout flMergeTimeline;
    @BindView(R.id.view_bg_top)
    View view_bg_top;
    /**
     * Kept apart from getContext(); getItemContext reads it when a complaint link opens the web
     * page.
     */
    public Context context;
    /**
     * Stays null unless the listener constructor was used; every use checks for null, so link and
     * button actions that need it then do nothing.
     */
    public ChatCallbacks.RideNavigationListener callback;
    /**
     * rideId and role come only from their setters and feed the tracking events and the button
     * actions, not the message JSON.
     */
    public String rideId;
    public int role;
    /**
     * Key for report-once tracking; set by the four-argument setRichWeakMessage, otherwise it
     * keeps its last value (0 on a new row).
     */
    public int messageId;
    /**
     * Ids of messages whose risk-warning event was already sent. setReportedItems swaps in the
     * caller's set by reference, so rows given one set share it and a rebound message is not
     * reported twice.
     */
    public Set<Integer> reportedItems = new HashSet<>();

    /**
     * Every constructor stores context and runs initView, so the bound fields exist before any
     * setter is called.
     */
    public ChatSystemTextItem39(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ChatSystemTextItem39(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ChatSystemTextItem39(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public ChatSystemTextItem39(Context context, ChatCallbacks.RideNavigationListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
    }

    /**
     * Plain text only: no HTML, no links and no tracking, and it skips resetViews, so title,
     * button and tag keep whatever an earlier bind left.
     */
    public void setText(final String string, String time) {
        tvText.setText(string);
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(time);
        }
    }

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
     * Parses the JSON message, shows title, divider and button when their text is present,
     * converts the HTML content to styled text and rewires its links. With isReport true the
     * risk-warning event carries the final displayed text, once per messageId.
     */
    public void setRichWeakMessage(final String string, final String friendCid, String time, boolean isOneLine, boolean needMarginTop, boolean isReport) {
        resetViews();
        // Empty input returns right after resetViews, so time, title and button keep their earlier
        // contents.
        if (StringUtils.isEmpty(string)) {
            return;
        }
        String title = "";
        String buttonText = "";
        String buttonUrl = "";
        int buttonType = 0;
        String content = "";
        try {
            // Line mode is set before parsing so it still applies when the JSON fails.
            if (isOneLine){
                tvText.setSingleLine(true);
                tvText.setEllipsize(TextUtils.TruncateAt.END);
            }else {
                tvText.setSingleLine(false);
            }
            // On JSONException every field keeps its empty default. Content then hides tvText
            // below, and title, divider and button are hidden.
            JSONObject json = new JSONObject(string);
            content = json.optString("content");
            json.optString("style");
            title = json.optString("title");
            buttonText = json.optString("buttonText");
            buttonUrl = json.optString("buttonUrl");
            // optInt gives 0 when the key is missing, which handleButtonAction treats as opening
            // the ride.
            buttonType = json.optInt("buttonType");
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(VISIBLE);
                tvTopLine.setVisibility(VISIBLE);
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(GONE);
                tvTopLine.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(buttonText)) {
                tvButton.setVisibility(VISIBLE);
                tvButton.setText(buttonText);
            } else {
                tvButton.setVisibility(GONE);
            }
        } catch (JSONException e) {
            tvTitle.setVisibility(GONE);
            tvTopLine.setVisibility(GONE);
            tvButton.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(time);
        }
        // Copies into final locals for the lambda; the listener is set even when the button is
        // hidden, replacing one from an earlier bind.
        final int clickType = buttonType;
        final String clickUrl = buttonUrl;
        tvButton.setOnClickListener(v -> onRichWeakButtonClick(clickType, clickUrl, v));
        // Empty content also hides the divider, even when a title is shown.
        if (TextUtils.isEmpty(content)) {
            tvText.setVisibility(GONE);
            tvTopLine.setVisibility(GONE);
        } else {
            tvText.setVisibility(VISIBLE);
        }
        CharSequence text = Html.fromHtml(content);
        // Texts of two characters or fewer are shown as they are and return before link handling,
        // so no tracking happens.
        if(text.length() <= 2){
            tvText.setText(text);
            return;
        }
        // Drops a trailing paragraph break: content "<p>Hi</p>" converts to "Hi" plus two newlines
        // (length 4), and this leaves "Hi".
        if (StringUtils.equalsText(text.subSequence(text.length() - 2, text.length()).toString(), "\n\n")) {
            text = text.subSequence(0, text.length() - 2);
        }
        // A mutable copy lets spans be swapped while looping over the array taken up front.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        URLSpan[] urlSpans = spannableString.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            int flag = spannableString.getSpanFlags(span);
            // Each URLSpan is replaced by a ClickableSpan over the same range and flags, plus
            // color and bold; the original is removed afterwards so a tap reaches only this
            // handler.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    CydeZaHelp.trackViewOnClick(widget);
                    // Dispatch the in-app link schemes to the matching action
                    if (span.getURL() != null && span.getURL().equals("belralor://requestFriend")) {
                        FriendApplyActivity.start(getContext(), friendCid);
                    } else if (span.getURL() != null && span.getURL().equals("belralor://complaint")) {
                        // Opens the feedback page with the current user's cid and the other user's
                        // cid as query parameters.
                        WebviewActivity.openWebview(getItemContext(ChatSystemTextItem39.this), AppConfig.getH5Url("app/auth/router.php?" + "page=/activity/shunfeng/feedback/index.html" + "&user_cid=" + UserManager.getCid() + "&target_user_cid=" + friendCid), "", false, false, false);
                    } else if (span.getURL() != null && span.getURL().startsWith("belralor://IMComplaint")) {
                        boolean isTaxiOrder = false;
                        String uriString = span.getURL();
                        Uri uri = Uri.parse(uriString);
                        String rideId = "";
                        if (!StringUtils.isEmpty(uri.getQueryParameter("rideId"))) {
                            rideId = uri.getQueryParameter("rideId");
                        } else if (!StringUtils.isEmpty(uri.getQueryParameter("taxiRideId"))) {
                            isTaxiOrder = true;
                            rideId = uri.getQueryParameter("taxiRideId");
                        }
                        if (getItemCallback(ChatSystemTextItem39.this) != null) {
                            getItemCallback(ChatSystemTextItem39.this).onRideAction(rideId, isTaxiOrder, "0", 0);
                        }
                    } else if (span.getURL() != null && span.getURL().startsWith("belralor://IMExtraPay")) {
                        String uriString = span.getURL();
                        Uri uri = Uri.parse(uriString);
                        if (!StringUtils.isEmpty(uri.getQueryParameter("rideId"))) {
                            String rideId = uri.getQueryParameter("rideId");
                            // Role "1" or "2" maps to that int and anything else, absent included,
                            // to 0; "?rideId=7&role=2" gives onRideAction("7", false, "1", 2).
                            // Without rideId nothing happens.
                            String role = uri.getQueryParameter("role");
                            int roleInt = 0;
                            if ("1".equals(role)) {
                                roleInt = 1;
                            } else if ("2".equals(role)) {
                                roleInt = 2;
                            }
                            if (getItemCallback(ChatSystemTextItem39.this) != null) {
                                getItemCallback(ChatSystemTextItem39.this).onRideAction(rideId, false, "1", roleInt);
                            }
                        }
                    } else if (span.getURL() != null && span.getURL().startsWith("belralor://comment")) {
                        String uriString = span.getURL();
                        Uri uri = Uri.parse(uriString);
                        if (!StringUtils.isEmpty(uri.getQueryParameter("rideId"))) {
                            String rideId = uri.getQueryParameter("rideId");
                            if (getItemCallback(ChatSystemTextItem39.this) != null) {
                                getItemCallback(ChatSystemTextItem39.this).onRideOpen(rideId);
                            }
                        }
                    } else if (span.getURL() != null && span.getURL().startsWith("belralor://sendRedFlow")) {
                        String uriString = span.getURL();
                        Uri uri = Uri.parse(uriString);
                        if (!StringUtils.isEmpty(uri.getQueryParameter("rideId"))) {
                            String rideId = uri.getQueryParameter("rideId");
                            if (getItemCallback(ChatSystemTextItem39.this) != null) {
                                getItemCallback(ChatSystemTextItem39.this).onRideShare(rideId);
                            }
                        }
                    } else if (span.getURL() != null && span.getURL().startsWith("belralor://receiveRedFlow")) {
                        // Unlike the other ride branches, rideId is not checked here, so
                        // onRideReport receives null when the parameter is absent.
                        Uri uri = Uri.parse(span.getURL());
                        if (getItemCallback(ChatSystemTextItem39.this) != null) {
                            String rideId = uri.getQueryParameter("rideId");
                            getItemCallback(ChatSystemTextItem39.this).onRideReport(rideId);
                        }
                    } else if (span.getURL() != null && span.getURL().startsWith("belralor://remainPay")) {
                        Uri uri = Uri.parse(span.getURL());
                        String rideId = uri.getQueryParameter("rideId");
                        if (!StringUtils.isEmpty(rideId)) {
                            if (getItemCallback(ChatSystemTextItem39.this) != null) {
                                getItemCallback(ChatSystemTextItem39.this).onRideDetail(rideId);
                            }
                        }
                    } else if (!StringUtils.isEmpty(span.getURL())) {
                        // The view's context is cast to Activity, so the row must be created with
                        // an Activity context.
                        SchemaActivity.launchFromUrl((Activity) getContext(), span.getURL());
                    }
                }

                // Removes the default link underline; the color comes from the separate
                // ForegroundColorSpan below.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, end, flag);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_DF9900)), start, end, flag);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.removeSpan(span);
        }
        tvText.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it onClick never runs.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        if (isReport) {
            // The id is marked after sending, so a second bind of the same message sends nothing.
            if (!reportedItems.contains(messageId)) {
                trackRiskWarning(spannableString.toString(), rideId, role);
                reportedItems.add(messageId);
            }
        }
    }

    private void onAssistantButtonClick(int buttonType, String buttonUrl, View view) {
        handleButtonAction(buttonType, buttonUrl);
    }

    private void onRichWeakButtonClick(int buttonType, String buttonUrl, View view) {
        handleButtonAction(buttonType, buttonUrl);
    }

    /**
     * buttonType 2 launches buttonUrl as an in-app schema, 3 asks the listener to open it as a web
     * page for rideId, and any other value, 0 included, opens the ride itself. Type 3 and the
     * default need callback.
     */
    public final void handleButtonAction(int buttonType, String buttonUrl) {
        if (buttonType == 2) {
            SchemaActivity.launchFromUrl((Activity) getContext(), buttonUrl);
        } else if (buttonType == 3) {
            if (callback != null) {
                callback.onOpenWebPage(rideId, buttonUrl);
            }
        } else {
            if (callback != null) {
                callback.onRideOpen(rideId);
            }
        }
    }

    /**
     * Inflates the layout into this view, then binds the annotated fields; every other method
     * needs those fields bound.
     */
    public final void initView() {
        inflate(getContext(), R.layout.chat_msg_system_text_item_39, this);
        ButterKnife.bind(this);
    }

    /**
     * Picks the render path: JSON that Gson maps to assistant info with a subtype the registry
     * supports becomes an assistant card with the top background. Anything else, a null result
     * included, goes through the rich text path with reporting on.
     */
    public void setRichWeakMessage(final String string, final String friendCid, String time, int messageId) {
        // Set first so the report-once check in either path uses this message's id.
        this.messageId = messageId;
        ivPortraitChatOrderItem.setAvatarUrl("", R.drawable.icon_im_ai_assistant);
        ImGroupAssistantInfo info = GsonUtil.fromJson(string, ImGroupAssistantInfo.class);
        if (info != null && MergeTimelineRegistry.isSupported(info.getSubType())) {
            view_bg_top.setVisibility(VISIBLE);
            bindAssistantInfo(info, time);
        } else {
            view_bg_top.setVisibility(GONE);
            setRichWeakMessage(string, friendCid, time, false, false, true);
        }
    }

    /**
     * Fills the card: tag and title when present, the renderer's body in the timeline frame, and
     * an orange-styled button. Unlike the rich text path, the risk-warning event carries the title
     * and has no isReport gate.
     */
    public final void bindAssistantInfo(ImGroupAssistantInfo info, String time) {
        resetViews();
        tvText.setVisibility(GONE);
        tvTopLine.setVisibility(GONE);
        if (!TextUtils.isEmpty(info.getVisibleTag())) {
            tvVisibleTag.setVisibility(VISIBLE);
            tvVisibleTag.setText(info.getVisibleTag());
        }
        if (!TextUtils.isEmpty(info.getTitle())) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(info.getTitle());
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_FFFE5101));
        } else {
            tvTitle.setVisibility(GONE);
        }
        MergeTimelineRenderer renderer = MergeTimelineRegistry.getRenderer(info.getSubType());
        if (renderer != null && flMergeTimeline != null) {
            renderer.render(context, flMergeTimeline, info);
            // The frame is shown only if the renderer added children; resetViews had emptied and
            // hidden it.
            if (flMergeTimeline.getChildCount() > 0) {
                flMergeTimeline.setVisibility(VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(info.getButtonText())) {
            tvButton.setVisibility(VISIBLE);
            tvButton.setText(info.getButtonText());
            tvButton.setBackgroundResource(R.drawable.bg_im_group_assistant_btn);
            tvButton.setTextColor(ContextCompat.getColor(context, R.color.color_FF7700));
        } else {
            tvButton.setVisibility(GONE);
        }
        int buttonType = info.getButtonType();
        String buttonUrl = info.getButtonUrl();
        tvButton.setOnClickListener(v -> onAssistantButtonClick(buttonType, buttonUrl, v));
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(time);
        }
        if (!reportedItems.contains(messageId)) {
            trackRiskWarning(info.getTitle(), rideId, role);
            reportedItems.add(messageId);
        }
    }

    /**
     * Restores what the card path changes so either path starts alike: timeline emptied and
     * hidden, tag hidden, text visible, default button look. The null checks let it run after the
     * bindings were cleared.
     */
    public final void resetViews() {
        if (flMergeTimeline != null) {
            flMergeTimeline.removeAllViews();
            flMergeTimeline.setVisibility(GONE);
        }
        if (tvVisibleTag != null) {
            tvVisibleTag.setVisibility(GONE);
        }
        if (tvText != null) {
            tvText.setVisibility(VISIBLE);
        }
        if (tvButton != null) {
            tvButton.setBackgroundResource(R.drawable.bg_order_status_three_btn);
            tvButton.setTextColor(ContextCompat.getColor(context, R.color.color_FF1C1F21));
        }
    }

    /**
     * Sends the risk-warning event with the ride id, the role as current_user, and the shown text.
     */
    public final void trackRiskWarning(String content, String rideId, int currentUser) {
        HashMap<String, Object> evenMap = new HashMap<>();
        evenMap.put("ride_id", rideId);
        evenMap.put("current_user", currentUser);
        evenMap.put("content", content);
        AdTrackUtil.onEvent(context, "ddcx_sfc_user_risk_warning_sw", evenMap);
    }

    /**
     * Builds the same three fields as trackRiskWarning, with the button text as content, under a
     * click event.
     */
    public final void trackRichWeakTextClick(String button, String rideId, int role) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("ride_id", rideId);
        eventMap.put("current_user", role);
        eventMap.put("content", button);
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_RichWeakText_ck", eventMap);
    }

    /**
     * Static accessors that let the anonymous ClickableSpan reach this row's stored context and
     * listener.
     */
    public static Context getItemContext(ChatSystemTextItem39 itemView) {
        return itemView.context;
    }

    public static ChatCallbacks.RideNavigationListener getItemCallback(ChatSystemTextItem39 itemView) {
        return itemView.callback;
    }
}
