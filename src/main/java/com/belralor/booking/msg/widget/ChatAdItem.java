/*
 * Shows one ad card inside a chat list, choosing one of four prebuilt layouts by the ad's
 * multi_style_type. setData loads the per-user expansion record from UserPrefs and shows or hides
 * the time label. It then parses the first element of the message's ad_content JSON array into an
 * AdEntity with Gson and calls bindAd. bindAd fills the texts and collapses long content to two
 * lines with an expand link, whose use is saved by position. It also wires click and exposure
 * handling when the ad has a URL, and makes the matching layout visible. A click opens the ad URL
 * in WebviewActivity.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdInfoMsg;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;

import storage2.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatAdItem extends FrameLayout {

    /**
     * Kept for AdItemClickListener, which passes it to WebviewActivity.openWebview.
     */
    public Context context;

    /**
     * Values of getMulti_style_type that bindAd maps, in order, to the containers item_chat_ad_one
     * through item_chat_ad_four.
     */
    public static final int MULTI_STYLE_ONE = 4;
    public static final int MULTI_STYLE_TWO = 5;
    public static final int MULTI_STYLE_THREE = 6;
    public static final int MULTI_STYLE_FOUR = 7;

    public ChatAdItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ChatAdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ChatAdItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * ButterKnife fills the views below in initViews, and they are null before it runs.
     * item_chat_ad_one to item_chat_ad_four are the containers that bindAd switches between.
     */
    @BindView(R.id.item_chat_ad_one)
    ConstraintLayout item_chat_ad_one;

    @BindView(R.id.item_icon_one)
    CustomRoundImageView item_icon_one;

    @BindView(R.id.item_title_one)
    TextView item_title_one;

    @BindView(R.id.item_content_one)
    TextView item_content_one;

    @BindView(R.id.item_content_all_one)
    TextView item_content_all_one;

    @BindView(R.id.item_more_one)
    TextView item_more_one;

    @BindView(R.id.view_line_one)
    View view_line_one;

    @BindView(R.id.item_chat_ad_two)
    ConstraintLayout item_chat_ad_two;

    @BindView(R.id.item_icon_three)
    CustomRoundImageView item_icon_three;

    @BindView(R.id.item_title_two)
    TextView item_title_two;

    @BindView(R.id.item_content_two)
    TextView item_content_two;

    @BindView(R.id.item_content_all_two)
    TextView item_content_all_two;

    @BindView(R.id.item_more_two)
    TextView item_more_two;

    @BindView(R.id.view_line_two)
    View view_line_two;

    @BindView(R.id.item_chat_ad_three)
    ConstraintLayout item_chat_ad_three;

    @BindView(R.id.item_icon_four)
    CustomRoundImageView item_icon_four;

    @BindView(R.id.item_title_four)
    TextView item_title_four;

    @BindView(R.id.item_content_four)
    TextView item_content_four;

    @BindView(R.id.item_more_four)
    TextView item_more_four;

    @BindView(R.id.view_line_four)
    View view_line_four;

    @BindView(R.id.item_chat_ad_four)
    ConstraintLayout item_chat_ad_four;

    @BindView(R.id.tvTime)
    TextView tvTime;

    public AdEntity adEntity;
    /**
     * Whether this position's content was expanded. setData reads it from UserPrefs, tapping the
     * expand link sets it true, and the pre-draw check reads it.
     */
    public boolean expanded = false;
    public int position;
    /**
     * Maps position strings to true. It is stored as JSON text under the per-user key
     * sp_chat_ad_all, the same key every instance uses.
     */
    public JSONObject expandedJson;
    public AdItemClickListener adClickListener;

    /**
     * Called from every constructor; inflating into this view and then binding must happen before
     * bindAd or setData touch any view field.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.chat_msg_ad_item, this);
        ButterKnife.bind(this);
    }

    public final void bindAd() {
        // With no ad, all four containers are hidden and nothing else is bound.
        if (adEntity == null) {
            item_chat_ad_one.setVisibility(GONE);
            item_chat_ad_two.setVisibility(GONE);
            item_chat_ad_three.setVisibility(GONE);
            item_chat_ad_four.setVisibility(GONE);
            return;
        }
        // The same title and content go to styles one, two and four, so the text is ready
        // whichever container is shown.
        item_title_one.setText(adEntity.getDescription());
        item_title_two.setText(adEntity.getDescription());
        item_title_four.setText(adEntity.getDescription());

        item_content_one.setText(adEntity.getDescriptionv2());
        item_content_two.setText(adEntity.getDescriptionv2());
        item_content_four.setText(adEntity.getDescriptionv2());

        // Line count is known only after layout, so the check runs just before the next draw. The
        // listener removes itself at once, so it runs once per bindAd. Example: four lines with
        // expanded false gives maxLines 2 and a visible expand link; with expanded true, maxLines
        // becomes 4 and the link is hidden.
        item_content_one.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                item_content_one.getViewTreeObserver().removeOnPreDrawListener(this);
                final int lineCount = item_content_one.getLineCount();
                //超过两行且未展开时折叠为两行
                if (lineCount > 2 && !expanded) {
                    item_content_one.setMaxLines(2);
                    item_content_all_one.setVisibility(VISIBLE);
                } else {
                    item_content_one.setMaxLines(lineCount);
                    item_content_all_one.setVisibility(GONE);
                }
                // The click restores the line count measured above, hides the link and records the
                // expansion so that setData restores it later.
                item_content_all_one.setOnClickListener(new OnClickListener() {
                    public void onClick (View v){
                        CydeZaHelp.a(v);
                        item_content_one.setMaxLines(lineCount);
                        item_content_all_one.setVisibility(GONE);
                        expanded = true;
                        if (expandedJson == null) {
                            expandedJson = new JSONObject();
                        }
                        try {
                            // Position 3 gives the key "3", the same key setData reads with
                            // optBoolean. A failure in put or in the save is ignored, so the view
                            // stays expanded in memory even if nothing was stored.
                            expandedJson.put(String.format("%s", position), true);
                            UserPrefs.getInstance().putStringForUser("sp_chat_ad_all", expandedJson.toString());
                        } catch (Exception e) {
                        }
                    }
                });
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

        // Same collapse and expand handling for the style-two content, sharing expanded and
        // expandedJson with the style-one code.
        item_content_two.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                item_content_two.getViewTreeObserver().removeOnPreDrawListener(this);
                final int lineCount = item_content_two.getLineCount();
                //超过两行且未展开时折叠为两行
                if (lineCount > 2 && !expanded) {
                    item_content_two.setMaxLines(2);
                    item_content_all_two.setVisibility(VISIBLE);
                } else {
                    item_content_two.setMaxLines(lineCount);
                    item_content_all_two.setVisibility(GONE);
                }
                item_content_all_two.setOnClickListener(new OnClickListener() {
                    public void onClick (View v){
                        CydeZaHelp.a(v);
                        item_content_two.setMaxLines(lineCount);
                        item_content_all_two.setVisibility(GONE);
                        expanded = true;
                        if (expandedJson == null) {
                            expandedJson = new JSONObject();
                        }
                        try {
                            expandedJson.put(String.format("%s", position), true);
                            UserPrefs.getInstance().putStringForUser("sp_chat_ad_all", expandedJson.toString());
                        } catch (Exception e) {
                        }
                    }
                });
                return true;
            }
        });


        // The listener reads adEntity at click time rather than capturing it.
        adClickListener = new AdItemClickListener();
        // Only an ad with a URL shows the divider and the "more" labels, gets click handling on
        // all four containers, and is passed to AdTrackUtil.bindAdExposure with the current
        // activity. Otherwise the listeners are cleared, so a previous ad's click handler is not
        // left on the containers.
        if (!StringUtils.isEmpty(adEntity.getAd_url())) {
            view_line_one.setVisibility(VISIBLE);
            view_line_two.setVisibility(VISIBLE);
            view_line_four.setVisibility(VISIBLE);
            item_more_one.setVisibility(VISIBLE);
            item_more_two.setVisibility(VISIBLE);
            item_more_four.setVisibility(VISIBLE);

            item_chat_ad_one.setOnClickListener(adClickListener);
            item_chat_ad_two.setOnClickListener(adClickListener);
            item_chat_ad_three.setOnClickListener(adClickListener);
            item_chat_ad_four.setOnClickListener(adClickListener);

            AdTrackUtil.bindAdExposure(DiDaApplicationLike.getCurrentActivity(), item_chat_ad_one, adEntity);
            AdTrackUtil.bindAdExposure(DiDaApplicationLike.getCurrentActivity(), item_chat_ad_two, adEntity);
            AdTrackUtil.bindAdExposure(DiDaApplicationLike.getCurrentActivity(), item_chat_ad_three, adEntity);
            AdTrackUtil.bindAdExposure(DiDaApplicationLike.getCurrentActivity(), item_chat_ad_four, adEntity);
        } else {

            view_line_one.setVisibility(GONE);
            view_line_two.setVisibility(GONE);
            view_line_four.setVisibility(GONE);
            item_more_one.setVisibility(GONE);
            item_more_two.setVisibility(GONE);
            item_more_four.setVisibility(GONE);

            item_chat_ad_one.setOnClickListener(null);
            item_chat_ad_two.setOnClickListener(null);
            item_chat_ad_three.setOnClickListener(null);
            item_chat_ad_four.setOnClickListener(null);
        }



        // Exactly one container becomes visible for values 4 to 7; any other value leaves
        // visibility as the previous bind set it. Styles one, three and four load image_url with
        // their own placeholder drawable, and style two loads no image.
        switch (adEntity.getMulti_style_type()) {
            case MULTI_STYLE_ONE:
                item_chat_ad_one.setVisibility(VISIBLE);
                item_chat_ad_two.setVisibility(GONE);
                item_chat_ad_three.setVisibility(GONE);
                item_chat_ad_four.setVisibility(GONE);

                GlideImageUtil.loadPlaceholder(adEntity.getImage_url(), item_icon_one, R.drawable.bg_news_card_fail_load);
                break;
            case MULTI_STYLE_TWO:
                item_chat_ad_two.setVisibility(VISIBLE);
                item_chat_ad_one.setVisibility(GONE);
                item_chat_ad_three.setVisibility(GONE);
                item_chat_ad_four.setVisibility(GONE);
                break;
            case MULTI_STYLE_THREE:
                item_chat_ad_three.setVisibility(VISIBLE);
                item_chat_ad_one.setVisibility(GONE);
                item_chat_ad_two.setVisibility(GONE);
                item_chat_ad_four.setVisibility(GONE);

                GlideImageUtil.loadPlaceholder(adEntity.getImage_url(), item_icon_three, R.drawable.im_banner_prestrain);
                break;
            case MULTI_STYLE_FOUR:
                item_chat_ad_four.setVisibility(VISIBLE);
                item_chat_ad_one.setVisibility(GONE);
                item_chat_ad_two.setVisibility(GONE);
                item_chat_ad_three.setVisibility(GONE);

                GlideImageUtil.loadPlaceholder(adEntity.getImage_url(), item_icon_four, R.drawable.bg_news_fail_load);
                break;
            default:
                break;
        }
    }


    /**
     * Order matters: position and expanded must be set before bindAd, whose pre-draw check reads
     * expanded. An empty saved string resets expanded to false, and a string that fails to parse
     * leaves expanded and expandedJson as they were.
     */
    public void setData(AdInfoMsg adInfoMsg, String time, int position) {
        this.position = position;
        String expandedString = UserPrefs.getInstance().getStringForUser("sp_chat_ad_all", "");
        if (!StringUtils.isEmpty(expandedString)) {
            try {
                expandedJson = new JSONObject(expandedString);
                expanded = expandedJson.optBoolean(String.format("%s", position), false);
            } catch (Exception e) {
            }
        } else {
            expanded = false;
        }
        // A null or empty time hides the time label.
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(time);
        }
        // A null message or empty ad_content skips bindAd, so the views keep what the previous
        // bind showed. Only the first array element is used: [{...},{...}] binds the first object,
        // and [] sets adEntity to null so bindAd hides everything. A parse failure keeps the
        // previous adEntity and still binds it.
        if (adInfoMsg != null && !StringUtils.isEmpty(adInfoMsg.getAd_content())) {
            String ad_content = adInfoMsg.getAd_content();
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(ad_content);
                if (jsonArray.length() > 0) {
                    adEntity = new Gson().fromJson(jsonArray.getString(0), AdEntity.class);

                } else {
                    adEntity = null;
                }
            } catch (Exception e) {
            }
            bindAd();
        }

    }

    /**
     * Opens the ad only when both URL and title are non-empty; the three trailing false flags are
     * passed to openWebview unchanged.
     */
    public class AdItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            CydeZaHelp.a(v);
            if (!StringUtils.isEmpty(adEntity.getAd_url()) && !StringUtils.isEmpty(adEntity.getTitle())) {
                WebviewActivity.openWebview(context, adEntity.getAd_url(), adEntity.getTitle(), false, false, false);
            }
        }
    }
}
