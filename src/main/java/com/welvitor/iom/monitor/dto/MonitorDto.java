/*
 * Holds one page of tabular query results: column names, rows of string cells, paging counters and
 * an optional XML string. getString reads a single cell by row number and column name, using
 * findName to turn the name into a column position. The column and data getters replace a null
 * array with an empty one on first access, so callers and both lookup methods always get an array
 * back.
 */
package com.welvitor.iom.monitor.dto;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.ObjectNotFoundException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.ValidateException;
import com.welvitor.bs.common.CommonHelper;

import java.io.Serializable;

/**
 * 数据库监控: 数据库监控Dto
 * 
 */
public class MonitorDto implements Serializable
{
    /**
     * The paging counters are plain ints that this class only stores, and it never checks them
     * against the length of dataSet.
     */
    private int totalRecords;

    private int totalSize;

    private int pageIndex;

    private int pageSize;

    private String[] columnList;

    private String[][] dataSet;
    
    private String xml;

    /**
     * @return Returns the totalRecords.
     */
    public int getTotalRecords()
    {
        return totalRecords;
    }

    /**
     * @param totalRecords
     *            The totalRecords to set.
     */
    public void setTotalRecords(int totalRecords)
    {
        this.totalRecords = totalRecords;
    }

    /**
     * @return Returns the totalSize.
     */
    public int getTotalSize()
    {
        return totalSize;
    }

    /**
     * @param totalSize
     *            The totalSize to set.
     */
    public void setTotalSize(int totalSize)
    {
        this.totalSize = totalSize;
    }

    /**
     * @return Returns the pageIndex.
     */
    public int getPageIndex()
    {
        return pageIndex;
    }

    /**
     * @param pageIndex
     *            The pageIndex to set.
     */
    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    /**
     * @return Returns the pageSize.
     */
    public int getPageSize()
    {
        return pageSize;
    }

    /**
     * @param pageSize
     *            The pageSize to set.
     */
    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    /**
     * A null column list is replaced here by a zero-length array, which is also stored in the
     * field, so later calls return that same empty array.
     */
    public String[] getColumnList()
    {
        if (columnList == null)
            columnList = new String[0];
        return columnList;
    }

    /**
     * @param columnList
     *            The columnList to set.
     */
    public void setColumnList(String[] columnList)
    {
        this.columnList = columnList;
    }

    /**
     * @return Returns the dataSet.
     */
    public String[][] getDataSet()
    {
        // The same lazy replacement as getColumnList: a null data set becomes a stored
        // String[0][0], so an unset result looks like zero rows.
        if (dataSet == null)
            dataSet = new String[0][0];
        return dataSet;
    }

    /**
     * @param dataSet
     *            The dataSet to set.
     */
    public void setDataSet(String[][] dataSet)
    {
        this.dataSet = dataSet;
    }
    
    public String getXml()
    {
    	return xml;
    }
    
    public void setXml(String xml)
    {
    	this.xml = xml;
    }

    /**
     * The cell is found in two steps: findName turns columnName into a column position, then that
     * position is used inside the chosen row. For example, with columns {"ID","NAME"} and rows
     * {{"1","a"},{"2","b"}}, getString(1, "NAME") finds column 1 and returns "b".
     */
    public String getString(int rowIndex, String columnName) throws UOSException {
        if (getDataSet() == null)
            throw new RequiredException("取字段值时出错, 传入数据集，必需有数据域信息.");

        // Only an index at or past the row count is reported with the count in the message. A
        // negative rowIndex skips this check, and the array access below then throws
        // ArrayIndexOutOfBoundsException.
        if (rowIndex >= getDataSet().length && rowIndex >= 0) {
            throw new ValidateException(new StringBuffer("行索引值超出范围，Count=")
                    .append(getDataSet().length).append(", Index=").append(rowIndex).toString());
        }

        // If a row holds fewer cells than the found column position, the inner array access throws
        // ArrayIndexOutOfBoundsException, not a UOSException.
        return getDataSet()[rowIndex][findName(columnName)];
    }

    /**
     * The result is the first position whose name matches by CommonHelper.isEquals, so when names
     * repeat, the earliest column wins.
     */
    public int findName(String columnName) throws UOSException {
        if (getColumnList() == null)
            throw new RequiredException("取字段值时出错, 传入数据集，必需有字段域信息.");

        for (int i = 0; i < getColumnList().length; i++) {
            if (CommonHelper.isEquals(columnName, getColumnList()[i]))
                return i;
        }

        // This is reached when no column matches, including when the column list is empty.
        throw new ObjectNotFoundException("数据集字段", columnName);
    }
}
