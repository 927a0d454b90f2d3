/*
 * Reads print-template data and work-order keys from the database over JDBC for order printing.
 * getPrintTemplateId picks the single best-matching template for an area, tache, product and
 * service, where a stored 0 acts as a wildcard. getPrintTemplateDefine and getTemplateDetailList
 * then load that template's header and its ordered field rows, and getWorkOrderPlusInfo resolves a
 * work order to the same four keys. Each method opens its own connection, runs one prepared query
 * and hands the connection, statement and result set to cleanUp in a finally block, so calls share
 * no state.
 */
package com.welvitor.iom.order.dao.orderprintplus;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.IntegerUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.print.ExportPrintDto;
import com.welvitor.iom.order.dto.print.PrintTmpDetailDto;
import com.welvitor.iom.workorder.dto.WorkOrderPlusDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OrderPrintPlusDAOImpl extends AbstractDAOImpl
        implements OrderPrintPlusDAO {
    private static Logger logger = Logger.getLogger(OrderPrintPlusDAOImpl.class
            .getName());
    // 最优匹配
    private static final String GET_TMP_ID_SQL = "SELECT tmp_id "
            + "FROM ( "
            + "SELECT tmp_id "
            + "FROM wo_exp_template_con  "
            + "WHERE (area_id = ? OR area_id = 0)  "
            + "AND (tache_id = ? OR tache_id = 0)  "
            + "AND (prod_id = ? OR prod_id = 0)  "
            + "AND (service_id = ? OR service_id = 0)  "
            + "ORDER BY area_id DESC, tache_id DESC, prod_id DESC, service_id DESC) "
            + "WHERE ROWNUM = 1";

    private static final String GET_TMP_DEFINE_SQL = "SELECT tmp_id, template_name, comments, state, state_date, exp_type, split_char, show_name  "
            + "FROM tm_export_tmp_define WHERE tmp_id = ?";

    /**
     * The inner join drops detail rows whose param_id has no pb_business_param row, and only 'A00'
     * and 'A04' input types pass. The left joins keep a row when the business object or service
     * bean is absent, leaving those columns null. A business object with several service beans, or
     * a service with several query_bean rows, gives one output row per combination. Rows come back
     * in dis_no order.
     */
    private static final String GET_TMP_DETAIL_SQL = "SELECT att.param_id ,                                                         "
            + "att.is_must,                                                           "
            + "pa.business_obj_id,                                                    "
            + "pa.path,                                                               "
            + "cls.class_name,                                                        "
            + "cls.method_name,                                                       "
            + "cls.dto_name,                                                          "
            + "cls.class_type,                                                        "
            + "sb.service_name,                                                       "
            + "att.dis_name,                                                          "
            + "att.dis_length                                                      "
            + "FROM TM_EXPORT_TMP_DETAIL att                                         "
            + "INNER JOIN pb_business_param pa ON att.param_id = pa.id                 "
            + "LEFT JOIN pb_business_obj cls ON pa.business_obj_id = cls.id           "
            + "LEFT JOIN pb_service_bean_rela psbr ON psbr.business_obj_id = cls.id   "
            + "LEFT JOIN service_bean sb ON sb.service_id = psbr.service_bean_id      "
            + "LEFT JOIN query_bean qb ON qb.service_id = sb.service_id              "
            + "WHERE att.tmp_id = ?                                                     "
            + "AND pa.input_type IN ('A00', 'A04')                                  "
            + "ORDER BY att.dis_no                                                   ";

    /**
     * Joins the work order to its base order, to the service order sharing that order's id, and to
     * the tache definition; if any of these rows is absent, nothing is returned.
     */
    private static final String GET_WORK_ORDER_INFO_SQL = " SELECT wwo.id,                             "
            + "wwo.base_order_id,                  "
            + "oo.area_id,                         "
            + "utd.tache_id,                       "
            + "oo.service_id,                      "
            + "oso.indep_prod_inst_id         "
            + "FROM wo_work_order    wwo,               "
            + "om_order         oo,                "
            + "om_service_order oso,               "
            + "uos_tache_define utd          "
            + "WHERE wwo.base_order_id = oo.id       "
            + "AND oo.id = oso.id                  "
            + "AND wwo.tache_define_id = utd.id    "
            + "AND wwo.id = ?                  ";

    @Override
    public Long getPrintTemplateId(Long area_id, Long tache_id, Long prod_id, Long service_id) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Long tmp_id = null;
        try {
            conn = this.getConnection();
            logger.debug("OrderPrintPlusDAOImpl.getPrintTemplateId SQL:" + GET_TMP_ID_SQL);
            logger.debug("OrderPrintPlusDAOImpl.getPrintTemplateId - areaId:" + area_id + " ,tacheId:" + tache_id + " ,prodId:" + prod_id
                    + " ,serviceId:" + service_id);
            ps = conn.prepareStatement(GET_TMP_ID_SQL);
            // cnt starts at 1 and advances once per key, so the four placeholders are bound in SQL
            // order: area, tache, prod, service. Reordering these blocks would bind ids to the
            // wrong columns.
            int cnt = 1;
            if (area_id != null) {
                ps.setLong(cnt++, area_id);
            } else {
                // A null key is bound as SQL NULL, and "area_id = NULL" is never true, so only
                // wildcard rows with 0 can match that column; the other three keys behave the same
                // way.
                ps.setNull(cnt++, java.sql.Types.NUMERIC);
            }
            if (tache_id != null) {
                ps.setLong(cnt++, tache_id);
            } else {
                ps.setNull(cnt++, java.sql.Types.NUMERIC);
            }
            if (prod_id != null) {
                ps.setLong(cnt++, prod_id);
            } else {
                ps.setNull(cnt++, java.sql.Types.NUMERIC);
            }
            if (service_id != null) {
                ps.setLong(cnt++, service_id);
            } else {
                ps.setNull(cnt++, java.sql.Types.NUMERIC);
            }
            rs = ps.executeQuery();
            // tmp_id stays null when no row matches, not even an all-wildcard row, so callers must
            // handle a null result.
            if (rs.next()) {

                tmp_id = LongUtils.valueOf(rs.getObject(1));

            }
        } finally {
            // Running in finally means cleanUp is reached on both the normal path and when a
            // SQLException propagates.
            this.cleanUp(conn, null, ps, rs);
        }
        return tmp_id;
    }

    @Override
    public ExportPrintDto getPrintTemplateDefine(Long tmp_id) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The DTO is created before the query, so an unknown tmp_id returns an empty DTO rather
        // than null.
        ExportPrintDto ePrintDto = new ExportPrintDto();
        try {
            conn = this.getConnection();
            logger.debug("OrderPrintPlusDAOImpl.getPrintTemplateDefine SQL:" + GET_TMP_DEFINE_SQL);
            logger.debug("OrderPrintPlusDAOImpl.getPrintTemplateDefine - tmpId:" + tmp_id);

            ps = conn.prepareStatement(GET_TMP_DEFINE_SQL);
            // setLong unboxes tmp_id, so a null id throws NullPointerException before the query
            // runs.
            ps.setLong(1, tmp_id);
            rs = ps.executeQuery();
            // Columns are read by position, so indexes 1 to 8 must stay in step with the select
            // list of GET_TMP_DEFINE_SQL.
            if (rs.next()) {
                Long tmpId = LongUtils.valueOf(rs.getObject(1));
                String templateName = rs.getString(2);
                String comments = rs.getString(3);
                String state = rs.getString(4);
                Timestamp stateDate = rs.getTimestamp(5);
                String expType = rs.getString(6);
                String splitChar = rs.getString(7);
                String showName = rs.getString(8);
                ePrintDto.setTmpId(tmpId);
                ePrintDto.setTemplate_name(templateName);
                ePrintDto.setComments(comments);
                ePrintDto.setState(state);
                ePrintDto.setStateDate(stateDate);
                ePrintDto.setExpType(expType);
                ePrintDto.setSplitChar(splitChar);
                ePrintDto.setShowName(showName);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return ePrintDto;
    }

    @Override
    public List getTemplateDetailList(Long tmp_id) throws SQLException {
        String sqlStr = null;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Holds PrintTmpDetailDto objects in dis_no order; it is empty when the template has no
        // qualifying detail rows.
        List lstTmpDetail = new ArrayList();
        try {

            conn = this.getConnection();
            logger.debug("OrderPrintPlusDAOImpl.getTemplateDetailList SQL:" + GET_TMP_DETAIL_SQL);
            logger.debug("OrderPrintPlusDAOImpl.getTemplateDetailList - tmpId:" + tmp_id);

            ps = conn.prepareStatement(GET_TMP_DETAIL_SQL);
            ps.setLong(1, tmp_id);
            rs = ps.executeQuery();
            while (rs.next()) {
                PrintTmpDetailDto printTmpDetailDto = new PrintTmpDetailDto();
                // Columns are read by name here, so reordering the select list in
                // GET_TMP_DETAIL_SQL does not affect this mapping.
                printTmpDetailDto.setParamId(LongUtils.valueOf(rs.getObject("param_id")));
                printTmpDetailDto.setBusinessObjId(LongUtils.valueOf(rs.getObject("business_obj_id")));
                printTmpDetailDto.setPath(rs.getString("path"));
                printTmpDetailDto.setClassName(rs.getString("class_name"));
                printTmpDetailDto.setMethodName(rs.getString("method_name"));
                printTmpDetailDto.setDtoName(rs.getString("dto_name"));
                printTmpDetailDto.setClassType(IntegerUtils.valueOf(rs.getObject("class_type")));
                printTmpDetailDto.setIsMust(rs.getString("is_must"));
                printTmpDetailDto.setServiceName(rs.getString("service_name"));
                printTmpDetailDto.setDisName(rs.getString("dis_name"));
                printTmpDetailDto.setDisLength(IntegerUtils.valueOf(rs.getObject("dis_length")));
                lstTmpDetail.add(printTmpDetailDto);
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return lstTmpDetail;
    }

    @Override
    public WorkOrderPlusDto getWorkOrderPlusInfo(Long workOrderId) throws SQLException {
        // An empty DTO is returned when the work order id matches no joined row.
        WorkOrderPlusDto workOrderPlusDto = new WorkOrderPlusDto();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List lstTmpDetail = new ArrayList();
        try {

            conn = this.getConnection();
            logger.debug("OrderPrintPlusDAOImpl.getWorkOrderPlusInfo SQL:" + GET_WORK_ORDER_INFO_SQL);
            logger.debug("OrderPrintPlusDAOImpl.getWorkOrderPlusInfo - tmpId:" + workOrderId);

            ps = conn.prepareStatement(GET_WORK_ORDER_INFO_SQL);
            ps.setLong(1, workOrderId);
            rs = ps.executeQuery();
            if (rs.next()) {

                workOrderPlusDto.setId(LongUtils.valueOf(rs.getObject("id")));
                workOrderPlusDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("base_order_id")));
                workOrderPlusDto.setAreaId(LongUtils.valueOf(rs.getObject("area_id")));
                workOrderPlusDto.setTacheId(LongUtils.valueOf(rs.getObject("tache_id")));
                workOrderPlusDto.setServiceId(LongUtils.valueOf(rs.getObject("service_id")));
                // The product key is filled from the service order's indep_prod_inst_id.
                workOrderPlusDto.setProdId(LongUtils.valueOf(rs.getObject("indep_prod_inst_id")));
            }
        } finally {
            this.cleanUp(conn, null, ps, rs);
        }
        return workOrderPlusDto;
    }

}
