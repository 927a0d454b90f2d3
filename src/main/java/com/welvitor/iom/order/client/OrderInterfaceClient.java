/*
 * Wraps the order interface bean calls that load and query order resources and finish automatic
 * work orders, turning every failure into an OrderManagerException with code order-error-0013. The
 * constructor creates one OrderInterface, and each method hands its work to it directly. The field
 * is never cleared, so one client object can serve repeated calls.
 */
package com.welvitor.iom.order.client;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.bl.OrderInterface;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dto.print.ResDto;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class OrderInterfaceClient  {
    private static Logger log = Logger.getLogger(OrderInterfaceClient.class.getName());

    private boolean logging = true;

    private OrderInterface orderInterface = null;

    /**
     * Construction fails with UOSException or NamingException when the OrderInterface cannot be
     * created, so any client object that exists holds a non-null delegate.
     */
    public OrderInterfaceClient() throws UOSException,
            NamingException {
        orderInterface = new OrderInterface();
    }

    /**加载资源成功否原始报文给UBOS
     * @param orderId
     * @return
     * @throws Exception
     */
    public String loadResource(Long orderId) throws Exception {
            
        // RemoteException, CreateException and any other Exception are all wrapped in the same
        // way, so callers see one error code and must read the cause to tell the failures apart.
        try {
            return orderInterface.loadResource(orderId);
        } catch (RemoteException e) {
            throw new OrderManagerException("order-error-0013",e);
        } catch (CreateException e) {
            throw new OrderManagerException("order-error-0013",e);
        } catch (Exception e) {
            throw new OrderManagerException("order-error-0013",e);
        }
    }

    /**查询资源给UBOS
     * @param orderId
     * @param staffId
     * @return
     * @throws RemoteException
     */
    public ResDto queryResource(Long orderId,Long staffId) throws Exception, RemoteException {
        try {
            return orderInterface.queryResource(orderId,staffId);
        } catch (RemoteException e) {
            throw new OrderManagerException("order-error-0013",e);
        } catch (CreateException e) {
            throw new OrderManagerException("order-error-0013",e);
        } catch (Exception e) {
            throw new OrderManagerException("order-error-0013",e);
        }
    }

    /**
     * Forwards otInstanceId, isSuccess and comments unchanged and returns nothing, so the only
     * sign that the delegate accepted the call is that no OrderManagerException is thrown.
     */
    public void finishAutoWorkOrder(Long otInstanceId, Boolean isSuccess, String comments) throws Exception, RemoteException {
        try {
            orderInterface.finishAutoWorkOrder(otInstanceId, isSuccess, comments);
        } catch (RemoteException e) {
            throw new OrderManagerException("order-error-0013",e);
        } catch (CreateException e) {
            throw new OrderManagerException("order-error-0013",e);
        } catch (Exception e) {
            throw new OrderManagerException("order-error-0013",e);
        }
    }

    public static void main(String[] args) throws NamingException, UOSException, Exception {
        // Sets the system property that names the UOS JNDI properties file before any client is
        // constructed, then makes one queryResource call with fixed order and staff ids as a
        // manual check.
        System.setProperty("com.zterc.uos.jndipropertiesfile","d:/oss/oss_iom/source/IOMProj/IOMProjWeb/WEB-INF/jndi.properties");
        
        new OrderInterfaceClient().queryResource(new Long("302657"),new Long("138606"));
        
    }    

}
