/*
 * Maintains a catalog tree of business objects ("components"), the objects themselves, their
 * parameters and, for SQL and stored-procedure objects, the linked service bean, query bean and
 * relation rows. Catalog reads and writes go through named queries and services on the remote
 * client held in iomCQS. Object, parameter, service and query-bean rows go through DAOs taken from
 * their factories on each call. Each create or update first runs its duplicate checks and throws
 * PBException with an error code before writing anything. New ids come from sequences, except
 * service ids, which are the current maximum plus one; deleting an object removes dependent rows
 * before the object row.
 */
package com.welvitor.iom.system;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.util.StringUtils;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAO;
import com.welvitor.iom.system.dao.businessobj.BusinessObjDAOFactory;
import com.welvitor.iom.system.dao.businessparam.BusinessParamDAO;
import com.welvitor.iom.system.dao.businessparam.BusinessParamDAOFactory;
import com.welvitor.iom.system.dao.querybean.QueryBeanDAO;
import com.welvitor.iom.system.dao.querybean.QueryBeanDAOFactory;
import com.welvitor.iom.system.dao.servicebean.ServiceBeanDAO;
import com.welvitor.iom.system.dao.servicebean.ServiceBeanDAOFactory;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.system.dto.BusinessParamDto;
import com.welvitor.iom.system.dto.ClassTypeDto;
import com.welvitor.iom.system.dto.QueryBeanDto;
import com.welvitor.iom.system.dto.ServiceBeanDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Apart from the static logger, the only state is the per-instance client; DAOs are fetched from
 * their factories inside each method rather than kept in fields.
 */
public class BusiObjManager {
	public static final Logger logger = Logger
			.getLogger(BusiObjManager.class);
	/**
	 * Remote client used for every named query and service call in this class; it is assigned once
	 * in the constructor.
	 */
	private IomCommonServiceClient iomCQS = null;

	public BusiObjManager() {
		this.iomCQS = new IomCommonServiceClient();
	}

	/**
	 * 查询组件目录,返回XML格式的结果
	 * @return
	 * @throws UOSException
	 */
	public String qryBusiObjCatalogXml() throws UOSException {
		// No parameters are passed, so every catalog row comes back, and nesting below depends on
		// the order the rows arrive in.
		QueryResult qrReuslt = iomCQS.queryService("qryBusiObjCatalog",null,null);
		// Maps each row's full PATH_CODE to its XML element so that later rows can look up their
		// parent's element.
		Map rfMap = new HashMap();
		//构造xml
		Document document = XMLDom4jUtils.createDocument();
		QName name = new QName("items");
		Element rootNode= document.addElement(name);  
		for (int i=0;i<qrReuslt.getRecordCount();i++) {
			int id = qrReuslt.getInt(i,"ID");
			String pathCode = qrReuslt.getString(i,"PATH_CODE");
			// The parent path is the path code minus its last dotted segment; for example "5.9.12"
			// gives "5.9". A code with no dot is left unchanged.
			String rfPathCode = pathCode;
			if(rfPathCode.lastIndexOf(".")>=0)
				rfPathCode = pathCode.substring(0,rfPathCode.lastIndexOf("."));
			String display = null;
			Element node = null;
			// A row nests only if its parent path was seen in an earlier row; otherwise, including
			// when the parent row comes later, the row is attached directly under the root.
			if(rfMap.containsKey(rfPathCode)){
				node = XMLDom4jUtils.appendChild((Element) rfMap.get(rfPathCode),"item");
			}else{
				node = XMLDom4jUtils.appendChild(rootNode,"item");
			}
			node.addAttribute("id",String.valueOf(id));
	       node.addAttribute("name",qrReuslt.getString(i,"BUSINESS_CATALOG_NAME"));
	       node.addAttribute("pathCode",pathCode);
	       node.addAttribute("code",qrReuslt.getString(i,"BUSINESS_CATALOG_CODE"));
	       // Registered under its own full path so that descendants read after it can attach to
	       // it.
	       rfMap.put(pathCode,node);
		}
		// Example: rows with paths "5" then "5.9" give items > item(pathCode 5) > item(pathCode
		// 5.9).
		return document.asXML();
	}
	/**
	 * 新增组件目录
	 * @param paramArray
	 * @return
	 * @throws UOSException
	 */
	public Param[] addBusiObjCatalog(Param[] paramArray) throws UOSException {
		try {
			QueryResult qrBusiObjCatalogCount = iomCQS
					.queryService("qryBusiObjCtgCountByName",
							paramArray, null);
			// Reads row 0 of the count query; the query is sent the caller's full params, so it
			// sees whatever name they carry.
			if (qrBusiObjCatalogCount.getInt(0, "COUNTS") > 0) {
				BusiObjManager.logger.error("已存在相同名字的组件目录");
				// The name check runs before the code check, so when both collide the caller gets
				// BUSIOBJ_ERR001.
				throw new PBException(new PBError("BUSIOBJ_ERR001"));
			}

			qrBusiObjCatalogCount = iomCQS
					.queryService("qryBusiObjCtgCountByCode",
							paramArray, null);
			if (qrBusiObjCatalogCount.getInt(0, "COUNTS") > 0) {
				BusiObjManager.logger.error("已存在相同编码的组件目录");
				throw new PBException(new PBError("BUSIOBJ_ERR006"));
			}

			// The new catalog id is taken from the sequence before any write; it becomes both the
			// ID and the last segment of the path code.
			long catalogId = SequenceGenerator.getSequenceValue(
					"PB_BUSINESS_OBJ_CATALOG", 9);
			ArrayList busiCatalogParamsList = new ArrayList();
			Param.addParam(busiCatalogParamsList, "ID", catalogId);
			// Only the first value of each named Param is used for the name and the code.
			Param.addParam(busiCatalogParamsList,"BUSINESS_CATALOG_NAME",Param.findParam(paramArray,"BUSINESS_CATALOG_NAME").getParamValues()[0]);
			Param.addParam(busiCatalogParamsList,"BUSINESS_CATALOG_CODE",Param.findParam(paramArray,"BUSINESS_CATALOG_CODE").getParamValues()[0]);
			// With a PARENT_ID, the caller must also supply the parent's PATH_CODE, and the new
			// path is parent path + "." + new id; for example, parent "5" and id 9 give "5.9".
			// Without one, the path is the id alone, so the row is a root. This matches how
			// qryBusiObjCatalogXml strips the last dotted segment to find a parent.
			if (Param.findParam(paramArray, "PARENT_ID") != null) {
				String pathCode = Param.findParam(paramArray, "PATH_CODE")
						.getParamValues()[0];
				Param.addParam(busiCatalogParamsList, "PARENT_ID",Long.parseLong(Param.findParam(paramArray, "PARENT_ID").getParamValues()[0]));
				Param.addParam(busiCatalogParamsList, "PATH_CODE", new StringBuffer()
								.append(pathCode).append(".").append(catalogId)
								.toString());
			} else {
				Param.addParam(busiCatalogParamsList, "PATH_CODE", catalogId);
			}
			return iomCQS.callService("AddBusiObjCatg", Param
					.toArray(busiCatalogParamsList));
		} catch (PBException ex) {
			throw ex;
		} catch (UOSException ex) {
			throw ex;
		}
	}
	/**
	 * 更新组件目录
	 * @param paramArray
	 * @return
	 * @throws UOSException
	 */
	public Param[] modBusiObjCatalog(Param[] paramArray) throws UOSException {
		try {
			QueryResult qrBusiObjCatalogCount = this.iomCQS
					.queryService("qryBusiObjCtgCountByName", paramArray, null);

			// Runs the same two count queries as addBusiObjCatalog, in the same order, with the
			// caller's params; only when both return zero are the unchanged params passed to the
			// update service.
			if (qrBusiObjCatalogCount.getInt(0, "COUNTS") > 0) {
				logger.error("已存在相同名字的组件目录");
				throw new PBException(new PBError("BUSIOBJ_ERR001"));
			}

			qrBusiObjCatalogCount = iomCQS
					.queryService("qryBusiObjCtgCountByCode",
							paramArray, null);
			if (qrBusiObjCatalogCount.getInt(0, "COUNTS") > 0) {
				BusiObjManager.logger.error("已存在相同编码的组件目录");
				throw new PBException(new PBError("BUSIOBJ_ERR006"));
			}
			return iomCQS.callService("ModBusiObjCatg", paramArray);
		} catch (PBException ex) {
			throw ex;
		} catch (UOSException ex) {
			throw ex;
		}
	}
	/**
	 * 新增组件
	 * @param busiObjDto
	 * @return
	 * @throws UOSException
	 * @throws PBException
	 * @throws SQLException
	 */
	public BusinessObjDto addBusiObj(BusinessObjDto busiObjDto)
			throws UOSException, PBException, SQLException {
		// Used only to build the single-parameter name-count query below.
		ArrayList paramList = new ArrayList();
		try {
			BusinessObjDAO busiObjDAO = BusinessObjDAOFactory.getDAO();
			// Passes -1 as the id argument, where the update paths pass the object's own id.
			if (busiObjDAO.isExistObjCode(-1L, busiObjDto.getBusinessObjCode())) {
				BusiObjManager.logger.error("已存在相同编码的组件");
				throw new PBException(new PBError("BUSIOBJ_ERR007"));
			}
			Param.clear(paramList);

			Param.addParam(paramList, "BUSINESS_OBJ_NAME", busiObjDto.getBusinessObjName());
			// Name uniqueness is checked here through the remote count query, whereas modBusiObj
			// checks it through the DAO.
			QueryResult qrBusiObjCount = iomCQS
					.queryService("qryBusiObjCountByName", Param.toArray(paramList), null);
			if (qrBusiObjCount.getInt(0, "COUNTS") > 0) {
				BusiObjManager.logger.error("已存在相同名字的组件");
				throw new PBException(new PBError("BUSIOBJ_ERR002"));
			}

			// Id, state "10A" and dates are filled in only after both checks pass. The DTO
			// returned by the DAO replaces the caller's, and that is what is returned.
			long id = SequenceGenerator.getSequenceValue("PB_BUSINESS_OBJ",9);
			busiObjDto.setId(new Long(id));
			busiObjDto.setState("10A");// 默认生效
			// One Date instance is shared, so the state date and create date are equal.
			Date stateDate = new Date();
			busiObjDto.setStateDate(stateDate);
			busiObjDto.setCreateDate(stateDate);
			busiObjDto = busiObjDAO.addBusiObj(busiObjDto);
		} catch (PBException ex) {
			throw ex;
		} catch (UOSException ex) {
			throw ex;
		}
		return busiObjDto;
	}
	/**
	 * 更新组件
	 * @param busiObjDto
	 * @return
	 * @throws UOSException
	 * @throws SQLException
	 */
	public BusinessObjDto modBusiObj(BusinessObjDto busiObjDto)
			throws UOSException, SQLException {
		BusinessObjDAO busiObjDAO = BusinessObjDAOFactory.getDAO();
		try {
			// Code is checked before name, each with the object's own id, giving BUSIOBJ_ERR007 or
			// BUSIOBJ_ERR002 before the update runs.
			if (busiObjDAO.isExistObjCode(busiObjDto.getId(), busiObjDto.getBusinessObjCode())) {
				logger.error("已存在相同编码的组件");
				throw new PBException(new PBError("BUSIOBJ_ERR007"));
			}
			if (busiObjDAO.isExistObjName(busiObjDto.getId(), busiObjDto.getBusinessObjName())) {
				logger.error("已存在相同名字的组件");
				throw new PBException(new PBError("BUSIOBJ_ERR002"));
			}
			busiObjDAO.updateBusinessObj(busiObjDto);
		} catch (PBException ex) {
			throw ex;
		} catch (SQLException ex) {
			throw ex;
		}
		return busiObjDto;
	}
	/**
	 * 新增组件参数
	 * @param paramArray
	 * @return
	 * @throws UOSException
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 */
	public BusinessParamDto addBusiObjParam(Param[] paramArray)
			throws UOSException, TooLongException, RequiredException,
			SQLException {
		try {
			// A duplicate name stops the insert with BUSIOBJ_ERR003 before an id is taken from the
			// sequence.
			QueryResult qrBusinessParamCount = 
				iomCQS.queryService("qryParamCountByName", paramArray, null);
			if (qrBusinessParamCount.getInt(0, "COUNTS") > 0) {
				BusiObjManager.logger.error("已存在相同名字的参数");
				throw new PBException(new PBError("BUSIOBJ_ERR003"));
			}

			BusinessParamDto businessParamDto = new BusinessParamDto();
			BusinessParamDAO businessParamDao = BusinessParamDAOFactory.getDAO();

			long id = SequenceGenerator.getSequenceValue("PB_BUSINESS_PARAM",9);
			businessParamDto.setId(new Long(id));
			// Each of the six fields is read from the first value of its named Param. The four
			// numeric ones go through Long.valueOf, so non-numeric text throws
			// NumberFormatException before the insert.
			businessParamDto.setPath(String.valueOf(Param.findParam(paramArray, "PATH").getParamValues()[0]));
			businessParamDto.setIsOutfield(Long.valueOf(Param.findParam(paramArray, "IS_OUTFIELD").getParamValues()[0]));
			businessParamDto.setBusinessObjId(Long.valueOf(Param.findParam(paramArray, "BUSINESS_OBJ_ID").getParamValues()[0]));
			businessParamDto.setDataLength(Long.valueOf(Param.findParam(paramArray, "DATA_LENGTH").getParamValues()[0]));
			businessParamDto.setFieldName(String.valueOf(Param.findParam(paramArray, "FIELD_NAME").getParamValues()[0]));
			businessParamDto.setIsNull(Long.valueOf(Param.findParam(paramArray, "IS_NULL").getParamValues()[0]));

			// Every new parameter gets state "10A", the current time and input type "A00",
			// whatever the caller sent.
			businessParamDto.setState("10A");
			businessParamDto.setStatedate(new Date());
			businessParamDto.setInputType("A00");

			businessParamDto = businessParamDao.insertBusinessParam(businessParamDto);

			return businessParamDto;
		} catch (PBException ex) {
			throw ex;
		} catch (UOSException ex) {
			throw ex;
		}
	}
	/**
	 * 查询类类型
	 * @return
	 * @throws UOSException
	 */
	public ClassTypeDto[] queryClassType() throws UOSException {
		QueryResult queryResult = iomCQS.queryService(
				"queryClassType", null, null);
		// The array is sized to the record count, so an empty result gives an empty array.
		ClassTypeDto[] classTypeDtos = new ClassTypeDto[queryResult
				.getRecordCount()];

		for (int i = 0; i < queryResult.getRecordCount(); i++) {
			ClassTypeDto classTypeDto = new ClassTypeDto();
			classTypeDto.setClassTypeName(queryResult.getString(i,
					"CLASS_TYPE_NAME"));
			// CLASS_TYPE is read as a string and parsed, so a non-numeric value throws
			// NumberFormatException and ends the whole query.
			classTypeDto.setClassType(Long.parseLong(queryResult.getString(i,
					"CLASS_TYPE")));
			classTypeDtos[i] = classTypeDto;
		}

		return classTypeDtos;
	}
	/**
	 * 根据组件目录ID查询组件
	 * @param businessObjCatalogId
	 * @return
	 * @throws SQLException
	 */
	public BusinessObjDto[] qrybusiObjByCatalogId(Long businessObjCatalogId)
			throws SQLException {
		// Delegates straight to the DAO; any SQLException reaches the caller unwrapped.
		BusinessObjDAO busiObjDAO = BusinessObjDAOFactory.getDAO();
		return busiObjDAO.qrybusiObjByCatalogId(businessObjCatalogId);
	}
	/**
	 * 更新SQL类型的组件
	 * @param busiObjDto
	 * @return
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 * @throws PBException
	 * @throws UOSException
	 */
	public BusinessObjDto modBusiObjSql(BusinessObjDto busiObjDto)
			throws TooLongException, RequiredException, SQLException,
			PBException, UOSException {
		BusinessObjDAO busiObjDao = BusinessObjDAOFactory.getDAO();
		QueryBeanDAO queryBeanDao=QueryBeanDAOFactory.getDAO();
		ServiceBeanDAO serviceBeanDao= ServiceBeanDAOFactory.getDAO();
		// Both the service name and the SQL must be non-blank after trimming; otherwise the method
		// throws BUSIOBJ_ERR002, the same code used for a duplicate name.
		if(busiObjDto.getServiceName()!=null && busiObjDto.getQuerySql()!=null
				&& !busiObjDto.getServiceName().trim().equals("") && !busiObjDto.getQuerySql().trim().equals("")){
			// An uppercased copy is used only for this check, which is the same one
			// generateParamBySql applies. For example, "select a, b from t" passes, while "select
			// * from t" or text without both SELECT and FROM fails with BUSIOBJ_ERR005.
			String querySql = busiObjDto.getQuerySql().toUpperCase().trim();
			if(querySql.indexOf("*")<0 && querySql.indexOf("SELECT")>=0 && querySql.indexOf("FROM")>=0){
				// Code, name and service name are each checked against rows other than this
				// object's own ids, all before any update is made.
				if (busiObjDao.isExistObjCode(busiObjDto.getId(), busiObjDto.getBusinessObjCode())) {
					logger.error("已存在相同编码的组件");
					throw new PBException(new PBError("BUSIOBJ_ERR007"));
				}
				if (busiObjDao.isExistObjName(busiObjDto.getId(), busiObjDto.getBusinessObjName())) {
					logger.error("已存在相同名字的组件");
					throw new PBException(new PBError("BUSIOBJ_ERR002"));
				}
				if(serviceBeanDao.isExistServiceName(busiObjDto.getServiceId(),busiObjDto.getServiceName())){
					throw new PBException(new PBError("BUSIOBJ_ERR004"));
				}
				// Updates run in this order: object code and name, service name, then the query
				// bean's SQL. The stored SQL is the decodeString result of the original input, not
				// the uppercased copy.
				busiObjDao.updateBusinessObjCodeAndName(busiObjDto.getBusinessObjCode(),busiObjDto.getBusinessObjName(),busiObjDto.getId());
				//更新服务名
				serviceBeanDao.updateServiceName(busiObjDto.getServiceId(), busiObjDto.getServiceName());
				//更新查询语句
				String qrSql = StringUtils.decodeString(busiObjDto.getQuerySql());
				queryBeanDao.updateQrySql(busiObjDto.getServiceId(),qrSql);
				//先删除原来的参数，然后再把参数重新生成。
				BusinessParamDAO busiParamDao = BusinessParamDAOFactory.getDAO();
				// All existing parameters of the object are deleted so that the regenerated set
				// matches the new select list exactly.
				busiParamDao.delBusinessParamByBusinessObjId(busiObjDto.getId());
				//生成参数
				String[] params = this.generateParamBySql(busiObjDto.getQuerySql());
				for(int i=0;i<params.length;i++){
					BusinessParamDto businessParamDto = new BusinessParamDto();
					// Each parameter gets its own sequence id, and the derived column label is
					// used as both its path and its field name.
					long paramId = SequenceGenerator.getSequenceValue("PB_BUSINESS_PARAM",9);
					businessParamDto.setPath(params[i]);
					businessParamDto.setId(new Long(paramId));
					businessParamDto.setBusinessObjId(busiObjDto.getId());
					businessParamDto.setFieldName(params[i]);
					businessParamDto.setState("10A");
					businessParamDto.setStatedate(new Date());
					businessParamDto.setInputType("A00");
					busiParamDao.insertBusinessParam(businessParamDto);
				}
			}else{
				throw new PBException(new PBError("BUSIOBJ_ERR005"));
			}
		}else{
			logger.error("数据不完整");
			throw new PBException(new PBError("BUSIOBJ_ERR002"));
		}
		return busiObjDto;
	}
	/**
	 * 删除组件
	 * @param businessObjId
	 * @param serviceBeanId
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void delBusiObj(Long businessObjId,Long serviceBeanId) throws SQLException, UOSException {
		try{
			// With a null service bean id, only the parameters and the object row are deleted.
			if(serviceBeanId!=null){
				QueryBeanDAO queryBeanDao=QueryBeanDAOFactory.getDAO();
				ServiceBeanDAO serviceBeanDao= ServiceBeanDAOFactory.getDAO();
				// The relation row goes first, then the query bean, then the service bean, and
				// only after that the parameters and the object itself.
				serviceBeanDao.delServiceBeanRela(businessObjId, serviceBeanId);
				queryBeanDao.delQueryBean(serviceBeanId);
				serviceBeanDao.delServiceBean(serviceBeanId);
			}
			BusinessParamDAOFactory.getDAO().delBusinessParamByBusinessObjId(businessObjId);
			BusinessObjDAOFactory.getDAO().deleteBusinessObj(businessObjId);
		}catch(SQLException ex){
			logger.error(ex.getMessage());
			// SQL failures are logged and rethrown wrapped in SystemException, so callers never
			// see a raw SQLException from the deletes.
			throw new SystemException(ex);
		}
	}
	/**
	 * 新增SQL类型组件
	 * @param busiObjCode
	 * @param busiObjName
	 * @param querySql
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 * @throws UOSException
	 */
	public Param[] addQryBeanBusiObj(String busiObjCode,String busiObjName,String serviceName,String querySql,
			Long businessObjCatalogId) throws TooLongException, RequiredException,
			SQLException, UOSException {
		List paramList = new ArrayList();
		BusinessObjDAO busiObjDao = BusinessObjDAOFactory.getDAO();
		BusinessParamDAO busiParamDao = BusinessParamDAOFactory.getDAO();
		QueryBeanDAO queryBeanDao=QueryBeanDAOFactory.getDAO();
		ServiceBeanDAO serviceBeanDao= ServiceBeanDAOFactory.getDAO();
		// Same blank checks as modBusiObjSql; the three duplicate checks pass -1 for the id
		// argument because nothing exists yet.
		if(serviceName!=null && querySql!=null && !serviceName.trim().equals("") && !querySql.trim().equals("")){
			if (busiObjDao.isExistObjCode(-1L, busiObjCode)) {
				logger.error("已存在相同编码的组件");
				throw new PBException(new PBError("BUSIOBJ_ERR007"));
			}
			if (busiObjDao.isExistObjName(-1L, busiObjName)) {
				logger.error("已存在相同名字的组件");
				throw new PBException(new PBError("BUSIOBJ_ERR002"));
			}
			if(serviceBeanDao.isExistServiceName(-1L,serviceName)){
				throw new PBException(new PBError("BUSIOBJ_ERR004"));
			}
			//保存组件信息
			long businessObjId = SequenceGenerator.getSequenceValue("PB_BUSINESS_OBJ",9);
			BusinessObjDto busiObjDto = new BusinessObjDto();
			busiObjDto.setId(new Long(businessObjId));
			busiObjDto.setBusinessObjName(busiObjName);
			busiObjDto.setBusinessObjCode(busiObjCode);
			busiObjDto.setBusinessObjCatalogId(businessObjCatalogId);
			// The class, DTO and method names are stored as a single space, with class type "100"
			// (addProcedureBusiObj stores "130").
			busiObjDto.setClassName(" ");
			busiObjDto.setClassType("100");
			busiObjDto.setState("10A");
			busiObjDto.setDtoName(" ");
			busiObjDto.setMethodName(" ");
			busiObjDto.setStateDate(new Date());
			busiObjDto.setCreateDate(new Date());
			//生成参数
			String[] params = this.generateParamBySql(querySql);
			busiObjDao.insertBusinessObj(busiObjDto);
			//设置参数
			Param businessObjCodeParam = new Param();
			businessObjCodeParam.setDataType(Param.STRING);
			businessObjCodeParam.setParamName("businessObjCode");
			businessObjCodeParam.setParamValues(new String[]{busiObjCode});
			paramList.add(businessObjCodeParam);
			Param businessObjNameParam = new Param();
			businessObjNameParam.setDataType(Param.STRING);
			businessObjNameParam.setParamName("businessObjName");
			businessObjNameParam.setParamValues(new String[]{busiObjName});
			paramList.add(businessObjNameParam);
			Param idParam = new Param();
			idParam.setDataType(Param.NUMBER);
			idParam.setParamName("id");
			idParam.setParamValues(new String[]{businessObjId+""});
			paramList.add(idParam);
			Param serviceNameParam = new Param();
			serviceNameParam.setDataType(Param.STRING);
			serviceNameParam.setParamName("serviceName");
			serviceNameParam.setParamValues(new String[]{serviceName});
			paramList.add(serviceNameParam);
			Param calssTypeParam = new Param();
			calssTypeParam.setDataType(Param.NUMBER);
			calssTypeParam.setParamName("classType");
			calssTypeParam.setParamValues(new String[]{"100"});
			paramList.add(calssTypeParam);
			Param classNameParam = new Param();
			classNameParam.setDataType(Param.STRING);
			classNameParam.setParamName("className");
			classNameParam.setParamValues(new String[]{""});
			paramList.add(classNameParam);
			Param methodNameParam = new Param();
			methodNameParam.setDataType(Param.STRING);
			methodNameParam.setParamName("methodName");
			methodNameParam.setParamValues(new String[]{""});
			paramList.add(methodNameParam);
			Param dtoNameParam = new Param();
			dtoNameParam.setDataType(Param.STRING);
			dtoNameParam.setParamName("dtoName");
			dtoNameParam.setParamValues(new String[]{""});
			paramList.add(dtoNameParam);
			Param querySqlParam = new Param();
			querySqlParam.setDataType(Param.STRING);
			querySqlParam.setParamName("querySql");
			// The querySql Param carries the raw input, not the decoded text that is saved to the
			// query bean.
			querySqlParam.setParamValues(new String[]{querySql});
			paramList.add(querySqlParam);
			// One parameter row is inserted per derived column label, in select-list order.
			for(int i=0;i<params.length;i++){
				BusinessParamDto businessParamDto = new BusinessParamDto();
				long paramId = SequenceGenerator.getSequenceValue("PB_BUSINESS_PARAM",9);
				businessParamDto.setPath(params[i]);
				businessParamDto.setId(new Long(paramId));
				businessParamDto.setBusinessObjId(new Long(businessObjId));
				businessParamDto.setFieldName(params[i]);
				businessParamDto.setState("10A");
				businessParamDto.setStatedate(new Date());
				businessParamDto.setInputType("A00");
				busiParamDao.insertBusinessParam(businessParamDto);
			}
			//保存服务信息
			long serviceId = serviceBeanDao.getMaxServiceId()+1;
			ServiceBeanDto serviceBeanDto = new ServiceBeanDto();
			serviceBeanDto.setServiceId(serviceId);
			// The service bean is given type "B02", catalog 10 and state "10A".
			serviceBeanDto.setServiceType("B02");
			serviceBeanDto.setServiceName(serviceName);
			serviceBeanDto.setServiceCatgId(10L);
			serviceBeanDto.setState("10A");
			serviceBeanDto.setStateDate(new Date());
			serviceBeanDao.insertServiceBeanDto(serviceBeanDto);
			//保存查询语句
			QueryBeanDto queryBeanDto = new QueryBeanDto();
			queryBeanDto.setServiceId(serviceId);
			// The query bean stores the decodeString result of the input SQL, keyed by the new
			// service id.
			String qrSql = StringUtils.decodeString(querySql);
			queryBeanDto.setQuerySql(qrSql);
			queryBeanDao.insertQueryBeanDto(queryBeanDto);
			//保存服务和组件的对应关系
			serviceBeanDao.buildPbServiceBeanRela(businessObjId,serviceId);
			
			// serviceId is appended last, so the array always holds ten Params in this order:
			// businessObjCode, businessObjName, id, serviceName, classType, className, methodName,
			// dtoName, querySql, serviceId.
			Param serviceIdParam = new Param();
			serviceIdParam.setDataType(Param.NUMBER);
			serviceIdParam.setParamName("serviceId");
			serviceIdParam.setParamValues(new String[]{serviceId+""});
			paramList.add(serviceIdParam);
			return (Param[]) paramList.toArray(new Param[0]);
		}else{
			logger.error("数据不完整");
			throw new PBException(new PBError("BUSIOBJ_ERR002"));
		}
	}
	/**
	 * 新增存储过程类型的组件
	 * @param busiObjCode
	 * @param busiObjName
	 * @param serviceName
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 * @throws UOSException
	 */
	public Param[] addProcedureBusiObj(String busiObjCode,String busiObjName,String serviceName,Long businessObjCatalogId) 
		throws TooLongException, RequiredException, SQLException, UOSException {
		List paramList = new ArrayList();
		BusinessObjDAO busiObjDao = BusinessObjDAOFactory.getDAO();
		ServiceBeanDAO serviceBeanDao= ServiceBeanDAOFactory.getDAO();
		// Only the service name is required; no SQL is taken, and no parameter or query-bean rows
		// are created.
		if(serviceName!=null && !serviceName.trim().equals("")){
			if (busiObjDao.isExistObjCode(-1L, busiObjCode)) {
				logger.error("已存在相同编码的组件");
				throw new PBException(new PBError("BUSIOBJ_ERR007"));
			}
			if (busiObjDao.isExistObjName(-1L, busiObjName)) {
				logger.error("已存在相同名字的组件");
				throw new PBException(new PBError("BUSIOBJ_ERR002"));
			}
			if(serviceBeanDao.isExistServiceName(-1L,serviceName)){
				throw new PBException(new PBError("BUSIOBJ_ERR004"));
			}
			//保存组件信息
			long businessObjId = SequenceGenerator.getSequenceValue("PB_BUSINESS_OBJ",9);
			BusinessObjDto busiObjDto = new BusinessObjDto();
			busiObjDto.setId(new Long(businessObjId));
			busiObjDto.setBusinessObjName(busiObjName);
			busiObjDto.setBusinessObjCode(busiObjCode);
			busiObjDto.setBusinessObjCatalogId(businessObjCatalogId);
			busiObjDto.setClassName(" ");
			// The object row is stored with class type "130".
			busiObjDto.setClassType("130");
			busiObjDto.setState("10A");
			busiObjDto.setDtoName(" ");
			busiObjDto.setMethodName(" ");
			busiObjDto.setStateDate(new Date());
			busiObjDto.setCreateDate(new Date());
			busiObjDao.insertBusinessObj(busiObjDto);
			//设置参数
			Param businessObjCodeParam = new Param();
			businessObjCodeParam.setDataType(Param.STRING);
			businessObjCodeParam.setParamName("businessObjCode");
			businessObjCodeParam.setParamValues(new String[]{busiObjCode});
			paramList.add(businessObjCodeParam);
			Param businessObjNameParam = new Param();
			businessObjNameParam.setDataType(Param.STRING);
			businessObjNameParam.setParamName("businessObjName");
			businessObjNameParam.setParamValues(new String[]{busiObjName});
			paramList.add(businessObjNameParam);
			Param idParam = new Param();
			idParam.setDataType(Param.NUMBER);
			idParam.setParamName("id");
			idParam.setParamValues(new String[]{businessObjId+""});
			paramList.add(idParam);
			Param serviceNameParam = new Param();
			serviceNameParam.setDataType(Param.STRING);
			serviceNameParam.setParamName("serviceName");
			serviceNameParam.setParamValues(new String[]{serviceName});
			paramList.add(serviceNameParam);
			Param calssTypeParam = new Param();
			calssTypeParam.setDataType(Param.NUMBER);
			calssTypeParam.setParamName("classType");
			calssTypeParam.setParamValues(new String[]{"100"});
			paramList.add(calssTypeParam);
			Param classNameParam = new Param();
			classNameParam.setDataType(Param.STRING);
			classNameParam.setParamName("className");
			classNameParam.setParamValues(new String[]{""});
			paramList.add(classNameParam);
			Param methodNameParam = new Param();
			methodNameParam.setDataType(Param.STRING);
			methodNameParam.setParamName("methodName");
			methodNameParam.setParamValues(new String[]{""});
			paramList.add(methodNameParam);
			Param dtoNameParam = new Param();
			dtoNameParam.setDataType(Param.STRING);
			dtoNameParam.setParamName("dtoName");
			dtoNameParam.setParamValues(new String[]{""});
			paramList.add(dtoNameParam);
			//返回一个空的查询语句
			Param querySqlParam = new Param();
			querySqlParam.setDataType(Param.STRING);
			querySqlParam.setParamName("querySql");
			querySqlParam.setParamValues(new String[]{""});
			paramList.add(querySqlParam);
			//保存服务信息
			long serviceId = serviceBeanDao.getMaxServiceId()+1;
			ServiceBeanDto serviceBeanDto = new ServiceBeanDto();
			serviceBeanDto.setServiceId(serviceId);
			serviceBeanDto.setServiceType("B02");
			serviceBeanDto.setServiceName(serviceName);
			serviceBeanDto.setServiceCatgId(10L);
			serviceBeanDto.setState("10A");
			serviceBeanDto.setStateDate(new Date());
			serviceBeanDao.insertServiceBeanDto(serviceBeanDto);
			//保存服务和组件的对应关系
			serviceBeanDao.buildPbServiceBeanRela(businessObjId,serviceId);
			
			Param serviceIdParam = new Param();
			serviceIdParam.setDataType(Param.NUMBER);
			serviceIdParam.setParamName("serviceId");
			serviceIdParam.setParamValues(new String[]{serviceId+""});
			paramList.add(serviceIdParam);
			return (Param[]) paramList.toArray(new Param[0]);
		}else{
			logger.error("数据不完整");
			throw new PBException(new PBError("BUSIOBJ_ERR002"));
		}
	}
	/**
	 * 更新存储过程类型组件
	 * @param busiObjDto
	 * @return
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws SQLException
	 * @throws PBException
	 * @throws UOSException
	 */
	public BusinessObjDto modProcedureBusiObj(BusinessObjDto busiObjDto)
			throws TooLongException, RequiredException, SQLException,
			PBException, UOSException {
		BusinessObjDAO busiObjDao = BusinessObjDAOFactory.getDAO();
		ServiceBeanDAO serviceBeanDao= ServiceBeanDAOFactory.getDAO();
		// Only the service name must be non-blank. After the three duplicate checks, just the
		// object's code and name and the service name are updated; parameters and queries are not
		// touched.
		if(busiObjDto.getServiceName()!=null && !busiObjDto.getServiceName().trim().equals("")){
			if (busiObjDao.isExistObjCode(busiObjDto.getId(), busiObjDto.getBusinessObjCode())) {
				logger.error("已存在相同编码的组件");
				throw new PBException(new PBError("BUSIOBJ_ERR007"));
			}
			if (busiObjDao.isExistObjName(busiObjDto.getId(), busiObjDto.getBusinessObjName())) {
				logger.error("已存在相同名字的组件");
				throw new PBException(new PBError("BUSIOBJ_ERR002"));
			}
			if(serviceBeanDao.isExistServiceName(busiObjDto.getServiceId(),busiObjDto.getServiceName())){
				throw new PBException(new PBError("BUSIOBJ_ERR004"));
			}
			busiObjDao.updateBusinessObjCodeAndName(busiObjDto.getBusinessObjCode(),busiObjDto.getBusinessObjName(),busiObjDto.getId());
			//更新服务名
			serviceBeanDao.updateServiceName(busiObjDto.getServiceId(), busiObjDto.getServiceName());
			
		}else{
			logger.error("数据不完整");
			throw new PBException(new PBError("BUSIOBJ_ERR002"));
		}
		return busiObjDto;
	}
	/**
	 * 根据SQL语句自动生成参数名
	 * @param querySql
	 */
	private String[]  generateParamBySql(String querySql)throws PBException{
		// Works on an uppercased, trimmed copy, so every returned name is uppercase.
		querySql = querySql.toUpperCase().trim();
		// Rejects any "*" and any text that lacks either SELECT or FROM, with BUSIOBJ_ERR005.
		if(querySql.indexOf("*")>=0 || !(querySql.indexOf("SELECT")>=0 && querySql.indexOf("FROM")>=0)){
			throw new PBException(new PBError("BUSIOBJ_ERR005"));
		}else{
			// Takes the text between the end of the first SELECT (6 characters long) and the first
			// FROM anywhere in the string. For example, "SELECT FROM_DATE FROM T" cuts at the FROM
			// inside FROM_DATE and leaves a blank list, which is then rejected.
			String s = querySql.substring(querySql.indexOf("SELECT")+6,querySql.indexOf("FROM"));
			// A select list that is empty after trimming, as in "select from t", is also rejected
			// with BUSIOBJ_ERR005.
			if(s==null || s.trim().length()==0){
				throw new PBException(new PBError("BUSIOBJ_ERR005"));
			}else{
				// The list is split on every comma, so a comma inside an expression also starts a
				// new item.
				String[] params = s.split(",");
				for(int i=0;i<params.length;i++){
					String param =  params[i].trim();
					// An alias after " AS " wins over a table prefix. Otherwise the text after the
					// first dot is kept, and a bare column stays as is. Example: " O.ID, O.NAME AS
					// NM " gives ["ID", "NM"].
					if(param.indexOf(" AS ")>0){
						param = param.substring(param.indexOf(" AS ")+4).trim();
					}else if(param.indexOf(".")>0){
						param = param.substring(param.indexOf(".")+1);
					}
					params[i] = param;
				}
				return params;
			}
		}
	}
	/**
	 * 更新组件参数
	 * @param businessParamDto
	 * @return
	 * @throws UOSException
	 */
	public int updateBusinessParamDto(BusinessParamDto businessParamDto)
			throws UOSException {
		BusinessParamDAO businessParamDao = BusinessParamDAOFactory.getDAO();
		// Returns the DAO's update count; an SQLException is wrapped in SystemException.
		int result = 0;
		
		try {
			result = businessParamDao.updateBusinessParam(businessParamDto);
			
			return result;
		} catch (SQLException ex) {
			throw new SystemException(ex);
		}
	}
	/**
	 * Prints the result of StringUtils.decodeString on a fixed sample query; no other method in
	 * this class calls it.
	 */
	public static void main(String[] arsg){
		String qrSql = StringUtils.decodeString("select * from om_order where order_state=＜＞＆’");
		System.out.println(qrSql);
	}

}
