/*
 * Uses every ResAssignDAOImpl operation unchanged, including its EMPTY_BLOB and DBMS_LOB SQL.
 */
package com.welvitor.iom.product.dao.resassign;

/**
 * 资源分配操作Dao类
 */
public class ResAssignDAOOracle extends ResAssignDAOImpl {

    public ResAssignDAOOracle() {
        super();
    }
}
