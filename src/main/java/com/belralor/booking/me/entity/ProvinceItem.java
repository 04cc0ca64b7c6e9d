/*
 * Collects ProvinceCityEntity records into one list item, which a multi-type list renders with
 * R.layout.me_item_province. The constructor seeds the list with its first entity and copies that
 * entity's letter and province name into the item. addProvinceCityEntity appends later entities
 * without comparing their province, so grouping them correctly is up to the caller. The expanded,
 * selected and first flags are view state that is set from outside and stored as given.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MultiType;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ProvinceItem implements MultiType{
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ProvinceCityEntity> list;
    public String latter;
    public String provinceName;
    public boolean isExpanded;
    public boolean isSelected = false;

    public boolean isFirst;

    /**
     * The argument is dereferenced, so a null entity throws NullPointerException.
     */
    public ProvinceItem(ProvinceCityEntity provinceCityEntity){
        list = new ArrayList<>();
        list.add(provinceCityEntity);
        latter = provinceCityEntity.getProvinceLetter();
        provinceName = provinceCityEntity.getProvinceName();
    }

    public void addProvinceCityEntity(ProvinceCityEntity provinceCityEntity){
        // When a Robust patch handles this call, the append below is skipped and the patch's
        // behaviour applies instead.
        if (PatchProxy.proxy(new Object[]{provinceCityEntity}, this, changeQuickRedirect, false, 21004, new Class[]{ProvinceCityEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        list.add(provinceCityEntity);
    }

    public String getLatter() {
        return latter;
    }

    public List<ProvinceCityEntity> getList() {
        return list;
    }

    public String getProvinceName() {
        return provinceName;
    }

    @Override
    public int getLayout() {
        return R.layout.me_item_province;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
