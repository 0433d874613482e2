/*
 * Integer codes grouped by name prefix for call type, log level, account sync type, GDPR consent
 * mode, ad format and mediation network, plus the SDK version string.
 */
package com.calratec.sdk.base;

public class Config {
    /**
     * Codes start again at 1 in most groups, so the same number appears in several groups and
     * means something only together with its group.
     */
    public static final int CALLTYPE_NOT_DEFINED = 0x1;        /*未知调用*/
    public static final int CALLTYPE_CALLBYCOCOS2DX = 0x2;    /*使用Native Cocos2dx语言*/
    public static final int CALLTYPE_CALLBYUNITY = 0x3;    /*使用unity3d 语言*/
    public static final int CALLTYPE_CALLBYJS = 0x4;        /*使用JavaScript*/

    /**
     * Log levels run from INFO at 1 up to NONE at 5.
     */
    public static final int LOG_LEVEL_INFO = 0x1;
    public static final int LOG_LEVEL_DEBUG = 0x2;
    public static final int LOG_LEVEL_WARNING = 0x3;
    public static final int LOG_LEVEL_ERROR = 0x4;
    public static final int LOG_LEVEL_NONE = 0x5;


    public static final int SYNC_TYPE_FACEBOOK = 0x1;
    public static final int SYNC_TYPE_GAMECENTER = 0x2;
    public static final int SYNC_TYPE_GOOGLE = 0x3;

    public static final int GDPR_DEFAULT = 0x1;
    public static final int GDPR_FUNDING_CHOICE = 0x2;

    public static final int ADFORMAT_BANNER = 0x1;
    public static final int ADFORMAT_INTERSTITIAL = 0x2;
    public static final int ADFORMAT_REWARDVIDEO = 0x3;
    public static final int ADFORMAT_NATIVE = 0x4;

    /**
     * Only the mediation group starts at 0, which MEDIATION_NULL takes.
     */
    public static final int MEDIATION_NULL = 0x0;
    public static final int MEDIATION_MOPUB = 0x1;

    public static final int MEDIATION_ADMOB = 0x2;
    public static final int MEDIATION_APPLOVIN_MAX = 0x3;
    public static final int MEDIATION_SOLBEVIO = 0x4;
    public static final int MEDIATION_SOLBEVIO2 = 0x5;

    public static final String SDKVersion = "v2.6.9.8";
}
