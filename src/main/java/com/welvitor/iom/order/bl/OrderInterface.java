package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.CommonError;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.service.logger.dao.interfacelogger.InterfaceLoggerDAOFactory;
import com.zterc.uos.service.logger.dao.systemlogger.SystemLoggerDAOFactory;
import com.zterc.uos.service.logger.dto.InterfaceLogDto;
import com.zterc.uos.service.logger.dto.SystemLogDto;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.data.FileUtils;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.model.ProcessInstanceDto;
import com.zterc.uos.workflow.model.WorkItemDto;
import com.zterc.uos.workflow.processdefinition.ProcessDefinitionRepository;
import com.zterc.uos.workflow.processdefinition.client.ProcessDefinitionClient;
import com.zterc.uos.workflow.service.processinstance.dao.ProcessInstanceDAO;
import com.zterc.uos.workflow.service.processinstance.dao.ProcessInstanceDAOFactory;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.custorder.dao.cust.CustDAO;
import com.welvitor.iom.custorder.dao.cust.CustDAOFactory;
import com.welvitor.iom.custorder.dao.linkman.LinkmanDAO;
import com.welvitor.iom.custorder.dao.linkman.LinkmanDAOFactory;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.datacommon.dao.tool.ToolDAO;
import com.welvitor.iom.datacommon.dao.tool.ToolDAOFactory;
import com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAO;
import com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAOFactory;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.orderexception.OrderExceptionDAOFactory;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAO;
import com.welvitor.iom.order.dao.orderinterface.OrderInterfaceDAOFactory;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAO;
import com.welvitor.iom.order.dao.ordermanager.OrderManagerDAOFactory;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAO;
import com.welvitor.iom.order.dao.ordernotify.OrderNotifyDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAO;
import com.welvitor.iom.order.dao.ordertrack.OrderTrackDAOFactory;
import com.welvitor.iom.order.dao.ressvcinst.ResSvcInstDAO;
import com.welvitor.iom.order.dao.ressvcinst.ResSvcInstDAOFactory;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAO;
import com.welvitor.iom.order.dao.suborderquery.SubOrderQueryDAOFactory;
import com.welvitor.iom.order.dto.MigrateInterfaceDto;
import com.welvitor.iom.order.dto.MigrateProdInstDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderExceptionDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.order.dto.OrderNotifyRecordDto;
import com.welvitor.iom.order.dto.OrderTrackDto;
import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.ResSvcDetailDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.print.ResDto;
import com.welvitor.iom.orderaccept.bl.RequireOrderIntfXML;
import com.welvitor.iom.orderaccept.bl.RequireOrderManager;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAO;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAOFactory;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAO;
import com.welvitor.iom.product.dao.indepprodinstres.IndepProdInstResDAOFactory;
import com.welvitor.iom.product.dao.prodcharacter.ProdCharacterDAO;
import com.welvitor.iom.product.dao.prodcharacter.ProdCharacterDAOFactory;
import com.welvitor.iom.product.dao.product.ProductDAO;
import com.welvitor.iom.product.dao.product.ProductDAOFactory;
import com.welvitor.iom.product.dao.resassign.ResAssignDAO;
import com.welvitor.iom.product.dao.resassign.ResAssignDAOFactory;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.CustManagerDto;
import com.welvitor.iom.product.dto.IndepProdInstResDto;
import com.welvitor.iom.product.dto.LinkmanDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.product.dto.ProdChrcRelDto;
import com.welvitor.iom.product.dto.ProductCharacterDto;
import com.welvitor.iom.product.dto.ProductDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.product.dto.ResSvcInstDto;
import com.welvitor.iom.tache.TacheManager;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.tache.dto.UosReturnReasonDto;
import com.welvitor.iom.workorder.bl.WorkOrderException;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.bl.WorkOrderQuery;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAO;
import com.welvitor.iom.workorder.dao.workordermanager.WorkOrderManagerDAOFactory;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.FormDataDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.oss.iip.OrderSaveException;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;
import com.welvitor.oss.iip.ordersave.StoreServiceOrderPackageFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/************************************************************
 * 功能说明：CRM与订单子系统、TS与定单子系统间交互的接口类
 * 模块名称：订单子系统
 ************************************************************/

public class OrderInterface {
    /**
     * Shared log4j logger; many catch blocks log only the exception message here before
     * rethrowing, so a stack trace appears only where printStackTrace is also called.
     */
    private static Logger log = Logger.getLogger(OrderInterface.class.getName());

    // CRM开户订单错误编码
    /**
     * 客户或客户的CRM_ID为空
     */
    private final static String CUST_INFO_NULL = "客户或客户的CRM_ID为空";

    /**
     * 联系人或联系人CRM_ID为空
     */
    private final static String LINKMAN_INFO_NULL = "联系人或联系人CRM_ID为空";

    /**
     * 产品类型错误
     */
    private final static String PRODUCT_TYPE_ERROR = "产品类型错误";

    /**
     * 产品或产品的CRM_ID为空
     */
    private final static String PRODUCT_INFO_NULL = "产品或产品的CRM_ID为空";

    /**
     * 附属产品不存在
     */
    private final static String DEPENDENT_PRODUCT_NOT_EXIST = "附属产品不存在";

    /**
     * 产品不存在
     */
    private final static String PRODUCT_NOT_EXIST = "产品不存在";

    /**
     * 产品特征或产品特征CRM_ID为空
     */
    private final static String PRODUCT_CHARACTOR_INFO_NULL = "产品特征或产品特征CRM_ID为空";

    /**
     * 不存在服务定单
     */
    private final static String SERVICE_ORDER_NOT_EXIST = "不存在服务定单";

    /**
     * 定单ID为空
     */
    private final static String ORDER_ID_NULL = "定单ID为空";

    /**
     * 定单或定单状态为空
     */
    private final static String ORDER_INFO_NULL = "定单或定单状态为空";
    /**
     * 定单已竣工
     */
    private final static String ORDER_IS_FINISHED = "定单已竣工";
    /**
     * 客户同意待装激活
     */
    private final static String CUST_AGREE_ACTIVE = "客户同意待装激活";
    /**
     * 客户不同意待装激活
     */
    private final static String CUST_NOT_AGREE_ACTIVE = "客户不同意待装激活";
    /**
     * 返回给CRM的组件参数编码
     */
    private final static String BUSIOBJ_RETURN_TO_CRM = "BUSIOBJ_RETURN_TO_CRM";

    /**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
    public void returnWorkOrder(Long workOrderId, Long reasonId, String remark, String staffName) throws WorkOrderException, UOSException {
        // Builds a placeholder login whose staff, position and org ids are "-1" with an empty
        // password, carrying only the caller's staff name, then returns the single work order
        // through the array-based WorkOrderManager call with the given reason and remark.
        WorkOrderManager manager = new WorkOrderManager();
        LoginDto login = new LoginDto();
        login.setStaffId("-1");
        login.setPositionId("-1");
        login.setPassword("");
        login.setOrgId("-1");
        login.setStaffName(staffName);
        manager.returnWorkOrder(new Long[] { workOrderId }, reasonId, remark, login);
    }

    /**
     * 功能说明：根据返回原因类型查询返回原因
     * 输入参数：returnType：判断返回定单还是返回工单类型 1 返回工单原因类型 0 返回定单原因类型
     * 返 回 值：UosReturnReasonDto[]
     *
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
    public UosReturnReasonDto[] qryUOSReturnReasonByType(Long returnType) throws SQLException, UOSException {
        // The numeric type is wrapped in a one-element String array for the query; a null
        // returnType throws NullPointerException from toString before any query runs.
        return new WorkOrderQuery().qryUOSReturnReasonByType(new String[] { returnType.toString() });
    }

    /**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
    public OrderExceptionDto selectOmOrderExceptionByOrderId(long orderId) throws SQLException {
        // Returns the single record the DAO's selectNearOmOrderExceptionByOrderId lookup yields;
        // no null check or translation is done here.
        return OrderExceptionDAOFactory.getDAO().selectNearOmOrderExceptionByOrderId(orderId);
    }

    /**
     * 功能说明： 提供给CRM使用的保存定单接口
     */
    public Collection saveOrderForInterface(String patch_file, String requestId, String staff_information) throws DAOSysException, UOSException {
        // Passes the three CRM strings unchanged to the order package store and returns its
        // Collection; DAOSysException and UOSException propagate without logging.
        return StoreServiceOrderPackageFactory.getDAO().saveOrderForInterface(patch_file, requestId, staff_information);
    }

    // 向CRM系统提供的接口
    /**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
    public CustDto addCustInfo(CustDto custDto) throws UOSException {
        // Upserts a customer keyed by its CRM customer id, then its customer manager and first
        // linkman; the returned dto is the input object with id, custCode and custManagerId filled
        // in.
        CustDAO dao = CustDAOFactory.getDAO();

        try {
            // Validation comes first, so nothing is written when the CRM id is null or empty; the
            // UOSException is logged by the catch below and rethrown.
            if (custDto == null || custDto.getCrmCustId() == null || custDto.getCrmCustId().equals("")) {
                throw new UOSException(new CommonError("common-0000"), CUST_INFO_NULL);
            }

            String crmId = custDto.getCrmCustId();
            // The customer code is overwritten with the CRM id, so any code sent by the caller is
            // discarded.
            custDto.setCustCode(crmId);

            // A non-null result means the customer already exists; it decides both the manager
            // branch and the customer update-versus-insert branch below.
            CustDto custPoTemp = dao.selectCustByCrmCustId(crmId);

            Long custManagerId = null;
            boolean hasCustManager = false;

            // The manager dto is built even when the request carries none, so a manager record
            // with only the default sex is still written in that case.
            CustManagerDto custMgrDto = new CustManagerDto();

            // 客户经理
            if (custDto.getCustManagerDto() != null) {
                // Contact fields are copied one by one onto the fresh dto instead of reusing the
                // incoming object, so the id set further down goes only on this copy.
                custMgrDto.setMobilePhone(custDto.getCustManagerDto().getMobilePhone());
                custMgrDto.setName(custDto.getCustManagerDto().getName());
                custMgrDto.setEmail(custDto.getCustManagerDto().getEmail());
                custMgrDto.setMailAddr(custDto.getCustManagerDto().getMailAddr());
                custMgrDto.setOfficePhone(custDto.getCustManagerDto().getOfficePhone());
                custMgrDto.setFax(custDto.getCustManagerDto().getFax());
                custMgrDto.setHomePhone(custDto.getCustManagerDto().getHomePhone());
                custMgrDto.setSex(custDto.getCustManagerDto().getSex());
            }

            // Defaults sex to "1" when it is missing or empty, including when no manager was
            // supplied at all.
            if (custMgrDto.getSex() == null || custMgrDto.getSex().equals("")) {
                custMgrDto.setSex("1");
            }

            // Only an existing customer whose stored manager id is non-null and non-zero reuses
            // that manager; a stored zero id is treated like no manager and a new one is inserted.
            if (custPoTemp != null && custPoTemp.getCustManagerId() != null && !custPoTemp.getCustManagerId().equals("") && custPoTemp.getCustManagerId().longValue() != 0) {
                hasCustManager = true;
                custDto.setCustManagerId(custPoTemp.getCustManagerId());
                custMgrDto.setId(custPoTemp.getCustManagerId());
            }

            // 判断是否更新客户经理信息
            if (hasCustManager) {
                // Updates the existing manager by the id copied from the stored customer, or
                // inserts one and puts the returned key on the customer before the customer row is
                // written, so that row references it.
                dao.updateCustManager(custMgrDto);
            } else {
                custManagerId = dao.insertCustManagerReturnIndex(custMgrDto);
                custDto.setCustManagerId(custManagerId);
            }

            Long custId = null;

            // 客户信息
            if (custPoTemp != null) {
                // Existing customers keep their stored id and are updated by CRM id; new ones get
                // an id from the PM_CUST sequence before the insert.
                custId = custPoTemp.getId();
                custDto.setId(custId);
                dao.updateCustByCrmId(custDto);
            } else {
                custId = new Long(SequenceGenerator.getSequenceValue("PM_CUST", 9));
                custDto.setId(custId);
                dao.insertCust(custDto);
            }

            // 联系人信息
            if (custDto.getLinkmanDtos() != null && custDto.getLinkmanDtos().length > 0
                && custDto.getLinkmanDtos()[0] != null) {
                // Only the first linkman is stored, and only when the array is non-empty and its
                // first slot is non-null; it is tied to the customer id resolved above and goes
                // through addLinkManInfo's upsert.
                LinkmanDto linkmanDto = custDto.getLinkmanDtos()[0];
                linkmanDto.setCustId(custId);
                addLinkManInfo(linkmanDto);
            }

            return custDto;
        } catch (SQLException e) {
            // SQL failures become the unchecked SystemException; UOSException from validation or
            // nested calls is logged and rethrown unchanged.
            log.error(e.getMessage());
            throw new SystemException(e);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    /**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
    public LinkmanDto addLinkManInfo(LinkmanDto linkmanDto) throws UOSException{
        // Upserts a linkman: existence is checked by CRM id together with customer id, but the
        // update path then looks up and updates by CRM id alone.
        LinkmanDAO dao = LinkmanDAOFactory.getDAO();

        try {
            if (linkmanDto == null || linkmanDto.getCrmLinkId() == null || linkmanDto.getCrmLinkId().equals("")) {
                throw new UOSException(new CommonError("common-0000"), LINKMAN_INFO_NULL);
            }

            String crmId = linkmanDto.getCrmLinkId();

            // No row for this CRM id under this customer means a new linkman whose id comes from
            // the PM_LINKMAN sequence.
            if (dao.selectLinkmanByCrmIdAndCustId(crmId, linkmanDto.getCustId()) == null) {
                linkmanDto.setId(new Long(SequenceGenerator.getSequenceValue("PM_LINKMAN", 9)));
                dao.insertLinkman(linkmanDto);

            } else {
                // When the pair exists the id comes from a CRM-id-only lookup; if that lookup
                // returns null nothing is updated and the dto is returned without an id.
                String linkmanId = dao.selectLinkmanByCrmId(crmId);
                if (linkmanId != null) {
                    dao.updateLinkmanByCrmId(linkmanDto);
                    linkmanDto.setId(Long.valueOf(linkmanId));
                }
            }

            return linkmanDto;
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new SystemException(e);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    /**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
    public LinkmanDto addCustContactInfo(LinkmanDto linkmanDto) throws UOSException{
        // Same upsert as addLinkManInfo but keyed only on the CRM link id, with no customer id
        // check; an existing row is updated by CRM id and its stored id, parsed from a String, is
        // set on the returned dto.
        LinkmanDAO dao = LinkmanDAOFactory.getDAO();

        try {
            if (linkmanDto == null || linkmanDto.getCrmLinkId() == null || linkmanDto.getCrmLinkId().equals("")) {
                throw new UOSException(new CommonError("common-0000"), LINKMAN_INFO_NULL);
            }

            String linkmanId = dao.selectLinkmanByCrmId(linkmanDto.getCrmLinkId());
            if (linkmanId != null) {
                dao.updateLinkmanByCrmId(linkmanDto);
                linkmanDto.setId(Long.valueOf(linkmanId));
            } else {
                linkmanDto.setId(new Long(SequenceGenerator.getSequenceValue("PM_LINKMAN", 9)));
                dao.insertLinkman(linkmanDto);
            }

            return linkmanDto;
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new SystemException(e);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    /**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
    public ProductDto addProd(ProductDto prodDto, ProductDto[] dependProdDto) throws UOSException{
        ProductDto newdto = null;
        ProductDAO dao = ProductDAOFactory.getDAO();

        try {
            // The incoming CRM type code picks the path: "11A" is rewritten to "001" and stored
            // with its dependent products, "11B" is rewritten to "002" and stored alone, and any
            // other code raises PRODUCT_TYPE_ERROR. The type change is made on the caller's dto.
            if (prodDto.getTypeId().equals("11A")) {
                prodDto.setTypeId("001");
                // The existence check runs before addIndependProd because afterwards the product
                // exists either way; a null here marks a product that is about to be created.
                Long prodId = dao.selectProductByCrmId(prodDto.getCrmProdId());

                newdto = addIndependProd(prodDto);

                // Every dependent product must already exist; a missing one aborts with
                // DEPENDENT_PRODUCT_NOT_EXIST after the independent product has been saved. A null
                // dependProdDto array fails with NullPointerException on this path.
                dependProdDto = addDependProdSet(dependProdDto);

                // 若独立产品的附属产品之间还没有对应关系
                if (prodId == null) {
                    // Relation rows of type "104" are added only for a newly inserted independent
                    // product, so resending an existing product does not add them a second time.
                    ProductDAOFactory.getDAO().addProdRela(newdto, dependProdDto, "104");
                }
            } else if (prodDto.getTypeId().equals("11B")) {
                prodDto.setTypeId("002");
                newdto = addDependProd(prodDto);
            } else {
                throw new UOSException(new CommonError("common-0000"), PRODUCT_TYPE_ERROR);
            }

            return newdto;
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new SystemException(e);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    private ProductDto addIndependProd(ProductDto td) throws UOSException {
        // Upserts one product by CRM id: an existing id is copied onto the dto and the row
        // updated, otherwise a PM_PRODUCT sequence id is assigned and the row inserted. The same
        // dto is returned.
        ProductDAO dao = ProductDAOFactory.getDAO();

        try {
            if (td == null || td.getCrmProdId() == null || td.getCrmProdId().equals("")) {
                throw new UOSException(new CommonError("common-0000"), PRODUCT_INFO_NULL);
            }

            String pcrmId = td.getCrmProdId();

            Long ptemp = dao.selectProductByCrmId(pcrmId);

            if (ptemp != null) {
                td.setId(ptemp);
                dao.updateProd(td);
            } else {
                td.setId(new Long(SequenceGenerator.getSequenceValue("PM_PRODUCT", 9)));
                dao.insertProd(td);
            }

            return td;
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new SystemException(e);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    private ProductDto[] addDependProdSet(ProductDto ptd[]) throws UOSException {
        ProductDto td = null;
        // Updates each dependent product in array order and never inserts; products before a
        // missing or invalid element have already been updated when the exception is thrown, and
        // an empty array returns at once with no writes.
        ProductDAO dao = ProductDAOFactory.getDAO();

        try {
            for (int i = 0; i < ptd.length; i++) {
                td = ptd[i];

                if (td == null || td.getCrmProdId() == null || td.getCrmProdId().equals("")) {
                    throw new UOSException(new CommonError("common-0000"), PRODUCT_INFO_NULL);
                }

                String crmId = td.getCrmProdId();

                Long ptemp = dao.selectProductByCrmId(crmId);

                if (ptemp == null) {
                    throw new UOSException(new CommonError("common-0000"), DEPENDENT_PRODUCT_NOT_EXIST);
                }

                td.setId(ptemp);
                dao.updateProd(td);
            }

            return ptd;
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new SystemException(e);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    private ProductDto addDependProd(ProductDto td) throws UOSException {
        // Same upsert as addIndependProd, used for the "11B" path; a product not found by CRM id
        // is inserted here rather than rejected as in the dependent set.
        ProductDAO dao = ProductDAOFactory.getDAO();

        try {
            if (td == null || td.getCrmProdId() == null || td.getCrmProdId().equals("")) {
                throw new UOSException(new CommonError("common-0000"), PRODUCT_INFO_NULL);
            }

            String pcrmId = td.getCrmProdId();

            Long ptemp = dao.selectProductByCrmId(pcrmId);

            if (ptemp != null) {
                td.setId(ptemp);
                dao.updateProd(td);
            } else {
                td.setId(new Long(SequenceGenerator.getSequenceValue("PM_PRODUCT", 9)));
                dao.insertProd(td);
            }

            return td;
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new SystemException(e);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    public ProductCharacterDto addProdCharacter(String pcrmId, ProductCharacterDto td) throws UOSException {
        // Upserts a product characteristic keyed by its CRM attribute id; only a newly inserted
        // characteristic is linked to its product, so an update never touches the relation.
        ProdCharacterDAO pdao = ProdCharacterDAOFactory.getDAO();
        ProductDAO dao = ProductDAOFactory.getDAO();
        try {
            if (td == null || td.getCrmProdAttrId() == null || td.getCrmProdAttrId().equals(""))//CRM_ID为空
            {
                throw new UOSException(new CommonError("common-0000"), PRODUCT_CHARACTOR_INFO_NULL);
            }

            String crmId = td.getCrmProdAttrId();
            Long ptemp = pdao.selectProductCharactorByCrmId(crmId);
            if (ptemp != null)//更新
            {
                td.setId(ptemp);
                pdao.updateProdCharacterByCrmId(td);
            } else//插入数据
            {
                // The new id comes from the PM_PRODUCT_CHARACTER sequence; the characteristic
                // insert is issued before the product lookup, so PRODUCT_NOT_EXIST is raised after
                // that insert.
                Long chrcId = new Long(SequenceGenerator.getSequenceValue("PM_PRODUCT_CHARACTER", 6));
                td.setId(chrcId);
                pdao.insertProdCharacter(td);
                ptemp = dao.selectProductByCrmId(pcrmId);

                if (ptemp == null) {
                    throw new UOSException(new CommonError("common-0000"), PRODUCT_NOT_EXIST);
                }

                // The relation dto carries the product id in its id field and the new
                // characteristic id in chrcId.
                ProdChrcRelDto relCharDto = new ProdChrcRelDto();
                relCharDto.setId(ptemp);
                relCharDto.setChrcId(chrcId);
                pdao.insertProdCharacterRel(relCharDto);
            }

            return td;
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new SystemException(e);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

    /**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
    public Long addOutOrderFlow(OutOrderFlowDto ooflowDto) throws UOSException{
        OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();

        try {
            // Returns the key the DAO produces for the new flow record; only SQLException is
            // caught and wrapped here.
            return dao.addOutOrderFlow(ooflowDto);
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new SystemException(e);
        }
    }
    
    /**添加资源内容
     * @throws UOSException */
    public void writeResContent(Long resAssignId, byte[] resCont)
    		throws UOSException {
        // Replaces the raw resource blob of a resource assignment and, when configured, also
        // parses it into structured rows.
        OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
        ResAssignDAO resAssignDao = ResAssignDAOFactory.getDAO();
        try {
            // A null id is rejected with order-error-0046 before anything is cleared.
            if (resAssignId == null) {
            	OrderManagerError error = new OrderManagerError("order-error-0046");
            	throw new OrderManagerException(error);
            }
            // 删除原有的资源数据
            dao.clearResAssign(resAssignId);
            // The blob write follows the clear, so the assignment holds only the new content; the
            // structured write below parses the same bytes.
            dao.writeBlob(resAssignId, resCont);
            ParameterManager pm = new ParameterManager();
            ParameterDTO dto = pm.findParameter("RES_STRUCTURE");
            String tag = "";
            // RES_STRUCTURE is compared after upper-casing, so "true" or "True" also enable the
            // structured write; a missing parameter leaves tag empty and skips it.
            if (dto != null) {
                tag = dto.getValue().toUpperCase();
            }
            //如果为true则将资源数据写入扩展表中
            if (tag.equals("TRUE")) {
                // The order and work order ids come from the stored assignment row, not from the
                // caller, so the structured rows inherit its links.
                ResAssignDto resAssignDto = resAssignDao.selectResAssignById(resAssignId);
                writeResContentNew(resAssignDto.getOrderId(), resAssignDto.getWorkOrderId(), resAssignId, resCont);
            }
        } catch (SQLException e) {
            log.error(e.getMessage());
            throw new SystemException(e);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }		
	}
    /**添加资源内容
     * @throws UOSException */
    @SuppressWarnings("unchecked")
	public void writeResContentNew(Long orderId,Long workOrderId,Long resId, byte[] resCont)
    		throws UOSException{
		//RIM_VERSION配置为NEW时按新版资源格式处理
    	ParameterManager pm=new ParameterManager();
    	ParameterDTO dto;
		try {
			// A failure to read RIM_VERSION is only printed, and the method falls through to
			// format detection below, so the lookup does not stop the write.
			dto = pm.findParameter("RIM_VERSION");
	    	if(dto!=null && "NEW".equals(dto.getValue())){
	    		writeResContentNewVer(orderId,workOrderId,resId,resCont);
	    		return;
	    	}			
		} catch (UOSException e1) {			 
			e1.printStackTrace();
		}
    	try { 
    		//分析XML内容并写入资源扩展表,如果异常则不能保存
    		ByteArrayInputStream is = new ByteArrayInputStream(resCont);
    		// The bytes are decoded as GBK; a parse failure surfaces as XMLDocException and
    		// becomes a SystemException carrying the parse message.
    		Document resource = XMLDom4jUtils.fromXML(is, "GBK");
    		is.close();
    		//含有Data节点的为新版资源XML,转调用新的资源方法写入
    		if(resource.getRootElement().selectSingleNode("Data")!=null){    	
    			writeResContentNewVer(orderId,workOrderId,resId,resCont);
    			return;
    		}
    		// Old detail rows are deleted before the instance rows of the same resource id, so
    		// re-sending content replaces rather than appends.
    		ResSvcInstDAO dao=ResSvcInstDAOFactory.getDAO();
    		dao.deleteResSvcDetailByResId(resId);
	    	dao.deleteResSvcInstByResId(resId);
			ResSvcInstDto resSvcInst=new ResSvcInstDto();
			Long areaId = null;
			Long staffId = null;
			String exchId = null;
			String isTrunk = null;
			Node paramNode = resource.getRootElement().selectSingleNode("param");
			// The area comes from the order, and the staff only from a work order whose party type
			// is "STA" with a non-empty party id; otherwise both stay null. A party id that is not
			// numeric throws NumberFormatException.
			if(orderId != null){
				areaId = OrderQueryDAOFactory.getDAO().queryOrderInfo(orderId).getAreaId();
			}
			if(workOrderId != null){
				WorkOrderDto workOrder = WorkOrderQueryDAOFactory.getDAO().queryWorkOrderByKey(workOrderId);
				if(isNotNull(workOrder.getPartyType()) && workOrder.getPartyType().equals("STA")){
					String workStaffId = workOrder.getPartyId();
					if(isNotNull(workStaffId)) {
						staffId = Long.valueOf(workStaffId);
					}
				}
			}
			// Exchange and trunk flag are read from the optional param element; without it both
			// stay null.
			if(paramNode instanceof Element){
				exchId = XMLDom4jUtils.getSubTagValue((Element)paramNode,"exchange"); 
				isTrunk = XMLDom4jUtils.getSubTagValue((Element)paramNode,"is_trunk");	
			}
			resSvcInst.setAreaId(areaId);
			resSvcInst.setStaffId(staffId);
			resSvcInst.setExchId(exchId);
			resSvcInst.setIsTrunk(isTrunk);				
			resSvcInst.setResId(resId);
			resSvcInst.setWorkOrderId(workOrderId);
			resSvcInst.setOrderId(orderId);
			resSvcInst.setCreateDate(new Date());
	    	// Each result element adds its detail rows; the start sequence passed is the current
	    	// list size plus one, so linkSeq continues across results, e.g. a first result with 3
	    	// rows makes the second start at 4.
	    	List resultNodeList=resource.getRootElement().selectNodes("result");
	    	ArrayList resSvcDetailDtoList=new ArrayList();
	    	for(int i=0;i<resultNodeList.size();i++){
	    		Node resultNode=(Node)resultNodeList.get(i);
	    		if(resultNode instanceof Element){
	    			resSvcDetailDtoList.addAll(getObjectListFromResult((Element)resultNode,resSvcDetailDtoList.size()+1));
	    		}
	    	}
	    	resSvcInst.setResSvcDetail((ResSvcDetailDto[])resSvcDetailDtoList.toArray(new ResSvcDetailDto[resSvcDetailDtoList.size()]));
	    	// One PM_RES_SVC_INST sequence value becomes the instance id and is also set on every
	    	// detail row, which is how the details are tied to their instance; linkSeq then orders
	    	// them within it.
	    	long seq=SequenceGenerator.getSequenceValue("PM_RES_SVC_INST",9);
	    	resSvcInst.setId(new Long(seq));
	    	for(int i=0;i<resSvcInst.getResSvcDetail().length;i++){
	    		resSvcInst.getResSvcDetail()[i].setId(new Long(seq));
	    	}
	    	// The instance row is inserted before its detail rows.
	    	dao.insertResSvcInst(resSvcInst);
	    	dao.insertResSvcDetail(resSvcInst.getResSvcDetail());
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new SystemException(e);
		} catch (XMLDocException e) {
			log.error(e.getMessage());
			throw new SystemException("资源数据解析出错："+e.getMessage());
		} catch (IOException e) {	 
			// Closing the in-memory stream still declares IOException, so it has to be handled; it
			// is turned into a SystemException.
			e.printStackTrace();
			throw new SystemException("关闭输入流出错:"+e.getMessage());		}
    	
	}
    /** 
     * 按新版格式将资源xml写入库表
     */
    private void writeResContentNewVer(Long orderId,Long workOrderId, Long resId, byte[] resCont)
    		throws UOSException{
		// Same delete-then-insert write as the legacy path, but the instance fields and detail
		// rows come from getResObjectFromXml instead of result elements.
		log.debug("开始将RIM返回的XML数据持久化到库表中");
		try {
    		ResSvcInstDAO dao=ResSvcInstDAOFactory.getDAO();
    		//每次入库资源前先删除库表中的原有数据
    		dao.deleteResSvcDetailByResId(resId);
	    	dao.deleteResSvcInstByResId(resId);
			ResSvcInstDto resSvcInst = new ResSvcInstDto();
			Long areaId = null;
			Long staffId = null;
			String exchId = null;
			String isTrunk = null;
			// Area and staff are resolved the same way as in writeResContentNew.
			if(orderId != null){
				areaId = OrderQueryDAOFactory.getDAO().queryOrderInfo(orderId).getAreaId();
			}
			if(workOrderId != null){
				WorkOrderDto workOrder = WorkOrderQueryDAOFactory.getDAO().queryWorkOrderByKey(workOrderId);
				if(isNotNull(workOrder.getPartyType()) && workOrder.getPartyType().equals("STA")){
					String workStaffId = workOrder.getPartyId();
					if(isNotNull(workStaffId)) {
						staffId = Long.valueOf(workStaffId);
					}
				}
			}
			ByteArrayInputStream is = new ByteArrayInputStream(resCont);
    		Document resource = XMLDom4jUtils.fromXML(is, "GBK");
    		is.close();
			// The map supplies the detail list under lineRes, the exchange id through accessDto,
			// and the service, object, action, state and sequence values through resSvcInstDto.
			Map resObjectMap = getResObjectFromXml(resource);			
			List lineResList = (List)resObjectMap.get("lineRes");		
			exchId = ((AccessDto)resObjectMap.get("accessDto")).getExchId();
			ResSvcInstDto rsiDto = (ResSvcInstDto)resObjectMap.get("resSvcInstDto");	
			resSvcInst.setAreaId(areaId);
			resSvcInst.setStaffId(staffId);
			resSvcInst.setExchId(exchId);
			resSvcInst.setIsTrunk(isTrunk);				
			resSvcInst.setResId(resId);
			resSvcInst.setWorkOrderId(workOrderId);
			resSvcInst.setOrderId(orderId);
			resSvcInst.setCreateDate(new Date());
			resSvcInst.setResSvcId(rsiDto.getResSvcId());
			resSvcInst.setResObjectId(rsiDto.getResObjectId());
			resSvcInst.setResObjectNo(rsiDto.getResObjectNo());
			resSvcInst.setActType(rsiDto.getActType());
			resSvcInst.setState(rsiDto.getState());
			resSvcInst.setSequenceNo(rsiDto.getSequenceNo());
	    	resSvcInst.setResSvcDetail((ResSvcDetailDto[])lineResList.toArray(new ResSvcDetailDto[lineResList.size()]));
	    	// As in the legacy path, the single sequence value becomes both the instance id and
	    	// every detail's id.
	    	long seq = SequenceGenerator.getSequenceValue("PM_RES_SVC_INST",9);
	    	resSvcInst.setId(new Long(seq));
	    	for(int i = 0;i < resSvcInst.getResSvcDetail().length;i++){
	    		resSvcInst.getResSvcDetail()[i].setId(new Long(seq));
	    	}
	    	dao.insertResSvcInst(resSvcInst);
	    	dao.insertResSvcDetail(resSvcInst.getResSvcDetail());
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SystemException(e);
		} catch (XMLDocException e) {
			e.printStackTrace();
			throw new SystemException("资源数据解析出错："+e.getMessage());
		} catch (IOException e) {	 
			e.printStackTrace();
			throw new SystemException("关闭输入流出错"+e.getMessage());
		}    	
	}
    
    /** 
     * 解析新版资源xml
     * @param resource 资源XML文档
     * @return 包含accessDto、nbrRes、lineRes、resSvcInstDto的Map
     */
    public Map getResObjectFromXml(Document resource){
    	// Parses a Data-format document into four map entries. FieldDesc elements under
    	// Data/Fields define the column positions for outer Rows, and the nested Fields/Fields
    	// define them for inner Rows; each value is then read by column name from a row's Field
    	// list.
    	Map resObjectMap = new HashMap();
    	AccessDto accessDto = new AccessDto();
    	ResSvcInstDto rsiDto = new ResSvcInstDto();
    	List lineResList = new LinkedList(); 
    	List nbrResList = new LinkedList(); 
    	Map nbrResMap = new HashMap();
    	Map resDetailMap = new HashMap();
    	Map dataFormat = new HashMap();
    	Map invDataFormat = new HashMap();
    	//加载Data节点
    	Node data = resource.getRootElement().selectSingleNode("Data");
    	//加载param节点
    	Node par = data.selectSingleNode("Param");
    	// Data, Param and Fields are required; a document lacking any of them fails with
    	// NullPointerException.
    	String exchId = XMLDom4jUtils.getSubTagValue((Element)par,"ExchangeId"); 
    	String exchName = XMLDom4jUtils.getSubTagValue((Element)par,"ExchangeName"); 
    	accessDto.setExchId(exchId);	
    	accessDto.setExchName(exchName);
    	// DataType chooses how inner rows are read: "1" reads number or access rows, "2" reads
    	// property rows, and any other value reads no inner rows.
    	String dataType = XMLDom4jUtils.getSubTagValue((Element)par,"DataType");
    	//附属节点
    	Node fields = data.selectSingleNode("Fields");  
    	Node invFields = fields.selectSingleNode("Fields");
    	//实例格式
    	setFormatMap(fields,dataFormat);
    	setFormatMap(invFields,invDataFormat);
    	//加载Rows节点
    	List rowsNodesList = data.selectNodes("Rows");
    	if(rowsNodesList != null){
	    	for(int i = 0; i < rowsNodesList.size(); i++){
	    		Node rows = (Node)rowsNodesList.get(i);
	    		if(rows != null){
	    			List fieldsNodesList = rows.selectNodes("Field");
	    			// Each outer Rows overwrites the same instance dto, so with several outer rows
	    			// the last one's srvId, object and state values are returned; srvId must be
	    			// numeric or new Long throws NumberFormatException.
	    			String resSvcId = getValueByFormat("srvId",dataFormat,fieldsNodesList);
	    			rsiDto.setResSvcId(new Long(resSvcId));
	    			rsiDto.setResObjectId(getValueByFormat("resObjectId",dataFormat,fieldsNodesList));
	    			rsiDto.setResObjectNo(getValueByFormat("resObjectNo",dataFormat,fieldsNodesList));
	    			rsiDto.setActType(getValueByFormat("actType",dataFormat,fieldsNodesList));
	    			rsiDto.setState(getValueByFormat("state",dataFormat,fieldsNodesList));
	    			rsiDto.setSequenceNo(getValueByFormat("sequence",dataFormat,fieldsNodesList));
	    			//加载字段中的Rows节点
	    			List invRowsNodesList = rows.selectNodes("Rows");
	    			if(invRowsNodesList != null){
	    				for(int j = 0 ;j < invRowsNodesList.size(); j++){
	    	    			Node invRows = (Node)invRowsNodesList.get(j);
	    	    			if(invRows != null && invRows instanceof Element){
	    	    				List invFieldsNodesList = invRows.selectNodes("Field");
			    	    		// With DataType "1", inner rows of an outer row whose srvId string
			    	    		// equals "1050" are read as numbers and all others as access rows.
			    	    		if("1".equals(dataType)){ 
			    	    			if("1050".equals(resSvcId)){
			    						//设置号码节点
			    	    				setNbr(invFieldsNodesList,invDataFormat,nbrResMap);
			    	    			}else{
			    						//设置access
			    	    				setResSvcDetailForAccess(invFieldsNodesList,invDataFormat,resDetailMap);
			    	    			}
			    	    		}else if("2".equals(dataType)){
	    	    					//拼接XDSL
			    	    			setResSvcDetailForXDSL(invFieldsNodesList,invDataFormat,resDetailMap);
			    	    		}
	    	    			}
	    				}
	    			}
	    		}
	    	}
    	}
    	// Numbers come from the map values, so two rows with the same object id and type collapse
    	// into one entry.
    	Iterator nbrIter = nbrResMap.values().iterator();
    	while(nbrIter.hasNext()){
    		NbrDto nbr = (NbrDto)nbrIter.next();
    		nbrResList.add(nbr);
    		log.debug("type_id is "+nbr.getAccAccNbrType()+" and code is "+nbr.getAccNbrId());
    	}
        // linkSeq is numbered from 1 in the HashMap's iteration order, which need not match the
        // order of rows in the XML; rows with duplicate keys were already collapsed.
        long linkSeq = 1;
        Iterator resDetailIter = resDetailMap.values().iterator();
        while(resDetailIter.hasNext()){
        	ResSvcDetailDto rsdt = (ResSvcDetailDto)resDetailIter.next();
    		rsdt.setLinkSeq(new Long(linkSeq));
    		linkSeq++;
    		lineResList.add(rsdt);
    		log.debug("res_type_id is "+rsdt.getResTypeId()+" and res_type_name is "+rsdt.getResTypeName()+" and dev_code is "+rsdt.getDevCode()+
    				" uptypeid is "+rsdt.getUpResTypeId()+" upcode is "+rsdt.getUpDevCode());
    	}
        // Callers read these exact keys: writeResContentNewVer uses lineRes, accessDto and
        // resSvcInstDto, and getObjectListFromResultNewVer uses lineRes.
        resObjectMap.put("accessDto",accessDto);
    	resObjectMap.put("nbrRes",nbrResList);
    	resObjectMap.put("lineRes",lineResList);
    	resObjectMap.put("resSvcInstDto",rsiDto);
    	return resObjectMap;
    }
    /**set to xdsl*/
    private void setResSvcDetailForXDSL(List xdsl,Map dataFormat,Map resDetailMap){
    	// Builds a detail holding only a property name and value; the map key is the two
    	// concatenated, so a row repeating both replaces the earlier one, e.g. name "Port" and
    	// value "3" give key "Port3".
    	ResSvcDetailDto rsdt = new ResSvcDetailDto();
		rsdt.setResTypeName(getValueByFormat("propertyName",dataFormat,xdsl));
		rsdt.setDevCode(getValueByFormat("propertyValue",dataFormat,xdsl));
		resDetailMap.put(rsdt.getResTypeName()+rsdt.getDevCode(),rsdt);
    }
    
    private void setResSvcDetailForAccess(List access,Map dataFormat,Map resDetailMap){
    	// Each access row can yield a parent detail and a child detail, both keyed by resource
    	// type id plus object id; either one is skipped when its type id column is null or empty.
    	ResSvcDetailDto rsdt = new ResSvcDetailDto();
    	ResSvcDetailDto childResDetailDto = new ResSvcDetailDto();
   		String typeCode = getValueByFormat("typeId",dataFormat,access);
    	String childTypeCode = getValueByFormat("cTypeId",dataFormat,access);
    	if(typeCode!=null&&!"".equals(typeCode)){
			rsdt.setExchId(getValueByFormat("direId",dataFormat,access));
			rsdt.setExchName(getValueByFormat("direName",dataFormat,access));
			// The type id column must hold a number; the key concatenates the Long and the object
			// id, e.g. type 12 and object "A7" give "12A7".
			rsdt.setResTypeId(new Long(getValueByFormat("typeId",dataFormat,access)));
			rsdt.setResTypeName(getValueByFormat("typeDesc",dataFormat,access));
			rsdt.setDevCode(getValueByFormat("objectId",dataFormat,access));
			rsdt.setDevDesc(getValueByFormat("objcectNo",dataFormat,access));
			rsdt.setResOrient(getValueByFormat("orientation",dataFormat,access));
			rsdt.setExtendA(getValueByFormat("otherAttr",dataFormat,access));
			resDetailMap.put(rsdt.getResTypeId()+rsdt.getDevCode(),rsdt);
		}   	 	    	 
		if(childTypeCode!=null&&!"".equals(childTypeCode)){
			// The child is marked level 1 and flagged as child, and points up to the parent's type
			// id and object id from the same row; the parent type id is parsed again here, so a
			// child whose row has an empty parent type id throws NumberFormatException.
			childResDetailDto.setResLevel(new Long("1"));		
			childResDetailDto.setExchId(getValueByFormat("direId",dataFormat,access));	
			childResDetailDto.setResTypeId(new Long(getValueByFormat("cTypeId",dataFormat,access)));
			childResDetailDto.setResTypeName(getValueByFormat("cTypeDesc",dataFormat,access));
			childResDetailDto.setDevCode(getValueByFormat("cObjectId",dataFormat,access));
			childResDetailDto.setDevDesc(getValueByFormat("cObjcectNo",dataFormat,access));
			childResDetailDto.setUpResTypeId(new Long(getValueByFormat("typeId",dataFormat,access)));
			childResDetailDto.setUpDevCode(getValueByFormat("objectId",dataFormat,access));
			childResDetailDto.setResOrient(getValueByFormat("orientation",dataFormat,access));
			String key =childResDetailDto.getResTypeId()+childResDetailDto.getDevCode();
			childResDetailDto.setChild(true);	 			
			resDetailMap.put(key,childResDetailDto);  	    		
		}
		// The child dto is attached to the parent dto even when the parent was not put in the map
		// or the child fields were never filled.
		rsdt.setChildResDetailDto(childResDetailDto);
    	 
    }
 
    private void setNbr(List nbr,Map DataFormat,Map nbrResMap){
		// Maps one number row to an NbrDto keyed by object id followed by type id, so a repeated
		// number of the same type keeps only the last row.
		NbrDto nbrDto = new NbrDto();
		nbrDto.setAccNbrId(getValueByFormat("objectId",DataFormat,nbr));
		nbrDto.setAccNbr(getValueByFormat("objcectNo",DataFormat,nbr));
		nbrDto.setAccAccNbrType(getValueByFormat("typeId",DataFormat,nbr));
		nbrDto.setParam1(getValueByFormat("otherAttr",DataFormat,nbr));
		nbrResMap.put(nbrDto.getAccNbrId()+nbrDto.getAccAccNbrType(),nbrDto);
    }
    
    /** 获取对应字段值*/
    private String getValueByFormat(String item,Map dataFormat,List valueList){
		// Resolves a logical column name to its FieldDesc position and reads the Value attribute
		// of the Field at that position; e.g. a FieldDesc named srvId at position 2 gives Index 2,
		// so the third Field of each row supplies srvId. A name missing from the format map throws
		// NullPointerException, and a row with fewer Fields throws IndexOutOfBoundsException.
		Map itemMap = (Map)dataFormat.get(item);
		int index = ((Integer)itemMap.get("Index")).intValue();
		Node field = (Node)valueList.get(index);
		String value = ((Element)field).attributeValue("Value");
		return value;
    }
    
    /** 设置别名*/
	private void setFormatMap(Node fieldsNode,Map devFormat){
		// Records, for each FieldDesc keyed by its Name attribute, its Name, Display, Desc and
		// zero-based position; a null fields node leaves the map empty, and a repeated Name keeps
		// the later position.
		if(fieldsNode != null){
			List fieldsDescList = fieldsNode.selectNodes("FieldDesc");
			if(fieldsDescList != null){
				Map map = null;
	    		for(int i= 0; i< fieldsDescList.size(); i++){
	    			Node fieldDesc = (Node)fieldsDescList.get(i);
	    			if(fieldDesc != null && fieldDesc instanceof Element){
	    				map = new HashMap();
	    				String desc = ((Element)fieldDesc).attributeValue("Desc");
	    				String display = ((Element)fieldDesc).attributeValue("Display");
	    				String name = ((Element)fieldDesc).attributeValue("Name");
	    				map.put("Name",name);
	    				map.put("Display",display);
	    				map.put("Desc",desc);
	    				map.put("Index",new Integer(i));
	    				devFormat.put(name,map);
	    			}
	    		}
			}
		}
	}
	/**通过产品编号保存资源信息
	 * @throws UOSException */
	public void writeResContentByProdId(Long prodInstId, byte[] resCont,String outSystem)
			throws UOSException {
    	// Creates a new resource assignment for a product instance, writes the content into it and
    	// links it to the instance.
    	ResAssignDAO dao = ResAssignDAOFactory.getDAO();
    	IndepProdInstResDAO indProdinstResD= IndepProdInstResDAOFactory.getDAO();
    	try {
    		// Existing instance-to-resource rows of this instance are updated with 0 before the
    		// new link is inserted.
    		indProdinstResD.updatePmIndepProdInstRes(prodInstId,0L);
    		ResAssignDto resDto=new ResAssignDto();
    		// A null outSystem defaults to "RIM"; an empty string is kept as given.
    		if(outSystem != null){
    			resDto.setOutSystem(outSystem);
    		}else{
    			resDto.setOutSystem("RIM");
    		} 

    		Long resAssignId=dao.insertResAssign(resDto);
    		// writeResContent runs before the link insert, so a failing write leaves no new link;
    		// its UOSException propagates unwrapped.
    		writeResContent(resAssignId,resCont);
    		//在产品实例与资源表中插入
    		IndepProdInstResDto indProdinstResDto=new IndepProdInstResDto();
    		indProdinstResDto.setIndepProdInstId(prodInstId);
    		indProdinstResDto.setResAssignId(resAssignId);
    		indProdinstResD.insertPmIndepProdInstRes(indProdinstResDto);    		
    	} catch (SQLException e) {
    		log.error(e.getMessage());
    		throw new SystemException(e);
    	}
		
	}
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void writeAccNbr(Long orderId, NbrDto nbrDto) throws UOSException{
		// Stores a number for an order: an existing number record found by isAccNbr is rewritten
		// and its order link updated or added, otherwise a new record and link are inserted.
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		try {
			Long accNbrId= dao.isAccNbr(nbrDto);
			//选号插入
			if(accNbrId != null){   
				dao.writeAccNbr(accNbrId, nbrDto);
				boolean isAccNbr = dao.isAccNbrId(accNbrId, orderId);
				//查询一下是否存在接入号对应关系记录
				if(isAccNbr){
					dao.updateSoNbrAcc(orderId, accNbrId);
				}else{//不存在 新增
					dao.insertOmSoAccNbr(orderId, accNbrId);
				}
			}
			else{//不存在就插入
				accNbrId =dao.insertAccNbr(nbrDto); 
				//往接入号关系中插入
				dao.insertOmSoAccNbr(orderId, accNbrId);
			}
			// PHY_ACC_NBR_TYPE names the number type that is also copied to the order key info; a
			// missing or empty value falls back to "6000". Example: with no parameter and nbrDto
			// type "6000", the old number is looked up and both are saved via
			// savePhyAccNbr2OrderKeyInfo.
			ParameterDTO paramdto = new ParameterManager().
					findParameter("PHY_ACC_NBR_TYPE");
			String type = null;
			if(paramdto!= null&& paramdto.getValue()!=null&& !paramdto.getValue().equals("")){
				type = paramdto.getValue();
			}else{
				type= "6000"; 
			}
			//获取参数
			if(type.equals(nbrDto.getAccAccNbrType())){
				// The old number is fetched before saving so the key info gets both the old and
				// the new value.
				String oldAccNbr = dao.getOldAccNbrBy(orderId, type);
				nbrDto.setOldAccNbr(oldAccNbr);
				new OrderManager().savePhyAccNbr2OrderKeyInfo(orderId, nbrDto);
			}
		} catch (SQLException e) {
			// SQL failures become OrderManagerException order-error-0048 with the cause attached.
			log.error(e.getMessage());
			OrderManagerError om = new OrderManagerError("order-error-0048");
			throw new OrderManagerException(om,e);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}	
		
	}
    /**
     * 向定单中写入Access信息
     */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void writeAccess(Long orderId,AccessDto accessDto ) throws UOSException{
		// Updates one of the order's four access records chosen by the dto's flags and, for the
		// non-Z side, copies address and exchange onto the order key info.
		Long accessId=null;
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		OrderManagerDAO orderMangerDao = OrderManagerDAOFactory.getDAO();
		SubOrderQueryDAO queryDao = SubOrderQueryDAOFactory.getDAO();
		try {
			// The order's access row holds four ids: Zflag "Z" with isOld "1" picks the old Z id,
			// "Z" alone the Z id, isOld "1" alone the old id, and anything else the current id.
			SoAccessDto soaccessdto = queryDao.queryOrderAccess(orderId);
			//当传来的信息为双归信息
			if("Z".equals(accessDto.getZflag())){
				//传来存旧接入信息是否来自传送数据
				if("1".equals(accessDto.getIsOld())){
					accessId= soaccessdto.getOldZAccessId();
				}else{
					accessId= soaccessdto.getZAccessId();
				}
			}
			else{
				if("1".equals(accessDto.getIsOld())){
					accessId= soaccessdto.getOldAccessId();
				}else{
					accessId= soaccessdto.getAccessId();
				}
			}
			// A slot with no id leaves nothing to update and is reported as order-error-0049.
			if(accessId == null){
				OrderManagerError om = new OrderManagerError("order-error-0049");
				throw new OrderManagerException(om);
			} 
			//更新接入信息
			dao.writeAccess(accessId,accessDto);
			// Only non-Z updates touch the key info, and only the non-null address and exchange
			// fields are copied onto the key dto.
			if(!"Z".equals(accessDto.getZflag())){
				//向定单中插入地址信息
				OrderKeyInfoDto key =new OrderKeyInfoDto();
				key.setId(orderId);
				if(accessDto.getAddrName()!=null)
					key.setAddrName(accessDto.getAddrName());
				if(accessDto.getExchId()!=null)
					key.setExchId(accessDto.getExchId());
				if(accessDto.getExchName()!=null)
					key.setExchName(accessDto.getExchName());
				orderMangerDao.updateOrderKeyInfo(key);
			}
		} catch (SQLException e) {
			// SQL failures map to order-error-0050 with the cause attached.
			log.error(e.getMessage());
			OrderManagerError om = new OrderManagerError("order-error-0050");
			throw new OrderManagerException(om,e);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
		
	}

	
	/**
	 * 新增接入号并替换定单中同类型的接入号
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void reWriteAccNbr(Long orderId,NbrDto nbrDto) throws UOSException{
		// Inserts a new number record on every call, writes its value onto the service order and
		// key info, then repoints every order link of the same number type to it.
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		SubOrderQueryDAO queryDao = SubOrderQueryDAOFactory.getDAO();
		OrderManagerDAO orderMangerDao = OrderManagerDAOFactory.getDAO();
		// i starts at 1 and drops to 0 once any link of the same type is repointed; it stays 1
		// only when no such link exists, and then a new link is inserted. Example: links of types
		// A and B with a new number of type A repoint the A link and add none.
		int i = 1 ;
		try {

			Long newAccNbrId =dao.insertAccNbr(nbrDto); 
			//将订单 中的接入号更新 
			ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
			serviceOrderDto.setId(orderId);
			serviceOrderDto.setAccNbr(nbrDto.getAccNbr());
			orderMangerDao.updateServiceOrder(serviceOrderDto);
			//将key 信息表中的接入号更新
			OrderKeyInfoDto key = new OrderKeyInfoDto();
			key.setId(orderId);
			key.setAccNbr(nbrDto.getAccNbr());
			orderMangerDao.updateOrderKeyInfo(key);
			//往表中插入对应关系
			 
			SoAccNbrDto[] soAccNbrDto =queryDao.queryOrderNbr(orderId);
			for(int j = 0 ;j <soAccNbrDto.length;j++){
				if(soAccNbrDto[j].getNbrDto().getAccAccNbrType().equals(nbrDto.getAccAccNbrType())){
					//修改关系为新
					dao.updateSoAccNbr(
							soAccNbrDto[j].getId(), newAccNbrId);
					i = 0;
				}
			}
			if(i == 1){
				dao.insertOmSoAccNbr(orderId, newAccNbrId);
			}
			
			// The same PHY_ACC_NBR_TYPE step as in writeAccNbr follows, with "6000" as the
			// fallback.
			ParameterDTO paramdto = new ParameterManager().
			findParameter("PHY_ACC_NBR_TYPE");
			String type = null;
			if(paramdto!= null&& paramdto.getValue()!=null&& !paramdto.getValue().equals("")){
				type = paramdto.getValue();
			}else{
				type= "6000"; 
			}
			//获取参数
			if(type.equals(nbrDto.getAccAccNbrType())){
				String oldAccNbr = dao.getOldAccNbrBy(orderId, type);
				nbrDto.setOldAccNbr(oldAccNbr);
				new OrderManager().savePhyAccNbr2OrderKeyInfo(orderId, nbrDto);
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError om = new OrderManagerError("order-error-0048");
			throw new OrderManagerException(om,e);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
	}
    /*
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void reWriteAccNbr2(Long orderId,NbrDto nbrDto) throws UOSException{
		// Unlike reWriteAccNbr, a link matches only when both number value and type are equal, and
		// the matched number record is rewritten in place rather than replaced; the service order
		// and key info number fields are not written.
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		SubOrderQueryDAO queryDao = SubOrderQueryDAOFactory.getDAO();
		// i stays 1 when no link matched, and then a new number and link are inserted.
		int i = 1 ; 
		try {
			//更新定单对应关系
			SoAccNbrDto[] soAccNbrDto =queryDao.queryOrderNbr(orderId);
			for(int j = 0 ;j <soAccNbrDto.length;j++){
				if(soAccNbrDto[j].getNbrDto().getAccNbr().equals(nbrDto.getAccNbr())
					&& soAccNbrDto[j].getNbrDto().getAccAccNbrType().equals(nbrDto.getAccAccNbrType())){
					//修改关系为新
					dao.writeAccNbr(soAccNbrDto[j].getAccNbrId(), nbrDto);
					i  = 0;
				}
			} 
			if(i == 1){
				Long insertAccNbr =dao.insertAccNbr(nbrDto); 
				dao.insertOmSoAccNbr(orderId, insertAccNbr);
			}
			ParameterDTO paramdto = new ParameterManager().
			findParameter("PHY_ACC_NBR_TYPE");
			String type = null;
			if(paramdto!= null&& paramdto.getValue()!=null&& !paramdto.getValue().equals("")){
				type = paramdto.getValue();
			}else{
				type= "6000"; 
			}
			//获取参数
			if(type.equals(nbrDto.getAccAccNbrType())){
				String oldAccNbr = dao.getOldAccNbrBy(orderId, type);
				nbrDto.setOldAccNbr(oldAccNbr);
				new OrderManager().savePhyAccNbr2OrderKeyInfo(orderId, nbrDto);
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError om = new OrderManagerError("order-error-0048");
			throw new OrderManagerException(om,e);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
	}
    /**
	 * 方法名称：writeXML
	 * 功能说明：保存定单XML
	 * 返 回 值：定单号
	 * @throws UOSException 
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public Long writeXML(byte[] ordXML,String syncFlag,String crmCompanyId) throws UOSException {
		try {
			// The bytes are turned into a String with the platform default charset before being
			// handed to SaveOrder, whose returned order id is passed back.
			return  StoreServiceOrderPackageFactory.getDAO().SaveOrder(new String(ordXML), syncFlag, crmCompanyId);
		} catch (OrderSaveException e) {
			log.error(e.getMessage());
			throw e;
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
	}
	/**
	 * 方法名称：querResource
	 * 功能说明：查询資源信息
	 * 输入参数：Long resAssignId：資源信息
	 * 返 回 值：返回资源实体
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public ResDto querResource(Long resAssignId) throws UOSException{
		// Loads the resource package for the assignment id through ResXMLLoad; only
		// OrderManagerException is caught, logged and rethrown.
		ResXMLLoad loader = new ResXMLLoad();
		try {
			return loader.loadResourcePackage(resAssignId);
		} catch (OrderManagerException e) {
			log.error(e.getMessage());
			throw e;
		}
	}
	/**
	 * 方法名称：queryResource
	 * 功能说明：根据定单或工单查询資源信息
	 * 输入参数：Long orderId：定单ID, Long workOrderId：工单ID
	 * 返 回 值：返回资源实体
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public ResDto queryResource(Long orderId, Long workOrderId) throws Exception{
		// isMissingOrder runs with both ids before any lookup; when orderId is null the order id
		// is derived from the work order, and that order's resource assignment is then loaded.
		ResXMLLoad loader = new ResXMLLoad();
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		try {
			loader.isMissingOrder(orderId, workOrderId);
			Long orderId2 = orderId;
			if(orderId2 == null){
				orderId2 = dao.qryOrderId(workOrderId);
			}
			Long resAssingId = dao.qryResAssignByOrder(orderId2);
			return loader.loadResourcePackage(resAssingId);
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new SystemException(e);
		} catch (OrderManagerException e) {
			log.error(e.getMessage());
			throw e;
		} catch(Exception ex){
			log.error(ex.getMessage());
			throw ex;
		}
	}
	
	/**
	 * 说明:资源内容转化XML
	 * 名称:加载资源xml
	 * 输入:Long resAssingId：资源编号
	 * 输出:返回xml为字符串：
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public String loadResource(Long resAssingId) throws Exception{
		//RIM_VERSION配置为NEW时按新版资源格式处理
		ParameterManager pm=new ParameterManager();
		ParameterDTO dto=null; 
		try {
			// A failure to read the parameter is only printed and the method carries on with the
			// stored content.
			dto=pm.findParameter("RIM_VERSION");
    	    if(dto!=null&& "NEW".equals(dto.getValue())){
    	    	return loadResourceNewVer(resAssingId);
    	    }			
		} catch (UOSException e1) {			 
			e1.printStackTrace();
		}
    	
		String xml=null;
		ResXMLLoad loader= new ResXMLLoad();
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		try {
			// The stored blob is parsed as GBK first so the Data-node check below can route
			// new-format content regardless of the parameter.
			byte[] resCont = dao.readResContentbyte(resAssingId);
			ByteArrayInputStream is = new ByteArrayInputStream(resCont);
    		Document resource = XMLDom4jUtils.fromXML(is, "GBK");
    		is.close();
    		//含有Data节点的为新版资源XML,转调用新的资源方法加载
    		if(resource.getRootElement().selectSingleNode("Data")!=null){
    			xml=loadResourceNewVer(resAssingId);    			
    			return xml;
    		}
			// qryResContent gates the output: null gives an empty string, 0 leaves xml null, and
			// any other value renders the parsed document with "-1".
			Long IsResContent = dao.qryResContent(resAssingId);
			if(IsResContent !=null){
				if(IsResContent!=0){
					xml = loader.loadResource(resource, "-1");
				}
			}
			else
			{
				xml ="";
			} 
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return xml;
	}
	/** 
	 * 加载资源xml新版
	 * @param resId
	 * @return 资源xml字符串
	 */
	private String loadResourceNewVer(Long resId)throws Exception{
		// Reads and parses the blob, then applies the same null, zero and non-zero rule as
		// loadResource but renders with the new-format loader.
		String xml = null;
		ResXMLLoad loader= new ResXMLLoad();
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		try {
			byte[] resCont = dao.readResContentbyte(resId);
			Long IsResContent = dao.qryResContent(resId);		 
    		ByteArrayInputStream is = new ByteArrayInputStream(resCont);
    		Document resource = XMLDom4jUtils.fromXML(is, "GBK");
    		is.close();
			if(IsResContent !=null){
				if(IsResContent!=0){
					xml = loader.loadResourceNewVer(resource, "-1");
				}
			}
			else
			{
				xml ="";
			} 
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return xml;
    }
	/**
	 * 说明:前台工单的回退
	 * 输入参数:Long[] workOrderIds：工单编号,  String remark：备注
	 * @throws  UOSException 
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void cancelFrontOrder(Long[] workOrderIds,String remark,LoginDto loginDto) throws UOSException{

		// For each work order, marks its base order with state "10R" and then completes the work
		// order with the single form value isOk=N; the whole batch shares one timestamp.
		String formName = "isOk";
		String formValue = "N";
		FormDataDto dataDto1 = new FormDataDto();
    	dataDto1.setName(formName);
    	dataDto1.setValue(formValue);
		FormDataDto[] dataDtos = new FormDataDto[]{dataDto1};
		java.util.List list = new ArrayList();
		OrderDAO dao = OrderDAOFactory.getDAO();
		WorkOrderManagerDAO workOrderManagerDao = WorkOrderManagerDAOFactory.getDAO();
		WorkOrderManager workOrderManager = new WorkOrderManager();
		Date currentDate = new Date();
		try {
			for(int i = 0;i<workOrderIds.length; i++ ){
				Long workOrderId = workOrderIds[i];
				OrderDto orderDto = new OrderDto();
				orderDto.setOrderState("10R");
				
				WorkOrderDto workOrderDto = new WorkOrderDto();
				workOrderDto.setId(workOrderId);
				// The base order id comes from the last row the query returns for this work order
				// id.
				Collection collection = workOrderManagerDao.queryWorkOrderInfoByDto(workOrderDto);
				Iterator iterator = collection.iterator();
				WorkOrderDto workOrderDto2 = new WorkOrderDto();
				while(iterator.hasNext()){
					workOrderDto2=(WorkOrderDto)iterator.next();
				}
				orderDto.setId(workOrderDto2.getBaseOrderId());
				dao.updateOrder(orderDto);
				// The login's staff id and name act as the party with type "STA", and the remark
				// is passed in two argument positions; a failure on a later id leaves earlier ones
				// already processed.
				workOrderManager.finishWorkOrderByCond(new Long[]{workOrderId},loginDto.getStaffId(),loginDto.getStaffName(),"STA",null,currentDate,remark,null,remark,loginDto,dataDtos);  
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new SystemException(e);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
		
	}
	
	/**
	 * 方法名称：finishAutoWorkOrder
	 * 功能说明：完成自动工单活动,工单尚未生成时最多等待60秒
	 * 输入参数:Long workOrderId 工单ID
	 * Boolean resultFlag 操作结果标志(true 成功；false 失败)
	 * String resultDesc 可选项，操作结果描述
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void finishAutoWorkOrder(Long workOrderId,Boolean resultFlag,String resultDesc) throws Exception{
		try {
			 
			// Polls every 100 ms until the work order row appears, for at most 600 polls while x
			// climbs to 60000; finishAutoWorkOrder is called afterwards whether or not the row
			// appeared.
			int x=0;
			WorkOrderManager workOrderManager = new WorkOrderManager();
 			 
			WorkOrderManagerDAO dao = WorkOrderManagerDAOFactory.getDAO();
			WorkOrderDto dto = dao.queryWorkOrderInfoByKey(workOrderId);
			
			while(dto==null&&x<60000){
				x+=100;
				Thread.currentThread().sleep(100);
				dto = dao.queryWorkOrderInfoByKey(workOrderId);
			}
			
			workOrderManager.finishAutoWorkOrder(workOrderId,resultFlag,resultDesc);
		} catch (Exception e) {	 
			 log.error(e);
			 throw e;
		}
	}
	/**
	 * 方法名称：getCentrixMachine
	 * 功能说明：获取调用centrix系统的机器ID，以决定使用哪个机器的接口
	 * @return
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public int getCentrixMachine(){
		// The machine id is fixed at 1; no lookup is made.
		return 1;
	}
	/**
	 * 获取订单的状态,
	 * orderId为业务流水id,
	 * 返回定单当前状态,及当前停靠的节点
	 * 
	 * @param orderId
	 * @return
	 * @throws Exception
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public List queryOrderState(Long orderId) throws Exception{
		// Returns a list of three parallel arrays indexed like the service orders found for
		// orderId: CRM order ids, state texts and tache paths, in that order.
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		OrderQueryDAO orderQueryDao = OrderQueryDAOFactory.getDAO();
		WorkOrderQueryDAO workOrderQueryDao = WorkOrderQueryDAOFactory.getDAO();
		try {
			Long[] orderIds = dao.queryOrderId(orderId);
			String[] orderIdsCrm = new String[orderIds.length]; 
			String[] tacheIds = new String[orderIds.length];
			String[] orderStates = new String[orderIds.length];
			for(int i = 0;i<orderIds.length; i++){
				Long orderId2 = orderIds[i];
				// A null entry in the id array aborts the whole query with
				// SERVICE_ORDER_NOT_EXIST.
				if(orderId2 == null){
					throw new UOSException(new CommonError("common-0000"), SERVICE_ORDER_NOT_EXIST);
				}
				orderIdsCrm[i] = dao.queryCrmOrderId(orderId2);
				// Tache names of the work orders in state "10F" are joined with "->", e.g. names
				// A, B, C give "A->B->C"; none gives an empty string.
				WorkOrderDto[] workOrderDtos = workOrderQueryDao.queryWorkOrdersByOrderIdAndState(orderId2, new String[]{"10F"});
				StringBuffer bufer = new StringBuffer("");
				if(workOrderDtos != null){
					if(workOrderDtos.length >= 1){
						bufer.append(workOrderDtos[0].getTacheName());
					}
					for(int j = 1,n=workOrderDtos.length; j <n; j++){
						bufer.append("->");
						bufer.append(workOrderDtos[j].getTacheName());
					}
				} 
				tacheIds[i] = bufer.toString();
				
				
				StringBuffer bufer2 = new StringBuffer("");
				OrderDto orderDto = new OrderDto();
				orderDto =  orderQueryDao.queryOrderInfo(orderId2);
				// An order in state "10F" reports the finished text; otherwise the state text is
				// the comma-joined tache names of work orders in states 10I, 10G, 10D and 10L.
				if(orderDto.getOrderState()!=null&&orderDto.getOrderState().equals("10F"))
				{
					bufer2.append(ORDER_IS_FINISHED);
					orderStates[i] = bufer2.toString();
				}
				else
				{
					WorkOrderDto[] workOrderDtos2 = workOrderQueryDao.queryWorkOrdersByOrderIdAndState(orderId2, new String[]{"10I","10G","10D","10L"});
					if(workOrderDtos2 != null){
						if(workOrderDtos2.length >= 1){
							bufer2.append(workOrderDtos2[0].getTacheName());
						}
						for(int j = 1,n= workOrderDtos2.length; j <n; j++){
							bufer2.append(",");
							bufer2.append(workOrderDtos2[j].getTacheName());
						}
					}
					orderStates[i] = bufer2.toString();
				} 
			}
			List list = new ArrayList();
			list.add(orderIdsCrm);
			list.add(orderStates);
			list.add(tacheIds);
			return list;
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		} catch(Exception ex){
			log.error(ex.getMessage());
			throw ex; 
		}
	}
	/**
	 * 功能说明:激活待装定单的接口方法,目前不做任何处理
	 * @param orderId
	 * @param optStaffId
	 * @param optStaffName
	 * @throws Exception
	 */
    /**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void activePrepOrder(Long orderId, String optStaffId, String optStaffName) throws Exception {
	}
	/**
	 * 功能说明:判断一个订单是否可以暂停
	 * 定单没有流程实例,或可回退工作项所在环节未删除时返回false,其余情况为true
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public Boolean isCanbePauseOrder(Long orderId)throws UOSException,SQLException{
		// A null orderId skips every check and returns true.
		if(orderId!=null){
			WorkOrderManagerDAO workOrderManagerDAO = WorkOrderManagerDAOFactory.getDAO();
			TacheManager tacheManager = new TacheManager();
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			OrderDto conditionDto = new OrderDto();
			conditionDto.setId(orderId);
			//获取定单数据
			OrderDto orderDto = orderManagerDAO.queryOrderBaseInfoByDto(conditionDto); 
			UOSFlowClient uosFlowClient = new UOSFlowClient();
			LoginDto loginDto = new LoginDto();
			loginDto.setStaffId("-1");
			loginDto.setPositionId("-1");
			loginDto.setPassword("");
    		loginDto.setOrgId("-1");
    		WMConnectInfo wmCInfo =  
      	         new WMConnectInfo(loginDto.getStaffId(),loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId());
      
			// The workflow client connects with the placeholder login before the order itself is
			// checked.
			uosFlowClient.connect(wmCInfo);
			if(orderDto ==null || orderDto.getProcessinstanceid()==null)
				return false;
			// For each rollback-capable work item the matching work order is taken as the last row
			// found by work item id, and its tache definition decides the answer.
			Collection workItemDtos = uosFlowClient.findCanRollbackWorkItems(orderDto.getProcessinstanceid().toString());
			uosFlowClient.findCanRollbackWorkItems(orderDto.getProcessinstanceid().toString());
			if(workItemDtos != null){
				Iterator iterator = workItemDtos.iterator();
				while(iterator.hasNext()){
					WorkItemDto workItemDto = (WorkItemDto)iterator.next();
					WorkOrderDto workOrderDto = new WorkOrderDto(); 
					workOrderDto.setWorkitemid(workItemDto.getWorkItemId());
					//根据工作项编号查找工单
					Iterator workOrderIterator = workOrderManagerDAO.queryWorkOrderInfoByDto(workOrderDto).iterator();
					while(workOrderIterator.hasNext())
						workOrderDto = (WorkOrderDto)workOrderIterator.next();
					TacheDefineDto tacheDefineDto = tacheManager.getTacheDefineByKey(workOrderDto.getTacheDefineId());
					// isDel is compared case-insensitively with "N"; a null definition or null
					// flag does not block the pause.
					if(tacheDefineDto!=null && tacheDefineDto.getIsDel()!=null && tacheDefineDto.getIsDel().equalsIgnoreCase("N")){
						return false;
					}
				}
 			}
		}
		return true;
	}
	
	
	/**
	 * 功能说明:判断一个订单是否可以撤单
	 * 方法名称：isCancelOrder
	 * 返 回 值：可以撤单返回true
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public Boolean isCancelOrder(Long orderId,String staffId) throws UOSException{
		try {
			// Answers whether the order may be withdrawn; the checks run in a fixed order and the
			// first that applies decides. A null orderId raises ORDER_ID_NULL.
			if(orderId !=null){
				OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
				OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
				OrderDto conditionDto = new OrderDto();
				conditionDto.setId(orderId);
				//获取定单数据
				OrderDto orderDto = orderManagerDAO.queryOrderBaseInfoByDto(conditionDto); 
				UOSFlowClient uosFlowClient = new UOSFlowClient();
				LoginDto loginDto = new LoginDto();
				// The caller's staff id is used for the workflow connection, with the other login
				// fields as placeholders.
				loginDto.setStaffId(staffId);
				loginDto.setPositionId("-1");
				loginDto.setPassword("");
	    		loginDto.setOrgId("-1");
	    		WMConnectInfo wmCInfo =  
	      	         new WMConnectInfo(loginDto.getStaffId(),loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId());
	      
				uosFlowClient.connect(wmCInfo);
				Boolean retBoolean = true;
				// An order with a null state skips every check below and returns true.
				if(orderDto.getOrderState()!=null){
					// 10C类型的定单处于10I状态时不可撤单
					if(orderDto.getOrderType().equals("10C")&&orderDto.getOrderState().equals("10I")) 
						return false;
					// The rule for type "10C" in state "10I" runs before this one, since state
					// "10I" otherwise returns true at once.
					if(orderDto.getOrderState().equals("1RC")||orderDto.getOrderState().equals("10I")||orderDto.getOrderState().equals("I"))
					{ 
						return true;
					}
					// States in this list never allow withdrawal; states outside both lists go on
					// to the work order, parameter and workflow checks.
					if(orderDto.getOrderState().equals("C")||orderDto.getOrderState().equals("10C")||orderDto.getOrderState().equals("P")||orderDto.getOrderState().equals("W")||orderDto.getOrderState().equals("R")
							||orderDto.getOrderState().equals("BG")||orderDto.getOrderState().equals("BP")||orderDto.getOrderState().equals("WR") ||orderDto.getOrderState().equals("G")
							||orderDto.getOrderState().equals("GI") ||orderDto.getOrderState().equals("10U")||orderDto.getOrderState().equals("10F")||orderDto.getOrderState().equals("10A")) {
						return false;
					}
					
					//存在退单工单时不可撤单
					WorkOrderDto[] wd=null; 
					try {
						// Any returned work order blocks withdrawal; a SQL failure here is only
						// printed and the check counts as passed.
						wd=dao.selectReuturnWorkOrderByOrderId(orderId);
						if(wd!=null && wd.length >0){
							return false; 
						}
					} catch (SQLException e2) {
						e2.printStackTrace();
					}
					WorkOrderDto[] wd2 =null ;
					try {
						// Work orders of the order's process instance are then scanned for type
						// "10C"; the first one found blocks withdrawal.
						wd2 =dao.selectWorkOrderByPId(orderDto.getProcessinstanceid());
					} catch (SQLException e2) {
						e2.printStackTrace();
					}
					boolean isCancel = false;
					for(int i=0;i<wd2.length;i++){
						// 流程中存在10C类型的工单时不可撤单
						if(wd2[i].getWorkOrderType().equals("10C")){
							isCancel = true;
							break;
						}
					}
					if(isCancel){
						return false;
					} 
					ParameterManager param =new ParameterManager();
					String allowRollBack = "Y";
					// PAUSE_PERMIT_ROLLBACK defaults to "Y" when absent; a value of "N", in any
					// case, blocks withdrawal of orders in state 10P, 10W or 1BP.
					ParameterDTO pdto = param.findParameter("PAUSE_PERMIT_ROLLBACK");
					if(pdto != null){
						allowRollBack = pdto.getValue();
					} 
					if(allowRollBack!=null && allowRollBack.equalsIgnoreCase("N") 
							&& (orderDto.getOrderState().equals("10P")
									||orderDto.getOrderState().equals("10W")
									||orderDto.getOrderState().equals("1BP"))){
						//参数表中配置了暂停后不允许撤单
						return false;
					}
					
					if(!orderDto.getOrderState().equals("10F")&&!orderDto.getOrderState().equals("10A")){
						// An order without a process instance is allowed at this point, before the
						// workflow and ToolDAO checks; with an instance, the workflow's
						// isWithdrawable verdict comes next.
						if(orderDto.getProcessinstanceid() ==null || orderDto.getOrderState().equals("10I"))
							return true;
						if(orderDto.getProcessinstanceid() != null && !uosFlowClient.isWithdrawable(orderDto.getProcessinstanceid().toString())){
							return false;
						}
					}
					try {
						ToolDAO toolDAO = ToolDAOFactory.getDAO();
						// The last check asks ToolDAO; SQL or DAO failures are printed and count
						// as passed, leaving the result true.
						if(orderId !=null && !toolDAO.isWithDrawOrder(orderId)) return false;
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (DAOSysException e) {
						e.printStackTrace();
					}
				}  
				return retBoolean;
			}
			throw new UOSException(new CommonError("common-0000"), ORDER_ID_NULL);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
	}
	/**
	 * 说明:判断一个订单是否可以更改,可以更改时为定单加锁
	 * @throws UOSException 
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public Boolean isChangeOrder(Long orderId,String staffId,String dealNumber) throws UOSException{
		try {
			// Answers whether the order may be changed and, when it may, locks it for the caller
			// through crmLockOrder with staffId as user and dealNumber as system name.
			if(orderId !=null){
				OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
				OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
				OrderDto conditionDto = new OrderDto();
				conditionDto.setId(orderId);
				//获取定单数据
				OrderDto orderDto = orderManagerDAO.queryOrderBaseInfoByDto(conditionDto); 
				
				UOSFlowClient uosFlowClient = new UOSFlowClient();
				LoginDto loginDto = new LoginDto();
				loginDto.setStaffId(staffId);
				loginDto.setPositionId("-1");
				loginDto.setPassword("");
	    		loginDto.setOrgId("-1");
	    		WMConnectInfo wmCInfo =  
	      	         new WMConnectInfo(loginDto.getStaffId(),loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId());
	      
				uosFlowClient.connect(wmCInfo);
				Boolean returnBoolean = true ;
				// The order state must be non-null here; any state in this list, including "I",
				// "10I", "10P" and "10W", answers false without locking.
				if(	orderDto.getOrderState().equals("C")||orderDto.getOrderState().equals("10C")||
						orderDto.getOrderState().equals("P")||orderDto.getOrderState().equals("W")||
						orderDto.getOrderState().equals("R")||orderDto.getOrderState().equals("BG")||
						orderDto.getOrderState().equals("BP")||orderDto.getOrderState().equals("10L")||
						orderDto.getOrderState().equals("10E")||orderDto.getOrderState().equals("WR")||
						orderDto.getOrderState().equals("I")||orderDto.getOrderState().equals("10I") ||
						orderDto.getOrderState().equals("G") ||orderDto.getOrderState().equals("10U")||
						orderDto.getOrderState().equals("10P")||orderDto.getOrderState().equals("10W")
        		)
				{
					return false;
				}
				// Every state except "1RC" must pass the process-instance, return-work-order,
				// "10C" work order, workflow isChangable and ToolDAO checks; "1RC" goes straight
				// to locking.
				if(!orderDto.getOrderState().equals("1RC"))
				{
					if(orderDto.getProcessinstanceid() ==null) return false;
					
					int o = 0;
					WorkOrderDto[] wd=null;
					try {
						wd=dao.selectReuturnWorkOrderByOrderId(orderId);
						if(wd!=null&&wd.length>0){
							return false;
						}
					} catch (SQLException e2) {
					}
					WorkOrderDto[] wd2 =null ;
					try {
						wd2 =dao.selectWorkOrderByPId(orderDto.getProcessinstanceid());
					} catch (SQLException e2) {
					}
					for(int i=0;i<wd2.length;i++){
						if(wd2[i].getWorkOrderType().equals("10C")){
							o = 1;
							break;
						}
					}
					if(o==1){
						return false;
					}
					// The workflow engine's isChangable verdict on the process instance is
					// required before the ToolDAO check.
					if(!uosFlowClient.isChangable(orderDto.getProcessinstanceid().toString())){
						return false;
					} 
					try{
						ToolDAO toolDAO = ToolDAOFactory.getDAO();
						if(orderId !=null && !toolDAO.isChangeOrder(orderId)) return false;

					}catch (SQLException e1) {
						e1.printStackTrace();
					} catch (DAOSysException e1) {
						e1.printStackTrace();
					}	
				}
				else
				{
					returnBoolean = true;
				}
				 
				// returnBoolean is true whenever this point is reached, so every approved order is
				// locked; staffId must parse as a Long or crmLockOrder throws
				// NumberFormatException.
				if(returnBoolean)
				 crmLockOrder(orderId, null, staffId,dealNumber);		
		
				return returnBoolean;
			}
			throw new UOSException(new CommonError("common-0000"), ORDER_ID_NULL);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
	}

	/**
	 * 说明:判断该定单是否有激活，暂停，预约操作权限
	 * 名称:isActivePausePostponeOrder
	 * 输入参数:Long orderId：定单ID
	 * 返回值:
	 * @throws UOSException 
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public Boolean isActivePausePostponeOrder(Long orderId) throws UOSException {
		try {
			// Only states "10P" and "1BP" allow these operations; a null state or any other value
			// gives false.
			if(orderId == null){
				throw new UOSException(new CommonError("common-0000"), ORDER_ID_NULL);
			}
			OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			OrderDto conditionDto = new OrderDto();
			conditionDto.setId(orderId);
			//获取定单数据
			OrderDto orderDto = orderManagerDAO.queryOrderBaseInfoByDto(conditionDto); 
			
			Boolean retBoolean = false;
			if(orderDto.getOrderState()!=null && (orderDto.getOrderState().equals("10P")
					||(orderDto.getOrderState().equals("1BP")))){
				retBoolean = true;
			} 
			return retBoolean;
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
	}
	
	
	/**
	 * 功能说明:单步预约,activeFlag固定为N
	 * @param orderId
	 * @param suspendTime
	 * @param actContactTime
	 * @param videoDate
	 * @param staffName
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void waitOrder(Long orderId,Long suspendTime,Long actContactTime,String videoDate,String staffName) throws OrderManagerException,UOSException{
		OrderManager orderManager = new OrderManager();
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId("-1");
		loginDto.setPositionId("-1");
		loginDto.setPassword("");
		loginDto.setOrgId("-1");
		loginDto.setStaffName(staffName); 
		orderManager.waitOrder(orderId, suspendTime,actContactTime,videoDate,"N", loginDto);
	}
	
	public void waitOrder(Long orderId,Long suspendTime,Long actContactTime,String videoDate,String activeFlag,String staffName) throws OrderManagerException,UOSException{
		// Same as the overload above but passes the caller's activeFlag; the login carries only
		// the staff name with "-1" ids.
		OrderManager orderManager = new OrderManager();
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId("-1");
		loginDto.setPositionId("-1");
		loginDto.setPassword("");
		loginDto.setOrgId("-1");
		loginDto.setStaffName(staffName); 
		orderManager.waitOrder(orderId, suspendTime,actContactTime,videoDate,activeFlag, loginDto);
	}
	
    /**
	 * 说明:单步暂停的方法
	 * 输入参数:Long orderId：定单号
	 * 输出：
	 */
    /**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
    public void pauseOrder(Long orderId,String optStaffId, String optStaffName) throws UOSException {
        try {
            // Rejects a null order id before building a login from optStaffId and delegating to
            // pausePostponeOrder with the staff name.
            if (orderId == null) {
                throw new UOSException(new CommonError("common-0000"), ORDER_ID_NULL);
            }
            OrderManager orderManager = new OrderManager();
            LoginDto loginDto = new LoginDto();
            loginDto.setStaffId(optStaffId);
            loginDto.setPositionId("-1");
            loginDto.setPassword("");
            loginDto.setOrgId("-1");
            orderManager.pausePostponeOrder(orderId, optStaffName, loginDto);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }

	/**
	 * 说明:单步激活
	 * 输入参数:Long orderId：定单号
	 * 输出：
	 */
    /**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
    public void activeOrder(Long orderId, String optStaffId, String optStaffName) throws UOSException {
        try {
            // Same validation and login as pauseOrder; the single id is wrapped in an array for
            // activePausePostponeOrder.
            if (orderId == null) {
                throw new UOSException(new CommonError("common-0000"), ORDER_ID_NULL);
            }
            OrderManager orderManager = new OrderManager();
            LoginDto loginDto = new LoginDto();
            loginDto.setStaffId(optStaffId);
            loginDto.setPositionId("-1");
            loginDto.setPassword("");
            loginDto.setOrgId("-1");
            orderManager.activePausePostponeOrder(new Long[] { orderId }, optStaffName, loginDto);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
    }
	/**
	 * 说明:单步撤单的方法
	 * 输入参数:Long orderId：定单号
	 * 输出：
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void cancelOrder(Long orderId,String optStaffId, String optStaffName) throws UOSException{
		try {
			// A null id is rejected; no eligibility check from isCancelOrder is made before
			// withdrawOrder.
			if(orderId ==null) throw new UOSException(new CommonError("common-0000"), ORDER_ID_NULL);
			OrderManager orderManager = new OrderManager();
			LoginDto loginDto = new LoginDto();
			loginDto.setStaffId(optStaffId);
			loginDto.setPositionId("-1");
			loginDto.setPassword("");
    		loginDto.setOrgId("-1");
			orderManager.withdrawOrder(orderId,optStaffName,loginDto);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
	} 
	
	/**
	 * 说明:客户对待装定单做激活处理
	 * 输入参数:Long orderId:定单号
	 * 			Boolean activePrepFlag:true激活之 false:置为待装状态
	 * 			Long optStaffId:请求人登陆号
	 * 			String optStaffName:请求人登陆名
	 * 			String comments:留言
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void crmActivePauseWaitOrder(Long orderId,Boolean activePrepFlag, Long optStaffId, String optStaffName, String comments) throws Exception {
		try {
			// Records the customer's answer on the order's notify record found by "10W" and "W01",
			// then activates or parks the order, and appends a track entry with the comments on
			// both paths.
			if(orderId ==null) throw new UOSException(new CommonError("common-0000"), ORDER_ID_NULL);
			OrderNotifyRecordDto orderNotifyRecordDto = new OrderNotifyRecordDto();
			//query 定单对应的通知记录ID
			OrderNotifyDAO orderNotifyDAO = OrderNotifyDAOFactory.getDAO();
			Long recordId = orderNotifyDAO.qryOrderNotifyDtoRecordId(orderId,"10W","W01");
			// activePrepFlag is unboxed, so it must be non-null; on true the record gets flag "1"
			// and the order is activated with a false flag, which needs a non-null optStaffId for
			// the login.
			if(activePrepFlag ==true){//激活之
				//记录客户同意激活
				if(recordId !=null){
					orderNotifyRecordDto.setResultFlag("1");
					orderNotifyRecordDto.setResultComment(CUST_AGREE_ACTIVE);
					orderNotifyRecordDto.setId(recordId);
					orderNotifyDAO.updateOrderNotifyDtoRecord(orderNotifyRecordDto);
				}
				OrderManager orderManager = new OrderManager();
				LoginDto loginDto = new LoginDto();
				loginDto.setStaffId(optStaffId.toString());
				loginDto.setPositionId("-1");
				loginDto.setPassword("");
				loginDto.setOrgId("-1");
				orderManager.activePauseWaitOrder(new Long[]{orderId}, new Boolean[]{false}, loginDto);
			}else{
				//记录客户不同意激活
				if(recordId !=null){
					orderNotifyRecordDto.setResultFlag("0");
					orderNotifyRecordDto.setResultComment(CUST_NOT_AGREE_ACTIVE);
					orderNotifyRecordDto.setId(recordId);
					orderNotifyDAO.updateOrderNotifyDtoRecord(orderNotifyRecordDto);
				}	
				// On refusal the order state is set to "10W" directly through OrderDAO rather than
				// via OrderManager.
				OrderDto orderDto = new OrderDto();
				OrderDAO orderDAO = OrderDAOFactory.getDAO();
				orderDto.setId(orderId);
				orderDto.setOrderState("10W");
				orderDAO.updateOrder(orderDto);
			}
			//插入orderTrack
			OrderTrackDAO orderTrackDAO = OrderTrackDAOFactory.getDAO();
			OrderTrackDto orderTrackDto = new OrderTrackDto();
			orderTrackDto.setOrderId(orderId);
			orderTrackDto.setTrackComments(comments);
			orderTrackDto.setTrackStaffId(optStaffId);
			orderTrackDto.setTrackStaffName(optStaffName);
			orderTrackDAO.insertOrderTrack(orderTrackDto);
		} catch (Exception e) {
			log.error(e.getMessage());
			throw e;
		}
	} 
	
	/**
	 * 功能说明:查询定单的接入号
	 * 输入参数:定单ID
	 */		
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public Collection queryOrderNbr(Long orderId) throws Exception{
		Collection result = new ArrayList();
    	OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		try {
			// A null id is rejected; otherwise the DAO's collection is returned as is.
			if(orderId ==null) throw new UOSException(new CommonError("common-0000"), ORDER_ID_NULL);
			//查询定单接入号
			result =  dao.queryOrderNbr(orderId);
		} catch (Exception e) {
			log.error(e.getMessage());
			throw e;
		}
		return result;
	}
	/**
	 * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
	 */
	public boolean crmLockOrder(Long orderId, String orderCode, String userName,String sysName) throws UOSException {
		// Hands off to lockOrder and returns its result; userName is parsed as a Long staff id, so
		// a non-numeric value throws NumberFormatException.
		OrderManager orderManager = new OrderManager();
		try {
			return orderManager.lockOrder(Long.valueOf(userName), sysName, orderId);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
	}

	/**
	 * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
	 */
	public void crmUnLockOrder(Long orderId, String userName,String sysName) throws UOSException {
		// Mirror of crmLockOrder that releases the lock with the same parsed staff id and system
		// name.
		OrderManager orderManager = new OrderManager();
		try {
			orderManager.unLockOrder(Long.valueOf(userName), sysName, orderId);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
	}
	
	
	/**
	 * 方法说明: CRM定单撤单预判接口
	 * 入参: orderId CRM定单ID;
	 *       userCode: CRM员工CODE
	 *       sysName:系统名称：CRM
	 * 出参: true 可以撤单，false:不可以撤单
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public boolean isCanbeWithDraw(String orderId, String userCode, String sysName) throws Exception{
		// Starts from true and turns false when an in-progress work order sits on an activity
		// whose withdraw flag is off, or when the order state is 10F or 10A.
		boolean result = true;
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
		ProcessInstanceDAO processInstanceDAO=ProcessInstanceDAOFactory.getDAO();
		WorkOrderQueryDAO workOrderQueryDAO=WorkOrderQueryDAOFactory.getDAO();
		try {
			OrderDto conditionDto = new OrderDto();
			conditionDto.setId(Long.valueOf(orderId));
			//获取定单数据
			OrderDto orderDto = orderManagerDAO.queryOrderBaseInfoByDto(conditionDto);
			// The process instance and its definition are loaded only when the order has a process
			// instance id; without a definition the activity check is skipped.
			ProcessInstanceDto d=orderDto.getProcessinstanceid()==null?null:processInstanceDAO.findProcessInstance(orderDto.getProcessinstanceid().toString());
			WorkflowProcess workflowProcess =d==null?null:ProcessDefinitionRepository.singleton()
			.findProcessDefinitionById(d.getProcessDefineId());
			if(workflowProcess!=null&&orderId!=null) {	
				List activities = workflowProcess.getActivities();
				// Work orders in states 10I, 10G, 10D and 10L are matched by tache id against each
				// activity's exTacheId; the first match whose getExWithdraw is false ends both
				// loops with false.
				WorkOrderDto[] workOrderDtos = workOrderQueryDAO.queryWorkOrdersByOrderIdAndState(Long.valueOf(orderId), new String[]{"10I","10G","10D","10L"});
				//处理中的工单所在环节不允许撤回时,定单不可撤单
				if(workOrderDtos != null){
					for(int j = 0 ,n=workOrderDtos.length; j <n; j++){
						Long d3= workOrderDtos[j].getTacheId();
						for(int l = 0 ,m=activities.size(); l < m; l++){
							Long a = Long.valueOf(((Activity)activities.get(l)).getExTacheId());
							if(a!=null&&d3!=null)
								if(a.equals(d3)){
									if (((Activity)activities.get(l)).getExWithdraw()) {		
									} else {
										result=false;
										break;
									} 
								}
						}
						if(result==false)
							break;
					} 
				} 	
			}

			// A missing order or state raises ORDER_INFO_NULL, checked after the activity loop has
			// run.
			if (orderDto==null || orderDto.getOrderState()==null){ 
				throw new UOSException(new CommonError("common-0000"), ORDER_INFO_NULL);
			}			
			// State "10F" or "10A" answers false regardless of the activity result.
			if(orderDto.getOrderState().equals("10F") || orderDto.getOrderState().equals("10A")){
				return false;
			}
			return result;
		} catch (Exception e) {
			log.error(e.getMessage());
			throw e;
		}
	}
	
	/**
	 * 功能说明：单笔接受提单
	 * @throws  UOSException 
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public Long saveRequireOrderForInterface(String requestInf,String crmCompanyId)throws UOSException {		
			// Passes the request text and company id to RequireOrderIntfXML and returns its id.
			return new RequireOrderIntfXML().saveRequireOrderForInterface(requestInf, crmCompanyId);
	}
	
	/**
	 * 功能说明:撤销定单及其子单
	 * 返 回 值：Long  1:表示撤销成功  -1:表示流程不可撤回
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public Long cancelRequireOrder(Long roCode, String orderTitle,
			String orderCategory, String optStaffId, String optStaffName,
			String comments) throws UOSException, SQLException, Exception {
		try {
			// Returns -1 without changing anything when the workflow says the process cannot be
			// withdrawn; otherwise the order and then each of its sub-orders are abolished and 1
			// is returned.
			if(roCode ==null) throw new UOSException(new CommonError("common-0000"), ORDER_ID_NULL );
			UOSFlowClient uosFlowClient = new UOSFlowClient();
			LoginDto loginDto = new LoginDto();
			loginDto.setStaffId(optStaffId);
			loginDto.setPositionId("-1");
			loginDto.setPassword("");
			loginDto.setOrgId("-1");
			WMConnectInfo wmCInfo =  
				 new WMConnectInfo(loginDto.getStaffId(),loginDto.getPassword(), loginDto.getPositionId(), loginDto.getOrgId());
			uosFlowClient.connect(wmCInfo);
			OrderManager orderManager = new OrderManager();
			if(optStaffId!=null){
				loginDto.setStaffId(optStaffId);
			}
			loginDto.setStaffName(optStaffName);
			// The staff name defaults to "CRM" when none is given.
			if(optStaffName==null){
                loginDto.setStaffName("CRM");
			}
			OrderDto conditionDto = new OrderDto();
			conditionDto.setId(roCode);
			OrderDto orderDto = OrderManagerDAOFactory.getDAO().queryOrderBaseInfoByDto(conditionDto);

			// An order without a process instance skips the workflow check and is abolished
			// directly.
			if(orderDto.getProcessinstanceid() !=null&&!uosFlowClient.isWithdrawable(orderDto.getProcessinstanceid().toString())){
				return new Long(-1);
			}
			orderManager.abolishOrder(roCode, loginDto);
			OrderDto[] soDtos = SubOrderQueryDAOFactory.getDAO().querySubOrderInfo(roCode);
			// Sub-orders are abolished one by one after the parent.
			for(int i =0;i<soDtos.length;i++){
				orderManager.abolishOrder(soDtos[i].getId(), loginDto);
			}
			return new Long(1);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
	}
	
	/**
	 * 功能说明:定单全量换单,撤销未竣工的原定单后按原定单生成新定单
	 * 返 回 值：Long 新定单ID
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public Long releaseOrderRes(Long roCode, String orderCategory,
			String orderTitle, String optStaffId, String optStaffName,
			String comments) throws UOSException, NamingException, SQLException, Exception {
		try {
			// Abolishes the order and its sub-orders unless it is in state "10F", then creates a
			// new order from it and returns the new id.
			if(roCode ==null) throw new UOSException(new CommonError("common-0000"), ORDER_ID_NULL );
			OrderManager orderManager = new OrderManager();
			LoginDto loginDto = new LoginDto();
			loginDto.setStaffId(optStaffId);
			// A null or blank staff id becomes "-1" for the abolish login; the staff name defaults
			// to "CRM".
			if(optStaffId==null||optStaffId.trim().length()==0){
				loginDto.setStaffId("-1");
			}
			loginDto.setPositionId("-1");
			loginDto.setPassword("");
			loginDto.setOrgId("-1");
			loginDto.setStaffName(optStaffName);
			if(optStaffName==null){
                loginDto.setStaffName("CRM");
			}
			OrderDto conditionDto = new OrderDto();
			conditionDto.setId(roCode);
			OrderDto orderDto = OrderManagerDAOFactory.getDAO().queryOrderBaseInfoByDto(conditionDto);
			// The new order starts with only the old order's area id; service, title and state
			// fields are filled in by beginNewOrderByCurrentOrder.
			OrderDto newOrderDto = new OrderDto();
			newOrderDto.setAreaId(orderDto.getAreaId());
			// A "10F" order is left as is, but a new order is still created for it.
			if(orderDto!=null&&!orderDto.getOrderState().trim().equalsIgnoreCase("10F")){//竣工定单不撤单
			orderManager.abolishOrder(roCode, loginDto);//farther order
			OrderDto[] soDtos = SubOrderQueryDAOFactory.getDAO().querySubOrderInfo(roCode);
			for(int i =0;i<soDtos.length;i++){
				orderManager.abolishOrder(soDtos[i].getId(), loginDto);
			}
			}
			// The new order's login uses optStaffId exactly as passed.
			return beginNewOrderByCurrentOrder(roCode, newOrderDto, orderCategory, orderTitle, optStaffId, comments);
        } catch (UOSException e) {
            log.error(e.getMessage());
            throw e;
        }
	}
		
	/**
	 * @ejb.interface-method view-type="both"
	 * @ejb.facade-method
	 * @ejb.permission role-name="ANONYMOUS"
	 */
	public Long saveRequireOrderDoc(String roCode, byte[] content, String fileName) throws Exception {
		// Stores the file as an attachment and points the require order's affix doc id at it; an
		// unknown roCode throws before anything is written.
		RequireOrderManager reqManager = new RequireOrderManager();
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		RequireOrderDto reqDto = dao.selectRequireOrderDtoByRoCode(roCode);
		if (reqDto == null) {
			throw new Exception("该预定单不存在,roCode:" + roCode);
		}
		Long attachId = reqManager.writeOrderAttach(fileName,content);
		reqDto.setAffixDocId(attachId.toString());
		dao.updateRequireOrderAffix(reqDto);
		return reqDto.getRequireOrderId();
	}

	private Long beginNewOrderByCurrentOrder(Long roCode,OrderDto conditionDto, String orderCategory,
			String orderTitle, String optStaffId, String comments) throws NamingException, UOSException, SQLException, Exception {
		// Creates, starts and links a new order modelled on roCode; the incoming dto carries the
		// area id and is reused as the insert dto.
		RequireOrderOperDAO dao = RequireOrderOperDAOFactory.getDAO();
		OrderManager orderManager = new OrderManager();
		ProcessDefinitionClient processDefinitionClient = new ProcessDefinitionClient();
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId(optStaffId);
		loginDto.setPositionId("-1");
		loginDto.setPassword("");
		loginDto.setOrgId("-1");
		conditionDto.setServiceCode(orderCategory);
		// The service id and name are looked up with orderCategory as service code; no match
		// throws an Exception and nothing is inserted.
		OrderDto returnOrderDto = dao.selectServiceIdName(conditionDto);
		if(returnOrderDto!=null){
			conditionDto.setServiceId(returnOrderDto.getServiceId());
			conditionDto.setServiceName(returnOrderDto.getServiceName());
			Date date = new Date();
			conditionDto.setOrderClass("10X");
			conditionDto.setOrderType("10N");
			conditionDto.setCreateDate(new Date());// 创建日期
			conditionDto.setState("10A");
			// The priority is the first cell of the first row from queryOrderPriority; the order
			// gets fixed class, type, state and order state codes, and equal accept and limit
			// dates.
			conditionDto.setOrderPriority(new ToolQuery().queryOrderPriority()[0][0]);// 默认优先级
			conditionDto.setOrderState("10I");
			conditionDto.setStateDate(new Date());// 状态日期
			conditionDto.setOrderTitle(orderTitle);// 定单头
			conditionDto.setAcceptDate(date);// 受理时间
			conditionDto.setLimitDate(date);
			conditionDto.setExecuteSystem("IOM");// 执行系统
			conditionDto.setComments(comments);// 定单说明
			// insertOrder returns the new order id; the dto's id is then set back to roCode, so
			// the process definition is looked up with the old order's id along with service and
			// area.
			Long date_o_id = orderManager.insertOrder(conditionDto);
			conditionDto.setId(roCode);
			String processDefinitionId = null;

			if (processDefinitionId == null
					|| processDefinitionId.equals("")) {
				processDefinitionId=processDefinitionClient.findProcessDefinitionId(
						conditionDto.getServiceId(),
						conditionDto.getAreaId(),
						conditionDto.getId());
			}
			// The flow instance is created and started for the new id, and an order change
			// relation with version 1 links the new order to the old one.
			orderManager.createFlowInstance(date_o_id, processDefinitionId, loginDto);
			orderManager.startFlowInstance(date_o_id, loginDto);
			OrderChangeRelaDto orderChangeDto = new OrderChangeRelaDto();
			orderChangeDto.setCurrentOrderId(date_o_id);
			orderChangeDto.setOldOrderId(roCode);
			orderChangeDto.setVer(new Long(1));
			OrderDAOFactory.getDAO().insertOrderChangeRela(orderChangeDto);
			return date_o_id;
		}else{
			throw new Exception("服务不存在，不能生成定单ID");
		}
	}
	
	/**
	 * 功能说明：为传入的定单创建流程实例，并为其子单创建流程实例、建立关联定单的同步关系
	 * 输入参数:
	 *   orderId 订单ID数组
	 * 	 processDefinitionId 所有订单共用的流程定义ID
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void testBatchCreateFlowInstance(String[] orderId,String processDefinitionId) throws UOSException,SQLException {
		// Creates flow instances for the given ids with one shared definition, then uses the last
		// id as parent to give its child orders instances and build the synchronisation relation;
		// orderId must be non-empty or parentOrderId stays null.
		log.info("----------testBatchCreateFlowInstance-------");
		OrderManager orderManager = new OrderManager();
		OrderCommon common=new OrderCommon();
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			LoginDto loginDto = new LoginDto();
			loginDto.setStaffId("-1");
			loginDto.setPositionId("-1");
			loginDto.setPassword("");
			loginDto.setOrgId("-1");
			Set collerelaOrders = new HashSet();
			Collection collerelaOrders1 = null;
			Long parentOrderId =null;
			try {
				log.info("----------createFlowInstance-------");
				for(int i=0; i<orderId.length; i++ ){
					parentOrderId = new Long(orderId[i]);
					orderManager.createFlowInstance(new Long(orderId[i]),processDefinitionId,loginDto);
				}
				log.info("----------getShrinkRelaOrders-------" + parentOrderId);
				// Child orders of the last id that still lack a process instance get one with a
				// null definition id.
				collerelaOrders1 = orderManagerDAO.getShrinkRelaOrders(parentOrderId.toString());//查询子单
				Iterator iterator1 = collerelaOrders1.iterator();
				while(iterator1 .hasNext()){
					OrderDto orderDto2 = (OrderDto)iterator1.next();
					if(orderDto2.getProcessinstanceid()==null){
						orderManager.createFlowInstance(orderDto2.getId(), null, loginDto);
					}
				}
				log.info("----------getRelaOrders-------");
				OrderSaveDAO osdao=OrderSaveDAOFactory.getDAO();
				String sql = " SELECT COUNT(1) FROM OM_GROUP_ORDER_RELA WHERE SERVICE_ORDER_ID ='"+parentOrderId+"'";
				// The group relation count for the parent is read as a String; "0" makes the first
				// id with a non-zero count the parent instead, and if none has one the last id
				// stays parent.
				String reResult = osdao.qryKey(sql);
				//最后一个定单没有组关系时,取第一个有组关系的定单
				if(reResult.equalsIgnoreCase("0")){
 					for(int i=0; i<orderId.length; i++ ){
						Long parentOrderId1 = new Long(orderId[i]);
						sql = " SELECT COUNT(1) FROM OM_GROUP_ORDER_RELA WHERE SERVICE_ORDER_ID ='"+parentOrderId1+"'";
						String reResult1 = osdao.qryKey(sql);
						if(!reResult1.equalsIgnoreCase("0")){
							parentOrderId = parentOrderId1;
							break;	
						}
					}	
 				}
				// Related orders are added until the first one without a process instance or with
				// instance id 0; that one and any after it are left out of the relation.
				Iterator iterator = orderManagerDAO.getRelaOrders(parentOrderId.toString()).iterator();
				while(iterator.hasNext()){
					OrderDto orderDto2 = (OrderDto)iterator.next();
					if(orderDto2.getProcessinstanceid()==null ||orderDto2.getProcessinstanceid().longValue()==0){
						break;
					}
					collerelaOrders.add(orderDto2.getId().toString());
				} 	
				log.info("----------buildUosSynRela-------");
				orderManager.buildUosSynRela(collerelaOrders);
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			} catch (UOSException e) {
				throw e;
			}
	
	}
	
	
	/**
	 * 方法名称：batchCreateFlowInstance
	 * 功能说明：批量创建流程实例，并为子单创建流程实例、建立关联定单的同步关系
	 * 输入参数:
	 *   orderId 订单ID集合
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void batchCreateFlowInstance(Collection orderId) throws UOSException {
		// Same flow as testBatchCreateFlowInstance with null definition ids and no group-relation
		// check; the last id in the collection's iteration order becomes the parent whose children
		// and related orders are handled.
		OrderManager orderManager = new OrderManager();
		OrderCommon common=new OrderCommon();
		OrderManagerDAO orderManagerDAO = OrderManagerDAOFactory.getDAO();
			LoginDto loginDto = new LoginDto();
			loginDto.setStaffId("-1");
			loginDto.setPositionId("-1");
			loginDto.setPassword("");
			loginDto.setOrgId("-1");
			Set collerelaOrders = new HashSet();
			Collection collerelaOrders1 = null;
			Long parentOrderId1 =null;
			try {
				Iterator iterator = orderId.iterator();
				while(iterator.hasNext()){
					parentOrderId1 = LongUtils.valueOf(iterator.next());
					orderManager.createFlowInstance(parentOrderId1,null,loginDto);
				}
					collerelaOrders1 = orderManagerDAO.getShrinkRelaOrders(parentOrderId1.toString());//查询子单
					iterator = collerelaOrders1.iterator();
					while(iterator.hasNext()){
						OrderDto orderDto2 = (OrderDto)iterator.next();
						if(orderDto2.getProcessinstanceid()==null){
							orderManager.createFlowInstance(orderDto2.getId(), null, loginDto);
						}
					}
				Iterator iterator2 = orderManagerDAO.getRelaOrders(parentOrderId1.toString()).iterator();
				while(iterator2.hasNext()){
					OrderDto orderDto2 = (OrderDto)iterator2.next();
					if(orderDto2.getProcessinstanceid()==null ||orderDto2.getProcessinstanceid().longValue()==0){
						break;
					}
					collerelaOrders.add(orderDto2.getId().toString());
				}
				orderManager.buildUosSynRela(collerelaOrders);
			} catch (SQLException e) {
				e.printStackTrace();
				// SQL failures are wrapped in OrderManagerException with message and cause; an
				// empty collection leaves parentOrderId null.
				throw new OrderManagerException(e.getMessage(),e);
			} catch (UOSException e) {
				throw e;
			}
	}
	
	
	/**
	 * 生成流程实例
	 *
	 */
	/**
	 * @ejb.interface-method view-type="both"
	 * @ejb.facade-method
	 * @ejb.permission role-name="ANONYMOUS"
	 */
	public Long createFlowInstance(Long orderId) throws UOSException {
		// Passes a null definition id and the placeholder login, returning OrderManager's result.
		String processDefinitionId=null;
		OrderManager orderManager = new OrderManager();
		try {
			LoginDto loginDto = new LoginDto();
			loginDto.setStaffId("-1");
			loginDto.setPositionId("-1");
			loginDto.setPassword("");
			loginDto.setOrgId("-1");
			return orderManager.createFlowInstance(orderId, processDefinitionId, loginDto);

		}  catch (UOSException e) {
			throw e;
		}		
	}
	
	/**
	 * 功能说明：批量启动流程实例
	 * 输入参数:
	 *   orderId 订单ID数组
	 */
	/**
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void testBatchStartFlowInstance(String[] orderId) throws UOSException, SQLException {
		// Copies the array into a list so the Collection-based batch start can be reused; the ids
		// stay Strings and are converted by LongUtils there.
		Collection orderIds=new ArrayList();
		for(int i=0; i<orderId.length; i++ ){
			orderIds.add(orderId[i]);
		}
		this.batchStartFlowInstance(orderIds);
	}
	
	/**
	 * 批量启动流程实例
	 *
	 */
	/**
	 * @ejb.interface-method view-type="both"
	 * @ejb.facade-method
	 * @ejb.permission role-name="ANONYMOUS"
	 */
	public void batchStartFlowInstance(Collection orderId) throws UOSException {
		OrderManager orderManager = new OrderManager();
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId("-1");
		loginDto.setPositionId("-1");
		loginDto.setPassword("");
		loginDto.setOrgId("-1");
		try {
			// Starts instances one by one in iteration order; an exception stops the batch,
			// leaving earlier instances started.
			Iterator iterator = orderId.iterator();
			while(iterator.hasNext()){
				Long parentOrderId = LongUtils.valueOf(iterator.next());
				orderManager.startFlowInstance(parentOrderId, loginDto);
			}
		} catch (UOSException e) {
			throw e;
		}		
	}
	/**
	 * 启动流程实例
	 *
	 */
	/**
	 * @ejb.interface-method view-type="both"
	 * @ejb.facade-method
	 * @ejb.permission role-name="ANONYMOUS"
	 */
	public Long startFlowInstance(Long orderId) throws UOSException {
		String processDefinitionId=null;
		OrderManager orderManager = new OrderManager();
		try {
			// Starts the order's instance with the placeholder login and returns OrderManager's
			// result.
			LoginDto loginDto = new LoginDto();
			loginDto.setStaffId("-1");
			loginDto.setPositionId("-1");
			loginDto.setPassword("");
			loginDto.setOrgId("-1");
			return orderManager.startFlowInstance(orderId, loginDto);

		}  catch (UOSException e) {
			throw e;
		}		
	}

	/**
	 * @ejb.interface-method view-type="both"
	 * @ejb.facade-method
	 * @ejb.permission role-name="ANONYMOUS"
	 */
	public OrderDto queryOrderDtoById(long orderId) {
		return null;
	}
	
	private ArrayList getObjectListFromResult(Element result,int seqStart) throws XMLDocException {
		// Turns one legacy result element into detail rows, numbering linkSeq from seqStart; under
		// RIM_VERSION NEW the whole document goes to the new-format reader instead.
		ParameterManager pm=new ParameterManager();
		try {
			ParameterDTO pd=pm.findParameter("RIM_VERSION");
			if(pd!=null && "NEW".equals(pd.getValue())){
				return getObjectListFromResultNewVer(result,seqStart);
			}
		} catch (UOSException e) {
			e.printStackTrace();
		}
		//obj_info节点的编号
		int index = 1;
		//层级数,用来判断层级关系
		int levelNumber = 1;
		//需要返回的对象集
		ArrayList resSvcDetail = new ArrayList();
		// obj_info elements are stored under keys "1", "2", and so on, so the loop can peek at the
		// next one by index.
		Iterator it = result.elementIterator("obj_info");
		HashMap obj_infos = new HashMap();
		while(it.hasNext()) {
			Element e = (Element) it.next();
			obj_infos.put(String.valueOf(index++), e);
		}
		//明细序号从seqStart开始
		int sequence = seqStart;
		//首次选择的对象object节点
		Element object1;
		//第二次选择的对象,有可能是上一级对象的object节点
		Element object2;
		//存放上一个第一级对象的类型
		String firstLevelType = null;
		//存放对象的ResSvcDetailDto
		ResSvcDetailDto resTemp = null;
		ResSvcDetailDto resTemp2 = null;
		for(int j=1;j<=obj_infos.size();j++) {
			resTemp = new ResSvcDetailDto();
			//获得obj_info下的第一级object节点
			object1 = ((Element)obj_infos.get(String.valueOf(j))).element("object");
			//object_id属性用来与下一个obj_info的object_id对比,判断是否属于同一对象
			String infoLeaveId = XMLDom4jUtils.getAttribute(object1,"object_id",false);
			String typeId = XMLDom4jUtils.getAttribute(object1,"type_id",false);
			//判断层级数
			if(firstLevelType==null){//第一次循环
				firstLevelType = typeId;
				levelNumber = 1;
			}else{//与上一次循环的object节点类型相同则层级数加一
				if(firstLevelType.equals(typeId)) {
					levelNumber ++;
				}else{
					firstLevelType = typeId;
					levelNumber = 1;
				}
			}
			//复制第一级对象属性到第一级对象的ResSvcDetailDto 
			copyAttribute(object1,resTemp);
			// Each first-level object takes the next sequence, and its nested object elements
			// follow with their own sequences and up-links to it.
			resTemp.setLinkSeq(new Long(sequence++));
			resTemp.setResLevel(new Long(levelNumber));
			resSvcDetail.add(resTemp);
			//判断第一级对象(\obj_info\object节点)下面是否有object节点(第二级节点\obj_info\object\object)
			Iterator second_it = object1.elementIterator("object");
			while(second_it.hasNext()) {
				resTemp2 = new ResSvcDetailDto();
				Element e = (Element)second_it.next();
				copyAttribute(e,resTemp2);
				resTemp2.setUpDevCode(resTemp.getDevCode());
				resTemp2.setUpResTypeId(resTemp.getResTypeId());
				resTemp2.setLinkSeq(new Long(sequence++));
				resSvcDetail.add(resTemp2);	
				e = null;
			}
			
			//下一个obj_info的object与本对象相同时,其下级对象作为本对象的第二级对象
			object2 = (Element)obj_infos.get(String.valueOf(j+1));
			if(object2!=null){
				object2 = object2.element("object");
				if(infoLeaveId.equals(XMLDom4jUtils.getAttribute(object2,"object_id",false))) {
					//把第二级对象复制到第二级对象的ResSvcDetailDto中
					j++;
					second_it = object2.elementIterator("object");
					while(second_it.hasNext()) {
						Element e = (Element)second_it.next();
						resTemp2 = new ResSvcDetailDto();
						copyAttribute(e,resTemp2);
						resTemp2.setLinkSeq(new Long(sequence++));
						resTemp2.setUpDevCode(resTemp.getDevCode());
						resTemp2.setUpResTypeId(resTemp.getResTypeId());
						resSvcDetail.add(resTemp2);
						e = null;
						resTemp2 = null;
					}
				}
			}
			object1 = null;
			object2 = null;
			resTemp = null;
		}
		return resSvcDetail;
	}
	/**得到资源模型XML数据内容**/
	private ArrayList getObjectListFromResultNewVer(Element result,int seqStart) {
		// Parses the result's whole owning document with getResObjectFromXml and returns a copy of
		// its lineRes list.
		ArrayList resSvcDetail = new ArrayList();
		Map resMap=getResObjectFromXml(result.getDocument());
		List lineResList=(List)resMap.get("lineRes");
		for(int i=0;i<lineResList.size();i++){
			resSvcDetail.add(lineResList.get(i));
		}
		return resSvcDetail;
	}
	
	
	private void copyAttribute(Element obj_info,ResSvcDetailDto resTemp) throws XMLDocException {
		// Copies the object attributes onto the dto; type_id must be numeric or Long.valueOf
		// throws NumberFormatException, and a null element leaves the dto untouched.
		if(obj_info != null) {
			resTemp.setResTypeId(Long.valueOf(XMLDom4jUtils.getAttribute(obj_info,"type_id",true)));
			resTemp.setResTypeName(XMLDom4jUtils.getAttribute(obj_info,"type_desc",true));
			resTemp.setDevDesc(XMLDom4jUtils.getAttribute(obj_info,"object_desc",true));
			resTemp.setDevCode(XMLDom4jUtils.getAttribute(obj_info,"object_id",true));
			resTemp.setExchId(XMLDom4jUtils.getAttribute(obj_info,"dire_id",true));
			resTemp.setResOrient(XMLDom4jUtils.getAttribute(obj_info,"orientation",true));
			resTemp.setExtendA(XMLDom4jUtils.getAttribute(obj_info,"other_attr",true));
		}
	}
	private boolean isNotNull(String value){
		// True only for a non-null, non-empty string; whitespace counts as a value.
		return value != null && !value.equals("");
	}
	/**
	 * 方法名称：operOrderByReason
	 * 功能说明：根据原因编码进行待装或返单
	 * 输入参数：orderId 工单ID
	 * 输入参数：reaseonCode 原因编码
	 * 输入参数：remark 备注
	 * 返 回 值：void
	 * @throws  UOSException 
	 */
	/**
	 * @ejb.interface-method view-type="both"
	 * @ejb.facade-method
	 * @ejb.permission role-name="ANONYMOUS"
	 */
	public void operOrderByReason(Long orderId, String reaseonCode, String remark) throws UOSException {
		// The incoming id is mapped to its order id and the reason code to a reason; reason types
		// other than "10W" and "10R" leave the order untouched.
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		try {
			Long iomOrderId = dao.qryOrderId(orderId);
			UosReturnReasonDto reasonDto = dao.queryReasonByCode(reaseonCode);
			String type = reasonDto.getReasonType();//得到编码类型，10W待装，10R返单
			if(type.equals("10W")){
				waitOrder(iomOrderId,reasonDto.getId(),orderId,remark,null);
				
			}else if(type.equals("10R")){
				// The return path uses "-1" as the staff name.
				returnWorkOrder(orderId, reasonDto.getId(), remark,"-1");
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			throw new SystemException(e);
		}
		
	}
	
	public void test_finishAutoWorkOrder(Long workOrderId,Boolean resultFlag,String resultDesc) throws Exception{
		// Calls finishAutoWorkOrder with the same arguments, including its wait for the work order
		// row.
		finishAutoWorkOrder(workOrderId, resultFlag, resultDesc);
	}
	/**
	 * CRM开户单退单接口
	 * @param orderId 
	 * @param remark 退单备注
	 * @throws Exception
	 */
	public void returnToCrm(Long orderId, String remark) throws Exception{
		// Calls a configured business object to hand the order back to CRM, then sets the order
		// state to "1RC".
		OrderDAO dao = OrderDAOFactory.getDAO();
		log.info("-------------进入调用返回给CRM组件------------------");
		//调用返回给CRM组件
		ParameterManager pm=new ParameterManager();
		// BUSIOBJ_RETURN_TO_CRM holds an integer ID that the qryBusiObjByID service resolves to a
		// class and method name; a missing parameter or no matching row throws an Exception.
		ParameterDTO pd=pm.findParameter(BUSIOBJ_RETURN_TO_CRM);
		if(pd==null){
			log.info("-------------需要在UOS_CONFIG中配置返回给CRM的组件------------------");
			throw new Exception("请在参数表中配置返回给CRM的组件");
		}
		String id=pd.getValue(); 
		IomCommonServiceClient ic=new IomCommonServiceClient();
		ArrayList params=new ArrayList();
		Param.addParam(params,"ID",Integer.parseInt(id));
		QueryResult qr=ic.queryService("qryBusiObjByID", Param.toArray(params), null);
		
		if(qr.getRecordCount() > 0){
			String className=qr.getString(0,"CLASS_NAME");
			String methodName=qr.getString(0,"METHOD_NAME");
		
			// The target class needs a public no-argument constructor and a method taking (Long,
			// String); it receives the order id and the remark.
			Class[] paramtypes={Long.class, String.class}; 
			Object[] values={orderId, remark};
			Class clazz;
			try{ 
				clazz = Class.forName(className); 
				clazz.getMethod(methodName, paramtypes).invoke(clazz.newInstance(), values); 
				//更新定单状态为退单到CRM
                try{
                	// The state is updated only after the call succeeds and only for a non-null
                	// id; a failed update is rethrown and then replaced by the outer catch's
                	// message, so callers see one generic failure text.
                	if(orderId !=null){
    					OrderDto orderDto = new OrderDto();
    					orderDto.setId(orderId);
    					orderDto.setOrderState("1RC");
    					dao.updateOrder(orderDto);
    				}
                }catch(Exception e){
                	log.info("-----------更新定单状态为退单到CRM失败------------");
                	e.printStackTrace();
    				throw new Exception("更新定单状态为退单到CRM失败");
                }
				
			}catch(Exception e){ 
				log.error("-------------调用返回给CRM组件失败------------------");
				e.printStackTrace();
				throw new Exception("-------------调用返回给CRM组件失败------------------"); 
			} 
			log.info("-------------离开调用返回给CRM组件------------------");
		}else{
			log.info("-----------请在组件表中配置返回给CRM的组件------------");
			throw new Exception("请在组件表中配置返回给CRM的组件");
		}
	}
	
          
 
    /**
     * 添加系统日志及接口错误日志
     */
    public void addInterfaceLog(String logDetail) throws UOSException{
		try {
			
			// Writes one system log and one interface log sharing the same PB_LOG sequence value,
			// so the two rows can be matched by id.
			SystemLogDto SystemLog = new  SystemLogDto();
			long logId = SequenceGenerator.getSequenceValue("PB_LOG", 12);
			SystemLog.setId(new Long(logId));
			SystemLog.setLogDetail(logDetail);
			//日志模块编号 63
			SystemLog.setModuleId(new Long(63)); 
			Date date = new Date();
			SystemLog.setStateDate(date);
			SystemLog.setLogDate(date);
			// The system log is stored in state "10A" with equal log and state dates; the
			// interface log is named DISPATCHERROR.
			SystemLog.setState("10A");
			SystemLoggerDAOFactory.getDAO().addSystemBaseLog(SystemLog);
			
			 
			//接口日志
			InterfaceLogDto interfaceLogDto = new InterfaceLogDto();
			interfaceLogDto.setLogId(new Long(logId));
			interfaceLogDto.setInterfaceName("DISPATCHERROR");
			interfaceLogDto.setLogDetail(logDetail);
			InterfaceLoggerDAOFactory.getDAO().addInterfaceLog(interfaceLogDto);
			
			 
		} catch (SQLException e) { 
			throw new SystemException(e);
		}
		 
    }
    
    /**
     * 判断环节次数是否大于1
     */
    public boolean isPassed(Long workOrderId,Long TacheId) throws SQLException{
    	// True when qryTacheCount returns 2 or more for the work order and tache.
    	boolean result = false;
    	WorkOrderQuery wo = new WorkOrderQuery();
    	
        if(wo.qryTacheCount(workOrderId, TacheId)>1){
            result = true;
        }
    	return result;
    	
    }
    
	/*
     * @ejb.interface-method view-type="both"
     * @ejb.facade-method
     * @ejb.permission role-name="ANONYMOUS"
     */
	public void writeAccNbrXJ(Long orderId,NbrDto nbrDto) throws UOSException{
		OrderInterfaceDAO dao = OrderInterfaceDAOFactory.getDAO();
		SubOrderQueryDAO queryDao = SubOrderQueryDAOFactory.getDAO();
		int i = 1 ;
		try {

			// Same replacement as reWriteAccNbr without the service order, key info or
			// PHY_ACC_NBR_TYPE steps: a new number is inserted, same-type links are repointed, and
			// a link is added only when none matched.
			Long newAccNbrId =dao.insertAccNbr(nbrDto);
			//更新定单对应关系
			SoAccNbrDto[] soAccNbrDto =queryDao.queryOrderNbr(orderId);
			for(int j = 0 ;j <soAccNbrDto.length;j++){
				if(soAccNbrDto[j].getNbrDto().getAccAccNbrType().equals(nbrDto.getAccAccNbrType())){
					//修改关系为新
					dao.updateSoAccNbr(
							soAccNbrDto[j].getId(), newAccNbrId);
					i = 0;
				}
			}
			if(i == 1){
				dao.insertOmSoAccNbr(orderId, newAccNbrId);
			}
		} catch (SQLException e) {
			log.error(e.getMessage());
			OrderManagerError om = new OrderManagerError("order-error-0048");
			throw new OrderManagerException(om,e);
		} catch (UOSException e) {
			log.error(e.getMessage());
			throw e;
		}
	}
	
	/***
	 * 功能：将割接的产品实例记录到接口表
	 * @param migrateId
	 * @param tacheId
	 * @throws UOSException
	 */
	public void recordProductToInfTable(Long migrateId, Long tacheId) throws UOSException ,Exception{
		MigrateOrderDAO migrateDao = MigrateOrderDAOFactory.getDAO();
		try {
			// Writes one interface row in state "0" per migrated product instance; a null result
			// raises an error, while an empty array writes nothing.
			MigrateProdInstDto[] migrateProdInstDto = migrateDao.qryAllMigrateProdInst(migrateId);
			if(migrateProdInstDto ==null){
				throw new UOSException(new CommonError("common-0000"), "割接产品实例为空");
			}
			int length = migrateProdInstDto.length; 
			Date date = new Date();
			// One dto is reused and refilled for each instance, so every field set here is
			// overwritten each iteration before the DAO call.
			MigrateInterfaceDto migrateInterfaceDto = new MigrateInterfaceDto();
			for(int i = 0;i<length;i++){
				migrateInterfaceDto.setProductId(migrateProdInstDto[i].getIndepProdInstId());
				migrateInterfaceDto.setBatchId(migrateProdInstDto[i].getMigrateProjBatchId());
				migrateInterfaceDto.setStateTime(date);
				migrateInterfaceDto.setUpdTime(date);
				migrateInterfaceDto.setScalpelState("0");
				migrateDao.recordInfScalpelProcess(migrateInterfaceDto);
			} 
			 
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SystemException(e);
		} catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		} 
	}
	/***
	 * 功能：记录不能割接的产品实例ID
	 * @param migrateId
	 * @param tacheId
	 * @throws UOSException
	 */
	public void recordCannotMigrateProdInstId(Long migrateId, Long tacheId) throws UOSException ,Exception{
		MigrateOrderDAO migrateDao = MigrateOrderDAOFactory.getDAO();
		try {
			// Looks up each instance's interface row and records the product id of those in state
			// "2" against the migration.
			MigrateProdInstDto[] migrateProdInstDto = migrateDao.qryAllMigrateProdInst(migrateId);
			if(migrateProdInstDto ==null){
				throw new UOSException(new CommonError("common-0000"), "割接产品实例为空");
			}
			//检索不能割接的产品实例
			for (MigrateProdInstDto c : migrateProdInstDto) {
				MigrateInterfaceDto d=migrateDao.qryInfScalpelProcessByKey(c);
			    if(d!=null&&d.getScalpelState()!=null&&d.getScalpelState().equals("2")){
			    	migrateDao.recordProdInstId(migrateId, d.getProductId());
			    }
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SystemException(e);
		} catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		} 
	}
	/***
	 * 功能：记录割接前后的资源
	 * @param migrateId
	 * @param tacheId
	 * @throws UOSException
	 */
	public void recordResUpdMigrateProdInstId(Long migrateId, Long tacheId) throws UOSException ,Exception{
		MigrateOrderDAO migrateDao = MigrateOrderDAOFactory.getDAO();
		try {
			// For each instance, loads the old and new resource packages and stores their number
			// and exchange values on a fresh dto in state "7".
			MigrateProdInstDto[] migrateProdInstDto = migrateDao.qryAllMigrateProdInst(migrateId);
			if(migrateProdInstDto ==null){
				throw new UOSException(new CommonError("common-0000"), "割接产品实例为空");
			}
			int length = migrateProdInstDto.length; 
			Date date = new Date();
			MigrateInterfaceDto migrateInterfaceDto = new MigrateInterfaceDto();
			ResXMLLoad loader = new ResXMLLoad();
			ResDto rs = null;
			for(int i = 0;i<length;i++){
				migrateInterfaceDto = new MigrateInterfaceDto();
				migrateInterfaceDto.setProductId(migrateProdInstDto[i].getIndepProdInstId());
				migrateInterfaceDto.setBatchId(migrateProdInstDto[i].getMigrateProjBatchId());
				migrateInterfaceDto.setUpdTime(date);
				migrateInterfaceDto.setScalpelState("7");
				//割接前
				Long o_id = migrateProdInstDto[i].getOldResAssignId();
				if(o_id !=null){
					rs = loader.loadResourcePackage(o_id);
					if(rs!=null){
						NbrDto[] nbrDto = rs.getNbrDto();
						if(nbrDto!=null){
							int length2 = nbrDto.length;
							for(int j = 0;j<length2;j++){
								// Type "6039" fills the logic number and "6000" the physical
								// number; when several numbers share a type the last one wins.
								if(nbrDto[j].getAccAccNbrType()!=null&&nbrDto[j].getAccAccNbrType().equals("6039")){
									migrateInterfaceDto.setOldLogicNo(nbrDto[j].getAccNbr());									
								}
								else if(nbrDto[j].getAccAccNbrType()!=null&&nbrDto[j].getAccAccNbrType().equals("6000")){
									migrateInterfaceDto.setOldPhysicNo(nbrDto[j].getAccNbr());									
								}
							}
						}
						AccessDto accessDto = rs.getAccessDto();
						if(accessDto!=null){
							migrateInterfaceDto.setOldExchId(accessDto.getExchId());
						}
					}
				}
				
				//割接后
				Long n_id = migrateProdInstDto[i].getNewResAssignId();
				// The new assignment is read the same way into the New fields; a null id leaves
				// them unset.
				if(n_id !=null){
					rs = loader.loadResourcePackage(n_id);
					if(rs!=null){
						NbrDto[] nbrDto = rs.getNbrDto();
						if(nbrDto!=null){
							int length2 = nbrDto.length;
							for(int j = 0;j<length2;j++){
								if(nbrDto[j].getAccAccNbrType()!=null&&nbrDto[j].getAccAccNbrType().equals("6039")){
									migrateInterfaceDto.setNewLogicNo(nbrDto[j].getAccNbr());									
								}
								else if(nbrDto[j].getAccAccNbrType()!=null&&nbrDto[j].getAccAccNbrType().equals("6000")){
									migrateInterfaceDto.setNewPhysicNo(nbrDto[j].getAccNbr());									
								}
							}
						}
						AccessDto accessDto = rs.getAccessDto();
						if(accessDto!=null){
							migrateInterfaceDto.setNewExchId(accessDto.getExchId());
						}
					}
				}
				// A new dto is made per instance here, so values from one instance do not carry
				// into the next.
				migrateDao.updateInfScalpelProcess(migrateInterfaceDto);
			} 
			 
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SystemException(e);
		} catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		} 
	}
	/***
	 * 功能：记录割接完成的产品实例
	 * @param migrateId
	 * @param tacheId
	 * @throws UOSException
	 */
	public void recordFinishMigrateProdInstId(Long migrateId, Long tacheId) throws UOSException ,Exception{
		MigrateOrderDAO migrateDao = MigrateOrderDAOFactory.getDAO();
		try {
			// Updates each instance's interface row to state "3" with the shared timestamp,
			// reusing one dto.
			MigrateProdInstDto[] migrateProdInstDto = migrateDao.qryAllMigrateProdInst(migrateId);
			if(migrateProdInstDto ==null){
				throw new UOSException(new CommonError("common-0000"), "割接产品实例为空");
			}
			int length = migrateProdInstDto.length; 
			Date date = new Date();
			MigrateInterfaceDto migrateInterfaceDto = new MigrateInterfaceDto();
			for(int i = 0;i<length;i++){
				 
				migrateInterfaceDto.setProductId(migrateProdInstDto[i].getIndepProdInstId());
				migrateInterfaceDto.setBatchId(migrateProdInstDto[i].getMigrateProjBatchId());
				migrateInterfaceDto.setUpdTime(date);
				migrateInterfaceDto.setScalpelState("3");
				migrateDao.updateInfScalpelProcess(migrateInterfaceDto);
			} 
			 
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SystemException(e);
		} catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		} 
	}
	public static void main(String[] arg0) throws NamingException, UOSException, Exception {
		// Sets the JNDI properties file before any lookup so the DAO and parameter factories can
		// resolve, then writes a local XML file as the content of a fixed assignment id.
		System.setProperty("com.zterc.uos.jndipropertiesfile","E:/jndi.properties");
		OrderInterface oi = new OrderInterface();
		byte[] resCont = FileUtils.load("E:/1.xml");
		oi.writeResContent(new Long(3959l), resCont);
	}

}
