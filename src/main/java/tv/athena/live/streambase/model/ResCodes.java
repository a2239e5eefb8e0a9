/*
 * Int result codes grouped by range: 0 to 5 are general, 10 to 13 cover room joining, 101 to 104
 * publishing, 1001 to 1004 value checks, 2001 a null channel, and 3001 to 3004 start, stop and UID
 * checks. RES_PACK_ERROR is the one long code, at -10000, so storing it in an int needs an
 * explicit cast. The private constructor blocks instantiation.
 */
package tv.athena.live.streambase.model;

/**
 * 请求返回code定义
 */
public final class ResCodes {

    /** success */
    public static final int RES_SUCCESS = 0;
    /**
     * Generic failure, kept apart from the more specific network, readiness, ignored-request and
     * server codes below.
     */
    public static final int RES_ERROR = 1;

    public static final int RES_NETWORK_ERROR = 2;
    public static final int RES_SDK_NOT_READY = 3;
    public static final int RES_REQUEST_IGNORED = 4;
    public static final int RES_SERVER_ERROR = 5;

    /**
     * Room codes start at 10, so they never overlap the general codes 0 to 5.
     */
    public static final int RES_ROOM_JOIN_CANCELED = 10;
    public static final int RES_ROOM_CHANNEL_NOT_SUPPORTED = 11;
    public static final int RES_ROOM_KICKEDOUT = 12;
    public static final int RES_ROOM_JOIN_TIMEOUT = 13;

    public static final int RES_PUBLISH_PARAM_ERROR = 101;
    public static final int RES_PUBLISH_FAILED = 102;
    public static final int RES_PUBLISH_AUTH_FAIL = 103;
    public static final int RES_PUBLISH_NOT_ANCHOR_SYS = 104;

    public static final int RES_ERROR_SAME_VALUE = 1001;
    public static final int RES_ERROR_UNSPPORT = 1002;
    public static final int RES_ERROR_OUT_OF_RANGE = 1003;
    public static final int RES_ERROR_NOT_EXIST = 1004;

    /**
     * 频道ID为null
     */
    public static final int RES_ERROR_CHANNEL_NULL = 2001;

    // 已经开始，无需调用
    public static final int RES_ERROR_ALREADY_START = 3001;
    // 已经停止，无需调用
    public static final int RES_ERROR_ALREADY_STOP = 3002;
    // 指定UID不存在
    public static final int RES_ERROR_UID_NOT_EXIST = 3003;
    // 指定UID无效
    public static final int RES_ERROR_UID_NOT_VALID = 3004;


    /**
     * 错误码未填充，如解析错误
     */
    public static final long RES_PACK_ERROR = -10000;

    private ResCodes() {
    }

}
