/*
 * Feeds a list of ImageGroup albums to an AdapterView, one row per group showing a cover image,
 * the directory name and a formatted image count. Rows are recycled through a ViewHolder stored as
 * the view's tag. Covers come from LocalImageLoader: a bitmap returned at once is shown directly.
 * Otherwise a placeholder is drawn, and the callback later finds the image view by its path tag
 * under rootView.
 */
package photo.chooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import app.util2.ResourceUtil;
import com.belralor.booking.photo.chooser.ImageGroupView;
import com.belralor.booking.photo.chooser.LocalImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

@Instrumented
public class ImageGroupAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<ImageGroup> groups = null;
    public Context context = null;

    /**
     * Search root for the loader callback. It must contain the list's rows so findViewWithTag can
     * reach the image views.
     */
    public View rootView = null;

    public ImageGroupAdapter(Context c, List<ImageGroup> groups, View rootView) {
        super();
        this.groups = groups;
        this.context = c;
        this.rootView = rootView;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29708, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list and an empty list both give 0 rows.
        return groups != null && groups.size() > 0 ? groups.size() : 0;
    }

    @Override
    public ImageGroup getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                false, 29709, new Class[]{int.class}, ImageGroup.class);
        if (result.isSupported) {
            return (ImageGroup) result.result;
        }
        // Out-of-range positions give null, which getView treats as nothing to bind.
        if (position < 0 || position >= groups.size()) {
            return null;
        }
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect, false, 29710, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder holder = null;

        // On first use of a row, inflate it through the instrumentation helper, look up its three
        // child views once and keep them in the holder tag. Recycled rows reuse the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View layout;
            if (!(layoutInflater instanceof LayoutInflater)) {
                layout = layoutInflater.inflate(R.layout.photo_chooser_group_item, null);
            } else {
                layout = XMLParseInstrumentation.inflate(layoutInflater, R.layout.photo_chooser_group_item, null);
            }
            convertView = layout;
            holder.imageView = convertView.findViewById(R.id.imageGroupView);
            holder.titleView = convertView.findViewById(R.id.titleTextView);
            holder.countView = convertView.findViewById(R.id.countTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageGroup group = getItem(position);

        if (group != null) {
            String path = group.getFirstImagePath();

            holder.titleView.setText(group.getDirName());
            holder.countView.setText(ResourceUtil.getInstance().getFormattedString(R.string.photo_image_count, group.getImageCount()));
            // The path is set as the tag before loading. If this row is recycled for another group
            // before the load ends, its tag no longer matches and the late bitmap is not put on
            // it.
            holder.imageView.setTag(path);
            Bitmap bitmap =
                    LocalImageLoader.getInstance().load(path, holder.imageView.getPoint(), new LocalImageLoader.LoadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoaded(Bitmap bitmap, String path) {
                            if (PatchProxy.proxy(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 29711,
                                    new Class[]{Bitmap.class, String.class}, void.class).isSupported) {
                                return;
                            }
                            // Looks the view up by path rather than capturing the holder, since
                            // the holder may by now belong to a different row. A null result means
                            // no row under rootView shows this path any more.
                            ImageView imageView = rootView.findViewWithTag(path);
                            if (bitmap != null && imageView != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                // Shows the placeholder until onLoaded supplies the bitmap, and also clears a
                // stale cover from a recycled row.
                holder.imageView.setImageResource(R.drawable.bj_photo_default);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView countView;
        public ImageGroupView imageView;
    }

}
