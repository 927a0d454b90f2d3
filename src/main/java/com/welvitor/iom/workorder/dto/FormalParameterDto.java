/*
 * Describes one process variable of a flow, with its id, name, display flag, mode, type, activity,
 * tache, value, writable flag and description. Most accessors read and write fields directly. The
 * mode name is the exception: it is derived from the numeric mode code through getModeNameById.
 */
package com.welvitor.iom.workorder.dto;

/**
 * 流程变量Dto
 */
public class FormalParameterDto {
	//流程中的流程变量Id
    private String id;
    //参数名称（描述）
    private String name;
    //是否显示 Y/N
    private String isDisplay;
    //类型 0-输入参数,1-输出参数,2-输入输出参数
    private String mode;
    //数值
    private String type;
    //活动Id
    private String activityId;
    //任务Id
    private String tacheId;
    //流程变量值
    private String value;
    // 当前节点是否可改流程变量 Y-可改，N-不可改
    private String writable;
    //流程变量描述
    private String desc;
    //参数类型
    private String modeName;
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIsDisplay() {
		return isDisplay;
	}
	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getTacheId() {
		return tacheId;
	}
	public void setTacheId(String tacheId) {
		this.tacheId = tacheId;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getWritable() {
		return writable;
	}
	public void setWritable(String writable) {
		this.writable = writable;
	}
    public String getDesc() {
		return desc;
	}
	/**
	 * Ignores the modeName field and translates the current mode instead, so a value passed to
	 * setModeName is never returned here.
	 */
	public String getModeName() {
		return getModeNameById(getMode());
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * Translates the argument as a mode code before storing it. So "1" is stored as 输出, while a
	 * label passed in is stored as an empty string.
	 */
	public void setModeName(String modeName) {
		this.modeName = getModeNameById(modeName);
	}
	
	/**
	 * Returns an empty string for null or empty input. Otherwise it parses an int, and a parse
	 * failure leaves index at -1. Only 0, 1 and 2 map to labels, so both "abc" and "3" give an
	 * empty string.
	 */
	private String getModeNameById(String mode){
		String mn = "";
		int index = -1;
		if(mode == null || mode.equals("")) return mn;
		try{
			index = Integer.parseInt(mode);
		}catch(Exception e){
		}
		if(index == 0) mn = "输入";
		if(index == 1) mn = "输出";
		if(index == 2) mn = "输入输出";
		return mn;
	}
}
