/*
 * Oracle variant loaded by the factory, inheriting every ReturnReasonDAOImpl method unchanged.
 */
package com.welvitor.iom.tache.dao.returnreason;

public class ReturnReasonDAOOracle  extends ReturnReasonDAOImpl {
}
