package com.welvitor.oss.ispp.construct.dto;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class CommonDto implements Serializable
{
    public static void main(String[] args)
    {
        
    }
    
    /**
     * Maps a column to a Java value by its database type name: NUMBER becomes a Long, DATE a
     * java.sql.Timestamp, anything else a String.
     */
    public Object getObject(String columnName,ResultSet rs,String columnTypeName) throws SQLException{
        // A NUMBER column that is SQL NULL comes back as null, and any fraction
        // is dropped.
        if(columnTypeName.equalsIgnoreCase("NUMBER")) { long num = rs.getLong(columnName); return rs.wasNull() ? null : new Long(num); }
        if(columnTypeName.equalsIgnoreCase("DATE")) return rs.getTimestamp(columnName);
        String value = rs.getString(columnName);
        // SQL NULL maps to a null field value
        return value == null ? null : new String(value);
    }
    
    /**
     * Fills every declared field of dto from the current row of rs, so the caller must already
     * have moved rs onto a row.
     */
    public Object setDto(ResultSet rs,CommonDto dto) throws IllegalAccessException,IllegalArgumentException,SQLException
    {
        ResultSetMetaData md = rs.getMetaData();
        int colCount = md.getColumnCount();
        // Only fields declared on the runtime class are listed, not inherited ones.
        Field[] field = dto.getClass().getDeclaredFields();
        long len = field.length;
        System.out.println("len="+len);
        for (int i = 0; i < len; i++)
        {
            
            field[i].setAccessible(true);
            
            String name = field[i].getName();
            System.out.println("name="+name);
            Object value = null;
            // match the field to a column whose name equals it once underscores are removed
            for(int j=0;j<colCount;j++){
                String columnName = md.getColumnName(j+1);
                String columnTypeName = md.getColumnTypeName(j+1);
                // Underscores are stripped and case is ignored, so a column PRODUCE_ID matches the
                // field produceId.
                if(columnName.replaceAll("_","").equalsIgnoreCase(name)) 
                {
                    value = this.getObject(columnName,rs,columnTypeName);
                    break;
                }
            }
            // A field with no matching column is set to null, and its earlier value is lost.
            field[i].set(dto, value);
            field[i].setAccessible(false);
        }
        return dto;
    }
    
    
    
    
    
}
