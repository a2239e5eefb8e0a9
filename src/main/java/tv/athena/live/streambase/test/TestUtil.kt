/*
 * Keeps process-wide log printing settings: a print mode that starts as BIG_STRING_BUILDER and a
 * builder capacity of 3 * 4096 = 12288.
 */
package tv.athena.live.streambase.test

import tv.athena.live.streambase.log.YLKLog

object TestUtil {
    const val TAG = "TestUtil"

    var type = PrintType.BIG_STRING_BUILDER

    //StringBuildder长度
    var builderCapacity = 3 * 4096

    /**
     * 输出日志的方式
     */
    enum class PrintType{
        //默认
        DEFAULT,
        //StringBuidder拼接成大的字符串输出
        BIG_STRING_BUILDER,
        //不输出
        NO_PRINT
    }

    /**
     * 设置日志输出方式
     */
    fun setPrintType(type: TestUtil.PrintType){
        // The requested mode is logged before it is stored.
        YLKLog.i(TAG,"setPrintType: $type")
        this.type = type
    }
}
