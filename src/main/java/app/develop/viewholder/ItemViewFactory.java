/*
 * Contract that maps each item bean type to a layout id and builds a view holder from a viewType
 * and an inflated view. In ViewHolderFactory, the layout id returned for a bean also serves as the
 * viewType passed back to createViewHolder.
 */
package app.develop.viewholder;

import android.view.View;

import com.belralor.booking.setting.develop.bean.AppInfoBean;
import com.belralor.booking.setting.develop.bean.ContentBean;
import com.belralor.booking.setting.develop.bean.TitleBean;
import com.belralor.booking.setting.develop.viewholder.BaseViewHolder;

public interface ItemViewFactory {
    BaseViewHolder createViewHolder(int viewType, View view);

    int getAppInfoLayout(AppInfoBean bean);

    int getTitleLayout(TitleBean bean);

    int getContentLayout(ContentBean bean);

}
