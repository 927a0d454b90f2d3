/*
 * Records work order alerts and sends them either at once or through a JMS queue.
 * sendWorkOrderWarn sets the state and send count by mode, then saves the alert: an update when it
 * has an id, otherwise an insert through addWorkOrderWarn. In AYN mode it then sends e-mail
 * directly, and only on failure does it raise the send count and store 10E or 10A. In any other
 * mode it queues an ALERT_WORK command. sendWorkOrderByStaff builds an alert from a staff request
 * and always uses AYN mode. Errors reach callers as WorkOrderException.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.JMSHelper;
import com.zterc.uos.helpers.WebJNDINames;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.IomJmsCommandDto;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.workorder.dao.workorderwarn.WorkOrderWarnDAO;
import com.welvitor.iom.workorder.dao.workorderwarn.WorkOrderWarnDAOFactory;
import com.welvitor.iom.workorder.dto.SendMailDto;
import com.welvitor.iom.workorder.dto.WorkOrderWarnDto;

import java.sql.SQLException;
import java.util.Date;

import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class WorkOrderAlert{
	private static Logger log = Logger.getLogger(WorkOrderAlert.class.getName());
	/**
	 * Returns the id the DAO gives the new alert; SQL and UOS errors are logged and wrapped with
	 * their message as a WorkOrderError.
	 */
	public Long addWorkOrderWarn(WorkOrderWarnDto workOrderWarnDto)throws WorkOrderException {		
		WorkOrderError workOrderError=null;
		WorkOrderWarnDAO workOrderWarnDao= WorkOrderWarnDAOFactory.getDAO();
		Long id=null;
		try {
			id=workOrderWarnDao.insertWorkOrderWarn(workOrderWarnDto);
		}catch(SQLException e){
			log.error(e.getMessage());
			workOrderError=new WorkOrderError(e.getMessage());
			throw new WorkOrderException(workOrderError,e);
		}catch(UOSException e){
			log.error(e.getMessage());
			workOrderError=new WorkOrderError(e.getMessage());
			throw new WorkOrderException(workOrderError,e);
		}	
		return id;
	}
	public void sendWorkOrderWarn(WorkOrderWarnDto workOrderWarnDto, String operatorMode,String operatorId,String operatorName,String mailDefaultFrom)throws WorkOrderException{
		WorkOrderError workOrderError=null;
		WorkOrderWarnDAO workOrderWarnDao= WorkOrderWarnDAOFactory.getDAO();
		try{
			// AYN keeps the existing send times (0 when unset) and sets 10F; otherwise send times
			// are reset to 0 and the state is 10I.
			if(operatorMode.equals("AYN")){
				if(workOrderWarnDto.getSendTimes()==null){
					workOrderWarnDto.setSendTimes(new Long(0));
				}
				workOrderWarnDto.setState("10F");
			}else{
				workOrderWarnDto.setSendTimes(new Long(0));
				workOrderWarnDto.setState("10I");
			}
			if(workOrderWarnDto.getId()!=null){
				workOrderWarnDao.updateWorkOrderWarn(workOrderWarnDto);
			}else{
				// The generated id is written back so the later failure update on this DTO targets
				// the row just inserted.
				workOrderWarnDto.setId(addWorkOrderWarn(workOrderWarnDto));
			}
			if(operatorMode.equals("AYN")){
				// Taken before the send attempt, and stored as sendDate only if that attempt
				// fails.
				Date sd =new Date();
				try{
					// A null hint type throws here, and the catch below counts it as a failed
					// send.
					if (workOrderWarnDto.getHintType().equals("EMA")) {						
						sendMail(workOrderWarnDto.getHintContent(),workOrderWarnDto.getHintTelphone(),operatorName,mailDefaultFrom);
					}else 	if (workOrderWarnDto.getWarnType().equals("SMS")||workOrderWarnDto.getWarnType().equals("VOI")) {
					    	
					}
				}catch(Exception e){
					// A null send count is passed to LongUtils.valueOf; the count includes this
					// attempt, so the 10E branch needs a count above 3.
					int sendCount=LongUtils.valueOf(workOrderWarnDto.getSendTimes()).intValue()+1;
	               
	                workOrderWarnDto.setSendDate(sd);
	                workOrderWarnDto.setSendTimes(new Long(sendCount));	                
	                // Example: a stored count of 2 becomes 3; the state becomes 10E only when the
	                // new count exceeds WORK_ORDER_WARN_MAX_TIMES, otherwise it stays retryable as
	                // 10A.
	                if(sendCount>WorkOrderDomain.WORK_ORDER_WARN_MAX_TIMES){	                	
	                	workOrderWarnDto.setState("10E");
	                }else{		                	
	                	workOrderWarnDto.setState("10A");
	                }	                
	                workOrderWarnDao.updateWorkOrderWarn(workOrderWarnDto);
	                // The stored count includes this attempt.
				}
			}else{
				//非同步方式：通过JMS队列发送告警
				String connFactoryName = "jms/iomorder/Queue";
				// In queued mode the alert is already saved in state 10I, and the whole DTO
				// travels inside the message.
				InitialContext ctx = WebJNDINames.singleton().getInitialContext();		
					
				// The connection is closed after sending, which also closes the session.
				QueueConnection queueConnection = JMSHelper.getQueueConnectionFactory(ctx).createQueueConnection();				       
				try{
				queueConnection.start();
				// The session is non-transacted with automatic acknowledgement, so the send needs
				// no commit.
				QueueSession queueSession = queueConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
				IomJmsCommandDto iomJmsCommand=new IomJmsCommandDto();						
				iomJmsCommand.setWorkOrderWarnDto(workOrderWarnDto);
				// The ALERT_WORK command type travels with the DTO in the object message.
				iomJmsCommand.setCommondType("ALERT_WORK");
				JMSHelper.sendObjectMessage(ctx, queueSession,connFactoryName,iomJmsCommand);						
				}finally{
					queueConnection.close();
				}
			}
		
		}catch(WorkOrderException e){
			throw e;
		}catch(UOSException e){
			log.error(e.getMessage());
			workOrderError=new WorkOrderError(e.getMessage());
			throw new WorkOrderException(workOrderError,e);
		}catch(SQLException e){
			log.error(e.getMessage());
			workOrderError=new WorkOrderError(e.getMessage());
			throw new WorkOrderException(workOrderError,e);
		}catch(Exception e){
			log.error(e.getMessage());
			workOrderError=new WorkOrderError(e.getMessage());
			throw new WorkOrderException(workOrderError,e);
		}
		
		
	}
	/**
	 * Sends one e-mail with a fixed subject to the single given address, setting sender, user and
	 * body; CC and BCC stay null. Any failure, including mail setup, becomes a WorkOrderException
	 * that carries only the message and not the cause.
	 */
	public void sendMail(String text,String destination,String userName,String mailDefaultFrom)throws WorkOrderException {		
		MailAlertPlatform  mailAlertPlatform=new MailAlertPlatform ();
		try{						
			mailAlertPlatform.initMail("10.40.11.1","","",true);			
			String[] destinations={destination};			
			SendMailDto sendMailDto=new SendMailDto();
			sendMailDto.setUser(userName);
			sendMailDto.setBccTo(null);
			sendMailDto.setTo(destinations);
			sendMailDto.setCcTo(null);
			sendMailDto.setSubject("工单告警！");
			sendMailDto.setSendDate(new Date());
			sendMailDto.setFrom(mailDefaultFrom);
			sendMailDto.setBodyPart(text);
			mailAlertPlatform.sendMail(sendMailDto);
		}catch(Exception e){
			throw new WorkOrderException(e.getMessage()); 
		}
	}
	
	public void sendWorkOrderByStaff(Long workOrderId, String hintContent,
			String hintType, String hintTelphone, String hintTypeName, String alermTypeName,LoginDto loginDto, String mailDefaultFrom)throws WorkOrderException {
		String workOrderPropertyValue = "";
		Date nowTime = new Date();
		WorkOrderWarnDto workOrderWarnDto=new WorkOrderWarnDto();
		workOrderWarnDto.setCreateDate(nowTime);
		workOrderWarnDto.setWorkOrderId(workOrderId);
		workOrderWarnDto.setHintType(hintType);
		workOrderWarnDto.setHintContent(hintContent);
	    	
	    	//未指定接收地址时报错
	    	if (hintTelphone == null)
	    	{
	    		if(workOrderPropertyValue.equals(""))
	    		{
					WorkOrderError workOrderError=new WorkOrderError("work_order_error_0035");
					throw new WorkOrderException(workOrderError);
	    		}
	    		this.sendWorkOrderWarn(workOrderWarnDto, "AYN", loginDto.getStaffId(), loginDto.getStaffName(),mailDefaultFrom);
	    	}
	    	else
	    	{
	    		// The address goes into hintTelphone, which sendMail uses as the only recipient
	    		// when the hint type is EMA.
	    		workOrderWarnDto.setHintTelphone(hintTelphone); 
	    		this.sendWorkOrderWarn(workOrderWarnDto, "AYN", loginDto.getStaffId(), loginDto.getStaffName(),mailDefaultFrom);	    		
	    	}	    		   	   
	}
	/**
	 * Builds a sample alert and only inserts it through addWorkOrderWarn; nothing is sent.
	 */
	public static void main(String[] args)throws Exception{
		WorkOrderAlert workOrderAlert=new WorkOrderAlert();
		WorkOrderWarnDto sendMailDto=new WorkOrderWarnDto();
		sendMailDto.setHintContent("ABC");
		sendMailDto.setHintTelphone("123456");
		sendMailDto.setHintType("test");
		sendMailDto.setHintTypeName("TEST");
		sendMailDto.setAlermTypeName("AA");
		sendMailDto.setWarnType("CC");
		
		workOrderAlert.addWorkOrderWarn(sendMailDto);
	}
	
	
}
