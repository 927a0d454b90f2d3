/*
 * Empty subclass of TacheDAOImpl, so it runs exactly the inherited JDBC statements.
 */
package com.welvitor.iom.tache.dao.tache;

public class TacheDAOOracle extends TacheDAOImpl {

}
