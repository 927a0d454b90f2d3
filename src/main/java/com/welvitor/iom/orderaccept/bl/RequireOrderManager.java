/*
 * Handles require orders from intake to completion. It creates an order with its customer key
 * info, sub-orders, access endpoints, customer environments and attributes; it edits and deletes
 * sub-orders; and it pages through orders, setting a display state from the linked service orders.
 * Creation first gets a base order id from OrderManagerClient, and every row written afterwards
 * reuses that id as its key; the flow instance is started only after those rows are in place. Most
 * methods fetch a fresh DAO from a factory, call it, and rewrap SQLException or NamingException as
 * SystemException. SCM device relations are exported as XML or as an Excel-readable HTML table.
 * Apart from the logger, the only shared state is the static workflow type that addOrder reads.
 */
package com.welvitor.iom.orderaccept.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.StringUtils;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.processdefinition.client.ProcessDefinitionClient;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.custorder.dao.cust.CustDAO;
import com.welvitor.iom.custorder.dao.cust.CustDAOFactory;
import com.welvitor.iom.custorder.dao.orderoper.OrderOperDAO;
import com.welvitor.iom.custorder.dao.orderoper.OrderOperDAOFactory;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderInterface;
import com.welvitor.iom.order.client.OrderManagerClient;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOImpl;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAO;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAOFactory;
import com.welvitor.iom.orderaccept.dto.DevPriceDto;
import com.welvitor.iom.orderaccept.dto.DevPricePageDto;
import com.welvitor.iom.orderaccept.dto.ProdAttrDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderPageDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderResultDto;
import com.welvitor.iom.orderaccept.dto.RequireSubOrderDto;
import com.welvitor.iom.orderaccept.dto.ScmDevRelaDto;
import com.welvitor.iom.orderaccept.dto.SoReqDto;
import com.welvitor.iom.product.dao.access.AccessDAO;
import com.welvitor.iom.product.dao.access.AccessDAOFactory;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.sla.SLAIntf;
import com.welvitor.iom.sla.dto.FlowLimitDto;
import com.welvitor.iom.workorder.client.WorkOrderClient;
import com.welvitor.iom.workorder.dto.ExecutantDto;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.worktime.CalendarUtil;
import com.welvitor.iom.worktime.client.WorkTimeRuleClient;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Holds no per-instance data: every method fetches its DAOs and clients anew on each call.
 * Constructing an instance does, however, refresh the static workflow type that every instance
 * shares.
 */
public class RequireOrderManager {
	private  static Logger log = Logger
	.getLogger(RequireOrderManager.class.getName());
	/**
	 * Shared by all instances and starts as UOS. Each constructor call overwrites it from the
	 * runtime.workflow_type parameter, and a failed lookup leaves the previous value in place.
	 * addOrder compares it, ignoring case, with WSADSF to decide whether resource affirm styles
	 * are written.
	 */
	private static String WorkflowType="UOS";
	/**
	 * 根据UOS和流程的设置给变量WorkflowType赋值
	 */
	public RequireOrderManager(){
		ParameterManager mgr = new ParameterManager();
		try{
			// A failing lookup is only logged at debug level, so the constructor carries on with
			// the old value. Because the field is static, a new instance changes the value seen by
			// every other instance as well.
			WorkflowType=mgr.findParameter("runtime.workflow_type").getValue();
		}catch(Exception e){
			log.debug("查询工作流类型发生异常"+e.getMessage());
		}
		log.debug("-----------WorkflowType:"+WorkflowType);
	}
	/**
	 * 新增定单主数据
	 * @param requireOrderDto
	 * @return RequireOrderDto
	 * @throws UOSException
	 * @throws Exception
	 */
    public RequireOrderDto insertRequireOrder(RequireOrderDto requireOrderDto, OrderDto orderDto, LoginDto loginInfo,String processDefinitionId)
                    throws UOSException, Exception {
        
        RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        
        AccessDAO accessDao = AccessDAOFactory.getDAO();
        
        OrderManagerDAO orderMgrDao = OrderManagerDAOFactory.getDAO();
        CustDAO custDao=CustDAOFactory.getDAO();
        
        ProcessDefinitionClient process = new ProcessDefinitionClient();
        

        try {
            OrderManagerClient orderClient = new OrderManagerClient();
            // The service is resolved from orderDto before any id exists. With no match, creation
            // stops before anything is written, raising a plain Exception that none of the catch
            // clauses below intercept, so it reaches the caller unchanged.
            OrderDto dtoForSerName=dao.selectServiceIdName(orderDto);
            if(dtoForSerName==null){
            	throw new Exception("服务不存在，不能生成定单ID");
            }else{
            	orderDto.setServiceId(dtoForSerName.getServiceId());
            	orderDto.setServiceName(dtoForSerName.getServiceName());
            	orderDto.setCreateDate(new Date());
            	// The base order starts with state 10A and order state 10I. startFlowInstance in
            	// this class later starts a flow only for orders whose state is still 10I.
            	orderDto.setState("10A");
            	orderDto.setOrderState("10I");
            	orderDto.setStateDate(new Date());
            	orderDto.setOrderTitle(requireOrderDto.getRoTitle());
            	orderDto.setExecuteSystem("IOM");
            }
            //新增定单基础信息
            Long id=orderClient.insertOrder(orderDto);
            // The id returned by insertOrder keys everything below. It becomes the require order
            // id, the key info id and the parent id of each sub-order, and the process definition
            // lookup uses it too.
            orderDto.setId(id);
            
            String flowDefId=processDefinitionId;
            // A caller-supplied process definition id wins. Only a null or empty one triggers the
            // lookup by service, area and the new order id, which is why that lookup must follow
            // insertOrder.
            if(flowDefId==null||flowDefId.equals("")){
            	flowDefId = process.findProcessDefinitionId(orderDto.getServiceId(), orderDto.getAreaId(), orderDto.getId());
            }
            
            requireOrderDto.setRequireOrderId(id);
            // The order code is read back for the new id, so it can only be fetched once
            // insertOrder has produced that id; it overwrites any roCode the caller set.
            requireOrderDto.setRoCode(dao.selectOrderCode(id));
            
            dao.insertRequireOrder(requireOrderDto);

            // Key info is written only when a customer id is given. If that customer is not found,
            // a key info row is still inserted, carrying just the order id and no customer fields.
            if(requireOrderDto.getCustId()!=null){
               
                CustDto custDto = custDao.selectCustDetailById(requireOrderDto.getCustId());
                OrderKeyInfoDto orderKeyInfoDto=new OrderKeyInfoDto();
                orderKeyInfoDto.setId(id);
                if(custDto!=null){
                	orderKeyInfoDto.setCustCode(custDto.getCustCode());
                	orderKeyInfoDto.setCustName(custDto.getCustName());
                	orderKeyInfoDto.setCustGradeId(custDto.getCustGradeId());
                	orderKeyInfoDto.setCustType(custDto.getCustType());
                	orderKeyInfoDto.setCertTypeId(custDto.getCertTypeId());
                	orderKeyInfoDto.setCertNbr(custDto.getCertNbr());
                	orderKeyInfoDto.setAddrName(custDto.getAddress());
                	orderKeyInfoDto.setAcceptStaffName(requireOrderDto.getApplStaffName());
                }

                orderMgrDao.insertOrderKeyInfo(orderKeyInfoDto);
            }
         
          //拆分订单
            for (int i = 0; i < requireOrderDto.getRequireSubOrderDtos().length; i++){
                //1.生成子订单ID
                long requireSubOrderId = SequenceGenerator.getSequenceValue("OM_REQUIRE_SUB_ORDER",9);
                // Each sub-order draws its own sequence value and takes the base order id as its
                // parent. Both its A and Z access objects are dereferenced without a check, so
                // every sub-order must carry both, and the sub-order array must be non-null
                // because its length is read.
                requireOrderDto.getRequireSubOrderDtos()[i].setRequireSubOrderId(new Long(requireSubOrderId));
                
                //2.给子订单定单ID赋值
                requireOrderDto.getRequireSubOrderDtos()[i].setRequireOrderId(id); 
                //3.保存AZ端信息,获取ACCESS_ID
                requireOrderDto.getRequireSubOrderDtos()[i].getAAccessDto().setCreatedDate(new Date());
                requireOrderDto.getRequireSubOrderDtos()[i].getZAccessDto().setCreatedDate(new Date());
                // Each endpoint is inserted as its own access row. The generated ids are stored
                // back on the sub-order as accessId and zAccessId before the sub-order rows are
                // written.
                long aAccessId = accessDao.insertAccess(requireOrderDto.getRequireSubOrderDtos()[i].getAAccessDto());
                long zAccessId = accessDao.insertAccess(requireOrderDto.getRequireSubOrderDtos()[i].getZAccessDto());
                
                //4.给子订单A端Z端赋值
                requireOrderDto.getRequireSubOrderDtos()[i].setAccessId(new Long(aAccessId));
                requireOrderDto.getRequireSubOrderDtos()[i].setZAccessId(new Long(zAccessId));
            }

            //5.生成环境ID
           for(int i = 0; i<requireOrderDto.getRequireSubOrderDtos().length; i++) {
              // One environment id per sub-order is set on both the environment object and the
              // sub-order. This way the environment batch and the sub-order batch below carry the
              // same id. Every sub-order must hold an environment object.
              long custEnvId = SequenceGenerator.getSequenceValue("OM_CUST_ENV",9);
              requireOrderDto.getRequireSubOrderDtos()[i].getCustEnvDto().setCustEnvId(new Long(custEnvId));
              requireOrderDto.getRequireSubOrderDtos()[i].setCustEnvId(new Long(custEnvId));
            }


          //6.保存用户环境
            dao.insertCustEnv(requireOrderDto.getRequireSubOrderDtos());

            //7.保存子订单
            dao.insertRequireSubOrder(requireOrderDto.getRequireSubOrderDtos());
            

            // Attribute rows need the sub-order ids assigned above, so this runs after the
            // sub-order batch. Each attribute is tagged with its sub-order id and that sub-order's
            // product id and inserted one at a time. Sub-orders with a null or empty attribute
            // array are skipped.
            for (int i = 0; i < requireOrderDto.getRequireSubOrderDtos().length; i++){
               //保存子订单属性信息
                if(requireOrderDto.getRequireSubOrderDtos()[i].getProdAttrDtos()!=null&&requireOrderDto.getRequireSubOrderDtos()[i].getProdAttrDtos().length>0){
	                    for (int j = 0; j < requireOrderDto.getRequireSubOrderDtos()[i].getProdAttrDtos().length; j++) {
		                    requireOrderDto.getRequireSubOrderDtos()[i].getProdAttrDtos()[j].setReqSubOrderId(requireOrderDto.getRequireSubOrderDtos()[i].getRequireSubOrderId());
		                    requireOrderDto.getRequireSubOrderDtos()[i].getProdAttrDtos()[j].setIndepProdId(requireOrderDto.getRequireSubOrderDtos()[i].getProductId());
		                    dao.insertReqSubOrderArrt(requireOrderDto.getRequireSubOrderDtos()[i].getProdAttrDtos()[j]);
	                    }
                }
            }
            
            // The flow instance is created last. If any step above throws, no flow is started for
            // the partly written order.
            orderClient.createFlowInstance(id,flowDefId, loginInfo);

        }  catch (SQLException sqle) {
            // SQL and naming failures are rewrapped as SystemException. UOSException is rethrown
            // as it is, and any other Exception passes through uncaught.
            throw new SystemException(sqle);
        } catch (NamingException ne) {
            throw new SystemException(ne);
        } catch(UOSException e){     
        	throw e;
        }

        //返回客户端需要的信息
        return requireOrderDto;
    }

   /**
    * 新增要求定单（接口方式），不保存子定单属性，也不启动流程
    */
    public RequireOrderDto insertRequireOrderForInerface(RequireOrderDto requireOrderDto, OrderDto orderDto, LoginDto loginInfo,String processDefinitionId)
	throws UOSException, Exception {

		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		AccessDAO accessDao = AccessDAOFactory.getDAO();
		OrderManagerDAO orderMgrDao = OrderManagerDAOFactory.getDAO();
		CustDAO custDao = CustDAOFactory.getDAO();

		ProcessDefinitionClient process = new ProcessDefinitionClient();

		try {
			OrderManagerClient orderClient = new OrderManagerClient();
			OrderDto dtoForSerName = dao.selectServiceIdName(orderDto);
			// Unlike insertRequireOrder, a service row with a null service id is also rejected.
			// The base order gets no execute system here.
			if (dtoForSerName == null || dtoForSerName.getServiceId()==null) {
				throw new Exception("服务不存在，不能生成定单ID");
			} else {
				orderDto.setServiceId(dtoForSerName.getServiceId());
				orderDto.setServiceName(dtoForSerName.getServiceName());
				orderDto.setCreateDate(new Date());
				orderDto.setState("10A");
				orderDto.setOrderState("10I");
				orderDto.setStateDate(new Date());
				orderDto.setOrderTitle(requireOrderDto.getRoTitle());
			}
			// 新增定单基础信息
			Long id = orderClient.insertOrder(orderDto);
			orderDto.setId(id);

			String flowDefId = processDefinitionId;
			if (flowDefId == null || flowDefId.equals("")) {
				flowDefId = process.findProcessDefinitionId(orderDto
						.getServiceId(), orderDto.getAreaId(), orderDto.getId());
			}

			// No order code is read back in this variant, so roCode keeps whatever the caller put
			// on the DTO.
			requireOrderDto.setRequireOrderId(id);

			dao.insertRequireOrder(requireOrderDto);

			if (requireOrderDto.getCustId() != null) {

				CustDto custDto = custDao
						.selectCustDetailById(requireOrderDto.getCustId());
				OrderKeyInfoDto orderKeyInfoDto = new OrderKeyInfoDto();
				orderKeyInfoDto.setId(id);
				if (custDto != null) {
					orderKeyInfoDto.setCustCode(custDto.getCustCode());
					orderKeyInfoDto.setCustName(custDto.getCustName());
					orderKeyInfoDto.setCustGradeId(custDto.getCustGradeId());
					orderKeyInfoDto.setCustType(custDto.getCustType());
					orderKeyInfoDto.setCertTypeId(custDto.getCertTypeId());
					orderKeyInfoDto.setCertNbr(custDto.getCertNbr());
					orderKeyInfoDto.setAddrName(custDto.getAddress());
					orderKeyInfoDto.setAcceptStaffName(requireOrderDto.getApplStaffName());
				}

				orderMgrDao.insertOrderKeyInfo(orderKeyInfoDto);
			}

			// 拆分订单
			for (int i = 0; i < requireOrderDto.getRequireSubOrderDtos().length; i++) {
				// 1.生成子订单ID
				long requireSubOrderId = SequenceGenerator.getSequenceValue(
						"OM_REQUIRE_SUB_ORDER", 9);
				requireOrderDto.getRequireSubOrderDtos()[i]
						.setRequireSubOrderId(new Long(requireSubOrderId));

				// 2.给子订单定单ID赋值
				requireOrderDto.getRequireSubOrderDtos()[i].setRequireOrderId(id);
				
				// 3.保存AZ端信息,获取ACCESS_ID
				if (requireOrderDto.getRequireSubOrderDtos()[i].getAAccessDto() != null) {
					// Only an endpoint that is present is inserted. When A or Z is null, the
					// sub-order keeps whatever access id it arrived with for that end, whereas
					// insertRequireOrder requires both ends.
					requireOrderDto.getRequireSubOrderDtos()[i].getAAccessDto().setCreatedDate(new Date());
					long aAccessId = accessDao.insertAccess(requireOrderDto.getRequireSubOrderDtos()[i].getAAccessDto());
					requireOrderDto.getRequireSubOrderDtos()[i].setAccessId(new Long(aAccessId));
				}
				if (requireOrderDto.getRequireSubOrderDtos()[i].getZAccessDto() != null) {
					requireOrderDto.getRequireSubOrderDtos()[i].getZAccessDto().setCreatedDate(new Date());
					long zAccessId = accessDao.insertAccess(requireOrderDto.getRequireSubOrderDtos()[i].getZAccessDto());
					requireOrderDto.getRequireSubOrderDtos()[i].setZAccessId(new Long(zAccessId));
				}				
			}

			// 5.生成环境ID
			for (int i = 0; i < requireOrderDto.getRequireSubOrderDtos().length; i++) {
				// The environment object is still dereferenced for every sub-order, even though
				// the endpoints are optional here.
				long custEnvId = SequenceGenerator.getSequenceValue(
						"OM_CUST_ENV", 9);
				requireOrderDto.getRequireSubOrderDtos()[i].getCustEnvDto()
						.setCustEnvId(new Long(custEnvId));
				requireOrderDto.getRequireSubOrderDtos()[i]
						.setCustEnvId(new Long(custEnvId));
			}

			// 6.保存用户环境
			dao.insertCustEnv(requireOrderDto.getRequireSubOrderDtos());

			// 7.保存子订单
			dao.insertRequireSubOrder(requireOrderDto.getRequireSubOrderDtos());

		} catch (SQLException sqle) {
			throw new SystemException(sqle);
		} catch (NamingException ne) {
			throw new SystemException(ne);
		} catch (UOSException e) {
			throw e;
		}

		// 返回客户端需要的信息
		return requireOrderDto;
	}

    
    
    /**
     * 更新定单关键信息表
     * @param orderKeyInfoDto
     * @throws UOSException
     */
    public void updateOrderKeyInfo(OrderKeyInfoDto orderKeyInfoDto) throws UOSException{
    	OrderManagerDAO orderMgrDao = OrderManagerDAOFactory.getDAO();
    	try{
    		// Passes the DTO straight to the order manager DAO; only SQLException is rewrapped.
    		orderMgrDao.updateOrderKeyInfo(orderKeyInfoDto);
    	}catch (SQLException sqle) {
            throw new SystemException(sqle);
        }
    }
    
    //增加项目并和资源进行关联
    public void insertProjectAndResAssign(Long[] assignId,Long[] staffId,String content,String ROCode,Long affDocId,String Remark) throws UOSException,SQLException{
    	RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        OrderInterfaceDAO orderInterfaceDAO = new OrderInterfaceDAOImpl();
        try{
        	// insertResAssgin returns one new id per assignment. The loop below indexes that
        	// result by assignment position, so it must hold at least assignId.length ids.
        	Long[] stayIds=dao.insertResAssgin(assignId);//增加要求定单资源分配
        	// The same content bytes, encoded by getBytes with the platform default charset, are
        	// written as the BLOB of every new assignment row.
        	byte[] msg = content.getBytes();
        	for(int z=0;z<assignId.length;z++){
        		orderInterfaceDAO.writeBlob(stayIds[z], msg);//写入BLOB
        	}
        	
        	// Projects are created from the staff ids, the original assignment ids and the new
        	// assignment ids, all tied to ROCode. The returned project ids drive the attachment
        	// linking below.
        	Long[] projectId = dao.insertProject(staffId,assignId,stayIds,ROCode);//增加项目
		      //将附件关联到项目
      		if(affDocId!=null){
      			// When an attachment id is given, that one attachment is linked to every created
      			// project. A null id skips linking entirely.
      			for(int k=0;k<projectId.length;k++){
          			dao.updateProjectAttach(affDocId,projectId[k]);
          		}
	        }
	        
        }catch(SQLException e) {
            throw new SystemException(e);
        } catch (UOSException e) {
            throw e;
        }
    }
    
   
    /**
     * Builds the full order view in four reads: header, sub-orders, resource assignment results
     * and customer detail. The header must exist and carry a customer id, because both are
     * dereferenced before the customer read.
     */
    public RequireOrderDto queryRequireOrder(Long requireOrderId) throws UOSException {
        RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        RequireOrderDto requireOrderDto = null;

        try {
            requireOrderDto = dao.selectRequireOrder(requireOrderId);
            requireOrderDto.setRequireSubOrderDtos(dao.selectRequireSubOrder(requireOrderId));
            requireOrderDto.setResAssignResultDtos(dao.selectResAssignResult(requireOrderId));
            requireOrderDto.setCustDto(dao.selectCustDetail(requireOrderDto.getCustId().toString()));
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return requireOrderDto;
    }
    
    public CustDto queryCustInfoByCustId(String custId) throws UOSException{
    	RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        CustDto cust;

        try {
        	// Reads customer detail by its id string through the require order DAO; SQLException
        	// is rewrapped.
        	cust = dao.selectCustDetail(custId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return cust;
    }

    /**
     * Variant of queryRequireOrder that loads sub-orders together with their access data and reads
     * customer detail scoped to this order id. Resource assignment results are not loaded here.
     */
    public RequireOrderDto queryRequireOrderWithAccessInfo(Long requireOrderId) throws UOSException {
        RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        RequireOrderDto requireOrderDto = null;

        try {
            requireOrderDto = dao.selectRequireOrder(requireOrderId);
            requireOrderDto.setRequireSubOrderDtos(dao.selectRequireSubOrderWithAccess(requireOrderId));
            requireOrderDto.setCustDto(dao.selectCustDetail(requireOrderDto.getCustId().toString(), requireOrderId));
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return requireOrderDto;
    }
    
	public RequireOrderPageDto queryRequireOrderByCustId(Long custId,int pagesize,int pagecount) throws UOSException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		RequireOrderPageDto requireOrderDto = null;

		try {
			// Pages one customer's orders, then rewrites in place the state of orders backed by
			// service orders. The state map is fetched only when at least one order on the page is
			// in 10F. Once fetched, every order on the page is looked up in it by its id, and
			// orders without an entry keep their own state.
			requireOrderDto = dao.selectRequireOrderByCustId(custId,pagesize,pagecount);
			RequireOrderDto[] requireOrderDtos = requireOrderDto.getRequireOrderDtos();
			if(requireOrderDtos!=null){
				ArrayList<String> _requireId = new ArrayList<String>();
				for(int i=0;i<requireOrderDtos.length;i++){
					if(requireOrderDtos[i].getOrderState().equals("10F")){
						
						_requireId.add(requireOrderDtos[i].getRequireOrderId().toString());
					}
				}
				if(_requireId.size()>0){
					HashMap hm = dao.getRequireOrderStateHm(_requireId.toArray(new String[0]));
					for(int i=0;i<requireOrderDtos.length;i++){
						ArrayList list = (ArrayList) hm.get(requireOrderDtos[i].getRequireOrderId());
						if(list!=null){
							SoReqDto[] tempSoReqDtos = (SoReqDto[])list.toArray(new SoReqDto[0]);
							if(tempSoReqDtos!=null&&tempSoReqDtos.length>0){
								// A single link row with no sub-order id covers the whole order.
								// If it has a service order, the state becomes D, then 10D when
								// that service order is in 10F. Example: one row, sub-order id
								// null, service order state 10F gives 10D.
								if(tempSoReqDtos.length==1&&tempSoReqDtos[0].getRequireSubOrderId()==null){
									if(tempSoReqDtos[0].getServiceOrderId()!=null){
										requireOrderDtos[i].setOrderState("D");
										requireOrderDtos[i].setOrderStateName("转正中");
										if(tempSoReqDtos[0].getServiceOrderState().equals("10F")){
											requireOrderDtos[i].setOrderState("10D");
											requireOrderDtos[i].setOrderStateName("已竣工");
										}
										
									}									
								}else{
									// In any other shape, each row that has a service order sets
									// state E. 10D replaces E only if every row's service order
									// state is 10F. Example: three rows with service orders in
									// 10F, 10F and null stay E; all three in 10F give 10D.
									boolean isfinished = true;
									for(int m=0;m<tempSoReqDtos.length;m++){
										if(tempSoReqDtos[m].getServiceOrderId()!=null){
											requireOrderDtos[i].setOrderState("E");
											requireOrderDtos[i].setOrderStateName("子项转正中");
										}
										if(isfinished){
											if(tempSoReqDtos[m].getServiceOrderState()==null||!tempSoReqDtos[m].getServiceOrderState().equals("10F")){
												isfinished=false;
											}
										}
									}
									
									if(isfinished&&tempSoReqDtos.length>0){
										requireOrderDtos[i].setOrderState("10D");
										requireOrderDtos[i].setOrderStateName("已竣工");
									}
								}
							}
						}
						
					}
				}
			}

		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return requireOrderDto;
	}

	/**
	 * 按客户分页查询客户定单
	 * @param orderId
	 * @param pagesize
	 * @param pagecount
	 * @throws UOSException
	 */
	public CustOrderNoBytePageDto selectCustOrderByCustId(Long orderId,int pagesize,int pagecount) throws UOSException{
    	RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
    	CustOrderNoBytePageDto custOrderPageDto=null;
        try{
        	// Thin wrapper: the first argument goes to the DAO's customer page query unchanged,
        	// and SQLException is rewrapped.
        	custOrderPageDto=dao.selectCustOrderByCustId(orderId,pagesize,pagecount);
        }catch(SQLException e) {
            throw new SystemException(e);
        }
        return custOrderPageDto;
    }
	
    //增加附件
    public Long writeAttach(String fileName,byte[] bufferContent) throws UOSException{
    	RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        Long id;
        try{
        	// The attachment row is created first to obtain its id, and the content is then
        	// written as that row's BLOB. The returned id names both, so the two steps cannot be
        	// swapped.
        	id = dao.insertProjectAttach(fileName);

            dao.writeBlob(id,bufferContent);
        }catch(SQLException e){
        	throw new SystemException(e);
        }catch(UOSException e){
          throw e;
        }
        return id;
    }
    
    //增加定单的附件
    public Long writeOrderAttach(String fileName,byte[] bufferContent) throws UOSException{
    	RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        Long id;
        try{
        	// Same two-step write as writeAttach, but against the order attachment row and its
        	// BLOB.
        	id = dao.insertOrderAttach(fileName);

            dao.writeOrderBlob(id,bufferContent);
        }catch(SQLException e){
        	throw new SystemException(e);
        }catch(UOSException e){
          throw e;
        }
        return id;
    }
    
    public String generatRequireOrderCode()  throws UOSException,Exception {
    	String returnCode="";
        String tempSequence=new Long(SequenceGenerator.getSequenceValue("OM_REQUIRE_ORDER",9)).toString();
        Date date=new Date();
		// The date part is today's date in yyyyMMdd, so it is always eight digits.
		SimpleDateFormat daf=new SimpleDateFormat("yyyyMMdd");
        String strDate=daf.format(date);
        // 日期8位，中间以0补齐，后接序列号
        int nHasZero = 13 - tempSequence.length() - strDate.length();
        String strZeros = "00000000000000000000";
        // Traced: a 4-digit sequence gives nHasZero 13-4-8 = 1, and substring(1, 1) adds no zeros,
        // so the code is the date plus 1234, 12 characters. A 3-digit sequence gives nHasZero 2
        // and adds one zero. A sequence of five or more digits makes nHasZero zero or less and
        // throws.
        if (nHasZero>0) {
        	returnCode = strDate+strZeros.substring(1, nHasZero)+tempSequence;
        } else {
        	throw new Exception("生成流水号错误");
        }
    	return returnCode;
    }

    public RequireOrderDto updateRequireOrder(RequireOrderDto requireOrderDto) throws UOSException {
        RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        AccessDAO accessDao = AccessDAOFactory.getDAO();
        try {
        	// Replaces every sub-order. First all sub-order rows of this order are deleted, then
        	// each incoming environment that already has an id, then the header is updated.
        	// Incoming environments without an id are skipped.
        	dao.deleteRequireSubOrder(requireOrderDto.getRequireOrderId());
        	
        	for(int i = 0; i < requireOrderDto.getRequireSubOrderDtos().length; i++) {
	            if(requireOrderDto.getRequireSubOrderDtos()[i].getCustEnvDto()!=null&&requireOrderDto.getRequireSubOrderDtos()[i].getCustEnvDto().getCustEnvId()!=null){
	            	dao.deleteCustEnv(requireOrderDto.getRequireSubOrderDtos()[i].getCustEnvDto().getCustEnvId());
	            }
        	}
        	dao.updateRequireOrder(requireOrderDto);
            // Every incoming sub-order is reinserted with a fresh sub-order id and fresh A and Z
            // access rows, both of which must be present. Each also inherits the order id and
            // customer id from the header. This method writes no attribute rows.
            for(int i = 0; i < requireOrderDto.getRequireSubOrderDtos().length; i++) {
                long requireSubOrderId = SequenceGenerator.getSequenceValue("OM_REQUIRE_SUB_ORDER",9);
                requireOrderDto.getRequireSubOrderDtos()[i].setRequireSubOrderId(new Long(requireSubOrderId));
                requireOrderDto.getRequireSubOrderDtos()[i].getAAccessDto().setCreatedDate(new Date());
                requireOrderDto.getRequireSubOrderDtos()[i].getZAccessDto().setCreatedDate(new Date());
                long aAccessId = accessDao.insertAccess(requireOrderDto.getRequireSubOrderDtos()[i].getAAccessDto());
                long zAccessId = accessDao.insertAccess(requireOrderDto.getRequireSubOrderDtos()[i].getZAccessDto());
                
                requireOrderDto.getRequireSubOrderDtos()[i].setAccessId(new Long(aAccessId));
                requireOrderDto.getRequireSubOrderDtos()[i].setZAccessId(new Long(zAccessId));
                requireOrderDto.getRequireSubOrderDtos()[i].setRequireOrderId(requireOrderDto.getRequireOrderId());
                requireOrderDto.getRequireSubOrderDtos()[i].setCustId(requireOrderDto.getCustId());
            }
            for(int i = 0; i<requireOrderDto.getRequireSubOrderDtos().length; i++) {
             // Fresh environment ids replace those deleted above. They are set on both objects
             // before the two batch inserts, as in insertRequireOrder.
             long custEnvId = SequenceGenerator.getSequenceValue("OM_CUST_ENV",9);
             requireOrderDto.getRequireSubOrderDtos()[i].getCustEnvDto().setCustEnvId(new Long(custEnvId));
             requireOrderDto.getRequireSubOrderDtos()[i].setCustEnvId(new Long(custEnvId));
            }
            dao.insertCustEnv(requireOrderDto.getRequireSubOrderDtos());
            dao.insertRequireSubOrder(requireOrderDto.getRequireSubOrderDtos());



        } catch (SQLException sqle) {
            throw new SystemException(sqle);
        }

        return requireOrderDto;
    }
    
    public RequireOrderDto updateRequireOrderJS(RequireOrderDto requireOrderDto) throws UOSException {
        RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        AccessDAO accessDao = AccessDAOFactory.getDAO();
        try {
        	//1.更新要求定单表
        	dao.updateRequireOrder(requireOrderDto);
        	// The header is updated in every case. Sub-orders are touched only when the incoming
        	// array is non-null and non-empty, so an empty array leaves all existing sub-orders in
        	// place.
        	if(requireOrderDto.getRequireSubOrderDtos() != null && requireOrderDto.getRequireSubOrderDtos().length > 0){
        		//2.删除不需要的要求子定单
        		RequireSubOrderDto[] oldSubOrds = dao.qryAllReqSubOrderIdsbyReqOrderId(requireOrderDto.getRequireOrderId());
        		RequireSubOrderDto[] deleteSubOrds = null;
        		// isNew becomes true as soon as any incoming sub-order is non-null with
        		// isChangeSub 0, marking that at least one existing sub-order is meant to stay.
        		boolean isNew = false;
        		for(int i = 0; i < requireOrderDto.getRequireSubOrderDtos().length; i++){
        			if ( requireOrderDto.getRequireSubOrderDtos()[i]!= null
        					&& requireOrderDto.getRequireSubOrderDtos()[i].getIsChangeSub() == 0){
        				isNew = true;
        				break;
        			}
        		}
        		List<RequireSubOrderDto> tempSubLst = null;
        		//没有保留不变的子定单时，原有子定单全部删除
            	if(!isNew){
            		deleteSubOrds = oldSubOrds;
            	}else if(oldSubOrds != null && oldSubOrds.length > 0){
            		tempSubLst = new ArrayList<RequireSubOrderDto>();
        			boolean isHas = false;
        			//比较排出已经存在的子定单
            		for(int o = 0; o < oldSubOrds.length; o++){
            			// An existing sub-order survives only if some incoming sub-order has the
            			// same id and a flag other than 1. Example: existing 1, 2 and 3, with
            			// incoming 1 flagged 0, 2 flagged 1 and a new one flagged 1. Sub-order 1
            			// stays, 2 and 3 are deleted, and the two flagged entries are inserted
            			// below.
            			isHas = false;
            			for(int n = 0; n < requireOrderDto.getRequireSubOrderDtos().length; n++){
            				if(oldSubOrds[o].getRequireSubOrderId().equals(requireOrderDto.getRequireSubOrderDtos()[n].getRequireSubOrderId())
            						&& requireOrderDto.getRequireSubOrderDtos()[n].getIsChangeSub() != 1){
            					isHas = true;
            					break;
            				}
            			}
            			if(!isHas){
            				tempSubLst.add(oldSubOrds[o]);
            				isHas = false;
            			}
            		}
            		if(tempSubLst != null && tempSubLst.size() > 0){
            			deleteSubOrds = tempSubLst.toArray(new RequireSubOrderDto[0]);
            		}
            	}
            	
            	// deleteSubOrds stays null when isNew holds but the order had no sub-orders, or
            	// when every existing one is kept. Nothing is deleted in those cases.
            	if(deleteSubOrds != null && deleteSubOrds.length > 0){
            		for(int y = 0; y < deleteSubOrds.length; y++){
            			// Each deletion goes through delReqSubOrderByReqSubOrderDto, which also
            			// removes that sub-order's attributes and its environment row.
            			this.delReqSubOrderByReqSubOrderDto(deleteSubOrds[y]);
            		}
            	}
            	
            	//保存需要新增或更新的子定单
            	tempSubLst = new ArrayList<RequireSubOrderDto>();
            	for(int i = 0; i < requireOrderDto.getRequireSubOrderDtos().length; i++){
            		// Only sub-orders flagged isChangeSub 1 are re-inserted. Each one gets fresh
            		// sub-order, access and environment ids, so a changed sub-order is stored as a
            		// new row, not updated in place. Its old row is removed above unless its id
            		// comes back on a sub-order not flagged 1.
            		if (requireOrderDto.getRequireSubOrderDtos()[i].getIsChangeSub() == 1){
            				tempSubLst.add(requireOrderDto.getRequireSubOrderDtos()[i]);
        			}
            	}
            	if(tempSubLst != null && tempSubLst.size() > 0){
            		//2.插入子定单信息
            		RequireSubOrderDto[] requireSubOrders =  tempSubLst.toArray(new RequireSubOrderDto[0]);
	                // Flagged sub-orders get the same id assignment as in insertRequireOrder, but
	                // in a single loop, with environment ids set alongside access ids. Both access
	                // objects and the environment object must be present on each one.
	                for (int i = 0; i < requireSubOrders.length; i++) {
	                    //1.生成子订单ID
	                    long requireSubOrderId = SequenceGenerator.getSequenceValue("OM_REQUIRE_SUB_ORDER",9);
	                    requireSubOrders[i].setRequireSubOrderId(new Long(requireSubOrderId));
	                    requireSubOrders[i].getAAccessDto().setCreatedDate(new Date());
	                    requireSubOrders[i].getZAccessDto().setCreatedDate(new Date());
	                    long aAccessId = accessDao.insertAccess(requireSubOrders[i].getAAccessDto());
	                    long zAccessId = accessDao.insertAccess(requireSubOrders[i].getZAccessDto());
	                    
	                    requireSubOrders[i].setAccessId(new Long(aAccessId));
	                    requireSubOrders[i].setZAccessId(new Long(zAccessId));
	                    requireSubOrders[i].setRequireOrderId(requireOrderDto.getRequireOrderId());
	                    requireSubOrders[i].setCustId(requireOrderDto.getCustId());
	                    long custEnvId = SequenceGenerator.getSequenceValue("OM_CUST_ENV",9);
	                    requireSubOrders[i].getCustEnvDto().setCustEnvId(new Long(custEnvId));
	                    requireSubOrders[i].setCustEnvId(new Long(custEnvId));
	                }
	                
	                // Only the flagged subset is batch inserted. Sub-orders with any other flag
	                // are neither inserted nor updated, and their rows stay as they were unless
	                // deleted above.
	                dao.insertCustEnv(requireSubOrders);
	                dao.insertRequireSubOrder(requireSubOrders);
	                
	                //保存子订单属性信息
	                for (int i = 0; i < requireSubOrders.length; i++){
	                    // Attributes are written only for the reinserted sub-orders, after their
	                    // new ids are in place, each tagged with that sub-order's id and product
	                    // id.
	                    if(requireSubOrders[i].getProdAttrDtos()!=null&&requireSubOrders[i].getProdAttrDtos().length>0){
		                    for (int j = 0; j < requireSubOrders[i].getProdAttrDtos().length; j++) {
			                    requireSubOrders[i].getProdAttrDtos()[j].setReqSubOrderId(requireSubOrders[i].getRequireSubOrderId());
			                    requireSubOrders[i].getProdAttrDtos()[j].setIndepProdId(requireSubOrders[i].getProductId());
			                    dao.insertReqSubOrderArrt(requireSubOrders[i].getProdAttrDtos()[j]);
		                    }
	                    }
	                }

            	}
        	}
         
        } catch (SQLException sqle) {
            throw new SystemException(sqle);
        }

        return requireOrderDto;
    }

    public SoReqDto[] querySoReqDtos(Long requireOrderId) throws UOSException {
        RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        SoReqDto[] soReqDtos = null;

        try {
            // Returns the service order links of one require order as the DAO gives them.
            soReqDtos = dao.selectSoReqs(requireOrderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return soReqDtos;
    }


    public void insertSoReqs(SoReqDto[] soReqs) throws UOSException{
        RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();

        try {
            // Batch insert of the given link rows; SQLException is rewrapped.
            dao.insertSoReqs(soReqs);
        } catch (SQLException e) {
            throw new SystemException(e);
        }

    }

    /*
     * 在定单接口表插入要求定单信息，并保存用户定单内容
     * @param orderXml 编码后的要求定单信息
     * @param orderCodes[] 用户定单编码
     * @param orderBlobs[] 用户定单内容
     * @param affirmIds[] 资源确认ID，逗号分隔
     * @param affirmStyles[] 资源确认方式，逗号分隔
     * @param orderTemplate 定单模板
     * @param orgId 机构ID
     * @return String[ServiceOrderCode,XMLID] 返回流水号和ID
     */
    public String[] addOrder(String orderXml,String orderCodes[],String orderBlobs[],String affirmIds[],String affirmStyles[],String orderTemplate,Long orgId,LoginDto loginDto) throws NamingException, UOSException, SQLException{
        String returnResult[]=new String[2];
        
        Long xmlId =null;
        
        OrderOperDAO orderDao = OrderOperDAOFactory.getDAO();
        RequireOrderOperDAO requireOrderDao = RequireOrderOperDAOFactory.getDAO();
        OrderInterface orderInterface = new OrderInterface();
        ResAffirmSty resAffirmSty=new ResAffirmSty();
        
        // The service order code is generated before the try block, so a SQLException from
        // generatServiceOrderCode reaches the caller unwrapped, as the signature allows.
        String servOrderCode=orderDao.generatServiceOrderCode(orgId);
        // After decoding, every occurrence of theStringWillBeReplaced is replaced by the new
        // service order code. Several single characters are then swapped for others, and the text
        // becomes bytes in the platform default charset.
        byte[] orderXmls=StringUtils.decodeString(orderXml).replaceAll("theStringWillBeReplaced",servOrderCode).replaceAll("〒","’").replaceAll("￠","”").replaceAll("╠","＜").replaceAll("╣","＞").replaceAll("￡","＆").getBytes();
        try{
			// The XML is stored first, with an empty third argument. The id it returns becomes the
			// second returned value.
			xmlId = orderInterface.writeXML(orderXmls,orderTemplate,"");
			// orderCodes, orderBlobs, affirmIds and affirmStyles are read at the same index, so
			// each must be at least as long as orderCodes. The two affirm arrays are read only in
			// the WSADSF branch.
			for(int i=0;i<orderCodes.length;i++){
				orderDao.insertCustOrderObj(orderCodes[i]);
				orderDao.writeBlob(orderCodes[i],orderBlobs[i]);
				if(WorkflowType!=null&&WorkflowType.equalsIgnoreCase("WSADSF")){
	                // The require order id is looked up by its code. Affirm styles are written
	                // only when both strings are non-empty, and each is split on commas into the
	                // id and style lists passed to insertResAffirmSty.
	                Long requireOrderID = requireOrderDao.queryOrderIdByCode(orderCodes[i]);
	                System.out.println("定单Id"+requireOrderID);
	                if(!affirmIds[i].equals("")&&!affirmStyles[i].equals("")){
	                	resAffirmSty.insertResAffirmSty(requireOrderID,affirmIds[i].split(","),affirmStyles[i].split(","));
	                }
			    }
			} 
        }catch(UOSException e){
        	throw e;
        }catch(SQLException e){
        	throw new SystemException(e);
        }
        // Slot 0 holds the generated service order code and slot 1 the stored XML id.
        returnResult[0]=servOrderCode;
        returnResult[1]=xmlId.toString();
        return returnResult;
    }

	public Long[] selectServiceOrderIds(String requireOrderCodes,LoginDto loginDto) throws UOSException,SQLException{
		Long[] serviceOrderIds;
        
		try{
			// For each service order id found for the codes, a flow instance is created with an
			// empty process definition id, using a new client per id. A failure stops the loop,
			// and flows created for earlier ids remain.
			serviceOrderIds=RequireOrderOperDAOFactory.getDAO().selectServiceOrderIds(requireOrderCodes); 
			for(int i=0;i<serviceOrderIds.length;i++){
				OrderManagerClient orderClient = new OrderManagerClient();
				orderClient.createFlowInstance(serviceOrderIds[i],"", loginDto);
			}
		} catch (UOSException e) {
            throw e;
        }catch (NamingException e) {
            throw new SystemException(e);
        } 
		
		return serviceOrderIds;
    }
	
	public void addOmSoReqDto(SoReqDto soReqs) throws DAOSysException, SQLException {
		// Wraps the single link in a one-element array. DAO and SQL exceptions reach the caller
		// without rewrapping.
		RequireOrderOperDAOFactory.getDAO().insertSoReqs(new SoReqDto[]{soReqs});
		
	}

    /*
     * 启动流程实例
     * @param orderIds[] 定单的ID集合
     * @param loginDto 登陆人
     */
    public void startFlowInstance(String[] orderIds,LoginDto loginDto)throws UOSException{
    	 try {
    		 OrderManagerDAO orderMgrDao = OrderManagerDAOFactory.getDAO();
    		 for(int i=0;i<orderIds.length;i++){
    			 OrderDto dto=new OrderDto();
    			 // Each id must parse as a long, or Long.valueOf throws. The base order must
    			 // exist, since its state is read directly from the query result.
    			 dto.setId(Long.valueOf(orderIds[i]));
    			 if(orderMgrDao.queryOrderBaseInfoByDto(dto).getOrderState().equals("10I")){//判断只有状态为传入的时候才会启动流程
    				 OrderManagerClient orderClient = new OrderManagerClient();
    				 orderClient.startFlowInstance(new Long(orderIds[i]),loginDto);
    			 }
    		 }
         }catch (UOSException e) {
             throw e;
         }catch (NamingException e) {
             throw new SystemException(e);
         } 
    }
    
	/*
	 * 查询用户定单
	 * @param orderId 定单ID
	 * @return 用户定单内容
	 */
	public String selectCustOrderObj(Long orderId) throws UOSException{
		OrderOperDAO dao = OrderOperDAOFactory.getDAO();
    	String custOrder="";
        try{
        	 custOrder=dao.selectCustOrderObj(orderId);
        }catch(SQLException e) {
            throw new SystemException(e);
        }
        return custOrder;
    }
    
	public CustOrderNoBytePageDto selectCustOrderInHand(long staffId,String intentId,String intentName,Date start,Date end,int pageNo,int pageSize) throws UOSException, SQLException, SystemException, RequiredException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		CustOrderNoBytePageDto custOrderPageDto = null;
		// Unlike most methods here, SQLException is not rewrapped and reaches the caller as
		// declared.
		custOrderPageDto=dao.selectCustOrderInHand(staffId,intentId,intentName,start,end,pageNo,pageSize);
		return custOrderPageDto;
	}
	/* 查询在手的要求定单，并设置其完成状态
     * @param operId      人员ID
     * @param custId      客户ID
     * @param custName    客户名称
     */
	public RequireOrderPageDto queryRequireOrderInHand(long operId,String custId,String custName,Date start,Date end,int pageNo,int pageSize) throws UOSException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		RequireOrderPageDto requireOrderDto = null;

		try {
			requireOrderDto = dao.selectRequireOrderInHand(operId,custId,custName,start,end,pageNo,pageSize);
			// The DAO must return a page object, because setRequireOrderfinishState reads its
			// orders array without a null check on the page itself.
			setRequireOrderfinishState(requireOrderDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

		return requireOrderDto;
	}
	public RequireOrderPageDto qryReqOrderInHandByQulifiedOrg(long operId,String custId,String custName,Date start,Date end,int pageNo,int pageSize) throws UOSException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		RequireOrderPageDto requireOrderDto = null;

		try {
			// Same as queryRequireOrderInHand, but it uses the DAO's qualified-org query; state
			// post-processing is identical.
			requireOrderDto = dao.selectReqOrderInHandByQulifiedOrg(operId,custId,custName,start,end,pageNo,pageSize);
			setRequireOrderfinishState(requireOrderDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

		return requireOrderDto;
	}
	/**
	 * State derivation shared by the in-hand queries, following the rules in
	 * queryRequireOrderByCustId. Orders in 10F trigger the map fetch, a single whole-order link
	 * gives D or 10D, and several links give E or 10D. The display names differ from that method:
	 * D and E both get the same name here.
	 */
	private void setRequireOrderfinishState(RequireOrderPageDto requireOrderDto) throws UOSException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		RequireOrderDto[] requireOrderDtos = requireOrderDto.getRequireOrderDtos();
		if(requireOrderDtos!=null){
			ArrayList<String> _requireId = new ArrayList<String>();
			for(int i=0;i<requireOrderDtos.length;i++){
				if(requireOrderDtos[i].getOrderState().equals("10F")){
					_requireId.add(requireOrderDtos[i].getRequireOrderId().toString());
				}
			}
			if(_requireId.size()>0){
				
				HashMap hm = dao.getRequireOrderStateHm(_requireId.toArray(new String[0]));
				for(int i=0;i<requireOrderDtos.length;i++){
					ArrayList list = (ArrayList) hm.get(requireOrderDtos[i].getRequireOrderId());
					if(list!=null){
						SoReqDto[] tempSoReqDtos = (SoReqDto[])list.toArray(new SoReqDto[0]);
						if(tempSoReqDtos!=null&&tempSoReqDtos.length>0){
							if(tempSoReqDtos.length==1&&tempSoReqDtos[0].getRequireSubOrderId()==null){
								if(tempSoReqDtos[0].getServiceOrderId()!=null){
									requireOrderDtos[i].setOrderState("D");
									requireOrderDtos[i].setOrderStateName("已转正");
									if(tempSoReqDtos[0].getServiceOrderState().equals("10F")){
										requireOrderDtos[i].setOrderState("10D");
										requireOrderDtos[i].setOrderStateName("已竣工");
									}
									
								}									
							}else{
								// isfinished stays true only while every row so far has service
								// order state 10F. One null or other state clears it for the rest
								// of the loop, though later rows can still set E.
								boolean isfinished = true;
								for(int m=0;m<tempSoReqDtos.length;m++){
									if(tempSoReqDtos[m].getServiceOrderId()!=null){
										requireOrderDtos[i].setOrderState("E");
										requireOrderDtos[i].setOrderStateName("已转正");
									}
									if(isfinished){
										if(tempSoReqDtos[m].getServiceOrderState()==null||!tempSoReqDtos[m].getServiceOrderState().equals("10F")){
											isfinished=false;
										}
									}
								}
								
								if(isfinished&&tempSoReqDtos.length>0){
									requireOrderDtos[i].setOrderState("10D");
									requireOrderDtos[i].setOrderStateName("已竣工");
								}
							}
						}
					}
					
				}
			}
		}
	}

	/**
	 * 查询所有在手的客户定单
	 * @param start
	 * @param end
	 * @param pageNo
	 * @param pageSize
	 * @throws UOSException
	 * @throws SQLException
	 * @throws SystemException
	 * @throws RequiredException
	 */
	public CustOrderNoBytePageDto selectCustOrderInHandAll(Date start,Date end,int pageNo,int pageSize) throws UOSException, SQLException, SystemException, RequiredException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		CustOrderNoBytePageDto custOrderPageDto = null;
		// SQLException propagates unwrapped here, as in selectCustOrderInHand.
		custOrderPageDto=dao.selectCustOrderInHandAll(start,end,pageNo,pageSize);
		return custOrderPageDto;
	}
	public RequireOrderPageDto queryRequireOrderInHandAll(Date start,Date end,int pageNo,int pageSize) throws UOSException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		RequireOrderPageDto requireOrderDto = null;

		try {
			// Variant of the in-hand query without staff or customer filters; states are set the
			// same way.
			requireOrderDto = dao.selectRequireOrderInHandAll(start,end,pageNo,pageSize);
			setRequireOrderfinishState(requireOrderDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

		return requireOrderDto;
	}
	
	
	public void updateOrder(OrderDto orderDto)throws UOSException{
		// Delegates straight to the order DAO with no exception translation in this method.
		OrderDAOFactory.getDAO().updateOrder(orderDto);
	}

	public Long queryRequireOrderByOrderId(Long orderId) throws SystemException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			return dao.selectRequireOrderDtoByOrderId(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public void insertOrderAttachCond(Long affDocIds[], Long orderCondId) throws UOSException {
		// An empty affDocIds array writes nothing; otherwise each document is linked to the one
		// condition id in a separate DAO call.
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			// The DAO links an array of orders to one document.
			for (int i = 0; i < affDocIds.length; i++) {
				dao.insertOrderAttachCond(new Long[] { orderCondId }, affDocIds[i]);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		
	}

	public void insertCustOrderAttach(String intentOrderCode, Long[] affDocIds) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			// The intent order id is resolved once from its code and then linked to each
			// attachment id in turn.
			Long intentId = dao.selectCustOrderIdByCode(intentOrderCode);
			for (int i = 0; i < affDocIds.length; i++) {
				dao.insertCustOrderAttach(intentId,affDocIds[i]);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		
	}

	public void deleteAffixDoc(Long id) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			dao.deleteAffixDoc(id);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}


	public void updateOrderAbolish(Long orderId) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			dao.updateOrderAbolish(orderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		
	}

	public void updateCustOrderObj(String orderCode, String orderXml)throws UOSException {
		OrderOperDAO orderDao = OrderOperDAOFactory.getDAO();
        
        try {
			orderDao.writeBlob(orderCode,orderXml);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public void updateRequireOrderByOrderId(Long orderId,CustDto custDto) throws UOSException {
		RequireOrderOperDAO dao;
		try {
			dao = RequireOrderOperDAOFactory.getDAO();
			// Read-modify-write: the require order is loaded by orderId, only the customer manager
			// and its phone are copied from custDto, and the whole DTO is written back. The row
			// must exist, since the loaded DTO is dereferenced.
			RequireOrderDto requireOrderDto = dao.selectRequireOrder(orderId);
			requireOrderDto.setCustManager(custDto.getCustManager());
			requireOrderDto.setCmTele(custDto.getCmTele());
			dao.updateRequireOrder(requireOrderDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		
	}

	public void updateRequireOrderState(Long orderId,String orderState) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			dao.updateRequireOrderState(orderId,orderState);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public void updateOrderStartYC(Long orderId, Long[] workOrderIds, String deptId, String staffId, String staffName, ExecutantDto[] executants, Date finishDate, String description, Long orderTypeId, String strRemark, LoginDto loginDto, FormDataDto[] formDataDtos, String intentOrderCode) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			// Steps run in this order: resolve the intent order from its code, relate it to
			// orderId, finish the listed work orders, abolish orderId, then update the intent
			// order. An exception stops all later steps.
			Long intentOrderId = dao.queryRelaOrderId(intentOrderCode);
			dao.updateRelaOrder(intentOrderId, orderId);
			WorkOrderClient workOrderClient = new WorkOrderClient();
			workOrderClient.finishWorkOrderByCond(workOrderIds,  deptId, staffId, staffName,  executants,  finishDate,  description,  orderTypeId,  strRemark,  loginDto,  formDataDtos);
			dao.updateOrderAbolish(orderId);
			dao.updateOrderStartYC(intentOrderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		} catch (NamingException e) {
			throw new SystemException(e);
		}
		
	}

	public RequireOrderDto qryRequireOrderByLinkOrderId(Long linkOrderId) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			return dao.qryRequireOrderByOrderId(linkOrderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		
	}

	public Date calOrderLimit(Long orgId, Long proId, Long opId, String prodLevel, Long servInstId) throws UOSException, SQLException {
		FlowLimitDto flowLimitDto = null;
		Date limitDate = null;
		try {
			SLAIntf sla = new SLAIntf();
			WorkTimeRuleClient wc = new WorkTimeRuleClient();
			IomCommonServiceClient cc = new IomCommonServiceClient();
			
			//通过产品调用通用服务，取出服务
			ArrayList ar = new ArrayList();
			// proId and opId must be non-null, since their primitive values are read to build the
			// service query parameters.
			Param.addParam(ar, "PRO_ID", proId.longValue());
			Param.addParam(ar, "EVT_ID", opId.longValue());
			QueryResult qr = cc.queryService("qryServiceWithProduct", Param.toArray(ar), null);
			// No service for this product and event raises error requireorder-error-0003.
			// Otherwise the ID column of the first row is used, even when more rows match.
			if(qr.getRecordCount() == 0){
				throw new RequireOrderException(new RequireOrderError("requireorder-error-0003"));
			}
			Long servId = new Long(qr.getlong(0, "ID"));
			// The SLA flow limit is looked up with a null first argument plus org, service and
			// product level. No limit means no deadline, so the method returns null.
			flowLimitDto = sla.qryFlowLimitByASOP(null,orgId,servId,prodLevel);
			if(flowLimitDto == null ){
				return null;
			}
			Date startTime = new Date();
			log.info("计算时限不考虑节假日");
			// The deadline is the current time offset by the limit value in the limit's time unit,
			// with no holiday handling, as the log line records. The limit value must be non-null.
			limitDate = this.getAbsDateByTimeUnit(startTime, flowLimitDto.getTimeUnit(), flowLimitDto.getLimitValue().intValue());
		} catch (UOSException e) {
			throw e;
		} catch (ParseException pe){
			throw new RequireOrderException(new RequireOrderError("requireorder-error-0007"),pe);
		}
		return limitDate;
	}
	/**
	 * Maps DAY, HOR, MIN and YEAR to CalendarUtil units and offsets the start by limitValue. A
	 * null timeUnit returns null without parsing. The CalendarUtil result is parsed with
	 * yyyy-MM-dd HH:mm:ss, so it must follow that pattern.
	 */
	private Date getAbsDateByTimeUnit(Date startDate,String timeUnit,int limitValue) throws ParseException{
		Date returnDate = null;
		String startTime = CalendarUtil.getInstance().getDateTime(startDate);
		if( timeUnit!=null){
			String endTimeStr = null;
			if( timeUnit.equals("DAY")){
				endTimeStr = CalendarUtil.getInstance().getPreDateTime(startTime, CalendarUtil.DAY, limitValue) ;
			} else if( timeUnit.equals("HOR")){
				endTimeStr = CalendarUtil.getInstance().getPreDateTime(startTime, CalendarUtil.HOUR, limitValue);
			} else if( timeUnit.equals("MIN")){
				endTimeStr = CalendarUtil.getInstance().getPreDateTime(startTime, CalendarUtil.MINUTE, limitValue);
			} else if( timeUnit.equals("YEAR")){
				endTimeStr = CalendarUtil.getInstance().getPreDateTime(startTime, CalendarUtil.YEAR, limitValue);
			}
			
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			returnDate = df.parse(endTimeStr);
		}
		return returnDate;
	}

	
	/**
	 * 增加要求定单结果
	 * @param requireOrderDto
	 * @return RequireOrderResultDto
	 * @throws UOSException
	 */
	public RequireOrderResultDto addRequireOrderResult(RequireOrderDto[] requireOrderDto) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			// The existing-result check uses only the first order's id. If a result already
			// exists, it is returned and nothing is inserted, so the array must hold at least one
			// order.
			RequireOrderResultDto tmp = dao.selectRequireOrderResult(requireOrderDto[0].getRequireOrderId());
			if(tmp!=null){
				return tmp;
			}else{
				dao.insertRequireOrderResult(requireOrderDto);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		// After insertion, the first order's own result DTO is returned rather than a value read
		// back from the DAO.
		return requireOrderDto[0].getRequireOrderResultDto();
	}

	
	/**
	 * 更新要求定单结果
	 * @param requireOrderResultDto
	 * @return  RequireOrderResultDto
	 * @throws UOSException
	 */
	public RequireOrderResultDto updateRequireOrderResult(RequireOrderResultDto requireOrderResultDto) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			return dao.updateRequireOrderResult(requireOrderResultDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 新增定单SCM和设备关联
	 * @param scmDevRelaDto
	 * @throws UOSException
	 */
	public void insertScmDevRela(ScmDevRelaDto scmDevRelaDto) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			dao.insertScmDevRela(scmDevRelaDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * 查询所有设备信息
	 * @return DevPriceDto[]
	 * @throws UOSException
	 */
	public DevPriceDto[] queryAllDevPrice() throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			return dao.queryAllDevPrice();
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * 根据SCM ID查询所有设备信息
	 * @param scmId
	 * @return String
	 * @throws UOSException
	 */
	public String queryScmDevByScmId(Long scmId) throws UOSException {
		 RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			// Builds one item element per relation under an items root, joining each relation to
			// its device price row, and any null value becomes an empty attribute. No relations
			// gives null rather than an empty document.
			ScmDevRelaDto[] scmDevRelaDtos = dao.queryScmDevRelaByScmId(scmId);
			if (scmDevRelaDtos != null && scmDevRelaDtos.length > 0) {
				Document xmlDoc = XMLDom4jUtils.createDocument();
				QName nodeQName = new QName("items");
				Element xmlRoot = xmlDoc.addElement(nodeQName);
				for (int i = 0; i<scmDevRelaDtos.length; i++) {
					Element xmlNode = XMLDom4jUtils.appendChild(xmlRoot,
					"item");
				    xmlNode.addAttribute("devNum", transferNullObj(scmDevRelaDtos[i].getDevNum(),""));
				    xmlNode.addAttribute("devVal", transferNullObj(scmDevRelaDtos[i].getDevVal(),""));
				    xmlNode.addAttribute("devSite", transferNullObj(scmDevRelaDtos[i].getDevSite(),""));
				    // The price row must exist, since its fields are read without a null check.
				    DevPriceDto devPriceDto = dao.queryDevPriceById(scmDevRelaDtos[i].getDevPricId());
				    xmlNode.addAttribute("devStyle", transferNullObj(devPriceDto.getDevStyle(),""));
				    xmlNode.addAttribute("devTypeName", transferNullObj(devPriceDto.getDevTypeName(),""));
				    xmlNode.addAttribute("devDesc", transferNullObj(devPriceDto.getDevDesc(),""));
				    xmlNode.addAttribute("devUnit", transferNullObj(devPriceDto.getDevUnit(),""));
				    xmlNode.addAttribute("specialtyName", transferNullObj(devPriceDto.getSpecialtyName(),""));
				    xmlNode.addAttribute("areaName", transferNullObj(devPriceDto.getAreaName(),""));
				    xmlNode.addAttribute("id", transferNullObj(scmDevRelaDtos[i].getId(),""));
				}
				return xmlDoc.asXML();
			}else{
				return null;
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	private String transferNullObj(Object obj,String replacer)
	{
		// Null becomes the replacer; any other object becomes its toString value.
		return obj==null?replacer:obj.toString();
	}

	/**
	 * 根据Scm ID删除
	 * @param scmId
	 * @throws UOSException
	 */
	public void deleteScmDevRela(Long scmId) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			dao.deleteScmDevRela(scmId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		
	}

	/**
	 * 删除SCM定单
	 * @param scmId
	 * @throws UOSException
	 */
	public void deleteReqScm(Long scmId) throws UOSException {
		 RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
			try {
				// Relations are deleted before the SCM row itself.
				dao.deleteScmDevRela(scmId);
				dao.deleteReqScm(scmId);
			} catch (SQLException e) {
				throw new SystemException(e);
			}
	}
	
	public String getXlsHeader(){
    	StringBuffer head = new StringBuffer();
		// Builds the opening of an HTML document with Office namespaces, a GB2312 content type,
		// cell style classes and one-sheet workbook settings, which Excel opens as a spreadsheet.
		// getXlsBottom supplies the closing body and html tags.
		head.append("<html xmlns:o=\"urn:schemas-microsoft-com:office:office\" xmlns:x=\"urn:schemas-microsoft-com:office:excel\" xmlns=\"http://www.w3.org/TR/REC-html40\">\n");
		head.append("<head>\n");
		head.append("<meta http-equiv=Content-Type content=\"text/html; charset=GB2312\">\n");
		head.append("<meta name=ProgId content=Excel.Sheet>\n");
		head.append("<meta name=Generator content=\"Microsoft Excel 9\">\n");
		head.append("<!--[if gte mso 9]><xml>\n");
		head.append("<o:DocumentProperties>\n");
		head.append("<o:LastAuthor>author</o:LastAuthor>\n");
		head.append("<o:Created>1996-12-17T01:32:42Z</o:Created>\n");
		head.append("<o:LastSaved>2004-11-16T03:01:50Z</o:LastSaved>\n");
		head.append("<o:Version>9.2812</o:Version>\n");
		head.append("</o:DocumentProperties>\n");
		head.append("<o:OfficeDocumentSettings>\n");
		head.append("<o:DownloadComponents/>\n");
		head.append("<o:LocationOfComponents HRef=\"\"/>\n");
		head.append("</o:OfficeDocumentSettings>\n");
		head.append("</xml><![endif]-->\n");
		head.append("<style>\n");
		head.append("<!--table\n");
		head.append("  {mso-displayed-decimal-separator:\".\";\n");
		head.append("  mso-displayed-thousand-separator:\",\";}\n");
		head.append("@page\n");
		head.append("  {margin:1.0in .75in 1.0in .75in;\n");
		head.append("  mso-header-margin:.5in;\n");
		head.append("  mso-footer-margin:.5in;}\n");
		head.append("tr\n");
		head.append("  {mso-height-source:auto;\n");
		head.append("  mso-ruby-visibility:none;}\n");
		head.append("col\n");
		head.append("  {mso-width-source:auto;\n");
		head.append("  mso-ruby-visibility:none;}\n");
		head.append("br\n");
		head.append("  {mso-data-placement:same-cell;}\n");
		head.append(".style0\n");
		head.append("  {mso-number-format:General;\n");
		head.append("  text-align:general;\n");
		head.append("  vertical-align:bottom;\n");
		head.append("  white-space:nowrap;\n");
		head.append("  mso-rotate:0;\n");
		head.append("  mso-background-source:auto;\n");
		head.append("  mso-pattern:auto;\n");
		head.append("  color:windowtext;\n");
		head.append("  font-size:12.0pt;\n");
		head.append("  font-weight:400;\n");
		head.append("  font-style:normal;\n");
		head.append("  text-decoration:none;\n");
		head.append("  font-family:宋体;\n");
		head.append("  mso-generic-font-family:auto;\n");
		head.append("  mso-font-charset:134;\n");
		head.append("  border:none;\n");
		head.append("  mso-protection:locked visible;\n");
		head.append("  mso-style-name:常规;\n");
		head.append("  mso-style-id:0;}\n");
		head.append("td\n");
		head.append("  {mso-style-parent:style0;\n");
		head.append("  padding-top:1px;\n");
		head.append("  padding-right:1px;\n");
		head.append("  padding-left:1px;\n");
		head.append("  mso-ignore:padding;\n");
		head.append("  color:windowtext;\n");
		head.append("  font-size:12.0pt;\n");
		head.append("  font-weight:400;\n");
		head.append("  font-style:normal;\n");
		head.append("  text-decoration:none;\n");
		head.append("  font-family:宋体;\n");
		head.append("  mso-generic-font-family:auto;\n");
		head.append("  mso-font-charset:134;\n");
		head.append("  mso-number-format:General;\n");
		head.append("  text-align:general;\n");
		head.append("  vertical-align:bottom;\n");
		head.append("  border:none;\n");
		head.append("  mso-background-source:auto;\n");
		head.append("  mso-pattern:auto;\n");
		head.append("  mso-protection:locked visible;\n");
		head.append("  white-space:nowrap;\n");
		head.append("  mso-rotate:0;}\n");
		head.append(".xl24\n");
		head.append("  {mso-style-parent:style0;\n");
		head.append("  border:.5pt solid windowtext;}\n");
		head.append(".xl27\n");
		head.append("  {mso-style-parent:style0;\n");
		head.append("  text-align:center;\n");
		head.append("  border:.5pt solid windowtext;\n");
		head.append("  background:#99CCFF;\n");
		head.append("  mso-pattern:auto none;  white-space:normal;}\n");
		head.append(".xl29\n");
		head.append("  {mso-style-parent:style0;\n");
		head.append("  font-size:14.0pt;\n");
		head.append("  font-weight:700;\n");
		head.append("  text-align:center;\n");
		head.append("  border:.5pt solid windowtext;\n");
		head.append("  mso-pattern:auto none;}\n");
		head.append(".xl30\n");
		head.append("  {mso-style-parent:style0;\n");
		head.append("  text-align:center;\n");
		head.append("  border:.5pt solid windowtext;}\n");
		head.append("-->\n");
		head.append("</style>\n");
		head.append("<!--[if gte mso 9]><xml>\n");
		head.append("<x:ExcelWorkbook>\n");
		head.append("<x:ExcelWorksheets>\n");
		head.append("<x:ExcelWorksheet>\n");
		head.append("<x:Name>Sheet1</x:Name>\n");
		head.append("<x:WorksheetOptions>\n");
		head.append("<x:DefaultRowHeight>285</x:DefaultRowHeight>\n");
		head.append("<x:Selected/>\n");
		head.append("<x:Panes>\n");
		head.append("<x:Pane>\n");
		head.append("<x:Number>3</x:Number>\n");
		head.append("<x:ActiveRow>2</x:ActiveRow>\n");
		head.append("<x:RangeSelection>A3:A4</x:RangeSelection>\n");
		head.append("</x:Pane>\n");
		head.append("</x:Panes>\n");
		head.append("<x:ProtectContents>False</x:ProtectContents>\n");
		head.append("<x:ProtectObjects>False</x:ProtectObjects>\n");
		head.append("<x:ProtectScenarios>False</x:ProtectScenarios>\n");
		head.append("</x:WorksheetOptions>\n");
		head.append("</x:ExcelWorksheet>\n");
		head.append("</x:ExcelWorksheets>\n");
		head.append("<x:WindowHeight>4530</x:WindowHeight>\n");
		head.append("<x:WindowWidth>8505</x:WindowWidth>\n");
		head.append("<x:WindowTopX>480</x:WindowTopX>\n");
		head.append("<x:WindowTopY>120</x:WindowTopY>\n");
		head.append("<x:AcceptLabelsInFormulas/>\n");
		head.append("<x:ProtectStructure>False</x:ProtectStructure>\n");
		head.append("<x:ProtectWindows>False</x:ProtectWindows>\n");
		head.append("</x:ExcelWorkbook>\n");
		head.append("</xml><![endif]-->\n");
		head.append("</head>\n");
		head.append("<body link=blue vlink=purple>\n");
		return head.toString();
	}
    
    public String createXls(Long scmId) throws UOSException {
        StringBuffer outhtml = new StringBuffer();
        
        outhtml.append(getXlsHeader());
        // Assembles the header, an eight-column table of fixed 175-pixel columns, a label row, one
        // data row per SCM relation from getTableItems, and finally the closing tags.
        outhtml.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n");

        outhtml.append("<col width="+175+" style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        outhtml.append("<col width="+175+" style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        outhtml.append("<col width="+175+" style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        outhtml.append("<col width="+175+" style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        outhtml.append("<col width="+175+" style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        outhtml.append("<col width="+175+" style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        outhtml.append("<col width="+175+" style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        outhtml.append("<col width="+175+" style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        
        outhtml.append("<tr>");
        // The eight labels must stay in step with the cell order written by getTableItems.
        outhtml.append("<td rowspan=1 class=xl27 width="+(175)+">设备类型"+"</td>");
        outhtml.append("<td rowspan=1 class=xl27 width="+(175)+">设备型号"+"</td>");
        outhtml.append("<td rowspan=1 class=xl27 width="+(175)+">设备数量"+"</td>");
        outhtml.append("<td rowspan=1 class=xl27 width="+(175)+">设备单位"+"</td>");
        outhtml.append("<td rowspan=1 class=xl27 width="+(175)+">设备价格"+"</td>");
        outhtml.append("<td rowspan=1 class=xl27 width="+(175)+">设备描述"+"</td>");
        outhtml.append("<td rowspan=1 class=xl27 width="+(175)+">专业"+"</td>");
        outhtml.append("<td rowspan=1 class=xl27 width="+(175)+">区域"+"</td>");
      
        outhtml.append("</tr>");
        
        outhtml.append(getTableItems(scmId));
        outhtml.append(getXlsBottom());
        return outhtml.toString();
    }
    
    private String getTableItems(Long scmId) throws UOSException {
        RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
        try {
			// Unlike queryScmDevByScmId, there is no null or empty check here. The DAO must return
			// an array, and an empty one yields a table with only the label row.
			ScmDevRelaDto[] scmDevRelaDtos = dao.queryScmDevRelaByScmId(scmId);
			StringBuffer outhtml = new StringBuffer();
			for (int i = 0; i<scmDevRelaDtos.length; i++) {
				    DevPriceDto devPriceDto = dao.queryDevPriceById(scmDevRelaDtos[i].getDevPricId());
				    outhtml.append("<tr>");
				    // Cell order is type name, style, quantity, unit, value, description,
				    // specialty and area, matching the labels in createXls. Every cell uses class
				    // xl27, and each row reads its own price row, which must exist.
				    outhtml.append("<td rowspan=1 class='xl27'>"+transferNullObj(devPriceDto.getDevTypeName(),"")+"</td>");
				    outhtml.append("<td rowspan=1 class='xl27'>"+transferNullObj(devPriceDto.getDevStyle(),"")+"</td>");
				    outhtml.append("<td rowspan=1 class='xl27'>"+transferNullObj(scmDevRelaDtos[i].getDevNum(),"")+"</td>");
				    outhtml.append("<td rowspan=1 class='xl27'>"+transferNullObj(devPriceDto.getDevUnit(),"")+"</td>");
				    outhtml.append("<td rowspan=1 class='xl27'>"+transferNullObj(scmDevRelaDtos[i].getDevVal(),"")+"</td>");
				    outhtml.append("<td rowspan=1 class='xl27'>"+transferNullObj(devPriceDto.getDevDesc(),"")+"</td>");
				    outhtml.append("<td rowspan=1 class='xl27'>"+transferNullObj(devPriceDto.getSpecialtyName(),"")+"</td>");
				    outhtml.append("<td rowspan=1 class='xl27'>"+transferNullObj(devPriceDto.getAreaName(),"")+"</td>");
				    
				    outhtml.append("</tr>");
			}
			return outhtml.toString();
	    } catch (SQLException e) {
			throw new SystemException(e);
		}
    }
    
    public String getXlsBottom(){
    	StringBuffer bottom = new StringBuffer();
		// Closes only the body and html elements opened by getXlsHeader.
		bottom.append("</body></html>");
		return bottom.toString();
    }

    
    /**
     * 查询要求定单结果
     * @param requireOrderId
     * @return  RequireOrderResultDto
     * @throws UOSException
     */
    public RequireOrderResultDto queryRequireOrderResult(Long requireOrderId) throws UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			return dao.selectRequireOrderResult(requireOrderId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
    
    /**
	 * 分页查询所有设备
	 * 
	 * @param intPageIdx
	 * @param intPageCount
	 * @throws SQLException
	 * @return DevPricePageDto
	 */
	public DevPricePageDto queryAllDevPricePage(int intPageIdx, int intPageCount)
			throws SQLException, UOSException {
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			return dao.queryAllDevPricePage(intPageIdx, intPageCount);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public ProdAttrDto[] qryReqSubOrderAttrByReqSubOrderIdAndProdId(Long reqSubOrderId,Long prodId) throws SystemException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			return dao.qryReqSubOrderAttrByReqSubOrderIdAndProdId(reqSubOrderId,prodId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public String qryOrderClassUrl(String orderClassId) throws SystemException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			return dao.qryOrderClassUrl(orderClassId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public void delReqSubOrderByReqSubOrderDto(RequireSubOrderDto dto) throws SystemException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			// Attributes are removed before the sub-order row; the environment id is read through
			// the sub-order row, so before that row is deleted.
			boolean hasProdAtd = dao.qryIfSubHasProdAttr(dto.getRequireSubOrderId());
			// Attribute deletion runs only when the DAO reports that this sub-order has
			// attributes.
			if(hasProdAtd){
				dao.delReqSubOrderAttrByReqSubOrderId(dto.getRequireSubOrderId());
			}
			Long custEnvId = dao.qryCustEvntDtosBySubOrderId(dto.getRequireSubOrderId());
			//1.删除定单子表
			dao.delReqSubOrderBySubOrderId(dto.getRequireSubOrderId());
			//3.删除用户环境表
			if(custEnvId != null){
				// A sub-order without an environment id deletes no environment row.
				dao.deleteCustEnv(custEnvId);
			}
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public void deleteOmOrderAffixDoc(String tempOrderCode,String realOrderCode) throws SystemException{
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		try {
			// Passes both codes to the DAO unchanged and rewraps SQLException.
			dao.deleteOmOrderAffixDoc(tempOrderCode,realOrderCode);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
}
