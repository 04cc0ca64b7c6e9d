/*
 * Adapter for the album list, with one row per ImageGroup showing the folder name, the image count
 * and a thumbnail of the group's first image. Thumbnails come from the shared ImageLoader2: a
 * cached bitmap is shown at once; otherwise a placeholder is shown, and the load callback later
 * finds the row inside the container view by its path tag. The container passed in must be the
 * view that holds the rows, or the callback can never find them.
 */
package app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralor.booking.R;
import com.belralor.booking.photo.chooser.ImageGroupView;
import com.belralor.booking.util.ResourceUtil;

import java.util.List;

/**
 * 相册总列表的适配器
 * 
 */
public class  GroupAdapter extends BaseAdapter {
    
    public List<ImageGroup> groups;
    public Context context;
    public View container;
    
    public static class ViewHolder {
        public TextView titleView;
        public TextView countView;
        public ImageGroupView imageView;
    }
    
    /**
     * 构建相册总列表的适配器
     */
    public GroupAdapter(Context c, List<ImageGroup> gs, View container) {
        groups = gs;
        context     = c;
        this.container = container;
    }
    
    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is not called for it.
        return groups != null && groups.size() > 0 ? groups.size() : 0;
    }
    
    @Override
    public ImageGroup getItem(int position) {
        // An out-of-range position yields null, and getView then leaves the recycled row's old
        // contents in place.
        if (position >= 0 && position < groups.size()) {
            return groups.get(position);
        }
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View            view = convertView;
        ViewHolder      h    = null;
        
        // Views are recycled, so the holder is created once per inflated row and stored as the
        // tag. Later calls reuse the cached child lookups.
        if (convertView == null) {
            h       = new ViewHolder();
            view    = LayoutInflater.from(context).inflate(R.layout.photo_chooser_group_item, null);
            
            h.imageView     = (ImageGroupView)    view.findViewById(R.id.imageGroupView);//单个图片组
            h.titleView     = (TextView)    view.findViewById(R.id.titleTextView);
            h.countView     = (TextView)    view.findViewById(R.id.countTextView);
            
            view.setTag(h);
        } 
        else {
            h = (ViewHolder)    view.getTag();
        }
        
        ImageGroup group    =   getItem(position);
        
        if (group != null) {
            // The first image path is both the thumbnail source and the cache key. An empty group
            // yields an empty path, which addRequest ignores, so the row keeps the placeholder.
            final String    key     =   group.getFirstImagePath();
            
            h.titleView.setText(group.getDirName());
            h.countView.setText(ResourceUtil.getInstance().getFormattedString(R.string.photo_image_count, group.getImageCount()));
            // Tagging the image view with its key is what lets the async callback locate this row.
            // If the row has since been recycled for another group, its tag has changed and the
            // lookup misses.
            h.imageView.setTag(key);
            
            // This returns a cached bitmap right away or null after queuing a load. The callback
            // runs later on the thread that posted the request.
            Bitmap  bitmap  =   ImageLoader2.getInstance().loadBitmapAsync(key, h.imageView.getPoint(), new ImageLoader2.LoadCallback() {
                
                @Override
                public void onBitmapLoaded(Bitmap bitmap, String key) {
                    // The lookup goes through the container rather than the captured holder,
                    // because the holder may belong to a row that now shows a different group.
                    ImageView imageView =   (ImageView) getContainer(GroupAdapter.this).findViewWithTag(key);

                    if (bitmap != null&&imageView!=null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            
            // On a cache miss the placeholder replaces any thumbnail left from the recycled row
            // until the callback sets the real one.
            if (bitmap != null) {
                h.imageView.setImageBitmap(bitmap);
            } else {
                h.imageView.setImageResource(R.drawable.bj_photo_default);
            }
        }
        
        return view;
    }

    public static View getContainer(GroupAdapter groupAdapter) {
        return groupAdapter.container;
    }
    
    
}
