/*
 * Checks whether key template fields differ between an old and a current work order, builds small
 * request XML messages, and posts a string to a JMS queue. compWorkOrderKeyInfo loads the template
 * attributes for a step and area. For each required attribute it turns the dotted path into a
 * getter chain with convertValuePath, then evaluates generated BeanShell scripts that fetch the
 * old and new DTOs and read both values. The two XML builders share one head layout and differ
 * only in the body element. sendInfoIoIntf takes any string, such as that XML, and sends it as a
 * JMS text message after resolving its JNDI context and queue name from configuration.
 */
package com.welvitor.iom.workorder.bl;

import bsh.EvalError;
import bsh.Interpreter;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.NamingHelper;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.template.bl.TemplateManager;
import com.welvitor.iom.template.dao.template.TemplateDAOFactory;
import com.welvitor.iom.template.dto.TemplateAttrDto;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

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

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class WorkOrderHelper {

	private static Logger _logger = Logger.getLogger(WorkOrderHelper.class);

	private static String RUNTIME_TIER = "com.zterc.uos.RuntimeTier";

	public WorkOrderHelper() {
		super();
	}

	/**
	 * 比较当前流程和原流程下两张工单关键信息是否一致,即提交给前台的数据中，关键信息配置的值是否有修改过
	 * 
	 * @param currOrderId
	 *            当前流程Id
	 * @param currWorkOrderId
	 *            当前流程工单Id
	 * @param oldOrderId
	 *            原流程Id
	 * @param oldWorkOrderId
	 *            原流程当前步骤工单Id
	 * @param tacheId
	 *            步骤Id
	 * @param areaId
	 *            areaId
	 * @return 一致返回true,不一致返回false
	 * @throws UOSException
	 */
	public boolean compWorkOrderKeyInfo(Long currOrderId, Long currWorkOrderId,
			Long oldOrderId, Long oldWorkOrderId, Long tacheId, Long areaId)
			throws WorkOrderException, UOSException {
		// currWorkOrderId is not checked here; a null value is simply bound into the script as
		// null.
		if (currOrderId == null || oldOrderId == null
				|| oldWorkOrderId == null || tacheId == null || areaId == null) {
			WorkOrderError woe = new WorkOrderError(
					"work_order_error_0000");
			Exception e = new Exception(
					"currOrderId==null||oldOrderId==null||"
							+ "oldWorkOrderId==null||tacheId==null||areaId==null");
			throw new WorkOrderException(woe, e);
		}

		try {
			TemplateManager mgr = new TemplateManager();
			Long templateId = mgr.queryTemplateDef(tacheId, areaId);
			
			// No template for this step and area means there are no key fields to compare, so the
			// orders count as consistent.
			if (templateId == null) {
				return true;
			}

			List modelParams = TemplateDAOFactory.getDAO().qryTemplateParam(templateId
					);

			Interpreter bshInterpreter = new Interpreter();
			// Holds the business object of the last required attribute processed; starting at -1
			// lets the first required attribute generate the DTO-loading script.
			long businessObjId = -1;
			for (Iterator iter = modelParams.iterator(); iter.hasNext();) {
				TemplateAttrDto dto = (TemplateAttrDto) iter.next();
				// Only attributes flagged with isMust 1 take part; the others are skipped without
				// updating businessObjId.
				if (dto.getIsMust() != null && dto.getIsMust().longValue() == 1) {
					StringBuffer bsh = new StringBuffer();
	
					// When consecutive required attributes share a business object, the loading
					// part is left out and the script reuses the client, oldDto and newDto
					// variables that the same interpreter kept from the earlier eval, so each DTO
					// pair is fetched once per run of such attributes.
					if (dto.getBusinessObjId() != businessObjId) {
						// 设置脚本变量
						bshInterpreter.set("oldWorkOrderId", oldWorkOrderId);
						bshInterpreter.set("oldOrderId", oldOrderId);
						bshInterpreter.set("currOrderId", currOrderId);
						bshInterpreter.set("currWorkOrderId", currWorkOrderId);
						
						// 生成Dto调用的方法名
						bsh.append(dto.getClassName());
						// For class X, DTO type D and method m the text becomes "X client=new
						// X();D oldDto=client.m(oldWorkOrderId,oldOrderId);D
						// newDto=client.m(currWorkOrderId,currOrderId);", with the IDs passed as
						// the interpreter variables set above and not pasted in as text.
						bsh.append(" client=new ").append(dto.getClassName()).append("();");
						bsh.append(dto.getDtoName());
						bsh.append(" oldDto=").append("client.").append(dto.getMethodName()).append("(");
						bsh.append("oldWorkOrderId").append(",");
						bsh.append("oldOrderId").append(");");
						bsh.append(dto.getDtoName());
						bsh.append(" newDto=").append("client.").append(dto.getMethodName()).append("(");
						bsh.append("currWorkOrderId").append(",");
						bsh.append("currOrderId").append(");");
					}
	
					_logger.debug(bsh.toString());
					
					//比较当前活动配置的值和原活动对应配置的值是否一致
					String valuePath = convertValuePath(dto.getPath());
					// oldValue and newValue persist in the interpreter across iterations, so they
					// are cleared first; if a DTO is null its value is read back as null.
					bsh.append("oldValue=null;newValue=null;");
					bsh.append("if(oldDto!=null){");
					bsh.append("oldValue=oldDto").append(valuePath).append(";}");
					bsh.append("if(newDto!=null){");
					bsh.append("newValue=newDto").append(valuePath).append(";}");
					_logger.debug("satement="+bsh);
					// Any script failure, such as an unknown class or getter, surfaces as
					// EvalError and is reported as work_order_error_0041.
					bshInterpreter.eval(bsh.toString());
					
					//比较值
					Object oldValue = bshInterpreter.get("oldValue");
					Object newValue = bshInterpreter.get("newValue");
					// A null old value never counts as a change, even when the new value is set;
					// otherwise equals decides, so a Long 5 against an Integer 5 would differ, and
					// the first mismatch ends the loop with false.
					if(oldValue!=null && !oldValue.equals(newValue)){
						return false;
					}
	
					businessObjId = dto.getBusinessObjId();
				}
			}
			
		} catch (SQLException e) {
			throw new SystemException(e);
		} catch (EvalError e) {
			
			WorkOrderError woe = new WorkOrderError(
					"work_order_error_0041");
			throw new WorkOrderException(woe, e);
		}

		return true;

	}

	/**
	 * 将配置路径转换为bsh 调用的语句
	 * @param path 配置路径 如printDto.a.b.c.d
	 * @return String 返回语句
	 */
	protected String convertValuePath(String path){
		// Drops the first segment and turns each remaining one into a getter by capitalising its
		// first letter, so PrintDto.printCustDto.custDto.custName becomes
		// .getPrintCustDto().getCustDto().getCustName(). A path with no dot yields an empty
		// string, and an empty path makes the first nextToken throw NoSuchElementException.
		StringBuffer sb = new StringBuffer();
		StringTokenizer st = new StringTokenizer(path,".");
		//取出无用的repDto
		st.nextToken();
		// StringTokenizer skips empty segments, so a doubled dot adds no empty getter call.
		while(st.hasMoreTokens()){
			String param = st.nextToken();
			sb.append(".");
			sb.append("get").append(param.substring(0,1).toUpperCase());
			sb.append(param.substring(1,param.length())).append("()");
		}
		
		return sb.toString();
	}
	
	/**
	 * Builds a file root with a head holding interfaceid from infTypeCode plus fixed
	 * interfacename, infotype, time and int_seq texts, and a body holding work_id; a null
	 * workOrderId is written as the text null by String.valueOf.
	 */
	public String generateXML(Long workOrderId, String infTypeCode)
			throws Exception {
		Document docSndXML = XMLDom4jUtils.createDocument();
		// 设置root节点
		Element rootSnd = docSndXML.addElement(new QName("file"));
		// 设置head节点下的所有内容
		Element headNodeSnd = rootSnd.addElement(new QName("head"));
		Element headNodeInfTypeCode = headNodeSnd.addElement(new QName("interfaceid"));
		headNodeInfTypeCode.addText(infTypeCode);
		Element headNodeInfName = headNodeSnd.addElement(new QName("interfacename"));
		headNodeInfName.addText("SendMessage");
		Element headNodeInfType = headNodeSnd.addElement(new QName("infotype"));
		headNodeInfType.addText("request");
		Element headNodetime = headNodeSnd.addElement(new QName("time"));
		// 备用备用
		headNodetime.addText("String");

		Element headNodeIntSeq = headNodeSnd.addElement(new QName("int_seq"));
		headNodeIntSeq.addText("String");

		// 设置body节点下的所有内容
		Element bodyNodeSnd = rootSnd.addElement(new QName("body"));
		Element bodyNodeSndWorkId = bodyNodeSnd.addElement(new QName("work_id"));
		bodyNodeSndWorkId.addText(String.valueOf(workOrderId));

		// The document is serialised once for the info log and again for the return value, and
		// both strings have the same content.
		_logger.info(docSndXML.asXML());
		return docSndXML.asXML();
	}

	/**
	 * 流程结束是生成相关XML
	 * @param orderId
	 * @param infTypeCode
	 * @return
	 * @throws Exception
	 */
	public String generateXMLForFlowEnd(Long orderId, String infTypeCode)
			throws Exception {
		// Same head layout as generateXML; only the body differs, holding order_id, and a null
		// orderId is written as the text null.
		Document docSndXML = XMLDom4jUtils.createDocument();
		// 设置root节点
		Element rootSnd = docSndXML.addElement(new QName("file"));
		// 设置head节点下的所有内容
		Element headNodeSnd = rootSnd.addElement(new QName("head"));
		Element headNodeInfTypeCode = headNodeSnd.addElement(new QName("interfaceid"));
		headNodeInfTypeCode.addText(infTypeCode);
		Element headNodeInfName = headNodeSnd.addElement(new QName("interfacename"));
		headNodeInfName.addText("SendMessage");
		Element headNodeInfType = headNodeSnd.addElement(new QName("infotype"));
		headNodeInfType.addText("request");
		Element headNodetime = headNodeSnd.addElement(new QName("time"));
		// 备用备用
		headNodetime.addText("String");

		Element headNodeIntSeq = headNodeSnd.addElement(new QName("int_seq"));
		headNodeIntSeq.addText("String");

		// 设置body节点下的所有内容
		Element bodyNodeSnd = rootSnd.addElement(new QName("body"));
		Element bodyNodeSndOrderId = bodyNodeSnd.addElement(new QName("order_id"));
		bodyNodeSndOrderId.addText(String.valueOf(orderId));

		_logger.info(docSndXML.asXML());
		return docSndXML.asXML();
	}


	/**
	 * 发送信息到接口
	 * 
	 * @param streamXML
	 *            发送数据
	 * @return
	 * @throws NamingException 
	 */
	public boolean sendInfoIoIntf(String streamXML) throws NamingException {
		// Returns true only once the message has been handed to the sender; any failure inside the
		// send block is logged at debug and reported as false, while a NamingException from
		// building the InitialContext or from closing it leaves the method.
		OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
		
		String INTERFACE_JMS_DESTINATION="jms/pfintf/queue";
		String IOM_SERVER_URL="iiop://203.0.113.49:2809";
		String IOM_SERVER_FACTORY="com.ibm.websphere.naming.WsnInitialContextFactory";
		try{
			// Each lookup overwrites its default in turn, so if one throws, the keys read before
			// it keep their configured values and the rest keep the defaults; a lookup that
			// returns null replaces the default with null.
			INTERFACE_JMS_DESTINATION=orderQueryDAO.queryUosConfig("INTERFACE_JMS_DESTINATION");
			IOM_SERVER_URL=orderQueryDAO.queryUosConfig("IOM_SERVER_URL");
			IOM_SERVER_FACTORY=orderQueryDAO.queryUosConfig("IOM_SERVER_FACTORY");
			
		}catch(Exception e){
			_logger.debug("---INTERFACE_JMS_DESTINATION未配置，默认是取值"+INTERFACE_JMS_DESTINATION);
			_logger.debug("---IOM_SERVER_URL未配置，默认是取值"+IOM_SERVER_URL);
			_logger.debug("---IOM_SERVER_FACTORY未配置，默认是取值"+IOM_SERVER_FACTORY);
		}
		
		

		// Initialize object used by the sender.
	    QueueConnection qc = null;
	    QueueSession qs = null;
	    QueueSender sender = null;
	    Context ic = null;
	    Queue q = null;
	    
	    // A configured context is used only when both URL and factory are non-null; otherwise the
	    // context comes from NamingHelper with a fixed factory and provider list, and the
	    // configured values are ignored.
	    if(IOM_SERVER_URL!=null &&IOM_SERVER_FACTORY !=null){
	    	_logger.info("读配置");
	    	_logger.info("serverFactory="+IOM_SERVER_FACTORY);
	    	_logger.info("serverUrl="+IOM_SERVER_URL);
	    	
			Properties properties = new Properties();
			if (IOM_SERVER_FACTORY != null) {
				properties.put(Context.INITIAL_CONTEXT_FACTORY, IOM_SERVER_FACTORY);
			}
			if (IOM_SERVER_URL != null) {
				properties.put(Context.PROVIDER_URL, IOM_SERVER_URL);
			}
			
			ic = new InitialContext(properties);
	    }else{
	    	_logger.info("读不到配置，写死");
			ic=NamingHelper.singleton().getInitialContext("com.ibm.websphere.naming.WsnInitialContextFactory", "corbaloc::203.0.113.51:9811,:203.0.113.52:9811", null, null, null);
	    }

		try{

	    // The connection factory name is fixed and is looked up in the same context as the
	    // destination queue.
	    QueueConnectionFactory qcf = (QueueConnectionFactory) ic.lookup("jms/uosflow/QueueConnectionFactory");//返回一个QueueConnectionFactory类的实例
	    qc = qcf.createQueueConnection();//qc为该QueueSender的连接  QueueConnection
        qc.start();
	    //建立session会话
	    qs = qc.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);

	    TextMessage tm = qs.createTextMessage(streamXML);
	    
	    q = (Queue) ic.lookup(INTERFACE_JMS_DESTINATION);
		
	    sender = qs.createSender(q);
		sender.send(tm);
		
		_logger.debug("-------------JMS 消息发送成功------------------");
	    return true;
		}catch(Exception e){
			_logger.debug("-------------JMS 消息发送失败------------------"+e.getMessage());
			return false;
		}finally{
			// Resources are closed in reverse order of creation, each only if it was created, and
			// JMS close errors are swallowed so one failure does not stop the later closes.
			if(sender!=null){
				try{
		        sender.close();
				}catch(JMSException je){}
			}
					
	        
	        if(qs!=null){
	        	try{
	        	qs.close();
	        	}catch(JMSException je){}
	        }
	        	

	        if(qc!=null){
	        	try{
	            qc.close();
	        	}catch(JMSException je){}
	        }
	            

	        // The context close is not wrapped, so a NamingException here leaves the method and
	        // takes the place of the boolean result.
	        if(ic!=null){
	        	ic.close();
	        }
		}
	
	}

	/**
	 * Prints the getter chain that convertValuePath builds for a sample path.
	 */
	public static void main(String[] args) throws Exception {
		 WorkOrderHelper workOrderHelper= new WorkOrderHelper();
		 String valuePath="PrintDto.printCustDto.custDto.custName";
		 String convertedPath = workOrderHelper.convertValuePath(valuePath);
		 System.out.println(convertedPath);

	}

}
