/*
 * Reads and writes product data in PM_PRODUCT and its linked tables: group types, group
 * membership, independent and dependent product rows, product relations, and links to services.
 * Each method opens its own connection from getConnection, binds parameters in placeholder order,
 * and runs one statement or one batch. Each method releases the connection and statement through
 * cleanUp in a finally block, so they are released even when the statement throws. The class holds
 * no fields, so calls share nothing but the database; callers must choose the order of calls
 * across tables. A group type row is found by PROD_ID, and its PROD_GROUP_TYPE value is then used
 * as the ID in PM_INDEP_PROD and PM_DEPEND_PROD and as the group key in PM_PROD_GROUP_COMP.
 */
package com.welvitor.iom.product.dao.product;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.dto.ProdGroupCompDto;
import com.welvitor.iom.product.dto.ProdGroupTypeDto;
import com.welvitor.iom.product.dto.ProductDto;
import com.welvitor.iom.product.dto.ServiceDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductDAOImpl extends AbstractDAOImpl implements ProductDAO {
    public ProductDAOImpl() {
    }

    /**
     * Always returns a non-null ProductDto. When no row has this ID, every field of the DTO stays
     * unset. Only name, code, alias, type, CRM id, operator, edition and catalog are copied from
     * the row. The id comes from the argument rather than from the ID column. A null prodId throws
     * NullPointerException at binding, and cleanUp still runs.
     */
    public ProductDto selectProduct(Long prodId) throws SQLException {
        String sql = "SELECT ID,NAME,CODE,PROD_ALIAS,TYPE_ID,CODE,CRM_PROD_ID,OPERATOR_ID,EDITION, CATALOG_ID,STATE,STATE_DATE,COMMENTS FROM PM_PRODUCT WHERE ID=? ";
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        int count = 1;
        ProductDto prod = new ProductDto();

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setLong(count++, prodId.longValue());
            rs = st.executeQuery();
            // ID is the primary lookup, so only the first row is read.
            if(rs.next()) {
                prod.setId(prodId);
                prod.setName(rs.getString("NAME"));
                prod.setCode(rs.getString("CODE"));
                prod.setProdAlias(rs.getString("PROD_ALIAS"));
                prod.setTypeId(rs.getString("TYPE_ID"));
                prod.setCrmProdId(rs.getString("CRM_PROD_ID"));
                prod.setOperatorId(rs.getString("OPERATOR_ID"));
                prod.setEdition(rs.getString("EDITION"));
                // The column is read as an object so a SQL NULL reaches LongUtils.valueOf; getLong
                // would turn it into 0.
                prod.setCatalogId(LongUtils.valueOf(rs.getObject("CATALOG_ID")));
                
            }
        } finally {
            this.cleanUp(conn, null, st, rs);
        }

        return prod;
    }

    /**
     * Returns null when no product carries this CRM id. When several do, the first row returned is
     * used, and with no ORDER BY the database decides which row that is.
     */
    public Long selectProductByCrmId(String crmProdId) throws SQLException {
        String sql = "SELECT ID FROM PM_PRODUCT WHERE CRM_PROD_ID=?";
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        int count = 1;
        Long id = null;
        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setString(count++, crmProdId);
            rs = st.executeQuery();
            if(rs.next()) {
                // getLong maps a NULL ID to 0, so this branch never yields null.
                id = new Long(rs.getLong("ID"));
            }
        } finally {
            this.cleanUp(conn, null, st, rs);
        }

        return id;
    }

    /**
     * Returns null when the product has no group type row; otherwise only the first matching row
     * is mapped.
     */
    public ProdGroupTypeDto selectProdGroupType(long prodId) throws SQLException {
        String sql = "SELECT PROD_GROUP_TYPE,PROD_GROUP_TYPE_NAME,COMMENTS,PROD_ID FROM PM_PROD_GROUP_TYPE WHERE PROD_ID=? ";
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        int count = 1;
        ProdGroupTypeDto prodGrpType = null;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setLong(count++, prodId);
            rs = st.executeQuery();
            if(rs.next()) {
                prodGrpType = new ProdGroupTypeDto();
                prodGrpType.setProdGroupType(new Long(rs.getLong("PROD_GROUP_TYPE")));
                prodGrpType.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
                prodGrpType.setComments(rs.getString("COMMENTS"));
                prodGrpType.setProdId(new Long(rs.getLong("PROD_ID")));
            }
        } finally {
            this.cleanUp(conn, null, st, rs);
        }

        return prodGrpType;
    }

    /**
     * Lists the id and name of each product that is a member of the given group type. It returns
     * an empty array, not null, when the group has no members.
     */
    public ProductDto[] selectProdGroupComp(long prodGrpType) throws SQLException {
        String sql = "SELECT ID,NAME FROM PM_PROD_GROUP_COMP PPGC JOIN PM_PRODUCT PP ON PPGC.PROD_ID=PP.ID WHERE PPGC.PROD_GROUP_TYPE=? ";
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        ProductDto[] prodComp = null;
        ArrayList array = new ArrayList();
        int count = 1;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setLong(count++, prodGrpType);
            rs = st.executeQuery();
            while(rs.next()) {
                ProductDto prod = new ProductDto();
                prod.setId(new Long(rs.getLong("ID")));
                prod.setName(rs.getString("NAME"));
                array.add(prod);
            }
        } finally {
            this.cleanUp(conn, null, st, rs);
        }

        // The array is sized from the list, so toArray fills it in place with the rows in the
        // order they were read.
        prodComp = (ProductDto[])array.toArray(new ProductDto[array.size()]);
        return prodComp;
    }

    /**
     * The new row's STATE is fixed to the literal '10A' and its STATE_DATE to the current time. A
     * null id or catalog id is stored as a NUMERIC NULL rather than causing an unboxing error.
     */
    public void insertProd(ProductDto prod) throws SQLException, RequiredException, TooLongException {
        String sql = "INSERT INTO PM_PRODUCT(ID,NAME,PROD_ALIAS,TYPE_ID,CODE,CRM_PROD_ID,OPERATOR_ID,EDITION,"
            + "CATALOG_ID,STATE,STATE_DATE,COMMENTS)"
            + "         VALUES(?,?,?,?,?,?,?,?,?,'10A',?,?)";

        Connection conn = null;
        PreparedStatement st = null;
        int count = 1;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            Date date = new Date();
            // The setNull branch still advances count, so every later value stays at its own
            // placeholder position.
            if(prod.getId() != null) {
                st.setLong(count++, prod.getId().longValue());
            } else {
                st.setNull(count++, Types.NUMERIC);
            }
            st.setString(count++, prod.getName());
            st.setString(count++, prod.getProdAlias());
            st.setString(count++, prod.getTypeId());
			st.setString(count++, prod.getCode());
            st.setString(count++, prod.getCrmProdId());
            st.setString(count++, prod.getOperatorId());
            st.setString(count++, prod.getEdition());
            if(prod.getCatalogId() != null) {
                st.setLong(count++, prod.getCatalogId().longValue());
            } else {
                st.setNull(count++, Types.NUMERIC);
            }
            // This is the tenth placeholder, STATE_DATE, because STATE is written as a literal in
            // VALUES and takes no parameter.
            st.setTimestamp(count++, DateUtilities.dateToTimeStamp(date));
            st.setString(count++, prod.getComments());
            st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }

    }

    /**
     * Inserts the independent-product row, using the group type value as its ID.
     */
    public void insertIndepProd(long prodGrpType, Param[] prodparms) throws SQLException, RequiredException, TooLongException {
        String sql = "INSERT INTO PM_INDEP_PROD(ID,ENDTOEND_FLAG) VALUES(?,?)";
        String endToEndFlag = null;
        Connection conn = null;
        PreparedStatement st = null;
        int count = 1;
        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setLong(count++, prodGrpType);
            // Only the first value of the ENDTOEND_FLAG parameter counts. A null or
            // whitespace-only value leaves the flag null, so SQL NULL is stored. Any other value
            // is stored untrimmed, for example " Y " stays " Y ".
            if(Param.findParam(prodparms, "ENDTOEND_FLAG").getParamValues()[0] != null && !Param.findParam(prodparms, "ENDTOEND_FLAG").getParamValues()[0].trim().equals("")) {
                endToEndFlag = Param.findParam(prodparms, "ENDTOEND_FLAG").getParamValues()[0];
            }

            st.setString(count++, endToEndFlag);
            st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }

    }

    /**
     * Inserts the dependent-product row, keyed by the group type value. The DEPEND_PROD_TYPE
     * parameter follows the same rule as the flag in insertIndepProd: a null or blank first value
     * is stored as NULL.
     */
    public void insertDependProd(long prodGrpType, Param[] prodparms) throws SQLException, RequiredException, TooLongException {
        String sql = "INSERT INTO PM_DEPEND_PROD(ID,DEPEND_PROD_TYPE) VALUES(?,?)";
        String dependProdType = null;
        Connection conn = null;
        PreparedStatement st = null;
        int count = 1;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setLong(count++, prodGrpType);
            if(Param.findParam(prodparms, "DEPEND_PROD_TYPE").getParamValues()[0] != null && !Param.findParam(prodparms, "DEPEND_PROD_TYPE").getParamValues()[0].trim().equals("")) {
                dependProdType = Param.findParam(prodparms, "DEPEND_PROD_TYPE").getParamValues()[0];
            }

            st.setString(count++, dependProdType);
            st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }

    }

    /**
     * Null Long fields are bound as NUMERIC NULL. Both setNull branches still advance count, which
     * keeps name and comments in placeholders 2 and 3.
     */
    public void insertProdGroupType(ProdGroupTypeDto prodGrpType) throws SQLException, RequiredException, TooLongException {
        String sql = "INSERT INTO PM_PROD_GROUP_TYPE(PROD_GROUP_TYPE,PROD_GROUP_TYPE_NAME,COMMENTS,PROD_ID) VALUES(?,?,?,?)";
        Connection conn = null;
        PreparedStatement st = null;
        int count = 1;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            if(prodGrpType.getProdGroupType() != null) {
                st.setLong(count++, prodGrpType.getProdGroupType().longValue());
            } else {
                st.setNull(count++, Types.NUMERIC);
            }
            st.setString(count++, prodGrpType.getProdGroupTypeName());
            st.setString(count++, prodGrpType.getComments());
            if(prodGrpType.getProdId() != null) {
                st.setLong(count++, prodGrpType.getProdId().longValue());
            } else {
                st.setNull(count++, Types.NUMERIC);
            }
            st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }

    }

    /**
     * Adds one batched row per entry in getProdIds, and every row uses the same group type.
     * Placeholders are set by fixed index, so each addBatch captures a full set of parameters.
     */
    public void insertProdGroupComp(ProdGroupCompDto prodGrpTypeComp) throws SQLException {
        String sql = "INSERT INTO PM_PROD_GROUP_COMP(PROD_GROUP_TYPE,PROD_ID,MAIN_FLAG) VALUES(?,?,?)";
        String mainFlag = "0";
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            for(int i = 0; i < prodGrpTypeComp.getProdIds().length; ++i) {
                st.setLong(1, prodGrpTypeComp.getProdGroupType());
                st.setLong(2, prodGrpTypeComp.getProdIds()[i]);
                // When getMainProdId is null, mainFlag keeps its initial "0", so no row is marked
                // as main. Otherwise only the id equal to it gets "1". For ids {7, 9} with main 9,
                // the flags are "0" and then "1".
                if(prodGrpTypeComp.getMainProdId() != null) {
                    if(prodGrpTypeComp.getProdIds()[i].longValue() == prodGrpTypeComp.getMainProdId().longValue()) {
                        mainFlag = "1";
                    } else {
                        mainFlag = "0";
                    }
                }

                st.setString(3, mainFlag);
                st.addBatch();
            }

            // The whole batch is sent in a single call after the loop.
            st.executeBatch();
        } finally {
            this.cleanUp(conn, null, st, null);
        }

    }

    /**
     * Overwrites the editable columns and sets STATE_DATE to now. CRM_PROD_ID, CATALOG_ID and
     * STATE are left unchanged. It returns the update count, which is 0 when no product has this
     * id.
     */
    public int updateProd(ProductDto prod) throws SQLException, RequiredException, TooLongException {
        String sql = "UPDATE PM_PRODUCT SET NAME=?,PROD_ALIAS=?,TYPE_ID=?,CODE=?,OPERATOR_ID=?,EDITION=?,STATE_DATE=?,COMMENTS=? WHERE ID=?";
        Connection conn = null;
        PreparedStatement st = null;
        int count = 1;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            // The WHERE id is bound first by explicit index 9, so count still begins at 1 for the
            // eight SET values.
            st.setLong(9, prod.getId().longValue());
            st.setString(count++, prod.getName());
            st.setString(count++, prod.getProdAlias());
            st.setString(count++, prod.getTypeId());
            st.setString(count++, prod.getCode());
            st.setString(count++, prod.getOperatorId());
            st.setString(count++, prod.getEdition());
            st.setTimestamp(count++, DateUtilities.dateToTimeStamp(new Date()));
            st.setString(count++, prod.getComments());
            return st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }
    }

    /**
     * Uses the same blank-to-NULL rule for ENDTOEND_FLAG as insertIndepProd and returns the number
     * of rows updated.
     */
    public int updateIndepProd(long prodGrpType, Param[] prodparms) throws SQLException, RequiredException, TooLongException {
        String sql = "UPDATE PM_INDEP_PROD SET ENDTOEND_FLAG=? WHERE ID=?";
        String endToEndFlag = null;
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            if(Param.findParam(prodparms, "ENDTOEND_FLAG").getParamValues()[0] != null && !Param.findParam(prodparms, "ENDTOEND_FLAG").getParamValues()[0].trim().equals("")) {
                endToEndFlag = Param.findParam(prodparms, "ENDTOEND_FLAG").getParamValues()[0];
            }

            st.setString(1, endToEndFlag);
            st.setLong(2, prodGrpType);
            return st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }
    }

    /**
     * Uses the same blank-to-NULL rule for DEPEND_PROD_TYPE as insertDependProd and returns the
     * number of rows updated.
     */
    public int updateDependProd(long prodGrpType, Param[] prodparms) throws SQLException, RequiredException, TooLongException {
        String sql = "UPDATE PM_DEPEND_PROD SET DEPEND_PROD_TYPE=? WHERE ID=?";
        String dependProdType = null;
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            if(Param.findParam(prodparms, "DEPEND_PROD_TYPE").getParamValues()[0] != null && !Param.findParam(prodparms, "DEPEND_PROD_TYPE").getParamValues()[0].trim().equals("")) {
                dependProdType = Param.findParam(prodparms, "DEPEND_PROD_TYPE").getParamValues()[0];
            }

            st.setString(1, dependProdType);
            st.setLong(2, prodGrpType);
            return st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }
    }

    /**
     * The row is matched by PROD_ID, not by PROD_GROUP_TYPE, so the group type value itself is
     * never changed here. getProdId must be non-null, or longValue throws.
     */
    public int updateProdGroupType(ProdGroupTypeDto prodGrpType) throws SQLException, RequiredException, TooLongException {
        String sql = "UPDATE PM_PROD_GROUP_TYPE SET PROD_GROUP_TYPE_NAME=?,COMMENTS=? WHERE PROD_ID=?";
        Connection conn = null;
        PreparedStatement st = null;
        int count = 1;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setString(count++, prodGrpType.getProdGroupTypeName());
            st.setString(count++, prodGrpType.getComments());
            st.setLong(count++, prodGrpType.getProdId().longValue());
            return st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }
    }

    /**
     * Removes every member row of the group type at once.
     */
    public void deleteProdGroupComp(long prodGrpType) throws SQLException, RequiredException, TooLongException {
        String sql = "DELETE FROM PM_PROD_GROUP_COMP WHERE PROD_GROUP_TYPE=?";
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setLong(1, prodGrpType);
            st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }

    }

    /**
     * Deletes the group type row or rows that belong to the product.
     */
    public void deleteProdGroupType(long prodId) throws SQLException, RequiredException, TooLongException {
        String sql = "DELETE FROM PM_PROD_GROUP_TYPE WHERE PROD_ID=?";
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setLong(1, prodId);
            st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }

    }

    /**
     * The ID here is the group type value used in insertDependProd.
     */
    public void deleteDependProd(long prodGrpType) throws SQLException, RequiredException, TooLongException {
        String SQL = "DELETE FROM PM_DEPEND_PROD WHERE ID=?";
        Connection conn = null;
        PreparedStatement st = null;
        try {
            conn = this.getConnection();
            st = conn.prepareStatement(SQL);
            st.setLong(1, prodGrpType);
            st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }

    }

    /**
     * The ID here is the group type value used in insertIndepProd.
     */
    public void deleteIndepProd(long prodGrpType) throws SQLException, RequiredException, TooLongException {
        String SQL = "DELETE FROM PM_INDEP_PROD WHERE ID=?";
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(SQL);
            st.setLong(1, prodGrpType);
            st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }
    }

    /**
     * Removes relations on both sides, so the product is cleared whether it appears as A or as B.
     */
    public void deleteProdRela(long prodId) throws SQLException, RequiredException, TooLongException {
        String sql = "DELETE FROM PM_PROD_RELA WHERE PROD_A_ID=? OR PROD_B_ID=?";
        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setLong(1, prodId);
            st.setLong(2, prodId);
            st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }
    }

    /**
     * Batches one relation for each entry in products, all with prodA on the A side and the same
     * relType.
     */
    public void addProdRela(ProductDto prodA, ProductDto[] products, String relType) throws SQLException {
        // An empty array returns before any connection is opened.
        if(products.length == 0) {
            return;
        }
        String sql = "INSERT INTO PM_PROD_RELA(PROD_A_ID,PROD_B_ID,PROD_REL_TYPE_ID) VALUES(?,?,?)";

        Connection conn = null;
        PreparedStatement st = null;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);

            for(int i = 0; i < products.length; ++i) {
                int i1 = 1;
                st.setLong(i1++, prodA.getId().longValue());
                st.setLong(i1++, products[i].getId().longValue());
                st.setString(i1++, relType);
                st.addBatch();
            }

            st.executeBatch();
        } finally {
            this.cleanUp(conn, null, st, null);
        }
    }

    /**
     * Soft delete: the row stays in the table with STATE '10X' and a fresh STATE_DATE. It returns
     * the number of rows changed, which is 0 for an unknown id.
     */
    public int deleteProd(long prod) throws SQLException, RequiredException, TooLongException {
        String sql = "UPDATE PM_PRODUCT SET STATE='10X',STATE_DATE=? WHERE ID=?";
        Connection conn = null;
        PreparedStatement st = null;
        int count = 1;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setTimestamp(count++, DateUtilities.dateToTimeStamp(new Date()));
            st.setLong(count++, prod);
            return st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }
    }

    /**
     * Changes only CATALOG_ID. Both the catalog id and the id must be non-null, because they are
     * unboxed with longValue.
     */
    public void modProd(ProductDto prod) throws SQLException {
        String sql = "UPDATE PM_PRODUCT SET CATALOG_ID=? WHERE ID=?";

        Connection conn = null;
        PreparedStatement st = null;
        int count = 1;

        try {
            conn = this.getConnection();
            st = conn.prepareStatement(sql);
            st.setLong(count++, prod.getCatalogId().longValue());
            st.setLong(count++, prod.getId().longValue());
            st.executeUpdate();
        } finally {
            this.cleanUp(conn, null, st, null);
        }

    }

	/**
	 * Returns the ids of services linked to products whose name contains prdName. The LEFT JOIN
	 * with the IS NULL test drops any service that has a PM_SERVICE_COMBINATION row. With no
	 * DISTINCT, a service linked to two matching products is listed twice.
	 */
	public Long[] selectServiceByPrdName(String prdName) throws SQLException {
		String SQL="SELECT PS.ID,PS.NAME,PS.CODE,PRD.NAME FROM PM_SERVICE PS"
			+ " JOIN PM_SERVICE_WITH_PRODUCT PSWP ON PSWP.ID = PS.ID"
			+ " JOIN PM_PRODUCT PRD ON PSWP.PRO_ID =PRD.ID"
			+ " LEFT JOIN PM_SERVICE_COMBINATION PSC ON PSC.ID=PS.ID"
			+ " WHERE PSC.ID IS NULL AND PRD.NAME LIKE ?";
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        ArrayList array = new ArrayList();
        int count = 1;
        try {
            conn = this.getConnection();
            st = conn.prepareStatement(SQL);
            // Wraps the text in % wildcards, so "net" becomes "%net%". Any % or _ inside prdName
            // also acts as a wildcard, and a null prdName becomes the text "null".
            st.setString(count++,new StringBuffer().append("%").append(prdName).append("%").toString());
            rs = st.executeQuery();
            while(rs.next()) {
            	// Only one selected column is named ID (PS.ID), so this reads the service id. Null
            	// results are skipped.
            	Long serviceId=LongUtils.valueOf(rs.getObject("ID"));
            	if(serviceId!=null){
                	array.add(serviceId);            		
            	}
            }
        } finally {
            this.cleanUp(conn, null, st, rs);
        }
        Long[] serviceId = (Long[])array.toArray(new Long[array.size()]);
        return serviceId;
	}
	
	/**
	 * Uses the same service filter as selectServiceByPrdName, but matches the product by exact id
	 * instead of a name pattern.
	 */
	public Long[] selectServiceByPrdId(Long prodId) throws SQLException {
		String SQL="SELECT PS.ID,PS.NAME,PS.CODE,PRD.NAME FROM PM_SERVICE PS"
			+ " JOIN PM_SERVICE_WITH_PRODUCT PSWP ON PSWP.ID = PS.ID"
			+ " JOIN PM_PRODUCT PRD ON PSWP.PRO_ID =PRD.ID"
			+ " LEFT JOIN PM_SERVICE_COMBINATION PSC ON PSC.ID=PS.ID"
			+ " WHERE PSC.ID IS NULL AND PRD.ID = ?";
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        ArrayList array = new ArrayList();
        int count = 1;
        try {
            conn = this.getConnection();
            st = conn.prepareStatement(SQL);
            st.setLong(count++, prodId.longValue());
            rs = st.executeQuery();
            while(rs.next()) {
            	Long serviceId=LongUtils.valueOf(rs.getObject("ID"));
            	if(serviceId!=null){
                	array.add(serviceId);            		
            	}
            }
        } finally {
            this.cleanUp(conn, null, st, rs);
        }
        Long[] serviceId = (Long[])array.toArray(new Long[array.size()]);
        return serviceId;
	}

	/**
	 * Returns true when at least one PM_SERVICE_WITH_PRODUCT row points at the product. COUNT(*)
	 * always returns one row, so a count of 0 gives false.
	 */
	public boolean isReferencedTheProd(Long prodId) throws SQLException {
		boolean isReferenced = false;
		String SQL = "SELECT COUNT(*) FROM PM_SERVICE_WITH_PRODUCT WHERE PRO_ID=?";
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        int count = 1;
		try {
			conn = this.getConnection();
			st = conn.prepareStatement(SQL);
			st.setLong(count++, prodId.longValue());
			rs = st.executeQuery();
			if(rs.next()) {
				int rowCount = rs.getInt(1);
				if (rowCount != 0) {
					isReferenced = true;
				}
			}
		} finally {
			this.cleanUp(conn, null, st, null);
		}
		return isReferenced;
	}

	/**
	 * Returns the names of active ('10A') services that have no UOS_PACKAGE_APPLY_RULE row; ids
	 * are not returned. DISTINCT applies to the id and name together, so two services that share a
	 * name both appear.
	 */
	public String[] qryServiceNoRule() throws SQLException {
	       String SQL="SELECT DISTINCT PS2.ID,PS2.NAME FROM PM_SERVICE PS2 WHERE PS2.ID NOT IN ( SELECT PS.ID FROM PM_SERVICE PS , UOS_PACKAGE_APPLY_RULE UPAR WHERE PS.ID = UPAR.SERVICE_ID ) AND PS2.STATE='10A'" ;
	        Connection conn = null;
	        PreparedStatement st = null;
	        ResultSet rs = null;
	        ArrayList array = new ArrayList();
	        try {
	            conn = this.getConnection();
	            st = conn.prepareStatement(SQL);
	            rs = st.executeQuery();
	            while(rs.next()) {
	            	String serviceName=rs.getString("NAME");
	            	if(serviceName!=null){
	                	array.add(serviceName);            		
	            	}
	            }
	            // The return sits inside try, so the finally block runs cleanUp after the array
	            // has been built.
	            String[] serviceNames = (String[])array.toArray(new String[0]);
	            return serviceNames;
	        } finally {
	            this.cleanUp(conn, null, st, null);
	        }		
	}

	/**
	 * Lists services with at least one apply rule that is not an area-matching rule on an active
	 * package. The filter works per rule, not per service. For example, service S with rule R1
	 * (area 5, package state '10A') and rule R2 (area 7) is still returned for areaId 5, because
	 * R2 survives.
	 */
	public List qrySerNoProceByAreaId(Long areaId) throws SQLException  {
		
		List serLst = new ArrayList();
		
		StringBuffer sb = new StringBuffer("SELECT DISTINCT PS.ID,PS.NAME FROM UOS_PACKAGE_APPLY_RULE UPAR");
		sb.append(" JOIN PM_SERVICE PS ON PS.ID = UPAR.SERVICE_ID");
		sb.append(" WHERE UPAR.ID NOT IN( ");
		sb.append(" SELECT UPAR2.ID FROM UOS_PACKAGE_APPLY_RULE UPAR2 JOIN UOS_PACKAGE UP ");
		sb.append(" ON UPAR2.PACKAGEID = UP.PACKAGEID");
		sb.append(" WHERE UPAR2.AREA_ID =? AND UP.STATE ='10A'");
		sb.append(" )");

        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
        	int count = 1 ;
            conn = this.getConnection();
            st = conn.prepareStatement(sb.toString());
            // areaId is unboxed here, so null throws NullPointerException.
            st.setLong(count++, areaId);
            rs = st.executeQuery();

            while(rs.next()) {
            	ServiceDto service = new ServiceDto();
            	// The ID is read as text and parsed with Long.valueOf. A NULL or non-integer value
            	// throws NumberFormatException.
            	service.setId(Long.valueOf(rs.getString("ID")));
            	service.setName(rs.getString("NAME"));
            	serLst.add(service);
            }
        } finally {
            this.cleanUp(conn, null, st, null);
        }
        return serLst ;
	}

}
