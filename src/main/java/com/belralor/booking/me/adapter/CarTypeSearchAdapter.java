/*
 * Shows car model search results in a RecyclerView, or a single placeholder row when there are
 * none. setData stores the keyword and a copy of the results, then redraws. Item count and view
 * type depend only on whether the list is empty, so every row is either a result or the one
 * placeholder. Result rows bold and colour each case-insensitive match of the keyword in the
 * joined brand and model name. The placeholder text ends in a tappable link. Taps on result rows
 * and on that link go to the OnSearchItemClickListener.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.CarModelEntity;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import app.util2.ScreenUtil;
import com.belralor.booking.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CarTypeSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_EMPTY = 0;

    /**
     * The two view types differ by one; onCreateViewHolder treats any value other than
     * VIEW_TYPE_EMPTY as a result row.
     */
    public static final int VIEW_TYPE_ITEM = VIEW_TYPE_EMPTY + 1;

    public List<CarModelEntity> items = new ArrayList<>();

    public Context context;

    public String keyword = "";

    public OnSearchItemClickListener clickListener;

    @Override
    public int getItemCount() {
        // An empty result still reports one row, so the placeholder has a position to be drawn at.
        return ListUtils.isEmpty(items) ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ListUtils.isEmpty(items) ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    /**
     * keyword must not be null, because binding calls keyword.isEmpty() on it.
     */
    public void setData(String keyword, List<CarModelEntity> items) {
        this.items.clear();
        this.keyword = keyword;
        if (!ListUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnSearchItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            SpannableStringBuilder ss = new SpannableStringBuilder(ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_car_type_search_list_empty_text));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    CydeZaHelp.trackViewOnClick(widget);
                    if (clickListener != null) {
                        clickListener.onEmptyLinkClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);    //去掉下划线
                    ds.setColor(Color.parseColor("#FF7700"));
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.clearShadowLayer();
                }
            };
            // The link covers only the last four characters of the placeholder text, so that
            // string needs at least four characters or the span start becomes negative.
            ss.setSpan(clickableSpan, ss.length() - 4, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyViewHolder.tv_empty.setText(ss);
            // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpan.
            emptyViewHolder.tv_empty.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (holder instanceof ItemViewHolder) {
            // Skips binding when the current list has no entry at this position.
            if (ListUtils.isEmpty(items) || position >= items.size()) {
                return;
            }
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Only the last result gets 65dp of bottom padding. Every other row is reset to zero,
            // because recycled holders keep whatever padding was set for an earlier position.
            if (position == (items.size() - 1)) {
                itemViewHolder.rootItem.setPadding(0, 0, 0, ScreenUtil.dpToPxInt(context, 65));
            } else {
                itemViewHolder.rootItem.setPadding(0, 0, 0, 0);
            }
            final CarModelEntity item = items.get(position);
            if (item == null)
                return;
            // Brand and model are joined with no separator, and the search runs over the joined
            // string, so a keyword can match across the point where they meet.
            String brand_model = item.getBrand_name() + item.getModel_name();
            SpannableStringBuilder builder = new SpannableStringBuilder(brand_model);
            // an empty keyword would match at every position forever
            int index = keyword.isEmpty() ? -1 : brand_model.toLowerCase().indexOf(keyword.toLowerCase());
            // Example: the name "Audi A4" with keyword "a" lowercases to "audi a4". Matches at 0
            // and 5 make both capital A characters bold. Searching again from index + 1 also
            // catches overlapping matches, such as "aa" in "aaa" at 0 and 1.
            while (index != -1) {
                PlainTypefaceSpan span = new PlainTypefaceSpan(Typeface.DEFAULT_BOLD);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF1C1F21"));
                // New span objects are created for every match because setting the same span
                // instance again only moves its single range.
                builder.setSpan(span, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(colorSpan, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = brand_model.toLowerCase().indexOf(keyword.toLowerCase(), index + 1);
            }
            itemViewHolder.name.setText(builder);
            GlideImageUtil.loadImage(item.getBrand_image(), itemViewHolder.img);
            // As in the brand list, the callback gets the position captured at bind time.
            itemViewHolder.itemView.setOnClickListener((view) -> {
                onItemClicked(position, item, view);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the dp-to-pixel padding conversion done while binding result rows.
        context = parent.getContext();
        if (viewType != VIEW_TYPE_EMPTY) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type_serarch_list, parent, false);
            return new ItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_car_type_list, parent, false);
            return new EmptyViewHolder(itemView);
        }
    }

    private void onItemClicked(int position, CarModelEntity customerInfo, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(position, customerInfo);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_empty)
        ImageView iv_empty;
        @BindView(R.id.tv_empty)
        TextView tv_empty;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.rootItem)
        LinearLayout rootItem;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives taps on result rows and on the placeholder's link. Setting a listener is optional,
     * because every call site checks clickListener for null first.
     */
    public interface OnSearchItemClickListener {
        void onItemClick(int position, CarModelEntity carModelEntity);

        void onEmptyLinkClick();
    }
}
