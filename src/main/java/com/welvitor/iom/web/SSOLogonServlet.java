/*
 * Completes a single-sign-on login that the container has already authenticated, which shows as a
 * non-null getRemoteUser; without it the browser is sent to sso/error.htm. For an authenticated
 * user, an LdapLoginManager bound to this request and response clears stale online records and
 * then logs in. The browser then goes to the url parameter if it is a local relative address, and
 * otherwise to sso/ssoTransfer.htm. GET is handled the same way as POST.
 */
package com.welvitor.iom.web;

import com.zterc.uos.oaas.web.LdapLoginManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 功能：处理单点登录请求
 */
public class SSOLogonServlet extends HttpServlet{

    private static Logger logger = Logger.getLogger(SSOLogonServlet.class);
    
    /**
     * 缺省构造子。
     */
    public SSOLogonServlet(){
        
    }
    
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException { // 单点登录POST方式
        try {
            logger.info("************SSOLogonServlet(doPost)*************");
            // 判断用户是否是通过SSO登录进来
            String remoteUser = request.getRemoteUser();
            logger.info("(SSOLogonServlet)RemoteUser=" + remoteUser);// remoteUser
            // This creates the HTTP session if none exists yet, before the login manager runs.
            request.getSession();
            if (remoteUser == null){
                response.sendRedirect("sso/error.htm");
            }else{
                // 对界面传递过来的请求进行处理
                logger.info("(SSOLogonServlet)初始化开始");
                LdapLoginManager loginMgr = new LdapLoginManager();
                loginMgr.setServletRequest(request);
                loginMgr.setServletResponse(response);
                loginMgr.clearBadOnlineInfo();
                loginMgr.login();
                logger.info("(SSOLogonServlet)初始化结束");
                String forwardUrl = request.getParameter("url");
                // A blank target or one rejected by isLocalUrl falls back to the fixed transfer
                // page.
                if ( forwardUrl != null && forwardUrl.trim().length() > 0 && isLocalUrl(forwardUrl)) {
                    logger.info("(SSOLogonServlet)转到页面" + forwardUrl);
                    response.sendRedirect(forwardUrl);
                }else{
                    logger.info("(SSOLogonServlet)转到页面sso/ssoTransfer.htm");
                    response.sendRedirect("sso/ssoTransfer.htm");
                }
                // 完成初始化
            }
        }catch(Exception e){
        	// Any exception, including one from login, redirects to the error page with the
        	// exception message as the error parameter.
        	response.sendRedirect("sso/error.htm?error="+e.getMessage());
        }
    }

    
    /**
     * 判断跳转地址是否为本站相对地址（无协议、无主机）。
     */
    private static boolean isLocalUrl(String url) {
        String u = url.replaceAll("[\\x00-\\x20]", "").replace('\\', '/');
        return !u.startsWith("//") && !u.matches("[^/?#]*:.*");
    }

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);        
    }
}
