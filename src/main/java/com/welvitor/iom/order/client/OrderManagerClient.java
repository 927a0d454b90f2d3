/*
 * Gives outside callers order-handling actions by handing each one to a single OrderManager
 * created in the constructor: abolishing, withdrawing, pausing and reactivating orders, reminders,
 * flow instances, history writing, new automatic orders and tracking. Nearly every method sets
 * that field to null in a finally block, so once such a call has run, whether it succeeded or
 * threw, the instance cannot make another orderManager call. Callers should create a new client
 * for each action. Several methods turn lower-level exceptions into OrderManagerException with
 * code order-error-0008 or order-error-0028, and informWaitOrder returns the reminder list as an
 * XML string.
 */
package com.welvitor.iom.order.client;

import com.zterc.uos.UOSException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.model.ErrorDto;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.bl.ProjManager;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.ProjMgrDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.uos.bl.UosQuery;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * 功能：提供给外界调用订单服务的客户端类。
 */
public class OrderManagerClient {

    private static Logger logger = Logger.getLogger(OrderManagerClient.class
            .getName());

    /**
     * Shared delegate for the order actions. It stays non-null only until the first method that
     * clears it in a finally block has run.
     */
    private OrderManager orderManager = null;

    public OrderManagerClient() throws UOSException, NamingException {
        orderManager = new OrderManager();
    }

    /**
     * 订单作废 .
     * @param orderId
     *            作废订单ID
     * @param empInfoDto
     *            作废人信息
     * @throws UOSException
     */
    public void abolishOrder(Long orderId, LoginDto empInfoDto)
            throws UOSException {
        // Exceptions from the manager pass through unchanged, and the finally clears the delegate
        // even when the call throws.
        try {
            orderManager.abolishOrder(orderId, empInfoDto);
        }finally{
            orderManager=null;
        }
        
        
    }
    /**
     * 处理流程错误.
     * @param errorDto
     * @param empInfoDto
     * @param orderErrorDto
     * @throws UOSException
     */
    public void resovleError(ErrorDto errorDto,LoginDto empInfoDto,OrderErrorDto orderErrorDto)
            throws UOSException,RemoteException, SQLException {
        // Error handling goes to a fresh UosQuery rather than the OrderManager, yet the finally
        // still clears orderManager, so this call also uses up the client.
        UosQuery uosQuery=new UosQuery();
        try {
            uosQuery.resovleError(errorDto,empInfoDto,orderErrorDto);
        }finally{
            orderManager=null;
        }
    }
    /**
     * 生成暂时工单
     * @param assistOrderDto
     * @param orderId
     * @param empInfoDto
     * @throws UOSException
     */
    public void insertAssistOrder(AssistOrderDto assistOrderDto,Long orderId,LoginDto empInfoDto)
            throws UOSException {
        try {
            orderManager.insertAssistOrder(assistOrderDto,orderId,empInfoDto);
        }finally{
            orderManager=null;
        }
    }
    /**
     * 请求创建流程实例ID
     * @param orderId 
     * @param comment
     * @param empInfoDto
     */
    public  Long createFlowInstance(Long orderId, String comment, LoginDto empInfoDto) throws UOSException{
        // Returns the flow instance id from the manager. startFlowInstance takes such an id, so
        // creating a flow and then starting it needs two client objects, because each call clears
        // the delegate.
        try {
            return orderManager.createFlowInstance(orderId,comment, empInfoDto);
        }finally{
            orderManager=null;
        }
    }
    public Long startFlowInstance(Long flowInstanceId, LoginDto empInfoDto) throws UOSException {
        try {
            return orderManager.startFlowInstance(flowInstanceId, empInfoDto);
        }finally{
            orderManager=null;
        }
    }
    /**
     * 动作：请求预约
     * @param orderId
     * @param staffId
     * @param orgId
     * @param comments
     * @param empInfoDto
     * @throws UOSException
     */
    public void waitOrder(Long orderId, Long staffId, Long orgId,
            String comments, LoginDto empInfoDto) throws UOSException {
        // Forwards only orderId, comments and empInfoDto to the manager's pausePostponeOrder, the
        // same manager call the pausePostponeOrder method below makes; staffId and orgId are not
        // passed on.
        try {
            orderManager.pausePostponeOrder(orderId, comments, empInfoDto);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 动作：调整预约时间
     * @param orderId
     * @param staffId
     * @param orgId
     * @param comments
     * @param newDate
     * @param empInfoDto
     * @throws UOSException
     */
    public void backPauseOrder(Long orderId, Long staffId, Long orgId,
            String comments, Date newDate, LoginDto empInfoDto)
            throws UOSException {
        // All six arguments, including the new date, go to the manager unchanged.
        try {
            orderManager.backPauseOrder(orderId, staffId, orgId, comments,
                    newDate, empInfoDto);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 动作：审核调整预约时间
     * @param orderIds
     * @param auditResult
     * @param comments
     * @param empInfoDto
     * @throws UOSException
     */
    public void auditBackPauseOrder(Long[] orderIds, String auditResult,
            String comments, LoginDto empInfoDto) throws OrderManagerException,
            UOSException {
        // Passes the whole orderIds array in one manager call, with a single auditResult and one
        // comment for the batch.
        try {
            orderManager.auditBackPauseOrder(orderIds, auditResult, comments,
                    empInfoDto);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 动作：请求挂起
     * @param orderId
     * @param comments
     * @param empInfoDto
     * @throws UOSException
     */
    public void pausePostponeOrder(Long orderId, String comments,
            LoginDto empInfoDto) throws UOSException {
        try {
            orderManager.pausePostponeOrder(orderId, comments, empInfoDto);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 动作：催单
     * @param orderId
     * @param comments
     * @return
     * @throws UOSException
     * @throws RemoteException
     */
    public String informWaitOrder(Long[] orderId, String comments)
            throws UOSException, RemoteException {
        // When the manager returns a null list, the method returns null instead of an XML
        // document, so callers must tell a missing result apart from an empty items element.
        try {
            List informWaitOrders = orderManager.informWaitOrder(orderId,
                    comments);
            if (null == informWaitOrders)
                return null;

            Document document = XMLDom4jUtils.createDocument();
            // Each reminder becomes an item element under the items root, carrying informDate and
            // informContent attributes. An empty list yields a root with no children.
            Element root = document.addElement(new QName("items"));
            SuspendBaseOrderDto suspendOrder = null;
            for (int i = 0, count = informWaitOrders.size(); i < count; i++) {
                suspendOrder = (SuspendBaseOrderDto) informWaitOrders.get(i);
                Element el = XMLDom4jUtils.appendChild(root, "item");
                // A non-null informDate is run through DateUtilities.parse and then toString. A
                // null date or null content is passed on as a null attribute value rather than as
                // a string.
                el.addAttribute("informDate",suspendOrder.getInformDate()==null?null:DateUtilities.getInstance().parse(suspendOrder.getInformDate()).toString());
                el.addAttribute("informContent",suspendOrder.getInformContent()==null?null:suspendOrder.getInformContent());
            }
            return document.asXML();
        } catch (UOSException e) {
            throw new OrderManagerException("order-error-0028", e);
        }finally{
            orderManager=null;
        }

    }

    /**
     * 动作：审核预约等待单
     * @param orderId
     * @param auditResult
     * @param comments
     * @param empInfoDto
     * @throws UOSException
     * @throws RemoteException
     */
    public void auditPauseWaitOrder(Long[] orderId, String auditResult,
            String comments, LoginDto empInfoDto) throws UOSException,
            RemoteException {
        try {
            orderManager.auditPauseWaitOrder(orderId, auditResult, comments,
                    empInfoDto);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 动作：激活预约等待单
     * @param orderId
     * @param type
     * @param empInfoDto
     * @throws UOSException
     * @throws RemoteException
     */
    public void activePauseWaitOrder(Long[] orderId, Boolean[] type,
            LoginDto empInfoDto) throws UOSException, RemoteException {
        try {
            orderManager.activePauseWaitOrder(orderId, type, empInfoDto);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 请求激活挂起宽带团障工单
     * @param orderId
     * @param comments
     * @param empInfoDto
     * @throws UOSException
     * @throws RemoteException
     */
    public void activePausePostponeOrder(Long[] orderId, String comments,
            LoginDto empInfoDto) throws UOSException, RemoteException {
        try {
            orderManager.activePausePostponeOrder(orderId, comments, empInfoDto);
        }finally{
            orderManager=null;
        }
    }

    /**
     * @功能： 撤单
     * @参数：orderId 撤单工单ID
     * @参数： 描述
     */
    public void withdrawOrder(Long orderId, String comments,
            LoginDto empInfoDto) throws UOSException {
        try {
            orderManager.withdrawOrder(orderId, comments, empInfoDto);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 功能描述：生成工单历史信息 . 
     * @param orderId 工单ID
     * @throws UOSException if necessary
     */
    public void writeOrderInfo(Long orderId) throws UOSException {
        // A SQLException from writing the history is rewrapped as order-error-0008, while a
        // UOSException propagates as declared.
        try {
            orderManager.writeOrderInfo(orderId);
        } catch (SQLException e) {
            throw new OrderManagerException("order-error-0008", e);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 功能描述：工单模板升级 . 
     * @param oldOtID
     * @param priBillId
     * @param om_order
     * @throws OrderManagerException
     */
    public void orderGradeUpgrade(Long oldOtID, String priBillId,
            OrderDto om_order) throws OrderManagerException {
        // Here a UOSException becomes order-error-0028, unlike the order-error-0008 code that
        // finishServiceOrder and trackOrder use for the same exception type.
        try {
            orderManager.orderGradeUpgrade(oldOtID, priBillId, om_order);
        } catch (UOSException e) {
            throw new OrderManagerException("order-error-0028", e);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 功能描述：增加新的自动工单 . 
     * @param dto
     * @throws Exception
     */
    public Long addOmOrder(OrderDto dto) throws RemoteException, Exception {
        // RemoteException and CreateException map to order-error-0008, and any other Exception
        // maps to order-error-0028. The first matching catch wins, so a RemoteException never
        // reaches the generic branch.
        try {
            return orderManager.addOmOrder(dto);
        } catch (RemoteException e) {
            throw new OrderManagerException("order-error-0008", e);
        } catch (CreateException e) {
            throw new OrderManagerException("order-error-0008", e);
        } catch (Exception e) {
            throw new OrderManagerException("order-error-0028", e);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 系统自动销单 . 
     * @param orderId 工单ID
     * @throws OrderManagerException 
     */
    public void finishServiceOrder(Long orderId) throws OrderManagerException {
        try {
            orderManager.finishServiceOrder(orderId);
        } catch (UOSException e) {
            throw new OrderManagerException("order-error-0008", e);
        }finally{
            orderManager=null;
        }
    }

    /**
     * 功能描述：查单接口 . 
     * @param dto
     * @throws OrderManagerException
     */
    public void trackOrder(OrderTrackDto dto) throws OrderManagerException {
        // Uses the same mapping as finishServiceOrder, turning a UOSException into
        // order-error-0008.
        try {
            orderManager.trackOrder(dto);
        } catch (UOSException e) {
            throw new OrderManagerException("order-error-0008", e);
        } finally {
            orderManager = null;
        }
    }

    /**
     * 功能：受理时调用的方法
     * @param orderDto
     * @return the Long
     * @throws UOSException
     */
    public Long insertOrder(OrderDto orderDto) throws UOSException {
        // There is no finally here, so the delegate stays set and insertOrder can be repeated on
        // one client. Once a clearing method has run, this line throws NullPointerException on the
        // null field.
        return orderManager.insertOrder(orderDto);
    }

    /**
     * 项目经理接口 .
     * @param pmgrDto
     * @return
     * @throws UOSException
     */
    public Long insertProjMgr(ProjMgrDto pmgrDto) throws UOSException {
        // Builds a new ProjManager for each call and never touches orderManager, so this method
        // works even after another method has cleared the delegate.
        ProjManager pm = new ProjManager();
        return pm.insertProjMgr(pmgrDto);
    }


    public static void main(String[] args) throws OrderManagerException,
            NamingException, UOSException, SQLException, OrderManagerException,
            RemoteException, Exception {
        // Points the UOS JNDI configuration at a local properties file before constructing the
        // client, then fills sample AssistOrderDto and LoginDto objects with fixed org and staff
        // ids.
        System.setProperty("com.zterc.uos.jndipropertiesfile", "E:/IOM/source/IOMProj/IOMProjWeb/WEB-INF/jndi.properties");
        new OrderManagerClient();
        AssistOrderDto dto = new AssistOrderDto();
        dto.setAcceptOrg(new Long(103L));
        dto.setAcceptOrgName("测试单位甲");
        dto.setAcceptStaff(new Long(101L));
        dto.setAcceptStaffName("测试员甲");
        dto.setTemplateDefineId(null);
        dto.setAssitOrderType("10U");
        dto.setComments("\u8fd9\u662f\u4e00\u4e2a\u751f\u6210\u7763\u529e\u5355\u7684\u6d4b\u8bd5");
        dto.setStartOrg(new Long(101L));
        dto.setStartOrgName("测试单位乙");
        dto.setStartStaff(new Long(104L));
        dto.setStartStaffName("测试员乙");
        dto.setRelaOrderId(new Long(541L));
        LoginDto loginDto = new LoginDto();
        loginDto.setStaffId("104");
        loginDto.setStaffName("测试员乙");
        loginDto.setPassword(null);
        loginDto.setPositionId("103");
    }

    /**
     * 设置催单的值
     * @param orderIds
     * @param comments
     * @param loginInfo
     * @throws UOSException
     */
    public void setActiveMessage(Long[] orderIds, String comments,
            LoginDto loginInfo) throws OrderManagerException, UOSException {
        try{
            // Sends the ids, comments and login info to the manager in one call, and like the
            // other actions clears the delegate afterwards.
            orderManager.setActiveMessage(orderIds, comments, loginInfo);
        }finally{
            orderManager=null;
        }
    }
}
