/*
 * Bottom sheet that lists ways out of a login problem and tells a listener which one the user
 * picked. onCreateView inflates the layout and binds the annotated views through ButterKnife.
 * onViewCreated then shows or hides the service-phone row from dynamic config, appends one row per
 * configured web help item, and logs a view event. Fixed rows go through onViewClicked, which maps
 * the clicked id to a TYPE_ constant for the ClickListener. Web rows open their URL directly, and
 * the binding is released in onDestroyView.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.entity.LoginProblemItemEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.LoginProblemItemView;

import java.util.List;

public class LoginProblemDialog extends BaseBottomDialogFragment {

    public static final int TYPE_NONE = 0;              // 其它
    public static final int TYPE_FORGET_PASSWORD = 1;   // 忘记密码
    public static final int TYPE_CANNOT_LOGIN = 2;      // 登录不了，拨打客服热线
    public static final int TYPE_CHANGE_PHONE = 3;      // 无法登录，更换手机号

    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    @BindView(R.id.ll_cannot_login)
    LinearLayout ll_cannot_login;

    @BindView(R.id.ll_unable_login_change_phoneNum)
    LinearLayout ll_unable_login_change_phoneNum;

    public ClickListener listener;

    private Unbinder unbinder;

    public final void bindLoginProblemItems() {
        // Only a config value of exactly 1 shows the phone row; any other value hides it.
        int enable = ConfigDynamic.getInstance().getConfigm().getLogin_LoginProblemServicePhoneEnable();
        if (enable == 1) {   // 是否显示登录电话开关
            ll_cannot_login.setVisibility(View.VISIBLE);
        } else {
            ll_cannot_login.setVisibility(View.GONE);
        }
        List<LoginProblemItemEntity> list = ConfigDynamic.getInstance().getConfigm().getLogin_LoginProblemWebList();
        if (list == null || list.size() == 0) {
            return;
        }
        for (final LoginProblemItemEntity item : list) {
            // Items that lack a title or a URL are skipped, so a list made only of such items adds
            // no rows.
            if (item == null || TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getUrl())) {
                continue;
            }
            // Each call appends rows after ll_root's existing children. onViewCreated calls this
            // once for each freshly inflated view.
            LoginProblemItemView itemView = new LoginProblemItemView(getActivity());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    // Each listener captures its own item, so every row opens its own URL in
                    // WebviewActivity.
                    WebviewActivity.startFromActivity(getActivity(), item.getUrl(), "", false, false, false);
                }
            });
            itemView.setData(item);
            ll_root.addView(itemView);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.listener = clickListener;
    }

    public void reportViewEvent() {
        AdTrackUtil.onEvent(getActivity(), "qckd_login_problem_alert_view");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_problem;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.ll_unable_login_change_phoneNum, R.id.ll_forget_password, R.id.ll_cannot_get_vcode, R.id.ll_cannot_login})
    public void onViewClicked(View view) {
        int type;
        int viewId = view.getId();
        if (viewId == R.id.ll_unable_login_change_phoneNum) {
            type = TYPE_CHANGE_PHONE;
        } else if (viewId == R.id.ll_forget_password) {
            type = TYPE_FORGET_PASSWORD;
        } else if (viewId == R.id.ll_cannot_login) {
            type = TYPE_CANNOT_LOGIN;
        } else {
            // ll_cannot_get_vcode has no branch of its own, so it reports TYPE_NONE.
            type = TYPE_NONE;
        }
        // With no listener set, a click neither dismisses the dialog nor reports anything.
        if (listener != null) {
            // For TYPE_CHANGE_PHONE the dialog stays open while the listener handles the choice.
            if (type != TYPE_CHANGE_PHONE) {
                dismiss();
            }
            listener.onClick(type);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindLoginProblemItems();
        reportViewEvent();
    }

    public interface ClickListener {
        void onClick(int type);
    }
}
