/*
 * Manages the service catalog and services through a remote common-service client, calling named
 * queries and named service operations with Param lists. Catalog entries form a tree through
 * dotted path codes. Adding an entry appends its new sequence id to the parent path, and the
 * catalog XML rebuilds the nesting by cutting off the last segment. Creating a service first runs
 * uniqueness queries, then takes a sequence id and calls the insert operation. Deletion looks up
 * the service type and the combination row to choose the delete operation, and the read methods
 * render query rows as dom4j XML.
 */
package com.welvitor.iom.product;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.product.bl.ProductError;
import com.welvitor.iom.product.bl.ProductException;
import com.welvitor.iom.product.dao.service.ServiceDAOFactory;
import com.welvitor.iom.product.dto.ServiceCatalogDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * 服务管理
 */
public class ServiceManager{


    /**
     * Every remote query and service call in this class goes through this client, which is created
     * once per manager; addServiceCatalogDto writes through a DAO instead.
     */
    private IomCommonServiceClient iomCQS = null;
    public final static Logger logger = Logger.getLogger(ServiceManager.class);

    public ServiceManager(){
        iomCQS = new IomCommonServiceClient();
    }


    /**
     * 根据路径编码查询服务目录
     * @return
     * @throws UOSException
     */
    public String getServiceCatalogXML() throws UOSException
    {
        // Null parameters fetch the whole catalog, and the nesting built below relies on each
        // parent row coming before its children in this result order.
        QueryResult QT = iomCQS.queryService("qryServiceCatalog", null, null);

        //利用Hashmap存放目录对象
        HashMap mapForCatalog = new HashMap();
        int nId;
        String sPathcode = null;
        String sID = null;
        String sName = null;
        String sType_Id = null;
        Document doc = XMLDom4jUtils.createDocument();

        // The map links each path code to the item element made for it, so a later row whose
        // parent path is already keyed nests under that element; any other row hangs from this
        // root.
        Element output = doc.addElement(new QName("items"));
        Element rtnValue = null;
        for (int i = 0; i < QT.getRecordCount(); i++)
        {
            nId = QT.getInt(i, "ID");
            sName = QT.getString(i, "NAME");
            sID = String.valueOf(nId);
            sType_Id = QT.getString(i, "TYPE_ID");
            sPathcode = QT.getString(i, "PATH_CODE");

            // The parent path is everything before the last dot, so "1.5.12" gives "1.5"; a path
            // with no dot keeps itself, which is normally not yet keyed, so that row becomes a
            // top-level item.
            String pathcodeforparent = sPathcode;

            if (sPathcode.lastIndexOf(".") >= 0)

            {
                pathcodeforparent = sPathcode.substring(0, sPathcode.lastIndexOf("."));
            }


            // A parent that is not in the map sends the row to the root through the else branch;
            // this covers root paths and also a child that is read before its parent.
            if (mapForCatalog.containsKey(pathcodeforparent))
            {
                rtnValue = (Element) mapForCatalog.get(pathcodeforparent);

                rtnValue = XMLDom4jUtils.appendChild(rtnValue, "item");
                rtnValue.addAttribute("id", sID);
                rtnValue.addAttribute("name", sName);
                rtnValue.addAttribute("path_code", sPathcode);
                rtnValue.addAttribute("type_id", sType_Id);
                // Registering the element lets deeper rows find it; a repeated path code replaces
                // the earlier entry, so later children attach to the newest element.
                mapForCatalog.put(sPathcode, rtnValue);

            }
            else
            {
                rtnValue = XMLDom4jUtils.appendChild(output, "item");
                rtnValue.addAttribute("id", sID);
                rtnValue.addAttribute("name", sName);
                rtnValue.addAttribute("path_code", sPathcode);
                rtnValue.addAttribute("type_id", sType_Id);
                mapForCatalog.put(sPathcode, rtnValue);
            }

        }
        return doc.asXML();

    }


    /**
     * 添加服务目录(路径编码为传入的路径编码加上新生成的id)
     * @param params
     * @return
     * @throws UOSException
     */
    public String addServiceCatalog(Param[] params)throws UOSException{

        // The sequence value becomes both the ID and the last path segment; for example, parent
        // PATH_CODE "1.5" with id 12 gives "1.5.12", which getServiceCatalogXML cuts back to
        // "1.5".
        long id = SequenceGenerator.getSequenceValue("PM_SERVICE_CATALOG",6);
        ArrayList arrayList = new ArrayList(Arrays.asList(params));
        Param.addParam(arrayList,"ID",id);
        Param p = Param.findParam(arrayList,"PATH_CODE");
        // The incoming PATH_CODE is removed before the combined value is added, and the parent
        // value is read from the original params array.
        arrayList.remove(p);
        Param.addParam(arrayList,"PATH_CODE",Param.findParam(params,"PATH_CODE").getParamValues()[0]+"."+id);
        params = iomCQS.callService("AddServiceCatalog",Param.toArray(arrayList));
        return params[0].getParamValues()[0];

    }


    /**
      * 添加服务目录
      * @param dto
     * @throws SQLException 
      */
     public long addServiceCatalogDto(ServiceCatalogDto dto)throws UOSException,SQLException
     {         
         try {
             // Uses the same id and path scheme as addServiceCatalog, but changes the DTO in place
             // and inserts it through the DAO, rethrowing an SQLException wrapped in
             // SystemException.
             long id = SequenceGenerator.getSequenceValue("PM_SERVICE_CATALOG", 6);
             dto.setId(new Long(id));
             dto.setPathCode(dto.getPathCode()+"."+id);
             ServiceDAOFactory.getDAO().insertServiceCatalog(dto);
             return id;
         } catch (SQLException e) {
             throw new SystemException(e);
         }
       
     }
    
    /**
    * 添加无产品服务
    * @param params
    * @return
    * @throws UOSException
    */
    public String addServiceWithoutProduct(Param[] params)throws UOSException{
        //判断服务名称不能重复
        ArrayList list = new ArrayList();
        list.clear();
        // The name check runs before the code check, so a request whose name and code are both
        // taken reports SERVICE_NAME_EXIST.
        Param.addParam(list,"NAME",Param.findParam(params,"NAME").getParamValues()[0]);
        QueryResult QT = iomCQS.queryService("qryServiceByName",Param.toArray(list),null);
        if (QT.getRecordCount()>0){
        	ProductError error = new ProductError(ProductError.SERVICE_NAME_EXIST);
			throw new ProductException(error);
        }
        //判断服务编码不能重复
        list.clear();
        Param.addParam(list,"CODE",Param.findParam(params,"CODE").getParamValues()[0]);
        QueryResult QT1 = iomCQS.queryService("qryServicebyCode",Param.toArray(list),null);
        if (QT1.getRecordCount()>0){
        	ProductError error = new ProductError(ProductError.SERVICE_CODE_EXIST);
			throw new ProductException(error);
        }
        
        // This runs only after both checks pass; one sequence value fills both ID and
        // WITHOUT_PRODUCT_ID, the same pair delService sends for type "002".
        long id = SequenceGenerator.getSequenceValue("PM_SERVICE",9);
        //新生成的id同时作为无产品服务id
        ArrayList arrayList = new ArrayList(Arrays.asList(params));
        Param.addParam(arrayList,"ID",id);
        Param.addParam(arrayList,"WITHOUT_PRODUCT_ID",id);
        params = iomCQS.callService("AddServiceWithoutProd",Param.toArray(arrayList));
        return params[0].getParamValues()[0];
    }

    /**
     * 添加含产品服务
     * @param params
     * @return
     * @throws UOSException
     */
    public String addServiceWithProductNoCombination(Param[] params)throws UOSException{

        // Runs no uniqueness checks of its own, because addServiceWithProduct runs them before
        // calling it. The sequence value fills ID and WITH_PRODUCT_ID, and TYPE_ID is fixed to
        // "001", which delService routes to the with-product delete operations.
        long id = SequenceGenerator.getSequenceValue("PM_SERVICE",9);
        ArrayList arrayList = new ArrayList(Arrays.asList(params));
        Param.addParam(arrayList,"ID",id);
        Param.addParam(arrayList,"TYPE_ID","001");
        Param.addParam(arrayList,"WITH_PRODUCT_ID",id);
        params = iomCQS.callService("AddServiceWithProdNoComb",Param.toArray(arrayList));
        return params[0].getParamValues()[0];
    }

    /**
     * 添加补退含产品服务
     * @param params
     * @return
     * @throws UOSException
     */
    public String addServiceWithProduct(Param[][] params)throws UOSException{

        // Collects "id,name$" for each created service, so two services give for example
        // "7,Alpha$8,Beta$"; an empty input array returns an empty string.
        String serviceNames = "";

    	ArrayList list = new ArrayList();

        //每个服务结构就是[[name,code,pro_id,evt_id],[name,code,pro_id,evt_id],[name,code,pro_id,evt_id]]
        for(int i = 0 ; i < params.length;i++ ){
        	//判断服务名称不能重复
	        list.clear();
	        // Each entry is checked and then created before the next entry is checked, so an
	        // exception on a later entry comes after earlier entries have already been added.
	        Param.addParam(list,"NAME",Param.findParam(params[i],"NAME").getParamValues()[0]);
	        QueryResult QT = iomCQS.queryService("qryServiceByName",Param.toArray(list),null);
	        if (QT.getRecordCount()>0){
	        	ProductError error = new ProductError(ProductError.SERVICE_NAME_EXIST);
				throw new ProductException(error);
	        }
	        //判断服务编码不能重复
	        list.clear();
	        Param.addParam(list,"CODE",Param.findParam(params[i],"CODE").getParamValues()[0]);
	        QueryResult QT1 = iomCQS.queryService("qryServicebyCode",Param.toArray(list),null);
	        if (QT1.getRecordCount()>0){
	        	ProductError error = new ProductError(ProductError.SERVICE_CODE_EXIST);
				throw new ProductException(error);
	        }
	        
	        list.clear();
	        // EVT_ID and PRO_ID must parse as int, or Integer.parseInt throws
	        // NumberFormatException; a service already bound to this product and event pair raises
	        // SERVICE_EXIST.
	        int eventId = Integer.parseInt(Param.findParam(params[i],"EVT_ID").getParamValues()[0]);
	        int productId = Integer.parseInt(Param.findParam(params[i],"PRO_ID").getParamValues()[0]);
	        Param.addParam(list,"EVT_ID",eventId);
	        Param.addParam(list,"PRO_ID",productId);
	        QueryResult QT11 =  iomCQS.queryService("qryServiceWithProduct",Param.toArray(list),null);
	        if (QT11.getRecordCount() > 0){
				ProductError error = new ProductError(ProductError.SERVICE_EXIST);
				throw new ProductException(error);
	        }
	                
            String serviceName  = Param.findParam(params[i],"NAME").getParamValues()[0];  
            serviceNames = serviceNames + addServiceWithProductNoCombination(params[i]) + "," + serviceName + "$";
        }
        //服务id和服务name用逗号分隔，如果有多个服务则用$分隔
        return serviceNames;
    }

    /**
     * 根据产品订购事件获取服务ID
     * @param productId  产品ID
     * @param eventId  产品订购事件ID
     * @return
     * @throws UOSException
     */
    public String getServiceByProdEvent(int productId,int eventId)throws UOSException{
        ArrayList list = new ArrayList();
        Param.addParam(list,"EVT_ID",eventId);
        Param.addParam(list,"PRO_ID",productId);
        // Uses the same query as the product-event check in addServiceWithProduct; only the first
        // row's ID is returned, and null means no row was found.
        QueryResult QT =  iomCQS.queryService("qryServiceWithProduct",Param.toArray(list),null);
        if (QT.getRecordCount() > 0){
            return QT.getString(0,"ID");
        }
        return null;
    }


    /**
     * 添加含产品组合服务
     * @param params
     * @return
     * @throws UOSException
     */
 public String addServiceWithProductForCombination(Param[] params)throws UOSException{

     String serviceId = "";
     ArrayList list = new ArrayList();
    list.clear();

        //判断该组合服务是否已存在
        String serviceNames = Param.findParam(params,"SERV_IDS").getParamValues()[0];
        // The SERV_IDS value is looked up as a combination NAME, which mirrors
        // getCombinationServiceXML passing a combination's NAME as SERV_IDS.
        Param.addParam(list,"NAME",serviceNames);
        QueryResult QT = iomCQS.queryService("qryServiceCombByName",Param.toArray(list),null);
        // A combination is created only when none has that name; otherwise "" is returned. The
        // sequence value fills ID and COMBINATION_ID, and IDS_NAME carries the SERV_IDS string.
        if (QT.getRecordCount() == 0){
            //1、创建服务，获取服务id
            long id = SequenceGenerator.getSequenceValue("PM_SERVICE",9);
            ArrayList arrayList = new ArrayList(Arrays.asList(params));
            Param.addParam(arrayList,"ID",id);
            Param.addParam(arrayList,"COMBINATION_ID",id);
            Param.addParam(arrayList,"IDS_NAME",serviceNames);
            Param[] result = iomCQS.callService("AddServiceWithProdForComb",Param.toArray(arrayList));
            serviceNames = Param.findParam(params,"NAME").getParamValues()[0];
            serviceId =result[0].getParamValues()[0];
        }
        return serviceId;
    }


    /**
     * 删除服务
     * @param id
     * @return
     * @throws UOSException
     */
    public String delService(int id)throws UOSException{

        String retId = "";
        ArrayList list = new ArrayList();
        list.clear();
        Param[] param = null;
        Param.addParam(list,"ID",id);
        //获取服务类型
        QueryResult QT = iomCQS.queryService("qryServiceTypeById",Param.toArray(list),null);
        // Only the first row's TYPE_ID is read. "002" goes to DelServiceWithoutProd, while "001"
        // is split further by whether a combination row exists for this id.
        if ((QT.getString(0,"TYPE_ID")).compareTo("002") == 0){
            list.clear();
            Param.addParam(list,"ID",id);
            Param.addParam(list,"WITHOUT_PRODUCT_ID",id);
            param =iomCQS.callService("DelServiceWithoutProd",Param.toArray(list));

            //如果是无产品服务
        }else if ((QT.getString(0,"TYPE_ID")).compareTo("001") == 0){

            list.clear();
            Param.addParam(list,"ID",id);
            // Without a combination row, the service is deleted through WITH_PRODUCT_ID; otherwise
            // the combination delete gets COMBINATION_ID, matching the ids set when each kind was
            // added.
            QueryResult QT1 = iomCQS.queryService("qryServiceCombById",Param.toArray(list),null);
            if (QT1.getRecordCount() == 0){
                list.clear();
                Param.addParam(list,"ID",id);
                Param.addParam(list,"WITH_PRODUCT_ID",id);
                param = iomCQS.callService("DelServiceWithProdNoComb",Param.toArray(list));
            }else{
                list.clear();
                Param.addParam(list,"ID",id);
                Param.addParam(list,"COMBINATION_ID",id);
                param = iomCQS.callService("DelServiceWithProdForComb",Param.toArray(list));
            }
        }
        // Like the add methods, this returns the first value of the first Param that the chosen
        // service call gives back.
        retId = param[0].getParamValues()[0];
        return retId;

    }


    /**
     * 根据产品id获取服务列表
     * @param productId
     * @return
     * @throws UOSException
     */
    public String getServiceXML(int productId) throws UOSException{

        ArrayList arrayList = new ArrayList();
        Param.addParam(arrayList,"PRO_ID",productId);
        QueryResult QT = iomCQS.queryService("qryServiceByProductId",Param.toArray(arrayList),null);

        String sName = null;
        String sCode = null;
        String sID = null;

        Document doc = XMLDom4jUtils.createDocument();
        Element output = doc.addElement(new QName("items"));
        for (int i = 0; i < QT.getRecordCount(); i++)
        {
            Element rtnValue = XMLDom4jUtils.appendChild(output, "item");
            sName = QT.getString(i, "NAME");
            sCode = QT.getString(i, "CODE");
            sID = QT.getString(i, "ID");
            rtnValue.addAttribute("name", sName);
            rtnValue.addAttribute("code", sCode);
            rtnValue.addAttribute("id", sID);
        }
        return doc.asXML();
    }

    /**
     * 获取组合服务列表
     * @param id
     * @return
     * @throws UOSException
     */
    public String getCombinationServiceXML(int id)throws UOSException{

        ArrayList list = new ArrayList();
        Param.addParam(list,"ID",id);
        // Works in two steps: the combination row found by id supplies its NAME, which is passed
        // as SERV_IDS to fetch the member services; only the first combination row is read.
        QueryResult QT = iomCQS.queryService("qryServiceCombById",Param.toArray(list),null);
        list.clear();
        Param.addParam(list,"SERV_IDS",QT.getString(0,"NAME"));
        QueryResult QT1 = iomCQS.queryService("qryServiceByCombId",Param.toArray(list),null);

        String sName = null;
        String sCode = null;
        String sID = null;

        Document doc = XMLDom4jUtils.createDocument();
        Element output = doc.addElement(new QName("items"));
        for (int i = 0; i < QT1.getRecordCount(); i++)
        {
            Element rtnValue = XMLDom4jUtils.appendChild(output, "item");
            sName = QT1.getString(i, "NAME");
            sCode = QT1.getString(i, "CODE");
            sID = QT1.getString(i, "ID");
            // These attribute names are upper-case, unlike the lower-case ones in getServiceXML,
            // so readers of the two outputs need different keys.
            rtnValue.addAttribute("NAME", sName);
            rtnValue.addAttribute("CODE", sCode);
            rtnValue.addAttribute("ID", sID);
        }
        return doc.asXML();

    }

    public static void main(String[] args)throws Exception{

        ServiceManager serviceManager = new ServiceManager();
        serviceManager.getCombinationServiceXML(1);

    }
    
}
