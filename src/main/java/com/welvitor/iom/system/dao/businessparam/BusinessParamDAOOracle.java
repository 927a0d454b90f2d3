/*
 * Inherits every BusinessParamDAOImpl method unchanged; the factory creates it by name.
 */
package com.welvitor.iom.system.dao.businessparam;

public class BusinessParamDAOOracle extends BusinessParamDAOImpl{
	public BusinessParamDAOOracle() {
	}
}
