/*
 * Empty subclass that gives the factory a class to load under the SQLServer suffix.
 */
package com.welvitor.iom.product.dao.costcumulate;

public class CostCumulateDAOSQLServer extends CostCumulateDAOImpl {

}
