package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.client.test.TestUOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAO;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAOFactory;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAO;
import com.welvitor.iom.order.dao.suspendbaseorder.SuspendBaseOrderDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.product.dto.NbrDto;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 工单处理业务逻辑实现类
 * 
 */
public class OrderManager {
	private static Logger log = Logger.getLogger(OrderManager.class.getName());

	/**
	 * 更新SLA相关信息
	 * 
	 * @param inDto
	 * @throws UOSException
	 */
	public void updateSoSla(SoSlaDto inDto) throws UOSException {
		OrderManagerDAO soSlaDAO = OrderManagerDAOFactory.getDAO();
		try {
			// A SQLException is wrapped in SystemException so callers see only UOSException types.
			soSlaDAO.updateSoSla(inDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public int test_dynamicService(String serviceCode, String ordId, String workOrderId) throws UOSException {
		IomCommonServiceClient client = new IomCommonServiceClient();
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer("{");
		// Only the order and work order ids are passed as service parameters. The result is the
		// number of records the service returns.
		Param.addParam(list, "ORDER_ID", ordId);
		Param.addParam(list, "WORK_ORDER_ID", workOrderId);
		return client.queryService(serviceCode, Param.toArray(list), null).getRecordCount();
	}

	public OrderDto queryOrderBaseInfo(Long orderId) throws UOSException {
		OrderDto orderDto;
		OrderManagerDAO dao = OrderManagerDAOFactory.getDAO();
		try {
			orderDto = dao.queryOrderBaseInfo(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return orderDto;
	}

	/**
	 * <p>
	 * 工单申请人工恢复
	 * </p>
	 * 
	 * @param orderIds
	 * @param informContent
	 * @return
	 * @throws OrderManagerException
	 * @throws UOSException
	 */
	public List informWaitOrder(Long[] orderIds, String informContent) throws OrderManagerException, UOSException {
		SuspendBaseOrderDAO suspendBaseOrderDAO = SuspendBaseOrderDAOFactory.getDAO();
		SuspendBaseOrderDto suspendBaseOrderDto = null;
		List retList = new ArrayList();
		// 循环更新工单信息
		try {

			// Each order gets a fresh DTO stamped with the current time. The returned list holds
			// these DTOs in input order. An empty array returns an empty list.
			for (int i = 0; i < orderIds.length; i++) {
				Long orderId = orderIds[i];
				suspendBaseOrderDto = new SuspendBaseOrderDto();
				suspendBaseOrderDto.setOrderId(orderId);
				suspendBaseOrderDto.setInformContent(informContent);
				suspendBaseOrderDto.setInformDate(new Date());
				// A SQLException stops the loop, so only the orders before the failing one have
				// been updated.
				suspendBaseOrderDAO.updateSuspendBaseOrder(suspendBaseOrderDto);
				retList.add(suspendBaseOrderDto);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return retList;
	}

	/**
	 * <pre>
	 * 创建关联规则
	 * </pre>
	 * 
	 * @param synRule
	 * @param loginDto
	 * @throws WMWorkflowException
	 * @throws UOSException
	 */
	public void createSynRule(com.zterc.uos.workflow.client.test.SynRuleDto synRule, LoginDto loginDto) throws WMWorkflowException, UOSException {
		try {
			// Long.valueOf throws NumberFormatException on a non-numeric pid. That exception is
			// not converted to OrderManagerException.
			Long pid1 = Long.valueOf(synRule.getPid1());
			String pname1 = synRule.getPname1();
			String aid1 = synRule.getAid1();
			String aname1 = synRule.getAname1();
			Long pid2 = Long.valueOf(synRule.getPid2());
			String pname2 = synRule.getPname2();
			String aid2 = synRule.getAname2();
			String aname2 = synRule.getAname2();

			String syntype = synRule.getSyntype();
			String synname = synRule.getSynname();

			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			OrderDto param = new OrderDto();
			param.setProcessinstanceid(pid1);
			// The order is found by the first process instance. The track entry is attached to
			// that order's id.
			OrderDto order = orderDAO.queryOrderByProcessinstanceId(param);

			StringBuffer content = new StringBuffer();
			content.append("增加关系:");
			content.append("流程定义1[").append(pname1).append("--节点定义1").append(aname1).append("], ");
			content.append("流程定义2[").append(pname2).append("--节点定义2").append(aname2).append("], ");
			content.append("关系类型[").append(synname).append("]");
			String contentStr = content.toString();

			// The track row is written before the workflow client call. If the insert fails, no
			// rule is created. If the client call fails, the track row stays unless the caller's
			// transaction rolls it back.
			OrderTrackDAO trackDao = OrderTrackDAOFactory.getDAO();
			OrderTrackDto trackDto = new OrderTrackDto();
			trackDto.setOrderId(order.getId());
			trackDto.setTrackComments(contentStr);
			// The staff id must parse as a long, or NumberFormatException escapes before anything
			// is written.
			trackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
			trackDto.setTrackStaffName(loginDto.getStaffName());
			trackDao.insertOrderTrack(trackDto);

			TestUOSFlowClient client = new TestUOSFlowClient();
			client.createSynRule(pid1, pname1, aid1, aname1, pid2, pname2, aid2, aname2, syntype);
		} catch (SQLException e) {
			throw new OrderManagerException("order-error-0005", e);
		}
	}

	/**
	 * <pre>
	 * 删除关联规则
	 * </pre>
	 * 
	 * @param processinstanceId
	 * @param synRules
	 * @param loginDto
	 * @throws WMWorkflowException
	 * @throws UOSException
	 */
	public void deleteSynRule(Long processinstanceId, com.zterc.uos.workflow.client.test.SynRuleDto synRules[], LoginDto loginDto) throws WMWorkflowException, UOSException {
		try {
			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			OrderDto param = new OrderDto();
			param.setProcessinstanceid(processinstanceId);
			// All track rows go to the one order found for this process instance.
			OrderDto order = orderDAO.queryOrderByProcessinstanceId(param);
			// Each rule gets its own track row and its own single-element delete call, in array
			// order. A failure part way leaves earlier rules deleted and logged. An empty array
			// does nothing.
			for (int i = 0; i < synRules.length; i++) {
				com.zterc.uos.workflow.client.test.SynRuleDto synRule = synRules[i];
				StringBuffer content = new StringBuffer();
				content.append("删除关系:");
				content.append("流程定义1[").append(synRule.getPname1()).append("--节点定义1").append(synRule.getAname1()).append("], ");
				content.append("流程定义2[").append(synRule.getPname2()).append("--节点定义2").append(synRule.getAname2()).append("], ");
				content.append("关系类型[").append(synRule.getSynname()).append("]");
				String contentStr = content.toString();

				OrderTrackDAO trackDao = OrderTrackDAOFactory.getDAO();
				OrderTrackDto trackDto = new OrderTrackDto();
				trackDto.setOrderId(order.getId());
				trackDto.setTrackComments(contentStr);
				trackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
				trackDto.setTrackStaffName(loginDto.getStaffName());
				trackDao.insertOrderTrack(trackDto);
				com.zterc.uos.workflow.client.test.SynRuleDto temp[] = { synRule };
				TestUOSFlowClient client = new TestUOSFlowClient();
				client.deleteSynRule(temp);
			}
		} catch (SQLException e) {
			throw new OrderManagerException("order-error-0005", e);
		}
	}

	/**
	 * 定单审核环节，插入定单受理轨迹
	 * 
	 * @param loginDto
	 * @param remarks
	 * @param orderId
	 * @param isPast
	 * @return
	 */
	private boolean insertOrderTrackWhileAudit(LoginDto loginDto, String remarks, Long orderId, boolean isPast) {
		// Audit tracking is best effort. Every failure, including a non-numeric staff id, is
		// swallowed and reported only as false, so callers must check the result.
		boolean bSuccess = false;
		try {
			OrderTrackDAO orderTrackDao = OrderTrackDAOFactory.getDAO();
			OrderTrackDto trackDto = new OrderTrackDto();
			trackDto.setOrderId(orderId);
			trackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
			trackDto.setTrackStaffName(loginDto.getStaffName());

			// The prefix records the audit outcome, and the remarks are appended as given.
			trackDto.setTrackComments(isPast ? new StringBuffer().append("定单审核通过：").append(remarks).toString() : new StringBuffer().append("定单审核未通过：").append(remarks)
					.toString());
			orderTrackDao.insertOrderTrack(trackDto);
			bSuccess = true;
		} catch (SQLException e) {
			return bSuccess;
		} catch (NumberFormatException e) {
			return bSuccess;
		} catch (DAOSysException e) {
			return bSuccess;
		} catch (Throwable throwable1) {
			return bSuccess;
		}
		return bSuccess;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("com.zterc.uos.jndipropertiesfile", "d:/jndi.properties");
		OrderManager orderManager = new OrderManager();
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId("1");
		loginDto.setPositionId("-1");
		loginDto.setPassword("");
		loginDto.setOrgId("-1");
	}

	/**
	 * <p>
	 * 更新信封打印状态
	 * </p>
	 * 
	 * @param orderIds
	 * @param orderId
	 * @param printFlag
	 * @throws UOSException
	 */
	public void updateOrderPrintState(Long[] orderIds, Long orderId, String printFlag) throws UOSException {
		OrderManagerDAO dao = OrderManagerDAOFactory.getDAO();

		String currentStatus = "";
		try {
			StringBuffer newStatus;

			// Each order is read and written on its own, so a mixed batch updates only the orders
			// not yet at "11".
			for (int i = 0; i < orderIds.length; i++) {
				newStatus = new StringBuffer();
				// 得到该定单已有的信件打印状态
				currentStatus = dao.getOrderPrintState(orderIds[i]);

				// 只有状态不是11的才继续往下走
				newStatus.append(currentStatus);
				// Order id "11" means both the envelope and the receipt are already printed, so
				// the order is skipped and nothing is written for it.
				if (!"11".equals(newStatus.toString())) {
					// 定单信件打印状态校验
					if (currentStatus != null && currentStatus.length() != 2) {
						throw new DAOSysException("信封的打印状态不正确");
					}

					// 区分打印回执和打印信封两种操作
					if ("printEnv".equals(printFlag) || "batchPrintEnv".equals(printFlag))
						newStatus.replace(1, 2, "1");
					if ("printLet".equals(printFlag) || "batchPrintLet".equals(printFlag))
						newStatus.replace(0, 1, "1");

					log.debug(new StringBuffer().append("letter state is ").append(newStatus.toString()).toString());
					// 更新体信件打印
					dao.updateOrderPrintState(orderIds[i], newStatus.toString());
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e.getMessage());
		}
	}

	/**
	 * <p>
	 * 定单考核方法
	 * </p>
	 * 
	 * @param orderId
	 * @throws UOSException
	 */
	public void kpiOrder(Long orderId) throws UOSException {
		OrderManagerDAO dao = OrderManagerDAOFactory.getDAO();
		try {
			// 调用业务逻辑层方法定单数据考核
			dao.kpiOrder(orderId);
		} catch (SQLException ex) {
			log.error("对定单进行考核时发生异常!", ex);
			throw new SystemException(ex);
		}
	}

	/**
	 * <p>
	 * 预约激活定单
	 * </p>
	 * 
	 * @param orderId
	 * @param fixTime
	 * @return
	 * @throws UOSException
	 */
	public String setOrderAutoActive(Long orderId, Date fixTime) throws UOSException {

		OrderDAO dao = OrderDAOFactory.getDAO();
		String advDate = null;
		try {
			// The DAO decides the returned date string from the order and the fixed activation
			// time.
			advDate = dao.setOrderAutoActive(orderId, fixTime);
		} catch (SQLException ex) {
			log.error("对定单进行考核时发生异常!", ex);
			throw new SystemException(ex);
		}

		return advDate;
	}

	/**
	 * <p>
	 * 更新定单中的物理帐号信息
	 * </p>
	 * 
	 * @param orderId
	 * @param nbr
	 * @throws UOSException
	 */
	public void savePhyAccNbr2OrderKeyInfo(Long orderId, NbrDto nbr) throws UOSException {
		OrderManagerDAO dao = OrderManagerDAOFactory.getDAO();
		log.debug(new StringBuffer().append("要更改的定单号码是：").append(orderId).toString());
		log.debug(new StringBuffer().append("号码是:").append(nbr.getAccNbr()).toString());
		log.debug(new StringBuffer().append("旧号码是:").append(nbr.getOldAccNbr()).toString());

		// 更新定单中的物理资源帐号和旧物理账号
		OrderKeyInfoDto dto = new OrderKeyInfoDto();
		dto.setId(orderId);
		dto.setPhyAccNbr(nbr.getAccNbr());
		dto.setOldPhyAccNbr(nbr.getOldAccNbr());

		try {
			dao.updateOrderKeyInfo(dto);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SystemException(e);
		}
	}

	/**
	 * <p>
	 * 记录激活定单异常信息到定单轨迹
	 * </p>
	 * 
	 * @param orderId
	 * @param infos
	 * @param ldto
	 * @throws OrderManagerException
	 * @throws UOSException
	 */
	public void setActiveMessage(Long[] orderId, String infos, LoginDto ldto) throws OrderManagerException, UOSException {
		// 定义DAO
		OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
		OrderTrackDto orderTrackDto = null;
		try {
			// Every order gets the same message and staff. The first insert failure stops the loop
			// and is reported as order-error-0011.
			for (int i = 0; i < orderId.length; i++) {
				Long orderIds = orderId[i];
				orderTrackDto = new OrderTrackDto();
				orderTrackDto.setTrackDate(new Date());
				// LongUtils converts the staff id here, not Long.valueOf as the other track
				// writers use.
				orderTrackDto.setTrackStaffId(LongUtils.valueOf(ldto.getStaffId()));
				orderTrackDto.setTrackStaffName(ldto.getStaffName());
				orderTrackDto.setTrackComments(infos);
				orderTrackDto.setOrderId(orderIds);

				orderTrackDAO.insertOrderTrack(orderTrackDto);
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError errorInfo = new OrderManagerError("order-error-0011");
			throw new OrderManagerException(errorInfo, e);
		}
	}

}
