/*
 * Adds nothing; every DAO operation comes unchanged from AssistOrderDAOImpl.
 */
package com.welvitor.iom.order.dao.assistorder;

public class AssistOrderDAOSQLServer extends AssistOrderDAOImpl {
}
