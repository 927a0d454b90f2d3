package com.welvitor.oss.iip.ordersave;

import com.zterc.uos.helpers.DAOSysException;

public class StoreServiceOrderPackageFactory {
	/**
	 * Fixed implementation class. It is loaded by name, so callers depend only on the interface.
	 */
	private static final String className = "com.welvitor.oss.iip.ordersave.StoreServiceOrderPackageOracle";
    /**
     * Empty constructor - should never be called on the StoreServiceOrderPackageFactory class.
     */
    private StoreServiceOrderPackageFactory(){
    }

    /**
     * Fetch a StoreServiceOrderPackage object instance.
     * @return the object instance
     * @throws DAOSysException if instantiation failed
     */
    public static StoreServiceOrderPackage getDAO() throws DAOSysException {
    	Class classType = null;
        try {
            classType = Class.forName(className);
            // Builds a new instance on every call, which requires a public no-argument
            // constructor. Any failure, including a wrong type, keeps only the message and drops
            // the cause.
            return (StoreServiceOrderPackage)classType.newInstance();
        }catch(Exception e) {
            throw new DAOSysException(("StoreServiceOrderPackageFactory.getDAO: Exception while getting DAO type : \n") + e.getMessage());
        }
    }
}
