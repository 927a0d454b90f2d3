/*
 * Empty subclass of TacheDAOImpl that adds no SQL of its own.
 */
package com.welvitor.iom.tache.dao.tache;

public class TacheDAOSybase extends TacheDAOImpl {

}
