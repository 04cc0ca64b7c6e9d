/*
 * Pairs a primary view with an optional secondary view so both are bound, clicked and shown
 * together. bind runs onBindView on each non-null view, then onBindData; both are empty hooks for
 * subclasses. Visibility and mode together decide what shows. When visible, only the view matching
 * the mode is shown and the other is gone; any other visibility applies to both.
 */
package com.belralor.booking.driver.utils;

import android.view.View;

/**
 * 用来创建一类作用控制的view
 */
public class ViewBinder<V extends View,O> {
    public V viewA;//常态view
    public V viewB;//二态view
    public Object tag;//绑定对象
    public int visibility;
    public VisibilityMode mode;

    public enum VisibilityMode{
        PRIMARY,SECONDARY;
    }

    public ViewBinder(V viewA,V viewB){
        this.viewA = viewA;
        this.viewB = viewB;
        this.mode = VisibilityMode.PRIMARY;
    }

    public ViewBinder(V viewA){
        this.viewA = viewA;
        this.viewB = null;
        this.mode = VisibilityMode.PRIMARY;
    }

    public V getViewA() {
        return viewA;
    }

    public V getViewB() {
        return viewB;
    }

    /**
     * Unchecked cast to the caller's expected type; a wrong type fails with ClassCastException at
     * the caller's assignment.
     */
    public <T> T getTag() {
        return tag==null?null:(T)tag;
    }

    public void bind(O data){
        if(viewA != null){
            onBindView(viewA,data);
        }

        if(viewB != null){
            onBindView(viewB,data);
        }

        onBindData(data);
    }

    public void onBindView(V view,O data){

    }

    public void onBindData(O data){

    }

    /**
     * Requires viewA to be non-null; e.g. mode SECONDARY with visibility VISIBLE shows viewB and
     * hides viewA.
     */
    public final void applyVisibility(){
        if(visibility == View.VISIBLE){
            viewA.setVisibility(mode==VisibilityMode.PRIMARY?View.VISIBLE:View.GONE);
            if(viewB != null){
                viewB.setVisibility(mode==VisibilityMode.SECONDARY?View.VISIBLE:View.GONE);
            }
        }else {
            viewA.setVisibility(visibility);
            if(viewB != null){
                viewB.setVisibility(visibility);
            }
        }
    }

    public void setMode(VisibilityMode now){
        // Without a second view the mode stays PRIMARY and nothing is redrawn.
        if(viewB == null){
            return;
        }
        this.mode = now;
        applyVisibility();
    }

    public void setClickListener(View.OnClickListener listener){
        if(viewA != null){
            viewA.setOnClickListener(listener);
        }

        if(viewB != null){
            viewB.setOnClickListener(listener);
        }
    }

    public <T> void setTag(T tag) {
        this.tag = tag;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        applyVisibility();
    }
}
