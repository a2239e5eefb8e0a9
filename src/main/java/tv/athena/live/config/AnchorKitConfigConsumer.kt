/*
 * Initialises AnchorKit when onInit runs, with default settings if config.params is null and with
 * the given YLKInitParams otherwise, and logs the result either way. getConsumeConfig returns the
 * stored config, which stays null until onInit.
 */
package tv.athena.live.config

import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.common.IConfigConsumer
import tv.athena.live.streamanagerchor.AnchorKit
import tv.athena.live.streambase.model.YLKInitParams

class AnchorKitConfigConsumer : IConfigConsumer<AnchorKitConfig> {
    private var config: AnchorKitConfig? = null

    /**
     * The config is stored before AnchorKit is initialised, so getConsumeConfig returns it whether
     * or not params was set.
     */
    override fun onInit(config: AnchorKitConfig) {
        this.config = config
        val ylkInitParams = config.params
        // Both branches log the same text and differ only in which AnchorKit.init overload they
        // call.
        if (ylkInitParams == null) {

            //默认设置
            val result = AnchorKit.init()
            LiveLog.i("AnchorKitConfigConsumer", "ver==AnchorKitConfig.AnchorKit init finish, result = $result," +
                     "yyStartLiveVersion:2.4.6011.ylk.optrmthunder-dev5-SNAPSHOT," +
                     "streamManagerVersion:2.4.6011.ylk.optrmthunder-maint4-SNAPSHOT")
        } else {

            //通过传递的YLKInitParams进行初始化
            val result = AnchorKit.init(ylkInitParams)
            LiveLog.i("AnchorKitConfigConsumer", "ver==AnchorKitConfig.AnchorKit init finish, result = $result," +
                     "yyStartLiveVersion:2.4.6011.ylk.optrmthunder-dev5-SNAPSHOT," +
                     "streamManagerVersion:2.4.6011.ylk.optrmthunder-maint4-SNAPSHOT")
        }
    }

    override fun getConsumeConfig(): AnchorKitConfig? {
        return this.config
    }

    /**
     * No server keys are requested, and onConfigFromServer ignores whatever map it receives.
     */
    override fun expectServerConfigurationKeys(): List<String> {
        return emptyList()
    }

    override fun onConfigFromServer(configMap: Map<String, String>) {

    }
}
