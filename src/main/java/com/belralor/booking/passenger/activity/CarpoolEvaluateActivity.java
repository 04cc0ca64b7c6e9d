/*
 * Runs a carpool review screen. start() launches it with a good/bad flag, ride id, avatar, gender,
 * role and target user id. onCreate reads these extras, asks CarpoolEvaluateVM for review tags,
 * and builds a tag list laid out either as a flexbox (bad review) or as a 3-column grid (good
 * review). Tapping a tag toggles it in selectedTags, up to three, and the tag is mirrored in a
 * bottom list whose delete icon removes it again; the tags and selectedTags lists and both
 * adapters must be changed together. LiveData observers drive the loading, error and "change
 * labels" footer, while the submit button sends the selections and handwritten text and returns
 * RESULT_OK on success.
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.InputDialog;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.adapter.base.BaseRecycleAdapter;
import com.belralor.booking.me.adapter.base.BaseViewHolder;
import com.belralor.booking.me.adapter.base.ViewHolderFactory;
import com.belralor.booking.passenger.adapter.EvaluateAdapter;
import com.belralor.booking.passenger.adapter.EvaluateBadViewHolder;
import com.belralor.booking.passenger.adapter.EvaluateGoodViewHolder;
import com.belralor.booking.passenger.viewmodel.CarpoolEvaluateVM;
import com.belralor.booking.passenger.widget.CarpoolEvaluateItemDecorator;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.PublicPageGradientColorBackground;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarpoolEvaluateActivity extends BaseWithStatusActivity<CarpoolEvaluateVM> {

    public static final String EXTRA_AVATAR = "AVATAR"; // 头像；

    public static final String EXTRA_GENDER = "GENDER"; // 车主/乘客性别

    /**
     * Result extra: the number of selected tags at the moment the submit succeeded, written in
     * onEvaluateSubmitted.
     */
    public static final String EXTRA_EVALUATE_COUNT = "EVALUATE_COUNT"; // 点评成功后返回点评内容，已选择的评价标签数量；
    /**
     * Result extra carrying the bad flag this page was opened with, so the caller can tell which
     * kind of review was posted.
     */
    public static final String EXTRA_EVALUATE_RESULT = "EVALUATE_RESULT"; // 点评成功后返回点评内容，True-差评、False-好评；
    /**
     * Passed by start() to startActivityForResult, so the caller matches the returned review
     * against this code.
     */
    public static final int REQUEST_CODE_EVALUATE = 1001; // 点评页面打开后返回点评内容的requestCode。

    /**
     * readIntentExtras defaults this to true, so an intent without the flag opens the bad-review
     * page.
     */
    public static final String EXTRA_IS_BAD = "IS_BAD"; // 点评的是好评还是差评

    public static final String EXTRA_RIDE_ID = "RIDE_ID"; // 行程id
    /**
     * Read with default 0; role 2 selects the 车主 wording of the handwritten hint, and any other
     * value selects the 乘客 wording.
     */
    public static final String EXTRA_ROLE = "ROLE";
    /**
     * Forwarded with bad and role to loadReviewTags, both on first load and on retry.
     */
    public static final String EXTRA_TARGET_CID = "TARGET_CID";

    @BindView(R.id.rootView)
    ConstraintLayout rootView; // 根view
    @BindView(R.id.ivLoading2)
    ImageView ivLoading2; // 加载中图片

    // 底部选中的标签
    @BindView(R.id.clSelect)
    ConstraintLayout clSelect;
    @BindView(R.id.rvSelected)
    RecyclerView rvSelected;
    // 中间点评标签
    @BindView(R.id.rvTags)
    RecyclerView rvTags;
    /**
     * Created in init(); its item layout and view holder type depend on bad, so it is null until
     * init() runs.
     */
    public EvaluateAdapter<ReviewTagEntity> tagAdapter; // 点评标签adapter

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar; // 头像
    @BindView(R.id.tvBubble)
    TextView tvBubble;//第一个气泡
    // 第二个气泡，点评、手写点评框
    @BindView(R.id.iv_evaluate_quotation_mark)
    ImageView ivQuotationMark; // 第二个气泡的引号
    @BindView(R.id.tvEdit)
    TextView tvEdit; // 第二个气泡的输入文字编辑
    // 按钮，关闭、确定、取消
    @BindView(R.id.viewBtnBg)
    View viewBtnBg; // 按钮背景
    @BindView(R.id.pageBackground)
    PublicPageGradientColorBackground pageBackground; // 页面背景
    @BindView(R.id.ivBack)
    ImageView ivBack; // 关闭
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    // 存放已选中的标签
    public List<ReviewTagEntity> selectedTags = new ArrayList<>();
    /**
     * Replaced wholesale by onTagsLoaded, so click positions from tagAdapter always index into the
     * latest loaded page.
     */
    public List<ReviewTagEntity> tags = new ArrayList<>(); // 当前点评页面加载到的所有标签
    public boolean bad; // true-差评，false-好评
    public String rideId; // 评价的行程id

    /**
     * Shows selectedTags in the bottom area; each add or remove on selectedTags is followed by a
     * positional notify on this adapter.
     */
    public BaseRecycleAdapter<ReviewTagEntity, TagViewHolder> selectedAdapter; // 已选标签adapter

    /**
     * Starts empty so the hint text shows; only onInputChanged updates it, and submitEvaluate
     * sends its current value.
     */
    public String writingText = ""; // 手写的评价内容
    public String avatarUrl; // 车主/乘客头像
    public int role;//用户角色
    public String targetCid;// 评价的目标用户id

    public String gender;// 车主/乘客性别


    @Override
    public CarpoolEvaluateVM createViewModel() {
        return ViewModelProviders.of(this).get(CarpoolEvaluateVM.class);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, rootView);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before use, and the extras must be read before init()
        // because init() branches on bad, avatarUrl and role.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_evaluate);
        ButterKnife.bind(this);

        readIntentExtras();
        init();
        initListener();
    }

    /**
     * 读取intent extras
     */
    public final void readIntentExtras() {
        // Each value is stored in a field that the layout choice, hint text, submit request and
        // tracking events read later.
        bad = getIntent().getBooleanExtra(EXTRA_IS_BAD, true);
        rideId = getIntent().getStringExtra(EXTRA_RIDE_ID);
        avatarUrl = getIntent().getStringExtra(EXTRA_AVATAR);
        gender = getIntent().getStringExtra(EXTRA_GENDER);
        role = getIntent().getIntExtra(EXTRA_ROLE, 0);
        targetCid = getIntent().getStringExtra(EXTRA_TARGET_CID);

        // The page size is set before the first loadReviewTags call so the first request already
        // uses it.
        viewModel.setPageSize(8);
        viewModel.loadReviewTags(bad, role, targetCid);
    }

    /** 初始化view */
    public final void init() {
        // Shows the hint text in grey before any input; this needs bad and role, which were
        // already read.
        refreshEditText("");
        if (!TextUtils.isEmpty(avatarUrl)) {
            GlideImageUtil.loadImage(avatarUrl, ivAvatar);
        }

        // A bad review uses a padded flexbox of wrapping tags with the bad-style holders; a good
        // review uses a 3-column grid with CarpoolEvaluateItemDecorator.
        if (bad) {
            ivLoading2.setImageResource(R.drawable.img_label_loading_3);
            tvBubble.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_evaluate_bad_tips));

            // Applies 16dp of side padding to the flexbox tag list only; the grid layout gets its
            // spacing from the item decorator instead.
            int padding = (int) ScreenUtil.dpToPxDefault(16);
            rvTags.setPadding(padding, 0, padding, 0);
            rvTags.setLayoutManager(new FlexboxLayoutManager(this));
            tagAdapter = new EvaluateAdapter<>(R.layout.carpool_evaluate_bad_tag2);
            tagAdapter.setViewHolderFactory(new ViewHolderFactory<BaseViewHolder<ReviewTagEntity>>() {
                @Override
                public BaseViewHolder<ReviewTagEntity> createViewHolder(View itemView, BaseViewHolder.OnItemClickListener listener) {
                    return new EvaluateBadViewHolder(itemView, listener, false);
                }
            });

            selectedAdapter = new BaseRecycleAdapter<>(R.layout.item_carpool_evaluate_select_bad_tag);

            ivQuotationMark.setImageResource(R.drawable.evaluate_bad_quotation_mark);
            pageBackground.setBackgroundStyle(5);
        } else {
            rvTags.setLayoutManager(new GridLayoutManager(this, 3));
            rvTags.addItemDecoration(new CarpoolEvaluateItemDecorator());
            tagAdapter = new EvaluateAdapter<>(R.layout.carpool_evaluate_good_tag2);
            tagAdapter.setViewHolderFactory(new ViewHolderFactory<BaseViewHolder<ReviewTagEntity>>() {
                @Override
                public BaseViewHolder<ReviewTagEntity> createViewHolder(View itemView, BaseViewHolder.OnItemClickListener listener) {
                    return new EvaluateGoodViewHolder(itemView, listener, false);
                }
            });

            selectedAdapter = new BaseRecycleAdapter<>(R.layout.item_carpool_evaluate_select_tag);

            ivQuotationMark.setImageResource(R.drawable.evaluate_good_quotation_mark);
            pageBackground.setBackgroundStyle(7);
        }

        // Toggles the tapped tag: a selected tag is removed from selectedTags, and an unselected
        // one is added if fewer than three are chosen.
        tagAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (tags.get(position).isSelected()) {// 取消选中标签
                    tags.get(position).setSelected(false);

                    // The match is found by tagId in selectedTags because the order of the bottom
                    // list differs from positions in tags.
                    ReviewTagEntity tag = tags.get(position);
                    int index = -1;
                    for (int i = 0; i < selectedTags.size(); i++) {
                        ReviewTagEntity selectedTag = selectedTags.get(i);
                        if (selectedTag.getTagId() == tag.getTagId()) {
                            index = i;
                            break;
                        }
                    }
                    // When no match is found (index -1), only the flag is cleared and the grid is
                    // redrawn.
                    if (index >= 0) {
                        selectedAdapter.notifyItemRemoved(index);
                        selectedTags.remove(index);
                        // Removing the last tag hides the bottom area; for bad reviews it also
                        // disables submit, because a bad review needs at least one tag.
                        if (selectedTags.size() == 0) {
                            hideSelectArea();
                            if (bad) {// 差评未选标签，禁用确定按钮
                                setSubmitEnabled(false);
                            }
                        }
                    }
                    tagAdapter.notifyDataSetChanged();
                    trackLabelClick(position);
                    return;
                }

                // 选中标签
                if (bad) {// 差评的文字标签不为空，解锁确定按钮
                    setSubmitEnabled(true);
                }
                // Example: with 2 already selected the tag is appended at index 2 and
                // notifyItemInserted(2) runs; the first tag gets a full refresh because the list
                // was empty.
                if (selectedTags.size() < 3) {
                    tags.get(position).setSelected(true);
                    selectedTags.add(tags.get(position));
                    if (selectedTags.size() > 1) {
                        selectedAdapter.notifyItemInserted(selectedTags.size() - 1);
                    } else {
                        selectedAdapter.notifyDataSetChanged();
                    }
                    tagAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToastText("最多只能选择3个标签");
                }
                // Shows the bottom area whenever one or more tags are selected, including after a
                // rejected fourth tap.
                if (selectedTags.size() > 0) {
                    showSelectArea();
                }
                trackLabelClick(position);
            }
        });

        selectedAdapter.setViewHolderFactory(new ViewHolderFactory<TagViewHolder>() {
            @Override
            public TagViewHolder createViewHolder(View itemView, BaseViewHolder.OnItemClickListener listener) {
                return new TagViewHolder(itemView, listener);
            }
        });

        // Clears the flag on the entity shared with tags, so the grid redraw unticks the same tag;
        // the last removal hides the area and disables submit for bad reviews.
        selectedAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedTags.get(position).setSelected(false);
                selectedTags.remove(position);
                selectedAdapter.notifyItemRemoved(position);
                tagAdapter.notifyDataSetChanged();
                if (selectedTags.size() == 0) {
                    hideSelectArea();
                    if (bad) {// 差评未选标签，禁用确定按钮
                        setSubmitEnabled(false);
                    }
                }
            }
        });

        rvSelected.setLayoutManager(new FlexboxLayoutManager(this));
        selectedAdapter.setDataWithDiff(selectedTags);
        rvSelected.setAdapter(selectedAdapter);
        rvTags.setAdapter(tagAdapter);
    }

    /** 初始化click/touch事件 */
    public final void initListener() {
        viewBtnBg.setOnClickListener(this::submitEvaluate);
        ivBack.setOnClickListener(this::onBackClicked);
        // Stops the parent scroll view from taking over touches so that tvEdit can scroll its own
        // text; returning false lets the click still open the dialog.
        tvEdit.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        tvEdit.setMovementMethod(new ScrollingMovementMethod());
        tvEdit.setOnClickListener(this::showInputDialog);
    }

    @Override
    public void onViewModelObserved() {
        // 1、加载到了一页新标签
        viewModel.pagedTags.observe(this, this::onTagsLoaded);
        // 2、标签加载完成（无论成功/失败），加载loading提示
        viewModel.tagsLoaded.observe(this, this::onLoadingChanged);
        // 3、点评提交完成，不论成功、失败
        viewModel.submitSuccess.observe(this, this::onEvaluateSubmitted);
        // 4、显示“更换标签”按钮
        viewModel.hasMoreTags.observe(this, this::onChangeLabelVisible);
    }

    /**
     * t1 is the new page of tags and replaces both the field and the adapter data; t2 is forwarded
     * as the view_type of the exposure event.
     */
    private void onTagsLoaded(ResultGatherTpl<List<ReviewTagEntity>, Integer> pair) {
        tags = pair.t1;
        tagAdapter.setData(pair.t1);

        trackLabelView(pair.t2);
    }

    /**
     * False shows the error view, whose retry goes through onRetry. True hides the loader and, for
     * good reviews only, enables submit with no tag required; bad reviews wait for a selection.
     */
    private void onLoadingChanged(Boolean doneLoading) {
        if (doneLoading) {
            ivLoading2.setVisibility(View.GONE);

            if (!bad) {// 默认提交按钮无法点击，要选标签才能提交
                setSubmitEnabled(true);
            }
        } else {
            showErrorView();
        }
    }

    /**
     * A false result is ignored here, so the page stays open for another attempt.
     */
    private void onEvaluateSubmitted(Boolean result) {
        if (result) {// 评价成功，返回评价内容给上一个页面
            Intent intent = new Intent();
            intent.putExtra(EXTRA_EVALUATE_RESULT, bad);
            if (selectedTags != null) {
                intent.putExtra(EXTRA_EVALUATE_COUNT, selectedTags.size());
            }
            setResult(Activity.RESULT_OK, intent);

            ToastUtil.showToastText(getResources().getString(R.string.carpool_evaluate_success));

            finish();
        }
    }

    /**
     * 设置“切换标签”按钮
     */
    private void onChangeLabelVisible(Boolean isVisible) {
        // Builds a new footer and installs it on tagAdapter each time hasMoreTags emits.
        View footerView = createChangeLabelView();
        tagAdapter.setFooterView(footerView);
    }

    /**
     * 创建“更换标签”按钮的View
     * @return 按钮的View
     */
    public final View createChangeLabelView() {
        // Both branches use a 5dp top padding; only the bad style adds a 24dp bottom padding and
        // 8dp side padding, while the good style uses 5dp on all sides.
        int topPadding = (int) ScreenUtil.dpToPxDefault(5);
        int bottomPadding = (int) ScreenUtil.dpToPxDefault(24);

        FrameLayout parentLayout = new FrameLayout(this);
        TextView changeLabel = new TextView(this);
        changeLabel.setTextSize(14);
        changeLabel.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_evaluate_change));
        changeLabel.setTypeface(null, Typeface.BOLD);
        if (bad) {
            int leftRightPadding = (int) ScreenUtil.dpToPxDefault(8);
            changeLabel.setTextColor(Color.parseColor("#465C9D"));
            changeLabel.setPadding(leftRightPadding, topPadding, leftRightPadding, bottomPadding);
        } else {
            changeLabel.setTextColor(getResources().getColor(R.color.color_FF7700));
            changeLabel.setPadding(topPadding, topPadding, topPadding, topPadding);
        }
        changeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // Tapping the label asks the view model to load another page through loadPage(2).
                viewModel.loadPage(2);
            }
        });

        // For bad reviews the label itself is the footer: a flexbox item with a 20dp left margin
        // and setWrapBefore(true), so it always starts on a new line below the tags.
        if (bad) {
            int layoutHeight = (int) ScreenUtil.dpToPxDefault(28);
            FlexboxLayoutManager.LayoutParams flexBoxParams = new FlexboxLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            flexBoxParams.leftMargin = (int) ScreenUtil.dpToPxDefault(20);
            flexBoxParams.setWrapBefore(true);

            changeLabel.setLayoutParams(flexBoxParams);

            return changeLabel;
        } else {
            // 占满一行
            ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ScreenUtil.dpToPxDefault(80));
            parentLayout.setLayoutParams(rootParams);

            FrameLayout.LayoutParams changeLabelParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            changeLabelParams.gravity = Gravity.CENTER_HORIZONTAL;
            changeLabelParams.topMargin = (int) ScreenUtil.dpToPxDefault(30);
            parentLayout.addView(changeLabel, changeLabelParams);

            return parentLayout;
        }
    }

    /** 提交点评 */
    private void submitEvaluate(View view) {
        // Sends the current state as it stands; for good reviews the selected tags may be empty
        // and writingText may be blank.
        viewModel.submitEvaluation(bad, rideId, selectedTags, writingText);
    }

    /** 返回 */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 设置“确定按钮”是否可以点击
     *
     * @param canSubmit true-可以提交（按钮颜色鲜亮、可以点击），false-不可提交（按钮是灰色的、不可点击）
     */
    public final void setSubmitEnabled(boolean canSubmit) {
        // Both enabled and clickable are toggled so that the disabled grey button ignores taps;
        // the bright background colour follows bad.
        viewBtnBg.setEnabled(canSubmit);
        viewBtnBg.setClickable(canSubmit);
        if (canSubmit) {
            if (bad) {
                viewBtnBg.setBackgroundResource(R.drawable.bg_5a6fae_465c9d_r30);
            } else {
                viewBtnBg.setBackgroundResource(R.drawable.bg_fe8b00_fe5101_r30);
            }
        } else {
            viewBtnBg.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
        }
    }

    /**
     * 点击打开手写点评弹框
     * @param view 点击的按钮
     */
    private void showInputDialog(View view) {
        InputDialog dialog;
        // Uses the same hint text that refreshEditText shows and prefills the dialog with the
        // current writingText, so reopening it keeps earlier input.
        dialog = InputDialog.newInstance(rootView, bad ? "请详细描述你遇到的问题" : (role == 2 ? "我还想夸夸车主～" : "我还想夸夸乘客～"),
                writingText);
        dialog.setOnConfirmListener(this::onInputChanged);
        // Confirmed text comes back through onInputChanged, and getLogTag() is used as the
        // fragment tag.
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * 手写点评输入改变的响应
     *
     * @param content 更新后的手写点评内容
     */
    private void onInputChanged(String content) {
        // Stores the text so that submitting and reopening the dialog use it, then updates the
        // bubble text.
        writingText = content;
        refreshEditText(content);
    }

    /**
     * 更新“手写点评”的文字
     *
     * @param content 新内容，为空时显示提示文字
     */
    public final void refreshEditText(@Nullable String content) {
        // Null or empty content shows the role- and bad-dependent hint in grey; any other content
        // is shown in dark text.
        if (TextUtils.isEmpty(content)) {
            tvEdit.setText(bad ? "请详细描述你遇到的问题" : (role == 2 ? "我还想夸夸车主～" : "我还想夸夸乘客～"));
            tvEdit.setTextColor(Color.parseColor("#AEB9C4"));
        } else {
            tvEdit.setText(content);
            tvEdit.setTextColor(Color.parseColor("#1C1F21"));
        }
    }

    /** 显示选中区域 */
    public final void showSelectArea() {
        clSelect.setVisibility(View.VISIBLE);
    }

    /** 隐藏选中区域 */
    public final void hideSelectArea() {
        clSelect.setVisibility(View.GONE);
    }

    /** 标签加载失败点击重试 */
    @Override
    public void onRetry() {
        // Hides the error view and repeats the first load with the same arguments that
        // readIntentExtras used.
        hideErrorView();
        viewModel.loadReviewTags(bad, role, targetCid);
    }

    @Override
    public void finishAnimation() {
        // The close animation slides the page out to the bottom, matching the push_bottom_in used
        // in start().
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /** 启动点评页面 */
    public static void start(Activity activity, boolean isBad, String rideId, String avatarUrl, String gender, int role, String targetCid) {
        // Every extra that readIntentExtras reads is set here; callers that skip this method must
        // supply the same keys themselves.
        Intent intent = new Intent(activity, CarpoolEvaluateActivity.class);
        intent.putExtra(EXTRA_IS_BAD, isBad);
        intent.putExtra(EXTRA_AVATAR, avatarUrl);
        intent.putExtra(EXTRA_RIDE_ID, rideId);
        intent.putExtra(EXTRA_GENDER, gender);
        intent.putExtra(EXTRA_ROLE, role);
        intent.putExtra(EXTRA_TARGET_CID, targetCid);
        activity.startActivityForResult(intent, REQUEST_CODE_EVALUATE);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
    }

    /** 已选标签ViewHolder */
    public class TagViewHolder extends BaseViewHolder<ReviewTagEntity> {

        public TextView tagText; // 标签文字
        public ImageView deleteIcon; // 删除按钮icon

        /**
         * The base class receives null, so only the delete icon reports clicks, forwarding the
         * adapter position to the given listener.
         */
        public TagViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView, null);
            tagText = itemView.findViewById(R.id.tvTag);
            deleteIcon = itemView.findViewById(R.id.ivDelete);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    // getAdapterPosition is negative while the holder has no valid adapter
                    // position, and then no removal happens; the cancel event is still tracked
                    // using the text the holder shows.
                    int position = getAdapterPosition();
                    if (position >= 0) {
                        listener.onItemClick(v, position);
                    }

                    //取消选中标签
                    trackCancelLabelSelected(tagText.getText().toString());
                }
            });
        }

        @Override
        public void bind(ReviewTagEntity entity) {
            // Shows only the tag content; a holder of this type never reflects the selected flag.
            tagText.setText(entity.getContent());
        }
    }

    //打点--------------------------------------------------------------------------------------------------------

    /**
     * 标签点击
     * @param position 点击位置
     */
    public final void trackLabelClick(int position) {
        // Runs after the toggle has been applied, so the flag shows the new state: a tag that has
        // just been selected logs 1, a deselected tag logs 2, and a tag rejected by the three-tag
        // limit logs 2.
        if (tags == null
                || position < 0
                || tags.get(position) == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", rideId);
        // In every event in this class good_or_bad is 2 for a bad review and 1 for a good review.
        map.put("good_or_bad", bad ? 2 : 1);
        map.put("selected_or_cancellation", tags.get(position).isSelected() ? 1 : 2);
        map.put("writing_label", tags.get(position).getContent());

        AdTrackUtil.onEvent(this, "sfc_reviewPage_label_click", map);
    }

    /**
     * 标签曝光
     * @param viewType 曝光类型
     */
    public final void trackLabelView(int viewType) {
        // Joins the content of every loaded tag with commas, for example tags A, B and C give
        // "A,B,C" and an empty page gives an empty string.
        if (tags == null) {
            return;
        }

        StringBuilder writingListBuilder = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            writingListBuilder.append(tags.get(i).getContent());
            if (i < tags.size() - 1) {
                writingListBuilder.append(",");
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", rideId);
        map.put("writing_list", writingListBuilder.toString());
        map.put("view_type", viewType);
        map.put("good_or_bad", bad ? 2 : 1);

        AdTrackUtil.onEvent(this, "sfc_reviewPage_label_view", map);
    }

    /**
     * 已选中标签，点击列表中的x上传
     * @param labelContent 标签内容
     */
    public final void trackCancelLabelSelected(String labelContent) {
        // Records a tag removed from the bottom list by its displayed text, together with the ride
        // id and the review type.
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", rideId);
        map.put("good_or_bad", bad ? 2 : 1);
        map.put("writing_label", labelContent);

        AdTrackUtil.onEvent(this, "sfc_reviewPage_labelSelected_bottomCancel_click", map);
    }
}
