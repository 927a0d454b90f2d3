/*
 * Holds one device line: a device price ID, an scmId, a count, a value, an install site and a
 * creation date. All methods are plain accessors, and no totals are derived.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 报价设备信息实体类
 */
public class ScmDevRelaDto implements Serializable {

	private Long id;//主键
	private Long devPricId;//设备ID
	private Long scmId;//职业分类ID
	/**
	 * devNum and devVal are stored apart, and no method here multiplies them into a total.
	 */
	private Long devNum;// 设备数量
	/**
	 * devVal is a Float, which keeps about seven significant digits, so for example 12345678.9 is
	 * stored as 12345679.
	 */
	private Float devVal;//设备标准价值
	private String devSite;// 安装地点
	private Date createDate;//创建时间

	public void setId(Long id) {
		this.id = id;
	}

	public void setDevPricId(Long devPricId) {
		this.devPricId = devPricId;
	}

	public void setScmId(Long scmId) {
		this.scmId = scmId;
	}

	public void setDevNum(Long devNum) {
		this.devNum = devNum;
	}

	public void setDevVal(Float devVal) {
		this.devVal = devVal;
	}

	public void setDevSite(String devSite) {
		this.devSite = devSite;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Long getId() {
		return id;
	}

	public Long getDevPricId() {
		return devPricId;
	}

	public Long getScmId() {
		return scmId;
	}

	public Long getDevNum() {
		return devNum;
	}

	public Float getDevVal() {
		return devVal;
	}

	public String getDevSite() {
		return devSite;
	}

	public Date getCreateDate() {
		return createDate;
	}

}
