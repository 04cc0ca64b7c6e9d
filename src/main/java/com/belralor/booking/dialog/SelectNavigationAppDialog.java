/*
 * Shows a bottom sheet where the user picks a navigation app. Factory methods put type, order and
 * configuration values into the arguments, which onCreate copies into fields. Setters such as
 * setStopPoint, setSubTitle and setBuiltInNavHidden must be called before the view is created for
 * their values to take effect. onCreateView binds the views and fills the title and message
 * according to type, then onViewCreated builds one row per eligible app, ordered by a remotely
 * configured recommend list. A row tap maps the row's id to an app code for the listener and sends
 * analytics events.
 */
package com.belralor.booking.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.DriverNavigationHelper;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.SpannableTextBuilder;

public class SelectNavigationAppDialog extends BaseBottomDialogFragment {

    /**
     * These ids become the row views' ids in addAppItem, and handleAppClick switches on them; they
     * differ from the app codes passed to the listener (2, 4 and 1).
     */
    public static final int ID_GAODE_MAP = 1;
    public static final int ID_BUILT_IN_NAV = 2;
    public static final int ID_BAIDU_MAP = 3;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.llAppList)
    LinearLayout llAppList;
    /**
     * Header variant read from the TYPE argument; onCreateView handles 0 through 4 and leaves the
     * layout's own text for any other value.
     */
    public int type;
    public NavigationAppListener listener;
    public PointInfo stopPoint;
    /**
     * Picks the wording after the stop name in type 4: the trip end when true, otherwise the
     * pick-up station.
     */
    public boolean isEnd = false;

    /**
     * Read only by trackNavigationChoice, where it supplies the destination name and coordinates.
     */
    public PointInfo endPoint;
    public String subTitle;
    public boolean builtInNavHidden = false;
    public int orderType = 0;
    public String orderId;
    public String come;
    public int isOrder = 0;
    /**
     * 1, the default, sorts the rows by the recommend list; any other value keeps the fixed order
     * of gd, nz and bd.
     */
    public int configOrder = 1;
    /**
     * When true, the message line is hidden whatever the type is; see setHideMsg and
     * onViewCreated.
     */
    public boolean hideMsg = false;

    public interface NavigationAppListener {
        /**
         * appId uses the same codes that addNavAppItems compares with
         * DriverNavigationHelper.getDefaultNavType: 2 for ID_GAODE_MAP, 4 for ID_BUILT_IN_NAV and
         * 1 for ID_BAIDU_MAP.
         */
        void onAppSelected(SelectNavigationAppDialog dialog, int appId);
    }

    public static SelectNavigationAppDialog newInstanceByType(int type) {
        SelectNavigationAppDialog fragment = new SelectNavigationAppDialog();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    public static SelectNavigationAppDialog newInstanceWithConfigOrder(int type, int configOrder) {
        SelectNavigationAppDialog fragment = new SelectNavigationAppDialog();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putInt("ConfigOrder", configOrder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keys written here must match those read in onCreate; any key left out falls back to the
     * default used there.
     */
    public static SelectNavigationAppDialog newInstanceForOrder(int type,int role ,String orderId, int order_type, int is_order) {
        SelectNavigationAppDialog fragment = new SelectNavigationAppDialog();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putInt("ORDER_TYPE", order_type);
        args.putInt("IS_ORDER", is_order);
        args.putString("ORDER_ID", orderId);
        args.putInt("ROLE", role);
        fragment.setArguments(args);
        return fragment;
    }

    public static SelectNavigationAppDialog newInstance(int type, int role, String orderId, int order_type, int is_order) {
        return newInstanceForOrder(type, role, orderId, order_type, is_order);
    }

    /**
     * No TYPE is stored, so the dialog falls back to type 0 and its "next route segment" message.
     */
    public static SelectNavigationAppDialog newInstanceForOrder(String orderId, int is_order) {
        SelectNavigationAppDialog fragment = new SelectNavigationAppDialog();
        Bundle args = new Bundle();
        args.putString("ORDER_ID", orderId);
        args.putInt("IS_ORDER", is_order);
        fragment.setArguments(args);
        return fragment;
    }

    public static SelectNavigationAppDialog newInstanceByOrderId(String orderId, int order_type) {
        SelectNavigationAppDialog fragment = new SelectNavigationAppDialog();
        Bundle args = new Bundle();
        args.putString("ORDER_ID", orderId);
        args.putInt("ORDER_TYPE", order_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each missing key takes its own default: type 0, configOrder 1, orderType 0, isOrder 0
        // and an empty orderId. Without any arguments, the field initializers stay in place.
        if (getArguments() != null) {
            type = getArguments().getInt("TYPE", 0);
            configOrder = getArguments().getInt("ConfigOrder", 1);
            orderType = getArguments().getInt("ORDER_TYPE",0);
            isOrder = getArguments().getInt("IS_ORDER",0);
            orderId=getArguments().getString("ORDER_ID","");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_navagation_app;
    }

    public void setBuiltInNavHidden(boolean builtInNavHidden) {
        this.builtInNavHidden = builtInNavHidden;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come first because the header code below writes to tvTitle and tvMsg.
        ButterKnife.bind(this, view);
        // Type 1 keeps the title from the layout and changes only the message.
        if (type==1){
            tvMsg.setText("行程中将默认使用已选择的导航工具。");
        }else if (type==2){
            tvTitle.setText("请选择导航工具");
            tvMsg.setText("即将继续上一段行程的路线导航。");
        } else if (type==0){
            tvTitle.setText("请选择导航工具");
            tvMsg.setText("可选择以下导航工具查看下一段路线。");
        } else if (type==3){
            tvTitle.setText("请选择导航工具");
            // subTitle must already have been set through setSubTitle; a null or empty value hides
            // the message line.
            if(TextUtils.isEmpty(subTitle)){
                tvMsg.setVisibility(View.GONE);
                tvMsg.setText("");
            }else {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(subTitle);
            }
        }else if(type==4){
            tvTitle.setText("请选择导航工具");
            // With no stop point the message is a plain "navigate to the end point". Otherwise the
            // stop's short address appears in brackets in the accent colour, followed by either
            // the trip end or the pick-up station, depending on isEnd.
            if(stopPoint==null){
                tvMsg.setText("导航到终点");
            }else {
                SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(getContext());
                spannableTextBuilder.appendText("导航至");
                spannableTextBuilder.appendColored("「" + stopPoint.getShortAddress() + "」", ContextCompat.getColor(getActivity(), R.color.color_FE5101));
                if (isEnd) {
                    spannableTextBuilder.appendText("行程终点。");
                } else {
                    spannableTextBuilder.appendText("上车站点。");
                }
                tvMsg.setText(spannableTextBuilder.getText());
            }
        }
        return view;
    }

    private void handleAppClick(View v) {
        // addAppItem gave each row its descriptor id, which is how a tap maps back to an app.
        switch (v.getId()) {
            case ID_GAODE_MAP:
                // Without a listener, taps on the gd and bd rows do nothing at all, not even
                // analytics.
                if (listener != null) {
                    listener.onAppSelected(this, 2);
                    trackNavigationChoice(3);
                    trackDriverNavClick(1);
                }
                break;

            case ID_BUILT_IN_NAV:
                // Only the built-in option dismisses the sheet here, and it does so even when no
                // listener is set.
                dismiss();
                if (listener != null) {
                    listener.onAppSelected(this, 4);
                    trackNavigationChoice(1);
                }
                break;

            case ID_BAIDU_MAP:
                if (listener != null) {
                    listener.onAppSelected(this, 1);
                    trackNavigationChoice(2);
                    trackDriverNavClick(2);
                }
                break;
        }
    }

    public final void addNavAppItems() {
        // Each entry is a descriptor array holding, in order: key, row id, display name, normal
        // icon, whether it is the default app, recommend icon, and two selection icons (index 6
        // without the recommend badge, index 7 with it).
        List<Object[]> data = new ArrayList<>(3);
        int defaultNavType = DriverNavigationHelper.getDefaultNavType();

        boolean isGdMap = true;

        // An app gets a row only if its install or visibility check passes, sizeOrZero of this
        // list is positive, and the list contains the app's key. A list holding none of gd, nz or
        // bd therefore leaves the sheet with no rows.
        List<String> recommendList = ConfigDynamic.getInstance().getConfigm().getDriverCarpoolDetail_NavToolRecommendList();

        if (PackageUtil.isAmapInstalled(getContext())) {
            Object[] gaodeMap = new Object[]{"gd", ID_GAODE_MAP, "高德地图", R.drawable.public_icon_gaode, defaultNavType == 2, R.drawable.public_icon_gaode_recommend, R.drawable.public_icon_gaode_selection, R.drawable.public_icon_gaode_selection_recommend};
            if (ListUtils.sizeOrZero(recommendList) > 0) {
                if (recommendList.contains("gd")){
                    data.add(gaodeMap);
                }
            }
        }
        // The built-in option needs no install check, only builtInNavHidden left false before the
        // view is created.
        if (!builtInNavHidden) {
            Object[] builtInNav = new Object[]{"nz", ID_BUILT_IN_NAV, "嘀嗒导航", R.drawable.public_icon_built_in, defaultNavType == 4, R.drawable.public_icon_built_in_recommend, R.drawable.public_icon_built_in_selection, R.drawable.public_icon_built_in_selection_recommend};
            if (ListUtils.sizeOrZero(recommendList) > 0) {
                if (recommendList.contains("nz")){
                    data.add(builtInNav);
                }
            }
        }
        if (PackageUtil.isBaiduMapInstalled(getContext())) {
            Object[] baiduMap = new Object[]{"bd", ID_BAIDU_MAP, "百度地图", R.drawable.public_icon_baidu, defaultNavType == 1, R.drawable.public_icon_baidu_recommend, R.drawable.public_icon_baidu_selection, R.drawable.public_icon_baidu_selection_recommend};
            if (ListUtils.sizeOrZero(recommendList) > 0) {
                if (recommendList.contains("bd")){
                    data.add(baiduMap);
                }
            }
        }
        if (configOrder == 1) {
            // Example: with recommend list [bd, gd] and both apps installed, bd sorts ahead of gd
            // because its index 0 is lower than gd's index 1.
            Collections.sort(data, (o1, o2) -> compareAppItems(recommendList, o1, o2));
        }
        // isGdMap is true for the first row only, so whichever app ends up first gets the
        // recommend icon, whether or not it is gd.
        for (Object[] info : data) {
            addAppItem(info, isGdMap);
            isGdMap = false;
        }
    }

    // Items in the recommend list come first in list order; the rest follow by item id
    public static int compareAppItems(List<String> recommendList, Object[] o1, Object[] o2) {
        // indexOf returns -1 for a key that is not listed. Because addNavAppItems adds only listed
        // keys, in that caller both positions are found and the first branch decides; for example,
        // gd at index 2 and nz at index 0 return 1, which places nz first.
        int position1 = recommendList.indexOf(o1[0]);
        int position2 = recommendList.indexOf(o2[0]);
        int type1 = (int) o1[1];
        int type2 = (int) o2[1];
        if (position1 != -1 && position2 != -1) {
            return position1 < position2 ? -1 : 1;
        } else if (position1 == -1 && position2 == -1) {
            return type1 < type2 ? -1 : 1;
        } else {
            return position1 != -1 ? -1 : 1;
        }
    }

    public final void addAppItem(Object[] data, boolean showRecomend) {

        // Indices into the descriptor built by addNavAppItems; index 1, the row id, is read
        // directly further down.
        int iPosName = 2;
        int iPosIcon = 3;
        int iPosNavType = 4;
        int iPosRecommendIcon = 5;
        int iPosHideIcon = 6;
        int iPosRecommendHideIcon = 7;

        Context context = getContext();
        // Inflating with a null parent leaves the row without layout params until addView gives it
        // the container's default LinearLayout params, which the margin code below depends on.
        View item = LayoutInflater.from(context).inflate(R.layout.dialog_select_navagation_app_item, null, false);
        TextView tvName = item.findViewById(R.id.app_item_name);
        ImageView ivIcon = item.findViewById(R.id.app_item_icon);
        ImageView ivSelect = item.findViewById(R.id.app_item_select);

        tvName.setText((String) data[iPosName]);
        // The first row starts with the recommend icon and other rows with the normal icon. If
        // this app is the default, the selection icon replaces it: index 7 for the first row,
        // index 6 for other rows.
        ivIcon.setImageResource((Integer) (showRecomend ? data[iPosRecommendIcon] : data[iPosIcon]));

        if (!showRecomend && (boolean) data[iPosNavType]) {
            ivIcon.setImageResource((int) data[iPosHideIcon]);
        }
        if (showRecomend && (boolean) data[iPosNavType]) {
            ivIcon.setImageResource((int) data[iPosRecommendHideIcon]);
        }

        // 不显示右侧选框
        ivSelect.setVisibility(View.GONE);
        // The default app's name is drawn bold in the darker colour; other names keep normal
        // weight and the lighter colour.
        tvName.setTextColor(getResources().getColor((boolean)data[iPosNavType] ? R.color.color_1C1F21 : R.color.color_4D535A));
        tvName.setTypeface(null,(boolean)data[iPosNavType] ? Typeface.BOLD : Typeface.NORMAL);
        item.setId((int) data[1]);
        llAppList.addView(item);

        // After addView the params are non-null LinearLayout.LayoutParams, so the cast holds, and
        // the margin change is picked up by the layout pass that addView already requested.
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        if (layoutParams != null) {
            ((LinearLayout.LayoutParams) layoutParams).rightMargin = DisplayUtils.dpToPx(25.0F);
        }
        item.setOnClickListener(v -> handleAppClick(v));
    }

    /**
     * setCome and setSource both write come, so the later call wins; the value goes out as the
     * come field in trackNavigationChoice.
     */
    public void setCome(String come){
        this.come = come;
    }

    public void setSource(String source) {
        this.come = source;
    }

    public void setHideMsg(boolean hideMsg) {
        this.hideMsg = hideMsg;
        // Before the view exists tvMsg is null; onViewCreated then applies the stored flag
        // instead.
        if (tvMsg != null && hideMsg) {
            tvMsg.setVisibility(View.GONE);
        }
    }
    /**
     * Must be called before the view is created to affect the type-4 message.
     */
    public void setStopPoint(PointInfo stopPoint, boolean isEnd) {
        this.stopPoint = stopPoint;
        this.isEnd = isEnd;
    }

    public void setEndPoint(PointInfo endPoint) {
        this.endPoint = endPoint;
    }

    public void setListener(NavigationAppListener listener) {
        this.listener = listener;
    }
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are built only here, after onCreateView has bound llAppList.
        addNavAppItems();
        // For type 3 the title is forced visible and the message is shown only when subTitle is
        // non-empty.
        if(type==3){
            tvTitle.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        }
        // Checked last, so hiding the message overrides the type-3 rule above.
        if (hideMsg) {
            tvMsg.setVisibility(View.GONE);
        }
    }
    @OnClick(R.id.ivClose)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            dismiss();
        }
    }

    public final void trackNavigationChoice(int type) {
        Map<String, Object> paramMap = new HashMap<>();

        // The choice codes are set by handleAppClick: 1 for built-in, 2 for bd, 3 for gd. come
        // stays null if neither setCome nor setSource was called.
        paramMap.put("type", type);
        paramMap.put("is_order", isOrder);
        paramMap.put("order_type", orderType);
        paramMap.put("come", come);
        // Start and end points are added only when an end point was set and a current location is
        // available. The start name falls back to the long address when the short one is empty.
        if (endPoint != null) {
            DDLocation currentLoc = LocationManager.getInstance().getCurrentLocation();
            if (currentLoc != null) {
                String sourceLocName = TextUtils.isEmpty(currentLoc.getShortAddress()) ?
                        currentLoc.getLongAddress() : currentLoc.getShortAddress();
                String sourceLocationLon = currentLoc.getLongitude();
                String sourceLocationLat = currentLoc.getLatitude();
                String targetLocName = endPoint.getShortAddress();
                String targetLocationLon = endPoint.getLongitude();
                String targetLocationLat = endPoint.getLatitude();

                paramMap.put("start_poi_name", sourceLocName);
                paramMap.put("start_poi_lon", sourceLocationLon);
                paramMap.put("start_poi_lat", sourceLocationLat);
                paramMap.put("end_poi_name", targetLocName);
                paramMap.put("end_poi_lon", targetLocationLon);
                paramMap.put("end_poi_lat", targetLocationLat);
            }
        }
        AdTrackUtil.onEvent(getContext(), "ckd_base_choice_map", paramMap);
    }
    public final void trackDriverNavClick(int type) {
        // Only orderType 1 sends this event, with codes 1 for the gd row and 2 for the bd row.
        if (orderType != 1){
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("order_id", orderId);
        paramMap.put("type", type);
        AdTrackUtil.onEvent(getContext(), "qckd_toDriver_navigation_new_pop_click", paramMap);
    }
}
