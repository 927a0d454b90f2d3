/*
 * Oracle variant; inherits every query and statement unchanged from the JDBC implementation.
 */
package com.welvitor.iom.tache.dao.returnreasonrestype;

public class ReturnReasonResTypeDAOOracle extends ReturnReasonResTypeDAOImpl {

    public ReturnReasonResTypeDAOOracle() {
    }
}
