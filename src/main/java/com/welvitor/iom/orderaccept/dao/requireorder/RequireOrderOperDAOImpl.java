/*
 * Reads and writes the tables behind requirement orders and the records attached to them:
 * sub-orders, customer environments, results, projects, resource assignments, service-order links,
 * attachments, device prices and sub-order attributes. Each public method takes its own connection
 * from getConnection, binds a PreparedStatement and frees everything through cleanUp in a finally
 * block. Whether multi-step calls share a transaction therefore depends on how connections are
 * handed out. List queries share one paging recipe: count the rows, clamp the page, run the
 * DAOUtils page query, then drop its temp table. Attachments are written in two steps: an
 * empty-blob insert, then a locked blob fill.
 */
package com.welvitor.iom.orderaccept.dao.requireorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dto.CustEnvDto;
import com.welvitor.iom.orderaccept.dto.DevPriceDto;
import com.welvitor.iom.orderaccept.dto.DevPricePageDto;
import com.welvitor.iom.orderaccept.dto.ProdAttrDto;
import com.welvitor.iom.orderaccept.dto.ProjectAttachDto;
import com.welvitor.iom.orderaccept.dto.ProjectDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderPageDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderResultDto;
import com.welvitor.iom.orderaccept.dto.RequireSubOrderDto;
import com.welvitor.iom.orderaccept.dto.ResAssignResultDto;
import com.welvitor.iom.orderaccept.dto.ScmDevRelaDto;
import com.welvitor.iom.orderaccept.dto.SoReqDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.LinkmanDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/*
 * 功能描述 需求单DAO实现类*/
public class RequireOrderOperDAOImpl extends AbstractDAOImpl implements
		RequireOrderOperDAO {
	/**日志Log*/
	private static Logger logger = Logger.getLogger(com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAOImpl.class) ;
	/**
	 * Holds no state of its own; getConnection and cleanUp, used by every method below, come from
	 * AbstractDAOImpl.
	 */
	public RequireOrderOperDAOImpl() {
		super();
	}

	/**
	 * Inserts one OM_REQUIRE_ORDER row from the DTO and then, if the DTO names attachments, links
	 * them to the new order. The id is taken from the DTO and not generated here, so the caller
	 * must assign REQUIRE_ORDER_ID first. A null id binds NULL, and the insert then depends on the
	 * column allowing it. Any SQLException is rethrown unchanged.
	 */
	public void insertRequireOrder(RequireOrderDto requireOrderDto)
			throws SQLException {

		// Running bind index. Each block below advances it by exactly one, whether it binds a
		// value or NULL. The order of the blocks must therefore match the 23-column list of the
		// INSERT one for one.
		int idx = 1;
		// ORDER_STATE and AFFIX_DOC_ID are not in this column list. The state is written by
		// updateRequireOrderState and the AFFIX_DOC_ID column by updateRequireOrderAffix.
		String sqlStr = "INSERT INTO OM_REQUIRE_ORDER(REQUIRE_ORDER_ID,CUST_ID, RO_CODE," +
				"RO_TITLE,RO_DESC,RO_GRADE,RO_LIMIT, CUST_MANAGER," +
				"CM_TELE,IS_MARKETING,PRE_OCCUPY,OCCUPY_LIMIT, RENT_DATE," +
				"APPL_STAFF_ID,APPL_DATE,APPL_STAFF_NAME,REMARKS," +
				"CREATE_DATE,STATE_DATE,REQUIRE_PURPOSE_ID,ORG_ID,ORG_NAME,CONTACT) "
				+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			if (requireOrderDto.getRequireOrderId() != null) {
				pstmt.setLong(idx++, requireOrderDto.getRequireOrderId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			if (requireOrderDto.getCustId() != null) {
				pstmt.setLong(idx++, requireOrderDto.getCustId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			if (requireOrderDto.getRoCode() != null) {
				pstmt.setString(idx++, requireOrderDto.getRoCode());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			if (requireOrderDto.getRoTitle() != null) {
				pstmt.setString(idx++, requireOrderDto.getRoTitle());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			if (requireOrderDto.getRoDesc() != null) {
				pstmt.setString(idx++, requireOrderDto.getRoDesc());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			if (requireOrderDto.getRoGrade() != null) {
				pstmt.setString(idx++, requireOrderDto.getRoGrade());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			if (requireOrderDto.getRoLimit() != null) {
				// Dates are bound as a Timestamp built from the millisecond value, so the time of
				// day is kept. A null date binds NULL typed as DATE.
				pstmt.setTimestamp(idx++, new Timestamp(
						requireOrderDto.getRoLimit().getTime()));
			} else {
				pstmt.setNull(idx++, Types.DATE);
			}
			if (requireOrderDto.getCustManager() != null) {
				pstmt.setString(idx++, requireOrderDto.getCustManager());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			if (requireOrderDto.getCmTele() != null) {
				pstmt.setString(idx++, requireOrderDto.getCmTele());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			if (requireOrderDto.getIsMarketing() != null) {
				pstmt.setString(idx++, requireOrderDto.getIsMarketing());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			if (requireOrderDto.getPreOccupy() != null) {
				pstmt.setString(idx++, requireOrderDto.getPreOccupy());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			if (requireOrderDto.getOccupLimit() != null) {
				pstmt.setTimestamp(idx++, new Timestamp(
						requireOrderDto.getOccupLimit().getTime()));
			} else {
				pstmt.setNull(idx++, Types.DATE);
			}
			if (requireOrderDto.getRentDate() != null) {
				pstmt.setTimestamp(idx++, new Timestamp(
						requireOrderDto.getRentDate().getTime()));
			} else {
				pstmt.setNull(idx++, Types.DATE);
			}
			if (requireOrderDto.getApplStaffId() != null) {
				pstmt.setLong(idx++, requireOrderDto.getApplStaffId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			if (requireOrderDto.getApplDate() != null) {
				pstmt.setTimestamp(idx++, new Timestamp(
						requireOrderDto.getApplDate().getTime()));
			} else {
				pstmt.setNull(idx++, Types.DATE);
			}
			if (requireOrderDto.getApplStaffName() != null) {
				pstmt.setString(idx++, requireOrderDto.getApplStaffName());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			if (requireOrderDto.getRemarks() != null) {
				pstmt.setString(idx++, requireOrderDto.getRemarks());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// One Date instance feeds both CREATE_DATE and STATE_DATE, so on insert the two
			// columns hold the same instant.
			Date currentDate = new Date();
			pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(
					currentDate));
			pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(
					currentDate));
			if (requireOrderDto.getRequirePurposeId() != null) {
				pstmt.setLong(idx++, requireOrderDto.getRequirePurposeId()
						.longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}

			if (requireOrderDto.getOrgId() != null) {
				pstmt.setLong(idx++, requireOrderDto.getOrgId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			
			// ORG_NAME is bound with setString directly, without the null branch used for the
			// other string fields.
			pstmt.setString(idx++, requireOrderDto.getOrgName());

			if (requireOrderDto.getContact() != null) {
				pstmt.setString(idx++, requireOrderDto.getContact());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
		   
		    pstmt.executeUpdate();
		    
		    // Attachment ids arrive as a comma-separated string; null or the single value "0"
		    // means no attachment. The link rows are written by insertOmOrderAffix, which takes
		    // further connections while this method still holds its own. They are written only
		    // after the order row insert has returned.
		    if(requireOrderDto.getAffixDocId() != null && !requireOrderDto.getAffixDocId().equalsIgnoreCase("0"))
		    {
		    	insertOmOrderAffix(requireOrderDto.getRequireOrderId(),requireOrderDto.getAffixDocId());
		    }
		} catch (SQLException e) {
			throw e;
		} finally {
			// Releases the statement and connection whether the insert succeeded or threw. If the
			// insert throws, the attachment step above never runs.
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Deletes every sub-order of one requirement order and returns the number of rows removed, 0
	 * when there are none. Rows in OM_CUST_ENV or OM_REQ_SUB_ORD_ATTR belonging to those
	 * sub-orders are not touched here; deleteCustEnv and delReqSubOrderAttrByReqSubOrderId remove
	 * those. The id is unboxed, so it must not be null.
	 */
	public int deleteRequireSubOrder(Long requireOrderId) throws SQLException {
		String sqlStr = "DELETE FROM OM_REQUIRE_SUB_ORDER WHERE REQUIRE_ORDER_ID=?";

		int idx = 1;
		int rtn = 0;
		Connection conn = null;

		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(idx++, requireOrderId.longValue());
			rtn = pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
		return rtn;
	}

	/**
	 * Deletes one customer environment row by its own id and returns the affected row count. A
	 * null id fails when it is unboxed.
	 */
	public int deleteCustEnv(Long custEnvId) throws SQLException {
		String sqlStr = "DELETE FROM OM_CUST_ENV WHERE CUST_ENV_ID=?";

		int idx = 1;
		int rtn = 0;
		Connection conn = null;

		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(idx++, custEnvId.longValue());
			rtn = pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
		return rtn;
	}

	/**
	 * Overwrites the editable fields of an existing requirement order, found by REQUIRE_ORDER_ID.
	 * Null DTO fields are written as NULL, so the caller must pass a fully populated DTO, not just
	 * the changed fields. CUST_ID, RO_CODE, ORG_ID, ORG_NAME and CREATE_DATE are not in the SET
	 * list and keep their stored values.
	 */
	public void updateRequireOrder(RequireOrderDto requireOrderDto)
			throws SQLException {
		// The bind order follows the 16 columns of the SET list and ends with the WHERE id as
		// parameter 17.
		int idx = 1;
		String sqlStr = "UPDATE OM_REQUIRE_ORDER SET RO_TITLE=?,RO_DESC=?,RO_GRADE=?," +
				"RO_LIMIT=?, CUST_MANAGER=?,CM_TELE=?,IS_MARKETING=?," +
				"PRE_OCCUPY=?,OCCUPY_LIMIT=?, RENT_DATE=?,APPL_STAFF_ID=?," +
				"APPL_DATE=?,APPL_STAFF_NAME=?,REMARKS=?, REQUIRE_PURPOSE_ID=?,CONTACT=? WHERE " +
				"REQUIRE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			// RO_TITLE=?
			if (requireOrderDto.getRoTitle() != null) {
				pstmt.setString(idx++, requireOrderDto.getRoTitle());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// RO_DESC=?
			if (requireOrderDto.getRoDesc() != null) {
				pstmt.setString(idx++, requireOrderDto.getRoDesc());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// RO_GRADE=?
			if (requireOrderDto.getRoGrade() != null) {
				pstmt.setString(idx++, requireOrderDto.getRoGrade());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}

			// RO_LIMIT=?
			if (requireOrderDto.getRoLimit() != null) {
				pstmt.setTimestamp(idx++, new Timestamp(
						requireOrderDto.getRoLimit().getTime()));
			} else {
				pstmt.setNull(idx++, Types.DATE);
			}
			// CUST_MANAGER=?
			if (requireOrderDto.getCustManager() != null) {
				pstmt.setString(idx++, requireOrderDto.getCustManager());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// CM_TELE=?
			if (requireOrderDto.getCmTele() != null) {
				pstmt.setString(idx++, requireOrderDto.getCmTele());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// IS_MARKETING=?
			if (requireOrderDto.getIsMarketing() != null) {
				pstmt.setString(idx++, requireOrderDto.getIsMarketing());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// PRE_OCCUPY=?
			if (requireOrderDto.getPreOccupy() != null) {
				pstmt.setString(idx++, requireOrderDto.getPreOccupy());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// OCCUPY_LIMIT=?
			if (requireOrderDto.getOccupLimit() != null) {
				pstmt.setTimestamp(idx++, new Timestamp(
						requireOrderDto.getOccupLimit().getTime()));
			} else {
				pstmt.setNull(idx++, Types.DATE);
			}
			// RENT_DATE=?
			if (requireOrderDto.getRentDate() != null) {
				pstmt.setTimestamp(idx++, new Timestamp(
						requireOrderDto.getRentDate().getTime()));
			} else {
				pstmt.setNull(idx++, Types.DATE);
			}
			// APPL_STAFF_ID=?
			if (requireOrderDto.getApplStaffId() != null) {
				pstmt.setLong(idx++, requireOrderDto.getApplStaffId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			// APPL_DATE=?
			if (requireOrderDto.getApplDate() != null) {
				pstmt.setTimestamp(idx++, new Timestamp(
						requireOrderDto.getApplDate().getTime()));
			} else {
				pstmt.setNull(idx++, Types.DATE);
			}
			// APPL_STAFF_NAME=?
			if (requireOrderDto.getApplStaffName() != null) {
				pstmt.setString(idx++, requireOrderDto.getApplStaffName());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// REMARKS=?
			if (requireOrderDto.getRemarks() != null) {
				pstmt.setString(idx++, requireOrderDto.getRemarks());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}

			// REQUIRE_PURPOSE_ID=?
			if (requireOrderDto.getRequirePurposeId() != null) {
				pstmt.setLong(idx++, requireOrderDto.getRequirePurposeId()
						.longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			
			
			// CONTACT=?
			if (requireOrderDto.getContact() != null) {
				pstmt.setString(idx++, requireOrderDto.getContact());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// where REQUIRE_ORDER_ID=?
			if (requireOrderDto.getRequireOrderId() != null) {
				pstmt.setLong(idx++, requireOrderDto.getRequireOrderId()
						.longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			 pstmt.executeUpdate();
			 
			 // When a non-"0" attachment string is supplied, the links already stored for this
			 // order are read back first through getOmOrderAffix. It returns the stored ids
			 // comma-joined in element 0, or an empty string when there are none. Depending on
			 // that, the new string is either inserted as links, or replaces the old set: all
			 // links of the order are deleted and the new ones inserted.
			 if(requireOrderDto.getAffixDocId() != null && !requireOrderDto.getAffixDocId().equalsIgnoreCase("0"))
			    {
			    	String[] res = getOmOrderAffix(requireOrderDto.getRequireOrderId().toString());
			    	if(res[0] == null || res[0]=="")
			    	{
			    		insertOmOrderAffix(requireOrderDto.getRequireOrderId(),requireOrderDto.getAffixDocId());
			    	}
			    	else
			    	{
			    		if(res[0] != requireOrderDto.getAffixDocId() && !requireOrderDto.getAffixDocId().equalsIgnoreCase("0"))
			    		{
			    			deleteOmOrderAffixDocOrderId(requireOrderDto.getRequireOrderId().toString());
			    			insertOmOrderAffix(requireOrderDto.getRequireOrderId(),requireOrderDto.getAffixDocId());
			    		}
			    	}
			    }

		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Sets ORDER_STATE of one requirement order; a null state clears the column. Nothing is
	 * returned, so an unknown id goes unnoticed. The in-hand list queries below only select rows
	 * whose ORDER_STATE IS NULL, so writing any state here removes the order from those lists.
	 */
	public void updateRequireOrderState(Long requireOrderId, String state)
			throws SQLException {

		int idx = 1;

		String sqlStr = "UPDATE OM_REQUIRE_ORDER SET ORDER_STATE=? WHERE REQUIRE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			if (state != null) {
				pstmt.setString(idx++, state);
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}

			// where REQUIRE_ORDER_ID=?
			pstmt.setLong(idx++, requireOrderId.longValue());

			pstmt.executeUpdate();

		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Inserts all given sub-orders as one JDBC batch on a single statement and returns the per-row
	 * update counts in input order. Ids come from each DTO; none are generated here. An empty
	 * array sends an empty batch, and a null element fails when its getters are called.
	 */
	public int[] insertRequireSubOrder(RequireSubOrderDto[] requireSubOrderDto)
			throws SQLException {

		String sqlStr = "INSERT INTO OM_REQUIRE_SUB_ORDER(REQUIRE_SUB_ORDER_ID,REQUIRE_ORDER_ID,ACCESS_ID, Z_ACCESS_ID,CUST_ENV_ID,PRODUCT_ID,CUST_ID,USER_NAME,PRODUCT_NUM,RES_IS_OK,EVT_WITH_PROD_ID) VALUES(?,?,?,?,?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;

		int[] updateCounts = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			// Clears any pending batch before rows are added. Each loop pass resets idx to 1, so
			// every row binds parameters 1 to 11 afresh.
			pstmt.clearBatch();
			for (int i = 0; i < requireSubOrderDto.length; i++) {
				int idx = 1;
				RequireSubOrderDto dto = requireSubOrderDto[i];
				// REQUIRE_SUB_ORDER_ID,
				if (dto.getRequireSubOrderId() != null) {
					pstmt.setLong(idx++, dto.getRequireSubOrderId()
							.longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				// REQUIRE_ORDER_ID=?
				if (dto.getRequireOrderId() != null) {
					pstmt.setLong(idx++, dto.getRequireOrderId().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				// ACCESS_ID,
				if (dto.getAccessId() != null) {
					pstmt.setLong(idx++, dto.getAccessId().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				// Z_ACCESS_ID,
				if (dto.getZAccessId() != null) {
					pstmt.setLong(idx++, dto.getZAccessId().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				// CUST_ENV_ID,
				if (dto.getCustEnvId() != null) {
					pstmt.setLong(idx++, dto.getCustEnvId().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				// PRODUCT_ID
				if (dto.getProductId() != null) {
					pstmt.setLong(idx++, dto.getProductId().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				// CUST_ID,
				if (dto.getCustId() != null) {
					pstmt.setLong(idx++, dto.getCustId().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}

				// USER_NAME,
				if (dto.getUserName() != null) {
					pstmt.setString(idx++, dto.getUserName());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}

				// PRODUCT_NUM,
				if (dto.getProductNum() != null) {
					pstmt.setLong(idx++, dto.getProductNum().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				// RES_IS_OK)
				if (dto.getResIsOk() != null) {
					pstmt.setString(idx++, dto.getResIsOk());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}

				// EVT_WITH_PROD_ID)
				if (dto.getEvtWithProdId() != null) {
					pstmt.setLong(idx++, dto.getEvtWithProdId().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				pstmt.addBatch();
			}

			updateCounts = pstmt.executeBatch();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}

		return updateCounts;
	}

	/**
	 * Batch-inserts the customer environment carried by each sub-order DTO, one OM_CUST_ENV row
	 * per element, in input order. Each element must carry a non-null CustEnvDto with its
	 * CUST_ENV_ID already set. selectRequireSubOrder joins the two tables on CUST_ENV_ID, so that
	 * id is what ties this row to its sub-order.
	 */
	public int[] insertCustEnv(RequireSubOrderDto[] requireSubOrderDto)
			throws SQLException, UOSException {

		String sqlStr = "INSERT INTO OM_CUST_ENV(CUST_ENV_ID,ROOM_IS_OK,EQUIP_IS_OK, POWER_IS_OK,PIPELING_IS_OK,USER_INTERFACE,REMARKS) VALUES(?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		int[] updateCounts = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			pstmt.clearBatch();
			for (int i = 0; i < requireSubOrderDto.length; i++) {

				int idx = 1;
				CustEnvDto custEnvDto = requireSubOrderDto[i].getCustEnvDto();
				//CUST_ENV_ID,
				if (custEnvDto.getCustEnvId() != null) {
					pstmt.setLong(idx++, custEnvDto.getCustEnvId().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				//ROOM_IS_OK,
				if (custEnvDto.getRoomIsOk() != null) {
					pstmt.setString(idx++, custEnvDto.getRoomIsOk());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}
				//EQUIP_IS_OK,
				if (custEnvDto.getEquipIsOk() != null) {
					pstmt.setString(idx++, custEnvDto.getEquipIsOk());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}

				//POWER_IS_OK,
				if (custEnvDto.getPowerIsOk() != null) {
					pstmt.setString(idx++, custEnvDto.getPowerIsOk());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}

				//PIPELING_IS_OK,
				if (custEnvDto.getPipelingIsOk() != null) {
					pstmt.setString(idx++, custEnvDto.getPipelingIsOk());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}

				//USER_INTERFACE,
				if (custEnvDto.getUserInterface() != null) {
					pstmt.setString(idx++, custEnvDto.getUserInterface());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}

				//REMARKS
				if (custEnvDto.getRemarks() != null) {
					pstmt.setString(idx++, custEnvDto.getRemarks());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}
				pstmt.addBatch();
			}

			updateCounts = pstmt.executeBatch();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}

		return updateCounts;
	}

	/**
	 * Batch-inserts one OM_REQUIRE_ORDER_RESULT row per element. Every value is read from the
	 * nested RequireOrderResultDto, which must be non-null; the outer DTO's own fields are
	 * ignored. REQ_DOC is passed as a java.sql.Blob object, and a missing document binds a
	 * BLOB-typed NULL. RES_FLAG is not inserted; updateRequireOrderResult is the method here that
	 * writes it.
	 */
	public int[] insertRequireOrderResult(RequireOrderDto[] requireOrderDto)
			throws SQLException {

		String sqlStr = "INSERT INTO OM_REQUIRE_ORDER_RESULT(REQUIRE_ORDER_ID,REQUIRE_IS_OK,REMARKS,REQ_DOC,FILE_NAME) VALUES(?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;

		int[] updateCounts = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			pstmt.clearBatch();
			for (int i = 0; i < requireOrderDto.length; i++) {
				int idx = 1;

				RequireOrderDto dto = requireOrderDto[i];				
//				REQUIRE_ORDER_ID,REQUIRE_IS_OK,REMARKS,REQ_DOC,FILE_NAME			
				if (dto.getRequireOrderResultDto().getRequireOrderId() != null) {
					pstmt.setLong(idx++, dto.getRequireOrderResultDto().getRequireOrderId()
							.longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}

				if (dto.getRequireOrderResultDto().getRequireIsOk() != null) {
					pstmt.setString(idx++, dto.getRequireOrderResultDto().getRequireIsOk());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}
				
				if (dto.getRequireOrderResultDto().getRemarks() != null) {
					pstmt.setString(idx++, dto.getRequireOrderResultDto().getRemarks());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}
				
				if (dto.getRequireOrderResultDto().getReqDoc() != null)
				{
					pstmt.setBlob(idx++,dto.getRequireOrderResultDto().getReqDoc());
				} else {
					pstmt.setNull(idx++, Types.BLOB);
				}
				
				if (dto.getRequireOrderResultDto().getFileName() != null) {
					pstmt.setString(idx++, dto.getRequireOrderResultDto().getFileName());
				} else {
					pstmt.setNull(idx++, Types.VARCHAR);
				}
				
				pstmt.addBatch();
			}

			updateCounts = pstmt.executeBatch();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}

		return updateCounts;
	}

	/**
	 * Inserts one link between a service order, a requirement order and optionally a project.
	 * Unlike insertSoReqs, it leaves REQUIRE_SUB_ORDER_ID unset and accepts null for every id,
	 * binding NULL in its place.
	 */
	public void insertOmSoReq(SoReqDto soReqDto) throws SQLException {

		int idx = 1;
		String sqlStr = "INSERT INTO OM_SO_REQ(SERVICE_ORDER_ID,REQUIRE_ORDER_ID,PROJECT_ID) "
				+ " VALUES(?,?,?)";

		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			//SERVICE_ORDER_ID,
			if (soReqDto.getServiceOrderId() != null) {
				pstmt.setLong(idx++, soReqDto.getServiceOrderId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}

			//REQUIRE_ORDER_ID,
			if (soReqDto.getRequireOrderId() != null) {
				pstmt.setLong(idx++, soReqDto.getRequireOrderId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}

			//PROJECT_ID)
			if (soReqDto.getProjectId() != null) {
				pstmt.setLong(idx++, soReqDto.getProjectId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}

			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Inserts one OM_PROJECT row using the id carried in the DTO. The DTO's prodName and prodDesc
	 * map to the PRO_NAME and PRO_DESC columns, and each null field binds NULL.
	 */
	public void insertProject(ProjectDto projectDto) throws SQLException {

		int idx = 1;

		String sqlStr = "INSERT INTO OM_PROJECT(PROJECT_ID,RES_ASSIGN_ID,RO_ID,PROD_ID,PRO_NAME,PRO_DESC,PRE_OCCUPY,WORK_ORDER_ID,REQUIRE_SUB_ORDER_ID) "
				+ " VALUES(?,?,?,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			
			//(PROJECT_ID,
			if (projectDto.getProjectId() != null) {
				pstmt.setLong(idx++, projectDto.getProjectId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			
			if (projectDto.getResAssignId() != null) {
				pstmt.setLong(idx++, projectDto.getResAssignId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			
			//RO_ID,
			if (projectDto.getRoId() != null) {
				pstmt.setLong(idx++, projectDto.getRoId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			
			//			PROD_ID,
			if (projectDto.getProdId() != null) {
				pstmt.setLong(idx++, projectDto.getProdId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			
			//PRO_NAME,
			if (projectDto.getProdName() != null) {
				pstmt.setString(idx++, projectDto.getProdName());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}

			//PRO_DESC,
			if (projectDto.getProdDesc() != null) {
				pstmt.setString(idx++, projectDto.getProdDesc());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}

			//PRE_OCCUPY,
			if (projectDto.getPreOccupy() != null) {
				pstmt.setString(idx++, projectDto.getPreOccupy());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			
			//WORK_ORDER_ID)
			if (projectDto.getWorkOrderId() != null) {
				pstmt.setLong(idx++, projectDto.getWorkOrderId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}

			// REQUIRE_SUB_ORDER_ID
			if (projectDto.getRequireSubOrderId() != null) {
				pstmt.setLong(idx++, projectDto.getRequireSubOrderId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			
			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Inserts one PM_RES_ASSIGN row with the id supplied in the DTO. RES_CONTENT is created by the
	 * database as an empty blob; selectResAssignResult later decodes this column to text.
	 */
	public void insertResAssgin(ResAssignResultDto resAssignRlstDto)
			throws SQLException {

		int idx = 1;

		String sqlStr = "INSERT INTO PM_RES_ASSIGN(ID,OUT_SYSTEM,res_content,CREATED_DATE,WORK_ORDER_ID) VALUES(?,?,empty_blob(),?,?)";

		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			// ID
			if (resAssignRlstDto.getResAssignId() != null) {
				pstmt.setLong(idx++, resAssignRlstDto.getResAssignId()
						.longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}

			// OUT_SYSTEM,
			if (resAssignRlstDto.getOutSystem() != null) {
				pstmt.setString(idx++, resAssignRlstDto.getOutSystem());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// CREATED_DATE=?
			if (resAssignRlstDto.getCreatedDate() != null) {
				pstmt.setTimestamp(idx++, new Timestamp(
						resAssignRlstDto.getCreatedDate().getTime()));
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			// WORK_ORDER_ID,

			if (resAssignRlstDto.getWorkOrderId() != null) {
				pstmt.setLong(idx++, resAssignRlstDto.getWorkOrderId()
						.longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * Creates one resource-assignment row per work order and returns the new ids aligned by index,
	 * so ids[i] belongs to workOrderIds[i]. All rows share the single CREATED_DATE taken when the
	 * method starts. An empty input yields an empty array and an empty batch. A null work-order id
	 * binds NULL.
	 */
	public Long[] insertResAssgin(Long[] workOrderIds) throws SQLException,
			UOSException {

		String sqlStr = "INSERT INTO PM_RES_ASSIGN(ID,CREATED_DATE,res_content,WORK_ORDER_ID) VALUES(?,?,empty_blob(),?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		Date currentDate = new Date();
		Long resAssignIds[] = new Long[workOrderIds.length];
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			pstmt.clearBatch();
			for (int i = 0; i < workOrderIds.length; i++) {
				int idx = 1;
				// The id is fetched inside the loop so the returned array can be filled before the
				// batch runs. Sequence values are consumed here even if executeBatch fails later.
				long nextVal = SequenceGenerator.getSequenceValue(
						"PM_RES_ASSIGN", 9);
				resAssignIds[i] = new Long(nextVal);

				pstmt.setLong(idx++, nextVal);
				pstmt.setTimestamp(idx++, DateUtilities
						.dateToTimeStamp(currentDate));

				if (workOrderIds[i] != null) {
					pstmt.setLong(idx++, workOrderIds[i].longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				pstmt.addBatch();
			}

			pstmt.executeBatch();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
		return resAssignIds;
	}

	/**
	 * Creates one project per work order in a batch. Each row pairs the i-th entries of roIds,
	 * workOrderIds and resAssignIds under the same proName, and the new project ids are returned
	 * in the same order. The array that insertResAssgin(Long[]) returns for the same work orders
	 * lines up index by index with resAssignIds here.
	 */
	public Long[] insertProject(Long[] roIds, Long[] workOrderIds,
			Long[] resAssignIds, String proName) throws SQLException,
			UOSException {
		String sqlStr = "INSERT INTO OM_PROJECT(PROJECT_ID,RES_ASSIGN_ID,RO_ID,PRO_NAME,WORK_ORDER_ID) VALUES(?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		Long projectIds[] = new Long[roIds.length];
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			pstmt.clearBatch();
			for (int i = 0; i < workOrderIds.length; i++) {
				int idx = 1;
				long nextVal = SequenceGenerator.getSequenceValue("OM_PROJECT",
						9);
				projectIds[i] = new Long(nextVal);
				pstmt.setLong(idx++, nextVal);
				// Every array is indexed by i over workOrderIds.length, so roIds and resAssignIds
				// must be at least that long and no element may be null, since each one is
				// unboxed.
				pstmt.setLong(idx++, resAssignIds[i].longValue());
				pstmt.setLong(idx++, roIds[i].longValue());
				// PRO_NAME
				pstmt.setString(idx++, proName);
				// WORK_ORDER_ID
				pstmt.setLong(idx++, workOrderIds[i].longValue());

				pstmt.addBatch();
			}

			pstmt.executeBatch();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
		return projectIds;
	}

	/**
	 * Loads one requirement order with its purpose name, plus its attachment ids and titles. Both
	 * LEFT JOINs keep the order even when no purpose or affix document row exists. Returns null
	 * when no row matches; if several rows match, each replaces the previous DTO and the last one
	 * is returned.
	 */
	public RequireOrderDto selectRequireOrder(Long requireOrderId)
			throws SQLException {
		RequireOrderDto dto = null;
		String sqlStr = "SELECT ORO.REQUIRE_ORDER_ID,ORO.REMARKS,ORO.APPL_DATE,OAD.DOC_TITLE,ORO.APPL_STAFF_ID,ORO.APPL_STAFF_NAME,ORO.CUST_ID," +
				"ORO.CM_TELE,ORO.CREATE_DATE,ORO.CUST_MANAGER,ORO.RENT_DATE,ORO.RO_CODE,ORO.RO_DESC,ORO.RO_GRADE,ORO.RO_LIMIT,ORO.RO_TITLE,ORO.AFFIX_DOC_ID," +
				"ORO.CONTACT,ORO.PRE_OCCUPY,ORO.IS_MARKETING," +
				"ORO.OCCUPY_LIMIT,ORO.REQUIRE_PURPOSE_ID,ORP.REQUIRE_PURPOSE_NAME, " +
				"ORO.ORG_ID,ORO.ORG_NAME " +
				"FROM OM_REQUIRE_ORDER ORO LEFT JOIN OM_REQUIRE_PURPOSE ORP ON " +
				"ORP.REQUIRE_PURPOSE_ID=ORO.REQUIRE_PURPOSE_ID " +
				"LEFT JOIN OM_AFFIX_DOC OAD ON ORO.AFFIX_DOC_ID = OAD.ID " +
				"WHERE ORO.REQUIRE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, requireOrderId.longValue());

			rs = pstmt.executeQuery();

			while (rs.next()) {
				dto = new RequireOrderDto();

				// getLong turns SQL NULL into 0, so nullable numeric columns read this way arrive
				// as 0 rather than null. REQUIRE_PURPOSE_ID and ORG_ID instead go through
				// LongUtils.valueOf on the raw column object.
				dto.setRequireOrderId(new Long(rs.getLong("REQUIRE_ORDER_ID")));
				dto.setRemarks(rs.getString("REMARKS"));
				dto.setApplDate(rs.getTimestamp("APPL_DATE"));
				dto.setApplStaffId(new Long(rs.getLong("APPL_STAFF_ID")));
				dto.setApplStaffName(rs.getString("APPL_STAFF_NAME"));
				dto.setCustId(new Long(rs.getLong("CUST_ID")));
				dto.setCmTele(rs.getString("CM_TELE"));
				dto.setCreatDate(rs.getTimestamp("CREATE_DATE"));
				dto.setCustManager(rs.getString("CUST_MANAGER"));
				dto.setRentDate(rs.getTimestamp("RENT_DATE"));
				dto.setRoCode(rs.getString("RO_CODE"));
				dto.setRoDesc(rs.getString("RO_DESC"));
				dto.setRoGrade(rs.getString("RO_GRADE"));
				dto.setRoLimit(rs.getTimestamp("RO_LIMIT"));
				dto.setRoTitle(rs.getString("RO_TITLE"));
				dto.setPreOccupy(rs.getString("PRE_OCCUPY"));
				dto.setIsMarketing(rs.getString("IS_MARKETING"));
				dto.setOccupLimit(rs.getTimestamp("OCCUPY_LIMIT"));
				dto.setRequirePurposeId(LongUtils.valueOf(rs
						.getObject("REQUIRE_PURPOSE_ID")));
				dto.setRequirePurposeName(rs
						.getString("REQUIRE_PURPOSE_NAME"));
				dto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
				dto.setOrgName(rs.getString("ORG_NAME"));
				// Attachment ids and titles come from the OM_ORDER_AFFIX_DOC link table via
				// getOmOrderAffix, not from the AFFIX_DOC_ID and DOC_TITLE columns selected above.
				// Each of the two calls opens a further connection while this result set is still
				// open, and each runs the same query again.
				dto.setAffixDocId(getOmOrderAffix(rs.getString("REQUIRE_ORDER_ID"))[0]);
				dto.setAffixDocTitle(getOmOrderAffix(rs.getString("REQUIRE_ORDER_ID"))[1]);
				dto.setContact(rs.getString("CONTACT"));
				
			}

		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return dto;
	}

	/**
	 * Returns one page of a customer's requirement orders together with their order state names.
	 * When the customer has none, it returns a page object with totalSize 0 and nothing else set.
	 * The inner JOIN on ORO.REQUIRE_ORDER_ID = OO.ID means only requirement orders that have an
	 * OM_ORDER row with the same id are counted and listed.
	 */
	public RequireOrderPageDto selectRequireOrderByCustId(Long custId,
			int pageNo, int pageSize) throws RequiredException, SystemException,
			SQLException {
		List resultList = null;

		String sqlStr = "SELECT ORO.REQUIRE_ORDER_ID,ORO.REMARKS,ORO.APPL_DATE," +
				"ORO.APPL_STAFF_ID,ORO.APPL_STAFF_NAME,ORO.CUST_ID,ORO.CM_TELE," +
				"ORO.CREATE_DATE,ORO.CUST_MANAGER,ORO.RENT_DATE,ORO.RO_CODE," +
				"ORO.RO_DESC,ORO.RO_GRADE,ORO.RO_LIMIT,ORO.RO_TITLE,ORO.PRE_OCCUPY," +
				"ORO.IS_MARKETING,ORO.OCCUPY_LIMIT,ORO.CONTACT,OO.ORDER_STATE," +
				"OOS.ORDER_STATE_NAME,ORO.ORG_ID,ORO.ORG_NAME FROM OM_REQUIRE_ORDER ORO JOIN OM_ORDER OO ON " +
				"ORO.REQUIRE_ORDER_ID=OO.ID LEFT JOIN OM_ORDER_STATE OOS ON OO.ORDER_STATE=OOS.ORDER_STATE " +
				" WHERE ORO.CUST_ID=?";

		RequireOrderPageDto paginatedDataTemp = new RequireOrderPageDto();

		// The count runs on the same SQL and binds only the customer id, so the page totals match
		// the rows the page query can return.
		int size = getRequireOrderListCount(sqlStr, custId);

//		判断是否是查询所有的显示,如果是那么把总记录的数复值给每页的显示记录数
		if (pageSize < 0) {
			pageSize = size;
		}

		// Returning here, before the division, keeps a zero count out of the page arithmetic.
		if (size == 0) {
			paginatedDataTemp.setTotalSize(0);
			return paginatedDataTemp;
		}

//		设置总页数
		paginatedDataTemp.setTotalSize((int) Math.ceil((double) size
				/ (double) pageSize));

		// totalSize holds the page count, not the row count. A pageNo at or past the last page is
		// clamped to it and asks only for the leftover rows; otherwise a full page is requested.
		// Example: 23 rows with pageSize 10 give 3 pages. pageNo 2 starts at index 10 and takes 10
		// rows, while pageNo 3 or 9 becomes 3, starts at 20 and takes 23 - 20 = 3 rows.
		int currentIndex = 0;
		int reminder = 0;
		if (pageNo >= paginatedDataTemp.getTotalSize()) {
			pageNo = paginatedDataTemp.getTotalSize();

			currentIndex = (pageNo - 1) * pageSize;
			reminder = size - currentIndex;
		} else {
			currentIndex = (pageNo - 1) * pageSize;
			reminder = pageSize;
		}

//		设置当前页
		paginatedDataTemp.setPageIndex(pageNo);
//		设置每页的显示记录数
		paginatedDataTemp.setPageSize(pageSize);
//		设置总记录数
		paginatedDataTemp.setTotalRecords(size);

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		resultList = new ArrayList();

		try {

			conn = getConnection();
			// DAOUtils builds the page query from the base SQL, the start index and the row count.
			// The customer id is still parameter 1 in it.
			pstmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sqlStr,
					currentIndex, reminder, conn));
			pstmt.setLong(1, custId.longValue());

			rs = pstmt.executeQuery();

			while (rs.next()) {
				RequireOrderDto dto = new RequireOrderDto();

				dto.setRequireOrderId(new Long(rs.getLong("REQUIRE_ORDER_ID")));
				dto.setRemarks(rs.getString("REMARKS"));
				dto.setApplDate(rs.getTimestamp("APPL_DATE"));
				dto.setApplStaffId(new Long(rs.getLong("APPL_STAFF_ID")));
				dto.setApplStaffName(rs.getString("APPL_STAFF_NAME"));
				dto.setCustId(new Long(rs.getLong("CUST_ID")));
				dto.setCmTele(rs.getString("CM_TELE"));
				dto.setCreatDate(rs.getTimestamp("CREATE_DATE"));
				dto.setCustManager(rs.getString("CUST_MANAGER"));
				dto.setRentDate(rs.getTimestamp("RENT_DATE"));
				dto.setRoCode(rs.getString("RO_CODE"));
				dto.setRoDesc(rs.getString("RO_DESC"));
				dto.setRoGrade(rs.getString("RO_GRADE"));
				dto.setRoLimit(rs.getTimestamp("RO_LIMIT"));
				dto.setRoTitle(rs.getString("RO_TITLE"));
				dto.setPreOccupy(rs.getString("PRE_OCCUPY"));
				dto.setIsMarketing(rs.getString("IS_MARKETING"));
				dto.setOccupLimit(rs.getTimestamp("OCCUPY_LIMIT"));
				dto.setOrderState(rs.getString("ORDER_STATE"));
				dto.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")));
				dto.setOrgName(rs.getString("ORG_NAME"));
				dto.setContact(rs.getString("CONTACT"));
				
				// State code "10F" gets a fixed label in place of the joined OM_ORDER_STATE name.
				// Any other non-null state uses the joined name, and a null state leaves the name
				// unset.
				if (rs.getString("ORDER_STATE")!=null)
				{
					if (rs.getString("ORDER_STATE").equals("10F"))
						dto.setOrderStateName("已确认");
					else
						dto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
				}
				
				resultList.add(dto);
			}

			// The array is sized to the rows actually read, which on the last page can be fewer
			// than a full page.
			paginatedDataTemp.setRequireOrderDtos((RequireOrderDto[]) resultList
					.toArray(new RequireOrderDto[resultList.size()]));

			// Runs on the same connection, after the rows are read and before cleanUp releases it.
			// Each page query in this class pairs populateQuerySQL with this call.
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return paginatedDataTemp;
	}

	/**
	 * 功能描述: 取得需求工单记录条数
	 * 
	 * @param sqlStr
	 *            查询条件
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public int getRequireOrderListCount(String sqlStr, Long custId)
			throws DAOSysException, SQLException {
		// Counts the rows of a query whose only parameter is the customer id. DAOUtils derives the
		// count SQL from the given query, and the first column of its first row is read as the
		// total. The ResultSet is closed here and again by cleanUp.
		String sqlRcdCount = DAOUtils.preparedCalculateSQL(sqlStr);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int count;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlRcdCount.toString());
			pstmt.setLong(1, custId.longValue());

			rs = pstmt.executeQuery();

			rs.next();
			count = rs.getInt(1);
			rs.close();
			return count;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}
	/**
	 * 功能描述: 取得经办人限定部门单据数
	 * 
	 * @param sqlStr
	 *            查询条件
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	private int getReqOrderByQualifiedOrg(String sqlStr, Long applStaffId)
			throws DAOSysException, SQLException {
		// Same counting pattern as getRequireOrderListCount, with the staff id bound as the single
		// parameter.
		String sqlRcdCount = DAOUtils.preparedCalculateSQL(sqlStr);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int count;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlRcdCount.toString());
			pstmt.setLong(1, applStaffId.longValue());

			rs = pstmt.executeQuery();

			rs.next();
			count = rs.getInt(1);
			rs.close();
			return count;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}

	/**
	 * 功能描述: 取得客户订单条数
	 * 
	 * @param sqlStr
	 *            查询条件
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public int getCustOrderListCount(String sqlStr, Long custId)
			throws DAOSysException, SQLException {
		// Same counting pattern as getRequireOrderListCount. The given query must take one
		// placeholder, which is filled with the customer id.
		String sqlRcdCount = DAOUtils.preparedCalculateSQL(sqlStr);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int count;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlRcdCount.toString());
			pstmt.setLong(1, custId.longValue());

			rs = pstmt.executeQuery();

			rs.next();
			count = rs.getInt(1);
			rs.close();
			return count;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}

	/**
	 * Lists every sub-order of a requirement order with its customer environment, event, product
	 * and A/Z access names. All joins are LEFT JOINs, so a sub-order without those rows is still
	 * returned with the joined fields null. Returns an empty array, not null, when the order has
	 * no sub-orders.
	 */
	public RequireSubOrderDto[] selectRequireSubOrder(Long requireOrderId)
			throws SQLException {
		List resultList = null;
		String sqlStr = "SELECT ORSO.REQUIRE_SUB_ORDER_ID,ORSO.REQUIRE_ORDER_ID," +
				"ORSO.ACCESS_ID,ORSO.Z_ACCESS_ID,ORSO.CUST_ENV_ID," +
				"ORSO.PRODUCT_ID,ORSO.CUST_ID,ORSO.USER_NAME,ORSO.PRODUCT_NUM," +
				"ORSO.RES_IS_OK,ORSO.EVT_WITH_PROD_ID,OCE.CUST_ENV_ID,OCE.ROOM_IS_OK," +
				"OCE.EQUIP_IS_OK,OCE.POWER_IS_OK,OCE.PIPELING_IS_OK,OCE.USER_INTERFACE," +
				"OCE.REMARKS,PE.NAME,PE.CODE EVENTCODE,PP.NAME PRODNAME,PP.CODE PRODCODE,"
				+ "PA.ADDR_ID A_ADDR_ID,PA.ADDR_NAME A_ADDR_NAME,PA.EXCH_ID A_EXCH_ID," +
				"PA.EXCH_NAME A_EXCH_NAME," +
				"PAZ.ADDR_ID Z_ADDR_ID,PAZ.ADDR_NAME Z_ADDR_NAME,PAZ.EXCH_ID Z_EXCH_ID," +
				"PAZ.EXCH_NAME Z_EXCH_NAME FROM OM_REQUIRE_SUB_ORDER " +
				"ORSO LEFT JOIN OM_CUST_ENV OCE ON ORSO.CUST_ENV_ID=OCE.CUST_ENV_ID " +
				"LEFT JOIN PM_EVENT PE ON ORSO.EVT_WITH_PROD_ID=PE.ID " +
				"LEFT JOIN PM_ACCESS PA ON ORSO.ACCESS_ID=PA.ID " +
				"LEFT JOIN PM_PRODUCT PP ON ORSO.PRODUCT_ID=PP.ID " +
				"LEFT JOIN PM_ACCESS PAZ ON ORSO.Z_ACCESS_ID=PAZ.ID "
				+ " WHERE ORSO.REQUIRE_ORDER_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		resultList = new ArrayList();
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, requireOrderId.longValue());
			rs = pstmt.executeQuery();

			while (rs.next()) {
				RequireSubOrderDto dto = new RequireSubOrderDto();

				// Numeric ids are read with getLong, so for example a NULL Z_ACCESS_ID or
				// EVT_WITH_PROD_ID becomes 0 in the DTO.
				dto.setRequireOrderId(new Long(rs.getLong("REQUIRE_ORDER_ID")));
				dto.setAccessId(new Long(rs.getLong("ACCESS_ID")));
				// CUST_ENV_ID appears twice in the select list, once from ORSO and once from OCE.
				// Lookup by name returns the first such column, which is the sub-order's own
				// value.
				dto.setCustEnvId(new Long(rs.getLong("CUST_ENV_ID")));
				dto.setCustId(new Long(rs.getLong("CUST_ID")));
				dto.setEvtWithProdId(new Long(rs.getLong("EVT_WITH_PROD_ID")));
				dto.setProductId(new Long(rs.getLong("PRODUCT_ID")));
				dto.setProductNum(new Long(rs.getLong("PRODUCT_NUM")));
				dto.setRequireSubOrderId(new Long(rs
						.getLong("REQUIRE_SUB_ORDER_ID")));
				dto.setResIsOk(rs.getString("RES_IS_OK"));
				dto.setUserName(rs.getString("USER_NAME"));
				dto.setZAccessId(new Long(rs.getLong("Z_ACCESS_ID")));

				dto.setEvtWithProdName(rs.getString("NAME"));
				dto.setAAddrName(rs.getString("A_ADDR_NAME"));
				dto.setAExchName(rs.getString("A_EXCH_NAME"));
				dto.setZAddrName(rs.getString("Z_ADDR_NAME"));
				dto.setZExchName(rs.getString("Z_EXCH_NAME"));

				dto.setProductName(rs.getString("PRODNAME"));
				dto.setEvtWithProdCode(rs.getString("EVENTCODE"));
				dto.setProductCode(rs.getString("PRODCODE"));

				// A CustEnvDto is attached for every row, even when the LEFT JOIN found no
				// environment. In that case its flags are null and its id comes from the
				// sub-order's column.
				CustEnvDto custEnvDto = new CustEnvDto();
				custEnvDto.setCustEnvId(new Long(rs.getLong("CUST_ENV_ID")));
				custEnvDto.setEquipIsOk(rs.getString("EQUIP_IS_OK"));
				custEnvDto.setPipelingIsOk(rs.getString("PIPELING_IS_OK"));
				custEnvDto.setPowerIsOk(rs.getString("POWER_IS_OK"));
				custEnvDto.setRemarks(rs.getString("REMARKS"));				
				custEnvDto.setRoomIsOk(rs.getString("ROOM_IS_OK"));
				custEnvDto.setUserInterface(rs.getString("USER_INTERFACE"));
				
				dto.setCustEnvDto(custEnvDto);

				resultList.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return (RequireSubOrderDto[]) resultList
				.toArray(new RequireSubOrderDto[0]);
	}
	
	/**
	 * Same sub-order listing as selectRequireSubOrder, plus full A-end and Z-end access records
	 * with their area names. The A-end area name comes from UOS_AREA and the Z-end name from
	 * UOS_ALL_AREA, so the two ends resolve their area ids against different tables.
	 */
	public RequireSubOrderDto[] selectRequireSubOrderWithAccess(Long requireOrderId)
			throws SQLException {
		List resultList = null;
		String sqlStr = "SELECT ORSO.REQUIRE_SUB_ORDER_ID,ORSO.REQUIRE_ORDER_ID," +
				"ORSO.ACCESS_ID,ORSO.Z_ACCESS_ID,ORSO.CUST_ENV_ID," +
				"ORSO.PRODUCT_ID,ORSO.CUST_ID,ORSO.USER_NAME,ORSO.PRODUCT_NUM," +
				"ORSO.RES_IS_OK,ORSO.EVT_WITH_PROD_ID,OCE.CUST_ENV_ID,OCE.ROOM_IS_OK," +
				"OCE.EQUIP_IS_OK,OCE.POWER_IS_OK,OCE.PIPELING_IS_OK,OCE.USER_INTERFACE," +
				"OCE.REMARKS,PE.NAME,PE.CODE EVENTCODE,PP.NAME PRODNAME,PP.CODE PRODCODE,"
				+ "PA.ADDR_ID A_ADDR_ID,PA.ADDR_NAME A_ADDR_NAME,PA.EXCH_ID A_EXCH_ID," +
				"PA.EXCH_NAME A_EXCH_NAME,PA.ID A_ID,PA.SERVICE_AREA_ID A_SERVICE_AREA_ID," +
				"PA.SERVICE_AREA_NAME A_SERVICE_AREA_NAME,PA.REF_TEL_NBR A_REF_TEL_NBR," +
				"PA.REF_ADDR_ID A_REF_ADDR_ID,PA.CREATED_DATE A_CREATED_DATE,PA.AREA_ID A_AREA_ID," +
				"PAZ.ADDR_ID Z_ADDR_ID,PAZ.ADDR_NAME Z_ADDR_NAME,PAZ.EXCH_ID Z_EXCH_ID," +
				"PAZ.EXCH_NAME Z_EXCH_NAME,PAZ.ID Z_ID,PAZ.SERVICE_AREA_ID Z_SERVICE_AREA_ID," +
				"PAZ.SERVICE_AREA_NAME Z_SERVICE_AREA_NAME,PAZ.REF_TEL_NBR Z_REF_TEL_NBR," +
				"PAZ.REF_ADDR_ID Z_REF_ADDR_ID,PAZ.CREATED_DATE Z_CREATED_DATE,PAZ.AREA_ID Z_AREA_ID," +
				"UAA.AREA_NAME A_AREA_NAME,UAZ.AREA_NAME Z_AREA_NAME "+
				"FROM OM_REQUIRE_SUB_ORDER " +
				"ORSO LEFT JOIN OM_CUST_ENV OCE ON ORSO.CUST_ENV_ID=OCE.CUST_ENV_ID " +
				"LEFT JOIN PM_EVENT PE ON ORSO.EVT_WITH_PROD_ID=PE.ID " +
				"LEFT JOIN PM_ACCESS PA ON ORSO.ACCESS_ID=PA.ID " +
				"LEFT JOIN PM_PRODUCT PP ON ORSO.PRODUCT_ID=PP.ID " +
				"LEFT JOIN PM_ACCESS PAZ ON ORSO.Z_ACCESS_ID=PAZ.ID "+
				"LEFT JOIN UOS_AREA UAA ON UAA.AREA_ID=PA.AREA_ID "+
				"LEFT JOIN UOS_ALL_AREA UAZ ON UAZ.AREA_ID=PAZ.AREA_ID "+
				" WHERE ORSO.REQUIRE_ORDER_ID=?";				

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		resultList = new ArrayList();
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, requireOrderId.longValue());
			rs = pstmt.executeQuery();

			while (rs.next()) {
				RequireSubOrderDto dto = new RequireSubOrderDto();

				dto.setRequireOrderId(new Long(rs.getLong("REQUIRE_ORDER_ID")));
				dto.setAccessId(new Long(rs.getLong("ACCESS_ID")));
				dto.setCustEnvId(new Long(rs.getLong("CUST_ENV_ID")));
				dto.setCustId(new Long(rs.getLong("CUST_ID")));
				dto.setEvtWithProdId(new Long(rs.getLong("EVT_WITH_PROD_ID")));
				dto.setProductId(new Long(rs.getLong("PRODUCT_ID")));
				dto.setProductNum(new Long(rs.getLong("PRODUCT_NUM")));
				dto.setRequireSubOrderId(new Long(rs
						.getLong("REQUIRE_SUB_ORDER_ID")));
				dto.setResIsOk(rs.getString("RES_IS_OK"));
				dto.setUserName(rs.getString("USER_NAME"));
				dto.setZAccessId(new Long(rs.getLong("Z_ACCESS_ID")));

				dto.setEvtWithProdName(rs.getString("NAME"));
				dto.setAAddrName(rs.getString("A_ADDR_NAME"));
				dto.setAExchName(rs.getString("A_EXCH_NAME"));
				dto.setZAddrName(rs.getString("Z_ADDR_NAME"));
				dto.setZExchName(rs.getString("Z_EXCH_NAME"));

				dto.setProductName(rs.getString("PRODNAME"));
				dto.setEvtWithProdCode(rs.getString("EVENTCODE"));
				dto.setProductCode(rs.getString("PRODCODE"));
				
				// Both AccessDto objects are always built. When a sub-order has no Z access, the
				// LEFT JOIN yields nulls, so zAccess carries null strings and 0 for its numeric
				// ids.
				AccessDto aAccess = new AccessDto();
				AccessDto zAccess = new AccessDto();
				
				aAccess.setAddrId(rs.getString("A_ADDR_ID"));
				aAccess.setAddrName(rs.getString("A_ADDR_NAME"));
				aAccess.setAreaId(new Long(rs.getLong("A_AREA_ID")));
				aAccess.setCreatedDate(rs.getTimestamp("A_CREATED_DATE"));
				aAccess.setExchId(rs.getString("A_EXCH_ID"));
				aAccess.setExchName(rs.getString("A_EXCH_NAME"));				
				aAccess.setId(new Long(rs.getLong("A_ID")));
				aAccess.setRefTelNbr(rs.getString("A_REF_TEL_NBR"));
				aAccess.setRefAddrId(rs.getString("A_REF_ADDR_ID"));
				aAccess.setServiceAreaId(rs.getString("A_SERVICE_AREA_ID"));
				aAccess.setServiceAreaName(rs.getString("A_SERVICE_AREA_NAME"));
				aAccess.setAreaName(rs.getString("A_AREA_NAME"));
				
				zAccess.setAddrId(rs.getString("Z_ADDR_ID"));
				zAccess.setAddrName(rs.getString("Z_ADDR_NAME"));
				zAccess.setAreaId(new Long(rs.getLong("Z_AREA_ID")));
				zAccess.setCreatedDate(rs.getTimestamp("Z_CREATED_DATE"));
				zAccess.setExchId(rs.getString("Z_EXCH_ID"));
				zAccess.setExchName(rs.getString("Z_EXCH_NAME"));				
				zAccess.setId(new Long(rs.getLong("Z_ID")));
				zAccess.setRefTelNbr(rs.getString("Z_REF_TEL_NBR"));
				zAccess.setRefAddrId(rs.getString("Z_REF_ADDR_ID"));
				zAccess.setServiceAreaId(rs.getString("Z_SERVICE_AREA_ID"));
				zAccess.setServiceAreaName(rs.getString("Z_SERVICE_AREA_NAME"));
				zAccess.setAreaName(rs.getString("Z_AREA_NAME"));
				

				CustEnvDto custEnvDto = new CustEnvDto();
				custEnvDto.setCustEnvId(new Long(rs.getLong("CUST_ENV_ID")));
				custEnvDto.setEquipIsOk(rs.getString("EQUIP_IS_OK"));
				custEnvDto.setPipelingIsOk(rs.getString("PIPELING_IS_OK"));
				custEnvDto.setPowerIsOk(rs.getString("POWER_IS_OK"));
				custEnvDto.setRemarks(rs.getString("REMARKS"));				
				custEnvDto.setRoomIsOk(rs.getString("ROOM_IS_OK"));
				custEnvDto.setUserInterface(rs.getString("USER_INTERFACE"));
				
				dto.setCustEnvDto(custEnvDto);
				
				dto.setAAccessDto(aAccess);
				dto.setZAccessDto(zAccess);

				resultList.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return (RequireSubOrderDto[]) resultList
				.toArray(new RequireSubOrderDto[0]);
	}
	
	

	/**
	 * Reads the result row of one requirement order, or returns null when there is none; with
	 * several rows, the last one is returned. REQ_DOC is passed on as the Blob object returned by
	 * the driver, not as bytes.
	 */
	public RequireOrderResultDto selectRequireOrderResult(Long requireOrderId)
			throws SQLException {

		RequireOrderResultDto req = null;

		String sqlStr = "SELECT REQUIRE_ORDER_ID,REMARKS,REQUIRE_IS_OK,RES_FLAG,REQ_DOC,FILE_NAME FROM OM_REQUIRE_ORDER_RESULT "
				+ " WHERE REQUIRE_ORDER_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, requireOrderId.longValue());
			rs = pstmt.executeQuery();

			while (rs.next()) {
				req = new RequireOrderResultDto();
				req.setRequireOrderId(new Long(rs.getLong("REQUIRE_ORDER_ID")));
				req.setRemarks(rs.getString("REMARKS"));
				req.setRequireIsOk(rs.getString("REQUIRE_IS_OK"));
				req.setResFlag(rs.getString("RES_FLAG"));
				req.setReqDoc(rs.getBlob("REQ_DOC"));
				req.setFileName(rs.getString("FILE_NAME"));
				
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return req;
	}

	/**
	 * Updates the flag, remarks and RES_FLAG of an existing result row and returns the same DTO it
	 * was given. The strings are bound with setString even when null. The order id is unboxed and
	 * must not be null. Nothing is inserted when no row exists, and the affected row count is
	 * discarded.
	 */
	public RequireOrderResultDto updateRequireOrderResult(
			RequireOrderResultDto requireOrderResultDto) throws SQLException {

		String sqlStr = "UPDATE OM_REQUIRE_ORDER_RESULT SET REQUIRE_IS_OK=?,REMARKS=?,RES_FLAG=? WHERE REQUIRE_ORDER_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			int idx = 1;
			//REQUIRE_IS_OK=?,REMARKS=?,RES_FLAG=?
			pstmt.setString(idx++, requireOrderResultDto.getRequireIsOk());
			pstmt.setString(idx++, requireOrderResultDto.getRemarks());
			pstmt.setString(idx++, requireOrderResultDto.getResFlag());
			//WHERE REQUIRE_ORDER_ID=?
			pstmt.setLong(idx++, requireOrderResultDto.getRequireOrderId());

			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return requireOrderResultDto;
	}

	/**
	 * Returns the environment flags for the given requirement order id, or null when no row
	 * matches; with several rows, the last one wins. CUST_ENV_ID and REMARKS are not read into the
	 * DTO.
	 */
	public CustEnvDto selectCustEnv(Long requireOrderId) throws SQLException {
		CustEnvDto custEnvDto = null;
		String sqlStr = "SELECT EQUIP_IS_OK,PIPELING_IS_OK,POWER_IS_OK,ROOM_IS_OK,USER_INTERFACE FROM OM_CUST_ENV WHERE REQUIRE_ORDER_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, requireOrderId.longValue());

			rs = pstmt.executeQuery();
			while (rs.next()) {

				custEnvDto = new CustEnvDto();
				custEnvDto.setEquipIsOk(rs.getString("EQUIP_IS_OK"));
				custEnvDto.setPipelingIsOk(rs.getString("PIPELING_IS_OK"));
				custEnvDto.setPowerIsOk(rs.getString("POWER_IS_OK"));
				custEnvDto.setRoomIsOk(rs.getString("ROOM_IS_OK"));
				custEnvDto.setUserInterface(rs.getString("USER_INTERFACE"));
			}

		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return custEnvDto;
	}

	/**
	 * Returns the ORDER_CODE of one OM_ORDER row. It returns an empty string, not null, when no
	 * row matches, and null when the row exists but the column is NULL.
	 */
	public String selectOrderCode(Long orderId) throws SQLException {
		String sqlStr = "SELECT ORDER_CODE FROM OM_ORDER WHERE ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String orderCode = "";
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, orderId.longValue());

			rs = pstmt.executeQuery();
			while (rs.next()) {
				orderCode = rs.getString("ORDER_CODE");
			}

		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return orderCode;
	}

	/**
	 * Looks up a requirement order by its code and fills only the id, code and customer id.
	 * Returns null when no row matches, and the last row when the code is not unique.
	 */
	public RequireOrderDto selectRequireOrderDtoByRoCode(String roCode)
			throws SQLException {
		String sqlStr = "SELECT REQUIRE_ORDER_ID,RO_CODE,CUST_ID FROM OM_REQUIRE_ORDER WHERE RO_CODE=?";

		Connection conn = null;
		RequireOrderDto requireOrderDto = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setString(1, roCode);

			rs = pstmt.executeQuery();
			while (rs.next()) {
				requireOrderDto = new RequireOrderDto();
				requireOrderDto.setRequireOrderId(new Long(rs
						.getLong("REQUIRE_ORDER_ID")));
				requireOrderDto.setRoCode(rs.getString("RO_CODE"));
				requireOrderDto.setCustId(new Long(rs.getLong("CUST_ID")));
			}

		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return requireOrderDto;
	}

	/**
	 * Pages through a customer's OM_CUST_ORDER rows in state '10A', using the same count, clamp
	 * and page-query steps as selectRequireOrderByCustId.
	 */
	public CustOrderNoBytePageDto selectCustOrderByCustId(Long custId,
			int pageNo, int pageSize) throws RequiredException, SystemException,
			SQLException {
		List resultList = null;

		String sqlStr = "SELECT CREATE_DATE,CUST_ORDER_CODE,ID,CUST_ID FROM "
				+ "OM_CUST_ORDER " + " WHERE CUST_ID=? AND STATE='10A'";

		CustOrderNoBytePageDto paginatedDataTemp = new CustOrderNoBytePageDto();

		// getCustOrderListCount binds the customer id as the single parameter of the derived count
		// query.
		int size = getCustOrderListCount(sqlStr, custId);

//		判断是否是查询所有的显示,如果是那么把总记录的数复值给每页的显示记录数
		if (pageSize < 0) {
			pageSize = size;
		}

		if (size == 0) {
			paginatedDataTemp.setTotalSize(0);
			return paginatedDataTemp;
		}

//		设置总页数
		paginatedDataTemp.setTotalSize((int) Math.ceil((double) size
				/ (double) pageSize));

		int currentIndex = 0;
		int reminder = 0;
		// Clamp example: 5 rows with pageSize 2 give 3 pages. pageNo 4 becomes 3, starts at index
		// 4 and takes 5 - 4 = 1 row.
		if (pageNo >= paginatedDataTemp.getTotalSize()) {
			pageNo = paginatedDataTemp.getTotalSize();

			currentIndex = (pageNo - 1) * pageSize;
			reminder = size - currentIndex;
		} else {
			currentIndex = (pageNo - 1) * pageSize;
			reminder = pageSize;
		}

//		设置当前页
		paginatedDataTemp.setPageIndex(pageNo);
//		设置每页的显示记录数
		paginatedDataTemp.setPageSize(pageSize);
//		设置总记录数
		paginatedDataTemp.setTotalRecords(size);

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		resultList = new ArrayList();

		try {

			conn = getConnection();
			pstmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sqlStr,
					currentIndex, reminder, conn));
			pstmt.setLong(1, custId.longValue());

			rs = pstmt.executeQuery();

			while (rs.next()) {
				CustOrderNoByteDto dto = new CustOrderNoByteDto();
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				dto.setId(new Long(rs.getLong("ID")));
				dto.setCustId(new Long(rs.getLong("CUST_ID")));
				resultList.add(dto);
			}

			paginatedDataTemp.setCustOrderNoByteDtos((CustOrderNoByteDto[]) resultList
					.toArray(new CustOrderNoByteDto[resultList.size()]));

			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return paginatedDataTemp;
	}

	/**
	 * Lists all projects of one requirement order. Ids read with getLong come back as 0 for NULL
	 * columns, and WORK_ORDER_ID is not read. Returns an empty array when there are none.
	 */
	public ProjectDto[] selectOmProject(Long roId) throws SQLException {
		List resultList = new ArrayList();
		String sqlStr = "SELECT PROJECT_ID,RO_ID,PROD_ID,RES_ASSIGN_ID,PRO_NAME,PRO_DESC,PRE_OCCUPY,REQUIRE_SUB_ORDER_ID FROM OM_PROJECT "
				+ " WHERE RO_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, roId.longValue());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ProjectDto projectDto = new ProjectDto();
				projectDto.setProjectId(new Long(rs.getLong("PROJECT_ID")));
				projectDto.setRoId(new Long(rs.getLong("RO_ID")));
				projectDto.setProdId(new Long(rs.getLong("PROD_ID")));
				projectDto.setResAssignId(new Long(rs
						.getLong("RES_ASSIGN_ID")));
				projectDto.setProdName(rs.getString("PRO_NAME"));
				projectDto.setProdDesc(rs.getString("PRO_DESC"));
				projectDto.setPreOccupy(rs.getString("PRE_OCCUPY"));
				projectDto.setRequireSubOrderId(new Long(rs
						.getLong("REQUIRE_SUB_ORDER_ID")));
				resultList.add(projectDto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return (ProjectDto[]) resultList.toArray(new ProjectDto[0]);
	}

	/**
	 * Lists resource-assignment results for every project of a requirement order, with the
	 * work-order party, the tache name and any project attachment. The query starts from
	 * OM_PROJECT with LEFT JOINs, so a project appears once per attachment row. It still appears
	 * once when it has no assignment, with the assignment fields read as 0 or null.
	 */
	public ResAssignResultDto[] selectResAssignResult(Long roId)
			throws SQLException {
		List resultList = new ArrayList();
		String sqlStr = "SELECT PRA.ID,PRA.OUT_SYSTEM,PRA.CREATED_DATE,PRA.WORK_ORDER_ID,PRA.RES_CONTENT,OP.PROJECT_ID,"
				+ "WWO.TACHE_DEFINE_ID,WWO.PARTY_NAME,WWO.PARTY_ID,UTD.TACHE_ID,UTD.TACHE_NAME,OPA.DOC_NAME,OPA.PROJECT_ATTACH_ID FROM OM_PROJECT OP LEFT JOIN "
				+ "PM_RES_ASSIGN PRA ON OP.RES_ASSIGN_ID=PRA.ID" +
				  " LEFT JOIN OM_PROJECT_ATTACH OPA ON OP.PROJECT_ID=OPA.PROJECT_ID "+
				  "LEFT JOIN WO_WORK_ORDER WWO ON PRA.WORK_ORDER_ID=WWO.ID LEFT "
				+ "JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID LEFT "
				+ "JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID WHERE OP.RO_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, roId.longValue());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ResAssignResultDto dto = new ResAssignResultDto();
				dto.setResAssignId(new Long(rs.getLong("ID")));
				dto.setWorkOrderId(new Long(rs.getLong("WORK_ORDER_ID")));
				dto.setOutSystem(rs.getString("OUT_SYSTEM"));
				dto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				Blob blob = null;
				//RES_CONTENT
				blob = rs.getBlob("RES_CONTENT");
				// RES_CONTENT is read whole into memory and decoded with the platform default
				// charset. The int cast means the length must fit in an int. A NULL blob leaves
				// resContent unset.
				if (blob != null) {
					byte[] contentBt = blob.getBytes(1, (int) blob.length());
					String strConten = new String(contentBt);
					dto.setResContent(strConten);
				}
				// A project attachment is recognised by a non-null PROJECT_ATTACH_ID. Without one,
				// docName becomes an empty string rather than null.
				if (rs.getObject("PROJECT_ATTACH_ID")!=null){
					dto.setProjectAttachId(LongUtils.valueOf(rs.getObject("PROJECT_ATTACH_ID")));
					dto.setDocName(rs.getString("DOC_NAME"));
				}else{
					dto.setDocName("");
				}
				dto.setPartyName(rs.getString("PARTY_NAME"));
				dto.setTacheName(rs.getString("TACHE_NAME"));
				resultList.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return (ResAssignResultDto[]) resultList
				.toArray(new ResAssignResultDto[0]);
	}
	
	/**
	 *  功能描述：查询项目附件信息
	 * @param roId
	 * @return
	 * @throws SQLException
	 */
	public ProjectAttachDto[] selectProjectAttach(Long roId) throws SQLException{
		// Lists attachments belonging to any project of the requirement order, with the work-order
		// party and tache names. The IN subquery picks the projects, and the LEFT JOINs add the
		// work-order details, which stay null when a project has no work order.
		List resultList = new ArrayList();
		String sqlStr = "SELECT OPA.PROJECT_ATTACH_ID,OPA.PROJECT_ID,OPA.DOC_NAME, OPA.CREATE_DATE,OM_PROJECT.WORK_ORDER_ID, "+
            "OM_PROJECT.PROJECT_ID,WWO.TACHE_DEFINE_ID,WWO.PARTY_NAME,WWO.PARTY_ID,UTD.TACHE_ID,UTD.TACHE_NAME "+
            "FROM OM_PROJECT_ATTACH OPA LEFT JOIN OM_PROJECT ON OPA.PROJECT_ID=OM_PROJECT.PROJECT_ID "+
            "LEFT JOIN WO_WORK_ORDER WWO ON OM_PROJECT.WORK_ORDER_ID=WWO.ID "+
            "LEFT JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID LEFT JOIN UOS_TACHE "+
            "UT ON UTD.TACHE_ID=UT.ID WHERE OPA.PROJECT_ID IN (SELECT PROJECT_ID "+
            "FROM OM_PROJECT OP WHERE OP.RO_ID=?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1,roId.longValue());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ProjectAttachDto dto = new ProjectAttachDto();
				// PROJECT_ID is selected twice, once from the attachment and once from the
				// project. Lookup by name reads the first, and the join makes both equal whenever
				// the project row exists.
				dto.setProjectAttachId(new Long(rs.getLong("PROJECT_ATTACH_ID")));
				dto.setProjectId(new Long(rs.getLong("PROJECT_ID")));	
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setDocName(rs.getString("DOC_NAME"));
				dto.setPartyName(rs.getString("PARTY_NAME"));
				dto.setTacheName(rs.getString("TACHE_NAME"));
				resultList.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return (ProjectAttachDto[]) resultList
		.toArray(new ProjectAttachDto[0]);
	     
	}

	/**
	 * Fills serviceId and serviceName on the given OrderDto from the PM_SERVICE row in state '10A'
	 * that has the DTO's service code, and returns that same object. With no match, or with a null
	 * code (CODE = NULL matches nothing), the DTO comes back unchanged. With several matches, the
	 * last row's values remain.
	 */
	public OrderDto selectServiceIdName(OrderDto orderDto) throws SQLException {
		List resultList = new ArrayList();
		String sqlStr = "SELECT ID,NAME FROM PM_SERVICE WHERE CODE=? AND STATE='10A'";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Long serviceId = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			if (orderDto.getServiceCode() != null) {
				pstmt.setString(1, orderDto.getServiceCode());
			} else {
				pstmt.setNull(1, Types.VARCHAR);
			}

			rs = pstmt.executeQuery();
			while (rs.next()) {
				orderDto.setServiceId(new Long(rs.getLong("ID")));
				orderDto.setServiceName(rs.getString("NAME"));
			}

		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return orderDto;
	}

	/**
	 * Assigns a stored attachment to a project by setting its PROJECT_ID, and returns the affected
	 * row count, 0 for an unknown attachment id. insertProjectAttach creates attachment rows
	 * without a PROJECT_ID, and this is the method here that sets it.
	 */
	public int updateProjectAttach(Long projectAttachId, Long projectId)
			throws SQLException {
		String sqlStr = "UPDATE OM_PROJECT_ATTACH SET PROJECT_ID=? WHERE PROJECT_ATTACH_ID=?";
		int result = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			int idx = 1;
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(idx++, projectId.longValue());
			pstmt.setLong(idx++, projectAttachId.longValue());
			result = pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
		return result;

	}

	/**
	 * First step of storing a project attachment. It draws a new id from the OM_PROJECT_ATTACH
	 * sequence, inserts a row with the document name, an empty blob and the current time, and
	 * returns the id. writeBlob fills the content using that id, and updateProjectAttach ties the
	 * row to a project.
	 */
	public Long insertProjectAttach(String docName) throws SQLException,
			UOSException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		Long projectAttachId = null;
		int idx = 1;
		try {
			conn = getConnection();

			// The id is drawn before the insert, so a failed insert still consumes a sequence
			// value.
			long id = SequenceGenerator.getSequenceValue(
					"OM_PROJECT_ATTACH", 9);
			projectAttachId = new Long(id);
			StringBuffer sql = new StringBuffer(
					"INSERT INTO OM_PROJECT_ATTACH(PROJECT_ATTACH_ID,DOC_NAME,DOC_CONTENT,CREATE_DATE) VALUES(?,?,EMPTY_BLOB(),?)");
			idx = 1;
			pstmt = conn.prepareStatement(sql.toString());

			pstmt.setLong(idx++, projectAttachId.longValue());

			pstmt.setString(idx++, docName);
			// CREATE_DATE
			Date currentDate = new Date();
			pstmt.setTimestamp(idx++, DateUtilities
					.dateToTimeStamp(currentDate));
			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
		return projectAttachId;
	}

	/**
	 * 
	 * 功能描述: writeBlob()回写二进制数据到数  据库
	 * 
	 * @param projectAttachId
	 * @param dataByte
	 * @throws SQLException
	 */
	public void writeBlob(Long projectAttachId, byte[] dataByte)
			throws SQLException {
		// Fills DOC_CONTENT of an attachment row created by insertProjectAttach. The row is
		// selected FOR UPDATE through a forward-only, updatable result set, so it is locked and
		// its blob can be written through the cursor. If no row has this id, nothing is written
		// and no error is raised. If the row exists but dataByte is null, an SQLException is
		// thrown.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String sql = "SELECT DOC_CONTENT FROM OM_PROJECT_ATTACH WHERE PROJECT_ATTACH_ID=? FOR UPDATE";
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sql,
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

			pstmt.setLong(1, projectAttachId.longValue());
			rs = pstmt.executeQuery();

			while (rs.next()) {
				if (dataByte == null) {
					throw new SQLException("NOT FOUND CONTENT RECORD");
				}

				// DAOUtils.setBlob writes the bytes into column 1 of the locked row through the
				// updatable cursor. The loop body runs once for each row the id matches.
				DAOUtils.setBlob(rs, 1, dataByte);
			}
           
		} catch (SQLException e) {
			throw e;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}

		
	/**
	 * 功能描述:工单附件保存
	 * 
	 */
	public Long insertOrderAttach(String docName) throws SQLException,
	UOSException {
		// Creates an OM_AFFIX_DOC row with a new sequence id, the title, empty content and the
		// current time, and returns that id. writeOrderBlob fills the content. This id is what the
		// comma-separated affix strings and the OM_ORDER_AFFIX_DOC link rows refer to.
		Connection conn = null;
		PreparedStatement pstmt = null;
		Long projectAttachId = null;
		int idx = 1;
		try {
		conn = getConnection(); 
		long id = SequenceGenerator.getSequenceValue(
		"OM_AFFIX_DOC", 9);
		projectAttachId = new Long(id);
		
		StringBuffer sql = new StringBuffer(
		"INSERT INTO OM_AFFIX_DOC(ID,DOC_TITLE,DOC_CONTENT,CREATE_DATE) VALUES(?,?,EMPTY_BLOB(),?)");
		idx = 1;
		pstmt = conn.prepareStatement(sql.toString());
		pstmt.setLong(idx++, projectAttachId.longValue());
		pstmt.setString(idx++, docName);
		// CREATE_DATE
		Date currentDate = new Date();
		pstmt.setTimestamp(idx++, DateUtilities
		.dateToTimeStamp(currentDate));
		pstmt.executeUpdate();
		} finally {
		cleanUp(conn, null, pstmt, null);
		}
		return projectAttachId;
	}

	/**
	 * Same two-step blob write as writeBlob, for OM_AFFIX_DOC rows created by insertOrderAttach.
	 * It locks the row, then writes the bytes. An unknown id writes nothing, and null bytes on an
	 * existing row throw.
	 */
	public void writeOrderBlob(Long id, byte[] dataByte)
	throws SQLException {
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		String sql = "SELECT DOC_CONTENT FROM OM_AFFIX_DOC WHERE ID=? FOR UPDATE";
		try {
		conn = getConnection();
		pstmt = conn.prepareStatement(sql,
		ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
		
		pstmt.setLong(1, id.longValue());
		rs = pstmt.executeQuery();
		
		while (rs.next()) {
		if (dataByte == null) {
		throw new SQLException("NOT FOUND CONTENT RECORD");
		}
		
		DAOUtils.setBlob(rs, 1, dataByte);
		}
		
		} catch (SQLException e) {
		throw e;
		} finally {
		cleanUp(conn, null, pstmt, rs);
		}
	}

	/**
	 * 
	 * 功能描述: selectCustDetail()按客户id查询客户信息
	 * 
	 * @param custId
	 * @return
	 * @throws SQLException
	 * @throws RequiredException
	 */
	public CustDto selectCustDetail(String custId) throws SQLException,
			RequiredException {
		// Loads a customer with grade, type and area names, plus a customer manager, a phone and
		// one linkman. The LEFT JOINs to OM_REQUIRE_ORDER and PM_LINKMAN can return several rows
		// per customer. Each row replaces the DTO, so the manager, phone and linkman returned are
		// those of whichever row the database returns last. Returns null when the customer does
		// not exist.
		CustDto custDto = null;
		LinkmanDto linkmanDto = null;
		String sqlStr = "SELECT PM_CUST.ID,PM_CUST.CUST_MANAGER_ID,PM_CUST.CUST_CODE,PM_CUST.CUST_NAME,PM_CUST.CUST_GRADE_ID," +
				"PM_CUST.CUST_TYPE,PM_CUST.EMAIL,PM_CUST.ZIPCODE,PM_CUST.ADDRESS,PM_CUST.CREATED_DATE," +
				"PM_CUST.UPDATE_DATE,PM_CUST.STATE,PM_CUST.STATE_DATE,PM_CUST.CRM_CUST_ID,PM_CUST.AREA_ID," +
				"PM_CUST.CERT_TYPE_ID,PM_CUST.CERT_NBR,ORO.CUST_MANAGER,ORO.CM_TELE,PL.LINKMAN_NAME," +
				"PL.OFFICE_PHONE,PCG.GRADE_NAME,PCT.CUST_TYPE_NAME,UA.AREA_NAME FROM PM_CUST LEFT JOIN " +
				"OM_REQUIRE_ORDER ORO ON PM_CUST.ID=ORO.CUST_ID LEFT JOIN PM_LINKMAN PL ON " +
				"PL.CUST_ID=PM_CUST.ID LEFT JOIN PM_CUST_GRADE PCG ON PCG.ID=PM_CUST.CUST_GRADE_ID " +
				"LEFT JOIN PM_CUST_TYPE PCT ON PCT.CUST_TYPE=PM_CUST.CUST_TYPE " +
				"LEFT JOIN UOS_AREA UA ON PM_CUST.AREA_ID=UA.AREA_ID " +
				"WHERE PM_CUST.ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setString(1, custId);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				custDto = new CustDto();
				linkmanDto = new LinkmanDto();

				custDto.setId(new Long(rs.getLong("ID")));
				custDto.setCustCode(rs.getString("CUST_CODE"));
				custDto.setCustName(rs.getString("CUST_NAME"));
				custDto.setCustGradeId(new Long(rs.getLong("CUST_GRADE_ID")));
				custDto.setCustType(rs.getString("CUST_TYPE"));
				custDto.setEmail(rs.getString("EMAIL"));
				custDto.setZipcode(rs.getString("ZIPCODE"));
				custDto.setAddress(rs.getString("ADDRESS"));
				custDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				custDto.setUpdateDate(rs.getTimestamp("UPDATE_DATE"));
				custDto.setState(rs.getString("STATE"));				
				custDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				custDto.setCrmCustId(rs.getString("CRM_CUST_ID"));
				custDto.setAreaId(new Long(rs.getLong("AREA_ID")));				
				custDto.setCertTypeId(new Long(rs.getLong("CERT_TYPE_ID")));
				custDto.setCertNbr(rs.getString("CERT_NBR"));
				custDto.setCustManager(rs.getString("CUST_MANAGER"));
				custDto.setCustManagerId(LongUtils.valueOf(rs.getObject("CUST_MANAGER_ID")));				
				custDto.setCmTele(rs.getString("CM_TELE"));
				custDto.setCustGradeName(rs.getString("GRADE_NAME"));
				custDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
				custDto.setAreaName(rs.getString("AREA_NAME"));
				
				linkmanDto.setLinkmanName(rs.getString("LINKMAN_NAME"));
				linkmanDto.setOfficePhone(rs.getString("OFFICE_PHONE"));
				
				// The linkman array holds exactly one element, built from the current row, even
				// when the join found no linkman and both of its fields are null.
				custDto.setLinkmanDtos(new LinkmanDto[]{linkmanDto});

			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return custDto;
	}
	
	/**
	 * Same customer load, limited to the row joined with one requirement order, so the manager and
	 * phone come from that order. The condition on ORO in the WHERE clause drops a customer
	 * without that order, and null is then returned. Unlike the one-argument version,
	 * CUST_MANAGER_ID is neither selected nor set.
	 */
	public CustDto selectCustDetail(String custId,Long requireOrderId) throws SQLException,
	RequiredException {
		CustDto custDto = null;
		LinkmanDto linkmanDto = null;
		String sqlStr = "SELECT PM_CUST.ID,PM_CUST.CUST_CODE,PM_CUST.CUST_NAME,PM_CUST.CUST_GRADE_ID," +
				"PM_CUST.CUST_TYPE,PM_CUST.EMAIL,PM_CUST.ZIPCODE,PM_CUST.ADDRESS,PM_CUST.CREATED_DATE," +
				"PM_CUST.UPDATE_DATE,PM_CUST.STATE,PM_CUST.STATE_DATE,PM_CUST.CRM_CUST_ID,PM_CUST.AREA_ID," +
				"PM_CUST.CERT_TYPE_ID,PM_CUST.CERT_NBR,ORO.CUST_MANAGER,ORO.CM_TELE,PL.LINKMAN_NAME," +
				"PL.OFFICE_PHONE,PCG.GRADE_NAME,PCT.CUST_TYPE_NAME,UA.AREA_NAME FROM PM_CUST LEFT JOIN " +
				"OM_REQUIRE_ORDER ORO ON PM_CUST.ID=ORO.CUST_ID LEFT JOIN PM_LINKMAN PL ON " +
				"PL.CUST_ID=PM_CUST.ID LEFT JOIN PM_CUST_GRADE PCG ON PCG.ID=PM_CUST.CUST_GRADE_ID " +
				"LEFT JOIN PM_CUST_TYPE PCT ON PCT.CUST_TYPE=PM_CUST.CUST_TYPE " +
				"LEFT JOIN UOS_AREA UA ON PM_CUST.AREA_ID=UA.AREA_ID " +
				"WHERE PM_CUST.ID=? and ORO.Require_Order_Id=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			
			int idx = 1;
			pstmt.setString(idx++, custId);
			// setLong on a Long relies on unboxing, so requireOrderId must not be null.
			pstmt.setLong(idx++, requireOrderId);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				custDto = new CustDto();
				linkmanDto = new LinkmanDto();
				custDto.setId(new Long(rs.getLong("ID")));
				custDto.setCustCode(rs.getString("CUST_CODE"));
				custDto.setCustName(rs.getString("CUST_NAME"));
				custDto.setCustGradeId(new Long(rs.getLong("CUST_GRADE_ID")));
				custDto.setCustType(rs.getString("CUST_TYPE"));
				custDto.setEmail(rs.getString("EMAIL"));
				custDto.setZipcode(rs.getString("ZIPCODE"));
				custDto.setAddress(rs.getString("ADDRESS"));
				custDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				custDto.setUpdateDate(rs.getTimestamp("UPDATE_DATE"));
				custDto.setState(rs.getString("STATE"));				
				custDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				custDto.setCrmCustId(rs.getString("CRM_CUST_ID"));
				custDto.setAreaId(new Long(rs.getLong("AREA_ID")));				
				custDto.setCertTypeId(new Long(rs.getLong("CERT_TYPE_ID")));
				custDto.setCertNbr(rs.getString("CERT_NBR"));				
				custDto.setCustManager(rs.getString("CUST_MANAGER"));					
				custDto.setCmTele(rs.getString("CM_TELE"));
				custDto.setCustGradeName(rs.getString("GRADE_NAME"));
				custDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
				custDto.setAreaName(rs.getString("AREA_NAME"));
				
				linkmanDto.setLinkmanName(rs.getString("LINKMAN_NAME"));
				linkmanDto.setOfficePhone(rs.getString("OFFICE_PHONE"));
				
				custDto.setLinkmanDtos(new LinkmanDto[]{linkmanDto});

			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return custDto;
	}	

	/**
	 * 
	 * 功能描述: insertSoReqs()批量保存需求工单与业务请求关系
	 * 
	 * @param soReqDtos
	 * @throws SQLException
	 */
    public void insertSoReqs(SoReqDto[] soReqDtos)throws SQLException{
    	
    	// Batch-inserts links from service orders to a requirement order, and optionally to a
    	// project and a sub-order. The service and requirement order ids are unboxed without a
    	// null check and must be set. The project and sub-order ids may be null. selectSoReqs,
    	// selectRequireOrderDtoByOrderId, getRequireOrderStateHm and qryRequireOrderByOrderId read
    	// these rows back.
    	String sqlStr = "INSERT INTO OM_SO_REQ(SERVICE_ORDER_ID,REQUIRE_ORDER_ID,PROJECT_ID,REQUIRE_SUB_ORDER_ID) VALUES(?,?,?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			pstmt.clearBatch();
			for (int i = 0; i < soReqDtos.length; i++) {
				int idx = 1;
				SoReqDto soReqDto = soReqDtos[i];
				// SERVICE_ORDER_ID,
				pstmt.setLong(idx++, soReqDto.getServiceOrderId().longValue());
				// REQUIRE_ORDER_ID,
				pstmt.setLong(idx++, soReqDto.getRequireOrderId().longValue());
				// PROJECT_ID
				if (soReqDto.getProjectId() != null) {
					pstmt.setLong(idx++, soReqDto.getProjectId().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}				
				// REQUIRE_SUB_ORDER_ID)
				if (soReqDto.getRequireSubOrderId() != null) {
					pstmt.setLong(idx++, soReqDto.getRequireSubOrderId().longValue());
				} else {
					pstmt.setNull(idx++, Types.NUMERIC);
				}
				pstmt.addBatch();
			}

			pstmt.executeBatch();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
    }
	
	/**
	 * Returns every service-order link of a requirement order, reading each id from the raw column
	 * object through LongUtils.valueOf. Returns an empty array when there are none.
	 */
	public SoReqDto[] selectSoReqs(Long requireOrderId)throws SQLException{
		String sqlStr = "SELECT SERVICE_ORDER_ID,REQUIRE_ORDER_ID,PROJECT_ID,REQUIRE_SUB_ORDER_ID FROM OM_SO_REQ "
			+ " WHERE REQUIRE_ORDER_ID=?";
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List resultList = new ArrayList();
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, requireOrderId.longValue());
			rs = pstmt.executeQuery();
			SoReqDto dto = null; 
			while (rs.next()) {
				dto = new SoReqDto();
				dto.setRequireOrderId(LongUtils.valueOf(rs.getObject("REQUIRE_ORDER_ID")));
				dto.setProjectId(LongUtils.valueOf(rs.getObject("PROJECT_ID")));
				dto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				dto.setRequireSubOrderId(LongUtils.valueOf(rs.getObject("REQUIRE_SUB_ORDER_ID")));
				resultList.add(dto);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		
		return (SoReqDto[])resultList.toArray(new SoReqDto[0]);
	}

	/**
	 * 
	 * 功能描述: 按订单的orderXmlId查询服务订单Ids
	 */
	public Long[] selectServiceOrderIds(String orderXmlId) throws SQLException{
		// Returns the ids of service orders whose customer order carries the given ORDER_XML_ID.
		// The WHERE test on OCO means only service orders with a matching customer order are
		// returned, despite the LEFT JOIN.
		String sqlStr = "SELECT OSO.ID FROM OM_SERVICE_ORDER OSO "
			+ "LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID=OCO.ID WHERE OCO.ORDER_XML_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setString(1, orderXmlId);
			rs = pstmt.executeQuery();
			int i = 0;
			while (rs.next()) {				
				Long serviceOrderId = new Long(rs.getLong("ID"));
				list.add(serviceOrderId);
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return (Long[])list.toArray(new Long[0]);	
	}

	/**
	 * 功能描述:在手客户订单查询
	 */
	public CustOrderNoBytePageDto selectCustOrderInHand(long importStaffId,
		String custName, String orderTitle,
		Date startDate, Date endDate,
		int pageNo, int pageSize)
		throws RequiredException, SystemException, SQLException {
		
		List resultList = null;

		// Base query: customer orders in state '10A' imported by one staff member that have at
		// least one service order present in OM_ORDER. DISTINCT collapses the repeats caused by
		// several service orders on one customer order.
		String sqlStr = " SELECT distinct a.*,c.CUST_NAME FROM OM_CUST_ORDER   a  join OM_CUST_ORDER_XML  b on a.ORDER_XML_ID = b.id "+
		" join OM_SERVICE_ORDER OSO on a.ID = OSO.CUST_ORDER_ID "+
		" join OM_ORDER OO on OO.ID=OSO.ID "+
		" left join PM_CUST c on a.cust_id = c.ID  "+
		" WHERE a.STATE='10A'  and b.IMPORT_STAFF_ID=? ";
		
		// Bind values are collected in the order their placeholders are appended, and setParams
		// binds them by position. A new filter that adds a placeholder must add its value at the
		// same point in the list.
		List params = new ArrayList();
		params.add(new Long(importStaffId));
		// A blank or whitespace-only name adds no filter. Otherwise the name is matched anywhere
		// in CUST_NAME: "abc" becomes the pattern "%abc%". Wildcard characters typed by the user
		// pass through unchanged.
		if (custName != null && !custName.trim().equals("")){
			sqlStr=sqlStr+" and c.CUST_NAME like ?";
			params.add("%"+custName+"%");
		}
		// Dates are written into the SQL text rather than bound. java.sql.Date prints as
		// yyyy-mm-dd, which matches the to_date mask, and the time of day is dropped. These
		// filters add no entry to params.
		if (startDate != null){
			sqlStr=sqlStr+" and b.import_date>= to_date('"+new java.sql.Date(startDate.getTime())+"','YYYY-MM-DD')";
		}
		
		// Adding 1 to the end date puts the exclusive bound at midnight of the following day, so
		// every import on the end date itself is included.
		if (endDate != null){
			sqlStr=sqlStr+" and b.import_date< (to_date('"+new java.sql.Date(endDate.getTime())+"','YYYY-MM-DD')+1)";
		}
		
		if (orderTitle != null && !orderTitle.trim().equals("")){
			sqlStr=sqlStr+" and OO.ORDER_TITLE like ?";
			params.add("%"+orderTitle+"%");
		}
		
		CustOrderNoBytePageDto paginatedDataTemp = new CustOrderNoBytePageDto();

		// The count runs on the finished SQL with the same params, so the filters and the total
		// agree.
		int size = getListCount(sqlStr, params);

//		判断是否是查询所有的显示,如果是那么把总记录的数复值给每页的显示记录数
		if (pageSize < 0) {
			pageSize = size;
		}

		if (size == 0) {
			paginatedDataTemp.setTotalSize(0);
			return paginatedDataTemp;
		}

//		设置总页数
		paginatedDataTemp.setTotalSize((int) Math.ceil((double) size
				/ (double) pageSize));

		int currentIndex = 0;
		int reminder = 0;
		if (pageNo >= paginatedDataTemp.getTotalSize()) {
			pageNo = paginatedDataTemp.getTotalSize();

			currentIndex = (pageNo - 1) * pageSize;
			reminder = size - currentIndex;
		} else {
			currentIndex = (pageNo - 1) * pageSize;
			reminder = pageSize;
		}

//		设置当前页
		paginatedDataTemp.setPageIndex(pageNo);
//		设置每页的显示记录数
		paginatedDataTemp.setPageSize(pageSize);
//		设置总记录数
		paginatedDataTemp.setTotalRecords(size);

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		resultList = new ArrayList();

		try {

			conn = getConnection();
			pstmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sqlStr,
					currentIndex, reminder, conn));
			// The page SQL keeps the placeholders of the base query, so the same positional params
			// apply.
			setParams(pstmt, params);

			rs = pstmt.executeQuery();

			while (rs.next()) {
				CustOrderNoByteDto dto = new CustOrderNoByteDto();
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				// a.* supplies CURRENT_SO_NUM, SOURCE_SYSTEM and CUST_SO_NUM alongside the named
				// columns; getLong turns NULL counts into 0.
				dto.setCurrentSoNum(new Long(rs.getLong("CURRENT_SO_NUM")));
				dto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				dto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
				dto.setId(new Long(rs.getLong("ID")));
				dto.setCustSoNum(new Long(rs.getLong("CUST_SO_NUM")));
				dto.setCustId(new Long(rs.getLong("CUST_ID")));
				dto.setCustName(rs.getString("CUST_NAME"));
				resultList.add(dto);
			}

			paginatedDataTemp.setCustOrderNoByteDtos((CustOrderNoByteDto[]) resultList
					.toArray(new CustOrderNoByteDto[resultList.size()]));

			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return paginatedDataTemp;
	}
	

	 /** 
	功能描述:在手订单查询（需求工单） 
	@param applStaffId
	@param custName
	@param roTitle
	@param startDate
	@param endDate
	@param pageNo
	@param pageSize
	@return
	@throws RequiredException
	@throws SystemException
	@throws SQLException 
	*/
	public RequireOrderPageDto selectRequireOrderInHand(long applStaffId,
		String custName,
		String roTitle,
		Date startDate,
		Date endDate,
		int pageNo, int pageSize)
		throws RequiredException, SystemException, SQLException {
			List resultList = null;

			// Selects requirement orders filed by one staff member that still have no ORDER_STATE
			// of their own. The state shown comes from the OM_ORDER row with the same id, and
			// orders without that row are left out by the inner join.
			String sqlStr = "SELECT ORO.REQUIRE_ORDER_ID,ORO.REMARKS,ORO.APPL_DATE," +
					"ORO.APPL_STAFF_ID,ORO.APPL_STAFF_NAME,ORO.CUST_ID,ORO.CM_TELE," +
					"ORO.CREATE_DATE,ORO.CUST_MANAGER,ORO.RENT_DATE,ORO.RO_CODE,ORO.RO_DESC," +
					"ORO.RO_GRADE,ORO.RO_LIMIT,ORO.RO_TITLE,ORO.PRE_OCCUPY,ORO.IS_MARKETING," +
					"ORO.OCCUPY_LIMIT,ORO.CONTACT,OO.ORDER_STATE,OOS.ORDER_STATE_NAME," +
					"PM_CUST.CUST_NAME " +					
					" FROM OM_REQUIRE_ORDER ORO  " +
					"  JOIN OM_ORDER OO ON ORO.REQUIRE_ORDER_ID=OO.ID LEFT JOIN OM_ORDER_STATE OOS ON OO.ORDER_STATE=OOS.ORDER_STATE " +
					"   left join PM_CUST on PM_CUST.ID = ORO.CUST_ID  "+
					" WHERE ORO.APPL_STAFF_ID =? AND ORO.ORDER_STATE IS NULL";			
			
				// A configured purpose id, read on every call, is excluded from the list. It is
				// appended as literal SQL text, not bound, and comes before the bound filters, so
				// it does not shift the positional params. A missing or empty setting adds no
				// condition.
				String purposeId = OrderQueryDAOFactory.getDAO().queryUosConfig("REQORDER_INHAND_HIND_PURPOSE");
				if(purposeId != null && !purposeId.equals("")){
					sqlStr = new StringBuffer().append(sqlStr).append(" and ORO.REQUIRE_PURPOSE_ID <> ").append(purposeId).toString();
				}
		
		List params = new ArrayList();
		params.add(new Long(applStaffId));
		if (custName != null && !custName.trim().equals("")){
			sqlStr=sqlStr+" and PM_CUST.CUST_NAME like ?";
			params.add("%"+custName+"%");
		}
		if (roTitle != null && !roTitle.trim().equals("")){
			sqlStr=sqlStr+" and ORO.RO_TITLE like ?";
			params.add("%"+roTitle+"%");
		}		
		// The start filter compares APPL_DATE against midnight at the start of the start day.
		if (startDate != null){
			sqlStr=sqlStr+" and ORO.APPL_DATE>= to_date('"+new java.sql.Date(startDate.getTime())+"','YYYY-MM-DD')";
		}

		// The end bound is midnight after the end day and is inclusive (<=), so a row stamped
		// exactly at that midnight also matches. The customer-order in-hand query uses < for the
		// same bound.
		if (endDate != null){
			sqlStr=sqlStr+" and ORO.APPL_DATE <=  (to_date('"+new java.sql.Date(endDate.getTime())+"','YYYY-MM-DD')+1)";	
		}

			RequireOrderPageDto paginatedDataTemp = new RequireOrderPageDto();

			// Both the count and the page query bind params, whose first entry is the staff id for
			// the APPL_STAFF_ID placeholder.
			int size = getListCount(sqlStr, params);

	//		判断是否是查询所有的显示,如果是那么把总记录的数复值给每页的显示记录数
			if (pageSize < 0) {
				pageSize = size;
			}

			if (size == 0) {
				paginatedDataTemp.setTotalSize(0);
				return paginatedDataTemp;
			}

	//		设置总页数
			paginatedDataTemp.setTotalSize((int) Math.ceil((double) size
					/ (double) pageSize));

			int currentIndex = 0;
			int reminder = 0;
			// Clamp example: 7 rows with pageSize 3 give 3 pages. pageNo 3 starts at index 6 and
			// takes 1 row; pageNo 1 starts at 0 and takes 3.
			if (pageNo >= paginatedDataTemp.getTotalSize()) {
				pageNo = paginatedDataTemp.getTotalSize();

				currentIndex = (pageNo - 1) * pageSize;
				reminder = size - currentIndex;
			} else {
				currentIndex = (pageNo - 1) * pageSize;
				reminder = pageSize;
			}

	//		设置当前页
			paginatedDataTemp.setPageIndex(pageNo);
	//		设置每页的显示记录数
			paginatedDataTemp.setPageSize(pageSize);
	//		设置总记录数
			paginatedDataTemp.setTotalRecords(size);

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			resultList = new ArrayList();

			try {

				conn = getConnection();
				pstmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sqlStr,
						currentIndex, reminder, conn));
				setParams(pstmt, params);

				rs = pstmt.executeQuery();

				while (rs.next()) {
					RequireOrderDto dto = new RequireOrderDto();

					dto.setRequireOrderId(new Long(rs.getLong("REQUIRE_ORDER_ID")));
					dto.setRemarks(rs.getString("REMARKS"));
					dto.setApplDate(rs.getTimestamp("APPL_DATE"));
					dto.setApplStaffId(new Long(rs.getLong("APPL_STAFF_ID")));
					dto.setApplStaffName(rs.getString("APPL_STAFF_NAME"));
					dto.setCustId(new Long(rs.getLong("CUST_ID")));		
					dto.setCustName(rs.getString("CUST_NAME"));	
					dto.setCmTele(rs.getString("CM_TELE"));
					dto.setCreatDate(rs.getTimestamp("CREATE_DATE"));
					dto.setCustManager(rs.getString("CUST_MANAGER"));
					dto.setRentDate(rs.getTimestamp("RENT_DATE"));
					dto.setRoCode(rs.getString("RO_CODE"));
					dto.setRoDesc(rs.getString("RO_DESC"));
					dto.setRoGrade(rs.getString("RO_GRADE"));
					dto.setRoLimit(rs.getTimestamp("RO_LIMIT"));
					dto.setRoTitle(rs.getString("RO_TITLE"));
					dto.setPreOccupy(rs.getString("PRE_OCCUPY"));
					dto.setIsMarketing(rs.getString("IS_MARKETING"));
					dto.setContact(rs.getString("CONTACT"));
					dto.setOccupLimit(rs.getTimestamp("OCCUPY_LIMIT"));
					dto.setOrderState(rs.getString("ORDER_STATE"));
					// Comparing from the literal side keeps a null state from throwing. State
					// "10F" gets a fixed label, and any other state gets the joined name.
					if ("10F".equals(rs.getString("ORDER_STATE")))
						dto.setOrderStateName("已确认");
					else
						dto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
					
					resultList.add(dto);
				}

				paginatedDataTemp.setRequireOrderDtos((RequireOrderDto[]) resultList
						.toArray(new RequireOrderDto[resultList.size()]));

				DAOUtils.dropDataPageTempTable(conn);
			} finally {
				cleanUp(conn, null, pstmt, rs);
			}

			return paginatedDataTemp;	
	}
	/** 
	功能描述:在手订单查询（需求工单）-经办人限定部门
	@param staffId
	@param custName
	@param roTitle
	@param startDate
	@param endDate
	@param pageNo
	@param pageSize
	@return
	@throws RequiredException
	@throws SystemException
	@throws SQLException 
	*/
	public RequireOrderPageDto selectReqOrderInHandByQulifiedOrg(long staffId,
		String custName,
		String roTitle,
		Date startDate,
		Date endDate,
		int pageNo, int pageSize)
		throws RequiredException, SystemException, SQLException {
			List resultList = null;

			// Same in-hand listing, but selected through a staff member's qualified organisations:
			// orders whose ORG_ID appears for that STAFF_ID in UOS_STAFF_QUALIFIEDORG. The WHERE
			// test on USQ drops orders with no qualifying row. An order linked to the staff member
			// through several rows appears once per row.
			String sqlStr = "SELECT ORO.REQUIRE_ORDER_ID,ORO.REMARKS,ORO.APPL_DATE," +
					"ORO.APPL_STAFF_ID,ORO.APPL_STAFF_NAME,ORO.CUST_ID,ORO.CM_TELE," +
					"ORO.CREATE_DATE,ORO.CUST_MANAGER,ORO.RENT_DATE,ORO.RO_CODE,ORO.RO_DESC," +
					"ORO.RO_GRADE,ORO.RO_LIMIT,ORO.RO_TITLE,ORO.PRE_OCCUPY,ORO.IS_MARKETING," +
					"ORO.OCCUPY_LIMIT,ORO.CONTACT,OO.ORDER_STATE,OOS.ORDER_STATE_NAME," +
					"PM_CUST.CUST_NAME " +					
					" FROM OM_REQUIRE_ORDER ORO  " +
					"  JOIN OM_ORDER OO ON ORO.REQUIRE_ORDER_ID=OO.ID LEFT JOIN OM_ORDER_STATE OOS ON OO.ORDER_STATE=OOS.ORDER_STATE " +
					"   LEFT JOIN PM_CUST on PM_CUST.ID = ORO.CUST_ID  "+
					"   LEFT JOIN UOS_STAFF_QUALIFIEDORG USQ ON ORO.ORG_ID =USQ.ORG_ID "+
					" WHERE USQ.STAFF_ID =? AND ORO.ORDER_STATE IS NULL";			
				
				// Same purpose exclusion as in selectRequireOrderInHand, appended before any bound
				// filter.
				String purposeId = OrderQueryDAOFactory.getDAO().queryUosConfig("REQORDER_INHAND_HIND_PURPOSE");
				if(purposeId != null && !purposeId.equals("")){
					sqlStr = new StringBuffer().append(sqlStr).append(" and ORO.REQUIRE_PURPOSE_ID <> ").append(purposeId).toString();
				}			
		
		List params = new ArrayList();
		params.add(new Long(staffId));
		if (custName != null && !custName.trim().equals("")){
			sqlStr=sqlStr+" and PM_CUST.CUST_NAME like ?";
			params.add("%"+custName+"%");
		}
		if (roTitle != null && !roTitle.trim().equals("")){
			sqlStr=sqlStr+" and ORO.RO_TITLE like ?";
			params.add("%"+roTitle+"%");
		}		
		if (startDate != null){
			sqlStr=sqlStr+" and ORO.APPL_DATE>= to_date('"+new java.sql.Date(startDate.getTime())+"','YYYY-MM-DD')";
		}

		if (endDate != null){
			sqlStr=sqlStr+" and ORO.APPL_DATE <=  (to_date('"+new java.sql.Date(endDate.getTime())+"','YYYY-MM-DD')+1)";	
		}	
		// Logs the final SQL at info level. The bound name and title values do not appear in it,
		// while the inlined dates and purpose id do.
		logger.info("sql:"+sqlStr);
			RequireOrderPageDto paginatedDataTemp = new RequireOrderPageDto();
			// getListCount binds params, whose first entry, the staff id, fills the USQ.STAFF_ID
			// placeholder.
			int size = getListCount(sqlStr, params);

	//		判断是否是查询所有的显示,如果是那么把总记录的数复值给每页的显示记录数
			if (pageSize < 0) {
				pageSize = size;
			}

			if (size == 0) {
				paginatedDataTemp.setTotalSize(0);
				return paginatedDataTemp;
			}

	//		设置总页数
			paginatedDataTemp.setTotalSize((int) Math.ceil((double) size
					/ (double) pageSize));

			int currentIndex = 0;
			int reminder = 0;
			if (pageNo >= paginatedDataTemp.getTotalSize()) {
				pageNo = paginatedDataTemp.getTotalSize();

				currentIndex = (pageNo - 1) * pageSize;
				reminder = size - currentIndex;
			} else {
				currentIndex = (pageNo - 1) * pageSize;
				reminder = pageSize;
			}

	//		设置当前页
			paginatedDataTemp.setPageIndex(pageNo);
	//		设置每页的显示记录数
			paginatedDataTemp.setPageSize(pageSize);
	//		设置总记录数
			paginatedDataTemp.setTotalRecords(size);

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			resultList = new ArrayList();

			try {
				conn = getConnection();
				pstmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sqlStr,
						currentIndex, reminder, conn));
				setParams(pstmt, params);

				rs = pstmt.executeQuery();

				while (rs.next()) {
					RequireOrderDto dto = new RequireOrderDto();

					dto.setRequireOrderId(new Long(rs.getLong("REQUIRE_ORDER_ID")));
					dto.setRemarks(rs.getString("REMARKS"));
					dto.setApplDate(rs.getTimestamp("APPL_DATE"));
					dto.setApplStaffId(new Long(rs.getLong("APPL_STAFF_ID")));
					dto.setApplStaffName(rs.getString("APPL_STAFF_NAME"));
					dto.setCustId(new Long(rs.getLong("CUST_ID")));		
					dto.setCustName(rs.getString("CUST_NAME"));	
					dto.setCmTele(rs.getString("CM_TELE"));
					dto.setCreatDate(rs.getTimestamp("CREATE_DATE"));
					dto.setCustManager(rs.getString("CUST_MANAGER"));
					dto.setRentDate(rs.getTimestamp("RENT_DATE"));
					dto.setRoCode(rs.getString("RO_CODE"));
					dto.setRoDesc(rs.getString("RO_DESC"));
					dto.setRoGrade(rs.getString("RO_GRADE"));
					dto.setRoLimit(rs.getTimestamp("RO_LIMIT"));
					dto.setRoTitle(rs.getString("RO_TITLE"));
					dto.setPreOccupy(rs.getString("PRE_OCCUPY"));
					dto.setIsMarketing(rs.getString("IS_MARKETING"));
					dto.setContact(rs.getString("CONTACT"));
					dto.setOccupLimit(rs.getTimestamp("OCCUPY_LIMIT"));
					dto.setOrderState(rs.getString("ORDER_STATE"));
					if ("10F".equals(rs.getString("ORDER_STATE")))
						dto.setOrderStateName("已确认");
					else
						dto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));			
					resultList.add(dto);
				}

				paginatedDataTemp.setRequireOrderDtos((RequireOrderDto[]) resultList
						.toArray(new RequireOrderDto[resultList.size()]));

				DAOUtils.dropDataPageTempTable(conn);
			} finally {
				cleanUp(conn, null, pstmt, rs);
			}

			return paginatedDataTemp;	
	}

	/**** 
	 * 功能描述:策反条转工单获得需求工单的状态hashmap
	 * 
	 * @param requireOrderIds
	 * @return
	 * @throws SystemException
	 */
	public HashMap getRequireOrderStateHm(String[] requireOrderIds)throws UOSException{
		// Builds a map from each requirement order id, as a Long, to a list of SoReqDto rows.
		// There is one row per combination of sub-order and linked service order, carrying that
		// service order's state. Because of the LEFT JOINs, an order with no sub-orders or links
		// still gets a list with one DTO whose fields are null. Ids not present in
		// OM_REQUIRE_ORDER get no entry.
		HashMap rlstHm = new HashMap();
		
		// StringUtils.getQryCondtion turns the id array into an IN clause placed in the SQL text.
		// Nothing is bound, so the statement runs without parameters.
		String sqlBuffer = new StringBuffer()
		.append("select oro.require_order_id,osr.service_order_id,")
		.append("oro.ro_code,orso.require_sub_order_id,om_order.id,")
		.append("oos.order_state,oos.order_state_name ")
		.append(" from om_require_order oro left join om_require_sub_order orso on " )
			.append(" oro.require_order_id=orso.require_order_id ")
		.append(" left join om_so_req  osr on oro.require_order_id=osr.require_order_id ")
		.append(" left join om_order on osr.service_order_id=om_order.id ") 
		.append(" left join om_order_state oos on om_order.order_state=oos.order_state ")
		.append(" where oro.require_order_id in ")
		.append(StringUtils.getQryCondtion(requireOrderIds , true)).toString();
		
		// Sorting by require_order_id is what lets the loop below group rows, because a new list
		// starts only when the id changes from the previous row.
		String sqlStr = new StringBuffer().append(sqlBuffer)
		.append("  order by oro.require_order_id ").toString();
					
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Starts at -1 so that the first row, with any other id, opens a new list.
		long requirOrderIdTemp = -1;
		List requireSubOrderIdDtos = new ArrayList();
		try{			
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);				
			rs = pstmt.executeQuery();
			SoReqDto dto = null; 
			while (rs.next()) {
				// Example: rows ordered (100, sub 1), (100, sub 2), (200, no links) produce 100 ->
				// [dto1, dto2] and 200 -> [one dto with null ids].
				long requirOrderId = rs.getLong("REQUIRE_ORDER_ID");
				if(requirOrderIdTemp !=requirOrderId){
					requireSubOrderIdDtos = new ArrayList();
					rlstHm.put(new Long(requirOrderId),requireSubOrderIdDtos);
					requirOrderIdTemp = requirOrderId;
				}
					
				dto = new SoReqDto();				
				dto.setRequireSubOrderId(LongUtils.valueOf(rs.getObject("REQUIRE_SUB_ORDER_ID")));				
				dto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				dto.setServiceOrderState(rs.getString("ORDER_STATE"));
				dto.setServiceOrderStateName(rs.getString("ORDER_STATE_NAME"));
				requireSubOrderIdDtos.add(dto);
			}
		}catch(SQLException e){
			// SQL failures are wrapped in SystemException rather than thrown as SQLException.
			throw new SystemException(e);
		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
		
		return rlstHm;
	}
	

	/**
	 *  功能描述：根据服务订单id查询需求工单id
	 * @param soid对应服务订单id
	 */
	public Long selectRequireOrderDtoByOrderId(Long soid)
	throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Long reqId = null;
		
		// Finds the requirement order linked to a service order in OM_SO_REQ. Only the first
		// returned row is used, and null comes back when the service order has no link. Only the
		// id is returned, not a DTO.
		String sqlStr = "select service_order_id,require_order_id,project_id,require_sub_order_id from om_so_req "			
		 	+" where service_order_id=?";
		try {
			conn = getConnection();					
 			pstmt = conn.prepareStatement(sqlStr);							
			pstmt.setLong(1,soid.longValue());			
			rs = pstmt.executeQuery();						
			if(rs.next()){
				reqId = new Long(rs.getLong("REQUIRE_ORDER_ID"));

			}
		}catch(SQLException e){
			throw e;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return reqId;	
	}
	
	/**
	 * 
	 * 功能描述: 待办工单、批量、全部查询
	 * @param pageNo 页码
	 * @param pageSize 每页记录数
	 * @return
	 * @throws RequiredException
	 * @throws SystemException
	 * @throws SQLException
	 */
	
	public CustOrderNoBytePageDto selectCustOrderInHandAll(Date startDate,
		Date endDate,
		int pageNo, int pageSize)
		throws RequiredException, SystemException, SQLException {
		
		List resultList = null;


		// Same listing as selectCustOrderInHand, but without the staff, name and title filters and
		// without the join to service orders. Customer orders with no service order are therefore
		// included, and no DISTINCT is needed. The statement has no placeholders; the date filters
		// are written into the text.
		String sqlStr = " SELECT a.*,c.CUST_NAME FROM OM_CUST_ORDER   a  join OM_CUST_ORDER_XML  b "
			+" on a.ORDER_XML_ID = b.id "
			+" left join PM_CUST c on a.cust_id = c.ID  "+
			" WHERE a.STATE='10A'  ";
		
		if (startDate != null){
			sqlStr=sqlStr+" and b.import_date>= to_date('"+new java.sql.Date(startDate.getTime())+"','YYYY-MM-DD')";
		}
		
		if (endDate != null){
			sqlStr=sqlStr+" and b.import_date< (to_date('"+new java.sql.Date(endDate.getTime())+"','YYYY-MM-DD')+1)";
		}
		
		CustOrderNoBytePageDto paginatedDataTemp = new CustOrderNoBytePageDto();

		// getRequireOrderListCountAll counts without binding anything, which fits because this SQL
		// has no placeholders.
		int size = getRequireOrderListCountAll(sqlStr);

		//		判断是否是查询所有的显示,如果是那么把总记录的数复值给每页的显示记录数
		if (pageSize < 0) {
			pageSize = size;
		}

		if (size == 0) {
			paginatedDataTemp.setTotalSize(0);
			return paginatedDataTemp;
		}

		//		设置总页数
		paginatedDataTemp.setTotalSize((int) Math.ceil((double) size
			/ (double) pageSize));

		int currentIndex = 0;
		int reminder = 0;
		if (pageNo >= paginatedDataTemp.getTotalSize()) {
			pageNo = paginatedDataTemp.getTotalSize();

			currentIndex = (pageNo - 1) * pageSize;
			reminder = size - currentIndex;
		} else {
			currentIndex = (pageNo - 1) * pageSize;
			reminder = pageSize;
		}

		//		设置当前页
		paginatedDataTemp.setPageIndex(pageNo);
		//		设置每页的显示记录数
		paginatedDataTemp.setPageSize(pageSize);
		//		设置总记录数
		paginatedDataTemp.setTotalRecords(size);

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		resultList = new ArrayList();

		try {

			conn = getConnection();
			pstmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sqlStr,
				currentIndex, reminder, conn));
			rs = pstmt.executeQuery();

			while (rs.next()) {
				CustOrderNoByteDto dto = new CustOrderNoByteDto();
				dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				dto.setCurrentSoNum(new Long(rs.getLong("CURRENT_SO_NUM")));
				dto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				dto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
				dto.setId(new Long(rs.getLong("ID")));
				dto.setCustSoNum(new Long(rs.getLong("CUST_SO_NUM")));
				dto.setCustId(new Long(rs.getLong("CUST_ID")));
				dto.setCustName(rs.getString("CUST_NAME"));
				resultList.add(dto);
			}

			paginatedDataTemp.setCustOrderNoByteDtos((CustOrderNoByteDto[]) resultList
				.toArray(new CustOrderNoByteDto[resultList.size()]));

			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}

		return paginatedDataTemp;
	}
	
 /**   
	 * 功能描述:批量需求订单查询
	 * 
	 * @param startDate
	 * @param endDate
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws RequiredException 
	 * @throws SystemException 
	 */
	public RequireOrderPageDto selectRequireOrderInHandAll(Date startDate,
		Date endDate,
		int pageNo, int pageSize)
		throws RequiredException, SystemException, SQLException {
			List resultList = null;

			// Selects all requirement orders without an ORDER_STATE of their own that have an
			// OM_ORDER row with the same id, regardless of staff. Only the purpose exclusion and
			// the optional dates filter them, all written as literal text.
			String sqlStr = "SELECT ORO.REQUIRE_ORDER_ID,ORO.REMARKS,ORO.APPL_DATE," +
					"ORO.APPL_STAFF_ID,ORO.APPL_STAFF_NAME,ORO.CUST_ID,ORO.CM_TELE," +
					"ORO.CREATE_DATE,ORO.CUST_MANAGER,ORO.RENT_DATE,ORO.RO_CODE,ORO.RO_DESC," +
					"ORO.RO_GRADE,ORO.RO_LIMIT,ORO.RO_TITLE,ORO.PRE_OCCUPY,"+
					"ORO.IS_MARKETING,ORO.OCCUPY_LIMIT,ORO.CONTACT,OO.ORDER_STATE,OOS.ORDER_STATE_NAME," +
					"PM_CUST.CUST_NAME " +					
					" FROM OM_REQUIRE_ORDER ORO  " +
					"  JOIN OM_ORDER OO ON ORO.REQUIRE_ORDER_ID=OO.ID LEFT JOIN OM_ORDER_STATE OOS ON OO.ORDER_STATE=OOS.ORDER_STATE " +
					"  left join PM_CUST on PM_CUST.ID = ORO.CUST_ID "+
					" WHERE ORO.ORDER_STATE IS NULL ";			
			
				String purposeId = OrderQueryDAOFactory.getDAO().queryUosConfig("REQORDER_INHAND_HIND_PURPOSE");
				if(purposeId != null && !purposeId.equals("")){
					sqlStr = new StringBuffer().append(sqlStr).append(" and ORO.REQUIRE_PURPOSE_ID <> ").append(purposeId).toString();
				}
		
		if (startDate != null){
			sqlStr=sqlStr+" and ORO.APPL_DATE>= to_date('"+new java.sql.Date(startDate.getTime())+"','YYYY-MM-DD')";
		}

		if (endDate != null){
			sqlStr=sqlStr+" and ORO.APPL_DATE <=  (to_date('"+new java.sql.Date(endDate.getTime())+"','YYYY-MM-DD')+1)";	
		}

			RequireOrderPageDto paginatedDataTemp = new RequireOrderPageDto();

			// Neither the count nor the page query binds parameters, which matches the
			// placeholder-free SQL.
			int size = getRequireOrderListCountAll(sqlStr);

	//		判断是否是查询所有的显示,如果是那么把总记录的数复值给每页的显示记录数
			if (pageSize < 0) {
				pageSize = size;
			}

			if (size == 0) {
				paginatedDataTemp.setTotalSize(0);
				return paginatedDataTemp;
			}

	//		设置总页数
			paginatedDataTemp.setTotalSize((int) Math.ceil((double) size
					/ (double) pageSize));

			int currentIndex = 0;
			int reminder = 0;
			if (pageNo >= paginatedDataTemp.getTotalSize()) {
				pageNo = paginatedDataTemp.getTotalSize();

				currentIndex = (pageNo - 1) * pageSize;
				reminder = size - currentIndex;
			} else {
				currentIndex = (pageNo - 1) * pageSize;
				reminder = pageSize;
			}

	//		设置当前页
			paginatedDataTemp.setPageIndex(pageNo);
	//		设置每页的显示记录数
			paginatedDataTemp.setPageSize(pageSize);
	//		设置总记录数
			paginatedDataTemp.setTotalRecords(size);

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			resultList = new ArrayList();

			try {

				conn = getConnection();
				pstmt = conn.prepareStatement(DAOUtils.populateQuerySQL(sqlStr,
						currentIndex, reminder, conn));
				rs = pstmt.executeQuery();

				while (rs.next()) {
					RequireOrderDto dto = new RequireOrderDto();

					dto.setRequireOrderId(new Long(rs.getLong("REQUIRE_ORDER_ID")));
					dto.setRemarks(rs.getString("REMARKS"));
					dto.setApplDate(rs.getTimestamp("APPL_DATE"));
					dto.setApplStaffId(new Long(rs.getLong("APPL_STAFF_ID")));
					dto.setApplStaffName(rs.getString("APPL_STAFF_NAME"));
					dto.setCustId(new Long(rs.getLong("CUST_ID")));		
					dto.setCustName(rs.getString("CUST_NAME"));	
					dto.setCmTele(rs.getString("CM_TELE"));
					dto.setCreatDate(rs.getTimestamp("CREATE_DATE"));
					dto.setCustManager(rs.getString("CUST_MANAGER"));
					dto.setRentDate(rs.getTimestamp("RENT_DATE"));
					dto.setRoCode(rs.getString("RO_CODE"));
					dto.setRoDesc(rs.getString("RO_DESC"));
					dto.setRoGrade(rs.getString("RO_GRADE"));
					dto.setRoLimit(rs.getTimestamp("RO_LIMIT"));
					dto.setRoTitle(rs.getString("RO_TITLE"));
					dto.setPreOccupy(rs.getString("PRE_OCCUPY"));
					dto.setIsMarketing(rs.getString("IS_MARKETING"));
					dto.setOccupLimit(rs.getTimestamp("OCCUPY_LIMIT"));
					dto.setOrderState(rs.getString("ORDER_STATE"));
					dto.setContact(rs.getString("CONTACT"));
					if ("10F".equals(rs.getString("ORDER_STATE")))
						dto.setOrderStateName("已确认");
					else
						dto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));			
					resultList.add(dto);
				}

				paginatedDataTemp.setRequireOrderDtos((RequireOrderDto[]) resultList
						.toArray(new RequireOrderDto[resultList.size()]));

				DAOUtils.dropDataPageTempTable(conn);
			} finally {
				cleanUp(conn, null, pstmt, rs);
			}

			return paginatedDataTemp;	
	}
	
	/**
	 * 
	 * 功能描述: 取得工单记录条数
	 * 
	 * @param sqlStr
	 *            查询条件
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public int getRequireOrderListCountAll(String sqlStr)
		throws DAOSysException, SQLException {
		// Counts the rows of a query that has no placeholders, using the count SQL that DAOUtils
		// derives from it. The first column of the first row is the total.
		String sqlRcdCount = DAOUtils.preparedCalculateSQL(sqlStr);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int count;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlRcdCount.toString());

			rs = pstmt.executeQuery();

			rs.next();
			count = rs.getInt(1);
			rs.close();
			return count;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}
	
	
	/**
	 * 功能描述  批量保存附件
	 * 
	 * @param revIds
	 * @param affixDocId
	 * @return
	 * @throws SQLException
	 */
	public int[] insertOrderAttachCond(Long[] revIds ,Long affixDocId)throws SQLException {
		// Links one attachment to many orders in one batch. Each row pairs affixDocId as ID with
		// one revIds entry as SO_ID, the same layout insertOmOrderAffixDoc writes one row at a
		// time. Returns the per-row counts; an empty array sends an empty batch.
		String sqlStr = "INSERT INTO OM_ORDER_AFFIX_DOC(ID,SO_ID) VALUES(?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;

		int[] updateCounts = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			pstmt.clearBatch();
			for (int i = 0; i < revIds.length; i++) {
				int idx = 1;	
				pstmt.setLong(idx++, affixDocId.longValue());
				pstmt.setLong(idx++, revIds[i].longValue());
				pstmt.addBatch();
			}
			
			
			updateCounts = pstmt.executeBatch();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}

		return updateCounts;
	}
	
	/**
	 * 功能描述:保存客户订单与附件的关系
	 */
	public void insertCustOrderAttach(Long custOrderId , Long affixDocId) throws SQLException{
		// Links an attachment to a customer order in OM_CUST_ORDER_AFFIX_DOC. Both ids are unboxed
		// and must be set.
		String sqlStr = "INSERT INTO OM_CUST_ORDER_AFFIX_DOC(AFFIX_DOC_ID,CUST_ORDER_ID) VALUES(?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

				int idx = 1;
			
				pstmt.setLong(idx++, affixDocId.longValue());
				pstmt.setLong(idx++, custOrderId.longValue());	
			pstmt.executeUpdate();

		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	/**
	 * 功能描述:按id删除附件
	 */
	public void deleteAffixDoc(Long affixDocId) throws SQLException {
		// Deletes the attachment document itself. Link rows in OM_ORDER_AFFIX_DOC or
		// OM_CUST_ORDER_AFFIX_DOC that refer to it are not removed here.
		String sqlStr = "DELETE FROM OM_AFFIX_DOC WHERE ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			int idx = 1;
			pstmt.setLong(idx++, affixDocId.longValue());


			pstmt.executeUpdate();

		} finally {
			cleanUp(conn, null, pstmt, null);
		}		
	}
	
	/**
	 * 按编码查询客户订单ID
	 * @param orderCode
	 * @return
	 */
	public Long selectCustOrderIdByCode(String orderCode)throws SQLException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Long custOrderId = null;
		// Returns the id of the first customer order with the given code, or null when none
		// matches. The order's STATE is not checked.
		String sqlStr = "select ID from OM_CUST_ORDER where CUST_ORDER_CODE=?";
		
		try {
			conn = getConnection();			
			pstmt = conn.prepareStatement(sqlStr);
			
			pstmt.setString(1,orderCode);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				custOrderId = new Long(rs.getLong("ID"));
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return custOrderId;
	}
	/**
	 * 设置订单为作废状态
	 * @param orderId
	 * @throws SQLException
	 */
	public void updateOrderAbolish(Long orderId)throws SQLException{
		// Sets ORDER_STATE of the OM_ORDER row to the code '10A' and stamps STATE_DATE with the
		// current time. The affected row count is discarded, so an unknown id passes silently.
		String sqlStr = "UPDATE OM_ORDER SET ORDER_STATE=?,STATE_DATE=? WHERE ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			int idx = 1;
			pstmt.setString(idx++, "10A");
			pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(
					new Date()));
			pstmt.setLong(idx++, orderId.longValue());

			pstmt.executeUpdate();

		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	 }	
	/**
	 * 功能描述:将关联节点的订单设置为已生成状态，可操作
	 */
	public void updateOrderStartYC(Long orderId)throws SQLException{
		// Same update as updateOrderAbolish, with the state code '10N'.
		String sqlStr = "UPDATE OM_ORDER SET ORDER_STATE=?,STATE_DATE=? WHERE ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);

			int idx = 1;
			pstmt.setString(idx++, "10N");
			pstmt.setTimestamp(idx++, DateUtilities.dateToTimeStamp(
					new Date()));
			pstmt.setLong(idx++, orderId.longValue());

			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}
	
	/**
	 * 功能描述:查询关联需求工单启动的订单ID
	 */
	public Long getOrderStartYC(Long orderId) throws SQLException{
			
			// Runs two lookups on separate connections: first the process instance id of the given
			// order, then an order under the same process instance in state '10I'. Returns null
			// when the order does not exist, when its process instance id is NULL, or when no
			// order in that state shares it. With several matches, the first returned row is used,
			// and the given order itself qualifies if it is in '10I'.
			String sqlStr = "SELECT OO.PROCESSINSTANCEID FROM OM_ORDER OO WHERE OO.ID=?  ";
		
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			Long processInstanceId = null;

			try {

				conn = getConnection();
				pstmt = conn.prepareStatement(sqlStr);
				pstmt.setLong(1, orderId.longValue());
				rs = pstmt.executeQuery();				
				if (rs.next()) {				
					processInstanceId = LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID"));
				}else
					return null;
			}
			finally {
				cleanUp(conn, null, pstmt, rs);
			}

			// Stops before the second query when the first one found no process instance id.
			if (processInstanceId == null)
				return null;

			sqlStr = "SELECT OO.ID FROM OM_ORDER OO WHERE OO.PROCESSINSTANCEID=? AND OO.ORDER_STATE='10I'  ";
		
			Connection conn1 = null;
			PreparedStatement pstmt1 = null;
			ResultSet rs1 = null;		

			try {

				conn1 = getConnection();
				pstmt1 = conn1.prepareStatement(sqlStr);
				pstmt1.setLong(1, processInstanceId.longValue());
				rs1 = pstmt1.executeQuery();			
				
				if (rs1.next()) {				
					return LongUtils.valueOf(rs1.getObject("ID"));
				}else{
					return null;
				}
			}
			finally {
				cleanUp(conn1, null, pstmt1, rs1);
			}
	}
	
	/**
	 * 功能描述:根据服务订单ID查询需求工单
	 */
	
	public RequireOrderDto qryRequireOrderByOrderId(Long orderId) throws SQLException{
		RequireOrderDto requireOrderDto = null;
		// First query: the ids of all OM_ORDER rows sharing the given order's PROCESSINSTANCEID,
		// the given order included. There are none when that id is NULL, since = NULL matches
		// nothing.
		String sqlStr = "SELECT ID FROM  OM_ORDER WHERE PROCESSINSTANCEID =( SELECT OO.PROCESSINSTANCEID FROM OM_ORDER OO WHERE OO.ID=?) ";
	
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List resultList = new ArrayList();
		try {
			conn = getConnection(); 
			pstmt = conn.prepareStatement(sqlStr);			
			pstmt.setLong(1, orderId.longValue());
			
			rs = pstmt.executeQuery();
			while (rs.next()) {				
				resultList.add(rs.getString("ID"));
			}
			
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}	
		
		// With no sibling orders, null is returned without a second query, which also keeps an
		// empty IN list out of the SQL.
		if(resultList.size()==0)
			return requireOrderDto;
		Connection conn1 = null;
		PreparedStatement pstmt1 = null;
		ResultSet rs1 = null;
		
		String[] str_serviceOrderIds = (String[])resultList.toArray(new String[0]);
		
		// The sibling ids go into an IN clause in the SQL text. The first OM_SO_REQ link found
		// among them decides which requirement order is returned; when several are linked, the
		// database decides which row comes first.
		sqlStr = new StringBuffer()
		.append("SELECT ORO.RO_CODE,ORO.REQUIRE_ORDER_ID FROM OM_SO_REQ OSR JOIN OM_REQUIRE_ORDER ORO ").
		  append("ON OSR.REQUIRE_ORDER_ID=ORO.REQUIRE_ORDER_ID WHERE OSR.SERVICE_ORDER_ID IN ")
		  .append(StringUtils.getQryCondtion(str_serviceOrderIds , true))
		  .toString();
		

		try {
			conn1 = getConnection();
			pstmt1 = conn1.prepareStatement(sqlStr);
			rs1 = pstmt1.executeQuery();
			
			if (rs1.next()) {
				requireOrderDto = new RequireOrderDto();
				requireOrderDto.setRoCode(rs1.getString("RO_CODE"));	
				requireOrderDto.setRequireOrderId(LongUtils.valueOf(rs1.getObject("REQUIRE_ORDER_ID")));	
			}			
		} finally {
			cleanUp(conn1, null, pstmt1, rs1);
		}		
		
		return requireOrderDto;
	}
	/**
	 * 功能描述：按客户订单编码查询关联的服务订单ID
	 * @param custOrderCode
	 * @return
	 * @throws SQLException
	 */
	public Long queryRelaOrderId(String custOrderCode)throws SQLException{
		// Returns the id of a service order belonging to the customer order with this code. If
		// there are several, the last row read wins, and null comes back when there are none.
		StringBuffer buffer = new StringBuffer("")
		.append(" SELECT OSO.ID FROM OM_SERVICE_ORDER OSO,OM_CUST_ORDER OCO")
		.append(" WHERE OSO.CUST_ORDER_ID=OCO.ID AND OCO.CUST_ORDER_CODE=?");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Long orderId = null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setString(1,custOrderCode);
			rs = pstmt.executeQuery();
			while(rs.next()){
				orderId = LongUtils.valueOf(rs.getObject(1));
			}
		}finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return orderId;
	}
	
	/**
	 * 功能描述: 更新策反工单, 关联ID
	 * @param orderId 目标订单ID
	 * @param sourceOrderId 基准订单的ID
	 * @throws SQLException
	 */
	public void updateRelaOrder(Long orderId, Long sourceOrderId)throws SQLException{
		// Copies PROCESSINSTANCEID from the source order onto the target order; getOrderStartYC
		// and qryRequireOrderByOrderId use this column to find related orders. If the source id
		// matches no row, the subquery yields NULL and the target's value is cleared.
		StringBuffer buffer = new StringBuffer("")
		.append("UPDATE OM_ORDER SET PROCESSINSTANCEID=(SELECT PROCESSINSTANCEID")
		.append(" FROM OM_ORDER WHERE ID=?) WHERE ID=?");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setLong(1, sourceOrderId.longValue());
			pstmt.setLong(2, orderId.longValue());
			pstmt.executeUpdate();
		}finally{
			cleanUp(conn, null, pstmt, null);
		}		
	}
	
	/** 
	功能描述:保存物料与设备关系
	@param scmDevRelaDto
	@throws SQLException 
	*/
	public void insertScmDevRela(ScmDevRelaDto scmDevRelaDto) throws SQLException,UOSException{
		// Inserts a material-device link with a new id from the OM_SCM_DEV_RELA sequence and the
		// current time. The generated id is neither returned nor written back to the DTO. SCM_ID
		// is bound without a null check and must be set. The other fields bind NULL when absent,
		// and DEV_VAL is sent as a float.
		StringBuffer buffer = new StringBuffer("")
		.append("INSERT INTO OM_SCM_DEV_RELA(ID,DEV_PRIC_ID,SCM_ID,DEV_NUM")
		.append(",DEV_VAL,DEV_SITE,CREATE_DATE)")
		.append(" VALUES(?,?,?,?,?,?,?)");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		int idx=1;
		try{
			
			conn = getConnection();
			pstmt = conn.prepareStatement(buffer.toString());

			// The sequence value is drawn after the statement is prepared, so a failed insert
			// still uses it up.
			long scmDevId = SequenceGenerator.getSequenceValue("OM_SCM_DEV_RELA",9);			

			//ID
			pstmt.setLong(idx++, scmDevId);
			
			//DEV_PRIC_ID
			if (scmDevRelaDto.getDevPricId() != null) {
				pstmt.setLong(idx++, scmDevRelaDto.getDevPricId().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			
			//SCM_ID,
			pstmt.setLong(idx++, scmDevRelaDto.getScmId());
			
			//DEV_NUM,
			if (scmDevRelaDto.getDevNum()!= null) {
				pstmt.setLong(idx++, scmDevRelaDto.getDevNum().longValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			
			//DEV_VAL,
			if (scmDevRelaDto.getDevVal() != null) {
				pstmt.setFloat(idx++, scmDevRelaDto.getDevVal().floatValue());
			} else {
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			
			//DEV_SITE,
			if (scmDevRelaDto.getDevSite() != null) {
				pstmt.setString(idx++, scmDevRelaDto.getDevSite());
			} else {
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			
//			CREATE_DATE
		    Date currentDate = new Date();
			pstmt.setTimestamp(idx++, 
					DateUtilities.dateToTimeStamp(currentDate));
			
			pstmt.executeUpdate();
		}finally{
			cleanUp(conn, null, pstmt, null);
		}		
	}
	
	/** 
	功能描述:查询物料设备关联表
	@param scmId
	@return
	@throws SQLException 
	*/
	public ScmDevRelaDto[] queryScmDevRelaByScmId(Long scmId) throws SQLException{
		// Lists the device links of one material id, or returns an empty array when there are
		// none.
		StringBuffer buffer = new StringBuffer("")
		.append(" SELECT ID,DEV_PRIC_ID,SCM_ID,DEV_NUM,DEV_VAL,DEV_SITE,CREATE_DATE")
		.append(" FROM OM_SCM_DEV_RELA WHERE SCM_ID=?");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setLong(1, scmId.longValue());
			rs = pstmt.executeQuery();
			ScmDevRelaDto scmDevRelaDto = null;
			while(rs.next()){
				scmDevRelaDto = new ScmDevRelaDto();
//				ID,DEV_PRIC_ID,SCM_ID,DEV_NUM,DEV_VAL,DEV_SITE,CREATE_DATE
				scmDevRelaDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				scmDevRelaDto.setDevPricId(LongUtils.valueOf(rs.getObject("DEV_PRIC_ID")));
				scmDevRelaDto.setScmId(LongUtils.valueOf(rs.getObject("SCM_ID")));
				scmDevRelaDto.setDevNum(LongUtils.valueOf(rs.getObject("DEV_NUM")));
				// DEV_VAL is read as text and parsed with Float.valueOf. A NULL or empty value
				// leaves devVal unset instead of 0.
				String temp = rs.getString("DEV_VAL");
				if(temp !=null && !temp.equals(""))
					scmDevRelaDto.setDevVal(Float.valueOf(temp));
				scmDevRelaDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				list.add(scmDevRelaDto);
			}
			
		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
		return (ScmDevRelaDto[])list.toArray(new ScmDevRelaDto[0]);
	}
	
	/** 
	功能描述:查询所有设备价格
	@return
	@throws SQLException 
	*/
	public DevPriceDto[] queryAllDevPrice() throws SQLException{
		// Lists every device price with its type, specialty and area names. The joins are inner,
		// so a price whose type, specialty or area row is missing is left out.
		StringBuffer buffer = new StringBuffer("")
		.append(" SELECT A.ID,A.AREA_ID,A.SPECIALTY,A.DEV_TYPE_ID,A.DEV_STYLE,A.DEV_PRICE")
		.append(",A.DEV_UNIT,B.DEV_TYPE_NAME,B.DEV_TYPE_DESC,C.SPECIALTY_NAME")
		.append(",A.DEV_DESC,A.CREATE_DATE,D.AREA_NAME")
		.append(" FROM OM_DEV_PRICE A ")
		.append(" JOIN OM_DEV_TYPE B ON B.ID=A.DEV_TYPE_ID")
		.append(" JOIN UOS_SPECIALTY C ON C.SPECIALTY=A.SPECIALTY")
		.append(" JOIN UOS_AREA D ON D.AREA_ID=A.AREA_ID");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(buffer.toString());
			rs = pstmt.executeQuery();
			DevPriceDto devPriceDto = null;
			while(rs.next()){
				devPriceDto = new DevPriceDto();
				devPriceDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				devPriceDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				devPriceDto.setAreaName(rs.getString("AREA_NAME"));
				devPriceDto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
				devPriceDto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
				devPriceDto.setDevTypeId(LongUtils.valueOf(rs.getObject("DEV_TYPE_ID")));
				devPriceDto.setDevTypeName(rs.getString("DEV_TYPE_NAME"));
				devPriceDto.setDevTypeDesc(rs.getString("DEV_TYPE_DESC"));
				devPriceDto.setDevStyle(rs.getString("DEV_STYLE"));
				// getFloat turns a NULL price into 0, so the text becomes "0.0"; a price of 12.5
				// becomes "12.5".
				devPriceDto.setDevPrice(String.valueOf(rs.getFloat("DEV_PRICE")));
				devPriceDto.setDevUnit(rs.getString("DEV_UNIT"));
				devPriceDto.setDevDesc(rs.getString("DEV_DESC"));
				devPriceDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				list.add(devPriceDto);
			}
			
		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
		return (DevPriceDto[])list.toArray(new DevPriceDto[0]);
	}
	
	/** 
	功能描述:根据设备ID查询设备
	@param devPriceId
	@return
	@throws SQLException 
	*/
	public DevPriceDto queryDevPriceById(Long devPriceId) throws SQLException{
		// Loads one device price by id. An empty DTO, not null, comes back when nothing matches,
		// so callers must check a field such as the id.
		StringBuffer buffer = new StringBuffer("")
		.append(" SELECT A.ID,A.AREA_ID,A.SPECIALTY,A.DEV_TYPE_ID,A.DEV_STYLE,A.DEV_PRICE")
		.append(",A.DEV_UNIT,B.DEV_TYPE_NAME,B.DEV_TYPE_DESC,C.SPECIALTY_NAME")
		.append(",A.DEV_DESC,A.CREATE_DATE,D.AREA_NAME")
		.append(" FROM OM_DEV_PRICE A")
		.append(" JOIN OM_DEV_TYPE B ON B.ID=A.DEV_TYPE_ID")
		.append(" JOIN UOS_SPECIALTY C ON C.SPECIALTY=A.SPECIALTY")
		.append(" JOIN UOS_AREA D ON D.AREA_ID=A.AREA_ID")
		.append(" WHERE A.ID=?");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		DevPriceDto devPriceDto = new DevPriceDto();
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setLong(1, devPriceId.longValue());
			rs = pstmt.executeQuery();
			while(rs.next()){
				devPriceDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				devPriceDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				devPriceDto.setAreaName(rs.getString("AREA_NAME"));
				devPriceDto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
				devPriceDto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
				devPriceDto.setDevTypeId(LongUtils.valueOf(rs.getObject("DEV_TYPE_ID")));
				devPriceDto.setDevTypeName(rs.getString("DEV_TYPE_NAME"));
				devPriceDto.setDevTypeDesc(rs.getString("DEV_TYPE_DESC"));
				devPriceDto.setDevStyle(rs.getString("DEV_STYLE"));
				// Here the price is read with getString, so the text is the driver's string form
				// of the column and null for NULL. The list methods go through getFloat instead.
				devPriceDto.setDevPrice(rs.getString("DEV_PRICE"));
				devPriceDto.setDevUnit(rs.getString("DEV_UNIT"));
				devPriceDto.setDevDesc(rs.getString("DEV_DESC"));
				devPriceDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			}
		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
		return devPriceDto;
	}

	/** 
	功能描述:删除物料关联设备
	@param id
	@throws SQLException 
	*/
	public void deleteReqScm(Long id)throws SQLException{
		// Deletes one OM_REQ_SCM row by id. Device links in OM_SCM_DEV_RELA are removed separately
		// through deleteScmDevRela.
		String sqlStr = "DELETE FROM OM_REQ_SCM WHERE ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr.toString());
			pstmt.setLong(1,id.longValue());
			pstmt.executeUpdate();
		}finally{
			cleanUp(conn, null, pstmt, null);
		}		
	}
	
	/** 
	功能描述:删除物料设备关联
	@param id
	@throws SQLException 
	*/
	public void deleteScmDevRela(Long id)throws SQLException{
		// Deletes one device link by its own ID, not by SCM_ID.
		String sqlStr = "DELETE FROM OM_SCM_DEV_RELA WHERE ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr.toString());
			pstmt.setLong(1,id.longValue());
			pstmt.executeUpdate();
		}finally{
			cleanUp(conn, null, pstmt, null);
		}
	}
	
	/** 
	功能描述:添加需求工单附件
	@param dto
	@throws SQLException 
	*/
	public void updateRequireOrderAffix(RequireOrderDto dto)throws SQLException{
		// Writes the DTO's affix string, as given, into the AFFIX_DOC_ID column of one requirement
		// order. selectRequireOrder's LEFT JOIN uses this column, while the per-document rows live
		// in the link table. The order id is unboxed and must be set.
		String sqlStr = " update OM_REQUIRE_ORDER set AFFIX_DOC_ID=? WHERE REQUIRE_ORDER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr.toString());
			pstmt.setString(1, dto.getAffixDocId());			
			pstmt.setLong(2, dto.getRequireOrderId());
			pstmt.executeUpdate();
		}finally{
			cleanUp(conn, null, pstmt, null);
		}
	}
	
	/** 
	功能描述:按编码查询订单ID
	@param orderCode
	@return
	@throws SQLException 
	*/
	public Long queryOrderIdByCode(String orderCode)throws SQLException{
		// Returns the id of the OM_ORDER row with this code and STATE '10A'. When several match,
		// the last one read wins; when none match, it returns null.
		StringBuffer buffer = new StringBuffer("")
		.append("SELECT ID FROM OM_ORDER ")
		.append(" WHERE ORDER_CODE=? AND STATE='10A'");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Long orderId = null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setString(1, orderCode);
			rs = pstmt.executeQuery();
			while(rs.next()){
				orderId = LongUtils.valueOf(rs.getObject(1));
			}
		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
		return orderId;
	}
	
	/** 
	功能描述: 分页查询设备
	@param pageNo
	@param pageSize
	@return
	@throws SQLException 
	*/
	public DevPricePageDto queryAllDevPricePage(int pageNo, int pageSize) throws SQLException,UOSException{
		// Paged version of queryAllDevPrice. It uses the placeholder-free getListCount overload
		// for the total and the same clamp arithmetic as the other page queries.
		StringBuffer buffer = new StringBuffer("")
		.append(" SELECT A.ID,A.AREA_ID,A.SPECIALTY,A.DEV_TYPE_ID,A.DEV_STYLE,A.DEV_PRICE")
		.append(",A.DEV_UNIT,B.DEV_TYPE_NAME,B.DEV_TYPE_DESC,C.SPECIALTY_NAME")
		.append(",A.DEV_DESC,A.CREATE_DATE,D.AREA_NAME")
		.append(" FROM OM_DEV_PRICE A ")
		.append(" JOIN OM_DEV_TYPE B ON B.ID=A.DEV_TYPE_ID")
		.append(" JOIN UOS_SPECIALTY C ON C.SPECIALTY=A.SPECIALTY")
		.append(" JOIN UOS_AREA D ON D.AREA_ID=A.AREA_ID");
		
		DevPricePageDto paginatedDataTemp = new DevPricePageDto();
		
		//取总数
		int size = getListCount(buffer.toString());

//		判断是否是查询所有的显示,如果是那么把总记录的数复值给每页的显示记录数
		if (pageSize < 0) {
			pageSize = size;
		}
		if (size == 0) {
			paginatedDataTemp.setTotalSize(0);
			return paginatedDataTemp;
		}

//		设置总页数
		paginatedDataTemp.setTotalSize((int) Math.ceil((double) size
				/ (double) pageSize));

		int currentIndex = 0;
		int reminder = 0;
		// Clamp example: 10 rows with pageSize 5 give 2 pages. pageNo 2 starts at index 5 and
		// takes 10 - 5 = 5 rows, the same as a full page.
		if (pageNo >= paginatedDataTemp.getTotalSize()) {
			pageNo = paginatedDataTemp.getTotalSize();

			currentIndex = (pageNo - 1) * pageSize;
			reminder = size - currentIndex;
		} else {
			currentIndex = (pageNo - 1) * pageSize;
			reminder = pageSize;
		}

//		设置当前页
		paginatedDataTemp.setPageIndex(pageNo);
//		设置每页的显示记录数
		paginatedDataTemp.setPageSize(pageSize);
//		设置总记录数
		paginatedDataTemp.setTotalRecords(size);
		

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(DAOUtils.populateQuerySQL(buffer.toString(), currentIndex, reminder, conn));
			rs = pstmt.executeQuery();
			List list = new ArrayList();
			DevPriceDto devPriceDto = null;
			while(rs.next()){
				devPriceDto = new DevPriceDto();
				devPriceDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				devPriceDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				devPriceDto.setAreaName(rs.getString("AREA_NAME"));
				devPriceDto.setSpecialty(LongUtils.valueOf(rs.getObject("SPECIALTY")));
				devPriceDto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
				devPriceDto.setDevTypeId(LongUtils.valueOf(rs.getObject("DEV_TYPE_ID")));
				devPriceDto.setDevTypeName(rs.getString("DEV_TYPE_NAME"));
				devPriceDto.setDevTypeDesc(rs.getString("DEV_TYPE_DESC"));
				devPriceDto.setDevStyle(rs.getString("DEV_STYLE"));
				devPriceDto.setDevPrice(String.valueOf(rs.getFloat("DEV_PRICE")));
				devPriceDto.setDevUnit(rs.getString("DEV_UNIT"));
				devPriceDto.setDevDesc(rs.getString("DEV_DESC"));
				devPriceDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				list.add(devPriceDto);
			}
			paginatedDataTemp.setDevPriceDtos((DevPriceDto[])list.toArray(new DevPriceDto[0]));
			// Drops the paging temp table on the same connection before cleanUp releases it.
			DAOUtils.dropDataPageTempTable(conn);
		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
		
		return paginatedDataTemp;
	}

	/**
	 * Binds the list by position with setObject, element i to parameter i + 1, and leaves the
	 * driver to map Long and String values to SQL types. An empty list binds nothing.
	 */
	private void setParams(PreparedStatement pstmt, List params) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			pstmt.setObject(i + 1, params.get(i));
		}
	}

	/**
	 * Counts rows for a query whose placeholders are filled from params, in the same order the
	 * page query uses.
	 */
	private int getListCount(String sqlStr, List params)
		throws DAOSysException, SQLException {
		String sqlRcdCount = DAOUtils.preparedCalculateSQL(sqlStr);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int count;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlRcdCount);
			setParams(pstmt, params);

			rs = pstmt.executeQuery();

			rs.next();
			count = rs.getInt(1);
			rs.close();
			return count;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}

	/**
	 * Same count for a query with no placeholders.
	 */
	public int getListCount(String sqlStr)
		throws DAOSysException, SQLException {
		String sqlRcdCount = DAOUtils.preparedCalculateSQL(sqlStr);
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int count;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlRcdCount);

			rs = pstmt.executeQuery();

			rs.next();
			count = rs.getInt(1);
			rs.close();
			return count;
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
	}
	
	/** 
	功能描述:保存需求子工单的属性绑定
	@param reqSubOrderAttrDto
	@throws SQLException 
	*/
	public void insertReqSubOrderArrt(ProdAttrDto reqSubOrderAttrDto)throws SQLException{
		
		// Inserts one attribute value for a sub-order and independent product. ACT_TYPE is fixed
		// to 'ADD' in the SQL text, so only seven values are bound. The DTO's attrId, value and
		// attrName map to CHARACTER_ID, CHARACTER_VALUE and CHARACTER_NAME.
		String sqlStr = "INSERT INTO OM_REQ_SUB_ORD_ATTR (REQUIRE_SUB_ORDER_ID,INDEP_PROD_ID,CHARACTER_ID,CHARACTER_VALUE, CHARACTER_NAME,OLD_CHARACTER_VALUE,OLD_CHARACTER_NAME,ACT_TYPE)"
	            +" VALUES(?,?,?,?,?,?,?,'ADD')";//ACT_TYPE默认值ADD
		Connection conn = null;
		PreparedStatement pstmt = null;
		int idx = 1;
		try {

			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			//REQUIRE_SUB_ORDER_ID,
			if(reqSubOrderAttrDto.getReqSubOrderId() !=null){		
				pstmt.setLong(idx++, reqSubOrderAttrDto.getReqSubOrderId().longValue());
			}else{		
				pstmt.setNull(idx++, Types.NUMERIC);
			}
				
			
//			INDEP_PROD_ID,
			if(reqSubOrderAttrDto.getIndepProdId() !=null){		
				pstmt.setLong(idx++, reqSubOrderAttrDto.getIndepProdId().longValue());
			}else{			
				pstmt.setNull(idx++, Types.NUMERIC);
			}
			//CHARACTER_ID,
			if(reqSubOrderAttrDto.getAttrId() !=null){			
				pstmt.setLong(idx++, reqSubOrderAttrDto.getAttrId().longValue());
			}else{
				pstmt.setNull(idx++, Types.NUMERIC);
			}

			//CHARACTER_VALUE
			if(reqSubOrderAttrDto.getValue() !=null){			
				pstmt.setString(idx++, reqSubOrderAttrDto.getValue());
			}else{
				pstmt.setNull(idx++, Types.VARCHAR);	
			}
			
			//CHARACTER_NAME
			if(reqSubOrderAttrDto.getAttrName() !=null){
				pstmt.setString(idx++, reqSubOrderAttrDto.getAttrName());
			}else{
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			//OLD_CHARACTER_VALUE
			if(reqSubOrderAttrDto.getOldCharacterValue() !=null){
				pstmt.setString(idx++, reqSubOrderAttrDto.getOldCharacterValue());
			}else{
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			//OLD_CHARACTER_NAME
			if(reqSubOrderAttrDto.getOldCharacterName() !=null){
				pstmt.setString(idx++, reqSubOrderAttrDto.getOldCharacterName());
			}else{
				pstmt.setNull(idx++, Types.VARCHAR);
			}
			pstmt.executeUpdate();
		
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}
	
	/** 
	功能描述:根据需求子工单跟用户选择产品查询属性数据
	@param reqSubOrderId
	@param prodId
	@return
	@throws SQLException 
	*/
	public ProdAttrDto[] qryReqSubOrderAttrByReqSubOrderIdAndProdId(Long reqSubOrderId,Long prodId)throws SQLException{
		// Returns the attribute rows stored for one sub-order and product pair, including
		// ACT_TYPE, which insertReqSubOrderArrt sets to 'ADD'. Returns an empty array when there
		// are none. Both ids must be non-null, since they are unboxed.
		String sqlStr="SELECT A.REQUIRE_SUB_ORDER_ID,A.INDEP_PROD_ID,A.CHARACTER_ID,A.CHARACTER_VALUE,A.CHARACTER_NAME,A.OLD_CHARACTER_VALUE,A.OLD_CHARACTER_NAME,A.ACT_TYPE FROM"
			+" "+"OM_REQ_SUB_ORD_ATTR A WHERE A.REQUIRE_SUB_ORDER_ID = ? AND A.INDEP_PROD_ID = ? ";
		List resultList = new ArrayList();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, reqSubOrderId.longValue());									
			pstmt.setLong(2, prodId.longValue());
			rs = pstmt.executeQuery();
			ProdAttrDto pro = null;
			while(rs.next()){
				pro =new ProdAttrDto();
				pro.setReqSubOrderId(LongUtils.valueOf(rs.getObject("REQUIRE_SUB_ORDER_ID")));
				pro.setIndepProdId(LongUtils.valueOf(rs.getObject("INDEP_PROD_ID")));
				pro.setAttrId(LongUtils.valueOf(rs.getObject("CHARACTER_ID")));				
				pro.setValue(rs.getString("CHARACTER_VALUE"));
				pro.setAttrName(rs.getString("CHARACTER_NAME"));
				pro.setOldCharacterValue(rs.getString("OLD_CHARACTER_VALUE"));
				pro.setOldCharacterName(rs.getString("OLD_CHARACTER_NAME"));
				pro.setActType(rs.getString("ACT_TYPE"));
				resultList.add(pro);
			}
		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
		return (ProdAttrDto[])resultList.toArray(new ProdAttrDto[0]);
	}
	
	/**
	 * Returns the URL configured for an order class: the first row if there are several, or null
	 * if there are none.
	 */
	public String qryOrderClassUrl(String orderClass) throws SQLException {
		String orderClassUrl = null;
		String sqlStr="SELECT ORDER_CLASS_URL FROM OM_ORDER_CLASS WHERE ORDER_CLASS = ?";

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setString(1, orderClass);
			
			rs = pstmt.executeQuery();
			if (rs.next()) {
				orderClassUrl = rs.getString("ORDER_CLASS_URL");
			}
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		return orderClassUrl;
	}
	/**  
	功能描述:根据需求子工单Id 删除子工单属性
	@param reqSubOrderId
	@throws SQLException 
	*/
	public void delReqSubOrderAttrByReqSubOrderId(Long reqSubOrderId)throws SQLException{
		// Removes every attribute row of one sub-order. The number of deleted rows is not
		// returned.
		String sqlStr = "DELETE FROM OM_REQ_SUB_ORD_ATTR A WHERE A.REQUIRE_SUB_ORDER_ID = ? ";
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {

			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr.toString());					
			pstmt.setLong(1,reqSubOrderId.longValue());					
			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}
	
	/**
	 * 根据需求子工单ID删除需求子工单
	 *
	 */
	public void delReqSubOrderBySubOrderId(Long reqSubOrderId)throws SQLException{
		// Deletes a single sub-order by its id. Its attributes and customer environment are left
		// for delReqSubOrderAttrByReqSubOrderId and deleteCustEnv.
		String sqlStr = "DELETE FROM OM_REQUIRE_SUB_ORDER WHERE REQUIRE_SUB_ORDER_ID=?";

		Connection conn = null;
		PreparedStatement pstmt = null;

		try {

			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr.toString());			
			pstmt.setLong(1,reqSubOrderId.longValue());					
			pstmt.executeUpdate();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}		
	}
	
	
 /** 
	功能描述:查询子工单是否有属性数据
	@param reqSubOrderId
	@throws SQLException
	@return 
 	*/
	public boolean qryIfSubHasProdAttr(Long reqSubOrderId)throws SQLException{
		// Returns true when at least one attribute row exists for the sub-order. COUNT(1) always
		// returns one row, so the rs.next() test only guards the read.
		boolean hasAttr = false;
		String sqlStr="SELECT COUNT(1) FROM OM_REQ_SUB_ORD_ATTR A WHERE A.REQUIRE_SUB_ORDER_ID = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			conn=getConnection();
			pstmt=conn.prepareStatement(sqlStr);
			pstmt.setLong(1, reqSubOrderId.longValue());
			rs=pstmt.executeQuery();
			if(rs.next() && rs.getInt(1) > 0) //如果有值
				hasAttr = true;
		}finally{
			cleanUp(conn, null, pstmt, rs);
		}
		return hasAttr;
	}
	
	/**
	 * 根据子需求工单id,查询 CUST_ENV的id
	 */
	public Long qryCustEvntDtosBySubOrderId(Long reqSubOrderId) throws SQLException{
		
		// Returns the customer environment id referenced by a sub-order, or null when the
		// sub-order does not exist or its environment row is missing. The WHERE test on b makes
		// the LEFT JOIN behave like an inner join.
		String sqlStr = "select a.cust_env_id from OM_CUST_ENV a left join OM_REQUIRE_SUB_ORDER b on a.cust_env_id = b.cust_env_id where b.require_sub_order_id =?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Long custEnvId = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, reqSubOrderId.longValue());
			rs = pstmt.executeQuery();
			if (rs.next()) {
					
				custEnvId = LongUtils.valueOf(rs.getObject("cust_env_id"));

			}			
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		
		return custEnvId;
	}
	
	
	/**
	 * 根据需求工单key查询该单下的 需求子单的key，
	 * 
	 */
public RequireSubOrderDto[] qryAllReqSubOrderIdsbyReqOrderId(Long reqOrderId) throws SQLException{
		
		// Returns DTOs that carry only requireSubOrderId, one per sub-order of the requirement
		// order; every other field stays unset.
		String sqlStr = "select a.require_sub_order_id from OM_REQUIRE_SUB_ORDER a where a.REQUIRE_ORDER_ID = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List resultList = new ArrayList();
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setLong(1, reqOrderId.longValue());
			rs = pstmt.executeQuery();
			RequireSubOrderDto subOrder = null;
			while (rs.next()) {
				subOrder = new RequireSubOrderDto();
				subOrder.setRequireSubOrderId(LongUtils.valueOf(rs.getObject("require_sub_order_id")));			

				resultList.add(subOrder);
			}			
		} finally {
			cleanUp(conn, null, pstmt, rs);
		}
		
		return (RequireSubOrderDto[]) resultList.toArray(new RequireSubOrderDto[0]);
	}


/**
 * 保存订单和附件的关系
 * @param requireOrderId
 * @param strAffixDocIds 逗号分隔的附件ID
 * @throws SQLException
 * */


	public void insertOmOrderAffix(Long requireOrderId,String strAffixDocIds) throws SQLException
	{
		// Splits a comma-separated list of attachment ids and writes one OM_ORDER_AFFIX_DOC row
		// per id, each through insertOmOrderAffixDoc on its own connection. Parsing stops once the
		// remaining text is empty, null or exactly "0". Example: "12,15" inserts 12, leaves "15",
		// inserts 15, leaves "" and ends; "12,0" inserts 12 and stops at "0".
		String aIds = strAffixDocIds;
		String aId = "";
		try
		{		
			while (aIds!= "" && aIds!=null && !aIds.equalsIgnoreCase("0")) 
			{
				if (aIds.indexOf(",")==-1) 
				{
					aId = aIds;
					aIds = "";
					insertOmOrderAffixDoc(requireOrderId.toString(),aId);
				}
				else
				{
					// Takes the text before the first comma as the id and keeps everything after
					// it for the next pass.
					aId = aIds.substring(0,aIds.indexOf(","));
					
					aIds = aIds.substring(aIds.indexOf(",")+1);
					insertOmOrderAffixDoc(requireOrderId.toString(),aId);
				}
			}
		}
		catch(Throwable t)
		{
			// Rethrows unchanged whatever an insert raised, so the loop stops at the failing id.
			throw t; 
		}
		
	}

	//保存订单附件关系
	public void insertOmOrderAffixDoc(String soId,String Id) throws SQLException
	{
		 // Writes one link row with the attachment id as ID and the order id as SO_ID, both bound
		 // as strings. deleteOmOrderAffixDoc and getOmOrderAffix use the same column roles.
		 String sqlStr = "INSERT INTO OM_ORDER_AFFIX_DOC(ID,SO_ID) VALUES(?,?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setString(1, Id);
			pstmt.setString(2, soId);
			pstmt.execute();
		} finally {
			cleanUp(conn, null, pstmt, null);
		}
	}

	//删除订单和附件的关系
	public void deleteOmOrderAffixDoc(String soId,String Id) throws SQLException
	{
		 // Removes the single link between one attachment and one order.
		 String sqlStr = " DELETE OM_ORDER_AFFIX_DOC  WHERE  ID = ? AND SO_ID = ? ";
			Connection conn = null;
			PreparedStatement pstmt = null;
			try {
				conn = getConnection();
				pstmt = conn.prepareStatement(sqlStr);
				pstmt.setString(1, Id);
				pstmt.setString(2, soId);
				pstmt.execute();
			} finally {
				cleanUp(conn, null, pstmt, null);
			}
	}
	

	public void deleteOmOrderAffixDocOrderId(String soId) throws SQLException
	{
		 // Removes every attachment link of an order. The attachment documents themselves stay in
		 // OM_AFFIX_DOC.
		 String sqlStr = " DELETE OM_ORDER_AFFIX_DOC  WHERE  SO_ID = ? ";
			Connection conn = null;
			PreparedStatement pstmt = null;
			try {
				conn = getConnection();
				pstmt = conn.prepareStatement(sqlStr);				
				pstmt.setString(1, soId);
				pstmt.execute();
			} finally {
				cleanUp(conn, null, pstmt, null);
			}
	}
	
	//查询附件
	public String[] getOmOrderAffix(String soId) throws SQLException
	{
		 // Returns a two-element array: element 0 holds the linked attachment ids and element 1
		 // their titles, each comma-joined in the order the rows arrive, so position k in both
		 // strings refers to the same document. With no links, both elements are empty strings,
		 // not null. The inner join skips links whose document row no longer exists.
		 String sqlStr = "  SELECT a.ID,a.DOC_TITLE FROM  OM_AFFIX_DOC a, OM_ORDER_AFFIX_DOC b  WHERE  a.ID = b.ID AND b.SO_ID = ? ";
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			String[] res = new String[2];
			String str1s = "";
			String str2s = "";
			try {
				conn = getConnection();
				pstmt = conn.prepareStatement(sqlStr);				
				pstmt.setString(1, soId);
			rs= pstmt.executeQuery();
				while (rs.next()) 
				{

					// The first row starts each string and each later row appends ",value". For
					// rows (5, a) and (7, b), the result is {"5,7", "a,b"}.
					if (str1s=="") 
					{
						str1s = rs.getString("ID");
					}
					else
					{
						str1s = str1s + "," +rs.getString("ID");
					}
					
					if (str2s=="")
					{
						str2s = rs.getString("DOC_TITLE");
					}
					else
					{
						str2s = str2s + "," +rs.getString("DOC_TITLE");
					}
				}
				res[0] = str1s;
				res[1] = str2s;
			} finally {
				cleanUp(conn, null, pstmt, rs);
			}
			return res;
	}


}
