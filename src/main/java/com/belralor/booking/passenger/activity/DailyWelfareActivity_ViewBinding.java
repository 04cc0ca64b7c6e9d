/*
 * Binds a DailyWelfareActivity to the views of its inflated layout and wires their clicks. The
 * two-argument constructor finds each required view by resource id under a source view and stores
 * it in the activity's matching field. For 24 of those views it also attaches a debouncing click
 * listener that passes the view to CydeZaHelp.trackClick and then to the activity's single
 * onViewClicked handler. The binding keeps its own references to those 24 clickable views so that
 * unbind can detach their listeners later. unbind may run only once per binding: it clears every
 * activity field set here, detaches the listeners and drops the stored views.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.driver.widget.MultiOrderTaskViewDriver;
import com.belralor.booking.driver.widget.MultiOrderTaskViewNewDriver;
import com.belralor.booking.driver.widget.PassengerMultiOrderTaskView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.passenger.widget.WelfareCenterBanner;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CircleImageNewView;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

/**
 * Implements Unbinder so the owner can release every binding through one unbind call. An instance
 * serves one activity for its whole life: target is set only in the constructor and cleared only
 * in unbind.
 */
public class DailyWelfareActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields the constructor fills. It stays non-null from construction
   * until unbind, which sets it to null so that a second unbind can be detected and rejected.
   */
  public DailyWelfareActivity target;

  /**
   * This field and the View fields after it hold the raw clickable views, apart from the typed
   * fields on the activity. unbind nulls the activity's fields first and still needs these
   * references to call setOnClickListener(null).
   */
  public View noticeSwitchView;

  public View noticeGuideOpenView;

  public View noticeGuideCloseView;

  public View bonusMoneyReceiveView;

  public View signView;

  /**
   * Fields signInfo01View to signInfo07View each hold one ll_signinfo_NN row. All seven rows
   * report to the same onViewClicked, so the activity can tell them apart only by view id.
   */
  public View signInfo01View;

  public View signInfo02View;

  public View signInfo03View;

  public View signInfo04View;

  public View signInfo05View;

  public View signInfo06View;

  public View signInfo07View;

  public View followMoneyView;

  public View luckMoneyView;

  public View moreView;

  public View emptyRetryView;

  public View shareExpandView;

  /**
   * activityLeftView and activityRightView, like shareExpandView, myBonusMoneyView,
   * myCouponCountView, notifyOpenTextView, closeNotifyTipsView and emptyBackView, refer to views
   * that get no field on the activity. This binding keeps them only to attach and later remove
   * their click listeners.
   */
  public View activityLeftView;

  public View activityRightView;

  public View myBonusMoneyView;

  public View myCouponCountView;

  public View notifyOpenTextView;

  public View closeNotifyTipsView;

  public View emptyBackView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs. A required id that is absent from the decor tree makes the delegated
   * constructor throw.
   */
  @UiThread
  public DailyWelfareActivity_ViewBinding(DailyWelfareActivity target) {
    // Delegates so both entry points share one lookup path. Here the activity is the target, and
    // its window supplies the source.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the activity's fields in the order written, and must run on the main thread as the
   * annotation states. The Utils helpers throw IllegalStateException as soon as a required id is
   * missing or its view is not of the expected class. Fields are assigned as the lookups proceed,
   * so a failure leaves the earlier fields set and their listeners attached. No binding object is
   * returned in that case, so nothing can call unbind to undo them.
   */
  @UiThread
  public DailyWelfareActivity_ViewBinding(final DailyWelfareActivity target, View source) {
    // Saved before any lookup. unbind treats a non-null target as the sign that the bindings are
    // still live.
    this.target = target;

    // Scratch reference reused for each clickable view. Each view is found as a plain View, cast
    // into the activity's typed field, copied to this binding's own field and then given a
    // listener. Each block must finish with the reference before the next reassignment overwrites
    // it.
    View view;
    // In each required lookup, the quoted description only feeds the exception message by naming
    // the field that could not be filled. It should be kept in step with the field name when
    // fields are renamed, or the error messages will point to the wrong place.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.rl_main_view = Utils.findRequiredViewAsType(source, R.id.rl_main_view, "field 'rl_main_view'", RelativeLayout.class);
    target.indexScrollView = Utils.findRequiredViewAsType(source, R.id.indexScrollView, "field 'indexScrollView'", IndexScrollView.class);
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // findRequiredView without a class argument returns a plain View, so any View subclass in the
    // layout is accepted for view_title_bg and view_shadow.
    target.view_title_bg = Utils.findRequiredView(source, R.id.view_title_bg, "field 'view_title_bg'");
    target.view_shadow = Utils.findRequiredView(source, R.id.view_shadow, "field 'view_shadow'");
    target.ll_notice_state = Utils.findRequiredViewAsType(source, R.id.ll_notice_state, "field 'll_notice_state'", LinearLayout.class);
    // The description names both the field and onViewClicked, so a missing tv_notice_switch is
    // reported as breaking both the field binding and the click hook.
    view = Utils.findRequiredView(source, R.id.tv_notice_switch, "field 'tv_notice_switch' and method 'onViewClicked'");
    // castView checks the view already found against TextView instead of searching again, so each
    // clickable id is looked up only once.
    target.tv_notice_switch = Utils.castView(view, R.id.tv_notice_switch, "field 'tv_notice_switch'", TextView.class);
    noticeSwitchView = view;
    // ButterKnife's DebouncingOnClickListener calls doClick only for clicks it lets through. It
    // ignores a click that arrives before the previous accepted click has been released on the
    // main thread, and that gate is shared by all its listeners. Rapid taps on one view, or
    // near-simultaneous taps on two bound views, therefore produce a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click goes to CydeZaHelp.trackClick before the activity's handler, so whatever that
        // call does with the view runs first. If it throws, onViewClicked is not reached for that
        // tap.
        CydeZaHelp.trackClick(p0);
        // Every listener in this class forwards to the same onViewClicked(View), which must branch
        // on p0's id. For example, a tap on tv_notice_switch arrives with p0.getId() equal to
        // R.id.tv_notice_switch.
        target.onViewClicked(p0);
      }
    });
    // The open and close guide buttons get separate listeners but the same handler. The activity
    // tells them apart by comparing the id against R.id.tv_notice_guide_open and
    // R.id.tv_notice_guide_close.
    view = Utils.findRequiredView(source, R.id.tv_notice_guide_open, "field 'tvNoticeGuideOpen' and method 'onViewClicked'");
    target.tvNoticeGuideOpen = Utils.castView(view, R.id.tv_notice_guide_open, "field 'tvNoticeGuideOpen'", TextView.class);
    noticeGuideOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // Bound exactly like the open button. Swapping the ids in the layout would silently swap which
    // action the handler sees, because only the id distinguishes them.
    view = Utils.findRequiredView(source, R.id.tv_notice_guide_close, "field 'tvNoticeGuideClose' and method 'onViewClicked'");
    target.tvNoticeGuideClose = Utils.castView(view, R.id.tv_notice_guide_close, "field 'tvNoticeGuideClose'", TextView.class);
    noticeGuideCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // Views bound without a listener, such as this one, get no click wiring from this class. Only
    // their field on the activity is filled.
    target.rl_notification = Utils.findRequiredViewAsType(source, R.id.rl_notification, "field 'rl_notification'", RelativeLayout.class);
    target.rl_ad_blankNote = Utils.findRequiredViewAsType(source, R.id.rl_ad_blankNote, "field 'rl_ad_blankNote'", ConstraintLayout.class);
    target.civ_blankNote = Utils.findRequiredViewAsType(source, R.id.civ_blankNote, "field 'civ_blankNote'", CustomRoundImageView.class);
    // Both driver task views are required lookups, so the layout must contain both ids or
    // construction fails.
    target.multiOrderTaskViewDriver = Utils.findRequiredViewAsType(source, R.id.multi_order_task_driver, "field 'multiOrderTaskViewDriver'", MultiOrderTaskViewDriver.class);
    target.multiOrderTaskNewDriver = Utils.findRequiredViewAsType(source, R.id.multi_order_task_new_driver, "field 'multiOrderTaskNewDriver'", MultiOrderTaskViewNewDriver.class);
    target.cl_welfare_assets_model = Utils.findRequiredViewAsType(source, R.id.cl_welfare_assets_model, "field 'cl_welfare_assets_model'", ConstraintLayout.class);
    target.tv_welfare_assets_title = Utils.findRequiredViewAsType(source, R.id.tv_welfare_assets_title, "field 'tv_welfare_assets_title'", TextView.class);
    target.tv_welfare_assets_save_amount = Utils.findRequiredViewAsType(source, R.id.tv_welfare_assets_save_amount, "field 'tv_welfare_assets_save_amount'", TextView.class);
    target.tv_welfare_assets_save_amount_unit = Utils.findRequiredViewAsType(source, R.id.tv_welfare_assets_save_amount_unit, "field 'tv_welfare_assets_save_amount_unit'", TextView.class);
    target.tv_welfare_assets_subTitle = Utils.findRequiredViewAsType(source, R.id.tv_welfare_assets_subTitle, "field 'tv_welfare_assets_subTitle'", TextView.class);
    target.cl_welfare_assets_bonus = Utils.findRequiredViewAsType(source, R.id.cl_welfare_assets_bonus, "field 'cl_welfare_assets_bonus'", ConstraintLayout.class);
    target.tv_welfare_assets_tag = Utils.findRequiredViewAsType(source, R.id.tv_welfare_assets_tag, "field 'tv_welfare_assets_tag'", TextView.class);
    target.tv_my_bonus_money = Utils.findRequiredViewAsType(source, R.id.tv_my_bonus_money, "field 'tv_my_bonus_money'", TextView.class);
    // The receive button on the bonus card gets its own listener. A tap on it reaches
    // onViewClicked with R.id.tv_bonus_money_receive, which is a different id from the card
    // container bound near the end of the constructor.
    view = Utils.findRequiredView(source, R.id.tv_bonus_money_receive, "field 'tv_bonus_money_receive' and method 'onViewClicked'");
    target.tv_bonus_money_receive = Utils.castView(view, R.id.tv_bonus_money_receive, "field 'tv_bonus_money_receive'", TextView.class);
    bonusMoneyReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.iv_bonus_money_arrow = Utils.findRequiredViewAsType(source, R.id.iv_bonus_money_arrow, "field 'iv_bonus_money_arrow'", ImageView.class);
    target.cl_welfare_assets_my_coupon = Utils.findRequiredViewAsType(source, R.id.cl_welfare_assets_my_coupon, "field 'cl_welfare_assets_my_coupon'", ConstraintLayout.class);
    target.tv_my_coupon_count = Utils.findRequiredViewAsType(source, R.id.tv_my_coupon_count, "field 'tv_my_coupon_count'", TextView.class);
    target.ll_sign_and_bouns = Utils.findRequiredViewAsType(source, R.id.ll_sign_and_bouns, "field 'll_sign_and_bouns'", LinearLayout.class);
    target.rl_sign = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'rl_sign'", RelativeLayout.class);
    // tv_sign is both a typed field and a click source. The activity can update its text through
    // the field while taps still arrive through onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tv_sign' and method 'onViewClicked'");
    target.tv_sign = Utils.castView(view, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // Each of the seven day blocks repeats nine lookups with suffix 1 to 7 or 01 to 07 and then
    // binds ll_signinfo_NN for clicks. Adding or removing a day means changing the matching layout
    // ids, the activity fields, the signInfoNNView field and the matching lines in unbind.
    target.iv_sign_1 = Utils.findRequiredViewAsType(source, R.id.iv_sign_1, "field 'iv_sign_1'", ImageView.class);
    target.fl_sign_1 = Utils.findRequiredViewAsType(source, R.id.fl_sign_1, "field 'fl_sign_1'", FrameLayout.class);
    target.iv_sign_halo_1 = Utils.findRequiredViewAsType(source, R.id.iv_sign_halo_1, "field 'iv_sign_halo_1'", ImageView.class);
    target.iv_sign_bottom_1 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bottom_1, "field 'iv_sign_bottom_1'", ImageView.class);
    target.tv_sign_shell_num01 = Utils.findRequiredViewAsType(source, R.id.tv_sign_shell_num01, "field 'tv_sign_shell_num01'", TextView.class);
    // The shadow and dot views are plain View lookups, so no type check is made on them.
    target.view_sign_shadow_1 = Utils.findRequiredView(source, R.id.view_sign_shadow_1, "field 'view_sign_shadow_1'");
    target.dot_view_01 = Utils.findRequiredView(source, R.id.dot_view_01, "field 'dot_view_01'");
    target.tv_sign_date_01 = Utils.findRequiredViewAsType(source, R.id.tv_sign_date_01, "field 'tv_sign_date_01'", TextView.class);
    target.tv_sign_01 = Utils.findRequiredViewAsType(source, R.id.tv_sign_01, "field 'tv_sign_01'", TextView.class);
    // The day row's container is the view that gets the listener, not its image or text children.
    // A tap on day one reaches onViewClicked with p0.getId() equal to R.id.ll_signinfo_01.
    view = Utils.findRequiredView(source, R.id.ll_signinfo_01, "field 'll_signinfo_01' and method 'onViewClicked'");
    target.ll_signinfo_01 = Utils.castView(view, R.id.ll_signinfo_01, "field 'll_signinfo_01'", LinearLayout.class);
    signInfo01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // Day two repeats the day-one pattern with suffix 2 or 02. Each day needs its own nine ids in
    // the layout, because every lookup is required.
    target.iv_sign_2 = Utils.findRequiredViewAsType(source, R.id.iv_sign_2, "field 'iv_sign_2'", ImageView.class);
    target.fl_sign_2 = Utils.findRequiredViewAsType(source, R.id.fl_sign_2, "field 'fl_sign_2'", FrameLayout.class);
    target.iv_sign_halo_2 = Utils.findRequiredViewAsType(source, R.id.iv_sign_halo_2, "field 'iv_sign_halo_2'", ImageView.class);
    target.iv_sign_bottom_2 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bottom_2, "field 'iv_sign_bottom_2'", ImageView.class);
    target.tv_sign_shell_num02 = Utils.findRequiredViewAsType(source, R.id.tv_sign_shell_num02, "field 'tv_sign_shell_num02'", TextView.class);
    target.view_sign_shadow_2 = Utils.findRequiredView(source, R.id.view_sign_shadow_2, "field 'view_sign_shadow_2'");
    target.dot_view_02 = Utils.findRequiredView(source, R.id.dot_view_02, "field 'dot_view_02'");
    target.tv_sign_date_02 = Utils.findRequiredViewAsType(source, R.id.tv_sign_date_02, "field 'tv_sign_date_02'", TextView.class);
    target.tv_sign_02 = Utils.findRequiredViewAsType(source, R.id.tv_sign_02, "field 'tv_sign_02'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_signinfo_02, "field 'll_signinfo_02' and method 'onViewClicked'");
    target.ll_signinfo_02 = Utils.castView(view, R.id.ll_signinfo_02, "field 'll_signinfo_02'", LinearLayout.class);
    signInfo02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // In day three, as in the others, the image, halo, bottom image, shell-number text, shadow,
    // dot, date and label are fields only. Only ll_signinfo_03 receives a listener.
    target.iv_sign_3 = Utils.findRequiredViewAsType(source, R.id.iv_sign_3, "field 'iv_sign_3'", ImageView.class);
    target.fl_sign_3 = Utils.findRequiredViewAsType(source, R.id.fl_sign_3, "field 'fl_sign_3'", FrameLayout.class);
    target.iv_sign_halo_3 = Utils.findRequiredViewAsType(source, R.id.iv_sign_halo_3, "field 'iv_sign_halo_3'", ImageView.class);
    target.iv_sign_bottom_3 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bottom_3, "field 'iv_sign_bottom_3'", ImageView.class);
    target.tv_sign_shell_num03 = Utils.findRequiredViewAsType(source, R.id.tv_sign_shell_num03, "field 'tv_sign_shell_num03'", TextView.class);
    target.view_sign_shadow_3 = Utils.findRequiredView(source, R.id.view_sign_shadow_3, "field 'view_sign_shadow_3'");
    target.dot_view_03 = Utils.findRequiredView(source, R.id.dot_view_03, "field 'dot_view_03'");
    target.tv_sign_date_03 = Utils.findRequiredViewAsType(source, R.id.tv_sign_date_03, "field 'tv_sign_date_03'", TextView.class);
    target.tv_sign_03 = Utils.findRequiredViewAsType(source, R.id.tv_sign_03, "field 'tv_sign_03'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_signinfo_03, "field 'll_signinfo_03' and method 'onViewClicked'");
    target.ll_signinfo_03 = Utils.castView(view, R.id.ll_signinfo_03, "field 'll_signinfo_03'", LinearLayout.class);
    signInfo03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // Day four uses the same pattern. A mismatch between, for example, tv_sign_shell_num04 and a
    // TextView in the layout is reported by the castView step inside findRequiredViewAsType.
    target.iv_sign_4 = Utils.findRequiredViewAsType(source, R.id.iv_sign_4, "field 'iv_sign_4'", ImageView.class);
    target.fl_sign_4 = Utils.findRequiredViewAsType(source, R.id.fl_sign_4, "field 'fl_sign_4'", FrameLayout.class);
    target.iv_sign_halo_4 = Utils.findRequiredViewAsType(source, R.id.iv_sign_halo_4, "field 'iv_sign_halo_4'", ImageView.class);
    target.iv_sign_bottom_4 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bottom_4, "field 'iv_sign_bottom_4'", ImageView.class);
    target.tv_sign_shell_num04 = Utils.findRequiredViewAsType(source, R.id.tv_sign_shell_num04, "field 'tv_sign_shell_num04'", TextView.class);
    target.view_sign_shadow_4 = Utils.findRequiredView(source, R.id.view_sign_shadow_4, "field 'view_sign_shadow_4'");
    target.dot_view_04 = Utils.findRequiredView(source, R.id.dot_view_04, "field 'dot_view_04'");
    target.tv_sign_date_04 = Utils.findRequiredViewAsType(source, R.id.tv_sign_date_04, "field 'tv_sign_date_04'", TextView.class);
    target.tv_sign_04 = Utils.findRequiredViewAsType(source, R.id.tv_sign_04, "field 'tv_sign_04'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_signinfo_04, "field 'll_signinfo_04' and method 'onViewClicked'");
    target.ll_signinfo_04 = Utils.castView(view, R.id.ll_signinfo_04, "field 'll_signinfo_04'", LinearLayout.class);
    signInfo04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // Day five uses the same pattern and is stored in signInfo05View for later detachment.
    target.iv_sign_5 = Utils.findRequiredViewAsType(source, R.id.iv_sign_5, "field 'iv_sign_5'", ImageView.class);
    target.fl_sign_5 = Utils.findRequiredViewAsType(source, R.id.fl_sign_5, "field 'fl_sign_5'", FrameLayout.class);
    target.iv_sign_halo_5 = Utils.findRequiredViewAsType(source, R.id.iv_sign_halo_5, "field 'iv_sign_halo_5'", ImageView.class);
    target.iv_sign_bottom_5 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bottom_5, "field 'iv_sign_bottom_5'", ImageView.class);
    target.tv_sign_shell_num05 = Utils.findRequiredViewAsType(source, R.id.tv_sign_shell_num05, "field 'tv_sign_shell_num05'", TextView.class);
    target.view_sign_shadow_5 = Utils.findRequiredView(source, R.id.view_sign_shadow_5, "field 'view_sign_shadow_5'");
    target.dot_view_05 = Utils.findRequiredView(source, R.id.dot_view_05, "field 'dot_view_05'");
    target.tv_sign_date_05 = Utils.findRequiredViewAsType(source, R.id.tv_sign_date_05, "field 'tv_sign_date_05'", TextView.class);
    target.tv_sign_05 = Utils.findRequiredViewAsType(source, R.id.tv_sign_05, "field 'tv_sign_05'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_signinfo_05, "field 'll_signinfo_05' and method 'onViewClicked'");
    target.ll_signinfo_05 = Utils.castView(view, R.id.ll_signinfo_05, "field 'll_signinfo_05'", LinearLayout.class);
    signInfo05View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // Day six uses the same pattern. Its listener, like the rest, captures the final target
    // parameter, not this.target, so it keeps working until it is removed from the view.
    target.iv_sign_6 = Utils.findRequiredViewAsType(source, R.id.iv_sign_6, "field 'iv_sign_6'", ImageView.class);
    target.fl_sign_6 = Utils.findRequiredViewAsType(source, R.id.fl_sign_6, "field 'fl_sign_6'", FrameLayout.class);
    target.iv_sign_halo_6 = Utils.findRequiredViewAsType(source, R.id.iv_sign_halo_6, "field 'iv_sign_halo_6'", ImageView.class);
    target.iv_sign_bottom_6 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bottom_6, "field 'iv_sign_bottom_6'", ImageView.class);
    target.tv_sign_shell_num06 = Utils.findRequiredViewAsType(source, R.id.tv_sign_shell_num06, "field 'tv_sign_shell_num06'", TextView.class);
    target.view_sign_shadow_6 = Utils.findRequiredView(source, R.id.view_sign_shadow_6, "field 'view_sign_shadow_6'");
    target.dot_view_06 = Utils.findRequiredView(source, R.id.dot_view_06, "field 'dot_view_06'");
    target.tv_sign_date_06 = Utils.findRequiredViewAsType(source, R.id.tv_sign_date_06, "field 'tv_sign_date_06'", TextView.class);
    target.tv_sign_06 = Utils.findRequiredViewAsType(source, R.id.tv_sign_06, "field 'tv_sign_06'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_signinfo_06, "field 'll_signinfo_06' and method 'onViewClicked'");
    target.ll_signinfo_06 = Utils.castView(view, R.id.ll_signinfo_06, "field 'll_signinfo_06'", LinearLayout.class);
    signInfo06View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // In day seven the row is bound before tv_sign_07 rather than after it. The lookups are
    // independent, so this order only decides which missing id is reported first.
    target.iv_sign_7 = Utils.findRequiredViewAsType(source, R.id.iv_sign_7, "field 'iv_sign_7'", ImageView.class);
    target.fl_sign_7 = Utils.findRequiredViewAsType(source, R.id.fl_sign_7, "field 'fl_sign_7'", FrameLayout.class);
    target.iv_sign_halo_7 = Utils.findRequiredViewAsType(source, R.id.iv_sign_halo_7, "field 'iv_sign_halo_7'", ImageView.class);
    target.iv_sign_bottom_7 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bottom_7, "field 'iv_sign_bottom_7'", ImageView.class);
    target.tv_sign_shell_num07 = Utils.findRequiredViewAsType(source, R.id.tv_sign_shell_num07, "field 'tv_sign_shell_num07'", TextView.class);
    target.view_sign_shadow_7 = Utils.findRequiredView(source, R.id.view_sign_shadow_7, "field 'view_sign_shadow_7'");
    target.dot_view_07 = Utils.findRequiredView(source, R.id.dot_view_07, "field 'dot_view_07'");
    target.tv_sign_date_07 = Utils.findRequiredViewAsType(source, R.id.tv_sign_date_07, "field 'tv_sign_date_07'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_signinfo_07, "field 'll_signinfo_07' and method 'onViewClicked'");
    target.ll_signinfo_07 = Utils.castView(view, R.id.ll_signinfo_07, "field 'll_signinfo_07'", LinearLayout.class);
    signInfo07View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_sign_07 = Utils.findRequiredViewAsType(source, R.id.tv_sign_07, "field 'tv_sign_07'", TextView.class);
    target.divider_signAndBonus = Utils.findRequiredView(source, R.id.divider_signAndBonus, "field 'divider_signAndBonus'");
    // The field name cl_expand_luck_monet is used exactly as the activity declares it. The quoted
    // description must match it for the error message to name the right field.
    target.cl_expand_luck_monet = Utils.findRequiredViewAsType(source, R.id.cl_expand_luck_monet, "field 'cl_expand_luck_monet'", ConstraintLayout.class);
    target.tv_expand_luck_money__model_title = Utils.findRequiredViewAsType(source, R.id.tv_expand_luck_money__model_title, "field 'tv_expand_luck_money__model_title'", TextView.class);
    // ll_followMoney and ll_luck_money below are both clickable containers in this section. The
    // activity receives R.id.ll_followMoney or R.id.ll_luck_money to tell them apart.
    view = Utils.findRequiredView(source, R.id.ll_followMoney, "field 'll_followMoney' and method 'onViewClicked'");
    target.ll_followMoney = Utils.castView(view, R.id.ll_followMoney, "field 'll_followMoney'", LinearLayout.class);
    followMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // tv_followMoney is the text inside the clickable container above and is bound as a field
    // only.
    target.tv_followMoney = Utils.findRequiredViewAsType(source, R.id.tv_followMoney, "field 'tv_followMoney'", TextView.class);
    target.civ_expand_luck_money_bg = Utils.findRequiredViewAsType(source, R.id.civ_expand_luck_money_bg, "field 'civ_expand_luck_money_bg'", CustomRoundImageView.class);
    // Found, cast to LinearLayout and given a listener in one block, like every other clickable
    // view that also has a typed field.
    view = Utils.findRequiredView(source, R.id.ll_luck_money, "field 'll_luck_money' and method 'onViewClicked'");
    target.ll_luck_money = Utils.castView(view, R.id.ll_luck_money, "field 'll_luck_money'", LinearLayout.class);
    luckMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // The left, middle and right luck-money texts are three separate fields, so the activity sets
    // each one on its own.
    target.tv_luck_money_Left = Utils.findRequiredViewAsType(source, R.id.tv_luck_money_Left, "field 'tv_luck_money_Left'", TextView.class);
    target.tv_luck_money = Utils.findRequiredViewAsType(source, R.id.tv_luck_money, "field 'tv_luck_money'", TextView.class);
    target.tv_luck_money_right = Utils.findRequiredViewAsType(source, R.id.tv_luck_money_right, "field 'tv_luck_money_right'", TextView.class);
    // iv_share_expand and tv_share_expand are fields only. The click target for that area is
    // fl_share_expand, which is bound later with no activity field.
    target.iv_share_expand = Utils.findRequiredViewAsType(source, R.id.iv_share_expand, "field 'iv_share_expand'", ImageView.class);
    target.tv_share_expand = Utils.findRequiredViewAsType(source, R.id.tv_share_expand, "field 'tv_share_expand'", TextView.class);
    target.tv_luck_money_subTitle = Utils.findRequiredViewAsType(source, R.id.tv_luck_money_subTitle, "field 'tv_luck_money_subTitle'", TextView.class);
    // The five avatar slots are bound one by one, and the activity gets no array of them. Code
    // that fills them must address each field by name, from iv_invite_avatar01 to
    // iv_invite_avatar05.
    target.iv_invite_avatar01 = Utils.findRequiredViewAsType(source, R.id.iv_invite_avatar01, "field 'iv_invite_avatar01'", CircleImageNewView.class);
    target.iv_invite_avatar02 = Utils.findRequiredViewAsType(source, R.id.iv_invite_avatar02, "field 'iv_invite_avatar02'", CircleImageNewView.class);
    target.iv_invite_avatar03 = Utils.findRequiredViewAsType(source, R.id.iv_invite_avatar03, "field 'iv_invite_avatar03'", CircleImageNewView.class);
    target.iv_invite_avatar04 = Utils.findRequiredViewAsType(source, R.id.iv_invite_avatar04, "field 'iv_invite_avatar04'", CircleImageNewView.class);
    target.iv_invite_avatar05 = Utils.findRequiredViewAsType(source, R.id.iv_invite_avatar05, "field 'iv_invite_avatar05'", CircleImageNewView.class);
    // tv_activities_overTime and ll_activities are fields only. Clicks in this section come from
    // the rl_activity_left and rl_activity_right containers bound near the end.
    target.tv_activities_overTime = Utils.findRequiredViewAsType(source, R.id.tv_activities_overTime, "field 'tv_activities_overTime'", TextView.class);
    target.ll_activities = Utils.findRequiredViewAsType(source, R.id.ll_activities, "field 'll_activities'", LinearLayout.class);
    target.civ_activity_left = Utils.findRequiredViewAsType(source, R.id.civ_activity_left, "field 'civ_activity_left'", CustomRoundImageView.class);
    target.tv_activity_title_left = Utils.findRequiredViewAsType(source, R.id.tv_activity_title_left, "field 'tv_activity_title_left'", TextView.class);
    target.tv_activity_subtitle_left = Utils.findRequiredViewAsType(source, R.id.tv_activity_subtitle_left, "field 'tv_activity_subtitle_left'", TextView.class);
    target.tv_activity_bubble_left = Utils.findRequiredViewAsType(source, R.id.tv_activity_bubble_left, "field 'tv_activity_bubble_left'", TextView.class);
    // The id and field civ_activie_right are used exactly as written. Renaming either one requires
    // changing the layout, the activity field, this line and the matching line in unbind together.
    target.civ_activie_right = Utils.findRequiredViewAsType(source, R.id.civ_activie_right, "field 'civ_activie_right'", CustomRoundImageView.class);
    target.tv_activity_title_right = Utils.findRequiredViewAsType(source, R.id.tv_activity_title_right, "field 'tv_activity_title_right'", TextView.class);
    target.tv_activity_subtitle_right = Utils.findRequiredViewAsType(source, R.id.tv_activity_subtitle_right, "field 'tv_activity_subtitle_right'", TextView.class);
    target.tv_activity_bubble_right = Utils.findRequiredViewAsType(source, R.id.tv_activity_bubble_right, "field 'tv_activity_bubble_right'", TextView.class);
    // ll_ad_container and the banner are bound as fields only. Any content or listeners inside
    // them are not set up by this class.
    target.ll_ad_container = Utils.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'll_ad_container'", LinearLayout.class);
    // The type check accepts WelfareCenterBanner or a subclass, because castView tests
    // assignability rather than exact class.
    target.banner_daily_welfare = Utils.findRequiredViewAsType(source, R.id.banner_daily_welfare, "field 'banner_daily_welfare'", WelfareCenterBanner.class);
    target.rl_carpool_coupon = Utils.findRequiredViewAsType(source, R.id.rl_carpool_coupon, "field 'rl_carpool_coupon'", RelativeLayout.class);
    target.view_carpool_placeholder = Utils.findRequiredView(source, R.id.view_carpool_placeholder, "field 'view_carpool_placeholder'");
    // Only the RecyclerView instances are bound here. No adapter or layout manager is set by this
    // class, so the activity must set them before the lists can show items.
    target.recyclerView_carpool_coupon = Utils.findRequiredViewAsType(source, R.id.recyclerView_carpool_coupon, "field 'recyclerView_carpool_coupon'", RecyclerView.class);
    target.rl_taxi_coupon = Utils.findRequiredViewAsType(source, R.id.rl_taxi_coupon, "field 'rl_taxi_coupon'", RelativeLayout.class);
    target.view_taxi_placeholder = Utils.findRequiredView(source, R.id.view_taxi_placeholder, "field 'view_taxi_placeholder'");
    target.recyclerView_taxi_coupon = Utils.findRequiredViewAsType(source, R.id.recyclerView_taxi_coupon, "field 'recyclerView_taxi_coupon'", RecyclerView.class);
    // The reward-task and mall lists follow the same rule: only their RecyclerView is bound here,
    // and the activity sets any adapter.
    target.ll_reward_task = Utils.findRequiredViewAsType(source, R.id.ll_reward_task, "field 'll_reward_task'", LinearLayout.class);
    target.recycleView_reward_task = Utils.findRequiredViewAsType(source, R.id.recycleView_reward_task, "field 'recycleView_reward_task'", RecyclerView.class);
    target.rl_beikeMall = Utils.findRequiredViewAsType(source, R.id.rl_beikeMall, "field 'rl_beikeMall'", RelativeLayout.class);
    target.tv_beikeMall_title = Utils.findRequiredViewAsType(source, R.id.tv_beikeMall_title, "field 'tv_beikeMall_title'", TextView.class);
    // tv_more is the only clickable view in the mall section. Taps reach onViewClicked with
    // R.id.tv_more.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onViewClicked'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.recycleView_beikeMall = Utils.findRequiredViewAsType(source, R.id.recycleView_beikeMall, "field 'recycleView_beikeMall'", RecyclerView.class);
    // ll_reserve_channel1 and ll_reserve_channel2 are typed as ConstraintLayout despite the ll_
    // prefix. The class check follows the argument given here, not the name.
    target.ll_reserve_channel1 = Utils.findRequiredViewAsType(source, R.id.ll_reserve_channel1, "field 'll_reserve_channel1'", ConstraintLayout.class);
    target.tv_reserve_channel1_title = Utils.findRequiredViewAsType(source, R.id.tv_reserve_channel1_title, "field 'tv_reserve_channel1_title'", TextView.class);
    target.civ_reserve_channel1 = Utils.findRequiredViewAsType(source, R.id.civ_reserve_channel1, "field 'civ_reserve_channel1'", CustomRoundImageView.class);
    target.ll_reserve_channel2 = Utils.findRequiredViewAsType(source, R.id.ll_reserve_channel2, "field 'll_reserve_channel2'", ConstraintLayout.class);
    target.tv_reserve_channel2_title = Utils.findRequiredViewAsType(source, R.id.tv_reserve_channel2_title, "field 'tv_reserve_channel2_title'", TextView.class);
    target.civ_reserve_channel2 = Utils.findRequiredViewAsType(source, R.id.civ_reserve_channel2, "field 'civ_reserve_channel2'", CustomRoundImageView.class);
    // The view must be a SwipeRefreshPlus or a subclass of it. A plain refresh layout under this
    // id would make castView throw.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshPlus.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    // The retry button in the empty state is clickable, while ll_empty itself is bound as a field
    // only.
    view = Utils.findRequiredView(source, R.id.tv_empty_retry, "field 'tv_empty_retry' and method 'onViewClicked'");
    target.tv_empty_retry = Utils.castView(view, R.id.tv_empty_retry, "field 'tv_empty_retry'", TextView.class);
    emptyRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.bottom_navigation_bar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottom_navigation_bar'", BottomNavigationBar.class);
    target.passengerTaskView = Utils.findRequiredViewAsType(source, R.id.passenger_task_view, "field 'passengerTaskView'", PassengerMultiOrderTaskView.class);
    // From here on, views are bound only for clicks. The description names just the method,
    // findRequiredView still throws if the id is absent, and the view is stored only in this
    // binding's field.
    view = Utils.findRequiredView(source, R.id.fl_share_expand, "method 'onViewClicked'");
    shareExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // The left and right activity cards are clickable at their rl_ containers. Their images and
    // texts were bound above as plain fields without listeners.
    view = Utils.findRequiredView(source, R.id.rl_activity_left, "method 'onViewClicked'");
    activityLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_activity_right, "method 'onViewClicked'");
    activityRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // cl_my_bonus_money and cl_my_coupon_count below are card containers that report to the same
    // handler under their own ids.
    view = Utils.findRequiredView(source, R.id.cl_my_bonus_money, "method 'onViewClicked'");
    myBonusMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_my_coupon_count, "method 'onViewClicked'");
    myCouponCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // tv_notify_open_text and iv_close_notify_tips below act on the notification tip and are bound
    // only for clicks.
    view = Utils.findRequiredView(source, R.id.tv_notify_open_text, "method 'onViewClicked'");
    notifyOpenTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_notify_tips, "method 'onViewClicked'");
    closeNotifyTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
    // The id iv_empty_Back is used with its capital B exactly as declared in R. It is the last
    // required lookup, so an instance exists only if all the earlier lookups succeeded.
    view = Utils.findRequiredView(source, R.id.iv_empty_Back, "method 'onViewClicked'");
    emptyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that this.target can be nulled at once while the activity's fields are
    // still reachable through the local.
    DailyWelfareActivity target = this.target;
    // Worked case: the first unbind sees a non-null target and goes on. A second call reads null
    // here and throws with "Bindings already cleared." before touching any field or listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the binding counts as released even if a later step in
    // this method throws.
    this.target = null;

    // Nulling each field removes the activity's references to the bound views. Activity code that
    // dereferences one of these fields after unbind will throw a NullPointerException.
    target.rootView = null;
    target.rl_main_view = null;
    target.indexScrollView = null;
    target.ivTopBg = null;
    target.iv_title = null;
    target.rlTitle = null;
    target.view_title_bg = null;
    target.view_shadow = null;
    target.ll_notice_state = null;
    target.tv_notice_switch = null;
    target.tvNoticeGuideOpen = null;
    target.tvNoticeGuideClose = null;
    target.rl_notification = null;
    target.rl_ad_blankNote = null;
    target.civ_blankNote = null;
    target.multiOrderTaskViewDriver = null;
    target.multiOrderTaskNewDriver = null;
    target.cl_welfare_assets_model = null;
    target.tv_welfare_assets_title = null;
    target.tv_welfare_assets_save_amount = null;
    target.tv_welfare_assets_save_amount_unit = null;
    target.tv_welfare_assets_subTitle = null;
    target.cl_welfare_assets_bonus = null;
    target.tv_welfare_assets_tag = null;
    target.tv_my_bonus_money = null;
    target.tv_bonus_money_receive = null;
    target.iv_bonus_money_arrow = null;
    target.cl_welfare_assets_my_coupon = null;
    target.tv_my_coupon_count = null;
    target.ll_sign_and_bouns = null;
    target.rl_sign = null;
    target.tv_sign = null;
    // The day fields are cleared in the same order they were bound, with ll_signinfo_07 before
    // tv_sign_07 as in the constructor. Every field set there has a matching null here.
    target.iv_sign_1 = null;
    target.fl_sign_1 = null;
    target.iv_sign_halo_1 = null;
    target.iv_sign_bottom_1 = null;
    target.tv_sign_shell_num01 = null;
    target.view_sign_shadow_1 = null;
    target.dot_view_01 = null;
    target.tv_sign_date_01 = null;
    target.tv_sign_01 = null;
    target.ll_signinfo_01 = null;
    target.iv_sign_2 = null;
    target.fl_sign_2 = null;
    target.iv_sign_halo_2 = null;
    target.iv_sign_bottom_2 = null;
    target.tv_sign_shell_num02 = null;
    target.view_sign_shadow_2 = null;
    target.dot_view_02 = null;
    target.tv_sign_date_02 = null;
    target.tv_sign_02 = null;
    target.ll_signinfo_02 = null;
    target.iv_sign_3 = null;
    target.fl_sign_3 = null;
    target.iv_sign_halo_3 = null;
    target.iv_sign_bottom_3 = null;
    target.tv_sign_shell_num03 = null;
    target.view_sign_shadow_3 = null;
    target.dot_view_03 = null;
    target.tv_sign_date_03 = null;
    target.tv_sign_03 = null;
    target.ll_signinfo_03 = null;
    target.iv_sign_4 = null;
    target.fl_sign_4 = null;
    target.iv_sign_halo_4 = null;
    target.iv_sign_bottom_4 = null;
    target.tv_sign_shell_num04 = null;
    target.view_sign_shadow_4 = null;
    target.dot_view_04 = null;
    target.tv_sign_date_04 = null;
    target.tv_sign_04 = null;
    target.ll_signinfo_04 = null;
    target.iv_sign_5 = null;
    target.fl_sign_5 = null;
    target.iv_sign_halo_5 = null;
    target.iv_sign_bottom_5 = null;
    target.tv_sign_shell_num05 = null;
    target.view_sign_shadow_5 = null;
    target.dot_view_05 = null;
    target.tv_sign_date_05 = null;
    target.tv_sign_05 = null;
    target.ll_signinfo_05 = null;
    target.iv_sign_6 = null;
    target.fl_sign_6 = null;
    target.iv_sign_halo_6 = null;
    target.iv_sign_bottom_6 = null;
    target.tv_sign_shell_num06 = null;
    target.view_sign_shadow_6 = null;
    target.dot_view_06 = null;
    target.tv_sign_date_06 = null;
    target.tv_sign_06 = null;
    target.ll_signinfo_06 = null;
    target.iv_sign_7 = null;
    target.fl_sign_7 = null;
    target.iv_sign_halo_7 = null;
    target.iv_sign_bottom_7 = null;
    target.tv_sign_shell_num07 = null;
    target.view_sign_shadow_7 = null;
    target.dot_view_07 = null;
    target.tv_sign_date_07 = null;
    target.ll_signinfo_07 = null;
    target.tv_sign_07 = null;
    target.divider_signAndBonus = null;
    target.cl_expand_luck_monet = null;
    target.tv_expand_luck_money__model_title = null;
    target.ll_followMoney = null;
    target.tv_followMoney = null;
    target.civ_expand_luck_money_bg = null;
    target.ll_luck_money = null;
    target.tv_luck_money_Left = null;
    target.tv_luck_money = null;
    target.tv_luck_money_right = null;
    target.iv_share_expand = null;
    target.tv_share_expand = null;
    target.tv_luck_money_subTitle = null;
    target.iv_invite_avatar01 = null;
    target.iv_invite_avatar02 = null;
    target.iv_invite_avatar03 = null;
    target.iv_invite_avatar04 = null;
    target.iv_invite_avatar05 = null;
    target.tv_activities_overTime = null;
    target.ll_activities = null;
    target.civ_activity_left = null;
    target.tv_activity_title_left = null;
    target.tv_activity_subtitle_left = null;
    target.tv_activity_bubble_left = null;
    target.civ_activie_right = null;
    target.tv_activity_title_right = null;
    target.tv_activity_subtitle_right = null;
    target.tv_activity_bubble_right = null;
    target.ll_ad_container = null;
    target.banner_daily_welfare = null;
    target.rl_carpool_coupon = null;
    target.view_carpool_placeholder = null;
    target.recyclerView_carpool_coupon = null;
    target.rl_taxi_coupon = null;
    target.view_taxi_placeholder = null;
    target.recyclerView_taxi_coupon = null;
    target.ll_reward_task = null;
    target.recycleView_reward_task = null;
    target.rl_beikeMall = null;
    target.tv_beikeMall_title = null;
    // tv_more is cleared here. Its listener is removed separately through moreView below, because
    // this line only drops the activity's reference.
    target.tv_more = null;
    target.recycleView_beikeMall = null;
    target.ll_reserve_channel1 = null;
    target.tv_reserve_channel1_title = null;
    target.civ_reserve_channel1 = null;
    target.ll_reserve_channel2 = null;
    target.tv_reserve_channel2_title = null;
    target.civ_reserve_channel2 = null;
    target.swipeRefreshLayout = null;
    target.ll_empty = null;
    target.tv_empty_retry = null;
    target.bottom_navigation_bar = null;
    target.passengerTaskView = null;

    // Listeners are removed through this binding's own View references, which stay valid after the
    // activity fields above were nulled. Each reference is non-null here, because the constructor
    // either stored all 24 or threw before an instance existed.
    noticeSwitchView.setOnClickListener(null);
    // setOnClickListener(null) must come first, because this field is the only handle used to
    // reach the view. The reference is dropped afterwards.
    noticeSwitchView = null;
    noticeGuideOpenView.setOnClickListener(null);
    noticeGuideOpenView = null;
    noticeGuideCloseView.setOnClickListener(null);
    noticeGuideCloseView = null;
    bonusMoneyReceiveView.setOnClickListener(null);
    bonusMoneyReceiveView = null;
    signView.setOnClickListener(null);
    signView = null;
    // The seven day rows are detached one by one through signInfo01View to signInfo07View,
    // mirroring the order in which they were bound.
    signInfo01View.setOnClickListener(null);
    signInfo01View = null;
    signInfo02View.setOnClickListener(null);
    signInfo02View = null;
    signInfo03View.setOnClickListener(null);
    signInfo03View = null;
    signInfo04View.setOnClickListener(null);
    signInfo04View = null;
    signInfo05View.setOnClickListener(null);
    signInfo05View = null;
    signInfo06View.setOnClickListener(null);
    signInfo06View = null;
    signInfo07View.setOnClickListener(null);
    signInfo07View = null;
    followMoneyView.setOnClickListener(null);
    followMoneyView = null;
    luckMoneyView.setOnClickListener(null);
    luckMoneyView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    emptyRetryView.setOnClickListener(null);
    emptyRetryView = null;
    // The eight click-only views are detached the same way. They have no activity field, so
    // nothing for them was cleared above.
    shareExpandView.setOnClickListener(null);
    shareExpandView = null;
    activityLeftView.setOnClickListener(null);
    activityLeftView = null;
    activityRightView.setOnClickListener(null);
    activityRightView = null;
    myBonusMoneyView.setOnClickListener(null);
    myBonusMoneyView = null;
    myCouponCountView.setOnClickListener(null);
    myCouponCountView = null;
    notifyOpenTextView.setOnClickListener(null);
    notifyOpenTextView = null;
    closeNotifyTipsView.setOnClickListener(null);
    closeNotifyTipsView = null;
    // After this last step, no listener created by this binding remains on a view. The captured
    // activity can then no longer be reached from the view hierarchy through these listeners.
    emptyBackView.setOnClickListener(null);
    emptyBackView = null;
  }
}
