/*
 * Shows one advertisement message in a chat as an image, a title and an optional time, all built
 * from a JSON payload. A tap on its container opens the ad's landing page in a web view. setData()
 * parses the JSON and stores the landing URL in a field that doClick() reads later. A tap before
 * setData(), or after a payload with no landing_url, therefore does nothing.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdView extends FrameLayout {

    @BindView(R.id.iv_ad)
    ImageView ivAd;
    public String landingUrl;
    public Context mContext;

    @BindView(R.id.tv_ad_desc)
    TextView tvAdDesc;

    @BindView(R.id.tv_time)
    TextView tvTime;

    public ChatAdView(Context context) {
        this(context, null);
    }

    public ChatAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating with this view as the parent must come before ButterKnife.bind, which looks up
        // the ids inside the inflated layout.
        View.inflate(this.mContext, R.layout.item_chat_ad, this);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_ad_container})
    public void doClick(View view) {
        CydeZaHelp.a(view);
        // optString returns an empty string for a missing key, so this check also covers payloads
        // that lack landing_url.
        if (TextUtils.isEmpty(this.landingUrl)) {
            return;
        }
        WebviewActivity.openWebview(this.mContext, this.landingUrl, "", false, false, false);
    }

    public void setData(String msgText, String time) {
        try {
            // Malformed JSON throws here before any field or view changes, so the previous ad and
            // its landingUrl stay in place.
            JSONObject jsonObject = new JSONObject(msgText);
            String imgUrl = jsonObject.optString("img_url");
            String title = jsonObject.optString("title");
            this.landingUrl = jsonObject.optString("landing_url");
            GlideImageUtil.loadPlaceholder(imgUrl, this.ivAd, R.drawable.chat_ad_default);
            this.tvAdDesc.setText(title);
            // A null or empty time hides the time view instead of showing blank text.
            if (TextUtils.isEmpty(time)) {
                this.tvTime.setVisibility(View.GONE);
            } else {
                this.tvTime.setVisibility(View.VISIBLE);
                this.tvTime.setText(time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
