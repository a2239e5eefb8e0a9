/*
 * Gives channel listeners one open method per channel event, each doing nothing by default, so a
 * subclass overrides only what it needs. onJoinChannelResultEvent gets a JoinResult and
 * onLeaveChannelResultEvent gets a sid. onReportTimeout, onServiceBroadcastEvent and
 * onUpdateChInfoFailEvent get signal-API entities, and every other method gets an sdkwrapper
 * event-args object.
 */
package tv.athena.live.channel.api.listener

import com.yy.mobile.sdkwrapper.yylive.event.AdminChangeNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.BulletinChangeNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.ChangeUserRoleEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.CommonAuthUnicastEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.FetchSubChInfoEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.KickOffSubChannelNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.KickOffnotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.OnlineStatChangeEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.OnlineUserChangeNotifyEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.PullPeopleEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.QueryUserStructEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.SessUpdateUserPermEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.UpdateBulletinResEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.UserInfoChangeEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.UserRoleChangeEventArgs
import tv.athena.live.channel.api.JoinResult
import tv.athena.live.signalapi.entity.AthReportEvent.ETReportTimeout
import tv.athena.live.signalapi.entity.AthSessEvent.EUpdateChInfo
import tv.athena.live.signalapi.entity.AthSvcEvent.ETSvcChannelBroadcastText

/**
 * 频道事件侦听 (ChannelApiImpl.addEventHandler): override the events wanted, the others do nothing.
 */
abstract class AbsChannelEventHandler {

    /**
     * The JoinResult may carry the join answer, the multi-kick answer or the timeout, so an
     * override tests each of its getters for null before using it.
     */
    open fun onJoinChannelResultEvent(result: JoinResult) {}

    /**
     * Only the sid of the channel that was left arrives here, with no result object, so any state
     * kept per channel has to be looked up by that sid.
     */
    open fun onLeaveChannelResultEvent(sid: Long) {}

    open fun onQueryBulletinEvent(args: UpdateBulletinResEventArgs) {}

    open fun onQueryUserInfoEvent(args: QueryUserStructEventArgs) {}

    open fun onSubChAdminChangedEvent(args: AdminChangeNotifyEventArgs) {}

    open fun onReportTimeout(event: ETReportTimeout) {}

    open fun onCurrentUserChangedEvent(args: UserInfoChangeEventArgs) {}

    open fun onOnlineCountChangedEvent(args: OnlineStatChangeEventArgs) {}

    open fun onKickoffEvent(args: KickOffnotifyEventArgs) {}

    open fun onKickToSubChannelEvent(args: KickOffSubChannelNotifyEventArgs) {}

    open fun onCommonAuthBroadcast(args: CommonAuthUnicastEventArgs) {}

    open fun onTuoRenEvent(args: PullPeopleEventArgs) {}

    open fun onBulletinUpdateEvent(args: BulletinChangeNotifyEventArgs) {}

    open fun onOnlineUserChangedEvent(args: OnlineUserChangeNotifyEventArgs) {}

    /**
     * onRolesChangedEvent takes ChangeUserRoleEventArgs, while onChannelRoleEvent below takes
     * UserRoleChangeEventArgs. They are separate overrides with separate argument types.
     */
    open fun onRolesChangedEvent(args: ChangeUserRoleEventArgs) {}

    open fun onUserPermChangedEvent(args: SessUpdateUserPermEventArgs) {}

    open fun onSubChannelInfoEvent(args: FetchSubChInfoEventArgs) {}

    open fun onChannelRoleEvent(args: UserRoleChangeEventArgs) {}

    open fun onMultiKickNtfEvent(args: MultiKickOffNotifyEventArgs) {}

    /**
     * Takes the same MultiKickOffResEventArgs type that JoinResult.getKickoffRes returns, while
     * onMultiKickNtfEvent above takes the notify type instead.
     */
    open fun onMultiKickEvent(args: MultiKickOffResEventArgs) {}

    open fun onServiceBroadcastEvent(event: ETSvcChannelBroadcastText) {}

    open fun onUpdateChInfoFailEvent(event: EUpdateChInfo) {}
}
