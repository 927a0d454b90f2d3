/*
 * Holds an item id for an area and product pair, with its own id and the matching display names.
 * It has plain getters and setters only and no equals or hashCode, so instances compare by
 * identity.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class BokFdbCfgDto implements Serializable{
	private Long id;
	private Long areaId;
	private Long prodId;
	private Long itemId;	//配置项id
	/**
	 * Names are stored apart from the ids, and nothing here keeps them in step.
	 */
	private String areaName;
	private String prodName;
	private String itemName;
	
	public Long getId() {
		return id;
	}
	public Long getAreaId() {
		return areaId;
	}
	public Long getProdId() {
		return prodId;
	}
	public Long getItemId() {
		return itemId;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getProdName() {
		return prodName;
	}
	public String getItemName() {
		return itemName;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}
	public void setProdId(Long prodId) {
		this.prodId = prodId;
	}
	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
}
