/*
 * Shows a full-screen survey where the user picks a score from 0 to 10, ticks reasons from a list
 * that depends on the score band, and may type a free-text reason of up to 100 characters.
 * initView binds the views, attaches listeners and builds eleven reason lists, one per score, from
 * three configured JSON arrays. Checking a radio button shows that score's list and restores the
 * text saved for it. Typed text is kept per score in reasonTexts at index selectedScore, so
 * switching scores does not lose it. Submitting reports the score, the text and the ticked
 * reasons, then closes the screen.
 */
package com.belralor.booking.me.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.home.widget.MaxHeightRecyclerView;
import com.belralor.booking.me.entity.NPSItemEntity;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.passenger.adapter.NPSReasonAdapter;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.widget.CustomerFlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import app.ui.CmsConfigCache;

/**
 * 净推荐值-问卷组件
 */
public class NPSSurveyActivity extends BaseActivity {

    /**
     * Intent extra that holds the entry point as an int; start writes it and onCreate reads it.
     */
    public static final String EXTRA_SOURCE_TYPE_KEY = "EXTRA_SOURCE_TYPE";


    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.iv_bg_top)
    ImageView iv_bg_top;
    @BindView(R.id.rg_nps)
    RadioGroup rg_nps;
    @BindView(R.id.tv_reason_title)
    TextView tv_reason_title;

    @BindView(R.id.edit_reason)
    EditText edit_reason;
    @BindView(R.id.tv_reason_text_count)
    TextView tv_reason_text_count;
    @BindView(R.id.tv_reason_text_count_suffix)
    TextView tv_reason_text_count_suffix;
    @BindView(R.id.group_reason)
    Group group_reason;

    @BindView(R.id.view_divider)
    View view_divider;
    @BindView(R.id.rv_reason_list)
    MaxHeightRecyclerView rv_reason_list;
    @BindView(R.id.nv_reason_list)
    NestedScrollView nv_reason_list;


    /**
     * Watches the root layout for keyboard changes; its layout listener is removed in onDestroy.
     */
    public KeyboardStatusWatcher keyboardHelper;

    /**
     * Limit enforced in afterTextChanged and shown as the counter suffix, e.g. "/100".
     */
    public static final int MAX_REASON_LENGTH = 100;

    public NPSReasonAdapter reasonAdapter;
    /**
     * One list per score from 0 to 10. The same objects are reused each time a score is shown, so
     * ticked items survive switching between scores while the activity lives.
     */
    public ArrayList<NPSItemEntity> scoreReasons0;
    public ArrayList<NPSItemEntity> scoreReasons1;
    public ArrayList<NPSItemEntity> scoreReasons2;
    public ArrayList<NPSItemEntity> scoreReasons3;
    public ArrayList<NPSItemEntity> scoreReasons4;
    public ArrayList<NPSItemEntity> scoreReasons5;
    public ArrayList<NPSItemEntity> scoreReasons6;
    public ArrayList<NPSItemEntity> scoreReasons7;
    public ArrayList<NPSItemEntity> scoreReasons8;
    public ArrayList<NPSItemEntity> scoreReasons9;
    public ArrayList<NPSItemEntity> scoreReasons10;
    /**
     * Holds the array parsed by the latest loadReasonItems call. If parsing throws, it is set to
     * null, the loop in loadReasonItems fails on null and that list gets only the "other" item.
     */
    public JSONArray reasonItemsArray;
    /**
     * Free text typed for each score, at the index equal to the score. initReasonData fills it
     * with eleven empty strings; before that its size is 0, so the bounds checks block every
     * write.
     */
    public List<String> reasonTexts = new ArrayList<>();
    /**
     * Score whose list is showing, or -1 until a button is checked; the text watcher stores into
     * reasonTexts only when it is between 0 and 10.
     */
    public int selectedScore = -1;
    /**
     * Entry point passed through start; sent with both tracking calls.
     */
    public int sourceType;

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setFullScreenStatusBar(this);
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Falls back to 0 when the extra is absent.
            sourceType = getIntent().getIntExtra(EXTRA_SOURCE_TYPE_KEY, 0);
        }
        // Reported once per creation, while saveLastShowDate in onResume runs on every resume.
        NPSUtil.trackPopupShow(sourceType);
    }

    @SuppressLint("HandlerLeak")
    public Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            edit_reason.requestFocus();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_nps_survey;
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before the keyboard watcher and the counter setup, which use the bound root and
        // text views.
        ButterKnife.bind(this);
        keyboardHelper = new KeyboardStatusWatcher(this, root);
        keyboardHelper.setStatusListener((isActive, keyboardHeight) -> applyKeyboardPadding(isActive, keyboardHeight));
        keyboardHelper.addLayoutListener();
        // Sets the counter from whatever text the field starts with.
        int count = edit_reason.getText().length();
        tv_reason_text_count.setText(String.valueOf(count));
        tv_reason_text_count_suffix.setText("/" + MAX_REASON_LENGTH);
        // The watcher is attached before reasonTexts is filled; its size guard turns any early
        // change into a no-op.
        initListener();
        initReasonData();
    }

    private void applyKeyboardPadding(boolean isKeyboardShown, int keyboardHeight) {
        // Lifts the content by the keyboard height minus 175 dp. For example, if 175 dp converts
        // to 525 px, an 800 px keyboard gives 275 px of bottom padding; hiding the keyboard resets
        // the padding to 0.
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(),
                isKeyboardShown ? keyboardHeight - (int) ScreenUtil.dpToPxDefault(175.0F) : 0);
    }

    /**
     * Launches the survey with the entry point stored under EXTRA_SOURCE_TYPE_KEY.
     */
    public static void start(Context context, @NPSUtil.SourceType int sourceType) {
        Intent intent = new Intent(context, NPSSurveyActivity.class);
        intent.putExtra(EXTRA_SOURCE_TYPE_KEY, sourceType);
        context.startActivity(intent);
    }


    public final void initReasonData() {
        // Loads the top banner from the configured image URL, with a bundled drawable as
        // placeholder.
        GlideImageUtil.loadWithPlaceholder(this, CmsConfigCache.INSTANCE.getConfigImage().getNPS_fullScreenTopBgImage().getimageUrl(), iv_bg_top, R.drawable.img_nps);
        rv_reason_list.setLayoutManager(new CustomerFlexboxLayoutManager(this, 0));
        // Only picking the item flagged as other does anything here: it reveals the text group and
        // queues the delayed focus request.
        reasonAdapter = new NPSReasonAdapter(this, new NPSReasonAdapter.NpsItemSelectListener() {

            @Override
            public void onItemSelected(NPSItemEntity npsItemEntity) {
                if (npsItemEntity.isOther()) {
                    group_reason.setVisibility(View.VISIBLE);
                    focusHandler.sendEmptyMessageDelayed(1, 200);
                }
            }
        });
        scoreReasons0 = new ArrayList<>();
        scoreReasons1 = new ArrayList<>();
        scoreReasons2 = new ArrayList<>();
        scoreReasons3 = new ArrayList<>();
        scoreReasons4 = new ArrayList<>();
        scoreReasons5 = new ArrayList<>();
        scoreReasons6 = new ArrayList<>();
        scoreReasons7 = new ArrayList<>();
        scoreReasons8 = new ArrayList<>();
        scoreReasons9 = new ArrayList<>();
        scoreReasons10 = new ArrayList<>();
        // Each call parses the band's JSON from the config cache again and shuffles once, so item
        // order is random per list but fixed for the activity's life.
        loadReasonItems(0, scoreReasons0);
        loadReasonItems(1, scoreReasons1);
        loadReasonItems(2, scoreReasons2);
        loadReasonItems(3, scoreReasons3);
        loadReasonItems(4, scoreReasons4);
        loadReasonItems(5, scoreReasons5);
        loadReasonItems(6, scoreReasons6);
        loadReasonItems(7, scoreReasons7);
        loadReasonItems(8, scoreReasons8);
        loadReasonItems(9, scoreReasons9);
        loadReasonItems(10, scoreReasons10);
        // Eleven slots, so the index equals the score, matching the bounds checks in the watcher
        // and in showReasonsForScore.
        for (int i = 0; i < 11; i++) {
            reasonTexts.add(i, "");
        }
    }

    public final void initListener() {
        edit_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String reasonStr = s.toString();
                // Pasting 120 characters shows a toast, keeps the first 100 and moves the cursor
                // to the end. setText re-enters this method with 100 characters, which pass the
                // check, so the recursion stops after one round.
                if (reasonStr.length() > MAX_REASON_LENGTH) {
                    ToastUtil.showToastText("最多可输入" + MAX_REASON_LENGTH + "个字符");
                    reasonStr = reasonStr.substring(0, MAX_REASON_LENGTH);
                    edit_reason.setText(reasonStr);
                    edit_reason.setSelection(reasonStr.length());
                }
                tv_reason_text_count.setText(String.valueOf(reasonStr.length()));

                // Saves the text under the score currently shown; skipped while selectedScore is
                // -1 or reasonTexts is not yet filled.
                if (reasonTexts != null && selectedScore >= 0 && selectedScore < reasonTexts.size()) {
                    reasonTexts.set(selectedScore, reasonStr);
                }
            }
        });
        rg_nps.setOnCheckedChangeListener((group, checkedId) -> onReasonScoreChecked(group, checkedId));
    }

    /**
     * 选择了具体分数
     * 根据不同的分数，展示不同的选项
     */
    private void onReasonScoreChecked(RadioGroup group, int checkedId) {
        // Maps each radio button id to its score and that score's list.
        switch (checkedId) {
            case R.id.rb_nps_0:
                showReasonsForScore(0, scoreReasons0);
                break;
            case R.id.rb_nps_1:
                showReasonsForScore(1, scoreReasons1);
                break;
            case R.id.rb_nps_2:
                showReasonsForScore(2, scoreReasons2);
                break;
            case R.id.rb_nps_3:
                showReasonsForScore(3, scoreReasons3);
                break;
            case R.id.rb_nps_4:
                showReasonsForScore(4, scoreReasons4);
                break;
            case R.id.rb_nps_5:
                showReasonsForScore(5, scoreReasons5);
                break;
            case R.id.rb_nps_6:
                showReasonsForScore(6, scoreReasons6);
                break;
            case R.id.rb_nps_7:
                showReasonsForScore(7, scoreReasons7);
                break;
            case R.id.rb_nps_8:
                showReasonsForScore(8, scoreReasons8);
                break;
            case R.id.rb_nps_9:
                showReasonsForScore(9, scoreReasons9);
                break;
            case R.id.rb_nps_10:
                showReasonsForScore(10, scoreReasons10);
                break;

            // Reached with -1 when the group's check is cleared. selectedScore keeps the old
            // score, so clearing the field also makes the watcher store an empty string in that
            // score's slot.
            default:
                edit_reason.setText("");
                tv_reason_title.setVisibility(View.GONE);
                group_reason.setVisibility(View.GONE);
                break;
        }
    }

    public final void loadReasonItems(int score, ArrayList<NPSItemEntity> scoreReasons) {
        // Bands are 0–6 low, 7–8 middle and 9–10 high. Any other score leaves reasonItemsArray as
        // the previous call set it.
        switch (score) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                try {
                    reasonItemsArray = new JSONArray(CmsConfigCache.INSTANCE.getConfigText().getNPS_lowScoreItems());
                } catch (Exception e) {
                    reasonItemsArray = null;
                    e.printStackTrace();
                }
                break;
            case 7:
            case 8:
                try {
                    reasonItemsArray = new JSONArray(CmsConfigCache.INSTANCE.getConfigText().getNPS_middleScoreItems());
                } catch (Exception e) {
                    reasonItemsArray = null;
                    e.printStackTrace();
                }
                break;
            case 9:
            case 10:
                try {
                    reasonItemsArray = new JSONArray(CmsConfigCache.INSTANCE.getConfigText().getNPS_highScoreItems());
                } catch (Exception e) {
                    reasonItemsArray = null;
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        try {
            // If reading fails partway, the items added before the failure are kept, the exception
            // is logged, and the other item is still appended below.
            for (int i = 0; i < reasonItemsArray.length(); i++) {
                String content = reasonItemsArray.getString(i);
                NPSItemEntity nItem = new NPSItemEntity();
                nItem.setContent(content);
                nItem.setSelect(false);
                nItem.setOther(false);
                scoreReasons.add(nItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shuffling before the other item is appended keeps that item last, which
        // showReasonsForScore relies on.
        Collections.shuffle(scoreReasons);

        NPSItemEntity nItemOther = new NPSItemEntity();
        nItemOther.setContent(context.getResources().getString(R.string.nps_others));
        nItemOther.setSelect(false);
        nItemOther.setOther(true);
        scoreReasons.add(nItemOther);

    }


    public final void showReasonsForScore(int score, ArrayList<NPSItemEntity> scoreReasons) {
        // Must be set before the setText below. The watcher fires on setText and stores into
        // reasonTexts[selectedScore]; if this were set later, the restored text would overwrite
        // the previous score's slot.
        selectedScore = score;
        tv_reason_title.setVisibility(View.VISIBLE);
        if (reasonTexts != null && score >= 0 && score < reasonTexts.size()) {
            edit_reason.setText(reasonTexts.get(score));
        }
        switch (score) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                tv_reason_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_nps_survey_reason_title_1));
                break;
            case 7:
            case 8:
                tv_reason_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_nps_survey_reason_title_2));
                break;
            case 9:
            case 10:
                tv_reason_title.setText(ResourceUtil.getInstance().getStringById(R.string.common_nps_survey_reason_title_3));
                break;
            default:
                break;
        }
        if (scoreReasons != null && scoreReasons.size() > 0) {
            // Not empty once initReasonData has run, since loadReasonItems adds at least the other
            // item to each list.
            reasonAdapter.setItems(scoreReasons, true);
        }
        rv_reason_list.setAdapter(reasonAdapter);
        rv_reason_list.setNestedScrollingEnabled(false);
        if (scoreReasons != null && scoreReasons.size() > 0) {
            // loadReasonItems appends the other item last, and its ticked state decides whether
            // the text group shows. Returning to a score therefore restores the field's visibility
            // as well.
            NPSItemEntity nItem = scoreReasons.get(scoreReasons.size() - 1);
            if (nItem.isOther() && nItem.isSelect()) {
                group_reason.setVisibility(View.VISIBLE);
            } else {
                group_reason.setVisibility(View.GONE);
            }
        }

        // A new listener replaces the old one on each score change; the divider shows only once
        // the list has been scrolled down.
        nv_reason_list.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 0) {
                    view_divider.setVisibility(View.VISIBLE);
                } else {
                    view_divider.setVisibility(View.GONE);
                }
            }
        });
        hideSoftInput();
    }


    @OnClick({R.id.btn_cancel, R.id.btn_submit,
            R.id.iv_bg_reason})
    public void onViewClicked(View v) {
        // These are the three ids the binding class routes to this method.
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel closes the screen without any confirm tracking.
                finish();
                break;
            case R.id.btn_submit:
                if (null != rg_nps) {
                    // Reads the checked button rather than selectedScore. With none checked the id
                    // is -1, and a toast asks for a score.
                    switch (rg_nps.getCheckedRadioButtonId()) {
                        case R.id.rb_nps_0:
                            submitSurvey(0, scoreReasons0);
                            break;
                        case R.id.rb_nps_1:
                            submitSurvey(1, scoreReasons1);
                            break;
                        case R.id.rb_nps_2:
                            submitSurvey(2, scoreReasons2);
                            break;
                        case R.id.rb_nps_3:
                            submitSurvey(3, scoreReasons3);
                            break;
                        case R.id.rb_nps_4:
                            submitSurvey(4, scoreReasons4);
                            break;
                        case R.id.rb_nps_5:
                            submitSurvey(5, scoreReasons5);
                            break;
                        case R.id.rb_nps_6:
                            submitSurvey(6, scoreReasons6);
                            break;
                        case R.id.rb_nps_7:
                            submitSurvey(7, scoreReasons7);
                            break;
                        case R.id.rb_nps_8:
                            submitSurvey(8, scoreReasons8);
                            break;
                        case R.id.rb_nps_9:
                            submitSurvey(9, scoreReasons9);
                            break;
                        case R.id.rb_nps_10:
                            submitSurvey(10, scoreReasons10);
                            break;
                        default:
                            ToastUtil.showToastText("请选择推荐意愿程度");
                            break;
                    }

                }
                break;
            case R.id.iv_bg_reason:
                showKeyboardWhenFocused(edit_reason);
                break;
            default:
                break;
        }
    }

    public final void submitSurvey(int score, ArrayList<NPSItemEntity> scoreReasons) {
        // The thanks toast appears before tracking and finish.
        ToastUtil.showToastText("感谢反馈");
        String inputReason = "";
        if (edit_reason != null) {
            // The text is sent whether or not the other item is ticked.
            inputReason = edit_reason.getText().toString();
        }
        List<String> selectMultipleChoiceReason = new ArrayList<>();
        // Collects the content of ticked items except other. For example, ticking two configured
        // items plus other sends those two strings, and the other choice reaches tracking only
        // through inputReason.
        for (int i = 0; i < scoreReasons.size(); i++) {
            if (scoreReasons.get(i).isSelect() && !scoreReasons.get(i).isOther()) {
                selectMultipleChoiceReason.add(scoreReasons.get(i).getContent());
            }
        }
        NPSUtil.trackConfirmClick(score, inputReason, sourceType, selectMultipleChoiceReason);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (focusHandler != null) {
            // Drops a pending focus request so it cannot run after destruction.
            focusHandler.removeCallbacksAndMessages(null);
        }
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when the user returns from another screen.
        NPSUtil.saveLastShowDate();
    }
}
