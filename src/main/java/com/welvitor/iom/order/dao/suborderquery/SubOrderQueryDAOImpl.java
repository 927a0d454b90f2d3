package com.welvitor.iom.order.dao.suborderquery;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dto.AffixDocDto;
import com.welvitor.iom.order.dto.CustResAssignDto;
import com.welvitor.iom.order.dto.CustServceAssignDto;
import com.welvitor.iom.order.dto.DependProdOrderAttrDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.FeeOrdAttrDto;
import com.welvitor.iom.order.dto.FeeOrdDto;
import com.welvitor.iom.order.dto.IndepProdOrderAttrDto;
import com.welvitor.iom.order.dto.IndepProdOrderEvtDto;
import com.welvitor.iom.order.dto.OmInAccountDto;
import com.welvitor.iom.order.dto.OmInFeeDto;
import com.welvitor.iom.order.dto.OmInUserDto;
import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OrderWarnDto;
import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.PmInAccountDto;
import com.welvitor.iom.order.dto.PmInFeeDto;
import com.welvitor.iom.order.dto.PmInUserDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoAcctDto;
import com.welvitor.iom.order.dto.SoDeviceDto;
import com.welvitor.iom.order.dto.SoPartyDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.orderaccept.dto.CustEnvDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.AcctDto;
import com.welvitor.iom.product.dto.BankDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.CustGradeDto;
import com.welvitor.iom.product.dto.DependProdDto;
import com.welvitor.iom.product.dto.DeviceAttrDto;
import com.welvitor.iom.product.dto.DeviceDto;
import com.welvitor.iom.product.dto.IndepProdDto;
import com.welvitor.iom.product.dto.LinkmanDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.product.dto.ProductCharacterDto;
import com.welvitor.iom.product.dto.ProductDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements SubOrderQueryDAO on top of AbstractDAOImpl, whose getConnection and cleanUp every
 * query here relies on. Apart from the static logger, the class declares no fields of its own.
 * Each method takes its own connection and passes it to cleanUp before returning, so calls do not
 * share a connection or result set.
 */
public class SubOrderQueryDAOImpl extends AbstractDAOImpl implements SubOrderQueryDAO {

	/**
	 * Class-wide log4j logger; in this class only queryOrderResAssign writes to it, logging its
	 * SQL text and the order id at info level.
	 */
	private static Logger logger = Logger.getLogger(SubOrderQueryDAOImpl.class);
	
	/**
	 * No-argument constructor; the data source and the transactional choice are left to
	 * AbstractDAOImpl's own no-argument constructor.
	 */
	public SubOrderQueryDAOImpl(){}

	/**
	 * This constructor uses the named data source with transactional set to false, so it matches the
	 * two-argument constructor called with false.
	 */
	public SubOrderQueryDAOImpl(String dataSourceName){
		super(dataSourceName,false);
	}

	/**
	 * Forwards both the data source name and the transactional flag unchanged to AbstractDAOImpl,
	 * whose connection handling every query method uses.
	 */
	public SubOrderQueryDAOImpl(String dataSourceName, boolean transactional){
		super(dataSourceName,transactional);	
	}
	
	/*-------查询订单相关信息开始-----------------------------------------------------------------------------------*/
	public SoAccNbrDto[] queryOrderNbr(Long orderId) throws SQLException {
		// Lists every number attached to the service order by joining OM_SO_ACC_NBR to PM_NBR on
		// the new ACC_NBR_ID, and to PM_ACC_NBR_TYPE for the type name. Both joins are inner, so a
		// row whose number or number type has no lookup row is left out. An order with no numbers
		// gives a zero-length array, never null.
		Collection list = new ArrayList();
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT A.ID AID, A.SERVICE_ORDER_ID, A.ACC_NBR_ID AACC_NBR_ID, A.ACT_TYPE,");
		strBuffSql.append("A.OLD_ACC_NBR_ID, ");
		strBuffSql.append(" B.ID BID, B.ACC_NBR_ID BACC_NBR_ID, B.ACC_NBR, B.PRI_ACC_NBR, B.ACC_NBR_AB, B.PREFIX,B.GROUP_NBR,");
		strBuffSql.append(" B.PASSWORD, B.ACC_NBR_TYPE, B.STATE_DATE, B.COMMENTS, B.PARAM1, B.PARAM2, C.ACC_NBR_TYPE_NAME");
		strBuffSql.append(" FROM OM_SO_ACC_NBR A , PM_NBR B,  PM_ACC_NBR_TYPE C");
		// A and B both have ID and ACC_NBR_ID columns, so the SELECT aliases them as AID/BID and
		// AACC_NBR_ID/BACC_NBR_ID. The mapping below reads each value by alias to get the right
		// table's value.
		strBuffSql.append(" WHERE A.ACC_NBR_ID = B.ID AND B.ACC_NBR_TYPE = C.ACC_NBR_TYPE  AND A.SERVICE_ORDER_ID = ?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			// orderId is unboxed only after the connection has been taken, so a null id throws
			// NullPointerException here. The finally block still hands everything to cleanUp.
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			SoAccNbrDto soAccNbrDto = null;
			while (rs.next()) {
				soAccNbrDto = new SoAccNbrDto();
				
				soAccNbrDto.setId(LongUtils.valueOf(rs.getObject("AID")));
				soAccNbrDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				soAccNbrDto.setAccNbrId(LongUtils.valueOf(rs.getObject("AACC_NBR_ID")));
				// ACT_TYPE is copied onto both the order-number record and the nested NbrDto, so
				// the two always carry the same act type.
				soAccNbrDto.setActType(rs.getString("ACT_TYPE"));
				soAccNbrDto.setOldAccNbrId(LongUtils.valueOf(rs.getObject("OLD_ACC_NBR_ID")));

				NbrDto nbrDto = new NbrDto();
				// B.ACC_NBR_TYPE is stored through setAccAccNbrType. BACC_NBR_ID, PM_NBR's own
				// ACC_NBR_ID column, is kept as a string, unlike the numeric ids that go through
				// LongUtils.
				nbrDto.setAccAccNbrType(rs.getString("ACC_NBR_TYPE"));
				nbrDto.setAccNbr(rs.getString("ACC_NBR"));
				nbrDto.setAccNbrAb(rs.getString("ACC_NBR_AB"));
				nbrDto.setAccNbrId(rs.getString("BACC_NBR_ID"));
				nbrDto.setAccNbrTypeName(rs.getString("ACC_NBR_TYPE_NAME"));
				nbrDto.setActType(rs.getString("ACT_TYPE"));
				nbrDto.setComments(rs.getString("COMMENTS"));
				nbrDto.setId(LongUtils.valueOf(rs.getObject("BID")));
				nbrDto.setParam1(rs.getString("PARAM1"));
				nbrDto.setParam2(rs.getString("PARAM2"));
				nbrDto.setPassword(rs.getString("PASSWORD"));
				nbrDto.setPrefix(rs.getString("PREFIX"));
				nbrDto.setPriAccNbr(rs.getString("PRI_ACC_NBR"));
				nbrDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				nbrDto.setGroupNbr(rs.getString("GROUP_NBR"));
				soAccNbrDto.setNbrDto(nbrDto);

				// For each row, queryNbrDto runs a separate lookup for the replaced number while
				// this result set is still open. queryNbrDto returns null without querying when it
				// receives a null id. Otherwise every row costs one more round trip, so 3 rows can
				// mean up to 3 extra PM_NBR queries.
				NbrDto oldNbrDto = queryNbrDto(LongUtils.valueOf(rs
						.getObject("OLD_ACC_NBR_ID")));
				soAccNbrDto.setOldNbrDto(oldNbrDto);
				list.add(soAccNbrDto);
			}
		} finally {
			// The finally block runs whether the loop finishes or throws, so the connection,
			// statement and result set always reach cleanUp. The result set slot is null if the
			// failure came earlier. The same structure ends every query in this class.
			this.cleanUp(connection, null, pStmt, rs);
		}
		// toArray with a zero-length typed array returns an array of that type sized to the number
		// of rows, which makes the cast valid. No rows gives a zero-length array.
		return (SoAccNbrDto[]) list.toArray(new SoAccNbrDto[0]);
	}

	/**
	 * Uses the same mapping as queryOrderNbr, but PM_NBR is joined on OLD_ACC_NBR_ID, so nbrDto
	 * describes the number being replaced. The per-row queryNbrDto call then loads that same
	 * PM_NBR record again. As a result oldNbrDto repeats nbrDto's data, except GROUP_NBR and the
	 * act type, which queryNbrDto does not set.
	 */
	public SoAccNbrDto[] queryOrderOldNbr(Long orderId) throws SQLException {
		Collection list = new ArrayList();
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT A.ID AID, A.SERVICE_ORDER_ID, A.ACC_NBR_ID AACC_NBR_ID, A.ACT_TYPE,");
		strBuffSql.append("A.OLD_ACC_NBR_ID, ");
		strBuffSql.append(" B.ID BID, B.ACC_NBR_ID BACC_NBR_ID, B.ACC_NBR, B.PRI_ACC_NBR, B.ACC_NBR_AB, B.PREFIX,B.GROUP_NBR,");
		strBuffSql.append(" B.PASSWORD, B.ACC_NBR_TYPE, B.STATE_DATE, B.COMMENTS, B.PARAM1, B.PARAM2, C.ACC_NBR_TYPE_NAME");
		strBuffSql.append(" FROM OM_SO_ACC_NBR A , PM_NBR B,  PM_ACC_NBR_TYPE C");
		// The join key is the only change from queryOrderNbr's SQL. Because the join is inner,
		// rows whose OLD_ACC_NBR_ID is null never match and are not returned.
		strBuffSql.append(" WHERE A.OLD_ACC_NBR_ID = B.ID AND B.ACC_NBR_TYPE = C.ACC_NBR_TYPE  AND A.SERVICE_ORDER_ID = ?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			SoAccNbrDto soAccNbrDto = null;
			while (rs.next()) {
				soAccNbrDto = new SoAccNbrDto();

				soAccNbrDto.setId(LongUtils.valueOf(rs.getObject("AID")));
				soAccNbrDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				soAccNbrDto.setAccNbrId(LongUtils.valueOf(rs
						.getObject("AACC_NBR_ID")));
				soAccNbrDto.setActType(rs.getString("ACT_TYPE"));
				soAccNbrDto.setOldAccNbrId(LongUtils.valueOf(rs
						.getObject("OLD_ACC_NBR_ID")));

				NbrDto nbrDto = new NbrDto();
				nbrDto.setAccAccNbrType(rs.getString("ACC_NBR_TYPE"));
				nbrDto.setAccNbr(rs.getString("ACC_NBR"));
				nbrDto.setAccNbrAb(rs.getString("ACC_NBR_AB"));
				nbrDto.setAccNbrId(rs.getString("BACC_NBR_ID"));
				nbrDto.setAccNbrTypeName(rs.getString("ACC_NBR_TYPE_NAME"));
				nbrDto.setActType(rs.getString("ACT_TYPE"));
				nbrDto.setComments(rs.getString("COMMENTS"));
				nbrDto.setId(LongUtils.valueOf(rs.getObject("BID")));
				nbrDto.setParam1(rs.getString("PARAM1"));
				nbrDto.setParam2(rs.getString("PARAM2"));
				nbrDto.setPassword(rs.getString("PASSWORD"));
				nbrDto.setPrefix(rs.getString("PREFIX"));
				nbrDto.setPriAccNbr(rs.getString("PRI_ACC_NBR"));
				nbrDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				nbrDto.setGroupNbr(rs.getString("GROUP_NBR"));
				soAccNbrDto.setNbrDto(nbrDto);

				NbrDto oldNbrDto = queryNbrDto(LongUtils.valueOf(rs
						.getObject("OLD_ACC_NBR_ID")));
				soAccNbrDto.setOldNbrDto(oldNbrDto);
				list.add(soAccNbrDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (SoAccNbrDto[]) list.toArray(new SoAccNbrDto[0]);
	}
	
    /**
     * 查询订单涉及的号码：本订单的新号码、旧号码，
     * 以及产品实例上在用（10A）且未出现在本订单新号码中的号码。
     * @param orderId
     * @return
     * @throws SQLException
     */
	public SoAccNbrDto[] queryOrderAllNbr(Long orderId) throws SQLException {
		// Returns the new numbers, the replaced numbers and the instance's other numbers in one
		// list, using a three-part UNION ALL. The third part starts from PM_INDEP_PROD_INST_NBR
		// rows in state '10A' for the order's product instance and LEFT JOINs the order's new
		// numbers on ACC_NBR and ACC_NBR_TYPE. It keeps only the rows where that join found
		// nothing (A.ACC_NBR_ID IS NULL), so every A column on those rows is null and only the B
		// and C columns carry data.
		Collection list = new ArrayList();
		StringBuffer strBuffSql = new StringBuffer();
		
		// Each part rewrites ACT_TYPE in SQL by appending a label taken from CommonRes when the
		// SQL is built. Part one appends a hyphen and the new-number label to the stored act type,
		// part two a hyphen and the former-number label, and part three appends the former label
		// to A.OLD_ACC_NBR_ID. Example: new number X replaces Y on an instance that also holds X
		// and Z in state '10A'. This yields X from part one, Y from part two and Z from part
		// three. X is not repeated in part three because it matches a new number.
		strBuffSql.append(" SELECT A.ID AID, A.SERVICE_ORDER_ID, A.ACC_NBR_ID AACC_NBR_ID,  A.ACT_TYPE || '-")
		          .append(CommonRes.get("common_msg_new"))
		          .append("' ACT_TYPE,A.OLD_ACC_NBR_ID, ")
		          .append(" B.ID BID, B.ACC_NBR_ID BACC_NBR_ID, B.ACC_NBR, B.PRI_ACC_NBR, B.ACC_NBR_AB, B.PREFIX, ")
		          .append(" B.PASSWORD, B.ACC_NBR_TYPE, B.STATE_DATE, B.COMMENTS, B.PARAM1, B.PARAM2,B.GROUP_NBR, C.ACC_NBR_TYPE_NAME ")
		          .append(" FROM OM_SO_ACC_NBR A, PM_NBR B, PM_ACC_NBR_TYPE C ")
		          
		          .append(" WHERE A.ACC_NBR_ID = B.ID AND B.ACC_NBR_TYPE = C.ACC_NBR_TYPE AND A.SERVICE_ORDER_ID = ? ")
		          
		          .append(" UNION ALL ")
		          
		          .append(" SELECT A.ID AID, A.SERVICE_ORDER_ID, A.ACC_NBR_ID AACC_NBR_ID, ")
		          .append(" A.ACT_TYPE || '-").append(CommonRes.get("common_msg_former"))
		          .append("' ACT_TYPE,A.OLD_ACC_NBR_ID, ")
		          .append(" B.ID BID, B.ACC_NBR_ID BACC_NBR_ID, B.ACC_NBR, B.PRI_ACC_NBR, B.ACC_NBR_AB, B.PREFIX, ")
		          .append(" B.PASSWORD, B.ACC_NBR_TYPE, B.STATE_DATE, B.COMMENTS, B.PARAM1, B.PARAM2,B.GROUP_NBR, C.ACC_NBR_TYPE_NAME ")
		          
		          .append(" FROM OM_SO_ACC_NBR A, PM_NBR B, PM_ACC_NBR_TYPE C ")
		          
		          .append(" WHERE A.OLD_ACC_NBR_ID = B.ID AND B.ACC_NBR_TYPE = C.ACC_NBR_TYPE AND A.SERVICE_ORDER_ID = ? ")
		          
		          .append(" UNION ALL ")
		          
		          .append(" SELECT A.ID AID, A.SERVICE_ORDER_ID, A.ACC_NBR_ID AACC_NBR_ID, ")
                  .append(" A.OLD_ACC_NBR_ID || '").append(CommonRes.get("common_msg_former"))
                  .append("' ACT_TYPE,A.OLD_ACC_NBR_ID, ")
                  .append(" B.ID BID, B.ACC_NBR_ID BACC_NBR_ID, B.ACC_NBR, B.PRI_ACC_NBR, B.ACC_NBR_AB, B.PREFIX, ")
		          .append(" B.PASSWORD, B.ACC_NBR_TYPE, B.STATE_DATE, B.COMMENTS, B.PARAM1, B.PARAM2,B.GROUP_NBR, C.ACC_NBR_TYPE_NAME ")
		          
		          .append(" FROM PM_INDEP_PROD_INST_NBR PIPIN ")
		          .append(" JOIN OM_SERVICE_ORDER OSO ON PIPIN.INDEP_PROD_INST_ID = OSO.INDEP_PROD_INST_ID ")
		          .append(" JOIN PM_NBR B ON B.ID = PIPIN.NBR_ID ")
		          .append(" JOIN PM_ACC_NBR_TYPE C ON B.ACC_NBR_TYPE = C.ACC_NBR_TYPE ")
		          .append(" LEFT JOIN (SELECT  OSAN.ACC_NBR_ID, OSAN.ID,  OSAN.SERVICE_ORDER_ID,  OSAN.OLD_ACC_NBR_ID, PN.ACC_NBR, PN.ACC_NBR_TYPE ")
                  .append(" FROM OM_SO_ACC_NBR OSAN ")
                  .append(" JOIN PM_NBR PN ON OSAN.ACC_NBR_ID = PN.ID ")
                  .append(" WHERE SERVICE_ORDER_ID = ?) A ON B.ACC_NBR = A.ACC_NBR ")
                  .append(" AND B.ACC_NBR_TYPE = A.ACC_NBR_TYPE ")
		          .append(" WHERE PIPIN.STATE = '10A' ")
		          .append(" AND OSO.ID = ? ")
		          .append(" AND A.ACC_NBR_ID IS NULL");
		
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
            // Values are bound in the order the placeholders appear in the text: part one's
            // SERVICE_ORDER_ID, part two's SERVICE_ORDER_ID, the subquery inside part three's LEFT
            // JOIN, then OSO.ID. All four take the same orderId, so reordering the parts keeps
            // working only while every placeholder still refers to this order.
            pStmt.setLong(1, orderId.longValue());
            pStmt.setLong(2, orderId.longValue());
            pStmt.setLong(3, orderId.longValue());
            pStmt.setLong(4, orderId.longValue());
			rs = pStmt.executeQuery();
			SoAccNbrDto soAccNbrDto = null;
			while (rs.next()) {
				soAccNbrDto = new SoAccNbrDto();

				soAccNbrDto.setId(LongUtils.valueOf(rs.getObject("AID")));
				soAccNbrDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				soAccNbrDto.setAccNbrId(LongUtils.valueOf(rs
						.getObject("AACC_NBR_ID")));
				// ACT_TYPE here is the relabelled text built in the SQL, not the stored code, and
				// it is copied to both DTOs.
				soAccNbrDto.setActType(rs.getString("ACT_TYPE"));

				soAccNbrDto.setOldAccNbrId(LongUtils.valueOf(rs
						.getObject("OLD_ACC_NBR_ID")));
				NbrDto nbrDto = new NbrDto();

				nbrDto.setAccAccNbrType(rs.getString("ACC_NBR_TYPE"));
				nbrDto.setAccNbr(rs.getString("ACC_NBR"));
				nbrDto.setAccNbrAb(rs.getString("ACC_NBR_AB"));
				nbrDto.setAccNbrId(rs.getString("BACC_NBR_ID"));
				nbrDto.setAccNbrTypeName(rs.getString("ACC_NBR_TYPE_NAME"));
				nbrDto.setActType(rs.getString("ACT_TYPE"));
				nbrDto.setComments(rs.getString("COMMENTS"));
				nbrDto.setId(LongUtils.valueOf(rs.getObject("BID")));
				nbrDto.setParam1(rs.getString("PARAM1"));
				nbrDto.setParam2(rs.getString("PARAM2"));
				nbrDto.setPassword(rs.getString("PASSWORD"));
				nbrDto.setPrefix(rs.getString("PREFIX"));
				nbrDto.setPriAccNbr(rs.getString("PRI_ACC_NBR"));
				nbrDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				nbrDto.setGroupNbr(rs.getString("GROUP_NBR"));
				soAccNbrDto.setNbrDto(nbrDto);

				// As in queryOrderNbr, this is one extra queryNbrDto lookup per row for the
				// replaced number.
				NbrDto oldNbrDto = queryNbrDto(LongUtils.valueOf(rs
						.getObject("OLD_ACC_NBR_ID")));
				soAccNbrDto.setOldNbrDto(oldNbrDto);
				list.add(soAccNbrDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (SoAccNbrDto[]) list.toArray(new SoAccNbrDto[0]);
	}

	/**
	 * 号码信息查询
	 */
	public NbrDto queryNbrDto(Long nbrId) throws SQLException {
		// Returns early on a null id, so callers can pass OLD_ACC_NBR_ID straight through without
		// checking it. No connection is taken in that case.
		if (nbrId == null) {
			return null;
		}
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT B.ID BID, B.ACC_NBR_ID BACC_NBR_ID, B.ACC_NBR, B.PRI_ACC_NBR, B.ACC_NBR_AB, B.PREFIX,");
		strBuffSql.append(" B.PASSWORD, B.ACC_NBR_TYPE, B.STATE_DATE, B.COMMENTS, B.PARAM1, B.PARAM2, C.ACC_NBR_TYPE_NAME");
		strBuffSql.append(" FROM PM_NBR B,  PM_ACC_NBR_TYPE C");
		// The inner join to PM_ACC_NBR_TYPE means a number whose type has no row there is reported
		// as not found, and null is returned.
		strBuffSql.append(" WHERE B.ACC_NBR_TYPE = C.ACC_NBR_TYPE  AND B.ID = ?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		NbrDto nbrDto = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, nbrId.longValue());
			rs = pStmt.executeQuery();
			// Only the first row is read, since B.ID selects a single number. If none matches,
			// nbrDto stays null and null is returned. GROUP_NBR and the act type are not read
			// here, unlike in the order-number queries.
			if (rs.next()) {
				nbrDto = new NbrDto();
				nbrDto.setAccAccNbrType(rs.getString("ACC_NBR_TYPE"));
				nbrDto.setAccNbr(rs.getString("ACC_NBR"));
				nbrDto.setAccNbrAb(rs.getString("ACC_NBR_AB"));
				nbrDto.setAccNbrId(rs.getString("BACC_NBR_ID"));
				nbrDto.setAccNbrTypeName(rs.getString("ACC_NBR_TYPE_NAME"));
				nbrDto.setComments(rs.getString("COMMENTS"));
				nbrDto.setId(LongUtils.valueOf(rs.getObject("BID")));
				nbrDto.setParam1(rs.getString("PARAM1"));
				nbrDto.setParam2(rs.getString("PARAM2"));
				nbrDto.setPassword(rs.getString("PASSWORD"));
				nbrDto.setPrefix(rs.getString("PREFIX"));
				nbrDto.setPriAccNbr(rs.getString("PRI_ACC_NBR"));
				nbrDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return nbrDto;
	}

	/**
	 * 查询RIM系统的资源分配记录，包括由本订单变更出的订单的记录，按顺序取最后一条。
	 */
	public SoResAssignDto queryOrderResAssign(Long orderId) throws SQLException {
		// The inner UNION tags rows of this order with COL 1. It tags with COL 2 the rows of
		// orders that OM_ORDER_CHANGE_RELA lists with this order as OLD_ORDER_ID. Both halves keep
		// only PM_RES_ASSIGN records with OUT_SYSTEM 'RIM'. ORDER BY COL puts the order's own rows
		// first, and the helper keeps the last row it reads, so a changed-to order's assignment
		// wins whenever one exists. UNION also drops rows that are identical in every selected
		// column, COL included.
		StringBuffer strBuffSql = new StringBuffer();
		
		strBuffSql.append(" SELECT SERVICE_ORDER_ID,RES_ASSIGN_ID,OLD_RES_ASSIGN_ID,STATE,STATE_DATE")
		          .append("        FROM (SELECT A.SERVICE_ORDER_ID,A.RES_ASSIGN_ID,A.OLD_RES_ASSIGN_ID , 1 COL")
                  .append("                  , A.STATE, A.STATE_DATE ")
                  .append("                   FROM OM_SO_RES_ASSIGN A, PM_RES_ASSIGN B ")
                  .append("                      WHERE A.RES_ASSIGN_ID = B.ID ")
                  .append("                     AND B.OUT_SYSTEM = 'RIM' ")
                  .append("                      AND A.SERVICE_ORDER_ID = ? ")
                  .append("                  UNION ")
                  .append("                  SELECT A.SERVICE_ORDER_ID,A.RES_ASSIGN_ID,A.OLD_RES_ASSIGN_ID , 2 COL")
                  .append("                , A.STATE, A.STATE_DATE ")
                  .append("                    FROM OM_SO_RES_ASSIGN A, PM_RES_ASSIGN B ")
                  .append("                      WHERE A.RES_ASSIGN_ID = B.ID ")
                  .append("                      AND B.OUT_SYSTEM = 'RIM' ")
                  .append("                      AND A.SERVICE_ORDER_ID IN ")
                  .append("                          (SELECT CURRENT_ORDER_ID ")
                  .append("                          FROM OM_ORDER_CHANGE_RELA ")
                  .append("                     WHERE OLD_ORDER_ID = ? ")
                  .append("   )) ")
                  .append("   ORDER BY COL ");

		// Logs the full SQL and the order id at info level before running it. The id is unboxed in
		// this log line, so a null orderId fails before any connection is taken.
		logger.info(new StringBuffer().append("---queryOrderResAssign----").append(strBuffSql.toString())
				                      .append(" orderId=").append(orderId.longValue()).toString());
		
		// This SQL has two placeholders, so it goes to the two-bind helper; queryOrderResAssignEX_
		// binds only one.
		return queryOrderResAssignEX2_(strBuffSql, orderId);
	}

	/**
	 * Runs caller SQL that has exactly two placeholders, binding orderId to both, and folds every
	 * row into one SoResAssignDto. Each row overwrites all five fields, so the result is the last
	 * row in the statement's order. With no rows the caller gets a new, empty DTO rather than
	 * null.
	 */
	public SoResAssignDto queryOrderResAssignEX2_(StringBuffer strBuffSql, Long orderId)
	throws SQLException {
		SoResAssignDto soResAssignDto = new SoResAssignDto();

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, orderId.longValue());
			pStmt.setLong(2, orderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				soResAssignDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				soResAssignDto.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
				soResAssignDto.setResAssignId(LongUtils.valueOf(rs
						.getObject("RES_ASSIGN_ID")));
				soResAssignDto.setState(rs.getString("STATE"));
				soResAssignDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return soResAssignDto;
	}
	
	/**
	 * Single-placeholder counterpart of queryOrderResAssignEX2_, with the same mapping and
	 * last-row-wins result. The caller's SQL must bind orderId once and select SERVICE_ORDER_ID,
	 * RES_ASSIGN_ID, OLD_RES_ASSIGN_ID, STATE and STATE_DATE.
	 */
	public SoResAssignDto queryOrderResAssignEX_(StringBuffer strBuffSql, Long orderId)
	throws SQLException {
		SoResAssignDto soResAssignDto = new SoResAssignDto();

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				soResAssignDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				soResAssignDto.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
				soResAssignDto.setResAssignId(LongUtils.valueOf(rs
						.getObject("RES_ASSIGN_ID")));
				soResAssignDto.setState(rs.getString("STATE"));
				soResAssignDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return soResAssignDto;
	}

	/**
	 * 查询订单关联的附件（含内容）
	 */
	public AffixDocDto queryOrderAffix(Long orderId) throws SQLException {
		// Finds attachments through OM_ORDER_AFFIX_DOC.SO_ID; the link table and the document
		// table share the ID key. All matched rows write into one AffixDocDto, so with several
		// attachments the result holds the last row's id and title. An order with no attachment
		// yields an empty DTO, not null.
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT OAD.ID,OAD.DOC_TITLE,OAD.DOC_CONTENT FROM OM_ORDER_AFFIX_DOC OOAD,OM_AFFIX_DOC OAD");
		strBuffSql.append(" WHERE OAD.ID=OOAD.ID AND OOAD.SO_ID=?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		AffixDocDto affixDocDto = new AffixDocDto();
		
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();

			while (rs.next()) {
				affixDocDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				affixDocDto.setDocTitle(rs.getString("DOC_TITLE"));
				// JDBC Blob positions start at 1, so getBytes(1, length) reads the content from
				// its first byte, with the long length cast to int for the call. When DOC_CONTENT
				// is null, setDocContent is skipped for that row.
				Blob blob = rs.getBlob("DOC_CONTENT");
				if(blob!=null){
					affixDocDto.setDocContent(blob.getBytes(1, (int) blob.length()));
				}
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		
		return affixDocDto;
	}
	
	/**
	 * 查询订单关联的附件（不含内容）
	 */
	public AffixDocDto queryOrderAffixNoContent(Long orderId) throws SQLException {
		// Uses the same join and last-row-wins folding as queryOrderAffix, but never selects
		// DOC_CONTENT, so no blob is read.
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT OAD.ID,OAD.DOC_TITLE FROM OM_ORDER_AFFIX_DOC OOAD,OM_AFFIX_DOC OAD");
		strBuffSql.append(" WHERE OAD.ID=OOAD.ID AND OOAD.SO_ID=?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		AffixDocDto affixDocDto = new AffixDocDto();
		
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();

			while (rs.next()) {
				affixDocDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				affixDocDto.setDocTitle(rs.getString("DOC_TITLE"));		
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		
		return affixDocDto;
	}
	
	/**
	 * 根据工单ID查询最新的关联附件（不含内容）
	 */
	public AffixDocDto queryOrderAffixNoContentByOrderId(Long workOrderId) throws SQLException {
		// Filters by WORK_ORDER_ID instead of SO_ID, sorts by document id in descending order and
		// reads only the first row. The attachment returned is therefore the one with the highest
		// OM_AFFIX_DOC.ID. With no match the DTO comes back empty rather than null.
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT OAD.ID,OAD.DOC_TITLE FROM OM_ORDER_AFFIX_DOC OOAD,OM_AFFIX_DOC OAD");
		strBuffSql.append(" WHERE OAD.ID=OOAD.ID AND OOAD.WORK_ORDER_ID=? ORDER BY OAD.ID DESC");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		AffixDocDto affixDocDto = new AffixDocDto();
		
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, workOrderId.longValue());
			rs = pStmt.executeQuery();

			if (rs.next()) {
				affixDocDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				affixDocDto.setDocTitle(rs.getString("DOC_TITLE"));		
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		
		return affixDocDto;
	}


	/**
	 * 查询工单关联接入信息
	 */
	public SoAccessDto queryOrderAccess(Long orderId) throws SQLException {
		// Builds the single-placeholder SQL and leaves binding and mapping to queryOrderAccessEX_.
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT SERVICE_ORDER_ID, ACCESS_ID, OLD_ACCESS_ID, Z_ACCESS_ID, OLD_Z_ACCESS_ID");
		strBuffSql.append(" FROM OM_SO_ACCESS");
		strBuffSql.append(" WHERE SERVICE_ORDER_ID =?");

		return queryOrderAccessEX_(strBuffSql, orderId);
	}

	/**
	 * Maps the order's access-link row: the A-end and Z-end access ids plus their old values. The
	 * one DTO is overwritten per row, so several rows leave the last one and no rows leave an
	 * empty DTO. The caller's SQL must have exactly one placeholder and select all five columns
	 * read below.
	 */
	public SoAccessDto queryOrderAccessEX_(StringBuffer strBufSql, Long orderId)
	throws SQLException {
		SoAccessDto soAccessDto = new SoAccessDto();

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();

			while (rs.next()) {
				soAccessDto.setAccessId(LongUtils.valueOf(rs
						.getObject("ACCESS_ID")));
				soAccessDto.setOldAccessId(LongUtils.valueOf(rs
						.getObject("OLD_ACCESS_ID")));
				soAccessDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				soAccessDto.setZAccessId(LongUtils.valueOf(rs
						.getObject("Z_ACCESS_ID")));
				soAccessDto.setOldZAccessId(LongUtils.valueOf(rs
						.getObject("OLD_Z_ACCESS_ID")));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return soAccessDto;
	}

	/**
	 * Loads one PM_ACCESS row together with its area name and code. The inner join to UOS_AREA
	 * means an access whose AREA_ID has no area row is not found, and the caller then gets an
	 * empty AccessDto rather than null. Only the first row is read.
	 */
	public AccessDto queryAccesses(Long accessId) throws SQLException {
		AccessDto accessDto = new AccessDto();
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT A.ID, A.SERVICE_AREA_ID, A.SERVICE_AREA_NAME, A.ADDR_ID, A.ADDR_NAME, A.AREA_ID,A.INDEP_PROD_INST_ID,A.REF_ADDR_NAME, A.MEASURE_ID");
		strBuffSql.append(" ,A.EXCH_ID, A.EXCH_NAME, A.EXCH_CODE, A.REF_TEL_NBR, A.REF_ADDR_ID, A.CREATED_DATE, B.AREA_NAME,B.AREA_CODE,A.ORG_FLAG");
		strBuffSql.append(" FROM PM_ACCESS A, UOS_AREA B WHERE A.AREA_ID=B.AREA_ID AND A.ID =?"); 
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, accessId.longValue());
			rs = pStmt.executeQuery();

			if (rs.next()) {
				accessDto.setAddrId(rs.getString("ADDR_ID"));
				accessDto.setAddrName(rs.getString("ADDR_NAME"));
				accessDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				accessDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				accessDto.setExchId(rs.getString("EXCH_ID"));
				accessDto.setExchName(rs.getString("EXCH_NAME"));
				accessDto.setExchCode(rs.getString("EXCH_CODE"));
				accessDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				accessDto.setRefAddrId(rs.getString("REF_ADDR_ID"));
				accessDto.setRefTelNbr(rs.getString("REF_TEL_NBR"));
				accessDto.setServiceAreaId(rs.getString("SERVICE_AREA_ID"));
				accessDto.setServiceAreaName(rs.getString("SERVICE_AREA_NAME"));
				accessDto.setAreaName(rs.getString("AREA_NAME"));
				accessDto.setAreaCode(rs.getString("AREA_CODE"));
				accessDto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				accessDto.setRefAddrName(rs.getString("REF_ADDR_NAME"));
				accessDto.setOrgFlag(rs.getString("ORG_FLAG"));
				accessDto.setMeasureId(LongUtils.valueOf(rs.getObject("MEASURE_ID")));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return accessDto;
	}

	/**
	 * Reaches the access through the order's product instance (OM_SERVICE_ORDER,
	 * PM_INDEP_PROD_INST_ACCESS, PM_ACCESS) rather than through OM_SO_ACCESS. An instance linked
	 * to several accesses gives several rows, and the last row read fills the DTO. Area name and
	 * code, exchange code, instance id, reference address name and measure id are not selected
	 * here, so those fields stay unset, unlike in queryAccesses.
	 */
	public AccessDto queryAccessesByOrderId(Long serviceOrderId)
	throws SQLException {
		AccessDto accessDto = new AccessDto();
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT PA.ID,PA.SERVICE_AREA_ID,PA.SERVICE_AREA_NAME,PA.ADDR_ID,PA.ADDR_NAME,PA.AREA_ID");
		strBuffSql.append(",PA.EXCH_ID,PA.EXCH_NAME,PA.REF_TEL_NBR,PA.REF_ADDR_ID,PA.CREATED_DATE,PA.ORG_FLAG");
		strBuffSql.append(" FROM OM_SERVICE_ORDER OSO");
		strBuffSql.append(" JOIN PM_INDEP_PROD_INST_ACCESS PIPIA ON PIPIA.INDEP_PROD_INST_ID=OSO.INDEP_PROD_INST_ID");
		strBuffSql.append(" JOIN PM_ACCESS PA ON PA.ID=PIPIA.ACCESS_ID");
		strBuffSql.append(" WHERE OSO.ID=?");
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();

			while (rs.next()) {
				accessDto.setAddrId(rs.getString("ADDR_ID"));
				accessDto.setAddrName(rs.getString("ADDR_NAME"));
				accessDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				accessDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				accessDto.setExchId(rs.getString("EXCH_ID"));
				accessDto.setExchName(rs.getString("EXCH_NAME"));
				accessDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				accessDto.setRefAddrId(rs.getString("REF_ADDR_ID"));
				accessDto.setRefTelNbr(rs.getString("REF_TEL_NBR"));
				accessDto.setServiceAreaId(rs.getString("SERVICE_AREA_ID"));
				accessDto.setServiceAreaName(rs.getString("SERVICE_AREA_NAME"));
				accessDto.setOrgFlag(rs.getString("ORG_FLAG"));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return accessDto;
	}

	/**
	 * Returns one SoPartyDto per OM_SO_PARTY row, so an order with a party for each role type gets
	 * one entry per role. querySoParty, by contrast, folds all rows into a single DTO.
	 */
	public SoPartyDto[] queryOrderCust(Long orderId) throws SQLException {
		Collection list = new ArrayList();
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT SERVICE_ORDER_ID, ROLE_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,");
		strBuffSql.append(" OLD_PARTY_ID, OLD_PARTY_NAME");
		strBuffSql.append(" FROM OM_SO_PARTY");
		strBuffSql.append(" WHERE SERVICE_ORDER_ID =?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			SoPartyDto soPartyDto = null;
			while (rs.next()) {
				soPartyDto = new SoPartyDto();
				soPartyDto.setOldPartyId(rs.getString("OLD_PARTY_ID"));
				soPartyDto.setOldPartyName(rs.getString("OLD_PARTY_NAME"));
				soPartyDto.setPartyId(rs.getString("PARTY_ID"));
				soPartyDto.setPartyName(rs.getString("PARTY_NAME"));
				soPartyDto.setPartyType(rs.getString("PARTY_TYPE"));
				soPartyDto.setRoleType(rs.getString("ROLE_TYPE"));
				soPartyDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				list.add(soPartyDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (SoPartyDto[]) list.toArray(new SoPartyDto[0]);
	}

	/**
	 * SERVICE_ORDER_ID is aliased to AID, and querySoDeviceEX_ reads the order id under that
	 * alias, so any SQL handed to the helper must use the same alias.
	 */
	public SoDeviceDto[] querySoDevice(Long serviceOrderId) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT A.SERVICE_ORDER_ID AID, A.DEVICE_ID, A.Z_DEVICE_ID,A.ACT_TYPE");
	    strBufSql.append(" FROM OM_SO_DEVICE A WHERE A.SERVICE_ORDER_ID=?");

		return querySoDeviceEX_(strBufSql, serviceOrderId);
	}

	/**
	 * Binds one id and maps each row into its own SoDeviceDto. The A-end and Z-end device ids
	 * become Long and the act type stays text. No rows give an empty array.
	 */
	public SoDeviceDto[] querySoDeviceEX_(StringBuffer strBufSql, Long orderId)
	throws SQLException {
		Collection list = new ArrayList();
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			SoDeviceDto soDeviceDto = null;
			while (rs.next()) {
				soDeviceDto = new SoDeviceDto();
				soDeviceDto.setActType(rs.getString("ACT_TYPE"));
				soDeviceDto.setDeviceId(LongUtils.valueOf(rs.getObject("DEVICE_ID")));
				soDeviceDto.setZDeviceId(LongUtils.valueOf(rs.getObject("Z_DEVICE_ID")));
				soDeviceDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("AID")));
				
				list.add(soDeviceDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (SoDeviceDto[]) list.toArray(new SoDeviceDto[0]);
	}

	/**
	 * Loads a device together with the names of its maintenance type and property right. The two
	 * LEFT JOINs keep the device even when a code has no lookup row; only the matching name field
	 * is then null. Rows overwrite one DTO, and an unknown id returns an empty DeviceDto rather
	 * than null.
	 */
	public DeviceDto queryDevice(Long deviceId) throws SQLException {
		DeviceDto deviceDto = new DeviceDto();
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT PD.ID, PD.DEVICE_NAME, PD.SERIAL_NBR, PD.MODEL_NO, PD.PROPERTY_RIGHT,");
		strBuffSql.append(" PD.MAINTENANCE_TYPE, PD.CREATED_DATE, PD.INSTAFF_COMMENTS, PD.SUPPLIER,");
		strBuffSql.append(" PMT.MAINTENANCE_TYPE_NAME, PPR.PROPERTY_RIGHT_NAME");
		strBuffSql.append(" FROM PM_DEVICE PD");
		strBuffSql.append(" LEFT JOIN PM_MAINTENANCE_TYPE PMT ON PD.MAINTENANCE_TYPE = PMT.MAINTENANCE_TYPE");
		strBuffSql.append(" LEFT JOIN PM_PROPERTY_RIGHT PPR ON PD.PROPERTY_RIGHT = PPR.PROPERTY_RIGHT");
		strBuffSql.append(" WHERE PD.ID=?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, deviceId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				deviceDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				deviceDto.setDeviceName(rs.getString("DEVICE_NAME"));
				deviceDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				deviceDto.setInstaffComments(rs.getString("INSTAFF_COMMENTS"));
				deviceDto.setMaintenanceType(rs.getString("MAINTENANCE_TYPE"));
				deviceDto.setMaintenanceTypeName(rs.getString("MAINTENANCE_TYPE_NAME"));
				deviceDto.setModelNo(rs.getString("MODEL_NO"));
				deviceDto.setPropertyRight(rs.getString("PROPERTY_RIGHT"));
				deviceDto.setPropertyRightName(rs.getString("PROPERTY_RIGHT_NAME"));
				deviceDto.setSerialNbr(rs.getString("SERIAL_NBR"));
				deviceDto.setSupplier(rs.getString("SUPPLIER"));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return deviceDto;
	}

	/**
	 * Lists the stored attribute rows of one device, one DTO per row, with the value and its
	 * display name both copied as stored. An unknown device gives an empty array.
	 */
	public DeviceAttrDto[] queryOrderDeviceAttr(Long deviceId)
	throws SQLException {
		Collection list = new ArrayList();
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT DEVICE_ID, ATTR_CODE, ATTR_NAME, ATTR_VALUE, ATTR_VALUE_NAME");
		strBuffSql.append(" FROM PM_DEVICE_ATTR");
		strBuffSql.append(" WHERE DEVICE_ID =?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, deviceId.longValue());
			rs = pStmt.executeQuery();
			DeviceAttrDto deviceAttrDto = null;
			while (rs.next()) {
				deviceAttrDto = new DeviceAttrDto();
				deviceAttrDto.setAttrCode(rs.getString("ATTR_CODE"));
				deviceAttrDto.setAttrName(rs.getString("ATTR_NAME"));
				deviceAttrDto.setAttrValue(rs.getString("ATTR_VALUE"));
				deviceAttrDto.setAttrValueName(rs.getString("ATTR_VALUE_NAME"));
				deviceAttrDto.setDeviceId(LongUtils.valueOf(rs
						.getObject("DEVICE_ID")));
				list.add(deviceAttrDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (DeviceAttrDto[]) list.toArray(new DeviceAttrDto[0]);
	}

	/**
	 * Joins the service order to its customer type, order type and customer grade with inner
	 * joins. An order missing any one of those lookup rows is therefore not found, and the caller
	 * gets an empty ServiceOrderDto. The grade name is aliased CUST_GRADE_NAME because the helper
	 * reads it under that label.
	 */
	public ServiceOrderDto queryServiceOrder(Long serviceOrderId)
	throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT A.ID, A.CUST_ORDER_ID, A.INDEP_PROD_INST_ID, A.INDEP_PROD_ID, A.OLD_INDEP_PROD_ID,");
		strBufSql.append(" A.ACC_NBR, A.CONTACT, A.Z_CONTACT, A.SO_TYPE, A.CUST_TYPE, A.CUST_GRADE_ID, A.CRM_SO_ID,");
		strBufSql.append(" A.NEED_CHARGE_FLAG, A.ACTIVE_DATE, B.CUST_TYPE_NAME, C.SO_TYPE_NAME, D.GRADE_NAME CUST_GRADE_NAME,A.DEV_BACK_FLAG");
		strBufSql.append(" FROM OM_SERVICE_ORDER A, PM_CUST_TYPE B, OM_SO_TYPE C, PM_CUST_GRADE D");
		strBufSql.append(" WHERE A.ID =? AND A.CUST_TYPE = B.CUST_TYPE");
		strBufSql.append(" AND A.SO_TYPE = C.SO_TYPE AND A.CUST_GRADE_ID = D.ID");
		return queryServiceOrderEX_(strBufSql, serviceOrderId);
	}

	/**
	 * Runs caller SQL with a single placeholder and fills one ServiceOrderDto, the last row
	 * winning. The SQL must select every column read below, including CUST_TYPE_NAME, SO_TYPE_NAME
	 * and CUST_GRADE_NAME. JDBC getters throw SQLException for a label the result set does not
	 * contain.
	 */
	public ServiceOrderDto queryServiceOrderEX_(StringBuffer strBuffSql,
			Long orderId) throws SQLException {
		ServiceOrderDto orderDto = new ServiceOrderDto();

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				orderDto.setAccNbr(rs.getString("ACC_NBR"));
				orderDto.setActiveDate(rs.getTimestamp("ACTIVE_DATE"));
				orderDto.setContact(rs.getString("CONTACT"));
				orderDto.setZContact(rs.getString("Z_CONTACT"));
				orderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
				orderDto.setCustGradeId(LongUtils.valueOf(rs
						.getObject("CUST_GRADE_ID")));
				orderDto.setCustGradeName(rs.getString("CUST_GRADE_NAME"));
				orderDto.setCustOrderId(LongUtils.valueOf(rs
						.getObject("CUST_ORDER_ID")));
				orderDto.setCustType(rs.getString("CUST_TYPE"));
				orderDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setIndepProdId(LongUtils.valueOf(rs
						.getObject("INDEP_PROD_ID")));
				orderDto.setIndepProdInstId(LongUtils.valueOf(rs
						.getObject("INDEP_PROD_INST_ID")));
				orderDto.setNeedChargeFlag(rs.getString("NEED_CHARGE_FLAG"));
				orderDto.setOldIndendProdId(LongUtils.valueOf(rs
						.getObject("OLD_INDEP_PROD_ID")));
				orderDto.setSoType(rs.getString("SO_TYPE"));
				orderDto.setSoTypeName(rs.getString("SO_TYPE_NAME"));	
				orderDto.setDevBackFlag(rs.getString("DEV_BACK_FLAG"));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return orderDto;
	}

	/**
	 * PM_PRODUCT and PM_INDEP_PROD share the id, so A.ID (aliased AID) and B.ID hold the same
	 * value; AID goes to the nested ProductDto and ID to the IndepProdDto. Each row builds a fresh
	 * ProductDto that replaces the previous one. A product present in only one of the two tables
	 * is not found, and an empty IndepProdDto is returned.
	 */
	public IndepProdDto queryIndepProd(Long indepProdId) throws SQLException {
		IndepProdDto indepProdDto = new IndepProdDto();
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT A.ID AID, A.NAME, A.PROD_ALIAS, A.TYPE_ID, A.CODE, A.CRM_PROD_ID,");
		strBuffSql.append(" A.OPERATOR_ID, A.EDITION, A.CATALOG_ID, A.STATE, A.STATE_DATE, A.COMMENTS,");
		strBuffSql.append(" B.ID, B.ENDTOEND_FLAG");
		strBuffSql.append(" FROM PM_PRODUCT A, PM_INDEP_PROD B");
		strBuffSql.append(" WHERE A.ID = B.ID AND B.ID = ?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, indepProdId.longValue());
			rs = pStmt.executeQuery();
			ProductDto productDto = null;
			while (rs.next()) {
				indepProdDto.setEndtoendFlag(rs.getString("ENDTOEND_FLAG"));
				indepProdDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				productDto = new ProductDto();
				productDto.setCatalogId(LongUtils.valueOf(rs
						.getObject("CATALOG_ID")));
				productDto.setCode(rs.getString("CODE"));
				productDto.setComments(rs.getString("COMMENTS"));
				productDto.setCrmProdId(rs.getString("CRM_PROD_ID"));
				productDto.setEdition(rs.getString("EDITION"));
				productDto.setId(LongUtils.valueOf(rs.getObject("AID")));
				productDto.setName(rs.getString("NAME"));
				productDto.setOperatorId(rs.getString("OPERATOR_ID"));
				productDto.setProdAlias(rs.getString("PROD_ALIAS"));
				productDto.setState(rs.getString("STATE"));
				productDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				productDto.setTypeId(rs.getString("TYPE_ID"));
				indepProdDto.setProductDto(productDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return indepProdDto;
	}

	/**
	 * Returns the name, code and CRM id of each product event on the order, joined from PM_EVENT.
	 * Rows come back in database order, unlike queryIndepProdOrderEvt, which sorts by event id.
	 */
	public IndepProdOrderEvtDto[] queryOrderProdEvt(Long orderId)
	throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT A.NAME, A.CODE, A.CRM_ID, B.EVT_WITH_PROD_ID, B.SERVICE_ORDER_ID");
		strBufSql.append(" FROM PM_EVENT A, OM_INDEP_PROD_ORDER_EVT B");
		strBufSql.append(" WHERE A.ID = B.EVT_WITH_PROD_ID AND B.SERVICE_ORDER_ID =?");

		return queryOrderProdEvtEX_(strBufSql, orderId);
	}

	/**
	 * Maps each row to an IndepProdOrderEvtDto. The caller's SQL needs one placeholder and the
	 * five columns read here.
	 */
	public IndepProdOrderEvtDto[] queryOrderProdEvtEX_(
			StringBuffer strBufSql, Long orderId) throws SQLException {
		Collection list = new ArrayList();
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			IndepProdOrderEvtDto indepProdOrderEvtDto = null;
			while (rs.next()) {
				indepProdOrderEvtDto = new IndepProdOrderEvtDto();
				indepProdOrderEvtDto.setCode(rs.getString("CODE"));
				indepProdOrderEvtDto.setCrmId(rs.getString("CRM_ID"));
				indepProdOrderEvtDto.setEvtWithProdId(LongUtils.valueOf(rs
						.getObject("EVT_WITH_PROD_ID")));
				indepProdOrderEvtDto.setName(rs.getString("NAME"));
				indepProdOrderEvtDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				list.add(indepProdOrderEvtDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (IndepProdOrderEvtDto[]) list.toArray(new IndepProdOrderEvtDto[0]);
	}

    /**
     * 查询独立产品订单属性。
     * character_value 按 PROJECT_ID 配置返回：FJ 返回转换后的值（字典/多选类型转为名称），其他返回原值；
     * AH 的属性名称取转换后的值。
     * @param indepProdId
     * @param orderId
     * @return
     * @throws SQLException
     */
	public IndepProdOrderAttrDto[] queryOrderProdAttr(Long indepProdId, Long orderId)throws SQLException {
		// The SQL lists SERVICE_ORDER_ID before INDEP_PROD_ID, while this method takes indepProdId
		// first. queryOrderProdAttrEX_ binds orderId at position 1 and indepProdId at position 2,
		// so the placeholder order and the binding order must change together.
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT B.SERVICE_ORDER_ID BID, B.INDEP_PROD_ID, B.CHARACTER_ID, B.CHARACTER_VALUE, B.CHARACTER_NAME,");
		strBufSql.append(" B.OLD_CHARACTER_VALUE, B.OLD_CHARACTER_NAME, B.ACT_TYPE,");
		strBufSql.append(" C.ID CID, C.INPUT_TYPE_ID, C.DATA_TYPE_ID, C.NAME, C.CODE,");
		strBufSql.append(" C.DEFAULT_VALUE, C.ISNULL, C.MASK, C.COMMENTS ");
		strBufSql.append(" FROM OM_INDEP_PROD_ORDER_ATTR B, PM_PRODUCT_CHARACTER C ");
		strBufSql.append(" WHERE B.CHARACTER_ID=C.ID ");
		strBufSql.append(" AND B.SERVICE_ORDER_ID =? AND B.INDEP_PROD_ID =?");

		return queryOrderProdAttrEX_(strBufSql, indepProdId, orderId);
	}

	/**
	 * Maps each attribute row and uses the PROJECT_ID setting to decide whether values and names
	 * are returned as stored or as names looked up through getCharacterValue. The project id is
	 * read once per call, before the loop, through OrderQueryDAOFactory.getDAO().
	 * getCharacterValue runs for both the current and the old value on every row, whatever the
	 * project, so A01 and A02 rows can cost extra queries even when the converted text is not
	 * used.
	 */
	public IndepProdOrderAttrDto[] queryOrderProdAttrEX_(StringBuffer strBuffSql, Long indepProdId, Long orderId)
	throws SQLException {
		Collection list = new ArrayList();

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, orderId.longValue());
			pStmt.setLong(2, indepProdId.longValue());
			rs = pStmt.executeQuery();

			IndepProdOrderAttrDto indepProdOrderAttrDto = null;
			ProductCharacterDto productCharacterDto = null;
            String sCharacterValue="";
            String sOldCharacterValue="";		
            // 非 FJ 项目返回原值，FJ 返回转换后的值
			String sProjectId = OrderQueryDAOFactory.getDAO().queryUosConfig("PROJECT_ID");
            // bGetCharacterValue is true for every project id except exactly 'FJ', null and empty
            // included. When it is true, the stored value is returned without conversion.
            boolean bGetCharacterValue = false;
            if(sProjectId == null || sProjectId.equals("") || !sProjectId.equals("FJ")){
                bGetCharacterValue = true;
            }

			while (rs.next()) {
				indepProdOrderAttrDto = new IndepProdOrderAttrDto();

				indepProdOrderAttrDto.setActType(rs.getString("ACT_TYPE"));
				indepProdOrderAttrDto.setCharacterId(LongUtils.valueOf(rs
						.getObject("CHARACTER_ID")));
				
				
                // Example: with PROJECT_ID 'FJ', input type A02 and stored value 'v1,v2',
                // characterValue becomes the looked-up names joined with a comma, such as 'n1,n2'.
                // With any other project the value stays 'v1,v2'.
                sCharacterValue= getCharacterValue(
						LongUtils.valueOf(rs.getObject("CHARACTER_ID")),
						rs.getString("CHARACTER_VALUE"),
						rs.getString("INPUT_TYPE_ID"));
                if(bGetCharacterValue){
                    indepProdOrderAttrDto.setCharacterValue(rs.getString("CHARACTER_VALUE"));  
                }else{
    				indepProdOrderAttrDto.setCharacterValue(sCharacterValue);
                }
                
				// Only project 'AH' replaces the stored CHARACTER_NAME with the converted text.
				// This is independent of the FJ switch above, so under 'AH' the value stays raw
				// while the name is converted.
				if("AH".equals(sProjectId)){
					indepProdOrderAttrDto.setCharacteName(sCharacterValue);
				}else{
				    indepProdOrderAttrDto.setCharacteName(rs.getString("CHARACTER_NAME"));
			    }
				// BID is the alias for B.SERVICE_ORDER_ID and CID the alias for C.ID; the aliases
				// keep the two tables' columns apart within one row.
				indepProdOrderAttrDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("BID")));
				indepProdOrderAttrDto.setIndepProdId(LongUtils.valueOf(rs.getObject("INDEP_PROD_ID")));
                
				// The old value goes through the same two switches as the current value. A null or
				// blank OLD_CHARACTER_VALUE converts to an empty string, so under 'AH' the old
				// name becomes empty.
				sOldCharacterValue= getCharacterValue(
						LongUtils.valueOf(rs.getObject("CHARACTER_ID")),
						rs.getString("OLD_CHARACTER_VALUE"),
						rs.getString("INPUT_TYPE_ID"));
                if(bGetCharacterValue){
    				indepProdOrderAttrDto.setOldCharacterValue(rs.getString("OLD_CHARACTER_VALUE"));
                }else{
                    indepProdOrderAttrDto.setOldCharacterValue(sOldCharacterValue);
                }
                
			    if("AH".equals(sProjectId)){
				    indepProdOrderAttrDto.setOldCharacteName(sOldCharacterValue);
			    }else{
			        indepProdOrderAttrDto.setOldCharacteName(rs.getString("OLD_CHARACTER_NAME"));
			    }
				
                
				// The characteristic definition from PM_PRODUCT_CHARACTER is attached to each
				// attribute. Its id comes from the CID alias, which equals CHARACTER_ID through
				// the join.
				productCharacterDto = new ProductCharacterDto();
				productCharacterDto.setCode(rs.getString("CODE"));
				productCharacterDto.setComments(rs.getString("COMMENTS"));
				productCharacterDto.setDataTypeId(rs.getString("DATA_TYPE_ID"));
				productCharacterDto.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				productCharacterDto.setId(LongUtils.valueOf(rs.getObject("CID")));
				productCharacterDto.setInputTypeId(rs.getString("INPUT_TYPE_ID"));
				productCharacterDto.setIsnull(rs.getString("ISNULL"));
				productCharacterDto.setMask(rs.getString("MASK"));
				productCharacterDto.setName(rs.getString("NAME"));
				indepProdOrderAttrDto.setProductCharacterDto(productCharacterDto);
				list.add(indepProdOrderAttrDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (IndepProdOrderAttrDto[]) list.toArray(new IndepProdOrderAttrDto[0]);
	}
	
	/**
	 * 将属性值转换为属性值名称：A01 按单值查名称，A02 按逗号分隔的多值逐个查名称，其他类型返回原值
	 * @param inputCharacterId
	 * @param characterValue
	 * @param inputTypeId
	 * @return
	 * @throws SQLException
	 */
    private String getCharacterValue(Long inputCharacterId,String characterValue,String inputTypeId) throws SQLException{
    	
    	// Converts a stored characteristic value into display text. Null or blank input returns an
    	// empty string before the input type is checked, and a null input type returns the value
    	// unchanged. A01 looks the whole value up once, A02 splits it on commas and looks up each
    	// part, and every other type returns the value unchanged. Each lookup is a separate query
    	// through qryProdCharacterValueNameByValue, so an A02 value with n parts costs n queries.
    	String outCharacterValue = "";
    	String tmpNames = "";
    	String tmpValues = "";
    	
    	if (characterValue == null || characterValue.trim().length() == 0) {
			return outCharacterValue;
		}
    	//输入跟输出的值相同
		if (inputTypeId == null) {
			outCharacterValue = characterValue;
		// 单值
		} else if (inputTypeId.equals("A01")) {
			outCharacterValue =  qryProdCharacterValueNameByValue(inputCharacterId,characterValue);
		// 多值，逗号分隔
		} else if (inputTypeId.equals("A02")) {
			// Splitting on commas does not trim, so 'v1, v2' looks up ' v2' with its leading
			// space. String.split also drops trailing empty parts, so 'v1,' yields one part.
			String []values = characterValue.split(",");
			String splitStr="";
			for(int i=0; i<values.length; i++){
				
				tmpValues = values[i];				
				tmpNames = qryProdCharacterValueNameByValue(inputCharacterId,tmpValues);
				// A part whose NAME is null is skipped. A part with no matching row adds an empty
				// string, because the lookup returns an empty string in that case. Once i is above
				// 0 the separator stays a comma, so parts 'v1','v2','v3' with names 'a','b','c'
				// join to 'a,b,c'.
				if(tmpNames != null){
					if(i>0){
						splitStr=",";
					}
					outCharacterValue =outCharacterValue + splitStr + tmpNames;
				}				
					
			}
		}

		else {
			outCharacterValue = characterValue;
		}
		return outCharacterValue;
    }

    /**
     * Looks up the display NAME in PM_PRODUCT_CHARACTER_VALUE for one characteristic id and value.
     * It returns an empty string when no row matches and the last row's NAME when several do; a
     * row with a null NAME yields null. The Long id is auto-unboxed at the bind, so a null id
     * throws NullPointerException.
     */
    public String  qryProdCharacterValueNameByValue(Long  productCharacterId,String characterValue) throws SQLException{
		String sql =  "SELECT NAME FROM PM_PRODUCT_CHARACTER_VALUE WHERE ID = ? AND VALUE =? ";	
		 Connection connection = null;
		 PreparedStatement pStmt = null;
		 ResultSet rs = null;
		 // index moves forward after each bind, so the two setters fill placeholders 1 and 2 in
		 // the order they appear in the SQL.
		 int index=1;
		 String characterName = "";
		try{
			 connection = this.getConnection();
			 pStmt = connection.prepareStatement(sql);		
			 pStmt.setLong(index++,productCharacterId );
			 pStmt.setString(index++,characterValue);
			 rs =pStmt.executeQuery();	
        	 while (rs.next()) {
    			 characterName = rs.getString("NAME");
    		 
        	 }          
			 
		}
		finally{
			this.cleanUp(connection, null, pStmt, rs);
		}
		return characterName;
	}
	/**
	 * Loads the order's dependent-product lines with each product's name, code and
	 * dependent-product type. Both joins are inner, so a line whose product is missing from
	 * PM_PRODUCT or PM_DEPEND_PROD is dropped.
	 */
	public DependProdOrderDto[] queryOrderDependProd(Long orderId)
	throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT ODPO.ID, ODPO.SERVICE_ORDER_ID, ODPO.DEPEND_PROD_ID, ODPO.ACT_TYPE,PM_PRODUCT.NAME PNAME,PM_PRODUCT.CODE,PDP.DEPEND_PROD_TYPE "); 
		strBufSql.append(" FROM OM_DEPEND_PROD_ORDER ODPO ");
		strBufSql.append(" JOIN PM_PRODUCT ON PM_PRODUCT.ID=ODPO.DEPEND_PROD_ID");
		strBufSql.append(" JOIN PM_DEPEND_PROD PDP ON PDP.ID=ODPO.DEPEND_PROD_ID");
		strBufSql.append(" WHERE ODPO.SERVICE_ORDER_ID =?");

		return queryOrderDependProdEX_(strBufSql, orderId);
	}

	/**
	 * For each row, builds a DependProdOrderDto that wraps a DependProdDto, which in turn wraps a
	 * ProductDto holding only the name (PNAME alias) and the code. DEPEND_PROD_ID fills both the
	 * line's dependProdId and the nested DependProdDto id, so the two always agree.
	 */
	public DependProdOrderDto[] queryOrderDependProdEX_(
			StringBuffer strBufSql, Long orderId) throws SQLException {
		Collection list = new ArrayList();

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			DependProdOrderDto dependProdOrderDto = null;
			while (rs.next()) {
				dependProdOrderDto = new DependProdOrderDto();
				dependProdOrderDto.setDependProdId(LongUtils.valueOf(rs
						.getObject("DEPEND_PROD_ID")));
				dependProdOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dependProdOrderDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				dependProdOrderDto.setActType(rs.getString("ACT_TYPE"));
				//加入配套的名称和代码
				  DependProdDto  dependProdDto = new DependProdDto();
				  dependProdDto.setId(LongUtils.valueOf(rs.getObject("DEPEND_PROD_ID")));
				  dependProdDto.setDependProdType(rs.getString("DEPEND_PROD_TYPE"));
				  ProductDto productDto = new ProductDto();
				  productDto.setName(rs.getString("PNAME"));
				  productDto.setCode(rs.getString("CODE"));
				  dependProdDto.setProductDto(productDto);
				  dependProdOrderDto.setDependProdDto(dependProdDto);
				
				list.add(dependProdOrderDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (DependProdOrderDto[]) list.toArray(new DependProdOrderDto[0]);
	}

	/**
	 * Reads the attributes of the order's dependent-product line for one dependent product.
	 * OM_DEPEND_PROD_ORDER picks the line by product and order, and its ID links to the attribute
	 * rows. The placeholders are dependProdId then orderId, matching the parameter order, and the
	 * helper binds them in that order.
	 */
	public DependProdOrderAttrDto[] queryOrderDependProdAttr(Long dependProdId,
			Long orderId) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT B.DEPEND_PROD_ORDER_ID BID, B.CHARACTER_ID, B.CHARACTER_VALUE, B.CHARACTER_NAME,");
		strBufSql.append(" B.OLD_CHARACTER_VALUE, B.OLD_CHARACTER_NAME,B.ACT_TYPE,");
		strBufSql.append(" C.ID CID, C.INPUT_TYPE_ID, C.DATA_TYPE_ID, C.NAME, C.CODE,");
		strBufSql.append(" C.DEFAULT_VALUE, C.ISNULL, C.MASK, C.COMMENTS");
		strBufSql.append(" FROM OM_DEPEND_PROD_ORDER A, OM_DEPEND_PROD_ORDER_ATTR B,PM_PRODUCT_CHARACTER C");
		strBufSql.append(" WHERE A.ID = B.DEPEND_PROD_ORDER_ID AND B.CHARACTER_ID=C.ID");
		strBufSql.append(" AND A.DEPEND_PROD_ID = ? AND A.SERVICE_ORDER_ID = ?");

		return queryOrderDependProdAttrEX_(strBufSql, dependProdId, orderId);
	}

	/**
	 * Unlike queryOrderDependProdAttrEX_(StringBuffer, Long) further down, this mapper copies
	 * values and names exactly as stored, with no PROJECT_ID switch and no name lookups.
	 */
	public DependProdOrderAttrDto[] queryOrderDependProdAttrEX_(
			StringBuffer strBufSql, Long dependProdId, Long orderId)
			throws SQLException {
		Collection list = new ArrayList();

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, dependProdId.longValue());
			pStmt.setLong(2, orderId.longValue());
			rs = pStmt.executeQuery();
			DependProdOrderAttrDto dependProdOrderAttrDto = null;
			ProductCharacterDto productCharacterDto = null;
			while (rs.next()) {
				dependProdOrderAttrDto = new DependProdOrderAttrDto();

				dependProdOrderAttrDto.setCharacteName(rs
						.getString("CHARACTER_NAME"));
				dependProdOrderAttrDto.setCharacterId(LongUtils.valueOf(rs
						.getObject("CHARACTER_ID")));
				dependProdOrderAttrDto.setCharacterValue(rs
						.getString("CHARACTER_VALUE"));
				dependProdOrderAttrDto.setDependProdOrderId(LongUtils.valueOf(rs
						.getObject("BID")));
				dependProdOrderAttrDto.setOldCharacteName(rs
						.getString("OLD_CHARACTER_NAME"));
				dependProdOrderAttrDto.setOldCharacterValue(rs
						.getString("OLD_CHARACTER_VALUE"));
				dependProdOrderAttrDto.setActType(rs.getString("ACT_TYPE"));

				productCharacterDto = new ProductCharacterDto();
				productCharacterDto.setCode(rs.getString("CODE"));
				productCharacterDto.setComments(rs.getString("COMMENTS"));
				productCharacterDto.setDataTypeId(rs.getString("DATA_TYPE_ID"));
				productCharacterDto.setDefaultValue(rs
						.getString("DEFAULT_VALUE"));
				productCharacterDto.setId(LongUtils.valueOf(rs.getObject("CID")));
				productCharacterDto.setInputTypeId(rs.getString("INPUT_TYPE_ID"));
				productCharacterDto.setIsnull(rs.getString("ISNULL"));
				productCharacterDto.setMask(rs.getString("MASK"));
				productCharacterDto.setName(rs.getString("NAME"));
				dependProdOrderAttrDto
						.setProductCharacterDto(productCharacterDto);
				list.add(dependProdOrderAttrDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (DependProdOrderAttrDto[]) list
				.toArray(new DependProdOrderAttrDto[0]);
	}

	/**
	 * Inner joins to UOS_HINT_TYPE and WO_ALARM_TYPE drop any warning whose hint type or warn type
	 * has no lookup row. WARN_TYPE is matched against the ALARM_TYPE column.
	 */
	public OrderWarnDto[] queryOrderWarn(Long orderId) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT A.ID, A.ORDER_ID, A.HINT_TYPE, A.CREATE_DATE, A.HINT_CONTENT, A.HINT_TELPHONE, A.WARN_TYPE, B.HINT_TYPE_NAME, C.ALARM_TYPE_NAME");
		strBufSql.append(" FROM OM_ORDER_WARN A, UOS_HINT_TYPE B, WO_ALARM_TYPE C");
		strBufSql.append(" WHERE A.HINT_TYPE = B.HINT_TYPE AND A.WARN_TYPE = C.ALARM_TYPE AND A.ORDER_ID =?");

		return queryOrderWarnEX_(strBufSql, orderId);
	}

	/**
	 * Maps each warning row to its own DTO; the warn type's display name comes from
	 * ALARM_TYPE_NAME.
	 */
	public OrderWarnDto[] queryOrderWarnEX_(StringBuffer strBufSql,
			Long orderId) throws SQLException {
		Collection list = new ArrayList();

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			OrderWarnDto orderWarnDto = null;
			while (rs.next()) {
				orderWarnDto = new OrderWarnDto();
				orderWarnDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderWarnDto.setHintContent(rs.getString("HINT_CONTENT"));
				orderWarnDto.setHintTelphone(rs.getString("HINT_TELPHONE"));
				orderWarnDto.setHintType(rs.getString("HINT_TYPE"));
				orderWarnDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderWarnDto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
				orderWarnDto.setWarnType(rs.getString("WARN_TYPE"));
				orderWarnDto.setHintTypeName(rs.getString("HINT_TYPE_NAME"));
				orderWarnDto.setWarnTypeName(rs.getString("ALARM_TYPE_NAME"));
				list.add(orderWarnDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (OrderWarnDto[]) list.toArray(new OrderWarnDto[0]);
	}

	/**
	 * The query has no ORDER BY, so flow rows come back in database order. SEQ is copied into each
	 * DTO, but the array is not sorted by it.
	 */
	public OutOrderFlowDto[] queryOutOrderFlow(Long externalOrderId)
	throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT ID, EXTERNAL_ORDER_ID, SEQ, EXECUTE_STAFF_ID, EXECUTE_STAFF_NAME,");
		strBufSql.append(" EXECUTE_STATE, EXECUTE_STATE_NAME, CURRENT_TACHE, CURRENT_TACHE_NAME,");
		strBufSql.append(" CREATE_DATE, OUT_WORK_ORDER_ID");
		strBufSql.append(" FROM OM_OUT_ORDER_FLOW");
		strBufSql.append(" WHERE EXTERNAL_ORDER_ID =?");

		return queryOutOrderFlowEX_(strBufSql, externalOrderId);
	}

	/**
	 * One OutOrderFlowDto per row. Staff id and out work order id stay strings, while id, external
	 * order id and SEQ become Long.
	 */
	public OutOrderFlowDto[] queryOutOrderFlowEX_(StringBuffer strBufSql,
			Long externalOrderId) throws SQLException {
		Collection list = new ArrayList();

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, externalOrderId.longValue());
			rs = pStmt.executeQuery();
			OutOrderFlowDto outOrderFlowDto = null;
			while (rs.next()) {
				outOrderFlowDto = new OutOrderFlowDto();
				outOrderFlowDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				outOrderFlowDto.setCurrentTache(rs.getString("CURRENT_TACHE"));
				outOrderFlowDto.setCurrentTacheName(rs
						.getString("CURRENT_TACHE_NAME"));
				outOrderFlowDto.setExecuteStaffId(rs
						.getString("EXECUTE_STAFF_ID"));
				outOrderFlowDto.setExecuteStaffName(rs
						.getString("EXECUTE_STAFF_NAME"));
				outOrderFlowDto.setExecuteState(rs.getString("EXECUTE_STATE"));
				outOrderFlowDto.setExecuteStateName(rs
						.getString("EXECUTE_STATE_NAME"));
				outOrderFlowDto.setExternalOrderId(LongUtils.valueOf(rs
						.getObject("EXTERNAL_ORDER_ID")));
				outOrderFlowDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				outOrderFlowDto.setOutWorkOrderId(rs
						.getString("OUT_WORK_ORDER_ID"));
				outOrderFlowDto.setSeq(LongUtils.valueOf(rs.getObject("SEQ")));
				list.add(outOrderFlowDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (OutOrderFlowDto[]) list.toArray(new OutOrderFlowDto[0]);
	}

	/**
	 * Returns the tracking notes of an order, in no defined order, one OrderTrackDto per row.
	 */
	public OrderTrackDto[] queryOrderTrack(Long orderId) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT ID, TRACK_DATE, TRACK_STAFF_ID, TRACK_STAFF_NAME, TRACK_COMMENTS, ORDER_ID");
		strBufSql.append(" FROM OM_ORDER_TRACK");
		strBufSql.append(" WHERE ORDER_ID =?");

		return queryOrderTrackEX_(strBufSql, orderId);
	}

	/**
	 * The staff id becomes a Long through LongUtils, and the track date keeps its time of day as a
	 * Timestamp.
	 */
	public OrderTrackDto[] queryOrderTrackEX_(StringBuffer strBufSql,
			Long orderId) throws SQLException {
		Collection list = new ArrayList();

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			OrderTrackDto orderTrackDto = null;
			while (rs.next()) {
				orderTrackDto = new OrderTrackDto();
				orderTrackDto.setOrderId(LongUtils.valueOf(rs
						.getObject("ORDER_ID")));
				orderTrackDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderTrackDto.setTrackComments(rs.getString("TRACK_COMMENTS"));
				orderTrackDto.setTrackDate(rs.getTimestamp("TRACK_DATE"));
				orderTrackDto.setTrackStaffId(LongUtils.valueOf(rs
						.getObject("TRACK_STAFF_ID")));
				orderTrackDto.setTrackStaffName(rs.getString("TRACK_STAFF_NAME"));
				list.add(orderTrackDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (OrderTrackDto[]) list.toArray(new OrderTrackDto[0]);
	}

	/**
	 * Returns the same event data as queryOrderProdEvt, but sorted by EVT_WITH_PROD_ID and built
	 * within this method instead of through an EX_ helper.
	 */
	public IndepProdOrderEvtDto[] queryIndepProdOrderEvt(Long serviceOrderId)
	throws SQLException {
		Collection indepProdOrderEvtDtos = new ArrayList();
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT A.EVT_WITH_PROD_ID, A.SERVICE_ORDER_ID, B.NAME, B.CODE, B.CRM_ID FROM OM_INDEP_PROD_ORDER_EVT A, PM_EVENT B WHERE A.SERVICE_ORDER_ID =? AND A.EVT_WITH_PROD_ID = B.ID ORDER BY EVT_WITH_PROD_ID ");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			IndepProdOrderEvtDto indepProdOrderEvtDto = null;
			while (rs.next()) {
				indepProdOrderEvtDto = new IndepProdOrderEvtDto();
				indepProdOrderEvtDto.setEvtWithProdId(LongUtils.valueOf(rs
						.getObject("EVT_WITH_PROD_ID")));
				indepProdOrderEvtDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				indepProdOrderEvtDto.setCode(rs.getString("CODE"));
				indepProdOrderEvtDto.setCrmId(rs.getString("CRM_ID"));
				indepProdOrderEvtDto.setName(rs.getString("NAME"));
				indepProdOrderEvtDtos.add(indepProdOrderEvtDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (IndepProdOrderEvtDto[]) indepProdOrderEvtDtos.toArray(new IndepProdOrderEvtDto[0]);
	}

	/**
	 * Loads one customer with type, grade, area, nation, manager and sort names, and resolves
	 * brand and profession names from in-memory maps instead of joins. Type, grade and area are
	 * inner joins, so a customer missing any of those lookups comes back as an empty CustDto.
	 * Nation, manager and sort are LEFT JOINs, and a missing row there only leaves that name null.
	 */
	public CustDto queryCust(Long custId) throws SQLException {
		CustDto custDto = new CustDto();
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append(" SELECT A.ID,A.CUST_CODE,A.CUST_NAME,A.CUST_GRADE_ID,A.CUST_TYPE,A.EMAIL,A.NATION_ID,D.NATION_NAME,A.CUST_SORT_ID,F.SORT_NAME");
		strBuffSql.append(",A.ZIPCODE,A.ADDRESS,A.CREATED_DATE,A.UPDATE_DATE,A.STATE,A.STATE_DATE,A.CRM_CUST_ID,A.CERT_TYPE_ID,A.CERT_NBR,A.AREA_ID,A.CUST_SERVICE_GRADE,A.CUST_BRAND,A.CUST_PROFESSION, ");
		strBuffSql.append(" B.CUST_TYPE_NAME,C.ID CID,C.GRADE_NAME,C.COMMENTS,C.CLOSABLE,C.DUNABLE,E.NAME CM_NAME,E.OFFICE_PHONE CM_TELE,UOS_AREA.AREA_NAME");
		strBuffSql.append(" FROM PM_CUST A");
		strBuffSql.append(" JOIN PM_CUST_TYPE B ON A.CUST_TYPE = B.CUST_TYPE");
		strBuffSql.append(" JOIN PM_CUST_GRADE C ON A.CUST_GRADE_ID = C.ID");
		strBuffSql.append(" JOIN UOS_AREA ON A.AREA_ID=UOS_AREA.AREA_ID");
		strBuffSql.append(" LEFT JOIN UOS_NATION D ON A.NATION_ID=D.ID");
		strBuffSql.append(" LEFT JOIN PM_CUST_MANAGER E ON A.CUST_MANAGER_ID=E.ID");
		strBuffSql.append(" LEFT JOIN PM_CUST_SORT F ON A.CUST_SORT_ID = F.ID");
		strBuffSql.append(" WHERE A.ID =? ");
		
		HashMap brandMap = new HashMap();
		HashMap professionMap = new HashMap();
		//先取出品牌和客户行业的名称
		try {
			ToolQuery tq = new ToolQuery();
			brandMap = tq.qryDomainTableHm("PM_CUST_BRAND", "BRAND_SPEC_ID", "BRAND_SPEC_NAME");
			professionMap = tq.qryDomainTableHm("PM_CUST_PROFESSION", "CUST_PROFESSION_ID", "CUST_PROFESSION_NAME");
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}

		

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, custId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				custDto.setAddress(rs.getString("ADDRESS"));
				custDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				custDto.setCrmCustId(rs.getString("CRM_CUST_ID"));
				custDto.setCustCode(rs.getString("CUST_CODE"));
				custDto.setCustGradeId(LongUtils.valueOf(rs
						.getObject("CUST_GRADE_ID")));
				custDto.setCustName(rs.getString("CUST_NAME"));
				custDto.setCustType(rs.getString("CUST_TYPE"));
				custDto.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
				custDto.setEmail(rs.getString("EMAIL"));
				custDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				custDto.setState(rs.getString("STATE"));
				custDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				custDto.setUpdateDate(rs.getTimestamp("UPDATE_DATE"));
				custDto.setZipcode(rs.getString("ZIPCODE"));
				custDto.setNationId(LongUtils.valueOf(rs.getObject("NATION_ID")));
				custDto.setNationName(rs.getString("NATION_NAME"));
				custDto.setCertTypeId(LongUtils.valueOf(rs.getObject("CERT_TYPE_ID")));
				custDto.setCertNbr(rs.getString("CERT_NBR"));
				custDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				custDto.setAreaName(rs.getString("AREA_NAME"));
				custDto.setCustSortId(rs.getString("CUST_SORT_ID"));
				custDto.setCustSortName(rs.getString("SORT_NAME"));
				custDto.setCustManager(rs.getString("CM_NAME"));
				custDto.setCmTele(rs.getString("CM_TELE"));
				custDto.setCustServiceGrade(rs.getString("CUST_SERVICE_GRADE"));
				//通过Map来获取名称，而不是从SQL中获取名称
				custDto.setCustBrandName((String)brandMap.get(rs.getString("CUST_BRAND")));
				custDto.setCustProfessionName((String)professionMap.get(rs.getString("CUST_PROFESSION")));

				CustGradeDto ccgd = new CustGradeDto();

				ccgd.setClosable(rs.getString("CLOSABLE"));
				ccgd.setComments(rs.getString("COMMENTS"));
				ccgd.setDunable(rs.getString("DUNABLE"));
				ccgd.setGradeName(rs.getString("GRADE_NAME"));
				// The grade id is read with getString from the CID alias and then converted by
				// LongUtils, while the other ids go through getObject.
				ccgd.setId(LongUtils.valueOf(rs.getString("CID")));
				custDto.setCustGradeDto(ccgd);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return custDto;
	}

	/**
	 * Each contact row of the customer becomes one LinkmanDto; no rows give an empty array.
	 */
	public LinkmanDto[] queryLinkman(Long custId) throws SQLException {
		Collection list = new ArrayList();
		StringBuffer strBuffSql = new StringBuffer();
		strBuffSql.append("SELECT CUST_ID, ID, LINKMAN_NAME, SEX, OFFICE_PHONE, HOME_PHONE, MOBILE_PHONE,");
		strBuffSql.append(" FAX, ZIPCODE, MAIL_ADDR, EMAIL, MAIN_COMM, COMMENTS, CREATED_DATE,");
		strBuffSql.append(" UPDATE_DATE, STATE, STATE_DATE");
		strBuffSql.append(" FROM PM_LINKMAN");
		strBuffSql.append(" WHERE CUST_ID =?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql.toString());
			pStmt.setLong(1, custId.longValue());
			rs = pStmt.executeQuery();
			LinkmanDto linkmanDto = null;
			while (rs.next()) {
				linkmanDto = new LinkmanDto();
				linkmanDto.setComments(rs.getString("COMMENTS"));
				linkmanDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				linkmanDto.setCustId(LongUtils.valueOf(rs.getObject("CUST_ID")));
				linkmanDto.setEmail(rs.getString("EMAIL"));
				linkmanDto.setFax(rs.getString("FAX"));
				linkmanDto.setHomePhone(rs.getString("HOME_PHONE"));
				linkmanDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				linkmanDto.setLinkmanName(rs.getString("LINKMAN_NAME"));
				linkmanDto.setMailAddr(rs.getString("MAIL_ADDR"));
				linkmanDto.setMainComm(rs.getString("MAIN_COMM"));
				linkmanDto.setMobilePhone(rs.getString("MOBILE_PHONE"));
				linkmanDto.setOfficePhone(rs.getString("OFFICE_PHONE"));
				linkmanDto.setSex(rs.getString("SEX"));
				linkmanDto.setState(rs.getString("STATE"));
				linkmanDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				linkmanDto.setUpdateDate(rs.getTimestamp("UPDATE_DATE"));
				linkmanDto.setZipcode(rs.getString("ZIPCODE"));
				list.add(linkmanDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (LinkmanDto[]) list.toArray(new LinkmanDto[0]);
	}

	/**
	 * 获取订单的联系人的整个OM_SO_PARTY记录
	 * @param serviceOrderId
	 * @return
	 * @throws SQLException
	 */
	public SoPartyDto querySoParty(Long serviceOrderId) throws SQLException {
		// Folds all OM_SO_PARTY rows of the order into one DTO, so with several role types the
		// last row read wins. The roleType overload narrows the query to a single role.
		StringBuffer strBufSql = new StringBuffer(
				" SELECT SERVICE_ORDER_ID, ROLE_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,");
		strBufSql.append(" OLD_PARTY_ID, OLD_PARTY_NAME");
		strBufSql.append(" FROM OM_SO_PARTY WHERE SERVICE_ORDER_ID = ?");
		return querySoPartyEX_(strBufSql, serviceOrderId);
	}

	/**
	 * Single-placeholder helper: it overwrites one SoPartyDto for each row and returns a new,
	 * empty DTO when nothing matches.
	 */
	public SoPartyDto querySoPartyEX_(StringBuffer strBufSql, Long orderId)
	throws SQLException {
		SoPartyDto soPartyDto = new SoPartyDto();
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				soPartyDto.setOldPartyId(rs.getString("OLD_PARTY_ID"));
				soPartyDto.setOldPartyName(rs.getString("OLD_PARTY_NAME"));
				soPartyDto.setPartyId(rs.getString("PARTY_ID"));
				soPartyDto.setPartyName(rs.getString("PARTY_NAME"));
				soPartyDto.setPartyType(rs.getString("PARTY_TYPE"));
				soPartyDto.setRoleType(rs.getString("ROLE_TYPE"));
				soPartyDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return soPartyDto;
	}

	/**
	 * 获取订单的联系人的整个OM_SO_PARTY记录
	 * @param serviceOrderId
	 * @param roleType
	 * @return
	 * @throws SQLException
	 */
	public SoPartyDto querySoParty(Long serviceOrderId, String roleType)
	throws SQLException {
		// The ROLE_TYPE filter is added only for a non-null, non-empty roleType. equals is called
		// on the literal, so a null roleType does not throw in this check. With a null or empty
		// roleType, every role of the order matches.
		StringBuffer strBufSql = new StringBuffer(
				" SELECT SERVICE_ORDER_ID, ROLE_TYPE, PARTY_TYPE, PARTY_ID, PARTY_NAME,");
		strBufSql.append(" OLD_PARTY_ID, OLD_PARTY_NAME");
		strBufSql.append(" FROM OM_SO_PARTY WHERE SERVICE_ORDER_ID = ?");
		if(!"".equals(roleType) && roleType!=null){
			strBufSql.append(" AND ROLE_TYPE = ?");
		}
		return querySoPartyEX_(strBufSql, serviceOrderId,roleType);
	}

	/**
	 * Binds the second placeholder under exactly the same condition that querySoParty(Long,
	 * String) used to add it. If one test changed without the other, a placeholder would be left
	 * unbound or a value would be bound to a position that does not exist.
	 */
	public SoPartyDto querySoPartyEX_(StringBuffer strBufSql, Long orderId,String roleType)
	throws SQLException {
		SoPartyDto soPartyDto = new SoPartyDto();
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, orderId.longValue());
			if(!"".equals(roleType) && roleType!=null){
				pStmt.setString(2, roleType);
			}
			rs = pStmt.executeQuery();
			while (rs.next()) {
				soPartyDto.setOldPartyId(rs.getString("OLD_PARTY_ID"));
				soPartyDto.setOldPartyName(rs.getString("OLD_PARTY_NAME"));
				soPartyDto.setPartyId(rs.getString("PARTY_ID"));
				soPartyDto.setPartyName(rs.getString("PARTY_NAME"));
				soPartyDto.setPartyType(rs.getString("PARTY_TYPE"));
				soPartyDto.setRoleType(rs.getString("ROLE_TYPE"));
				soPartyDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return soPartyDto;
	}

	

	/**
	 * All five lookups are LEFT JOINs, so the SLA row is returned even when a grade, priority or
	 * time-unit code has no name; only that name is null. TIME_UNIT itself is not selected, only
	 * its name.
	 */
	public SoSlaDto querySoSlaDto(Long orderId) throws SQLException {
		String sql  = new String();
        sql = "SELECT A.SERVICE_ORDER_ID,"
            + "       A.SERVICE_GRADE,"
            + "       A.NETWORK_GRADE,"
            + "       A.MAINTENANCE_GRADE,"
            + "       A.BESP_DATE,"
            + "       A.BESP_CONSTRUCT_DATE,"
            + "       A.RENT_DATE,"
            + "       A.ACTIVE_LIMIT,"
            + "       A.SLA_CONTENT,"
            + "       A.ORDER_PRIORITY,"
            + "       F.TIME_UNIT_NAME,"
            + "       B.SERVICE_GRADE_NAME,"
            + "       C.MAINTENANCE_GRADE_NAME,"
            + "       D.NETWORK_GRADE_NAME,"
            + "       E.ORDER_PRIORITY_NAME "
            + "  FROM OM_SO_SLA A "
            + "       LEFT JOIN PM_SERVICE_GRADE B ON A.SERVICE_GRADE = B.SERVICE_GRADE "
            + "       LEFT JOIN PM_MAINTENANCE_GRADE C ON A.MAINTENANCE_GRADE = C.MAINTENANCE_GRADE "
            + "       LEFT JOIN PM_NETWORK_GRADE D ON A.NETWORK_GRADE = D.NETWORK_GRADE "
            + "       LEFT JOIN OM_ORDER_PRIORITY E ON A.ORDER_PRIORITY = E.ORDER_PRIORITY "
            + "       LEFT JOIN PB_TIME_UNIT F ON A.TIME_UNIT = F.TIME_UNIT  "
            + "WHERE A.SERVICE_ORDER_ID = ? ";
		
		return querySoSlaDtoEX_(sql, orderId);
	}

	/**
	 * Maps the order's SLA into one SoSlaDto, the last row winning, and returns an empty DTO when
	 * none exists. The caller's SQL must select BESP_CONSTRUCT_DATE and RENT_DATE, which the
	 * history mappers do not read.
	 */
	public SoSlaDto querySoSlaDtoEX_(String sql, Long orderId)
	throws SQLException {
		SoSlaDto soSlaDto = new SoSlaDto();		
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(sql);
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				soSlaDto.setActiveLimit(LongUtils.valueOf(rs.getObject("ACTIVE_LIMIT")));
				soSlaDto.setBespDate(rs.getTimestamp("BESP_DATE"));
				soSlaDto.setBespConstructDate(rs.getTimestamp("BESP_CONSTRUCT_DATE"));
				soSlaDto.setRentDate(rs.getTimestamp("RENT_DATE"));
				soSlaDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));

				soSlaDto.setMaintenanceGrade(rs.getString("MAINTENANCE_GRADE"));
				soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE_NAME"));

				soSlaDto.setNetworkGrade(rs.getString("NETWORK_GRADE"));
				soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE_NAME"));

				soSlaDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				soSlaDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));

				soSlaDto.setServiceGrade(rs.getString("SERVICE_GRADE"));
				soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE_NAME"));

				soSlaDto.setSlaContent(rs.getString("SLA_CONTENT"));
				soSlaDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return soSlaDto;
	}

	/**
	 * Reads an order's SLA history rows in SEQ order. OPER_TYPE is selected twice, the second time
	 * aliased OPER_TYPE_NAME, so the DTO's operation type name equals its code. The SQL has one
	 * placeholder and no BESP_CONSTRUCT_DATE column, which matches querySoSlaBakDto4HistoryEX_: it
	 * binds once and does not read that column.
	 */
	public SoSlaDto[] querySoSlaBakDto(Long orderId) throws SQLException {
		String sql = "SELECT A.SERVICE_ORDER_ID,"
            + "       A.SERVICE_GRADE,"
            + "       A.NETWORK_GRADE,"
            + "       A.MAINTENANCE_GRADE,"
            + "       A.BESP_DATE,"
            + "       A.ACTIVE_LIMIT,"
            + "       A.SLA_CONTENT,"
            + "       A.ORDER_PRIORITY,"
            + "       A.COMMENTS,"
            + "       F.TIME_UNIT_NAME,"
            + "       B.SERVICE_GRADE_NAME,"
            + "       C.MAINTENANCE_GRADE_NAME,"
            + "       D.NETWORK_GRADE_NAME,"
            + "       E.ORDER_PRIORITY_NAME ,"
            + "       A.OPER_TYPE   ,"
            + "       A.OPER_TYPE OPER_TYPE_NAME ,"
            + "       A.OPER_ID     ,"
            + "       A.OPER_NAME   ,"
            + "       A.SYSFLAG     ,"
            + "       A.STAFF_ID    ,"
            + "       A.STAFF_NAME  ,"
            + "       A.CRE_DATE    ,"
            + "       A.EESP_DATE   ,"
            + "       A.SEQ "
            + "    FROM OM_SO_SLA_BAK A "
            + "       LEFT JOIN PM_SERVICE_GRADE B ON A.SERVICE_GRADE = B.SERVICE_GRADE "
            + "       LEFT JOIN PM_MAINTENANCE_GRADE C ON A.MAINTENANCE_GRADE = C.MAINTENANCE_GRADE "
            + "       LEFT JOIN PM_NETWORK_GRADE D ON A.NETWORK_GRADE = D.NETWORK_GRADE "
            + "       LEFT JOIN OM_ORDER_PRIORITY E ON A.ORDER_PRIORITY = E.ORDER_PRIORITY "
            + "       LEFT JOIN PB_TIME_UNIT F ON A.TIME_UNIT = F.TIME_UNIT  "
            + "WHERE A.SERVICE_ORDER_ID = ? "
            + "ORDER BY A.SEQ";
		return querySoSlaBakDto4HistoryEX_(sql, orderId);
	}

	
	/**
	 * Binds serviceOrderId to two placeholders and also reads BESP_CONSTRUCT_DATE, so the caller's
	 * SQL needs exactly two placeholders and that column. Apart from that it maps like
	 * querySoSlaBakDto4HistoryEX_, one SoSlaDto per row in the order the SQL returns them.
	 */
	public SoSlaDto[] querySoSlaBakDtoEX_(String sql, Long serviceOrderId)
	throws SQLException {
		List slaBakDtos = new ArrayList();		
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(sql);
			pStmt.setLong(1, serviceOrderId.longValue());
			pStmt.setLong(2, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				SoSlaDto soSlaDto = new SoSlaDto();				
				soSlaDto.setActiveLimit(LongUtils.valueOf(rs.getObject("ACTIVE_LIMIT")));
				soSlaDto.setBespDate(rs.getTimestamp("BESP_DATE"));				
				soSlaDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				soSlaDto.setMaintenanceGrade(rs.getString("MAINTENANCE_GRADE"));
				soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE_NAME"));
				soSlaDto.setNetworkGrade(rs.getString("NETWORK_GRADE"));
				soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE_NAME"));
				soSlaDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				soSlaDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				soSlaDto.setServiceGrade(rs.getString("SERVICE_GRADE"));
				soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE_NAME"));
				soSlaDto.setSlaContent(rs.getString("SLA_CONTENT"));
				soSlaDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
				
				soSlaDto.setComments(rs.getString("COMMENTS"));
				soSlaDto.setOperType(rs.getString("OPER_TYPE"));
				soSlaDto.setOperTypeName(rs.getString("OPER_TYPE_NAME"));
				soSlaDto.setOperId(rs.getString("OPER_ID"));
				soSlaDto.setOperName(rs.getString("OPER_NAME"));
		        soSlaDto.setSysFlag(rs.getString("SYSFLAG"));
		        soSlaDto.setStaffId(rs.getString("STAFF_ID"));
		        soSlaDto.setStaffName(rs.getString("STAFF_NAME"));
		        soSlaDto.setCreDate(rs.getTimestamp("CRE_DATE"));
		        soSlaDto.setBespConstructDate(rs.getTimestamp("BESP_CONSTRUCT_DATE"));
		        soSlaDto.setEespDate(rs.getTimestamp("EESP_DATE"));
		        soSlaDto.setSeq(rs.getString("SEQ"));
				slaBakDtos.add(soSlaDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (SoSlaDto[]) slaBakDtos.toArray(new SoSlaDto[0]);
	}
	
	/**
	 * One-placeholder history mapper used by querySoSlaBakDto. It builds one SoSlaDto per row,
	 * keeps the row order, leaves bespConstructDate unset and stores SEQ as a string.
	 */
	public SoSlaDto[] querySoSlaBakDto4HistoryEX_(String sql, Long serviceOrderId)
	throws SQLException {
		List slaBakDtos = new ArrayList();		
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(sql);
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				SoSlaDto soSlaDto = new SoSlaDto();				
				soSlaDto.setActiveLimit(LongUtils.valueOf(rs.getObject("ACTIVE_LIMIT")));
				soSlaDto.setBespDate(rs.getTimestamp("BESP_DATE"));				
				soSlaDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				soSlaDto.setMaintenanceGrade(rs.getString("MAINTENANCE_GRADE"));
				soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE_NAME"));
				soSlaDto.setNetworkGrade(rs.getString("NETWORK_GRADE"));
				soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE_NAME"));
				soSlaDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				soSlaDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
				soSlaDto.setServiceGrade(rs.getString("SERVICE_GRADE"));
				soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE_NAME"));
				soSlaDto.setSlaContent(rs.getString("SLA_CONTENT"));
				soSlaDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
				
				soSlaDto.setComments(rs.getString("COMMENTS"));
				soSlaDto.setOperType(rs.getString("OPER_TYPE"));
				soSlaDto.setOperTypeName(rs.getString("OPER_TYPE_NAME"));
				soSlaDto.setOperId(rs.getString("OPER_ID"));
				soSlaDto.setOperName(rs.getString("OPER_NAME"));
		        soSlaDto.setSysFlag(rs.getString("SYSFLAG"));
		        soSlaDto.setStaffId(rs.getString("STAFF_ID"));
		        soSlaDto.setStaffName(rs.getString("STAFF_NAME"));
		        soSlaDto.setCreDate(rs.getTimestamp("CRE_DATE"));
		        soSlaDto.setEespDate(rs.getTimestamp("EESP_DATE"));
		        soSlaDto.setSeq(rs.getString("SEQ"));
				slaBakDtos.add(soSlaDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (SoSlaDto[]) slaBakDtos.toArray(new SoSlaDto[0]);
	}

	/**
	 * Builds the single-placeholder SQL for the order's customer resource assignment. The helper
	 * copies the id, the assignment name and the order id.
	 */
	public CustResAssignDto queryCustResAssign(Long serviceOrderId)
	throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql
				.append("SELECT ID, RES_ASSIGN_NAME, RES_ASSIGN, SERVICE_ORDER_ID");
		strBufSql
				.append(" FROM OM_CUST_RES_ASSIGN WHERE SERVICE_ORDER_ID = ?");
		return queryCustResAssignEX_(strBufSql, serviceOrderId);
	}

	/**
	 * The last row wins, and an order with no row gets an empty DTO rather than null.
	 */
	public CustResAssignDto queryCustResAssignEX_(StringBuffer strBufSql,
			Long serviceOrderId) throws SQLException {
		CustResAssignDto custResAssignDto = new CustResAssignDto();
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				custResAssignDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				custResAssignDto.setResAssignName(rs
						.getString("RES_ASSIGN_NAME"));
				custResAssignDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return custResAssignDto;
	}

	/**
	 * Same shape as queryCustResAssign, for OM_CUST_SERVICE_ASSIGN. The column names keep the
	 * SERVCE_ spelling in both the SQL and the helper's reads, so the two must change together.
	 */
	public CustServceAssignDto queryCustServceAssign(Long serviceOrderId)
	throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql
				.append("SELECT ID, SERVCE_ASSIGN, SERVICE_ORDER_ID, SERVCE_ASSIGN_NAME");
		strBufSql
				.append(" FROM OM_CUST_SERVICE_ASSIGN WHERE SERVICE_ORDER_ID = ?");
		return queryCustServceAssignEX_(strBufSql, serviceOrderId);
	}

	/**
	 * The last row wins. The helper copies id, assignment name and order id, and returns an empty
	 * DTO when nothing matches.
	 */
	public CustServceAssignDto queryCustServceAssignEX_(StringBuffer strBufSql,
			Long serviceOrderId) throws SQLException {
		CustServceAssignDto CustServceAssignDto = new CustServceAssignDto();
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				CustServceAssignDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				CustServceAssignDto.setServceAssignName(rs
						.getString("SERVCE_ASSIGN_NAME"));
				CustServceAssignDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return CustServceAssignDto;
	}

	/**
	 * Loads an order's suspension records with their reason and reason-type names. Both joins are
	 * inner, so a record whose reason or reason type has no lookup row is dropped.
	 */
	public SuspendBaseOrderDto[] querySuspendBaseOrderDtos(Long orderId)
	throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT OSBO.ID,OSBO.ORDER_ID,OSBO.RETURN_REASON_ID,OSBO.REASON_TYPE,OSBO.RETURN_REASON_REMARKS,");
		strBufSql.append(" OSBO.HAPPEN_DATE,OSBO.HANDLE_STATE,OSBO.STATE_DATE,OSBO.AUDIT_DATE,OSBO.AUDIT_STAFF_NAME,OSBO.AUDIT_STAFF_ID,");
		strBufSql.append(" OSBO.ACTIVE_DATE,OSBO.ACTIVE_STAFF_ID,OSBO.WORK_ORDER_ID,OSBO.AUTO_ACTIVE_LIMIT,OSBO.AUTO_CANCEL_LIMIT,");
		strBufSql.append(" OSBO.CREATE_DATE,OSBO.STATE,OSBO.AUDIT_COMMENTS,OSBO.ACTIVE_STAFF_NAME,");
		strBufSql.append(" URR.RETURN_REASON_NAME,URT.REASON_TYPE_NAME");
		strBufSql.append(" FROM OM_SUSPEND_BASE_ORDER OSBO");
		strBufSql.append(" JOIN UOS_RETURN_REASON URR ON OSBO.RETURN_REASON_ID = URR.ID");
		strBufSql.append(" JOIN UOS_REASON_TYPE URT ON URR.REASON_TYPE = URT.REASON_TYPE");
		strBufSql.append(" WHERE ORDER_ID =?");

		return querySuspendBaseOrderDtosEX_(strBufSql, orderId);
	}

	/**
	 * One DTO per row. AUTO_ACTIVE_LIMIT is read as a Timestamp, while AUTO_CANCEL_LIMIT is read
	 * as a Long through LongUtils.
	 */
	public SuspendBaseOrderDto[] querySuspendBaseOrderDtosEX_(
			StringBuffer strBufSql, Long orderId) throws SQLException {
		Collection list = new ArrayList();
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, orderId.longValue());
			rs = pStmt.executeQuery();
			SuspendBaseOrderDto soBO = null;
			while (rs.next()) {
				soBO = new SuspendBaseOrderDto();
				soBO.setId(LongUtils.valueOf(rs.getObject("ID")));
				soBO.setActiveDate(rs.getTimestamp("ACTIVE_DATE"));
				soBO.setActiveStaffId(LongUtils.valueOf(rs
						.getObject("ACTIVE_STAFF_ID")));
				soBO.setActiveStaffName(rs.getString("ACTIVE_STAFF_NAME"));
				soBO.setAuditComments(rs.getString("AUDIT_COMMENTS"));
				soBO.setAuditDate(rs.getTimestamp("AUDIT_DATE"));
				soBO.setAuditStaffId(LongUtils.valueOf(rs
						.getObject("AUDIT_STAFF_ID")));
				soBO.setAuditStaffName(rs.getString("AUDIT_STAFF_NAME"));
				soBO.setAutoActiveLimit(rs.getTimestamp("AUTO_ACTIVE_LIMIT"));
				soBO.setAutoCancelLimit(LongUtils.valueOf(rs
						.getObject("AUTO_CANCEL_LIMIT")));
				soBO.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				soBO.setHandleState(rs.getString("HANDLE_STATE"));
				soBO.setHappenDate(rs.getTimestamp("HAPPEN_DATE"));
				soBO.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
				soBO.setReasonType(rs.getString("REASON_TYPE"));
				soBO.setReasonTypeName(rs.getString("REASON_TYPE_NAME"));
				soBO.setReturnReasonId(LongUtils.valueOf(rs
						.getObject("RETURN_REASON_ID")));
				soBO.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
				soBO
						.setReturnReasonRemarks(rs
								.getString("RETURN_REASON_REMARKS"));
				soBO.setStateDate(rs.getTimestamp("STATE_DATE"));
				soBO.setState(rs.getString("STATE"));
				soBO.setWorkOrderId(LongUtils.valueOf(rs
						.getObject("WORK_ORDER_ID")));
				list.add(soBO);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (SuspendBaseOrderDto[]) list
				.toArray(new SuspendBaseOrderDto[0]);
	}

	/**
	 * One SoAcctDto per OM_SO_ACCT row, so an order with accounts for several item types yields
	 * several entries. acctInfoById, by contrast, reads only the first account.
	 */
	public SoAcctDto[] querySoAcct(Long serviceOrderId) throws SQLException {
		Collection list = new ArrayList();
		String strBuffSql = "SELECT SERVICE_ORDER_ID, ACCT_ITEM_TYPE_ID, ACCT_ID, OLD_ACCT_ID,ACT_TYPE "
				+ "  FROM OM_SO_ACCT "
				+ " WHERE SERVICE_ORDER_ID = ? ";
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBuffSql);
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			SoAcctDto soAcctDto = null;
			while (rs.next()) {
				soAcctDto = new SoAcctDto();
				soAcctDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				soAcctDto.setAcctItemTypeId(LongUtils.valueOf(rs
						.getObject("ACCT_ITEM_TYPE_ID")));
				soAcctDto.setAcctId(LongUtils.valueOf(rs.getObject("ACCT_ID")));
				soAcctDto.setOldAcctId(LongUtils.valueOf(rs
						.getObject("OLD_ACCT_ID")));
				soAcctDto.setActType(rs.getString("ACT_TYPE"));
				list.add(soAcctDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (SoAcctDto[]) list.toArray(new SoAcctDto[0]);
	}

	/**
	 * Returns the order's dependent-product lines, restricted by the subquery to dependent
	 * products whose DEPEND_PROD_TYPE is 'NWK'. Each DTO carries only the product name, not the
	 * code or type that queryOrderDependProd adds.
	 */
	public DependProdOrderDto[] queryProCtrlDeProd(Long serviceOrderId)
			throws SQLException {
		Collection list = new ArrayList();
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT ODPO.ID, ODPO.SERVICE_ORDER_ID, ODPO.DEPEND_PROD_ID, ODPO.ACT_TYPE,PM_PRODUCT.NAME PNAME  ") 
		         .append(" FROM OM_DEPEND_PROD_ORDER ODPO ")
		         .append(" JOIN PM_PRODUCT ON PM_PRODUCT.ID=ODPO.DEPEND_PROD_ID")
		         .append(" WHERE ODPO.DEPEND_PROD_ID IN (SELECT ID FROM PM_DEPEND_PROD WHERE PM_DEPEND_PROD.DEPEND_PROD_TYPE='NWK')")
		         .append("AND ODPO.SERVICE_ORDER_ID =?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			DependProdOrderDto dependProdOrderDto = null;
			while (rs.next()) {
				dependProdOrderDto = new DependProdOrderDto();
				dependProdOrderDto.setDependProdId(LongUtils.valueOf(rs
						.getObject("DEPEND_PROD_ID")));
				dependProdOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dependProdOrderDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				dependProdOrderDto.setActType(rs.getString("ACT_TYPE"));
				//加入配套的名称
				DependProdDto  dependProdDto = new DependProdDto();
				dependProdDto.setId(LongUtils.valueOf(rs.getObject("DEPEND_PROD_ID")));
				ProductDto productDto = new ProductDto();
			    productDto.setName(rs.getString("PNAME"));
			    dependProdDto.setProductDto(productDto);
			    dependProdOrderDto.setDependProdDto(dependProdDto);
				list.add(dependProdOrderDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (DependProdOrderDto[]) list.toArray(new DependProdOrderDto[0]);
	}

	/**
	 * Returns every resource assignment of the order in state '10A' as its own DTO, with no filter
	 * on the external system. queryOrderResAssignBySystem adds that filter and returns a single
	 * DTO.
	 */
	public SoResAssignDto[] queryOrderResAssigns(Long serviceOrderId)
	throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql
				.append("SELECT SERVICE_ORDER_ID, RES_ASSIGN_ID, OLD_RES_ASSIGN_ID, STATE, STATE_DATE");
		strBufSql.append(" FROM OM_SO_RES_ASSIGN");
		strBufSql.append(" WHERE STATE='10A' AND\u3000SERVICE_ORDER_ID = ?");
		return queryOrderResAssignsEX_(strBufSql, serviceOrderId);
	}

	/**
	 * One SoResAssignDto per row, and an empty array when none match.
	 */
	public SoResAssignDto[] queryOrderResAssignsEX_(StringBuffer strBufSql,
			Long serviceOrderId) throws SQLException {
		ArrayList list = new ArrayList();
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			SoResAssignDto soResAssignDto = null;
			while (rs.next()) {
				soResAssignDto = new SoResAssignDto();
				soResAssignDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				soResAssignDto.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
				soResAssignDto.setResAssignId(LongUtils.valueOf(rs
						.getObject("RES_ASSIGN_ID")));
				soResAssignDto.setState(rs.getString("STATE"));
				soResAssignDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				list.add(soResAssignDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (SoResAssignDto[]) list.toArray(new SoResAssignDto[0]);
	}

	/**
	 * Finds the resource assignment id that PM_INDEP_PROD_INST_RES holds, in state '10A', for the
	 * order's product instance. It returns null when there is none, and the last row read when the
	 * instance has several.
	 */
	public Long queryResAssignId(Long serviceOrderId) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT RES_ASSIGN_ID FROM PM_INDEP_PROD_INST_RES PI,OM_SERVICE_ORDER OSO");
		strBufSql.append(" WHERE PI.STATE='10A' AND PI.INDEP_PROD_INST_ID = OSO.INDEP_PROD_INST_ID");
		strBufSql.append(" AND OSO.ID=?");
		
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Long resAssignId = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				// The value is read by position 1 because the SQL selects a single column.
				resAssignId = LongUtils.valueOf(rs.getObject(1));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return resAssignId;
	}

	/**
	 * Lists the id and title of every attachment linked to the order by SO_ID, one DTO each.
	 * queryOrderAffixNoContent, by contrast, folds them into one DTO.
	 */
	public OrderAffixDocDto[] queryOrderAffixDocs(Long serviceOrderId)
			throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT A.ID,A.DOC_TITLE FROM OM_AFFIX_DOC A,OM_ORDER_AFFIX_DOC B");
		strBufSql.append(" WHERE A.ID=B.ID AND B.SO_ID=?");
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Collection list = new ArrayList();
		
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			OrderAffixDocDto orderAffixDocDto = null;
	
			while (rs.next()) {
				orderAffixDocDto = new OrderAffixDocDto();
				orderAffixDocDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderAffixDocDto.setDocTitle(rs.getString("DOC_TITLE"));
				list.add(orderAffixDocDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (OrderAffixDocDto[]) list.toArray(new OrderAffixDocDto[0]);
	}

	/**
	 * Same as queryOrderAffixDocs, but keeps only links whose WORK_ORDER_ID is null.
	 */
	public OrderAffixDocDto[] queryOrderAffixNotWorkOrderDocs(
			Long serviceOrderId) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT A.ID,A.DOC_TITLE FROM OM_AFFIX_DOC A,OM_ORDER_AFFIX_DOC B");
		strBufSql.append(" WHERE A.ID=B.ID ");
		strBufSql.append(" AND B.WORK_ORDER_ID IS NULL ");
		strBufSql.append(" AND B.SO_ID=? ");
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Collection list = new ArrayList();

		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			OrderAffixDocDto orderAffixDocDto = null;

			while (rs.next()) {
				orderAffixDocDto = new OrderAffixDocDto();
				orderAffixDocDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderAffixDocDto.setDocTitle(rs.getString("DOC_TITLE"));
				list.add(orderAffixDocDto);
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (OrderAffixDocDto[]) list.toArray(new OrderAffixDocDto[0]);
	}

	/**
	 * Picks the order's '10A' resource assignment whose PM_RES_ASSIGN record has the given
	 * OUT_SYSTEM. The placeholders are the order id then the system code. Several matches leave
	 * the last one read, and none gives an empty DTO.
	 */
	public SoResAssignDto queryOrderResAssignBySystem(Long serviceOrderId,
			String outSystem) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql
				.append("SELECT SERVICE_ORDER_ID, RES_ASSIGN_ID, OLD_RES_ASSIGN_ID, STATE, STATE_DATE");
		strBufSql.append(" FROM OM_SO_RES_ASSIGN A,PM_RES_ASSIGN B");
		strBufSql.append(" WHERE A.RES_ASSIGN_ID = B.ID AND A.STATE='10A'");
		strBufSql.append(" AND A.SERVICE_ORDER_ID = ? AND B.OUT_SYSTEM=?");
		return queryOrderResAssignEX_(strBufSql, serviceOrderId, outSystem);
	}

	/**
	 * Private overload that takes the system code; Java selects it over the public
	 * queryOrderResAssignEX_(StringBuffer, Long) because of the extra String argument. It binds
	 * the Long at position 1 and the String at position 2.
	 */
	private SoResAssignDto queryOrderResAssignEX_(StringBuffer strBufSql,
			Long serviceOrderId, String outSystem) throws SQLException {
		SoResAssignDto soResAssignDto = new SoResAssignDto();
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			pStmt.setString(2, outSystem);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				soResAssignDto.setServiceOrderId(LongUtils.valueOf(rs
						.getObject("SERVICE_ORDER_ID")));
				soResAssignDto.setOldResAssignId(LongUtils.valueOf(rs
						.getObject("OLD_RES_ASSIGN_ID")));
				soResAssignDto.setResAssignId(LongUtils.valueOf(rs
						.getObject("RES_ASSIGN_ID")));
				soResAssignDto.setState(rs.getString("STATE"));
				soResAssignDto.setStateDate(rs.getTimestamp("STATE_DATE"));
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return soResAssignDto;
	}

	/**
	 * Reads the attributes of one dependent-product line chosen by its own id, so no join to
	 * OM_DEPEND_PROD_ORDER is needed. Mapping goes through the PROJECT_ID-aware helper below.
	 */
	public DependProdOrderAttrDto[] queryOrderDependProdAttrById(
			Long dependProdOrderId) throws SQLException {
		StringBuffer  strBufSql = new  StringBuffer(); 
		strBufSql.append("SELECT B.DEPEND_PROD_ORDER_ID BID, B.CHARACTER_ID, B.CHARACTER_VALUE, B.CHARACTER_NAME,");
		strBufSql.append(" B.OLD_CHARACTER_VALUE, B.OLD_CHARACTER_NAME,B.ACT_TYPE,");
		strBufSql.append(" C.ID CID, C.INPUT_TYPE_ID, C.DATA_TYPE_ID, C.NAME, C.CODE,");
		strBufSql.append(" C.DEFAULT_VALUE, C.ISNULL, C.MASK, C.COMMENTS");
		strBufSql.append(" FROM OM_DEPEND_PROD_ORDER_ATTR B,PM_PRODUCT_CHARACTER C");
		strBufSql.append(" WHERE B.CHARACTER_ID=C.ID AND B.DEPEND_PROD_ORDER_ID=?");
		return queryOrderDependProdAttrEX_(strBufSql, dependProdOrderId );
	}
	/**
	 * Applies the same PROJECT_ID rules as queryOrderProdAttrEX_: only 'FJ' returns converted
	 * values, and only 'AH' replaces names with converted text. INPUT_TYPE_ID is read once per row
	 * into inputTypeId and reused for both conversions and for the characteristic DTO.
	 */
	public DependProdOrderAttrDto[] queryOrderDependProdAttrEX_(StringBuffer strBufSql,Long dependProdOrderId) throws SQLException {
		Collection list = new ArrayList();
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, dependProdOrderId.longValue());
		
			rs = pStmt.executeQuery();
			DependProdOrderAttrDto dependProdOrderAttrDto = null;
			ProductCharacterDto productCharacterDto = null;
            String sCharacterValue="";
            String sOldCharacterValue="";
                          
			//取系统参数,是否返回属性原值
			String sProjectId = OrderQueryDAOFactory.getDAO().queryUosConfig("PROJECT_ID");
            boolean bGetCharacterValue = false;
            if(sProjectId == null || sProjectId.equals("") || !sProjectId.equals("FJ")){
                bGetCharacterValue = true;
            }

			while (rs.next()) {
				dependProdOrderAttrDto = new DependProdOrderAttrDto();
				dependProdOrderAttrDto.setCharacterId(LongUtils.valueOf(rs.getObject("CHARACTER_ID")));
                String inputTypeId = rs.getString("INPUT_TYPE_ID");
				sCharacterValue= getCharacterValue(
						LongUtils.valueOf(rs.getObject("CHARACTER_ID")),
						rs.getString("CHARACTER_VALUE"),
						inputTypeId);
                if(bGetCharacterValue){
                    dependProdOrderAttrDto.setCharacterValue(rs.getString("CHARACTER_VALUE"));  
                }else{
    				dependProdOrderAttrDto.setCharacterValue(sCharacterValue);
                }
				
				if("AH".equals(sProjectId)){
					dependProdOrderAttrDto.setCharacteName(sCharacterValue);
				}else{
				    dependProdOrderAttrDto.setCharacteName(rs.getString("CHARACTER_NAME"));
			    }
				
				dependProdOrderAttrDto.setDependProdOrderId(LongUtils.valueOf(rs.getObject("BID")));
                
				sOldCharacterValue= getCharacterValue(LongUtils.valueOf(rs.getObject("CHARACTER_ID")),rs.getString("OLD_CHARACTER_VALUE"),inputTypeId);
                
                if(bGetCharacterValue){
    				dependProdOrderAttrDto.setOldCharacterValue(rs.getString("OLD_CHARACTER_VALUE"));
                }else{
                    dependProdOrderAttrDto.setOldCharacterValue(sOldCharacterValue);
                }
				
				if("AH".equals(sProjectId)){
					dependProdOrderAttrDto.setOldCharacteName(sOldCharacterValue);
				}else{
				    dependProdOrderAttrDto.setOldCharacteName(rs.getString("OLD_CHARACTER_NAME"));
			    }
				
                dependProdOrderAttrDto.setActType(rs.getString("ACT_TYPE"));

				productCharacterDto = new ProductCharacterDto();
				productCharacterDto.setCode(rs.getString("CODE"));
				productCharacterDto.setComments(rs.getString("COMMENTS"));
				productCharacterDto.setDataTypeId(rs.getString("DATA_TYPE_ID"));
				productCharacterDto.setDefaultValue(rs.getString("DEFAULT_VALUE"));
				productCharacterDto.setId(LongUtils.valueOf(rs.getObject("CID")));
				productCharacterDto.setInputTypeId(inputTypeId);
				productCharacterDto.setIsnull(rs.getString("ISNULL"));
				productCharacterDto.setMask(rs.getString("MASK"));
				productCharacterDto.setName(rs.getString("NAME"));
				dependProdOrderAttrDto.setProductCharacterDto(productCharacterDto);
				list.add(dependProdOrderAttrDto);
				
			}
		} finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (DependProdOrderAttrDto[]) list.toArray(new DependProdOrderAttrDto[0]);
	}

	/**
	 * Returns null, not an empty DTO, when the order has no OM_IN_ACCOUNT row, so callers must
	 * check for null. With several rows, the last one read is kept.
	 */
	public OmInAccountDto queryOmInAccountDto(Long serviceOrderId) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT SERVICE_ORDER_ID,IN_ACCOUNT_ID,OLD_IN_ACCOUNT_ID,ACT_TYPE");
		strBufSql.append(" FROM OM_IN_ACCOUNT WHERE SERVICE_ORDER_ID=?");
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		OmInAccountDto omInAccountDto = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			
			while (rs.next()) {
				omInAccountDto = new OmInAccountDto();
				omInAccountDto.setServiceOrderId(
						             LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				omInAccountDto.setInAccountId(
						             LongUtils.valueOf(rs.getObject("IN_ACCOUNT_ID")));
				omInAccountDto.setOldInAccountId(
						             LongUtils.valueOf(rs.getObject("OLD_IN_ACCOUNT_ID")));
				omInAccountDto.setActType(
						             rs.getString("ACT_TYPE"));
			}
		}
		finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return omInAccountDto;
	}
	
	/**
	 * Loads one PM_IN_ACCOUNT by id, with the pay-type and pay-method names from LEFT JOINs, so
	 * missing lookups only leave those names null. Returns null when the id is not found.
	 */
	public PmInAccountDto queryPmInAccountDto(Long id) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT A.ID,A.BILL_ACCOUNT,A.BANK_ACCOUNT,A.ACCOUNT_NAME,A.BANK_NAME,A.RENT_TYPE_MONTH");
		strBufSql.append(",A.RENT_ACCOUNT_MONTH,A.RENT_HALF_MONTH,A.RENT_LEVEL,A.FEE_INIT,A.AMOUNT_VC");
		strBufSql.append(",A.DATE_QUERY_VC,A.AMOUNT_LEFT,A.AMOUNT_SEND,A.AMOUNT_RATE,A.LIMIT_DAY");
		strBufSql.append(",A.DATE_DISPOSE,A.RENT_NOTE,A.LIMIT_MONTH,A.DATE_ATTACH,A.DATE_LAST,A.PAY_TYPE");
		strBufSql.append(",A.PAY_METHOD,A.PAY_PHONE,A.AMOUNT_OWE,A.DAY_OWE,B.PAY_TYPE_NAME,C.PAY_METHOD_NAME");
		strBufSql.append(" FROM PM_IN_ACCOUNT A");
		strBufSql.append(" LEFT JOIN PM_PAY_TYPE B ON B.PAY_TYPE=A.PAY_TYPE");
		strBufSql.append(" LEFT JOIN PM_PAY_METHOD C ON C.PAY_METHOD=A.PAY_METHOD");
		strBufSql.append(" WHERE ID=?");
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		PmInAccountDto pmInAccountDto = null;
		
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, id.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				pmInAccountDto = new PmInAccountDto();
				pmInAccountDto.setAccountName(rs.getString("ACCOUNT_NAME"));
				pmInAccountDto.setAmountLeft(LongUtils.valueOf(rs.getObject("AMOUNT_LEFT")));
				// AMOUNT_OWE and DAY_OWE are stored through setAmountOwn and setDayOwn. The date
				// columns of this record are read as strings, not timestamps.
				pmInAccountDto.setAmountOwn(rs.getString("AMOUNT_OWE"));
				pmInAccountDto.setAmountRate(LongUtils.valueOf(rs.getObject("AMOUNT_RATE")));
				pmInAccountDto.setAmountSend(LongUtils.valueOf(rs.getObject("AMOUNT_SEND")));
				pmInAccountDto.setAmountVc(LongUtils.valueOf(rs.getObject("AMOUNT_VC")));
				pmInAccountDto.setBankAccount(rs.getString("BANK_ACCOUNT"));
				pmInAccountDto.setBankName(rs.getString("BANK_NAME"));
				pmInAccountDto.setBillAccount(rs.getString("BILL_ACCOUNT"));
				pmInAccountDto.setDateAttch(rs.getString("DATE_ATTACH"));
				pmInAccountDto.setDateDispose(rs.getString("DATE_DISPOSE"));
				pmInAccountDto.setDateLast(rs.getString("DATE_LAST"));
				pmInAccountDto.setDateQueryVc(rs.getString("DATE_QUERY_VC"));
				pmInAccountDto.setDayOwn(rs.getString("DAY_OWE"));
				pmInAccountDto.setFeeInit(LongUtils.valueOf(rs.getObject("FEE_INIT")));
				pmInAccountDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				pmInAccountDto.setLimitDay(LongUtils.valueOf(rs.getObject("LIMIT_DAY")));
				pmInAccountDto.setLimitMonth(LongUtils.valueOf(rs.getObject("LIMIT_MONTH")));
				pmInAccountDto.setPayMethod(rs.getString("PAY_METHOD"));
				pmInAccountDto.setPayPhone(rs.getString("PAY_PHONE"));
				pmInAccountDto.setPayType(rs.getString("PAY_TYPE"));
				pmInAccountDto.setRentAccountMonth(LongUtils.valueOf(rs.getObject("RENT_ACCOUNT_MONTH")));
				pmInAccountDto.setRentHalfMonth(LongUtils.valueOf(rs.getObject("RENT_HALF_MONTH")));
				pmInAccountDto.setRentLevel(rs.getString("RENT_LEVEL"));
				pmInAccountDto.setRentNote(rs.getString("RENT_NOTE"));
				pmInAccountDto.setRentTypeMonth(rs.getString("RENT_TYPE_MONTH"));
				pmInAccountDto.setPayTypeName(rs.getString("PAY_TYPE_NAME"));
				pmInAccountDto.setPayMethodName(rs.getString("PAY_METHOD_NAME"));
			}
		}
		finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return pmInAccountDto;
	}

	/**
	 * One FeeOrdDto per OM_FEE_ORD row. FEE_ID stays a string, while ID and SERVICE_ORDER_ID
	 * become Long.
	 */
	public FeeOrdDto[] queryFeeOrdDto(Long serviceOrderId) throws SQLException{
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT ID,SERVICE_ORDER_ID,FEE_ID,FEE_TYPE,EXTEND_A,EXTEND_B,ACT_TYPE");
		strBufSql.append(" FROM OM_FEE_ORD WHERE SERVICE_ORDER_ID=?");
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Collection list = new ArrayList();
		FeeOrdDto feeOrdDto = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				feeOrdDto = new FeeOrdDto();
				feeOrdDto.setActType(rs.getString("ACT_TYPE"));
				feeOrdDto.setExtendA(rs.getString("EXTEND_A"));
				feeOrdDto.setExtendB(rs.getString("EXTEND_B"));
				feeOrdDto.setFeeId(rs.getString("FEE_ID"));
				feeOrdDto.setFeeType(rs.getString("FEE_TYPE"));
				feeOrdDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				feeOrdDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				list.add(feeOrdDto);
			}
		}
		finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (FeeOrdDto[])list.toArray(new FeeOrdDto[0]);
	}

	/**
	 * Reads fee-order attributes joined to PM_PRODUCT_CHARACTER for the characteristic's NAME.
	 * Values and names are copied as stored, with no PROJECT_ID switch and no lookups.
	 */
	public FeeOrdAttrDto[] queryFeeOrdAttrDto(Long feeOrderId) throws SQLException{
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT A.FEE_ORDER_ID,A.CHARACTER_ID,A.CHARACTER_VALUE,A.CHARACTER_NAME");
		strBufSql.append(",A.OLD_CHARACTER_VALUE,A.OLD_CHARACTER_NAME,A.ACT_TYPE,B.NAME");
		strBufSql.append(" FROM OM_FEE_ORD_ATTR A,PM_PRODUCT_CHARACTER B");
		strBufSql.append(" WHERE A.CHARACTER_ID=B.ID AND FEE_ORDER_ID=?");
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		Collection list = new ArrayList();
		FeeOrdAttrDto feeOrdAttrDto = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, feeOrderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
				feeOrdAttrDto = new FeeOrdAttrDto();
				feeOrdAttrDto.setActType(rs.getString("ACT_TYPE"));
				feeOrdAttrDto.setCharacterId(LongUtils.valueOf(rs.getObject("CHARACTER_ID")));
				feeOrdAttrDto.setCharacterName(rs.getString("CHARACTER_NAME"));
				feeOrdAttrDto.setCharacterValue(rs.getString("CHARACTER_VALUE"));
				feeOrdAttrDto.setFeeOrderId(LongUtils.valueOf(rs.getObject("FEE_ORDER_ID")));
				feeOrdAttrDto.setOldCharacterValue(rs.getString("OLD_CHARACTER_VALUE"));
				feeOrdAttrDto.setOldCharacterName(rs.getString("OLD_CHARACTER_NAME"));
				feeOrdAttrDto.setName(rs.getString("NAME"));
				list.add(feeOrdAttrDto);
			}
		}
		finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return (FeeOrdAttrDto[])list.toArray(new FeeOrdAttrDto[0]);
	}

	/**
	 * Returns null when the order has no OM_IN_FEE row, and otherwise the last row read.
	 */
	public OmInFeeDto queryOmInFeeDto(Long serviceOrderId) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT SERVICE_ORDER_ID,IN_FEE_ID,OLD_IN_FEE_ID,ACT_TYPE");
		strBufSql.append(" FROM OM_IN_FEE WHERE SERVICE_ORDER_ID=?");
		
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		OmInFeeDto omInFeeDto = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
			    omInFeeDto = new OmInFeeDto();
				omInFeeDto.setServiceOrderId(
									LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				omInFeeDto.setInFeeId(
									LongUtils.valueOf(rs.getObject("IN_FEE_ID")));
				omInFeeDto.setOldInFeeId(
									LongUtils.valueOf(rs.getObject("OLD_IN_FEE_ID")));
				omInFeeDto.setActType(
									rs.getString("ACT_TYPE"));
			}
		}
		finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return omInFeeDto;
	}
	
	/**
	 * Returns null for an unknown id. Besides ID, USE_MONTH is the only field converted to a Long;
	 * the rest stay strings.
	 */
	public PmInFeeDto queryPmInFeeDto(Long id) throws SQLException {
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT ID,SUIT_ID,SUIT_OPEN_TYPE,SUIT_TYPE,USE_MONTH,RATE_TYPE,SMS_RATE");
		strBufSql.append(" FROM PM_IN_FEE WHERE ID=?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		PmInFeeDto pmInFeeDto = null;
		
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, id.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
			    pmInFeeDto = new PmInFeeDto();
				pmInFeeDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				pmInFeeDto.setRateType(rs.getString("RATE_TYPE"));
				pmInFeeDto.setSmsRate(rs.getString("SMS_RATE"));
				pmInFeeDto.setSuitId(rs.getString("SUIT_ID"));
				pmInFeeDto.setSuitOpenType(rs.getString("SUIT_OPEN_TYPE"));
				pmInFeeDto.setSuitType(rs.getString("SUIT_TYPE"));
				pmInFeeDto.setUseMonth(LongUtils.valueOf(rs.getObject("USE_MONTH")));
			}
		}
		finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return pmInFeeDto;
	}
	
	/**
	 * Returns null when the order has no OM_IN_USER row, and the last row read when there are
	 * several.
	 */
	public OmInUserDto queryOmInUserDto(Long serviceOrderId) throws SQLException{
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT SERVICE_ORDER_ID,IN_USER_ID,OLD_IN_USER_ID,ACT_TYPE");
		strBufSql.append(" FROM OM_IN_USER WHERE SERVICE_ORDER_ID=?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		OmInUserDto omInUserDto = null;
		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, serviceOrderId.longValue());
			rs = pStmt.executeQuery();
			
			while (rs.next()) {
				omInUserDto = new OmInUserDto();
				omInUserDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				omInUserDto.setInUserId(LongUtils.valueOf(rs.getObject("IN_USER_ID")));
				omInUserDto.setOldInUserId(LongUtils.valueOf(rs.getObject("OLD_IN_USER_ID")));
				omInUserDto.setActType(rs.getString("ACT_TYPE"));
			}
		}
		finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return omInUserDto;
	}

	/**
	 * Loads one PM_IN_USER by id, with every field except ID kept as a string. Returns null when
	 * the id is not found.
	 */
	public PmInUserDto queryPmInUserDto(Long id) throws SQLException{
		StringBuffer strBufSql = new StringBuffer();
		strBufSql.append("SELECT ID,USER_TYPE,BUZI_AREA,AGENT_NUM,CALLER_NUM,PARRELL,MANAGE_PASSWORD");
		strBufSql.append(",CALL_PASSWORD,COME_PASSWORD,STOP_TIME,SDP_NUM,BILL_NUM,NWK_STR");
		strBufSql.append(",TEL_LIMIT,ACCT_NODE FROM PM_IN_USER WHERE ID=?");

		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		PmInUserDto pmInUserDto = null;

		try {
			connection = this.getConnection();
			pStmt = connection.prepareStatement(strBufSql.toString());
			pStmt.setLong(1, id.longValue());
			rs = pStmt.executeQuery();
			while (rs.next()) {
			    pmInUserDto = new PmInUserDto();
				pmInUserDto.setAcctNode(rs.getString("ACCT_NODE"));
				pmInUserDto.setAgentNum(rs.getString("AGENT_NUM"));
				pmInUserDto.setBillNum(rs.getString("BILL_NUM"));
				pmInUserDto.setBuziArea(rs.getString("BUZI_AREA"));
				pmInUserDto.setCallerNum(rs.getString("CALLER_NUM"));
				pmInUserDto.setCallPassword(rs.getString("CALL_PASSWORD"));
				pmInUserDto.setComePassword(rs.getString("COME_PASSWORD"));
				pmInUserDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				pmInUserDto.setManagePassword(rs.getString("MANAGE_PASSWORD"));
				pmInUserDto.setNwkStr(rs.getString("NWK_STR"));
				pmInUserDto.setParrell(rs.getString("PARRELL"));
				pmInUserDto.setSdpNum(rs.getString("SDP_NUM"));
				pmInUserDto.setStopTime(rs.getString("STOP_TIME"));
				pmInUserDto.setTelLimit(rs.getString("TEL_LIMIT"));
				pmInUserDto.setUserType(rs.getString("USER_TYPE"));
			}
		}
		finally {
			this.cleanUp(connection, null, pStmt, rs);
		}
		return pmInUserDto;
	}

	/**
	 * Lists the direct children of an order through OM_ORDER.PARENT_ORD_ID. Each OrderDto carries
	 * only its id, and children of children are not followed.
	 */
	public OrderDto[] querySubOrderInfo(Long parentOrdId)throws SQLException {
		String sql = "SELECT ID FROM OM_ORDER WHERE PARENT_ORD_ID = ?";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Collection list = new ArrayList();
		OrderDto orderDto = null;
		
		try{
			connection = this.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setLong(1, parentOrdId.longValue());
			rs = pstmt.executeQuery();
			while(rs.next()){
				orderDto = new OrderDto();
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				list.add(orderDto);
			}
		}finally{
			this.cleanUp(connection, null, pstmt, rs);
		}
		
		return (OrderDto[])list.toArray(new OrderDto[0]);
	}

	/**
	 * Joins the order's OM_SO_CUST_ENV link to its OM_CUST_ENV record. Returns null when no link
	 * exists, and the last record read when there are several.
	 */
	public CustEnvDto queryCustEnvByOrderId(Long serviceOrderId)throws SQLException {
		CustEnvDto custExtraEnvDto = null;
		String sql = "SELECT A.EQUIP_IS_OK,A.PIPELING_IS_OK,A.POWER_IS_OK,A.ROOM_IS_OK,A.USER_INTERFACE " +
						"FROM OM_CUST_ENV A,OM_SO_CUST_ENV B " +
						"WHERE A.CUST_ENV_ID=B.CUST_ENV_ID AND B.SERVICE_ORDER_ID=?";
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try{
			connection = this.getConnection();
			pstmt = connection.prepareStatement(sql);
			pstmt.setLong(1, serviceOrderId.longValue());
			rs = pstmt.executeQuery();
			while(rs.next()){
				custExtraEnvDto = new CustEnvDto();
				custExtraEnvDto.setEquipIsOk(rs.getString("EQUIP_IS_OK"));
				custExtraEnvDto.setPipelingIsOk(rs.getString("PIPELING_IS_OK"));
				custExtraEnvDto.setPowerIsOk(rs.getString("POWER_IS_OK"));
				custExtraEnvDto.setRoomIsOk(rs.getString("ROOM_IS_OK"));
				custExtraEnvDto.setUserInterface(rs.getString("USER_INTERFACE"));
			}
		}finally{
			this.cleanUp(connection, null, pstmt, rs);
		}
		
		return custExtraEnvDto;
	}

	/**
	 * Takes a service order id and returns the account linked to that order through OM_SO_ACCT,
	 * with its bank as a nested BankDto. The inner join to PM_BANK means an account without a bank
	 * row is not found. Only the first row is read, and with no match the caller gets an empty
	 * AcctDto with no BankDto set.
	 */
	public AcctDto acctInfoById(Long serviceOrderId) throws SQLException {
		String sql = "SELECT PA.ID,PA.PAYMENT_TYPE_ID,PA.BANK_ID,PA.CUST_ID,PA.ACCT_NBR,PA.BANK_ACCT_NBR,PA.BANK_ACCT_NAME,"
                + " PA.CREATED_DATE,PA.UPDATE_DATE,PA.STATE ACCT_STATE,PA.STATE_DATE ACCT_STATE_DATE,PA.POST_ADDR,PB.PARENT_ID, "
                + " PB.BANK_NAME,PB.NAME_AB,PB.BOPOMOFO_AB,PB.ADDR,PB.CONTACT_NAME,PB.STATE BANK_STATE,PB.STATE_DATE BANK_STATE_DATE "
                + " FROM  OM_SO_ACCT OSA "
                + " JOIN PM_ACCT  PA ON OSA.ACCT_ID=PA.ID "
                + " JOIN PM_BANK PB ON PA.BANK_ID=PB.ID "
                + " WHERE OSA.SERVICE_ORDER_ID= ? ";
        
		Connection connection = null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;
	    AcctDto acctDto = new AcctDto();
	    try{
	        connection = this.getConnection();
            pstmt = connection.prepareStatement(sql);
            pstmt.setLong(1, serviceOrderId.longValue());
            rs = pstmt.executeQuery();
            if(rs.next()){
            	// The account's and the bank's state columns are aliased (ACCT_STATE, BANK_STATE
            	// and their dates) because both tables have STATE and STATE_DATE.
            	BankDto bankDto = new BankDto();
            	acctDto.setId(LongUtils.valueOf(rs.getObject("ID")));
            	acctDto.setPaymentTypeId(LongUtils.valueOf(rs.getObject("PAYMENT_TYPE_ID")));
            	acctDto.setBankId(LongUtils.valueOf(rs.getObject("BANK_ID")));
            	acctDto.setCustId(LongUtils.valueOf(rs.getObject("CUST_ID")));
            	acctDto.setAcctNbr(rs.getString("ACCT_NBR"));
            	acctDto.setBankAcctName(rs.getString("BANK_ACCT_NAME"));
            	acctDto.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
            	acctDto.setUpdateDate(rs.getTimestamp("UPDATE_DATE"));
            	acctDto.setState(rs.getString("ACCT_STATE"));
            	acctDto.setStateDate(rs.getTimestamp("ACCT_STATE_DATE"));
            	acctDto.setPostAddr(rs.getString("POST_ADDR"));
            	
            	bankDto.setParentId(LongUtils.valueOf(rs.getObject("PARENT_ID")));
            	bankDto.setBankName(rs.getString("BANK_NAME"));
            	bankDto.setNameAb(rs.getString("NAME_AB"));
            	bankDto.setBopomofoAb(rs.getString("BOPOMOFO_AB"));
            	bankDto.setAddr(rs.getString("ADDR"));
            	bankDto.setContactName(rs.getString("CONTACT_NAME"));
            	bankDto.setState(rs.getString("BANK_STATE"));
            	// The bank's state date is read with getDate, which drops the time of day, while
            	// the account's dates keep theirs through getTimestamp.
            	bankDto.setStateDate(rs.getDate("BANK_STATE_DATE"));
            	acctDto.setBankDto(bankDto);		
            }
	    }finally{
            this.cleanUp(connection, null, pstmt, rs);
        }
	   return acctDto;
	}
	
    /*---------------查询订单相关信息结束-----------------------------------------------------------------------------------*/	

}
