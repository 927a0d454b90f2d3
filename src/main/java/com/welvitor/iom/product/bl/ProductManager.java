/*
 * Resolves composite service ids and event priorities through a DAO fetched on each call, and
 * passes node resource records on to the access DAO. queryServiceIdByOrder loads the candidate
 * services for an order and returns at once when there is only one. Otherwise it checks whether
 * the order's area is listed in the COMBO_SERVICE_AREA parameter. If it is not, it picks the
 * candidate with the smallest priority value. If it is, it joins the candidate ids into a string
 * and resolves that string through queryCombSvcId, which falls back to the containment search in
 * queryCombSvcIdEx.
 */
package com.welvitor.iom.product.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.welvitor.iom.product.dao.access.AccessDAO;
import com.welvitor.iom.product.dao.access.AccessDAOFactory;
import com.welvitor.iom.product.dao.productmanager.ProductManagerDAO;
import com.welvitor.iom.product.dao.productmanager.ProductManagerDAOFactory;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.EventPriorityDto;
import com.welvitor.iom.product.dto.ServiceCombinationDto;
import com.welvitor.iom.product.dto.ServiceWithProductDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Title:产品信息管理类<br>
 * Description:产品信息管理类<br>
 */

public class ProductManager {
    public ProductManager() {
    }
    private static Logger log = Logger.getLogger(com.welvitor.iom.product.bl.ProductManager.class.getName());



	/**
	 * 根据组合服务串，取唯一的组合服务ID
	 * 在包含全部所选组合服务的组合服务中，取组成项最少的一个
	 * @param combSvcStr
	 * @return Long
	 * @throws ProductException
	 */
	public Long queryCombSvcIdEx(String combSvcStr)	throws ProductException {
		ProductManagerDAO dao = ProductManagerDAOFactory.getDAO();
		Long combSvcId = null;
		try {
			//根据一次选择,得到的各组合服务列表
			String [] selCombSvcName = combSvcStr.split(",");
	
			//取出任一个组合服务对应的ID列表
			ServiceCombinationDto[] combSvcs = null;
			String comSvcName = null;
			int j=0;
			// This is the starting bound on the item count. Only a strictly smaller count replaces
			// the current choice, so a composite with 256 or more comma-separated items can never
			// be chosen.
			int nSelTime = 256;
			// Each selected item is looked up in turn, so a composite that matches several items
			// is examined more than once. The strict comparison below keeps the first one found at
			// the smallest size.
			for(int i=0; i<selCombSvcName.length; i++) {
				combSvcs = dao.querySvcCombId(selCombSvcName[i]);
				if (combSvcs != null && combSvcs.length > 0 ) {
					for(j=0; j<combSvcs.length; j++) {
						int n=0;
						//统计所选组合服务在该组合服务名称中依次出现的个数
						comSvcName = combSvcs[j].getName();
						int l=0;	
						// Counts selected items up to the first one that is absent, so n equals
						// the selection length only when every item is present. Wrapping both
						// strings in commas makes each match whole-item. For example, selection
						// 1,2 against name 1,2,3 tests ",1,2,3," for ",1," and ",2," and both
						// succeed.
						for(l=0; l<selCombSvcName.length; l++)	{
							if( ( "," + comSvcName + "," ).indexOf("," + selCombSvcName[l] + ",") < 0 )
								 break;
							n++;
						}
						if( n==selCombSvcName.length )		{
							String [] minalComSvcName = combSvcs[j].getName().split(",");
							// Example: for selection 1,2, composites named 1,2,3 and 1,2 both
							// qualify. The one with 2 items replaces the one with 3.
							if( minalComSvcName.length<nSelTime ) {
								nSelTime = minalComSvcName.length;
								combSvcId = combSvcs[j].getId();
							}
						}
					}
				}
			}

			// Reached when no composite contains every selected item, including when every DAO
			// query returned nothing.
			if( combSvcId == null ) {
				log.error("组合服务串="+combSvcStr+"未定位到具体的组合服务标识");
				ProductError err1 = new ProductError("product_error_0003");
				throw new ProductException(err1);
			}

			return combSvcId;
		}
		catch (SQLException ex) {
			ProductError err = new ProductError("product_error_0004");
			throw new ProductException(err, ex);
		} catch (ProductException e) {
			throw e;
		} 
	}


    /**
     * 根据组合服务串，取唯一的组合服务ID
     * 先按原方法找组合服务
     * 找不到唯一的，按扩展方法找组合服务
     * @param combSvcStr
     * @return Long
     * @throws ProductException
     */
    public Long queryCombSvcId(String combSvcStr) throws
            ProductException {
        ProductManagerDAO dao = ProductManagerDAOFactory.getDAO();
        Long combSvcId = null;

        try {
            // The whole string is looked up directly first, and only a single result counts as
            // unambiguous.
            ServiceCombinationDto[] combSvcs = dao.querySvcCombId(combSvcStr);
            
            if (combSvcs != null && combSvcs.length == 1) {
              combSvcId = combSvcs[0].getId();
              return combSvcId;
            }

            // Zero or several exact matches fall through to the containment search, which throws
            // product_error_0003 if nothing qualifies.
            return queryCombSvcIdEx(combSvcStr);
        } catch (SQLException ex) {
            ProductError err = new ProductError("product_error_0004");
            throw new ProductException(err, ex);
        } catch (ProductException e) {
            throw e;
        }
    }

    /**
     * 根据定单标识及服务类型筛选出一个确定的服务ID
     * @param orderId
     * @param svcKind
     * @return Long
     * @throws ProductException
     */
    public Long queryServiceIdByOrder(Long orderId, String svcKind)
            throws ProductException {
        ProductManagerDAO dao = ProductManagerDAOFactory.getDAO();
        Long combSvcId = null;
        try {
            ServiceWithProductDto[] combSvcs = dao.querySvcByOrderId(orderId, svcKind);

            if (combSvcs == null || combSvcs.length <= 0) {
                log.error("定单标识=" + orderId.toString() + "未定位到具体的服务标识");
                ProductError err1 = new ProductError("product_error_0003");
                throw new ProductException(err1);
            }

            if (combSvcs.length == 1) {
                combSvcId = combSvcs[0].getId();
              return combSvcId;
            }

            //取该定单ORDER_ID,及ORDER_ID下的地域标识
            String areaId = dao.queryOrderArea(orderId);
            
            log.debug("-------------------areaId:"+areaId);
            
            boolean isCombSvcArea = false;
            String combSvcArea = null;
            ParameterManager parmmgr = new ParameterManager();
            // The parameter holds comma-separated area ids. A missing parameter or an empty value
            // means no area gets composite handling.
            ParameterDTO dto2 = parmmgr.findParameter("COMBO_SERVICE_AREA");

            if (dto2 != null) {
                combSvcArea =dto2.getValue();
            }
            if( combSvcArea==null || combSvcArea.equals("") ) {
                isCombSvcArea = false;
            } else {
                String tmpArea[] = combSvcArea.split(",");
                // Each entry is compared by exact string equality. For example, a value of 10,20
                // with area 20 selects composite handling.
                for(int i=0;i<tmpArea.length;i++) {
                    if( areaId.equals(tmpArea[i]) ) {
                        isCombSvcArea = true;
                        break;
                    }
                }
            }

            // Outside the listed areas one service is chosen by event priority: the smallest value
            // wins. On ties the earliest candidate stays, because the comparison is strict.
            // Example: priorities 5, 3, 3 select the second service.
            if (!isCombSvcArea) {
                //非专门地域组合服务处理
            	//取优先级值最小的，如相同，取第一个
            	Long maxPriority = null;
            	Long combSvcPriority = null;
            	for(int i=0; i<combSvcs.length; i++) {
            		combSvcPriority = dao.queryEvtPriority(combSvcs[i].getId());
            		// A single candidate without a priority aborts the whole selection with
            		// product_error_0010, even if the others have one.
            		if(combSvcPriority == null) {
            			throw new ProductException("product_error_0010");
            		}
            		if(maxPriority == null) {
            			maxPriority = combSvcPriority;
            			combSvcId = combSvcs[i].getId();
            		}
            		else {
            			if(maxPriority > combSvcPriority) {
            				maxPriority = combSvcPriority;
            				combSvcId = combSvcs[i].getId();
            			}
            		}
            	}
                return combSvcId;
            } else {
                // Inside the listed areas the candidate ids are joined in DAO order, so 7 and 9
                // become 7,9, and the result is resolved as one composite service.
                String combSvcName = combSvcs[0].getId().toString();
                for(int i=1;i<combSvcs.length;i++) {
                    combSvcName = combSvcName.concat(",").concat(combSvcs[i].getId().toString());
                }
                return queryCombSvcId(combSvcName);
            }
        } catch (SQLException ex) {
            ProductError err = new ProductError("product_error_0002");
            throw new ProductException(err, ex);
        } catch (ProductException e) {
            throw e;
        } catch (UOSException e) {
			ProductError err = new ProductError("product_error_0002");
			throw new ProductException(err, e);
		}
    }

	/**
	 * 更新节点资源信息表
	 * 
	 * @param dto
	 *            AccessDto
	 */
	public void updateAccess(AccessDto dto) throws UOSException {
		// SQL failures are wrapped as SystemException. The DAO update does nothing when the DTO
		// has no non-null field.
		AccessDAO dao = AccessDAOFactory.getDAO();
		try {
			dao.updateAccess(dto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 插入节点资源信息表
	 * 
	 * @param dto
	 *            AccessDto
	 * @throws UOSException
	 */
	public void insertAccess(AccessDto dto) throws UOSException {
		// The DAO returns the generated row id, but it is discarded here.
		AccessDAO dao = AccessDAOFactory.getDAO();
		try {
			dao.insertAccess(dto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 查询事件优先级
	 *
	 * @return EventPriorityDto[]
	 * @throws UOSException
	 */
	public EventPriorityDto[] queryAllEvtPriority() throws UOSException {
		ProductManagerDAO dao = ProductManagerDAOFactory.getDAO();
		try {
			return dao.queryAllEvtPriority();
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

    public int addEventPriority(EventPriorityDto eventPriority) throws UOSException {
        ProductManagerDAO dao = ProductManagerDAOFactory.getDAO();
        try {
            // Returns whatever int the DAO insert reports.
            return dao.addEventPriority(eventPriority);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    public void updateEventPriority(EventPriorityDto eventPriority) throws UOSException {
        ProductManagerDAO dao = ProductManagerDAOFactory.getDAO();
        try {
            dao.updateEventPriority(eventPriority);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    public void deleteEventPriority(Long eventPriorityId) throws UOSException {
        ProductManagerDAO dao = ProductManagerDAOFactory.getDAO();
        try {
            dao.deleteEventPriority(eventPriorityId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

	  /**
     * 查询event优先级
     *
     * @param eventCode
     * @return
     * @throws UOSException
     */
    public Long queryPriority(Long eventCode) throws UOSException {
        ProductManagerDAO dao = ProductManagerDAOFactory.getDAO();
        try {
            return dao.queryPriority(eventCode);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * 根据id查询事件优先级
     * 
     * @param id
     * @return
     * @throws UOSException
     */
    public Long queryPriorityById(Long id) throws UOSException {
        ProductManagerDAO dao = ProductManagerDAOFactory.getDAO();
        try {
            return dao.queryPriorityById(id);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }
}
