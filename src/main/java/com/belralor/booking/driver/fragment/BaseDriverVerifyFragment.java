/*
 * Abstract base for the driver verification step fragments, all sharing one activity-scoped
 * DriverVerifyVM. Subclasses supply the layout id and handle the photo-loaded, photo-uploaded,
 * keyboard-visibility and back-press callbacks. The base adds helpers that sort response codes,
 * pad the content above the soft keyboard, and save photo bytes from the view model to image files
 * through VerifyImageSaveUtil. Saving is skipped in both edit flows.
 */
package com.belralor.booking.driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.driver.viewmodel.DriverVerifyVM;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.util.VerifyImageSaveUtil;
import app.util2.ScreenUtil;
import com.google.android.material.appbar.AppBarLayout;

public abstract class BaseDriverVerifyFragment extends BaseFragmentWithSingleVM<DriverVerifyVM> {
    /**
     * 50dp converted to pixels once, when the class loads. It is the smallest bottom padding the
     * content ever gets.
     */
    public static final int bottomPaddingPx = (int) ScreenUtil.dpToPx(50f);

    /**
     * Public field that nothing in this class assigns or reads.
     */
    public DriverVerifyCacheDataEntity cacheData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are bound only after inflating the subclass's layout, so @BindView fields are null
        // before onCreateView.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 1063 is the only retry code, and it is also one of the four verify error codes.
     */
    public boolean isRetryCode(int code) {
        return code == 1063;
    }

    /**
     * Only hides the soft input when the host is a DriverVerifyActivity; otherwise it does
     * nothing.
     */
    public void backToVerifyHome() {
        if (mActivity instanceof DriverVerifyActivity) {
            ((DriverVerifyActivity) mActivity).hideSoftInput();
        }
    }

    /**
     * True for exactly the codes 1061 to 1064.
     */
    public boolean isVerifyErrorCode(int code) {
        return code == 1061 ||
                code == 1062 ||
                code == 1063 ||
                code == 1064;
    }


    @Override
    public DriverVerifyVM createViewModel() {
        // requireActivity throws when the fragment is detached. Sharing the activity scope lets
        // each step fragment see the same verification state.
        return new ViewModelProvider(requireActivity()).get(DriverVerifyVM.class);
    }

    /**
     * When the keyboard is shown, the bottom padding is the larger of keyboardHeight and
     * bottomPaddingPx (at density 3, 800px gives 800, 100px gives 150) and the app bar collapses
     * with animation. Hiding the keyboard only restores the padding and leaves the app bar
     * collapsed. A null view makes the whole call a no-op.
     */
    public void adjustForKeyboard(boolean visible, int keyboardHeight, ViewGroup flContent, AppBarLayout appBarLayout) {
        if (flContent != null && appBarLayout != null) {
            if (visible) { // 键盘显示
                if (keyboardHeight > bottomPaddingPx) {
                    flContent.setPadding(0, 0, 0, keyboardHeight); // 调整底部内边距
                } else {
                    flContent.setPadding(0, 0, 0, bottomPaddingPx); // 调整底部内边距
                }
                appBarLayout.setExpanded(false, true); // 收起标题栏
            } else { // 键盘隐藏
                flContent.setPadding(0, 0, 0, bottomPaddingPx); // 恢复底部内边距
            }
        }
    }

    /**
     * Saves nothing in either edit flow or when the view model has no bytes for the tag.
     */
    public void saveImage(String tag) {
        if (viewModel.isUpdateEditFlow() || viewModel.isCreateEditFlow()) {
            return; // 修改模式不保存缓存图片
        }
        byte[] data = viewModel.getPhotoData(tag);
        if (data != null) {
            VerifyImageSaveUtil.saveBitmap(mActivity, tag, BitmapUtils.bytesToBitmap(data));
        }
    }

    /**
     * 保存图片并返回保存结果；修改模式不保存缓存图片，返回空字符串。
     */
    public String saveImageAndGetPath(String tag) {
        if (viewModel.isUpdateEditFlow() || viewModel.isCreateEditFlow()) {
            return "";
        }
        // The path is whatever saveBitmap returns for these bytes. A missing photo gives "", the
        // same as the edit-flow case.
        byte[] data = viewModel.getPhotoData(tag);
        if (data != null) {
            return VerifyImageSaveUtil.saveBitmap(mActivity, tag, BitmapUtils.bytesToBitmap(data));
        }
        return "";
    }

    public abstract void onPhotoDataLoaded(String tag, byte[] data);

    public abstract void onPhotoUploaded(String tag, UploadPhoto uploadPhoto);

    /**
     * When the host is a DriverVerifyActivity, passes the field to that activity's
     * clearEditTextFocus; otherwise it does nothing.
     */
    public void showInputInActivity(EditText editText) {
        if (mActivity instanceof DriverVerifyActivity) {
            ((DriverVerifyActivity) mActivity).clearEditTextFocus(editText);
        }
    }

    public abstract void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeight);


    /**
     * These four dialog overrides only forward to the superclass.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void showLoadingDialog(String message) {
        super.showLoadingDialog(message);
    }

    @Override
    public void showProgressDialogUnCancel(String message) {
        super.showProgressDialogUnCancel(message);
    }


    public abstract boolean onBackPressed();
}
