/*
 * Holds an image category as three strings: the imagCatg key, its name and comments. The key has
 * the same String type as ImageDto.imagCatg, and nothing here enforces a match.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * <b>功能说明：定义图片类型DTO</b>
 * 
 */
public class ImageCatgDto implements Serializable
{

    private String imagCatg;

    private String imagCatgName;

    private String comments;

    public void setImagCatg(String imagCatg)
    {
        this.imagCatg = imagCatg;
    }

    public void setImagCatgName(String imagCatgName)
    {
        this.imagCatgName = imagCatgName;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public String getImagCatg()
    {
        return imagCatg;
    }

    public String getImagCatgName()
    {
        return imagCatgName;
    }

    public String getComments()
    {
        return comments;
    }

}
