/*
 * Reads work orders and the workflow data around them for the service layer. Most of it only
 * reads, but updateConstructWorkOrder and its batch form updateConstructWorkOrder2 write
 * construction, work order and SLA records and then run a configured business object. Most public
 * methods get a DAO from its factory or build a DAO implementation, delegate to it, and wrap
 * SQLException as SystemException. Order-level list methods set an overtime code on each row from
 * its state and its finish, limit and alert dates, and the front-end page queries turn rows into
 * XML through generateWorkOrderXml and then drop the DTO array. Workflow methods pair a work
 * order's process definition and current activity IDs with the definition repository or the
 * workflow client to find successor taches, previous work items, exception reasons and target
 * activities, and the only shared state is the static logger.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.core.transition.Transition;
import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.model.ActivityInstanceDto;
import com.zterc.uos.workflow.model.WorkItemDto;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionException;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionRepository;
import com.zterc.uos.workflow.processdefinition.dao.processdefineappend.ProcessdefineAppendDAO;
import com.zterc.uos.workflow.processdefinition.dao.processdefineappend.ProcessdefineAppendDAOFactory;
import com.zterc.uos.workflow.processdefinition.dto.ProcessDefineExceptionDto;
import com.zterc.uos.workflow.processdefinition.dto.ProcessdefineAppendDto;
import com.zterc.uos.workflow.service.activityinstance.dao.ActivityInstanceDAO;
import com.zterc.uos.workflow.service.activityinstance.dao.ActivityInstanceDAOFactory;
import com.zterc.uos.workflow.service.workitem.dao.WorkItemDAO;
import com.zterc.uos.workflow.service.workitem.dao.WorkItemDAOFactory;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.datacommon.dao.tool.ToolDAO;
import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;
import com.welvitor.iom.datacommon.dto.ExecuteBusinessObjDto;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.bl.ResXMLLoad;
import com.welvitor.iom.order.dao.affixdocscope.AffixDocScopeDAO;
import com.welvitor.iom.order.dao.affixdocscope.AffixDocScopeDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOImpl;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.print.ResDto;
import com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAO;
import com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAOFactory;
import com.welvitor.iom.product.dao.resassign.ResAssignDAOImpl;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.tache.dao.returnreason.ReturnReasonDAO;
import com.welvitor.iom.tache.dao.returnreason.ReturnReasonDAOFactory;
import com.welvitor.iom.tache.dao.tache.TacheDAOImpl;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.tache.dto.UosReturnReasonDto;
import com.welvitor.iom.workorder.dao.constructworkorder.ConstructWorkOrderDAO;
import com.welvitor.iom.workorder.dao.constructworkorder.ConstructWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.taskquerybykeyinfo.TaskquerybykeyinfoDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderconf.WorkOrderConfDAO;
import com.welvitor.iom.workorder.dao.workorderconf.WorkOrderConfDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workorderextend.WorkOrderExtendDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOImpl;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOImpl;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.ConditionDto;
import com.welvitor.iom.workorder.dto.ConstructWorkOrderDto;
import com.welvitor.iom.workorder.dto.ExternalOrderDto;
import com.welvitor.iom.workorder.dto.ExternalOrderFlowDto;
import com.welvitor.iom.workorder.dto.LimitTemplateDto;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.ScoutDto;
import com.welvitor.iom.workorder.dto.TargetActivityDto;
import com.welvitor.iom.workorder.dto.UosOrgDto;
import com.welvitor.iom.workorder.dto.UosStaffDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveNoByteDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderExtendDto;
import com.welvitor.iom.workorder.dto.WorkOrderLimitPauseDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;
import com.welvitor.iom.workorder.dto.WorkOrderRelaDto;
import com.welvitor.iom.workorder.dto.WorkOrderSupportDto;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class WorkOrderQuery
{
	private static Logger _logger = Logger.getLogger(WorkOrderQuery.class);
	/**
	 * Resolves the process definition from the repository and returns the tache-bearing activities
	 * reachable from fromActivityId. Every exception, including a missing definition or a bad
	 * tache ID, is logged at debug level and becomes an empty array, so callers see no difference
	 * between having no successors and a failed lookup.
	 */
	private Activity[] qryNextActivitysByFromActivityID(String processDefineId,String fromActivityId)
	{
		Collection activities = new ArrayList();		
		try
		{
		  activities = this.getActivitiesByIterator(ProcessDefinitionRepository.singleton().findProcessDefinitionById(processDefineId),fromActivityId);
		}
		catch(Exception ex)
		{
			_logger.debug(new StringBuffer().append("ex:").append(ex.getMessage()).toString());
		}
		// The typed zero-length array makes toArray return an Activity[], which the cast needs; an
		// empty collection gives an empty array, never null.
		return (Activity[])activities.toArray(new Activity[0]);
	}
	/**
	 * Depth-first walk over transitions. A target activity with a positive external tache ID is
	 * collected, and any other target is walked through by recursing from its own ID, so the
	 * result holds the first tache-bearing activity on each outgoing path. Example: A->B (no
	 * tache)->C (tache 5) plus A->D (tache 7) gives [C, D] in transition order. An activity
	 * reached along two paths is added twice.
	 */
	private Collection getActivitiesByIterator(WorkflowProcess process,String fromActivityId)throws ProcessDefinitionException
	{
		Collection activities = new ArrayList();
		
		List transList = process.getTransitionsByFromActivityID(fromActivityId);
		for(int i=0;i<transList.size();i++)
		{
			Transition transition = (Transition)transList.get(i);
			Activity activity = transition.getToActivity();
			// A null, zero or negative tache ID counts as no tache and leads to the walk-through.
			// A non-numeric one throws NumberFormatException from new Long, which the caller's
			// catch-all swallows.
			if(activity.getExTacheId()!=null && new Long(activity.getExTacheId()).longValue()>0)
			{
				activities.add(activity);
			}
			else
			{
			   activities.addAll(this.getActivitiesByIterator(process,activity.getId()));
			}
		}
		return activities;
	}

	/**
	 * 根据工单Id获取其当前的活动标识
	 * 
	 * @param workOrderId
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public String qryActivityIDByWorkOrderId(long workOrderId)
			throws DAOSysException, SQLException {
		// Returns the workflow activity ID stored for the work order; getTachesForManualTacheLimit
		// pairs it with the process definition ID to find successor activities.
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		return workOrderDAO.getActivityIDByWorkOrderId(workOrderId);
	}

	/**
	 * Lists the taches that follow the work order's current activity in its process definition. It
	 * loads the work order and base order, reads the current activity and process definition IDs,
	 * walks transitions past tache-less activities, and loads one TacheDto per reached activity in
	 * transition order. A reached tache with no stored row goes into the list as null, because the
	 * DAO result is added without a check.
	 */
	public TacheDto[] getTachesForManualTacheLimit(long workOrderId)
			throws SQLException, UOSException {
		TacheDAOImpl tacheDAOImpl = new TacheDAOImpl();
		WorkOrderManagerDAOImpl workOrderManagerDAOImpl = new WorkOrderManagerDAOImpl();
		OrderManagerDAOImpl orderManagerDAOImpl = new OrderManagerDAOImpl();
		WorkOrderDto workOrderDto = new WorkOrderDto();
		workOrderDto.setId(new Long(workOrderId));
		// The loop keeps the last row returned; with no rows, workOrderDto stays the new DTO that
		// carries only the ID.
		Iterator workOrderinter = (workOrderManagerDAOImpl
				.queryWorkOrderInfoByDto(workOrderDto)).iterator();
		while (workOrderinter.hasNext()) {
			workOrderDto = (WorkOrderDto) workOrderinter.next();
		}
		OrderDto orderDto = new OrderDto();
		orderDto.setId(workOrderDto.getBaseOrderId());
		orderDto = orderManagerDAOImpl.queryOrderBaseInfoByDto(orderDto);

		String strActivitID = this.qryActivityIDByWorkOrderId(workOrderId);
		// Both IDs are read per call from the work order DAO. An unknown process definition makes
		// the next call return an empty array rather than throw.
		String processDefineId = WorkOrderDAOFactory.getDAO()
				.getProcessDefineIDByWorkOrderId(workOrderId);
		Activity[] aoos = qryNextActivitysByFromActivityID(processDefineId,strActivitID);
		List lstTaches = new ArrayList();
		for (int i = 0; i < aoos.length; i++) {
			String id = aoos[i].getExTacheId();
			TacheDto tacheDtoTemp = new TacheDto();
			tacheDtoTemp.setId(new Long(id));
			tacheDtoTemp = tacheDAOImpl.qryTachDtoByKey(new Long(id));
			if (tacheDtoTemp != null) {
				tacheDtoTemp.setTacheName(tacheDtoTemp.getTacheName());
			}
			lstTaches.add(tacheDtoTemp);
		}
		return (TacheDto[]) lstTaches.toArray(new TacheDto[0]);
	}

	/**
	 * 查询工单的基本信息
	 * 
	 * @param workOrdId
	 *            Long
	 * @return WorkOrderDto
	 * @throws WorkOrderException
	 */
	public WorkOrderDto queryWorkOrder(Long workOrdId)
			throws WorkOrderException, SystemException {
		WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
		try {
			// The base row is read first, and the three attachments come from separate queries.
			// The archive and support lookups go through this class's own wrappers, which already
			// turn SQLException into SystemException.
			WorkOrderDto ret = workOrderDAO.queryWorkOrderByKey(workOrdId);
			ret.setOrderAffixDoc(workOrderDAO.qryAffixDocId(workOrdId));
			ret.setWorkOrderArchiveNoByteDto(this.queryArchiveDtoByKey(workOrdId));
			ret.setWorkOrderSupportDtos(this.queryASupportDtosByWorkOrderId(workOrdId));
			return ret;
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	/**
	 * Reads through the manager DAO rather than the query DAO and attaches nothing, so the affix,
	 * archive and support fields stay as that DAO sets them.
	 */
	public WorkOrderDto queryWorkOrderByKey(Long workOrderId)
			throws WorkOrderException, SystemException {
		WorkOrderManagerDAO workOrderDAO = WorkOrderManagerDAOFactory.getDAO();
		try {
			return workOrderDAO.queryWorkOrderInfoByKey(workOrderId);
		} catch (SQLException ex) {
			throw new SystemException(ex);
		}
	}

	/**
	 * Returns the manager DAO's answer unchanged; only SQLException is translated.
	 */
	public boolean isHaveHighLevelWorkOrder(Long orderId)
			throws WorkOrderException, SystemException {
		WorkOrderManagerDAO workOrderDAO = WorkOrderManagerDAOFactory.getDAO();
		try {
			return workOrderDAO.isHaveHighLevelWorkOrder(orderId);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	/**
	 * SQLException is not translated here and reaches the caller as is.
	 */
	public String getStaffNameById(long staffId) throws SQLException {
		WorkOrderManagerDAO workOrderDAO = WorkOrderManagerDAOFactory.getDAO();
		return workOrderDAO.getStaffNameById(staffId);
	}

	/**
	 * Paged query that passes maxSize and startIndex straight to the DAO. SQLException becomes
	 * SystemException, while OAASException and RequiredException both become WorkOrderException
	 * under the key work_order_error_0004, so callers cannot tell the two apart by key.
	 */
	public WorkOrderPageDto queryWorkOrderByCond(QryConditionDto dto,
			int maxSize, int startIndex) throws WorkOrderException,
			SystemException {
		try {
			WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
			return workOrderDAO.queryWorkOrderByCond(dto, maxSize, startIndex);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		} catch (OAASException ex1) {

			throw new WorkOrderException("work_order_error_0004", ex1);
		} catch (RequiredException ex) {
			throw new WorkOrderException("work_order_error_0004", ex);
		}
	}

	
	/**
	 * Same exception mapping as queryWorkOrderByCond, but routed to the DAO's suspend query.
	 */
	public WorkOrderPageDto queryWorkOrderByCondForSuspend(QryConditionDto dto,
			int maxSize, int startIndex) throws WorkOrderException,
			SystemException {
		try {
			WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
			return workOrderDAO.queryWorkOrderByCondForSuspend(dto, maxSize, startIndex);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		} catch (OAASException ex1) {

			throw new WorkOrderException("work_order_error_0004", ex1);
		} catch (RequiredException ex) {
			throw new WorkOrderException("work_order_error_0004", ex);
		}
	}
	
	/**
	 * 按关键信息查询工单，并生成前台展示用的XML
	 * @param dto
	 * @param maxSize
	 * @param startIndex
	 * @return
	 * @throws WorkOrderException
	 * @throws SystemException
	 */
	public WorkOrderPageDto queryWorkOrderByCondForTask(QryConditionDto dto,
			int maxSize, int startIndex) throws WorkOrderException,
			SystemException {
		// Uses the key-info DAO instead of the work order query DAO, and maps only SQLException
		// and RequiredException.
		try {
			WorkOrderPageDto pageDto = TaskquerybykeyinfoDAOFactory.getDAO()
					.queryWorkOrderByCond(dto, maxSize, startIndex);
			if (pageDto != null) {
				WorkOrderDto[] dtos = pageDto.getWorkOrderDtos();
				if (dtos != null) {
					pageDto.setWorkOrderFrontXML(generateWorkOrderXml(dtos));
				} else {
					pageDto.setWorkOrderFrontXML(null);
				}
				// The DTO array is dropped once serialized, so callers get the paging data plus
				// the XML only. A page with a null array ends with a null XML field rather than an
				// empty items document, and a null page is returned as is.
				pageDto.setWorkOrderDtos(null);
			}
			return pageDto;
		} catch (SQLException ex) {

			throw new SystemException(ex);
		} catch (RequiredException ex) {
			throw new WorkOrderException("work_order_error_0004", ex);
		}
	}
	public WorkOrderPageDto queryWorkOrderByCondForFront(QryConditionDto dto,
			int maxSize, int startIndex) throws WorkOrderException,
			SystemException {
		// Inherits the exception mapping of queryWorkOrderByCond, then applies the same
		// serialize-and-clear step as the task variant.
		WorkOrderPageDto pageDto = queryWorkOrderByCond(dto, maxSize, startIndex);
		if (pageDto != null) {
			WorkOrderDto[] dtos = pageDto.getWorkOrderDtos();
			if (dtos != null) {
				pageDto.setWorkOrderFrontXML(generateWorkOrderXml(dtos));
			} else {
				pageDto.setWorkOrderFrontXML(null);
			}
			pageDto.setWorkOrderDtos(null);
		}
		return pageDto;
	}
	
	/**
	 * 
	 * @描述： 查询停机工单，并生成前台展示用的XML
	 * @param dto
	 * @param maxSize
	 * @param startIndex
	 * @return
	 * @throws WorkOrderException
	 * @throws SystemException
	 */
	public WorkOrderPageDto queryWorkOrderByCondForFrontForSuspend(QryConditionDto dto,
			int maxSize, int startIndex) throws WorkOrderException,
			SystemException {
		// Suspend-order counterpart of queryWorkOrderByCondForFront; the XML step is identical.
		WorkOrderPageDto pageDto =queryWorkOrderByCondForSuspend(dto, maxSize, startIndex);
		if (pageDto != null) {
			WorkOrderDto[] dtos = pageDto.getWorkOrderDtos();
			if (dtos != null) {
				pageDto.setWorkOrderFrontXML(generateWorkOrderXml(dtos));
			} else {
				pageDto.setWorkOrderFrontXML(null);
			}
			pageDto.setWorkOrderDtos(null);
		}
		return pageDto;
	}
	public WorkOrderDetailDto[] queryWorkOrderDetailDtosByWorkOrderId(
			Long workOrderId) throws WorkOrderException, SystemException {
		WorkOrderQueryDAO workOrderDetailDAO = WorkOrderQueryDAOFactory
				.getDAO();
		try {
			// Returns the DAO's detail rows for one work order unchanged.
			return workOrderDetailDAO
					.queryWorkOrdersDetailDtosByWorkOrderId(workOrderId);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public WorkOrderDetailDto[] queryWorkOrderDetailDtosByOrderId(Long orderId)
			throws WorkOrderException, SystemException {
		WorkOrderQueryDAO workOrderDetailDAO = WorkOrderQueryDAOFactory
				.getDAO();
		try {
			// Same as the work-order variant but keyed by order ID, so the detail rows of every
			// work order under that order come back together.
			return workOrderDetailDAO.queryWorkOrdersDetailDtosByOrderId(orderId);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public ExternalOrderDto[] queryExternalWorkOrderDetailDtosByWorkOrderId(
			Long workOrderId) throws WorkOrderException, SystemException {
		// Loads the external orders, then runs one flow query per external order and stores the
		// flows on it, so N external orders cost N+1 queries. The loop reads dtos.length, so it
		// relies on the DAO returning an array, which may be empty.
		ExternalOrderDto[] dtos = null;
		WorkOrderQueryDAO workOrderDetailDAO = WorkOrderQueryDAOFactory
				.getDAO();
		try {
			dtos = workOrderDetailDAO.queryExternalWorkOrderDetailDtosByWorkOrderId(workOrderId);
			for (int i = 0; i < dtos.length; i++) {
				ExternalOrderFlowDto[] flows = workOrderDetailDAO
						.queryExternalOrderFlowDto(dtos[i].getId());
				dtos[i].setExternalOrderFlowDtos(flows);
			}
			return dtos;
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	/**
	 * 工单周转信息监控，目前未实现，固定返回null
	 * @param orderId
	 * @param orderCode
	 * @param name
	 * @param limit90F
	 * @param operator
	 * @return List
	 * @throws WorkOrderException
	 */
	public List workOrderFluxWatch(Long orderId, String orderCode, String name,
			Integer limit90F, Long operator) throws WorkOrderException {	
		return null;
	}

	public WorkOrderWarnDto[] queryWorkOrderWarnDtosByWorkOrderId(
			Long workOrderId) throws WorkOrderException, SystemException {
		WorkOrderQueryDAO workOrderWarnDAO = WorkOrderQueryDAOFactory.getDAO();
		try {
			// Warning rows are returned as the DAO gives them.
			return workOrderWarnDAO
					.queryWorkOrderWarnDtosByWorkOrderId(workOrderId);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	/**
	 * Builds the order's work order list for display. It loads the work orders, fills dispatch and
	 * distill names and dates from each order's detail rows, attaches affixes, then sets an
	 * overtime code on every row from its state and its finish, limit and alert dates.
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderId(Long operOrderId) throws SystemException {
		WorkOrderQueryDAO dao = WorkOrderQueryDAOFactory.getDAO();
		WorkOrderDetailDAO WorkOrderDetailDao = WorkOrderDetailDAOFactory.getDAO();		
		// One filter DTO is reused for every detail query; only its work order ID changes each
		// time.
		WorkOrderDetailDto WorkOrderDetailDto= new WorkOrderDetailDto();
		ToolDAO toolDAO = ToolDAOFactory.getDAO();

		try {
			WorkOrderDto[] workOrders = dao.queryWorkOrdersByOrderId(operOrderId);
			for (int i = 0; i < workOrders.length; i++) {			
				WorkOrderDetailDto.setWorkOrderId(workOrders[i].getId());
				Collection wodtos =  WorkOrderDetailDao.selectWorkOrderDetail(WorkOrderDetailDto);
				for (int j = 0; j < wodtos.size(); j++) {
					// The detail collection is cast to List for indexed access, so the DAO result
					// must be a List.
					WorkOrderDetailDto WorkOrderDetailDtoService = (WorkOrderDetailDto)((List)wodtos).get(j);
					// A detail row at work station 10D supplies the dispatch staff name and that
					// row's finish date, but only when the work order has a dispatch staff ID; the
					// name is looked up by ID in the staff table. A row at 10G supplies the
					// distill party name and date. When several rows match, the last one processed
					// wins.
					if(WorkOrderDetailDtoService != null && WorkOrderDetailDtoService.getWorkStationId().equals("10D") 
							&& workOrders[i].getDispStaffId() != null)
					{
						String DisPartyName = toolDAO.queryNameByKeyId("UOS_STAFF", "STAFF_NAME", "STAFF_ID", workOrders[i].getDispStaffId());
						workOrders[i].setDisPartyName(DisPartyName);
						workOrders[i].setDisdate(WorkOrderDetailDtoService.getFinishDate());
					}
					else if(WorkOrderDetailDtoService != null && WorkOrderDetailDtoService.getWorkStationId().equals("10G"))
					{
							workOrders[i].setDistillPartyName(WorkOrderDetailDtoService.getPartyName());
							workOrders[i].setDistillDate(WorkOrderDetailDtoService.getFinishDate());
					}
				}
			}
			// queryWorkOrderAffixs returns the array used from here on, which is why the null and
			// length check follows it.
			workOrders = dao.queryWorkOrderAffixs(workOrders);
			if (workOrders != null && workOrders.length > 0) {
				for (int i = 0; i < workOrders.length; i++) {
					String isOvertime = "";
					String workOrderState = workOrders[i].getWorkOrderState();
					// States 10F and 10R are judged on finish time: finishing after the limit sets
					// 10V, and anything else sets 10N, including when either date is missing.
					// Example: limit 10:00 and finish 10:05 gives 10V, while finishing exactly at
					// 10:00 gives 10N because the difference must be strictly positive.
					if (workOrderState.equals("10F")
							|| workOrderState.equals("10R")) {
						if (workOrders[i].getFinishDate() != null
								&& workOrders[i].getLimitDate() != null
								&& workOrders[i].getFinishDate().getTime()
										- workOrders[i].getLimitDate().getTime() > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						// Other states are judged against the current time: past the limit gives
						// 10V, otherwise past the alert gives 10A, otherwise 10N. Example: with
						// alert 09:00 and limit 12:00, now 10:00 gives 10A, and at 12:01 the limit
						// check wins with 10V. generateWorkOrderXml colours rows by 10V and 10A.
						Date current = new Date();
						if (workOrders[i].getLimitDate() != null
								&& current.getTime() > workOrders[i]
										.getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (workOrders[i].getAlertDate() != null
								&& (current.getTime() - workOrders[i]
										.getAlertDate().getTime()) > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					workOrders[i].setIsOvertime(isOvertime);
				}
			}
			return workOrders;
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	/**
	 * Sorted variant without the detail-row enrichment. Its overtime rule differs in one case:
	 * only 10F uses the finish-date check, so a 10R order is judged against the current time like
	 * an open one.
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdSort(Long operOrderId,
			Long isAllObj) throws SystemException {
		WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
		try {
			WorkOrderDto[] dstWorkOrders = workOrderDAO
					.queryWorkOrdersByOrderIdSort(operOrderId, isAllObj);
			// Affixes are attached before the overtime loop, and the returned array replaces the
			// sorted one.
			dstWorkOrders = workOrderDAO.queryWorkOrderAffixs(dstWorkOrders);
			if (dstWorkOrders != null && dstWorkOrders.length > 0) {
				for (int i = 0; i < dstWorkOrders.length; i++) {
					String isOvertime = "";
					if (dstWorkOrders[i].getWorkOrderState().equals("10F")) {
						if (dstWorkOrders[i].getFinishDate() != null
								&& dstWorkOrders[i].getLimitDate() != null
								&& dstWorkOrders[i].getFinishDate().getTime()
										- dstWorkOrders[i].getLimitDate()
												.getTime() > 0) {
							isOvertime = "10V";
						} else {
							isOvertime = "10N";
						}
					} else {
						Date current = new Date();
						if (dstWorkOrders[i].getLimitDate() != null
								&& current.getTime() > dstWorkOrders[i]
										.getLimitDate().getTime()) {
							isOvertime = "10V";
						} else if (dstWorkOrders[i].getAlertDate() != null
								&& (current.getTime() - dstWorkOrders[i]
										.getAlertDate().getTime()) > 0) {
							isOvertime = "10A";
						} else {
							isOvertime = "10N";
						}
					}
					dstWorkOrders[i].setIsOvertime(isOvertime);
				}
			}
			return dstWorkOrders;
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}

	}

	public WorkOrderDto[] queryWorkOrdersByOrderIdAndId(Long orderId,
			Long workOrderId) throws SystemException {
		WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
		try {
			// Pass-through lookup; the rows come back without affixes or overtime codes.
			WorkOrderDto[] dstWorkOrders = workOrderDAO
					.queryWorkOrdersByOrderIdAndId(orderId, workOrderId);
			return dstWorkOrders;
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	/**
	 * Uses the SF-specific query when the runtime.workflow_type parameter equals WSADSF, ignoring
	 * case. Any other value, or a failed lookup, keeps the default UOS path. This variant sets the
	 * flag to T when the order is late and F otherwise, and it has no alert state.
	 */
	public WorkOrderDto[] queryWorkOrdersByOrderIdEx(Long orderId)
			throws SystemException {
		WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
		// Starts at the default type, so a failed parameter lookup still selects the non-SF query;
		// the exception is only logged at debug level.
		String WorkflowType = "UOS";
		ParameterManager paramManager = new ParameterManager();
		try {
			ParameterDTO param = paramManager
					.findParameter("runtime.workflow_type");
			WorkflowType = param.getValue();
		} catch (Exception tsex) {
			_logger.debug(new StringBuffer().append("查询工作流类型发生异常").append(tsex.getMessage()).toString());
		}
		_logger.debug(new StringBuffer().append("-----------WorkflowType:").append(WorkflowType).toString());
		try {
			WorkOrderDto[] dstWorkOrders = null;
			// A lookup that succeeds with a null value also falls to the default query because of
			// the null test.
			if (WorkflowType != null
					&& WorkflowType.equalsIgnoreCase("WSADSF")) {
				dstWorkOrders = workOrderDAO.queryWorkOrdersByOrderIdEx4SF(orderId);

			} else {
				dstWorkOrders = workOrderDAO.queryWorkOrdersByOrderIdEx(orderId);

			}
			// No affix query runs on this path, unlike the other order-level lists.
			if (dstWorkOrders != null && dstWorkOrders.length > 0) {
				for (int i = 0; i < dstWorkOrders.length; i++) {
					String isOvertime = "";
					// Only 10F uses the finish-date comparison, and a 10F order missing either
					// date gets F. Example: an open order whose limit passed an hour ago gets T,
					// and its alert date plays no part.
					if (dstWorkOrders[i].getWorkOrderState().equals("10F")) {
						if (dstWorkOrders[i].getFinishDate() != null
								&& dstWorkOrders[i].getLimitDate() != null
								&& dstWorkOrders[i].getFinishDate().getTime()
										- dstWorkOrders[i].getLimitDate()
												.getTime() > 0) {
							isOvertime = "T";
						} else {
							isOvertime = "F";
						}
					} else {
						Date current = new Date();
						if (dstWorkOrders[i].getLimitDate() != null
								&& current.getTime() > dstWorkOrders[i]
										.getLimitDate().getTime()) {
							isOvertime = "T";
						} else {
							isOvertime = "F";
						}
					}
					dstWorkOrders[i].setIsOvertime(isOvertime);
				}

			}
			return dstWorkOrders;
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public PhaseWorkOrderDto[] queryPhaseDtosByWorkOrderId(Long workOrderId)
			throws SystemException {
		WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
		PhaseWorkOrderDto[] dstPhaseWorkOrders = null;
		try {
			// Phase rows are fetched, then passed through queryPhaseAffixs, whose returned array
			// replaces them.
			dstPhaseWorkOrders = workOrderDAO.queryPhaseDtosByWorkOrderId(workOrderId);
			dstPhaseWorkOrders = workOrderDAO.queryPhaseAffixs(dstPhaseWorkOrders);
			return dstPhaseWorkOrders;
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public WorkOrderLimitPauseDto[] queryLimitPauseDtosByWorkOrderId(
			Long workOrderId) throws SystemException {
		WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
		try {
			// Pause records come back from the DAO unchanged.
			return workOrderDAO.queryLimitPauseDtosByWorkOrderId(workOrderId);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public WorkOrderArchiveNoByteDto queryArchiveDtoByKey(Long workOrderId)
			throws SystemException {
		WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
		try {
			// Also used by queryWorkOrder to fill the archive field.
			return workOrderDAO.queryArchiveDtoByKey(workOrderId);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public WorkOrderSupportDto[] queryASupportDtosByWorkOrderId(Long workOrderId)
			throws SystemException {
		WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
		try {
			// Also used by queryWorkOrder to fill the support list.
			return workOrderDAO.queryASupportDtosByWorkOrderId(workOrderId);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public WorkOrderDto[] queryRelaWorkOrders(Long workOrderId)
			throws SystemException {
		WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
		try {
			// Type 10A returns the DAO's related list. Any other type returns a one-element array
			// holding the order named by its relaWorkOrder field. Either way two queries run: the
			// key lookup and then the related lookup.
			WorkOrderDto workOrder = workOrderDAO.queryWorkOrderByKey(workOrderId);
			if (workOrder.getWorkOrderType().equals("10A")) {
				return workOrderDAO.queryRelaWorkOrders(workOrderId);
			} else {
				WorkOrderDto relaWorkOrder = workOrderDAO.queryWorkOrderByKey(workOrder.getRelaWorkOrder());
				return new WorkOrderDto[] { relaWorkOrder };
			}
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public AutoWorkOrderDto queryAutoWorkDetail(Long workOrderId)
			throws SystemException {

		WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
		try {
			// The automatic work detail comes back unchanged from the DAO.
			return workOrderDAO.queryAutoWorkDetailById(workOrderId);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public ScoutDto[] queryScoutDtosByCond(ConditionDto dto)
			throws SystemException {
		try {
			WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
			// Condition query for scout rows; only SQLException is translated.
			return workOrderDAO.queryScoutDtosByCond(dto);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public WorkOrderRelaDto queryWorkOrderRela(Long workOrderId)
			throws SystemException {

		try {
			WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
			WorkOrderRelaDto rela = new WorkOrderRelaDto();
			// The group, order-level and related lists come from three independent queries; a
			// failure in any of them discards the partial result.
			WorkOrderDto[] groupWorkOrders = workOrderDAO.queryGroupWorkOrders(workOrderId);
			WorkOrderDto[] orderWorkOrders = workOrderDAO.queryOrderWorkOrders(workOrderId);
			WorkOrderDto[] relaWorkOrders = workOrderDAO.queryRelaWorkOrders(workOrderId);
			rela.setGroupWorkOrder(groupWorkOrders);
			rela.setOrderWorkOrder(orderWorkOrders);
			rela.setRelaWorkOrder(relaWorkOrders);
			return rela;
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	/**
	 * Null-safe toString, so dom4j attributes always receive a string; every call in
	 * generateWorkOrderXml passes an empty string as the default.
	 */
	private String transferNullObj(Object src, String defaultValue) {
		if (src == null) {
			return defaultValue;
		}
		return src.toString();
	}

	/**
	 * 查询当前待处理工单数最少的派遣人员
	 * 
	 * @param staffIds
	 *            Long[]
	 * @return Long[]
	 * @throws SystemException
	 */
	public Long[] leastWorkStaffs(Long[] staffIds) throws SystemException {
		try {
			WorkOrderQueryDAO workOrderDAO = WorkOrderQueryDAOFactory.getDAO();
			// The candidate IDs go to the DAO unchanged, and the least-loaded staff are chosen
			// there.
			return workOrderDAO.leastWorkStaffs(staffIds);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	/**
	 * Copies details from the work order that the previous workflow step dispatched with the same
	 * specialty: org and party names, the specialty name when present, and the circuit route
	 * description as remarks. It connects the workflow client, loads this work order and takes its
	 * last previous work item. It then lists the work orders created from that item, keeps the
	 * first with a matching specialty, and loads its resource assignment and package. With no work
	 * item ID, the order is returned as loaded.
	 */
	public WorkOrderDto queryResForSpc(Long workOrderId, LoginDto loginDto)
			throws SystemException {
		WorkOrderManagerDAOImpl workOrderManagerDaoImpl = new WorkOrderManagerDAOImpl();
		WorkOrderQueryDAO workOrderQueryDaoImpl = new WorkOrderQueryDAOImpl();
		Collection preWorkItemIds = new ArrayList();
		String preWorkItemId = "";
		WorkOrderDto workOrder = new WorkOrderDto();
		try {
			UOSFlowClient client = null;
			client = new UOSFlowClient();
			WMConnectInfo wmInfo = null;
			wmInfo = new WMConnectInfo("-1", "", "-1", "-1");
			// connect must run before getPrevWorkItems is called on the same client.
			client.connect(wmInfo);
			workOrder.setId(workOrderId);
			Iterator it = workOrderManagerDaoImpl.queryWorkOrderInfoByDto(
					workOrder).iterator();
			while (it.hasNext()) {
				workOrder = (WorkOrderDto) it.next();
			}
			Long spec = workOrder.getSpecialty();
			// Specialty is checked before any workflow call because the later match depends on it.
			if (spec == null) {
				throw new SystemException(
						"当前工单所属专业为空，无法进行匹配");
			}
			_logger.info(new StringBuffer().append("****************workOrderId=").append(workOrderId).toString());
			_logger.info(new StringBuffer().append("****************workitemId=").append(
					workOrder.getWorkitemid()).toString());
			if (workOrder.getWorkitemid() != null) {
				preWorkItemIds = client.getPrevWorkItems(workOrder
						.getWorkitemid().toString());
				_logger.info(new StringBuffer().append("****************共查询到").append(
						preWorkItemIds.size()).append("个工作项").toString());
				it = preWorkItemIds.iterator();
				// 不管查询到几个，只会取得下面最后的一个
				while (it.hasNext()) {
					preWorkItemId = (String) it.next();
				}
				
				// preWorkItemId starts empty, so an empty previous-item list lands here as well as
				// a null or empty ID.
				if (preWorkItemId == null || preWorkItemId.equals("")) {
					throw new SystemException("没有配置工单");
				}
				_logger.info(
						new StringBuffer().append("****************上一个工作项ID为").append(preWorkItemId)
								.toString());
				Long preWorkOrderId = null;
				// new Long parses the work item ID; a non-numeric value throws
				// NumberFormatException, which none of the catch blocks handle.
				WorkOrderDto[] preWorkOrderDto = workOrderQueryDaoImpl
						.queryWorkOrderForRes(new Long(preWorkItemId));
				_logger
						.info(new StringBuffer().append("****************上一个工作项ID派出的工单数").append(
								preWorkOrderDto.length).toString());
				// 取专业相同的第一张工单
				for (int i = 0; i < preWorkOrderDto.length; i++) {
					if (preWorkOrderDto[i].getSpecialty().equals(spec)) {
						preWorkOrderId = preWorkOrderDto[i].getId();
						break;
					}
				}
				// If the previous step dispatched no order of this specialty, the method fails
				// here instead of returning partial data.
				if (preWorkOrderId == null) {
					throw new SystemException(
							"根据专业未找到匹配的上一个工作项派出的工单");
				}
				_logger.info(
						new StringBuffer().append("****************本工单的上一张工单的Id为").append(
								preWorkOrderId).toString());
				WorkOrderDto preWorkOrder = workOrderQueryDaoImpl
						.queryWorkOrderForResById(preWorkOrderId);
				workOrder.setOrgName(preWorkOrder.getOrgName());
				workOrder.setPartyName(preWorkOrder.getPartyName());
				// The specialty name is overwritten only when the previous order has one, while
				// org and party names are copied even when null.
				if (preWorkOrder.getSpecialtyName() != null) {
					workOrder.setSpecialtyName(preWorkOrder.getSpecialtyName());
				}
				//根据工单ID获取资源执行标识
				ResAssignDto resAssignDto = new ResAssignDAOImpl().selectResAssignByWorkId(preWorkOrder.getId());
				ResXMLLoad spcXml = new ResXMLLoad();
				_logger.info(new StringBuffer().append("****************资源配置标识为").append(
						resAssignDto == null ? null : resAssignDto.getId()).toString());
				// Remarks take the route description only when both the resource assignment and
				// its circuit exist; otherwise they keep the loaded value.
				if (resAssignDto != null && resAssignDto.getId() != null) {					
					ResDto resDto = spcXml.loadResourcePackage(resAssignDto
							.getId());
					if (resDto != null && resDto.getCircuitDto() != null) {
						workOrder
								.setRemarks(resDto.getCircuitDto().getRouteInfoDesc());
					}
				}
			}
			return workOrder;
		} catch (OrderManagerException oex) {
			oex.printStackTrace();
			throw new SystemException(oex.getMessage());
		} catch (UOSException uos) {
			uos.printStackTrace();
			throw new SystemException(uos.getMessage());
		} catch (SQLException exc) {
			exc.printStackTrace();
			throw new SystemException(exc);
		}
	}

	/**
	 * Same previous-work-item walk as queryResForSpc but without a specialty test. It takes the
	 * first work order created from the previous work item and also copies party type and party
	 * ID, but not the specialty name.
	 */
	public WorkOrderDto queryResNoSpc(Long workOrderId) throws SystemException {
		WorkOrderManagerDAOImpl workOrderManagerDaoImpl = new WorkOrderManagerDAOImpl();
		WorkOrderQueryDAO workOrderQueryDaoImpl = new WorkOrderQueryDAOImpl();
		Collection preWorkItemIds = new ArrayList();
		String preWorkItemId = "";
		WorkOrderDto workOrder = new WorkOrderDto();
		try {
			UOSFlowClient client = null;
			client = new UOSFlowClient();
			WMConnectInfo wmInfo = null;
			wmInfo = new WMConnectInfo("-1", "", "-1", "-1");
			client.connect(wmInfo);
			workOrder.setId(workOrderId);
			Iterator it = workOrderManagerDaoImpl.queryWorkOrderInfoByDto(
					workOrder).iterator();
			while (it.hasNext()) {
				workOrder = (WorkOrderDto) it.next();
			}
			_logger.info(new StringBuffer().append("****************workOrderId=").append(workOrderId).toString());
			_logger.info(new StringBuffer().append("****************workitemId=").append(
					workOrder.getWorkitemid()).toString());
			if (workOrder.getWorkitemid() != null) {
				// The work item ID is passed as a string, and the client returns the IDs of the
				// items that preceded it.
				preWorkItemIds = client.getPrevWorkItems(workOrder
						.getWorkitemid().toString());
				_logger.info(new StringBuffer().append("****************共查询到").append(
						preWorkItemIds.size()).append("个工作项").toString());
				it = preWorkItemIds.iterator();
				// 不管查询到几个，只会取得下面最后的一个
				while (it.hasNext()) {
					preWorkItemId = (String) it.next();
				}
				if (preWorkItemId == null || preWorkItemId.equals("")) {
					throw new SystemException("没有配置工单");
				}
				_logger.info(
						new StringBuffer().append("****************上一个工作项ID为").append(preWorkItemId)
								.toString());
				WorkOrderDto[] preWorkOrderDto = null;
				preWorkOrderDto = workOrderQueryDaoImpl
						.queryWorkOrderForRes(new Long(preWorkItemId));
				// 取第一张工单
				Long preWorkOrderId = preWorkOrderDto[0].getId();
				_logger.info(
						new StringBuffer().append("****************本工单的上一张工单的Id为").append(
								preWorkOrderId).toString());
				// The previous work order is loaded again by ID to get the fields copied below.
				WorkOrderDto preWorkOrder = workOrderQueryDaoImpl
						.queryWorkOrderForResById(preWorkOrderId);
				workOrder.setOrgName(preWorkOrder.getOrgName());
				workOrder.setPartyName(preWorkOrder.getPartyName());
				workOrder.setPartyType(preWorkOrder.getPartyType());
				workOrder.setPartyId(preWorkOrder.getPartyId());
				//根据工单ID获取资源执行标识
				ResAssignDto resAssignDto = new ResAssignDAOImpl().selectResAssignByWorkId(preWorkOrder.getId());
				ResXMLLoad spcXml = new ResXMLLoad();
				_logger.info(new StringBuffer().append("****************资源配置标识为").append(
						resAssignDto == null ? null : resAssignDto.getId()).toString());
				if (resAssignDto != null && resAssignDto.getId() != null) {					
					ResDto resDto = spcXml.loadResourcePackage(resAssignDto.getId());
					if (resDto != null && resDto.getCircuitDto() != null) {
						workOrder.setRemarks(resDto.getCircuitDto()
								.getRouteInfoDesc());
					}
				}
			}
			return workOrder;
		} catch (OrderManagerException oex) {
			oex.printStackTrace();
			throw new SystemException(oex.getMessage());
		} catch (UOSException uos) {
			uos.printStackTrace();
			throw new SystemException(uos.getMessage());
		} catch (SQLException exc) {
			exc.printStackTrace();
			throw new SystemException(exc);
		}
	}

	/**
	 * Returns the distill persons of every work order created from the previous work item, joined
	 * by commas, or an empty string when this work order has no work item ID. Example: persons A
	 * and B give "A,B", and a null person shows as the text null because of string concatenation.
	 */
	public String queryExecuteOfPre(Long workOrderId) throws SystemException {
		WorkOrderManagerDAOImpl workOrderManagerDaoImpl = new WorkOrderManagerDAOImpl();
		WorkOrderQueryDAO workOrderQueryDaoImpl = new WorkOrderQueryDAOImpl();
		Collection preWorkItemIds = new ArrayList();
		String preWorkItemId = "";
		WorkOrderDto workOrder = new WorkOrderDto();
		try {
			UOSFlowClient client = null;
			client = new UOSFlowClient();
			WMConnectInfo wmInfo = null;
			wmInfo = new WMConnectInfo("-1", "", "-1", "-1");
			client.connect(wmInfo);
			workOrder.setId(workOrderId);
			Iterator it = workOrderManagerDaoImpl.queryWorkOrderInfoByDto(
					workOrder).iterator();
			while (it.hasNext()) {
				workOrder = (WorkOrderDto) it.next();
			}
			_logger.info(new StringBuffer().append("****************workOrderId=").append(workOrderId).toString());
			_logger.info(new StringBuffer().append("****************workitemId=").append(
					workOrder.getWorkitemid()).toString());
			StringBuffer abGuardName = new StringBuffer("");
			if (workOrder.getWorkitemid() != null) {
				preWorkItemIds = client.getPrevWorkItems(workOrder
						.getWorkitemid().toString());
				_logger.info(new StringBuffer().append("****************共查询到").append(
						preWorkItemIds.size()).append("个工作项").toString());
				it = preWorkItemIds.iterator();
				while (it.hasNext()) {
					preWorkItemId = (String) it.next();
				}
				if (preWorkItemId == null || preWorkItemId.equals("")) {
					throw new SystemException("没有配置工单");
				}
				_logger.info(
						new StringBuffer().append("****************上一个工作项ID为").append(preWorkItemId)
								.toString());
				WorkOrderDto[] preWorkOrderDtos = null;
				preWorkOrderDtos = workOrderQueryDaoImpl
						.queryWorkOrderForRes(new Long(preWorkItemId));
				for (int i = 0; i < preWorkOrderDtos.length; i++) {
					Long preWorkOrderId = preWorkOrderDtos[i].getId();
					_logger.info(
							new StringBuffer().append("****************本工单的上一张工单的Id为")
									.append(preWorkOrderId).toString());
					// Each name is followed by a comma, and the trailing one is removed after the
					// loop.
					abGuardName.append(preWorkOrderDtos[i].getDistillPerson() + ",");
				}
				// The length test keeps deleteCharAt from running on an empty buffer when no work
				// orders were found.
				if (abGuardName.length() > 0) {
					abGuardName.deleteCharAt(abGuardName.length() - 1);
				}
			}
			return abGuardName.toString();
		} catch (UOSException uos) {
			uos.printStackTrace();
			throw new SystemException(uos.getMessage());
		} catch (SQLException exc) {
			exc.printStackTrace();
			throw new SystemException(exc);
		}
	}

	public WorkOrderDto[] qryAllWorkOrderByCustOrder(Long customerOrderId)
			throws SystemException {
		try {
			WorkOrderQueryDAO workOrderDao = new WorkOrderQueryDAOImpl();

			// Returns every work order under the customer order as the DAO gives them.
			return workOrderDao.qryAllWorkOrderByCustOrder(customerOrderId);

		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	// UOS工作流集成
	public WorkOrderDto[] qryAllWorkOrderByProcessIns(Long processInstanceId)
			throws SystemException {
		try {
			WorkOrderQueryDAO workOrderDao = new WorkOrderQueryDAOImpl();
			// The work orders of the process instance get their affixes attached before being
			// returned.
			WorkOrderDto[] dstWorkOrders = workOrderDao
					.qryAllWorkOrderByProcessIns(processInstanceId);
			dstWorkOrders = workOrderDao.queryWorkOrderAffixs(dstWorkOrders);
			return dstWorkOrders;
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public WorkOrderDto[] qryAllWorkOrderForAssist(WorkOrderDto wodto)
			throws SystemException {

		try {
			WorkOrderQueryDAO workOrderDao = new WorkOrderQueryDAOImpl();
			// The given DTO acts as the filter for assist work orders.
			return workOrderDao.qryAllWorkOrderForAssist(wodto);

		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	/**
	 * Turns each work order into an item element under an items root, with one attribute per
	 * display field and most null values written as empty strings. It reads the nested order and
	 * service-order DTOs, formats dates through DateUtilities, and turns several codes into
	 * display labels. Those labels for disState, checkFlag and dateChangeFlag are also written
	 * back into the passed DTOs, so the input array is changed. A null array gives a document with
	 * an empty items root.
	 */
	public String generateWorkOrderXml(WorkOrderDto[] dtos)
			throws SystemException {
		Document document = null;
		try {
			document = XMLDom4jUtils.createDocument();
			Element eleRoot = document.addElement(new QName("items"));
			Element eleChild;
			if (dtos != null) {
				for (int i = 0; i < dtos.length; i++) {
					// One item element is created per DTO, in array order.
					eleChild = XMLDom4jUtils.appendChild(eleRoot, "item");
					/**
					 * 要进行客户端显示的字段，必须转为String;
					 */
					eleChild.addAttribute("workOrderCode", dtos[i]
							.getWorkOrderCode());
					// These first reads expect every DTO to carry an order DTO with a
					// service-order DTO, since they have no null test.
					eleChild.addAttribute("accNbr", transferNullObj(dtos[i]
							.getOrderDto().getServiceOrderDto().getAccNbr(),
							""));
					eleChild.addAttribute("lanAccNbr", transferNullObj(dtos[i]
							.getOrderDto().getServiceOrderDto().getLanAccNbr(),
							""));
					// Dates pass through DateUtilities, and a null date becomes an empty attribute
					// so items keep the same attribute set.
					if (dtos[i].getAlertDate() != null) {
						eleChild.addAttribute("alertDate", DateUtilities
								.getInstance()
								.parse(dtos[i].getAlertDate()));
					} else {
						eleChild.addAttribute("alertDate", "");
					}
					if (dtos[i].getEespDate() != null) {
						eleChild.addAttribute("eespDate", DateUtilities
								.getInstance().parse(dtos[i].getEespDate()));
					} else {
						eleChild.addAttribute("eespDate", "");
					}
					if (dtos[i].getAcceptDate() != null) {
						eleChild.addAttribute("acceptDate", DateUtilities
								.getInstance()
								.parse(dtos[i].getAcceptDate()));
					} else {
						eleChild.addAttribute("acceptDate", "");
					}
					if (dtos[i].getCreateDate() != null) {
						eleChild.addAttribute("createDate", DateUtilities
								.getInstance()
								.parse(dtos[i].getCreateDate()));
					} else {
						eleChild.addAttribute("createDate", "");
					}
					if (dtos[i].getLimitDate() != null) {
						eleChild.addAttribute("limitDate", DateUtilities
								.getInstance().parse(dtos[i].getLimitDate()));
					} else {
						eleChild.addAttribute("limitDate", "");
					}
					if (dtos[i].getOrderLimitDate() != null) {
						eleChild.addAttribute("orderLimitDate", DateUtilities
								.getInstance().parse(dtos[i].getOrderLimitDate()));
					} else {
						eleChild.addAttribute("orderLimitDate", "");
					}
					
					if (dtos[i].getFinishDate() != null) {
						eleChild.addAttribute("finishDate", DateUtilities
								.getInstance().parse(dtos[i].getFinishDate()));
					} else {
						eleChild.addAttribute("finishDate", "");
					}

					if (dtos[i].getReturnReasonName() != null) {
						eleChild.addAttribute("returnReasonName", dtos[i]
								.getReturnReasonName());
					} else {
						eleChild.addAttribute("returnReasonName", "");
					}

					if (dtos[i].getDisState() != null) {
						// disState is parsed as an int: 8 and 9 are replaced in the DTO itself by
						// Chinese labels for transfer and added dispatch, and other numbers stay
						// as written. A non-numeric value throws NumberFormatException, which is
						// not caught.
						if (java.lang.Integer.parseInt(dtos[i].getDisState()) == 8) {
							dtos[i].setDisState("转派");
						} else if (java.lang.Integer.parseInt(dtos[i]
								.getDisState()) == 9) {
							dtos[i].setDisState("增派");
						}
						eleChild.addAttribute("sendMark", dtos[i].getDisState());
					} else {
						eleChild.addAttribute("sendMark", "");
					}

					eleChild.addAttribute("custTypeName", transferNullObj(dtos[i]
							.getOrderDto().getServiceOrderDto()
							.getCustTypeName(), ""));
					eleChild.addAttribute("orderCode", dtos[i].getOrderDto()
							.getOrderCode());
					// Numeric IDs such as area, service and tache go through transferNullObj to
					// get their string form.
					if (dtos[i].getOrderDto().getAreaId() != null) {
						eleChild.addAttribute("areaId", transferNullObj(dtos[i]
								.getOrderDto().getAreaId(), ""));
					} else {
						eleChild.addAttribute("areaId", "");
					}
					eleChild.addAttribute("orderTitle", transferNullObj(dtos[i]
							.getOrderDto().getOrderTitle(), ""));
					if (dtos[i].getOrderDto().getOrderPriorityName() != null) {
						eleChild.addAttribute("orderPriorityName", dtos[i]
								.getOrderDto().getOrderPriorityName());
					} else {
						eleChild.addAttribute("orderPriorityName", "");
					}
					eleChild.addAttribute("orderStateName", dtos[i].getOrderDto()
							.getOrderStateName());
					eleChild.addAttribute("orderTypeName", dtos[i].getOrderDto()
							.getOrderTypeName());
					eleChild.addAttribute("orderType", dtos[i].getOrderDto()
							.getOrderType());
					eleChild.addAttribute("serviceName", dtos[i].getOrderDto()
							.getServiceName());
					if (dtos[i].getOrderDto().getServiceId() != null) {
						eleChild.addAttribute("serviceId", transferNullObj(dtos[i]
								.getOrderDto().getServiceId(), ""));
					} else {
						eleChild.addAttribute("serviceId", "");
					}
					eleChild.addAttribute("tacheName", dtos[i].getTacheName());
					if (dtos[i].getTacheId() != null) {
						eleChild.addAttribute("tacheId", transferNullObj(dtos[i]
								.getTacheId(), ""));
					} else {
						eleChild.addAttribute("tacheId", "");
					}
					// dealIt holds a fixed HTML fragment with an action icon for the front end.
					eleChild
							.addAttribute("dealIt",
									"<center><img border=0 src=\"/IOMPROJ/images/icon/icon_do.gif\"></center>");
					eleChild.addAttribute("workOrderCode", dtos[i]
							.getWorkOrderCode());
					eleChild.addAttribute("workOrderType", dtos[i]
							.getWorkOrderType());
					eleChild.addAttribute("workOrderTypeName", dtos[i]
							.getWorkOrderTypeName());
					eleChild.addAttribute("workOrderStateName", dtos[i]
							.getWorkOrderStateName());
					eleChild.addAttribute("workOrderState", dtos[i]
							.getWorkOrderState());
					eleChild.addAttribute("wholeTime", dtos[i].getWholeTime());
					eleChild.addAttribute("passTime", dtos[i].getPassTime());
					eleChild.addAttribute("leftTime", dtos[i].getLeftTime());
					eleChild.addAttribute("timeUnitName", dtos[i].getTimeUnitName());
					// The work order ID is written as text, and a null ID gives an empty
					// attribute.
					eleChild.addAttribute("id", transferNullObj(dtos[i].getId(), ""));
					eleChild.addAttribute("operTypeName", transferNullObj(dtos[i]
							.getOperTypeName(), ""));
					eleChild.addAttribute("orderClass", transferNullObj(dtos[i]
							.getOrderDto().getOrderClass(), ""));
					eleChild.addAttribute("orderClassUrl",
							transferNullObj(dtos[i].getOrderDto()
									.getOrderClassUrl(), ""));
					eleChild.addAttribute("partyType", transferNullObj(dtos[i]
							.getPartyType(), ""));
					eleChild.addAttribute("partyId", transferNullObj(dtos[i]
							.getPartyId(), ""));
					eleChild.addAttribute("partyName", transferNullObj(dtos[i]
							.getPartyName(), ""));
					eleChild.addAttribute("orgId", transferNullObj(dtos[i]
							.getOrgId(), ""));
					eleChild.addAttribute("jobId", transferNullObj(dtos[i]
							.getJobId(), ""));
					eleChild.addAttribute("areaName", transferNullObj(dtos[i]
							.getAreaName(), ""));
					eleChild.addAttribute("targetActivityName", transferNullObj(dtos[i]
							.getTargetActivityName(), ""));
					// A checkFlag of null or "0" becomes the not-assessed label, and anything else
					// becomes the assessed label; the DTO keeps the label.
					if (dtos[i].getCheckFlag() == null
							|| "0".equals(dtos[i].getCheckFlag())) {
						dtos[i].setCheckFlag("未考核");
					} else {
						dtos[i].setCheckFlag("已考核");
					}
					eleChild.addAttribute("checkFlag", dtos[i].getCheckFlag());
					if (dtos[i].getBaseOrderId() != null) {
						eleChild.addAttribute("orderId", transferNullObj(dtos[i]
								.getBaseOrderId(), ""));
					} else {
						eleChild.addAttribute("orderId", "");
					}
					if (dtos[i].getTemplateDefineId() == null) {
						eleChild.addAttribute("templateDefineId", "");
					} else {
						eleChild.addAttribute("templateDefineId", transferNullObj(
								dtos[i].getTemplateDefineId(), ""));
					}
					if (dtos[i].getIsPrecontactInst() == null) {
						eleChild.addAttribute("isPrecontactInst", "");
					} else {
						eleChild.addAttribute("isPrecontactInst", dtos[i]
								.getIsPrecontactInst());
					}
					if (dtos[i].getBespDate() != null) {
						eleChild.addAttribute("bespDate", DateUtilities
								.getInstance().parse(dtos[i].getBespDate()));
					} else {
						eleChild.addAttribute("bespDate", "");
					}
					// FONT_COLOR is added only for 10V (FF0000) and 10A (7F00FF). Other codes,
					// including the T and F of queryWorkOrdersByOrderIdEx, get no colour
					// attribute.
					if (dtos[i].getIsOvertime() != null) {
						eleChild.addAttribute("isOvertime", dtos[i]
								.getIsOvertime());
						if (dtos[i].getIsOvertime().equals("10V")) {
							eleChild.addAttribute("FONT_COLOR", "FF0000");
						} else if (dtos[i].getIsOvertime().equals("10A")) {
							eleChild.addAttribute("FONT_COLOR", "7F00FF");
						}
					}

					// The wwolp attributes come from the DTO's latest* fields. Only the start date
					// is formatted with DateUtilities; the end date goes through toString.
					if (dtos[i].getLatestAuditComments() != null) {
						eleChild.addAttribute("wwolpAuditComments",
								transferNullObj(dtos[i].getLatestAuditComments(),
										""));
					} else {
						eleChild.addAttribute("wwolpAuditComments", "");
					}
					if (dtos[i].getLatestAuditStaffId() != null) {
						eleChild.addAttribute("wwolpAuditStaffId",
								transferNullObj(dtos[i]
										.getLatestAuditStaffId(), ""));
					} else {
						eleChild.addAttribute("wwolpAuditStaffId", "");
					}
					if (dtos[i].getLatestAuditState() != null) {
						eleChild.addAttribute("wwolpAuditState",
								transferNullObj(dtos[i].getLatestAuditState(), ""));
					} else {
						eleChild.addAttribute("wwolpAuditState", "");
					}
					if (dtos[i].getLatestWwolpEndDate() != null) {
						eleChild.addAttribute("wwolpEndDate", transferNullObj(dtos[i]
								.getLatestWwolpEndDate(), ""));
					} else {
						eleChild.addAttribute("wwolpEndDate", "");
					}
					if (dtos[i].getlatestWwolpId() != null) {
						eleChild.addAttribute("wwolpId", transferNullObj(dtos[i]
								.getlatestWwolpId(), ""));
					} else {
						eleChild.addAttribute("wwolpId", "");
					}
					if (dtos[i].getLatestWwolpReduceValue() != null) {
						eleChild.addAttribute("wwolpReduceValue",
								transferNullObj(dtos[i]
										.getLatestWwolpReduceValue(), ""));
					} else {
						eleChild.addAttribute("wwolpReduceValue", "");
					}
					if (dtos[i].getLatestWwolpStartDate() != null) {
						eleChild.addAttribute("wwolpStartDate", DateUtilities
								.getInstance().parse(
										dtos[i].getLatestWwolpStartDate()));
					} else {
						eleChild.addAttribute("wwolpStartDate", "");
					}
					if (dtos[i].getlatestWwolpTimeUnit() != null) {
						eleChild.addAttribute("wwolpTimeUnit", transferNullObj(dtos[i]
								.getlatestWwolpTimeUnit(), ""));
					} else {
						eleChild.addAttribute("wwolpTimeUnit", "");
					}
					if (dtos[i].getLatestWwolpWorkOrderId() != null) {
						eleChild.addAttribute("wwolpWorkOrderId",
								transferNullObj(dtos[i]
										.getLatestWwolpWorkOrderId(), ""));
					} else {
						eleChild.addAttribute("wwolpWorkOrderId", "");
					}
					if (dtos[i].getLatestWwolpWorkOrderState() != null) {
						eleChild.addAttribute("wwolpWorkOrderState",
								transferNullObj(dtos[i]
										.getLatestWwolpWorkOrderState(), ""));
					} else {
						eleChild.addAttribute("wwolpWorkOrderState", "");
					}

					// Exchange, service area, address and old address are written only when the
					// whole chain down to the access DTO exists; otherwise these attributes are
					// absent rather than empty.
					if (dtos[i] != null
							&& dtos[i].getOrderDto() != null
							&& dtos[i].getOrderDto().getServiceOrderDto() != null
							&& dtos[i].getOrderDto().getServiceOrderDto()
									.getSoAccessDto() != null
							&& dtos[i].getOrderDto().getServiceOrderDto()
									.getSoAccessDto().getAccessDto() != null) {
						if (dtos[i].getOrderDto().getServiceOrderDto()
								.getSoAccessDto().getAccessDto().getExchName() != null) {
							eleChild.addAttribute("exchName",
									transferNullObj(dtos[i].getOrderDto()
											.getServiceOrderDto()
											.getSoAccessDto().getAccessDto()
											.getExchName(), ""));
						} else {
							eleChild.addAttribute("exchName", "");
						}
						if (dtos[i].getOrderDto().getServiceOrderDto()
								.getSoAccessDto().getAccessDto()
								.getServiceAreaName() != null) {
							eleChild.addAttribute("serviceAreaName",
									transferNullObj(dtos[i].getOrderDto()
											.getServiceOrderDto()
											.getSoAccessDto().getAccessDto()
											.getServiceAreaName(), ""));
						} else {
							eleChild.addAttribute("serviceAreaName", "");
						}
						if (dtos[i].getOrderDto().getServiceOrderDto()
								.getSoAccessDto().getAccessDto().getAddrName() != null) {
							eleChild.addAttribute("addrName", transferNullObj(dtos[i]
									.getOrderDto().getServiceOrderDto()
									.getSoAccessDto().getAccessDto()
									.getAddrName(), ""));
						} else {
							eleChild.addAttribute("addrName", "");
						}

						if (dtos[i].getOrderDto().getServiceOrderDto()
								.getSoAccessDto().getAccessDto()
								.getOldAddrNameX() != null) {
							eleChild.addAttribute("oldAddrNameX",
									transferNullObj(dtos[i].getOrderDto()
											.getServiceOrderDto()
											.getSoAccessDto().getAccessDto()
											.getOldAddrNameX(), ""));
						} else {
							eleChild.addAttribute("oldAddrNameX", "");
						}
					}
					// Customer attributes need a customer DTO and are absent without one.
					if (dtos[i] != null && dtos[i].getCustDto() != null) {
						if (dtos[i].getCustDto().getCustGradeName() != null) {
							eleChild.addAttribute("custGradeName", transferNullObj(
									dtos[i].getCustDto().getCustGradeName(), ""));
						} else {
							eleChild.addAttribute("custGradeName", "");
						}
						// contactNbr comes from the first linkman's home phone and is left out
						// entirely when the linkman array is null.
						if (dtos[i].getCustDto().getLinkmanDtos() != null) {
							if (dtos[i].getCustDto().getLinkmanDtos()[0]
									.getHomePhone() != null) {
								eleChild.addAttribute("contactNbr", transferNullObj(
										dtos[i].getCustDto().getLinkmanDtos()[0]
												.getHomePhone(), ""));
							} else {
								eleChild.addAttribute("contactNbr", "");
							}
						}	
						eleChild.addAttribute("custName",
								transferNullObj(dtos[i].getCustDto().getCustName(),
										""));
						
						eleChild.addAttribute("custOrderCode",
								transferNullObj(dtos[i].getCustDto().getCustCode(),
										""));
					}

	
			// From here on, the attributes no longer depend on the customer or access DTOs.
			if (dtos[i].getPrintDate() != null) {
				eleChild.addAttribute("printDate", DateUtilities
						.getInstance()
						.parse(dtos[i].getPrintDate()));
			} else {
				eleChild.addAttribute("printDate", "");
			}
			if (dtos[i].getExtStateName() != null) {
		eleChild.addAttribute("extStateName", dtos[i].getExtStateName());
	} else {
		eleChild.addAttribute("extStateName", "");
	}
	if (dtos[i].getIsProc() != null) {
		eleChild.addAttribute("isProc", dtos[i].getIsProc());
		// isProcFlag is 1 when isProc equals the Chinese yes label, ignoring case, and 0
		// otherwise; both attributes are empty when isProc is null.
		if (dtos[i].getIsProc().equalsIgnoreCase("是")) {
			eleChild.addAttribute("isProcFlag", "1");
		} else {
			eleChild.addAttribute("isProcFlag", "0");
		}
	} else {
		eleChild.addAttribute("isProc", "");
		eleChild.addAttribute("isProcFlag", "");
	}
	if (dtos[i].getSpecialtyName() != null) {
	eleChild.addAttribute("speciality", dtos[i].getSpecialtyName());
	} else {
	eleChild.addAttribute("speciality", "");
	}
	if (dtos[i].getSpecialty() != null) {
	eleChild.addAttribute("specialtyId", dtos[i].getSpecialty()
	.toString());
	} else {
	eleChild.addAttribute("specialtyId", "");
	}
	// Group and exception fields become empty strings when null, and otherwise their toString
	// form.
	if (dtos[i].getIsInGroup() == null) {
	eleChild.addAttribute("isInGroup", "");
	} else {
	eleChild.addAttribute("isInGroup", dtos[i].getIsInGroup());
	}
	if (dtos[i].getOrderGroupId() == null) {
	eleChild.addAttribute("orderGroupId", "");
	} else {
	eleChild.addAttribute("orderGroupId", dtos[i].getOrderGroupId()
	.toString());
	}
	if (dtos[i].getOrderGroupName() == null) {
	eleChild.addAttribute("orderGroupName", "");
	} else {
	eleChild.addAttribute("orderGroupName", dtos[i]
	.getOrderGroupName().toString());
	}
	if (dtos[i].getExceptionState() == null) {
		eleChild.addAttribute("exceptionState", "");
	} else {
		eleChild.addAttribute("exceptionState", dtos[i]
		                                             .getExceptionState().toString());
	}
	if (dtos[i].getExceptionStateName() == null) {
		eleChild.addAttribute("exceptionStateName", "");
	} else {
		eleChild.addAttribute("exceptionStateName", dtos[i]
		    .getExceptionStateName().toString());
	}
	// print_state and besp_state take the display names, while printState and bespState take the
	// raw values.
	if (dtos[i].getPrintStateName() != null) {
		eleChild.addAttribute("print_state", dtos[i].getPrintStateName());
					} else {
						eleChild.addAttribute("print_state", "");
					}
					if (dtos[i].getPrintState() != null) {
						eleChild.addAttribute("printState", dtos[i].getPrintState());
					} else {
						eleChild.addAttribute("printState", "");
					}
					//预约标志
					if (dtos[i].getBespStateName() != null) {
						eleChild.addAttribute("besp_state", dtos[i].getBespStateName());
					} else {
						eleChild.addAttribute("besp_state", "");
					}
					if (dtos[i].getBespDate() != null) {
						eleChild.addAttribute("bespState", dtos[i].getBespState());
					} else {
						eleChild.addAttribute("bespState", "");
					}
					//接入方式
					if (dtos[i].getAccessType() != null) {
						eleChild.addAttribute("accessType", dtos[i].getAccessType());
					} else {
						eleChild.addAttribute("accessType", "");
					}
					//客户类型
					eleChild.addAttribute("custType", transferNullObj(dtos[i].getCustType(), ""));
					// custTypeName was already written from the service-order DTO. dom4j replaces
					// an existing attribute of the same name, so this DTO-level value is the one
					// kept.
					eleChild.addAttribute("custTypeName", transferNullObj(dtos[i].getCustTypeName(), ""));
					// A dateChangeFlag of "0" becomes the Chinese no label, and any other value,
					// null included, becomes the yes label. The DTO keeps the label, and the
					// attribute is never empty.
					if ("0".equals(dtos[i].getDateChangeFlag())) {
						dtos[i].setDateChangeFlag("否");
					} else {
						dtos[i].setDateChangeFlag("是");
					}
					eleChild.addAttribute("dateChangeFlag", transferNullObj(dtos[i]
							.getDateChangeFlag(), ""));
					// Service-order attributes need both the order and service-order DTOs, and
					// measureId also needs the access chain.
					if (dtos[i].getOrderDto() != null
							&& dtos[i].getOrderDto().getServiceOrderDto() != null) {
						// 业务分类
						eleChild.addAttribute("serviceType", transferNullObj(dtos[i]
								.getOrderDto().getServiceOrderDto()
								.getIndepProdName(), ""));
						eleChild.addAttribute("productType", transferNullObj(dtos[i]
								.getOrderDto().getServiceOrderDto()
								.getProductType(), ""));
						eleChild.addAttribute("bind_nbr", transferNullObj(dtos[i]
								.getOrderDto().getServiceOrderDto().getBindNbr(),
								""));
						eleChild.addAttribute("answer_org", transferNullObj(dtos[i]
								.getOrderDto().getServiceOrderDto()
								.getAcceptOrgName(), ""));
						// productNature maps end-to-end flag 1 and 0 to Chinese labels for
						// end-to-end and non-end-to-end products. Any other value is written raw,
						// with null written as empty.
						if ("1".equals(dtos[i].getOrderDto().getServiceOrderDto()
								.getEndToEndFlag())) {
							eleChild.addAttribute("productNature", "端到端产品");
						} else if ("0".equals(dtos[i].getOrderDto()
								.getServiceOrderDto().getEndToEndFlag())) {
							eleChild.addAttribute("productNature", "非端到端产品");
						} else {
							eleChild.addAttribute("productNature",
									transferNullObj(dtos[i].getOrderDto()
											.getServiceOrderDto()
											.getEndToEndFlag(), ""));
						}
						if (dtos[i].getOrderDto().getServiceOrderDto()
								.getSoAccessDto() != null
								&& dtos[i].getOrderDto().getServiceOrderDto()
										.getSoAccessDto().getAccessDto() != null) {
							eleChild.addAttribute("measureId", transferNullObj(dtos[i]
									.getOrderDto().getServiceOrderDto()
									.getSoAccessDto().getAccessDto().getMeasureId(),
									""));
						}
					}
					// needChargeFlag maps 1 and 0 to labels for notifying charging or not, and
					// other values are written raw. A missing flag or DTO gives an empty
					// attribute.
					if (dtos[i].getOrderDto() != null
							&& dtos[i].getOrderDto().getServiceOrderDto() != null
							&& dtos[i].getOrderDto().getServiceOrderDto()
									.getNeedChargeFlag() != null) {
						if (dtos[i].getOrderDto().getServiceOrderDto()
								.getNeedChargeFlag().equals("1")) {
							eleChild.addAttribute("needChargeFlag", "通知收费");
						} else if (dtos[i].getOrderDto().getServiceOrderDto()
								.getNeedChargeFlag().equals("0")) {
							eleChild.addAttribute("needChargeFlag", "不通知收费");
						} else {
							eleChild.addAttribute("needChargeFlag", transferNullObj(
									dtos[i].getOrderDto().getServiceOrderDto()
											.getNeedChargeFlag(), ""));
						}
					} else {
						eleChild.addAttribute("needChargeFlag", "");
					}
					eleChild.addAttribute("bokingManName", transferNullObj(dtos[i]
							.getBokingManName(), ""));
					eleChild.addAttribute("bokingManOrg", transferNullObj(dtos[i]
							.getBokingManOrg(), ""));
					// Key-info attributes are written only when the order has a key-info DTO;
					// otherwise they are absent.
					if (dtos[i].getOrderDto().getOrderKeyInfoDto() != null) {
						eleChild.addAttribute("accNbrId", transferNullObj(dtos[i]
								.getOrderDto().getOrderKeyInfoDto().getPhyAccNbr(),
								""));
						eleChild.addAttribute("accept_hear_staff",
								transferNullObj(dtos[i].getOrderDto()
										.getOrderKeyInfoDto()
										.getAcceptStaffName(), ""));

						eleChild.addAttribute("contactName", transferNullObj(dtos[i]
								.getOrderDto().getOrderKeyInfoDto()
								.getContactName(), ""));

						eleChild.addAttribute("contactManNbr", transferNullObj(
								dtos[i].getOrderDto().getOrderKeyInfoDto()
										.getContactNbr(), ""));
					}
					if (dtos[i].getOrderDto() != null) {
						eleChild.addAttribute("withDrawOrderDate",
								transferNullObj(dtos[i].getOrderDto()
										.getWithDrawOrderDate(), ""));
						eleChild.addAttribute("soAreaName", transferNullObj(dtos[i]
								.getOrderDto().getSoAreaName(), ""));
						// Order state 10C or C, ignoring case, sets withDrawOrderFlag to the
						// withdrawn or withdrawal-in-progress label, and any other state gives an
						// empty value.
						if ("10C"
								.equalsIgnoreCase(dtos[i].getOrderDto()
										.getOrderState())) {
							eleChild.addAttribute("withDrawOrderFlag",
									"已撤单");
						} else if ("C"
								.equalsIgnoreCase(dtos[i].getOrderDto()
										.getOrderState())) {
							eleChild.addAttribute("withDrawOrderFlag",
									"撤单处理中");
						} else {
							eleChild.addAttribute("withDrawOrderFlag", "");
						}
	}
	// Remarks close each item; queryResForSpc and queryResNoSpc may fill them with a route
	// description.
	if (dtos[i].getRemarks() == null) {
		eleChild.addAttribute("remarks", "");
	} else {
		eleChild.addAttribute("remarks", dtos[i].getRemarks());
	}
				}
			}
		} catch (XMLDocException ex) {

			// XMLDocException is reduced to its message.
			throw new SystemException(ex.getMessage());
		}
		// asXML returns the whole document as text, root element included.
		return document.asXML();

	}

	/**
	 * With orgstafftype 1, returns the DAO's staff for orgId directly. Otherwise it walks the work
	 * orders: an order in orgId held by a staff party (STA) adds that party as a staff entry. An
	 * order in orgId with another party type, or one held by the ORG party orgId, adds the DAO's
	 * full staff list for orgId.
	 */
	public UosStaffDto[] queryStaffForAssist(WorkOrderDto[] workorders,
			String orgId, int orgstafftype) throws UOSException {

		WorkOrderQueryDAO workOrderDao = new WorkOrderQueryDAOImpl();
		try {
			if (orgstafftype == 1) {
				return workOrderDao.queryStaffForAssist(orgId, orgstafftype);
			}
			Collection collection = new ArrayList();

			// Nothing is deduplicated: the DAO list is added once per matching order, and a staff
			// party appears once per order it holds.
			for (int i = 0; i < workorders.length; i++) {
				if (workorders[i].getOrgId() != null
						&& workorders[i].getOrgId().equals(orgId)
						&& workorders[i].getPartyType().equals("STA")) {
					UosStaffDto dto = new UosStaffDto();
					dto.setStaffId(workorders[i].getPartyId());
					dto.setStaffName(workorders[i].getPartyName());
					collection.add(dto);
				} else if ((workorders[i].getOrgId() != null
						&& workorders[i].getOrgId().equals(orgId) || workorders[i]
						.getPartyType().equals("ORG")
						&& workorders[i].getPartyId().equals(orgId))) {
					UosStaffDto[] dtos = workOrderDao.queryStaffForAssist(
							orgId, orgstafftype);
					for (int j = 0; j < dtos.length; j++) {
						collection.add(dtos[j]);
					}
				}
			}
			return (UosStaffDto[]) collection.toArray(new UosStaffDto[0]);

		} catch (SQLException ex) {
			throw new SystemException(ex);
		}
	}

	/**
	 * Reads the org path of orgid, then adds every org returned for each path entry's path code.
	 * The per-entry results are concatenated in path order without deduplication.
	 */
	public UosOrgDto[] queryOrgsForAssist(String orgid) throws UOSException {

		try {
			WorkOrderQueryDAO workOrderDao = new WorkOrderQueryDAOImpl();
			Collection collection = new ArrayList();

			UosOrgDto[] orgpath = workOrderDao.queryOrgPath(orgid);

			for (int i = 0; i < orgpath.length; i++) {

				// Each path entry drives one DAO query, so the query count equals the number of
				// path entries.
				UosOrgDto[] dtos = workOrderDao.queryOrgsByPathCode(orgpath[i]
						.getOrgPathCode());
				for (int j = 0; j < dtos.length; j++) {
					collection.add(dtos[j]);
				}
			}

			return (UosOrgDto[]) collection.toArray(new UosOrgDto[0]);
		} catch (SQLException ex) {
			throw new SystemException(ex);
		}
	}

	public ConstructWorkOrderDto[] findInstHistoryByWorkOrderId(Long wordOrderid)
			throws SystemException {
		ConstructWorkOrderDAO dao = ConstructWorkOrderDAOFactory.getDAO();
		try {
			// Returns the construction history rows for the work order as the DAO gives them.
			return dao.findHistoryByWorkOrderId(wordOrderid);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	public ConstructWorkOrderDto findByWorkOrderId(Long wordOrderId)
			throws SystemException {
		ConstructWorkOrderDAO dao = ConstructWorkOrderDAOFactory.getDAO();
		try {
			// Returns the single construction row for the work order as the DAO gives it.
			return dao.findByWorkOrderId(wordOrderId);
		} catch (SQLException ex) {

			throw new SystemException(ex);
		}
	}

	/**
	 *  【用途】批量修改施工工单的改约预约信息
	 * @param dtos
	 * @throws WorkOrderException
	 * @throws Exception
	 */
	public void updateConstructWorkOrder2(ConstructWorkOrderDto[] dtos) 
		throws WorkOrderException, SystemException, Exception {
		// Applies updateConstructWorkOrder to each entry in order. The first failure stops the
		// loop, and entries updated before it are not undone here.
		for (int i = 0; i < dtos.length; i++) {
			ConstructWorkOrderDto dto = dtos[i];
			//修改改约预约信息
			updateConstructWorkOrder(dto);
		}
	}
	
	/**
	 * Re-books a construction work order in a fixed sequence. It updates the existing construction
	 * row, inserts a new row with a fresh sequence ID and state 10A, and shifts the work order's
	 * show, limit and alert dates by the change in booking date. It then updates the service order
	 * SLA record and finally runs the business object named by the SEND_PRE_DATA parameter.
	 */
	public void updateConstructWorkOrder(ConstructWorkOrderDto dto)
			throws WorkOrderException, SystemException, Exception {

		ConstructWorkOrderDAO constructWorkOrderDAO = ConstructWorkOrderDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory
				.getDAO();
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		try {
			WorkOrderDto oldWorkOrder = new WorkOrderDto();
			oldWorkOrder.setId(dto.getWorkOrderId());
			// The last row returned replaces the ID-only DTO, and its old booking, show, limit and
			// alert dates drive the shift below.
			Iterator it = workOrderManagerDAO
					.queryWorkOrderInfoByDto(oldWorkOrder).iterator();
			while (it.hasNext()) {
				oldWorkOrder = (WorkOrderDto) it.next();
			}
			Date stateDate = new Date();
			// The same timestamp serves as the state date of the update and the create date of the
			// inserted row.
			dto.setStateDate(stateDate);
			constructWorkOrderDAO.updateConstructWorkOrder(dto);
			// The caller's DTO is reused for the insert: its ID becomes the next
			// WO_CONSTRUCT_WORK_ORDER sequence value, so the caller sees the new ID and state 10A
			// afterwards.
			dto.setId(new Long(SequenceGenerator.getSequenceValue(
					"WO_CONSTRUCT_WORK_ORDER", 9)));
			dto.setCreateDate(stateDate);
			dto.setState("10A");
			// 添加施工工单，状态为10A
			constructWorkOrderDAO.addConstructWorkOrder(dto);

			// 更改工单预约时间,显示时间,预警时间,工单完成限时
			WorkOrderDto dto3 = new WorkOrderDto();
			dto3.setId(dto.getWorkOrderId());
			dto3.setBespDate(dto.getBespDate());
			dto3.setEespDate(dto.getEespDate());
			dto3.setDateChangeFlag(dto.getDateChangeFlag());
			dto3.setDateChangeReason(dto.getDateChangeReason());
			// Dates shift only when the new booking, old booking and old show dates all exist. The
			// show date moves by the span either way, while limit and alert move only when the
			// booking moves later. Example: old booking day 1 10:00, new day 2 10:00, span
			// 86,400,000 ms moves all three a day later; moving a day earlier shifts only the show
			// date.
			if (dto.getBespDate() != null && oldWorkOrder.getBespDate() != null
					&& oldWorkOrder.getShowDate() != null) {
				long span = dto.getBespDate().getTime()
						- oldWorkOrder.getBespDate().getTime();
				_logger.debug(new StringBuffer().append("***********时间差为").append(span).toString());
				_logger.debug("************更改显示时间");
				long showTime = oldWorkOrder.getShowDate().getTime() + span;
				dto3.setShowDate(new Date(showTime));
				if (dto.getBespDate().after(oldWorkOrder.getBespDate())) {
					if (oldWorkOrder.getLimitDate() != null) {
						_logger.debug("***********更改完成时限");
						long limitTime = oldWorkOrder.getLimitDate().getTime()
								+ span;
						dto3.setLimitDate(new Date(limitTime));
					}
					if (oldWorkOrder.getAlertDate() != null) {
						_logger.debug("***********更改预警时限");
						long alterTime = oldWorkOrder.getAlertDate().getTime()
								+ span;
						dto3.setAlertDate(new Date(alterTime));
					}
				}
			}
			// 更改工单受理表对应属性值
			SoSlaDto soSlaDto = new SoSlaDto();
			// The SLA record is keyed by the work order's base order ID, and both of its booking
			// dates take the new booking date.
			soSlaDto.setServiceOrderId(oldWorkOrder.getBaseOrderId());
			soSlaDto.setBespConstructDate(dto.getBespDate());
			soSlaDto.setBespDate(dto.getBespDate());
			soSlaDto.setEespDate(dto.getEespDate());
			soSlaDto.setDateChangeFlag(dto.getDateChangeFlag());
			soSlaDto.setDateChangeReason(dto.getDateChangeReason());

			// The work order and SLA updates run before the push, so a push failure after them
			// does not reverse these writes in this method.
			workOrderDAO.updateWorkOrder(dto3);
			orderManagerDAO.updateSoSla(soSlaDto);

			/**
			 * 按SEND_PRE_DATA参数配置的业务对象推送数据
			 */
			try {
				ParameterManager paramManager = new ParameterManager();
				ParameterDTO param = new ParameterDTO();
				// 取得推送所用的业务对象ID
				param = paramManager.findParameter("SEND_PRE_DATA");
				// A null parameter, or a null or empty value, skips the push. Any exception from
				// the lookup or the execution, including Long.valueOf on non-numeric text, becomes
				// WorkOrderException work_order_error_0067.
				if(param!=null){
				String preSendParam = param.getValue();
				_logger.info(new StringBuffer().append("\n SEND_PRE_DATA ID:").append(preSendParam)
						.toString());
				if (preSendParam != null && !"".equals(preSendParam)) {
					Tool toolMan = new Tool();
					// The business object gets two Long arguments, the base order ID then the work
					// order ID, matched position by position with classTypes.
					Object[] objs = new Object[] { oldWorkOrder.getBaseOrderId(), oldWorkOrder.getId() };
					Class[] classTypes = new Class[] { Long.class, Long.class };

					ExecuteBusinessObjDto exec = new ExecuteBusinessObjDto();

					exec.setBusinessObjId(Long.valueOf(preSendParam));
					exec.setParameterType(classTypes);
					exec.setParameterValue(objs);
					toolMan.executeBusinessObj(exec);
				}
			}
			} catch (Exception e) {
				throw new WorkOrderException("work_order_error_0067", e);
			}
		} catch (SQLException ex) {

			throw new SystemException(ex);
		} catch (UOSException me) {
			// A UOSException raised by the DAO or sequence calls becomes WorkOrderException
			// carrying its original error code.
			throw new WorkOrderException(me.getError().getErrorCode(), me);
		}
	}

	/**
	 * For each work order, lists the process-definition exceptions at its current activity and
	 * keeps those whose ID is also among the work order's configured 10R return reasons. Matches
	 * from all work orders go into one array, so a reason shared by two work orders appears twice.
	 */
	public UosReturnReasonDto[] qryUOSReturnReasonByType(String[] workOrderIds)throws SQLException, UOSException {
		Collection col = new ArrayList();
		ReturnReasonDAO returnReasonDAO = ReturnReasonDAOFactory.getDAO();
		WorkOrderConfDAO workOrderConfDAO = WorkOrderConfDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		for (int i = 0; i < workOrderIds.length; i++) {
			_logger.info(new StringBuffer()
					.append("工单ID:").append(workOrderIds[i]).toString());
			String processDefineId = workOrderDAO.getProcessDefineIDByWorkOrderId(Long.valueOf(workOrderIds[i]));
			_logger.info(new StringBuffer().append("流程定义ID:").append(processDefineId).toString());
			String strActivitID = workOrderDAO.getActivityIDByWorkOrderId(Long.valueOf(workOrderIds[i]));
			_logger.info(new StringBuffer().append("活动ID:").append(strActivitID).toString());
			UOSFlowClient uosFlowTool = new UOSFlowClient();
			Collection coll = uosFlowTool.getProcessDefineExceptions(processDefineId, strActivitID);
			_logger.info(new StringBuffer().append("找到的异常原因个数:").append(coll.size()).toString());
			// The configured reasons are reduced to ID strings, so the membership test below
			// compares text.
			UosReturnReasonDto[] dto = workOrderConfDAO.queryReturnReasonByType("10R", Long.valueOf(workOrderIds[i]));
			Collection returnReasons = new ArrayList();
			for (int j = 0; j < dto.length; j++) {
				returnReasons.add(dto[j].getId().toString());
			}
			for (Iterator i2 = coll.iterator(); i2.hasNext();) {
				ProcessDefineExceptionDto temp = (ProcessDefineExceptionDto) i2.next();
				UosReturnReasonDto temp2 = new UosReturnReasonDto()
						.fromProcessDefineExceptionDto(temp);
				// A converted exception is kept only if its ID string is among the configured
				// reasons. Kept ones get the catalog name prefixed when the lookup finds one;
				// example: catalog Line and reason Cut give "Line/Cut".
				if (returnReasons.contains(temp2.getId().toString())) {
					String reasonNames = returnReasonDAO
							.getReasonCatlogNameByreasonId(temp2.getId());
					if (reasonNames != null) {
						temp2.setReasonName(new StringBuffer().append(reasonNames).append("/").append(temp2.getReasonName()).toString());
					}
					col.add(temp2);
					_logger.info(new StringBuffer().append("原因ID:").append(temp2.getId()).append(" 原因名称:").append(temp2.getReasonName()).toString());
				}
			}
		}
		return (UosReturnReasonDto[]) col.toArray(new UosReturnReasonDto[0]);

	}

	/**
	 * Single-work-order form that uses the caller's reason type instead of the fixed 10R. The
	 * workflow result is copied into coll before the same filtering runs.
	 */
	public UosReturnReasonDto[] qryUOSReturnReasonByType(Long WorkOrderId,String type) throws SQLException, UOSException {
		Collection col = new ArrayList();
		Collection coll = new ArrayList();
		ReturnReasonDAO returnReasonDAO = ReturnReasonDAOFactory.getDAO();
		WorkOrderConfDAO workOrderConfDAO = WorkOrderConfDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();

		_logger.info(new StringBuffer().append("工单ID:").append(WorkOrderId).toString());
		String processDefineId = workOrderDAO.getProcessDefineIDByWorkOrderId(WorkOrderId);
		_logger.info(new StringBuffer().append("流程定义ID:").append(processDefineId).toString());
		String strActivitID = workOrderDAO.getActivityIDByWorkOrderId(WorkOrderId);
		_logger.info(new StringBuffer().append("活动ID:").append(strActivitID).toString());
		UOSFlowClient uosFlowTool = new UOSFlowClient();
		Collection coll2 = uosFlowTool.getProcessDefineExceptions(processDefineId, strActivitID);
		_logger.info(new StringBuffer().append("找到的异常原因个数:").append(coll2.size()).toString());
		coll.addAll(coll2);
		UosReturnReasonDto[] dto = workOrderConfDAO.queryReturnReasonByType(type, WorkOrderId);
		Collection returnReasons = new ArrayList();
		for (int j = 0; j < dto.length; j++) {
			returnReasons.add(dto[j].getId().toString());
		}
		Iterator iter = coll.iterator();
		while (iter.hasNext()) {
			ProcessDefineExceptionDto temp = (ProcessDefineExceptionDto) iter.next();
			UosReturnReasonDto temp2 = new UosReturnReasonDto()
					.fromProcessDefineExceptionDto(temp);
			// Same string-based membership test and catalog-name prefix as the array form.
			if (returnReasons.contains(temp2.getId().toString())) {
				String reasonNames = returnReasonDAO.getReasonCatlogNameByreasonId(temp2.getId());
				if (reasonNames != null) {
					temp2.setReasonName(new StringBuffer().append(reasonNames).append("/").append(temp2.getReasonName()).toString());
				}
				col.add(temp2);
				_logger.info(new StringBuffer().append("原因ID:").append(temp2.getId())
						.append(" 原因名称:").append(temp2.getReasonName()).toString());
			}
		}
		return (UosReturnReasonDto[]) col.toArray(new UosReturnReasonDto[0]);
	}

	/***
	 * 根据工单ID和异常原因ID查找相关联的目标活动
	 */
	public TargetActivityDto[] qryEndActivityByReasonId(String[] workOrderIds, String reasonId,String activityId) throws SQLException,UOSException {
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderQueryDAO workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
		// Collects matches over all the given work orders: each process-definition exception at an
		// order's current activity whose reason ID equals reasonId, ignoring case, becomes one
		// TargetActivityDto. A null reasonId matches nothing and gives an empty array.
		List  limitList = new ArrayList();
		for (int i = 0; i < workOrderIds.length; i++) {
			String processDefineId = workOrderDAO.getProcessDefineIDByWorkOrderId(Long.valueOf(workOrderIds[i]));
			String strActivitID = workOrderDAO.getActivityIDByWorkOrderId(Long.valueOf(workOrderIds[i]));
			UOSFlowClient uosFlowTool = new UOSFlowClient();
			Collection collection = uosFlowTool.getProcessDefineExceptions(processDefineId, strActivitID);

			Iterator it = collection.iterator();
			while (it.hasNext()) {
				ProcessDefineExceptionDto dto = (ProcessDefineExceptionDto) it
						.next();
				TargetActivityDto targetAcitivityDto = new TargetActivityDto();
				if(reasonId != null && reasonId.equalsIgnoreCase(dto.getReasonid())){
					targetAcitivityDto.setReasonId(dto.getReasonid());
					targetAcitivityDto.setReasonName(dto.getReasonname());
					targetAcitivityDto.setWorkOrderId(Long.valueOf(workOrderIds[i]));
					// Each match costs one extra key lookup to fetch the work order code.
					targetAcitivityDto.setWorkOrderCode(workOrderQueryDAO.queryWorkOrderByKey(Long.valueOf(workOrderIds[i])).getWorkOrderCode());
					targetAcitivityDto.setActivityId(dto.getEndactivityid());
					targetAcitivityDto.setTargetActivityName(dto.getEndactivityname());
					targetAcitivityDto.setCurrentActivityName(dto.getStartactivityname());
					limitList.add(targetAcitivityDto);	
				}
			}
		}
		
		return (TargetActivityDto[]) limitList.toArray(new TargetActivityDto[0]);
	}
	
	/**
	 * 根据流程实例ID和异常原因ID查找相关联的目标活动
	 */
	public TargetActivityDto[] qryEndActivityByProcessInstacneIdandReasonId(String processInstacneIds, String reasonId,String activityId) throws SQLException,UOSException {
		List  limitList = new ArrayList();
		// The process definition comes from the process instance, and exceptions are fetched with
		// a null activity, so matches are not tied to a current activity and carry no work order
		// fields. new Long throws NumberFormatException for a non-numeric instance ID.
		String processDefineId = WorkOrderDAOFactory.getDAO().getProcessDefineIDByProcessinstanceId(new Long(processInstacneIds));
		UOSFlowClient uosFlowTool = new UOSFlowClient();
		Collection collection = uosFlowTool.getProcessDefineExceptions(processDefineId, null);

			Iterator it = collection.iterator();
			while (it.hasNext()) {
				ProcessDefineExceptionDto dto = (ProcessDefineExceptionDto) it.next();
				TargetActivityDto targetAcitivityDto = new TargetActivityDto();
				if(reasonId != null && reasonId.equalsIgnoreCase(dto.getReasonid())){
					targetAcitivityDto.setReasonId(dto.getReasonid());
					targetAcitivityDto.setReasonName(dto.getReasonname());
					targetAcitivityDto.setActivityId(dto.getEndactivityid());
					targetAcitivityDto.setTargetActivityName(dto.getEndactivityname());
					targetAcitivityDto.setCurrentActivityName(dto.getStartactivityname());
					limitList.add(targetAcitivityDto);	
				}
		}
		return (TargetActivityDto[]) limitList.toArray(new TargetActivityDto[0]);
	}
	/**
	 * 根据工作项ID查询工作项
	 * @param workItemId
	 * @return WorkItemDto
	 */
	public WorkItemDto getWorkItem(String workItemId) throws WMWorkflowException,UOSException{
		WorkItemDAO workItemDao = WorkItemDAOFactory.getDAO();
		try {
			// WMWorkflowException reaches the caller unchanged.
			return workItemDao.findWorkItem(workItemId);
		} catch (WMWorkflowException wmsex) {
			throw wmsex;
		}
	}
	
	/**
	 * 根据活动实例ID查询活动信息
	 * @param activityInstanceId
	 * @return ActivityInstanceDto
	 * @throws WMWorkflowException
	 * @throws UOSException
	 */
	public ActivityInstanceDto getActivityInstance(String activityInstanceId) throws WMWorkflowException,UOSException{
		ActivityInstanceDAO activityInstanceDAO = ActivityInstanceDAOFactory.getDAO();
		try {
			// WMWorkflowException reaches the caller unchanged.
			return activityInstanceDAO.findActivityInstance(activityInstanceId);
		} catch (WMWorkflowException wmsex) {
			throw wmsex;
			
		}	    
	}
	
	/**
	 * 根据服务订单查询最后一个活动ID
	 * @param orderId
	 * @return
	 * @throws WMWorkflowException
	 * @throws UOSException
	 */
	public ActivityInstanceDto getLastActivityInstanceId(long orderId) throws WMWorkflowException,UOSException{
		// Loads the order's base info to get its process instance ID, then returns the last
		// activity instance of that process.
		ActivityInstanceDAO activityInstanceDAO = ActivityInstanceDAOFactory.getDAO();		
		OrderManagerDAO orderManagerDAOImpl = OrderManagerDAOFactory.getDAO();
		try {
			OrderDto orderDto = new OrderDto();
			orderDto.setId(new Long(orderId));
			orderDto = orderManagerDAOImpl.queryOrderBaseInfoByDto(orderDto);
			return activityInstanceDAO.findLastActivityInstanceByProcess(orderDto.getProcessinstanceid());
		} catch (WMWorkflowException wmsex) {
			throw wmsex;
		}	    
	}
	
    /**
     * 获取流程中尚无已完成工单的环节ID
     * @param workOrderId
     * @param orderId
     */
	public Long[] qryUnfinishedTacheIds(Long workOrderId, Long orderId) throws SQLException, UOSException {
		// Returns the taches of the work order's process that have no finished (10F) work order on
		// the order, keeping only those after the current work order's tache in display order. A
		// tache is kept regardless of order when either display index is missing. Returns null,
		// not an empty array, when nothing qualifies or the process has no append data.
		Collection processdefineAppends = null;
		List list = new ArrayList();
		ProcessdefineAppendDAO processdefineAppendDAO = ProcessdefineAppendDAOFactory.getDAO();
		WorkOrderQueryDAO workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
		
		// A null uosId leaves processdefineAppends null, which skips both loops and ends in a null
		// result.
		Long uosId = processdefineAppendDAO.qryUosIdByWorkOrderId(workOrderId);
		if(uosId != null){
			processdefineAppends = processdefineAppendDAO.qryUosProcessdefineAppendById(String.valueOf(uosId));			
		}
		Long displayIndex = null;
		//查询当前工单信息
		WorkOrderDto workorderDto= new WorkOrderDto();
		workorderDto.setId(workOrderId);		
		Iterator workOrderinter = (workOrderManagerDAO
				.queryWorkOrderInfoByDto(workorderDto)).iterator();
		while (workOrderinter.hasNext()) {
			workorderDto = (WorkOrderDto) workOrderinter.next();
		}
		if(processdefineAppends != null){
			Iterator it = processdefineAppends.iterator();
			// The labelled loop stops at the first append row whose tache matches the current work
			// order, and that row's display index becomes the threshold.
			out:while(it.hasNext()){
				ProcessdefineAppendDto processdefineAppendDto = null;
				processdefineAppendDto=(ProcessdefineAppendDto)it.next();
				if(processdefineAppendDto.getTacheid().equals(workorderDto.getTacheId())){
					displayIndex = processdefineAppendDto.getDisplayIndex();
					break out;
				}
			}
		}
		_logger.debug(new StringBuffer().append("当前工单对应的环节的显示顺序为：").append(displayIndex).toString());
		WorkOrderDto[] queryWorkOrderDtos =null;
		// Only work orders in state 10F count as finished, so a tache with any such order is
		// excluded below.
		queryWorkOrderDtos= workOrderQueryDAO.queryWorkOrdersByOrderIdAndState(orderId, 
							new String[] {"10F"});
		if(processdefineAppends != null){
			Iterator it = processdefineAppends.iterator();
			while(it.hasNext()){
				ProcessdefineAppendDto processdefineAppendDto = null;
				processdefineAppendDto=(ProcessdefineAppendDto)it.next();
				boolean flag=true;
				// Marks the tache as finished as soon as one 10F work order on it is found.
				for(int j=0;j<queryWorkOrderDtos.length;j++){
					if(processdefineAppendDto.getTacheid().equals(queryWorkOrderDtos[j].getTacheId())){
						flag=false;
						break;
					}
				}
				if(flag){
					// Example: with the current tache at index 3, unfinished taches with index 2,
					// 5 and none give 5 and the one with no index, and 2 is dropped. If the
					// current index itself is null, every unfinished tache is kept.
					if((displayIndex!=null)&&(processdefineAppendDto.getDisplayIndex()!=null)&&
							(processdefineAppendDto.getDisplayIndex().intValue()>displayIndex.intValue())){
						list.add(processdefineAppendDto.getTacheid());
					}else if(!((displayIndex!=null)&&(processdefineAppendDto.getDisplayIndex()!=null))){
						list.add(processdefineAppendDto.getTacheid());
					}
				}
			}
		}
		// The typed array is sized to the list, so toArray fills it directly.
		if(list.size()>0){
			return (Long[]) list.toArray(new Long[list.size()]);
		}
		
		return null;			
	}
	
	 /**
     * 根据工单ID查询产品信息
     */
	public Long selectCrmProdInstByWorkOrderId(long workOrderId) throws UOSException {
		// Only SQLException is turned into SystemException.
		IndepProdInstDAO indepProdInstDAO = IndepProdInstDAOFactory.getDAO();
		try {
			return indepProdInstDAO.selectCrmProdInstByWorkOrderId(workOrderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * Grants access when no scope is configured at all (no ORG, JOB or STA list), or when orgId,
	 * jobId or staffId is in its matching list. The checks run in that order and stop at the first
	 * hit. A present but empty list denies unless another list matches. Example: a scope with only
	 * JOB [j1] lets jobId j1 through and refuses j2.
	 */
	public boolean queryCanWatchDoc(Long orderId,String orgId,String jobId,String staffId) throws UOSException{
		AffixDocScopeDAO dao = AffixDocScopeDAOFactory.getDAO();
		try {
			HashMap retScope = dao.qryAffixDocScope(orderId);
			ArrayList org = (ArrayList) retScope.get("ORG");
			ArrayList job = (ArrayList) retScope.get("JOB");
			ArrayList sta = (ArrayList) retScope.get("STA");
			if(org == null && job == null && sta == null){
				return true;
			}
			
			if(org != null && org.contains(orgId)){
				return true;
			}
			
			if(job != null && job.contains(jobId)){
				return true;
			}
			
			if(sta != null && sta.contains(staffId)){
				return true;
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return false;
	}
	public WorkOrderExtendDto[] qryWorkOrderExtendDtos(Long orderId) throws SQLException {
		// SQLException reaches the caller untranslated.
		return WorkOrderExtendDAOFactory.getDAO().qryWorkOrderExtendDtos(orderId);
	}
	
	public int qryTacheCount(Long tacheId, Long orderId) throws SQLException {
		WorkOrderQueryDAO dao = WorkOrderQueryDAOFactory.getDAO();
		// Returns the DAO's count for the tache within the order; SQLException is not translated.
		return dao.qryTacheCount(tacheId, orderId);
	}
	
	public LimitTemplateDto[] qryLimitTemplateByAreaPathCode(String orderPathCode)throws UOSException {
		WorkOrderQueryDAO dao = WorkOrderQueryDAOFactory.getDAO();
		try {
			// Returns the limit templates for the area path code as the DAO gives them.
			return dao.qryLimitTemplateByAreaPathCode(orderPathCode);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public String queryBaseOrderId(Long workOrderId) throws UOSException {
		WorkOrderQueryDAO dao = WorkOrderQueryDAOFactory.getDAO();
		try {
			// Returns the base order ID as a string from the DAO.
			return dao.queryBaseOrderId(workOrderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public String[][] getOmmunityManagerByWorkOrderIds(String[] workOrderIds)throws UOSException {
		try {
			// 将工单ID拼接成逗号分隔的字符串
			String workOrderIdStrs = "";
			// Joins the IDs with commas into one string; example: ["1","2","3"] gives "1,2,3".
			// Null or empty input passes an empty string to the DAO.
			if(workOrderIds != null && workOrderIds.length > 0){
				for(int i = 0; i < workOrderIds.length; i++){
					if(i == 0){
						workOrderIdStrs = workOrderIds[i];
					}else{
						workOrderIdStrs = new StringBuffer().append(workOrderIdStrs).append(",").append(workOrderIds[i]).toString();
					}					
				}				
			}		
			
			WorkOrderQueryDAO dao = WorkOrderQueryDAOFactory.getDAO();
			return dao.getOmmunityManagerByWorkOrderIds(workOrderIdStrs);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * Runs the queryExchByAreaId common service and copies the first four columns of each row.
	 * Column 0 is the node ID, 1 the name and 2 the parent ID used for grouping, with a null
	 * parent meaning root "-1". appendEleToDoc then builds the nested XML starting from root ID
	 * -1.
	 */
	public String queryExchXML(Long areaId) throws UOSException, SQLException{
		IomCommonServiceClient comClient = new IomCommonServiceClient();
		ArrayList params = new ArrayList();
		Param.addParam(params, "AREA_ID", areaId.toString());
		
		QueryResult qr = comClient.queryService("queryExchByAreaId", Param.toArray(params), null);
		Collection rs = new ArrayList();
		String[][] temp = qr.getDataSet();
		Object[]row2 = null;
		// getRecordCount bounds the loop, so the data set must hold at least that many rows of
		// four columns.
		for(int i=0;i<qr.getRecordCount();i++){
			
			row2 = new Object[4];
			row2[0] = temp[i][0];
			row2[1] = temp[i][1];
			row2[2] = temp[i][2];
			row2[3] = temp[i][3];
			rs.add(row2);
		}		
		Map map = new HashMap();
		
		ArrayList tempList = null;
		
		// 按上级ID分组，上级ID为空的归入根节点"-1"
		for(Iterator it = rs.iterator();it.hasNext();) {
			row2 = (Object[])it.next();			
			String key = (String) row2[2];
			// Null parents are stored under "-1", so they share the root group with rows whose
			// parent is literally "-1".
			if(key==null) key=new StringBuffer().append("-1").toString();
			tempList = (ArrayList) map.get(key);
			if(tempList==null) tempList = new ArrayList();			
			tempList.add(row2);
	        map.put(key, tempList);
		}		
		Document doc_comm = XMLDom4jUtils.createDocument();
		Element node = doc_comm.addElement(new QName("items"));
		// The root gets ID -1 so the first appendEleToDoc lookup finds the top-level group.
		node.addAttribute("ID", "-1");		
		appendEleToDoc(doc_comm, node, map);
		return doc_comm.asXML();
	}
	
	/**
	 * Recursive builder: looks up the children of rootEle by its ID attribute, appends an item
	 * with ID, id and name for each child, then recurses into that child. Example: rows (1,A,null)
	 * and (2,B,1) give items/item[ID=1]/item[ID=2]. Rows whose parent never appears as a node ID
	 * are left out of the tree.
	 */
	private void appendEleToDoc(Document rootDoc, Element rootEle, Map map) throws UOSException, SQLException {
		List cmdDtoList = (List)map.get(rootEle.attributeValue("ID"));
		if(cmdDtoList==null) return;
		for(Iterator it1=cmdDtoList.iterator();it1.hasNext();) {
			Element _ele = XMLDom4jUtils.appendChild(rootEle,"item");			
			Object[] row = (Object[])it1.next();
			String cmdID = (String)row[0];
			_ele.addAttribute("ID", cmdID.toString());
			_ele.addAttribute("id", cmdID.toString());
			_ele.addAttribute("name", (String)row[1]);				
			appendEleToDoc(rootDoc, _ele, map);			
		}	
	}
}
