/*
 * Bottom dialog asking a driver to accept car-owner verification terms before continuing. Its
 * title, subtitle and checkbox label come from CmsConfigCache, and the list of term lines comes
 * from ConfigDynamic, shown in a RecyclerView through AgreeAdapter. The checkbox state lives only
 * in the selected flag of ivAgreeCheck. Confirm calls the registered listener and closes the
 * dialog only while that flag is set; otherwise it shows a toast and turns the box red. Cancel
 * closes the dialog without calling the listener.
 */
package com.belralor.booking.me.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;

import java.util.List;

import app.ui.CmsConfigCache;

public class CarVerifyAgreeDialog extends BaseBottomDialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;

    @BindView(R.id.rvAgreeContent)
    RecyclerView rvAgreeContent;

    @BindView(R.id.ivAgreeCheck)
    ImageView ivAgreeCheck;

    @BindView(R.id.tvAgreeCheck)
    TextView tvAgreeCheck;


    /**
     * Set through setListener and may stay null, in which case confirm with the box checked just
     * closes the dialog.
     */
    public OnAgreeListener listener;

    public interface OnAgreeListener {
        void onAgree();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_car_verify_agree;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before initContent reads them.
        ButterKnife.bind(this, mRootView);
        initContent();
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void initContent() {

        tvTitle.setText(CmsConfigCache.INSTANCE.getConfigText().getDriverVerify_CarOwnerVerifyAgreeTitle());
        tvSubtitle.setText(CmsConfigCache.INSTANCE.getConfigText().getDriverVerify_CarOwnerVerifyAgreeSubtitle());
        tvAgreeCheck.setText(CmsConfigCache.INSTANCE.getConfigText().getDriverVerify_CarOwnerVerifyAgreeCheckText());

        // A vertical linear layout lists one term per row.
        rvAgreeContent.setLayoutManager(new LinearLayoutManager(getContext()));
        AgreeAdapter agreeAdapter = new AgreeAdapter();
        rvAgreeContent.setAdapter(agreeAdapter);
        agreeAdapter.setItems(ConfigDynamic.getInstance().getConfigm().getDriverVerify_CarOwnerVerifyAgreeContent());
        // Every onCreateView runs this, so the box starts unchecked each time the view is created.
        ivAgreeCheck.setSelected(false);
        ivAgreeCheck.setImageResource(R.drawable.choice_unsel_deep);
    }

    public void setListener(OnAgreeListener onAgreeListener) {
        this.listener = onAgreeListener;
    }

    @OnClick({R.id.btCancel, R.id.btConfirm, R.id.ivAgreeCheck})
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.btCancel:
                dismissAllowingStateLoss();
                break;
            case R.id.btConfirm:

                // The selected flag, not the drawable, decides; the drawables only mirror it.
                if (ivAgreeCheck.isSelected()) {

                    if (listener != null) {
                        // The listener runs before dismissal, while the dialog is still shown.
                        listener.onAgree();
                    }
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.showToastText("同意相关条款后，方可继续认证");
                    // Only the image changes here and the flag stays false; the next tap on the
                    // box sets the flag and shows the normal checked icon.
                    ivAgreeCheck.setImageResource(R.drawable.choice_unsel_red);
                }
                break;
            case R.id.ivAgreeCheck:

                // Tapping toggles the flag and swaps between the unchecked and checked drawables,
                // which also replaces the red warning icon.
                if (ivAgreeCheck.isSelected()) {
                    ivAgreeCheck.setSelected(false);
                    ivAgreeCheck.setImageResource(R.drawable.choice_unsel_deep);
                } else {
                    ivAgreeCheck.setSelected(true);
                    ivAgreeCheck.setImageResource(R.drawable.choice_sel_deep);
                }
                break;
        }
    }

    /**
     * Shows each config string as one row; a null or empty list shows no rows.
     */
    public static class AgreeAdapter extends RecyclerView.Adapter<AgreeAdapter.ItemViewHolder> {

        public List<String> items;

        @Override
        public int getItemCount() {
            return ListUtils.isEmpty(items) ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            if (!ListUtils.isEmpty(items)) {
                // The bounds check skips a position beyond the current list size; null or empty
                // entries render as blank rows.
                if (position < items.size()) {
                    holder.contentView.setText(StringUtils.isEmpty(items.get(position)) ? "" : items.get(position));
                }
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verify_car_agree, parent, false);
            return new ItemViewHolder(mRoot);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView contentView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);

                contentView = itemView.findViewById(R.id.tvAgreeContent);
            }
        }

        /**
         * Stores the given list reference as it is and redraws all rows.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
}
