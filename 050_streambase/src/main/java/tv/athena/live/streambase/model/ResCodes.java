package tv.athena.live.streambase.model;

/**
 * 错误码，定义全局使用的所有错误码
 * 对外API错误码必需在这里定义，不能在具体的类中定义
 * <p>
 * <p>
 * 重要约定：
 * 只有在各种大类下无法定义才才能各自模块内定义
 */

public final class ResCodes {

    /**
     * Holds only constants; the private constructor prevents instances. Codes are grouped by
     * range: 0–5 general, 10–13 joining a channel, 101–104 publishing, 1001–1004 subscriber
     * settings, 2001 channel lookup, 3001–3004 start, stop and uid.
     */
    private ResCodes() {
        // should not be instantiated
    }


    /**
     * 请求成功
     */
    public static final int RES_SUCCESS = 0;
    /**
     * 错误
     */
    public static final int RES_ERROR = 1;
    /**
     * 网络错误，通常是本地无网络或假网
     */
    public static final int RES_NETWORK_ERROR = 2;

    /**
     * sdk环境还没有初始化成功，比如msg server连接失败，配置加载失败，上报失败等。
     */
    public static final int RES_SDK_NOT_READY = 3;

    /**
     * 请求被忽略
     */
    public static final int RES_REQUEST_IGNORED = 4;
    /**
     * 服务器错误码，登陆失败、频道信息查询失败、上麦失败等
     */
    public static final int RES_SERVER_ERROR = 5;

     /*------------加入频道--------------*/
    /**
     * 加入频道被用户取消
     */
    public static final int RES_ROOM_JOIN_CANCELED = 10;

    /**
     * 不支持的频道类型
     */
    public static final int RES_ROOM_CHANNEL_NOT_SUPPORTED = 11;

    /**
     * 被踢出了频道
     */
    public static final int RES_ROOM_KICKEDOUT = 12;

    /**
     * 加入房间超时
     */
    public static final int RES_ROOM_JOIN_TIMEOUT = 13;
   /*------------加入频道--------------*/


    /*----------发布直播-------------------------*/
    public static final int RES_PUBLISH_PARAM_ERROR = 101;

    public static final int RES_PUBLISH_FAILED = 102;

    public static final int RES_PUBLISH_AUTH_FAIL = 103;
    public static final int RES_PUBLISH_NOT_ANCHOR_SYS = 104;
    /*----------发布直播-------------------------*/



    /*----------设置Subscriber参数-------------------------*/
    public final static int RES_ERROR_SAME_VALUE = 1001;
    public final static int RES_ERROR_UNSPPORT = 1002;
    public final static int RES_ERROR_OUT_OF_RANGE = 1003;
    public final static int RES_ERROR_NOT_EXIST = 1004;

    /**
     * 根据channel查找instance时，找不到实例
     */
    public static final int RES_ERROR_CHANNEL_NULL = 2001;

    /**
     * 启动状态时候，再次调用start
     */
    public static final int RES_ERROR_ALREADY_START = 3001;
    /**
     * 停止状态时候，再次调用stop
     */
    public static final int RES_ERROR_ALREADY_STOP = 3002;

    /**
     * 无效uid
     */
    public static final int RES_ERROR_UID_NOT_VALID = 3004;

    /**
     * Numbered after 3001 and 3002 in the start/stop series, not after the 100x subscriber codes.
     */
    public static final int RES_ERROR_UID_NOT_EXIST = 3003;
    /*----------设置Subscriber参数-------------------------*/



}
