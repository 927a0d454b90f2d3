/*
 * Wraps one OSCache cache, built with the administrator's default configuration when the class
 * loads and shared by every caller, in static get and put calls keyed by string. A key that is
 * absent or needs refreshing makes getFromCache throw SystemException instead of returning, so
 * callers catch it and then call putInCache, as main does; with OSCache, the thread that got
 * NeedsRefreshException is expected to follow with a put for that key.
 */
package com.welvitor.iom.common;

import com.opensymphony.oscache.base.Cache;
import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;
import com.zterc.uos.exception.SystemException;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheUtil implements Serializable {
    private static final Log logger = LogFactory.getLog(CacheUtil.class);
    private static GeneralCacheAdministrator cacheAdministrator = new GeneralCacheAdministrator();
    private static Cache cache = cacheAdministrator.getCache();

    private CacheUtil() {
    }

    public static Object getFromCache(String key) throws SystemException {
    	Object cachedObject = null;

    	try {
            cachedObject = cache.getFromCache(key);
            // Logged at error level even on a hit, as are the miss and put messages.
            logger.error("Fetch data from cache!");
        } catch (NeedsRefreshException e) {
            logger.error("No data in cache!");
            // Only the message of NeedsRefreshException is kept; the cause is not chained.
            throw new SystemException(e.getMessage());        	
        }
    
        return cachedObject;
    }

    public static void putInCache(String key, Object content) {
        // Replaces any entry already held under the key.
        cache.putInCache(key, content);
        logger.error(new StringBuffer().append("Put data in cache! key is ").append(key).toString());
    }

    public static void main(String[] args) {
        String key = "demo_user";
        String content = "hello,world";
        String out = null;

        try {
            out = (String) getFromCache(key);
        } catch (SystemException e) {
            putInCache(key, content);
        }

        logger.debug(new StringBuffer().append("@@@@").append(out).toString());
        
        try {
            out = (String)getFromCache(key);
        } catch (SystemException e) {
            putInCache(key, content);
        }
        
        logger.debug(new StringBuffer().append("@@@@").append(out).toString());
        
        try {
            out = (String)getFromCache(key);
        } catch (SystemException e) {
            putInCache(key, content);
        }
        
        logger.debug(new StringBuffer().append("@@@@").append(out).toString());
        
        try {
            out = (String)getFromCache(key);
        } catch (SystemException e) {
            putInCache(key, content);
        }
        logger.debug(new StringBuffer().append("@@@@").append(out).toString());
    }
}
