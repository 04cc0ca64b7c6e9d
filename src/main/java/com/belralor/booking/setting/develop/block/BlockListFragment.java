package com.belralor.booking.setting.develop.block;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;

import weaknet.WeakNetMonitor;

/**
 * Developer page listing the main-thread blocks the block monitor recorded, newest first; tapping
 * one shows its details below the list.
 */
public class BlockListFragment extends BaseFragment {

    @BindView(R.id.block_list)
    RecyclerView mBlockList;
    @BindView(R.id.tx_block_detail)
    TextView mLogDetail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_list, container, false);
        ButterKnife.bind(this, view);
        BlockListAdapter adapter = new BlockListAdapter(getContext());
        mBlockList.setLayoutManager(new LinearLayoutManager(getContext()));
        mBlockList.setAdapter(adapter);
        adapter.replaceItems(WeakNetMonitor.getInstance().getBlockInfoList());
        adapter.setItemClickListener(blockInfo -> {
            mLogDetail.setText(blockInfo.name + "\n" + blockInfo.durationMs + " ms");
            mLogDetail.setVisibility(View.VISIBLE);
        });
        return view;
    }
}
