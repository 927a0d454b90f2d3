/*
 * Fetches a page of a staff member's work orders through the union-task DAO and turns it into an
 * XML string for a front-end list. Each public query method calls the DAO, passes the page's
 * work-order array to generateWorkOrderXml, stores the resulting string on the page and then
 * clears the array, so callers get the XML rather than the objects. generateWorkOrderXml builds
 * one item element per work order under an items root and maps fields to attributes;
 * transferNullObj turns many null values into empty strings.
 */
package com.welvitor.iom.iomfunc.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SystemLoggerClient;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.iomfunc.dao.vmuniontask.VmUnionTaskDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.SQLException;
import java.text.ParseException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/*
 * IOM功能管理器
 */
public class FuncManager
{
    Logger _logger = Logger.getLogger(FuncManager.class);

    private SystemLoggerClient systemLoggerClient = null;

    public FuncManager()
    {
    }

    /**
     * 根据员工ID获取工作任务列表
     */
    public WorkOrderPageDto qryTasksByStaffId(long staffId, long orgId,
            long jobId, int recordIndex, int recordCount) throws SQLException,
            UOSException, ParseException, SystemException, Exception
    {
        // The DAO receives jobId before orgId, the reverse of this method's parameter order;
        // recordIndex and recordCount are passed through unchanged to select the page.
        WorkOrderPageDto workOrderPageDto = VmUnionTaskDAOFactory.getDAO()
                .getUnionTasks(staffId, jobId, orgId, recordIndex, recordCount);
        // A null page from the DAO is returned as null without further work.
        if (workOrderPageDto != null)
        {
            WorkOrderDto[] workOrderDtos = workOrderPageDto.getWorkOrderDtos();
            if (workOrderDtos != null)
            {
                // Only a non-null array is converted; an empty array still yields an items root
                // with no item children.
                workOrderPageDto
                        .setWorkOrderFrontXML(generateWorkOrderXml(workOrderDtos));
            }
            else
            {
                workOrderPageDto.setWorkOrderFrontXML(null);
            }
            // Clearing the array after conversion leaves the returned page with only the XML.
            // Clearing it before the conversion would lose the data the XML is built from.
            workOrderPageDto.setWorkOrderDtos(null);
        }

        return workOrderPageDto;
    }

    /**
     * 根据员工ID、员工组织、员工岗位获取工作任务列表
     */
    public WorkOrderPageDto qryTasksByStaffIdOrgIdsJobs(long staffId,
            String orgIds, String jobIds, int recordIndex, int recordCount)
            throws Exception
    {
        // Same flow as qryTasksByStaffId, but the organization and job filters arrive as strings
        // and go to the DAO in the order jobIds, orgIds.
        WorkOrderPageDto workOrderPageDto = VmUnionTaskDAOFactory.getDAO()
                .getUnionTasksByStaffOrgJob(staffId, jobIds, orgIds,
                        recordIndex, recordCount);

        if (workOrderPageDto != null)
        {
            WorkOrderDto[] workOrderDtos = workOrderPageDto.getWorkOrderDtos();
            if (workOrderDtos != null)
            {
                workOrderPageDto
                        .setWorkOrderFrontXML(generateWorkOrderXml(workOrderDtos));
            }
            else
            {
                workOrderPageDto.setWorkOrderFrontXML(null);
            }
            workOrderPageDto.setWorkOrderDtos(null);
        }
        return workOrderPageDto;
    }

    /**
     * Returns the serialized document. An XMLDocException from the XML helpers is rethrown as a
     * plain Exception; other exceptions, such as a NullPointerException from the chained getters,
     * pass through unchanged.
     */
    private String generateWorkOrderXml(WorkOrderDto[] workOrderDtos)
            throws SystemException, Exception
    {
        Document doc = null;
        try
        {
            doc = XMLDom4jUtils.createDocument();
            // The root element is named items, and each work order becomes one item child appended
            // under it, in array order.
            Element eltItems = doc.addElement(new QName("items"));

            if (workOrderDtos != null)
            {
                for (int i = 0; i < workOrderDtos.length; i++)
                {
                    Element eltItem = XMLDom4jUtils.appendChild(eltItems,
                            "item");
                    // dealIt carries a fixed HTML img tag as its value, identical for each row.
                    eltItem.addAttribute("dealIt",
                            "<img border=0 src=\"/IOMPROJ/images/icon/icon_do.gif\">");
                    // The chain getOrderDto().getServiceOrderDto() requires each work order to
                    // have an order, and that order a service order. A null at either level throws
                    // NullPointerException and aborts the whole list.
                    eltItem.addAttribute("accNbr", transferNullObj(
                            workOrderDtos[i].getOrderDto()
                                    .getServiceOrderDto().getAccNbr(), ""));
                    // Dates are converted through DateUtilities.getInstance().parse only when
                    // present. A missing alert, create or limit date is written as an empty string
                    // rather than left out.
                    if (workOrderDtos[i].getAlertDate() != null)
                    {
                        eltItem.addAttribute("alertDate",
                                DateUtilities.getInstance().parse(
                                        workOrderDtos[i].getAlertDate()));
                    }
                    else
                    {
                        eltItem.addAttribute("alertDate", "");
                    }
                    if (workOrderDtos[i].getCreateDate() != null)
                    {
                        eltItem.addAttribute("createDate",
                                DateUtilities.getInstance().parse(
                                        workOrderDtos[i].getCreateDate()));
                    }
                    else
                    {
                        eltItem.addAttribute("createDate", "");
                    }
                    if (workOrderDtos[i].getLimitDate() != null)
                    {
                        eltItem.addAttribute("limitDate",
                                DateUtilities.getInstance().parse(
                                        workOrderDtos[i].getLimitDate()));
                    }
                    else
                    {
                        eltItem.addAttribute("limitDate", "");
                    }
                    // Null return reason names and tache codes are likewise written as empty
                    // strings.
                    if (workOrderDtos[i].getReturnReasonName() != null)
                    {
                        eltItem.addAttribute("returnReasonName",
                                workOrderDtos[i].getReturnReasonName());
                    }
                    else
                    {
                        eltItem.addAttribute("returnReasonName", "");
                    }
                    if (workOrderDtos[i].getTacheCode() != null)
                    {
                        eltItem.addAttribute("tacheCode", workOrderDtos[i]
                                .getTacheCode());
                    }
                    else
                    {
                        eltItem.addAttribute("tacheCode", "");
                    }
                    eltItem
                            .addAttribute(
                                    "custTypeName",
                                    transferNullObj(
                                            workOrderDtos[i].getOrderDto()
                                                    .getServiceOrderDto()
                                                    .getCustTypeName(), ""));
                    // orderCode, the order priority, state and type names, the order type and the
                    // service name go straight to addAttribute without transferNullObj, so a null
                    // here is not turned into an empty string.
                    eltItem.addAttribute("orderCode", workOrderDtos[i]
                            .getOrderDto().getOrderCode());
                    eltItem.addAttribute("orderTitle", transferNullObj(
                            workOrderDtos[i].getOrderDto().getOrderTitle(), ""));
                    eltItem.addAttribute("orderPriorityName", workOrderDtos[i]
                            .getOrderDto().getOrderPriorityName());
                    eltItem.addAttribute("orderStateName", workOrderDtos[i]
                            .getOrderDto().getOrderStateName());
                    eltItem.addAttribute("orderTypeName", workOrderDtos[i]
                            .getOrderDto().getOrderTypeName());
                    eltItem.addAttribute("orderType", workOrderDtos[i]
                            .getOrderDto().getOrderType());
                    eltItem.addAttribute("serviceName", workOrderDtos[i]
                            .getOrderDto().getServiceName());
                    eltItem.addAttribute("tacheName", workOrderDtos[i]
                            .getTacheName());
                    // The null check and transferNullObj give the same result here: a missing
                    // tacheId becomes an empty string, and a present one becomes its toString
                    // form.
                    if (workOrderDtos[i].getTacheId() != null)
                    {
                        eltItem.addAttribute("tacheId", transferNullObj(
                                workOrderDtos[i].getTacheId(), ""));
                    }
                    else
                    {
                        eltItem.addAttribute("tacheId", "");
                    }
                    // Work-order code, type, type name, state name, state, whole time, left time
                    // and time unit name are passed unconverted, like the order fields above.
                    eltItem.addAttribute("workOrderCode", workOrderDtos[i]
                            .getWorkOrderCode());
                    eltItem.addAttribute("workOrderType", workOrderDtos[i]
                            .getWorkOrderType());
                    eltItem.addAttribute("workOrderTypeName",
                            workOrderDtos[i].getWorkOrderTypeName());
                    eltItem.addAttribute("workOrderStateName",
                            workOrderDtos[i].getWorkOrderStateName());
                    eltItem.addAttribute("workOrderState", workOrderDtos[i]
                            .getWorkOrderState());
                    eltItem.addAttribute("wholeTime", workOrderDtos[i]
                            .getWholeTime());
                    eltItem.addAttribute("leftTime", workOrderDtos[i]
                            .getLeftTime());
                    eltItem.addAttribute("timeUnitName", workOrderDtos[i]
                            .getTimeUnitName());
                    // From here on most values go through transferNullObj, so null ids and null
                    // party, organization, job and staff fields appear as empty strings.
                    eltItem.addAttribute("id", transferNullObj(workOrderDtos[i]
                            .getId(), ""));
                    // 操作类型字段
                    eltItem.addAttribute("operTypeName", transferNullObj(
                            workOrderDtos[i].getOperTypeName(), ""));
                    // 订单类别
                    eltItem.addAttribute("orderClass", transferNullObj(
                            workOrderDtos[i].getOrderDto().getOrderClass(), ""));
                    eltItem.addAttribute("orderClassUrl",
                            transferNullObj(workOrderDtos[i].getOrderDto()
                                    .getOrderClassUrl(), ""));
                    // 接收方信息
                    eltItem
                            .addAttribute("partyType", transferNullObj(
                                    workOrderDtos[i].getPartyType(), ""));
                    eltItem
                            .addAttribute("partyId", transferNullObj(
                                    workOrderDtos[i].getPartyId(), ""));
                    eltItem.addAttribute("partyName", transferNullObj(
                            workOrderDtos[i].getPartyName(), ""));
                    // 工单所属组织id、岗位id
                    eltItem
                            .addAttribute("orgId", transferNullObj(
                                    workOrderDtos[i].getOrgId(), ""));
                    eltItem
                            .addAttribute("jobId", transferNullObj(
                                    workOrderDtos[i].getJobId(), ""));
                    // 定责员工
                    eltItem.addAttribute("distillStaffId", transferNullObj(
                            workOrderDtos[i].getDistillStaffId(), ""));
                    // 订单ID
                    if (workOrderDtos[i].getBaseOrderId() != null)
                    {
                        // As with tacheId, orderId is the base order id's string form or an empty
                        // string; templateDefineId below follows the same rule.
                        eltItem.addAttribute("orderId", transferNullObj(
                                workOrderDtos[i].getBaseOrderId(), ""));
                    }
                    else
                    {
                        eltItem.addAttribute("orderId", "");
                    }
                    if (workOrderDtos[i].getTemplateDefineId() == null)
                    {
                        eltItem.addAttribute("templateDefineId", "");
                    }
                    else
                    {
                        eltItem.addAttribute("templateDefineId", transferNullObj(
                                workOrderDtos[i].getTemplateDefineId(), ""));
                    }
                    // isPrecontactInst is added as is when present, or as an empty string when
                    // absent.
                    if (workOrderDtos[i].getIsPrecontactInst() == null)
                    {
                        eltItem.addAttribute("isPrecontactInst", "");
                    }
                    else
                    {
                        eltItem.addAttribute("isPrecontactInst",
                                workOrderDtos[i].getIsPrecontactInst());
                    }
                    // bespDate is converted like the other dates, or written as an empty string
                    // when absent.
                    if (workOrderDtos[i].getBespDate() != null)
                    {
                        eltItem.addAttribute("bespDate", DateUtilities.getInstance()
                                .parse(workOrderDtos[i].getBespDate()));
                    }
                    else
                    {
                        eltItem.addAttribute("bespDate", "");
                    }
                    
                    // isOvertime is copied unconverted. FONT_COLOR is added only for the codes 10V
                    // and 10A, with a different fixed value for each; any other value, including
                    // null, leaves FONT_COLOR off the item.
                    eltItem.addAttribute("isOvertime",workOrderDtos[i].getIsOvertime());
                    if("10V".equals(workOrderDtos[i].getIsOvertime())){
                    	eltItem.addAttribute("FONT_COLOR","FF0000");
                    }else if("10A".equals(workOrderDtos[i].getIsOvertime())){
                    	eltItem.addAttribute("FONT_COLOR","7F00FF");
                    }
                }
            }
        }
        catch (XMLDocException e)
        {
            // Only the message is carried into the new Exception; the original exception is not
            // attached as its cause.
            throw new Exception(e.getMessage());
        }
        // doc is non-null here, because any failure before it was assigned leaves the method
        // through an exception.
        return doc.asXML();
    }

    /**
     * Returns defaultValue for null and otherwise obj.toString(), so a Long id of 42 becomes the
     * attribute text "42".
     */
    private String transferNullObj(Object obj, String defaultValue)
    {
        if (obj == null)
            return defaultValue;
        else
            return obj.toString();
    }
}
