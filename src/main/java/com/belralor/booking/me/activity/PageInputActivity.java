/*
 * Presents a full-screen single-text editor and returns the trimmed text to the caller through
 * setResult. The title, subtitle, preset text, hint, length limits and empty-input policy come
 * from a PageInputEntity passed by one of the static start methods. A TextWatcher keeps the
 * character counter, truncation at maxLength and the enabled look of the confirm buttons in step
 * with the input. A KeyboardStatusWatcher pads the root layout and caps the editor height while
 * the soft keyboard is up. The request code read in initView decides how confirm and back are
 * reported: 10014 and 10015 return text even on back, while other codes simply finish.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.me.entity.PageInputEntity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.BottomNavigationBar;

public class PageInputActivity extends BaseActivity {
    public static final String TEXT_EXTRA_KEY = "inputText";
    public static final String FROM_BACK_BUTTON_EXTRA_KEY = "isFromBackButton";
    public static final int REQUEST_CODE_INPUT_1011 = 1011;

    public static final int REQUEST_CODE_INPUT_10012 = 10012;

    public static final int REQUEST_CODE_INPUT_10013 = 10013;

    public static final int REQUEST_CODE_INPUT_10014 = 10014;

    public static final int REQUEST_CODE_INPUT_10015 = 10015;
    /**
     * Result extra added only for request code 10014, when the screen closes via back or via the
     * bottom-bar confirm on empty input while emptyEnable is false.
     */
    public static final String STOP_REFRESH_EXTRA_KEY = "isStopModifyNickNameUserInfoRefresh";
    /**
     * Read once when the class is initialised; when it equals 1, both start overloads hand off to
     * ThreshPageInputActivity and this screen is not launched.
     */
    public static final int ENABLE_TS_EDIT_PAGE = DynamicConfigManager.getInstance().getConfig().getenableTSEditPage();

    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.rootView)
    ConstraintLayout pageRootView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_page_subtitle)
    TextView tvSubTitle;
    @BindView(R.id.tvCount)
    TextView tvCount;

    @BindView(R.id.tvMaxCount)
    TextView tvMaxCount;

    @BindView(R.id.bottom_bar)
    BottomNavigationBar bottomNavigationBar;

    @BindView(R.id.hotview_et)
    View hotview_et;

    @BindView(R.id.tv_confirm_update_nick_name)
    TextView tv_confirm_update_nick_name;

    private PageInputEntity pageEntity;
    /**
     * Defaults used when the entity gives no positive limit; a minLength of -1 lets any non-empty
     * text enable the confirm buttons.
     */
    private int maxLength = 100;
    private int minLength = -1;
    private boolean showToast = false;
    private boolean emptyEnable = true;
    /**
     * Set from the launching intent in initView, defaulting to 0; it selects the confirm and back
     * behaviour.
     */
    int requestCode;
    private KeyboardStatusWatcher keyboardHelper;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty input always disables the confirm buttons, regardless of minLength.
            if (TextUtils.isEmpty(s)) {
                updateConfirmButtons(false);
            } else {
                if (s.length() >= minLength) {
                    updateConfirmButtons(true);
                } else {
                    updateConfirmButtons(false);
                }
                // Truncation re-enters this watcher through setText; the second pass sees exactly
                // maxLength characters and stops. Example with maxLength 100: pasting up to 105
                // characters cuts the text to 100, puts the cursor at the end and shows the
                // over-limit toast once.
                if (s.length() > maxLength) {
                    etInput.setText(s.subSequence(0, maxLength));
                    Selection.setSelection(etInput.getText(), maxLength);
                    ToastUtil.showToastText("超出字数限制");
                }
            }
            // Reads the editor rather than s, so the count reflects any truncation just applied.
            tvCount.setText(String.valueOf(etInput.getText().toString().length()));

        }
    };
    /**
     * Bottom-bar confirm. Emptiness and minLength are judged on trimmed text, so whitespace-only
     * input counts as empty. The minLength check blocks only when showToast is set; otherwise
     * shorter text is returned anyway.
     */
    private  void onConfirmClick(){
        if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
            if (emptyEnable) {
                finishWithText(false);
            } else {
                // For 10014, empty input that is not allowed still returns a result, flagged with
                // the stop-refresh extra. Other codes finish without setting a result, so the
                // caller receives RESULT_CANCELED.
                if(requestCode == REQUEST_CODE_INPUT_10014){
                    setResultAndFinish(false,true);
                    return;
                }
                finish();
            }
        } else {
            // Example: with minLength 5, showToast true and trimmed text "abc", the at-least-5
            // toast is shown and the screen stays open.
            if (showToast && etInput.getText().toString().trim().length() < minLength) {
                ToastUtil.showToastText("请至少输入" + minLength + "个字符");
            } else {
                finishWithText(false);
            }
        }
    }

    /**
     * Mirrors onBackPressed, so the toolbar back arrow and the system back key report the same
     * result for each request code.
     */
    private void onBackClick() {
        if (requestCode == REQUEST_CODE_INPUT_10015) {
            finishWithText(true);
        } else if(requestCode == REQUEST_CODE_INPUT_10014){
            setResultAndFinish(true,true);
        }
        else {
            finish();
        }
    }

    /**
     * Callers read the result in onActivityResult under the same requestCode, which is also passed
     * as an extra so the activity can branch on it.
     */
    public static void start(Activity context, PageInputEntity pageInputEntity, int requestCode) {
        if (ENABLE_TS_EDIT_PAGE == 1) {
            ThreshPageInputActivity.start(context, pageInputEntity, requestCode);
            return;
        }

        Intent intent = new Intent(context, PageInputActivity.class);
        intent.putExtra("pageEntity", pageInputEntity);
        intent.putExtra("requestCode", requestCode);
        context.startActivityForResult(intent, requestCode);

    }

    /**
     * Convenience overload that builds an entity allowing empty input and with no minimum-length
     * toast; max and min lengths stay at the entity's defaults.
     */
    public static void start(Activity context, String title, String subTitle, String currentText, String hintText,
                             int requestCode) {
        PageInputEntity pageEntity = new PageInputEntity();
        pageEntity.setTitle(title);
        pageEntity.setSubTitle(subTitle);
        pageEntity.setCurrentText(currentText);
        pageEntity.setHintText(hintText);
        pageEntity.setShowToast(false);
        pageEntity.setEmptyEnable(true);

        if (ENABLE_TS_EDIT_PAGE == 1) {
            ThreshPageInputActivity.start(context, pageEntity, requestCode);
            return;
        }

        Intent intent = new Intent(context, PageInputActivity.class);
        intent.putExtra("pageEntity", pageEntity);
        intent.putExtra("requestCode", requestCode);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_page_input;
    }

    /**
     * Changes only background and text colour; the click listeners stay attached, so a
     * disabled-looking button still runs its confirm logic.
     */
    private void updateConfirmButtons(boolean isEnabled){
        bottomNavigationBar.setRightTextBackgroundResource(isEnabled ?
                    R.drawable.public_button_morandi_grey_normal_bg :
                    R.drawable.public_button_morandi_grey_disable_bg_shape);
        bottomNavigationBar.setRightTextColor(
                ResourcesCompat.getColor(getResources(), isEnabled ? R.color.white : R.color.color_AEB9C4, null));

        tv_confirm_update_nick_name.setBackgroundResource(isEnabled ?
                R.drawable.public_button_morandi_grey_normal_bg :
                R.drawable.public_button_morandi_grey_disable_bg_shape);
        tv_confirm_update_nick_name.setTextColor(
                ResourcesCompat.getColor(getResources(), isEnabled ? R.color.white : R.color.color_AEB9C4, null));
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before any bound view is touched, because the view fields stay null until the
        // binding assigns them.
        ButterKnife.bind(this);
        // Expects the entity that start() stores under "pageEntity"; requestCode falls back to 0
        // when absent.
        pageEntity = (PageInputEntity) getIntent().getSerializableExtra("pageEntity");
        requestCode = getIntent().getIntExtra("requestCode", 0);
        tvTitle.setText(pageEntity.getTitle());
        if (pageEntity.getSubTitle() != null && !TextUtils.isEmpty(pageEntity.getSubTitle())) {
            tvSubTitle.setText(pageEntity.getSubTitle());
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        tv_confirm_update_nick_name.setVisibility(View.GONE);
        // The layout is picked by comparing the title with string resources. The edit-name title
        // shows a dedicated confirm view and blanks the bar's right text; the other-reason title
        // gets a submit label; all other titles get a done label.
        if (ResourceUtil.getInstance().getStringById(R.string.me_edit_name).equals(pageEntity.getTitle())) {
            bottomNavigationBar.setRightText("");
            tv_confirm_update_nick_name.setText("确认修改");
            tv_confirm_update_nick_name.setVisibility(View.VISIBLE);
        }else if (ResourceUtil.getInstance().getStringById(R.string.cancel_trip_other_reason).equals(pageEntity.getTitle())) {
            bottomNavigationBar.setRightText("提交原因");
        } else {
            bottomNavigationBar.setRightText("完成");
        }

        if (pageEntity.getMaxLength() > 0) {
            maxLength = pageEntity.getMaxLength();
        }

        if (pageEntity.getMinLength() > 0) {
            minLength = pageEntity.getMinLength();
        }

        emptyEnable = pageEntity.isEmptyEnable();

        showToast = pageEntity.isShowToast();

        tvMaxCount.setText(String.format("/%d", maxLength));
        // Counter and buttons are initialised before the watcher is attached. Setting the preset
        // text below then fires the watcher, which refreshes both.
        tvCount.setText(String.valueOf(etInput.getText().length()));
        updateConfirmButtons(false);
        etInput.addTextChangedListener(textWatcher);
        if (pageEntity.getCurrentText() != null && !TextUtils.isEmpty(pageEntity.getCurrentText())) {
            etInput.setText(pageEntity.getCurrentText());
            // Forces the confirm look on for preset text even when it is shorter than minLength;
            // for 10015 the state set by the watcher stands.
            if(requestCode != REQUEST_CODE_INPUT_10015 ){
                updateConfirmButtons(true);
            }
        } else if (pageEntity.getHintText() != null && !TextUtils.isEmpty(pageEntity.getHintText())) {
            etInput.setHint(pageEntity.getHintText());
        }

        keyboardHelper = new KeyboardStatusWatcher(this, pageRootView);
        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean isActive, int keyboardHeight) {
                if (isActive) {
                    etInput.requestFocus();
                    etInput.setCursorVisible(true);
                    etInput.callOnClick();

                    // Bottom padding equal to the keyboard height keeps the layout above the
                    // keyboard; it is reset to 0 when the keyboard hides.
                    pageRootView.setPadding(pageRootView.getPaddingLeft(), pageRootView.getPaddingTop(), pageRootView
                            .getPaddingRight(), keyboardHeight);

                    // Fallback cap of 100dp, kept if measuring throws.
                    int inputMaxHeight = ScreenUtil.dpToPxInt(PageInputActivity.this, 100);
                    try {
                        int[] location = new int[2];
                        etInput.getLocationOnScreen(location);
                        int count = location[1];

                        View bottomView = ResourceUtil.getInstance().getStringById(R.string.me_edit_name).equals(pageEntity.getTitle()) ? tv_confirm_update_nick_name : bottomNavigationBar;
                        // Space between the editor's top on screen and the bottom view, minus a
                        // 60dp margin. Example: root 2000px, bottom view 150px, keyboard 800px,
                        // editor top at 300px and 60dp as 180px give a 570px cap.
                        inputMaxHeight = pageRootView.getHeight() - bottomView.getHeight() - keyboardHeight - count -
                                ScreenUtil.dpToPxInt(PageInputActivity.this, 60);
                    } catch (Exception e) {

                    }

                    etInput.setMaxHeight(inputMaxHeight);

                } else {
                    etInput.setCursorVisible(false);
                    etInput.requestFocus();
                    pageRootView.setPadding(pageRootView.getPaddingLeft(), pageRootView.getPaddingTop(), pageRootView
                            .getPaddingRight(), 0);
                }
            }
        });
        keyboardHelper.addLayoutListener();

        // Returning false removes the idle handler after one run, so the keyboard is requested
        // once, when the main queue first goes idle after setup.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                DisplayUtils.focusAndShowKeyboard(etInput);
                return false;
            }
        });

        bottomNavigationBar.setOnRightTextViewClickListener(this::onConfirmClick);
        bottomNavigationBar.setOnBackImageViewClickListener(this::onBackClick);
        // Confirm view shown only for the edit-name title. It repeats onConfirmClick, except that
        // for 10014 with empty, non-allowed input it uses finishWithText, so the stop-refresh
        // extra is not added.
        tv_confirm_update_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    if (emptyEnable) {
                        finishWithText(false);
                    } else {
                        if(requestCode == REQUEST_CODE_INPUT_10014){
                            finishWithText(false);
                            return;
                        }
                        finish();
                    }
                } else {
                    if (showToast && etInput.getText().toString().trim().length() < minLength) {
                        ToastUtil.showToastText("请至少输入" + minLength + "个字符");
                    } else {
                        finishWithText(false);
                    }
                }
            }
        });
        // Tapping this touch area focuses the editor and opens the keyboard.
        hotview_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                etInput.requestFocus();
                DisplayUtils.focusAndShowKeyboard(etInput);
            }
        });
    }

    private void finishWithText(boolean isFromBackButton) {
        setResultAndFinish(isFromBackButton,false );
    }

    /**
     * Always reports RESULT_OK with the trimmed text and the back flag. The stop-refresh extra is
     * written only for 10014 with the flag true, so callers should default it to false.
     */
    private void setResultAndFinish(boolean isFromBackButton,boolean isStopModifyNickNameUserInfoRefresh){
        Intent intent = new Intent();
        intent.putExtra(TEXT_EXTRA_KEY, etInput.getText().toString().trim());
        intent.putExtra(FROM_BACK_BUTTON_EXTRA_KEY, isFromBackButton);
        if(requestCode == REQUEST_CODE_INPUT_10014 && isStopModifyNickNameUserInfoRefresh){
            intent.putExtra(STOP_REFRESH_EXTRA_KEY, isStopModifyNickNameUserInfoRefresh);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (requestCode == REQUEST_CODE_INPUT_10015) {
            finishWithText(true);
        } else if(requestCode == REQUEST_CODE_INPUT_10014){
            setResultAndFinish(true,true);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // keyboardHelper is null if initView never ran; removing the layout listener stops its
        // callbacks into this activity.
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
        etInput.removeTextChangedListener(textWatcher);
    }
}
