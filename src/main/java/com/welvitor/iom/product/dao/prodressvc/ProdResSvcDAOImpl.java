/*
 * Stores and reads rows of PM_PROD_RES_SVC_RELA, which links a product to a resource service, and
 * browses resource service catalogs. Every method takes its own connection through getConnection
 * and returns the connection, statement and any result set to cleanUp in a finally block, so
 * nothing is held between calls. New link IDs come from queryProdResSvcRelaId, which
 * insertProdResSvcs calls once per row before sending all rows as one batch. The two queries
 * returning ProdResSvcDto arrays map columns the same way, replacing SQL NULL with fixed defaults.
 */
package com.welvitor.iom.product.dao.prodressvc;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.product.dto.ProdResSvcDto;
import com.welvitor.iom.product.dto.ResSvcDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProdResSvcDAOImpl extends AbstractDAOImpl implements ProdResSvcDAO {

    /**
     * default constructor.
     */
    public ProdResSvcDAOImpl() {
        super();
    }

    /**
     * @param transactional
     *            the transaction flag, passed on to AbstractDAOImpl
     */
    public ProdResSvcDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
    }

    /**
     * 批量插入产品资源关联
     */
    public void insertProdResSvcs(Long prodId, ProdResSvcDto[] resSvcDto)
            throws SQLException {
        // Eleven placeholders: ID, product, resource service, the seven optional columns IS_FLAG
        // through STATE, then STATE_DATE; the bindings in the loop must follow this order.
        String sqlStatement = "INSERT INTO PM_PROD_RES_SVC_RELA"
                + "(ID,PRODUCT_ID,RES_SVC_ID,IS_FLAG,RES_CNT,CFG_SEQ,SVC_LEVEL,SVC_RELA,IS_COMPUTER,STATE,STATE_DATE)"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?)";
        Connection conn = null;
        PreparedStatement stmt = null;
        int index = 1;

        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sqlStatement);
            ProdResSvcDto prodResDto = null;
            Long cfgSeq = null;
            Long svcLevel = null;

            // An empty array adds nothing to the batch; a null array or a null element throws
            // NullPointerException.
            for (int i = 0; i < resSvcDto.length; i++) {
                // Positions restart at 1 for each row, because each addBatch captures one complete
                // parameter set.
                index = 1;
                prodResDto = resSvcDto[i];
                // One sequence value is consumed per row; a sequence error arrives here as
                // SQLException, before executeBatch, so no row of this batch is sent.
                Long id = queryProdResSvcRelaId();
                stmt.setLong(index++, id.longValue());
                stmt.setLong(index++, prodId.longValue());
                stmt.setLong(index++, prodResDto.getResSvcId().longValue());
                // An absent optional field binds SQL NULL of a matching type, so the position
                // still advances; with IS_FLAG null, RES_CNT still binds at position 5.
                if (prodResDto.getIsFlag() != null) {
                    stmt.setString(index++, prodResDto.getIsFlag());
                } else {
                    stmt.setNull(index++, Types.VARCHAR);
                }
                if (prodResDto.getResCnt() != null) {
                    stmt.setString(index++, prodResDto.getResCnt());
                } else {
                    stmt.setNull(index++, Types.VARCHAR);
                }
                if (prodResDto.getCfgSeq() != null) {
                    stmt.setLong(index++, prodResDto.getCfgSeq().longValue());
                } else {
                    stmt.setNull(index++, Types.NUMERIC);
                }

                if (prodResDto.getSvcLevel() != null) {
                    stmt.setLong(index++, prodResDto.getSvcLevel().longValue());
                } else {
                    stmt.setNull(index++, Types.NUMERIC);
                }
                if (prodResDto.getSvcRela() != null) {
                    stmt.setString(index++, prodResDto.getSvcRela());
                } else {
                    stmt.setNull(index++, Types.VARCHAR);
                }
                if (prodResDto.getIsComputer() != null) {
                    stmt.setString(index++, prodResDto.getIsComputer());
                } else {
                    stmt.setNull(index++, Types.VARCHAR);
                }
                if (prodResDto.getState() != null) {
                    stmt.setString(index++, prodResDto.getState());
                } else {
                    stmt.setNull(index++, Types.VARCHAR);
                }
                // STATE_DATE is the current time at each row's own iteration; the DTO's state date
                // is not used.
                stmt
                        .setTimestamp(index++, DateUtilities
                                .dateToTimeStamp(new Date()));
                stmt.addBatch();
            }
            // All collected rows reach the database in this single call.
            stmt.executeBatch();
        } finally {
            cleanUp(conn, null, stmt, null);
        }
    }

    /**
     * 删除产品资源关联
     * 
     * @param prodResSvcId
     *            prodResSvcId
     */
    public void deleteProdResSvc(Long prodResSvcId) throws SQLException {
        String sqlStatement = "DELETE FROM PM_PROD_RES_SVC_RELA WHERE ID=?";
        Connection conn = null;
        PreparedStatement stmt = null;
        int index = 1;

        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sqlStatement);
            stmt.setLong(index++, prodResSvcId.longValue());
            // No matching row is not an error; the update count is ignored.
            stmt.executeUpdate();
        } finally {
            cleanUp(conn, null, stmt, null);
        }
    }

    public void updateProdResSvc(ProdResSvcDto prodResSvcDto)
            throws SQLException {
        // PRODUCT_ID and RES_SVC_ID are always written; each optional column enters the SET clause
        // only when its DTO field is non-null, so a null field leaves its column unchanged instead
        // of clearing it.
        String sqlStatement = "UPDATE PM_PROD_RES_SVC_RELA "
                + "SET PRODUCT_ID=?,RES_SVC_ID=?, ";
        if (prodResSvcDto.getIsFlag() != null) {
            sqlStatement += " IS_FLAG=?, ";
        }
        if (prodResSvcDto.getResCnt() != null) {
            sqlStatement += " RES_CNT=?, ";
        }
        if (prodResSvcDto.getCfgSeq() != null) {
            sqlStatement += " CFG_SEQ=?, ";
        }
        if (prodResSvcDto.getSvcLevel() != null) {
            sqlStatement += " SVC_LEVEL=?, ";
        }
        if (prodResSvcDto.getSvcRela() != null) {
            sqlStatement += " SVC_RELA=?, ";
        }
        if (prodResSvcDto.getIsComputer() != null) {
            sqlStatement += " IS_COMPUTER=?, ";
        }
        // STATE and STATE_DATE are written on every call, even when the DTO holds null for them.
        sqlStatement += " STATE=?,STATE_DATE=? WHERE ID=?";
        Connection conn = null;
        PreparedStatement stmt = null;
        int index = 1;

        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sqlStatement);

            // Bind order and conditions must mirror the clause building above. For example, with
            // only IsFlag and SvcRela set the SQL has seven placeholders: product 1, resource
            // service 2, IS_FLAG 3, SVC_RELA 4, STATE 5, STATE_DATE 6, ID 7.
            stmt.setLong(index++, prodResSvcDto.getProductId().longValue());
            stmt.setLong(index++, prodResSvcDto.getResSvcId().longValue());
            if (prodResSvcDto.getIsFlag() != null) {
                stmt.setString(index++, prodResSvcDto.getIsFlag());
            }
            if (prodResSvcDto.getResCnt() != null) {
                stmt.setString(index++, prodResSvcDto.getResCnt());
            }
            if (prodResSvcDto.getCfgSeq() != null
                    && !prodResSvcDto.getCfgSeq().equals("")) {
                stmt.setLong(index++, prodResSvcDto.getCfgSeq().longValue());
            }
            if (prodResSvcDto.getSvcLevel() != null
                    && !prodResSvcDto.getSvcLevel().equals("")) {
                stmt.setLong(index++, prodResSvcDto.getSvcLevel().longValue());
            }
            if (prodResSvcDto.getSvcRela() != null) {
                stmt.setString(index++, prodResSvcDto.getSvcRela());
            }
            if (prodResSvcDto.getIsComputer() != null) {
                stmt.setString(index++, prodResSvcDto.getIsComputer());
            }
            stmt.setString(index++, prodResSvcDto.getState());
            stmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(prodResSvcDto.getStateDate()));
            // The ID binds last because its placeholder belongs to the WHERE clause.
            stmt.setLong(index++, prodResSvcDto.getId());
            stmt.executeUpdate();
        } finally {
            cleanUp(conn, null, stmt, null);
        }
    }

    public ProdResSvcDto[] selectProdResSvcByProd(Long prodId)
            throws SQLException {
        // The inner joins drop any link whose product or resource service row is missing, and they
        // add the two display names.
        String sqlStatement = " SELECT PPRSR.*,PM.NAME AS PROD_NAME,PRS.SVC_NAME AS RES_SVC_NAME FROM PM_PROD_RES_SVC_RELA PPRSR "
                + " JOIN PM_PRODUCT PM ON PM.ID=PPRSR.PRODUCT_ID "
                + " JOIN PM_RES_SVC PRS ON PRS.ID=PPRSR.RES_SVC_ID "
                + " WHERE PPRSR.PRODUCT_ID=?";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int index = 1;
        ProdResSvcDto resultDto = null;
        // Rows are gathered in a list because their count is known only when the cursor ends.
        List relaList = new ArrayList();
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sqlStatement);
            stmt.setLong(index++, prodId.longValue());
            rs = stmt.executeQuery();

            while (rs.next()) {
                resultDto = new ProdResSvcDto();
                resultDto.setProductId(new Long(rs.getLong("PRODUCT_ID")));
                resultDto.setResSvcId(new Long(rs.getLong("RES_SVC_ID")));
                // Null columns map to defaults: IS_FLAG and IS_COMPUTER become "0", and RES_CNT
                // and SVC_RELA become an empty string.
                resultDto.setIsFlag(rs.getString("IS_FLAG") == null ? "0" : rs
                        .getString("IS_FLAG"));
                resultDto.setResCnt(rs.getString("RES_CNT") == null ? "" : rs
                        .getString("RES_CNT"));
                // CFG_SEQ is read as a string first to detect SQL NULL or empty text, and both
                // become 0; a stored 0 also gives 0, so callers cannot tell these cases apart.
                if (rs.getString("CFG_SEQ") == null
                        || rs.getString("CFG_SEQ").equals("")) {
                    resultDto.setCfgSeq(new Long(0));
                } else {
                    resultDto.setCfgSeq(new Long(rs.getLong("CFG_SEQ")));
                }
                // Same null-or-empty rule as CFG_SEQ, giving 0.
                if (rs.getString("SVC_LEVEL") == null
                        || rs.getString("SVC_LEVEL").equals("")) {

                    resultDto.setSvcLevel(new Long(0));
                } else {
                    resultDto.setSvcLevel(new Long(rs.getLong("SVC_LEVEL")));
                }
                resultDto
                        .setSvcRela(rs.getString("SVC_RELA") == null ? ""
                                : rs.getString("SVC_RELA"));

                resultDto.setIsComputer(rs.getString("IS_COMPUTER") == null ? "0" : rs
                                .getString("IS_COMPUTER"));

                // STATE and STATE_DATE keep SQL NULL as null, unlike the defaulted columns above.
                resultDto.setState(rs.getString("STATE"));
                resultDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                resultDto.setProductName(rs.getString("PROD_NAME"));
                resultDto.setResSvcName(rs.getString("RES_SVC_NAME"));
                // ID is parsed from its string form; a non-numeric or null value throws
                // NumberFormatException and ends the whole query.
                resultDto.setId(new Long(rs.getString("ID")));
                relaList.add(resultDto);
            }
        } finally {
            cleanUp(conn, null, stmt, rs);
        }
        // With no rows the result is an empty array, never null.
        return (ProdResSvcDto[]) relaList
                .toArray(new ProdResSvcDto[relaList.size()]);
    }

    public ProdResSvcDto[] selectProdResSvcByProdSvcType(Long prodId,
            String type) throws SQLException {
        String sqlStatement = " SELECT PPRSR.*,PM.NAME AS PROD_NAME,PRS.SVC_NAME AS RES_SVC_NAME FROM PM_PROD_RES_SVC_RELA PPRSR "
                + " JOIN PM_PRODUCT PM ON PM.ID=PPRSR.PRODUCT_ID "
                + " JOIN PM_RES_SVC PRS ON PRS.ID=PPRSR.RES_SVC_ID ";
        // type must not be null. "ele" or "cmb", in any letter case, adds an inner join that keeps
        // only resource services also present in that subtype table. Any other value adds no join
        // and gives the same rows as selectProdResSvcByProd.
        if (type.equalsIgnoreCase("ele"))
            sqlStatement += " JOIN PM_ELE_RES_SVC PERS ON PRS.ID=PERS.ID";
        if (type.equalsIgnoreCase("cmb"))
            sqlStatement += " JOIN PM_CMB_RES_SVC PCRS ON PRS.ID=PCRS.ID";

        sqlStatement += " WHERE PPRSR.PRODUCT_ID=?";
        // Prints the SQL, followed directly by the product ID, to standard output on every call.
        System.out.println(sqlStatement + prodId);
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int index = 1;
        ProdResSvcDto resultDto = null;
        List relaList = new ArrayList();
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sqlStatement);
            stmt.setLong(index++, prodId.longValue());
            rs = stmt.executeQuery();

            while (rs.next()) {
                // This row mapping repeats the one in selectProdResSvcByProd, defaults included,
                // so a change to one needs the same change in the other.
                resultDto = new ProdResSvcDto();
                resultDto.setProductId(new Long(rs.getLong("PRODUCT_ID")));
                resultDto.setResSvcId(new Long(rs.getLong("RES_SVC_ID")));
                resultDto.setIsFlag(rs.getString("IS_FLAG") == null ? "0" : rs
                        .getString("IS_FLAG"));
                resultDto.setResCnt(rs.getString("RES_CNT") == null ? "" : rs
                        .getString("RES_CNT"));
                if (rs.getString("CFG_SEQ") == null
                        || rs.getString("CFG_SEQ").equals("")) {
                    resultDto.setCfgSeq(new Long(0));
                } else {
                    resultDto.setCfgSeq(new Long(rs.getLong("CFG_SEQ")));
                }
                if (rs.getString("SVC_LEVEL") == null
                        || rs.getString("SVC_LEVEL").equals("")) {

                    resultDto.setSvcLevel(new Long(0));
                } else {
                    resultDto.setSvcLevel(new Long(rs.getLong("SVC_LEVEL")));
                }
                resultDto
                        .setSvcRela(rs.getString("SVC_RELA") == null ? ""
                                : rs.getString("SVC_RELA"));

                resultDto.setIsComputer(rs.getString("IS_COMPUTER") == null ? "0" : rs
                                .getString("IS_COMPUTER"));
                resultDto.setState(rs.getString("STATE"));
                resultDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                resultDto.setProductName(rs.getString("PROD_NAME"));
                resultDto.setResSvcName(rs.getString("RES_SVC_NAME"));
                resultDto.setId(new Long(rs.getString("ID")));
                relaList.add(resultDto);
            }
        } finally {
            cleanUp(conn, null, stmt, rs);
        }
        return (ProdResSvcDto[]) relaList
                .toArray(new ProdResSvcDto[relaList.size()]);
    }

    /**
     * Reads the link table alone, with no joins, so IDs are returned even without a matching
     * product or resource service. Duplicates are kept, and the list is empty when there is no
     * link.
     */
    public List selectResSvcsByProdId(Long APrdId) throws SQLException {
        String sqlStatement = "SELECT RES_SVC_ID FROM PM_PROD_RES_SVC_RELA WHERE PRODUCT_ID=?";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int index = 1;

        List result = new ArrayList();
        String resSvcId = null;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sqlStatement);
            stmt.setLong(index++, APrdId.longValue());
            rs = stmt.executeQuery();
            while (rs.next()) {
                resSvcId = rs.getString("RES_SVC_ID");
                result.add(resSvcId);
            }
            return result;
        } finally {
            // 关闭
            cleanUp(conn, null, stmt, rs);
        }

    }

    public List queryResSvcCatalog(Long parentId) throws SQLException {
        String sqlStatement = "SELECT * FROM PM_RES_SVC_CATALOG WHERE PARENT_ID=?";
        // A null parent selects top-level catalogs with IS NULL, since PARENT_ID=? bound to null
        // would match no row; in that case no parameter is bound.
        if (parentId == null) {
            sqlStatement = "SELECT * FROM PM_RES_SVC_CATALOG WHERE PARENT_ID is null";
        }
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        List result = new ArrayList();
        Map map = null;
        int intdex = 1;
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sqlStatement);
            if (parentId != null) {
                stmt.setLong(intdex++, parentId.longValue());
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                // Each row becomes a map holding only the ID and NAME columns, both as strings.
                map = new HashMap();
                map.put("ID", rs.getString("ID"));
                map.put("NAME", rs.getString("NAME"));
                result.add(map);
            }
            return result;
        } finally {
            // 关闭
            cleanUp(conn, null, stmt, rs);
        }
    }

    public ResSvcDto[] queryResSvcsByResSvcCatalogId(Long catalogId)
            throws SQLException {
        ResSvcDto[] resSvcDtoArr = null;
        // A null catalog ID returns null rather than an empty array, so callers must check for
        // null.
        if (catalogId == null) return resSvcDtoArr;
        String sqlStatement = " SELECT PRS.* FROM PM_RES_SVC PRS JOIN PM_RES_SVC_CATALOG_RELA PRSCR ON PRS.ID = PRSCR.RES_SVC_ID "
                + " WHERE PRSCR.CATALOG_ID = ? ";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        Map map = null;
        int index = 1;
        ResSvcDto resSvcDto = null;
        List resSvcList = new ArrayList();
        try {
            conn = getConnection();
            stmt = conn.prepareStatement(sqlStatement);
            stmt.setLong(index++, catalogId.longValue());
            rs = stmt.executeQuery();
            while (rs.next()) {
                resSvcDto = new ResSvcDto();

                resSvcDto.setId(new Long(rs.getLong("ID")));

                // Optional text columns are copied only when non-null; otherwise the DTO keeps its
                // own default.
                if (rs.getString("SVC_NAME") != null) {
                    resSvcDto.setSvcName(rs.getString("SVC_NAME"));
                }
                if (rs.getString("SVC_TYPE") != null) {
                    resSvcDto.setSvcType(rs.getString("SVC_TYPE"));
                }
                if (rs.getString("RES_SVC_CODE") != null) {
                    resSvcDto.setResSvcCode(rs.getString("RES_SVC_CODE"));
                }
                if (rs.getString("RM_CODE") != null) {
                    resSvcDto.setRmCode(rs.getString("RM_CODE"));
                }
                resSvcDto.setState(rs.getString("STATE"));
                resSvcDto.setStateDate(rs.getTimestamp("STATE_DATE"));
                resSvcList.add(resSvcDto);
            }
            // A catalog with no resource services gives an empty array.
            return (ResSvcDto[]) resSvcList.toArray(new ResSvcDto[resSvcList
                    .size()]);
        } finally {
            cleanUp(conn, null, stmt, rs);
        }
    }

    public Long queryProdResSvcRelaId() throws SQLException {
        Long relaId = new Long(0);
        try {
            // Takes the next value of the sequence named PM_PROD_RES_SVC_RELA; each call consumes
            // one value.
            relaId = new Long(SequenceGenerator.getSequenceValue(
                    "PM_PROD_RES_SVC_RELA", 9));
            return relaId;
        } catch (UOSException e) {
            // A UOSException is rethrown as SQLException carrying only its message, to fit the
            // exception that the interface declares.
            throw new SQLException(e.getMessage());
        }
    }
}
