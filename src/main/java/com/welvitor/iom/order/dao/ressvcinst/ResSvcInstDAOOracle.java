/*
 * Empty subclass the factory loads by name; all behaviour comes from ResSvcInstDAOImpl.
 */
package com.welvitor.iom.order.dao.ressvcinst;

public class ResSvcInstDAOOracle
    extends ResSvcInstDAOImpl
{

}
