/*
 * A bottom-sheet dialog that shows one wheel picker filled from a caller-supplied list of strings,
 * and reports the chosen position and its text when the confirm button is pressed. Callers set the
 * items, title, row count, default index, optional width and listener through the setters before
 * the dialog is shown. updateViews reads those fields only once, when onCreateView binds the
 * views. If no items were set, updateViews leaves the views as inflated and onStart dismisses the
 * dialog. The lifecycle, click and view-update methods first offer each call to the Robust patch
 * proxy, and skip their own body when a patch handles it.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.widget.DidaWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class SingleWheelDialog extends BaseBottomDialogFragment {
    /**
     * Shared hook passed to each PatchProxy.proxy call below; the proxy uses it to decide whether
     * a patch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the wheel's selected index and that row's text together, on confirm only.
     */
    public interface OnWheelSelectListener {
        void onWheelSelected(int index, String selectedText);
    }

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.wheelPicker)
    public DidaWheelView wheelPicker;
    @BindView(R.id.btConfirm)
    public Button btConfirm;

    public OnWheelSelectListener listener;
    public ArrayList<String> items;
    public String title;
    /**
     * Number of rows the wheel shows; it stays 3 unless setItemNumber changes it before the views
     * are built.
     */
    public int itemNumber = 3;
    /**
     * -1 means no default, so setDefault is never called and the wheel keeps whatever selection
     * setData leaves. Any other value is passed through with no range check here.
     */
    public int defaultIndex = -1;
    /**
     * Zero or a negative value keeps the width from the layout file. A positive value replaces
     * LayoutParams.width, which is in pixels, so MATCH_PARENT and WRAP_CONTENT cannot be set
     * through this field.
     */
    public int width;

    /**
     * Set in onCreateView so that onDestroyView can release the bound views; null while no view is
     * bound.
     */
    private Unbinder unbinder;

    public SingleWheelDialog() {
        setHideable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_with_single_wheel;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Copies the configured fields into the freshly bound views. It runs only from onCreateView,
     * so a setter called after the view exists has no visible effect until the view is rebuilt.
     */
    private void updateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4262, new Class[0], void.class).isSupported) {
            return;
        }
        // With no items the views keep their inflated state, and onStart then closes the dialog.
        if (items == null) {
            return;
        }
        tvTitle.setText(title);

        // Only override the wheel width when one was set
        if(width > 0){
            ViewGroup.LayoutParams layoutParams = wheelPicker.getLayoutParams();
            layoutParams.width = width;
            wheelPicker.setLayoutParams(layoutParams);
        }
        wheelPicker.setItemNumber(itemNumber);
        // setDefault runs after setData so that the index refers to the list just loaded.
        wheelPicker.setData(items);
        if (defaultIndex != -1) {
            wheelPicker.setDefault(defaultIndex);
        }
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    /**
     * Stores the wheel width that updateViews applies; see the width field for how non-positive
     * values are handled.
     */
    public void setWidth3(int width) {
        this.width = width;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 4260, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The views must be bound before updateViews, which dereferences tvTitle and wheelPicker
        // and would throw a NullPointerException on unbound fields.
        unbinder = ButterKnife.bind(this, v);
        updateViews();
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4259,
                new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4263, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroyView();
        // The null check makes a repeated onDestroyView, or one after a patched onCreateView that
        // never bound anything, do nothing, because unbind itself throws when called a second
        // time.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4261, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStart();
        // This closes a dialog shown without setItems, such as a fragment restored by the system,
        // because items lives only in a field and is never put into arguments or saved state.
        if (items == null) {
            dismiss();
        }
    }

    @OnClick(R.id.btConfirm)
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4264, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.btConfirm:
                if (listener != null) {
                    // Index and text are read from the wheel at click time, so they reflect the
                    // user's last scroll rather than defaultIndex. The dialog is dismissed whether
                    // or not a listener is set.
                    listener.onWheelSelected(wheelPicker.getSelected(), wheelPicker.getSelectedText());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnWheelSelectListener(OnWheelSelectListener listener) {
        this.listener = listener;
    }
}
