/*
 * Lets the user confirm an invitation and optionally pick a thanks fee: a preset of 5, 10 or 20,
 * or a custom amount typed up to maxFee. newInstance packs the existing fee and the cap into
 * arguments, onCreate copies them into the fee fields, and onCreateView binds the views, writes
 * the subtitle and sets up the custom input. Tile clicks go through selectFee, which syncs the
 * preset indicators, the custom area and the confirm label, while typed input updates selectedFee
 * directly through a text watcher. onStart installs a layout listener that scrolls the content
 * when the keyboard would cover the confirm button.
 */
package com.belralor.booking.passenger.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.OneDecimalInputFilter;
import app.util2.ScreenUtil;
import com.belralor.booking.util.NumberUtils;

import app.ui.SpannableTextBuilder;

public class InviteAddThanksFeeDialog extends BaseBottomDialogFragment {

  public static final String THANKS_FEE_KEY = "THANKS_FEE";
  public static final String MAX_THANKS_FEE_KEY = "MAX_THANKS_FEE";

  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvSubTitle)
  TextView tvSubTitle;
  @BindView(R.id.indicateFive)
  ImageView indicateFive;
  @BindView(R.id.indicateTen)
  ImageView indicateTen;
  @BindView(R.id.indicateTwenty)
  ImageView indicateTwenty;
  @BindView(R.id.tvCustom)
  TextView tvCustom;
  @BindView(R.id.indicateCustom)
  ImageView indicateCustom;
  @BindView(R.id.editCustom)
  EditText editCustom;
  @BindView(R.id.tvCustomUnit)
  TextView tvCustomUnit;
  @BindView(R.id.tvCustomUnitSelected)
  TextView tvCustomUnitSelected;
  @BindView(R.id.btCancel)
  TextView btCancel;
  @BindView(R.id.btConfirm)
  TextView btConfirm;

  /** 初始已有的感谢费 */
  public float initialFee = 0f;
  /** 当前选中的金额 */
  public float selectedFee = 0f;
  /**
   * Upper bound for typed amounts; it is also shown in the hint as 1-maxFee.
   */
  public int maxFee;
  public ThanksFeeListener listener;
  /**
   * True only while the root has been scrolled up by keyboardOffset for the keyboard; the same
   * offset is scrolled back when the keyboard goes away.
   */
  public boolean keyboardShown;
  public int keyboardOffset;
  /**
   * Kept so observeKeyboard can remove the previous listener before adding a new one, leaving at
   * most one installed by this dialog.
   */
  private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

  public static InviteAddThanksFeeDialog newInstance(float initialFee, int maxFee) {
    InviteAddThanksFeeDialog fragment = new InviteAddThanksFeeDialog();
    Bundle args = new Bundle();
    args.putFloat(THANKS_FEE_KEY, initialFee);
    args.putInt(MAX_THANKS_FEE_KEY, maxFee);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Compares exactly against 0, 5, 10 and 20. Any other value, such as 7.5, hides all preset
   * indicators and is shown in the custom area as selected. Zero clears every preset and collapses
   * the custom area.
   */
  public final void selectFee(float thanksFee) {
    this.selectedFee = thanksFee;
    if (thanksFee == 0) {
      indicateFive.setVisibility(View.INVISIBLE);
      indicateTen.setVisibility(View.INVISIBLE);
      indicateTwenty.setVisibility(View.INVISIBLE);
      updateCustomView(false, thanksFee);
    } else if (thanksFee == 5) {
      indicateFive.setVisibility(View.VISIBLE);
      indicateTen.setVisibility(View.INVISIBLE);
      indicateTwenty.setVisibility(View.INVISIBLE);
      updateCustomView(false, thanksFee);
    } else if (thanksFee == 10) {
      indicateFive.setVisibility(View.INVISIBLE);
      indicateTen.setVisibility(View.VISIBLE);
      indicateTwenty.setVisibility(View.INVISIBLE);
      updateCustomView(false, thanksFee);
    } else if (thanksFee == 20) {
      indicateFive.setVisibility(View.INVISIBLE);
      indicateTen.setVisibility(View.INVISIBLE);
      indicateTwenty.setVisibility(View.VISIBLE);
      updateCustomView(false, thanksFee);
    } else {
      indicateFive.setVisibility(View.INVISIBLE);
      indicateTen.setVisibility(View.INVISIBLE);
      indicateTwenty.setVisibility(View.INVISIBLE);
      updateCustomView(true, thanksFee);
    }
    updateConfirmText();
  }

  public final void updateConfirmText() {
    // Any non-positive fee shows the default label; a positive one puts the formatted amount into
    // the label.
    if (selectedFee > 0) {
      btConfirm.setText(String.format("邀请并添加%s元", NumberUtils.formatOptionalDecimal(selectedFee)));
    } else {
      btConfirm.setText("确认邀请");
    }
  }

  public void setListener(ThanksFeeListener listener) {
    this.listener = listener;
  }

  /** 更新自定义视图 */
  public final void updateCustomView(boolean isSelected, float thanksFee) {
    // Not selected shows the placeholder label at 16sp; selected with a positive fee shows that
    // amount at 20sp with its unit and indicator; selected with zero opens the empty editor. Both
    // selected states focus the editor and show the keyboard.
    if (isSelected) {
      if (thanksFee > 0) {
        tvCustom.setText(NumberUtils.formatOptionalDecimal(thanksFee));
        tvCustom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvCustom.setVisibility(View.VISIBLE);
        tvCustomUnitSelected.setVisibility(View.VISIBLE);
        indicateCustom.setVisibility(View.VISIBLE);
        editCustom.setVisibility(View.GONE);
        tvCustomUnit.setVisibility(View.GONE);
      } else {
        // Clearing the text fires the watcher from onCreateView, which sets selectedFee back to
        // zero and restores the hint and the default label.
        editCustom.setText("");
        editCustom.setVisibility(View.VISIBLE);
        tvCustomUnit.setVisibility(View.VISIBLE);
        tvCustom.setVisibility(View.INVISIBLE);
        indicateCustom.setVisibility(View.GONE);
        tvCustomUnitSelected.setVisibility(View.GONE);
      }
      DisplayUtils.focusAndShowKeyboard(editCustom);
    } else {
      tvCustom.setText("其他金额");
      tvCustom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      tvCustom.setVisibility(View.VISIBLE);
      editCustom.setVisibility(View.GONE);
      indicateCustom.setVisibility(View.GONE);
      tvCustomUnit.setVisibility(View.GONE);
      tvCustomUnitSelected.setVisibility(View.GONE);
    }
  }

  /** 监听键盘弹出，必要时滚动内容以露出确认按钮 */
  public final void observeKeyboard(@Nullable final Window window) {
    // Without a window there is nothing to observe, so no listener is installed.
    if (window == null) {
      return;
    }
    if (keyboardListener != null) {
      window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }
    keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        int[] confirmLocArr = new int[2];
        btConfirm.getLocationInWindow(confirmLocArr);
        // This is the bottom edge the button needs visible: its top in the window plus its height
        // plus 22dp and 16dp of extra room.
        int confirmBottom = confirmLocArr[1] + btConfirm.getHeight() + (int) ScreenUtil.dpToPxDefault(22) +
            (int) ScreenUtil.dpToPxDefault(16);

        Rect r = new Rect();
        //获取当前界面可视部分
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = window.getDecorView().getHeight();
        //可视部分占比小于0.8时认为键盘已弹出
        double ratio = (double) (r.bottom - r.top) / screenHeight;
        // For example, a 2000px decor with a 1200px visible frame gives 0.6, so the keyboard
        // counts as shown.
        boolean keyboardShow = ratio < 0.8;
        if (keyboardShow) {
          // Guards against scrolling again on each later layout pass while the keyboard stays up.
          if (keyboardShown) {
            return;
          }
          // Scrolls only when the button would be hidden; for example, confirmBottom 1400 and
          // r.bottom 1200 scroll the root up by 200. If the button already fits, keyboardShown
          // stays false and later passes check again.
          if (confirmBottom > r.bottom) {
            keyboardShown = true;
            keyboardOffset = confirmBottom - r.bottom;
            //已显示虚拟键盘
            if (getRoot() != null) {
              getRoot().scrollBy(0, keyboardOffset);
            }
          }
        } else {
          //不显示软件盘
          if (keyboardShown) {
            keyboardShown = false;
            if (getRoot() != null) {
              // Undoes exactly the stored offset, so the content returns to where it was before
              // the keyboard appeared.
              getRoot().scrollBy(0, -keyboardOffset);
            }
          }
        }
      }
    };
    window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_invite_add_thanks_fee;
  }

  @OnClick({R.id.clFive, R.id.clTen, R.id.clTwenty, R.id.clCustom, R.id.btCancel, R.id.btConfirm})
  public void onClick(View v) {
    CydeZaHelp.trackViewOnClick(v);
    switch (v.getId()) {
      case R.id.clFive:
        // Each preset tile toggles: tapping the one already marked clears the fee to zero,
        // otherwise it selects that amount.
        if (indicateFive.getVisibility() == View.VISIBLE) {
          selectFee(0);
        } else {
          selectFee(5);
        }
        break;
      case R.id.clTen:
        if (indicateTen.getVisibility() == View.VISIBLE) {
          selectFee(0);
        } else {
          selectFee(10);
        }
        break;
      case R.id.clTwenty:
        if (indicateTwenty.getVisibility() == View.VISIBLE) {
          selectFee(0);
        } else {
          selectFee(20);
        }
        break;
      case R.id.clCustom:
        // selectFee(0) alone would collapse the custom area, so the editor is reopened, empty,
        // right after.
        selectFee(0);
        updateCustomView(true, 0);
        break;
      case R.id.btCancel:
        dismiss();
        break;
      case R.id.btConfirm:
        ScreenUtil.disableClickTemporarily(v);
        if (listener != null) {
          // The fee is sent as a one-decimal string, and the flag compares selectedFee with
          // initialFee exactly, so confirming an unchanged 5 reports false.
          listener.onConfirm(
              NumberUtils.formatOneDecimal(selectedFee), selectedFee != initialFee);
        }
        // Dismisses whether or not a listener is set.
        dismiss();
        break;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // selectedFee starts equal to initialFee; without arguments, both fees and maxFee stay 0.
      this.selectedFee = this.initialFee = getArguments().getFloat(THANKS_FEE_KEY);
      this.maxFee = getArguments().getInt(MAX_THANKS_FEE_KEY);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, view);
    editCustom.setHint("1-" + maxFee);
    // A positive existing fee is named in the subtitle in bold, coloured text; otherwise a generic
    // prompt is shown.
    if (initialFee > 0f) {
      SpannableTextBuilder stb = new SpannableTextBuilder(getContext());
      stb.appendText("已添加");
      stb.appendColoredBold(String.format("%s元感谢费", NumberUtils.formatOptionalDecimal(initialFee)),
          ContextCompat.getColor(view.getContext(), R.color.color_FF7700));
      stb.appendText("，主动邀请车主更容易被接单！");
      tvSubTitle.setText(stb.getText());
    } else {
      tvSubTitle.setText("主动邀请车主或添加感谢费更容易被接单！");
    }
    btConfirm.setText("确认邀请");
    editCustom.setInputType(
        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    // LengthFilter caps the text at five characters, applied alongside OneDecimalInputFilter.
    editCustom.setFilters(new InputFilter[]{new OneDecimalInputFilter(), new InputFilter.LengthFilter(5)});
    editCustom.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Empty input restores the hint and the default label and resets selectedFee to zero.
        String feeText = s.toString().trim();
        if (TextUtils.isEmpty(feeText)) {
          selectedFee = 0f;
          editCustom.setHint("1-" + maxFee);
          btConfirm.setText("确认邀请");
        } else {
          editCustom.setHint("");
          // Typing updates selectedFee directly rather than through selectFee, so the preset
          // indicators are left as they are.
          selectedFee = NumberUtils.parseFloatSafe(feeText);
          // Values above the cap are clamped and written back with the cursor at the end; for
          // example, with maxFee 50, typing 80 becomes 50. The rewrite re-enters this method,
          // where the value now equals the cap, so it stops there.
          if (selectedFee > maxFee) {
            selectedFee = maxFee;
            editCustom.setText(NumberUtils.formatOptionalDecimal(selectedFee));
            editCustom.setSelection(editCustom.getText().length());
          }
          updateConfirmText();
        }
      }
    });

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Installed on every start; observeKeyboard first drops the listener added on an earlier
    // start.
    observeKeyboard(getDialog().getWindow());
  }

  public interface ThanksFeeListener {
    /** 确认回调
     * @param thanksFee 金额（元）
     * @param isChanged 金额是否改变 */
    void onConfirm(String thanksFee, boolean isChanged);
  }

}
