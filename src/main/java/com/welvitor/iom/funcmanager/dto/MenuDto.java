/*
 * Carries one menu function entry: its id, owning module id, access URL, status and status date,
 * icon file and display position within its module. Identity for equals rests on the id alone,
 * toString yields the name, and compareTo orders entries by displayIndex, so sorting a group of
 * entries gives their ascending display order.
 */
package com.welvitor.iom.funcmanager.dto;

import java.io.Serializable;
import java.util.Date;

public class MenuDto implements Serializable, Comparable
{
    private Long id; // menuId, 主键
    private String name; // 此功能的名称
    private Long moduleId; // 所属moduleId, 关联模块表主键
    private String url; // 此功能的访问URL
    private String showModel; // 显示模块
    private String comments; // 此功能说明
    private String state; // 此功能当前的活动状态
    private Date stateDate; // 此功能最后一次修改状态日期
    private String iconFileName; // 菜单图标相对应的文件名
    private int displayIndex; // 在当前模块中的显示次序, 升序

    public Long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Long getModuleId()
    {
        return moduleId;
    }

    public String getUrl()
    {
        return url;
    }

    public String getShowModel()
    {
        return showModel;
    }

    public String getComments()
    {
        return comments;
    }

    public String getState()
    {
        return state;
    }

    public Date getStateDate()
    {
        return stateDate;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setModuleId(Long moduleId)
    {
        this.moduleId = moduleId;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setShowModel(String showModel)
    {
        this.showModel = showModel;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setStateDate(Date stateDate)
    {
        this.stateDate = stateDate;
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

    public void setDisplayIndex(int displayIndex)
    {
        this.displayIndex = displayIndex;
    }

    /**
     * Two MenuDto objects are equal when their ids are equal or both ids are null, whatever their
     * other fields. Any other kind of object falls back to Object.equals, which is reference
     * identity.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof MenuDto)
        {
            Long otherId = ((MenuDto) obj).getId();
            return this.id == null ? otherId == null : this.id.equals(otherId);
        }
        else
            return super.equals(obj);
    }

    /**
     * Returns the name field directly, so a menu with no name set returns null.
     */
    public String toString()
    {
        return this.name;
    }

    /**
     * Returns the displayIndex difference: an entry with index 3 compared against one with index 5
     * gives -2, so it sorts first. A non-MenuDto argument compares as 0, meaning equal.
     */
    public int compareTo(Object obj)
    {
        if (obj instanceof MenuDto)
            return this.displayIndex - ((MenuDto) obj).getDisplayIndex();
        else
            return 0;
    }
}
