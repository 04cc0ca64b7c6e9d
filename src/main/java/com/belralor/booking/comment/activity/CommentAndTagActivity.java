/*
 * Shows the current user's own review summary: ride count, tag count, favourable rate, and
 * positive and negative tags. onCreate binds the views and then calls onPostInitView, which wires
 * both tag lists to their adapters and starts loadReviewPage. A successful response overwrites the
 * data fields and calls refreshViews, which fills the header, shows or hides each tag block, and
 * switches the page from loading to content. Failures show the network error view instead. The
 * reload button is guarded by canReload so that only one request runs at a time, and the "view
 * all" links open CommentListActivity with 1 for positive tags or 2 for negative tags.
 */
package com.belralor.booking.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.comment.adapter.ImageCommentTagAdapter;
import com.belralor.booking.comment.adapter.TextCommentTagAdapter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.ReviewPageInfoEntity;
import com.belralor.booking.home.widget.SpaceItemDecoration;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.PercentCircleView;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.report.AppLogger;

/**
 * 页面描述：用户评定与标签
 */
public class CommentAndTagActivity extends BaseActivity {

    @BindView(R.id.bottom_bar)
    BottomNavigationBar bottomNavigationBar;//底部导航栏
    /**
     * 表头区域统计数据部分
     */
    @BindView(R.id.tv_carpool_frequency)
    TextView tv_carpool_frequency;//搭乘频率
    @BindView(R.id.tv_tag_comment_num)
    TextView tv_tag_comment_num;//标签评论
    @BindView(R.id.ll_carpool_statistic)
    LinearLayout ll_carpool_statistic;//表头区域统计数据部分布局
    @BindView(R.id.cv_favorable_rate)
    PercentCircleView cv_favorable_rate;//好评率
    @BindView(R.id.fl_favorable_rate)
    FrameLayout fl_favorable_rate;//好评率布局
    @BindView(R.id.tv_favorable_rate)
    TextView tv_favorable_rate;//好评率
    @BindView(R.id.tv_favorable_rate_percent)
    TextView tv_favorable_rate_percent;//好评率百分号
    @BindView(R.id.tv_empty_favorable_rate)
    TextView tv_empty_favorable_rate;//空好评率提示

    /**
     * 收到的正面标签
     */
    @BindView(R.id.tv_positive_tag_desc)
    TextView tv_positive_tag_desc;//收到的正面标签描述
    @BindView(R.id.rv_positive_tag_list)
    RecyclerView rv_positive_tag_list;//收到的正面标签列表
    @BindView(R.id.iv_positive_tag_list_empty)
    ImageView iv_positive_tag_list_empty;//正面标签为空占位图
    @BindView(R.id.tv_positive_tag_list_empty_text)
    TextView tv_positive_tag_list_empty_text;//正面标签为空占位文字
    @BindView(R.id.tv_positive_tag_check_all)
    TextView tv_positive_tag_check_all;//查看全部正面评论

    /**
     * 收到的负面标签
     */
    @BindView(R.id.tv_negative_tag_desc)
    TextView tv_negative_tag_desc;//收到的负面标签描述
    @BindView(R.id.rv_negative_tag_list)
    RecyclerView rv_negative_tag_list;//收到的负面标签列表 弹性布局
    @BindView(R.id.iv_negative_tag_list_empty)
    ImageView iv_negative_tag_list_empty;//负面标签为空占位图
    @BindView(R.id.tv_negative_tag_list_empty_text)
    TextView tv_negative_tag_list_empty_text;//负面标签为空占位文字
    @BindView(R.id.tv_negative_tag_check_all)
    TextView tv_negative_tag_check_all;//查看全部负面评论
    @BindView(R.id.tv_negative_tag_check_no_show)
    TextView tv_negative_tag_check_no_show;//查看不展示给别人的标签

    /**
     * 页面状态设置
     */
    @BindView(R.id.ll_content)
    LinearLayout ll_content;//内容视图
    @BindView(R.id.iv_preloading)
    ImageView iv_preloading;//loading视图
    @BindView(R.id.ll_net_error)
    LinearLayout ll_net_error;//网络错误视图

    /**
     * 评论与标签数据
     */
    public int bookingCount = 0;//搭车次数
    public int tagCount = 0;//收到的标签次数
    public String favorableRate = "";//好评率 null/空 标识未做统计
    public List<ReviewTagEntity> positiveTags = new ArrayList<>();//正面标签
    public List<ReviewTagEntity> negativeTags = new ArrayList<>();//负面标签
    public List<ReviewTagEntity> notShowTags = new ArrayList<>();//不展示给别人标签数据

    /**
     * Created in onPostInitView before any request is sent; refreshViews calls them without a null
     * check, so they must exist before a response arrives.
     */
    public ImageCommentTagAdapter imageTagAdapter;
    public TextCommentTagAdapter textTagAdapter;

    /**
     * Cleared when reload is tapped and set back in every callback, before the destroyed check, so
     * the flag can never stay stuck at false.
     */
    public boolean canReload = true;//重新加载标识

    /**
     * 启动当前页面 入口
     *
     * @param context 上下文环境
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CommentAndTagActivity.class);
        context.startActivity(intent);
    }

    /**
     * 加载评论数据
     */
    public final void loadReviewPage() {
        // The same user id goes into both the viewer and the target parameter, so the page always
        // shows the user's own tags.
        HashMap<String, String> params = new HashMap<>();
        String userCid = UserManager.getCid();//当前用户
        params.put("user_cid", userCid);
        params.put("target_user_cid", userCid);//查看自己的标签
        ChannelHelper.getInstance().getAsync("carpool/support/review/page", params, new NetClient.ResultCallback<ReviewPageInfoEntity>() {
            @Override
            public void onResponse(ReviewPageInfoEntity response) {
                canReload = true;
                // Callbacks can arrive after the activity is gone; any view work is skipped then.
                if (isDestroyed()) {//当前页面已销毁
                    return;
                }
                // A response that is not successful but did not fail leaves both the data and the
                // views unchanged.
                if (response != null && response.isSuccess()) {//成功
                    // Without userStat, the previous bookingCount (initially 0) is kept.
                    if (response.getUserStat() != null) {
                        bookingCount = response.getUserStat().getBookingCount();//搭车次数
                    }
                    tagCount = response.getTag_count();//获得标签总次数
                    favorableRate = response.getFavorable_rate();//获得好评率
                    positiveTags = response.getPositive_list();//获得正面标签
                    negativeTags = response.getNegative_list();//获得负面标签
                    notShowTags = response.getNot_show_list();//获得不展示给别人标签
                    refreshViews();
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                canReload = true;
                if (isDestroyed()) {
                    return;
                }
                // Failure and network error both switch to the error view, from which
                // tv_network_reload retries.
                ll_content.setVisibility(View.GONE);
                iv_preloading.setVisibility(View.GONE);
                ll_net_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
                canReload = true;
                if (isDestroyed()) {
                    return;
                }
                ll_content.setVisibility(View.GONE);
                iv_preloading.setVisibility(View.GONE);
                ll_net_error.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 刷新界面展示
     */
    public final void refreshViews() {
        tv_carpool_frequency.setText(String.valueOf(bookingCount));//展示搭车次数

        // Highlights the count in colour and bold from index 8 up to two characters before the
        // end. This relies on the template placing the number after eight characters and before
        // the last two. For example, a 12-character result colours indices 8 and 9, such as "15".
        CharSequence commentNumberText = ResourceUtil.getInstance().getFormattedString(R.string.carpool_comment_tag_number, tagCount);
        SpannableStringBuilder commentNumberBuilder = new SpannableStringBuilder(commentNumberText);
        commentNumberBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1C1F21)),
                8, commentNumberBuilder.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentNumberBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                8, commentNumberBuilder.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tag_comment_num.setText(commentNumberBuilder);//设置统计描述信息

        // An empty or null rate means no statistics yet, so the circle is replaced by the empty
        // hint.
        if (!StringUtils.isEmpty(favorableRate)) {//已有好评率
            tv_favorable_rate.setText(favorableRate);
            float favorableRateF = 0;
            try {
                // If parsing fails, the circle is drawn from 0 while the text still shows the raw
                // string.
                favorableRateF = Float.parseFloat(favorableRate);
            } catch (Exception e) {
                AppLogger.instance.info("CommentAndTagActivity","Exception:"+e.getMessage());
            }
            // Padding is 30/38 dp when the rate is shown, against 16/24 dp for the empty hint.
            ll_carpool_statistic.setPadding(0, ScreenUtil.dpToPxInt(CommentAndTagActivity.this, 30),
                    0, ScreenUtil.dpToPxInt(CommentAndTagActivity.this, 38));
            cv_favorable_rate.setCirclePercent(0.0F, favorableRateF);//好评率比例视图

            fl_favorable_rate.setVisibility(View.VISIBLE);
            tv_empty_favorable_rate.setVisibility(View.GONE);
        } else {//无好评率
            ll_carpool_statistic.setPadding(0, ScreenUtil.dpToPxInt(CommentAndTagActivity.this, 16),
                    0, ScreenUtil.dpToPxInt(CommentAndTagActivity.this, 24));

            fl_favorable_rate.setVisibility(View.GONE);
            tv_empty_favorable_rate.setVisibility(View.VISIBLE);
        }

        if (!ListUtils.isEmpty(positiveTags)) {//有正面标签
            tv_positive_tag_desc.setVisibility(View.VISIBLE);
            rv_positive_tag_list.setVisibility(View.VISIBLE);
            tv_positive_tag_list_empty_text.setVisibility(View.GONE);
            iv_positive_tag_list_empty.setVisibility(View.GONE);

            // At most six positive tags are shown. With 9 tags, the first 6 appear and "view all"
            // opens the full list.
            if (positiveTags.size() > 6) {//正面评论多于6条
                tv_positive_tag_check_all.setVisibility(View.VISIBLE);
                // subList returns a view and replaces the field, so a later refreshViews only sees
                // these six tags until the next response.
                positiveTags = positiveTags.subList(0, 6);
                imageTagAdapter.updateTags(positiveTags);
            } else {
                tv_positive_tag_check_all.setVisibility(View.GONE);
                imageTagAdapter.updateTags(positiveTags);
            }
        } else {//无正面标签
            tv_positive_tag_desc.setVisibility(View.GONE);//无数据则隐藏描述
            rv_positive_tag_list.setVisibility(View.GONE);//隐藏列表
            tv_positive_tag_check_all.setVisibility(View.GONE);
            tv_positive_tag_list_empty_text.setVisibility(View.VISIBLE);
            iv_positive_tag_list_empty.setVisibility(View.VISIBLE);
        }

        if (!ListUtils.isEmpty(negativeTags)) {//有负面标签
            tv_negative_tag_desc.setVisibility(View.VISIBLE);
            rv_negative_tag_list.setVisibility(View.VISIBLE);
            tv_negative_tag_list_empty_text.setVisibility(View.GONE);
            iv_negative_tag_list_empty.setVisibility(View.GONE);
            // The no-show link appears only when there are no negative tags; otherwise "view all"
            // covers hidden tags too.
            tv_negative_tag_check_no_show.setVisibility(View.GONE);

            if (negativeTags.size() > 6) {//负面标签多余6条
                tv_negative_tag_check_all.setVisibility(View.VISIBLE);
                // The same six-tag cap and subList replacement as for positive tags.
                negativeTags = negativeTags.subList(0, 6);//超6条截断
                textTagAdapter.updateTags(negativeTags);
            } else if (!ListUtils.isEmpty(notShowTags)) {//负面标签未超过6条，但是有不展示给别人的
                tv_negative_tag_check_all.setVisibility(View.VISIBLE);
                textTagAdapter.updateTags(negativeTags);
            } else {//负面标签未超过6条，且没有不展示给别人标签
                tv_negative_tag_check_all.setVisibility(View.GONE);
                textTagAdapter.updateTags(negativeTags);
            }
        } else {//无负面标签
            tv_negative_tag_desc.setVisibility(View.GONE);//无数据则隐藏描述
            rv_negative_tag_list.setVisibility(View.GONE);//隐藏列表
            tv_negative_tag_check_all.setVisibility(View.GONE);
            tv_negative_tag_list_empty_text.setVisibility(View.VISIBLE);
            iv_negative_tag_list_empty.setVisibility(View.VISIBLE);

            // When there are no negative tags, the empty text tells whether hidden tags exist and
            // shows a link to them.
            if (!ListUtils.isEmpty(notShowTags)) {//存在不展示给别人的标签
                tv_negative_tag_list_empty_text.setText(ResourceUtil.getInstance()
                        .getStringById(R.string.carpool_comment_list_no_show_text));
                tv_negative_tag_check_no_show.setVisibility(View.VISIBLE);
            } else {//不存在不展示给别人的标签
                tv_negative_tag_list_empty_text.setText(ResourceUtil.getInstance()
                        .getStringById(R.string.carpool_comment_list_empty_text));
                // INVISIBLE, not GONE, so the link still takes up its space in the layout.
                tv_negative_tag_check_no_show.setVisibility(View.INVISIBLE);
            }
        }

        // Runs for every successful response, whatever the data, switching the page from loading
        // to content.
        ll_content.setVisibility(View.VISIBLE);
        iv_preloading.setVisibility(View.GONE);
        ll_net_error.setVisibility(View.GONE);
    }

    @Override
    public void onPostInitView() {
        // The positive adapter starts with the initial empty list; refreshViews later supplies the
        // real tags through updateTags.
        imageTagAdapter = new ImageCommentTagAdapter(CommentAndTagActivity.this, positiveTags);
        textTagAdapter = new TextCommentTagAdapter(CommentAndTagActivity.this);
        textTagAdapter.setStatus(1);

        bottomNavigationBar.setOnBackImageViewClickListener(CommentAndTagActivity.this::finish);
        LinearLayoutManager llm = new LinearLayoutManager(CommentAndTagActivity.this,
                RecyclerView.HORIZONTAL, false);
        // Positive tags scroll in a single horizontal row.
        rv_positive_tag_list.setLayoutManager(llm);
        rv_positive_tag_list.setAdapter(imageTagAdapter);//正面标签适配
        SpaceItemDecoration positiveRecycleItemDecoration1 = new SpaceItemDecoration(0, 0.0F, ScreenUtil.dpToPxDefault(10.0F), 0.0F);
        rv_positive_tag_list.addItemDecoration(positiveRecycleItemDecoration1);

        FlexboxLayoutManager fblm = new FlexboxLayoutManager(CommentAndTagActivity.this,
                RecyclerView.HORIZONTAL);
        // Negative tags wrap onto further rows and are aligned to the start of each row.
        fblm.setFlexWrap(FlexWrap.WRAP);
        fblm.setJustifyContent(JustifyContent.FLEX_START);
        rv_negative_tag_list.setLayoutManager(fblm);
        rv_negative_tag_list.setAdapter(textTagAdapter);//负面标签适配

        // Loaded last, because refreshViews needs both adapters to exist already.
        loadReviewPage();
    }

    @Override
    @OnClick({R.id.tv_positive_tag_check_all, R.id.tv_negative_tag_check_all,
            R.id.tv_negative_tag_check_no_show, R.id.tv_network_reload})
    public void onClick(View view) {
        CydeZaHelp.a(view);
        switch (view.getId()) {
            case R.id.tv_positive_tag_check_all:
                // Type 1 lists positive tags and type 2 negative tags; the no-show link also opens
                // type 2.
                CommentListActivity.start(CommentAndTagActivity.this, 1);
                break;
            case R.id.tv_negative_tag_check_all:
                CommentListActivity.start(CommentAndTagActivity.this, 2);
                break;
            case R.id.tv_negative_tag_check_no_show:
                CommentListActivity.start(CommentAndTagActivity.this, 2);
                break;
            case R.id.tv_network_reload:
                // Ignores taps while a request is still running, so repeated taps cannot send
                // overlapping requests.
                if (canReload) {
                    canReload = false;
                    loadReviewPage();//重新加载评论数据
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_and_tag);
        // Must run before the typeface calls below, since the @BindView fields stay null until
        // they are bound.
        ButterKnife.bind(this);

        //应用数字字体
        Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        tv_carpool_frequency.setTypeface(typeface);
        tv_favorable_rate.setTypeface(typeface);
        tv_favorable_rate_percent.setTypeface(typeface);


        // Called only after binding, because it configures the bound RecyclerViews and starts the
        // first load.
        onPostInitView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
