/*
 * Grid adapter for the images of one album, marking those whose paths are in a selection list.
 * Each cell shows a thumbnail from LocalImageLoader, loaded the same way as album covers, plus a
 * check mark when selected. toggleSelection edits the caller's selection list in place, caps it at
 * six entries and redraws the grid. getSelectedPaths returns that same list.
 */
package photo.chooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.photo.chooser.ImageGroupView;
import com.belralor.booking.photo.chooser.LocalImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.util.TextHelper;

import java.util.ArrayList;

@Instrumented
public class ImagePickerAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Shared with the caller, not copied; toggleSelection changes this very list.
     */
    public ArrayList<String> selectedPaths = null;
    public Context context = null;

    public View rootView = null;

    public ImagePickerAdapter(Context context, ArrayList<String> imagePaths, ArrayList<String> selectedPahs, View rootView) {
        super();
        this.imagePaths = imagePaths;
        this.context = context;
        this.rootView = rootView;
        this.selectedPaths = selectedPahs;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29721, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return CollectionUtils.size(imagePaths);
    }

    @Override
    public String getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                false, 29722, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Position must lie between 0 and getCount() - 1.
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, 29723, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder holder = null;
        // New cells are inflated once, and their thumbnail and check views are cached in a
        // ViewHolder tag that recycled cells reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View layout;
            if (!(layoutInflater instanceof LayoutInflater)) {
                layout = layoutInflater.inflate(R.layout.photo_chooser_list_item, null);
            } else {
                layout = XMLParseInstrumentation.inflate(layoutInflater, R.layout.photo_chooser_list_item, null);
            }
            convertView = layout;
            holder.imageView = convertView.findViewById(R.id.imageGroupView);
            holder.checkView = convertView.findViewById(R.id.chiceImageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imgPath = getItem(position);

        if (!TextHelper.isEmpty(imgPath)) {
            // Tagging with the path lets the async callback find this cell only while it still
            // shows the same image.
            holder.imageView.setTag(imgPath);

            Bitmap bitmap = LocalImageLoader.getInstance().load(imgPath, holder.imageView.getPoint(), new LocalImageLoader.LoadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoaded(Bitmap bitmap, String path) {
                    if (PatchProxy.proxy(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 29726,
                            new Class[]{Bitmap.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    // Searches rootView by path tag, so a cell recycled to another image in the
                    // meantime is not given this bitmap.
                    ImageView imageView = rootView.findViewWithTag(path);
                    if (bitmap != null && imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                holder.imageView.setImageResource(R.drawable.bj_photo_default);
            }
        }
        // Evaluated for every cell, including empty paths, so a recycled cell's check mark always
        // matches the current path.
        holder.checkView.setVisibility(isSelected(imgPath) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private boolean isSelected(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 29725,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Linear scan using TextHelper.isEqual, so its cost grows with the selection, which
        // toggleSelection keeps to six entries.
        if (!CollectionUtils.isEmpty(selectedPaths)) {
            int size = CollectionUtils.size(selectedPaths);
            for (int i = 0; i < size; i++) {
                if (TextHelper.isEqual(url, selectedPaths.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void toggleSelection(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 29724,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        String imgPath = getItem(position);
        // Example: with six paths selected, tapping an unselected image leaves the list at six and
        // shows a toast. Tapping a selected one removes it and leaves five.
        if (isSelected(imgPath)) {
            selectedPaths.remove(imgPath);
        } else {
            // at most 6 images can be selected
            if (CollectionUtils.size(selectedPaths) < 6) {
                selectedPaths.add(imgPath);
            } else {
                ToastUtil.showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e96\u5f20\u56fe\u7247");
            }
        }
        // Redraws every cell so the check marks reflect the updated selection.
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Cached child views of one cell, stored as the cell's tag.
     */
    public static class ViewHolder {
        public ImageGroupView imageView;
        public ImageView checkView;
    }

}
