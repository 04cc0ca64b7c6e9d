/*
 * Shows a security-check timeline in a RecyclerView that mixes title rows and content rows, with
 * each entity's type choosing the layout. Each row's look depends on whether its entity is the
 * current status. Title rows draw a dot, a colored title, a time and an error count, plus
 * connector lines above and below that depend on the previous entity and the row's place in the
 * list. Content rows show a protect label or a look link and become clickable. The nightMode and
 * helpRide flags turn on error highlighting in content rows and let updateErrorCount change rows.
 * updateSelection and updateErrorCount edit one entity in place and rebind only that position.
 */
package com.belralor.booking.me.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.SecurityCenterCheckItemEntity;

import java.util.List;

public class SecurityCenterCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * View type values compared with each entity's getType(); onCreateViewHolder builds a title
     * row only for TYPE_TITLE and a content row for any other value.
     */
    public static int TYPE_TITLE = 0;
    public static int TYPE_CONTENT = 1;

    /**
     * Backing list, held by reference and edited in place by the update methods; getItemCount
     * treats null as an empty list.
     */
    public List<SecurityCenterCheckItemEntity> items;

    public OnItemClickListener onItemClickListener;

    /**
     * Read while binding content rows and by updateErrorCount; the setters do not notify, so a
     * change shows only on rows bound afterwards.
     */
    public boolean  nightMode;
    public boolean  helpRide;

    @Override
    public int getItemCount() {
        return items == null?0:items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each entity carries its own view type; the fallback for an empty list matters only if
        // RecyclerView asks while the count is zero.
        return !ListUtils.isEmpty(items)?items.get(position).getType():TYPE_TITLE;
    }



    /**
     * Sets the selection on the entity at postion and rebinds that one row. When isFromYS is true
     * only the selection flag changes and the stored error-tip flag is kept, so the next bind
     * still shows the earlier highlight. Throws if postion is outside the list.
     */
    public void updateSelection(int postion,boolean isSelect,boolean showErrorTips,boolean    isFromYS){
        SecurityCenterCheckItemEntity securityCenterCheckItemEntity = items.get(postion);
        securityCenterCheckItemEntity.setSelect(isSelect);
        if(!isFromYS){
            securityCenterCheckItemEntity.setShowErrorTips(showErrorTips);
        }
        notifyItemChanged(postion);

    }

    //单独更新异常数据
    public void updateErrorCount(int postion,int errorCount,boolean    isFromYS){

        // The count is stored only when the update is not isFromYS, at least one of the two modes
        // is on and the row is not the first. For example, a call for position 0, or one made
        // while nightMode and helpRide are both off, leaves the data as it is and rebinds nothing.
        if(!isFromYS && (nightMode || helpRide) && postion > 0){
            SecurityCenterCheckItemEntity securityCenterCheckItemEntity = items.get(postion);
            securityCenterCheckItemEntity.setErrorCount(errorCount);
            notifyItemChanged(postion);
        }

    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setItems(List<SecurityCenterCheckItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entity is passed on even when null; both bind methods then do nothing, and the
        // recycled views keep their earlier state.
        SecurityCenterCheckItemEntity entity = items.get(position);
        if(holder instanceof ItemTitleViewHolder){
            ((ItemTitleViewHolder) holder).bind( entity,position);
        }else if(holder instanceof ItemContentViewHolder){
            ((ItemContentViewHolder) holder).bind( entity,position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType == TYPE_TITLE){
            return new ItemTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sercuity_check_title,parent,false));
        }else {
            return new ItemContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_check_content,parent,false));
        }

    }

    public void setHelpRide(boolean helpRide) {
        this.helpRide = helpRide;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Title row of the timeline: a dot, a title, a time, an error-count label and connector lines
     * above and below the dot.
     */
    public class ItemTitleViewHolder extends RecyclerView.ViewHolder{
        public View topSplitLine;
        public View bottomSplitLine;
        public View topDot;
        public TextView  titleView;
        public TextView timeView;
        public TextView errorTipsView;
        public ItemTitleViewHolder(@NonNull View itemView) {

            super(itemView);


            topSplitLine = itemView.findViewById(R.id.top_split_line);
            bottomSplitLine = itemView.findViewById(R.id.bottom_split_line);
            topDot = itemView.findViewById(R.id.view_top_dot);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            errorTipsView = itemView.findViewById(R.id.tv_error_tips);

        }


        /**
         * Every visual state is set on both branches because holders are recycled between
         * positions with different status. Reads items directly for the previous entity and the
         * list size, so position must match the adapter's current list.
         */
        public void bind(SecurityCenterCheckItemEntity entity,int position){
            if(entity != null){
                boolean   isCurrentStatus = entity.isCurrentStatus();

                titleView.setText(entity.getTitle());
                // Current step: highlighted title, time text, solid bottom line and selected dot.
                // The error label shows only for a positive count, so 3 gives "3项异常", while 0 or a
                // negative count hides the label.
                if(isCurrentStatus){

                    titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.color_4E8CFD));
                    timeView.setText(entity.getTime());
                    bottomSplitLine.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.safe_ceter_vertical_line));
                    topDot.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.bg_security_check_select));

                    int errorCount = entity.getErrorCount();
                    if(errorCount > 0){
                        errorTipsView.setText(errorCount+"项异常");
                        errorTipsView.setVisibility(View.VISIBLE);
                    }else {
                        errorTipsView.setText("");
                        errorTipsView.setVisibility(View.GONE);
                    }
                }else {
                    // Step that is not current: grey title, unselected dot and dotted bottom line,
                    // with the time and the error label cleared.
                    titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.color_8D99A5));
                    topDot.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.bg_security_check_unselect));
                    bottomSplitLine.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.safe_ceter_vertical_dot));
                    timeView.setText("");
                    errorTipsView.setVisibility(View.GONE);
                    errorTipsView.setText("");
                }
                // The first row has no line above its dot.
                if(position == 0){
                    topSplitLine.setVisibility(View.GONE);
                    bottomSplitLine.setVisibility(View.VISIBLE);
                }else {
                    topSplitLine.setVisibility(View.VISIBLE);
                    bottomSplitLine.setVisibility(View.VISIBLE);
                    // The line above this dot is solid only when the previous entity is the
                    // current status, so it continues that row's solid bottom line; a null
                    // previous entity gets the dotted line.
                    SecurityCenterCheckItemEntity previousEntity = items.get(position-1);
                    if(previousEntity != null){
                        boolean previousIsCurrentStatus = previousEntity.isCurrentStatus();
                        if(previousIsCurrentStatus){
                            topSplitLine.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.safe_ceter_vertical_line));
                        }else {
                            topSplitLine.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.safe_ceter_vertical_dot));
                        }
                    }else {
                        topSplitLine.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.safe_ceter_vertical_dot));
                    }

                    // The last row drops its bottom line. This runs after the line was set VISIBLE
                    // above, so a recycled holder that moves away from the last position shows the
                    // line again.
                    if(position == items.size() - 1){
                        bottomSplitLine.setVisibility(View.GONE);
                    }
                }

            }

        }
    }



    /**
     * Content row: a status icon, a title, an optional subtitle, a warning icon, and on the right
     * either a protect label with a dot or a look link.
     */
    public class ItemContentViewHolder extends RecyclerView.ViewHolder{

        public View      splitLine;
        public ImageView statusIcon;
        public TextView  titleView;
        public TextView  subTitleView;
        public TextView  protectView;
        public TextView  lookView;
        public ImageView  safeTipIcon;

        public ItemContentViewHolder(View view) {
            super(view);
            splitLine = view.findViewById(R.id.view_split);
            statusIcon = (ImageView) view.findViewById(R.id.img);
            titleView = (TextView) view.findViewById(R.id.tv_content_title);
            subTitleView = (TextView) view.findViewById(R.id.tv_content_sub_title);
            protectView = (TextView) view.findViewById(R.id.tv_security_protect);
            lookView = (TextView) view.findViewById(R.id.tv_look);
            safeTipIcon = (ImageView) view.findViewById(R.id.img_safe_tip);

        }

        /**
         * Only current-status rows are styled as active and get a click listener; all other rows
         * are greyed out and made unclickable.
         */
        public void bind(SecurityCenterCheckItemEntity entity,int position) {

            if (entity != null) {


                titleView.setText(entity.getContent());

                String subContent = entity.getSubContent();
                // An empty or null subtitle hides its view, so the title has the row to itself.
                if (TextUtils.isEmpty(subContent)) {
                    subTitleView.setVisibility(View.GONE);
                } else {

                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(subContent);
                }

                boolean isCurrentStatus = entity.isCurrentStatus();
                if (isCurrentStatus) {
                    splitLine.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.safe_ceter_vertical_line));
                    titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_1C1F21));
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    protectView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_4D535A));
                    protectView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_security_center_select));

                    // A selected item shows the look link or the protect label but never both, and
                    // the warning icon is hidden.
                    boolean isSelect = entity.isSelect();
                    if (isSelect) {
                        String selectText = entity.getSelectText();
                        // With no select text the label is filled in but set INVISIBLE, so it
                        // keeps its space in the layout while unseen.
                        if(TextUtils.isEmpty(selectText)){
                            setDotDrawable(protectView,true);
                            protectView.setText("生效中");
                            protectView.setVisibility(View.INVISIBLE);
                            lookView.setVisibility(View.GONE);
                        }else {
                            // A select text equal to "去查看" switches to the look link; any other
                            // text goes into the protect label with the selected dot.
                            if(selectText.equals("去查看")){
                                protectView.setVisibility(View.GONE);
                                lookView.setVisibility(View.VISIBLE);
                                lookView.setText( selectText);
                            }else {
                                lookView.setVisibility(View.GONE);
                                protectView.setVisibility(View.VISIBLE);
                                protectView.setText( selectText);
                                setDotDrawable(protectView,true);
                            }
                        }

                        safeTipIcon.setVisibility(View.GONE);
                    } else {

                        // An unselected item with text shows the protect label with the unselected
                        // dot; with empty text the label, the look link and the warning icon are
                        // all hidden.
                        String unSelectText = entity.getUnSelectText();
                        if(!TextUtils.isEmpty(unSelectText)){
                            protectView.setVisibility(View.VISIBLE);
                            protectView.setText(unSelectText);
                            lookView.setVisibility(View.GONE);
                            setDotDrawable(protectView,false);

                            // Error styling applies only in nightMode or helpRide, and then only
                            // when the entity's error-tip flag is set. In the other cases the
                            // label keeps the neutral color and background set above for current
                            // rows.
                            if(nightMode || helpRide){
                                if(entity.getShowErrorTips()){
                                    protectView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_FA3131));
                                    protectView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_14fa3131_r13));
                                    safeTipIcon.setVisibility(View.VISIBLE);
                                }else {
                                    protectView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_4D535A));
                                    protectView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_security_center_select));
                                    safeTipIcon.setVisibility(View.GONE);
                                }
                            }
                        }else {

                            protectView.setVisibility(View.GONE);
                            lookView.setVisibility(View.GONE);
                            safeTipIcon.setVisibility(View.GONE);
                        }
                    }


                    // The icon is replaced only when the entity supplies a drawable id.
                    if(entity.getStatusDrawableId() != null){
                        statusIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),entity.getStatusDrawableId()));
                    }

                    // The listener keeps the position from this bind. It reads onItemClickListener
                    // when the click happens, so a listener set after binding still gets the
                    // click.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CydeZaHelp.a(view);
                            if(onItemClickListener != null){
                                onItemClickListener.onItemClick(position);
                            }

                        }
                    });
                } else {
                    splitLine.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.safe_ceter_vertical_dot));
                    titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_8D99A5));
                    titleView.setTypeface(Typeface.DEFAULT);
                    // Setting a listener, even a null one, marks the view clickable, so
                    // clickability is cleared afterwards.
                    itemView.setOnClickListener(null);
                    itemView.setClickable(false);
                    protectView.setVisibility(View.GONE);
                    lookView.setVisibility(View.GONE);
                    safeTipIcon.setVisibility(View.GONE);

                    if(entity.getUnStatusDrawableId() != null){
                        statusIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),entity.getUnStatusDrawableId()));
                    }
                }
            }

        }

        /**
         * Puts a selected or unselected dot to the left of the text. setCompoundDrawables draws
         * with the drawable's own bounds, so they are set to its minimum size first.
         */
        public final void setDotDrawable(TextView textView,boolean select){
            Drawable drawable;
            if(select){
                drawable= ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_security_center_dot_select);
            }else {
                drawable= ContextCompat.getDrawable(textView.getContext(), R.drawable.shape_security_center_dot_unselect);
            }

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }


    public void setOnItemClickListener( OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    /**
     * Receives the adapter position of a clicked current-status content row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }



}
