/*
 * Shows and edits the user's emergency medical card: blood type, allergies, medical history,
 * height and weight. onPostInitView starts an async GET of the card and builds the wheel option
 * lists. The response fills five string fields, and updateDescriptions copies them into the
 * TextViews and works out the wheel indexes from the text. Blood type, height and weight are
 * picked in a MedicalSingleWheelDialog, while allergies and history are typed on PageInputActivity
 * and come back through onActivityResult. Every change calls postMedicalInfo, which PUTs all five
 * current fields to the same path, so each edit resends the whole card.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.MedicalSingleWheelDialog;
import com.belralor.booking.entity.MedicalEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MedicalActivity extends BaseActivity {

    /**
     * Suffix added to each height option and stripped again when a stored height is parsed back to
     * an index.
     */
    public static final String UNIT_CM = "cm";
    public static final String UNIT_KG = "kg";
    /**
     * Label of the last weight option, placed after the numeric entries so that it sits at index
     * 201.
     */
    public static final String OVER_200_KG = "200kg以上";
    /**
     * Fallback wheel positions used when the stored index is out of range. Option i reads i plus
     * the unit, so 175 preselects "175cm" and 75 preselects "75kg"; 0 preselects "A+".
     */
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_HEIGHT_INDEX = 175;
    public static final int DEFAULT_WEIGHT_INDEX = 75;
    @BindView(R.id.tv_medical_blood_desc)
    TextView tv_medical_blood_desc;
    @BindView(R.id.tv_medical_allergic_desc)
    TextView tv_medical_allergic_desc;
    @BindView(R.id.tv_medical_history_desc)
    TextView tv_medical_history_desc;
    @BindView(R.id.tv_medical_height_desc)
    TextView tv_medical_height_desc;
    @BindView(R.id.tv_medical_weight_desc)
    TextView tv_medical_weight_desc;
    @BindView(R.id.title_bar_emergency_contact)
    CommonToolBar title_bar_emergency_contact;
    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;

    /**
     * Raw card values as returned by the server or chosen by the user. A null or empty value shows
     * a prompt instead.
     */
    public String bloodType;
    public String allergicHistory;
    public String medicalHistory;
    public String height;
    public String weight;
    /**
     * Built in initOptions and null until then; applySelectedOption and showWheelDialog do nothing
     * for a type whose list is null.
     */
    public ArrayList<String> bloodTypeOptions;
    public ArrayList<String> heightOptions;
    public ArrayList<String> weightOptions;
    /**
     * -1 means no matching option. showWheelDialog replaces any out-of-range value with a default
     * before opening.
     */
    public int bloodTypeIndex = -1;
    public int heightIndex = -1;
    public int weightIndex = -1;

    public MedicalActivity() {
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MedicalActivity.class);
        activity.startActivity(intent);
    }

    //type：1血型，2身高，3体重；根据文字找到选项下标
    public final void applySelectedOption(int type, String text) {
        // Blood type is matched by exact text. Height and weight are parsed from the digits before
        // the unit, because option i is i followed by the unit: "180cm" gives index 180 and "60kg"
        // gives index 60. If the list is still null, the index is left unchanged.
        switch (type) {
            case 1:
                if (bloodTypeOptions != null) {
                    for (int i = 0; i < bloodTypeOptions.size(); i++) {
                        if (TextUtils.equals(bloodTypeOptions.get(i), text)) {
                            bloodTypeIndex = i;
                            return;
                        }
                    }
                    // Reached when no option equals the text, including when the text is null.
                    bloodTypeIndex = -1;
                }
                break;
            case 2:
                if (heightOptions != null && heightOptions.size() > 0) {
                    try {
                        // If "cm" is absent, indexOf returns -1 and substring throws, and a
                        // non-numeric prefix throws NumberFormatException; both are caught below.
                        // The range check keeps the index within 0..250.
                        int data = Integer.parseInt(text.substring(0, text.indexOf(UNIT_CM)));
                        if (data >= 0 && data < heightOptions.size()) {
                            heightIndex = data;
                        } else {
                            heightIndex = -1;
                        }
                    } catch (Exception e) {
                        heightIndex = -1;
                    }
                }
                break;
            case 3:
                if (weightOptions != null && weightOptions.size() > 0) {
                    // "200kg以上" has no "kg" prefix to parse, so it is matched first and mapped to
                    // the last index, 201.
                    if (TextUtils.equals(text, OVER_200_KG)) {
                        weightIndex = weightOptions.size() - 1;
                    } else {
                        try {
                            int data = Integer.parseInt(text.substring(0, text.indexOf(UNIT_KG)));
                            // 0..200 covers exactly the numeric weight entries, leaving index 201
                            // for OVER_200_KG.
                            if (data >= 0 && data <= 200) {
                                weightIndex = data;
                            } else {
                                weightIndex = -1;
                            }
                        } catch (Exception e) {
                            weightIndex = -1;
                        }
                    }
                }
                break;
        }
    }

    //初始化数据
    public final void initOptions() {
        // Replaces the lists on every call, giving 8 blood types, 251 heights (0 to 250 cm) and
        // 202 weights (0 to 200 kg, plus the over-200 label).
        bloodTypeOptions = new ArrayList<>();
        heightOptions = new ArrayList<>();
        weightOptions = new ArrayList<>();

        bloodTypeOptions.add("A+");
        bloodTypeOptions.add("A-");
        bloodTypeOptions.add("B+");
        bloodTypeOptions.add("B-");
        bloodTypeOptions.add("AB+");
        bloodTypeOptions.add("AB-");
        bloodTypeOptions.add("O+");
        bloodTypeOptions.add("O-");

        for (int i = 0; i <= 250; i++) {
            heightOptions.add(i + UNIT_CM);
        }

        for (int i = 0; i <= 200; i++) {
            weightOptions.add(i + UNIT_KG);
        }
        weightOptions.add(OVER_200_KG);
    }

    //刷新描述
    public final void updateDescriptions() {
        // For each field, a non-empty value is shown with the selected state set, and an empty
        // value shows a prompt with the state cleared. For the three wheel fields the index is
        // worked out again or reset to -1, so the next dialog opens on the matching option or on
        // the default.
        if (!TextUtils.isEmpty(bloodType)) {
            tv_medical_blood_desc.setText(bloodType);
            tv_medical_blood_desc.setSelected(true);
            applySelectedOption(1, bloodType);
        } else {
            bloodTypeIndex = -1;
            tv_medical_blood_desc.setText("请选择你的血型");
            tv_medical_blood_desc.setSelected(false);
        }
        // Free-text fields have no wheel index to keep in step.
        if (!TextUtils.isEmpty(allergicHistory)) {
            tv_medical_allergic_desc.setText(allergicHistory);
            tv_medical_allergic_desc.setSelected(true);
        } else {
            tv_medical_allergic_desc.setText("请填写你的过敏反应");
            tv_medical_allergic_desc.setSelected(false);
        }
        if (!TextUtils.isEmpty(medicalHistory)) {
            tv_medical_history_desc.setText(medicalHistory);
            tv_medical_history_desc.setSelected(true);
        } else {
            tv_medical_history_desc.setText("请填写你的医疗记录、病例");
            tv_medical_history_desc.setSelected(false);
        }
        if (!TextUtils.isEmpty(height)) {
            tv_medical_height_desc.setText(height);
            tv_medical_height_desc.setSelected(true);
            applySelectedOption(2, height);
        } else {
            heightIndex = -1;
            tv_medical_height_desc.setText("请选择你的身高");
            tv_medical_height_desc.setSelected(false);
        }
        if (!TextUtils.isEmpty(weight)) {
            tv_medical_weight_desc.setText(weight);
            tv_medical_weight_desc.setSelected(true);
            applySelectedOption(3, weight);
        } else {
            weightIndex = -1;
            tv_medical_weight_desc.setText("请选择你的体重");
            tv_medical_weight_desc.setSelected(false);
        }
    }

    public final void loadEmergencyCard() {
        // The card is requested for the current user's cid.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency/card", params, new NetClient.ResultCallback<MedicalEntity>() {
            @Override
            public void onResponse(MedicalEntity response) {
                // A null response or a missing card leaves the fields and views as they were.
                if (response == null || response.getEmergencyCardEntity() == null) {
                    return;
                }
                bloodType = response.getEmergencyCardEntity().getBlood_type();
                allergicHistory = response.getEmergencyCardEntity().getAllergic_history();
                medicalHistory = response.getEmergencyCardEntity().getMedical_status_records();
                height = response.getEmergencyCardEntity().getHeight();
                weight = response.getEmergencyCardEntity().getWeight();
                // Called only after all five fields are assigned, because it reads every one of
                // them.
                updateDescriptions();
            }
        });
    }

    /**
     * Used for the two free-text rows only. Type 1 gets the allergy prompt and type 2 the history
     * prompt; any other type with empty text changes only the selected state and keeps the old
     * text.
     */
    public final void bindDescription(int type, TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
            switch (type) {
                case 1:
                    tv.setText("填写你的过敏反应");
                    break;
                case 2:
                    tv.setText("填写你的医疗记录、病例");
                    break;
                default:
            }
        }
    }

    /**
     * type：1血型，2身高，3体重
     */
    public final void showWheelDialog(int type) {
        // A new dialog is built for each call and is only configured when the type's option list
        // is non-empty.
        MedicalSingleWheelDialog dialog = new MedicalSingleWheelDialog();
        switch (type) {
            case 1:
                if (bloodTypeOptions != null && bloodTypeOptions.size() > 0) {
                    dialog.setData(bloodTypeOptions);
                    dialog.setTitle("你的血型是...");
                    // A stale or -1 index falls back to the first option before it is used as the
                    // wheel position.
                    if (bloodTypeIndex < 0 || bloodTypeIndex >= bloodTypeOptions.size()) {
                        bloodTypeIndex = DEFAULT_INDEX;
                    }
                    dialog.setDefaultPosition(bloodTypeIndex);
                    // The wheel width differs by type: 87 dp for blood, 107 dp for height and 127
                    // dp for weight, converted to pixels.
                    dialog.setWidth2((int) ScreenUtil.dpToPxDefault(87.0F));
                    dialog.setListener(new MedicalSingleWheelDialog.WheelCancelListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling clears the value. A null field makes updateDescriptions
                            // show the prompt and reset the index, and the cleared card is still
                            // posted.
                            bloodType = null;
                            updateDescriptions();
                            postMedicalInfo(1);
                        }

                        @Override
                        public void onSelected(int index, String content) {
                            // The index is stored directly; updateDescriptions then works it out
                            // again from the same content and gets the same value.
                            bloodType = content;
                            bloodTypeIndex = index;
                            updateDescriptions();
                            postMedicalInfo(1);
                        }
                    });
                }
                break;
            case 2:
                if (heightOptions != null && heightOptions.size() > 0) {
                    dialog.setData(heightOptions);
                    dialog.setTitle("你的身高是...");
                    if (heightIndex < 0 || heightIndex >= heightOptions.size()) {
                        heightIndex = DEFAULT_HEIGHT_INDEX;
                    }
                    dialog.setDefaultPosition(heightIndex);
                    dialog.setWidth2((int) ScreenUtil.dpToPxDefault(107.0F));
                    dialog.setListener(new MedicalSingleWheelDialog.WheelCancelListener() {
                        @Override
                        public void onCancel() {
                            height = null;
                            updateDescriptions();
                            postMedicalInfo(4);
                        }

                        @Override
                        public void onSelected(int index, String content) {
                            height = content;
                            heightIndex = index;
                            updateDescriptions();
                            postMedicalInfo(4);
                        }
                    });
                }
                break;
            case 3:
                if (weightOptions != null && weightOptions.size() > 0) {
                    dialog.setData(weightOptions);
                    dialog.setTitle("你的体重是...");
                    if (weightIndex < 0 || weightIndex >= weightOptions.size()) {
                        weightIndex = DEFAULT_WEIGHT_INDEX;
                    }
                    dialog.setDefaultPosition(weightIndex);
                    dialog.setWidth2((int) ScreenUtil.dpToPxDefault(127.0F));
                    dialog.setListener(new MedicalSingleWheelDialog.WheelCancelListener() {
                        @Override
                        public void onCancel() {
                            weight = null;
                            updateDescriptions();
                            postMedicalInfo(5);
                        }

                        @Override
                        public void onSelected(int index, String content) {
                            weight = content;
                            weightIndex = index;
                            updateDescriptions();
                            postMedicalInfo(5);
                        }
                    });
                }
                break;
            default:
        }
        // The fragment manager shows the dialog under logTag.
        dialog.show(getSupportFragmentManager(), logTag);
    }

    /**
     * Builds the complete card from the current fields; fields that are still null go in as null
     * map values. The PUT uses the path that loadEmergencyCard reads. The response body is not
     * read and the views are not reverted, so the screen shows the local value whatever the server
     * returns.
     */
    public final void postMedicalInfo(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("blood_type", bloodType);
        params.put("allergic_history", allergicHistory);
        params.put("medical_status_records", medicalHistory);
        params.put("height", height);
        params.put("weight", weight);
        ChannelHelper.getInstance().putAsync("user/profile/emergency/card", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medical;
    }


    @Override
    public void initView() {
        super.initView();
        // Must run before the listener below is set, because the bound view fields are null until
        // binding.
        ButterKnife.bind(this);
        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                MedicalActivity.this.finish();
            }
        });
        //隐藏返回
        title_bar_emergency_contact.setLeftIconGone();
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        // The load is async, so its callback can refresh the views at any later time. initOptions
        // runs right after the request is started.
        loadEmergencyCard();
        initOptions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with an Intent is handled; a cancelled input page leaves the current
        // value alone.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String inputResult = data.getStringExtra("inputText");
            switch (requestCode) {
                // 1011 is the request code used by onAllergicClick. Empty input sets the field to
                // "", shows the prompt and still posts, which clears the server copy too.
                case 1011://过敏反应
                    if (!TextUtils.isEmpty(inputResult)) {
                        bindDescription(1, tv_medical_allergic_desc, inputResult);
                        allergicHistory = inputResult;
                        postMedicalInfo(2);
                    } else {
                        bindDescription(1, tv_medical_allergic_desc, "");
                        allergicHistory = "";
                        postMedicalInfo(2);
                    }
                    break;
                // 10012 is the request code used by onHistoryClick and follows the same rules as
                // the allergy case.
                case 10012://医疗历史
                    if (!TextUtils.isEmpty(inputResult)) {
                        bindDescription(2, tv_medical_history_desc, inputResult);
                        medicalHistory = inputResult;
                        postMedicalInfo(3);
                    } else {
                        bindDescription(2, tv_medical_history_desc, "");
                        medicalHistory = "";
                        postMedicalInfo(3);
                    }
                    break;
                default:
            }
        }
    }

    @OnClick(R.id.rl_medical_blood)
    public void onBloodClick() {
        showWheelDialog(1);
    }

    @OnClick(R.id.rl_medical_allergic)
    public void onAllergicClick() {
        // Opens the input page prefilled with the current allergy text and its prompt. The result
        // returns through onActivityResult with request code 1011.
        PageInputActivity.start(this, "过敏反应", "", allergicHistory, "填写你的过敏反应", 1011);
    }

    @OnClick(R.id.rl_medical_history)
    public void onHistoryClick() {
        // Same flow as the allergy row, returning with request code 10012.
        PageInputActivity.start(this, "医疗病史", "", medicalHistory, "填写你的医疗记录、病例", 10012);
    }


    @OnClick(R.id.rl_medical_height)
    public void onHeightClick() {
        showWheelDialog(2);
    }

    @OnClick(R.id.rl_medical_weight)
    public void onWeightClick() {
        showWheelDialog(3);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
