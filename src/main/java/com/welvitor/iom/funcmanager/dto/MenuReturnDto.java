/*
 * Bundles an array of menus and an array of modules into one serializable result; both arrays are
 * stored and returned as the same references, without checks, and either may be null.
 */
package com.welvitor.iom.funcmanager.dto;

import java.io.Serializable;

public class MenuReturnDto implements Serializable
{
    private MenuDto[] menuDtos;
    private ModuleDto[] moduleDtos;

    public MenuDto[] getMenuDtos()
    {
        return menuDtos;
    }

    public ModuleDto[] getModuleDtos()
    {
        return moduleDtos;
    }

    public void setMenuDtos(MenuDto[] menuDtos)
    {
        this.menuDtos = menuDtos;
    }

    public void setModuleDtos(ModuleDto[] moduleDtos)
    {
        this.moduleDtos = moduleDtos;
    }
}
