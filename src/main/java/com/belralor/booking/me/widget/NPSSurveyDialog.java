/*
 * Bottom-sheet survey that asks for a 0 to 10 recommendation score, then shows reason chips for
 * that score plus an optional free-text reason, and reports the answer. onCreateView binds the
 * views and builds eleven reason lists, one per score, from CMS config text. Scores 0-6, 7-8 and
 * 9-10 each share one JSON array, which getReasonStyle takes from either the passenger or the
 * driver keys. Checking a radio button calls showReasons, which swaps the adapter's items,
 * restores that score's saved text and shows or hides the text box according to the Other chip.
 * Submit collects the checked chips and the text, passes them to NPSUtil.trackConfirmClick and
 * dismisses the dialog.
 */
package com.belralor.booking.me.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.home.widget.MaxHeightRecyclerView;
import com.belralor.booking.me.entity.NPSItemEntity;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.passenger.adapter.NPSReasonAdapter;
import com.belralor.booking.util.ResourceUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import app.ui.CmsConfigCache;

public class NPSSurveyDialog extends BaseBottomDialogFragment {
    /**
     * Argument key for the source type; a missing value reads as 0, which selects the passenger
     * reason style.
     */
    public static final String EXTRA_SOURCE_TYPE = "extra_source_type";

    /**
     * Caps both the counter suffix and the text the watcher keeps.
     */
    public static final int MAX_REASON_LENGTH = 100;

    @BindView(R.id.group_reason)
    Group group_reason;
    @BindView(R.id.edit_reason)
    EditText edit_reason;
    @BindView(R.id.rg_nps)
    RadioGroup rg_nps;
    @BindView(R.id.nv_reason_list)
    NestedScrollView nv_reason_list;
    @BindView(R.id.rv_reason_list)
    MaxHeightRecyclerView rv_reason_list;
    @BindView(R.id.view_bg_gradient)
    ImageView view_bg_gradient;
    @BindView(R.id.tv_reason_text_count)
    TextView tv_reason_text_count;
    @BindView(R.id.tv_reason_text_count_suffix)
    TextView tv_reason_text_count_suffix;

    @BindView(R.id.tv_reason_title)
    TextView tv_reason_title;
    @BindView(R.id.view_divider)
    View view_divider;

    @BindView(R.id.btn_submit)
    TextView btn_submit;

    public NPSReasonAdapter reasonAdapter;
    /**
     * One list per score from 0 to 10. The entities keep their selected flags, so chip choices
     * survive switching between scores until the dialog closes.
     */
    public ArrayList<NPSItemEntity> reasonsScore0;
    public ArrayList<NPSItemEntity> reasonsScore1;
    public ArrayList<NPSItemEntity> reasonsScore2;
    public ArrayList<NPSItemEntity> reasonsScore3;
    public ArrayList<NPSItemEntity> reasonsScore4;
    public ArrayList<NPSItemEntity> reasonsScore5;
    public ArrayList<NPSItemEntity> reasonsScore6;
    public ArrayList<NPSItemEntity> reasonsScore7;
    public ArrayList<NPSItemEntity> reasonsScore8;
    public ArrayList<NPSItemEntity> reasonsScore9;
    public ArrayList<NPSItemEntity> reasonsScore10;

    /**
     * Scratch field reused by every loadReasons call; it holds only the array parsed last.
     */
    public JSONArray reasonsJson;

    /**
     * Free text per score, indexed by score; setupReasonList fills 11 empty slots so indices 0 to
     * 10 are valid.
     */
    public List<String> reasonTexts = new ArrayList<>();

    /**
     * Stays -1 until a score is checked, which stops the text watcher from saving into any slot.
     */
    public int selectedScore = -1;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            edit_reason.requestFocus();
        }
    };

    public int sourceType;

    /**
     * Puts the source type in the arguments so onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static NPSSurveyDialog newInstance(@NPSUtil.SourceType int sourceType) {
        NPSSurveyDialog dialog = new NPSSurveyDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SOURCE_TYPE, sourceType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceType = getArguments().getInt(EXTRA_SOURCE_TYPE, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_nps_survey;
    }

    @SuppressLint("SetTextI18n")
    public final void initViews() {
        // Seeds the counter from any existing text before the watcher is attached.
        tv_reason_text_count.setText(edit_reason.getText().length()+"");
        tv_reason_text_count_suffix.setText("/" + MAX_REASON_LENGTH);
        setupListeners();
        setupReasonList();
    }

    @OnClick({R.id.btn_submit, R.id.iv_bg_reason})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (rg_nps != null) {
                    // With no button checked this is -1, which falls to the default branch and
                    // only shows a toast, so nothing is submitted without a score.
                    int checkedId = rg_nps.getCheckedRadioButtonId();
                    switch (checkedId) {
                        case R.id.rb_nps_0:
                            submitReasons(0, reasonsScore0);
                            break;
                        case R.id.rb_nps_1:
                            submitReasons(1, reasonsScore1);
                            break;
                        case R.id.rb_nps_2:
                            submitReasons(2, reasonsScore2);
                            break;
                        case R.id.rb_nps_3:
                            submitReasons(3, reasonsScore3);
                            break;
                        case R.id.rb_nps_4:
                            submitReasons(4, reasonsScore4);
                            break;
                        case R.id.rb_nps_5:
                            submitReasons(5, reasonsScore5);
                            break;
                        case R.id.rb_nps_6:
                            submitReasons(6, reasonsScore6);
                            break;
                        case R.id.rb_nps_7:
                            submitReasons(7, reasonsScore7);
                            break;
                        case R.id.rb_nps_8:
                            submitReasons(8, reasonsScore8);
                            break;
                        case R.id.rb_nps_9:
                            submitReasons(9, reasonsScore9);
                            break;
                        case R.id.rb_nps_10:
                            submitReasons(10, reasonsScore10);
                            break;
                        default:
                            ToastUtil.showToastText("请选择推荐意愿程度");
                            break;
                    }
                }
                break;
            case R.id.iv_bg_reason:
                if (edit_reason != null) {
                    // Tapping the text area's background focuses the box and raises the keyboard.
                    DisplayUtils.focusAndShowKeyboard(edit_reason);
                }
                break;
        }
    }

    /**
     * 获取问题列表显示风格
     * 1：乘客端
     * 2：司机端
     */
    public final int getReasonStyle() {
        // Source types 4 to 8 get the driver lists (style 2); every other value, including the
        // default 0, gets the passenger lists.
        switch (sourceType) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return 2;
            default:
                return 1;
        }
    }

    public final void setupReasonList() {
        // A row-direction flexbox lets the chips wrap onto new lines.
        rv_reason_list.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW));
        reasonAdapter = new NPSReasonAdapter(getContext(), new NPSReasonAdapter.NpsItemSelectListener() {
            @Override
            public void onItemSelected(NPSItemEntity entity) {
                // Only the Other chip reveals the text group; the focus request goes through
                // handler, which onDestroyView clears.
                if (entity.isOther()) {
                    group_reason.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 200);
                }
            }
        });

        reasonsScore0 = new ArrayList<>();
        reasonsScore1 = new ArrayList<>();
        reasonsScore2 = new ArrayList<>();
        reasonsScore3 = new ArrayList<>();
        reasonsScore4 = new ArrayList<>();
        reasonsScore5 = new ArrayList<>();
        reasonsScore6 = new ArrayList<>();
        reasonsScore7 = new ArrayList<>();
        reasonsScore8 = new ArrayList<>();
        reasonsScore9 = new ArrayList<>();
        reasonsScore10 = new ArrayList<>();

        // Scores in one tier parse the same config text, but each gets its own entities and its
        // own shuffle, so selections do not carry over between scores such as 7 and 8.
        loadReasons(0, reasonsScore0);
        loadReasons(1, reasonsScore1);
        loadReasons(2, reasonsScore2);
        loadReasons(3, reasonsScore3);
        loadReasons(4, reasonsScore4);
        loadReasons(5, reasonsScore5);
        loadReasons(6, reasonsScore6);
        loadReasons(7, reasonsScore7);
        loadReasons(8, reasonsScore8);
        loadReasons(9, reasonsScore9);
        loadReasons(10, reasonsScore10);

        // add(i, "") on a list of size i appends, leaving slots 0 to 10 empty; the watcher and
        // showReasons index this list by score.
        for(int i=0;i<11;i++){
        reasonTexts.add(i,"");
        }


    }

    public final void loadReasons(int score, ArrayList<NPSItemEntity> reasons) {
        try {
            // Tiers are 0-6 low, 7-8 middle and 9-10 high; any other score leaves reasonsJson as
            // it was.
            switch (score) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    if (getReasonStyle() == 1) {
                        // A parse failure is logged and leaves reasonsJson null, so an earlier
                        // call's list is not reused.
                        reasonsJson = new JSONArray(CmsConfigCache.INSTANCE.getConfigText().getNPS_lowScoreItems());
                    } else {
                        reasonsJson = new JSONArray(CmsConfigCache.INSTANCE.getConfigText().getNPS_driverLowScoreItems());
                    }
                    break;
                case 7:
                case 8:
                    if (getReasonStyle() == 1) {
                        reasonsJson = new JSONArray(CmsConfigCache.INSTANCE.getConfigText().getNPS_middleScoreItems());
                    } else {
                        reasonsJson = new JSONArray(CmsConfigCache.INSTANCE.getConfigText().getNPS_driverMiddleScoreItems());
                    }
                    break;
                case 9:
                case 10:
                    if (getReasonStyle() == 1) {
                        reasonsJson = new JSONArray(CmsConfigCache.INSTANCE.getConfigText().getNPS_highScoreItems());
                    } else {
                        reasonsJson = new JSONArray(CmsConfigCache.INSTANCE.getConfigText().getNPS_driverHighScoreItems());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            reasonsJson = null;
            e.printStackTrace();
        }

        try {
            // If reasonsJson is null, length() throws and the catch below logs it, leaving only
            // the Other chip. A bad element partway through keeps the items read before it.
            for (int i = 0; i < reasonsJson.length(); i++) {
                String reasonStr = reasonsJson.getString(i);

                NPSItemEntity itemEntity = new NPSItemEntity();
                itemEntity.setContent(reasonStr);
                itemEntity.setSelect(false);
                itemEntity.setOther(false);
                reasons.add(itemEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shuffling before Other is appended keeps Other last, which showReasons relies on when it
        // reads the final item.
        Collections.shuffle(reasons);

        NPSItemEntity itemEntity = new NPSItemEntity();
        itemEntity.setContent(getContext().getResources().getString(R.string.nps_others));
        itemEntity.setSelect(false);
        itemEntity.setOther(true);
        reasons.add(itemEntity);
    }

    public final void setupListeners() {
        edit_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String reasonText = s.toString();
                // Pasting 105 characters keeps the first 100. The setText call re-enters this
                // watcher, which then sees 100 characters and only updates the count and the slot.
                if (reasonText.length() > MAX_REASON_LENGTH) {
                    ToastUtil.showToastText("最多可输入100个字符");
                    reasonText = reasonText.substring(0, MAX_REASON_LENGTH);

                    edit_reason.setText(reasonText);
                    edit_reason.setSelection(reasonText.length());//光标选中
                }

                tv_reason_text_count.setText(reasonText.length() + "");
                // Saves the text under the current score, so switching to another score and back
                // restores it; saving is skipped while no score is selected.
                if (reasonTexts != null && selectedScore >= 0 && selectedScore < reasonTexts.size()) {
                    reasonTexts.set(selectedScore, reasonText);
                }
            }
        });

        rg_nps.setOnCheckedChangeListener((view, checkedId) -> onScoreChecked(view, checkedId));
    }

    private void onScoreChecked(RadioGroup view, int checkedId) {
        switch (checkedId) {
            case R.id.rb_nps_0:
                showReasons(0, reasonsScore0);
                break;
            case R.id.rb_nps_1:
                showReasons(1, reasonsScore1);
                break;
            case R.id.rb_nps_2:
                showReasons(2, reasonsScore2);
                break;
            case R.id.rb_nps_3:
                showReasons(3, reasonsScore3);
                break;
            case R.id.rb_nps_4:
                showReasons(4, reasonsScore4);
                break;
            case R.id.rb_nps_5:
                showReasons(5, reasonsScore5);
                break;
            case R.id.rb_nps_6:
                showReasons(6, reasonsScore6);
                break;
            case R.id.rb_nps_7:
                showReasons(7, reasonsScore7);
                break;
            case R.id.rb_nps_8:
                showReasons(8, reasonsScore8);
                break;
            case R.id.rb_nps_9:
                showReasons(9, reasonsScore9);
                break;
            case R.id.rb_nps_10:
                showReasons(10, reasonsScore10);
                break;
            default:
                // Clearing the check runs this branch with selectedScore unchanged, so the watcher
                // writes the empty text into the previous score's slot.
                edit_reason.setText("");
                tv_reason_title.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                view_bg_gradient.setVisibility(View.GONE);
                group_reason.setVisibility(View.GONE);
                break;
        }
    }

    public final void showReasons(int score, ArrayList<NPSItemEntity> reasons) {
        // Set before setText below, so the watcher stores the restored text under the new score
        // instead of overwriting the old score's slot.
        selectedScore = score;
        tv_reason_title.setVisibility(View.VISIBLE);
        btn_submit.setVisibility(View.VISIBLE);
        view_bg_gradient.setVisibility(View.VISIBLE);

        if (reasonTexts != null && selectedScore >= 0 && selectedScore < reasonTexts.size()) {
            edit_reason.setText(reasonTexts.get(selectedScore));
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
        }

        if(reasons !=null && reasons.size() > 0){
            // After setupReasonList every list holds at least the Other chip, so this guard only
            // skips a list that was never loaded.
            reasonAdapter.setItems(reasons,true);
        }

        rv_reason_list.setAdapter(reasonAdapter);
        rv_reason_list.setNestedScrollingEnabled(false);

        if (reasons != null && reasons.size() > 0) {
            NPSItemEntity lastItem = reasons.get(reasons.size() - 1);
            // Other is always the last item, so its selected flag decides whether the text group
            // shows for this score.
            if (lastItem.isOther() && lastItem.isSelect()) {
                group_reason.setVisibility(View.VISIBLE);
            } else {
                group_reason.setVisibility(View.GONE);
            }
        }

        // Shows the divider only while the reason list is scrolled away from the top.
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

        nv_reason_list.setNestedScrollingEnabled(false);

        // Hides the keyboard and fully expands the sheet so the newly shown list and button are in
        // view.
        DisplayUtils.hideKeyboardForView(edit_reason);
        mDialog.getBottomSheetBehaviour().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public final void submitReasons(int score, ArrayList<NPSItemEntity> reasons) {
        ToastUtil.showToastText("感谢反馈");

        // The text sent is whatever the box holds, which is the checked score's saved text,
        // whether or not Other is selected.
        String feedback = "";
        if (edit_reason != null) {
            feedback = edit_reason.getText().toString();
        }

        List<String> selectItems = new ArrayList<>();
        for (int i = 0; i < reasons.size(); i++) {
            // Only selected chips other than Other are reported, by their content text.
            if (reasons.get(i).isSelect() && !reasons.get(i).isOther()) {
                selectItems.add(reasons.get(i).getContent());
            }
        }
        NPSUtil.trackConfirmClick(score, feedback, sourceType,selectItems);
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the dialog saves the show date again.
        NPSUtil.saveLastShowDate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops any pending focus message so it cannot run after the view is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The header image URL is read from the CMS image config and given to the base class
        // before it builds the dialog.
        setTopViewSrc(CmsConfigCache.INSTANCE.getConfigImage().getNPS_topBgImage().getimageUrl());
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind because every step in initViews uses bound views.
        initViews();
        return view;
    }
}
