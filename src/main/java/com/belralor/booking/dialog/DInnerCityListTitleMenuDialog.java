/*
 * Shows a bottom menu with route publishing, map search, message box and notification settings,
 * reports each choice to a listener, and then closes. Three flags from the arguments decide which
 * optional rows appear and which reminder icon the notification row shows. A MessageViewModel is
 * obtained and observed while the view is built, and refreshed once the view exists. Each count it
 * publishes switches the message row between a number badge, a red dot and nothing.
 */
package com.belralor.booking.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.controller.MessageViewModel;
import com.belralor.booking.entity.MessageCountBean;
import com.belralor.booking.util.ResourceUtil;

public class DInnerCityListTitleMenuDialog extends BaseBottomDialogFragment {

    /**
     * Keys shared by newInstance and onCreate.
     */
    public static final String ARG_IS_END_POINT_LIST = "isEndPointList";
    public static final String ARG_IS_PUSH_OPEN = "isPushOpen";
    public static final String ARG_IS_SHOW_MAP_SEARCH = "isShowMapSearch";

    @BindView(R.id.tv_map_search)
    TextView tv_map_search;
    @BindView(R.id.tv_notification_setting)
    TextView tv_notification_setting;
    @BindView(R.id.iv_msg_red_dot)
    ImageView iv_msg_red_dot;
    @BindView(R.id.tv_msg_num_count)
    TextView tv_msg_num_count;

    /**
     * These false defaults apply when no arguments are set: the map search and notification rows
     * are hidden, and the reminder icon shows the off state.
     */
    public boolean isEndPointList = false;
    public boolean isPushOpen = false;
    public boolean isShowMapSearch = false;

    public MessageViewModel messageViewModel;
    public MenuActionListener menuActionListener;

    public static DInnerCityListTitleMenuDialog newInstance(boolean isEndPointList, boolean isPushOpen, boolean isShowMapSearch) {
        DInnerCityListTitleMenuDialog fragment = new DInnerCityListTitleMenuDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_END_POINT_LIST, isEndPointList);
        args.putBoolean(ARG_IS_PUSH_OPEN, isPushOpen);
        args.putBoolean(ARG_IS_SHOW_MAP_SEARCH, isShowMapSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_d_inner_city_list_title_menu;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isEndPointList = getArguments().getBoolean(ARG_IS_END_POINT_LIST);
            isPushOpen = getArguments().getBoolean(ARG_IS_PUSH_OPEN);
            isShowMapSearch = getArguments().getBoolean(ARG_IS_SHOW_MAP_SEARCH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The observer is tied to the view lifecycle, so badge updates stop when the dialog's view
        // is destroyed.
        observeMessageCount();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests fresh counts once the views exist; results arrive through the observer set up
        // in observeMessageCount.
        messageViewModel.refreshMessageCount();
        tv_map_search.setVisibility(isShowMapSearch ? View.VISIBLE : View.GONE);
        // The notification row appears only for the end-point list, and its top icon reflects
        // isPushOpen.
        tv_notification_setting.setVisibility(isEndPointList ? View.VISIBLE : View.GONE);
        Drawable drawable = getResources().getDrawable(isPushOpen ? R.drawable.operations_order_reminder_on : R.drawable.operations_order_reminder_off);
        tv_notification_setting.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public final void observeMessageCount() {
        // ViewModelProviders.of(this) scopes the model to this fragment, so the model is kept
        // across configuration changes.
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        messageViewModel.messageCount.observe(getViewLifecycleOwner(), messageCountBean -> updateMessageBadge(messageCountBean));
    }

    /**
     * Type 1 shows the number, and counts of 100 or more show the common_ellipsis text instead;
     * for example, 42 shows "42" while 120 shows the ellipsis. Type 2 shows only the dot, and any
     * other type hides both. INVISIBLE keeps the hidden badge's space in the layout.
     */
    private void updateMessageBadge(MessageCountBean messageCountBean) {
        int messageCount = messageCountBean.getMessage_count();
        int messageCountType = messageCountBean.getMessage_count_type();
        switch (messageCountType) {
            case 1: {
                tv_msg_num_count.setVisibility(View.VISIBLE);
                iv_msg_red_dot.setVisibility(View.INVISIBLE);
                if (messageCount < 100) {
                    tv_msg_num_count.setText(String.valueOf(messageCount));
                } else {
                    tv_msg_num_count.setText(ResourceUtil.getInstance().getStringById(R.string.common_ellipsis));
                }

                break;
            }
            case 2: {
                iv_msg_red_dot.setVisibility(View.VISIBLE);
                tv_msg_num_count.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                iv_msg_red_dot.setVisibility(View.INVISIBLE);
                tv_msg_num_count.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    public void setMenuActionListener(MenuActionListener menuActionListener) {
        this.menuActionListener = menuActionListener;
    }

    @OnClick({R.id.tv_route_publish, R.id.tv_map_search, R.id.tv_msg_box, R.id.tv_notification_setting})
    public void Onclick(View view) {
        // Each branch notifies the listener if one is set and then dismisses either way, so the
        // menu still closes when no listener was given.
        switch (view.getId()) {
            //发布路线
            case R.id.tv_route_publish: {
                if (menuActionListener != null) {
                    menuActionListener.onRoutePublishClick();
                }
                dismiss();
                break;
            }
            //地图搜索
            case R.id.tv_map_search: {
                if (menuActionListener != null) {
                    menuActionListener.onMapSearchClick();
                }
                dismiss();
                break;
            }
            //消息
            case R.id.tv_msg_box: {
                if (menuActionListener != null) {
                    menuActionListener.onMessageBoxClick();
                }
                dismiss();
                break;
            }
            //通知设置
            case R.id.tv_notification_setting: {
                if (menuActionListener != null) {
                    menuActionListener.onNotificationSettingClick();
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * One callback per menu row, each fired just before the dialog dismisses.
     */
    public interface MenuActionListener {
        void onRoutePublishClick();//发布路线

        void onMapSearchClick();//地图搜索

        void onMessageBoxClick();//消息

        void onNotificationSettingClick();//通知设置
    }

}
