/*
 * Maintains automatic dispatch rules keyed by out system and tache id. Reads and writes go through
 * named services of IomCommonServiceClient, except the update, which goes through a DAO.
 * findAutoTacheConf turns a comma list of systems into a quoted list and maps the result rows into
 * DTOs. addAutoTacheConfig checks whether a rule already exists before adding or modifying one,
 * and delAutoTacheConfig removes one. updateAutoTacheConfig checks for a clash when the out system
 * changes, then writes through the DAO. Failures other than UOSException come out as
 * WorkConfigException carrying a DISPATCH_ERR code.
 */
package com.welvitor.iom.workconfig.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.util.StringUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.workconfig.dao.autotacheconfig.AutoTacheConfigDAO;
import com.welvitor.iom.workconfig.dao.autotacheconfig.AutoTacheConfigDAOFactory;
import com.welvitor.iom.workconfig.dto.AutoTacheConfigDto;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AutoTacheConfig {

    public static final Logger logger = Logger.getLogger(AutoTacheConfig.class);
    
    /**
     * Created once in the constructor and shared by every method of the instance.
     */
    private IomCommonServiceClient iomCQS = null;
    
    public AutoTacheConfig() {
        iomCQS = new IomCommonServiceClient();
    }

    /**
     * Wraps the value in single quotes and doubles each quote inside it, so O'Neil becomes
     * 'O''Neil'. A null value becomes the text null because of String.valueOf.
     */
    private static void appendQuoted(StringBuffer sb, String value) {
        String text = String.valueOf(value);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') {
                sb.append('\'');
            }
            sb.append(c);
        }
        sb.append('\'');
    }
    
    public AutoTacheConfigDto[] findAutoTacheConf(String[] arrParam)
            throws UOSException {
    	
    	ArrayList inArgs = new ArrayList();
        Param[] outArgs = null;
		try {
			// 将逗号分隔的系统列表转换为带引号的列表
			String[] awSys = StringUtils.split(arrParam[0],","); 
			StringBuffer sb = new StringBuffer(); 
			for (int i=0; i<awSys.length-1; i++) 
			{ 
			  appendQuoted(sb, awSys[i]); 
			  sb.append(","); 
			}
			appendQuoted(sb, awSys[awSys.length-1]);
			
			// The tache ids are passed on as given, without the quoting applied to the systems.
			String tacheIds = arrParam[1];
			Param.clear(inArgs);
	        Param.addParam(inArgs, "SYSTEMS", sb.toString());
	        Param.addParam(inArgs, "TACHE_IDS", tacheIds);
   
	        QueryResult qr = iomCQS.queryService("qryAllAutoTacheConfig",
					Param.toArray(inArgs), null);
		
			ArrayList alResult = new ArrayList();
			// The five optional columns are stored as "" when null; all other columns are copied
			// exactly as the query returns them.
			for (int i = 0; i < qr.getRecordCount(); i++) {
				AutoTacheConfigDto oResult = new AutoTacheConfigDto();
				oResult.setOUT_SYSTEM(qr.getString(i, "OUT_SYSTEM"));
				oResult.setOUT_SYSTEM_NAME(qr.getString(i, "OUT_SYSTEM_NAME"));
				oResult.setTACHE_ID(qr.getString(i, "TACHE_ID"));
				oResult.setTACHE_NAME(qr.getString(i, "TACHE_NAME"));
				oResult.setPATH_NAME(qr.getString(i, "PATH_NAME"));
				if (!qr.isNull(i, "BUSINESS_OBJ_ID")) {
					oResult.setBUSINESS_OBJ_ID(qr.getString(i, "BUSINESS_OBJ_ID"));
				} else {
					oResult.setBUSINESS_OBJ_ID("");
				}
				if (!qr.isNull(i, "BUSINESS_OBJ_NAME")) {
					oResult.setBUSINESS_OBJ_NAME(qr.getString(i, "BUSINESS_OBJ_NAME"));
				} else {
					oResult.setBUSINESS_OBJ_NAME("");
				}
				if (!qr.isNull(i, "MESSAGE_QUEUE_ID")) {
					oResult.setMESSAGE_QUEUE_ID(qr.getString(i, "MESSAGE_QUEUE_ID"));
				} else {
					oResult.setMESSAGE_QUEUE_ID("");
				}
				if (!qr.isNull(i, "MESSAGE_QUEUE_NAME")) {
					oResult.setMESSAGE_QUEUE_NAME(qr.getString(i, "MESSAGE_QUEUE_NAME"));
				} else {
					oResult.setMESSAGE_QUEUE_NAME("");
				}
				if (!qr.isNull(i, "TIMING_COMMENTS")) {
					oResult.setTIMING_COMMENTS(qr.getString(i, "TIMING_COMMENTS"));
				} else {
					oResult.setTIMING_COMMENTS("");
				}
				oResult.setCALL_TYPE(qr.getString(i, "CALL_TYPE"));
				oResult.setCALL_TYPE_NAME(qr.getString(i, "CALL_TYPE_NAME"));
	
				oResult
						.setIS_AUTOMATIC_RETURN(qr.getString(i,
										"IS_AUTOMATIC_RETURN"));
	
				oResult.setIS_AUTOMATIC_RETURN_DESC(qr.getString(i,
						"IS_AUTOMATIC_RETURN_DESC"));
	
				oResult.setIS_REVERSE_AUTOMATIC_RETURN(qr.getString(i,
						"IS_REVERSE_AUTOMATIC_RETURN"));
	
				oResult
						.setIS_REVERSE_DESC(qr
								.getString(i, "IS_REVERSE_DESC"));
	
				oResult.setIS_AUTO_MANUAL(qr.getString(i,
						"IS_AUTO_MANUAL"));
	
				oResult.setIS_AUTO_MANUAL_DESC(qr.getString(i,
						"IS_AUTO_MANUAL_DESC"));
	
				alResult.add(oResult);
			}

			// The array is sized to the row count, so toArray fills it in place; zero rows give an
			// empty array, not null.
			AutoTacheConfigDto[] aoDTO = new AutoTacheConfigDto[alResult.size()];
			aoDTO = (AutoTacheConfigDto[]) alResult.toArray(aoDTO);

			return aoDTO;
		} 
		catch (Exception e) 
		{
		// Every exception here, including errors from the query service, is replaced by
		// DISPATCH_ERR_17 with the cause attached.
		logger.debug("未查询到自动工单派单规则");
		WorkConfigError error = new WorkConfigError("DISPATCH_ERR_17");
        WorkConfigException e1 = new WorkConfigException(error,e);
        throw e1;
		}
    }

    public Param[] addAutoTacheConfig(AutoTacheConfigDto dto, int opttype)
            throws UOSException {
        ArrayList alParam = new ArrayList();
        Param[] retParm = null;
        try {
        	Param.clear(alParam);
			Param.addParam(alParam,"OUT_SYSTEM",dto.getOUT_SYSTEM());
			Param.addParam(alParam,"TACHE_ID",dto.getTACHE_ID());	
			QueryResult qrExistAll = iomCQS.queryService("qryAutoTacheExist",
					Param.toArray(alParam), null);
			// Only opttype 1 rejects a rule that already exists. For opttype 2 the existence query
			// still runs, but its result is ignored.
			if(qrExistAll.getRecordCount()>0 && opttype == 1) 
			{
				logger.debug("自动派单规则已经存在，不能增加");
				WorkConfigError error = new WorkConfigError("DISPATCH_ERR_18");
				WorkConfigException e1 = new WorkConfigException(error);
		        throw e1;
			}
			
			// The list is cleared so the existence-check parameters are not sent with the write.
			Param.clear(alParam);
            Param.addParam(alParam, "TACHE_ID", dto.getTACHE_ID());
            Param.addParam(alParam, "OUT_SYSTEM", dto.getOUT_SYSTEM());
            Param.addParam(alParam, "CALL_TYPE", dto.getCALL_TYPE());
            Param.addParam(alParam, "IS_AUTOMATIC_RETURN", dto
                    .getIS_AUTOMATIC_RETURN());
            Param.addParam(alParam, "IS_REVERSE_AUTOMATIC_RETURN", dto
                    .getIS_REVERSE_AUTOMATIC_RETURN());
            Param.addParam(alParam, "IS_AUTO_MANUAL", dto
                    .getIS_AUTO_MANUAL());
            Param.addParam(alParam, "BUSINESS_OBJ_ID", dto.getBUSINESS_OBJ_ID());
            Param.addParam(alParam, "MESSAGE_QUEUE_ID", dto.getMESSAGE_QUEUE_ID());
            Param.addParam(alParam, "TIMING_COMMENTS", dto.getTIMING_COMMENTS());

            // 1: 新增, 2: 修改
            switch (opttype) {
            case 1:
                retParm = iomCQS.callService("AddAutoTacheConfig", Param
                        .toArray(alParam));
                break;
            case 2:
                retParm = iomCQS.callService("ModAutoTacheConfig", Param
                        .toArray(alParam));
                break;
            // Any opttype other than 1 or 2 returns null without calling a write service, after
            // the existence query has already run.
            default:
                return null;
            }
        } catch (UOSException e) {
            throw e;
        }
        catch(Exception e1)
        {
        	logger.debug("自动派单规则操作异常");
			WorkConfigError error = new WorkConfigError("DISPATCH_ERR_19");
			WorkConfigException e2 = new WorkConfigException(error,e1);
	        throw e2;
        }
        return retParm;
    }

    public Param[] delAutoTacheConfig(AutoTacheConfigDto dto) throws UOSException {
        ArrayList alParam = new ArrayList();
        Param[] retParm;
        try 
        {
			Param.clear(alParam);
			Param.addParam(alParam, "TACHE_ID", dto.getTACHE_ID());
			Param.addParam(alParam, "OUT_SYSTEM", dto.getOUT_SYSTEM());		
			retParm = iomCQS.callService("DelAutoTacheConfig", Param
						.toArray(alParam));
			
        }
        catch (UOSException e) 
        {
            throw e;
        }
        catch (Exception e1) 
        {
        	logger.debug("");
			// Delete failures share DISPATCH_ERR_19 with add and modify, so the code alone does
			// not tell which operation failed.
			WorkConfigError error = new WorkConfigError("DISPATCH_ERR_19");
			WorkConfigException e2 = new WorkConfigException(error,e1);
	        throw e2;
        }
        return retParm;
    }
    
    public void updateAutoTacheConfig(AutoTacheConfigDto dto) throws UOSException {
     // The clash check runs only when the out system differs from its old value. It sits outside
     // the try, so its DISPATCH_ERR_18 reaches the caller without being rewrapped.
     if(!dto.getOUT_SYSTEM().equals(dto.getOUT_SYSTEM_OLD())){
         ArrayList alParam = new ArrayList();
         Param.clear(alParam);
		 Param.addParam(alParam,"OUT_SYSTEM",dto.getOUT_SYSTEM());
		 Param.addParam(alParam,"TACHE_ID",dto.getTACHE_ID());	
		 QueryResult qrExistAll = iomCQS.queryService("qryAutoTacheExist",
				Param.toArray(alParam), null);
		if(qrExistAll.getRecordCount()>0) {
			logger.debug("自动派单规则已经存在，不能增加");
			WorkConfigError error = new WorkConfigError("DISPATCH_ERR_18");
			WorkConfigException e = new WorkConfigException(error);
	        throw e;
		}
     }
    	
    	AutoTacheConfigDAO autoTacheConfigDAO = AutoTacheConfigDAOFactory.getDAO();
    	try 
    	{
    		// Any failure in the DAO update becomes DISPATCH_ERR_19, with the cause attached.
    		autoTacheConfigDAO.update(dto);
		} catch (Exception e) {
			WorkConfigError error = new WorkConfigError("DISPATCH_ERR_19");
		    WorkConfigException e1 = new WorkConfigException(error,e);
		    throw e1;
		}
    	
    }

}
