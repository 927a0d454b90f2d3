/*
 * Manages change order reasons and their process configurations by handing each operation to the
 * DAO from ChangeOrderDAOFactory. getDAO() is called inside each method, and this class keeps no
 * DAO reference. Adding and updating a reason keep a separate union record in step with its
 * isUnion flag, compared against the yes text loaded from the resource bundle at class
 * initialization. Deletes remove the union row, and optionally the configuration rows, before the
 * change order row, and qryAllUnUnionR turns the un-unioned reasons into an <items> XML string.
 */
package com.welvitor.iom.tache;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.tache.dao.changeorder.ChangeOrderDAO;
import com.welvitor.iom.tache.dao.changeorder.ChangeOrderDAOFactory;
import com.welvitor.iom.tache.dto.ChangeOrderDto;
import com.welvitor.iom.tache.dto.ChangeOrderProcCfg;
import com.welvitor.iom.tache.dto.ReturnReasonDto;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class ChangeOrderManager {
    public final static Logger logger = Logger.getLogger(ReturnReasonManager.class);

    /**
     * Looked up at class load, so a missing bundle or TACHE_MSG_YES key makes class initialization
     * fail.
     */
    private final static transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.tache.TacheResource");

    /**
     * isUnion must equal this text exactly to count as yes, since String.equals is case-sensitive.
     */
    private static String RES_YES = messageRes.getString("TACHE_MSG_YES");

    /**
     * @throws UOSException
     * @throws SQLException
     */
    public ReturnReasonDto[] qryChangeOrderReason() throws UOSException,
            SQLException {
        return ChangeOrderDAOFactory.getDAO().qryAllChangeOrder();
    }

    public ReturnReasonDto getChangeOrderDetalsByCode(String code)
            throws SQLException, DAOSysException {
        return ChangeOrderDAOFactory.getDAO().getChangeOrderDetalsByCode(code);
    }

    public ReturnReasonDto getChangeOrderDetalsByName(long returnReasonId,
            String name) throws SQLException, DAOSysException {
        return ChangeOrderDAOFactory.getDAO().getChangeOrderDetalsByName(
                returnReasonId, name);
    }

    public ReturnReasonDto addChangeOrder(ReturnReasonDto returnR)
            throws UOSException, SQLException {
        // isUnion must be non-null, because getIsUnion().equals throws here, before the DAO is
        // obtained or anything is inserted.
        if (returnR.getIsUnion().equals(RES_YES)) {

        }
        ChangeOrderDAO dao = ChangeOrderDAOFactory.getDAO();
        // The change order row is inserted first, and the union row is inserted after it only for
        // yes reasons. The same DTO object is returned to the caller.
        dao.insertNewChangeOrder(returnR);
        if (returnR.getIsUnion().equals(RES_YES)) {
            dao.insertNewUnion(returnR);
        }
        return returnR;
    }

    /**
     * @throws UOSException
     * @throws SQLException
     */
    public String qryAllUnUnionR() throws UOSException, SQLException {
        ChangeOrderDAO dao = ChangeOrderDAOFactory.getDAO();
        ReturnReasonDto[] rrDtos;
        try {
            // A query failure is logged and then rethrown unchanged.
            rrDtos = dao.getAllUnUnionR();
        } catch (SQLException e) {
            logger.error(e);
            throw e;
        }
        // A null or empty result returns null rather than an empty <items> document, so callers
        // must handle null.
        if (rrDtos == null || rrDtos.length == 0) {
            return null;
        }

        Document document = XMLDom4jUtils.createDocument();
        Element root = document.addElement(new QName("items"));
        Element element = null;
        for (int i = 0; i < rrDtos.length; i++) {
            element = XMLDom4jUtils.appendChild(root, "item");
            element.addAttribute("RETURN_REASON_NAME", rrDtos[i]
                    .getReturnReasonName());
            element.addAttribute("ID", String.valueOf(rrDtos[i].getId()));
            if (rrDtos[i].getComments() == null) {
                element.addAttribute("COMMENTS", "");
            } else {
                element.addAttribute("COMMENTS", rrDtos[i].getComments());
            }
            // Any exception while formatting the create date is logged and swallowed. That item is
            // left without CREATE_DATE instead of the whole list failing.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try{
                element.addAttribute("CREATE_DATE", formatter
                        .format(rrDtos[i].getCreateDate()));
            }catch(Exception e){
                logger.error(e);
            }
        }
        return document.asXML();
    }

    /**
     * @param changeOrderId
     */
    public ChangeOrderProcCfg[] qryChangeOrderConfigById(long changeOrderId)
            throws SQLException {
        return ChangeOrderDAOFactory.getDAO().getConfigDetailsByReasonId(
                changeOrderId);
    }

    public ChangeOrderDto qryChangeOrderConfigPageById(long changeOrderId,
            int nowPage, int pageSize) throws SQLException, SystemException,
            RequiredException {
        // nowPage and pageSize pass straight through. Paging is done by the DAO, which returns a
        // ChangeOrderDto for that page.
        return ChangeOrderDAOFactory.getDAO().getConfigDetailsPageByReasonId(
                changeOrderId, nowPage, pageSize);
    }

    /**
     * @throws SQLException
     * @throws UOSException
     */
    public long insertConfigInfo(ChangeOrderProcCfg cfg) throws SQLException,
            UOSException, DAOSysException {
        ChangeOrderDAOFactory.getDAO().inertConfigInfo(cfg);
        // The id is read from cfg after the DAO call, so it is whatever value the insert left on
        // that object.
        return cfg.getId();
    }

    /**
     * @param cfgId
     * @throws SQLException
     */
    public void delConfigInfoById(long cfgId) throws SQLException,
            DAOSysException {
        ChangeOrderDAOFactory.getDAO().delConfigInfoById(cfgId);
    }

    /**
     * @param changeOrderId
     * @throws SQLException
     */
    public boolean isSubReasonById(long changeOrderId) throws SQLException,
            DAOSysException {
        // The map is keyed by the id's decimal string, so an id of 42 is looked up as "42". Only
        // the presence of the key matters.
        if (ChangeOrderDAOFactory.getDAO().getAllSubReasonIdMap()
                .containsKey(String.valueOf(changeOrderId))) {
            return true;
        }
        return false;
    }

    /**
     * @param changeOrderId
     * @throws SQLException
     */
    public void delChangeOrderById(long changeOrderId) throws SQLException,
            DAOSysException {
        ChangeOrderDAO dao = ChangeOrderDAOFactory.getDAO();
        // The union row goes before the change order row. Configuration rows are left in place,
        // unlike in delChangeOrderWithCfgById.
        dao.delUnion(changeOrderId);
        dao.delChangeOrderById(changeOrderId);
    }

    /**
     * @param changeOrderId
     * @throws SQLException
     */
    public void delChangeOrderWithCfgById(long changeOrderId)
            throws SQLException, DAOSysException {
        ChangeOrderDAO dao = ChangeOrderDAOFactory.getDAO();
        // Deletes the union row, then the configuration rows for the reason, then the reason
        // itself.
        dao.delUnion(changeOrderId);
        dao.delCfgInfoByReasonId(changeOrderId);
        dao.delChangeOrderById(changeOrderId);
    }

    /**
     * @throws SQLException
     */
    public void updateChangeOrder(ReturnReasonDto reason) throws SQLException, UOSException {
        ChangeOrderDAO dao = ChangeOrderDAOFactory.getDAO();
        dao.updateChangeOrder(reason);
        // The union row is removed and, as in addChangeOrder, inserted again when isUnion is yes,
        // so it follows isUnion; a null isUnion throws after the change order update has already
        // run, before the union row is touched.
        boolean isUnion = reason.getIsUnion().equals(RES_YES);
        dao.delUnion(reason.getId().longValue());
        if (isUnion) {
            dao.insertNewUnion(reason);
        }
    }

    /**
     * @param cfg
     * @throws SQLException
     */
    public void updateConfigInfo(ChangeOrderProcCfg cfg) throws SQLException,
            DAOSysException {
        ChangeOrderDAOFactory.getDAO().updateConfigInfo(cfg);
    }

}
