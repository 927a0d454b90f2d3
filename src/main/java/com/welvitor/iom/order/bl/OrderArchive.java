/*
 * Writes a finished service order into the product-instance tables. Each public finish method
 * reads one kind of order line (dependent products, main-product events and attributes, devices,
 * access numbers, parties, access addresses, resource assignments or accounts) through OrderQuery
 * or SubOrderQueryDAO. It then applies the line's ADD, MOD or DEL action to the instance rows
 * through DAOs obtained from their factories. None of the methods calls another, so the caller
 * decides which run and in what order. The constructor loads a delete event code into a static
 * field, and five methods compare the order's events against it to take a shortcut that retires
 * the instance's rows instead. Every checked failure comes out as an OrderManagerException with
 * code order-error-0004 wrapping the cause.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAO;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAOFactory;
import com.welvitor.iom.order.dto.DependProdOrderAttrDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.IndepProdOrderAttrDto;
import com.welvitor.iom.order.dto.IndepProdOrderEvtDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoAcctDto;
import com.welvitor.iom.order.dto.SoDeviceDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.product.dao.costcumulate.CostCumulateDAO;
import com.welvitor.iom.product.dao.costcumulate.CostCumulateDAOFactory;
import com.welvitor.iom.product.dao.dependprodinst.DependProdInstDAO;
import com.welvitor.iom.product.dao.dependprodinst.DependProdInstDAOFactory;
import com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAO;
import com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAO;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstdevice.IndepProdInstDeviceDAO;
import com.welvitor.iom.product.dao.indepprodinstdevice.IndepProdInstDeviceDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstnbr.IndepProdInstNbrDAO;
import com.welvitor.iom.product.dao.indepprodinstnbr.IndepProdInstNbrDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAO;
import com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAOFactory;
import com.welvitor.iom.product.dao.prodinst.ProdInstDAO;
import com.welvitor.iom.product.dao.prodinst.ProdInstDAOFactory;
import com.welvitor.iom.product.dao.prodinstacct.ProdInstAcctDAO;
import com.welvitor.iom.product.dao.prodinstacct.ProdInstAcctDAOFactory;
import com.welvitor.iom.product.dao.prodinstattr.ProdInstAttrDAO;
import com.welvitor.iom.product.dao.prodinstattr.ProdInstAttrDAOFactory;
import com.welvitor.iom.product.dao.prodinstgroup.ProdInstGroupDAO;
import com.welvitor.iom.product.dao.prodinstgroup.ProdInstGroupDAOFactory;
import com.welvitor.iom.product.dao.prodinstgrouprela.ProdInstGroupRelaDAO;
import com.welvitor.iom.product.dao.prodinstgrouprela.ProdInstGroupRelaDAOFactory;
import com.welvitor.iom.product.dao.prodinstparty.ProdInstPartyDAO;
import com.welvitor.iom.product.dao.prodinstparty.ProdInstPartyDAOFactory;
import com.welvitor.iom.product.dao.prodinststateconf.ProdInstStateConfDAO;
import com.welvitor.iom.product.dao.prodinststateconf.ProdInstStateConfDAOFactory;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.DependProdInstDto;
import com.welvitor.iom.product.dto.IndepProdInstAccessDto;
import com.welvitor.iom.product.dto.IndepProdInstDeviceDto;
import com.welvitor.iom.product.dto.IndepProdInstDto;
import com.welvitor.iom.product.dto.IndepProdInstNbrDto;
import com.welvitor.iom.product.dto.IndepProdInstResDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.product.dto.ProdInstAcctDto;
import com.welvitor.iom.product.dto.ProdInstAttrDto;
import com.welvitor.iom.product.dto.ProdInstDto;
import com.welvitor.iom.product.dto.ProdInstGroupDto;
import com.welvitor.iom.product.dto.ProdInstGroupRelaDto;
import com.welvitor.iom.product.dto.ProdInstPartyDto;
import com.welvitor.iom.product.dto.ResAssignDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

public class OrderArchive {
    private static Logger log = Logger.getLogger(OrderManager.class);
    /**
     * Shared by all instances. It stays null until some constructor finds the EVT_DEL parameter,
     * and every later construction that finds it overwrites it. While it is null, the
     * getCode().equals(DEL_CODE) tests below are false, because String.equals(null) returns false,
     * so no delete shortcut is taken.
     */
    private static String DEL_CODE=null;
    public OrderArchive() throws UOSException
    {
        // Looks up the parameter named EVT_DEL. When the lookup returns null, the field keeps
        // whatever an earlier construction stored. A UOSException from the lookup aborts
        // construction.
        ParameterManager parameterManager=new ParameterManager();
        ParameterDTO parameterDTO=parameterManager.findParameter("EVT_DEL");
        if(parameterDTO!=null)
        {
            DEL_CODE=parameterDTO.getValue();
        }
    }
    /**
     * Archives the order's dependent-product lines under the main instance indepProdInstId,
     * dispatching each line on its action type. A line is handled only when its attribute query
     * returns a non-null array, so a null result skips the line whatever its action. An empty
     * array still lets ADD create the instance rows and lets DEL change the state.
     */
    public void finishDependOrder(Long orderId,Long indepProdInstId)throws OrderManagerException{
        log.info("-----------begin finishDependOrder---------------");
        OrderQuery orderQuery=new OrderQuery();

        DependProdInstDAO dependProdInstDAO=DependProdInstDAOFactory.getDAO();
        ProdInstDAO prodInstDAO=ProdInstDAOFactory.getDAO();
        ProdInstAttrDAO prodInstAttrDAO=ProdInstAttrDAOFactory.getDAO();
        try{
            // Each line is processed on its own. A failure on one line stops the remaining lines
            // through the catch blocks below, and this method itself issues no rollback of rows
            // already written.
            DependProdOrderDto[] dependProdOrderDtos=orderQuery.queryOrderDependProd(orderId);
            for(int i=0;i<dependProdOrderDtos.length;i++){
                //包括 ADD MOD DEL
                String code=dependProdOrderDtos[i].getActType();
                // The dependent product id keys the attribute lookup below. For DEL and MOD it
                // also keys the search for the existing dependent instance.
                Long dependProdId=dependProdOrderDtos[i].getDependProdId();
                //查询出该附属产品下的属性信息
                DependProdOrderAttrDto[] orderAttrDtos=orderQuery.queryOrderDependProdAttr(dependProdId,orderId);
                if(orderAttrDtos!=null){
                    log.info(orderAttrDtos);
                    // Sized to the attribute count. Only the ADD and MOD branches fill it, and
                    // each slot carries the id of the instance being created or changed.
                    ProdInstAttrDto[] prodInstAttrDtos=new ProdInstAttrDto[orderAttrDtos.length];
                    log.info("-----------" +
                    		" code.equalsIgnoreCase(OrderDomain.EVENT_ADD_CODE)---------------");
                    if(code.equalsIgnoreCase("ADD")){
                        ProdInstDto prodInstDto=new ProdInstDto();
                        DependProdInstDto dependProdInstDto=new DependProdInstDto();

                        long id=0l;
                        //找寻下一个序列号 需查询每次都需要使用newId
                        long newId=SequenceGenerator.getSequenceValue("PM_PROD_INST",9);
                        prodInstDto.setId(new Long(newId));
                        // Every dependent instance created here is stamped as completed now and
                        // gets the literal type and state values shown.
                        prodInstDto.setCompletedDate(new Date());
                        prodInstDto.setProdType("002");
                        prodInstDto.setProdInstState("A");

                        for(int j=0;j<orderAttrDtos.length;j++){
                            prodInstAttrDtos[j]=new ProdInstAttrDto();
                            prodInstAttrDtos[j].setCharacteName(orderAttrDtos[j].getCharacteName());
                            prodInstAttrDtos[j].setCharacterValue(orderAttrDtos[j].getCharacterValue());
                            prodInstAttrDtos[j].setOldCharacteName(orderAttrDtos[j].getOldCharacteName());
                            prodInstAttrDtos[j].setOldCharacterValue(orderAttrDtos[j].getOldCharacterValue());
                            prodInstAttrDtos[j].setProductCharacterId(orderAttrDtos[j].getCharacterId());
                            prodInstAttrDtos[j].setProdInstId(new Long(newId));
                        }
                        //插入PM_PROD_INST记录、该附属产品的全部属性实例及PM_DEPEND_PROD_INST记录,均以newId标识
                        prodInstDAO.insertPmProdInst(prodInstDto);
                        // Rows are written parent first: the PM_PROD_INST row, then its attributes
                        // in one batch, then the dependent-instance row that ties newId to the
                        // main instance indepProdInstId.
                        prodInstAttrDAO.executeInsertProdInstAttrBatch(prodInstAttrDtos);
                        dependProdInstDto.setDependProdId(dependProdId);
                        dependProdInstDto.setId(new Long(newId));
                        dependProdInstDto.setIndepProdInstId(indepProdInstId);
                        dependProdInstDAO.insertPmDependProdInst(dependProdInstDto);
                        continue;
                    }
                    else{
                        log.info("-----------else (code.equalsIgnoreCase(OrderDomain.EVENT_ADD_CODE))---------------");
                        // DEL and MOD create nothing. They find the existing dependent instance
                        // through the pair (main instance, dependent product), then load its
                        // PM_PROD_INST row by that id. When no row comes back, only an error is
                        // logged and the line stays unarchived. A line whose action is none of
                        // ADD, DEL or MOD changes nothing.
                        long dependProdInstId=dependProdInstDAO.selectDependProdInstByProdInstAndProd(indepProdInstId,dependProdId);
                        log.info(dependProdInstId+"");
                        //取得PM_DEPEND_PROD_INST中的ID，根据附属产品属性变更，更新该产品属性实例
                        ProdInstDto prodInstDto=new ProdInstDto();
                        prodInstDto=prodInstDAO.selectPmProdInstById(dependProdInstId);
                        if(prodInstDto!=null){
                            log.info("----1--");
                            //根据事件区分 DEL/MOD
                            if(code.equalsIgnoreCase("DEL")){
                                log.info("----2--");
                                prodInstDto=new ProdInstDto();
                                prodInstDto.setId(new Long(dependProdInstId));
                                prodInstDto.setProdInstState("P");
                                prodInstDAO.updatePmProdInstState(prodInstDto);
                            }else if (code.equalsIgnoreCase("MOD")){
                                //basic information dealing
                                log.info("----3--");
                                prodInstDto=new ProdInstDto();
                                prodInstDto.setId(new Long(dependProdInstId));
                                prodInstDAO.updatePmProdInstState(prodInstDto);
                                //product attr dealing
                                log.info("----4--");
                                // Each attribute is rebuilt with the existing instance id and then
                                // dispatched on its own action type, not the line's: ADD inserts,
                                // MOD updates, DEL deletes by instance id and characteristic id.
                                // An attribute whose action type is none of these is skipped
                                // without a log entry.
                                for(int j=0;j<orderAttrDtos.length;j++){
                                    prodInstAttrDtos[j]=new ProdInstAttrDto();
                                    prodInstAttrDtos[j].setCharacteName(orderAttrDtos[j].getCharacteName());
                                    prodInstAttrDtos[j].setCharacterValue(orderAttrDtos[j].getCharacterValue());
                                    prodInstAttrDtos[j].setOldCharacteName(orderAttrDtos[j].getOldCharacteName());
                                    prodInstAttrDtos[j].setOldCharacterValue(orderAttrDtos[j].getOldCharacterValue());
                                    prodInstAttrDtos[j].setProductCharacterId(orderAttrDtos[j].getCharacterId());
                                    prodInstAttrDtos[j].setProdInstId(new Long(dependProdInstId));
                                    log.info("----5--"+j);
                                    if(orderAttrDtos[j].getActType().equalsIgnoreCase("ADD")){
                                        log.info("----6--"+j);
                                        //产品属性ADD事件,新增一条
                                        prodInstAttrDAO.insertPmProdInstAttr(prodInstAttrDtos[j]);
                                    }else if(orderAttrDtos[j].getActType().equalsIgnoreCase("MOD")){
                                        log.info("----7--"+j);
                                        //产品属性MOD事件,修改属性值
                                        prodInstAttrDAO.updatePmProdInstAttr(prodInstAttrDtos[j]);
                                    }else if(orderAttrDtos[j].getActType().equalsIgnoreCase("DEL")){
                                        log.info("----8--"+j);
                                        //产品属性DEL事件,删除实例属性
                                        prodInstAttrDAO.deleteProdInstAttr(new Long(dependProdInstId),orderAttrDtos[j].getCharacterId());
                                    }
                                }
                                log.info("----9--");
                            }
                        }
                        else{
                            log.info("----55---");
                            log.error("附属产品发生变更事件,但查询不到附属产品信息");
                        }
                    }
                }
            }

            log.info("-----------end finishDependOrder---------------");
        }
        catch(SystemException systemException){
            systemException.printStackTrace();
            log.error(systemException);
            throw new OrderManagerException("order-error-0004",systemException);
        }catch(OrderManagerException managerException){
            managerException.printStackTrace();
            log.error(managerException);
            throw new OrderManagerException("order-error-0004",managerException);
        }catch(UOSException uosException){
            uosException.printStackTrace();
            log.error(uosException);
            throw new OrderManagerException("order-error-0004",uosException);
        }catch(SQLException systemException){
            systemException.printStackTrace();
            log.error(systemException);
            throw new OrderManagerException("order-error-0004",systemException);
        }
    }
    /**
     * Archives the main product in three fixed steps. First it moves the instance through the
     * state table for the order's events, then it applies the attribute changes, then it copies
     * SLA data and the product id onto the indep instance row. serviceOrderDto supplies the active
     * date, the product id and the contact.
     */
    public void finishIndepOrder(Long orderId,Long indepProdInstId, ServiceOrderDto serviceOrderDto)throws OrderManagerException{
        OrderQuery orderQuery=new OrderQuery();
        ProdInstDAO prodInstDAO=ProdInstDAOFactory.getDAO();
        DependProdInstDAO dependProdInstDAO=DependProdInstDAOFactory.getDAO();
        IndepProdInstDAO indepProdInstDAO=IndepProdInstDAOFactory.getDAO();
        ProdInstAttrDAO prodInstAttrDAO=ProdInstAttrDAOFactory.getDAO();
        ProdInstStateConfDAO prodInstStateConfDAO=ProdInstStateConfDAOFactory.getDAO();
        ProdInstGroupRelaDAO prodInstGroupRelaDAO=ProdInstGroupRelaDAOFactory.getDAO();
        ProdInstGroupDAO prodInstGroupDAO=ProdInstGroupDAOFactory.getDAO();
        try{
            //查询出所有事件
            IndepProdOrderEvtDto[] indepProdOrderEvtDtos=orderQuery.queryIndepProdOrderEvt(orderId);
            // The current state is read once, before the loop. Every event's target state is
            // therefore looked up from this original state, not from the state an earlier event
            // produced. Example: with original state S and events E1 then E2, the lookups are
            // (S,E1) and (S,E2), and the second write replaces the first unless the loop has
            // already stopped.
            ProdInstDto prodInstDtoBefore=new ProdInstDto();
            prodInstDtoBefore=prodInstDAO.selectPmProdInstById(indepProdInstId);
            //在主体产品事件循环中获取生效时间
            for(int i=0;i<indepProdOrderEvtDtos.length;i++){
                ProdInstDto prodInstDto=new ProdInstDto();
                prodInstDto.setId(indepProdInstId);
                //根据原状态和事件取得产品下一个状态
                String desState=prodInstStateConfDAO.
                    selectDestProdInstStateBySrcAndEvt(prodInstDtoBefore.getProdInstState(),
                        indepProdOrderEvtDtos[i].getEvtWithProdId());
                //目标状态未找到
                if(desState==null){
                    // A missing target state only produces a warning; the event is still
                    // processed.
                    log.warn("产品实例新状态为空,请确认数据是否有误,产品实例状态原状态为"
                            +prodInstDtoBefore.getProdInstState()
                            +",事件标识为:"+indepProdOrderEvtDtos[i].
                            getEvtWithProdId().longValue());
                }
                log.info("----------indepProdOrderEvtDtos["+i+"].getCode()----------"
                        +indepProdOrderEvtDtos[i].getCode());
                // The code is matched as a substring, so any code containing P0001 qualifies. This
                // branch takes the completion date from the order's active date, writes the state
                // and ends the event loop, so later events are not applied.
                if(indepProdOrderEvtDtos[i].getCode().indexOf("P0001")>=0){
                    prodInstDto.setCompletedDate(serviceOrderDto.getActiveDate());
                    prodInstDto.setProdInstState(desState);
                    prodInstDAO.updatePmProdInstState(prodInstDto);
                    break;
                }
                else{
                    // For other events, the state goes onto the DTO only when one was found. The
                    // update call runs either way.
                    if(desState!=null){
                        prodInstDto.setProdInstState(desState);
                    }
                    prodInstDAO.updatePmProdInstState(prodInstDto);
                    //更新客户群
                    if(indepProdOrderEvtDtos[i].getCode().indexOf("P0008")>=0){
                        // For a code containing P0008, every group relation of this instance is
                        // set to 10P. Each group's relations are then fetched by group id alone.
                        // When that fetch returns exactly one relation, that relation and its
                        // group are also set to 10P; with more, the group is left alone. Example:
                        // a group whose fetch returns relations for instances 5 and 7 stays as it
                        // is.
                        ProdInstGroupRelaDto[] prodInstGroupRelaDto=
                            prodInstGroupRelaDAO.queryProdInstGroupRela(null,indepProdInstId);
                        //更新客户群关系
                        for(int j=0;j<prodInstGroupRelaDto.length;j++){
                            prodInstGroupRelaDto[j].setState("10P");
                            prodInstGroupRelaDAO.updatePmProdInstGroupRela(prodInstGroupRelaDto[j]);
                            ProdInstGroupRelaDto[] prodInstGroupRelaDtots=
                                    prodInstGroupRelaDAO.queryProdInstGroupRela(
                                            prodInstGroupRelaDto[j].getProdInstGroupId(),
                                            null);
                            if(prodInstGroupRelaDtots.length==1){
                                prodInstGroupRelaDtots[0].setState("10P");
                                prodInstGroupRelaDAO.updatePmProdInstGroupRela(prodInstGroupRelaDtots[0]);
                                ProdInstGroupDto pdGroupDto=new ProdInstGroupDto();
                                pdGroupDto.setId(prodInstGroupRelaDtots[0].getProdInstGroupId());
                                pdGroupDto.setState("10P");
                                prodInstGroupDAO.updatePmProdInstGroup(pdGroupDto);
                            }
                        }

                        // After the groups, all dependent instances of this instance move to state
                        // P in one batch call, which is skipped when there are none. The event
                        // loop then stops.
                        Long[] id=dependProdInstDAO.selectDependProdInstByProdInstId(indepProdInstId);
                        if(id!=null&&id.length>0){
                            prodInstDAO.executeDependProdInstStateBatch(id,
                                    "P");

                        }
                        break;
                    }
                }
            }

            //更新实例属性 实例属性可新增 删除 修改
            log.info("----------归档主体产品实例特征----------");
            // Attribute changes are read for the product id carried on serviceOrderDto, the same
            // id written onto the instance at the end. Unlike the dependent branch, any action
            // type other than ADD or DEL falls through to an update, so MOD and unrecognised types
            // are both written as updates.
            IndepProdOrderAttrDto[] indepProdOrderAttrDtos=
                orderQuery.queryOrderProdAttr(serviceOrderDto.getIndepProdId(),orderId);
            ProdInstAttrDto[] prodInstAttrDtos=new ProdInstAttrDto[indepProdOrderAttrDtos.length];
            for(int i=0;i<indepProdOrderAttrDtos.length;i++){
                ProdInstAttrDto prodInstAttrDto=new ProdInstAttrDto();
                prodInstAttrDto.setCharacteName(indepProdOrderAttrDtos[i].getCharacteName());
                prodInstAttrDto.setCharacterValue(indepProdOrderAttrDtos[i].getCharacterValue());
                prodInstAttrDto.setOldCharacteName(indepProdOrderAttrDtos[i].getOldCharacteName());
                prodInstAttrDto.setOldCharacterValue(indepProdOrderAttrDtos[i].getOldCharacterValue());
                prodInstAttrDto.setProductCharacterId(indepProdOrderAttrDtos[i].getCharacterId());
                prodInstAttrDto.setProdInstId(indepProdInstId);
                prodInstAttrDtos[i]=prodInstAttrDto;
                String code=indepProdOrderAttrDtos[i].getActType();
                if (code.equalsIgnoreCase("ADD")){
                    //属性增加
                    prodInstAttrDAO.insertPmProdInstAttr(prodInstAttrDtos[i]);
                }else if(code.equalsIgnoreCase("DEL")){
                    prodInstAttrDAO.deleteProdInstAttr(indepProdInstId,
                                                       indepProdOrderAttrDtos[i].getCharacterId());
                }else{
                    prodInstAttrDAO.updatePmProdInstAttr(prodInstAttrDtos[i]);
                }
            }
            //取得SLA维护等级,更新至主体产品实例的SLA相关属性
            log.info("----------归档SLA协议----------");
            IndepProdInstDto indepProdInstDto=new IndepProdInstDto();
            // The instance row is loaded and written back whole. SLA grades, SLA content and the
            // order's contact are copied only when the order has an SLA record. The product id is
            // always set from the order, so the row is updated even for orders without an SLA.
            indepProdInstDto=indepProdInstDAO.
                selectPmIndepProdInstById(indepProdInstId);
            SoSlaDto soSlaDto=orderQuery.querySoSlaDto(orderId);
            if(soSlaDto!=null){
                indepProdInstDto.setMaintenanceGrade(soSlaDto.getMaintenanceGrade());
                indepProdInstDto.setNetworkGrade(soSlaDto.getNetworkGrade());
                indepProdInstDto.setServiceGrade(soSlaDto.getServiceGrade());
                indepProdInstDto.setSlaContent(soSlaDto.getSlaContent());
                indepProdInstDto.setContact(serviceOrderDto.getContact());
            }
            //更新主体产品实例标识
            indepProdInstDto.setIndepProdId(serviceOrderDto.getIndepProdId());
            indepProdInstDAO.updatePmIndepProdInst(indepProdInstDto);
            
           
        }
        catch(SystemException systemException){
            systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }catch(OrderManagerException managerException){
            managerException.printStackTrace();
            throw new OrderManagerException("order-error-0004",managerException);
        }catch(UOSException uosException){
            uosException.printStackTrace();
            throw new OrderManagerException("order-error-0004",uosException);
        }catch(SQLException systemException){
            systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }
    }
    
    /**
     * Archives the devices linked to the instance. If the order carries exactly one event and its
     * code equals DEL_CODE, every device link of the instance is aborted and nothing else happens.
     * A delete event among several events, or no events at all, falls through to normal
     * processing.
     */
    public void finishOrderDevice(Long orderId,Long indepProdInstId)throws OrderManagerException{
    	
    	OrderQuery orderQuery=new OrderQuery();
    	IndepProdInstDeviceDAO indepProdInstDeviceDAO=IndepProdInstDeviceDAOFactory.getDAO();
    	SubOrderQueryDAO subOrderQueryDAO=SubOrderQueryDAOFactory.getDAO();
        try{
        	
        	IndepProdOrderEvtDto[] eventDtos=subOrderQueryDAO.queryOrderProdEvt(orderId);
        	if(eventDtos.length==1&&eventDtos[0].getCode().equals(DEL_CODE))
        	{
        		indepProdInstDeviceDAO.abortPmIndepProdInstDevice(indepProdInstId);
        		return;
        	}
            
            // A null or empty device list leaves the instance's device links unchanged.
            SoDeviceDto[] deviceDto = orderQuery.queryDevice(orderId);
            
            
           if ((deviceDto) != null && (deviceDto.length) != 0) {
            	
            	ArrayList indepProdInstDeviceDtoAL= new ArrayList();
            	String delNbrIds="";
            	
            	for (int i = 0; i < deviceDto.length; i++) {
					if (deviceDto[i].getActType().equalsIgnoreCase(
							"ADD")) {
						// A link is queued only when isExist returns false, so an ADD for a device
						// already linked writes nothing. Lines with actions other than ADD or DEL
						// are ignored.
						boolean isNew = indepProdInstDeviceDAO.isExist(indepProdInstId, deviceDto[i].getDeviceId());
						if(!isNew){
							IndepProdInstDeviceDto indepProdInstDeviceDto = new IndepProdInstDeviceDto();
							indepProdInstDeviceDto.setDeviceId(deviceDto[i].getDeviceId());
							indepProdInstDeviceDto.setIndepProdInstId(indepProdInstId);
							indepProdInstDeviceDtoAL.add(indepProdInstDeviceDto);					
						}
					}else if(deviceDto[i].getActType().equalsIgnoreCase(
							"DEL")){
						// DEL device ids are gathered into one comma-separated string. For
						// example, ids 11 and 12 build up to 11,12, and the trailing comma is cut
						// below.
						delNbrIds = delNbrIds + deviceDto[i].getDeviceId()+","; 
					} 			
            	
				}
            	
            	// Removes the trailing comma. The length check keeps substring(0, -1) from
            	// throwing on an empty string.
            	if(delNbrIds.length()>0){
            		delNbrIds = delNbrIds.substring(0, delNbrIds.length()-1);
            	}
            	
            	IndepProdInstDeviceDto[] indepProdInstDeviceDtos = 
            		(IndepProdInstDeviceDto[])indepProdInstDeviceDtoAL.toArray(new IndepProdInstDeviceDto[0]);
            	
	            // Removals are applied before the batch insert, and each call is skipped when it
	            // has nothing to do.
	            if(delNbrIds.length()>0){
	            	indepProdInstDeviceDAO.updatePmIndepProdInstDevices(indepProdInstId, delNbrIds);
	            }
	            if(indepProdInstDeviceDtos.length>0){
	            	indepProdInstDeviceDAO.executePmProdInstDeviceBatch(indepProdInstDeviceDtos);
	            }
            }
     
          
        }catch(SystemException systemException){
        	systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }catch(OrderManagerException managerException){
        	managerException.printStackTrace();
            throw new OrderManagerException("order-error-0004",managerException);
        }catch(UOSException uosException){
        	uosException.printStackTrace();
            throw new OrderManagerException("order-error-0004",uosException);
        }catch(SQLException systemException){
        	systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }	
    }
    /**
     * Archives the access numbers of the instance. The delete shortcut here reaches further than
     * in the other methods: besides the number links, it also aborts the instance's cost
     * cumulation, its groups and its group relations.
     */
    public void finishOrderAccNbr(Long orderId,Long indepProdInstId)throws OrderManagerException{      
    	OrderQuery orderQuery=new OrderQuery();
    	IndepProdInstNbrDAO indepProdInstNbrDAO=IndepProdInstNbrDAOFactory.getDAO();
    	SubOrderQueryDAO subOrderQueryDAO=SubOrderQueryDAOFactory.getDAO();
        try{
        	IndepProdOrderEvtDto[] eventDtos=subOrderQueryDAO.queryOrderProdEvt(orderId);
        	CostCumulateDAO costCumulateDAO=CostCumulateDAOFactory.getDAO();
        	ProdInstGroupDAO prodInstGroupDAO=ProdInstGroupDAOFactory.getDAO();
        	ProdInstGroupRelaDAO prodInstGroupRelaDAO=ProdInstGroupRelaDAOFactory.getDAO();
        	if(eventDtos.length==1&&eventDtos[0].getCode().equals(DEL_CODE))
        	{
        		indepProdInstNbrDAO.updateIndepProdInstNbr(indepProdInstId);
        		costCumulateDAO.abortPmCostCumulate(indepProdInstId);
        		prodInstGroupDAO.abortPmProdInstGroup(indepProdInstId);
        		prodInstGroupRelaDAO.abortPmProdInstGroupRela(indepProdInstId);
        		return;
        	}
            
            // ADD and DEL are handled as for devices, with DEL putting the order's number id
            // straight on the delete list. MOD both retires the old number and links the new one.
            SoAccNbrDto[] accNbrDtos = orderQuery.queryOrderNbr(orderId);
            
            
           if ((accNbrDtos) != null && (accNbrDtos.length) != 0) {
            	
            	ArrayList indepProdInstNbrDtoAL= new ArrayList();
            	String delNbrIds="";
            	
            	for (int i = 0; i < accNbrDtos.length; i++) {
					if (accNbrDtos[i].getActType().equalsIgnoreCase(
							"ADD")) {
						boolean isNew = indepProdInstNbrDAO.isExist(indepProdInstId, accNbrDtos[i].getAccNbrId());
						if(!isNew){
							IndepProdInstNbrDto indepProdInstNbrDto = new IndepProdInstNbrDto();
							indepProdInstNbrDto.setIndepProdInstId(indepProdInstId);
							indepProdInstNbrDto.setNbrId(accNbrDtos[i].getAccNbrId());
							indepProdInstNbrDtoAL.add(indepProdInstNbrDto);					
						}
					}else if(accNbrDtos[i].getActType().equalsIgnoreCase(
							"DEL")){
						delNbrIds = delNbrIds + accNbrDtos[i].getAccNbrId()+","; 
					} else if (accNbrDtos[i].getActType().equalsIgnoreCase(
							"MOD")) {  // Begin MOD
						// Old
						NbrDto oldNbrDto = null;
						// For MOD, the old number record is loaded by its id and compared with
						// each number currently linked to the instance. Both ids are cleared
						// before equals is called, and the linked number's id, saved beforehand,
						// goes on the delete list on a match. Example: replacing 100 by 200 on an
						// instance holding 100 and 300 lists the record matching 100.
						if(accNbrDtos[i].getOldAccNbrId()!=null){
							oldNbrDto = indepProdInstNbrDAO.queryNbrByNbrId(accNbrDtos[i].getOldAccNbrId());
						}
						NbrDto[] nbrDtoSet = indepProdInstNbrDAO.queryNbrByProdInst(indepProdInstId);
						
						for(int j=0;j<nbrDtoSet.length;j++){ 
							// 对应到目前在实例中的接入号码中的一个
							if(oldNbrDto!=null){
								Long id = nbrDtoSet[j].getId();
								nbrDtoSet[j].setId(null);
								oldNbrDto.setId(null);
								if(oldNbrDto.equals(nbrDtoSet[j])){
									delNbrIds = delNbrIds + id+","; 									
								}
							}
						}
						
						// 新号码尚未在实例中则新增
						if(accNbrDtos[i].getAccNbrId()!=null){
							if(!indepProdInstNbrDAO.isExist(indepProdInstId, accNbrDtos[i].getAccNbrId())){
								IndepProdInstNbrDto indepProdInstNbrDto = new IndepProdInstNbrDto();
								indepProdInstNbrDto.setIndepProdInstId(indepProdInstId);
								indepProdInstNbrDto.setNbrId(accNbrDtos[i].getAccNbrId());
								indepProdInstNbrDtoAL.add(indepProdInstNbrDto);	
							}
						}
						
					}
				}
            	
            	// Same trailing-comma trim as for devices; it keeps substring from running on an
            	// empty string.
            	if(delNbrIds.length()>0){
            		delNbrIds = delNbrIds.substring(0, delNbrIds.length()-1);
            	}
            	
            	IndepProdInstNbrDto[] indepProdInstNbrDtos = 
            		(IndepProdInstNbrDto[])indepProdInstNbrDtoAL.toArray(new IndepProdInstNbrDto[0]);
            	
	            // Retirements go first, then the batch insert. The related-number pass runs only
	            // when something was inserted.
	            if(delNbrIds.length()>0){
	            	indepProdInstNbrDAO.updatePmIndepProdInstNbr(indepProdInstId.longValue(),delNbrIds);
	            }
	            if(indepProdInstNbrDtos.length>0){
	            	indepProdInstNbrDAO.executePmProdInstNbrBatch(indepProdInstNbrDtos);
	            	// 新增号码的关联号码在该实例下的记录置为10X
	            	NbrDto nbrDto = null;
	            	// One timestamp serves as both state date and create date for every
	            	// related-number update, and a single DTO is overwritten for each call.
	            	// Example: inserting number 200 whose related numbers are 201 and 202 issues
	            	// two updates, setting the links of 201 and 202 on this instance to 10X.
	            	Date curDate = new Date();
	            	IndepProdInstNbrDto indepProdInstNbrDto = new IndepProdInstNbrDto();
	            	for(int i=0;i<indepProdInstNbrDtos.length;i++){
	            		
	            		Long[] relateNbrIds = indepProdInstNbrDAO.queryRelateNbrId(indepProdInstNbrDtos[i].getNbrId());
	            		if(relateNbrIds!=null && relateNbrIds.length>0){
		            		for(int j=0;j<relateNbrIds.length;j++){
		            			// 更新实例与号码的关联
		            			indepProdInstNbrDto.setNbrId(relateNbrIds[j]);
		            			indepProdInstNbrDto.setState("10X");
		            			indepProdInstNbrDto.setIndepProdInstId(indepProdInstId);
		            			indepProdInstNbrDto.setStateDate(curDate);
		            			indepProdInstNbrDto.setCreateDate(curDate);
		            			indepProdInstNbrDAO.updatePmIndepProdInstNbr(indepProdInstNbrDto);
		            		}
	            		}
	            	}
	            }
             
            }
     
          
        }catch(SystemException systemException){
        	systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }catch(OrderManagerException managerException){
        	managerException.printStackTrace();
            throw new OrderManagerException("order-error-0004",managerException);
        }catch(UOSException uosException){
        	uosException.printStackTrace();
            throw new OrderManagerException("order-error-0004",uosException);
        }catch(SQLException systemException){
        	systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }	
    }
    
    /**
     * Archives the parties of the instance. There is no delete shortcut in this method.
     * updatePmProdInstPartys runs on the whole instance before the order's parties are read, so it
     * is applied even when the order has no party lines.
     */
    public void finishOrderParty(Long orderId,Long indepProdInstId)throws OrderManagerException{
    
    	OrderQuery orderQuery=new OrderQuery();
    	ProdInstPartyDAO prodInstPartyDAO=ProdInstPartyDAOFactory.getDAO();
        try{
        	prodInstPartyDAO.updatePmProdInstPartys(indepProdInstId);
//        	取得serviceOrder下的客户信息
            SoPartyDto[] soPartyDtos=
            	orderQuery.queryOrderCust(orderId);     
            if((soPartyDtos)!=null&&(soPartyDtos.length)!=0){
            	for(int i=0;i<soPartyDtos.length;i++){
            		ProdInstPartyDto prodInstPartyDto=new ProdInstPartyDto();
            		prodInstPartyDto.setPartyId(soPartyDtos[i].getPartyId());
            		prodInstPartyDto.setIndepProdInstId(indepProdInstId);
            		prodInstPartyDto.setPartyName(soPartyDtos[i].getPartyName());
            		prodInstPartyDto.setPartyType(soPartyDtos[i].getPartyType());
            		prodInstPartyDto.setRoleType(soPartyDtos[i].getRoleType());
            		//旧客户号取值
            		prodInstPartyDto.setOldPartyId(soPartyDtos[i].getOldPartyId());
            		// An existing link is looked up by instance, role type, party type and the old
            		// party id. When one is found, it is updated in place under its own id with
            		// the new party values.
            		ProdInstPartyDto prodInstPartyDtots=prodInstPartyDAO.
            			selectPmProdInstPartyById(indepProdInstId, soPartyDtos[i].getRoleType(), soPartyDtos[i].getPartyType(),
            					soPartyDtos[i].getOldPartyId());
            		if(prodInstPartyDtots!=null){
            			prodInstPartyDto.setId(
            					prodInstPartyDtots.getId()
            					);
            			prodInstPartyDAO.updatePmProdInstParty(prodInstPartyDto );
            		}
	            		long newId=SequenceGenerator.getSequenceValue("PM_PROD_INST_PARTY",9);
	            		prodInstPartyDto.setId(new Long(newId));		
	            		prodInstPartyDAO.insertPmProdInstParty(prodInstPartyDto);
            		
            	}
            } 
        }catch(SystemException systemException){
        	systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }catch(OrderManagerException managerException){
        	managerException.printStackTrace();
            throw new OrderManagerException("order-error-0004",managerException);
        }catch(UOSException uosException){
        	uosException.printStackTrace();
            throw new OrderManagerException("order-error-0004",uosException);
        }catch(SQLException systemException){
        	systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }	
    }
    
    /**
     * Archives the access addresses. The order has a single access record rather than a list,
     * holding an access id and a Z access id together with their old ids. The record is processed
     * only when it exists and its access id is set.
     */
    public void finishOrderAccess(Long orderId,Long indepProdInstId)throws OrderManagerException{
    	
    	OrderQuery orderQuery=new OrderQuery();
    	IndepProdInstAccessDAO indepProdInstAccessDAO=IndepProdInstAccessDAOFactory.getDAO();
    	SubOrderQueryDAO subOrderQueryDAO=SubOrderQueryDAOFactory.getDAO();
        try{
        	IndepProdOrderEvtDto[] eventDtos=subOrderQueryDAO.queryOrderProdEvt(orderId);
        	if(eventDtos.length==1&&eventDtos[0].getCode().equals(DEL_CODE))
        	{
        		indepProdInstAccessDAO.updateIndepProdInstAccess(indepProdInstId);
        		return;
        	}
        	
//        	查询出所有接入地址
//        	1）取得serviceOrder下的接入地址
            SoAccessDto soAccessDto=
                orderQuery.queryOrderAccess(orderId);     
            if((soAccessDto)!=null&&(soAccessDto.getAccessId())!=null){
            	if(soAccessDto.getOldAccessId()!=null){
            		// When the record names an old access, the instance's accesses are listed with
            		// selector 0 and compared with the old access after both ids are cleared. Each
            		// match is updated through updatePmIndepProdInstAccess with the saved id and
            		// the same selector.
            		AccessDto[] accessDtos=indepProdInstAccessDAO.queryAccessByProdInst(indepProdInstId,0);
            		AccessDto accessDtoOld=indepProdInstAccessDAO.queryAccessById(soAccessDto.getOldAccessId());
            		for(int i=0;i<accessDtos.length;i++){
            			Long id = accessDtos[i].getId();
            			accessDtoOld.setId(null);
            			accessDtos[i].setId(null);
            			if(accessDtoOld.equals(accessDtos[i])){
            				indepProdInstAccessDAO.updatePmIndepProdInstAccess(indepProdInstId,id,0);
            			}
            		}
            	}
            	
            	if(soAccessDto.getOldZAccessId()!=null){
            		// Same pass for the old Z access, using selector 1 for both the listing and
            		// the update.
            		AccessDto[] accessDtos=indepProdInstAccessDAO.queryAccessByProdInst(indepProdInstId,1);
            		AccessDto accessDtoOld=indepProdInstAccessDAO.queryAccessById(soAccessDto.getOldZAccessId());
            		for(int i=0;i<accessDtos.length;i++){
            			Long id = accessDtos[i].getId();
            			accessDtoOld.setId(null);
            			accessDtos[i].setId(null);
            			if(accessDtoOld.equals(accessDtos[i])){
            				indepProdInstAccessDAO.updatePmIndepProdInstAccess(indepProdInstId,id,1);
            			}
            		}
            	}
            	
            	// The new link, carrying both access ids, is inserted only when the access id is
            	// not yet linked. The existence check looks at the access id alone, so when it is
            	// already linked no new Z access is written either.
            	if(!indepProdInstAccessDAO.isExist(indepProdInstId,soAccessDto.getAccessId())){
            		IndepProdInstAccessDto indepProdInstAccessDto=new IndepProdInstAccessDto();
		            indepProdInstAccessDto.setAccessId(soAccessDto.getAccessId());
		            indepProdInstAccessDto.setZAccessId(soAccessDto.getZAccessId());
		            indepProdInstAccessDto.setIndepProdInstId(indepProdInstId);
		            indepProdInstAccessDAO.insertPmIndepProdInstAccess(indepProdInstAccessDto);
            	}
            }    	
            
        }catch(SystemException systemException){
        	systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }catch(OrderManagerException managerException){
        	managerException.printStackTrace();
            throw new OrderManagerException("order-error-0004",managerException);
        }catch(UOSException uosException){
        	uosException.printStackTrace();
            throw new OrderManagerException("order-error-0004",uosException);
        }catch(SQLException systemException){
        	systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }	
    }
    /**
     * Archives resource assignments. The same updatePmIndepProdInstRes(instance, 0) call acts as
     * the delete shortcut. When the order has at least one assignment, it also runs as the first
     * step, before any new link is inserted.
     */
    public void finishOrderResAssign(Long orderId,Long indepProdInstId)throws OrderManagerException{
        
        OrderQuery orderQuery=new OrderQuery();
        IndepProdInstResDAO indepProdInstResDAO=IndepProdInstResDAOFactory.getDAO();
        SubOrderQueryDAO subOrderQueryDAO=SubOrderQueryDAOFactory.getDAO();
        try{
            IndepProdOrderEvtDto[] eventDtos=subOrderQueryDAO.queryOrderProdEvt(orderId);
            if(eventDtos.length==1&&eventDtos[0].getCode().equals(DEL_CODE))
            {
                indepProdInstResDAO.updatePmIndepProdInstRes(indepProdInstId,0L);
                return;
            }
            SoResAssignDto[] resAssignDtos=orderQuery.queryOrderResAssigns(orderId);
            
            if(resAssignDtos.length>0)
            {
                indepProdInstResDAO.updatePmIndepProdInstRes(indepProdInstId,0L);
            }
            
            for(int i=0;i<resAssignDtos.length;i++)
            {   
                // Null entries and entries without a service order id are skipped.
                if(resAssignDtos[i]==null){
                    continue;
                }
                if(resAssignDtos[i].getServiceOrderId()==null){
                    continue;
                }
                // An entry is linked only when it has no old assignment id or its old id differs
                // from the new one; equal ids are skipped. Example: old 40 with new 40 is skipped,
                // and old null with new 41 is linked. The stored id comes from the first nested
                // ResAssignDto, and the insert is skipped if that link already exists.
                if(resAssignDtos[i].getOldResAssignId()==null||
                      resAssignDtos[i].getOldResAssignId().longValue()!=resAssignDtos[i].getResAssignId().longValue()){
                    ResAssignDto resAssignDto=resAssignDtos[i].getResAssignDtos()[0];
                    IndepProdInstResDto indepProdInstResDto=new IndepProdInstResDto();
                    indepProdInstResDto.setIndepProdInstId(indepProdInstId);
                    indepProdInstResDto.setResAssignId(resAssignDto.getId());
                    if(!indepProdInstResDAO.isExist(indepProdInstId, resAssignDto.getId())){
                        indepProdInstResDAO.insertPmIndepProdInstRes(indepProdInstResDto);
                    }
                }
            }
        }catch(SystemException systemException){
            systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }catch(OrderManagerException managerException){
            managerException.printStackTrace();
            throw new OrderManagerException("order-error-0004",managerException);
        }catch(UOSException uosException){
            uosException.printStackTrace();
            throw new OrderManagerException("order-error-0004",uosException);
        }catch(SQLException systemException){
            systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }   
    }
    
    /**
     * Archives the account links of the instance. ADD lines get a new id from the PROD_INST_ACCT
     * sequence and are queued for a batch insert. DEL lines are queued for updateProdInstAccts,
     * carrying the account, instance and item type with state 10X.
     */
    public void finishOrderAcct(Long orderId,Long indepProdInstId)throws OrderManagerException{
        
        OrderQuery orderQuery=new OrderQuery();
        ProdInstAcctDAO prodInstAcctDAO=ProdInstAcctDAOFactory.getDAO();
        SubOrderQueryDAO subOrderQueryDAO=SubOrderQueryDAOFactory.getDAO();
        try{
            IndepProdOrderEvtDto[] eventDtos=subOrderQueryDAO.queryOrderProdEvt(orderId);
            if(eventDtos.length==1&&eventDtos[0].getCode().equals(DEL_CODE))
            {
                prodInstAcctDAO.abortPmProdInstAcct(indepProdInstId);
                return;
            }
            
            SoAcctDto[] soAcctDtos=orderQuery.queryOrderAcct(orderId);
                        
            // A null or empty account list changes nothing.
            if((soAcctDtos)!=null&&(soAcctDtos.length)!=0){
                
                ArrayList prodInstAcctDtoAL=new ArrayList();
                ArrayList prodInstAcctDtoDelAL=new ArrayList();
                for(int i=0;i<soAcctDtos.length;i++){
                    if (soAcctDtos[i].getActType().equalsIgnoreCase(
                            "ADD")){
                        ProdInstAcctDto prodInstAcctDto=new ProdInstAcctDto();
                        long newId=SequenceGenerator.getSequenceValue("PROD_INST_ACCT",9);
                        prodInstAcctDto.setId(new Long(newId));
                        prodInstAcctDto.setIndepProdInstId(indepProdInstId);
                        prodInstAcctDto.setAcctId(soAcctDtos[i].getAcctId());
                        prodInstAcctDto.setAcctItemTypeId(soAcctDtos[i].getAcctItemTypeId());
                        prodInstAcctDtoAL.add(prodInstAcctDto);
                    }
                    else if (soAcctDtos[i].getActType().equalsIgnoreCase(
                            "DEL")){
                        ProdInstAcctDto prodInstAcctDto=new ProdInstAcctDto();
                        prodInstAcctDto.setAcctId(soAcctDtos[i].getAcctId());
                        prodInstAcctDto.setIndepProdInstId(indepProdInstId);
                        prodInstAcctDto.setAcctItemTypeId(soAcctDtos[i].getAcctItemTypeId());
                        prodInstAcctDto.setState("10X");
                        prodInstAcctDtoDelAL.add(prodInstAcctDto);
                    }else if (soAcctDtos[i].getActType().equalsIgnoreCase(
                            "MOD")){
                        // MOD is split in two: the old account, if given, is queued like a DEL,
                        // and the new account, if given, like an ADD. Example: a MOD from account
                        // 7 to account 9 with item type T queues a 10X update for 7 and an insert
                        // of 9 under a fresh sequence id.
                        if(soAcctDtos[i].getOldAcctId()!=null){
                            ProdInstAcctDto prodInstAcctDto=new ProdInstAcctDto();
                            prodInstAcctDto.setAcctId(soAcctDtos[i].getOldAcctId());
                            prodInstAcctDto.setIndepProdInstId(indepProdInstId);
                            prodInstAcctDto.setAcctItemTypeId(soAcctDtos[i].getAcctItemTypeId());
                            prodInstAcctDto.setState("10X");
                            prodInstAcctDtoDelAL.add(prodInstAcctDto);
                        }
                        
                        if(soAcctDtos[i].getAcctId()!=null){
                            ProdInstAcctDto prodInstAcctDto=new ProdInstAcctDto();
                            long newId=SequenceGenerator.getSequenceValue("PROD_INST_ACCT",9);
                            prodInstAcctDto.setId(new Long(newId));
                            prodInstAcctDto.setIndepProdInstId(indepProdInstId);
                            prodInstAcctDto.setAcctId(soAcctDtos[i].getAcctId());
                            prodInstAcctDto.setAcctItemTypeId(soAcctDtos[i].getAcctItemTypeId());
                            prodInstAcctDtoAL.add(prodInstAcctDto);
                        }
                    }
                }
                
                ProdInstAcctDto[] prodInstAcctDelDtos=
                    (ProdInstAcctDto[])prodInstAcctDtoDelAL.toArray(new ProdInstAcctDto[0]);
                // All 10X updates are applied before the batch insert, and each call is skipped
                // when its list is empty.
                if(prodInstAcctDelDtos.length>0){
                    prodInstAcctDAO.updateProdInstAccts(prodInstAcctDelDtos);
                }
                
                ProdInstAcctDto[] prodInstAcctDtos=
                    (ProdInstAcctDto[])prodInstAcctDtoAL.toArray(new ProdInstAcctDto[0]);
                if(prodInstAcctDtos.length>0){
                    prodInstAcctDAO.executeInsertProdInstAcctBatch(prodInstAcctDtos);
                }
            }    
            
        }catch(SystemException systemException){
            systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }catch(OrderManagerException managerException){
            managerException.printStackTrace();
            throw new OrderManagerException("order-error-0004",managerException);
        }catch(UOSException uosException){
            uosException.printStackTrace();
            throw new OrderManagerException("order-error-0004",uosException);
        }catch(SQLException systemException){
            systemException.printStackTrace();
            throw new OrderManagerException("order-error-0004",systemException);
        }   
    }
}
