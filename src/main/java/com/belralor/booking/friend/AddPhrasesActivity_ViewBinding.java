/*
 * Wires the views declared in AddPhrasesActivity from a view tree into its fields and clears them
 * again on unbind.
 */
package com.belralor.booking.friend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class AddPhrasesActivity_ViewBinding implements Unbinder {
  public AddPhrasesActivity target;

  @UiThread
  public AddPhrasesActivity_ViewBinding(AddPhrasesActivity target) {
    // The one-argument form uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPhrasesActivity_ViewBinding(AddPhrasesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout without any of these ids fails at bind time rather than later.
    target.clPhrases = Utils.findRequiredViewAsType(source, R.id.clPhrases, "field 'clPhrases'", ConstraintLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.etPhrase = Utils.findRequiredViewAsType(source, R.id.etPhrase, "field 'etPhrase'", EditText.class);
    target.tvWordsLimit = Utils.findRequiredViewAsType(source, R.id.tvWordsLimit, "field 'tvWordsLimit'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.iv_back_bottom, "field 'backImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPhrasesActivity target = this.target;
    // A second unbind throws, because target has already been cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds references to the views.
    target.clPhrases = null;
    target.ivClose = null;
    target.etPhrase = null;
    target.tvWordsLimit = null;
    target.btConfirm = null;
    target.backImg = null;
  }
}
