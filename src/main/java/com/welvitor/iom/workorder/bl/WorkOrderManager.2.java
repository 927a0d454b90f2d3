package com.welvitor.iom.workorder.bl;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.helpers.NamingHelper;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.datacommon.IomJmsCommandDto;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAO;
import com.welvitor.iom.workorder.dao.autoworkorder.AutoWorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.AutoWorkOrderDto;
import com.welvitor.iom.workorder.dto.WoWorkOrderTimingDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class WorkOrderManager
{
	private IomCommonServiceClient iomCQS = null;
    /**
	 * 自动组件执行接口实现
	 * @param woDto 工单对象
	 * @param dto 工单分派规则对象
	 * @return true：表示调用成功；false:表示调用失败
	 */
    public  boolean autoWorkExecute(WorkOrderDto woDto ,DispatchRuleDto dto)
    {
    	log.info("-------------进入自动组件执行方法autoWorkExecute,工单id:"+woDto.getId());
    	AutoWorkOrderDto awoDto=new AutoWorkOrderDto();

    	AutoWorkOrderDAO autoWorkOrderDAO= AutoWorkOrderDAOFactory.getDAO();
        WorkOrderDAO workOrderDAO = WorkOrderDAOFactory.getDAO();
        try
        {
        	// Both the business object id and its method name are required; the exception thrown
        	// here is caught by the outer catch, which marks the work order 10E and returns false.
        	if(dto.getBizObjID()==null||dto.getBusinessObjDto().getMethodName() ==null)
        	{
   				throw new WorkOrderException("work_order_error_0029");
    		}
            awoDto=autoWorkOrderDAO.selectAutoWorkOrderDtoById(woDto.getId());
            // A returned record with a null id means no auto work order row exists yet, so one is
            // inserted; otherwise the existing row is reused and its send date is refreshed.
            // Either way the success flag starts at "1" and is only set to "0" by a failure path
            // below.
            if(awoDto.getId()==null)
            {
				awoDto.setBusinessObjId(dto.getBizObjID());
		    	awoDto.setId(woDto.getId());
		    	awoDto.setSuccessFlag("1");
		    	autoWorkOrderDAO.insertAutoWorkOrder(awoDto);
            }
            else
            {
				awoDto.setSendDate(new Date());
				awoDto.setBusinessObjId(dto.getBizObjID());
		    	awoDto.setId(woDto.getId());
		    	awoDto.setSuccessFlag("1");
		    	autoWorkOrderDAO.updateAutoWorkOrder(awoDto);
            }
            //调用自动组件

            if(dto.getCallType().equals("IOM"))//IOM 内部转发
            {
                log.info("----自动组件 JMS IOM 内部转发 ----");
                // Internal forwarding always uses this fixed queue on the local naming context,
                // unlike the JMS branch, which takes its context and queue from the rule.
                String jmsNameStr= "jms/iomorder/Queue";

                String iomFactoryName = JNDINames.QUEUE_CONNECTION_FACTORY;

                QueueConnection iomConnection=null;
                QueueSession iomSession =null;
                QueueSender iomSender=null;

                try
                {
                    Context iomCtx = NamingHelper.singleton().getInitialContext();
                    QueueConnectionFactory iomFactory = (QueueConnectionFactory) iomCtx.lookup(iomFactoryName);
                    iomConnection = iomFactory.createQueueConnection();
                    iomConnection.start();
                    // The session is non-transacted with auto-acknowledge, so the send takes
                    // effect at once and is not tied to the database updates above.
                    iomSession = iomConnection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);

                    //创建报文体
                    Document document = XMLDom4jUtils.createDocument();
                    Element root = document.addElement(new QName("root"));
                    XMLDom4jUtils.appendChild(root,"className",dto.getBusinessObjDto().getClassName());
                    XMLDom4jUtils.appendChild(root,"methodName",dto.getBusinessObjDto().getMethodName());
                    XMLDom4jUtils.appendChild(root,"orderId",woDto.getBaseOrderId().toString());
                    XMLDom4jUtils.appendChild(root,"workOrderId",woDto.getId().toString());
                    XMLDom4jUtils.appendChild(root,"isAutomaticReturn",dto.getIsAutomaticReturn().toString());  //是否自动回单
                    XMLDom4jUtils.appendChild(root,"commandType","AUTO_WORK");
                     
                    
                    TextMessage msg = iomSession.createTextMessage(document.asXML());

                    iomSender = iomSession.createSender((Queue)iomCtx.lookup(jmsNameStr));
                    iomSender.send(msg);
                }
                catch(Exception e)
                {
                    log.debug("-------------JMS 内部转发 消息发送失败------------------");
                    WorkOrderDto workOrderDto = new WorkOrderDto();
                    workOrderDto.setId(woDto.getId());
                    // On a send failure, the work order is set to 10E and the auto work order row
                    // records flag "0" with the reason before returning false.
                    workOrderDto.setWorkOrderState("10E");
                    workOrderDAO.updateWorkOrder(workOrderDto);
                    awoDto=new AutoWorkOrderDto();
                    awoDto.setId(woDto.getId());
                    awoDto.setSuccessFlag("0");
                    awoDto.setReturnContent("JMS 消息发送失败:"+e.getMessage());
        			// Error text longer than 2000 characters is cut to its first 1000, keeping the
        			// stored return content bounded.
        			if(e.getMessage() != null &&e.getMessage().length()>2000)
        				awoDto.setReturnContent("JMS 消息发送失败:"+e.getMessage().substring(0,1000));
                    autoWorkOrderDAO.updateAutoWorkOrder(awoDto);
                    return false;
                }
                finally
                {
                    //final clean up
                    try
                    {
                        if(iomSender != null)
                        {
                            iomSender.close();
                        }
                    }
                    catch(JMSException ee)
                    {
                    }
                    try
                    {
                        if(iomSession != null)
                        {
                            iomSession.close();
                        }
                    }
                    catch(JMSException ee)
                    {
                    }
                    try
                    {
                        if(iomConnection != null)
                        {
                            iomConnection.close();
                        }
                    }catch(JMSException ee)
                    {
                    }
                }
            }
            else{
		        // The component is invoked by reflection with (Long baseOrderId, Long
		        // workOrderId), so the target method must declare exactly these two Long
		        // parameters.
		        if(dto.getCallType().equals("AYN"))//异步调用接口组件
		        {
		            com.welvitor.iom.datacommon.bl.Tool atool=new com.welvitor.iom.datacommon.bl.Tool();
		            java.lang.Class[] m_paramstypes={Long.class,Long.class};
					java.lang.Object[] m_paramsobjects={woDto.getBaseOrderId(),woDto.getId()};
		            try
		            {
		                atool.methodInvoke(dto.getBusinessObjDto().getClassName(),dto.getBusinessObjDto().getMethodName(), m_paramstypes,m_paramsobjects);//调用接口
		            }
		            catch (Exception e)
		            {
		            	log.info("-------------自动工单调用接口组件失败------------------"+"工单ID:"+woDto.getId());
		            	WorkOrderDto workOrderDto = new WorkOrderDto();
		            	workOrderDto.setId(woDto.getId());
		                workOrderDto.setWorkOrderState("10E");
		                workOrderDAO.updateWorkOrder(workOrderDto);
		            	
		            	awoDto=new AutoWorkOrderDto();
		            	awoDto.setId(woDto.getId());
		                awoDto.setSuccessFlag("0");
		                awoDto.setReturnContent(e.getMessage());
		    			if(e.getMessage() != null &&e.getMessage().length()>2000)
		    				awoDto.setReturnContent(e.getMessage().substring(0,1000));
		                autoWorkOrderDAO.updateAutoWorkOrder(awoDto);
		                //如接口组件调用失败，则判断是否自动回单
		                log.info("-------------开始判断是否自动回单-----------"+"工单ID:"+woDto.getId());
		                WorkOrderDto qryWorkOrderDto=new WorkOrderDto();
		                qryWorkOrderDto.setId(woDto.getId());
		                // Only the last row returned is kept. If nothing is returned,
		                // qryWorkOrderDto still holds just the id that was set above.
		                Iterator iter=WorkOrderManagerDAOFactory.getDAO().queryWorkOrderInfoByDto(qryWorkOrderDto).iterator();
		                while(iter.hasNext())
		        		{	
		                	qryWorkOrderDto=(WorkOrderDto)iter.next();
		        		}
		                Long tacheId= qryWorkOrderDto.getTacheId();
		                String receiver= qryWorkOrderDto.getPartyId(); //处理单位
		                // A system-handled step keeps its own party as the receiver; any other
		                // party type takes the receiver from the dispatch rule.
		                if (!qryWorkOrderDto.getPartyType().equals("SYS")){
		                	receiver=dto.getPartyID();
		                }
		                if(tacheId!=null && receiver!=null){
		                	
		                
			                ArrayList<Param> requestParam = new ArrayList<Param>();
			            	Param.clear(requestParam);
							Param.addParam(requestParam, "OUT_SYSTEM",receiver);
							Param.addParam(requestParam, "TACHE_ID", tacheId.toString());
							// The per-step auto configuration is looked up by receiver and step
							// id; without a matching row, isAutoManual stays "0" and the order is
							// not handed to manual processing.
							QueryResult qResult = iomCQS.queryService("qryAutoTacheConfig", Param.toArray(requestParam), null);
							//是否自动转人工
		                	String isAutoManual="0";
		                	if(qResult.getRecordCount()>0){
		            			isAutoManual= qResult.getString(0, "IS_AUTO_MANUAL");
		            		}
		                	log.info("---------是否自动转人工的值为 "+isAutoManual+"---------"); 
		                	if(isAutoManual.equals("1"))
		                	{
						        // Staff id "-1" with the receiver as the staff name marks the
						        // transfer as done by the system rather than by a real staff
						        // member.
						        LoginDto loginDto = new LoginDto();
						        loginDto.setStaffId("-1");
						        loginDto.setStaffName(receiver);
						        autoWorkToManual(woDto.getId(), loginDto);	                		
		                	}
		                }
		                // The result is false even when the order was transferred to manual
		                // processing, because the component call itself failed.
		                return false;
		            }
		        }
		        else if(dto.getCallType().equals("JMS")) //JMS调用
		        {
		            log.info("----自动组件 JMS----"+"工单ID:"+woDto.getId());

		            Context ctx = null;
		            QueueConnection connection = null;
		            QueueSession session = null;
		            QueueSender sender = null;

		            String jmsNameStr= null;
		            String jmsFactoryStr = JNDINames.QUEUE_CONNECTION_FACTORY;

		            try
		            {
		                jmsNameStr = dto.getCallingQueueJNDI();

		                // The naming context is built from the rule's naming factory and URL, so
		                // the queue may live on another server.
		                ctx= NamingHelper.singleton().getInitialContext(dto.getCallingNamingFactory(),dto.getCallingNamingUrl(),null,null,null); //初始化ctx对象
		                // A blank or missing factory name on the rule falls back to the default
		                // queue connection factory.
		                if(dto.getCallingQueueConnectionFactory() != null && dto.getCallingQueueConnectionFactory().trim().length() > 0)
		                {
		                    jmsFactoryStr = dto.getCallingQueueConnectionFactory().trim();
		                }

		                QueueConnectionFactory factory = (QueueConnectionFactory) ctx.lookup(jmsFactoryStr);
		                connection = factory.createQueueConnection();
		                connection.start();
		                session = connection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);

		                IomJmsCommandDto iomJmsDto = new IomJmsCommandDto();
		                iomJmsDto.setClassName(dto.getBusinessObjDto().getClassName());
		                iomJmsDto.setMethodName(dto.getBusinessObjDto().getMethodName());
		                iomJmsDto.setOrderId(woDto.getBaseOrderId());
		                iomJmsDto.setWorkOrderId(woDto.getId());
		                iomJmsDto.setCommondType("AUTO_WORK");
		                iomJmsDto.setIsAutomaticReturn(dto.getIsAutomaticReturn()); //是否自动回单

		                //创建报文体
		                Document document = XMLDom4jUtils.createDocument();
		                Element root = document.addElement(new QName("root"));
		                XMLDom4jUtils.appendChild(root,"interfaceCode",iomJmsDto.getMethodName());
		                XMLDom4jUtils.appendChild(root,"workOrderId",iomJmsDto.getWorkOrderId().toString());
		                XMLDom4jUtils.appendChild(root,"orderId",iomJmsDto.getOrderId().toString());
		                // areaCode is always sent empty.
		                XMLDom4jUtils.appendChild(root,"areaCode","");
		                XMLDom4jUtils.appendChild(root,"className",iomJmsDto.getClassName());
		                XMLDom4jUtils.appendChild(root,"commandType","AUTO_WORK");
		                
		                TextMessage msg = session.createTextMessage(document.asXML());

		                sender = session.createSender((Queue)ctx.lookup(jmsNameStr));
		                sender.send(msg);
		            }
		            catch(Exception e)
		            {
		            	log.debug("-------------JMS 消息发送失败-----------------"+"工单ID:"+woDto.getId());
		                WorkOrderDto workOrderDto = new WorkOrderDto();
		                workOrderDto.setId(woDto.getId());
		                workOrderDto.setWorkOrderState("10E");
		                workOrderDAO.updateWorkOrder(workOrderDto);

		                AutoWorkOrderDto autoWorkOrderDto = new AutoWorkOrderDto();
		                autoWorkOrderDto.setId(woDto.getId());
		                autoWorkOrderDto.setSuccessFlag("0");
		                autoWorkOrderDto.setReturnContent("JMS 消息发送失败:"+e.getMessage());
		    			if(e.getMessage() != null &&e.getMessage().length()>2000)
		    				autoWorkOrderDto.setReturnContent("JMS 消息发送失败:"+e.getMessage().substring(0,1000));
		                autoWorkOrderDAO.updateAutoWorkOrder(autoWorkOrderDto);
		                return false;
		            }
		            finally
		            {
		                //final clean up
		                try
		                {
		                    if(sender != null)
		                    {
		                        sender.close();
		                    }
		                }
		                catch(JMSException ee)
		                {
		                }
		                try
		                {
		                    if(session != null)
		                    {
		                        session.close();
		                    }
		                }
		                catch(JMSException ee)
		                {
		                }
		                try
		                {
		                    if(connection != null)
		                    {
		                        connection.close();
		                    }
		                }catch(JMSException ee)
		                {
		                }
		            }
		        }  
		        else {
		        	if(dto.getCallType().equals("TIM")) //定时任务
			        {
		        		String timingComments = dto.getTimingComments();
		        		     log.debug("----自动组件 定时任务--时间规则:" + timingComments);
		        		     // A timing rule is required; a blank one raises an error that the
		        		     // outer catch turns into a failed order.
		        		     if (timingComments == null || timingComments.trim().length() == 0){
				           		 throw new WorkOrderException("work_order_error_0047");
				        	 }
		        		     if (timingComments != null){
			        			 Calendar cal = Calendar.getInstance();			    	    	
			    	    		   int m_year = cal.get(Calendar.YEAR);
			    	    		   int m_month = cal.get(Calendar.MONTH) + 1;
			    	    		   int m_day =cal.get(Calendar.DAY_OF_MONTH);
			    	    		   // DAY_OF_WEEK runs from 1 (Sunday) to 7, so m_week is 0 for
			    	    		   // Sunday through 6 for Saturday.
			    	    		   int m_week = cal.get(Calendar.DAY_OF_WEEK) - 1;
			    	    		   int m_day_max =cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			    	    		   
			     		 		   WoWorkOrderTimingDto wwoTimingDto = new WoWorkOrderTimingDto();
					    	       SimpleDateFormat nf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    	       
					    	       String nextRunDateStr = "";
					    	       
					    	       //根据时间规则类型(day/week/month/once)计算下次执行时间
					    	       if (timingComments.indexOf("day") >= 0 ){
				    	    		   	 // Daily rule "day(HH:mm:ss)": the time sits in the
				    	    		   	 // parentheses, and the run is always tomorrow at that
				    	    		   	 // time.
				    	    		   	 String tempStr = timingComments.substring(timingComments.indexOf("(") + 1,timingComments.lastIndexOf(")"));
				    	    		   	 cal.add(Calendar.DAY_OF_MONTH, 1);
					    	    		 int year_temp = cal.get(Calendar.YEAR);
					    	    		 int month_temp = cal.get(Calendar.MONTH) + 1;
					    	    		 int day_temp = cal.get(Calendar.DAY_OF_MONTH);
					    	    		 
							    	     nextRunDateStr=year_temp+"-"+month_temp+"-"+day_temp+" "+tempStr;
							    	     
					    	    	   }else if (timingComments.indexOf("week") >= 0 ){
					    	    		 // Weekday rule "week(n)[HH:mm:ss]" uses n on the same
					    	    		 // 0..6 scale as m_week. The result is always 1..7 days
					    	    		 // ahead, never today. Example: on a Wednesday (m_week 3),
					    	    		 // week(3) gives 0, which becomes 7, so it runs next
					    	    		 // Wednesday; week(5) gives 2, so it runs on Friday.
					    	    		 int temp1 = new Long(timingComments.substring(timingComments.indexOf("(") + 1,timingComments.lastIndexOf(")"))).intValue()-m_week;
					    	    		 if(temp1<=0) temp1=7+temp1;	
					    	    		 cal.add(Calendar.DAY_OF_MONTH, temp1);
					    	    		 int year_temp = cal.get(Calendar.YEAR);
					    	    		 int month_temp = cal.get(Calendar.MONTH) + 1;
					    	    		 int day_temp = cal.get(Calendar.DAY_OF_MONTH);
					    	    		 String tempStr = timingComments.substring(timingComments.indexOf("[") + 1,timingComments.lastIndexOf("]"));
							    	     nextRunDateStr=year_temp+"-"+month_temp+"-"+day_temp+" "+tempStr;  
					    	    	   }else if (timingComments.indexOf("month") >= 0 ){
					    	    		 // Monthly rule "month(d)[HH:mm:ss]". The day is capped at
					    	    		 // this month's last day, and if today is already past it
					    	    		 // the run moves to next month, rolling December over to
					    	    		 // January of the next year. Example: on the 20th,
					    	    		 // month(15) gives the 15th of next month; in a 30-day
					    	    		 // month, month(31) gives day 30.
					    	    		 int temp1 = new Long(timingComments.substring(timingComments.indexOf("(") + 1,timingComments.lastIndexOf(")"))).intValue();
					    	    		 if (temp1 > m_day_max) temp1 = m_day_max;
					    	    		 if (m_day > temp1){
					    	    		   m_month++;
					    	    		   if (m_month > 12){
					    	    		     m_month = 1;
					    	    		     m_year++;
					    	    		   }
					    	    		 }
				    	    		   	 String tempStr = timingComments.substring(timingComments.indexOf("[") + 1,timingComments.lastIndexOf("]"));
					    	    		 int month_temp = m_month;
					    	    		 int day_temp = temp1;
							    	     nextRunDateStr=m_year+"-"+month_temp+"-"+day_temp+" "+tempStr; 
					    	    	   }else if(timingComments.indexOf("once") >= 0 ){
					    	    		// One-off rule "once(yyyy-MM-dd HH:mm:ss)": the full
					    	    		// timestamp is taken as written.
					    	    		nextRunDateStr = timingComments.substring(timingComments.indexOf("(") + 1,timingComments.lastIndexOf(")"));
					    	    	   }			
					    	       // Month and day are built without zero padding, for example
					    	       // "2024-3-5 08:00:00", which this pattern still parses. If no
					    	       // rule keyword matched, the string is empty, and the
					    	       // ParseException reaches the outer catch, which marks the order
					    	       // as failed.
					    	       wwoTimingDto.setPlanExecuteDate(nf.parse(nextRunDateStr));
					    	       wwoTimingDto.setWorkitemId(woDto.getWorkitemid());
		    	    	           wwoTimingDto.setWorkOrderId(woDto.getId());
		    	    	           wwoTimingDto.setState("10A");		  
		    	    	           WorkOrderDAO wwoTimingDAO = WorkOrderDAOFactory.getDAO();
		    	    	           // A timing row in state 10A records the planned execution time;
		    	    	           // the component is not run now.
		    	    	           wwoTimingDAO.insertWoWorkOrderTiming(wwoTimingDto);  
		    	    	           }			
			        		}
		        } 
        	}   
        }
		catch(Exception e)
		{
			// Any exception above, including configuration errors, lands here. The status writes
			// have their own try so a failure while recording does not escape, and the method
			// still returns false.
			try{
	            WorkOrderDto workOrderDto = new WorkOrderDto();
	            workOrderDto.setId(woDto.getId());
	            workOrderDto.setWorkOrderState("10E");
	            workOrderDAO.updateWorkOrder(workOrderDto);
	
	            AutoWorkOrderDto autoWorkOrderDto = new AutoWorkOrderDto();
	            autoWorkOrderDto.setId(woDto.getId());
	            autoWorkOrderDto.setSuccessFlag("0");
	            autoWorkOrderDto.setReturnContent("自动组件配置错误,组件Id:"+dto.getBizObjID());
	            autoWorkOrderDAO.updateAutoWorkOrder(autoWorkOrderDto);
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
			return false;
		}
    	log.info("-------------离开自动组件执行方法autoWorkExecute------------------");
		// True means the message was sent, the call returned or the timing row was stored, not
		// that the component finished its work. A call type matching none of the branches also
		// reaches here and returns true.
		return true;
    }

	public void createWorkOrderMessage(Long workOrderId)throws WorkOrderException
	{
		
    }
}
