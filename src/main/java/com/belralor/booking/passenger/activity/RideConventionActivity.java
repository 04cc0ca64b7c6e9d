/*
 * Shows a statement screen with a title, a background image, a list of HTML rule lines and a
 * confirm button, all built from the DeclarationGet passed by launch. It reports the outcome
 * through startActivityForResult: confirming gives RESULT_OK, while back and the close icon give
 * RESULT_CANCELED. Confirming also records, per user type, the declaration's update time, the
 * confirmation day and that day's confirmation count in UserPrefs. Analytics events are sent on
 * show, on each resume and on each click. initView reads the extras and fills the adapter, and
 * onClick relies on the declaration field that initView set.
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.Declaration;
import com.belralor.booking.entity.DeclarationGet;
import com.belralor.booking.http.ChannelHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

import app.tracking.OrderEventTracker2;

public class RideConventionActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in initView. They are null before that call
     * and after unbind.
     */
    @BindView(R.id.sv_content)
    NestedScrollView sv_content;
    @BindView(R.id.view_top_shadow)
    View view_top_shadow;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.btnSubmit)
    TextView btnSubmit;

    /**
     * These extra keys are written by launch and read back in initView.
     */
    public static final String EXTRA_USER_TYPE = "extra_user_type";
    public static final String EXTRA_RIDE_TYPE = "extra_ride_type";
    public static final String EXTRA_RIDE_STATEMENT_DATA = "extra_ride_statement_data";
    /**
     * The prefs keys and the show tracking test userType == 1, while onResume and
     * trackConfirmClick test == 2. A value other than 1 or 2 therefore takes the driver prefs
     * branch but the passenger tracking branch in those two methods.
     */
    public int userType;
    public int rideType;

    /**
     * declaration stays null when the extra is missing. The screen then keeps its layout defaults,
     * and confirm skips both saving and RESULT_OK.
     */
    public DeclarationGet declarationGet;
    public Declaration declaration;

    /**
     * reqCode comes back in the caller's onActivityResult together with RESULT_OK or
     * RESULT_CANCELED. declarationGet is read back with getSerializableExtra.
     */
    public static void launch(Activity activity, int userType, int rideType, DeclarationGet declarationGet, int reqCode) {
        Intent intent = new Intent(activity, RideConventionActivity.class);
        intent.putExtra(EXTRA_USER_TYPE, userType);
        intent.putExtra(EXTRA_RIDE_TYPE, rideType);
        intent.putExtra(EXTRA_RIDE_STATEMENT_DATA, declarationGet);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Shows the header shadow once the content has scrolled away from the top, and hides it again
     * when scrollY returns to 0.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > 0) {
            view_top_shadow.setVisibility(View.VISIBLE);
        } else {
            view_top_shadow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ride_convention;
    }

    @Override
    public void initView() {
        super.initView();
        // bind must run before anything below touches the @BindView fields.
        ButterKnife.bind(this);

        sv_content.setOnScrollChangeListener(this::onScrollChanged);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearLayoutManager);
        RideConventionAdapter adapter = new RideConventionAdapter(this);
        rv_list.setAdapter(adapter);

        // This is the fallback label used when the declaration's button text is empty.
        String submitBtnDesc = ResourceUtil.getInstance().getStringById(R.string.carpool_ride_convention_submit_btn);

        if (getIntent() != null) {
            // A missing extra defaults userType to 1 (the passenger branch) and rideType to 0.
            userType = getIntent().getIntExtra(EXTRA_USER_TYPE, 1);
            rideType = getIntent().getIntExtra(EXTRA_RIDE_TYPE, 0);
            declarationGet = (DeclarationGet) getIntent().getSerializableExtra(EXTRA_RIDE_STATEMENT_DATA);
            if (declarationGet != null) {
                declaration = declarationGet.getDeclaration();
            }
        }

        if (declaration != null) {
            GlideImageUtil.loadWithFallbackRes(declaration.getIcon(), iv_bg, R.drawable.bg_safe_2);
            tv_title.setText(declaration.getTitle());

            btnSubmit.setText(StringUtils.isEmpty(declaration.getButton_text()) ? submitBtnDesc : declaration.getButton_text());

            // The content attribute is parsed as a JSON array of strings, one row per element. For
            // example, ["<b>a</b>","b"] gives two rows.
            Type jsonArrayType = new TypeToken<List<String>>() {
            }.getType();
            adapter.setDataList(GsonUtil.fromJson(declaration.getContent_list_attribute(), jsonArrayType));
        }

        // Show tracking goes to the passenger tracker for user type 1 and to a driver channel
        // event, tagged with route_type, for any other value.
        if (userType == 1) {
            OrderEventTracker2.traceHealthStatementShow(rideType);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("route_type", rideType);
            ChannelHelper.getInstance().track("T_qckd_driver_sfc_health_statement_show", map);
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The system back key cancels without the click tracking that the ivBack icon sends.
        finishCancelled();
    }

    @Override
    @OnClick({R.id.ivBack, R.id.btnSubmit})
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                trackConfirmClick(false);
                finishCancelled();
                break;
            case R.id.btnSubmit:
                if (declaration != null) {
                    // nowDay is compared as text with the stored show time, so both sides must use
                    // the same compact date format.
                    String nowDay = DateTimeUtils.currentDateCompact();
                    String updateTime = UserPrefs.getInstance().getStringForUser(
                            userType == 1 ? "sp_psg_ride_statement_update_time" : "sp_dvr_ride_statement_update_time", "");
                    String lastShowTime = UserPrefs.getInstance().getStringForUser(
                            userType == 1 ? "sp_psg_ride_statement_show_time" : "sp_dvr_ride_statement_show_time", "");
                    int showCount = UserPrefs.getInstance().getIntForUser(
                            userType == 1 ? "sp_psg_ride_statement_show_count" : "sp_dvr_ride_statement_show_count", 0);
                    // When the stored update time equals the declaration's, a confirm on the same
                    // day as the last one increments the count (2 becomes 3) and leaves the stored
                    // times alone. A confirm on a new day stores today and resets the count to 1.
                    // A changed update time stores that time with today and a count of 1.
                    if (StringUtils.equalsText(declaration.getUpdate_time(), updateTime)) {
                        if (StringUtils.equalsText(nowDay, lastShowTime)) {
                            saveStatementState(userType, null, null, showCount + 1);
                        } else {
                            saveStatementState(userType, null, nowDay, 1);
                        }
                    } else {
                        saveStatementState(userType, declaration.getUpdate_time(), nowDay, 1);
                    }
                    // RESULT_OK is set only when a declaration exists. Otherwise finish() leaves
                    // the activity's default result, RESULT_CANCELED.
                    setResult(RESULT_OK);
                }
                trackConfirmClick(true);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setFullScreenStatusBar(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning from the link WebView counts as another view.
        if (userType == 2) {
            AdTrackUtil.onEvent(context, "ckd_health_state_view");
        } else {
            AdTrackUtil.onEvent(context, "ckd_service_sfc_p_show_rideStandard");
        }
    }

    public final void finishCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * A null string or a negative count skips that write, which is how the confirm logic keeps the
     * stored values it does not change.
     */
    public final void saveStatementState(int userType, String updateTime, String showTime, int showCount) {
        if (updateTime != null) {
            UserPrefs.getInstance().cacheStringForUser(
                    userType == 1 ? "sp_psg_ride_statement_update_time" : "sp_dvr_ride_statement_update_time", updateTime);
        }
        if (showTime != null) {
            UserPrefs.getInstance().cacheStringForUser(
                    userType == 1 ? "sp_psg_ride_statement_show_time" : "sp_dvr_ride_statement_show_time", showTime);
        }
        if (showCount >= 0) {
            UserPrefs.getInstance().cacheIntForUser(
                    userType == 1 ? "sp_psg_ride_statement_show_count" : "sp_dvr_ride_statement_show_count", showCount);
        }
    }

    /**
     * For user type 2, this sends a driver channel event plus an ad event whose type is 2 for
     * confirm and 1 for close. Otherwise it sends the passenger tracker event, and the ad event
     * only on confirm.
     */
    public final void trackConfirmClick(boolean isConfirm) {
        if (userType == 2) {
            Map<String, Object> map = new HashMap<>();
            map.put("route_type", rideType);
            ChannelHelper.getInstance().track("T_qckd_driver_sfc_health_statement_confirm_click", map);

            HashMap<String, Object> type = new HashMap<>();
            type.put("type", isConfirm ? 2 : 1);
            AdTrackUtil.onEvent(context, "ckd_health_state_click", type);
        } else {
            OrderEventTracker2.traceHealthStatementClick(isConfirm, rideType);
            if (isConfirm) {
                AdTrackUtil.onEvent(context, "ckd_service_sfc_p_click_rideStandard");
            }
        }
    }

    /**
     * Holds the statement's HTML strings and renders one string per row, with links that open
     * inside the app.
     */
    public class RideConventionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<String> dataList;
        public Context context;

        public RideConventionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return dataList != null ? dataList.size() : 0;
        }

        /**
         * Replaces the list and redraws every row. Passing null empties the list.
         */
        public void setDataList(List<String> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                if (!ListUtils.isEmpty(dataList)) {
                    if (position < dataList.size()) {
                        // Html.fromHtml turns anchor tags into URLSpans. The loop swaps each one
                        // for a ClickableSpan over the same range with the same flags.
                        Spanned spannedText = Html.fromHtml(dataList.get(position));
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(spannedText);
                        int length = spannableString.length();
                        // getSpans returns its own array, so removing spans inside the loop does
                        // not disturb the iteration.
                        URLSpan[] spans = spannableString.getSpans(0, length, URLSpan.class);
                        for (URLSpan urlSpan : spans) {
                            int sStart = spannableString.getSpanStart(urlSpan);
                            int sEnd = spannableString.getSpanEnd(urlSpan);
                            int sFlags = spannableString.getSpanFlags(urlSpan);
                            //自定义标签   可点击的span
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    CydeZaHelp.trackViewOnClick(widget);
                                    WebviewActivity.openWebview(RideConventionActivity.this, urlSpan.getURL(), "", false, false, false);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                    ds.setColor(getResources().getColor(R.color.color_DF9900));
                                }
                            };
                            //移除冲突链接
                            spannableString.removeSpan(urlSpan);
                            // 将新标签添加到SpannableString中
                            spannableString.setSpan(clickableSpan, sStart, sEnd, sFlags);
                        }
                        itemViewHolder.tv_rule.setText(spannableString);
                        // Without LinkMovementMethod, taps on the TextView would not reach the
                        // ClickableSpans.
                        itemViewHolder.tv_rule.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with false takes its layout params but leaves attaching the view
            // to RecyclerView.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_ride_convention_list, parent, false);
            return new ItemViewHolder(itemView);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_rule)
            TextView tv_rule;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // The view lookup runs through the generated ItemViewHolder_ViewBinding class.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
