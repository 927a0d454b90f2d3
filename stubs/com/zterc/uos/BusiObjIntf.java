package com.zterc.uos;

import java.util.HashMap;

import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.datacommon.dto.ExecuteBusinessObjDto;
import com.zterc.uos.exception.SystemException;

/**
 * Stand-in for the framework class com.zterc.uos.BusiObjIntf: runs a configured business object
 * (a PB_BUSINESS_OBJ row: a Java method, a query service or a procedure) with the given arguments
 * and gives its result. The project runs business objects in
 * com.welvitor.iom.datacommon.bl.Tool.executeBusinessObj; this hands the call on to it.
 */
public class BusiObjIntf {

	public Object execute(Long businessObjId, Class[] parameterTypes, Object[] parameterValues)
			throws UOSException {
		ExecuteBusinessObjDto dto = new ExecuteBusinessObjDto();
		dto.setBusinessObjId(businessObjId);
		dto.setParameterType(parameterTypes);
		dto.setParameterValue(parameterValues);
		try {
			HashMap result = new Tool().executeBusinessObj(dto);
			return result.get("returnValue");
		} catch (UOSException e) {
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}
}
