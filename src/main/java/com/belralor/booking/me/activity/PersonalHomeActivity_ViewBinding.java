/*
 * Binds the views of the PersonalHomeActivity layout to the activity's fields and releases them
 * again, in the ButterKnife style. The constructor looks up each view by resource ID under a root
 * view, checks its type and assigns it directly to an activity field, so those fields cannot be
 * private. unbind clears the same fields and can run only once, after which the activity no longer
 * holds the views. The constructor and unbind must stay in step: a field added to one needs a
 * matching line in the other.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.NoScrollRecyclerView;

public class PersonalHomeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between binding and unbind; a null value marks the binding as already
   * cleared.
   */
  public PersonalHomeActivity target;

  /**
   * Uses the window's decor view as the root, so IDs are searched across the whole window. The
   * activity's content view must already be set, or the required lookups throw.
   */
  @UiThread
  public PersonalHomeActivity_ViewBinding(PersonalHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws if the ID is missing under source, and the AsType variant
   * also fails when the view has a different class. The quoted text names the field in that error.
   */
  @UiThread
  public PersonalHomeActivity_ViewBinding(PersonalHomeActivity target, View source) {
    this.target = target;

    // Root container and the scroll view that holds the page content.
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'viewGroup'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Title bar, its title text, and the frames and icons for the more and personal report
    // actions.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", ViewGroup.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.fl_more = Utils.findRequiredViewAsType(source, R.id.fl_more, "field 'fl_more'", FrameLayout.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.fl_personal_report = Utils.findRequiredViewAsType(source, R.id.fl_personal_report, "field 'fl_personal_report'", FrameLayout.class);
    target.ivPersonalReport = Utils.findRequiredViewAsType(source, R.id.iv_personal_report, "field 'ivPersonalReport'", ImageView.class);
    // Profile header with the avatar, nickname and the real-name and credit status labels.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.iv_personal_image, "field 'circleImageView'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvRealNameStatus = Utils.findRequiredViewAsType(source, R.id.tv_real_name_status, "field 'tvRealNameStatus'", TextView.class);
    target.tvCreditStatus = Utils.findRequiredViewAsType(source, R.id.tv_credit_status, "field 'tvCreditStatus'", TextView.class);
    // Profile figures; the service fraction has separate views for its title and suffix.
    target.tvCompanyTime = Utils.findRequiredViewAsType(source, R.id.tv_company_time, "field 'tvCompanyTime'", TextView.class);
    target.tvRideNumber = Utils.findRequiredViewAsType(source, R.id.tv_ride_number, "field 'tvRideNumber'", TextView.class);
    target.tvServiceFraction = Utils.findRequiredViewAsType(source, R.id.tv_service_fraction, "field 'tvServiceFraction'", TextView.class);
    target.tvServiceFractionTitle = Utils.findRequiredViewAsType(source, R.id.tv_service_fraction_title, "field 'tvServiceFractionTitle'", TextView.class);
    target.tvServiceFractionSuffix = Utils.findRequiredViewAsType(source, R.id.tv_service_fraction_suffix, "field 'tvServiceFractionSuffix'", TextView.class);
    target.tvCarAge = Utils.findRequiredViewAsType(source, R.id.tv_car_age, "field 'tvCarAge'", TextView.class);
    target.tvDrivingAge = Utils.findRequiredViewAsType(source, R.id.tv_driving_age, "field 'tvDrivingAge'", TextView.class);
    target.tvFaceTime = Utils.findRequiredViewAsType(source, R.id.tv_last_face_time, "field 'tvFaceTime'", TextView.class);
    target.tvFaceTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_last_face_time_desc, "field 'tvFaceTimeDesc'", TextView.class);
    // Driver info block, main content layout and loading image.
    target.ll_driver_info = Utils.findRequiredViewAsType(source, R.id.ll_driver_info, "field 'll_driver_info'", LinearLayout.class);
    target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", ConstraintLayout.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    // Praise tag list with its two gradient edge views, bound as plain View because no cast is
    // needed, and the text shown when the list is empty.
    target.rv_total_tag_list = Utils.findRequiredViewAsType(source, R.id.rv_total_tag_list, "field 'rv_total_tag_list'", NoScrollRecyclerView.class);
    target.view_gradient_left_praise = Utils.findRequiredView(source, R.id.view_gradient_left_praise, "field 'view_gradient_left_praise'");
    target.view_gradient_right_praise = Utils.findRequiredView(source, R.id.view_gradient_right_praise, "field 'view_gradient_right_praise'");
    target.tvTotalTagEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_total_tag, "field 'tvTotalTagEmpty'", TextView.class);
    // Comment tag list and the text shown when that list is empty.
    target.rv_comment_tag_list_from_psg = Utils.findRequiredViewAsType(source, R.id.rv_comment_tag_list_from_psg, "field 'rv_comment_tag_list_from_psg'", RecyclerView.class);
    target.tv_empty_text_list_from_psg = Utils.findRequiredViewAsType(source, R.id.tv_empty_text_list_from_psg, "field 'tv_empty_text_list_from_psg'", TextView.class);
    target.divider_title_bar = Utils.findRequiredView(source, R.id.divider_title_bar, "field 'divider_title_bar'");
    target.view_title = Utils.findRequiredView(source, R.id.view_title, "field 'view_title'");
    // Medal list bound in the same pattern as the praise list: two plain gradient views and an
    // empty-state text.
    target.rv_total_medal_list = Utils.findRequiredViewAsType(source, R.id.rv_total_medal_list, "field 'rv_total_medal_list'", NoScrollRecyclerView.class);
    target.view_gradient_left_medal = Utils.findRequiredView(source, R.id.view_gradient_left_medal, "field 'view_gradient_left_medal'");
    target.view_gradient_right_medal = Utils.findRequiredView(source, R.id.view_gradient_right_medal, "field 'view_gradient_right_medal'");
    target.tv_empty_medal_tag = Utils.findRequiredViewAsType(source, R.id.tv_empty_medal_tag, "field 'tv_empty_medal_tag'", TextView.class);
    target.tv_authentication_driver = Utils.findRequiredViewAsType(source, R.id.tv_authentication_driver, "field 'tv_authentication_driver'", TextView.class);
    // Bottom navigation bar, which uses the bottom_bar ID rather than a name matching the field.
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  /**
   * A second call finds target already null and throws, so the activity's fields are never
   * released twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding stops referring to the activity before the fields are
    // released.
    this.target = null;

    // Nulls every field assigned in the constructor, in the same order, so the activity drops its
    // references to the view tree.
    target.viewGroup = null;
    target.scrollView = null;
    target.rlTitle = null;
    target.tvTitle = null;
    target.fl_more = null;
    target.ivMore = null;
    target.fl_personal_report = null;
    target.ivPersonalReport = null;
    target.circleImageView = null;
    target.tvNickName = null;
    target.tvRealNameStatus = null;
    target.tvCreditStatus = null;
    target.tvCompanyTime = null;
    target.tvRideNumber = null;
    target.tvServiceFraction = null;
    target.tvServiceFractionTitle = null;
    target.tvServiceFractionSuffix = null;
    target.tvCarAge = null;
    target.tvDrivingAge = null;
    target.tvFaceTime = null;
    target.tvFaceTimeDesc = null;
    target.ll_driver_info = null;
    target.cl_content = null;
    target.iv_loading = null;
    target.rv_total_tag_list = null;
    target.view_gradient_left_praise = null;
    target.view_gradient_right_praise = null;
    target.tvTotalTagEmpty = null;
    target.rv_comment_tag_list_from_psg = null;
    target.tv_empty_text_list_from_psg = null;
    target.divider_title_bar = null;
    target.view_title = null;
    target.rv_total_medal_list = null;
    target.view_gradient_left_medal = null;
    target.view_gradient_right_medal = null;
    target.tv_empty_medal_tag = null;
    target.tv_authentication_driver = null;
    target.bottomNavigationBar = null;
  }
}
