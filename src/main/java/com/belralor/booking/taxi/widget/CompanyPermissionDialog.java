/*
 * Shows a full-window dialog anchored at the bottom of the screen. It lists a caller-supplied set
 * of items as text rows, and when a row is tapped it reports that row's position back to the
 * caller. The constructor copies the items, inflates the layout and binds the views through
 * ButterKnife. It then wires the two cancel views, the adapter and the row clicks. Window
 * placement and size are set later, in onCreate. A request for the alternate cancel layout may
 * arrive before or after creation, because showCancelLayout records a flag that onCreate replays.
 */
package com.belralor.booking.taxi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司权限对话框
 */
public class CompanyPermissionDialog<T> extends Dialog {

    /**
     * Caller hook: formatItem is called every time a row is bound, and onItemSelected receives the
     * list position after the dialog has already been dismissed.
     */
    public interface DataFormatListener<T> {
        String formatItem(T item);

        void onItemSelected(int index);
    }

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.lv_company_permission_dialog)
    ListView lv_company_permission_dialog;

    @BindView(R.id.ll_cancel)
    LinearLayout ll_cancel;

    @BindView(R.id.iv_cancel)
    ImageView iv_cancel;

    /**
     * A private copy of the caller's list, so adding to or removing from the caller's list after
     * construction does not change the rows.
     */
    public List<T> items = new ArrayList<>();
    public Context context;
    public DataFormatListener<T> listener;

    public CompanyPermissionDialog(@NonNull Context context, List<T> items, DataFormatListener<T> listener) {
        super(context, R.style.company_permission_dialog);

        this.context = context;
        this.listener = listener;
        // The content view has to exist before initViews runs, because the generated binding looks
        // the views up from the window's decor view.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_company_permission, null));

        this.items.clear();
        this.items.addAll(items);

        initViews();
    }

    public final void initViews() {
        ButterKnife.bind(this);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                dismiss();
            }
        });

        // The adapter reads items and listener live from this dialog, so listener must be non-null
        // for any row to render.
        lv_company_permission_dialog.setAdapter(new DialogItemAdapter());
        lv_company_permission_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed first and the listener is called afterwards, so the
                // listener runs once the dialog has been closed.
                dismiss();
                listener.onItemSelected(position);
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                dismiss();
            }
        });
    }

    /**
     * Renders each element of items as a single text row, using the text returned by
     * listener.formatItem.
     */
    public class DialogItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            // Returns the formatted display string rather than the element itself, and getView
            // puts this string into the label.
            return listener.formatItem(items.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row view and its holder are inflated and tagged only when no recycled view is
            // supplied; a recycled view reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_company_permission, null);
                holder = new ViewHolder();
                holder.label = convertView.findViewById(R.id.tv_item_company_permission);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(getItem(position));
            return convertView;
        }

        public class ViewHolder {
            public TextView label;
        }
    }


    /**
     * Only BOTTOM, CENTER, TOP and CENTER_HORIZONTAL are applied, and any other value, such as
     * Gravity.LEFT, is silently ignored. Android calls onCreate on the first show and onCreate
     * forces BOTTOM, so a value set here before that first show is replaced.
     */
    public void setWindowGravity(int gravity) {
        if (gravity == Gravity.BOTTOM
                || gravity == Gravity.CENTER
                || gravity == Gravity.TOP
                || gravity == Gravity.CENTER_HORIZONTAL) {
            getWindow().setGravity(gravity);
        }
    }

    /**
     * Accepts only VISIBLE, GONE and INVISIBLE; any other int leaves tv_cancel unchanged.
     */
    public void setCancelVisibility(int visibility) {
        if (visibility == View.VISIBLE
                || visibility == View.GONE
                || visibility == View.INVISIBLE) {
            tv_cancel.setVisibility(visibility);
        }
    }

    /**
     * Remembers that the alternate cancel layout was requested, so that onCreate can apply it
     * again.
     */
    public boolean pendingCancelLayout = false;

    /**
     * Shows ll_cancel and hides tv_cancel. The flag is set even when the views are not bound, so
     * the switch still takes effect at onCreate.
     */
    public void showCancelLayout() {
        pendingCancelLayout = true;
        if (ll_cancel != null) {
            ll_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom and stretches it to match the parent in both directions,
        // overriding the window defaults of the dialog style.
        getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        getWindow().setAttributes(lp);

        if (pendingCancelLayout) {
            showCancelLayout();
        }
    }
}
