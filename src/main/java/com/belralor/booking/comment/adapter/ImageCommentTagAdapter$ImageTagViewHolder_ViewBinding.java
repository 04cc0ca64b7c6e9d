/*
 * Binds the three views of an image tag row into the holder's fields by resource id, and clears
 * them again on unbind. The constructor fails at once through the required-view lookup if any of
 * the three ids is missing from the source view or has another view type.
 */
package com.belralor.booking.comment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.map.widget.StrokeTextView;

public class ImageCommentTagAdapter$ImageTagViewHolder_ViewBinding implements Unbinder {
    public ImageCommentTagAdapter.ImageTagViewHolder target;

    @UiThread
    public ImageCommentTagAdapter$ImageTagViewHolder_ViewBinding(ImageCommentTagAdapter.ImageTagViewHolder target,
            View source) {
        this.target = target;

        target.iv_comment_tag = Utils.findRequiredViewAsType(source, R.id.iv_comment_tag, "field 'iv_comment_tag'", ImageView.class);
        target.tv_comment_tag_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_tag_count, "field 'tv_comment_tag_count'", StrokeTextView.class);
        target.tv_comment_tag_content = Utils.findRequiredViewAsType(source, R.id.tv_comment_tag_content, "field 'tv_comment_tag_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageCommentTagAdapter.ImageTagViewHolder target = this.target;
        // A second unbind call finds the target already cleared and throws, rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_comment_tag = null;
        target.tv_comment_tag_count = null;
        target.tv_comment_tag_content = null;
    }
}
