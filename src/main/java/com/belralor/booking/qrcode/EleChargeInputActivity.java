/*
 * Screen for typing a device number by hand. On confirm, the text is wrapped in a TextHolder and
 * posted on the event bus, then the screen finishes. QRCodeScannerActivity takes such events in
 * its onCloseQRCodeScanner subscriber. A text watcher keeps the confirm button clickable and
 * selected only while the field is non-empty. A keyboard visibility helper pads the bottom of the
 * layout by the keyboard height while the keyboard is shown.
 */
package com.belralor.booking.qrcode;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.data.TextHolder;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.KeyboardVisibilityHelper;

public class EleChargeInputActivity extends BaseActivity {

    public EditText editDeviceNum;
    public Button confirmButton;
    public ImageView backImage;
    public RelativeLayout eleDeviceLayout;

    public KeyboardVisibilityHelper keyboardHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ele_charge_input);
        editDeviceNum = findViewById(R.id.edit_ele_device_num);
        confirmButton = findViewById(R.id.btn_confirm_ele_device_num);
        backImage = findViewById(R.id.img_back_ele_charge);
        eleDeviceLayout = findViewById(R.id.layout_ele_device);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // The text is sent exactly as typed, with no trimming or format check; only the
                // watcher's non-empty rule stands in front of it.
                String sendText = editDeviceNum.getText().toString();
                TextHolder textHolder = new TextHolder();
                textHolder.text = sendText;
                EventBusHelper.post(textHolder);
                // Finishes right after posting, so this screen closes whether or not any
                // subscriber handled the event.
                EleChargeInputActivity.this.finish();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                EleChargeInputActivity.this.finish();
            }
        });
        editDeviceNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clickable and selected always change together, so the button's selected state
                // shows whether a tap will do anything.
                if (TextUtils.isEmpty(s.toString())) {
                    confirmButton.setClickable(false);
                    confirmButton.setSelected(false);
                } else {
                    confirmButton.setClickable(true);
                    confirmButton.setSelected(true);
                }
            }
        });
        // Sets the starting state, because the watcher only runs on later edits; with an empty
        // field the button starts neither clickable nor selected.
        boolean hasDeviceNum = !TextUtils.isEmpty(editDeviceNum.getText());
        confirmButton.setClickable(hasDeviceNum);
        confirmButton.setSelected(hasDeviceNum);
        // topActivity comes from BaseActivity; the helper watches eleDeviceLayout, the same view
        // whose padding the listener changes.
        keyboardHelper = new KeyboardVisibilityHelper(topActivity,
            eleDeviceLayout);
        keyboardHelper.setStatusListener(new KeyboardVisibilityHelper.KeyboardStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean keyboardVisibility, int keyboardHeight) {
                // Bottom padding equals the reported keyboard height while it is shown, e.g. 800
                // for an 800-pixel keyboard, and returns to 0 when hidden; the other three
                // paddings are kept as they were.
                if (keyboardVisibility) {
                    eleDeviceLayout.setPadding(eleDeviceLayout.getPaddingLeft(), eleDeviceLayout.getPaddingTop(), eleDeviceLayout.getPaddingRight(),
                        keyboardHeight);
                } else {
                    eleDeviceLayout.setPadding(eleDeviceLayout.getPaddingLeft(), eleDeviceLayout.getPaddingTop(), eleDeviceLayout.getPaddingRight(),
                        0);
                }
            }
        });
        // Registration comes last, after the status listener is already in place.
        keyboardHelper.registerListener();

    }
}
