/*
 * Response entity built on BaseEntity holding a list of ReviewTagEntity tags; the getter returns
 * the field unchanged, null included.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;

import java.util.List;

public class GetUserReviewTags extends BaseEntity {
	
	public List<ReviewTagEntity> tags;

	public List<ReviewTagEntity> getTags() {
		return tags;
	}

	public void setTags(List<ReviewTagEntity> tags) {
		this.tags = tags;
	}
}
