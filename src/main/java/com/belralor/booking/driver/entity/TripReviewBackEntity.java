package com.belralor.booking.driver.entity;

import java.io.Serializable;

/**
 * The reply to a trip review (TripReviewEntity.review_back). Serializable like the review that holds it.
 */
public class TripReviewBackEntity implements Serializable {
}
