/*
 * Fills a recycled nearby-carpool card from one DriverOrderListPackageModel. The constructor
 * caches the child views. bind then fills the title, the match line, the count summary, the "view
 * all" label and the price, and installs click handlers that pass the bound item to listeners set
 * separately. Title and match text are cut into runs of digit-like and other characters, and each
 * run is shown by its own TextView inside a LinearLayout, so numbers can get a larger size and a
 * bold font that is loaded once and cached. Those TextViews are reused from one bind to the next:
 * bindPieces trims or adds children to match the piece count and resets every style attribute.
 */
package com.belralor.booking.newdriverhome.v2;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.belralor.booking.R;
import com.belralor.booking.widget.price.DynamicPriceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 v2 附近拼车卡片 ViewHolder。
 */
public class DriverHomeV2NearPackViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the result of the first getFont lookup. If that lookup returns null, the field stays
     * null and the lookup runs again on the next call.
     */
    @Nullable
    private Typeface osansBoldTypeface;

    /**
     * 拼车卡片点击事件回调。
     */
    public interface OnPackClickListener {

        /**
         * 用户点击拼车卡片时回调。
         */
        void onPackClicked(@NonNull DriverOrderListPackageModel item);
    }
    /**
     * 拼车卡片中“查看全部N单”点击事件回调。
     */
    public interface OnPackViewAllClickListener {

        /**
         * 用户点击“查看全部N单”时回调。
         */
        void onPackViewAllClicked(@NonNull DriverOrderListPackageModel item);
    }

    /**
     * 单个文本片段，支持逐段控制文案、字号、字重和颜色。
     */
    public static final class TextPiece {

        /**
         * 当前片段文本。
         */
        final String text;

        /**
         * 当前片段字号，单位为 sp。
         */
        final float textSizeSp;

        /**
         * 当前片段字体样式；为 null 时沿用默认样式。
         */
        @Nullable
        final Typeface typeface;

        /**
         * 当前片段文字颜色。
         */
        final int color;

        /**
         * 创建一段富文本片段。
         */
        public TextPiece(@NonNull String text, float textSizeSp,
                         @Nullable Typeface typeface, int color) {
            // Values are stored as given. appendPieces is the only producer in this class and
            // never passes a null typeface.
            this.text = text;
            this.textSizeSp = textSizeSp;
            this.typeface = typeface;
            this.color = color;
        }
    }

    /**
     * 拼车卡片容器，供设置圆角 outline 使用。
     */
    private final View cardView;
    /**
     * 标题富文本容器。
     */
    private final LinearLayout titleContainer;
    /**
     * 匹配文案容器，展示与当前订单的匹配程度。
     */
    private final LinearLayout matchContainer;
    /**
     * 全部订单数量摘要文本。
     */
    private final TextView countView;
    /**
     * “查看全部N单”按钮容器。
     */
    private final View viewAllContainer;
    /**
     * “查看全部N单”文本。
     */
    private final TextView viewAllView;
    /**
     * 动态价格展示控件。
     */
    private final DynamicPriceView priceView;

    /**
     * 当前卡片上的拼车点击回调。
     */
    @Nullable
    private OnPackClickListener clickListener;
    /**
     * 当前卡片上的“查看全部N单”点击回调。
     */
    @Nullable
    private OnPackViewAllClickListener viewAllClickListener;

    /**
     * 创建附近拼车仓卡片 ViewHolder，并缓存卡片内部所有需要更新的子视图。
     */
    public DriverHomeV2NearPackViewHolder(@NonNull View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cl_driver_home_v2_near_pack);
        titleContainer = itemView.findViewById(R.id.tv_driver_home_v2_near_pack_title);
        matchContainer = itemView.findViewById(R.id.tv_driver_home_v2_near_pack_match);
        countView = itemView.findViewById(R.id.tv_driver_home_v2_near_pack_count);
        viewAllContainer = itemView.findViewById(R.id.ll_driver_home_v2_near_pack_view_all);
        viewAllView = itemView.findViewById(R.id.tv_driver_home_v2_near_pack_view_all);
        priceView = itemView.findViewById(R.id.ll_driver_home_v2_near_pack_price);
        // The card may be missing from the layout, hence the null check. Clipping to the outline
        // keeps children drawn inside the card's outline shape.
        if (cardView != null) {
            cardView.setClipToOutline(true);
        }
    }

    /**
     * 绑定附近拼车卡片数据及点击事件。
     */
    public void bind(@Nullable DriverOrderListPackageModel item, int totalCountFromPage, boolean showMatch) {
        // Returning early leaves whatever text and click handlers the previous bind set on this
        // recycled holder.
        if (item == null) {
            return;
        }
        bindTitle(item);
        bindMatch(item, showMatch);
        countView.setText(buildCountText(item));
        bindViewAll(item, totalCountFromPage);
        bindPrice(item);
        // The listener field is read when the tap happens, not when bind runs, so setClickListener
        // works whether it is called before or after bind.
        itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onPackClicked(item);
            }
        });
        // This local name shadows the field, which is why the field is reached through this. The
        // same handler goes on both the container and its text so that a tap on either one reports
        // the item.
        View.OnClickListener viewAllClickListener = v -> {
            if (this.viewAllClickListener != null) {
                this.viewAllClickListener.onPackViewAllClicked(item);
            }
        };
        viewAllContainer.setOnClickListener(viewAllClickListener);
        viewAllView.setOnClickListener(viewAllClickListener);
    }

    /**
     * 设置卡片点击回调。
     */
    public void setClickListener(@Nullable OnPackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置“查看全部N单”点击回调。
     */
    public void setViewAllClickListener(@Nullable OnPackViewAllClickListener viewAllClickListener) {
        this.viewAllClickListener = viewAllClickListener;
    }

    /**
     * 渲染标题片段，按数字规则拆分样式。
     */
    private void bindTitle(@NonNull DriverOrderListPackageModel item) {
        List<TextPiece> pieces = new ArrayList<>();
        // Every title piece gets the same color. Passing false means no piece is stretched or
        // ellipsized, so all of them wrap their content.
        appendPieces(pieces, item.getTitle(), ContextCompat.getColor(titleContainer.getContext(), R.color.color_1C1F21));
        bindPieces(titleContainer, pieces, false);
    }

    /**
     * 渲染匹配文案片段；仅有效匹配时才显示整段内容。
     */
    private void bindMatch(@NonNull DriverOrderListPackageModel item, boolean isEffectMatch) {
        // Unlike the other containers, matchContainer is null-checked, so a layout without this
        // view simply skips the match line.
        if (matchContainer == null) {
            return;
        }
        String head = item.getMatchStr() == null ? "" : item.getMatchStr();
        String tail = item.getMatchTailStr() == null ? "" : item.getMatchTailStr();
        // Clearing the children here means the next visible bind recreates the piece views from
        // scratch.
        if (!isEffectMatch || (TextUtils.isEmpty(head) && TextUtils.isEmpty(tail))) {
            matchContainer.removeAllViews();
            matchContainer.setVisibility(View.GONE);
            return;
        }
        String tailPrefix = "";
        // A space is added only when both parts are present and the tail does not already start
        // with whitespace. For example, head "92%" and tail "顺路" give "92% 顺路", which splits into
        // the pieces "92%" at 18sp and " 顺路" at 16sp.
        if (!TextUtils.isEmpty(head) && !TextUtils.isEmpty(tail) && !Character.isWhitespace(tail.charAt(0))) {
            tailPrefix = " ";
        }
        List<TextPiece> pieces = new ArrayList<>();
        appendPieces(pieces, head + tailPrefix + tail, ContextCompat.getColor(matchContainer.getContext(), R.color.color_05B721));
        // Passing true stretches the last piece, so an over-long match line is cut with an
        // ellipsis rather than pushing past the card.
        bindPieces(matchContainer, pieces, true);
        matchContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 渲染动态价格区域。
     */
    private void bindPrice(@NonNull DriverOrderListPackageModel item) {
        PackEntity packEntity = item.getPackEntity();
        // With no pack entity, null is passed on, and DynamicPriceView decides how to show that.
        priceView.setPriceDisplay(packEntity != null ? packEntity.getPrice_display() : null);
    }

    /**
     * 同步查看全部按钮文案；传入总数无效时依次回退到 packNum 和 pack_count。
     */
    private void bindViewAll(@NonNull DriverOrderListPackageModel item, int totalCountFromPage) {
        // The count comes from totalCountFromPage if it is positive, otherwise from packNum if
        // positive, otherwise from pack_count. For example, the inputs 0, packNum 0 and pack_count
        // 150 give "查看全部99+单". If every source is zero, the label reads "查看全部单".
        int displayCount = totalCountFromPage > 0
                ? totalCountFromPage
                : (item.getPackNum() > 0 ? item.getPackNum() : 0);
        PackEntity packEntity = item.getPackEntity();
        if (displayCount <= 0 && packEntity != null && packEntity.getPack_count() != null) {
            displayCount = packEntity.getPack_count();
        }
        String text = displayCount > 99
                ? "99+"
                : (displayCount > 0 ? String.valueOf(displayCount) : "");
        viewAllView.setText("查看全部" + text + "单");
    }

    /**
     * 生成卡片底部摘要文案。
     * <p>
     * 优先使用 pack_count，缺失时回退到清洗后的 packCountStr，再与 totalCountStr 拼接。
     */
    @NonNull
    private String buildCountText(@NonNull DriverOrderListPackageModel item) {
        String packText;
        PackEntity packEntity = item.getPackEntity();
        // A positive pack_count wins and becomes "N单". Otherwise the cleaned string is used, and a
        // non-empty part is joined to the total with " | ". For example, a null pack_count,
        // packCountStr "优选合拼·3单" and totalCountStr "共12单" give "3单 | 共12单".
        if (packEntity != null && packEntity.getPack_count() != null && packEntity.getPack_count() > 0) {
            packText = packEntity.getPack_count() + "单";
        } else {
            packText = sanitizePackCount(item.getPackCountStr());
        }
        String totalText = safe(item.getTotalCountStr());
        if (TextUtils.isEmpty(packText)) {
            return totalText;
        }
        if (TextUtils.isEmpty(totalText)) {
            return packText;
        }
        return packText + " | " + totalText;
    }

    /**
     * 创建一个文本节点，并设置通用展示属性。
     */
    @NonNull
    private TextView createPieceView(@NonNull LinearLayout container) {
        // The new view is appended at the end of the container, which matches the index bindPieces
        // expects. Its layout params are replaced by bindPieces straight after.
        TextView pieceView = new TextView(container.getContext());
        pieceView.setMaxLines(1);
        pieceView.setIncludeFontPadding(false);
        pieceView.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(pieceView);
        return pieceView;
    }

    /**
     * 把文本片段绑定到容器中，并按需给最后一段增加省略号。
     */
    private void bindPieces(@NonNull LinearLayout container, @NonNull List<TextPiece> pieces, boolean ellipsizeLast) {
        // Extra children are removed from the end first, then existing children are reused by
        // index and the rest are created. Every child is cast to TextView, so this container must
        // hold only views made by createPieceView.
        int childCount = pieces.size();
        while (container.getChildCount() > childCount) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        for (int i = 0; i < childCount; i++) {
            TextPiece piece = pieces.get(i);
            TextView pieceView;
            if (i < container.getChildCount()) {
                pieceView = (TextView) container.getChildAt(i);
            } else {
                pieceView = createPieceView(container);
            }
            // When ellipsizeLast is set, the last piece gets width 0 and weight 1, so it takes the
            // space left in the row and truncates at its end. All other pieces wrap their content
            // and have ellipsizing cleared, which undoes any earlier bind in which they were last.
            boolean isLast = ellipsizeLast && i == childCount - 1;
            pieceView.setText(piece.text);
            pieceView.setTextColor(piece.color);
            pieceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, piece.textSizeSp);
            pieceView.setTypeface(piece.typeface);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    isLast ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            if (isLast) {
                params.weight = 1F;
                pieceView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                params.weight = 0F;
                pieceView.setEllipsize(null);
            }
            pieceView.setLayoutParams(params);
        }
    }

    /**
     * 按数字/非数字把字符串拆分成多个展示片段，数字段使用 OSans-Bold 和较大字号。
     */
    private void appendPieces(@NonNull List<TextPiece> pieces, @Nullable String content, int digitColor) {
        // Null or empty content adds no pieces. Each piece is a maximal run of characters that
        // share the same isNumberChar result, and the color argument is applied to every piece,
        // digit or not. For example, "剩3座" yields "剩" (16sp, default bold), "3" (18sp, the custom
        // bold font) and "座" (16sp).
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // If the font resource cannot be loaded, digit runs fall back to the default bold typeface
        // and differ from other runs only in size.
        Typeface barlowTypeface = osansBoldTypeface();
        if (barlowTypeface == null) {
            barlowTypeface = Typeface.DEFAULT_BOLD;
        }
        int start = 0;
        while (start < content.length()) {
            char current = content.charAt(start);
            boolean isNumber = isNumberChar(current);
            int end = start + 1;
            while (end < content.length() && isNumberChar(content.charAt(end)) == isNumber) {
                end++;
            }
            pieces.add(new TextPiece(
                    content.substring(start, end),
                    isNumber ? 18F : 16F,
                    isNumber ? barlowTypeface : Typeface.DEFAULT_BOLD,
                    digitColor
            ));
            start = end;
        }
    }

    /**
     * 判断字符是否应该按数字样式渲染。
     */
    private static boolean isNumberChar(char value) {
        // Only ASCII digits count, plus ':', '.' and '%'. This keeps values such as "08:30", "4.5"
        // and "95%" together as single runs, while full-width digits are treated as text.
        return (value >= '0' && value <= '9') || value == ':' || value == '.' || value == '%';
    }

    /**
     * 延迟读取并缓存 OSans-Bold 字体。
     */
    @Nullable
    private Typeface osansBoldTypeface() {
        // The font is loaded with the item view's context the first time a title or match line is
        // built, then reused for every later bind of this holder.
        if (osansBoldTypeface == null) {
            osansBoldTypeface = ResourcesCompat.getFont(itemView.getContext(), R.font.osans_bold);
        }
        return osansBoldTypeface;
    }

    /**
     * 把 null 替换成空串，避免展示层拼接时出现 null。
     */
    @NonNull
    private static String safe(@Nullable String value) {
        return value == null ? "" : value;
    }

    /**
     * 清洗 packCountStr：取最后一个“·”之后的部分，否则去掉“优选合拼”。
     */
    @NonNull
    private static String sanitizePackCount(@Nullable String raw) {
        // Null becomes "". For "A·5单", the text after the last "·" is returned trimmed, giving
        // "5单". When there is no "·", or nothing follows it, the phrase "优选合拼" is removed and the
        // rest is trimmed.
        String value = safe(raw);
        int index = value.lastIndexOf("·");
        if (index >= 0 && index + 1 < value.length()) {
            return value.substring(index + 1).trim();
        }
        return value.replace("优选合拼", "").trim();
    }
}
