/*
 * Binds the single text view of a text tag row into the holder's field by resource id, and clears
 * it on unbind. The lookup throws if the id is absent from the source view or is not a TextView.
 */
package com.belralor.booking.comment.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TextCommentTagAdapter$CommentNotShowTagHolder_ViewBinding implements Unbinder {
    public TextCommentTagAdapter.CommentNotShowTagHolder target;

    @UiThread
    public TextCommentTagAdapter$CommentNotShowTagHolder_ViewBinding(
            TextCommentTagAdapter.CommentNotShowTagHolder target, View source) {
        this.target = target;

        target.tv_comment_tag_content_and_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_tag_content_and_count, "field 'tv_comment_tag_content_and_count'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextCommentTagAdapter.CommentNotShowTagHolder target = this.target;
        // Calling unbind twice throws, because the first call has already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_comment_tag_content_and_count = null;
    }
}
