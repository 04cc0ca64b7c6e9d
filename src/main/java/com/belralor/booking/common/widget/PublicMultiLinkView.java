/*
 * Shows a grid of links parsed from an ad's rich JSON content, with an optional title header and a
 * see-more link that each open in a web view. setData stores the ad, parses the JSON into a
 * MultiLinkEntity and builds a new MultiLinkAdapter for the horizontal three-row grid. An item tap
 * reads the tapped bean from the adapter and opens its url. The close icon passes the stored ad to
 * the callback. HRecyclerView is a RecyclerView that claims horizontal drags from its parent and
 * leaves mostly vertical drags to the parent.
 */
package com.belralor.booking.common.widget;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.MultiLinkEntity;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;

import app.passenger.RefreshCallBack;

import java.util.List;

import javax.validation.constraints.NotNull;

public class PublicMultiLinkView extends LinearLayout {


    public Context context;

    @BindView(R.id.rec)
    RecyclerView rec;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.more)
    TextView more;

    public MultiLinkEntity multiLinkEntity;

    @BindView(R.id.top)
    RelativeLayout top;

    @BindView(R.id.iv_close_ad)
    ImageView mIvCloseAd;

    public AdEntityVO adEntity;

    public RefreshCallBack callBack;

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
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        inflate(context, R.layout.layout_multilink, this);
        ButterKnife.bind(this);

        // Three spans in a horizontal grid give three rows filled column by column, so six links
        // make a grid two columns wide, and further links add columns that scroll sideways.
        rec.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false));

        // The close icon is wired here rather than by the binding, and the click is recorded
        // inline.
        mIvCloseAd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        if (callBack != null) {
                            callBack.refresh(adEntity);
                        }
                    }
                }
        );
    }

    @OnClick({R.id.more})
    public void moreClick() {
        // Does nothing until setData has parsed some content.
        if (multiLinkEntity != null) {
            WebviewActivity.openWebview(context, multiLinkEntity.getSee_more_url(), "", false, false, false);
        }
    }

    public void setData(AdEntityVO objEntity) {
        if (objEntity == null) {
            return;
        }
        try {
            // The ad is stored before parsing, so the close callback reports it even when the
            // content is rejected below.
            adEntity = objEntity;
            multiLinkEntity = GsonUtil.fromJson(objEntity.getRichContent(), MultiLinkEntity.class);
            List<MultiLinkEntity.Bean> multi_style_content = null;
            if (multiLinkEntity != null) {
                multi_style_content = multiLinkEntity.getMulti_style_content();
            }
            // Content that parsed to null or has fewer than six links leaves the view as it was,
            // and no new adapter is set.
            if (multi_style_content == null || multi_style_content.size() < 6) {
                return;
            }


            // An empty title hides the whole header along with the see-more link, which is only
            // considered when a title exists.
            if (multiLinkEntity.getTemplate_title() == null || TextUtils.isEmpty(multiLinkEntity.getTemplate_title())) {
                top.setVisibility(GONE);
            } else {
                top.setVisibility(VISIBLE);
                title.setText(multiLinkEntity.getTemplate_title());
                if (multiLinkEntity.getSee_more_url() == null || TextUtils.isEmpty(multiLinkEntity.getSee_more_url())) {
                    more.setVisibility(GONE);
                } else {
                    more.setVisibility(VISIBLE);
                    // This replaces the debounced listener the binding attached to the same view,
                    // so later taps reach openSeeMore without debouncing or click recording.
                    more.setOnClickListener(this::openSeeMore);
                }
            }


            // A new adapter is made on each call, so no items from earlier data remain.
            MultiLinkAdapter adapter = new MultiLinkAdapter(context);
            adapter.setList(multi_style_content);
            adapter.setOnItemClickListener(this::onItemClick);
            rec.setAdapter(adapter);

        } catch (Exception e) {
            // Errors are only logged, and fields assigned above keep their new values.
            e.printStackTrace();
        }
    }

    private void openSeeMore(View view) {
        moreClick();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<MultiLinkEntity.Bean> data = adapter.getData();
        MultiLinkEntity.Bean bean = data.get(position);
        WebviewActivity.openWebview(context, bean.getUrl(), "", false, false, false);
    }

    /**
     * Stops the parent from intercepting horizontal movement, so the list can scroll sideways
     * inside a vertically scrolling parent.
     */
    public static class HRecyclerView extends RecyclerView {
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

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                // lastX and lastY are set on DOWN and on every MOVE, so the first MOVE of a
                // gesture is compared with the touch-down point.
                case MotionEvent.ACTION_MOVE:
                    // Any horizontal movement first claims the gesture, and the check below gives
                    // it back when the step is more vertical than horizontal; for a move from
                    // (100,100) to (110,130), dx is 10 and dy is 30, so the parent may intercept.
                    if (lastX != ev.getX()) {

                        getParent().requestDisallowInterceptTouchEvent(true);

                    }

                    if (Math.abs(lastY - ev.getY()) > Math.abs(lastX - ev.getX())) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    lastY = ev.getY();
                    // Each new gesture starts with the parent allowed to intercept.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    // Up, cancel and other actions also hand control back to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    public static class MultiLinkAdapter extends BaseQuickAdapter<MultiLinkEntity.Bean, BaseViewHolder> {


        public Context context;

        public MultiLinkAdapter(Context context) {
            super(R.layout.multilink_item);
            this.context = context;
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, MultiLinkEntity.Bean o) {

            holder.setText(R.id.title, o.getTitle());
            holder.setText(R.id.subtitle, o.getSub_title());
            TextView sub = holder.getView(R.id.subtitle);

            // The line count is known only after the text is laid out, so the check is posted to
            // run after layout.
            sub.post(() -> updateEmptyLine(holder, sub));

            ImageView img = holder.getView(R.id.img);
            GlideImageUtil.loadLimitedSize(context, o.getImg(), img);

            View root = holder.getView(R.id.root);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            // The last item stretches to the parent's width, and every other cell is a fixed 300dp
            // converted to pixels for the current density.
            if (holder.getAdapterPosition() == getItemCount() - 1) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ScreenUtil.dpToPxInt(getContext(), 300);
            }
            root.setLayoutParams(layoutParams);
        }




        /**
         * A subtitle of more than one line hides the emptyline view; one line or fewer shows it.
         */
        public static void updateEmptyLine(BaseViewHolder holder, TextView sub) {
            if (sub.getLineCount() > 1) {
                holder.setGone(R.id.emptyline, true);
            } else {
                holder.setGone(R.id.emptyline, false);
            }
        }
    }


    public void setRefreshCAllBack(RefreshCallBack callBack) {
        this.callBack = callBack;
    }
}
