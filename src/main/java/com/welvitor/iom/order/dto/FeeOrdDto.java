/*
 * Carries one fee order entry as a plain serializable bean. Every field starts null, and each
 * getter or setter reads or writes one field with no checks, so callers must handle null
 * themselves.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class FeeOrdDto implements Serializable
{
	private Long id = null;
	private Long serviceOrderId = null;
	private String feeId = null;
	private String actType = null;
	private String feeType = null;
	private String extendA = null;
	private String extendB = null;
	
	/**
	 * The setter stores the caller's array reference and the getter hands back that same array, so
	 * either side's edits to its elements are seen by the other.
	 */
	private FeeOrdAttrDto[] feeOrdAttrDto = null;

	
	public Long 			getId(){return id;}
	public Long  			getServiceOrderId(){return serviceOrderId;}
	public String  			getFeeId(){return feeId;}
	public String  			getActType(){return actType;}
	public String  			getFeeType(){return feeType;}
	public String  			getExtendA(){return extendA;}
	public String  			getExtendB(){return extendB;}
	
	public FeeOrdAttrDto[]  getFeeOrdAttrDto(){return feeOrdAttrDto;}

	public void  setId(Long id){this.id = id;} 
	public void  setServiceOrderId(Long serviceOrderId){this.serviceOrderId = serviceOrderId;} 
	public void  setFeeId(String feeId){this.feeId = feeId;} 
	public void  setActType(String actType){this.actType = actType;} 
	public void  setFeeType(String feeType){this.feeType = feeType;} 
	public void  setExtendA(String extendA){this.extendA = extendA;}
	public void  setExtendB(String extendB){this.extendB = extendB;} 
	
	public void  setFeeOrdAttrDto(FeeOrdAttrDto[] feeOrdAttrDto){this.feeOrdAttrDto = feeOrdAttrDto;}	
	
}
