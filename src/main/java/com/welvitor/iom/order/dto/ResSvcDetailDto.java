/*
 * Describes one resource detail entry as a serializable bean: sequence and level numbers, two
 * exchange ids, resource type, device code and port, an upper type and device code, and two
 * extension strings. An entry can hold one nested ResSvcDetailDto through childResDetailDto, and
 * the isChild flag marks an entry as a child. The link and the flag are set independently, so
 * neither updates the other.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class ResSvcDetailDto implements Serializable {


	private Long id;

	private Long linkSeq;

	private Long resLevel;

	private String exchId;
	
	private String exchName;

	/**
	 * Its accessors are getZExchId and setZExchId; by the JavaBeans naming rule a name whose first
	 * two letters are capitals keeps its case, so the bean property is "ZExchId", not "zExchId".
	 */
	private String zExchId;

	private Long resTypeId;
	
	private String resTypeName;

	private String devCode;

	/**
	 * Together with upDevCode this names an upper resource by type and code; both are stored apart
	 * from resTypeId and devCode, and nothing links the pairs.
	 */
	private Long upResTypeId;

	private String upDevCode;

	private String devPort;
	private String resCode;

	private String resOrient;

	/**
	 * Free strings; nothing here gives extendA or extendB a meaning or a format.
	 */
	private String extendA;

	private String extendB;

	private String devDesc;
	
	/**
	 * A single reference, so nesting forms a chain with one child per level rather than a list,
	 * and the chain ends where this field is null.
	 */
	private ResSvcDetailDto childResDetailDto;
	
	/**
	 * A primitive, so it reads false until setChild(true) is called; because the getter is isChild
	 * and the setter setChild, the bean property is named "child".
	 */
	private boolean isChild = false;
	
	public void setId(Long id){
		this.id=id;
	}

	public void setLinkSeq(Long linkSeq){
		this.linkSeq=linkSeq;
	}

	public void setResLevel(Long resLevel){
		this.resLevel=resLevel;
	}

	public void setExchId(String exchId){
		this.exchId=exchId;
	}

	public void setZExchId(String zExchId){
		this.zExchId=zExchId;
	}

	public void setResTypeId(Long resTypeId){
		this.resTypeId=resTypeId;
	}
	
	public void setResTypeName(String resTypeName){
		this.resTypeName=resTypeName;
	}

	public void setDevCode(String devCode){
		this.devCode=devCode;
	}

	public void setUpResTypeId(Long upResTypeId){
		this.upResTypeId=upResTypeId;
	}

	public void setUpDevCode(String upDevCode){
		this.upDevCode=upDevCode;
	}

	public void setDevPort(String devPort){
		this.devPort=devPort;
	}
	public void setResCode(String resCode){
		this.resCode=resCode;
	}

	public void setResOrient(String resOrient){
		this.resOrient=resOrient;
	}

	public void setExtendA(String extendA){
		this.extendA=extendA;
	}

	public void setExtendB(String extendB){
		this.extendB=extendB;
	}
	public Long getId() {
		return id;
	}
	public Long getLinkSeq() {
		return linkSeq;
	}
	public Long getResLevel() {
		return resLevel;
	}
	public String getExchId() {
		return exchId;
	}
	public String getZExchId() {
		return zExchId;
	}
	public Long getResTypeId() {
		return resTypeId;
	}
	public String getResTypeName() {
		return resTypeName;
	}
	public String getDevCode() {
		return devCode;
	}
	public Long getUpResTypeId() {
		return upResTypeId;
	}
	public String getUpDevCode() {
		return upDevCode;
	}
	public String getDevPort() {
		return devPort;
	}
	public String getResCode() {
		return resCode;
	}
	public String getResOrient() {
		return resOrient;
	}
	public String getExtendA() {
		return extendA;
	}
	public String getExtendB() {
		return extendB;
	}

	public String getDevDesc() {
		return devDesc;
	}

	public void setDevDesc(String devDesc) {
		this.devDesc = devDesc;
	}

	public String getExchName() {
		return exchName;
	}

	public void setExchName(String exchName) {
		this.exchName = exchName;
	}

	public ResSvcDetailDto getChildResDetailDto() {
		return childResDetailDto;
	}

	public void setChildResDetailDto(ResSvcDetailDto childResDetailDto) {
		this.childResDetailDto = childResDetailDto;
	}

	public boolean isChild() {
		return isChild;
	}

	public void setChild(boolean isChild) {
		this.isChild = isChild;
	}

}
