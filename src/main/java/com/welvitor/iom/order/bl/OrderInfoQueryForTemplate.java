/*
 * Gathers everything a printed order form needs (customer, work order, resource, device, product
 * and order details) and packs it into print DTOs. queryPrintInfo fills every section of a
 * PrintDto by calling the per-section query methods in turn. queryOutLinePrintInfo fills only the
 * resource and device sections, then extends the new and old resource line text with HTML
 * fragments built from many single-value SQL lookups through ToolDAO. Both entry points first
 * replace an order of class "10D" with its service order id, and the section methods then work on
 * that id. Each method gets its own OrderQuery and DAO handles; the only shared state is the
 * static resource bundle that supplies yes/no and action-type labels.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.datacommon.dao.tool.ToolDAO;
import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.ressvcinst.ResSvcInstDAO;
import com.welvitor.iom.order.dao.ressvcinst.ResSvcInstDAOFactory;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAO;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAOFactory;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.IndepProdOrderAttrDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ProjMgrDto;
import com.welvitor.iom.order.dto.ResSvcDetailDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoDeviceDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.print.PrintCustDto;
import com.welvitor.iom.order.dto.print.PrintDeviceDto;
import com.welvitor.iom.order.dto.print.PrintDto;
import com.welvitor.iom.order.dto.print.PrintOrderDto;
import com.welvitor.iom.order.dto.print.PrintProdDto;
import com.welvitor.iom.order.dto.print.PrintResDto;
import com.welvitor.iom.order.dto.print.PrintWorkOrderDto;
import com.welvitor.iom.order.dto.print.ResDto;
import com.welvitor.iom.orderaccept.bl.DispatchOrderManager;
import com.welvitor.iom.orderaccept.bl.ResAffirmSty;
import com.welvitor.iom.orderaccept.dto.CustEnvDto;
import com.welvitor.iom.orderaccept.dto.ResAffirmStyDto;
import com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAO;
import com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAO;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstnbr.IndepProdInstNbrDAO;
import com.welvitor.iom.product.dao.indepprodinstnbr.IndepProdInstNbrDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAO;
import com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAOFactory;
import com.welvitor.iom.product.dao.prodinstattr.ProdInstAttrDAO;
import com.welvitor.iom.product.dao.prodinstattr.ProdInstAttrDAOFactory;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.IndepProdDto;
import com.welvitor.iom.product.dto.IndepProdInstAccessDto;
import com.welvitor.iom.product.dto.IndepProdInstDto;
import com.welvitor.iom.product.dto.IndepProdInstNbrDto;
import com.welvitor.iom.product.dto.IndepProdInstResDto;
import com.welvitor.iom.product.dto.LinkmanDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.product.dto.ProdInstAttrDto;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Has no instance fields, so every call starts from fresh helper objects and a fresh result DTO,
 * and nothing carries over between calls.
 */
public class OrderInfoQueryForTemplate {
	private static Logger log = Logger.getLogger(OrderInfoQueryForTemplate.class.getName());
	
	/**
	 * Loaded once when the class initialises; if the bundle or any key read in these static
	 * initialisers is missing, class initialisation fails and no method can run.
	 */
	private static final transient ResourceBundle messageRes=java.util.ResourceBundle.getBundle("com.welvitor.iom.order.bl.Resources");
	/**
	 * Printed by queryPrintOrderInfo for customer-environment flags whose value is "1"; RES_NO is
	 * printed for every other value, null included.
	 */
	private static String RES_YES=messageRes.getString("ORDER_MSG_YES");
   	private static String RES_NO=messageRes.getString("ORDER_MSG_NO");
	
	/**
	 * Returns the first party that queryOrderCust gives for the order. If that array is empty, it
	 * returns the blank SoPartyDto created up front, so an empty result yields an empty object
	 * rather than null. Only SystemException is wrapped here, with an empty error key;
	 * UOSException passes straight through.
	 */
	public SoPartyDto queryParty(Long workOrderId,Long orderId)throws OrderManagerException,UOSException{
		OrderQuery orderQuery=new OrderQuery();
		SoPartyDto retObj=new SoPartyDto();
		try{
			SoPartyDto[] soParty=orderQuery.queryOrderCust(orderId);
			if (soParty.length>0){
				retObj=soParty[0];
			}
		}catch(SystemException se){
			throw new OrderManagerException("",se);
		}
		return retObj;
	}
	
	/**
	 * Builds the customer section. It expects queryCust to return an array whose first slot is the
	 * current customer and whose second is the previous customer. The first linkman of the current
	 * customer is used, or a blank LinkmanDto when there is none. Any exception, including an
	 * array shorter than two slots, is logged and rethrown as order-error-0016.
	 */
	public PrintCustDto queryPrintCustInfo(Long workOrderId,Long orderId)throws OrderManagerException,UOSException{
		OrderQuery orderQuery=new OrderQuery();
		PrintCustDto retPrint=new PrintCustDto();
		try{
			CustDto[] soCusts=new CustDto[2];
			CustDto custTmp=new CustDto();
			// Replaces the two-slot array created above; only the returned array is read
			// afterwards.
			soCusts=orderQuery.queryCust(orderId);
			// A null array or a null first slot leaves the current customer as the blank custTmp,
			// and in that case no linkman is set at all.
			if (soCusts!=null && soCusts[0]!=null){
				retPrint.setCustDto(soCusts[0]);
				if (soCusts[0].getLinkmanDtos()!=null && soCusts[0].getLinkmanDtos().length>0)
					retPrint.setLinkmanDto(soCusts[0].getLinkmanDtos()[0]);
				else 
					retPrint.setLinkmanDto(new LinkmanDto());
			}else
				retPrint.setCustDto(custTmp);
			
			// The previous customer falls back to the same custTmp instance that the current
			// customer may already use, so both fields can point at one object.
			if (soCusts!=null && soCusts[1]!=null)
				retPrint.setOldCustDto(soCusts[1]);
			else
				retPrint.setOldCustDto(custTmp);
		}catch(Exception e){
			OrderManagerError orderManagerError = new OrderManagerError("order-error-0016");
	   		log.error(e.getMessage());
	   		throw new OrderManagerException(orderManagerError,e);
		}
		return retPrint;
	}
	
	/**
	 * Builds the work-order section. It loads the work order by id, derives a printable operation
	 * flag, and attaches the order's base info looked up by orderId. Any failure, including a null
	 * work order from the DAO, ends up as order-error-0017.
	 */
	public PrintWorkOrderDto queryPrintWorkOrderInfo(Long workOrderId,Long orderId)throws OrderManagerException{
		PrintWorkOrderDto retPrint=new PrintWorkOrderDto();
		WorkOrderQueryDAO workOrderQueryDAO = WorkOrderQueryDAOFactory.getDAO();
		OrderManagerDAO orderManagerDAO=OrderManagerDAOFactory.getDAO();
		try{
			WorkOrderDto workOrderDto = new WorkOrderDto();
			workOrderDto = workOrderQueryDAO.queryWorkOrderInfo4Print(workOrderId);
			// The flag depends on two "1" tests. operDefId "1" with direction "1" gives install;
			// operDefId "1" with any other direction gives uninstall; otherwise the meaning flips.
			// For example, operDefId "2" with direction "1" gives FLAG_UNINSTALL + "[" + typeName
			// + "]".
			if("1".equals(workOrderDto.getOperDefId())){
				if("1".equals(workOrderDto.getDirection())){
					workOrderDto.setOperFlag(OrderDomain.FLAG_INSTALL+"["+workOrderDto.getWorkOrderTypeName()+"]");
				}
				else{workOrderDto.setOperFlag(OrderDomain.FLAG_UNINSTALL+"["+workOrderDto.getWorkOrderTypeName()+"]");}
				
			}else{
				if("1".equals(workOrderDto.getDirection())){
					workOrderDto.setOperFlag(OrderDomain.FLAG_UNINSTALL+"["+workOrderDto.getWorkOrderTypeName()+"]");
				}
				else{workOrderDto.setOperFlag(OrderDomain.FLAG_INSTALL+"["+workOrderDto.getWorkOrderTypeName()+"]");}
			}
			retPrint.setWorkOrderDto(workOrderDto);
	
			// Order info is loaded only once a work-order DTO is attached, and it is stored on
			// that same DTO.
			if (retPrint.getWorkOrderDto()!=null){
				OrderDto orderQryDto = new OrderDto();
				orderQryDto.setId(orderId);
				OrderDto order = orderManagerDAO.queryOrderBaseInfoByDto(orderQryDto);
				retPrint.getWorkOrderDto().setOrderDto(order);
			}
		}catch(Exception e){
			OrderManagerError orderManagerError = new OrderManagerError("order-error-0017");
	   		log.error(e.getMessage());
	   		throw new OrderManagerException(orderManagerError,e);
		}
		return retPrint;
	}
	
	/**
	 * Builds the resource section for one service order. It joins device descriptions, fills
	 * current and previous access points and numbers (falling back to the product instance's
	 * current data), and loads new and old resources by their assignment ids. When the order
	 * belongs to a group, it also copies the main order's exchange directions. On return the
	 * access sub-DTOs, both numbers and both ResDtos are non-null, which is what
	 * queryOutLinePrintInfo relies on. Any failure becomes order-error-0018.
	 */
	public PrintResDto queryPrintResInfo(Long workOrderId,Long orderId)throws OrderManagerException{
		PrintResDto retPrint=new PrintResDto();
	    OrderQuery orderQuery=new OrderQuery();
	    IndepProdInstAccessDAO insAccess = IndepProdInstAccessDAOFactory.getDAO();
	    IndepProdInstNbrDAO insNbr = IndepProdInstNbrDAOFactory.getDAO();
	    ResSvcInstDAO resDao = ResSvcInstDAOFactory.getDAO();
	    SubOrderQueryDAO subDao = SubOrderQueryDAOFactory.getDAO();
	    try{
		    ResSvcDetailDto[] devs = resDao.queryDescForPrint(orderId);
		    // Each non-blank description is followed by "-->". For example, descriptions "A", ""
		    // and "B" give "A-->B-->", and the trailing arrow is cut below to leave "A-->B".
		    StringBuffer allDesc = new StringBuffer("");
		    if (devs!=null && devs.length>0){
		    	for (int i=0;i<devs.length;i++){
		    		// Null or whitespace-only descriptions are skipped, so they add no empty arrow
		    		// segments.
		    		if (devs[i].getDevDesc()!=null&&!devs[i].getDevDesc().trim().equalsIgnoreCase("")){
		    			allDesc.append(devs[i].getDevDesc());
		    			allDesc.append("-->");
		    		}
		    	}
		    }
		    // The length check keeps an empty buffer untouched. Any non-empty buffer ends with the
		    // three-character "-->", which is the part removed.
		    if (allDesc.length()>3)
		    	allDesc.delete(allDesc.length()-3,allDesc.length());
		    retPrint.setAllDeviceDesc(allDesc.toString());
		    SoAccessDto accDto=orderQuery.queryOrderAccess(orderId);
		    retPrint.setSoAccessDto(accDto);
			SoAccNbrDto oldNbrDto=null;
			SoAccNbrDto newNbrDto=null;
			// The service order's product instance id (prodId) is the key for every "previous"
			// fallback below: access, number and current resource assignment.
			ServiceOrderDto serOrderDto = subDao.queryServiceOrder(orderId);
			Long prodId = serOrderDto.getIndepProdInstId();
			IndepProdInstAccessDto prodAcc = insAccess.selectPmIndepProdInstAccessById(prodId);
			// Missing current-end access is replaced by an empty AccessDto so the template never
			// dereferences null. The previous A end comes from the product instance's A access, or
			// is empty when either is absent.
			if (retPrint.getSoAccessDto().getAccessDto()==null){
				retPrint.getSoAccessDto().setAccessDto(new AccessDto());
			}
			if (retPrint.getSoAccessDto().getOldAccessDto()==null){
				if (prodAcc!=null){
					if (prodAcc.getAAccessDto()!=null){
						retPrint.getSoAccessDto().setOldAccessDto(prodAcc.getAAccessDto());
					}else{
						retPrint.getSoAccessDto().setOldAccessDto(new AccessDto());
					}
				}else{
					retPrint.getSoAccessDto().setOldAccessDto(new AccessDto());
				}
			}
			// The Z end follows the same pattern as the A end: an empty new Z access when missing,
			// and a previous Z access taken from the product instance's Z access when available.
			if (retPrint.getSoAccessDto().getZAccessDto()==null){
				retPrint.getSoAccessDto().setZAccessDto(new AccessDto());
			}
			if (retPrint.getSoAccessDto().getOldZAccessDto()==null){
				if (prodAcc!=null){
					if (prodAcc.getZAccessDto()!=null){
						retPrint.getSoAccessDto().setOldZAccessDto(prodAcc.getZAccessDto());
					}else{
						retPrint.getSoAccessDto().setOldZAccessDto(new AccessDto());
					}
				}else{
					retPrint.getSoAccessDto().setOldZAccessDto(new AccessDto());
				}
			}
			// Every entry overwrites the new number, so the last entry's number (or a blank one)
			// wins. The old number is replaced only by non-null values, so the last non-null old
			// number wins.
			SoAccNbrDto[] nbrDto=orderQuery.queryOrderNbr(orderId);
			if (nbrDto!=null&&nbrDto.length>0){
				for (int i=0;i<nbrDto.length;i++){
					if (nbrDto[i].getNbrDto()!=null)
						retPrint.setNewNbrDto(nbrDto[i].getNbrDto());
					else
						retPrint.setNewNbrDto(new NbrDto());
					if (nbrDto[i].getOldNbrDto()!=null)
						retPrint.setOldNbrDto(nbrDto[i].getOldNbrDto());
				}
			}
			// No old number on the order means the product instance's current number is printed as
			// the previous one. A blank NbrDto is used when the instance has none.
			if (retPrint.getOldNbrDto()==null){
				IndepProdInstNbrDto prodInstNbrDto = insNbr.selectPmIndepProdInstNbrById(prodId);
				if (prodInstNbrDto!=null){
					retPrint.setOldNbrDto(prodInstNbrDto.getNbrDto());
				}else{
					retPrint.setOldNbrDto(new NbrDto());
				}
			}
			if (retPrint.getNewNbrDto()==null)
				retPrint.setNewNbrDto(new NbrDto());
			OrderInterface orderInt = new OrderInterface();
			IndepProdInstResDAO prodIns = IndepProdInstResDAOFactory.getDAO();
			OrderInterfaceDAO orderIdao = OrderInterfaceDAOFactory.getDAO();

			// The work order's resource assignment supplies both ids: resId for the new resource
			// and old_resId for the previous one.
			SoResAssignDto soRes = orderIdao.qryResAssignByWork(workOrderId);
			Long resId = soRes.getResAssignId();
			Long old_resId = soRes.getOldResAssignId();
			IndepProdInstResDto resTemp = prodIns.selectPmIndepProdInstResById(prodId);
			Long mainResID = null;
			Long oldMainResID = null;
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			GroupServiceOrderDto group = null;
			GroupServiceOrderDto old_group = null;
			// The current and old group relations decide whether a main order's exchange
			// directions must be copied. The current relation is tested by its id, and the old one
			// by null.
			group = orderManagerDAO.queryOrderGroupRela(orderId);
			old_group = orderManagerDAO.queryOldOrderGroupRela(orderId);
			// The main resource is taken from the group's main service order when that is a
			// different order. Otherwise it comes from the group's primary product instance when
			// that is a different instance. If both point back at this order or product, mainResID
			// stays null and nothing is copied.
			if (group.getId()!=null){
				if (group.getMainServiceOrderId()!=null){
					Long main_orderId = group.getMainServiceOrderId();
					if (!main_orderId.equals(orderId)){
						SoResAssignDto soResMain = orderIdao.queryOrderResAssign(main_orderId);
						mainResID = soResMain.getResAssignId();
					}
				}
				if(mainResID==null){
					Long primaryProdId = group.getPrimaryProdInstId();
					if (primaryProdId!=null && !primaryProdId.equals(prodId)){
						IndepProdInstResDto mainResTemp =  prodIns.selectPmIndepProdInstResById(primaryProdId);
						mainResID = mainResTemp.getResAssignId();
					}
				}
			}
			// This block mirrors the current-group logic for the old relation and yields
			// oldMainResID for the previous resource.
			if (old_group!=null){
				if (old_group.getMainServiceOrderId()!=null){
					Long main_old_orderId = old_group.getMainServiceOrderId();
					if (!main_old_orderId.equals(orderId)){
						SoResAssignDto soOldResMain = orderIdao.queryOrderResAssign(main_old_orderId);
						oldMainResID = soOldResMain.getResAssignId();
					}
				}
				if(oldMainResID==null){
					Long primaryOldProdId = old_group.getPrimaryProdInstId();
					if (primaryOldProdId!=null && !primaryOldProdId.equals(prodId)){
						IndepProdInstResDto oldResTemp =  prodIns.selectPmIndepProdInstResById(primaryOldProdId);
						oldMainResID = oldResTemp.getResAssignId();
					}
				}
			}
			// The new resource is loaded only when the work order has an assignment id; the lookup
			// time is written to standard output.
			if (resId!=null){
				long t1 = System.currentTimeMillis();
				retPrint.setNewResDto(orderInt.querResource(resId));
				long t2 = System.currentTimeMillis();
				System.out.println("-------查询资源信息消耗："+(t2-t1));
			}
			// Only the three main exchange directions are copied from the main resource, into the
			// existing new ResDto or into a fresh one when none was loaded.
			if (mainResID!=null){
				ResDto main = orderInt.querResource(mainResID);
				ResDto tmp=retPrint.getNewResDto();
				if (tmp==null)
					tmp=new ResDto();
				tmp.setMainExchDirection(main.getExchDirection());
				tmp.setMainExchDirection2(main.getExchDirection2());
				tmp.setMainExchDirection3(main.getExchDirection3());
				retPrint.setNewResDto(tmp);
			}
			if (retPrint.getNewResDto()==null)
				retPrint.setNewResDto(new ResDto());
			// The previous resource comes from the work order's old assignment, or else from the
			// product instance's current assignment. When neither exists it stays null until the
			// empty default below.
			if (old_resId!=null)
				retPrint.setOldResDto(orderInt.querResource(old_resId));
			else{
				if (resTemp!=null && resTemp.getResAssignId()!=null)
					retPrint.setOldResDto(orderInt.querResource(resTemp.getResAssignId()));
			}
			// The old main exchange directions are applied to the previous resource the same way
			// as for the new one.
			if (oldMainResID!=null){
				ResDto oldmain = orderInt.querResource(oldMainResID);
				ResDto oldTmp=retPrint.getOldResDto();
				if (oldTmp==null)
					oldTmp=new ResDto();
				oldTmp.setMainExchDirection(oldmain.getExchDirection());
				oldTmp.setMainExchDirection2(oldmain.getExchDirection2());
				oldTmp.setMainExchDirection3(oldmain.getExchDirection3());
				retPrint.setOldResDto(oldTmp);
			}
			if (retPrint.getOldResDto()==null)
				retPrint.setOldResDto(new ResDto());
		}catch(Exception e){
			OrderManagerError orderManagerError = new OrderManagerError("order-error-0018");
	   		log.error(e.getMessage());
	   		e.printStackTrace();
	   		throw new OrderManagerException(orderManagerError,e);
		}
		return retPrint;
	}

	/**
	 * Builds device lists from the order's device rows. Act type "ADD" or "A" goes to the install
	 * list, "DEL" goes to the remove list, and other types are ignored. Each entry is written as
	 * "propertyRightName:deviceName;". When there are no rows, all three fields stay unset. Any
	 * failure becomes order-error-0019.
	 */
	public PrintDeviceDto queryPrintDeviceInfo(Long workOrderId,Long orderId)throws OrderManagerException{
		PrintDeviceDto retPrint=new PrintDeviceDto();
		OrderQuery orderQuery=new OrderQuery();
		try{
			StringBuffer aDev=new StringBuffer();
			StringBuffer zDev=new StringBuffer();
			StringBuffer allDev=new StringBuffer();
			SoDeviceDto[] soDevices=null;
			soDevices=orderQuery.queryDevice(orderId);
			if (soDevices!=null&&soDevices.length>0){
				for (int i=0;i<soDevices.length;i++){
					if ("ADD".equals(soDevices[i].getActType()) || "A".equals(soDevices[i].getActType())){
						aDev.append(soDevices[i].getDeviceDto().getPropertyRightName()+":"+soDevices[i].getDeviceDto().getDeviceName()).append(";");
					}
					else if ("DEL".equals(soDevices[i].getActType())){
						zDev.append(soDevices[i].getDeviceDto().getPropertyRightName()+":"+soDevices[i].getDeviceDto().getDeviceName()).append(";");
					}
				}
				// allDevice is the install list followed by the remove list. For example, ADD
				// X:router plus DEL Y:modem gives "X:router;Y:modem;", with installDevice
				// "X:router;" and removeDevice "Y:modem;".
				retPrint.setAllDevice(allDev.append(aDev).append(zDev).toString());
				retPrint.setInstallDevice(aDev.toString());
				retPrint.setRemoveDevice(zDev.toString());
			}
		}catch(Exception e){
			OrderManagerError orderManagerError = new OrderManagerError("order-error-0019");
	   		log.error(e.getMessage());
	   		throw new OrderManagerException(orderManagerError,e);
		}
		return retPrint;
	}
	
	
	/**
	 * Builds the product section. It holds the new product with its ordered attributes as text,
	 * the previous product with the product instance's attributes as text, the event names, and
	 * two dependent-product lists. Any failure becomes order-error-0020.
	 */
	public PrintProdDto queryPrintProdInfo(Long workOrderId,Long orderId)throws OrderManagerException{
		PrintProdDto retPrint=new PrintProdDto();
		OrderQuery orderQuery=new OrderQuery();
		SubOrderQueryDAO subOrderQueryDAO=SubOrderQueryDAOFactory.getDAO();
		ProdInstAttrDAO prodInstDAO=ProdInstAttrDAOFactory.getDAO();
		IndepProdInstDAO indepProdDAO=IndepProdInstDAOFactory.getDAO();
		try{
			ServiceOrderDto serOrder=new ServiceOrderDto();
			// The empty ServiceOrderDto created above is replaced; only the queried one is read.
			serOrder=orderQuery.queryServiceOrder(orderId);
			IndepProdDto newIndepDto=new IndepProdDto();
			// the same empty product serves as the default for both the new and the old product
			IndepProdDto oldIndepDto=newIndepDto;
			IndepProdInstDto oldProdIns=null;
			ProdInstAttrDto[] oldProdAttrs=null;
			IndepProdOrderAttrDto[] orderAttrs=null;
			IndepProdOrderAttrDto orderAttr=null;
			ProdInstAttrDto oldProdAttr=null;
			String attrText=null;
			String oldText=null;
			// Ordered attributes are read only when the service order carries a product.
			if (serOrder.getIndepProdDto()!=null){
				retPrint.setNewIndepProdDto(serOrder.getIndepProdDto());
				orderAttrs=serOrder.getIndepProdOrderAttrDtos();
				// Each attribute renders as "charName:characteName:value" when the product
				// character's name exists and differs from characteName, otherwise as
				// "characteName:value". ":value" is dropped when the value is null. Entries are
				// joined by ";". For example, (Speed, Down, 10) then (null, Port, null) gives
				// "Speed:Down:10;Port".
				for (int i=0,ti=orderAttrs.length;i<ti;i++){
					orderAttr=new IndepProdOrderAttrDto();
					orderAttr=orderAttrs[i];
					// The first attribute starts the text with no leading separator; later ones
					// are prefixed with ";".
					if (attrText==null){
						if (orderAttr.getCharacterValue() != null){
							if (orderAttr.getProductCharacterDto()!=null&&orderAttr.getProductCharacterDto().getName()!=null&&!orderAttr.getProductCharacterDto().getName().equals(orderAttr.getCharacteName()))
								attrText=orderAttr.getProductCharacterDto().getName()+":"+orderAttr.getCharacteName()+":"+orderAttr.getCharacterValue();
							else attrText=orderAttr.getCharacteName()+":"+orderAttr.getCharacterValue();
						}
						else{
							if (orderAttr.getProductCharacterDto()!=null&&orderAttr.getProductCharacterDto().getName()!=null&&!orderAttr.getProductCharacterDto().getName().equals(orderAttr.getCharacteName()))
								attrText=orderAttr.getProductCharacterDto().getName()+":"+orderAttr.getCharacteName();
							else attrText=orderAttr.getCharacteName();
						}
					}else{
						if (orderAttr.getCharacterValue() != null){
							if (orderAttr.getProductCharacterDto()!=null&&orderAttr.getProductCharacterDto().getName()!=null&&!orderAttr.getProductCharacterDto().getName().equals(orderAttr.getCharacteName()))
								attrText=attrText+";"+orderAttr.getProductCharacterDto().getName()+":"+orderAttr.getCharacteName()+":"+orderAttr.getCharacterValue();
							else attrText=attrText+";"+orderAttr.getCharacteName()+":"+orderAttr.getCharacterValue();
						}
						else{
							if (orderAttr.getProductCharacterDto()!=null&&orderAttr.getProductCharacterDto().getName()!=null&&!orderAttr.getProductCharacterDto().getName().equals(orderAttr.getCharacteName()))
								attrText=attrText+";"+orderAttr.getProductCharacterDto().getName()+":"+orderAttr.getCharacteName();
							else attrText=attrText+";"+orderAttr.getCharacteName();
						}
					}
				}
				// With an empty attribute array, attrText stays null and null is stored as the
				// attribute text.
				retPrint.getNewIndepProdDto().setIndepProdAttribute(attrText);
			}else{
				retPrint.setNewIndepProdDto(newIndepDto);
			}
			// The previous product is found through the service order's product instance. If the
			// instance is not found, oldIndepDto is still the shared empty product, and the
			// attribute text set below then lands on that shared object.
			if (serOrder.getIndepProdInstId()!=null){
				oldProdIns=indepProdDAO.selectIndepProdInstByProdInst(serOrder.getIndepProdInstId());
				if (oldProdIns!=null)
					oldIndepDto=subOrderQueryDAO.queryIndepProd(oldProdIns.getIndepProdId());
				retPrint.setOldIndepProdDto(oldIndepDto);
				oldProdAttrs=prodInstDAO.selectProdInstAttrsByProdInst(serOrder.getIndepProdInstId());
				// Uses the same formatting rules as the ordered attributes, applied to the product
				// instance's stored attributes.
				for (int i=0,ti=oldProdAttrs.length;i<ti;i++){
					oldProdAttr=new ProdInstAttrDto();
					oldProdAttr=oldProdAttrs[i];
					if (oldText==null){
						if (oldProdAttr.getCharacterValue() != null){
							if (oldProdAttr.getProductCharacterDto()!=null&&oldProdAttr.getProductCharacterDto().getName()!=null&&!oldProdAttr.getProductCharacterDto().getName().equals(oldProdAttr.getCharacteName()))
								oldText=oldProdAttr.getProductCharacterDto().getName()+":"+oldProdAttr.getCharacteName()+":"+oldProdAttr.getCharacterValue();
							else oldText=oldProdAttr.getCharacteName()+":"+oldProdAttr.getCharacterValue();
						}
						else{
							if (oldProdAttr.getProductCharacterDto()!=null&&oldProdAttr.getProductCharacterDto().getName()!=null&&!oldProdAttr.getProductCharacterDto().getName().equals(oldProdAttr.getCharacteName()))
								oldText=oldProdAttr.getProductCharacterDto().getName()+":"+oldProdAttr.getCharacteName();
							else oldText=oldProdAttr.getCharacteName();
						}
					}else{
						if (oldProdAttr.getCharacterValue() != null){
							if (oldProdAttr.getProductCharacterDto()!=null&&oldProdAttr.getProductCharacterDto().getName()!=null&&!oldProdAttr.getProductCharacterDto().getName().equals(oldProdAttr.getCharacteName()))
								oldText=oldText+";"+oldProdAttr.getProductCharacterDto().getName()+":"+oldProdAttr.getCharacteName()+":"+oldProdAttr.getCharacterValue();
							else oldText=oldText+";"+oldProdAttr.getCharacteName()+":"+oldProdAttr.getCharacterValue();
						}else{
							if (oldProdAttr.getProductCharacterDto()!=null&&oldProdAttr.getProductCharacterDto().getName()!=null&&!oldProdAttr.getProductCharacterDto().getName().equals(oldProdAttr.getCharacteName()))
								oldText=oldText+";"+oldProdAttr.getProductCharacterDto().getName()+":"+oldProdAttr.getCharacteName();
							else oldText=oldText+";"+oldProdAttr.getCharacteName();
						}
					}
				}
				retPrint.getOldIndepProdDto().setIndepProdAttribute(oldText);
			}else{
				retPrint.setOldIndepProdDto(oldIndepDto);
			}
			// Event names are joined with a trailing comma, e.g. "Open,Move,". When there are no
			// events, eventList is left unset.
			if (serOrder.getIndepProdOrderEvtDtos()!=null && serOrder.getIndepProdOrderEvtDtos().length>0){
				String evtTemp="";
				for (int i=0;i<serOrder.getIndepProdOrderEvtDtos().length;i++){
					evtTemp=evtTemp+serOrder.getIndepProdOrderEvtDtos()[i].getName()+",";
				}
				retPrint.setEventList(evtTemp);
			}
			
			// Dependent products come from the order itself, and the second list from the
			// sub-order DAO. Each is formatted only when non-empty, so makeDeProdList never sees
			// an empty array here.
			DependProdOrderDto[] depProodDtos=null;
			depProodDtos=orderQuery.queryOrderDependProd(orderId);
			if (depProodDtos!=null&&depProodDtos.length>0){
				retPrint.setDependProdList(makeDeProdList(depProodDtos));
			}
			depProodDtos=subOrderQueryDAO.queryProCtrlDeProd(orderId);
			if (depProodDtos!=null&&depProodDtos.length>0){
				retPrint.setProCtrlList(makeDeProdList(depProodDtos));
			}
		}catch(Exception e){
			OrderManagerError orderManagerError = new OrderManagerError("order-error-0020");
	   		log.error(e.getMessage());
	   		throw new OrderManagerException(orderManagerError,e);
		}
		return retPrint;
	}
	/**
	 * Builds the outside-line print. It fills the resource and device sections, then rewrites the
	 * new and old resource line text as HTML with headed blocks: line, device, NGN port and
	 * associated A(V)DSL data. Each value comes from a ToolDAO.qryKey call, and each line is added
	 * only when that call returns a non-null, non-empty string, so missing data simply drops its
	 * line or its whole block. Any failure becomes order-error-0021.
	 */
	public PrintDto queryOutLinePrintInfo(Long workOrderId,Long orderId)throws OrderManagerException{
		
		PrintDto retPrint=new PrintDto();
		OrderQuery orderQuery=new OrderQuery();
		try{
			long t1 = System.currentTimeMillis();
			OrderDto main=orderQuery.queryOrderInfoByKey(orderId);
			// An order of class "10D" is replaced by its service order id before any section is
			// queried.
			if(main.getOrderClass().equals("10D")){
				DispatchOrderManager manager=new DispatchOrderManager();
				orderId=manager.queryServiceOrderId(main.getId());
			}
			// These two calls must run before the line-text work. It reads getNewResDto,
			// getOldResDto and the install/remove device strings from them, and queryPrintResInfo
			// guarantees both ResDtos are non-null.
			retPrint.setPrintResDto(queryPrintResInfo(workOrderId,orderId));
			retPrint.setPrintDeviceDto(queryPrintDeviceInfo(workOrderId,orderId));
			
			// labels for the acc_nbr;param1;param2 parts of an ADSL number
			String[] lables = new String[]{
					"IP地址:",
					"网关:",
					"掩码:"
			};
			
			String outLineTJ=retPrint.getPrintResDto().getNewResDto().getResLineTj();
			// The new-side block runs only when the new resource already has line text; otherwise
			// that text is left as it is.
			if(outLineTJ!=null && !outLineTJ.equals("")){
				String ngnTJ="";
				String dslTJ="";
				
				String pstnTJ="";
				String adslTJ="";
				ToolDAO dao = ToolDAOFactory.getDAO();
				// getResLineTJ keeps only the part starting at its marker text. When the marker is
				// absent, only the heading remains.
				outLineTJ=("-------- 线路信息 --------<br>")+getResLineTJ(outLineTJ);
				String ressString="";
				// The device block combines the fixed-phone device number from pkg_print.getNewRes
				// with the install-device list built by queryPrintDeviceInfo.
				String resMDM = dao.qryKey(new StringBuffer().append("SELECT pkg_print.getNewRes(").append(orderId).append(", '2813') AS v_value FROM dual").toString());	
				
				if(resMDM!=null && !resMDM.equals(""))
					ressString+=("固话设备号:"+resMDM+"<br>");
				
				String installDev=retPrint.getPrintDeviceDto().getInstallDevice();
				if(installDev!=null && !installDev.equals(""))
					ressString+=installDev+"<br>";
				if(ressString!=null && !ressString.equals("") )
					outLineTJ+=("<br><br>-------- 设备信息 --------<br>")+ressString;
				
				// The network-type value is taken from the order's attribute with character_id 21,
				// mapped by DECODE to NGN, PSTN or the fallback text.
				String resPstn = dao.qryKey(new StringBuffer()
						.append(" select value from (select decode(character_value,'2','NGN',                '1','PSTN',                                                    '无') AS value                               from om_indep_prod_order_attr                                  where                                                          character_id=21                                                and service_order_id=")
						.append(orderId).append(")                          ").toString());

				if(resPstn!=null && !resPstn.equals(""))
					pstnTJ+=("网络类型:"+resPstn+"<br>");
				
				// This lookup and the ones that follow use rownum limits, so each yields at most
				// one row; the first row found supplies the printed value.
				String resDev = dao.qryKey(new StringBuffer()
						.append("select case c.EXTEND_A WHEN '280001' then 'AG设备' WHEN '280002' then 'IAD设备' WHEN '280005' then 'PSTN' ELSE '' end as EXTEND_A from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c where a.service_order_id=")
						.append(orderId)
						.append(" and a.res_assign_id=b.res_id and b.id=c.id ")
						.append(" and c.res_type_id='2800' and rownum<2")
						.toString());
				if(resDev!=null && !resDev.equals(""))
					pstnTJ+=("设备接入方式:"+resDev+"<br>");

				String resAg = dao.qryKey(new StringBuffer().
						append("select ").
							append(" case c.EXTEND_A ").
							append(" WHEN '280001' then '客户端'  ").
							append(" ELSE '' end as AG设备位置  ").
						append(" from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c ").
						append(" where a.service_order_id=").append(orderId).
						append(" and a.res_assign_id=b.res_id and b.id=c.id   ").
						append(" and c.res_type_id='2800' and rownum<2").toString());
				if(resAg!=null && !resAg.equals(""))
					pstnTJ+=("AG设备位置:"+resAg+"<br>");
				
				String resAgName = dao.qryKey(new StringBuffer().
						append("select NVL(c.dev_desc ,'') from om_so_res_assign a, pm_res_svc_inst b,om_res_svc_detail c where a.service_order_id =").
						append(orderId).
						append(" and a.res_assign_id=b.res_id and b.id=c.id and c.res_type_id='2800' and extend_a='280001'  and rownum<2").
						toString());
				if(resAgName!=null && !resAgName.equals(""))
					pstnTJ+=("AG设备名称:"+resAgName+"<br>");
				
				String resAgMDM = dao.qryKey(new StringBuffer().append
						("select c.dev_desc from om_so_res_assign a, pm_res_svc_inst  b,  om_res_svc_detail c,om_res_svc_detail d where a.service_order_id=").
						append(orderId).
						append(" and  a.res_assign_id=b.res_id and b.id=c.id   and c.res_type_id='2813' and c.id=d.id and c.up_dev_code=d.dev_code and d.EXTEND_A='280001' and  rownum=1").
						toString());
				
				if(resAgMDM!=null && !resAgMDM.equals(""))
					pstnTJ+=("AG端口编号:"+resAgMDM+"<br>");
				
				String resAgType = dao.qryKey(new StringBuffer().append
						("select c.res_type_name from om_so_res_assign a, pm_res_svc_inst  b,  om_res_svc_detail c,om_res_svc_detail d where a.service_order_id=").
						append(orderId).
						append(" and  a.res_assign_id=b.res_id and b.id=c.id   and c.res_type_id='2813' and c.id=d.id and c.up_dev_code=d.dev_code and d.EXTEND_A='280001' and  rownum<2").
						toString());
		
				if(resAgType!=null && !resAgType.equals(""))
					pstnTJ+=("AG端口类型:"+resAgType+"<br>");
				
				
				String resGhDevice = dao.qryKey(new StringBuffer().
						append("select NVL(c.dev_desc,'') as 固话IAD设备名称 from om_so_res_assign a, pm_res_svc_inst b,  om_res_svc_detail c where a.service_order_id=").
						append(orderId).
						append(" and a.res_assign_id=b.res_id and b.id=c.id   and c.res_type_id='2800' and extend_a='280002'  and rownum<2").
						toString());
				if(resGhDevice!=null && !resGhDevice.equals(""))
					pstnTJ+=("固话IAD设备名称:"+resGhDevice+"<br>");
				
				String resGhMdm = dao.qryKey(new StringBuffer().
						append("select c.dev_desc as 固话IAD端口编号 from om_so_res_assign a, pm_res_svc_inst  b,  om_res_svc_detail c,om_res_svc_detail d where a.service_order_id=").
						append(orderId).
						append(" and  a.res_assign_id=b.res_id and b.id=c.id   and c.res_type_id='2813' and c.id=d.id and c.up_dev_code=d.dev_code and d.EXTEND_A='280002' and  rownum<2").
						toString());
				if(resGhMdm!=null && !resGhMdm.equals(""))
					pstnTJ+=("固话IAD端口编号:"+resGhMdm+"<br>");
				
				// The NGN heading is added only when at least one NGN line was found.
				if(pstnTJ!=null && !pstnTJ.equals(""))
					outLineTJ+=("<br>-------- NGN端口 --------<br>")+pstnTJ;

				adslTJ="";
				
				// The A(V)DSL block depends on a group order id returned by
				// pkg_print.getGroupOrderId. All lookups in the block are keyed by that id instead
				// of orderId.
				String groupId = dao.qryKey(new StringBuffer()
						.append("SELECT pkg_print.getGroupOrderId(").append(orderId).append(", '1', '2') AS v_value FROM dual")
						.toString());
				
				if(groupId!=null && !groupId.equals("")){

						String resDslLJ = dao.qryKey(new StringBuffer().append("select value from (select  pkg_print.getNewExch(").append(groupId).append(") as value from dual)").toString());
						
						if(resDslLJ!=null && !resDslLJ.equals(""))
							adslTJ+=("DSLAM节点局:"+resDslLJ+"<br>");
						
						String resDslDevNo =  dao.qryKey(new StringBuffer().append("select c.dev_desc from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c where a.service_order_id=").append(groupId).append(" and a.res_assign_id=b.res_id and b.id=c.id  and c.res_type_id='2422' and rownum=1").toString());
				
						if(resDslDevNo!=null && !resDslDevNo.equals(""))
							adslTJ+=("DSLAM设备编号:"+resDslDevNo+"<br>");
						
						String resDslPort = dao.qryKey(new StringBuffer().append("select item from (select  pkg_print.getNewRes(").append(groupId).append(",'2415') as item from dual)").toString());
						
						if(resDslPort!=null && !resDslPort.equals(""))
							adslTJ+=("DSLAM端口号:"+resDslPort+"<br>");
				
						String resinstacc = dao.qryKey(new StringBuffer()
								.append("select ppcv.name from pm_product_character_value ppcv where ppcv.id=3023823 and ppcv.value=(select oipoa.character_value from om_indep_prod_order_attr oipoa where oipoa.service_order_id=")
								.append(groupId)
								.append(" and oipoa.character_id=3023823)")
								.toString());
						if(resinstacc!=null && !resinstacc.equals(""))
							adslTJ+="接入方式:"+resinstacc+"<br>";
						String resSpeed = dao.qryKey(new StringBuffer().append("select character_name from om_indep_prod_order_attr oipoa where oipoa.character_id=10318 and oipoa.service_order_id=").append(groupId).toString());
						
						
						if(resSpeed!=null && !resSpeed.equals(""))
							adslTJ+="速率:"+resSpeed+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
						
						String resVLAN = dao.qryKey(new StringBuffer().append("select DECODE(c.dev_desc, null, '无', c.dev_desc) from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c where a.service_order_id=").append(groupId).append(" and a.res_assign_id=b.res_id and b.id=c.id  and c.res_type_id='24155' and rownum=1").toString());
						
						if(resVLAN!=null && !resVLAN.equals(""))
							adslTJ+="VLAN:"+resVLAN+"";
						
						String resVPI =dao.qryKey(new StringBuffer().append("select c.dev_desc from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c where a.service_order_id=").append(groupId).append(" and a.res_assign_id=b.res_id and b.id=c.id  and c.res_type_id='24152' and rownum=1").toString());
						
						if(resVPI!=null && !resVPI.equals(""))
							adslTJ+=("<br>VP:"+resVPI+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
						String resVCI = dao.qryKey(new StringBuffer().append("select c.dev_desc from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c where a.service_order_id=").append(groupId).append(" and a.res_assign_id=b.res_id and b.id=c.id  and c.res_type_id='24154' and rownum=1").toString());
					
						if(resVCI!=null && !resVCI.equals(""))
							adslTJ+=("VC:"+resVCI+"");
						
						String resBasLJ = dao.qryKey(new StringBuffer().append("select c.dev_desc from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c where a.service_order_id=").append(groupId).append(" and a.res_assign_id=b.res_id and b.id=c.id  and c.res_type_id='241513' and rownum=1").toString());
						if(resBasLJ!=null && !resBasLJ.equals(""))
							adslTJ+=("<br>BAS局向:"+resBasLJ+"<br>");
						
						String resBasDevNO = dao.qryKey(new StringBuffer().append("select c.dev_desc from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c where a.service_order_id=").append(groupId).append(" and a.res_assign_id=b.res_id and b.id=c.id  and c.res_type_id='24156' and rownum=1").toString());
						
						if(resBasDevNO!=null && !resBasDevNO.equals(""))
							adslTJ+=("BAS设备编号:"+resBasDevNO+"<br>");
						
						String resBasPortNO = dao.qryKey(new StringBuffer().append("select c.dev_desc from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c where a.service_order_id=").append(groupId).append(" and a.res_assign_id=b.res_id and b.id=c.id  and c.res_type_id='24157' and rownum=1").toString());
						
						if(resBasPortNO!=null && !resBasPortNO.equals(""))
							adslTJ+=("BAS端口号:"+resBasPortNO+"<br>");
					
						String resBasVLAN = dao.qryKey(new StringBuffer().append("select DECODE(c.dev_desc, null, '无', c.dev_desc) from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c where a.service_order_id=").append(groupId).append(" and a.res_assign_id=b.res_id and b.id=c.id  and c.res_type_id='241512' and rownum=1").toString());
						
						if(resBasVLAN!=null && !resBasVLAN.equals(""))
							adslTJ+=("BAS VLAN:"+resBasVLAN+"<br>");
						String resAdslNum =  dao.qryKey(new StringBuffer().append("SELECT b.acc_nbr || ';' || b.param1 || ';' || b.param2 AS value FROM om_so_acc_nbr a, pm_nbr b WHERE a.service_order_id=").append(groupId).append(" and a.acc_nbr_id=b.id AND b.acc_nbr_type='2101' and rownum=1").toString());
						
						if(resAdslNum!=null && !resAdslNum.equals("")){
							String accNbr[]=resAdslNum.split(";", -1);
							for(int j=0;j<lables.length;j++){
								adslTJ+=lables[j]+accNbr[j]+"<br>";
							}
						}
					// The A(V)DSL heading is appended only inside the group-id branch and only
					// when some DSL line was found.
					if(adslTJ!=null && !adslTJ.equals(""))
						outLineTJ+="<br>-------- 关联A(V)DSL信息 --------<br>"+adslTJ;
				}
				
				// The assembled HTML replaces the original line text on the new ResDto.
				retPrint.getPrintResDto().getNewResDto().setResLineTj(outLineTJ);
				
			}
			
			
			// The old side mirrors the new side but reads old_res_assign_id, old_character_value,
			// old_acc_nbr_id and the pkg_print old-value functions. Its device block uses the
			// removed-device list instead of the installed one.
			String ipTJOLD=retPrint.getPrintResDto().getOldResDto().getResLineTj();
			if(ipTJOLD!=null&&!"".equals(ipTJOLD))
			{
				String ngnTJOLD="";
				String dslTJOLD="";
				
				String pstnTJOLD="";
				String adslTJOLD="";
				ToolDAO tdao = ToolDAOFactory.getDAO();
				ipTJOLD=("-------- 线路信息 --------<br>")+getResLineTJ(ipTJOLD);
				String ressStringOLD="";
				String mdmSqlOLD = new StringBuffer().append("SELECT pkg_print.getOldRes(").append(orderId).append(", '2813') AS v_value FROM dual").toString();
				tdao.qryKey(mdmSqlOLD);
				String resMDMOLD  = tdao.qryKey(mdmSqlOLD);
				if(resMDMOLD!=null && !resMDMOLD.equals(""))
					ressStringOLD+=("固话设备号:"+resMDMOLD+"<br>");
				
				// Removed devices belong to the previous configuration, so they are printed on the
				// old side.
				String removeDevOLD=retPrint.getPrintDeviceDto().getRemoveDevice();
				if(removeDevOLD!=null && !removeDevOLD.equals(""))
					ressStringOLD+=removeDevOLD+"<br>";
				if(ressStringOLD!=null && !ressStringOLD.equals("") )
					ipTJOLD+=("<br><br>-------- 设备信息 --------<br>")+ressStringOLD;
					
				String pstnSqlOLD   =" select value from (select decode(old_character_value,'2','NGN',                '1','PSTN',                                                    '无') AS value                               from om_indep_prod_order_attr                                  where                                                          character_id=21                                                and service_order_id="+orderId+")                          ";	
					
				String resPstnOLD = tdao.qryKey(pstnSqlOLD);
				if(resPstnOLD!=null && !resPstnOLD.equals(""))
					pstnTJOLD+=("网络类型:"+resPstnOLD+"<br>");
				
				String resDevOLD = tdao.qryKey(new StringBuffer()
						.append("select case c.EXTEND_A WHEN '280001' then 'AG设备' WHEN '280002' then 'IAD设备' WHEN '280005' then 'PSTN' ELSE '' end as EXTEND_A from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c where a.service_order_id=")
						.append(orderId)
						.append(" and a.old_res_assign_id=b.res_id and b.id=c.id ")
						.append(" and c.res_type_id='2800' and rownum<2")
						.toString());
				if(resDevOLD!=null && !resDevOLD.equals(""))
					pstnTJOLD+=("设备接入方式:"+resDevOLD+"<br>");
					
				String resAgOLD = tdao.qryKey(new StringBuffer().
						append("select ").
							append(" case c.EXTEND_A ").
							append(" WHEN '280001' then '客户端'  ").
							append(" ELSE '' end as AG设备位置  ").
						append(" from om_so_res_assign a, pm_res_svc_inst b, om_res_svc_detail c ").
						append(" where a.service_order_id=").append(orderId).
						append(" and a.old_res_assign_id=b.res_id and b.id=c.id   ").
						append(" and c.res_type_id='2800' and rownum<2").toString());
				if(resAgOLD!=null && !resAgOLD.equals(""))
					pstnTJOLD+=("AG设备位置:"+resAgOLD+"<br>");
				
				String resAgNameOLD = tdao.qryKey(new StringBuffer().
						append("select NVL(c.dev_desc ,'') from om_so_res_assign a, pm_res_svc_inst b,om_res_svc_detail c where a.service_order_id =").
						append(orderId).
						append(" and a.old_res_assign_id=b.res_id and b.id=c.id and c.res_type_id='2800' and extend_a='280001'  and rownum<2").
						toString());
				if(resAgNameOLD!=null && !resAgNameOLD.equals(""))
					pstnTJOLD+=("AG设备名称:"+resAgNameOLD+"<br>");
				
				String resAgMDMOLD = tdao.qryKey(new StringBuffer().append
						("select c.dev_desc from om_so_res_assign a, pm_res_svc_inst  b,  om_res_svc_detail c,om_res_svc_detail d where a.service_order_id=").
						append(orderId).
						append(" and  a.old_res_assign_id=b.res_id and b.id=c.id   and c.res_type_id='2813' and c.id=d.id and c.up_dev_code=d.dev_code and d.EXTEND_A='280001' and  rownum=1").
						toString());
				
				if(resAgMDMOLD!=null && !resAgMDMOLD.equals(""))
					pstnTJOLD+=("AG端口编号:"+resAgMDMOLD+"<br>");
				
				String resAgTypeOLD = tdao.qryKey(new StringBuffer().append
					("select c.res_type_name from om_so_res_assign a, pm_res_svc_inst  b,  om_res_svc_detail c,om_res_svc_detail d where a.service_order_id=").
						append(orderId).
						append(" and  a.old_res_assign_id=b.res_id and b.id=c.id   and c.res_type_id='2813' and c.id=d.id and c.up_dev_code=d.dev_code and d.EXTEND_A='280001' and  rownum<2").
						toString());
				
				if(resAgTypeOLD!=null && !resAgTypeOLD.equals(""))
					pstnTJOLD+=("AG端口类型:"+resAgTypeOLD+"<br>");
				
				String resGhDeviceOLD = tdao.qryKey(new StringBuffer().
						append("select NVL(c.dev_desc,'') as 固话IAD设备名称 from om_so_res_assign a, pm_res_svc_inst b,  om_res_svc_detail c where a.service_order_id=").
						append(orderId).
						append(" and a.old_res_assign_id=b.res_id and b.id=c.id   and c.res_type_id='2800' and extend_a='280002'  and rownum<2").
						toString());
				if(resGhDeviceOLD!=null && !resGhDeviceOLD.equals(""))
					pstnTJOLD+=("固话IAD设备名称:"+resGhDeviceOLD+"<br>");
				
				String resGhMdmOLD = tdao.qryKey(new StringBuffer().
						append("select c.dev_desc as 固话IAD端口编号 from om_so_res_assign a, pm_res_svc_inst  b,  om_res_svc_detail c,om_res_svc_detail d where a.service_order_id=").
						append(orderId).
						append(" and  a.old_res_assign_id=b.res_id and b.id=c.id   and c.res_type_id='2813' and c.id=d.id and c.up_dev_code=d.dev_code and d.EXTEND_A='280002' and  rownum<2").
						toString());
				if(resGhMdmOLD!=null && !resGhMdmOLD.equals(""))
					pstnTJOLD+=("固话IAD端口编号:"+resGhMdmOLD+"<br>");
				
				if(pstnTJOLD!=null && !pstnTJOLD.equals(""))
					ipTJOLD+=("<br>-------- NGN端口 --------<br>")+pstnTJOLD;
					
					adslTJOLD="";
					
					// The old A(V)DSL block needs both this group order id and the product
					// instance found just below. If either lookup returns nothing, the block is
					// skipped.
					String groupTJ = "SELECT pkg_print.getGroupOrderId("+orderId+", '1', '2') AS v_value FROM dual";
					String groupIdOld = tdao.qryKey(groupTJ);
					if(groupIdOld!=null && !groupIdOld.equals("")){
						
						// This lookup looks in pm_group_order for the group in which this order's
						// product instance is the primary product with role_type_id 1, and returns
						// that group's primary_prod_inst_id for role_type_id 2.
						String prodInstId = " SELECT primary_prod_inst_id FROM pm_group_order a WHERE a.group_order_code =  (SELECT group_order_code FROM pm_group_order  WHERE primary_prod_inst_id = (SELECT indep_prod_inst_id FROM om_service_order WHERE id = "+
               									orderId+") AND role_type_id = 1) "+
               									" AND role_type_id = 2";
						
						String tmpProdInstId = tdao.qryKey(prodInstId);
					
						if(tmpProdInstId!=null && !tmpProdInstId.equals("")){
							// Each old value is sought both by group order id and by product
							// instance id. The two results are combined with UNION, and the first
							// remaining row is printed.
							String resDslLJOLD = tdao.qryKey("SELECT v_value FROM (SELECT  pkg_print.getoldexch("+groupIdOld+") AS v_value FROM dual" +
									" UNION SELECT pkg_print.getProdOldExch("+tmpProdInstId+") AS value FROM dual) WHERE ROWNUM = 1");
							
							if(resDslLJOLD!=null && !resDslLJOLD.equals(""))
								adslTJOLD+=("DSLAM节点局:"+resDslLJOLD+"<br>");
							
							String resDslDevNoOLD =  tdao.qryKey("SELECT v_value FROM (SELECT pkg_print.getOldRes("+groupIdOld+", '2422') AS v_value FROM dual" +
									" UNION SELECT pkg_print.getProdOldRes("+tmpProdInstId+", '2422') AS v_value FROM dual) WHERE ROWNUM = 1");
					
							if(resDslDevNoOLD!=null && !resDslDevNoOLD.equals(""))
								adslTJOLD+=("DSLAM设备编号:"+resDslDevNoOLD+"<br>");
							
							String resDslPortOLD = tdao.qryKey("SELECT v_value FROM (SELECT pkg_print.getOldRes("+groupIdOld+", '2415') AS v_value FROM dual" +
									" UNION SELECT pkg_print.getProdOldRes("+tmpProdInstId+", '2415') AS v_value FROM dual) WHERE ROWNUM = 1");
							
							if(resDslPortOLD!=null && !resDslPortOLD.equals(""))
								adslTJOLD+=("DSLAM端口号:"+resDslPortOLD+"<br>");
					
							String resinstaccOLD = tdao.qryKey(new StringBuffer()
									.append("select ppcv.name from pm_product_character_value ppcv where ppcv.id=3023823 and ppcv.value=(select oipoa.old_character_value from om_indep_prod_order_attr oipoa where oipoa.service_order_id=")
									.append(groupIdOld)
									.append(" and oipoa.character_id=3023823)")
									.toString());
							if(resinstaccOLD!=null && !resinstaccOLD.equals(""))
								adslTJOLD+="接入方式:"+resinstaccOLD+"<br>";
							String resSpeedOLD = tdao.qryKey(new StringBuffer().append("select old_character_name from om_indep_prod_order_attr oipoa where oipoa.character_id=10318 and oipoa.service_order_id=").append(groupIdOld).toString());
							
							
							if(resSpeedOLD!=null && !resSpeedOLD.equals(""))
								adslTJOLD+="速率:"+resSpeedOLD+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
							
							// DECODE turns a null VLAN into the fallback text, so this line
							// appears even when the VLAN is empty in both sources.
							String resVLANOld = tdao.qryKey("SELECT DECODE(v_value, null, '无', v_value) FROM (SELECT pkg_print.getOldRes("+groupIdOld+", '24155') AS v_value FROM dual" +
									" UNION SELECT pkg_print.getProdOldRes("+tmpProdInstId+", '24155') AS v_value FROM dual) WHERE ROWNUM = 1");
							
							if(resVLANOld!=null && !resVLANOld.equals(""))
								adslTJOLD+="VLAN:"+resVLANOld+"";
							
							String resVPIOld = tdao.qryKey("SELECT v_value FROM (SELECT pkg_print.getOldRes("+groupIdOld+", '24152') AS v_value FROM dual" +
									" UNION SELECT pkg_print.getProdOldRes("+tmpProdInstId+", '24152') AS v_value FROM dual) WHERE ROWNUM = 1");
							
							if(resVPIOld!=null && !resVPIOld.equals(""))
								adslTJOLD+=("<br>VP:"+resVPIOld+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
							
							String resVCIOld = tdao.qryKey("SELECT v_value FROM (SELECT pkg_print.getOldRes("+groupIdOld+", '24154') AS v_value FROM dual" +
									" UNION SELECT pkg_print.getProdOldRes("+tmpProdInstId+", '24154') AS v_value FROM dual) WHERE ROWNUM = 1");
						
							if(resVCIOld!=null && !resVCIOld.equals(""))
								adslTJOLD+=("VC:"+resVCIOld+"");
							
							String resBasLJOld = tdao.qryKey("SELECT v_value FROM (SELECT pkg_print.getOldRes("+groupIdOld+", '241513') AS v_value FROM dual" +
									" UNION SELECT pkg_print.getProdOldRes("+tmpProdInstId+", '241513') AS v_value FROM dual) WHERE ROWNUM = 1");
							
							if(resBasLJOld!=null && !resBasLJOld.equals(""))
								adslTJOLD+=("<br>BAS局向:"+resBasLJOld+"<br>");
							
							String resBasDevNOOld = tdao.qryKey("SELECT v_value FROM (SELECT pkg_print.getOldRes("+groupIdOld+", '24156') AS v_value FROM dual" +
									" UNION SELECT pkg_print.getProdOldRes("+tmpProdInstId+", '24156') AS v_value FROM dual) WHERE ROWNUM = 1");
							
							if(resBasDevNOOld!=null && !resBasDevNOOld.equals(""))
								adslTJOLD+=("BAS设备编号:"+resBasDevNOOld+"<br>");
							
							String resBasPortNOOld = tdao.qryKey("SELECT v_value FROM (SELECT pkg_print.getOldRes("+groupIdOld+", '24157') AS v_value FROM dual" +
									" UNION SELECT pkg_print.getProdOldRes("+tmpProdInstId+", '24157') AS v_value FROM dual) WHERE ROWNUM = 1");
							
							if(resBasPortNOOld!=null && !resBasPortNOOld.equals(""))
								adslTJOLD+=("BAS端口号:"+resBasPortNOOld+"<br>");
							
							String resBasVLANOld = tdao.qryKey("SELECT DECODE(v_value, null, '无', v_value) FROM (SELECT pkg_print.getOldRes("+groupIdOld+", '241512') AS v_value FROM dual" +
									" UNION SELECT pkg_print.getProdOldRes("+tmpProdInstId+", '241512') AS v_value FROM dual) WHERE ROWNUM = 1");
							
							if(resBasVLANOld!=null && !resBasVLANOld.equals(""))
								adslTJOLD+=("BAS VLAN:"+resBasVLANOld+"<br>");
							
							// The old access number is read through old_acc_nbr_id and split with
							// the same labels as on the new side.
							String resAdslNumOld = tdao.qryKey("SELECT b.acc_nbr || ';' || b.param1 || ';' || b.param2 AS value FROM om_so_acc_nbr a, pm_nbr b WHERE a.service_order_id="+groupIdOld+
									" and a.old_acc_nbr_id=b.id AND b.acc_nbr_type='2101' and rownum=1");
							
							if(resAdslNumOld!=null && !resAdslNumOld.equals("")){
								String accNbrOld[]=resAdslNumOld.split(";", -1);
								for(int j=0;j<lables.length;j++){
									adslTJOLD+=lables[j]+accNbrOld[j]+"<br>";
								}
							}
						}
					
						if(adslTJOLD!=null && !adslTJOLD.equals(""))
							ipTJOLD+="<br>-------- 关联A(V)DSL信息 --------<br>"+adslTJOLD;
					}
					// Writes back the assembled old-side HTML, replacing the previous resource's
					// line text.
					retPrint.getPrintResDto().getOldResDto().setResLineTj(ipTJOLD);	
			}
			long t2 = System.currentTimeMillis();
			// The total time of the whole outside-line build goes to the log at info level.
			log.info("TJ PSTN+ADSL print res order takes:"+(t2-t1));
		}catch(Exception e){
			e.printStackTrace();
			OrderManagerError orderManagerError = new OrderManagerError("order-error-0021");
	   		log.error(e.getMessage());
	   		throw new OrderManagerException(orderManagerError,e);
		}
		return retPrint;
	}
	
	/**
	 * Builds the complete print. In order, it fills the customer, work-order, resource, device and
	 * product sections, then the print date and the order summary, timing each step to standard
	 * output. It uses the same "10D" swap as the outside-line print. Any failure, including the
	 * OrderManagerException thrown by a section method, is re-wrapped as order-error-0021, so the
	 * section's own error code is only available as the cause.
	 */
	public PrintDto queryPrintInfo(Long workOrderId,Long orderId)throws OrderManagerException{
		
		PrintDto retPrint=new PrintDto();
		OrderQuery orderQuery=new OrderQuery();
		try{
			long t1 = System.currentTimeMillis();
			OrderDto main=orderQuery.queryOrderInfoByKey(orderId);
			if(main.getOrderClass().equals("10D")){
				DispatchOrderManager manager=new DispatchOrderManager();
				orderId=manager.queryServiceOrderId(main.getId());
			}
			retPrint.setPrintCustDto(queryPrintCustInfo(workOrderId,orderId));
			
			long t2 = System.currentTimeMillis();
			System.out.println("----------setPrintCustDto haoshi:"+(t2-t1));
			
			retPrint.setPrintWorkOrderDto(queryPrintWorkOrderInfo(workOrderId,orderId));
			long t3 = System.currentTimeMillis();
			System.out.println("----------setPrintWorkOrderDto haoshi:"+(t3-t2));
			
			retPrint.setPrintResDto(queryPrintResInfo(workOrderId,orderId));
			
			long t4 = System.currentTimeMillis();
			System.out.println("----------setPrintResDto haoshi:"+(t4-t3));
			
			retPrint.setPrintDeviceDto(queryPrintDeviceInfo(workOrderId,orderId));
			long t5 = System.currentTimeMillis();
			System.out.println("----------setPrintDeviceDto haoshi:"+(t5-t4));
			
			retPrint.setPrintProdDto(queryPrintProdInfo(workOrderId,orderId));
			long t6 = System.currentTimeMillis();
			System.out.println("----------setPrintProdDto haoshi:"+(t6-t5));
			
			// The date is formatted with the JVM's default locale and time zone, using the default
			// date-time style.
			retPrint.setPrintDate(DateFormat.getDateTimeInstance().format(new Date()));
			retPrint.setPrintOrderDto(queryPrintOrderInfo(workOrderId,orderId));
			
			
			long t7 = System.currentTimeMillis();
			System.out.println("----------setPrintOrderDto haoshi:"+(t7-t6));
			
			long t8 = System.currentTimeMillis();
			System.out.println("----------查询所有需要打印的信息haoshi:"+(t8-t1));
		}catch(Exception e){
			e.printStackTrace();
			OrderManagerError orderManagerError = new OrderManagerError("order-error-0021");
	   		log.error(e.getMessage());
	   		throw new OrderManagerException(orderManagerError,e);
		}
		return retPrint;
	}
	
	/**
	 * Formats dependent products as "productName(actionLabel)" joined by ";". For example,
	 * Broadband with ADD and Phone with DEL gives "Broadband(add label);Phone(delete label)".
	 * Returns null for an empty array; any missing nested DTO throws and surfaces through the
	 * caller's catch.
	 */
	private String makeDeProdList(DependProdOrderDto[] dependProds)throws Exception{
		String retString=null;
		for (int i=0;i<dependProds.length;i++){
			if (retString==null)
				retString=dependProds[i].getDependProdDto().getProductDto().getName()+"("+translateActType(dependProds[i].getActType())+")";
			else
				retString=retString+";"+dependProds[i].getDependProdDto().getProductDto().getName()+"("+translateActType(dependProds[i].getActType())+")";
		}
		return retString;
	}
	
	/**
	 * Maps the action codes KEEP, ADD, DEL and MOD, case-insensitively, to labels read from the
	 * resource bundle on each call. Any other code is returned unchanged, e.g. "mod" gives the
	 * modify label and "CHG" stays "CHG".
	 */
	private String translateActType(String actType){
   		String RES_KEEP=messageRes.getString("ORDER_MSG_KEEP");
   		String RES_ADD=messageRes.getString("ORDER_MSG_ADD");
   		String RES_DELETE=messageRes.getString("ORDER_MSG_DELETE");
   		String RES_MODIFY=messageRes.getString("ORDER_MSG_MODIFY");
		String retActType=actType;
		if (actType.toUpperCase().equals("KEEP"))
			retActType=RES_KEEP;
		if (actType.toUpperCase().equals("ADD"))
			retActType=RES_ADD;
		if (actType.toUpperCase().equals("DEL"))
			retActType=RES_DELETE;
		if (actType.toUpperCase().equals("MOD"))
			retActType=RES_MODIFY;
		return retActType;
	}

	/**
	 * Builds the flat order summary. Its fields come from the order, the service order, the SLA,
	 * the customer order, the customer environment, the access points, the first device row, the
	 * resource services, the first customer, the resource XML and the project manager. Only
	 * SQLException and UOSException are caught and wrapped as order-error-0018; unchecked
	 * exceptions pass through unwrapped.
	 */
	public PrintOrderDto queryPrintOrderInfo(Long workOrderId,Long orderId)throws OrderManagerException{
		PrintOrderDto retPrint=new PrintOrderDto();
		OrderQuery orderQuery=new OrderQuery();
		WorkOrderManager workOrderManager=new WorkOrderManager();
		try{
			OrderDto order=orderQuery.queryOrderInfoByKey(orderId);
			retPrint.setAcceptDate(order.getAcceptDate());
			retPrint.setOrderTitle(order.getOrderTitle());
			ServiceOrderDto serOrder=orderQuery.queryServiceOrder(orderId);
			// The service order's contact is used both as the customer contact info and as the
			// A-end contact.
			retPrint.setCustContactInfo(serOrder.getContact());
			retPrint.setContact(serOrder.getContact());
			retPrint.setZContact(serOrder.getZContact());
			retPrint.setAccNbr(serOrder.getAccNbr());
			if (serOrder.getIndepProdDto()!=null && serOrder.getIndepProdDto().getProductDto()!=null)
				retPrint.setProductName(serOrder.getIndepProdDto().getProductDto().getName());
			// Only the first event's name is printed.
			if (serOrder.getIndepProdOrderEvtDtos()!=null && serOrder.getIndepProdOrderEvtDtos().length>0){
				retPrint.setEvtWithProdName(serOrder.getIndepProdOrderEvtDtos()[0].getName());
			}
			SoSlaDto slaDto=orderQuery.querySoSlaDto(orderId);
			if (slaDto!=null){
				retPrint.setBespDate(slaDto.getBespDate());
				retPrint.setBespConstructDate(slaDto.getBespConstructDate());
				retPrint.setRentDate(slaDto.getRentDate());
				retPrint.setComments(slaDto.getSlaContent());
				retPrint.setOrderPriority(slaDto.getOrderPriorityName());
				retPrint.setMaintenanceGrade(slaDto.getMaintenanceGradeName());
				retPrint.setNetworkGrade(slaDto.getNetworkGradeName());
			}
			CustOrderDto custOrder=orderQuery.qryCustOrderInfo(orderId);
			if (custOrder!=null){
				retPrint.setApplStaffName(custOrder.getAcceptStaffName());
				retPrint.setApplOrgName(custOrder.getOrgName());
			}
			CustEnvDto custEnv=orderQuery.queryCustEnvByOrderId(orderId);
			// Each environment flag prints the yes label only for the exact value "1". Any other
			// value, null included, prints the no label.
			if (custEnv!=null){
				if ("1".equals(custEnv.getRoomIsOk()))
					retPrint.setRoomIsOk(RES_YES);
				else
					retPrint.setRoomIsOk(RES_NO);
				if ("1".equals(custEnv.getEquipIsOk()))
					retPrint.setEquipIsOk(RES_YES);
				else
					retPrint.setEquipIsOk(RES_NO);
				if ("1".equals(custEnv.getPowerIsOk()))
					retPrint.setPowerIsOk(RES_YES);
				else
					retPrint.setPowerIsOk(RES_NO);
				if ("1".equals(custEnv.getPipelingIsOk()))
					retPrint.setPipelingIsOk(RES_YES);
				else
					retPrint.setPipelingIsOk(RES_NO);
				retPrint.setUserInterface(custEnv.getUserInterface());
			}
			SoAccessDto accessDto=orderQuery.queryOrderAccess(orderId);
			if (accessDto!=null){
				if (accessDto.getAccessDto()!=null){
					retPrint.setAAreaName(accessDto.getAccessDto().getServiceAreaName());
					retPrint.setARefTelNbr(accessDto.getAccessDto().getRefTelNbr());
					retPrint.setARefAddrId(accessDto.getAccessDto().getRefAddrId());
					retPrint.setAExchName(accessDto.getAccessDto().getExchName());
					retPrint.setAAddressName(accessDto.getAccessDto().getAddrName());
				}
				if (accessDto.getZAccessDto()!=null){
					retPrint.setZAreaName(accessDto.getZAccessDto().getServiceAreaName());
					retPrint.setZRefTelNbr(accessDto.getZAccessDto().getRefTelNbr());
					retPrint.setZRefAddrId(accessDto.getZAccessDto().getRefAddrId());
					retPrint.setZExchName(accessDto.getZAccessDto().getExchName());
					retPrint.setZAddressName(accessDto.getZAccessDto().getAddrName());
				}
			}
			// Only the first device row is used, for both its A-end and Z-end devices.
			SoDeviceDto soDevices[]=orderQuery.queryDevice(orderId);
			if (soDevices!=null && soDevices.length>0){
				if (soDevices[0].getDeviceDto()!=null){
					retPrint.setADeviceName(soDevices[0].getDeviceDto().getDeviceName());
					retPrint.setAModelNo(soDevices[0].getDeviceDto().getModelNo());
					retPrint.setASupplier(soDevices[0].getDeviceDto().getSupplier());
				}
				if (soDevices[0].getZDeviceDto()!=null){
					retPrint.setZDeviceName(soDevices[0].getZDeviceDto().getDeviceName());
					retPrint.setZModelNo(soDevices[0].getZDeviceDto().getModelNo());
					retPrint.setZSupplier(soDevices[0].getZDeviceDto().getSupplier());
				}
			}
			ResAffirmSty res=new ResAffirmSty();
			ResAffirmStyDto[] resAffirmStyDtos=res.queryResSvcInfo(orderId);
			// Resource service names are joined with commas and the trailing comma is removed. For
			// example, X and Y give "X,Y", and no services give "".
			String resName="";
			for (int i=0;i<resAffirmStyDtos.length;i++){
				resName=resName+resAffirmStyDtos[i].getResSvcName()+",";
			}
			if (resName.length()>0)
				resName=resName.substring(0,resName.length()-1);
			retPrint.setResService(resName);
			CustDto[] customers=orderQuery.queryCust(orderId);  
			if (customers!=null&&customers.length>0){
				retPrint.setCustName(customers[0].getCustName());
				retPrint.setCustCode(customers[0].getCustCode());
				retPrint.setCustManager(customers[0].getCustManager());
				retPrint.setCmTele(customers[0].getCmTele());
				retPrint.setAddress(customers[0].getAddress());
				if (customers[0].getLinkmanDtos()!=null && customers[0].getLinkmanDtos().length>0){
					retPrint.setLinkmanName(customers[0].getLinkmanDtos()[0].getLinkmanName());
					retPrint.setOfficePhone(customers[0].getLinkmanDtos()[0].getOfficePhone());
				}
				if (customers[0].getCustGradeDto()!=null){
					retPrint.setGradeName(customers[0].getCustGradeDto().getGradeName());
				}
			}
			// Failures while loading resource XML are printed and swallowed, so the rest of the
			// summary is still returned, with the XML fields set only up to the failing point.
			try{
				OrderInterface orderInt = new OrderInterface();
				SoResAssignDto[] reses=orderQuery.queryOrderResAssigns(orderId);
				String newResXml="";
				String newResXmlText="";
				String oldResXml="";
				if(reses!=null&&reses.length>0){
					for (int i=0;i<reses.length;i++){
						if(reses[i].getResAssignId()!=null){
							// Each loaded resource is followed by a blank line; assignments
							// without an id are skipped.
							newResXmlText+=orderInt.loadResource(reses[i].getResAssignId())+"\n\n";
						}
					}
					retPrint.setNewResXML(newResXmlText);
					newResXml=newResXmlText;
				}
				Long oldResId=orderQuery.queryResAssigns(orderId);
				if(oldResId!=null){
					oldResXml=orderInt.loadResource(oldResId)+"\n\n";
				}
				retPrint.setOldResXML(oldResXml);
				// resXML holds the new resources' text, or the old resource's text when there are
				// no new ones. For example, with no assignments, resXML equals oldResXML.
				if(reses==null||reses.length==0||"".equals(newResXml)){
					newResXml=newResXml+oldResXml;
				}
				retPrint.setResXML(newResXml);
			}catch(Exception e){
				e.printStackTrace();
			}
			// The project manager shows the first non-null of organisation name, job name and
			// staff name. Nothing is set when all three are null.
			ProjMgrDto projMagDto=workOrderManager.queryPMByOrderId(orderId);
			if (projMagDto!=null){
				if (projMagDto.getOrgName()!=null)
					retPrint.setProjectManager(projMagDto.getOrgName());
				else if (projMagDto.getJobName()!=null)
					retPrint.setProjectManager(projMagDto.getJobName());
				else if (projMagDto.getStaffName()!=null)
					retPrint.setProjectManager(projMagDto.getStaffName());
			}
		}catch (SQLException se){
			OrderManagerError orderManagerError = new OrderManagerError("order-error-0018");
	   		log.error(se.getMessage());
	   		se.printStackTrace();
	   		throw new OrderManagerException(orderManagerError,se);
		}catch (UOSException e){
			OrderManagerError orderManagerError = new OrderManagerError("order-error-0018");
	   		log.error(e.getMessage());
	   		e.printStackTrace();
	   		throw new OrderManagerException(orderManagerError,e);
		}
		return retPrint;
	}
	
	/**
	 * Returns the text from the first occurrence of the marker onward, the marker included. For
	 * example, "prefix" + marker + "rest" gives marker + "rest". Returns "" for null, empty input
	 * or input without the marker.
	 */
	private  String getResLineTJ(String ipTJ){
		String result="";
		if(ipTJ!=null&&!ipTJ.equals("")){
			String ipTjTem="线序段";
			int ipTJLength=ipTJ.indexOf(ipTjTem);
			if(ipTJLength>-1){
				result=ipTJ.substring(ipTJLength);
			}
		}
		return result;
	}
	
	/**
	 * Points the UOS framework at a JNDI properties file through a system property, then runs
	 * queryPrintResInfo for one order id with no work order id.
	 */
	public static void main(String []args)throws OrderManagerException{
		java.lang.System.setProperty("com.zterc.uos.jndipropertiesfile", "E:/OSS_IOM/source/IOMProj/IOMProjWeb/WEB-INF/jndi.properties");
		new OrderInfoQueryForTemplate().queryPrintResInfo(null, new Long(306366));
		
	}
	
}
