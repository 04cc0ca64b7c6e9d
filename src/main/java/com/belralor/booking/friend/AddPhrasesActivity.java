/*
 * Lets the user type one common phrase and post it to the carpool message endpoint. initView binds
 * the views and wires the listeners. A text watcher keeps the confirm button enabled only for
 * non-blank input, and a keyboard watcher lifts that button above the soft keyboard. Confirming
 * checks the network, shows a progress dialog and submits the trimmed text. On success the page
 * returns RESULT_OK with "add" = true and closes. The back image, the close icon and the system
 * back key all leave through closePage.
 */
package com.belralor.booking.friend;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ToastUtil;
import app.util2.ScreenUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 添加常用语页面
 */
public class AddPhrasesActivity extends BaseActivity {

    @BindView(R.id.iv_back_bottom)
    ImageView backImg;
    @BindView(R.id.btConfirm)
    TextView btConfirm;
    @BindView(R.id.clPhrases)
    ConstraintLayout clPhrases;
    @BindView(R.id.etPhrase)
    EditText etPhrase;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvWordsLimit)
    TextView tvWordsLimit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_phrases;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        initListener();

    }

    /**
     * This must run after ButterKnife.bind, because every listener is attached to a bound view
     * field.
     */
    public final void initListener() {
        ivClose.setOnClickListener(this::onCloseClick);
        backImg.setOnClickListener(this::onBackClick);

        // The watcher observes layout changes of clPhrases and reports whether the keyboard is
        // shown and how tall it is. addLayoutListener starts the reporting.
        KeyboardStatusWatcher keyboardStatusWatcher = new KeyboardStatusWatcher(topActivity, clPhrases);
        keyboardStatusWatcher.setStatusListener((isVisible, keyBoardHeight) -> {
            adjustConfirmButtonMargin(isVisible, keyBoardHeight);
        });
        keyboardStatusWatcher.addLayoutListener();

        etPhrase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the untrimmed length, but the button is enabled only when
                // the trimmed phrase, which is what gets submitted, is not empty.
                int wordsCount = s.length();
                if (s.toString().trim().length() > 0) {
                    btConfirm.setClickable(true);
                    btConfirm.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                } else {
                    btConfirm.setClickable(false);
                    btConfirm.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
                }
                tvWordsLimit.setText(String.format(ResourceUtil.getInstance().getStringById(R.string.some_word_limit_with_25), wordsCount));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setOnClickListener also makes the view clickable. The next line therefore turns clicking
        // off again until some non-blank text is typed.
        btConfirm.setOnClickListener(this::onConfirmClick);
        btConfirm.setClickable(false);
    }

    private void adjustConfirmButtonMargin(boolean isVisible, int keyBoardHeight) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btConfirm.getLayoutParams();
        // The bottom margin is the keyboard height plus 16 dp. For example, an 800 px keyboard on
        // a screen where 16 dp converts to 48 px gives a margin of 848 px.
        layoutParams.bottomMargin = keyBoardHeight + (int) ScreenUtil.dpToPxDefault(16);
        btConfirm.setLayoutParams(layoutParams);
    }

    private void onBackClick(View view) {
        closePage();
    }

    private void onConfirmClick(View view) {
        // The network is checked before the progress dialog is shown, so no dialog is left open
        // when the request is never sent.
        if (!NetUtil.isNetworkAvailable(topActivity)) {
            ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.net_unavailable));
            return;
        }
        showProgressDialog("");
        String phraseStr = etPhrase.getText().toString().trim();
        submitPhrase(phraseStr);
    }

    /**
     * Sends user_cid and message as a form map through ChannelHelper. Every callback path
     * dismisses the progress dialog that onConfirmClick opened.
     */
    public final void submitPhrase(final String message) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_cid", UserManager.getCid());
        paramsMap.put("message", message);
        ChannelHelper.getInstance().postAsync("carpool/base/message/usual", paramsMap, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public boolean isForceNetErrorToast() {
                return true;
            }

            @Override
            public void onResponse(BaseEntity entity) {
                // On success the field is cleared, RESULT_OK is returned with "add" set to true (the
                // phrase list reloads and confirms it), and the page closes.
                dismissProgressDialog();
                etPhrase.setText("");
                Intent data = new Intent();
                data.putExtra("add", true);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFail(BaseEntity entity) {
                // On a business failure the page stays open with the typed text kept, so the user
                // can retry.
                super.onFail(entity);
                dismissProgressDialog();
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
                dismissProgressDialog();
                // On a network error the page also stays open, and an "add failed" toast is shown
                // after the base handling.
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.add_failed));
            }
        });
    }

    private void onCloseClick(View view) {
        closePage();
    }


    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * The always animation holds the screen underneath while this page slides out toward the
     * bottom.
     */
    public final void closePage() {
        finish();
        overridePendingTransition(R.anim.always, R.anim.push_bottom_out);
    }
}
