/*
 * Caps a RecyclerView's height so it fits its first num items. adjustRecyclerHeight checks that
 * the view, adapter and layout manager exist, then posts the work to run after layout. If more
 * than num children are attached, it sums their heights through computeListHeight and
 * getVerticalMargins and sets the layout height to that sum plus vertical padding.
 */
package app.util2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * RecyclerView 高度自适应工具
 */
public class RecyclerHeightHelper {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 调整 RecyclerView 高度以适应指定数量的 item
   */
  public static void adjustRecyclerHeight(RecyclerView recycler, int num) {
    if (PatchProxy.proxy(new Object[]{recycler, new Integer(num)}, null, changeQuickRedirect, true, 34166, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    if (recycler == null) return;
    if (recycler.getAdapter() == null) return;
    if (recycler.getLayoutManager() == null) return;
    // Posted to the view's queue so measuring happens after the children are laid out and their
    // heights are known.
    recycler.post(() -> {
      if (PatchProxy.proxy(new Object[]{recycler, new Integer(num)}, null, changeQuickRedirect, true, 34169, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
        return;
      }
      // With num or fewer attached children, the height is left as it is, so only longer lists are
      // capped.
      if (recycler.getChildCount() <= num) return;
      ViewGroup.LayoutParams lp = recycler.getLayoutParams();
      int height = computeListHeight(recycler, num, 0);
      // Example: three items of height 100, each with top and bottom margins of 8, sum to 348; top
      // and bottom padding of 10 make 368.
      lp.height = height + recycler.getPaddingBottom() + recycler.getPaddingTop();
      recycler.setLayoutParams(lp);
    });
  }

  public static int computeListHeight(RecyclerView recycler, int num, int height) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{recycler, new Integer(num), new Integer(height)}, null, changeQuickRedirect, true, 34167, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return ((Integer) proxyResult.result).intValue();
    }
    if (recycler == null) {
      return height;
    }
    if (recycler.getLayoutManager() == null) {
      return height;
    }

    // The height argument is the starting value the sum is added to. Positions without a laid-out
    // view are skipped and add nothing.
    for (int i = 0; i < num; i++) {
      View view = recycler.getLayoutManager().findViewByPosition(i);
      if (view == null) {
        continue;
      }
      height = height + view.getHeight() + getVerticalMargins(view);
    }

    return height;
  }

  public static int getVerticalMargins(View view) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 34168, new Class[]{View.class}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return ((Integer) proxyResult.result).intValue();
    }
    if (view == null) {
      return 0;
    }
    // Views whose layout params carry no margins contribute 0.
    if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
      return 0;
    }
    return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin +
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
  }
}
