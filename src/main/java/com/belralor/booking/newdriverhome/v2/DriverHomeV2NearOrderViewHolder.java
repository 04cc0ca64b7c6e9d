/*
 * Fills one order row of a RecyclerView from a DriverOrderListNormalModelV2. bind runs six binders
 * in turn: the flag badge, the title line, the match line, the start and end address lines, the
 * tag chips and the price. Title and match strings are split by appendSizePieces into runs of
 * digits and percent signs versus other text, and bindPieces turns those runs into a row of
 * TextViews that it reuses across binds. Each binder rewrites all the views it owns, because the
 * holder is recycled for other orders. Clicks go to an optional listener set through
 * setClickListener.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTagListItemEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;
import com.tortelix.order.service.logic.modle.RouteAddressModel;
import com.tortelix.order.service.logic.modle.RouteAddressModelV2;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.price.DynamicPriceView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriverHomeV2NearOrderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Size for the non-digit runs of the title and match text; digit runs use DIGIT_SIZE_SP, so
     * numbers stand 2sp larger than the words around them.
     */
    private static final float TEXT_SIZE_SP = 16f;
    private static final float DIGIT_SIZE_SP = 18f;
    /**
     * Matches maximal runs of digits and percent signs, so "20%-30%" yields the runs "20%" and
     * "30%", with "-" between them kept as ordinary text.
     */
    private static final Pattern DIGIT_OR_PERCENT = Pattern.compile("[\\d%]+");

    /**
     * Both containers hold only TextViews made by bindPieces, which casts each child back to
     * TextView when it reuses it.
     */
    private final LinearLayout timeContainer;
    private final LinearLayout matchContainer;
    private final TextView startView;
    private final TextView startDetailView;
    private final TextView startPoiView;
    private final TextView endView;
    private final TextView endDetailView;
    private final TextView endPoiView;
    private final FlexboxLayout tagsContainer;
    private final DynamicPriceView priceView;
    private final ImageView flagView;
    private final ImageView seenView;

    @Nullable
    private OnNearOrderClickListener clickListener;
    /**
     * Lazily loaded by osansBold and kept for the holder's lifetime; it stays null if the font
     * resource yields null, so loading is tried again on the next call.
     */
    @Nullable
    private Typeface osansBoldTypeface;

    public DriverHomeV2NearOrderViewHolder(@NonNull View itemView) {
        super(itemView);
        timeContainer = itemView.findViewById(R.id.tv_driver_home_v2_near_time);
        matchContainer = itemView.findViewById(R.id.tv_driver_home_v2_near_match);
        startView = itemView.findViewById(R.id.tv_driver_home_v2_near_start);
        startDetailView = itemView.findViewById(R.id.tv_driver_home_v2_near_start_detail);
        startPoiView = itemView.findViewById(R.id.tv_driver_home_v2_near_start_poi);
        endView = itemView.findViewById(R.id.tv_driver_home_v2_near_end);
        endDetailView = itemView.findViewById(R.id.tv_driver_home_v2_near_end_detail);
        endPoiView = itemView.findViewById(R.id.tv_driver_home_v2_near_end_poi);
        tagsContainer = itemView.findViewById(R.id.fl_driver_home_v2_near_tags);
        priceView = itemView.findViewById(R.id.ll_driver_home_v2_near_price);
        flagView = itemView.findViewById(R.id.tv_driver_home_v2_near_flag);
        seenView = itemView.findViewById(R.id.tv_driver_home_v2_near_seen);
    }

    /**
     * Each binder writes only its own views, so the order of these calls does not change the
     * result.
     */
    public void bind(@Nullable DriverOrderListNormalModelV2 model, boolean showMatch) {
        if (model == null) {
            return;
        }
        bindFlag(model);
        bindTime(model);
        bindMatch(model, showMatch);
        bindAddress(model.getAddressModel(), model.getRide());
        bindTags(model);
        bindPrice(model);
        // The listener field is read when the click happens, not at bind time, so setClickListener
        // may be called before or after bind. The model is the one captured by this bind, while
        // the position is looked up at click time; the click is dropped while the holder has no
        // adapter position.
        itemView.setOnClickListener(v -> {
            if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onOrderInfoClicked(model, getAdapterPosition());
            }
        });
    }

    public void setClickListener(@Nullable OnNearOrderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both badges are hidden first so a recycled holder keeps no badge from a previous order. Flag
     * type 1 shows flagView, 2 shows seenView, and any other value shows neither.
     */
    private void bindFlag(@NonNull DriverOrderListNormalModelV2 model) {
        flagView.setVisibility(View.GONE);
        seenView.setVisibility(View.GONE);
        if (model.getFlagType() == 1) {
            flagView.setVisibility(View.VISIBLE);
        } else if (model.getFlagType() == 2) {
            seenView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Digit and non-digit runs of the title both use osans bold and color_1C1F21, so only their
     * size differs (16sp against 18sp). No piece is ellipsized, so every run wraps its content.
     */
    private void bindTime(@NonNull DriverOrderListNormalModelV2 model) {
        Typeface typeface = osansBold();
        List<TextPiece> pieces = new ArrayList<>();
        appendSizePieces(pieces, model.getTitle(), typeface, typeface, ContextCompat.getColor(timeContainer.getContext(), R.color.color_1C1F21));
        bindPieces(timeContainer, pieces, false);
    }

    private void bindMatch(@NonNull DriverOrderListNormalModelV2 model, boolean showMatch) {
        if (!showMatch) {
            matchContainer.removeAllViews();
            matchContainer.setVisibility(View.GONE);
            return;
        }
        Context context = matchContainer.getContext();
        // The model's own ride_plus wins when it is non-zero. Otherwise the ride's value is used,
        // or 0 when there is no ride.
        int ridePlus = model.getRide_plus() != 0 ? model.getRide_plus()
            : (model.getRide() == null ? 0 : model.getRide().getRide_plus());
        // ride_plus 1 replaces the whole match line with one fixed bold 16sp label in
        // color_ff00ba00, ignoring matchType and both match strings.
        if (ridePlus == 1) {
            List<TextPiece> pieces = new ArrayList<>();
            pieces.add(new TextPiece("完全顺路", TEXT_SIZE_SP, Typeface.DEFAULT_BOLD, ContextCompat.getColor(context, R.color.color_ff00ba00)));
            bindPieces(matchContainer, pieces, true);
            matchContainer.setVisibility(View.VISIBLE);
            return;
        }
        int color;
        Typeface fallbackTypeface;
        // Match type picks the color and fallback face: 1 gives color_ff00ba00 bold, 2 gives
        // color_1C1F21 bold, and 3 gives color_801C1F21 regular. Any other type clears and hides
        // the line. When ResourceUtil returns null for Barlow, the fallback face takes its place.
        switch (model.getMatchType()) {
            case 1:
                color = ContextCompat.getColor(context, R.color.color_ff00ba00);
                fallbackTypeface = Typeface.DEFAULT_BOLD;
                break;
            case 2:
                color = ContextCompat.getColor(context, R.color.color_1C1F21);
                fallbackTypeface = Typeface.DEFAULT_BOLD;
                break;
            case 3:
                color = ContextCompat.getColor(context, R.color.color_801C1F21);
                fallbackTypeface = Typeface.DEFAULT;
                break;
            default:
                matchContainer.removeAllViews();
                matchContainer.setVisibility(View.GONE);
                return;
        }
        Typeface barlowBoldTypeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        Typeface matchPercentTypeface = barlowBoldTypeface == null ? fallbackTypeface : barlowBoldTypeface;
        List<TextPiece> pieces = new ArrayList<>();
        // Unlike bindTime, the faces differ here: non-digit runs of the match string get osans
        // bold, and digit runs get the Barlow or fallback face. The tail string uses the plain
        // fallback face for its text.
        appendSizePieces(pieces, model.getMatchStr(), osansBold(), matchPercentTypeface, color);
        // Digit runs in the tail get osans bold rather than Barlow. Tail pieces follow the match
        // pieces in the same row, so the last tail piece, if any, is the one that fills the
        // leftover width and ellipsizes.
        appendSizePieces(pieces, model.getMatchTailStr(), fallbackTypeface, osansBold(), color);
        bindPieces(matchContainer, pieces, true);
        // When both match strings are empty, no pieces are made, bindPieces removes every child,
        // and the line is hidden.
        matchContainer.setVisibility(pieces.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * There are three layouts. With no address, both lines are cleared and the detail and POI
     * views are hidden. Ride type 7 shows bold city titles with separate detail lines. Any other
     * type builds single styled lines and hides the detail views. Each branch sets the typeface
     * and detail visibility because a recycled holder may have been shown in another branch.
     */
    private void bindAddress(@Nullable RouteAddressModel addressModel, @Nullable RideItemInfoEntity rideItemInfoEntity) {
        if (addressModel == null) {
            startView.setText("");
            endView.setText("");
            startView.setTypeface(null, Typeface.NORMAL);
            endView.setTypeface(null, Typeface.NORMAL);
            startDetailView.setVisibility(View.GONE);
            endDetailView.setVisibility(View.GONE);
            bindPoiText(startPoiView, null);
            bindPoiText(endPoiView, null);
            return;
        }
        if (addressModel.getRideType() == 7) {
            startView.setTypeface(null, Typeface.BOLD);
            endView.setTypeface(null, Typeface.BOLD);
            // City "A" with area "B" gives the title "A | B"; with only one of them present, that
            // one is shown alone.
            startView.setText(buildInterCityTitle(addressModel.getStartAddressCityName(), addressModel.getStartAddressCityArea()));
            endView.setText(buildInterCityTitle(addressModel.getEndAddressCityName(), addressModel.getEndAddressCityArea()));
            bindInterAddressDetail(startDetailView, addressModel.getStartAddressB(), addressModel.getStartDistance());
            bindInterAddressDetail(endDetailView, addressModel.getEndAddressB(), addressModel.getEndDistance());
            bindPoiText(startPoiView, rideItemInfoEntity == null ? null : rideItemInfoEntity.getStart_poi_text());
            bindPoiText(endPoiView, rideItemInfoEntity == null ? null : rideItemInfoEntity.getEnd_poi_text());
            return;
        }
        startView.setTypeface(null, Typeface.NORMAL);
        endView.setTypeface(null, Typeface.NORMAL);
        startDetailView.setVisibility(View.GONE);
        endDetailView.setVisibility(View.GONE);
        // Start line: a bold fixed label, then the distance in Barlow bold at 13sp if present,
        // then a space and the start address in 12sp color_801C1F21. The label is appended even
        // when the distance and the address are both empty.
        SpannableStringBuilder startBuilder = new SpannableStringBuilder();
        String startDistance = addressModel.getStartDistance();
        startBuilder.append("距你");
        startBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, startBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(startDistance)) {
            int start = startBuilder.length();
            startBuilder.append(startDistance);
            startBuilder.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), start, startBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, startBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startBuilder.setSpan(new AbsoluteSizeSpan(13, true), start, startBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Address fallback runs from the V2 near field to startAddressB to startAddress. If all
        // three are empty, neither the space nor an address is appended.
        String startB = addressBForNear(addressModel, true);
        if (TextUtils.isEmpty(startB)) {
            startB = !TextUtils.isEmpty(addressModel.getStartAddressB()) ? addressModel.getStartAddressB() : addressModel.getStartAddress();
        }
        if (!TextUtils.isEmpty(startB)) {
            startBuilder.append(" ");
            int start = startBuilder.length();
            startBuilder.append(startB);
            startBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(startView.getContext(), R.color.color_801C1F21)), start, startBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startBuilder.setSpan(new AbsoluteSizeSpan(12, true), start, startBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        startView.setText(startBuilder);

        // End line: the V2 near field, or endAddressB, in default style, followed by endAddress in
        // 12sp color_801C1F21 unless it is empty or equal to the first part. For example, endB "X"
        // with endAddress "X" gives just "X", while endB "X" with endAddress "Y" gives "X Y".
        SpannableStringBuilder endBuilder = new SpannableStringBuilder();
        String endB = addressBForNear(addressModel, false);
        if (TextUtils.isEmpty(endB)) {
            endB = addressModel.getEndAddressB();
        }
        appendText(endBuilder, endB);
        String endAddress = addressModel.getEndAddress();
        if (!TextUtils.isEmpty(endAddress) && !TextUtils.equals(endAddress, endB)) {
            // A space is added only after non-empty text, so an empty endB leaves no leading space
            // before endAddress.
            if (endBuilder.length() > 0) {
                endBuilder.append(" ");
            }
            int start = endBuilder.length();
            endBuilder.append(endAddress);
            endBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(endView.getContext(), R.color.color_801C1F21)), start, endBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            endBuilder.setSpan(new AbsoluteSizeSpan(12, true), start, endBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        endView.setText(endBuilder);
        // POI lines come from the ride, not from the address model. They are hidden when the ride
        // or its text is missing.
        bindPoiText(startPoiView, rideItemInfoEntity == null ? null : rideItemInfoEntity.getStart_poi_text());
        bindPoiText(endPoiView, rideItemInfoEntity == null ? null : rideItemInfoEntity.getEnd_poi_text());
    }

    @Nullable
    private static String addressBForNear(@NonNull RouteAddressModel addressModel, boolean start) {
        if (!(addressModel instanceof RouteAddressModelV2)) {
            return null;
        }
        RouteAddressModelV2 routeAddressModelV2 = (RouteAddressModelV2) addressModel;
        return start ? routeAddressModelV2.getStartAddressBForNear() : routeAddressModelV2.getEndAddressBForNear();
    }

    /**
     * Shows the address, then the distance in 12sp color_801C1F21 with the Barlow face. With only
     * a distance there is no leading space; with neither, the view is cleared and hidden.
     */
    private static void bindInterAddressDetail(@NonNull TextView detailView, @Nullable String address, @Nullable String distance) {
        if (TextUtils.isEmpty(address) && TextUtils.isEmpty(distance)) {
            detailView.setText("");
            detailView.setVisibility(View.GONE);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendText(builder, address);
        if (!TextUtils.isEmpty(distance)) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            int start = builder.length();
            builder.append(distance);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(detailView.getContext(), R.color.color_801C1F21)), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(12, true), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        detailView.setText(builder);
        detailView.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty text clears and hides the view; any other text is shown as given.
     */
    private static void bindPoiText(@NonNull TextView poiView, @Nullable String poiText) {
        if (TextUtils.isEmpty(poiText)) {
            poiView.setText("");
            poiView.setVisibility(View.GONE);
            return;
        }
        poiView.setText(poiText);
        poiView.setVisibility(View.VISIBLE);
    }

    private void bindTags(@NonNull DriverOrderListNormalModelV2 model) {
        // Tag chips are rebuilt from scratch on each bind, unlike the piece rows, which reuse
        // their children.
        tagsContainer.removeAllViews();
        List<RideTagListItemEntity> tags = model.getRide() == null ? null : model.getRide().getTag_list();
        if (ListUtils.isEmpty(tags)) {
            tagsContainer.setVisibility(View.GONE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(tagsContainer.getContext());
        boolean hasTag = false;
        // Tags that yield no view are skipped: null tags, or tags with no non-empty text. The
        // container is hidden when every tag was skipped.
        for (RideTagListItemEntity tag : tags) {
            View tagView = createTagView(inflater, tagsContainer, tag);
            if (tagView == null) {
                continue;
            }
            tagsContainer.addView(tagView);
            hasTag = true;
        }
        tagsContainer.setVisibility(hasTag ? View.VISIBLE : View.GONE);
    }

    private void bindPrice(@NonNull DriverOrderListNormalModelV2 model) {
        RideItemInfoEntity rideItemInfoEntity = model.getRide();
        // A missing ride passes null to the price view.
        priceView.setPriceDisplay(rideItemInfoEntity == null ? null : rideItemInfoEntity.getPrice_display());
    }

    @Nullable
    private View createTagView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @Nullable RideTagListItemEntity tag) {
        if (tag == null || ListUtils.isEmpty(tag.getText_list())) {
            return null;
        }
        LinearLayout container = (LinearLayout) inflater.inflate(R.layout.item_driver_home_v2_near_tag, parent, false);
        Context context = container.getContext();
        // Color strings fall back when they are empty or cannot be parsed. Text falls back to
        // color_4D535A, background and stroke to transparent, and separators to color_141C1F21.
        int textColor = parseColor(tag.getText_color(), ContextCompat.getColor(context, R.color.color_4D535A));
        int bgColor = parseColor(tag.getBg_color(), Color.TRANSPARENT);
        int strokeColor = parseColor(tag.getStroke_color(), Color.TRANSPARENT);
        int separatorColor = parseColor(tag.getSeparator_color(), ContextCompat.getColor(context, R.color.color_141C1F21));
        // The chip background is a rectangle with 6dp corners and a 0.5dp stroke; with the
        // transparent defaults only the texts are visible.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ScreenUtil.dpToPxInt(context, 6));
        drawable.setColor(bgColor);
        drawable.setStroke(ScreenUtil.dpToPx(context, 0.5f), strokeColor);
        container.setBackground(drawable);

        boolean hasText = false;
        List<String> texts = tag.getText_list();
        // Separators are 0.5dp wide and 10dp tall, with a 4dp margin on each side.
        int height = ScreenUtil.dpToPxInt(context, 10);
        int margin = ScreenUtil.dpToPxInt(context, 4);
        // Empty texts are skipped before any separator is added, so separators appear only between
        // shown texts. Texts ["a", "", "b"] give a, a separator, then b.
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (hasText) {
                View separator = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(context, 0.5f), height);
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
                separator.setLayoutParams(params);
                separator.setBackgroundColor(separatorColor);
                container.addView(separator);
            }
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(textColor);
            // Each text is 11sp on one line and ends with an ellipsis when it is too long.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setIncludeFontPadding(false);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(textView);
            hasText = true;
        }
        return hasText ? container : null;
    }

    /**
     * Syncs the container's children to the pieces. Extra children are removed from the end first,
     * the child at index i is reused for piece i, and missing children are created. For example, 3
     * children and 2 pieces removes child 2 and reuses 0 and 1, while 1 child and 3 pieces reuses
     * 0 and creates 1 and 2.
     */
    private void bindPieces(@NonNull LinearLayout container, @NonNull List<TextPiece> pieces, boolean ellipsizeLast) {
        int count = pieces.size();
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            TextPiece piece = pieces.get(i);
            TextView textView;
            if (i < container.getChildCount()) {
                textView = (TextView) container.getChildAt(i);
            } else {
                textView = createPieceView(container);
            }
            textView.setText(piece.text);
            textView.setTextColor(piece.color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, piece.textSizeSp);
            textView.setTypeface(piece.typeface);
            // Only the last piece, and only when ellipsizeLast is set, gets width 0 with weight 1,
            // so it fills the leftover width and ends with an ellipsis; the others wrap their
            // content. Params and ellipsize are reset for every piece because a reused view may
            // have been the last one before.
            boolean last = ellipsizeLast && i == count - 1;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(last ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (last) {
                params.weight = 1;
                textView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                params.weight = 0;
                textView.setEllipsize(null);
            }
            textView.setLayoutParams(params);
        }
    }

    @NonNull
    private TextView createPieceView(@NonNull LinearLayout container) {
        TextView textView = new TextView(container.getContext());
        textView.setMaxLines(1);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(textView);
        return textView;
    }

    /**
     * Walks the matches left to right. It emits the text before each match at 16sp in the base
     * face, the match itself at 18sp in the digit face, and then whatever follows the last match.
     * For example, "2 seats" gives "2" at 18sp and " seats" at 16sp. Null or empty text adds
     * nothing.
     */
    private static void appendSizePieces(@NonNull List<TextPiece> pieces, @Nullable String text, @Nullable Typeface baseTypeface, @Nullable Typeface digitTypeface, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Matcher matcher = DIGIT_OR_PERCENT.matcher(text);
        int lastEnd = 0;
        while (matcher.find()) {
            // Skips the empty gap when a match starts at the beginning of the text.
            if (matcher.start() > lastEnd) {
                pieces.add(new TextPiece(text.substring(lastEnd, matcher.start()), TEXT_SIZE_SP, baseTypeface, color));
            }
            String digitText = matcher.group();
            if (digitText != null) {
                pieces.add(new TextPiece(digitText, DIGIT_SIZE_SP, digitTypeface, color));
            }
            lastEnd = matcher.end();
        }
        if (lastEnd < text.length()) {
            pieces.add(new TextPiece(text.substring(lastEnd), TEXT_SIZE_SP, baseTypeface, color));
        }
    }

    @NonNull
    private static String buildInterCityTitle(@Nullable String cityName, @Nullable String cityArea) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendText(builder, cityName);
        if (!TextUtils.isEmpty(cityArea)) {
            if (builder.length() > 0) {
                builder.append(" | ");
            }
            builder.append(cityArea);
        }
        return builder.toString();
    }

    /**
     * Appends nothing for null or empty text, so callers can test the builder length when deciding
     * whether to add a separator.
     */
    private static void appendText(@NonNull SpannableStringBuilder builder, @Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
    }

    @NonNull
    private Typeface osansBold() {
        if (osansBoldTypeface == null) {
            osansBoldTypeface = ResourcesCompat.getFont(itemView.getContext(), R.font.osans_bold);
        }
        return osansBoldTypeface == null ? Typeface.DEFAULT_BOLD : osansBoldTypeface;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Empty input, or an
     * IllegalArgumentException for an unknown format, returns defColor instead.
     */
    private static int parseColor(@Nullable String color, int defColor) {
        if (TextUtils.isEmpty(color)) {
            return defColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    /**
     * Receives the model bound at bind time and the adapter position at click time.
     */
    public interface OnNearOrderClickListener {
        void onOrderInfoClicked(@NonNull DriverOrderListNormalModelV2 model, int adapterPosition);
    }

    /**
     * One styled run for bindPieces: its text, size in sp, optional typeface and color, all fixed
     * once it is built.
     */
    public static final class TextPiece {
        final String text;
        final float textSizeSp;
        @Nullable
        final Typeface typeface;
        final int color;

        public TextPiece(@NonNull String text, float textSizeSp, @Nullable Typeface typeface, int color) {
            this.text = text;
            this.textSizeSp = textSizeSp;
            this.typeface = typeface;
            this.color = color;
        }
    }
}
