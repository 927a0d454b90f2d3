/*
 * Takes one pre-order XML message and stores it. The customer, customer manager and contacts are
 * written straight into PM_CUST, PM_CUST_MANAGER and PM_LINKMAN, and CRM codes are mapped to local
 * ids. A filled RequireOrderDto and OrderDto are then handed to RequireOrderManager.
 * saveRequireOrderForInterface drives the flow: it resolves the purpose, calls addCustomer (which
 * calls saveCustManager and saveLinkInfo), then builds each sub-order with its environment, access
 * ends and event before submitting. All SQL is built as text, with values quoted through escapeSql
 * and column names taken from XML tag names checked by columnName. Every timestamp in the customer
 * and contact SQL comes from currentDate, which is fixed when the instance is constructed.
 */
package com.welvitor.iom.orderaccept.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.data.FileUtils;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.custorder.dao.cust.CustDAO;
import com.welvitor.iom.custorder.dao.cust.CustDAOFactory;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAO;
import com.welvitor.iom.orderaccept.dao.requireorder.RequireOrderOperDAOFactory;
import com.welvitor.iom.orderaccept.dto.CustEnvDto;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.orderaccept.dto.RequireSubOrderDto;
import com.welvitor.iom.product.bl.ProductException;
import com.welvitor.iom.product.bl.ProductInstManager;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.IndepProdInstDto;
import com.welvitor.oss.iip.OrderSaveError;
import com.welvitor.oss.iip.OrderSaveException;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;
import com.welvitor.oss.iip.ordersave.StoreServiceOrderPackageOracle;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 来自接口的预定单新建类
 *
 */
public class RequireOrderIntfXML
{
  /**
   * Static logger shared by all instances; non-UOS failures of the save flow are logged here
   * before they are wrapped.
   */
  private static Logger logger = Logger.getLogger(StoreServiceOrderPackageOracle.class);
  /**
   * Text in the form yyyy-MM-dd HH:mm:ss, set once by the constructor and fed to Oracle to_date
   * with the mask 'yyyy-mm-dd hh24:mi:ss'. Every STATE_DATE, CREATED_DATE and UPDATE_DATE this
   * instance writes carries its construction time, so an instance kept for a long time keeps
   * writing that same time.
   */
  String currentDate;
  /**
   * Values stored in SEX columns; saveCustManager and saveLinkInfo turn an incoming "1" into MALE
   * and "2" into FEMALE, and keep any other value as sent.
   */
  public static final String MALE="M";
  public static final String FEMALE="F";

  public RequireOrderIntfXML()
  {
    //当前时间转成字符串，供SQL中的to_date使用
    Date currentTime = new Date();
    // This pattern must stay in step with the to_date mask used in addCustomer and saveLinkInfo;
    // HH is the 24-hour field that hh24 expects.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    currentDate = formatter.format(currentTime);
  }
  /**
   * Returns whatever id the RequireOrderDto holds once insertRequireOrderForInerface returns; this
   * method never sets that id itself. A UOSException is rethrown unchanged. Any other failure is
   * logged and rethrown as an OrderSaveException with ORDER_ERR009, keeping the original as its
   * cause. That includes the plain Exceptions thrown for a missing customer, a duplicate ro_code
   * or an unknown area, and NumberFormatException from numeric attributes.
   */
  public Long saveRequireOrderForInterface(String xml,
                                 String serviceCode) throws UOSException
  {
    // Both DAOs are fetched once and reused for every lookup and insert made during this call.
    OrderSaveDAO orderSaveDAO = OrderSaveDAOFactory.getDAO();


    RequireOrderOperDAO requireOrderDAO = RequireOrderOperDAOFactory.getDAO();

    RequireOrderDto requireOrder = new RequireOrderDto();

    //解析XML
    try
    {
      Document doc = XMLDom4jUtils.fromXML(xml,"GBK");
      Element root = doc.getRootElement();

      //给RequireOrder赋值
      Element element_REQUIRE_PURPOSE = root.element("OM_REQUIRE_PURPOSE");

      // OM_REQUIRE_PURPOSE is optional; when it is absent, setRequirePurposeId is never called.
      if (element_REQUIRE_PURPOSE != null)
      {
        String requirePurposeName = XMLDom4jUtils.getAttribute(element_REQUIRE_PURPOSE,
                                                       "REQUIRE_PURPOSE_NAME",false);
        String requirePurposeRemarks = XMLDom4jUtils.getAttribute(element_REQUIRE_PURPOSE,
                                                         "REMARKS",false);
        // Purposes are matched by exact name; escapeSql doubles quotes, so a name O'Neil appears
        // in the literal as 'O''Neil'.
        String requirePurposeSql = "SELECT REQUIRE_PURPOSE_ID FROM OM_REQUIRE_PURPOSE "
                                   + "WHERE REQUIRE_PURPOSE_NAME='" + escapeSql(requirePurposeName)
                                   + "'";
        String requirePurposeId = orderSaveDAO.qryKey(requirePurposeSql);

        // An empty key from qryKey means no row, so a purpose is created under the next
        // OM_REQUIRE_PURPOSE sequence value and that value is used. A later message with the same
        // name then finds and reuses it.
        if ("".equals(requirePurposeId))
        {
          long maxId = SequenceGenerator.getSequenceValue(
              "OM_REQUIRE_PURPOSE", 9);
          orderSaveDAO.execSQL(
              "insert into OM_REQUIRE_PURPOSE "
              + "(REQUIRE_PURPOSE_ID,REQUIRE_PURPOSE_NAME,REMARKS) values ("
              + maxId + "," + "'" + escapeSql(requirePurposeName) + "'" + ","
              + "'" + escapeSql(requirePurposeRemarks) + "'" +
              ")");
          requireOrder.setRequirePurposeId(new Long(maxId));
        }
        else
        {
          requireOrder.setRequirePurposeId(Long.valueOf(requirePurposeId));
        }
      }

      // Header fields are all read as optional attributes of the root element; CUST_ID is the CRM
      // customer id, which is turned into the local PM_CUST id below.
      String crmCustId = XMLDom4jUtils.getAttribute(root, "CUST_ID",false);
      String longDistanceFlag = XMLDom4jUtils.getAttribute(root, "LONGDISTANCE_FLAG",false);
      String roDesc = XMLDom4jUtils.getAttribute(root, "RO_DESC",false);
      String isMarketing = XMLDom4jUtils.getAttribute(root, "IS_MARKETING",false);
      String orgName = XMLDom4jUtils.getAttribute(root, "ORG_NAME",false);
      String cmTele = XMLDom4jUtils.getAttribute(root, "CM_TELE",false);
      String applStaffName = XMLDom4jUtils.getAttribute(root, "APPL_STAFF_NAME",false);
      String roTitle = XMLDom4jUtils.getAttribute(root, "RO_TITLE",false);
      String remarks = XMLDom4jUtils.getAttribute(root, "REMARKS",false);
      String preOccupy = XMLDom4jUtils.getAttribute(root, "PRE_OCCUPY",false);
      String applDate = XMLDom4jUtils.getAttribute(root, "APPL_DATE",false);
      String crmAreaId = XMLDom4jUtils.getAttribute(root, "AREA_ID",false);
      String applStaffId = XMLDom4jUtils.getAttribute(root, "APPL_STAFF_ID",false);
      String roLimit = XMLDom4jUtils.getAttribute(root, "RO_LIMIT",false);
      String orgId = XMLDom4jUtils.getAttribute(root, "ORG_ID",false);
      String zContact = XMLDom4jUtils.getAttribute(root, "Z_CONTACT",false);
      String custManager = XMLDom4jUtils.getAttribute(root, "CUST_MANAGER",false);
      String createDate = XMLDom4jUtils.getAttribute(root, "CREATE_DATE",false);
      String contact = XMLDom4jUtils.getAttribute(root, "CONTACT",false);
      String roCode = XMLDom4jUtils.getAttribute(root, "RO_CODE",false);
      String orderPriority = XMLDom4jUtils.getAttribute(root, "ORDER_PRIORITY",false);


      //先将客户入库
      CustDAO custDao = CustDAOFactory.getDAO();
      // This lookup runs before addCustomer and is consulted only when the message has no CUSTOMER
      // element; in that case the customer must already be in PM_CUST, or the save fails.
      CustDto custDto = custDao.selectCustByCrmCustId(crmCustId);
      if(this.addCustomer(root)==false)
      {
        if(custDto==null||custDto.getId()==null)
        {
          logger.debug("客户不存在" + crmCustId);
          throw new Exception("客户不存在" + crmCustId);
        }

      }
     // Read again after addCustomer so that a customer inserted just now is found; the local
     // PM_CUST id, not the CRM id, goes on the order.
     requireOrder.setCustId(custDao.selectCustByCrmCustId(crmCustId).
                             getId());
      requireOrder.setRoDesc(roDesc);

      requireOrder.setIsMarketing(isMarketing);
      requireOrder.setOrgName(orgName);
      requireOrder.setCmTele(cmTele);
      requireOrder.setApplStaffName(applStaffName);
      requireOrder.setRoTitle(roTitle);
      requireOrder.setRemarks(remarks);
      requireOrder.setPreOccupy(preOccupy);
      // Application and creation dates are both set to the current time; the APPL_DATE and
      // CREATE_DATE attributes are not used for them.
      requireOrder.setApplDate(new Date());
      // A missing or blank RO_LIMIT means no limit; any other text must parse with the pattern
      // yyyy-MM-dd HH:mm:ss.
      if (roLimit == null || roLimit.trim().equals(""))
      {
        requireOrder.setRoLimit(null);
      }
      else
      {
        requireOrder.setRoLimit(DateUtilities.StrToTimestamp(roLimit,
            "yyyy-MM-dd HH:mm:ss"));
      }
      requireOrder.setCustManager(custManager);
      requireOrder.setCreatDate(new Date());
      requireOrder.setContact(contact);
      // ro_code must be unique: if a pre-order with this code already exists, the save stops here
      // and the caller sees ORDER_ERR009.
      RequireOrderDto ro = requireOrderDAO.selectRequireOrderDtoByRoCode(roCode);
      if(ro!=null)
      {
        logger.debug("预定单编码ro_code重复" + roCode);
        throw new Exception("预定单编码ro_code重复" + roCode);
      }

      requireOrder.setRoCode(roCode);


      // Each OM_REQUIRE_SUB_ORDER child becomes one RequireSubOrderDto, kept in document order;
      // with no such children the order gets an empty array.
      List list = root.elements("OM_REQUIRE_SUB_ORDER");
      java.util.List subOrders = new ArrayList();
      for (Iterator iterator = list.iterator(); iterator.hasNext();)
      {
        RequireSubOrderDto subOrder = new RequireSubOrderDto();
        Element element = (Element) iterator.next();

        String subCustId = XMLDom4jUtils.getAttribute(element, "CUST_ID",false);
        String resIsOk = XMLDom4jUtils.getAttribute(element, "RES_IS_OK",false);
        String indepProdInstId = XMLDom4jUtils.getAttribute(element, "INDEP_PROD_INST_ID",false);
        String userName = XMLDom4jUtils.getAttribute(element, "USER_NAME",false);
        String productNum = XMLDom4jUtils.getAttribute(element, "PRODUCT_NUM",false);
        String productId = XMLDom4jUtils.getAttribute(element, "PRODUCT_ID",false);


        subOrder.setUserName(userName);
        // A blank PRODUCT_NUM or PRODUCT_ID becomes null; non-numeric text throws
        // NumberFormatException, which the outer catch turns into ORDER_ERR009.
        subOrder.setProductNum(productNum == null ||
                               productNum.trim().equals("") ? null :
                               new Long(productNum));
        subOrder.setProductId(productId == null || productId.trim().equals("") ?
                              null : new Long(productId));

        // The lookup uses the header's CRM customer id, so every sub-order gets the same local
        // customer as the pre-order, or null when no row is found.
        CustDto subCustDto = custDao.selectCustByCrmCustId(crmCustId);
        subOrder.setCustId(subCustDto == null?null:subCustDto.getId());
        subOrder.setResIsOk(resIsOk);
        //在pm_indep_prod_inst中根据CRM_PROD_INTS_ID字段查找，没的话就在
        //pm_indep_prod_inst中新建一条，然后把PM_INDEP_PROD_INST的id返回
        String prodInstId = getprodInstId(indepProdInstId);
        // Set only when INDEP_PROD_INST_ID was given; getprodInstId returns null for a blank id
        // and otherwise an existing or newly created PM_INDEP_PROD_INST id.
        if (prodInstId != null)
        {
          subOrder.setIndepProdInstId(new Long(prodInstId));
        }
        subOrders.add(subOrder);

        // The OM_CUST_ENV flags and remarks are copied as text with no conversion.
        Element element_CUST_ENV = element.element("OM_CUST_ENV");
        CustEnvDto custEnv = new CustEnvDto();
        String pipelingIsOk = XMLDom4jUtils.getAttribute(element_CUST_ENV,
            "PIPELING_IS_OK",false);
        String equipIsOk = XMLDom4jUtils.getAttribute(element_CUST_ENV,
            "EQUIP_IS_OK",false);
        String userInterface = XMLDom4jUtils.getAttribute(element_CUST_ENV,
            "USER_INTERFACE",false);
        String custEnvRemarks = XMLDom4jUtils.getAttribute(element_CUST_ENV,
            "REMARKS",false);
        String roomIsOk = XMLDom4jUtils.getAttribute(element_CUST_ENV,
            "ROOM_IS_OK",false);
        String powerIsOk = XMLDom4jUtils.getAttribute(element_CUST_ENV,
            "POWER_IS_OK",false);

        custEnv.setPipelingIsOk(pipelingIsOk);
        custEnv.setEquipIsOk(equipIsOk);
        custEnv.setUserInterface(userInterface);
        custEnv.setRemarks(custEnvRemarks);
        custEnv.setRoomIsOk(roomIsOk);
        custEnv.setPowerIsOk(powerIsOk);
        subOrder.setCustEnvDto(custEnv);

        // Every PM_ACCESS child becomes an AccessDto; its product instance id is resolved the same
        // way as the sub-order's, and its area code must map to a UOS_AREA row.
        List element_PM_AccessList = element.elements("PM_ACCESS");
        Iterator iter_access = element_PM_AccessList.iterator();
        while(iter_access.hasNext())
        {
          Element element_PM_Access = (Element) iter_access.next();
          AccessDto access = new AccessDto();
          String addrId = XMLDom4jUtils.getAttribute(element_PM_Access, "ADDR_ID",false);
          String exchName = XMLDom4jUtils.getAttribute(element_PM_Access, "EXCH_NAME",false);
          String PmAccessIndepProdInstId = XMLDom4jUtils.getAttribute(element_PM_Access,
              "INDEP_PROD_INST_ID",false);
          String exchId = XMLDom4jUtils.getAttribute(element_PM_Access, "EXCH_ID",false);
          String multiEndType = XMLDom4jUtils.getAttribute(element_PM_Access,
              "MULTI_END_TYPE",false);
          String actType = XMLDom4jUtils.getAttribute(element_PM_Access, "ACT_TYPE",false);
          String addrName = XMLDom4jUtils.getAttribute(element_PM_Access,
              "ADDR_NAME",false);
          String PmAccessAreaId = XMLDom4jUtils.getAttribute(element_PM_Access,
              "AREA_ID",false);
          String refTelNbr = XMLDom4jUtils.getAttribute(element_PM_Access,
              "REF_TEL_NBR",false);
          String refAddrName = XMLDom4jUtils.getAttribute(element_PM_Access,
              "REF_ADDR_NAME",false);

          access.setAddrId(addrId);
          access.setExchName(exchName);
          //在pm_indep_prod_inst中根据CRM_PROD_INTS_ID字段查找，没的话就在
          //pm_indep_prod_inst中新建一条，然后把PM_INDEP_PROD_INST的id返回
          String PmAccessProdInstId = getprodInstId(PmAccessIndepProdInstId);
          if (PmAccessProdInstId != null)
          {
            access.setIndepProdInstId(new Long(PmAccessProdInstId));
          }
          access.setExchId(exchId);
          access.setAddrName(addrName);
          String accessAreaId = "";
          // The CRM area code is matched on UOS_AREA.CODE; a null or blank result aborts the whole
          // save with a message naming that code.
          String sql_qryAreaId = new StringBuffer("SELECT AREA_ID FROM UOS_AREA WHERE CODE='").append(
              escapeSql(PmAccessAreaId)).append("'").toString();
          accessAreaId = orderSaveDAO.qryKey(new StringBuffer(sql_qryAreaId).
                                        toString());
          if (accessAreaId == null || accessAreaId.trim().equals(""))
          {
            logger.debug("区域未找到,CRM区域为:" + PmAccessAreaId);
            throw new Exception("区域未找到,CRM区域为:" + PmAccessAreaId);
          }

          access.setAreaId(new Long(accessAreaId));
          access.setRefTelNbr(refTelNbr);
          access.setRefAddrName(refAddrName);

          // A MULTI_END_TYPE of Z, after trimming and ignoring case (so "z" or " Z "), fills the Z
          // end; anything else, null included, fills the A end. Several elements for the same end
          // call the same setter in turn.
          if (multiEndType != null && multiEndType.trim().equalsIgnoreCase("Z"))
          {
            subOrder.setZAccessDto(access);
          }
          else
          {
            subOrder.setAAccessDto(access);
          }
        }

        Element element_EventWithProd = element.element("OM_INDEP_PROD_ORDER_EVT");
        String evtWithProdId = XMLDom4jUtils.getAttribute(
            element_EventWithProd, "EVT_WITH_PROD_ID",false);
        // Runs only when EVT_WITH_PROD_ID is present: the CRM event id is matched on
        // pm_event.crm_id, and no match leaves the event id null instead of failing.
        if (evtWithProdId != null)
        {
          String sql = new StringBuffer(
              "select id from pm_event t where t.crm_id='").append(
              escapeSql(evtWithProdId)).append("'").toString();
          String evtProdId = orderSaveDAO.qryKey(sql);
          subOrder.setEvtWithProdId(evtProdId == null ||
                                    evtProdId.trim().equals("") ? null :
                                    new Long(evtProdId));
        }
      }
      // Passing a typed zero-length array makes toArray return a RequireSubOrderDto[], so the cast
      // holds.
      requireOrder.setRequireSubOrderDtos((RequireSubOrderDto[])subOrders.toArray(new RequireSubOrderDto[0]));//以接口过来的为准

      // The order header reuses ro_code as the order code. Priority defaults to "A" only when
      // ORDER_PRIORITY is absent (null), and type "10N" and class "10R" are fixed.
      OrderDto order = new OrderDto();
      order.setOrderCode(roCode);
      order.setOrderPriority(orderPriority == null?"A":orderPriority);
      order.setOrderType("10N");
      order.setOrderClass("10R");
      // The header AREA_ID is mapped through UOS_AREA.CODE like the access areas; no match aborts
      // before anything is handed to the manager.
      String sql_qryAreaId = new StringBuffer(
          "SELECT AREA_ID FROM UOS_AREA WHERE CODE='").append(escapeSql(crmAreaId)).
          append("'").toString();
      String areaId = orderSaveDAO.qryKey(new StringBuffer(sql_qryAreaId).
                                          toString());
      if (areaId == null || areaId.trim().equals(""))
      {
        logger.debug("区域未找到,CRM区域为:" + crmAreaId);
        throw new Exception("区域未找到,CRM区域为:" + crmAreaId);
      }
      order.setAreaId(new Long(areaId)); //以接口过来的为准
      order.setServiceCode(serviceCode); //以接口过来的为准

      // Interface saves carry no logged-in user: the staff, position and org ids are "-1" and the
      // password is empty.
      LoginDto loginDto = new LoginDto();
      loginDto.setStaffId("-1");
      loginDto.setPositionId("-1");
      loginDto.setPassword("");
      loginDto.setOrgId("-1");

      RequireOrderManager requireOrderManager = new RequireOrderManager();
      requireOrderManager.insertRequireOrderForInerface(requireOrder,
          order, loginDto,null);


    }
    catch (UOSException e)
    {
      e.printStackTrace();
      throw e;
    }catch (Exception e)
    {
      // Every non-UOS failure reaches the caller as the same ORDER_ERR009; the stack trace is
      // printed, logged, and kept as the cause.
      e.printStackTrace();
      logger.error(e);
      OrderSaveError error = new OrderSaveError("ORDER_ERR009");
      throw new OrderSaveException(error,e);
}
    return requireOrder.getRequireOrderId();
  }

  /**
   * Maps a CRM product instance id to PM_INDEP_PROD_INST.ID. A null or blank input returns null
   * without touching the database. If no row matches, ProductInstManager.addIndepProdInst creates
   * one that carries only the CRM id, and that row's id is returned. For example, an unknown id P1
   * yields the new row's id as text.
   */
  private String getprodInstId(String indepProdInstId) throws SQLException,ProductException,UOSException {
    String prodInstId = "";
    if (indepProdInstId == null || indepProdInstId.trim().equals(""))
    {
      return null;
    }
    OrderSaveDAO orderSaveDAO = OrderSaveDAOFactory.getDAO();
    ProductInstManager prodInstManager = new ProductInstManager();
    StringBuffer sql_qryProdInstId = new StringBuffer("SELECT ID FROM PM_INDEP_PROD_INST WHERE CRM_PROD_INTS_ID='").append(escapeSql(indepProdInstId)).append("'");
    prodInstId = orderSaveDAO.qryKey(sql_qryProdInstId.toString());
    // Either null or an empty string from qryKey is taken to mean no matching row.
    if (prodInstId == null || prodInstId.equals(""))
    {
      IndepProdInstDto indepProdInstDto = new IndepProdInstDto();
      indepProdInstDto.setCrmProdIntsId(indepProdInstId);
      indepProdInstDto = prodInstManager.addIndepProdInst(indepProdInstDto);
      prodInstId = indepProdInstDto.getId().toString();
    }
    return prodInstId;
  }

  /**
   * Doubles each single quote so the text stays inside one SQL string literal: it's becomes it''s.
   * Null is returned as null, and appending it to a StringBuffer or string writes the four letters
   * null between the quotes.
   */
  private static String escapeSql(String text)
  {
    return text == null ? null : text.replaceAll("'", "''");
  }

  /**
   * Tag names are used unquoted as SQL column names, so every character must be a letter, digit,
   * _, $ or #. CUST_NAME passes; CUST-NAME throws ORDER_ERR027 with "|CUST-NAME".
   * Character.isLetterOrDigit also accepts non-ASCII letters.
   */
  private static String columnName(Element element) throws UOSException
  {
    String name = element.getName();
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#'))
      {
        throw new OrderSaveException(new OrderSaveError("ORDER_ERR027",
            "|" + name));
      }
    }
    return name;
  }

  /**
   * Delegates to the order DAO to get the previous order id for a current one; a SQLException goes
   * straight to the caller.
   */
  public long getOldOrderId(long currentOrderId) throws SQLException
  {
    return OrderDAOFactory.getDAO()
        .qryOldOrderByCurrentId(currentOrderId);
  }

  /**
   * Inserts or updates the customer from the CUSTOMER child, keyed on its CRM_CUST_ID sub-tag.
   * Returns false, with nothing written, when there is no CUSTOMER element, and true once the
   * writes are done. The customer's contacts are replaced each time.
   */
  public boolean addCustomer(Element element) throws UOSException
  {
    Element element_customer = element.element("CUSTOMER");

    if(element_customer==null)
    {
      return false;
    }
    String tmp = "";
    String tmp_value = "";
    String custManagerId = "";
    StringBuffer col = new StringBuffer("");
    StringBuffer value = new StringBuffer();

    // True means a PM_CUST row with this CRM_CUST_ID already exists; it chooses both the shape of
    // the SQL fragments built in the loop and the final UPDATE or INSERT.
    boolean duplicate = true;
    Collection linkmanList = new ArrayList();
    Element elemnt_temp = null;
    OrderSaveDAO orderSaveDAO = OrderSaveDAOFactory.getDAO();
    try
    {
      //先判断是否为重复订单
      String crmCustId = XMLDom4jUtils.getSubTagValue(element_customer,
          "CRM_CUST_ID");
      String custId = "";
      custId = orderSaveDAO.qryKey(new StringBuffer(
                                "SELECT ID FROM PM_CUST WHERE CRM_CUST_ID='").
                            append(escapeSql(crmCustId)).append("'").toString());
      // For a new customer the id is drawn from the PM_CUST sequence now, because both the INSERT
      // and the contacts' CUST_ID need it.
      if (custId.equals(""))
      {
        duplicate = false;
        custId = new String(new Long(SequenceGenerator.getSequenceValue(
            "PM_CUST", 9)).toString());
      }

      // Walks the child nodes in document order; text and other non-element nodes are skipped.
      int cnt = element_customer.nodeCount();
      for (int i = 0; i < cnt; i++)
      {
        Node node = element_customer.node(i);
        tmp_value = "";
        if (node instanceof Element)
        {
          elemnt_temp = (Element) node;
          tmp = elemnt_temp.getName();
          // A PM_CUST_MANAGER child is saved at once and its id kept; with several, the last one's
          // id is used. LINKMAN children are only collected here, because their rows are written
          // after the customer.
          if (tmp.compareTo("PM_CUST_MANAGER") == 0)
          {
            //如果tag为PM_CUST_MANAGER
            custManagerId = saveCustManager(elemnt_temp);
          }
          else if (tmp.compareTo("LINKMAN") == 0) //如果tag为LINKMAN
          {
            linkmanList.add(elemnt_temp);
          }
          else
          {
            //其他tag
            if (tmp.compareTo("AREA_ID") == 0)
            {
              //CRM区域编码转换为UOS_AREA的AREA_ID
              String sql_qryAreaId = new StringBuffer(
                  "SELECT AREA_ID FROM UOS_AREA WHERE CODE='").append(
                  escapeSql(elemnt_temp.getTextTrim())).append("'").toString();
              String areaId = orderSaveDAO.qryKey(new StringBuffer(
                  sql_qryAreaId).toString());
              if (areaId == null || areaId.equals(""))
              {
                throw new OrderSaveException(new OrderSaveError("ORDER_ERR027",
                    "|SERVICE_ORDER_PACKAGE,CUSTOMER,AREA_ID"));
              }
              // The mapped id is written back into the element, so the generic column code below
              // stores the local id instead of the CRM code; the caller's Document is changed as a
              // side effect.
              elemnt_temp.setText(areaId);
            }

            if (tmp.compareTo("CUST_TYPE") == 0)
            {
              //CRM客户类型转换为PM_CUST_TYPE的CUST_TYPE
              String custTypeId = orderSaveDAO.qryKey(new StringBuffer(
                  "SELECT CUST_TYPE FROM PM_CUST_TYPE WHERE CRM_CUST_TYPE='").
                  append(escapeSql(elemnt_temp.getTextTrim())).append("'").toString());
              // CUST_TYPE and CUST_SORT_ID follow the same pattern as AREA_ID. An unknown code
              // throws ORDER_ERR027 naming the tag path before the PM_CUST statement runs, though
              // a PM_CUST_MANAGER row already saved in this loop stays.
              if (custTypeId == null || custTypeId.equals(""))
              {
                throw new OrderSaveException(new OrderSaveError("ORDER_ERR027",
                    "|SERVICE_ORDER_PACKAGE,CUSTOMER,CUST_TYPE"));
              }
              elemnt_temp.setText(custTypeId);
            }

            if (tmp.compareTo("CUST_SORT_ID") == 0)
            {
              //CRM客户分类转换为PM_CUST_SORT的ID
              String custSortId = orderSaveDAO.qryKey(new StringBuffer(
                  "SELECT ID FROM PM_CUST_SORT WHERE CRM_SORT_ID='").append(
                  escapeSql(elemnt_temp.getTextTrim())).append("'").toString());
              if (custSortId == null || custSortId.equals(""))
              {
                throw new OrderSaveException(new OrderSaveError("ORDER_ERR027",
                    "|SERVICE_ORDER_PACKAGE,CUSTOMER,CUST_SORT_ID"));
              }
              elemnt_temp.setText(custSortId);
            }
            //往PM_CUST里写入数据
            if (duplicate)
            {
              // For an existing customer each remaining tag becomes TAG='value' in a SET list;
              // CRM_CUST_ID C1 and CUST_NAME Ann give CRM_CUST_ID='C1',CUST_NAME='Ann'.
              if ( (col.toString()).equals(""))
              {
                col.append(columnName(elemnt_temp)).append("=").append("'").append(
                    escapeSql(elemnt_temp.getTextTrim())).append("'");
              }
              else
              {
                col.append(",").append(columnName(elemnt_temp)).append("=").append("'").append(
                    escapeSql(elemnt_temp.getTextTrim())).append("'");
              }
            }
            else
            {
              // For a new customer, names and values grow as two parallel lists with matching
              // order: CRM_CUST_ID,CUST_NAME and 'C1','Ann'. Only the first entry has no leading
              // comma.
              if ( (col.toString()).equals(""))
              {
                col.append(columnName(elemnt_temp));
                value.append("'").append(escapeSql(elemnt_temp.getTextTrim())).append("'");
              }
              else
              {
                col.append(",").append(columnName(elemnt_temp));
                value.append(",").append("'").append(escapeSql(elemnt_temp.getTextTrim())).
                    append("'");
              }
            }
          }
        }
      }
      //如果是重复订单
      if (duplicate)
      {
        //更新PM_CUST里的数据
        //如果有客户经理
        StringBuffer sql_update;
        // An update refreshes only STATE_DATE among the time columns, so CREATED_DATE keeps its
        // first value. When a manager was saved, its id goes first, quoted, as CUST_MANAGER_ID.
        if (custManagerId.equals(""))
        {
          col.append(",STATE_DATE=to_date('").append(currentDate).append(
              "','yyyy-mm-dd hh24:mi:ss')");
          sql_update = new StringBuffer("UPDATE PM_CUST SET ").append(col
              ).append(" WHERE ID=").append(custId);
        }
        else
        {
          col.append(",STATE_DATE=to_date('").append(currentDate).append(
              "','yyyy-mm-dd hh24:mi:ss')");
          sql_update = new StringBuffer("UPDATE PM_CUST SET CUST_MANAGER_ID='").append(
              custManagerId).append("',").append(col
              ).append(" WHERE ID=").append(custId);
        }

        orderSaveDAO.execSQL(sql_update.toString());
      }
      else //如果不是重复订单
      {
        //1.往PM_CUST里写入头表里的数据
        //如果有客户经理
        if (custManagerId.equals(""))
        {
          // Continuing the example, the insert becomes INSERT INTO PM_CUST
          // (CRM_CUST_ID,CUST_NAME,STATE_DATE,CREATED_DATE,UPDATE_DATE,STATE,ID)
          // VALUES('C1','Ann', three to_date values, 'A', new id).
          col.append(",STATE_DATE,CREATED_DATE,UPDATE_DATE,STATE,ID");
          value.append(",to_date('").append(currentDate).append(
              "','yyyy-mm-dd hh24:mi:ss')").append(",").append(
              "to_date('").append(currentDate).append(
              "','yyyy-mm-dd hh24:mi:ss')").append(",").append(
              "to_date('").append(currentDate).append(
              "','yyyy-mm-dd hh24:mi:ss')").append(",'A',").append(
              custId);
        }
        else
        {
          // Same as above, with CUST_MANAGER_ID placed before ID in both lists; column and value
          // order must match exactly.
          col.append(",STATE_DATE,CREATED_DATE,UPDATE_DATE,STATE,CUST_MANAGER_ID,ID");
          value.append(",to_date('").append(currentDate).append(
              "','yyyy-mm-dd hh24:mi:ss')").append(",").append(
              "to_date('").append(currentDate).append(
              "','yyyy-mm-dd hh24:mi:ss')").append(",").append(
              "to_date('").append(currentDate).append(
              "','yyyy-mm-dd hh24:mi:ss')").append(",'A','").append(
              custManagerId).append("',").append(custId);
        }
        StringBuffer sql_insert = new StringBuffer("INSERT INTO PM_CUST (").append(col
            ).append(") VALUES(").append(value).append(")");
        orderSaveDAO.execSQL(sql_insert.toString());
      }
      //3.删除PM_LINKMAN的数据
      orderSaveDAO.execSQL(
          new StringBuffer("DELETE FROM PM_LINKMAN WHERE CUST_ID=").append(
          custId).toString());
      //4.将LINKMAN节点的内容写入数据库
      Iterator iterator_link = linkmanList.iterator();
      // Existing PM_LINKMAN rows for this customer have just been deleted, and each collected
      // LINKMAN is now inserted, so contacts mirror the latest message. A message with no LINKMAN
      // leaves the customer with none.
      while (iterator_link.hasNext())
      {
        elemnt_temp = (Element) iterator_link.next();
        saveLinkInfo(elemnt_temp, "" + custId);
      }
    }
    catch (UOSException e)
    {
      throw e;
    }
    catch (SQLException sqlEx)
    {
      // A SQLException is wrapped in SystemException; a UOSException, including the mapping errors
      // above, passes through unchanged.
      throw new SystemException(sqlEx);
    }
    return true;
  }

  /**
   * Inserts or updates a PM_CUST_MANAGER row keyed on the OUT_ID sub-tag, with every child element
   * written as a column. Returns the row id as text, which addCustomer quotes into
   * CUST_MANAGER_ID.
   */
  public String saveCustManager(Element element) throws UOSException
  {
    String tmp = "";
    Element elemnt_temp = null;
    StringBuffer col = new StringBuffer("");
    StringBuffer value = new StringBuffer();
    boolean duplicate = true;
    OrderSaveDAO orderSaveDAO = OrderSaveDAOFactory.getDAO();
    try
    {
      //先判断是否为重复订单
      String outId = XMLDom4jUtils.getSubTagValue(element, "OUT_ID");
      String custManagerId = "";
      custManagerId = orderSaveDAO.qryKey(new StringBuffer(
          "SELECT ID FROM PM_CUST_MANAGER WHERE OUT_ID='").append(escapeSql(outId)).append(
          "'").toString());
      if ("".equals(custManagerId))
      {
        duplicate = false;
        custManagerId = new String(new Long(SequenceGenerator.getSequenceValue(
            "PM_CUST_MANAGER", 9)).toString());
      }
      infoChange("NAME", element);
      // Maps the SEX sub-tag: "1" becomes M, "2" becomes F, and anything else is kept.
      String sex = XMLDom4jUtils.getSubTagValue(element, "SEX");
      if(sex.equals("1"))
      {
        sex = this.MALE;
      }
      else if(sex.equals("2"))
      {
        sex = this.FEMALE;
      }


      // The SEX attribute is replaced, and so is the SEX child's text when that child exists. The
      // loop below reads only the text of child elements, so the child's new text is what reaches
      // the column.
      element.remove(element.attribute("SEX"));
      element.addAttribute("SEX",sex);
      if (element.element("SEX") != null)
      {
        element.element("SEX").setText(sex);
      }
      // Every child element becomes a column, including OUT_ID, NAME and SEX, using the same
      // SET-list or parallel-list shapes as addCustomer.
      int cnt = element.nodeCount();
      for (int i = 0; i < cnt; i++)
      {
        Node node = element.node(i);
        if (node instanceof Element)
        {
          elemnt_temp = (Element) node;
          //往PM_CUST_MANAGER里写入数据
          if (duplicate)
          {
            if ( (col.toString()).equals(""))
            {
              col.append(columnName(elemnt_temp)).append("=").append("'").append(
                  escapeSql(elemnt_temp.getTextTrim())).append("'");
            }
            else
            {
              col.append(",").append(columnName(elemnt_temp)).append("=").append("'").append(
                  escapeSql(elemnt_temp.getTextTrim())).append("'");
            }
          }
          else
          {
            if ( (col.toString()).equals(""))
            {
              col.append(columnName(elemnt_temp));
              value.append("'").append(escapeSql(elemnt_temp.getTextTrim())).append("'");
            }
            else
            {
              col.append(",").append(columnName(elemnt_temp));
              value.append(",").append("'").append(escapeSql(elemnt_temp.getTextTrim())).
                  append("'");
            }
          }
        }
      }

      //如果是重复订单
      if (duplicate)
      {
        StringBuffer sql_update = new StringBuffer(
            "UPDATE PM_CUST_MANAGER SET ").append(col).append(" WHERE ID=").
            append(custManagerId);
        orderSaveDAO.execSQL(sql_update.toString());
      }
      else //如果不是重复订单
      {
        // A new manager gets its sequence id appended as the last column; an existing one is
        // updated in place by id.
        col.append(",ID");
        value.append(",").append(custManagerId);
        StringBuffer sql_insert = new StringBuffer("INSERT INTO PM_CUST_MANAGER (").
            append(col).append(") VALUES(").append(value).append(")");
        orderSaveDAO.execSQL(sql_insert.toString());
      }
      return custManagerId;
    }
    catch (UOSException e)
    {
      throw e;
    }
    catch (SQLException sqlEx)
    {
      throw new SystemException(sqlEx);
    }
  }

  /**
   * Always inserts a new PM_LINKMAN row under a fresh PM_LINKMAN sequence id; there is no lookup
   * for an existing contact. custId is appended unquoted, so it must be numeric text.
   */
  public void saveLinkInfo(Element element, String custId) throws UOSException
  {
    String tmp = "";
    Element elemnt_temp = null;
    StringBuffer col = new StringBuffer("");
    StringBuffer value = new StringBuffer();
    OrderSaveDAO orderSaveDAO = OrderSaveDAOFactory.getDAO();
    try
    {
      String linkId = new String(new Long(SequenceGenerator.getSequenceValue(
          "PM_LINKMAN", 9)).toString());
      // SEX is mapped just as in saveCustManager, and the child's text is updated so the mapped
      // value is what gets stored.
      String sex = XMLDom4jUtils.getSubTagValue(element, "SEX");
      if(sex.equals("1"))
      {
        sex = this.MALE;
      }
      else if(sex.equals("2"))
      {
        sex = this.FEMALE;
      }
      element.remove(element.attribute("SEX"));

      element.addAttribute("SEX",sex);
      if (element.element("SEX") != null)
      {
        element.element("SEX").setText(sex);
      }
      int cnt = element.nodeCount();
      for (int i = 0; i < cnt; i++)
      {
        Node node = element.node(i);
        if (node instanceof Element)
        {
          elemnt_temp = (Element) node;
          //往PM_LINKMAN里写入数据
          if ( (col.toString()).equals(""))
          {
            col.append(columnName(elemnt_temp));
            value.append("'").append(escapeSql(elemnt_temp.getTextTrim())).append("'");
          }
          else
          {
            col.append(",").append(columnName(elemnt_temp));
            value.append(",").append("'").append(escapeSql(elemnt_temp.getTextTrim())).
                append("'");
          }
        }
      }
      // Fixed columns follow the tag columns, with values in the same order: three to_date
      // timestamps, state '10A', the customer id and the new contact id.
      col.append(",STATE_DATE,CREATED_DATE,UPDATE_DATE,STATE,CUST_ID,ID");
      value.append(",")
          .append("to_date('").append(currentDate).append("','yyyy-mm-dd hh24:mi:ss')")
          .append(",")
          .append("to_date('").append(currentDate).append("','yyyy-mm-dd hh24:mi:ss')")
          .append(",")
          .append("to_date('").append(currentDate).append("','yyyy-mm-dd hh24:mi:ss')")
          .append(",'10A',")
          .append(custId).append(",").append(linkId);
      StringBuffer sql_insert = new StringBuffer(
          "INSERT INTO PM_LINKMAN (").append(col).append(") VALUES(").append(
          value).append(")");
      orderSaveDAO.execSQL(sql_insert.toString());
    }
    catch (UOSException e)
    {
      throw e;
    }
    catch (SQLException sqlEx)
    {
      throw new SystemException(sqlEx);
    }
  }

  /**
   * Returns the named sub-tag's text wrapped in single quotes, so Ann becomes 'Ann'. It applies no
   * escaping, passes null through as null, and returns an empty string if the lookup throws.
   */
  private String infoChange(String value, Element element)
  {
    String temp = "";
    try
    {
      temp = XMLDom4jUtils.getSubTagValue(element, value);
      if (temp != null)
      {
        temp = new StringBuffer("'").append(temp).append("'").toString();
      }

    }
    catch (Exception e)
    {
      return "";
    }
    return temp;
  }
  /**
   * Manual runner: sets the JNDI properties path, loads an XML file, decodes its bytes with the
   * platform default charset, and saves it with service code YDD, printing any failure.
   */
  public static void main(String[] args)
  {
    try
    {
      System.setProperty(
          "com.zterc.uos.jndipropertiesfile", "d:/jndi.properties");

      byte[] bytes = FileUtils.load("d:\\aaa.xml");
      RequireOrderIntfXML test = new RequireOrderIntfXML();
      String xml = new String(bytes);
      System.out.println(xml);
      test.saveRequireOrderForInterface(xml,
          "YDD");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
