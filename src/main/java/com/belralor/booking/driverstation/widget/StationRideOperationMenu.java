/*
 * A ConstraintLayout row that inflates a fixed layout into itself, keeps its child views in public
 * fields, and is filled from a StationRideMenuEntity by setData. Binding picks one of three forms
 * for the action area: an icon, a styled button, or plain text that also makes room beside the
 * subtitle. It also shows or hides an optional tag, then calls the three visibility setters for
 * the dividers and the extra-fee icon. Each constructor runs init, so the child views are found
 * before any setter can be called. Every method other than the constructors first offers the call
 * to PatchProxy and returns early when that call reports it as supported.
 */
package com.belralor.booking.driverstation.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.station.StationRideMenuEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.analytics.events.ApiConfig;
import app.cydeza.CydeZaHelper;
import app.util2.ScreenUtil;

@Instrumented
public class StationRideOperationMenu extends ConstraintLayout {

    /**
     * Static field handed to every PatchProxy.proxy call in this class; each call site passes its
     * own numeric id alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Saved in init so that the click handler can open the web view and the posted runnable can
     * convert dp to pixels long after construction.
     */
    public Context context;

    public TextView titleView;
    public TextView subTitleView;
    public TextView goView;
    public ImageView goIconView;
    public TextView tagView;
    public TextView goButton;
    public View topDividerView;
    public View bottomDividerView;

    public ImageView extraFeeRuleView;

    public StationRideOperationMenu(Context context) {
        super(context);
        init(context);
    }

    public StationRideOperationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StationRideOperationMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view; every
     * findViewById below depends on that inflate having run first.
     */
    private void init(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11183, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both branches inflate the same layout into this view; the second sends the inflate
        // through the monitoring SDK's wrapper.
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.view_operation_menu, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.view_operation_menu, this, true);
        }
        titleView = findViewById(R.id.tvRideMenuTitle);
        subTitleView = findViewById(R.id.tvRideMenuSubTitle);
        goView = findViewById(R.id.tvRideMenuGo);
        goIconView = findViewById(R.id.ivRideMenuGo);
        tagView = findViewById(R.id.tvTag);
        goButton = findViewById(R.id.btRideMenuGo);
        topDividerView = findViewById(R.id.topDivider);
        extraFeeRuleView = findViewById(R.id.ivExtraFeeRule);
        bottomDividerView = findViewById(R.id.bottomDivider);
    }

    /**
     * Hides with GONE rather than INVISIBLE, so a hidden divider also gives up its space in the
     * layout.
     */
    public void setTopDividerVisible(boolean isShow){
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11185, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow) {
            topDividerView.setVisibility(VISIBLE);
        } else {
            topDividerView.setVisibility(GONE);
        }
    }

    /**
     * Same rule as the top divider: false removes the view from layout as well as from sight.
     */
    public void setBottomDividerVisible(boolean isShow){
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11188, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow) {
            bottomDividerView.setVisibility(VISIBLE);
        } else {
            bottomDividerView.setVisibility(GONE);
        }
    }

    /**
     * Each call that shows the icon attaches a new click listener, which replaces any earlier one;
     * hiding the icon leaves its last listener on the GONE view.
     */
    public void setExtraFeeRuleVisible(boolean isShow){
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11186, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow) {
            extraFeeRuleView.setVisibility(VISIBLE);
            extraFeeRuleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The monitoring enter call is matched by onClickEventEnd on both exit paths,
                    // including the early return taken when a patch handles the click.
                    MethodInfo.onClickEventEnter(v, StationRideOperationMenu.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11190, new Class[]{View.class}, Void.TYPE).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // Records the click for analytics, then opens a web view on a URL built from a
                    // fixed path, using the context saved in init.
                    CydeZaHelper.trackClick(v);
                    WebviewActivity.openWebview(context, ApiConfig.buildWebUrl("web/baseh5/go/code/Y612y"),"",false, false, false);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            extraFeeRuleView.setVisibility(GONE);
        }
    }

    /**
     * getSubTitle must not return null, because toString is called on it. A row can be bound more
     * than once, so every branch below sets the visibility of each view it controls; visibility
     * left from an earlier bind is therefore overwritten.
     */
    public void setData(StationRideMenuEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 11184, new Class[]{StationRideMenuEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView.setText(Html.fromHtml(entity.getTitle()));
        subTitleView.setText(Html.fromHtml(entity.getSubTitle().toString()));
        // The entity id becomes this view's Android view id.
        setId(entity.getId());
        // Empty or null action text shows only the icon and hides both text forms.
        if (TextUtils.isEmpty(entity.getGo())) {
            goView.setVisibility(GONE);
            goButton.setVisibility(GONE);
            goIconView.setVisibility(VISIBLE);
        } else {
            if (entity.isUserBtStyle()) {
                goButton.setVisibility(VISIBLE);
                goButton.setText(entity.getGo());
                goView.setVisibility(GONE);
                // A resource id of 0 or below keeps the button's current background. A text color
                // of exactly 0 likewise keeps the current color, so a fully transparent color
                // cannot be set here.
                if (entity.getGoBgRes() > 0) {
                    goButton.setBackgroundResource(entity.getGoBgRes());
                }
                if (entity.getGoTextColor() != 0) {
                    goButton.setTextColor(entity.getGoTextColor());
                }
            } else {
                goView.setVisibility(VISIBLE);
                goView.setText(entity.getGo());
                // Posted because goView has no measured width until the next layout pass, and
                // reading it now would give 0. The subtitle's goneRightMargin is used when the
                // view it is constrained to is GONE. For example, if goView is 120 px wide and 16
                // dp converts to 48 px, the margin is 168 px.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11189, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) subTitleView.getLayoutParams();
                        layoutParams.goneRightMargin = goView.getWidth() + ScreenUtil.dpToPx(context, 16);
                        subTitleView.setLayoutParams(layoutParams);
                    }
                });
                goButton.setVisibility(GONE);
            }
            goIconView.setVisibility(GONE);
        }
        // Unlike the button, the tag takes its color and background from the entity with no zero
        // check.
        if (!TextUtils.isEmpty(entity.getTagText())) {
            tagView.setText(entity.getTagText());
            tagView.setTextColor(entity.getTagTextColor());
            tagView.setBackgroundResource(entity.getTagResId());
            tagView.setVisibility(View.VISIBLE);
        }else {
            tagView.setVisibility(View.GONE);
        }
        setTopDividerVisible(entity.isShowDivider());
        setBottomDividerVisible(entity.isShowBottomDivider());
        setExtraFeeRuleVisible(entity.isShowExtraFeeRule());
    }

    /**
     * Chooses between two fixed pairs of resource colors for the title and subtitle; passing a
     * null theme to getColor resolves the colors without theme attributes.
     */
    private void updateTextColors(boolean isYellowState) {
        if (PatchProxy.proxy(new Object[]{new Byte(isYellowState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11187, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isYellowState) {
            titleView.setTextColor(getResources().getColor(R.color.white,null));
            subTitleView.setTextColor(getResources().getColor(R.color.color_CED5DC,null));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.color_1C1F21,null));
            subTitleView.setTextColor(getResources().getColor(R.color.color_5C6A78,null));
        }
    }

}
