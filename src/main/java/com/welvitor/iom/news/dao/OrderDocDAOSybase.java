/*
 * Adds nothing to OrderDocDAOSQLServer, inheriting all its SQL and BLOB handling.
 */
package com.welvitor.iom.news.dao;

public class OrderDocDAOSybase extends OrderDocDAOSQLServer {
}
