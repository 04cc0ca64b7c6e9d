/*
 * Keeps an ordered list of Fragments that callers read back by index and count. The list is filled
 * through chainable adders that each return this. Fragments can be added one at a time, as a list,
 * or built by reflection from a class plus a list of Serializable items: one instance per item,
 * with the item and a matching resType string in its arguments. Each method first calls
 * PatchProxy.proxy with the static changeQuickRedirect, and when the result reports the call as
 * supported, its value is returned instead of running the body.
 */
package app.home.section;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentListBuilder {
    public static final String DATA_KEY = "data";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Insertion order defines the positions used by getFragment. The list is public, so outside
     * code can change it directly.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public Fragment getFragment(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16181, new Class[]{int.class}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // A position outside 0 to getCount() - 1 makes ArrayList throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16182, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return fragments.size();
    }

    public FragmentListBuilder addFragment(Fragment fragment, CharSequence title) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment, title}, this, changeQuickRedirect, false, 16183, new Class[]{Fragment.class, CharSequence.class}, FragmentListBuilder.class);
        if (result.isSupported) {
            return (FragmentListBuilder) result.result;
        }
        // The title is not stored anywhere; only the fragment is appended.
        addFragment(fragment);
        return this;
    }

    public FragmentListBuilder addFragment(Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 16184, new Class[]{Fragment.class}, FragmentListBuilder.class);
        if (result.isSupported) {
            return (FragmentListBuilder) result.result;
        }
        fragments.add(fragment);
        return this;
    }

    /**
     * list and resTypes are read in step by index, so resTypes needs at least list.size() entries,
     * or the loop throws IndexOutOfBoundsException after the earlier fragments were already added.
     * Example: two items with types "a" and "b" give two new fragments, the first holding item 0
     * under DATA_KEY and "a" under resType. If newInstance fails with either caught exception, the
     * trace is printed, the loop stops there, and this is still returned.
     */
    public FragmentListBuilder addFragmentsOfClass(Class<?> fragmentClass, List<? extends Serializable> list, List<String> resTypes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragmentClass, list, resTypes}, this, changeQuickRedirect, false, 16185, new Class[]{Class.class, List.class, List.class}, FragmentListBuilder.class);
        if (result.isSupported) {
            return (FragmentListBuilder) result.result;
        }
        try {
            for (int index = 0; index < list.size(); index++) {
                Fragment fragment = (Fragment) fragmentClass.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable(DATA_KEY, list.get(index));
                bundle.putString("resType", resTypes.get(index));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        return this;
    }

    public FragmentListBuilder addFragments(List<? extends Fragment> fragments) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragments}, this, changeQuickRedirect, false, 16186, new Class[]{List.class}, FragmentListBuilder.class);
        if (result.isSupported) {
            return (FragmentListBuilder) result.result;
        }
        this.fragments.addAll(fragments);
        return this;
    }
}
