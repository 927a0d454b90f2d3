/*
 * Creates a record from a ProjMgrDto. It takes a new id from the DAO, stamps the id on the dto,
 * inserts the row and returns the id.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAO;
import com.welvitor.iom.order.dao.projmanager.ProjMgrDAOFactory;
import com.welvitor.iom.order.dto.ProjMgrDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ProjManager {
  private static Logger log = Logger.getLogger(
      ProjManager.class.getName());

  public ProjManager() {
  }

  public Long insertProjMgr(ProjMgrDto dto) throws
      OrderManagerException, UOSException {
    ProjMgrDAO dao = ProjMgrDAOFactory.getDAO();
    Long id;
    try {
      // The id must be set on the dto before the insert so that the stored row carries it.
      id = dao.queryProjMgrId();

      dto.setId(id);

      dao.insertPMOrder(dto);
      return id;
    }
    catch (SQLException ex) {
      // Both catch blocks only log the message and fall through to -1, so any failure returns -1
      // instead of throwing. This includes a null dto failing at setId, and any id already fetched
      // is discarded.
      log.error(ex.getMessage());
    }
    catch (Exception ex) {
      log.error(ex.getMessage());
    }

    // -1 signals that the record could not be created
    return new Long( -1);

  }
}
