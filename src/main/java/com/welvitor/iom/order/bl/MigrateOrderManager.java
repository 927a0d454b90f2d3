/*
 * Business layer for migrate project orders. It creates the order together with its attribute,
 * key-info and migrate rows and a workflow instance, starts workflow instances of orders in state
 * 10I, and forwards batch, storage, type and number operations to MigrateOrderDAO. Query results
 * are enriched with old and new resource assignments parsed by ResXMLLoad and with bundle data
 * from findADSLProdInst. They are then rendered as dom4j XML or as HTML tables for a spreadsheet
 * program. Credit-control results are fed back by completing a work order. No instance state is
 * kept: each method fetches its DAOs from the factories, and most turn SQLException into
 * SystemException.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAO;
import com.welvitor.iom.order.dao.assistorder.AssistOrderDAOFactory;
import com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAO;
import com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.AccNbrPageDto;
import com.welvitor.iom.order.dto.AssistOrderDto;
import com.welvitor.iom.order.dto.MigrateASliceDto;
import com.welvitor.iom.order.dto.MigrateOrderDto;
import com.welvitor.iom.order.dto.MigrateOrderPageDto;
import com.welvitor.iom.order.dto.MigrateProdInstDto;
import com.welvitor.iom.order.dto.MigrateProdInstPageDto;
import com.welvitor.iom.order.dto.MigrateProjBatchDto;
import com.welvitor.iom.order.dto.MigrateStorageBaseDto;
import com.welvitor.iom.order.dto.MigrateStorageBasePageDto;
import com.welvitor.iom.order.dto.MigrateTypeDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryMigrateConditionDto;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAO;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAOFactory;
import com.welvitor.iom.product.dao.prodinstattr.ProdInstAttrDAOFactory;
import com.welvitor.iom.product.dto.ProdInstAttrDto;
import com.welvitor.iom.product.dto.ProdInstGroupDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class MigrateOrderManager {
    /**
     * Static log4j logger. Only addMigrateOrder and statrSubFlowInstance write to it. Each logs
     * just the exception message immediately before wrapping the exception, so the stack trace
     * travels only inside the wrapped cause.
     */
    private static Logger log = Logger.getLogger(MigrateOrderManager.class.getName());
    
    /**
     * Attribute code under which addMigrateOrder stores the submitting operator's org id through
     * insertOmSoAttr. It is read nowhere else, so changing the value changes which attribute code
     * new project orders get.
     */
    private static final String OM_SO_ATTR_DEPART_ID_CODE = "DEPART_ID";
    
    /**
     * 此方法为激活与工作流关联后的定单实例，用于启动新建定单的实例
     * @param processInstanceId
     * @param loginDto
     * @throws UOSException
     */
    public void startFlowInstance(Long processInstanceId,LoginDto loginDto)
            throws UOSException {
            // The order is located by its workflow process-instance id, not by its order id. The
            // probe OrderDto carries only processinstanceid, and the dto returned by
            // queryOrderBaseInfoByDto is read at once without a null check, so the lookup is
            // expected to find the order.
            OrderManagerDAO orderManagerDAO = null;
            UOSFlowClient client = null;

            orderManagerDAO = OrderManagerDAOFactory.getDAO();
            OrderDto orderDto = new OrderDto();
            orderDto.setProcessinstanceid(processInstanceId);
            orderDto = orderManagerDAO.queryOrderBaseInfoByDto(orderDto);
            // Only an order still in state 10I may be started. Any other state throws
            // OrderManagerException with order-error-0015 before a workflow client is even
            // created, so a rejected call opens no workflow session. Orders written by
            // addMigrateOrder and statrSubFlowInstance are stored in state 10I.
            if(!orderDto.getOrderState().equals("10I")){
                throw new OrderManagerException("order-error-0015");
            }    

            // A new UOSFlowClient is built per call and connected with the caller's staff id,
            // password, position id and org id, so the start runs under that login. The process
            // instance id is handed over as its decimal string; for example, 4711L becomes "4711".
            client = new UOSFlowClient();
            client.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto
                    .getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
            client.startProcessInstance(processInstanceId.toString());
    }
    
    /**
     * 创建在线割接项目订单
     * @param migrateOrder
     * @param orderId
     * @param loginDto
     * @throws OrderManagerException
     * @throws UOSException 
     */
    public Long addMigrateOrder(MigrateOrderDto migrateOrder,Long orderId,LoginDto loginDto)
            throws OrderManagerException, UOSException {
        // Creation runs in a fixed order: order row, DEPART_ID attribute, key-info row,
        // migrate-order row, an optional link to an existing order, and finally the workflow
        // instance, whose result is returned. Every step is keyed by one freshly drawn order id.
        // Any exception along the way, SQL or not, is logged and rethrown as OrderManagerException
        // with order-error-0055, carrying the original cause.
        OrderDto orderDto = new OrderDto();
        AssistOrderDAO daoAssist = AssistOrderDAOFactory.getDAO();
        OrderDAO daoOrder = OrderDAOFactory.getDAO();
        MigrateOrderDAO daoMigrate = MigrateOrderDAOFactory.getDAO();
        RequireOrderOperDAO dao1 = RequireOrderOperDAOFactory.getDAO();
        OrderManager orderManager = new OrderManager();
              
        try {
        	//获得定单ID
        	Long tmpOrderId = daoAssist.queryOrderId();
        	// The id from queryOrderId is the key for every row this method writes and for the
        	// workflow instance. The area comes from the project's createOrgId rather than from
        	// the login. As a result, the area and the DEPART_ID attribute can refer to different
        	// organisations when an operator files a project for another org.
        	Long areaId = daoAssist.queryAreaId(migrateOrder.getCreateOrgId());
        	
        	//1.插入Order主表信息
        	orderDto.setId(tmpOrderId);
        	orderDto.setAreaId(areaId);
        	// Service code GJGC is set so that selectServiceIdName can resolve the service id and
        	// name for the project order. The same literal is also the prefix of the order code
        	// built below, so both places use one code.
        	orderDto.setServiceCode("GJGC");
        	
        	// From here on the method works on the dto returned by selectServiceIdName, not on
        	// orderDto. The id and area set above therefore reach insertOrder only if that DAO
        	// carries them over onto its result. The key-info row later reads its id and service
        	// name back from this same object.
        	OrderDto orderDtoMid = dao1.selectServiceIdName(orderDto);
        	
        	// Fixed codes for a new project order: class 10C, type 10N and state 10I. Priority,
        	// title and limit date come from the migrate dto, using the project name as title and
        	// the project end date as limit. modifyMigrateOrder later keeps the title equal to the
        	// project name.
        	orderDtoMid.setOrderClass("10C");
        	orderDtoMid.setOrderType("10N");
        	
        	orderDtoMid.setOrderPriority(migrateOrder.getOrderPriority());
        	orderDtoMid.setExecuteSystem("IOM");
        	orderDtoMid.setOrderTitle(migrateOrder.getProjName());
        	orderDtoMid.setOrderState("10I");
        	orderDtoMid.setLimitDate(migrateOrder.getProjEndDate());
        	
        	// The order code is the service code followed by the numeric order id. For example,
        	// order id 5001 gives GJGC5001.
        	orderDtoMid.setOrderCode("GJGC"+tmpOrderId); 
            
        	//装载Order
            daoOrder.insertOrder(orderDtoMid);
            
            //3.插入om_so_attr发起人所在的部门信息
        	daoMigrate.insertOmSoAttr(tmpOrderId, OM_SO_ATTR_DEPART_ID_CODE, loginDto.getOrgId());
            
            //2.插入om_HT_order_keyinfo主表信息
            OrderKeyInfoDto orderKeyInfo = new OrderKeyInfoDto();
            // Key info needs only the id and the service name. Both are copied from the dto that
            // was just inserted as the order, so the key-info row matches the order row.
            orderKeyInfo.setId(orderDtoMid.getId());
            orderKeyInfo.setServiceName(orderDtoMid.getServiceName());
            OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
            orderManagerDAO.insertOrderKeyInfo(orderKeyInfo);
            
            //插入om_migrate_order_assist表
            migrateOrder.setId(tmpOrderId);
            migrateOrder.setState("10A");
            daoMigrate.insertMigrateOrder(migrateOrder);
            
            // A positive orderId attaches the new project order to that existing order through
            // insertOrderAttachCond; zero or a negative value skips the link. The comparison
            // unboxes the Long, so callers must pass a number and not null.
            if(orderId>0){
            	//将主单与工程单关联
            	dao1.insertOrderAttachCond(new Long[]{tmpOrderId}, orderId);	
            }
            	
            Long tmp = null;
            
            //创建工作流实例
            tmp = orderManager.createFlowInstance(tmpOrderId,null, loginDto);
            return tmp;
        } catch (SQLException e) {
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError(
                    "order-error-0055");
            throw new OrderManagerException(error, e);
        } catch (Exception e) {
            log.error(e.getMessage());
            OrderManagerError error = new OrderManagerError(
                    "order-error-0055");
            throw new OrderManagerException(error, e);
        }
    }
    
    /**
     * 查询所有的割接类型
     * @return
     */
    public MigrateTypeDto[] qryMigrateType()
		throws UOSException {
    	// Plain pass-through. It returns whatever array the DAO gives, which may be null or empty,
    	// and converts SQLException into SystemException, the same wrapping used by the other
    	// query methods below.
    	MigrateTypeDto[] migrateType = null;
    	// A fresh DAO is taken from the factory on each call instead of being held in a field.
    	// Instances of this manager therefore carry nothing from one call to the next.
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
        	migrateType = dao.qryMigrateType();
        	
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return migrateType;
    }
    
    
    /**
     * 根据定单ID查询定单基本信息
     * @param orderId
     * @return
     */
    public MigrateOrderDto qryMigrateOrderInfo(Long orderId)
    	throws UOSException {
    	// The id is the order id that addMigrateOrder assigned to both the order row and the
    	// migrate row, so both tables are keyed by the same number. The DAO's result is returned
    	// unchanged.
    	MigrateOrderDto migOrderDto =  null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		migOrderDto =  dao.qryMigrateOrderInfo(orderId);
    		
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	return migOrderDto;
    }
    
    /**
     * 根据批次ID查批量信息
     * @param migrateProjBatchId
     * @return
     */
    public MigrateProjBatchDto qryMigrateProjBatch(Long migrateProjBatchId)
    	throws UOSException {
    	// Single-batch lookup by batch id. It returns the DAO's dto as it comes, with SQLException
    	// converted to SystemException.
    	MigrateProjBatchDto migBatchDto =  null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		migBatchDto = dao.qryMigrateProjBatch(migrateProjBatchId);
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	return migBatchDto;
    }
    
    /**
     * 根据定单Id查询批次信息
     * @param omder_id
     * @return
     */
    public MigrateProjBatchDto[] qryMigrateProjBatchByOrderId(Long omder_id) 
    	throws UOSException {
    	// Lists every batch of one order. isOnlineOrderEnd runs the same DAO query directly
    	// instead of calling this method, so changes made here do not reach its counts.
    	MigrateProjBatchDto[] migBatchDto =  null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		migBatchDto = dao.qryMigrateProjBatchByOrderId(omder_id);
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	return migBatchDto;
    }
    
    /**
     * 插入批次信息
     * @param migProjBatchDto
     * @return
     */
    public Long insertMigrateProjBatch(MigrateProjBatchDto migProjBatchDto) 
    	throws UOSException {
    	// Inserts one batch row and returns the Long the DAO reports for it. Nothing in this layer
    	// interprets that value.
    	Long tmp = null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		tmp = dao.insertMigrateProjBatch(migProjBatchDto);
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	return tmp;
    }
    
    /**
     * 根据查询条件查询出对应的在线割接项目工单
     * @param qryMigrateConditionDto
     * @return
     */
    public MigrateOrderPageDto qryMigrateOrderByCond(QryMigrateConditionDto qryMigrateConditionDto,int pageIndex, int pageSize) 
    	throws UOSException {
    	// Paging arguments go to the DAO untouched. This layer applies no defaults or bounds, so
    	// the page numbering convention is entirely the DAO's.
    	MigrateOrderPageDto migOrderPageDto = null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		migOrderPageDto = dao.qryMigrateOrderByCond(qryMigrateConditionDto,pageIndex, pageSize);
    		
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	return migOrderPageDto;
    }
    
    /**
     * 插入资源暂存表记录
     * @param migStoreBaseDto
     * @return
     */
    public Long insertMigrateStoreBase(MigrateStorageBaseDto migStoreBaseDto) 
    	throws UOSException {
    	// Inserts one storage row and returns the DAO's Long result. qryMigrateStoreBasePage later
    	// reads such rows back per batch and resolves their old and new resource assignment ids.
    	Long tmp = null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		tmp = dao.insertMigrateStoreBase(migStoreBaseDto);
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	return tmp;
    }
    
    /**
     * 修改定单
     * @param migrateOrder
     * @return
     */
    public void modifyMigrateOrder(MigrateOrderDto migrateOrder)
    	throws UOSException {
    	// Two updates run in sequence: first the migrate row from the full dto, then the order row
    	// with only id and title. This keeps the order title equal to the project name, as it was
    	// at creation. The dto must carry the order id, because the order update is keyed by it.
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	OrderDAO daoAssist = OrderDAOFactory.getDAO();
    	OrderDto orderDto = new OrderDto();
    	
    	try {
    		dao.updateMigrateOrder(migrateOrder);
    		
    		orderDto.setId(migrateOrder.getId());
    		orderDto.setOrderTitle(migrateOrder.getProjName());
    		daoAssist.updateOrder(orderDto);
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    }
    
    
    /**
     * 根据批次ID查服务定单信息
     * @param batchId
     * @param flag
     * @param serLanId
     * @return
     */
    public OrderDto[] qryServiceOrderDtosByBatchId(Long batchId,int flag,String serLanId)
    	throws UOSException {
    	// flag and serLanId are passed through unchanged. isOnlineOrderEnd issues the same DAO
    	// query with flag 0 and then flag 1 to split its counts.
    	OrderDto[] OrderDtos =  null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		OrderDtos = dao.qryServiceOrderDtosByBatchId(batchId,flag,serLanId);
    		
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	return OrderDtos;
    }
    
    /**
     * 根据批次ID分页查服务定单信息
     * @param batchId
     * @param pageIndex
     * @param pageSize
     * @param serLanId
     * @return
     */
    public OrderPageDto qryServiceOrderDtosPage(Long batchId, int pageIndex, int pageSize,String serLanId) 
    	throws UOSException {
    	// Paged variant of the batch query. qryServiceOrderByOrderIdForFront builds on it and adds
    	// the XML rendering of the page's rows.
    	OrderPageDto OrderDtos =  null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		OrderDtos = dao.qryServiceOrderDtosPage(batchId, pageIndex, pageSize,serLanId);
    		
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	return OrderDtos;
    }
    
    /**
     * 根据批次ID查服务定单信息
     * @param batchId
     * @param flag
     * @param serLandId
     * @return
     */
    public String qryServiceOrderByBatchIdForFront(Long batchId,int flag,String serLandId)
    	throws UOSException {
    	// Runs the unpaged batch query and renders the array as an items/item XML string. A null
    	// array from the DAO makes this return null rather than an empty document.
    	return transferOrderDtos2XML(this.qryServiceOrderDtosByBatchId(batchId,flag,serLandId));
    }
    
    public OrderPageDto qryServiceOrderByOrderIdForFront(Long batchId, int pageIndex, int pageSize,String serLandId)
		throws UOSException {
    	// The page dto from the DAO is dereferenced, so it must be non-null. Its order array is
    	// rendered to XML and stored on the same page object. A null array leaves orderFrontXML
    	// null, while an empty array gives an items element with no children.
    	OrderPageDto OrderPageDto = null;
    	OrderPageDto = this.qryServiceOrderDtosPage(batchId, pageIndex, pageSize,serLandId);
    	
    	OrderPageDto.setOrderFrontXML(transferOrderDtos2XML(OrderPageDto.getOrderDtos()));
    	
    	return OrderPageDto;
    }
    
    /**
     * 将批量定单信息转换为XML结构的字符串
     * @param orderDtos
     * @return String
     * @throws OrderManagerException
     */
    private String transferOrderDtos2XML(OrderDto[] orderDtos)
    		throws  UOSException{
                    
        // Builds an items root with one item element per order, each carrying 15 string
        // attributes; null values become empty strings through transferNullObj. For example, an
        // order with id 7, code ABC and no area name yields an item with id "7", orderCode "ABC"
        // and areaName "". A null array returns null before any document is made. An
        // XMLDocException from the dom4j helpers becomes OrderManagerException with
        // order-error-0030.
        String xmlContentBuss = null;
        
        Document xmlDocBuss = null;
        Element eleBuss = null;
        Element buss = null;
        
        String id = "";
        String orderCode = "";        
        String orderStateName = "";
        String orderTypeName = "";
        String serviceName = "";
        String areaName = "";
        String orderClassUrl = "";
        String orderPriorityName = "";
        String acceptDate = "";
        String limitDate = "";
        String alertDate = "";
        //bussinessorder
        String custOrderCode = "";
        String custTypeName = "";
        String indepProdName = "";
        String accNbr = "";
        
        try {
        	
        	if(orderDtos == null)
        		return null;
        	
        	
            // Document creation sits inside the try, so a failure of createDocument is reported as
            // order-error-0030, just like a failure of appendChild in the loop.
            xmlDocBuss      = XMLDom4jUtils.createDocument();
            QName qName     = new QName("items");
            eleBuss         = xmlDocBuss.addElement(qName); 

	            for (int i = 0; i < orderDtos.length; i++) {
	                
	            	// Each order gets its own item child under the single items root. Children
	            	// appear in array order, so the XML keeps the order the DAO returned.
	            	buss          = XMLDom4jUtils.appendChild(eleBuss, "item");
	                
	                // The locals are overwritten on every pass. Each value is rendered with the
	                // toString of whatever type its getter returns, so ids and date values appear
	                // in their default string form rather than in a chosen format.
	                id              = this.transferNullObj(orderDtos[i].getId(),"");
	                orderCode       = this.transferNullObj(orderDtos[i].getOrderCode(),"");
	                orderStateName  = this.transferNullObj(orderDtos[i].getOrderStateName(),"");
	                orderTypeName   = this.transferNullObj(orderDtos[i].getOrderTypeName(),"");
	                serviceName     = this.transferNullObj(orderDtos[i].getServiceName(),"");
	                areaName        = this.transferNullObj(orderDtos[i].getAreaName(),"");
	                orderClassUrl   = this.transferNullObj(orderDtos[i].getOrderClassUrl(),"");
	                orderPriorityName= this.transferNullObj(orderDtos[i].getOrderPriorityName(),"");
	                acceptDate      = this.transferNullObj(orderDtos[i].getAcceptDate(),"");
	                alertDate       = this.transferNullObj(orderDtos[i].getAlertDate(),"");
	                limitDate       = this.transferNullObj(orderDtos[i].getLimitDate(),"");
	                // The service-order and customer-order sub-dtos are read without checks, so
	                // every order passed in must carry both. Otherwise the call ends with a
	                // NullPointerException, which the XMLDocException handler does not catch.
	                custTypeName   	= this.transferNullObj(orderDtos[i].getServiceOrderDto().getCustTypeName(),"");
	                accNbr   		= this.transferNullObj(orderDtos[i].getServiceOrderDto().getAccNbr(),"");
	                indepProdName   = this.transferNullObj(orderDtos[i].getServiceOrderDto().getIndepProdName(),"");
	                custOrderCode	= this.transferNullObj(orderDtos[i].getCustOrderNoByteDto().getCustOrderCode(),"");
	                
	                // Attribute names are emitted exactly as written here. Their order lists
	                // acceptDate, alertDate, limitDate, while createXlsOnLineOrder puts the limit
	                // date before the alert date, so the two renderings have to be maintained
	                // separately.
	                buss.addAttribute("id", id);
	                buss.addAttribute("orderCode", orderCode);
	                buss.addAttribute("orderStateName", orderStateName);
	                buss.addAttribute("orderTypeName", orderTypeName);
	                buss.addAttribute("serviceName", serviceName);
	                buss.addAttribute("areaName", areaName);
	                buss.addAttribute("orderClassUrl", orderClassUrl);
	                buss.addAttribute("orderPriorityName", orderPriorityName);
	                buss.addAttribute("acceptDate", acceptDate);
	                buss.addAttribute("alertDate", alertDate);
	                buss.addAttribute("limitDate", limitDate);
	                buss.addAttribute("custTypeName", custTypeName);
	                buss.addAttribute("accNbr", accNbr);
	                buss.addAttribute("indepProdName", indepProdName);
	                buss.addAttribute("custOrderCode", custOrderCode);
            }

            // The whole document is serialised once, after the loop. An empty input array still
            // produces a well-formed document holding only the empty items root.
            xmlContentBuss = xmlDocBuss.asXML();
        } catch (XMLDocException e) {
            OrderManagerError error = new OrderManagerError(
                    "order-error-0030");

            throw new OrderManagerException(error, e);
        }

        return xmlContentBuss;      
    }
    /**
     * 统计在线割接定单下各批次的服务定单数量
     * @param orderId
     * @param serLandId
     * @return 下标0为flag为0的数量，下标1为flag为1的数量
     */
    
    public Integer[] isOnlineOrderEnd(Long orderId,String serLandId) 
		throws UOSException{		
		// Returns two counts for the order. Index 0 sums, over every batch of the order, the
		// service orders the DAO returns for flag 0, and index 1 does the same for flag 1. For
		// example, batches with 3 and 2 flag-0 orders and 1 and 0 flag-1 orders give {5, 1}, and
		// an order with no batches gives {0, 0}. Each batch costs two DAO queries. The DAO must
		// return arrays rather than null, because their lengths are read.
		Integer yesOrderCount = 0;
		Integer noOrderCount = 0;
		Integer tmpInt[] = new Integer[2];
		MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
		try{
			MigrateProjBatchDto[] tmpMigrateProjBatchDto = dao.qryMigrateProjBatchByOrderId(orderId); 
			int i,j,tmpNum = 0;
			for ( j = 0;j < tmpMigrateProjBatchDto.length;j++){
				// Only the array length is used; the order dtos themselves are fetched and then
				// discarded.
				tmpNum = dao.qryServiceOrderDtosByBatchId(tmpMigrateProjBatchDto[j].getMigrateProjBatchId(), 0,serLandId).length;
				noOrderCount = noOrderCount + tmpNum;
				tmpNum = 0;
			}
			tmpInt[0] = new Integer(noOrderCount);
			for ( i = 0;i < tmpMigrateProjBatchDto.length;i++){
				tmpNum = dao.qryServiceOrderDtosByBatchId(tmpMigrateProjBatchDto[i].getMigrateProjBatchId(),1,serLandId).length;
				yesOrderCount = yesOrderCount + tmpNum;
			}
			tmpInt[1] = new Integer(yesOrderCount);
			return tmpInt;
		}catch (SQLException e) {
            throw new SystemException(e);
        }
	}
    
    /**
     * Null-safe toString used by every XML and spreadsheet builder in this class: null gives the
     * supplied default, anything else gives its toString. For example, transferNullObj(null, "")
     * gives "" and transferNullObj(Long.valueOf(12), "") gives "12".
     */
    private String transferNullObj(Object obj,String defaultObj){
    	if(obj == null)
    		return defaultObj;
    	else 
    		return obj.toString();
    }
    
    /**
     * 根据批量Id
     * @param batchId
     * @param pageIndex
     * @param pageSize
     * @return MigrateStorageBasePageDto MigrateStorageBaseDto
     * @throws UOSException
     */
    public MigrateStorageBasePageDto qryMigrateStoreBasePage(Long batchId, int pageIndex, int pageSize) 
    	throws UOSException {
    	// Reads one page of storage rows for a batch and attaches to each row the ResAssignDto
    	// objects for its old and new assignment ids. The new assignment is loaded only when its
    	// id differs from the old one: old 100 with new 100 loads just the old dto, while old 100
    	// with new 101 loads both. A row whose new dto stays unset therefore either has no new id
    	// or kept its old assignment.
    	MigrateStorageBasePageDto MigStorePageDto = null;
    	MigrateStorageBaseDto[] MigStoreDto = null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		MigStorePageDto = dao.qryMigrateStoreBasePage(batchId, pageIndex, pageSize);
    		
    		// The page dto from the DAO is dereferenced, so it must be non-null. A null row array
    		// skips enrichment and returns the page as it came.
    		MigStoreDto = MigStorePageDto.getMigrateStorageBaseDto();
    		
    		if(MigStoreDto != null){
    			for(int i=0;i<MigStoreDto.length;i++){
    				
        			if(MigStoreDto[i].getOldResAssignId() != null){
        				MigStoreDto[i].setOldResAssignDto(dao.queryResAssignDto(MigStoreDto[i].getOldResAssignId()));
        			}
        			
        			if(MigStoreDto[i].getNewResAssignId() != null){
        				
        				// Comparing with longValue avoids comparing Long objects by identity. It
        				// also reads the old id, so a row that has a new id is expected to have an
        				// old id as well.
        				if(MigStoreDto[i].getNewResAssignId().longValue() != MigStoreDto[i].getOldResAssignId().longValue()){
        					MigStoreDto[i].setNewResAssignDto(dao.queryResAssignDto(MigStoreDto[i].getNewResAssignId()));
        				}
        				
        			}
    			}
    		}
    		
    		
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	return MigStorePageDto;
    }
    
    /**
     * 根据批量Id查询割接对应的资源信息新老物理号码，新老逻辑号码等
     * @param batchId
     * @param pageIndex
     * @param pageSize
     * @return MigrateStorageBasePageDto MigrateASliceDto
     * @throws UOSException
     */
    public MigrateStorageBasePageDto qryProdInstanceInfo(Long batchId, int pageIndex, int pageSize)
    	throws UOSException{
    	
    	// Builds on qryMigrateStoreBasePage, then parses the resource XML of each loaded
    	// assignment with ResXMLLoad into slice dtos. Old and new slices are collected into two
    	// separate arrays on the page. Assignments with null or empty content are skipped, so the
    	// arrays are aligned neither with the rows nor with each other. For example, row A with
    	// distinct old and new assignments plus row B whose new id equals its old id give old
    	// slices [A, B] and new slices [A].
    	MigrateStorageBasePageDto MigrateStorageBasePageDto = null;
    	MigrateStorageBasePageDto = this.qryMigrateStoreBasePage(batchId, pageIndex, pageSize);
    	ResXMLLoad resXMLLoad = null;
    	MigrateASliceDto migrateASliceDto = null;
    	// When the page has no row array, neither slice array is set and the page is returned as
    	// qryMigrateStoreBasePage left it. A single ResXMLLoad instance serves all rows of the
    	// page.
    	if(MigrateStorageBasePageDto.getMigrateStorageBaseDto() != null){
    		resXMLLoad = new ResXMLLoad();
    		
    		Collection newSlices = new ArrayList();
    		Collection oldSlices = new ArrayList();
    		
    		for(int index=0;index<MigrateStorageBasePageDto.getMigrateStorageBaseDto().length;index++){
    			migrateASliceDto = new MigrateASliceDto();
    			if(MigrateStorageBasePageDto.getMigrateStorageBaseDto()[index].getOldResAssignDto()!= null){
    				String oldContent = MigrateStorageBasePageDto.getMigrateStorageBaseDto()[index].getOldResAssignDto().getResContent();
    				if(oldContent != null && !oldContent.equals("")){
    					migrateASliceDto = resXMLLoad.loadResXML(oldContent); 
    					oldSlices.add(migrateASliceDto);
    				}
    			}
    			if(MigrateStorageBasePageDto.getMigrateStorageBaseDto()[index].getNewResAssignDto() != null){
    				String newContent = MigrateStorageBasePageDto.getMigrateStorageBaseDto()[index].getNewResAssignDto().getResContent();
    				if(newContent != null && !newContent.equals("")){    				
    					migrateASliceDto = resXMLLoad.loadResXML(newContent);  
    					newSlices.add(migrateASliceDto);
    				}
    			}
    				
    		}
    		// toArray with a zero-length typed array returns a MigrateASliceDto array of the right
    		// size; the cast is needed because the collections are raw. Empty collections give
    		// empty arrays, not null.
    		MigrateStorageBasePageDto.setMigrateOldSliceDto((MigrateASliceDto[])oldSlices.toArray(new MigrateASliceDto[]{}));
    		MigrateStorageBasePageDto.setMigrateNewSliceDto((MigrateASliceDto[])newSlices.toArray(new MigrateASliceDto[]{}));
    	}
    	
    	return MigrateStorageBasePageDto;
    }
    
    
    /**
     * 根据定单ID查出该子流程生成的所有的工单
     * @param omder_id
     * @return
     */
    public WorkOrderDto[] qryWrokOrderByRelaId(Long omder_id) 
    	throws UOSException {
    	// Returns the work orders the DAO links to the given order id, unchanged, with
    	// SQLException converted to SystemException.
    	WorkOrderDto[] workOrderDto =  null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		workOrderDto = dao.qryWrokOrderByRelaId(omder_id);
    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	return workOrderDto;
    }
    /**
     * 根据定单Id批量Id以及分页信息查询出业务信息，pageIndex为-1时查询全部并只保留捆绑相关的业务
     * @param 
     * @return
     * @throws UOSException
     */
    public MigrateProdInstPageDto qryMigrateProdInstDto(Long orderId,Long batchId,int pageIndex, int pageSize,Long niuId) 
    	throws UOSException {
    	// Works in two modes. With pageIndex -1 it reads one DAO page of up to 10000 rows,
    	// enriches every row, and then replaces the page's rows with the bundle-related subset.
    	// Otherwise it reads the requested page and enriches it without filtering. Each row
    	// receives a bundle flag, product name, attribute text, customer name, and old and new
    	// resource fields parsed from the assignment XML. Rows are changed in place, and every row
    	// costs several DAO queries.
    	MigrateProdInstDto[] migrateProdInstDtos = null;
    	MigrateProdInstPageDto migrateProdInstPageDto =null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	MigrateProdInstDto tmpDto = null;
    	MigrateASliceDto tmpASliceDto = null;
    	ResXMLLoad resXMLLoad = new ResXMLLoad();
    	
    	//存放所有捆绑的业务
    	Collection haveBangDing = new ArrayList();
    	
    	try {
    		if(pageIndex == -1){
    			// In the -1 mode the caller's pageIndex and pageSize are ignored and page 1 with
    			// size 10000 is requested instead. Only that one page is enriched and filtered.
    			migrateProdInstPageDto = dao.qryMigrateProdInstDto(orderId, batchId, 1, 10000, niuId);
    			migrateProdInstDtos = migrateProdInstPageDto.getMigrateProdInstDto();
    		}else{
    			migrateProdInstPageDto = dao.qryMigrateProdInstDto(orderId, batchId, pageIndex, pageSize, niuId);
    			migrateProdInstDtos = migrateProdInstPageDto.getMigrateProdInstDto();
    		}
    		if(migrateProdInstDtos != null){
    			for(int i=0;i<migrateProdInstDtos.length;i++){
	    			Long tmp = null;
	    			// findADSLProdInst returns null when the product is in no bundle group, -1
	    			// when it is in a group but is not the primary, and otherwise the id of the
	    			// bundled ADSL product. Only null yields 否. Both -1 and a real id yield 是, so
	    			// group members that are not the primary are also marked as bundled.
	    			tmp = this.findADSLProdInst(migrateProdInstDtos[i].getIndepProdInstId());
	    			// The product name comes from its own DAO query. getTableItems later skips
	    			// every row whose product name is null, so such rows never reach the
	    			// spreadsheet.
	    			migrateProdInstDtos[i].setProdName(dao.qryProdInst(migrateProdInstDtos[i].getIndepProdInstId()));
	
	    			if(tmp == null){
	    				migrateProdInstDtos[i].setIsHaveADSL("否");
	    				
	    			}else{
	    				migrateProdInstDtos[i].setIsHaveADSL("是");
	    			}
	    	    	
	    	    	// The attribute text is name:value pairs joined by commas, then a newline,
	    	    	// then the dependent product name. For example, attributes A=1 and B=2 with
	    	    	// dependent product X give "A:1,B:2", a newline, and "X"; with no attributes
	    	    	// the text is just the newline followed by X. The attribute array is iterated
	    	    	// directly, so the DAO must return an array, which may be empty.
	    	    	ProdInstAttrDto prodInstAttrDto[] = ProdInstAttrDAOFactory.getDAO().selectProdInstAttrsByProdInst(migrateProdInstDtos[i].getIndepProdInstId());
	    	    	String characteProdName = "" ;
	    	    	for(int j=0;j<prodInstAttrDto.length;j++){
	    	    		characteProdName  = characteProdName+prodInstAttrDto[j].getCharacteName()+":"+prodInstAttrDto[j].getCharacterValue()+",";
	    	    	}
	    	    	
	    	    	// Drops only the final comma. The emptiness check keeps substring from being
	    	    	// called with an end index of -1 on an empty string.
	    	    	if(!"".equals(characteProdName))
	    	    		characteProdName = characteProdName.substring(0,characteProdName.length()-1);
	    	    	characteProdName = characteProdName+"\n";
	    	    	//查询关联产品名称
	    	    	characteProdName = characteProdName + dao.qryDependProdName(migrateProdInstDtos[i].getIndepProdInstId());
	    	    	
	    	    	migrateProdInstDtos[i].setProdInstAttr(characteProdName);
	    	    	//查询客户名称
	    	    	String custName = null;
	    	    	custName = dao.qryCustName(migrateProdInstDtos[i].getIndepProdInstId());
	    	    	migrateProdInstDtos[i].setCustName(custName);
	    	    	
	    	    	//开始查询新老资源串
	    	    	ResAssignDto oldResAssignDto = null;
	    	    	ResAssignDto newResAssignDto = null;
	    	    	String oldXmlContent = null;
	    	    	String newXmlContent = null;
	    	    	// Old and new assignments follow the same rule as in qryMigrateStoreBasePage:
	    	    	// the new one is loaded only when its id differs from the old id. An unchanged
	    	    	// assignment therefore leaves all New fields as the DAO row delivered them.
	    	    	if(migrateProdInstDtos[i].getOldResAssignId() != null)
	    	    		oldResAssignDto = dao.queryResAssignDto(migrateProdInstDtos[i].getOldResAssignId());
	    	    		
	    			if(migrateProdInstDtos[i].getNewResAssignId() != null){
	    				if(migrateProdInstDtos[i].getNewResAssignId().longValue() != migrateProdInstDtos[i].getOldResAssignId().longValue())    				
	    					newResAssignDto  = dao.queryResAssignDto(migrateProdInstDtos[i].getNewResAssignId());
	    			}
	    				
	    			// tmpDto is the same object as the array element. The setters below therefore
	    			// write straight into the row that is returned and, in the -1 mode, collected.
	    			tmpDto = migrateProdInstDtos[i];
	    			
	    			oldXmlContent = null;
	    			// Empty old content skips parsing and leaves the Old fields untouched.
	    			// Otherwise the parsed slice fills several Old fields: the account, physical
	    			// and IP numbers, the switch module, and the RME fields. For each of five
	    			// levels it also fills the up and down name and port, plus the two cable and
	    			// pair descriptors.
	    			if(oldResAssignDto != null){
	    				oldXmlContent = oldResAssignDto.getResContent();
	    				if(!oldXmlContent.equals("")){
	    					tmpASliceDto = resXMLLoad.loadResXML(oldXmlContent);
			    			tmpDto.setOldAccNbr(tmpASliceDto.getAccNbr());
			    			tmpDto.setOldPhyNbr(tmpASliceDto.getPhyNbr());
			    			tmpDto.setOldIpNbr(tmpASliceDto.getIpNbr());
			    			tmpDto.setOldRmeSwitchModuleDesc(tmpASliceDto.getRmeSwitchModuleDesc());
			    			tmpDto.setOldFifthCblCableDesc(tmpASliceDto.getFifthCblCableDesc());
			    			tmpDto.setOldFifthCblCableBDesc(tmpASliceDto.getFifthCblCableBDesc());
			    			tmpDto.setOldFifthCblPairDesc(tmpASliceDto.getFifthCblPairDesc());
			    			tmpDto.setOldFifthCblPairBDesc(tmpASliceDto.getFifthCblPairBDesc());
			    			tmpDto.setOldFifthDownNameDesc(tmpASliceDto.getFifthDownNameDesc());
			    			tmpDto.setOldFifthDownPortDesc(tmpASliceDto.getFifthDownPortDesc());
			    			tmpDto.setOldFifthUpNameDesc(tmpASliceDto.getFifthUpNameDesc());
			    			tmpDto.setOldFifthUpPortDesc(tmpASliceDto.getFifthUpPortDesc());
			    			tmpDto.setOldFirstCblCableDesc(tmpASliceDto.getFirstCblCableDesc());
			    			tmpDto.setOldFirstCblCableBDesc(tmpASliceDto.getFirstCblCableBDesc());
			    			tmpDto.setOldFirstCblPairDesc(tmpASliceDto.getFirstCblPairDesc());
			    			tmpDto.setOldFirstCblPairBDesc(tmpASliceDto.getFirstCblPairBDesc());
			    			tmpDto.setOldFirstDownNameDesc(tmpASliceDto.getFirstDownNameDesc());
			    			tmpDto.setOldFirstDownPortDesc(tmpASliceDto.getFirstDownPortDesc());
			    			tmpDto.setOldFirstUpNameDesc(tmpASliceDto.getFirstUpNameDesc());
			    			tmpDto.setOldFirstUpPortDesc(tmpASliceDto.getFirstUpPortDesc());
			    			tmpDto.setOldFourthCblCableDesc(tmpASliceDto.getFourthCblCableDesc());
			    			tmpDto.setOldFourthCblCableBDesc(tmpASliceDto.getFourthCblCableBDesc());
			    			tmpDto.setOldFourthCblPairDesc(tmpASliceDto.getFourthCblPairDesc());
			    			tmpDto.setOldFourthCblPairBDesc(tmpASliceDto.getFourthCblPairBDesc());
			    			tmpDto.setOldFourthDownNameDesc(tmpASliceDto.getFourthDownNameDesc());
			    			tmpDto.setOldFourthDownPortDesc(tmpASliceDto.getFourthDownPortDesc());
			    			tmpDto.setOldFourthUpNameDesc(tmpASliceDto.getFourthUpNameDesc());
			    			tmpDto.setOldFourthUpPortDesc(tmpASliceDto.getFourthUpPortDesc());
			    			tmpDto.setOldRmeCustPortDesc(tmpASliceDto.getRmeCustPortDesc());
			    			tmpDto.setOldRmeDirectionDesc(tmpASliceDto.getRmeDirectionDesc());
			    			tmpDto.setOldRmeDslamEqpDesc(tmpASliceDto.getRmeDslamEqpDesc());
			    			tmpDto.setOldRmePortDesc(tmpASliceDto.getRmePortDesc());
			    			tmpDto.setOldSecondCblCableDesc(tmpASliceDto.getSecondCblCableDesc());
			    			tmpDto.setOldSecondCblCableBDesc(tmpASliceDto.getSecondCblCableBDesc());
			    			tmpDto.setOldSecondCblPairDesc(tmpASliceDto.getSecondCblPairDesc());
			    			tmpDto.setOldSecondCblPairBDesc(tmpASliceDto.getSecondCblPairBDesc());
			    			tmpDto.setOldSecondDownNameDesc(tmpASliceDto.getSecondDownNameDesc());
			    			tmpDto.setOldSecondDownPortDesc(tmpASliceDto.getSecondDownPortDesc());
			    			tmpDto.setOldSecondUpNameDesc(tmpASliceDto.getSecondUpNameDesc());
			    			tmpDto.setOldSecondUpPortDesc(tmpASliceDto.getSecondUpPortDesc());
			    			tmpDto.setOldThirdCblCableDesc(tmpASliceDto.getThirdCblCableDesc());
			    			tmpDto.setOldThirdCblCableBDesc(tmpASliceDto.getThirdCblCableBDesc());
			    			tmpDto.setOldThirdCblPairDesc(tmpASliceDto.getThirdCblPairDesc());
			    			tmpDto.setOldThirdCblPairBDesc(tmpASliceDto.getThirdCblPairBDesc());
			    			tmpDto.setOldThirdDownNameDesc(tmpASliceDto.getThirdDownNameDesc());
			    			tmpDto.setOldThirdDownPortDesc(tmpASliceDto.getThirdDownPortDesc());
			    			tmpDto.setOldThirdUpNameDesc(tmpASliceDto.getThirdUpNameDesc());
			    			tmpDto.setOldThirdUpPortDesc(tmpASliceDto.getThirdUpPortDesc());
			    			tmpDto.setOldUserRmeDirectionDesc(tmpASliceDto.getUserRmeDirectionDesc());
			    			tmpDto.setOldUserRmePortDesc(tmpASliceDto.getUserRmePortDesc());
	    				}
	    			}

	    			
	    			newXmlContent = null;
	    			// Mirror of the old-side copy into the New fields, run only when a distinct
	    			// new assignment was loaded. Both sides read the same slice getters, so a
	    			// field added to one side also has to be added to the other side and to
	    			// getTableItems.
	    			if(newResAssignDto != null){
	    				newXmlContent = newResAssignDto.getResContent();
	    				if(!newXmlContent.equals("")){
	    					tmpASliceDto = resXMLLoad.loadResXML(newXmlContent);
			    			tmpDto.setNewAccNbr(tmpASliceDto.getAccNbr());
			    			tmpDto.setNewPhyNbr(tmpASliceDto.getPhyNbr());
			    			tmpDto.setNewIpNbr(tmpASliceDto.getIpNbr());
			    			tmpDto.setNewRmeSwitchModuleDesc(tmpASliceDto.getRmeSwitchModuleDesc());
			    			tmpDto.setNewFifthCblCableDesc(tmpASliceDto.getFifthCblCableDesc());
			    			tmpDto.setNewFifthCblCableBDesc(tmpASliceDto.getFifthCblCableBDesc());
			    			tmpDto.setNewFifthCblPairDesc(tmpASliceDto.getFifthCblPairDesc());
			    			tmpDto.setNewFifthCblPairBDesc(tmpASliceDto.getFifthCblPairBDesc());
			    			tmpDto.setNewFifthDownNameDesc(tmpASliceDto.getFifthDownNameDesc());
			    			tmpDto.setNewFifthDownPortDesc(tmpASliceDto.getFifthDownPortDesc());
			    			tmpDto.setNewFifthUpNameDesc(tmpASliceDto.getFifthUpNameDesc());
			    			tmpDto.setNewFifthUpPortDesc(tmpASliceDto.getFifthUpPortDesc());
			    			tmpDto.setNewFirstCblCableDesc(tmpASliceDto.getFirstCblCableDesc());
			    			tmpDto.setNewFirstCblCableBDesc(tmpASliceDto.getFirstCblCableBDesc());
			    			tmpDto.setNewFirstCblPairDesc(tmpASliceDto.getFirstCblPairDesc());
			    			tmpDto.setNewFirstCblPairBDesc(tmpASliceDto.getFirstCblPairBDesc());
			    			tmpDto.setNewFirstDownNameDesc(tmpASliceDto.getFirstDownNameDesc());
			    			tmpDto.setNewFirstDownPortDesc(tmpASliceDto.getFirstDownPortDesc());
			    			tmpDto.setNewFirstUpNameDesc(tmpASliceDto.getFirstUpNameDesc());
			    			tmpDto.setNewFirstUpPortDesc(tmpASliceDto.getFirstUpPortDesc());
			    			tmpDto.setNewFourthCblCableDesc(tmpASliceDto.getFourthCblCableDesc());
			    			tmpDto.setNewFourthCblCableBDesc(tmpASliceDto.getFourthCblCableBDesc());
			    			tmpDto.setNewFourthCblPairDesc(tmpASliceDto.getFourthCblPairDesc());
			    			tmpDto.setNewFourthCblPairBDesc(tmpASliceDto.getFourthCblPairBDesc());
			    			tmpDto.setNewFourthDownNameDesc(tmpASliceDto.getFourthDownNameDesc());
			    			tmpDto.setNewFourthDownPortDesc(tmpASliceDto.getFourthDownPortDesc());
			    			tmpDto.setNewFourthUpNameDesc(tmpASliceDto.getFourthUpNameDesc());
			    			tmpDto.setNewFourthUpPortDesc(tmpASliceDto.getFourthUpPortDesc());
			    			tmpDto.setNewRmeCustPortDesc(tmpASliceDto.getRmeCustPortDesc());
			    			tmpDto.setNewRmeDirectionDesc(tmpASliceDto.getRmeDirectionDesc());
			    			tmpDto.setNewRmeDslamEqpDesc(tmpASliceDto.getRmeDslamEqpDesc());
			    			tmpDto.setNewRmePortDesc(tmpASliceDto.getRmePortDesc());
			    			tmpDto.setNewSecondCblCableDesc(tmpASliceDto.getSecondCblCableDesc());
			    			tmpDto.setNewSecondCblCableBDesc(tmpASliceDto.getSecondCblCableBDesc());
			    			tmpDto.setNewSecondCblPairDesc(tmpASliceDto.getSecondCblPairDesc());
			    			tmpDto.setNewSecondCblPairBDesc(tmpASliceDto.getSecondCblPairBDesc());
			    			tmpDto.setNewSecondDownNameDesc(tmpASliceDto.getSecondDownNameDesc());
			    			tmpDto.setNewSecondDownPortDesc(tmpASliceDto.getSecondDownPortDesc());
			    			tmpDto.setNewSecondUpNameDesc(tmpASliceDto.getSecondUpNameDesc());
			    			tmpDto.setNewSecondUpPortDesc(tmpASliceDto.getSecondUpPortDesc());
			    			tmpDto.setNewThirdCblCableDesc(tmpASliceDto.getThirdCblCableDesc());
			    			tmpDto.setNewThirdCblCableBDesc(tmpASliceDto.getThirdCblCableBDesc());
			    			tmpDto.setNewThirdCblPairDesc(tmpASliceDto.getThirdCblPairDesc());
			    			tmpDto.setNewThirdCblPairBDesc(tmpASliceDto.getThirdCblPairBDesc());
			    			tmpDto.setNewThirdDownNameDesc(tmpASliceDto.getThirdDownNameDesc());
			    			tmpDto.setNewThirdDownPortDesc(tmpASliceDto.getThirdDownPortDesc());
			    			tmpDto.setNewThirdUpNameDesc(tmpASliceDto.getThirdUpNameDesc());
			    			tmpDto.setNewThirdUpPortDesc(tmpASliceDto.getThirdUpPortDesc());
			    			tmpDto.setNewUserRmeDirectionDesc(tmpASliceDto.getUserRmeDirectionDesc());
			    			tmpDto.setNewUserRmePortDesc(tmpASliceDto.getUserRmePortDesc());
	    				}
	    			}		    			
	    			//收集捆绑相关的业务：非捆绑业务、主业务及其捆绑的ADSL业务
	    			
	    			if(pageIndex == -1){
						if(tmp == null){   
		    				haveBangDing.add(migrateProdInstDtos[i]);
		    			}else if(tmp.longValue() == -1 ){
		    				
		    			}else {
		    				haveBangDing.add(migrateProdInstDtos[i]);
		    				for(int k=0;k<migrateProdInstDtos.length;k++){
		    					if(tmp.equals(migrateProdInstDtos[k].getIndepProdInstId())){
		    						haveBangDing.add(migrateProdInstDtos[k]);
		    					}
		    				}
		    			}    				
	    			}	    			
    			}
    		}
    		
    		// Only in the -1 mode is the row array swapped for the filtered list. Every other
    		// field of the page object stays as the DAO returned it, so anything computed there
    		// reflects the unfiltered query.
    		if(pageIndex == -1){
    			
	    		migrateProdInstPageDto.setMigrateProdInstDto(null);
	    		migrateProdInstPageDto.setMigrateProdInstDto((MigrateProdInstDto[])haveBangDing.toArray(new MigrateProdInstDto[]{}));
    		}
    		
    		haveBangDing.clear();
    		haveBangDing = null;

    	} catch (SQLException e) {
    		throw new SystemException(e);
    	}
    	
    	return migrateProdInstPageDto;
    }
    
    
 
    /**
     * 将割接业务信息生成xls格式的字符串
     * @param items
     * @return String
     */
    
    public String createXls(MigrateProdInstDto[] items){
    	
    	String xls = null;
    	// Renders product-instance rows as an HTML table that a spreadsheet program can open: the
    	// shared header, a header row of 103 cells, one row per item from getTableItems, and the
    	// shared footer. Header labels and data cells are matched purely by position, so adding or
    	// moving a column means editing both lists at the same position. items must be non-null.
    	// Its Old and New fields are the ones filled by qryMigrateProdInstDto.
    	StringBuffer temp = new StringBuffer();
    	temp.append(getXlsHeader());
		temp.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
		// Header order: four descriptive columns, old and new logical and physical numbers, then
		// one 帐号 column. Next come old/new pairs for switch module, switch, port, 横列, 横列端口, 直列 and
		// 直列端口. Five blocks of 16 follow for levels 1 to 5: up name, up port, two cable/pair
		// pairs, down name and down port.
		temp.append("<tr>");
		temp.append("<td rowspan=1 class=xl27 width=175>业务类型</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>是否捆绑AD</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>产品属性</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>客户名称</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧逻辑号码</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新逻辑号码</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧物理号码</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新物理号码</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>帐号</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧交换模块号</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新交换模块号</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧交换机</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新交换机</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧端口号</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新端口号</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧横列</td>");		   
		temp.append("<td rowspan=1 class=xl27 width=175>新横列</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧横列端口</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新横列端口</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧直列</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新直列</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧直列端口</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新直列端口</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧上级名1</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新上级名1</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧上级端口1</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新上级端口1</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧下级名1</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新下级名1</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧下级端口1</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新下级端口1</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧上级名2</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新上级名2</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧上级端口2</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新上级端口2</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧下级名2</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新下级名2</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧下级端口2</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新下级端口2</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧上级名3</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新上级名3</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧上级端口3</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新上级端口3</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧下级名3</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新下级名3</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧下级端口3</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新下级端口3</td>");			    
		temp.append("<td rowspan=1 class=xl27 width=175>旧上级名4</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新上级名4</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧上级端口4</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新上级端口4</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧下级名4</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新下级名4</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧下级端口4</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新下级端口4</td>");			    
		temp.append("<td rowspan=1 class=xl27 width=175>旧上级名5</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新上级名5</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧上级端口5</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新上级端口5</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新电缆名</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新线序</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧下级名5</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新下级名5</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>旧下级端口5</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>新下级端口5</td>");
        temp.append("</tr>");
        // Data rows follow the header directly. getTableItems returns an empty string when no item
        // has a product name, leaving a sheet with the header only.
        temp.append(getTableItems(items));
        temp.append(getXlsBottom());
    	
    	xls = temp.toString();
    	
    	return xls;
    }
    /**
     * Emits one tr per item with 103 td cells in header order; items whose product name is null
     * are skipped entirely. The column headed 帐号 takes only the new IP number, with no old
     * counterpart. Within each level, cable, pair, cable B and pair B are written in that order to
     * line up with the repeated 电缆名/线序 headers. Every value passes through transferNullObj, so
     * missing fields become empty cells instead of the text null.
     */
    private String getTableItems(MigrateProdInstDto[] items){
    	
    	StringBuffer xlsItem = new StringBuffer();
    	// The array is dereferenced without a check, so a null items argument fails here. An empty
    	// array returns an empty string.
    	for (int i = 0; i < items.length; i++) {
    		if(items[i].getProdName() == null)
    			continue;
    		xlsItem.append("<tr>");
    		xlsItem.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    				.append(this.transferNullObj(items[i].getProdName(),""))
    				.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getIsHaveADSL(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getProdInstAttr(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getCustName(),""))
    						.append("</td>").toString()).
    						
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldAccNbr(),""))
    						.append("</td>").toString()).append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    								.append(this.transferNullObj(items[i].getNewAccNbr(),""))
    								.append("</td>").toString()).            				
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldPhyNbr(),""))
    						.append("</td>").toString()).append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    								.append(this.transferNullObj(items[i].getNewPhyNbr(),""))
    								.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewIpNbr(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldRmeSwitchModuleDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewRmeSwitchModuleDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldRmeDslamEqpDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewRmeDslamEqpDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldRmeCustPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewRmeCustPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldRmeDirectionDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewRmeDirectionDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldRmePortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewRmePortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldUserRmeDirectionDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewUserRmeDirectionDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldUserRmePortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewUserRmePortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFirstUpNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFirstUpNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFirstUpPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFirstUpPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFirstCblCableDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFirstCblCableDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFirstCblPairDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFirstCblPairDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFirstCblCableBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFirstCblCableBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFirstCblPairBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFirstCblPairBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFirstDownNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFirstDownNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFirstDownPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFirstDownPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldSecondUpNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewSecondUpNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldSecondUpPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewSecondUpPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldSecondCblCableDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewSecondCblCableDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldSecondCblPairDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewSecondCblPairDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldSecondCblCableBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewSecondCblCableBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldSecondCblPairBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewSecondCblPairBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldSecondDownNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewSecondDownNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldSecondDownPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewSecondDownPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldThirdUpNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewThirdUpNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldThirdUpPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewThirdUpPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldThirdCblCableDesc(),""))
    						.append("</td>").toString()).
    						append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    								.append(this.transferNullObj(items[i].getNewThirdCblCableDesc(),""))
    								.append("</td>").toString()).
    								append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    										.append(this.transferNullObj(items[i].getOldThirdCblPairDesc(),""))
    										.append("</td>").toString()).
    										append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    												.append(this.transferNullObj(items[i].getNewThirdCblPairDesc(),""))
    												.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldThirdCblCableBDesc(),""))
    						.append("</td>").toString()).
    						append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    								.append(this.transferNullObj(items[i].getNewThirdCblCableBDesc(),""))
    								.append("</td>").toString()).
    								append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    										.append(this.transferNullObj(items[i].getOldThirdCblPairBDesc(),""))
    										.append("</td>").toString()).
    										append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    												.append(this.transferNullObj(items[i].getNewThirdCblPairBDesc(),""))
    												.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldThirdDownNameDesc(),""))
    						.append("</td>").toString()).
    						append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    								.append(this.transferNullObj(items[i].getNewThirdDownNameDesc(),""))
    								.append("</td>").toString()).
    								append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    										.append(this.transferNullObj(items[i].getOldThirdDownPortDesc(),""))
    										.append("</td>").toString()).
    										append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    												.append(this.transferNullObj(items[i].getNewThirdDownPortDesc(),""))
    												.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFourthUpNameDesc(),""))
    						.append("</td>").toString()).
    						append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    								.append(this.transferNullObj(items[i].getNewFourthUpNameDesc(),""))
    								.append("</td>").toString()).
    								append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    										.append(this.transferNullObj(items[i].getOldFourthUpPortDesc(),""))
    										.append("</td>").toString()).
    										append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    												.append(this.transferNullObj(items[i].getNewFourthUpPortDesc(),""))
    												.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFourthCblCableDesc(),""))
    						.append("</td>").toString()).
    						append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    								.append(this.transferNullObj(items[i].getNewFourthCblCableDesc(),""))
    								.append("</td>").toString()).
    								append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    										.append(this.transferNullObj(items[i].getOldFourthCblPairDesc(),""))
    										.append("</td>").toString()).
    										append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    												.append(this.transferNullObj(items[i].getNewFourthCblPairDesc(),""))
    												.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFourthCblCableBDesc(),""))
    						.append("</td>").toString()).
    								append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    										.append(this.transferNullObj(items[i].getNewFourthCblCableBDesc(),""))
    										.append("</td>").toString()).
    										append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    												.append(this.transferNullObj(items[i].getOldFourthCblPairBDesc(),""))
    												.append("</td>").toString()).
    										append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    				.append(this.transferNullObj(items[i].getNewFourthCblPairBDesc(),""))
    				.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFourthDownNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFourthDownNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFourthDownPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFourthDownPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFifthUpNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFifthUpNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFifthUpPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFifthUpPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFifthCblCableDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFifthCblCableDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFifthCblPairDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFifthCblPairDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFifthCblCableBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFifthCblCableBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFifthCblPairBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFifthCblPairBDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFifthDownNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFifthDownNameDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getOldFifthDownPortDesc(),""))
    						.append("</td>").toString()).
    				append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
    						.append(this.transferNullObj(items[i].getNewFifthDownPortDesc(),""))
    						.append("</td>").toString());
    		xlsItem.append("</tr>");
    	
    	}
    	
    	return xlsItem.toString();
    }
    
    /**
     * Closing markup shared by the three spreadsheet builders. Each of them appends it last, after
     * its table rows.
     */
    public String getXlsBottom(){
    	
    	return "</body></html>";
    }
    
    /**
     * Fixed preamble for the HTML spreadsheet format. It contains Office namespaces, a GB2312
     * charset declaration, cell style classes, and one worksheet named Sheet1, and it ends with an
     * open body tag. Whoever writes the returned text out has to encode it as GB2312 to match the
     * declared charset. Every cell built in this class uses class xl27 from this style block.
     */
    public String getXlsHeader(){
    	StringBuffer xls = new StringBuffer();
    	xls.append("<html xmlns:o=\"urn:schemas-microsoft-com:office:office\" xmlns:x=\"urn:schemas-microsoft-com:office:excel\" xmlns=\"http://www.w3.org/TR/REC-html40\">\n" +
    	"<head>\n" +
    	"<meta http-equiv=Content-Type content=\"text/html; charset=GB2312\">\n" +
    	"<meta name=ProgId content=Excel.Sheet>\n" +
    	"<meta name=Generator content=\"Microsoft Excel 9\">\n" +
    	"<!--[if gte mso 9]><xml>\n" +
    	"<o:DocumentProperties>\n" +
    	"<o:LastAuthor>office-user</o:LastAuthor>\n" +
    	"<o:Created>1996-12-17T01:32:42Z</o:Created>\n" +
    	"<o:LastSaved>2004-11-16T03:01:50Z</o:LastSaved>\n" +
    	"<o:Version>9.2812</o:Version>\n" +
    	"</o:DocumentProperties>\n" +
    	"<o:OfficeDocumentSettings>\n" +
    	"<o:DownloadComponents/>\n" +
    	"<o:LocationOfComponents HRef=\"\"/>\n" +
    	"</o:OfficeDocumentSettings>\n" +
    	"</xml><![endif]-->\n" +
    	"<style>\n" +
    	"<!--table\n" +
    	"  {mso-displayed-decimal-separator:\".\";\n" +
    	"  mso-displayed-thousand-separator:\",\";}\n" +
    	"@page\n" +
    	"  {margin:1.0in .75in 1.0in .75in;\n" +
    	"  mso-header-margin:.5in;\n" +
    	"  mso-footer-margin:.5in;}\n" +
    	"tr\n" +
    	"  {mso-height-source:auto;\n" +
    	"  mso-ruby-visibility:none;}\n" +
    	"col\n" +
    	"  {mso-width-source:auto;\n" +
    	"  mso-ruby-visibility:none;}\n" +
    	"br\n" +
    	"  {mso-data-placement:same-cell;}\n" +
    	".style0\n" +
    	"  {mso-number-format:General;\n" +
    	"  text-align:general;\n" +
    	"  vertical-align:bottom;\n" +
    	"  white-space:nowrap;\n" +
    	"  mso-rotate:0;\n" +
    	"  mso-background-source:auto;\n" +
    	"  mso-pattern:auto;\n" +
    	"  color:windowtext;\n" +
    	"  font-size:12.0pt;\n" +
    	"  font-weight:400;\n" +
    	"  font-style:normal;\n" +
    	"  text-decoration:none;\n" +
    	"  font-family:宋体;\n" +
    	"  mso-generic-font-family:auto;\n" +
    	"  mso-font-charset:134;\n" +
    	"  border:none;\n" +
    	"  mso-protection:locked visible;\n" +
    	"  mso-style-name:常规;\n" +
    	"  mso-style-id:0;}\n" +
    	"td\n" +
    	"  {mso-style-parent:style0;\n" +
    	"  padding-top:1px;\n" +
    	"  padding-right:1px;\n" +
    	"  padding-left:1px;\n" +
    	"  mso-ignore:padding;\n" +
    	"  color:windowtext;\n" +
    	"  font-size:12.0pt;\n" +
    	"  font-weight:400;\n" +
    	"  font-style:normal;\n" +
    	"  text-decoration:none;\n" +
    	"  font-family:宋体;\n" +
    	"  mso-generic-font-family:auto;\n" +
    	"  mso-font-charset:134;\n" +
    	"  mso-number-format:General;\n" +
    	"  text-align:general;\n" +
    	"  vertical-align:bottom;\n" +
    	"  border:none;\n" +
    	"  mso-background-source:auto;\n" +
    	"  mso-pattern:auto;\n" +
    	"  mso-protection:locked visible;\n" +
    	"  white-space:nowrap;\n" +
    	"  mso-rotate:0;}\n" +
    	".xl24\n" +
    	"  {mso-style-parent:style0;\n" +
    	"  border:.5pt solid windowtext;}\n" +
    	".xl27\n" +
    	"  {mso-style-parent:style0;\n" +
    	"  text-align:center;\n" +
    	"  border:.5pt solid windowtext;\n" +
    	"  background:#99CCFF;\n" +
    	"  mso-pattern:auto none;  white-space:normal;}\n" +
    	".xl29\n" +
    	"  {mso-style-parent:style0;\n" +
    	"  font-size:14.0pt;\n" +
    	"  font-weight:700;\n" +
    	"  text-align:center;\n" +
    	"  border:.5pt solid windowtext;\n" +
    	"  mso-pattern:auto none;}\n" +
    	".xl30\n" +
    	"  {mso-style-parent:style0;\n" +
    	"  text-align:center;\n" +
    	"  border:.5pt solid windowtext;}\n" +
    	"-->\n" +
    	"</style>\n" +
    	"<!--[if gte mso 9]><xml>\n" +
    	"<x:ExcelWorkbook>\n" +
    	"<x:ExcelWorksheets>\n" +
    	"<x:ExcelWorksheet>\n" +
    	"<x:Name>Sheet1</x:Name>\n" +
    	"<x:WorksheetOptions>\n" +
    	"<x:DefaultRowHeight>285</x:DefaultRowHeight>\n" +
    	"<x:Selected/>\n" +
    	"<x:Panes>\n" +
    	"<x:Pane>\n" +
    	"<x:Number>3</x:Number>\n" +
    	"<x:ActiveRow>2</x:ActiveRow>\n" +
    	"<x:RangeSelection>A3:A4</x:RangeSelection>\n" +
    	"</x:Pane>\n" +
    	"</x:Panes>\n" +
    	"<x:ProtectContents>False</x:ProtectContents>\n" +
    	"<x:ProtectObjects>False</x:ProtectObjects>\n" +
    	"<x:ProtectScenarios>False</x:ProtectScenarios>\n" +
    	"</x:WorksheetOptions>\n" +
    	"</x:ExcelWorksheet>\n" +
    	"</x:ExcelWorksheets>\n" +
    	"<x:WindowHeight>4530</x:WindowHeight>\n" +
    	"<x:WindowWidth>8505</x:WindowWidth>\n" +
    	"<x:WindowTopX>480</x:WindowTopX>\n" +
    	"<x:WindowTopY>120</x:WindowTopY>\n" +
    	"<x:AcceptLabelsInFormulas/>\n" +
    	"<x:ProtectStructure>False</x:ProtectStructure>\n" +
    	"<x:ProtectWindows>False</x:ProtectWindows>\n" +
    	"</x:ExcelWorkbook>\n" +
    	"</xml><![endif]-->\n" +
    	"</head>\n" +
    	"<body link=blue vlink=purple>\n");
    	return xls.toString();
    }
    

    /**
     * 创建映射表
     * @param migrateOrderId
     * @param workOrderId
     * @throws UOSException 
     */
    public Long insertMigrateOrderHandle(Long migrateOrderId,Long workOrderId)
		throws UOSException {
    	// Records a link between a migrate order and a work order, and returns the Long the DAO
    	// reports for it.
    	Long tmp  = null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	try {
    		tmp = dao.insertMigrateOrderHandle(migrateOrderId,workOrderId);
    	}catch (SQLException e) {
            throw new SystemException(e);
        }
    	return tmp;
    }
    
    /**
     * 保存批量状态
     * @param migrateProjBatchIds
     * @param state
     * @throws UOSException
     */
    public void updateMigrateProjBatch(String[] migrateProjBatchIds,int state)
		throws UOSException{
    	// Batch ids arrive as strings and the state as a plain int. Both go to the DAO unchanged,
    	// and this layer performs no range check on the state.
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	try {
    	    dao.updateMigrateProjBatch(migrateProjBatchIds,state);
    	}catch (SQLException e) {
            throw new SystemException(e);
        }
    	
    }
    
    /**
     * Returns the DAO's raw Collection for the order. This signature does not fix the element
     * type, so callers cast according to the DAO.
     */
    public Collection queryBtachIdList(Long orderId)
		throws UOSException  {
    	
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	try {
    	  return dao.queryBtachIdList(orderId);
    	}catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    
    public void deleteMigrateStoreBase(String[] migStorageIds)
    	throws UOSException {
    	// Same shape as rollBackMigrateStoreBase: the string-id array goes to the DAO unchanged,
    	// and only SQLException is converted to SystemException.
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	try {
    		// The ids are batch ids: the DAO marks the storage rows of those batches 10X;
    		// rollBackMigrateStoreBase takes the same id form.
    		dao.deleteMigrateStoreBase(migStorageIds);
    	}catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    public void rollBackMigrateStoreBase(String[] migStorageIds)
		throws UOSException {
    	// Takes the same string-id array as deleteMigrateStoreBase and forwards it unchanged. Any
    	// check on whether the ids were deleted earlier is left to the DAO.
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	try {
    		dao.rollBackMigrateStoreBase(migStorageIds);
    	}catch (SQLException e) {
            throw new SystemException(e);
        }
    	
    }
    /**
     * 操作割接定单类型
     * @param type 0时表示新增,1表示删除,2表示更新，其它值不做处理.
     */
    public void dealWithMigrateType(String migrateTypeName,String migrateTypeCode,String migrateTypeDesc,Integer type)
    	throws UOSException{
    	// The switch unboxes type, so a null type throws NullPointerException before any DAO call.
    	// Delete uses only the code, so name and description may be null for type 1. Insert and
    	// update pass all three values.
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try {
    		switch (type){
    			case 0:
	    			dao.insertMigrateType(migrateTypeName, migrateTypeCode, migrateTypeDesc);
	    			break;
    			case 1:
    				dao.deleteMigrateType(migrateTypeCode);
    				break;
    			case 2:
    				dao.updateMigrateType(migrateTypeName, migrateTypeCode, migrateTypeDesc);
    				break;
    			default:
    				break;
    		}
    	}catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    public AccNbrPageDto qryAccNbr(Long operId,int pageIndex,int pageSize)
		throws UOSException{
    	// Paged list of account numbers for operId, straight from the DAO. createXlsShowNbr
    	// renders such a page as a one-column sheet.
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	try {
    		return dao.qryAccNbr(operId,pageIndex,pageSize);
    	}catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    /**
	 * 收到信控返回的结果，如果prodInstIds为null表示所有的业务都可以割接，
	 * 如果不为null，表示所有该返回的id所对应的业务都不能割接
	 * @param prodInstIds
	 * @param workOrderId
	 * @throws UOSException
	 */
    
    public void receiveResultFromCRM(Long[] prodInstIds,Long workOrderId)
    throws UOSException {
    	// Feeds a credit-control result into a work order. The work order is loaded by id, a fixed
    	// system login is built, and the form field isOk is set to Y when prodInstIds is null and
    	// to N otherwise. In the N case each given product instance id is first recorded against
    	// the work order's base order. Finally the work order is completed through
    	// WorkOrderManager with that form data and the current time. A non-null empty array still
    	// yields N, with nothing recorded.
    	WorkOrderDto workOrderDto = new WorkOrderDto();
    	workOrderDto.setId(workOrderId);
    	WorkOrderManagerDAO orderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
    	Collection colWorkOrder = null;
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
		try {
			colWorkOrder = orderManagerDAO.queryWorkOrderInfoByDto(workOrderDto);
			// The result collection must be non-null. The loop keeps the last element, so when
			// there are several matches the last one wins. When there are none, workOrderDto stays
			// the probe holding only the id, and the party fields and base order id used below are
			// null.
			Iterator ite = colWorkOrder.iterator();
			while(ite.hasNext()){
				workOrderDto = (WorkOrderDto)ite.next();
			}
	    	//信控处理后，反馈结果到工单 
			// 创建loginDto
			LoginDto loginDto = new LoginDto();
			// This login uses -1 for staff, position and org and an empty password, rather than
			// any caller login. statrSubFlowInstance builds the same login for its workflow calls.
			loginDto.setStaffId("-1");
			loginDto.setPassword("");
			loginDto.setPositionId("-1");
			loginDto.setOrgId("-1");
			
			FormDataDto formDataDto = new FormDataDto();
			// The form field name isOk is the only form data sent. Its value Y or N is set in
			// exactly one of the two branches below.
			formDataDto.setName("isOk");
    	  if(prodInstIds == null){
    		formDataDto.setValue("Y");
    		
    	  }else {
    		//记录所有不能割接的业务Id
    		for(int i=0;i<prodInstIds.length;i++){
    			// Recording happens before the work order is completed. For example, ids 11 and 12
    			// cause two recordProdInstId calls with the same base order id, followed by
    			// isOk=N.
    			dao.recordProdInstId(workOrderDto.getBaseOrderId(),prodInstIds[i]);
    		}
    		formDataDto.setValue("N");
    	  }
    	  // Party id, name and type and the work result are taken from the loaded work order, and
    	  // the completion date is the moment of this call. Only SQLException is converted here;
    	  // any other exception from WorkOrderManager propagates unchanged.
    	  new WorkOrderManager().finishWorkOrderByCond(
					new Long[] { workOrderId }, workOrderDto.getPartyId(),
					workOrderDto.getPartyName(), workOrderDto.getPartyType(),
					null, new Date(), workOrderDto.getWorkResult(),
					null, null, loginDto,new FormDataDto[]{formDataDto});
    	}catch (SQLException e) {
            throw new SystemException(e);
        }
    	
    }
    
    /**
     * 启动客户化分拣子流程
     * @param orderId
     * @param workOrderId
     * @return boolean
     * @throws UOSException
     */

    public boolean statrSubFlowInstance(Long orderId, Long workOrderId)
            throws UOSException {
        // Creates a sub-flow as a new assist order. It reads the base order only for its area,
        // draws a new order id, inserts the order row and the assist-order row, then creates and
        // starts a workflow instance for the new id. It returns true on success and never returns
        // false; every failure is an exception. SQLException is logged and rethrown as
        // SystemException, and anything else becomes OrderManagerException with order-error-0026.
        // A SystemException thrown from the first handler is not caught by the second.
        AssistOrderDAO assistOrderDAO = AssistOrderDAOFactory.getDAO();
        OrderDAO orderDAO = OrderDAOFactory.getDAO();
        OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
        OrderManager orderManager = new OrderManager();

        try {
            OrderDto orderDtoQuery = new OrderDto();
            orderDtoQuery.setId(orderId);

            // The area is the only value taken from the base order. The new order shares that area
            // and nothing else of the original.
            OrderDto orderDtoBase = orderManagerDAO.queryOrderBaseInfoByDto(orderDtoQuery);

            // 取定单ID
            Long tempNewOrderId = assistOrderDAO.queryOrderId();

            // 将该定单辅助信息的扩展表入库
            AssistOrderDto assistOrderDto = new AssistOrderDto();
            // The assist row uses the new id both as its own id and as the related order id, and
            // ties it to the given work order. The orderId argument itself is not stored on either
            // new row.
            assistOrderDto.setId(tempNewOrderId);
            assistOrderDto.setRelaOrderId(tempNewOrderId);
            assistOrderDto.setRelaWorkOrderId(workOrderId);
            assistOrderDto.setAssitOrderType("10D");

            // ASSIST04 is used twice, to look up the service id and to build the order code. Both
            // calls must use the same code for service and code to belong together.
            Long serviceId = assistOrderDAO.queryServiceId("ASSIST04");

            OrderDto orderDto = new OrderDto();
            orderDto.setAreaId(orderDtoBase.getAreaId());
            orderDto.setId(assistOrderDto.getId());
            orderDto.setServiceId(serviceId);
            // Fixed codes for the assist order: class 10O, type 10N, priority 001 and state 10I.
            orderDto.setOrderClass("10O");
            orderDto.setOrderType("10N");
            orderDto.setOrderPriority("001");
            orderDto.setOrderState("10I");

            orderDto.setOrderCode(orderDAO.makeOrderCode(tempNewOrderId,
                    "ASSIST04"));

            // The order row is written before the assist row that shares its id.
            orderDAO.insertOrder(orderDto);

            assistOrderDAO.insertAssistOrder(assistOrderDto);

            LoginDto loginDto = new LoginDto();
            loginDto.setStaffId("-1");
            loginDto.setPassword("");
            loginDto.setPositionId("-1");
            loginDto.setOrgId("-1");
            // Creation must come before the start. Both calls go to OrderManager with the new
            // order id and the fixed login, not to this class's startFlowInstance.
            orderManager.createFlowInstance(tempNewOrderId, null, loginDto);
            orderManager.startFlowInstance(tempNewOrderId, loginDto);

            return true;
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new SystemException(e);
        } catch (Exception e) {
            log.error(e.getMessage());
            OrderManagerError orderManagerError = new OrderManagerError(
                    "order-error-0026");
            throw new OrderManagerException(orderManagerError, e);
        }
    }
    
    /** 根据indepProdInstId查询捆绑的ADSL业务
     * @param prodInstId
     * @return Long 无捆绑组时为null，不是主业务时为-1
     * @throws UOSException
     */
    public Long findADSLProdInst(Long prodInstId) 
		throws UOSException {
    	
    	// The group lookup comes first, and having no group gives null. The primary id is compared
    	// with equals, i.e. by value, and the ADSL id is fetched with the group id only for the
    	// primary. For example, with group 3 and primary 100, asking for 100 calls
    	// qryADSLProdId(3, 100), while asking for 101 returns -1. A null from qryADSLProdId
    	// reaches the caller unchanged, and qryMigrateProdInstDto then treats the product as not
    	// grouped.
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	try{
	    	ProdInstGroupDto migProdInstGroupDto = dao.isHaveADSL(prodInstId);
	    	if(migProdInstGroupDto == null)
	    		return null;
	    	if(!migProdInstGroupDto.getPrimaryProdInstId().equals(prodInstId))
	    		//表示该组业务存在，但是，不是主业务
	    		return new Long(-1);
	    	
	    	return dao.qryADSLProdId(migProdInstGroupDto.getId(),prodInstId);
    	
    	}catch (SQLException e) {
    		throw new SystemException(e);
    	}
    }
    
    /** 根据indepProdInstId查询ADSL业务的资源信息
     * @param migrateProdInstDtos
     * @param adslProdId
     * @return MigrateProdInstDto
     * @throws UOSException
     */
    public MigrateProdInstDto qryADSLRes(MigrateProdInstDto[] migrateProdInstDtos,Long adslProdId)
		throws UOSException{
    	// Picks the first row whose product id equals adslProdId and returns null when none
    	// matches. For that row it loads the old assignment and, only if its id differs, the new
    	// one. It parses each and copies the RME port descriptor into both the sound and data port
    	// fields of that side. The row is changed in place and the same object is returned, so the
    	// caller's array sees the new values.
    	try {
    	//***************从资源串中取值************//
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	
    	ResXMLLoad resXMLLoad = new ResXMLLoad();
    	
    	MigrateProdInstDto migrateProdInstDto = null;
    	
    	for(int i=0;i<migrateProdInstDtos.length;i++){
    		// equals is called on each scanned row's product id, so every row up to the match must
    		// carry one. Rows after the first match are not examined.
    		if(migrateProdInstDtos[i].getIndepProdInstId().equals(adslProdId)){
    			migrateProdInstDto =  migrateProdInstDtos[i];
    			break;
    		}
    	}
    	
    	if(migrateProdInstDto == null)
    		return null;
    	
    	ResAssignDto oldResAssignDto = null;
    	ResAssignDto newResAssignDto = null;
    	
    	if(migrateProdInstDto.getOldResAssignId() != null)
    		oldResAssignDto = dao.queryResAssignDto(migrateProdInstDto.getOldResAssignId());
    	
    	if(migrateProdInstDto.getNewResAssignId() != null){
			if(migrateProdInstDto.getNewResAssignId().longValue() != migrateProdInstDto.getOldResAssignId().longValue())    				
				newResAssignDto  = dao.queryResAssignDto(migrateProdInstDto.getNewResAssignId());
		}
    	
    	MigrateASliceDto tmpASliceDto = null;
    	
    	String resXMLContent = null;
    	if(oldResAssignDto != null){
    		resXMLContent = oldResAssignDto.getResContent();
    		tmpASliceDto = resXMLLoad.loadResXML(resXMLContent);
    		migrateProdInstDto.setOldSoundHProt(tmpASliceDto.getRmePortDesc());
    		migrateProdInstDto.setOldDataHPort(tmpASliceDto.getRmePortDesc());
    	}
    	if(newResAssignDto != null){
    		resXMLContent = newResAssignDto.getResContent();
    		tmpASliceDto = resXMLLoad.loadResXML(resXMLContent);
    		migrateProdInstDto.setNewSoundHProt(tmpASliceDto.getRmePortDesc());
    		migrateProdInstDto.setNewDataHPort(tmpASliceDto.getRmePortDesc());
    	}
    	return migrateProdInstDto;
    	
    	}catch (SQLException e) {
    		throw new SystemException(e);
    	}
    }
    
    /**
     * 生成xls格式的字符串.
     * @param orderDto
     * @return
     */
    public String createXlsOnLineOrder(OrderDto[] orderDto){
    	// Uses the same spreadsheet frame as createXls, with 13 columns of order data. The columns
    	// are code, area, type, service, state, customer order, customer type, priority, accept
    	// date, limit date, alert date, number and product name. A null array gives a sheet with
    	// only the header row. Each order's customer-order and service-order sub-dtos are read, so
    	// both must be present, as in the XML rendering.
    	StringBuffer temp = new StringBuffer();
    	
    	temp.append(getXlsHeader());
		temp.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<tr>");
		temp.append("<td rowspan=1 class=xl27 width=175>定单编码</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>区域</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>定单类型</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>服务</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>定单状态</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>客户订单</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>客户类型</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>定单级别</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>申请日期</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>完成期限</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>预警期限</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>业务号码</td>");
		temp.append("<td rowspan=1 class=xl27 width=175>产品名称</td>");
		temp.append("</tr>");
		// Unlike createXls, this builder accepts a null array. The header row is always written,
		// and data rows are added only when orders are present.
		if(orderDto != null){
			for(int i=0;i<orderDto.length;i++){
				temp.append("<tr>");
				temp.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getOrderCode(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getAreaName(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getOrderTypeName(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getServiceName(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getOrderStateName(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getCustOrderNoByteDto().getCustOrderCode(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getServiceOrderDto().getCustTypeName(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getOrderPriorityName(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getAcceptDate(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getLimitDate(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getAlertDate(),"")).append("</td>").toString()).            				
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getServiceOrderDto().getAccNbr(),"")).append("</td>").toString()).
		    		  append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(this.transferNullObj(orderDto[i].getServiceOrderDto().getIndepProdName(),"")).append("</td>").toString());
		            				
		            				
				temp.append("</tr>");		
			}

		}
		temp.append(getXlsBottom());
		
		return temp.toString();
    }
    
    /**
     * One-column sheet listing account numbers under a single header. A null page or a null number
     * array gives the header alone, and each number is rendered with toString through
     * transferNullObj.
     */
    public String createXlsShowNbr(AccNbrPageDto accNbrPageDto){
    	StringBuffer temp = new StringBuffer();
    	
    	temp.append(getXlsHeader());
		temp.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
		.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
		.append("<tr>");
		temp.append("<td rowspan=1 class=xl27 width=175>不可割接号码列表</td>");
		temp.append("</tr>");
		if(accNbrPageDto != null && accNbrPageDto.getAccNbrs() != null){
			
				for(int i = 0;i < accNbrPageDto.getAccNbrs().length;i++){
					temp.append("<tr>");
					temp.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
							.append(this.transferNullObj(accNbrPageDto.getAccNbrs()[i],"")).
							append("</td>").toString()); 		            				
					temp.append("</tr>");	
				}
			
		}
				
		temp.append(getXlsBottom());
		
		return temp.toString();
    }
    
    /**
     * Returns the Long the DAO finds for the batch name within the order. What an unknown name
     * yields is decided by the DAO.
     */
    public Long qryBatchByName(Long orderId,String batchName)
		throws UOSException{
    	MigrateOrderDAO dao = MigrateOrderDAOFactory.getDAO();
    	try {
    		return dao.qryBatchByName(orderId,batchName);
    	}catch (SQLException e) {
            throw new SystemException(e);
        }
    	
    }
}
