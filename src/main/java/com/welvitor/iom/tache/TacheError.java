/*
 * Defines the error codes used by the tache (task) module and turns a code into user-facing text.
 * Each constant is a key looked up in two resource bundles: one holds the error message and the
 * other holds the suggested resolution. The constructor only passes the code string to UOSError.
 * `initialize` does the bundle lookups and stores both texts through the UOSError setters. Both
 * bundles are loaded once, when the class is first initialised, and all instances share them.
 */
package com.welvitor.iom.tache;

import com.zterc.uos.UOSError;

import java.util.ResourceBundle;

public class TacheError extends UOSError {
	
	/**
	 * Message bundle, keyed by the code constants below. If the bundle cannot be found,
	 * `getBundle` throws `MissingResourceException` during class initialisation, and TacheError
	 * cannot be used at all.
	 */
	private static final transient ResourceBundle messageRes = ResourceBundle
	.getBundle("com.welvitor.iom.tache.MessageResources");

    /**
     * Resolution bundle, keyed by the same codes as `messageRes`. Every code therefore needs an
     * entry in both bundles.
     */
    private static final transient ResourceBundle resolveRes = ResourceBundle
            .getBundle("com.welvitor.iom.tache.ResolveResources");

    /**
     * Code values run as "TACHE_ERR" plus a three-digit sequence number. A new code should take
     * the next free number and add matching keys to both bundles, or `initialize` will fail for
     * it.
     */
    public static final String TACHE_COMMON = "TACHE_ERR000";
    
    public static final String TACHE_CATALOG_EXIST = "TACHE_ERR001";
    
    public static final String SUBTACHE_CATALOG_EXIST_OR_TACHE_EXIST = "TACHE_ERR002";

    public static final String ACTIVATION_STATE = "TACHE_ERR003";
    
    public static final String SUBRETURNREASON_CATALOG_EXIST_OR_RETURNREASON_EXIST="TACHE_ERR004";
    
    public static final String TACHE_CODE_EXIST="TACHE_ERR005";
    
    public static final String DATE_VALIDATE="TACHE_ERR006";
    
    public static final String VERSION_VALIDATE="TACHE_ERR007";
    
    public static final String ALREADY_EXIST="TACHE_ERR008";
    
    public static final String RETURNREASON_CATALOG_EXIST="TACHE_ERR009";
    
    public static final String NO_ACTIVE_TACHEDEFINE_EXIST="TACHE_ERR010";
    
    public static final String QRY_ALL_TACHE_CATALOGXML="TACHE_ERR011";
    
    public static final String MOD_TACHE_CATALOG="TACHE_ERR012";
    
    public static final String ADD_TACHE_CATALOG="TACHE_ERR013";
    
    public static final String QRY_TACHEANDDEFINE_BY_CTGID="TACHE_ERR014";
    
    public static final String DEL_TACHE_CATALOG="TACHE_ERR015";
    
    public static final String ADD_BASE_TACHE="TACHE_ERR016";
    
    public static final String ADD_TACHE_DEFINE="TACHE_ERR017";
    
    public static final String MOD_TACHE_DEFINE="TACHE_ERR018";
    
    public static final String DEL_TACHE_DEFINE="TACHE_ERR019";
    
    public static final String SAVE_TACHE_DEFINE="TACHE_ERR020";
    
    public static final String SAVE_TACHE="TACHE_ERR021";
    
    public static final String ACTIVATE_TACHE_DEFINE="TACHE_ERR022";
    
    public static final String ADD_OPERTYPE="TACHE_ERR023";
    
    public static final String MOD_OPERTYPE="TACHE_ERR024";
    
    public static final String DEL_OPERTYPE="TACHE_ERR025";
    
    public static final String QRY_ALL_OPERTYPEXML="TACHE_ERR026";
    
    public static final String QRY_OPERTYPE_BY_TACHE="TACHE_ERR027";
    
    public static final String QRY_OPERTYPE="TACHE_ERR028";
    
    public static final String QRY_ALL_RRXML="TACHE_ERR029";
    
    public static final String QRY_RR_BY_TACHE="TACHE_ERR030";
    
    public static final String QRY_RETURNREASON_BY_TACHE="TACHE_ERR031";
    
    public static final String QRY_OR_BY_TACHE="TACHE_ERR032";
    
    public static final String GET_REASONCATALOG_WITH_REASONXML="TACHE_ERR033";
    
    public static final String QRY_TEMPLATE_BY_TACHE="TACHE_ERR034";
    
    public static final String GET_TACHECATALOG_WITH_TACHEXML="TACHE_ERR035";
    
    public static final String GET_TEMPLATECATALOG_WITH_TEMPLATEXML="TACHE_ERR036";
    
    public static final String QRY_AREAXML="TACHE_ERR037";
    
    public static final String ADD_TEMPLATE_TACHE_COND="TACHE_ERR038";
    
    public static final String TACHEREASON_AUDIT="TACHE_ERR039";
    
    public static final String TACHE_NEED_INFORN="TACHE_ERR040";
    
    public static final String GET_TACHEDEFINE_DTO="TACHE_ERR041";
    
    public static final String GET_TACHE_DTO="TACHE_ERR042";
    
    public static final String QRY_ALL_RR_CATALOGXML="TACHE_ERR043";
    
    public static final String QRY_REASONRUTURN_BY_CTGID="TACHE_ERR044";
    
    public static final String ADD_RR_CATALOG="TACHE_ERR045";
    
    public static final String DEL_RR_CATALOG="TACHE_ERR046";
    
    public static final String QRY_TACHERR_BY_RRID="TACHE_ERR047";
    
    public static final String ADD_TACHERR="TACHE_ERR048";

	public static final String QRY_ALL_OVERTIMEREASONXML="TACHE_ERR049";
	
	public static final String QRY_TACHEOVERTIME_BY_OVERTIMEID="TACHE_ERR050";
	
	public static final String QRY_TACHECATALOG_WITH_TACHEXML="TACHE_ERR051";

	public static final String ADD_TACHEOVERTIME="TACHE_ERR052";
	
	public static final String GET_UOS_AREAXML="TACHE_ERR053";
	
	public static final String GET_CATALOG_WITH_ENTITYXML="TACHE_ERR054";

	/*****************************升级规则策略****************************/
	public static final String ADD_LIMITUPGRADE_RULE="TACHE_ERR055";
	
    /**
     * Stores the code as given. No bundle lookup happens here, so the localized text is only
     * filled in when `initialize` is called.
     */
    public TacheError(String msg) {
        super(msg);
    }

    /**
     * The `msg` argument must be one of the code constants, for example "TACHE_ERR001". The
     * message is set before the resolution, so a key that is missing only from the resolution
     * bundle leaves the message set when `getString` throws `MissingResourceException`.
     */
    public void initialize(String msg) {
        super.setErrorMessage(messageRes.getString(msg));
        super.setErrorResolve(resolveRes.getString(msg));
    }
}
