/*
 * Shows logo images in a RecyclerView, loaded through GlideImageUtil, and marks the entry whose
 * logo URL equals selectUrl with a check icon and shadow. On each bind it loads the image with a
 * placeholder and sets a tap handler that passes the entry's old and current URLs to the listener.
 * It then rescans the entities to set their select flags before reading the flag for the bound
 * row. The entities are changed in place, so their flags follow selectUrl as rows are bound.
 */
package com.belralor.booking.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.LogoUrlEntity;

import java.util.List;

public class SelectPicAdapter extends RecyclerView.Adapter<SelectPicAdapter.LogoViewHolder> {

    public Context context;
    public List<LogoUrlEntity> entities;
    public OnLogoSelectListener listener;
    public String selectUrl;

    /**
     * 选择车标
     */
    public interface OnLogoSelectListener {
        void onLogoSelected(String oldUrl, String url);
    }

    public SelectPicAdapter(Context context, List<LogoUrlEntity> entities, String selectUrl, OnLogoSelectListener listener) {
        this.context = context;
        this.entities = entities;
        this.listener = listener;
        this.selectUrl = selectUrl;
    }

    @Override
    public int getItemCount() {
        // Both arms return the size, so this equals entities.size(); entities must be non-null
        // because its size is read directly.
        return entities.size() == 0 ? 0 : entities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LogoViewHolder holder, final int position) {//第二步
        if (entities == null){
            return;
        }
        if (entities.size() > 0) {
            GlideImageUtil.loadPlaceholder(entities.get(position).getLogourl(), holder.logoView, R.drawable.public_default_avatar);
            holder.logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (listener != null) {
                        // Reads the entry again by the captured position when tapped, so it
                        // reports whatever sits at that index at tap time.
                        listener.onLogoSelected(entities.get(position).getOldLogourl(),entities.get(position).getLogourl());

                    }
                }
            });


        // Sets select true on the first entry whose URL equals selectUrl and stops there; entries
        // before it become false, and entries after it keep their earlier flags. With URLs [a, b,
        // c] and selectUrl b, a becomes false, b true, and c is untouched. With selectUrl null,
        // every entry is set false.
        for (int i = 0; i < entities.size(); i++) {
            if (selectUrl != null && selectUrl.equals(entities.get(i).getLogourl())) {
                entities.get(i).setSelect(true);
                break;
            } else {
                entities.get(i).setSelect(false);
            }
        }

        // The bound row shows icon and shadow only when its flag is true after the scan.
        if (entities.get(position).isSelect() == true) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.shadowView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.shadowView.setVisibility(View.GONE);
        }
        }
    }

    /**
     * 将布局解析出来，返回一个ViewHolder
     * 然后将这个ViewHolder传给 onBindViewHolder作为 参数
     */
    @NonNull
    @Override
    public LogoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {//第一步
        // Inflated without a parent; the RecyclerView assigns layout params when it adds the view.
        View view = View.inflate(context, R.layout.item_select_pic, null);
        return new LogoViewHolder(view);
    }

    public class LogoViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public ImageView selectedIcon;
        public ImageView shadowView;

        public LogoViewHolder(View itemView) {
            super(itemView);
            // All three ids must exist in item_select_pic, since the holder uses these fields
            // without null checks.
            logoView = (ImageView) itemView.findViewById(R.id.imageview);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            shadowView = (ImageView) itemView.findViewById(R.id.iv_shadow);
        }
    }
}
