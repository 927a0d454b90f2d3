/*
 * Writes one auto-tache configuration row back to WO_AUTO_TACHE_CONFIG. The row is located by
 * tache id and its previous outside system, so the outside system itself can be changed. The
 * connection comes from the inherited getConnection and is released by cleanUp in the finally
 * block, whether the update succeeds or throws.
 */
package com.welvitor.iom.workconfig.dao.autotacheconfig;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.workconfig.dto.AutoTacheConfigDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class AutoTacheConfigDAOImpl extends AbstractDAOImpl
  implements AutoTacheConfigDAO
{
  public void update(AutoTacheConfigDto autotacheconfigdto)
    throws SQLException
  {
    // The ten placeholders are filled strictly in order by the incrementing index, so adding or
    // reordering a column means moving its bind to the matching position.
    String sql = "UPDATE WO_AUTO_TACHE_CONFIG SET OUT_SYSTEM = ?,BUSINESS_OBJ_ID = ?,CALL_TYPE = ?,IS_AUTOMATIC_RETURN = ?,MESSAGE_QUEUE_ID =?, TIMING_COMMENTS =?,IS_AUTO_MANUAL =?,IS_REVERSE_AUTOMATIC_RETURN =?WHERE  TACHE_ID = ? AND OUT_SYSTEM = ?";
    int index = 1;
    Connection con = null;
    PreparedStatement cs = null;
    try
    {
      con = getConnection();
      cs = con.prepareStatement(sql);
      cs.setString(index++, autotacheconfigdto.getOUT_SYSTEM());
      cs.setLong(index++, new Long(autotacheconfigdto.getBUSINESS_OBJ_ID()).longValue());
      cs.setString(index++, autotacheconfigdto.getCALL_TYPE());
      cs.setString(index++, autotacheconfigdto.getIS_AUTOMATIC_RETURN());
      // A null message queue id or timing comment is bound as SQL NULL.
      if (autotacheconfigdto.getMESSAGE_QUEUE_ID() == null)
        cs.setNull(index++, Types.NUMERIC);
      else {
        cs.setString(index++, autotacheconfigdto.getMESSAGE_QUEUE_ID());
      }
      if (autotacheconfigdto.getTIMING_COMMENTS() == null)
        cs.setNull(index++, Types.VARCHAR);
      else {
        cs.setString(index++, autotacheconfigdto.getTIMING_COMMENTS());
      }
      cs.setString(index++, autotacheconfigdto.getIS_AUTO_MANUAL());
      cs.setString(index++, autotacheconfigdto.getIS_REVERSE_AUTOMATIC_RETURN());
      cs.setLong(index++, new Long(autotacheconfigdto.getTACHE_ID()).longValue());
      // The WHERE clause matches on the old outside system, while the first placeholder sets the
      // new one. If no row matches, executeUpdate returns zero, which is ignored, so no error is
      // raised.
      cs.setString(index++, autotacheconfigdto.getOUT_SYSTEM_OLD());
      cs.executeUpdate();
    }
    finally
    {
      cleanUp(con, null, cs, null);
    }
  }
}
