/*
 * Builds XML views of overtime reasons, of the taches configured for a reason and of the tache
 * list, and adds tache overtime settings. All of this goes through named queries and service calls
 * on one IomCommonServiceClient created per manager instance. The query methods read a QueryResult
 * row by row and turn each row into an <item> under an <items> root, and two of them nest rows
 * that repeat an ID under the element of the earlier row. Any exception in a method is wrapped in
 * a TacheException carrying that method's own error code.
 */
package com.welvitor.iom.tache;

import com.zterc.uos.UOSException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class OvertimeReasonManager {
    public final static Logger logger = Logger
            .getLogger(OvertimeReasonManager.class);

    /**
     * Created in the constructor and shared by every method of this instance.
     */
    private IomCommonServiceClient iomCQS = null;

    public OvertimeReasonManager() {
        iomCQS = new IomCommonServiceClient();
    }

    /**
     * 得到所有超时原因的Xml数据
     * 
     * @return
     * @throws UOSException
     */
    public String qryAllOvertimeReasonXml() throws UOSException {
        HashMap items = new HashMap();
        Integer integer;
        Element e;
        Document document = XMLDom4jUtils.createDocument();
        Element root = document.addElement(new QName("items"));
        try {
            // No parameters are sent, and rows are handled in the order the query returns them.
            QueryResult qr = iomCQS.queryService("qryOvertimeReason", null,
                    null);
            for (int i = 0; i < qr.getRecordCount(); i++) {
                integer = new Integer(qr.getInt(i, "ID"));
                e = null;
                // The map holds the last element made for each ID, so a repeated ID nests under
                // it. For example, rows with IDs 5, 5, 7 give item 5 under the root, the second 5
                // inside the first, and 7 under the root.
                if (items.containsKey(integer)) {
                    e = (Element) items.get(integer);
                    e = XMLDom4jUtils.appendChild(e, "item");
                } else {
                    e = XMLDom4jUtils.appendChild(root, "item");
                }
                e.addAttribute("OVERTIME_REASON_NAME", qr.getString(i,
                        "OVERTIME_REASON_NAME"));
                // A null COMMENTS column becomes an empty attribute instead of being left out.
                if (qr.isNull(i, "COMMENTS")) {
                    e.addAttribute("COMMENTS", "");
                } else {
                    e.addAttribute("COMMENTS",
                            qr.getString(i, "COMMENTS"));
                }
                e.addAttribute("CREATE_DATE",
                        qr.getString(i, "CREATE_DATE"));
                e.addAttribute("ID", String.valueOf(qr.getString(i, "ID")));
                items.put(integer, e);
            }
            return document.asXML();
        } catch (Exception ex) {
            TacheError error = new TacheError("TACHE_ERR049");
            throw new TacheException(error, ex);
        }
    }

    /**
     * 根据超时原因ID查询超时配置信息
     * 
     * @param id
     * @return
     */
    public String qryTacheOvertimeByOvertimeId(long id) throws UOSException {
        HashMap items = new HashMap();
        Integer integer;
        Element e;
        Document document = XMLDom4jUtils.createDocument();
        Element root = document.addElement(new QName("items"));
        ArrayList paramList = new ArrayList();
        Param.addParam(paramList, "OVERTIME_REASON_ID", id);
        try {
            QueryResult qr = iomCQS.queryService(
                    "qryTacheOvertimeByOvertimeId", Param.toArray(paramList),
                    null);
            for (int i = 0; i < qr.getRecordCount(); i++) {
                integer = new Integer(qr.getInt(i, "OVERTIME_REASON_ID"));
                // Unlike the other two queries, each row here becomes a direct child of the root,
                // so there is no nesting.
                e = XMLDom4jUtils.appendChild(root, "item");
                e
                        .addAttribute("TACHE_NAME", qr
                                .getString(i, "TACHE_NAME"));
                // ID carries the TACHE_ID column, while the overtime reason id has its own
                // attribute.
                e.addAttribute("ID", qr.getString(i, "TACHE_ID"));
                e.addAttribute("OVERTIME_REASON_ID", qr.getString(i,
                        "OVERTIME_REASON_ID"));
                e
                        .addAttribute("TACHE_CODE", qr
                                .getString(i, "TACHE_CODE"));
                e.addAttribute("PATH_NAME", qr.getString(i, "PATH_NAME"));
                // Joins the path and tache names with a slash, so PATH_NAME A and TACHE_NAME B
                // give "A/B".
                e.addAttribute("TACHE_NAME_WITH_CATALOG", qr
                        .getString(i, "PATH_NAME")
                        + "/" + qr.getString(i, "TACHE_NAME"));
                items.put(integer, e);
            }
            return document.asXML();
        } catch (Exception ex) {
            TacheError error = new TacheError("TACHE_ERR050");
            throw new TacheException(error, ex);
        }
    }

    /**
     * 获取系统中所有环节树结构包含catalog和tache
     * 
     * @return
     * @throws UOSException
     */
    public String qryTacheCatalogWithTacheXml() throws UOSException {
        HashMap items = new HashMap();
        Integer integer;
        Element e;
        Document document = XMLDom4jUtils.createDocument();
        Element root = document.addElement(new QName("items"));
        try {
            QueryResult qr = iomCQS.queryService("qryTache", null, null);
            for (int i = 0; i < qr.getRecordCount(); i++) {
                integer = new Integer(qr.getInt(i, "ID"));
                e = null;
                // Same nesting rule as qryAllOvertimeReasonXml: a row whose ID was already seen
                // becomes a child of the last element made for that ID.
                if (items.containsKey(integer)) {
                    e = (Element) items.get(integer);
                    e = XMLDom4jUtils.appendChild(e, "item");
                } else {
                    e = XMLDom4jUtils.appendChild(root, "item");
                }
                e.addAttribute("TACHE_NAME", qr.getString(i, "TACHE_NAME"));
                e.addAttribute("TACHE_CODE", qr.getString(i, "TACHE_CODE"));
                e.addAttribute("ID", String.valueOf(qr.getString(i, "ID")));
                items.put(integer, e);
            }
            return document.asXML();
        } catch (Exception ex) {
            TacheError error = new TacheError("TACHE_ERR051");
            throw new TacheException(error, ex);
        }
    }

    /**
     * 新增环节超时设置，已存在时报错
     * 
     * @param param
     * @return
     * @throws UOSException
     */
    public Param[] AddTacheOvertime(Param[] param) throws UOSException {
        try {
            // The incoming params also filter this lookup, so any existing record matching them
            // counts as the setting already being present.
            QueryResult ds = iomCQS.queryService("qryTacheOvertime", param, null);
            // A non-empty result raises TACHE_ERR008 before callService, so nothing is added when
            // a match exists.
            if (ds.getRecordCount() != 0) {
                TacheError error = new TacheError("TACHE_ERR008");
                throw new TacheException(error);
            }
            return iomCQS.callService("AddTacheOvertime", param);
        } catch (Exception ex) {
            TacheError error = new TacheError("TACHE_ERR052");
            throw new TacheException(error, ex);
        }
    }

}
