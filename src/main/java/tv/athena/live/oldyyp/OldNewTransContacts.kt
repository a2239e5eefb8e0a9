/*
 * Gathers the integer codes used for link-mic flows. The enums expose their values through code.
 * The TYPE_ and RESPOND_ constants mirror the type and respond meanings commented on the invite
 * message. transformEntCancelType maps CT_ cancel-type inputs onto LIANMAI_CANCEL_REASON codes.
 */
package tv.athena.live.oldyyp

object OldNewTransContacts {

    enum class LIANMAI_OPERATION(val code: Int) {
        loInvalidate(0),        //无效操作
        loRequestLianmai(1),    //请求联麦
        loRejuctLianmai(2),     //拒绝联麦
        loAgreeLianmai(3),      //同意联麦
        loCancelLianmai(4),     //取消联麦
        loTotal(5);  //联麦操作总数
    }

    /**
     * Reason codes start at 100, so they never overlap the 0–3 values of CancelType or the CT_
     * constants.
     */
    enum class LIANMAI_CANCEL_REASON(val code: Int) {
        lcrCancelByLasttShow(100),  //上一场秀结束联麦取消
        lcrCancelByStopLiving(101), //下播触发的联麦取消
        lcrCancelBySys(102),        //系统取消联麦
        lcrCancelByUser(103),       //用户主动取消联麦
    }

    // 请求联麦业务广播发送条件
    const val ExpCode_SUCCESSFUL = 1

    // 请求
    const val TYPE_REQUEST = 0

    // 回应
    const val TYPE_RESPOND = 1

    // 接受
    const val RESPOND_ACCEPT = 0

    // 拒绝
    const val RESPOND_REFUSE = 1

    // 取消
    const val RESPOND_CANCEL = 2

    /**
     * These codes reuse 0–3 with different meanings from the CT_ constants; for example, 1 is
     * autoCancel here but CT_TIMEOUT there, so the two sets must not be mixed.
     */
    enum class CancelType(val code: Int) {
        // 用户手动取消请求
        manualCancel(0),

        // 非互动直播已经自动取消
        autoCancel(1),

        // 超时未回应
        timeoutCancel(2),

        // 退出连麦
        exitConnect(3)
    }

    // 将取消类型转换为联麦取消原因
    private fun transformEntCancelType(cancelType: Int) = when (cancelType) {
        // Example: CT_ENDLIVE (2) gives lcrCancelByStopLiving (101) and CT_SYS (3) gives 102.
        // CT_MANUAL, CT_TIMEOUT and any unmatched value all give lcrCancelByUser (103).
        CT_MANUAL -> LIANMAI_CANCEL_REASON.lcrCancelByUser.code
        CT_TIMEOUT -> LIANMAI_CANCEL_REASON.lcrCancelByUser.code
        CT_ENDLIVE -> LIANMAI_CANCEL_REASON.lcrCancelByStopLiving.code
        CT_SYS -> LIANMAI_CANCEL_REASON.lcrCancelBySys.code
        else -> LIANMAI_CANCEL_REASON.lcrCancelByUser.code
    }

    //用户触发取消
    const val CT_MANUAL = 0

    //超时取消
    const val CT_TIMEOUT = 1

    //直播结束取消
    const val CT_ENDLIVE = 2

    //系统取消
    const val CT_SYS = 3
}
