/*
 * Serves read and write operations over tache catalogs, taches, tache definitions, operation
 * types, reason links, template and button conditions, and the resource types attached to a
 * definition. Nearly every operation goes through the IomCommonServiceClient held in iomCQS. Named
 * query services return a QueryResult, and named call services take and return Param arrays; one
 * stored procedure, a few DAO factories and the system logger cover the rest. Read methods turn
 * result rows into dom4j documents with an items root and item children, nesting rows by dotted
 * path codes, and return them as XML strings. Write methods usually run validation queries first,
 * then the call services, then addSystemLog with a message built from tacheLogResourceStr.
 * Unexpected failures are wrapped as TacheException carrying a TACHE_ERR code, while
 * TacheException and UOSException raised inside mostly pass through unchanged.
 */
package com.welvitor.iom.tache;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.client.SystemLoggerClient;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.UOSServiceException;
import com.zterc.uos.exception.ValidateException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.service.logger.dto.SystemLogDto;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.system.PBException;
import com.welvitor.iom.tache.dao.returnreason.ReturnReasonDAOFactory;
import com.welvitor.iom.tache.dao.tache.TacheDAO;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;
import com.welvitor.iom.tache.dao.tachedefineres.TacheDefineResDAO;
import com.welvitor.iom.tache.dao.tachedefineres.TacheDefineResDAOFactory;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.ReturnReasonDto;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.tache.dto.TacheDefineResDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAO;
import com.welvitor.iom.workconfig.dao.workconfigquery.WorkConfigQueryDAOFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Extends AbstractDAOImpl for its connection handling: getConnection opens a JDBC connection and
 * cleanUp releases it together with its statement. Only modTacheCatalog calls getConnection in
 * this class; every other database access goes through the service client or a DAO factory.
 */
public class TacheManager extends AbstractDAOImpl {
    /**
     * Written to only by addSystemLog in this class, to report the outcome of each log send.
     */
    public static final Logger logger = Logger.getLogger(TacheManager.class);

    /**
     * One client per manager instance, set in the constructor and then shared by almost every
     * method; the null initializer is replaced before any instance method can run.
     */
    private IomCommonServiceClient iomCQS = null;

    /**
     * Loaded once when the class is initialised; if the bundle or any key read below is missing,
     * class initialisation fails and no TacheManager can be created at all.
     */
    private static final transient ResourceBundle tacheLogResource = ResourceBundle
            .getBundle("com.welvitor.iom.tache.TacheResource");

    /**
     * Labels for log messages, read in the same order as the G_ constants below: entry n must stay
     * the text for the constant whose value is n, so G_ADD_TACHE, which is 4, selects the
     * ADD_TACHE text. Inserting a key anywhere except at the end shifts every later label and
     * makes the log messages name the wrong actions.
     */
    private static final transient String tacheLogResourceStr[] = {
            tacheLogResource.getString("MODIFY_TACHE_CATALOG"),
            tacheLogResource.getString("ADD_TACHE_CATALOG"),
            tacheLogResource.getString("REMOVE_TACHE_CATALOG"),
            tacheLogResource.getString("MODIFY_TACHE"),
            tacheLogResource.getString("ADD_TACHE"),
            tacheLogResource.getString("REMOVE_TACHE"),
            tacheLogResource.getString("MODIFY_TACHE_DEFINE"),
            tacheLogResource.getString("ADD_TACHE_DEFINE"),
            tacheLogResource.getString("REMOVE_TACHE_DEFINE"),
            tacheLogResource.getString("HANDLERS"),
            tacheLogResource.getString("TACHE_CATALOG_ID"),
            tacheLogResource.getString("TACHE_ID"),
            tacheLogResource.getString("TACHE_DEFINE_ID"),
            tacheLogResource.getString("SAVE_AS_TACHE_DEFINE"),
            tacheLogResource.getString("INVALIDATION_TACHE_DEFINE"),
            tacheLogResource.getString("ACTIVALIDATION_TACHE_DEFINE"),
            tacheLogResource.getString("SAVE_AS_TACHE"),
            tacheLogResource.getString("TACHE_MSG_TACHE_LOG") };

    /**
     * Index constants into tacheLogResourceStr; each value is the position of the matching key in
     * that array, so the array and these constants have to change together.
     */
    private static final int G_MODIFY_TACHE_CATALOG = 0;

    private static final int G_ADD_TACHE_CATALOG = 1;

    private static final int G_REMOVE_TACHE_CATALOG = 2;

    private static final int G_MODIFY_TACHE = 3;

    private static final int G_ADD_TACHE = 4;

    private static final int G_REMOVE_TACHE = 5;

    private static final int G_MODIFY_TACHE_DEFINE = 6;

    private static final int G_ADD_TACHE_DEFINE = 7;

    private static final int G_REMOVE_TACHE_DEFINE = 8;

    private static final int G_HANDLERS = 9;

    private static final int G_TACHE_CATALOG_ID = 10;

    private static final int G_TACHE_ID = 11;

    private static final int G_TACHE_DEFINE_ID = 12;

    private static final int G_SAVE_AS_TACHE_DEFINE = 13;

    private static final int G_INVALIDATION_TACHE_DEFINE = 14;

    private static final int G_ACTIVALIDATION_TACHE_DEFINE = 15;

    private static final int G_SAVE_AS_TACHE = 16;

    /**
     * Index of the log type name that addSystemLog attaches to every entry, rather than a fragment
     * of a message.
     */
    private static final int G_TACHE_LOG = 17;

    /**
     * Creates the service client eagerly, so each new TacheManager carries its own client and is
     * ready to call services as soon as it exists.
     */
    public TacheManager() {
        iomCQS = new IomCommonServiceClient();
    }
    /**
     * 查询所有环节目录方法
     * @return  String   返回字符串XML格式
     * @throws UOSException
     */
    public String qryAllTacheCatalogXml() throws UOSException {
        // Maps the PATH_CODE of each row already emitted to its item element, so later rows can
        // find their parent element by their path prefix.
        HashMap nodeMap = new HashMap();
        Document document = XMLDom4jUtils.createDocument();
        // Root element; rows whose parent code is not found in nodeMap become direct children of
        // it.
        Element nullNode = document.addElement(new QName("items"));

        try {
            //调用IOMCQS中qryTacheCatalog的配置服务，查询出所有当前环节目录
            QueryResult qr = iomCQS.queryService("qryTacheCatalog", null, null);
            //遍历QueryResult
            for (int i = 0; i < qr.getRecordCount(); i++) {
                int id = qr.getInt(i, "ID");
                // PATH_CODE is a dot-separated chain ending in the row's own segment; a null value
                // fails at lastIndexOf below and is reported as TACHE_ERR011.
                String pathCode = qr.getString(i, "PATH_CODE");
                //pathCode表示路径的编码，pathCode_Parent表示父路径的编码
                String pathCode_Parent = pathCode;
                //获取父路径编码
                if (pathCode.lastIndexOf(".") >= 0) {
                    // Drops the last segment: for "3.7.12" the parent key is "3.7". A code without
                    // a dot, such as "3", keeps itself as its own parent key, which is not in the
                    // map unless an earlier row had the same code, so it lands at the root.
                    pathCode_Parent = pathCode.substring(0, pathCode
                            .lastIndexOf("."));
                }
                // A child is nested only if its parent row came earlier in the result. When the
                // service returns a child before its parent, the child is attached to the root
                // instead, so the query's row order decides the tree shape.
                Element itemNode = null;
                //如果nodeMap包含当前父路径节点
                if (nodeMap.containsKey(pathCode_Parent)) {
                    //取得父路径的node
                    itemNode = (Element) nodeMap.get(pathCode_Parent);
                    //将在父节点上创建一个新的名称为"item"的子节点
                    itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
                } else {
                    //头节点上添加"item"节点
                    itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                }
                //往节点上添加属性
                itemNode.addAttribute("id", String.valueOf(id));
                itemNode.addAttribute("name", qr
                        .getString(i, "TACHE_CATALOG_NAME"));
                itemNode.addAttribute("pathCode", pathCode);
                itemNode.addAttribute("PATH_NAME",qr.getString(i, "PATH_NAME"));
                // A null COMMENTS column becomes an empty attribute rather than being handed to
                // addAttribute as null.
                if(qr.isNull(i, "COMMENTS"))
                    itemNode.addAttribute("COMMENTS", "");
                else
                    itemNode.addAttribute("COMMENTS", qr.getString(i,
                            "COMMENTS"));
                // Registered under its own full code, so a later row with code "3.7.12.x" nests
                // under this element; a repeated code replaces the earlier entry for every row
                // after it.
                nodeMap.put(pathCode, itemNode);
            }
            // An empty result still returns a document holding just the empty items root.
            return document.asXML();
        }
        
        catch (TacheException err)
        {
            // TacheException and UOSException are caught first and rethrown unchanged so their own
            // error codes survive; only other exceptions reach the last clause and are wrapped as
            // TACHE_ERR011 with the cause kept.
            throw err;
        }
        catch (UOSException err) {
            throw err;
        }
        catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR011");
            throw new TacheException(error, err);
        }
    }

    /**
     * 修改环节目录方法
     * @param tasheCatalogId  环节目录的ID
     * @param tacheCatalogName  环节目录的名称
     * @param pathName  环节目录的路径名称
     * @param staff_id  员工id
     * @param staff_name 员工名称
     * @throws TacheException
     * @throws SQLException
     */
    public void modTacheCatalog(Long tasheCatalogId, String tacheCatalogName,
            String pathName, Long staff_id,String staff_name) throws TacheException,
            UOSException, SQLException {
        // JDBC escape syntax for the stored procedure; the three placeholders are filled as
        // catalog ID, new name and path name, in that order.
        String SQL = "{call update_tache_ctag(?,?,?)}";
        Connection conn = null;
        CallableStatement cstmt = null;
        try {
            // The connection comes from AbstractDAOImpl; the finally block hands it back with the
            // statement whether the call succeeds or throws.
            conn = this.getConnection();
            cstmt = conn.prepareCall(SQL);
            //放入数据
            cstmt.setLong(1, tasheCatalogId.longValue());
            // A null tasheCatalogId fails at longValue just above and is reported as TACHE_ERR012
            // before the procedure runs.
            cstmt.setString(2, tacheCatalogName);
            cstmt.setString(3, pathName);
            //执行
            cstmt.execute();

        } catch (Exception e) {
            // Every exception raised in the try block is wrapped here as TACHE_ERR012; this method
            // has no clause that passes TacheException or UOSException through unchanged.
            TacheError error = new TacheError("TACHE_ERR012");
            throw new TacheException(error, e);
        } finally {
            // cleanUp runs before the log call below, so the connection is released even when
            // logging afterwards fails.
            this.cleanUp(conn, cstmt, null, null);
        }
        // Reached only after the procedure call succeeded, since any failure above leaves through
        // the throw. The message reads label, handler label:staff_name, catalog ID label:id.
        addSystemLog(staff_id,
                new StringBuffer()
                        .append(tacheLogResourceStr[G_MODIFY_TACHE_CATALOG])
                        .append(",").append(tacheLogResourceStr[G_HANDLERS])
                        .append(":").append(staff_name).append(",").append(
                                tacheLogResourceStr[G_TACHE_CATALOG_ID])
                        .append(":").append(tasheCatalogId).toString());
    }

    /**
     * 添加环节目录方法
     * @param args  配置信息的数组
     * @return  Param  配置信息的数组
     * @throws TacheException
     * @throws UOSException
     */
    public Param[] addTacheCatalog(Param args[]) throws TacheException,
            UOSException {
        // Scratch list of Param entries that becomes the argument array for AddTacheCatalog.
        ArrayList array = new ArrayList();

        try {
            // The new catalog ID is drawn from the UOS_TACHE_CATALOG sequence before anything is
            // written, so the ID is known up front and can be embedded in the path code.
            long id = SequenceGenerator.getSequenceValue("UOS_TACHE_CATALOG",9);
            //路径编码，初始化为id
            String pathCode = String.valueOf(id);
            //父路径名称
            String TACHE_CATALOG_NAME_PARENT = "";
            // With a parent PATH_CODE the new code appends the ID as a child segment: parent "3.7"
            // and ID 42 give "3.7.42". Without it the catalog is a root whose code is just "42".
            if(Param.findParam(args, "PATH_CODE") != null){
                pathCode = Param.findParam(args, "PATH_CODE").getParamValues()[0] + "." + id;            	
            }
            if(Param.findParam(args, "PATH_NAME") != null){
            	  TACHE_CATALOG_NAME_PARENT = Param.findParam(args, "PATH_NAME")
                  .getParamValues()[0];            	
            }

            // Adds the separator only when a parent path name exists: parent "Root/Sub" and name
            // "Net" give "Root/Sub/Net", while no parent gives plain "Net".
            if(!"".equals(TACHE_CATALOG_NAME_PARENT)){
            	TACHE_CATALOG_NAME_PARENT=TACHE_CATALOG_NAME_PARENT+"/";
            }
            // TACHE_CATALOG_NAME is required: findParam returns null for an absent key, as the
            // checks above show, and dereferencing it here fails the call as TACHE_ERR013.
            String PATH_NAME=TACHE_CATALOG_NAME_PARENT+ Param.findParam(args, "TACHE_CATALOG_NAME")
            .getParamValues()[0];
            
            Param.clear(array);
            Param.addParam(array, "ID", id);
            Param.addParam(array, "PATH_CODE", pathCode);
            Param.addParam(array, "TACHE_CATALOG_NAME", Param.findParam(args,
                    "TACHE_CATALOG_NAME").getParamValues()[0]);
            // Optional fields are forwarded only when supplied, so the service sees them as absent
            // rather than empty.
            if(Param.findParam(args, "PARENT_TACHE_CATALOG_ID") != null)
                Param.addParam(array, "PARENT_TACHE_CATALOG_ID", Param.findParam(args,
                		"PARENT_TACHE_CATALOG_ID").getParamValues()[0]);
            if(Param.findParam(args, "COMMENTS") != null)
                Param.addParam(array, "COMMENTS", Param.findParam(args,
                	"COMMENTS").getParamValues()[0]);
            // The full slash-joined path name is stored with the row, so readers such as
            // qryAllTacheCatalogXml can show it without walking up the parents.
            Param.addParam(array, "PATH_NAME",PATH_NAME);
            //调用IOMCQS中AddTacheCatalog配置服务,将新增的环节目录配置信息保存在数据库中
            Param[] result = iomCQS.callService("AddTacheCatalog", Param
                    .toArray(array));

            // STAFF_ID and STAFF_NAME are read only after the insert, so a missing or non-numeric
            // STAFF_ID fails after the catalog already exists and is reported as TACHE_ERR013.
            Long staff_id = Long.valueOf(Param.findParam(args,"STAFF_ID").getParamValues()[0]);
            String staff_name = Param.findParam(args,"STAFF_NAME").getParamValues()[0];
            
            // Logs the first value of the first returned Param as the catalog ID, which relies on
            // AddTacheCatalog returning the new ID first.
            addSystemLog(staff_id,
                    new StringBuffer()
                            .append(tacheLogResourceStr[G_ADD_TACHE_CATALOG])
                            .append(",").append(
                                    tacheLogResourceStr[G_HANDLERS]).append(":")
                            .append(staff_name).append(",").append(
                                    tacheLogResourceStr[G_TACHE_CATALOG_ID])
                            .append(":").append(result[0].getParamValues()[0])
                            .toString());

            return result;

        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            // Any other exception, including a failed lookup of a required parameter, becomes
            // TACHE_ERR013.
            TacheError error = new TacheError("TACHE_ERR013");
            throw new TacheException(error, err);
        }
    }

    /**
     * Builds one system log entry and hands it to the asynchronous logger queue. Every write
     * method calls it after its change, passing the operator ID and a message built from
     * tacheLogResourceStr.
     */
    private void addSystemLog(Long operId, String logDetail)
            throws PBException, UOSServiceException {
        //第一步：调用SERVICE
        SystemLoggerClient client = new SystemLoggerClient();
        //第二步：准备入口参数(必填)
        SystemLogDto dto = new SystemLogDto();
        // Fixed log type, action ID and module ID put every entry from this class into the same
        // category; only the operator, date and detail vary from call to call.
        dto.setLogType("A01");
        dto.setLogTypeName(tacheLogResourceStr[G_TACHE_LOG]);
        // Stamped with the local time of this call, not the time the queue processes the entry.
        dto.setCreateDate(new Date());
        dto.setStaffId(operId);
        dto.setActionId(new Long("187"));
        dto.setModuleId(new Long("73"));
        dto.setLogDetail(logDetail);
        //第三步：调用queueClient的方法写日志
        try {
            // A UOSServiceException from sending is caught and written to the application log, so
            // a logging failure neither fails nor undoes the caller's change.
            client.sendSystemLogToQueue(dto); //调用异步写系统日志方法
        } catch (UOSServiceException e) {
            logger.info("记录日志失败!" + e.getMessage());
        }
        logger.info("记录日志成功!logDetail:" + logDetail);
    }
    
    /**
     * 根据环节目录ID查询对应的环节信息
     * @param tacheCatalogId
     * @return
     * @throws UOSException
     */
    public String qryTacheAndDefineByCtgId(int tacheCatalogId)
            throws UOSException {
        // Maps each tache ID from the first query, as an Integer, to its item element, so the
        // definition rows of the second query can be attached under their tache.
        HashMap arg = new HashMap();        
        Document document = XMLDom4jUtils.createDocument();
        Element nullNode = document.addElement(new QName("items"));
        ArrayList array = new ArrayList();
        
        try {  
            //第一步，根据环节目录ID查询对应的环节目录信息
        	Param.addParam(array, "TACHE_CATALOG_ID", tacheCatalogId);
            //调用合商通IOMCQS中qryTathesByCatalog配置服务
            QueryResult qr = iomCQS.queryService("qryTathesByCatalog", Param
                    .toArray(array), null);
            
            Integer id;
            //遍历结果集
            for (int i = 0; i < qr.getRecordCount(); i++) {                
                // Boxed to Integer so the HashMap lookups in the second loop, which box the same
                // way, match by value.
                id = new Integer(qr.getInt(i, "ID"));                
                // Every tache is a direct child of the root; only definitions are nested, one
                // level below their tache.
                Element element = XMLDom4jUtils.appendChild(nullNode, "item");
                element.addAttribute("TACH_NAME", qr.getString(i, "TACHE_NAME"));
                element.addAttribute("TACH_CODE", qr.getString(i, "TACHE_CODE"));
                element
                        .addAttribute("CURRENT_EDITION", qr.getString(i,
                                "CURRENT_EDITION"));
                element.addAttribute("STATE", qr.getString(i, "STATE"));
                // STATE_NAME, PARELLEL_NUM, EFF_DATE and EXP_DATE are set empty on tache items so
                // that tache and definition items carry the same attribute names.
                element.addAttribute("STATE_NAME", "");
                element.addAttribute("TACHE_CATALOG_ID", String.valueOf(qr.getInt(i,
                        "TACHE_CATALOG_ID")));
                element.addAttribute("PARELLEL_NUM", "");
                element.addAttribute("EFF_DATE", "");
                element.addAttribute("EXP_DATE", "");
                element.addAttribute("ID", String.valueOf(id));
                // Dates are formatted to the second in the server's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                element.addAttribute("CREATE_DATE", sdf.format(qr.getDate(i,
                		"CREATE_DATE")));
                element.addAttribute("STATE_DATE", sdf.format(qr.getDate(i,
                		"STATE_DATE")));
                // Keyed by tache ID so the definition rows of the second query can find their
                // parent element.
                arg.put(id, element);
            }
            // The same list is reused for the second query, so it must be emptied first or
            // TACHE_CATALOG_ID would appear twice in the arguments.
            array.clear();
            //第二步，根据环节目录ID查询对应的环节定义信息
    		Param.addParam(array, "TACHE_CATALOG_ID", tacheCatalogId);
            //调用合商通IOMCQS中qryTacheDefsByCtgId配置服务
            qr = iomCQS.queryService("qryTacheDefsByCtgId", Param.toArray(array),
                    null);
                        
            //遍历结果集
            for (int i = 0; i < qr.getRecordCount(); i++) {                
                // A definition row links to its tache through TACHE_ID, which is looked up in the
                // map built by the first loop.
                int tacheId = qr.getInt(i, "TACHE_ID");
                id = new Integer(tacheId);                
                // Definitions whose tache was not in the first result are skipped without notice
                // rather than placed at the root.
                if (arg.containsKey(id)) {
                    Element element = (Element) arg.get(id);
                    element = XMLDom4jUtils.appendChild(element, "item");
                    // TACH_NAME carries the edition, so a tree display shows each definition by
                    // its edition under the tache's name.
                    element.addAttribute("TACH_NAME", qr.getString(i, "EDITION"));
                    element.addAttribute("STATE", qr.getString(i, "RELEASE_STATE"));
                    // STATE_NAME receives the raw RELEASE_STATE code; no translation into a
                    // display name happens here.
                    element.addAttribute("STATE_NAME", qr.getString(i, "RELEASE_STATE"));
                    element.addAttribute("TACH_CODE", "");
                    element.addAttribute("CURRENT_EDITION", "");
                    // TACHE_DEFINE_ID is set only on definition items; tache items carry ID
                    // instead, which lets a client tell the two levels apart.
                    element.addAttribute("TACHE_DEFINE_ID", String.valueOf(qr.getInt(i, "ID")));
                    //环节时限
                    if(qr.isNull(i, "LIMIT_VALUE"))
                        element.addAttribute("LIMIT_VALUE", "");
                    else
                        element.addAttribute("LIMIT_VALUE",String.valueOf(qr.getlong(i, "LIMIT_VALUE")));
                    
                    //环节预警
                    if(qr.isNull(i, "ALERT_VALUE"))
                        element.addAttribute("ALERT_VALUE", "");
                    else
                        element.addAttribute("ALERT_VALUE",  qr.getString(i, "ALERT_VALUE"));

                    element.addAttribute("EDITION",  qr.getString(i, "EDITION"));
                    // Optional dates become empty attributes when null, while CREATE_DATE is
                    // formatted without such a check.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if(qr.isNull(i, "EFF_DATE"))
                        element.addAttribute("EFF_DATE","");
                    else
                        element.addAttribute("EFF_DATE", sdf.format(qr.getDate(i, "EFF_DATE")));
                    
                    if(qr.isNull(i, "EXP_DATE"))
                        element.addAttribute("EXP_DATE","");
                    else
                        element.addAttribute("EXP_DATE", sdf.format(qr.getDate(i, "EXP_DATE")));
                     
                    if(qr.isNull(i, "STATE_DATE"))
                        element.addAttribute("STATE_DATE","");
                    else
                        element.addAttribute("STATE_DATE", sdf.format(qr.getDate(i, "STATE_DATE")));
                    
                    element.addAttribute("CREATE_DATE", sdf.format(qr.getDate(i,
                    		"CREATE_DATE")));
                    element.addAttribute("OPER_TYPE_ID", String.valueOf(qr.getInt(i, "OPER_TYPE_ID")));
                    element.addAttribute("OPERTYPE_NAME", qr.getString(i, "OPERTYPE_NAME"));
                    element.addAttribute("TIME_UNIT", qr.getString(i, "TIME_UNIT"));                    
                    if(qr.isNull(i, "PARELLEL_NUM"))
                        element.addAttribute("PARELLEL_NUM", "");
                    else
                        element.addAttribute("PARELLEL_NUM", String.valueOf(qr.getInt(i, "PARELLEL_NUM")));
                    element.addAttribute("IS_HINT", qr.getString(i, "IS_HINT"));
                    // IS_HINT_NAME and IS_PRECONTRACT_NAME copy the raw codes, leaving any display
                    // text to the client.
                    element.addAttribute("IS_HINT_NAME", qr.getString(i, "IS_HINT"));
                    element.addAttribute("IS_PRECONTRACT_NAME", qr.getString(i, "IS_PRECONTRACT"));
                    element.addAttribute("IS_PRECONTRACT", qr.getString(i, "IS_PRECONTRACT"));
                    element.addAttribute("RELEASE_STATE", qr.getString(i, "RELEASE_STATE"));
                    element.addAttribute("IS_DEL", qr.getString(i, "IS_DEL"));
                    // IS_DEL_NAME normalises the flag: "n" or "N" gives "N", while any other
                    // value, null included, gives "Y".
                    element.addAttribute("IS_DEL_NAME", qr.getString(i, "IS_DEL")!=null && qr.getString(i, "IS_DEL").equalsIgnoreCase("N")?"N":"Y");
                    if(qr.isNull(i, "TIME_UNIT_NAME"))
                        element.addAttribute("TIME_UNIT_NAME", "");
                    else
                        element.addAttribute("TIME_UNIT_NAME", qr.getString(i, "TIME_UNIT_NAME"));                    
                }
            }            
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {

            // Other exceptions become TACHE_ERR014 with the cause kept.
            TacheError error = new TacheError("TACHE_ERR014");
            throw new TacheException(error, err);
        }
        // Returned only after both loops; with no taches the document is just the empty items
        // root.
        return document.asXML();
    }

    /**
     * 删除环节目录方法
     * @param tacheCtgId  环节目录的ID
     * @param staff_id  员工id
     * @param staff_name 员工名称
     * @return  boolean  是否已删除
     * @throws TacheException
     * @throws UOSException
     */
    public boolean delTacheCatalog(int tacheCtgId,Long staff_id,String staff_name) throws TacheException,
            UOSException {
        // Built before the try so the argument list is ready before any service call.
        ArrayList array = new ArrayList();
        // The catalog ID is passed under both ID and ID2 for qryTacheCtg; the delete call later
        // receives only ID.
        Param.addParam(array, "ID", tacheCtgId);
        Param.addParam(array, "ID2", tacheCtgId);
        try {
            //调用IOMCQS中qryTacheCtg配置服务,返回QueryResult
            QueryResult qr = iomCQS
                    .queryService("qryTacheCtg", Param.toArray(array), null);
            // Rebuilt with ID alone so DelTacheCatalog does not receive the ID2 entry.
            Param.clear(array);
            Param.addParam(array, "ID", tacheCtgId);
            //qr的记录数不为0，说明在该目录中还存在环节
            if (qr.getRecordCount() != 0) {
                // Deletion is refused with TACHE_ERR002 when the check query returns any row. The
                // first catch clause rethrows it as is, so the caller sees that code and no log
                // entry is written.
                TacheError error = new TacheError("TACHE_ERR002");
                throw new TacheException(error);
            } else {
                //qr的记录数为0，删除该目录
                iomCQS.callService("DelTacheCatalog", Param.toArray(array));
            }

            // Logged only after a successful delete; the refused case has already left through the
            // throw.
            addSystemLog(staff_id,
                    new StringBuffer()
                            .append(tacheLogResourceStr[G_REMOVE_TACHE_CATALOG])
                            .append(",").append(
                                    tacheLogResourceStr[G_HANDLERS]).append(":")
                            .append(staff_name).append(",").append(
                            		tacheLogResourceStr[G_TACHE_CATALOG_ID])
                            .append(tacheCtgId).toString());

            // The method either returns true or throws; false is never returned.
            return true;
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR015");
            throw new TacheException(error, err);
        }
    }

    /**
     * 保存环节基本信息方法
     * @param args  环节配置信息数组
     * @return  Param 环节配置信息数组
     * @throws TacheException
     * @throws UOSException
     */
    public Param[] addBaseTache(Param[] args) throws TacheException,
            UOSException {
        // Holds only TACHE_CODE for the uniqueness check.
        ArrayList array = new ArrayList();
        try {
        	//取得环节编码
            Param.addParam(array, "TACHE_CODE", Param.findParam(args,
                    "TACHE_CODE").getParamValues()[0]);
            //调用IOMCQS中qryTacheByTacheCode配置服务，返回QueryResult
            QueryResult qr = iomCQS
                    .queryService("qryTacheByTacheCode", Param.toArray(array),
                            null);
            //qr.getRecordCount() != 0 表示该环节编码已存在
            if (qr.getRecordCount() != 0) {
                // A code already in use stops the call with TACHE_ERR005 before anything is
                // written.
                TacheError error = new TacheError("TACHE_ERR005");
                throw new TacheException(error);
            }

            //第一步，保存环节,调用IOMCQS中AddTache配置服务
            Param[] result = iomCQS.callService("AddTache", args);

            // Operator fields are read after AddTache has run, so a missing STAFF_ID fails with
            // the tache created but no definition added, and the caller sees TACHE_ERR016.
            Long staff_id = Long.valueOf(Param.findParam(args,"STAFF_ID").getParamValues()[0]);
            String staff_name = Param.findParam(args,"STAFF_NAME").getParamValues()[0];
        	
            // The first log entry records the new tache, using the first value of the first
            // returned Param as its ID.
            addSystemLog(staff_id,
                    new StringBuffer()
                            .append(tacheLogResourceStr[G_ADD_TACHE]).append(
                                    ",").append(tacheLogResourceStr[G_HANDLERS])
                            .append(":").append(staff_name).append(",")
                            .append(tacheLogResourceStr[G_TACHE_ID]).append(
                                    ":").append(
                                    result[0].getParamValues()[0]).toString());

            //第二步，保存环节定义，调用IOMCQS中AddTacheDefine配置服务
            ArrayList ls = new ArrayList(Arrays.asList(args));
            // The definition gets every original argument plus TACHE_ID set to the new tache's ID,
            // found by name in the AddTache result, so the two service calls must run in this
            // order. The arguments are copied into a new list, so args itself is not modified.
            Param.addParam(ls, "TACHE_ID", Param.findParam(result, "ID")
                    .getParamValues()[0]);
            Param[] result2 = iomCQS.callService("AddTacheDefine", Param
                    .toArray(ls));

            addSystemLog(staff_id,
                    new StringBuffer()
                            .append(tacheLogResourceStr[G_ADD_TACHE_DEFINE])
                            .append(",").append(
                                    tacheLogResourceStr[G_HANDLERS]).append(":")
                            .append(staff_name).append(",").append(
                                    tacheLogResourceStr[G_TACHE_DEFINE_ID])
                            .append(":").append(
                                    result2[0].getParamValues()[0]).toString());
            // Concatenates both results, tache entries first: a two-entry result and a one-entry
            // result2 yield three entries, with result2 starting at index 2.
            Param all[] = new Param[result.length + result2.length];
            System.arraycopy(result, 0, all, 0, result.length);
            System.arraycopy(result2, 0, all, result.length, result2.length);
            return all;
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR016");
            throw new TacheException(error, err);
        }
    }
    
    /**
     * 新增环节定义
     * 1.	校验环节定义的有效期
     * 2.	校验环节定义的版本
     * 3.	在环节定义表新增数据 
     */
    public Param[] addTacheDefine(Param[] args) throws TacheException,
    UOSException {
	    // Two validation queries run on the raw args before the insert: the first guards the
	    // validity period with TACHE_ERR006, the second the edition with TACHE_ERR007. Any
	    // returned row in either stops the call before anything is written.
	    try {
	        //调用IOMCQS中qryTacheDefineValid配置服务，返回QueryResult
	        QueryResult qr = iomCQS.queryService("qryTacheDefineValid", args,null);
	        //qr.getRecordCount() > 0 表示存在冲突的环节定义
	        if (qr.getRecordCount()> 0) {
	            TacheError error = new TacheError("TACHE_ERR006");
	            throw new TacheException(error);
	        }
	
	        //调用IOMCQS中qryTacheDefineVersionValid配置服务，返回QueryResult
	        qr = iomCQS.queryService("qryTacheDefineVersionValid", args,null);
	        //qr.getRecordCount() > 0 表示存在冲突的环节定义版本
	        if (qr.getRecordCount()> 0) {
	            TacheError error = new TacheError("TACHE_ERR007");
	            throw new TacheException(error);
	        }
	        //调用IOMCQS中AddTacheDefine配置服务，新增环节定义
	        Param[] result = iomCQS.callService("AddTacheDefine", args);
	       
	        // Operator fields are read after the insert, so a missing STAFF_ID or STAFF_NAME fails
	        // the call as TACHE_ERR017 after the definition exists.
	        Long staff_id = Long.valueOf(Param.findParam(args,"STAFF_ID").getParamValues()[0]);
	        String staff_name = Param.findParam(args,"STAFF_NAME").getParamValues()[0];
	        
	        // Logs the first value of the first returned Param as the new definition ID.
	        addSystemLog(staff_id,
	                new StringBuffer()
	                        .append(tacheLogResourceStr[G_ADD_TACHE_DEFINE])
	                        .append(",").append(
	                                tacheLogResourceStr[G_HANDLERS]).append(":")
	                        .append(staff_name).append(",").append(
	                                tacheLogResourceStr[G_TACHE_DEFINE_ID])
	                        .append(":").append(
	                                result[0].getParamValues()[0]).toString());
	
	        return result;
	    }
	    
	    catch (TacheException err)
	    {
	        throw err;
	    }
	    catch (UOSException err) {
	        throw err;
	    } catch (Exception err) {
	        TacheError error = new TacheError("TACHE_ERR017");
	        throw new TacheException(error, err);
	    }
	}

    /**
     * Same insert as addTacheDefine without the qryTacheDefineValid period check: only an edition
     * conflict, TACHE_ERR007, can block it, and other failures share TACHE_ERR017.
     */
    public Param[] addTacheDefineNoTimeCheck(Param[] args) throws TacheException,
    UOSException {
	    try {
	        //调用IOMCQS中qryTacheDefineVersionValid配置服务，返回QueryResult
	        QueryResult qr = iomCQS.queryService("qryTacheDefineVersionValid", args,null);
	        //qr.getRecordCount() > 0 表示存在冲突的环节定义版本
	        if (qr.getRecordCount()> 0) {
	            TacheError error = new TacheError("TACHE_ERR007");
	            throw new TacheException(error);
	        }
	        //调用IOMCQS中AddTacheDefine配置服务，保存环节定义
	        Param[] result = iomCQS.callService("AddTacheDefine", args);
	       
	        Long staff_id = Long.valueOf(Param.findParam(args,"STAFF_ID").getParamValues()[0]);
	        String staff_name = Param.findParam(args,"STAFF_NAME").getParamValues()[0];
	        
	        addSystemLog(staff_id,
	                new StringBuffer()
	                        .append(tacheLogResourceStr[G_ADD_TACHE_DEFINE])
	                        .append(",").append(
	                                tacheLogResourceStr[G_HANDLERS]).append(":")
	                        .append(staff_name).append(",").append(
	                                tacheLogResourceStr[G_TACHE_DEFINE_ID])
	                        .append(":").append(
	                                result[0].getParamValues()[0]).toString());
	
	        return result;
	    }
	    
	    catch (TacheException err)
	    {
	        throw err;
	    }
	    catch (UOSException err) {
	        throw err;
	    } catch (Exception err) {
	        TacheError error = new TacheError("TACHE_ERR017");
	        throw new TacheException(error, err);
	    }
	}
    /**
     * 保存环节定义
     * 1.	校验环节定义的有效期
     * 2.	校验环节定义的版本
     * 3.	type为1时在环节定义表新增数据，为2时在环节定义表修改数据
     */
    public Param[] modTacheDefine(Param[] args,int type) throws UOSException {
        // Both validations run before the type is looked at, so even an unsupported type pays for
        // the two queries and can fail on them.
        try {
            //调用合商通IOMCQS中qryTacheDefineValid配置服务
            QueryResult qr = iomCQS.queryService("qryTacheDefineValid", args,null);
            //qr.getRecordCount() > 0 表示存在冲突的环节定义
            if (qr.getRecordCount()> 0) {
                TacheError error = new TacheError("TACHE_ERR006");
                throw new TacheException(error);
            }

            //调用合商通IOMCQS中qryTacheDefineVersionValid配置服务
            qr = iomCQS.queryService("qryTacheDefineVersionValid", args,null);
            //qr.getRecordCount() > 0 表示存在冲突的环节定义版本
            if (qr.getRecordCount()> 0) {
                TacheError error = new TacheError("TACHE_ERR007");
                throw new TacheException(error);
            }
           
            // Operator fields are read before the write here, so a missing STAFF_ID or STAFF_NAME
            // stops the call as TACHE_ERR018 with nothing changed.
            Long staff_id = Long.valueOf(Param.findParam(args,"STAFF_ID").getParamValues()[0]);
            String staff_name = Param.findParam(args,"STAFF_NAME").getParamValues()[0];
            Param[] result =null;            
            // type 1 inserts through AddTacheDefine and type 2 updates through ModTacheDefine. Any
            // other value matches no case, leaves the switch, and the method returns null.
            switch(type){
	            //在环节定义表中新增数据，调用合商通IOMCQS中AddTacheDefine配置服务
	            case 1:
	                result = iomCQS.callService("AddTacheDefine", args);
	                addSystemLog(staff_id,
	                        new StringBuffer()
	                                .append(tacheLogResourceStr[G_ADD_TACHE_DEFINE]).append(
	                                        ",").append(tacheLogResourceStr[G_HANDLERS])
	                                .append(":").append(staff_name).append(",")
	                                .append(tacheLogResourceStr[G_TACHE_DEFINE_ID]).append(
	                                        ":").append(
	                                        result[0].getParamValues()[0]).toString());
	                return result;
	                
	            //在环节定义表中修改数据，调用合商通IOMCQS中ModTacheDefine配置服务	                    
	            case 2:
	                 // ModTacheDefine receives the same args as the validation queries; its first
	                 // returned value is logged as the definition ID.
	                 result = iomCQS.callService("ModTacheDefine", args);
	                addSystemLog(staff_id,
	                        new StringBuffer()
	                                .append(tacheLogResourceStr[G_MODIFY_TACHE_DEFINE]).append(
	                                        ",").append(tacheLogResourceStr[G_HANDLERS])
	                                .append(":").append(staff_name).append(",")
	                                .append(tacheLogResourceStr[G_TACHE_DEFINE_ID]).append(
	                                        ":").append(
	                                        result[0].getParamValues()[0]).toString());
	            return result;
		    }        
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR018");
            throw new TacheException(error, err);
        }
        // Reached only for a type other than 1 or 2, since both cases return and every catch
        // clause throws.
        return null;
    }
    /**
     * 保存环节定义，不校验有效期
     * 1.	校验环节定义的版本
     * 2.	type为1时在环节定义表新增数据，为2时在环节定义表修改数据
     */
    public Param[] modTacheDefineNoTimeCheck(Param[] args,int type) throws UOSException {
        // Identical to modTacheDefine except that the period check is not run; edition conflicts
        // still stop the call with TACHE_ERR007.
        try {
            //调用合商通IOMCQS中qryTacheDefineVersionValid配置服务
            QueryResult qr = iomCQS.queryService("qryTacheDefineVersionValid", args,null);
            //qr.getRecordCount() > 0 表示存在冲突的环节定义版本
            if (qr.getRecordCount()> 0) {
                TacheError error = new TacheError("TACHE_ERR007");
                throw new TacheException(error);
            }
           
            Long staff_id = Long.valueOf(Param.findParam(args,"STAFF_ID").getParamValues()[0]);
            String staff_name = Param.findParam(args,"STAFF_NAME").getParamValues()[0];
            Param[] result =null;            
            switch(type){
	            //在环节定义表中新增数据，调用合商通IOMCQS中AddTacheDefine配置服务
	            case 1:
	                result = iomCQS.callService("AddTacheDefine", args);
	                addSystemLog(staff_id,
	                        new StringBuffer()
	                                .append(tacheLogResourceStr[G_ADD_TACHE_DEFINE]).append(
	                                        ",").append(tacheLogResourceStr[G_HANDLERS])
	                                .append(":").append(staff_name).append(",")
	                                .append(tacheLogResourceStr[G_TACHE_DEFINE_ID]).append(
	                                        ":").append(
	                                        result[0].getParamValues()[0]).toString());
	                return result;
	                
	            //在环节定义表中修改数据，调用合商通IOMCQS中ModTacheDefine配置服务	                    
	            case 2:
	                 result = iomCQS.callService("ModTacheDefine", args);
	                addSystemLog(staff_id,
	                        new StringBuffer()
	                                .append(tacheLogResourceStr[G_MODIFY_TACHE_DEFINE]).append(
	                                        ",").append(tacheLogResourceStr[G_HANDLERS])
	                                .append(":").append(staff_name).append(",")
	                                .append(tacheLogResourceStr[G_TACHE_DEFINE_ID]).append(
	                                        ":").append(
	                                        result[0].getParamValues()[0]).toString());
	            return result;
		    }        
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR018");
            throw new TacheException(error, err);
        }
        // Null here means type was neither 1 nor 2.
        return null;
    }

    /**
     * 删除环节定义
     * @param tacheDefineId  环节定义id
     * @param staff_id  员工id
     * @param staff_name 员工名称
     * @return boolean是否删除
     * @throws TacheException
     * @throws UOSException
     */
    public boolean delTacheDefine(long tacheDefineId, Long staff_id,String staff_name)
            throws UOSException {
        // Starts with TACHE_DEFINE_ID for the lookup; ID is appended later for the delete, so
        // DelTacheDefine receives both entries.
        ArrayList array = new ArrayList();
        Param.addParam(array, "TACHE_DEFINE_ID", tacheDefineId);
        Param param[] = null;

        try {
            //调用IOMCQS中qryTacheDefineById配置服务，返回QueryResult
            QueryResult qr = iomCQS.queryService("qryTacheDefineById", Param
                    .toArray(array), null);
            
            // The owning tache ID is kept from the definition row so the tache can be checked for
            // remaining definitions after the delete.
            long tacheId = qr.getlong(0,"TACHE_ID");
            
            //qr.getRecordCount() 不大于 0 表示不存在环节定义
            if (qr.getRecordCount() > 0) {
                
            	// A definition whose RELEASE_STATE is "10A" is refused with TACHE_ERR003; any
            	// other state may be deleted. equals is called on the column value, so a null
            	// state fails the call as TACHE_ERR019.
            	if(qr.getString(0,"RELEASE_STATE").equals("10A")) {//判断状态 是否可以删除 
                    TacheError error = new TacheError("TACHE_ERR003");
                    throw new TacheException(error);
                } else {
                    // ID is added to the existing list rather than replacing TACHE_DEFINE_ID.
                    Param.addParam(array, "ID", tacheDefineId);
                    //调用IOMCQS中DelTacheDefine配置服务，删除环节定义
                    param = iomCQS
                            .callService("DelTacheDefine", Param.toArray(array));                    
                }
            } else {
                // No matching definition returns false without deleting or logging anything.
                return false;
            }
            
            // Logs the first value returned by DelTacheDefine as the definition ID.
            addSystemLog(staff_id,
                    new StringBuffer()
                            .append(tacheLogResourceStr[G_REMOVE_TACHE_DEFINE])
                            .append(",").append(
                                    tacheLogResourceStr[G_HANDLERS]).append(":")
                            .append(staff_name).append(",").append(
                            		tacheLogResourceStr[G_TACHE_DEFINE_ID])
                            .append(":").append(
                                    param[0].getParamValues()[0]).toString());
                                  
            
            // With the definition gone, asks whether the tache still has any definition under the
            // same tache ID.
            Param.clear(array);
            Param.addParam(array, "TACHE_ID", tacheId);
            //调用IOMCQS中qryTacheAndDefine配置服务，返回QueryResult
            qr = iomCQS.queryService("qryTacheAndDefine", Param
               .toArray(array), null);            
            // Zero rows means the definition just deleted was the last one, so the tache row is
            // removed too and logged separately; otherwise the tache stays.
            if(qr.getRecordCount() == 0)
            {                            
            	//该环节已无对应记录时删除环节，调用IOMCQS中DelTache配置服务
                Param.clear(array);
                Param.addParam(array, "ID", tacheId);
                iomCQS.callService("DelTache", Param.toArray(array));

                addSystemLog(staff_id,
                        new StringBuffer()
                                .append(tacheLogResourceStr[G_REMOVE_TACHE])
                                .append(",").append(
                                        tacheLogResourceStr[G_HANDLERS]).append(":")
                                .append(staff_name).append(",").append(
                                		tacheLogResourceStr[G_TACHE_ID])
                                .append(":").append(
                                          tacheId).toString());                
            }
            // True once the definition is deleted, whether or not the tache was removed as well.
            return true;
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR019");
            throw new TacheException(error, err);
        }
    }
    
    /**
     * Writes the remove-tache log entry for tacheId; no deletion happens here.
     */
    public void logDelTache(Long tacheId,Long staff_id,String staff_name)throws UOSServiceException, PBException{
    	 addSystemLog(staff_id,
                 new StringBuffer()
                         .append(tacheLogResourceStr[G_REMOVE_TACHE])
                         .append(",").append(
                                 tacheLogResourceStr[G_HANDLERS]).append(":")
                         .append(staff_name).append(",").append(
                         		tacheLogResourceStr[G_TACHE_ID])
                         .append(":").append(tacheId).toString());   	
    }
    /**
     * 复制环节定义
     *在环节定义表复制新增数据
     * @param args  环节配置信息数组
     * @return  新增的环节定义ID
     * @throws TacheException
     * @throws UOSException
     */
    public long saveTacheDefine(Param []args)throws UOSException
    {
    	// Despite its name, holds the ID of the new definition that AddTacheDefine returns.
    	long newTacheId;
    	ArrayList array = new ArrayList();
    	try
        {	    	    	
	   		// Loads the source definition with the same args; row 0 supplies the copied field
	   		// values below.
	   		QueryResult qr = iomCQS.queryService("qryTacheDefineById",args,null);
	    	
       		//环节定义更改时，环节定义的状态和生效、失效时间可以修改
            QueryResult result = iomCQS.queryService("qryTacheDefineValid",args,null);	    		
	    	// A period conflict stops the copy with TACHE_ERR006 and an edition conflict with
	    	// TACHE_ERR007, both before anything is written.
	    	if(result.getRecordCount() > 0)
	    	{
	        	TacheError error = new TacheError("TACHE_ERR006");
	            throw new TacheException(error);	    		
	    	}
	
            QueryResult resultVersionValid = iomCQS.queryService("qryTacheDefineVersionValid",args,null);	    		
	    	if(resultVersionValid.getRecordCount() > 0)
	    	{
	        	TacheError error = new TacheError("TACHE_ERR007");
	            throw new TacheException(error);	    		
	    	}	    	
	 			    	
	  	   	// A fresh list for the new row: only TACHE_ID comes from args unconditionally, and the
	  	   	// other values are copied from the source row.
	  	   	array.clear();	  	   	
	  	   	Param.addParam(array,"TACHE_ID", Param.findParam(args,
            "TACHE_ID").getParamValues()[0]);
	  	    // Each nullable column becomes an empty string when null, so every key is present in
	  	    // the insert arguments.
	  	    if(qr.isNull(0,"ALERT_VALUE"))
	  	    	Param.addParam(array,"ALERT_VALUE", "");
	  	    else
	  	    	Param.addParam(array,"ALERT_VALUE", qr.getInt(0,"ALERT_VALUE"));

	  	    // EDITION, EFF_DATE and EXP_DATE follow a different rule: the new value is taken from
	  	    // args, but only when the source row has that column set. A null source column yields
	  	    // an empty value even if args supplies one, while a source with EDITION set and args
	  	    // EDITION "V2" gives "V2".
	  	    if(qr.isNull(0,"EDITION"))
	  	    	Param.addParam(array,"EDITION", "");
	  	    else
	  	    	Param.addParam(array,"EDITION",Param.findParam(args,
                  "EDITION").getParamValues()[0]);
           
	  	   if(qr.isNull(0,"EFF_DATE"))
              	Param.addParam(array,"EFF_DATE", "");
              else
            	Param.addParam(array,"EFF_DATE",Param.findParam(args,
                      "EFF_DATE").getParamValues()[0]);	  	   	
	  	   if(qr.isNull(0,"EXP_DATE"))
              	Param.addParam(array,"EXP_DATE", "");
              else
            	Param.addParam(array,"EXP_DATE",Param.findParam(args,
                      "EXP_DATE").getParamValues()[0]);
	  	   // IS_HINT, TACHE_NAME and TIME_UNIT are copied as strings; ALERT_VALUE, IS_PRECONTRACT,
	  	   // LIMIT_VALUE, OPER_TYPE_ID and PARELLEL_NUM are copied as ints.
	  	   if(qr.isNull(0,"IS_HINT"))
	  		  Param.addParam(array,"IS_HINT", "");
	  	   else
	  		  Param.addParam(array,"IS_HINT", qr.getString(0,"IS_HINT"));

	  	 if(qr.isNull(0,"IS_PRECONTRACT"))
	 		  Param.addParam(array,"IS_PRECONTRACT", "");
	  	   else
	  		  Param.addParam(array,"IS_PRECONTRACT", qr.getInt(0,"IS_PRECONTRACT"));

	  	    if(qr.isNull(0,"LIMIT_VALUE"))
	  		  Param.addParam(array,"LIMIT_VALUE", "");
	  	    else
	  		  Param.addParam(array,"LIMIT_VALUE", qr.getInt(0,"LIMIT_VALUE"));

	  	  if(qr.isNull(0,"OPER_TYPE_ID"))
		  		  Param.addParam(array,"OPER_TYPE_ID", "");
		  	  else
		  		  Param.addParam(array,"OPER_TYPE_ID", qr.getInt(0,"OPER_TYPE_ID"));

	  		if(qr.isNull(0,"PARELLEL_NUM"))
			  		  Param.addParam(array,"PARELLEL_NUM", "");
			  	else
			  		  Param.addParam(array,"PARELLEL_NUM", qr.getInt(0,"PARELLEL_NUM"));  	  

	  		if(qr.isNull(0,"TACHE_NAME"))
	  		  Param.addParam(array,"TACHE_NAME", "");
	  		else
	  		  Param.addParam(array,"TACHE_NAME", qr.getString(0,"TACHE_NAME"));
                
	  		if(qr.isNull(0,"TIME_UNIT"))
  		  		  Param.addParam(array,"TIME_UNIT", "");
  		  	else
  		  		  Param.addParam(array,"TIME_UNIT", qr.getString(0,"TIME_UNIT"));  	  
	  		
	  		//调用IOMCQS中AddTacheDefine配置服务,将新增的环节定义信息保存在数据库中
            Param[] param = iomCQS.callService("AddTacheDefine", Param.toArray(array));
            
            // The new ID is found under the ID key of the service result and parsed as long; a
            // non-numeric value fails the call as TACHE_ERR020 after the row was inserted.
            newTacheId = Long.parseLong(Param.findParam(param,"ID").getParamValues()[0]);
            
            Long staff_id = Long.valueOf(Param.findParam(args,"STAFF_ID").getParamValues()[0]);
            String staff_name = Param.findParam(args,"STAFF_NAME").getParamValues()[0];
            
            // Logged as a save-as of the definition, using the first returned value as the new ID.
            addSystemLog(staff_id,
                    new StringBuffer()
                            .append(tacheLogResourceStr[G_SAVE_AS_TACHE_DEFINE])
                            .append(",").append(
                                    tacheLogResourceStr[G_HANDLERS]).append(":")
                            .append(staff_name).append(",").append(
                            		tacheLogResourceStr[G_TACHE_DEFINE_ID])
                            .append(":").append(
                                    param[0].getParamValues()[0]).toString());

        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR020");
            throw new TacheException(error, err);
        }
        
        // Assigned only on the success path, since every catch clause throws.
        return newTacheId;
    }
    /**
     * 复制环节定义，不校验有效期
     *在环节定义表复制新增数据
     * @param args  环节配置信息数组
     * @return  新增的环节定义ID
     * @throws TacheException
     * @throws UOSException
     */
    public long saveTacheDefineNoTimeCheck(Param []args)throws UOSException
    {
    	// Same copy as saveTacheDefine with the period check left out; failures share
    	// TACHE_ERR020.
    	long newTacheId;
    	ArrayList array = new ArrayList();
    	try
        {	    	    	
	   		QueryResult qr = iomCQS.queryService("qryTacheDefineById",args,null);    	
    	
    		//环节定义更改时，环节定义的状态和生效、失效时间可以修改
            QueryResult resultVersionValid = iomCQS.queryService("qryTacheDefineVersionValid",args,null);	    		
	    	// Only an edition conflict, TACHE_ERR007, can block this copy.
	    	if(resultVersionValid.getRecordCount() > 0)
	    	{
	        	TacheError error = new TacheError("TACHE_ERR007");
	            throw new TacheException(error);	    		
	    	}	    	
	 			    	
	  	   	array.clear();	  	   	
	  	   	Param.addParam(array,"TACHE_ID", Param.findParam(args,
            "TACHE_ID").getParamValues()[0]);
	  	    if(qr.isNull(0,"ALERT_VALUE"))
	  	    	Param.addParam(array,"ALERT_VALUE", "");
	  	    else
	  	    	Param.addParam(array,"ALERT_VALUE", qr.getInt(0,"ALERT_VALUE"));
            
	  	    
	  	   // The conditional rule of saveTacheDefine applies here too: EDITION, EFF_DATE and
	  	   // EXP_DATE come from args only when the source column is set.
	  	   if(qr.isNull(0,"EDITION"))
              	Param.addParam(array,"EDITION", "");
              else
            	  Param.addParam(array,"EDITION",Param.findParam(args,
                      "EDITION").getParamValues()[0]);

	  	    if(qr.isNull(0,"EFF_DATE"))
              	Param.addParam(array,"EFF_DATE", "");
              else
            	Param.addParam(array,"EFF_DATE",Param.findParam(args,
                      "EFF_DATE").getParamValues()[0]);	  	   	
	  	   if(qr.isNull(0,"EXP_DATE"))
              	Param.addParam(array,"EXP_DATE", "");
              else
            	Param.addParam(array,"EXP_DATE",Param.findParam(args,
                      "EXP_DATE").getParamValues()[0]);
	  	   if(qr.isNull(0,"IS_HINT"))
	  		  Param.addParam(array,"IS_HINT", "");
	  	   else
	  		  Param.addParam(array,"IS_HINT", qr.getString(0,"IS_HINT"));

	  	 if(qr.isNull(0,"IS_PRECONTRACT"))
	 		  Param.addParam(array,"IS_PRECONTRACT", "");
	  	   else
	  		  Param.addParam(array,"IS_PRECONTRACT", qr.getInt(0,"IS_PRECONTRACT"));

	  	    if(qr.isNull(0,"LIMIT_VALUE"))
	  		  Param.addParam(array,"LIMIT_VALUE", "");
	  	    else
	  		  Param.addParam(array,"LIMIT_VALUE", qr.getInt(0,"LIMIT_VALUE"));

	  	  if(qr.isNull(0,"OPER_TYPE_ID"))
		  		  Param.addParam(array,"OPER_TYPE_ID", "");
		  	  else
		  		  Param.addParam(array,"OPER_TYPE_ID", qr.getInt(0,"OPER_TYPE_ID"));

	  		if(qr.isNull(0,"PARELLEL_NUM"))
			  		  Param.addParam(array,"PARELLEL_NUM", "");
			  	else
			  		  Param.addParam(array,"PARELLEL_NUM", qr.getInt(0,"PARELLEL_NUM"));  	  

	  		if(qr.isNull(0,"TACHE_NAME"))
	  		  Param.addParam(array,"TACHE_NAME", "");
	  		else
	  		  Param.addParam(array,"TACHE_NAME", qr.getString(0,"TACHE_NAME"));
                
	  		if(qr.isNull(0,"TIME_UNIT"))
  		  		  Param.addParam(array,"TIME_UNIT", "");
  		  	else
  		  		  Param.addParam(array,"TIME_UNIT", qr.getString(0,"TIME_UNIT"));  	  
	  		
	  		//调用IOMCQS中AddTacheDefine配置服务,将新增的环节定义信息保存在数据库中
            Param[] param = iomCQS.callService("AddTacheDefine", Param.toArray(array));
            
            // Parsed from the ID key of the AddTacheDefine result.
            newTacheId = Long.parseLong(Param.findParam(param,"ID").getParamValues()[0]);
            
            Long staff_id = Long.valueOf(Param.findParam(args,"STAFF_ID").getParamValues()[0]);
            String staff_name = Param.findParam(args,"STAFF_NAME").getParamValues()[0];
            
            addSystemLog(staff_id,
                    new StringBuffer()
                            .append(tacheLogResourceStr[G_SAVE_AS_TACHE_DEFINE])
                            .append(",").append(
                                    tacheLogResourceStr[G_HANDLERS]).append(":")
                            .append(staff_name).append(",").append(
                            		tacheLogResourceStr[G_TACHE_DEFINE_ID])
                            .append(":").append(
                                    param[0].getParamValues()[0]).toString());

        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR020");
            throw new TacheException(error, err);
        }
        
        return newTacheId;
    }    

    /**
     * 复制环节 	
     * @param args  环节配置信息数组
     * @return  新增的环节ID
     * @throws TacheException
     * @throws UOSException
     */
    public long saveTache(Param []args)throws UOSException
    {
    	// newTacheId is the copy's tache ID; tacheId is the source tache whose reasons, template
    	// conditions and buttons are copied.
    	long newTacheId,tacheId;
    	ArrayList array = new ArrayList();
    	Param tacheParam[] = null;
    	Param tacheDefineParam[] = null;
    	
    	// Operator and catalog fields are read before the try, so a missing or non-numeric value
    	// escapes as a raw runtime exception instead of TACHE_ERR021.
    	Long staff_id = Long.valueOf(Param.findParam(args,"STAFF_ID").getParamValues()[0]);
    	String staff_name = Param.findParam(args,"STAFF_NAME").getParamValues()[0];
    	// TACHE_CATALOG_ID must be present and numeric; it becomes the catalog of the new tache.
    	Long tacheCatalogId = Long.valueOf(Param.findParam(args,
                       "TACHE_CATALOG_ID").getParamValues()[0]);
    	
    	try
        {	    	    		    	
	       if(tacheCatalogId == null){
	    	   throw new ValidateException("环节目录不存在，请重新输入");
	       }
	   		// Loads the source tache with the caller's args; its TACHE_DEFINE_ID column later
	   		// selects the definition to copy.
	   		QueryResult qr = iomCQS.queryService("qryTacheById",args,null);    	
    	
            //记录数不为0，说明已存在相同编码的环节
            QueryResult result = iomCQS.queryService("qryTacheByTacheCode",args,null);	    		
	    	// A new tache must not reuse an existing TACHE_CODE; the check passes the caller's
	    	// args as they are and fails with TACHE_ERR005.
	    	if(result.getRecordCount() != 0)
	    	{
	        	TacheError error = new TacheError("TACHE_ERR005");
	            throw new TacheException(error);	    		
	    	}
  		
	  		//调用IOMCQS中AddTache配置服务
	  	    Param.clear(array);	
            // The new tache gets only catalog, current edition, code and name from args; its other
            // columns are left to the AddTache service.
            Param.addParam(array, "TACHE_CATALOG_ID", tacheCatalogId.longValue());
	  	   	Param.addParam(array,"CURRENT_EDITION", Param.findParam(args,
            "CURRENT_EDITION").getParamValues()[0]);

	  	   	Param.addParam(array,"TACHE_CODE",  Param.findParam(args,
                      "TACHE_CODE").getParamValues()[0]);
	  	   	
	  	 	Param.addParam(array, "TACHE_NAME", Param.findParam(args,
                "TACHE_NAME").getParamValues()[0]);

	  	    // Creates the new tache, which becomes the owner of every copied row below.
	  	    tacheParam = iomCQS.callService("AddTache", Param.toArray(array));
            
            addSystemLog(staff_id,
            new StringBuffer()
                    .append(tacheLogResourceStr[G_SAVE_AS_TACHE])
                    .append(",").append(
                            tacheLogResourceStr[G_HANDLERS]).append(":")
                    .append(staff_name).append(",").append(
                    		tacheLogResourceStr[G_TACHE_ID])
                    .append(":").append(
                            tacheParam[0].getParamValues()[0]).toString());            

            // The new tache ID is parsed from the ID key of the AddTache result and used for every
            // copied row that follows.
            newTacheId = Long.parseLong(Param.findParam(tacheParam,"ID").getParamValues()[0]);
            
        //以上是根据页面传过来的环节信息新增一个环节
            
        //以下是根据新生成的环节ID新增环节定义
	  	   	Param.clear(array);	  	   	
	  	   	
	  	   	// The definition to copy is chosen through the source tache row's TACHE_DEFINE_ID, not
	  	   	// through args.
	  	   	Param.addParam(array,"TACHE_DEFINE_ID", qr.getlong(0,"TACHE_DEFINE_ID"));
	  	   	
	   		QueryResult defineQr = iomCQS.queryService("qryTacheDefineById",Param.toArray(array),null);
	   		
	   		Param.clear(array);
	   		// The copied definition points to the new tache.
	   		Param.addParam(array,"TACHE_ID",newTacheId);	   		
	   		
	  	   	// TACHE_NAME is added from args here and again from the source definition below, so
	  	   	// the argument list carries that key twice.
	  	   	Param.addParam(array, "TACHE_NAME", Param.findParam(args,
              "TACHE_NAME").getParamValues()[0]);
	  	   	
	  	    if(defineQr.isNull(0,"ALERT_VALUE"))
	  	    	Param.addParam(array,"ALERT_VALUE", "");
	  	    else
	  	    	Param.addParam(array,"ALERT_VALUE", defineQr.getInt(0,"ALERT_VALUE"));

	  	    // EDITION always comes from args, unlike the conditional rule in saveTacheDefine;
	  	    // EFF_DATE is not set at all in this copy.
	  	    Param.addParam(array,"EDITION",Param.findParam(args,
                  "EDITION").getParamValues()[0]);
           
	  	   // EXP_DATE is sent as text formatted yyyy-MM-dd HH:mm:ss, whereas the copied numbers go
	  	   // as ints.
	  	   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if(defineQr.isNull(0,"EXP_DATE"))
            	Param.addParam(array,"EXP_DATE", "");
            else
            	Param.addParam(array,"EXP_DATE",sdf.format(defineQr.getDate(0,"EXP_DATE")));
	  	   if(defineQr.isNull(0,"IS_HINT"))
	  		  Param.addParam(array,"IS_HINT", "");
	  	   else
	  		  Param.addParam(array,"IS_HINT", defineQr.getString(0,"IS_HINT"));

	  	 if(defineQr.isNull(0,"IS_PRECONTRACT"))
	 		  Param.addParam(array,"IS_PRECONTRACT", "");
	  	   else
	  		  Param.addParam(array,"IS_PRECONTRACT", defineQr.getInt(0,"IS_PRECONTRACT"));

	  	    if(defineQr.isNull(0,"LIMIT_VALUE"))
	  		  Param.addParam(array,"LIMIT_VALUE", "");
	  	    else
	  		  Param.addParam(array,"LIMIT_VALUE", defineQr.getInt(0,"LIMIT_VALUE"));

	  	  if(defineQr.isNull(0,"OPER_TYPE_ID"))
		  		  Param.addParam(array,"OPER_TYPE_ID", "");
		  	  else
		  		  Param.addParam(array,"OPER_TYPE_ID", defineQr.getInt(0,"OPER_TYPE_ID"));

	  		if(defineQr.isNull(0,"PARELLEL_NUM"))
			  		  Param.addParam(array,"PARELLEL_NUM", "");
			  	else
			  		  Param.addParam(array,"PARELLEL_NUM", defineQr.getInt(0,"PARELLEL_NUM"));  	  

	  		if(defineQr.isNull(0,"TACHE_NAME"))
	  		  Param.addParam(array,"TACHE_NAME", "");
	  		else
	  		  Param.addParam(array,"TACHE_NAME", defineQr.getString(0,"TACHE_NAME"));
               
	  		if(defineQr.isNull(0,"TIME_UNIT"))
  		  		  Param.addParam(array,"TIME_UNIT", "");
  		  	else
  		  		  Param.addParam(array,"TIME_UNIT", defineQr.getString(0,"TIME_UNIT"));  	  
           
	  		//调用IOMCQS中AddTacheDef配置服务,将新增的环节定义信息保存在数据库中
            tacheDefineParam = iomCQS.callService("AddTacheDef", Param.toArray(array));
            
            
            // The definition is inserted through AddTacheDef, a different service name from the
            // AddTacheDefine used elsewhere, and its first returned value is logged.
            addSystemLog(staff_id,
            new StringBuffer()
                    .append(tacheLogResourceStr[G_SAVE_AS_TACHE_DEFINE])
                    .append(",").append(
                            tacheLogResourceStr[G_HANDLERS]).append(":")
                    .append(staff_name).append(",").append(
                            tacheLogResourceStr[G_TACHE_DEFINE_ID])
                    .append(":").append(
                            tacheDefineParam[0].getParamValues()[0]).toString());

        //以上是根据原环节的环节定义，为新生成的环节ID新增一个环节定义
            
       tacheId = Long.parseLong(Param.findParam(args,"TACHE_ID").getParamValues()[0]);        
            
	   // Each copy query below is keyed by the source tacheId from args, while each inserted row
	   // is keyed by newTacheId.
	   Param.clear(array);	           
       Param.addParam(array,"TACHE_ID",tacheId);             
           
       // Return-reason links of the source tache are re-created one by one for the new tache with
       // the same reason, area and audit flag.
       QueryResult resultQr = iomCQS.queryService("qryTacheRRByTacheId",Param.toArray(array),null);           
       
	   for(int i = 0;i<resultQr.getRecordCount();i++){
	       Param.clear(array);		        
	       Param.addParam(array,"TACHE_ID",newTacheId);
	       Param.addParam(array,"RETURN_REASON_ID",resultQr.getlong(i,"RETURN_REASON_ID"));
	       Param.addParam(array,"AREA_ID",resultQr.getlong(i,"AREA_ID"));
	       Param.addParam(array,"AUDIT_FLAG",resultQr.getlong(i,"AUDIT_FLAG"));
	       
	       // A new ReturnReasonManager is created for each row, and its AddTacheRR does the
	       // insert.
	       ReturnReasonManager rm = new ReturnReasonManager();
           rm.AddTacheRR(Param.toArray(array));
           //逐个环节增加退单原因
        }
        
        //以上是复制原环节的退单原因到新环节
       
        Param.clear(array);	           
        Param.addParam(array,"TACHE_ID",tacheId);        
            
        // Overtime-reason links are copied the same way through
        // OvertimeReasonManager.AddTacheOvertime.
        resultQr = iomCQS.queryService("qryTacheOrByTacheId",Param.toArray(array),null);            	    
            
        // Only OVERTIME_REASON_ID is copied; overtime links carry no area or flag here.
        for(int i = 0;i<resultQr.getRecordCount();i++){
        	Param.clear(array);              
            Param.addParam(array,"TACHE_ID",newTacheId);
            Param.addParam(array,"OVERTIME_REASON_ID",resultQr.getlong(i,"OVERTIME_REASON_ID"));
            
            OvertimeReasonManager om = new OvertimeReasonManager();	        	            
            om.AddTacheOvertime(Param.toArray(array));
        }
            
         //以上是复制原环节的超时原因到新环节
         
         Param.clear(array);	           
         Param.addParam(array,"TACHE_ID",tacheId);

         // Template conditions are copied through AddTemplateTacheCond of this class, which
         // rejects a duplicate with TACHE_ERR008 and so ends the rest of the copy.
         resultQr = iomCQS.queryService("qryTemplateTacheCondByTacheId",Param.toArray(array),null);            	    

        for(int i = 0;i<resultQr.getRecordCount();i++){
        	Param.clear(array);              
            Param.addParam(array,"TACHE_ID",newTacheId);
            Param.addParam(array,"TEMPLATE_ID",resultQr.getlong(i,"TEMPLATE_ID"));
            Param.addParam(array,"AREA_ID",resultQr.getlong(i,"AREA_ID"));

            AddTemplateTacheCond(Param.toArray(array));
        }            
            //以上是复制原环节的模板条件到新环节

             Param.clear(array);	           
             Param.addParam(array,"TACHE_ID",tacheId);
	           
             // Button rows of the source tache are read with qryButtonByTache.
             resultQr = iomCQS.queryService("qryButtonByTache",Param.toArray(array),null);   
    
            // Buttons are copied from the last result row to the first, so they are inserted in
            // the reverse of the query order, each with its DISPLAYINDEX value carried over as
            // DISPLAY_INDEX.
            for(int i = resultQr.getRecordCount()-1;i>=0;i--){
            	Param.clear(array);
            	// The source button's ID is passed along with the new TACHE_ID to
            	// AddButtonTacheCond.
            	Param.addParam(array,"ID",resultQr.getlong(i,"ID"));            	
                Param.addParam(array,"TACHE_ID",newTacheId);
                Param.addParam(array,"DISPLAY_INDEX",resultQr.getlong(i,"DISPLAYINDEX"));
                Param.addParam(array,"DISPLAY_NAME",resultQr.getString(i,"DISPLAY_NAME"));
    
                AddButtonTacheCond(Param.toArray(array));
            }            
         //以上是复制原环节的按钮到新环节

        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR021");
            throw new TacheException(error, err);
        }
        
        // Returned only when every copy step finished.
        return newTacheId;
    }    
    
    
    /**
     * 激活目标环节定义
     * @param staff_name  员工名称
     * @param staff_id    员工id
     * @throws UOSException 
     */
    public int activateTacheDefine(int tacheDefineId,Long staff_id,String staff_name) throws UOSException
    {   	
    	ArrayList array = new ArrayList();
    	try
        {	    	    		    	
	   		Param.addParam(array,"TACHE_DEFINE_ID", tacheDefineId);	   		
	   		// Loads the target definition to learn its TACHE_ID and EDITION.
	   		QueryResult qr = iomCQS.queryService("qryTacheDefineById",Param.toArray(array),null);            
            array.clear();
	   		// The active definition of the same tache is fetched before anything is changed, so
	   		// this result reflects the state before the target is activated.
	   		Param.addParam(array,"TACHE_ID", qr.getInt(0,"TACHE_ID"));    
	   		//查询同一环节下当前已激活的环节定义
            QueryResult qrOldActive = iomCQS.queryService("qryOldActiveTacheDefine",Param.toArray(array),null);	    		

            array.clear();
	   		// The tache's CURRENT_EDITION is set to the target's EDITION through ModTacheById.
	   		Param.addParam(array,"CURRENT_EDITION", qr.getString(0, "EDITION"));    
	   		Param.addParam(array,"ID", qr.getInt(0,"TACHE_ID"));    
	   		//更新环节信息的可用版本号
            iomCQS.callService("ModTacheById",Param.toArray(array));            

            //失效原先已激活的环节定义
            if(qrOldActive.getRecordCount() > 0)
	    	{
	  	   		// Only the first row of the old-active result is passed to
	  	   		// ModTacheDefineByIdState; with no active definition this step is skipped.
	  	   		array.clear();
	  	   		Param.addParam(array,"ID", qrOldActive.getInt(0,"ID"));  	   		           	           
	  	   		iomCQS.callService("ModTacheDefineByIdState",Param.toArray(array));	
	    	}   
	   		
   		   array.clear();
   		// The target itself is updated through ModTacheDefById last, after the old definition was
   		// handled.
   		Param.addParam(array,"ID", tacheDefineId);
           
	   		iomCQS.callService("ModTacheDefById",Param.toArray(array));	   		
	   		
            addSystemLog(staff_id,
                    new StringBuffer()
                            .append(tacheLogResourceStr[G_ACTIVALIDATION_TACHE_DEFINE])
                            .append(",").append(
                                    tacheLogResourceStr[G_HANDLERS]).append(":")
                            .append(staff_name).append(",").append(
                            		tacheLogResourceStr[G_TACHE_DEFINE_ID])
                            .append(":").append(
                            		tacheDefineId).toString());            

        }        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR022");
            throw new TacheException(error, err);
        }
        
        // Echoes the input ID; failures throw instead, with TACHE_ERR022 for unexpected ones.
        return tacheDefineId;
    }

    /**
     * 记录失效环节定义的日志
     * @param staff_name  员工名称
     * @param staff_id    员工id
     * @throws UOSException 
     */
    public void logInActivateTacheDefine(int tacheDefineId,Long staff_id,String staff_name) throws UOSException
    {       
        // Only writes the invalidation log entry; no state change happens here.
        addSystemLog(staff_id,
                new StringBuffer()
                        .append(tacheLogResourceStr[G_INVALIDATION_TACHE_DEFINE])
                        .append(",").append(
                                tacheLogResourceStr[G_HANDLERS]).append(":")
                        .append(staff_name).append(",").append(
                        		tacheLogResourceStr[G_TACHE_DEFINE_ID])
                        .append(":").append(
                        		tacheDefineId).toString());            

    }
    
    /**
     * 增加业务类型方法
     * @param args 业务配置信息数组
     * @return  String[] 业务配置ID的数组
     * @throws UOSException
     */
    public String[] addOperType(Param args[]) throws UOSException {
        ArrayList array = new ArrayList();

        try {
            //添加反向业务，调用IOMCQS中reverseOper配置服务,在数据库中保存反向业务类型信息
            Param[] result = iomCQS.callService("reverseOper", args);
            array.clear();
            // The reverse type is created first from args so its ID can be stored as
            // REVERSE_OPER_TYPE on the forward type created by AddOper, which receives just that
            // ID and OPERTYPE_NAME.
            Param.addParam(array, "REVERSE_OPER_TYPE", Param.findParam(result,
                    "ID").getParamValues()[0]);
            Param.addParam(array, "OPERTYPE_NAME", Param.findParam(args,
            "OPERTYPE_NAME").getParamValues()[0]);
            //调用IOMCQS中AddOper配置服务,将新增业务配置信息保存在数据库中
            Param[] result2 = iomCQS
                    .callService("AddOper", Param.toArray(array));

            // Returns the two new IDs with the reverse type first: reverse ID 12 and forward ID 13
            // give {"12", "13"}.
            String ids[] = { Param.findParam(result, "ID").getParamValues()[0],
                    Param.findParam(result2, "ID").getParamValues()[0] };
            return ids;

        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {

            TacheError error = new TacheError("TACHE_ERR023");
            throw new TacheException(error, err);
        }
    }

    /**
     * 修改业务类型方法
     * @param args  业务配置信息数组
     * @return Param[] 业务配置信息数组
     * @throws UOSException
     */
    public Param[] modOperType(Param args[]) throws UOSException {

        // Both services get the same args, and the reverse type is updated first.
        try {

            //修改反向业务，调用IOMCQS中ModreverseOper配置服务,在数据库中修改反向业务类型信息
            Param[] result = iomCQS.callService("ModreverseOper", args);
            //修改业务，调用IOMCQS中ModOper配置服务,在数据库中修改业务类型信息
            iomCQS.callService("ModOper", args);

            // Only the ModreverseOper result is returned; the ModOper result is discarded.
            return result;

        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR024");
            throw new TacheException(error, err);
        }
    }

    /**
     * 删除业务类型方法
     * @param args  业务配置信息数组
     * @return  boolean 是否删除
     * @throws UOSException
     */
    public boolean delOperType(Param args[]) throws UOSException {

        // The forward type is deleted before the reverse one, both with the same args.
        try {

            //删除业务，调用IOMCQS中DelOper配置服务,在数据库中删除业务类型信息
            iomCQS.callService("DelOper", args);
            //删除反向业务，调用IOMCQS中DelreverseOper配置服务,在数据库中删除反向业务类型信息
            iomCQS.callService("DelreverseOper", args);

            // Returns true or throws; false is never returned.
            return true;
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR025");
            throw new TacheException(error, err);
        }
    }

    /**
     * 查询所有业务类型方法
     * @return  String 返回字符串
     * @throws UOSException
     */
    public String qryAllOperTypeXml() throws UOSException {
        // Keyed by the string form of each row's own ID, not by a parent key.
        HashMap nodeMap = new HashMap();
        Document document = XMLDom4jUtils.createDocument();
        Element nullNode = document.addElement(new QName("items"));

        try {
            //调用IOMCQS中qryOperType配置服务,查询所有业务类型信息
            QueryResult qr = iomCQS.queryService("qryOperType", null, null);
            //遍历搜索结果
            for (int i = 0; i < qr.getRecordCount(); i++) {
                //取得当前id
                int id = qr.getInt(i, "ID");
                // A row is nested only under an earlier row with the same ID; with distinct IDs
                // every type is a direct child of the root.
                Element itemNode = null;
                //如果id已经保存在nodeMap中，则取对应的节点
                if (nodeMap.containsKey(Integer.toString(id))) {
                    itemNode = (Element) nodeMap.get(Integer.toString(id));
                    itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
                } else {
                    itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                }
                //在nodeMap节点上增加属性
                itemNode.addAttribute("ID", String.valueOf(id));
                itemNode.addAttribute("REVERSE_ID", qr.getString(i,
                        "REVERSE_OPER_TYPE"));
                itemNode.addAttribute("OPERTYPE_NAME", qr.getString(i,
                        "OPERTYPE_NAME"));
                itemNode.addAttribute("REVERSE_OPER_NAME", qr.getString(i,
                        "REVERSE_OPER_NAME"));
                // A repeated ID replaces the map entry, so a third occurrence nests under the
                // second.
                nodeMap.put(Integer.toString(id), itemNode);
            }
            return document.asXML();
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {

            TacheError error = new TacheError("TACHE_ERR026");
            throw new TacheException(error, err);
        }
    }
    
    /**
     * 根据环节定义查询业务类型
     * @return  OperTypeDto 业务类型
     * @throws SQLException
     */
    public OperTypeDto qryOperTypeByTache(long tacheDefineId, int oldOperType,int type) throws SQLException {

        // Delegates to the tache DAO; a SQLException reaches the caller unwrapped.
        return TacheDAOFactory.getDAO().qryOperTypeByTache(tacheDefineId,oldOperType,type);
    }


    /**
     * 查询业务类型方法
     * @param id      依据该id查询
     * @param type    查询类型
     * @return  OperTypeDto 业务类型
     * @throws UOSException
     */
    public OperTypeDto qryOperType(long id, int type) throws UOSException {
        // The DTO is always filled from row 0 of whichever query the type selects.
        OperTypeDto operTypeDto = new OperTypeDto();
        ArrayList array = new ArrayList();
        array.clear();
        Param.addParam(array, "OPER_TYPE_ID", id);
        
        QueryResult qr = null;        
        try {
            //调用IOMCQS中qryOperType配置服务,查询业务类型信息
            switch (type) {
            // type 0 resolves the opposite type. When the given type has no REVERSE_OPER_TYPE it
            // is looked up as the reverse of another type through qryOperTypeByReverseId;
            // otherwise its reverse is loaded by ID.
            case 0:
                QueryResult tempQr = iomCQS.queryService("qryOperTypeById", Param     
            	   .toArray(array), null);
                if(tempQr.isNull(0,"REVERSE_OPER_TYPE")){
        		    qr = iomCQS.queryService("qryOperTypeByReverseId", Param
        	                .toArray(array), null);                  
                }else{
                	array.clear();
                	// The list now holds the reverse ID in place of the input ID: for input 13
                	// whose REVERSE_OPER_TYPE is 12, the DTO describes type 12.
                	Param.addParam(array, "OPER_TYPE_ID", tempQr.getlong(0,"REVERSE_OPER_TYPE"));         
        		    qr = iomCQS.queryService("qryOperTypeById", Param
        	                .toArray(array), null);                  

                }
        	  break;
            // type 1 loads the given type itself.
            case 1:
                qr = iomCQS.queryService("qryOperTypeById", Param
                        .toArray(array), null);
              break;
            }
                                             
                // A type other than 0 or 1 leaves qr null, so the call ends in the TACHE_ERR028
                // wrap below.
                operTypeDto.setId(new Long(qr.getlong(0,"ID")));
                operTypeDto.setOperFlag(qr.getString(0,"OPER_FLAG"));
                operTypeDto.setOpertypeName(qr.getString(0,"OPERTYPE_NAME"));
                // A null REVERSE_OPER_TYPE is kept as null rather than turned into 0.
                if(qr.isNull(0,"REVERSE_OPER_TYPE")){            	
                	operTypeDto.setReverseOperType(null);
                }else{
                	operTypeDto.setReverseOperType(new Long(qr.getlong(0,"REVERSE_OPER_TYPE")));
                }                                         
            return operTypeDto;
        } catch (Exception err) {

            // The only catch clause takes Exception, so every failure, TacheException and
            // UOSException included, is rewrapped as TACHE_ERR028.
            TacheError error = new TacheError("TACHE_ERR028");
            throw new TacheException(error, err);
        }

    }

    /**
     * 查询所有退单原因方法
     * @return  String 返回字符串
     * @throws UOSException
     */
    public String qryAllRRXml() throws UOSException {
        // Keyed by Integer ID; nesting happens only when an ID repeats, as in qryAllOperTypeXml.
        HashMap nodeMap = new HashMap();
        Document document = XMLDom4jUtils.createDocument();
        Element nullNode = document.addElement(new QName("items"));

        try {
            //调用IOMCQS中qryRR配置服务,查询所有退单原因信息
            QueryResult qr = iomCQS.queryService("qryRR", null, null);
            //遍历搜索结果
            for (int i = 0; i < qr.getRecordCount(); i++) {
                //取得当前id
                Integer id = new Integer(qr.getInt(i, "ID"));
                Element itemNode = null;
                if (nodeMap.containsKey(id)) {
                    itemNode = (Element) nodeMap.get(id);
                    itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
                } else {
                    itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                }
                itemNode.addAttribute("RETURN_REASON_NAME", qr.getString(i,
                        "RETURN_REASON_NAME"));
                itemNode.addAttribute("REASON_TYPE_NAME", qr.getString(i,
                        "REASON_TYPE_NAME"));
                // ID is read as a string for the attribute, while the map key uses the int value.
                itemNode.addAttribute("ID", String.valueOf(qr.getString(i,
                        "ID")));

                nodeMap.put(id, itemNode);
            }
            return document.asXML();
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR029");
            throw new TacheException(error, err);
        }
    }


    /**
     * 根据tacheId查询出对应的退单信息
     * @param tacheId  
     * @return  String 返回字符串
     * @throws UOSException
     */
    public String qryRRByTache(long tacheId) throws UOSException {
        // Produces a flat list: every row becomes a direct child of the root.
        Document document = XMLDom4jUtils.createDocument();
        Element nullNode = document.addElement(new QName("items"));

        ArrayList array = new ArrayList();
        Param.addParam(array, "TACHE_ID", tacheId);

        try {
            //根据tacheId查询出对应的退单原因
            QueryResult qr = iomCQS.queryService("qryRRByTacheId", Param
            .toArray(array),null);
           
            for (int i = 0; i < qr.getRecordCount(); i++) {
                //取得当前id
                Integer id = new Integer(qr.getInt(i, "ID"));
                Element itemNode = null;
                    itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                itemNode.addAttribute("RETURN_REASON_NAME", qr.getString(i,
                        "RETURN_REASON_NAME"));
                // A null AREA_NAME becomes a single space, not an empty string.
                itemNode.addAttribute("AREA_NAME", qr.getString(i,
	                    "AREA_NAME")==null?" ":qr.getString(i,"AREA_NAME"));
                itemNode.addAttribute("AREA_ID", qr.getString(i,
	                    "AREA_ID"));              
                itemNode.addAttribute("REASON_TYPE_NAME", qr.getString(i,
                        "REASON_TYPE_NAME"));
                itemNode.addAttribute("REASON_TYPE", qr.getString(i,
                        "REASON_TYPE"));
                itemNode.addAttribute("ID", String.valueOf(qr.getString(i,
                        "ID")));
                // AUDIT_FLAG must parse as an integer; a null or non-numeric value fails the whole
                // call as TACHE_ERR030.
                switch(Integer.parseInt(qr.getString(i,"AUDIT_FLAG"))){
                // 0 and 1 get display names; any other number leaves AUDIT_FLAG_NAME unset on that
                // item.
                case 0:itemNode.addAttribute("AUDIT_FLAG_NAME", "否");break;
                case 1:itemNode.addAttribute("AUDIT_FLAG_NAME", "是");break;
                }
            }
            return document.asXML();
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR030");
            throw new TacheException(error, err);
        }

    }
    
    /**
     * 根据tacheId查询出对应的退单信息
     * @param tacheId  
     * @return  String 返回字符串
     * @throws UOSException
     */
    public String qryReturnReasonByTache(long tacheId) throws UOSException {
        // Every row is appended directly to the root, so the output is a flat list without area or
        // audit columns.
        HashMap nodeMap = new HashMap();
        Document document = XMLDom4jUtils.createDocument();
        Element nullNode = document.addElement(new QName("items"));

        ArrayList array = new ArrayList();
        Param.addParam(array, "TACHE_ID", tacheId);

        try {
            //根据tacheId查询出对应的退单原因
            QueryResult qr = iomCQS.queryService("qryReturnReasonByTache", Param
            .toArray(array),null);
           
            for (int i = 0; i < qr.getRecordCount(); i++) {
                //取得当前id
                Integer id = new Integer(qr.getInt(i, "ID"));
                Element itemNode = null;
    			
                itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                itemNode.addAttribute("RETURN_REASON_NAME", qr.getString(i,
                        "RETURN_REASON_NAME"));
                itemNode.addAttribute("REASON_TYPE_NAME", qr.getString(i,
                        "REASON_TYPE_NAME"));
                itemNode.addAttribute("REASON_TYPE", qr.getString(i,
                        "REASON_TYPE"));
                itemNode.addAttribute("ID", String.valueOf(qr.getString(i,
                        "ID")));
                nodeMap.put(id, itemNode);
            }
            return document.asXML();
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR031");
            throw new TacheException(error, err);
        }

    }

    /**
     * 根据tacheId查询出对应的等待原因信息
     * @param tacheId  
     * @return  String 返回字符串
     * @throws UOSException
     */
    public String qryWaitReasonByTache(long tacheId) throws UOSException {
        // Same shape as qryReturnReasonByTache but read from qryWaitReasonByTache; the attributes
        // keep the RETURN_REASON_NAME name and failures share TACHE_ERR031.
        HashMap nodeMap = new HashMap();
        Document document = XMLDom4jUtils.createDocument();
        Element nullNode = document.addElement(new QName("items"));

        ArrayList array = new ArrayList();
        Param.addParam(array, "TACHE_ID", tacheId);

        try {
            //根据tacheId查询出对应的等待原因
            QueryResult qr = iomCQS.queryService("qryWaitReasonByTache", Param
            .toArray(array),null);
           
            for (int i = 0; i < qr.getRecordCount(); i++) {
                //取得当前id
                Integer id = new Integer(qr.getInt(i, "ID"));
                Element itemNode = null;
    			
                itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                itemNode.addAttribute("RETURN_REASON_NAME", qr.getString(i,
                        "RETURN_REASON_NAME"));
                itemNode.addAttribute("REASON_TYPE_NAME", qr.getString(i,
                        "REASON_TYPE_NAME"));
                itemNode.addAttribute("REASON_TYPE", qr.getString(i,
                        "REASON_TYPE"));
                itemNode.addAttribute("ID", String.valueOf(qr.getString(i,
                        "ID")));
                nodeMap.put(id, itemNode);
            }
            return document.asXML();
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR031");
            throw new TacheException(error, err);
        }

    }

    /**
     * 根据tacheId查询出对应的超时原因信息
     * @param tacheId  
     * @return  String 返回字符串
     * @throws UOSException
     */
    public String qryoRByTache(long tacheId) throws UOSException {
        // Nests only when an overtime-reason ID repeats; otherwise every row sits at the root.
        HashMap nodeMap = new HashMap();
        Document document = XMLDom4jUtils.createDocument();
        Element nullNode = document.addElement(new QName("items"));

        ArrayList array = new ArrayList();
        Param.addParam(array, "TACHE_ID", tacheId);

        try {
            //根据tacheId查询出对应的超时原因
            QueryResult qr = iomCQS.queryService("qryOvertimeByTache", Param
                    .toArray(array), null);
            for (int i = 0; i < qr.getRecordCount(); i++) {

                //取得当前id
                Integer id = new Integer(qr.getInt(i, "ID"));
                Element itemNode = null;
                if (nodeMap.containsKey(id)) {
                    itemNode = (Element) nodeMap.get(id);
                    itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
                } else {
                    itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                }
                itemNode.addAttribute("OVERTIME_REASON_NAME", qr.getString(i,
                        "OVERTIME_REASON_NAME"));
                itemNode.addAttribute("ID", String.valueOf(qr.getString(i,
                        "ID")));                
                nodeMap.put(id, itemNode);
            }
            return document.asXML();
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR032");
            throw new TacheException(error, err);
        }

    }
    
	 /**
     * 加载退单原因树
     * @return  String 返回XML格式
     */
    public  String getReasonCatalogWithReasonXML() throws UOSException{
    	
    	// Reads through the return-reason DAO instead of the service client, then builds the same
    	// path-code tree as qryAllTacheCatalogXml.
    	try {
    		//调用qryAllReturnReason查询所有退单原因，返回一个ReturnReasonDto数组
			ReturnReasonDto[] rrdtos=ReturnReasonDAOFactory.getDAO().qryAllReturnReason();
			HashMap nodeMap = new HashMap();
	        Document document = XMLDom4jUtils.createDocument();
	        Element nullNode = document.addElement(new QName("items"));

	        //遍历rrdtos
	        for(int i=0;i<rrdtos.length;i++){
	        	// getId is unboxed, so a DTO with a null ID fails the call as TACHE_ERR033.
	        	int id = rrdtos[i].getId().intValue();
	            String pathCode = rrdtos[i].getPathCode();
	            String pathCode_Parent = pathCode;
	            if(pathCode.lastIndexOf(".")>=0)
	            	pathCode_Parent = pathCode.substring(0, pathCode.lastIndexOf("."));
	            Element itemNode = null;
	            if(nodeMap.containsKey(pathCode_Parent)){
	            	itemNode = (Element) nodeMap.get(pathCode_Parent);
	            	itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
	            } else {
	            	itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
	            }
	            itemNode.addAttribute("id", String.valueOf(id));
	            itemNode.addAttribute("returnReasonName", rrdtos[i].getReturnReasonName());
	            itemNode.addAttribute("flag", rrdtos[i].getFlag());
	            itemNode.addAttribute("pathCode" ,pathCode);
	            // A null reason type name becomes an empty attribute.
	            if(rrdtos[i].getReasonTypeName()!=null)
	            	itemNode.addAttribute("reasonReasontype", rrdtos[i].getReasonTypeName());
	            else
	            	itemNode.addAttribute("reasonReasontype", "");
	            nodeMap.put(pathCode, itemNode);
	        }
	        return document.asXML();
		} 
		
		catch (UOSException err) {
			// UOSException passes through unchanged, and any other exception becomes TACHE_ERR033.
			throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR033");
            throw new TacheException(error, err);
		}    
    }
	
	/**
	 * 参数为null时返回默认字符串
	 * @param str  要转化的字符串
	 * @param defaultStr  str为null时的返回值
	 * @return     转化后的字符串
	 */
	public String transferStr(String str,String defaultStr){
		// Returns str unchanged when it is not null, an empty string included; only null is
		// replaced by defaultStr.
		if(str == null)
			return defaultStr;
		else
			return str;
	}
	
	/**
	 * 根据环节标识取得相应的环节模板
	 * @param ChangeID 环节标识
	 */
	public  String qryTemplateByTache(long ChangeID) throws UOSException{
    	
    	 // Flat list of templates for the tache given as ChangeID; every item is a direct child of
    	 // the root.
    	 HashMap nodeMap = new HashMap();
         Document document = XMLDom4jUtils.createDocument();
         Element nullNode = document.addElement(new QName("items"));
	    	
         ArrayList array = new ArrayList();
         Param.addParam(array, "TACHE_ID", ChangeID);
         
         try { 
     		//根据ChangeID查询出对应的环节模板
	 		QueryResult qr = iomCQS.queryService("QryTacheTemplate", Param.toArray(array), null);
	 		for(int i=0;i<qr.getRecordCount();i++){	
	 			//取得当前id
				Integer id = new Integer(qr.getInt(i, "ID"));
	            Element itemNode = null;
	                itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
	            // Name, area name and path name pass through transferStr, so nulls become empty
	            // strings.
	            itemNode.addAttribute("TEMPLATE_NAME", transferStr(qr.getString(i,
	                    "TEMPLATE_NAME"),""));
	            itemNode.addAttribute("ID", String.valueOf(qr.getString(i,
                "ID")));
	            itemNode.addAttribute("AREA_NAME", transferStr(qr.getString(i,
                "AREA_NAME"),""));
	            // AREA_ID goes through String.valueOf instead, so a null value becomes the text
	            // "null"; ID above is handled the same way.
	            itemNode.addAttribute("AREA_ID", String.valueOf(qr.getString(i,
                "AREA_ID")));
	            itemNode.addAttribute("PATH_NAME", transferStr(qr.getString(i,
                "PATH_NAME"),""));
	            nodeMap.put(id, itemNode);
	      	} 
	        return document.asXML();				
         } 
         
 		 catch (TacheException err)
		 {
             throw err;
		 }
         catch (UOSException err) {
             throw err;
         } catch (Exception err) {
             TacheError error = new TacheError("TACHE_ERR034");
             throw new TacheException(error, err);
         }

    }
	
	/**
	 * Builds the catalog-and-tache tree from qryTacheCatalogWithTache, nesting rows by PATH_CODE
	 * as qryAllTacheCatalogXml does, and adds TACHE_CODE and PATH_NAME to every item.
	 */
	public  String getTacheCatalogWithTacheXML() throws UOSException{
    	
        try {
        	QueryResult tchdQR = iomCQS.queryService("qryTacheCatalogWithTache", null, null);
        	HashMap nodeMap = new HashMap();
            Document document = XMLDom4jUtils.createDocument();
            Element nullNode = document.addElement(new QName("items"));

            //遍历qr
            for(int i=0;i<tchdQR.getRecordCount();i++){
            	int id = tchdQR.getInt(i, "ID");
                String pathCode = tchdQR.getString(i,"PATH_CODE");
                String pathCode_Parent = pathCode;
                if(pathCode.lastIndexOf(".")>=0)
                	pathCode_Parent = pathCode.substring(0, pathCode.lastIndexOf("."));
                Element itemNode = null;
                // Parents must come before children in the query result; otherwise the child is
                // attached to the root.
                if(nodeMap.containsKey(pathCode_Parent)){     
                	itemNode = (Element) nodeMap.get(pathCode_Parent);
                	itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
                } else {
                	itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                }
                itemNode.addAttribute("id", String.valueOf(id));
                itemNode.addAttribute("name", tchdQR.getString(i, "NAME"));
                itemNode.addAttribute("flag", tchdQR.getString(i, "FLAG"));
                itemNode.addAttribute("path_code" ,pathCode);
                itemNode.addAttribute("TACHE_CODE", tchdQR.getString(i, "TACHE_CODE"));
                itemNode.addAttribute("PATH_NAME", tchdQR.getString(i, "PATH_NAME"));
                nodeMap.put(pathCode, itemNode);
            }
            return document.asXML();
			} 
			
 		    catch (TacheException err)
			{
				throw err;
			}
	        catch (UOSException err) {
	            throw err;
	        } catch (Exception err) {
	            TacheError error = new TacheError("TACHE_ERR035");
	            throw new TacheException(error, err);
	        }
    }
	/**
	 * Same tree as getTacheCatalogWithTacheXML but filled from qryTacheCatalogWithActiveTache;
	 * failures share TACHE_ERR035.
	 */
	public  String getTacheCatalogWithActiveTacheXML() throws UOSException{
    	
        try {
        	QueryResult tchdQR = iomCQS.queryService("qryTacheCatalogWithActiveTache", null, null);
        	HashMap nodeMap = new HashMap();
            Document document = XMLDom4jUtils.createDocument();
            Element nullNode = document.addElement(new QName("items"));

            //遍历qr
            for(int i=0;i<tchdQR.getRecordCount();i++){
            	int id = tchdQR.getInt(i, "ID");
                String pathCode = tchdQR.getString(i,"PATH_CODE");
                String pathCode_Parent = pathCode;
                if(pathCode.lastIndexOf(".")>=0)
                	pathCode_Parent = pathCode.substring(0, pathCode.lastIndexOf("."));
                Element itemNode = null;
                if(nodeMap.containsKey(pathCode_Parent)){     
                	itemNode = (Element) nodeMap.get(pathCode_Parent);
                	itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
                } else {
                	itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                }
                itemNode.addAttribute("id", String.valueOf(id));
                itemNode.addAttribute("name", tchdQR.getString(i, "NAME"));
                itemNode.addAttribute("flag", tchdQR.getString(i, "FLAG"));
                itemNode.addAttribute("path_code" ,pathCode);
                itemNode.addAttribute("TACHE_CODE", tchdQR.getString(i, "TACHE_CODE"));
                itemNode.addAttribute("PATH_NAME", tchdQR.getString(i, "PATH_NAME"));
                nodeMap.put(pathCode, itemNode);
            }
            return document.asXML();
			} 
			
 		    catch (TacheException err)
			{
				throw err;
			}
	        catch (UOSException err) {
	            throw err;
	        } catch (Exception err) {
	            TacheError error = new TacheError("TACHE_ERR035");
	            throw new TacheException(error, err);
	        }
    }
	/**
	 * Same tree again, filled from qryTacheCatalogWithPrecontractTache and sharing TACHE_ERR035.
	 */
	public  String getTacheCatalogWithPrecontractTacheXML() throws UOSException{
    	
        try {
        	QueryResult tchdQR = iomCQS.queryService("qryTacheCatalogWithPrecontractTache", null, null);
        	HashMap nodeMap = new HashMap();
            Document document = XMLDom4jUtils.createDocument();
            Element nullNode = document.addElement(new QName("items"));

            //遍历qr
            for(int i=0;i<tchdQR.getRecordCount();i++){
            	int id = tchdQR.getInt(i, "ID");
                String pathCode = tchdQR.getString(i,"PATH_CODE");
                String pathCode_Parent = pathCode;
                if(pathCode.lastIndexOf(".")>=0)
                	pathCode_Parent = pathCode.substring(0, pathCode.lastIndexOf("."));
                Element itemNode = null;
                if(nodeMap.containsKey(pathCode_Parent)){     
                	itemNode = (Element) nodeMap.get(pathCode_Parent);
                	itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
                } else {
                	itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                }
                itemNode.addAttribute("id", String.valueOf(id));
                itemNode.addAttribute("name", tchdQR.getString(i, "NAME"));
                itemNode.addAttribute("flag", tchdQR.getString(i, "FLAG"));
                itemNode.addAttribute("path_code" ,pathCode);
                itemNode.addAttribute("TACHE_CODE", tchdQR.getString(i, "TACHE_CODE"));
                itemNode.addAttribute("PATH_NAME", tchdQR.getString(i, "PATH_NAME"));
                nodeMap.put(pathCode, itemNode);
            }
            return document.asXML();
			} 
			
      catch (TacheException err)
			{
				throw err;
			}
	        catch (UOSException err) {
	            throw err;
	        } catch (Exception err) {
	            TacheError error = new TacheError("TACHE_ERR035");
	            throw new TacheException(error, err);
	        }
    }
	/**
	 * Template catalog tree from qryTemplateCtagWithTemplate, nested by PATH_CODE; items carry
	 * only id, name, flag and path_code, and failures become TACHE_ERR036.
	 */
	public  String getTemplateCatalogWithTemplateXML() throws UOSException{

        try {
        	QueryResult tcQR = iomCQS.queryService("qryTemplateCtagWithTemplate", null, null);
        	HashMap nodeMap = new HashMap();
            Document document = XMLDom4jUtils.createDocument();
            Element nullNode = document.addElement(new QName("items"));
            
            //遍历qr
            for(int i=0;i<tcQR.getRecordCount();i++){
            	int id = tcQR.getInt(i, "ID");
                String pathCode = tcQR.getString(i,"PATH_CODE");
                String pathCode_Parent = pathCode;
                if(pathCode.lastIndexOf(".")>=0)
                	pathCode_Parent = pathCode.substring(0, pathCode.lastIndexOf("."));
                Element itemNode = null;
                if(nodeMap.containsKey(pathCode_Parent)){
                	itemNode = (Element) nodeMap.get(pathCode_Parent);
                	itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
                } else {
                	itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
                }
                itemNode.addAttribute("id", String.valueOf(id));
                itemNode.addAttribute("name", tcQR.getString(i, "NAME"));
                itemNode.addAttribute("flag", tcQR.getString(i, "FLAG"));
                itemNode.addAttribute("path_code" ,pathCode);
                nodeMap.put(pathCode, itemNode);
            }
            return document.asXML();
	    } 
	    
		catch (TacheException err)
		{
			throw err;
		}
		catch (UOSException err) {
		    throw err;
	    } catch (Exception err) {
	        TacheError error = new TacheError("TACHE_ERR036");
	        throw new TacheException(error, err);
		}
		
    }
	
	/**
	 * 得到全部的地域path
	 * @return  String 返回字符串
	 * @throws UOSException
	 */
	public String qryAreaXml() throws UOSException {
	    // Area tree keyed by dotted PATH_CODE like the catalog trees, but the element attributes
	    // use the names AREA_ID, AREA_NAME and PATH_CODE.
	    HashMap nodeMap = new HashMap();
	    Document document = XMLDom4jUtils.createDocument();
	    Element nullNode = document.addElement(new QName("items"));

	    try {
	        //调用IOMCQS中qryArea配置服务,查询所有地域信息
	        QueryResult qr = iomCQS.queryService("qryArea", null, null);
	        //遍历搜索结果
	        for (int i = 0; i < qr.getRecordCount(); i++) {
	            //取得当前id
	            int id = qr.getInt(i, "AREA_ID");
	            String pathCode = qr.getString(i, "PATH_CODE");
	            String pathCode_Parent = pathCode;
	            if(pathCode.lastIndexOf(".")>=0)
	            	pathCode_Parent = pathCode.substring(0, pathCode.lastIndexOf("."));
	            Element itemNode = null;	            
	            if(nodeMap.containsKey(pathCode_Parent)){     
	            	itemNode = (Element) nodeMap.get(pathCode_Parent);
	            	itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
	            } else {
	            	itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
	            }
	            
	            //在节点上增加属性
	            itemNode.addAttribute("AREA_ID", String.valueOf(id));
	            itemNode.addAttribute("AREA_NAME", qr.getString(i,
	                    "AREA_NAME"));
	            itemNode.addAttribute("PATH_CODE", pathCode);
	            nodeMap.put(pathCode, itemNode);
	        }
	        return document.asXML();
	    }
	        
        catch (TacheException err)
        {
            throw err;
        }
	    
	    catch (UOSException err) {
	        throw err;
	    } catch (Exception err) {
	        TacheError error = new TacheError("TACHE_ERR037");
	        throw new TacheException(error, err);
	    }
	}
	
	
	/**
     * 新加模板的预受理条件
     * @param args  要新增的条件
     * @return  代表该操作成功
     * @throws UOSException
     */
     public  Param[] AddTemplateTacheCond(Param[] args) throws UOSException {
         
         // Looks for an identical condition with the same args first; any row means a duplicate
         // and stops the insert with TACHE_ERR008, which also ends a saveTache copy loop.
         try {
             
             //查询是否已存在与该条件相同的记录，如果qr的记录数不为0，
             //那么表示已存在相同模板，则抛出一个异常
            QueryResult qr = iomCQS.queryService("qryTemplateTacheCondById", args,
                     null);
             if (qr.getRecordCount() != 0) {
                 TacheError error = new TacheError("TACHE_ERR008");
                 throw new TacheException(error);
             }
             
             // The service result is returned unchanged.
             Param[] result = iomCQS
                     .callService("AddTemplateTacheCond", args);
             
             return result;

         }
                  
         catch (TacheException err)
         {
             throw err;
         }
         catch (UOSException err) {
             throw err;
         } catch (Exception err) {
             TacheError error = new TacheError("TACHE_ERR038");
             throw new TacheException(error, err);
         }
     }

     /**
      * 新加按钮环节向导
      * @param args  要新增的内容
      * @return  代表该操作成功
      * @throws UOSException
      */
      public  Param[] AddButtonTacheCond(Param[] args) throws UOSException {
          
          // Unlike AddTemplateTacheCond there is no duplicate check; the insert runs directly and
          // failures share TACHE_ERR038.
          try {
              Param[] result = iomCQS
                      .callService("AddButtonTacheCond", args);
              
              return result;

          }
                   
          catch (TacheException err)
          {
              throw err;
          }
          catch (UOSException err) {
              throw err;
          } catch (Exception err) {
              TacheError error = new TacheError("TACHE_ERR038");
              throw new TacheException(error, err);
          }
      }
      /**
       * 判断某环节的退单原因是否需要审核，当前地域无配置时逐级查找上级地域
        * @throws UOSException 
       */
      public boolean isTacheReasonAudit(long tacheId,long reasonId,long areaId) throws UOSException {
          
          // Used only when no rule exists for the current area, to read that area's dotted path.
          WorkConfigQueryDAO dao = WorkConfigQueryDAOFactory.getDAO();
          ArrayList array = new ArrayList();
          
          Param.addParam(array,"TACHE_ID",tacheId);
          Param.addParam(array,"AREA_ID",areaId);
          
          try {          
              // The full lookup key is tache, area and reason; a miss on this exact area starts
              // the climb to the parent area.
              Param.addParam(array,"RETURN_REASON_ID",reasonId);
              QueryResult qr = iomCQS.queryService("qryTacheRR", Param.toArray(array),null);

              if(qr.getRecordCount() == 0){
                  //查询不到相应记录，找其上级地域
            	  String areaPath = dao.queryAreaInfo(new Long(areaId));
            	  
            	  if(null != areaPath){
            		  // The path is split on dots, and the second-to-last segment is taken as the
            		  // parent area: path "1.5.12" gives ["1","5","12"], and the next call uses
            		  // area 5.
            		  String temp[] = (areaPath.replace('.', ',')).split(",");
            		  
	                  // A single-segment path such as "1" has no parent, and a null path has none
	                  // either, so both fall through to false.
	                  if(null != temp && temp.length>1){
	                	  if(temp.length-2 >=0){
	                	  // Each recursion repeats the lookup one level higher, so the first area
	                	  // on the way up that has a rule decides; a parent segment that is not a
	                	  // number fails the call as TACHE_ERR039.
	                	  return isTacheReasonAudit(tacheId,reasonId,new Long(temp[temp.length-2]).longValue());
	                	  }
	                	  return false;
	                  }            		  
            	  }
            	  // No rule on any level of the path means no audit is required.
            	  return false;
              }else{
                  //以audit_falg来判断是否需要审核，0为不需要
                  if(qr.getInt(0,"AUDIT_FLAG") == 0)
                  {
                      //是否需要审核标志位为0，代表不需要审核
                      return false;
                  }else{
                      //是否需要审核标志位不为0，代表需要审核
                      return true; 
                  }
              }
              
          }                  
          catch (TacheException err){
              throw err;
          }
          catch (UOSException err) {
              throw err;
          }catch (Exception err) {
              TacheError error = new TacheError("TACHE_ERR039");
              throw new TacheException(error, err);
          }
      }

      /**
       * 判断某环节是否需要提醒操作员
        * @throws UOSException 
       */
      public boolean isTacheNeedInform(long tacheId) throws UOSException {
          
          ArrayList array = new ArrayList();
          Param.addParam(array,"TACHE_ID",tacheId);
                    
          try {
              // Reads the tache row through qryTacheByTacheId; only row 0's IS_HINT is used.
              QueryResult qr = iomCQS.queryService("qryTacheByTacheId",Param.toArray(array),null);
              if(qr.getRecordCount()==0)//不存在该记录
              {
            	  // A missing tache raises ValidateException, which leaves through the
            	  // UOSException clause if it is one and is otherwise wrapped as TACHE_ERR040.
            	  throw new ValidateException("不存在!");
              }else{//存在该tacheid,此时id为该条记录
                  //以is_hint来判断是否需要提醒，0为不需要
                  if(qr.getInt(0,"IS_HINT") == 0)
                  {
                      //是否需要提醒标志位为0，代表不需要提醒
                      return false;
                  }else{
                      //是否需要提醒标志位不为0，代表需要提醒
                      return true; 
                  }                  
              }
          }                  
          catch (TacheException err){
              throw err;
          }
          catch (UOSException err) {
              throw err;
          } catch (Exception err) {
              TacheError error = new TacheError("TACHE_ERR040");
              throw new TacheException(error, err);
          }
      }
    /**
     * 获取环节定义信息对象TacheDefineDto
     * @param tacheId
     * @throws UOSException
     * @return
     */
    public TacheDefineDto getTacheDefineDtoByKey(long tacheId)
        throws UOSException {
    	// Resolves the tache first through getTacheDto, which throws rather than returning null
    	// when no row matches, then loads the definition for that tache's ID.
    	TacheDto tacheDto = getTacheDto(tacheId);
        //如果环节信息不存在，返回null
        if(tacheDto != null && tacheDto.getId()!=null ){
            // Returns null when the tache has no definition row, as getTacheDefineDtoNoWarning
            // does.
            return getTacheDefineDtoNoWarning(tacheDto.getId());
        }else{
            return null;
        }
    }
    /**
     * 获取环节定义信息(无异常)
     * @param tacheId
     * @throws UOSException
     * @return
     */
    public TacheDefineDto getTacheDefineDtoNoWarning (long tacheId) throws UOSException{
        // Reads row 0 of qryTacheDefineByTacheId into a new DTO; zero rows return null instead of
        // throwing.
        TacheDefineDto tacheDefineDto = new TacheDefineDto();
        ArrayList array = new ArrayList();
        Param.addParam(array,"TACHE_ID",tacheId);
        // The query runs outside the try, so its exceptions reach the caller without being wrapped
        // as TACHE_ERR041.
        QueryResult qr = iomCQS.queryService("qryTacheDefineByTacheId", Param.toArray(array),
                null);
        if(qr.getRecordCount()==0)
        {
            return null;
        }
        
        try {
            // Nullable numeric columns map to null and nullable text columns to an empty string,
            // so callers test numbers for null but text for emptiness.
            if(qr.isNull(0,"ALERT_VALUE"))
                tacheDefineDto.setAlertValue(null);
            else
                tacheDefineDto.setAlertValue(new Long(qr.getlong(0,"ALERT_VALUE")));
            tacheDefineDto.setCreateDate(qr.getDate(0,"CREATE_DATE"));
            if(qr.isNull(0,"EDITION"))
                tacheDefineDto.setEdition("");
            else
                tacheDefineDto.setEdition(qr.getString(0,"EDITION"));
            if(qr.isNull(0,"EFF_DATE"))
                tacheDefineDto.setEffDate(null);
            else
                tacheDefineDto.setEffDate(qr.getDate(0,"EFF_DATE"));
            if(qr.isNull(0,"EXP_DATE"))
                tacheDefineDto.setExpDate(null);
            else
                tacheDefineDto.setExpDate(qr.getDate(0,"EXP_DATE"));
            tacheDefineDto.setId(new Long(qr.getlong(0,"ID")));
            // IS_HINT, IS_PRECONTRACT, CREATE_DATE and STATE_DATE are copied without null checks.
            tacheDefineDto.setIsHint(qr.getString(0,"IS_HINT"));
            tacheDefineDto.setIsPrecontract(qr.getString(0,"IS_PRECONTRACT"));
            if(qr.isNull(0,"LIMIT_VALUE"))
                tacheDefineDto.setLimitValue(null);
            else
                tacheDefineDto.setLimitValue(new Long(qr.getlong(0,"LIMIT_VALUE")));
            tacheDefineDto.setOperTypeId(new Long(qr.getlong(0,"OPER_TYPE_ID")));
            if(qr.isNull(0,"PARELLEL_NUM"))
                tacheDefineDto.setParellelNum(null);
            else
                tacheDefineDto.setParellelNum(new Long(qr.getlong(0,"PARELLEL_NUM")));
            // A null RELEASE_STATE becomes an empty string.
            if(qr.isNull(0,"RELEASE_STATE"))
                tacheDefineDto.setReleaseState("");
            else
                tacheDefineDto.setReleaseState(qr.getString(0,"RELEASE_STATE"));
            tacheDefineDto.setStateDate(qr.getDate(0,"STATE_DATE"));
            tacheDefineDto.setTacheId(new Long(qr.getlong(0,"TACHE_ID")));
            if(qr.isNull(0,"TACHE_NAME"))
                tacheDefineDto.setTacheName("");
            else
                tacheDefineDto.setTacheName(qr.getString(0,"TACHE_NAME"));
            
            if(qr.isNull(0,"TIME_UNIT"))
                tacheDefineDto.setTimeUnit("");
            else
                tacheDefineDto.setTimeUnit(qr.getString(0,"TIME_UNIT"));
            //获取初始化类ID
            if(qr.isNull(0,"INIT_CLASS_ID"))
                tacheDefineDto.setInitClassId(null);
            else
                tacheDefineDto.setInitClassId(new Long(qr.getlong(0,"INIT_CLASS_ID")));
            //获取归档类ID
            if(qr.isNull(0,"RETURN_CLASS_ID"))
                tacheDefineDto.setReturnClassId(null);
            else
                tacheDefineDto.setReturnClassId(new Long(qr.getlong(0,"RETURN_CLASS_ID")));   
            //获取归档类名称
            if(qr.isNull(0,"RETURN_BUSINESS_OBJ_NAME"))
                tacheDefineDto.setReturnClassName("");
            else
                tacheDefineDto.setReturnClassName(qr.getString(0,"RETURN_BUSINESS_OBJ_NAME"));            
            //获取初始化类名称
           if(qr.isNull(0,"INIT_BUSINESS_OBJ_NAME"))
                tacheDefineDto.setInitClassName("");
           else
                tacheDefineDto.setInitClassName(qr.getString(0,"INIT_BUSINESS_OBJ_NAME"));            
        }
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        }catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR041");
            throw new TacheException(error, err);
        }        
        return tacheDefineDto;
    }
    
    /**
     * DAO lookup of the definition by tache ID; unlike getTacheDefineDtoNoWarning it uses no
     * service, and SQLException reaches the caller.
     */
    public TacheDefineDto getTacheDefineDto (long tacheId) throws SQLException{
        return TacheDAOFactory.getDAO().qryTacheDefineByTacheId(new Long(tacheId));
    }
    
    /**
     * DAO lookup of one definition by its own key, with SQLException passed to the caller.
     */
    public TacheDefineDto getTacheDefineByKey (long tacheDefId) throws SQLException{
        return TacheDAOFactory.getDAO().getTacheDefineByKey(new Long(tacheDefId));
    }
    
    /**
     * 取得环节信息对象TacheDto
     * @param tacheDefId
     * @throws UOSException
     * @return
     */
    public TacheDto getTacheDto(long tacheDefId)
        throws  UOSException {
        TacheDto tacheDto = new TacheDto();
        ArrayList array = new ArrayList();
        // The parameter is sent under the ID key to qryTacheByTacheDefId.
        Param.addParam(array,"ID",tacheDefId);
        try {
            QueryResult qr = iomCQS.queryService("qryTacheByTacheDefId", Param.toArray(array), null);
            // A missing row raises ValidateException, so this method never returns null.
            if(qr.getRecordCount()==0)//不存在该记录
            {
            	throw new ValidateException("不存在!");
            
            }else{
                //存在该记录
                tacheDto.setId(new Long(qr.getlong(0,"ID")));
                tacheDto.setCreateDate(qr.getDate(0,"CREATE_DATE"));
                tacheDto.setStateDate(qr.getDate(0,"STATE_DATE"));
                tacheDto.setCurrentEdition(qr.getString(0,"CURRENT_EDITION"));
                tacheDto.setState(qr.getString(0,"STATE"));
                // A null catalog ID stays null, while null code and parameter text become empty
                // strings.
                if(qr.isNull(0,"TACHE_CATALOG_ID"))
                    tacheDto.setTacheCatalogId(null);
                else
                    tacheDto.setTacheCatalogId(new Long(qr.getlong(0,"TACHE_CATALOG_ID")));
                
                if(qr.isNull(0,"TACHE_CODE"))
                    tacheDto.setTacheCode("");
                else
                    tacheDto.setTacheCode(qr.getString(0,"TACHE_CODE"));
                
                if(qr.isNull(0,"TACHE_PARAM"))
                    tacheDto.setTacheParam("");
                else
                    tacheDto.setTacheParam(qr.getString(0,"TACHE_PARAM"));
                tacheDto.setTacheName(qr.getString(0,"TACHE_NAME"));
                // TACHE_PARAM2 gets the same empty-string default, written inline.
                tacheDto.setTacheParam2(qr.isNull(0,"TACHE_PARAM2")?"":qr.getString(0,"TACHE_PARAM2"));
                return tacheDto;
            }
        } 
        
        catch (TacheException err)
        {
            throw err;
        }
        catch (UOSException err) {
            throw err;
        } catch (Exception err) {
            TacheError error = new TacheError("TACHE_ERR042");
            throw new TacheException(error, err);
        }
    }

    /**
     * 新增服务参数
     * @param tacheDefineId
     * @throws DAOSysException
     * @throws SQLException
     */
    public void addMethodConfig(long tacheDefineId,long methodId,long methodParam) throws DAOSysException,
            SQLException {
        // Passes the definition, method and method parameter IDs straight to modTachDefineDto; no
        // checks are added here.
        TacheDAO tacheDao = TacheDAOFactory.getDAO();
        tacheDao.modTachDefineDto(tacheDefineId,methodId,methodParam);
     
    }
    
    /**
     * Constructs a manager, which only creates the service client, and exits.
     */
    public static void main(String[] args) {
        new TacheManager();
    }
    
    
    /**
     * Returns the resource types already linked to a definition as an array; SQLException is
     * rethrown as SystemException.
     */
    public String[] selectResTypesByTacheDefine(Long tacheDefineId) throws UOSException{
        try {
            return (String[])TacheDefineResDAOFactory.getDAO().selectResTypesByTacheDefine(tacheDefineId).toArray(new String[0]);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    /**
     * Inserts one resource row per entry of resTypes without checking what already exists;
     * insertTacheDefineRes is the variant that skips types already stored.
     */
    public void insertTacheDefineResAll(Long tacheDefineId,String[] resTypes,String[] isMusts,Long[] resNbrs) throws UOSException{
        List list = new ArrayList();
        TacheDefineResDto tacheDefineResDto = null;
        // The three arrays are read by the same index, so isMusts and resNbrs must be at least as
        // long as resTypes or the loop throws ArrayIndexOutOfBoundsException before any insert.
        for(int i =0 ;i<resTypes.length;i++){
            tacheDefineResDto = new TacheDefineResDto();
            tacheDefineResDto.setResType(resTypes[i]);
            tacheDefineResDto.setIsMust(isMusts[i]);
            tacheDefineResDto.setResNbr(resNbrs[i]);
            list.add(tacheDefineResDto);
        }
        try {
            // All rows go to the DAO in one call; an empty resTypes still makes that call with an
            // empty array.
            TacheDefineResDAOFactory.getDAO().insertTacheDefineRes(tacheDefineId,(TacheDefineResDto[])list.toArray(new TacheDefineResDto[list.size()]));
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    /**
     * Adds only the resource types not yet stored for the definition, comparing against the DAO's
     * current list of types.
     */
    public void insertTacheDefineRes(Long tacheDefineId,String[] resTypes,String[] isMusts,Long[] resNbrs) throws UOSException{
        TacheDefineResDAO dao = TacheDefineResDAOFactory.getDAO();
    	try {
            TacheDefineResDto[] dtos=this.getAddTacheDefineRes(dao.selectResTypesByTacheDefine(tacheDefineId),resTypes,isMusts,resNbrs);
               
            // Returns without touching the DAO again when every requested type already exists.
            if(dtos.length==0)
                return;
            dao.insertTacheDefineRes(tacheDefineId,dtos);
        
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Removes the link of one resource type from a definition; SQLException is rethrown as
     * SystemException.
     */
    public void deleteTacheDefineRes(Long tacheDefineId,String resType) throws UOSException{
        TacheDefineResDAO dao = TacheDefineResDAOFactory.getDAO();
        try {
            dao.deleteTacheDefineRes(tacheDefineId,resType);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    /**
     * Updates the single resource row described by dto.
     */
    public void updateTacheDefineRes(TacheDefineResDto dto) throws UOSException{
        TacheDefineResDAO dao = TacheDefineResDAOFactory.getDAO();
        try {
            dao.updateTacheDefineRes(dto);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    
    }
    
    /**
     * Returns the stored resource rows of a definition.
     */
    public TacheDefineResDto[] selectResByTacheDefine(Long tacheDefineId) throws UOSException{
        TacheDefineResDAO dao = TacheDefineResDAOFactory.getDAO();
        try {
            return dao.selectResByTacheDefine(tacheDefineId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    /**
     * Filters the parallel input arrays against dbList: dbList ["A"] with resTypes ["A","B"]
     * yields one DTO, for B. Duplicates inside resTypes are not merged, so ["B","B"] yields two
     * DTOs.
     */
    public TacheDefineResDto[] getAddTacheDefineRes(List dbList,String[] resTypes,String[] isMusts,Long[] resNbrs){
        List list = new ArrayList();
        TacheDefineResDto dto = null;
        for(int i=0;i<resTypes.length;i++){
            // contains relies on equals, so dbList must hold strings matching resTypes exactly,
            // case included.
            if(!dbList.contains(resTypes[i])){
                dto = new TacheDefineResDto();
                dto.setResType(resTypes[i]);
                dto.setIsMust(isMusts[i]);
                dto.setResNbr(resNbrs[i]);
                list.add(dto);
            }
        }
        // An empty list gives a zero-length array, never null.
        return (TacheDefineResDto[])list.toArray(new TacheDefineResDto[list.size()]);
        
    }
    
        /**
         * 取得服务的目录信息
         * @return  String   返回字符串XML格式
         * @throws UOSException
         */
        public String getServiceCatalogXML() throws UOSException {
            // Builds the service catalog tree by PATH_CODE like the tache catalog trees, and marks
            // every item as a folder with fixed isClick, flag and image attributes.
            try{
	        	QueryResult qr = this.iomCQS.queryService("qryServiceCatalog",null,null);
                HashMap nodeMap = new HashMap();
    	        Document document = XMLDom4jUtils.createDocument();
    	        Element nullNode = document.addElement(new QName("items"));
    	        
    	        //遍历qr
    	        for(int i=0;i<qr.getRecordCount();i++){
    	        	int id = qr.getInt(i, "ID");
    	            String pathCode = qr.getString(i,"PATH_CODE");
    	            String pathCode_Parent = pathCode;
    	            if(pathCode.lastIndexOf(".")>=0)
    	            	pathCode_Parent = pathCode.substring(0, pathCode.lastIndexOf("."));
    	            Element itemNode = null;    	   
    	            if(nodeMap.containsKey(pathCode_Parent)){     
    	            	itemNode = (Element) nodeMap.get(pathCode_Parent);
    	            	itemNode = XMLDom4jUtils.appendChild(itemNode, "item");
    	            } else {
    	            	itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
    	            }
    	            
    	            itemNode.addAttribute("id", String.valueOf(id));
    	            itemNode.addAttribute("name", qr.getString(i, "NAME"));
    	            itemNode.addAttribute("path_code" ,pathCode);
    	            // Every catalog node gets the same fixed values; getServiceListXML marks its
    	            // service items with flag E instead of C.
    	            itemNode.addAttribute("isClick" ,"0");
    	            itemNode.addAttribute("flag" ,"C");
    	            itemNode.addAttribute("IMG_SRC" ,"../images/folder.gif");//文件夹图标的路径
    	            nodeMap.put(pathCode, itemNode);	                	            
    	        }
    	        return document.asXML();
    	    }        
            catch (Exception err)
            {
                // The only catch clause takes Exception, so any failure, UOSException included,
                // becomes TACHE_ERR054.
                TacheError error = new TacheError("TACHE_ERR054");
                throw new TacheException(error, err);
            }			

        }
        
        /**
         * 取得服务列表
         * @return  String   返回字符串XML格式
         * @throws UOSException
         */
        public String getServiceListXML(int catalogID) throws UOSException {
        	
        	// There is no try block, so service failures reach the caller unwrapped.
        	ArrayList array = new ArrayList();
            Param.addParam(array, "CATALOG_ID", catalogID); 
            
        	QueryResult qr = this.iomCQS.queryService("qryServiceByCatalogID", Param.toArray(array),null);
	        Document document = XMLDom4jUtils.createDocument();
	        Element nullNode = document.addElement(new QName("items"));

	        // An empty catalog returns null rather than an empty items document, so callers must
	        // handle null.
	        if(qr.getRecordCount()==0){	        	
	        	return null;
	        } else {
		        //遍历qr
		        for(int i=0;i<qr.getRecordCount();i++){	                	            
		            // Services form a flat list under the root.
		            Element itemNode = XMLDom4jUtils.appendChild(nullNode, "item");
		            itemNode.addAttribute("id", qr.getString(i, "ID"));
		            itemNode.addAttribute("name", qr.getString(i, "NAME"));
		            itemNode.addAttribute("flag" ,"E");
		        }
				return document.asXML();
	        }        	
        }         

        /**
         * 判断待失效的环节标识是否为进行中的环节，
         * 是进行中的环节则判断环节是否有效
         * @return  String   返回字符串数组
         * @throws SQLException
         */
		public String[] isInvalidTaches(String taches) throws SQLException {
			// Collects one flag per matched tache, in the order the IDs appear in taches.
			ArrayList rs = new ArrayList();
			
	    	TacheDAO dao = TacheDAOFactory.getDAO();
	    	
	    	// Loads all listed taches in one DAO call using the raw comma-separated string.
	    	TacheDto[] dtos = dao.qryByIds(taches);
	    	
	    	// IDs are compared as strings after splitting on commas without trimming, so "5, 9"
	    	// looks for " 9" and finds no match for it.
	    	String[] ids = taches.split(",");
	    	TacheDto dto = null;
	    	
	    	// For each requested ID the loaded DTOs are scanned for one with the same ID. An ID
	    	// with no DTO adds nothing, so the result can be shorter than the input and positions
	    	// no longer line up: for "5,9" with only 9 loaded, the result has a single entry.
	    	for(int i=0;i<ids.length;i++)
	    		for(int j=0;j<dtos.length;j++)
	    		{
	    			dto = dtos[j];
	    			if(dto.getId().toString().equals(ids[i]))
	    			{
	    				if(dto.getState().equals("10A"))//进行时状态
	    				{
	    					// A tache in state "10A" is flagged "1" when the DAO reports an
	    					// invalid definition for it, and "0" otherwise.
	    					if(dao.haveInValidTacheDefineById(dto.getId()))//是否存在无效的环节定义
	    						rs.add("1");
	    					else
	    						rs.add("0");
	    				}
						else
							rs.add("0");//非进行中的环节都可以失效
	    				
	    				// Stops at the first matching DTO, so each requested ID contributes at
	    				// most one flag.
	    				break;
	    			}
	    		}
	    	return (String[])rs.toArray(new String[rs.size()]);    	
		}
}
