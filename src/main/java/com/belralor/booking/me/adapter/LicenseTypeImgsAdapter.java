/*
 * Feeds a grid of certificate thumbnails: three fixed example images first, then the user's
 * certificate photos, then add buttons while there are fewer than five photos. Item count, view
 * type, binding and removal notices all shift the photo list by three positions. Holders size
 * themselves from itemWidth when they are created. All their clicks go to one
 * ImgTypeClickListener, for example preview, add, delete and retry. The photo list is the caller's
 * own object, so clearing here also changes it for the caller.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.me.entity.LicenseTypeCertificateItem;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import app.util2.ScreenUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;

import app.util3.ImageLoader2;
import app.report.AppLogger;

import java.util.ArrayList;
import java.util.List;

/*
 * 驾驶资格证类型图片
 * 图片最多5张
 */
public class LicenseTypeImgsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are view type codes. Both types inflate the same layout and differ only in the holder
     * class and the views it binds.
     */
    private static final int TYPE_IMAGE = 100;
    private static final int TYPE_ADD = 111;
    private Context context;
    private List<LicenseTypeCertificateItem> certificateItems;
    /**
     * Only the size of this list is read, as the number of add buttons to show. Its strings are
     * never displayed.
     */
    private List<String> placeholders;//添加按钮
    private List<Integer> exampleImages;//示例图
    private List<Integer> exampleBigImages;//示例大图
    /**
     * Cell width in pixels. Zero means unset, and in that case applyItemSize stores a 70dp default
     * here.
     */
    private int itemWidth;

    private ImgTypeClickListener clickListener;

    public LicenseTypeImgsAdapter(Context context, List<LicenseTypeCertificateItem> certificateItems) {
        this.context = context;
        // The list is kept by reference, so clearItems and removals made by the caller act on the
        // same list.
        this.certificateItems = certificateItems;
        initExampleImages();
    }

    private void initExampleImages() {
        exampleImages = new ArrayList<>();
        exampleBigImages = new ArrayList<>();
        // Example thumbnails and their large versions must stay index-aligned, because a click on
        // example i previews the entry at i in exampleBigImages.
        exampleImages.add(R.drawable.exp_img1);
        exampleImages.add(R.drawable.exp_img2);
        exampleImages.add(R.drawable.exp_img3);

        exampleBigImages.add(R.drawable.exp_big_img1);
        exampleBigImages.add(R.drawable.exp_big_img2);
        exampleBigImages.add(R.drawable.exp_big_img3);
    }

    public void setClickListener(ImgTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with two photos and one placeholder, positions 0 to 2 are examples, 3 and 4 map
        // to photos 0 and 1, and position 5 has no photo, so it becomes the add button. A null
        // entry in the photo list also yields an add button.
        if (position < 3) {// 前三个显示示例图
            return TYPE_IMAGE;
        } else if (null != certificateItems && certificateItems.size() > (position - 3) && null != certificateItems.get(position - 3)) {// 之后用户图片
            return TYPE_IMAGE;
        } else {// 最后一个添加按钮
            return TYPE_ADD;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {// 前三个显示示例图，之后用户图片
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_license_type_img, parent, false);
            return new ImageViewHolder(view);
        } else {// 最后一个添加按钮
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_license_type_img, parent, false);
            return new AddViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Add holders need no per-position data, because their click listener is set once in the
        // constructor.
        if (holder instanceof ImageViewHolder) {
            if (position >= 3) {
                ((ImageViewHolder) holder).renderCertificate(certificateItems, position - 3);
            } else {
                ((ImageViewHolder) holder).renderExample(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Placeholders are counted only while there are fewer than five photos, so at five or more
        // the add button disappears. For example, 5 photos plus 1 placeholder gives 5 + 0 + 3 = 8
        // items.
        int addItemCount = 0;
        if (null != certificateItems) {
            addItemCount += certificateItems.size();
        }
        if (addItemCount < 5 && null != placeholders) {
            addItemCount += placeholders.size();
        }
        addItemCount += 3;// 前三张示例图
        return addItemCount;
    }

    /*
     * 重置添加按钮，只保留一个
     */
    public void resetPlaceholders() {
        if (null == placeholders) {
            placeholders = new ArrayList<>();
        } else {
            placeholders.clear();
        }
        // Leaves exactly one entry, so at most one add button shows. No notify is sent, so refresh
        // is still needed to display it.
        placeholders.add("");
    }

    /*
     * 刷新更换图片
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * @param index 删除操作
     */
    public void notifyItemRemovedAt(int index) {
        // Shifts a photo index past the three examples, so photo 1 is adapter position 4. The
        // photo list is not changed here, so the item must already be gone from it.
        notifyItemRemoved(index + 3);
    }

    /*
     * 取消添加
     */
    public void clearPlaceholders() {
        // No notification is sent, so the add button stays on screen until refresh or another
        // notify call.
        if (null != placeholders) {
            placeholders.clear();
        }
    }

    /**
     * @param itemWidth 设置验证项宽度
     */
    public void setItemWidth(int itemWidth) {
        // Only holders created after this call pick up the new width, because sizes are applied in
        // the holder constructors.
        this.itemWidth = itemWidth;
    }

    /*
     * 设置带证验证图片
     */
    public void setCertificateItems(List<LicenseTypeCertificateItem> certificateItems) {
        this.certificateItems = certificateItems;
        notifyDataSetChanged();
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_type)
        CustomRoundImageView imageView;
        @BindView(R.id.img_delete)
        ImageView imgDelete;
        @BindView(R.id.item)
        RelativeLayout item;
        @BindView(R.id.fl_retry)
        FrameLayout fl_retry;
        @BindView(R.id.tv_example_text)
        TextView tv_example_text;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            applyItemSize(item, imageView, fl_retry);
        }

        // 渲染用户证件照
        void renderCertificate(List<LicenseTypeCertificateItem> certificateItems, final int index) {
            // Every visible state is reset on each bind, because a recycled holder may have shown
            // an example, a delete icon or the retry overlay. Clearing the image click also drops
            // any example-preview listener left on the view.
            tv_example_text.setVisibility(View.INVISIBLE);// 示例图不显示
            imageView.setOnClickListener(null);
            // State 0 hides the delete icon and any other state shows it. State 3 also shows the
            // retry overlay below.
            imgDelete.setVisibility(certificateItems.get(index).getState() == 0 ? View.GONE : View.VISIBLE);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (clickListener != null) {
                        clickListener.onDeleteClick(index);
                    }
                }
            });
            fl_retry.setVisibility(View.GONE);
            if (certificateItems.get(index).getState() == 3) {
                fl_retry.setVisibility(View.VISIBLE);
                fl_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewOnClick(v);
                        if (clickListener != null) {
                            clickListener.onRetry(index);
                        }
                    }
                });
            }
            // Images are tried in order: a bitmap loaded from the saved local path, then one
            // decoded from the item's embedded photo data. Only if both give null is the remote
            // URL loaded, with number_add_fail as placeholder.
            Bitmap bitmap = VerifyImageSaveUtil.loadBitmap(certificateItems.get(index).getLocalPath());
            if (null == bitmap) {
                bitmap = BitmapUtils.decodeBitmap(certificateItems.get(index).getImage_data_car_license_type_certificate_photo());
            }
            if (null != bitmap) {
                // A failure while setting the bitmap is only logged, and binding continues.
                try {
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    AppLogger.INSTANCE.info("DRIVER_LICENSE","SET BITMAP ERROR FOR LICENSE TYPE");
                }
            } else {
                // 根据url加载证件照
                final String profilePath = certificateItems.get(index).getUrl();
                ImageLoader2.loadUrlPlaceholderContext(context, profilePath,
                        imageView, R.drawable.number_add_fail);
            }

        }

        // 渲染示例图
        void renderExample(final int index) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackViewOnClick(view);
                    if (index < 3) {
                        if (clickListener != null) {
                            clickListener.onImageClick(index, exampleBigImages.get(index));
                        }
                    }
                }
            });
            imgDelete.setVisibility(View.GONE);
            fl_retry.setVisibility(View.GONE);
            tv_example_text.setVisibility(View.VISIBLE);// 显示示例文字
            imageView.setImageResource(exampleImages.get(index));// 示例图
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_type)
        ImageView img_add;
        @BindView(R.id.item)
        RelativeLayout item;

        AddViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            applyItemSize(item, img_add, null);
            img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (clickListener != null) {
                        clickListener.onAddClick();
                    }
                }
            });
        }
    }


    //设置图片显示大小
    private void applyItemSize(RelativeLayout item, ImageView imageView, FrameLayout fl_retry) {
        // The cell is itemWidth plus dpToPxInt(22) tall, and the image is a square of itemWidth
        // minus dpToPxInt(8). For example, an unset width becomes dpToPxInt(70), and the image
        // side is that value minus dpToPxInt(8).
        if (0 == itemWidth) {
            itemWidth = ScreenUtil.dpToPxInt(context, 70);
        }
        int heightInt = itemWidth + ScreenUtil.dpToPxInt(context, 22);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, heightInt);
        item.setLayoutParams(layoutParams);
        int innerWidth = itemWidth - ScreenUtil.dpToPxInt(context, 8);
        RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(
                innerWidth, innerWidth);
        // The image and the retry overlay get the same LayoutParams object, so the overlay covers
        // exactly the image area.
        lpImg.setMargins(ScreenUtil.dpToPxInt(context, 5), ScreenUtil.dpToPxInt(context, 3), 0, 0);
        imageView.setLayoutParams(lpImg);
        if (null != fl_retry) {
            fl_retry.setLayoutParams(lpImg);
        }
    }

    public interface ImgTypeClickListener {
        void onAddClick();// 点击添加

        void onImageClick(int index, int imageId);// 点击示例图

        void onDeleteClick(int index);// 删除用户证件照

        void onRetry(int index);//重试
    }

    /**
     * 清除资格证照片
     */
    public void clearItems() {
        // Empties the list shared with the caller and refreshes only when something was removed.
        // Placeholders are untouched, so the add buttons remain.
        if (null != certificateItems && certificateItems.size() > 0) {
            certificateItems.clear();
            notifyDataSetChanged();
        }
    }
}
