/*
 * Works out which party (an organization, a staff member or a system) a work order at a given
 * process step, or tache, is dispatched to. qryDispatchRule finds the dispatch rule for the tache,
 * area and product. If none matches, it retries without the product and then with each parent
 * area. It then branches on the rule's dispatch element type to build a lookup key through the
 * query_* helpers, queryDeviceId, queryServiceAreaInfo or execBizObj, and maps that key to parties
 * with queryDispatchRuleMap. Most failures fall back to queryFinalDispatchInfo, the area-level
 * final target. The other public methods run configured business-object components to build area,
 * exchange, specialty, community and device lists, and the queue settings XML. No instance state
 * is kept; every call gets its DAOs from their factories.
 */
package com.welvitor.iom.workconfig.bl;

import com.zterc.uos.BusiObjIntf;
import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.custorder.dao.cust.CustDAOFactory;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderQuery;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.ressvcinst.ResSvcInstDAO;
import com.welvitor.iom.order.dao.ressvcinst.ResSvcInstDAOFactory;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAO;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAOFactory;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ResSvcDetailDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.orderaccept.dao.resaffirmsty.ResAffirmStyDAOFactory;
import com.welvitor.iom.product.ProductManager;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.system.dto.DeviceInfoDto;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;
import com.welvitor.iom.workconfig.dao.multigradedisp.MultiDispDAO;
import com.welvitor.iom.workconfig.dao.multigradedisp.MultiDispDAOFactory;
import com.welvitor.iom.workconfig.dao.workconfigfinaldest.WorkConfigDispatchFinalDAO;
import com.welvitor.iom.workconfig.dao.workconfigfinaldest.WorkConfigDispatchFinalDAOFactory;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAO;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workconfig.dto.DispFactorTypeDto;
import com.welvitor.iom.workconfig.dto.DispRuleFactDto;
import com.welvitor.iom.workconfig.dto.DispatchFinalDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workconfig.dto.ExchDto;
import com.welvitor.iom.workconfig.dto.MessageQueueDto;
import com.welvitor.iom.workorder.bl.WorkOrderDomain;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * 工单配置管理BL类
 */
public class WorkConfigQuery {
	/**
	 * A single log4j logger shared by every instance and method of the class.
	 */
	private static Logger log = Logger.getLogger(WorkConfigQuery.class.getName());
	
	/**
	 * 获取派单信息
	 * @param tacheId 环节ID
	 * @param areaId 区域ID
	 * @param operType 操作类型
	 * @return DispatchRuleDto[] 返回派单信息
	 * @throws WorkConfigException异常
	 */
	public DispatchRuleDto[] qryDispatchRule(Long tacheId,Long areaId,
			   Long operType, Long orderId)throws WorkConfigException,
			   													  UOSException {
		// qryDto carries the lookup keys. dispatchRuleDto is the result holder for the DEF, DEX,
		// ORD and ORG branches, which build one party themselves instead of reading a mapped rule.
		DispatchRuleDto qryDto = new DispatchRuleDto();
		DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		OrderManagerDAO odao = OrderManagerDAOFactory.getDAO();
		OrderSaveDAO saveDao = OrderSaveDAOFactory.getDAO();
		// Collects every resolved party. The catch blocks clear this same list and refill it with
		// the final-dispatch fallback.
		List list = new ArrayList();
		String tacheName = null;
		String areaName = null;
		String prodName = null;
		// Only the BRU branch sets this. When it is true, the uniqueness check after the branches
		// is skipped, so one result per exchange may be returned.
		boolean trunkMutil = false;
		try {
			// The product comes from the order, or else from the resource-affirmation style
			// record. It may still be null, in which case the rule lookups simply carry no
			// product.
			Long prodId = odao.queryProdId(orderId);
			if(prodId == null){
				log.info("根据定单确认方式查询产品...");
				prodId = ResAffirmStyDAOFactory.getDAO().queryResAffirmProdId(orderId);
			}
			// These names are used only in log lines and error messages. prodName becomes an empty
			// string when there is no product.
			tacheName = saveDao.qryKey("select tache_name from uos_tache where id="+tacheId);
			areaName = saveDao.qryKey("select area_name from uos_area where area_id = "+areaId);
			if(prodId != null)
				prodName = saveDao.qryKey("select name from pm_product where id ="+prodId);
			else
				prodName = "";
			
			qryDto.setAreaId(areaId);
			qryDto.setTacheId(tacheId);
			qryDto.setProdId(prodId);
			qryDto.setOrderId(orderId);
			// The code treats a miss as a returned DTO whose getId() is null. It never checks the
			// result itself for null.
			DispatchRuleDto disDto = dao.queryDispatchRule(qryDto);

			//按产品找不到规则时，去掉产品条件重查
			if(prodId != null&&disDto.getId() == null){
				// The retry passes the returned DTO back in as the query with only the product
				// cleared.
				disDto.setProdId(null);
				disDto = dao.queryDispatchRule(disDto);
			}

			//仍找不到规则，逐级找父区域
			if(disDto.getId() == null) {
				// Walks up the area path. Dots are turned into commas so that either separator
				// splits it. For a path "1.10.105", the loop starts at index length-2 ("10") and
				// then tries "1", skipping the last element. It stops at the first level that
				// yields a rule id.
				String areaPath = dao.queryAreaInfo(areaId);
				if(areaPath != null) {
					areaPath = areaPath.replace('.', ',');
					String[] areaMap = areaPath.split(",");
					if(areaMap != null && areaMap.length > 1) {
						for(int i = areaMap.length-2; i >= 0; i--) {
							disDto.setAreaId(LongUtils.valueOf(areaMap[i]));
							// The product is restored at each level because the previous level's
							// retry may have set it to null.
							disDto.setProdId(prodId);
							disDto = dao.queryDispatchRule(disDto);
							
							if(prodId!=null&&disDto.getId() == null){
								disDto.setProdId(null);
								disDto = dao.queryDispatchRule(disDto);
							}
							
							if(disDto.getId() != null) break;
						}
					}
				}
			}
			
			// No rule was found after the product and ancestor fallbacks. The UOSException thrown
			// here carries WORK_CONFIG_ERROR_0002, so the UOSException catch still tries the
			// final-dispatch target.
			if(disDto.getId() == null) {
				log.debug("未查询到派单规则AREA_ID="+areaName+" PROD_ID"+prodName+" TACH_ID=" +tacheName);
				WorkConfigError err0002 = new WorkConfigError("WORK_CONFIG_ERROR_0002");
			      throw new UOSException(err0002,"发生异常区域:"+areaName+",产品:"+prodName+",环节:"+tacheName); 
			 }

			// A missing flag counts as "1". Only "2" sets bEndToEnd, which allows two results in
			// the uniqueness check and turns on the Z-end lookups in the BRU and AAC branches.
			boolean bEndToEnd = false;
			String endtoendFlag = disDto.getEndtoendFlag();
			log.debug("最早得出的规则长度是endtoendFlag=" + endtoendFlag);
          	if(null==endtoendFlag)endtoendFlag = "1";//---非端到端
          	if("2".equals(endtoendFlag))
          		bEndToEnd =true;//---端到端
          	log.info("-----------------------------------qryDto.getDispatchElementType():"+disDto.getDispatchElementType());
          	
          	// getDispatchElementType() chooses how the mapping key is derived. A type matching
          	// none of the branches leaves list empty, and that ends in the WORK_CONFIG_ERROR_0002
          	// path after the branches.
          	if (disDto.getDispatchElementType().equals("DEF")) {
          		// DEF runs a component named by the rule's self-dispatch business object, passing
          		// (tacheId, areaId, operType, orderId). Only the party fields of its answer are
          		// copied.
          		DispatchRuleDto def = dao.querySelfDispatchRule(disDto.getId());
          		if(def.getBusinessObjDto() == null) {
					log.debug("未查询到派单规则的相关组件AREA_ID="+areaName+" PROD_ID"+prodName+" TACH_ID=" +tacheName);
					WorkConfigError err0002 = new WorkConfigError("WORK_CONFIG_ERROR_0002");
					throw new UOSException(err0002,"发生异常区域:"+areaName+",产品:"+prodName+",环节:"+tacheName); 
          		}
          		// getMethod matches parameter types exactly, so the component's method must
          		// declare four Long parameters in this order.
          		Class[] argsInClass = new Class[] {Long.class, Long.class, 
         				Long.class, Long.class};
				Object[] args = new Object[] {tacheId, areaId, 
          				operType, orderId};
          		log.info(def.getBusinessObjDto().getClassName());
          		DispatchRuleDto ddto = methodInvoke(def.getBusinessObjDto().getClassName(), def.getBusinessObjDto().getMethodName(), argsInClass, args);
          		dispatchRuleDto.setPartyID(ddto.getPartyID());
          		dispatchRuleDto.setPartyName(ddto.getPartyName());
          		dispatchRuleDto.setOrgId(ddto.getOrgId());
          		dispatchRuleDto.setPartyType(ddto.getPartyType());
          		dispatchRuleDto.setDispatchElementType(disDto.getDispatchElementType());
          		// The component's answer is kept only when it supplied a party id. Otherwise the
          		// list stays empty and the 0002 fallback path follows.
          		if(dispatchRuleDto != null && dispatchRuleDto.getPartyID() != null) { 
          			 list.add(dispatchRuleDto);
          		 }
  			} 
          	else if (disDto.getDispatchElementType().equals("DEX")) {
  				//规则中的元素流转维度为DEX,需要调用可扩展的自定义派发规则
  				log.debug("调用扩展自定义派发规则， 规则类型：DEX");
  				// DEX works like DEF but adds the rule id as the first argument.
  				DispatchRuleDto def = dao.querySelfDispatchRule(disDto.getId());
  				if(def.getBusinessObjDto() == null) {
  					log.debug("未查询到派单规则的相关组件AREA_ID="+areaName+" PROD_ID"+prodName+" TACH_ID=" +tacheName);
					WorkConfigError err0002 = new WorkConfigError("WORK_CONFIG_ERROR_0002");
					throw new UOSException(err0002,"发生异常区域:"+areaName+",产品:"+prodName+",环节:"+tacheName); 
          		}
  				Class[] argsInClass = new Class[] {Long.class, Long.class, Long.class,
         				Long.class, Long.class};
				// The target method must therefore take five Long parameters: rule id, tache,
				// area, operType and order.
				Object[] args = new Object[] {def.getId(), tacheId, areaId, 
          				operType, orderId};
  				log.info(def.getBusinessObjDto().getClassName());
          		DispatchRuleDto ddto = methodInvoke(def.getBusinessObjDto().getClassName(), def.getBusinessObjDto().getMethodName(), argsInClass, args);
          		dispatchRuleDto.setPartyID(ddto.getPartyID());
          		dispatchRuleDto.setPartyName(ddto.getPartyName());
          		dispatchRuleDto.setOrgId(ddto.getOrgId());
          		dispatchRuleDto.setPartyType(ddto.getPartyType());
          		dispatchRuleDto.setDispatchElementType(disDto.getDispatchElementType());
          		 if(dispatchRuleDto != null && dispatchRuleDto.getPartyID() != null) { 
    					list.add(dispatchRuleDto);
    				}
          	} 
          	else if (disDto.getDispatchElementType().equals("MEA")) {
				//规则中的元素流转维度为MEA
          		Long mea = null;
  				// MEA keys the mapping on the access measure id. For a sub-order the parent
  				// order's access is used.
  				OrderDto odto = null;
  				Long parorder = null;
  				odto = OrderQueryDAOFactory.getDAO().getOrderByPK(orderId); 
  				if (null!=odto&&null!=odto.getOrderCode()){
   	          		String ordercode = odto.getOrderCode();
   	          		// An order code containing "-" marks a sub-order. For example, "12345-1" makes
   	          		// parorder the order's parent id, while "12345" keeps orderId.
   	          		if(null!=ordercode&&ordercode.indexOf("-")>-1){//是子订单
   	          			parorder =odto.getParentOrdId();
   	          		}
   	          	}
  				if(null==parorder)
	          		mea = query_A_MeasureInfo(orderId,operType);
	          	else
	          		mea = query_A_MeasureInfo(parorder,operType);

				// This WorkConfigException reaches the first catch, which returns the area's final
				// dispatch target if there is one and otherwise rethrows it.
				if (mea == null) {
					WorkConfigError error = new WorkConfigError(
							"WORK_CONFIG_ERROR_0005");
					throw new WorkConfigException(error);
				}
				// The measure id, as a string, is the mapping key. The rule's end-to-end flag is
				// stamped onto the mapped party.
				DispatchRuleDto mapRule = dao.queryDispatchRuleMap(disDto
						.getId(), mea.toString(), disDto.getDispatchElementType());
				if (mapRule.getPartyID() != null) {
					mapRule.setEndtoendFlag(endtoendFlag);
					list.add(mapRule);
				}
			} 
          	else if (disDto.getDispatchElementType().equals("BRU")) {			    
				// BRU keys on exchange ids. The multi-trunk mode is checked only when the system
				// parameter IS_TRUNK_TACHE_CODE matches this tache's code, ignoring case.
				ResSvcInstDAO resDAO = ResSvcInstDAOFactory.getDAO();
				
				ParameterManager pm = new ParameterManager();
				ParameterDTO param = pm.findParameter("IS_TRUNK_TACHE_CODE");
				if(param!=null){
					String isTrunkTacheCode = param.getValue();
					String tacheCode = TacheDAOFactory.getDAO().qryTachDtoByKey(tacheId).getTacheCode();
					if(isTrunkTacheCode!=null&&tacheCode!=null&&isTrunkTacheCode.equalsIgnoreCase(tacheCode)){
						trunkMutil =resDAO.queryIsTrunk(orderId);
					}	
				}
				// In multi-trunk mode every exchange id in the order's resource details is mapped
				// separately. Each hit is added, and trunkMutil later exempts the list from the
				// uniqueness check.
				if(trunkMutil){//中继多配置
					ResSvcDetailDto[] resDtos =resDAO.queryExchIdForDispatch(orderId);
					if(resDtos == null||resDtos.length == 0) {
						WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0005");
						throw new WorkConfigException(error);
					}
					String exch = null;
					// Entries without an exchange id are skipped. If every entry lacks one, the
					// list stays empty and ends in error 0002.
					for (int j = 0; j < resDtos.length; j++) {
						exch = resDtos[j].getExchId();
						if (null != exch) {
							DispatchRuleDto mapRule = dao.queryDispatchRuleMap(disDto.getId(), exch,
									disDto.getDispatchElementType());
							// Every mapping is marked as trunk before the party check; only those
							// with a party id are added.
							mapRule.setIsTrunk("1");
							if (mapRule.getPartyID() != null) {
								list.add(mapRule);
							}
						}
					}
				}
				else{//标干多配置
					// Outside trunk mode there is one A-end exchange. It comes from the parent
					// order when the order code contains "-", using the same rule as MEA checked
					// character by character.
					String exch = null;
					Long parorder =null;
					OrderDto odto = OrderQueryDAOFactory.getDAO().getOrderByPK(orderId); 
					if (null!=odto&&null!=odto.getOrderCode()){
	   	          		String ordercode = odto.getOrderCode();
	   	          		int num = ordercode.length();
	   	          		boolean bhaparent = false;
	   	          		for(int r = 0; r<num;r++){
	   	          			if("-".equals(String.valueOf(ordercode.charAt(r)))){
	   	          				bhaparent = true; //这是一个子订单
	   	          				break;
	   	          			}
	   	          		}
	   	          		if(bhaparent)
	   	          			parorder =odto.getParentOrdId();
					}	
					// The A-end lookup uses the current access for normal operations and the old
					// access for backward ones (see query_A_ExchInfo).
					if(null==parorder)
		          		exch = query_A_ExchInfo(orderId,operType);
		          	else
		          		exch = query_A_ExchInfo(parorder,operType);

					if (null==exch) {
						WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0005");
						throw new WorkConfigException(error);
					}
					DispatchRuleDto mapRule = dao.queryDispatchRuleMap(disDto.getId(), exch,
							disDto.getDispatchElementType());
					if (mapRule.getPartyID() != null) {
						mapRule.setEndtoendFlag(endtoendFlag);
						list.add(mapRule);
					}
					// The Z-end exchange is added only when the rule flag is "2" and the product's
					// own end-to-end flag is "1". Adding A before Z keeps the A end first in the
					// returned array.
					if(bEndToEnd){//端到端时还需找Z端局
			          		
		            		if(prodId != null){
		            			ProductManager pdm = new ProductManager();
		            			String _endToEndFlag = pdm.getEndToEndFlagByProd(prodId);
		            			if(_endToEndFlag!=null&&_endToEndFlag.equals("1")){
		    	          			String zexch = null;
		    	          			if(null==parorder)
		    		          			zexch = query_Z_ExchInfo(orderId,operType);
		    		          		else
		    		          			zexch = query_Z_ExchInfo(parorder,operType);
		    	          			if (null==zexch) {
		    							WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0005");
		    							throw new WorkConfigException(error);
		    						}
		    	          			DispatchRuleDto zmapRule = dao.queryDispatchRuleMap(disDto.getId(), zexch,
		    							disDto.getDispatchElementType());
		    	          			if (zmapRule.getPartyID() != null) {
		    	          				zmapRule.setEndtoendFlag(endtoendFlag);
		    	          				list.add(zmapRule);
		    						}
		    					}
		            		}
				 	}	
				}
			} 
          	else if (disDto.getDispatchElementType().equals("SPC")) {
				//规则中的元素流转维度为SPC
				DispatchRuleDto mapRule = dao.queryDispatchRuleMap(disDto
						.getId(), orderId.toString(), disDto
						.getDispatchElementType());
				//将当前规则的元素流转维度放到返回的派单信息中
				mapRule.setDispatchElementType(disDto.getDispatchElementType());
				// SPC maps on the order id itself and adds the result without checking for a
				// party. Copying the element type above lets the final loop skip the SYS lookup
				// for SPC entries.
				list.add(mapRule);
			} 
          	else if (disDto.getDispatchElementType().equals("CUS")) {
				//规则中的元素流转维度为CUS
          		log.debug("---CUS:"+orderId);
          		// CUS maps on the customer grade of the order's service order.
          		OrderDto oddto = new OrderDto();
          		oddto.setId(orderId);
	          	OrderDto dto = odao.queryOrderBaseInfoByDto(oddto);
	                
	            // When the order or its service order is missing, nothing is added and the empty
	            // list leads to error 0002.
	            if (null==dto||dto.getServiceOrderDto()==null)
	            {
	            }
	            else{
	            	log.debug("---CUS_grade:"+disDto.getId()+","+dto.getServiceOrderDto().getCustGradeId());
					DispatchRuleDto mapRule = dao.queryDispatchRuleMap(disDto
							.getId(),dto.getServiceOrderDto().getCustGradeId()+"", 
							disDto.getDispatchElementType());

					//在工单配置表找相应的等级的运营商
					if (mapRule.getPartyID() != null) {
						list.add(mapRule);
					}
	            }
			} else if (disDto.getDispatchElementType().equals("CMU")) {
				//规则中的元素流转维度为CMU
				String[] cmu = null;
				// CMU service-area candidates come from the access record or from the resource XML
				// (see queryServiceAreaInfo). A null array adds nothing.
				cmu = queryServiceAreaInfo(orderId,operType);
				if (cmu != null) {
					// Candidates are tried in order, and only the first one with a party is kept,
					// so at most one CMU result is added.
					for(int i = 0; i < cmu.length; i++) {
						DispatchRuleDto mapRule = dao.queryDispatchRuleMap(disDto
								.getId(), cmu[i], disDto.getDispatchElementType());
						
						if (mapRule.getPartyID() != null) {
							list.add(mapRule);
							break;
						}
					}
				}
            } else if (disDto.getDispatchElementType().equals("ORD")) {
				//规则中的元素流转维度为ORD
            	  OrderDto odto = OrderManagerDAOFactory.getDAO().queryOrderBaseInfo(orderId) ;
            	  // ORD dispatches to the organization recorded on the order's customer order,
            	  // using its org id both as party id and as org id.
            	  CustOrderDto custOrderDto = CustDAOFactory.getDAO().queryCustOrderById(odto.getServiceOrderDto().getCustOrderId());
            	  dispatchRuleDto.setPartyID(custOrderDto.getOrgId().toString());
            	  dispatchRuleDto.setPartyName(custOrderDto.getOrgName());
            	  dispatchRuleDto.setOrgId(custOrderDto.getOrgId().toString());
            	  dispatchRuleDto.setPartyType("ORG");
            	  dispatchRuleDto.setDispatchElementType(disDto.getDispatchElementType());
            	//在实例化组织里找相应的CUST_ORDER_ID对应的订单
            	 if (dispatchRuleDto.getPartyID() != null) {
					list.add(dispatchRuleDto);
				}
            } else if (disDto.getDispatchElementType().equals("ARE")) {
				//规则中的元素流转维度为ARE
            	  DispatchRuleDto mapRule = dao.queryDispatchRuleMap(disDto
  						.getId(), areaId.toString(), disDto
  						.getDispatchElementType());
            	  // ARE first maps the requested area itself. On a miss it walks the area path
            	  // upward the same way as the rule lookup: skip the last element, then go from
            	  // the nearest parent to the root.
            	  if(mapRule.getPartyID() == null) {
    					String areaPath = dao.queryAreaInfo(areaId);
    					if(areaPath != null) {
    						areaPath = areaPath.replace('.', ',');
    						String[] areaMap = areaPath.split(",");
    						if(areaMap != null && areaMap.length > 1) {
    							for(int i = areaMap.length-2; i >= 0; i--) {
    								mapRule = dao.queryDispatchRuleMap(disDto
    		          						.getId(), areaMap[i], disDto.getDispatchElementType());
    								if(mapRule.getPartyID() != null) break;
    							}
    						}
    					}
    				}
            	
         	 if (mapRule.getPartyID() != null) {
				list.add(mapRule);
			}
            }else if (disDto.getDispatchElementType().equals("BAP")) {
				//规则中的元素流转维度为BAP
            	  Long soarea_id = dao.querySoAreaId(orderId);
            	  // BAP works like ARE but starts from the service order's area, both for the
            	  // direct lookup and for the path walk.
            	  DispatchRuleDto mapRule = dao.queryDispatchRuleMap(disDto
    						.getId(), soarea_id.toString(), disDto
    						.getDispatchElementType());
            	  if(mapRule.getPartyID() == null) {
      					String areaPath = dao.queryAreaInfo(soarea_id);
      					if(areaPath != null) {
      						areaPath = areaPath.replace('.', ',');
      						String[] areaMap = areaPath.split(",");
      						if(areaMap != null && areaMap.length > 1) {
      							for(int i = areaMap.length-2; i >= 0; i--) {
      								mapRule = dao.queryDispatchRuleMap(disDto
      		          						.getId(), areaMap[i], disDto.getDispatchElementType());
      								if(mapRule.getPartyID() != null) break;
      							}
      						}
      					}
      				}
            	  
          	 if (mapRule.getPartyID() != null) {
 				list.add(mapRule);
 			}
			} else if (disDto.getDispatchElementType().equals("ORG")) {
				//规则中的元素流转维度为ORG
				//根据orderId到订单表中获取当前部门Id
            	  String[] orgInfo = dao.queryStaffOrgIdByOrderId(orderId);
            	  // ORG sends the order to the department recorded for the order's staff. It
            	  // expects element 0 to hold the org id and element 1 its name.
            	  String areaPath = "";
            	  String jobId = "";
            	  String partyType = "ORG"; //派往部门类型
            	  if (null!=orgInfo&&orgInfo.length>0) {
            		  String orgId = orgInfo[0];
            		  String orgName = orgInfo[1];
            		dispatchRuleDto.setId(disDto.getId());
        			dispatchRuleDto.setAreaId(areaId);
        			dispatchRuleDto.setTacheId(tacheId);
        			dispatchRuleDto.setDispatchElementType(disDto.getDispatchElementType());
        			// The rule id field is filled with the org id, and the rollback business
        			// object is taken from the rule's business object id.
        			dispatchRuleDto.setRuleId(orgId);
        			dispatchRuleDto.setRollBackType(disDto.getRollBackType());
        			dispatchRuleDto.setRollBackBizObjID(disDto.getBizObjID());
        			dispatchRuleDto.setBizObjID(disDto.getBizObjID());
        			dispatchRuleDto.setRuleName(orgName);
        			dispatchRuleDto.setPartyID(orgId);
        			dispatchRuleDto.setPartyName(orgName);
        			dispatchRuleDto.setPartyType(partyType);
        			
				}
            	//在实例化组织里找相应的orderId对应的部门Id
            	 if (dispatchRuleDto.getPartyID() != null) {
					list.add(dispatchRuleDto);
				}
			}else if (disDto.getDispatchElementType().equals("AAC")) {
				//规则中的元素流转维度为AAC
          	  	String areapath =query_A_AreaInfo(orderId,operType);
	          	// AAC maps on the A-end access area id. A missing area throws error 0005, which
	          	// goes to the WorkConfigException fallback.
	          	if (areapath == null) {
					WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0005");
					throw new WorkConfigException(error);
	          	}
	      		// The direct lookup uses the access area. The ancestor walk below uses the path of
	      		// the tache's areaId, not the access area.
	      		DispatchRuleDto mapRule = dao.queryDispatchRuleMap(disDto.getId(),  areapath, disDto.getDispatchElementType());
	      		log.debug("---PARTYID1:"+mapRule.getPartyID());
	      		if(mapRule.getPartyID() == null) {
					String areaPath = dao.queryAreaInfo(areaId);
					if(areaPath != null) {
						areaPath = areaPath.replace('.', ',');
						String[] areaMap = areaPath.split(",");
						if(areaMap != null && areaMap.length > 1) {
							for(int i = areaMap.length-2; i >= 0; i--) {
								mapRule = dao.queryDispatchRuleMap(disDto
		          						.getId(), areaMap[i], disDto.getDispatchElementType());
								if(mapRule.getPartyID() != null) break;
							}
						}
					}
				}
	      		// This adds mapRule only when its PartyID is set. The same applies to the Z end
	      		// below.
	      		if (mapRule.getPartyID() != null) {
					list.add(mapRule);
				}
	      		log.debug("---endtoend:"+bEndToEnd);
	      		// The Z-end area mapping is added only when the rule is end-to-end and the
	      		// product's flag is "1". It uses the same ancestor fallback from areaId.
	      		if(bEndToEnd){
	      			if(prodId != null){
	      				ProductManager pdm = new ProductManager();
	      				String _endToEndFlag = pdm.getEndToEndFlagByProd(prodId);
	      				if(_endToEndFlag!=null&&_endToEndFlag.equals("1")){
		          			String zareapath =query_Z_AreaInfo(orderId,operType);
		          			if (null==zareapath) {
			          			WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0005");
			          			throw new WorkConfigException(error);
		          			}
		          			DispatchRuleDto mapZRule = dao.queryDispatchRuleMap(disDto.getId(),  zareapath, disDto.getDispatchElementType());
		          			if(mapZRule.getPartyID() == null) {
		    					String areaPath = dao.queryAreaInfo(areaId);
		    					if(areaPath != null) {
		    						areaPath = areaPath.replace('.', ',');
		    						String[] areaMap = areaPath.split(",");
		    						if(areaMap != null && areaMap.length > 1) {
		    							for(int i = areaMap.length-2; i >= 0; i--) {
		    								mapZRule = dao.queryDispatchRuleMap(disDto
		    		          						.getId(), areaMap[i], disDto.getDispatchElementType());
		    								if(mapZRule.getPartyID() != null) break;
		    							}
		    						}
		    					}
		    				}
		          			if (mapZRule.getPartyID() != null) {
		          				list.add(mapZRule);
		  					}
	      				}
	      			}
	      		}
            } else if (disDto.getDispatchElementType().equals("EUI")) {		
            	//规则中的元素流转维度为EUI
            	boolean samedevice = true;
            	// EUI keys on exchange id plus device code. key holds the value from the last
            	// device seen while every exchange so far matched; key1 always holds the last
            	// device's value.
            	String key= null;
            	String key1= null;
            	ResSvcDetailDto[] devices = null;
            	// For operType 1 the devices are looked up by order, otherwise through the order's
            	// resource assignment (see queryDeviceId).
            	devices = queryDeviceId(operType,orderId, disDto.getResType());
            	if(null!=devices&&devices.length!=0){
              		for(int k =0;k<devices.length;k++){//判断是否是同局
              			// Once two neighbouring devices show different non-null exchanges,
              			// samedevice stays false for the rest of the loop. A null exchange on
              			// either side leaves it unchanged.
              			if (k > 0) 
              				if(null!=devices[k].getExchId()&&null!=devices[k - 1].getExchId()){
              					if (!devices[k].getExchId().equals(devices[k - 1].getExchId())) 
              						samedevice = false;
              				}
              			// A device code starting with "Z" is cut to its first four characters
              			// before being joined to the exchange id.
              			String n = devices[k].getDevCode();
              			if(n.startsWith("Z"))
              				 n = n.substring(0, 4);
              			// Example: devices (E1,"Z12345") then (E2,"AB"). At k=0 both keys become
              			// "E1Z123". At k=1 the exchanges differ, so key stays "E1Z123" while key1
              			// becomes "E2AB".
              			if (samedevice){
              				key = devices[k].getExchId()+n;
              			}
              			key1 = devices[k].getExchId()+n;
              			
              		}
            		// In end-to-end mode with differing keys, the first-exchange key is mapped
            		// too, giving two results. With a single exchange, key equals key1 and only
            		// key1 is mapped.
            		if(bEndToEnd){
    	          		if (key!=null&&null!=disDto&&!key.equals(key1)) {//不是同局并且是端到端
    	          			DispatchRuleDto euiDto = dao.queryDispatchRuleMap(disDto.getId(), key,disDto.getDispatchElementType());
    						if (euiDto.getPartyID() != null) {
    							list.add(euiDto);
    						}
    	  				}
    	          		
            		}
            		if(null!=key1){
          				DispatchRuleDto euiDto = dao.queryDispatchRuleMap(disDto.getId(), key1,disDto.getDispatchElementType());
      					if (euiDto.getPartyID() != null) {
      						list.add(euiDto);
      					}
        				
            		}
              		
            	}
			} else if (disDto.getDispatchElementType().equals("MUL")) {	
				//规则中的元素流转维度为MUL,按多个派单要素组合匹配
				int flag = 1;

				// MUL computes one value per configured factor type and then picks the rule's
				// factor group whose stored values all match. An empty factor-type list or factor
				// map throws WORK_CONFIG_ERROR_0006.
				MultiDispDAO multiDao=MultiDispDAOFactory.getDAO();
				DispFactorTypeDto[] dispFactorTypeDtos=multiDao.getFactorType(disDto.getId());
				log.info("--dispFactorTypeDtos:"+dispFactorTypeDtos.length);
				if(dispFactorTypeDtos==null ||dispFactorTypeDtos.length==0){
					throw new UOSException(new WorkConfigError("WORK_CONFIG_ERROR_0006"));
				}
				
				// Maps each group key to a list of DispRuleFactDto entries. The group key found
				// here becomes the mapping key.
				Map mapFactors=multiDao.getFactor(disDto.getId());
				if(mapFactors.size()==0){
					throw new UOSException(new WorkConfigError("WORK_CONFIG_ERROR_0006"));
				}
				String factorType=null;
            	String key=null;		
				Long businessObjId=null;
				String methodName=null;
				Long revBusinessObjId=null;
				String revOptValue=null;
            	String optValue=null;
            	Map mapTmp=new HashMap();
				
				Iterator keyValuePairs = mapFactors.keySet().iterator();
				// Each factor type's value comes from its business object when its id is positive,
				// otherwise from its value script through the DAO. Having neither throws 0006.
				for(int i=0; i<dispFactorTypeDtos.length;i++){
					 factorType=dispFactorTypeDtos[i].getFactorType();	
					 businessObjId=dispFactorTypeDtos[i].getBusinessObjId();
					 revBusinessObjId=dispFactorTypeDtos[i].getRevBusinessObjId();
					 
					 methodName=dispFactorTypeDtos[i].getElementValueScript();						 					 
					 revOptValue=dispFactorTypeDtos[i].getRevElementValueScript();
					 
					 //回退时如配置了反向组件或反向脚本，则改用反向配置
					 if(operType!=null && operType.longValue()==0L
							 && ((revBusinessObjId!=null&&revBusinessObjId>0) || (revOptValue!=null&&revOptValue.trim().length()!=0))){
						 // When operType is 0 and a reverse object or reverse script is
						 // configured, both the object id and the script are replaced by the
						 // reverse pair.
						 businessObjId=revBusinessObjId;
						 methodName=revOptValue;
					 }						 	
					 
					log.info("--dispFactorTypeDtos objId:"+businessObjId);
					log.info("--dispFactorTypeDtos script:"+methodName);
					 
					// execBizObj returns null when its reflective call fails. A null value never
					// counts as a match below.
					if(businessObjId!=null && businessObjId  > 0 ) optValue=execBizObj(businessObjId,orderId);
					else {
						if(methodName!=null && methodName.trim().length()!=0) {
							optValue=multiDao.getFactorValue(orderId,methodName);
						}else {
							throw new UOSException(new WorkConfigError("WORK_CONFIG_ERROR_0006"));
						}
					}
					 
					// Values are stored by factor type, so a repeated factor type keeps only the
					// last value computed.
					mapTmp.put(dispFactorTypeDtos[i].getFactorType(), optValue);
				}
				
				log.info("--dispFactorTypeDtos mapFactors.size:"+mapFactors.size());
				// A group matches when its size equals the number of computed values and each
				// stored value equals the computed one after trimming, ignoring case. For example,
				// computed {SPEED:"10M", AREA:"A"} matches a group [SPEED="10m", AREA="A"] with
				// s=2. The map's iteration order decides between several matching groups.
				while (keyValuePairs.hasNext()) {
					String keyTmp = (String) keyValuePairs.next();
					List listFactors = (ArrayList) mapFactors.get(keyTmp);
					int s = 0;
					// A group of another size is not compared, leaving s at 0. A group with an
					// empty list therefore still satisfies s == size.
					if (listFactors.size() == mapTmp.size()) {
						for (int k = 0; k < listFactors.size(); k++) {
							String factorValuetmp = ((DispRuleFactDto) listFactors
									.get(k)).getFactorValue();
							String optValuetmp = (String) mapTmp
									.get(((DispRuleFactDto) listFactors.get(k))
											.getFactorType());
							log.info("--dispFactorTypeDtos key:" + keyTmp);
							log.info("--dispFactorTypeDtos factorValue:"
									+ factorValuetmp);
							log.info("--dispFactorTypeDtos currentValue:"
									+ optValuetmp);
							log.info("--dispFactorTypeDtos listFactors.size:"
									+ listFactors.size());
							//判断取的值null的情况
							if (null != optValuetmp && null != factorValuetmp) {
								if (factorValuetmp.trim().equalsIgnoreCase(
										optValuetmp.trim())) {
									s++;
								}
							}

						}
					}
					if (s == listFactors.size()) {
						key = keyTmp;
						break;
					}
				}

				// No group matched every value, so the rule cannot be resolved and error 0006 is
				// raised.
				if (key == null) {
					throw new UOSException(new WorkConfigError(
							"WORK_CONFIG_ERROR_0006"));
				}
				
				log.info("--dispFactorTypeDtos grpId:"+key);
				DispatchRuleDto mapRule = dao.queryDispatchRuleMap(disDto.getId(),  key, disDto.getDispatchElementType());
				if (mapRule.getPartyID() != null) {
					list.add(mapRule);
				}
         	}
			
			//如果不是一中继多配，则
			if(!trunkMutil){
				//判断查询出来的派单规则是否唯一。
				if (list.size() > 2) {
					// Outside multi-trunk mode, more than two results is always an error, and
					// exactly two is allowed only for end-to-end A/Z pairs. Error 0004 is rethrown
					// by the UOSException catch without trying the final-dispatch fallback.
					log.debug("派单规则-派单规则映射配置过多,个数为:"+list.size()+" AREA_ID="+areaName+" PROD_ID"+prodName+" TACH_ID=" +tacheName);
					WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0004");
					throw new UOSException(error,"发生异常区域:"+areaName+",产品:"+prodName+",环节:"+tacheName);
				}else if(list.size() == 2 && !bEndToEnd){
					log.debug("非端到端 派单规则-派单规则映射过多,个数为:"+list.size()+" AREA_ID="+areaName+" PROD_ID"+prodName+" TACH_ID=" +tacheName);
					WorkConfigError error = new WorkConfigError("WORK_CONFIG_ERROR_0004");
					throw new UOSException(error,"发生异常区域:"+areaName+",产品:"+prodName+",环节:"+tacheName);
				}
			}
			
			// An empty result goes through the UOSException catch, which still tries the area's
			// final-dispatch target.
			if(list.size()==0){
				log.debug("未查询到派单规则-派单规则映射 AREA_ID="+areaName+" PROD_ID"+prodName+" TACH_ID=" +tacheName);
				WorkConfigError err0002 = new WorkConfigError("WORK_CONFIG_ERROR_0002");
				throw new UOSException(err0002,"发生异常区域:"+areaName+",产品:"+prodName+",环节:"+tacheName);
			}else{
				for(int k =0;k<list.size();k++){
					DispatchRuleDto tmp = (DispatchRuleDto) list.get(k);
					// Parties of type SYS (except under SPC) need an auto-dispatch setup for their
					// tache and party id. The component and queue call settings found there are
					// copied onto the result.
					if(!disDto.getDispatchElementType().equals("SPC") && tmp.getPartyType().equals("SYS")) {
						qryDto = dao.queryAutoDispatchRule(tmp.getTacheId(), tmp.getPartyID());
						if(qryDto == null || qryDto.getBusinessObjDto() == null) {
							//工单自动流转但未配置自动组件
							log.debug("---自动环节，请配置自动组件----");
							// This WorkConfigException is caught by the first catch, so the
							// final-dispatch target can still replace the automatic party.
							throw new WorkConfigException("自动环节，请配置自动组件");
						}
						tmp.setBizObjID(qryDto.getBusinessObjDto().getId());
						tmp.setTimingComments(qryDto.getTimingComments());
						tmp.setBusinessObjDto(qryDto.getBusinessObjDto());
						tmp.setIsAutomaticReturn(qryDto.getIsAutomaticReturn());
						tmp.setIsReverseAutomaticReturn(qryDto.getIsReverseAutomaticReturn());
						tmp.setIsAutoManual(qryDto.getIsAutoManual());
						tmp.setSystemId(qryDto.getSystemId());
						tmp.setCallType(qryDto.getCallType());
						tmp.setCallingQueueName(qryDto.getCallingQueueName());
						tmp.setCallingQueueJNDI(qryDto.getCallingQueueJNDI());
						tmp.setCallingNamingUrl(qryDto.getCallingNamingUrl());
						tmp.setCallingQueueConnectionFactory(qryDto.getCallingQueueConnectionFactory());
						tmp.setCallingNamingFactory(qryDto.getCallingNamingFactory());
						tmp.setEndtoendFlag(endtoendFlag);
					}
				}
			}
			// toArray with a zero-length array returns a new DispatchRuleDto array sized to the
			// list.
			return (DispatchRuleDto[]) list.toArray(new DispatchRuleDto[0]);
		} catch(WorkConfigException e) {
			// Any partial results are dropped and replaced by the single final-dispatch party when
			// the area chain has one. Otherwise the original exception propagates. An exception
			// thrown by queryFinalDispatchInfo itself replaces the original one.
			DispatchRuleDto ddto = queryFinalDispatchInfo(areaId);
			if(ddto != null && ddto.getPartyID() != null) {
				list.clear();
				list.add(ddto);
				return (DispatchRuleDto[]) list.toArray(new DispatchRuleDto[0]);
			}
			throw e;
		} catch(UOSException e) {
			// Error 0004 (too many mappings) skips the fallback, so an ambiguous configuration is
			// reported rather than hidden.
			if(e.getError().getErrorCode().equalsIgnoreCase("WORK_CONFIG_ERROR_0004")) {
				log.error(e.getMessage());
				throw new UOSException(e.getError(), e);
			}
			DispatchRuleDto ddto = queryFinalDispatchInfo(areaId);
			if(ddto != null && ddto.getPartyID() != null) {
				list.clear();
				list.add(ddto);
				return (DispatchRuleDto[]) list.toArray(new DispatchRuleDto[0]);
			}
			log.error(e.getMessage());
			throw new UOSException(e.getError(), e);
		} catch (Exception e) {
			// Any other failure, such as an SQL or reflection error, also tries the fallback
			// first. If that gives nothing, it is reported as WORK_CONFIG_ERROR_0001 with the
			// cause attached.
			DispatchRuleDto ddto = queryFinalDispatchInfo(areaId);
			if(ddto != null && ddto.getPartyID() != null) {
				list.clear();
				list.add(ddto);
				return (DispatchRuleDto[]) list.toArray(new DispatchRuleDto[0]);
			}
			log.error(e.getMessage());
			WorkConfigError err0001 = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(err0001, e);
		}
	}
	
	
	/**
	 * Finds the last-resort dispatch target for an area, climbing the area path when the area has
	 * none. Returns null when no level has one, which callers treat as "no fallback".
	 */
	public DispatchRuleDto queryFinalDispatchInfo(Long areaId) throws UOSException {
		WorkConfigDispatchFinalDAO daoFinal = WorkConfigDispatchFinalDAOFactory.getDAO();
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		try {
			DispatchFinalDto dispatchFinalDto = null;
			dispatchFinalDto = daoFinal.queryFinalDispatchInfo(areaId);
			// Same upward walk as the rule lookup: the last path element is skipped and the walk
			// stops at the first ancestor with a final-dispatch record.
			if(dispatchFinalDto == null) {
				String areaPath = dao.queryAreaInfo(areaId);
				if(areaPath != null) {
					areaPath = areaPath.replace('.', ',');
					String[] areaMap = areaPath.split(",");
					if(areaMap != null && areaMap.length > 1) {
						for(int i = areaMap.length-2; i >= 0; i--) {
							dispatchFinalDto = daoFinal.queryFinalDispatchInfo(LongUtils.valueOf(areaMap[i]));
							if(dispatchFinalDto != null) break;
						}
					}
				}
			}
			DispatchRuleDto disDto = null;
			if(dispatchFinalDto != null) {
				disDto = new DispatchRuleDto();
				disDto.setPartyID(dispatchFinalDto.getPartyId());
				disDto.setPartyName(dispatchFinalDto.getPartyName());
				disDto.setPartyType(dispatchFinalDto.getPartyType());
				// Org and job ids are turned into strings only when present, so a missing id stays
				// null instead of becoming "null".
				disDto.setOrgId(dispatchFinalDto.getOrgId() == null ? null: String.valueOf(dispatchFinalDto.getOrgId()));
				disDto.setJobId(dispatchFinalDto.getJobId() == null ? null: String.valueOf(dispatchFinalDto.getJobId()));
				// The fallback party is labelled DEF so the caller sees an ordinary dispatch
				// entry.
				disDto.setDispatchElementType("DEF");
			}
			return disDto;
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	/**
	 * Returns the access measure id for the order. OPER_NORMAL reads the current access and
	 * OPER_BACK the old one; any other operType goes straight to the fallback below.
	 */
	public Long query_A_MeasureInfo(Long orderId, Long operType) throws WorkConfigException {
		OrderQuery query = new OrderQuery();
		Long mea = null;
		SoAccessDto soAccess = null;
		try {
			soAccess = query.queryOrderAccess(orderId);
			if(soAccess != null) {
				if(operType.longValue() == WorkOrderDomain.OPER_NORMAL.longValue() && soAccess.getAccessDto() != null) {
					mea = soAccess.getAccessDto().getMeasureId();
				} else if(operType.longValue() == WorkOrderDomain.OPER_BACK.longValue() && soAccess.getOldAccessDto() != null){
					mea = soAccess.getOldAccessDto().getMeasureId();
				}
			} 
			// The fallback reads the order's access record, and its measure is taken only when
			// that record has an exchange id.
			if(mea == null) {
				AccessDto accessDTO = query.queryAccessesByOrderId(orderId);
				if(accessDTO!=null&&accessDTO.getExchId()!=null) mea = accessDTO.getMeasureId();
			}
			return mea;
		} catch (UOSException e) {
			e.printStackTrace();
			WorkConfigError err0001 = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(err0001, e);
		}
	}
	/**
	 * Same selection as query_A_MeasureInfo, but returns the A-end exchange id. The fallback
	 * record is used only when it has an exchange id, so null can be returned.
	 */
	public String query_A_ExchInfo(Long orderId, Long operType) throws WorkConfigException {
		OrderQuery query = new OrderQuery();
		String exch = null;
		SoAccessDto soAccess = null;
		try {
			soAccess = query.queryOrderAccess(orderId);
			if(soAccess != null) {
				if(operType.longValue() == WorkOrderDomain.OPER_NORMAL.longValue() && soAccess.getAccessDto() != null) {
					exch = soAccess.getAccessDto().getExchId();
				} else if(operType.longValue() == WorkOrderDomain.OPER_BACK.longValue() && soAccess.getOldAccessDto() != null){
					exch = soAccess.getOldAccessDto().getExchId();
				}
			} 
			if(exch == null) {
				AccessDto accessDTO = query.queryAccessesByOrderId(orderId);
				if(accessDTO!=null&&accessDTO.getExchId()!=null) exch = accessDTO.getExchId();
			}
			
			return exch;
		} catch (UOSException e) {
			e.printStackTrace();
			WorkConfigError err0001 = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(err0001, e);
		}
	}
	/**
	 * Returns candidate service-area ids. It prefers the access record's service area and
	 * otherwise derives them from the order's resource assignment XML through a class loaded by
	 * name.
	 */
	public String[] queryServiceAreaInfo(Long orderId, Long operType) throws WorkConfigException {
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		SubOrderQueryDAO query = SubOrderQueryDAOFactory.getDAO();
		String objectId803 = null;
		String objectId804 = null;
		String zterimClass = "com.welvitor.oss.zterim.client.IomInterface";
		String serviceRegionMethod = "qryServiceRegionId";
  		String[] serviceArea = null;
		
		AccessDto accessDTO = null;
		try {
			SoAccessDto soAccess = query.queryOrderAccess(orderId);
			
			if(soAccess != null) {
				log.info("装拆动作:"+operType.longValue());
				// OPER_BACK reads the old access. Every other operType, including OPER_NORMAL,
				// reads the current access.
				if(operType.longValue() == WorkOrderDomain.OPER_BACK.longValue()) {
					accessDTO = query.queryAccesses(
							soAccess.getOldAccessId());
				} else if(operType.longValue() == WorkOrderDomain.OPER_NORMAL.longValue()) {
					accessDTO = query.queryAccesses(
							soAccess.getAccessId());
				} else {
					accessDTO = query.queryAccesses(
							soAccess.getAccessId());
				}
			}
			// A service area on the access record short-circuits everything below, giving a
			// one-element array.
			if(accessDTO!=null&&accessDTO.getServiceAreaId()!=null){
				log.info("服务区域为:"+accessDTO.getServiceAreaId());
				return new String[] {accessDTO.getServiceAreaId()} ;
	    	}
			// 根据orderId取相应的资源实例Id
	  		Long resAssignId = dao.qryResAssignByOrder(orderId);
	  		// Without a resource assignment, null is returned and the CMU branch adds nothing.
	  		if (resAssignId == null) {
				return serviceArea;
			}
			byte[] content = dao.readResContentbyte(resAssignId);
			if (content == null || content.length == 0) {
				log.debug("---查询服务区失败,无资源信息-----");
				return null;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(content);
			// The resource content is parsed as GBK-encoded XML. Object ids are read from
			// result/obj_info/object elements according to their type_id attribute; when several
			// elements share a type_id, the last one wins.
			Document doc = XMLDom4jUtils.fromXML(in, "GBK");
			in.close();
			Node objs = doc.getRootElement().selectSingleNode("result");
	  		
	  		if (objs instanceof Element) {
	  			List list = ((Element) objs).selectNodes("obj_info");
	  			int iObjInfoSize = list.size();
	  			for (int iObjInfo = 0; iObjInfo < iObjInfoSize; iObjInfo++) {
	  				Node objInfo = (Node) list.get(iObjInfo);
	  				if (objInfo instanceof Element) {
						Node objectNode = ((Element) objInfo).selectSingleNode("object");
						if (objectNode instanceof Element) {
		  					Element objInfoElement = (Element) objectNode;
		  					String type_id = XMLDom4jUtils.getAttribute(objInfoElement,"type_id", false);
		  					if (type_id != null && type_id.equals("803")) {
		  						objectId803 = XMLDom4jUtils.getAttribute(objInfoElement,"object_id", false);
		  					}
		  					if (type_id != null && type_id.equals("804")) {
		  						objectId804 = XMLDom4jUtils.getAttribute(objInfoElement,"object_id", false);
		  					}
		  				}
					}
				}
			}
	  		log.debug("---objectId803:"+objectId803);
	  		log.debug("---objectId804:"+objectId804);
	  		Class[] argsInClass = new Class[] { String.class, String.class };
			Object[] args = new Object[] {objectId803,objectId804};
			Object obj = null;
			// Loads the named class, creates it with its no-argument constructor and calls
			// qryServiceRegionId(String, String) with the two object ids, either of which may be
			// null. Every failure here becomes WORK_CONFIG_ERROR_0001.
			Class cls = Class.forName(zterimClass);
			Method mtd = cls.getMethod(serviceRegionMethod, argsInClass);
	  		obj = cls.newInstance();
			serviceArea = (String[]) mtd.invoke(obj, args);
			
		} catch (Exception e) {
			e.printStackTrace();
			WorkConfigError err0001 = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(err0001, e);
		}
		return serviceArea;
	}
	
	/**
	 * Z-end counterpart of query_A_ExchInfo, reading the Z access or the old Z access. The
	 * fallback takes the exchange id of the order's access record without the presence checks used
	 * on the A end.
	 */
	public String query_Z_ExchInfo(Long orderId, Long operType) throws WorkConfigException {
		OrderQuery query = new OrderQuery();
		String exch = null;
		SoAccessDto soAccess = null;
		try {
			soAccess = query.queryOrderAccess(orderId);
			if(soAccess != null) {
				if(operType.longValue() == WorkOrderDomain.OPER_NORMAL.longValue() && soAccess.getZAccessDto() != null) {
					exch = soAccess.getZAccessDto().getExchId();
				} else if(operType.longValue() == WorkOrderDomain.OPER_BACK.longValue() && soAccess.getOldZAccessDto() != null){
					exch = soAccess.getOldZAccessDto().getExchId();
				}
			} 
			if(exch == null) {
				AccessDto accessDTO = query.queryAccessesByOrderId(orderId);
			   exch = accessDTO.getExchId().toString();
			}
			return exch;
		} catch (UOSException e) {
			log.error(e.getMessage());
			WorkConfigError err0001 = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(err0001, e);
		}
	}
	/**
	 * Returns the A-end access area id as a string, choosing the current or old access by
	 * operType. Otherwise it uses the area of the order's access record.
	 */
	public String query_A_AreaInfo(Long orderId, Long operType) throws WorkConfigException {
		OrderQuery query = new OrderQuery();
		String area = null;
		SoAccessDto soAccess = null;
		try {
			soAccess = query.queryOrderAccess(orderId);
			if(soAccess != null) {
				if(operType.longValue() == WorkOrderDomain.OPER_NORMAL.longValue() && soAccess.getAccessDto() != null&&soAccess.getAccessDto().getAreaId()!=null) {
					area = soAccess.getAccessDto().getAreaId().toString();
				} else if(operType.longValue() == WorkOrderDomain.OPER_BACK.longValue() && soAccess.getOldAccessDto() != null&& soAccess.getOldAccessDto().getAreaId()!=null){
					area = soAccess.getOldAccessDto().getAreaId().toString();
				}
			} 
			if(area == null) {
				AccessDto accessDTO = query.queryAccessesByOrderId(orderId);
				area = accessDTO.getAreaId().toString();
			}
			return area;
		} catch (UOSException e) {
			log.error(e.getMessage());
			WorkConfigError err0001 = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(err0001, e);
		}
	}
	/**
	 * Z-end counterpart of query_A_AreaInfo, reading the Z access or the old Z access.
	 */
	public String query_Z_AreaInfo(Long orderId, Long operType) throws WorkConfigException {
		OrderQuery query = new OrderQuery();
		String area = null;
		SoAccessDto soAccess = null;
		try {
			soAccess = query.queryOrderAccess(orderId);
			if(soAccess != null) {
				if(operType.longValue() == WorkOrderDomain.OPER_NORMAL.longValue() && soAccess.getZAccessDto() != null&&soAccess.getZAccessDto().getAreaId()!=null) {
					area = soAccess.getZAccessDto().getAreaId().toString();
				} else if(operType.longValue() == WorkOrderDomain.OPER_BACK.longValue() && soAccess.getOldZAccessDto() != null&&soAccess.getOldZAccessDto().getAreaId()!=null){
					area = soAccess.getOldZAccessDto().getAreaId().toString();
				}
			} 
			if(area == null) {
				AccessDto accessDTO = query.queryAccessesByOrderId(orderId);
				area = accessDTO.getAreaId().toString();
			}
		
			return area;
		} catch (UOSException e) {
			log.error(e.getMessage());
			WorkConfigError err0001 = new WorkConfigError("WORK_CONFIG_ERROR_0001");
			throw new WorkConfigException(err0001, e);
		}
	}
	
	
	
	/**
	 * Lists the order's resource details of the given resource type for the EUI branch.
	 */
	public ResSvcDetailDto[] queryDeviceId(Long operType,Long orderId, String resType) throws UOSException {
		ResSvcInstDAO dao = ResSvcInstDAOFactory.getDAO();
	    try {
	      log.info("-------------operId:"+operType);
	      // operType 1 queries by order id. Every other value, null included, queries by the
	      // order's resource assignment and returns null when there is none.
	      if(operType != null && operType.longValue() == 1L) {
	    	  return dao.queryResCodeForDispatch(null, orderId, resType);
	      } else{
	    	  SubOrderQueryDAO subOrderDao = SubOrderQueryDAOFactory.getDAO();
        	  Long resAssignId = subOrderDao.queryResAssignId(orderId);
        	  if(resAssignId == null) {
        	      return null;
        	  } else {
        		  return dao.queryResCodeForDispatch(resAssignId, null, resType);   
        	  }
          }   
      } catch (SQLException e) {
		log.error(e.getMessage());
		WorkConfigError err0001 = new WorkConfigError("WORK_CONFIG_ERROR_0001");
		throw new WorkConfigException(err0001, e);
      }

    }
		/**
		 * Dispatches to the organization of the staff member who applied for the order's
		 * requirement order, as an ORG party.
		 */
		public DispatchRuleDto queryExcuteParty(Long orderId) throws WorkConfigException {
			DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
			WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
			try {
				Long staffId = dao.queryRequireOrderByOrderId(orderId).getApplStaffId();
				Organization orgByStaffId = dao.queryOrgByStaffId(staffId);
				Long orgId = new Long(orgByStaffId.getOrgId());
            	dispatchRuleDto.setPartyID(orgId.toString());
            	dispatchRuleDto.setPartyName(orgByStaffId.getOrgName());
            	dispatchRuleDto.setOrgId(orgId.toString());
            	dispatchRuleDto.setPartyType("ORG");
			} catch (SQLException e) {
				log.error(e.getMessage());
				WorkConfigError err0001 = new WorkConfigError("WORK_CONFIG_ERROR_0001");
				throw new WorkConfigException(err0001, e);
			}
	
			
			return dispatchRuleDto;
		}
	
	
	
	
	
	/**
	 * Creates the named class with its no-argument constructor, calls the public method matching
	 * argsInClass exactly, and casts the answer to DispatchRuleDto.
	 */
	public DispatchRuleDto methodInvoke(String classPath,String methodName,Class[] argsInClass,Object[] args) throws UOSException {
		Object obj = null;
		DispatchRuleDto dispatchRuleDto = null;
		try {
			Class cls = Class.forName(classPath);
			
			Method mtd = cls.getMethod(methodName, argsInClass);
	  		obj = cls.newInstance();
			// A component that throws surfaces as InvocationTargetException, which is wrapped in
			// SystemException below like the other reflection errors.
			dispatchRuleDto = (DispatchRuleDto) mtd.invoke(obj, args);
		} catch(NoSuchMethodException ex) {
			log.debug(ex);
			throw new SystemException(ex);
		}catch(IllegalAccessException ex) {
			log.debug(ex);
			throw new SystemException(ex);
		}catch(InvocationTargetException ex) {
			log.debug(ex);
			throw new SystemException(ex);
		}catch(ClassNotFoundException ex) {
			log.debug(ex);
			throw new SystemException(ex);
		}catch(InstantiationException ex) {
			log.debug(ex);
			throw new SystemException(ex);
		} catch(IllegalArgumentException ex) {
			log.debug(ex);
			// Only the message is kept for an argument mismatch; the other cases keep the whole
			// exception as the cause.
			throw new SystemException(ex.getMessage());
		}
		return dispatchRuleDto;
	}

	/**
	 * Runs the business object registered for element type ARE with the area id and returns its
	 * XML. A registered id of 0 means no component, and the result is null.
	 */
	public String findSubAreasXml(Long areaId) throws UOSException {
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		String xml = null;
		Long businessObjId = null;
		try {
			// 1.取业务ID
			businessObjId = dao.queryBuziIdByDispElementType("ARE");
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		if (businessObjId == 0) {
			return null;
		}
		BusiObjIntf busiObj = new BusiObjIntf();
		Object[] args = {areaId};
		// The parameter type comes from the runtime class of the argument, here Long, and is
		// passed to the component call.
		Class[] paraTypes = {args[0].getClass()};
		xml = (String)busiObj.execute(businessObjId, paraTypes, args);
		return xml;
	}
	
	/**
	 * Runs the BRU business object for the area and turns the ExchDto array it returns into an XML
	 * string of the form <items><item id=".." name=".."/></items>.
	 */
	public String qryExchByAreaId(String p_areaId) throws UOSException {
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		String xml = null;
		Long businessObjId = null;
		try {
			// 1.取业务ID
			businessObjId = dao.queryBuziIdByDispElementType("BRU");
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		if (businessObjId == 0) {
			return null;
		}
		BusiObjIntf busiObj = new BusiObjIntf();
		Object[] args = {p_areaId};
		Class[] paraTypes = {args[0].getClass()};
		
		ExchDto[] exchs = (ExchDto[])busiObj.execute(businessObjId, paraTypes, args);
		Document document = XMLDom4jUtils.createDocument();
		Element root = document.addElement(new QName("items"));
		Element ele = null;
  		for (int i = 0; i < exchs.length; i++) {
  			ele = XMLDom4jUtils.appendChild(root, "item");
  			ele.addAttribute("id", exchs[i].getId());
  			ele.addAttribute("name", exchs[i].getName());
  		}
  		return document.asXML();
	}
	
	/**
	 * Runs the SPC business object with no arguments and returns its XML. An id of 0 gives null.
	 */
	public String qrySpecialtyList() throws UOSException {
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		String xml = null;
		Long businessObjId = null;
		try {
			// 1.取业务ID
			businessObjId = dao.queryBuziIdByDispElementType("SPC");
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		if (businessObjId == 0) {
			return null;
		}
		BusiObjIntf busiObj = new BusiObjIntf();
		xml = (String)busiObj.execute(businessObjId, null, null);
		return xml;
	}
	
	/**
	 * Same as qrySpecialtyList for element type CMU.
	 */
	public String qryCommunityList() throws UOSException {
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		String xml = null;
		Long businessObjId = null;
		try {
			// 1.取业务ID
			businessObjId = dao.queryBuziIdByDispElementType("CMU");
		} catch (SQLException e) {
			throw new SystemException(e);
		} 
		if (businessObjId == 0) {
			return null;
		}
		BusiObjIntf busiObj = new BusiObjIntf();
		xml = (String)busiObj.execute(businessObjId, null, null);
		return xml;
	}
	/**
	 * Same as qrySpecialtyList for element type EUI.
	 */
	public String qryEuiList() throws UOSException {
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		String xml = null;
		Long businessObjId = null;
		try {
			// 1.取业务ID
			businessObjId = dao.queryBuziIdByDispElementType("EUI");
		} catch (SQLException e) {
			throw new SystemException(e);
		} 
		if (businessObjId == 0) {
			return null;
		}
		BusiObjIntf busiObj = new BusiObjIntf();
		xml = (String)busiObj.execute(businessObjId, null, null);
		return xml;
	}
	
	/**
	 * Passes the device filters to the DAO and wraps SQL failures in SystemException.
	 */
	public DeviceInfoDto[] queryDeviceList(Long areaId, String deviceName, String deviceModel) throws UOSException {
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		try {
			return dao.queryDeviceList(areaId,deviceName,deviceModel);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * Returns the queue's URL, connection factory, naming factory and call path as fixed-shape
	 * XML. The call path appears under JNDI_NAME.
	 */
	public String queryMessageQueue(String name) throws UOSException {
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		try {
			MessageQueueDto queue = dao.queryMessageQueue(name);
			StringBuffer xml = new StringBuffer();
			xml.append("<?xml version='1.0' encoding='GB2312'?>");
			xml.append("<ROOT>");
			xml.append("<URL>").append(queue.getUrl()).append("</URL>");
			xml.append("<CONNECTION_FACTORY>").append(queue.getConnectionFactory()).append("</CONNECTION_FACTORY>");
			xml.append("<NAMING_FACTORY>").append(queue.getNamingFactory()).append("</NAMING_FACTORY>");
			xml.append("<JNDI_NAME>").append(queue.getCallPath()).append("</JNDI_NAME>");
			xml.append("</ROOT>");
			return xml.toString();
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	/**
	 * 执行业务组件
	 * @param businessObjId 业务组件ID
	 * @throws RequiredException 
	 * @throws SQLException 
	 */
	private String execBizObj(Long businessObjId,Long key) throws SQLException, RequiredException, SQLException, WorkOrderException {
		// Looks up a business object and calls its className.methodName(Long) with key, returning
		// the answer's toString(). The MUL branch uses this for factor values.
		BusinessObjDAO dao = BusinessObjDAOFactory.getDAO();
		String className = null;
		String methodName = null;
		BusinessObjDto bizObjDto = null;
		bizObjDto = dao.selectBusinessObjById(businessObjId);
		// Error work_order_error_0029 is raised only when the record is missing, has no id, or
		// lacks both class and method. If just one of them is missing, the reflective call below
		// fails and null is returned.
		if(bizObjDto == null || bizObjDto.getId() == null || (bizObjDto.getClassName() == null && bizObjDto.getMethodName() == null)) {
			throw new WorkOrderException("work_order_error_0029");
		}
		className = bizObjDto.getClassName();
		methodName = bizObjDto.getMethodName();
		
		Object ret = null;
		Class[] argsInClass = new Class[] {Long.class};
		Object[] args = new Object[] {key};
		try {
			Class cls = null;
			cls = Class.forName(className);
			Method mtd = cls.getMethod(methodName, argsInClass);
			Object obj = cls.newInstance();
			ret = mtd.invoke(obj, args);
		} catch(Exception e) {
			// Every reflective failure is printed and swallowed, so the caller gets null instead
			// of an exception.
			e.printStackTrace();
		}
		// A null answer stays null; any other answer is turned into a string.
		if(ret == null) {
			return null;
		} else {
			return ret.toString();
		}
	}
	
	public static void main(String[] args) throws Exception {
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId("3351");
		loginDto.setStaffName("测试用户");
		loginDto.setPassword(null);
		loginDto.setPositionId("20975");
		WorkConfigQuery workConfigQuery = new WorkConfigQuery();
	}
}
