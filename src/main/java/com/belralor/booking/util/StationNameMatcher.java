/*
 * Decides whether a place name refers to a station or airport by checking it against a fixed
 * keyword list, so broad entries such as "火车站" and "机场" make any text that contains them match.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class StationNameMatcher {
    public static String[] STATION_NAMES = {"火车站", "机场", "高铁站", "北京南站", "北京西站", "北京站", "北京北站",
            "天津站", "天津东站", "天津西站",
            "哈尔滨站", "哈尔滨西站", "哈尔滨北站",
            "长春站", "长春西站",
            "沈阳站", "沈阳北站",
            "大连站", "大连北站",
            "石家庄站", "石家庄东站",
            "太原站", "太原南站", "太原北站",
            "西安站", "西安北站", "西安南站",
            "郑州站", "郑州北站", "郑州东站",
            "武昌站", "武汉站", "汉口站",
            "长沙站", "长沙南站",
            "南京站", "南京南站",
            "徐州站", "徐州东站",
            "上海站", "上海虹桥站",
            "杭州站", "杭州东站",
            "苏州站", "苏州园区站",
            "济南站", "济南东站", "济南西站",
            "福州站", "福州南站",
            "广州站", "广州东站","广州南站", 
            "福田站",
            "深圳站", "深圳北站", "深圳东站",
            "海口站", "海口东站", 
            "南宁站", "南京东站",
            "昆明南站","昆明站", 
            "贵阳站", "贵阳东站", "贵阳北站",
            "重庆站", "重庆北站", "重庆南站", "重庆西站",
            "沙坪坝站",
            "成都站", "成都东站", "成都南站", "成都西站",
            "兰州站", "兰州西站",
            "西宁站", 
            "拉萨站", "乌鲁木齐站", "乌鲁木齐南站",
            "银川站", 
            "呼和浩特东站","呼和浩特站", 
            "青岛站","青岛北站",
            "南昌站", "南昌西站",
            "合肥南站", "合肥站"};

    public static boolean isStationName(String endPoint){
        if(TextUtils.isEmpty(endPoint)){
            return false;
        }

        // The list is copied on each call, and a null or empty endPoint has already returned
        // false. Example: "上海虹桥站2号口" contains "上海虹桥站", so it returns true.
        ArrayList<String> keywords = new ArrayList<>();
        keywords.addAll(Arrays.asList(STATION_NAMES));

        for(String s : keywords){
            if(matchesKeyword(s, endPoint)){
                return true;
            }
        }

        return false;
    }

    public static boolean matchesKeyword(String regx, String endPoint){
        boolean isMatched = false;
        try{
            // The plain substring test runs first; matches then treats regx as a regular
            // expression over the whole text, and any exception, such as a bad pattern or a null
            // endPoint, is caught and leaves false.
            if(endPoint.contains(regx)||endPoint.matches(regx)){
                isMatched = true;

            }else {
                isMatched = false;
            }
        }catch (Exception e){

        }
        return isMatched;
    }
    
}
