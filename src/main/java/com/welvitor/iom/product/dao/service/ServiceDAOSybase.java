/*
 * Adds nothing; lets the factory resolve this database-type name to the shared insert.
 */
package com.welvitor.iom.product.dao.service;

public class ServiceDAOSybase extends ServiceDAOImpl{

}
