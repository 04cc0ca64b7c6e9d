/*
 * Holds one entry of a mixed ride and pack list as raw JSON together with a type code. Parsing is
 * deferred to parseRide or parsePacks, which use the type code and fall back to the JSON shape.
 */
package com.belralor.booking.newdriverhome.v2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HybridItemEntity {
    public static final int ITEM_TYPE_RIDE = 1;   //该item为ride
    public static final int ITEM_TYPE_PACK = 2;   //该item为pack
    public static final int ITEM_TYPE_PACK_LIST = 3;   //该item为包含多个pack的列表

    /**
     * Raw JSON; itemType decides whether it is a ride, a single pack or an array of packs.
     */
    private JsonElement item;
    private int itemIndex;
    private int itemType;

    @Nullable
    public JsonElement getItem() {
        return item;
    }

    public int getItemIndex() {return itemIndex;}

    public int getItemType() {
        return itemType;
    }

    public void setItem(JsonElement item) {
        this.item = item;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    /**
     * Returns empty for null or JSON-null items and for ride-typed items. Arrays, or the pack-list
     * type, are parsed as a list of packs. Otherwise one pack is parsed if the type says pack, or
     * if the object has a "pack_id" key. For example, type 0 with {"pack_id":…} gives one pack.
     * Any parse exception is swallowed and yields an empty list.
     */
    @NonNull
    public List<PackEntity> parsePacks() {
        List<PackEntity> list = new ArrayList<>();
        if (item == null || item.isJsonNull() || itemType == ITEM_TYPE_RIDE) {
            return list;
        }
        try {
            if (item.isJsonArray() || itemType == ITEM_TYPE_PACK_LIST) {
                List<PackEntity> packList = GsonUtil.gson.fromJson(item, new TypeToken<List<PackEntity>>() {
                }.getType());
                if (packList != null) {
                    list.addAll(packList);
                }
            } else {
                if (itemType == ITEM_TYPE_PACK || (item.isJsonObject() && item.getAsJsonObject().has("pack_id"))) {
                    PackEntity pack = GsonUtil.gson.fromJson(item, PackEntity.class);
                    if (pack != null) {
                        list.add(pack);
                    }
                }
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * Returns null for arrays, for the pack types, and for untyped objects that have "pack_id". A
     * ride-typed object is parsed even if it has "pack_id". Unknown types without "pack_id" are
     * still parsed as rides. A parse exception also returns null.
     */
    @Nullable
    public RideItemInfoEntity parseRide() {
        if (item == null || item.isJsonNull() || item.isJsonArray()) {
            return null;
        }
        if (itemType == ITEM_TYPE_PACK || itemType == ITEM_TYPE_PACK_LIST) {
            return null;
        }
        if (itemType != ITEM_TYPE_RIDE && item.isJsonObject() && item.getAsJsonObject().has("pack_id")) {
            return null;
        }
        try {
            return GsonUtil.gson.fromJson(item, RideItemInfoEntity.class);
        } catch (Exception e) {
            return null;
        }
    }
}
