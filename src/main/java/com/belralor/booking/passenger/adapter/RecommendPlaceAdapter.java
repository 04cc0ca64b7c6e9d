/*
 * Shows a list of candidate places in a RecyclerView, with an optional header row at position 0
 * and an optional footer row at the end. setPlaces copies the list into the adapter and hands it
 * to the data strategy. getItemCount, getItemViewType and onBindViewHolder all read the
 * headerVisible and footerVisible flags to map a row position to a place index. A row tap first
 * asks the strategy to select the place, redraws the row if the strategy reports a change, then
 * tells the listener. Methods that begin with a PatchProxy.proxy call return the patch's result
 * instead when a Robust patch handles them.
 */
package com.belralor.booking.passenger.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.passenger.entity.CandidateLineInfoEntity;
import com.belralor.booking.passenger.impl.BaseRecommendDataStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.util2.GeoUtils;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class RecommendPlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the Robust patch hook consulted by each PatchProxy.proxy call in this class. When no
     * patch is set, the normal code below those calls runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by a constructor. The one-argument constructor may receive null, and each use below
     * checks for that.
     */
    public final PlaceDataStrategy<CandidateLineInfoEntity> dataStrategy;
    public PlaceClickListener listener;
    /**
     * Holds the rows behind the list. setPlaces replaces its contents wholesale, and getPlaces
     * hands it out directly, so edits made through that reference change what is shown.
     */
    public final List<CandidateLineInfoEntity> places = new ArrayList<>();
    /**
     * When true, one extra row is counted at the end and given view type 3.
     */
    public boolean footerVisible = false;
    /**
     * When true, position 0 is the header and every place row sits one position later than its
     * index in places.
     */
    public boolean headerVisible = false;
    /**
     * The header shows this point's city name and short address. While it is null, the header text
     * is left unchanged.
     */
    public MapPointEntity headerPoint = null;
    /**
     * Holds the same value that getSpanCount returns.
     */
    public static final int SPAN_COUNT = 4;

    /**
     * Static accessors the inner holders use to reach the adapter's listener, strategy and header
     * point.
     */
    public static PlaceClickListener getListener(RecommendPlaceAdapter adapter) {
        return adapter.listener;
    }

    public static PlaceDataStrategy getDataStrategy(RecommendPlaceAdapter adapter) {
        return adapter.dataStrategy;
    }

    public static MapPointEntity getHeaderPoint(RecommendPlaceAdapter adapter) {
        return adapter.headerPoint;
    }

    public String getSourceName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25631, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns an empty string when no strategy is set, otherwise whatever the strategy
        // reports.
        return dataStrategy == null ? "" : dataStrategy.getSource();
    }

    public List<CandidateLineInfoEntity> getAlternativePlaces() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25632, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Returns null, not an empty list, when there is no strategy, so callers must check for
        // it.
        return dataStrategy == null ? null : dataStrategy.getAlternativePlaces();
    }

    public boolean isEnd() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25633, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // With no strategy, the list counts as finished.
        return dataStrategy == null || dataStrategy.isEnd();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 25634, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // 1: alternative place
        if (viewType == 1) {
            // Rows are inflated with attachToRoot set to false, because RecyclerView attaches them
            // itself.
            return new AlternativePlaceViewHolder(XMLParseInstrumentation.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_alternative_place, parent, false));
        }
        // 2: header
        if (viewType == 2) {
            return new HeaderViewHolder(XMLParseInstrumentation.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_recommend_place_header_layout, parent, false));
        }
        // 3: footer
        if (viewType == 3) {
            return new FooterViewHolder(XMLParseInstrumentation.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_recommend_place_footer_layout, parent, false));
        }
        // Any view type other than 1, 2 or 3, including the default 0 from super.getItemViewType,
        // gets a recommended-place row.
        return new RecommendPlaceViewHolder(XMLParseInstrumentation.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_recommend_place, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CandidateLineInfoEntity place;
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 25635, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Header rows take their text from headerPoint, not from places.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindHeader();
            return;
        }
        // Footer rows show only their layout; no data is bound.
        if (holder instanceof FooterViewHolder) {
            return;
        }
        // Converts the row position to a list index. With the header shown, position 3 maps to
        // places.get(2); without it, positions and indices match.
        int index = position;
        if (headerVisible) {
            index--;
        }
        // List.get throws IndexOutOfBoundsException if the index falls outside places.
        place = places.get(index);
        // The row position, not the list index, is passed on, so a tap later refreshes the right
        // row.
        if (holder instanceof RecommendPlaceViewHolder) {
            ((RecommendPlaceViewHolder) holder).bind(place, position);
        } else if (holder instanceof AlternativePlaceViewHolder) {
            ((AlternativePlaceViewHolder) holder).bind(place, position);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25637, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Adds one row for each visible extra. For example, 5 places give 5 rows, 6 with either
        // the header or the footer, and 7 with both.
        if (!headerVisible && !footerVisible) {
            return CollectionUtils.size(places);
        }
        if (!headerVisible && footerVisible) {
            return CollectionUtils.size(places) + 1;
        }
        if (headerVisible && !footerVisible) {
            return CollectionUtils.size(places) + 1;
        }
        return CollectionUtils.size(places) + 2;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 25636, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // With neither extra visible, each place chooses its own row type (1 gives an
        // alternative-place row). A null entry falls through to the default.
        if (!headerVisible && !footerVisible && places.get(position) != null) {
            return places.get(position).getItemType();
        }
        if (position == 0 && headerVisible) {
            // header
            return 2;
        }
        // The footer is the last counted row; with 5 places and both extras it is at position 6.
        if (position == getItemCount() - 1 && footerVisible) {
            // footer
            return 3;
        }
        // With either extra visible, place rows skip the first check and get the default type from
        // super, so they are built as recommended-place rows.
        return super.getItemViewType(position);
    }

    /**
     * Header row with one text view, filled from the adapter's headerPoint.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.tv_get_on_point)
        public TextView tvGetOnPoint;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindHeader() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25645, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Text is set only when the point, its city, the city name and the short address are
            // all present. Otherwise the view keeps whatever text it had, from the layout or an
            // earlier bind.
            if (RecommendPlaceAdapter.getHeaderPoint(RecommendPlaceAdapter.this) != null && RecommendPlaceAdapter.getHeaderPoint(RecommendPlaceAdapter.this).getCity() != null && !TextUtils.isEmpty(RecommendPlaceAdapter.getHeaderPoint(RecommendPlaceAdapter.this).getCity().getCity_name()) && !TextUtils.isEmpty(RecommendPlaceAdapter.getHeaderPoint(RecommendPlaceAdapter.this).getShort_address())) {
                // For example, city name "A" and short address "B" give "A-B".
                tvGetOnPoint.setText(RecommendPlaceAdapter.getHeaderPoint(RecommendPlaceAdapter.this).getCity().getCity_name() + "-" + RecommendPlaceAdapter.getHeaderPoint(RecommendPlaceAdapter.this).getShort_address());
            }
        }
    }

    /**
     * Row for places whose item type is 1. It adds a go-to label and tap handling on top of the
     * shared base binding.
     */
    public class AlternativePlaceViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AlternativePlaceViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override // com.belralor.booking.passenger.adapter.RecommendPlaceAdapter.BaseViewHolder
        public void bind(CandidateLineInfoEntity place, int position) {
            if (PatchProxy.proxy(new Object[]{place, Integer.valueOf(position)}, this, changeQuickRedirect, false, 25639, new Class[]{CandidateLineInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.bind(place, position);
            // A major-order place shows a fixed label. Other places show their short address and
            // formatted distance through a format string.
            tvDistance.setText(place.isMajorOrder() ? getViewContext().getText(R.string.original_destination) : getViewContext().getString(R.string.distance_to_place, place.getDd_short_address(), GeoUtils.formatDistanceMeters(place.getDd_distances())));
            if (place.getTo_poi() != null && !TextUtils.isEmpty(place.getTo_poi().getShort_address())) {
                tvName.setText(getViewContext().getString(R.string.go_to_place, place.getTo_poi().getShort_address()));
                // The name is drawn bold while the place is unchecked and regular once it is
                // checked.
                tvName.getPaint().setTypeface(place.isChecked() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
            }
            // The listener is replaced on every bind so that it captures the current place and
            // position.
            itemView.setOnClickListener(view -> {
                if (PatchProxy.proxy(new Object[]{place, Integer.valueOf(position), view}, this, changeQuickRedirect, false, 25641, new Class[]{CandidateLineInfoEntity.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onItemClicked(place, position);
            });
        }

        /**
         * Static entry point that lets the adapter's bindAlternativePlace trigger the same
         * selection as a tap.
         */
        public static void bindItem(AlternativePlaceViewHolder alternativePlaceViewHolder, CandidateLineInfoEntity candidateLineInfoEntity, int i) {
            alternativePlaceViewHolder.onItemClicked(candidateLineInfoEntity, i);
        }

        /**
         * Applies a selection: the strategy is asked first, then the listener is told. A null
         * place does nothing.
         */
        private void onItemClicked(CandidateLineInfoEntity place, int position) {
            if (PatchProxy.proxy(new Object[]{place, Integer.valueOf(position)}, this, changeQuickRedirect, false, 25640, new Class[]{CandidateLineInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported || place == null) {
                return;
            }
            // The row is redrawn only when the strategy reports a change.
            if (RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this) != null && RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this).selectPlace(place)) {
                int currentPosition = getAdapterPosition();
                // getAdapterPosition is preferred. It returns NO_POSITION (-1) when the holder is
                // not currently laid out, and then the position captured at bind time is used.
                RecommendPlaceAdapter.this.notifyItemChanged(currentPosition == RecyclerView.NO_POSITION ? position : currentPosition);
            }
            if (RecommendPlaceAdapter.getListener(RecommendPlaceAdapter.this) != null) {
                // The listener gets the alternative list and the source, or null and "" when no
                // strategy is set. It is called even when selectPlace returned false.
                RecommendPlaceAdapter.getListener(RecommendPlaceAdapter.this).onPlaceSelected(place, RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this) != null ? RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this).getAlternativePlaces() : null, RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this) != null ? RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this).getSource() : "");
            }
        }
    }

    /**
     * Row for places of the default view type. It adds a rank, a response-rate text and a
     * background that follows the checked state.
     */
    public class RecommendPlaceViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.con_recommend)
        public ConstraintLayout con_recommend;
        @BindView(R.id.tv_recommend_response_rate)
        public TextView tvRecommendResponseRat;
        @BindView(R.id.tv_recommend_trip)
        public TextView tvRecommendTrip;

        public RecommendPlaceViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override // com.belralor.booking.passenger.adapter.RecommendPlaceAdapter.BaseViewHolder
        public void bind(CandidateLineInfoEntity place, int position) {
            if (PatchProxy.proxy(new Object[]{place, Integer.valueOf(position)}, this, changeQuickRedirect, false, 25647, new Class[]{CandidateLineInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.bind(place, position);
            // Shows the place's own position field as text, not the row position.
            tvRecommendTrip.setText(String.valueOf(place.getPosition()));
            tvDistance.setText(getViewContext().getString(R.string.distance_to_place, place.getDd_short_address(), GeoUtils.formatDistanceMeters(place.getDd_distances())));
            if (place.getTo_poi() != null && !TextUtils.isEmpty(place.getTo_poi().getShort_address())) {
                tvName.setText(place.getTo_poi().getShort_address());
            }
            ConstraintLayout constraintLayout = con_recommend;
            // The background drawable switches with isChecked, so the redraw after a selection
            // updates it.
            constraintLayout.setBackground(ContextCompat.getDrawable(itemView.getContext(), place.isChecked() ? R.drawable.bg_1aff7700_r16_1 : R.drawable.bg_ced5dc_r16_1));
            tvRecommendResponseRat.setText(getViewContext().getString(R.string.promote_rate_hint, place.getReplied_rate()));
            itemView.setOnClickListener(view -> {
                if (PatchProxy.proxy(new Object[]{place, Integer.valueOf(position), view}, this, changeQuickRedirect, false, 25648, new Class[]{CandidateLineInfoEntity.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Follows the same select-then-notify steps as the alternative row, but the
                // listener receives the recommended list instead.
                if (RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this) != null && RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this).selectPlace(place)) {
                    int currentPosition = getAdapterPosition();
                    RecommendPlaceAdapter.this.notifyItemChanged(currentPosition == RecyclerView.NO_POSITION ? position : currentPosition);
                }
                if (RecommendPlaceAdapter.getListener(RecommendPlaceAdapter.this) != null) {
                    RecommendPlaceAdapter.getListener(RecommendPlaceAdapter.this).onPlaceSelected(place, RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this) != null ? RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this).getRecommendedPlaces() : null, RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this) != null ? RecommendPlaceAdapter.getDataStrategy(RecommendPlaceAdapter.this).getSource() : "");
                }
            });
        }
    }

    /**
     * Shared part of both place rows: the price, the check indicator and the listener on the type
     * view.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        @BindView(R.id.img_item_select)
        public ImageView imgItemSelect;
        @BindView(R.id.tv_distance)
        public TextView tvDistance;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_type_yuan)
        public TextView tvTypeYuan;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            // The context is captured before ButterKnife.bind runs. That call looks up a
            // ViewBinding class matching the holder's runtime class, so recommended rows also get
            // their three extra views.
            context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }

        public Context getViewContext() {
            // Falls back to the application-wide context when none was captured.
            return context == null ? DiDaApplicationLike.context : context;
        }

        public void bind(CandidateLineInfoEntity place, int position) {
            // A null place leaves every view as it was, including text left over from a recycled
            // row.
            if (PatchProxy.proxy(new Object[]{place, Integer.valueOf(position)}, this, changeQuickRedirect, false, 25642, new Class[]{CandidateLineInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported || place == null) {
                return;
            }
            // The price is divided by 100 as a float, so 1250 shows "12.5" and 1200 shows "12.0".
            tvPrice.setText(String.valueOf((place.getPrice_fen() * 1.0f) / 100.0f));
            // Alternative rows change the whole row background and show the tick only when
            // checked. Recommended rows always show the tick and swap its image instead.
            if (this instanceof AlternativePlaceViewHolder) {
                View view = itemView;
                view.setBackground(ContextCompat.getDrawable(view.getContext(), place.isChecked() ? R.drawable.bg_ffdb75_r6 : R.drawable.bg_ced5dc_r6_1));
                imgItemSelect.setVisibility(place.isChecked() ? View.VISIBLE : View.GONE);
            }
            if (this instanceof RecommendPlaceViewHolder) {
                imgItemSelect.setImageResource(place.isChecked() ? R.drawable.public_popup_tick_orange_sel : R.drawable.public_popup_tick_gray_normal);
            }
            // Tapping this view only reports the place to onPlaceChecked. It does not go through
            // the strategy or refresh the row.
            tvTypeYuan.setOnClickListener(view2 -> {
                if (PatchProxy.proxy(new Object[]{place, view2}, this, changeQuickRedirect, false, 25643, new Class[]{CandidateLineInfoEntity.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (RecommendPlaceAdapter.getListener(RecommendPlaceAdapter.this) != null) {
                    RecommendPlaceAdapter.getListener(RecommendPlaceAdapter.this).onPlaceChecked(place);
                }
            });
        }
    }

    /**
     * Footer row with no bound data; its content comes entirely from its layout.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * setPlaces fires onPlacesLoaded, a row tap or bindAlternativePlace fires onPlaceSelected, and
     * the type view in a place row fires onPlaceChecked.
     */
    public interface PlaceClickListener {
        void onPlacesLoaded(List<CandidateLineInfoEntity> places, String source);

        void onPlaceSelected(CandidateLineInfoEntity place, List<CandidateLineInfoEntity> places, String source);

        void onPlaceChecked(CandidateLineInfoEntity place);
    }

    /**
     * Owns the selection state behind the list. selectPlace returns true when the row must be
     * redrawn, and replacePlaces receives the list that setPlaces is given.
     */
    public interface PlaceDataStrategy<T> {
        List<T> getAlternativePlaces();

        String getSource();

        boolean isEnd();

        List<T> getRecommendedPlaces();

        boolean selectPlace(@NonNull T place);

        void replacePlaces(List<T> places);
    }

    /**
     * Null is accepted and disables all callbacks.
     */
    public void setListener(PlaceClickListener listener) {
        this.listener = listener;
    }

    /**
     * strategy may be null. Every use checks for that, and isEnd then reports true.
     */
    public RecommendPlaceAdapter(PlaceDataStrategy<CandidateLineInfoEntity> strategy) {
        dataStrategy = strategy;
    }

    public RecommendPlaceAdapter() {
        // Uses the default strategy when none is given.
        dataStrategy = new BaseRecommendDataStrategy();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setPlaces(List<CandidateLineInfoEntity> places) {
        // Null or empty input is ignored, so the list keeps its previous rows.
        if (PatchProxy.proxy(new Object[]{places}, this, changeQuickRedirect, false, 25630, new Class[]{List.class}, Void.TYPE).isSupported || CollectionUtils.isEmpty(places)) {
            return;
        }
        // The rows are copied into the adapter's own list, so later edits to the argument do not
        // change the rows.
        this.places.clear();
        this.places.addAll(places);
        if (dataStrategy != null) {
            // The strategy is given the caller's list itself, not the copy.
            dataStrategy.replacePlaces(places);
            if (listener != null) {
                // The listener receives the strategy's recommended places, which may differ from
                // the list just set.
                listener.onPlacesLoaded(dataStrategy.getRecommendedPlaces(), dataStrategy.getSource());
            }
        }
        // Redraws every row, including the header and footer.
        notifyDataSetChanged();
    }

    public List<CandidateLineInfoEntity> getPlaces() {
        return places;
    }

    /**
     * Sets the header point and announces one row inserted at position 0, which shifts all place
     * rows down by one.
     */
    public void showHeader(MapPointEntity headerPoint) {
        if (PatchProxy.proxy(new Object[]{headerPoint}, this, changeQuickRedirect, false, 25628, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.headerPoint = headerPoint;
        headerVisible = true;
        notifyItemInserted(0);
    }

    public void hideHeader() {
        // Changes only the flag that getItemCount and the position mapping read; no notify call is
        // made here.
        headerVisible = false;
    }

    public void showFooter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        footerVisible = true;
        // The flag is set before notifying, so getItemCount already includes the footer and
        // getItemCount() - 1 is its position. With 5 places and no header, that is position 5.
        notifyItemInserted(getItemCount() - 1);
    }

    public void hideFooter() {
        footerVisible = false;
    }

    public boolean hasHeader() {
        return headerVisible;
    }

    public boolean hasFooter() {
        return footerVisible;
    }

    /**
     * Replays a tap on an alternative row for a given place.
     */
    public void bindAlternativePlace(RecyclerView.ViewHolder holder, CandidateLineInfoEntity candidateLineInfoEntity, int i) {
        if (PatchProxy.proxy(new Object[]{holder, candidateLineInfoEntity, Integer.valueOf(i)}, this, changeQuickRedirect, false, 25638, new Class[]{RecyclerView.ViewHolder.class, CandidateLineInfoEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int size = CollectionUtils.size(places);
        // Acts only when the holder is an alternative row, the place is non-null and present in
        // places, and i is at most the list size. i is then passed on as the row position.
        if ((holder instanceof AlternativePlaceViewHolder) && candidateLineInfoEntity != null && size > 0 && i <= size && places.contains(candidateLineInfoEntity)) {
            AlternativePlaceViewHolder.bindItem((AlternativePlaceViewHolder) holder, candidateLineInfoEntity, i);
        }
    }

    public int getSpanCount() {
        // The grid span width callers use, the same value as SPAN_COUNT.
        return 4;
    }
}
