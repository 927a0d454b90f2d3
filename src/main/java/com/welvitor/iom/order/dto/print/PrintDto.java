package com.welvitor.iom.order.dto.print;

import java.io.Serializable;

/**
 * 工单打印信息，将零碎的打印信息归到一个大的对象中,其中包括服务订单，资源订单等信息<br>
 */
public class PrintDto  implements Serializable {

	/*
	 * 服务订单编码
	 */
	private String custOrderCode;
	
	/*
	 * 客户信息
	 */
	private PrintCustDto printCustDto;
	
	/*
	 * 资源订单信息
	 */
	private PrintResDto printResDto;
	
	/*
	 * 工单信息
	 */
	private PrintWorkOrderDto printWorkOrderDto;
	
	/*
	 * 设备信息
	 */
	private PrintDeviceDto printDeviceDto;
	
	/*
	 * 产品信息
	 */
	private PrintProdDto printProdDto;
	
	/*
	 * 打印日期
	 */
	private String printDate;
	
	/*
	 * 业务资源STR
	 */
	private String resAssginStr;
	
	/*
	 * 老的业务资源STR
	 */
	private String oldResAssignStr;
	
	
	/*
	 * 打印信息详细dto
	 */
	private PrintOrderDto printOrderDto;
	
	/**
	 * 获得服务订单编码
	 * 
	 * @return 返回 custOrderCode
	 */
	public String getCustOrderCode() {
		return custOrderCode;
	}

	/**
	 * 设置服务订单编码
	 * 
	 * @param custOrderCode
	 *            设置 service order code
	 */
	public void setCustOrderCode(String custOrderCode) {
		this.custOrderCode = custOrderCode;
	}

	/**
	 * 获得客户信息
	 * 
	 * @return 返回 printCustDto
	 */
	public PrintCustDto getPrintCustDto() {
		return printCustDto;
	}

	/**
	 * 设置客户信息
	 * 
	 * @param printCustDto
	 *            设置 customer information
	 */
	public void setPrintCustDto(PrintCustDto printCustDto) {
		this.printCustDto = printCustDto;
	}
	/**
	 * 获得资源订单信息
	 * 
	 * @return 返回 printResDto
	 */
	public PrintResDto getPrintResDto() {
		return printResDto;
	}

	/**
	 * 设置资源订单信息
	 * 
	 * @param printResDto
	 *            设置 printResDto
	 */
	public void setPrintResDto(PrintResDto printResDto) {
		this.printResDto = printResDto;
	}

	/**
	 * 获得工单信息服务信息+资源信息
	 * 
	 * @return 返回 printWorkOrderDto
	 */
	public PrintWorkOrderDto getPrintWorkOrderDto() {
		return printWorkOrderDto;
	}

	/**
	 * 设置工单信息服务信息+资源信息
	 * 
	 * @param printWorkOrderDto
	 *            设置 print work order
	 */
	public void setPrintWorkOrderDto(PrintWorkOrderDto printWorkOrderDto) {
		this.printWorkOrderDto = printWorkOrderDto;
	}

	/**
	 * 获得设备信息
	 * 
	 * @return 返回 printDeviceDto
	 */
	public PrintDeviceDto getPrintDeviceDto() {
		return printDeviceDto;
	}

	/**
	 * 设置设备信息
	 * 
	 * @param printDeviceDto
	 *            设置 print device
	 */
	public void setPrintDeviceDto(PrintDeviceDto printDeviceDto) {
		this.printDeviceDto = printDeviceDto;
	}

	/**
	 * 获得产品信息
	 * 
	 * @return 返回 printProdDto
	 */
	public PrintProdDto getPrintProdDto() {
		return printProdDto;
	}

	/**
	 * 设置产品信息
	 * 
	 * @param printProdDto
	 *            设置 printProdDto
	 */
	public void setPrintProdDto(PrintProdDto printProdDto) {
		this.printProdDto = printProdDto;
	}
	
	/**
     * 获得打印日期
     * 
     * @return 返回 printDate
     */
    public String getPrintDate()
    {
        return printDate;
    }
    
    /**
     * 获得业务资源STR
     */
    public String getResAssginStr()
    {
		return resAssginStr;
	}

    /**
     * 获得老的业务资源STR
     */
	public String getOldResAssignStr() 
	{
		return oldResAssignStr;
	}
	
    /**
     * 获得打印信息详细dto
     * 
     * @return 返回 printOrderDto
     */    
	public PrintOrderDto getPrintOrderDto()
	{
		return printOrderDto;
	}
    /**
     * 设置打印日期
     * @param printDate 设置 printDate
     */
	public void setPrintDate(String printDate)
    {
        this.printDate = printDate;
    }
	
	/**
     * 设置业务资源STR
     * @param resAssginStr 设置 resAssginStr
     */
	public void setResAssginStr(String resAssginStr) 
	{
		this.resAssginStr = resAssginStr;	
	}

	 /**
     * 设置老的业务资源STR
     * @param oldResAssignStr 设置 oldResAssignStr
     */
	public void setOldResAssignStr(String oldResAssignStr) 
	{
		this.oldResAssignStr=oldResAssignStr;
	}

	/**
     * 设置打印信息详细dto
     * @param printOrderDto 设置 printOrderDto
     */
	public void setPrintOrderDto(PrintOrderDto printOrderDto)
	{
		this.printOrderDto = printOrderDto;	
	}

	  /**
	   * Equality is by value on custOrderCode only, so two print bundles for the same service
	   * order collide in sets and map keys even if their customer, resource or work order parts
	   * differ.
	   */
	  public boolean equals(Object obj)
	    {
	        if(this == obj)
	            return true;
	        if(!(obj instanceof PrintDto))
	        {
	            return false;
	        } else
	        {
	        	PrintDto tmpPrintDto = (PrintDto)obj;
	            // Two PrintDto objects are equal when their custOrderCode values are equal, both
	            // null counting as equal; every other field, including the nested DTOs and the
	            // resource strings, is ignored. Keep hashCode keyed on the same single field.
	            return !(tmpPrintDto.custOrderCode == null ? custOrderCode != null : !tmpPrintDto.custOrderCode.equals(custOrderCode));
	        }
	    }

	    public int hashCode()
	    {
	        // Seed and multiplier are bytes but are widened to int before any arithmetic, so no
	        // byte overflow occurs.
	        byte seed = 17;
	        byte multiplier = 37;
	        int result = seed;
	        // Hash is 37 * 17 plus the code's hash, so a null code always yields 629. The int
	        // arithmetic may wrap on overflow, which is harmless for a hash.
	        result = multiplier * result + (custOrderCode == null ? 0 : custOrderCode.hashCode());
	        return result;
	    }

	    public String toString()
	    {
	        // The output starts with ", " and then the code, so a null code prints as ", null".
	        // Only custOrderCode appears in it.
	        return (new StringBuffer()).append("").append(", ").append(custOrderCode).toString();
	    }
}
