/*
 * A bottom sheet for picking pet remarks. setupViews fills the title, subtitle and a flex-laid
 * remarks list from CmsConfigCache text. The confirm button joins the contents of the selected
 * entries and hands them to the RemarkListener, then dismisses. The entities in remarkEntities are
 * passed to AddRemarksAdapter, and confirm reads isSelect on those same list entries. The listener
 * is optional and is set through setRemarkListener.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.passenger.adapter.AddRemarksAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.config.dynamic2.ClickableLinkMovementMethod;
import app.ui.CmsConfigCache;

public class PassengerAddPetRemarkDialog extends BaseBottomDialogFragment {
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;

    @BindView(R.id.rvRemarks)
    RecyclerView rvRemarks;
    /**
     * A new adapter is built on each setupViews call, and its click callback is onAddRemarkClick.
     */
    public AddRemarksAdapter remarksAdapter;
    /**
     * Stays null unless the configured remarks text is non-empty, and confirm treats null as no
     * remarks.
     */
    public List<BaseCommentEntity> remarkEntities;//备注

    @BindView(R.id.btCancel)
    TextView btCancel;

    @BindView(R.id.btConfirm)
    TextView btConfirm;

    public RemarkListener listener;

    public void setRemarkListener(RemarkListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_add_pet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);


        // Runs after ButterKnife.bind because setupViews writes to the bound views.
        setupViews();
        return view;
    }

    public final void setupViews() {
        ConfigDynamic.getInstance().getTextm();
        CmsConfigCache configCache = CmsConfigCache.INSTANCE;

            // An empty configured title leaves the layout's own title text in place, while an
            // empty subtitle hides the subtitle view.
            if (!TextUtils.isEmpty(configCache.getConfigText().getPassengerBook_BaggageMainTitle())) {
                tvTitle.setText(configCache.getConfigText().getPassengerBook_BaggageMainTitle());
            }
            if (!TextUtils.isEmpty(configCache.getConfigText().getPassengerBook_BaggageSubTitle())) {
                tvSubTitle.setText(configCache.getConfigText().getPassengerBook_BaggageSubTitle());
                tvSubTitle.setVisibility(View.VISIBLE);
                // Lets links inside the subtitle text respond to taps.
                tvSubTitle.setMovementMethod(ClickableLinkMovementMethod.getInstance());
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
        // Arranges the remark items in horizontal flex rows.
        FlexboxLayoutManager fbManager = new FlexboxLayoutManager(getContext(), RecyclerView.HORIZONTAL);
        rvRemarks.setLayoutManager(fbManager);
        remarksAdapter = new AddRemarksAdapter(getContext(), PassengerAddPetRemarkDialog::onAddRemarkClick);
        String keyText = configCache.getConfigText().getPassengerBook_BaggageRemarks();
        if (!TextUtils.isEmpty(keyText)) {
            // The remarks string is split on the full-width semicolon. For example, "a；b；c"
            // becomes three entities with contents a, b and c, and text with no such separator
            // becomes a single entity.
            String[] temp = keyText.split("；");
            remarkEntities = new ArrayList<>();
            BaseCommentEntity entity = null;
            for (int i = 0; i < temp.length; i++) {
                entity = new BaseCommentEntity();
                entity.setContent(temp[i]);
                remarkEntities.add(entity);
            }
            // With an empty config string this whole block is skipped, which leaves rvRemarks at
            // its layout visibility and the adapter without remarks.
            if (remarkEntities != null && remarkEntities.size() > 0) {
                remarksAdapter.setRemarks(remarkEntities, true);
                rvRemarks.setVisibility(View.VISIBLE);
            } else {
                rvRemarks.setVisibility(View.GONE);
            }
        }
        // The adapter is attached whether or not any remarks were set.
        rvRemarks.setAdapter(remarksAdapter);

    }

    public static void onAddRemarkClick() {
    }

    @OnClick({R.id.btCancel, R.id.btConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btCancel:
                this.dismiss();
                break;
            case R.id.btConfirm:
                // Each selected content is followed by a full-width semicolon, so choosing a and c
                // yields "a；c；". Choosing nothing yields an empty string, which is still delivered
                // to the listener.
                StringBuilder stringBuilder = new StringBuilder();
                if (remarkEntities != null) {
                    for (BaseCommentEntity entity : remarkEntities) {
                        if (entity.isSelect()) {
                            stringBuilder.append(entity.getContent()).append("；");
                        }
                    }
                }
                // Without a listener the selection is dropped, but the dialog still dismisses.
                if (listener != null) {
                    listener.onRemarksSelected(stringBuilder.toString());
                }
                this.dismiss();
                break;
        }
    }

    public interface RemarkListener {
        /**
         * Receives the joined selected remarks, which may be empty.
         */
        void onRemarksSelected(String selectRemark);
    }
}
