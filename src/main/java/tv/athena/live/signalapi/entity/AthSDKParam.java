/*
 * Holds the constant tables and one settings object used with the signal SDK: log levels, channel
 * styles, integer keys for session info items, user-info property codes and string keys,
 * voice-quality defaults and text-chat extension keys. Most groups are static nested classes
 * holding only static values, and no code here creates them. AppInfo is the only mutable object. A
 * caller creates it and fills its public fields, and its constructor and field initializers supply
 * defaults for anything left unset. No method here reads the other tables, so the only shared
 * state is the static non-final fields of SessChannelStyle and VoiceQC.
 */
package tv.athena.live.signalapi.entity;

import android.util.SparseArray;

/**
 * This outer class has no fields or methods of its own and serves only as a namespace, so every
 * value is reached as AthSDKParam.Group.NAME.
 */
public class AthSDKParam {
    /**
     * Levels rise with severity and leave 2, 4 and 6 unused. LOG_NONE is Integer.MAX_VALUE, so it
     * is greater than every other level here.
     */
    public static class LogLevel {
        //0
        public static final int LOG_VERBOSE = 0;
        /**
         * 1 lies between LOG_VERBOSE and LOG_INFO and is the value AppInfo.logLevel starts with.
         */
        public static final int LOG_DEBUG = 1;
        //3
        public static final int LOG_INFO = 3;
        //5
        public static final int LOG_WARN = 5;
        //7
        public static final int LOG_ERROR = 7;
        //2147483647
        public static final int LOG_NONE = 0x7FFFFFFF;
    }

    /**
     * Unlike the other groups, these fields are static but not final, so they are not compile-time
     * constants. They cannot be used as switch case labels, and an assignment anywhere in the
     * process changes the value every later reader sees.
     */
    public static class SessChannelStyle {
        /// <summary>
        /// 自由模式，默认
        /// </summary>
        public static int FREE_STYLE = 0;

        /// <summary>
        /// 主持人模式，有主持人，房间只能听到主持人声音，有人闹事，主持人先知道，且能踢人、禁麦
        /// </summary>
        public static int CHAIR_STYLE = 1;

        /// <summary>
        /// 麦序模式。按照频道内部的麦序来进行通讯。允许多个麦上有人。
        /// </summary>
        public static int MIC_STYLE = 2;
    }

    /// <summary>
    /// 频道特殊权限类型  
    /// </summary>
    public static class ChannelSvcType {
        /// <summary>
        /// 在线人数和广播用户
        /// </summary>
        public static final int ONLINE_USER_BC_SVC = 3;
    }

    /// <summary>
    /// session content's key
    /// </summary>
    public static class SessInfoItem {
        /**
         * The keys are hex codes, so after SIT_ISLIMITPASSWD at 0x109 the next key is 0x110, and
         * 0x10A to 0x10F have no name. Further codes without a name are 0x12A to 0x12F, 0x131,
         * 0x148 to 0x150, 0x181 to 0x182 and 0x18A to 0x18F, so a loop over a numeric range would
         * reach codes that match no constant.
         */
        public static final int SIT_NAME = 0x100; //session name
        public static final int SIT_SID = 0x101;//session id
        public static final int SIT_ISPUB = 0x102; //session is public
        public static final int SIT_ISLIMIT = 0x103; //session is limited
        public static final int SIT_BULLETIN = 0x104; //session bulletin message
        public static final int SIT_LIMITPASSWD = 0x105; //session limit password
        public static final int SIT_PID = 0x106; //session master id
        public static final int SIT_OWNER = 0x107; //session author
        public static final int SIT_MEMBERLIMIT = 0x108; //session member limit 频道人数上限
        public static final int SIT_ISLIMITPASSWD = 0x109; //session is limite password 频道是否带密码之类
        public static final int SIT_CREATETIME = 0x110; //session create time
        public static final int SIT_CODECRATE = 0x111; //session code rate
        public static final int SIT_BHASPASSWD = 0x112;//has password
        public static final int SIT_STYLE = 0x113;//interaction style
        public static final int SIT_MICROTIME = 0x114;//mic time(0 indefinite)
        public static final int SIT_ALIASESID = 0x115;  // 频道号，别名，对应旧的сid
        public static final int SIT_TYPE = 0x116;       // sub type for session group,
        public static final int SIT_TYPESTRING = 0x117; // the string name of group type
        public static final int SIT_JIFEN = 0x118;      // jifen of session
        public static final int SIT_PAIMING = 0x119;    /// < 频道商会排名
        public static final int SIT_REALTIME = 0x11A;   /// < 实时模式，1bit 表示高清音质模式模式，1表示实时模式，0表示标流模式
        public static final int SIT_BULLETINTIMESTAMP = 0x11B;  /// < 公告时间戳
        public static final int SIT_INTRODUCE = 0x11C;/// <  频道介绍字段；
        public static final int SIT_VOICEQC = 0x11D;  /// < 1bit音质模式（高清、标流），2bit实时模式（实时和流畅）
        public static final int SIT_INFO_OPERATOR = 0x11E; //session info operator
        public static final int SIT_ISPTYPE = 0x11F;        /// < 是否属于P物种频道类型（比如个人频道，私密频道等）
        public static final int SIT_ISTXTLIMIT = 0x120;     /// < 是否限制游客发言
        public static final int SIT_TXTLIMITTIME = 0x121;   /// < 游客发言间隔
        public static final int SIT_SUBCHANNEL_ORDER = 0x122;   /// < 子频道排序和隐藏字段
        public static final int SIT_GUILD_LOGO = 0x123;                      /// < 公会logo
        public static final int SIT_GUILD_LOGO_URL = 0x124;                      /// < 公会logo url
        public static final int SIT_JIEDAI = 0x125;         /// <是否限制嘉宾接待
        public static final int SIT_GUEST_WAITTIME = 0x126;     /// < 游客等待上麦时间
        public static final int SIT_GUEST_MAXTXTLEN = 0x127;    /// <游客发言限制文本长度
        public static final int SIT_GUEST_JOINMAIXU = 0x128;    /// <游客上麦，是否需要排麦
        public static final int SIT_GUEST_ENABLELIMIT = 0x129;  /// <游客发言，开关高级功能选项
        /**
         * Unlike its neighbours, this key jumps from 0x129 to 0x130, because the values are hex
         * rather than decimal.
         */
        public static final int SIT_GUEST_TXTSPEED = 0x130;     /// <游客发言：最高点歌速率
        public static final int SIT_GUEST_VOICE = 0x132;        // guest voice public info
        public static final int SIT_GUESTCONTROL = 0x133;       /// < 游客个性选项标志
        public static final int SIT_SEND_URL_TXT = 0x134;          /// < 游客及会员是否禁止发送图文信息
        public static final int SIT_APPLY_JIFEN = 0x135;           /// < 转会分使用权限（军团长，公会长）
        public static final int SIT_APPLY_ANNOUNCE = 0x136;        /// < 有权限申请应援团的用户组（多国部军团长，哥哥，特殊待遇用户）
        public static final int SIT_GUEST_SEND_MSG_LIMIT = 0x137;    /// <游客发送消息限制，游客、手机、浏览器、退订等
        public static final int SIT_LARGE = 0x138;         /// < LARGECHAT 功能 使用字段控制如果1也就是旧大厅 如果2则为新大厅
        public static final int SIT_CHORUS = 0x139;        /// < 合唱
        public static final int SIT_ASSEMBLEFRAMENUM = 0x13A;        /// < 高质量面数
        public static final int SIT_ASSEMBLEQUALITYFRAMENUM = 0x13B;        /// < 低质量面数
        public static final int SIT_FRAMETRANSMODE = 0x13C;        /// <  面数传输模式 0:顺序 1:交叉
        public static final int SIT_CRITICALFRAMETHRESHOLD = 0x13D;    /// < 面数传输模式 1的情况下；超过面数到达一定值 就放弃后面部分 改为顺序传输
        public static final int SIT_MEMBER_SEND_URL_TXT = 0x13E;    /// < 成员禁止发送聊天消息
        public static final int SIT_REMARKNAME = 0x13F;    /// < 副标题
        public static final int SIT_COMMANDBROADCAST = 0x140;    /// < 开启频道命令佣金？
        public static final int SIT_GUEST_APPLY_NOTIFY = 0x141;    //游客申请需要管理员权限审核，不然不能上麦
        public static final int SIT_SEND_IMAGE = 0x142;    //游客和普通用户的发图权限
        public static final int SIT_GUEST_TXT_BINDMOBILE = 0x143;  //游客发言必须先绑定手机号才能发言，需要在gss那里判断
        public static final int SIT_VIPGRADE_SENDIMAGE = 0x144;    //热待频道,游客开启发图后，超级vip默认可以发图

        public static final int SIT_SUBCHANNEL_SEND_PICTURE = 0x145; /// < 是否允许子频道发图
        public static final int SIT_BUY_SESSID_FLAG = 0x146; /// < 竞拍频道自动记录买断频道的购买方式是 点卷/钻石购买
        public static final int SIT_SHOW_RECRUIT_INFO = 0x147;
        /**
         * Keys 0x151 to 0x156 form one contiguous block for the fields of the third-party
         * application plugin.
         */
        public static final int SIT_APPAPPTYPEID = 0x151; /// < 3rd应用id
        public static final int SIT_APPPLUGINURL = 0x152; /// < 3rd应用插件绝对路径
        public static final int SIT_APPPLUGINVERSION = 0x153; /// < 3rd应用插件版本号
        public static final int SIT_APPPLUGINMD5 = 0x154; /// < 3rd应用插件md5
        public static final int SIT_FORCEUPDATEVERSION = 0x155; /// < force update version
        public static final int SIT_APPNAME = 0x156; /// < 3rd应用名称

        /// <summary>
        /// 传输形式.32bit  12 - 15bit = ：当前声音对齐系数；10- 11bit： 传输模式 00：1v1；01：1vn； 10:n:vn。8 - 9: 采样率的应用模式. 00：汇聚； 01：dataeye；  02：动感；03：合唱；
        /// </summary>
        public static final int SIT_MEDIA_TRANFPORT_STYLE = 0x180;
        /**
         * This key follows the transport-style key 0x180, and 0x181 and 0x182 are unassigned.
         */
        public static final int SIT_GUEST_ACCESS_LIMIT = 0x183;          //游客接待访问限制， 0：游客和会员均可访问（该限制默认为0）； 1：仅会员可访问。
        public static final int SIT_GUEST_ACCESS_TOP_LIMIT = 0x184;             //游客接待麦序上限制。0：接待可上麦20位； 1：接待可上麦10位。
        public static final int SIT_ENABLE_RECEPTION_CONFIG = 0x185;             //接待配置
        public static final int SIT_RECEPTION_PROMPT = 0x186;             //接待提示
        public static final int SIT_SESSION_CARD_PREFIX = 0x187;             //频道名片前缀
        public static final int SIT_SESSION_CARD_SUFFIX = 0x188;             //频道名片后缀
        public static final int SIT_ROLER_CHANGED = 0x189;              //管理员权限变化
        public static final int SIT_SESSION_DOUBLE_RESEND = 0x190;             //双倍重发功能是否打开，1：打开 0：关闭
        public static final int SIT_SESSION_CHOOSE_PROXY = 0x191;             //默认使用无损线路，1使用无损外网，2使用无损内网，0不使用无损线路
        /**
         * SIT_MEDIA_PARAM_START (0x1000) and SIT_MEDIA_PARAM_END (0x1200) bracket the media keys.
         * Every named key between them runs from 0x1001 to 0x1019, so the test start < key < end
         * selects exactly this block. After 0x1009 the next key is 0x1010, leaving 0x100A to
         * 0x100F unnamed.
         */
        public static final int SIT_MEDIA_PARAM_START = 0x1000;     ///< 设置频道的Media特殊参数
        public static final int SIT_MEDIA_PACK_AUDIO = 0x1001;      ///< 语音打包，参数格式为每包的语音帧数和丢包保护数，Value为两个32的位与  0x00000010表示每包10帧，0x0000000a表示丢包保护帧数
        public static final int SIT_MEDIA_SELECT_PROXY_BY_RTT = 0x1002;  ///< 根据Proxy的实际RTT来选择低RTT的Proxy
        public static final int SIT_MEDIA_FEC_PARAM = 0x1003;           ///< 根据【参数指定】来设置FEC
        public static final int SIT_MEDIA_FEC_START_MIN_DR = 0x1004;    ///< 根据【转发率】的最小和最大值来设置FEC
        public static final int SIT_MEDIA_FEC_START_MAX_DR = 0x1005;    ///< 根据【转发率】的最小和最大值来设置FEC
        public static final int SIT_MEDIA_FEC_START_MIN_RTT = 0x1006;   ///< 根据【RTT】的最小和最大值来设置FEC
        public static final int SIT_MEDIA_FEC_START_MAX_RTT = 0x1007;   ///< 根据【RTT】的最小和最大值来设置FEC
        public static final int SIT_MEDIA_LBR_PARAM_OFFSET = 0x1008;     ///< 根据【参数指定】来设置Limray分档
        public static final int SIT_MEDIA_LBR_PARAM_LOSSRATE = 0x1009;  ///< 根据【参数指定】来设置Limray分档
        public static final int SIT_MEDIA_CHANNEL_LBR_PARAM = 0x1010;   ///< 根据【频道号】来设置Limray分档
        public static final int SIT_MEDIA_CHANNEL_FEC_PARAM = 0x1011;   ///< 根据【频道号】来设置FEC
        public static final int SIT_MULTI_RESEND_PARAM = 0x1012;        ///< 多链重传参数
        public static final int SIT_ENABLE_NEW_JITTER_PARAM = 0x1013;   ///< 使用新的Jitter参数
        public static final int SIT_STAT_UPLOAD_LEVEL_PARAM = 0x1014;   ///< 频道级别的 统计数据上传控制
        public static final int SIT_CLIENT_USER_TRACE_PARAM = 0x1015;   ///< 频道级别的 客户端关键用户链路 log
        public static final int SIT_MEDIA_DOUB_MEDIA_BY_RTT = 0x1016;   ///< 根据RTT是否够低来设置是否双倍媒体传输相关的参数
        public static final int SIT_LOWLOST_JITTER_PARAM = 0x1017;      ///< 根据【参数指定】来设置使用Lowlost的Jitter buffer参数
        public static final int SIT_JITTER_PREFETCH_COUNT = 0x1018;     ///< 设置jitter buffer android头部预缓存解包帧数
        public static final int SIT_PKT_SEND_INTERVAL_CNT = 0x1019;
        public static final int SIT_MEDIA_PARAM_END = 0x1200;       ///< 设置频道的Media特殊参数

        /**
         * A third block starts at 0x2000, well above SIT_MEDIA_PARAM_END, so these keys fall
         * outside the media range test.
         */
        public static final int SIT_UINFO_DISPLAY_CONTROL = 0x2000;   //用户信息控制，0：无管理权限，有游客时可以邀请上下麦 1：没有主播，有频道管理权限和游客时可以踢人 2：房间 全部收起
        public static final int SIT_SERVICE_STATUS = 0x2001;        //开通付费服务状态，1：标签开通 大厅扩容 画质增强 0：无
        public static final int SIT_SERVICE_ACCESS = 0x2002;                       //开通普通服务状态，1：画质增强 大厅扩容 2：画质增强 头像广播 3： 画质增强 4：大厅扩容 5： 头像广播 0：无
        public static final int SIT_CHARGE_ACCESS = 0x2003;                          //低功耗模式 0：关闭低详细 1：开启低详细
        public static final int SIT_TEMPLATE_ID = 0x2004;//模板ID,具体请看SessionTemplate
        public static final int SIT_QUFU_ID = 0x2005;//频道是否使用路由 排队分流频道用
        /**
         * This block jumps from 0x2005 to 0x2011, leaving 0x2006 to 0x2010 unnamed.
         */
        public static final int SIT_MEDAL_VIOLET_GOLD_SESSION = 0x2011;           // 'old icon'金勋章0，紫勋章1
        public static final int SIT_MEDAL_VIOLET_LOGO_URL = 0x2012;              /// <勋章icon地址
        public static final int SIT_MEDAL_NAME = 0x2013;                           /// <勋章名称
        public static final int SIT_MEDAL_DESCRIPTION = 0x2014;                    /// <勋章描述
        public static final int SIT_MEDAL_LINK_URL = 0x2015;                       /// <勋章详情链接
        public static final int SIT_MEDAL_ID = 0x2016;                             /// <勋章ID
        public static final int SIT_AUTHENTICATED = 0x2017;                       /// <是否认证
        public static final int SIT_CREDIT_VALUE = 0x2018;                          /// <信用分
        public static final int SIT_DISBAND_APPLY_TIME = 0x2019;                  /// <是否提出解散申请时间

        /**
         * After 0x2019 the next key is 0x2020, so 0x201A to 0x201F are unassigned.
         */
        public static final int SIT_DISBAND_STATUS = 0x2020;
        public static final int SIT_MEDAL_GRADE = 0x2021;                      /// <勋章等级
    }

    /**
     * These numeric codes for profile fields are listed out of numeric order (UIT_NICK 2,
     * UIT_BIRTHDAY 3, UIT_GENDER 5). They are unrelated to the string keys in IMUInfoPropSet: the
     * nickname is code 2 here and key "nick" there.
     */
    public static class IMUInfoModPropSet {
        public static final int UIT_NICK = 2;           //昵称
        public static final int UIT_GENDER = 5;         //性别，0为女，1为男
        public static final int UIT_BIRTHDAY = 3;       //生日
        public static final int UIT_SIGN = 54;          //签名
        public static final int UIT_AREA = 8;           //区域ID
        public static final int UIT_PROVINCE = 9;       //省份ID
        public static final int UIT_CITY = 10;          //城市ID
        public static final int UIT_INTRO = 56;         //简介
        public static final int UIT_BAIDU_NICK = 81;
    }

    /// <summary>
    /// 用户的基本信息
    /// </summary>
    public static class IMUInfoPropSet {
        /**
         * The constant is named uid but its value is "id", so look values up through the constant,
         * not by the text of its name.
         */
        public static final String uid = "id";           //用户标识
        public static final String nick = "nick";           //用户昵称
        public static final String sex = "sex";            //用户性别
        public static final String birthday = "birthday";        //用户出生日期
        public static final String area = "area";           //用户所属区域
        public static final String province = "province";       //用户省份
        public static final String city = "city";           //用户所属城市
        public static final String sign = "sign";           //用户所说签名
        public static final String intro = "intro";             //用户所简介
        public static final String jifen = "jifen";        //用户自己积分
        public static final String yyno = "yyno";           //YY账号
        public static final String logo_index = "logo_index";      //用户的logo标识
        public static final String custom_logo = "custom_logo";//自定义logo地址
        public static final String hd_logo_100 = "hd_logo_100";//高清小图，大小宽高都是100*100
        public static final String hd_logo_144 = "hd_logo_144";//高清小图，大小宽高都是144*144
        public static final String hd_logo_640 = "hd_logo_640";//高清大图，大小宽高都是640*640
        public static final String stage_name = "stage_name";//用户的艺名
        public static final String baidu_nick = "baidu_nick";
        public static final String tieba_nick = "tieba_nick";//用户的贴吧昵称
    }


    /**
     * A mutable settings bundle whose public fields nothing here validates. A field not set by the
     * constructor or an initializer keeps its Java default of 0, false or null. For example,
     * appFaction stays 0, which matches neither of the two codes its comment lists.
     */
    public static class AppInfo {
        public int appFaction;//1:android 2:ios
        public String appname;
        public String appVer;
        public String logPath;
        /**
         * Starts at 1, the same value as LogLevel.LOG_DEBUG. It is a plain int, so a value between
         * the named levels is also accepted.
         */
        public int logLevel = 1;
        public boolean writeLog;
        public String libPath; //native com lib path
        public long terminalType;
        public String bdCUid;//cuid for baidu yuanzhan
        public boolean useIpV6;
        public boolean testEnv;
        /**
         * Maps int keys to raw byte arrays. The constructor creates it empty, so it is non-null on
         * a fresh object until a caller replaces it.
         */
        public SparseArray<byte[]> type2Icon;


        /**
         * Of the fields set here, terminalType, libPath and useIpV6 get the values Java would give
         * anyway, so the empty map and writeLog = true are the only real defaults. appname,
         * appVer, logPath and bdCUid stay null, and testEnv stays false.
         */
        public AppInfo() {
            type2Icon = new SparseArray<>();
            terminalType = 0;
            libPath = null;
            writeLog = true;
            useIpV6 = false;
        }

        @Override
        public String toString() {
            // Prints the fields in its own order, not declaration order. String fields are wrapped
            // in single quotes even when null, so an unset appname prints as appname='null'.
            // type2Icon uses SparseArray.toString, which prints {} when the map is empty and
            // otherwise key=value pairs in which each byte[] shows as its type and identity hash,
            // not its bytes.
            return "AppInfo{" +
                    "appname='" + appname + '\'' +
                    ", appVer='" + appVer + '\'' +
                    ", appFaction=" + appFaction +
                    ", logLevel=" + logLevel +
                    ", logPath='" + logPath + '\'' +
                    ", writeLog=" + writeLog +
                    ", libPath='" + libPath + '\'' +
                    ", terminalType=" + terminalType +
                    ", bdCUid='" + bdCUid + '\'' +
                    ", useIpV6=" + useIpV6 +
                    ", testEnv=" + testEnv +
                    ", type2Icon=" + type2Icon +
                    '}';
        }
    }

    /**
     * Like SessChannelStyle, these fields are static and not final. They are process-wide values
     * that start at quality 0 and realtime 1, and any write replaces them for every reader.
     */
    public static class VoiceQC {
        public static int quality = 0;//音质模式 0：高清  1：标流
        public static int realtime = 1;//实时 1：实时 2：流畅
    }

    /**
     * The extension keys run from 1 to 8 with no gaps.
     */
    public static class TextChatExtInfo {
        public static final String INVALID_VALUE = "";
        public static final int EXT_VIP_TYPE = 1;
        public static final int EXT_ROLE_TYPE = 2;
        public static final int EXT_GENDER = 3;
        public static final int EXT_IMID = 4;
        public static final int EXT_VIP_LIANGNO = 5;
        public static final int EXT_ACTIVE = 6;
        public static final int EXT_GAMING = 7;
        public static final int EXT_EXTENSION = 8;
    }
}
