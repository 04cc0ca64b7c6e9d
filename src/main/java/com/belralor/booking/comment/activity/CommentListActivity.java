/*
 * Screen that shows one kind of review tag, positive or negative, chosen by an int extra. Negative
 * mode adds a second list of tags that are not shown, plus a rules dialog. start() launches the
 * screen with the type. initView binds the views and wires the clicks. onPostInitView builds both
 * adapters, applies the layout for the type and calls loadReviewPage. The callback of
 * loadReviewPage writes into both adapters and branches on tagType, so all three must be set
 * before the request goes out.
 */
package com.belralor.booking.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.comment.adapter.TextCommentTagAdapter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.NegativeCommentLabelsShowRulesDialog;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.ReviewPageInfoEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.BottomNavigationBar;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentListActivity extends BaseActivity {
    /**
     * A tag type that matches neither constant sets no title and loads no main list.
     */
    public static final int TAG_TYPE_POSITIVE = 1;
    public static final int TAG_TYPE_NEGATIVE = 2;
    /**
     * Intent key read in onPostInitView. If the extra is missing, the screen falls back to
     * TAG_TYPE_POSITIVE.
     */
    public static final String EXTRA_TAG_TYPE = "extra_tag_type";
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.bottomBar)
    BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.rv_comment_list)
    RecyclerView rv_comment_list;
    @BindView(R.id.rv_comment_list_not_show)
    RecyclerView rv_comment_list_not_show;
    @BindView(R.id.ll_not_show_title)
    ViewGroup ll_not_show_title;
    @BindView(R.id.tv_show_tag_title)
    TextView tvShowTagTitle;
    public int tagType;
    /**
     * These lists are replaced by the ones in the response rather than filled in place.
     */
    public List<ReviewTagEntity> tagList = new ArrayList<>();
    public List<ReviewTagEntity> notShowTagList = new ArrayList<>();
    public TextCommentTagAdapter tagAdapter;
    public TextCommentTagAdapter notShowAdapter;

    /**
     * Puts the type into the intent and plays a right-in, left-out slide, which onBackPressed
     * reverses.
     */
    public static void start(Activity activity, int tagType) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public final void loadReviewPage() {
        // Both user_cid and target_user_cid carry the current user's cid, so the request names the
        // same user in both roles.
        HashMap<String, String> paramMap = new HashMap<>();
        String cid = UserManager.getCid();
        paramMap.put("user_cid", cid);
        paramMap.put("target_user_cid", cid);
        ChannelHelper.getInstance().getAsync("carpool/support/review/page", paramMap, new NetClient.ResultCallback<ReviewPageInfoEntity>() {
            @Override
            public void onResponse(ReviewPageInfoEntity response) {
                // The response can arrive after the screen is destroyed, so the callback returns
                // early instead of touching views.
                if (CommentListActivity.this.isDestroyed()) {
                    return;
                }
                // A null or failed response changes nothing: the adapters stay empty and the
                // visibilities stay as onPostInitView set them.
                if (response != null && response.isSuccess()) {
                    if (tagType == TAG_TYPE_POSITIVE) {
                        tagList = response.getPositive_list();
                        tagAdapter.updateTags(tagList);
                    } else if (tagType == TAG_TYPE_NEGATIVE) {
                        tagList = response.getNegative_list();
                        // In negative mode an empty list hides the heading for shown tags and
                        // leaves the adapter untouched. Positive mode passes its list straight to
                        // the adapter.
                        if (ListUtils.isEmpty(tagList)) {
                            tvShowTagTitle.setVisibility(View.GONE);
                        } else {
                            tagAdapter.updateTags(tagList);
                        }
                    }

                    notShowTagList = response.getNot_show_list();
                    // Not-shown tags appear only in negative mode with a non-empty list. Otherwise
                    // only the heading is hidden. For example, a negative screen whose not-show
                    // list has 0 items loses its heading, but rv_comment_list_not_show stays
                    // visible.
                    if (tagType == TAG_TYPE_NEGATIVE && notShowTagList != null && notShowTagList.size() > 0) {
                        notShowAdapter.updateTags(notShowTagList);
                    } else {
                        ll_not_show_title.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Failures are left to the callback's default handling, and no view changes here.
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * The dialog is shown under its simple class name as the fragment tag.
     */
    public final void showRulesDialog() {
        NegativeCommentLabelsShowRulesDialog dialog = new NegativeCommentLabelsShowRulesDialog();
        dialog.show(getSupportFragmentManager(), NegativeCommentLabelsShowRulesDialog.class.getSimpleName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initView() {
        // Binding must come first, because both views used below are filled in by it.
        ButterKnife.bind(this);
        // The back icon finishes the screen without the reverse slide that onBackPressed adds.
        bottomNavigationBar.setOnBackImageViewClickListener(this::finish);
        ll_not_show_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CydeZaHelp.a receives the clicked view before the rules dialog opens.
                CydeZaHelp.a(v);
                showRulesDialog();
            }
        });
    }

    @Override
    public void onPostInitView() {
        tagAdapter = new TextCommentTagAdapter(this);
        FlexboxLayoutManager flexboxManager = new FlexboxLayoutManager(this);
        rv_comment_list.setLayoutManager(flexboxManager);
        rv_comment_list.setAdapter(tagAdapter);

        notShowAdapter = new TextCommentTagAdapter(this);
        FlexboxLayoutManager notShowFlexboxManager = new FlexboxLayoutManager(this);
        rv_comment_list_not_show.setLayoutManager(notShowFlexboxManager);
        rv_comment_list_not_show.setAdapter(notShowAdapter);
        // The not-shown adapter always uses status 2. The main adapter gets 0 for positive and 1
        // for negative below.
        notShowAdapter.setStatus(2);

        // tagType must be set before loadReviewPage runs, because its callback branches on it.
        if (getIntent() != null) {
            tagType = getIntent().getIntExtra(EXTRA_TAG_TYPE, TAG_TYPE_POSITIVE);
            if (tagType == TAG_TYPE_POSITIVE) {
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_comment_positive_tag_list_title));
                tvShowTagTitle.setVisibility(View.GONE);
                ll_not_show_title.setVisibility(View.GONE);
                rv_comment_list_not_show.setVisibility(View.GONE);
                tagAdapter.setStatus(0);
            } else if (tagType == TAG_TYPE_NEGATIVE) {
                tvTitle.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_comment_negative_tag_list_title));
                tvShowTagTitle.setVisibility(View.VISIBLE);
                ll_not_show_title.setVisibility(View.VISIBLE);
                rv_comment_list_not_show.setVisibility(View.VISIBLE);
                tagAdapter.setStatus(1);
            }
        }
        loadReviewPage();
    }

    @Override
    public void onBackPressed() {
        // finish comes before overridePendingTransition, so the exit plays the left-in, right-out
        // slide that mirrors start.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
