/*
 * Runs a screen for rating a taxi ride. The passenger picks a good or bad rating, toggles tags
 * fetched from the server for that rating, can add a written comment, and on the bad side can
 * blacklist the driver. initView reads the ride and the starting rating from the intent, draws the
 * matching state and starts both tag requests. Each tag tap changes the shared selectedCount, and
 * updateRightButton turns that count into the submit button's enabled state. On submit, the
 * checked tags of the current rating are sent with the comment; on success a TaxiEvaluateEvent is
 * posted and the screen closes. Cached heights of the content and the scroll view decide which
 * edge shadows show.
 */
package com.belralor.booking.taxi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.PageInputActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.PageInputEntity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.TaxiEvaluateEvent;
import com.belralor.booking.setting.activity.BlackListActivity;
import com.belralor.booking.taxi.adapter.TaxiEvaluateTagsAdapter;
import com.belralor.booking.taxi.entity.GetNegativeOrangeStarTags;
import com.belralor.booking.taxi.entity.GetPositiveOrangeStarTags;
import com.belralor.booking.taxi.entity.ReviewTagsCommentEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomNavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import storage2.UserPrefs;

public class TaxiEvaluateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys that launch writes and initView reads back; the ride entity is passed as a
     * Parcelable.
     */
    public static final String EXTRA_RIDE_ENTITY = "RIDE_ENTITY";
    public static final String EXTRA_EVALUATE = "EVALUATE";

    /**
     * These string codes equal the text that submitReview sends as status, since it sends
     * evaluateType + "" and EVALUATE_GOOD/EVALUATE_BAD are 3 and 2.
     */
    public static final String GOOD_REVIEW_CODE = "3";
    public static final String BAD_REVIEW_CODE = "2";

    @BindView(R.id.rvEvaluateGood)
    RecyclerView rvEvaluateGood;
    @BindView(R.id.rvEvaluateBad)
    RecyclerView rvEvaluateBad;
    @BindView(R.id.llEdit)
    LinearLayout llEdit;
    @BindView(R.id.viewGood)
    View viewGood;
    @BindView(R.id.viewBad)
    View viewBad;
    @BindView(R.id.viewBlack)
    View viewBlack;
    @BindView(R.id.ivGood)
    ImageView ivGood;
    @BindView(R.id.tvGood)
    TextView tvGood;
    @BindView(R.id.ivBad)
    ImageView ivBad;
    @BindView(R.id.tvBad)
    TextView tvBad;
    @BindView(R.id.tvEvaluate)
    TextView tvEvaluate;
    @BindView(R.id.groupBlack)
    Group groupBlack;
    @BindView(R.id.ivBlackNext)
    ImageView ivBlackNext;
    @BindView(R.id.tvBlack)
    TextView tvBlack;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.bottomBar)
    BottomNavigationBar bottomBar;
    @BindView(R.id.shadowTop)
    View shadowTop;
    @BindView(R.id.shadowBottom)
    View shadowBottom;
    @BindView(R.id.svEvaluate)
    NestedScrollView svEvaluate;
    @BindView(R.id.clEvaluate)
    ConstraintLayout clEvaluate;


    /**
     * Null when the intent carries no ride; then the tag loaders, the blacklist request and submit
     * all return without a request.
     */
    public TaxiRideEntity rideEntity;
    /**
     * Stays 0 when the intent gives any value other than 2 or 3, so neither the good nor the bad
     * state is drawn until the user taps one.
     */
    public int evaluateType = 0;
    public static final int EVALUATE_BAD = 2;
    public static final int EVALUATE_GOOD = 3;
    /**
     * Counts the checked tags in the current rating's list only; switching rating in onClick
     * resets it to 0, which disables the submit button.
     */
    public int selectedCount;
    /**
     * Decides what a tap on viewBlack does: open the blacklist help page when true, or show the
     * confirm dialog when false.
     */
    public boolean addedToBlacklist;
    public List<ReviewTagsCommentEntity> badTags = new ArrayList<>();
    public List<ReviewTagsCommentEntity> goodTags = new ArrayList<>();
    public TaxiEvaluateTagsAdapter badTagsAdapter;
    public TaxiEvaluateTagsAdapter goodTagsAdapter;
    /**
     * Measured heights cached for the shadow logic; 0 means not measured yet, and
     * updateShadowVisibility then hides both shadows.
     */
    public int clEvaluateHeight = 0;
    public int svEvaluateHeight = 0;
    public static final String BLACKLIST_SOURCE_TAXI = "1";
    public static final String EXTRA_BEIKE = "BEIKE";

    /**
     * Packs the ride, the starting rating (2 or 3) and the extra int into the intent under the
     * keys above and starts the screen from the given activity.
     */
    public static void launch(Activity activity, TaxiRideEntity rideEntity, int evaluate, int beike) {
        Intent intent = new Intent(activity, TaxiEvaluateActivity.class);
        intent.putExtra(EXTRA_RIDE_ENTITY, rideEntity);
        intent.putExtra(EXTRA_EVALUATE, evaluate);
        intent.putExtra(EXTRA_BEIKE, beike);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taxi_evaluate;
    }

    /**
     * Sends an analytics event for the blacklist confirm tap; the driver cid is added only when
     * driver info exists. Every exception is swallowed so that requestBlacklist, which the dialog
     * calls next, still runs.
     */
    public final void trackBlacklistClick() {
        try {
            if (rideEntity != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("userType", "3");
                if (rideEntity.getDriver_info() != null)
                    map.put("blacked_cid", rideEntity.getDriver_info().getCid());
                map.put("source", BLACKLIST_SOURCE_TAXI);
                map.put("order_id", rideEntity.getTaxi_ride_id());
                AdTrackUtil.onEvent(this, "ckd_click_addBlacklist", map);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the tags for a bad rating. Each entry of the response list is a JSON string with id
     * and tag fields, and each becomes a ReviewTagsCommentEntity appended to badTags.
     */
    public final void loadNegativeTags() {
        if (rideEntity == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("taxi_ride_id", rideEntity.getTaxi_ride_id() + "");
        ChannelHelper.getInstance().getAsync("taxi/passenger/orangestar/tags/negative", map, new NetClient.ResultCallback<GetNegativeOrangeStarTags>() {
            @Override
            public void onResponse(GetNegativeOrangeStarTags getNegativeOrangeStarTags) {
                // Drops the response if it is null or the activity is already destroyed, so no
                // view is touched after teardown.
                if (getNegativeOrangeStarTags == null || TaxiEvaluateActivity.this.isDestroyed())
                    return;
                List<String> negativeTagsList = getNegativeOrangeStarTags.getNegative_tags();
                // The adapter is created once and reused; its click listener is the callback's own
                // onTagClicked, which toggles entries in badTags.
                if (badTagsAdapter == null) {
                    badTagsAdapter = new TaxiEvaluateTagsAdapter(context, evaluateType);
                    badTagsAdapter.setOnTagClickListener(this::onTagClicked);
                }
                rvEvaluateBad.setAdapter(badTagsAdapter);
                for (int i = 0; i < negativeTagsList.size(); i++) {
                    try {
                        JSONObject jsonObject = new JSONObject(negativeTagsList.get(i));
                        // A missing id becomes -1, so the option id is "-1". An entry that is not
                        // valid JSON is skipped, and the rest are still added.
                        int id = jsonObject.optInt("id", -1);
                        String tag = jsonObject.optString("tag");
                        ReviewTagsCommentEntity tagsCommentEntity = new ReviewTagsCommentEntity();
                        tagsCommentEntity.setOption_id(id + "");
                        tagsCommentEntity.setTag(tag);
                        badTags.add(tagsCommentEntity);
                    } catch (JSONException e) {
                    }
                }
                badTagsAdapter.updateData(context, evaluateType, badTags);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            // Flips the checked flag of the tapped tag and moves selectedCount by one, e.g.
            // checking two tags gives 2, and unchecking one gives 1. The button and the list are
            // then redrawn.
            private void onTagClicked(int position) {
                if (badTags != null) {
                    if (badTags.get(position).isChecked()) {
                        badTags.get(position).setChecked(false);
                        selectedCount--;
                    } else {
                        badTags.get(position).setChecked(true);
                        selectedCount++;
                    }
                    updateRightButton();
                }
                badTagsAdapter.updateData(context, evaluateType, badTags);
            }
        });
    }

    /**
     * Same flow as loadNegativeTags, but for the good rating, filling goodTags and
     * goodTagsAdapter. This callback also re-measures the layout once the tags are shown.
     */
    public final void loadPositiveTags() {
        if (rideEntity == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("taxi_ride_id", rideEntity.getTaxi_ride_id() + "");
        ChannelHelper.getInstance().getAsync("taxi/passenger/orangestar/tags/positive", map, new NetClient.ResultCallback<GetPositiveOrangeStarTags>() {
            @Override
            public void onResponse(GetPositiveOrangeStarTags getPositiveOrangeStarTags) {
                if (getPositiveOrangeStarTags != null && !TaxiEvaluateActivity.this.isDestroyed()) {
                    List<String> positiveTagsList = getPositiveOrangeStarTags.getPositive_tags();
                    if (goodTagsAdapter == null) {
                        goodTagsAdapter = new TaxiEvaluateTagsAdapter(context, evaluateType);
                        goodTagsAdapter.setOnTagClickListener(this::onTagClicked);
                    }
                    rvEvaluateGood.setAdapter(goodTagsAdapter);
                    for (int i = 0; i < positiveTagsList.size(); i++) {
                        try {
                            JSONObject jsonObject = new JSONObject(positiveTagsList.get(i));
                            int id = jsonObject.optInt("id", -1);
                            String tag = jsonObject.optString("tag");
                            ReviewTagsCommentEntity tagsCommentEntity = new ReviewTagsCommentEntity();
                            tagsCommentEntity.setOption_id(id + "");
                            tagsCommentEntity.setTag(tag);
                            goodTags.add(tagsCommentEntity);
                        } catch (JSONException e) {
                        }
                    }
                    goodTagsAdapter.updateData(context, evaluateType, goodTags);
                }
                // Re-measure both containers once the new tags have been laid out
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        clEvaluateHeight = clEvaluate.getHeight();
                        svEvaluateHeight = svEvaluate.getHeight();
                        updateShadowVisibility();
                        // Runs when the main queue next goes idle, after the new tags have been
                        // laid out, so the heights include them. Returning false removes the
                        // handler after this single run. It is registered even when the response
                        // was ignored.
                        return false;
                    }
                });
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            private void onTagClicked(int position) {
                if (goodTags != null) {
                    if (goodTags.get(position).isChecked()) {
                        goodTags.get(position).setChecked(false);
                        selectedCount--;
                    } else {
                        goodTags.get(position).setChecked(true);
                        selectedCount++;
                    }
                    updateRightButton();
                }
                if (goodTagsAdapter != null) {
                    goodTagsAdapter.updateData(context, evaluateType, goodTags);
                }
            }
        });
    }

    /**
     * Sets the resting shadow state: with the view not scrolled, only a bottom shadow shows, and
     * only when content is taller than the scroll view. E.g. a 800 px scroll view over 1200 px
     * content shows the bottom shadow; with 1200 over 800, or before measuring, both stay hidden.
     */
    public final void updateShadowVisibility() {
        if (svEvaluateHeight > 0 && svEvaluateHeight < clEvaluateHeight) {
            shadowTop.setVisibility(View.GONE);
            shadowBottom.setVisibility(View.VISIBLE);
        } else {
            shadowTop.setVisibility(View.GONE);
            shadowBottom.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        viewGood.setOnClickListener(this);
        viewBad.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        tvEvaluate.setOnClickListener(this);
        viewBlack.setOnClickListener(this);
        bottomBar.setOnBackImageViewClickListener(this::finish);
        bottomBar.setOnRightTextViewClickListener(this::onSubmitClickedInternal);

        // The ride must be read before the state methods below, because showBadState looks up the
        // blacklist record by ride id.
        rideEntity = getIntent().getParcelableExtra(EXTRA_RIDE_ENTITY);

        evaluateType = getIntent().getIntExtra(EXTRA_EVALUATE, 0);
        if (evaluateType == EVALUATE_GOOD) {
            showGoodState();
        } else if (evaluateType == EVALUATE_BAD) {
            showBadState();
        }
        // Both tag lists load no matter which rating is shown, so switching rating later needs no
        // new request.
        loadNegativeTags();
        loadPositiveTags();
        tvEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Puts the hint back when the comment is cleared and blanks it while text is
                // present.
                if (TextUtils.isEmpty(s)) {
                    tvEvaluate.setHint(ResourceUtil.getInstance().getStringById(R.string.common_say_other));
                } else {
                    tvEvaluate.setHint("");
                }
            }
        });

        // Fires on each layout pass until the content has a positive height, then caches it and
        // removes itself; a zero height means not yet laid out.
        clEvaluate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clEvaluateHeight = clEvaluate.getHeight();
                if (clEvaluateHeight > 0) {
                    updateShadowVisibility();
                    clEvaluate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Same one-shot measuring for the scroll view's own height.
        svEvaluate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                svEvaluateHeight = svEvaluate.getHeight();
                if (svEvaluateHeight > 0) {
                    updateShadowVisibility();
                    svEvaluate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Re-reads both heights on each scroll, because the content height changes once tags load.
        // The range of scrollY is 0 to clEvaluateHeight minus svEvaluateHeight.
        svEvaluate.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                svEvaluateHeight = svEvaluate.getHeight();
                clEvaluateHeight = clEvaluate.getHeight();
                if (svEvaluateHeight > 0 && clEvaluateHeight > 0 && svEvaluateHeight < clEvaluateHeight) {
                    // With 800 over 1200 the range is 0 to 400: at 0 only the bottom shadow shows,
                    // at 200 both show, and at 400 or more only the top shadow shows.
                    if (scrollY <= 0) {
                        shadowTop.setVisibility(View.GONE);
                        shadowBottom.setVisibility(View.VISIBLE);
                    } else if (scrollY < clEvaluateHeight - svEvaluateHeight) {
                        shadowTop.setVisibility(View.VISIBLE);
                        shadowBottom.setVisibility(View.VISIBLE);
                    } else {
                        shadowTop.setVisibility(View.VISIBLE);
                        shadowBottom.setVisibility(View.GONE);
                    }
                } else {
                    shadowTop.setVisibility(View.GONE);
                    shadowBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The enabled state depends only on selectedCount. The enabled background follows the current
     * rating, and zero selections give the gray disabled style.
     */
    public final void updateRightButton() {
        if (selectedCount > 0) {
            bottomBar.setRightEnabled(true);
            if (evaluateType == EVALUATE_GOOD) {
                bottomBar.setRightBackground(getDrawable(R.drawable.bg_taxi_evaluate_good));
            } else {
                bottomBar.setRightBackground(getDrawable(R.drawable.bg_taxi_evaluate_bad));
            }
        } else {
            bottomBar.setRightEnabled(false);
            bottomBar.setRightBackground(getDrawable(R.drawable.public_gray_button_style));
        }
    }

    /**
     * Bound to the bottom bar's right button. It skips submitting when no ride was passed in.
     */
    private void onSubmitClickedInternal() {
        if (rideEntity != null)
            submitReview();
    }

    /**
     * Sends a PUT that blacklists the driver of this ride; the driver cid is sent only when driver
     * info exists.
     */
    public final void requestBlacklist() {
        if (rideEntity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("business_type", "2");
            params.put("business_id", String.valueOf(rideEntity.getTaxi_ride_id()));
            if (rideEntity.getDriver_info() != null)
                params.put("black_user_cid", rideEntity.getDriver_info().getCid());
            ChannelHelper.getInstance().putAsync("user/relation/blackList", params, new NetClient.ResultCallback<BaseEntity>() {
                @Override
                public void onFail(BaseEntity baseEntity) {
                    super.onFail(baseEntity);
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                }

                @Override
                public void onResponse(BaseEntity baseEntity) {
                    // The views are updated only while the activity is alive; the timestamp below
                    // is stored in every success case.
                    if (!TaxiEvaluateActivity.this.isDestroyed()) {
                        tvBlack.setTextColor(Color.parseColor("#1C1F21"));
                        tvBlack.setText(ResourceUtil.getInstance().getStringById(R.string.has_add_black));
                        ivBlackNext.setVisibility(View.GONE);
                        addedToBlacklist = true;
                    }
                    // Keyed by ride id plus a fixed suffix. showBadState reads this key back to
                    // keep the added-to-blacklist state for three days.
                    UserPrefs.getInstance().cacheLongForUser(rideEntity.getTaxi_ride_id() + "sp_add_to_blacklist_time", System.currentTimeMillis());
                }
            });
        }
    }

    /**
     * Builds the review from the checked tags of the current rating: any type other than 2 reads
     * goodTags. The loading spinner starts first, and the callbacks stop it.
     */
    public final void submitReview() {
        bottomBar.setLoading(true);
        if (rideEntity == null) return;
        // E.g. tags with ids 5 and 9 checked in the bad state give "A,B," with a trailing comma in
        // tags, and {"5":2,"9":2} in tag_json.
        String reviewTags = "";
        JSONObject object = new JSONObject();
        try {
            if (evaluateType == EVALUATE_BAD) {
                for (int i = 0; i < badTags.size(); i++) {
                    if (badTags.get(i).isChecked()) {
                        object.put(badTags.get(i).getOption_id(), evaluateType);
                        reviewTags += (badTags.get(i).getTag()) + ",";
                    }
                }
            } else {
                for (int i = 0; i < goodTags.size(); i++) {
                    if (goodTags.get(i).isChecked()) {
                        object.put(goodTags.get(i).getOption_id(), evaluateType);
                        reviewTags += (goodTags.get(i).getTag()) + ",";
                    }
                }
            }
        } catch (Exception e) {
            // A JSON error stops the spinner, but the request below is still sent with whatever
            // was collected.
            bottomBar.setLoading(false);
        }
        Map<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", rideEntity.getTaxi_ride_id() + "");
        params.put("tags", reviewTags);
        params.put("tag_json", object.toString());
        // The comment text comes from the input page through onActivityResult and may be empty.
        params.put("content", tvEvaluate.getText().toString());
        params.put("status", evaluateType + "");
        ChannelHelper.getInstance().putAsync("taxi/ride/base/review", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                bottomBar.setLoading(false);
                // Tells listeners whether the ride was rated good or bad before showing the toast
                // and closing; a type of 0 posts no event.
                if (evaluateType == EVALUATE_BAD) {
                    EventBusHelper.post(new TaxiEvaluateEvent(false));
                } else if (evaluateType == EVALUATE_GOOD) {
                    EventBusHelper.post(new TaxiEvaluateEvent(true));
                }
                ToastUtil.showToastText(getResources().getString(R.string.toast_public_comment_finish));
                finish();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                bottomBar.setLoading(false);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                bottomBar.setLoading(false);
            }
        });
    }

    /**
     * Confirm-to-blacklist dialog: confirming logs the tap, then sends the blacklist request.
     * Cancel or back only dismisses it.
     */
    public final void showBlacklistDialog() {
        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle("是否拉黑这位司机？")
                .setContent("拉黑后6个月内，平台将不再为你指派该司机。可在“设置-隐私-黑名单”中将司机移除。")
                .setConfirmText("确认拉黑")
                .setCancelText("再想想")
                .setConfirmClickListener(v -> {
                    CydeZaHelp.trackViewOnClick(v);
                    trackBlacklistClick();
                    requestBlacklist();
                }).create();
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), logTag);
    }

    /**
     * Highlights the bad option, shows the bad tag list and the blacklist row, and refreshes the
     * submit button.
     */
    public final void showBadState() {
        ivBad.setImageResource(R.drawable.img_bad_review_sel);
        tvBad.setTextColor(Color.parseColor("#4564C1"));
        ivGood.setImageResource(R.drawable.img_high_praise_def);
        tvGood.setTextColor(Color.parseColor("#8D99A5"));
        rvEvaluateBad.setVisibility(View.VISIBLE);
        rvEvaluateGood.setVisibility(View.GONE);
        groupBlack.setVisibility(View.VISIBLE);
        updateRightButton();
        if (rideEntity != null) {
            // A stored time of 0 means this ride was never blacklisted from this screen.
            long recordAlreadyAddTime = UserPrefs.getInstance().getLongForUser(rideEntity.getTaxi_ride_id() + "sp_add_to_blacklist_time", 0L);
            if (recordAlreadyAddTime > 0) {
                long timeSec = System.currentTimeMillis();
                long intervalTime = timeSec - recordAlreadyAddTime;
                // 1000*60*60*24*3 is 259,200,000 ms, worked out in int arithmetic and below
                // Integer.MAX_VALUE. A record two days old (172,800,000 ms) still counts as added.
                if (intervalTime < (1000 * 60 * 60 * 24 * 3)) {//距离拉黑存在3天内，保留用户已拉黑状态
                    addedToBlacklist = true;
                    tvBlack.setTextColor(Color.parseColor("#1C1F21"));
                    tvBlack.setText(ResourceUtil.getInstance().getStringById(R.string.has_add_black));
                    ivBlackNext.setVisibility(View.GONE);
                } else {
                    addedToBlacklist = false;
                    tvBlack.setTextColor(Color.parseColor("#8D99A5"));
                    tvBlack.setText(Html.fromHtml(ResourceUtil.getInstance().getStringById(R.string.add_to_black)));
                    ivBlackNext.setVisibility(View.VISIBLE);
                }
            } else {
                addedToBlacklist = false;
                tvBlack.setTextColor(Color.parseColor("#8D99A5"));
                tvBlack.setText(Html.fromHtml(ResourceUtil.getInstance().getStringById(R.string.add_to_black)));
                ivBlackNext.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies the status bar style to rootView directly, then returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, rootView, true);
        return false;
    }

    /**
     * Highlights the good option, shows the good tag list, hides the blacklist row and refreshes
     * the submit button.
     */
    public final void showGoodState() {
        ivGood.setImageResource(R.drawable.img_high_praise_sel);
        tvGood.setTextColor(Color.parseColor("#FF7700"));
        ivBad.setImageResource(R.drawable.img_bad_review_def);
        tvBad.setTextColor(Color.parseColor("#8D99A5"));
        rvEvaluateGood.setVisibility(View.VISIBLE);
        rvEvaluateBad.setVisibility(View.GONE);
        groupBlack.setVisibility(View.GONE);
        ivBlackNext.setVisibility(View.GONE);
        updateRightButton();
    }

    /**
     * Accepts only an OK result with data; the request code matches the one openCommentInput
     * starts the input page with, and the text comes back in the inputText extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) return;
            String content = data.getStringExtra("inputText");
            if (requestCode == 10013) {
                tvEvaluate.setText(content);
                updateRightButton();
            }
        }
    }


    /**
     * Each tap is logged for analytics before it is handled by view id.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.viewGood:
                // Switching to good unchecks every bad tag and zeroes the count, so no selection
                // from the other rating is carried over or submitted.
                if (evaluateType != EVALUATE_GOOD) {
                    for (int i = 0; i < badTags.size(); i++) {
                        badTags.get(i).setChecked(false);
                    }
                    selectedCount = 0;
                    if (badTagsAdapter != null) {
                        badTagsAdapter.updateData(context, evaluateType, badTags);
                    }
                    evaluateType = EVALUATE_GOOD;
                    showGoodState();
                }
                break;
            case R.id.viewBad:
                // The mirror case: switching to bad clears all good tags before the bad state is
                // drawn.
                if (evaluateType != EVALUATE_BAD) {
                    for (int i = 0; i < goodTags.size(); i++) {
                        goodTags.get(i).setChecked(false);
                    }
                    selectedCount = 0;
                    if (goodTagsAdapter != null) {
                        goodTagsAdapter.updateData(context, evaluateType, goodTags);
                    }
                    evaluateType = EVALUATE_BAD;
                    showBadState();
                }
                break;
            // Tapping the edit row or the comment text opens the same input page.
            case R.id.llEdit:
            case R.id.tvEvaluate:
                openCommentInput();
                break;
            case R.id.viewBlack:
                if (addedToBlacklist) {
                    BlackListActivity.openBlacklistHelp(this);
                } else {
                    showBlacklistDialog();
                }
                break;
        }
    }

    /**
     * Redraws the current state on each resume, so the blacklist row reflects the stored timestamp
     * after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (evaluateType == EVALUATE_GOOD) {
            showGoodState();
        } else if (evaluateType == EVALUATE_BAD) {
            showBadState();
        }
    }

    /**
     * Opens a full-page input seeded with the current comment, trimmed. Length limits of 7 to 100
     * and empty input are passed to the input page; the result returns to onActivityResult.
     */
    public final void openCommentInput() {
        PageInputEntity entity = new PageInputEntity();
        entity.setTitle("写评论");
        String currentText = tvEvaluate.getText().toString().trim();
        entity.setCurrentText(TextUtils.isEmpty(currentText) ? "" : currentText);
        entity.setHintText("有其他想说的，写在这里吧");
        entity.setMinLength(7);
        entity.setMaxLength(100);
        entity.setShowToast(true);
        entity.setEmptyEnable(true);
        PageInputActivity.start(this, entity, 10013);
    }
}
