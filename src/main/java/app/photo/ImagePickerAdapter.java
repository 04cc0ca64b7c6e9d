/*
 * Adapter for the image grid of one album. It shows each path's thumbnail through ImageLoader2 and
 * a check mark for selected paths. The selection list given to the constructor is stored by
 * reference, so toggleSelection changes the caller's list directly, and at most six paths can be
 * selected. Thumbnails follow the same tag-and-container lookup as the album list: a cached bitmap
 * shows at once; otherwise a placeholder shows until the callback finds the view by its path tag
 * inside the container.
 */
package app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.photo.chooser.ImageGroupView;

import java.util.ArrayList;

public class ImagePickerAdapter extends BaseAdapter {
    public View container;

    public static class ViewHolder {
        public ImageGroupView imageView;  //单个图片组
        public ImageView checkView;
    }
    
    public ArrayList<String> images;
    /**
     * The constructor replaces this default list with the caller's list.
     */
    public ArrayList<String> selectedImages    =   new ArrayList<>();
    public Context context;
    
    /**
     * 构建图片列表的适配器
     */
    public  ImagePickerAdapter(Context c, ArrayList<String> images, ArrayList<String> imagePathList, View container) {
        this.images         =   images;
        this.context        =   c;
        this.container = container;
        this.selectedImages =   imagePathList;
    }
    
    public void toggleSelection(int pos) {
        String image  = getItem(pos);
        
        // A selected path is removed; otherwise it is added only while fewer than six are
        // selected, and a seventh shows a toast instead. The refresh that follows redraws the
        // check marks.
        if (isSelected(image)) {
            selectedImages.remove(image);
        } else if (ListUtils.sizeOrZero(selectedImages) < 6) {
            selectedImages.add(image);
        } else {
            ToastUtil.showToastText("最多只能选择6张图片");
        }

        notifyDataSetChanged();
    }

    public final boolean isSelected(String image) {
        if (!ListUtils.isEmpty(selectedImages)) {
            // Paths are compared with StringUtils.equalsText rather than by reference, so an equal
            // path counts as selected.
            for (int i = 0, size = ListUtils.sizeOrZero(selectedImages); i < size; i++) {
                if (StringUtils.equalsText(image, selectedImages.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOrZero(images);
    }
    
    @Override
    public String getItem(int position) {
        // Unlike the album adapter, this has no range check, so positions must come from within
        // getCount.
        return images.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View            view    = convertView;
        ViewHolder      h       = null;
        
        // The holder is created once per inflated row and reused from the tag when the row is
        // recycled.
        if (convertView == null) {
            h       = new ViewHolder();
            view    = LayoutInflater.from(context).inflate(R.layout.photo_chooser_list_item, null);
            
            h.imageView     = (ImageGroupView)    view.findViewById(R.id.imageGroupView);//单个图片组
            h.checkView     = (ImageView)    view.findViewById(R.id.chiceImageView);
            
            view.setTag(h);
        } 
        else {
            h = (ViewHolder)    view.getTag();
        }
        
        String image  = getItem(position);

        if (!StringUtils.isEmpty(image)) {
            final String    key =   image;
            
            // The tag holds the path, so the async callback can find this view or miss it once the
            // row shows another path.
            h.imageView.setTag(key);
            Bitmap bitmap  =   ImageLoader2.getInstance().loadBitmapAsync(key,h.imageView.getPoint(),  new ImageLoader2.LoadCallback() {
                
                @Override
                public void onBitmapLoaded(Bitmap bitmap, String path) {
                    // The lookup goes through the container because the holder may now belong to a
                    // row showing a different image.
                    ImageView imageView =   (ImageView) getContainer(ImagePickerAdapter.this).findViewWithTag(path);

                    if (bitmap != null&&imageView!=null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            
            if (bitmap != null) {
                h.imageView.setImageBitmap(bitmap);
            } else {
                // On a cache miss the placeholder hides the recycled row's old thumbnail until the
                // callback sets the real one.
                h.imageView.setImageResource(R.drawable.bj_photo_default);
            }
        }
        // The check mark is updated even when the path is empty, so a recycled row never keeps a
        // stale mark.
        h.checkView.setVisibility(isSelected(image) ? View.VISIBLE : View.GONE);
        
        return view;
    }

    public static View getContainer(ImagePickerAdapter imagePickerAdapter) {
        return imagePickerAdapter.container;
    }
    
}
