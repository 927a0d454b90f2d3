/*
 * Wraps PublicManagerDAO calls for exch records, communities, specialties, resource types,
 * construction difficulties and device info, and renders some of the results as dom4j XML. Each
 * method fetches a DAO from PublicManagerDAOFactory on every call and turns any SQLException into
 * a SystemException. Insert methods first give the DTO a new id from SequenceGenerator, then hand
 * it to the DAO. The XML builders all use an "items" root with "item" children. The tree builders
 * nest each item under the element already made for its parent path code, so parents must come
 * before their children in the array. The class has no fields, so calls share no state.
 */
package com.welvitor.iom.system;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.system.dao.publicmanager.PublicManagerDAO;
import com.welvitor.iom.system.dao.publicmanager.PublicManagerDAOFactory;
import com.welvitor.iom.system.dto.CommunityDto;
import com.welvitor.iom.system.dto.ConstructDifficultyDto;
import com.welvitor.iom.system.dto.DeviceInfoDto;
import com.welvitor.iom.system.dto.ExchDto;
import com.welvitor.iom.system.dto.ResTypeDto;
import com.welvitor.iom.system.dto.UOSSpecialtyDto;

import java.sql.SQLException;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * 公共管理
 */
public class PublicManager {

  public PublicManager() {
  }

  /**
   * 查询业务区域
   * @param areaId 区域Id
   * @return
   */
  public ExchDto[] queryExch(Long areaId) throws UOSException {
    // A DAO is requested from the factory on each call; the same pattern repeats in every method
    // below.
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
      return dao.queryExch(areaId);
    }
    catch (SQLException e) {
      // The SQLException becomes the cause of a SystemException, which is a UOSException, so
      // callers handle one exception family.
      throw new SystemException(e);
    }
  }

  /**
   * 查询业务区域总数
   */
  public int queryExchCount(String pathCode) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
      return dao.queryExchCount(pathCode);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }
  /**
   * 查询业务区域(XML)
   * @param areaId 区域Id
   * @return
   */
  public String queryExchXml(Long areaId) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
      // The flat array from queryExch is turned into a nested tree by arrayToTreeXml, keyed on
      // each record's pathCode.
      return this.arrayToTreeXml(dao.queryExch(areaId));
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
    catch (Exception e) {
		// Anything other than an SQLException, such as an XML building error, is rethrown as a
		// SystemException that carries only the message text, not the original exception.
		throw new SystemException(e.getMessage());
	}
  }
  /**
   * 将一堆业务区域转换成XML
   * @param exchs
   * @return
   */
  public String arrayToTreeXml(ExchDto[] exchs) throws Exception{
    // hNodes maps a full pathCode to the "item" element created for it, so later records can find
    // their parent element.
    HashMap hNodes = new HashMap();

    Document doc = null;
    Element elmRoot = null;
    Element elmTmp = null;

    try {
        DocumentFactory docFactory = new DocumentFactory();
        elmRoot = docFactory.createElement(new QName("items"));
        doc = docFactory.createDocument(elmRoot);

        for (int i = 0; i < exchs.length; i++) {
            // A null pathCode fails with a NullPointerException at the lastIndexOf call below and
            // aborts the whole conversion.
            String nodeLevel = exchs[i].getPathCode();
            String pnodeLevel = nodeLevel;
            // The parent key is the pathCode minus its last dotted segment: "1.5.12" gives "1.5".
            // A pathCode with no dot, such as "7", keeps itself as the key.
            int npos = pnodeLevel.lastIndexOf(".");
            if (npos >= 0) {
                pnodeLevel = pnodeLevel.substring(0, npos);
            }

            elmTmp = null;
            // If the parent's element was already made, the new item nests under it. Otherwise it
            // goes straight under the root, so a child listed before its parent ends up at top
            // level. A dotless pathCode looks up itself and only nests when an earlier record had
            // the same pathCode.
            if (hNodes.containsKey(pnodeLevel)) {
                elmTmp = XMLDom4jUtils.appendChild( (Element) hNodes.get(pnodeLevel), "item");
            }
            else {
                elmTmp = XMLDom4jUtils.appendChild(elmRoot, "item");
            }

            elmTmp.addAttribute("id", exchs[i].getId());
            elmTmp.addAttribute("areaId", String.valueOf(exchs[i].getAreaId()));
            elmTmp.addAttribute("exchName", exchs[i].getExchName());
            elmTmp.addAttribute("exchNameAb",exchs[i].getExchNameAb());
            elmTmp.addAttribute("outId", String.valueOf(exchs[i].getOutId()));
            elmTmp.addAttribute("parentExchId", exchs[i].getParentExchId());
            elmTmp.addAttribute("pathCode", exchs[i].getPathCode());
            // Each record is stored under its full pathCode. A repeated pathCode replaces the
            // earlier entry, so later children attach to the most recent element.
            hNodes.put(nodeLevel, elmTmp);
        }
        // An empty array gives a document with just the "items" root.
        return doc.asXML();
    }
    catch (Exception e) {
        // Exceptions pass through unchanged; the catch only exists to pair with the finally block.
        throw e;
    }
    finally {
        // The finally block runs after asXML has already built the returned string, so clearing
        // the map and dropping references does not change the result.
        hNodes.clear();
        hNodes = null;
        elmTmp = null;
        elmRoot = null;
    }
  }


  /**
   * 查询业务区域(exchName)
   * @param exchDto 业务区域
   * @return
   */
  public ExchDto queryExchByExchName(ExchDto exchDto) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
        return dao.selectExchByExchName(exchDto);
    }
    catch (SQLException e) {
        throw new SystemException(e);
    }
  }


  /**
   * 查询业务区域(outId)
   * @param exchDto 业务区域
   * @return
   */
  public ExchDto queryExchByOutId(ExchDto exchDto) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
        return dao.selectExchByOutId(exchDto);
    }
    catch (SQLException e) {
        throw new SystemException(e);
    }
  }

  /**
   * 增加业务区域
   * @param exchDto 业务区域
   * @return
   */
  public ExchDto insertExch(ExchDto exchDto) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
    	
      // The id comes from the sequence named "PB_EXCH" and is stored as a string. The sequence is
      // used even when the id is replaced just below.
      exchDto.setId(new Long(SequenceGenerator.getSequenceValue("PB_EXCH",9)).toString());
      String projectId=null;
      ParameterManager manager=new ParameterManager();
      // The PROJECT_ID system parameter is read on each insert. If it is missing, projectId stays
      // null and the "AH" comparison is false.
      ParameterDTO paramObj = manager.findParameter("PROJECT_ID");
      if (paramObj!=null) projectId=paramObj.getValue();
      if ("AH".equals(projectId)){
          // When PROJECT_ID is "AH", the record's outId is used as its id instead of the sequence
          // value.
          exchDto.setId(exchDto.getOutId());
      }
      return dao.insertExch(exchDto);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }

  /**
   * 修改业务区域
   * @param exchDto 业务区域
   * @return
   */
  public ExchDto modiExch(ExchDto exchDto) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
    	String projectId=null;
    	ParameterManager manager=new ParameterManager();
        ParameterDTO paramObj = manager.findParameter("PROJECT_ID");
        if (paramObj!=null) projectId=paramObj.getValue();
        // The same "AH" rule runs on update, so the id sent to the DAO is replaced by outId. The
        // record's own id is ignored in that case.
        if ("AH".equals(projectId)){
            exchDto.setId(exchDto.getOutId());
        }
      return dao.modiExch(exchDto);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }
  /**
   * 删除业务区域
   * @param exchId 业务区域Id
   */
  public void delExch(String exchId) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
      dao.delExch(exchId);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }

  /**
   * 查询小区
   * @param exchId 业务区域Id
   * @return
   */
  public CommunityDto[] queryCommu(Long exchId) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
      return dao.queryCommu(exchId);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }

  /**
   * 查询小区(根据名称)
   * @param communityDto 小区信息
   * @return
   */
  public CommunityDto queryCommuByCommuName(CommunityDto communityDto)throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
        return dao.selectCommuByCommuName(communityDto);
    }
    catch (SQLException e) {
        throw new SystemException(e);
    }
  }

  /**
   * 查询小区(根据outId)
   * @param communityDto 小区信息
   * @return
   */
  public CommunityDto queryCommuByOutId(CommunityDto communityDto)throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
        return dao.selectCommuByOutId(communityDto);
    }
    catch (SQLException e) {
        throw new SystemException(e);
    }
  }

  /**
   * 增加小区
   * @param communityDto 小区
   * @return
   */
  public CommunityDto insertCommu(CommunityDto communityDto) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
      // Community ids come from the "PB_COMMUNITY" sequence and are stored as strings. Callers'
      // ids are always overwritten.
      communityDto.setId(new Long(SequenceGenerator.getSequenceValue("PB_COMMUNITY",9)).toString());
      return dao.insertCommu(communityDto);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }

  /**
   * 修改小区
   * @param communityDto 小区
   * @return
   */
  public CommunityDto modiCommu(CommunityDto communityDto) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
      return dao.modiCommu(communityDto);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }

  /**
   * 删除小区
   * @param communityId 小区Id
   */
  public void delCommu(Long communityId) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
      dao.delCommu(communityId);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }

  /**
   * 查询专业
   * @param exchId 区域Id
   * @return
   */
  public UOSSpecialtyDto[] querySpec(Long exchId) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
        return dao.querySpec(exchId);
    }
    catch (SQLException e) {
        throw new SystemException(e);
    }
  }

  /**
   * 查询专业(根据name)
   * @param name 名称
   * @return
   */
  public UOSSpecialtyDto querySpecBySpecName(String name)throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
        return dao.selectSpecBySpecName(name);
    }
    catch (SQLException e) {
        throw new SystemException(e);
    }
  }

  /**
   * 查询专业(根据code)
   * @param code 编码
   * @return
   */
  public UOSSpecialtyDto querySpecBySpecCode(String code)throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
        return dao.selectSpecBySpecCode(code);
    }
    catch (SQLException e) {
        throw new SystemException(e);
    }
  }

  /**
   * 增加专业
   * @param uosSpecDto 专业
   * @return
   */
  public UOSSpecialtyDto insertSpec(UOSSpecialtyDto uosSpecDto) throws UOSException {
    // The specialty id is taken from the "UOS_SPECIALTY" sequence before the DAO is fetched. It
    // sits outside the try, which only catches SQLException from the DAO call.
    uosSpecDto.setSpecialty(new Long(SequenceGenerator.getSequenceValue("UOS_SPECIALTY",3)));
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
      return dao.insertSpec(uosSpecDto);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }

  /**
   * 修改专业
   * @param uosSpecDto 专业
   * @return
   */
  public UOSSpecialtyDto modiSpec(UOSSpecialtyDto uosSpecDto) throws UOSException {
      PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
      try {
      return dao.modiSpec(uosSpecDto);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }

  /**
   * 删除专业
   * @param specialtyId 专业Id
   */
  public void delSpec(Long specialtyId) throws UOSException {
    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
    try {
      dao.delSpec(specialtyId);
    }
    catch (SQLException e) {
      throw new SystemException(e);
    }
  }

  /**
   * 通过服务区域，查询业务区域
   * @param areaId
   * @return
  */
  public String qryExchByAreaId(String areaId) throws UOSException {
    ExchDto[] exchDto = null;

    try {
      // new Long throws an unchecked NumberFormatException for null or non-numeric text, and the
      // UOSException catch below does not catch it.
      exchDto = this.queryExch(new Long(areaId));
      Document doc = XMLDom4jUtils.createDocument();
      Element root = doc.addElement(new QName("items"));

      Element itemNode = null;
      Element leaf = null;
      itemNode = null;
      leaf = null;

      // This builds a flat list with no nesting: one "item" per record, carrying only id and name.
      for(int i = 0;i < exchDto.length;i++)
      {
        itemNode = XMLDom4jUtils.appendChild(root,"item");
        itemNode.addAttribute("id",exchDto[i].getId());
        itemNode.addAttribute("name",exchDto[i].getExchName());
      }
     return doc.asXML();
    }
    catch (UOSException e) {
      throw e;
    }
  }

  /**
   * 通过服务区域，查询小区
   * @param areaId
   * @return
  */
  public String qryCommuByAreaId(String areaId) throws UOSException {
    CommunityDto[] communityDto = null;

    try {
      // The text is parsed the same way as in qryExchByAreaId, with the same NumberFormatException
      // behaviour, and the number is passed to queryCommu.
      communityDto = this.queryCommu(new Long(areaId));
      Document doc = XMLDom4jUtils.createDocument();
      Element root = doc.addElement(new QName("items"));

      Element itemNode = null;
      Element leaf = null;
      itemNode = null;
      leaf = null;

      for(int i = 0;i < communityDto.length;i++)
      {
        itemNode = XMLDom4jUtils.appendChild(root,"item");
        itemNode.addAttribute("id",communityDto[i].getId());
        itemNode.addAttribute("name",communityDto[i].getCommunityName());
      }
     return doc.asXML();
    }
    catch (UOSException e) {
      throw e;
    }
  }

  /**
   * 根据区域，查询专业（XML）
   * @param areaId
   * @return
  */
  public String qrySpecialtyList(Long areaId) throws UOSException {
    UOSSpecialtyDto[] uosSpecDto = null;
    // This is not in a try. UOSException from querySpec, including the wrapped SQLException, goes
    // straight to the caller.
    uosSpecDto = this.querySpec(areaId);
    Document doc = XMLDom4jUtils.createDocument();
    Element root = doc.addElement(new QName("items"));

    Element itemNode = null;
    Element leaf = null;
    itemNode = null;
    leaf = null;

    for(int i = 0;i < uosSpecDto.length;i++)
    {
      itemNode = XMLDom4jUtils.appendChild(root,"item");
      // toString is called on getSpecialty directly, so a null specialty id throws a
      // NullPointerException. getSpecXML uses String.valueOf for the same value instead.
      itemNode.addAttribute("id",uosSpecDto[i].getSpecialty().toString());
      itemNode.addAttribute("name",uosSpecDto[i].getSpecialtyName());
    }
   return doc.asXML();
  }
  
  public ConstructDifficultyDto[] qryConstructDiffs() throws UOSException{
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	        // This is a plain delegation with no arguments; only the exception type is adapted.
	        return dao.qryConstructDiffs();
	    }
	    catch (SQLException e) {
	        throw new SystemException(e);
	    }
  }
  
  /**
   * 根据专业，查询资源类型
   * @param specialtyId
   * @return
  */
  public ResTypeDto[] queryResType(Long specialtyId) throws UOSException {
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	      return dao.queryResType(specialtyId);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
  }
  
  
  /**
   * 插入资源类型
   * @param resTypeDto
   * @return
   * @throws UOSException
   */
  public ResTypeDto insertResType(ResTypeDto resTypeDto) throws UOSException {
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	      // The new resType comes from the "PB_RES_TYPE" sequence. It is assigned before the path
	      // code is built, because the path code ends with it.
	      String resType = new Long(SequenceGenerator.getSequenceValue("PB_RES_TYPE",9)).toString();
	      resTypeDto.setResType(resType);
	      // On input, pathCode holds the parent's path. An empty value makes a top-level type
	      // whose path is its own id. Otherwise the id is appended: parent "12.40" with new id 57
	      // becomes "12.40.57". A null pathCode throws a NullPointerException here.
	      if(resTypeDto.getPathCode().equals("")) {
	    	  resTypeDto.setPathCode(resType);
	      } else {
	    	  resTypeDto.setPathCode(resTypeDto.getPathCode() + "." + resType);
	      }
	      return dao.insertResType(resTypeDto);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
 }
  
  /**
   * 修改资源类型
   * @param resTypeDto
   * @throws UOSException
   */
  public ResTypeDto updateResType(ResTypeDto resTypeDto) throws UOSException {
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	      return dao.updateResType(resTypeDto);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
 }
  
  
  /**
   * 删除资源类型
   * @param resType
   * @throws UOSException
   */
  public void deleteResType(String resType) throws UOSException {
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	      dao.deleteResType(resType);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
  }
  
  /**
   * 根据传入的专业，获取资源类型XML
   * @param specialtyId
   * @return
   * @throws SystemException
   */
  public static String getResTypeXml(Long specialtyId) throws SystemException{
	    // This is static, unlike the other members, so it can be called without an instance. It
	    // builds the same kind of path-code tree as arrayToTreeXml, but for resource types.
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    ResTypeDto[] resTypeDto = null;
	    try {
	      // Only the query is inside a try. Errors from XML building below are not converted and
	      // reach the caller as they are.
	      resTypeDto = dao.queryResType(specialtyId);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
	    HashMap hNodes = new HashMap();

	    Document doc = null;
	    Element elmRoot = null;
	    Element elmTmp = null;

	    try {
	        DocumentFactory docFactory = new DocumentFactory();
	        elmRoot = docFactory.createElement(new QName("items"));
	        doc = docFactory.createDocument(elmRoot);

	        for (int i = 0; i < resTypeDto.length; i++) {
	            String nodeLevel = resTypeDto[i].getPathCode();
	            // The parent key defaults to "" so a null pathCode does not fail. Such a record
	            // nests under an earlier record whose pathCode was "" if there is one, and
	            // otherwise goes under the root.
	            String pnodeLevel = "";

	            if(nodeLevel!=null)
	            {
	            	// A pathCode with a dot takes everything before the last dot as its parent
	            	// key. A dotless one looks itself up, so it normally lands at the root.
	            	if (nodeLevel.lastIndexOf(".")>=0) 
	            		pnodeLevel = nodeLevel.substring(0, nodeLevel.lastIndexOf("."));
	            	else
		            	pnodeLevel = nodeLevel;
	            }
	            

	            elmTmp = null;
	            if (hNodes.containsKey(pnodeLevel)) {
	                elmTmp = XMLDom4jUtils.appendChild( (Element) hNodes.get(pnodeLevel), "item");
	            }
	            else {
	                elmTmp = XMLDom4jUtils.appendChild(elmRoot, "item");
	            }
	            
	            	elmTmp.addAttribute("resType", resTypeDto[i].getResType());
	            	elmTmp.addAttribute("resTypeName", resTypeDto[i].getResTypeName());
	            	elmTmp.addAttribute("resTypeCode", resTypeDto[i].getResTypeCode());
	            	elmTmp.addAttribute("specialty", String.valueOf(resTypeDto[i].getSpecialty()));
	            	elmTmp.addAttribute("upResType", resTypeDto[i].getUpResType());
	            	elmTmp.addAttribute("comments", resTypeDto[i].getComments());
	            	elmTmp.addAttribute("pathCode", nodeLevel);
	            
	            // The key is the full pathCode and may be null; HashMap accepts a null key, so the
	            // loop keeps going.
	            hNodes.put(nodeLevel, elmTmp);
	        }
	    } finally {
	        hNodes.clear();
	        hNodes = null;
	        elmTmp = null;
	        elmRoot = null;
	    }
	    // The string is produced after the finally block has cleared the map. The document itself
	    // is still held by doc, so the output is complete.
	    return doc.asXML();
  }
  
  /**
   * 根据传入的 AreaId 获取专业列表
   * @param areaId
   * @return
   * @throws SystemException
   * @throws XMLDocException
   */
  public String getSpecXML(Long areaId) throws SystemException,XMLDocException{
	     UOSSpecialtyDto[] uosspecs = null;
	     PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    
	    try {
	    	uosspecs = dao.querySpec(areaId);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }

	    // This is a flat list with one "item" per specialty, and the parent-child lookup is not
	    // used.
	    Document doc = XMLDom4jUtils.createDocument();
	    Element root = doc.addElement(new QName("items"));

	    Element itemNode = null;
	    itemNode = null;

	    for (int i = 0; i < uosspecs.length; i++) {
	    	itemNode = XMLDom4jUtils.appendChild(root, "item");
        	// String.valueOf turns a null specialty into the text "null" instead of throwing.
        	itemNode.addAttribute("specialty", String.valueOf(uosspecs[i].getSpecialty()));
        	itemNode.addAttribute("name", uosspecs[i].getSpecialtyName());
        	// Each item gets fixed attributes: isMustName and resNbr are empty, isClick is "0",
        	// flag is "C" (getResList uses "P"), and IMG_SRC is a relative image path.
        	itemNode.addAttribute("isMustName", "");
        	itemNode.addAttribute("resNbr", "");
        	itemNode.addAttribute("isClick", "0");
        	itemNode.addAttribute("flag", "C");
        	itemNode.addAttribute("IMG_SRC", "../images/folder.gif");
	  }
	  return doc.asXML();
}
  
  /**
   * 根据传入的专业，获取资源列表
   * @param specialtyId
   * @return
   * @throws SystemException
   * @throws XMLDocException
   */
  public String getResList(Long specialtyId) throws SystemException,XMLDocException{
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    ResTypeDto[] resTypeDto = null;
	    try {
	      resTypeDto = dao.queryResType(specialtyId);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
	    HashMap hNodes = new HashMap();

	    Document doc = null;
	    Element elmRoot = null;
	    Element elmTmp = null;

	    try {
	        DocumentFactory docFactory = new DocumentFactory();
	        elmRoot = docFactory.createElement(new QName("items"));
	        doc = docFactory.createDocument(elmRoot);

	        for (int i = 0; i < resTypeDto.length; i++) {
	            // pathCode starts as the full path and is then cut down to the parent key, while
	            // nodeLevel keeps the full path for the attribute and the map key.
	            String pathCode = resTypeDto[i].getPathCode();
	            
	            String nodeLevel = pathCode;
	            
	            // Unlike getResTypeXml, a null pathCode throws a NullPointerException here. A
	            // dotless path is left as is and looks itself up.
	            if (nodeLevel.lastIndexOf(".")>=0){
		            pathCode = nodeLevel.substring(0, nodeLevel.lastIndexOf("."));
		        }
	            
	            elmTmp = null;
	            // A parent already seen gets the new item nested under it. Otherwise the item goes
	            // under the root, so parent records must come before their children in the array.
	            if (hNodes.containsKey(pathCode)) {
	                elmTmp = XMLDom4jUtils.appendChild( (Element) hNodes.get(pathCode), "item");
	            }
	            else {
	                elmTmp = XMLDom4jUtils.appendChild(elmRoot, "item");
	            }
	            elmTmp.addAttribute("resType", resTypeDto[i].getResType());
	            elmTmp.addAttribute("name", resTypeDto[i].getResTypeName());
	            elmTmp.addAttribute("specialty", String.valueOf(resTypeDto[i].getSpecialty()));
	            elmTmp.addAttribute("isMustName", "");
	            elmTmp.addAttribute("pathCode", nodeLevel);
	            elmTmp.addAttribute("flag", "P");
	            // Registering under the full path lets deeper resource types attach to this
	            // element, for example "3.8" under "3".
	            hNodes.put(nodeLevel, elmTmp);
	        }
	    } finally {
	        hNodes.clear();
	        hNodes = null;
	        elmTmp = null;
	        elmRoot = null;
	    }
	    return doc.asXML();
	  
  }
  
  /**
   * 根据资源类型选择产品资源配置数
   * @param resType
   * @return
   * @throws UOSException
   */
  public int selectProdCountByResType(String resType) throws UOSException{
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	      // This returns the DAO's count unchanged; only the exception type is adapted.
	      return dao.selectProdCountByResType(resType);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
 }
  
  /**
   * 根据资源类型选择任务数
   * @param resType
   * @return
   * @throws UOSException
   */
  public int selectTacheCountByResType(String resType) throws UOSException{
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	      // This returns the DAO's count unchanged, with SQLException wrapped in SystemException.
	      return dao.selectTacheCountByResType(resType);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
 }
  
  /**
   * 根据资源类型选择挂起有效的动单数
   * @param resType
   * @return
   * @throws UOSException
   */
  public int selectSuspendOrderCountByResType(String resType) throws UOSException{
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	      // This returns the DAO's count of suspended orders for the given resType as is.
	      return dao.selectSuspendOrderCountByResType(resType);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
   }
  
  /**
   * 验证设备编码
   * @param propertyId
   * @return
   * @throws UOSException
   */
  public int selectPbDeviceInfo(String propertyId) throws UOSException{
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	      // The result is the int the DAO returns for the propertyId. No further checks happen
	      // here.
	      return dao.selectPbDeviceInfo(propertyId);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
   }
  
  /**
   * 插入设备信息
   * @param deviceInfoDto
   * @return
   * @throws UOSException
   */
  public long insertDeviceInfo(DeviceInfoDto deviceInfoDto) throws UOSException {
	 
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	      // Unlike the other inserts, no sequence id is set here. The long result comes straight
	      // from the DAO.
	      return dao.insertDeviceInfo(deviceInfoDto);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
  }
  /**
   * 删除设备实例信息
   * @param propertyId
   */
  public void deleteDeviceInfo(String propertyId) throws UOSException{
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	      // Deletion is keyed by the propertyId string and returns nothing; only SQL errors are
	      // converted.
	      dao.deleteDeviceInfo(propertyId);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
  }	
  
  /**
   * 更新设备信息
   * @param deviceInfoDto
   * @throws UOSException
   */
  public void updateDeviceInfo(DeviceInfoDto deviceInfoDto) throws UOSException{
	    PublicManagerDAO dao = PublicManagerDAOFactory.getDAO();
	    try {
	        // The DTO goes to the DAO unchanged and nothing is returned to the caller.
	        dao.updateDeviceInfo(deviceInfoDto);
	    }
	    catch (SQLException e) {
	      throw new SystemException(e);
	    }
   }
  
}
