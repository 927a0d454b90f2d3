package com.welvitor.iom.system.dao.businessobj;

/**
 * Oracle Data Access Object implementation for PB_BUSINESS_OBJ.
 */
public class BusinessObjDAOOracle extends BusinessObjDAOImpl {

    /**
     * Needed for the factory, which creates this class reflectively through its no-arg
     * constructor.
     */
    public BusinessObjDAOOracle() {
        super();
    }

}
