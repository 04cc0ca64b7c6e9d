/*
 * Bottom dialog that shows a three-column grid of logo images and reports the one the user taps.
 * newInstance packs the list and the currently selected URL into the fragment arguments, and
 * onCreate reads them back. onViewCreated builds the grid, scrolls to the entry matching selectUrl
 * and may shift the list after a short delay. Taps come from SelectPicAdapter through
 * itemListener, which closes the dialog and forwards the pick to the listener given to
 * setListener. The ButterKnife binding in onCreateView must run before onViewCreated touches
 * recyclerView.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.dialog.adapter.SelectPicAdapter;
import com.belralor.booking.entity.LogoUrlEntity;
import com.belralor.booking.home.widget.ride.SelectPicItemDecoration;
import app.util2.ScreenUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 选择头像
 */

public class SelectPicDialog extends BaseBottomDialogFragment{

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_pic;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Static accessor used from inside itemListener's anonymous class; it returns null until
     * setListener has been called.
     */
    public static SelectPicListener getListener(SelectPicDialog dialog) {
        return dialog.listener;
    }

    public interface SelectPicListener {
        /**
         * This dialog always passes 3 as type; value is the tapped URL and originalUrl is handed
         * on unchanged from the adapter.
         */
        void onSelect(int type, String value, String originalUrl);
    }

    public void setListener(SelectPicListener listener) {
        this.listener = listener;
    }
    /**
     * Read from the arguments in onCreate; when it is null or empty the grid is hidden.
     */
    public List<LogoUrlEntity> logoUrlEntities;

    /**
     * Compared with each entry's getLogourl() to find the preselected position; when null, no
     * scrolling happens.
     */
    public String selectUrl;

    public static SelectPicDialog newInstance(List<LogoUrlEntity> logoUrlEntities,String selectUrl) {
        SelectPicDialog dialog = new SelectPicDialog();
        Bundle bundle = new Bundle();
        // Callers must pass a list whose class implements Serializable, otherwise this cast throws
        // ClassCastException.
        bundle.putSerializable("logoUrlEntities", (Serializable) logoUrlEntities);
        bundle.putString("selectUrl", selectUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    public SelectPicAdapter adapter;

    public SelectPicAdapter.OnLogoSelectListener itemListener = new SelectPicAdapter.OnLogoSelectListener() {
        @Override
        public void onLogoSelected(String url, String orginalUrl) {

            dismiss();
            // The listener is optional; without one, a tap only closes the dialog.
            if(getListener(SelectPicDialog.this) != null){
                getListener(SelectPicDialog.this).onSelect(3,url,orginalUrl);
            }
        }
    };

    /**
     * Held only in this field and not in the arguments bundle, so it is lost if the fragment is
     * recreated.
     */
    public SelectPicListener listener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets arguments; a dialog made with the bare constructor keeps both
        // fields null and shows no grid.
        if (getArguments() != null) {
            logoUrlEntities = (List<LogoUrlEntity>) getArguments().getSerializable("logoUrlEntities");
            selectUrl = getArguments().getString("selectUrl");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //将背景设为透明
        setDialogBg(getResources().getDrawable(R.drawable.transparent));
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills recyclerView; this has to happen here because onViewCreated dereferences it right
        // after.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @BindView(R.id.rv_imageView)
    RecyclerView recyclerView;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing or empty list hides the grid rather than showing an empty area.
        if(logoUrlEntities != null && logoUrlEntities.size()>0){
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3,
                    LinearLayout.VERTICAL,false);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new SelectPicAdapter( getActivity(),logoUrlEntities,selectUrl,itemListener );
            // The decoration receives a 25dp spacing converted to pixels and the item count.
            recyclerView.addItemDecoration(new SelectPicItemDecoration( ScreenUtil.dpToPxDefault(25f),logoUrlEntities.size() ));
            recyclerView.setAdapter(adapter);

            if(adapter != null){
                // Linear search for the first entry whose URL equals selectUrl; the break stops at
                // the first match, so duplicate URLs scroll to the earliest one.
                for (int i=0;i<logoUrlEntities.size();i++){
                    if(selectUrl != null && selectUrl.equals( logoUrlEntities.get( i ).getLogourl() )){
                        recyclerView.scrollToPosition( i );
                        // No offset is applied when the match is one of the last three positions.
                        // For example, with 10 entries a match at index 7, 8 or 9 only scrolls,
                        // while a match at index 4 also gets the delayed shift of 70sp, converted
                        // to pixels, along x.
                        if( i != logoUrlEntities.size()-1 &&
                                 i != logoUrlEntities.size()-2 &&
                                  i != logoUrlEntities.size()-3 ){
                            new Handler().postDelayed( new Runnable() {
                                @Override
                                public void run() {
                                    // The check covers the 100 ms delay, during which the view may
                                    // be destroyed, the activity detached or the dialog hidden.
                                    if (recyclerView != null && getActivity() != null && isShowing()) {
                                        recyclerView.scrollBy(-ScreenUtil.spToPx(getActivity(), 70), 0);//将视图相对当前位置作出偏移。
                                    }
                                }
                            },100 );
                        }
                        break;
                    }
                }
            }
        }else{
            recyclerView.setVisibility( View.GONE );
        }

    }
}
