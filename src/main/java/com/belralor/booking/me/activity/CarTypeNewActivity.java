/*
 * Lets the user pick a car model and returns the choice to the caller as an activity result. The
 * view model loads brand data, and renderCarTypes groups it by first letter into carTypes,
 * brandLetters and letterPositions. These three feed the brand list and the side letter index, so
 * they are always rebuilt together. Typing in the search box swaps the brand list for a search
 * list fed by the view model's search results. A brand or search pick ends in
 * returnSelectedCarModel, while the OTHER_BRAND_NAME entry opens a free-text panel whose submit
 * button returns the typed name instead.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.CarBrandNewDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.CarModelEntity;
import com.belralor.booking.entity.CarTypeInfoEntity;
import com.belralor.booking.home.widget.TopSpaceItemDecorate;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.adapter.CarTypeAdapter;
import com.belralor.booking.me.adapter.CarTypeSearchAdapter;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.LetterListView;
import com.belralor.booking.widget.MaxLengthInputFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarTypeNewActivity extends BaseActivityWithVM<CarTypeVM> {
    /**
     * Keys of the result extras set by returnSelectedCarModel and by the other-type submit; for
     * typed entries the photo and validate extras are always 0.
     */
    public static final String RESULT_CAR_TYPE_NAME = "result_car_type_name";
    public static final String RESULT_CAR_TYPE_ID = "result_car_type_id";
    public static final String RESULT_CAR_UPLOAD_PHOTO = "result_car_upload_photo";
    public static final String RESULT_CAR_VALIDATE = "result_car_validate";
    /**
     * Brand name that marks the other-brand entry; renderCarTypes gives it the letter
     * OTHER_BRAND_LETTER and moves it to the end of the list.
     */
    public static final String OTHER_BRAND_NAME = "其他";
    public static final String OTHER_BRAND_LETTER = "#";
    /**
     * Intent extras read in onPostInitView; the city id falls back to 0 when startForResult is
     * used, since that method doesn't set one.
     */
    public static final String EXTRA_SELECTED_CAR_TYPE_ID = "extra_selected_car_type_id";
    public static final String EXTRA_SELECTED_CAR_CITY_ID = "extra_selected_car_city_id";
    /**
     * 其他车型输入限制
     */
    public static final int OTHER_INPUT_MAX_LENGTH = 20;

    /**
     * 品牌列表Adapter
     */
    public CarTypeAdapter brandAdapter;
    /**
     * Kept as a field because the brand scroll listener asks it for the first visible row.
     */
    public LinearLayoutManager brandLayoutManager;
    /**
     * 搜索列表Adapter
     */
    public CarTypeSearchAdapter searchAdapter;

    /**
     * Created in initView before initListener sets its status listener, and detached in onDestroy.
     */
    public KeyboardStatusWatcher keyboardWatcher;

    /**
     * 品牌列表数据
     */
    public List<CarTypeInfoEntity> carTypes = new ArrayList<>();
    /**
     * 品牌列表首字母
     */
    public List<String> brandLetters = new ArrayList<>();
    /**
     * Maps each index letter to the carTypes position of its first brand, for scrollToLetter;
     * cleared and refilled on every renderCarTypes call.
     */
    public Map<String, Integer> letterPositions = new HashMap<>();

    /**
     * initView sets its top padding to the status bar height, and the keyboard watcher is attached
     * to this view.
     */
    @BindView(R.id.root)
    ViewGroup root;

    /**
     * 车型信息页面
     */
    @BindView(R.id.cl_main)
    ViewGroup cl_main;
    /**
     * 其他车型页面
     */
    @BindView(R.id.cl_other)
    ViewGroup cl_other;
    /**
     * 空状态页面
     */
    @BindView(R.id.ll_empty)
    ViewGroup ll_empty;

     @BindView(R.id.edit_search_car_type)
    CleanEditText edit_search_car_type;
    /**
     * Shown only while the visible list is scrolled away from its top.
     */
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.rv_brand_list)
    RecyclerView rv_brand_list;
    @BindView(R.id.rv_search_list)
    RecyclerView rv_search_list;
    @BindView(R.id.lv_letter)
    LetterListView lv_letter;

    /**
     * 其他车型输入框
     */
    @BindView(R.id.edit_other_type)
    EditText edit_other_type;
    @BindView(R.id.click_area_other_edit)
    View click_area_other_edit;
    @BindView(R.id.tv_other_edit_hint)
    TextView tv_other_edit_hint;
    @BindView(R.id.tv_input_limit_hint)
    TextView tv_input_limit_hint;
    /**
     * 其他车型提交按钮
     */
    @BindView(R.id.btn_other_submit)
    TextView btn_other_submit;

    @BindView(R.id.bottom_bar)
    BottomNavigationBar bottomNavigationBar;

    /**
     * Returns false; initView handles the status bar itself by going full screen and padding root.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        // Binding comes first because every later step in this method touches a bound view.
        ButterKnife.bind(this);

        ScreenUtil.setFullScreenStatusBar(this);
        // Offsets the top padding by the status bar height so content starts below it after the
        // full-screen call above.
        root.setPadding(root.getPaddingLeft(),
                ScreenUtil.getStatusBarHeightRes(topActivity),
                root.getPaddingRight(),
                root.getPaddingBottom());
        keyboardWatcher = new KeyboardStatusWatcher(this, root);
        keyboardWatcher.addLayoutListener();

        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Caps the other-type input at OTHER_INPUT_MAX_LENGTH and gives the filter
        // showInputLimitToast as its callback.
        edit_other_type.setFilters(new InputFilter[] { new MaxLengthInputFilter(OTHER_INPUT_MAX_LENGTH,
                CarTypeNewActivity::showInputLimitToast) });

        brandLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);

        brandAdapter = new CarTypeAdapter();
        searchAdapter = new CarTypeSearchAdapter();

        rv_brand_list.setLayoutManager(brandLayoutManager);
        rv_search_list.setLayoutManager(searchLayoutManager);

        rv_brand_list.setAdapter(brandAdapter);
        rv_search_list.setAdapter(searchAdapter);
        // Adds an 8 dp top spacing decoration to the brand rows.
        rv_brand_list.addItemDecoration(new TopSpaceItemDecorate(
                LinearLayoutManager.VERTICAL,
                (int) ScreenUtil.dpToPxDefault(8.0F),
                false,
                true));
        lv_letter.setShowHighLight(true);

        // Fills the counter and placeholder for the still-empty input before any text watcher is
        // attached.
        updateInputLimitHint();

        // Must run after the adapters and the keyboard watcher exist, because it registers
        // listeners on them.
        initListener();
    }

    @Override
    public CarTypeVM createViewModel() {
        return new ViewModelProvider(this).get(CarTypeVM.class);
    }

    @Override
    public void onViewModelObserved() {
        // The brand stream re-renders the brand list on each load, and the search stream
        // re-renders the search list on each query.
        viewModel.carTypesLiveData.observe(this, this::renderCarTypes);
        viewModel.searchResultLiveData.observe(this, this::renderSearchResults);
    }

    @Override
    public void onPostInitView() {
        // 上次选择的车型id
        String extraSelectedTypeId = getIntent().getStringExtra(EXTRA_SELECTED_CAR_TYPE_ID);
        // 服务城市，未传入时为0
        int extraSelectCityId = getIntent().getIntExtra(EXTRA_SELECTED_CAR_CITY_ID, 0);
        // Starts the load with the previously chosen type id (null when not passed) and the city
        // id; the brands arrive through carTypesLiveData.
        viewModel.initCarTypes(extraSelectedTypeId, extraSelectCityId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_type;
    }

    @Override
    @OnClick({R.id.iv_other_back, R.id.iv_empty_back, R.id.tv_empty_retry, R.id.click_area_other_edit,
            R.id.btn_other_submit})
    public void onClick(View v) {
        // Hands the view to CydeZaHelp.trackViewOnClick before dispatching on its id.
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_empty_retry:
                // Shows a loading dialog and requests the brands again; the answer re-enters
                // through renderCarTypes.
                showProgressDialog(ResourceUtil.getInstance().getStringById(R.string.comm_data_loading));
                viewModel.requestCarTypes();
                break;
            case R.id.iv_empty_back:
                finish();
                break;
            case R.id.iv_other_back:    // backOtherEdit
                // Returns from the other-type panel to the brand panel and restores the bottom bar
                // shadow that was hidden on entry.
                cl_main.setVisibility(View.VISIBLE);
                cl_other.setVisibility(View.GONE);
                bottomNavigationBar.setBgShadowVisiable(true);
                hideSoftInput();
                break;
            case R.id.click_area_other_edit:    // focusOtherEdit
                showKeyboardWhenFocused(edit_other_type);
                break;
            case R.id.btn_other_submit: // submitOtherCarType
                // Returns a result only when the typed name has 1 to OTHER_INPUT_MAX_LENGTH
                // characters; otherwise the tap does nothing.
                if (isOtherInputValid()) {
                    // selectedCarType holds the other-brand entry found by renderCarTypes, so the
                    // returned id is that entry's first model id; if the entry, its list or its
                    // first model is missing, no id extra is set.
                    CarTypeInfoEntity carTypeInfo = viewModel.selectedCarType;
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_CAR_TYPE_NAME, edit_other_type.getText().toString());
                    // 取其他车型中的第一个
                    if (carTypeInfo != null && !ListUtils.isEmpty(carTypeInfo.getModelList()) && carTypeInfo.getModelList().get(0) != null) {
                        intent.putExtra(RESULT_CAR_TYPE_ID, String.valueOf(viewModel.selectedCarType.getModelList().get(0).getModel_id()));
                    }
                    // A typed type never asks for a car photo or validation, so both flags are 0.
                    intent.putExtra(RESULT_CAR_UPLOAD_PHOTO, 0);
                    intent.putExtra(RESULT_CAR_VALIDATE, 0);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * Rebuilds the brand list, the letter index and the letter positions from scratch on each
     * load. Brands keep their order; the first brand with a new letter is flagged firstInGroup and
     * its carTypes index is stored. The OTHER_BRAND_NAME entry is held aside and appended last
     * under #. Example: [Audi A, Acura A, other, BMW B] gives carTypes [Audi, Acura, BMW, other],
     * letters [A, B, #], and positions A→0, B→2, #→3.
     */
    private void renderCarTypes(List<CarTypeInfoEntity> carTypeList) {
        carTypes.clear();
        brandLetters.clear();
        letterPositions.clear();
        // Reset so that a reload without an other-brand entry keeps no stale one; the field is
        // reused to hold that entry.
        viewModel.selectedCarType = null;

        // A null or empty list shows the empty-state page with its retry button instead of the
        // brand panel.
        if (!ListUtils.isEmpty(carTypeList)) {
            ll_empty.setVisibility(View.GONE);
            cl_main.setVisibility(View.VISIBLE);

            for (int i = 0; i < carTypeList.size(); i++) {
                CarTypeInfoEntity carTypeInfo = carTypeList.get(i);
                // Null entries are skipped and never reach the adapter.
                if (carTypeInfo == null) {
                    continue;
                }

                // If several entries carry OTHER_BRAND_NAME, only the last one is kept.
                if (StringUtils.equalsText(carTypeInfo.getBrand_name(), OTHER_BRAND_NAME)) {
                    carTypeInfo.setBrand_letter(OTHER_BRAND_LETTER);
                    carTypeInfo.setFirstInGroup(true);
                    viewModel.selectedCarType = carTypeInfo;
                } else {
                    // Letters are compared with equals, so "a" and "A" would form separate groups.
                    if (!brandLetters.contains(carTypeInfo.getBrand_letter())) {
                        brandLetters.add(carTypeInfo.getBrand_letter());
                        // The map stores the index in carTypes for the letter, not the index i
                        // in carTypeList.
                        letterPositions.put(carTypeInfo.getBrand_letter(), carTypes.size());
                        carTypeInfo.setFirstInGroup(true);
                    } else {
                        carTypeInfo.setFirstInGroup(false);
                    }
                    carTypes.add(carTypeInfo);
                }
            }

            // Appended after the loop so the other-brand entry always ends up last under #,
            // wherever it appeared in the input.
            if (viewModel.selectedCarType != null) {
                brandLetters.add(OTHER_BRAND_LETTER);
                letterPositions.put(OTHER_BRAND_LETTER, carTypes.size());
                carTypes.add(viewModel.selectedCarType);
            }

            if (brandAdapter != null) {
                brandAdapter.setData(carTypes);
            }

            String[] letterArray = brandLetters.toArray(new String[0]);       // 字母索引
            // The index shows letters in first-seen order, with # last when the other-brand entry
            // exists.
            lv_letter.setLetters(letterArray);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            cl_main.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索命中数据，更新搜索列表
     */
    private void renderSearchResults(ResultGatherTpl<String, List<CarModelEntity>> results) {
        if (searchAdapter != null) {
            // Passes both parts of the view model's result pair to the adapter unchanged.
            searchAdapter.setData(results.t1, results.t2);
        }
    }

    /**
     * Wires every listener once; it is called from initView after the views, adapters and keyboard
     * watcher are created. Calling it again would add duplicate scroll and text listeners.
     */
    public final void initListener() {
        // keyboard listener
        keyboardWatcher.setStatusListener(this::applyListBottomPadding);
        // 车型信息页面 toolbar fill 分隔线显示联动
        rv_brand_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Highlights the first visible brand's letter in the index, so the index follows
                // the scroll.
                int firstVisible = brandLayoutManager.findFirstVisibleItemPosition();
                CarTypeInfoEntity carTypeInfo = carTypes.get(firstVisible);
                if (carTypeInfo != null) {
                    String letter = carTypeInfo.getBrand_letter();
                    lv_letter.setChooseLetter(letter);
                }
                // Any scroll of the brand list also hides the keyboard.
                notifyBrandScrolled(CarTypeNewActivity.this);
                // canScrollVertically(-1) is true when the list is away from its top, and the
                // divider shows only then.
                divider.setVisibility(recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            }
        });
        rv_search_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                notifySearchScrolled(CarTypeNewActivity.this);
                divider.setVisibility(recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            }
        });

        // 品牌列表点击事件
        brandAdapter.setOnItemClickListener(this::onBrandItemClick);
        // 搜索列表点击事件
        searchAdapter.setOnItemClickListener(new CarTypeSearchAdapter.OnSearchItemClickListener() {
            @Override
            public void onEmptyLinkClick() {
                // Opens the other-type panel from the search results, like tapping the other-brand
                // entry but without the analytics event.
                cl_main.setVisibility(View.GONE);
                cl_other.setVisibility(View.VISIBLE);
                bottomNavigationBar.setBgShadowVisiable(false);
                refreshSubmitButtonFromSearch(CarTypeNewActivity.this);
                focusOtherEdit(CarTypeNewActivity.this, edit_other_type);
            }

            @Override
            public void onItemClick(int position, CarModelEntity carModelEntity) {
                // A search hit is returned at once, without the model dialog.
                selectModelFromSearch(CarTypeNewActivity.this, carModelEntity);
            }
        });

        // 品牌列表字母快速定位
        lv_letter.setOnTouchingLetterChangedListener(CarTypeNewActivity.this::scrollToLetter);

        // Searches on the trimmed text; text made only of whitespace counts as empty and brings
        // back the brand list and the letter index.
        edit_search_car_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change with non-blank text starts a new view model search.
                if (s.toString().trim().length() > 0) { // 非空搜索
                    ((CarTypeVM) getMainViewModel(CarTypeNewActivity.this)).search(s.toString().trim());
                    rv_brand_list.setVisibility(View.GONE);
                    lv_letter.setVisibility(View.GONE);
                    rv_search_list.setVisibility(View.VISIBLE);
                } else { // 空字段显示品牌列表
                    rv_brand_list.setVisibility(View.VISIBLE);
                    lv_letter.setVisibility(View.VISIBLE);
                    rv_search_list.setVisibility(View.GONE);
                }
            }
        });

        // 其他车型输入变化
        edit_other_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On every edit, updates the counter and the placeholder, then the submit button
                // background.
                refreshOtherInputHint(CarTypeNewActivity.this);

                refreshSubmitButtonFromSearch(CarTypeNewActivity.this);
            }
        });

        // The bottom bar's back image closes the screen without setting a result.
        bottomNavigationBar.setOnBackImageViewClickListener(this::finish);
    }

    /**
     * Sets the bottom padding of both lists and of the other-type panel to the keyboard height
     * while it shows, and back to 0 when it hides, so the bottom rows can scroll above it.
     */
    private void applyListBottomPadding(boolean show, int height) {
        rv_brand_list.setPadding(
                rv_brand_list.getPaddingLeft(),
                rv_brand_list.getPaddingTop(),
                rv_brand_list.getPaddingRight(),
                show ? height : 0
        );
        rv_search_list.setPadding(
                rv_search_list.getPaddingLeft(),
                rv_search_list.getPaddingTop(),
                rv_search_list.getPaddingRight(),
                show ? height : 0
        );
        cl_other.setPadding(
                cl_other.getPaddingLeft(),
                cl_other.getPaddingTop(),
                cl_other.getPaddingRight(),
                !show ? 0 : height
        );
    }

    private void onBrandItemClick(int position, CarTypeInfoEntity carTypeInfo) {
        if (carTypeInfo == null) {
            return;
        }
        if (StringUtils.equalsText(carTypeInfo.getBrand_name(), OTHER_BRAND_NAME)) { // 选择品牌——跳转其他车型
            // Logs an event, then swaps to the other-type panel, refreshes the submit button for
            // any text left from an earlier visit, and focuses the input.
            AdTrackUtil.onEvent(topActivity, "ckd_service_sfc_driver_click_other_cartype");
            cl_main.setVisibility(View.GONE);
            cl_other.setVisibility(View.VISIBLE);
            bottomNavigationBar.setBgShadowVisiable(false);
            updateSubmitButton();
            showKeyboardWhenFocused(edit_other_type);
        } else {
            // Any other brand opens the model dialog for that brand.
            showCarModelDialog(carTypeInfo);
        }
    }

    /**
     * A letter with no stored position is ignored.
     */
    private void scrollToLetter(String letter) {
        if (letterPositions != null) {
            Integer position = letterPositions.get(letter);
            if (position != null) {
                // scrollToPosition only brings the row into view; the row need not land at the
                // top.
                rv_brand_list.scrollToPosition(position);
            }
        }
    }

    /**
     * 列表滑动时隐藏软键盘
     *
     * @param activity activity
     */
    public static void notifyBrandScrolled(CarTypeNewActivity activity) {
        // Static forwarders like this one let the listeners call instance methods on the activity
        // passed in.
        activity.hideSoftInput();
    }

    public static void notifySearchScrolled(CarTypeNewActivity activity) {
        activity.hideSoftInput();
    }

    public static void selectModelFromSearch(CarTypeNewActivity activity, CarModelEntity model) {
        activity.returnSelectedCarModel(model);
    }

    /**
     * Returns the view model typed as MainViewModel; the search watcher casts it back to
     * CarTypeVM.
     */
    public static MainViewModel getMainViewModel(CarTypeNewActivity activity) {
        return activity.viewModel;
    }

    public static void refreshSubmitButtonFromSearch(CarTypeNewActivity activity) {
        activity.updateSubmitButton();
    }

    public static void focusOtherEdit(CarTypeNewActivity activity, View view) {
        activity.showKeyboardWhenFocused(view);
    }

    public static void refreshOtherInputHint(CarTypeNewActivity activity) {
        activity.updateInputLimitHint();
    }

    /**
     * Shows a message formatted with OTHER_INPUT_MAX_LENGTH through DialogManager; it is the
     * callback given to the input filter.
     */
    public static void showInputLimitToast() {
        DialogManager.showDialogWithBg(ResourceUtil.getInstance().getFormattedString(R.string.carpool_driver_verify_car_type_other_input_limit_toast, OTHER_INPUT_MAX_LENGTH),
                "#4D5663", null, -1, -1, null, 3500);
    }

    /**
     * Returns the picked model and closes the screen; a null model is ignored and the screen stays
     * open. The name is the brand followed by the model with no separator, so brand X and model Y
     * give XY. The id is sent as a string, and the photo and validate flags are taken from the
     * model.
     */
    public final void returnSelectedCarModel(CarModelEntity carModelEntity) {
        if (carModelEntity != null) {
            String selectedCarType = carModelEntity.getBrand_name() + carModelEntity.getModel_name();

            Intent intent = new Intent();
            intent.putExtra(RESULT_CAR_TYPE_NAME, selectedCarType);
            intent.putExtra(RESULT_CAR_TYPE_ID, String.valueOf(carModelEntity.getModel_id()));
            intent.putExtra(RESULT_CAR_UPLOAD_PHOTO, carModelEntity.getMandatory_upload_car_photo());
            intent.putExtra(RESULT_CAR_VALIDATE, carModelEntity.getCar_validate());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * True for 1 to OTHER_INPUT_MAX_LENGTH characters, so 0 or 21 characters is invalid; spaces
     * count as characters.
     */
    public final boolean isOtherInputValid() {
        return edit_other_type != null
                && edit_other_type.getText().length() > 0
                && edit_other_type.getText().length() <= OTHER_INPUT_MAX_LENGTH;
    }

    /**
     * Shows the typed length and the limit joined by a backslash, e.g. 7\20, and hides the
     * placeholder once any text is entered.
     */
    public final void updateInputLimitHint() {
        String input = String.valueOf((edit_other_type != null ? edit_other_type.getText().length() : 0)
                + "\\" + OTHER_INPUT_MAX_LENGTH);
        tv_input_limit_hint.setText(input);
        tv_other_edit_hint.setVisibility(edit_other_type != null && edit_other_type.getText().length() > 0 ? View.GONE : View.VISIBLE);
    }

    public final void updateSubmitButton() {
        // Only the background changes here; onClick checks isOtherInputValid again on submit.
        btn_other_submit.setBackgroundResource(isOtherInputValid() ? R.drawable.public_circle_button_style : R.drawable.public_circle_button_white_style);
    }

    public final void showCarModelDialog(CarTypeInfoEntity carTypeInfo) {
        if (carTypeInfo != null) {
            // Passes the brand and the view model's selectedId into the dialog; a model picked
            // there comes back through returnSelectedCarModel.
            CarBrandNewDialog carBrandNewDialog = CarBrandNewDialog.newInstance(carTypeInfo, viewModel.selectedId);
            carBrandNewDialog.setModelSelectListener(CarTypeNewActivity.this::returnSelectedCarModel);
            carBrandNewDialog.show(getSupportFragmentManager(), getLogTag());
        }
    }

    /**
     * The int is passed as the request code, and no city id is sent, so onPostInitView reads 0.
     */
    public static void startForResult(Activity activity, String selectedTyId, int resultCode) {
        Intent intent = new Intent(activity, CarTypeNewActivity.class);
        intent.putExtra(EXTRA_SELECTED_CAR_TYPE_ID, selectedTyId);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * Same as startForResult, but launched from a fragment and with a city id, so the result is
     * delivered to the fragment.
     */
    public static void startForResultFromFragment(Fragment fragment, String selectedTyId, int cityId, int resultCode) {
        Intent intent = new Intent(fragment.getContext(), CarTypeNewActivity.class);
        intent.putExtra(EXTRA_SELECTED_CAR_TYPE_ID, selectedTyId);
        intent.putExtra(EXTRA_SELECTED_CAR_CITY_ID, cityId);
        fragment.startActivityForResult(intent, resultCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the layout listener attached in initView.
        if (keyboardWatcher != null) {
            keyboardWatcher.removeLayoutListener();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
