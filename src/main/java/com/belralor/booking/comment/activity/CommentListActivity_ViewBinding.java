/*
 * Binds six views of the comment list layout into CommentListActivity's fields by id and type, and
 * sets them back to null in unbind. No listeners are attached here. The one-argument constructor
 * searches the window's decor view, so the content view must already be set.
 */
package com.belralor.booking.comment.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class CommentListActivity_ViewBinding implements Unbinder {
  public CommentListActivity target;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, and the
    // message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    target.rv_comment_list = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'rv_comment_list'", RecyclerView.class);
    target.rv_comment_list_not_show = Utils.findRequiredViewAsType(source, R.id.rv_comment_list_not_show, "field 'rv_comment_list_not_show'", RecyclerView.class);
    target.ll_not_show_title = Utils.findRequiredViewAsType(source, R.id.ll_not_show_title, "field 'll_not_show_title'", ViewGroup.class);
    target.tvShowTagTitle = Utils.findRequiredViewAsType(source, R.id.tv_show_tag_title, "field 'tvShowTagTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields marks the binder as used, so a second unbind
    // throws.
    this.target = null;

    target.tvTitle = null;
    target.bottomNavigationBar = null;
    target.rv_comment_list = null;
    target.rv_comment_list_not_show = null;
    target.ll_not_show_title = null;
    target.tvShowTagTitle = null;
  }
}
