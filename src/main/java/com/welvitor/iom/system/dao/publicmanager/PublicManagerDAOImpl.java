/*
 * Reads and writes exchange, community, construction difficulty, specialty, resource type and
 * device records with plain JDBC, and counts how often a resource type is named by products,
 * process templates, suspended orders and devices. The class holds no fields: every method gets
 * its own connection from getConnection, binds its placeholders in order through a running index
 * i, and passes connection, statement and result set to cleanUp in a finally block. Exchanges form
 * a tree stored as dotted paths: insertExch reads the parent through findExchByKey to build a
 * child's path, and queryExchCount relies on that same dot-separated format.
 */
package com.welvitor.iom.system.dao.publicmanager;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.dto.CommunityDto;
import com.welvitor.iom.system.dto.ConstructDifficultyDto;
import com.welvitor.iom.system.dto.DeviceInfoDto;
import com.welvitor.iom.system.dto.ExchDto;
import com.welvitor.iom.system.dto.ResTypeDto;
import com.welvitor.iom.system.dto.UOSSpecialtyDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Implements PublicManagerDAO with the inherited getConnection and cleanUp; single-row lookups
 * here return null when nothing matches, and list queries return a zero-length array rather than
 * null.
 */
public class PublicManagerDAOImpl extends AbstractDAOImpl implements PublicManagerDAO {

    /**
     * 统计PATH_CODE中包含指定路径的下级局数目
     * @param pathCode 局路径编码
     * @return 下级局的数目
     */
    public int queryExchCount(String pathCode) throws SQLException {
        StringBuffer sqlBuf = new StringBuffer();
        sqlBuf.append("SELECT PATH_CODE FROM PB_EXCH WHERE");
        sqlBuf.append(" PATH_CODE LIKE ? ORDER BY PATH_CODE");
        String sql = sqlBuf.toString();

        int count = 0;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try {
            con = getConnection();
            stmt = con.prepareStatement(sql);
            // The pattern is the given path followed by a dot, so only rows below that exchange
            // match and the exchange itself does not. For pathCode "10.12" the pattern is
            // "10.12.%", which matches "10.12.15" but not "10.12". The pattern is anchored at the
            // start, so a path that only ends with the given path, such as "110.12.15", is not counted.
            stmt.setString(1, pathCode + ".%");
            rs = stmt.executeQuery();
            while (rs.next()) {
                count++;
            }
        } finally {
            // Because this runs in finally, cleanUp is reached whether prepare or execute succeeds
            // or throws; the second argument is null here and in every other method of the class.
            cleanUp(con, null, stmt, rs);
        }
        return count;
    }

    /**
     * 局信息录入
     * @param exch EXCH_NAME非空，页面实现
     * @return exch 包含PATH_CODE
     * @throws SQLException
     */
    public ExchDto insertExch(ExchDto exch) throws SQLException {
        // The column list is written out, so the seven placeholders bind in exactly this order,
        // matching the i++ sequence below.
        final String sql =
            "INSERT INTO PB_EXCH" + "(ID,AREA_ID,EXCH_NAME,EXCH_NAME_AB,OUT_ID,PARENT_EXCH_ID,PATH_CODE)"
                + " VALUES(?,?,?,?,?,?,?)";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        String pathCode = null;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            // The parent is loaded only when one is named. findExchByKey calls getConnection
            // itself rather than reusing con, and a null result, meaning no row has that ID,
            // becomes a SQLException before anything is inserted.
            if (exch.getParentExchId() != null) {
                final ExchDto parExch = findExchByKey(exch.getParentExchId());
                if (parExch == null) {
                    throw new SQLException("母局不存在");
                }
                pathCode = parExch.getPathCode();
            }
            // With no parent, or a parent whose PATH_CODE is null, the path is just this
            // exchange's ID; otherwise it is the parent's path, a dot, then the ID. Example:
            // parent path "10.12" and ID "15" give "10.12.15", which queryExchCount("10.12") will
            // then count.
            if (pathCode == null) {
                pathCode = exch.getId();
            } else {
                StringBuffer exchPath = new StringBuffer();
                exchPath.append(pathCode).append(".").append(exch.getId());
                pathCode = exchPath.toString();
            }
            exch.setPathCode(pathCode); // 装载PATH_CODE

            // The DTO already carries the new path, so the caller gets back exactly what was
            // written; the ID must be set by the caller, since nothing in this method generates
            // one.
            pstmt.setString(i++, exch.getId());
            // setLong takes a primitive, so a null area ID is auto-unboxed and throws
            // NullPointerException before the statement runs; the same holds for every setLong on
            // a Long in this class.
            pstmt.setLong(i++, exch.getAreaId());
            pstmt.setString(i++, exch.getExchName());
            pstmt.setString(i++, exch.getExchNameAb());
            pstmt.setString(i++, exch.getOutId());
            pstmt.setString(i++, exch.getParentExchId());
            pstmt.setString(i++, exch.getPathCode());
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        return exch;
    }

    /**
     * 局信息修改
     * @param exch EXCH_ID非空
     * @return exch
     * @throws SQLException
     */
    public ExchDto modiExch(ExchDto exch) throws SQLException {
        // Only area, names and outer ID are written; PARENT_EXCH_ID and PATH_CODE keep the values
        // set by insertExch, so this method cannot move an exchange under another parent. If no
        // row has the given ID, nothing changes and no error is raised, because the update count
        // is not checked.
        final String sql = "UPDATE PB_EXCH SET AREA_ID=?,EXCH_NAME=?,EXCH_NAME_AB=?,OUT_ID=? WHERE ID=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(i++, exch.getAreaId());
            pstmt.setString(i++, exch.getExchName());
            pstmt.setString(i++, exch.getExchNameAb());
            pstmt.setString(i++, exch.getOutId());
            pstmt.setString(i++, exch.getId());
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        return exch;
    }

    /**
     * 局信息删除
     * @param exchId EXCH_ID非空
     * @throws SQLException
     */
    public void delExch(String exchId) throws SQLException {
        // Deletes only the row whose ID matches; the statement touches no other rows, including
        // exchanges whose paths begin with this one's.
        final String sql = "DELETE FROM PB_EXCH WHERE ID=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, exchId);
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
    }

    /**
     * 查询局列表
     * @param areaId 地区ID 非空
     * @return ExchDto的列表
     * @throws SQLException
     */
    public ExchDto[] queryExch(Long areaId) throws SQLException {
        // Sorting PATH_CODE as text puts a parent ahead of its descendants, because a prefix sorts
        // before longer strings that start with it: "10", "10.12", "10.12.15". Siblings compare
        // character by character, so "10.12" comes before "10.2".
        final String sql =
            "SELECT ID,AREA_ID,EXCH_NAME,EXCH_NAME_AB,OUT_ID,PARENT_EXCH_ID,PATH_CODE "
                + "FROM PB_EXCH WHERE AREA_ID=? ORDER BY PATH_CODE";
        Collection lst = new ArrayList();
        ExchDto exch = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(i++, areaId);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                exch = new ExchDto();
                exch.setId(rs.getString("ID"));
                // getLong returns 0 for SQL NULL, so a row with no AREA_ID yields an area ID of 0
                // rather than null.
                exch.setAreaId(new Long(rs.getLong("AREA_ID")));
                exch.setExchName(rs.getString("EXCH_NAME"));
                exch.setOutId(rs.getString("OUT_ID"));
                exch.setExchNameAb(rs.getString("EXCH_NAME_AB"));
                exch.setParentExchId(rs.getString("PARENT_EXCH_ID"));
                exch.setPathCode(rs.getString("PATH_CODE"));
                lst.add(exch);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        // Passing a typed zero-length array makes toArray return an ExchDto[], which the cast
        // requires; an empty result gives a zero-length array.
        return (ExchDto[])lst.toArray(new ExchDto[0]);
    }

    /**
     * 查询局信息
     * @param exchId 局信息ID 非空
     * @return ExchDto
     * @throws SQLException
     */
    private ExchDto findExchByKey(String exchId) throws SQLException {
        final String sql =
            "SELECT ID,AREA_ID,EXCH_NAME,EXCH_NAME_AB,OUT_ID,PARENT_EXCH_ID,PATH_CODE "
                + "FROM PB_EXCH WHERE ID=?";
        ExchDto exch = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, exchId); 
            rs = pstmt.executeQuery();
            // If several rows shared the ID, each pass would overwrite exch and the last one read
            // would be returned. With no row, exch stays null, which insertExch treats as a
            // missing parent.
            while (rs.next()) {
                exch = new ExchDto();
                exch.setId(rs.getString("ID"));
                exch.setAreaId(new Long(rs.getLong("AREA_ID")));
                exch.setExchName(rs.getString("EXCH_NAME"));
                exch.setOutId(rs.getString("OUT_ID"));
                exch.setExchNameAb(rs.getString("EXCH_NAME_AB"));
                exch.setParentExchId(rs.getString("PARENT_EXCH_ID"));
                exch.setPathCode(rs.getString("PATH_CODE"));
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return exch;
    }

    /**
     * 根据局名查询局
     * @param dto
     * @return ExchDto
     * @throws SQLException
     */
    public ExchDto selectExchByExchName(ExchDto dto) throws SQLException {
        // The name match is limited to one area, so the same name in another area is not found
        // here; only ID and EXCH_NAME are set on the returned DTO.
        String sql = "SELECT ID,EXCH_NAME FROM PB_EXCH WHERE EXCH_NAME =? AND AREA_ID=?";
        ExchDto exch = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, dto.getExchName());
            pstmt.setLong(i++, dto.getAreaId());
            rs = pstmt.executeQuery();
            // Only the first matching row is read; null means the area has no exchange with this
            // name.
            if (rs.next()) {
                exch = new ExchDto();
                exch.setId(rs.getString("ID"));
                exch.setExchName(rs.getString("EXCH_NAME"));
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return exch;
    }

    /**
     * 根据外部ID查询局
     * @param dto
     * @return ExchDto
     * @throws SQLException
     */
    public ExchDto selectExchByOutId(ExchDto dto) throws SQLException {
        // Works like selectExchByExchName but matches OUT_ID within the area; the returned DTO
        // carries only ID and OUT_ID, and null means no match.
        String sql = "SELECT ID,OUT_ID FROM PB_EXCH WHERE OUT_ID =? AND AREA_ID=?";
        ExchDto exch = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, dto.getOutId());
            pstmt.setLong(i++, dto.getAreaId());
            rs = pstmt.executeQuery();
            if (rs.next()) {
                exch = new ExchDto();
                exch.setId(rs.getString("ID"));
                exch.setOutId(rs.getString("OUT_ID"));
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return exch;
    }

    /**
     * 查询小区
     * @param areaId 非空
     * @return CommunityDto
     * @throws SQLException
     */
    public CommunityDto[] queryCommu(Long areaId) throws SQLException {
        // The LEFT JOIN keeps communities that have no difficulty, or whose difficulty ID has no
        // CONSTRUCT_DIFFICULTY row; for those, CONSTRUCT_DIFFICULTY_NAME comes back NULL. There is
        // no ORDER BY, so row order is whatever the database returns.
        final String sql =
            "SELECT PB_COMMUNITY.ID,PB_COMMUNITY.AREA_ID,PB_COMMUNITY.COMMUNITY_NAME,PB_COMMUNITY.OUT_ID,PB_COMMUNITY.CONSTRUCT_DIFFICULTY_ID,PCD.CONSTRUCT_DIFFICULTY_NAME "
                + "FROM PB_COMMUNITY LEFT JOIN CONSTRUCT_DIFFICULTY  PCD ON " 
                + "PB_COMMUNITY.CONSTRUCT_DIFFICULTY_ID=PCD.ID   " 
                + "WHERE AREA_ID=?";
        Collection lst = new ArrayList();
        CommunityDto commu = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(i++, areaId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                commu = new CommunityDto();
                // The select list names only PB_COMMUNITY.ID, so the label ID here reads the
                // community's key and not the difficulty table's.
                commu.setId(rs.getString("ID"));
                commu.setAreaId(new Long(rs.getLong("AREA_ID")));
                commu.setCommunityName(rs.getString("COMMUNITY_NAME"));
                commu.setOutId(rs.getString("OUT_ID"));
                // A NULL difficulty reads as 0 through getLong, so such a community comes back
                // with difficulty ID 0 and a null difficulty name.
                commu.setConstructDiffId(new Long(rs.getLong("CONSTRUCT_DIFFICULTY_ID")));
                commu.setConstructDiffName(rs.getString("CONSTRUCT_DIFFICULTY_NAME"));
                lst.add(commu);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return (CommunityDto[])lst.toArray(new CommunityDto[0]);
    }

    /**
     * 根据名称查询小区
     * @param dto
     * @return CommunityDto
     * @throws SQLException
     */
    public CommunityDto selectCommuByCommuName(CommunityDto dto) throws SQLException {
        // Uses the same area-scoped, first-row pattern as the exchange lookups; only ID and
        // COMMUNITY_NAME are filled, and null means no match.
        String sql = "SELECT ID,COMMUNITY_NAME FROM PB_COMMUNITY WHERE COMMUNITY_NAME =? AND AREA_ID=?";
        CommunityDto commu = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, dto.getCommunityName());
            pstmt.setLong(i++, dto.getAreaId());
            rs = pstmt.executeQuery();
            if (rs.next()) {
                commu = new CommunityDto();
                commu.setId(rs.getString("ID"));
                commu.setCommunityName(rs.getString("COMMUNITY_NAME"));
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return commu;
    }

    /**
     * 根据外部ID查询小区
     * @param dto
     * @return CommunityDto
     * @throws SQLException
     */
    public CommunityDto selectCommuByOutId(CommunityDto dto) throws SQLException {
        // Matches OUT_ID within the area and returns null when no row matches; otherwise the DTO
        // carries only ID and OUT_ID.
        String sql = "SELECT ID,OUT_ID FROM PB_COMMUNITY WHERE OUT_ID=? AND AREA_ID=?";
        CommunityDto commu = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, dto.getOutId());
            pstmt.setLong(i++, dto.getAreaId());
            rs = pstmt.executeQuery();
            if (rs.next()) {
                commu = new CommunityDto();
                commu.setId(rs.getString("ID"));
                commu.setOutId(rs.getString("OUT_ID"));
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return commu;
    }

    /**
     * 小区信息录入
     * @param dto
     * @throws SQLException
     */
    public CommunityDto insertCommu(CommunityDto dto) throws SQLException {
        // No column list is given, so the five values bind in the table's own column order; the
        // bindings below rely on that order being ID, AREA_ID, CONSTRUCT_DIFFICULTY_ID,
        // COMMUNITY_NAME, OUT_ID.
        final String sql = "INSERT INTO PB_COMMUNITY VALUES(?,?,?,?,?)";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, dto.getId());
            pstmt.setLong(i++, dto.getAreaId());
            // A null difficulty is written as SQL NULL typed NUMERIC. Both branches advance i
            // exactly once, so the name and outer ID still land in the third and fourth remaining
            // slots.
            if(dto.getConstructDiffId()!=null){
            	pstmt.setLong(i++, dto.getConstructDiffId().longValue());
            }else{
            	pstmt.setNull(i++, java.sql.Types.NUMERIC);
            }
            pstmt.setString(i++, dto.getCommunityName());
          
            pstmt.setString(i++, dto.getOutId());
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        // The ID must already be on the DTO because nothing here generates one; the same object is
        // returned as it came in.
        return dto;
    }

    /**
     * 小区修改
     * @param dto
     * @throws SQLException
     */
    public CommunityDto modiCommu(CommunityDto dto) throws SQLException {
        // Every listed column is overwritten from the DTO, so a null difficulty becomes NULL
        // through setNull, and the name and outer ID are written as passed.
        String sql =
            "UPDATE PB_COMMUNITY SET AREA_ID=?,CONSTRUCT_DIFFICULTY_ID=?,COMMUNITY_NAME=?,OUT_ID=? WHERE" + " ID=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(i++, dto.getAreaId());
            if(dto.getConstructDiffId()!=null){
            	pstmt.setLong(i++, dto.getConstructDiffId().longValue());
            }else{
            	pstmt.setNull(i++, java.sql.Types.NUMERIC);
            }
            pstmt.setString(i++, dto.getCommunityName());
            pstmt.setString(i++, dto.getOutId());
            pstmt.setString(i++, dto.getId());
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        return dto;
    }

    /**
     * 小区删除
     * @param commuId
     * @throws SQLException
     */
    public void delCommu(Long commuId) throws SQLException {
        final String sql = "DELETE FROM PB_COMMUNITY WHERE ID=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            // commuId is unboxed for setLong, so a null key throws NullPointerException before the
            // delete runs.
            pstmt.setLong(i++, commuId);
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
    }

    /**
     * 专业查询
     * @param areaId 地区ID，为空时查询全部
     * @return UOSSpecialtyDto
     * @throws SQLException
     */
    public UOSSpecialtyDto[] querySpec(Long areaId) throws SQLException {
       
       // A null areaId leaves out the WHERE clause and returns every specialty. The same null test
       // guards the binding below, and the two must stay in step, or the statement ends up with a
       // placeholder that has no value.
       String sql =
            "SELECT * FROM UOS_SPECIALTY ";
       if(areaId!=null)sql = sql+" WHERE AREA_ID = ? ";
       
        Collection lst = new ArrayList();
        UOSSpecialtyDto spec = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            if(areaId!=null)pstmt.setLong(i++, areaId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                spec = new UOSSpecialtyDto();
                // SELECT * is read by column label, so only these four columns are used whatever
                // else the table holds; a NULL SPECIALTY becomes 0 through getLong.
                spec.setSpecialty(new Long(rs.getLong("SPECIALTY")));
                spec.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
                spec.setSpecialCode(rs.getString("SPECIALTY_CODE"));
                spec.setComments(rs.getString("COMMENTS"));
                lst.add(spec);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return (UOSSpecialtyDto[])lst.toArray(new UOSSpecialtyDto[0]);
    }

    /**
     * 根据专业名称查询专业
     * @param specialtyName
     * @return UOSSpecialtyDto 专业
     * @throws SQLException
     */
    public UOSSpecialtyDto selectSpecBySpecName(String specialtyName) throws SQLException {
        // Unlike the exchange and community lookups, this one is not limited by area. The first
        // row with this name is returned with only SPECIALTY and SPECIALTY_NAME set, or null if
        // none matches.
        String sql = "SELECT SPECIALTY,SPECIALTY_NAME FROM UOS_SPECIALTY WHERE SPECIALTY_NAME =?";
        UOSSpecialtyDto spec = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, specialtyName);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                spec = new UOSSpecialtyDto();
                spec.setSpecialty(new Long(rs.getLong("SPECIALTY")));
                spec.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return spec;
    }

    /**
     * 根据专业代码查询专业
     * @param specialCode
     * @return UOSSpecialtyDto 专业
     * @throws SQLException
     */
    public UOSSpecialtyDto selectSpecBySpecCode(String specialCode) throws SQLException {
        // Same as the name lookup but keyed on SPECIALTY_CODE; the DTO carries only SPECIALTY and
        // SPECIALTY_CODE.
        String sql = "SELECT SPECIALTY,SPECIALTY_CODE FROM UOS_SPECIALTY WHERE SPECIALTY_CODE =?";
        UOSSpecialtyDto spec = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, specialCode);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                spec = new UOSSpecialtyDto();
                spec.setSpecialty(new Long(rs.getLong("SPECIALTY")));
                spec.setSpecialCode(rs.getString("SPECIALTY_CODE"));
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return spec;
    }

    /**
     * 专业录入
     * @param dto
     * @throws SQLException
     */
    public UOSSpecialtyDto insertSpec(UOSSpecialtyDto dto) throws SQLException {
        // The SPECIALTY key comes from the DTO and is unboxed for setLong, so it must be set
        // before the call.
        final String sql =
            "INSERT INTO UOS_SPECIALTY(SPECIALTY, SPECIALTY_NAME, SPECIALTY_CODE, COMMENTS) VALUES(?,?,?,?)";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(i++, dto.getSpecialty());
            pstmt.setString(i++, dto.getSpecialtyName());
            pstmt.setString(i++, dto.getSpecialCode());
            pstmt.setString(i++, dto.getComments());
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        return dto;
    }

    /**
     * 专业修改
     * @param dto
     * @throws SQLException
     */
    public UOSSpecialtyDto modiSpec(UOSSpecialtyDto dto) throws SQLException {
        // Rewrites name, code and comments of the row whose SPECIALTY matches; the key itself
        // cannot be changed through this method.
        final String sql = "UPDATE UOS_SPECIALTY SET SPECIALTY_NAME=?,SPECIALTY_CODE=?,COMMENTS=? WHERE SPECIALTY=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, dto.getSpecialtyName());
            pstmt.setString(i++, dto.getSpecialCode());
            pstmt.setString(i++, dto.getComments());
            pstmt.setLong(i++, dto.getSpecialty());
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        return dto;
    }

    /**
     * 专业删除
     * @param specialty SPECIALTY字段值
     * @throws SQLException
     */
    public void delSpec(Long specialty) throws SQLException {
        // The statement touches only UOS_SPECIALTY; rows in other tables that carry this specialty
        // value are left as they are.
        final String sql = "DELETE FROM UOS_SPECIALTY WHERE SPECIALTY=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(i++, specialty);
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
    }

    public ConstructDifficultyDto[] qryConstructDiffs() throws SQLException {
        // Reads every difficulty with no filter or ORDER BY. IDs are read as strings here, whereas
        // queryCommu reads CONSTRUCT_DIFFICULTY_ID with getLong.
        final String sql = "SELECT ID,CONSTRUCT_DIFFICULTY_NAME FROM CONSTRUCT_DIFFICULTY  ";
        Collection lst = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
           	ConstructDifficultyDto dto = new ConstructDifficultyDto();
           	dto.setConstuctDifficultyName(rs.getString("CONSTRUCT_DIFFICULTY_NAME"));
           	dto.setId(rs.getString("ID"));
                lst.add(dto);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return (ConstructDifficultyDto[])lst.toArray(new ConstructDifficultyDto[0]);
    }
    
    /**
     * 资源类型查询
     * @param specialty 专业
     * @return ResTypeDto
     * @throws SQLException
     */
    public ResTypeDto[] queryResType(Long specialty) throws SQLException {
        // As with exchanges, ordering by PATH_CODE puts each type ahead of the types beneath it.
        // The parent column is read under the label UP_RES_TYPEE, the same name that insertResType
        // writes.
        String sql = "SELECT * FROM PB_RES_TYPE WHERE SPECIALTY=? ORDER BY PATH_CODE";
        Collection lst = new ArrayList();
        ResTypeDto resType = null;
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setLong(i++, specialty);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                resType = new ResTypeDto();
                resType.setResType(rs.getString("RES_TYPE"));
                resType.setSpecialty(rs.getString("SPECIALTY"));
                resType.setResTypeName(rs.getString("RES_TYPE_NAME"));
                resType.setUpResType(rs.getString("UP_RES_TYPEE"));
                resType.setResTypeCode(rs.getString("RES_TYPE_CODE"));
                resType.setComments(rs.getString("COMMENTS"));
                resType.setPathCode(rs.getString("PATH_CODE"));
                lst.add(resType);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return (ResTypeDto[])lst.toArray(new ResTypeDto[0]);
    }

    /**
     * 资源类型新增
     * @param resType ResTypeDto
     * @throws SQLException
     */
    public ResTypeDto insertResType(ResTypeDto resType) throws SQLException {
        // Unlike insertExch, no path is built here: the caller supplies PATH_CODE and the RES_TYPE
        // key in the DTO.
        String sql =
            "INSERT INTO PB_RES_TYPE(RES_TYPE,SPECIALTY,RES_TYPE_NAME,UP_RES_TYPEE,RES_TYPE_CODE,COMMENTS,PATH_CODE)"
                + " VALUES(?,?,?,?,?,?,?)";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, resType.getResType());
            pstmt.setString(i++, resType.getSpecialty());
            pstmt.setString(i++, resType.getResTypeName());
            // An upper type of "0" is stored as SQL NULL typed INTEGER instead of as the string.
            // equalsIgnoreCase is called on the value, so it must not be null. Either branch
            // advances i once, keeping the last three bindings aligned.
            if(!resType.getUpResType().equalsIgnoreCase("0"))
            	pstmt.setString(i++, resType.getUpResType());
            else
            	pstmt.setNull(i++, java.sql.Types.INTEGER);
            pstmt.setString(i++, resType.getResTypeCode());
            pstmt.setString(i++, resType.getComments());
            pstmt.setString(i++, resType.getPathCode());
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        return resType;
    }

    /**
     * 资源类型修改
     * @param resType ResTypeDto
     * @throws SQLException
     */
    public ResTypeDto updateResType(ResTypeDto resType) throws SQLException {
        // Only name, code and comments change; specialty, upper type and PATH_CODE keep the values
        // they were inserted with.
        String sql = "UPDATE PB_RES_TYPE SET RES_TYPE_NAME=?,RES_TYPE_CODE=?,COMMENTS=? WHERE RES_TYPE=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, resType.getResTypeName());
            pstmt.setString(i++, resType.getResTypeCode());
            pstmt.setString(i++, resType.getComments());
            pstmt.setString(i++, resType.getResType());
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
        return resType;
    }

    /**
     * 资源类型删除
     * @param resType PB_RES_TYPE主键
     * @throws SQLException
     */
    public void deleteResType(String resType) throws SQLException {
        // The delete runs without looking at other tables; the four count methods below report how
        // many rows elsewhere still name this type.
        String sql = "DELETE FROM PB_RES_TYPE WHERE RES_TYPE=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, resType);
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
    }

    /**
     * 查找资源是否被产品资源占用
     * @param resType 资源类型
     * @throws SQLException
     */
    public int selectProdCountByResType(String resType) throws SQLException {
        String sql = "SELECT COUNT(*) FROM PM_PRODUCT_RES_TYPE WHERE RES_TYPE=?";
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int num = 0;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, resType);
            rs = pstmt.executeQuery();
            // COUNT(*) with no GROUP BY yields exactly one row, so this branch is taken and num
            // holds the count, which is 0 when no product row names the type.
            if (rs.next()) {
                num = rs.getInt(1);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return num;
    }

    /**
     * 查找资源是否被工序模板占用
     * @param resType 资源类型
     * @throws SQLException
     */
    public int selectTacheCountByResType(String resType) throws SQLException {
        // Same single-row COUNT(*) pattern, run against the process-template resource table; 0
        // means no template row names the type.
        String sql = "SELECT COUNT(*) FROM UOS_TACHE_DEFINE_RES WHERE RES_TYPE=?";
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int num = 0;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, resType);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                num = rs.getInt(1);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return num;
    }

    /**
     * 查找资源是否被挂起工单占用
     * @param resType 资源类型
     * @throws SQLException
     */
    public int selectSuspendOrderCountByResType(String resType) throws SQLException {
        // A non-zero result means at least one suspended-order row still names this resource type.
        String sql = "SELECT COUNT(*) FROM OM_SUSPEND_ORDER_RES WHERE RES_TYPE=?";
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int num = 0;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, resType);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                num = rs.getInt(1);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return num;
    }

    /**
     * 查找资源是否被装置库存占用
     * @param resType 资源类型
     * @throws SQLException
     */
    public int selectPbDeviceInfo(String resType) throws SQLException {
        // Counts PB_DEVICE_INFO rows whose RES_TYPE matches, the same column that insertDeviceInfo
        // and updateDeviceInfo write.
        String sql = "SELECT COUNT(*) FROM PB_DEVICE_INFO WHERE RES_TYPE=?";
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int num = 0;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, resType);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                num = rs.getInt(1);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return num;
    }

    /**
     * 查询所有设有编码的资源（RES_TYPE_CODE IS NOT NULL）
     * @return ResTypeDto数组
     * @throws SQLException
     */
    public ResTypeDto[] queryAllResType() throws SQLException {
        // Only types that have a code are returned, and only RES_TYPE and RES_TYPE_CODE are set on
        // each DTO; specialty, name and path stay unset.
        String sql = "SELECT RES_TYPE,RES_TYPE_CODE FROM PB_RES_TYPE WHERE RES_TYPE_CODE IS NOT NULL";
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        Collection list = new ArrayList();
        ResTypeDto dto = null;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                dto = new ResTypeDto();
                dto.setResType(rs.getString("RES_TYPE"));
                dto.setResTypeCode(rs.getString("RES_TYPE_CODE"));
                list.add(dto);
            }
        } finally {
            cleanUp(con, null, pstmt, rs);
        }
        return (ResTypeDto[])list.toArray(new ResTypeDto[0]);
    }

    /**
     * @see com.welvitor.iom.system.dao.publicmanager.PublicManagerDAO#insertDeviceInfo(com.welvitor.iom.system.dto.DeviceInfoDto)
     */
    public long insertDeviceInfo(DeviceInfoDto deviceInfo) throws SQLException, UOSException {
        // Each optional field is bound as a typed SQL NULL when absent, so a partly filled DTO can
        // still be inserted; the generated key and the timestamp are the two values every insert
        // carries.
        String sql =
            "INSERT INTO PB_DEVICE_INFO(DEV_ID,AREA_ID,EXCH_ID,RES_TYPE,DEV_CODE,DEV_DESC,RM_ID,MODI_DATE) "
                + "VALUES(?,?,?,?,?,?,?,?)";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            // The key is drawn from SequenceGenerator under the table's name before the insert and
            // stored as its decimal string, so DEV_ID holds text such as "1234" while the method
            // returns the number.
            long devId = SequenceGenerator.getSequenceValue("PB_DEVICE_INFO", 9);
            pstmt.setString(i++, String.valueOf(devId));
            // AREA_ID is the only numeric optional field, so its NULL is typed NUMERIC while the
            // text fields use VARCHAR.
            if (deviceInfo.getAreaId() != null) pstmt.setLong(i++, deviceInfo.getAreaId());
            else pstmt.setNull(i++, Types.NUMERIC);
            if (deviceInfo.getExchId() != null) pstmt.setString(i++, deviceInfo.getExchId());
            else pstmt.setNull(i++, Types.VARCHAR);
            if (deviceInfo.getResType() != null) pstmt.setString(i++, deviceInfo.getResType());
            else pstmt.setNull(i++, Types.VARCHAR);
            if (deviceInfo.getDevCode() != null) pstmt.setString(i++, deviceInfo.getDevCode());
            else pstmt.setNull(i++, Types.VARCHAR);
            if (deviceInfo.getDevDesc() != null) pstmt.setString(i++, deviceInfo.getDevDesc());
            else pstmt.setNull(i++, Types.VARCHAR);
            if (deviceInfo.getRmId() != null) pstmt.setString(i++, deviceInfo.getRmId());
            else pstmt.setNull(i++, Types.VARCHAR);
            // MODI_DATE is stamped with the JVM's clock at the moment of insert, converted to a
            // Timestamp by DateUtilities.
            java.util.Date nowTime = new java.util.Date();
            pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(nowTime));
            pstmt.executeUpdate();
            // Returning inside try still runs the finally block, so cleanUp is called before the
            // caller receives devId; if executeUpdate throws, no number is returned.
            return devId;
        } finally {
            cleanUp(con, null, pstmt, null);
        }
    }

    /**
     * @see com.welvitor.iom.system.dao.publicmanager.PublicManagerDAO#deleteDeviceInfo(java.lang.String)
     */
    public void deleteDeviceInfo(String devId) throws SQLException {
        // DEV_ID is matched as text, so the caller passes the decimal string of the number
        // insertDeviceInfo returned, for example String.valueOf(devId).
        String sql = "DELETE FROM PB_DEVICE_INFO WHERE DEV_ID=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, devId);
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
    }

    /**
     * @see com.welvitor.iom.system.dao.publicmanager.PublicManagerDAO#updateDeviceInfo(com.welvitor.iom.system.dto.DeviceInfoDto)
     */
    public void updateDeviceInfo(DeviceInfoDto deviceInfo) throws SQLException {
        // Overwrites code, description and resource type only. Area, exchange, RM_ID and MODI_DATE
        // are left unchanged, so the modification date keeps the insert time.
        String sql = "UPDATE PB_DEVICE_INFO SET DEV_CODE=?,DEV_DESC=?,RES_TYPE=? WHERE DEV_ID=?";
        Connection con = null;
        PreparedStatement pstmt = null;
        int i = 1;
        try {
            con = getConnection();
            pstmt = con.prepareStatement(sql);
            pstmt.setString(i++, deviceInfo.getDevCode());
            pstmt.setString(i++, deviceInfo.getDevDesc());
            pstmt.setString(i++, deviceInfo.getResType());
            pstmt.setString(i++, deviceInfo.getDevId());
            pstmt.executeUpdate();
        } finally {
            cleanUp(con, null, pstmt, null);
        }
    }
}
