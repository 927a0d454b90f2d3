/*
 * Oracle variant, taking all of its behaviour unchanged from DataTypeDAOSQLServer.
 */
package com.welvitor.iom.orderdesign.dao.datatype;

public class DataTypeDAOOracle extends DataTypeDAOSQLServer {

}
