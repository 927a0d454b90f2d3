/*
 * Service layer for appointment booking on orders. Most public methods take a DAO from its factory
 * on every call, run one or a few queries, and rethrow any SQLException as SystemException, so
 * callers mostly see UOSException types. Besides plain reads and writes of BokTime, BokWkldCfg,
 * BokFdbCfg, BokFdbItem, BokFdbVal and BokHst records, several methods combine steps. They scan
 * the workflow engine's taches for an order to find the first tache flagged as precontract, and
 * turn booking rows into dom4j XML for display. They write a booking date to the order's SLA
 * record and shift it onto the work order's dates. WorkOrderBokConstruct updates a work order,
 * writes a track entry and, for state "10A", stores the booking. No instance state is kept; the
 * only shared state is two lazily cached Class objects, one for the logger and one for reflective
 * parameter types.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.client.test.TestUOSFlowClient;
import com.zterc.uos.workflow.model.TacheDto;
import com.welvitor.iom.datacommon.dao.tool.ToolDAO;
import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;
import com.welvitor.iom.datacommon.dto.ExecuteBusinessObjDto;
import com.welvitor.iom.order.client.OrderManagerClient;
import com.welvitor.iom.order.dao.booking.BookingDAO;
import com.welvitor.iom.order.dao.booking.BookingDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.BokFdbCfgDto;
import com.welvitor.iom.order.dto.BokFdbCfgPageDto;
import com.welvitor.iom.order.dto.BokFdbItemDto;
import com.welvitor.iom.order.dto.BokFdbValDto;
import com.welvitor.iom.order.dto.BokHstDto;
import com.welvitor.iom.order.dto.BokInfoDto;
import com.welvitor.iom.order.dto.BokPageDto;
import com.welvitor.iom.order.dto.BokTimeDto;
import com.welvitor.iom.order.dto.BokTimePageDto;
import com.welvitor.iom.order.dto.BokWkldCfgDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.WorkBookedDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.workconfig.bl.WorkConfigQuery;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.worktime.CalendarUtil;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class BookingManager {

    /**
     * The logger is registered under the name of OrderQuery, not BookingManager, so log
     * configuration for that name controls this class's output. orderQueryClass has no
     * initializer, so it is still null while this line runs during static initialization, and
     * loadClass fills it here. If OrderQuery cannot be loaded, initialization of BookingManager
     * fails with NoClassDefFoundError.
     */
    private static Logger logger = Logger.getLogger(BookingManager.orderQueryClass == null ? (BookingManager.orderQueryClass = loadClass("com.welvitor.iom.order.bl.OrderQuery")) : BookingManager.orderQueryClass);

    public BookingManager() {
    }

    public BokTimeDto[] queryBokTime()
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            return dao.queryBokTime();
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    /**
     * Builds a two-level XML tree from the booking rows for one order and state. Consecutive rows
     * with the same bokDate share one parent item that carries only the date, and each row becomes
     * a child item with its time fields and an empty bokDate. Grouping compares each row only with
     * the previous one, so rows must arrive sorted by date: (D1,t1),(D1,t2),(D2,t1) gives two
     * parents with two and one children, while (D1,t1),(D2,t1),(D1,t2) gives three parents.
     */
    public String queryBokInfo4Xml(long orderId, String state)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        // Date of the current group; starting at null makes the first row open a group, and every
        // row's bokDate must be non-null because equals is called on it.
        Long prevDate = null;
        // Parent item of the current group, reused by each following row with the same date.
        Element fatherD = null;

        try
        {
            Document document = XMLDom4jUtils.createDocument();
            Element orderRoot = document.addElement(new QName("items"));
            BokInfoDto bokDto[] = dao.queryBokInfo4Xml(orderId, state);

            for (int i = 0; i < bokDto.length; i++)
                if (bokDto[i].getBokDate().equals(prevDate))
                {
                    // Same date as the previous row, so a child is appended to the existing
                    // parent. getTimeId, getWkldNum and getNum must be non-null here and in the
                    // other branch, since toString is called on them.
                    Element eleTime = XMLDom4jUtils.appendChild(fatherD, "item");
                    eleTime.addAttribute("bokDate", "");
                    eleTime.addAttribute("timeName", bokDto[i].getTimeName());
                    eleTime.addAttribute("timeId", bokDto[i].getTimeId().toString());
                    eleTime.addAttribute("wkldNum", bokDto[i].getWkldNum().toString());
                    eleTime.addAttribute("num", bokDto[i].getNum().toString());
                }
                else
                {
                    prevDate = bokDto[i].getBokDate();
                    // New date: the parent item holds the date plus blank time attributes, so
                    // every item element carries the same attribute set, and the row itself is
                    // then added as its first child.
                    fatherD = XMLDom4jUtils.appendChild(orderRoot, "item");
                    fatherD.addAttribute("bokDate", bokDto[i].getBokDate().toString());
                    fatherD.addAttribute("timeId", "");
                    fatherD.addAttribute("timeName", "");
                    fatherD.addAttribute("wkldNum", "");
                    fatherD.addAttribute("num", "");
                    Element eleTime = XMLDom4jUtils.appendChild(fatherD, "item");
                    eleTime.addAttribute("bokDate", "");
                    eleTime.addAttribute("timeId", bokDto[i].getTimeId().toString());
                    eleTime.addAttribute("timeName", bokDto[i].getTimeName());
                    eleTime.addAttribute("wkldNum", bokDto[i].getWkldNum().toString());
                    eleTime.addAttribute("num", bokDto[i].getNum().toString());
                }

            return document.asXML();
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    /**
     * Inserts a booking row for the order in dto.getOrdId(). When the DAO reports an existing
     * booking with "Y", updateBokInfoState is first called with that order id. The new row is
     * inserted in both cases, so a repeated booking adds a row rather than overwriting one.
     */
    public void insertBokInfo(BokInfoDto dto)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        Long servOrderId =  dto.getOrdId();
        try
        {
            if ("Y".equals(dao.queryBokInfoIsExist(servOrderId)))
                dao.updateBokInfoState(servOrderId);
            dao.insertBokInfo(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    /**
     * Computes a string value for an order and work order by running the business object
     * configured under busiId. Class type "140" calls a Java method reflectively and type "130"
     * runs a stored procedure named by the tool DAO. Any other class type leaves the result null.
     */
    public String getGrandInfo(Long orderId, Long workOrderId, Long busiId)
        throws UOSException, Exception
    {
        logger.info((new StringBuffer("orderId>>>")).append(orderId).append("workOrderId>>").append(workOrderId).append("busiId>>").append(busiId).toString());
        String grand = null;
        // The business object row supplies the class name, method name and class type, and the
        // lookup result is used without a null check.
        BusinessObjDto bdto = BusinessObjDAOFactory.getDAO().selectBusinessObjById(busiId);
        String className = bdto.getClassName();
        String methodName = bdto.getMethodName();
        // Both positions use the Long class object, cached in longClass after the first lookup, so
        // the target method must take exactly (Long, Long); orderId and workOrderId are passed as
        // they are, including null.
        Class parameterTypes[] = {
            longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass, longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass
        };
        Object parameterValues[] = {
            orderId, workOrderId
        };
        try
        {
            String classType = bdto.getClassType();
            if ("140".equals(classType))
            {
                logger.info((new StringBuffer("new>>className:")).append(className).append("||methodName:").append(methodName).toString());
                // className must be loadable through Class.forName and must declare a public
                // method with the configured name that takes (Long, Long).
                Class targetClazz = Class.forName(className);
                Method targetMethod = targetClazz.getMethod(methodName, parameterTypes);
                // A new instance is created on every call through the public no-argument
                // constructor.
                Object targetClass = targetClazz.newInstance();
                // The return value is converted with toString, so a null return raises
                // NullPointerException instead of yielding null.
                grand = targetMethod.invoke(targetClass, parameterValues).toString();
            }
            else if ("130".equals(classType))
            {
                logger.info("new1");

                // Procedure path: the in-parameter names pair in order with parameterValues
                // (orderId, workOrderId), and the single out-parameter "grand" is read back as the
                // first element of the result list, cast to String.
                java.util.List inParam = new ArrayList();
                java.util.List outParam = new ArrayList();
                HashMap paramMap = new HashMap();
                ExecuteBusinessObjDto eboDto = new ExecuteBusinessObjDto();
                eboDto.setBusinessObjId(busiId);
                eboDto.setParameterType(parameterTypes);
                eboDto.setParameterValue(parameterValues);
                ToolDAO toolDAO = ToolDAOFactory.getDAO();
                String serviceName = toolDAO.getProcedureName(busiId.toString());
                logger.info((new StringBuffer("serviceName>>>>>>>>")).append(serviceName).toString());
                inParam.add("orderId");
                inParam.add("workOrderId");
                outParam.add("grand");
                paramMap.put("inParam", inParam);
                paramMap.put("outParam", outParam);
                paramMap.put("executeDto", eboDto);
                paramMap.put("serviceName", serviceName);
                java.util.List resultList = toolDAO.executeObj4Procedure(paramMap);
                grand = (String)resultList.get(0);
            }
        }
        catch (Exception e)
        {
            // Rethrown unchanged, so reflection failures such as ClassNotFoundException,
            // NoSuchMethodException or InvocationTargetException reach the caller as they are, not
            // as SystemException.
            throw e;
        }
        return grand;
    }

    /**
     * Finds the dispatch rules for the order's booking step. The order's process instance gives
     * its taches through the workflow client, and the first tache whose definition has
     * isPrecontract "1" decides the result. Rules are queried with that tache, the order's area,
     * the fixed value 1 and the order id. If no tache is flagged, the method returns null, because
     * dispatchInfo is never assigned.
     */
    public DispatchRuleDto[] queryBookingTache(Long orderId)
        throws UOSException
    {
        TacheDto tacheInfo[] = null;
        DispatchRuleDto dispatchInfo[] = null;
        OrderManagerDAO orderDAO = OrderManagerDAOFactory.getDAO();
        TestUOSFlowClient client = new TestUOSFlowClient();
        TacheManager tacheManager = new TacheManager();
        WorkConfigQuery config = new WorkConfigQuery();
        try
        {
            OrderDto dto = new OrderDto();
            dto.setId(orderId);
            OrderDto orderDto = orderDAO.queryOrderBaseInfoByDto(dto);
            // The order of taches returned by the workflow client decides which flagged tache wins
            // when several are flagged.
            tacheInfo = client.getTaches(orderDto.getProcessinstanceid());
            for (int i = 0; i < tacheInfo.length; i++)
            {
                Long tacheId = Long.valueOf(tacheInfo[i].getTacheId());
                TacheDefineDto tache = tacheManager.getTacheDefineDto(tacheId);
                if ("1".equals(tache.getIsPrecontract()))
                    return config.qryDispatchRule(tacheId, orderDto.getAreaId(), new Long(1L), orderId);
            }
        }
        catch (SQLException e)
        {
            throw new SystemException(e);
        }
        return dispatchInfo;
    }

    /**
     * Writes each booking DTO with its own DAO call, in array order. An SQLException stops the
     * loop at that row, so later rows are not written; whether earlier writes persist depends on
     * the caller's transaction.
     */
    public void writeBokInfo(BokInfoDto dto[])
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            for (int i = 0; i < dto.length; i++)
                dao.writeBokInfo(dto[i]);

        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    /**
     * Fetches one page of bookings and replaces the DTO array with its XML form. orderFrontXML
     * gets the output of generateBokInfoXml, or null when the page has no array, and bokInfoDtos
     * is then cleared so callers read only the XML. A null page from the DAO is returned as null.
     */
    public BokPageDto queryBokInfoByCond(QryConditionDto cond, int page, int pageSize)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        BokPageDto bokPageDto = null;
        try
        {
            bokPageDto = dao.queryBokInfoByCond(cond, page, pageSize);
            if (bokPageDto != null)
            {
                BokInfoDto bokInfoDtos[] = bokPageDto.getBokInfoDtos();
                if (bokInfoDtos != null)
                    bokPageDto.setOrderFrontXML(generateBokInfoXml(bokInfoDtos));
                else
                    bokPageDto.setOrderFrontXML(null);
                bokPageDto.setBokInfoDtos(null);
            }
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
        return bokPageDto;
    }

    /**
     * Turns booking rows into an items/item XML document with one item per DTO, in array order.
     * Most fields pass through transferNullObj, so null becomes an empty attribute and numbers
     * become their decimal text. A null array yields an items root with no children. An
     * XMLDocException is rethrown as SystemException carrying only its message.
     */
    public String generateBokInfoXml(BokInfoDto dto[])
        throws SystemException
    {
        Document document = null;
        try
        {
            document = XMLDom4jUtils.createDocument();
            Element itemsRoot = document.addElement(new QName("items"));
            if (dto != null)
                for (int i = 0; i < dto.length; i++)
                {
                    // orderCode and orderStateName are added directly without the empty-string
                    // default, as are comments and orderState at the end of the item.
                    Element itemNode = XMLDom4jUtils.appendChild(itemsRoot, "item");
                    itemNode.addAttribute("orderCode", dto[i].getOrderCode());
                    itemNode.addAttribute("orderStateName", dto[i].getOrderStateName());

                    if (dto[i].getBokStaffName() != null)
                        itemNode.addAttribute("bokStaffName", transferNullObj(dto[i].getBokStaffName(), ""));
                    else
                        itemNode.addAttribute("bokStaffName", "");
                    if (dto[i].getBokTarget() != null)
                        itemNode.addAttribute("bokTarget", transferNullObj(dto[i].getBokTarget(), ""));
                    else
                        itemNode.addAttribute("bokTarget", "");

                    if (dto[i].getProcStaffName() != null)
                        itemNode.addAttribute("procStaffName", transferNullObj(dto[i].getProcStaffName(), ""));
                    else
                        itemNode.addAttribute("procStaffName", "");

                    // mark overdue bookings red
                    if (dto[i].getBokDateTime() != null && !"".equals(dto[i].getBokDateTime()))
                        try
                        {
                            // The check runs only when bokDateTime is non-empty, but it compares
                            // the clock with endTime. endTime must match yyyyMMdd HH:mm:ss, that
                            // is an eight-digit date, a space and a 24-hour time. When the current
                            // time is after it, the item gets FONT_COLOR FF0000; a row whose end
                            // time lies in the future gets no colour attribute at all.
                            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                            Date endTime = df.parse(dto[i].getEndTime());
                            Date nowTime = new Date();
                            if (nowTime.after(endTime))
                                itemNode.addAttribute("FONT_COLOR", "FF0000");
                        }
                        catch (Exception e)
                        {
                            // a missing or unreadable end time leaves the row without the overdue colour
                            logger.warn((new StringBuffer("endTime not parsed: ")).append(dto[i].getEndTime()).toString());
                        }

                    if (dto[i].getBokDateTime() != null)
                        itemNode.addAttribute("bokDateTime", transferNullObj(dto[i].getBokDateTime(), ""));
                    else
                        itemNode.addAttribute("bokDateTime", "");
                    if (dto[i].getMemo() != null)
                        itemNode.addAttribute("memo", transferNullObj(dto[i].getMemo(), ""));
                    else
                        itemNode.addAttribute("memo", "");
                    if (dto[i].getContactName() != null)
                        itemNode.addAttribute("contactName", transferNullObj(dto[i].getContactName(), ""));
                    else
                        itemNode.addAttribute("contactName", "");
                    if (dto[i].getContactNbr() != null)
                        itemNode.addAttribute("contactNbr", transferNullObj(dto[i].getContactNbr(), ""));
                    else
                        itemNode.addAttribute("contactNbr", "");
                    if (dto[i].getWorkOrderCode() != null)
                        itemNode.addAttribute("workOrderCode", transferNullObj(dto[i].getWorkOrderCode(), ""));
                    else
                        itemNode.addAttribute("workOrderCode", "");
                    if (dto[i].getServiceName() != null)
                        itemNode.addAttribute("serviceName", transferNullObj(dto[i].getServiceName(), ""));
                    else
                        itemNode.addAttribute("serviceName", "");

                    if (dto[i].getTacheName() != null)
                        itemNode.addAttribute("tacheName", transferNullObj(dto[i].getTacheName(), ""));
                    else
                        itemNode.addAttribute("tacheName", "");
                    if (dto[i].getAccNbr() != null)
                        itemNode.addAttribute("accNbr", transferNullObj(dto[i].getAccNbr(), ""));
                    else
                        itemNode.addAttribute("accNbr", "");
                    if (dto[i].getBindNbr() != null)
                        itemNode.addAttribute("bindNbr", transferNullObj(dto[i].getBindNbr(), ""));
                    else
                        itemNode.addAttribute("bindNbr", "");
                    if (dto[i].getCustName() != null)
                        itemNode.addAttribute("custName", transferNullObj(dto[i].getCustName(), ""));
                    else
                        itemNode.addAttribute("custName", "");

                    if (dto[i].getAddrName() != null)
                        itemNode.addAttribute("addrName", transferNullObj(dto[i].getAddrName(), ""));
                    else
                        itemNode.addAttribute("addrName", "");
                    if (dto[i].getSuspendState() != null)
                        itemNode.addAttribute("suspendState", transferNullObj(dto[i].getSuspendState(), ""));
                    else
                        itemNode.addAttribute("suspendState", "");
                    if (dto[i].getFeedBack() != null)
                        itemNode.addAttribute("feedBack", transferNullObj(dto[i].getFeedBack(), ""));
                    else
                        itemNode.addAttribute("feedBack", "");

                    if (dto[i].getOrgName() != null)
                        itemNode.addAttribute("orgName", transferNullObj(dto[i].getOrgName(), ""));
                    else
                        itemNode.addAttribute("orgName", "");
                    // Id fields go through toString, so a Long id of 42 is written as "42".
                    if (dto[i].getId() != null)
                        itemNode.addAttribute("id", transferNullObj(dto[i].getId(), ""));
                    else
                        itemNode.addAttribute("id", "");
                    if (dto[i].getWorkOrdId() != null)
                        itemNode.addAttribute("workOrdId", transferNullObj(dto[i].getWorkOrdId(), ""));
                    else
                        itemNode.addAttribute("workOrdId", "");
                    if (dto[i].getProcStaffId() != null)
                        itemNode.addAttribute("procStaffId", transferNullObj(dto[i].getProcStaffId(), ""));
                    else
                        itemNode.addAttribute("procStaffId", "");
                    if (dto[i].getOrgId() != null)
                        itemNode.addAttribute("orgId", transferNullObj(dto[i].getOrgId(), ""));
                    else
                        itemNode.addAttribute("orgId", "");
                    if (dto[i].getAreaId() != null)
                        itemNode.addAttribute("areaId", transferNullObj(dto[i].getAreaId(), ""));
                    else
                        itemNode.addAttribute("areaId", "");
                    if (dto[i].getIndepProdId() != null)
                        itemNode.addAttribute("indepProdId", transferNullObj(dto[i].getIndepProdId(), ""));
                    else
                        itemNode.addAttribute("indepProdId", "");

                    if (dto[i].getStaffName() != null)
                        itemNode.addAttribute("staffName", transferNullObj(dto[i].getStaffName(), ""));
                    else
                        itemNode.addAttribute("staffName", "");
                    if (dto[i].getStaffId() != null)
                        itemNode.addAttribute("staffId", transferNullObj(dto[i].getStaffId(), ""));
                    else
                        itemNode.addAttribute("staffId", "");
                    if (dto[i].getOrdId() != null)
                        itemNode.addAttribute("ordId", transferNullObj(dto[i].getOrdId(), ""));
                    else
                        itemNode.addAttribute("ordId", "");
                    if (dto[i].getTacheId() != null)
                        itemNode.addAttribute("tacheId", transferNullObj(dto[i].getTacheId(), ""));
                    else
                        itemNode.addAttribute("tacheId", "");

                    // comments and orderState skip the null default, so a null value here is
                    // handed to dom4j unchanged rather than written as an empty string.
                    itemNode.addAttribute("comments", dto[i].getComments());
                    itemNode.addAttribute("orderState", dto[i].getOrderState());

                }

        }
        catch (XMLDocException e)
        {
            throw new SystemException(e.getMessage());
        }
        return document.asXML();
    }

     /**
      * Returns o.toString(), or defaultStr when o is null; this keeps every optional item
      * attribute present, even when it is empty.
      */
     private String transferNullObj(Object o, String defaultStr)
    {
        String ret = defaultStr;
        if (o != null)
            ret = o.toString();
        return ret;
    }

    public void writeFeedBack(String bokId, String feedBack)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            dao.writeFeedBack(bokId, feedBack);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public void deleteBokInfo(String ordId)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            dao.deleteBokInfo(ordId);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public BokHstDto[] queryBokHst(Long ordId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {

            return dao.queryBokHst(ordId);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }

    }

    public void insertBokHst(BokHstDto dto)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {

            dao.insertBokHst(dto);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }

    }

    public BokFdbCfgPageDto queryBokFdbCfgPage(String name, String goalType, int page, int pageSize)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {
            return dao.queryBokFdbCfgPage(name, goalType, page, pageSize);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }
    }

    public void insertBokFdbCfg(BokFdbCfgDto dto)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {

            dao.insertBokFdbCfg(dto);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }
    }

    public void delBokFdbCfg(Long cfgId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {

            dao.delBokFdbCfg(cfgId);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }
    }

    public BokFdbItemDto[] queryBokFdbItem(Long cfgId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {

            return dao.queryBokFdbItem(cfgId);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }
    }

    public BokWkldCfgDto[] queryBokWkldCfg(Long timeId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {
            return dao.queryBokWkldCfg(timeId);

        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }
    }

    public Long qryBokWkldCfgIsExist(BokWkldCfgDto dto)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {
            return dao.qryBokWkldCfgIsExist(dto);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }

    }

    public BokWkldCfgDto insertBokWkldCfg(BokWkldCfgDto dto)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            return dao.insertBokWkldCfg(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public void updateBokWkldCfg(BokWkldCfgDto dto)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            dao.updateBokWkldCfg(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public void deleteBokWkldCfg(Long id)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {
            dao.deleteBokWkldCfg(id);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public Long queryBokFdbCfg(BokFdbCfgDto fdbDto)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {
            return dao.queryBokFdbCfg(fdbDto);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }
    }

    public BokFdbCfgDto[] queryBokFdbCfg4Front(Long areaId, Long prodId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {

            return dao.queryBokFdbCfg4Front(areaId, prodId);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }
    }

    /**
     * Inserts each feedback value with its own DAO call, in array order. The first SQLException
     * stops the loop and becomes a SystemException, leaving the later values unwritten.
     */
    public void insertBokFdbVal(BokFdbValDto dto[])
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {

            for (int i = 0; i < dto.length; i++)
                dao.insertBokFdbVal(dto[i]);

        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }

    }

    public void insertBokFdbItem(BokFdbItemDto dto)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            dao.insertBokFdbItem(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public void updateBokFdbItem(BokFdbItemDto dto)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            dao.updateBokFdbItem(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }

    }

    public void deleteBokFdbItem(Long cfgId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            dao.deleteBokFdbItem(cfgId);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }

    }

    public Long qryBokFdbItemIsExist(BokFdbItemDto dto)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            return dao.qryBokFdbItemIsExist(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }

    }

    public void updateBokInfo(BokInfoDto dto)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            dao.updateBokInfo(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    /**
     * Copies the booking's stateDate into the SLA record of order dto.getOrdId(). The record is
     * inserted when querySoSlaInfo finds none and updated otherwise. Only the order id and the two
     * date fields are set on the DTO, so the insert or update receives nothing else from the
     * booking.
     */
    public void addBokDate(BokInfoDto dto)
        throws UOSException, ParseException
    {
        try{
           SoSlaDto soSlaDto = new SoSlaDto();
           soSlaDto.setServiceOrderId(dto.getOrdId());
           soSlaDto.setBespDate(dto.getStateDate());//预约装机时间
           soSlaDto.setBespConstructDate(dto.getStateDate());//预约施工时间

           OrderManagerDAO orderDAO = OrderManagerDAOFactory.getDAO();
            if (orderDAO.querySoSlaInfo(dto.getOrdId()) == null)
            {
                orderDAO.insertSoSla(soSlaDto);
            }
            else
            {
                orderDAO.updateSoSla(soSlaDto);
            }
       }
       catch (SQLException ex)
       {
           throw new SystemException(ex);
       }
    }

    /**
     * Moves an existing booking to dto.getStateDate(). The SLA record is updated (this method
     * never inserts one, unlike addBokDate), the linked work order's dates are shifted by the same
     * amount, and a track entry with the new date and dto.getMemo() is written last. Only the SLA
     * and work order steps can raise SystemException; track failures are ignored.
     */
    public void modBokDate(BokInfoDto dto)
        throws UOSException, ParseException
    {
        try{
            SoSlaDto soSlaDto = new SoSlaDto();

            soSlaDto.setServiceOrderId(dto.getOrdId());
            soSlaDto.setBespDate(dto.getStateDate());//预约装机时间
            soSlaDto.setBespConstructDate(dto.getStateDate());//预约施工时间

            OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
            orderManagerDAO.updateSoSla(soSlaDto);

            WorkOrderManagerDAO dao = WorkOrderManagerDAOFactory.getDAO();
            WorkOrderDto workOrderDto = new WorkOrderDto();
            workOrderDto.setId(dto.getWorkOrdId());
            // The loop leaves workOrderDto pointing at the last row returned. If the query returns
            // nothing, it stays the probe object holding only the id, its dates are null and no
            // shifting happens below.
            Collection CollWorkOrderDto = dao.queryWorkOrderInfoByDto(workOrderDto);
            for (Iterator iter = CollWorkOrderDto.iterator(); iter.hasNext();)
            {
                workOrderDto = (WorkOrderDto)iter.next();
            }
            // A fresh DTO carries only the id and the changed dates, so updateWorkOrder receives
            // no other fields from the loaded row.
            WorkOrderDto workOrderDto2 = new WorkOrderDto();
            workOrderDto2.setId(dto.getWorkOrdId());
            Date newBespCsDate = soSlaDto.getBespConstructDate();
            workOrderDto2.setBespDate(soSlaDto.getBespConstructDate());
            // shift the work order dates by the same offset as the booking date
            if (newBespCsDate != null && workOrderDto.getBespDate() != null && workOrderDto.getShowDate() != null)
            {
                // poorDate is the new booking date minus the old one, in milliseconds. Example:
                // old 09:00 and new 11:00 give +2 h, so a show date of 08:00 becomes 10:00 and a
                // limit date of 17:00 becomes 19:00. The show date is shifted in both directions,
                // but limit and alert dates only when the booking moves later: moving from 11:00
                // to 09:00 shifts the show date back 2 h and leaves limit and alert unset on
                // workOrderDto2.
                long poorDate = newBespCsDate.getTime() - workOrderDto.getBespDate().getTime();
                long showDateValue = workOrderDto.getShowDate().getTime() + poorDate;
                Date showDate = new Date(showDateValue);
                workOrderDto2.setShowDate(showDate);
                if (newBespCsDate.after(workOrderDto.getBespDate()))
                {
                    long limitDateValue;
                    long alertDateValue;
                    if (workOrderDto.getLimitDate() != null)
                    {
                        limitDateValue = workOrderDto.getLimitDate().getTime() + poorDate;
                        Date limitDate = new Date(limitDateValue);
                        workOrderDto2.setLimitDate(limitDate);
                    }
                    if (workOrderDto.getAlertDate() != null)
                    {
                        alertDateValue = workOrderDto.getAlertDate().getTime() + poorDate;
                        Date alertDate = new Date(alertDateValue);
                        workOrderDto2.setAlertDate(alertDate);
                    }
                }
            }
            WorkOrderDAOFactory.getDAO().updateWorkOrder(workOrderDto2);

            BookingDAOFactory.getDAO();
            OrderTrackDto orderTrackDto = new OrderTrackDto();
            orderTrackDto.setOrderId(dto.getOrdId());
            CalendarUtil calendarUtil = new CalendarUtil();
            // The track text embeds the new date as formatted by CalendarUtil.getDate and the memo
            // as the reason; a null memo appears as the text null.
            String strServiceDate = calendarUtil.getDate(dto.getStateDate());
            orderTrackDto.setTrackComments((new StringBuffer("修改预约时间为：")).append(strServiceDate).append("，原因：").append(dto.getMemo()).toString());
            orderTrackDto.setTrackStaffId(dto.getBokStaffId());
            orderTrackDto.setTrackStaffName(dto.getBokStaffName());
            // a failed track entry does not undo the date change
            try
            {
                OrderManagerClient orderManagerClient = new OrderManagerClient();
                orderManagerClient.trackOrder(orderTrackDto);
            }
            catch (NamingException e)
            {
            }
            catch (UOSException e1)
            {
            }
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }

    }

    /**
     * Returns the precontract work order id for the order. Taches are scanned in workflow order,
     * and for each one whose definition has isPrecontract "1" the DAO looks up a work order. The
     * first work order found decides the result: its id when its state is "10I" or "10D",
     * otherwise -1. Flagged taches without a work order are skipped, and null means no such work
     * order exists for any flagged tache.
     */
    public Long getPrecontractWorkOrder(Long orderId)
        throws UOSException
    {
        OrderManagerDAO orderDAO = OrderManagerDAOFactory.getDAO();
        TestUOSFlowClient client = new TestUOSFlowClient();
        TacheManager tacheManager = new TacheManager();
        BookingDAO bookingDAO = BookingDAOFactory.getDAO();
        try
        {
            OrderDto dto = new OrderDto();
            dto.setId(orderId);
            dto = orderDAO.queryOrderBaseInfoByDto(dto);
            TacheDto tacheInfo[] = client.getTaches(dto.getProcessinstanceid());
            for (int i = 0; i < tacheInfo.length; i++)
            {
                Long tacheId = Long.valueOf(tacheInfo[i].getTacheId());
                TacheDefineDto tache = tacheManager.getTacheDefineDto(tacheId);
                if ("1".equals(tache.getIsPrecontract()))
                {
                    WorkOrderDto workOrder = bookingDAO.getPrecontractWorkOrder(orderId, tache.getId());
                    if (workOrder != null)
                    {
                        String state = workOrder.getWorkOrderState();
                        if ("10I".equals(state) || "10D".equals(state))
                            return workOrder.getId();
                        else
                            return new Long(-1L);
                    }
                }
            }

            return null;
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public Long hasBokWkldCfg(BokWkldCfgDto dto)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            return dao.hasBokWkldCfg(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public BokTimePageDto queryBokTimePage(String timeName, String areaId, int pageIndex, int pageSize)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            return dao.queryBokTimePage(timeName, areaId, pageIndex, pageSize);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public void insertBokTime(BokTimeDto dto)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            dao.insertBokTime(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public void deleteBokTime(Long timeId)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            dao.deleteBokTime(timeId);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public Long qryBokTimeIsExist(BokTimeDto dto)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            return dao.qryBokTimeIsExist(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public BokTimeDto[] queryBokTimeByArea(Long areaId)
        throws UOSException
    {
        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            return dao.queryBokTimeByArea(areaId);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    public BokTimeDto[] queryBokTimeByCond(BokWkldCfgDto cdto)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {

            return dao.queryBokTimeByCond(cdto);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }

    }

    public BokTimeDto[] queryBokTimeByAreaProd(Long areaId, Long prodId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {
            return dao.queryBokTimeByAreaProd(areaId, prodId);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }

    }

    /**
     * Returns the first related order id that differs from orderId, compared against orderId's
     * decimal text; for orderId 5 and related ids {"5", "9"} the result is "9". Null is returned
     * when every entry equals the order's own id or the list is empty.
     */
    public String queryRelaOrderById(Long orderId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {

            String relaIds[] = dao.queryRelaOrderById(orderId);

            for (int i = 0; i < relaIds.length; i++)
                if (!(orderId.toString()).equals(relaIds[i]))
                    return relaIds[i];

        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }

        return null;
    }

    /**
     * Unlike the other DAO wrappers, this one lets SQLException pass through unwrapped, so callers
     * must handle it themselves.
     */
    public String[] queryOrderId(String staffId, Long days, Long slotId, String endDate)
        throws SQLException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        return dao.queryOrderId(staffId, days, slotId, endDate);
    }

    public void updateBokInfoWorkOrdIdIsNull(Long workOrdId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {
            dao.updateBokInfoWorkOrdIdIsNull(workOrdId);
        }
        catch (SQLException ex)
        {

            throw new SystemException(ex);
        }
    }

    public WorkBookedDto[] queryBookedWorkloadByCond(WorkBookedDto dto)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            return dao.queryBookedWorkloadByCond(dto);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    /**
     * Applies a booking action to a work order and reports whether it was refused. If the work
     * order's booking state is already "10A", nothing is written and "Y" is returned. Otherwise
     * the work order gets dto.getState() as bespState and dto.getComments() as work content, and a
     * track entry with dto.getMemo() is written. When the new state is "10A", the booking row and
     * SLA dates are also stored, and "N" is returned.
     */
    public String WorkOrderBokConstruct(BokInfoDto dto)
        throws UOSException, NamingException, ParseException
    {

        String state = "N";

        WorkOrderManager workOrderManager = new WorkOrderManager();

        OrderTrackDto orderTrack = null;

        OrderManagerClient client = new OrderManagerClient();

        try
        {
            orderTrack = new OrderTrackDto();
            orderTrack.setOrderId(dto.getOrdId());
            orderTrack.setTrackStaffId(dto.getBokStaffId());
            orderTrack.setTrackStaffName(dto.getBokStaffName());
            orderTrack.setTrackComments(dto.getMemo());

            WorkOrderDto workOrderDto = new WorkOrderDto();

            WorkOrderDto wodto[] = new WorkOrderDto[1];

            workOrderDto.setId(dto.getWorkOrderId());
            workOrderDto.setBespState(dto.getState());
            workOrderDto.setWorkContent(dto.getComments());
            wodto[0] = workOrderDto;

            // A null result, meaning no booking state for the work order, is treated like any
            // state other than "10A".
            String workOrdBokState = queryBokStateByWorkOrderId(dto.getWorkOrderId());

            if (workOrdBokState != null && workOrdBokState.equals("10A"))
            {
                state = "Y";
            }
            else
            {
                // The work order update comes before the track call, so a NamingException or
                // UOSException from trackOrder propagates after the work order has already been
                // changed, and the booking insert is then skipped.
                workOrderManager.updateWorkOrder(wodto);
                client.trackOrder(orderTrack);
                if (dto.getState() != null && dto.getState().equals("10A"))
                {
                    // insertBokInfo runs before addBokDate, each with its own DAO, so an
                    // SQLException in addBokDate surfaces as SystemException after the booking row
                    // is already inserted.
                    insertBokInfo(dto);
                    addBokDate(dto);
                }
            }
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }

        return state;
    }

    public String queryBokStateByWorkOrderId(Long workOrdId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();

        try
        {
            return dao.queryBokStateByWorkOrderId(workOrdId);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }


    public BokInfoDto[] qryRelaOrderBokInfo(Long orderId)
        throws UOSException
    {

        BookingDAO dao = BookingDAOFactory.getDAO();
        try
        {
            return dao.qryRelaOrderBokInfo(orderId);
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }

    /**
     * Returns the DAO result as it is, null included; addBokDate makes the same lookup to choose
     * between insert and update.
     */
    public SoSlaDto querySoSlaInfoByOrdId(Long orderId)
        throws UOSException
    {

        OrderManagerDAO slaDao = OrderManagerDAOFactory.getDAO();
        try
        {
            SoSlaDto soSlaDTo = slaDao.querySoSlaInfo(orderId);
            return soSlaDTo;
        }
        catch (SQLException ex)
        {
            throw new SystemException(ex);
        }
    }
    /**
     * Cache for the OrderQuery class object used to name the logger; it stays null until the
     * logger field is initialized.
     */
    static Class orderQueryClass;
    /**
     * Cache for the Long class object used in getGrandInfo's parameter types; it is filled on the
     * first call and reused after that.
     */
    static Class longClass;

    /**
     * Loads a class by name with Class.forName. A ClassNotFoundException is wrapped as the cause
     * of a NoClassDefFoundError, so callers get an Error that needs no throws clause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
