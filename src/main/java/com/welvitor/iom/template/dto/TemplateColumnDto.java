/*
 * Describes one column within a template row: its row id, column number and width, default value,
 * caption, a required flag, input type, maximum length, alignment, two fonts and an editable flag.
 * All thirteen fields take part in equals, hashCode and toString, always in declaration order. Two
 * columns are equal only if every field matches, nulls included. isMust and editable are Strings,
 * so they compare by exact, case-sensitive text.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

public class TemplateColumnDto implements Serializable {
   private Long id;
   private Long templateRowId;
   /**
    * columnNum and columnWidth are boxed Longs, so either may be null. Long.equals compares them
    * by value, not by reference.
    */
   private Long columnNum;
   private Long columnWidth;
   private String defaultValue;

   private String caption;
   private String isMust;
   private String inputType;
   /**
    * maxLen is a Long that stays null when unset. Code that unboxes it to a number must check for
    * null first, or a NullPointerException follows.
    */
   private Long maxLen;

   private String rowAlignment;
   private String font;

   private String captionFont;
   private String editable;
   
   public TemplateColumnDto() {
   }
   public Long getId() {
      return id;
   }

   public void setId(Long id) {
      this.id = id;
   }

   public Long getTemplateRowId() {
      return templateRowId;
   }

   public void setTemplateRowId(Long templateRowId) {
      this.templateRowId = templateRowId;
   }

   public Long getColumnNum() {
      return columnNum;
   }

   public void setColumnNum(Long columnNum) {
      this.columnNum = columnNum;
   }

   public Long getColumnWidth() {
      return columnWidth;
   }

   public void setColumnWidth(Long columnWidth) {
      this.columnWidth = columnWidth;
   }

   public String getDefaultValue() {
      return defaultValue;
   }

   public void setDefaultValue(String defaultValue) {
      this.defaultValue = defaultValue;
   }

   public boolean equals(Object myObj) {
      if (this == myObj) {
         return true;
      }
      if (!(myObj instanceof TemplateColumnDto)) {
         return false;
      }

      TemplateColumnDto myClass = (TemplateColumnDto) myObj;
      // Each of the thirteen checks is null-safe: both null matches, one null differs, and
      // otherwise equals decides. The first mismatch ends the method.
      if (myClass.id == null ? id != null : !myClass.id.equals(id)) {
         return false;
      }

      if (myClass.templateRowId == null ? templateRowId != null
         : !myClass.templateRowId.equals(templateRowId)) {
         return false;
      }

      if (myClass.columnNum == null ? columnNum != null
         : !myClass.columnNum.equals(columnNum)) {
         return false;
      }

      if (myClass.columnWidth == null ? columnWidth != null
         : !myClass.columnWidth.equals(columnWidth)) {
         return false;
      }

      if (myClass.defaultValue == null ? defaultValue != null
         : !myClass.defaultValue.equals(defaultValue)) {
         return false;
      }

      // A field added to hashCode must also be checked here, or two objects judged equal could
      // hash differently.
      if (myClass.caption == null ? caption != null
    	         : !myClass.caption.equals(caption)) {
    	         return false;
    	      }
      if (myClass.isMust == null ? isMust != null
  	         : !myClass.isMust.equals(isMust)) {
  	         return false;
  	      }
      if (myClass.inputType == null ? inputType != null
    	         : !myClass.inputType.equals(inputType)) {
    	         return false;
    	      }
      if (myClass.maxLen == null ? maxLen != null
    	         : !myClass.maxLen.equals(maxLen)) {
    	         return false;
    	      }
      if (myClass.rowAlignment == null ? rowAlignment != null
    	         : !myClass.rowAlignment.equals(rowAlignment)) {
    	         return false;
    	      }
      if (myClass.font == null ? font != null
    	         : !myClass.font.equals(font)) {
    	         return false;
    	      }
      if (myClass.captionFont == null ? captionFont != null
    	         : !myClass.captionFont.equals(captionFont)) {
    	         return false;
    	      }
      if (myClass.editable == null ? editable != null
    	         : !myClass.editable.equals(editable)) {
    	         return false;
    	      }
      return true;
   }

   public int hashCode() {
      // Runs thirteen rounds of 37*result plus the field hash, in int, wrapping past
      // Integer.MAX_VALUE. For all-null fields the first three steps are 17, 629 and 23273, and
      // the wrapped value is still the same for equal objects.
      int result = 17;
      result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
      result = 37 * result + (this.templateRowId == null ? 0 : this.templateRowId.hashCode());
      result = 37 * result + (this.columnNum == null ? 0 : this.columnNum.hashCode());
      result = 37 * result + (this.columnWidth == null ? 0 : this.columnWidth.hashCode());
      result = 37 * result + (this.defaultValue == null ? 0 : this.defaultValue.hashCode());
      result = 37 * result + (this.caption == null ? 0 : this.caption.hashCode());
      result = 37 * result + (this.isMust == null ? 0 : this.isMust.hashCode());
      result = 37 * result + (this.inputType == null ? 0 : this.inputType.hashCode());
      result = 37 * result + (this.maxLen == null ? 0 : this.maxLen.hashCode());
      result = 37 * result + (this.rowAlignment == null ? 0 : this.rowAlignment.hashCode());
      result = 37 * result + (this.font == null ? 0 : this.font.hashCode());
      result = 37 * result + (this.captionFont == null ? 0 : this.captionFont.hashCode());
      result = 37 * result + (this.editable == null ? 0 : this.editable.hashCode());
      return result;
   }

   public String toString() {
      // Gives thirteen comma-separated values with nulls printed as "null", starting e.g. "4, 2,
      // 1, 80, null" for the first five fields.
      StringBuffer sb = new StringBuffer();
      sb.append("").append(id);
      sb.append(", ").append(templateRowId);
      sb.append(", ").append(columnNum);
      sb.append(", ").append(columnWidth);
      sb.append(", ").append(defaultValue);
      sb.append(", ").append(caption);
      sb.append(", ").append(isMust);
      sb.append(", ").append(inputType);
      sb.append(", ").append(maxLen);
      sb.append(", ").append(rowAlignment);
      sb.append(", ").append(font);
      sb.append(", ").append(captionFont);
      sb.append(", ").append(editable);
      return sb.toString();
   }
/**
 * The accessors from here on sit after toString but belong to fields already covered by equals,
 * hashCode and toString above.
 */
public String getCaption() {
	return caption;
}
public void setCaption(String caption) {
	this.caption = caption;
}
public String getIsMust() {
	return isMust;
}
/**
 * Any text is accepted, including null or empty, because nothing restricts the flag to a fixed set
 * of values.
 */
public void setIsMust(String isMust) {
	this.isMust = isMust;
}
public String getInputType() {
	return inputType;
}
public void setInputType(String inputType) {
	this.inputType = inputType;
}
public Long getMaxLen() {
	return maxLen;
}
public void setMaxLen(Long maxLen) {
	this.maxLen = maxLen;
}
public String getRowAlignment() {
	return rowAlignment;
}
public void setRowAlignment(String rowAlignment) {
	this.rowAlignment = rowAlignment;
}
public String getFont() {
	return font;
}
public void setFont(String font) {
	this.font = font;
}
public String getCaptionFont() {
	return captionFont;
}
public void setCaptionFont(String captionFont) {
	this.captionFont = captionFont;
}
public String getEditable() {
	return editable;
}
public void setEditable(String editable) {
	this.editable = editable;
}

}
