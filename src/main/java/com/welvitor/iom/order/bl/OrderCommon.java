/*
 * Order-level helpers that drive the workflow engine through UOSFlowClient and the order and
 * work-order DAOs. They find the process definition for an order, suspend or recall the
 * rollback-able work items of a process instance, check group order counts, and mark up a
 * flow-definition XML with each activity's work-order state. Each method that uses UOSFlowClient
 * connects it with a login before asking for work items. DAOs are fetched from their factories per
 * call, so the class keeps no state apart from its logger. GetWorkOrderInfo and
 * GetWorkOrderInfo4History hand each ACTIVITIES element to fromatFlowXML, which recurses and calls
 * getActivityState for each TACHE activity.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.model.WorkItemDto;
import com.zterc.uos.workflow.processdefinition.client.ProcessDefinitionClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.bl.WorkOrderQuery;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workorderhisquery.WorkOrderHisQueryDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class OrderCommon {
    private static Logger log = Logger.getLogger(OrderCommon.class.getName());

    /**
     * 根据 OrderDto 获取流程模版的id，用于启动流程实例
     * 
     * @param orderDto
     * @return
     * @throws UOSException
     */
    public String queryFlowTemplateId(OrderDto orderDto) throws UOSException {
        // The definition is looked up by the order's service id, area id and order id together,
        // and any UOSException is logged and rethrown as it is.
        try {
            ProcessDefinitionClient pdc = new ProcessDefinitionClient();
            return pdc.findProcessDefinitionId(orderDto.getServiceId(), orderDto.getAreaId(), orderDto.getId());
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    /**
     * 让工单在工作流中挂起
     * 
     * @param workOrderId
     * @param note
     * @param processId
     * @param loginDto
     * @throws UOSException
     */
    public void dealWaitWorkOrder(Long workOrderId, String note, Long processId, LoginDto loginDto) throws UOSException {
        // Marks the work order suspended in the database, then suspends every other rollback-able
        // work item of the same process instance, and finally the work order's own item. The
        // database update is written before any workflow call, so a later workflow failure does
        // not undo it here. The work order must have a work item id, because the last suspend
        // dereferences it.
        WorkOrderManagerDAO daoImpl = WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDAO workOrderImpl = WorkOrderDAOFactory.getDAO();
        WorkOrderQueryDAO workOrderQuery = WorkOrderQueryDAOFactory.getDAO();
        try {
            // 更新工单状态
            WorkOrderDto work = new WorkOrderDto();
            work.setId(workOrderId);
            work.setWorkOrderState("10R");// 设置工单为挂起状态
            workOrderImpl.updateWorkOrder(work);
            // 调用工作流的方法
            UOSFlowClient flowClient = new UOSFlowClient();
            flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto
                    .getOrgId()));
            WorkOrderDto bmwo = workOrderQuery.queryWorkOrderByKey(workOrderId);
            OrderDto order = daoImpl.queryOrderInfoByKey(bmwo.getBaseOrderId());

            // Rollback-able items are looked up on the process instance of the base order, reached
            // through the work order's base order id.
            Collection c = flowClient.findCanRollbackWorkItems(order.getProcessinstanceid().toString());
            if (c != null) {
                Iterator it = c.iterator();
                while (it.hasNext()) {
                    WorkItemDto dto = (WorkItemDto) it.next();
                    Long workItemId = dto.getWorkItemId();
                    // Items without an id are skipped, and when the work order has no work item id
                    // every item is skipped. The work order's own item is skipped here because it
                    // is suspended once, after the loop.
                    if (workItemId == null || bmwo.getWorkitemid() == null) {
                        continue;
                    } else if (workItemId.longValue() == bmwo.getWorkitemid().longValue()) {
                        continue;
                    }
                    flowClient.suspendWorkItem(workItemId.toString());
                }
            }
            flowClient.suspendWorkItem(bmwo.getWorkitemid().toString());
        } catch (SQLException e) {
            // SQL failures become an OrderManagerException with code order-error-0009, while
            // workflow failures keep their UOSException type.
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0009");
            throw new OrderManagerException(error, e);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    /**
     * 让返回重办和返回工单前的所有节点挂起
     * 
     * @param partyOrderId
     * @param workOrderId
     * @throws OrderManagerException
     */
    public int dealWaitReturnOrder(Long partyOrderId, Long workOrderId, String staffId) throws OrderManagerException {
        // 调用工作流的方法
        WorkOrderManagerDAO daoImpl = WorkOrderManagerDAOFactory.getDAO();
        // Recalls every rollback-able work item of the order's process instance except the one
        // belonging to workOrderId, and returns how many recalls were issued. For example, three
        // items of which one matches the given work order give two recalls and a return of 2. A
        // null workOrderId excludes nothing, and an order without a process instance returns 0.
        WorkOrderManager BMImpl = new WorkOrderManager();
        int count = 0;
        UOSFlowClient flowClient = null;
        LoginDto loginDto = null;
        OrderDto order = null;
        WorkOrderDto work = null;
        try {
            flowClient = new UOSFlowClient();
            loginDto = new LoginDto();
            // The workflow connection here uses a fixed login built in code with ids of -1, not a
            // caller's login.
            loginDto.setStaffId("-1");
            loginDto.setPositionId("-1");
            loginDto.setPassword("");
            loginDto.setOrgId("-1");
            flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto
                    .getOrgId()));
            order = daoImpl.queryOrderInfoByKey(partyOrderId);
            if (workOrderId != null) {
                work = daoImpl.queryWorkOrderInfoByKey(workOrderId);
            }
            if (order != null && order.getProcessinstanceid() != null) {
                Collection c = flowClient.findCanRollbackWorkItems(order.getProcessinstanceid().toString());
                if (c != null) {
                    Iterator it = c.iterator();
                    while (it.hasNext()) {
                        // 获得申请工单的ID
                        WorkOrderDto workItemDto = new WorkOrderDto();
                        Long workItemId = ((WorkItemDto) it.next()).getWorkItemId();
                        // Only the item tied to workOrderId is excluded, and this check is passed
                        // over when no work order was found or it has no work item id.
                        if (work != null && work.getWorkitemid() != null && work.getWorkitemid().longValue() == workItemId.longValue()) {
                            continue;
                        }
                        workItemDto.setWorkitemid(workItemId);
                        Collection sheetList = daoImpl.queryWorkOrderInfoByDto(workItemDto);
                        Iterator ite = sheetList.iterator();
                        // When several work orders share this work item id, the loop keeps the
                        // last one returned, and that one is recalled.
                        while (ite.hasNext()) {
                            workItemDto = (WorkOrderDto) ite.next();
                        }
                        count++;
                        BMImpl.recallWorkOrder(workItemDto.getId(), staffId);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, from connecting to recalling, is wrapped with code order-error-0009,
            // and recalls made before the failure are not undone here.
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0009");
            throw new OrderManagerException(error, e);
        }
        return count;
    }

    /**
     * 判断是否所有组单都已经拆除
     * 
     * @param orderId
     * @return
     * @throws OrderManagerException
     */
    public boolean isStart(Long orderId) throws OrderManagerException {
        // Returns true when the order has no group relations, and otherwise only if every relation
        // passes. A relation whose order number is set but differs from its change number fails at
        // once. Otherwise the stored service order count must be zero when the order number is
        // null, and at least the order number when it is set. With order number 3, a count of 2
        // returns false, and a count of 3 moves on to the next relation.
        boolean result = true;
        OrderManagerDAO daoimpl = OrderManagerDAOFactory.getDAO();
        try {
            Collection lst = new ArrayList();
            lst = daoimpl.queryOrderGroupRelaList(orderId);
            if (lst == null || lst.size() <= 0) {
                return result;
            }
            for (int i = 0; i < lst.size(); i++) {
                // The loop expects the DAO to return an ArrayList, since it casts the collection
                // for indexed access.
                GroupServiceOrderDto dto = (GroupServiceOrderDto) ((ArrayList) lst).get(i);
                if (dto != null && dto.getOrderNum() != null && !dto.getOrderNum().equals(dto.getChangeNum())) {
                    return false;
                } else {
                    Long num = daoimpl.queryServiceOrderCount(orderId, dto.getId());
                    if (dto.getOrderNum() == null) {
                        if (num.longValue() != 0) {
                            return false;
                        }
                    } else {
                        if (dto.getOrderNum() > num) {
                            return false;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0001");
            throw new OrderManagerException(error, e);
        }
        return result;
    }

    /**
     * 取得工单信息，并设定 工单xml中的每个活动定义了其状态码
     * 
     * @param orderId
     * @param xml
     * @return
     * @throws OrderManagerException
     */
    public String GetWorkOrderInfo(Long orderId, String xml) throws OrderManagerException {
        // Loads the order's current work orders and parses the flow XML as GBK. fromatFlowXML then
        // writes state attributes into each ACTIVITIES element found directly under the root. Its
        // return value is ignored because it edits the element in place, and the marked-up
        // document is logged and returned as text.
        try {
            WorkOrderQuery query = new WorkOrderQuery();
            WorkOrderDto[] array = query.queryWorkOrdersByOrderIdEx(orderId);
            Document xmlDom = XMLDom4jUtils.fromXML(xml, "GBK");
            Element root = xmlDom.getRootElement();
            Node node = null;
            Element element = null;
            int count = root.nodeCount();
            // Only the root's direct children are checked, and the name test is case-insensitive,
            // so both Activities and ACTIVITIES match. An ACTIVITIES element deeper in the tree is
            // not reached from this loop.
            for (int i = 0; i < count; i++) {
                node = root.node(i);
                if (node instanceof Element) {
                    element = (Element) node;
                    if (element.getName().toUpperCase().equals("ACTIVITIES")) {
                        fromatFlowXML(orderId, element, array);
                    }
                }
            }
            log.info(xmlDom.asXML());
            return xmlDom.asXML();
        } catch (XMLDocException e) {
            // Only XML and system exceptions are converted to order-error-0030, and any other
            // unchecked exception propagates as it is.
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0030");
            throw new OrderManagerException(error, e);
        } catch (SystemException e) {
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0030");
            throw new OrderManagerException(error, e);
        }
    }

    /**
     * Marks up the XML the same way as GetWorkOrderInfo, but the work orders come from the history
     * DAO. Their overtime flag is computed here first because getActivityState copies each work
     * order's isOvertime into the isTimeOut attribute.
     */
    public String GetWorkOrderInfo4History(Long orderId, String xml) throws OrderManagerException {
        try {
            WorkOrderDto[] array = WorkOrderHisQueryDAOFactory.getDAO().queryWorkOrdersByOrderIdEx4History(orderId);
            if (array != null && array.length > 0) {
                for (int i = 0; i < array.length; i++) {
                    String isOvertime = "";
                    // "T" marks late and "F" on time. For a finished order, finishing 10:05
                    // against a 10:00 limit gives gg = 300000 ms > 0, so "T". Finishing exactly at
                    // the limit gives "F". Missing dates count as "F".
                    if (array[i].getWorkOrderState().equals("10F")) {
                        if (array[i].getFinishDate() != null && array[i].getLimitDate() != null) {
                            long gg = array[i].getFinishDate().getTime() - array[i].getLimitDate().getTime();
                            if (gg > 0) {
                                isOvertime = "T";
                            } else {
                                isOvertime = "F";
                            }
                        } else {
                            isOvertime = "F";
                        }
                    } else {
                        // For a work order not yet finished, the current time is the end point.
                        // With a 10:00 limit, checking at 10:01 gives T, and with no limit the
                        // flag is F.
                        Date date = new Date();
                        if (array[i].getLimitDate() == null) {
                            isOvertime = "F";
                        } else {
                            if (date.getTime() > array[i].getLimitDate().getTime()) {
                                isOvertime = "T";
                            } else {
                                isOvertime = "F";
                            }
                        }
                    }
                    array[i].setIsOvertime(isOvertime);
                }
            }
            Document xmlDom = XMLDom4jUtils.fromXML(xml, "GBK");
            Element root = xmlDom.getRootElement();
            Node node = null;
            Element element = null;
            int count = root.nodeCount();
            for (int i = 0; i < count; i++) {
                node = root.node(i);
                if (node instanceof Element) {
                    element = (Element) node;
                    if (element.getName().toUpperCase().equals("ACTIVITIES")) {
                        fromatFlowXML(orderId, element, array);
                    }
                }
            }
            log.info(xmlDom.asXML());
            return xmlDom.asXML();
        } catch (XMLDocException e) {
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0030");
            throw new OrderManagerException(error, e);
        } catch (Exception e) {
            // Unlike GetWorkOrderInfo, every exception here, including runtime ones from the
            // overtime loop, is wrapped with order-error-0030.
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0030");
            throw new OrderManagerException(error, e);
        }
    }

    /**
     * 取得活动节点的状态
     * 
     * @param orderId
     * @param element
     * @return
     * @throws OrderManagerException
     */
    public Element fromatFlowXML(Long orderId, Element element, WorkOrderDto[] array) throws OrderManagerException {
        // Walks the subtree depth first. ACTIVITY children of type TACHE get state attributes,
        // other ACTIVITY children are left alone and not descended into, and each non-ACTIVITY
        // element is searched recursively. The given element is edited in place and returned.
        try {
            Node node = null;
            Element element2 = null;
            String type = null;
            String id = null;
            int count = element.nodeCount();
            for (int j = 0; j < count; j++) {
                node = element.node(j);
                if (node instanceof Element) {
                    element2 = (Element) node;
                    if (element2.getName().toUpperCase().equals("ACTIVITY")) {
                        // The type is compared after upper-casing, so tache matches, and the id is
                        // trimmed, so an id made only of spaces counts as empty.
                        type = XMLDom4jUtils.getAttribute(element2, "type", false).toUpperCase();
                        id = XMLDom4jUtils.getAttribute(element2, "id", false).trim();
                        if (type.equals("TACHE")) {
                            // A TACHE without an id has no work order to match, so it gets the
                            // fixed state 10A and is never marked as timed out.
                            if (id.equals("")) {
                                element2.addAttribute("state", "10A");
                                element2.addAttribute("isTimeOut", "F");
                            } else {
                                getActivityState(orderId, element2, id, array);
                            }
                        }
                    } else {
                        fromatFlowXML(orderId, element2, array);
                    }
                }
            }
            return element;
        } catch (XMLDocException e) {
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0030");
            throw new OrderManagerException(error, e);
        }
    }

    /**
     * 取得活动状态
     * 
     * @param element
     * @param subOrderId
     * @return
     * @throws OrderManagerException
     */
    public Element getActivityState(Long orderId, Element element, String subOrderId, WorkOrderDto[] array) throws OrderManagerException {
        // Finds the first work order whose party id equals the activity id and writes its mapped
        // state, timeout flag and work order id onto the element. For example, a match in state
        // 10Q yields state 10U. With no match, the order's own state chooses between 10S and FFF,
        // and a null array marks the activity 10F. dom4j addAttribute replaces a value already
        // present under the same name.
        WorkOrderManagerDAO daoImpl = WorkOrderManagerDAOFactory.getDAO();
        try {
            String state = null;
            String isOvertime = null;
            String orderState = null;
            boolean flag = false;
            if (array != null) {
                for (int i = 0, length = array.length; i < length; i++) {
                    if (array[i] == null) {
                        continue;
                    }
                    if (array[i].getPartyId().equals(subOrderId)) {
                        state = array[i].getWorkOrderState();
                        orderState = array[i].getOrderDto() == null ? null : array[i].getOrderDto().getOrderState();
                        isOvertime = array[i].getIsOvertime();
                        if (state.equals("10I") || state.equals("10D") || state.equals("10G") || state.equals("10L")) {
                            element.addAttribute("state", "10I"); // 未办
                        } else if (state.equals("10F")) {
                            element.addAttribute("state", "10F"); // 已办
                        } else if (state.equals("10Q") || state.equals("10W")) {
                            element.addAttribute("state", "10U"); // 已抽取
                        } else {
                            element.addAttribute("state", state.toUpperCase());
                        }
                        // An empty overtime flag is shown as F, and the flag is expected to be
                        // non-null at this point.
                        if (isOvertime.equals("")) {
                            isOvertime = "F";
                        }
                        element.addAttribute("isTimeOut", isOvertime);
                        element.addAttribute("workOrderId", array[i].getId().toString());
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    // orderState is only set on a match, so here it is always null and the order
                    // is read from the database each time no work order matches.
                    if (orderState == null) {
                        OrderDto order = daoImpl.queryOrderInfoByKey(orderId);
                        orderState = order == null ? null : order.getOrderState();
                    }
                    if (orderState != null && orderState.equals("10S")) {
                        element.addAttribute("state", "10S"); // 已终止
                        element.addAttribute("isTimeOut", "F");
                    } else {
                        element.addAttribute("state", "FFF"); // 该节点未开始
                        element.addAttribute("isTimeOut", "F");
                    }
                }
            } else {
                element.addAttribute("state", "10F");
                element.addAttribute("isTimeOut", "F");
            }
            return element;
        } catch (Exception e) {
            // Any failure, the order lookup included, is wrapped with order-error-0030.
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0030");
            throw new OrderManagerException(error, e);
        }
    }

    /**
     * For an order that has a change relation, recalls every rollback-able work item of the
     * relation's current order, then sets that order's state to G. It returns early, changing
     * nothing, when there is no relation, when the current order has no process instance, or when
     * the workflow returns no item list.
     */
    public void dealAlterOrder(Long orderId, LoginDto loginDto) throws OrderManagerException, UOSException {
        OrderManagerDAO factoryDAO = OrderManagerDAOFactory.getDAO();
        OrderChangeRelaDto rela = new OrderChangeRelaDto();
        try {
            rela = factoryDAO.queryOldOrder(orderId);
            if (rela == null) {
                return;
            } else {
                // 调用工作流的方法
                OrderManagerDAO daoImpl = OrderManagerDAOFactory.getDAO();
                OrderDto newOrdto = new OrderDto();
                newOrdto.setId(rela.getCurrentOrderId());
                newOrdto = daoImpl.queryOrderBaseInfoByDto(newOrdto);

                if (newOrdto.getProcessinstanceid() == null) {
                    return;
                }

                UOSFlowClient flowClient = new UOSFlowClient();
                flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto.getPassword(), loginDto.getPositionId(), loginDto
                        .getOrgId()));
                Collection c = new ArrayList();
                // The loop below casts each element of this three-argument result to Long, whereas
                // the one-argument calls elsewhere in this class are read as WorkItemDto.
                c = flowClient.findCanRollbackWorkItems(newOrdto.getProcessinstanceid().toString(), null, null);

                WorkOrderManagerDAO workDaoImpl = WorkOrderManagerDAOFactory.getDAO();
                WorkOrderManager BMImpl = new WorkOrderManager();
                if (c == null) {
                    return;
                }
                Iterator it = c.iterator();
                while (it.hasNext()) {
                    // 获得申请工单的ID
                    WorkOrderDto workItemDto = new WorkOrderDto();
                    Long workItemId = (Long) it.next();
                    workItemDto.setWorkitemid(workItemId);
                    Collection sheetList = workDaoImpl.queryWorkOrderInfoByDto(workItemDto);
                    Iterator ite = sheetList.iterator();
                    // If several work orders carry this work item id, the last is recalled, under
                    // the caller's staff id.
                    while (ite.hasNext()) {
                        workItemDto = (WorkOrderDto) ite.next();
                    }
                    BMImpl.recallWorkOrder(workItemDto.getId(), loginDto.getStaffId());
                }

                // The state update runs only after every recall has succeeded. A failure part-way
                // leaves the earlier recalls in place and the order state unchanged.
                OrderDto order = new OrderDto();
                order.setOrderState("G"); // 挂起
                order.setId(newOrdto.getId());
                OrderDAOFactory.getDAO().updateOrder(order);
            }
        } catch (SQLException e) {
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError("order-error-0030");
            throw new OrderManagerException(error, e);
        } catch (UOSException e1) {
            log.error(e1.getMessage());
            throw e1;
        }
    }

}
