/*
 * Stand-in for the workflow engine, which is not in the tree: the engine's tables in the project's
 * database (UOS_PROCESSDEFINE, UOS_PROCESSDEFINE_APPEND, UOS_PROCESSINSTANCE, UOS_ACTIVITYINSTANCE,
 * UOS_WORKITEM, UOS_COMMANDQUEUE, UOS_ERROR, ...), read and written over JDBC.
 */
package com.zterc.uos.workflow.engine;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.model.WorkItemDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class WorkflowStore extends AbstractDAOImpl {

	/** Process instance states (UOS_PROCESSINSTANCE.STATE). */
	public static final int PI_NOT_STARTED = 1;

	public static final int PI_RUNNING = 2;

	public static final int PI_SUSPENDED = 3;

	public static final int PI_COMPLETED = 4;

	public static final int PI_TERMINATED = 5;

	public static final int PI_ROLLED_BACK = 6;

	/** Activity instance states (UOS_ACTIVITYINSTANCE.STATE). */
	public static final int AI_RUNNING = 2;

	public static final int AI_SUSPENDED = 3;

	public static final int AI_COMPLETED = 4;

	public static final int AI_CANCELED = 5;

	public static final int AI_WAITING = 6;

	/** Work item states (UOS_WORKITEM.STATE). */
	public static final int WI_OPEN = 1;

	public static final int WI_SUSPENDED = 2;

	public static final int WI_DISABLED = 3;

	public static final int WI_COMPLETED = 4;

	public static final int WI_CANCELED = 5;

	private static final String WORKITEM_COLUMNS = "WORKITEMID,PROCESSINSTANCEID,ACTIVITYINSTANCEID,ACTIVITYDEFINITIONID,"
			+ "TACHE_ID,STATE,PARTICIPANT_ID,POSITION_ID,ORGANIZATION_ID";

	public long nextId(String sequence) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement("SELECT NEXT VALUE FOR " + sequence + " FROM DUAL");
			rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/** Runs an insert, update or delete with the given parameters; returns the row count. */
	public int update(String sql, Object[] params) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			bind(ps, params);
			return ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}

	/** Runs a query; each row is an Object[] of its columns. */
	public List query(String sql, Object[] params) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List rows = new ArrayList();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			bind(ps, params);
			rs = ps.executeQuery();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++) {
					row[i] = rs.getObject(i + 1);
					if (row[i] instanceof java.sql.Clob) {
						java.sql.Clob clob = (java.sql.Clob) row[i];
						row[i] = clob.getSubString(1, (int) clob.length());
					}
				}
				rows.add(row);
			}
			return rows;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/** The first column of the first row, or null. */
	public Object queryValue(String sql, Object[] params) throws SQLException {
		List rows = query(sql, params);
		return rows.isEmpty() ? null : ((Object[]) rows.get(0))[0];
	}

	private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
		if (params == null) {
			return;
		}
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			if (p == null) {
				ps.setNull(i + 1, Types.VARCHAR);
			} else if (p instanceof java.util.Date) {
				ps.setTimestamp(i + 1, new Timestamp(((java.util.Date) p).getTime()));
			} else {
				ps.setObject(i + 1, p);
			}
		}
	}

	public static Long toLong(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Number) {
			return new Long(((Number) o).longValue());
		}
		String s = o.toString().trim();
		return s.length() == 0 ? null : Long.valueOf(s);
	}

	public static String toStr(Object o) {
		return o == null ? null : o.toString();
	}

	// ---- process definitions

	/**
	 * The definition with its taches in DISPLAY_INDEX order, or null when no such definition
	 * exists.
	 */
	public WorkflowProcess loadProcess(String processDefineId) throws SQLException {
		Long defId = toLong(processDefineId);
		Object name = null;
		List def = query("SELECT NAME FROM UOS_PROCESSDEFINE WHERE PACKAGEDEFINEID = ?", new Object[] { defId });
		if (def.isEmpty()) {
			return null;
		}
		name = ((Object[]) def.get(0))[0];
		List rows = query("SELECT A.ID, A.TACHE_ID, T.TACHE_NAME, T.TACHE_CODE, A.OPER_TYPE, A.IS_WITHDRAW, A.DISPLAY_INDEX"
				+ " FROM UOS_PROCESSDEFINE_APPEND A LEFT JOIN UOS_TACHE T ON T.ID = A.TACHE_ID"
				+ " WHERE A.PACKAGEDEFINEID = ? ORDER BY A.DISPLAY_INDEX, A.ID", new Object[] { defId });
		List activities = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			activities.add(new Activity(toStr(r[0]), toStr(r[2]), toStr(r[1]), toStr(r[3]), toStr(r[4]),
					!"0".equals(toStr(r[5])), r[6] == null ? 0 : ((Number) r[6]).intValue()));
		}
		return new WorkflowProcess(String.valueOf(defId), toStr(name), activities);
	}

	/** The process definition of an instance. */
	public String processDefineIdOf(Long processInstanceId) throws SQLException {
		return toStr(queryValue("SELECT PACKAGEDEFINEID FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = ?",
				new Object[] { processInstanceId }));
	}

	// ---- work items

	public WMWorkItem findWorkItem(Long workItemId) throws SQLException {
		List rows = query("SELECT " + WORKITEM_COLUMNS + " FROM UOS_WORKITEM WHERE WORKITEMID = ?",
				new Object[] { workItemId });
		return rows.isEmpty() ? null : toWorkItem((Object[]) rows.get(0));
	}

	/** Work items of an instance in the given states, oldest first. */
	public List findWorkItems(Long processInstanceId, int[] states) throws SQLException {
		return toWorkItems(query("SELECT " + WORKITEM_COLUMNS + " FROM UOS_WORKITEM WHERE PROCESSINSTANCEID = ?"
				+ inStates(states) + " ORDER BY WORKITEMID", new Object[] { processInstanceId }));
	}

	/** Work items of an activity instance in the given states, oldest first. */
	public List findActivityWorkItems(Long activityInstanceId, int[] states) throws SQLException {
		return toWorkItems(query("SELECT " + WORKITEM_COLUMNS + " FROM UOS_WORKITEM WHERE ACTIVITYINSTANCEID = ?"
				+ inStates(states) + " ORDER BY WORKITEMID", new Object[] { activityInstanceId }));
	}

	private static String inStates(int[] states) {
		StringBuffer sb = new StringBuffer(" AND STATE IN (");
		for (int i = 0; i < states.length; i++) {
			sb.append(i == 0 ? "" : ",").append(states[i]);
		}
		return sb.append(")").toString();
	}

	private static List toWorkItems(List rows) {
		List items = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			items.add(toWorkItem((Object[]) rows.get(i)));
		}
		return items;
	}

	private static WMWorkItem toWorkItem(Object[] r) {
		WMWorkItem item = new WMWorkItem();
		item.setWorkItemId(toLong(r[0]));
		item.setProcessInstanceId(toLong(r[1]));
		item.setActivityInstanceId(toLong(r[2]));
		item.setActivityDefinitionId(toStr(r[3]));
		item.setTacheId(toLong(r[4]));
		item.setState(r[5] == null ? 0 : ((Number) r[5]).intValue());
		item.setParticipantId(r[6] == null ? 0 : ((Number) r[6]).intValue());
		item.setParticipantPositionId(r[7] == null ? 0 : ((Number) r[7]).intValue());
		item.setOrganizationId(r[8] == null ? 0 : ((Number) r[8]).intValue());
		return item;
	}

	public static WorkItemDto toDto(WMWorkItem item) {
		WorkItemDto dto = new WorkItemDto();
		dto.setWorkItemId(item.getWorkItemId());
		dto.setProcessInstanceId(item.getProcessInstanceId());
		dto.setActivityInstanceId(item.getActivityInstanceId());
		dto.setActivityDefinitionId(item.getActivityDefinitionId());
		dto.setTacheId(item.getTacheId());
		dto.setState(new Integer(item.getState()));
		return dto;
	}

	public void setWorkItemState(Long workItemId, int state) throws SQLException {
		java.util.Date now = new java.util.Date();
		update("UPDATE UOS_WORKITEM SET STATE = ?, STATE_DATE = ?, COMPLETE_DATE = ? WHERE WORKITEMID = ?",
				new Object[] { new Integer(state), now, state == WI_COMPLETED ? now : null, workItemId });
	}

	/** Sets every work item of the instance that is in one of the from states to the new state. */
	public void setWorkItemStates(Long processInstanceId, int[] fromStates, int state) throws SQLException {
		update("UPDATE UOS_WORKITEM SET STATE = ?, STATE_DATE = ? WHERE PROCESSINSTANCEID = ?" + inStates(fromStates),
				new Object[] { new Integer(state), new java.util.Date(), processInstanceId });
	}

	// ---- activity instances

	public void setActivityState(Long activityInstanceId, int state) throws SQLException {
		java.util.Date now = new java.util.Date();
		update("UPDATE UOS_ACTIVITYINSTANCE SET STATE = ?, STATE_DATE = ?, FINISH_DATE = ? WHERE ACTIVITYINSTANCEID = ?",
				new Object[] { new Integer(state), now, state == AI_COMPLETED ? now : null, activityInstanceId });
	}

	/** Sets every activity instance of the instance that is in one of the from states to the new state. */
	public void setActivityStates(Long processInstanceId, int[] fromStates, int state) throws SQLException {
		update("UPDATE UOS_ACTIVITYINSTANCE SET STATE = ?, STATE_DATE = ? WHERE PROCESSINSTANCEID = ?"
				+ inStates(fromStates), new Object[] { new Integer(state), new java.util.Date(), processInstanceId });
	}

	// ---- process instances

	public int processState(Long processInstanceId) throws SQLException {
		Object v = queryValue("SELECT STATE FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = ?",
				new Object[] { processInstanceId });
		return v == null ? 0 : ((Number) v).intValue();
	}

	public void setProcessState(Long processInstanceId, int state) throws SQLException {
		java.util.Date now = new java.util.Date();
		update("UPDATE UOS_PROCESSINSTANCE SET STATE = ?, STATE_DATE = ?"
				+ (state == PI_RUNNING ? ", START_DATE = COALESCE(START_DATE, ?)" : ", FINISH_DATE = ?")
				+ " WHERE PROCESSINSTANCEID = ?", new Object[] { new Integer(state), now,
				state == PI_RUNNING || state >= PI_COMPLETED ? now : null, processInstanceId });
	}
}
