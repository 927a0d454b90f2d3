/*
 * Stand-in for the workflow engine, which is not in the tree: the rules that apply a process package to a
 * service in an area (UOS_PACKAGE_APPLY_RULE).
 */
package com.zterc.uos.workflow.processdefinition;

import com.zterc.uos.workflow.engine.WorkflowStore;
import com.zterc.uos.workflow.processdefinition.dto.ProcessDefinitionDto;

import java.sql.SQLException;
import java.util.List;

public class PackageApplyRuleManager {

	private final WorkflowStore store = new WorkflowStore();

	/**
	 * The active definitions of the active packages that a rule applies to the service in the area
	 * (a rule without area applies everywhere), those of the area's own rules first; null when
	 * none. processType is not used by the rules here.
	 */
	public ProcessDefinitionDto[] findProcessDefinitionDtos(Long serviceId, Long areaId, String processType)
			throws ProcessDefinitionException {
		try {
			List rows = store.query("SELECT C.PACKAGEDEFINEID, C.PACKAGEID, C.NAME, C.STATE"
					+ " FROM UOS_PACKAGE_APPLY_RULE B, UOS_PROCESSDEFINE C, UOS_PACKAGE P"
					+ " WHERE B.PACKAGEID = C.PACKAGEID AND P.PACKAGEID = B.PACKAGEID AND B.STATE = '10A'"
					+ " AND C.STATE = '10A' AND P.STATE = '10A' AND B.SERVICE_ID = ? AND (B.AREA_ID = ? OR B.AREA_ID IS NULL)"
					+ " ORDER BY CASE WHEN B.AREA_ID IS NULL THEN 1 ELSE 0 END, C.PACKAGEDEFINEID DESC",
					new Object[] { serviceId, areaId });
			if (rows.isEmpty()) {
				return null;
			}
			ProcessDefinitionDto[] dtos = new ProcessDefinitionDto[rows.size()];
			for (int i = 0; i < dtos.length; i++) {
				Object[] r = (Object[]) rows.get(i);
				dtos[i] = new ProcessDefinitionDto();
				dtos[i].setProcessDefineId(WorkflowStore.toLong(r[0]));
				dtos[i].setPackageId(WorkflowStore.toStr(WorkflowStore.toLong(r[1])));
				dtos[i].setName(WorkflowStore.toStr(r[2]));
				dtos[i].setState(WorkflowStore.toStr(r[3]));
			}
			return dtos;
		} catch (SQLException e) {
			throw new ProcessDefinitionException(e);
		}
	}
}
