/*
 * Uses each item's layout resource id as its viewType. The get...Layout methods give one fixed
 * layout per bean class, and createViewHolder maps the same ids back to a holder class. These ids
 * are R.layout values, not the three-digit codes in ViewTypes.
 */
package app.develop.viewholder;

import android.view.View;

import com.belralor.booking.R;
import com.belralor.booking.setting.develop.bean.AppInfoBean;
import com.belralor.booking.setting.develop.bean.ContentBean;
import com.belralor.booking.setting.develop.bean.TitleBean;
import com.belralor.booking.setting.develop.viewholder.BaseViewHolder;
import com.belralor.booking.setting.develop.viewholder.ContentViewHolder;
import com.belralor.booking.setting.develop.viewholder.LinearItemViewHolder;
import com.belralor.booking.setting.develop.viewholder.TitleViewHolder;

/**
 * 类描述：通过layout 创建ViewHolder
 * **/
public class ViewHolderFactory implements ItemViewFactory {

    //    ------------------item的layout id----------------------------
    public final static int GRID_MANAGEMENT_LAYOUT = R.layout.item_grid_management;
    public final static int GRID_TITLE_LAYOUT = R.layout.item_grid_title;
    public final static int APP_INFO_LAYOUT = R.layout.dev_app_info;


    //    ---------------根据各自的viewType 创建viewhoder实例-----------------------
    @Override
    public BaseViewHolder createViewHolder(int viewType, View view) {
        // viewType must be one of the three layout ids above. Any other value, including a
        // ViewTypes code, returns null.
        switch (viewType) {
            case GRID_MANAGEMENT_LAYOUT:
                return new ContentViewHolder(view);
            case GRID_TITLE_LAYOUT:
                return new TitleViewHolder(view);
            case APP_INFO_LAYOUT:
                return new LinearItemViewHolder(view);

            default:
                return null;
        }

    }


    //    ---------------根据代表响应item的javaBean 来返回其layout的id值：viewType-----------------------
    @Override
    public int getAppInfoLayout(AppInfoBean item) {
        // The bean is not inspected, so every AppInfoBean gets the same layout and, through it, a
        // LinearItemViewHolder.
        return APP_INFO_LAYOUT;
    }

    @Override
    public int getTitleLayout(TitleBean item) {
        // Every TitleBean maps to the title layout, which createViewHolder turns into a
        // TitleViewHolder.
        return GRID_TITLE_LAYOUT;
    }

    @Override
    public int getContentLayout(ContentBean item) {
        // Every ContentBean maps to the grid management layout, which createViewHolder turns into
        // a ContentViewHolder.
        return GRID_MANAGEMENT_LAYOUT;
    }


}
