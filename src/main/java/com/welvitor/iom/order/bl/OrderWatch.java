package com.welvitor.iom.order.bl;

import com.zterc.uos.exception.SystemException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.order.dao.orderwatch.OrderWatchDAO;
import com.welvitor.iom.order.dao.orderwatch.OrderWatchDAOFactory;
import com.welvitor.iom.order.dto.CountOrderDto;

import java.sql.SQLException;
import java.util.ArrayList;

public class OrderWatch {
   public OrderWatch() {
   }

   public void alertOrder(Long orderId, Integer orderState, String staffId, Integer alertType) throws OrderManagerException
   {
   }

   /**
    * Builds the count filter from the two time bounds and a numeric type; type is unboxed with
    * longValue, so a null type throws NullPointerException before any query. SQL failures surface
    * only as SystemException carrying the message.
    */
   public CountOrderDto[] countOrderInfo(String from,String to,Long type) throws OrderManagerException,SystemException{
     ArrayList ls=new ArrayList();
     Param.addParam(ls,"BEGIN_TIME",from);
     Param.addParam(ls,"END_TIME" ,to);
     Param.addParam(ls,"TYPE",type.longValue());
     CountOrderDto[] countOrderDto=null;
     OrderWatchDAO dao=OrderWatchDAOFactory.getDAO();
     try {
        countOrderDto=dao.count((Param[])ls.toArray(new Param[0]));
      } catch (SQLException e) {
        throw new SystemException(e.getMessage());
      }
     return countOrderDto;
   }

} // end of class
