package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.ResXMLLoad;
import com.welvitor.iom.order.dao.affixdocscope.AffixDocScopeDAO;
import com.welvitor.iom.order.dao.affixdocscope.AffixDocScopeDAOFactory;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAO;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAOFactory;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAO;
import com.welvitor.iom.order.dao.soresassign.SoResAssignDAOFactory;
import com.welvitor.iom.order.dto.AffixDocScopeDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.print.ResDto;
import com.welvitor.iom.orderaccept.bl.DispatchOrderManager;
import com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAOFactory;
import com.welvitor.iom.product.dao.resassign.ResAssignDAO;
import com.welvitor.iom.product.dao.resassign.ResAssignDAOFactory;
import com.welvitor.iom.product.dto.IndepProdInstResDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.sla.dao.manualtachelimit.ManualTacheLimitDAO;
import com.welvitor.iom.sla.dao.manualtachelimit.ManualTacheLimitDAOFactory;
import com.welvitor.iom.sla.dto.ManualTacheLimitDto;
import com.welvitor.iom.uos.bl.UosQuery;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class WorkOrderManager {

	/**
     * 是否已经完工处理
     */
    public boolean isFinishWork(Long workOrderId) throws UOSException {
        boolean finishWork = false;
        
        WorkOrderDto dto = new WorkOrderDto();
        
        try {
            dto.setId(workOrderId);
            
            Collection col = WorkOrderManagerDAOFactory.getDAO().queryWorkOrderInfoByDto(dto);
            
            // Only the last row returned survives this loop, so when the query matches several
            // rows the later checks see only the last one.
            for (Iterator iterator = col.iterator(); iterator.hasNext();) {
                dto = (WorkOrderDto)iterator.next();
            }
            // When no work order matches, the method returns false without touching the order or
            // any work order.
            if (col.size() == 0) {
                return false;
            }
            
            OrderDto tmpDto = new OrderDto();
            tmpDto.setId(dto.getBaseOrderId());
            tmpDto = OrderManagerDAOFactory.getDAO().queryOrderBaseInfoByDto(tmpDto);
            
            // 仅订单类型为10C且无需新建工单时，将工单置为完工状态
            if (tmpDto.getOrderType().equals("10C")) {
                // A work order for which a new one must be created is left unfinished; the state
                // goes to 10F only when no new work order is needed.
                if (isCreateNewWorkOrder(tmpDto.getId(), dto.getId(), dto.getTacheId(),
                                          dto.getOperId())) {
                    return false;
                }
                dto.setWorkOrderState("10F");
                WorkOrderDAOFactory.getDAO().updateWorkOrder(dto);
                
                finishWork = true;
                
            }
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkOrderError error = new WorkOrderError("work_order_error_0004");
            throw new WorkOrderException(error, e);
        }
        return finishWork;
    }
	
	
	public Long addOrderResForMor(Long workOrderId, Long areaId, Long specId)
			throws WorkOrderException, UOSException {
		WorkOrderManagerDAO woDAO = WorkOrderManagerDAOFactory.getDAO();

		SoResAssignDAO soResAssignDAO = SoResAssignDAOFactory.getDAO();

		ResAssignDto resAssignDto = new ResAssignDto();
		SoResAssignDto soResAssignDto = new SoResAssignDto();
		ResAssignDAO resAssignDAO = ResAssignDAOFactory.getDAO();
		OrderManagerDAO omd = OrderManagerDAOFactory.getDAO();
		try {
			resAssignDto = resAssignDAO.selectResAssignByWorkId(workOrderId);
			// A resource assignment is created only when none exists yet for this work order;
			// otherwise the existing id is returned and nothing is written.
			if (resAssignDto.getId() == null) {
				OrderDto orderDto = woDAO.queryOrderInfo(workOrderId);
				
				resAssignDto.setWorkOrderId(workOrderId);
				resAssignDto.setSpecId(specId);
				resAssignDto.setAreaId(areaId);
				
				//获取省标识
				String projectId = null;
				ParameterManager pm = new ParameterManager();
				ParameterDTO pDto = pm.findParameter("PROJECT_ID");
				if(pDto != null){
					projectId = pDto.getValue();
				}
				// 省标识不为XJ时，外部系统标记为RIM
				if(!"XJ".equals(projectId)){
					resAssignDto.setOutSystem("RIM");
				}
				
				// The new resource assignment must be inserted first, because its generated id
				// becomes the link in the service order record below.
				Long resAssignId = resAssignDAO.insertResAssign(resAssignDto);

				resAssignDto.setId(resAssignId);

				Long soId = null;
				// For a 10D order the link goes to the service order that DispatchOrderManager
				// finds for it; otherwise the order's own id is used.
				if (orderDto.getOrderClass().equals("10D")) {
					soId = new DispatchOrderManager().queryServiceOrderId(orderDto.getId());
				} else {
					soId = orderDto.getId();
				} 
				soResAssignDto.setResAssignId(resAssignDto.getId());
				
				OrderDto baseOrderDTO = omd.queryOrderBaseInfoByDto(orderDto);
				if (baseOrderDTO.getServiceOrderDto().getIndepProdInstId() != null) {
					IndepProdInstResDto resInstDto = IndepProdInstResDAOFactory.getDAO()
							.selectPmIndepProdInstResById(baseOrderDTO.getServiceOrderDto().getIndepProdInstId());
					// The earlier assignment is recorded as the old one only when the independent
					// product instance already has one.
					if (resInstDto != null && resInstDto.getResAssignId() != null) {
						soResAssignDto.setOldResAssignId(resInstDto
								.getResAssignId());
					}

				}
				soResAssignDto.setServiceOrderId(soId);
				soResAssignDAO.insertSoResAssign(soResAssignDto);
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}

		return resAssignDto.getId();
	}

	public void delOrderRes(Long workOrderId, Long tacheId, LoginDto loginDto)
			throws WorkOrderException {
	}
	

	public boolean compWorkOrderKeyInfo(Long orderId, Long workOrderId,
			Long tableId, Long tacheId, Long operationId, Long orderTypeId)
			throws UOSException {
		WorkOrderHelper helper = new WorkOrderHelper();
		return helper.compWorkOrderKeyInfo(orderId, workOrderId, tableId,
				tacheId, operationId, orderTypeId);
	}
	
	public WorkOrderDto[] queryWorkOrderForRes(Long orderId)
			throws WorkOrderException {
		WorkOrderManagerDAO woDAO = WorkOrderManagerDAOFactory
		.getDAO();
		
		try {
			ResXMLLoad resXMLLoad =new ResXMLLoad();
			
			Collection workOrders = woDAO
			.queryWorkOrderForRes(orderId);

			// The array handed back holds the same DTOs as the collection, so setting remarks
			// below changes the objects the caller receives.
			WorkOrderDto[] woDtos = (WorkOrderDto[]) workOrders
					.toArray(new WorkOrderDto[0]);
			
			WorkOrderDto dto;
			for (int i = 0; i < woDtos.length; i++) {
				dto = woDtos[i];
				// Each work order's alert value is parsed as a resource package, and its circuit
				// route text is copied into the remarks; a work order with no circuit keeps its
				// remarks.
				ResDto ResDto = resXMLLoad.loadResourcePackage(dto
						.getAlertValue());
				if (ResDto != null && ResDto.getCircuitDto() != null) {
					dto.setRemarks(ResDto.getCircuitDto().getRouteInfoDesc());
				}
			}
			
			return woDtos;
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		} catch (Exception e) {
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}

	}

	/**
	 * 完成工单
	 */
	public void finishWorkForDoWork(boolean isAffectOrder, Long[] workOrderIds,
			String orderOperId, String OrderOperName, String oldTarcheName,
			ExecutantDto[] executantDtos, Date finishedTime, String comments,
			Long finishedWorkOrderCauseTypeId,
			String finishedWorkOrderCauseTypeName, LoginDto loginDto)
			throws WorkOrderException, UOSException {
 		finishWorkOrder(workOrderIds, orderOperId, OrderOperName,
				oldTarcheName, executantDtos, finishedTime, comments,
				finishedWorkOrderCauseTypeId, finishedWorkOrderCauseTypeName,
				loginDto);

	}
	
	/**
	 * 完成工单--中止
	 * @param workOrderId
	 * @param loginDto
	 * @throws WorkOrderException
	 */
	public void finishWorkOrderForEnd(Long workOrderId,String routeDesc,LoginDto loginDto,ExecutantDto[] executantDtos)
			throws WorkOrderException, UOSException {
		
		ResAssignDto resAssignDto = new ResAssignDto(); 
		ResAssignDAO resAssignDAO = ResAssignDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		try {
			resAssignDto = resAssignDAO.selectResAssignByWorkId(workOrderId);
			// The RIM result is written before the work order is finished, so a failure in writing
			// it stops the finish step.
			writeRimResult(resAssignDto.getId(),routeDesc,loginDto);
			
			Long[] workOrderIds =new Long[1];
			workOrderIds[0] =workOrderId;
			Date date = new Date();
			// Each of these finishing methods finishes exactly one work order, stamps it with the
			// current time and uses the STA flag; the variants differ only in form data and
			// specialty.
			workOrderManager.finishWorkOrderByCond(workOrderIds, loginDto.getStaffId(), loginDto.getStaffName(), "STA", executantDtos, date, null, null, null, loginDto,null);
			
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}  catch (Exception e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}

	}
	
	/**
	 * 完成工单--中止--带模板参数
	 * @param workOrderId
	 * @param loginDto
	 * @throws WorkOrderException
	 */
	public void finishWorkOrderForEndWithPara(Long workOrderId,String routeDesc,LoginDto loginDto,ExecutantDto[] executantDtos,FormDataDto[] formDataDtos)
			throws WorkOrderException, UOSException {
		
		ResAssignDto resAssignDto = new ResAssignDto(); 
		ResAssignDAO resAssignDAO = ResAssignDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		try {
			resAssignDto = resAssignDAO.selectResAssignByWorkId(workOrderId);
			writeRimResult(resAssignDto.getId(),routeDesc,loginDto);
			
			Long[] workOrderIds =new Long[1];
			workOrderIds[0] =workOrderId;
			Date date = new Date();
			workOrderManager.finishWorkOrderByCond(workOrderIds, loginDto.getStaffId(), loginDto.getStaffName(), "STA", executantDtos, date, null, null, null, loginDto,formDataDtos);
			
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}  catch (Exception e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}

	}
	
	/**
	 * 完成工单--中止--调整专业
	 * @param workOrderId
	 * @param loginDto
	 * @throws WorkOrderException
	 */
	public void finishWorkOrderForEndWithSpec(Long workOrderId,String routeDesc,LoginDto loginDto,String specialtyId,ExecutantDto[] executantDtos)
			throws WorkOrderException, UOSException {
		
		ResAssignDto resAssignDto = new ResAssignDto(); 
		ResAssignDAO resAssignDAO = ResAssignDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		WorkOrderDto woDto = new WorkOrderDto();
		try {
			resAssignDto = resAssignDAO.selectResAssignByWorkId(workOrderId);
			
			UosQuery qry = new UosQuery();
			LoginDto lgDto = null;
			// The specialty id must parse as a number; otherwise this throws, and the error is
			// wrapped as work_order_error_0028 before anything is written.
			String  specialtyName = qry.getSpecialtyDtoById(new Long(specialtyId)).getSpecialtyName();
			
			writeRimResultWithSpec(resAssignDto.getId(),routeDesc,loginDto,specialtyName);
			
			woDto.setId(workOrderId);
			// The specialty is saved on the work order before finishing, so the finish step sees
			// the new specialty.
			woDto.setSpecialty(new Long(specialtyId));
			workOrderDAO.updateWorkOrder(woDto);
			
			Long[] workOrderIds =new Long[1];
			workOrderIds[0] =workOrderId;
			Date date = new Date();
			workOrderManager.finishWorkOrderByCond(workOrderIds, loginDto.getStaffId(), loginDto.getStaffName(), "STA", executantDtos, date, null, null, null, loginDto,null);
			
		} catch (SQLException e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}  catch (Exception e) {
			log.error(e.getMessage());
			WorkOrderError error = new WorkOrderError("work_order_error_0028");
			throw new WorkOrderException(error, e);
		}

	}
	
	
	/**
	 * 写RIM结果
	 * @param resAssignId
	 */
	public void writeRimResult(Long resAssignId,String routeDesc, LoginDto loginDto)
			throws Exception {
		String res = "<?xml version='1.0' encoding='GB2312'?>\n";

		res = res + "<response error_info='' proc_result='SUCCESS'>\n";

		res = res + "<param>\n";
		// 工单工迹号
		res = res + "<workflow_num>1234</workflow_num>\n";
		// 配置时间
		res = res + "<process_time>2005-09-15</process_time>\n";
		// 操作人工号
		res = res + "<operator>工号</operator>\n";
		// 局向
		res = res + "<exchange>局向</exchange>\n";
		// 电路编号
		res = res + "<nbr_info/>\n";
		// 配置类型
		res = res + "<res_type>配置类型</res_type>\n";
		// 配置动作
		res = res + "<action>配置动作</action>\n";
		res = res + "</param>\n";

		res = res + "<result>\n";

		res = res + "<obj_info>\n";

			res = res
					+ "<object object_desc='' object_id='' orientation='0' "
					+ "other_attr='' type_desc='资源配置信息'" + " type_id='1007'>\n";

			res = res + "<object object_desc='" + replaceStr(routeDesc) + "' object_id='' "
					+ "orientation='0' other_attr='' type_desc='' " + "type_id='CIRCUIT_ROUTE'/>\n";

			res = res + "</object>\n";

		res = res + "</obj_info>\n";

		res = res + "</result>\n";

		res = res + "</response>\n";

		try {			
			// getBytes uses the platform default charset, whatever the GB2312 declared in the XML
			// header says.
			byte[] blob = res.getBytes();

			OrderInterfaceDAO orderInterfaceDAO = OrderInterfaceDAOFactory.getDAO();
			// With no resource assignment id nothing is stored; otherwise the old content is
			// cleared before the new blob is written.
			if (resAssignId != null) {
				orderInterfaceDAO.clearResAssign(resAssignId);
				orderInterfaceDAO.writeBlob(resAssignId, blob);
			}

		} catch (Exception e) {
			throw e;
		}

	}
	
	
	/**
	 * 写RIM结果(带专业名称)
	 * @param resAssignId
	 */
	public void writeRimResultWithSpec(Long resAssignId,String routeDesc, LoginDto loginDto,String specialty)
			throws Exception {
		String res = "<?xml version='1.0' encoding='GB2312'?>\n";

		res = res + "<response error_info='' proc_result='SUCCESS'>\n";

		res = res + "<param>\n";
		// 工单工迹号
		res = res + "<workflow_num>1234</workflow_num>\n";
		// 配置时间
		res = res + "<process_time>2005-09-15</process_time>\n";
		// 操作人工号
		res = res + "<operator>工号</operator>\n";
		// 局向
		res = res + "<exchange>局向</exchange>\n";
		// 电路编号
		res = res + "<nbr_info/>\n";
		// 配置类型
		res = res + "<res_type>配置类型</res_type>\n";
		// 配置动作
		res = res + "<action>配置动作</action>\n";
		res = res + "</param>\n";

		res = res + "<result>\n";

		res = res + "<obj_info>\n";

			res = res
					+ "<object object_desc='' object_id='' orientation='0' "
					+ "other_attr='' type_desc='"+replaceStr(specialty)+"'" + " type_id='1007'>\n";

			res = res + "<object object_desc='" + replaceStr(routeDesc) + "' object_id='' "
					+ "orientation='0' other_attr='' type_desc='' " + "type_id='CIRCUIT_ROUTE'/>\n";

			res = res + "</object>\n";

		res = res + "</obj_info>\n";

		res = res + "</result>\n";

		res = res + "</response>\n";

		try {			
			byte[] blob = res.getBytes();

			OrderInterfaceDAO orderInterfaceDAO = OrderInterfaceDAOFactory.getDAO();
			if (resAssignId != null) {
				orderInterfaceDAO.clearResAssign(resAssignId);
				orderInterfaceDAO.writeBlob(resAssignId, blob);
			}

		} catch (Exception e) {
			throw e;
		}

	}
	
	public String replaceStr(String param){
		if (param==null){
			return "";
		} else{
			// replaceAll takes a regular expression, but these patterns hold no special
			// characters, so each one matches its literal text.
			param =param.replaceAll("<<","《");
			param =param.replaceAll(">>","》");
			// The doubled brackets are replaced first so that "<<" becomes one 《 rather than two;
			// the single-bracket pass then catches what remains. For example "a<<b>c" becomes
			// "a《b》c".
			param =param.replaceAll("<","《");
			param =param.replaceAll(">","》");
			// Single quotes become backticks because every attribute in the RIM result XML is
			// delimited by single quotes, so a raw quote would end the attribute early.
			param =param.replaceAll("'","`");
		}
		return param;
	}
	
	public void insertOrderAffixDoc(Long workOrderId,Long affixDocId )
			throws UOSException {
		WorkOrderManagerDAO woDAO = WorkOrderManagerDAOFactory.getDAO();
		try {
			Long orderId = woDAO.queryWorkOrderInfoByKey(workOrderId).getBaseOrderId();
			WorkOrderAffix wo = new WorkOrderAffix();
			wo.insertWorkOrderAffix(orderId, workOrderId, affixDocId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

	}
	
	/**
	 * 提交附件及其范围
	 *
	 * @param workOrderId
	 * @param affixDocId
	 *            附件ID
	 * @param scopeDtos
	 * @throws UOSException
	 */
	public void insertAffixDocWithScope(Long workOrderId,Long affixDocId, AffixDocScopeDto[] scopeDtos)
			throws UOSException {

		// 处理主表
		this.insertOrderAffixDoc(workOrderId,affixDocId);

		//处理附件范围
		AffixDocScopeDAO affixDocScopeDAO = AffixDocScopeDAOFactory
				.getDAO();
		try {
			affixDocScopeDAO.executeAffxiDocScopeBatch(scopeDtos);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

	}
	
	/**
	 * 增加手工环节限制
	 * @param manualTacheLimitDto
	 * @return
	 * @throws NumberFormatException
	 * @throws SQLException
	 * @throws UOSException
	 */
	public ManualTacheLimitDto addManualTacheLimit(ManualTacheLimitDto manualTacheLimitDto) throws NumberFormatException, SQLException, UOSException, SQLException{
		ManualTacheLimitDAO dao = ManualTacheLimitDAOFactory.getDAO();
		ManualTacheLimitDto dto = dao.qryMTLByDOTacheId(manualTacheLimitDto.getTacheId(), manualTacheLimitDto.getDispatchWorkOrderId());
		// The tache id together with the dispatch work order id picks at most one limit, so a
		// second call updates it instead of adding another row.
		if(dto == null){
			dao.insertManualTacheLimitDto(manualTacheLimitDto);
		}else{
			// The existing id is copied onto the passed DTO, so the returned DTO always holds the
			// id of the stored row when an update happens.
			manualTacheLimitDto.setId(dto.getId());
			dao.updateManualTacheLimitDto(manualTacheLimitDto);
		}
		return manualTacheLimitDto;
    }
	
	/**
	 * 流程环节跳转
	 * @param orderId
	 * 		订单ID
	 * @param fromNodeId
	 * 		起始环节ID
	 * @param toNodeId
	 * 		到达环节ID
	 * @param fromNodeName
	 * 		起始环节描述
	 * @param endNodeName
	 * 		到达环节描述
	 * @return
	 * 		成功:0
	 * 		失败:1:订单状态不允许跳转
	 * 		失败:2:UOS异常
	 * @throws SQLException
	 */
	public int processInstanceJump(long orderId, String fromNodeId, String toNodeId,  String fromNodeName, String endNodeName, LoginDto loginDto) throws SQLException {
		try {
			OrderDto orderDto = new OrderDto();
			orderDto.setId(new Long(orderId));
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			OrderDto orderDtoResult = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);
			// A jump is allowed only when the order is in state 10N, R, 10E, BG or 10S; in any
			// other state it returns 1 and changes nothing.
			if(!orderDtoResult.getOrderState().equals("10N")&&!orderDtoResult.getOrderState().equals("R")&&
					!orderDtoResult.getOrderState().equals("10E")&&!orderDtoResult.getOrderState().equals("BG")&&
					!orderDtoResult.getOrderState().equals("10S")){
				return 1;
			}else{
				// 连接UOS流程引擎
				UOSFlowClient client = new UOSFlowClient(Boolean.FALSE);
				client.connect(new WMConnectInfo("-1", "", "-1", "-1"));
				// 将处于这些状态的工单置为10A
				WorkOrderDto[] waitDTOs = WorkOrderQueryDAOFactory.getDAO().queryWorkOrdersByOrderIdAndState(orderId,new String[]{"10I",
						"10G","10D","10L","10E"});
				for(int i = 0 ; i < waitDTOs.length ; i++){
					
					WorkOrderDto woDTO = waitDTOs[i];
					WorkOrderDto woDTOTemp = new WorkOrderDto();
					woDTOTemp.setId(woDTO.getId());
					woDTOTemp.setWorkOrderState("10A");
		            WorkOrderDAOFactory.getDAO().updateWorkOrder(woDTOTemp);
				}
				// 保存轨迹信息
				if(loginDto!=null){
					String depict="流程跳转: "+"起节点["+fromNodeName+"], "+"止节点["+endNodeName+"]";
					OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
					OrderTrackDto orderTrackDto = new OrderTrackDto();
					orderTrackDto.setOrderId(new Long(orderId));
					orderTrackDto.setTrackComments(depict);
					orderTrackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
					orderTrackDto.setTrackStaffName(loginDto.getStaffName());
					orderTrackDAO.insertOrderTrack(orderTrackDto);
				}
				
				// The engine jump comes last, so when it throws a UOSException the work order
				// states and the track are already written and 2 is returned.
				client.processInstanceJump(orderDtoResult.getProcessinstanceid().toString(), fromNodeId, toNodeId);
			}
		} catch (UOSException e) {
			e.printStackTrace();
			return 2;
		}
		return 0;
	}
}
