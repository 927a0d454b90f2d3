/*
 * Declares the helpers that turn order-side performer lists and name-value pairs into UOS workflow
 * inputs, along with creating work orders from workflow items.
 */
package com.welvitor.iom.orderdesign.common;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.welvitor.iom.orderdesign.dto.PerformerDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;

/**
 * 待办工单接口类
 */
public interface WorkOrderOper {
	public WorkOrderDto[] createWorkOrderByWorkItems(WMWorkItem[] uosptWorkItem,
			Long procInstanceId, Long orderId,
			PerformerDto[] nextPerformerDtos, boolean workOrderVisible,
			Long execeptionTacheId, Staff staff,
			Float autoTimeOut) throws UOSException, DAOSysException, TooLongException,
			RequiredException, SQLException;

	/**
	 * Builds the runtime participant information for the next activity from performer DTOs.
	 */
	public RuntimeInfoDto parsePerformerDto(PerformerDto[] nextPerformerDtos);

	public FormDataDto[] insertFormData(String name, String value);

	/**
	 * Converts name-value DTOs into workflow form data; insertFormData makes a one-entry input for
	 * it.
	 */
	public FormData parseFormData(FormDataDto[] omptFormDataDtos);

}
