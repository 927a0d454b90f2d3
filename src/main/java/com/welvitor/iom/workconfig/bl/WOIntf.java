/*
 * Query helpers for work-order dispatch configuration. Staff-attribute lookups delegate to the
 * dispatch and staff-info DAOs, and customer, product and tache lookups go through the order and
 * work-order query clients. Builders turn DAO results into "items"/"item" XML strings with id and
 * name attributes. SQLException and NamingException are rethrown as SystemException, while
 * UOSException passes through unchanged. arrayToTreeXml nests exchange records by their dotted
 * path codes, and the two-argument findSubAreasXml resolves a parent area before calling the
 * one-argument form. The class keeps no instance state.
 */
package com.welvitor.iom.workconfig.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.oaas.service.areamanager.AreaManagerWeb;
import com.zterc.uos.oaas.service.staffmanager.StaffManager;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.order.client.OrderQueryClient;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.system.dto.DeviceInfoDto;
import com.welvitor.iom.workconfig.dao.staffinfo.StaffInfoQueryDAOFactory;
import com.welvitor.iom.workconfig.dao.workconfigdispatchquery.WorkConfigDispatchQueryDAO;
import com.welvitor.iom.workconfig.dao.workconfigdispatchquery.WorkConfigDispatchQueryDAOFactory;
import com.welvitor.iom.workconfig.dao.workconfigexchquery.WorkConfigExchQueryDAO;
import com.welvitor.iom.workconfig.dao.workconfigexchquery.WorkConfigExchQueryDAOFactory;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAO;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;
import com.welvitor.iom.workconfig.dto.CommunityDto;
import com.welvitor.iom.workconfig.dto.ExchDto;
import com.welvitor.iom.workconfig.dto.StaffInfoDto;
import com.welvitor.iom.workconfig.dto.StaffSkillDto;
import com.welvitor.iom.workconfig.dto.UOSSpecialtyDto;
import com.welvitor.iom.workorder.client.WorkOrderQueryClient;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.QName;

public class WOIntf {
	private static Logger log = Logger.getLogger(WOIntf.class.getName());

	public WOIntf() {
	}

	public StaffSkillDto[] findAbilityByStaff(Staff staff[]) throws UOSException {
		try {
			return StaffInfoQueryDAOFactory.getDAO().findAbilityByStaff(staff);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public StaffInfoDto[] qryAbilityGrade(Staff[] qryStaffs)throws  UOSException{
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
		try {
			return dao.qryStaffAbilityGrade(qryStaffs);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
  
	public StaffInfoDto[] qryServiceGrade(Staff[] qryStaffs)throws  UOSException {
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
		try {
			return dao.qryStaffServiceGrade(qryStaffs);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public StaffInfoDto[] qryStaffNation(Staff[] qryStaffs)throws  UOSException  {
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory.getDAO();
		try {
			return dao.qryStaffNation(qryStaffs);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public Staff[] isStaffFirstDuty(Staff[] qryStaffs)throws  UOSException  {
	    return null;
	}

	/**
	 * Null or empty input gives null, not an empty array. Otherwise the staff ids go to
	 * leastWorkStaffs, and each id the DAO returns is loaded back into a Staff in the DAO's order.
	 * For example, three input staff and a DAO result of [7] give one Staff, the one for id 7.
	 */
	public Staff[] isLeastWork(Staff[] qryStaffs) throws  UOSException {
		if(qryStaffs==null||qryStaffs.length==0)
			return null;
		StaffManager sm = new StaffManager();
		List ids = new ArrayList();
		List staffs = new ArrayList();
		for (int i = 0; i < qryStaffs.length; i++) {
			ids.add(new Long(qryStaffs[i].getStaffId()));
		}
		Long[] staffIds = (Long[])ids.toArray(new Long[0]);
		WorkConfigDispatchQueryDAO dao = WorkConfigDispatchQueryDAOFactory
				.getDAO();
		Long[] rstaffIds = null;
		try {
			rstaffIds = dao.leastWorkStaffs(staffIds);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		// A null DAO result also comes back as null rather than an empty array.
		if(rstaffIds==null)
			return null;
		for (int i = 0; i < rstaffIds.length; i++) {
			// findByKey takes an int, so each Long is narrowed with intValue; only ids within int
			// range map back unchanged.
			Staff st = sm.findByKey(rstaffIds[i].intValue());
			staffs.add(st);
		}
		return (Staff[])staffs.toArray(new Staff[0]);
	}

	/**
	 * No filtering happens here: the ids of the given staff go to findStaffsByIdArray, and its
	 * array is returned as-is. The input must be non-null.
	 */
	public Staff[] onDutyStaffs(Staff[] qryStaffs)throws  UOSException  {
		List ids = new ArrayList();
		for (int i = 0; i < qryStaffs.length; i++) {
			ids.add(new Long(qryStaffs[i].getStaffId()));
		}
		Long[] staffIds = (Long[])ids.toArray(new Long[0]);
		Staff[] rstaffs = new StaffManager().findStaffsByIdArray(staffIds);
		return rstaffs;
	}

	public Staff[] onlineStaffs(Staff[] qryStaffs)throws  UOSException  {
		return null;
	}

	public String qryBusiDifficulty(Long bringCustId,Long staffId)throws  UOSException  {
	   return null;
	}

	/**
	 * Returns the product's name, not a code. It is null whenever the service order, its
	 * independent product or that product's details are missing.
	 */
	public String qryProduct(Long bringCustId,Long staffId)throws  UOSException  {
		try {
			OrderQueryClient orderQryClient = new OrderQueryClient();
			ServiceOrderDto serActionDto =   orderQryClient.queryServiceOrder(bringCustId);
			String code = null;
			if((serActionDto!=null)&&(serActionDto.getIndepProdDto()!=null)&&(serActionDto.getIndepProdDto().getProductDto() !=null))
				 code = serActionDto.getIndepProdDto().getProductDto().getName();
			return code;
		} catch (NamingException e) {
			throw new SystemException(e);
		} catch (UOSException e) {
			throw e;
		}
	}


	/**
	 * Returns the tache id of the work order that the client finds for the staffId argument,
	 * converted to text, or null when no work order is found.
	 */
	public String qryTache(Long bringCustId,Long staffId)throws  UOSException  {
		try {
			WorkOrderQueryClient woQryClient = new WorkOrderQueryClient();
			WorkOrderDto orDto = woQryClient.queryWorkOrder(staffId);
			if(orDto ==null)
			  return null;
			else{
				return orDto.getTacheId().toString();
			}
		} catch (UOSException e) {
			throw e;
		}
	}

	/**
	 * Only the first customer record is read. The result is null when no record exists or that
	 * record has no grade, and otherwise it is the grade's name.
	 */
	public String qryCustGrade(Long bringCustId,Long staffId)throws  UOSException  {
		CustDto[] cst = null;
		try {
			OrderQueryClient orderQryClient = new OrderQueryClient();
			cst =   orderQryClient.queryCust(bringCustId);
			if((cst!=null)&&(cst.length>0)){
				if((cst[0].getCustGradeDto() ==null)){
				   return null;}
				String custGradeCode = cst[0].getCustGradeDto().getGradeName();
				return custGradeCode;
			}
			else
			   return null;
		} catch (NamingException e) {
			throw new SystemException(e);
		} catch (UOSException e) {
			throw e;
		}
	}

	/**
	 * As in qryCustGrade, only the first customer record counts. A UOSException from the client
	 * propagates unchanged without an explicit catch.
	 */
	public String qryCustNation(Long bringCustId,Long staffId)throws  UOSException  {
		CustDto[] cst = null;
		try {
			OrderQueryClient orderQryClient = new OrderQueryClient();
			cst =   orderQryClient.queryCust(bringCustId);
			if((cst!=null)&&(cst.length>0)){
				String custNation= cst[0].getNationName();
				return custNation;
			}
			else
			   return null;
		} catch (NamingException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * AreaManagerWeb takes an int id, so the Long is narrowed. A null areaId throws
	 * NullPointerException.
	 */
	public String findSubAreasXml(Long areaId) throws UOSException {
		AreaManagerWeb am=new AreaManagerWeb();
		return am.findSubAreasXml(areaId.intValue());
	}
	
	public String qrySpecialtyList() throws  UOSException{
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		UOSSpecialtyDto[] dto = null;
		try {
			dto = dao.qrySpecialtyList();
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		// Builds a flat list, for example two specialties give <items><item id=".."
		// name=".."/><item .../></items>. An empty DAO result yields a bare items element.
		Document document = XMLDom4jUtils.createDocument();
		Element elem = document.addElement(new QName("items"));

		Element item = null;

		for(int i=0;i<dto.length;i++){
			item = XMLDom4jUtils.appendChild(elem, "item");
			item.addAttribute("id",dto[i].getSpecialty().toString());
			item.addAttribute("name",dto[i].getSpecialtyName());
		}
		return document.asXML();
	}
	
	public String qryCommunityList(Long exchId,String code) throws  UOSException{
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		CommunityDto[] dto = null;
		try {
			dto = dao.qryCommunityList(exchId,code);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		Document document = XMLDom4jUtils.createDocument();
		Element elem = document.addElement(new QName("items"));

		Element item = null;

		// Each community becomes one item, with the id and name taken straight from the DTO.
		for(int i=0;i<dto.length;i++){
			item = XMLDom4jUtils.appendChild(elem, "item");
			item.addAttribute("id",dto[i].getId());
			item.addAttribute("name",dto[i].getName());
		}
		return document.asXML();
	}

	public String qryEuiList(Long exchId, String code,String sort) throws  UOSException{
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		try {
			DeviceInfoDto[] dto = dao.queryDeviceList(exchId, code, sort);
			Document document = XMLDom4jUtils.createDocument();
			Element elem = document.addElement(new QName("items"));

			Element item = null;

			// Each device becomes one item, with the id built by applying + to the exchange out id
			// and the device code.
			for(int i=0;i<dto.length;i++){
				item = XMLDom4jUtils.appendChild(elem, "item");
				item.addAttribute("id",dto[i].getExchOutId() + dto[i].getDevCode());
				item.addAttribute("name",dto[i].getDevDesc());
			}
			return document.asXML();
		} catch (SQLException e) {
			throw new SystemException(e);
		}		
	}


	public String testMigrate(Long toBringDispId, Long fromBringDispId) {
	   return "1";
	}
	/**
	 * SQLException is wrapped directly. Any other failure from arrayToTreeXml, such as a null path
	 * code, is printed and rethrown as a SystemException that carries only its message.
	 */
	public String qryExchByAreaId(Long areaId) throws UOSException {
		WorkConfigExchQueryDAO dao = WorkConfigExchQueryDAOFactory.getDAO();
		ExchDto[] dto = null;

		try {
			dto = dao.qryExchByAreaId(areaId);
			return arrayToTreeXml(dto);

		} catch (SQLException e) {
			throw new SystemException(e);
		}catch(Exception e){
		    e.printStackTrace();
		    throw new SystemException(e.getMessage());
		}
	}

	
	  /**
	   * Builds a nested tree: a record's parent key is its path code up to the last dot. For
	   * example, "1", "1.2" and "1.2.5" produce three levels. Records must arrive parent first,
	   * because an item whose parent key has not been seen yet goes under the root, so "1.2"
	   * before "1" leaves both at top level.
	   */
	  public String arrayToTreeXml(ExchDto[] dto) throws Exception  {
		Element item = null;
		Document document = null;
		HashMap hashmap = new HashMap();
		try{
			DocumentFactory factory = new DocumentFactory();
			Element elem = factory.createElement(new QName("items"));
			document = factory.createDocument(elem);
	
			for (int i = 0; i < dto.length; i++) {
				String key = dto[i].getPathCode();
				// With no dot, the parent key is the whole code, so such a record nests only under
				// an earlier record with the same code.
				String preKey = key;
				int charIndex = key.lastIndexOf(".");
				if (charIndex >= 0)
					preKey = key.substring(0, charIndex);
				Element relatepElement = null;
				if (hashmap.containsKey(preKey)) {
					relatepElement = (Element) hashmap.get(preKey);
					item = XMLDom4jUtils.appendChild(relatepElement, "item");
				} else
					item = XMLDom4jUtils.appendChild(elem, "item");
	
				item.addAttribute("id", dto[i].getId());
				item.addAttribute("name", dto[i].getName());
				// Registered by its full code so that later descendants can find it. A duplicate
				// code replaces the earlier entry, and later children attach to the newest one.
				hashmap.put(key, item);
			}
		}
		catch(Exception e){ 
		   // Logs a fixed message and rethrows the original exception, so qryExchByAreaId still
		   // sees the real cause.
		   log.error("局向数据有误");
		   throw e;
		}
		finally{
	        hashmap.clear(); 
	        hashmap = null;
		}
		// document is non-null here, because any exception in the build has already been rethrown.
		return document.asXML();
		
	}

	/**
	 * Resolves areaId's parent through the DAO and returns the sub-area XML for that parent rather
	 * than for areaId itself.
	 */
	public String findSubAreasXml(Long areaId, String relateAreaId)
			throws UOSException {
		WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
		try {
			return findSubAreasXml(dao.queryParentIdByAreaId(areaId));
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
}
