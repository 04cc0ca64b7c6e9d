/*
 * Response carrying a to-do count and a ride id on top of BaseEntity, both stored as Strings.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class RideToDoResponse extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 0无待办行程 taxi_ride_id 要显示的taxi_ride_id
    public String todo_num;
    /**
     * Stored as a String, unlike the long taxi_ride_id in CreateOrderResp. Convert it before
     * passing it where a long id is expected.
     */
    public String taxi_ride_id;

    public String getTaxi_ride_id() {
        return taxi_ride_id;
    }

    public String getTodo_num() {
        return todo_num;
    }

    public void setTaxi_ride_id(String taxi_ride_id) {
        this.taxi_ride_id = taxi_ride_id;
    }

    public void setTodo_num(String todo_num) {
        this.todo_num = todo_num;
    }
}
