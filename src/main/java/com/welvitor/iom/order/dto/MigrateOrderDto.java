/*
 * Carries one relocation work order as a serializable bean, and every field is reached only
 * through a getter and setter pair that stores or returns the value unchanged. Beside the order's
 * own columns it holds display values: creator name, organisation name, type name and code, and
 * state name. These sit next to the matching id fields but are set separately, so nothing here
 * keeps a name in step with its id. No setter validates, trims or defaults its input, so each
 * field stays null until set and the getter then returns null.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
* 搬迁工单Dto
*/
public class MigrateOrderDto implements Serializable{
	
	/**主键id*/
	private Long id; 
	/**类型id*/
	private Long migrateTypeId;
	
	/**工程号*/
	private String projNo;
	
	/**项目名称*/
	private String projName;
	/**项目状态*/
	private String state;
	/**原因*/
	private String reason;
	/**备注*/
	private String remark;
	/**创建人id*/
	private Long createStaffId;
	
	/**创建单位id*/
	private Long createOrgId;
	
	/**创建时间*/
	private Date createDate;
	
	/**修改时间*/
	private Date modifyDate;
	
	/**项目开始时间*/
	private Date projStartDate;
	
	/**项目结束时间*/
	private Date projEndDate;
	
	/**工单号*/
	private String orderCode;
	
	/**创建人*/
	private String staffName;
	
	/**创建单位*/
	private String orgName;
	
	/**搬迁类型*/
	private String migrateTypeName;
	
	/**搬迁类型编码*/
	private String migrateTypeCode;

	/**
	 * Held as a boxed Long, so it stays null until setProcessinstanceid is called and
	 * getProcessinstanceid returns that null as is.
	 */
	private Long processinstanceid;
	
	/**
	 * Kept apart from the state field, and neither setter fills the other, so a caller that
	 * changes state must also set this name if the two should match.
	 */
	private String orderStateName;
	
	/**
	 * Held as a String rather than a number, so any ordering or comparison of priorities has to be
	 * done by the caller, not by this class.
	 */
	private String orderPriority;
	
	/**
	 * Held as one String rather than an id type, so this class does no splitting or checking and
	 * any list format is whatever the writer used; outExchName below is filled by its own setter
	 * and is not derived from these ids.
	 */
	private String outExchIds;
	private String outExchName; //旧资源局向名称
	/**
	 * inExchIds and inExchName mirror the out pair: ids packed in one String, a name set on its
	 * own, with no link enforced between them.
	 */
	private String inExchIds;   
	private String inExchName;   
	
	
	
	/**
	 * @param orderPriority the orderPriority to set
	 */
	public void setOrderPriority(String orderPriority) {
		this.orderPriority = orderPriority;
	}

	/**
	 * @return the orderPriority
	 */
	public String getOrderPriority() {
		return orderPriority;
	}

	/**
	 * @param orderStateName the orderStateName to set
	 */
	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	/**
	 * @return the orderStateName
	 */
	public String getOrderStateName() {
		return orderStateName;
	}

	public void setId(Long value){
		this.id = value;
	}
	public Long getId(){
		return this.id;
	}
	public void setMigrateTypeId(Long value){
		this.migrateTypeId = value;
	}
	public Long getMigrateTypeId(){
		return this.migrateTypeId;
	}
	public void setProjName(String value){
		this.projName = value;
	}
	public String getProjName(){
		return this.projName;
	}
	public void setProjNo(String value){
		this.projNo = value;
	}
	public String getProjNo(){
		return this.projNo;
	}
	
	public void setState(String value){
		this.state = value;
	}
	public String getState(){
		return this.state;
	}
	
	public void setReason(String value){
		this.reason = value;
	}
	public String getReason(){
		return this.reason;
	}
	
	public void setRemark(String value){
		this.remark = value;
	}
	public String getRemark(){
		return this.remark;
	}
	public void setCreateStaffId(Long value){
		this.createStaffId = value;
	}
	public Long getCreateStaffId(){
		return this.createStaffId;
	}
	
	public void setCreateOrgId(Long value){
		this.createOrgId = value;
	}
	public Long getCreateOrgId(){
		return this.createOrgId;
	}
	/**
	 * Keeps the caller's Date object itself rather than a copy, and the same holds for every Date
	 * setter in this class.
	 */
	public void setCreateDate(Date value){
		this.createDate = value;
	}
	/**
	 * Returns the stored Date reference, so a caller that mutates the returned object changes this
	 * DTO's value too; the other Date getters behave the same way.
	 */
	public Date getCreateDate(){
		return this.createDate;
	}
	
	public void setModifyDate(Date value){
		this.modifyDate = value;
	}
	public Date getModifyDate(){
		return this.modifyDate;
	}
	
	public void setProjStartDate(Date value){
		this.projStartDate = value;
	}
	public Date getProjStartDate(){
		return this.projStartDate;
	}
	
	public void setProjEndDate(Date value){
		this.projEndDate = value;
	}
	public Date getProjEndDate(){
		return this.projEndDate;
	}
	

	public void setOrderCode(String orderCode){
		this.orderCode = orderCode;
	}
	public String getOrderCode(){
		return this.orderCode;
	}
	public void setStaffName(String staffName){
		this.staffName = staffName;
	}
	public String getStaffName(){
		return this.staffName;
	}
	public void setOrgName(String orgName){
		this.orgName = orgName;
	}
	public String getOrgName(){
		return this.orgName;
	}
	
	public void setMigrateTypeName(String migrateTypeName){
		this.migrateTypeName = migrateTypeName;
	}
	public String getMigrateTypeName(){
		return this.migrateTypeName;
	}
	
	public void setMigrateTypeCode(String migrateTypeCode){
		this.migrateTypeCode = migrateTypeCode;
	}
	public String getMigrateTypeCode(){
		return this.migrateTypeCode;
	}

	/**
	 * @param processinstanceid the processinstanceid to set
	 */
	public void setProcessinstanceid(Long processinstanceid) {
		this.processinstanceid = processinstanceid;
	}

	/**
	 * @return the processinstanceid
	 */
	public Long getProcessinstanceid() {
		return processinstanceid;
	}

	/**
	 * @param outExchIds the outExchIds to set
	 */
	public void setOutExchIds(String outExchIds) {
		this.outExchIds = outExchIds;
	}

	/**
	 * @param inExchName the inExchName to set
	 */
	public void setInExchName(String inExchName) {
		this.inExchName = inExchName;
	}

	/**
	 * @param outExchName the outExchName to set
	 */
	public void setOutExchName(String outExchName) {
		this.outExchName = outExchName;
	}

	/**
	 * @param inExchIds the inExchIds to set
	 */
	public void setInExchIds(String inExchIds) {
		this.inExchIds = inExchIds;
	}

	/**
	 * @return the inExchName
	 */
	public String getInExchName() {
		return inExchName;
	}

	/**
	 * @return the outExchName
	 */
	public String getOutExchName() {
		return outExchName;
	}

	/**
	 * @return the outExchIds
	 */
	public String getOutExchIds() {
		return outExchIds;
	}

	/**
	 * @return the inExchIds
	 */
	public String getInExchIds() {
		return inExchIds;
	}

	
}
