/*
 * Ties work orders to their parent orders and to the UOS workflow engine. autoWorkExecute runs the
 * automatic component named by a dispatch rule in one of four ways: a reflective call, a local JMS
 * message, a remote JMS message, or a timing row for later. finishWorkOrderByCond closes a batch
 * of work orders: it writes step (detail) rows, updates state codes, archives through
 * archiveWorkOrder, then completes work items or ends process instances. pauseWorkOrder,
 * autoWorkToManual and backToProcessDesign change single work orders, and backToProcessDesign ends
 * by calling finishWorkOrderByCond. The only state held between calls is the common-query client
 * made in the constructor.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.helpers.NamingHelper;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.model.FormData;
import com.zterc.uos.workflow.model.RuntimeInfoDto;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.zterc.uos.workflow.wmbase.WMParticipantImpl;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.datacommon.IomJmsCommandDto;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.bl.Tool;
import com.welvitor.iom.order.bl.OrderEngine;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAO;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAO;
import com.welvitor.iom.workorder.dao.workorderarchive.WorkOrderArchiveDAOFactory;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAO;
import com.welvitor.iom.workorder.dao.workorderdetail.WorkOrderDetailDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingDto;
import com.welvitor.iom.workorder.dto.WorkOrderArchiveDto;
import com.welvitor.iom.workorder.dto.WorkOrderDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * 工单与订单统一会话接口组件类
 * 
 */
public class WorkOrderManagerSF {
	private static Logger log = Logger.getLogger(WorkOrderManagerSF.class.getName());
	/**
	 * Passed as the report type to OrderEngine.reportProcessState when a cancel or reverse work
	 * order is closed and the related order is in state P or W.
	 */
	private static final int WM_ROLLBACK_REPORT = 6;
	/**
	 * Built once per instance in the constructor and used only by autoWorkExecute, to read the
	 * auto-to-manual setting for a tache and area.
	 */
	private IomCommonServiceClient iomCQS = null;
	
    /**
	 * 构造方法，初始化公共查询服务客户端
	 */
	public WorkOrderManagerSF() {
		iomCQS= new IomCommonServiceClient();
	}

	/**
	 * 自动化组件回调后的触发接口方法
	 * @param classID     自动触发组件Id
	 * @param orderId	  订单Id
	 * @param workOrderId 工单Id
	 * @return            true:调用成功 false:调用失败
	 * @throws SQLException
	 * @throws RequiredException
	 * @throws WorkOrderException
	 */
	public boolean autoTacheBizObjExec(Long classID,Long orderId,Long workOrderId)
	throws SQLException, RequiredException, SQLException, WorkOrderException {
		BusinessObjDAO busiesd = BusinessObjDAOFactory.getDAO();
		// A missing or zero component id, or a missing order or work order id, returns true
		// without calling anything. finishWorkOrderByCond passes a tache's return class id here,
		// so a tache with no return component counts as success.
		if(classID == null ||classID==0||
		  (orderId == null || workOrderId == null)){
			return true;
		}else {
			Class testClass = null;
			Object instance = null;
			// Loads the business-object row. It must have an id and at least one of class name or
			// method name; otherwise the method throws error 0029.
			BusinessObjDto bod = busiesd.selectBusinessObjById(classID);
			if(bod != null && bod.getId() != null &&
			  (bod.getClassName()!=null || bod.getMethodName()!=null)){
				String className = bod.getClassName();
				String method = bod.getMethodName();
				// The target class needs a public no-argument constructor, because newInstance is
				// used. Its public method must take exactly (Long, Long), filled with the order id
				// and the work order id in that order.
				Class[] params = new Class[] { Long.class,Long.class};
				Object[] values = new Object[] { orderId,workOrderId};
				try {
				testClass = Class.forName(className);
				instance = testClass.newInstance();
				Method m = testClass.getMethod(method, params);
				Boolean result  = null;
				// The return value is read through toString and Boolean.valueOf. A Boolean true or
				// the string "TRUE" gives true, while any other string or an Integer 1 gives
				// false. A null return fails in toString.
				Object val = m.invoke(instance, values);
					try {
						result = Boolean.valueOf(val.toString());
						return result.booleanValue();
					} catch (Exception e) {
						log.info("返回值必须是boolean型" + e.getMessage());
						e.printStackTrace();
						// This exception is raised inside the outer try, so the catch below takes
						// it and throws 0030 again. Every failure in loading, invoking or
						// converting ends as error 0030.
						throw new WorkOrderException("work_order_error_0030");
					}
				} catch (Exception e1) {
                    log.debug("-------------自动工单调用接口组件失败------------------");
                    e1.printStackTrace();
					throw new WorkOrderException("work_order_error_0030");
				}
			}else {
				throw new WorkOrderException("work_order_error_0029");
			}
		}
	}

	/**
	 * 执行自动工单的接口组件
	 * @param doWorkOrderDto 需要自动执行的工单
	 * @param dispatchRuleDto 分派规则
	 * @return 是否执行成功 true:成功 false:失败
	 */
	public boolean autoWorkExecute(WorkOrderDto doWorkOrderDto,DispatchRuleDto dispatchRuleDto){
		// doWorkOrderDto is dereferenced here, before the try, so a null work order throws
		// straight to the caller instead of being recorded as a failure.
		log.info("-------------进入自动组件执行方法autoWorkExecute,工单id:" + doWorkOrderDto.getId());
		AutoWorkOrderDto autoWorkOrderDto = new AutoWorkOrderDto();
		AutoWorkOrderDAO autoWorkOrderDao = AutoWorkOrderDAOFactory.getDAO();
		WorkOrderManagerDAO woDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDAO wDao = WorkOrderDAOFactory.getDAO();
		
		try {
			// This check is inside the try, so error 0029 does not reach the caller. The outer
			// catch turns it into state 10E, success flag "0" and a false return.
			if(dispatchRuleDto.getBizObjID()==null||dispatchRuleDto.getBusinessObjDto().getMethodName()==null){
				throw new WorkOrderException("work_order_error_0029");
			}
			
			/******************** 自动工单表记录 ************/
			autoWorkOrderDto = autoWorkOrderDao.selectAutoWorkOrderDtoById(doWorkOrderDto.getId());
            // Both paths store success flag "1" before the component runs. Every failure branch
            // below overwrites it with "0" and a message.
            if(autoWorkOrderDto.getId()==null){
            	autoWorkOrderDto.setBusinessObjId(dispatchRuleDto.getBizObjID());
			  autoWorkOrderDto.setId(doWorkOrderDto.getId());
			  autoWorkOrderDto.setSuccessFlag("1");
			  autoWorkOrderDao.insertAutoWorkOrder(autoWorkOrderDto);
            }else{
            	autoWorkOrderDto.setSendDate(new Date());
            	autoWorkOrderDto.setBusinessObjId(dispatchRuleDto.getBizObjID());
			  autoWorkOrderDto.setId(doWorkOrderDto.getId());
			  autoWorkOrderDto.setSuccessFlag("1");
            	autoWorkOrderDao.updateAutoWorkOrder(autoWorkOrderDto);
            }
			
			/************************** 调用接口组件 ***************/
			if(dispatchRuleDto.getCallType().equals("IOM")){
				log.info("----自动组件 JMS IOM 内部转发 ----");
				// The IOM path uses a fixed local queue name, the default connection factory name
				// from JNDINames and the default initial context, not the naming settings in the
				// dispatch rule.
				String jndiName = "jms/iomorder/Queue";
				String connectionFactoryJndi=JNDINames.QUEUE_CONNECTION_FACTORY;
				QueueConnection connection = null;
				QueueSession session = null;
				QueueSender queueSender = null;
				try{
					Context context = 
						NamingHelper.singleton().getInitialContext();
					QueueConnectionFactory factory = (QueueConnectionFactory) context
					.lookup(connectionFactoryJndi);
					connection = factory.createQueueConnection();
					connection.start();
					session = connection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
					
					// The XML carries className, methodName, orderId, workOrderId,
					// isAutomaticReturn and commandType AUTO_WORK. The base order id and
					// isAutomaticReturn must be non-null; otherwise toString throws and the catch
					// below records a failure.
					Document doc_msg = XMLDom4jUtils.createDocument();
					Element root = doc_msg.addElement(new QName("root"));		
								
					XMLDom4jUtils.appendChild(root,"className",dispatchRuleDto.getBusinessObjDto().getClassName());
					XMLDom4jUtils.appendChild(root,"methodName",dispatchRuleDto.getBusinessObjDto().getMethodName());					
					XMLDom4jUtils.appendChild(root,"orderId",doWorkOrderDto.getBaseOrderId().toString());
					XMLDom4jUtils.appendChild(root,"workOrderId",doWorkOrderDto.getId().toString());
					XMLDom4jUtils.appendChild(root,"isAutomaticReturn",dispatchRuleDto.getIsAutomaticReturn().toString());
					XMLDom4jUtils.appendChild(root,"commandType","AUTO_WORK");
					
					TextMessage text = session.createTextMessage(doc_msg.asXML());
					Queue queue = (Queue) context.lookup(jndiName);
					queueSender = session.createSender(queue);
					queueSender.send(text);
				}catch(Exception e){
					log.debug("-------------JMS 内部转发 消息发送失败------------------");
					//  更新工单为失败单
					WorkOrderDto workOrderDto = new WorkOrderDto();
					workOrderDto.setId(doWorkOrderDto.getId());
					workOrderDto.setWorkOrderState("10E");
					wDao.updateWorkOrder(workOrderDto);
					AutoWorkOrderDto autoWorkOrder = new AutoWorkOrderDto();
					autoWorkOrder.setId(doWorkOrderDto.getId());
					autoWorkOrder.setSuccessFlag("0");
					autoWorkOrder.setReturnContent("JMS 消息发送失败:" + e.getMessage());
					// Only messages over 2000 characters are cut, down to their first 1000. A
					// 1500-character message is stored whole, and a 2500-character one keeps 1000
					// characters after the prefix.
					if(e.getMessage()!=null&&e.getMessage().length()>2000){
						autoWorkOrder.setReturnContent("JMS 消息发送失败:" + e.getMessage().substring(0, 1000));
					}	
					autoWorkOrderDao.updateAutoWorkOrder(autoWorkOrder);

					return false;
				}finally{
					try{if (queueSender != null) queueSender.close();}catch(JMSException jex){}
					try{if (session != null) session.close();}catch(JMSException jex){}
					try{if (connection != null) connection.close();}catch(JMSException jex){}
				}
				
			}else if(dispatchRuleDto.getCallType().equals("AYN")){
				// AYN calls the component in the same thread through Tool.methodInvoke with (base
				// order id, work order id). Its return value is ignored, so any call that does not
				// throw ends with true at the end of the method.
				Tool tool = new Tool();
				Class[] params = new Class[] { Long.class, Long.class};
				Object[] values = new Object[] { doWorkOrderDto.getBaseOrderId(), doWorkOrderDto.getId()};
				try {
					tool.methodInvoke(dispatchRuleDto.getBusinessObjDto().getClassName(), dispatchRuleDto
							.getBusinessObjDto().getMethodName(), params, values);
				} catch (Exception e) {
					// This failure path stores the raw exception message with no prefix, using the
					// same truncation rule as the JMS paths. It then checks whether the work order
					// should go to a person.
					log.info("-------------自动工单调用接口组件失败------------------");
					WorkOrderDto workOrderDto = new WorkOrderDto();
					workOrderDto.setId(doWorkOrderDto.getId());
					workOrderDto.setWorkOrderState("10E");
					wDao.updateWorkOrder(workOrderDto);
					AutoWorkOrderDto autoWorkOrder = new AutoWorkOrderDto();
					autoWorkOrder.setId(doWorkOrderDto.getId());
					autoWorkOrder.setSuccessFlag("0");
					autoWorkOrder.setReturnContent(e.getMessage());
					if(e.getMessage()!=null&&e.getMessage().length()>2000){
						autoWorkOrder.setReturnContent(e.getMessage().substring(0, 1000));
					}
					autoWorkOrderDao.updateAutoWorkOrder(autoWorkOrder);
					
					log.info("-------------开始判断是否自动回单------------------");
					WorkOrderDto wWorkOrderDto = new WorkOrderDto();
					wWorkOrderDto.setId(doWorkOrderDto.getId());
					// The loop keeps the last work order returned. If the query finds none, the
					// DTO holds only the id, so tache id and party id are null and the manual
					// hand-over is skipped.
					Iterator it_woo = woDAO.queryWorkOrderInfoByDto(wWorkOrderDto).iterator();
					while (it_woo.hasNext()) {
						wWorkOrderDto = (WorkOrderDto) it_woo.next();
					}
					Long tacheId = wWorkOrderDto.getTacheId();
					
					// The work order's party id is used both as the OUT_SYSTEM query value and as
					// the staff name on the login used for the hand-over.
					String areaCode = wWorkOrderDto.getPartyId();
					
					if(tacheId!=null && areaCode!=null){
						ArrayList whereList = new ArrayList();
						Param.clear(whereList);
						Param.addParam(whereList, "OUT_SYSTEM", areaCode);
						Param.addParam(whereList, "TACHE_ID", tacheId.toString());
						
						// When the config query returns no row, isAutoManual stays "0". When it
						// returns several rows, only IS_AUTO_MANUAL of the first row is read.
						QueryResult qr=iomCQS.queryService("qryAutoTacheConfig",Param.toArray(whereList),null);
						String isAutoManual = "0";
						if(qr.getRecordCount()>0){
							isAutoManual = qr.getString(0, "IS_AUTO_MANUAL");
						}
						log.info("---------是否自动转人工的值为 "+isAutoManual+"---------");
						// Only "1" hands the work order to its backup party, under staff id "-1",
						// which autoWorkToManual parses to -1. The method returns false either
						// way. If the hand-over throws, the outer catch sets state 10E again.
						if(isAutoManual.equals("1")){
							//需要自动转人工
							LoginDto loginDto = new LoginDto();
							loginDto.setStaffId("-1");
							loginDto.setStaffName(areaCode);
							this.autoWorkToManual(doWorkOrderDto.getId(), loginDto);
							return false;
						}
					}
					
					return false;
				}
			}else if(dispatchRuleDto.getCallType().equals("JMS")){
				// Unlike IOM, this path builds the initial context from the naming factory and URL
				// in the dispatch rule, and it reads the queue name from the rule as well.
				log.info("----自动组件 JMS----");
				QueueConnection queueConnection = null;
				QueueSession queueSession = null;
				QueueSender queueSender = null;
				
				try {
					String connectionFactoryJndi=JNDINames.QUEUE_CONNECTION_FACTORY;
					String jndiName=dispatchRuleDto.getCallingQueueJNDI();
					
					Context context = NamingHelper.singleton().getInitialContext(
							dispatchRuleDto.getCallingNamingFactory(), 
							dispatchRuleDto.getCallingNamingUrl(), 
							null, 
							null, 
							null);
						
					
					// A non-blank factory name in the rule, trimmed, replaces the default. "
					// jms/CF " becomes "jms/CF", and a blank or null value keeps
					// JNDINames.QUEUE_CONNECTION_FACTORY.
					if (dispatchRuleDto.getCallingQueueConnectionFactory()!=null &&
					    dispatchRuleDto.getCallingQueueConnectionFactory().trim().length()>0){
						connectionFactoryJndi=dispatchRuleDto.getCallingQueueConnectionFactory().trim();
					}
					QueueConnectionFactory factory = (QueueConnectionFactory) context.lookup(connectionFactoryJndi);
					
					queueConnection = factory.createQueueConnection();
					queueConnection.start();
					queueSession = queueConnection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
					IomJmsCommandDto iomJmsCommandDto = new IomJmsCommandDto();
					iomJmsCommandDto.setClassName(dispatchRuleDto.getBusinessObjDto().getClassName());
					iomJmsCommandDto.setMethodName(dispatchRuleDto.getBusinessObjDto().getMethodName());
					iomJmsCommandDto.setOrderId(doWorkOrderDto.getBaseOrderId());
					iomJmsCommandDto.setWorkOrderId(doWorkOrderDto.getId());
					iomJmsCommandDto.setCommondType("AUTO_WORK");
					iomJmsCommandDto.setIsAutomaticReturn(dispatchRuleDto.getIsAutomaticReturn());
					
					// This message uses a different layout from the IOM one: interfaceCode holds
					// the method name, areaCode is always empty, and there is no isAutomaticReturn
					// element.
					Document doc = XMLDom4jUtils.createDocument();
					Element root = doc.addElement(new QName("root"));
					
					XMLDom4jUtils.appendChild(root, "interfaceCode", iomJmsCommandDto.getMethodName());
					
					XMLDom4jUtils.appendChild(root, "workOrderId", iomJmsCommandDto.getWorkOrderId()
							.toString());
					XMLDom4jUtils.appendChild(root, "orderId", iomJmsCommandDto.getOrderId()
							.toString());
					XMLDom4jUtils.appendChild(root, "areaCode", "");
					XMLDom4jUtils.appendChild(root, "className", iomJmsCommandDto
							.getClassName());
					XMLDom4jUtils.appendChild(root, "commandType", "AUTO_WORK");
					
					//定义消息内容
					TextMessage msg=queueSession.createTextMessage(doc.asXML());
					Queue queue = (Queue)context.lookup(jndiName);
					queueSender = queueSession.createSender(queue);
					queueSender.send(msg);
					
				} catch (Exception e) {
					log.debug("-------------JMS 消息发送失败------------------");
					// 更新工单为失败单
					WorkOrderDto workOrderDto = new WorkOrderDto();
					workOrderDto.setId(doWorkOrderDto.getId());
					workOrderDto.setWorkOrderState("10E");
					wDao.updateWorkOrder(workOrderDto);
					AutoWorkOrderDto autoWorkOrder = new AutoWorkOrderDto();
					autoWorkOrder.setId(doWorkOrderDto.getId());
					autoWorkOrder.setSuccessFlag("0");
					
					autoWorkOrder.setReturnContent("JMS 消息发送失败:" + e.getMessage());
					if(e.getMessage()!=null&&e.getMessage().length()>2000){
						autoWorkOrder.setReturnContent("JMS 消息发送失败:" + e.getMessage().substring(0, 1000));
					}
					autoWorkOrderDao.updateAutoWorkOrder(autoWorkOrder);
					return false;
				}finally{
					try{if (queueSender!=null)queueSender.close();}catch(JMSException ex){}
					try{if (queueSession!=null)queueSession.close();}catch(JMSException ex){}
					try{if (queueConnection!=null)queueConnection.close();}catch(JMSException ex){}
				}
				
				
			}
			else if(dispatchRuleDto.getCallType().equals("TIM")){
				
				
				// TIM runs nothing now. It works out a planned run time from the timing rule and
				// stores a timing row for a later job to run.
				String timingRule = dispatchRuleDto.getTimingComments();
				log.debug("----自动组件 定时任务--时间规则:"+timingRule);
				// A null or blank rule throws 0047 inside the try. The outer catch then marks the
				// work order 10E and returns false.
				if(timingRule == null || timingRule.trim().length() == 0){
					throw new WorkOrderException("work_order_error_0047");
				}
				/**
				 * 定时规则字符串
				 */
				if(timingRule != null){
					// dayOfWeek counts Sunday as 0 through Saturday as 6, because DAY_OF_WEEK is 1
					// to 7. dayOfMonth is the length of the current month.
					Calendar now = Calendar.getInstance();
					int yyyy = now.get(Calendar.YEAR);							//当前年
					int mm = now.get(Calendar.MONTH)+1;						//当前月
					int dd = now.get(Calendar.DATE);							//当前日
					int dayOfWeek = now.get(Calendar.DAY_OF_WEEK)-1;			//当前星期
					int dayOfMonth = now.getActualMaximum(Calendar.DAY_OF_MONTH);//当前月的天数
					
					WoWorkOrderTimingDto timingDto = new WoWorkOrderTimingDto();
					SimpleDateFormat nDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String pedtstr = "";
					// Keywords are tested in the order day, week, month, once. A rule containing
					// "day" takes this branch even if it also holds another keyword. Here the text
					// in parentheses is a time put after tomorrow's date, and the date is built
					// without zero padding. The field separators let the pattern parse it anyway.
					if(timingRule.indexOf("day")>=0){
						String pedt = timingRule.substring(timingRule.indexOf("(")+1,timingRule.lastIndexOf(")"));
						now.add(Calendar.DATE, 1);
						int tyyyy = now.get(Calendar.YEAR);							//目标年
						int tmm = now.get(Calendar.MONTH)+1;						//目标月
						int tdd = now.get(Calendar.DATE);							//目标日
						
						pedtstr = tyyyy + "-" + tmm + "-" + tdd + " " + pedt;
					}else if(timingRule.indexOf("week")>=0){	
						// The number in parentheses is a target weekday in the same 0 to 6
						// numbering, and the square brackets hold the time. The offset is always 1
						// to 7 days, never today. With today as day 3, week(3) gives 0 + 7 = 7
						// days ahead, and week(5) gives 2.
						String pedt = timingRule.substring(timingRule.indexOf("(")+1,timingRule.lastIndexOf(")"));
						Long _pedt = new Long(pedt);
						int pedti = _pedt.intValue();
						int tfewdate = pedti - dayOfWeek;
						if(tfewdate <= 0){
							tfewdate = tfewdate + 7;
						}
						now.add(Calendar.DATE, tfewdate);
						
						int tyyyy = now.get(Calendar.YEAR);							//目标年
						int tmm = now.get(Calendar.MONTH)+1;						//目标月
						int tdd = now.get(Calendar.DATE);							//目标日
						
						String pedt_ = timingRule.substring(timingRule.indexOf("[")+1,timingRule.lastIndexOf("]"));
						
						pedtstr = tyyyy + "-" + tmm + "-" + tdd + " " + pedt_;
						
					}else if(timingRule.indexOf("month")>=0){
						// The day in parentheses is capped at the current month's length. A day
						// earlier than today moves to the next month, and month 12 rolls to 1 of
						// the next year. A day equal to today stays in this month. With today the
						// 15th, month(10) gives the 10th of next month, and month(20) gives the
						// 20th of this month.
						String pedt = timingRule.substring(timingRule.indexOf("(")+1,timingRule.lastIndexOf(")"));
						Long _pedt = new Long(pedt);
						int pedti = _pedt.intValue();
						if(pedti > dayOfMonth) pedti = dayOfMonth;
						if(dd > pedti){
							mm = mm+1;
							if(mm > 12){
								mm = 1;
								yyyy = yyyy + 1;
							}
						}
						String pedt_ = timingRule.substring(timingRule.indexOf("[")+1,timingRule.lastIndexOf("]"));
						pedtstr = yyyy + "-" + mm + "-" + pedti + " " + pedt_;
						
					}else if(timingRule.indexOf("once")>=0){
						// For once, the whole text in parentheses must already be a full
						// "yyyy-MM-dd HH:mm:ss" timestamp.
						String pedt = timingRule.substring(timingRule.indexOf("(")+1,timingRule.lastIndexOf(")"));
						pedtstr = pedt;
					}
					
					// If no keyword matched, the string is still empty and parse throws. The outer
					// catch records that as a failure.
					Date pldate = nDate.parse(pedtstr);
					timingDto.setPlanExecuteDate(pldate);
					timingDto.setWorkitemId(doWorkOrderDto.getWorkitemid());
					timingDto.setWorkOrderId(doWorkOrderDto.getId());
					// The timing row starts in state 10A and is tied to both the workitem id and
					// the work order id.
					timingDto.setState("10A");
					WorkOrderDAO woDao = WorkOrderDAOFactory.getDAO();
					woDao.insertWoWorkOrderTiming(timingDto);
					
				}
				
			}
			
			
		} catch (Exception e) {
			// Reached by any exception not handled by an inner catch, including errors 0029 and
			// 0047, DAO failures and parse failures. It marks the work order 10E and stores the
			// component id in the auto row. Its own failures are only printed, and the result is
			// false.
			try
			{
				WorkOrderDto workOrderDto = new WorkOrderDto();
				workOrderDto.setId(doWorkOrderDto.getId());
				workOrderDto.setWorkOrderState("10E");
				wDao.updateWorkOrder(workOrderDto);
				//更新自动工单为失败
				AutoWorkOrderDto autoWorkOrder = new AutoWorkOrderDto();
				autoWorkOrder.setId(doWorkOrderDto.getId());
				autoWorkOrder.setSuccessFlag("0");
				autoWorkOrder.setReturnContent("自动组件配置错误,组件Id:" + dispatchRuleDto.getBizObjID() + "");
				autoWorkOrderDao.updateAutoWorkOrder(autoWorkOrder);
			}catch(Exception _e){
				_e.printStackTrace();
			}
			return false;
		}
		log.info("-------------离开自动组件执行方法autoWorkExecute------------------");
		// True means the dispatch step succeeded: for IOM and JMS a message was sent, for AYN the
		// call returned, and for TIM a timing row was stored. It does not mean the component has
		// finished its work.
		return true;
	}
	
	/**
	 * 处理批量回单
	 * @param workOrderIds 工单标识列表
	 * @param partyId 回单对象
	 * @param operFinishDate 操作时间
	 * @param workResult 操作结果
	 * @throws WorkOrderException 
	 * @throws UOSException
	 */
	public void finishWorkOrderByCond(Long[] workOrderIds,String partyId,
			String partyName,String partyType,ExecutantDto[] executants, Date operFinishDate,
			String workResult, Long overtimeReasonId, String overtimeReasonDetail, 
			LoginDto loginDto ,FormDataDto[] formDatas)
			throws WorkOrderException,UOSException{
		log.debug("----finishWorkOrderByCond-----");
		WorkOrderManagerDAO woDao = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderDetailDAO wodDao = WorkOrderDetailDAOFactory.getDAO();
		WorkOrderDAO wDao = WorkOrderDAOFactory.getDAO();
		OrderQueryDAO oqd = OrderQueryDAOFactory.getDAO();
		OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
		OrderManager ode = new OrderManager();
		OrderDAO orderDao = OrderDAOFactory.getDAO();
		OrderEngine sender = null;
		
		// A single timestamp is taken for the whole batch, so every work order and detail row
		// closed in this call gets the same finish date.
		Date finishDate = new Date();
		//批量回单判断
		boolean isHaveRQWorkOrder = false;
		try{
		    //判断待回的单子是否有存在状态的返档真实工单
		    isHaveRQWorkOrder = woDao.isHaveReturnOrder(workOrderIds);
		    if(isHaveRQWorkOrder){
		        WorkOrderError workOrderError = new WorkOrderError(
                "work_order_error_0006");
		        throw new WorkOrderException(workOrderError);
		    }
		    //判断待回的单子是否有存在状态的高级别的真实工单
		    boolean isHaveHighLevelWorkOrder = false;
		    // This check also runs for every non-null id before any change. One id with a
		    // higher-level work order still open rejects the whole batch with 0056.
		    for(int m = 0;m < workOrderIds.length;m ++){
		        Long workOrderId = workOrderIds[ m ];
		        if(workOrderId != null){
		            isHaveHighLevelWorkOrder = woDao.isHaveHighLevelWorkOrder(workOrderId);
		            if(isHaveHighLevelWorkOrder){
		                WorkOrderError workOrderError = new WorkOrderError(
                        "work_order_error_0056");
		                throw new WorkOrderException(workOrderError);
		            }
		        }
		    }
			/**连接工流*/
			UOSFlowClient flowService = new UOSFlowClient();
			// One workflow connection, opened with the caller's staff, password, position and org,
			// serves every id in the batch.
			flowService.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), 
					loginDto.getPositionId(), loginDto.getOrgId()));
			
		    // The start time is taken once, so the duration logged for each work order counts from
		    // the start of the batch, not from that work order.
		    long beginTime = System.currentTimeMillis();
		    // formData lives outside the loop. It stays null when formDatas is null, and otherwise
		    // a new FormData is built for each normal work order before its work item is
		    // completed.
		    FormData formData = null;
		        WorkOrderDto workOrderDto = null;
				// Every early continue below skips only the current id. A null id, an unknown
				// work order, a work order in state 10F/10R/10A/10L, or an order in state "10A"
				// moves on to the next id, and no error is raised.
				for(int i=0;i<workOrderIds.length;i++){
					Long workOrderId = workOrderIds[i];
					if(workOrderId == null) continue;
					workOrderDto = woDao.queryWorkOrderInfoByKey(workOrderId);
					if(workOrderDto ==null) continue;
					
					if(workOrderDto.getWorkOrderState().equals("10F") || workOrderDto.getWorkOrderState().equals("10R")
							|| workOrderDto.getWorkOrderState().equals("10A") || workOrderDto.getWorkOrderState().equals("10L")){
						continue;
					}
					
					// When the parent order's trimmed state is "10A", the work order is only
					// marked 10F/10P with this batch's result and party. It gets no detail row, no
					// archive and no workflow step, and the loop moves on.
					OrderDto orderDto = woDao.queryOrderInfoByKey(workOrderDto.getBaseOrderId());
					
					/**判断订单是否待归档*/
					
					if(orderDto.getOrderState().trim().equals("10A")){
						workOrderDto.setFinishDate(finishDate);
						workOrderDto.setWorkResult(workResult);
						workOrderDto.setState("10P");
						workOrderDto.setWorkOrderState("10F");
						workOrderDto.setOperFinishDate(operFinishDate);
						workOrderDto.setPartyId(partyId);
						workOrderDto.setPartyName(partyName);
						workOrderDto.setPartyType(partyType);
						wDao.updateWorkOrder(workOrderDto);
						continue;
					}else{
                        // Any other order state that isOperWork rejects throws order-error-0081.
                        // This stops the remaining ids, while earlier ids in the batch have
                        // already been updated in this loop.
                        if(!isOperWork(orderDto.getOrderState())){
                        	//订单基本信息不详、订单暂停、订单关闭、订单已终止、订单换单
                            throw new OrderManagerException("order-error-0081");
                        }
                    }
					
					// Each closed work order gets one step row with station "10F" and perform
					// state "10C". It records the acting party and the login staff id, and its
					// start and finish are both the batch timestamp.
					WorkOrderDetailDto workOrderDetailDto = new WorkOrderDetailDto();
					workOrderDetailDto.setPartyId(partyId);
					workOrderDetailDto.setPartyName(partyName);
					workOrderDetailDto.setPartyType(partyType);
					workOrderDetailDto.setWorkOrderId(workOrderId);
					workOrderDetailDto.setWorkStationId("10F"); //回单
					workOrderDetailDto.setPerformState("10C");  //执行完成
					workOrderDetailDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));				
					workOrderDetailDto.setFinishDate(finishDate);
					workOrderDetailDto.setStartDate(finishDate);
					workOrderDetailDto.setWorkResult(workResult);
					wodDao.insertWorkOrderDetail(workOrderDetailDto);
					
					// Types 10R and 10S close, archive and then handle their related work order.
					// They never complete a workflow work item and skip the limit-date adjustment
					// at the end of the normal branch.
					if(workOrderDto.getWorkOrderType().equals("10R") || workOrderDto.getWorkOrderType().equals("10S")){
						workOrderDto.setFinishDate(finishDate);
						workOrderDto.setWorkResult(workResult);
						workOrderDto.setState("10P");
						workOrderDto.setWorkOrderState("10F");
						workOrderDto.setOperFinishDate(operFinishDate);
						workOrderDto.setPartyId(partyId);
						workOrderDto.setPartyName(partyName);
						workOrderDto.setPartyType(partyType);
						wDao.updateWorkOrder(workOrderDto);
						/**工单归档*/
						archiveWorkOrder(workOrderId, partyId, partyName, partyType, overtimeReasonId, overtimeReasonDetail);	
						
						/**反向单及工单撤单回单操作*/
						if(workOrderDto.getRelaWorkOrder() != null){
							// For type 10R, the related work order is set back to state 10A before
							// it is reloaded. For 10S, it is only reloaded.
							WorkOrderDto relaWorkOrderDto = new WorkOrderDto();
							relaWorkOrderDto.setId(workOrderDto.getRelaWorkOrder());
							if(workOrderDto.getWorkOrderType().equals("10R")){//如果是工单撤单则将关联工单变为待分派状态
								relaWorkOrderDto.setWorkOrderState("10A");
								wDao.updateWorkOrder(relaWorkOrderDto);
							}
							// The reload keeps the last matching row, which carries the related
							// order used by the checks below.
							Iterator it_woo = woDao.queryWorkOrderInfoByDto(relaWorkOrderDto).iterator();
							while (it_woo.hasNext()) {
								relaWorkOrderDto = (WorkOrderDto) it_woo.next();
							}

							// Each flag becomes true only when its query returns a non-null empty
							// array. A null array leaves the flag false. For example, no chase
							// orders and no reverse orders lets processing go on, while one
							// reverse order still open stops it.
							boolean isallHandled = false;
							boolean isallBackFinished = false;
							log.info("关联定单Id="+relaWorkOrderDto.getOrderDto().getId());
							WorkOrderDto[] orderHandOver = wDao.qryReturnWorkOrderDtoByOrderId(relaWorkOrderDto.getOrderDto().getId());
							WorkOrderDto[] backHandOver = wDao.qryBackWorkOrderDtoByOrderId(relaWorkOrderDto.getOrderDto().getId());
							if(orderHandOver!=null){
								log.info("追单个数="+orderHandOver.length);
								if (orderHandOver.length==0){//追单判断逻辑
									isallHandled = true;
								}								
							}
							if(backHandOver!=null){
								log.info("反向单个数="+backHandOver.length);
								if(backHandOver.length==0){//反向单判断逻辑
									isallBackFinished = true;
								}
							}
							log.info("isHandleOrder="+isallHandled+"; isallBackFinished="+isallBackFinished);
							if(isallHandled&&isallBackFinished){
								// Order states other than P and W end the process instance. State
								// C also sets the order to 10C and notifies CRM first.
								// Notification and termination use the order of the work order
								// being closed, while the state check reads the related work
								// order's order.
								if (!relaWorkOrderDto.getOrderDto().getOrderState().equals("P") && !relaWorkOrderDto.getOrderDto().getOrderState().equals("W")){
									if(relaWorkOrderDto.getOrderDto().getOrderState().equals("C")){
										log.info("修改定单状态 为已撤单");
										//若反向单的状态为撤单，则待反向单回单后，需要修改定单的状态为撤单
										OrderDto updateOrderDto = new OrderDto();
										updateOrderDto.setId(relaWorkOrderDto.getOrderDto().getId());
										updateOrderDto.setOrderState("10C");
										orderDao.updateOrder(updateOrderDto);
										log.info("调用组件 （释放资源)");

										/** 资源释放 **/
										OrderNotifyDto odn = new OrderNotifyDto();
										odn.setOrderClass(orderDto.getOrderClass());
										odn.setOrderState("C");
										odn.setDestOrderState("10C");
										ode.notifyWorkStateCRM(odn, orderDto.getId());
										flowService.terminateProcessInstance(orderDto.getProcessinstanceid().toString());
									}else{
										flowService.terminateProcessInstance(orderDto.getProcessinstanceid().toString());
									}
								}else{
									// When the related order is in state P or W, the process is
									// not ended. The rollback report is sent for the related
									// order's process instance instead.
									log.info("调用定单通知...");
									sender = new OrderEngine();
									sender.reportProcessState(relaWorkOrderDto.getOrderDto().getProcessinstanceid(), "", WM_ROLLBACK_REPORT);
								}
							}
							
						}
					}else{
						// Normal work orders go through the workflow. canbeReturn says whether the
						// work item may be completed, but a work order in state 10E is completed
						// anyway, so a failed automatic work order can still be closed by hand.
						OrderChangeRelaDto[] affecteOrderArray = null;
						log.debug("正常单回单");
						boolean flag = woDao.canbeReturn(workOrderDto.getWorkitemid());
						if(!flag && workOrderDto.getWorkOrderState().equalsIgnoreCase("10E")){
							flag = true;
						}
						workOrderDto.setFinishDate(finishDate);
						workOrderDto.setWorkResult(workResult);
						workOrderDto.setWorkOrderState("10F");
						workOrderDto.setState("10P");
						workOrderDto.setOperFinishDate(operFinishDate);
						
						log.debug("把条件结果写入到工单表中");
						// Each form value overwrites the last, so only the last value is kept as
						// remarks. Values [a=Y, b=N] give remarks "N". isSetNeedResReConfig later
						// compares these remarks with "Y".
						if (formDatas != null) {
							for (int k = 0; k < formDatas.length; k++) {
								workOrderDto.setRemarks(formDatas[k].getValue());
							}
						}	
						wDao.updateWorkOrder(workOrderDto);
						
						// Participants for the next activity are set on the process instance
						// before the work item is completed, so the engine can use them when it
						// routes.
						if (executants!=null) {
							RuntimeInfoDto dto = parseExecutantDto(executants);
							flowService.setRuntimeInfo(orderDto.getProcessinstanceid().toString(), dto);
						}
						/**更新工单为终态*/
						//工单类型为回退单
						if(workOrderDto.getWorkOrderType().equals("10G")) {
								// Type 10G is a rollback work order, and its work item is not
								// completed. Instead it checks the linked change orders, and if
								// all their rollback work orders are closed, it abolishes those
								// orders.
								boolean isReject = true;
							//查询关联的变更订单
							affecteOrderArray = oqd.queryOrderChangeRelaDtos(orderDto.getId());
							Long affectOrderId = null;
							//检查所有分解单是否回完单
						        for (int j=1;j<affecteOrderArray.length+1;j++) {
						        	if(j==affecteOrderArray.length){ 
						        		affectOrderId = affecteOrderArray[j-1].getOldOrderId();
						            }else {
						        		affectOrderId = affecteOrderArray[j].getCurrentOrderId();
						            }
						        	if(affectOrderId != null){
						        		WorkOrderDto _workOrderDto = new WorkOrderDto();
						        		_workOrderDto.setBaseOrderId(affectOrderId);
						        		_workOrderDto.setWorkOrderType("10G");
						        		Collection workorderCol = woDao.queryWorkOrderInfoByDto(_workOrderDto); //根据订单Id查询所有的回退工单
							            WorkOrderDto[] workOrderdtoArray = (WorkOrderDto[])workorderCol.toArray(new WorkOrderDto[0]);							            
							            for (int n=0;n<workOrderdtoArray.length;n++) {
							            	//该订单下有某个工单未回单，不执行回单的操作，并停止循环
							            	if (!workOrderdtoArray[n].getWorkOrderState().equals("10F")) {
								            	// A single rollback work order not yet in 10F is
								            	// enough to stop the check. Then no order is
								            	// abolished.
								            	isReject = false;
								            	break;						            		
							            	}
							            }
						        	}
						            if (!isReject) {
						            	break;
						            }
						        }
						        //所有的回退订单的工单已回单，对未归档的关联订单进行销单调用。
						        if (isReject) {
						        	// The same index walk as the check above. Each order found
						        	// that is not in state 10A is abolished with the caller's
						        	// login.
						        	for (int m=1;m<affecteOrderArray.length+1;m++) {
						        		if(m==affecteOrderArray.length){
						        			affectOrderId = affecteOrderArray[m-1].getOldOrderId();
						        		}else{
						        			affectOrderId = affecteOrderArray[m].getCurrentOrderId();
						        		}
										OrderDto _orderDto = new OrderDto();
										_orderDto.setId(affectOrderId);
									    OrderDto _orderDto2 = orderManagerDao.queryOrderBaseInfoByDto(_orderDto);
									    if(!_orderDto2.getOrderState().equals("10A")){
							        		ode.abolishOrder(affectOrderId,loginDto);
									    }
									  }
						        }
						}else {
							// Other normal types build the form data from all form entries and
							// complete the work item when the flag allows it.
							log.debug("提交工作项 begin");
							if (formDatas != null) {
								formData = new FormData();
								for (int k = 0; k < formDatas.length; k++) {
									formData.put(formDatas[k].getName(), formDatas[k].getValue());
								}
							}
							/**提交工作项*/
							if (flag) {
								// The work item is completed only when canbeReturn allowed it or
								// the work order was in state 10E. Otherwise the work order is
								// still marked 10F, but its workflow step stays open.
								flowService.completeWorkItem(workOrderDto.getWorkitemid().toString(), formData ,null);	
							}
							
							// After completion, the tache's return component runs through
							// autoTacheBizObjExec. Its first Long argument is the process instance
							// id and its second is the workitem id, and the boolean result is
							// ignored.
							TacheManager tacheManager = new TacheManager();
				    		TacheDefineDto tacheDefineDto = tacheManager.getTacheDefineByKey(workOrderDto.getTacheDefineId());
				    		if(tacheDefineDto != null){
				    			this.autoTacheBizObjExec(tacheDefineDto.getReturnClassId(), orderDto.getProcessinstanceid(), workOrderDto.getWorkitemid());
				    		}
				    		
							log.debug("提交工作项 end");
							long endTime = System.currentTimeMillis();
							log.debug("----回单耗时:"+(endTime-beginTime)+"毫秒");
						}
                        /**
                          * 添加工单归档功能
                          */
                        archiveWorkOrder(workOrderId,partyId,partyName,partyType,overtimeReasonId,overtimeReasonDetail);	
                         // Every normal-path work order, 10G included, is archived first. Then, if
                         // no work order of the same tache and level is still open, the
                         // higher-level work orders that share the first one's main flag have
                         // their limit and alert dates pushed back by the time since each was
                         // created.
                         if(woDao.findEqualLevelWorkOrder(workOrderId).length==0){
                         	log.debug("***********无同环节同级别工单");
                         	WorkOrderDto[] workOrderDto_arr = woDao.findHighLevelWorkOrder(workOrderId);
                         	//取与第一张高级别工单主单标识相同的工单
                         	Collection coll_id = new ArrayList();
                         	if(workOrderDto_arr!=null && workOrderDto_arr.length>0){
                         		// Only higher-level work orders whose main flag equals that of the
                         		// first returned are adjusted. The others keep their dates.
                         		String isMain=workOrderDto_arr[0].getMainWoFlag();
                         		for(int k=0;k<workOrderDto_arr.length;k++){
                         			if(workOrderDto_arr[k].getMainWoFlag().equals(isMain)){
                         				coll_id.add(workOrderDto_arr[k].getId());
                         			}
                         		}
                         	}
                         	Iterator wodtmp_it0 = coll_id.iterator();
                         	WorkOrderDto wodTmp0 = null;
                         	while(wodtmp_it0.hasNext()){
                         		Long currentId = (Long) wodtmp_it0.next();
                         		log.debug("***********当前处理工单为:"+currentId);
                             	wodTmp0 = new WorkOrderDto();
                             	wodTmp0.setId(currentId);
                             	//得到高级工单的创建时间
                             	WorkOrderDto wodTmp2 = new WorkOrderDto();
                             	wodTmp2.setId(wodTmp0.getId());
                             	// Each higher-level work order is reloaded to read its creation,
                             	// limit and alert dates. The last matching row is kept.
                             	Iterator wodTmp2_it0 = woDao.queryWorkOrderInfoByDto(wodTmp2).iterator();
                     			while (wodTmp2_it0.hasNext()) {
                     				wodTmp2 = (WorkOrderDto) wodTmp2_it0.next();
                     			}
                             	log.debug("***********工单创建时间为:"+wodTmp2.getCreateDate());
                             	// The shift is measured from the current clock for each work
                             	// order, not from the batch timestamp. Created 2 hours ago with a
                             	// limit 24 hours after creation, the new limit is the old one plus
                             	// 2 hours, 26 hours after creation.
                             	long timeDiff = new Date().getTime()-wodTmp2.getCreateDate().getTime();
                             	log.debug("***********时间差为"+timeDiff);
                             	long newTime=0;
                             	//大工单有时间限，才执行重置时限，否则不执行
                             	if(wodTmp2.getLimitDate()!=null){
                             		newTime = wodTmp2.getLimitDate().getTime()+timeDiff;
                             		log.debug("***********更改完成时限,原时间为:"+wodTmp2.getLimitDate());
                             		wodTmp0.setLimitDate(new Date(newTime));
                             		log.debug("***********更改完成时限,更改后时间为:"+wodTmp0.getLimitDate());
                             	}
                             	if(wodTmp2.getAlertDate()!=null){
                             		newTime = wodTmp2.getAlertDate().getTime()+timeDiff;
                             		log.debug("***********更改预警时限原时间为:"+wodTmp2.getAlertDate());
                             		wodTmp0.setAlertDate(new Date(newTime));
                             		log.debug("***********更改预警时限更改后时间为:"+wodTmp0.getAlertDate());
                             	}
                             	// Work orders with neither a limit nor an alert date are still
                             	// updated, but only the processed flag "Y" changes.
                             	wodTmp0.setIsProc("Y");
                             	wDao.updateWorkOrder(wodTmp0);
                         	}
                         	
                         }else{
                         	log.debug("***********有同环节同级别工单");
                         }
                    }
				}
				
		} catch (WorkOrderException e) {
			log.error(e.getMessage());
			throw e;
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new WorkOrderException(e.getMessage(),e);
		}
		
	}
	
	/**
	 * 对工单进行归档
	 * @param workOrderId
	 * @param partyId
	 * @param partyName
	 * @param partyType
	 * @param overtimeReasonId
	 * @param overtimeReasonDetail
	 * @throws UOSException
	 */
	private void archiveWorkOrder(Long workOrderId,String partyId,
			String partyName,String partyType,
			Long overtimeReasonId,String overtimeReasonDetail) throws UOSException
	{
		// Writes one archive row per work order id: it inserts when none exists and otherwise
		// updates with the same fields, so calling it again does not duplicate. An unknown work
		// order id leaves the archive untouched.
		WorkOrderManagerDAO woDao;
		WorkOrderArchiveDAO woaDao;
		WorkOrderDAO wDao;
		try {
			woDao = WorkOrderManagerDAOFactory.getDAO();
			woaDao = WorkOrderArchiveDAOFactory.getDAO();
			wDao = WorkOrderDAOFactory.getDAO();
			WorkOrderDto workOrderDto = woDao.queryWorkOrderInfoByKey(workOrderId);
			WorkOrderArchiveDto workOrderArchiveDto = new WorkOrderArchiveDto();
		
			if(workOrderDto != null)
			{
				// The area id is derived from the work order's org id only when the work order has
				// one.
				if(woaDao.qryWorkOrderArchiveById(workOrderId)==null)
				{
					workOrderArchiveDto.setId(workOrderId);
					workOrderArchiveDto.setOvertimeReasonId(overtimeReasonId);
					workOrderArchiveDto.setPartyId(partyId);
					workOrderArchiveDto.setPartyName(partyName);
					workOrderArchiveDto.setPartyType(partyType);
					workOrderArchiveDto.setOvertimeReasonDetail(overtimeReasonDetail);
					if(workOrderDto.getOrgId() != null)
					{
						workOrderArchiveDto.setAreaId(wDao.getAreaIdByOrgId(new Long(workOrderDto.getOrgId())));
					}
					woaDao.insertWorkOrderArchive(workOrderArchiveDto);
				}
				else
				{
					workOrderArchiveDto.setId(workOrderId);
					workOrderArchiveDto.setOvertimeReasonId(overtimeReasonId);
					workOrderArchiveDto.setPartyId(partyId);
					workOrderArchiveDto.setPartyName(partyName);
					workOrderArchiveDto.setPartyType(partyType);
					workOrderArchiveDto.setOvertimeReasonDetail(overtimeReasonDetail);
					if(workOrderDto.getOrgId() != null)
					{
						workOrderArchiveDto.setAreaId(wDao.getAreaIdByOrgId(new Long(workOrderDto.getOrgId())));
					}
					woaDao.updateWorkOrderArchive(workOrderArchiveDto);
				}
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new WorkOrderException(e.getMessage(),e);
		}
	}

	
	/**
	 * 工流挂起调用接口
	 * @param workOrderId 工单标识
	 * @param orderId 订单标识
	 * @param reason 挂起原因
	 * @param loginDto 登陆员工信息
	 * @throws WorkOrderException
	 * @throws UOSException
	 */
	public void pauseWorkOrder(Long workOrderId,Long orderId,
			String reason,LoginDto loginDto) throws WorkOrderException,UOSException{
		// Delegates with isWaitOrder "N".
		pauseWorkOrder(workOrderId, orderId, reason, "N", loginDto);
	}
	
	/**
	 * 工流挂起调用接口
	 * @param workOrderId 工单标识
	 * @param orderId 订单标识
	 * @param reason 挂起原因
	 * @param isWaitOrder 是否为暂停工单
	 * @param loginDto 登陆员工信息
	 * @throws WorkOrderException
	 * @throws UOSException
	 */
	public void pauseWorkOrder(Long workOrderId,Long orderId,
			String reason,String isWaitOrder,LoginDto loginDto) throws WorkOrderException,UOSException{
		// Loads the work order with its order. It refuses unless the order is in state 10N and the
		// work order is in none of 10A, 10R, 10F or 10L. It then writes a step row and suspends
		// through OrderManager.waitOrder.
		OrderManagerDAO ordMgDao = OrderManagerDAOFactory.getDAO();
		WorkOrderDto workOrderDto = new WorkOrderDto();
		OrderManager orderManager = new OrderManager();
		
		try {
			workOrderDto = ordMgDao.queryWorkOrderInfoById(workOrderId);
			//订单基本信息校验
			if(!workOrderDto.getOrderDto().getOrderState().equals("10N")){
					// Error order-error-0081 is thrown for every order state other than 10N,
					// before any row is written.
					OrderManagerError orderError = new OrderManagerError("order-error-0081");
					throw new OrderManagerException(orderError);
			}else{
				if(workOrderDto.getWorkOrderState().equals("10A") 
						|| workOrderDto.getWorkOrderState().equals("10R") 
						|| workOrderDto.getWorkOrderState().equals("10F") 
						|| workOrderDto.getWorkOrderState().equals("10L")){
					throw new WorkOrderException("work_order_error_0052");
				}
				/**添加工单步骤表*/
				WorkOrderDetailDto wodDto = new WorkOrderDetailDto();
				wodDto.setPartyId(loginDto.getStaffId());
				wodDto.setPartyName(loginDto.getStaffName());
				wodDto.setPartyType("STA");
				wodDto.setWorkOrderId(workOrderId);
				// The step row records the login staff as party type STA, station "10W", perform
				// state "10C" and the reason as its result, with start and finish at the same
				// moment.
				wodDto.setWorkStationId("10W"); //挂起
				wodDto.setPerformState("10C");  //执行完成
				wodDto.setStaffId(LongUtils.valueOf(loginDto.getStaffId()));				
				Date workDate = new Date();
				wodDto.setFinishDate(workDate);
				wodDto.setStartDate(workDate);
				wodDto.setWorkResult(reason);
				WorkOrderDetailDAO WoDetailDAO = WorkOrderDetailDAOFactory.getDAO();
				// The step row is inserted before waitOrder runs. An SQLException from either one
				// becomes error 0012 with its cause.
				WoDetailDAO.insertWorkOrderDetail(wodDto);
				/**调用订单的WaitOrder的挂起功能*/
				orderManager.waitOrder(null, orderId, workOrderId, reason, isWaitOrder, loginDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			WorkOrderError workOrderError = new WorkOrderError("work_order_error_0012");	
			throw new WorkOrderException(workOrderError,e);
		} catch(UOSException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 自动工单转人工：按分派规则的备用处理对象改派工单，并记录工单步骤
	 * 
	 */
	public void autoWorkToManual(Long workOrderId,LoginDto loginDto) throws WorkOrderException,
					SQLException,UOSException {
		WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
		OrderDto orderDto = new OrderDto();
		WorkOrderDAO woDao = WorkOrderDAOFactory.getDAO();
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		WorkConfigQuery workConfigQuery = new WorkConfigQuery();
		DispatchRuleDto DispatchRuleDto = new DispatchRuleDto();
		
		TacheManager tacheManager = new TacheManager();
		
		TacheDefineDto tacheDefineDto = new TacheDefineDto();
		OperTypeDto operTypeDto = new OperTypeDto();
		WorkOrderDetailDto wodDto = new WorkOrderDetailDto();
		WorkOrderDetailDAO woDetailDAO = WorkOrderDetailDAOFactory.getDAO();
		Date workDate = new Date();
		try {
			// An unknown work order id returns silently. Defaults of "1" for oper-def id and
			// direction are set on the loaded DTO only, to build the lookups below, and are not
			// saved.
			WorkOrderDto woDto = workOrderManagerDAO.queryWorkOrderInfoByKey(workOrderId);
			if(woDto==null) return;
			if(woDto.getOperDefId() == null){
				woDto.setOperDefId("1");
			}
			if(woDto.getDirection() == null){
				woDto.setDirection("1");
			}
			orderDto.setId(woDto.getBaseOrderId());
			/***
			 * 得到订单基本信息
			 */
			orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);
			/**
			 * 获得指定环节信息
			 */
			TacheDefineDto tacheDto = tacheManager.getTacheDefineDtoByKey(woDto.getTacheDefineId());
			// Both the oper-def id and the direction must be numeric strings, because they are
			// parsed here.
			tacheManager.qryOperTypeByTache(tacheDto.getOperTypeId(),Long.valueOf(woDto.getOperDefId()).intValue(),new Integer(woDto.getDirection()));
			// Only the first dispatch rule returned is used. An empty array throws
			// ArrayIndexOutOfBoundsException, which no catch below handles.
			DispatchRuleDto = workConfigQuery.qryDispatchRule(tacheDto.getTacheId(),orderDto.getAreaId(),Long.valueOf(woDto.getOperDefId()),orderDto.getId())[0];
			//将工单状态改为10I 人工接手
			WorkOrderDto w = new WorkOrderDto();
			w.setId(workOrderId);
			w.setIsAutoWorkOrder("N");
			// Without a backup party, error 0050 is thrown before anything is written. Otherwise
			// the work order is reassigned to the backup party, marked as not automatic and set to
			// 10I.
			if(DispatchRuleDto.getBackupPartyId() == null){
				WorkOrderError workOrderError = new WorkOrderError("work_order_error_0050");	
				throw new WorkOrderException(workOrderError);
			}else{
				w.setPartyId(DispatchRuleDto.getBackupPartyId());
				w.setPartyType(DispatchRuleDto.getBackupPartyType());
				w.setPartyName(DispatchRuleDto.getBackupPartyName());
				w.setWorkOrderState("10I");
				woDao.updateWorkOrder(w);
			}
			//添加工单步骤
			wodDto.setPartyId(DispatchRuleDto.getBackupPartyId());
			wodDto.setPartyType(DispatchRuleDto.getBackupPartyType());
			wodDto.setPartyName(DispatchRuleDto.getBackupPartyName());
			wodDto.setWorkOrderId(workOrderId);
			wodDto.setWorkStationId("10M"); //手动
			wodDto.setPerformState("10P");  //执行中
			// The login staff id must be numeric: "-1" from autoWorkExecute gives -1, and a
			// non-numeric id throws NumberFormatException after the work order update has already
			// run.
			wodDto.setStaffId(new Long(loginDto.getStaffId()));
			wodDto.setStaffName(loginDto.getStaffName());
			wodDto.setFinishDate(workDate);
			wodDto.setStartDate(workDate);
			wodDto.setWorkResult("");
			woDetailDAO.insertWorkOrderDetail(wodDto);
		} catch (UOSException e2) {
			log.error(e2.getMessage());
			throw e2;
		} catch (SQLException e3) {
			log.debug(e3.getMessage());
			throw e3;
		}
	}	
	
	/**
	 * 批量自动工单转人工
	 * @throws WorkOrderException 
	 */
	public boolean autoWorksToManual(Long[] workOrderIds,LoginDto loginDto) throws WorkOrderException,UOSException,
	UOSException,SQLException,WorkOrderException{
		int m=0;
		int n=workOrderIds.length;
		// Work orders are handed over in array order. The first exception stops the rest, and the
		// ones already handled stay handed over. The method returns true whenever no exception is
		// thrown.
		for(int i=0;i<workOrderIds.length;i++){
			autoWorkToManual(workOrderIds[i],loginDto);
		}
		return true;
	}
	
	/**
	 * 将数组转化为工流引擎可接受的值对工作项查找
	 * @param executants
	 * @return
	 */
	public RuntimeInfoDto parseExecutantDto(ExecutantDto[] executants) {
		// Maps executants to workflow participants: STA gives participant type 1, JOB gives 2 and
		// ORG gives 3. Other types are dropped. For example, STA with value "1001" becomes
		// participant 1001 of type 1.
		RuntimeInfoDto dto = new RuntimeInfoDto();
		Collection participantList = new ArrayList();
		for (int i=0;i<executants.length;i++) {
			log.debug("executantDtos["+i+"].getType():"+executants[i]);
			String type = executants[i].getType();
			//参与者类型: 1 员工, 2 岗位, 3 组织
			if (type.equals("STA")) {
				// Every value must parse as an int, and a null type throws on equals.
				participantList.add(new WMParticipantImpl(Integer.parseInt(executants[i].getValue()),1));
			}else if(type.equals("JOB")){
				participantList.add(new WMParticipantImpl(Integer.parseInt(executants[i].getValue()),2));
			}else if(type.equals("ORG")){
				participantList.add(new WMParticipantImpl(Integer.parseInt(executants[i].getValue()),3));
			}
		}
		// The list is always set under "uos_next_activity", even when empty, for example when
		// every executant has an unknown type.
		dto.setParticipant("uos_next_activity", participantList);
		return dto;
	}
	/**
	 * 判断是否为操作类的工单类型
	 * @param orderState
	 * @return
	 */
	public boolean isOperWork(String orderState){
		// Returns false only for the six listed order states and true for any other, so "10N" or
		// "P" give true while "P01" gives false. A null state throws NullPointerException.
		if (orderState.equals("10L")
			|| orderState.equals("G")
			|| orderState.equals("10U")
			|| orderState.equals("10A")
			|| orderState.equals("P01")  			
			|| orderState.equals("W01")){
			return false;
		}			
		return true;
	}
	/**
	 * Sends a work order back by first setting the other open processing work orders of the same
	 * order back to 10A. It then closes this work order through finishWorkOrderByCond with a
	 * one-element batch.
	 */
	public void backToProcessDesign(Long workOrderId,String partyId,
			String partyName,String partyType,ExecutantDto[] executants, Date operFinishDate,
			String workResult, Long overtimeReasonId, String overtimeReasonDetail, 
			LoginDto loginDto ,FormDataDto[] formDatas)throws WorkOrderException,UOSException{
		WorkOrderManagerDAO wmDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderQueryDAO workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
		WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
		OrderDto orderDto = new OrderDto();
		WorkOrderDto[] influentWorkOrderList = null; 
		try {
			// States P, W, R, C and BG, plus those rejected by isOperWork, throw order-error-0081
			// before any work order is changed.
			orderDto = wmDAO.queryOrderInfo(workOrderId);
			//判断订单基本信息
			if(orderDto.getOrderState().equals("P")
					||orderDto.getOrderState().equals("W")
					||orderDto.getOrderState().equals("R")
					||orderDto.getOrderState().equals("C")
					||orderDto.getOrderState().equals("BG")){
					throw new OrderManagerException("order-error-0081");
			}
			if(!isOperWork(orderDto.getOrderState())){
				throw new OrderManagerException("order-error-0081");
			}
			/**
			 * 将同订单下其他处理单的状态置为10A
			 */	
			influentWorkOrderList = workOrderQueryDAO.queryWorkOrdersByOrderIdAndState(orderDto.getId(),new String[]{"10I","10G","10D","10L"});
			// Only type 10A work orders in states 10I, 10G, 10D or 10L that are not the current
			// work order are reset. Ids are compared by value through Long.equals.
			if(influentWorkOrderList!=null && influentWorkOrderList.length>0){
				for(int i=0; i<influentWorkOrderList.length; i++){
					/*工单类型为10A且非当前工单的处理单*/
					if(influentWorkOrderList[i]!=null && influentWorkOrderList[i].getWorkOrderType().equals("10A")
							&& influentWorkOrderList[i].getId()!=null && !influentWorkOrderList[i].getId().equals(workOrderId)){

						// Only the state is written, so every other field of these work orders
						// keeps its stored value.
						WorkOrderDto w = new WorkOrderDto();
						w.setId(influentWorkOrderList[i].getId());
						w.setWorkOrderState("10A");
						workOrderDAO.updateWorkOrder(w);
					}
				}
			}
			//将当前工单完成
			finishWorkOrderByCond(new Long[]{workOrderId},partyId, partyName, partyType, executants,operFinishDate, workResult,overtimeReasonId,overtimeReasonDetail,loginDto,formDatas);
		} catch (UOSException e) {
			// Exceptions from finishWorkOrderByCond, which are UOSException or its
			// WorkOrderException, pass through. Only SQLException from the lookups becomes error
			// 0019, and its cause is not kept.
			e.printStackTrace();
			throw e;
		} catch (SQLException e) {
			e.printStackTrace();
			WorkOrderError workOrderError = new WorkOrderError("work_order_error_0019");	
			throw new WorkOrderException(workOrderError);
		}
	}
	
	/**
	 * Checks whether a finished work order of the same order needs resources configured again.
	 * That is signalled by remarks "Y", which finishWorkOrderByCond copies from the last form
	 * value.
	 */
	public boolean isSetNeedResReConfig(Long workOrderId) throws WorkOrderException,UOSException{
		OrderDto orderDto = new OrderDto();
		WorkOrderDto workOrderDto = new WorkOrderDto();
		boolean result = false;
		Long tacheId = null;
		Long workitemId = null;
		WorkOrderDto[] influentWorkOrderList = null;
		WorkOrderManagerDAO wmDAO = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderQueryDAO workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
		
		try {
			orderDto = wmDAO.queryOrderInfo(workOrderId);
			workOrderDto.setId(workOrderId);
			// The last matching row supplies the tache id and workitem id. If none is found, both
			// stay null and no completed work order can match.
			Iterator  wodto_it = wmDAO.queryWorkOrderInfoByDto(workOrderDto).iterator();
			while (wodto_it.hasNext()) {
				workOrderDto = (WorkOrderDto) wodto_it.next();
			}
			tacheId = workOrderDto.getTacheId();
			workitemId = workOrderDto.getWorkitemid();
			// Only completed (10F) work orders of the same order are scanned, and a match also
			// needs type 10A and the same tache and workitem.
			influentWorkOrderList = workOrderQueryDAO.queryWorkOrdersByOrderIdAndState(orderDto.getId(),new String[]{"10F"});
			//判断是否存在同步的已经完成单子
			if(influentWorkOrderList!=null && influentWorkOrderList.length>0){
				for(int i=0; i<influentWorkOrderList.length; i++){
					//工单类型为10A的处理单
					if(influentWorkOrderList[i]!=null && influentWorkOrderList[i].getWorkOrderType().equals("10A")
							&& influentWorkOrderList[i].getId()!=null && influentWorkOrderList[i].getTacheId()!=null
							&& influentWorkOrderList[i].getWorkitemid()!=null
							&& influentWorkOrderList[i].getTacheId().equals(tacheId)
							&& influentWorkOrderList[i].getWorkitemid().equals(workitemId)   					
							){
							// The first match whose remarks are exactly "Y" returns true. A match
							// with any other remarks does not stop the scan.
							log.info("查找到同环节、同工作项的已完成的工单："+influentWorkOrderList[i].getId());
   						//判断备注中的isNeedResReConfig属性是否为Y
						if("Y".equals(influentWorkOrderList[i].getRemarks())){
   							return true;
						}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			WorkOrderError workOrderError = new WorkOrderError("work_order_error_0019");	
			throw new WorkOrderException(workOrderError);
			
		}
		// False when nothing matched. An SQLException becomes error 0019 without its cause.
		return result;
	}
}
