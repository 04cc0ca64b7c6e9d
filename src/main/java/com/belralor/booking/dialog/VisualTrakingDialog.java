/*
 * Dialog that shows system info and confirms switching a tracking feature, and cannot be
 * cancelled. When trackerOpen is true, the password field is visible. In that case the right
 * button confirms only for a non-empty password whose lowercase MD5 digest equals a stored
 * constant. Each button calls the listener if one is set and then dismisses. sysInfo must be set
 * before the dialog is created, because it is applied in updateViews.
 */
package com.belralor.booking.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.util.Md5Utils;

public class VisualTrakingDialog extends BaseDialog2 {


  /**
   * These fields are filled by VisualTrakingDialog_ViewBinding, which assigns them directly, so
   * they cannot be private.
   */
  @BindView(R.id.tracker_txt_sys_info)
  TextView tvSysInfo;
  @BindView(R.id.tracker_et_develop)
  EditText etTrackerPwd;
  @BindView(R.id.btn_right)
  Button btnRight;

  public String sysInfo;

  public TrackerListener listener;

  /**
   * Fixed at construction. It decides both which controls are shown and whether the password check
   * runs.
   */
  public boolean trackerOpen;

  public VisualTrakingDialog(Context context,boolean isOpen){
    super(context);
    this.trackerOpen = isOpen;

  }

  @Override
  public void updateViews() {
    // Called from BaseDialog2.onCreate after binding, so sysInfo set later is not shown.
    tvSysInfo.setText(sysInfo);
    if (trackerOpen) {
      etTrackerPwd.setVisibility(View.VISIBLE);
      btnRight.setText("开启可视化埋点");
    } else {
      etTrackerPwd.setVisibility(View.GONE);
      btnRight.setText("关闭可视化埋点");
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_open_visual_tracker;
  }


  public void setSysInfo(String sysInfo) {
    this.sysInfo = sysInfo;
  }

  public void setListener(TrackerListener listener) {
    this.listener = listener;
  }

  @OnClick(R.id.btn_left)
  public void onLeftClick() {
    if (listener != null) {
      listener.onCancel();
    }
    this.dismiss();
  }

  @OnClick(R.id.btn_right)
  public void onRightClick() {
    if (trackerOpen) {
      // Trimmed and lowercased before hashing, so surrounding spaces and letter case do not
      // matter. For example, " Ab " is hashed as "ab".
      String trackerPwd = etTrackerPwd.getText().toString().trim();
      // Empty input or a wrong digest returns silently. The dialog stays open, no message is shown
      // and the listener is not called.
      if (TextUtils.isEmpty(trackerPwd)) {
        return;
      } else {
        if(!"c111e2209dcd275ff9ac418118155647".equals(Md5Utils.md5String(trackerPwd.toLowerCase()))){
          return;
        }
      }
    }
    // Reached directly when trackerOpen is false, so no password is needed in that case.
    if (listener != null) {
      listener.onConfirm();
    }
    dismiss();
  }

  public interface TrackerListener {
    void onCancel();

    void onConfirm();
  }


}
