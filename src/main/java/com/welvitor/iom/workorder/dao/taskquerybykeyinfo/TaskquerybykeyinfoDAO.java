/*
 * Declares the task lookups: a paged work order query by a condition object, two reads of
 * preconfiguration by service, reason and customer product type (one giving a single Long, one
 * giving an array), and a call that fills export data into a work order object.
 */
package com.welvitor.iom.workorder.dao.taskquerybykeyinfo;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.UosPreCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.SQLException;

public interface TaskquerybykeyinfoDAO {
	WorkOrderPageDto queryWorkOrderByCond(QryConditionDto qryCondition, int PageIndex,int PageSize) throws RequiredException,SystemException,SQLException;
	Long qryUosPreConfig(Long serviceId,Long reasonId,String custProdTypeId) throws SQLException;
	UosPreCfgDto[] qryUosPreConfigByCond(Long serviceId,Long reasonId,String custProdTypeId) throws SQLException;
	void getWorkOrderExportData(WorkOrderDto vwWorkOrderDto) throws SQLException;
}
