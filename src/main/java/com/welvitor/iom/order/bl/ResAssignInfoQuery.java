/*
 * Builds a PrintDto with two text blocks for one sequence order. One holds the current resource
 * assignments and the other the matching old assignments, each loaded through OrderInterface and
 * joined with a separator line.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.print.PrintDto;

public class ResAssignInfoQuery {
  public ResAssignInfoQuery() {
  }

  public PrintDto queryPrintResAssign(Long seqOrderId,Long orderId)throws Exception{
    try{
      PrintDto dto = new PrintDto();
      OrderQuery oq = new OrderQuery();
      OrderInterface oi =new OrderInterface();
      SoResAssignDto[] resAssignDtos =oq.queryOrderResAssigns(seqOrderId);
      Long oldResAssignId = oq.queryResAssigns(orderId);
      // When the sequence order has items, each one is rendered; otherwise the current text is
      // empty and only the order-level old assignment, if there is one, is loaded.
      if(resAssignDtos!=null&&resAssignDtos.length!=0){
        StringBuffer sb = new StringBuffer();
        StringBuffer oldSb = new StringBuffer();
        for (int i = 0; i < resAssignDtos.length; i++) {
          String resStr = "";
          Long resAssignId = resAssignDtos[i].getResAssignId();
          resStr = oi.loadResource(resAssignId);
          if(resStr!=null){
            // Items whose text is null are skipped, and the separator is written before each item
            // after index 0 that has text.
            if(i>0){
              sb.append("\n================================================================================\n");
            }
            sb.append(resStr);
          }
          String oldResStr = "";
          // fall back to the order-level old assignment when the item has none
          Long itemOldResAssignId = oldResAssignId;
          if(resAssignDtos[i].getOldResAssignId()!=null){
            itemOldResAssignId=resAssignDtos[i].getOldResAssignId();
          }
          if(itemOldResAssignId !=null){
            oldResStr =oi.loadResource(itemOldResAssignId);
            if(oldResStr!=null){
              if(i>0){
                oldSb.append("\n================================================================================\n");
              }
              oldSb.append(oldResStr);
            }
          }
        }
        dto.setResAssginStr(sb.toString());
        dto.setOldResAssignStr(oldSb.toString());
      }else{
        dto.setResAssginStr("");
        if(oldResAssignId!=null){
          dto.setOldResAssignStr(oi.loadResource(oldResAssignId));
        }
      }
      return dto;
    }catch(UOSException ue){
      ue.printStackTrace();
      throw ue;
    }catch(Exception se){
      throw se;
    }
  }
}
