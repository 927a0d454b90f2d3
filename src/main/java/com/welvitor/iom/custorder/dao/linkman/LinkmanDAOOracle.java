package com.welvitor.iom.custorder.dao.linkman;

/**
 * Adds nothing to LinkmanDAOImpl; it gives the factory a loadable name.
 */
public class LinkmanDAOOracle  extends LinkmanDAOImpl{
}
