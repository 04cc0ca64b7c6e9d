/*
 * Connects an activity to its layout: it looks up each needed view by resource id, stores it in a
 * field of the activity, and attaches click listeners that forward to the activity's handlers.
 * Construction does all the lookups, so the activity's content view must already be set. Clickable
 * views are also kept in fields of this binding, because `unbind` needs them later to detach their
 * listeners. Every click first goes to `CydeZaHelp.a` and then to either `onViewClicked` or
 * `click` on the activity. `unbind` reverses the work, and a second call throws.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.home.widget.IndexScrollView;

public class UserinfoCreditScoreActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is non-null from construction until `unbind`, and
   * `unbind` uses it being null to detect a second call.
   */
  public UserinfoCreditScoreActivity target;

  /**
   * Holds the back button as a plain View only so that `unbind` can remove its listener. The
   * activity's own typed field `iv_back` is cleared separately, and every other `view*` field
   * below follows the same pattern.
   */
  public View viewIvBack;

  public View viewTvScoreDetail;

  public View viewLlWhole;

  public View viewTvData;

  public View viewIvDataBig;

  public View viewIvDataSmall;

  /**
   * These fields and the ones above them hold the five score categories (data, security, comment,
   * performance, active). Each category has a text view and a big and a small icon, and all three
   * route to `onViewClicked`.
   */
  public View viewTvSecurity;

  public View viewIvSecurityBig;

  public View viewIvSecuritySmall;

  public View viewTvComment;

  public View viewIvCommentBig;

  public View viewIvCommentSmall;

  public View viewTvPerformance;

  public View viewIvPerformanceBig;

  public View viewIvPerformanceSmall;

  public View viewTvActive;

  public View viewIvActiveBig;

  public View viewIvActiveSmall;

  /**
   * Tabs 1 to 4 are the only tabs that also get a typed field in the activity. Tabs 5 and 6 are
   * kept here for listener cleanup only.
   */
  public View viewRlTab1;

  public View viewRlTab2;

  public View viewRlTab3;

  public View viewRlTab4;

  public View viewTvMore;

  /**
   * Publish, AI avatar and interest tag are routed to `click`, not to `onViewClicked`.
   */
  public View viewTvPublish;

  public View viewTvAiAvatar;

  public View viewTvInterestTag;

  /**
   * Tabs 5 and 6 and the auth and security "go" rows have no matching field in the activity. The
   * binding's copy is their only stored reference.
   */
  public View viewRlTab5;

  public View viewRlTab6;

  public View viewRlAuthPsg;

  public View viewRlAuthDriver;

  public View viewSecContactGo;

  public View viewSecExamGo;

  public View viewSecProGo;

  public View viewSecRecordGo;

  /**
   * Must run on the main thread, as required of all view access on Android.
   */
  @UiThread
  public UserinfoCreditScoreActivity_ViewBinding(UserinfoCreditScoreActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // window. If `setContentView` has not run yet, the first required lookup fails and the
    // constructor throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets the caller choose the root view to search. The one-argument constructor passes the decor
   * view, but any root that contains all the ids below will work.
   */
  @UiThread
  public UserinfoCreditScoreActivity_ViewBinding(final UserinfoCreditScoreActivity target,
      View source) {
    // The target is stored before any lookup. If a lookup throws, the constructor does not
    // complete and no binding is returned, so there is nothing to unbind.
    this.target = target;

    // Reused for each clickable view. Every time it goes through the same sequence: find the view,
    // cast it into the activity's field, keep it in a binding field, then attach a listener.
    View view;
    // A required lookup throws IllegalStateException when the id is absent from the source tree or
    // the view is not of the given class. The quoted description names the field in that message,
    // so removing or retyping a view in the layout fails at bind time, not later.
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", ConstraintLayout.class);
    target.rl_onFail = Utils.findRequiredViewAsType(source, R.id.rl_onFail, "field 'rl_onFail'", RelativeLayout.class);
    target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tv_error_msg'", TextView.class);
    target.rl_bar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rl_bar'", RelativeLayout.class);
    // Looked up untyped first because the same View is needed twice: once cast into the activity's
    // ImageView field, and once kept untyped for listener removal. The description mentions the
    // handler because the view is bound for both purposes.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a click that follows another before the main thread resets the
    // library's shared enable flag. A quick double tap on any of these views therefore triggers
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls this first with the clicked view, before the activity's
        // handler. Changing the order changes what runs before the handler.
        CydeZaHelp.a(p0);
        // One handler serves many views, so `onViewClicked` must tell them apart by the view
        // passed in, for example by its id. A view added to this binding needs a matching branch
        // there.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_score_detail, "field 'tv_score_detail' and method 'onViewClicked'");
    target.tv_score_detail = Utils.castView(view, R.id.tv_score_detail, "field 'tv_score_detail'", TextView.class);
    viewTvScoreDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // Typed as the app's own IndexScrollView, so a layout that uses a plain ScrollView under this
    // id fails the type check in this lookup.
    target.sv_container = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'sv_container'", IndexScrollView.class);
    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ConstraintLayout.class);
    // The three ellipse images are bound for display only and get no listener.
    target.iv_ellipse1 = Utils.findRequiredViewAsType(source, R.id.iv_ellipse1, "field 'iv_ellipse1'", ImageView.class);
    target.iv_ellipse2 = Utils.findRequiredViewAsType(source, R.id.iv_ellipse2, "field 'iv_ellipse2'", ImageView.class);
    target.iv_ellipse3 = Utils.findRequiredViewAsType(source, R.id.iv_ellipse3, "field 'iv_ellipse3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_whole, "field 'll_whole' and method 'onViewClicked'");
    target.ll_whole = Utils.castView(view, R.id.ll_whole, "field 'll_whole'", LinearLayout.class);
    viewLlWhole = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_score_degree = Utils.findRequiredViewAsType(source, R.id.tv_score_degree, "field 'tv_score_degree'", TextView.class);
    target.tv_score_date = Utils.findRequiredViewAsType(source, R.id.tv_score_date, "field 'tv_score_date'", TextView.class);
    // The six `credit_*` containers are bound as LinearLayouts with no listeners. Any clicks
    // inside them come from their child views bound below.
    target.credit_all = Utils.findRequiredViewAsType(source, R.id.credit_all, "field 'credit_all'", LinearLayout.class);
    target.credit_auth = Utils.findRequiredViewAsType(source, R.id.credit_auth, "field 'credit_auth'", LinearLayout.class);
    target.credit_security = Utils.findRequiredViewAsType(source, R.id.credit_security, "field 'credit_security'", LinearLayout.class);
    target.credit_promise = Utils.findRequiredViewAsType(source, R.id.credit_promise, "field 'credit_promise'", LinearLayout.class);
    target.credit_evaluate = Utils.findRequiredViewAsType(source, R.id.credit_evaluate, "field 'credit_evaluate'", LinearLayout.class);
    target.credit_active = Utils.findRequiredViewAsType(source, R.id.credit_active, "field 'credit_active'", LinearLayout.class);
    // Start of the category views. Text, big icon and small icon are bound in that order for data,
    // then security, comment, performance and active.
    view = Utils.findRequiredView(source, R.id.tv_data, "field 'tv_data' and method 'onViewClicked'");
    target.tv_data = Utils.castView(view, R.id.tv_data, "field 'tv_data'", TextView.class);
    viewTvData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_data_big, "field 'iv_data_big' and method 'onViewClicked'");
    target.iv_data_big = Utils.castView(view, R.id.iv_data_big, "field 'iv_data_big'", ImageView.class);
    viewIvDataBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // The bonus images sit between the big and small icons but are not clickable. Only the icons
    // without "bonus" in their id get listeners.
    target.iv_data_bonus_big = Utils.findRequiredViewAsType(source, R.id.iv_data_bonus_big, "field 'iv_data_bonus_big'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_data_small, "field 'iv_data_small' and method 'onViewClicked'");
    target.iv_data_small = Utils.castView(view, R.id.iv_data_small, "field 'iv_data_small'", ImageView.class);
    viewIvDataSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.iv_data_bonus_small = Utils.findRequiredViewAsType(source, R.id.iv_data_bonus_small, "field 'iv_data_bonus_small'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_security, "field 'tv_security' and method 'onViewClicked'");
    target.tv_security = Utils.castView(view, R.id.tv_security, "field 'tv_security'", TextView.class);
    viewTvSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_security_big, "field 'iv_security_big' and method 'onViewClicked'");
    target.iv_security_big = Utils.castView(view, R.id.iv_security_big, "field 'iv_security_big'", ImageView.class);
    viewIvSecurityBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.iv_security_bonus_big = Utils.findRequiredViewAsType(source, R.id.iv_security_bonus_big, "field 'iv_security_bonus_big'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_security_small, "field 'iv_security_small' and method 'onViewClicked'");
    target.iv_security_small = Utils.castView(view, R.id.iv_security_small, "field 'iv_security_small'", ImageView.class);
    viewIvSecuritySmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.iv_security_bonus_small = Utils.findRequiredViewAsType(source, R.id.iv_security_bonus_small, "field 'iv_security_bonus_small'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tv_comment' and method 'onViewClicked'");
    target.tv_comment = Utils.castView(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    viewTvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_comment_big, "field 'iv_comment_big' and method 'onViewClicked'");
    target.iv_comment_big = Utils.castView(view, R.id.iv_comment_big, "field 'iv_comment_big'", ImageView.class);
    viewIvCommentBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.iv_comment_bonus_big = Utils.findRequiredViewAsType(source, R.id.iv_comment_bonus_big, "field 'iv_comment_bonus_big'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_comment_small, "field 'iv_comment_small' and method 'onViewClicked'");
    target.iv_comment_small = Utils.castView(view, R.id.iv_comment_small, "field 'iv_comment_small'", ImageView.class);
    viewIvCommentSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.iv_comment_bonus_small = Utils.findRequiredViewAsType(source, R.id.iv_comment_bonus_small, "field 'iv_comment_bonus_small'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_performance, "field 'tv_performance' and method 'onViewClicked'");
    target.tv_performance = Utils.castView(view, R.id.tv_performance, "field 'tv_performance'", TextView.class);
    viewTvPerformance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_performance_big, "field 'iv_performance_big' and method 'onViewClicked'");
    target.iv_performance_big = Utils.castView(view, R.id.iv_performance_big, "field 'iv_performance_big'", ImageView.class);
    viewIvPerformanceBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.iv_performance_bonus_big = Utils.findRequiredViewAsType(source, R.id.iv_performance_bonus_big, "field 'iv_performance_bonus_big'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_performance_small, "field 'iv_performance_small' and method 'onViewClicked'");
    target.iv_performance_small = Utils.castView(view, R.id.iv_performance_small, "field 'iv_performance_small'", ImageView.class);
    viewIvPerformanceSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.iv_performance_bonus_small = Utils.findRequiredViewAsType(source, R.id.iv_performance_bonus_small, "field 'iv_performance_bonus_small'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_active, "field 'tv_active' and method 'onViewClicked'");
    target.tv_active = Utils.castView(view, R.id.tv_active, "field 'tv_active'", TextView.class);
    viewTvActive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_active_big, "field 'iv_active_big' and method 'onViewClicked'");
    target.iv_active_big = Utils.castView(view, R.id.iv_active_big, "field 'iv_active_big'", ImageView.class);
    viewIvActiveBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.iv_active_bonus_big = Utils.findRequiredViewAsType(source, R.id.iv_active_bonus_big, "field 'iv_active_bonus_big'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_active_small, "field 'iv_active_small' and method 'onViewClicked'");
    target.iv_active_small = Utils.castView(view, R.id.iv_active_small, "field 'iv_active_small'", ImageView.class);
    viewIvActiveSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // Last category view. After this, each of the 15 category views has its typed field and a
    // stored binding reference.
    target.iv_active_bonus_small = Utils.findRequiredViewAsType(source, R.id.iv_active_bonus_small, "field 'iv_active_bonus_small'", ImageView.class);
    // The pager and its container are bound only. This class sets no adapter or page listener on
    // them.
    target.rl_viewpager = Utils.findRequiredViewAsType(source, R.id.rl_viewpager, "field 'rl_viewpager'", RelativeLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    // Each of tabs 1 to 4 is followed by its `tv_advise_score` text. The tab is clickable, while
    // the score text is bound only for display.
    view = Utils.findRequiredView(source, R.id.rl_tab1, "field 'rl_tab1' and method 'onViewClicked'");
    target.rl_tab1 = Utils.castView(view, R.id.rl_tab1, "field 'rl_tab1'", RelativeLayout.class);
    viewRlTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_advise_score1 = Utils.findRequiredViewAsType(source, R.id.tv_advise_score1, "field 'tv_advise_score1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tab2, "field 'rl_tab2' and method 'onViewClicked'");
    target.rl_tab2 = Utils.castView(view, R.id.rl_tab2, "field 'rl_tab2'", RelativeLayout.class);
    viewRlTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_advise_score2 = Utils.findRequiredViewAsType(source, R.id.tv_advise_score2, "field 'tv_advise_score2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tab3, "field 'rl_tab3' and method 'onViewClicked'");
    target.rl_tab3 = Utils.castView(view, R.id.rl_tab3, "field 'rl_tab3'", RelativeLayout.class);
    viewRlTab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_advise_score3 = Utils.findRequiredViewAsType(source, R.id.tv_advise_score3, "field 'tv_advise_score3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_tab4, "field 'rl_tab4' and method 'onViewClicked'");
    target.rl_tab4 = Utils.castView(view, R.id.rl_tab4, "field 'rl_tab4'", RelativeLayout.class);
    viewRlTab4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    target.tv_advise_score4 = Utils.findRequiredViewAsType(source, R.id.tv_advise_score4, "field 'tv_advise_score4'", TextView.class);
    // The RecyclerView is bound without an adapter or layout manager, and the activity must supply
    // both before it shows items.
    target.rv_layout_equity = Utils.findRequiredViewAsType(source, R.id.rv_layout_equity, "field 'rv_layout_equity'", RecyclerView.class);
    target.tv_equity_title = Utils.findRequiredViewAsType(source, R.id.tv_equity_title, "field 'tv_equity_title'", TextView.class);
    // The only clickable view in the equity section.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onViewClicked'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // The yes/no, evaluation and promise-count text views are display-only. The clickable rows
    // `rl_auth_psg` and `rl_auth_driver` are bound further down and have no activity field.
    target.authPsgYes = Utils.findRequiredViewAsType(source, R.id.auth_psg_yes, "field 'authPsgYes'", TextView.class);
    target.authPsgNo = Utils.findRequiredViewAsType(source, R.id.auth_psg_no, "field 'authPsgNo'", TextView.class);
    target.authDriverYes = Utils.findRequiredViewAsType(source, R.id.auth_driver_yes, "field 'authDriverYes'", TextView.class);
    target.authDriverNo = Utils.findRequiredViewAsType(source, R.id.auth_driver_no, "field 'authDriverNo'", TextView.class);
    target.evaBad = Utils.findRequiredViewAsType(source, R.id.eva_bad, "field 'evaBad'", TextView.class);
    target.evaGood = Utils.findRequiredViewAsType(source, R.id.eva_good, "field 'evaGood'", TextView.class);
    target.proRatioHis = Utils.findRequiredViewAsType(source, R.id.pro_ratio_his, "field 'proRatioHis'", TextView.class);
    target.proNumNow = Utils.findRequiredViewAsType(source, R.id.pro_num_now, "field 'proNumNow'", TextView.class);
    target.proRatioNow = Utils.findRequiredViewAsType(source, R.id.pro_ratio_now, "field 'proRatioNow'", TextView.class);
    target.proNumHis = Utils.findRequiredViewAsType(source, R.id.pro_num_his, "field 'proNumHis'", TextView.class);
    // The four `secRel*` layouts are bound without listeners. The clickable security entries are
    // the separate `sec_*_go` views bound near the end.
    target.secRelRecord = Utils.findRequiredViewAsType(source, R.id.sec_rel_record, "field 'secRelRecord'", RelativeLayout.class);
    target.secRelExam = Utils.findRequiredViewAsType(source, R.id.sec_rel_exam, "field 'secRelExam'", RelativeLayout.class);
    target.secRelContact = Utils.findRequiredViewAsType(source, R.id.sec_rel_contact, "field 'secRelContact'", RelativeLayout.class);
    target.secRelPro = Utils.findRequiredViewAsType(source, R.id.sec_rel_pro, "field 'secRelPro'", RelativeLayout.class);
    target.tv_publish_title = Utils.findRequiredViewAsType(source, R.id.tv_publish_title, "field 'tv_publish_title'", TextView.class);
    // First view routed to `click`. From here on, the activity relies on `click` to distinguish
    // these views by the view passed in, just as `onViewClicked` does for its own set.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tv_publish' and method 'click'");
    target.tv_publish = Utils.castView(view, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    viewTvPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.click(p0);
      }
    });
    target.tv_publish_done = Utils.findRequiredViewAsType(source, R.id.tv_publish_done, "field 'tv_publish_done'", TextView.class);
    // The AI-avatar block follows the same layout as the publish block: container, title,
    // description, action and done text. Only the action text is clickable.
    target.cl_ai_avatar = Utils.findRequiredViewAsType(source, R.id.cl_ai_avatar, "field 'cl_ai_avatar'", ConstraintLayout.class);
    target.tv_ai_avatar_title = Utils.findRequiredViewAsType(source, R.id.tv_ai_avatar_title, "field 'tv_ai_avatar_title'", TextView.class);
    target.tv_ai_avatar_des = Utils.findRequiredViewAsType(source, R.id.tv_ai_avatar_des, "field 'tv_ai_avatar_des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ai_avatar, "field 'tv_ai_avatar' and method 'click'");
    target.tv_ai_avatar = Utils.castView(view, R.id.tv_ai_avatar, "field 'tv_ai_avatar'", TextView.class);
    viewTvAiAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.click(p0);
      }
    });
    target.tv_ai_avatar_done = Utils.findRequiredViewAsType(source, R.id.tv_ai_avatar_done, "field 'tv_ai_avatar_done'", TextView.class);
    // The interest-tag block repeats the same layout, and again only `tv_interest_tag` gets a
    // listener.
    target.cl_interest_tag = Utils.findRequiredViewAsType(source, R.id.cl_interest_tag, "field 'cl_interest_tag'", ConstraintLayout.class);
    target.tv_interest_tag_title = Utils.findRequiredViewAsType(source, R.id.tv_interest_tag_title, "field 'tv_interest_tag_title'", TextView.class);
    target.tv_interest_tag_des = Utils.findRequiredViewAsType(source, R.id.tv_interest_tag_des, "field 'tv_interest_tag_des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_interest_tag, "field 'tv_interest_tag' and method 'click'");
    target.tv_interest_tag = Utils.castView(view, R.id.tv_interest_tag, "field 'tv_interest_tag'", TextView.class);
    viewTvInterestTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.click(p0);
      }
    });
    target.tv_interest_tag_done = Utils.findRequiredViewAsType(source, R.id.tv_interest_tag_done, "field 'tv_interest_tag_done'", TextView.class);
    // A description with only a method and no field means the view is needed for its click alone.
    // It is stored here so `unbind` can still clear the listener.
    view = Utils.findRequiredView(source, R.id.rl_tab5, "method 'onViewClicked'");
    viewRlTab5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab6, "method 'onViewClicked'");
    viewRlTab6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
    // The two auth rows are clickable parents of the yes/no texts bound above, and both go to
    // `click`.
    view = Utils.findRequiredView(source, R.id.rl_auth_psg, "method 'click'");
    viewRlAuthPsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auth_driver, "method 'click'");
    viewRlAuthDriver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.click(p0);
      }
    });
    // The four security "go" views all call `click`, so `click` must distinguish them from the
    // publish, avatar, interest-tag and auth views that share it.
    view = Utils.findRequiredView(source, R.id.sec_contact_go, "method 'click'");
    viewSecContactGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sec_exam_go, "method 'click'");
    viewSecExamGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sec_pro_go, "method 'click'");
    viewSecProGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sec_record_go, "method 'click'");
    viewSecRecordGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.click(p0);
      }
    });
    // Collects the four security texts into one list in the order sec_text1 to sec_text4. Each
    // lookup is required and throws when its view is missing, so no null reaches the filter and
    // the list always has four entries, index 0 to 3.
    target.secTexts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.sec_text1, "field 'secTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sec_text2, "field 'secTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sec_text3, "field 'secTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sec_text4, "field 'secTexts'", TextView.class));
  }

  /**
   * Subclasses that override this must call it. Without the call, the target's fields and
   * listeners stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so that the field can be nulled first while the fields are still cleared
    // through the local.
    UserinfoCreditScoreActivity target = this.target;
    // A second call finds the target already null and throws, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that a repeated call is caught even if a later step in
    // this method fails.
    this.target = null;

    // After this block, the activity's view fields read null. Any code in the activity that runs
    // after unbinding must check them before use.
    target.ll_container = null;
    target.rl_onFail = null;
    target.tv_error_msg = null;
    target.rl_bar = null;
    target.iv_back = null;
    target.tv_score_detail = null;
    target.sv_container = null;
    target.cl_top = null;
    target.iv_ellipse1 = null;
    target.iv_ellipse2 = null;
    target.iv_ellipse3 = null;
    target.ll_whole = null;
    target.tv_title = null;
    target.tv_score = null;
    target.tv_score_degree = null;
    target.tv_score_date = null;
    target.credit_all = null;
    target.credit_auth = null;
    target.credit_security = null;
    target.credit_promise = null;
    target.credit_evaluate = null;
    target.credit_active = null;
    target.tv_data = null;
    target.iv_data_big = null;
    target.iv_data_bonus_big = null;
    target.iv_data_small = null;
    target.iv_data_bonus_small = null;
    target.tv_security = null;
    target.iv_security_big = null;
    target.iv_security_bonus_big = null;
    target.iv_security_small = null;
    target.iv_security_bonus_small = null;
    target.tv_comment = null;
    target.iv_comment_big = null;
    target.iv_comment_bonus_big = null;
    target.iv_comment_small = null;
    target.iv_comment_bonus_small = null;
    target.tv_performance = null;
    target.iv_performance_big = null;
    target.iv_performance_bonus_big = null;
    target.iv_performance_small = null;
    target.iv_performance_bonus_small = null;
    target.tv_active = null;
    target.iv_active_big = null;
    target.iv_active_bonus_big = null;
    target.iv_active_small = null;
    target.iv_active_bonus_small = null;
    target.rl_viewpager = null;
    target.view_pager = null;
    target.rl_tab1 = null;
    target.tv_advise_score1 = null;
    target.rl_tab2 = null;
    target.tv_advise_score2 = null;
    target.rl_tab3 = null;
    target.tv_advise_score3 = null;
    target.rl_tab4 = null;
    target.tv_advise_score4 = null;
    target.rv_layout_equity = null;
    target.tv_equity_title = null;
    target.tv_more = null;
    target.authPsgYes = null;
    target.authPsgNo = null;
    target.authDriverYes = null;
    target.authDriverNo = null;
    target.evaBad = null;
    target.evaGood = null;
    target.proRatioHis = null;
    target.proNumNow = null;
    target.proRatioNow = null;
    target.proNumHis = null;
    target.secRelRecord = null;
    target.secRelExam = null;
    target.secRelContact = null;
    target.secRelPro = null;
    target.tv_publish_title = null;
    target.tv_publish = null;
    target.tv_publish_done = null;
    target.cl_ai_avatar = null;
    target.tv_ai_avatar_title = null;
    target.tv_ai_avatar_des = null;
    target.tv_ai_avatar = null;
    target.tv_ai_avatar_done = null;
    target.cl_interest_tag = null;
    target.tv_interest_tag_title = null;
    target.tv_interest_tag_des = null;
    target.tv_interest_tag = null;
    target.tv_interest_tag_done = null;
    // The list is dropped as a whole. Its four TextViews are not removed from the view tree by
    // this.
    target.secTexts = null;

    // Each anonymous listener holds the activity, since it calls the target's handler. Detaching
    // it stops a view that outlives the activity from keeping the activity reachable or delivering
    // a click to it.
    viewIvBack.setOnClickListener(null);
    // Nulling the stored View after detaching means a second `unbind` could not reach it. The
    // guard above rules that out.
    viewIvBack = null;
    viewTvScoreDetail.setOnClickListener(null);
    viewTvScoreDetail = null;
    viewLlWhole.setOnClickListener(null);
    viewLlWhole = null;
    viewTvData.setOnClickListener(null);
    viewTvData = null;
    viewIvDataBig.setOnClickListener(null);
    viewIvDataBig = null;
    viewIvDataSmall.setOnClickListener(null);
    viewIvDataSmall = null;
    viewTvSecurity.setOnClickListener(null);
    viewTvSecurity = null;
    viewIvSecurityBig.setOnClickListener(null);
    viewIvSecurityBig = null;
    viewIvSecuritySmall.setOnClickListener(null);
    viewIvSecuritySmall = null;
    viewTvComment.setOnClickListener(null);
    viewTvComment = null;
    viewIvCommentBig.setOnClickListener(null);
    viewIvCommentBig = null;
    viewIvCommentSmall.setOnClickListener(null);
    viewIvCommentSmall = null;
    viewTvPerformance.setOnClickListener(null);
    viewTvPerformance = null;
    viewIvPerformanceBig.setOnClickListener(null);
    viewIvPerformanceBig = null;
    viewIvPerformanceSmall.setOnClickListener(null);
    viewIvPerformanceSmall = null;
    viewTvActive.setOnClickListener(null);
    viewTvActive = null;
    viewIvActiveBig.setOnClickListener(null);
    viewIvActiveBig = null;
    viewIvActiveSmall.setOnClickListener(null);
    viewIvActiveSmall = null;
    // Tabs 1 to 4 are cleared here in the same order they were bound.
    viewRlTab1.setOnClickListener(null);
    viewRlTab1 = null;
    viewRlTab2.setOnClickListener(null);
    viewRlTab2 = null;
    viewRlTab3.setOnClickListener(null);
    viewRlTab3 = null;
    viewRlTab4.setOnClickListener(null);
    viewRlTab4 = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    // The views routed to `click` start here, in the same order as their listeners were set.
    viewTvPublish.setOnClickListener(null);
    viewTvPublish = null;
    viewTvAiAvatar.setOnClickListener(null);
    viewTvAiAvatar = null;
    viewTvInterestTag.setOnClickListener(null);
    viewTvInterestTag = null;
    // Tabs 5 and 6 and the auth and security views that follow have only these cleanup steps,
    // because the activity holds no field for them.
    viewRlTab5.setOnClickListener(null);
    viewRlTab5 = null;
    viewRlTab6.setOnClickListener(null);
    viewRlTab6 = null;
    viewRlAuthPsg.setOnClickListener(null);
    viewRlAuthPsg = null;
    viewRlAuthDriver.setOnClickListener(null);
    viewRlAuthDriver = null;
    viewSecContactGo.setOnClickListener(null);
    viewSecContactGo = null;
    viewSecExamGo.setOnClickListener(null);
    viewSecExamGo = null;
    viewSecProGo.setOnClickListener(null);
    viewSecProGo = null;
    // Last listener removal. After this, neither the binding nor any listener it created refers to
    // the activity.
    viewSecRecordGo.setOnClickListener(null);
    viewSecRecordGo = null;
  }
}
