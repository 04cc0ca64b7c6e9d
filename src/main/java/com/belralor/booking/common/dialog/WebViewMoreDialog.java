/*
 * Shows a bottom sheet with refresh and close actions for a web page and passes the tapped action
 * to WebViewMoreListener before dismissing. The refreshVisible field decides whether the refresh
 * icon and label show, and it can be set before or after the view exists. updateRefreshVisibility
 * applies the flag whenever the views are bound, and onViewCreated applies it again once binding
 * has run.
 */
package com.belralor.booking.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;

import javax.validation.constraints.NotNull;

public class WebViewMoreDialog extends BaseBottomDialogFragment {
    @BindView(R.id.iv_web_refresh)
    ImageView iv_web_refresh;
    @BindView(R.id.tv_web_refresh)
    TextView tv_web_refresh;
    @BindView(R.id.iv_web_close)
    ImageView iv_web_close;

    /**
     * Defaults to showing refresh. Example: setRefreshVisible(false) called before show finds both
     * views null and changes nothing, then onViewCreated sets the icon and label to GONE.
     */
    private boolean refreshVisible = true;

    private WebViewMoreListener listener;

    public static WebViewMoreDialog newInstance() {
        return new WebViewMoreDialog();
    }

    public void setListener(WebViewMoreListener listener) {
        this.listener = listener;
    }

    public void setRefreshVisible(boolean refreshVisible) {
        this.refreshVisible = refreshVisible;
        updateRefreshVisibility();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_web_view_more;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.iv_web_refresh, R.id.iv_web_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the icon is clickable; the refresh label has no handler.
            case R.id.iv_web_refresh:
                if (listener != null) {
                    listener.refresh();
                }
                break;
            case R.id.iv_web_close:
                if (listener != null) {
                    listener.close();
                }
                break;
            default:
        }
        // Dismisses after either action and for any other id, whether or not a listener is set.
        dismiss();
    }

    @Override
    public void onViewCreated(@NotNull @NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateRefreshVisibility();
    }

    private void updateRefreshVisibility() {
        int visibility = refreshVisible ? View.VISIBLE : View.GONE;
        // The null checks cover calls made before ButterKnife has bound the views.
        if (iv_web_refresh != null) {
            iv_web_refresh.setVisibility(visibility);
        }
        if (tv_web_refresh != null) {
            tv_web_refresh.setVisibility(visibility);
        }
    }

    public interface WebViewMoreListener {
        void refresh();

        void close();
    }
}
