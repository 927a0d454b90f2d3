/*
 * Describes one module node in a tree: its id, parent id, path code and path name, status, icon
 * and display position among its siblings. It also holds the menus under the module and the id,
 * parent id, path code and name of the privilege class linked to it. Like MenuDto, instances are
 * equal by id, print as their name and sort ascending by displayIndex.
 */
package com.welvitor.iom.funcmanager.dto;

import java.io.Serializable;
import java.util.Date;

public class ModuleDto implements Serializable, Comparable
{

    private Long id; // 模块ID, 主键
    private String name; // 模块名称
    private Long parentId; // 上层模块, 关联上层模块主键
    private String pathCode; // 模块树结构路径码
    private String state; // 模块的当前活动状态
    private Date stateDate; // 状态最后修改时间
    private String comments; // 模块业务描述
    private String iconFileName; // 模块图标相对应的文件名
    private int displayIndex; // 在上层模块中的显示次序, 升序

    /**
     * The setter stores the caller's array reference without copying or sorting it, so any
     * ordering by displayIndex has to be applied by whoever builds the array.
     */
    private MenuDto[] menuDtos; // 子菜单功能
    private Long privClassId; // 所关联的权限分类的ID
    private String pathName; // 响应pathCode的中文名
    private Long privParentId;// 所关联的权限分类的父ID
    private String privPathCode;// 所关联的权限分类的pathCode
    private String privClassName;// 所关联的权限分类的名称
    private String typeId;

    public Long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Long getParentId()
    {
        return parentId;
    }

    public String getPathCode()
    {
        return pathCode;
    }

    public String getState()
    {
        return state;
    }

    public Date getStateDate()
    {
        return stateDate;
    }

    public String getComments()
    {
        return comments;
    }

    public String getPathName()
    {
        return pathName;
    }

    public Long getPrivParentId()
    {
        return privParentId;
    }

    public String getPrivPathCode()
    {
        return privPathCode;
    }

    public String getPrivClassName()
    {
        return privClassName;
    }

    public String getTypeId()
    {
        return typeId;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setParentId(Long parentId)
    {
        this.parentId = parentId;
    }

    public void setPathCode(String pathCode)
    {
        this.pathCode = pathCode;
    }

    public void setPathName(String pathName)
    {
        this.pathName = pathName;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setStateDate(Date stateDate)
    {
        this.stateDate = stateDate;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public String getIconFileName()
    {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName)
    {
        this.iconFileName = iconFileName;
    }

    public int getDisplayIndex()
    {
        return displayIndex;
    }

    public MenuDto[] getMenuDtos()
    {
        return menuDtos;
    }

    public void setDisplayIndex(int displayIndex)
    {
        this.displayIndex = displayIndex;
    }

    public void setMenuDtos(MenuDto[] menuDtos)
    {
        this.menuDtos = menuDtos;
    }

    public Long getPrivClassId()
    {
        return privClassId;
    }

    public void setPrivClassId(Long privClassId)
    {
        this.privClassId = privClassId;
    }

    public void setPrivParentId(Long privParentId)
    {
        this.privParentId = privParentId;
    }

    public void setPrivPathCode(String privPathCode)
    {
        this.privPathCode = privPathCode;
    }

    public void setPrivClassName(String privClassName)
    {
        this.privClassName = privClassName;
    }

    public void setTypeId(String typeId)
    {
        this.typeId = typeId;
    }

    /**
     * Equality rests on id only: modules with equal ids, or with both ids null, are equal whatever
     * their names, paths or menus. A non-ModuleDto argument falls back to reference identity
     * through Object.equals.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof ModuleDto)
        {
            Long otherId = ((ModuleDto) obj).getId();
            return this.id == null ? otherId == null : this.id.equals(otherId);
        }
        else
            return super.equals(obj);
    }

    /**
     * Yields the module name, or null when none is set.
     */
    public String toString()
    {
        return this.name;
    }

    /**
     * Returns the displayIndex difference, so a module with index 1 compared against one with
     * index 4 gives -3 and sorts first among its siblings. Comparing with any other type returns
     * 0.
     */
    public int compareTo(Object obj)
    {
        if (obj instanceof ModuleDto)
            return this.displayIndex - ((ModuleDto) obj).getDisplayIndex();
        else
            return 0;
    }
}
