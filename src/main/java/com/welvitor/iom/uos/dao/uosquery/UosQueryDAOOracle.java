/*
 * Oracle variant that inherits every query from UosQueryDAOImpl unchanged.
 */
package com.welvitor.iom.uos.dao.uosquery;

public class UosQueryDAOOracle extends UosQueryDAOImpl
{
}
