/*
 * Adds nothing; every DAO operation comes unchanged from AssistOrderDAOImpl.
 */
package com.welvitor.iom.order.dao.assistorder;

public class AssistOrderDAOOracle extends AssistOrderDAOImpl {
}
