/*
 * Serves the order finish-confirmation listing: it pages orders through the DAO from
 * OrderQueryFinishConfirmDAOFactory and labels each one as overtime "10V", alert "10A" or normal
 * "10N". It then renders the page as an XML string of item elements and drops the DTO array, so
 * only the XML travels back. A current path and a history path follow the same steps with separate
 * DAO queries and share transferOrderDtos2XML, which reads the label set during querying, so
 * labeling must come first. Confirmations are stored through insertOrderFinishConfirm.
 * SQLException becomes SystemException, and XML errors become OrderManagerException with code
 * order-error-0030.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.order.dao.orderqueryfinishconfirm.OrderQueryFinishConfirmDAO;
import com.welvitor.iom.order.dao.orderqueryfinishconfirm.OrderQueryFinishConfirmDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderFinishConfirmDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;

import java.sql.SQLException;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Holds no fields; each call fetches a DAO from the factory itself, so instances keep no state
 * between calls.
 */
public class OrderFinishConfirmManager {

	/**
	 * 调用后台方法，查询出符合要求的工单，并将查询结果转换成XML返给前台展示
	 * @param qryCondDto 查询条件
	 * @param startIndex 开始索引
	 * @param limitCount 最大记录数
	 * @return OrderPageDto
	 */
	public OrderPageDto queryOrderByCondForFront(QryConditionDto qryCondDto,int startIndex,int limitCount) throws UOSException{
		// The page comes back with isOvertime already set on every returned order, which the XML
		// step below depends on.
		OrderPageDto orderPageDto = queryOrderByCond( qryCondDto, startIndex, limitCount) ;
		String orderFrontXML = this.transferOrderDtos2XML(orderPageDto.getOrderDtos()) ;
		orderPageDto.setOrderFrontXML(orderFrontXML) ;
		// Cleared only after the XML is built from it; the caller gets the XML string plus
		// whatever paging data the DAO put on the page object. If the DAO returned no array, the
		// XML is null.
		orderPageDto.setOrderDtos(null);
		return orderPageDto;
	}

	/**
	 * 根据查询条件查询工单，并标记是否超时
	 * @param qryCondDto 查询条件
	 * @param startIndex 开始索引
	 * @param limitCount 最大记录数
	 * @return OrderPageDto
	 */
	private OrderPageDto queryOrderByCond(QryConditionDto qryCondDto, int startIndex, int limitCount) throws UOSException{
		OrderQueryFinishConfirmDAO orderQueryFinishConfirmDAO = null ;
		OrderPageDto orderPageDto = null ;
		try {
			orderQueryFinishConfirmDAO = OrderQueryFinishConfirmDAOFactory.getDAO();
			// The DAO must return a non-null page; only its order array may be null or empty.
			orderPageDto = orderQueryFinishConfirmDAO.queryOrderByCond(qryCondDto,
					startIndex,limitCount);
			// A null or empty array skips labeling, leaving the page unchanged.
			if(orderPageDto.getOrderDtos()!=null && orderPageDto.getOrderDtos().length>0){
				//判断是否超时
				for(int i=0;i<orderPageDto.getOrderDtos().length;i++){
					String isOvertimeState = "";
					// Requires a non-null order state. A finished order is judged by when it
					// reached its state: it gets "10V" only if stateDate is later than limitDate.
					// With a limit of 18:00, a finish at 18:05 gives "10V" and one at 17:55 gives
					// "10N"; a missing date also gives "10N". The alert date is not consulted for
					// finished orders.
					if(orderPageDto.getOrderDtos()[i].getOrderState().equals(OrderDomain.ORDER_STATE_FINISH)){
						//工单完成以后，停止时钟；将实际完成时间和约定时限进行比较，超过计为超时；如规定时限时间为空，默认为未超时
						if(orderPageDto.getOrderDtos()[i].getStateDate()!=null && orderPageDto.getOrderDtos()[i].getLimitDate()!=null &&
								orderPageDto.getOrderDtos()[i].getStateDate().getTime() - orderPageDto.getOrderDtos()[i].getLimitDate().getTime() >0){
							isOvertimeState = "10V" ;
						}else{
							isOvertimeState = "10N" ;
						}
					}else{
						//工单未完成：将当前时间与约定时间比较，超过计为超时；如约定时限时间为空，默认为未超时
						Date sysDate=new Date();
						
						// For any other state the current time is used, and a passed limitDate
						// wins over the alert check. With alert 17:00 and limit 18:00, now 17:30
						// gives "10A", now 18:30 gives "10V" and now 16:30 gives "10N". Null dates
						// are skipped, never treated as passed.
						if(orderPageDto.getOrderDtos()[i].getLimitDate()!=null 
								&& sysDate.getTime()>orderPageDto.getOrderDtos()[i].getLimitDate().getTime()){
							isOvertimeState = "10V" ;//超时
						}else if(orderPageDto.getOrderDtos()[i].getAlertDate()!=null 
								&& sysDate.getTime()-orderPageDto.getOrderDtos()[i].getAlertDate().getTime()>0){ //已过告警时间，判为告警状态
							// Reached only when the limit is null or not yet passed, so "10A"
							// never hides an overtime order.
							isOvertimeState = "10A" ;//告警
						}else{
							isOvertimeState = "10N" ;
						}
					}
					// Always set to one of the three labels, never left as the empty default.
					orderPageDto.getOrderDtos()[i].setIsOvertime(isOvertimeState);
				}
			}
		}catch (SQLException e) {
			// Only SQLException is caught and wrapped; other exceptions propagate.
			throw new SystemException(e);
		}
		return orderPageDto;
	}
	
	/**
	 * Same flow as queryOrderByCondForFront but backed by the history query; the returned page
	 * likewise carries XML and a null order array.
	 */
	public OrderPageDto queryOrderByCondForFront4History(QryConditionDto qryCondDto, int startIndex,
            int limitCount) throws UOSException {
        OrderPageDto orderPageDto = queryOrderByCond4History( qryCondDto, startIndex, limitCount) ;
        String orderFrontXML = this.transferOrderDtos2XML(orderPageDto.getOrderDtos()) ;
        orderPageDto.setOrderFrontXML(orderFrontXML) ;
        orderPageDto.setOrderDtos(null);
        return orderPageDto;
    }
	
	/**
	 * Copies the labeling rules of queryOrderByCond line for line and differs only in calling
	 * queryOrderByCond4History. A change to the overtime rules must therefore be made in both
	 * methods to keep the current and history views consistent.
	 */
	private OrderPageDto queryOrderByCond4History(QryConditionDto qryCondDto, int startIndex, 
            int limitCount ) throws UOSException {
        OrderQueryFinishConfirmDAO orderQueryFinishConfirmDAO = null ;
        OrderPageDto orderPageDto = null ;
        try {
            orderQueryFinishConfirmDAO = OrderQueryFinishConfirmDAOFactory.getDAO();
            orderPageDto = orderQueryFinishConfirmDAO.queryOrderByCond4History(qryCondDto,
                    startIndex,limitCount);
            if(orderPageDto.getOrderDtos()!=null && orderPageDto.getOrderDtos().length>0){
                //判断是否超时
                for(int i=0;i<orderPageDto.getOrderDtos().length;i++){
                    String isOvertimeState = "";
                    if(orderPageDto.getOrderDtos()[i].getOrderState().equals(OrderDomain.ORDER_STATE_FINISH)){
                        //工单完成以后，停止时钟；将实际完成时间和约定时限进行比较，超过计为超时；如规定时限时间为空，默认为未超时
                        if(orderPageDto.getOrderDtos()[i].getStateDate()!=null && orderPageDto.getOrderDtos()[i].getLimitDate()!=null &&
                                orderPageDto.getOrderDtos()[i].getStateDate().getTime() - orderPageDto.getOrderDtos()[i].getLimitDate().getTime() >0){
                            isOvertimeState = "10V" ;
                        }else{
                            isOvertimeState = "10N" ;
                        }
                    }else{
                        //工单未完成：将当前时间与约定时间比较，超过计为超时；如约定时限时间为空，默认为未超时
                        Date sysDate=new Date();
                        
                        if(orderPageDto.getOrderDtos()[i].getLimitDate()!=null 
                                && sysDate.getTime()>orderPageDto.getOrderDtos()[i].getLimitDate().getTime()){
                            isOvertimeState = "10V" ;//超时
                        }else if(orderPageDto.getOrderDtos()[i].getAlertDate()!=null 
                                && sysDate.getTime()-orderPageDto.getOrderDtos()[i].getAlertDate().getTime()>0){ //已过告警时间，判为告警状态
                            isOvertimeState = "10A" ;//告警
                        }else{
                            isOvertimeState = "10N" ;
                        }
                    }
                    orderPageDto.getOrderDtos()[i].setIsOvertime(isOvertimeState);
                }
            }
        }catch (SQLException e) {
            throw new SystemException(e);
        }
        return orderPageDto;
    }

	/** 将OrderDtos 变换为XML字符串.
	 * @param orderDtos 工单列表
	 * @return java.lang.String
	 */
	private String transferOrderDtos2XML(OrderDto orderDtos[]) throws UOSException
	{
		try
		{
			// A null array yields null rather than an empty document; an empty array yields just
			// the items root element.
			if(orderDtos == null ) return null ;
			//构造一个document,根据根节点的名字指定根节点
			Document doc = XMLDom4jUtils.createDocument();
			Element root = doc.addElement(new QName("items"));
			for(int i=0;i <orderDtos.length; i++)
			{
				// One item element per order, in array order, so row order on the page follows the
				// order the DAO returned.
				Element element = XMLDom4jUtils.appendChild(root,"item");
				element.addAttribute("orderCode"	, orderDtos[i].getOrderCode()==null?"":orderDtos[i].getOrderCode()) ;
				element.addAttribute("orderTitle"	, this.transferNullObj(orderDtos[i].getOrderTitle(),"") );
				if(orderDtos[i].getAlertDate()!=null){
					// Dates go through DateUtilities; a null date becomes an empty attribute
					// instead of being skipped, so every item carries the same date attributes.
					element.addAttribute("alertDate", DateUtilities.getInstance().parse(orderDtos[i].getAlertDate()));
				}else{
					element.addAttribute("alertDate", "");
				}
				if(orderDtos[i].getAcceptDate()!=null){
					element.addAttribute("acceptDate", DateUtilities.getInstance().parse(orderDtos[i].getAcceptDate()));
				}else{
					element.addAttribute("acceptDate", "");
				}
				if(orderDtos[i].getLimitDate()!=null){
					element.addAttribute("limitDate", DateUtilities.getInstance().parse(orderDtos[i].getLimitDate()));
				}else{
					element.addAttribute("limitDate", "");
				}
				if(orderDtos[i].getFinishDate()!=null){
					element.addAttribute("finishDate", DateUtilities.getInstance().parse(orderDtos[i].getFinishDate()));
				}else{
					element.addAttribute("finishDate", "");
				}
				element.addAttribute("orderPriorityName"	, this.transferNullObj(orderDtos[i].getOrderPriorityName(),"")) ;
				element.addAttribute("indepProdCode"		, this.transferNullObj(orderDtos[i].getServiceOrderDto().getIndepProdCode(),""));
				// Unlike the wrapped fields, these values are passed straight through without
				// transferNullObj.
				element.addAttribute("orderState"		, orderDtos[i].getOrderState()) ;
				element.addAttribute("orderStateName"		, orderDtos[i].getOrderStateName()) ;

				element.addAttribute("orderTypeName"		, orderDtos[i].getOrderTypeName()) ;
				element.addAttribute("orderType"		, orderDtos[i].getOrderType()) ;
				element.addAttribute("serviceName"		, orderDtos[i].getServiceName()) ;

				// serviceId and areaId are dereferenced with toString, as are the results of
				// getServiceOrderDto, getSoSlaDto and getCustOrderNoByteDto, so each order needs
				// these set for the conversion to complete.
				element.addAttribute("serviceId"		, orderDtos[i].getServiceId().toString()) ;
				element.addAttribute("orderClass"		, orderDtos[i].getOrderClass()) ;
				element.addAttribute("orderClassName"		, orderDtos[i].getOrderClassName()) ;
				element.addAttribute("orderClassUrl"		, orderDtos[i].getOrderClassUrl()) ;

				element.addAttribute("areaId"			, orderDtos[i].getAreaId().toString()) ;
				element.addAttribute("areaName"		, orderDtos[i].getAreaName()) ;
				element.addAttribute("areaCode"		, orderDtos[i].getAreaCode()) ;

				element.addAttribute("accNbr"			, this.transferNullObj(orderDtos[i].getServiceOrderDto().getAccNbr(),"")) ;
				element.addAttribute("bindNbr"		, this.transferNullObj(orderDtos[i].getServiceOrderDto().getBindNbr(),"")) ;
				element.addAttribute("custTypeName"	, this.transferNullObj(orderDtos[i].getServiceOrderDto().getCustTypeName(),"")) ;
				element.addAttribute("custGrade"		, this.transferNullObj(orderDtos[i].getCustGrade(),"")) ;

				element.addAttribute("partyName"		, this.transferNullObj(orderDtos[i].getPartyName(),"")) ;
				element.addAttribute("custManagerName", this.transferNullObj(orderDtos[i].getCustManagerName(),"")) ;
				element.addAttribute("acceptStaff"		, this.transferNullObj(orderDtos[i].getAcceptStaff(),"")) ;

				// stateDate is filled only for finished orders, matched case-insensitively here.
				// It uses the value's own toString rather than DateUtilities, so its text format
				// can differ from the other date attributes.
				element.addAttribute("stateDate"		, this.transferNullObj(orderDtos[i].getOrderState().equalsIgnoreCase(OrderDomain.ORDER_STATE_FINISH)?orderDtos[i].getStateDate():null ,"")) ;

				element.addAttribute("serviceGradeName"			, orderDtos[i].getServiceOrderDto().getSoSlaDto().getServiceGradeName()) ;
				element.addAttribute("maintenanceGradeName"		, orderDtos[i].getServiceOrderDto().getSoSlaDto().getMaintenanceGradeName()) ;
				element.addAttribute("networkGradeName"			, orderDtos[i].getServiceOrderDto().getSoSlaDto().getNetworkGradeName()) ;
				element.addAttribute("custOrderCode"	, this.transferNullObj(orderDtos[i].getCustOrderNoByteDto().getCustOrderCode(),"")) ;

				element.addAttribute("wholeTime"		, this.transferNullObj(orderDtos[i].getWholeTime(),"")) ;
				element.addAttribute("leftTime"		, this.transferNullObj(orderDtos[i].getLeftTime(),"")) ;
				element.addAttribute("timeUnitName"	, this.transferNullObj(orderDtos[i].getTimeUnitName(),"")) ;
				element.addAttribute("id", this.transferNullObj(orderDtos[i].getId(),"")) ;
				element.addAttribute("processInstanceId", this.transferNullObj(orderDtos[i].getProcessinstanceid(),"")) ;
				element.addAttribute("isOvertime"		, orderDtos[i].getIsOvertime()) ;
				// getIsOvertime must be non-null, which the query methods ensure. FONT_COLOR is
				// added only for "10V" and "10A", so a normal row has no such attribute.
				if(orderDtos[i].getIsOvertime().equals("10V")) {
				    element.addAttribute("FONT_COLOR", "FF0000");
				}
				else if (orderDtos[i].getIsOvertime().equals("10A")) {
				    element.addAttribute("FONT_COLOR", "7F00FF");
				}

				//如果有暂停工单信息，则需要加上这部分内容.
				if(orderDtos[i].getSuspendBaseOrderDto()!=null)
				{
					// Extra reason, staff and resource fields are added only when suspend data
					// exists; otherwise just an empty returnReasonName is written.
					SuspendBaseOrderDto suspendBaseOrderDto = orderDtos[i].getSuspendBaseOrderDto() ;
					element.addAttribute("returnReasonName"		, this.transferNullObj(suspendBaseOrderDto.getReturnReasonName(),"")) ;
					element.addAttribute("reasonTypeName"		, suspendBaseOrderDto.getReasonTypeName()) ;
					element.addAttribute("reasonType"		, suspendBaseOrderDto.getReasonType()) ;
					element.addAttribute("suspendOrderId"		, this.transferNullObj(suspendBaseOrderDto.getId(),"")) ;
					element.addAttribute("workOrderId"		, this.transferNullObj(suspendBaseOrderDto.getWorkOrderId(),"")) ;
					element.addAttribute("executeStaffName", this.transferNullObj(orderDtos[i].getExecuteStaffName(),"")) ;
					element.addAttribute("returnReasonRemarks"		, this.transferNullObj(orderDtos[i].getReturnReasonRemarks(),"")) ;
					element.addAttribute("resCode",this.transferNullObj(orderDtos[i].getResCode(),"")) ;
					element.addAttribute("exchName",this.transferNullObj(orderDtos[i].getExchName(),"")) ;
					element.addAttribute("addrName",this.transferNullObj(orderDtos[i].getAddrName(),"")) ;
				}
				//如未传进SuspendBaseOrderDto对象，则置传回页面的该对象的挂起原因字段（returnReasonName）为空
				else
				{
					element.addAttribute("returnReasonName",  "");
				}
				//对动态域字段赋默认空值
				element.addAttribute("custSoNum"	    , "") ;
				element.addAttribute("groupOrderCode"		, "") ;
				element.addAttribute("orderNum"	    , "") ;
				element.addAttribute("prodGroupTypeName"		, "") ;
				//工单回单的crmSoId字段
				if(orderDtos[i].getServiceOrderDto().getCrmSoId()!=null){
					element.addAttribute("crmSoId",orderDtos[i].getServiceOrderDto().getCrmSoId());
				}else{
					element.addAttribute("crmSoId","");
				}
				
				
				// 如工单已经进行过确认，传到前台相关确认日志信息
				if(orderDtos[i].getOrderFinishConfirmDto()!=null){
					element.addAttribute("confirmStaffId", this.transferNullObj(orderDtos[i].getOrderFinishConfirmDto().getStaffId(),""));
					element.addAttribute("confirmStaffName", this.transferNullObj(orderDtos[i].getOrderFinishConfirmDto().getStaffName(),""));
					if(orderDtos[i].getOrderFinishConfirmDto().getActDate()!=null){
						element.addAttribute("confirmDate", DateUtilities.getInstance().parse(orderDtos[i].getOrderFinishConfirmDto().getActDate()));
					}else{
						element.addAttribute("confirmDate", "");
					}
					// An order counts as confirmed only if a confirmation record exists and has a
					// staff ID; a record with no staff ID, or no record at all, shows as not
					// confirmed.
					if(orderDtos[i].getOrderFinishConfirmDto().getStaffId()!=null){
						element.addAttribute("isHaveConfirm", "已确认");
					}else{
						element.addAttribute("isHaveConfirm", "未确认");
					}
				}else{
					element.addAttribute("isHaveConfirm", "未确认");
				}
			}
			return doc.asXML() ;
		}catch(XMLDocException e){
			// The original XMLDocException is passed along as the cause.
			OrderManagerError orderError = new OrderManagerError(
					"order-error-0030");
			throw new OrderManagerException(orderError,e);
		}
	}

	/** 判断数值是否为空.
	 * @param obj 需要判断的对象
	 * @param newValue 替换默认值
	 * @return java.lang.String
	 */
	private String transferNullObj(Object obj, String newValue)
	{
		// Turns null into the given fallback and anything else into its toString, so a Long 42
		// becomes "42", and null with "" becomes an empty attribute.
		if(obj == null) return newValue ;
		else return obj.toString() ;
	}
	
	/**
	 * Stores a confirmation record through a fresh DAO and returns whatever DTO the DAO returns;
	 * the catch rethrows the same UOSException unchanged.
	 */
	public OrderFinishConfirmDto insertOrderFinishConfirm(OrderFinishConfirmDto dto) throws UOSException {
		OrderQueryFinishConfirmDAO orderQueryFinishConfirmDAO = null ;
		try {
			orderQueryFinishConfirmDAO = OrderQueryFinishConfirmDAOFactory.getDAO();
			return orderQueryFinishConfirmDAO.insertOrderFinishConfirm(dto);
		} catch (UOSException e) {
			throw e;
		}
	}
}
