package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * 加价相关信息
 */
public class TipInfoEntity implements Serializable {

    public static final long serialVersionUID = -3085226138787822336L;

    /**
     * min (integer, optional): 最小价格 ,
     * max (integer, optional): 最大价格 ,
     * incrby (integer, optional): 增加的金额 ,
     * recommend_price (integer, optional): 推荐金额 ,
     * init_price (integer, optional): 初始金额
     */

    public int min = 3;
    /**
     * Defaults apply when a field is not sent: the tip then ranges from 3 to 99 in steps of 1,
     * starts at 0 and suggests 5.
     */
    public int max = 99;
    public int incrby = 1;
    public int recommend_price = 5;
    public int init_price = 0;

    public int getIncrby() {
        return incrby;
    }

    public int getInit_price() {
        return init_price;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getRecommend_price() {
        return recommend_price;
    }
}
