/*
 * Reads and writes rows of the WO_TOOL_TYPE table and turns the rows into a nested XML tree.
 * selectToolType reads every row through qryToolType. selectToolTypeXml builds on that list: it
 * starts one top-level item for each row with no parent id, then findChildren walks the list
 * recursively. A shared map from id to element tells each child where to attach. The insert,
 * update and delete methods each open their own connection and release it in a finally block.
 */
package com.welvitor.iom.toolmanage.dao.tooltype;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.toolmanage.dto.ToolTypeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

public class ToolTypeDAOSQLServer extends AbstractDAOImpl implements
		ToolTypeDAO {

	public ToolTypeDAOSQLServer() {}

	public ToolTypeDAOSQLServer(String dataSourceName,
			Boolean transactional, String userName) {
		super(dataSourceName, transactional.booleanValue(), userName);
	}
 
	/**
	 * 得到工具信息目录
	 * 
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public ToolTypeDto[] selectToolType() throws SQLException, DAOSysException {

		// Stays null when the query returns no rows, so callers get null, not an empty array.
		ToolTypeDto[] result = null;
		Collection resultList = new LinkedList();

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection();

			ps = con.prepareStatement(ToolTypeDAOConstant.QUERY_CONDITION);

			rs = ps.executeQuery();
			resultList = qryToolType(rs);

		} finally {
			// Runs even if the query or the row mapping throws, so the connection, statement and
			// result set are always released.
			cleanUp(con, null, ps, rs);
		}

		if (null != resultList && resultList.size() != 0) {
			result = (ToolTypeDto[]) resultList.toArray(new ToolTypeDto[resultList
					.size()]);
		}
		return result;
	}
	
	/**
	 * 得到工具类型的xml string返回
	 * 
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 * @throws XMLDocException
	 */
	public String selectToolTypeXml() throws SQLException, DAOSysException, XMLDocException {

		// Parent Element
		Element parentElement = null;

		// Maps each type id to its XML element; findChildren looks up the parent's element here to
		// attach each child.
		HashMap hm = new HashMap();
		ToolTypeDto[] result = selectToolType();

		Document doc = XMLDom4jUtils.createDocument();
		Element element = doc.addElement(new QName("items"));

		if (null != result) {
			int len = result.length;
			for (int i = 0; i < len; i++) {
				Long ii = result[i].getId();
			
				// k stays null, so the test below keeps only rows whose parent id is null.
				Long k = null ;
				parentElement = null ;
				
				// top-level types have no parent
				if(result[i].getParentToolTypeId()==k){
					parentElement = XMLDom4jUtils.appendChild(element, "item");
					parentElement.addAttribute("typeId", String.valueOf(ii));
					parentElement.addAttribute("toolTypeName", result[i].getToolTypeName());
					// The element must be stored before findChildren runs, because each child is
					// attached by looking up its parent's id.
					hm.put(result[i].getId(), parentElement);
					
					this.findChildren(result[i], result, hm) ;
				}
			}
		}
		return doc.asXML();
	}
	
	/**
	 * Scans the whole array for rows whose parent id equals the given type's id. Each match
	 * becomes an item under the parent's element and is searched for its own children in turn. For
	 * rows 1 (no parent), 2 (parent 1) and 3 (parent 2), the result is item 1 holding item 2,
	 * which holds item 3. A row whose parent id matches no row is never reached, so it does not
	 * appear in the XML.
	 */
	public void findChildren(ToolTypeDto parentToolTypeDto, ToolTypeDto[] selectResult, HashMap hm)
	{
		Element parentElement = null;
		int len = selectResult.length;
		for (int i = 0; i < len; i++) {
			
			parentElement = null ;	
			if(selectResult[i].getParentToolTypeId()!=null){
				// equals compares the Long values; == would compare object identity.
				if(selectResult[i].getParentToolTypeId().equals(parentToolTypeDto.getId())){
					parentElement = XMLDom4jUtils.appendChild( ((Element)hm.get(parentToolTypeDto.getId())), "item");
					parentElement.addAttribute("typeId", String.valueOf(selectResult[i].getId()));
					parentElement.addAttribute("toolTypeName", selectResult[i].getToolTypeName());
					hm.put(selectResult[i].getId(), parentElement);
					
					this.findChildren(selectResult[i], selectResult, hm) ;	
				}
			}
		}
	}

	/**
	 * 转换SQL返回ResultSet为ToolTypeDto组
	 * 
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	private Collection qryToolType(ResultSet rs) throws SQLException {

		// Builds one ToolTypeDto per row, in the order the result set returns them.
		Collection toolTypeCol = new LinkedList();
		ToolTypeDto toolTypeDto = null;

		while (rs.next()) {
			toolTypeDto = new ToolTypeDto();
			
			//这里有个long to Long 的问题
			toolTypeDto.setId(LongUtils.valueOf(rs.getObject("ID")));
			toolTypeDto.setParentToolTypeId(LongUtils.valueOf(rs.getObject("PARENT_TOOL_TYPE_ID")));
			toolTypeDto.setToolTypeName(rs.getString("TOOL_TYPE_NAME"));
			toolTypeDto.setComments(rs.getString("COMMENTS"));

			toolTypeCol.add(toolTypeDto);
		}

		return toolTypeCol;
	}

	/**
	 * 增加工具类型
	 * 
	 * @param value
	 * @return
	 * @throws SQLException
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws UOSException
	 */
	public ToolTypeDto insertToolType(ToolTypeDto value) throws SQLException,
			RequiredException, TooLongException, DAOSysException, UOSException {

		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = this.getConnection();

			ps = con.prepareStatement(ToolTypeDAOConstant.INSERT_TOOLTYPE_SQL);
			// Parameter index, raised after each bind so the order matches INSERT_TOOLTYPE_SQL.
			int i = 1;
			// The new id comes from the sequence and is set on value once the row is inserted.
			long newId = SequenceGenerator.getSequenceValue(
					"WO_TOOL_TYPE", 3);
			// The id is taken before the insert runs, so a failed insert still uses up one
			// sequence value.
			ps.setLong(i++, newId);
			// A null parent is bound as a typed SQL NULL, which gives a top-level type.
			if (value.getParentToolTypeId() != null)
				ps.setLong(i++, value.getParentToolTypeId());
			else
				ps.setNull(i++, Types.NUMERIC);
			ps.setString(i++, value.getToolTypeName());
			ps.setString(i++, value.getComments());

			ps.executeUpdate();
			// Only reached if executeUpdate succeeds; on failure value keeps its old id.
			value.setId(Long.valueOf(newId));

		} finally {
			cleanUp(con, null, ps, null);
		}

		return value;
	}

	/**
	 * 更新工具类型
	 * 
	 * @param value
	 * @return
	 * @throws SQLException
	 * @throws TooLongException
	 * @throws RequiredException
	 */
	public ToolTypeDto updateToolType(ToolTypeDto value) throws SQLException,
			RequiredException, TooLongException {

		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = getConnection();

			ps = con.prepareStatement(ToolTypeDAOConstant.UPDATE_TOOLTYPE_SQL);
			int i = 1;
			ps.setString(i++, value.getToolTypeName());
			ps.setString(i++, value.getComments());
			// value.getId() is unboxed here, so a null id throws NullPointerException before any
			// update. Only the name and comments change; the parent id is left as it is.
			ps.setLong(i++, value.getId());

			ps.executeUpdate();

		} finally {
			cleanUp(con, null, ps, null);
		}

		return value;
	}

	/**
	 * 删除工具类型
	 * 
	 * @param toolTypeId
	 * @return
	 * @throws SQLException
	 */
	public int deleteToolType(Long toolTypeId) throws SQLException {

		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = getConnection();

			ps = con.prepareStatement(ToolTypeDAOConstant.DELETE_TOOLTYPE_SQL);
			int i = 1;
			// A null toolTypeId fails when unboxed, before the statement runs.
			ps.setLong(i++, toolTypeId);

			// Returns the number of rows deleted, 0 if no row has that id; the finally block still
			// releases the statement and connection after the count is taken.
			return ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}
}
