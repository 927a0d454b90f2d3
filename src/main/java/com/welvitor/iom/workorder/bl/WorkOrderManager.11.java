package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.service.jobmanager.dao.JobDAOFactory;
import com.zterc.uos.oaas.service.orgmanager.dao.OrganizationDAOFactory;
import com.zterc.uos.oaas.service.staffmanager.dao.StaffDAOFactory;
import com.zterc.uos.oaas.vo.Job;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.oaas.vo.Staff;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAO;
import com.welvitor.iom.order.dao.orderconstretmont.OrderConstRetMontDAOFactory;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAOFactory;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAO;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAOFactory;
import com.welvitor.iom.order.dto.OrderConstRetMontDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ProjMgrDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.orderaccept.bl.DispatchOrderManager;
import com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAOFactory;
import com.welvitor.iom.product.dao.resassign.ResAssignDAO;
import com.welvitor.iom.product.dao.resassign.ResAssignDAOFactory;
import com.welvitor.iom.product.dto.IndepProdInstResDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class WorkOrderManager
{
	
	// 回写工单竣工结果，如果结果信息中带有外线资源信息，则直接回填外线资源信息
	public void finishWorkOrderWithResAndDate(Long[] workOrderId, String result, String content, String staffCode, ExecutantDto[] executants, Date workFinishDate,
			Date orderFinishDate, String accountType, Long staffId, String relatedDesc, LoginDto login, String rimResInfo) throws WorkOrderException, UOSException{
		// The work order is finished first with a null RIM argument. The order finish date and the
		// resource info are written only after that call returns without throwing.
		finishWorkOrderByCond(workOrderId, result, content, staffCode, executants, workFinishDate, accountType, staffId, relatedDesc, login, null);
		try{
			// Only the first work order id is used to find the order and to attach the RIM
			// resource info, even when several ids are passed.
			OrderDto orderDto = (OrderDto)WorkOrderManagerDAOFactory.getDAO().queryOrderInfo(workOrderId[0]);//根据工单号查询工单信息
			OrderDAO orderDao = OrderDAOFactory.getDAO();
			if(orderDto != null && orderDto.getId() != null)
				orderDao.updateOrderFinishDate(orderDto.getId(), orderFinishDate);
			// A null or empty rimResInfo skips the resource write-back; only the finish date is
			// updated.
			if(rimResInfo != null && !rimResInfo.equals("")){//增加外线回填资源信息输入
				ResAssignDto raDto = new ResAssignDto();
				raDto.setWorkOrderId(workOrderId[0]);
				if(orderDto != null && orderDto.getId() != null)
					raDto.setOrderId(orderDto.getId());
				// The prefix marks this text as RIM write-back info inside the accumulated
				// peramInfo.
				raDto.setPeramInfo("外线回填资源信息："+rimResInfo);
				raDto.setOutSystem("RIM");
				addAppendOrderResDto(raDto);
			}
			
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new WorkOrderException(e.getMessage(), e);
		}
	}
	
	/**
	 * 追单资源提交时，使用此方法：已有外线资源时追加资源信息，否则新增资源及其与定单的关联
	 * @param resAssignDto
	 * @throws com.welvitor.iom.workorder.bl.WorkOrderException
	 * @throws UOSException
	 * @return Long
	 */
	public Long addAppendOrderResDto( ResAssignDto resAssignDto)throws WorkOrderException,UOSException {
		
		WorkOrderManagerDAO dao = WorkOrderManagerDAOFactory.getDAO();
		ResAssignDAO resAssignDao = ResAssignDAOFactory.getDAO();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		OrderDto order = null;
		try {	
			
			if (resAssignDto.getOrderId() != null) {
				order = dao.queryOrderRimResByOrderId(resAssignDto.getOrderId());
			}
			//如果该定单已经提交过资源或进行过外线回填，则进行更新当前的外线ID为最新值
			if(order.getServiceOrderDto()!=null&&order.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId() !=null){//在存在外线ID时，进行追加资源回填！
				// Reusing the existing id makes updateResAssign overwrite the current record
				// instead of creating a second one.
				resAssignDto.setId(order.getServiceOrderDto().getSoResAssignNoByteDto().getResAssignId());

				String peramInfo = "";
				if(order.getServiceOrderDto().getSoResAssignNoByteDto().getPeramInfo()!=null){
					peramInfo = order.getServiceOrderDto().getSoResAssignNoByteDto().getPeramInfo();
				}			
				// New text is appended after the old text, a newline and a separator line. For
				// example, old "A" and new "B" are stored as "A", a newline, then the separator
				// followed by "B". A null old value is treated as "", so the result starts with
				// the newline.
				resAssignDto.setPeramInfo(new StringBuffer().append(peramInfo).append("\n")
						.append("=========================").append(resAssignDto.getPeramInfo()).toString());
				log.debug(".............开始更新资源数据");
				resAssignDao.updateResAssign(resAssignDto);												
			}else{
				OrderDto orderDto = dao.queryOrderInfo(resAssignDto.getWorkOrderId());
				log.debug(".............开始新增资源数据");
				SoResAssignDto soResAssginDto = new SoResAssignDto();
				
				SoResAssignDAO soResAssignDao = SoResAssignDAOFactory.getDAO();
				

				
				// The new id is written back to the DTO so that the caller gets it as the return
				// value, and so that the so-res-assign link below refers to it.
				Long id = resAssignDao.insertResAssign(resAssignDto);
				resAssignDto.setId(id);

				Long singleId = null;
				// Only when this branch is taken is the resource relation traced back through
				// DispatchOrderManager to a service order id; otherwise the order's own id is used
				// as the service order id.
				if (orderDto.getClass().equals("10D")) {
					DispatchOrderManager dispatchOrderManager = new DispatchOrderManager();
					singleId = dispatchOrderManager.queryServiceOrderId(orderDto.getId());	// 溯源至定单id
				} else {
					singleId = orderDto.getId();
				}
				/*增加定单与资源的关联*/
				log.debug(".............开始新增资源和定单关系");
				soResAssginDto.setResAssignId(id);
				OrderDto orderDtoInfo = new OrderDto();
				log.debug(new StringBuffer().append(".............orderDto.getProcessinstanceid()=").append(orderDto.getProcessinstanceid()).toString());
				orderDtoInfo.setProcessinstanceid(orderDto
						.getProcessinstanceid());
				// The base order info is looked up by process instance id alone. The independent
				// product instance found through it supplies the previous resource assignment id,
				// if one is recorded.
				orderDtoInfo = orderManagerDao.queryOrderBaseInfoByDto(orderDtoInfo);
				if(orderDtoInfo.getServiceOrderDto().getIndepProdInstId()!=null){
					IndepProdInstResDto indepProdInstResDto = IndepProdInstResDAOFactory.getDAO().selectPmIndepProdInstResById(orderDtoInfo.getServiceOrderDto().getIndepProdInstId());
					if(indepProdInstResDto!=null&&indepProdInstResDto.getResAssignId()!=null){
						// The old resource assignment id is set only when the product instance has
						// a resource record with a non-null id; otherwise the link row carries
						// none.
						soResAssginDto.setOldResAssignId(indepProdInstResDto.getResAssignId());
					}
				}
				soResAssginDto.setServiceOrderId(singleId);
				soResAssignDao.insertSoResAssign(soResAssginDto);	
							

			}

		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}
		return resAssignDto.getId();

	}
	
	
	/**
	 * 向IO发送定单归档信息
	 * @param workOrderId
	 * @param serviceOrderId
	 * @throws Exception
	 */
	public boolean sendWorkOrderArriveToJMS(Long workOrderId,Long serviceOrderId)
	throws Exception{
		try {
			WorkOrderHelper helper = new WorkOrderHelper();
			// The message code 30000 selects the XML for order archiving; it is built from the
			// service order id.
			String outXml = helper.generateXML(serviceOrderId,"30000");
			return helper.sendInfoIoIntf(outXml);
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * 长资源回填完工：记录工单明细，将工单置为10D，并向流程接口发送竣工消息。
	 * @param workOrderIds
	 * @throws Exception
	 */
	public void sendLongResConfToJMS(Long[] workOrderIds, LoginDto dto)
	throws Exception{
		try {
			// A null or empty array does nothing. Each id is otherwise handled in order: detail
			// row, state update, then message. A failure stops the loop, and ids already handled
			// keep their changes.
			if(workOrderIds == null || workOrderIds.length == 0) return;
			for(int i = 0; i < workOrderIds.length; i++){
				Long workOrderId = workOrderIds[i];
				
				//向工单明细表增加一条已竣工的工单明细。
				WorkOrderDetailDto detailDto = new WorkOrderDetailDto();
				detailDto.setPartyId(dto.getStaffId());
				detailDto.setPartyName(dto.getStaffName());
				detailDto.setPartyType("STA");
				detailDto.setWorkOrderId(workOrderId);
				detailDto.setWorkStationId("1LS");
				detailDto.setPerformState("10C");
				// The start and finish dates get the same instant, so the detail row records a
				// zero-length step.
				Date finishDate = new Date();
				detailDto.setFinishDate(finishDate);
				detailDto.setStartDate(finishDate);
				detailDto.setWorkResult("");
				WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(detailDto);
				
				//更新工单状态为 10D
				WorkOrderDto workOrderDto = new WorkOrderDto();
				workOrderDto.setId(workOrderId);
				workOrderDto.setWorkOrderState("10D");
				// The state is changed before the completion message is built, so the generated
				// XML reflects the new state.
				this.updateWorkOrder(new WorkOrderDto[]{workOrderDto});
		
				//发送竣工操作。
				WorkOrderHelper helper = new WorkOrderHelper();
				String outXml = helper.generateXML(workOrderId,"30002");
				// The boolean result of the send is ignored here; only an exception stops the
				// loop.
				helper.sendInfoIoIntf(outXml);
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * 向IO发送流程归档信息
	 * @param orderFlowId
	 * @param serviceOrderId
	 * @return
	 * @throws Exception
	 */
	public boolean sendFlowEndToJMS(Long orderFlowId,Long serviceOrderId)
	throws Exception{
		try {
			WorkOrderHelper helper = new WorkOrderHelper();
			// Flow end (30001) and flow abolish (30006) both build their XML from the flow id;
			// serviceOrderId is not used.
			String outXml = helper.generateXMLForFlowEnd(orderFlowId,"30001");
			return helper.sendInfoIoIntf(outXml);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 向IO发送流程撤销信息
	 * @param orderFlowId
	 * @param serviceOrderId
	 * @return
	 * @throws Exception
	 */
	public boolean sendFlowAbolishToJMS(Long orderFlowId,Long serviceOrderId)
	throws Exception{
		try {
			WorkOrderHelper helper = new WorkOrderHelper();
			String outXml = helper.generateXMLForFlowEnd(orderFlowId,"30006");
			return helper.sendInfoIoIntf(outXml);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 增加资源并回写RIM结果，然后将工单状态置为10G
	 * @param workOrderId
	 * @param orderId
	 * @param productId
	 * @throws Exception
	 */
	public void writeNMAndDriveProc(Long workOrderId,Long orderId,Long productId,String rimResult)
	throws Exception{
		try {
			// The placeholder staff, position and org "-1" stand in for a login when this runs
			// without a user session.
			LoginDto dto = new LoginDto();
			dto.setStaffId("-1");
			dto.setPositionId("-1");
			dto.setOrgId("-1");
			// The resource assignment must exist before the RIM result can be written against its
			// id. The state moves to 10G only after both steps succeed.
			Long resAssignId = this.addOrderResForMor(workOrderId,orderId,productId);
			this.writeRimResult(resAssignId,rimResult,dto);
			
			WorkOrderDto workOrderDto = new WorkOrderDto();
			workOrderDto.setId(workOrderId);
			workOrderDto.setWorkOrderState("10G");
			this.updateWorkOrder(new WorkOrderDto[]{workOrderDto});
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 定单施工引起的缓退单已经处理完毕，改变施工缓退单记录状态删除该记录
	 * @param retMontId
	 * @throws UOSException
	 */
	public void orderConstructionRetMontDel(Long retMontId, LoginDto dto)
		throws UOSException{
		OrderConstRetMontDAO retDao = OrderConstRetMontDAOFactory.getDAO();
		
		try{
			OrderConstRetMontDto retDto = new OrderConstRetMontDto();
			retDto.setId(retMontId);
			// Long.valueOf throws NumberFormatException if the login's staff id is null or not
			// numeric.
			retDto.setProcStaffId(Long.valueOf(dto.getStaffId()));
			retDto.setProcStaffName(dto.getStaffName());
			retDto.setProcComments("处理完成");
			// Handled hold records are set to state 10X and kept; nothing is deleted here.
			retDto.setState("10X");
			retDao.updateOrderConstRetMontDto(retDto);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}

	/**
	 * 由于施工原因，定单需要缓退，此时需要对定单生成相关缓退单和施工缓退单记录
	 * @param orderId
	 * @param retReason
	 * @throws WorkOrderException
	 * @throws UOSException
	 */
	public void orderConstructionDisable(Long[] orderId,String retReason, LoginDto dto)
		throws WorkOrderException, UOSException{
	
		WorkOrderManagerDAO woManagerDao = WorkOrderManagerDAOFactory.getDAO();
		OrderConstRetMontDAO retDao = OrderConstRetMontDAOFactory.getDAO();
		
		WorkOrderQueryDAO woQueryDao = WorkOrderQueryDAOFactory.getDAO();
		OrderDto orderDto = new OrderDto();
		String errorCode = null;
		String errorDesc = null;
		int mainFlag = 0;
		try {
			// Orders are processed one by one. An error on a later order leaves the hold records
			// and locks of earlier orders in place.
			for(int k=0; k<orderId.length; k++){
				// 取得定单状态
				orderDto = (OrderDto)woManagerDao.queryOrderInfo(orderId[k]);
				// These states, and any state for which isOperWork is false, reject the hold with
				// the same error code before anything is written for this order.
				if (orderDto.getOrderState().equals("P")
						|| orderDto.getOrderState().equals("W")
						|| orderDto.getOrderState().equals("R")
						|| orderDto.getOrderState().equals("C")
						|| orderDto.getOrderState().equals("BG")) {
					throw new OrderManagerException("order-error-0081");
				} else if (!isOperWork(orderDto.getOrderState())) {
					throw new OrderManagerException("order-error-0081");
				}
				
				//1. 生成施工缓退单信息
				OrderConstRetMontDto retQueryObj = new OrderConstRetMontDto();
				retQueryObj.setOrderId(orderDto.getId());
				retQueryObj.setState("10A");
				// A construction hold record is created only when none in state 10A exists yet for
				// the order, so repeating the call does not duplicate it.
				if (retDao.selectOrderConstRetMontDto(retQueryObj).size() == 0) {
					// 定单生成施工缓退单
					OrderConstRetMontDto retObj = new OrderConstRetMontDto();
					// The id comes from the OM_CONST_RET_MONIT sequence.
					Long auditingId = new Long(SequenceGenerator
							.getSequenceValue("OM_CONST_RET_MONIT",
									9));
					
					// dto.getStaffId() must parse as a long here; a null or non-numeric value
					// throws NumberFormatException.
					Long staffId=Long.valueOf(dto.getStaffId());
					String staffName = dto.getStaffName();
					retObj.setId(auditingId);
					retObj.setOrderId(orderDto.getId());
					retObj.setAreaId(orderDto.getAreaId());
					retObj.setRetReason(retReason);
					retObj.setStaffId(staffId);
					retObj.setStaffName(staffName);
					retDao.insertOrderConstRetMontDto(retObj);
				}
				
				//2. 查询包含的非关联资源/实例工单，进行锁定
				WorkOrderDto[] woObj = woQueryDao.queryWorkOrdersByOrderIdAndState(orderDto.getId(), new String[]{
					"10I",
					"10G", 
					"10D", 
					"10L"
				});
				if (woObj != null && woObj.length > 0) {
					for (int i = 0; i < woObj.length; i++) {
						// Only work orders of type 10A among the listed states are locked.
						if (woObj[i] != null 
								&& woObj[i].getWorkOrderType().equals("10A") 
								&& woObj[i].getId() != null) {
							// The staff id on the caller's LoginDto is cleared before locking.
							// This changes the passed-in object, and it stays null for the later
							// orders in the loop, so the staff id is read above only while it is
							// still set.
							dto.setStaffId(null);
							this.workOrderLock(woObj[i].getId(),dto);
						}
					}
				}
			}
		} catch (UOSException e) {
			e.printStackTrace();
			throw e;
		} catch (SQLException e) {
			e.printStackTrace();
			WorkOrderError error = new WorkOrderError("work_order_error_0019");
			// The SQLException is printed but not chained; the caller gets only the error code
			// work_order_error_0019.
			throw new WorkOrderException(error);
		}
	}
	
	/**
	 * 统计定单下运行中的非关联工单数
	 */
	public int findRunningWorkOrderCount(Long orderId) throws UOSException{
		WorkOrderQueryDAO woQueryDao = WorkOrderQueryDAOFactory.getDAO();
		int mainFlag = 0;
		try {
			
			// 查询包含的非关联资源/实例工单并计数
			WorkOrderDto[] woObj = woQueryDao.queryWorkOrdersByOrderIdAndState(orderId, new String[]{
				"10I",
				"10G", 
				"10D", 
				"10L"
			});
			if (woObj != null && woObj.length > 0) {
				for (int i = 0; i < woObj.length; i++) {
					// This counts 10A work orders case-insensitively among the same states that
					// orderConstructionDisable locks; 0 means none were found.
					if (woObj[i].getWorkOrderType().equalsIgnoreCase("10A")) {
						mainFlag++;
					}
				}
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		
		return mainFlag;
	}

	/**
	 * 向JMS队列发送测试消息
	 * @param args
	 */
	public static void main(String[] args) {
		// Each of the two iterations opens its own JNDI context and connection, sends one text
		// message tagged with the loop index, and closes the connection again.
		for (int i = 0; i < 2; i++) {
			log.info("------" + i);
			QueueConnectionFactory queueConnectionFactory = null;
			QueueConnection queueConnection = null;
			QueueSession queueSession = null;
			QueueSender queueSender = null;
			try {
				// 初始化JNDI 
				String providerURL = "iiop://203.0.113.10:2810";
				String jmsName = "jms/uosflow/QueueConnectionFactory";
				String queueName = "jms/uosflow/Queue";
				Properties properties = new Properties();
				properties.put(Context.PROVIDER_URL, providerURL);
				properties.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
				
				// 创建一个初始化Context
				Context initCtx = new InitialContext(properties);
				// 从Context中获取JMS连接工厂Queue Connection factory
				queueConnectionFactory = (QueueConnectionFactory) initCtx.lookup(jmsName);
				// 创建一个JMS的queue connection
				queueConnection = queueConnectionFactory.createQueueConnection();
				// 开启JMS connection 
				queueConnection.start();
				// 创建QueueSession
				queueSession = queueConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
				// 创建文本消息，设置消息内容
				TextMessage msg = queueSession.createTextMessage(new StringBuffer().append("sample user test message ").append(i).toString());
				// 通过JNDI查找获取队列
				Queue rimQueue = (Queue)initCtx.lookup(queueName);

				// 创建发送者
				queueSender = queueSession.createSender(rimQueue);
				// 发送消息
				queueSender.send(msg);
				log.info("---end send msg---");
			} catch (JMSException e) {
				e.printStackTrace();
			} catch (NamingException e1) {
				e1.printStackTrace();
			} finally {
				// 关闭连接
				if (queueConnection != null) {
					try {
						queueConnection.close();
					} catch (JMSException e) {
						e.printStackTrace();
					}
				}
				if (queueSession != null) {
					try {
						queueSession.close();
					} catch (JMSException e) {
						e.printStackTrace();
					}
				}
				if (queueSender != null) {
					try {
						queueSender.close();
					} catch (JMSException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * 根据定单ID获取PM人员信息
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public ProjMgrDto queryPMByOrderId(Long orderId) throws SQLException {
		ProjMgrDto pmDto = ProjMgrDAOFactory.getDAO().queryPMByOrderId(orderId);
		if(pmDto != null){
			//获取人员所在组织机构信息
			if(pmDto.getOrgId() != null){
				// The Long ids are narrowed with intValue() because these DAOs look up by int
				// keys.
				Organization org = OrganizationDAOFactory.getDAO().findByKey(pmDto.getOrgId().intValue());
				if(org != null){
					pmDto.setOrgName(org.getOrgName());
				}
			//获取人员角色信息
			}else if(pmDto.getJobId() != null){
				Job job = JobDAOFactory.getDAO().findByKey(pmDto.getJobId().intValue());
				if(job != null){
					pmDto.setJobName(job.getJobName());
				}
			//获取人员姓名信息
			}else if(pmDto.getStaffId() != null){
				Staff staff = StaffDAOFactory.getDAO().findByKey(pmDto.getStaffId().intValue());
				if(staff !=null){
					pmDto.setStaffName(staff.getStaffName());
				}
			}
		}
		// Returns null when no PM record exists for the order.
		return pmDto;
	}
	
	public Date queryBespConstructDate(Long orderId) throws SQLException {
		Date date = null;
		try{
			date = ProjMgrDAOFactory.getDAO().queryBespConstructDate(orderId);
		}catch (DAOSysException e) {
            throw e;
        }catch (SQLException e) {
            throw e;
        }
		return date;
	}
	
	/**
	 * 空实现，不做任何处理
	 */
	public void discardWorkOrder(Long staffId){
	}
	
	/**
	 * 空实现，不做任何处理
	 */
	public void reDispatchWorkOrders() {
	}
	
	/**
	 * 修改工单信息
	 * @param workOrderId 工单id 
	 * @param workOrderName 工单名称　可选
	 * @param workOrderCode 工单编码　可选
	 * @param workOrderType 工单类型　默认
	 * @param startDate 工单开始时间　默认
	 * @param finishDate 工单计划完成时间　默认
	 * @param priority 优先级
	 * @param remarks  备注 默认
	 * @param requirement  要求  可选，用于记录工单受理人对该工单的要求
	 * @param preStartDate  期望施工时间 可选
	 * @param preArriveTime
	 * @param preFinishTime
	 * @param arriveHourId  可及时间段 可选
	 * @param workOrderState 工单当前状态
	 * @param jeopardyState  威胁状态
	 * @throws WorkOrderException
	 * @throws com.zterc.uos.UOSException
	 */
	public void workOrderChangeInfo(Long workOrderId,  String workOrderName, String workOrderCode,
			String workOrderType, Date startDate, Date finishDate, Long priority, String remarks, String requirement,
			String preStartDate, Date preArriveTime, Date preFinishTime, Long arriveHourId, Long workOrderState,Long jeopardyState)
	throws WorkOrderException, UOSException{
		try {
			
			WorkOrderDAOFactory.getDAO().workOrderChangeInfo(workOrderId,workOrderName,workOrderCode,workOrderType,
					startDate,finishDate,priority,remarks,requirement,preStartDate,preArriveTime,preFinishTime,arriveHourId,workOrderState,jeopardyState);
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new WorkOrderException(e.getMessage(), e);
		}
	}
	
	/**
	   * 插入一条工单明细记录
	   * @param workOrderDetailDto WorkOrderDetailDto
	   * @return Long
	   */
	public Long insertWorkOrderDetail(WorkOrderDetailDto workOrderDetailDto) throws WorkOrderException,java.sql.SQLException{
		try {
			return WorkOrderDetailDAOFactory.getDAO().insertWorkOrderDetail(workOrderDetailDto);
		}catch (java.sql.SQLException e) {
            throw e;
        }
	}
	
	/**
	 * 实现根据资源ID查询工单编号方法
	 * @param resourceid
	 * @return
	 */
	public Long qryWorkOrderIdByResAssignId(Long resourceid) throws WorkOrderException,java.sql.SQLException{
		try {
			return OrderInterfaceDAOFactory.getDAO().qryWorkOrderId(resourceid);
		}catch (java.sql.SQLException e) {
            throw e;
        }
	}
	
	/**
	 * 工单考核接口
	 * @param workOrderId Long
	 * @throws UOSException 
	 * 
	 */
	public void kpiWorkOrder(Long workOrderId) 	throws UOSException{
		
		WorkOrderManagerDAO dao = WorkOrderManagerDAOFactory.getDAO();
        
        try {
			// A SQLException is logged and rethrown as an unchecked SystemException.
			dao.kpiWorkOrder(workOrderId);
		} catch (SQLException e) {
			log.error("对工单进行考核时发生异常!",e);
			throw new SystemException(e);
		}
		
	}
	
	
}
