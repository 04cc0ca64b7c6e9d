/*
 * Shows a horizontal strip of story images from a list of AdEntity items plus a "look more" link.
 * Taps go to SchemaActivity when the URL starts with "belralor" and to WebviewActivity otherwise.
 * The constructor inflates the layout, binds tvLookMore and rcyStory through ButterKnife, then
 * sets up the list; setData later supplies both the items and the more-link URL. The inner
 * StoryAdapter reads the outer stories field directly, so setData must replace that field before
 * creating or notifying the adapter. Each method first asks PatchProxy whether another
 * implementation takes the call, and skips its own body when it does.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.ClickTracker;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class HomeStoryView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Holds the same list reference passed to setData. It is null until the first setData call and
     * becomes an empty list after setData receives null.
     */
    public List<AdEntity> stories;
    @BindView(R.id.tv_look_more)
    public TextView tvLookMore;
    @BindView(R.id.rvp_dida_story)
    public RecyclerView rcyStory;
    public StoryAdapter adapter;
    public String linkUrl;

    public HomeStoryView(Context context) {
        this(context, null);
    }

    public HomeStoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Inflation and binding must come before initViews, which dereferences rcyStory and
     * tvLookMore. The other two constructors delegate here with null attributes and style 0.
     */
    public HomeStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        XMLParseInstrumentation.inflate(context, R.layout.layout_dida_story_view, this);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses a horizontal, non-reversed layout. The decoration gets 0 and 7 dp converted to
        // pixels; TopSpaceItemDecorate decides how that spacing is applied.
        LinearLayoutManager llm = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        rcyStory.setLayoutManager(llm);
        rcyStory.addItemDecoration(new TopSpaceItemDecorate(0, (int) ScreenUtil.dpToPx(7)));
        tvLookMore.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The enter and end calls bracket the handler, so the end call runs whether or not
                // PatchProxy takes over the body.
                MethodInfo.onClickEventEnter(v, HomeStoryView.class);
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16285, new Class[]{View.class}, Void.TYPE).isSupported) {
                    ClickTracker.trackClick(v);
                    openMoreLink();
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Updates the link first, then skips all list work when CollectionUtils.isEqual reports the
     * current and new lists equal. Non-null data shows the list and stores it; the adapter is
     * created on the first non-null list and only notified after that. Null data swaps in an empty
     * list so getItemCount returns 0, refreshes any existing adapter, and hides the list.
     */
    public void setData(List<AdEntity> data, String url){
        if (PatchProxy.proxy(new Object[]{data, url}, this, changeQuickRedirect, false, 16284, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is assigned before the equality check so that an unchanged list still picks up a
        // new URL for the look-more click.
        this.linkUrl = url;
        if (CollectionUtils.isEqual(stories, data)) {
            return;
        }
        if (data != null) {
            this.rcyStory.setVisibility(VISIBLE);
            stories = data;
            if (this.adapter == null) {
                this.adapter = new StoryAdapter();
                this.rcyStory.setAdapter(this.adapter);
            } else {
                this.adapter.notifyDataSetChanged();
            }
        } else {
            // With an empty list instead of null, an adapter that is already attached reads size 0
            // rather than dereferencing null.
            this.stories = new ArrayList<>();
            if (adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            this.rcyStory.setVisibility(GONE);
        }
    }

    /**
     * A null or empty linkUrl does nothing. Links beginning with "belralor" go to
     * SchemaActivity; anything else opens in WebviewActivity.
     */
    private void openMoreLink(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(linkUrl)) {
            if (linkUrl.startsWith("belralor")) {
                SchemaActivity.start(context, linkUrl);
            } else {
                WebviewActivity.start(context, linkUrl, "", false, false, false);
            }
        }
    }

    /**
     * Holds no data of its own and reads the outer stories list, so every change must go through
     * that field followed by a notify.
     */
    @Instrumented
    public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ViewHolder>  {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public HomeStoryView.StoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 16286, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
            if (proxy.isSupported) {
                return (ViewHolder) proxy.result;
            }
            // Inflates the item without attaching it to the parent, because RecyclerView adds the
            // row itself.
            LayoutInflater inflater = LayoutInflater.from(context);
            View inflate = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.item_dida_story, viewGroup, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.item_dida_story, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            // The listener is attached once per holder and reads the item from the view tag, which
            // onBindViewHolder rewrites on each bind. A recycled holder therefore opens the URL of
            // the item it currently shows.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HomeStoryView.class);
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16289, new Class[]{View.class}, Void.TYPE).isSupported) {
                        ClickTracker.trackClick(v);
                        AdEntity adEntity = (AdEntity) v.getTag();
                        // A missing tag or an empty ad URL makes the tap a no-op after tracking.
                        // Otherwise the same "belralor" prefix rule as openMoreLink chooses the
                        // activity.
                        if (adEntity != null && !TextUtils.isEmpty(adEntity.getAd_url())) {
                            if (adEntity.getAd_url().startsWith("belralor")) {
                                SchemaActivity.start(context, adEntity.getAd_url());
                            } else {
                                WebviewActivity.start(context, adEntity.getAd_url(), "", false, false, false);
                            }
                        }
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(HomeStoryView.StoryAdapter.ViewHolder viewHolder, int i) {
            if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 16287, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Index i comes from RecyclerView and stays below getItemCount, which is
            // stories.size(). The placeholder drawable is passed along with 12 dp converted to
            // pixels.
            GlideImageUtils.loadWithCurrentActivity(stories.get(i).getImage_url(), viewHolder.imageView, null, R.drawable.home_default_banner_placehold, (int) ScreenUtil.dpToPx(12));
            // Stores the bound entity for the click listener created in onCreateViewHolder.
            viewHolder.imageView.setTag(stories.get(i));
        }

        @Override
        public int getItemCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16288, new Class[0], Integer.TYPE);
            // Returns the proxy result when supported, and otherwise the size of the outer stories
            // list.
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : stories.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public FrameLayout container;

            public ViewHolder(View itemView) {
                super(itemView);
                // Both ids are looked up inside the item_dida_story row; findViewById yields null
                // if an id is absent.
                imageView = itemView.findViewById(R.id.iv_story);
                container = itemView.findViewById(R.id.rl_container);
            }
        }
    }
}
