package com.welvitor.iom.product.dao.indepprodinst;

/**
 *  数据库访问对象：IndepProdInstDAOSQLServer
 *
 */

public class IndepProdInstDAOSQLServer extends IndepProdInstDAOImpl {

}
