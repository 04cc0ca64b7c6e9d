/*
 * Pairs one container style with an ordered list of content items for a price display block, both
 * filled by Gson from the container and content keys.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 价格小尾巴实体类
 */
@Keep
public class PriceDisplayEntity implements Serializable {

    @SerializedName("container")
    public PriceDisplayContainerEntity container;

    @SerializedName("content")
    public List<PriceDisplayItemEntity> content;

}
