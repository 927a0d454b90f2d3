/*
 * Chosen by MigrateOrderDAOFactory for the Oracle suffix; it adds nothing to MigrateOrderDAOImpl.
 */
package com.welvitor.iom.order.dao.migrateorder;

public class MigrateOrderDAOOracle extends MigrateOrderDAOImpl {

}
