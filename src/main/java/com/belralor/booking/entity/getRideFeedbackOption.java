/*
 * Response model for a list of string options; getOptions returns a new, unstored empty list while
 * the field is null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class getRideFeedbackOption extends BaseEntity{
        public List<String>options;

        public List<String> getOptions() {
            return options==null?new ArrayList<String>():options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }
}
