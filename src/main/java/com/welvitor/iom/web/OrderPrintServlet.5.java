package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import javax.servlet.http.HttpServlet;
import org.dom4j.Document;

public class OrderPrintServlet extends HttpServlet {

    private static final String NUMBER_EXCEED_INFO = new StringBuffer().append(CommonRes.get("common_msg_orderprintservlet_001")).append(5000).append(
            CommonRes.get("common_msg_orderprintservlet_002")).toString();

    private static String langCode = null;

    /**
     * 
     * <p>
     * 产生工单查询打印相关内容，表头以外的部分
     * </p>
     * @param dtos
     * @return String
     */
    private String getrWorkOrderQueryItems(WorkOrderDto[] dtos) {
        if (dtos == null) {
            return "";
        }

        StringBuffer resultBuffer = new StringBuffer();

        for (int i = 0; i < dtos.length; i++) {
            resultBuffer.append("<tr>").append(
            // 订单名称
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getOrderTitle(), "")).append(
                                    "</td>").toString()).append(
            // 服务种类【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getServiceName(), "")).append(
                                    "</td>").toString()).append(
            // 环节【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getTacheName(), "")).append(
                                    "</td>").toString()).append(
            // 工单Id【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getId(), "")).append("</td>").toString()).append(
            // 工单编码【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getWorkOrderCode(), "")).append(
                                    "</td>").toString());

            if (dtos[i].getCreateDate() != null) {
                // 派发时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getCreateDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }

            if (dtos[i].getLimitDate() != null) {
                // 最迟完成时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getLimitDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append(
            // 订单编号【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getOrderCode(), ""))
                            .append("</td>").toString()).append(
            // 业务号码【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getAccNbr(), ""))
                            .append("</td>").toString()).append(
            // 操作类型【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOperTypeName(), "")).append(
                                    "</td>").toString()).append(
            // 工单状态【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getWorkOrderStateName(), "")).append(
                                    "</td>").toString()).append(
            // 订单状态【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getOrderStateName(), ""))
                            .append("</td>").toString()).append(
            // 订单级别【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getOrderPriorityName(), ""))
                            .append("</td>").toString());

            if (dtos[i].getAlertDate() != null) {
                // 预警时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getAlertDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }

            resultBuffer.append(
            // 订单类型【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getOrderTypeName(), ""))
                            .append("</td>").toString()).append(
            // 工单类型【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getWorkOrderTypeName(), "")).append(
                                    "</td>").toString());
            if (dtos[i].getFinishDate() != null) {
                // 完成时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getFinishDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append(
            // 超期时长【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getPassTime(), "")).append(
                                    "</td>").toString());

            if (dtos[i] != null && dtos[i].getCustDto() != null) {
                // 客户名称【客户基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getCustDto().getCustName(), "")).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            if (dtos[i] != null && dtos[i].getCustDto() != null
                    && dtos[i].getCustDto().getLinkmanDtos() != null
                    && dtos[i].getCustDto().getLinkmanDtos().length > 0
                    && dtos[i].getCustDto().getLinkmanDtos()[0].getHomePhone() != null) {
                // 联系电话1【客户基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getCustDto().getLinkmanDtos()[0].getHomePhone(),
                                        "")).append("</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }

            if (dtos[i] != null && dtos[i].getOrderDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto().getAddrName() != null) {
                // 详细地址
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto()
                                        .getAccessDto().getAddrName(), "")).append("</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }

            if (dtos[i] != null && dtos[i].getOrderDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto().getExchName() != null) {
                // 局向
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto()
                                        .getAccessDto().getExchName(), "")).append("</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append("</tr>");
        }
        return resultBuffer.toString();
    }

    /**
     * 
     * <p>
     * 将查询的结果集转换成Xls字符串，用于在页面打印
     * </p>
     * @param queryConditionDtoContent
     * @param encoding
     * @return String
     * @throws SQLException
     * @throws UOSException
     * @throws UnsupportedEncodingException
     */
    private String generateXlsForSelfTaskQuery(String queryConditionDtoContent, String encoding)
            throws SQLException, UOSException, UnsupportedEncodingException {
        String retStr = null;

        WorkOrderDto[] dtos = null;
        ByteArrayInputStream byteInput = new ByteArrayInputStream(queryConditionDtoContent.getBytes());
        // 反序列化 QryConditionDto 为对象

        Document doc = XMLDom4jUtils.fromXML(new InputStreamReader(byteInput, encoding), encoding);
        QryConditionDto qryConditionDto = (QryConditionDto) ExecutionSerializer.singleton()
                .getFunctionFromXml(doc).getParameters()[0];
        /**
         *  xls打印的时候，最多输出5000条记录
         */
        WorkOrderPageDto workOrderPageDto = WorkOrderQueryDAOFactory.getDAO().queryWorkOrderByCond(
                qryConditionDto, 1, 5000);
        if (workOrderPageDto != null) {
            //超出总数时
            if (workOrderPageDto.getTotalRecords() >= 5000) {
                retStr = NUMBER_EXCEED_INFO;
            } else {
                dtos = workOrderPageDto.getWorkOrderDtos();
                retStr = createXlsForSelfTaskQuery(dtos);
            }
        }
        return retStr;
    }

    /**
     * 
     * <p>
     * 创建工单查询打印输出
     * </p>
     * @param dtos
     * @return String
     */
    private String createXlsForSelfTaskQuery(WorkOrderDto[] dtos) {
        StringBuffer rValue = new StringBuffer();
        rValue.append(getXlsHeader());
        rValue
                .append(
                        "<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append("<tr>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.custOrderCode", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("order.orderTitle", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("order.serviceName", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("order.tache", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("order.work_order_code", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.assign_date", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.finish_date", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.order_code", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.busi_code", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.operate_type", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.workorder_state", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.workorder_type", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175> "
                                + I18NResource.getResource("common.order_type", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.alarm_date", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.order_grade", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.customer_type", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.bespDate", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.exchName", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.addrName", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.custGradeName", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.custName", langCode) + "</td>")
                .append("</tr>");

        rValue.append(getSelfTaskQueryItems(dtos));
        rValue.append(getXlsBottom());

        return rValue.toString();
    }

    /**
     * 
     * <p>
     * 产生工单查询表格头以外部分
     * </p>
     * @param dtos
     * @return String
     */
    private String getSelfTaskQueryItems(WorkOrderDto[] dtos) {
        if (dtos == null) {
            return "";
        }

        StringBuffer resultBuffer = new StringBuffer();

        for (int i = 0; i < dtos.length; i++) {
            resultBuffer.append("<tr>").append(
            //客户工单编号：工单基本信息
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getCustOrderCode(),
                                    "")).append("</td>").toString()).append(
            //订单名称：订单基本信息
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getOrderTitle(), "")).append("</td>").toString()).append(
            //服务类别：【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getServiceName(), "")).append("</td>").toString()).append(
            //所处环节：【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getTacheName(), "")).append("</td>").toString()).append(
            //工单编号：【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getWorkOrderCode(), "")).append("</td>").toString());

            if (dtos[i].getCreateDate() != null) {
                // 派发时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getCreateDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }

            if (dtos[i].getLimitDate() != null) {
                // 最迟完成时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getLimitDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append(
            // 订单编号【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getOrderCode(), "")).append("</td>").toString()).append(
            // 业务号码【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getAccNbr(), "")).append("</td>").toString()).append(
            // 操作类型【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOperTypeName(), "")).append("</td>").toString()).append(
            // 工单状态【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getWorkOrderStateName(), "")).append("</td>").toString()).append(
            // 工单类型【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getWorkOrderTypeName(), "")).append("</td>").toString()).append(
            // 订单类型【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getOrderTypeName(), "")).append("</td>").toString());
            if (dtos[i].getAlertDate() != null) {
                // 预警时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getAlertDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append(
            // 订单级别【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getOrderPriorityName(), "")).append("</td>").toString()).append(
            // 客户类型【客户基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getCustTypeName(),
                                    "")).append("</td>").toString()).append(
                    // 预约上门时间【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getBespDate(), "")).append("</td>").toString());

            if (dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto() != null) {
                resultBuffer.append(
                // 安装地 局向【订单实例信息】
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(
                                        dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto()
                                                .getAccessDto().getExchName(), "")).append(
                                "</td>").toString()).append(
                // 安装地 详细地址【订单实例信息】
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(
                                        dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto()
                                                .getAccessDto().getAddrName(), "")).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>").append(
                        "<td rowspan=1 class='xl27'></td>");
            }

            if (dtos[i].getCustDto() != null) {
                // 客户等级【客户基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getCustDto().getCustGradeName(), "")).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            if (dtos[i].getCustDto() != null) {
                // 客户名称【客户基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getCustDto().getCustName(), "")).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append("</tr>");
        }
        return resultBuffer.toString();
    }

}
