/*
 * Module type ids for the auth path; login and report share values with AthProtoModType.
 */
package tv.athena.live.signalapi.constant;

public class AthAuthModType {
    public static final int MOD_TYPE_LOGIN = 0;
    public static final int MOD_TYPE_REPORT = 3;
    public static final int MODE_TYPE_UNKNOW = 10001;
}
