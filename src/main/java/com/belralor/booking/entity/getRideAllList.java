/*
 * Response model with two lists of NewGeneralRideEntity, a monthly payment summary string and a
 * TaskProcessEntity. The list and string getters substitute empty values for null, so callers can
 * iterate or display without null checks. getTask_schedule returns the raw field and may yield
 * null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;

import java.util.ArrayList;
import java.util.List;

public class getRideAllList extends BaseEntity{
    public List<NewGeneralRideEntity> todo_list;
    public List<NewGeneralRideEntity> his_list;
    public String payment_sumary_month;
    public TaskProcessEntity task_schedule;// 阶梯任务信息

        public List<NewGeneralRideEntity> getHis_list() {
            // While the field is null, a fresh empty ArrayList is built on every call and never
            // stored, so items added to it are lost; use setHis_list to keep a list.
            return his_list == null ? new ArrayList<NewGeneralRideEntity>() : his_list;        }

        public void setHis_list(List<NewGeneralRideEntity> his_list) {
            this.his_list = his_list;
        }

        /**
         * Same rule as getHis_list: a null field yields a new, unstored empty list each time.
         */
        public List<NewGeneralRideEntity> getTodo_list() {
            return todo_list == null ? new ArrayList<NewGeneralRideEntity>() : todo_list;
        }

        public void setTodo_list(List<NewGeneralRideEntity> todo_list) {
            this.todo_list = todo_list;
        }

        public String getPayment_sumary_month() {
            // A null summary reads as an empty string, so it can be shown directly.
            return payment_sumary_month == null ? "" : payment_sumary_month;
        }

        public void setPayment_sumary_month(String payment_sumary_month) {
            this.payment_sumary_month = payment_sumary_month;
        }

        /**
         * Unlike the other getters, no default is supplied here, so callers must check for null.
         */
        public TaskProcessEntity getTask_schedule() {
            return task_schedule;
        }

        public void setTask_schedule(TaskProcessEntity task_schedule) {
            this.task_schedule = task_schedule;
        }
}
