package com.welvitor.iom.orderdesign.dao.eomsorderdoc;

import com.welvitor.iom.orderdesign.dao.IomDocDAO;

/**
 * Access to stored documents in EOMS_ORDER_DOC; the same data access as IomDocDAO.
 */
public interface EomsOrderDocDAO extends IomDocDAO {
}
