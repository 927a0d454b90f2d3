/*
 * Creates and reads product instances through DAOs obtained from their factories. Adding an
 * independent instance writes a generic product instance row first and then the independent row
 * under the same id. Both lookups log the SQL failure message at debug level and rethrow it
 * wrapped in SystemException.
 */
package com.welvitor.iom.product.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.model.ParameterDTO;
import com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAO;
import com.welvitor.iom.product.dao.indepprodinst.IndepProdInstDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAO;
import com.welvitor.iom.product.dao.indepprodinstaccess.IndepProdInstAccessDAOFactory;
import com.welvitor.iom.product.dao.indepprodinstnbr.IndepProdInstNbrDAO;
import com.welvitor.iom.product.dao.indepprodinstnbr.IndepProdInstNbrDAOFactory;
import com.welvitor.iom.product.dao.prodinst.ProdInstDAO;
import com.welvitor.iom.product.dao.prodinst.ProdInstDAOFactory;
import com.welvitor.iom.product.dto.IndepProdInstAccessDto;
import com.welvitor.iom.product.dto.IndepProdInstDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.product.dto.ProdInstDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 产品实例的管理
 */
public class ProductInstManager {

    private static Logger log = Logger.getLogger(ProductInstManager.class
            .getName());

    /**
     * 增加独立产品实例属性
     * @param dto 独立产品实例属性
     * @return
     * @throws com.welvitor.iom.product.bl.ProductException
     */
    public IndepProdInstDto addIndepProdInst(IndepProdInstDto dto) throws ProductException,UOSException {

        ProdInstDAO prodInstDao = ProdInstDAOFactory.getDAO();
        IndepProdInstDAO indepDao = IndepProdInstDAOFactory.getDAO();

        ProdInstDto prodInstDto = new ProdInstDto();

       
        String indepProdIntsId="";
        
        try {
            ParameterDTO paramDto=null;
			ParameterManager parMng= new ParameterManager();
			// The INDEP_PROD_INST_ID system parameter picks the id source. Only when it equals
			// "CRM" ignoring case (so "crm" also counts) and the DTO carries a non-empty CRM
			// instance id is that id used, parsed by new Long, so a non-numeric value throws
			// NumberFormatException. Every other case, including a missing parameter, takes a
			// PM_PROD_INST sequence value.
			paramDto = parMng.findParameter("INDEP_PROD_INST_ID");		
			if (paramDto!=null){
				indepProdIntsId=paramDto.getValue();
			}else{
				indepProdIntsId="";
			}
			if(indepProdIntsId!=null && !indepProdIntsId.equalsIgnoreCase("") && indepProdIntsId.equalsIgnoreCase("CRM") && dto.getCrmProdIntsId()!=null && !dto.getCrmProdIntsId().equalsIgnoreCase(""))
            {
            	Long id =  new Long(dto.getCrmProdIntsId());
                dto.setId(id);
                prodInstDto.setId(id);
            }else{
            	Long id = new Long(SequenceGenerator.getSequenceValue(
                        "PM_PROD_INST", 9));
                dto.setId(id);
                prodInstDto.setId(id);
            }
            // The generic row is inserted first with the initial state "I" and type "001", then
            // the independent row follows with the same id set on both DTOs; the returned DTO
            // carries that id.
            prodInstDto.setProdInstState(ProductDomain.PRODUCT_INST_STATE_INIT);
            prodInstDto.setProdType("001");
            prodInstDao.insertPmProdInst(prodInstDto);

            indepDao.insertPmIndepProdInst(dto);

        } catch (SQLException e) {
            // An SQLException from either insert becomes a ProductException with
            // PRODUCT_INS_INDEP_PORD_INST_ERROR, keeping only the SQL message.
            ProductError error = new ProductError(ProductError.PRODUCT_INS_INDEP_PORD_INST_ERROR);
            throw new ProductException(error, e);
        }
        return dto;
    }

   

    /**
     * 根据独立产品实例id，查询属性
     *
     * @param indepProdInstId
     * @return
     */
    public IndepProdInstAccessDto selectPmIndepProdInstAccessById(long indepProdInstId)throws UOSException {
        // The DAO's result is returned unchanged, and an SQL failure surfaces as SystemException
        // rather than ProductException.
        IndepProdInstAccessDAO dao = IndepProdInstAccessDAOFactory.getDAO();
        try {
            return dao.selectPmIndepProdInstAccessById(indepProdInstId);
        } catch (SQLException e) {
            log.debug(e.getMessage());
            throw new SystemException(e);
        }
    }

    /**
     * 根据产品实例查询号码
     * @param productInstId
     * @return
     * @throws UOSException
     */
    public NbrDto[] queryNbrByProdInst(long productInstId) throws UOSException{

        IndepProdInstNbrDAO dao = IndepProdInstNbrDAOFactory.getDAO();

        try {
            return dao.queryNbrByProdInst(productInstId);
        } catch (SQLException e) {
            log.debug(e.getMessage());
            throw new SystemException(e);
        }
    }
}
