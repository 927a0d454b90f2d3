/*
 * Reads and writes product characteristic definitions, their selectable values, and the rows
 * linking a product ID to a characteristic, all through plain JDBC statements. Every method gets
 * its own connection from the inherited getConnection, runs one statement or one batch, and passes
 * the connection, statement and any result set to cleanUp in a finally block, so no state is kept
 * between calls. Query results are copied row by row into DTOs and returned as arrays or lists,
 * which are empty rather than null when nothing matches. Relation rows in PM_PROD_CHRC_REL hold a
 * product ID, a characteristic ID, a nullable SEQ and a value, and the insert methods write one
 * row per sequence, or one row with a null SEQ when no sequence is given.
 */
package com.welvitor.iom.product.dao.prodcharacter;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.product.dto.ProdChrcRelDto;
import com.welvitor.iom.product.dto.ProductCharacterDto;
import com.welvitor.iom.product.dto.ProductCharacterValueDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared implementation for the database-specific subclasses, none of which adds SQL of its own.
 */
public class ProdCharacterDAOImpl extends AbstractDAOImpl
  implements ProdCharacterDAO
{
  public ProdCharacterDAOImpl()
  {
  }

  /**
   * Hands both arguments to the base class unchanged.
   */
  public ProdCharacterDAOImpl(String dataSourceName, boolean transactional)
  {
    super(dataSourceName, transactional);
  }

  /**
   * Returns every characteristic when Id is null, otherwise only the one with that ID, each joined
   * with its input type and data type names; the left joins keep characteristics whose type IDs
   * have no match, leaving those two names null.
   */
  public ProductCharacterDto[] selectProdCharacter(Long Id)
    throws SQLException
  {
    String sql = "SELECT PC.*,CIT.NAME INPUT_TYPE_NAME,CDT.NAME DATA_TYPE_NAME FROM PM_PRODUCT_CHARACTER PC LEFT JOIN PM_CHARACTER_INPUT_TYPE CIT ON PC.INPUT_TYPE_ID=CIT.ID LEFT JOIN PM_CHARACTER_DATA_TYPE CDT ON PC.DATA_TYPE_ID=CDT.ID";
    if (Id != null) {
      // The ID is appended as a numeric literal from longValue, so an Id of 42 gives " WHERE
      // PC.ID=42".
      sql = sql + " WHERE PC.ID=" + Id.longValue();
    }
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ArrayList list = null;
    ProductCharacterDto[] result = null;
    list = new ArrayList();
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      rs = ps.executeQuery();

      while (rs.next()) {
        ProductCharacterDto dto = new ProductCharacterDto();
        // ID is read with getLong, so a null column would become 0; the input and data type IDs
        // are read as strings.
        dto.setId(new Long(rs.getLong("ID")));
        dto.setName(rs.getString("NAME"));
        dto.setCode(rs.getString("CODE"));
        dto.setInputTypeId(rs.getString("INPUT_TYPE_ID"));
        dto.setDataTypeId(rs.getString("DATA_TYPE_ID"));
        dto.setDefaultValue(rs.getString("DEFAULT_VALUE"));
        dto.setIsnull(rs.getString("ISNULL"));
        dto.setMask(rs.getString("MASK"));
        dto.setComments(rs.getString("COMMENTS"));
        dto.setCrmProdAttrId(rs.getString("CRM_PROD_ATTR_ID"));
        dto.setInputTypeName(rs.getString("INPUT_TYPE_NAME"));
        dto.setDataTypeName(rs.getString("DATA_TYPE_NAME"));
        list.add(dto);
      }
    } finally {
      // cleanUp runs whether or not the query throws, so the connection is released on both paths.
      cleanUp(conn, null, ps, rs);
    }

    // An empty result gives a zero-length array, never null.
    result = (ProductCharacterDto[])list.toArray(new ProductCharacterDto[list.size()]);

    return result;
  }

  /**
   * Lists the values of one characteristic: the ID column of PM_PRODUCT_CHARACTER_VALUE is matched
   * against id, so each row is one selectable value with its own SEQ, name and value.
   */
  public ProductCharacterValueDto[] selectProdCharacterValue(Long id)
    throws SQLException
  {
    String sql = "SELECT ID,NAME,SEQ,VALUE FROM PM_PRODUCT_CHARACTER_VALUE WHERE ID=?";
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int i = 1;
    ArrayList list = null;
    ProductCharacterValueDto[] result = null;
    list = new ArrayList();
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      // id must not be null, since longValue would throw NullPointerException; the finally block
      // still releases the connection already obtained.
      ps.setLong(i++, id.longValue());
      rs = ps.executeQuery();

      while (rs.next()) {
        ProductCharacterValueDto dto = new ProductCharacterValueDto();
        dto.setId(new Long(rs.getLong("ID")));
        dto.setName(rs.getString("NAME"));
        // SEQ is read with getLong, so a null SEQ arrives as 0.
        dto.setSeq(new Long(rs.getLong("SEQ")));
        dto.setValue(rs.getString("VALUE"));
        list.add(dto);
      }
    } finally {
      cleanUp(conn, null, ps, rs);
    }

    result = (ProductCharacterValueDto[])list.toArray(new ProductCharacterValueDto[list.size()]);

    return result;
  }

  /**
   * Returns the relation rows of a characteristic; DISTINCT over ID, CHRC_ID and VALUE folds rows
   * that differ only in SEQ, so a product linked under three sequences with one value comes back
   * once.
   */
  public ProdChrcRelDto[] selectRelByCharId(Long chrcId)
    throws SQLException
  {
    String sql = "SELECT DISTINCT ID,CHRC_ID,VALUE FROM PM_PROD_CHRC_REL WHERE CHRC_ID=?";
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int i = 1;
    ArrayList list = null;
    ProdChrcRelDto[] result = null;
    list = new ArrayList();
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setLong(i++, chrcId.longValue());
      rs = ps.executeQuery();

      while (rs.next()) {
        ProdChrcRelDto dto = new ProdChrcRelDto();
        dto.setId(new Long(rs.getLong("ID")));
        dto.setChrcId(new Long(rs.getLong("CHRC_ID")));
        dto.setValue(rs.getString("VALUE"));
        list.add(dto);
      }
    } finally {
      cleanUp(conn, null, ps, rs);
    }
    result = (ProdChrcRelDto[])list.toArray(new ProdChrcRelDto[list.size()]);
    return result;
  }

  public List selectChrcIdsByProdId(Long id)
    throws SQLException
  {
    // Here ID is the product ID, unlike in PM_PRODUCT_CHARACTER_VALUE, where the ID column holds
    // the characteristic.
    String sql = "SELECT DISTINCT CHRC_ID FROM PM_PROD_CHRC_REL WHERE ID=?";
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int i = 1;
    ArrayList list = null;
    list = new ArrayList();
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setLong(i++, id.longValue());
      rs = ps.executeQuery();

      while (rs.next()) {
        // One Long per distinct CHRC_ID; the list is empty, not null, when the product has no
        // links.
        list.add(new Long(rs.getLong("CHRC_ID")));
      }
    } finally {
      cleanUp(conn, null, ps, rs);
    }
    return list;
  }

  /**
   * Returns the SEQ numbers stored for a characteristic in PM_PRODUCT_CHARACTER_VALUE, in whatever
   * order the database yields, as the query has no ORDER BY.
   */
  public Long[] selectSeqsByChrcId(Long chrcId)
    throws SQLException
  {
    String sql = "SELECT SEQ FROM PM_PRODUCT_CHARACTER_VALUE WHERE ID=?";
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int i = 1;
    ArrayList list = null;
    list = new ArrayList();
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setLong(i++, chrcId.longValue());
      rs = ps.executeQuery();

      while (rs.next()) {
        list.add(new Long(rs.getLong("SEQ")));
      }
    } finally {
      cleanUp(conn, null, ps, rs);
    }
    return (Long[])list.toArray(new Long[list.size()]);
  }

  /**
   * Reports whether any relation row exists for chrcId whose SEQ is one of the comma-separated
   * numbers in seqsStr.
   */
  public boolean selectProdChrcRelBySeq(Long chrcId, String seqsStr)
    throws SQLException
  {
    // For "3, 5" the split gives two entries, so the SQL ends in SEQ IN (?,?); an empty string
    // still yields one empty entry, which Long.parseLong later rejects with NumberFormatException.
    String[] seqs = seqsStr.split(",");
    StringBuffer placeholders = new StringBuffer();
    for (int k = 0; k < seqs.length; ++k) {
      if (k > 0)
        placeholders.append(",");
      placeholders.append("?");
    }
    String sql = "SELECT CHRC_ID FROM PM_PROD_CHRC_REL WHERE CHRC_ID=? AND SEQ IN (" + placeholders.toString() + ")";
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int i = 1;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      // A null chrcId is bound as SQL NULL, and CHRC_ID=NULL matches no row under SQL comparison,
      // so the method then returns false.
      if (chrcId != null)
        ps.setLong(i++, chrcId.longValue());
      else
        ps.setNull(i++, Types.NUMERIC);
      for (int k = 0; k < seqs.length; ++k) {
        // Each entry is trimmed before parsing, so spaces around the commas are accepted;
        // parameter i starts at 2 here because index 1 holds the characteristic ID.
        ps.setLong(i++, Long.parseLong(seqs[k].trim()));
      }
      rs = ps.executeQuery();
      // Only whether a first row exists matters; returning from inside try still runs cleanUp.
      if (!rs.next())
        return false;
    }
    finally {
      cleanUp(conn, null, ps, rs);
    }
    return true;
  }

  /**
   * Links product id to characteristic chrcId with value charVal: one row per element of values,
   * each taking that element's SEQ, or a single row with a null SEQ when values is null.
   */
  public void insertProdCharRel(Long id, Long chrcId, ProductCharacterValueDto[] values, String charVal)
    throws SQLException
  {
    String sql = "INSERT INTO PM_PROD_CHRC_REL(ID,SEQ,CHRC_ID,VALUE)         VALUES(?,?,?,?)";

    Connection conn = null;
    PreparedStatement ps = null;

    try
    {
      conn = getConnection();

      ps = conn.prepareStatement(sql);
      // A zero-length array takes this branch and adds nothing to the batch, so no row is written.
      if (values != null)
      {
        for (int j = 0; j < values.length; ++j)
        {
          // All four parameters are bound again on each pass because addBatch records the current
          // bindings; only SEQ changes between passes.
          ps.setLong(1, id.longValue());
          ps.setLong(2, values[j].getSeq().longValue());
          ps.setLong(3, chrcId.longValue());
          ps.setString(4, charVal);
          ps.addBatch();
        }
        ps.executeBatch();
      }
      else
      {
        ps.setLong(1, id.longValue());
        ps.setNull(2, Types.NUMERIC);
        ps.setLong(3, chrcId.longValue());
        ps.setString(4, charVal);

        ps.executeUpdate();
      }
    }
    finally {
      cleanUp(conn, null, ps, null);
    }
  }

  /**
   * Inserts the relation rows of product id from several DTOs in one batch: DTOs whose getSeqs
   * give {1,2} and {} produce three rows, the last with a null SEQ.
   */
  public void insertProdCharRels(Long id, ProdChrcRelDto[] relDtos)
    throws SQLException
  {
    String sql = "INSERT INTO PM_PROD_CHRC_REL(ID,SEQ,CHRC_ID,VALUE)         VALUES(?,?,?,?)";

    Connection conn = null;
    PreparedStatement ps = null;

    try
    {
      conn = getConnection();

      ps = conn.prepareStatement(sql);

      Long[] seqs = (Long[])null;
      Long chrcId = (Long)null;
      String value = (String)null;

      for (int j = 0; j < relDtos.length; ++j)
      {
        chrcId = relDtos[j].getChrcId();
        value = relDtos[j].getValue();

        // getSeqs must not return null here, since its length is read directly.
        if (relDtos[j].getSeqs().length != 0)
        {
          seqs = relDtos[j].getSeqs();
          for (int k = 0; k < seqs.length; ++k)
          {
            ps.setLong(1, id.longValue());
            ps.setLong(2, seqs[k].longValue());
            ps.setLong(3, chrcId.longValue());
            ps.setString(4, value);
            ps.addBatch();
          }
        }
        else {
          ps.setLong(1, id.longValue());
          ps.setNull(2, Types.NUMERIC);
          ps.setLong(3, chrcId.longValue());
          ps.setString(4, value);
          ps.addBatch();
        }
      }
      // The batch runs once after the loop, so an empty relDtos array writes nothing.
      ps.executeBatch();
    }
    finally {
      cleanUp(conn, null, ps, null);
    }
  }

  /**
   * Inserts one row per DTO for product id, using each DTO's single getSeq value rather than a
   * sequence array; the DTO's own ID is not used, the id argument fills that column.
   */
  public void insertProdCharRelDtos(Long id, ProdChrcRelDto[] relDtos)
    throws SQLException
  {
    String sql = "INSERT INTO PM_PROD_CHRC_REL(ID,SEQ,CHRC_ID,VALUE)         VALUES(?,?,?,?)";

    Connection conn = null;
    PreparedStatement ps = null;

    try
    {
      conn = getConnection();

      ps = conn.prepareStatement(sql);

      for (int j = 0; j < relDtos.length; ++j)
      {
        ps.setLong(1, id.longValue());
        if (relDtos[j].getSeq() != null)
          ps.setLong(2, relDtos[j].getSeq().longValue());
        else {
          ps.setNull(2, Types.NUMERIC);
        }
        // getChrcId must be non-null, since longValue is called on it directly.
        ps.setLong(3, relDtos[j].getChrcId().longValue());
        ps.setString(4, relDtos[j].getValue());
        ps.addBatch();
      }

      ps.executeBatch();
    }
    finally
    {
      cleanUp(conn, null, ps, null);
    }
  }

  /**
   * Inserts a single relation row from the DTO, binding SQL NULL for any null ID, SEQ or CHRC_ID.
   */
  public void insertProdCharacterRel(ProdChrcRelDto relDto)
    throws SQLException, RequiredException, TooLongException
  {
    String sql = "INSERT INTO PM_PROD_CHRC_REL(ID,SEQ,CHRC_ID,VALUE) VALUES(?,?,?,?)";

    Connection conn = null;
    PreparedStatement ps = null;
    int i = 1;
    try
    {
      conn = getConnection();
      ps = conn.prepareStatement(sql);

      // i advances by one in both branches, so the bound positions stay aligned with ID, SEQ,
      // CHRC_ID and VALUE.
      if (relDto.getId() != null)
        ps.setLong(i++, relDto.getId().longValue());
      else
        ps.setNull(i++, Types.NUMERIC);
      if (relDto.getSeq() != null)
        ps.setLong(i++, relDto.getSeq().longValue());
      else
        ps.setNull(i++, Types.NUMERIC);
      if (relDto.getChrcId() != null)
        ps.setLong(i++, relDto.getChrcId().longValue());
      else {
        ps.setNull(i++, Types.NUMERIC);
      }
      ps.setString(i++, relDto.getValue());

      ps.executeUpdate();
    }
    finally {
      cleanUp(conn, null, ps, null);
    }
  }

  /**
   * Inserts one characteristic; only ID gets explicit null handling, the other nine columns are
   * bound as strings in the column order of the INSERT.
   */
  public void insertProdCharacter(ProductCharacterDto dto)
    throws SQLException, RequiredException, TooLongException
  {
    String sql = "INSERT INTO PM_PRODUCT_CHARACTER(ID,INPUT_TYPE_ID,DATA_TYPE_ID,NAME,CODE,DEFAULT_VALUE,ISNULL,MASK,COMMENTS,CRM_PROD_ATTR_ID)         VALUES(?,?,?,?,?,?,?,?,?,?)";

    Connection conn = null;
    PreparedStatement ps = null;
    int i = 1;
    try
    {
      conn = getConnection();
      ps = conn.prepareStatement(sql);

      if (dto.getId() != null)
        ps.setLong(i++, dto.getId().longValue());
      else
        ps.setNull(i++, Types.NUMERIC);
      ps.setString(i++, dto.getInputTypeId());
      ps.setString(i++, dto.getDataTypeId());
      ps.setString(i++, dto.getName());
      ps.setString(i++, dto.getCode());
      ps.setString(i++, dto.getDefaultValue());
      ps.setString(i++, dto.getIsnull());
      ps.setString(i++, dto.getMask());
      ps.setString(i++, dto.getComments());
      ps.setString(i++, dto.getCrmProdAttrId());

      ps.executeUpdate();
    }
    finally
    {
      cleanUp(conn, null, ps, null);
    }
  }

  /**
   * Batch-inserts characteristic values; each element needs non-null ID and SEQ because longValue
   * is called on both, and the batch is sent once after the loop.
   */
  public void insertProdCharacterValue(ProductCharacterValueDto[] dto)
    throws SQLException
  {
    String sql = "INSERT INTO PM_PRODUCT_CHARACTER_VALUE(ID,SEQ,NAME,VALUE) VALUES(?,?,?,?)";
    Connection con = null;
    PreparedStatement ppstmt = null;
    try
    {
      con = getConnection();
      ppstmt = con.prepareStatement(sql);

      for (int i = 0; i < dto.length; ++i)
      {
        ppstmt.setLong(1, dto[i].getId().longValue());
        ppstmt.setLong(2, dto[i].getSeq().longValue());
        ppstmt.setString(3, dto[i].getName());
        ppstmt.setString(4, dto[i].getValue());

        ppstmt.addBatch();
      }
      ppstmt.executeBatch();
    }
    finally
    {
      cleanUp(con, null, ppstmt, null);
    }
  }

  /**
   * Sets VALUE on every relation row matching both product id and chrcId, across all their SEQ
   * values, and returns the update count, 0 when none match.
   */
  public int updateProdValue(Long id, Long chrcId, String newVal)
    throws SQLException
  {
    String sql = "UPDATE PM_PROD_CHRC_REL SET VALUE=? WHERE ID=? AND CHRC_ID=?";

    Connection conn = null;
    PreparedStatement ps = null;
    int result = 0;

    int i = 1;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setString(i++, newVal);
      ps.setLong(i++, id.longValue());
      ps.setLong(i++, chrcId.longValue());

      result = ps.executeUpdate();
    }
    finally {
      cleanUp(conn, null, ps, null);
    }

    return result;
  }

  /**
   * Finds rows by SEQ and CHRC_ID and rewrites both VALUE and the product ID; a null SEQ binds
   * SEQ=NULL, which matches no row under SQL comparison, so the count is then 0.
   */
  public int updateProdChrcRel(ProdChrcRelDto dto)
    throws SQLException
  {
    String sql = "UPDATE PM_PROD_CHRC_REL SET VALUE=?,ID=? WHERE SEQ=? AND CHRC_ID=?";
    Connection conn = null;
    PreparedStatement ps = null;
    int result = 0;

    int i = 1;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setString(i++, dto.getValue());
      ps.setLong(i++, dto.getId().longValue());
      if (dto.getSeq() != null)
        ps.setLong(i++, dto.getSeq().longValue());
      else
        ps.setNull(i++, Types.NUMERIC);
      ps.setLong(i++, dto.getChrcId().longValue());

      result = ps.executeUpdate();
    }
    finally {
      cleanUp(conn, null, ps, null);
    }

    return result;
  }

  /**
   * Writes new rows: each DTO is inserted once per entry of the shared seqs array, or once with a
   * null SEQ when seqs is null, so two DTOs and seqs {1,2} give four rows.
   */
  public void updateProdCharRel(ProdChrcRelDto[] relDtos, Long[] seqs)
    throws SQLException, RequiredException, SQLException
  {
    String sql = "INSERT INTO PM_PROD_CHRC_REL(ID,SEQ,CHRC_ID,VALUE)         VALUES(?,?,?,?)";

    Connection conn = null;
    PreparedStatement ps = null;
    try
    {
      conn = getConnection();

      ps = conn.prepareStatement(sql);

      for (int i = 0; i < relDtos.length; ++i)
      {
        if (seqs != null)
        {
          for (int j = 0; j < seqs.length; ++j)
          {
            ps.setLong(1, relDtos[i].getId().longValue());
            ps.setLong(2, seqs[j].longValue());
            ps.setLong(3, relDtos[i].getChrcId().longValue());
            ps.setString(4, relDtos[i].getValue());

            ps.addBatch();
          }

        }
        else
        {
          ps.setLong(1, relDtos[i].getId().longValue());
          ps.setNull(2, Types.NUMERIC);
          ps.setLong(3, relDtos[i].getChrcId().longValue());
          ps.setString(4, relDtos[i].getValue());
          ps.addBatch();
        }

        // The batch is executed inside the outer loop, once per DTO, so each DTO's rows are sent
        // before the next DTO is bound.
        ps.executeBatch();
      }
    }
    finally
    {
      cleanUp(conn, null, ps, null);
    }
  }

  /**
   * Rewrites all nine data columns of the characteristic with the DTO's ID; getId must be non-null
   * and is bound last to fill the WHERE placeholder; returns the number of rows changed.
   */
  public int updateProdCharacter(ProductCharacterDto dto)
    throws SQLException
  {
    String sql = "UPDATE PM_PRODUCT_CHARACTER SET INPUT_TYPE_ID=?,DATA_TYPE_ID=?,NAME=?,CODE=?, DEFAULT_VALUE=?,ISNULL=?,MASK=?,COMMENTS=?,CRM_PROD_ATTR_ID=? WHERE ID=?";

    Connection conn = null;
    PreparedStatement ps = null;
    int result = 0;

    int i = 1;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setString(i++, dto.getInputTypeId());
      ps.setString(i++, dto.getDataTypeId());
      ps.setString(i++, dto.getName());
      ps.setString(i++, dto.getCode());
      ps.setString(i++, dto.getDefaultValue());
      ps.setString(i++, dto.getIsnull());
      ps.setString(i++, dto.getMask());
      ps.setString(i++, dto.getComments());
      ps.setString(i++, dto.getCrmProdAttrId());
      ps.setLong(i++, dto.getId().longValue());

      result = ps.executeUpdate();
    }
    finally {
      cleanUp(conn, null, ps, null);
    }

    return result;
  }

  /**
   * Removes every relation row of product id for chrcId, whatever its SEQ.
   */
  public void deleteProdCharRel(Long id, Long chrcId)
    throws SQLException
  {
    String sql = "DELETE FROM PM_PROD_CHRC_REL WHERE ID=? AND CHRC_ID=?";
    Connection conn = null;
    PreparedStatement ps = null;

    int i = 1;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setLong(i++, id.longValue());
      ps.setLong(i++, chrcId.longValue());

      ps.executeUpdate();
    }
    finally {
      cleanUp(conn, null, ps, null);
    }
  }

  /**
   * Removes the characteristic's relation rows for all products at once.
   */
  public void deleteProdCharRelByCharId(Long chrcId)
    throws SQLException
  {
    String sql = "DELETE FROM PM_PROD_CHRC_REL WHERE CHRC_ID=?";
    Connection conn = null;
    PreparedStatement ps = null;

    int i = 1;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setLong(i++, chrcId.longValue());

      ps.executeUpdate();
    }
    finally {
      cleanUp(conn, null, ps, null);
    }
  }

  /**
   * Deletes only the characteristic row; its relation and value rows are removed by
   * deleteProdCharRelByCharId and deleteProdCharacterValue.
   */
  public void deleteProdCharacter(Long id)
    throws SQLException
  {
    String sql = "DELETE FROM PM_PRODUCT_CHARACTER WHERE ID=?";
    Connection conn = null;
    PreparedStatement ps = null;
    int i = 1;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setLong(i++, id.longValue());

      ps.executeUpdate();
    }
    finally {
      cleanUp(conn, null, ps, null);
    }
  }

  /**
   * Removes all values of a characteristic, the ID column being matched the same way as in
   * selectProdCharacterValue.
   */
  public void deleteProdCharacterValue(Long id)
    throws SQLException
  {
    String sql = "DELETE FROM PM_PRODUCT_CHARACTER_VALUE WHERE ID=?";
    Connection conn = null;
    PreparedStatement ps = null;

    int i = 1;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setLong(i++, id.longValue());

      ps.executeUpdate();
    }
    finally {
      cleanUp(conn, null, ps, null);
    }
  }

  /**
   * Looks up the characteristic ID stored against an external attribute ID; returns null when no
   * row matches and the first row's ID when several do.
   */
  public Long selectProductCharactorByCrmId(String crmId)
    throws SQLException
  {
    String sql = "SELECT ID FROM PM_PRODUCT_CHARACTER WHERE CRM_PROD_ATTR_ID=?";
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;

    int i = 1;
    Long result = null;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setString(i++, crmId);
      rs = ps.executeQuery();

      if (rs.next()) {
        result = new Long(rs.getLong("ID"));
      }
    }
    finally {
      cleanUp(conn, null, ps, rs);
    }

    return result;
  }

  /**
   * Matches on CRM_PROD_ATTR_ID instead of ID, so the nine bound values are the eight data columns
   * followed by that key, which itself stays unchanged; returns the number of rows changed.
   */
  public int updateProdCharacterByCrmId(ProductCharacterDto dto) throws SQLException
  {
    String sql = "UPDATE PM_PRODUCT_CHARACTER SET INPUT_TYPE_ID=?,DATA_TYPE_ID=?,NAME=?,CODE=?, DEFAULT_VALUE=?,ISNULL=?,MASK=?,COMMENTS=? WHERE CRM_PROD_ATTR_ID=?";

    Connection conn = null;
    PreparedStatement ps = null;
    int result = 0;

    int i = 1;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setString(i++, dto.getInputTypeId());
      ps.setString(i++, dto.getDataTypeId());
      ps.setString(i++, dto.getName());
      ps.setString(i++, dto.getCode());
      ps.setString(i++, dto.getDefaultValue());
      ps.setString(i++, dto.getIsnull());
      ps.setString(i++, dto.getMask());
      ps.setString(i++, dto.getComments());
      ps.setString(i++, dto.getCrmProdAttrId());

      result = ps.executeUpdate();
    }
    finally {
      cleanUp(conn, null, ps, null);
    }

    return result;
  }

  /**
   * Checks whether either order-attribute table refers to the characteristic, returning its ID as
   * a string, or null when neither does; the same ID fills both placeholders.
   */
  public String selectProdAttrByCharId(Long characterId) throws SQLException
  {
    String sql = "SELECT CHARACTER_ID FROM OM_INDEP_PROD_ORDER_ATTR WHERE CHARACTER_ID=?UNION SELECT CHARACTER_ID FROM OM_DEPEND_PROD_ORDER_ATTR WHERE CHARACTER_ID=?";
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String charId = null;
    int i = 1;
    try {
      conn = getConnection();
      ps = conn.prepareStatement(sql);
      ps.setLong(i++, characterId.longValue());
      ps.setLong(i++, characterId.longValue());

      rs = ps.executeQuery();
      if (rs.next()) {
        charId = rs.getString(1);
      }
    }
    finally {
      cleanUp(conn, null, ps, rs);
    }

    return charId;
  }
}
