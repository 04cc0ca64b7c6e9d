package app.util2;

import com.belralor.booking.R;
import com.belralor.booking.entity.CarColorEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * Car colours as the common config lists them (car_color_configs, each entry's value is the
 * colour code), and the car marker icons.
 */
public class CarColorUtils {

    /**
     * Every configured colour; empty while the common config has none.
     */
    public static List<CarColorEntity> getAll() {
        CommonConfigsEntity config = ConfigDynamic.getInstance().getCommonConfig();
        List<CarColorEntity> colors = config != null ? config.getCar_color_configs() : null;
        return colors != null ? colors : new ArrayList<CarColorEntity>();
    }

    /**
     * The configured colour whose value is carColor, or null.
     */
    public static CarColorEntity findCarColor(int carColor) {
        String value = String.valueOf(carColor);
        for (CarColorEntity entity : getAll()) {
            if (entity != null && value.equals(entity.getValue())) {
                return entity;
            }
        }
        return null;
    }

    public static CarColorEntity getColorEntity(int carColor) {
        return findCarColor(carColor);
    }

    public static CarColorEntity getCarColorEntity(int carColor) {
        return findCarColor(carColor);
    }

    /**
     * The colour's name, or "其他" for a colour the config does not list.
     */
    public static String getColorName(int carColor) {
        CarColorEntity entity = findCarColor(carColor);
        return entity != null && entity.getName() != null ? entity.getName() : "其他";
    }

    /**
     * The 72 marker icons by heading; one icon set serves every colour.
     */
    public static List<Integer> getIconList(int carColor) {
        return IconListUtils.getTaxiIconList();
    }

    /**
     * The marker icon heading north.
     */
    public static int getIconRes(int carColor) {
        return R.drawable.icon_taxi_0;
    }
}
