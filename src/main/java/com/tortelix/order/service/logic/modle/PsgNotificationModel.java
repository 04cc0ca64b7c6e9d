/*
 * Carries the details of one order for a notification on top of BaseNotificationModel: order id,
 * car number, start and end addresses, start time and a newEnergy value. Each field is a plain
 * public value with a matching getter and setter, and none of them is checked or given a default.
 */
package com.tortelix.order.service.logic.modle;

public class PsgNotificationModel extends BaseNotificationModel {

	public String orderId;
	public String carNumber;
	public String endAddress;
	public String startAddress;
	public String startTime;
	/**
	 * An int, so it reads 0 until setNewEnergy runs.
	 */
	public int newEnergy;

	/**
	 * Always passes 1 to the BaseNotificationModel constructor, so every instance built here gets
	 * that same value.
	 */
	public PsgNotificationModel() {
		super(1);
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getNewEnergy() {
		return newEnergy;
	}

	public void setNewEnergy(int newEnergy) {
		this.newEnergy = newEnergy;
	}
}
