/*
 * Serializable bean for one line of a requirement order. It carries the customer, A-end and Z-end
 * access ids with their access records, addresses and exchanges, and the market product and
 * associated business product with their ids, names and codes. It also holds the quantity, a
 * business account, a resource check flag, the customer environment, product attributes, a
 * resource service id and name, and a change marker. Accessors pass references in and out without
 * checks or copying, and ids and their matching objects, such as accessId and aAccessDto or
 * custEnvId and custEnvDto, are separate fields not kept in step here.
 */
package com.welvitor.iom.orderaccept.dto;

import com.welvitor.iom.product.dto.AccessDto;

import java.io.Serializable;

/**
 * 需求子单信息
 * 
 * 
 */
public class RequireSubOrderDto implements Serializable {
	/** 需求子单ID */
	private Long requireSubOrderId;
	/** 需求单ID */
	private Long requireOrderId;
	/** 客户ID */
	private Long custId;
	/** A端接入号码 */
	private Long accessId;
	/** Z端接入号码 */
	private Long zAccessId;
	/** 市场产品（内部代码或表达ID） */
	private Long productId;
	/** 接入设备 */
	private Long custEnvId;
	/** 产品数量 */
	private Long productNum;
	/** 业务帐号 */
	private String userName;
	/** 资源是否满足 */
	private String resIsOk;
	
	/** 接入设备信息*/
	private CustEnvDto custEnvDto;
	
	/** A端接入号码信息*/
	private AccessDto aAccessDto;
	/** Z端接入号码信息*/
	private AccessDto zAccessDto;
	
	/** 与业务产品配置ID */
	private Long evtWithProdId;
	/** 与业务产品配置名称*/
	private String evtWithProdName;
	/** 市场产品名称*/
	private String productName;
	/** A端接入地址*/
	private String aAddrName;
	/** Z端接入地址*/
	private String zAddrName;
	/** A端接入局所*/
	private String aExchName;
	/** Z端接入局所*/
	private String zExchName;		
	/** 业务产品编码*/
	private String evtWithProdCode;		
	/** 市场产品编码*/
	private String productCode;		
	/** 产品实例编码*/
	private Long indepProdInstId;	
	
	/** 产品属性信息 */
	private ProdAttrDto[] prodAttrDtos;
	/** 资源业务命名SERVICE_ID */
	private Long resServiceId;
	/** 资源业务命名SERVICE_NAME*/
	private String resServiceName;
	/** 是不是变更子单 */
	private int isChangeSub;
	
	/**
	 * The A-end id getter is getAccessId, without an A prefix, while the Z end uses getZAccessId;
	 * pick the one that matches the end.
	 */
	public Long getAccessId() {
		return accessId;
	}

	public Long getCustEnvId() {
		return custEnvId;
	}

	public Long getCustId() {
		return custId;
	}

	public Long getProductId() {
		return productId;
	}

	/**
	 * Boxed count; null when never set, so unboxing without a check throws NullPointerException.
	 */
	public Long getProductNum() {
		return productNum;
	}

	public Long getRequireOrderId() {
		return requireOrderId;
	}

	public Long getRequireSubOrderId() {
		return requireSubOrderId;
	}

	/**
	 * resIsOk is a string flag, not a boolean; no values are enforced.
	 */
	public String getResIsOk() {
		return resIsOk;
	}

	public Long getZAccessId() {
		return zAccessId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * The parameter is named accessId but the value goes into the Z-end field, not into accessId.
	 */
	public void setZAccessId(Long accessId) {
		zAccessId = accessId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setResIsOk(String resIsOk) {
		this.resIsOk = resIsOk;
	}

	public void setRequireSubOrderId(Long requireSubOrderId) {
		this.requireSubOrderId = requireSubOrderId;
	}

	public void setRequireOrderId(Long requireOrderId) {
		this.requireOrderId = requireOrderId;
	}

	public void setProductNum(Long productNum) {
		this.productNum = productNum;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public void setCustId(Long custId) {
		this.custId = custId;
	}

	public void setCustEnvId(Long custEnvId) {
		this.custEnvId = custEnvId;
	}

	public void setAccessId(Long accessId) {
		this.accessId = accessId;
	}

	public CustEnvDto getCustEnvDto() {
		return custEnvDto;
	}

	public void setCustEnvDto(CustEnvDto custEnvDto) {
		this.custEnvDto = custEnvDto;
	}

	/**
	 * The A-end record is returned as stored and shared with the caller, not copied.
	 */
	public AccessDto getAAccessDto() {
		return aAccessDto;
	}

	public void setAAccessDto(AccessDto accessDto) {
		aAccessDto = accessDto;
	}

	public AccessDto getZAccessDto() {
		return zAccessDto;
	}

	public void setZAccessDto(AccessDto accessDto) {
		zAccessDto = accessDto;
	}

	public Long getEvtWithProdId() {
		return evtWithProdId;
	}

	public void setEvtWithProdId(Long evtWithProdId) {
		this.evtWithProdId = evtWithProdId;
	}

	public String getEvtWithProdName() {
		return evtWithProdName;
	}

	public void setEvtWithProdName(String evtWithProdName) {
		this.evtWithProdName = evtWithProdName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Address and exchange names are plain strings kept apart from the access records; they are
	 * not derived from them.
	 */
	public String getAAddrName() {
		return aAddrName;
	}

	public void setAAddrName(String addrName) {
		aAddrName = addrName;
	}

	public String getZAddrName() {
		return zAddrName;
	}

	public void setZAddrName(String addrName) {
		zAddrName = addrName;
	}

	public String getAExchName() {
		return aExchName;
	}

	public void setAExchName(String exchName) {
		aExchName = exchName;
	}

	public String getZExchName() {
		return zExchName;
	}

	public void setZExchName(String exchName) {
		zExchName = exchName;
	}

	public String getEvtWithProdCode() {
		return evtWithProdCode;
	}

	public void setEvtWithProdCode(String evtWithProdCode) {
		this.evtWithProdCode = evtWithProdCode;
	}

	public String getProductCode() {
		return productCode;
	}

	/**
	 * Instance id returned as stored, null until setIndepProdInstId is called.
	 */
	public Long getIndepProdInstId() {
		return indepProdInstId;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setIndepProdInstId(Long indepProdInstId) {
		this.indepProdInstId = indepProdInstId;
	}

	public String getResServiceName() {
		return resServiceName;
	}

	public Long getResServiceId() {
		return resServiceId;
	}

	/**
	 * Returns the attribute array itself, so element changes by the caller reach this sub-order.
	 * Each ProdAttrDto also carries its own reqSubOrderId, which is not filled from this object.
	 */
	public ProdAttrDto[] getProdAttrDtos() {
		return prodAttrDtos;
	}

	public void setResServiceName(String resServiceName) {
		this.resServiceName = resServiceName;
	}

	/**
	 * This is a primitive int, so it reads 0 when never set, unlike the boxed fields that read
	 * null.
	 */
	public int getIsChangeSub() {
		return isChangeSub;
	}

	public void setResServiceId(Long resServiceId) {
		this.resServiceId = resServiceId;
	}

	public void setProdAttrDtos(ProdAttrDto[] prodAttrDtos) {
		this.prodAttrDtos = prodAttrDtos;
	}

	/**
	 * Any int is accepted; no particular values are checked here.
	 */
	public void setIsChangeSub(int isChangeSub) {
		this.isChangeSub = isChangeSub;
	}
	
	
}
