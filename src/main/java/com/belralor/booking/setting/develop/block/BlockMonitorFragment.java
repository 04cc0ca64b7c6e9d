/*
 * Developer screen with three controls. A switch is backed by the "sp_weak_net_enable" preference
 * and drives WeakNetMonitor. One text opens BlockListFragment in the host activity. Another text
 * simulates a main-thread stall. onCreateView inflates the layout, binds the views and then calls
 * setupViews, which wires all three controls.
 */
package com.belralor.booking.setting.develop.block;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.setting.develop.DevInfoDetailPageActivity;

import storage2.UserPrefs;

import weaknet.WeakNetMonitor;

public class BlockMonitorFragment extends BaseFragment {

    /**
     * The bound fields are package-private so the binding class in the same package can assign
     * them.
     */
    @BindView(R.id.weak_switch)
    Switch aSwitch;
    @BindView(R.id.tv_block_show)
    TextView blockShow;
    @BindView(R.id.tv_mock_block)
    TextView mockBlock;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_monitor_layout, container, false);
        // Binding must come before setupViews, because the fields stay null until bound.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    public final void setupViews() {
        // The listener below stores the value as 1 or 0; it defaults to 0 when nothing is stored.
        int enable = UserPrefs.getInstance().getInt2("sp_weak_net_enable", 0);
        if (enable == 0) {
            aSwitch.setChecked(false);
            WeakNetMonitor.getInstance().enable();
        } else {
            aSwitch.setChecked(true);
            WeakNetMonitor.getInstance().disable();
        }

        // The listener is attached after the initial setChecked, so restoring the state does not
        // write the preference again.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UserPrefs.getInstance().cacheInt("sp_weak_net_enable", 1);
                    WeakNetMonitor.getInstance().enable();
                } else {
                    UserPrefs.getInstance().cacheInt("sp_weak_net_enable", 0);
                    WeakNetMonitor.getInstance().disable();
                }
            }
        });

        blockShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // The list opens only when the host is DevInfoDetailPageActivity; under any other
                // host the tap does nothing.
                if (getActivity() instanceof DevInfoDetailPageActivity) {
                    ((DevInfoDetailPageActivity) getActivity()).addFragment(new BlockListFragment());
                }
            }
        });

        mockBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                triggerBlock(BlockMonitorFragment.this);
            }
        });
    }

    /**
     * Static wrapper that only delegates to the instance method.
     */
    public static void triggerBlock(final BlockMonitorFragment fragment) {
        fragment.simulateBlock();
    }

    // Posts a task that sleeps on the UI thread to simulate a block.
    public final void simulateBlock() {
        try {
            // The task runs about 1 s after the tap and then holds the UI thread for about 2 s. If
            // getView() is null, the exception is caught below.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag that Thread.sleep cleared, so code further
                        // up can still see the interruption.
                        Thread.currentThread().interrupt();
                    }
                }
            }, 1000
            );
        } catch (Exception e) {
            // A failure to post, such as the view no longer existing, is only logged.
            e.printStackTrace();
        }
    }
}
