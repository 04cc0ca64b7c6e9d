package com.belralor.booking.common.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates a single flow line and all the children in that line. Used
 * to store data about a flow line between passes of the layout such as
 * mainstart and offset.
 */
public class FlowLine {

    /**
     * View attributes defining this flow line.
     */
    public int mainOffset ;
    public int crossOffset ;
    /**
     * crossSize is the thickest child including its spacing. maxChildCrossSize is the thickest
     * child alone. setCrossSize keeps the difference between them.
     */
    public int crossSize;
    public final int maxLength;
    public int mainStart;
    public int mainEnd ;
    public final List<View> children = new ArrayList<View>();
    public final LayoutConfiguration layoutConfig;
    public int maxChildCrossSize;

    /**
     * Defines a single flow line.
     *
     * @param layoutConfig configuration of the flow layout.
     * @param maxLength maximum length of the line.
     */
    public FlowLine(int maxLength,LayoutConfiguration layoutConfig) {
        crossOffset = 0;
        mainOffset = 0;
        this.maxLength = maxLength;
        this.layoutConfig = layoutConfig;
    }

    /**
     * Adds to one line any accumulated offset.
     *
     * @param extraLineStartLength the length of offset to add to the start of the
     *        main axis.
     */
    public void addMainOffset(int extraLineStartLength) {
        this.mainOffset += extraLineStartLength;
    }

    /**
     * Adds any accumulated offset from previous lines to this line.
     *
     * @param extraLineStartThickness the number of pixels to add to this
     *        lines offset from the start of the cross axis.
     */
    public void addCrossOffset(int extraLineStartThickness) {
        this.crossOffset += extraLineStartThickness;
    }

    /**
     * Adds a view to the flow line at a specified index.
     *
     * @param index the index of the view.
     * @param child child view to add.
     */
    public void addViewAt(int index, View child) {
        // The cast requires every child to carry FlowLayout.LayoutParams.
        FlowLayout.LayoutParams lp =
                (FlowLayout.LayoutParams) child.getLayoutParams();
        children.add(index, child);
        // Positions always extend from the current mainEnd, whatever index the view is inserted
        // at. From mainEnd 0, spacing 8 and length 40 give mainStart 8 and mainEnd 48. A next
        // child with spacing 8 and length 30 gives 56 and 86.
        mainStart = mainEnd + lp.getSpacingLength();
        mainEnd = mainStart
                + lp.getLength();
        crossSize = Math.max(crossSize, lp.getSpacingThickness()
                + lp.getThickness());
        maxChildCrossSize = Math.max(maxChildCrossSize, lp.getThickness());
    }

    /**
     * Adds a view to the flow line.
     *
     * @param child view to add.
     */
    public void addView(View child) {
        addViewAt(children.size(), child);
    }

    /**
     * Checks to see if this flow line has room for the view based on the
     * configuration of this flow line.
     *
     * @param child the view to add.
     * @return true if the view will fit in this line, otherwise returns false.
     */
    public boolean hasRoomFor(View child) {
        // orientation 0 is horizontal
        int width = layoutConfig.getOrientation() == 0
                ? child.getMeasuredWidth() : child.getMeasuredHeight();
        // Compares only the child's measured size along the main axis: width when orientation is
        // 0, height otherwise. With mainEnd 86, width 20 and maxLength 100, 106 > 100, so there is
        // no room.
        return mainEnd + width <= maxLength;
    }

    public int getMainStart() {
        return mainStart;
    }

    public int getMainOffset() {
        return mainOffset;
    }

    public int getCrossOffset() {
        return crossOffset;
    }

    public int getCrossSize() {
        return crossSize;
    }

    public List<View> getChildren() {
        return children;
    }

    /**
     * Sets the start position of the views in this flow line.
     *
     * @param mainStart the start position along the main axis.
     */
    public void setMainStart(int mainStart) {
        // Moves the line while keeping its span. mainStart 56 and mainEnd 86 moved to 10 give
        // mainEnd 40.
        int totalMainSize = mainEnd - this.mainStart;
        this.mainStart = mainStart;
        mainEnd = this.mainStart + totalMainSize;
    }

    /**
     * Sets the thickness of this flow line. This sets the width if the
     * layout is orientated horizontally or the height if the layout is
     * orientated vertically.
     *
     * @param crossSize the thickness of this flow line.
     */
    public void setCrossSize(int crossSize) {
        // The spacing part stays fixed and the children take the rest. crossSize 50 and
        // maxChildCrossSize 40 leave 10, so setting 70 makes maxChildCrossSize 60.
        int totalViewCrossSize = (this.crossSize - maxChildCrossSize);
        this.crossSize = crossSize;
        maxChildCrossSize = this.crossSize - totalViewCrossSize;
    }

}
