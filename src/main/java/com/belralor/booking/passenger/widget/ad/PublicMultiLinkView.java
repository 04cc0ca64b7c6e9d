/*
 * Renders an ad whose rich content holds a multi-link template: an optional header with a title
 * and a see-more link, above a horizontally scrolling grid of cards, each passing its own URL to
 * WebviewActivity.start. Construction inflates the layout and binds views through
 * PublicMultiLinkView_ViewBinding. setData passes the ad's rich content and MultiLinkEntity.class
 * to GsonUtil.b, keeps the result in entity, fills the header and installs a fresh
 * MultiLinkAdapter. Both see-more handlers read the shared entity field, so they open whatever URL
 * the last setData stored. HRecyclerView is a RecyclerView that decides on each move event whether
 * its parent may take the drag.
 */
package com.belralor.booking.passenger.widget.ad;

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
    public Context context;

    public PublicMultiLinkView(Context context) {
        super(context);
        init(context);
    }

    public PublicMultiLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.title)
    TextView title;
    public MultiLinkEntity entity;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.top)
    RelativeLayout top;

    /**
     * Both constructors call this. The inflated layout must contain rec, title, more and top, or
     * binding fails. A span count of 3 with HORIZONTAL orientation gives three rows filled column
     * by column, so six items fill two columns.
     */
    public final void init(Context context) {
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.layout_multilink, this);
        ButterKnife.bind(this);
        rec.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false));
    }

    @OnClick(R.id.more)
    public void moreClick() {
        // The null check matters because the binding's listener is live before any setData has
        // run.
        if (entity != null) WebviewActivity.start(context, entity.getSee_more_url(), "", false, false, false);
    }


    public void setData(AdEntity adEntity) {
        try {
            // If the result is null or its list has fewer than six items, every view update below
            // is skipped, but entity is still replaced, so moreClick follows the new value.
            entity = GsonUtil.b(adEntity.getRich_content(), MultiLinkEntity.class);
            List<MultiLinkEntity.Bean> multi_style_content = entity != null ? entity.getMulti_style_content() : null;
            // Six is the minimum: with five items the header and any previously installed adapter
            // stay as they were.
            if (multi_style_content != null && multi_style_content.size() >= 6) {
                if (entity.getTemplate_title() != null && !TextUtils.isEmpty(entity.getTemplate_title())) {
                    top.setVisibility(VISIBLE);
                    title.setText(entity.getTemplate_title());
                    if (entity.getSee_more_url() != null && !TextUtils.isEmpty(entity.getSee_more_url())) {
                        more.setVisibility(VISIBLE);
                        // This replaces the binding's listener on the same view, so taps here go
                        // straight to onMoreClicked without the debounce or the CydeZaHelp call.
                        more.setOnClickListener(view -> onMoreClicked(view));
                    } else more.setVisibility(GONE);
                } else {
                    top.setVisibility(GONE);
                }
                // Each call builds a new adapter, so the old items and item listener go away along
                // with the old adapter.
                BaseQuickAdapter baseQuickAdapter = new MultiLinkAdapter();
                baseQuickAdapter.setList(multi_style_content);
                baseQuickAdapter.setOnItemClickListener((adapter, view, i) -> onItemClicked(adapter, view, i));
                rec.setAdapter(baseQuickAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installed only after setData found a non-empty see-more URL on the entity it had just
     * stored.
     */
    private void onMoreClicked(View view) {
        WebviewActivity.start(context, entity.getSee_more_url(), "", false, false, false);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int i) {
        // The listener receives an untyped adapter, so the item is cast back to Bean. i indexes
        // the list that was passed to setList.
        MultiLinkEntity.Bean bean = (MultiLinkEntity.Bean) adapter.getData().get(i);
        WebviewActivity.start(context, bean.getUrl(), "", false, false, false);
    }


    public static class MultiLinkAdapter extends BaseQuickAdapter<MultiLinkEntity.Bean, BaseViewHolder> {
        public MultiLinkAdapter() {
            super(R.layout.multilink_item);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, MultiLinkEntity.Bean bean) {
            baseViewHolder.setText(R.id.title, bean.getTitle());
            baseViewHolder.setText(R.id.subtitle, bean.getSub_title());
            TextView textView = baseViewHolder.getView(R.id.subtitle);
            // Posted so that the line count is read after the subtitle has been laid out; before
            // layout, getLineCount returns 0.
            textView.post(() -> updateEmptyLine(baseViewHolder, textView));
            ImageView imageView = baseViewHolder.getView(R.id.img);
            Glide.with(imageView).load(bean.getImg()).into(imageView);
            View root = baseViewHolder.getView(R.id.root);
            ViewGroup.LayoutParams layoutparams = root.getLayoutParams();
            // The last card matches the parent width and every other card is fixed at 300dp
            // converted to pixels. With six items, only position 5 gets -1 (MATCH_PARENT).
            if (baseViewHolder.getAdapterPosition() == getItemCount() - 1) {
                layoutparams.width = -1;
            } else {
                layoutparams.width = ScreenUtil.dpToPxInt(getContext(), 300);
            }
            root.setLayoutParams(layoutparams);
        }

        /**
         * Hides emptyline when the subtitle wraps to two or more lines and shows it for zero or
         * one line.
         */
        public static void updateEmptyLine(BaseViewHolder baseViewHolder, TextView textView) {
            int count = textView.getLineCount();
            baseViewHolder.setGone(R.id.emptyline, count > 1);
        }
    }

    public static class HRecyclerView extends RecyclerView {
        /**
         * These hold the coordinates of the previous DOWN or MOVE event, so each delta is measured
         * per event, not from the start of the gesture.
         */
        public float lastX = 0;
        public float lastY = 0;

        public HRecyclerView(@NonNull Context context) {
            super(context);
        }

        public HRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public HRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        // Keeps horizontal drags for this list and hands mostly vertical ones back to the parent.
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (lastX != ev.getX()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // This check runs after the one above, so it wins. A move from (100,100) to
                // (103,110) gives dy 10 > dx 3, and the parent may intercept again.
                if (Math.abs(lastY - ev.getY()) > Math.abs(lastX - ev.getX())) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = ev.getX();
                lastY = ev.getY();
            } else {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                // DOWN, UP, CANCEL and every other non-MOVE action give control back to the
                // parent, so each gesture starts out interceptable.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return super.dispatchTouchEvent(ev);
        }
    }


}
