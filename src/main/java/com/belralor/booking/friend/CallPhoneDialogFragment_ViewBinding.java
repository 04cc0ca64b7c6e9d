/*
 * Wires the call dialog's view fields and click handling from an inflated view tree. The
 * constructor looks up each id in source and fails with an error naming the field when a view is
 * missing or has the wrong type. The five clickable views each get a debouncing listener that
 * reports the click and forwards it to target.onClick. Those views are also kept in fields so that
 * unbind can detach their listeners. unbind then clears every bound field of the target and may
 * run only once.
 */
package com.belralor.booking.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class CallPhoneDialogFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public CallPhoneDialogFragment target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  public View viewHangupLayout;
  public View viewShowFloat;
  public View viewMicrophoneLayout;
  public View viewAnswerLayout;
  public View viewSpeakerLayout;


  @UiThread
  public CallPhoneDialogFragment_ViewBinding(final CallPhoneDialogFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found, cast into the target field, stored and given
    // its listener.
    View view;
      target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
      target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", ImageView.class);
      target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
      target.inviteYou = Utils.findRequiredViewAsType(source, R.id.invite_you, "field 'inviteYou'", TextView.class);
      target.callPhoneTime = Utils.findRequiredViewAsType(source, R.id.calling_time, "field 'callPhoneTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.microphone_layout, "field 'microphoneLayout' and method 'onClick'");
    target.microphoneLayout = Utils.castView(view, R.id.microphone_layout, "field 'microphoneLayout'", ConstraintLayout.class);
    viewMicrophoneLayout = view;
    // The debouncing base class drops rapid repeat clicks. Each accepted click is reported here
    // and again at the start of target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hang_up_layout, "field 'hangupLayout' and method 'onClick'");
    target.hangupLayout = Utils.castView(view, R.id.hang_up_layout, "field 'hangupLayout'", ConstraintLayout.class);
    viewHangupLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_layout, "field 'answerLayout' and method 'onClick'");
    target.answerLayout = Utils.castView(view, R.id.answer_layout, "field 'answerLayout'", ConstraintLayout.class);
    viewAnswerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speaker_layout, "field 'speakerLayout' and method 'onClick'");
    target.speakerLayout = Utils.castView(view, R.id.speaker_layout, "field 'speakerLayout'", ConstraintLayout.class);
    viewSpeakerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
      // These views get no listener, so a plain typed lookup is enough.
      target.ic_microphone = Utils.findRequiredViewAsType(source, R.id.ic_microphone, "field 'ic_microphone'", ImageView.class);
      target.microphone_tv = Utils.findRequiredViewAsType(source, R.id.microphone_tv, "field 'microphone_tv'", TextView.class);
      target.ic_hangup = Utils.findRequiredViewAsType(source, R.id.ic_hang_up, "field 'ic_hangup'", ImageView.class);
      target.hangup_tv = Utils.findRequiredViewAsType(source, R.id.hang_up_tv, "field 'hangup_tv'", TextView.class);
      target.ic_answer = Utils.findRequiredViewAsType(source, R.id.ic_answer, "field 'ic_answer'", ImageView.class);
      target.answer_tv = Utils.findRequiredViewAsType(source, R.id.answer_tv, "field 'answer_tv'", TextView.class);
      target.ic_speaker = Utils.findRequiredViewAsType(source, R.id.ic_speaker, "field 'ic_speaker'", ImageView.class);
      target.speaker_tv = Utils.findRequiredViewAsType(source, R.id.speaker_tv, "field 'speaker_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_float, "field 'showFloat' and method 'onClick'");
    target.showFloat = Utils.castView(view, R.id.show_float, "field 'showFloat'", ImageView.class);
    viewShowFloat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before anything else, so any later call throws instead of
    // clearing fields twice.
    CallPhoneDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.avatarImg = null;
    target.userName = null;
    target.inviteYou = null;
    target.callPhoneTime = null;
    target.microphoneLayout = null;
    target.hangupLayout = null;
    target.answerLayout = null;
    target.speakerLayout = null;
    target.ic_microphone = null;
    target.microphone_tv = null;
    target.ic_hangup = null;
    target.hangup_tv = null;
    target.ic_answer = null;
    target.answer_tv = null;
    target.ic_speaker = null;
    target.speaker_tv = null;
    target.showFloat = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the fragment after unbinding.
    viewMicrophoneLayout.setOnClickListener(null);
    viewMicrophoneLayout = null;
    viewHangupLayout.setOnClickListener(null);
    viewHangupLayout = null;
    viewAnswerLayout.setOnClickListener(null);
    viewAnswerLayout = null;
    viewSpeakerLayout.setOnClickListener(null);
    viewSpeakerLayout = null;
    viewShowFloat.setOnClickListener(null);
    viewShowFloat = null;
  }
}
