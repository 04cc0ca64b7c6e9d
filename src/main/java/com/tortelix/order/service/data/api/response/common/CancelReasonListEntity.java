package com.tortelix.order.service.data.api.response.common;

import java.io.Serializable;
import java.util.List;

/**
 * A group of cancel reasons: its name, its reasons, and whether the group is open.
 */
public class CancelReasonListEntity implements Serializable {
    //分组名称
    public String name;
    //分组下的取消原因
    public List<CancelReasonEntity> value;

    //展开状态，仅本地使用
    public boolean isSelect;

    public String getName() {
        return name;
    }

    public List<CancelReasonEntity> getValue() {
        return value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
