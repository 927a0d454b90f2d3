/*
 * Builds and stores print templates for work orders. qryPrintTemplate reads a template's XML
 * definition, or a work order's archived copy, and turns it into page-setting text and HTML
 * content. It then calls qryPrintContext once per work order to produce browser script that fills
 * or unlocks page elements. generateQryBeanDto and convertChar supply queried values as a quoted
 * script object. The create, design and save methods write template, definition, attribute and
 * extension rows through the DAO factories, and the remaining query methods wrap DAO lookups,
 * turning SQL failures into TemplateException.
 */
package com.welvitor.iom.template.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.CommonError;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.util.StringUtils;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dao.businessparam.BusinessParamDAO;
import com.welvitor.iom.system.dao.businessparam.BusinessParamDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.system.dto.BusinessParamDto;
import com.welvitor.iom.template.TemplateError;
import com.welvitor.iom.template.TemplateException;
import com.welvitor.iom.template.dao.template.TemplateDAO;
import com.welvitor.iom.template.dao.template.TemplateDAOFactory;
import com.welvitor.iom.template.dao.templateattr.TemplateAttrDAO;
import com.welvitor.iom.template.dao.templateattr.TemplateAttrDAOFactory;
import com.welvitor.iom.template.dao.templatedefine.TemplateDefineDAO;
import com.welvitor.iom.template.dao.templatedefine.TemplateDefineDAOFactory;
import com.welvitor.iom.system.dto.ParamValueDto;
import com.welvitor.iom.template.dto.PropertyListDto;
import com.welvitor.iom.template.dto.TemplateAttrDto;
import com.welvitor.iom.template.dto.TemplateDefineDto;
import com.welvitor.iom.template.dto.TemplateDto;
import com.welvitor.iom.workorder.dto.WorkOrderExtendDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

public class TemplateCustomize {

	public static final Logger logger = Logger.getLogger(TemplateCustomize.class);
	
	/**
	 * Resource texts read once when the class loads and joined into the system log message that
	 * designerPrintTemplate writes.
	 */
	private static String LOG_WO_TEMP_DEFI_ID= CommonRes.get("wo_template_define_id");//工单归档模板id
	private static  String LOG_OPERATOR = CommonRes.get("operator");//操作人
	private static  String LOG_DESIGN_TEMP = CommonRes.get("design_template");//日志 -设计模板
	

	/**
	 * 打印模板查询[业务方法]
	 *******************************/
	public Object[] qryPrintTemplate(
			long templateDefineId,
		    String workOrderIds,
		    String orderIds
	) throws TemplateException, SQLException,UOSException
	{
			// Returns [page settings, template HTML, Object[] of one script per work order]. Both
			// id strings are ';'-separated and paired by position, so orderIds needs at least as
			// many entries as workOrderIds.
			BusinessObjDAO businessObjDao = BusinessObjDAOFactory.getDAO();
			TemplateDefineDAO templateDefineDao = TemplateDefineDAOFactory.getDAO();
			List templateDefineDtos= new ArrayList();
			boolean isWorkOrder = false;//是否为归档模板
			byte[] content = null;           //XML定义内容
			String workOrderId[] = null;
			String orderId[] = null;
			// Only the first work order's archived copy is read, and it decides the layout for
			// every work order in the list.
			if(workOrderIds != null) {
				workOrderId = workOrderIds.split(";");
				orderId = orderIds.split(";");
				content = templateDefineDao.getWorkOrderContent(Long.parseLong(workOrderId[0]));
			}
			// An archived copy takes precedence over the stored definition and switches
			// qryPrintContext into its edit-unlock mode; the definition is loaded only when no
			// archive exists. With a negative templateDefineId, archived content is still used but
			// isWorkOrder stays false.
			if(templateDefineId > -1) {
				if(content != null && content.length != 0)
					isWorkOrder = true;
				else
					content = templateDefineDao.getDefineContent(templateDefineId);
			}
			
			// With no content at all, default A4 settings are returned followed by empty
			// placeholders, and no per-work-order scripts are built.
			if(content == null || content.length == 0) {
				templateDefineDtos.add("Pwidth:210, Pheight:297, Ptop:8, Pbottom:8, Pleft:8, Pright:8, Porient:0, Pheader:'', Pfooter:'',Psize:'A4'," +
						" idCounter:1, generateId:function(){return\"pt\"+(++this.idCounter);}, afterOnpagechange:''");
				// Example: workOrderIds "1;2" with templateDefineId 5 gives three elements;
				// without work order ids, or with a negative define id, it gives two.
				if(workOrderIds != null && templateDefineId > -1) {
					templateDefineDtos.add("");
					templateDefineDtos.add("");
				}else
					templateDefineDtos.add("");
				return templateDefineDtos.toArray();
			}
				
			try{
				StringBuffer result = new StringBuffer();
				String s = new String(content);
	
				Document doc  =XMLDom4jUtils.fromXML(s, "UTF-8");
				Element template = doc.getRootElement();
				// The page element's children are read by position, from child 0 as width to child
				// 10 as the id counter, so stored definitions must keep this child order.
				Element templateDefineContent = template.element("page");
				result.append("Pwidth:"+templateDefineContent.node(0).getText()+",");
				result.append("Pheight:"+templateDefineContent.node(1).getText()+",");
				result.append("Ptop:"+templateDefineContent.node(2).getText()+",");
				result.append("Pbottom:"+templateDefineContent.node(3).getText()+",");
				result.append("Pleft:"+templateDefineContent.node(4).getText()+",");
				result.append("Pright:"+templateDefineContent.node(5).getText()+",");
				result.append("Porient:"+templateDefineContent.node(6).getText()+",");
				result.append("Pheader:'"+templateDefineContent.node(7).getText()+"',");
				result.append("Pfooter:'"+templateDefineContent.node(8).getText()+"',");
				result.append("Psize:'"+templateDefineContent.node(9).getText()+"',");
				result.append("idCounter:"+templateDefineContent.node(10).getText()+",");
				//控件ID生成函数
				result.append("generateId:function(){return \"pt\"+(++this.idCounter);},");
				result.append("afterOnpagechange: ''");
				
				// PBreakCount is appended only when a twelfth child exists; definitions with
				// eleven children omit it.
				if(templateDefineContent.nodeCount() > 11)
					result.append(",PBreakCount:"+(templateDefineContent.node(11) == null ? "1" : templateDefineContent.node(11).getText()));

				templateDefineDtos.add(result.toString());
				// The second element is the raw HTML stored under the content element.
				templateDefineDtos.add(template.element("content").getText());
				s = null;
				doc = null;
			}
			catch(XMLDocException e)
			{
				e.printStackTrace();
				// Any parse failure prints its trace and is reported as TEMPLATE_ERR008.
				throw new TemplateException(new TemplateError("TEMPLATE_ERR008"));			
			}
		List contentList = new ArrayList();
		// Index i prefixes every element id in the script, keeping each copy's controls apart; for
		// example, the work order at index 2 with page element 15 addresses pt215.
		if(workOrderId != null) {
			for (int i = 0; i < workOrderId.length; i++) {
				contentList.add(qryPrintContext(workOrderId[i], templateDefineId, isWorkOrder, orderId[i], businessObjDao,i));
			}
		 }
		// The third element is the scripts array, which is empty when no work order ids were
		// given.
		templateDefineDtos.add(contentList.toArray());
		return templateDefineDtos.toArray();

	}
	
	/**
	 * Returns JavaScript that fills the printed page for one work order. It returns an empty
	 * string when the work order id is null or the define id is negative.
	 */
	public String qryPrintContext(String workOrderId, long templateDefineId, boolean isWorkOrder, String orderId, BusinessObjDAO businessObjDao,int index) throws SQLException,UOSException
	{
		String result = "";
		if(workOrderId == null)
			return result;
		if(templateDefineId < 0)
			return "";
		
		StringBuffer sb = new StringBuffer();

		// Template mode writes script that loads each bound attribute's value and assigns it to
		// the matching pt element. Archived mode (else branch) only marks the page updated and
		// makes input elements with a positive fieldId editable again, since the values are
		// already in the saved HTML.
		if(!isWorkOrder) {

				// busiMarkNum holds the previous attribute's business object id; a change marks
				// the first attribute of a run, which emits the data-loading statement that later
				// attributes of that run reuse. A business object that reappears non-adjacently
				// loads again.
				long busiMarkNum = -1;
				List tempAttrDtos = TemplateDAOFactory.getDAO().qryTemplateParam(templateDefineId);
				int len = tempAttrDtos.size();
				StringBuffer str = null;
				for (int i = 0; i < len; i++) {
					TemplateAttrDto tempAttrDto = (TemplateAttrDto) tempAttrDtos.get(i);
					if(tempAttrDto.getBusinessObjId() != busiMarkNum) {

						// Class type 100 runs a configured query into qryBeanDto<serviceName>,
						// type 8 calls a remote method into a variable named by the DTO name, and
						// type 9 leaves the element blank and editable. Any other type emits
						// nothing but still starts a new run.
						if(tempAttrDto.getClassType() != 9) {
							if(tempAttrDto.getClassType() == 100) {
								//配置化查询
								String qryBeanDto = generateQryBeanDto(tempAttrDto.getServiceName(), tempAttrDto.getBusinessObjId(), orderId,workOrderId);
								sb.append("var qryBeanDto"+tempAttrDto.getServiceName()+"="+qryBeanDto+";");
								// path is evaluated against the loaded object, and ||'' shows a
								// blank when the result is undefined or empty.
								sb.append("document.all.pt"+index+tempAttrDto.getPageElemId().toString()+".innerHTML = qryBeanDto"+tempAttrDto.getServiceName()+"."+tempAttrDto.getPath()+"||'';");
							} else if(tempAttrDto.getClassType() == 8) {
								//远程方法调用
								sb.append("var "+tempAttrDto.getDtoName()+"=callRemoteFunctionNoTrans(\""+tempAttrDto.getClassName()+"\", \""+tempAttrDto.getMethodName()+"\","+toNumberLiteral(workOrderId)+","+toNumberLiteral(orderId)+")||(new Object());");
								sb.append("document.all.pt"+index+tempAttrDto.getPageElemId().toString()+".innerHTML = "+tempAttrDto.getPath()+"||'';");
							}
						}else {
							// Type 9 fields start empty and become editable, so the value can be
							// typed on the printed page.
							sb.append("document.all.pt"+index+tempAttrDto.getPageElemId().toString()+".innerHTML ="+"'';document.all.pt"+index+tempAttrDto.getPageElemId().toString()+".contentEditable=true;");
						}
						busiMarkNum = tempAttrDto.getBusinessObjId();
					}
					else {
						// Later attributes of the same run only assign from the variable that the
						// run's first attribute declared.
						if(tempAttrDto.getClassType() != 9) {
							if(tempAttrDto.getClassType() == 100) {
								sb.append("document.all.pt"+index+tempAttrDto.getPageElemId().toString()+".innerHTML = qryBeanDto"+tempAttrDto.getServiceName()+"."+tempAttrDto.getPath()+"||'';");
							}else if(tempAttrDto.getClassType() == 8) {
								sb.append("document.all.pt"+index+tempAttrDto.getPageElemId().toString()+".innerHTML = "+tempAttrDto.getPath()+"||'';");
							}
						}else {
							sb.append("document.all.pt"+index+tempAttrDto.getPageElemId().toString()+".innerHTML ="+"'';document.all.pt"+index+tempAttrDto.getPageElemId().toString()+".contentEditable=true;");
						}
					}
				}
				str = null;

		} else
			sb.append(   "gisUpdate=true;var nodes=document.all.containerDiv.childNodes;for(var i=0;i<nodes.length;i++)if(nodes[i].fieldId&&parseInt(nodes[i].fieldId,10)>0&&nodes[i].isinput)nodes[i].contentEditable=true;");
		// Logs the whole generated script at info level for each work order.
		logger.info("print pl========"+sb.toString());
		result=sb.toString();
		return result;
	}
	
	/**
	 * 创建打印模板
	 * TemplateDefineDto templateDefineDto
	 */
	public void createPrintTemplate(
			TemplateDto templateDto,
			Long[] busiParamIds,
			Long[] templIds
	) throws TemplateException,UOSException
	{
		// Inserts a template, then its definition, then one attribute per busiParamIds entry, each
		// keyed from its own sequence. busiParamIds and templIds are parallel arrays paired by
		// index.
		TemplateDAO templateDao=null;
		TemplateAttrDAO templateAttrDao=null;
		TemplateDefineDAO templateDefineDao=null;
		long templateId,templateDefineId,templateAttrId;
		try
		{
			// A sequence failure here is reported as common-0000, and the category id is fixed at
			// 1.
			templateId = SequenceGenerator.getSequenceValue("TM_TEMPLATE",
					9);
			templateDto.setId(new Long(templateId));
			templateDto.setTemplateCtagId(new Long(1));
		}catch (UOSException ue) {
			CommonError error = new CommonError("common-0000");
			throw new TemplateException(error, "");
		}
		templateDao=TemplateDAOFactory.getDAO();
		try {
			// Length and required-field errors pass through unchanged, and other SQL errors are
			// wrapped in SystemException; the same handling repeats for each insert below.
			templateDao.insertTemplate(templateDto);

		}catch(com.zterc.uos.exception.TooLongException te)
		  {
			 throw te;
		  }
		  catch(RequiredException re)
		  {
			  throw re;
		  }
		  catch(SQLException se)
		  {
			  throw new SystemException(se);
		  }
		// The definition comes from templateDto and is linked to the new template id; its
		// effective, expiry, creation and state dates are all set to the current time.
		templateDefineId = SequenceGenerator.getSequenceValue("tm_template_define",
				9);
		TemplateDefineDto templateDefineDto = templateDto.getTemplateDefineDto();
		templateDefineDto.setId(new Long(templateDefineId));
		templateDefineDto.setTemplateId(new Long(templateId));
		templateDefineDto.setEffDate(new Date());
		templateDefineDto.setExpDate(new Date());
		templateDefineDto.setCreateDate(new Date());
		templateDefineDto.setStateDate(new Date());
		templateDefineDao=TemplateDefineDAOFactory.getDAO();
		try {
			templateDefineDao.insertTemplateDefine(templateDefineDto);

		}catch(com.zterc.uos.exception.TooLongException te)
		  {
			 throw te;
		  }
		  catch(RequiredException re)
		  {
			  throw re;
		  }
		  catch(SQLException se)
		  {
			  throw new SystemException(se);
		  }
		templateAttrDao=TemplateAttrDAOFactory.getDAO();
		// templIds must be at least as long as busiParamIds.
		for (int i = 0, length = busiParamIds.length; i < length; i++) {
			TemplateAttrDto templateAttrDto = new TemplateAttrDto();
			templateAttrId = SequenceGenerator.getSequenceValue("TM_TEMPLATE_ATTR",
					9);
			templateAttrDto.setId(new Long(templateAttrId));
			templateAttrDto.setTemplateDefineId(new Long(templateDefineId));
			templateAttrDto.setBusinessParamId(busiParamIds[i]);
			templateAttrDto.setPageElemId(templIds[i]);
			try {
				templateAttrDao.insertTemplateAttr(templateAttrDto);

			}catch(com.zterc.uos.exception.TooLongException te)
			  {
				 throw te;
			  }
			  catch(RequiredException re)
			  {
				  throw re;
			  }
			  catch(SQLException se)
			  {
				  throw new SystemException(se);
			  }
		}
	}

	/**
	 * 设计模板
	 * TemplateDefineDto templateDefineDto
	 */
	public void designerPrintTemplate(
			TemplateDefineDto templateDefineDto,
			Long[] busiParamIds,
			Long[] templIds,
			Long[] templAttrflag,
			Long operatorId,  //操作人ID
			String operatorName //操作人名
	) throws TemplateException,UOSException,SQLException
	{
		// Replaces a definition's stored content and its whole attribute set, then writes a system
		// log entry.
		long templateDefineId = templateDefineDto.getId();
		
		//解码前台传来的模板内容
		byte[] templateDefineContents = StringUtils.decodeString(
			templateDefineDto.getTemplateContent()).getBytes();
		// The submitted content arrives encoded and is decoded before being stored as bytes.
		TemplateDefineDAO tempDefineDAO = TemplateDefineDAOFactory.getDAO();
		tempDefineDAO.setTemplateDefineContent(templateDefineId,templateDefineContents);

		
		TemplateAttrDAO templateAttrDao=null;
		long templateAttrId;
		templateAttrDao=TemplateAttrDAOFactory.getDAO();
		// All existing attributes are deleted before reinsertion, so the three arrays become the
		// complete new set. They are paired by index, and templAttrflag sets each row's required
		// flag.
		templateAttrDao.deleteTemplateAttrByTemplId(templateDefineId);
		for (int i = 0, length = busiParamIds.length; i < length; i++) {
			TemplateAttrDto templateAttrDto = new TemplateAttrDto();
			templateAttrId = SequenceGenerator.getSequenceValue("TM_TEMPLATE_ATTR",
					9);
			templateAttrDto.setId(new Long(templateAttrId));
			templateAttrDto.setTemplateDefineId(templateDefineDto.getId());
			templateAttrDto.setBusinessParamId(busiParamIds[i]);
			templateAttrDto.setPageElemId(templIds[i]);
			templateAttrDto.setIsMust(templAttrflag[i]);
			// Only length and required-field errors are caught and rethrown here; SQLException
			// leaves through the throws clause.
			try {
				templateAttrDao.insertTemplateAttr(templateAttrDto);
			}catch(com.zterc.uos.exception.TooLongException te)
			  {
				 throw te;
			  }
			  catch(RequiredException re)
			  {
				  throw re;
			  }
		}
		//设计模板日志
		TemplateManager templateManager = new TemplateManager();
		
		//日志内容: 设计模板,操作人名,工单归档模板id
		templateManager.addSystemLog(operatorId,LOG_DESIGN_TEMP+","+LOG_OPERATOR+":"+operatorName+","+LOG_WO_TEMP_DEFI_ID+":"+templateDefineDto.getId());
		
	}
	
	/**
	 * Stores the decoded printed HTML as the work order's archived copy, which qryPrintTemplate
	 * later prefers over the definition. It then updates or inserts each extension value depending
	 * on isUpdate; with null or empty paramItems only the content is saved.
	 */
	public void saveArchivePrint(
			boolean isUpdate,
			long workOrderId,
			String content,
			WorkOrderExtendDto[] paramItems
	) throws SQLException, UOSException
	{
			
			byte[] doc = StringUtils.decodeString(content).getBytes();
			TemplateDefineDAO tempDefineDAO = TemplateDefineDAOFactory.getDAO();
			tempDefineDAO.setWorkOrderContent(workOrderId,doc);
			TemplateAttrDAO templateAttrDao=TemplateAttrDAOFactory.getDAO();
			
			if(paramItems != null && paramItems.length > 0) {
				if(isUpdate) {
					for(int i = 0; i < paramItems.length;i++) {
						templateAttrDao.updateWoExtend(workOrderId, paramItems[i]);
					}
				}
				else {
					for(int i = 0; i < paramItems.length;i++) {
						templateAttrDao.insertWoExtend(workOrderId, paramItems[i]);
					}
				}
			}
	}
	
	/**
	 * 保存工单属性列表数据
	 *******************************/
	public void SavePropertyListData(
			long workOrderId,
			PropertyListDto[] plDtos
	)throws SQLException,UOSException
	{

		// One DTO is refilled for each item before that item is inserted.
		WorkOrderExtendDto anWords = new WorkOrderExtendDto();
		TemplateAttrDAO templateAttrDao=TemplateAttrDAOFactory.getDAO();
		// Null or empty input leaves existing values untouched. Otherwise every extension value of
		// the work order is deleted first, so the list replaces them completely.
		if(plDtos != null && plDtos.length > 0) {
			templateAttrDao.delWoExtendBywoId(workOrderId);
			for(int i = 0; i < plDtos.length;i++) {

				anWords.setParamId(new Long(plDtos[i].getAttrId()));
				anWords.setParamValue(plDtos[i].getValue());
				templateAttrDao.insertWoExtend(workOrderId, anWords);
			}
		}
		
	}

	/**
	 * Builds property-list XML for the work order's parameters, for example <Properties><Property
	 * type='ComboBox' id='7' ...><Item text='..' value='..'/></Property></Properties>. No
	 * parameters gives <Properties></Properties>.
	 */
	public String qryPropertyListXML(
			long workOrderId
	)throws TemplateException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("<Properties>");
		BusinessParamDAO busiParamDao = BusinessParamDAOFactory.getDAO();
		try {
			List businessParamdDtos= busiParamDao.qryParamByWoId(workOrderId);
			for(int i = 0, len = businessParamdDtos.size();i<len;i++) {
				BusinessParamDto dto = (BusinessParamDto)businessParamdDtos.get(i);
				sb.append(
						getInputPropStr(
								dto.getInputType(),
								dto.getId().toString(),
								dto.getFieldName()
						)
				);

				// Only input types A01 and A02 list their allowed values as Item children.
				if(dto.getInputType().equals("A01") || dto.getInputType().equals("A02")) {
					List paramValueDtosList = busiParamDao.qryParamValueByParamId(dto.getId());
					for(int k = 0, length = paramValueDtosList.size(); k < length; k++) {
						ParamValueDto item = (ParamValueDto)paramValueDtosList.get(k);
						sb.append("<Item text='"+item.getParamName()+"' value='"+item.getParamValue()+"'/>");
					}
				}
				// Closes the element that getInputPropStr left open.
				sb.append("</Property>");
			}
		}catch(SQLException se)
		  {
		  	// SQL failures become TEMPLATE_ERR000 carrying the driver's message.
		  	throw new TemplateException(new TemplateError("TEMPLATE_ERR000"),se.getMessage());		  
		  }
		sb.append("</Properties>");
		return sb.toString();
	}
	
	/**
	 * Maps A01 to ComboBox, A02 to AdvComboBox and any other type to TextBox, and returns only the
	 * opening Property tag.
	 */
	private String getInputPropStr(
			String inputType,
			String id,
			String fieldName
	){
		StringBuffer sb = new StringBuffer();
		sb.append(	"<Property type='"+
				(inputType.equals("A01") ? "ComboBox" :
				inputType.equals("A02") ?
				"AdvComboBox" : "TextBox")+
				"'"+" id='"+id+"' displayName='"+fieldName+"'"+
				" nullable='false' groupDesc='List'>");
		return sb.toString();
	}
	
	/**
	 * This and the following lookups wrap DAO queries. SQL errors, and required-field errors where
	 * caught, become TEMPLATE_ERR000 with the original message, and the result list is returned as
	 * a typed array.
	 */
	public BusinessObjDto[] qryAllBusinessObj()throws TemplateException{
		BusinessObjDAO busi=BusinessObjDAOFactory.getDAO();
		List businessObjDtos=null;
		try
		  {
		   businessObjDtos=busi.selectAllBusinessObj();
		  }
		  catch(RequiredException re)
		  {
		  	throw new TemplateException(new TemplateError("TEMPLATE_ERR000"),re.getMessage());	
		  }
		  catch(SQLException se)
		  {
		  	throw new TemplateException(new TemplateError("TEMPLATE_ERR000"),se.getMessage());		  
		  }
		  return (BusinessObjDto[])businessObjDtos.toArray(new BusinessObjDto[businessObjDtos.size()]);
	}

	public BusinessParamDto[] qryParamByBusinessObjId(
			long businessObjId
	)throws TemplateException{
		BusinessParamDAO busi=BusinessParamDAOFactory.getDAO();
		List businessParamDtos=null;
		try
		  {
		  	businessParamDtos=busi.selectParamByBusinessObjId(businessObjId);
		  }
		  catch(RequiredException re)
		  {
		  	throw new TemplateException(new TemplateError("TEMPLATE_ERR000"),re.getMessage());	
		  }
		  catch(SQLException se)
		  {
		  	throw new TemplateException(new TemplateError("TEMPLATE_ERR000"),se.getMessage());		  
		  }
		  return (BusinessParamDto[])businessParamDtos.toArray(new BusinessParamDto[businessParamDtos.size()]);
	}
	
	public BusinessParamDto[] qryParamForInput()throws TemplateException{
		
		BusinessParamDAO busi=BusinessParamDAOFactory.getDAO();
		List businessParamDtos=null;
		try
		  {
		  	businessParamDtos=busi.qryParamForInput();
		  }
		  catch(SQLException se)
		  {
		  	throw new TemplateException(new TemplateError("TEMPLATE_ERR000"),se.getMessage());		  
		  }
		  return (BusinessParamDto[])businessParamDtos.toArray(new BusinessParamDto[businessParamDtos.size()]);
	}
	
	public BusinessParamDto[] qryParamForSelect()throws TemplateException{
		
		BusinessParamDAO busi=BusinessParamDAOFactory.getDAO();
		List businessParamDtos=null;
		try
		  {
		  	businessParamDtos=busi.qryParamForSelect();
		  }
		  catch(SQLException se)
		  {
		  	throw new TemplateException(new TemplateError("TEMPLATE_ERR000"),se.getMessage());		  
		  }
		  return (BusinessParamDto[])businessParamDtos.toArray(new BusinessParamDto[businessParamDtos.size()]);
	}

	public ParamValueDto[] qryParamValueByParamId(
			long businessParamId
	)throws TemplateException
	{
			BusinessParamDAO busiParamDao=BusinessParamDAOFactory.getDAO();
			List paramValueDto=null;
			try
			  {
				paramValueDto=busiParamDao.qryParamValueByParamId(businessParamId);
			  }
			  catch(SQLException se)
			  {
			  	throw new TemplateException(new TemplateError("TEMPLATE_ERR000"),se.getMessage());		  
			  }
			  return (ParamValueDto[])paramValueDto.toArray(new ParamValueDto[paramValueDto.size()]);
	}
	
        
	/*查询配置化字段
	 * @parameter
	 *          serviceName: 业务对象多个服务共用一个结果作赋值
	 *          busiObjId:   业务对象ID
	 */
	private String generateQryBeanDto(String serviceName,long busiObjId,String orderId,String workOrderId)
		throws SQLException, UOSException{
		// Returns a JavaScript object literal that maps each parameter path of the business object
		// to that column's value in the first row of the named query, for example
		// {'name':'x','addr':'y'}. An empty query result gives {}.
		ArrayList list = new ArrayList();
		StringBuffer result = new StringBuffer("{");

		// The query receives both the order id and the work order id as named parameters.
		Param.addParam(list,"ORDER_ID",orderId);
		Param.addParam(list,"WORK_ORDER_ID",workOrderId);
		try
		{
			IomCommonServiceClient cs=new IomCommonServiceClient();
			QueryResult qr = cs.queryService(serviceName,Param.toArray(list),null);
			if(qr.getRecordCount()>0){
				List bpDtos = BusinessParamDAOFactory.getDAO().selectParamByBusinessObjId(busiObjId);
				// Every parameter but the last is followed by a comma; the last is appended after
				// the loop, so the literal has no trailing comma.
				for(int i = 0, len = bpDtos.size()-1; i < len;i++) {
					BusinessParamDto dto = (BusinessParamDto)bpDtos.get(i);
					result.append("'"+dto.getPath()+"'");
					result.append(":");
					// Only row 0 is read, and values pass through convertChar before being placed
					// inside single quotes.
					result.append("'"+convertChar(qr.getString(0, dto.getPath()))+"'");
					result.append(",");
				}
				BusinessParamDto dto = (BusinessParamDto)bpDtos.get(bpDtos.size()-1);
				result.append("'"+dto.getPath()+"'");
				result.append(":");
				result.append("'"+convertChar(qr.getString(0, dto.getPath()))+"'");				
			}
		}
		catch(UOSException ue)
		{
			// UOS failures print their trace and are rethrown unchanged.
			ue.printStackTrace();
			throw ue;
			
		}
		result.append("}");
		return result.toString();
	}

	/**
	 * Parses and reprints the id so only a plain number is placed in the script. For example, "
	 * 0042 " becomes "42", and non-numeric text throws NumberFormatException.
	 */
	private String toNumberLiteral(String value) {
		return String.valueOf(Long.parseLong(value.trim()));
	}

	private String convertChar(
			String result
	){

		// A null value yields a single space.
		if(result == null)
			return " ";
		//需要转义的字符
		result = result.replace("\\", "\\\\");
		// Single quotes become a look-alike character, so a value cannot end the single-quoted
		// string early.
		result = result.replaceAll("'", "ˊ");
		// & is replaced before &lt; and &gt; are produced, so those entities stay intact.
		result = result.replaceAll("&", "＆");
		result = result.replace("<", "&lt;");
		result = result.replace(">", "&gt;");
		// CR and LF each become <br>, so a CRLF pair yields two.
		result = result.replaceAll("\r", "<br>");
		result = result.replaceAll("\n", "<br>");
		//需要转义的字符 end
		return result;
		
	}

}
