/*
 * Holds one image: a Long id, a name, raw byte content, a category key and a creation date.
 * setContent and getContent pass the same array through without copying, so a caller's later
 * changes to it show in this object. The Date is shared with callers in the same way.
 */
package com.welvitor.iom.system.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * <b>功能说明：定义图片DTO</b><br>
 */
public class ImageDto implements Serializable
{
    private Long id;

    private String imagName;

    private byte[] content;

    private String imagCatg;

    private Date createDate;

    public ImageDto()
    {
        super();
    }

    public void setId(Long pId)
    {
        id = pId;
    }

    public void setImagName(String pImagName)
    {
        imagName = pImagName;
    }

    public void setContent(byte[] pContent)
    {
        content = pContent;
    }

    public void setImagCatg(String pImagCatg)
    {
        imagCatg = pImagCatg;
    }

    public void setCreateDate(Date pCreateDate)
    {
        createDate = pCreateDate;
    }

    public Long getId()
    {
        return id;
    }

    public String getImagName()
    {
        return imagName;
    }

    public byte[] getContent()
    {
        return content;
    }

    public String getImagCatg()
    {
        return imagCatg;
    }

    public Date getCreateDate()
    {
        return createDate;
    }

}
