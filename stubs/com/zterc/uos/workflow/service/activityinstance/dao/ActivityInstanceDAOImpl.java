/*
 * Stand-in for the workflow engine, which is not in the tree: the activity instances in UOS_ACTIVITYINSTANCE.
 */
package com.zterc.uos.workflow.service.activityinstance.dao;

import com.zterc.uos.workflow.engine.WorkflowStore;
import com.zterc.uos.workflow.model.ActivityInstanceDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

import java.sql.SQLException;
import java.util.List;

public class ActivityInstanceDAOImpl implements ActivityInstanceDAO {

	private static final String COLUMNS = "ACTIVITYINSTANCEID, PROCESSINSTANCEID, ACTIVITYDEFINITIONID, NAME, TACHE_ID,"
			+ " STATE, DIRECTION";

	private final WorkflowStore store = new WorkflowStore();

	public ActivityInstanceDto findActivityInstance(String activityInstanceId) throws WMWorkflowException {
		return one("SELECT " + COLUMNS + " FROM UOS_ACTIVITYINSTANCE WHERE ACTIVITYINSTANCEID = ?", Long
				.valueOf(activityInstanceId));
	}

	public ActivityInstanceDto findLastActivityInstanceByProcess(Long processInstanceId) throws WMWorkflowException {
		return one("SELECT " + COLUMNS + " FROM UOS_ACTIVITYINSTANCE WHERE ACTIVITYINSTANCEID = (SELECT MAX(ACTIVITYINSTANCEID)"
				+ " FROM UOS_ACTIVITYINSTANCE WHERE PROCESSINSTANCEID = ?)", processInstanceId);
	}

	private ActivityInstanceDto one(String sql, Long id) throws WMWorkflowException {
		try {
			List rows = store.query(sql, new Object[] { id });
			if (rows.isEmpty()) {
				return null;
			}
			Object[] r = (Object[]) rows.get(0);
			ActivityInstanceDto dto = new ActivityInstanceDto();
			dto.setActivityInstanceId(WorkflowStore.toLong(r[0]));
			dto.setProcessInstanceId(WorkflowStore.toLong(r[1]));
			dto.setActivityDefinitionId(WorkflowStore.toStr(r[2]));
			dto.setName(WorkflowStore.toStr(r[3]));
			dto.setTacheId(WorkflowStore.toLong(r[4]));
			dto.setState(WorkflowStore.toStr(r[5]));
			dto.setDirection(WorkflowStore.toStr(r[6]));
			return dto;
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}
}
