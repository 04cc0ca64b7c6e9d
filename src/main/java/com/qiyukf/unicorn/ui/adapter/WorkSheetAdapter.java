/*
 * Binds a list of work sheet entries to rows showing title, creator, state text, time and two flag
 * icons. getView inflates a row only when none is recycled, keeping its view lookups in a
 * WorkSheetViewHolder stored as the row's tag, then rewrites every field for the current item. The
 * state text colour comes from the numeric state, and the urge and supplement icon images depend
 * on whether the app language is Chinese.
 */
package com.qiyukf.unicorn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.model.message.worksheet.WorkSheetMessage;
import com.qiyukf.unicorn.util.LocaleUtil;
import com.qiyukf.unicorn.util.TimeUtil2;

import java.util.ArrayList;
import java.util.List;

/**************************************************************************
 *                                                                        *
 *    描述: 用户工单列表适配器                            					         					 *
 *                                                                        *
 **************************************************************************/

@Instrumented
public final class WorkSheetAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    /**
     * The empty list is replaced by the constructor argument, so getCount and itemAt always read
     * the caller's list.
     */
    public List<WorkSheetMessage.WorkSheetItem> items = new ArrayList<>();

    public WorkSheetAdapter(Context context, List<WorkSheetMessage.WorkSheetItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WorkSheetViewHolder workSheetHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = inflater;
            int layoutId = R.layout.ysf_item_user_work_sheet;
            if (!(layoutInflater instanceof LayoutInflater)) {
                convertView = layoutInflater.inflate(layoutId, null);
            } else {
                convertView = XMLParseInstrumentation.inflate(layoutInflater, layoutId, null);
            }
            // Setting the holder as tag only at inflation is enough, because recycled rows already
            // carry theirs and the cast below relies on it.
            convertView.setTag(new WorkSheetViewHolder(convertView));
        }
        WorkSheetMessage.WorkSheetItem item = itemAt(position);
        workSheetHolder = (WorkSheetViewHolder) convertView.getTag();
        workSheetHolder.getTitle().setText(item.getTitle());
        workSheetHolder.getCreator().setText(String.valueOf(item.getCreator()));
        workSheetHolder.getState().setText(item.getStateText());
        // States 10 and 5 share the blue colour, 25 is red, 20 is green, and any other value falls
        // back to dark grey, so each bind overwrites a colour left by a recycled row.
        switch (item.getState()) {
            case 10:
            case 5:
                workSheetHolder.getState().setTextColor(context.getResources().getColor(R.color.ysf_blue_337EFF));
                break;
            case 25:
                workSheetHolder.getState().setTextColor(context.getResources().getColor(R.color.ysf_rec_f24957));
                break;
            case 20:
                workSheetHolder.getState().setTextColor(context.getResources().getColor(R.color.ysf_green_61e19b));
                break;
            default:
                workSheetHolder.getState().setTextColor(context.getResources().getColor(R.color.ysf_black_333333));
                break;
        }
        workSheetHolder.getTime().setText(TimeUtil2.formatTime(context, item.getTime()));
        // Only the "zh" language code picks the first icon set; every other language, including
        // other Chinese-speaking locales reported under a different code, gets the "_en" images.
        if ("zh".equals(LocaleUtil.getLocale(context).getLanguage())) {
            workSheetHolder.getUrgeIcon().setImageResource(R.drawable.ysf_ic_urge_back);
            workSheetHolder.getSupplementIcon().setImageResource(R.drawable.ysf_ic_supplement);
        } else {
            workSheetHolder.getUrgeIcon().setImageResource(R.drawable.ysf_ic_urge_back_en);
            workSheetHolder.getSupplementIcon().setImageResource(R.drawable.ysf_ic_supplement_en);
        }
        // A flag counts as set only when it equals exactly 1; any other value hides the icon, and
        // visibility is set on every bind so recycled rows do not keep an earlier item's icons.
        workSheetHolder.getUrgeIcon().setVisibility(item.getUrgeFlag() == 1 ? View.VISIBLE : View.GONE);
        workSheetHolder.getSupplementIcon().setVisibility(item.getSupplementFlag() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Holds the six row views found once at inflation; unlike PhotoViewHolder it does not tag
     * itself, so the adapter sets the tag.
     */
    public static final class WorkSheetViewHolder {

        public TextView state;
        public TextView time;
        public TextView title;
        public TextView creator;
        public ImageView urgeIcon;
        public ImageView supplementIcon;

        public WorkSheetViewHolder(View view) {
            this.state = view.findViewById(R.id.ysf_tv_work_sheet_state);
            this.time = view.findViewById(R.id.ysf_tv_work_sheet_time);
            this.title = view.findViewById(R.id.ysf_tv_work_sheet_title);
            this.creator = view.findViewById(R.id.ysf_tv_work_sheet_creator);
            this.urgeIcon = view.findViewById(R.id.ysf_iv_item_work_sheet_list_urge);
            this.supplementIcon = view.findViewById(R.id.ysf_iv_item_work_sheet_list_supplement);
        }
        TextView getTitle() {
            return title;
        }

        TextView getCreator() {
            return creator;
        }

        TextView getState() {
            return state;
        }

        TextView getTime() {
            return time;
        }

        ImageView getUrgeIcon() {
            return urgeIcon;
        }

        ImageView getSupplementIcon() {
            return supplementIcon;
        }
    }

    private WorkSheetMessage.WorkSheetItem itemAt(final int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        return items.get(position);
    }

}
