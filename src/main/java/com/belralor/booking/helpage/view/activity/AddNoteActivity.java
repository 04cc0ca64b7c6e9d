/*
 * Single-line text entry screen reused for address notes, contact names and phone numbers. The
 * "type" extra sets the hint, the maximum length and the input type. It is also returned with the
 * text, so the caller knows which field was edited. Save starts disabled and is enabled once text
 * is typed. A phone entry shorter than 11 characters is rejected; otherwise "note" and "type" are
 * returned with RESULT_OK. The root layout's bottom padding follows the keyboard height reported
 * by KeyboardStatusWatcher, and the keyboard is opened 500 ms after the views are set up.
 */
package com.belralor.booking.helpage.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DrawableUtils;
import com.belralor.booking.util.KeyboardStatusWatcher;

/**
 * 备注功能
 */
public class AddNoteActivity extends BaseActivity {
    /**
     * Request code used by start; callers match it in onActivityResult to recognise this screen's
     * result.
     */
    public static final int REQUEST_CODE_NOTE = 10010;
    /**
     * Type tags must match the values callers send; AddFamilyNumbActivity uses "2" for names and
     * TYPE_PHONE for phones.
     */
    public static final String TYPE_ADDRESS = "1";

    public static final String TYPE_NAME = "2";

    public static final String TYPE_PHONE = "3";
    public EditText inputEdit;

    public TextView backText;
    public TextView sureText;
    public String type;
    public RelativeLayout rootView;
    public KeyboardStatusWatcher keyboardListener;

    /**
     * While the keyboard is shown, the bottom padding equals the reported keyboard height, which
     * lifts the content above it; when it hides, the padding is reset to 0. The other three
     * paddings are kept as they are.
     */
    private void setBottomPadding(boolean keyboardStatus, int paddingVal) {
        if (keyboardStatus) {
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), paddingVal);
        } else {
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), 0);
        }
    }

    /**
     * The result intent carries the entered text as "note" and echoes the type back as "type".
     */
    public static void start(Activity activity, String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(activity, AddNoteActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_NOTE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_note;
    }

    @Override
    public void initView() {

        inputEdit = findViewById(R.id.et_add_note);
        backText = findViewById(R.id.tv_back);
        sureText = findViewById(R.id.tv_sure);
        // Save starts disabled with a grey rounded background; afterTextChanged enables it.
        sureText.setClickable(false);
        sureText.setEnabled(false);
        GradientDrawable drawable = DrawableUtils.roundedDrawable(ContextCompat.getColor(this, R.color.color_D3D7DC)
                , 0, 0, ScreenUtil.dpToPxInt(this, 20));
        sureText.setBackground(drawable);
        rootView = findViewById(R.id.root_view);
        keyboardListener = new KeyboardStatusWatcher(topActivity, rootView);
        // Each keyboard show or hide event passes its state and height to setBottomPadding.
        keyboardListener.setStatusListener((boolean keyboardStatus, int softInputHeight) -> {
            setBottomPadding(keyboardStatus, softInputHeight);

        });
        keyboardListener.addLayoutListener();
        // Runs 500 ms later on the UI thread; it focuses the input and asks for the soft keyboard.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                /*
                 * 第一个参数是要输入的View，第二个参数是标志位
                 */
                imm.showSoftInput(inputEdit, 0);
            }
        }, 500);
    }

    @Override
    public void onPostInitView() {
        type = getIntent().getStringExtra("type");
        // Limits per type: address 16 characters, name 10, phone 11 with a phone keypad. Any other
        // type keeps the layout's own settings.
        if (TYPE_ADDRESS.equals(type)) {
            inputEdit.setHint("请输入常用地址备注");
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        } else if (TYPE_NAME.equals(type)) {
            inputEdit.setHint("输入亲友姓名");
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (TYPE_PHONE.equals(type)) {
            inputEdit.setHint("输入亲友手机号");
            inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_sure) {
            String note = inputEdit.getText().toString();
            // Only a non-empty phone shorter than 11 characters is rejected. Empty text passes,
            // and AddFamilyNumbActivity ignores empty notes.
            if (TYPE_PHONE.equals(type) && !TextUtils.isEmpty(note) && note.length() < 11) {
                ToastUtil.showToastText("手机号格式有误");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("note", note);
            intent.putExtra("type", type);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setListener() {
        backText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing text only enables save. Clearing the text later does not disable it
                // again, so an empty note can still be returned.
                if (!TextUtils.isEmpty(s)) {
                    sureText.setClickable(true);
                    sureText.setEnabled(true);
                    Drawable drawable = ContextCompat.getDrawable(AddNoteActivity.this, R.drawable.shape_bg_ff7700_r19);
                    if (drawable != null) {
                        sureText.setBackground(drawable);
                    }
                }
            }
        });
    }
}
