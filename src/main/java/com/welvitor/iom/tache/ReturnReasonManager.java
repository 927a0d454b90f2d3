/*
 * Manages return reasons, their catalog tree, and their links to taches and resource types, and
 * renders several query results as dom4j XML strings with an items root. Catalog, tache-link and
 * reason-by-type work go through the shared IomCommonServiceClient by named query and call
 * services. Reason records, resource types and influence relations go through DAOs obtained from
 * factories on each call. Most service-backed methods rethrow TacheException and UOSException
 * unchanged and wrap any other failure in a TacheException with a method-specific TACHE_ERR code.
 * Most DAO-backed methods turn SQLException into SystemException. No state is kept between calls
 * except the client.
 */
package com.welvitor.iom.tache;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.tache.dao.returnreason.ReturnReasonDAO;
import com.welvitor.iom.tache.dao.returnreason.ReturnReasonDAOFactory;
import com.welvitor.iom.tache.dao.returnreasonrestype.ReturnReasonResTypeDAO;
import com.welvitor.iom.tache.dao.returnreasonrestype.ReturnReasonResTypeDAOFactory;
import com.welvitor.iom.tache.dao.tache.TacheDAO;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;
import com.welvitor.iom.tache.dto.ReturnReasonDto;
import com.welvitor.iom.tache.dto.ReturnReasonResTypeDto;
import com.welvitor.iom.tache.dto.TacheReturnReasonDto;
import com.welvitor.iom.tache.dto.UosReasonTacheRelaDto;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * @desc        : 指令回单原因Manager类
 * @Title:      : ReturnReasonManager.java
 * @Package Name: com.welvitor.iom.tache
 */
public class ReturnReasonManager {

	public ReturnReasonManager() {
		// Each manager holds its own client; only the methods that call queryService or
		// callService use it, and the DAO-based methods never touch it.
		iomCQS = new IomCommonServiceClient();
	}

	/**
	 * Declared after the constructor, but the field initializer runs before the constructor body,
	 * so the null here never overwrites the client created above.
	 */
	private IomCommonServiceClient iomCQS = null;

	/**
	 * Logger 类实例.
	 */
	public static final Logger logger = Logger
			.getLogger(ReturnReasonManager.class);

	/**
	 * 查询所有的回退类别
	 * 
	 * @return
	 * @throws UOSException
	 */
	public String qryAllRRCatalogXml() throws UOSException {
		// Maps each PATH_CODE to the element built for it, so later rows can find their parent by
		// path.
		HashMap hmElement = new HashMap();
		Document doc = XMLDom4jUtils.createDocument();
		Element items = doc.addElement(new QName("items"));
		try { 
			// 查询所有的回退类别集合
			QueryResult results = iomCQS
					.queryService(
							"qryAllRRCatalog",
							null, null);
			// The tree is built in a single pass, so nesting depends on row order. A child is
			// nested only if its parent's row came earlier; otherwise it lands directly under
			// items.
			for (int i = 0; i < results.getRecordCount(); i++) {
				// 类别标识
				int iCatalogId = results.getInt(i, "ID");
				// 类别路径
				String sPathCode = results.getString(i, "PATH_CODE");
				// The parent path is the path up to the last dot. For example, "10.20.30" gives
				// "10.20". A path with no dot stays as itself and is normally not yet in the map,
				// so it becomes a top-level item.
				String sLastId = sPathCode;
				if (sLastId.lastIndexOf(".") >= 0) {
					sLastId = sLastId.substring(0, sPathCode.lastIndexOf("."));
				}
				Element el;
				// 判断父级类别是否存在
				if (hmElement.containsKey(sLastId)) {
					// 子级类别信息
					el = XMLDom4jUtils.appendChild((Element) hmElement
							.get(sLastId), "item");
				} else {
					// 父级类别信息
					el = XMLDom4jUtils.appendChild(items, "item");
				}
				el.addAttribute("id", String.valueOf(iCatalogId));
				el.addAttribute("name", results.getString(i,
						"REASON_CATALOG_NAME"));
				el.addAttribute("pathCode", sPathCode);
				// 类别描述
				if (results
						.isNull(i, "COMMENTS")) {
					// A NULL COMMENTS column is written as an empty attribute, so the attribute is
					// always present.
					el.addAttribute("COMMENTS", "");
				} else {
					el.addAttribute("COMMENTS", results.getString(i,
							"COMMENTS"));
				}
				// Registered after its attributes are set so that any later row whose parent path
				// equals this one can nest under it.
				hmElement.put(sPathCode, el);
			}
			return doc.asXML();
		} catch (TacheException e) {
			throw e;
		} catch (UOSException e) {
			throw e;
		} catch (Exception e) {
			TacheError err = new TacheError(
					"TACHE_ERR043");
			throw new TacheException(err, e);
		}
	}

	/**
	 * 根据类别ID，查询回退原因
	 * 
	 * @param lcatalogId
	 * @return
	 * @throws UOSException
	 */
	public String qryReasonReturnByCtgId(long lcatalogId) throws UOSException {
		HashMap hm = new HashMap();
		Document doc = XMLDom4jUtils.createDocument();
		Element items = doc.addElement(new QName("items"));

		// Unlike the catalog queries, this reads through the DAO rather than the common service.
		// Every exception, including TacheException, is wrapped as TACHE_ERR044.
		ReturnReasonDAO dao = ReturnReasonDAOFactory.getDAO();
		try {
			// 回退原因信息
			ReturnReasonDto[] dto = dao.qryRRByCatalog(new Long(lcatalogId));
			Integer icatalogId = null;
			for (int i = 0; i < dto.length; i++) {
				// Each reason becomes one flat item. Nullable text fields are written as "" so
				// every attribute appears on every item. RETURN_REASON_NAME and ID are written
				// without that guard.
				ReturnReasonDto rrdto = dto[i];
				Element el;
				// 新加节点
				el = XMLDom4jUtils.appendChild(items, "item");
				// 原因名称
				el.addAttribute("RETURN_REASON_NAME", rrdto
						.getReturnReasonName());
				// 回退原因编码
				el.addAttribute("REASON_CODE", rrdto.getReasonCode() == null ? "" : rrdto.getReasonCode());
				// 回退原因ID
				el.addAttribute("ID", String.valueOf(rrdto.getId()));
				// 回单原因类型名称
				el.addAttribute("REASON_TYPE_NAME", rrdto.getReasonTypeName() == null ? "" : rrdto
						.getReasonTypeName());
				// 回单原因描述
				el.addAttribute("COMMENTS", rrdto.getComments() == null ? "" : rrdto.getComments());
				// 回单原因类型ID
				el.addAttribute("REASON_TYPE",rrdto.getReasonType() == null ? "" : rrdto.getReasonType());
				// 故障建议处理方式
				el.addAttribute("RECOMMEND_MEANS", rrdto.getRecommendMeans() == null ? "" : rrdto.getRecommendMeans());
				// 回单原因来源
				el.addAttribute("REASON_SOURCE", rrdto.getReasonSource() == null ? "" : rrdto.getReasonSource());
				// A new formatter is made for each row.
				SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //正确的格式应该还带着时分秒的
				// Any failure while formatting the date, such as a missing create date, is only
				// printed. The item stays in the output without a CREATE_DATE attribute and the
				// loop continues.
				try{
					el.addAttribute("CREATE_DATE",sdf.format(rrdto.getCreateDate()));
				}catch(Exception e){
					System.out.println(e.getMessage());
				}
			}
			return doc.asXML();
		} catch (Exception e) {
			e.printStackTrace();
			TacheError err = new TacheError(
					"TACHE_ERR044");
			throw new TacheException(err, e);
		}
	}

	/**
	 * 根据类别ID,回退类型查询回退原因
	 * 
	 * @param lcatalogId
	 * @param types
	 * @return
	 * @throws UOSException
	 */
	public String qryReasonReturnByCtgIdAndType(long lcatalogId,
			String types) throws UOSException {

		Document doc = XMLDom4jUtils.createDocument();
		Element items = doc.addElement(new QName("items"));

		List listMain = new ArrayList();
		// The catalog id is the only filter sent to the service; the type filter is applied
		// afterward in Java.
		Param.addParam(listMain, "REASON_CATALOG_ID", lcatalogId);

		try {
			// 回退原因信息
			QueryResult results = iomCQS
					.queryService(
							"qryRRByCatalog",
							Param.toArray(listMain), null);

			Integer icatalogId = null;

			for (int i = 0; i < results.getRecordCount(); i++) {
				// A row is kept when its REASON_TYPE followed by a comma occurs in types. So types
				// is expected as a comma-terminated list: "A,B," keeps types A and B, while "A,B"
				// keeps only A.
				if (types.indexOf(results
						.getString(
								i,
								"REASON_TYPE")
						+ ",") != -1) {
					icatalogId = new Integer(
							results
									.getInt(
											i,
											"ID"));
					Element el;
					// Items here carry only name, id and the fixed flag "E", a lighter shape than
					// qryReasonReturnByCtgId.
					el = XMLDom4jUtils.appendChild(items, "item");
					// 回退原因标识
					el.addAttribute("name",
							results
									.getString(
											i,
											"RETURN_REASON_NAME"));
					el.addAttribute("id", String.valueOf(results
							.getInt(i, "ID")));
					el.addAttribute("flag", "E");
				}
			}
			return doc.asXML();
		} catch (TacheException e) {
			throw e;
		} catch (UOSException e) {
			throw e;
		} catch (Exception e) {
			TacheError err = new TacheError(
					"TACHE_ERR044");
			throw new TacheException(err, e);
		}
	}

	/**
	 * 查询所有的回退类别
	 * 
	 * @return
	 * @throws UOSException
	 */
	public String qryAllRRCatalogXmlImage() throws UOSException {
		HashMap hmElement = new HashMap();
		Document doc = XMLDom4jUtils.createDocument();
		Element items = doc.addElement(new QName("items"));
		// Builds the same path-based tree as qryAllRRCatalogXml, with the same ordering rule. It
		// differs only in adding an IMG_SRC attribute to every node.
		try {
			// 查询所有的回退类别集合
			QueryResult results = iomCQS
					.queryService(
							"qryAllRRCatalog",
							null, null);
			for (int i = 0; i < results.getRecordCount(); i++) {
				// 类别标识
				int iCatalogId = results.getInt(
						i,
						"ID");
				// 类别路径
				String sPathCode = results
						.getString(
								i,
								"PATH_CODE");
				String sLastId = sPathCode;
				if (sLastId.lastIndexOf(".") >= 0) {
					sLastId = sLastId.substring(0, sPathCode.lastIndexOf("."));
				}
				Element el;
				// 判断父级类别是否存在
				if (hmElement.containsKey(sLastId)) {
					// 子级类别信息
					el = XMLDom4jUtils.appendChild((Element) hmElement
							.get(sLastId), "item");
				} else {
					// 父级类别信息
					el = XMLDom4jUtils.appendChild(items, "item");
				}
				el.addAttribute("id", String.valueOf(iCatalogId));
				el.addAttribute(
						"name",
						results
								.getString(
										i,
										"REASON_CATALOG_NAME"));
				el.addAttribute("pathCode", sPathCode);
				// 类别描述
				if (results
						.isNull(i, "COMMENTS")) {
					el.addAttribute("COMMENTS", "");
				} else {
					el
							.addAttribute(
									"COMMENTS",
									results
											.getString(
													i,
													"COMMENTS"));
				}
				// 图片路径
				el
						.addAttribute("IMG_SRC", "../images/folder.gif");
				// Stored after all attributes, including IMG_SRC, so nested children attach to a
				// fully built parent.
				hmElement.put(sPathCode, el);
			}
			return doc.asXML();
		} catch (TacheException e) {
			throw e;
		} catch (UOSException e) {
			throw e;
		} catch (Exception e) {
			TacheError err = new TacheError(
					"TACHE_ERR043");
			throw new TacheException(err, e);
		}
	}

	/**
	 * 增加回退类别节点
	 * 
	 * @param param
	 * @return
	 * @throws UOSException
	 */
	public Param[] addRRCatalog(Param param[]) throws UOSException {

		String sSys_id = "";
		String sPathCode = "";
		List listMain = new ArrayList();

		try {
			// 取sys_id
			long lSysId = SequenceGenerator
					.getSequenceValue(
							"UOS_REASON_CATALOG",
							9);
			sSys_id = String.valueOf(lSysId);
			
			// Without a parent path the node is a root whose path is just its own id, e.g. "305".
			sPathCode = sSys_id;

			if (Param
					.findParam(param, "PATH_CODE") != null) {
				// Only the first value of the parent's PATH_CODE param is used. With parent
				// "100.200" and new id 305 the path becomes "100.200.305", which is the form the
				// catalog tree queries split on the last dot.
				sPathCode = Param
						.findParam(
								param,
								"PATH_CODE")
						.getParamValues()[0]
						+ "." + sSys_id;
			}
			// 清空参数列表
			Param.clear(listMain);
			// 类别标识
			Param.addParam(
					listMain,
					"ID",
					lSysId);
			// 父级类别标识
			if (Param
					.findParam(
							param,
							"PARENT_REASON_CATALOG") != null) {
				// PARENT_REASON_CATALOG is copied only when supplied; root catalogs are sent
				// without it.
				Param
						.addParam(
								listMain,
								"PARENT_REASON_CATALOG",
								Param
										.findParam(
												param,
												"PARENT_REASON_CATALOG")
										.getParamValues()[0]);
			}
			// 类别路径
			Param.addParam(listMain,
					"PATH_CODE", sPathCode);

			// REASON_CATALOG_NAME is required. If it is absent, findParam yields null, the
			// dereference fails, and the caller gets TACHE_ERR045.
			Param.addParam(listMain,
					"REASON_CATALOG_NAME",
							Param.findParam(param,
							"REASON_CATALOG_NAME")
							.getParamValues()[0]);
			
			// 类别描述
			if ((Param.findParam(param,
					"COMMENTS")) != null) {
				// COMMENTS is optional and sent only when present.
				Param.addParam(listMain,
						"COMMENTS",
						Param.findParam(param,
								"COMMENTS")
								.getParamValues()[0]);
			}
			return iomCQS
					.callService(
							"AddRrCatalog",
							Param.toArray(listMain));
		} catch (TacheException e) {
			throw e;
		} catch (UOSException e) {
			throw e;
		} catch (Exception e) {
			TacheError err = new TacheError(
					"TACHE_ERR045");
			throw new TacheException(err, e);
		}
	}

	/**
	 * 删除回退类别
	 * 
	 * @param sysId
	 * @return
	 * @throws UOSException 
	 */
	public boolean delRRCatalog(int sysId) throws UOSException {
		// The same id is bound as both ID and ID2 for the qryReasonCatalog check.
		List listMain = new ArrayList();
		Param.addParam(listMain,
				"ID", sysId);
		Param.addParam(listMain, "ID2", sysId);
		try {
			// 判断是否有子类别
			QueryResult results = iomCQS
					.queryService(
							"qryReasonCatalog",
							Param.toArray(listMain), null);
			// 清空参数列表
			Param.clear(listMain);
			// The list is rebuilt so the delete call receives only ID, not the ID2 used by the
			// check.
			Param.addParam(listMain,
					"ID", sysId);
			// 判断是否有子类别
			if (results.getRecordCount() == 0) {
				iomCQS
						.callService(
								"DelRrCatalog",
								Param.toArray(listMain));
			} else {
				// 待删除类别含有子目录
				TacheError err = new TacheError(
						"TACHE_ERR004");
				throw new TacheException(err);
			}
			// Only true is ever returned; every failure is reported by exception.
			return true;
		} catch (TacheException e) {
			throw e;
		} catch (UOSException e) {
			throw e;
		} catch (Exception e) {
			TacheError err = new TacheError(
					"TACHE_ERR046");
			throw new TacheException(err, e);
		}
	}

	/**
	 * 根据回退原因ID查询任务信息
	 * 
	 * @param returnReasonId
	 * @return
	 * @throws UOSException 
	 */
	public String qryTacheRRByRRId(long returnReasonId) throws UOSException {
		HashMap hm = new HashMap();
		Document doc = XMLDom4jUtils.createDocument();
		Element items = doc.addElement(new QName("items"));
		List listMain = new ArrayList();
		Param
				.addParam(
						listMain,
						"RETURN_REASON_ID",
						returnReasonId);

		try {
			// Each row becomes one item describing a tache and area linked to the given reason.
			QueryResult results = iomCQS
					.queryService(
							"qryTacheRRByRR",
							Param.toArray(listMain), null);

			Integer icatalogId = null;
			Element el;
			for (int i = 0; i < results.getRecordCount(); i++) {
				icatalogId = new Integer((results
						.getInt(
								i,
								"RETURN_REASON_ID")));

				el = XMLDom4jUtils.appendChild(items, "item");
				el
						.addAttribute("TACHE_NAME", results
								.getString(
										i,
										"TACHE_NAME"));
				// AUDIT_FLAG must parse as an integer, or the NumberFormatException surfaces as
				// TACHE_ERR047. Only 0 and 1 get an AUDIT_FLAG_NAME; any other number leaves the
				// attribute off.
				switch (Integer
						.parseInt(results
								.getString(
										i,
										"AUDIT_FLAG"))) {
				case 0:
					el.addAttribute("AUDIT_FLAG_NAME", "否"); // 否
					break;
				case 1:
					el.addAttribute("AUDIT_FLAG_NAME", "是"); // 是
					break;
				}
				StringBuffer sbAll = new StringBuffer();
				// Joins the catalog path and tache name with a slash. For example, PATH_NAME "A/B"
				// and TACHE_NAME "C" give "A/B/C".
				sbAll
						.append(results
								.getString(
										i,
										"PATH_NAME"))
						.append("/")
						.append(results
								.getString(
										i,
										"TACHE_NAME"));

				el.addAttribute("TACHE_CODE", results
						.getString(
								i,
								"TACHE_CODE"));
				// A NULL AREA_NAME is written as a single space, not an empty string.
				el.addAttribute("AREA_NAME",
						results
								.getString(
										i,
										"AREA_NAME") == null ? " "
								: results
										.getString(
												i,
												"AREA_NAME"));
				el.addAttribute("AREA_ID", results
						.getString(
								i,
								"AREA_ID"));

				// The item's ID is the tache id, not the return reason id.
				el.addAttribute("ID", String.valueOf(results
						.getString(
								i,
								"TACHE_ID")));
				el.addAttribute("PATH_NAME", results
						.getString(
								i,
								"PATH_NAME"));
				el.addAttribute("TACHE_NAME_WITH_CATALOG", sbAll.toString());

				hm.put(icatalogId, el);
			}
			return doc.asXML();
		} catch (TacheException e) {
			throw e;
		} catch (UOSException e) {
			throw e;
		} catch (Exception e) {
			TacheError err = new TacheError(
					"TACHE_ERR047");
			throw new TacheException(err, e);
		}
	}

	/**
	 * 删除任务原因
	 * 
	 * @param pTacheId
	 * @param pReturnReasonId
	 * @param pAreaId
	 * @return
	 * @throws SQLException 
	 * @throws DAOSysException 
	 */
	public Boolean delTacheRR(Long pTacheId,Long pReturnReasonId,Long pAreaId) throws DAOSysException, SQLException {
	
		// No wrapping here: DAOSysException and SQLException from the DAO reach the caller as is.
		// Any normal return is TRUE.
		TacheDAO tache = TacheDAOFactory.getDAO();
		tache.deleteUOS_TACHE_RETURN_REASON(pTacheId,pReturnReasonId,pAreaId);
		
		return Boolean.TRUE;
	}
	
	public Param[] AddTacheRRDto(TacheReturnReasonDto[] paraList) throws TacheException,UOSException
	{
		TacheDAO objTDAO = TacheDAOFactory.getDAO();
		try{
			// Entries are checked and inserted one at a time. A duplicate tache, reason and area
			// triple raises TACHE_ERR008 and stops the loop, after earlier entries were already
			// passed to AddTacheReturnReson.
			for(int i = 0; i < paraList.length;i++)
			{
				//如果已经存在就不应该入库
				if(objTDAO.isExistTacheRR(paraList[i].getTacheId(), paraList[i].getReasonId(), paraList[i].getAreaId()) == true)
				{
					TacheError err = new TacheError(
							"TACHE_ERR008");
						throw new TacheException(err);
				}
				objTDAO.AddTacheReturnReson(paraList[i].getTacheId(), paraList[i].getReasonId(), paraList[i].getAreaId(),paraList[i].getAuditFlag());
			}
		}
		catch (TacheException e) {
			e.printStackTrace();
			throw e;
		} catch (UOSException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			TacheError err = new TacheError(
					"TACHE_ERR048");
			throw new TacheException(err, e);
		}
		// Success always returns null; callers learn of failure only through exceptions.
		return null;
	}

	/**
	 * 增加任务原因
	 * 
	 * @param param
	 * @return
	 * @throws TacheException
	 * @throws UOSException 
	 */
	public Param[] AddTacheRR(Param[] param) throws TacheException,UOSException {
		
		try {
			// The same params serve both as the qryTacheRR duplicate check and as the
			// AddTacheReturnReson input. They must therefore carry whatever both services expect.
			QueryResult results = iomCQS
			.queryService(
					"qryTacheRR",
					param, null);

			// Any existing row means the link already exists, so the insert is refused with
			// TACHE_ERR008.
			if(results.getRecordCount() != 0)
			{
				TacheError err = new TacheError(
						"TACHE_ERR008");
					throw new TacheException(err);
			}
			
			return iomCQS
					.callService(
							"AddTacheReturnReson",
							param);
		} 
		catch (TacheException e) {
			throw e;
		} catch (UOSException e) {
			throw e;
		} catch (Exception e) {
			TacheError err = new TacheError(
					"TACHE_ERR048");
			throw new TacheException(err, e);
		}
	}

	/**
	 * <p>
	 * 根据回退原因的编号查询该原因影响的资源类型
	 * </p>
	 * 
	 * @param reasonId
	 *            回退原因编号
	 * @return String[] 返回该原因影响的资源类型数组
	 * @exception UOSException
	 * @exception SQLException
	 */
	public String[] selectResTypesByReturnReasonId(Long reasonId)
			throws UOSException, SQLException {
		String[] reasonResType = null;
			ReturnReasonResTypeDAO returnReasonResTypeDAO = ReturnReasonResTypeDAOFactory
					.getDAO();
			List lstRet =  new ArrayList();
			try {
				// Only SQLException is converted to SystemException; other exceptions from the DAO
				// propagate unchanged.
				lstRet = returnReasonResTypeDAO
						.selectResTypesByReturnReason(reasonId);
			} catch (SQLException e) {
				throw new SystemException(e);
			}
			// The DAO's list is expected to hold Strings; it is copied into a String array of
			// matching length.
			reasonResType = (String[]) lstRet.toArray(new String[0]);
			return reasonResType;
	}

	/**
	 * <p>
	 * 进行回退原因相关资源信息的添加
	 * </p>
	 * 
	 * @param reasonId
	 *            回退原因标识编号
	 * @param resTypes
	 *            资源类型数组
	 * @param isMusts
	 *            是否必须数组
	 * @param resNbrs
	 *            资源需要数量数组
	 * @exception UOSException
	 */
	public void insertReturnReasonResTypeAll(Long reasonId, String[] resTypes,
			String[] isMusts, Long[] resNbrs) throws UOSException{
		List lst = new ArrayList();
		ReturnReasonResTypeDto[] retReasonResTyp = null;
			// resTypes, isMusts and resNbrs are parallel arrays read by the same index. The other
			// two must be at least as long as resTypes, and any extra entries are ignored.
			for (int i = 0; i < resTypes.length; i++) {
				ReturnReasonResTypeDto objRet = new ReturnReasonResTypeDto();
				objRet.setResType(resTypes[i]);
				objRet.setIsMust(isMusts[i]);
				objRet.setResNbr(resNbrs[i]);
				lst.add(objRet);
			}
			/**
			 * 从实体集合生成实体对象数组
			 */
			
			retReasonResTyp = (ReturnReasonResTypeDto[]) lst.toArray(new ReturnReasonResTypeDto[lst.size()]);
			try {
				ReturnReasonResTypeDAOFactory.getDAO().insertReturnReasonResType(reasonId, retReasonResTyp);
			} catch (SQLException e) {
				throw new SystemException(e);
			}
		}

	/**
	 * <p>
	 * 根据回退原因的编号查询该原因影响的资源
	 * </p>
	 * 
	 * @param reasonId
	 *            回退原因编号
	 * @return ReturnReasonResTypeDto[] 返回回退原因实体数组
	 * @exception UOSException
	 */
	public ReturnReasonResTypeDto[] selectResByReturnReasonId(Long reasonId)
			throws UOSException {
		ReturnReasonResTypeDto[] retReasonResType = null;
		ReturnReasonResTypeDAO returnReasonResTypeDAO = ReturnReasonResTypeDAOFactory
				.getDAO();
			try {
				// Whatever the DAO returns is handed back unchanged.
				retReasonResType = returnReasonResTypeDAO
						.selectResByReturnReason(reasonId);
			} catch (SQLException e) {
				throw new SystemException(e);
			}
		return retReasonResType;
	}

	/**
	 * <p>
	 * 进行回退原因相关资源信息的删除
	 * </p>
	 * 
	 * @param reasonId
	 *            回退原因标识编号
	 * @param resType
	 *            资源类型代码
	 * @exception UOSException
	 */
	public void deleteReturnReasonResType(Long reasonId, String resType)
			throws UOSException {
		ReturnReasonResTypeDAO returnReasonResTypeDAO = ReturnReasonResTypeDAOFactory
				.getDAO();
			try {
				// Removes the link for one resource type of the reason; only SQLException is
				// wrapped.
				returnReasonResTypeDAO
						.deleteReturnReasonResType(reasonId, resType);
			} catch (SQLException e) {
				throw new SystemException(e);
			}
	}

	/**
	 * <p>
	 * 进行回退原因所影响的任务信息的添加，已存在的关系跳过
	 * </p>
	 * 
	 * @param tachedtos
	 *            回退原因与任务关系数组
	 * @exception SQLException
	 *                抛出异常
	 * @return 始终为0
	 */
	public long addInfluenceTache(UosReasonTacheRelaDto[] tachedtos)
			throws UOSException, SQLException {
		UosReasonTacheRelaDto tacheRela = null;
		TacheDAO tacheDAO = TacheDAOFactory.getDAO();
		
			// Each reason and tache pair is looked up before inserting, so pairs already stored
			// are skipped, not duplicated. Nothing is wrapped: SQLException reaches the caller.
			for (int i = 0; i < tachedtos.length; i++) {
				tacheRela = tachedtos[i];
				if (!tacheDAO.isExistUosReasonTacheRelaDto(tacheRela.getReasonId(), tacheRela.getTacheId())) {
					tacheDAO.insertUosReasonTacheRelaDto(tacheRela);
				}
			}
			// The return value carries no information; it is always 0.
			return 0L;
	}

	/**
	 * <p>
	 * 进行回退原因所影响的任务信息的删除
	 * </p>
	 * 
	 * @param reasonId
	 *            回退原因标识编号
	 * @exception SQLException
	 *                抛出异常
	 */
	public void deleteInfluenceTache(long reasonId) throws SQLException {
		// Removes every influence relation of the reason in one DAO call.
		TacheDAOFactory.getDAO().deleteUosReasonTacheRelaDto(reasonId);
	}

	/**
	 * <p>
	 * 根据回退原因编号查询该原因影响的任务
	 * </p>
	 * 
	 * @param reasonId
	 *            回退原因编号
	 * @return
	 * @throws UOSException
	 * @throws SQLException
	 */
	public UosReasonTacheRelaDto[] selectInfluenceTache(long reasonId)
			throws UOSException, SQLException {
		// Returns the DAO's array directly, with no conversion or wrapping.
		return TacheDAOFactory.getDAO().selectUosReasonTacheRelaDtos(reasonId);
	}

	/**
	 * <p>
	 * 查询故障制单原因信息
	 * </p>
	 * 
	 * @return ReturnReasonDto[] 返回回退原因实体数组
	 * @exception UOSException
	 */
	public ReturnReasonDto[] qryOutPlantReason() throws UOSException {
		ReturnReasonDAO returnReasonDAO = ReturnReasonDAOFactory.getDAO();
		
			try {
				// Returns the DAO result directly; only a SQLException is converted to
				// SystemException.
				return returnReasonDAO.qryOutPlantReason();
			} catch (SQLException e) {
				throw new SystemException(e);
			}
		
	}
	
	/**
	 * 添加回退原因信息
	 * @param dto
	 * @return
	 * @throws UOSException
	 */
	public ReturnReasonDto addReturnReason(ReturnReasonDto dto) throws UOSException{
		ReturnReasonDAO dao = ReturnReasonDAOFactory.getDAO();
		try{
			// Returns whatever the DAO's create hands back, not necessarily the same object that
			// was passed in.
			return dao.create(dto);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}		
	}
	
	/**
	 * 更新回退原因信息
	 * @param dto
	 * @return
	 * @throws UOSException
	 */
	public ReturnReasonDto updateReturnReason(ReturnReasonDto dto) throws UOSException{
		ReturnReasonDAO dao = ReturnReasonDAOFactory.getDAO();
		try{
			String oldState = null;
			// The stored record is read first so its state can be compared; a missing id aborts
			// the update with SystemException.
			ReturnReasonDto beforeRrDto = dao.qryById(dto.getId());
			if(beforeRrDto==null){
				throw new SystemException("updateReturnReason error");
			}
			oldState = beforeRrDto.getState();
			String newState = dto.getState();
			// The state date is refreshed only for a real state change: the new state must be
			// non-null, non-empty and differ from the stored one. Otherwise dto's own stateDate is
			// written as given.
			if(newState!=null&&!newState.equals("")&&!oldState.equals(newState)){				
					dto.setStateDate(new Date());				
			}
			return dao.update(dto);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}

	/**
	 * 判断编码是否存在
	 * 
	 * @param parentCatlogId
	 * @param reasonCode
	 * @return
	 * @throws UOSException
	 */
	public boolean isExistReasonCode(Long parentCatlogId, String reasonCode) throws UOSException{
		ReturnReasonDAO dao = ReturnReasonDAOFactory.getDAO();
		try {
			// Passes the parent catalog id and code straight to the DAO; only SQLException is
			// wrapped.
			return dao.isExistReasonCode(parentCatlogId, reasonCode);
		} catch (SQLException e) {			
			throw new SystemException(e);
		}		
	}
	
	/**
	 * 验证所有回单原因是否为无效状态
	 * @param ids 回单原因id
	 * @return 状态为10A时为1，否则为0；未找到的id不返回
	 * @throws SQLException
	 */
	public String[] isInvalidReturnReason(String ids) throws SQLException{
		ReturnReasonDto dto[] = null;
		String flagArray[] = null;
		List list = new ArrayList();
		// The same comma-separated string is sent to the DAO and split locally. Flags follow the
		// order of ids, not the DAO's row order.
		dto = ReturnReasonDAOFactory.getDAO().qryByIdsIncludeInvalid(ids);
		String idArray[] = ids.split(",");
			for(int i=0; i < idArray.length; i++){
				for(int j=0; j < dto.length; j++){
					ReturnReasonDto rrdto = dto[j];
					// Matching compares the id's string form with each token exactly, so a token
					// with spaces never matches. An id missing from the result adds no flag,
					// making the output shorter than the input. For example, "3,5,8" with 5
					// missing, 3 in state 10A and 8 in another state gives ["1","0"].
					if(rrdto.getId().toString().equals(idArray[i])){
						if(rrdto.getState().equals("10A")){
							list.add("1");
						}else{
							list.add("0");
						}
						// Stops at the first matching record, so each token adds at most one flag;
						// a repeated id in ids adds its flag again.
						break;
					}
				}
			}	
		flagArray = (String[])list.toArray(new String[list.size()]);
		return flagArray;
	}
	

}
