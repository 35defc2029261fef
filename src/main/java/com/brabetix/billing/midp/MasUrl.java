/*
 * Holds billing configuration for the program as public, static, non-final fields, so every class
 * shares one copy and any code may overwrite a value at run time. Most URLs and labels start as
 * null, and most counts start as -1. A few fields have fixed defaults: the active flag, the trial
 * URL, the billing description and the launch count. No logic lives here; the values matter only
 * to code that reads them.
 */
package com.brabetix.billing.midp;

/**
 * No instance is needed because every field is static, and nothing here guards access when several
 * threads read or write these values.
 */
public class MasUrl {

    /**
     * 计费URL
     */
    public static String MAS_PACKET_BASE_BILLING_URL = null;
    /**
     * 订购业务计费URL
     */
    public static String MAS_SUBSCRIPTION_BASE_BILLING_URL = null;
    /**
     * 预置型扣费URL
     */
    public static String MAS_PRELOAD_APP_BASE_BILLING_URL = null;
    /**
     * 预装扣费次数
     */
    public static int MAS_PRELOAD_APP_TRY_TIMES = -1;
    /**
     * 免费下载次数扣费型URL
     */
    public static String MAS_OVERSTEP_DOWNLOAD_BY_TIMES_BILLING_URL = null;
    /**
     * 免费下载次数扣费型下载次数
     */
    public static int MAS_OVERSTEP_DOWNLOAD_BY_TIMES_TRY_TIMES = -1;
    /**
     * 免费下载天数扣费型URL
     */
    public static String MAS_OVERSTEP_DOWNLOAD_BY_DAYS_BILLING_URL = null;
    /**
     * 免费下载天数扣费型下载天数
     */
    public static int MAS_OVERSTEP_DOWNLOAD_BY_DAYS_TRY_DAYS = -1;
    /**
     * Like most strings here, both start as null, so any reader must handle the unset case.
     */
    public static String OTA_NOTIFICATION_RECORD_STORE = null;	//存储标识升级包是否已经扣过费的RECORD
    public static String OTA_NOTIFICATION_URL = null;	//升级包扣费URL


    /**
     * Holds null until assigned, and no nearby comment fixes its use.
     */
    public static String DISPLAY_MESSAGE = null;

    /**
     * 是否激活 {0:未激活; 1:激活}
     */
    public static int IS_ACTIVE = 1;

    /**
     * 定时试用扣费URL
     */
    public static String MAS_ACTIVERUN_URL = "http://mbox.monternet.com/4g/w?d=MotorolaV303&url=http%3A%2F%2Ff%2FMasCmd%3Fc%3DTrialActiveRun%26key%3DYOUR_KEY%26appid%3DYOUR_APP_ID";

    /**
     * 计费描述 格式为 p1#p2%p3 （例1：ONE_TIME_DOWNLOAD#8.0%0） （例2：
     * DAYS_OF_VALIDITY#8.0%30） 格式为 类型#资费%资费时长 类型:1.本计费记录只可用一次：
     * ONE_TIME_DOWNLOAD 2.包月：MONTHLY 3.包周：WEEKLY 4.包季度/包天：DAYS_OF_VALIDITY
     * 资费：以元为单位的字符串,例如您要收2.0元,则填入2.00 资费时长：
     * 1.为一次有效填0 2.非一次有效填写有效时间的字符串,如包月：30
     */
    public static String BILLING_DESC = "ONE_TIME_DOWNLOAD#8.0%0";

    /**
     * 授权过期日期 -1为没授权过期日期
     */
    public static long MAS_EXPIRATION_DATE = -1;

    /**
     * 默认的结果给出
     */
    public static String DEFAULT_CLIENT_TIMED_RESPONSE_MESSAGE = null;

    /**
     * 流程中给出的试用到期的扣费URL
     */
    public static String MAS_CLIENT_TIMED_EXPIRATION_URL = null;

    /**
     * 流程中给出的试用到期的购买否定选项
     */
    public static String CLIENT_TIMED_DECLINE_BUTTON_LABEL = null;

    /**
     * 流程中给出的试用到期的购买选项
     */
    public static String CLIENT_TIMED_PURCHASE_BUTTON_LABEL = null;

    /**
     * 时间授权的授权次数 1 为 无限次
     */
    public static int MAS_EXPIRATION_LAUNCHES = 1;
}
