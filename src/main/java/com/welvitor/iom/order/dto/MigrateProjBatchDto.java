/*
 * Holds one project batch of a relocation order as a serializable bean whose getter and setter
 * pairs store values unchanged and validate nothing. state and stateDate are independent fields:
 * setState leaves stateDate as it was. A caller that moves a batch to a new state must therefore
 * set the date as well if the two are meant to agree.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

/**
* 搬迁工单工程批次Dto
*/
public class MigrateProjBatchDto implements Serializable{
	
	/**主键*/
	private Long migrateProjBatchId;
	/**
	 * A second Long id kept beside migrateProjBatchId; the two have separate setters and nothing
	 * here makes them equal, so code reading one must know which one its source filled.
	 */
	private Long id;
	
	/**批次名称*/
	private String batchName;
	/**搬迁说明*/
	private String migrateComments;
	
	/**搬迁执行人*/
	private Long executeStaffId;
	/**执行人名称 查询用 */
	private String executeStaffName;
	/**开始搬迁时间*/
	private Date executeDate;
	
	/**创建时间*/
	private Date createDate;
	
	/**批次的状态 */
	private String state;
	
	/**状态时间*/
	private Date stateDate;
	
	public void setMigrateProjBatchId(Long value){
		this.migrateProjBatchId = value;
	}
	public Long getMigrateProjBatchId(){
		return this.migrateProjBatchId;
	}
	public void setId(Long value){
		this.id = value;
	}
	public Long getId(){
		return this.id;
	}
	public void setBatchName(String value){
		this.batchName = value;
	}
	public String getBatchName(){
		return this.batchName;
	}
	public void setMigrateComments(String value){
		this.migrateComments = value;
	}
	public String getMigrateComments(){
		return this.migrateComments;
	}
	
	public void setExecuteStaffId(Long value){
		this.executeStaffId = value;
	}
	public Long getExecuteStaffId(){
		return this.executeStaffId;
	}
	
	public void setCreateDate(Date value){
		this.createDate = value;
	}
	public Date getCreateDate(){
		return this.createDate;
	}
	/**
	 * executeDate and createDate are separate fields with no ordering check between them, so an
	 * execute date earlier than the create date is stored without complaint.
	 */
	public void setExecuteDate(Date value){
		this.executeDate = value;
	}
	public Date getExecuteDate(){
		return this.executeDate;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getState() {
		return state;
	}
	public void setStateDate(Date stateDate) {
		this.stateDate = stateDate;
	}
	public Date getStateDate() {
		return stateDate;
	}
	/**
	 * @param executeStaffName the executeStaffName to set
	 */
	public void setExecuteStaffName(String executeStaffName) {
		this.executeStaffName = executeStaffName;
	}
	/**
	 * @return the executeStaffName
	 */
	public String getExecuteStaffName() {
		return executeStaffName;
	}
	
}
