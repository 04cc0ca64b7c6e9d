/*
 * Bottom dialog with two image buttons that reports a choice through OptionListener and then
 * closes: the btStart view reports 0 and the btEnd view reports 1. A suggestion value passed to
 * newInstance is stored in the arguments and read back in onCreate, and the views are bound to
 * fields after the base class has created the root view.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

public class NavigationDialog extends BaseBottomDialogFragment {
    @BindView(R.id.btStart)
    ImageView btStart;
    @BindView(R.id.btEnd)
    ImageView btEnd;

    /**
     * Stays 0 when there are no arguments; getInt also returns 0 when the key is absent.
     */
    public int suggestion = 0;

    public interface OptionListener {
        void onOptionSelected(int option);
    }

    public static NavigationDialog newInstance(int suggest) {
        NavigationDialog fragment = new NavigationDialog();
        Bundle args = new Bundle();
        args.putInt("SUGGEST", suggest);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Optional; when it is null, a click only dismisses the dialog.
     */
    public OptionListener listener;

    public void setListener(final OptionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_navigation_des;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            suggestion = getArguments().getInt("SUGGEST");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view comes from the base class, and binding it here sets up btStart, btEnd and their
        // click handlers.
        View ret= super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,ret);
        return ret;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.btEnd, R.id.btStart})
    public void onViewClicked(View view) {
        // Any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.btEnd:
                if (listener != null) {
                    listener.onOptionSelected(1);
                }
                // Dismisses after notifying, whether or not a listener is set.
                dismiss();
                break;
            case R.id.btStart:
                if (listener != null) {
                    listener.onOptionSelected(0);
                }
                dismiss();
                break;
        }
    }


}
