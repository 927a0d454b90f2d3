/*
 * Empty subclass of TacheDAOImpl; every query and update is inherited without change.
 */
package com.welvitor.iom.tache.dao.tache;

public class TacheDAOSQLServer extends TacheDAOImpl {

}
