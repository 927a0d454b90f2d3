/*
 * Service layer for a product catalog: it assigns sequence-generated ids and writes catalogs,
 * products, product groups, characteristics with their values, resource types and resource
 * services through DAOs fetched from their factories inside each method, mostly turning
 * SQLException into SystemException. Read paths go either through those DAOs or through the shared
 * IomCommonServiceClient, whose named queries return rows that are turned into dom4j XML strings
 * with an "items" root and "item" children. The tree builders nest each row under the row whose
 * path code equals its own up to the last dot, so parents must come earlier in the result than
 * their children. Product relations are stored in both directions by sending a swapped "_2" copy
 * of the parameters to named services. Several writers split comma-separated strings with getValue
 * before building value rows.
 */
package com.welvitor.iom.product;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.util.data.FileUtils;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.processdefinition.PackageApplyRuleManager;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionException;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.product.dao.prodcatalog.ProdCatalogDAO;
import com.welvitor.iom.product.dao.prodcatalog.ProdCatalogDAOFactory;
import com.welvitor.iom.product.dao.prodcharacter.ProdCharacterDAO;
import com.welvitor.iom.product.dao.prodcharacter.ProdCharacterDAOFactory;
import com.welvitor.iom.product.dao.prodressvc.ProdResSvcDAO;
import com.welvitor.iom.product.dao.prodressvc.ProdResSvcDAOFactory;
import com.welvitor.iom.product.dao.prodrestype.ProdResTypeDAO;
import com.welvitor.iom.product.dao.prodrestype.ProdResTypeDAOFactory;
import com.welvitor.iom.product.dao.product.ProductDAO;
import com.welvitor.iom.product.dao.product.ProductDAOFactory;
import com.welvitor.iom.product.dto.ProdChrcRelDto;
import com.welvitor.iom.product.dto.ProdGroupCompDto;
import com.welvitor.iom.product.dto.ProdGroupTypeDto;
import com.welvitor.iom.product.dto.ProdResSvcDto;
import com.welvitor.iom.product.dto.ProdResTypeDto;
import com.welvitor.iom.product.dto.ProductCatalogDto;
import com.welvitor.iom.product.dto.ProductCharacterDto;
import com.welvitor.iom.product.dto.ProductCharacterValueDto;
import com.welvitor.iom.product.dto.ProductDto;
import com.welvitor.iom.product.dto.ResSvcDto;
import com.welvitor.iom.product.dto.ServiceDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

public class ProductManager {
	
	public static final Logger logger = Logger.getLogger(ProductManager.class);
	/**
	 * The client used for every named query and named service call below; the DAO-based methods
	 * never touch it, and the constructor creates one per ProductManager.
	 */
	private IomCommonServiceClient iomCQS=null;
	/**
	 * The field starts as null, so this check always passes here and each new instance gets its
	 * own client.
	 */
	public ProductManager(){
		if(iomCQS == null){
			iomCQS = new IomCommonServiceClient();
		}
	}
	/**
	 * Returns the same DTO it was given, now carrying its new id and full path code; a null
	 * argument comes back as null with nothing written.
	 */
	public ProductCatalogDto addProdCatalog(ProductCatalogDto cst) throws
			UOSException, TooLongException, RequiredException, SQLException {
		ProdCatalogDAO dao = ProdCatalogDAOFactory.getDAO();
		try {
			if (cst != null) { 
				Long id = new Long(SequenceGenerator.
								   getSequenceValue("PM_PRODUCT_CATALOG",
					6));
				// The stored path code is the path code already on the DTO with the new id
				// appended, e.g. "1.5" and id 12 give "1.5.12"; the XML tree builders rely on this
				// dot-separated form to find each node's parent.
				String pCode = cst.getPathCode() + "." + id;
				cst.setId(id);
				cst.setPathCode(pCode);
				dao.insertProdCatalog(cst);
			}
			return cst;
		}
		catch (TooLongException ex){
			throw ex;
		}
		catch (RequiredException ex){
			throw ex;
		}
		catch (SQLException ex){
			throw new SystemException(ex);
		}
	}
	/**
	 * Writes the DTO's current fields through the DAO and returns the same object; unlike
	 * addProdCatalog, no id or path code is assigned here.
	 */
	public ProductCatalogDto updateProdCatalog(ProductCatalogDto cst) throws
			UOSException {
		ProdCatalogDAO dao = ProdCatalogDAOFactory.getDAO();
		try{
			dao.updateProdCatalog(cst);
		}
		catch (TooLongException ex){
			throw ex;
		}
		catch (RequiredException ex){
			throw ex;
		}
		catch (SQLException ex){
			throw new SystemException(ex);
		}
		return cst;
	}
	/**
	 * Deletes only the catalog with this id through the DAO; nothing in this method touches child
	 * catalogs or products.
	 */
	public void delProdCatalog(long id) throws UOSException {
		ProdCatalogDAO dao = ProdCatalogDAOFactory.getDAO();
		try {
			dao.deleteProdCatalog(id);
		} catch (TooLongException ex1) {
			throw ex1;
		} catch (RequiredException ex1) {
			throw ex1;
		} catch (SQLException ex) {
			throw new SystemException(ex);
		}
	}
	public ProdGroupTypeDto qryProdGroupType(long id) throws UOSException{
		ProductDAO dao = ProductDAOFactory.getDAO();
		try{
			return  dao.selectProdGroupType(id);
		}catch (SQLException e){
			throw new SystemException(e);
		}
	}
	public ProductDto[] qryProdGroupComp(long id) throws SQLException , SystemException{
		ProductDAO dao = ProductDAOFactory.getDAO();
		try{
			return  dao.selectProdGroupComp(id);
		}catch (SQLException e){
			throw new SystemException(e);
		}
	}
		/**
		 * Inserts the product row and then type-specific detail rows built from params: type "001"
		 * goes to insertIndepProd, "002" to insertDependProd, and any other type gets only the
		 * product row. getTypeId() is dereferenced, so it must be set whenever prod is not null. A
		 * null product comes back as null with nothing written.
		 */
		public ProductDto addProd(ProductDto prod, Param[] params) throws
			UOSException, TooLongException, RequiredException, SQLException {
			ProductDAO dao = ProductDAOFactory.getDAO();
			try {
					if (prod != null) {
						// The id is taken from the "PM_PRODUCT" sequence before any insert so that
						// the product row and its detail rows share it.
						Long id = new Long(SequenceGenerator.
								   getSequenceValue("PM_PRODUCT",
								9));
						prod.setId(id);
						dao.insertProd(prod);
						if (prod.getTypeId().equals("001")) {
							dao.insertIndepProd(id, params);
						}
						if (prod.getTypeId().equals("002")) {
							dao.insertDependProd(id, params);
						}

					}

						return prod;
			}
			catch (TooLongException ex) {
				throw ex;
			}
			catch (RequiredException ex) {
				throw ex;
			}
			catch (SQLException ex) {
				throw new SystemException(ex);
			}
		}
		/**
		 * Same as addProd without the type-specific rows: only the product row is written, under a
		 * fresh "PM_PRODUCT" sequence id.
		 */
		public ProductDto addProduct(ProductDto prod) throws
			UOSException {
			ProductDAO dao = ProductDAOFactory.getDAO();
			try {
					if (prod != null) {
						Long id = new Long(SequenceGenerator.
								   getSequenceValue("PM_PRODUCT",
								9));
						prod.setId(id);
						dao.insertProd(prod);
					}

						return prod;
			}
			catch (TooLongException ex) {
				throw ex;
			}
			catch (RequiredException ex) {
				throw ex;
			}
			catch (SQLException ex) {
				throw new SystemException(ex);
			}
		}
		/**
		 * One new "PROD_GROUP_TYPE" sequence id is set on both DTOs before either insert, and the
		 * group type row is written before the component row that carries its id.
		 */
		public void addComp(ProdGroupTypeDto gt, ProdGroupCompDto comp) throws
			UOSException {
			ProductDAO dao = ProductDAOFactory.getDAO();
			try {
					Long id = new Long(SequenceGenerator.
								   getSequenceValue("PROD_GROUP_TYPE",
								3));
					gt.setProdGroupType(id);
					comp.setProdGroupType(id);
					dao.insertProdGroupType(gt);
					dao.insertProdGroupComp(comp);
			}
			catch (TooLongException ex) {
				throw ex;
			}
			catch (RequiredException ex) {
				throw ex;
			}
			catch (SQLException ex) {
				throw new SystemException(ex);
			}
		}
		/**
		 * Creates a product together with its group type and first component: the product gets a
		 * "PM_PRODUCT" id, which is copied into the group type as its product id, and the group
		 * type and component then share a separate "PROD_GROUP_TYPE" id. With a null product
		 * nothing is written and null is returned, even when gt and comp are set.
		 */
		public ProductDto addCompProd(ProductDto prod, ProdGroupTypeDto gt, ProdGroupCompDto comp) throws
			UOSException{
			ProductDAO dao = ProductDAOFactory.getDAO();
			try {
					if(prod != null){
							Long id = new Long(SequenceGenerator.
								   getSequenceValue("PM_PRODUCT",
								9));
							prod.setId(id);
							dao.insertProd(prod);
							gt.setProdId(id);
							Long id1 = new Long(SequenceGenerator.
											   getSequenceValue("PROD_GROUP_TYPE",
											3));
							gt.setProdGroupType(id1);
							comp.setProdGroupType(id1);
							dao.insertProdGroupType(gt);
							dao.insertProdGroupComp(comp);
					}
					return prod;
			}
			catch (TooLongException ex) {
				throw ex;
			}
			catch (RequiredException ex) {
				throw ex;
			}
			catch (SQLException ex) {
				throw new SystemException(ex);
			}
		}
		/**
		 * Updates the product row, then the "001" or "002" detail rows from params keyed by the
		 * product's existing id; any other type updates only the product row. The type must be
		 * set, as it is dereferenced.
		 */
		public ProductDto updateProd(ProductDto prod, Param[] params) throws
				UOSException {
				ProductDAO dao = ProductDAOFactory.getDAO();
				try {
					dao.updateProd(prod);
					if(prod.getTypeId().equals("001"))
					dao.updateIndepProd(prod.getId(), params);
					if(prod.getTypeId().equals("002")){
					dao.updateDependProd(prod.getId(),params);}
					return prod;
				}
				catch (TooLongException ex) {
					throw ex;
				}
				catch (RequiredException ex) {
					throw ex;
				}
				catch (SQLException ex) {
					throw new SystemException(ex);
				}
			}
			/**
			 * Updates only the product row; independent or dependent detail rows written by
			 * addProd stay as they are.
			 */
			public ProductDto updateProduct(ProductDto prod) throws
					UOSException {
					ProductDAO dao = ProductDAOFactory.getDAO();
					try {
						dao.updateProd(prod);
						return prod;
					}
					catch (TooLongException ex) {
						throw ex;
					}
					catch (RequiredException ex) {
						throw ex;
					}
					catch (SQLException ex) {
						throw new SystemException(ex);
					}
				}

			/**
			 * Replaces a group type's components: after the type row is updated, components are
			 * deleted by comp's group type id and comp is inserted again, so comp must already
			 * carry that id, as addComp and addCompProd set it.
			 */
			public void updateComp(ProdGroupTypeDto gt, ProdGroupCompDto comp) throws
				UOSException{
				ProductDAO dao = ProductDAOFactory.getDAO();
				try {
					dao.updateProdGroupType(gt);
					dao.deleteProdGroupComp(comp.getProdGroupType());
					dao.insertProdGroupComp(comp);
				}
				 catch (SQLException ex) {
					throw new SystemException(ex);
				}

			}	
			/**
			 * Same replacement as updateComp, preceded by an update of the product row; the four
			 * DAO calls run in this order.
			 */
			public ProductDto updateCompProd(ProductDto prod, ProdGroupTypeDto gt, ProdGroupCompDto comp) throws
				UOSException{
				ProductDAO dao = ProductDAOFactory.getDAO();
				try {
					dao.updateProd(prod);
					dao.updateProdGroupType(gt);
					dao.deleteProdGroupComp(comp.getProdGroupType());
					dao.insertProdGroupComp(comp);
					return prod;
				}
				 catch (SQLException ex) {
					throw new SystemException(ex);
				}

			}
		/**
		 * Takes the component key and the group type key separately and deletes the component
		 * first, then the group type, the reverse of the insert order in addComp.
		 */
		public void delGroupType(long gt,long comp) throws UOSException {
		ProductDAO dao = ProductDAOFactory.getDAO();
		try {
			dao.deleteProdGroupComp(comp);
			dao.deleteProdGroupType(gt);
		} catch (TooLongException ex1) {
			throw ex1;
		} catch (RequiredException ex1) {
			throw ex1;
		} catch (SQLException ex) {
			throw new SystemException(ex);
		}
	}
		/**
		 * Removes the dependent-product detail for this product id through the DAO; the product
		 * row itself is removed by delProd.
		 */
		public void delDependProd(long  prod) throws UOSException {
			ProductDAO dao = ProductDAOFactory.getDAO();
			try {
				dao.deleteDependProd(prod);
			} catch (TooLongException ex1) {
				throw ex1;
			} catch (RequiredException ex1) {
				throw ex1;
			} catch (SQLException ex) {
				throw new SystemException(ex);
			}
		}
		/**
		 * Counterpart of delDependProd for the detail written by insertIndepProd.
		 */
		public void delIndepProd(long  prod) throws UOSException {
				ProductDAO dao = ProductDAOFactory.getDAO();
				try {
					dao.deleteIndepProd(prod);
				} catch (TooLongException ex1) {
					throw ex1;
				} catch (RequiredException ex1) {
					throw ex1;
				} catch (SQLException ex) {
					throw new SystemException(ex);
				}
			}
		/**
		 * Deletes the product row only; detail rows are removed by delDependProd or delIndepProd.
		 */
		public void delProd(long prod) throws UOSException {
				ProductDAO dao = ProductDAOFactory.getDAO();
				try {
					dao.deleteProd(prod);
				} catch (TooLongException ex1) {
					throw ex1;
				} catch (RequiredException ex1) {
					throw ex1;
				} catch (SQLException ex) {
					throw new SystemException(ex);
				}
		}
		/**
		 * Builds the whole catalog tree from the "qryProductCatalog" query. Each row's parent key
		 * is its path code up to the last dot, e.g. "1.5.12" looks for "1.5"; if an element for
		 * that key was built earlier the new item nests under it, otherwise it goes straight under
		 * "items". A parent row must therefore come before its children in the result, and a path
		 * code without a dot usually becomes a top-level item.
		 */
		public  String getProductCatalogXML() throws UOSException{
				QueryResult qr = iomCQS.queryService("qryProductCatalog",null,null);
				HashMap map = new HashMap(); 
				Document doc = XMLDom4jUtils.createDocument();
				Element ps = doc.addElement("items");
				for (int i = 0; i < qr.getRecordCount(); i++) {
					int id = qr.getInt(i, "ID");
					String pathCode = qr.getString(i,"PATH_CODE");
					String pPath = pathCode;
					if(pathCode.lastIndexOf(".") >= 0){
						pPath = pathCode.substring(0,pathCode.lastIndexOf("."));
					}
					Element ele = null;
					if(map.containsKey(pPath)){
						ele = XMLDom4jUtils.appendChild((Element)map.get(pPath),"item");
					}
					else{
						ele = XMLDom4jUtils.appendChild(ps,"item");
					}
					
					ele.addAttribute("id", String.valueOf(id));
					ele.addAttribute("name", qr.getString(i, "NAME"));
					ele.addAttribute("code", qr.getString(i, "CODE"));
					ele.addAttribute("path_code",pathCode);
					ele.addAttribute("type_id", qr.getString(i, "TYPE_ID"));
					// Every catalog node gets the same fixed isClick "0", flag "C" and folder
					// image; builders that mix in products take the flag from the query row
					// instead.
					ele.addAttribute("isClick","0");
					ele.addAttribute("flag","C");
					ele.addAttribute("IMG_SRC", "../images/folder.gif");
					// Registering the element under its full path code is what lets later rows
					// whose parent key equals this code attach beneath it; a repeated path code
					// replaces the earlier entry.
					map.put(pathCode,ele);
				}
				return doc.asXML();
		}
		/**
		 * 通过PathCode获得该PathCode下属节点的XML
		 * @throws UOSException
		 * @param pathCode 子结构字符串
		 * @return 节点XML字符串
		 */
		public String getProductCatalogXMLByPath(String pathCode)throws UOSException{
					// Reads the catalogs under pathCode through the DAO instead of the query
					// service and nests them by the same last-dot rule, but writes only id and
					// name; an empty array yields a bare "items" element.
					try{
					ProdCatalogDAO prodCatalogDAO = ProdCatalogDAOFactory.getDAO();
					ProductCatalogDto[] catalog = prodCatalogDAO.selectProdCatalogByPath(pathCode);
					HashMap map = new HashMap(); 
					Document doc = XMLDom4jUtils.createDocument();
					Element ps = doc.addElement("items");
					for (int i = 0; i < catalog.length; i++) {
						Long id = catalog[i].getId();
						String code = catalog[i].getPathCode();
						String pPath = code;
						if(code.lastIndexOf(".") >= 0){
							pPath = code.substring(0,code.lastIndexOf("."));
						}
						Element ele = null;
						if(map.containsKey(pPath)){
							ele = XMLDom4jUtils.appendChild((Element)map.get(pPath),"item");
						}
						else{
							ele = XMLDom4jUtils.appendChild(ps,"item");
						}
						
						ele.addAttribute("id", String.valueOf(id));
						ele.addAttribute("name", catalog[i].getName());
						map.put(code,ele);
					}
					return doc.asXML();
				}
				catch(SQLException sqle){
					throw new SystemException(sqle);
				}
				
		}
		/**
		 * 获得没有产品组的产品树XML字符串
		 * @throws UOSException
		 * @return 产品树XML字符串
		 */
		public  String getNoCompProductCatalogXML() throws UOSException{
				QueryResult qr = iomCQS.queryService("qryProductCatalog",null,null);
				HashMap map = new HashMap(); 
				Document doc = XMLDom4jUtils.createDocument();
				Element ps = doc.addElement("items");
				for (int i = 0; i < qr.getRecordCount(); i++) {
					String pathCode = qr.getString(i,"PATH_CODE");
					// Stops at the first row whose path code begins with '3', so no later row is
					// examined; the output depends on the query returning those rows after all the
					// others, and charAt(0) needs a non-empty path code.
					if(pathCode.charAt(0)=='3'){
						break;
					}
					int id = qr.getInt(i, "ID");
					String pPath = pathCode;
					if(pathCode.lastIndexOf(".") >= 0){
						pPath = pathCode.substring(0,pathCode.lastIndexOf("."));
					}
					Element ele = null;
					if(map.containsKey(pPath)){
						ele = XMLDom4jUtils.appendChild((Element)map.get(pPath),"item");
					}
					else{
						ele = XMLDom4jUtils.appendChild(ps,"item");
					}
					
					ele.addAttribute("id", String.valueOf(id));
					ele.addAttribute("name", qr.getString(i, "NAME"));
					ele.addAttribute("code", qr.getString(i, "CODE"));
					ele.addAttribute("path_code",pathCode);
					ele.addAttribute("isClick","0");
					ele.addAttribute("flag","C");
					ele.addAttribute("IMG_SRC", "../images/folder.gif");
					map.put(pathCode,ele);
				}
				return doc.asXML();
		}
		/**
		 * Uses "qryProductCatalogWithProduct", whose rows carry FLAG, TYPE_ID and PROD_CODE
		 * besides the catalog fields, and nests them by the same last-dot rule; the flag comes
		 * from the row rather than being fixed.
		 */
		public  String getProductCatalogWithProductXML() throws UOSException{
				QueryResult qr = iomCQS.queryService("qryProductCatalogWithProduct",null,null);
				HashMap map = new HashMap(); 
				Document doc = XMLDom4jUtils.createDocument();
				Element ps = doc.addElement("items");
				for (int i = 0; i < qr.getRecordCount(); i++) {
					int id = qr.getInt(i, "ID");
					String pathCode = qr.getString(i,"PATH_CODE");
					String pPath = pathCode;
					if(pathCode.lastIndexOf(".") >= 0){
						pPath = pathCode.substring(0,pathCode.lastIndexOf("."));
					}
					Element ele = null;
					if(map.containsKey(pPath)){
						ele = XMLDom4jUtils.appendChild((Element)map.get(pPath),"item");
					}
					else{
						ele = XMLDom4jUtils.appendChild(ps,"item");
					}
					ele.addAttribute("id", String.valueOf(id));
					ele.addAttribute("name", qr.getString(i, "NAME"));
					ele.addAttribute("path_code",pathCode);
					ele.addAttribute("flag", qr.getString(i, "FLAG"));
					ele.addAttribute("type_id", qr.getString(i, "TYPE_ID"));
					ele.addAttribute("prod_code",qr.getString(i, "PROD_CODE"));
					map.put(pathCode,ele);
				}
				return doc.asXML();
		}
		/**
		 * Same tree as getProductCatalogWithProductXML but with upper-case attribute names
		 * matching the column names, plus ENDTOEND_FLAG and IS_CLICK "0"; a reader of one form
		 * cannot find the other form's attributes by name.
		 */
		public  String getProductCatalogWithProductXML2() throws UOSException{
				QueryResult qr = iomCQS.queryService("qryProductCatalogWithProduct",null,null);
				HashMap map = new HashMap(); 
				Document doc = XMLDom4jUtils.createDocument();
				Element ps = doc.addElement("items");
				for (int i = 0; i < qr.getRecordCount(); i++) {
					int id = qr.getInt(i, "ID");
					String pathCode = qr.getString(i,"PATH_CODE");
					String pPath = pathCode;
					if(pathCode.lastIndexOf(".") >= 0){
						pPath = pathCode.substring(0,pathCode.lastIndexOf("."));
					}
					Element ele = null;
					if(map.containsKey(pPath)){
						ele = XMLDom4jUtils.appendChild((Element)map.get(pPath),"item");
					}
					else{
						ele = XMLDom4jUtils.appendChild(ps,"item");
					}
					ele.addAttribute("ID", String.valueOf(id));
					ele.addAttribute("NAME", qr.getString(i, "NAME"));
					ele.addAttribute("PATH_CODE",pathCode);
					ele.addAttribute("FLAG", qr.getString(i, "FLAG"));
					ele.addAttribute("TYPE_ID", qr.getString(i, "TYPE_ID"));
					ele.addAttribute("PROD_CODE",qr.getString(i, "PROD_CODE"));
					ele.addAttribute("ENDTOEND_FLAG", qr.getString(i, "ENDTOEND_FLAG"));
					ele.addAttribute("IS_CLICK","0");
					map.put(pathCode,ele);
				}
				return doc.asXML();
		}
	public  String getProductCatalogWithProductXML(String prodName) throws UOSException{
			ArrayList arrayList = new ArrayList();
			// The argument is sent under the TYPE_ID key of the same query; the resulting tree
			// additionally carries comments and endtoend_flag attributes.
			Param.addParam(arrayList, "TYPE_ID", prodName);
			Param[] params = Param.toArray(arrayList);
			//执行查询
			QueryResult qr = iomCQS.queryService("qryProductCatalogWithProduct",params,null);
			
			HashMap map = new HashMap();
			Document doc = XMLDom4jUtils.createDocument();
			Element ps = doc.addElement("items");
			for (int i = 0; i < qr.getRecordCount(); i++) {
				int id = qr.getInt(i, "ID");
				String pathCode = qr.getString(i,"PATH_CODE");
				String pPath = pathCode;
				if(pathCode.lastIndexOf(".") >= 0){
					pPath = pathCode.substring(0,pathCode.lastIndexOf("."));
				}
				Element ele = null;
				if(map.containsKey(pPath)){
					ele = XMLDom4jUtils.appendChild((Element)map.get(pPath),"item");
				}
				else{
					ele = XMLDom4jUtils.appendChild(ps,"item");
				}
				
				ele.addAttribute("id", String.valueOf(id));
				ele.addAttribute("name", qr.getString(i, "NAME"));
				ele.addAttribute("path_code",pathCode);
				ele.addAttribute("flag", qr.getString(i, "FLAG"));
				ele.addAttribute("type_id", qr.getString(i, "TYPE_ID"));
				ele.addAttribute("comments", qr.getString(i, "COMMENTS"));
				ele.addAttribute("prod_code",qr.getString(i, "PROD_CODE"));
				ele.addAttribute("endtoend_flag",qr.getString(i, "ENDTOEND_FLAG"));
				map.put(pathCode,ele);
			}
			return doc.asXML();
	}
	/**
	 * Flat list of products for one catalog from "qryProductByCatalogId", each item flagged "P";
	 * with no rows it returns null rather than an empty "items" document, so callers must check
	 * for null.
	 */
	public String getProductListXML(int catalogId) throws UOSException{
			//通过产品目录ID。查询产品信息
			ArrayList arrayList = new ArrayList();
			Param.addParam(arrayList, "CATALOG_ID", catalogId);
			Param[] params = Param.toArray(arrayList);
			//执行查询
			QueryResult qr = iomCQS.queryService("qryProductByCatalogId",params,null);
			Document doc = XMLDom4jUtils.createDocument();
			Element ps = doc.addElement("items");
			if(qr.getRecordCount()==0)return null;
			for (int i = 0; i < qr.getRecordCount(); i++) {
				Element ele = XMLDom4jUtils.appendChild(ps,"item");
				ele.addAttribute("productId", qr.getString(i, "ID"));
				ele.addAttribute("name", qr.getString(i, "NAME"));
				ele.addAttribute("code", qr.getString(i, "CODE"));
				ele.addAttribute("alias", qr.getString(i, "PROD_ALIAS"));
				ele.addAttribute("type_id", qr.getString(i, "TYPE_ID"));
				ele.addAttribute("flag", "P");
			}
			return doc.asXML();
	}
	public String modProductRelation(Param[] params) throws UOSException{
			int prodA = 0;
			int prodB = 0;
			String relationType = null;
			// PROD_A_ID and PROD_B_ID must be present and hold integer text; findParam results are
			// used without checks, and parseInt throws NumberFormatException for anything else.
			prodA = Integer.parseInt(Param.findParam(params,"PROD_A_ID").getParamValues()[0]);
			prodB = Integer.parseInt(Param.findParam(params,"PROD_B_ID").getParamValues()[0]);
			relationType = Param.findParam(params,"PROD_REL_TYPE_ID").getParamValues()[0];
			ArrayList arrayList = new ArrayList(java.util.Arrays.asList(params));
			arrayList.clear();
			Param.addParam(arrayList, "PROD_A_ID", prodA);
			Param.addParam(arrayList, "PROD_B_ID", prodB);
			
			//执行查询
			QueryResult qr = iomCQS.queryService("qryProductRelationByProdAProdB",Param.toArray(arrayList),null);
			arrayList.clear();
			Param.addParam(arrayList, "PROD_A_ID", prodA);
			Param.addParam(arrayList, "PROD_B_ID", prodB);
			Param.addParam(arrayList, "PROD_REL_TYPE_ID", relationType);
			
			// The _2 entries repeat the relation with A and B swapped, so both directions are
			// written, e.g. A=10 and B=20 also sends 20 to 10 with the same type.
			Param.addParam(arrayList, "PROD_A_ID_2", prodB);
			Param.addParam(arrayList, "PROD_B_ID_2", prodA);
			Param.addParam(arrayList, "PROD_REL_TYPE_ID_2", relationType);
			
			// Only the first character of the stored type is tested: '1' runs the ordered update,
			// '0' adds a third swapped copy (_3) and runs the unordered one, and any other value
			// calls no service; "success!" is returned in every case.
			if ((qr.getString(0, "PROD_REL_TYPE_ID")).charAt(0) == '1'){
				//如果级联，则执行级联关系修改
				iomCQS.callService("ModProductRelationFromOrder",Param.toArray(arrayList));
			}else if((qr.getString(0, "PROD_REL_TYPE_ID")).charAt(0) == '0'){
				//如果同级关系则对无方向的ProductRelation进行修改
				Param.addParam(arrayList, "PROD_A_ID_3", prodB);
				Param.addParam(arrayList, "PROD_B_ID_3", prodA);
				Param.addParam(arrayList, "PROD_REL_TYPE_ID_3", relationType);
				iomCQS.callService("ModProductRelationFromNoOrder",Param.toArray(arrayList));

			}
			
			return "success!";
		
	}
	/**
	 * Deletes a relation in both directions: the caller's params go to the A-B query unchanged,
	 * the type from its first row is added together with the swapped _2 pair, and
	 * "DelProductRelation" runs. The ids stay strings here, and the query must return at least one
	 * row.
	 */
	public String delProductRelation(Param[] params) throws UOSException{
		String relationType = null;
		String prodA = null;
		String prodB = null;
		prodA = Param.findParam(params,"PROD_A_ID").getParamValues()[0];
		prodB = Param.findParam(params,"PROD_B_ID").getParamValues()[0];
		//执行查询
		QueryResult qr = iomCQS.queryService("qryProductRelationByProdAProdB",params,null);
		relationType = qr.getString(0, "PROD_REL_TYPE_ID");
		
		ArrayList arrayList = new ArrayList(java.util.Arrays.asList(params));
		Param.addParam(arrayList, "PROD_REL_TYPE_ID", relationType);
		Param.addParam(arrayList, "PROD_A_ID_2", prodB);
		Param.addParam(arrayList, "PROD_B_ID_2", prodA);
		iomCQS.callService("DelProductRelation",Param.toArray(arrayList));
		return "success!";
	}
	
	/**
	 * Refuses when the A-B query returns any row, answering "homonymyFail" with nothing written;
	 * otherwise sends the caller's params plus a swapped _2 copy with the same type to
	 * "AddProductRelation". Only the A-to-B order is queried.
	 */
	public String addProductRelation(Param[] params) throws UOSException{
			int prodA = 0;
			int prodB = 0;
			prodA = Integer.parseInt(Param.findParam(params,"PROD_A_ID").getParamValues()[0]);
			prodB = Integer.parseInt(Param.findParam(params,"PROD_B_ID").getParamValues()[0]);
			ArrayList arrayList = new ArrayList();
			Param.addParam(arrayList, "PROD_A_ID", prodA);
			Param.addParam(arrayList, "PROD_B_ID", prodB);
			//执行查询
			QueryResult qr = iomCQS.queryService("qryProductRelationByProdAProdB",Param.toArray(arrayList),null);
			if(qr.getRecordCount()>0){
				return "homonymyFail";
			}
			String relationType = Param.findParam(params,"PROD_REL_TYPE_ID").getParamValues()[0];
			arrayList = new ArrayList(java.util.Arrays.asList(params));
			Param.addParam(arrayList, "PROD_A_ID_2", prodB);
			Param.addParam(arrayList, "PROD_B_ID_2", prodA);
			Param.addParam(arrayList, "PROD_REL_TYPE_ID_2", relationType);
			iomCQS.callService("AddProductRelation",Param.toArray(arrayList));
			return "success!";
		
	}
	public static void main(String[] args) throws Exception {
		// Builds a manager and prints the full catalog XML to standard output.
		ProductManager productManager = new ProductManager();
		String resultXml = productManager.getProductCatalogXML();
		System.out.println("XML="+resultXml);
		String test = new String(FileUtils.load("d:/iomtest/params.xml"));
		}
			/**
		 * 获得独立的产品树XML字符串
		 * @throws UOSException
		 * @return 独立产品树XML字符串
		 */
	public String getIndepProductListXML(int catalogId) throws UOSException{
			//通过产品目录ID。查询产品信息
			ArrayList arrayList = new ArrayList();
			// Same flat list as getProductListXML but from "qryIndepProdByCatalogId", with endFlag
			// and isClick added; null is returned when no row matches.
			Param.addParam(arrayList, "CATALOG_ID", catalogId);
			Param[] params = Param.toArray(arrayList);
			//执行查询
			QueryResult qr = iomCQS.queryService("qryIndepProdByCatalogId",params,null);
			Document doc = XMLDom4jUtils.createDocument();
			Element ps = doc.addElement("items");
			if(qr.getRecordCount()==0)return null;
			for (int i = 0; i < qr.getRecordCount(); i++) {
				Element ele = XMLDom4jUtils.appendChild(ps,"item");
				ele.addAttribute("productId", qr.getString(i, "ID"));
				ele.addAttribute("name", qr.getString(i, "NAME"));
				ele.addAttribute("code", qr.getString(i, "CODE"));
				ele.addAttribute("alias", qr.getString(i, "PROD_ALIAS"));
				ele.addAttribute("type_id", qr.getString(i, "TYPE_ID"));
				ele.addAttribute("endFlag", qr.getString(i, "ENDTOEND_FLAG"));
				ele.addAttribute("flag", "P");
				ele.addAttribute("isClick", "0");
			}
			return doc.asXML();
	}
	/**
	 * 获得某个产品所对应的服务XML
	 * @throws UOSException
	 * @return 产品所对应的服务XML
	 */
	public String getServiceByProdXML(int prodId) throws UOSException{
			//通过产品服务ID。查询服务信息
			ArrayList arrayList = new ArrayList();
			// Lists a product's services as items flagged "S", putting each service id in the
			// productId attribute; dom4j drops an attribute whose value is null, so alias, type_id
			// and endFlag never appear. Returns null when the product has no services.
			Param.addParam(arrayList, "PRO_ID", prodId);

			Param[] params = Param.toArray(arrayList);
			//执行查询
			QueryResult qr = iomCQS.queryService("qryServiceByProductId",params,null);
			Document doc = XMLDom4jUtils.createDocument();
			Element ps = doc.addElement("items");
			if(qr.getRecordCount()==0)return null;
			for (int i = 0; i < qr.getRecordCount(); i++) {
				Element ele = XMLDom4jUtils.appendChild(ps,"item");
				ele.addAttribute("productId", qr.getString(i, "ID"));
				ele.addAttribute("name", qr.getString(i, "NAME"));
				ele.addAttribute("code", qr.getString(i, "CODE"));
				ele.addAttribute("alias",null);
				ele.addAttribute("type_id", null);
				ele.addAttribute("endFlag",null);
				ele.addAttribute("flag", "S");
				ele.addAttribute("isClick", "0");
			}
			return doc.asXML();
	}
	public String getServiceByProdXML2(int prodId) throws UOSException{
		//通过产品服务ID。查询服务信息
		ArrayList arrayList = new ArrayList();
		// Upper-case variant of getServiceByProdXML; TYPE_ID and ENDTOEND_FLAG are likewise
		// dropped because their values are null.
		Param.addParam(arrayList, "PRO_ID", prodId);
		Param[] params = Param.toArray(arrayList);
		//执行查询
		QueryResult qr = iomCQS.queryService("qryServiceByProductId",params,null);
		Document doc = XMLDom4jUtils.createDocument();
		Element ps = doc.addElement("items");
		if(qr.getRecordCount()==0)return null;
		for (int i = 0; i < qr.getRecordCount(); i++) {
			Element ele = XMLDom4jUtils.appendChild(ps,"item");
			ele.addAttribute("ID", qr.getString(i, "ID"));
			ele.addAttribute("NAME", qr.getString(i, "NAME"));
			ele.addAttribute("CODE", qr.getString(i, "CODE"));
			ele.addAttribute("TYPE_ID", null);
			ele.addAttribute("ENDTOEND_FLAG",null);
			ele.addAttribute("FLAG", "S");
			ele.addAttribute("IS_CLICK", "0");
		}
		return doc.asXML();
	}
	public String getServiceByProd(int prodId) throws UOSException{
		//通过产品服务ID。查询服务信息
		ArrayList arrayList = new ArrayList();
		// Joins the service ids into one comma-separated string, e.g. ids 7 and 9 give "7,9", and
		// returns null when there are none; getValue splits such a string back.
		Param.addParam(arrayList, "PRO_ID", prodId);
		Param[] params = Param.toArray(arrayList);
		//执行查询
		QueryResult qr = iomCQS.queryService("qryServiceByProductId",params,null);
		StringBuffer strBuf = new StringBuffer("");
		if(qr.getRecordCount()==0)return null;
		for (int i = 0; i < qr.getRecordCount(); i++) {
			strBuf.append(qr.getString(i, "ID")).append(",");
		}
		if(strBuf.length()>0){
			// Removes the comma after the last id; the empty case has already returned, so at
			// least one id and comma were appended.
			strBuf.deleteCharAt(strBuf.length()-1);
		}
		return strBuf.toString();
	}
	
	
	
	/**
	 * Splits on commas: "a,b,c" yields "a" at from 0, "b" at from 2, and the tail "c" after the
	 * loop; a trailing comma adds nothing ("a,b," gives two pieces), "a,,b" gives an empty middle
	 * piece, an empty string gives an empty array, and a comma at index 0 ends the loop at once,
	 * so ",a" comes back whole as one piece.
	 */
	public String[] getValue(String content){
		ArrayList list = new ArrayList();
		int from = 0;
		while(content.indexOf(",",from)>0){
			int to = content.indexOf(",",from);
			list.add(content.substring(from, to));
			from = to+1;
		}
		if(from<content.length()){
			list.add(content.substring(from, content.length()));
		}
		return (String[])list.toArray(new String[list.size()]);
	}
	
	/**
	 * 根据产品特性ID查询产品特性
	 * @throws UOSException,SQLException
	 * @param charId 产品特性ID
	 * @return 特性ID对应的数据库信息
	 */
	public ProductCharacterDto[] queryProdCharacter(Long charId) throws UOSException,SQLException{
		try{
			ProdCharacterDAO prodCharacterDAO = ProdCharacterDAOFactory.getDAO();
			return prodCharacterDAO.selectProdCharacter(charId);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	public ProdChrcRelDto[] queryProdCharRelByCharId(Long charId) throws UOSException,SQLException{
		try{
			ProdCharacterDAO prodCharDao = ProdCharacterDAOFactory.getDAO();
			return prodCharDao.selectRelByCharId(charId);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	public ProductCharacterValueDto[] selectProdCharacterValue(Long charId) throws UOSException,SQLException{
		try{
			ProdCharacterDAO prodCharDao = ProdCharacterDAOFactory.getDAO();
			return prodCharDao.selectProdCharacterValue(charId);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	/**
	 * Inserts the character under a new "PM_PRODUCT_CHARACTER" id and, when value is not null, one
	 * value row per comma-separated piece of value; a null prodChar comes back as null with
	 * nothing written.
	 */
	public ProductCharacterDto addProdCharacter(ProductCharacterDto prodChar, String value, String name) throws
		UOSException, TooLongException, RequiredException, SQLException {
		ProdCharacterDAO dao = ProdCharacterDAOFactory.getDAO();
		try {
			if (prodChar != null) { 
				Long id = new Long(SequenceGenerator.
								   getSequenceValue("PM_PRODUCT_CHARACTER",
					6));
				prodChar.setId(id);
				dao.insertProdCharacter(prodChar);
				if(value != null){
					String[] valueArr = getValue(value);
					String[] nameArr = getValue(name);
					Long valueSeq = null;
					String value1 = null;
					String name1 = null;
					ArrayList arl = new ArrayList();
					ProductCharacterValueDto prodCharVal = null;
					for(int i =0;i<valueArr.length;i++){
						// Each value row gets its own "PM_PRODUCT_CHARACTER_VALUE" number as seq
						// while id stays the character's id, so the rows of one character share id
						// and differ by seq.
						valueSeq = new Long(SequenceGenerator.
								   getSequenceValue("PM_PRODUCT_CHARACTER_VALUE",
					6));
						prodCharVal = new ProductCharacterValueDto();
						prodCharVal.setId(id);
						prodCharVal.setSeq(valueSeq);
						// Pieces are paired by position: the i-th piece of value is stored as the
						// name and the i-th piece of name as the value, so name must split into at
						// least as many pieces as value or indexing throws
						// ArrayIndexOutOfBoundsException.
						prodCharVal.setName(valueArr[i]);
						prodCharVal.setValue(nameArr[i]);
						arl.add(prodCharVal);
					}
					dao.insertProdCharacterValue((ProductCharacterValueDto[])arl.toArray(new ProductCharacterValueDto[arl.size()]));
				}
			}
			return prodChar;
		}
		catch (TooLongException ex){
			throw ex;
		}
		catch (RequiredException ex){
			throw ex;
		}
		catch (SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	public void addProdCharRel(Long prodId , Long charId,ProductCharacterValueDto[] prodValue, String oper) throws UOSException,SQLException{
		try{
			ProdCharacterDAO dao = ProdCharacterDAOFactory.getDAO();
			// Passes product id, character id, the chosen value DTOs and oper to the DAO in one
			// call.
			dao.insertProdCharRel(prodId,charId,prodValue, oper);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	public void addProdCharRelDtos(Long prodId , ProdChrcRelDto[] prodChrcRelDtos) throws UOSException,SQLException{
		try{
			ProdCharacterDAO dao = ProdCharacterDAOFactory.getDAO();
			dao.insertProdCharRelDtos(prodId,prodChrcRelDtos);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	public void delCharacterRelation(Long prodId, Long charId)throws UOSException,SQLException{
		try{
			ProdCharacterDAO prodCharDao = ProdCharacterDAOFactory.getDAO();
			prodCharDao.deleteProdCharRel(prodId,charId);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	/**
	 * 根据产品特性Id删除一组产品特性
	 * @throws UOSException,SQLException
	 * @param charId 产品特性Id
	 */
	public void delProductCharacter(Long charId, int flag) throws UOSException,SQLException{
		try{
			ProdCharacterDAO prodCharDao = ProdCharacterDAOFactory.getDAO();
			// Only flag 1 removes the character's value rows before the character row; any other
			// flag deletes just the character row.
			if(flag == 1){
				//删除其属性值
				prodCharDao.deleteProdCharacterValue(charId);
			}
			//删除产品特性表
			prodCharDao.deleteProdCharacter(charId);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	/**
	 * 删除一组有关联的产品特性
	 * @throws UOSException,SQLException
	 * @param charId 产品特性Id
	 */
	public void delProductCharacterWithRel(Long charId, int flag) throws UOSException,SQLException{
		try{
			ProdCharacterDAO prodCharDao = ProdCharacterDAOFactory.getDAO();
			//删除该特性的关联
			prodCharDao.deleteProdCharRelByCharId(charId);
			if(flag == 1){
				//删除其属性值
				prodCharDao.deleteProdCharacterValue(charId);
			}
			//删除产品特性表
			prodCharDao.deleteProdCharacter(charId);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	public void updateProdCharRel(Long prodId, Long charId,String value)throws UOSException,SQLException{
		//更新关联数据中的特性值
		try{
			ProdCharacterDAO prodCharDao = ProdCharacterDAOFactory.getDAO();
			prodCharDao.updateProdValue(prodId,charId,value);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	public void updateProdChrcRel(ProdChrcRelDto prodChrcRelDto)throws UOSException,SQLException{
		//更新关联数据中的特性值
		try{
			ProdCharacterDAO prodCharDao = ProdCharacterDAOFactory.getDAO();
			prodCharDao.updateProdChrcRel(prodChrcRelDto);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	/**
	 * 更新产品属性表中的数据
	 * @throws UOSException
	 * @param prodChar 产品字段属性
	 * @return 更新好的产品字段属性
	 */
	public ProductCharacterDto updateProdCharacter(ProductCharacterDto prodChar,String value,String name) throws UOSException{
		
		// All value rows of the character are deleted before the update, so with a null value
		// string the character ends with no values; otherwise they are rebuilt from the
		// comma-separated value and name strings as addProdCharacter builds them, with fresh seq
		// numbers.
		try{
			ProdCharacterDAO dao = ProdCharacterDAOFactory.getDAO();
			if (prodChar != null) { 
				//更新产品字段表之前先删除表中的字段值信息
				dao.deleteProdCharacterValue(prodChar.getId());
				dao.updateProdCharacter(prodChar);
				if(value != null){
					String[] valueArr = getValue(value);
					String[] nameArr = getValue(name);
					Long seq = null;
					String value1 = null;
					String name1 = null;
					ArrayList arl = new ArrayList();
					ProductCharacterValueDto prodCharVal = null;
					for(int i =0;i<valueArr.length;i++){
						seq = new Long(SequenceGenerator.
								   getSequenceValue("PM_PRODUCT_CHARACTER_VALUE",
					6));
						prodCharVal = new ProductCharacterValueDto();
						prodCharVal.setId(prodChar.getId());
						prodCharVal.setSeq(seq);
						prodCharVal.setName(valueArr[i]);
						prodCharVal.setValue(nameArr[i]);
						arl.add(prodCharVal);
					}
					dao.insertProdCharacterValue((ProductCharacterValueDto[])arl.toArray(new ProductCharacterValueDto[arl.size()]));
				}
			}
			return prodChar;
		}
		catch (SQLException ex){
			throw new SystemException(ex);
		}
	}

	/**
	 * 更新产品属性表中的数据，不更新其特性信息
	 * @throws UOSException
	 * @param prodChar 产品字段属性
	 * @return 更新好的产品字段属性
	 */
	public ProductCharacterDto updateProdCharacterWithoutValue(ProductCharacterDto prodChar) throws UOSException{
		
		try{
			ProdCharacterDAO dao = ProdCharacterDAOFactory.getDAO();
			// Touches only the character row; its value rows stay as they are.
			if (prodChar != null) { 
				dao.updateProdCharacter(prodChar);
			}
			return prodChar;
		}
		catch (SQLException ex){
			throw new SystemException(ex);
		}
	}

	
	public Long[] selectChrcIdsByProdId(Long prodId)throws UOSException{
		ProdCharacterDAO dao = ProdCharacterDAOFactory.getDAO();		
		try{
			List list =  dao.selectChrcIdsByProdId(prodId);
			// The DAO's list must hold Long elements, since toArray into a Long array throws
			// ArrayStoreException for any other type.
			return (Long [])list.toArray(new Long[list.size()]);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	
	public boolean queryProdChrcRelBySeq(Long prodId,String seq) throws UOSException,SQLException{
		try{
			ProdCharacterDAO prodCharDao = ProdCharacterDAOFactory.getDAO();
			return prodCharDao.selectProdChrcRelBySeq(prodId,seq);
		}catch(SQLException ex){
			throw new SystemException(ex);
		}
	}
	
	/**
	 * Links to the product only the characters it does not have yet: existing character ids are
	 * read, getAdd keeps the new ones with their values, each new relation is given every value
	 * seq of its character, and the insert is skipped when nothing is new.
	 */
	public void insertProdCharRels(Long prodId,Long[] chrcId, String[] value) throws UOSException{
		try{
			ProdCharacterDAO dao = ProdCharacterDAOFactory.getDAO();
			List list =  dao.selectChrcIdsByProdId(prodId);
			ProdChrcRelDto[] prodChrcRels = getAdd(list,chrcId,value);
			for(int i = 0; i < prodChrcRels.length; i++){
				Long[] seqs = dao.selectSeqsByChrcId(prodChrcRels[i].getChrcId());
				prodChrcRels[i].setSeqs(seqs);
			}
			if(prodChrcRels.length !=0){
				dao.insertProdCharRels(prodId, prodChrcRels);
			}
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	
	/**
	 * Filters parallel arrays against the already-linked ids, e.g. linked [3, 5] and request [3,
	 * 4] with values ["x", "y"] yield one relation for character 4 with value "y"; value must be
	 * at least as long as chrcId, and a repeated id in chrcId is kept each time because list is
	 * never updated here.
	 */
	public ProdChrcRelDto[] getAdd(List list, Long[] chrcId, String[] value){
		ArrayList arl = new ArrayList();
		ProdChrcRelDto prodChrcRelDto = null;
		for(int i = 0; i < chrcId.length; i++){
			if(!list.contains(chrcId[i])){
				prodChrcRelDto = new ProdChrcRelDto();
				prodChrcRelDto.setChrcId(chrcId[i]);
				prodChrcRelDto.setValue(value[i]);
				arl.add(prodChrcRelDto);
			}
		}
		return (ProdChrcRelDto[])arl.toArray(new ProdChrcRelDto[arl.size()]); 
	}
	
	public void modProd(ProductDto prod) throws UOSException{
		ProductDAO dao = ProductDAOFactory.getDAO();
		try{
			dao.modProd(prod);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	public String[] selectResTypesByProdId(Long id) throws UOSException{
		ProdResTypeDAO dao = ProdResTypeDAOFactory.getDAO();
		try{
			List list = dao.selectResTypesByProdId(id);
			return (String[])list.toArray(new String[0]);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	/**
	 * Inserts one row per entry of resTypes with no check against existing rows; isMust and resNbr
	 * are read at the same index and must be at least as long.
	 */
	public void insertProdResTypesAll(Long prodId,String[] resTypes, String[] isMust, Long[] resNbr) throws UOSException{
		ArrayList arl = new ArrayList();
		ProdResTypeDto prodResTypeDto = null;
		for(int i = 0; i < resTypes.length; i++){
			prodResTypeDto = new ProdResTypeDto();
			prodResTypeDto.setResType(resTypes[i]);
			prodResTypeDto.setIsMust(isMust[i]);
			prodResTypeDto.setResNbr(resNbr[i]);
			arl.add(prodResTypeDto);
		}
		try{
			ProdResTypeDAO dao = ProdResTypeDAOFactory.getDAO();
			dao.insertProdResTypes(prodId,(ProdResTypeDto[])arl.toArray(new ProdResTypeDto[arl.size()]));
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	public void insertProdResTypes(Long prodId,String[] resTypes, String[] isMust, Long[] resNbr) throws UOSException{
		ProdResTypeDAO dao = ProdResTypeDAOFactory.getDAO();
		try{
			// Skips resource types already linked to the product, as decided by getAddProdRes, and
			// issues no insert when nothing is new.
			List list = dao.selectResTypesByProdId(prodId);
			ProdResTypeDto[] prodResTypeDtos = getAddProdRes(list, resTypes,isMust,resNbr);
			if(prodResTypeDtos.length != 0){
				dao.insertProdResTypes(prodId,prodResTypeDtos);
			}		
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	public void deleteProdResType(Long prodId,String resType) throws UOSException{
		ProdResTypeDAO dao = ProdResTypeDAOFactory.getDAO();
		try{
			dao.deleteProdResType(prodId,resType);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
		
	}
	public void updateProdResType(ProdResTypeDto prodResTypeDto) throws UOSException{
		ProdResTypeDAO dao = ProdResTypeDAOFactory.getDAO();
		try{
			dao.updateProdResType(prodResTypeDto);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	public ProdResTypeDto[] selectProdResTypeByProd(Long prodId) throws UOSException{
		ProdResTypeDAO dao = ProdResTypeDAOFactory.getDAO();
		try{
			return dao.selectProdResTypeByProd(prodId);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	public ProdResSvcDto[] selectProdResSvcByProd(Long prodId) throws UOSException{
		ProdResSvcDAO dao = ProdResSvcDAOFactory.getDAO();
		try{
			return dao.selectProdResSvcByProd(prodId);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	
	public ProdResSvcDto[] selectProdResSvcByProdSvcType(Long prodId,String svcType) throws UOSException{
		ProdResSvcDAO dao = ProdResSvcDAOFactory.getDAO();
		try{
			return dao.selectProdResSvcByProdSvcType(prodId,svcType);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	
	/**
	 * Same filter as getAdd for resource types, e.g. existing ["A"] and request ["A", "B"] yield
	 * one DTO for "B" with its isMust and resNbr taken from index 1.
	 */
	public ProdResTypeDto[] getAddProdRes(List list,String[] resTypes, String[] isMust, Long[] resNbr){
		ArrayList arl = new ArrayList();
		ProdResTypeDto prodResTypeDto = null;
		for(int i = 0; i < resTypes.length; i++){
			if(!list.contains(resTypes[i])){
				prodResTypeDto = new ProdResTypeDto();
				prodResTypeDto.setResType(resTypes[i]);
				prodResTypeDto.setIsMust(isMust[i]);
				prodResTypeDto.setResNbr(resNbr[i]);
				arl.add(prodResTypeDto);
			}
		}
		return (ProdResTypeDto[])arl.toArray(new ProdResTypeDto[arl.size()]); 
	}
	
	public String selectProdAttrByCharId(Long charId) throws UOSException{
		ProdCharacterDAO dao = ProdCharacterDAOFactory.getDAO();
		try{
			return dao.selectProdAttrByCharId(charId);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	/**
	 * Turns the DAO's rows of maps into catalog items flagged "C" with empty resCnt and cfgSeq; a
	 * null list returns null, while an empty list gives a bare "items" element.
	 */
	public String queryResSvcCatalog(Long catalogId) throws SystemException,
			XMLDocException, SQLException{
		ProdResSvcDAO dao = ProdResSvcDAOFactory.getDAO();
		try{
			List list = dao.queryResSvcCatalog(catalogId);
			if(list == null){
				return null ;
			}
			Document doc =XMLDom4jUtils.createDocument();
	    	Element ps = doc.addElement("items");
	    	HashMap map = null;
	    	Element pr = null;
	    	for(int i = 0; i < list.size(); i++){
	    		map = (HashMap)list.get(i);
	    		pr = XMLDom4jUtils.appendChild(ps,"item");
	    		// Missing ID or NAME become empty strings, so these attributes are always written,
	    		// unlike the null-valued ones in getServiceByProdXML.
	    		pr.addAttribute("resSvcId",map.get("ID")==null?"":map.get("ID").toString());
	    		pr.addAttribute("resSvcName",map.get("NAME")==null?"":map.get("NAME").toString());
	    		pr.addAttribute("resCnt","");
	    		pr.addAttribute("cfgSeq","");
	    		pr.addAttribute("isClick","0");
	    		pr.addAttribute("nodeFlag", "C");
	    	}
	    	return doc.asXML();
		}catch(XMLDocException ex){
			throw new XMLDocException(ex);
		}
	}
	/**
	 * Same item layout as queryResSvcCatalog for the services of one catalog, flagged "S"; a null
	 * array returns null.
	 */
	public String queryResSvcsByResSvcCatalogId(Long catalogId) throws SystemException,
			XMLDocException, SQLException{
		ProdResSvcDAO dao = ProdResSvcDAOFactory.getDAO();
		try{
			ResSvcDto[] rsdtos = dao.queryResSvcsByResSvcCatalogId(catalogId);
			if(rsdtos == null ){
				return null ;
			}
			Document doc =XMLDom4jUtils.createDocument();
	    	Element ps = doc.addElement("items");
	    	ResSvcDto resSvcDto = null;
	    	Element pr = null;
	    	for(int i = 0; i < rsdtos.length; i++){
	    		resSvcDto = rsdtos[i];
	    		pr = XMLDom4jUtils.appendChild(ps,"item");
	    		pr.addAttribute("resSvcId",resSvcDto.getId()==null?"":resSvcDto.getId().toString());
	    		pr.addAttribute("resSvcName",resSvcDto.getSvcName()==null?"":resSvcDto.getSvcName().toString());
	    		pr.addAttribute("resCnt","");
	    		pr.addAttribute("cfgSeq","");
	    		pr.addAttribute("isClick","0");
	    		pr.addAttribute("nodeFlag", "S");
	    	}
	    	return doc.asXML();
		}catch(XMLDocException ex){
			throw new XMLDocException(ex);
		}
	}
	/**
	 * Puts the catalog items (flag "C") first and then the service items (flag "S") under one
	 * "items" root, so a client can tell them apart only by nodeFlag.
	 */
	public String queryResSvcsAndCatalogsByCatalogId(Long catalogId) throws SystemException,
			XMLDocException, SQLException{
		ProdResSvcDAO dao = ProdResSvcDAOFactory.getDAO();
		try{
			List catalogList = dao.queryResSvcCatalog(catalogId);
			ResSvcDto[] rsdtos = dao.queryResSvcsByResSvcCatalogId(catalogId);
			
			//处理资源 服务目录
			Document doc = null;
	    	Element ps = null;
			if(catalogList != null){
				doc =XMLDom4jUtils.createDocument();
		    	ps = doc.addElement("items");
		    	HashMap map = null;
		    	Element pr = null;
		    	for(int i = 0; i < catalogList.size(); i++){
		    		map = (HashMap)catalogList.get(i);
		    		pr = XMLDom4jUtils.appendChild(ps,"item");
		    		pr.addAttribute("resSvcId",map.get("ID")==null?"":map.get("ID").toString());
		    		pr.addAttribute("resSvcName",map.get("NAME")==null?"":map.get("NAME").toString());
		    		pr.addAttribute("resCnt","");
		    		pr.addAttribute("cfgSeq","");
		    		pr.addAttribute("isClick","0");
		    		pr.addAttribute("nodeFlag", "C");
		    	}
			}
			
			//处理资源服务
			if(rsdtos == null){
				return null;
			}
			// doc and ps are always set together, so this creates the root only when the catalog
			// list was null.
			if(doc == null && ps == null){
				doc = XMLDom4jUtils.createDocument();
		    	ps = doc.addElement("items");
			}
			ResSvcDto resSvcDto = null;
	    	Element pr = null;
			for(int i = 0; i < rsdtos.length; i++){
				resSvcDto = rsdtos[i];
	    		pr = XMLDom4jUtils.appendChild(ps,"item");
	    		pr.addAttribute("resSvcId",resSvcDto.getId()==null?"":resSvcDto.getId().toString());
	    		pr.addAttribute("resSvcName",resSvcDto.getSvcName()==null?"":resSvcDto.getSvcName().toString());
	    		pr.addAttribute("resCnt","");
	    		pr.addAttribute("cfgSeq","");
	    		pr.addAttribute("isClick","0");
	    		pr.addAttribute("nodeFlag", "S");
			}
	    	return doc.asXML();
		}catch(XMLDocException ex){
			throw new XMLDocException(ex);
		}
	}
	public String[] selectResSvcsByProdId(Long prodId) throws UOSException{
		ProdResSvcDAO dao = ProdResSvcDAOFactory.getDAO();
		try{
			List list = dao.selectResSvcsByProdId(prodId);
			return (String[])list.toArray(new String[0]);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	public void insertProdResSvcsAll(Long prodId,ProdResSvcDto[] prodResSvcDtos) throws UOSException{
		try{
			ProdResSvcDAO dao = ProdResSvcDAOFactory.getDAO();
			// Inserts the given DTOs as they are, with no check against rows already linked to the
			// product.
			dao.insertProdResSvcs(prodId, prodResSvcDtos);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	public void updateProdResSvc(ProdResSvcDto prodResSvcDto) throws UOSException{
		ProdResSvcDAO dao = ProdResSvcDAOFactory.getDAO();
		try{
			dao.updateProdResSvc(prodResSvcDto);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	public void deleteProdResSvc(Long id) throws UOSException{
		ProdResSvcDAO dao = ProdResSvcDAOFactory.getDAO();
		try{
			dao.deleteProdResSvc(id);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	public Long[] selectServiceByPrdName(String productName) throws UOSException {
		ProductDAO dao = ProductDAOFactory.getDAO();
		try{
			return dao.selectServiceByPrdName(productName);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	
	public Long[] selectServiceByPrdId(Long productId) throws UOSException {
		ProductDAO dao = ProductDAOFactory.getDAO();
		try{
			return dao.selectServiceByPrdId(productId);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	
	//产品是否被引用
	public boolean isReferencedTheProd(Long productId) throws UOSException{
		ProductDAO dao = ProductDAOFactory.getDAO();
		try{
			return dao.isReferencedTheProd(productId);
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	
	public String getEndToEndFlagByProd(Long productId) throws UOSException{
		ArrayList arrayList = new ArrayList();
		// Reads ENDTOEND_FLAG from the first row of "qryProductInfo2" for this product; null when
		// no row matches, and productId must not be null because longValue is called on it.
		Param.addParam(arrayList, "PRODUCT_ID", productId.longValue());
		Param[] params = Param.toArray(arrayList);
		//执行查询
		QueryResult qr = iomCQS.queryService("qryProductInfo2",params,null);
		if(qr.getRecordCount()==0)return null;
		return qr.getString(0, "ENDTOEND_FLAG");
	}
	
	/**
	 * Collects service names in two steps: names of the area's services without a process
	 * definition, then every name from qryServiceNoRule appended after them; a name found by both
	 * steps appears twice.
	 */
	public String[] getSerWithNoProce(Long orgId) throws UOSException{
		Collection serNameNoProce = null;
		ArrayList arl = new ArrayList();
		ProductDAO dao = ProductDAOFactory.getDAO();
		try{
			String[] serNoRule = dao.qryServiceNoRule() ;
			// arl is the collection getServiceNameNoProcess fills and returns, so serNameNoProce
			// is that same list when the no-rule names are added.
			serNameNoProce =getServiceNameNoProcess(dao.qrySerNoProceByAreaId(orgId),arl,orgId);
			if(serNoRule!=null){
				for(int i = 0; i<serNoRule.length;i++){
					serNameNoProce.add(serNoRule[i]);
				}
			} 
		  return ((String[])serNameNoProce.toArray(new String[0]));	
		}catch(SQLException sqle){
			throw new SystemException(sqle);
		}
	}
	
	/**
	 * Adds to serNameNoProce the name of each service for which findProcessDefinitionDtos returns
	 * null for this area, then returns the same collection.
	 */
	private Collection getServiceNameNoProcess(Collection serIds,Collection serNameNoProce,Long orgId) throws UOSException{
		PackageApplyRuleManager pbo = new PackageApplyRuleManager();
		Iterator it = serIds.iterator();
		while(it!=null&&it.hasNext()){
			ServiceDto ser = (ServiceDto)it.next();
			try{
				// Only a null result counts as having no process, not an empty array; a
				// ProcessDefinitionException is printed, that service is left out and the loop
				// goes on.
				if(pbo.findProcessDefinitionDtos(ser.getId(),orgId,null) == null){
					serNameNoProce.add(ser.getName());
				}
			}catch(ProcessDefinitionException ex){
				ex.printStackTrace();
			}
		}
		return serNameNoProce;
	}
	
	/**
	 * Updates the existing character row and appends value rows from the comma-separated strings
	 * without deleting the old ones, unlike updateProdCharacter; the new rows get fresh seq
	 * numbers under the character's id, and a null prodChar comes back as null with nothing
	 * written.
	 */
	public ProductCharacterDto insertProdCharacter(ProductCharacterDto prodChar,String value, String name) throws UOSException{
		
		try{
			ProdCharacterDAO dao = ProdCharacterDAOFactory.getDAO();
			if (prodChar != null) { 
				dao.updateProdCharacter(prodChar);
				if(value != null){
					String[] valueArr = getValue(value);
					String[] nameArr = getValue(name);
					Long seq = null;
					String value1 = null;
					String name1 = null;
					ArrayList arl = new ArrayList();
					ProductCharacterValueDto prodCharVal = null;
					for(int i =0;i<valueArr.length;i++){
						seq = new Long(SequenceGenerator.
								   getSequenceValue("PM_PRODUCT_CHARACTER_VALUE",
					6));
						prodCharVal = new ProductCharacterValueDto();
						prodCharVal.setId(prodChar.getId());
						prodCharVal.setSeq(seq);
						prodCharVal.setName(valueArr[i]);
						prodCharVal.setValue(nameArr[i]);
						arl.add(prodCharVal);
					}
					dao.insertProdCharacterValue((ProductCharacterValueDto[])arl.
												 toArray(new
						ProductCharacterValueDto[arl.size()]));
				}
			}
			return prodChar;
		}
		catch (SQLException ex){
			throw new SystemException(ex);
		}
	}
}
