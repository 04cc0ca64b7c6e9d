/*
 * Shows a delete dialog with a single row. Tapping the row closes the dialog and asks a listener
 * set by the caller to delete. ButterKnife binds the row in onCreateView, and onViewCreated then
 * attaches the click handler, so the binding must come first.
 */
package com.belralor.booking.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DeleteHistoryDialog extends BaseDialogFragment {

    @BindView(R.id.ll_delete)
    LinearLayout llDelete;

    /**
     * Held only on this instance and not saved in arguments, so a dialog rebuilt by the framework
     * has no listener until setListener is called again.
     */
    private DeleteListener listener;

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_delete_history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view goes to CydeZaHelp.a first. dismiss runs before the callback, and with
                // a null listener the tap only closes the dialog.
                CydeZaHelp.a(v);
                dismiss();
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
    }

    public interface DeleteListener {
        void onDelete();
    }
}
