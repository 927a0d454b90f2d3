/*
 * Holds a string id and constuctDifficultyName as plain mutable properties; unlike the sibling
 * DTOs, it does not implement Serializable.
 */
package com.welvitor.iom.system.dto;

/**
 * <b>功能说明：建设难度DTO</b><br>
 */
public class ConstructDifficultyDto
{

    private String id;

    private String constuctDifficultyName;

    public String getId()
    {
        return id;
    }

    public void setConstuctDifficultyName(String constuctDifficultyName)
    {
        this.constuctDifficultyName = constuctDifficultyName;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getConstuctDifficultyName()
    {
        return constuctDifficultyName;
    }

}
