/*
 * Reads and writes PM_INDEP_PROD_INST rows, and follows joins from product instances and work
 * orders to them. Insert and update first pass the DTO through validate, which rejects a missing
 * DTO, a missing ID or over-long text before any connection is opened. Each method opens its own
 * connection, runs one statement and releases it through cleanUp in a finally block, so calls
 * share no state and can come in any order.
 */
package com.welvitor.iom.product.dao.indepprodinst;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.product.dto.IndepProdInstDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class IndepProdInstDAOImpl 
       extends AbstractDAOImpl implements IndepProdInstDAO
{
	/**
	 * Keeps the superclass defaults. This is the constructor reached when the factory instantiates
	 * a subclass by reflection.
	 */
	public IndepProdInstDAOImpl()
	{
		super();
	}
	
	/**
	 * Passes the data source name and transactional flag straight to AbstractDAOImpl, which
	 * decides what they change.
	 */
	public IndepProdInstDAOImpl(String dataSourceName, boolean transactional)
	{
		super(dataSourceName, transactional);
	}
	
	/* (no Javadoc)
	 * @Explain: 插入PM_INDEP_PROD_INST
	 * @see com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAO#insertPmIndepProdInst(com.welvitor.iom.product.dto.IndepProdInstDto)
	 */
	public IndepProdInstDto insertPmIndepProdInst(IndepProdInstDto indepProdInstDto)
		throws SQLException, RequiredException, TooLongException 
	{
		// Validation runs before getConnection, so a RequiredException or TooLongException leaves
		// the database untouched.
		validate(indepProdInstDto);

		// Eight columns and eight placeholders. Each if/else below fills one and advances index in
		// both branches, so their order must match this list.
		String sql = "INSERT INTO PM_INDEP_PROD_INST(ID,INDEP_PROD_ID,MAINTENANCE_GRADE,NETWORK_GRADE,SERVICE_GRADE,CRM_PROD_INTS_ID," +
			"SLA_CONTENT,CONTACT) " + 
			"        VALUES(?,?,?,?,?,?,?,?)";

		Connection conn = null;
		PreparedStatement ps = null;
		int index = 1;

		try {

			conn = getConnection();
			ps = conn.prepareStatement(sql);
			
			if(indepProdInstDto.getId()!=null)
				ps.setLong(index++, indepProdInstDto.getId().longValue());
			else
				ps.setNull(index++,Types.NUMERIC);

			// validate does not check INDEP_PROD_ID, so a null here is written as SQL NULL.
			if (indepProdInstDto.getIndepProdId() != null)
				ps.setLong(index++, indepProdInstDto.getIndepProdId().longValue());
			else
				ps.setNull(index++, Types.NUMERIC);

			if (indepProdInstDto.getMaintenanceGrade() != null)
				ps.setString(index++, indepProdInstDto.getMaintenanceGrade());
			else
				ps.setNull(index++, Types.VARCHAR);

			if (indepProdInstDto.getNetworkGrade() != null)
				ps.setString(index++, indepProdInstDto.getNetworkGrade());
			else
				ps.setNull(index++, Types.VARCHAR);

			if (indepProdInstDto.getServiceGrade() != null)
				ps.setString(index++, indepProdInstDto.getServiceGrade());
			else
				ps.setNull(index++, Types.VARCHAR);

			if (indepProdInstDto.getCrmProdIntsId() != null)
				ps.setString(index++, indepProdInstDto.getCrmProdIntsId());
			else
				ps.setNull(index++, Types.VARCHAR);

			if (indepProdInstDto.getSlaContent() != null)
				ps.setString(index++, indepProdInstDto.getSlaContent());
			else
				ps.setNull(index++, Types.VARCHAR);

			if (indepProdInstDto.getContact() != null)
				ps.setString(index++, indepProdInstDto.getContact());
			else
				ps.setNull(index++, Types.VARCHAR);

			ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}

		// The DTO passed in is returned as is; nothing is read back from the database.
		return indepProdInstDto;
	}
	/* (no Javadoc)
	 * @Explain: 更新PM_INDEP_PROD_INST
	 * @see com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAO#updatePmIndepProdInst(com.welvitor.iom.product.dto.IndepProdInstDto)
	 */
	public int updatePmIndepProdInst(IndepProdInstDto indepProdInstDto) throws SQLException, RequiredException, TooLongException 
	{
		// Same validation as insert, so the ID used in the WHERE clause is known to be non-null
		// when it is unboxed below.
		validate(indepProdInstDto);

		String sql = "UPDATE PM_INDEP_PROD_INST SET INDEP_PROD_ID=?,MAINTENANCE_GRADE=?,NETWORK_GRADE=?,SERVICE_GRADE=?," +
		"CRM_PROD_INTS_ID=?,SLA_CONTENT=?,CONTACT=? WHERE ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		int index = 1;

		try {

			conn = getConnection();
			ps = conn.prepareStatement(sql);

			if(indepProdInstDto.getIndepProdId()!=null)
				ps.setLong(index++, indepProdInstDto.getIndepProdId().longValue());
			else
				ps.setNull(index++, Types.NUMERIC);
				
			// Unlike insert, the text columns are bound with setString directly, with no typed
			// setNull branch.
			ps.setString(index++, indepProdInstDto.getMaintenanceGrade());
			ps.setString(index++, indepProdInstDto.getNetworkGrade());
			ps.setString(index++, indepProdInstDto.getServiceGrade());
			ps.setString(index++, indepProdInstDto.getCrmProdIntsId());
			ps.setString(index++, indepProdInstDto.getSlaContent());
			ps.setString(index++, indepProdInstDto.getContact());
			ps.setLong(index++,indepProdInstDto.getId().longValue());
			
			// Returns the number of rows changed; 0 means no row had that ID.
			return ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/* (no Javadoc)
	 * @Explain: 删除PM_INDEP_PROD_INST
	 * @see com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAO#deletePmIndepProdInst(long)
	 */
	public int deletePmIndepProdInst(long id) throws SQLException, RequiredException 
	{
		// Returns how many rows were removed. A result of 0 means no row had that ID, and it is
		// not treated as an error.
		String sql = "DELETE FROM PM_INDEP_PROD_INST WHERE ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		

		try {

			conn = getConnection();
			ps = conn.prepareStatement(sql);

			ps.setLong(1, id);
			
			return ps.executeUpdate();
		} finally {
			cleanUp(conn, null, ps, null);
		}
	}
	
	/* (no Javadoc)
	 * @Explain: 根据ID查询PM_INDEP_PROD_INST
	 * @see com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAO#selectPmIndepProdInstById(long)
	 */
	public IndepProdInstDto selectPmIndepProdInstById(long id) 
		throws SQLException, RequiredException 
	{
		// Stays null when no row matches, so an unknown id gives the caller null, not an
		// exception.
		IndepProdInstDto indepProdInstDto = null;
		String sql = "SELECT ID,INDEP_PROD_ID,MAINTENANCE_GRADE,NETWORK_GRADE,SERVICE_GRADE,CRM_PROD_INTS_ID,SLA_CONTENT,CONTACT FROM PM_INDEP_PROD_INST WHERE ID=?";

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
	

		try {

			conn = getConnection();
			ps = conn.prepareStatement(sql);
		
			ps.setLong(1, id);

			rs = ps.executeQuery();
			// Each row replaces the DTO, so with several matches the last one is returned.
			while (rs.next()) {
				indepProdInstDto = new IndepProdInstDto();
				indepProdInstDto.setId(new Long(rs.getLong("ID")));
				// getLong returns 0 for SQL NULL, so a missing INDEP_PROD_ID comes back as 0
				// rather than null.
				indepProdInstDto.setIndepProdId(new Long(rs.getLong("INDEP_PROD_ID")));
				indepProdInstDto.setMaintenanceGrade(rs.getString("MAINTENANCE_GRADE"));
				indepProdInstDto.setNetworkGrade(rs.getString("NETWORK_GRADE"));
				indepProdInstDto.setServiceGrade(rs.getString("SERVICE_GRADE"));
				indepProdInstDto.setCrmProdIntsId(rs.getString("CRM_PROD_INTS_ID"));
				indepProdInstDto.setSlaContent(rs.getString("SLA_CONTENT"));
				indepProdInstDto.setContact(rs.getString("CONTACT"));
			}
		} finally {
			cleanUp(conn, null, ps, rs);
		}

		return indepProdInstDto;
	}
	/**
     * Validate Semantic Vaildate
     * @param indepProdInstDto
     * @throws com.zterc.uos.exception.TooLongException
     * @throws com.zterc.uos.exception.RequiredException
     */
	private void validate(IndepProdInstDto indepProdInstDto) throws RequiredException, TooLongException 
	{
		// Checks run in order and stop at the first failure: null DTO, then null ID, then each
		// optional text field against its length limit.
		if (indepProdInstDto == null)
			throw new RequiredException("PM_INDEP_PROD_INST");
		
		if (indepProdInstDto.getId() == null)
			throw new RequiredException("PM_INDEP_PROD_INST.ID");

		if (indepProdInstDto.getMaintenanceGrade() != null) {
			// The limit is inclusive: a grade of 3 characters passes, while a 4-character grade
			// throws TooLongException naming the column.
			if (indepProdInstDto.getMaintenanceGrade().length() > 3)
				throw new TooLongException(
						"PM_INDEP_PROD_INST.MAINTENANCE_GRADE");
		}

		if (indepProdInstDto.getNetworkGrade() != null) {
			if (indepProdInstDto.getNetworkGrade().length() > 3)
				throw new TooLongException("PM_INDEP_PROD_INST.NETWORK_GRADE");
		}

		if (indepProdInstDto.getServiceGrade() != null) {
			if (indepProdInstDto.getServiceGrade().length() > 3)
				throw new TooLongException("PM_INDEP_PROD_INST.SERVICE_GRADE");
		}

		if (indepProdInstDto.getCrmProdIntsId() != null) {
			if (indepProdInstDto.getCrmProdIntsId().length() > 255)
				throw new TooLongException("PM_INDEP_PROD_INST.CRM_PROD_INTS_ID");
		}

		if (indepProdInstDto.getSlaContent() != null) {
			// SLA_CONTENT allows up to 4000 characters, CRM_PROD_INTS_ID and CONTACT 255, and the
			// three grade codes 3. Lengths are Java char counts, not bytes.
			if (indepProdInstDto.getSlaContent().length() > 4000)
				throw new TooLongException("PM_INDEP_PROD_INST.SLA_CONTENT");
		}

		if (indepProdInstDto.getContact() != null) {
			if (indepProdInstDto.getContact().length() > 255)
				throw new TooLongException("PM_INDEP_PROD_INST.CONTACT");
		}
	}
	
	/**
	 * Finds the independent instance whose ID equals the given product instance id and that also
	 * has a PM_PROD_INST row with that id. It adds the display names of the instance's three
	 * grades.
	 */
	public IndepProdInstDto selectIndepProdInstByProdInst(long prodInstId) 
	throws SQLException, RequiredException 
	{
	IndepProdInstDto indepProdInstDto = null;
	// The grade tables are LEFT JOINed, so an unmatched or null grade code gives a null name while
	// the row is still returned. CRM_PROD_INTS_ID is not selected, so that DTO field is never set
	// here.
	String sql = "SELECT PIPI.ID,PIPI.INDEP_PROD_ID,PIPI.MAINTENANCE_GRADE,PNG.NETWORK_GRADE_NAME,PMG.MAINTENANCE_GRADE_NAME," +
	"PSG.SERVICE_GRADE_NAME,PIPI.NETWORK_GRADE,PIPI.SERVICE_GRADE,PIPI.SLA_CONTENT,PIPI.CONTACT " +
	"FROM PM_INDEP_PROD_INST PIPI JOIN PM_PROD_INST PPI ON PIPI.ID=PPI.ID " +
	"LEFT JOIN PM_NETWORK_GRADE PNG ON PNG.NETWORK_GRADE=PIPI.NETWORK_GRADE " +
	"LEFT JOIN PM_MAINTENANCE_GRADE PMG ON PMG.MAINTENANCE_GRADE=PIPI.MAINTENANCE_GRADE " +
	"LEFT JOIN PM_SERVICE_GRADE PSG ON PSG.SERVICE_GRADE=PIPI.SERVICE_GRADE " + 
	"WHERE PPI.ID=?";

	Connection conn = null;
	PreparedStatement ps = null;
	ResultSet rs = null;


	try {

		conn = getConnection();
		ps = conn.prepareStatement(sql);
	
		ps.setLong(1, prodInstId);

		rs = ps.executeQuery();
		// Returns null when no row matches. As in selectPmIndepProdInstById, a null INDEP_PROD_ID
		// reads as 0, and with several rows the last one wins.
		while (rs.next()) {
			indepProdInstDto = new IndepProdInstDto();
			indepProdInstDto.setId(new Long(rs.getLong("ID")));
			indepProdInstDto.setIndepProdId(new Long(rs.getLong("INDEP_PROD_ID")));
			indepProdInstDto.setMaintenanceGrade(rs.getString("MAINTENANCE_GRADE"));
			indepProdInstDto.setNetworkGradeName(rs.getString("NETWORK_GRADE_NAME"));
			indepProdInstDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE_NAME"));
			indepProdInstDto.setServiceGradeName(rs.getString("SERVICE_GRADE_NAME"));
			indepProdInstDto.setNetworkGrade(rs.getString("NETWORK_GRADE"));
			indepProdInstDto.setServiceGrade(rs.getString("SERVICE_GRADE"));
			indepProdInstDto.setSlaContent(rs.getString("SLA_CONTENT"));
			indepProdInstDto.setContact(rs.getString("CONTACT"));
		}
	} finally {
		cleanUp(conn, null, ps, rs);
	}

	return indepProdInstDto;
	}
	
	/**
	 * Walks from work order to base order in OM_ORDER, then to service order, then to independent
	 * instance. Returns that instance's CRM_PROD_INTS_ID converted by LongUtils.valueOf.
	 */
	public Long selectCrmProdInstByWorkOrderId(long workOrderId) 
			throws SQLException 
		{
			// Only the join to OM_ORDER is inner. The later LEFT JOINs keep the row even when no
			// service order or instance matches, and the selected column is then NULL.
			String sql = "SELECT PIPI.CRM_PROD_INTS_ID " +
			"FROM WO_WORK_ORDER WWO JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID =OO.ID " + 
			"LEFT JOIN OM_SERVICE_ORDER  OSO ON OO.ID =OSO.ID " +
			"LEFT JOIN PM_INDEP_PROD_INST PIPI ON OSO.INDEP_PROD_INST_ID =PIPI.ID " +
			"WHERE WWO.ID=?";

			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
		
			try {
				conn = getConnection();
				ps = conn.prepareStatement(sql);
			
				ps.setLong(1, workOrderId);

				rs = ps.executeQuery();
				// null is returned only when the work order or its base order is missing.
				// Otherwise the first row's value is converted and any further rows are ignored.
				if(!rs.next())
				{
					return null;
				}
				
				return LongUtils.valueOf(rs.getObject("CRM_PROD_INTS_ID"));
				
			} finally {
				cleanUp(conn, null, ps, rs);
			}

			
		}
	
}
