/*
 * Stand-in for the workflow engine, which is not in the tree: the process instances in UOS_PROCESSINSTANCE.
 */
package com.zterc.uos.workflow.service.processinstance.dao;

import com.zterc.uos.workflow.engine.WorkflowStore;
import com.zterc.uos.workflow.model.ProcessInstanceDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.List;

public class ProcessInstanceDAOImpl implements ProcessInstanceDAO {

	private final WorkflowStore store = new WorkflowStore();

	public ProcessInstanceDto findProcessInstance(String processInstanceId) throws WMWorkflowException {
		try {
			List rows = store.query("SELECT PROCESSINSTANCEID, PACKAGEDEFINEID, NAME, STATE FROM UOS_PROCESSINSTANCE"
					+ " WHERE PROCESSINSTANCEID = ?", new Object[] { Long.valueOf(processInstanceId) });
			if (rows.isEmpty()) {
				return null;
			}
			Object[] r = (Object[]) rows.get(0);
			ProcessInstanceDto dto = new ProcessInstanceDto();
			dto.setProcessInstanceId(WorkflowStore.toLong(r[0]));
			dto.setProcessDefineId(WorkflowStore.toStr(WorkflowStore.toLong(r[1])));
			dto.setName(WorkflowStore.toStr(r[2]));
			dto.setState(r[3] == null ? 0 : ((Number) r[3]).intValue());
			return dto;
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	public byte[] getRelevantData(Long processInstanceId) throws WMWorkflowException {
		try {
			Object x = store.queryValue("SELECT RELEVANT_DATA FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = ?",
					new Object[] { processInstanceId });
			return x == null ? new byte[0] : x.toString().getBytes("UTF-8");
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		} catch (UnsupportedEncodingException e) {
			throw new WMWorkflowException(e);
		}
	}
}
