/*
 * Bottom-sheet dialog in which the user picks one of three ratings (good, so-so, bad), ticks up to
 * three tags for that rating, writes optional text and confirms. newInstance packs the role,
 * titles, a JSON string of tags, the default rating, a click flag and the ride id into arguments.
 * onCreate reads them back and splits the parsed tags into three lists. onCreateView binds views,
 * wires clicks and calls initViews, which builds the tag grid and fires a click on the default
 * rating. Each rating keeps its own tag list, selected-tag list and typed text, chosen through
 * tabType, so switching ratings keeps earlier choices. Confirming joins the selected tag IDs with
 * commas, hands them to the CarpoolEvaluateListener and logs a tracking event; showing the view
 * logs another.
 */
package com.belralor.booking.passenger.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.EvaluateTagsResp;
import com.belralor.booking.me.adapter.base.BaseViewHolder;
import com.belralor.booking.passenger.adapter.EvaluateAdapter;
import com.belralor.booking.passenger.adapter.EvaluateAllViewHolder;
import com.belralor.booking.passenger.widget.CarpoolEvaluateItemDecorator;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部标签弹窗
 */
public class CarpoolEvaluateAllDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate. A key changed in one place
     * must change in the other, or the value quietly falls back to the Bundle default.
     */
    public static final String ARG_ROLE = "role";
    public static final String ARG_TITLE = "title";
    public static final String ARG_SUB_TITLE = "subTitle";
    public static final String ARG_EVALUATE_TAGS = "evaluateTags";
    public static final String ARG_DEFAULT_SELECT_TYPE = "defaultSelectType";
    public static final String ARG_IS_CLICK_EVENT = "isClickEvent";
    public static final String ARG_RIDE_ID = "rideId";

    /**
     * Read in initViews and onClick. A value of 1 hides the subtitle, makes the hints address the
     * driver (车主) and makes the bad-rating checkbox say not to ride in their car again. Any other
     * value shows the subtitle and addresses the passenger.
     */
    public int role;
    /**
     * Each rating owns a full tag list shown in the grid and a selected list kept in click order.
     * onTagClicked keeps each entity's selected flag and its presence in the selected list in
     * step, and a selected list never grows past three.
     */
    public List<ReviewTagEntity> positiveTags = new ArrayList<>();//好评标签
    public List<ReviewTagEntity> selectedPositiveTags = new ArrayList<>();//已选择好评标签
    public List<ReviewTagEntity> mediumTags = new ArrayList<>();//中评标签
    public List<ReviewTagEntity> selectedMediumTags = new ArrayList<>();//已选择中评标签
    public List<ReviewTagEntity> negativeTags = new ArrayList<>();//差评标签
    public List<ReviewTagEntity> selectedNegativeTags = new ArrayList<>();//已选择差评标签

    /**
     * Stays 0 until the first rating click, which initViews triggers through performClick.
     * onTagClicked, the text watcher and the confirm handler all use it to choose which rating's
     * lists and text to touch.
     */
    public int tabType = 0;//类型 1.好评 2.中评 3.差评
    /**
     * Both flags are reset to false whenever the rating changes, so a tick does not carry from one
     * rating to another. Confirm reads only the flag for the current rating.
     */
    public boolean positiveChecked = false;//好评时选框是否选中
    public boolean negativeChecked = false;//差评时选框是否选中

    /**
     * Typed text for each rating, kept so that switching ratings restores what was written for
     * that rating.
     */
    public String positiveText = "";
    public String mediumText = "";
    public String negativeText = "";
    public String title = "";
    public String subTitle = "";
    /**
     * Raw JSON of the tag lists, parsed once in onCreate.
     */
    public String evaluateTags = "";
    /**
     * Rating selected at start (1 good, 2 so-so, 3 bad). Any other value selects none and leaves
     * tabType at 0.
     */
    public int defaultSelectType = 1;
    /**
     * Passed unchanged to onConfirm as its last argument.
     */
    public boolean isClickEvent = false;
    public String rideId = "";

    /**
     * ButterKnife fills these in onCreateView. They are null before that call and must not be used
     * earlier.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.groupSelect)
    Group groupSelect;
    @BindView(R.id.ivSelect)
    ImageView ivSelect;
    @BindView(R.id.tvSelect)
    TextView tvSelect;
    @BindView(R.id.tv_soso)
    TextView tvSoSo;
    @BindView(R.id.tv_good)
    TextView tvGood;
    @BindView(R.id.tv_bad)
    TextView tvBad;
    @BindView(R.id.viewBtnBg)
    View viewBtnBg;

    /**
     * Static accessors used from the anonymous listeners. Each setter stores the text on the given
     * dialog and returns it, so the caller can also assign the result in the same expression, as
     * afterTextChanged does.
     */
    public static int getTabType(CarpoolEvaluateAllDialog carpoolEvaluateAllDialog) {
        return carpoolEvaluateAllDialog.tabType;
    }

    public static String setPositiveText(CarpoolEvaluateAllDialog carpoolEvaluateAllDialog, String positiveText) {
        carpoolEvaluateAllDialog.positiveText = positiveText;
        return positiveText;
    }

    public static String setMediumText(CarpoolEvaluateAllDialog carpoolEvaluateAllDialog, String mediumText) {
        carpoolEvaluateAllDialog.mediumText = mediumText;
        return mediumText;
    }

    public static String setNegativeText(CarpoolEvaluateAllDialog carpoolEvaluateAllDialog, String negativeText) {
        carpoolEvaluateAllDialog.negativeText = negativeText;
        return negativeText;
    }

    /**
     * Sizes each tag cell to a third of the screen width after 88dp is taken off, then wraps the
     * view in an EvaluateAllViewHolder that reports clicks to the given listener.
     */
    public static BaseViewHolder createTagViewHolder(View view, BaseViewHolder.OnItemClickListener clickListener) {
        int width = ScreenUtil.getScreenWidthPixels(view.getContext());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The cast applies to the difference before the integer division. On a 1080px screen where
        // 88dp is 264px, (1080 - 264) / 3 gives 272px per cell, which matches the three-column
        // grid set up in initViews.
        int itemWidth = (int) (width - app.util2.ScreenUtil.dpToPxDefault(88.0F)) / 3;
        layoutParams.width = itemWidth;
        return new EvaluateAllViewHolder(view, clickListener, false);
    }

    /**
     * Receives the result of the confirm button. The confirm branch in onClick only calls it and
     * does not call dismiss.
     */
    public interface CarpoolEvaluateListener {
        /**
         * 确认按钮点击回调
         *
         * @param type                 1.好评，2.中评，3.差评
         * @param tagIdList            标签ID列表，逗号分隔
         * @param content              文本内容
         * @param choiceInformPolice   选框是否选中 true:选中
         * @param clickReviewCompleted 是否由点击事件打开
         */
        void onConfirm(int type, String tagIdList, String content, boolean choiceInformPolice, boolean clickReviewCompleted);
    }

    /**
     * When this is null, the confirm button does nothing: neither the callback nor the confirm
     * tracking event fires.
     */
    public CarpoolEvaluateListener listener;

    /**
     * @param defaultSelectType 默认选中的评价
     * @param clickReviewCompleted 是否由点击事件打开
     * @param rideId 订单id
     */
    public static CarpoolEvaluateAllDialog newInstance(int role, String evaluateTags,String title,String subTitle, int defaultSelectType, boolean clickReviewCompleted, String rideId) {
        // Values go through the arguments Bundle rather than fields so they survive when the
        // system recreates the fragment, which it rebuilds with the empty constructor and the
        // saved arguments.
        CarpoolEvaluateAllDialog fragment = new CarpoolEvaluateAllDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_ROLE, role);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SUB_TITLE, subTitle);
        args.putString(ARG_EVALUATE_TAGS, evaluateTags);
        args.putInt(ARG_DEFAULT_SELECT_TYPE, defaultSelectType);
        args.putBoolean(ARG_IS_CLICK_EVENT, clickReviewCompleted);
        args.putString(ARG_RIDE_ID, rideId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 标签点击，每类最多选择3个
     */
    public void onTagClicked(int tabType, int position) {
        // position indexes the list for tabType, which is the same list the adapter holds, since
        // onClick passes that rating's list to adapter.setData. A selected tag is always
        // deselected. An unselected tag is added only while fewer than three are chosen; otherwise
        // a toast is shown. Example: with A, B and C selected, tapping D shows the toast, while
        // tapping B deselects it and leaves A and C, so D can then be added.
        if (tabType == 1) {
            if (positiveTags.get(position).isSelected()) {
                positiveTags.get(position).setSelected(false);
                // Only the touched cell is refreshed, so it redraws from the entity's new selected
                // flag.
                adapter.notifyItemChanged(position);
                // Removes the entity taken from the full list, which is the same object that was
                // added when the tag was selected.
                selectedPositiveTags.remove(positiveTags.get(position));
            } else if (selectedPositiveTags.size() < 3) {
                positiveTags.get(position).setSelected(true);
                adapter.notifyItemChanged(position);
                selectedPositiveTags.add(positiveTags.get(position));
            } else {
                ToastUtil.showToastText("最多选择3个标签哦！");
            }
        } else if (tabType == 2) {
            if (mediumTags.get(position).isSelected()) {
                mediumTags.get(position).setSelected(false);
                adapter.notifyItemChanged(position);
                selectedMediumTags.remove(mediumTags.get(position));
            } else if (selectedMediumTags.size() < 3) {
                mediumTags.get(position).setSelected(true);
                adapter.notifyItemChanged(position);
                selectedMediumTags.add(mediumTags.get(position));
            } else {
                ToastUtil.showToastText("最多选择3个标签哦！");
            }
        } else if (tabType == 3) {
            if (negativeTags.get(position).isSelected()) {
                negativeTags.get(position).setSelected(false);
                adapter.notifyItemChanged(position);
                selectedNegativeTags.remove(negativeTags.get(position));
            } else if (selectedNegativeTags.size() < 3) {
                negativeTags.get(position).setSelected(true);
                adapter.notifyItemChanged(position);
                selectedNegativeTags.add(negativeTags.get(position));
            } else {
                ToastUtil.showToastText("最多选择3个标签哦！");
            }
        }
    }

    /**
     * Created in initViews. onTagClicked and the rating branches of onClick call it, so neither
     * may run before initViews.
     */
    public EvaluateAdapter<ReviewTagEntity> adapter;

    /**
     * Must run after ButterKnife binding and after the rating views get their click listener,
     * because it ends by calling performClick on one of them. onCreateView keeps that order.
     */
    public final void initViews() {
        // Three columns, matching the one-third cell width computed in createTagViewHolder.
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvContent.addItemDecoration(new CarpoolEvaluateItemDecorator());
        adapter = new EvaluateAdapter<>(R.layout.carpool_evaluate_all_tag);
        adapter.setViewHolderFactory(CarpoolEvaluateAllDialog::createTagViewHolder);
        rvContent.setAdapter(adapter);
        // Reads tabType at click time rather than at setup, so each tap goes to the rating shown
        // at that moment.
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onTagClicked(getTabType(CarpoolEvaluateAllDialog.this), position);
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text over 100 characters is cut to the first 100 and the cursor is moved to the
                // end. That setText fires this watcher again with the shortened text, which is
                // then stored, so the return keeps the overlong text from being saved.
                if (editable != null) {
                    if (editable.length() > 100) {
                        etInput.setText(editable.subSequence(0, 100));
                        etInput.setSelection(100);
                        ToastUtil.showToastText("最高200字");
                        return;
                    }
                }
                // Stores the text under the current rating. onClick sets tabType before it calls
                // etInput.setText with the new rating's saved text, so the echo from that setText
                // is written back to the new rating, not the old one.
                if (editable != null) {
                    if (getTabType(CarpoolEvaluateAllDialog.this) == 1) {
                        positiveText = setPositiveText(CarpoolEvaluateAllDialog.this, editable.toString());
                    } else if (getTabType(CarpoolEvaluateAllDialog.this) == 2) {
                        mediumText = setMediumText(CarpoolEvaluateAllDialog.this, editable.toString());
                    } else if (getTabType(CarpoolEvaluateAllDialog.this) == 3) {
                        negativeText = setNegativeText(CarpoolEvaluateAllDialog.this, editable.toString());
                    }
                }
            }
        });

        tvTitle.setText(title);
        if(role == 1){
            tvSubTitle.setVisibility(View.GONE);
        }else{
            tvSubTitle.setText(subTitle);
            tvSubTitle.setVisibility(View.VISIBLE);
        }

        // performClick runs onClick at once, which sets tabType and fills the grid and the text
        // box. onViewCreated later reads the tabType chosen here.
        if (defaultSelectType == 1) {//默认选中好评
            tvGood.performClick();
        } else if (defaultSelectType == 2) {//默认选中中评
            tvSoSo.performClick();
        } else if (defaultSelectType == 3) {//默认选中差评
            tvBad.performClick();
        }
    }

    public void setListener(CarpoolEvaluateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_carpool_evaluate_all;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Handles the three rating labels, the checkbox icon and its label, the confirm area and the
     * close icon. Each rating branch runs only when the rating changes, so tapping the current
     * rating again keeps its text and checkbox as they are.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_good:
                // Order matters: tabType is set before etInput.setText at the end of the branch,
                // so the text watcher stores the restored text under this rating.
                if (tabType != 1) {
                    tabType = 1;
                    // The checkbox group appears only for the good and bad ratings. For good it
                    // shows the same line whatever the role.
                    groupSelect.setVisibility(View.VISIBLE);
                    tvSelect.setText("送他一朵小红花");
                    adapter.setData(positiveTags);
                    negativeChecked = false;
                    positiveChecked = false;
                    ivSelect.setSelected(false);
                    //文字颜色
                    tvGood.setTextColor(ContextCompat.getColor(tvGood.getContext(), R.color.color_FE5101));
                    tvSoSo.setTextColor(ContextCompat.getColor(tvGood.getContext(), R.color.color_1C1F21));
                    tvBad.setTextColor(ContextCompat.getColor(tvGood.getContext(), R.color.color_1C1F21));
                    //图标
                    Drawable dwTop1 = ContextCompat.getDrawable(tvGood.getContext(), R.drawable.pingjia_haoping_1_select);
                    if (dwTop1 != null) {
                        dwTop1.setBounds(0, 0, dwTop1.getIntrinsicWidth(), dwTop1.getIntrinsicHeight());
                    }
                    Drawable dwTop2 = ContextCompat.getDrawable(tvGood.getContext(), R.drawable.pingjia_haikeyi_1_unselect);
                    if (dwTop2 != null) {
                        dwTop2.setBounds(0, 0, dwTop2.getIntrinsicWidth(), dwTop2.getIntrinsicHeight());
                    }
                    Drawable dwTop3 = ContextCompat.getDrawable(tvGood.getContext(), R.drawable.pingjia_buzu_1_unselect);
                    if (dwTop3 != null) {
                        dwTop3.setBounds(0, 0, dwTop3.getIntrinsicWidth(), dwTop3.getIntrinsicHeight());
                    }
                    tvGood.setCompoundDrawablesWithIntrinsicBounds(null, dwTop1, null, null);
                    tvSoSo.setCompoundDrawablesWithIntrinsicBounds(null, dwTop2, null, null);
                    tvBad.setCompoundDrawablesWithIntrinsicBounds(null, dwTop3, null, null);

                    if(role == 1){
                        etInput.setHint("给个好评车主一天都会很开心哦");
                    }else{
                        etInput.setHint("给个好评乘客一天都会很开心哦");
                    }

                    etInput.setText(positiveText);
                }
                break;
            case R.id.tv_bad:
                if (tabType != 3) {
                    tabType = 3;
                    groupSelect.setVisibility(View.VISIBLE);
                    if(role == 1){
                        tvSelect.setText("下次不再坐TA的车");
                    }else{
                        tvSelect.setText("下次不再与TA同行");
                    }
                    // Tag selections of the other ratings stay in their own lists; only the grid's
                    // data changes.
                    adapter.setData(negativeTags);
                    negativeChecked = false;
                    positiveChecked = false;
                    ivSelect.setSelected(false);
                    //文字颜色
                    tvGood.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.color_1C1F21));
                    tvSoSo.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.color_1C1F21));
                    tvBad.setTextColor(ContextCompat.getColor(tvBad.getContext(), R.color.color_FE5101));
                    //图标
                    Drawable dwTop1 = ContextCompat.getDrawable(tvGood.getContext(), R.drawable.pingjia_haoping_1_unselect);
                    if (dwTop1 != null) {
                        dwTop1.setBounds(0, 0, dwTop1.getIntrinsicWidth(), dwTop1.getIntrinsicHeight());
                    }
                    Drawable dwTop2 = ContextCompat.getDrawable(tvGood.getContext(), R.drawable.pingjia_haikeyi_1_unselect);
                    if (dwTop2 != null) {
                        dwTop2.setBounds(0, 0, dwTop2.getIntrinsicWidth(), dwTop2.getIntrinsicHeight());
                    }
                    Drawable dwTop3 = ContextCompat.getDrawable(tvGood.getContext(), R.drawable.pingjia_buzu_1_select);
                    if (dwTop3 != null) {
                        dwTop3.setBounds(0, 0, dwTop3.getIntrinsicWidth(), dwTop3.getIntrinsicHeight());
                    }
                    tvGood.setCompoundDrawablesWithIntrinsicBounds(null, dwTop1, null, null);
                    tvSoSo.setCompoundDrawablesWithIntrinsicBounds(null, dwTop2, null, null);
                    tvBad.setCompoundDrawablesWithIntrinsicBounds(null, dwTop3, null, null);
                    etInput.setHint("请描述你遇到的问题");
                    etInput.setText(negativeText);
                }
                break;
            case R.id.tv_soso:
                if (tabType != 2) {
                    tabType = 2;
                    // The so-so rating has no checkbox, so the group is hidden and confirm always
                    // sends false for it.
                    groupSelect.setVisibility(View.GONE);
                    adapter.setData(mediumTags);
                    negativeChecked = false;
                    positiveChecked = false;
                    //文字颜色
                    tvGood.setTextColor(ContextCompat.getColor(tvSoSo.getContext(), R.color.color_1C1F21));
                    tvSoSo.setTextColor(ContextCompat.getColor(tvSoSo.getContext(), R.color.color_FE5101));
                    tvBad.setTextColor(ContextCompat.getColor(tvSoSo.getContext(), R.color.color_1C1F21));
                    //图标
                    Drawable dwTop1 = ContextCompat.getDrawable(tvGood.getContext(), R.drawable.pingjia_haoping_1_unselect);
                    if (dwTop1 != null) {
                        dwTop1.setBounds(0, 0, dwTop1.getIntrinsicWidth(), dwTop1.getIntrinsicHeight());
                    }
                    Drawable dwTop2 = ContextCompat.getDrawable(tvGood.getContext(), R.drawable.pingjia_haikeyi_1_select);
                    if (dwTop2 != null) {
                        dwTop2.setBounds(0, 0, dwTop2.getIntrinsicWidth(), dwTop2.getIntrinsicHeight());
                    }
                    Drawable dwTop3 = ContextCompat.getDrawable(tvGood.getContext(), R.drawable.pingjia_buzu_1_unselect);
                    if (dwTop3 != null) {
                        dwTop3.setBounds(0, 0, dwTop3.getIntrinsicWidth(), dwTop3.getIntrinsicHeight());
                    }
                    tvGood.setCompoundDrawablesWithIntrinsicBounds(null, dwTop1, null, null);
                    tvSoSo.setCompoundDrawablesWithIntrinsicBounds(null, dwTop2, null, null);
                    tvBad.setCompoundDrawablesWithIntrinsicBounds(null, dwTop3, null, null);

                    if(role == 1){
                        etInput.setHint("走心建议有助于车主更好的提升哦");
                    }else{
                        etInput.setHint("走心建议有助于乘客更好的提升哦");
                    }

                    etInput.setText(mediumText);
                }
                break;
            case R.id.ivSelect:
            case R.id.tvSelect:
                // Toggles the icon and copies its new state into the flag of the current rating.
                // With tabType 2 or 0 the icon still toggles, but no flag changes.
                ivSelect.setSelected(!ivSelect.isSelected());
                if (tabType == 1) {
                    positiveChecked = ivSelect.isSelected();
                } else if (tabType == 3) {
                    negativeChecked = ivSelect.isSelected();
                }
                break;
            case R.id.viewBtnBg:

                // sb collects tag IDs for the listener and label_list collects tag texts for
                // tracking. Both are joined with commas in selection order with no trailing comma:
                // the loop appends every item but the last with a comma, then appends the last
                // alone. Example: selected IDs 12 and 7 give "12,7"; no selection gives an empty
                // string.
                StringBuilder sb = new StringBuilder();//标签ID
                StringBuilder label_list = new StringBuilder();//标签内容

                String content = "";
                if (tabType == 1) {
                    //好评只在选了标签时提交文本
                    if (!ListUtils.isEmpty(selectedPositiveTags)) {
                        for (int i = 0; i < selectedPositiveTags.size() - 1; i++) {
                            sb.append(selectedPositiveTags.get(i).getTagId()).append(',');
                            label_list.append(selectedPositiveTags.get(i).getContent()).append(',');
                        }
                        sb.append(selectedPositiveTags.get(selectedPositiveTags.size() - 1).getTagId());
                        label_list.append(selectedPositiveTags.get(selectedPositiveTags.size() - 1).getContent());
                        content = positiveText;
                    }
                } else if (tabType == 2) {
                    if (!ListUtils.isEmpty(selectedMediumTags)) {
                        for (int i = 0; i < selectedMediumTags.size() - 1; i++) {
                            sb.append(selectedMediumTags.get(i).getTagId()).append(',');
                            label_list.append(selectedMediumTags.get(i).getContent()).append(',');
                        }
                        sb.append(selectedMediumTags.get(selectedMediumTags.size() - 1).getTagId());
                        label_list.append(selectedMediumTags.get(selectedMediumTags.size() - 1).getContent());
                    }
                    // Unlike the good rating, the so-so and bad ratings send their text even when
                    // no tag is selected.
                    content = mediumText;
                } else if (tabType == 3) {
                    if (!ListUtils.isEmpty(selectedNegativeTags)) {
                        for (int i = 0; i < selectedNegativeTags.size() - 1; i++) {
                            sb.append(selectedNegativeTags.get(i).getTagId()).append(',');
                            label_list.append(selectedNegativeTags.get(i).getContent()).append(',');
                        }
                        sb.append(selectedNegativeTags.get(selectedNegativeTags.size() - 1).getTagId());
                        label_list.append(selectedNegativeTags.get(selectedNegativeTags.size() - 1).getContent());
                    }
                    content = negativeText;
                }

                if (listener != null) {
                    // Only the good and bad ratings carry a checkbox value. So-so and an unset
                    // rating send false.
                    boolean checked = false;
                    if (tabType == 1) {
                        checked = positiveChecked;
                    } else if (tabType == 3) {
                        checked = negativeChecked;
                    }
                    // The type sent is tabType: 1, 2 or 3 once a rating was chosen, or 0 if none
                    // was.
                    listener.onConfirm(tabType, sb.toString(), content, checked, isClickEvent);

                    // Tracking mirrors the values sent to the listener, with tag texts in place of
                    // IDs.
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("type", tabType);
                    eventParams.put("order_id", rideId);
                    eventParams.put("label_list", label_list.toString());
                    eventParams.put("is_choosed", checked);
                    eventParams.put("write_content", content);
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_passenger_order_page_evaluate_pop_confirm_ck", eventParams);

                }

                break;
            case R.id.iv_close:
                // Closes the dialog without calling the listener.
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString returns null for a missing title, subtitle or tag key, while rideId falls back
        // to an empty string. The ints default to 0, so a missing default rating selects none.
        // Without any arguments the field initializers stay, so defaultSelectType remains 1.
        if (getArguments() != null) {
            this.role = getArguments().getInt(ARG_ROLE);
            this.title = getArguments().getString(ARG_TITLE);
            this.subTitle = getArguments().getString(ARG_SUB_TITLE);
            this.evaluateTags = getArguments().getString(ARG_EVALUATE_TAGS);
            this.defaultSelectType = getArguments().getInt(ARG_DEFAULT_SELECT_TYPE);
            this.isClickEvent = getArguments().getBoolean(ARG_IS_CLICK_EVENT, false);
            this.rideId = getArguments().getString(ARG_RIDE_ID, "");
        }

        //处理标签
        if (!StringUtils.isEmpty(evaluateTags)) {
            // The JSON is parsed into EvaluateTagsResp and each non-empty list is appended. A null
            // result or an empty list leaves that rating with no tags, and its grid stays empty.
            EvaluateTagsResp evaluateTagsResp = GsonUtil.fromJson(evaluateTags, EvaluateTagsResp.class);
            if (evaluateTagsResp != null) {
                if (!ListUtils.isEmpty(evaluateTagsResp.getPositiveTags())) {
                    positiveTags.addAll(evaluateTagsResp.getPositiveTags());
                }
                if (!ListUtils.isEmpty(evaluateTagsResp.getMediumTags())) {
                    mediumTags.addAll(evaluateTagsResp.getMediumTags());
                }
                if (!ListUtils.isEmpty(evaluateTagsResp.getNegativeTags())) {
                    negativeTags.addAll(evaluateTagsResp.getNegativeTags());
                }
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Sets the background before the superclass builds the dialog.
        setDialogBg(getResources().getDrawable(R.drawable.bottom_gradident_cephalogram_a1_dialog_bg));
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout named by getLayoutId. That view must exist before
        // ButterKnife.bind can fill the fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Click listeners are attached before initViews, whose performClick needs a listener in
        // place to select the default rating.
        tvGood.setOnClickListener(this);
        tvBad.setOnClickListener(this);
        tvSoSo.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        viewBtnBg.setOnClickListener(this);
        // Only the good label is parsed as HTML, so its string resource may carry markup. The
        // other two are shown as plain text.
        tvGood.setText(Html.fromHtml(ResourceUtil.getInstance().getStringById(R.string.carpool_evaluate_select_goog)));
        tvBad.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_evaluate_select_bad));
        tvSoSo.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_evaluate_select_soso));
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Logs that the dialog was shown, with the rating selected by initViews and the texts of
        // all tags for that rating, not only selected ones, since none can be chosen yet. A
        // tabType of 0, left when no default rating was given, falls into the else branch and
        // reports the bad-rating tags.
        super.onViewCreated(view, savedInstanceState);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("type", this.tabType);
        eventParams.put("order_id", rideId);
        StringBuilder sb = new StringBuilder();
        if (tabType == 1) {
            if (!ListUtils.isEmpty(positiveTags)) {
                // Joins tag texts with commas, adding one after every item but the last; tags A, B
                // and C give "A,B,C".
                for (int i = 0; i < positiveTags.size(); i++) {
                    sb.append(positiveTags.get(i).getContent());
                    if (i < positiveTags.size() - 1) {
                        sb.append(",");
                    }
                }

            }
        } else if (tabType == 2) {
            if (!ListUtils.isEmpty(mediumTags)) {
                for (int i = 0; i < mediumTags.size(); i++) {
                    sb.append(mediumTags.get(i).getContent());
                    if (i < mediumTags.size() - 1) {
                        sb.append(",");
                    }
                }

            }
        } else {
            if (!ListUtils.isEmpty(negativeTags)) {
                for (int i = 0; i < negativeTags.size(); i++) {
                    sb.append(negativeTags.get(i).getContent());
                    if (i < negativeTags.size() - 1) {
                        sb.append(",");
                    }
                }

            }
        }
        eventParams.put("label_list", sb.toString());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_passenger_order_page_evaluate_pop_sw", eventParams);

    }
}
