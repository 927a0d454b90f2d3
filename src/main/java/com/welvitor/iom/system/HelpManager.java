/*
 * Serves the online help feature. Thin wrappers pass IDs and names to HelpManageDAO and turn
 * SQLException into SystemException. queryHelpIndex writes one item per top-level module returned
 * by ModuleDAO and nests inside it the fragment queryMenuByModule builds from the getMenus map,
 * which is keyed by module ID as a string. Every name passes through escapeXml, because the XML is
 * built by string concatenation with single-quoted attributes.
 */
package com.welvitor.iom.system;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.funcmanager.dao.module.ModuleDAO;
import com.welvitor.iom.funcmanager.dao.module.ModuleDAOFactory;
import com.welvitor.iom.funcmanager.dto.MenuDto;
import com.welvitor.iom.funcmanager.dto.ModuleDto;
import com.welvitor.iom.system.dao.helpmanager.HelpManageDAO;
import com.welvitor.iom.system.dao.helpmanager.HelpManageDAOFactory;
import com.welvitor.iom.system.dto.HelpDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 联机帮助处理类
   */
public class HelpManager
{
	public final static Logger logger=Logger.getLogger(HelpManager.class);

	/**
	 * 根据帮助ID查询联机帮助内容
	 * 
	 * @param	String id	帮助主键ID
	 * @return	String helpContent 帮助文件内容
	 *
	 * @throws UOSException
	 */
	public String queryHelpById(String id) throws UOSException
	{
		String helpContent = "None";

		HelpManageDAO dao = HelpManageDAOFactory.getDAO();
		try
		{
			// Long.parseLong throws NumberFormatException for a non-numeric id, and that exception
			// is not wrapped.
			helpContent = dao.queryHelpById(Long.parseLong(id));
		}
		catch (SQLException ex)
		{
			throw new SystemException(ex);
		}
		return helpContent;
	}

	/**
	 * 保存帮助信息
	 *
	 * @param	long helpId	帮助ID
	 * @param	String helpContent	帮助文件内容
	 *
	 * @throws UOSException
	 */
	public void saveHelp(long helpId, String helpContent) throws UOSException
	{
		HelpManageDAO dao = HelpManageDAOFactory.getDAO();
		try
		{
			// String.getBytes uses the JVM's default charset, so the stored bytes depend on the
			// platform encoding.
			dao.saveHelp(helpId, helpContent.getBytes());
		}
		catch (SQLException ex)
		{
			throw new SystemException(ex);
		}
	}

	/**
	 * 查询一级模块
	 *
	 * @return	HelpDto[]	帮助列表数组
	 *
	 * @throws UOSException
	 */
	public HelpDto[] queryTopModule() throws UOSException
	{
		HelpDto[] list = null;
		HelpManageDAO dao = HelpManageDAOFactory.getDAO();
		try
		{
			list = dao.queryTopModule();
		}
		catch (SQLException ex)
		{
			throw new SystemException(ex);
		}
		return list;
	}

	/**
	 * 查询二级模块
	 *
	 * @param	String moduleId	模块ID
	 * @return	HelpDto[]	模块列表数组
	 *
	 * @throws UOSException
	 */

	public HelpDto[] querySubModuleById(String moduleId)
			throws UOSException
	{
		HelpDto[] list = null;
		HelpManageDAO dao = HelpManageDAOFactory.getDAO();
		try
		{
			list = dao.querySubModuleByModuleId(Long.parseLong(moduleId));
		}
		catch (SQLException ex)
		{
			throw new SystemException(ex);
		}
		return list;
	}

	/**
	 * 根据模块名称查询出相应的帮助信息
	 *
	 * @param	String moduleName	模块名称
	 * @return	HelpDto[]	模块列表数组
	 *
	 * @throws UOSException
	 */
	public HelpDto[] queryModuleByName(String moduleName)
			throws UOSException
	{
		HelpDto[] list = null;
		HelpManageDAO dao = HelpManageDAOFactory.getDAO();
		try
		{
			list = dao.queryModuleByName(moduleName);
		}
		catch (SQLException ex)
		{
			throw new SystemException(ex);
		}
		return list;
	}

	/**
	 * Builds an <items> document with one element per top-level module the staff member can see,
	 * each holding its menu subtree. Names are XML-escaped before they are appended.
	 */
	public String queryHelpIndex(int staffId, Long orgId,
			Long postId) throws SystemException, UOSException
	{
		ModuleDAO mDao = ModuleDAOFactory.getDAO();
		StringBuffer xmlbuf = new StringBuffer();

		xmlbuf.append("<items>");

		// The top modules come from the staff, org and post given. Each module's ID then triggers
		// one more getMenus call through queryMenuByModule.
		ArrayList list = mDao.selectTopModulesByStaff(staffId, orgId,
				postId, -1);
		ModuleDto[] dtos = (ModuleDto[]) list.toArray(new ModuleDto[0]);

		for (int i = 0; i < dtos.length; i++)
		{
			xmlbuf.append("<item id='").append(dtos[i].getId()).append("' name='")
					.append(escapeXml(dtos[i].getName())).append("'>");
			xmlbuf.append(queryMenuByModule(staffId, orgId, postId,
					dtos[i].getId().longValue()));
			xmlbuf.append("</item>");
		}

		xmlbuf.append("</items>");
		return xmlbuf.toString();
	}

	/**
	 * Returns an unwrapped fragment of item elements, or an empty string when the map has no
	 * non-empty list under moduleId. Nesting stops at three levels: for module 4 holding module 9,
	 * which holds module 12, the items of 12 emitted are only its MenuDto entries, and any module
	 * inside 12 is not written.
	 */
	public String queryMenuByModule(int staffId, Long orgId,
			Long postId, long moduleId) throws UOSException
	{
		HashMap modMap = ModuleDAOFactory.getDAO().getMenus(staffId, orgId,
				postId, moduleId);

		StringBuffer xmlbuf = new StringBuffer();

		ArrayList arrModList = (ArrayList) modMap.get(String.valueOf(moduleId));
		if (arrModList == null || arrModList.size() == 0)
		{
			return xmlbuf.toString();
		}

		for (int i = 0; i < arrModList.size(); i++)
		{
			if (arrModList.get(i) instanceof ModuleDto)
			{
				ModuleDto dto = (ModuleDto) arrModList.get(i);
				xmlbuf.append("<item id='").append(dto.getId()).append("' name='")
						.append(escapeXml(dto.getName())).append("'>");

				ArrayList subList = (ArrayList) modMap.get(String.valueOf(dto
						.getId()));

				if (subList != null && subList.size() > 0)
				{
					for (int m = 0; m < subList.size(); m++)
					{
						if (subList.get(m) instanceof MenuDto)
						{
							MenuDto menuDto = (MenuDto) subList.get(m);
							xmlbuf.append("<item id='").append(menuDto.getId())
									.append("' name='").append(escapeXml(menuDto.getName())).append(
											"'></item>");
						}
						else if (subList.get(m) instanceof ModuleDto)
						{
							ModuleDto moduleDto = (ModuleDto) subList.get(m);
							xmlbuf.append("<item id='").append(moduleDto.getId())
									.append("' name='").append(escapeXml(moduleDto.getName())).append(
											"'>");

							ArrayList childList = (ArrayList) modMap.get(String.valueOf(moduleDto
									.getId()));
							int menuSize = 0;
							// A sub-module with no map entry has no menus to emit.
							for (int n = 0; childList != null && n < childList.size(); n++)
							{
								if (childList.get(n) instanceof MenuDto)
								{
									MenuDto childMenuDto = (MenuDto) childList.get(n);
									xmlbuf.append("<item id='").append(childMenuDto.getId())
											.append("' name='").append(escapeXml(childMenuDto.getName()))
											.append("'></item>");
								}
							}
							xmlbuf.append("</item>");
						}

					}
				}

				xmlbuf.append("</item>");

			}
			// The ModuleDto and MenuDto checks are separate, so entries of any other type are
			// skipped. Defaulting showModel to "0" changes the DTO held in the map but does not
			// appear in the XML.
			if (arrModList.get(i) instanceof MenuDto)
			{
				MenuDto dto = (MenuDto) arrModList.get(i);
				if (dto.getShowModel() == null)
				{
					dto.setShowModel("0"); // module
				}
				xmlbuf.append("<item id='").append(dto.getId()).append("' name='")
						.append(escapeXml(dto.getName())).append("'></item>");
			}

		}

		return xmlbuf.toString();
	}

	/**
	 * Replaces the five XML special characters with entities, so "R&D 'A'" becomes "R&amp;D
	 * &apos;A&apos;". A null input is returned as null.
	 */
	private static String escapeXml(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int k = 0; k < s.length(); k++)
		{
			char c = s.charAt(k);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&apos;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
