/*
 * Builds one home-screen card per vehicle in a driver's car list, filling in plate, model, color
 * image, logo and a tool grid from an inflated layout. createCarViews first scans the whole list
 * once to get a single tool count and a single illegal-info flag, then reuses those values for
 * every card, so all cards get the same grid size. isNewHomePageEnabled is checked for each card
 * and, when set, makes the card root transparent. Each card's info area opens the car manager
 * screen and reports a click event. Every public method first offers the call to the hot-patch
 * proxy and returns the patch's result when the patch handles it.
 */
package app.device2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.entity.DriverCarItemEntity;
import com.belralor.booking.driver.entity.DriverCarsInfo;
import com.belralor.booking.driver.widget.DriverCarToolsItem;
import com.belralor.booking.entity.CarColorEntity;
import com.belralor.booking.me.activity.CarManagerActivity;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.belralor.booking.widget.CircleImageNewView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.ClickTracker;
import app.util.GlideImageUtils;
import app.util.ScreenUtil;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.CarColorUtils;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class DriverCarViews {
    /**
     * Hook read by every PatchProxy.proxy call in this class; a patch registered here can take
     * over these methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads the flag from the helper's shared instance on every call, with no caching in this
     * class.
     */
    public static boolean isNewHomePageEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34737, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled();
    }

    /**
     * Returns an empty list for a null driver info or an empty car list; otherwise returns one
     * view per non-null car in list order, so null entries make the result shorter.
     */
    public static List<View> createCarViews(final DriverCarsInfo driverInfo, final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{driverInfo, context}, null, changeQuickRedirect, true, 34736, new Class[]{DriverCarsInfo.class, Context.class}, List.class);
        if (result.isSupported) {
            return (List<View>) result.result;
        }
        // 每个工具子项的宽度
        int screenWidth = (ScreenUtil.getScreenWidth(context) - (int) app.util2.ScreenUtil.dp2px(48.0f)) / 2;
        List<View> viewList = new ArrayList<>();
        if (driverInfo == null) {
            return viewList;
        }
        List<DriverCarItemEntity> carsList = driverInfo.getCar_info_list();
        if (carsList == null || carsList.size() <= 0) {
            return viewList;
        }
        // firstToolsCount is the first car's tool count, or 0 if that car or its tools are null;
        // countTools ends as the tool count of the last car whose count does not exceed it.
        // Example: counts 3, 5, 2 give firstToolsCount 3 and countTools 2, because 5 is passed
        // over.
        int firstToolsCount = 0;
        int countTools = 0;
        // Reassigned for every non-null car, so after the loop it reflects only whether the last
        // non-null car has illegal info.
        boolean hasIllegal = false;
        for (int i = 0; i < carsList.size(); i++) {
            if (carsList.get(i) == null) {
                continue;
            }
            if (carsList.get(i) != null && i == 0) {
                if (carsList.get(i).getTools() != null) {
                    firstToolsCount = carsList.get(i).getTools().size();
                }
            }
            if (carsList.get(i).getTools() != null) {
                if (carsList.get(i).getTools().size() <= firstToolsCount) {
                    countTools = carsList.get(i).getTools().size();
                }
            }
            if (carsList.get(i).getIllegal_info() == null) {
                hasIllegal = false;
            } else {
                hasIllegal = true;
            }
        }
        for (DriverCarItemEntity carItem : carsList) {
            if (carItem != null) {
                // 车辆信息
                LayoutInflater inflater = LayoutInflater.from(context);
                View view;
                if (!(inflater instanceof LayoutInflater)) {
                    view = inflater.inflate(R.layout.layout_home_driver_car, null);
                } else {
                    view = XMLParseInstrumentation.inflate(inflater, R.layout.layout_home_driver_car, null);
                }
                if (isNewHomePageEnabled()) {
                    view.findViewById(R.id.fl_root_view).setBackground(DiDaApplicationLike.context.getDrawable(com.tortelix.track.R.drawable.transparent));
                }
                RelativeLayout rl_driver_car_info = view.findViewById(R.id.rl_driver_car_info);

                ConstraintLayout cl_car_info = view.findViewById(R.id.cl_car_info);
                // With a single car, the info block is centered vertically in its parent; the cast
                // relies on that parent being a RelativeLayout.
                if (carsList.size() == 1) {
                    RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) cl_car_info.getLayoutParams();
                    rlLp.addRule(RelativeLayout.CENTER_VERTICAL);
                    cl_car_info.setLayoutParams(rlLp);
                }
                TextView tv_car_number = view.findViewById(R.id.tv_car_number);
                TextView tv_car_name = view.findViewById(R.id.tv_car_name);
                ImageView iv_car_image = view.findViewById(R.id.iv_car_image);
                TextView tv_car_province =  view.findViewById(R.id.tv_car_province);
                CircleImageNewView iv_car_logo = view.findViewById(R.id.iv_car_logo);
                LinearLayout llCarNumber = view.findViewById(R.id.ll_car_number);
                // The first character of the plate goes to the province view and the rest goes to
                // the number view, so a 7-character plate splits 1 + 6; an empty plate leaves both
                // views as inflated.
                if (!TextHelper.isEmpty(carItem.getCarplate())) {
                    String province = carItem.getCarplate().substring(0, 1);
                    String number = carItem.getCarplate().substring(1, carItem.getCarplate().length());
                    tv_car_province.setText(province);
                    tv_car_number.setText(number);
                }
                if (!TextHelper.isEmpty(carItem.getCartypename())) {
                    tv_car_name.setText(carItem.getCartypename());
                }
                // A matched color loads its image with the default car drawable as placeholder,
                // while an unmatched color shows the default drawable directly.
                CarColorEntity carColor = CarColorUtils.findCarColor(carItem.getCarcolor());
                if (carColor != null) {
                    GlideImageUtils.loadWithResourcePlaceholders(carColor.getImage(), iv_car_image, R.drawable.public_car_default);
                } else {
                    iv_car_image.setImageResource(R.drawable.public_car_default);
                }
                GlideImageUtils.loadImage(carItem.getCarlogourl(), iv_car_logo);
                // Only the value 2 selects the new-energy background with dark text; any other
                // value, including 0, gets the other background with white text.
                if (carItem.getNew_energy() == 2) {//新能源
                    llCarNumber.setBackgroundResource(R.drawable.personal_new_car);
                    tv_car_province.setTextColor(Color.parseColor("#FF1C1F21"));
                    tv_car_number.setTextColor(Color.parseColor("#FF1C1F21"));
                } else {//非新能源
                    llCarNumber.setBackgroundResource(R.drawable.personal_old_car);
                    tv_car_province.setTextColor(Color.parseColor("#ffffff"));
                    tv_car_number.setTextColor(Color.parseColor("#ffffff"));
                }

                // 按工具数量控制工具区域的显示/隐藏
              RelativeLayout rl_car_tools = view.findViewById(R.id.rl_car_tools);
                // Worked clamp: countTools 2 plus an illegal slot gives 3, which is shown as 2; a
                // sum of 5 is shown as 4; a sum of 1 becomes 0 and hides the area.
                int toolsCount = countTools + (hasIllegal?1:0);
                // 展示数量只取4、2或0
                if(toolsCount>=4){
                    toolsCount = 4;
                }else if(toolsCount>=2){
                    toolsCount = 2;
                }else {
                    toolsCount = 0;
                }
                GridLayout gl_car_tools = view.findViewById(R.id.gl_car_tools);
                if (toolsCount >= 2) { // 只有至少2个工具时才显示该区域
                    rl_car_tools.setVisibility(View.VISIBLE);

                    // 根据实际工具数量调整布局
                    if (toolsCount == 4) {
                        gl_car_tools.setColumnCount(2);
                        gl_car_tools.setRowCount(2);
                    } else if (toolsCount == 2) {
                        gl_car_tools.setColumnCount(2);
                        gl_car_tools.setRowCount(1);
                    }
                    // 清空原有视图（防止重复添加）
                    gl_car_tools.removeAllViews();

                    // 添加所有工具子项
                    for (int itemIndex = 0; itemIndex < toolsCount; itemIndex++) {
                        // When hasIllegal is set, slot 0 is an illegal-info item built with -99 in
                        // place of a tool index. It is added only if this particular car has
                        // illegal info, so the grid can hold one child fewer than toolsCount.
                        if (itemIndex == 0 && hasIllegal) {
                            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                            lp.width = screenWidth;
                            DriverCarToolsItem driverCarToolsItem = new DriverCarToolsItem(context);
                            driverCarToolsItem.setData(carItem, -99);
                            driverCarToolsItem.setLayoutParams(lp);
                            if (carItem.getIllegal_info() != null) {
                                gl_car_tools.addView(driverCarToolsItem);
                            }
                        } else {
                            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                            lp.width = screenWidth;
                            DriverCarToolsItem driverCarToolsItem = new DriverCarToolsItem(context);
                            if (carItem != null && carItem.getTools() != null) {
                                // When slot 0 holds the illegal item, tool indexes shift down by
                                // one, so slots 1 to 3 map to tools 0 to 2. If the car's tools
                                // list is null, setData is skipped but the empty item is still
                                // added.
                                if (hasIllegal) {
                                    driverCarToolsItem.setData(carItem, itemIndex - 1);
                                } else {
                                    driverCarToolsItem.setData(carItem, itemIndex);
                                }
                            }

                            driverCarToolsItem.setLayoutParams(lp);
                            gl_car_tools.addView(driverCarToolsItem);
                        }
                    }
                } else {
                    // 没有子项时隐藏组件
                    rl_car_tools.setVisibility(View.GONE);
                }
                // Each card gets its own listener that captures context; the MethodInfo enter and
                // end calls bracket the handler body, with the tracking, navigation and event
                // report between them.
                rl_driver_car_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, DriverCarViews.class);
                        ClickTracker.instrument(v);
                        CarManagerActivity.start(context);
                        AdReporter.onEvent(context, "ckd_basic_app_d_click_car");
                        MethodInfo.onClickEventEnd();
                    }
                });
                viewList.add(view);
            }
        }
        return viewList;
    }
}
