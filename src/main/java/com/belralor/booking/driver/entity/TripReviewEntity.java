/*
 * Serializable record of one trip review. It holds the reviewed user, creation time and an overall
 * score, plus three per-aspect ints for cleanliness, honesty and punctuality. It also holds the
 * review text, an optional reply and the ticket id it belongs to. All fields are public, with
 * matching getters and setters and no validation, so score ranges are whatever the data supplies.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and any field change
 * stops older serialized copies from being read.
 */
public class TripReviewEntity  implements Serializable{
	
	public String id;
	public SimpleUserEntity  reviewee_user_info;	//被评人
	public String create_time;
	public int score;	//评分
	public int clean; //干净整洁
	public int honesty;
	public int ontime; //不迟到
	public String content; //评价正文
	/**
	 * Null until it is set, and getReview_back returns it unchecked.
	 */
	public TripReviewBackEntity  review_back;	//评论回复的内容
	public String ticket_id;	//订单id
	public static ChangeQuickRedirect changeQuickRedirect;
	public int getClean() {
		return clean;
	}
	public String getContent() {
		return content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getHonesty() {
		return honesty;
	}
	public String getId() {
		return id;
	}
	public int getOntime() {
		return ontime;
	}
	public TripReviewBackEntity getReview_back() {
		return review_back;
	}
	public SimpleUserEntity getReviewee_user_info() {
		return reviewee_user_info;
	}
	public int getScore() {
		return score;
	}
	public String getTicket_id() {
		return ticket_id;
	}
	public void setClean(int clean) {
		this.clean = clean;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setHonesty(int honesty) {
		this.honesty = honesty;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOntime(int ontime) {
		this.ontime = ontime;
	}
	public void setReview_back(TripReviewBackEntity review_back) {
		this.review_back = review_back;
	}
	public void setReviewee_user_info(SimpleUserEntity reviewee_user_info) {
		this.reviewee_user_info = reviewee_user_info;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}
	

}
