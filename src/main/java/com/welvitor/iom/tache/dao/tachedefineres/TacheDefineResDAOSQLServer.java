/*
 * SQL Server variant chosen by the factory; it inherits all SQL unchanged.
 */
package com.welvitor.iom.tache.dao.tachedefineres;

public class TacheDefineResDAOSQLServer extends TacheDefineResDAOImpl {

}
