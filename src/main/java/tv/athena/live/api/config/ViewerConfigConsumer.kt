/*
 * Consumes the viewer configuration handed over at initialization. onInit stores the config,
 * routes YLKLog output into ALog and then initializes AudienceKit with the config's params and
 * cdnInitParams. The logger is registered before AudienceKit.init, so any YLKLog output during
 * init already reaches ALog. No server-side keys are requested, and server config updates are
 * ignored.
 */
package tv.athena.live.api.config

import tv.athena.live.common.IConfigConsumer
import tv.athena.live.streamaudience.AudienceKit
import tv.athena.live.streambase.log.ILog
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.utils.ALog

class ViewerConfigConsumer : IConfigConsumer<ViewerConfig> {

    /**
     * Stays null until onInit runs, so getConsumeConfig returns null before initialization.
     */
    private var config: ViewerConfig? = null

    override fun getConsumeConfig(): ViewerConfig? {
        return config
    }

    override fun onInit(config: ViewerConfig) {
        this.config = config
        val ylkInitParams = config.params
        val cdnInitParams = config.cdnInitParams

        setLogCallback()

        // The init result is only logged, and the stored config is kept even if initialization
        // reports failure.
        val ret = AudienceKit.init(ylkInitParams, cdnInitParams)

        ALog.i(TAG, "ver==AudienceKit init finish, result = $ret")
    }

    override fun onConfigFromServer(configMap: Map<String, String>) {
    }

    /**
     * An empty key list requests no server configuration, which matches the empty
     * onConfigFromServer.
     */
    override fun expectServerConfigurationKeys(): List<String> {
        return listOf()
    }

    private fun setLogCallback() {
        // Each ILog overload forwards to the ALog level of the same name, with verbose mapped to v
        // and debug to d. Format arguments are passed through with the spread operator, so they
        // arrive as separate varargs rather than as a single array.
        YLKLog.registerLogger(object : ILog {
            override fun warn(tag: String?, msg: String?) {
                ALog.w(tag, msg)
            }

            override fun warn(tag: String?, format: String?, vararg args: Any?) {
                ALog.w(tag, format, *args);
            }

            override fun info(tag: String?, msg: String?) {
                ALog.i(tag, msg)
            }

            override fun info(tag: String?, format: String?, vararg args: Any?) {
                ALog.i(tag, format, *args);
            }

            override fun error(tag: String?, msg: String?) {
                ALog.e(tag, msg)
            }

            override fun error(tag: String?, format: String?, vararg args: Any?) {
                ALog.e(tag, format, *args);
            }

            override fun error(tag: String?, msg: String?, tr: Throwable?) {
                ALog.e(tag, msg, tr)
            }

            override fun verbose(tag: String?, msg: String?) {
                ALog.v(tag, msg)
            }

            override fun verbose(tag: String?, format: String?, vararg args: Any?) {
                ALog.v(tag, format, *args);
            }

            override fun debug(tag: String?, msg: String?) {
                ALog.d(tag, msg)
            }

            override fun debug(tag: String?, format: String?, vararg args: Any?) {
                ALog.d(tag, format, *args);
            }
        })
    }

    companion object {
        private const val TAG = "ViewerConfigConsumer"
    }
}
