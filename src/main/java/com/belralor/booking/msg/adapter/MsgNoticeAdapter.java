/*
 * Shows a list of notice messages in a RecyclerView, picking one of four row layouts from each
 * message's layout template, with a single placeholder row when there are no messages.
 * getItemViewType turns the template string into a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the row. Binding also wires a two-step swipe delete
 * and the tap handlers. The owner supplies the list through the constructor or setNotices and
 * receives clicks through an ItemActionListener set with setListener.
 */
package com.belralor.booking.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.imservice.logic.entity.NoticeMessage;
import com.belralor.booking.R;
import com.belralor.booking.me.widget.CustomTitle;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout;

import app.cydeza.CydeZaHelper;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.util2.ScreenUtil;
import app.util2.DateUtils2;

import java.util.List;

@Instrumented
public class MsgNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type values match the numeric layout template strings, so template "2" parses to TYPE_TWO;
     * TYPE_EMPTY covers both the empty list and rows whose template is blank or not a number.
     */
    public static final int TYPE_EMPTY = 0x00;
    public static final int TYPE_ONE = 0x01;

    public static final int TYPE_TWO = 0x02;

    public static final int TYPE_THREE = 0x03;

    public static final int TYPE_FOUR = 0x04;
    /**
     * May be null; every method treats null the same as an empty list.
     */
    public List<NoticeMessage> notices;
    public Context context;
    /**
     * Rows bound while this is null get no tap or delete handlers, so it should be set before the
     * list is shown.
     */
    public ItemActionListener listener;

    public MsgNoticeAdapter(Context context, List<NoticeMessage> notices) {
        this.context = context;
        this.notices = notices;
    }

    /**
     * Returns 1 for a null or empty list so that the single placeholder row still appears.
     */
    @Override
    public int getItemCount() {
        if (notices == null || notices.size() == 0) {
            return 1;
        }
        return notices.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (notices == null || notices.size() == 0) {
            return TYPE_EMPTY;
        }
        // Parses the template, so "3" gives TYPE_THREE and "abc" throws and falls back to
        // TYPE_EMPTY; an item with a bad template is therefore drawn as the empty placeholder.
        NoticeMessage noticeMessage = notices.get(position);
        if (TextHelper.isEmpty(noticeMessage.getLayoutTemplate())) {
            return TYPE_EMPTY;
        }
        try {
            return Integer.parseInt(noticeMessage.getLayoutTemplate());
        } catch (Exception e) {
            return TYPE_EMPTY;
        }
    }

    /**
     * Only MsgNoticeViewHolder rows are filled; placeholder rows carry no data. Every visual
     * property is set on both branches because holders are recycled between messages.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (notices == null || notices.size() == 0) {
            return;
        }
        if (holder instanceof MsgNoticeViewHolder) {
            MsgNoticeViewHolder viewHolder = (MsgNoticeViewHolder) holder;
            NoticeMessage item = notices.get(position);
            if (item == null) {
                return;
            }
            // Only the first row gets a 6 dp top padding, and other rows reset it to zero so that
            // recycled holders do not keep it.
            if (position == 0) {
                viewHolder.rootLayout.setPadding(0, ScreenUtil.dpToPx(context, 6), 0, 0);
            } else {
                viewHolder.rootLayout.setPadding(0, 0, 0, 0);
            }
            // A recycled row may still show the confirm button, so it starts again at the first
            // delete step; expanding the swipe layout resets it the same way.
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.confirmDeleteButton.setVisibility(View.GONE);
            viewHolder.sidesDeleteLayout.setOnExpandListener(new SidesDeleteLayout.OnExpandListener() {
                @Override
                public void onExpand() {
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    viewHolder.confirmDeleteButton.setVisibility(View.GONE);
                }
            });
            // Only templates 1 and 2 load an image, each with its own fallback drawable.
            if (item.getLayoutTemplate().equals("1")) {
                GlideImageUtils.loadWithResourcePlaceholders(item.getLayoutImage(), viewHolder.iconView, R.drawable.bg_news_card_fail_load);
            } else if (item.getLayoutTemplate().equals("2")) {
                GlideImageUtils.loadWithResourcePlaceholders(item.getLayoutImage(), viewHolder.iconView, R.drawable.bg_news_fail_load);
            }
            viewHolder.titleView.setText(TextHelper.isEmpty(item.getTitle()) ? "" : item.getTitle());
            viewHolder.contentView.setVisibility(TextHelper.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
            // Lifts any earlier three-line limit so that the pre-draw line count reflects the full
            // text.
            viewHolder.contentView.setMaxLines(Integer.MAX_VALUE);
            viewHolder.contentView.setText(TextHelper.isEmpty(item.getContent()) ? "" : item.getContent());
            // The listener removes itself on first use, so the collapse check runs once per bind,
            // after layout has measured the text. Returning true lets that frame draw.
            viewHolder.contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = viewHolder.contentView.getLineCount();
                    // Templates 1 and 4 collapse to three lines when longer, for example 5 lines
                    // become 3 and the expand view appears; other templates never show it.
                    if (item.getLayoutTemplate().equals("1") || item.getLayoutTemplate().equals("4")) {
                        // 在有内容行数大于三行，给内容赋予最大显示行数为三行
                        if (lineCount > 3) {
                            viewHolder.contentView.setMaxLines(3);
                            viewHolder.contentAllView.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.contentAllView.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.contentAllView.setVisibility(View.GONE);
                    }
                    // Tapping the expand view restores the line count measured above, in the
                    // example 5, and then hides itself.
                    viewHolder.contentAllView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelper.trackClick(v);
                            viewHolder.contentView.setMaxLines(lineCount);
                            viewHolder.contentAllView.setVisibility(View.GONE);
                        }
                    });
                    // When the message has a URL, the expand view stays hidden whatever the line
                    // count.
                    if (!TextHelper.isEmpty(item.getUrl())) {
                        viewHolder.contentAllView.setVisibility(View.GONE);
                    }
                    return true;
                }
            });

            // Only template 3 may use its own content colour string, parsed by Color.parseColor;
            // all other rows are reset to the default grey.
            if (item.getLayoutTemplate().equals("3") && !TextHelper.isEmpty(item.getContentColor())) {
                viewHolder.contentView.setTextColor(Color.parseColor(item.getContentColor()));
            } else {
                viewHolder.contentView.setTextColor(context.getResources().getColor(R.color.color_8D99A5));
            }

            // The custom title shows only for template 3 and only when bindTemplateMessages
            // reports that it rendered something.
            if (item.getLayoutTemplate().equals("3")) {
                if (!TextHelper.isEmpty(item.getTemplateMessage())) {
                    boolean render = viewHolder.customTitle.bindTemplateMessages(item.getTemplateMessage());
                    viewHolder.customTitle.setVisibility(render ? View.VISIBLE : View.GONE);
                } else {
                    viewHolder.customTitle.setVisibility(View.GONE);
                }
            } else {
                viewHolder.customTitle.setVisibility(View.GONE);
            }
            // These push types open a detail view on tap; all others go to onItemClick. No break
            // is needed because the case group is last.
            boolean hasDetailArrow = false;
            int pushInfoType = item.getPushInfoType();
            switch (pushInfoType) {
                case 109:
                case 114:
                case 115:
                case 157:
                case 171:
                case 301:
                case 302:
                case 303:
                case 321:
                case 322:
                case 323:
                case 324:
                    hasDetailArrow = true;
            }
            viewHolder.timeView.setText(DateUtils2.formatRelativeTimeAgo(item.getPushTime()));
            if (listener != null) {
                if (hasDetailArrow) {
                    viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelper.trackClick(v);
                            listener.onDetailClick(position);
                        }
                    });
                } else {
                    viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelper.trackClick(v);
                            listener.onItemClick(position);
                        }
                    });
                }
                // The first delete tap waits 350 ms, then swaps in the confirm button and scrolls
                // the swipe layout a further 16 dp so that it is fully visible.
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelper.trackClick(v);
                        viewHolder.sidesDeleteLayout.postDelayed(() -> {
                            viewHolder.deleteButton.setVisibility(View.GONE);
                            viewHolder.confirmDeleteButton.setVisibility(View.VISIBLE);
                            int offset = ScreenUtil.dpToPx(context, 16);
                            viewHolder.sidesDeleteLayout.scrollBy(offset, 0);
                        }, 350);
                    }
                });
                // Reads the holder's current adapter position at click time rather than the bound
                // position, because earlier deletions may have shifted the rows.
                viewHolder.confirmDeleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelper.trackClick(v);
                        listener.onDeleteClick(viewHolder.getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Java switch matches cases by value, so TYPE_EMPTY gets the empty layout even though it is
     * listed after default.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ONE:
                return new MsgNoticeViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_message_notice_one, parent, false));
            case TYPE_TWO:
                return new MsgNoticeViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_message_notice_two, parent, false));
            case TYPE_THREE:
                return new MsgNoticeViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_message_notice_three, parent, false));
            // TYPE_FOUR and any unlisted number, such as template "7", use the fourth layout.
            case TYPE_FOUR:
            default:
                return new MsgNoticeViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_message_notice_four, parent, false));
            case TYPE_EMPTY:
                return new MsgNoticeViewEmptyHolder(LayoutInflater.from(context)
                        .inflate(R.layout.empty_layout_msg_list, parent, false));

        }
    }

    /**
     * Replaces the list reference and redraws every row, including the switch between the
     * placeholder and real rows.
     */
    public void setNotices(List<NoticeMessage> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    /**
     * One holder class serves all four layouts, and binding uses every field, so each layout is
     * expected to contain all of these view ids.
     */
    public class MsgNoticeViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout;
        public CustomRoundImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView contentAllView;
        public TextView timeView;
        public CustomTitle customTitle;
        public TextView deleteButton;
        public TextView confirmDeleteButton;
        public SidesDeleteLayout sidesDeleteLayout;
        public LinearLayout moreLayout;


        public MsgNoticeViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_message_notice);
            iconView = itemView.findViewById(R.id.item_icon);
            titleView = itemView.findViewById(R.id.item_title);
            contentView = itemView.findViewById(R.id.item_content);
            contentAllView = itemView.findViewById(R.id.item_content_all);
            timeView = itemView.findViewById(R.id.item_time);
            customTitle = itemView.findViewById(R.id.customTitle);

            deleteButton = itemView.findViewById(R.id.btnDelete);
            confirmDeleteButton = itemView.findViewById(R.id.btnDelete_sure);
            sidesDeleteLayout = itemView.findViewById(R.id.sidesDeleteLayout);
            moreLayout = itemView.findViewById(R.id.layout_item);
        }
    }

    /**
     * Holds the placeholder row; it is never bound with data.
     */
    public class MsgNoticeViewEmptyHolder extends RecyclerView.ViewHolder {

        public MsgNoticeViewEmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Positions are adapter positions. onDeleteClick receives the position at tap time; the other
     * two receive the position captured at bind.
     */
    public interface ItemActionListener {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onDetailClick(int position);
    }

    /**
     * Affects only rows bound after the call.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

}
