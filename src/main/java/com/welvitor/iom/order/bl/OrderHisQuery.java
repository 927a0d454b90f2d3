/*
 * Reads order records from history storage through the DAO returned by OrderHisQueryDAOFactory and
 * hands them back as DTOs. Many methods first load a history row and then fill in related detail
 * with extra lookups: SubOrderQueryDAOImpl for access, device, product and customer data,
 * ResAssignDAO for resource assignments, and AssistOrderDAO for org and staff names. The two paged
 * order queries tag each order with an overtime code. The "front" and "XML" variants then run
 * OrderQuery.transferOrderDtos2XML over the result. SQLException is wrapped in SystemException,
 * while the workflow-trace methods raise OrderManagerException carrying an error key.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.workflow.engine.WorkflowTracer;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAO;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.orderhisquery.OrderHisQueryDAO;
import com.welvitor.iom.order.dao.orderhisquery.OrderHisQueryDAOFactory;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAOImpl;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.CustResAssignDto;
import com.welvitor.iom.order.dto.CustServceAssignDto;
import com.welvitor.iom.order.dto.DependProdOrderAttrDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderPageDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoDeviceDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAO;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAOFactory;
import com.welvitor.iom.product.dao.resassign.ResAssignDAO;
import com.welvitor.iom.product.dao.resassign.ResAssignDAOFactory;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.IndepProdInstAccessDto;
import com.welvitor.iom.product.dto.LinkmanDto;
import com.welvitor.iom.product.dto.ResAssignDto;

import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Has no instance fields, and each method gets its DAOs afresh on every call, so one shared
 * instance behaves the same as a new one per call.
 */
public class OrderHisQuery
{

    private static Logger logger = Logger.getLogger(com.welvitor.iom.order.bl.OrderHisQuery.class);

    public OrderHisQuery()
    {
    }

    /**
     * Builds on queryOrderByCond4History, so the orders already carry their overtime codes when
     * they are turned into XML. Only the XML and the paging data reach the caller.
     */
    public OrderPageDto queryOrderByCondForFront4History(QryConditionDto qryConditionDto, int pageNo, int pageSize)
        throws UOSException
    {
        OrderPageDto orderPage = queryOrderByCond4History(qryConditionDto, pageNo, pageSize);
        OrderDto orderDtos[] = orderPage.getOrderDtos();
        OrderQuery query = new OrderQuery();
        // The XML must be built before the DTO array is cleared on the next line, because the
        // conversion reads that array.
        orderPage.setOrderFrontXML(query.transferOrderDtos2XML(orderDtos));
        // Dropping the DTOs leaves the XML as the only order payload in the returned page. Callers
        // that need the DTOs must use queryOrderByCond4History instead.
        orderPage.setOrderDtos(null);
        return orderPage;
    }

    /**
     * Fetches one page of history orders from the DAO. It then works out an isOvertime code for
     * each order in place, from its state, state date, limit date, alert date and the current
     * time.
     */
    public OrderPageDto queryOrderByCond4History(QryConditionDto qryConditionDto, int pageNo, int pageSize)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = null;
        try
        {
            baseDAO = OrderHisQueryDAOFactory.getDAO();
            OrderPageDto orderPageDto = baseDAO.queryOrderByCond4History(qryConditionDto, pageNo, pageSize);
            // An empty or null order array skips the tagging loop, and the page is returned
            // exactly as the DAO produced it.
            if (orderPageDto.getOrderDtos() != null && orderPageDto.getOrderDtos().length > 0)
            {
                // Mark each order as overdue (10V), past its alert date (10A) or on time (10N)
                for (int i = 0; i < orderPageDto.getOrderDtos().length; i++)
                {
                    String isOvertime = "";
                    // Orders in state 10F are judged by comparing their state date with their
                    // limit date, not by the clock. Example: limit 10:00, state date 10:05 gives a
                    // timeSpan of 300000 ms, which is above zero, so 10V. Equal times give 0 and
                    // therefore 10N.
                    if (orderPageDto.getOrderDtos()[i].getOrderState().equals("10F"))
                    {
                        if (orderPageDto.getOrderDtos()[i].getStateDate() != null && orderPageDto.getOrderDtos()[i].getLimitDate() != null)
                        {
                            Date completeDate = orderPageDto.getOrderDtos()[i].getStateDate();
                            Date limitDate = orderPageDto.getOrderDtos()[i].getLimitDate();
                            long timeSpan = 0L;
                            timeSpan = completeDate.getTime() - limitDate.getTime();
                            if (timeSpan > 0L)
                                isOvertime = "10V";
                            else
                                isOvertime = "10N";
                        } else
                        {
                            // If either the state date or the limit date is missing, the order
                            // counts as on time (10N), even though no comparison was possible.
                            isOvertime = "10N";
                        }
                    } else
                    {
                        // For every other state the current time is used, and a fresh Date is
                        // taken for each order. Being past the limit wins over the alert check.
                        // Example: alert 09:00, limit 12:00. At 10:00 the result is 10A, at 13:00
                        // it is 10V, and at 08:00 it is 10N.
                        Date now = new Date();
                        if (orderPageDto.getOrderDtos()[i].getLimitDate() != null
                                && now.getTime() > orderPageDto.getOrderDtos()[i].getLimitDate().getTime())
                        {
                            isOvertime = "10V";
                        } else
                        {
                            // This is reached only when there is no limit date or the limit has
                            // not yet passed. Both tests use strict greater-than, so a time
                            // exactly equal to the alert date still gives 10N.
                            if (orderPageDto.getOrderDtos()[i].getAlertDate() != null)
                            {
                                long tt = now.getTime() - orderPageDto.getOrderDtos()[i].getAlertDate().getTime();
                                if (tt > 0L)
                                    isOvertime = "10A";
                                else
                                    isOvertime = "10N";
                            } else
                            {
                                isOvertime = "10N";
                            }
                        }
                    }
                    // The code is written into the DTO held in the page array. The page returned
                    // below therefore carries the codes with no copy being made.
                    orderPageDto.getOrderDtos()[i].setIsOvertime(isOvertime);
                }

            }
            return orderPageDto;
        }
        catch(SQLException exception)
        {
            // SQL failures leave this method only as a SystemException that wraps the original
            // exception.
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Passes straight through to the DAO's paged customer-order history query. No overtime tagging
     * is done here.
     */
    public CustOrderNoBytePageDto queryCustOrderByCond4History(QryConditionDto qryConditionDto, int pageNo, int pageSize)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = null;
        try
        {
            baseDAO = OrderHisQueryDAOFactory.getDAO();
            return baseDAO.queryCustOrderByCond4History(qryConditionDto, pageNo, pageSize);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Reads the DAO from the factory inline. This calls queryOrderError4History on the DAO, which
     * is a different DAO method from the one queryOrderErrorHistory uses.
     */
    public OrderErrorDto[] queryOrderError4History(Long orderId)
        throws UOSException
    {
        try
        {
            return OrderHisQueryDAOFactory.getDAO().queryOrderError4History(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Delegates to the DAO method queryGroupServiceOrderByCond4History, whose name differs from
     * this method's.
     */
    public GroupServiceOrderPageDto queryGroupOrderByCond4History(QryConditionDto qryConditionDto, int pageNo, int pageSize)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = null;
        try
        {
            baseDAO = OrderHisQueryDAOFactory.getDAO();
            return baseDAO.queryGroupServiceOrderByCond4History(qryConditionDto, pageNo, pageSize);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Loads the single resource-assignment link row for an order. It attaches a two-slot array in
     * which slot 0 holds the current assignment and slot 1 holds the old one.
     */
    public SoResAssignDto queryOrderResAssign4History(Long orderId)
        throws UOSException
    {
        SoResAssignDto soResAssignDtos = null;
        // Slot positions carry meaning: 0 is for resAssignId and 1 is for oldResAssignId. A slot
        // stays null when its id is null, and the array is still attached when both ids are null.
        ResAssignDto resass[] = new ResAssignDto[2];
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        ResAssignDAO baseDAO2 = ResAssignDAOFactory.getDAO();
        try
        {
            soResAssignDtos = baseDAO.queryOrderResAssign4History(orderId);
            // A null link row is returned as null, and no ResAssignDAO lookup is made.
            if (soResAssignDtos != null)
            {
                if (soResAssignDtos.getResAssignId() != null)
                    resass[0] = baseDAO2.selectResAssignById(soResAssignDtos.getResAssignId());
                if (soResAssignDtos.getOldResAssignId() != null)
                    resass[1] = baseDAO2.selectResAssignById(soResAssignDtos.getOldResAssignId());
                soResAssignDtos.setResAssignDtos(resass);
            }
            return soResAssignDtos;
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Resolves the A and Z access records, current and old, for an order's history access row
     * through SubOrderQueryDAOImpl.queryAccesses. Missing old ids fall back to the independent
     * product instance's access record.
     */
    public SoAccessDto queryOrderAccess4History(Long orderId)
        throws UOSException
    {
        SoAccessDto soAccessDto = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        IndepProdInstAccessDAO dao = IndepProdInstAccessDAOFactory.getDAO();
        IndepProdInstAccessDto IndepAD = null;
        SubOrderQueryDAOImpl baseDAO2 = new SubOrderQueryDAOImpl();
        try
        {
            soAccessDto = baseDAO.queryOrderAccess4History(orderId);
            // The service order is read even when no access row exists. It is used only to find
            // the independent product instance for the fallback below.
            ServiceOrderDto indepProdDto = baseDAO.queryServiceOrder4History(orderId);
            if (soAccessDto != null)
            {
                if (soAccessDto.getAccessId() != null)
                    soAccessDto.setAccessDto(baseDAO2.queryAccesses(soAccessDto.getAccessId()));
                if (soAccessDto.getOldAccessId() != null)
                    soAccessDto.setOldAccessDto(baseDAO2.queryAccesses(soAccessDto.getOldAccessId()));
                else
                if (indepProdDto != null && indepProdDto.getIndepProdInstId() != null)
                {
                    IndepAD = dao.selectPmIndepProdInstAccessById(indepProdDto.getIndepProdInstId());
                    if (IndepAD != null && IndepAD.getAccessId() != null)
                        soAccessDto.setOldAccessDto(baseDAO2.queryAccesses(IndepAD.getAccessId()));
                }
                // The current Z access depends only on the row's own Z access id and never uses
                // the fallback.
                if (soAccessDto.getZAccessId() != null)
                    soAccessDto.setZAccessDto(baseDAO2.queryAccesses(soAccessDto.getZAccessId()));
                if (soAccessDto.getOldZAccessId() != null)
                    soAccessDto.setOldZAccessDto(baseDAO2.queryAccesses(soAccessDto.getOldZAccessId()));
                else
                if (IndepAD != null && IndepAD.getZAccessId() != null)
                    soAccessDto.setOldZAccessDto(baseDAO2.queryAccesses(IndepAD.getZAccessId()));
            }
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return soAccessDto;
    }

    /**
     * Loads the history service order. It then adds the independent product detail, that product's
     * order attributes and the order's product events, plus the old product detail when one is
     * recorded.
     */
    public ServiceOrderDto queryServiceOrder4History(Long orderId)
        throws UOSException
    {
        ServiceOrderDto soDto = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        SubOrderQueryDAOImpl baseDAO2 = new SubOrderQueryDAOImpl();
        try
        {
            soDto = baseDAO.queryServiceOrder4History(orderId);
            // All three product-related lookups depend on the current product id being present.
            // Product events are read by order id alone, but they are still skipped when there is
            // no current product id.
            if (soDto.getIndepProdId() != null)
            {
                soDto.setIndepProdDto(baseDAO2.queryIndepProd(soDto.getIndepProdId()));
                soDto.setIndepProdOrderAttrDtos(baseDAO.queryOrderProdAttr4History(soDto.getIndepProdId(), orderId));
                soDto.setIndepProdOrderEvtDtos(baseDAO.queryOrderProdEvt4History(orderId));
            }
            // The old product is looked up whether or not a current product exists.
            if (soDto.getOldIndendProdId() != null)
                soDto.setOldIndepProdDto(baseDAO2.queryIndepProd(soDto.getOldIndendProdId()));
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return soDto;
    }

    /**
     * Loads the order's device rows and attaches device details for each row's A-side and Z-side
     * ids. Each one is looked up only when its id is present.
     */
    public SoDeviceDto[] queryDevice4History(Long orderId)
        throws UOSException
    {
        SoDeviceDto soDeviceDtos[] = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        SubOrderQueryDAOImpl baseDAO2 = new SubOrderQueryDAOImpl();
        try
        {
            soDeviceDtos = baseDAO.querySoDevice4History(orderId);
            // Each row can trigger up to two extra device queries, so the cost grows with the
            // number of device rows.
            for (int i = 0; i < soDeviceDtos.length; i++)
            {
                if (soDeviceDtos[i].getDeviceId() != null)
                    soDeviceDtos[i].setDeviceDto(baseDAO2.queryDevice(soDeviceDtos[i].getDeviceId()));
                if (soDeviceDtos[i].getZDeviceId() != null)
                    soDeviceDtos[i].setZDeviceDto(baseDAO2.queryDevice(soDeviceDtos[i].getZDeviceId()));
            }

            return soDeviceDtos;
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Loads the dependent products for an order. It then attaches each product's attribute list,
     * read with that product's id together with the same order id.
     */
    public DependProdOrderDto[] queryOrderDependProd4History(Long orderId)
        throws UOSException
    {
        DependProdOrderDto[] dependProdOD = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            dependProdOD = baseDAO.queryOrderDependProd4History(orderId);
            int length = dependProdOD.length;
            for (int i = 0; i < length; i++)
            {
                // Runs one attribute query per dependent product, the same DAO call that
                // queryOrderDependProdAttr4History makes.
                DependProdOrderAttrDto attrList[] = baseDAO.queryOrderDependProdAttr4History(dependProdOD[i].getDependProdId(), orderId);
                dependProdOD[i].setDependProdOrderAttrDtos(attrList);
            }

        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return dependProdOD;
    }

    /**
     * Returns one dependent product's attributes within a given order. No further lookups are
     * made.
     */
    public DependProdOrderAttrDto[] queryOrderDependProdAttr4History(Long dependProdId, Long orderId)
        throws UOSException
    {
        DependProdOrderAttrDto[] dependProdOAD = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            dependProdOAD = baseDAO.queryOrderDependProdAttr4History(dependProdId, orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return dependProdOAD;
    }

    /**
     * Assembles an order with its track, out-order flow and warning lists. Those three lists are
     * fetched through this class's own methods before the order itself is read.
     */
    public OrderDto queryOrderInfoByKey4History(Long orderId)
        throws UOSException
    {
        OrderDto orderDto = null;
        // These three calls run and can throw a SystemException before the order lookup. Their
        // results are thrown away if the order is not found.
        OrderTrackDto orderTracks[] = queryOrderTrack4History(orderId);
        OutOrderFlowDto outOrderFlows[] = queryOutOrderFlow4History(orderId);
        OrderWarnDto orderWarns[] = queryOrderWarn4History(orderId);
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            orderDto = baseDAO.queryOrderInfo4History(orderId);
            // A missing order gives null rather than an empty DTO, so the lists are attached only
            // to an order that exists.
            if (orderDto != null)
            {
                orderDto.setOrderTrackDtos(orderTracks);
                orderDto.setOutOrderFlowDtos(outOrderFlows);
                orderDto.setOrderWarnDtos(orderWarns);
            }
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return orderDto;
    }

    /**
     * Returns the order's track records as stored. SQL errors are wrapped as elsewhere.
     */
    public OrderTrackDto[] queryOrderTrack4History(Long orderId)
        throws UOSException
    {
        OrderTrackDto orderTrackDtos[] = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            orderTrackDtos = baseDAO.queryOrderTrack4History(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return orderTrackDtos;
    }

    /**
     * Returns the order's out-order flow records as stored.
     */
    public OutOrderFlowDto[] queryOutOrderFlow4History(Long orderId)
        throws UOSException
    {
        OutOrderFlowDto outOrderFlowDtos[] = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            outOrderFlowDtos = baseDAO.queryOutOrderFlow4History(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return outOrderFlowDtos;
    }

    /**
     * Returns the order's warning records as stored.
     */
    public OrderWarnDto[] queryOrderWarn4History(Long orderId)
        throws UOSException
    {
        OrderWarnDto orderWarnDtos[] = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            orderWarnDtos = baseDAO.queryOrderWarn4History(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return orderWarnDtos;
    }

    /**
     * Returns a two-slot customer array. Slot 0 holds the current party as a customer with its
     * role type and linkmen. Slot 1 holds the old party's customer with linkmen, or null when no
     * old party exists.
     */
    public CustDto[] queryCust4History(Long orderId)
        throws UOSException
    {
        CustDto custDtos[] = new CustDto[2];
        SoPartyDto soPartyDto = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        SubOrderQueryDAOImpl baseDAO2 = new SubOrderQueryDAOImpl();
        try
        {
            soPartyDto = baseDAO.querySoParty4History(orderId);
            if (soPartyDto.getPartyId() != null)
            {
                // Both the customer and the linkman lookups take the party id after passing it
                // through LongUtils.valueOf.
                custDtos[0] = baseDAO2.queryCust(LongUtils.valueOf(soPartyDto.getPartyId()));
                // The role type from the party row is copied only onto the current customer. The
                // old customer in slot 1 never gets one.
                custDtos[0].setRoleType(soPartyDto.getRoleType());
                LinkmanDto linkmanDtos[] = baseDAO2.queryLinkman(LongUtils.valueOf(soPartyDto.getPartyId()));
                custDtos[0].setLinkmanDtos(linkmanDtos);
                if (soPartyDto.getOldPartyId() != null)
                {
                    custDtos[1] = baseDAO2.queryCust(LongUtils.valueOf(soPartyDto.getOldPartyId()));
                    // The old customer's linkmen are looked up by the id on the customer DTO just
                    // loaded, not by the old party id from the party row.
                    linkmanDtos = baseDAO2.queryLinkman(LongUtils.valueOf(custDtos[1].getId()));
                    custDtos[1].setLinkmanDtos(linkmanDtos);
                } else
                {
                    custDtos[1] = null;
                }
            } else
            {
                // With no current party id the whole result becomes null, not a two-slot array of
                // nulls. Callers must test for null before indexing.
                custDtos = null;
            }
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return custDtos;
    }

    /**
     * Returns the order's single SLA record from history as stored.
     */
    public SoSlaDto querySoSlaDto4History(Long orderId)
        throws UOSException
    {
        SoSlaDto soSlaDtos = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            soSlaDtos = baseDAO.querySoSlaDto4History(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return soSlaDtos;
    }

    /**
     * Loads the assist orders under a parent order and fills in the display names for the start
     * and accept org and staff. Each non-null id costs one AssistOrderDAO lookup, so a row can
     * trigger up to four.
     */
    public AssistOrderDto[] queryAssistOrderDtosByOrderId4History(Long parentOrderId)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        AssistOrderDAO baseDAO2 = AssistOrderDAOFactory.getDAO();
        AssistOrderDto[] assistOrderDtos = null;
        try
        {
            assistOrderDtos = baseDAO.queryAssistOrderDtosByOrderId4History(parentOrderId);
            for (int i = 0; i < assistOrderDtos.length; i++)
            {
                // A null id leaves the matching name field as the DAO returned it. No lookup is
                // made for it.
                if (assistOrderDtos[i].getStartOrg() != null)
                    assistOrderDtos[i].setStartOrgName(baseDAO2.qryOrgName(assistOrderDtos[i].getStartOrg()));
                if (assistOrderDtos[i].getStartStaff() != null)
                    assistOrderDtos[i].setStartStaffName(baseDAO2.qryStaffName(assistOrderDtos[i].getStartStaff()));
                if (assistOrderDtos[i].getAcceptOrg() != null)
                    assistOrderDtos[i].setAcceptOrgName(baseDAO2.qryOrgName(assistOrderDtos[i].getAcceptOrg()));
                if (assistOrderDtos[i].getAcceptStaff() != null)
                    assistOrderDtos[i].setAcceptStaffName(baseDAO2.qryStaffName(assistOrderDtos[i].getAcceptStaff()));
            }

        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return assistOrderDtos;
    }

    /**
     * Applies the same four name lookups as the list version, but to one assist order read by its
     * own key.
     */
    public AssistOrderDto queryAssistOrderInfoByKey4History(Long assistOrderId)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        AssistOrderDAO baseDAO2 = AssistOrderDAOFactory.getDAO();
        AssistOrderDto assistOrderDto = null;
        try
        {
            assistOrderDto = baseDAO.queryAssistOrderInfoByKey4History(assistOrderId);
            if (assistOrderDto.getStartOrg() != null)
                assistOrderDto.setStartOrgName(baseDAO2.qryOrgName(assistOrderDto.getStartOrg()));
            if (assistOrderDto.getStartStaff() != null)
                assistOrderDto.setStartStaffName(baseDAO2.qryStaffName(assistOrderDto.getStartStaff()));
            if (assistOrderDto.getAcceptOrg() != null)
                assistOrderDto.setAcceptOrgName(baseDAO2.qryOrgName(assistOrderDto.getAcceptOrg()));
            if (assistOrderDto.getAcceptStaff() != null)
                assistOrderDto.setAcceptStaffName(baseDAO2.qryStaffName(assistOrderDto.getAcceptStaff()));
            return assistOrderDto;
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Returns the customer order's resource assignment from history as stored.
     */
    public CustResAssignDto queryCustResAssign4History(Long custOrderId)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            return baseDAO.queryCustResAssign4History(custOrderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Returns the customer order's service assignment from history as stored.
     */
    public CustServceAssignDto queryCustServceAssign4History(Long custOrderId)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            return baseDAO.queryCustServceAssign4History(custOrderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Returns the base orders linked to a suspend order, read from history.
     */
    public SuspendBaseOrderDto[] querySuspendBaseOrderDtos4History(Long suspendOrderId)
        throws UOSException
    {
        try
        {
            return OrderHisQueryDAOFactory.getDAO().querySuspendBaseOrderDtos4History(suspendOrderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Returns a workflow trace string for the order's process instance. A type of 0 gives the
     * process definition trace. Any other type gives the instance trace, which
     * OrderCommon.GetWorkOrderInfo4History then combines with the order's work-order data.
     */
    public String queryOrderFlow4History(Long orderId, int type)
        throws OrderManagerException
    {
        OrderHisQueryDAO dao = OrderHisQueryDAOFactory.getDAO();
        OrderDto o = null;
        String wfResponse = "";
        try
        {
            o = dao.queryOrderInfo4History(orderId);
            // A missing order and an order without a process instance id are both reported as
            // order-error-0044. Every other failure below becomes order-error-0045.
            if (o == null || o.getProcessinstanceid() == null)
            {
                OrderManagerError error = new OrderManagerError("order-error-0044");
                throw new OrderManagerException(error);
            }
            WorkflowTracer workflowTracer = new WorkflowTracer();
            if (type == 0)
            {
                wfResponse = workflowTracer.qryProcessDefineTrace4History(o.getProcessinstanceid().toString());
            } else
            {
                wfResponse = workflowTracer.qryProcessInstanceTrace4History(o.getProcessinstanceid().toString());
                OrderCommon orderCommon = new OrderCommon();
                wfResponse = orderCommon.GetWorkOrderInfo4History(orderId, wfResponse);
            }
            return wfResponse;
        }
        catch(OrderManagerException e)
        {
            throw e;
        }
        catch(SQLException e)
        {
            OrderManagerError error = new OrderManagerError("order-error-0045");
            throw new OrderManagerException(error, e);
        }
        catch(WMWorkflowException e)
        {
            OrderManagerError error = new OrderManagerError("order-error-0045");
            throw new OrderManagerException(error, e);
        }
        catch(Exception e)
        {
            OrderManagerError error = new OrderManagerError("order-error-0045");
            throw new OrderManagerException(error, e);
        }
    }

    /**
     * Does the same as queryOrderFlow4History, but finds the order by CRM service order id instead
     * of by order id.
     */
    public String queryOrderFlowCrm4History(String crmSoId, int type)
        throws OrderManagerException
    {
        OrderHisQueryDAO dao = OrderHisQueryDAOFactory.getDAO();
        OrderDto o = new OrderDto();
        ServiceOrderDto c = new ServiceOrderDto();
        String wfResponse = "";
        try
        {
            // The probe order carries its criteria in a nested ServiceOrderDto. Setting the CRM id
            // after attaching it still works because the same object is referenced.
            o.setServiceOrderDto(c);
            c.setCrmSoId(crmSoId);
            // The probe is replaced by the DAO's result, so o is the stored order from here on, or
            // null.
            o = dao.queryOrderBaseInfoByDto4History(o);
            if (o == null || o.getProcessinstanceid() == null)
            {
                OrderManagerError error = new OrderManagerError("order-error-0044");
                throw new OrderManagerException(error);
            }
            WorkflowTracer workflowTracer = new WorkflowTracer();
            if (type == 0)
            {
                wfResponse = workflowTracer.qryProcessDefineTrace4History(o.getProcessinstanceid().toString());
            } else
            {
                wfResponse = workflowTracer.qryProcessInstanceTrace4History(o.getProcessinstanceid().toString());
                OrderCommon orderCommon = new OrderCommon();
                // The work-order data is keyed by the id of the order found here, because the
                // caller supplied only the CRM id.
                wfResponse = orderCommon.GetWorkOrderInfo4History(o.getId(), wfResponse);
            }
            return wfResponse;
        }
        catch(OrderManagerException e)
        {
            throw e;
        }
        catch(WMWorkflowException e)
        {
            OrderManagerError error = new OrderManagerError("order-error-0045");
            throw new OrderManagerException(error, e);
        }
        catch(Exception e)
        {
            OrderManagerError error = new OrderManagerError("order-error-0045");
            throw new OrderManagerException(error, e);
        }
    }

    /**
     * Returns the customer order's attachment entries from history as a string array.
     */
    public String[] queryCustOrderAttachHistory(Long custOrderId)
        throws UOSException
    {
        OrderHisQueryDAO customerOrderDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            return customerOrderDAO.queryCustOrderAttachHistory(custOrderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Returns the customer order itself from history, with no enrichment.
     */
    public CustOrderDto qryCustOrderInfoHistory(Long custOrderId)
        throws UOSException
    {
        OrderHisQueryDAO customerOrderDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            return customerOrderDAO.queryCustOrderHistory(custOrderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Returns the group service order for an order from history.
     */
    public GroupServiceOrderDto queryGroupServiceOrderByOrderIdHistory(Long orderId)
        throws UOSException
    {
        OrderHisQueryDAO customerOrderDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            return customerOrderDAO.queryGroupServiceOrderByOrderIdHistory(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Reads dependent product attributes by product id alone. This differs from
     * queryOrderDependProdAttr4History, which also scopes them to an order.
     */
    public DependProdOrderAttrDto[] queryOrderDependProdAttrByIdHistory(Long dependProdId)
        throws UOSException
    {
        DependProdOrderAttrDto[] dependProdOAD = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            dependProdOAD = baseDAO.queryOrderDependProdAttrByIdHistory(dependProdId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return dependProdOAD;
    }

    /**
     * Returns every access number recorded for the order in history.
     */
    public SoAccNbrDto[] queryOrderAllNbrHistory(Long orderId)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            return baseDAO.queryOrderAllNbrHistory(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * This is the list form of queryOrderResAssign4History. Each link row gets its own two-slot
     * array, with slot 0 for the current assignment and slot 1 for the old one.
     */
    public SoResAssignDto[] queryOrderResAssigns4History(Long orderId)
        throws UOSException
    {
        SoResAssignDto soResAssignDtos[] = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        ResAssignDAO baseDAO2 = ResAssignDAOFactory.getDAO();
        try
        {
            soResAssignDtos = baseDAO.queryOrderResAssigns4History(orderId);
            if (soResAssignDtos != null)
            {
                for (int i = 0; i < soResAssignDtos.length; i++)
                {
                    SoResAssignDto soResAssignDto = soResAssignDtos[i];
                    // A new array is needed for each row. Reusing one array would leave every row
                    // pointing to the same slots, and all of them would show the last row's
                    // assignments.
                    ResAssignDto resass[] = new ResAssignDto[2];
                    if (soResAssignDto.getResAssignId() != null)
                        resass[0] = baseDAO2.selectResAssignById(soResAssignDto.getResAssignId());
                    if (soResAssignDto.getOldResAssignId() != null)
                        resass[1] = baseDAO2.selectResAssignById(soResAssignDto.getOldResAssignId());
                    soResAssignDto.setResAssignDtos(resass);
                }

            }
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return soResAssignDtos;
    }

    /**
     * Calls the DAO's queryResAssignIdHistory, which is a different DAO method from the one
     * queryResAssigns4History uses.
     */
    public Long queryResAssignsHistory(Long orderId)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            return baseDAO.queryResAssignIdHistory(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Calls the DAO's queryOrderErrorHistory, which is a different DAO method from the one
     * queryOrderError4History uses.
     */
    public OrderErrorDto[] queryOrderErrorHistory(Long orderId)
        throws UOSException
    {
        try
        {
            return OrderHisQueryDAOFactory.getDAO().queryOrderErrorHistory(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
    }

    /**
     * Returns only the order's class field. The result is null both when the order is missing and
     * when its class is unset.
     */
    public String getOrderClassByKeyHistory(Long orderId)
        throws UOSException
    {
        OrderDto orderDto = null;
        String orderClass = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            orderDto = baseDAO.queryOrderInfo4History(orderId);
            if (orderDto != null)
                orderClass = orderDto.getOrderClass();
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return orderClass;
    }

    /**
     * Returns the order's SLA records as an array, from the DAO's separate
     * querySoSlaBakDto4History query.
     */
    public SoSlaDto[] querySoSlaBakDto4History(Long orderId)
        throws UOSException
    {
        SoSlaDto soSlaDtos[] = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            soSlaDtos = baseDAO.querySoSlaBakDto4History(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return soSlaDtos;
    }

    /**
     * Takes a group order id and calls the DAO's queryResAssignId4History. It returns null if the
     * DAO returns null.
     */
    public Long queryResAssigns4History(Long groupOrderId)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        Long resAssignId = null;
        try
        {
            resAssignId = baseDAO.queryResAssignId4History(groupOrderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return resAssignId;
    }

    /**
     * Returns the group service orders linked to an order, read from history.
     */
    public GroupServiceOrderDto[] queryGroupByOrderId4History(Long orderId)
        throws UOSException
    {
        GroupServiceOrderDto groupServiceOrderDtos[] = null;
        OrderHisQueryDAO baseDAO = OrderHisQueryDAOFactory.getDAO();
        try
        {
            groupServiceOrderDtos = baseDAO.queryGroupByOrderId4History(orderId);
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return groupServiceOrderDtos;
    }

    /**
     * Unlike queryOrderByCondForFront4History, this keeps the DTO array on the page, so the caller
     * receives both the DTOs and the XML built from them.
     */
    public OrderPageDto queryServiceOrderXMLByGroupOrderIdPage4History(long groupServiceOrderId, int pageIndex, int pageSize)
        throws UOSException
    {
        OrderPageDto op = queryServiceOrderDtosByGroupOrderIdPage4History(groupServiceOrderId, pageIndex, pageSize);
        OrderDto orderDtos[] = op.getOrderDtos();
        OrderQuery query = new OrderQuery();
        op.setOrderFrontXML(query.transferOrderDtos2XML(orderDtos));
        return op;
    }

    /**
     * Fetches one page of history service orders under a group service order. It then assigns the
     * same overtime codes as queryOrderByCond4History, so the two loops must be changed together.
     */
    public OrderPageDto queryServiceOrderDtosByGroupOrderIdPage4History(long groupServiceOrderId, int pageIndex, int pageSize)
        throws UOSException
    {
        OrderHisQueryDAO baseDAO = null;
        OrderPageDto results = null;
        try
        {
            baseDAO = OrderHisQueryDAOFactory.getDAO();
            results = baseDAO.queryServiceOrderDtoByGroupOrderIdPage4History(groupServiceOrderId, pageIndex, pageSize);
            // This also guards against a null page, which queryOrderByCond4History does not check.
            // An empty result is returned untouched.
            if (results != null && results.getOrderDtos() != null && results.getOrderDtos().length > 0)
            {
                OrderDto odsource[] = results.getOrderDtos();
                // Mark each order as overdue (10V), past its alert date (10A) or on time (10N)
                for (int i = 0; i < odsource.length; i++)
                {
                    String isOvertime = "";
                    // The 10F rule here matches the other paged query: the state date is compared
                    // with the limit date, and a missing date counts as 10N.
                    if (odsource[i].getOrderState().equals("10F"))
                    {
                        if (odsource[i].getStateDate() != null && odsource[i].getLimitDate() != null)
                        {
                            Date completeDate = odsource[i].getStateDate();
                            Date limitDate = odsource[i].getLimitDate();
                            long timeSpan = 0L;
                            timeSpan = completeDate.getTime() - limitDate.getTime();
                            if (timeSpan > 0L)
                                isOvertime = "10V";
                            else
                                isOvertime = "10N";
                        } else
                        {
                            isOvertime = "10N";
                        }
                    } else
                    {
                        // The clock rule here matches the other paged query: past the limit gives
                        // 10V, past the alert gives 10A, otherwise 10N.
                        Date now = new Date();
                        if (odsource[i].getLimitDate() != null
                                && now.getTime() > odsource[i].getLimitDate().getTime())
                        {
                            isOvertime = "10V";
                        } else
                        {
                            if (odsource[i].getAlertDate() != null)
                            {
                                long tt = now.getTime() - odsource[i].getAlertDate().getTime();
                                if (tt > 0L)
                                    isOvertime = "10A";
                                else
                                    isOvertime = "10N";
                            } else
                            {
                                isOvertime = "10N";
                            }
                        }
                    }
                    odsource[i].setIsOvertime(isOvertime);
                }

            }
        }
        catch(SQLException exception)
        {
            SystemException se = new SystemException(exception);
            throw se;
        }
        return results;
    }

    /**
     * Reports whether history holds an order for the given CRM service order id. It uses the same
     * nested-probe lookup as queryOrderFlowCrm4History.
     */
    public boolean isHisFlowCrm(String crmSoId)
        throws UOSException
    {
        boolean success = false;
        OrderHisQueryDAO dao = OrderHisQueryDAOFactory.getDAO();
        OrderDto o = new OrderDto();
        ServiceOrderDto c = new ServiceOrderDto();
        try
        {
            o.setServiceOrderDto(c);
            c.setCrmSoId(crmSoId);
            o = dao.queryOrderBaseInfoByDto4History(o);
            // The result is true only when an order is found and it has a non-null id.
            if (o != null && o.getId() != null)
                success = true;
        }
        catch(Exception e)
        {
            OrderManagerError error = new OrderManagerError("order-error-0045");
            throw new OrderManagerException(error, e);
        }
        return success;
    }

}
