/*
 * Module type ids returned by modType(): report events give 3, login requests and events give 0,
 * and 10001 marks an unknown module.
 */
package tv.athena.live.signalapi.constant;

public class AthProtoModType {
    public static final int MOD_TYPE_LOGIN = 0;
    public static final int MOD_TYPE_SESSION = 1;
    public static final int MOD_TYPE_MEDIA = 2;
    public static final int MOD_TYPE_REPORT = 3;
    public static final int MOD_TYPE_SVC = 4;
    public static final int MOD_TYPE_QOS_REPORT = 7;

    public static final int MODE_TYPE_UNKNOW = 10001;
}
