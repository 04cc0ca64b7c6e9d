/*
 * Builds a horizontal bottom bar of equal-width menu buttons from a menu XML resource, plus a
 * "more" button for the entries that do not fit. withMenu parses the XML into two lists: items
 * with showAsAction 1 go to allItems and all others go to overflowItems. refreshMenu then rebuilds
 * the child views: it shows up to maxVisibleCount eligible, non-hidden items with dividers between
 * them and moves the rest to the front of the overflow list. A click on an item reports its id to
 * the listener, and the more button hands over the overflow list. A red dot on the more button
 * follows a preference flag, watched only while the view is attached.
 */
package com.belralor.booking.passenger.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evterix.cydeza.CydeZaHelp;
import app.skin.Skinnable;
import app.skin.SkinManager;
import com.belralor.booking.R;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.controller.UserManager;
import app.util2.ScreenUtil;
import com.belralor.booking.util.ResourceUtil;
import storage2.UserPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 底部按钮菜单布局
 *
 */
public class BottomBtnMenuLayout extends LinearLayout implements View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener, Skinnable {

    public static final String TAG_MENU = "menu";
    public static final String TAG_ITEM = "item";

    /**
     * One parsed item tag. showAsAction 1 makes it eligible for the bar; hidden is set only
     * through setItemHidden and read by refreshMenu.
     */
    public static class MenuItem {
        public int id;
        public int iconRes;
        public CharSequence title;
        public int textColor;
        public int textStyle;
        public int showAsAction;
        public boolean highlight; //是否显示高亮标记
        public boolean hidden = false;

        public MenuItem(int id, int iconRes, CharSequence title, int textColor, int textStyle, int showAsAction, boolean highlight) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
            this.textColor = textColor;
            this.textStyle = textStyle;
            this.showAsAction = showAsAction;
            this.highlight = highlight;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getId() {
            return id;
        }

        public int getShowAsAction() {
            return showAsAction;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getTextStyle() {
            return textStyle;
        }

        public CharSequence getTitle() {
            return title;
        }

        public boolean isHighlight() {
            return highlight;
        }

        public void setHighlight(boolean highlight) {
            this.highlight = highlight;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setShowAsAction(int showAsAction) {
            this.showAsAction = showAsAction;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextStyle(int textStyle) {
            this.textStyle = textStyle;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }
    }

    /**
     * onMenuItemClick receives the clicked view id, which addMenuItemView sets to the item id;
     * onOverflowClick receives the overflowItems list itself, hidden entries included.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id);
        void onOverflowClick(List<MenuItem> overflowItems);
    }

    /**
     * Both lists stay null until withMenu, and the null check on allItems makes refreshMenu and
     * setItemHidden do nothing before then.
     */
    public List<MenuItem> allItems;
    public List<MenuItem> overflowItems;
    /**
     * 0 selects the default item layout; a replacement layout needs a TextView with id title and
     * may leave out the highlight view.
     */
    public int menuItemRes = 0;
    public int maxVisibleCount = 4;

    public OnMenuItemClickListener menuClickListener;
    public ViewGroup moreView;
    /**
     * Set while parsing when an overflow item has the pay-highway id; it makes the more button's
     * red dot depend on the stored flag.
     */
    public boolean hasPayHighway = false;

    /**
     * Parses into fresh lists but adds no views, so refreshMenu must follow; hasPayHighway is not
     * reset and keeps any true value from an earlier call.
     */
    public BottomBtnMenuLayout withMenu(int menuRes) {
        allItems = new ArrayList<>();
        overflowItems = new ArrayList<>();
        inflateMenu(menuRes);
        return this;
    }

    public final void addMenuItemView(MenuItem item) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(menuItemRes == 0 ? R.layout.bottom_btn_menu_item : menuItemRes, null);
        LayoutParams itemLp = generateDefaultLayoutParams();
        // Zero width with weight 1 makes the buttons share equally whatever width the dividers and
        // the more button leave.
        itemLp.width = 0;
        itemLp.gravity = Gravity.CENTER;
        itemLp.weight = 1.f;
        itemView.setLayoutParams(itemLp);

        // The item id becomes the view id so that onClick can report it and findChildViewById can
        // find it.
        itemView.setId(item.getId());

        ((TextView) itemView.findViewById(R.id.title)).setText(item.getTitle().toString());
        // A textColor of 0, the parse default, keeps the layout's color; textStyle 1 is the only
        // value that switches to bold.
        if (item.getTextColor() != 0) {
            ((TextView) itemView.findViewById(R.id.title)).setTextColor(item.getTextColor());
        }
        if (item.textStyle == 1) {
            ((TextView) itemView.findViewById(R.id.title)).setTypeface(Typeface.DEFAULT_BOLD);
        }

        View redPoint = itemView.findViewById(R.id.highlight);
        if (redPoint != null) {
            redPoint.setVisibility(item.isHighlight() ? View.VISIBLE : View.GONE);
        }

        addView(itemView);
        itemView.setOnClickListener(this);

    }

    public final void addDividerView() {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.color_divider));
        LayoutParams lp = generateDefaultLayoutParams();
        // Adding 0.5 before the cast rounds to nearest, so a converted width of 0.75 becomes 1
        // instead of 0.
        lp.width = (int) (ScreenUtil.dpToPxDefault(0.5f) + 0.5f);
        lp.height = (int) ScreenUtil.dpToPxDefault(15);
        lp.gravity = Gravity.CENTER;
        divider.setLayoutParams(lp);
        addView(divider);
    }

    public final void addMoreButton() {
        // Inflated again on every refresh that has overflow; this field is the reference
        // onSharedPreferenceChanged updates.
        moreView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bottom_btn_more, null);
        LayoutParams lp = generateDefaultLayoutParams();
        lp.gravity = Gravity.CENTER_VERTICAL;
        moreView.setLayoutParams(lp);
        moreView.setId(R.id.menu_more_action);

        // Without a pay-highway item isRed is always true and the dot stays gone; with one, the
        // dot shows only while the stored flag is false.
        boolean isRed = hasPayHighway ? UserPrefs.getInstance().getBoolean2("SP_MORE_HIGHWAY_PAY", false) : true;

        if(moreView!=null){
            moreView.findViewById(R.id.red_point).setVisibility(isRed ? GONE:VISIBLE);

        }
        moreView.findViewById(R.id.red_point).setVisibility(isRed ? GONE:VISIBLE);
        addView(moreView);

        moreView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CydeZaHelp.trackViewOnClick(v);
				if(menuClickListener!=null){
					menuClickListener.onOverflowClick(overflowItems);
				}
			}
		});

    }

    /**
     * 寻找指定ID的子View,没找到的返回最后一个子View
     * @param id 子View的ID
     */
    public View findChildViewById(int id) {
        // With no match it returns the last child; with no children getChildAt(-1) returns null.
        int childCount = getChildCount();
        for (int i = 0 ; i < childCount; i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return getChildAt(childCount-1);
    }

    /**
     * Marks the first matching item in each list but leaves the views alone; the change appears
     * only after refreshMenu.
     */
    public BottomBtnMenuLayout setItemHidden(int id, boolean hidden) {
        if (allItems != null) {
            for (MenuItem item : allItems) {
                if (item.getId() == id) {
                    item.hidden = hidden;
                    break;
                }
            }
            for (MenuItem item : overflowItems) {
                if (item.getId() == id) {
                    item.hidden = hidden;
                    break;
                }
            }
        }
        return this;
    }

    public void inflateMenu(int menuRes) {
        XmlResourceParser parser = null;
        try {
            // The parser is closed whether parsing succeeds or fails; XML and IO errors become
            // InflateException, while the RuntimeExceptions from parseMenu pass through.
            parser = getContext().getResources().getLayout(menuRes);
            AttributeSet attrs = Xml.asAttributeSet(parser);

            parseMenu(parser, attrs);
        } catch (XmlPullParserException e) {
            throw new InflateException("Error inflating menu XML", e);
        } catch (IOException e) {
            throw new InflateException("Error inflating menu XML", e);
        } finally {
            if (parser != null)
                parser.close();
        }
    }

    public void refreshMenu() {
        if (allItems != null) {
            removeAllViews();
            int count = allItems.size();
            // Removes items an earlier refresh moved here from allItems, so repeated refreshes do
            // not add them twice; the count left over is the offset of the XML overflow items.
            if (overflowItems != null) overflowItems.removeAll(allItems);
            int overflowItemOffset = overflowItems == null ? 0 : overflowItems.size();
            int itemShown = 0;
            for (int i = 0; i < count; i++) {
                MenuItem item = allItems.get(i);
                if (!item.hidden) {
                    // A divider follows each shown item unless that item sits at the last index of
                    // allItems.
                    if (item.getShowAsAction() == 1 && itemShown < maxVisibleCount) {
                        addMenuItemView(item);
                        itemShown ++;
                        if (i != count-1) {
                            addDividerView();
                        }
                    }else {
                        if (overflowItems != null) {
                            // Inserting at size minus offset keeps moved items ahead of the XML
                            // overflow items and in their own order. With max 4, eligible items A
                            // to F and overflow X, Y: E goes to index 0, giving E, X, Y; F goes to
                            // index 1, giving E, F, X, Y.
                            overflowItems.add(overflowItems.size()-overflowItemOffset, item);
                        }
                    }
                }
            }
        }
        // An overflow list that holds only hidden items gets no more button.
        boolean hasOverflow = false;
        if (overflowItems != null && !overflowItems.isEmpty()) {
            for (MenuItem item : overflowItems) {
                if (!item.hidden) {
                    hasOverflow = true;
                    break;
                }
            }
        }
        if (hasOverflow) {
            addDividerView();
            addMoreButton();
        }
    }

    public final void parseMenu(
            XmlPullParser parser, AttributeSet attrs) throws XmlPullParserException, IOException {

        // If the first start tag is not menu, parsing throws; a document with no start tag ends
        // the first loop at END_DOCUMENT, and the second loop then throws.
        int eventType = parser.getEventType();
        String tagName;
        boolean lookingForEndOfUnknownTag = false;
        String unknownTagName = null;

        // This loop will skip to the menu start tag
        do {
            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();
                if (tagName.equals(TAG_MENU)) {
                    // Go to next tag
                    eventType = parser.next();
                    break;
                }
                throw new RuntimeException("Expecting menu, got " + tagName);
            }
            eventType = parser.next();
        } while (eventType != XmlPullParser.END_DOCUMENT);

        boolean reachedEndOfMenu = false;
        while (!reachedEndOfMenu) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // While skipping an unknown tag, every nested start tag is ignored, including
                    // item tags.
                    if (lookingForEndOfUnknownTag) {
                        break;
                    }

                    tagName = parser.getName();
                    if (tagName.equals(TAG_ITEM)) {
                        readItemAttributes(attrs);
                    } else {
                        lookingForEndOfUnknownTag = true;
                        unknownTagName = tagName;
                    }
                    break;

                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    // Skipping ends at the first end tag with the unknown tag's name; the loop
                    // ends at the menu end tag.
                    if (lookingForEndOfUnknownTag && tagName.equals(unknownTagName)) {
                        lookingForEndOfUnknownTag = false;
                        unknownTagName = null;
                    } else if (tagName.equals(TAG_MENU)) {
                        reachedEndOfMenu = true;
                    }
                    break;

                case XmlPullParser.END_DOCUMENT:
                    throw new RuntimeException("Unexpected end of document");
            }

            eventType = parser.next();
        }
    }

    public final void readItemAttributes(AttributeSet attrs) {
        // attrs wraps the parser, so the values come from the current item tag. The indices must
        // match the attribute order of the BottomMenu styleable; the defaults are showAsAction -1,
        // id 0, icon -1, textColor 0 and textStyle -1.
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        boolean isNewYearShare = configsEntity != null && configsEntity.getIs_new_year_share() == 1;

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BottomMenu);
        int showAsAction = a.getInt(2, -1);
        int id = a.getResourceId(1, 0);
        CharSequence title = a.getText(5);
        // When the common config flag equals 1, a string resource replaces the share item's XML
        // title.
        if (id == R.id.menu_share_ride && isNewYearShare) {
            title = ResourceUtil.getInstance().getStringById(R.string.safe_btn_share_new_year);
        }
        int icon = a.getResourceId(0, -1);
        int textColor = a.getColor(3, 0);
        int textStyle = a.getInt(4, -1);

        boolean weatherHighlight = a.getBoolean(6, false);
        // All values are copied out before the TypedArray is recycled.
        a.recycle();

        // Any showAsAction other than 1, including the default -1, sends the item straight to
        // overflowItems.
        if (showAsAction == 1) {
            allItems.add(new MenuItem(id, icon, title, textColor, textStyle, showAsAction,weatherHighlight));
        } else {
            overflowItems.add(new MenuItem(id, icon, title, textColor, textStyle, showAsAction,weatherHighlight));

            if (id == R.id.menu_pay_highway) {
                hasPayHighway = true;
            }

        }
    }

    public void setOnMenuClickedListener(OnMenuItemClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public BottomBtnMenuLayout(Context context) {
        super(context);
    }

    public BottomBtnMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBtnMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor; together with the removal on detach, this keeps the
        // listener registered only while attached.
        if (isInEditMode()) {
            return;
        }
        UserPrefs.getInstance().getDefaultPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) {
            return;
        }
        UserPrefs.getInstance().getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        if (menuClickListener != null) {
            menuClickListener.onMenuItemClick(v.getId());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Either key reapplies the dot rule from addMoreButton; before a more button exists there
        // is nothing to update.
        if ("sp_more_pact_click".equals(key) || "SP_MORE_HIGHWAY_PAY".equals(key)) {
            boolean isRed = hasPayHighway ? UserPrefs.getInstance().getBoolean2("SP_MORE_HIGHWAY_PAY", false) : true;

            if (moreView != null) {
                moreView.findViewById(R.id.red_point).setVisibility(isRed ? GONE:VISIBLE);
            }
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final Context context = getContext();
        if (context instanceof Activity) {
            // Each layout pass queues an idle handler on the current thread's queue; returning
            // false removes it after it runs once.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    SkinManager.getInstance().applySkinOnResume((Activity) context);
                    return false;
                }
            });
        }
    }

    /**
     * It takes effect only for item views built by a later refreshMenu.
     */
    public void setMenuItemRes(int mMuenuItemRes) {
        menuItemRes = mMuenuItemRes;
    }

    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
    }
}
