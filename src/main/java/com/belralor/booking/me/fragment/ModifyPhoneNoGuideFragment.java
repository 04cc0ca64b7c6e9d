/*
 * Shows the first page of the phone-number change flow: the current number, masked, in a subtitle,
 * then a numbered list of tips and a next button. Its text comes from LiveData on the view model
 * that the activity's pages share. initView subscribes to the original phone and the tips and then
 * calls initPhoneTips to fill them. onCreateView binds the views, onViewCreated builds the list
 * adapter and click handlers, and onDestroyView unbinds. The inner TipsAdapter renders each tip
 * string as a row prefixed with its 1-based number.
 */
package com.belralor.booking.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.activity.ModifyPhoneNoVM;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 改绑手机号guide页
 */
public class ModifyPhoneNoGuideFragment extends BaseFragmentWithSingleVM<ModifyPhoneNoVM> {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;

    @BindView(R.id.rv_tips_list)
    RecyclerView rv_tips_list;

    @BindView(R.id.confirm)
    TextView confirm;

    /**
     * Assigned in setupRecyclerView, which onViewCreated calls; showTips hands each new tip list
     * to it.
     */
    public TipsAdapter tipsAdapter;

    /**
     * Kept so onDestroyView can release the view references bound in onCreateView.
     */
    private Unbinder unbinder;

    /**
     * The arguments are an empty Bundle, because the page reads everything from the shared view
     * model.
     */
    public static ModifyPhoneNoGuideFragment newInstance() {
        ModifyPhoneNoGuideFragment fragment = new ModifyPhoneNoGuideFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        viewModel.getOriginalPhoneLive().observe(this, s -> showMaskedSubtitle(s));
        viewModel.getTipsLive().observe(this, s -> showTips(s));
        // initPhoneTips is what supplies the two LiveData values observed above.
        viewModel.initPhoneTips();
    }

    public final void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_tips_list.setLayoutManager(linearLayoutManager);
        tipsAdapter = new TipsAdapter(getContext());
        rv_tips_list.setAdapter(tipsAdapter);
    }

    @Override
    public ModifyPhoneNoVM createViewModel() {
        // The view model is scoped to the host activity, so this page gets the same
        // ModifyPhoneNoVM instance as the verify and occupied pages and sees the state they set.
        return new ViewModelProvider(getActivity()).get(ModifyPhoneNoVM.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_phone_no_guide, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a repeated onDestroyView from calling unbind twice, which
        // the binding rejects with an IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        setupClickListeners();
    }

    public final void setupClickListeners() {
        iv_back.setOnClickListener(v -> {
            CydeZaHelp.a(v);
            mActivity.onBackPressed();
        });
        confirm.setOnClickListener(v -> {
            CydeZaHelp.a(v);
            if (viewModel != null) {
                Map<String, Object> eventMap = new HashMap<>();
                // The tracking event records the source page, read from the view model under the
                // key "come".
                eventMap.put("come", viewModel.getFromPage());
                AdTrackUtil.onEvent(mActivity, "ckd_changepd_click_next", eventMap);

                // Advances the flow through the view model; the verify page's back icon posts the
                // same status 1.
                viewModel.postPageStatus(1);
            }
        });
    }

    private void showMaskedSubtitle(String mask) {
        // StringUtils masks the raw number with '*' before it fills the placeholder of the
        // subtitle string.
        tv_subtitle.setText(ResourceUtil.getInstance().getFormattedString(R.string.common_modify_phone_no_guide_page_subtitle,
                StringUtils.maskPhone(mask, "*")
        ));
    }

    private void showTips(ConfigDynamicConfig.Setting_ChangePhoneTipsEntity data) {
        // A null config entity is ignored, so any tips already shown stay in place.
        if (data != null) {
            tipsAdapter.setTips(data.gettips());
        }
    }

    /**
     * Owns the tip list and rebuilds all rows whenever setTips replaces it; rows are inflated with
     * the context passed in at construction.
     */
    public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<String> tips;
        public Context context;

        public TipsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // The count is zero while ListUtils reports the list as empty, so no rows show until
            // tips are set.
            return ListUtils.isEmpty(tips) ? 0 : tips.size();
        }

        public void setTips(List<String> tips) {
            this.tips = tips;
            // Uses a whole-list refresh, since the new list may differ from the old one in length
            // and content.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                // Numbering is position plus one: position 0 shows "1." with the tip at index 0,
                // and position 2 shows "3.".
                if (!ListUtils.isEmpty(tips)) {
                    itemViewHolder.tv_no.setText(String.valueOf(position + 1) + ".");
                    itemViewHolder.tv_tips.setText(tips.get(position));
                }

            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_modify_phone_guide_tips, parent, false);
            return new ItemViewHolder(view);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_no)
            TextView tv_no;

            @BindView(R.id.tv_tips)
            TextView tv_tips;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
