/*
 * Fills a RecyclerView with DriverOrderListPackageModel rows, or with one empty-state row when the
 * model list is null or empty. setModels replaces the list and redraws. getItemCount and
 * getItemViewType both derive from whether that list is empty, and onBindViewHolder then binds
 * either an EmptyViewHolder or a package-ride holder from MultiBookingListAdapter, passing it the
 * whole list, the position and matchText. matchText is resolved once in the constructor from the
 * dynamic CMS text, with a string resource as fallback.
 */
package com.belralor.booking.driver.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CollectionUtils;
import app.config.dynamic2.DynamicCmsConfig;
import app.util2.ResourceUtil;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.evterix.ab.DDABTest;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@Instrumented
public final  class DPackageOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source-retained constants used as view types; the annotation marks int parameters and return
     * values that must be one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
        int TYPE_PACKAGE = 0;

        int TYPE_EMPTY = 1;
    }

    /**
     * Passed to every package-ride holder built in onCreateViewHolder; the constructor allows it
     * to be null.
     */
    public final MultiBookingListAdapter.ItemClickListener listener;

    /**
     * Fixed for the adapter's lifetime, so a later change to the CMS text only reaches adapters
     * built afterwards.
     */
    public final String matchText;

    @Nullable
    public List<DriverOrderListPackageModel> models;

    public DPackageOrderListAdapter(@Nullable MultiBookingListAdapter.ItemClickListener listener) {
        this.listener = listener;
        // Runs in the constructor, so the config and resource lookups happen once per adapter
        // rather than once per bind.
        this.matchText = resolveMatchText();
    }

    private String resolveMatchText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6291, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            // Example: a null or empty CMS value falls back to the resource string, and any
            // non-empty value is used as it is.
            return !TextUtils.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text()) ? DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text() : ResourceUtil.getInstance().getString(R.string.acy);
        }
    }

    public void setModels(@Nullable List<DriverOrderListPackageModel> models) {
        if (PatchProxy.proxy(new Object[]{models}, this, changeQuickRedirect, false, 6292, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The reference is kept as given, and null is accepted; it produces the single empty-state
        // row.
        this.models = models;
        notifyDataSetChanged();
    }

    /**
     * May return null, since setModels accepts null.
     */
    public List getData() {
        return this.models;
    }

    /**
     * Example: a list of 3 models gives 3 rows at positions 0 to 2.
     */
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6296, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        } else {
            // Null or empty models give one row for the empty view.
            return !CollectionUtils.isEmpty(this.models) ? this.models.size() : 1;
        }
    }

    /**
     * 获取条目类型
     *
     * @param position 索引
     * @return 类型
     */
    @ItemType
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 6295, new Class[]{int.class}, int.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        } else {
            // The type depends only on the list, not on the position: an empty or null list makes
            // its single row TYPE_EMPTY, and any other list makes every row TYPE_PACKAGE.
            return CollectionUtils.isEmpty(this.models) ? ItemType.TYPE_EMPTY : ItemType.TYPE_PACKAGE;
        }
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6294, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The casts rely on onCreateViewHolder having built the holder for the same view type; the
        // new-style bind runs only when the experiment is active and the holder already has that
        // class.
        if (this.getItemViewType(position) == ItemType.TYPE_EMPTY) {
            ((DPackageOrderListAdapter.EmptyViewHolder) holder).bind();
        } else if (this.isNewStyleEnabled() && holder instanceof MultiBookingListAdapter.PackageRideNewViewHolder) {
            ((MultiBookingListAdapter.PackageRideNewViewHolder) holder).bind(this.models, position, this.matchText, false);
        } else {
            ((MultiBookingListAdapter.PackageRideViewHolder) holder).bind(this.models, position, this.matchText, false);
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @ItemType int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6293, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        } else if (viewType == ItemType.TYPE_EMPTY) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            View view = !(mInflater instanceof LayoutInflater) ? mInflater.inflate(R.layout.yv, parent, false)
                    : XMLParseInstrumentation.inflate(mInflater, R.layout.yv, parent, false);
            return new EmptyViewHolder(view);
        } else {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            View view = !(mInflater instanceof LayoutInflater) ? mInflater.inflate(R.layout.u_, parent, false)
                    : XMLParseInstrumentation.inflate(mInflater, R.layout.u_, parent, false);
            // The listener goes into the holder's constructor; this adapter sets no click handler
            // of its own.
            return new MultiBookingListAdapter.PackageRideViewHolder(view, this.listener);
        }
    }


    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The empty-state row needs no data, so it shows the inflated layout unchanged.
         */
        public void bind() {
        }
    }

    /**
     * 是否开启新ui的试验
     *
     * @return 是否开启
     */
    public boolean isNewStyleEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6297, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else {
            // Checked on every package-row bind, so a change in the experiment state takes effect
            // at the next bind.
            return DDABTest.Companion.getInstance().isExperimentActive("youxuanhepin:test");
        }
    }
}
