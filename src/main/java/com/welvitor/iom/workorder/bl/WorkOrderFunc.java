/*
 * Helper operations over work orders built on DAO factories: a check on whether a work order may
 * be created, an insert of a work order resource record, and two lookups that resolve a work
 * order's template definition and write it back. Both template lookups read the work order and
 * then its base order for area and service. They map the tache definition to a tache ID, ask
 * TemplateManager for the template, and update the work order with only the ID and the template
 * set. Each method obtains its DAOs anew on every call, and the class keeps no state besides the
 * logger.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.tache.dao.tache.TacheDAO;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;
import com.welvitor.iom.template.bl.TemplateManager;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAO;
import com.welvitor.iom.workorder.dao.workorder.WorkOrderDAOFactory;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderres.WorkOrderResDAO;
import com.welvitor.iom.workorder.dao.workorderres.WorkOrderResDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderResDto;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class WorkOrderFunc {

    private static Logger log = Logger.getLogger(WorkOrderFunc.class);

    /**
     * 是否可以生成工单
     * 
     * @param orderId 订单ID
     * @param tacheId 环节ID
     * @param operId 操作类型
     * @return 是否可以生成工单
     * @throws com.welvitor.iom.workorder.bl.WorkOrderException
     */
    public boolean isCreateWorkOrder(Long orderId, Long tacheId, Long operId)
        throws WorkOrderException {
        // Starts as true and no statement below changes it, so the method returns true whenever
        // the queries complete; a SQLException is turned into a WorkOrderException instead.
        boolean flag = true;
        OrderManagerDAO orderManagerDao = OrderManagerDAOFactory.getDAO();
        try {
            Collection<OrderChangeRelaDto> col =
                orderManagerDao.queryOrderRelaList(orderId);
            if (col.size() < 0) {
                return flag;
            }

            Iterator<OrderChangeRelaDto> iterator = col.iterator();
            while (iterator.hasNext()) {
                OrderChangeRelaDto dto = iterator.next();
                // One query runs per related order, using each relation's current order ID with
                // the same tache and operation IDs.
                Object workOrderId =
                    WorkOrderManagerDAOFactory.getDAO().queryNormalPassTach(
                        dto.getCurrentOrderId(), tacheId, operId);
                if (workOrderId != null) {
                }
            }
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkOrderError workOrderError =
                new WorkOrderError(WorkOrderError.IS_CREATE_WORK_ORDER);
            // Rethrows with the IS_CREATE_WORK_ORDER code; this constructor keeps only
            // e.getMessage(), and only the message was logged above as well.
            throw new WorkOrderException(workOrderError, e);
        }
        return flag;
    }

    /**
     * Inserts a resource record for a work order and returns whatever the DAO's insert returns;
     * the caller's DTO is changed in place before the insert.
     */
    public WorkOrderResDto insertWorkOrderRes(WorkOrderResDto dto)
        throws SQLException {
        WorkOrderResDAO workOrderResDao =
            WorkOrderResDAOFactory.getDAO();
        // paramId is forced to 1, replacing any value the caller set.
        dto.setParamId(new Long(1));

        return workOrderResDao.insertWorkOrderRes(dto);
    }

    /**
     * 根据工单查找对应的模板定义ID,若不存在则查询后回写到工单
     * 
     * @param workOrderId 工单ID
     * @return 模板定义ID
     * @throws java.sql.SQLException
     * @throws com.zterc.uos.UOSException
     */
    public Long findOrCreateTmpId(Long workOrderId) throws SQLException,
        UOSException {
        // A null ID returns null without touching the database.
        if (workOrderId == null) {
            return null;
        }
        TemplateManager templateManager = new TemplateManager();
        Long templateDefineId = null;
        TacheDAO tacheDao = TacheDAOFactory.getDAO();
        WorkOrderManagerDAO workOrderManagerDao =
            WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDAO workOrderDao =
            WorkOrderDAOFactory.getDAO();

        WorkOrderDto workOrderDto =
            workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId);
        // If no work order matches the ID, the method returns null and writes nothing.
        if (workOrderDto != null) {
            // 根据工单的模板定义ID是否存在，来判断是否需要去订单那里获得
            templateDefineId = workOrderDto.getTemplateDefineId();
            // A lookup and write-back happen only when the work order has no template yet; an
            // existing template is returned as it is, with no update.
            if (templateDefineId == null) {
                OrderDto orderDto =
                    workOrderManagerDao.queryOrderInfoByKey(workOrderDto
                        .getBaseOrderId());
                // The template is chosen by the tache ID taken from the work order's tache
                // definition, the area and service of its base order, and its operation ID.
                templateDefineId =
                    templateManager.queryTemplateDef(
                        tacheDao.getTacheDefineByKey(
                            workOrderDto.getTacheDefineId())
                            .getTacheId(),
                        orderDto.getAreaId(),
                        orderDto.getServiceId(), workOrderDto.getOperId());

                // A new DTO holding only the ID and the template is sent, so updateWorkOrder
                // receives just these two values set.
                WorkOrderDto updateDto = new WorkOrderDto();
                updateDto.setId(workOrderId);
                updateDto.setTemplateDefineId(templateDefineId);
                workOrderDao.updateWorkOrder(updateDto);
            }
        }

        return templateDefineId;
    }

    /**
     * 根据工单和模板样式查询模板定义ID,并回写到工单
     * 
     * @param workOrderId 工单ID
     * @param style 模板样式
     * @return 模板定义ID
     * @throws java.sql.SQLException
     * @throws com.zterc.uos.UOSException
     */
    public Long findOrCreateTmpIdByStyle(Long workOrderId, String style)
        throws SQLException, UOSException {
        if (workOrderId == null) {
            return null;
        }
        TemplateManager templateManager = new TemplateManager();
        Long templateDefineId = null;
        TacheDAO tacheDao = TacheDAOFactory.getDAO();
        WorkOrderManagerDAO workOrderManagerDao =
            WorkOrderManagerDAOFactory.getDAO();
        WorkOrderDAO workOrderDao = WorkOrderDAOFactory.getDAO();

        // Unlike findOrCreateTmpId, any template already on the work order is ignored, and the
        // lookup by style always runs.
        WorkOrderDto workOrderDto =
            workOrderManagerDao.queryWorkOrderInfoByKey(workOrderId);
        OrderDto orderDto =
            workOrderManagerDao.queryOrderInfoByKey(workOrderDto
                .getBaseOrderId());
        // Uses the same inputs as queryTemplateDef in findOrCreateTmpId, plus the style.
        templateDefineId =
            templateManager.queryTemplateDefByStyle(
                tacheDao
                    .getTacheDefineByKey(workOrderDto.getTacheDefineId())
                    .getTacheId(), orderDto.getAreaId(), orderDto
                    .getServiceId(), workOrderDto.getOperId(), style);

        WorkOrderDto updateDto = new WorkOrderDto();
        updateDto.setId(workOrderId);
        updateDto.setTemplateDefineId(templateDefineId);
        // Overwrites any template stored before, so a later findOrCreateTmpId call for this work
        // order returns this style's template instead of looking one up.
        workOrderDao.updateWorkOrder(updateDto);

        return templateDefineId;
    }
}
