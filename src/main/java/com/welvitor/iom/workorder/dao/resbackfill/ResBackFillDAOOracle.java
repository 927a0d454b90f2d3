package com.welvitor.iom.workorder.dao.resbackfill;

/**
 * Oracle variant the factory loads by suffix; inherits everything from ResBackFillDAOImpl.
 */
public class ResBackFillDAOOracle extends ResBackFillDAOImpl{
	public ResBackFillDAOOracle() {
		super();
	}

}
