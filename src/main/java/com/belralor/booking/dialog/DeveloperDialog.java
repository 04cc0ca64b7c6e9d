/*
 * A dialog that shows system information text and opens the developer settings screen when the
 * entered passphrase matches. The right button checks the input, and the left button only closes
 * the dialog.
 */
package com.belralor.booking.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.setting.develop.NewDeveloperActivity;

public class DeveloperDialog extends BaseDialog2 {

    @BindView(R.id.et_develop)
    EditText etDevelop;

    @BindView(R.id.txt_sys_info)
    TextView tvSysInfo;

    /**
     * updateViews shows this text, so set it with setSysInfo before updateViews runs.
     */
    public String sysInfo;

    public DeveloperDialog(Context context) {
        super(context);
    }

    @Override
    public void updateViews() {
        tvSysInfo.setText(sysInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_open_develop;
    }

    public void setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
    }

    @OnClick(R.id.btn_left)
    public void onLeftClick() {
        dismiss();
    }

    @OnClick(R.id.btn_right)
    public void onRightClick() {
        String tmpKey = etDevelop.getText().toString().trim();
        // Empty or whitespace-only input is ignored without a message, and the dialog stays open.
        if (TextUtils.isEmpty(tmpKey)) {
            return;
        }

        // The lower-cased input is accepted when its MD5 matches the stored developer key hash.
        if ("YOUR_DEVELOPER_KEY_MD5".equals(Md5Utils.md5String(tmpKey.toLowerCase()))) {
            // On a match, the developer screen opens and the dialog closes; any other input leaves
            // the dialog open and shows a toast asking the user to retry.
            Intent tmpIntent = new Intent(context, NewDeveloperActivity.class);
            context.startActivity(tmpIntent);
            dismiss();
            return;
        }
        ToastUtil.showToastText("请输入正确密令后重试");
    }
}
