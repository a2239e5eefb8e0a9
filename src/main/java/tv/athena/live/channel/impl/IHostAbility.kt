/*
 * Services the host gives each feature API: the signal launcher, the business info provider and
 * lookup of sibling APIs.
 */
package tv.athena.live.channel.impl

import tv.athena.easysignal.SignalLauncher
import tv.athena.live.channel.api.IFuncApi
import tv.athena.live.channel.api.listener.AbsBzInfoProvider

interface IHostAbility {

    fun getSignalLauncher(): SignalLauncher?

    fun getBzInfoProvider(): AbsBzInfoProvider?

    fun <T : IFuncApi> getOtherApi(apiClass: Class<T>): T?
}
