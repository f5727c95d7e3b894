/*
 * Keeps process-wide values as public static fields that any code may read or overwrite, alongside
 * string constants that the sender and the receiver of a screen's extras must share. The mutable
 * fields start at null, 0 or false, and nothing here saves them, so they hold nothing across a
 * process restart. Each constant's value is its own name in lower case, so distinct names always
 * give distinct keys.
 */
package com.garlerel.application;

/**
 * 全局配置：启动时由 YxOaApplication 赋值的字段，以及页面间传参用的 Intent 键
 */
public class AppConfig {

    /**
     * These are plain static fields with no volatile or locking. A write on one thread is only
     * guaranteed visible to another thread after some other synchronization between the two.
     */
    public static String PAKAGE_NAME;
    /**
     * This is a primitive long, so before assignment it reads 0 rather than null.
     */
    public static long TENANT_ID;
    public static String APP_VERSION;
    public static String deviceToken;
    public static String BANNER_PAKAGE_INTENT;
    public static String BANNER_URL_INTENT;
    public static String MYSTORE_PAKAGE_INTENT;
    public static String MYSTORE_URL_INTENT;
    public static boolean isShowMessageTab;

    /**
     * An extra put under one of these constants is found only by a reader using the same constant.
     * Reading it with a getter of another type returns that getter's default instead of the value.
     */
    public static final String PARAM_ACT_CONTACT_INQUERY_SER = "param_act_contact_inquery_ser";
    public static final String PARAM_ACT_CONTACT_PRE_SELECTOR_DEPARTMENT_SER = "param_act_contact_pre_selector_department_ser";
    public static final String PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER = "param_act_contact_selector_contact_ser";
    public static final String PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER = "param_act_contact_selector_department_ser";
    public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT = "param_act_contatct_inquery_selector_allow_select";
    public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_CLASS_ID = "param_act_contatct_inquery_selector_class_id";
    public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_GRADE_ENUM = "param_act_contatct_inquery_selector_grade_enum";
    public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS = "param_act_contatct_inquery_selector_isacross";
    public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO = "param_act_contatct_inquery_selector_isradio";
    public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP = "param_act_contatct_inquery_selector_is_group";
    public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP = "param_act_contatct_inquery_selector_suborsup";
    public static final String PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP_NAME = "param_act_contatct_inquery_selector_suborsup_name";
    public static final String PARAM_ACT_CONTATCT_IS_PARENT_SELECT = "param_act_contatct_is_parent_select";
    public static final String PARAM_ACT_CONTATCT_IS_ZONE = "param_act_contatct_is_zone";
    public static final String PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS = "param_act_contatct_is_zone_from_js";
    public static final String PARAM_ACT_CONTATCT_TREE_ID = "param_act_contatct_tree_id";
    public static final String PARAM_ACT_CONTATCT_ZONE_NAME = "param_act_contatct_zone_name";
    public static final String PARAM_ACT_CONTATCT_ZONE_OR_OTHER = "param_act_contatct_zone_or_other";
    public static final String PARAM_ACT_DEPARTMENT_ORG_ID = "param_act_department_org_id";
    public static final String PARAM_ACT_DEPARTMENT_ORG_NAME = "param_act_department_org_name";
    public static final String PARAM_ACT_OTHERINFO_EMPLOYEE_ID = "param_act_otherinfo_employee_id";
    public static final String PARAM_ACT_PARENT_CLASSID = "param_act_parent_classid";
    public static final String PARAM_ACT_PARENT_GRADE = "param_act_parent_grade";
    public static final String PARAM_ACT_TENANT = "param_act_tenant";
    public static final String TASKALARM_ACT_CONVERSATION = "taskalarm_act_conversation";
}
