package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAO;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAO;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAOFactory;
import com.welvitor.iom.order.dao.orderwarn.OrderWarnDAOFactory;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderLockInfoDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.worktime.CalendarUtil;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class OrderManager {
	
	/**
	 * One logger is shared by all instances.
	 */
	private static Logger log = Logger.getLogger(OrderManager.class.getName());
	
	/**
	 * 新增辅单
	 * @param assistDto
	 * @param attachId
	 * @param loginDto
	 * @throws OrderManagerException
	 * @throws UOSException
	 */
	public void insertAssistOrder(AssistOrderDto assistDto, Long attachId, LoginDto loginDto) 
	                                              throws OrderManagerException, UOSException {
		
		long tm = System.currentTimeMillis();
		
	    OrderDto orderDto = new OrderDto();
		AssistOrderDAO assistOrderDAO = AssistOrderDAOFactory.getDAO();
		OrderDAO orderDAO = OrderDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
		Long assistServiceOrderId = null;
		
		try {
			// The new assist order id is also used as the id of the order main record, so the two
			// rows share one key.
			assistServiceOrderId = assistOrderDAO.queryOrderId();
			assistDto.setId(assistServiceOrderId);
			Long areaId = assistOrderDAO.queryAreaId(assistDto.getAcceptOrg());
			
			//确定辅单类型
			Long serviceId = null;
	    	// Only the type codes 10H, 10U and 10T map to a service. Any other code, or a null
	    	// type, leaves serviceId null and is rejected just below.
	    	if (assistDto.getAssitOrderType()!=null){
	    		if (assistDto.getAssitOrderType().equals("10H")){
	    			serviceId = assistOrderDAO.queryServiceId("ASSIST01");
	    		} 
	    		if (assistDto.getAssitOrderType().equals("10U")){
	    			serviceId = assistOrderDAO.queryServiceId("ASSIST02");
	    		}
	    		if (assistDto.getAssitOrderType().equals("10T")){
	    			serviceId = assistOrderDAO.queryServiceId("ASSIST03");
	    		}
	    	}
	    	// This check runs before anything is inserted, so an unknown assist type writes no
	    	// rows.
	    	if (serviceId == null) {
				OrderManagerError error=new OrderManagerError("order-error-0056");
				throw new OrderManagerException(error);
	    	}
	    	
	    	//-----------辅单主表信息-----------//
	    	orderDto.setId(assistDto.getId());
			orderDto.setAreaId(areaId);
			orderDto.setServiceId(serviceId);
			orderDto.setOrderClass("10O");
			orderDto.setOrderType("10N");
			orderDto.setOrderPriority(assistDto.getOrderPriority());
			orderDto.setOrderState("10I");
			orderDto.setExecuteSystem("IOM");
			
			// The title is copied from the related order when one is given. Otherwise it comes
			// from the base order of the work order returned for the related work order id.
			if (assistDto.getRelaOrderId() != null){
			  OrderDto relaOrderDto = new OrderDto();
		      relaOrderDto.setId(assistDto.getRelaOrderId());
		      orderDto.setOrderTitle(orderDAO.selectOrder(relaOrderDto).getOrderTitle());
			}else{
			  WorkOrderDto workOrderDto = workOrderManagerDAO.queryReturnOrderByWorkId(assistDto.getRelaWorkOrderId());
			  OrderDto baseOrderDto = new OrderDto();
			  baseOrderDto.setId(workOrderDto.getBaseOrderId());
			  orderDto.setOrderTitle(orderDAO.selectOrder(baseOrderDto).getOrderTitle());
			}
			
			//-----------辅单生成定单号-----------//
			orderDto.setOrderCode(orderDAO.makeOrderCode(assistServiceOrderId, "ASSIST01"));
			// The main order row is inserted before the assist row, the attachment link and the
			// key-info copies that refer to the same id.
			orderDAO.insertOrder(orderDto);
			
			//-----------辅单表信息-----------//
			assistOrderDAO.insertAssistOrder(assistDto);
			
			//业务附件关联(如果存在)
			if (attachId > 0){
				Long[] orderIds = {assistServiceOrderId};
				RequireOrderOperDAOFactory.getDAO().insertOrderAttachCond(orderIds,attachId);
			}
			
			//建立辅单相关信息
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			// These two calls copy key information and service order data from the related order
			// onto the new assist order, keyed by the two ids as strings.
			orderManagerDAO.InsertOrderKeyInfoByOrderId(assistDto.getId().toString(),assistDto.getRelaOrderId().toString());
			orderManagerDAO.InsertServiceOrderByOrderId(assistDto.getId().toString(),assistDto.getRelaOrderId().toString());
			
			//原始派发
			createFlowInstance(assistServiceOrderId, null, loginDto);
	        startFlowInstance(assistServiceOrderId, loginDto);
	        
	        tm = System.currentTimeMillis() - tm;
	        log.info("dev.user-insertAssistOrder-花费时间:" + tm);
	        
	        
		} catch (SQLException ex) {
			log.error(ex.getMessage());
			OrderManagerError error=new OrderManagerError("order-error-0026");
			throw new OrderManagerException(error, ex);
		} catch (UOSException ex) {
	        throw ex;
	    } catch (Exception ex) {
	        log.error(ex.getMessage());
	        OrderManagerError error=new OrderManagerError("order-error-0026");
	        throw new OrderManagerException(error, ex);
	    }
	}
	
	/**
	 * 
	 * @param orderWarnDto
	 * @throws OrderManagerException
	 */
	  public void insertOrderWarn(OrderWarnDto orderWarnDto) 
	                                     throws OrderManagerException {
		  
		  try {
		    
		    //get the DAO implementation and invoke the insert method
		    OrderWarnDAOFactory.getDAO().insertOrderWarn(orderWarnDto);
		    
	    } catch (SQLException ex) {
	      
	      log.error(ex.getMessage());
	      
	    	// Set error code,parameters and generate exception then throw

	    	OrderManagerError err=new OrderManagerError("order-error-0027");
	      throw new OrderManagerException(err, ex);

	    }
	  }
	  
	  /**
	   * 
	   * @param orderWarnDto
	   * @throws OrderManagerException
	   */
	  public void updateOrderWarn(OrderWarnDto orderWarnDto) 
	                                     throws OrderManagerException {
		  
		  try {
		    
		    //get the DAO implementation and invoke the update method
		    OrderWarnDAOFactory.getDAO().updateOrderWarn(orderWarnDto);
		    
		  }catch (SQLException ex){
		     
		      log.error(ex.getMessage());
		       // Set error code,parameters and generate exception then throw

		      OrderManagerError err=new OrderManagerError("order-error-0027");
			  throw new OrderManagerException(err, ex);
		  }
	  }
	  
	  /**
	   * 
	   * @param orderWarningId
	   * @throws OrderManagerException
	   */
	  public void deleteOrderWarn(Long orderWarningId) 
	                                     throws OrderManagerException{
		  
		  try {
		    
		    //get the DAO implementation and invoke the delete method
		    OrderWarnDAOFactory.getDAO().deleteOrderWarn(orderWarningId);
		    
		  }catch (SQLException ex){
		    
		      log.error(ex.getMessage());
		       // Set error code,parameters and generate exception then throw

		      OrderManagerError err=new OrderManagerError("order-error-0024");
			  throw new OrderManagerException(err, ex);
		  }
	  }
	  
	  /**
	   * 跟踪定单
	   * @param orderTrackDto
	   * @throws OrderManagerException
	   */
	  public void trackOrder(OrderTrackDto orderTrackDto) 
	                                     throws OrderManagerException{
		  
		  try {
			
			//get the DAO implementation and invoke the insert method
			OrderTrackDAOFactory.getDAO().insertOrderTrack(orderTrackDto);
		      
		  }catch (SQLException ex){
			  
			  log.error(ex.getMessage());
			  
		      OrderManagerError err=new OrderManagerError("order-error-0014");
			  throw new OrderManagerException(err, ex);
		  }
	  }
	  
	  /**
	   * 修改跟踪定单
	   * @param orderTrackDto
	   * @throws OrderManagerException
	   */
	  public void updateTrackOrder(OrderTrackDto orderTrackDto)throws OrderManagerException{
		  
		  try {
			  
			//get the DAO implementation and invoke the update method
			OrderTrackDAOFactory.getDAO().updateOrderTrack(orderTrackDto);
		      
		  }catch (SQLException ex){
			  
			  log.error(ex.getMessage());
			  
		      OrderManagerError err=new OrderManagerError("order-error-0014");
			  throw new OrderManagerException(err, ex);
		  }
	  }
	  
	  /**
	   * 删除定单跟踪
	   * @param orderTrackId
	   * @throws OrderManagerException
	   */
	  public void deleteTrackOrder(Long orderTrackId)throws OrderManagerException{
		  
		  try {
		    
		    //get the DAO implementation and invoke the delete method
		    OrderTrackDAOFactory.getDAO().deleteOrderTrack(orderTrackId);
		    
		  }catch (SQLException ex){
			  
			  log.error(ex.getMessage());
			  
			  OrderManagerError err=new OrderManagerError("order-error-0025");
			  throw new OrderManagerException(err, ex);
		  }
	  }
	    
	    
	  
	  /**
	   * 归档定单信息
	   * @param orderId
	   * @throws UOSException 
	   */
	  public void finishServiceOrder(Long orderId) 
	                                          throws UOSException{
		  
		  try {
			  
			log.info("---------服务定单归档开始-----------------");
			  OrderArchive oa = new OrderArchive();
			  OrderQuery orderQuery = new OrderQuery();
			  
			log.info("---------归档主体产品实例-----------------");
			  // Archiving follows a fixed order: the independent product instance first, then the
			  // dependent data, access, devices, numbers, resources, parties and accounts, all
			  // keyed by the same prodInstId.
			  ServiceOrderDto serviceOrderDto = orderQuery.queryServiceOrderInfoByKey(orderId);
			  Long prodInstId = serviceOrderDto.getIndepProdInstId();
			  oa.finishIndepOrder(orderId,prodInstId,serviceOrderDto);
			  
			log.info("---------从 DEPEND_ORDER_PROD到DEPEND_PROD_INST-----------------");  
			  oa.finishDependOrder(orderId,prodInstId);
			  
			log.info("---------归档产品实例接入信息 把OM_SO_ACCESS中新接入信息归档到产品实例接入信息表中-----------------");
			  oa.finishOrderAccess(orderId,prodInstId);
			  
			log.info("---------归档产品实例终端设备信息-----------------");
			  oa.finishOrderDevice(orderId,prodInstId);
			  
			log.info("---------把服务定单表中业务号码归档到产品实号码配置中-----------------");
			  oa.finishOrderAccNbr(orderId,prodInstId);
			  
				log.info("---------归档产品实例资源配置-----------------");
			  oa.finishOrderResAssign(orderId,prodInstId);
			  
				log.info("---------归档产品实例参与人关系-----------------");
			  oa.finishOrderParty(orderId,prodInstId);
			  
				log.info("---------归档帐务信息-----------------");
			  oa.finishOrderAcct(orderId,prodInstId);
			  
				log.info("---------服务定单归档结束-----------------");
		      
		  } catch (UOSException ex){
			  
				log.info("---------服务定单归档异常-----------------");
			  ex.printStackTrace();
			  log.error(ex.getMessage());
			  
		      OrderManagerError err=new OrderManagerError("order-error-0004");
			  // Failures are rethrown as UOSException with order-error-0004. Steps already
			  // archived are not undone here.
			  throw new UOSException(err, ex);
		  }
	  }
	  /**
	   * SQL and DAO errors are printed and swallowed, so callers never see a failure from saving
	   * history.
	   */
	  public void orderInfoSaveToHis(Long orderId) {
	        //调用定单保存历史定单信息
	        OrderDAO orderDAO=OrderDAOFactory.getDAO();
	        try {
	            orderDAO.orderInfoSaveToHis(orderId);
	        } catch (SQLException e) {
	            e.printStackTrace();
	        } catch (DAOSysException e) {
	            e.printStackTrace();
	        }
	     }
	  /**
	   * 补单服务定单表网元关键字，补单号码信息
	   * @param serviceOrderId
	   * @throws OrderManagerException
	   * @throws SQLException
	   */
	  public void writeOrderInfo(Long serviceOrderId)
	                                     throws OrderManagerException,SQLException{
		  
		  //get the DAO implementation
		  OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		  // This query runs outside the try block, so its SQLException reaches the caller
		  // directly.
		  Long serviceId = orderManagerDAO.queryServiceId(serviceOrderId);
		  
		  try {
			// The service id and order code are each written only when one was found. A null from
			// either lookup skips that write without an error.
			if (serviceId != null) {
				orderManagerDAO.writeServId(serviceOrderId, serviceId);
			}
			String orderCode = orderManagerDAO.makeOrderCode(orderManagerDAO.queryServiceCode(serviceOrderId));
			if (orderCode != null) {
				orderManagerDAO.writeOrderCode(serviceOrderId, orderCode);
			}
		  }catch(SQLException ex){
			  
			  throw ex;
		  }catch(Exception ex){
			  // Errors other than SQLException are rewrapped with only their message, and the
			  // cause is dropped.
			  throw new OrderManagerException(ex.getMessage());
		  }
	  }
	  public Long addOmOrder(OrderDto orderDto) throws Exception{
	    OrderDAO orderDao=OrderDAOFactory.getDAO();
		Long id = null;
		try{
			// The id is taken from the OM_ORDER sequence with the argument 9 before the insert.
			// The id is set on the caller's dto and also returned.
			id=new Long(SequenceGenerator.getSequenceValue("OM_ORDER", 9));
		    orderDto.setId(id);
		    orderDao.insertOrder(orderDto);
		}
		catch(Exception e){
			throw e;
		}
		return id;
				
	  }
	  
	  // 按时间单位将日期偏移指定数量
	  private Date getAbsDateByTimeUnit(Date date,String timeUnit,int limitValue) throws ParseException{
	  	
	  	// The date is turned into CalendarUtil's string form first, because getPreDateTime shifts
	  	// a string timestamp rather than a Date.
	  	String strData = CalendarUtil.getInstance().getDateTime(date);
	  	String strAbsDate=null;
	  	
	  	// Only DAY, HOR, MIN and YEAR are recognised, and the match is case-sensitive. HOR maps to
	  	// hours, so an input of "HOUR" is not matched.
	  	if(timeUnit!=null){
	  		if(timeUnit.equals("DAY")){
	  			strAbsDate = CalendarUtil.getInstance().getPreDateTime(strData,CalendarUtil.DAY,limitValue);
	  		}
	  		else if(timeUnit.equals("HOR")){
	  			strAbsDate = CalendarUtil.getInstance().getPreDateTime(strData,CalendarUtil.HOUR,limitValue);
	  		}
	  		else if(timeUnit.equals("MIN")){
	  			strAbsDate =  CalendarUtil.getInstance().getPreDateTime(strData,CalendarUtil.MINUTE,limitValue);
	  		}
	  		else if(timeUnit.equals("YEAR")){
	  			strAbsDate =  CalendarUtil.getInstance().getPreDateTime(strData,CalendarUtil.YEAR,limitValue);
	  		}
	  	}  	
	  	
	  	// The timestamp string from CalendarUtil is parsed back into a Date. If timeUnit is null
	  	// or not one of the four codes, strAbsDate stays null and parse() throws.
	  	return new SimpleDateFormat("yyyy-MM-dd HH:mm:Ss").parse(strAbsDate);
	  }
	  
	  /**
	   * 根据订单id，强制更新定单出于激活状态
	   * @param orderId
	   * @param loginDto
	   * @throws OrderManagerException
	   * @throws UOSException
	   */
	public void activeSynOrder(Long orderId, LoginDto loginDto) 
								 throws OrderManagerException, UOSException {
			
		try {
			UOSFlowClient uosFlowClient = new UOSFlowClient();
			// The workflow connection is opened with the caller's credentials first, because it is
			// needed to resume the process at the end.
			uosFlowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
			  
			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
			  
			//确定当前定单中状态状态
			OrderDto orderDto = new OrderDto();
			orderDto.setId(orderId);
			OrderDto currOrderDto = orderDAO.selectOrder(orderDto);
			
			//添加定单跟踪记录
			String tranCode[] = new String[4];
			tranCode[0]="OM_ORDER_STATE";
			tranCode[1]="ORDER_STATE";
			tranCode[2]="ORDER_STATE_NAME";
			tranCode[3]=currOrderDto.getOrderState();
			
			String trackComments = "强制激活: 激活前定单状态["+orderQueryDAO.tranCode2Name(tranCode)+"]";
			OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
			OrderTrackDto orderTrackDto = new OrderTrackDto();
			orderTrackDto.setOrderId(orderId);
			orderTrackDto.setTrackComments(trackComments);
			orderTrackDto.setTrackStaffId(Long.valueOf(loginDto.getStaffId()));
			orderTrackDto.setTrackStaffName(loginDto.getStaffName());
            // The track row records the state before activation, so it is written before the state
            // is changed to 10N.
            orderTrackDAO.insertOrderTrack(orderTrackDto);
			
			//更新定单主体状态
			OrderDto changOrderDto = new OrderDto();
			changOrderDto.setId(orderId);
			changOrderDto.setOrderState("10N");
            orderDAO.updateOrder(changOrderDto);
			
			//确定定单主体状态
			OrderDto newOrderDto = orderDAO.selectOrder(changOrderDto);
            if (newOrderDto.getProcessinstanceid() != null) {
				uosFlowClient.resumeProcessInstance((newOrderDto.getProcessinstanceid()).toString(),
												new Boolean(true));
			}
			
          	
		} catch (SQLException ex) {
		    log.error(ex.getMessage());
		    OrderManagerError error=new OrderManagerError("order-error-0012");
		    throw new OrderManagerException(error, ex);
		}
	}
	  
	  
	  /**
	   * 修改定单时限的方法
	   * @param staffId
	   * @param staffName
	   * @param orderDto,包括新的定单时限和备注
	   * @throws UOSException
	   */
	  public void changeOrderLimit(Long staffId, String staffName, OrderDto orderDto) 
	                                     throws UOSException{
		  
		  try {
			  
			//修改定单表中的定单时限
			OrderDAO orderDAO = OrderDAOFactory.getDAO();
			
			//添加定单跟踪记录
			OrderDto sourceOrderDto = new OrderDto();
			sourceOrderDto.setId(orderDto.getId());
			
			sourceOrderDto = orderDAO.selectOrder(sourceOrderDto);
			String oldLimitDate = "";
			// An empty string stands in for a missing old limit date so the track comment can
			// still be built.
			if(sourceOrderDto.getLimitDate()!=null) oldLimitDate=sourceOrderDto.getLimitDate().toString();
			String trackComments = "定单时限修改: 原时限["+oldLimitDate+"], 新时限["+
							DateUtilities.getInstance().parse(orderDto.getLimitDate())+"]"+orderDto.getComments();
			OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
			OrderTrackDto orderTrackDto = new OrderTrackDto();
			orderTrackDto.setOrderId(orderDto.getId());
			orderTrackDto.setTrackComments(trackComments);
			orderTrackDto.setTrackStaffId(staffId);
			orderTrackDto.setTrackStaffName(staffName);
	        orderTrackDAO.insertOrderTrack(orderTrackDto);
	        
			// The order row is updated only after the track row holding the old and new limits has
			// been written.
			orderDAO.updateOrder(orderDto);
			
			//修改Sla表中的定单时限
			SoSlaDto soSlaDto = new SoSlaDto();
			soSlaDto.setServiceOrderId(orderDto.getId());
			soSlaDto.setBespDate(orderDto.getLimitDate());
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			// SLA rows are kept only for order class 10S. With no SLA row one is inserted.
			// Otherwise the old row is first copied to the backup table with the new comments, and
			// then updated.
			if(orderDto.getOrderClass()!=null&&orderDto.getOrderClass().equals("10S")){
				SoSlaDto oldSoSlaDto = orderManagerDAO.querySoSlaInfo(orderDto.getId());
				if(oldSoSlaDto==null){
					orderManagerDAO.insertSoSla(soSlaDto);
				}
				else{
					oldSoSlaDto.setComments(orderDto.getComments());
					orderManagerDAO.insertSoSlaBak(oldSoSlaDto);
					orderManagerDAO.updateSoSla(soSlaDto);
				}
			}
					  
		  } catch(SQLException ex){
		    
			// SQL errors are wrapped as SystemException, not as an order error code.
			throw new SystemException(ex);
		  } 
	  }
	  
	  
	  
	  /**
	   * 锁定定单
	   * @param staffId
	   * @param staffName
	   * @param orderId
	   * @return
	   * @throws UOSException
	   */
	 public boolean lockOrder(Long staffId,String staffName, Long orderId)
	                  throws UOSException{
	    try {
	      OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
	      OrderTrackDto orderTrackDto = new OrderTrackDto();
	      OrderDAO orderDAO=OrderDAOFactory.getDAO();
	      WorkOrderManagerDAO workAccpetorderDAO=WorkOrderManagerDAOFactory.getDAO();
	      orderTrackDto.setOrderId(orderId);
	      orderTrackDto.setTrackComments(OrderResources.get("order_locked"));
	      orderTrackDto.setTrackStaffId(staffId);
	      // A null staff name is replaced by a fixed label, so the track and lock rows always have
	      // a name.
	      orderTrackDto.setTrackStaffName(staffName==null?"lock Person":staffName);
	      orderTrackDAO.insertOrderTrack(orderTrackDto);
	      OrderDto accpetDto=workAccpetorderDAO.queryOrderInfoByKey(orderId);
	      // A missing order or one already in state 10L is refused. The track row inserted above
	      // has already been written at this point, so any rollback depends on the caller's
	      // transaction.
	      if(accpetDto==null||accpetDto.getOrderState().equals("10L")){
	          //定单不存在或已被锁，不能再锁
	          OrderManagerError err=new OrderManagerError("order-error-0078");
              throw new OrderManagerException(err);
	      }
	        // A lock record is written before the state change, so unLockOrder can later find it
	        // through qryLatestOrderLockInfoDtoByOrderId.
	        OrderLockInfoDto orderLockInfoDto= new OrderLockInfoDto();
	      orderLockInfoDto.setOrderId(orderId);
	      orderLockInfoDto.setLockStaffId(staffId==null?null:staffId.toString());
	      orderLockInfoDto.setLockStaffName(staffName==null?"lock Person":staffName);
	      orderTrackDAO.insertOrderLockInfo(orderLockInfoDto);
	      
	      
	    	  
	      OrderDto orderDto=new OrderDto();
	      orderDto.setId(orderId);
	      // 10L marks the order as locked. lockOrder checks this value to refuse a second lock.
	      orderDto.setOrderState("10L");
	      orderDAO.updateOrder(orderDto);
	    }catch(SQLException ex){
	        log.error(ex.getMessage());
	        throw new SystemException(ex);
	    }catch(UOSException ex){
	        log.error(ex.getMessage());
	        throw ex;   
	    }
	    // This is reached only when every step succeeded. Every failure throws, so false is never
	    // returned.
	    return true;
	 }
	 /**
	  * 解锁定单
	  * @param staffId
	  * @param staffName
	  * @param orderId
	  * @throws UOSException
	  */
	 public void unLockOrder(Long staffId,String staffName, Long orderId)
	  throws UOSException{
	    try {
	      OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
	      OrderDAO orderDAO=OrderDAOFactory.getDAO();
	      OrderTrackDto orderTrackDto = new OrderTrackDto();
	      orderTrackDto.setOrderId(orderId);
	      orderTrackDto.setTrackComments(OrderResources.get("order_unlock"));
	      orderTrackDto.setTrackStaffId(staffId);
	      orderTrackDto.setTrackStaffName(staffName==null?"unlock Person":staffName);
	     
	      orderTrackDAO.insertOrderTrack(orderTrackDto);
	    
	      OrderLockInfoDto orderLockInfoDto= new OrderLockInfoDto();
	      orderLockInfoDto.setOrderId(orderId);
	      orderLockInfoDto.setUnLockStaffId(staffId==null?null:staffId.toString());
	      orderLockInfoDto.setUnLockStaffName(staffName==null?"unlock Person":staffName);
	      // The latest lock record is read before the unlock fields are written. It holds the
	      // order state saved at lock time, and that state is restored below.
	      OrderLockInfoDto oldOrderLockInfoDto= orderTrackDAO.qryLatestOrderLockInfoDtoByOrderId(orderId);
	      orderTrackDAO.updateOrderLockInfo(orderLockInfoDto);
	      // With no lock record there is no earlier state to restore, so the order state is left
	      // unchanged and the call fails with order-error-0079.
	      if(oldOrderLockInfoDto==null){
	      	OrderManagerError err = new OrderManagerError("order-error-0079");
		    throw new OrderManagerException(err);
	      }
	      OrderDto orderDto=new OrderDto();
	      orderDto.setId(orderId);
	      // This restores the state the order had before it was locked, not a fixed state.
	      orderDto.setOrderState(oldOrderLockInfoDto.getOrderState());
	      orderDAO.updateOrder(orderDto);
	    }catch(SQLException ex){
	        log.error(ex.getMessage());
	        throw new SystemException(ex);
	    }catch(UOSException ex){
	        log.error(ex.getMessage());
	        throw ex;   
	    }
	}
	 
	 /**
	  * 查询消息通知
	  * @param orderNotifyDto
	  * @return
	  * @throws OrderManagerException
	  */
	 public OrderNotifyDto[] queryOrderNotifyDtoes(OrderNotifyDto orderNotifyDto) throws OrderManagerException{
		 try{
			return OrderNotifyDAOFactory.getDAO().queryOrderNotifyDtoes(orderNotifyDto);
		 }catch(SQLException ex){
		    log.error(ex.getMessage());
		    OrderManagerError err=new OrderManagerError("order-error-0057");
		    throw new OrderManagerException(err, ex);
		 } 
	 }
	 
	 /**
	  * 增加通知消息
	  * @param orderNotifyDto
	  * @return
	  * @throws OrderManagerException
	  */
	 public OrderNotifyDto addOrderNotifyDto(OrderNotifyDto orderNotifyDto) throws OrderManagerException{
		 try{
			return OrderNotifyDAOFactory.getDAO().addOrderNotifyDto(orderNotifyDto);
		 }catch(SQLException ex){
		    log.error(ex.getMessage());
		    OrderManagerError err=new OrderManagerError("order-error-0058");
		    throw new OrderManagerException(err, ex);
		 } catch (UOSException ex) {
		    log.error(ex.getMessage());
		    OrderManagerError err=new OrderManagerError("order-error-0058");
		    throw new OrderManagerException(err, ex);
         }
	 }
	 
	 /**
	  * 更新定单通知
	  * @param orderNotifyDto
	  * @throws OrderManagerException
	  */
	 public void updateOrderNotifyDto(OrderNotifyDto orderNotifyDto) throws OrderManagerException{
		 try{
			OrderNotifyDAOFactory.getDAO().updateOrderNotifyDto(orderNotifyDto);
		 }catch(SQLException ex){
		    log.error(ex.getMessage());
		    OrderManagerError err=new OrderManagerError("order-error-0059");
		    throw new OrderManagerException(err, ex);
		 } 
	 }

}
