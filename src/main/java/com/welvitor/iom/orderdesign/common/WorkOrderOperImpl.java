/*
 * Converts order-side data into the values that the UOS workflow calls take. parsePerformerDto
 * turns performer DTOs into a RuntimeInfoDto holding typed participants, and parseFormData turns
 * name-value DTOs into FormData process variables. insertFormData builds a one-entry array that
 * parseFormData accepts directly.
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
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;
import com.welvitor.iom.orderdesign.dto.PerformerDto;
import com.welvitor.iom.orderdesign.helpers.ValidateHelper;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 待办工单操作类
 */
public class WorkOrderOperImpl implements WorkOrderOper {
	private static Logger logger = Logger.getLogger(WorkOrderOperImpl.class);
	/**
	 * Created on first use by getUosOper and reused for the life of this object.
	 */
	private UosOper uosOper = null;
	
	/**
	 * 根据工作项创建待办工单，当前未实现，始终返回null
	 * 
	 * @param uosptWorkItem
	 *            工作项信息
	 * @param procInstanceId
	 *            流程实例ID
	 * @param orderId
	 *            订单ID
	 * @param nextPerformerDto
	 *            下一活动参与者信息
	 * @param workOrderVisible
	 *            能力标签
	 * @return null
	 * @throws UOSException
	 * @throws DAOSysException
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public WorkOrderDto[] createWorkOrderByWorkItems(WMWorkItem[] uosptWorkItem,
			java.lang.Long procInstanceId, java.lang.Long orderId,
			PerformerDto[] nextPerformerDto, boolean workOrderVisible,
			java.lang.Long accepId, Staff staff,
			Float autoTimeOut) throws UOSException, DAOSysException, TooLongException,
			RequiredException, SQLException {
		return null;
	}
	
	/**
	 * 分析代办工单，选择执行员工
	 * 
	 * @param nextPerformerDtos
	 *            下一待办工单
	 * @return RuntimeInfoDto 执行人
	 */
	public RuntimeInfoDto parsePerformerDto(PerformerDto[] nextPerformerDtos) {
		RuntimeInfoDto runtimeInfo = null;
		// A null array gives null, which UosOperImpl treats as no runtime information; an empty
		// array gives a RuntimeInfoDto with an empty participant list.
		if (nextPerformerDtos == null) {
			return runtimeInfo;
		}

		runtimeInfo = new RuntimeInfoDto();
		Collection participants = new ArrayList();
		// 设置预设用户、岗位或组织：1-员工，2-岗位，3-组织
		for (int i = 0; i < nextPerformerDtos.length; i++) {
			if (logger.isDebugEnabled()) {
				logger.debug("nextPerformerDtos[" + i + "].getType():"+ nextPerformerDtos[i]);
			}
			// Each element and its type must be non-null and each value must parse as an int;
			// otherwise a NullPointerException or NumberFormatException stops the loop. For
			// example, type "JOB" with value "42" adds participant 42 with code 2. A type other
			// than STAFF, JOB or ORG adds nothing.
			if (nextPerformerDtos[i].getType().equals("STAFF")) {
				participants
						.add(new WMParticipantImpl(
								Integer.parseInt(nextPerformerDtos[i]
										.getValue()),
								1));
			} else if (nextPerformerDtos[i].getType().equals("JOB")) {
				participants
						.add(new WMParticipantImpl(
								Integer.parseInt(nextPerformerDtos[i]
										.getValue()),
								2));
			} else if (nextPerformerDtos[i].getType().equals("ORG")) {
				participants
						.add(new WMParticipantImpl(
								Integer.parseInt(nextPerformerDtos[i]
										.getValue()),
								3));
			}
		}
		// All participants are stored under the key uos_next_activity, in array order.
		runtimeInfo.setParticipant("uos_next_activity", participants);
		return runtimeInfo;
	}

	/**
	 * Wraps one name-value pair in a one-element array, ready for parseFormData.
	 */
	public FormDataDto[] insertFormData(String key, String value) {
		FormDataDto omptFormDataDto = new FormDataDto();
		omptFormDataDto.setName(key);
		omptFormDataDto.setValue(value);
		return new FormDataDto[] { omptFormDataDto };
	}

	/**
	 * 设置流程所需的数据
	 * 
	 * @param omptFormDataDtos
	 *            流程变量
	 * @return 流程表单数据，参数为null时返回null
	 */
	public FormData parseFormData(FormDataDto[] omptFormDataDtos) {
		FormData formData = null;
		if (omptFormDataDtos == null) {
			return formData;
		}

		formData = new FormData();

		for (int i = 0; i < omptFormDataDtos.length; i++) {
			if (logger.isDebugEnabled()) {
				logger.debug("----流程变量："
						+ omptFormDataDtos[i].getName() + ":"
						+ omptFormDataDtos[i].getValue());
			}
			// Each name becomes a process variable holding its value, added in array order; a null
			// element throws NullPointerException.
			formData.put(omptFormDataDtos[i].getName(),
					omptFormDataDtos[i].getValue());
		}
		return formData;
	}

	/**
	 * Uses ValidateHelper to test the field and creates a UosOperImpl only when that check fails,
	 * so later calls return the same instance.
	 */
	private UosOper getUosOper() {
		if (!ValidateHelper.validateNotNull(uosOper)) {
			uosOper = new UosOperImpl();
		}
		return uosOper;
	}
}
