/*
 * Stand-in for the workflow engine, which is not in the tree: the engine itself. A process runs
 * along the straight tache list of its definition. Each activity gets an activity instance and one
 * work item per participant (or one without participant); for each new work item the project's
 * WorkOrderCreater makes the work order, unless the start or completion that made it comes from a
 * client that makes the work orders of the work items handed back to it (UOSFlowClient(Boolean.TRUE)).
 * Completing the last open work item of an activity moves on
 * to the next one; after the last the instance finishes and the ProcessStateChanger is told. An
 * instance left without open work items (suspended or disabled ones) is suspended and told so;
 * resuming it has the project make the work orders of its work items again. Every client command
 * is logged in UOS_COMMANDQUEUE, every hook failure in UOS_ERROR.
 *
 * The hooks are named by parameters (ParameterManager): runtime.workorder_creater,
 * runtime.process_state_changer and runtime.order_synchronizer.
 */
package com.zterc.uos.workflow.engine;

import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.intf.OrderSynchronizer;
import com.zterc.uos.workflow.intf.ProcessStateChanger;
import com.zterc.uos.workflow.intf.WorkOrderCreater;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.model.SyncInfoDto;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMProcessInstance;
import com.zterc.uos.workflow.wfmc.wapi.WMProcessInstanceState;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkItem;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.zterc.uos.workflow.engine.relativedata.ProcessData;
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class WorkflowEngine {

	private static Logger log = Logger.getLogger(WorkflowEngine.class);

	/** Parameters naming the project's hook classes. */
	public static final String PARAM_WORKORDER_CREATER = "runtime.workorder_creater";

	public static final String PARAM_PROCESS_STATE_CHANGER = "runtime.process_state_changer";

	public static final String PARAM_ORDER_SYNCHRONIZER = "runtime.order_synchronizer";

	/** States told to the ProcessStateChanger. */
	public static final int REPORT_START = 1;

	public static final int REPORT_END = 2;

	public static final int REPORT_ERROR = 3;

	public static final int REPORT_NORMAL = 4;

	public static final int REPORT_ZERO = 5;

	public static final int REPORT_SUSPEND = 6;

	public static final int REPORT_RESUME = 7;

	public static final int REPORT_CHANGE = 8;

	/** Directions handed to the WorkOrderCreater. */
	public static final String FORWARD = "1";

	public static final String BACKWARD = "0";

	/** The queue row of the command running on this thread, for the error rows. */
	private static final ThreadLocal currentQueue = new ThreadLocal();

	private final WorkflowStore store = new WorkflowStore();

	private final WMConnectInfo connectInfo;

	public WorkflowEngine(WMConnectInfo connectInfo) {
		this.connectInfo = connectInfo;
	}

	/** The connected staff id, or null when it is not a number. */
	private Long staffId() {
		try {
			return connectInfo == null ? null : WorkflowStore.toLong(connectInfo.getUserId());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public WorkflowStore getStore() {
		return store;
	}

	// ---------------------------------------------------------------- definitions

	public WorkflowProcess process(String processDefineId) throws WMWorkflowException {
		try {
			WorkflowProcess p = store.loadProcess(processDefineId);
			if (p == null) {
				throw new WMWorkflowException("no process definition " + processDefineId);
			}
			return p;
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	public WorkflowProcess processOf(Long processInstanceId) throws WMWorkflowException {
		try {
			String defId = store.processDefineIdOf(processInstanceId);
			if (defId == null) {
				throw new WMWorkflowException("no process instance " + processInstanceId);
			}
			return process(defId);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	// ---------------------------------------------------------------- process instances

	public WMProcessInstance createProcessInstance(String processDefineId, String name, int priority,
			FormData formData) throws WMWorkflowException {
		WorkflowProcess p = process(processDefineId);
		try {
			Long pid = new Long(store.nextId("SEQ_UOS_PROCESSINSTANCE"));
			String piName = name != null ? name : p.getName();
			// Participants handed over in the form data (key xml, see runtimeInfoText) are kept
			// for the first activity.
			String runtime = formData == null ? null : (String) formData.getValues().get("xml");
			if (runtime != null && RuntimeInfo.parse(runtime).isEmpty()) {
				runtime = null;
			}
			Date now = new Date();
			store.update("INSERT INTO UOS_PROCESSINSTANCE (PROCESSINSTANCEID, PACKAGEDEFINEID, NAME, STATE, PRIORITY,"
					+ " STAFF_ID, CREATE_DATE, STATE_DATE, RELEVANT_DATA, RUNTIME_INFO) VALUES (?,?,?,?,?,?,?,?,?,?)", new Object[] { pid,
					WorkflowStore.toLong(p.getId()), piName, new Integer(WorkflowStore.PI_NOT_STARTED),
					new Integer(priority), staffId(), now, now,
					new ProcessData(formData == null ? null : formData.getValues()).toXML(), runtime });
			return new WMProcessInstance(pid, p.getId(), piName, WMProcessInstanceState.OPEN_NOT_RUNNING_NOT_STARTED);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	public WMProcessInstance getProcessInstance(Long processInstanceId) throws WMWorkflowException {
		try {
			List rows = store.query("SELECT PACKAGEDEFINEID, NAME, STATE FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = ?",
					new Object[] { processInstanceId });
			if (rows.isEmpty()) {
				throw new WMWorkflowException("no process instance " + processInstanceId);
			}
			Object[] r = (Object[]) rows.get(0);
			return new WMProcessInstance(processInstanceId, WorkflowStore.toStr(r[0]), WorkflowStore.toStr(r[1]),
					WMProcessInstanceState.valueOf(((Number) r[2]).intValue()));
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** Starts a created instance: tells the start and enters the first activity. */
	public List startProcessInstance(Long pid) throws WMWorkflowException {
		return startProcessInstance(pid, true);
	}

	/** makeWorkOrders false: the caller makes the work orders of the work items returned. */
	public List startProcessInstance(Long pid, boolean makeWorkOrders) throws WMWorkflowException {
		Object outerQueue = currentQueue.get();
		Long queueId = openCommand("StartProcessInstance", pid, null);
		try {
			int state = store.processState(pid);
			if (state != WorkflowStore.PI_NOT_STARTED) {
				throw new WMWorkflowException("process instance " + pid + " is not waiting to start (state " + state + ")");
			}
			WorkflowProcess p = processOf(pid);
			store.setProcessState(pid, WorkflowStore.PI_RUNNING);
			report(pid, null, REPORT_START);
			List items;
			Activity first = p.getFirstActivity();
			if (first == null) {
				items = new ArrayList();
				finishProcess(pid);
			} else {
				items = enterActivity(pid, p, first, FORWARD, null, null, makeWorkOrders);
			}
			closeCommand(queueId);
			return items;
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		} finally {
			currentQueue.set(outerQueue);
		}
	}

	public void suspendProcessInstance(Long pid) throws WMWorkflowException {
		try {
			requireOpen(pid);
			store.setProcessState(pid, WorkflowStore.PI_SUSPENDED);
			store.setActivityStates(pid, new int[] { WorkflowStore.AI_RUNNING }, WorkflowStore.AI_SUSPENDED);
			store.setWorkItemStates(pid, new int[] { WorkflowStore.WI_OPEN }, WorkflowStore.WI_SUSPENDED);
			report(pid, null, REPORT_SUSPEND);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/**
	 * Resumes a suspended instance: its suspended work items open again and, as their work orders
	 * were taken back when they were suspended, the project makes their work orders again; the
	 * activities waiting for synchronized orders start. notify tells the resume first.
	 */
	public void resumeProcessInstance(Long pid, boolean notify) throws WMWorkflowException {
		try {
			requireOpen(pid);
			List items = store.findWorkItems(pid, new int[] { WorkflowStore.WI_SUSPENDED });
			store.setProcessState(pid, WorkflowStore.PI_RUNNING);
			store.setActivityStates(pid, new int[] { WorkflowStore.AI_SUSPENDED }, WorkflowStore.AI_RUNNING);
			store.setWorkItemStates(pid, new int[] { WorkflowStore.WI_SUSPENDED }, WorkflowStore.WI_OPEN);
			if (notify) {
				report(pid, null, REPORT_RESUME);
			}
			for (int i = 0; i < items.size(); i++) {
				WMWorkItem item = (WMWorkItem) items.get(i);
				item.setState(WorkflowStore.WI_OPEN);
				createWorkOrder(item, directionOf(item), null, i == 0);
			}
			wake(pid);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	public void terminateProcessInstance(Long pid) throws WMWorkflowException {
		try {
			cancelOpenWork(pid);
			store.setProcessState(pid, WorkflowStore.PI_TERMINATED);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/**
	 * Rolls the instance back. With a target activity of the definition, the open work is
	 * canceled and the target is entered again backwards; otherwise the instance goes back to its
	 * start, is closed, and the rollback to the start is told with the flag as comments.
	 */
	public void rollbackProcessInstance(Long pid, String targetActivityId, String flag) throws WMWorkflowException {
		try {
			requireOpen(pid);
			WorkflowProcess p = processOf(pid);
			Activity target = targetActivityId == null ? null : p.getActivityByID(targetActivityId);
			cancelOpenWork(pid);
			if (target != null) {
				enterActivity(pid, p, target, BACKWARD, null, null, true);
			} else {
				store.setProcessState(pid, WorkflowStore.PI_ROLLED_BACK);
				report(pid, flag, REPORT_ZERO);
			}
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** Rolls the instance of a changed order back to its start and tells the change. */
	public void rollbackForChange(Long pid, String comments) throws WMWorkflowException {
		try {
			requireOpen(pid);
			cancelOpenWork(pid);
			store.setProcessState(pid, WorkflowStore.PI_ROLLED_BACK);
			report(pid, comments, REPORT_CHANGE);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** Cancels the open work and enters the target activity (forward) with the given participant. */
	public List jump(Long pid, String targetActivityId, String participantId) throws WMWorkflowException {
		try {
			requireOpen(pid);
			WorkflowProcess p = processOf(pid);
			Activity target = p.getActivityByID(targetActivityId);
			if (target == null) {
				throw new WMWorkflowException("no activity " + targetActivityId + " in process instance " + pid);
			}
			cancelOpenWork(pid);
			if (store.processState(pid) != WorkflowStore.PI_RUNNING) {
				store.setProcessState(pid, WorkflowStore.PI_RUNNING);
			}
			List parts = null;
			if (participantId != null && participantId.trim().length() > 0) {
				parts = new ArrayList();
				parts.add(new WMParticipantImpl(Integer.parseInt(participantId.trim()), WMParticipantImpl.STAFF));
			}
			return enterActivity(pid, p, target, FORWARD, null, parts, true);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	private void requireOpen(Long pid) throws SQLException, WMWorkflowException {
		int state = store.processState(pid);
		if (state == 0) {
			throw new WMWorkflowException("no process instance " + pid);
		}
		if (state >= WorkflowStore.PI_COMPLETED) {
			throw new WMWorkflowException("process instance " + pid + " is closed (state " + state + ")");
		}
	}

	/** Whether the instance is still open (created, running or suspended). */
	public boolean isOpen(Long pid) throws WMWorkflowException {
		try {
			int state = store.processState(pid);
			return state >= WorkflowStore.PI_NOT_STARTED && state < WorkflowStore.PI_COMPLETED;
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	private void cancelOpenWork(Long pid) throws SQLException {
		store.setWorkItemStates(pid, new int[] { WorkflowStore.WI_OPEN, WorkflowStore.WI_SUSPENDED,
				WorkflowStore.WI_DISABLED }, WorkflowStore.WI_CANCELED);
		store.setActivityStates(pid, new int[] { WorkflowStore.AI_RUNNING, WorkflowStore.AI_SUSPENDED,
				WorkflowStore.AI_WAITING }, WorkflowStore.AI_CANCELED);
	}

	private void finishProcess(Long pid) throws SQLException {
		store.setProcessState(pid, WorkflowStore.PI_COMPLETED);
		report(pid, null, REPORT_END);
	}

	/**
	 * A running instance whose work items are all suspended, disabled or closed waits: it is
	 * suspended and the suspension is told.
	 */
	private void suspendIfIdle(Long pid) throws SQLException {
		if (store.processState(pid) == WorkflowStore.PI_RUNNING
				&& store.findWorkItems(pid, new int[] { WorkflowStore.WI_OPEN }).isEmpty()) {
			store.setProcessState(pid, WorkflowStore.PI_SUSPENDED);
			store.setActivityStates(pid, new int[] { WorkflowStore.AI_RUNNING }, WorkflowStore.AI_SUSPENDED);
			report(pid, null, REPORT_SUSPEND);
		}
	}

	/** Keeps the participants a client names for coming activities. */
	public void setRuntimeInfo(Long pid, RuntimeInfoDto info) throws WMWorkflowException {
		try {
			Map kept = RuntimeInfo.parse(WorkflowStore.toStr(store.queryValue(
					"SELECT RUNTIME_INFO FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = ?", new Object[] { pid })));
			kept.putAll(info.getParticipants());
			store.update("UPDATE UOS_PROCESSINSTANCE SET RUNTIME_INFO = ? WHERE PROCESSINSTANCEID = ?", new Object[] {
					RuntimeInfo.format(kept), pid });
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** The participants of the runtime info as text, as kept in RUNTIME_INFO. */
	public static String runtimeInfoText(RuntimeInfoDto info) {
		return RuntimeInfo.format(info.getParticipants());
	}

	/** Takes (and forgets) the participants named for the activity, or for the next activity. */
	private List takeParticipants(Long pid, String activityId) throws SQLException {
		Map kept = RuntimeInfo.parse(WorkflowStore.toStr(store.queryValue(
				"SELECT RUNTIME_INFO FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = ?", new Object[] { pid })));
		Collection parts = (Collection) kept.remove(activityId);
		if (parts == null) {
			parts = (Collection) kept.remove(RuntimeInfoDto.NEXT_ACTIVITY);
		}
		if (parts == null) {
			return null;
		}
		store.update("UPDATE UOS_PROCESSINSTANCE SET RUNTIME_INFO = ? WHERE PROCESSINSTANCEID = ?", new Object[] {
				RuntimeInfo.format(kept), pid });
		return new ArrayList(parts);
	}

	// ---------------------------------------------------------------- activities and work items

	/**
	 * Starts an activity: asks the OrderSynchronizer whether the instance must wait, makes the
	 * activity instance and its work items, and has the project make the work orders (unless
	 * makeWorkOrders is false).
	 */
	private List enterActivity(Long pid, WorkflowProcess p, Activity a, String direction, Long sourceWorkItemId,
			List participants, boolean makeWorkOrders) throws SQLException, WMWorkflowException {
		SyncInfoDto sync = null;
		OrderSynchronizer synchronizer = (OrderSynchronizer) hook(PARAM_ORDER_SYNCHRONIZER, OrderSynchronizer.class);
		if (synchronizer != null && FORWARD.equals(direction)) {
			sync = synchronizer.judgeSyncInfo(String.valueOf(pid), a.getExTacheId());
		}
		boolean wait = sync != null && Boolean.FALSE.equals(sync.getFlag());
		Long aiId = new Long(store.nextId("SEQ_UOS_ACTIVITYINSTANCE"));
		Date now = new Date();
		store.update("INSERT INTO UOS_ACTIVITYINSTANCE (ACTIVITYINSTANCEID, PROCESSINSTANCEID, ACTIVITYDEFINITIONID, NAME,"
				+ " TACHE_ID, STATE, DIRECTION, SOURCE_WORKITEMID, CREATE_DATE, STATE_DATE) VALUES (?,?,?,?,?,?,?,?,?,?)",
				new Object[] { aiId, pid, a.getId(), a.getName(), WorkflowStore.toLong(a.getExTacheId()),
						new Integer(wait ? WorkflowStore.AI_WAITING : WorkflowStore.AI_RUNNING), direction,
						sourceWorkItemId, now, now });
		List items = new ArrayList();
		if (!wait) {
			List parts = participants != null ? participants : takeParticipants(pid, a.getId());
			items = makeWorkItems(pid, p.getId(), aiId, a, parts);
			if (makeWorkOrders) {
				createWorkOrders(items, direction, sourceWorkItemId);
			}
		}
		if (sync != null && sync.getProcessIntanceIds() != null) {
			for (Iterator it = sync.getProcessIntanceIds().iterator(); it.hasNext();) {
				Object other = it.next();
				if (other != null) {
					wake(WorkflowStore.toLong(other));
				}
			}
		}
		return items;
	}

	/** Lets the activities of an instance that wait for others go on. */
	private void wake(Long pid) throws SQLException, WMWorkflowException {
		List rows = store.query("SELECT ACTIVITYINSTANCEID, ACTIVITYDEFINITIONID, DIRECTION, SOURCE_WORKITEMID"
				+ " FROM UOS_ACTIVITYINSTANCE WHERE PROCESSINSTANCEID = ? AND STATE = ?", new Object[] { pid,
				new Integer(WorkflowStore.AI_WAITING) });
		if (rows.isEmpty()) {
			return;
		}
		WorkflowProcess p = processOf(pid);
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			Long aiId = WorkflowStore.toLong(r[0]);
			Activity a = p.getActivityByID(WorkflowStore.toStr(r[1]));
			store.setActivityState(aiId, WorkflowStore.AI_RUNNING);
			List items = makeWorkItems(pid, p.getId(), aiId, a, takeParticipants(pid, a.getId()));
			createWorkOrders(items, WorkflowStore.toStr(r[2]), WorkflowStore.toLong(r[3]));
		}
	}

	/** One open work item per participant, or one without a participant. */
	private List makeWorkItems(Long pid, String processDefineId, Long aiId, Activity a, List participants)
			throws SQLException {
		List items = new ArrayList();
		if (participants == null || participants.isEmpty()) {
			items.add(insertWorkItem(pid, processDefineId, aiId, a, null));
		} else {
			for (int i = 0; i < participants.size(); i++) {
				items.add(insertWorkItem(pid, processDefineId, aiId, a, (WMParticipantImpl) participants.get(i)));
			}
		}
		return items;
	}

	private WMWorkItem insertWorkItem(Long pid, String processDefineId, Long aiId, Activity a, WMParticipantImpl part)
			throws SQLException {
		WMWorkItem item = new WMWorkItem();
		item.setWorkItemId(new Long(store.nextId("SEQ_UOS_WORKITEM")));
		item.setProcessInstanceId(pid);
		item.setActivityInstanceId(aiId);
		item.setActivityDefinitionId(a.getId());
		item.setTacheId(WorkflowStore.toLong(a.getExTacheId()));
		item.setState(WorkflowStore.WI_OPEN);
		if (part != null) {
			if (part.getType() == WMParticipantImpl.STAFF) {
				item.setParticipantId(part.getId());
			} else if (part.getType() == WMParticipantImpl.ORGANIZATION) {
				item.setOrganizationId(part.getId());
			}
			item.setParticipantPositionId(part.getPositionId());
		}
		Date now = new Date();
		store.update("INSERT INTO UOS_WORKITEM (WORKITEMID, PROCESSINSTANCEID, ACTIVITYINSTANCEID, ACTIVITYDEFINITIONID,"
				+ " PACKAGEDEFINEID, TACHE_ID, STATE, PARTICIPANT_ID, POSITION_ID, ORGANIZATION_ID, PARTY_TYPE,"
				+ " CREATE_DATE, STATE_DATE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { item.getWorkItemId(), pid,
				aiId, a.getId(), WorkflowStore.toLong(processDefineId), item.getTacheId(), new Integer(item.getState()),
				new Integer(item.getParticipantId()), new Integer(item.getParticipantPositionId()),
				new Integer(item.getOrganizationId()), part == null ? null : part.getPartyType(), now, now });
		return item;
	}

	/**
	 * Has the project make the work order of each new work item. A failure is kept in UOS_ERROR
	 * and told as an error of the instance; the flow stays at the work item.
	 */
	private void createWorkOrders(List items, String direction, Long sourceWorkItemId) throws SQLException {
		for (int i = 0; i < items.size(); i++) {
			createWorkOrder((WMWorkItem) items.get(i), direction, sourceWorkItemId, i == 0);
		}
	}

	private boolean createWorkOrder(WMWorkItem item, String direction, Long sourceWorkItemId, boolean main)
			throws SQLException {
		String partyId = null;
		String partyType = null;
		List rows = store.query("SELECT PARTY_TYPE FROM UOS_WORKITEM WHERE WORKITEMID = ?", new Object[] { item
				.getWorkItemId() });
		partyType = rows.isEmpty() ? null : WorkflowStore.toStr(((Object[]) rows.get(0))[0]);
		if ("STA".equals(partyType)) {
			partyId = String.valueOf(item.getParticipantId());
		} else if ("JOB".equals(partyType)) {
			partyId = String.valueOf(item.getParticipantPositionId());
		} else if ("ORG".equals(partyType)) {
			partyId = String.valueOf(item.getOrganizationId());
		}
		try {
			WorkOrderCreater creater = (WorkOrderCreater) hook(PARAM_WORKORDER_CREATER, WorkOrderCreater.class);
			if (creater == null) {
				throw new WMWorkflowException("parameter " + PARAM_WORKORDER_CREATER + " is not set");
			}
			creater.createWorkOrder(item.getProcessInstanceId(), item.getTacheId(), null, null, item.getWorkItemId(),
					partyId, partyType, sourceWorkItemId, direction, main, null);
			creater.processReachedTarget(WorkflowStore.toDto(item));
			return true;
		} catch (Exception e) {
			log.error("work order of work item " + item.getWorkItemId() + " failed", e);
			recordError(item.getProcessInstanceId(), item.getActivityInstanceId(), item.getWorkItemId(), e);
			report(item.getProcessInstanceId(), e.getMessage(), REPORT_ERROR);
			return false;
		}
	}

	/** How the work item's activity was reached (FORWARD or BACKWARD). */
	private String directionOf(WMWorkItem item) throws SQLException {
		String direction = WorkflowStore.toStr(store.queryValue(
				"SELECT DIRECTION FROM UOS_ACTIVITYINSTANCE WHERE ACTIVITYINSTANCEID = ?", new Object[] { item
						.getActivityInstanceId() }));
		return direction == null ? FORWARD : direction;
	}

	/** The work item, which must exist. */
	public WMWorkItem workItem(Long workItemId) throws WMWorkflowException {
		try {
			WMWorkItem item = store.findWorkItem(workItemId);
			if (item == null) {
				throw new WMWorkflowException("no work item " + workItemId);
			}
			return item;
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/**
	 * Completes an open work item and keeps the form data as process variables. When no other work
	 * item of the activity is open, the next activity starts, or the instance finishes after the
	 * last. Returns the new work items.
	 */
	public List completeWorkItem(Long workItemId, FormData formData) throws WMWorkflowException {
		return completeWorkItem(workItemId, formData, true);
	}

	/** makeWorkOrders false: the caller makes the work orders of the work items returned. */
	public List completeWorkItem(Long workItemId, FormData formData, boolean makeWorkOrders) throws WMWorkflowException {
		WMWorkItem item = workItem(workItemId);
		Object outerQueue = currentQueue.get();
		Long queueId = openCommand("CompleteWorkitem", item.getProcessInstanceId(), workItemId);
		try {
			if (item.getState() != WorkflowStore.WI_OPEN) {
				throw new WMWorkflowException("work item " + workItemId + " is not open (state " + item.getState() + ")");
			}
			Long pid = item.getProcessInstanceId();
			store.setWorkItemState(workItemId, WorkflowStore.WI_COMPLETED);
			if (formData != null && !formData.getValues().isEmpty()) {
				ProcessData data = new ProcessData();
				data.fromXML(WorkflowStore.toStr(store.queryValue(
						"SELECT RELEVANT_DATA FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = ?", new Object[] { pid })));
				data.putAll(formData.getValues());
				store.update("UPDATE UOS_PROCESSINSTANCE SET RELEVANT_DATA = ? WHERE PROCESSINSTANCEID = ?", new Object[] {
						data.toXML(), pid });
			}
			List items = new ArrayList();
			List open = store.findActivityWorkItems(item.getActivityInstanceId(), new int[] { WorkflowStore.WI_OPEN,
					WorkflowStore.WI_SUSPENDED });
			if (open.isEmpty()) {
				store.setActivityState(item.getActivityInstanceId(), WorkflowStore.AI_COMPLETED);
				WorkflowProcess p = processOf(pid);
				Activity next = p.getNextActivity(item.getActivityDefinitionId());
				if (next == null) {
					finishProcess(pid);
				} else {
					items = enterActivity(pid, p, next, FORWARD, workItemId, null, makeWorkOrders);
				}
			}
			closeCommand(queueId);
			return items;
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		} finally {
			currentQueue.set(outerQueue);
		}
	}

	/** Adds open work items for the participants to the activity of the work item. */
	public List addWorkItems(Long workItemId, Collection participants) throws WMWorkflowException {
		WMWorkItem item = workItem(workItemId);
		try {
			WorkflowProcess p = processOf(item.getProcessInstanceId());
			Activity a = p.getActivityByID(item.getActivityDefinitionId());
			return makeWorkItems(item.getProcessInstanceId(), p.getId(), item.getActivityInstanceId(), a,
					new ArrayList(participants));
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** Sets the work item's state; a suspended or disabled one may leave the instance without open work. */
	public void setWorkItemState(Long workItemId, int state) throws WMWorkflowException {
		WMWorkItem item = workItem(workItemId);
		try {
			store.setWorkItemState(workItemId, state);
			if (state == WorkflowStore.WI_SUSPENDED || state == WorkflowStore.WI_DISABLED) {
				suspendIfIdle(item.getProcessInstanceId());
			}
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/**
	 * Disables an open work item. A return (10R) goes back to the target activity that the
	 * definition names for the reason, or else to the activity before, or else to the start; a
	 * wait (10W) only suspends the work item. Other than a return, it may leave the instance
	 * without open work (see suspendIfIdle).
	 */
	public void disableWorkItem(Long workItemId, String type, String reasonId) throws WMWorkflowException {
		WMWorkItem item = workItem(workItemId);
		Object outerQueue = currentQueue.get();
		Long queueId = openCommand("DisableWorkitem", item.getProcessInstanceId(), workItemId);
		try {
			if ("10W".equals(type)) {
				store.setWorkItemState(workItemId, WorkflowStore.WI_SUSPENDED);
			} else {
				store.setWorkItemState(workItemId, WorkflowStore.WI_DISABLED);
				if ("10R".equals(type)) {
					Long pid = item.getProcessInstanceId();
					WorkflowProcess p = processOf(pid);
					String targetId = returnTarget(p, item.getActivityDefinitionId(), reasonId);
					Activity target = targetId == null ? p.getPrevActivity(item.getActivityDefinitionId()) : p
							.getActivityByID(targetId);
					cancelOpenWork(pid);
					if (target == null) {
						store.setProcessState(pid, WorkflowStore.PI_ROLLED_BACK);
						report(pid, null, REPORT_ZERO);
					} else {
						enterActivity(pid, p, target, BACKWARD, workItemId, null, true);
					}
				}
			}
			if (!"10R".equals(type)) {
				suspendIfIdle(item.getProcessInstanceId());
			}
			closeCommand(queueId);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		} finally {
			currentQueue.set(outerQueue);
		}
	}

	/** The activity the definition names for returning from the work item's with the reason, or null. */
	public String returnTarget(WMWorkItem item, String reasonId) throws WMWorkflowException {
		try {
			return returnTarget(processOf(item.getProcessInstanceId()), item.getActivityDefinitionId(), reasonId);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** The end activity the definition names for leaving the activity with the reason, or null. */
	private String returnTarget(WorkflowProcess p, String activityId, String reasonId) throws SQLException {
		if (reasonId == null) {
			return null;
		}
		return WorkflowStore.toStr(store.queryValue("SELECT ENDACTIVITYID FROM UOS_PROCESSDEFINE_EXCEPTION"
				+ " WHERE PACKAGEDEFINEID = ? AND STARTACTIVITYID = ? AND REASONID = ?", new Object[] {
				WorkflowStore.toLong(p.getId()), activityId, reasonId }));
	}

	/** Work item ids (String) of the activity instance completed last before the work item's. */
	public List prevWorkItems(Long workItemId) throws WMWorkflowException {
		WMWorkItem item = workItem(workItemId);
		try {
			Object prev = store.queryValue("SELECT MAX(ACTIVITYINSTANCEID) FROM UOS_ACTIVITYINSTANCE"
					+ " WHERE PROCESSINSTANCEID = ? AND ACTIVITYINSTANCEID < ? AND STATE = ?", new Object[] {
					item.getProcessInstanceId(), item.getActivityInstanceId(), new Integer(WorkflowStore.AI_COMPLETED) });
			List ids = new ArrayList();
			if (prev != null) {
				List items = store.findActivityWorkItems(WorkflowStore.toLong(prev),
						new int[] { WorkflowStore.WI_COMPLETED });
				for (int i = 0; i < items.size(); i++) {
					ids.add(String.valueOf(((WMWorkItem) items.get(i)).getWorkItemId()));
				}
			}
			return ids;
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** Whether the work item's activity was entered backwards (by a return). */
	public boolean enteredBackwards(Long workItemId) throws WMWorkflowException {
		WMWorkItem item = workItem(workItemId);
		try {
			return BACKWARD.equals(WorkflowStore.toStr(store.queryValue(
					"SELECT DIRECTION FROM UOS_ACTIVITYINSTANCE WHERE ACTIVITYINSTANCEID = ?", new Object[] { item
							.getActivityInstanceId() })));
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	// ---------------------------------------------------------------- errors and commands

	/** Makes the work order of the error's work item again and tells the instance is normal. */
	public void resolveError(Long errorId, Long pid, Long workItemId) throws WMWorkflowException {
		try {
			WMWorkItem item = workItemId == null ? null : store.findWorkItem(workItemId);
			store.update("UPDATE UOS_ERROR SET HAND_FLAG = '1', HAND_DATE = ?, HAND_STAFF_ID = ? WHERE DISPATCHERRORID = ?",
					new Object[] { new Date(), staffId(), errorId });
			boolean ok = true;
			if (item != null && item.getState() == WorkflowStore.WI_OPEN) {
				ok = createWorkOrder(item, directionOf(item), null, true);
			}
			if (ok) {
				Date now = new Date();
				store.update("UPDATE UOS_COMMANDQUEUE SET QUEUE_STATE = '10F', STATE = '10F', STATE_DATE = ?, OUT_QUEUE_DATE = ?,"
						+ " FINISH_DATE = ?, RESULT = 'OK' WHERE QUEUEID = (SELECT QUEUEID FROM UOS_ERROR WHERE DISPATCHERRORID = ?)",
						new Object[] { now, now, now, errorId });
				report(pid, null, REPORT_NORMAL);
			}
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	public void deleteError(Long errorId) throws WMWorkflowException {
		try {
			store.update("DELETE FROM UOS_ERROR WHERE DISPATCHERRORID = ?", new Object[] { errorId });
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** Runs a command left in the queue again and closes its old queue row. */
	public void rerunCommand(Long queueId) throws WMWorkflowException {
		try {
			List rows = store.query("SELECT COMMAND_CODE, PROCESSINSTANCEID, WORKITEMID, COMMAND FROM UOS_COMMANDQUEUE"
					+ " WHERE QUEUEID = ?", new Object[] { queueId });
			if (rows.isEmpty()) {
				throw new WMWorkflowException("no command " + queueId);
			}
			Object[] r = (Object[]) rows.get(0);
			String code = WorkflowStore.toStr(r[0]);
			if ("StartProcessInstance".equals(code)) {
				startProcessInstance(WorkflowStore.toLong(r[1]));
			} else if ("CompleteWorkitem".equals(code)) {
				completeWorkItem(WorkflowStore.toLong(r[2]), null);
			} else if ("DisableWorkitem".equals(code)) {
				String[] args = WorkflowStore.toStr(r[3]) == null ? new String[0] : WorkflowStore.toStr(r[3]).split(",", -1);
				disableWorkItem(WorkflowStore.toLong(r[2]), args.length > 0 ? emptyToNull(args[0]) : null,
						args.length > 1 ? emptyToNull(args[1]) : null);
			} else {
				throw new WMWorkflowException("unknown command " + code);
			}
			closeCommand(queueId);
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	private static String emptyToNull(String s) {
		return s == null || s.length() == 0 ? null : s;
	}

	private Long openCommand(String code, Long pid, Long workItemId) throws WMWorkflowException {
		try {
			Long queueId = new Long(store.nextId("SEQ_UOS_COMMANDQUEUE"));
			Date now = new Date();
			store.update("INSERT INTO UOS_COMMANDQUEUE (QUEUEID, PROCESSINSTANCEID, WORKITEMID, PACKAGEDEFINEID,"
					+ " IN_QUEUE_DATE, STATE, STATE_DATE, QUEUE_STATE, COMMAND, COMMAND_CODE, COMMAND_NAME)"
					+ " VALUES (?,?,?,(SELECT PACKAGEDEFINEID FROM UOS_PROCESSINSTANCE WHERE PROCESSINSTANCEID = ?),?,?,?,?,?,?,?)",
					new Object[] { queueId, pid, workItemId, pid, now, "10A", now, "10A", pendingArgs.get(), code, code });
			pendingArgs.set(null);
			currentQueue.set(queueId);
			return queueId;
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** Arguments kept with the next command (DisableWorkitem: type,reason). */
	private static final ThreadLocal pendingArgs = new ThreadLocal();

	public static void setCommandArgs(String args) {
		pendingArgs.set(args);
	}

	private void closeCommand(Long queueId) throws WMWorkflowException {
		try {
			Date now = new Date();
			// A command whose hooks failed stays pending (10A) next to its error rows.
			Object failed = store.queryValue("SELECT COUNT(*) FROM UOS_ERROR WHERE QUEUEID = ? AND HAND_FLAG = '0'",
					new Object[] { queueId });
			if (((Number) failed).intValue() > 0) {
				store.update("UPDATE UOS_COMMANDQUEUE SET STATE_DATE = ?, RESULT = 'ERROR' WHERE QUEUEID = ?", new Object[] {
						now, queueId });
				return;
			}
			store.update("UPDATE UOS_COMMANDQUEUE SET QUEUE_STATE = '10F', STATE = '10F', STATE_DATE = ?, OUT_QUEUE_DATE = ?,"
					+ " FINISH_DATE = ?, RESULT = 'OK' WHERE QUEUEID = ?", new Object[] { now, now, now, queueId });
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	private void recordError(Long pid, Long aiId, Long workItemId, Exception e) {
		try {
			String info = String.valueOf(e.getMessage());
			if (info.length() > 2000) {
				info = info.substring(0, 2000);
			}
			store.update("INSERT INTO UOS_ERROR (DISPATCHERRORID, ACTIVITYINSTANCEID, PROCESSINSTANCEID, WORKITEMID, QUEUEID,"
					+ " ERR_ID, ERR_INFO, ERR_DATE, HAND_FLAG) VALUES (?,?,?,?,?,?,?,?,?)", new Object[] {
					new Long(store.nextId("SEQ_UOS_ERROR")), aiId, pid, workItemId, currentQueue.get(),
					e.getClass().getName(), info, new Date(), "0" });
		} catch (SQLException ex) {
			log.error("error row of process instance " + pid + " not written", ex);
		}
	}

	// ---------------------------------------------------------------- hooks

	/** Tells the project's ProcessStateChanger; a failure is kept in UOS_ERROR. */
	private void report(Long pid, String comments, int state) {
		ProcessStateChanger changer = (ProcessStateChanger) hook(PARAM_PROCESS_STATE_CHANGER, ProcessStateChanger.class);
		if (changer == null) {
			return;
		}
		try {
			changer.reportProcessState(pid, comments, state);
		} catch (Exception e) {
			log.error("state " + state + " of process instance " + pid + " not taken", e);
			if (state != REPORT_ERROR) {
				recordError(pid, null, null, e);
			}
		}
	}

	/** A new instance of the class the parameter names, or null when the parameter is not set. */
	private static Object hook(String parameter, Class type) {
		String className = null;
		try {
			ParameterDTO p = new ParameterManager().findParameter(parameter);
			className = p == null ? null : p.getValue();
		} catch (Exception e) {
			log.debug("parameter " + parameter + " not found: " + e.getMessage());
		}
		if (className == null || className.trim().length() == 0) {
			log.warn("parameter " + parameter + " is not set");
			return null;
		}
		try {
			Object o = Class.forName(className.trim()).newInstance();
			return type.cast(o);
		} catch (Exception e) {
			throw new IllegalStateException("parameter " + parameter + " names no usable " + type.getName() + ": "
					+ className, e);
		}
	}
}
