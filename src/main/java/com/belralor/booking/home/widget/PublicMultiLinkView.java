/*
 * Shows a titled, horizontally scrolling grid of link tiles described by the JSON rich content of
 * an AdEntity. setData parses that JSON into a MultiLinkEntity and needs at least six tiles. It
 * shows the header and the "more" link only when their texts are present and hands the tiles to a
 * MultiLinkAdapter. Tapping a tile or "more" opens the matching url in WebviewActivity.
 * HRecyclerView decides on each move whether its parent may take over the gesture, so horizontal
 * swipes stay in the list and mostly vertical ones go to the parent.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.MultiLinkEntity;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;

import java.util.List;

public class PublicMultiLinkView extends LinearLayout {


    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.top)
    RelativeLayout top;

    public Context context;
    /**
     * Set by setData, even when it then returns early for too few tiles, and read by moreClick for
     * the see-more url.
     */
    public MultiLinkEntity multiLinkEntity;

    public PublicMultiLinkView(Context context) {
        super(context);
        init(context);
    }

    public PublicMultiLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.layout_multilink, this);
        ButterKnife.bind(this);

        // With HORIZONTAL orientation the span count is the number of rows, so tiles fill three
        // rows per column and the list scrolls sideways.
        rec.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false));
    }

    @OnClick(R.id.more)
    public void moreClick() {
        // Before setData has parsed an entity, nothing opens.
        if (multiLinkEntity != null) {
            WebviewActivity.openWebview(context, multiLinkEntity.getSee_more_url(), "", false, false, false);
        }
    }

    public void setData(AdEntity adEntity) {
        // Any exception from parsing or binding is printed and swallowed, leaving the previously
        // shown content in place.
        try {
            multiLinkEntity = GsonUtil.fromJson(adEntity.getRich_content(), MultiLinkEntity.class);
            List<MultiLinkEntity.Bean> multi_style_content = multiLinkEntity != null ? multiLinkEntity.getMulti_style_content() : null;
            // For example, five tiles return here, so the header and list keep whatever they
            // showed before.
            if (multi_style_content == null || multi_style_content.size() < 6) {
                return;
            }
            if (multiLinkEntity.getTemplate_title() != null && !TextUtils.isEmpty(multiLinkEntity.getTemplate_title())) {
                top.setVisibility(View.VISIBLE);
                title.setText(multiLinkEntity.getTemplate_title());
                if (multiLinkEntity.getSee_more_url() != null && !TextUtils.isEmpty(multiLinkEntity.getSee_more_url())) {
                    more.setVisibility(View.VISIBLE);
                    // This replaces the click listener the binding installed on more; openSeeMore
                    // just forwards to moreClick.
                    more.setOnClickListener(this::openSeeMore);
                } else {
                    more.setVisibility(View.GONE);
                }
            } else {
                top.setVisibility(View.GONE);
            }

            // A fresh adapter is created on each call, and the previous one is dropped with its
            // tiles.
            MultiLinkAdapter multiLinkAdapter = new MultiLinkAdapter();
            multiLinkAdapter.setList(multi_style_content);
            multiLinkAdapter.setOnItemClickListener(this::openItemUrl);
            rec.setAdapter(multiLinkAdapter);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void openSeeMore(View view) {
        moreClick();
    }

    private void openItemUrl(BaseQuickAdapter quickAdapter, View view, int position) {
        // position indexes the adapter's own data, which is the list passed to setList.
        MultiLinkEntity.Bean bean = (MultiLinkEntity.Bean) quickAdapter.getData().get(position);
        WebviewActivity.openWebview(context, bean.getUrl(), "", false, false, false);
    }

    public static class MultiLinkAdapter extends BaseQuickAdapter<MultiLinkEntity.Bean, BaseViewHolder> {

        public MultiLinkAdapter() {
            super(R.layout.multilink_item);
        }

        @Override
        public void convert(BaseViewHolder holder, MultiLinkEntity.Bean item) {
            holder.setText(R.id.title, item.getTitle());
            holder.setText(R.id.subtitle, item.getSub_title());
            TextView subtitleText = holder.getView(R.id.subtitle);
            // The line count is known only after the subtitle has been laid out, so the check is
            // posted to run after layout.
            subtitleText.post(() -> {
                updateEmptyLine(holder, subtitleText);//处理子标题显示不下的情况
            });

            ImageView imageView = holder.getView(R.id.img);
            Glide.with(imageView).load(item.getImg()).into(imageView);

            View root = holder.getView(R.id.root);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            // The last tile stretches to the parent width and every other tile is 300 dp wide;
            // with six tiles, positions 0 to 4 get 300 dp.
            if (holder.getAdapterPosition() == getItemCount() - 1) {
                // 最后一项占满宽度
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ScreenUtil.dpToPxInt(getContext(), 300);
            }
            root.setLayoutParams(layoutParams);
        }

        public static void updateEmptyLine(BaseViewHolder holder, TextView subTitleView) {
            // The filler line is hidden when the subtitle wraps onto two or more lines and shown
            // when it fits on one.
            holder.setGone(R.id.emptyline, subTitleView.getLineCount() > 1);
        }
    }

    public static class HRecyclerView extends RecyclerView {

        /**
         * Coordinates of the previous DOWN or MOVE event, used to judge the direction of the next
         * move.
         */
        public float lastX = 0;
        public float lastY = 0;

        public HRecyclerView(@NonNull Context context) {
            super(context);
        }

        public HRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public HRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Any horizontal change first claims the gesture, and the next check hands it
                    // back when the move is mostly vertical. For example, dx 2 and dy 10 lets the
                    // parent intercept, while dx 10 and dy 2 keeps the gesture.
                    if (lastX != ev.getX()) {//禁止列表横滑的同时，上层滑动的手势向上下逻辑抛出
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    //解决recyclerview与上层滑动的方向冲突问题，将手势向上抛出，判断为纵向滑动
                    if (Math.abs(lastY - ev.getY()) > Math.abs(lastX - ev.getX())) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A new touch records its start point and lets the parent intercept until a
                    // move says otherwise.
                    lastX = ev.getX();
                    lastY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    // UP, CANCEL and any other action release the claim on the gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // The list still receives every event after the parent flag has been set.
            return super.dispatchTouchEvent(ev);
        }
    }
}
