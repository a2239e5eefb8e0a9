package tv.athena.live.request.callback

interface RegParamDecorator {

    companion object {
        /**
         * Map key for the service type entry used at registration.
         */
        const val KEY_SERVICE_TYPE = 0x11
    }

    /**
     * 添加注册service时的服务类型
     * @return Map
     *      key: Int
     *        1. serviceType(业务ID) 0x11
     *      value: Any
     */
    fun onBeforeReqParams(): HashMap<Int, Any?>? = null
}
