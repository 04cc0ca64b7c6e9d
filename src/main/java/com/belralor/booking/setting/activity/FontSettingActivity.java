/*
 * Lets the user preview and choose one of three font sizes, applied through the shared
 * SkinManager. onCreate forces the skin, looks up the views, styles the window and calls
 * onPostInitView. That call records the current size and positions the seekbar. Each seekbar
 * change goes through applyFontSize, which switches the preview image and sets the global size at
 * once. The system back key restores the recorded size if it changed, while the confirm button
 * finishes and keeps it. Skin forcing is on while the screen is resumed and off from onPause.
 */
package com.belralor.booking.setting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.skin.FontSize;
import app.skin.SkinManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.widget.FontSettingSeekbarView;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

public class FontSettingActivity extends BaseActivity {

    public TextView tvConfirm;
    public CommonTopTitleBar commonTopTitle;
    public NestedScrollView nestedScrollView;
    public RelativeLayout rootView;
    public FontSettingSeekbarView fontSeekbar;
    public ImageView ivContent;

    /**
     * Snapshot of the size taken before any seekbar change, used by onBackPressed to revert.
     */
    public FontSize originalFontSize;

    /**
     * 根据选中的档位，设置预览图和字体大小
     */
    private void applyFontSize(FontSettingSeekbarView.FontStander type) {

        // The size is set on SkinManager immediately, not on confirm; the image is only the
        // preview. Any other value changes nothing.
        switch (type) {
            case LARGE:
                ivContent.setImageResource(R.drawable.img_font_very_big);
                SkinManager.getInstance().setFontSize(FontSize.LARGE);
                break;
            case BIG:
                ivContent.setImageResource(R.drawable.img_font_big);
                SkinManager.getInstance().setFontSize(FontSize.BIG);
                break;
            case NORMAL:
                ivContent.setImageResource(R.drawable.img_font_small);
                SkinManager.getInstance().setFontSize(FontSize.NORMAL);
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Enum values compare by identity; the size is reset only if the user actually changed it.
        if(SkinManager.getInstance().getFontSize() != originalFontSize){
            SkinManager.getInstance().setFontSize(originalFontSize);
        }
        finishWithTransition();
    }

    public final void finishWithTransition() {
        // Runs the activity's exit transition if one is set up before finishing; otherwise it just
        // finishes.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the forced skin is in effect while the base class creates
        // the activity.
        SkinManager.getInstance().setForceSkin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_setting);

        commonTopTitle = this.findViewById(R.id.commonTopTitle);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        fontSeekbar = (FontSettingSeekbarView) findViewById(R.id.font_seekbar);
        ivContent = (ImageView) findViewById(R.id.iv_content);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        tvConfirm = findViewById(R.id.tv_confirm);

        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));

        // Must come after the findViewById calls, because it uses fontSeekbar.
        onPostInitView();

        commonTopTitle.setOnBackImageViewClickListener(() -> finishWithTransition());

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Finishing here leaves the size last applied by the seekbar in place.
                finish();
            }
        });

        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            updateTitleAlpha(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });

    }

    private void updateTitleAlpha(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        //滑动25dp的过程中，标题栏背景alpha按滑动距离/25dp等比变化，超过后保持不透明
        float ratio = Math.min(1.0f, (float) scrollY / ScreenUtil.dpToPxInt(this, 25));
        // For example, where 25dp is 75px, a scrollY of 30 gives 0.4 and any scrollY of 75 or more
        // gives 1.0; at scrollY 0 the title background is fully transparent.
        commonTopTitle.setBgTitleViewAlpha(ratio);
    }

    @Override
    public void onPostInitView() {
        fontSeekbar.setCallback(type -> applyFontSize(type));

        // Read before the user can move the seekbar, so it holds the size in effect when the
        // screen opened.
        originalFontSize = SkinManager.getInstance().getFontSize();
        // Maps the stored size to the matching seekbar level; any other value leaves the seekbar
        // as it is.
        switch (originalFontSize) {
            case LARGE:
                fontSeekbar.setStander(FontSettingSeekbarView.FontStander.LARGE);
                break;
            case BIG:
                fontSeekbar.setStander(FontSettingSeekbarView.FontStander.BIG);
                break;
            case NORMAL:
                fontSeekbar.setStander(FontSettingSeekbarView.FontStander.NORMAL);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean shouldApplyStatusBar(){
        // Applies the black status bar styling against rootView and returns false to BaseActivity.
        ScreenUtil.setStatusBarBlack(this, rootView);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forcing is switched back on whenever the screen returns, because onPause turns it off.
        SkinManager.getInstance().setForceSkin(true);
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so forced skinning applies only while this screen is in
        // front.
        SkinManager.getInstance().setForceSkin(false);
        super.onPause();
    }
}
