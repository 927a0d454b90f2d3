/*
 * Carries one exported work-order row as nineteen String properties. Each property has a plain
 * getter and setter with no validation, conversion or default. A caller fills it through the
 * setters and reads it back through the getters, and nothing links one field to another. Each
 * field is therefore null until set, and its getter returns that null unchanged. It defines no
 * equals, hashCode or toString and does not implement Serializable, so two instances are equal
 * only when they are the same object.
 */
package com.welvitor.iom.workorder.dto;

public class WorkOrderExportDto {
	public String getOldAcctNbr() {
		return oldAcctNbr;
	}
	public void setOldAcctNbr(String oldAcctNbr) {
		this.oldAcctNbr = oldAcctNbr;
	}
	public String getAccessSpeech() {
		return accessSpeech;
	}
	public void setAccessSpeech(String accessSpeech) {
		this.accessSpeech = accessSpeech;
	}
	public String getAdslAccount() {
		return adslAccount;
	}
	public void setAdslAccount(String adslAccount) {
		this.adslAccount = adslAccount;
	}
	public String getAdslPwd() {
		return adslPwd;
	}
	/**
	 * Stores the value exactly as given, with no trimming or checking, and getAdslPwd returns that
	 * same string.
	 */
	public void setAdslPwd(String adslPwd) {
		this.adslPwd = adslPwd;
	}
	public String getAdslResInfo() {
		return adslResInfo;
	}
	public void setAdslResInfo(String adslResInfo) {
		this.adslResInfo = adslResInfo;
	}
	public String getDeviceNo() {
		return deviceNo;
	}
	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	public String getInNetType() {
		return inNetType;
	}
	public void setInNetType(String inNetType) {
		this.inNetType = inNetType;
	}
	public String getLanResInfo() {
		return lanResInfo;
	}
	public void setLanResInfo(String lanResInfo) {
		this.lanResInfo = lanResInfo;
	}
	public String getLxGroupNum() {
		return lxGroupNum;
	}
	public void setLxGroupNum(String lxGroupNum) {
		this.lxGroupNum = lxGroupNum;
	}
	public String getLxNum() {
		return lxNum;
	}
	public void setLxNum(String lxNum) {
		this.lxNum = lxNum;
	}
	public String getNbr() {
		return nbr;
	}
	public void setNbr(String nbr) {
		this.nbr = nbr;
	}
	public String getOldNbr() {
		return oldNbr;
	}
	public void setOldNbr(String oldNbr) {
		this.oldNbr = oldNbr;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getProdState() {
		return prodState;
	}
	public void setProdState(String prodState) {
		this.prodState = prodState;
	}
	public String getPsCode() {
		return psCode;
	}
	public void setPsCode(String psCode) {
		this.psCode = psCode;
	}
	public String getSignParam() {
		return signParam;
	}
	public void setSignParam(String signParam) {
		this.signParam = signParam;
	}
	public String getSubProd() {
		return subProd;
	}
	public void setSubProd(String subProd) {
		this.subProd = subProd;
	}
	public String getWithTel() {
		return withTel;
	}
	public void setWithTel(String withTel) {
		this.withTel = withTel;
	}
	public String getYinNum() {
		return yinNum;
	}
	public void setYinNum(String yinNum) {
		this.yinNum = yinNum;
	}
	/**
	 * No constructor is declared, so the implicit no-argument constructor leaves all nineteen
	 * fields null until their setters run.
	 */
	private String adslAccount;
	private String adslPwd;
	private String nbr;
	private String oldNbr;
	private String deviceNo;
	private String psCode;
	private String prodState;
	private String signParam;
	private String yinNum;
	private String lxNum;
	private String lxGroupNum;
	private String subProd;
	private String payType;
	private String withTel;
	private String inNetType;
	private String accessSpeech;
	private String adslResInfo;
	private String lanResInfo;
	private String oldAcctNbr;
}
