/*
 * Mutable holder for a route: name, code, start and end places, start and end dates, a remark, and
 * duration and distance as ints. The dates are kept as strings and never parsed. routeCode can
 * only be set here. Setters store whatever they are given, with no checks on format or range.
 */
package com.obnolia.oneByone.model;

/**
 * 路径信息类
 */
public final class RouteInfo {
	// 路径名称
	private String routeName;
	// 路径标签
	private String routeCode;
	// 起始地
	private String startPlace;
	// 目的地
	private String endPlace;
	// 开始时间
	private String startDate;
	// 结束时间
	private String endDate;
	// 备注
	private String remark;

	// 持续时间
	private int duration;
	// 路径距离
	private int distance;

	public String getRouteName() {
		return routeName;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	/**
	 * No unit is enforced; the value is stored as given and stays 0 until set.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public String getRemark() {
		return remark;
	}

	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}

	/**
	 * Returns 0 for a route whose distance was never set.
	 */
	public int getDistance() {
		return distance;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Stored as plain text; nothing here checks the format or that it comes before the end date.
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartDate() {
		return startDate;
	}
}
