/*
 * Shows a full-screen dialog listing the fragments of the Activity returned by UETool.h().d() as a
 * nested list, rebuilt whenever the checkbox switches between full and simple class names.
 * refreshTree starts from h.e0.a.a.c.a.t(), and collectFragments walks each FragmentManager
 * depth-first, wrapping every fragment in a FragmentNode that records its label and, if visible,
 * its on-screen bounds. Each entry is drawn by a FragmentCell that holds this dialog as its
 * RegionListener. Tapping a visible fragment's name passes its bounds back to onRegionSelected,
 * which forwards them to the RegionView.
 */
package app.inspector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.evterix.uetools.R;
import com.evterix.uetools.RegionView;
import com.evterix.uetools.UETool;

public class UetDialog extends Dialog implements RegionListener {
    public ViewGroup mContainer;
    public RegionView mRegionView;

    public UetDialog(Context context) {
        super(context);
        // Window features must be requested before any content view is set, so this happens here
        // rather than after setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate and setContentView so the window takes over drawing the
        // system bar backgrounds from its first layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uet_dialog_fragment_list_tree);
        mContainer = (ViewGroup) findViewById(R.id.container);
        mRegionView = (RegionView) findViewById(R.id.region);
        final CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        // The first build follows the checkbox's initial state from the layout, and later toggles
        // rebuild through the listener below.
        refreshTree(checkBox.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshTree(isChecked);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done after super.onStart so the dialog window is transparent and spans the full width
        // and height instead of the default dialog size.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Rebuilds the list from scratch on each call; if the Activity is not a FragmentActivity,
     * nothing is collected and the factory receives t() with no fragments added.
     */
    private void refreshTree(boolean showFullClassName) {
        h.e0.a.a.c.a t = h.e0.a.a.c.a.t();
        Activity activity = UETool.h().d();
        if (activity instanceof FragmentActivity) {
            collectFragments(t, ((FragmentActivity) activity).getSupportFragmentManager(), showFullClassName);
        }
        // Old views are removed first so a checkbox toggle replaces the list rather than appending
        // a second copy.
        mContainer.removeAllViews();
        h.e0.a.a.d.a factory = new h.e0.a.a.d.a(getContext(), t);
        factory.b(true);
        factory.d(true);
        factory.c(R.style.uet_TreeNodeStyleCustom);
        mContainer.addView(factory.f());
        factory.c();
    }

    /**
     * Each fragment's own entry is filled with its child fragments before it is attached to
     * parent, so the nesting mirrors getChildFragmentManager(). With no fragments the loop does
     * nothing and parent comes back unchanged.
     */
    private h.e0.a.a.c.a collectFragments(h.e0.a.a.c.a parent, FragmentManager fragmentManager, boolean showFullClassName) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            h.e0.a.a.c.a current = new h.e0.a.a.c.a(new FragmentNode(fragment, showFullClassName))
                    .a(new FragmentCell(getContext(), this));
            h.e0.a.a.c.a nested = collectFragments(current, fragment.getChildFragmentManager(), showFullClassName);
            parent.a(nested);
        }
        return parent;
    }

    @Override
    public void onRegionSelected(RectF region) {
        mRegionView.a(region);
    }

    /**
     * A snapshot taken when the list is built: the label and bounds are not refreshed if the
     * fragment later moves or changes visibility.
     */
    public static class FragmentNode {
        public String mName;
        public RectF mRegion;

        public FragmentNode(Fragment fragment, boolean showFullClassName) {
            buildName(fragment, showFullClassName);
            computeRegion(fragment);
        }

        /**
         * For a visible fragment of simple class Foo with hashCode 42, the label is
         * <u>Foo[visible=true, hashCode=42]</u>, and Html.fromHtml in FragmentCell renders the
         * tags as an underline marking visible fragments.
         */
        private void buildName(Fragment fragment, boolean showFullClassName) {
            mName = (showFullClassName ? fragment.getClass().getName() : fragment.getClass().getSimpleName())
                    + "[" + "visible=" + fragment.isVisible() + ", " + "hashCode=" + fragment.hashCode() + "]";
            if (fragment.isVisible()) {
                mName = "<u>" + mName + "</u>";
            }
        }

        /**
         * mRegion stays null for hidden fragments, and FragmentCell leaves those rows unclickable.
         * Example: a view at screen position (40, 120) sized 300 by 200 gives RectF(40, 120, 340,
         * 320).
         */
        private void computeRegion(Fragment fragment) {
            if (fragment.isVisible()) {
                View view = fragment.getView();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                mRegion = new RectF(
                        location[0],
                        location[1],
                        location[0] + view.getWidth(),
                        location[1] + view.getHeight());
            }
        }
    }

    /**
     * One cell is created per fragment in collectFragments, so its view fields refer to that
     * fragment's row only.
     */
    @Instrumented
    public static class FragmentCell extends h.e0.a.a.c.a.a_2<FragmentNode> {
        public TextView mNameView;
        public ImageView mArrowView;
        public RegionListener mListener;

        public FragmentCell(Context context, RegionListener listener) {
            super(context);
            this.mListener = listener;
        }

        /**
         * Inflates the row without a parent, sets the HTML label, and installs a tap handler only
         * when the node has bounds, so hidden fragments ignore taps.
         */
        @Override
        public View a(h.e0.a.a.c.a node, final FragmentNode value) {
            LayoutInflater inflater = LayoutInflater.from(e);
            View view;
            if (!(inflater instanceof LayoutInflater)) {
                view = inflater.inflate(R.layout.uet_cell_tree, null, false);
            } else {
                view = XMLParseInstrumentation.inflate(inflater, R.layout.uet_cell_tree, null, false);
            }
            mNameView = (TextView) view.findViewById(R.id.name);
            mArrowView = (ImageView) view.findViewById(R.id.arrow);
            mNameView.setText(Html.fromHtml(value.mName));
            if (value.mRegion != null) {
                mNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, UetDialog.class);
                        if (mListener != null) {
                            mListener.onRegionSelected(value.mRegion);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
            return view;
        }

        /**
         * Runs the base behaviour, then turns the arrow to 90 degrees when expanded and back to 0
         * when collapsed over 200 ms. mArrowView is set only by the view-building method, so that
         * must run first.
         */
        @Override
        public void a(boolean isExpand) {
            super.a(isExpand);
            mArrowView.animate().setDuration(200L).rotation(isExpand ? 90F : 0F).start();
        }
    }
}
