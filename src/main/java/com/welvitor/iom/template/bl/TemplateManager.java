/*
 * Backs the template screens: it manages catalogs arranged as a dotted path-code tree, templates
 * filed under a catalog, versioned template defines under each template, and the tache/area
 * configuration rows tied to templates. Each public method fetches its DAOs from their factories
 * per call and runs name or version uniqueness checks before writing. It wraps SQLException in
 * SystemException and, after a successful write, sends an audit line through addSystemLog. Query
 * methods turn DAO lists into XML strings, either with dom4j or with hand-built StringBuffer
 * markup. The queryTemplateDef family picks the define for a tache and area, walking back along
 * the area's path code when the area itself yields nothing.
 */
package com.welvitor.iom.template.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.client.SystemLoggerClient;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.exception.UOSServiceException;
import com.zterc.uos.service.logger.dto.SystemLogDto;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.system.PBException;
import com.welvitor.iom.template.TemplateError;
import com.welvitor.iom.template.TemplateException;
import com.welvitor.iom.template.dao.template.TemplateDAO;
import com.welvitor.iom.template.dao.template.TemplateDAOFactory;
import com.welvitor.iom.template.dao.templateattr.TemplateAttrDAOFactory;
import com.welvitor.iom.template.dao.templatecatalog.TemplateCatalogDAO;
import com.welvitor.iom.template.dao.templatecatalog.TemplateCatalogDAOFactory;
import com.welvitor.iom.template.dao.templateconf.TemplateConfDAO;
import com.welvitor.iom.template.dao.templateconf.TemplateConfDAOFactory;
import com.welvitor.iom.template.dao.templatedefine.TemplateDefineDAO;
import com.welvitor.iom.template.dao.templatedefine.TemplateDefineDAOFactory;
import com.welvitor.iom.template.dao.templateservicecond.TemplateServiceCondDAO;
import com.welvitor.iom.template.dao.templateservicecond.TemplateServiceCondDAOFactory;
import com.welvitor.iom.template.dto.TemplateCatalogDto;
import com.welvitor.iom.template.dto.TemplateConfDto;
import com.welvitor.iom.template.dto.TemplateDefineDto;
import com.welvitor.iom.template.dto.TemplateDto;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Keeps no instance state, so one instance can serve many callers; the only shared data are the
 * static logger and the label strings below.
 */
public class TemplateManager {

	/**
	 * Shared by all instances; it records the catalog query's errors and info lines about log
	 * delivery and define selection.
	 */
	public static final Logger logger   = Logger.getLogger(com.welvitor.iom.template.bl.TemplateManager.class);
    /**
     * Operation and object labels are read once from CommonRes when the class loads. Audit details
     * are built by joining them, e.g.
     * LOG_ADD+LOG_WO_TEMP_CATA+","+LOG_OPERATOR+":"+name+","+LOG_WO_TEMP_CATA_ID+":"+id.
     */
    private static String LOG_ADD = CommonRes.get("oper_add");
    private static String LOG_DELETE = CommonRes.get("oper_delete");
    private static String LOG_MODIFY = CommonRes.get("oper_modify");
    private static String LOG_SAVE_AS = CommonRes.get("oper_saveas");
    private static String LOG_WO_TEMP = CommonRes.get("wo_template");
    private static String LOG_WO_TEMP_ID = CommonRes.get("wo_template_id");
    private static String LOG_WO_TEMP_CATA = CommonRes.get("wo_template_catalog");
    private static String LOG_WO_TEMP_CATA_ID = CommonRes.get("wo_template_catalog_id");
    private static String LOG_WO_TEMP_DEFI = CommonRes.get("wo_template_define");
    private static String LOG_WO_TEMP_DEFI_ID = CommonRes.get("wo_template_define_id");
    
    /**
     * LOG_OPERATOR and LOG_LOG also go into audit text. LOG_ENABLE, LOG_LOCKED, LOG_INVALID and
     * LOG_DELETED double as the labels transformState returns for define state codes, and
     * LOG_ENABLE and LOG_FORCE_DISABLE also prefix activation audit lines.
     */
    private static String LOG_OPERATOR = CommonRes.get("operator");
    private static String LOG_LOG = CommonRes.get("log");
    private static String LOG_ENABLE = CommonRes.get("enable");
    private static String LOG_FORCE_DISABLE = CommonRes.get("force_disable");
    private static String LOG_LOCKED = CommonRes.get("locked");
    private static String LOG_INVALID = CommonRes.get("invalid");
    private static String LOG_DELETED = CommonRes.get("deleted");

	public TemplateManager(){
	}
	
	/**
	 * 取得所有模板目录
	 * @param areaId
	 * @return
	 * @throws TemplateException
	 * @throws UOSException
	 */
	public String qryAllTemplateCatalogXml(Long areaId)
		throws TemplateException, UOSException
	{
		// Maps each catalog's pathCode to the element written for it, so a later catalog can find
		// its parent element by the parent's pathCode.
		HashMap<String, Object> elements = new HashMap<String, Object>();
		Document document = null;
		Element root = null;
		
		TemplateCatalogDAO templateCatalogDAO = TemplateCatalogDAOFactory.getDAO();
		
		try
		{
			document = XMLDom4jUtils.createDocument();

			root = document.addElement(new QName("items"));
			// The catalogs are handled in the order the DAO returns them; a child is nested only
			// if its parent appeared earlier in that order.
			List<TemplateCatalogDto> templCataList = templateCatalogDAO.qryAllTemplateCatalog(areaId);
			Iterator<TemplateCatalogDto> it = templCataList.iterator();
			if (templCataList != null)
			{
				while (it.hasNext()) {
					TemplateCatalogDto dto = it.next();
					Element parentElm = null;
					Long templateCatalogId = dto.getId();
					Long parentCtgId = dto.getParentTemplateCtagId();
					String pathCode = dto.getPathCode();
					// The parent key is the pathCode minus its last dot segment, so "10.11.12"
					// gives "10.11". A top-level code such as "10" has no dot, so the key stays
					// "10". That key is not in the map yet, so the catalog goes under the root.
					String parentPathCode = pathCode;
					if(pathCode.lastIndexOf(".") >= 0)
						parentPathCode = pathCode.substring(0, pathCode.lastIndexOf("."));
					// When no element is registered for the parent key, the item is attached
					// directly to the root "items" element instead of raising an error.
					if(elements.containsKey(parentPathCode))
					{
						parentElm = (Element) elements.get(parentPathCode);
						parentElm = XMLDom4jUtils.appendChild(parentElm, "item");
					}
					else
						parentElm = XMLDom4jUtils.appendChild(root, "item");
						
					parentElm.addAttribute("id", String.valueOf(templateCatalogId));
					parentElm.addAttribute("templateCtagName", dto.getTemplateCtagName());
					parentElm.addAttribute("comments", dto.getComments());
					parentElm.addAttribute("pathCode", pathCode);
					parentElm.addAttribute("pathName", dto.getPathName());
					
					// Registered after its attributes are set, so the catalogs that follow can
					// nest under it; a repeated pathCode replaces the earlier entry.
					elements.put(pathCode, parentElm);
				}
			}//if 2
		}//try 1
		catch(XMLDocException xmldoce){
			// Each caught exception is logged by its message and rethrown, with SQLException
			// wrapped in SystemException to fit the declared UOSException.
			logger.error(xmldoce.getMessage());
			throw xmldoce;
		}
		catch(RequiredException re){
			logger.error(re.getMessage());
			throw re;
		}
		catch(SQLException sqle){
			logger.error(sqle.getMessage());
			throw new SystemException(sqle);
		}
		// Serialises the whole tree, e.g. <items><item id="1" pathCode="1"><item id="2"
		// pathCode="1.2"/></item></items> (other attributes trimmed).
		return document.asXML();
	}//qryAllTemplateCatalogXml

	/**
	 * 新增模板目录
	 * @param TemplateCatalogDto dto
	 * @throws TemplateException
	 * @throws UOSException
	 */
	public TemplateCatalogDto addTemplateCatalog(TemplateCatalogDto dto,Long staffId, String operatorName)
		throws TemplateException, UOSException
	{
		// Checks the name among sibling catalogs of the same parent before any sequence value is
		// drawn. A non-zero count raises TEMPLATE_ERR001, so a rejected name consumes no id.
		TemplateCatalogDAO templateCatalogDAO = TemplateCatalogDAOFactory.getDAO();
		int i = 0;
		try 
		{
			/*判断该模板名在同一目录下是否唯一*/
			i = templateCatalogDAO.qrySubTemplateCatalogByName(dto.getTemplateCtagName(),dto.getParentTemplateCtagId());
			if(i != 0){
				TemplateError error = new TemplateError("TEMPLATE_ERR001");
				throw new TemplateException(error,"");
			}
			// The new id comes from the TM_TEMPLATE_CATALOG sequence and also becomes the last
			// segment of the path code.
			Long sequence = SequenceGenerator.getSequenceValue("TM_TEMPLATE_CATALOG",9);
			dto.setId(new Long(sequence.longValue()));
			//目录代码与路径
			if(dto.getPathCode() == null || dto.getPathCode().equals("")){
				dto.setPathCode(sequence+"");
			}
			else{
				dto.setPathCode(dto.getPathCode()+"."+sequence);
			}
			//模板目录名
			if(dto.getPathName() != null){
				dto.setPathName(dto.getPathName()+"/"+dto.getTemplateCtagName());
			}
			else{
				dto.setPathName(dto.getTemplateCtagName());
			}
			// Inserted only after the id, pathCode and pathName are filled in. The audit line is
			// sent after the insert, so a failed insert writes no audit line.
			templateCatalogDAO.insertTemplateCatalog(dto);
			addSystemLog(staffId, LOG_ADD+LOG_WO_TEMP_CATA+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_CATA_ID+":"+sequence);//log
		}
		catch(TooLongException tle){
			throw tle;
		}
		catch(RequiredException re){
			throw re;
		}
		catch(SQLException sqle){
			throw new SystemException(sqle);
		}
		// Returns the same dto instance, now carrying the generated id, pathCode and pathName.
		return dto;
	}//addTemplateCatalog
	
	/**
	 * 更新模板目录
	 * @param TemplateCatalogDto dto
	 * @throws TemplateException
	 * @throws UOSException
	 */		
	public TemplateCatalogDto modTemplateCatalog(TemplateCatalogDto dto,Long staffId, String operatorName)
	 	throws TemplateException, UOSException
	{
	 	// Unlike addTemplateCatalog, the sibling-name check also passes the catalog's own id,
	 	// through the three-argument DAO overload.
	 	TemplateCatalogDAO templateCatalogDAO = TemplateCatalogDAOFactory.getDAO();
	 	int i = 0;
	 	try 
	 	{
	 		i = templateCatalogDAO.qrySubTemplateCatalogByName(dto.getTemplateCtagName(),dto.getParentTemplateCtagId(),dto.getId());
	 		if(i != 0){
				TemplateError error = new TemplateError("TEMPLATE_ERR001");
				throw new TemplateException(error,"");
			}
			// pathCode and pathName are written as the dto carries them; nothing here rebuilds
			// them when the name changes.
			templateCatalogDAO.updateTemplateCatalog(dto);
			addSystemLog(staffId, LOG_MODIFY+LOG_WO_TEMP_CATA+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_CATA_ID+":"+dto.getId());//log	
			
		}
		catch(TooLongException tle){
			throw tle;			
		}
		catch(RequiredException re){
			throw re;
		}
		catch(SQLException sqle){
			throw new SystemException(sqle);
		}
		return dto;
	}//modTemplateCatalog
	
	/**
	 * 删除模板目录
	 * @param int templateCtagId
	 * @throws UOSException
	 */	
	public void delTemplateCatalog(int templateCtagId,Long staffId, String operatorName)
	 	throws UOSException
	{
		// Deletes by this id alone, boxed from int to Long for the DAO call, then sends the audit
		// line.
		TemplateCatalogDAO templateCatalogDAO = TemplateCatalogDAOFactory.getDAO(); 	

		try {
			templateCatalogDAO.deleteTemplateCatalog(new Long(templateCtagId));
			addSystemLog(staffId, LOG_DELETE+LOG_WO_TEMP_CATA+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_CATA_ID+":"+templateCtagId);//log	
		}
		catch(RequiredException re){
			throw re;
		}
		catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}//delTemplateCatalog
	
	/**
	 * 根据模板目录ID取得所有模板与模板定义
	 * @param templateCatalogId
	 * @return
	 * @throws UOSException
	 */
	public String qryTemplateAndDefineByCtgId(int templateCatalogId)
		throws UOSException
	{
		// Maps each template id to its "item" element, so the defines read afterwards can be
		// nested under their template.
		HashMap<Long, Object> templateDatas = new HashMap<Long, Object>();
		Document document = null;
		Element root = null;
		List<TemplateDto> templList;
		
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		
		try
		{
			document = XMLDom4jUtils.createDocument();
			root = document.addElement(new QName("items"));

			// Templates come from the chosen catalog, but defines are read for all templates. The
			// containsKey test below drops the defines of templates outside this catalog.
			templList = templateDAO.selectTemplateByCatalogId(templateCatalogId);		
			List<TemplateDefineDto> templDefList = templateDefineDAO.selectAllTemplateDefine();

			Iterator<TemplateDto> itTemplList = templList.iterator();
			if(templList.size()!=0){						
				while (itTemplList.hasNext()) {
					TemplateDto dto = itTemplList.next();
					Long templateId = dto.getId();
					// Template rows become top-level items with showType "1". Define-only
					// attributes are set to empty strings, so both kinds of item carry the same
					// attribute names.
					Element dataElm = XMLDom4jUtils.appendChild(root, "item");
					templateDatas.put(templateId, dataElm);
						
					dataElm.addAttribute("templateId", String.valueOf(templateId));
					dataElm.addAttribute("templateName", dto.getTemplateName());
					dataElm.addAttribute("areaName", dto.getAreaName());
					dataElm.addAttribute("versionCurrent", dto.getVersionCurrent());
						dataElm.addAttribute("version", "");
					dataElm.addAttribute("comments", dto.getComments());
						dataElm.addAttribute("state", "");
						dataElm.addAttribute("stateCode", "");
					// Uses String.valueOf rather than the yyyy-MM-dd HH:mm:ss format applied to
					// define dates below.
					dataElm.addAttribute("stateDate", String.valueOf(dto.getStatedate()));
						dataElm.addAttribute("effDate", "");
						dataElm.addAttribute("expDate", "");
						dataElm.addAttribute("createDate", "");

						dataElm.addAttribute("showType", "1");
									
						dataElm.addAttribute("templateDefineId", "");
						dataElm.addAttribute("defineComments", "");
				}//while
			}//if 2
								
			// Second pass: each define whose templateId was collected above becomes a child item
			// with showType "2". Its version is shown as templateName and its state code is turned
			// into a label by transformState.
			Iterator<TemplateDefineDto> it=templDefList.iterator();;
			if(templDefList.size()!=0){
				while (it.hasNext()) {
					TemplateDefineDto defDto = it.next();
					Long templateId = defDto.getTemplateId();
					if(templateDatas.containsKey(templateId)){
						Element parentElm = (Element)templateDatas.get(templateId);
						Element dataElm = XMLDom4jUtils.appendChild(parentElm, "item");
							
						dataElm.addAttribute("templateId", String.valueOf(templateId));
						dataElm.addAttribute("templateName", defDto.getVersion());
						dataElm.addAttribute("areaName", "");
						dataElm.addAttribute("versionCurrent", "");
						dataElm.addAttribute("version", defDto.getVersion());
						dataElm.addAttribute("comments", "");
						// A code that contains none of the codes transformState knows gives a null
						// label for "state", while "stateCode" still carries the raw code.
						dataElm.addAttribute("state", transformState(defDto.getTemplateDefineStateCode()));
						dataElm.addAttribute("stateCode", defDto.getTemplateDefineStateCode());
							
						// The formatter is created for each element, so no SimpleDateFormat
						// instance is shared between calls or threads.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// The four dates are formatted in this order. Any exception ends the block
						// and the remaining dates stay unset, but showType, templateDefineId and
						// defineComments are still added.
						try{
							dataElm.addAttribute("stateDate", sdf.format(defDto.getStateDate()));
							dataElm.addAttribute("expDate", sdf.format(defDto.getExpDate()));
							dataElm.addAttribute("effDate", sdf.format(defDto.getEffDate()));
							dataElm.addAttribute("createDate", sdf.format(defDto.getCreateDate()));
						}
						catch(Exception e){							
						}
						dataElm.addAttribute("showType", "2");
						dataElm.addAttribute("templateDefineId", String.valueOf(defDto.getId()));
						dataElm.addAttribute("defineComments", defDto.getComments());
					}				
				}//while
			}//if2							
		}//try 1
		catch(XMLDocException xe){
			throw xe;
		}
		catch(SQLException sqle){
			throw new SystemException(sqle);
		}
		
		// The result is an <items> root whose template items each hold their define items.
		return document.asXML(); 
	}//qryTemplateAndDefineByCtgId
	
	/**
	 * 根据模板目录ID与地域取得所有模板与模板定义
	 * @param templateCatalogId
	 * @param areaPathCode
	 * @return
	 * @throws UOSException
	 */
	public String qryTemplateAndDefineByCtgIdAndAreaPathCode(int templateCatalogId, long areaPathCode)
			throws UOSException
	{
		// Uses the same two-pass build as qryTemplateAndDefineByCtgId; only the template list
		// differs, since it is filtered by area path code as well as catalog.
		HashMap<Long, Object> templateDatas = new HashMap<Long, Object>();
		Document document = null;
		Element root = null;
		List<TemplateDto> templList;
		
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		
		try
		{
			document = XMLDom4jUtils.createDocument();
			root = document.addElement(new QName("items"));

			// The area filter applies to templates only; defines are still loaded for all
			// templates and matched by templateId.
			templList = templateDAO.selectTemplateByCatalogIdAndAreaPathCode(templateCatalogId, areaPathCode);
			
			List<TemplateDefineDto> templDefList = templateDefineDAO.selectAllTemplateDefine();

			Iterator<TemplateDto> itTemplList = templList.iterator();
			if(templList.size()!=0){						
				while (itTemplList.hasNext()) {
					TemplateDto dto = itTemplList.next();
					Long templateId = dto.getId();
					Element dataElm = XMLDom4jUtils.appendChild(root, "item");
					templateDatas.put(templateId, dataElm);
						
					dataElm.addAttribute("templateId", String.valueOf(templateId));
					dataElm.addAttribute("templateName", dto.getTemplateName());
					dataElm.addAttribute("areaName", dto.getAreaName());
					dataElm.addAttribute("versionCurrent", dto.getVersionCurrent());
						dataElm.addAttribute("version", "");
					dataElm.addAttribute("comments", dto.getComments());
						dataElm.addAttribute("state", "");
						dataElm.addAttribute("stateCode", "");
					dataElm.addAttribute("stateDate", String.valueOf(dto.getStatedate()));
						dataElm.addAttribute("effDate", "");
						dataElm.addAttribute("expDate", "");
						dataElm.addAttribute("createDate", "");

						dataElm.addAttribute("showType", "1");
									
						dataElm.addAttribute("templateDefineId", "");
						dataElm.addAttribute("defineComments", "");
				}//while
			}//if 2
								
			Iterator<TemplateDefineDto> it=templDefList.iterator();;
			if(templDefList.size()!=0){
				while (it.hasNext()) {
					TemplateDefineDto defDto = it.next();
					Long templateId = defDto.getTemplateId();
					// Defines of templates that the area filter removed have no entry in
					// templateDatas and are skipped.
					if(templateDatas.containsKey(templateId)){
						Element parentElm = (Element)templateDatas.get(templateId);
						Element dataElm = XMLDom4jUtils.appendChild(parentElm, "item");
							
						dataElm.addAttribute("templateId", String.valueOf(templateId));
						dataElm.addAttribute("templateName", defDto.getVersion());
						dataElm.addAttribute("areaName", "");
						dataElm.addAttribute("versionCurrent", "");
						dataElm.addAttribute("version", defDto.getVersion());
						dataElm.addAttribute("comments", "");
						dataElm.addAttribute("state", transformState(defDto.getTemplateDefineStateCode()));
						dataElm.addAttribute("stateCode", defDto.getTemplateDefineStateCode());
							
						// The formatter is local to this element, and a formatting failure leaves
						// the remaining date attributes of this define unset.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try{
							dataElm.addAttribute("stateDate", sdf.format(defDto.getStateDate()));
							dataElm.addAttribute("expDate", sdf.format(defDto.getExpDate()));
							dataElm.addAttribute("effDate", sdf.format(defDto.getEffDate()));
							dataElm.addAttribute("createDate", sdf.format(defDto.getCreateDate()));
						}
						catch(Exception e){							
						}
						dataElm.addAttribute("showType", "2");
						dataElm.addAttribute("templateDefineId", String.valueOf(defDto.getId()));
						dataElm.addAttribute("defineComments", defDto.getComments());
					}				
				}//while
			}//if2							
		}//try 1
		catch(XMLDocException xe){
			throw xe;
		}
		catch(SQLException sqle){
			throw new SystemException(sqle);
		}
		
		return document.asXML(); 
	}//qryTemplateAndDefineByCtgIdAndAreaPathCode
	
	/**
	 * 根据模板目录ID与地域ID取得所有模板
	 * @param templateCatalogId
	 * @return
	 * @throws UOSException
	 */
	public String qryTemplateByCtgIdAndAreaPathCode(int templateCatalogId, long areaPathCode)
			throws UOSException
	{
		// Builds only the template level of the catalog-and-area query: every item gets showType
		// "1" and empty define attributes, and no define rows are read.
		HashMap<Long, Object> templateDatas = new HashMap<Long, Object>();
		Document document = null;
		Element root = null;
		List<TemplateDto> templList;
		
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		
		try
		{
			document = XMLDom4jUtils.createDocument();
			root = document.addElement(new QName("items"));

			templList = templateDAO.selectTemplateByCatalogIdAndAreaPathCode(templateCatalogId, areaPathCode);

			Iterator<TemplateDto> itTemplList = templList.iterator();
			if(templList.size()!=0){						
				while (itTemplList.hasNext()) {
					TemplateDto dto = itTemplList.next();
					Long templateId = dto.getId();
					Element dataElm = XMLDom4jUtils.appendChild(root, "item");
					templateDatas.put(templateId, dataElm);
						
					dataElm.addAttribute("templateId", String.valueOf(templateId));
					dataElm.addAttribute("templateName", dto.getTemplateName());
					dataElm.addAttribute("areaName", dto.getAreaName());
					dataElm.addAttribute("versionCurrent", dto.getVersionCurrent());
						dataElm.addAttribute("version", "");
					dataElm.addAttribute("comments", dto.getComments());
						dataElm.addAttribute("state", "");
						dataElm.addAttribute("stateCode", "");
					dataElm.addAttribute("stateDate", String.valueOf(dto.getStatedate()));
						dataElm.addAttribute("effDate", "");
						dataElm.addAttribute("expDate", "");
						dataElm.addAttribute("createDate", "");

						dataElm.addAttribute("showType", "1");
									
						dataElm.addAttribute("templateDefineId", "");
						dataElm.addAttribute("defineComments", "");
				}//while
			}//if 2
								
		}//try 1
		catch(XMLDocException xe){
			throw xe;
		}
		catch(SQLException sqle){
			throw new SystemException(sqle);
		}
		
		return document.asXML(); 
	}//qryTemplateByCtgIdAndAreaPathCode
	
	/**
	 * 将模板定义状态转换成统一格式
	 * @param templateDefineStateCode
	 * @return
	 */
	private String transformState(String templateDefineStateCode)
	{
		// Matches by substring, testing 10A, 10B, 10C and 10X in that order, so the first one
		// found anywhere in the code wins. For example, "10B" gives the locked label, and a code
		// containing none of them returns null.
		String strState = null;
			
		if(templateDefineStateCode.indexOf("10A") != -1)
			strState = LOG_ENABLE;
		else if(templateDefineStateCode.indexOf("10B") != -1)
			strState = LOG_LOCKED;
		else if(templateDefineStateCode.indexOf("10C") != -1)
			strState = LOG_INVALID;
		else if(templateDefineStateCode.indexOf("10X") != -1)
			strState = LOG_DELETED;					
		
		return strState;	
	}
	
	//删除模板定义
	public void delTemplateDefine(Long defineID, Long staffId, String operatorName) throws UOSException
	{
		// Looks the define up first; an unknown id does nothing and sends no audit line.
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		TemplateDefineDto templateDefineDto = null;
		String defineStateCode = null;
		try {
			templateDefineDto=templateDefineDAO.selectTemplateDefineById(defineID);
			if(templateDefineDto!=null){
				defineStateCode = templateDefineDto.getTemplateDefineStateCode();
				// Only an exact "10A" code is refused, with TEMPLATE_ERR003; transformState labels
				// that code as enabled. Any other state, including null, lets the delete go ahead.
				if(defineStateCode!=null&&defineStateCode.equals("10A")){
					TemplateError error = new TemplateError("TEMPLATE_ERR003");
					throw new TemplateException(error,"");
				}
				else{
					templateDefineDAO.deleteTemplateDefine(defineID);
					addSystemLog(staffId, LOG_DELETE+LOG_WO_TEMP_DEFI+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_DEFI_ID+":"+defineID.longValue());//log	
				}
			}
		} catch (RequiredException re) {
			throw re;
		} catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
	}
	
	//删除模板（同时删除模版配置）
	public void delTemplate(Long templateID, Long staffId, String operatorName) throws UOSException
	{
		// The configuration rows listed for the template are deleted before the template row
		// itself.
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		TemplateConfDAO templateConfDAO = TemplateConfDAOFactory.getDAO();
		List<TemplateConfDto> templateConfDtoList = null;
		TemplateConfDto templateConfDtoArray[] = null;
		try {
			templateConfDtoList = templateConfDAO.selectTemplateConfByTmId(templateID);
			templateConfDtoArray = templateConfDtoList.toArray(new TemplateConfDto[templateConfDtoList.size()]);
			//先删除模板配置
			if(templateConfDtoArray!=null){
				for(int i = 0;i<templateConfDtoArray.length;i++){
					// Each configuration row is removed by its tache id and area id, the same pair
					// that delTemplateTemplateCond takes, not by template id.
					templateConfDAO.deleteTemplateConf(templateConfDtoArray[i].getTacheId(),templateConfDtoArray[i].getAreaId());
				}
			}			
			templateDAO.deleteTemplate(templateID);
			addSystemLog(staffId, LOG_DELETE+LOG_WO_TEMP+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_ID+":"+templateID.longValue());//log	
		}
		catch (RequiredException re) {
			throw re;
		} catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
	}
	
	//激活模板定义
	/**
	 * 激活模板定义 
	 * @param defineId 活动版本
	 * @throws UOSException
	 */
	public void activateTemplateDefine(long defineId, Long staffId, String operatorName)
			throws UOSException 
	{
		// Activation runs in four steps. It reads the target define, points the template's current
		// version at the define's version, forces every define of that template that is currently
		// active to inactive with one audit line each, and then activates the target.
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		TemplateDefineDto defineDto = null;
		Long templateId = null;
		String version = null;
		List<TemplateDefineDto> activeDefines = new ArrayList<TemplateDefineDto>();
		try 
		{
			// If the define is not found, templateId and version stay null and are still passed to
			// updateCurrentVersion and selectActiveTemplateDefine.
			defineDto = templateDefineDAO.selectTemplateDefByDefId(defineId);
			if(defineDto!=null){
				templateId = defineDto.getTemplateId();
				version = defineDto.getVersion();
			}
			templateDAO.updateCurrentVersion(version, templateId);
			
			// The active list is read before the target is activated, so it holds the defines
			// active until now. If the target was already active, it is inactivated here and
			// activated again just below.
			activeDefines = templateDefineDAO.selectActiveTemplateDefine(templateId);
			if(activeDefines!=null&&activeDefines.size()>0)
			{
				Iterator<TemplateDefineDto> it = activeDefines.iterator();
				TemplateDefineDto tmpDto = null;
				while(it.hasNext()){
					tmpDto = it.next();
					// Defines without an id are skipped, so they are neither inactivated nor
					// logged.
					if(tmpDto.getId()!=null){
						templateDefineDAO.inactivateTemplateDefine(tmpDto.getId());
						//log
						addSystemLog(staffId, LOG_FORCE_DISABLE+LOG_WO_TEMP_DEFI+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_DEFI_ID+":"+tmpDto.getId());//log	
					}
				}
			}
			// Runs after the other active defines are switched off, so the target is the one
			// activated by this call.
			templateDefineDAO.activateTemplateDefine(defineId);
			addSystemLog(staffId, LOG_ENABLE+LOG_WO_TEMP_DEFI+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_DEFI_ID+":"+defineId);//log	
		} 
		catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
	}
	
	//强行置为无效模板定义
	/**
	 * 强行置为无效模板定义
	 * @param defineId 无效版本
	 * @throws UOSException
	 */
	public void inactivateTemplateDefine(long defineId, Long staffId, String operatorName) throws UOSException 
	{
		// Uses the DAO's inactivateTemplateDefineByForce call rather than the plain inactivation
		// used during activation, and leaves the template's current version untouched.
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		try {
			templateDefineDAO.inactivateTemplateDefineByForce(defineId);
			addSystemLog(staffId,LOG_FORCE_DISABLE+ LOG_WO_TEMP_DEFI+ ","+ LOG_OPERATOR+ ":"+ operatorName+ ","+ LOG_WO_TEMP_DEFI_ID+ ":"+ defineId);//log	
		} 
		catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
	}
		
	//新增模板（同时新增模板定义）
	public TemplateDto addTemplate(TemplateDto templateDto,Long staffId, String operatorName)
		throws UOSException
	{
		// Creates the template and, when the dto carries one, its first define, applying the same
		// name and version checks as addTemplateDefine.
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		List<TemplateDefineDto> templDefValidList = new ArrayList<TemplateDefineDto>();
		List<TemplateDefineDto> templDefVersionList = new ArrayList<TemplateDefineDto>();
		int i = 0;	
		try {
			//判断该模板名在同一目录下是否唯一
			i = templateDAO.qrySubTemplateByName(templateDto.getTemplateName(),templateDto.getTemplateCtagId());
			if(i != 0){
				TemplateError error = new TemplateError("TEMPLATE_ERR009");
				throw new TemplateException(error,"");
			}
			// Ids come from two separate sequences: TM_TEMPLATE for the template and
			// TM_TEMPLATE_DEFINE for the define.
			Long templateId = SequenceGenerator.getSequenceValue("TM_TEMPLATE",9);
			if(templateDto!=null){
				templateDto.setId(new Long(templateId));			
				// The template row is inserted and logged before the define is checked, so
				// TEMPLATE_ERR004 or TEMPLATE_ERR005 is thrown after this insert has run.
				templateDAO.insertTemplate(templateDto);
				addSystemLog(staffId, LOG_ADD+LOG_WO_TEMP+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_ID+":"+templateId);//log
				// A define id is drawn even when the dto carries no define.
				Long defineId = SequenceGenerator.getSequenceValue("TM_TEMPLATE_DEFINE",9);
				TemplateDefineDto defineDto = templateDto.getTemplateDefineDto();									
				if(defineDto != null){
					defineDto.setId(new Long(defineId));
					// The define gets its new id and the new templateId before the checks, which
					// receive the whole dto. A hit from qryTemplateDefineValid raises
					// TEMPLATE_ERR004, and one from qryTemplateDefineVersion raises
					// TEMPLATE_ERR005.
					defineDto.setTemplateId(new Long(templateId));							
					templDefValidList = templateDefineDAO.qryTemplateDefineValid(defineDto);
					if(templDefValidList.size() != 0){
						TemplateError error = new TemplateError("TEMPLATE_ERR004");
						throw new TemplateException(error,"");
					}
					templDefVersionList = templateDefineDAO.qryTemplateDefineVersion(defineDto);
					if(templDefVersionList.size() != 0){
						TemplateError error = new TemplateError("TEMPLATE_ERR005");
						throw new TemplateException(error,"");
					}							
					templateDefineDAO.insertTemplateDefine(defineDto);
					addSystemLog(staffId, LOG_ADD+LOG_WO_TEMP_DEFI+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_DEFI_ID+":"+defineId);//log	
				}
			}
	   	} 
		catch (TooLongException tle) {
			throw tle;
		}
		catch (RequiredException re) {
			throw re;
		} 
		catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
		// Returns the input dto with its id set; its define, if present, has its id and templateId
		// set as well.
		return templateDto;		
	}
	
	//更新模板
	public TemplateDto updateTemplate(TemplateDto templateDto,Long staffId, String operatorName)
		throws UOSException
	{
		// Runs the same sibling-name check as addTemplate, but passes the template's own id to the
		// three-argument overload.
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		int i = 0;
		try {
			//避免同级目录下同名校验
			i = templateDAO.qrySubTemplateByName(templateDto.getTemplateName(),templateDto.getTemplateCtagId(),templateDto.getId());
			if(i != 0){
				TemplateError error = new TemplateError("TEMPLATE_ERR009");
				throw new TemplateException(error,"");
			}
			templateDAO.updateTemplate(templateDto);
			addSystemLog(staffId, LOG_MODIFY+LOG_WO_TEMP+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_ID+":"+templateDto.getId());//log	
	   	} 
		catch (TooLongException tle) {
			throw tle;
		}
		catch (RequiredException re) {
			throw re;
		} 
		catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
		return templateDto;		
	}

	//新增模板定义
	public TemplateDefineDto addTemplateDefine(TemplateDefineDto defineDto,Long staffId, String operatorName)
		throws UOSException
	{
		// Both checks see the dto as the caller filled it, before any id is assigned; a hit raises
		// TEMPLATE_ERR004 or TEMPLATE_ERR005.
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		List<TemplateDefineDto> templDefValidList = new ArrayList<TemplateDefineDto>();
		List<TemplateDefineDto> templDefVersionList = new ArrayList<TemplateDefineDto>();
		try {
			/*判断模板定义名在同一模板下是否唯一 */
			templDefValidList = templateDefineDAO.qryTemplateDefineValid(defineDto);
			if(templDefValidList.size() != 0){
				TemplateError error = new TemplateError("TEMPLATE_ERR004");
				throw new TemplateException(error,"");
			}
			/*判断模板版本在同一模板下是否唯一 */
			templDefVersionList = templateDefineDAO.qryTemplateDefineVersion(defineDto);
			if(templDefVersionList.size() != 0){
				TemplateError error = new TemplateError("TEMPLATE_ERR005");
				throw new TemplateException(error,"");
			}
			// The id is drawn only after both checks pass, so a rejected define consumes no
			// sequence value.
			long defineId = SequenceGenerator.getSequenceValue("TM_TEMPLATE_DEFINE",9);
			defineDto.setId(new Long(defineId));
			templateDefineDAO.insertTemplateDefine(defineDto);
			addSystemLog(staffId, LOG_ADD+LOG_WO_TEMP_DEFI+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_DEFI_ID+":"+defineId);//log	
	   	}
		catch (TooLongException tle) {
			throw tle;
		}
		catch (RequiredException re) {
			throw re;
		} 
		catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
		return defineDto;		
	}	
	
	//更新模板定义
	public TemplateDefineDto updateTemplateDefine(TemplateDefineDto defineDto, String versionOld,Long staffId, String operatorName)
		throws UOSException
	{
		// Read up front for the audit line; this method never changes the dto's id.
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		List<TemplateDefineDto> templDefValidList = new ArrayList<TemplateDefineDto>();
		List<TemplateDefineDto> templDefVersionList = new ArrayList<TemplateDefineDto>();
		Long defId = defineDto.getId();					
		try {
			/*判断模板定义名在同一模板下是否唯一 */
			templDefValidList = templateDefineDAO.qryUpdateTemplateDefineValid(defineDto);
			if(templDefValidList.size() != 0){
				TemplateError error = new TemplateError("TEMPLATE_ERR004");
				throw new TemplateException(error,"");
			}
			/*判断模板版本在同一模板下是否唯一 */
			templDefVersionList = templateDefineDAO.qryTemplateDefineVersion(defineDto);
			if(templDefVersionList.size() != 0){
				if(!defineDto.getVersion().equals(versionOld)){
					TemplateError error = new TemplateError("TEMPLATE_ERR005");
					throw new TemplateException(error,"");					
				}
			}
			
			templateDefineDAO.updateTemplateDefine(defineDto);
			addSystemLog(staffId, LOG_MODIFY+LOG_WO_TEMP_DEFI+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_DEFI_ID+":"+defId);//log	
	   	}
		catch (TooLongException tle) {
			throw tle;
		}
		catch (RequiredException re) {
			throw re;
		} 
		catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
		return defineDto;		
	}	
	
	/**
	 * 另存模板
	 * @param templateDto
	 * @throws UOSException
	 */
	public TemplateDto saveTemplate(TemplateDto templateDto,Long staffId, String operatorName)
	throws UOSException
	{
		// Save-as for a template: copies a stored template under a new id, name, catalog and area,
		// and copies one of its defines into a new define in state "10B".
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		TemplateAttrDAOFactory.getDAO();
		int i = 0;	
		try {
			// The new name must be unique in the target catalog, otherwise TEMPLATE_ERR009 is
			// raised.
			i = templateDAO.qrySubTemplateByName(templateDto.getTemplateName(),templateDto.getTemplateCtagId());
			if(i != 0){
				TemplateError error = new TemplateError("TEMPLATE_ERR009");
				throw new TemplateException(error,"");
			}
			
			// The stored template is read by the dto's id, which names the source; fields the dto
			// does not override come from that stored row.
			TemplateDto newTemplateDto = templateDAO.selectTemplateById(templateDto.getId());
			Long templateId = SequenceGenerator.getSequenceValue("TM_TEMPLATE",9);
			if(templateDto!=null){
				newTemplateDto.setId(new Long(templateId));
				newTemplateDto.setTemplateName(templateDto.getTemplateName());
				newTemplateDto.setTemplateCtagId(templateDto.getTemplateCtagId());
				newTemplateDto.setAreaId(templateDto.getAreaId());

				templateDAO.insertTemplate(newTemplateDto);
				addSystemLog(staffId, LOG_SAVE_AS+LOG_WO_TEMP+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_ID+":"+templateId);//log
								
				Long defineId = SequenceGenerator.getSequenceValue("TM_TEMPLATE_DEFINE",9);
				TemplateDefineDto defineDto = templateDto.getTemplateDefineDto();
				// The source define is fetched by the id in the dto's define. This lookup must
				// come before that define is given its new id below, or the source id would be
				// lost.
				TemplateDefineDto newDefineDto = templateDefineDAO.selectTemplateDefineById(templateDto.getTemplateDefineDto().getId());
				if(defineDto != null){
					defineDto.setId(new Long(defineId));
					defineDto.setTemplateId(new Long(templateId));
					// Comments, content and version are copied from the source define. The version
					// is then overwritten by templateDto.getVersionCurrent(), and the state is
					// fixed to "10B", which transformState shows as the locked label.
					defineDto.setComments(newDefineDto.getComments());
					defineDto.setTemplateContent(newDefineDto.getTemplateContent());
					defineDto.setVersion(newDefineDto.getVersion());
					
					defineDto.setTemplateDefineStateCode("10B");
					defineDto.setVersion(templateDto.getVersionCurrent());
					// Content is written by a separate call after the insert, converted with
					// String.getBytes and so in the platform default charset. A null source
					// content skips that call.
					templateDefineDAO.insertTemplateDefine(defineDto);
					addSystemLog(staffId, LOG_SAVE_AS+LOG_WO_TEMP_DEFI+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_DEFI_ID+":"+defineId);//log	
					if(newDefineDto.getTemplateContent()!=null){
						templateDefineDAO.setTemplateDefineContent(defineId, newDefineDto.getTemplateContent().getBytes());
					}
				}		
			}
	   	} 
		catch (TooLongException tle) {
			throw tle;
		}
		catch (RequiredException re) {
			throw re;
		} 
		catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
		// Returns the input dto, not the copied template; its define now holds the new define id
		// and template id.
		return templateDto;	
	}

	/**
	 * 另存模板定义
	 * @param defineDto
	 * @throws UOSException
	 */
	public TemplateDefineDto saveTemplateDefine(TemplateDefineDto defineDto, Long staffId, String operatorName)
		throws UOSException
	{
		// Copies an existing define as a new define. dto.getId() names the source define and is
		// replaced by a fresh id before the insert.
		TemplateDefineDAO templateDefineDAO = TemplateDefineDAOFactory.getDAO();
		TemplateDefineDto defineDtoNew = null;
		List<TemplateDefineDto> templDefValidList = new ArrayList<TemplateDefineDto>();
		List<TemplateDefineDto> templDefVersionList = new ArrayList<TemplateDefineDto>();
		try {
			/*判断模板定义名在同一模板下是否唯一 */
			templDefValidList = templateDefineDAO.qryTemplateDefineValid(defineDto);
			if(templDefValidList.size() != 0){
				TemplateError error = new TemplateError("TEMPLATE_ERR004");
				throw new TemplateException(error,"");
			}
			/*判断模板版本在同一模板下是否唯一 */
			templDefVersionList = templateDefineDAO.qryTemplateDefineVersion(defineDto);
			if(templDefVersionList.size() != 0){
				TemplateError error = new TemplateError("TEMPLATE_ERR005");
				throw new TemplateException(error,"");
			}
			// The source is read before setId below, because that call overwrites the only
			// reference to it.
			defineDtoNew = templateDefineDAO.selectTemplateDefineById(defineDto.getId());
			// Only the stored content is taken from the source, and every other field comes from
			// the caller's dto. A null stored content keeps whatever content the dto already
			// holds.
			if(defineDtoNew.getTemplateContent()!=null){
				defineDto.setTemplateContent(defineDtoNew.getTemplateContent());	
			}
			long defineId = SequenceGenerator.getSequenceValue("TM_TEMPLATE_DEFINE",9);
			defineDto.setId(new Long(defineId));
			templateDefineDAO.insertTemplateDefineAll(defineDto);
			addSystemLog(staffId, LOG_SAVE_AS+LOG_WO_TEMP_DEFI+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_DEFI_ID+":"+defineId);//log	
	   	}
		catch (TooLongException tle) {
			throw tle;
		}
		catch (RequiredException re) {
			throw re;
		} 
		catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
		return defineDto;	
	}
	
	//根据模板ID查询其所配置的环节地域个数
	public int qryTacheAreaByTemplateId(Long templateId) throws UOSException{
		// Returns selectTemplateIdCount's result for the template as is; only SQLException is
		// wrapped.
		int count=0;
		TemplateConfDAO templateConfDAO = TemplateConfDAOFactory.getDAO();
		try
		{
			count=templateConfDAO.selectTemplateIdCount(templateId);
			
		}catch (SQLException sqle) {
			throw new SystemException(sqle);
		}		
		return count;
	}
		
	//根据模板ID查询其所配置的环节地域
	public String qryTacheAreaByTemplateXml(Long templateId) throws UOSException
	{
		// Builds the XML by hand with single-quoted attributes and appends the values verbatim.
		// Null names and ids become empty attributes, but tacheId is appended without a null test,
		// so a null id appears as the text null.
		TemplateConfDAO templateConfDAO = TemplateConfDAOFactory.getDAO();
		List<TemplateConfDto> templateConfDtoList = null;
		TemplateConfDto templateConfDtoArray[] = null;
		StringBuffer sb=null;
		
		try
		{
			templateConfDtoList = templateConfDAO.selectTemplateConfByTmId(templateId);
			templateConfDtoArray = templateConfDtoList.toArray(new TemplateConfDto[templateConfDtoList.size()]);
			sb = new StringBuffer("<items>");
			for(int i = 0;i<templateConfDtoArray.length;i++)
			{
				sb.append("<item tacheId='");
				sb.append(templateConfDtoArray[i].getTacheId());
				sb.append("' areaId='");
				Long areaId=templateConfDtoArray[i].getAreaId();
				if(areaId!=null)
					sb.append(areaId);
				sb.append("' templateId='");
				Long tmplId=templateConfDtoArray[i].getTemplateId();
				if(tmplId!=null)
					sb.append(tmplId);
				sb.append("' tacheName='");
				String tacheName=templateConfDtoArray[i].getTacheName();
				if(tacheName!=null)				
				    sb.append(tacheName);
				sb.append("' areaName='");
				String areaName=templateConfDtoArray[i].getAreaName();
				if(areaName!=null)
					sb.append(areaName);			
				sb.append("' templateName='");
				String templateName=templateConfDtoArray[i].getTemplateName();
				if(templateName!=null)
					sb.append(templateName);				
				// The tache path is followed by "/" and the tache name, so path "P/Q" with name
				// "T" gives "P/Q/T". With no path the attribute stays empty even when a name
				// exists.
				sb.append("' tachePathName='");
				String tachePathName=templateConfDtoArray[i].getTachePathName();
				if(tachePathName!=null){
					sb.append(tachePathName);
					sb.append('/');
					if(tacheName!=null)
					    sb.append(tacheName);
				}				
				sb.append("' tacheCode='");
				String tacheCode=templateConfDtoArray[i].getTacheCode();
				if(tacheCode!=null)
					sb.append(tacheCode);				
				sb.append("'/>");
			}
			sb.append("</items>");
		}
		catch(RequiredException re)
		{
			throw re;
		}
		catch (SQLException sqle) {
			throw new SystemException(sqle);
		}
		return sb.toString();
	}
	
	/**
	 * 查找模板环节地域数据
	 * @param templateId
	 * @param tacheAreas
	 * @return
	 * @throws UOSException
	 */
	public String[] getTemplateTemplateCond(Long templateId, Long[] tacheAreas) throws UOSException
	{
		// Returns two XML strings: result[0] lists the stored areas and result[1] the requested
		// areas not yet stored. It returns null when both lists are empty.
		TemplateConfDAO templateConfDAO = TemplateConfDAOFactory.getDAO();
		String[] result = new String[2];
		StringBuffer sbExists = null;
		StringBuffer sbAdd = null;
		
		try
		{
			sbExists = new StringBuffer("<items>");
			sbAdd = new StringBuffer("<items>");
			List<Long> areaIdTacheIdExistList = templateConfDAO.selectAreaIdsByTacheId(templateId);
			// getAdd keeps only the requested ids missing from the stored list, so stored [1,2]
			// and requested [2,3] give [3].
			Long[] areaIdTacheIdAddArray = getAdd(areaIdTacheIdExistList, tacheAreas);
			if(areaIdTacheIdExistList.size()<=0&&areaIdTacheIdAddArray.length<=0)
				 return null;

			if(areaIdTacheIdExistList.size()>0)
			{
				Long[] areaIdArray = areaIdTacheIdExistList.toArray(new Long[areaIdTacheIdExistList.size()]);
				// Every item repeats the same tache fields from selectTacheName; only areaName
				// changes, taken from the name list in the order the DAO returns it.
				List<String> areaNames = templateConfDAO.selectAreaName(areaIdArray);
				TemplateConfDto templateConfDto = templateConfDAO.selectTacheName(templateId);
				Iterator<String> iter = areaNames.iterator();			
				while(iter.hasNext()){
					sbExists.append("<item tacheCode='");
					sbExists.append(templateConfDto.getTacheCode());
					sbExists.append("' tacheName='");
					String tacheName=templateConfDto.getTacheName();
					if(tacheName!=null)
						sbExists.append(tacheName);
					sbExists.append("' tachePathName='");
					String tachePathName=templateConfDto.getTachePathName();		
					if(tachePathName!=null){
						sbExists.append(tachePathName);	
						sbExists.append('/');
						if(tacheName!=null)
						    sbExists.append(tacheName);
					}	
					sbExists.append("' areaName='");
					String areaName = iter.next();
					if(areaName!=null)
						sbExists.append(areaName);
					sbExists.append("'/>");
				}
				sbExists.append("</items>");
				result[0]=sbExists.toString();
			}
			else
				result[0]="<items></items>";
			if(areaIdTacheIdAddArray.length>0)
			{
				List<String> areaNames = templateConfDAO.selectAreaName(areaIdTacheIdAddArray);
				TemplateConfDto templateConfDto = templateConfDAO.selectTacheName(templateId);
				Iterator<String> iter = areaNames.iterator();			
				while(iter.hasNext()){
					sbAdd.append("<item tacheCode='");
					sbAdd.append(templateConfDto.getTacheCode());
					sbAdd.append("' tacheName='");
					String tacheName=templateConfDto.getTacheName();
					if(tacheName!=null)
						sbAdd.append(tacheName);
					sbAdd.append("' tachePathName='");
					String tachePathName=templateConfDto.getTachePathName();		
					if(tachePathName!=null){
						sbAdd.append(tachePathName);	
						sbAdd.append('/');
						if(tacheName!=null)
						    sbAdd.append(tacheName);
					}	
					sbAdd.append("' areaName='");
					String areaName = iter.next();
					if(areaName!=null)
						sbAdd.append(areaName);
					sbAdd.append("'/>");
				}
				sbAdd.append("</items>");
				result[1]=sbAdd.toString();
			}
			else
				result[1]="<items></items>";
		}
		catch(SQLException sqle)
		{
			throw new SystemException(sqle);
		}
		return result;		
	}
	
	/**
	 * 保存模板环节地域数据
	 * @param templateId
	 * @param tacheId
	 * @param areaIdTache
	 * @throws UOSException
	 */
	public void AddTemplateTemplateCond(Long templateId, Long tacheId, Long areaIdTache[]) throws UOSException
	{
		TemplateConfDAO templateConfDAO = TemplateConfDAOFactory.getDAO();
		try
		{
			// Areas already stored for this tache and template are not inserted again, but
			// duplicates inside areaIdTache itself survive getAdd.
			List<Long> areaIdList = templateConfDAO.selectAreaIdsByTacheIdAndTempId(tacheId, templateId);
			//获得添加的area数组，去掉和数据库相同的值
			Long [] areaIdAdd=getAdd(areaIdList,areaIdTache);
			// Nothing is written when templateId or tacheId is null.
			if(templateId != null && tacheId != null && areaIdAdd != null)
				templateConfDAO.AddTemplateTemplateCond(templateId, tacheId, areaIdAdd);
		}
		catch(SQLException sqle)
		{
			throw new SystemException(sqle);
		}
	}
	
	/**
	 * 删除模板环节地域数据
	 * @param tacheId
	 * @param areaId
	 * @throws UOSException
	 */
	public void delTemplateTemplateCond(Long tacheId, Long areaId) throws UOSException
	{
		// A null tacheId or areaId makes this call a no-op.
		TemplateConfDAO templateConfDAO = TemplateConfDAOFactory.getDAO();
		try
		{
			if(tacheId != null && areaId != null)
				templateConfDAO.deleteTemplateConf(tacheId, areaId);
		}
		catch(SQLException sqle)
		{
			throw new SystemException(sqle);
		}
	}
	
	/**
	 * 批量删除模板地域环节
	 * @param dtos
	 * @throws UOSException
	 */
	public void delTemplateTemplateCondNew(TemplateConfDto dtos[]) throws UOSException
	{
		TemplateConfDAO templateConfDAO = TemplateConfDAOFactory.getDAO();
		try
		{
			// Hands the whole array to the DAO in a single call.
			templateConfDAO.deleteTemplateConfNew(dtos);
		}
		catch(SQLException sqle)
		{
			throw new SystemException(sqle);
		}
	}
	
	/**
	 * 比较新数组中和与旧list中不相同的值
	 * @param empList 数据库中的list
	 * @param areaIdTache 前台显示的
	 * @return
	 */
	public static Long[] getAdd(List<Long> empList, Long areaIdTache[]) {
		// Keeps array order and duplicates, so stored [1,2] with requested [2,3,3] gives [3,3].
		// List.contains compares by Long.equals, not by identity.
		ArrayList<Long> resultArrayList = new ArrayList<Long>();
		for (int i = 0; i < areaIdTache.length; i++) {
			if (!empList.contains(areaIdTache[i])) {
				resultArrayList.add(areaIdTache[i]);
			}
		}
		return resultArrayList.toArray(new Long[resultArrayList.size()]);
	}
	
	/**
	 * 比较数据库中list和新数组中不相同的值
	 * @param empList 数据库中的list
	 * @param areaIdTache 前台显示的
	 * @return
	 */
	public static Long[] getSub(List<Long> empList, Long areaIdTache[]) {
		// Works in the opposite direction to getAdd: stored [1,2,3] with requested [2] gives
		// [1,3]. isDeleted is set when a stored id appears in the array, and only stored ids
		// without a match are kept.
		ArrayList<Long> resultArrayList = new ArrayList<Long>();

		for (int i = 0; i < empList.size(); i++) {
			boolean isDeleted = false;
			//添加被删除的值
			for (int j = 0; j < areaIdTache.length; j++) {
				if (empList.get(i).equals(areaIdTache[j])) {
					isDeleted = true;
					break;
				}
			}
			if (!isDeleted) {
				resultArrayList.add(empList.get(i));
			}
		}
		return resultArrayList.toArray(new Long[resultArrayList.size()]);
	}
	/**
	 * Takes the DAO's define for the tache and area. If there is none, the area's path code is
	 * split and earlier segments are tried from the end backward, stopping at the first hit. For
	 * example, "1.12.123" gives ["1","12","123"], and the loop starts at index length-2 ("12") and
	 * then tries "1"; the last segment is skipped.
	 */
	public Long queryTemplateDef(Long tacheId, Long areaId) throws UOSException
	{
		Long result =null;
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		try
		{
			result =templateDAO.queryTemplateDef(tacheId,areaId);
			if(result==null)
			{
				String areaPathCode=templateDAO.queryAreaInfo(areaId);
				if(areaPathCode!=null){
					// String.split takes a regex, in which an unescaped dot matches any character.
					// Turning the dots into commas first lets the plain "," pattern separate the
					// segments.
					areaPathCode=areaPathCode.replace('.', ',');
					String[] areaIds=areaPathCode.split(",");
	
					if(areaIds!=null&&areaIds.length>1)
					  for(int k=areaIds.length-2;k>=0;k--)
					  {
						  result =templateDAO.queryTemplateDef(tacheId, LongUtils.valueOf(areaIds[k]));
						   if(result!=null)
							  break;
					  }
				}
				
			}	
			
		}
		catch(SQLException sqle)
		{
			throw new SystemException(sqle);
		}
		
		return result;		
	}
	
	/**
	 * 查询模板定定义
	 * @param tacheId
	 * @param areaId
	 * @return
	 * @throws UOSException
	 */
	public Long queryTemplateDef(Long tacheId, Long areaId, Long serviceId, 
			Long condId) throws UOSException
	{
		// Picks one define when a tache and area may be bound to several templates, using
		// serviceId and condId to choose between them.
		Long result = null;
		
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		TemplateDefineDAO templateDefDao = TemplateDefineDAOFactory.getDAO();
		TemplateServiceCondDAO tmplServCondDao = TemplateServiceCondDAOFactory.getDAO();
		try
		{
			// Template ids come back as strings and are passed on to the service-condition DAO as
			// a String array.
			String[] templateIdList = (String[])templateDAO.queryTemplatesByTache(tacheId,areaId).toArray(new String[0]);
			
			// With several templates, a define matched by serviceId and condId is returned; if
			// none matches, the first template's first active define is used. A single template
			// returns the two-argument DAO lookup at once, even if null, with no walk back through
			// the path. No template falls through to the path walk.
			if(templateIdList.length > 1)
			{
				int defCount = tmplServCondDao.qryTemplateDefCountByCond(serviceId, condId, templateIdList);
				
				if(defCount >= 1){
					return tmplServCondDao.qryTemplateDefByCond(serviceId, condId, templateIdList);
				}
				else{
					logger.info("**********************template 取多个服务中的第一个值***************");
					// The first template's active define is used; if it has none, result stays null
					// and the search falls through to the ancestor areas below.
					List<TemplateDefineDto> activeDefines = templateDefDao.selectActiveTemplateDefine(Long.valueOf(templateIdList[0]));
					if(activeDefines!=null&&activeDefines.size()>0)
						result = activeDefines.get(0).getId();
				}
			}
			else if(templateIdList.length == 1)
			{	
				result = templateDAO.queryTemplateDef(tacheId, areaId);
				return result;
			}
			
			// Earlier path segments are tried by calling this same method again. Each call reads
			// that area's own path code and may walk back further before this loop moves on, and
			// the first non-null define is returned.
			if(result==null)
			{
				String areaPathCode=templateDAO.queryAreaInfo(areaId);
				if(areaPathCode!=null){
					areaPathCode=areaPathCode.replace('.', ',');
					String[] areaIds=areaPathCode.split(",");
	
					if(areaIds!=null&&areaIds.length>1)
					  for(int k=areaIds.length-2;k>=0;k--)
					  {
						  result =queryTemplateDef(tacheId, LongUtils.valueOf(areaIds[k]), serviceId, condId);
						   if(result!=null)
							  return result;
					  }
				}
			}				
		}
		catch(SQLException sqle)
		{
			throw new SystemException(sqle);
		}
		
		return result;		
	}

	/**
	 * Works like getTemplateTemplateCond but is keyed by tache. result[0] comes from the areas
	 * stored for the tache alone, while result[1] comes from the requested areas missing from the
	 * tache-and-template list.
	 */
	public String[] getTemplateTemplateCondNew(Long templateId, Long tacheId, Long tacheAreas[]) throws UOSException
	{
		TemplateConfDAO templateConfDAO = TemplateConfDAOFactory.getDAO();
		String[] result = new String[2];
		StringBuffer sbExists = null;
		StringBuffer sbAdd = null;
		
		try
		{
			sbExists = new StringBuffer("<items>");
			sbAdd = new StringBuffer("<items>");
			List<Long> areaIdTacheIdExistList = templateConfDAO.selectAreaIdsByTacheId(tacheId);
			Long[] areaIdTacheIdAddArray = getAdd(templateConfDAO.selectAreaIdsByTacheIdAndTempId(tacheId, templateId), tacheAreas);
			if(areaIdTacheIdExistList.size()<=0&&areaIdTacheIdAddArray.length<=0)
				 return null;

			if(areaIdTacheIdExistList.size()>0)
			{
				Long[] areaIdArray = areaIdTacheIdExistList.toArray(new Long[areaIdTacheIdExistList.size()]);
				List<String> areaNames = templateConfDAO.selectAreaName(areaIdArray);
				TemplateConfDto templateConfDto = templateConfDAO.selectTacheName(tacheId);
				Iterator<String> iter = areaNames.iterator();			
				while(iter.hasNext()){
					sbExists.append("<item tacheCode='");
					sbExists.append(templateConfDto.getTacheCode());
					sbExists.append("' tacheName='");
					String tacheName=templateConfDto.getTacheName();
					if(tacheName!=null)
						sbExists.append(tacheName);
					sbExists.append("' tachePathName='");
					String tachePathName=templateConfDto.getTachePathName();		
					if(tachePathName!=null){
						sbExists.append(tachePathName);	
						sbExists.append('/');
						if(tacheName!=null)
						    sbExists.append(tacheName);
					}	
					sbExists.append("' areaName='");
					String areaName = iter.next();
					if(areaName!=null)
						sbExists.append(areaName);
					sbExists.append("'/>");
				}
				sbExists.append("</items>");
				result[0]=sbExists.toString();
			}
			else
				result[0]="<items></items>";
			if(areaIdTacheIdAddArray.length>0)
			{
				List<String> areaNames = templateConfDAO.selectAreaName(areaIdTacheIdAddArray);
				TemplateConfDto templateConfDto = templateConfDAO.selectTacheName(tacheId);
				Iterator<String> iter = areaNames.iterator();			
				while(iter.hasNext()){
					sbAdd.append("<item tacheCode='");
					sbAdd.append(templateConfDto.getTacheCode());
					sbAdd.append("' tacheName='");
					String tacheName=templateConfDto.getTacheName();
					if(tacheName!=null)
						sbAdd.append(tacheName);
					sbAdd.append("' tachePathName='");
					String tachePathName=templateConfDto.getTachePathName();		
					if(tachePathName!=null){
						sbAdd.append(tachePathName);	
						sbAdd.append('/');
						if(tacheName!=null)
						    sbAdd.append(tacheName);
					}	
					sbAdd.append("' areaName='");
					String areaName = iter.next();
					if(areaName!=null)
						sbAdd.append(areaName);
					sbAdd.append("'/>");
				}
				sbAdd.append("</items>");
				result[1]=sbAdd.toString();
			}
			else
				result[1]="<items></items>";
		}
		catch(SQLException sqle)
		{
			throw new SystemException(sqle);
		}
		return result;		
	}
	
	
	/**
	 * 生成模板定义版本
	 * @param templateId 模版ID
	 * @return String 下一个版本
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public String generateNewVersionStr(long templateId)
		throws RequiredException, SQLException
	{
		// maxVersion starts at 1 and maxBranch at 0, so a template with no "V"-style versions gets
		// "V1.1".
		int maxVersion = 1,maxBranch = 0;		

		int version=0;
		int branch=0;
		String tempStr=null;
		TemplateDefineDAO dao = TemplateDefineDAOFactory.getDAO();
		List<TemplateDefineDto> list = dao.selectDefineByTemplateId(templateId);		
		// The first pass finds the highest major number among versions shaped "V<major>.<branch>".
		// Versions that do not start with "V" or have no dot past the first character are ignored,
		// and a non-numeric major throws NumberFormatException to the caller.
		for(int i = 0;i<list.size();i++){
			tempStr=list.get(i).getVersion();
			if(tempStr.startsWith("V"))
			{
				if(tempStr.indexOf(".")>0)
				{
					tempStr=tempStr.substring(1,tempStr.indexOf("."));
					try{
						version=Integer.parseInt(tempStr);
						maxVersion = Math.max(version,maxVersion);
					}
					catch(NumberFormatException ne){
						throw ne;
					}
					
				}

			}
		}		

		// The second pass takes the highest branch among versions whose major equals that maximum,
		// so V1.3, V2.1 and V2.4 give major 2 and branch 4.
		for(int j = 0;j<list.size();j++){
			tempStr=list.get(j).getVersion();
			if(tempStr.startsWith("V"))
			{
				if(tempStr.indexOf(".")>0)
				{
					tempStr=tempStr.substring(1,tempStr.indexOf("."));					
					try{
						version=Integer.parseInt(tempStr);
					}
					catch(NumberFormatException ne){
						throw ne;
					}
					
					if(version==maxVersion){
						tempStr=list.get(j).getVersion();
						tempStr=tempStr.substring(tempStr.indexOf(".")+1);
						try{
							branch=Integer.parseInt(tempStr);
							maxBranch=Math.max(branch,maxBranch);
						}
						catch(NumberFormatException ne){
							throw ne;
						}					
					}				

				}
				
			}
		}
		// Only a highest branch of exactly 9 rolls over: V2.4 yields V2.5 and V2.9 yields V3.0,
		// but V2.12 yields V2.13.
		if(maxBranch==9)
			return new StringBuffer().append("V").append(maxVersion+1).append(".").append(0).toString();
		else
			return new StringBuffer().append("V").append(maxVersion).append(".").append(maxBranch+1).toString();
       			
	}
	
 /**
  * 写入运营管理系统日志
  * @param staffId 操作员id
  * @param detail 日志内容
  * @throws PBException
  */
	public void addSystemLog(Long staffId, String detail)
			throws PBException, UOSServiceException {
		// Builds the audit record from fixed type, action and module ids, the current time, the
		// staff id and the caller's detail text, then queues it.
		SystemLoggerClient client = new SystemLoggerClient();
		SystemLogDto logDto = new SystemLogDto();
		logDto.setLogType("A04"); // 日志类别
		logDto.setLogTypeName(LOG_WO_TEMP + LOG_LOG); // 日志类别名称

		logDto.setCreateDate(new Date());
		logDto.setStaffId(staffId); // 员工ID
		logDto.setActionId(Long.valueOf("180")); // 操作ID
		logDto.setModuleId(Long.valueOf("56")); // 模块ID
		logDto.setLogDetail(detail); // 日志描述

		// A failed send is logged at info and swallowed, so it does not propagate to the caller,
		// and the success line after it is written in both cases.
		try {
			// 把日志DTO写入消息队列里面去
			client.sendSystemLogToQueue(logDto);
		} catch (UOSServiceException e) {
			logger.info("记录日志失败!" + e.getMessage());
		}
		logger.info("记录日志成功!logDetail:" + detail);
	}

	
	/**
	 * 查询模板名称
	 * @param templateDefineId
	 * @return
	 * @throws SystemException
	 */
	public String qryTemplateNameByTemplateDefineId(Long templateDefineId)
	throws SystemException
	{
        // Passes the DAO's answer through and wraps only SQLException.
        TemplateDAO dao = TemplateDAOFactory.getDAO();
        try
        {
        	return dao.qryTemplateNameByTemplateDefineId(templateDefineId);
        }
        catch(SQLException e)
        {
        	throw new SystemException(e);
        }

	}
	
	/**
	 * Makes the same choice as the four-argument queryTemplateDef, with both the template list and
	 * the single-template lookup filtered by styleCode.
	 */
	public Long queryTemplateDefByStyle(Long tacheId, Long areaId, Long serviceId, 
			Long condId, String styleCode) throws UOSException
	{
		Long result = null;
		
		TemplateDAO templateDAO = TemplateDAOFactory.getDAO();
		TemplateDefineDAO templateDefDao = TemplateDefineDAOFactory.getDAO();
		TemplateServiceCondDAO tmplServCondDao = TemplateServiceCondDAOFactory.getDAO();
		try
		{
			String[] templateIdList = (String[])templateDAO.queryTemplatesByStyle(tacheId,areaId,styleCode).toArray(new String[0]);
			// Logs the first template id, or null, together with the count before choosing.
			logger.info("tempid: "+(templateIdList.length > 0 ? templateIdList[0] : null)+"  length: "+templateIdList.length);
			if(templateIdList.length > 1)
			{
				int defCount = tmplServCondDao.qryTemplateDefCountByCond(serviceId, condId, templateIdList);
				
				if(defCount >= 1){
					return tmplServCondDao.qryTemplateDefByCond(serviceId, condId, templateIdList);
				}
				else{
					logger.info("**********************template 取多个服务中的第一个值***************");
					List<TemplateDefineDto> activeDefines = templateDefDao.selectActiveTemplateDefine(Long.valueOf(templateIdList[0]));
					if(activeDefines!=null&&activeDefines.size()>0)
						result = activeDefines.get(0).getId();
				}
			}
			else if(templateIdList.length == 1)
			{	
				// This info line runs the unstyled DAO lookup only to log it. The value returned
				// is the styled lookup below, which is returned even if null.
				logger.info("tempId: "+templateDAO.queryTemplateDef(tacheId, areaId));
				result = templateDAO.queryTemplateDefByStyle(tacheId, areaId,styleCode);
				return result;
			}
			
			if(result==null)
			{
				String areaPathCode=templateDAO.queryAreaInfo(areaId);
				if(areaPathCode!=null){
					areaPathCode=areaPathCode.replace('.', ',');
					String[] areaIds=areaPathCode.split(",");
	
					if(areaIds!=null&&areaIds.length>1)
					  for(int k=areaIds.length-2;k>=0;k--)
					  {
						  // Calls itself with the same serviceId, condId and styleCode for each
						  // earlier path segment and returns the first non-null define.
						  result =queryTemplateDefByStyle(tacheId, LongUtils.valueOf(areaIds[k]), serviceId, condId,styleCode);
						   if(result!=null)
							  return result;
					  }
				}
			}		
		}
		catch(SQLException sqle)
		{
			throw new SystemException(sqle);
		}
		
		return result;		
	}
	
}
