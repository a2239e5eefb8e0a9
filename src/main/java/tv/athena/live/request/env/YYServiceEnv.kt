/*
 * Maps a requested service type to the one used in each environment; any type not listed maps to
 * 0.
 */
package tv.athena.live.request.env

private const val YY_TEST_SERVICE_TYPE = 60035
private const val YY_IPC_TEST_SERVICE_TYPE = 15013
private const val YY_PRODUCT_SERVICE_TYPE = 22014
// service type env

enum class YYServiceEnv : ServiceEnv {

    TEST {
        // A null argument matches no branch and yields 0.
        override fun getServiceType(serviceType: Int?): Int =
                when (serviceType) {
                    // TEST sends the IPC test type to the test type, so 15013 becomes 60035, while
                    // 22014 stays 22014.
                    YY_IPC_TEST_SERVICE_TYPE -> YY_TEST_SERVICE_TYPE
                    YY_TEST_SERVICE_TYPE -> YY_TEST_SERVICE_TYPE
                    YY_PRODUCT_SERVICE_TYPE -> YY_PRODUCT_SERVICE_TYPE
                    else -> 0
                }
    },
    PRODUCT {
        override fun getServiceType(serviceType: Int?): Int =
                when (serviceType) {
                    YY_IPC_TEST_SERVICE_TYPE, YY_TEST_SERVICE_TYPE -> YY_IPC_TEST_SERVICE_TYPE
                    YY_PRODUCT_SERVICE_TYPE -> YY_IPC_TEST_SERVICE_TYPE
                    else -> 0
                }
    }
}
