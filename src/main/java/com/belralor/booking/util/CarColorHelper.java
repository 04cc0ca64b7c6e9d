package com.belralor.booking.util;

import android.widget.TextView;

import com.belralor.booking.entity.CarColorEntity;

import java.util.List;

import app.util2.CarColorUtils;

/**
 * Car colour lookups by colour code over the configured colour table (CarColorUtils).
 */
public class CarColorHelper {

    /**
     * The colour's name; "其他" for an unknown or missing colour.
     */
    public static String getColorName(Integer carColor) {
        return CarColorUtils.getColorName(carColor != null ? carColor : 0);
    }

    public static String a(int carColor) {
        return getColorName(carColor);
    }

    public static CarColorEntity b(int carColor) {
        return findCarColor(carColor);
    }

    public static CarColorEntity findCarColor(int carColor) {
        return CarColorUtils.findCarColor(carColor);
    }

    public static CarColorEntity getCarColor(int carColor) {
        return findCarColor(carColor);
    }

    /**
     * Shows the colour's name in the view.
     */
    public static void showColor(TextView view, int carColor) {
        if (view != null) {
            view.setText(getColorName(carColor));
        }
    }

    public static void applyColor(TextView view, int carColor) {
        showColor(view, carColor);
    }

    /**
     * The car marker icons by heading for this colour.
     */
    public static List<Integer> getColorIconIds(int carColor) {
        return CarColorUtils.getIconList(carColor);
    }

    /**
     * The car marker icon (drawable id) for this colour.
     */
    public static int getColorIndex(int carColor) {
        return CarColorUtils.getIconRes(carColor);
    }
}
