package com.welvitor.iom.orderdesign.dao.eomsorderdoc;

import com.welvitor.iom.orderdesign.dao.IomDocDAOOracle;

/**
 * Oracle variant loaded by EomsOrderDocDAOFactory; the data access is IomDocDAOOracle's.
 */
public class EomsOrderDocDAOOracle extends IomDocDAOOracle implements EomsOrderDocDAO {
}
