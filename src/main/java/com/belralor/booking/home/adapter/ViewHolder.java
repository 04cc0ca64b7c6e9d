/*
 * A general RecyclerView holder that caches child views by id and offers chainable setters for
 * common widget properties. Each setter calls getView, which looks the id up in a per-holder
 * SparseArray and falls back to findViewById on the row. Each setter then returns this, so several
 * calls can be chained in one expression. A holder is made either around an existing view with
 * create or by inflating a layout with createFromLayout.
 */
package com.belralor.booking.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the child found under convertView; getView fills it lazily on first
     * lookup.
     */
    public SparseArray<View> views;
    public View convertView;

    /**
     * Only setTextColorRes reads this, to resolve colour resources.
     */
    public Context context;


    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
        this.views = new SparseArray<View>();
    }

    public static ViewHolder create(Context context, View convertView) {
        return new ViewHolder(context, convertView);
    }

    public static ViewHolder createFromLayout(Context context, ViewGroup parent, int layoutId) {
        // The parent is passed so the layout root's parameters resolve, but false leaves attaching
        // the view to RecyclerView.
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, v);
    }

    public View getConvertView() {
        return convertView;
    }


    public ViewHolder addLinks(int viewId) {
        TextView v = getView(viewId);
        // Linkify.ALL links every pattern type Linkify recognises in the current text; text set
        // later is not linked unless this is called again.
        Linkify.addLinks(v, Linkify.ALL);

        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value) {
        View view = getView(viewId);
        view.setAlpha(value);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


    public ViewHolder setChecked(int viewId, boolean checked) {
        // Like the other typed setters, this cast throws ClassCastException if the id names a view
        // of another type.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }


    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }


    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }


    public ViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }


    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = (ProgressBar) getView(viewId);
        view.setMax(max);
        return this;
    }


    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }


    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }


    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = (ProgressBar) getView(viewId);
        view.setProgress(progress);
        return this;
    }


    public ViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = (ProgressBar) getView(viewId);
        // Max is set first because ProgressBar clamps progress to its current max; in the other
        // order, progress above the old max would be cut down.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }


    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = (RatingBar) getView(viewId);
        view.setRating(rating);
        return this;
    }


    public ViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = (RatingBar) getView(viewId);
        // Same order as setProgressAndMax, so the rating is not clamped to the previous max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }


    public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }


    public ViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }


    public ViewHolder setText(int viewId, String value) {
        TextView view = (TextView) getView(viewId);
        view.setText(value);
        return this;
    }


    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = (TextView) getView(viewId);
        view.setTextColor(textColor);
        return this;
    }


    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = (TextView) getView(viewId);
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }


    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = (TextView) getView(viewId);
            view.setTypeface(typeface);
            // OR-ing keeps the view's existing paint flags and only adds subpixel text
            // positioning.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }


    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
