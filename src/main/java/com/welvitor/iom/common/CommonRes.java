/*
 * Maps message keys to text from the MessageResources bundle, which get loads on first use and
 * then reuses for every later call. The constants are key names only; what each one reads as
 * depends on the bundle's entries for the default locale.
 */
package com.welvitor.iom.common;

import java.util.ResourceBundle;

public final class CommonRes {
    /**
     * Key names passed to get; each must exist in the bundle or the lookup fails.
     */
    public static final String K_YES = "COMMON_MSG_YES";
    public static final String K_NO = "COMMON_MSG_NO";
    public static final String K_PENDING_SET = "common_pending_set";
    public static final String K_UNAUDITED = "common_unaudited";
    public static final String K_PAUSE = "common_pause";
    public static final String K_ENABLED = "common_enabled";
    public static final String K_UNPASSED = "common_unpassed";
    public static final String K_NEW = "common_msg_new";
    public static final String K_FORMER = "common_msg_former";
    public static final String K_ORDERPRINT_001 = "common_msg_orderprintservlet_001";
    public static final String K_ORDERPRINT_002 = "common_msg_orderprintservlet_002";
    public static final String K_ADD = "oper_add";
    public static final String K_DELETE = "oper_delete";
    public static final String K_MODIFY = "oper_modify";
    public static final String K_SAVE_AS = "oper_saveas";
    public static final String K_OPERATOR = "operator";
    public static final String K_WO_TEMP_CATA = "wo_template_catalog";
    public static final String K_WO_TEMP_CATA_ID = "wo_template_catalog_id";
    public static final String K_WO_TEMP = "wo_template";
    public static final String K_WO_TEMP_ID = "wo_template_id";
    public static final String K_WO_TEMP_DEFI = "wo_template_define";
    public static final String K_WO_TEMP_DEFI_ID = "wo_template_define_id";
    public static final String K_FORCE_DISABLE = "force_disable";
    public static final String K_ENABLE = "enable";
    public static final String K_Locked = "locked";
    public static final String K_Invalid = "invalid";
    public static final String K_Deleted = "deleted";
    public static final String K_LOG = "log";
    public static final String K_DESIGN_TEMP = "design_template";
    public static final String complete_time_limit = "complete_time_limit";
    public static final String alerm_time_limit = "alerm_time_limit";
    public static final String percentum = "percentum";
    public static final String absolute_value = "absolute_value";
    /**
     * Base name resolved through the class path with the JVM's default locale.
     */
    private static final String DEFAULT_RESOURCE = "com.welvitor.iom.common.MessageResources";
    /**
     * Null until the first successful get; then holds the bundle for the life of the class.
     */
    private static ResourceBundle defaultResource;

    public static String get(String key) {
        ResourceBundle resource = loadResourceBundle();
        // ResourceBundle.getString throws MissingResourceException for an unknown key rather than
        // returning null.
        return resource.getString(key);
    }

    private static ResourceBundle loadResourceBundle() {
        // The check is not synchronized, so concurrent first calls may each load the bundle, with
        // the last assignment kept.
        if (defaultResource == null) {
            // Throws MissingResourceException when no bundle with this base name is found; the
            // field then stays null and the next get tries again.
            defaultResource = ResourceBundle.getBundle(DEFAULT_RESOURCE);
        }

        return defaultResource;
    }
}
