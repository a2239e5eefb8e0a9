package tv.athena.live.request.callback

interface ReqParamDecorator {

    companion object {
        /**
         * Same value as RegParamDecorator.KEY_SERVICE_TYPE; keys the service type entry.
         */
        const val KEY_SERVICE_TYPE = 0x11
    }

    /**
     * 添加请求时的扩展参数
     * @return Map
     *      key: Int
     *        1. serviceType(业务ID) 0x11
     *      value: Any
     */
    fun onBeforeReqParams(): HashMap<Int, Any?>? = null
}
