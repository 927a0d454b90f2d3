/*
 * Pairs a custOrderCode with a WorkOrderDto for printing and is the object PrintDto holds through
 * setPrintWorkOrderDto. Equality, hashing and toString look only at custOrderCode, so two
 * instances with the same code but different work orders are treated as equal.
 */
package com.welvitor.iom.order.dto.print;

import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.io.Serializable;

/**
 * 工单打印信息<br>
 */
public class PrintWorkOrderDto implements Serializable {

	/*
	 * 服务订单编码
	 */
	private String custOrderCode;
	/*
	 * 工单信息
	 */
	private WorkOrderDto workOrderDto;
	
	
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
	 *            设置 custOrderCode
	 */
	public void setCustOrderCode(String custOrderCode) {
		this.custOrderCode = custOrderCode;
	}

	/**
	 * 获得 工单
	 * 
	 * @return 返回 workOrderDto
	 */
	public WorkOrderDto getWorkOrderDto() {
		return workOrderDto;
	}

	/**
	 * 设置 工单
	 * 
	 * @param workOrderDto
	 *            设置 workOrderDto
	 */
	public void setWorkOrderDto(WorkOrderDto workOrderDto) {
		this.workOrderDto = workOrderDto;
	}
	
	


	@Override
	public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof PrintWorkOrderDto))
        {
            return false;
        } else
        {
        	PrintWorkOrderDto tmpPrintWorkOrder = (PrintWorkOrderDto)obj;
            // Null-safe: two null codes are equal, one null is not, otherwise String.equals
            // compares them.
            return !(tmpPrintWorkOrder.custOrderCode == null ? custOrderCode != null : !tmpPrintWorkOrder.custOrderCode.equals(custOrderCode));
        }
    }

	@Override
    public int hashCode()
    {
        byte seed = 17;
        byte multiplier = 37;
        int result = seed;
        // Gives 37*17 = 629 plus the code's hash, or 629 when custOrderCode is null, matching
        // equals.
        result = multiplier * result + (custOrderCode == null ? 0 : custOrderCode.hashCode());
        return result;
    }

	@Override
    public String toString()
    {
        // Output is ", " followed by the code, for example ", null" when unset.
        return (new StringBuffer()).append("").append(", ").append(custOrderCode).toString();
    }
}
