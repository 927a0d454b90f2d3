/*
 * Stand-in for the workflow engine, which is not in the tree: the client of the process definitions.
 */
package com.zterc.uos.workflow.processdefinition.client;

import com.zterc.uos.UOSException;
import com.zterc.uos.workflow.engine.WorkflowStore;
import com.zterc.uos.workflow.processdefinition.PackageApplyRuleManager;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionException;
import com.zterc.uos.workflow.processdefinition.dto.ProcessDefinitionDto;
import com.zterc.uos.workflow.processdefinition.dto.UosWbisfDto;

import java.sql.SQLException;
import java.util.List;

public class ProcessDefinitionClient {

	private final WorkflowStore store = new WorkflowStore();

	/**
	 * The definition (UOS_PROCESSDEFINE.PACKAGEDEFINEID) the package rules give the service in the
	 * area. The order is not used by the rules here.
	 */
	public String findProcessDefinitionId(Long serviceId, Long areaId, Long orderId) throws UOSException {
		ProcessDefinitionDto[] dtos = new PackageApplyRuleManager().findProcessDefinitionDtos(serviceId, areaId, null);
		if (dtos == null) {
			throw new ProcessDefinitionException("no process definition for service " + serviceId + " in area " + areaId);
		}
		return String.valueOf(dtos[0].getProcessDefineId());
	}

	public ProcessDefinitionDto selectProcessDefinitionById(String processDefineId) throws UOSException {
		try {
			List rows = store.query("SELECT PACKAGEDEFINEID, PACKAGEID, NAME, STATE FROM UOS_PROCESSDEFINE"
					+ " WHERE PACKAGEDEFINEID = ?", new Object[] { WorkflowStore.toLong(processDefineId) });
			if (rows.isEmpty()) {
				throw new ProcessDefinitionException("no process definition " + processDefineId);
			}
			Object[] r = (Object[]) rows.get(0);
			ProcessDefinitionDto dto = new ProcessDefinitionDto();
			dto.setProcessDefineId(WorkflowStore.toLong(r[0]));
			dto.setPackageId(WorkflowStore.toStr(WorkflowStore.toLong(r[1])));
			dto.setName(WorkflowStore.toStr(r[2]));
			dto.setState(WorkflowStore.toStr(r[3]));
			return dto;
		} catch (SQLException e) {
			throw new ProcessDefinitionException(e);
		}
	}

	/**
	 * The definition of an engine object: type 1 a process instance, type 2 an activity
	 * instance.
	 */
	public String qryParetnIdByUosId(Long uosId, String type) throws UOSException {
		try {
			String sql = "2".equals(type) ? "SELECT P.PACKAGEDEFINEID FROM UOS_PROCESSINSTANCE P, UOS_ACTIVITYINSTANCE A"
					+ " WHERE A.PROCESSINSTANCEID = P.PROCESSINSTANCEID AND A.ACTIVITYINSTANCEID = ?"
					: "SELECT PACKAGEDEFINEID FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = ?";
			return WorkflowStore.toStr(store.queryValue(sql, new Object[] { uosId }));
		} catch (SQLException e) {
			throw new ProcessDefinitionException(e);
		}
	}

	/** The XPDL text kept with the definition, or "" when none. */
	public String getXPDL(long processDefineId) throws UOSException {
		try {
			Object x = store.queryValue("SELECT XPDL FROM UOS_PROCESSDEFINE WHERE PACKAGEDEFINEID = ?",
					new Object[] { new Long(processDefineId) });
			return x == null ? "" : x.toString();
		} catch (SQLException e) {
			throw new ProcessDefinitionException(e);
		}
	}

	public void setXPDL(long processDefineId, String xpdl) throws UOSException {
		try {
			if (store.update("UPDATE UOS_PROCESSDEFINE SET XPDL = ? WHERE PACKAGEDEFINEID = ?", new Object[] { xpdl,
					new Long(processDefineId) }) == 0) {
				throw new ProcessDefinitionException("no process definition " + processDefineId);
			}
		} catch (SQLException e) {
			throw new ProcessDefinitionException(e);
		}
	}

	/** Keeps the relation of the engine id to the service flow id (UOS_WBISF_ID). */
	public void insertUosSFRela(UosWbisfDto rela) throws UOSException {
		try {
			store.update("DELETE FROM UOS_WBISF_ID WHERE UOS_ID = ? AND TYPE = ?", new Object[] { rela.getUosId(),
					rela.getType() });
			store.update("INSERT INTO UOS_WBISF_ID (UOS_ID, SF_ID, TYPE) VALUES (?,?,?)", new Object[] { rela.getUosId(),
					rela.getSfId(), rela.getType() });
		} catch (SQLException e) {
			throw new ProcessDefinitionException(e);
		}
	}
}
