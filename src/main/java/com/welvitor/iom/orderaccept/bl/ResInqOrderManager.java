/*
 * Creates and manages resource inquiry orders that hang under a parent require order, and exposes
 * lookups, device type and price upkeep, and an XML listing over the same data. addResInqOrder
 * writes a generic order row and an inquiry row under one new id, then copies resource-affirm data
 * and key info from the parent. startFlowInstance later walks every inquiry order of a require
 * order and creates, checks, links and starts a workflow instance for each. Most other methods get
 * a DAO from its factory on every call, so no state is shared between calls, and wrap SQLException
 * in SystemException.
 */
package com.welvitor.iom.orderaccept.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAO;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOImpl;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAO;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAOFactory;
import com.welvitor.iom.orderaccept.dao.resaffirmsty.ResAffirmStyDAO;
import com.welvitor.iom.orderaccept.dao.resaffirmsty.ResAffirmStyDAOFactory;
import com.welvitor.iom.orderaccept.dao.resinqorder.ResInqOrderDAO;
import com.welvitor.iom.orderaccept.dao.resinqorder.ResInqOrderDAOFactory;
import com.welvitor.iom.orderaccept.dto.DevPriceDto;
import com.welvitor.iom.orderaccept.dto.DevTypeDto;
import com.welvitor.iom.orderaccept.dto.OrderRecDevPageDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderSchemeDto;
import com.welvitor.iom.orderaccept.dto.ResAssignResultDto;
import com.welvitor.iom.orderaccept.dto.ResInqOrderDto;
import com.welvitor.iom.orderaccept.dto.ResInqTypeDto;
import com.welvitor.iom.workorder.bl.WorkOrderQuery;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class ResInqOrderManager {
    /**
     * Returns the new id, which is used for the order row, the inquiry row, the affirm rows and
     * the copied key info. Only SQLException is wrapped in SystemException; the
     * RequireOrderException thrown below and any other exception pass up unchanged.
     */
    public Long addResInqOrder(ResInqOrderDto resInqOrderDto) throws UOSException, Exception {
        AssistOrderDAO assistOrderDAO = AssistOrderDAOFactory.getDAO();
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        OrderDAO orderDAO = OrderDAOFactory.getDAO();
        OrderDto orderDto = new OrderDto();
        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        ResAffirmStyDAO resAffirmStyDAO = ResAffirmStyDAOFactory.getDAO();
        ResAffirmSty resAffirm = new ResAffirmSty();
       
        try {
        	// The service id for "RESINQ" is checked before anything is written. If it is null,
        	// the method throws before any row exists for this call.
        	Long serviceId = assistOrderDAO.queryServiceId("RESINQ");
        	if(serviceId == null){
        		throw new RequireOrderException(new RequireOrderError("requireorder-error-0002")); 
            }
    		orderDto.setServiceId(serviceId);
            // One id from queryOrderId serves the order row and the inquiry row, so the two
            // records share a key and can be joined by it.
            Long orderId = assistOrderDAO.queryOrderId();
            String orderCode = orderDAO.makeOrderCode(orderId, "RESINQ");
            
    	   orderDto.setId(orderId);
    	   orderDto.setOrderCode(orderCode);
    	   orderDto.setAreaId(resInqOrderDto.getAreaId());
    	   orderDto.setOrderClass("10Q");
    	   orderDto.setOrderType("10N");
    	   OrderDto dto = new OrderDto();
    	   dto.setId(resInqOrderDto.getRequireOrderId());
    	   // The parent order is looked up by the require order id, and only its priority is
    	   // copied onto the new order.
    	   dto = orderManagerDAO.queryOrderBaseInfoByDto(dto);
    	   orderDto.setOrderPriority(dto.getOrderPriority());
    	   orderDto.setOrderState("10I");
    	   orderDto.setServiceCode("RESINQ");
    	   orderDto.setExecuteSystem("IOM");
    	   orderDto.setParentOrdId(resInqOrderDto.getRequireOrderId());
    	   orderDto.setOrderTitle(resInqOrderDto.getOrderTitle());
    	   // The order row is inserted before the inquiry row. Both use the same orderId, and the
    	   // inquiry row also reuses the generated order code as its own code.
    	   orderDAO.insertOrder(orderDto);
    	   
    	   resInqOrderDto.setId(orderId);
    	   // The inquiry row gets state "10A", while the order row above was given order state
    	   // "10I"; the two state fields are set separately.
    	   resInqOrderDto.setState("10A");
    	   resInqOrderDto.setResInqOrderCode(orderCode);
    	   resInqOrderDAO.insertResInqOrder(resInqOrderDto);
    	   
    	   // Both arrays are read from the parent order. They are passed on only when both are
    	   // non-null and non-empty, so if either is missing, no affirm rows are written for the
    	   // new order.
    	   String[] resSvcIds = resAffirmStyDAO.queryResSvcId(orderDto.getParentOrdId());
    	   String[] serviceCodes = resAffirmStyDAO.queryServiceId(orderDto.getParentOrdId());
    	   
    	   if(resSvcIds != null && resSvcIds.length > 0 && serviceCodes != null && serviceCodes.length > 0)
    	   {
    		   resAffirm.insertResAffirmSty(orderId, serviceCodes, resSvcIds);
    	   }
    	   
    	   // The parent's key info is copied under the new order id when it exists. If there is
    	   // none, the step is skipped without error.
    	   OrderKeyInfoDto keyInfoDto = orderManagerDAO.selectOrderKeyInfo(orderDto.getParentOrdId());
    	   if(keyInfoDto != null){
    		   keyInfoDto.setId(orderId);
    		   orderManagerDAO.insertOrderKeyInfo(keyInfoDto);
    	   }
    	   
            return orderId;
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * 添加资源清单
     * entity - ResInqOrder
     * @param resInqOrderDtos
     * @throws UOSException
     */
    public void addResInqOrders(ResInqOrderDto[] resInqOrderDtos) throws UOSException, Exception {
        // Orders are added one after another, in array order. The first exception stops the loop,
        // and later entries are not processed.
        for (int index = 0; index < resInqOrderDtos.length; index++)
            addResInqOrder(resInqOrderDtos[index]);
    }
    
    public ResInqTypeDto[] queryResInqType() throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        ResInqTypeDto[] resInqTypeDtos = null;
        try {
            resInqTypeDtos = resInqOrderDAO.queryResInqType();
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return resInqTypeDtos;
    }
    
    
    public ResInqOrderDto[] queryResInqOrderByRequireOrderId(Long requireOrderId) throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        try {
            return resInqOrderDAO.queryResInqOrderByRequireOrderId(requireOrderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    
    public ResInqOrderDto queryResInqOrderForStart(Long requireOrderId, String partyName, String partyId, String partyType) throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        try {
            return resInqOrderDAO.queryResInqOrderForStart(requireOrderId, partyName, partyId, partyType);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    
    /**
     * The steps run in a fixed order: assignment rows, then the blob for each, then projects
     * linked to those rows, then the attachment. Every later step indexes the arrays returned by
     * the earlier ones, so ids, resInqOrderIds and the returned id arrays must line up by
     * position.
     */
    public void insertProjectAndResAssign(Long[] ids, Long[] resInqOrderIds, String bzlj, String partyName, Long attachId, String docName) throws UOSException, SQLException {
        RequireOrderOperDAO requireOrderOperDAO = RequireOrderOperDAOFactory.getDAO();
        
        OrderInterfaceDAO orderInterfaceDAO = new OrderInterfaceDAOImpl();
        
        ResInqOrderDAO resInorderDAO = ResInqOrderDAOFactory.getDAO();
        
        try {
            // 保存project_res_assign_id
            Long[] project_res_assign_ids = requireOrderOperDAO.insertResAssgin(ids);
            
            // 取得配置报文
            byte[] bytes = bzlj.getBytes();
            
            // 将相同的配置报文写进blob字段
            for (int index = 0; index < ids.length; index++)
                orderInterfaceDAO.writeBlob(project_res_assign_ids[index], bytes);
            
            // 将配置项目和配置报文关联，生成project_id
            Long[] project_ids = resInorderDAO.insertProject(resInqOrderIds, ids, project_res_assign_ids, partyName);
            
            // 更新配置项目附件
            if (attachId != null)

                for (int index = 0; index < project_ids.length; index++)
                    requireOrderOperDAO.updateProjectAttach(attachId, project_ids[index]);
            
        } catch (SQLException e) {
            throw new SystemException(e);
        } catch (UOSException e) {
            // UOSException is rethrown unchanged, so only SQLException is converted to
            // SystemException.
            throw e;
        }
    }
    
    /**
     * Returns null when the DAO finds no record. Otherwise, the resource flag comes from the
     * parent require order's preOccupy value. For example, "1" or "Y" gives the COMMON_MSG_YES
     * text, while "0", "N" or null give COMMON_MSG_NO.
     */
    public ResInqOrderDto queryResInqOrderInfo(Long resInqOrderId) throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        ResInqOrderDto dto = new ResInqOrderDto();
        
        try {
            dto = resInqOrderDAO.queryResInqOrderInfo(resInqOrderId);
            
            //根据require_order_id查询出用户是否提交了预占资源申请
            if (dto != null) {
                RequireOrderOperDAO requireOrderOperDAO = RequireOrderOperDAOFactory.getDAO();
                // If no require order is found, resFlag is left as the DAO returned it.
                RequireOrderDto orderDto = requireOrderOperDAO.selectRequireOrder(dto.getRequireOrderId());
                if (orderDto != null) {
                    dto.setResFlag(((orderDto.getPreOccupy() != null) && ((orderDto.getPreOccupy().equals("1")) || (orderDto.getPreOccupy().equals("Y")))) ? CommonRes.get("COMMON_MSG_YES")
                    
                    : CommonRes.get("COMMON_MSG_NO"));
                }
            }
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        
        return dto;
    }
    
    /**
     * The work order is resolved to its base order id and party fields, and the lookup is then
     * delegated to queryResInqOrderForStart.
     */
    public ResInqOrderDto queryResInqOrderForModify(Long workOrderId) throws UOSException {
        WorkOrderQuery query = new WorkOrderQuery();
        
        WorkOrderDto workOrderDto = query.queryResNoSpc(workOrderId);
        
        return queryResInqOrderForStart(workOrderDto.getBaseOrderId(), workOrderDto.getPartyName(), workOrderDto.getPartyId(), workOrderDto.getPartyType());
    }
    
    /**
     * The order row is updated only when an area id is given, and then only its id and area are
     * set on the update DTO. The inquiry row is updated in every case.
     */
    public void updateResInqOrder(ResInqOrderDto resInqOrderDto) throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        try {
            if (resInqOrderDto.getAreaId() != null) {
                OrderDAO orderDAO = OrderDAOFactory.getDAO();
                OrderDto orderDto = new OrderDto();
                
                orderDto.setId(resInqOrderDto.getId());
                orderDto.setAreaId(resInqOrderDto.getAreaId());
                orderDAO.updateOrder(orderDto);
            }
            resInqOrderDAO.updateResInqOrder(resInqOrderDto);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    
    public ResInqOrderDto[] queryResInqOrderForMod(Long requireOrderId) throws UOSException {
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        try {
            return dao.queryResInqOrderForMod(requireOrderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    
    /**
     * The flow client connects once with staff, position and org ids "-1" and an empty password,
     * and the same login is used to create every instance. The method returns true whenever no
     * exception is thrown.
     */
    public boolean startFlowInstance(Long requireOrderId, Long workOrderId) throws UOSException {
        ResInqOrderDto[] resInqOrderDtos = this.queryResInqOrderByRequireOrderId(requireOrderId);
        RequireOrderDto dto = null;
        ResInqOrderDto dto1 = null;
        UOSFlowClient flowClient = new UOSFlowClient();
        WMConnectInfo wmConnectInfo = new WMConnectInfo("-1", "", "-1", "-1");
        LoginDto loginDto = new LoginDto();
        
        loginDto.setStaffId("-1");
        loginDto.setPassword("");
        loginDto.setPositionId("-1");
        loginDto.setOrgId("-1");
        
        flowClient.connect(wmConnectInfo);
        OrderManager orderManager = new OrderManager();
        OrderDAO orderDAO = OrderDAOFactory.getDAO();
        
        // Each inquiry order goes through these steps: create the flow instance, reread the order,
        // check its state, store the work order id on both rows, then start the process. An
        // exception partway leaves earlier orders already started.
        for (int i = 0; i < resInqOrderDtos.length; i++) {
            // 创建流程实例
            orderManager.createFlowInstance(resInqOrderDtos[i].getId(), null, loginDto);
            // 查询工单
            OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
            OrderDto orderDto = new OrderDto();
            orderDto.setId(resInqOrderDtos[i].getId());
            // The order is reread after createFlowInstance because the process instance id used to
            // start the flow is taken from this fresh copy.
            orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);

            // The order must still be in state "10I" after the instance is created; otherwise
            // "order-error-0015" is thrown and the remaining orders are not handled.
            if (!orderDto.getOrderState().equals("10I"))
                throw new OrderManagerException("order-error-0015");
            // 更新work_order_id
            OrderDto updateOrderDto = new OrderDto();
            updateOrderDto.setId(resInqOrderDtos[i].getId());
            updateOrderDto.setWorkOrderId(workOrderId);
            // Only the id and work order id are set, so this update writes the work order link to
            // the order row.
            orderDAO.updateOrder(updateOrderDto);
            // 更新work_order_id
            resInqOrderDtos[i].setWorkOrderId(workOrderId);
            // This also goes through updateResInqOrder, which touches the order row's area again
            // only when the DTO carries an area id.
            updateResInqOrder(resInqOrderDtos[i]);

            // 启动流程
            flowClient.startProcessInstance(orderDto.getProcessinstanceid().toString());
        }
        
        return true;
    }
    
    
    /**
     * The inquiry row is deleted first, then the order row with the same id. Both use the id that
     * addResInqOrder gave them.
     */
    public void deleteResInqOrder(Long resInqOrderId) throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        
        try {
            resInqOrderDAO.deleteResInqOrder(resInqOrderId);
            resInqOrderDAO.deleteOrder(resInqOrderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    public ResAssignResultDto queryResAssignResult(Long requireOrderId) throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        
        try {
            return resInqOrderDAO.queryResAssignResult(requireOrderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    public RequireOrderSchemeDto[] queryRequireOrderScheme(Long requireOrderId) throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        RequireOrderSchemeDto[] orderSchemeDtos = null;
        try {
            orderSchemeDtos = resInqOrderDAO.selectSchemeByRequireOrderId(requireOrderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return orderSchemeDtos;
    }
    
    
    public RequireOrderSchemeDto addRequireOrderScheme(RequireOrderSchemeDto dto) throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        RequireOrderSchemeDto orderSchemeDto;
        try {
            orderSchemeDto = resInqOrderDAO.insertRequireOrderScheme(dto);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return orderSchemeDto;
    }
    
    public OrderDto[] queryOrderInfoByRequireOrderId(Long requireOrderId) throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        OrderDto[] orderDtos;
        try {
            orderDtos = resInqOrderDAO.queryOrderInfoByRequireOrderId(requireOrderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return orderDtos;
    }
    
    public String queryServiceCode(Long orderId) throws UOSException {
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        // The empty string is replaced by whatever the DAO returns, including null.
        String serviceCode = "";
        try {
            serviceCode = resInqOrderDAO.queryServiceCode(orderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return serviceCode;
    }
    
    /**
     * 根据资源清单ID，获取所对应的资源结果
     * 
     * @param resInqOrderId 资源清单ID
     * @return 资源结果Dto
     * @throws UOSException
     */
    public ResAssignResultDto[] selectResAssignResult(Long resInqOrderId) throws UOSException {
        ResAssignResultDto[] resAssignResultDtos = null;
        ResInqOrderDAO resInqOrderDAO = ResInqOrderDAOFactory.getDAO();
        
        try {
            resAssignResultDtos = resInqOrderDAO.selectResAssignResult(resInqOrderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return resAssignResultDtos;
    }
    
    
    /**
     * 分页查询设备记录
     * 
     * @param paging 分页条件
     * @param page 当前页号
     * @param rows 每页记录数
     * @return 分页结果
     * @throws UOSException
     */
    public OrderRecDevPageDto queryOrderRecDevPage(OrderRecDevPageDto paging, int page, int rows)
            throws UOSException {
        OrderRecDevPageDto ordersPage = null;
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        
        try {
            ordersPage = dao.queryOrderRecDevPage(paging, page, rows);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return ordersPage;
    }
    
    /**
     * Unlike most methods here, this and the three device price methods below pass SQLException
     * straight to the caller instead of wrapping it.
     */
    public void caculateScmCost(long resInqId, float firstDis) throws SQLException {
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        dao.caculateScmCost(resInqId, firstDis);
    }
    
    public long insertDevPrice(DevPriceDto devPrice) throws SQLException, UOSException {
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        return dao.insertDevPrice(devPrice);
    }
    
    public void updateDevPrice(DevPriceDto devPrice) throws SQLException {
        
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        dao.updateDevPrice(devPrice);
    }
    
    public void deleteDevPrice(long devPriceId) throws SQLException {
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        dao.deleteDevPrice(devPriceId);
    }
    
    /**
     * The anyAll flag is passed to the DAO unchanged; its effect on the result is decided there.
     */
    public DevTypeDto[] queryAllDevType(boolean anyAll) throws UOSException {
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        try {
            return dao.queryAllDevType(anyAll);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    public long insertDevType(DevTypeDto devTypeDto) throws UOSException {
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        try {
            return dao.insertDevType(devTypeDto);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    public void updateDevType(DevTypeDto devTypeDto) throws UOSException {
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        try {
            dao.updateDevType(devTypeDto);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    public void deleteDevType(long devTypeId) throws UOSException {
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        try {
            dao.deleteDevType(devTypeId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Only SystemException is declared, the type every SQLException is wrapped into.
     */
    public DevPriceDto[] queryDevPriceByDevTypeId(Long devTypeId) throws SystemException {
        
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        try {
            return dao.queryDevPriceByDevTypeId(devTypeId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        
    }
    
    // 供前台调用
    public String queryResInqOrderForFront(Long requireOrderId) throws UOSException {
        
        // Builds an XML string with an "items" root whose "item" children are all siblings. Each
        // inquiry order adds one item that carries only its code, followed by one item for each of
        // its assignment results that carries everything but the code. For example, two inquiry
        // orders with one and three results give six items in the order 1, 1, 2, 2, 2, 2.
        // Attributes that do not apply are set to empty strings, so every item has the same six
        // attributes.
        ResInqOrderDAO dao = ResInqOrderDAOFactory.getDAO();
        try {
            Document doc = XMLDom4jUtils.createDocument();
            Element root = doc.addElement(new QName("items"));
            
            ResInqOrderDto[] resDtos = dao.queryResInqOrderByRequireOrderId(requireOrderId);
            
            for (int i = 0; i < resDtos.length; i++) {
                Element baseElement;
                baseElement = XMLDom4jUtils.appendChild(root, "item");
                baseElement.addAttribute("resInqOrderCode", resDtos[i].getResInqOrderCode());
                baseElement.addAttribute("partyName", "");
                baseElement.addAttribute("resContent", "");
                baseElement.addAttribute("docName", "");
                baseElement.addAttribute("createdDate", "");
                baseElement.addAttribute("projectAttachId", "");
                
                // The assignment results are fetched per inquiry order by its id, so grouping
                // depends only on the order in which items are appended.
                ResAssignResultDto[] assignDtos = dao.selectResAssignResult(resDtos[i].getId());
                
                for (int j = 0; j < assignDtos.length; j++) {
                    Element assignElement;
                    assignElement = XMLDom4jUtils.appendChild(root, "item");
                    assignElement.addAttribute("resInqOrderCode", "");
                    assignElement.addAttribute("partyName", assignDtos[j].getPartyName());
                    assignElement.addAttribute("resContent", assignDtos[j].getResContent());
                    assignElement.addAttribute("docName", assignDtos[j].getDocName());
                    // The created date is turned into its attribute text by DateUtilities before
                    // it is stored.
                    assignElement.addAttribute("createdDate", DateUtilities.getInstance().parse(assignDtos[j].getCreatedDate()));
                    // A null attachment id becomes an empty attribute value rather than the text
                    // "null".
                    if (assignDtos[j].getProjectAttachId() != null) {
                        assignElement.addAttribute("projectAttachId", assignDtos[j].getProjectAttachId().toString());
                    } else {
                        assignElement.addAttribute("projectAttachId", "");
                    }
                }
            }
            return doc.asXML();
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
}
