/*
 * Backs a grid of picked photos and videos for upload, where an item whose mimeType is
 * "EMPTY_TYPE_TAG" is drawn as the add cell rather than as a picture. getView reuses recycled
 * cells through PhotoViewHolder, which stores itself as the cell view's tag, then binds either the
 * add cell or a thumbnail with a delete button. Tapping the add cell requests the photo
 * permissions through permissionValueOperator, passing first through the SDK event factory when
 * one is configured. Tapping a thumbnail opens a preview of the list without the add cell, and
 * delete goes to the PhotoListener, so the adapter never edits items itself.
 */
package com.qiyukf.unicorn.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.qiyukf.uikit.ImageLoader;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.common.PermissionNames;
import com.qiyukf.unicorn.common.PhotoListener;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.ui.activity.WatchPictureActivity;
import com.qiyukf.unicorn.ui.worksheet.WorkSheetPanel;
import com.qiyukf.unicorn.util.PermissionHelper;
import com.qiyukf.unicorn.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**************************************************************************
 *                                                                        *
 *    描述: 上传照片九宫格适配器                                                       *
 *                                                                        *
 **************************************************************************/

@Instrumented
public final class PhotoGridAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Shared with the caller; the grid shows it in order, and getCount, the preview copy and
     * removals all read this same list.
     */
    public ArrayList<Item> items;
    /**
     * Receives delete taps as a position, so removing the item and refreshing the grid is the
     * listener's job.
     */
    public PhotoListener listener;
    /**
     * Optional; when null, a thumbnail tap falls back to starting WatchPictureActivity directly.
     */
    public WorkSheetPanel.WorkSheetCallback callback;

    public PhotoGridAdapter(Activity activity, ArrayList<Item> items, PhotoListener listener, WorkSheetPanel.WorkSheetCallback callback) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            int layoutId = R.layout.ysf_item_loading_unloading_confirm;
            if (!(inflater instanceof LayoutInflater)) {
                convertView = inflater.inflate(layoutId, null);
            } else {
                convertView = XMLParseInstrumentation.inflate(inflater, layoutId, null);
            }
            // The holder is not kept in a local because its constructor stores itself as the
            // view's tag, which the getTag cast below depends on.
            new PhotoViewHolder(convertView);
        }
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) convertView.getTag();
        Item photoItem = itemAt(position);

        if (null != photoItem) {
            // The add cell clears the image tag and hides the delete button so a recycled
            // thumbnail cell loses its old state and any image load still pending for it.
            if ("EMPTY_TYPE_TAG".equals(photoItem.mimeType)) {
                photoViewHolder.photoImage.setImageResource(R.drawable.ysf_leave_msg_select_photo_default_back);
                // An empty tag never equals a URI string, so a late load callback from the cell's
                // previous item cannot paint over the add icon.
                photoViewHolder.photoImage.setTag("");
                photoViewHolder.deleteButton.setVisibility(View.GONE);
                photoViewHolder.videoTag.setVisibility(View.VISIBLE);
                photoViewHolder.videoTag.setImageResource(R.drawable.ysf_leave_msg_add_back);
                photoViewHolder.photoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, PhotoGridAdapter.class);
                        // The event path runs only when an event factory is configured and the
                        // photo permissions are still missing; in every other case the permissions
                        // are requested directly with no event to report to.
                        if (Unicorn2.getOptions().sdkEvents != null && Unicorn2.getOptions().sdkEvents.eventProcessFactory != null && !PermissionHelper.hasPermissions(activity, PermissionNames.PHOTO_PERMISSIONS)) {
                            UnicornEventBase eventBase=Unicorn2.getOptions().sdkEvents.eventProcessFactory.eventOf(5);
                            if(eventBase!=null){
                                List<String> permissionList = Arrays.asList(PermissionNames.PHOTO_PERMISSIONS);
                                RequestPermissionEventEntry entry=new RequestPermissionEventEntry();
                                entry.setScenesType(0);
                                entry.setPermissionList(permissionList);
                                // The event handler decides whether to go on: a positive choice
                                // requests the permissions and reports the outcome, while a
                                // refusal reports false without requesting anything.
                                eventBase.onEvent(entry,activity, eventProcessBean -> {
                                    if (eventProcessBean.choiceResult) {
                                        permissionValueOperator(eventBase, entry);
                                    } else {
                                        eventBase.onPermissionRequestResult(entry, false);
                                    }
                                });
                            }else {
                                // With no event object from the factory, the request still goes
                                // ahead, just without a result report.
                                permissionValueOperator(null,null);
                            }
                        } else {
                            permissionValueOperator(null,null);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });

            } else {
                if (null != photoItem.uri) {
                    if(photoItem.isVideo()){
                        // Visibility is set on both branches because recycled cells may carry the
                        // video badge from an earlier item.
                        photoViewHolder.videoTag.setVisibility(View.VISIBLE);
                        photoViewHolder.videoTag.setImageResource(R.drawable.ysf_video_play_icon);
                    }else {
                        photoViewHolder.videoTag.setVisibility(View.GONE);
                    }
                    // The tag records which URI the cell now shows; each load callback compares
                    // against it, so a result that arrives after the cell was rebound to another
                    // item is dropped.
                    photoViewHolder.photoImage.setTag(photoItem.uri.toString());
                    // Decodes at 81dp square in pixels, for example 243 by 243 on a density of 3.
                    ImageLoader.loadImage(photoItem.uri.toString(), ScreenUtils.dpToPx(81f),ScreenUtils.dpToPx(81f),new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onImageLoadFailed(Drawable placeholder) {
                            if (photoItem.uri.toString().equals(photoViewHolder.photoImage.getTag())) {
                                photoViewHolder.photoImage.setImageDrawable(placeholder);
                            }
                        }

                        @Override
                        public void onImageLoadSuccess(String uri, Bitmap bitmap) {
                            // A successful load with a null bitmap shows the missing-image
                            // drawable instead, still only if the cell has not been rebound.
                            if (bitmap != null) {
                                if (uri != null && uri.equals(photoViewHolder.photoImage.getTag())) {
                                    photoViewHolder.photoImage.setImageBitmap(bitmap);
                                }
                            } else if (photoItem.uri.toString().equals(photoViewHolder.photoImage.getTag())) {
                                photoViewHolder.photoImage.setImageResource(R.drawable.ysf_image_is_not_exsit);
                            }
                        }
                    });
                } else {
                    // An item with no URI shows a blank image and an empty tag, so pending loads
                    // for this cell are ignored.
                    photoViewHolder.videoTag.setVisibility(View.GONE);
                    photoViewHolder.photoImage.setTag("");
                    photoViewHolder.photoImage.setImageDrawable(null);
                }
                photoViewHolder.deleteButton.setVisibility(View.VISIBLE);
                photoViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, PhotoGridAdapter.class);
                        // The position is captured when the cell is bound, so the listener gets
                        // the index as it was at that moment.
                        listener.removePhoto(position);
                        MethodInfo.onClickEventEnd();
                    }
                });
                photoViewHolder.photoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, PhotoGridAdapter.class);

                        // Copies the list so dropping the trailing add cell does not alter the
                        // adapter's own items; the list is never empty here because it holds the
                        // tapped item.
                        ArrayList<Item> photos = new ArrayList<>();
                        photos.addAll(items);
                        Item lastItem = photos.get(photos.size() - 1);
                        if ("EMPTY_TYPE_TAG".equals(lastItem.mimeType)) {
                            photos.remove(photos.size() - 1);
                        }
                        // The callback, when set, takes precedence over opening the preview screen
                        // directly.
                        if(null!=callback){
                            callback.jumpWatchImgActivity(photos,position);
                        }else {
                            WatchPictureActivity.start(activity, photos, position, 18);
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        }

        return convertView;
    }

    private Item itemAt(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
        return items.get(position);
    }

    // Requests the photo permissions; the result goes to the event when one is given.
    private void permissionValueOperator(UnicornEventBase eventBase,RequestPermissionEventEntry entry){
        // Only the granted path is handled; the reported value is rechecked with hasPermissions
        // rather than assumed true, and nothing is reported when no event was passed in.
        PermissionHelper.with(activity).permissions(PermissionNames.PHOTO_PERMISSIONS).callback(new PermissionHelper.Callback() {
            @Override
            public void onGranted(List<String> permissions) {
                if (eventBase!=null){
                    eventBase.onPermissionRequestResult(entry,PermissionHelper.hasPermissions(activity,PermissionNames.PHOTO_PERMISSIONS));
                }
            }
        }).request();
    }

    /**
     * Looks up the four views of a grid cell once and attaches itself to the cell view as its tag,
     * so recycled cells skip the findViewById calls.
     */
    public final class PhotoViewHolder {

        public FrameLayout photoContainer;
        public ImageView photoImage;

        public ImageView deleteButton;
        public ImageView videoTag;

        public PhotoViewHolder(View view) {
            photoContainer = view.findViewById(R.id.ysf_fl_Photo);
            photoImage = view.findViewById(R.id.ysf_iv_Photo);
            deleteButton = view.findViewById(R.id.ysf_iv_delete);
            videoTag = view.findViewById(R.id.ysf_iv_leave_msg_video_tag);
            view.setTag(this);
        }
    }
}
